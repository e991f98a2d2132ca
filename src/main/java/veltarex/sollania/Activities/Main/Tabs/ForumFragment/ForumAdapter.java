/*
 * Feeds a RecyclerView with forum wall items, turning each ForumTopicDTO into a thread card and
 * each ForumIntroCard into an intro card. getItemViewType maps the item's class to a view type,
 * onCreateViewHolder inflates the matching layout and the holder attaches its click listeners
 * once, and onBindViewHolder fills thread cards from the topic's posts. The adapter and its
 * holders share the wallItems list, the owning activity and the fragment, so setWallItems changes
 * what both rendering and click handling read. Post 0 of a topic supplies the title, like state
 * and picture, and the last post supplies the date and the reply preview.
 */
package veltarex.sollania.Activities.Main.Tabs.ForumFragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hootsuite.nachos.NachoTextView;
import com.hootsuite.nachos.chip.ChipInfo;
import com.hootsuite.nachos.validator.ChipifyingNachoValidator;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.AbstractClasses.IntentDecoratorAndReader;
import veltarex.sollania.Activities.Onboarding.SocialConnectActivity;
import veltarex.sollania.DebuggingHelpers.RunnableElephant;
import veltarex.sollania.R;
import veltarex.sollania.Social.Forum.ForumPictureDTO;
import veltarex.sollania.Social.Forum.ForumPostDTO;
import veltarex.sollania.Social.Forum.ForumTagDTO;
import veltarex.sollania.Social.Forum.ForumTopicDTO;
import veltarex.sollania.User.SollaNiaUser;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.ViewUtilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ForumAdapter extends RecyclerView.Adapter<ForumAdapter.ForumViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder,
     * onBindViewHolder and the holder constructor.
     */
    public static final int TYPE_THREAD = 1;
    public static final int TYPE_INTRO = 50;

    /**
     * Held by reference, so outside changes to the list show up on the next bind or click.
     */
    private List<ForumWallItem> wallItems;
    private BaseActivity baseActivity;
    private final ForumFragment forumFragment;
    private final ForumPictureUrlFactory urlFactory;

    /**
     * Card picture width in pixels: the device width minus both lateral margins, each counted
     * twice. It stays 0 if the fragment had no activity at construction.
     */
    private int pictureWidth;

    /**
     * Day and full month name in the default locale, so a post on 5 March shows as "05 March".
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM");

    public ForumAdapter(List<ForumWallItem> wallItems, ForumFragment forumFragment) {
        this.wallItems = wallItems;
        this.baseActivity = forumFragment.getMainActivity();
        this.forumFragment = forumFragment;
        urlFactory = new ForumPictureUrlFactory();

        if (baseActivity != null) {
            // getDimension returns pixels. For example, a content margin of 16 and a card margin
            // of 8 subtract 32 + 16 = 48, so a 1080-pixel-wide device gives 1032.
            final float lateralEnamelCardMargin = baseActivity.getResources().getDimension(R.dimen.forum_card_content_lateral_margin) * 2;
            final float lateralMainCardMargin = baseActivity.getResources().getDimension(R.dimen.forum_card_lateral_margin) * 2;
            final float widthToSubtract = lateralEnamelCardMargin + lateralMainCardMargin;

            pictureWidth = baseActivity.getDeviceWidth() - (int) widthToSubtract;
        }
    }

    /**
     * Only the reference is swapped. No notify call is made here, so the caller must tell the
     * RecyclerView that the data changed.
     */
    public void setWallItems(List<ForumWallItem> wallItems) {
        this.wallItems = wallItems;
    }

    /**
     * Used by the reply, like and open-thread handlers when no active user exists. The intent is
     * decorated so the next screen shows the message that the user must connect first.
     */
    protected void startSocialConnectActivity() {
        SocialConnectActivity.SocialConnectSituation situation = SocialConnectActivity.SocialConnectSituation.EnterFromForum;
        Intent intent = SocialConnectActivity.makeIntent(baseActivity, situation);
        intent = IntentDecoratorAndReader.decorate(intent, IntentDecoratorAndReader.SnackbarMessageToDisplay.UserNeedsToSocialConnectFirst);

        baseActivity.startActivity(intent);
    }

    /**
     * The liked state shows the opening post's count in coral. Unlike the inactive version, it
     * shows the count even when it is zero.
     */
    protected void activateTopicLikeTextView(TextView wallCardLikeTextview, ForumTopicDTO forumTopicDTO) {
        wallCardLikeTextview.setText(String.valueOf(forumTopicDTO.getPosts().get(0).getNumberOfLikes()));
        wallCardLikeTextview.setTextColor(baseActivity.getResources().getColor(R.color.coral));
    }

    /**
     * A zero count becomes an empty string, so an unliked post with no likes shows only the icon.
     */
    protected void deactiveTopicLikeTextView(TextView wallCardLikeTextview, ForumTopicDTO forumTopicDTO) {
        String s = String.valueOf(forumTopicDTO.getPosts().get(0).getNumberOfLikes());
        if ("0".equals(s)) {
            s = "";
        }
        wallCardLikeTextview.setText(s);
        wallCardLikeTextview.setTextColor(baseActivity.getResources().getColor(R.color.GreyDark));
    }

    protected void activateLikeIcon(ImageView likeIcon) {
        likeIcon.setImageResource(R.drawable.ic_favorite_checked);
    }

    protected void deactivateLikeIcon(ImageView likeIcon) {
        likeIcon.setImageResource(R.drawable.ic_favorite);
    }

    @Override
    public void onBindViewHolder(ForumViewHolder holder, int position) {
        // Intro cards have fixed content and need no binding.
        final int type = getItemViewType(position);
        if (type == TYPE_INTRO) {
            return;
        } else if (type == TYPE_THREAD) {
            bindThreadCard(holder, position);
        }
    }

    @SuppressLint("StringFormatMatches")
    private void bindThreadCard(final ForumViewHolder holder, int position) {
        // The cast relies on getItemViewType having returned TYPE_THREAD for this position.
        ForumTopicDTO forumTopicDTO = (ForumTopicDTO) wallItems.get(position);

        holder.authorName.setText(forumTopicDTO.getUserDisplayName());
        // The opening post's message serves as the thread title. This and the later get(0) calls
        // expect at least one post.
        holder.threadTitle.setText(forumTopicDTO.getPosts().get(0).getMessage());

        // The date shown is the latest post's; a topic with three posts uses index 2.
        final int lastPostIndex = forumTopicDTO.getPosts().size() - 1;
        final Date date = new Date(forumTopicDTO.getPosts().get(lastPostIndex).getPostTime());

        holder.dateTextView.setText(sdf.format(date));

        ViewUtilities.assignRoundBabyPictureWithPicassoNoResizing(forumTopicDTO.getUserPictureUrl(), baseActivity, holder.threadAuthorImage);

        setNachoTagViewParameters(holder.tagChips, forumTopicDTO.getTags());

        // With only the opening post there is no reply to preview, so the whole reply area is
        // hidden.
        if ((forumTopicDTO.getPosts() == null) || (forumTopicDTO.getPosts().size() <= 1)) {
            holder.replyContainer.setVisibility(View.GONE);
        } else {
            holder.replyContainer.setVisibility(View.VISIBLE);

            // With exactly one reply, the preview shows it and the "more replies" line is hidden.
            if (forumTopicDTO.getPosts().size() == 2) {
                holder.moreRepliesTextView.setVisibility(View.GONE);
            } else {
                holder.moreRepliesTextView.setVisibility(View.VISIBLE);
                final String moreReplies = baseActivity.getString(R.string.forum_show_more_replies);
                // The format argument is the reply count without the opening post, so four posts
                // give 3.
                final String formattedRepliesText = String.format(moreReplies, forumTopicDTO.getPosts().size() - 1);
                holder.moreRepliesTextView.setText(formattedRepliesText);
            }
            holder.lastReplyContentText.setText(forumTopicDTO.getPosts().get(forumTopicDTO.getPosts().size() - 1).getMessage());
            holder.lastReplyAuthorName.setText(forumTopicDTO.getPosts().get(forumTopicDTO.getPosts().size() - 1).getUserDisplayName());

            ViewUtilities.assignRoundBabyPictureWithPicassoNoResizing(forumTopicDTO.getPosts().get(forumTopicDTO.getPosts().size() - 1).getUserPictureUrl(), baseActivity, holder.lastReplyAuthorImage);
        }

        // Both branches set the icon and the counter because recycled holders may still show
        // another topic's like state.
        if (forumTopicDTO.getPosts().get(0).isLikedByThisUser()) {
            activateLikeIcon(holder.likeIcon);
            activateTopicLikeTextView(holder.wallCardLikeTextview, forumTopicDTO);
        } else {
            deactivateLikeIcon(holder.likeIcon);
            deactiveTopicLikeTextView(holder.wallCardLikeTextview, forumTopicDTO);
        }

        // Only the first picture of the opening post is shown, and urlFactory turns its filename
        // into the URL to load.
        if ((forumTopicDTO.getPosts().get(0).getPictures() != null) && (forumTopicDTO.getPosts().get(0).getPictures().size() > 0)) {
            holder.threadPicture.setVisibility(View.VISIBLE);

            final String filename = forumTopicDTO.getPosts().get(0).getPictures().get(0).getFilename();
            ViewUtilities.assignForumPicture(urlFactory.makeUrl(filename), baseActivity, holder.threadPicture);
        } else {
            holder.threadPicture.setVisibility(View.GONE);
        }
    }

    private void setNachoTagViewParameters(NachoTextView tagChips, List<ForumTagDTO> tags) {
        // A null or empty tag list hides the chip view, and the method returns before any chip
        // setup.
        if (tags == null || tags.size() <= 0) {
            tagChips.setVisibility(View.GONE);
            return;
        }

        final List<ChipInfo> chipInfos = new ArrayList<>(tags.size());
        for (ForumTagDTO fTag : tags) {
            // Tags starting with "LANG-" are left out of the chips. A list holding only such tags
            // therefore produces a visible chip view with no chips.
            if (!fTag.getTag().startsWith("LANG-")) {
                chipInfos.add(new ChipInfo(fTag.getTag(), fTag));
            }
        }
        tagChips.setTextWithChips(chipInfos);

        // The editing settings are applied after the text is set and again on every bind of a
        // recycled holder.
        tagChips.setPasteBehavior(0);
        tagChips.addChipTerminator(' ', -1);
        tagChips.setNachoValidator(new ChipifyingNachoValidator());

        // Restores visibility that an earlier bind with no tags may have turned off.
        tagChips.setVisibility(View.VISIBLE);
    }

    @Override
    public ForumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the two constants leaves itemView null, and
        // RecyclerView.ViewHolder rejects a null item view with an exception.
        View itemView = null;

        if (viewType == TYPE_THREAD) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.forum_thread_card, parent, false);
        } else if (viewType == TYPE_INTRO) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.forum_intro_card, parent, false);
        }

        return new ForumViewHolder(itemView, viewType);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is shown until a list is provided.
        if (wallItems == null) {
            return 0;
        }
        // Both extra counts are 0, so adapter positions map one to one onto list indices.
        return HEADER_COUNT + wallItems.size() + FOOTER_COUNT;
    }

    /**
     * Rows before and after the items. getPositionInAdapter subtracts HEADER_COUNT to turn an
     * adapter position into a wallItems index.
     */
    private static final int HEADER_COUNT = 0;
    private static final int FOOTER_COUNT = 0;

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item's class each time instead of being stored. Any other class
        // throws an Error.
        final ForumWallItem item = wallItems.get(position);

        int itemType;
        if (item instanceof ForumTopicDTO) {
            itemType = TYPE_THREAD;
        } else if (item instanceof ForumIntroCard) {
            itemType = TYPE_INTRO;
        } else {
            throw new Error("Unexpected item type: " + item.getClass().getSimpleName());
        }

        return itemType;
    }

    /**
     * An inner class, so its listeners can reach the adapter's list, activity, fragment and helper
     * methods. Ids that are absent from the intro layout leave the matching fields null.
     */
    public class ForumViewHolder extends RecyclerView.ViewHolder {
        public View rootContainer;
        public View replyButtonContainer;
        public View likeButtonContainer;
        public View replyContainer;
        public TextView wallCardLikeTextview;
        public ImageView likeIcon;
        public ImageView threadAuthorImage;
        public ImageView threadPicture;
        public ImageView lastReplyAuthorImage;
        public TextView authorName;
        public TextView dateTextView;
        public TextView threadTitle;
        public TextView moreRepliesTextView;
        public TextView lastReplyAuthorName;
        public TextView lastReplyContentText;
        public NachoTextView tagChips;

        /**
         * Listeners are attached once per holder, not on each bind, so each click looks up its
         * item by the holder's current adapter position.
         */
        public ForumViewHolder(View itemView, int viewType) {
            super(itemView);

            assignFields(itemView);

            // Tapping anywhere on the intro card asks the fragment to start a new thread.
            if (viewType == TYPE_INTRO) {
                rootContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        forumFragment.startNewForumThread();
                    }
                });
            }

            if (viewType == TYPE_THREAD) {
                setReplyButtonClickListener();
                setLikeClickListener();
                setSingleThreadScreenClickListener();
            }
        }

        protected void setReplyButtonClickListener() {
            replyButtonContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder is no longer tied to a valid position, so the
                    // click is ignored instead of indexing the list.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    SollaNiaUser user = baseActivity.getUserDao().getActiveUser();
                    if (user == null) {
                        startSocialConnectActivity();
                    } else {
                        final ForumTopicDTO forumTopicDTO = (ForumTopicDTO) wallItems.get(getPositionInAdapter());

                        Intent intent = ForumReplyActivity.makeIntent(baseActivity, forumTopicDTO);
                        // Request code 111 is the same one the open-thread handler uses.
                        baseActivity.startActivityForResult(intent, 111);
                    }
                }
            });
        }

        protected void setLikeClickListener() {
            likeButtonContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    final ForumTopicDTO forumTopicDTO = (ForumTopicDTO) wallItems.get(getPositionInAdapter());

                    // Update the UI right away, then sync the like state in the background
                    final boolean userLikesThisPost;
                    // The like is shown optimistically: the count changes by one and the views
                    // update before any background work. For example, a liked post with 5 likes
                    // drops to 4 and its counter turns grey.
                    if (forumTopicDTO.getPosts().get(0).isLikedByThisUser()) {
                        userLikesThisPost = false;
                        forumTopicDTO.getPosts().get(0).setNumberOfLikes(forumTopicDTO.getPosts().get(0).getNumberOfLikes() - 1);
                        deactivateLikeIcon(likeIcon);
                        deactiveTopicLikeTextView(wallCardLikeTextview, forumTopicDTO);
                    } else {
                        userLikesThisPost = true;
                        forumTopicDTO.getPosts().get(0).setNumberOfLikes(forumTopicDTO.getPosts().get(0).getNumberOfLikes() + 1);
                        activateLikeIcon(likeIcon);
                        activateTopicLikeTextView(wallCardLikeTextview, forumTopicDTO);
                    }

                    // The task uses userLikesThisPost, captured before the DTO flag is flipped
                    // below, so it sends the new state and not the stored flag.
                    baseActivity.getMultipleThreadExecutorService().execute(new RunnableElephant() {
                        @Override
                        public void run() {
                            if (baseActivity != null && baseActivity.getUserDao() != null) {
                                SollaNiaUser user = baseActivity.getUserDao().getActiveUser();
                                // With no active user, the social connect screen is started from
                                // this executor thread. The count and icon changes made above stay
                                // as they are.
                                if (user == null) {
                                    startSocialConnectActivity();
                                } else {
                                    ForumLike like = new ForumLike(forumTopicDTO.getPosts().get(0).getPostId(), user.getUserUuid());
                                    like.setUserLikesThisPost(userLikesThisPost);

                                    ForumInteractionService.syncUpLike(baseActivity, like);
                                }
                            }
                        }
                    });

                    // The flag is flipped only after the views were updated from its old value.
                    // The next click therefore reverses this one.
                    forumTopicDTO.getPosts().get(0).setLikedByThisUser(!forumTopicDTO.getPosts().get(0).isLikedByThisUser());

                    LoggingUtilities.DiscreteLog("Clicked like eh");
                }
            });
        }

        /**
         * One listener is shared by the root, the chips, the title and the reply preview, so
         * tapping any of them opens the full thread once a user is active.
         */
        protected void setSingleThreadScreenClickListener() {
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    SollaNiaUser user = baseActivity.getUserDao().getActiveUser();
                    if (user == null) {
                        startSocialConnectActivity();
                    } else {
                        final ForumTopicDTO forumTopicDTO = (ForumTopicDTO) wallItems.get(getPositionInAdapter());

                        Intent intent = ForumSingleThreadActivity.makeIntent(baseActivity, forumTopicDTO);
                        baseActivity.startActivityForResult(intent, 111);
                    }
                }
            };

            rootContainer.setOnClickListener(clickListener);
            tagChips.setOnClickListener(clickListener);
            threadTitle.setOnClickListener(clickListener);
            lastReplyContentText.setOnClickListener(clickListener);
        }

        /**
         * With HEADER_COUNT at 0, this equals the adapter position.
         */
        private int getPositionInAdapter() {
            return getAdapterPosition() - HEADER_COUNT;
        }

        /**
         * Every field is looked up whatever the view type, so thread-only views are null in intro
         * holders.
         */
        protected void assignFields(View itemView) {
            rootContainer = itemView.findViewById(R.id.forum_card_root_container);
            tagChips = (NachoTextView) itemView.findViewById(R.id.wall_card_tag_chips);
            replyButtonContainer = itemView.findViewById(R.id.wall_card_reply_container);
            likeButtonContainer = itemView.findViewById(R.id.wall_card_like_container);
            replyContainer = itemView.findViewById(R.id.wall_card_forum_reply_container);
            threadAuthorImage = (ImageView) itemView.findViewById(R.id.wall_card_author_round_picture);
            lastReplyAuthorImage = (ImageView) itemView.findViewById(R.id.wall_card_last_reply_author_picture);
            threadPicture = (ImageView) itemView.findViewById(R.id.wall_card_post_picture);
            likeIcon = (ImageView) itemView.findViewById(R.id.wall_card_like_button);
            wallCardLikeTextview = (TextView) itemView.findViewById(R.id.wall_card_like_textview);
            authorName = (TextView) itemView.findViewById(R.id.wall_card_author_name);
            dateTextView = (TextView) itemView.findViewById(R.id.wall_card_date);
            threadTitle = (TextView) itemView.findViewById(R.id.wall_card_thread_title);
            moreRepliesTextView = (TextView) itemView.findViewById(R.id.wall_card_number_replies_textview);
            lastReplyAuthorName = (TextView) itemView.findViewById(R.id.wall_card_last_reply_author_name);
            lastReplyContentText = (TextView) itemView.findViewById(R.id.wall_card_first_reply_text);
        }
    }
}
