/*
 * Shows a forum topic's posts in a RecyclerView: position 0 is inflated from the main-post layout
 * with author, date and a follow checkbox, and every later position uses the regular-post layout,
 * where the author's name is printed in bold before the message. Each view holder wires its own
 * like, reply and follow clicks. Like and follow change the DTO state and the row's views at once,
 * then send the change to the server on the activity's executor. Reply and like first check for an
 * active user and open the social-connect screen if there is none.
 */
package veltarex.sollania.Activities.Main.Tabs.ForumFragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import veltarex.sollania.AbstractClasses.IntentDecoratorAndReader;
import veltarex.sollania.Activities.Onboarding.SocialConnectActivity;
import veltarex.sollania.DebuggingHelpers.RunnableElephant;
import veltarex.sollania.R;
import veltarex.sollania.Social.Forum.ForumPostDTO;
import veltarex.sollania.Social.Forum.ForumTopicDTO;
import veltarex.sollania.User.SollaNiaUser;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.ViewUtilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SingleThreadPostAdapter extends RecyclerView.Adapter<SingleThreadPostAdapter.ForumViewHolder> {
    private ForumSingleThreadActivity activity;
    private final View.OnClickListener onClickListener;
    private List<ForumPostDTO> postDTOs;
    private final int topicId;
    /**
     * Starts from the topic DTO and is rewritten by the follow checkbox listener; binding the
     * first post reads it back, so a recycled first-post row shows the latest follow state.
     */
    private boolean topicFollowed;
    private final ForumTopicDTO forumTopicDTO;
    /**
     * Day and full month name in the default locale, used only for the first post's date.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM");
    /**
     * View type values returned by getItemViewType and passed on to the holder, which looks up the
     * extra first-post views and follow listener only for TYPE_FIRST_POST.
     */
    public static final int TYPE_REGULAR_POST = 1;
    public static final int TYPE_FIRST_POST = 10;
    /**
     * Tint for the follow checkbox, built in the constructor because it needs the activity's
     * resources.
     */
    final ColorStateList colorStateList;
    /**
     * Both counts are zero, so adapter positions equal indices into postDTOs; getItemCount and
     * getPositionInAdapter add or subtract them.
     */
    private static final int HEADER_COUNT = 0;
    private static final int FOOTER_COUNT = 0;

    public SingleThreadPostAdapter(ForumTopicDTO forumTopicDTO, final ForumSingleThreadActivity activity) {
        this.postDTOs = forumTopicDTO.getPosts();
        this.activity = activity;

        urlFactory = new ForumPictureUrlFactory();
        // One shared listener that only calls activity.clearFocus(); it is attached to passive
        // parts of each row.
        this.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.clearFocus();
            }
        };
        topicId = forumTopicDTO.getTopicId();
        topicFollowed = forumTopicDTO.isTopicFollowed();
        this.forumTopicDTO = forumTopicDTO;

        // The negative attribute matches when state_checked is absent, so unchecked maps to
        // GreyLight and checked to primary; the two arrays must stay in the same order.
        int[][] colorArrays = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        };
        int[] colorsArray = new int[]{
                activity.getResources().getColor(R.color.GreyLight),
                activity.getResources().getColor(R.color.primary)
        };
        colorStateList = new ColorStateList(colorArrays, colorsArray);
    }

    /**
     * Has a side effect despite its name: with no active user it starts SocialConnectActivity,
     * carrying a snackbar message, and returns true, so callers just return.
     */
    private boolean isUserNonExistent() {
        SollaNiaUser user = activity.getUserDao().getActiveUser();
        if(user == null) {
            Intent startIntent = SocialConnectActivity.makeIntent(activity, SocialConnectActivity.SocialConnectSituation.EnterFromForum);
            startIntent = IntentDecoratorAndReader.decorate(startIntent, IntentDecoratorAndReader.SnackbarMessageToDisplay.UserNeedsToSocialConnectFirst);
            activity.startActivity(startIntent);
            return true;
        } else {
            return false;
        }
    }


    private final ForumPictureUrlFactory urlFactory;



    /**
     * For a regular post, authorName, postDate, followText and followButtonContainer stay null;
     * only first-post code may touch them.
     */
    public class ForumViewHolder extends RecyclerView.ViewHolder {

        public TextView postTextContent;
        public TextView likeText;
        public ImageView authorPicture;
        public ImageView likeIcon;
        public NinjaCheckbox checkBox;
        public View rootContainer;
        public View likeButtonContainer;
        public View replyButtonContainer;
        public View actionButtonContainer;
        public TextView authorName;
        public TextView postDate;
        public TextView followText;
        public View followButtonContainer;
        public RecyclerView pictureRecyclerview;

        public ForumViewHolder(View view, int postType) {
            super(view);
            assignFields(view, postType);
            setLikeClickListener();
            setReplyButtonClickListener();
            // These views get no null check, so every id used in assignFields outside the type
            // check must exist in both row layouts.
            setKeyboardDismissClickListener(rootContainer, authorPicture, postTextContent, pictureRecyclerview, actionButtonContainer);

            if (postType == TYPE_FIRST_POST) {
                setCheckboxClickListener();
                // This runs after setCheckboxClickListener, so the checkbox's own click listener
                // becomes the focus-clearing one; toggling is left to followButtonContainer.
                setKeyboardDismissClickListener(checkBox);
            }
        }

        /**
         * Returns RecyclerView.NO_POSITION (-1) for a holder not currently bound, so callers must
         * check getAdapterPosition first.
         */
        private int getPositionInAdapter() {
            return getAdapterPosition() - HEADER_COUNT;
        }

        protected void assignFields(View view, int postType) {
            rootContainer = view.findViewById(R.id.root_container);
            likeButtonContainer = view.findViewById(R.id.like_container);
            replyButtonContainer = view.findViewById(R.id.reply_button_container);
            actionButtonContainer = view.findViewById(R.id.action_button_container);
            authorPicture = (ImageView) view.findViewById(R.id.author_picture);
            likeIcon = (ImageView) view.findViewById(R.id.forum_single_thread_topic_like_button);
            pictureRecyclerview = (RecyclerView) view.findViewById(R.id.picture_recyclerview);
            likeText = (TextView) view.findViewById(R.id.forum_single_thread_topic_like_textview);
            postTextContent = (TextView) view.findViewById(R.id.forum_post_text_content);
            checkBox = (NinjaCheckbox) view.findViewById(R.id.checkbox_follow_thread);
            if (postType == TYPE_FIRST_POST) {
                authorName = (TextView) view.findViewById(R.id.forum_single_thread_topic_author);
                postDate = (TextView) view.findViewById(R.id.forum_single_thread_date);
                followText = (TextView) view.findViewById(R.id.checkbox_follow_thread_text);
                followButtonContainer = view.findViewById(R.id.checkbox_follow_thread_container);
            }
        }

        private void setKeyboardDismissClickListener(View... views){
            for(View view : views) {
                view.setOnClickListener(onClickListener);
            }
        }

        protected void setReplyButtonClickListener() {
            replyButtonContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if(isUserNonExistent()) {
                        return;
                    } else {
                        activity.focusOnReplyAndShowKeyboard();
                    }
                }
            });
        }

        /**
         * A click on the container flips the checked state, and that change drives
         * onCheckedChanged below.
         */
        protected void setCheckboxClickListener() {
            checkBox.setClickable(false);
            checkBox.setFocusable(false);
            checkBox.setSupportButtonTintList(colorStateList);
            View.OnClickListener clickListner = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            };
            followButtonContainer.setOnClickListener(clickListner);
            checkBox.setOnClickListener(clickListner);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
                    // The server call runs off the main thread. Without an active user it opens
                    // social connect; otherwise it subscribes or unsubscribes according to the
                    // checkbox's state when the task runs, then updates the topic DTO. Any
                    // exception is logged and a generic error snackbar shown.
                    activity.getMultipleThreadExecutorService().execute(new RunnableElephant() {
                        @Override
                        public void run() {
                            try {
                                SollaNiaUser activeUser = activity.getActiveUser();
                                if (activeUser == null) {
                                    Intent startIntent = SocialConnectActivity.makeIntent(activity, SocialConnectActivity.SocialConnectSituation.EnterFromForum);
                                    startIntent = IntentDecoratorAndReader.decorate(startIntent, IntentDecoratorAndReader.SnackbarMessageToDisplay.UserNeedsToSocialConnectFirst);
                                    activity.startActivity(startIntent);
                                } else {
                                    if (checkBox.isChecked()) {
                                        activity.getRetrofitClientForUser(activeUser.getUserUuid()).subscribeToTopic(topicId, new Object());
                                        activity.trackEvent("Forum", "Topic suscribed", "Topic ID: " + topicId);
                                        activity.showSnackbarOnMainThread("Subscription successful!");
                                        forumTopicDTO.setTopicFollowed(true);
                                    } else {
                                        activity.getRetrofitClientForUser(activeUser.getUserUuid()).unsubscribeFromTopic(topicId);
                                        activity.trackEvent("Forum", "Topic unsuscribed", "Topic ID: " + topicId);
                                        activity.showSnackbarOnMainThread("Subscription cancelled!");
                                        forumTopicDTO.setTopicFollowed(false);
                                    }
                                }
                            } catch (Exception e) {
                                LoggingUtilities.LogError(e);
                                activity.showGenericSnackbarError();
                            }
                        }
                    });
                    // Colour and topicFollowed change at once on the main thread, whatever the
                    // server call later returns.
                    if(isChecked) {
                        followText.setTextColor(activity.getResources().getColor(R.color.primary));
                    } else {
                        followText.setTextColor(activity.getResources().getColor(R.color.GreyLight));
                    }
                    topicFollowed = isChecked;
                }
            });
        }

        protected void setLikeClickListener() {
            likeButtonContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if(isUserNonExistent() || getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }

                    // The position is read at tap time so a recycled holder acts on the post it
                    // currently shows; a row being laid out or removed has none, and the tap is
                    // ignored.
                    final ForumPostDTO postDTO = postDTOs.get(getPositionInAdapter());
                    // The new like state after this tap, captured as final so the background task
                    // can send it.
                    final boolean liked;
                    // Example: a post with 3 likes, not liked yet, goes to 4 with a filled icon
                    // and coral "4"; a second tap brings it back to 3 in dark grey.
                    if (postDTO.isLikedByThisUser()) {
                        postDTO.setNumberOfLikes(postDTO.getNumberOfLikes() - 1);
                        deactivateLikeIcon(likeIcon);
                        deactiveTopicLikeTextView(likeText, getPositionInAdapter(), postDTO);
                        liked = false;
                    } else {
                        postDTO.setNumberOfLikes(postDTO.getNumberOfLikes() + 1);
                        activateLikeIcon(likeIcon);
                        activateTopicLikeTextView(likeText, postDTO);
                        liked = true;
                    }
                    // The sync failing is only logged; the local count and liked flag are not
                    // rolled back.
                    activity.getMultipleThreadExecutorService().execute(new RunnableElephant() {
                        @Override
                        public void run() {
                            try {
                                ForumLike forumLike = new ForumLike(
                                        postDTO.getPostId(),
                                        activity.getUserDao().getActiveUser().getUserUuid()
                                );
                                forumLike.setUserLikesThisPost(liked);
                                ForumInteractionService.syncUpLike(activity, forumLike);
                            } catch (Exception e) {
                                LoggingUtilities.LogError(e);
                            }
                        }
                    });

                    // The flag is flipped after the task is queued, but the task sends liked
                    // rather than this flag, so the order does not change what is synced.
                    postDTO.setLikedByThisUser(!postDTO.isLikedByThisUser());
                    LoggingUtilities.DiscreteLog("Clicked like eh");
                }
            });
        }
    }

    /**
     * The liked state always shows the count in coral.
     */
    protected void activateTopicLikeTextView(TextView wallCardLikeTextview, ForumPostDTO postDTO) {
        wallCardLikeTextview.setVisibility(View.VISIBLE);
        wallCardLikeTextview.setText(String.valueOf(postDTO.getNumberOfLikes()));
        wallCardLikeTextview.setTextColor(activity.getResources().getColor(R.color.coral));
    }

    /**
     * In the unliked state a count of zero shows as empty text, e.g. unliking a post with 1 like
     * leaves the label blank.
     */
    protected void deactiveTopicLikeTextView(TextView wallCardLikeTextview, int position, ForumPostDTO postDTO) {
        wallCardLikeTextview.setVisibility(View.VISIBLE);
        wallCardLikeTextview.setTextColor(activity.getResources().getColor(R.color.GreyDark));
        String likes = String.valueOf(postDTO.getNumberOfLikes());
        if ("0".equals(likes)) {
            likes = "";
        }
        wallCardLikeTextview.setText(likes);
    }

    protected void activateLikeIcon(ImageView likeIcon) {
        likeIcon.setImageResource(R.drawable.ic_favorite_checked);
    }

    protected void deactivateLikeIcon(ImageView likeIcon) {
        likeIcon.setImageResource(R.drawable.ic_favorite);
    }

    @Override
    public void onBindViewHolder(ForumViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        // Indexes postDTOs directly, which is right only while HEADER_COUNT is zero.
        ForumPostDTO post = postDTOs.get(position);
        ViewUtilities.assignRoundForumPicture(post.getUserPictureUrl(), activity, viewHolder.authorPicture);
        if(viewType == TYPE_REGULAR_POST) {
            //Turn author name bold
            viewHolder.postTextContent.setText(Html.fromHtml("<b>" + post.getUserDisplayName() + "</b>" + "  " + post.getMessage()));
            if(post.getPictures() == null || post.getPictures().size() == 0) {
                viewHolder.pictureRecyclerview.setVisibility(View.GONE);
            } else {
                viewHolder.pictureRecyclerview.setVisibility(View.VISIBLE);
            }
        }
        if(viewType == TYPE_FIRST_POST) {
            // Index 0 is the same post as position here, because TYPE_FIRST_POST is only returned
            // for position 0.
            int firstPostIndex = 0;
            viewHolder.postDate.setText(sdf.format(new Date(postDTOs.get(firstPostIndex).getPostTime())));
            viewHolder.postTextContent.setText(post.getMessage());
            viewHolder.authorName.setText(post.getUserDisplayName());
            // Restores the checkbox from topicFollowed rather than the DTO, so a toggle made
            // earlier on this screen survives rebinding.
            viewHolder.checkBox.setChecked(topicFollowed, true);
        }

        // Both branches set icon, text and colour, so a recycled holder never keeps the previous
        // post's like state.
        if (post.isLikedByThisUser()) {
            activateLikeIcon(viewHolder.likeIcon);
            activateTopicLikeTextView(viewHolder.likeText, post);
        } else {
            deactivateLikeIcon(viewHolder.likeIcon);
            deactiveTopicLikeTextView(viewHolder.likeText, position, post);
        }
        // The picture visibility set for regular posts above is set again here for both types. A
        // holder bound for the first time creates its picture adapter, while a recycled one reuses
        // it through refreshPictures.
        if(post.getPictures() != null && post.getPictures().size() > 0) {
            viewHolder.pictureRecyclerview.setVisibility(View.VISIBLE);
            if(viewHolder.pictureRecyclerview.getAdapter() == null) {
                viewHolder.pictureRecyclerview.setLayoutManager(new LinearLayoutManager(activity));
                viewHolder.pictureRecyclerview.setAdapter(new PostPictureListAdapter(post.getPictures(), activity));
            } else {
                ((PostPictureListAdapter) viewHolder.pictureRecyclerview.getAdapter()).refreshPictures(post.getPictures());
            }
        } else {
            viewHolder.pictureRecyclerview.setVisibility(View.GONE);
        }
    }

    @Override
    public ForumViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // getItemViewType only returns the two handled types; any other value would leave view
        // null.
        View view = null;
        if (viewType == TYPE_REGULAR_POST) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_single_thread_screen_regular_post, viewGroup, false);
        } else if (viewType == TYPE_FIRST_POST) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_single_thread_screen_main_post, viewGroup, false);
        }
        return new ForumViewHolder(view, viewType);
    }

    @Override
    public int getItemCount() {
        // A topic without a post list gives an empty adapter instead of throwing.
        if (postDTOs == null) {
            return 0;
        } else {
            return postDTOs.size() + HEADER_COUNT + FOOTER_COUNT;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 posts, position 0 is the main post and positions 1 to 4 are regular
        // posts.
        if (position == 0) {
            return TYPE_FIRST_POST;
        } else {
            return TYPE_REGULAR_POST;
        }
    }
}
