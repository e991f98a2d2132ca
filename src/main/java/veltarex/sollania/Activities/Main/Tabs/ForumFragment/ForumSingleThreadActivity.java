/*
 * Shows one forum topic as a list of posts and sends the user's reply from the field below it. The
 * topic arrives serialized in the intent built by makeIntent, and onCreate reads it back.
 * showTopic then puts a new SingleThreadPostAdapter on the list. A send reads the reply text and
 * the active user on the main thread and posts the reply on a background executor. It then returns
 * to the main thread to clear the field and the attached pictures, show the topic the server
 * returned and scroll to its last post. forumTopicDTO holds the topic last shown, and
 * onBackPressed passes it to finishActivity.
 */
package veltarex.sollania.Activities.Main.Tabs.ForumFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import veltarex.sollania.DebuggingHelpers.RunnableElephant;
import veltarex.sollania.DebuggingHelpers.RunnablePencil;
import veltarex.sollania.R;
import veltarex.sollania.Social.Forum.ForumTopicDTO;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;

/**
 * Shows a forum topic with all of its replies, and lets the user reply below them. Leaving the
 * screen hands the topic, with the likes, follow state and replies changed here, back to the wall.
 */
public class ForumSingleThreadActivity extends BaseForumActivity {

    /**
     * Set by ForumSingleThreadActivity_ViewBinding from the layout view with this id, and set back
     * to null by its unbind.
     */
    @BindView(R.id.activity_forum_single_thread_posts_recycler_view)
    RecyclerView postsRecyclerView;
    @BindView(R.id.activity_forum_single_thread_reply_edit_text)
    EditText replyEditText;

    /**
     * The topic on screen. Each successful reply replaces it, so a back press hands over the
     * newest replies.
     */
    private ForumTopicDTO forumTopicDTO;

    /**
     * Stores the topic under the same key onCreate reads, so the topic must be Serializable.
     */
    public static Intent makeIntent(Context context, ForumTopicDTO forumTopicDTO) {
        Intent intent = new Intent(context, ForumSingleThreadActivity.class);
        intent.putExtra(FORUM_TOPIC_DTO_INTENT_KEY, forumTopicDTO);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forum_single_thread;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast assumes the intent came from makeIntent. Without the extra this is null, and
        // the title line below throws.
        forumTopicDTO = (ForumTopicDTO) getIntent().getSerializableExtra(FORUM_TOPIC_DTO_INTENT_KEY);

        getSupportActionBar().setTitle(forumTopicDTO.getUserDisplayName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        postsRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Goes through showTopic so the field and the adapter are always set together.
        showTopic(forumTopicDTO);
    }

    private void showTopic(ForumTopicDTO topic) {
        forumTopicDTO = topic;
        // A new adapter is made for each topic instead of updating the old one. The list starts
        // over, which is why the reply path scrolls afterwards.
        postsRecyclerView.setAdapter(new SingleThreadPostAdapter(topic, this));
    }

    @OnClick(R.id.activity_forum_single_thread_send_button)
    void onSendClick(View view) {
        // validateText belongs to the base class. When it fails, nothing is sent and a long
        // snackbar on the toolbar explains why.
        if (!validateText()) {
            snackbar = Snackbar.make(toolbar, getString(R.string.activity_forum_no_text_written_warning), Snackbar.LENGTH_LONG);
            snackbar.show();
        } else {
            // The user and the text are read here on the main thread and captured as finals, so
            // the background task never reads the EditText.
            final String userUuid = getUserDao().getActiveUser().getUserUuid();
            final String replyText = replyEditText.getText().toString();
            clearFocus();
            // The sending snackbar is kept in snackbar and dismissed first thing in the success
            // step on the main thread.
            showSendingSnackbar();

            getMultipleThreadExecutorService().execute(new RunnableElephant() {
                @Override
                public void run() {
                    try {
                        // A blocking call on the executor thread. The topic it returns replaces
                        // the one on screen.
                        final ForumTopicDTO repliedTopic = replyToPost(replyText, forumTopicDTO.getTopicId(), userUuid);
                        trackEvent("Community", "Replied to thread", "Single thread screen");
                        // Views may only be changed on the main thread, so all UI changes after a
                        // success are posted there together.
                        getMainThreadHandler().post(new RunnablePencil() {
                            @Override
                            public void run() {
                                snackbar.dismiss();
                                replyEditText.setText("");
                                // The attached pictures are cleared and the picture adapter is
                                // told, so the next reply starts with none.
                                picturesAttachedToPost.clear();
                                pictureAdapter.setUriList(picturesAttachedToPost);
                                showTopic(repliedTopic);
                                // Scrolls to the index of the last post: a topic with 5 posts
                                // scrolls to position 4.
                                postsRecyclerView.scrollToPosition(repliedTopic.getPosts().size() - 1);
                            }
                        });
                    } catch (Exception e) {
                        // Any failure in the request or in tracking ends here. The field keeps its
                        // text, so the user can send again.
                        LoggingUtilities.LogError(e);
                        showGenericSnackbarError();
                    }
                }
            });
        }
    }

    /**
     * Takes the focus off the reply field and hides the keyboard.
     */
    public void clearFocus() {
        replyEditText.clearFocus();
        HardwareUtilities.hideKeyboard(context, replyEditText);
    }

    public void focusOnReplyAndShowKeyboard() {
        HardwareUtilities.showKeyboard(activity, replyEditText);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour. finishActivity comes from the base class.
        finishActivity(forumTopicDTO);
    }

    @Override
    protected EditText getEditText() {
        // Hands the reply field to the base class, which works on it through this method.
        return replyEditText;
    }
}
