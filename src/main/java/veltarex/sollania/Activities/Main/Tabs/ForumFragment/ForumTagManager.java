/*
 * Keeps the forum's tag list with follower counts and the currently selected tag, and drives the
 * toolbar title, a tag-picker dialog and a follow checkbox from them. The list arrives through
 * setTagFollowCountDTOS with language tags removed, or is loaded lazily from JSON in shared
 * preferences under "Forum-Tags". The last chosen tag name is stored under "Last-Selected-Tag" and
 * restored on construction. Picking a tag updates the title, stores the choice, reloads the
 * fragment's threads and refreshes the view. Toggling the checkbox subscribes or unsubscribes on a
 * background executor, then adjusts the local count and flag, persists them and redraws, with all
 * view changes posted to the main thread handler.
 */
package veltarex.sollania.Activities.Main.Tabs.ForumFragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.DebuggingHelpers.RunnableElephant;
import veltarex.sollania.R;
import veltarex.sollania.Social.Forum.TagFollowCountDTO;
import veltarex.sollania.Utilities.HardwareUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ForumTagManager {

    /**
     * Tags whose name starts with this prefix are dropped from the list in removeLanguageTags, so
     * they never appear in the picker.
     */
    public static final String LANGUAGE_TAG_PREFIX = "LANG-";
    Gson gson = new Gson();
    /**
     * Null until setTagFollowCountDTOS supplies a list or findTagByName loads one from storage.
     */
    List<TagFollowCountDTO> tagFollowCountDTOS;
    ForumFragment forumFragment;
    TextView toolbarTitle;
    LinearLayout tagDropdownContainer;
    /**
     * Once a tag has been chosen, refresh and getSelectedTag keep this non-null by falling back to
     * selectInitialTag.
     */
    TagFollowCountDTO selectedTag;

    private final BaseActivity baseActivity;


    public ForumTagManager(final LinearLayout tagDropdownContainer, final TextView toolbarTitle, BaseActivity wrapper, final ForumFragment forumFragment) {
        this.tagDropdownContainer = tagDropdownContainer;
        this.toolbarTitle = toolbarTitle;
        this.baseActivity = wrapper;
        this.forumFragment = forumFragment;

        // Runs first because refresh and the checkbox listeners below read selectedTag.
        selectInitialTag();

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only once a tag list exists; until then taps on the dropdown do
                // nothing.
                if (tagFollowCountDTOS == null) {
                    return;
                }
                new MaterialDialog.Builder(baseActivity)
                        .title(R.string.forum_select_topic_title)
                        .items(makeTagNames(tagFollowCountDTOS))
                        .itemsCallbackSingleChoice(findPositionOfSelectedTag(), new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // The name is looked up again so selectedTag becomes the list
                                // entry itself, with its count and follow flag.
                                selectedTag = findTagByName(text.toString());
                                dialog.dismiss();
                                toolbarTitle.setText(text.toString());
                                registerLastSelectedTag(text);
                                forumFragment.updateForumThreads(true);
                                refresh();
                                return true;
                            }
                        })
                        .show();
            }
        };

        // Without a fragment and checkbox, none of the listeners, tinting or the initial refresh
        // are set up, so the dropdown stays unclickable.
        if (forumFragment != null && forumFragment.getTagCheckbox() != null) {
            forumFragment.getTagCheckbox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // The network call runs on the background executor; any exception,
                        // including one from the lookup of the active user, shows a generic error
                        // and skips the local updates.
                        baseActivity.getMultipleThreadExecutorService().execute(new RunnableElephant() {
                            @Override
                            public void run() {
                                try {
                                    baseActivity.getRetrofitClientForUser(baseActivity.getActiveUser().getUserUuid())
                                            .subscribeToTag(selectedTag.getTag(), HardwareUtilities.getIso3LanguageForum(baseActivity), new Object());
                                    baseActivity.trackEvent("Forum", "Tag subscription", selectedTag.getTag());
                                    baseActivity.showSnackbarOnMainThread("Subscription successful!");

                                    // The count is raised in memory and saved before the flag is
                                    // set and saved again; refresh(false) redraws the label with
                                    // the new count while leaving the checkbox as the user set it.
                                    changeLikeCountOnTag(selectedTag.getTag(), 1);
                                    selectedTag.setUserLikesThisTag(true);
                                    persistForumTags(tagFollowCountDTOS);
                                    refresh(false);
                                } catch (Exception e) {
                                    baseActivity.showGenericSnackbarError();
                                }
                            }
                        });
                    } else {
                        baseActivity.getMultipleThreadExecutorService().execute(new RunnableElephant() {
                            @Override
                            public void run() {
                                try {
                                    baseActivity.getRetrofitClientForUser(baseActivity.getActiveUser().getUserUuid())
                                            .unsubscribeFromTag(selectedTag.getTag(), HardwareUtilities.getIso3LanguageForum(baseActivity));
                                    baseActivity.trackEvent("Forum", "Tag unsuscribed", selectedTag.getTag());
                                    baseActivity.showSnackbarOnMainThread("Subscription cancelled!");

                                    // Here the flag is saved first and changeLikeCountOnTag then
                                    // saves the list again with the count lowered by one.
                                    selectedTag.setUserLikesThisTag(false);
                                    persistForumTags(tagFollowCountDTOS);

                                    changeLikeCountOnTag(selectedTag.getTag(), -1);
                                    refresh(false);
                                } catch (Exception e) {
                                    baseActivity.showGenericSnackbarError();
                                }
                            }
                        });
                    }
                }
            });

            // Android uses the first matching state set, so the unchecked entry maps to GreyLight
            // and the checked entry maps to the primary color.
            final ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{-android.R.attr.state_checked}, // unchecked
                            new int[]{android.R.attr.state_checked}  // checked
                    },
                    new int[]{
                            baseActivity.getResources().getColor(R.color.GreyLight),
                            baseActivity.getResources().getColor(R.color.primary)
                    }
            );

            // The tint is applied on the main thread, and any exception it throws is swallowed.
            baseActivity.getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        forumFragment.getTagCheckbox().setSupportButtonTintList(colorStateList);
                    } catch (Exception e) {
                    }
                }
            });



            tagDropdownContainer.setOnClickListener(clickListener);
            refresh();
        }
    }

    /**
     * Stores only the tag name; selectInitialTag reads it back from the same key.
     */
    protected void registerLastSelectedTag(CharSequence text) {
        baseActivity.getSharedPreferencesUtilities().writePreferences("Last-Selected-Tag", text.toString());
    }

    public void refresh() {
        refresh(true);
    }

    /**
     * Posts every view change to the main thread, so this may be called from the background
     * subscribe and unsubscribe tasks.
     */
    public void refresh(final boolean refreshCheckboxState) {
        if (selectedTag == null) {
            selectInitialTag();
        }

        baseActivity.getMainThreadHandler().post(new RunnableElephant() {
            @Override
            public void run() {
                toolbarTitle.setText(selectedTag.getTag());

                // The follow row is hidden for the catch-all tag returned by getAllTagsAllowed,
                // since there is nothing specific to follow.
                if (selectedTag.getTag().equals(ForumFragment.getAllTagsAllowed(baseActivity))) {
                    forumFragment.getFollowTagContainer().setVisibility(View.GONE);
                } else {
                    forumFragment.getFollowTagContainer().setVisibility(View.VISIBLE);
                }

                // For example, a tag "news" with count 12 gives "Follow news (12 people follow)".
                String tagCheckboxText = String.format("Follow %s (%s people follow)",
                        getSelectedTag().getTag(),
                        getSelectedTag().getCount());
                forumFragment.getTagCheckbox().setText(tagCheckboxText);
                forumFragment.getTagCheckbox().setVisibility(View.VISIBLE);

                // The entry is looked up by name in the current list, so the checkbox reflects the
                // stored flag even if selectedTag is an older instance.
                if (refreshCheckboxState) {//Re-initialize the checkbox state from the stored tag
                    TagFollowCountDTO tagFollowCountDTO = getTagFollowCountDTOByName(getSelectedTag().getTag());
                    if (tagFollowCountDTO != null) {
                        forumFragment.getTagCheckbox().setChecked(tagFollowCountDTO.isUserLikesThisTag(), true);
                    }
                }
            }
        });
    }

    /**
     * The index comes from the same list order used by makeTagNames, so it matches the dialog's
     * item positions.
     */
    private int findPositionOfSelectedTag() {
        if (selectedTag == null) {
            return -1;
        }
        return tagFollowCountDTOS.indexOf(selectedTag);
    }

    /**
     * When the stored name has no match, or no list is available, the default catch-all tag is
     * stored and used with a count of 0, so selectedTag is always set afterwards.
     */
    private void selectInitialTag() {
        String lastSelectedTag = baseActivity.getSharedPreferencesUtilities().getStringFromPreferences("Last-Selected-Tag");
        selectedTag = findTagByName(lastSelectedTag);
        if (selectedTag == null) {
            registerLastSelectedTag(getDefaultTag(baseActivity));
            selectedTag = new TagFollowCountDTO(getDefaultTag(baseActivity), 0);
        }
    }

    private String getDefaultTag(Context context) {
        return ForumFragment.getAllTagsAllowed(context);
    }

    /**
     * Loads the list from storage on first use and returns null when nothing has been stored yet.
     */
    private TagFollowCountDTO findTagByName(String tagName) {
        if (tagFollowCountDTOS == null) {
            tagFollowCountDTOS = extractTagFollowCountFromStorage();
            if (tagFollowCountDTOS == null) {
                return null;
            }
        }
        return getTagFollowCountDTOByName(tagName);
    }

    /**
     * Linear scan that returns the first entry whose name matches exactly; it returns null when
     * there is no list or no match.
     */
    private TagFollowCountDTO getTagFollowCountDTOByName(String tagName) {
        if (tagFollowCountDTOS != null) {
            for (TagFollowCountDTO tagFollowCountDTO : tagFollowCountDTOS) {
                if (tagName.equals(tagFollowCountDTO.getTag())) {
                    return tagFollowCountDTO;
                }
            }
        }
        return null;
    }

    /**
     * Keeps list order so that dialog position n is list entry n.
     */
    private List<String> makeTagNames(List<TagFollowCountDTO> tagFollowCountDTOs) {
        List<String> tags = new ArrayList<>(tagFollowCountDTOs.size());
        for (TagFollowCountDTO tagFollowCountDTO : tagFollowCountDTOs) {
            tags.add(tagFollowCountDTO.getTag());
        }
        return tags;
    }

    /**
     * After the language tags are removed, selectedTag is swapped for the fresh entry with the
     * same name so it carries current counts; if that name is gone, the old object is kept. The
     * list is then shown and persisted.
     */
    public void setTagFollowCountDTOS(List<TagFollowCountDTO> tagFollowCountDTOS) {
        tagFollowCountDTOS = removeLanguageTags(tagFollowCountDTOS);
        this.tagFollowCountDTOS = tagFollowCountDTOS;
        if (selectedTag != null) {
            TagFollowCountDTO freshTag = getTagFollowCountDTOByName(selectedTag.getTag());
            if (freshTag != null) {
                selectedTag = freshTag;
            }
        }
        refresh();
        persistForumTags(tagFollowCountDTOS);
    }

    /**
     * Removes entries in place through the iterator and returns the same list instance, for
     * example dropping any tag named "LANG-" followed by a code.
     */
    private List<TagFollowCountDTO> removeLanguageTags(List<TagFollowCountDTO> tagFollowCountDTOS) {
        Iterator<TagFollowCountDTO> iterator = tagFollowCountDTOS.iterator();
        while (iterator.hasNext()) {
            TagFollowCountDTO tagFollowCountDTO = iterator.next();
            if (tagFollowCountDTO.getTag().startsWith(LANGUAGE_TAG_PREFIX)) {
                iterator.remove();
            }
        }

        return tagFollowCountDTOS;
    }

    /**
     * Serializes the whole list as one JSON array, replacing what was stored before.
     */
    protected void persistForumTags(List<TagFollowCountDTO> tagFollowCountDTOS) {
        String jsonCollection = gson.toJson(tagFollowCountDTOS);
        baseActivity.getSharedPreferencesUtilities().writePreferences("Forum-Tags", jsonCollection);
    }

    /**
     * Returns a fixed-size list backed by the parsed array, or null when the key is missing or
     * empty.
     */
    protected List<TagFollowCountDTO> extractTagFollowCountFromStorage() {
        String tagListJson = baseActivity.getSharedPreferencesUtilities().getStringFromPreferences("Forum-Tags");

        if (tagListJson != null && !tagListJson.isEmpty()) {
            TagFollowCountDTO[] tags = gson.fromJson(tagListJson, TagFollowCountDTO[].class);
            return Arrays.asList(tags);
        }
        return null;
    }

    /**
     * Changes the count on the in-memory entry found by name, for example 12 with change +1
     * becomes 13, then saves the in-memory list; nothing happens when no tag JSON is stored.
     */
    private void changeLikeCountOnTag(String tagname, int change) {
        String tagListJson = baseActivity.getSharedPreferencesUtilities().getStringFromPreferences("Forum-Tags");
        if (tagListJson != null && !tagListJson.isEmpty()) {
            TagFollowCountDTO[] tags = gson.fromJson(tagListJson, TagFollowCountDTO[].class);
            List<TagFollowCountDTO> tagFollowCountDTOS = Arrays.asList(tags);

            TagFollowCountDTO tag = getTagFollowCountDTOByName(tagname);
            tag.setCount(tag.getCount() + change);

            persistForumTags(this.tagFollowCountDTOS);
        }
    }

    /**
     * Never returns null, because selectInitialTag always assigns either a stored tag or the
     * default.
     */
    public TagFollowCountDTO getSelectedTag() {
        if (selectedTag == null) {
            selectInitialTag();
        }
        return selectedTag;
    }
}
