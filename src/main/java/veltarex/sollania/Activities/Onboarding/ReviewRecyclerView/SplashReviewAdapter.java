/*
 * Feeds a list of SplashReview items into a RecyclerView, inflating one row layout per item and
 * filling it with the picture, author and review text. Tapping anywhere on a row scrolls the
 * RecyclerView passed to the constructor one row forward, and from the last row back to the first.
 * The header and footer counts are both zero, so adapter positions equal list indexes.
 */
package veltarex.sollania.Activities.Onboarding.ReviewRecyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import veltarex.sollania.R;

import java.util.List;

public class SplashReviewAdapter extends RecyclerView.Adapter<SplashReviewAdapter.SplashViewHolder> {

    private static final int HEADER_COUNT = 0;
    private static final int FOOTER_COUNT = 0;
    private static final int TYPE_REVIEW = 1;

    private List<SplashReview> reviews;
    /**
     * Held so that row taps can scroll the list; it should be the RecyclerView this adapter is
     * attached to.
     */
    private RecyclerView recyclerView;

    public SplashReviewAdapter(List<SplashReview> reviews, RecyclerView recyclerView) {
        this.reviews = reviews;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(SplashViewHolder holder, final int position) {
        // Subtracting HEADER_COUNT maps an adapter position to a list index; with a count of zero,
        // position 2 reads reviews.get(2).
        int reviewPosition = position - HEADER_COUNT;
        holder.icon.setImageResource(reviews.get(reviewPosition).getPictureResourceId());
        holder.authorName.setText(reviews.get(reviewPosition).getAuthorName());
        holder.reviewText.setText(reviews.get(reviewPosition).getReview());
    }

    @Override
    public SplashViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_splash_review, parent, false);
        return new SplashViewHolder(v, viewType);
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing; otherwise the count is the list size
        // plus the zero header and footer slots.
        return reviews == null ? 0 : reviews.size() + HEADER_COUNT + FOOTER_COUNT;
    }

    public class SplashViewHolder extends RecyclerView.ViewHolder {

        public View rootContainer;
        public ImageView icon;
        public TextView authorName;
        public TextView reviewText;

        public SplashViewHolder(View v, int viewType) {
            super(v);
            rootContainer = v.findViewById(R.id.root_container);
            icon = (ImageView) v.findViewById(R.id.recyclerview_splash_review_image);
            authorName = (TextView) v.findViewById(R.id.recyclerview_splash_review_author_name);
            reviewText = (TextView) v.findViewById(R.id.recyclerview_splash_review_textview);

            // The listener is attached once when the holder is created, so it reads the holder's
            // current position at tap time rather than capturing a position.
            rootContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Calls the enclosing adapter's getItemCount, which the non-static inner class
                    // can reach.
                    int itemCount = getItemCount();

                    // With 3 reviews, a tap on position 1 scrolls to 2 and a tap on position 2
                    // scrolls to 0. RecyclerView returns NO_POSITION (-1) while a layout is
                    // pending, and -1 also passes the test below, which leads to a scroll to
                    // position 0.
                    int currentPosition = SplashViewHolder.this.getAdapterPosition();
                    // Advance to the next review, or cycle back to the first one.
                    if (currentPosition < itemCount - 1) { // Subtract 1 for array/adapter mapping.
                        recyclerView.smoothScrollToPosition(currentPosition + 1);
                    } else {
                        recyclerView.smoothScrollToPosition(0);
                    }
                }
            });
        }
    }
}
