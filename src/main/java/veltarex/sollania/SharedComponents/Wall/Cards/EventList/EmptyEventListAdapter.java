/*
 * RecyclerView adapter for an event list with no events. It shows exactly two rows: a card header
 * at position 0 and a get-started caption at position 1, whose text is the label given to the
 * constructor. The rows have no per-position data, so all setup happens when each view holder is
 * created.
 */
package veltarex.sollania.SharedComponents.Wall.Cards.EventList;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import veltarex.sollania.R;

public class EmptyEventListAdapter extends RecyclerView.Adapter<EmptyEventListAdapter.ViewHolder> {

    private String cardLabel;

    public EmptyEventListAdapter(String cardLabel) {
        this.cardLabel = cardLabel;
    }

    private static final int TYPE_GET_STARTED_CAPTION = 1;

    private static final int TYPE_HEADER = 0;

    private static final int ROW_COUNT_FOR_THE_VIEW_SUPPORTED_BY_THE_ADAPTER = 2;


    @Override
    public EmptyEventListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        // The view type comes from getItemViewType, which only returns TYPE_HEADER or
        // TYPE_GET_STARTED_CAPTION.
        if (viewType == TYPE_HEADER) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_card_header, parent, false);

        } else if (viewType == TYPE_GET_STARTED_CAPTION) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.component_empty_event_list_get_started_row, parent, false);
        }
        return new ViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(EmptyEventListAdapter.ViewHolder holder, int position) {
        // Nothing to do because there are no changing parameters in this view
    }

    @Override
    public int getItemCount() {
        // Two rows, one header and one caption, matching what getItemViewType hands out.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to the header and every other position to the caption; with a count of
        // two, that gives exactly one caption row.
        return isPositionHeader(position) ? TYPE_HEADER : TYPE_GET_STARTED_CAPTION;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Non-static inner class so that it can read cardLabel from the enclosing adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView cardContent;

        public ViewHolder(View row, int viewType) {
            super(row);
            // Only caption rows get the label; header rows get no text here.
            if (viewType == TYPE_GET_STARTED_CAPTION) {
                cardContent = (TextView) row.findViewById(R.id.component_eventlist_empty_row_content);
                cardContent.setText(cardLabel);
            }
        }
    }


}
