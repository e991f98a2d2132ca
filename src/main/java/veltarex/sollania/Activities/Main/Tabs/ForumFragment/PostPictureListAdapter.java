/*
 * Shows a post's pictures in a RecyclerView, one cell per picture DTO, loading each image from a
 * URL built from its filename. There is a single view type, and header and footer counts are zero,
 * so adapter positions index the list directly. Tapping a picture or its row calls the activity's
 * clearFocus through one shared listener. Calling refreshPictures swaps in a new list and redraws
 * every cell.
 */
package veltarex.sollania.Activities.Main.Tabs.ForumFragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import veltarex.sollania.R;
import veltarex.sollania.Social.Forum.ForumPictureDTO;
import veltarex.sollania.Utilities.ViewUtilities;

import java.util.List;

public class PostPictureListAdapter extends RecyclerView.Adapter<PostPictureListAdapter.ForumViewHolder> {

    public static final int TYPE_PICTURE = 1;
    /**
     * Both offsets are zero, so they leave positions and the item count unchanged.
     */
    private static final int FOOTER_COUNT = 0;
    private static final int HEADER_COUNT = 0;

    private final View.OnClickListener onClickListener;
    private List<ForumPictureDTO> pictureDTOs;
    private ForumSingleThreadActivity baseActivity;
    private final ForumPictureUrlFactory urlFactory;

    public PostPictureListAdapter(List<ForumPictureDTO> pictureDTOs, final ForumSingleThreadActivity baseActivity) {
        this.pictureDTOs = pictureDTOs;
        this.baseActivity = baseActivity;
        this.urlFactory = new ForumPictureUrlFactory();

        // One listener instance is shared by every cell and only clears focus in the activity.
        this.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseActivity.clearFocus();
            }
        };
    }

    public void refreshPictures(List<ForumPictureDTO> pictureDTOs) {
        this.pictureDTOs = pictureDTOs;
        // Redraws all cells, since the adapter does not compare the new list with the old one.
        notifyDataSetChanged();
    }

    private void setKeyboardDismissClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(onClickListener);
        }
    }

    public class ForumViewHolder extends RecyclerView.ViewHolder {
        public ImageView picture;
        public View rootContainer;

        public ForumViewHolder(View v, int viewType) {
            super(v);
            assignFields(v);
            // Both the image and its container get the listener, so a tap anywhere in the cell
            // clears focus.
            PostPictureListAdapter.this.setKeyboardDismissClickListener(picture, rootContainer);
        }

        private int getPositionInAdapter() {
            return getAdapterPosition() + HEADER_COUNT;
        }

        protected void assignFields(View v) {
            picture = (ImageView) v.findViewById(R.id.picture);
            rootContainer = v.findViewById(R.id.root_container);
        }
    }

    @Override
    public void onBindViewHolder(ForumViewHolder holder, int position) {
        int type = getItemViewType(position);

        if (type == TYPE_PICTURE) {
            // The view is made invisible before the new picture is requested, so a recycled holder
            // does not keep showing its previous image.
            holder.picture.setVisibility(View.INVISIBLE);
            ViewUtilities.assignForumPicture(urlFactory.makeUrl(pictureDTOs.get(position).getFilename()), baseActivity, holder.picture);
        }
    }

    @Override
    public ForumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;

        // Only the picture type is ever reported by getItemViewType, so this branch always
        // inflates the row.
        if (viewType == TYPE_PICTURE) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_forum_picture_recyclerview, parent, false);
        }

        ForumViewHolder vh = new ForumViewHolder(v, viewType);
        return vh;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving 0 items.
        return pictureDTOs == null ? 0 : pictureDTOs.size() + HEADER_COUNT + FOOTER_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_PICTURE;
    }
}
