package veltarex.sollania.SharedComponents.Wall;

import android.content.ContextWrapper;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.BabyEventDao;
import veltarex.sollania.CrashOrBug.IssueType;
import veltarex.sollania.SharedComponents.Wall.Cards.Articles.WallPartnerArticleCard;
import veltarex.sollania.SharedComponents.Wall.Cards.DailyTip.WallTipCard;
import veltarex.sollania.SharedComponents.Wall.Cards.EventList.WallEventListCardContent;
import veltarex.sollania.SharedComponents.Wall.Cards.EventList.WallEventListUtilities;
import veltarex.sollania.SharedComponents.Wall.Cards.Others.WallViewAllCard;
import veltarex.sollania.SharedComponents.Wall.Cards.WallContent;
import veltarex.sollania.Utilities.BugReportUtilities;
import veltarex.sollania.Utilities.DateUtilities;
import veltarex.sollania.Utilities.DebugUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.MathsUtilities;
import veltarex.sollania.Utilities.ReflectionUtils;
import veltarex.sollania.Utilities.WallContentUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Raw ArrayList of wall cards; every element is cast to WallContent, so each entry must be a
 * WallContent with a non-null identifier or the identifier loops throw. Methods are synchronized
 * on this list so that callers on other threads see whole add/replace/remove steps.
 */
public class WallContentList<E> extends ArrayList {

    private String eventType;
    private String activeBabyUuid;
    private BabyEventDao babyEventDao;
    private ContextWrapper context;
    private boolean shouldDisplayViewAllCard;

    /**
     * Rejected so that every instance gets the DAO, context and event type that addEmptyEventCard
     * and the date labels depend on.
     */
    public WallContentList(int initialCapacity) {
        throw new Error("You should use the allowed constructor for this object");
    }

    public WallContentList(Collection c) {
        throw new Error("You should use the allowed constructor for this object");
    }

    /**
     * The application serves as both the DAO source and the context used to resolve card text and
     * date labels.
     */
    public WallContentList(SollaNiaApplication application, String activeBabyUuid, String eventType, boolean shouldDisplayViewAllCard) {
        super();
        this.babyEventDao = application.getBabyEventDao();
        this.context = application;
        this.eventType = eventType;
        this.activeBabyUuid = activeBabyUuid;
        this.shouldDisplayViewAllCard = shouldDisplayViewAllCard;
    }

    /**
     * True when any event list card has a non-null list, including an empty one; the tutorial card
     * has a null list, so it never counts here.
     */
    public synchronized boolean doesListContainNonNullEventList() {
        if(size() == 0) {
            return false;
        }
        else {
            for(int i = 0; i < size(); i++) {
                if(this.get(i) instanceof WallEventListCardContent && ((WallEventListCardContent) this.get(i)).getBabyEventList() != null) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Checks if the list contains an event list card,
     *  and if at least one events list card contains at least one event.
     *
     * @return true if list contains an event list card with at least 1 event
     */
    private synchronized boolean listContainsNonEmptyEventList() {
        if(size() == 0) {
            return false;
        }
        else {
            for(int i = 0; i < size(); i++) {
                if(this.get(i) instanceof WallEventListCardContent && ((WallEventListCardContent) this.get(i)).getBabyEventList() != null && ((WallEventListCardContent) this.get(i)).getBabyEventList().size() > 0) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Iterates up to this list's size, not allObjects' size, so allObjects must be at least as
     * long as this list. It is meant to receive a copy of this list.
     */
    public synchronized List<Integer> getPositionOfEventCards(List<WallContent> allObjects) {
        List<Integer> positionOfWallEventListCardContent = new ArrayList<>();

        for(int i = 0; i < size(); i++) {
            if(allObjects.get(i) instanceof WallEventListCardContent) {
                positionOfWallEventListCardContent.add(i);
            }
        }

        return positionOfWallEventListCardContent;
    }

    /**
     * Returns copies in list order, matching getPositionOfEventCards index for index;
     * reorderEventCardsByDate relies on both counts being equal.
     */
    public synchronized List<WallEventListCardContent> makeDeepCopyOfWallEventListObjects(List<WallContent> allObjects) {
        List<WallEventListCardContent> wallEventListCardContentList = new ArrayList<>();

        for(int i = 0; i < size(); i++) {
            if(allObjects.get(i) instanceof WallEventListCardContent) {
                wallEventListCardContentList.add(new WallEventListCardContent((WallEventListCardContent) allObjects.get(i)));
            }
        }

        wallEventListCardContentList = ReflectionUtils.clone(wallEventListCardContentList);

        return wallEventListCardContentList;
    }

    /**
     * Add a card at the bottom of the card list, or replace it if a card with the same identifier already exists.
     *
     * @param card the card to add
     */
    public synchronized void addCard(WallContent card) {
        addOrReplaceCard(card, false);
    }

    /**
     * Add a tip card at the bottom of the card list.
     * If a tip card already exists, stops execution.
     *
     * @param card the tip card to add to the list
     */
    public synchronized void addDailyTipCard(WallTipCard card) {
        for(int i = 0; i < size(); i++) {
            if(this.get(i) instanceof WallTipCard) {
                return;
            }
        }

        addOrReplaceCard(card, false);
    }

    /**
     * A card with an empty but non-null list still counts as an event card here, so the tutorial
     * is removed in that case too.
     */
    public synchronized void addOrRemoveTutorialCard() {
        //Add tutorial card if no event card exists OR let it hide if one already exists
        if(!doesListContainNonNullEventList()) {
            addEmptyEventCard(eventType);
        }
        else {
            removeSafely(WallEventListCardContent.EMPTY_CARD_IDENTIFIER);
        }
    }

    /**
     * Add the provided card at the bottom of the card list IF the card has events.
     * If the card has no event, it will not be added and if it was already somewhere in the list
     * it will be removed.
     *
     * @param wallEventListCardContent the event list card to add or remove
     */
    public synchronized void addEventListCardOrRemoveCardIfItIsNowEmpty(WallEventListCardContent wallEventListCardContent) {
        // A card with a null list is neither added nor removed; only an empty non-null list
        // triggers removal.
        if(wallEventListCardContent != null && wallEventListCardContent.getBabyEventList() != null && wallEventListCardContent.getBabyEventList().size() > 0) {
            addOrReplaceCard(wallEventListCardContent, false);
        }
        //The card has no events left: remove it if present
        else if(wallEventListCardContent != null && wallEventListCardContent.getBabyEventList() != null && wallEventListCardContent.getBabyEventList().size() == 0) {
            removeSafely(wallEventListCardContent.getIdentifier());
        }
        //The card or its event list is null: nothing to add
        else {
            LoggingUtilities.DiscreteLog(getClass().getSimpleName(), "Skipped adding an event list card because it was empty");
        }
    }

    /**
     * Removes the card from the list at the corresponding index, or skips if card was not found
     *
     * @param cardIdentifier the identifier to delete
     */
    public synchronized void removeSafely(String cardIdentifier) {
        // indexOf throws an Error on a null or empty identifier, so callers must pass a real one.
        int indexOfCardToDelete = indexOf(cardIdentifier);
        if(indexOfCardToDelete >= 0) {
            this.remove(indexOfCardToDelete);
        }
    }

    public synchronized void safeRemoveFacebookCard() {
        int indexOfFacebookCard = indexOf("Facebook Connect Card");
        if(indexOfFacebookCard >= 0) {
            this.remove(indexOfFacebookCard);
        }
    }

    /**
     * If the card exists in the list already, we replace this card (moving it to the top if requested).
     * Otherwise we add the card at the top or at the bottom of the list.
     *
     * @param cardContent the card to add or replace
     * @param shouldAddAtTheTop true to place the card at the beginning of the list
     */
    public synchronized void addOrReplaceCard(WallContent cardContent, boolean shouldAddAtTheTop) {
        // Identifiers are treated as unique. Only the first match is replaced, which keeps
        // duplicates out of the list.
        for(int i = 0; i < size(); i++) {
            if(((WallContent) this.get(i)).getIdentifier().equals(cardContent.getIdentifier())) {
                if(shouldAddAtTheTop) {
                    this.remove(i);
                    this.add(0, (E) cardContent);
                }
                else {
                    this.set(i, (E) cardContent);
                }
                return;
            }
        }

        if(shouldAddAtTheTop) {
            this.add(0, (E) cardContent);
        }
        else {
            this.add((E) cardContent);
        }
    }

    /**
     * Matches by substring, so any identifier containing the group name counts as the summary
     * card. It is always moved to or inserted at position 0.
     */
    public synchronized void addOrReplaceSummaryCard(WallContent summaryCard) {
        for(int i = 0; i < size(); i++) {
            if(((WallContent) this.get(i)).getIdentifier().contains("Summary cards (group)")) {
                this.remove(i);
                this.add(0, (E) summaryCard);
                return;
            }
        }

        this.add(0, (E) summaryCard);
    }

    /**
     * Removes only the first matching summary card.
     */
    public synchronized void safelyRemoveSummaryCard() {
        for(int i = 0; i < size(); i++) {
            if(((WallContent) this.get(i)).getIdentifier().contains("Summary cards (group)")) {
                this.remove(i);
                break;
            }
        }
    }

    /**
     * Returns the list of event objects of the card found based on the provided identifier.
     * Returns an empty list if the card is not found, and null if the card is not an event list card.
     *
     * @param cardIdentifier the identifier of the card
     * @return the events of the card
     */
    public synchronized List<BabyEvent> getWallEventList(String cardIdentifier) {
        // A found card that is not an event list card returns null, so callers must tell null
        // apart from an empty list.
        List<BabyEvent> babyEventList;

        //Card was not found in list
        if(this.indexOf(cardIdentifier) == -1) {
            babyEventList = new ArrayList<>();
        }
        //Card was found in list
        else {
            WallContent cardContent = (WallContent) this.get(this.indexOf(cardIdentifier));
            babyEventList = (cardContent instanceof WallEventListCardContent) ? ((WallEventListCardContent) cardContent).getBabyEventList() : null;
        }

        return babyEventList;
    }

    /**
     * Adds an 'Empty event card' at the top of the list.
     * @param eventTypeName the event type used to resolve the card content
     */
    public synchronized void addEmptyEventCard(String eventTypeName) {
        // The null event list marks this as the tutorial card. The zero time bounds are passed as
        // given.
        addOrReplaceCard(
                new WallEventListCardContent(
                        null,
                        WallContentUtilities.resolveHelperCardContent(context, eventTypeName),
                        WallEventListCardContent.EMPTY_CARD_IDENTIFIER,
                        0L,
                        0L),
                true);
    }

    /**
     * Not synchronized, but addOrReplaceCard takes the lock itself.
     */
    public void addViewAllButtonCard() {
        addOrReplaceCard(new WallViewAllCard(), false);
    }

    /**
     * Returns the index of the card with the queried identifier, or -1 if not found
     *
     * @param cardIdentifier the identifier of the card to find
     * @return the index of the card, or -1
     */
    public synchronized int indexOf(String cardIdentifier) {
        if(cardIdentifier == null || cardIdentifier.isEmpty()) {
            throw new Error("You must provide a non-null, non-empty card identifier");
        }

        int indexOfCardToFind = -1;

        for(int i = 0; i < size(); i++) {
            if(cardIdentifier.equals(((WallContent) this.get(i)).getIdentifier())) {
                indexOfCardToFind = i;
                break;
            }
        }

        return indexOfCardToFind;
    }

    /**
     * Verifies if the card is already present in the list
     *
     * @param cardToFind the card to look-up
     * @return true if card was found in list
     */
    public synchronized boolean cardIsPresentInList(WallContent cardToFind) {
        // Throws via indexOf when the card's identifier is null or empty.
        return indexOf(cardToFind.getIdentifier()) >= 0;
    }

    /**
     * Add the provided card to the index provided.
     * If the card is already present in the list, we skip it.
     * If we attempt to add an item at a position greater than the list size, we are defaulting to adding the card at the end
     * @param index the position at which to add the card
     * @param cardToAdd the card to add
     */
    public synchronized void safelyAddAtIndexIfNotAlreadyPresent(int index, WallContent cardToAdd) {
        if(!cardIsPresentInList(cardToAdd)) {
            // Position 0 is kept for the tutorial card, so a request for 0 is shifted to 1 while
            // the tutorial card is present.
            if(index == 0 && containsEmptyCardTutorial()) {
                index++;
            }

            // Example: with size 3, index 3 goes to add(3), which appends. Index 7 also appends. A
            // negative index is not guarded.
            if(index + 1 <= size()) {
                this.add(index, (E) cardToAdd);
            }
            else {
                this.add(this.size(), (E) cardToAdd);
            }
        }
    }

    /**
     * Place our card directly after the card identified by the provided identifier.
     * If there are multiple possible cards, the highest index will be used.
     * If none of the identifiers are found, the card is added at the end of the list (or replaced if already present).
     * @param cardToPlace the card to place
     * @param wallCardIdentifiers the identifiers of the cards after which the card should be placed
     */
    public synchronized void safelyReplaceOrAddAfterTheseCards(WallContent cardToPlace, String... wallCardIdentifiers) {
        // Keeps the highest index among the anchor cards found. Each identifier goes through
        // indexOf, so none may be null or empty.
        int mostRecentIdentifier = -1;
        for(String wallCardIdentifier : wallCardIdentifiers) {
            int indexOfCard = indexOf(wallCardIdentifier);
            if( indexOfCard >= 0 && mostRecentIdentifier < indexOfCard) {
                mostRecentIdentifier = indexOfCard;
            }
        }

        // Example: anchors at 1 and 4 give insertion at 5. If the card already exists, it is
        // replaced in place and not moved.
        if(mostRecentIdentifier >= 0) {
            replaceCardOrAddAtPosition( mostRecentIdentifier + 1, cardToPlace);
        }
        else {
            addOrReplaceCard(cardToPlace, false);
        }
    }

    /**
     * A null card is ignored. An empty or null list removes any existing copy. Otherwise the card
     * is placed after the summary group.
     */
    public synchronized void safelyReplaceOrAddAfterSummaryListIfNonEmpty(WallEventListCardContent wallEventListCardContent) {
        if(wallEventListCardContent == null || wallEventListCardContent.getBabyEventList() == null || wallEventListCardContent.getBabyEventList().size() == 0) {
            if(wallEventListCardContent != null) {
                removeSafely(wallEventListCardContent.getIdentifier());
            }
        }
        else {
            safelyReplaceOrAddAfterTheseCards(wallEventListCardContent, "Summary cards (group)");
        }
    }

    public synchronized void replaceCardOrAddAtPosition(int index, WallContent card) {
        int cardIndex = this.indexOf(card.getIdentifier());

        if(cardIndex >= 0) {
            this.set(cardIndex, (E) card);
        }
        else {
            // The index must be between 0 and size inclusive, or add throws
            // IndexOutOfBoundsException.
            this.add(index, (E) card);
        }
    }

    public synchronized void safelyAddThreePositionsAfterLastArticle(WallContent cardToAdd, int maxNumberOfArticles) {
        if( ! this.cardIsPresentInList(cardToAdd)) {
            // Scans from the end to find the last article. When the article cap is reached, no
            // article qualifies, so the loop falls through to the default position.
            for(int i = this.size() - 1; i >= 0; i--) {
                if(this.get(i) instanceof WallPartnerArticleCard && this.articleCount() < maxNumberOfArticles) {
                    // Example: last article at 5 requests index 9; if the list is shorter,
                    // safelyAddAtIndexIfNotAlreadyPresent appends.
                    this.safelyAddAtIndexIfNotAlreadyPresent(i + 4, cardToAdd);
                    return;
                }
            }

            //No article found, or too many articles: insert at a random default position
            this.safelyAddAtIndexIfNotAlreadyPresent(MathsUtilities.random(2, 3), cardToAdd);
        }
    }

    /**
     * Attempts to add the baby event to a card based on its start date.
     * If no card matches this criteria, we create a new card with this event.
     *
     * @param eventToAdd        the event to add to a card
     */
    public synchronized void addBabyEventToProperCardOrCreateNewCard(BabyEvent eventToAdd) {
        // Only the first card whose time bounds contain the start time receives the event, at the
        // head of its list.
        long eventCreationTime = eventToAdd.getStartTime();
        for(int i = 0; i < size(); i++) {
            //We already have a wall card for this event date
            if(this.get(i) instanceof WallEventListCardContent && ((WallEventListCardContent) this.get(i)).isWithinTimeBoundsOfCard(eventCreationTime)) {
                ((WallEventListCardContent) this.get(i)).getBabyEventList().add(0, eventToAdd);
                return;
            }
        }

        //The proper wall card was not found. We must create a new WallEventListCardContent element!

            long eventStartTime = eventToAdd.getStartTime();

            long cardDateStart = DateUtilities.getStartOfDay(eventStartTime);
            long cardDateEnd = DateUtilities.getEndOfDay(eventStartTime);
            String cardDateIdentifier = WallEventListUtilities.makeWallEventListIdentifier(cardDateStart, cardDateEnd);

            String cardDateContent = DateUtilities.getRelativeDateLabelForCards(
                context.getResources(),
                eventStartTime);

            WallEventListCardContent newWallEventListCardContent = new WallEventListCardContent(new ArrayList<>(Arrays.asList(eventToAdd)), cardDateContent, cardDateIdentifier, cardDateStart, cardDateEnd);
            // The new day card goes to position 0, ahead of the summary or tutorial cards;
            // reorderEventCardsByDate can restore date order.
            this.add(0, (E) newWallEventListCardContent);
            removeIntroCardIfPresent();
    }

    /**
     * If the tutorial card is found in the list, we remove it.
     */
    private synchronized void removeIntroCardIfPresent() {
        for(int i = 0; i < size(); i++) {
            if( this.get(i) instanceof WallEventListCardContent
                    && ((WallEventListCardContent) this.get(i)).getIdentifier().equals(WallEventListCardContent.EMPTY_CARD_IDENTIFIER) ) {
                // The loop keeps going after a removal, so the element that shifts into index i is
                // skipped. One tutorial card is handled fully.
                this.remove(i);
            }
        }
    }

    /**
     * We attempt to remove the event from the corresponding event list, and if it is empty we condemn it to the garbage collector as well.
     * After these operations, we are verifying that the wall has at least one non-empty EventCard. If this verification fails, we add a new empty card (e.g. info card)
     *
     * @param nonNullCardIdentifierOnWhichThisEventWasLocated identifier of the card holding the event
     * @param eventToRemove the event to delete
     */
    public synchronized void removeItemFromEventList(String nonNullCardIdentifierOnWhichThisEventWasLocated, BabyEvent eventToRemove) {
        // The index must be taken before any removal; it is used by both steps that follow.
        int indexOfCardContainingTheEvent = indexOf(nonNullCardIdentifierOnWhichThisEventWasLocated);

        removeItemFromEventList(indexOfCardContainingTheEvent, eventToRemove);
        // Runs after the event removal so that a card emptied by it is dropped.
        removeCardIfContainsNoEvents(indexOfCardContainingTheEvent);

        // Keeps a tutorial card on the wall once no event card has events left.
        if(!this.listContainsNonEmptyEventList()) {
            LoggingUtilities.DiscreteLog("ADSA", "ASDAS");
            addEmptyEventCard(eventType);
        }
    }

    public synchronized void reorderEventCardsByDate(BaseActivity activity) {
        // Works on copies so that sorting never mutates the cards being read. The positions of
        // non-event cards are kept, and only the event card slots receive the sorted cards.
        List<WallContent> wallContentList = (List<WallContent>) ReflectionUtils.clone(this);
        List<WallEventListCardContent> wallEventListCardContentList = makeDeepCopyOfWallEventListObjects(wallContentList);
        List<Integer> positionOfEventListCards = getPositionOfEventCards(wallContentList);

        if(wallEventListCardContentList != null && wallEventListCardContentList.size() > 0) {
            try {
                // Reverse natural order of the cards, as WallEventListCardContent defines it.
                Collections.sort(wallEventListCardContentList, Collections.<WallEventListCardContent>reverseOrder());
                for (int i = 0; i < positionOfEventListCards.size(); i++) {
                    this.set(positionOfEventListCards.get(i), wallEventListCardContentList.get(i));
                }
            } catch (Exception e) {
                String copyOfEventCards = "Copy of Event Cards: " + DebugUtilities.convertListToDebugString(wallEventListCardContentList);
                String wallContentListString = "WallContentList: " + DebugUtilities.convertListToDebugString(this);

                BugReportUtilities.saveBugAndSendIt(activity.getSollaNiaApplication(), e, copyOfEventCards + "<br /> <br /> " + wallContentListString + "<br /> <br /> ", IssueType.Bug);
            }

            LoggingUtilities.VeryDiscreteLog("reorderEventCardsByDate", "Reordered cards by date");
        }
    }

    /**
     * If the proper card contains no events, we remove it from the card list.
     *
     * @param indexOfCardOnWhichEventResides -1 if the card was not found
     */
    public synchronized void removeCardIfContainsNoEvents(int indexOfCardOnWhichEventResides) {
        // Assumes the card at that index is an event list card; any other type throws
        // ClassCastException.
        if(indexOfCardOnWhichEventResides != -1
                && (((WallEventListCardContent) this.get(indexOfCardOnWhichEventResides)).getBabyEventList() == null
                || ((WallEventListCardContent) this.get(indexOfCardOnWhichEventResides)).getBabyEventList().size() == 0)) {
            this.remove(indexOfCardOnWhichEventResides);
        }
    }

    /**
     * Removes the event from the event list of the card at the given index, or skips if the index is -1.
     *
     * @param indexOfCardContainingTheEvent card in which the event resides
     * @param eventToRemove   the event to delete
     */
    public synchronized void removeItemFromEventList(int indexOfCardContainingTheEvent, BabyEvent eventToRemove) {
        // The card at this index must have a non-null event list.
        if(indexOfCardContainingTheEvent != -1) {
            ((WallEventListCardContent) this.get(indexOfCardContainingTheEvent)).getBabyEventList().remove(eventToRemove);
        }
    }

    public synchronized int indexOfCardContainingThisBabyEvent(String eventUuid) {
        if(eventUuid == null || eventUuid.isEmpty()) {
            throw new Error("You must provide a non-null, non-empty baby event UUID");
        }

        for(int cardIndex = 0; cardIndex < size(); cardIndex++) {
            if(this.get(cardIndex) instanceof WallEventListCardContent) {

                List<BabyEvent> babyActivities = ((WallEventListCardContent) this.get(cardIndex)).getBabyEventList();

                if(babyActivities != null) {
                    for(int activityIndex = 0; activityIndex < babyActivities.size(); activityIndex++) {
                        if(eventUuid.equals(babyActivities.get(activityIndex).getUuid())) {
                            // Looks the card up again by identifier, so a card whose identifier
                            // appears earlier in the list resolves to that earlier index.
                            return indexOf( ((WallEventListCardContent) this.get(cardIndex)).getIdentifier() );
                        }
                    }
                }
            }
        }

        return -1;
    }

    /**
     * if the baby event is found in the event list already, we update its attributes.
     * Otherwise, we add the event to the corresponding card list at the beginning of the event list
     *
     * @param targetCardIndex index of the card holding the event list
     * @param babyEvent the event to update or add
     */
    public synchronized void updateOrAddBabyEvent(int targetCardIndex, BabyEvent babyEvent) {
        ((WallEventListCardContent) this.get(targetCardIndex)).updateOrAddBabyEvent(babyEvent);
    }

    public synchronized String getActiveBabyUuid() {
        return activeBabyUuid;
    }

    public synchronized boolean containsDailyTipCard() {
        for(int i = 0; i < size(); i++) {
            if(this.get(i) instanceof WallTipCard) {
                return true;
            }
        }

        return false;
    }

    public synchronized boolean containsEmptyCardTutorial() {
        for(int i = 0; i < size(); i++) {
            if( ((WallContent) this.get(i)).getIdentifier().equals(WallEventListCardContent.EMPTY_CARD_IDENTIFIER) ) {
                return true;
            }
        }

        return false;
    }

    public synchronized int articleCount() {
        int articleCount = 0;

        for(int i = 0; i < this.size(); i++) {
            if(this.get(i) instanceof WallPartnerArticleCard) {
                articleCount++;
            }
        }

        return articleCount;
    }
}
