/*
 * Renders RetentionChecklistItems as rows, for use inside a MaterialDialog. A completed row shows
 * a checked box and a dark grey label, and its strike-through is drawn over one second. A pending
 * row, when tapped, dismisses the dialog and starts its Intent. Callers should pass the dialog
 * through setMaterialDialog before a row can be tapped. If they don't, the dismiss call fails, the
 * error is logged and the activity still starts.
 */
package veltarex.sollania.SharedComponents.Retention;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.R;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.SharedPreferencesUtilities;

import java.util.List;

public class RetentionChecklistAdapter extends ArrayAdapter<RetentionChecklistItem> {
    private final List<RetentionChecklistItem> checklistItems;
    private final Context context;
    private final SharedPreferencesUtilities sharedPreferencesUtilities;

    private MaterialDialog materialDialog;

    public RetentionChecklistAdapter(Context context, final List<RetentionChecklistItem> checklistItems, SharedPreferencesUtilities sharedPreferencesUtilities) {
        // Resource id -1 because getView inflates its own layout; the base adapter's default view
        // creation is never used.
        super(context, -1, checklistItems);
        this.checklistItems = checklistItems;
        this.context = context;
        this.sharedPreferencesUtilities = sharedPreferencesUtilities;
    }

    public void setMaterialDialog(MaterialDialog materialDialog) {
        this.materialDialog = materialDialog;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A fresh row is inflated on each call, so a completed row's strike-through animation runs
        // again whenever the list redraws it.
        View rowView = inflater.inflate(R.layout.retention_checklist_row, parent, false);
        CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.retention_checklist_checkbox);
        TextView itemLabel = (TextView) rowView.findViewById(R.id.retention_checklist_label);
        LinearLayout container = (LinearLayout) rowView.findViewById(R.id.retention_checklist_container);

        final RetentionChecklistItem item = getChecklistItem(position);
        itemLabel.setText(item.getLabel());

        if (item.isItemCompleted()) {
            checkBox.setChecked(true);
            itemLabel.setTextColor(context.getResources().getColor(R.color.GreyDark));
            animateStrikeThrough(itemLabel, context);
        }

        // Completed rows get no listener, so tapping them does nothing.
        if (!item.isItemCompleted()) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = item.getIntentWhenRowIsClicked();
                    if (intent != null) {
                        // Any dismiss failure, including a dialog that was never set, is only
                        // logged so that the activity still starts.
                        try {
                            materialDialog.dismiss();
                        } catch (Exception e) {
                            LoggingUtilities.LogError("RetentionChecklistAdapter", Log.getStackTraceString(e));
                        }
                        context.startActivity(intent);
                    }
                }
            });
        }

        // The checkbox only displays state; clicks are handled by the container, and the box
        // cannot be toggled by hand.
        checkBox.setClickable(false);

        return rowView;
    }

    /**
     * Draws the strike-through over the label from left to right across about one second, with
     * ticks every 16 ms.
     */
    public static void animateStrikeThrough(final TextView itemLabel, final Context context) {
        final int length = itemLabel.getText().length();
        new CountDownTimer(1000, 16) {
            Spannable spannable = new SpannableString(itemLabel.getText());
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();

            @Override
            public void onFinish() {
                // Setting the paint flag at the end strikes the whole text, even if the last tick
                // stopped short of the final character.
                itemLabel.setPaintFlags(itemLabel.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed ms divided by whole ms per character. For a 20-character label, 1000/20
                // = 50, so at 700 ms remaining (300 elapsed), 300/50 covers 6 characters.
                int endPosition = (int) ((millisUntilFinished - 1000L) * -1 / (1000 / length));
                // Integer division can overshoot. For a 300-character label, 1000/300 = 3, and at
                // 999 ms elapsed that gives 333, which is clamped to 300.
                if(endPosition > length) endPosition = length;
                // Setting the same span object again moves its range instead of adding a new span
                // on each tick.
                spannable.setSpan(strikethroughSpan, 0, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                itemLabel.setText(spannable);
            }
        }.start();
    }

    private RetentionChecklistItem getChecklistItem(int position) {
        return checklistItems.get(position);
    }
}
