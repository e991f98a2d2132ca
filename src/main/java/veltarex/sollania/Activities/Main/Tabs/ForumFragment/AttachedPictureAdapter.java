/*
 * Shows each attached picture Uri in a cell with a delete icon, and hides the whole RecyclerView
 * while the list is empty. The adapter keeps the list it is given by reference, so the delete icon
 * removes items from the caller's own list. setUriList swaps in a list, refreshes every cell and
 * then re-checks visibility.
 */
package veltarex.sollania.Activities.Main.Tabs.ForumFragment;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.R;
import veltarex.sollania.Utilities.ViewUtilities;

import java.util.List;

/**
 * A recyclerview adapter for the pictures attached to a forum post.
 *
 */
public class AttachedPictureAdapter extends RecyclerView.Adapter<AttachedPictureAdapter.ForumViewHolder> {

    private BaseActivity baseActivity;
    private List<Uri> uriList;

    private RecyclerView recyclerView;

    public static final int TYPE_THREAD = 1;

    public AttachedPictureAdapter(List<Uri> uriList, BaseActivity baseActivity, RecyclerView recyclerView){
        this.uriList = uriList;
        this.baseActivity = baseActivity;
        this.recyclerView = recyclerView;

        // uriList must be non-null here, because the visibility check calls size() without the
        // null guard that getItemCount has.
        resolveRecyclerviewVisibility();
    }

    public void setUriList(List<Uri> uriList) {
        this.uriList = uriList;
        // Every cell is rebound before visibility is re-checked, so adding the first picture makes
        // the hidden RecyclerView visible again with its cell already bound.
        this.notifyDataSetChanged();

        resolveRecyclerviewVisibility();
    }

    protected void resolveRecyclerviewVisibility(){
        // GONE rather than INVISIBLE, so an empty strip takes no room in the layout.
        if (uriList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    //Specifies the behavior when the data associated with a cell changes
    @Override
    public void onBindViewHolder(ForumViewHolder holder, int position) {

        // The position indexes uriList directly, so it must be below getItemCount.
        final Uri attachedPictureUri = uriList.get(position);

        //Load the image if it exists
        ViewUtilities.assignPictureWithPicasso(attachedPictureUri, baseActivity, holder.imageView, R.dimen.dp_64);
    }

    @Override
    public ForumViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_attached_picture_container, parent, false);

        ForumViewHolder viewHolder = new ForumViewHolder(view, viewType);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return (uriList == null) ? 0 : uriList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one view type, so every cell inflates the same layout.
        return TYPE_THREAD;
    }

    public class ForumViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public View deleteIcon;

        public ForumViewHolder(View itemView, int viewType) {
            super(itemView);

            assignFields(itemView);

            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder that is waiting for layout or has been removed reports NO_POSITION
                    // (-1), and remove(-1) would throw, so the tap is ignored.
                    int cellPosition = getAdapterPosition();
                    if (cellPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // This edits the shared list in place. With [a, b, c], tapping delete on cell
                    // 1 leaves [a, c], and the owner of the list sees the count drop from 3 to 2.
                    uriList.remove(cellPosition);
                    notifyDataSetChanged();
                }
            });
        }

        protected void assignFields(View itemView){
            imageView = (ImageView) itemView.findViewById(R.id.recyclerview_cell_picture);
            deleteIcon = itemView.findViewById(R.id.recyclerview_cell_clear_icon);
        }

    }

}
