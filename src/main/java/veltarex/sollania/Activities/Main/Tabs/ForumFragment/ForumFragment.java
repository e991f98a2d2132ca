/*
 * Shows the forum tab: threads for the selected tag, a tag selector, swipe-to-refresh and a button
 * that opens the thread composer. Loading runs on a background executor. Topics for the selected
 * tag are fetched and merged into wallItems under a lock on that list. postWallUpdate then takes
 * ReflectionUtils.clone of the list under the same lock on the main thread and gives the result to
 * the adapter. Top tags are fetched separately and handed to a lazily rebuilt ForumTagManager with
 * an all-topics entry first. A loading dialog shows only while a load runs and the tab is visible.
 */
package veltarex.sollania.Activities.Main.Tabs.ForumFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.AbstractClasses.BaseTabFragment;
import veltarex.sollania.AbstractClasses.IntentDecoratorAndReader;
import veltarex.sollania.Activities.Onboarding.SocialConnectActivity;
import veltarex.sollania.DebuggingHelpers.RunnableCitrus;
import veltarex.sollania.DebuggingHelpers.RunnablePlane;
import veltarex.sollania.R;
import veltarex.sollania.Social.Forum.ForumDTO;
import veltarex.sollania.Social.Forum.TagFollowCountDTO;
import veltarex.sollania.Utilities.DialogUtilities;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.ReflectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ForumFragment extends BaseTabFragment {
    /**
     * Localized labels for the no-filter entry; getAllTagsAllowed picks one by forum language, and
     * a selected tag equal to it is sent to the server as null.
     */
    public static final String ALL_TAGS_ALLOWED_EN = "All topics";
    public static final String ALL_TAGS_ALLOWED_FR = "Tous sujets";
    public static final String ALL_TAGS_ALLOWED_PL = "Wszystkie tematy";
    @BindView(R.id.fragment_wall_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.forum_follow_tag_checkbox)
    NinjaCheckbox tagCheckbox;
    @BindView(R.id.forum_follow_tag_container)
    View followTagContainer;
    @BindView(R.id.fragment_reports_share_chart_fab)
    FloatingActionButton floatingActionButton;
    LinearLayoutManager linearLayoutManager;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set to this in onActivityCreated and passed to the adapter from inside postWallUpdate's
     * runnable.
     */
    ForumFragment forumFragment;
    /**
     * Mirrors setMenuVisibility; together with dataIsLoading it decides whether the loading dialog
     * appears.
     */
    boolean fragmentIsVisible;
    MaterialDialog progressDialog;
    /**
     * True only while an updateForumThreads task is running, from its start until its finally
     * block.
     */
    boolean dataIsLoading;
    ForumTagManager forumTagManager;
    /**
     * Locked on itself both by the loader that clears and merges threads and by postWallUpdate
     * that copies it.
     */
    WallItemList wallItems = new WallItemList();
    /**
     * Main-thread snapshot given to the adapter, replaced on every postWallUpdate.
     */
    List<ForumWallItem> deepCopyOfWallContentList = new ArrayList<>();
    ForumAdapter forumAdapter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The manager is dropped on destroy; getForumTagManager() builds a new one lazily on next
        // use.
        forumTagManager = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forum;
    }

    public static ForumFragment newInstance() {
        ForumFragment fragment = new ForumFragment();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        fragmentIsVisible = visible;
        // A load that is already running when the tab becomes visible gets its dialog here,
        // because the loader's own check was skipped while the tab was hidden.
        conditionallyShowLoadingDialog();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        forumFragment = this;
        linearLayoutManager = new LinearLayoutManager(getBaseActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The tag manager is built before the first load, whose task reads the selected tag from
        // it.
        makeNewForumTagManager();

        updateForumThreads();

        updateTags();

        String language = HardwareUtilities.getIso3LanguageForum(parentActivity).toLowerCase();
        if("pol".equals(language)){

        }

        // Posts the current wall, possibly empty, so the adapter is attached before the first
        // fetch returns.
        postWallUpdate();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // The 5-pixel threshold each way keeps small scroll jitter from toggling the
                // button; scrolling down hides it and scrolling up shows it.
                if (dy > 5) {
                    floatingActionButton.hide();
                } else if (dy < -5) {
                    floatingActionButton.show();
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A pull refresh reloads without clearing, so the current items stay while
                        // new ones are merged in.
                        updateForumThreads();
                    }
                }
        );
    }

    /**
     * Rebuilds the manager when onDestroy has dropped it or it was never made.
     */
    public ForumTagManager getForumTagManager() {
        if (forumTagManager == null) {
            makeNewForumTagManager();
        }
        return forumTagManager;
    }

    @OnClick(R.id.fragment_reports_share_chart_fab)
    void onWriteClick() {
        startNewForumThread();
    }

    public void startNewForumThread() {
        // Without an active user, the social connect screen opens instead, with a snackbar message
        // attached to its intent.
        if (getBaseActivity().getUserDao().getActiveUser() == null) {
            Intent socialConnectIntent = SocialConnectActivity.makeIntent(getBaseActivity(), SocialConnectActivity.SocialConnectSituation.EnterFromForum);
            socialConnectIntent = IntentDecoratorAndReader.decorate(socialConnectIntent, IntentDecoratorAndReader.SnackbarMessageToDisplay.UserNeedsToSocialConnectFirst);
            getBaseActivity().startActivity(socialConnectIntent);
        } else {
            // Started through the host activity with request code 111, so the result reaches the
            // activity's onActivityResult.
            getBaseActivity().startActivityForResult(ForumAddThreadActivity.makeIntent(getBaseActivity()), 111);
        }
    }

    protected void makeNewForumTagManager() {
        // Takes the main activity's change container and toolbar title, so getMainActivity must
        // return non-null here.
        forumTagManager = new ForumTagManager(
                getMainActivity().getChangeContainer(),
                getMainActivity().getToolbarTitle(),
                getMainActivity(),
                this);
    }

    public void updateForumThreads() {
        updateForumThreads(false);
    }

    public void updateForumThreads(final boolean removeExistingMessages) {
        getBaseActivity().getMultipleThreadExecutorService().execute(new RunnableCitrus() {
            @Override
            public void run() {
                try {
                    // The flag is set before the first dialog check and cleared once the load
                    // ends, whether it succeeded or not.
                    dataIsLoading = true;
                    conditionallyShowLoadingDialog();
                    String selectedTag = getForumTag();
                    ForumDTO forumDTO = getBaseActivity().getActiveBabyRetrofitClient().getForumTopics(selectedTag, HardwareUtilities.getIso3LanguageForum(getBaseActivity()),40,null);

                    // Clearing and merging share one synchronized block, so postWallUpdate never
                    // copies a list that has been cleared but not yet refilled.
                    synchronized (wallItems) {
                        if (removeExistingMessages) {
                            wallItems.clear();
                        }

                        // A null or empty result merges nothing; with removeExistingMessages true,
                        // the wall is then left empty.
                        if (forumDTO.getForumTopicDTOs() != null && forumDTO.getForumTopicDTOs().size() > 0) {
                            wallItems.refreshThreadList(forumDTO.getForumTopicDTOs());
                        }
                    }

                    // Reached only when the fetch succeeded; a failure leaves the displayed wall
                    // unchanged.
                    postWallUpdate();
                } catch (Exception e) {
                    LoggingUtilities.LogError(e);
                } finally {
                    // Runs after both success and failure; setRefreshing is posted because this
                    // block is still on the executor thread.
                    dataIsLoading = false;
                    safeDismissDialog();
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            }

            private String getForumTag() {
                String tag = getForumTagManager().getSelectedTag().getTag();
                // Maps the all-topics entry to null; for example, with forum language "fra" and
                // "Tous sujets" selected, the request carries no tag.
                return tag.equals(getAllTagsAllowed(parentActivity)) ? null : getForumTagManager().getSelectedTag().getTag();
            }
        });
    }

    /**
     * "fra" gives French and "pol" gives Polish; every other code, including "eng", gives English.
     */
    public static String getAllTagsAllowed(Context context){
        String language = HardwareUtilities.getIso3LanguageForum(context);
        switch (language){
            case "fra":
                return ALL_TAGS_ALLOWED_FR;
            case "pol":
                return ALL_TAGS_ALLOWED_PL;
            default:
            case "eng":
                return ALL_TAGS_ALLOWED_EN;
        }
    }

    protected void updateTags() {
        getBaseActivity().getMultipleThreadExecutorService().execute(new RunnableCitrus() {
            @Override
            public void run() {
                try  {
                    List<TagFollowCountDTO> tagFollowCountDTOs = getBaseActivity().getActiveBabyRetrofitClient().getTopTags(HardwareUtilities.getIso3LanguageForum(parentActivity));
                    // The all-topics entry goes in at index 0 with a count of -1, so the manager
                    // always lists it first.
                    tagFollowCountDTOs.add(0, new TagFollowCountDTO(getAllTagsAllowed(parentActivity), -1));
                    getForumTagManager().setTagFollowCountDTOS(tagFollowCountDTOs);
                } catch (Exception e) {
                    // Failures are only logged, and the manager keeps whatever tags it already
                    // had.
                    LoggingUtilities.LogError(e);
                }
            }
        });
    }

    protected void safeDismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void conditionallyShowLoadingDialog() {
        // The dialog appears only while a load runs and the tab is visible; any dialog held in
        // progressDialog is dismissed before a new one replaces it.
        if (dataIsLoading && fragmentIsVisible) {
            getBaseActivity().getMainThreadHandler().post(new RunnablePlane() {
                @Override
                public void run() {
                    try {
                        safeDismissDialog();
                        progressDialog = DialogUtilities.makeIndeterminateProgressDialog(getString(R.string.forum_loader_text), getBaseActivity(), true);
                    } catch (Exception e) {
                        // Failures while building the dialog are logged at info level and the load
                        // carries on.
                        LoggingUtilities.LogInfo(e);
                    }
                }
            });
        }
    }

    public void postWallUpdate() {
        // On the main thread it copies the list under the lock and creates the adapter only once,
        // from the first copy; a second post then attaches the adapter or swaps in the new copy.
        parentActivity.getMainThreadHandler().post(new RunnablePlane() {
            @Override
            public void run() {
                parentActivity.addTrackedEventToLog("postWallUpdate() in ForumFragment");
                synchronized (wallItems) {
                    deepCopyOfWallContentList = ReflectionUtils.clone(wallItems);
                }

                if (forumAdapter == null) {
                    forumAdapter = new ForumAdapter(deepCopyOfWallContentList, forumFragment);
                }

                // When getMainActivity returns null, the adapter is neither attached nor
                // refreshed, though the new snapshot is still stored.
                if (getMainActivity() == null) {
                    return;
                }

                getMainActivity().getMainThreadHandler().post(new RunnableCitrus() {
                    @Override
                    public void run() {
                        try {
                            // The first run attaches an adapter that already holds the snapshot;
                            // later runs give it the new snapshot and redraw every row.
                            if (recyclerView.getAdapter() == null) {
                                recyclerView.setAdapter(forumAdapter);
                            } else {
                                forumAdapter.setWallItems(deepCopyOfWallContentList);
                                forumAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            LoggingUtilities.LogError(e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns the shared list itself, which this class locks on whenever it reads or writes it.
     */
    public WallItemList getWallItems() {
        return wallItems;
    }

    public void refreshUi() {
        postWallUpdate();
    }

    public NinjaCheckbox getTagCheckbox() {
        return tagCheckbox;
    }

    public View getFollowTagContainer() {
        return followTagContainer;
    }
}
