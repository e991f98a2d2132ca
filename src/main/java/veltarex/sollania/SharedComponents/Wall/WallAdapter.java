/*
 * Shows a scrolling wall of dashboard cards built from a list of WallContent items, with one empty
 * header row in front. getItemViewType maps each item's runtime class to a view type, and
 * onCreateViewHolder inflates the layout for that type. The WallViewHolder constructor then looks
 * up views and wires click, like and gesture handlers, and onBindViewHolder fills the views from
 * the item at adapter position minus one. Summary and scarcity holders also start background tasks
 * on the activity's executor and post UI changes to the main thread handler. They register
 * broadcast receivers that cancel those tasks when a "ShutdownAllThreads" broadcast names the
 * activity. Because WallViewHolder is an inner class, all holders share adapter fields such as
 * wallContentList, lastDataChange and countdownAnimator.
 */
package veltarex.sollania.SharedComponents.Wall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Transformation;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.Activities.Main.Tabs.DashboardTab.DashboardTextUpdater.SummaryCardUpdatedText;
import veltarex.sollania.Activities.Onboarding.SocialConnectActivity;
import veltarex.sollania.Activities.PurchaseAwesome.PurchaseAwesomeActivity;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.Callables.FutureTaskTypeDuck;
import veltarex.sollania.BabyEvent.TimeUnit;
import veltarex.sollania.BroadcastReceivers.BaseBroadcastReceiver;
import veltarex.sollania.Constants.C;
import veltarex.sollania.DailyTip.DailyTip;
import veltarex.sollania.DailyTip.DailyTipCategory;
import veltarex.sollania.DailyTip.DailyTipIdToStringMap;
import veltarex.sollania.DebuggingHelpers.RunnablePencil;
import veltarex.sollania.Feedback.FeedbackUtilities;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.Charts.SollaNiaChartUtilities;
import veltarex.sollania.SharedComponents.Charts.ChartDataHelper;
import veltarex.sollania.SharedComponents.CircleTransform;
import veltarex.sollania.SharedComponents.UnscrollableRecyclerView;
import veltarex.sollania.SharedComponents.Wall.Cards.Articles.ArticleClick;
import veltarex.sollania.SharedComponents.Wall.Cards.Articles.ArticleClickUploadService;
import veltarex.sollania.SharedComponents.Wall.Cards.Articles.ArticleMeta;
import veltarex.sollania.SharedComponents.Wall.Cards.Articles.Gender;
import veltarex.sollania.SharedComponents.Wall.Cards.Articles.WallPartnerArticleCard;
import veltarex.sollania.SharedComponents.Wall.Cards.AwesomeVersionPurchase.AwesomeVersionPurchaseCard;
import veltarex.sollania.SharedComponents.Wall.Cards.DailyTip.WallTipCard;
import veltarex.sollania.SharedComponents.Wall.Cards.EventList.BottomSheetTextResolver;
import veltarex.sollania.SharedComponents.Wall.Cards.EventList.EmptyEventListAdapter;
import veltarex.sollania.SharedComponents.Wall.Cards.EventList.EventListAdapter;
import veltarex.sollania.SharedComponents.Wall.Cards.EventList.EventListClickHandler;
import veltarex.sollania.SharedComponents.Wall.Cards.EventList.WallEventListCardContent;
import veltarex.sollania.SharedComponents.Wall.Cards.FacebookConnect.FacebookConnectCard;
import veltarex.sollania.SharedComponents.Wall.Cards.News.WallNews;
import veltarex.sollania.SharedComponents.Wall.Cards.News.WallNewsCard;
import veltarex.sollania.SharedComponents.Wall.Cards.Scarcity.ScarcityAwesomeCard;
import veltarex.sollania.SharedComponents.Wall.Cards.SimpleChartCard;
import veltarex.sollania.SharedComponents.Wall.Cards.Summary.FlingGestureInterceptor;
import veltarex.sollania.SharedComponents.Wall.Cards.Summary.SummaryCard;
import veltarex.sollania.SharedComponents.Wall.Cards.Summary.SummaryList;
import veltarex.sollania.SharedComponents.Wall.Cards.Summary.SummaryListAdapter;
import veltarex.sollania.SharedComponents.Wall.Cards.Summary.SummaryListFlingCallback;
import veltarex.sollania.SharedComponents.Wall.Cards.WallContent;
import veltarex.sollania.Utilities.DateUtilities;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.IntentUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.StringUtilities;
import veltarex.sollania.Utilities.TimeUtilities;
import veltarex.sollania.Utilities.ViewUtilities;

import java.util.List;
import java.util.concurrent.Callable;

import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Row order is the header at adapter position 0, then every wallContentList item in list order.
 * The list is held by reference and read at bind time and again at click time.
 */
public class WallAdapter extends RecyclerView.Adapter<WallAdapter.WallViewHolder> {

    /**
     * Rows added after the wall content; with zero, nothing follows the last card.
     */
    private static final int FOOTER_COUNT = 0;
    /**
     * One header row sits at adapter position 0, so each content item is at adapter position minus
     * HEADER_COUNT in wallContentList. getListPosition and the position - 1 arguments in
     * onBindViewHolder rely on this offset.
     */
    private static final int HEADER_COUNT = 1;

    /**
     * View type ids returned by getItemViewType and checked by onCreateViewHolder and the
     * WallViewHolder constructor. The values only have to differ from one another.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_EVENT_LIST = 10;
    private static final int TYPE_FACEBOOK_CONNECT = 30;
    private static final int TYPE_AWESOME_VERSION_PURCHASE = 35;
    private static final int TYPE_NEWS = 60;
    private static final int TYPE_SCARCITY_AWESOME_VERSION = 61;
    private static final int TIP_CARD = 40;
    private static final int TYPE_ARTICLE_PARTNER = 50;
    private static final int TYPE_SIMPLE_CHART = 90;
    private static final int TYPE_SUMMARY_CARD_MALE = 71;
    private static final int TYPE_SUMMARY_CARD_FEMALE = 72;

    private BaseActivity baseActivity;
    private String babySex;
    private List<WallContent> wallContentList;
    private EventListClickHandler eventListClickHandler;
    /**
     * Built once in the constructor and handed to every EventListAdapter that bindEventList
     * creates.
     */
    private final BottomSheetTextResolver bottomSheetTextResolver;

    private Transformation circleTransform;
    /**
     * A single countdown task for the whole adapter. assignScarcityCardViews cancels whatever task
     * is held here before storing a new one, so only the newest scarcity holder's task is
     * referenced.
     */
    FutureTaskTypeDuck<Object> countdownAnimator;
    public boolean isIntroViewDisabled;
    /**
     * Time of the last recursivelyNotifyDatasetChanged call, read by bindSummaryCard to decide
     * whether to rebuild the summary list adapter. It stays 0 until the first such call.
     */
    private long lastDataChange = 0;
    private SummaryCardUpdatedText summaryCardUpdatedText;
    /**
     * Size of the summary card list found by the constructor. More than one card is required
     * before the swipe intro animation starts.
     */
    int numberOfSummaryCards = 0;
    /**
     * Loaded from preferences only while the intro has not been seen. When it has been seen, the
     * placeholder value is never read, because assignSummaryCard tests userHasSeenSummaryCardIntro
     * first and && stops there.
     */
    long mumberOfTimesSummaryTutorialWasShown = -123456;
    /**
     * Read once at construction. When the swipe listener later records the intro as seen, this
     * instance's field does not change.
     */
    boolean userHasSeenSummaryCardIntro;


    /**
     * Reads the summary intro preferences and counts summary cards up front, so holders created
     * later can decide whether to start the swipe hint without going back to preferences.
     */
    public WallAdapter(List<WallContent> wallContentList,
                       BaseActivity baseActivity,
                       EventListClickHandler eventListClickHandler,
                       String babySex) {
        this.wallContentList = wallContentList;
        this.baseActivity = baseActivity;
        this.babySex = babySex;
        this.eventListClickHandler = eventListClickHandler;

        setHasStableIds(false);

        userHasSeenSummaryCardIntro = baseActivity.getSharedPreferencesUtilities().hasUserSeenSummaryCardIntro();

        if (!userHasSeenSummaryCardIntro) {
            mumberOfTimesSummaryTutorialWasShown = baseActivity.getSharedPreferencesUtilities().getSummaryTutorialNumberOfDisplays();
        }

        //Check content list to see if there is a summary card and count the number of summary cards
        for (WallContent wallContent : wallContentList) {
            // When several SummaryList items exist, each one with a non-null card list overwrites
            // the count, so the last such item wins. A null list keeps the previous count, and no
            // SummaryList leaves 0.
            if (wallContent instanceof SummaryList) {

                List<SummaryCard> summaryCardList = ((SummaryList) wallContent).getSummaryCardList();
                if (summaryCardList != null) {
                    numberOfSummaryCards = summaryCardList.size();
                }
            }
        }

        bottomSheetTextResolver = new BottomSheetTextResolver(baseActivity.getSollaNiaApplication());
    }

    /**
     * Dispatches on the view type and passes position - 1, so each binder indexes wallContentList
     * directly; adapter position 3, for example, binds wallContentList.get(2). Any exception from
     * a binder is rethrown wrapped in an Error, so a failing card stops the app instead of leaving
     * a half-filled row.
     */
    @Override
    public void onBindViewHolder(WallViewHolder viewHolder, int position) {
        int type = getItemViewType(position);

        switch (type) {
            // The header row has no data to bind.
            case TYPE_HEADER: {
                return;
            }
            case TYPE_EVENT_LIST: {
                try {
                    bindEventList(viewHolder, position - 1);
                } catch (Exception e) {
                    throw new Error(e);
                }
                break;
            }
            case TIP_CARD: {
                try {
                    bindTipCard(viewHolder, position - 1);
                } catch (Exception e) {
                    throw new Error(e);
                }
                break;
            }
            case TYPE_ARTICLE_PARTNER: {
                try {
                    bindArticleCard(viewHolder, position - 1);
                } catch (Exception e) {
                    throw new Error(e);
                }
                break;
            }
            case TYPE_NEWS:
                try {
                    bindNewsCard(viewHolder, position - 1);
                } catch (Exception e) {
                    throw new Error(e);
                }
                break;
            case TYPE_FACEBOOK_CONNECT: {
                try {
                    bindFacebookConnectCard(viewHolder, position - 1);
                } catch (Exception e) {
                    throw new Error(e);
                }
            }
            break;
            // The purchase card text comes only from a string resource, so no list position is
            // passed.
            case TYPE_AWESOME_VERSION_PURCHASE: {
                try {
                    bindAwesomeVersionPurchaseCard(viewHolder);
                } catch (Exception e) {
                    throw new Error(e);
                }
            }
            break;
            case TYPE_SCARCITY_AWESOME_VERSION: {
                try {
                    bindScarcityCard(viewHolder, position - 1);
                } catch (Exception e) {
                    throw new Error(e);
                }
                break;
            }
            // Both gender types use the same binder and layout; only the view type id differs.
            case TYPE_SUMMARY_CARD_MALE: {
                try {
                    bindSummaryCard(viewHolder, position - 1);
                } catch (Exception e) {
                    throw new Error(e);
                }
            }
            break;
            case TYPE_SUMMARY_CARD_FEMALE: {
                try {
                    bindSummaryCard(viewHolder, position - 1);
                } catch (Exception e) {
                    throw new Error(e);
                }
            }
            break;
            case TYPE_SIMPLE_CHART: {
                try {
                    bindSimpleChart(viewHolder, position - 1);
                } catch (Exception e) {
                    throw new Error(e);
                }
            }
            break;
            // Reached only when getItemViewType returns a type missing from this switch. It
            // surfaces as an Error, like the other binding failures.
            default:
                try {
                    throw new Exception("No type was defined for this card! :(");
                } catch (Exception e) {
                    throw new Error(e);
                }
        }
    }

    private void bindFacebookConnectCard(WallViewHolder viewHolder, int position) {
    }

    /**
     * Html.fromHtml lets the resource string carry markup.
     */
    private void bindAwesomeVersionPurchaseCard(WallViewHolder viewHolder) {
        viewHolder.cardTitle.setText(Html.fromHtml(baseActivity.getString(R.string.card_purchase_awesome_version_rationale)));
    }

    /**
     * Draws only the column chart, from the card's ChartDataHelper, under a fixed English header.
     */
    private void bindSimpleChart(WallViewHolder viewHolder, int position) {
        SimpleChartCard simpleChartCard = (SimpleChartCard) wallContentList.get(position);
        ChartDataHelper columnChartDataHelper = simpleChartCard.getChartDataHelper();
        SollaNiaChartUtilities.displayColumnChartView(columnChartDataHelper, viewHolder.columnChartView);
        viewHolder.cardHeaderText.setText("Feedings per day");
    }

    /**
     * Keeps an existing inner adapter on ordinary rebinds and builds a new SummaryListAdapter only
     * when the holder has none yet or recursivelyNotifyDatasetChanged ran less than
     * C.TimeInMillis.SECOND ago. For example, with lastDataChange at 10,000 and that constant at
     * 1,000, a bind at 10,400 rebuilds and a bind at 11,200 keeps the old adapter. The cast
     * requires baseActivity to be a MainActivity; otherwise a ClassCastException becomes an Error
     * in onBindViewHolder.
     */
    private void bindSummaryCard(WallViewHolder viewHolder, int position) {
        if ((viewHolder.recyclerView.getAdapter() == null) || (lastDataChange > TimeUtilities.now() - C.TimeInMillis.SECOND)) {
            SummaryList summaryList = ((SummaryList) wallContentList.get(position));
            viewHolder.recylerViewAdapter = new SummaryListAdapter(summaryList, (MainActivity) baseActivity, this.summaryCardUpdatedText);
            viewHolder.recyclerView.setAdapter(viewHolder.recylerViewAdapter);
            viewHolder.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Copies the header, title and body from the card's WallNews and the button labels from string
     * resources. The click handlers were already attached in assignNewsViews.
     */
    private void bindNewsCard(WallViewHolder viewHolder, int position) {

        final WallNews wallNews = ((WallNewsCard) wallContentList.get(position)).getWallNews();

        viewHolder.cardHeaderText.setText(wallNews.getHeader());
        viewHolder.cardTitle.setText(wallNews.getTitle());
        viewHolder.cardMainContentText.setText(wallNews.getContent());
        viewHolder.readMoreTextView.setText(baseActivity.getString(R.string.news_articles_read_more));
        viewHolder.sendFeedbackTextView.setText(baseActivity.getString(R.string.news_articles_send_feedback));
    }

    private void bindScarcityCard(WallViewHolder viewHolder, int position) {
        viewHolder.cardMainContentText.setText(Html.fromHtml(baseActivity.getString(R.string.card_purchase_awesome_version_rationale)));
    }

    /**
     * Builds a fresh CircleTransform on every call and stores it. If construction throws, the
     * previously stored value is returned, which is null before the first success.
     */
    public Transformation getCircleTransform() {
        try {
            circleTransform = new CircleTransform();
        } catch (Exception exception) {
        }
        return circleTransform;
    }

    /**
     * Fills author picture, main picture, title, description, author name and like icon from the
     * card's ArticleMeta. Title, description and name pass through Html.fromHtml, so markup in
     * them is rendered.
     */
    private void bindArticleCard(WallViewHolder viewHolder, int position) {

        final ArticleMeta articleMeta = ((WallPartnerArticleCard) wallContentList.get(position)).getArticleMeta();

        //Show author picture
        ViewUtilities.setAuthorPictureWithCache(articleMeta.getAuthorPictureUrl(), baseActivity, viewHolder.authorRoundPicture, getCircleTransform(), R.dimen.wall_card_author_picture_size);

        //Show main picture
        if (articleMeta.getMainPictureUrl().equals("https://upload.wikimedia.org/wikipedia/commons/d/d2/Solid_white.png")) {
            // A main picture URL equal to the fixed URL tested above removes the image view from
            // the layout instead of loading that picture.
            viewHolder.mainImage.setVisibility(View.GONE);
        } else {
            // Set back to visible because a recycled holder may have been hidden while it showed
            // an earlier article.
            viewHolder.mainImage.setVisibility(View.VISIBLE);
            ViewUtilities.setMainPictureWithCache(articleMeta.getMainPictureUrl(), baseActivity, viewHolder.mainImage);
        }

        //Show title
        viewHolder.cardHeaderText.setText(Html.fromHtml(articleMeta.getTitle()));
        //Show text for card
        viewHolder.cardMainContentText.setText(Html.fromHtml(articleMeta.getDescription()));
        //Show authors's name
        viewHolder.authorName.setText(Html.fromHtml(articleMeta.authorName));

        //Check if the user has already liked the article or not
        final int likeButtonResource;
        // The icon is set on every bind, so a recycled holder does not keep the previous article's
        // like state. The like handler in assignArticleViews keeps isLiked in step with the DAO.
        if (articleMeta.isLiked()) {
            likeButtonResource = R.drawable.ic_thumb_up_active;
        } else {
            likeButtonResource = R.drawable.ic_thumb_up;
        }
        viewHolder.likeButton.setImageResource(likeButtonResource);
    }

    /**
     * Finds the tip's string resource through DailyTipIdToStringMap by tip id. An id missing from
     * the map yields a null Integer, and unboxing it throws, which onBindViewHolder turns into an
     * Error.
     */
    private void bindTipCard(WallViewHolder viewHolder, int position) {
        WallTipCard wallTipCard = (WallTipCard) wallContentList.get(position);
        DailyTip dailyTip = wallTipCard.getDailyTip();

        //Show tip text
        DailyTipIdToStringMap dailyTipIdToStringMap = new DailyTipIdToStringMap();
        String dailyTipFromResources = baseActivity.getString(dailyTipIdToStringMap.resourceMap.get(dailyTip.getTipId()));

        // Text is set only when the resource is non-empty and an active baby name exists.
        // Otherwise the content view keeps whatever text it already showed.
        if (dailyTipFromResources != null && dailyTipFromResources.length() > 0 && baseActivity.getActiveBabyName() != null) {
            //Replace bracket placeholders with the current baby name.
            String personalizedDailyTip = StringUtilities.replaceAllBracketPlaceHolders(dailyTipFromResources, baseActivity.getActiveBabyName());

            viewHolder.cardMainContentText.setText(personalizedDailyTip);
        }

        //Show header text
        DailyTipCategory dailyTipCategory = dailyTip.getDailyTipCategory();

        viewHolder.cardHeaderText.setText(getHeader(dailyTipCategory));

        //Check if the user has already liked the tip or not
        final int likeButtonResource;
        // Like state comes from the DailyTip flag, which the tip like handler in assignTipFields
        // updates and saves.
        if (dailyTip.isUserLikedTip()) {
            likeButtonResource = R.drawable.ic_thumb_up_active;
        } else {
            likeButtonResource = R.drawable.ic_thumb_up;
        }
        viewHolder.likeButton.setImageResource(likeButtonResource);
    }

    /**
     * Chooses the inner adapter by content. A non-empty event list gets an EventListAdapter that
     * shares this adapter, the click handler and the bottom-sheet resolver; a null or empty list
     * gets an EmptyEventListAdapter that shows only the card label. A new inner adapter is created
     * on every bind.
     */
    private void bindEventList(WallViewHolder viewHolder, int position) {

        List<BabyEvent> babyEventList = ((WallEventListCardContent) wallContentList.get(position)).getBabyEventList();

        if (babyEventList != null && babyEventList.size() > 0) {

            viewHolder.recylerViewAdapter = new EventListAdapter(((WallEventListCardContent) wallContentList.get(position)), baseActivity, eventListClickHandler, getBabySex(), this, bottomSheetTextResolver);
        } else {
            WallEventListCardContent wallEventListCardContent = (WallEventListCardContent) wallContentList.get(position);
            String cardLabel = wallEventListCardContent.getCardLabel();
            viewHolder.recylerViewAdapter = new EmptyEventListAdapter(cardLabel);
        }

        viewHolder.recyclerView.setAdapter(viewHolder.recylerViewAdapter);
    }

    /**
     * Inflates one layout per view type without attaching it, leaving that to RecyclerView. The
     * header check stands apart from the else-if chain, and both summary types share
     * wall_summary_card_list. For an unlisted type, itemView stays null, and
     * RecyclerView.ViewHolder's constructor rejects a null view.
     */
    @Override
    public WallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        if (viewType == TYPE_HEADER) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wall_header_empty, parent, false);
        }

        if (viewType == TYPE_EVENT_LIST) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wall_baby_events_card, parent, false);
        } else if (viewType == TYPE_FACEBOOK_CONNECT) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wall_social_connect_card, parent, false);
        } else if (viewType == TYPE_AWESOME_VERSION_PURCHASE) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wall_awesome_version_purchase_card, parent, false);
        } else if (viewType == TIP_CARD) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wall_tip_card, parent, false);
        } else if (viewType == TYPE_ARTICLE_PARTNER) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wall_article_partner, parent, false);
        } else if (viewType == TYPE_NEWS) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wall_news_sollania, parent, false);
        } else if (viewType == TYPE_SCARCITY_AWESOME_VERSION) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wall_scarcity_awesome_package, parent, false);
        } else if ((viewType == TYPE_SUMMARY_CARD_MALE) || (viewType == TYPE_SUMMARY_CARD_FEMALE)) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wall_summary_card_list, parent, false);
        } else if (viewType == TYPE_SIMPLE_CHART) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wall_chart_card, parent, false);
        }

        return new WallViewHolder(itemView, viewType);
    }

    /**
     * Position 0 is always the header. Other rows map by the runtime class of
     * wallContentList.get(position - 1), tested in the order below, so a class matching two
     * branches gets the earlier type.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            int wallListPosition = position - 1;
            WallContent wallContentListItem = wallContentList.get(wallListPosition);
            if (wallContentListItem instanceof WallEventListCardContent) {
                return TYPE_EVENT_LIST;
            } else if (wallContentListItem instanceof FacebookConnectCard) {
                return TYPE_FACEBOOK_CONNECT;
            } else if (wallContentListItem instanceof AwesomeVersionPurchaseCard) {
                return TYPE_AWESOME_VERSION_PURCHASE;
            } else if (wallContentListItem instanceof WallTipCard) {
                return TIP_CARD;
            } else if (wallContentListItem instanceof WallPartnerArticleCard) {
                return TYPE_ARTICLE_PARTNER;
            } else if (wallContentListItem instanceof WallNewsCard) {
                return TYPE_NEWS;
            } else if (wallContentListItem instanceof ScarcityAwesomeCard) {
                return TYPE_SCARCITY_AWESOME_VERSION;
            } else if (wallContentListItem instanceof SummaryList) {

                SummaryList summaryList = ((SummaryList) wallContentListItem);

                // A null gender makes the switch throw a NullPointerException. A gender other than
                // Male or Female leaves the switch and reaches the exception below.
                switch (summaryList.getBabyGender()) {
                    case Male: {
                        return TYPE_SUMMARY_CARD_MALE;
                    }
                    case Female: {
                        return TYPE_SUMMARY_CARD_FEMALE;
                    }
                }
            } else if (wallContentListItem instanceof SimpleChartCard) {
                return TYPE_SIMPLE_CHART;
            }

            // Any other WallContent subclass fails here, before a holder is created for it.
            throw new RuntimeException("Unexpected row type in wall adapter: " + wallContentListItem.getClass());
        }
    }

    /**
     * A list of 5 items gives 5 + 1 + 0 = 6 rows. A null list gives 0, so even the header is not
     * shown.
     */
    @Override
    public int getItemCount() {

        int count;
        if (wallContentList != null) {
            count = wallContentList.size() + HEADER_COUNT + FOOTER_COUNT;
        } else {
            count = 0;
        }

        return count;
    }

    public String getBabySex() {
        return babySex;
    }

    /**
     * Maps each listed category to its header string resource. Any other category value gets the
     * generic header, while a null category makes the switch throw.
     */
    @NonNull
    public String getHeader(DailyTipCategory dailyTipCategory) {
        String header;
        switch (dailyTipCategory) {
            case DIAPERS:
                header = baseActivity.getString(R.string.daily_tip_card_header_diaper);
                break;
            case HEALTH:
                header = baseActivity.getString(R.string.daily_tip_card_header_health);
                break;
            case HYGIENE:
                header = baseActivity.getString(R.string.daily_tip_card_header_hygiene);
                break;
            case LIFESTYLE:
                header = baseActivity.getString(R.string.daily_tip_card_header_lifestyle);
                break;
            case PARENTING:
                header = baseActivity.getString(R.string.daily_tip_card_header_parenting);
                break;
            case SLEEP:
                header = baseActivity.getString(R.string.daily_tip_card_header_sleep);
                break;
            case BREASTFEEDING:
                header = baseActivity.getString(R.string.daily_tip_card_header_breastfeeding);
                break;
            default:
                header = baseActivity.getString(R.string.daily_tip_card_header_generic);
        }
        return header;
    }

    /**
     * Returns the first matching item's index in wallContentList, or -1 when no identifier
     * matches. This is a list index, not an adapter position; the matching adapter position is
     * this index plus HEADER_COUNT.
     */
    public int indexOf(String cardIdentifier) {
        int indexToReturn = -1;
        for (WallContent wallContent : wallContentList) {
            if (wallContent.getIdentifier().equals(cardIdentifier)) {
                indexToReturn = wallContentList.indexOf(wallContent);
                return indexToReturn;
            }
        }

        return indexToReturn;
    }

    public List<WallContent> getWallContentList() {
        return this.wallContentList;
    }

    /**
     * Only the reference is replaced and no notification is sent; rows change after
     * notifyDataSetChanged or recursivelyNotifyDatasetChanged runs.
     */
    public void setWallContentList(List<WallContent> wallContentList) {
        this.wallContentList = wallContentList;
    }

    /**
     * Stamps lastDataChange right after notifying. The binds RecyclerView then performs during its
     * next layout, within about a second, rebuild the summary list adapters in bindSummaryCard.
     */
    public void recursivelyNotifyDatasetChanged() {
        notifyDataSetChanged();
        lastDataChange = TimeUtilities.now();
    }

    public SummaryCardUpdatedText getSummaryCardUpdatedText() {
        return summaryCardUpdatedText;
    }

    /**
     * Handed to each SummaryListAdapter that bindSummaryCard builds, so it has to be set before
     * those binds for the inner adapters to receive it.
     */
    public void setSummaryCardUpdatedText(SummaryCardUpdatedText summaryCardUpdatedText) {
        this.summaryCardUpdatedText = summaryCardUpdatedText;
    }

    /**
     * Because this is an inner class, its handlers read baseActivity, wallContentList and the
     * adapter's counters directly. Only the fields used by the holder's view type are assigned;
     * the others stay null, so each binder touches only the fields its type set up.
     */
    public class WallViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup cardRootContainer;
        public TextView cardTitle;
        public ImageView mainImage;
        public RecyclerView recyclerView;
        public TextView cardMainContentText;
        public ImageView likeButton;
        public ViewGroup likeContainer;
        public LinearLayoutManager linearLayoutManager;
        public RecyclerView.Adapter recylerViewAdapter;
        public ColumnChartView columnChartView;
        /**
         * Created and registered by assignSummaryCard. It unregisters itself and
         * swipeGestureListener when a matching shutdown broadcast arrives.
         */
        public BaseBroadcastReceiver summaryCardThreadShutdownBroadcastReceiver;
        public BaseBroadcastReceiver swipeGestureListener;
        public BaseBroadcastReceiver scarcityAnimationThreadShutdownBroadcastReceiver;
        public TextView readMoreTextView;
        public TextView authorName;
        public ImageView authorRoundPicture;
        public int viewType;
        public TextView cardHeaderText;
        public TextView sendFeedbackTextView;
        public ViewGroup sendFeedbackContainer;
        public ViewGroup readMoreContainer;
        public LineChartView lineChartView;

        /**
         * Wires views and listeners once per holder, according to viewType; onBindViewHolder later
         * only fills in data. A header holder sets nothing besides viewType.
         */
        public WallViewHolder(View itemView, int viewType) {
            super(itemView);

            this.viewType = viewType;

            // The event list uses an UnscrollableRecyclerView with a vertical LinearLayoutManager;
            // bindEventList sets its adapter on each bind.
            if (viewType == TYPE_EVENT_LIST) {
                linearLayoutManager = new LinearLayoutManager(baseActivity);
                recyclerView = (UnscrollableRecyclerView) itemView.findViewById(R.id.wall_event_list);
                recyclerView.setLayoutManager(linearLayoutManager);

            } else if (viewType == TYPE_FACEBOOK_CONNECT) {
                // The whole social connect card is one click target that opens
                // SocialConnectActivity in its dashboard-card mode. No data is bound for this
                // card.
                cardRootContainer = getCardRootContainer(itemView);
                cardRootContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = SocialConnectActivity.makeIntent(
                                baseActivity,
                                SocialConnectActivity.SocialConnectSituation.EnterFromDashboardCard
                        );
                        baseActivity.startActivity(intent);
                    }
                });
            } else if (viewType == TYPE_AWESOME_VERSION_PURCHASE) {
                cardTitle = (TextView) itemView.findViewById(R.id.wall_card_title_text);

                cardRootContainer = getCardRootContainer(itemView);
                cardRootContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PurchaseAwesomeActivity.startActivity(baseActivity);
                    }
                });
            } else if (viewType == TIP_CARD) {
                assignTipFields(itemView);
            } else if (viewType == TYPE_ARTICLE_PARTNER) {
                assignArticleViews(itemView);
            } else if(viewType== TYPE_NEWS) {
                assignNewsViews(itemView);
            } else if (viewType == TYPE_SCARCITY_AWESOME_VERSION) {
                assignScarcityCardViews(itemView);
            } else if ((viewType == TYPE_SUMMARY_CARD_MALE) || (viewType == TYPE_SUMMARY_CARD_FEMALE)) {
                assignSummaryCard(itemView);
            } else if (viewType == TYPE_SIMPLE_CHART) {
                assignChartViews(itemView);
            }
        }

        /**
         * Sets up the horizontal summary list with snapping scroll and fling handling, and may
         * start a looping swipe hint animation plus the receivers that stop it.
         */
        private void assignSummaryCard(View itemView) {

            // reverseLayout is true, so items are laid out starting from the right end.
            linearLayoutManager = new LinearLayoutManager(baseActivity, LinearLayoutManager.HORIZONTAL, true);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.wall_summary_recycler_view);
            recyclerView.setLayoutManager(linearLayoutManager);
            // Speed value handed to SnappyRecyclerViewScrollListener.
            int pixelsPerSecond = 16;
            SnappyRecyclerViewScrollListener snappyRecyclerViewScrollListener = new SnappyRecyclerViewScrollListener(linearLayoutManager, recyclerView, baseActivity, pixelsPerSecond);
            recyclerView.setOnScrollListener(snappyRecyclerViewScrollListener);

            //Animation to show the user that he can swipe the summary card.
            final FutureTaskTypeDuck<Object> swipeIntroAnimation;

            // Runs off the main thread for 20 rounds. Each round sleeps 3 s, posts a left scroll
            // and a right scroll of getDesiredPixelMargin pixels to the main thread, then sleeps 2
            // s, so a full run lasts about 20 × 5 s = 100 s. An InterruptedException in either
            // sleep ends the loop early.
            swipeIntroAnimation = new FutureTaskTypeDuck<>(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    int numberOfIterations = 20;
                    for (int j = 0; j < numberOfIterations; j++) {
                        try {
                            Thread.sleep(3000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                        baseActivity.getMainThreadHandler().post(new RunnablePencil() {
                            @Override
                            public void run() {
                                try {
                                    int distance = SummaryListFlingCallback.getDesiredPixelMargin(baseActivity);
                                    SummaryListFlingCallback.scrollLeft(recyclerView, linearLayoutManager, distance, baseActivity, false);
                                } catch (Exception exception) {
                                    //do nothing
                                }
                            }
                        });
                        baseActivity.getMainThreadHandler().post(new RunnablePencil() {
                            @Override
                            public void run() {
                                try {
                                    int distance = SummaryListFlingCallback.getDesiredPixelMargin(baseActivity);
                                    SummaryListFlingCallback.scrollRight(recyclerView, linearLayoutManager, distance, baseActivity, false);
                                } catch (Exception exception) {
                                    //do nothing
                                }
                            }
                        });
                        try {
                            Thread.sleep(2000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                    return null;
                }
            });

            // The hint starts only when the intro has not been seen, there are at least two
            // summary cards to swipe between, and the stored display count is below 25. This
            // method does not change that count.
            if (!userHasSeenSummaryCardIntro && (numberOfSummaryCards > 1) && (mumberOfTimesSummaryTutorialWasShown < 25)) {
                baseActivity.getMultipleThreadExecutorService().execute(swipeIntroAnimation);

                //Create broadcast receiver that shuts down the thread and kills itself when the user leaves the activity.
                if (summaryCardThreadShutdownBroadcastReceiver == null) {
                    summaryCardThreadShutdownBroadcastReceiver = new BaseBroadcastReceiver() {
                        @Override
                        public void processOnReceive(final Context context, Intent intent) throws Exception {
                            // The extra has to equal baseActivity.toString(), so shutdown
                            // broadcasts for other activities are ignored. A missing extra makes
                            // equals throw inside processOnReceive.
                            if (intent.getStringExtra("ActivityName").equals(baseActivity.toString())) {
                                try {
                                    swipeIntroAnimation.cancel(true);
                                } catch (Exception exception) {
                                    LoggingUtilities.LogError(SummaryListAdapter.class.getSimpleName(), Log.getStackTraceString(exception));
                                }
                                try {
                                    // Both receivers are unregistered inside one try, so if the
                                    // first call throws, the second is skipped and only the error
                                    // is logged.
                                    context.unregisterReceiver(summaryCardThreadShutdownBroadcastReceiver);
                                    context.unregisterReceiver(swipeGestureListener);
                                } catch (Exception exception) {
                                    LoggingUtilities.LogError(SummaryListAdapter.class.getSimpleName(), Log.getStackTraceString(exception));
                                }
                            }
                        }
                    };

                    try {
                        baseActivity.registerReceiver(summaryCardThreadShutdownBroadcastReceiver, IntentUtilities.makeIntentFilter("ShutdownAllThreads"));
                    } catch (Exception exception) {
                        LoggingUtilities.LogError(exception);
                    }
                }

                //Listen to user gesture and terminate the animation if there is one.
                if (swipeGestureListener == null) {
                    swipeGestureListener = new BaseBroadcastReceiver() {
                        @Override
                        public void processOnReceive(Context context, Intent intent) throws Exception {
                            // A user swipe cancels the hint and records the intro as seen.
                            // Adapters constructed afterward read that preference and do not start
                            // the hint.
                            if ("introCardUserSwipe".equals(intent.getAction())) {
                                try {
                                    swipeIntroAnimation.cancel(true);
                                } catch (Exception exception) {
                                    LoggingUtilities.LogError(SummaryListAdapter.class.getSimpleName(), Log.getStackTraceString(exception));
                                }
                                baseActivity.getSharedPreferencesUtilities().recordThatUserHasSeenSummaryCardIntro();
                            }
                        }
                    };

                    try {
                        baseActivity.registerReceiver(swipeGestureListener, IntentUtilities.makeIntentFilter("introCardUserSwipe"));
                    } catch (Exception exception) {
                        LoggingUtilities.LogError(exception);
                    }
                }
            }

            // GestureDetectorCompat recognises flings and hands them to a FlingGestureInterceptor
            // with a SummaryListFlingCallback. When onTouchEvent returns true, the touch listener
            // consumes the event and the RecyclerView's own touch handling does not receive it.
            final FlingGestureInterceptor flingGestureInterceptor = new FlingGestureInterceptor(
                    recyclerView,
                    linearLayoutManager,
                    new SummaryListFlingCallback(baseActivity)
            );

            final GestureDetectorCompat summaryCardGestureDetector = new GestureDetectorCompat(baseActivity, flingGestureInterceptor);
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return summaryCardGestureDetector.onTouchEvent(motionEvent);
                }
            });
        }

        /**
         * Looks up both chart views, but bindSimpleChart draws only into the column chart.
         */
        protected void assignChartViews(View convertView) {
            cardHeaderText = getHeaderTextView(convertView);
            lineChartView = (LineChartView) convertView.findViewById(R.id.wall_card_chart_line);
            columnChartView = (ColumnChartView) convertView.findViewById(R.id.wall_card_chart_column);
        }

        /**
         * Makes the whole card a purchase click target and starts a countdown task. While this
         * holder shows a ScarcityAwesomeCard, the task blinks the remaining offer time in the
         * header about once per second.
         */
        protected void assignScarcityCardViews(View convertView) {
            cardMainContentText = getMainContentTextView(convertView);
            cardHeaderText = getHeaderTextView(convertView);
            cardRootContainer = getCardRootContainer(convertView);

            cardRootContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PurchaseAwesomeActivity.startActivity(baseActivity);
                }
            });

            // countdownAnimator belongs to the adapter, so creating a new scarcity holder cancels
            // the previous holder's countdown.
            if (countdownAnimator != null) {
                countdownAnimator.cancel(true);
            }

            countdownAnimator = new FutureTaskTypeDuck<>(new Callable<Object>() {
                @Override
                public Object call() {
                    while (true) {
                        // getListPosition is -2 for an unbound holder, since
                        // RecyclerView.NO_POSITION is -1, and -1 for the header position. The task
                        // polls every 500 ms until the holder sits at a content position.
                        while (getListPosition() < 0) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                return null;
                            }
                        }

                        final ScarcityAwesomeCard scarcityAwesomeCard;
                        // If the holder now shows something other than a ScarcityAwesomeCard,
                        // scarcityAwesomeCard is null and the outer loop breaks, ending the task
                        // for good.
                        if (wallContentList.get(getListPosition()) instanceof ScarcityAwesomeCard) {
                            scarcityAwesomeCard = (ScarcityAwesomeCard) wallContentList.get(getListPosition());
                        } else {
                            scarcityAwesomeCard = null;
                        }

                        if (scarcityAwesomeCard != null) {
                            if (scarcityAwesomeCard != null) {
                                baseActivity.getMainThreadHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The position is checked again on the main thread,
                                        // because the holder can lose its position between the
                                        // post and this run.
                                        if (getListPosition() >= 0) {
                                            try {

                                                final ScarcityAwesomeCard scarcityAwesomeCard = (ScarcityAwesomeCard) wallContentList.get(getListPosition());
                                                // Remaining time runs to two days after the app
                                                // install timestamp. For example, remainingTime =
                                                // 3,723,000 ms gives 1 hour, (3723 / 60) % 60 = 2
                                                // minutes and 3723 % 60 = 3 seconds, passed to the
                                                // format string in that order.
                                                long remainingTime = scarcityAwesomeCard.getAppInstallTimestamp() + (2 * TimeUnit.Day.getLongMillis()) - System.currentTimeMillis();

                                                long hours = java.util.concurrent.TimeUnit.MILLISECONDS.toHours(remainingTime);

                                                String headerText = String.format(baseActivity.getString(R.string.scarcity_card_countdown_timer), java.util.concurrent.TimeUnit.MILLISECONDS.toHours(remainingTime), (remainingTime / 1000 / 60) % 60, (remainingTime / 1000) % 60);
                                                cardHeaderText.setText(headerText);
                                            } catch (Exception exception) {
                                                LoggingUtilities.LogError(exception);
                                            }
                                        }
                                    }
                                });
                            }

                            // The text stays about 900 ms, is cleared, then stays blank about 100
                            // ms, so one cycle takes roughly a second and the header blinks. An
                            // interrupt during either sleep ends the loop.
                            try {
                                Thread.sleep(900);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                break;
                            }

                            if (scarcityAwesomeCard != null) {
                                baseActivity.getMainThreadHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        cardHeaderText.setText("");
                                    }
                                });
                            }

                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                break;
                            }
                        } else {
                            break;
                        }
                    }

                    return null;
                }
            });

            // Unregisters any receiver this holder stored earlier before creating a new one. A
            // failed unregister is only logged.
            if (scarcityAnimationThreadShutdownBroadcastReceiver != null) {
                try {
                    baseActivity.unregisterReceiver(scarcityAnimationThreadShutdownBroadcastReceiver);
                    scarcityAnimationThreadShutdownBroadcastReceiver = null;
                } catch (Exception exception) {
                    LoggingUtilities.LogInfo(SummaryListAdapter.class.getSimpleName(), Log.getStackTraceString(exception));
                }
            }

            if (scarcityAnimationThreadShutdownBroadcastReceiver == null) {
                scarcityAnimationThreadShutdownBroadcastReceiver = new BaseBroadcastReceiver() {
                    @Override
                    public void processOnReceive(final Context context, Intent intent) throws Exception {
                        // Cancels whatever task countdownAnimator holds when the broadcast
                        // arrives, which can be a newer holder's task, and then unregisters this
                        // receiver.
                        if (intent.getStringExtra("ActivityName").equals(baseActivity.toString())) {
                            try {
                                countdownAnimator.cancel(true);
                            } catch (Exception exception) {
                                LoggingUtilities.LogInfo(SummaryListAdapter.class.getSimpleName(), Log.getStackTraceString(exception));
                            }
                            try {
                                context.unregisterReceiver(scarcityAnimationThreadShutdownBroadcastReceiver);
                            } catch (Exception exception) {
                                LoggingUtilities.LogInfo(SummaryListAdapter.class.getSimpleName(), Log.getStackTraceString(exception));
                            }
                        }
                    }
                };

                try {
                    baseActivity.registerReceiver(scarcityAnimationThreadShutdownBroadcastReceiver, IntentUtilities.makeIntentFilter("ShutdownAllThreads"));
                } catch (Exception exception) {
                    LoggingUtilities.LogInfo(exception);
                }
            }

            LoggingUtilities.LogInfo("Starting runnable");
            // Submitted only after the shutdown receiver is registered, so a shutdown broadcast
            // can cancel the task from its first run.
            baseActivity.getMultipleThreadExecutorService().submit(countdownAnimator);
        }

        /**
         * Both the feedback and the read more actions do something only when the host activity is
         * a MainActivity.
         */
        protected void assignNewsViews(View convertView) {
            cardHeaderText = getHeaderTextView(convertView);
            cardTitle = getCardTitleTextView(convertView);
            cardMainContentText = getMainContentTextView(convertView);
            sendFeedbackContainer = getSendFeedbackContainerViewGroup(convertView);
            sendFeedbackTextView = getSendFeedbackTextView(convertView);
            readMoreContainer = getReadMoreContainerViewGroup(convertView);
            readMoreTextView = getReadMoreTextView(convertView);

            sendFeedbackContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (baseActivity instanceof MainActivity) {
                        FeedbackUtilities.showFeedbackActivity(baseActivity);
                        baseActivity.trackEvent("Action", "News click for feedback");
                    }
                }
            });

            readMoreContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the URL comes from whichever news
                    // card the holder is bound to at that moment.
                    final int adapterPosition = getListPosition();

                    final WallNews wallNews = ((WallNewsCard) wallContentList.get(adapterPosition)).getWallNews();

                    if (baseActivity instanceof MainActivity) {
                        ((MainActivity) baseActivity).startChromeTab(wallNews.getReadMoreUrl());
                        baseActivity.trackEvent("Action", "News click on Read More Button");
                    }
                }
            });
        }

        /**
         * A card click, only under MainActivity, builds an ArticleClick record about the active
         * baby and the article. It sends the record to ArticleClickUploadService, opens the
         * article URL through startChromeTab and tracks the event.
         */
        protected void assignArticleViews(View convertView) {
            authorName = (TextView) convertView.findViewById(R.id.wall_card_author_name);
            authorRoundPicture = (ImageView) convertView.findViewById(R.id.wall_card_author_round_picture);

            cardRootContainer = getCardRootContainer(convertView);

            cardRootContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (baseActivity instanceof MainActivity) {
                        ArticleMeta articleMeta = ((WallPartnerArticleCard) wallContentList.get(getListPosition())).getArticleMeta();

                        ArticleClick articleClick = new ArticleClick();

                        // Age in weeks comes from DateUtilities.getWeekDifference between now and
                        // the active baby's birth date; gender comes from babySex through
                        // Gender.convertCharacterToGender.
                        articleClick.setAgentUuid(baseActivity.getActiveBabyUuid())
                                .setAgentName(baseActivity.getActiveBabyName())
                                .setBabyGender(Gender.convertCharacterToGender(babySex))
                                .setAgentAgeInWeeks(DateUtilities.getWeekDifference(TimeUtilities.now(), baseActivity.getActiveBabyBirthdate()))
                                .setPartnerName(articleMeta.getAuthorName())
                                .setArticleUrl(articleMeta.getUrl())
                                .setTimeStamp(TimeUtilities.now())
                                .setAgentCountry(HardwareUtilities.getCountryCode(baseActivity))
                                .setAgentLanguage(HardwareUtilities.getIso3Language(baseActivity));

                        baseActivity.startService(ArticleClickUploadService.makeArticleClickServiceIntent(baseActivity, articleClick, baseActivity.getActiveBabyUuid()));

                        ((MainActivity) baseActivity).startChromeTab(Uri.parse(articleMeta.getUrl()));

                        baseActivity.trackEvent("Article click", articleMeta.authorName, articleMeta.url);
                    }
                }
            });

            mainImage = (ImageView) convertView.findViewById(R.id.wall_card_main_picture);
            cardMainContentText = getMainContentTextView(convertView);
            cardHeaderText = getHeaderTextView(convertView);

            likeContainer = getLikeContainerViewGroup(convertView);
            likeButton = getLikeButton(convertView);

            // Like state is read from the social interaction DAO, keyed by
            // getIdentifierForLikeableId, not from articleMeta. The DAO, the icon and
            // articleMeta.setLiked are then flipped together, so a later bindArticleCard shows the
            // same state.
            likeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleMeta articleMeta = ((WallPartnerArticleCard) wallContentList.get(getListPosition())).getArticleMeta();
                    boolean isTipAlreadyLiked = baseActivity.getSocialInteractionDao().isItemLiked(articleMeta.getIdentifierForLikeableId());
                    if (isTipAlreadyLiked) {
                        baseActivity.trackEvent("Social", "Article like button", "no longer like");
                        baseActivity.getSocialInteractionDao().markAsUnliked(articleMeta.getIdentifierForLikeableId());
                        deactivateLikeButton();
                        try {
                            articleMeta.setLiked(false);
                        } catch (Exception exception) {
                            LoggingUtilities.LogError("WallAdapter", Log.getStackTraceString(exception));
                        }
                    } else {
                        activateLikeButton();
                        baseActivity.getSocialInteractionDao().markAsLiked(articleMeta.getIdentifierForLikeableId());
                        baseActivity.trackEvent("Social", "Article like button", "like");
                        try {
                            articleMeta.setLiked(true);
                        } catch (Exception exception) {
                            LoggingUtilities.LogError("WallAdapter", Log.getStackTraceString(exception));
                        }
                    }
                }
            });
        }

        /**
         * A tip like toggles on the DailyTip flag, updates the daily tip interaction DAO, flips
         * the icon and saves the tip through getDailyTipDao().saveOrUpdate, so the stored tip
         * carries the new flag that bindTipCard reads.
         */
        protected void assignTipFields(View convertView) {
            cardMainContentText = getMainContentTextView(convertView);
            cardHeaderText = getHeaderTextView(convertView);

            likeButton = getLikeButton(convertView);
            likeContainer = (ViewGroup) convertView.findViewById(R.id.wall_tip_card_like_container);

            likeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DailyTip dailyTip = ((WallTipCard) wallContentList.get(getListPosition())).getDailyTip();

                    boolean isTipAlreadyLiked = dailyTip.isUserLikedTip();
                    if (isTipAlreadyLiked) {
                        // For example, tip id 12 with short description "Naps" gives the label "no
                        // longer like tip #12 - Naps"; without a description it is "no longer like
                        // tip #12".
                        baseActivity.trackEvent("Social", "Daily tip like button click", "no longer like tip #" + dailyTip.getTipId() + (dailyTip.getShortDescription() != null ? " - " + dailyTip.getShortDescription() : ""));
                        baseActivity.getDailyTipInteractionDao().markAsUnliked(dailyTip.getTipId());
                        deactivateLikeButton();
                        try {
                            dailyTip.setUserLikedTip(false);
                            baseActivity.getDailyTipDao().saveOrUpdate(dailyTip);
                        } catch (Exception exception) {
                            LoggingUtilities.LogError("WallAdapter", Log.getStackTraceString(exception));
                        }
                    } else {
                        activateLikeButton();
                        baseActivity.getDailyTipInteractionDao().markAsLiked(dailyTip.getTipId());
                        baseActivity.trackEvent("Social", "Daily tip like button click", "like tip #" + dailyTip.getTipId() + (dailyTip.getShortDescription() != null ? " - " + dailyTip.getShortDescription() : ""));
                        try {
                            dailyTip.setUserLikedTip(true);
                            baseActivity.getDailyTipDao().saveOrUpdate(dailyTip);
                        } catch (Exception exception) {
                            LoggingUtilities.LogError("WallAdapter", Log.getStackTraceString(exception));
                        }
                    }
                }
            });
        }


        /**
         * Only tip and article holders assign likeButton, so these two methods apply to those
         * holders alone.
         */
        public void activateLikeButton() {
            likeButton.setImageResource(R.drawable.ic_thumb_up_active);
        }

        public void deactivateLikeButton() {
            likeButton.setImageResource(R.drawable.ic_thumb_up);
        }

        private ViewGroup getCardRootContainer(View itemView) {
            return (ViewGroup) itemView.findViewById(R.id.wall_card_root_container);
        }

        private TextView getCardTitleTextView(View itemView) {
            return (TextView) itemView.findViewById(R.id.wall_card_title_text);
        }

        private ImageView getLikeButton(View itemView) {
            return (ImageView) itemView.findViewById(R.id.wall_tip_card_like_button);
        }

        private ViewGroup getLikeContainerViewGroup(View itemView) {
            return (ViewGroup) itemView.findViewById(R.id.wall_tip_card_like_container);
        }

        private ViewGroup getSendFeedbackContainerViewGroup(View itemView) {
            return (ViewGroup) itemView.findViewById(R.id.wall_news_send_feedback_container);
        }

        private TextView getSendFeedbackTextView(View itemView) {
            return (TextView) itemView.findViewById(R.id.wall_news_send_feedback_text);
        }

        private ViewGroup getReadMoreContainerViewGroup(View itemView) {
            return (ViewGroup) itemView.findViewById(R.id.wall_news_read_more_container);
        }

        private TextView getReadMoreTextView(View itemView) {
            return (TextView) itemView.findViewById(R.id.wall_news_read_more_text);
        }

        private TextView getMainContentTextView(View itemView) {
            return (TextView) itemView.findViewById(R.id.wall_card_content_text);
        }

        private TextView getHeaderTextView(View itemView) {
            return (TextView) itemView.findViewById(R.id.wall_card_header_text);
        }

        /**
         * Converts the adapter position to a wallContentList index. Adapter position 4 gives index
         * 3, the header row gives -1 and an unbound holder gives -2.
         */
        private int getListPosition() {
            return getAdapterPosition() - HEADER_COUNT;
        }
    }
}
