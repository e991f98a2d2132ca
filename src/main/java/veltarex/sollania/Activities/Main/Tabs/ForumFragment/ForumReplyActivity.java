/*
 * Lets the user type a reply to one forum topic and send it off the main thread. The topic arrives
 * as a serializable extra put by makeIntent. The send button checks the text first, then passes
 * the reply, the topic id and the active user's uuid to the inherited replyToPost on the executor.
 * It then tracks the event and finishes with the topic the call returns, while any failure is
 * logged and shown in a snackbar posted to the main thread.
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

import veltarex.sollania.DebuggingHelpers.RunnableApple;
import veltarex.sollania.DebuggingHelpers.RunnableElephant;
import veltarex.sollania.R;
import veltarex.sollania.Social.Forum.ForumTopicDTO;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;

/**
 * Writes a reply, with up to five pictures, to a topic of the forum wall; the topic returned by
 * the server goes back to the wall.
 */
public class ForumReplyActivity extends BaseForumActivity {

    @BindView(R.id.activity_forum_reply_edit_text)
    EditText editText;

    /**
     * Read in onCreate from the extra; onSendClick takes its topic id.
     */
    private ForumTopicDTO forumTopicDTO;
    /**
     * A new instance starts true, so a recreated activity opens the keyboard again.
     */
    private boolean firstTime = true;

    public static Intent makeIntent(Context context, ForumTopicDTO forumTopicDTO) {
        Intent intent = new Intent(context, ForumReplyActivity.class);
        // The same key is read back in onCreate with the same cast.
        intent.putExtra(FORUM_TOPIC_DTO_INTENT_KEY, forumTopicDTO);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forum_reply;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        forumTopicDTO = (ForumTopicDTO) getIntent().getSerializableExtra(FORUM_TOPIC_DTO_INTENT_KEY);

        getSupportActionBar().setTitle(getString(R.string.activity_forum_reply_title));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_bright);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the first resume opens the keyboard, so coming back from the picture picker does not.
        if (firstTime) {
            HardwareUtilities.showKeyboard(activity, editText);
            firstTime = false;
        }
    }

    @OnClick(R.id.activity_toolbar_right_hand_side_container)
    void onSendClick(View view) {
        // When validation fails nothing is sent; only a warning appears under the toolbar.
        if (!validateText()) {
            snackbar = Snackbar.make(toolbar, getString(R.string.activity_forum_no_text_written_warning), Snackbar.LENGTH_LONG);
            snackbar.show();
        } else {
            // The uuid and the text are captured here on the main thread, so the background task
            // never reads the view.
            final String userUuid = getUserDao().getActiveUser().getUserUuid();
            final String replyText = editText.getText().toString();
            HardwareUtilities.hideKeyboard(context, view);
            // The keyboard is hidden and the sending notice shown before the work is queued.
            showSendingSnackbar();

            getMultipleThreadExecutorService().execute(new RunnableElephant() {
                @Override
                public void run() {
                    try {
                        // On success the tracking and finishActivity calls run on the executor
                        // thread, right after the reply call.
                        ForumTopicDTO repliedTopic = replyToPost(replyText, forumTopicDTO.getTopicId(), userUuid);
                        trackEvent("Community", "Replied to thread", "Reply screen");
                        finishActivity(repliedTopic);
                    } catch (Exception e) {
                        LoggingUtilities.LogError(e);
                        // The snackbar is built on the worker thread, but it is shown through the
                        // main thread handler.
                        snackbar = Snackbar.make(toolbar, getString(R.string.oops_something_went_wrong), Snackbar.LENGTH_LONG);
                        getMainThreadHandler().post(new RunnableApple() {
                            @Override
                            public void run() {
                                snackbar.show();
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    protected EditText getEditText() {
        return editText;
    }
}
