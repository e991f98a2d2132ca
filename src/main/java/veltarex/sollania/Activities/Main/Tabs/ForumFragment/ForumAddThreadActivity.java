/*
 * Lets a signed-in user write a new forum thread, pick tags for it and post it to the server.
 * onCreate chooses the tag vocabulary from the device language and sets up the toolbar, and
 * onResume focuses the text field once. The tag dialog rebuilds selectedTags and redraws the
 * chips. On send the text is checked first. A background task then serializes the text, tags and
 * forum language to JSON, posts it with five file slots, and either finishes with the created
 * topic or shows an error snackbar on the main thread.
 */
package veltarex.sollania.Activities.Main.Tabs.ForumFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.hootsuite.nachos.NachoTextView;
import com.hootsuite.nachos.chip.ChipInfo;
import com.hootsuite.nachos.validator.ChipifyingNachoValidator;

import veltarex.sollania.DebuggingHelpers.RunnableApple;
import veltarex.sollania.DebuggingHelpers.RunnableElephant;
import veltarex.sollania.R;
import veltarex.sollania.Social.Forum.ForumTopicDTO;
import veltarex.sollania.Social.Forum.NewTopicRequest;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ForumAddThreadActivity extends BaseForumActivity {

    @BindView(R.id.activity_forum_add_thread_edit_text)
    EditText editText;
    @BindView(R.id.tag_chips)
    NachoTextView nachoTextView;
    /**
     * Cleared after the first onResume, so the keyboard is forced open only once and not each time
     * the activity returns to the foreground.
     */
    boolean firstTime = true;
    /**
     * Lower-cased ISO 3 code set in onCreate; getAllowedTags switches on it, so it must be set
     * before the tag dialog or the chips read it.
     */
    String language;
    /**
     * The dialog works by index into whichever of these lists getAllowedTags returns, so the order
     * of entries matters.
     */
    List<String> allowedTagsEnglish = Arrays.asList("Baby","Toddler","Event","Social");
    List<String> allowedTagsFrench = Arrays.asList("Bébé","Bambin","Événement","Social");
    /**
     * Display strings taken from the active list; when this is empty, sending falls back to the
     * general tag.
     */
    List<String> selectedTags = new ArrayList<>();

    public static Intent makeIntent(Context context) {
        Intent intent = new Intent(context, ForumAddThreadActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forum_add_thread;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lower-cased because getAllowedTags compares it with "eng" and "fra"; any other code, for
        // example "deu", gets the English tags.
        language = HardwareUtilities.getIso3Language(this).toLowerCase();

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.activity_add_thread_title));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_bright);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Draws chips for the still-empty selection, which also installs the chip terminator and
        // validator on the field.
        updateChips(selectedTags);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (firstTime) {
            editText.requestFocus();
            HardwareUtilities.showKeyboard(activity, editText);
            firstTime = false;
        }
    }

    @OnClick(R.id.activity_toolbar_right_hand_side_container)
    public void onSendClick(final View view) {
        // If validateText rejects the text, only a warning snackbar appears and nothing is sent.
        if (!validateText()) {
            snackbar = Snackbar.make(toolbar, getString(R.string.activity_forum_no_text_written_warning), Snackbar.LENGTH_LONG);
            snackbar.show();
        } else {
            // Read here on the UI thread and captured as final, so the background task posts as
            // the user who was active at click time.
            final String userUuid = getUserDao().getActiveUser().getUserUuid();
            HardwareUtilities.hideKeyboard(context, view);
            showSendingSnackbar();

            getMultipleThreadExecutorService().execute(new RunnableElephant() {
                @Override
                public void run() {
                    try {
                        List<RequestBody> typedFiles = getTypedFiles();
                        // The JSON body carries the text, the tags and the forum-specific language
                        // code, which is a separate lookup from the language used for tag names;
                        // five file slots, indexes 0 to 4, are always passed through
                        // safelyGetTypedFile.
                        ForumTopicDTO newForumThread = getRetrofitClientForUser(userUuid).postNewTopic(
                                RequestBody.create(
                                        MediaType.parse("application/json"), new Gson().toJson(
                                                new NewTopicRequest(editText.getText().toString(),getTags(),HardwareUtilities.getIso3LanguageForum(activity).toLowerCase()))),
                                safelyGetTypedFile(typedFiles, 0),
                                safelyGetTypedFile(typedFiles, 1),
                                safelyGetTypedFile(typedFiles, 2),
                                safelyGetTypedFile(typedFiles, 3),
                                safelyGetTypedFile(typedFiles, 4));
                        LoggingUtilities.LogInfo(newForumThread.toString());
                        trackEvent("Community", "Added thread", "Add thread screen");
                        // Reached only when postNewTopic returned without throwing.
                        finishActivity(newForumThread);
                    } catch (Exception e) {
                        LoggingUtilities.LogError(e);
                        // Any exception from building or posting the request lands here; the
                        // snackbar is shown through the main-thread handler because this code runs
                        // on the executor.
                        snackbar = Snackbar.make(toolbar, getString(R.string.oops_something_went_wrong), Snackbar.LENGTH_LONG);
                        getMainThreadHandler().post(new RunnableApple() {
                            @Override
                            public void run() {
                                snackbar.show();
                            }
                        });
                    }
                }

                // Returns a one-element list holding the localized general tag when nothing was
                // picked, so every topic is sent with at least one tag; otherwise the selectedTags
                // list itself is sent.
                private List<String> getTags() {
                    return selectedTags == null || selectedTags.size()==0 ? Arrays.asList(getString(R.string.forum_tag_general)) : selectedTags;
                }
            });
        }
    }

    /**
     * Turns selected tag strings into positions in the active list so the dialog can pre-check
     * them; for example, "Event" then "Baby" in English gives [2, 0], and a string absent from the
     * list gives -1 from indexOf.
     */
    Integer[] getPositionOfSelectedTags(){
        List<Integer> positions = new ArrayList<>();
        for(String s : selectedTags){
            positions.add(getAllowedTags().indexOf(s));
        }
        return positions.toArray(new Integer[positions.size()]);
    }

    /**
     * Bound to both the selector button and the chip field, so a tap on either opens the same
     * dialog.
     */
    @OnClick({R.id.tag_selector, R.id.tag_chips})
    public void OnTagSelectorButtonClick(){
        new MaterialDialog.Builder(this)
                .title(getString(R.string.forum_select_tags))
                .items(getAllowedTags())
                .itemsCallbackMultiChoice(getPositionOfSelectedTags(), new MaterialDialog.ListCallbackMultiChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                System.out.println(which);
                // The selection is rebuilt from scratch out of the checked indexes each time, so
                // an unchecked tag drops out; the indexes refer to the same list the dialog
                // displayed.
                selectedTags = new ArrayList<>();
                for(Integer i : which){
                    selectedTags.add(getAllowedTags().get(i));
                }
                updateChips(selectedTags);
                return true;
            }
        }).positiveText(getString(R.string.forum_ok)).show();
    }

    /**
     * Replaces every chip with one per tag, using the tag name as both text and data, then sets
     * paste behaviour, a space terminator and a validator that turns leftover typed text into
     * chips.
     */
    protected void updateChips(List<String> tags){
        List<ChipInfo> chipInfoList = new ArrayList<>(tags.size());
        for (String tagName : tags) {
            chipInfoList.add(new ChipInfo(tagName, tagName));
        }
        nachoTextView.setTextWithChips(chipInfoList);
        nachoTextView.setPasteBehavior(0);
        nachoTextView.addChipTerminator(' ', -1);
        nachoTextView.setNachoValidator(new ChipifyingNachoValidator());
    }

    /**
     * Hands this screen's text field to the base activity.
     */
    @Override
    protected EditText getEditText() {
        return editText;
    }

    /**
     * Returns the list field itself, not a copy; French only for "fra", English for every other
     * code.
     */
    private final List<String> getAllowedTags(){
        switch (language){
            case "eng":
                return allowedTagsEnglish;
            case "fra":
                return allowedTagsFrench;
            default:
                return allowedTagsEnglish;
        }
    }
}
