// Stand-in for the kennyc bottom sheet library (not served by the registries): a bottom sheet dialog that lists the items of a menu resource and reports the one picked.
package com.kennyc.bottomsheet;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomSheet extends BottomSheetDialog {

    private static final int DISMISS_EVENT_CANCELLED = 0;
    private static final int DISMISS_EVENT_ITEM_SELECTED = 1;

    private final Object object;
    private final BottomSheetListener listener;
    private int dismissEvent = DISMISS_EVENT_CANCELLED;

    private BottomSheet(Builder builder) {
        super(builder.context);
        this.object = builder.object;
        this.listener = builder.listener;

        final Context context = builder.context;
        final int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        final LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(0, padding / 2, 0, padding / 2);

        if (builder.title != null) {
            final TextView titleView = new TextView(context);
            titleView.setText(builder.title);
            titleView.setTextColor(0xFF757575);
            titleView.setPadding(padding, padding, padding, padding);
            list.addView(titleView);
        }

        final Menu menu = new MenuBuilder(context);
        new MenuInflater(context).inflate(builder.sheetRes, menu);
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                list.addView(makeItemView(context, item, padding));
            }
        }
        setContentView(list);

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                listener.onSheetShown(BottomSheet.this, object);
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onSheetDismissed(BottomSheet.this, object, dismissEvent);
            }
        });
    }

    private View makeItemView(Context context, final MenuItem item, int padding) {
        final TextView itemView = new TextView(context);
        itemView.setText(item.getTitle());
        itemView.setTextColor(0xDE000000);
        itemView.setTextSize(16);
        itemView.setGravity(Gravity.CENTER_VERTICAL);
        itemView.setMinHeight(padding * 3);
        itemView.setPadding(padding, 0, padding, 0);
        itemView.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
        itemView.setCompoundDrawablePadding(padding * 2);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissEvent = DISMISS_EVENT_ITEM_SELECTED;
                listener.onSheetItemSelected(BottomSheet.this, item, object);
                dismiss();
            }
        });
        return itemView;
    }

    public static class Builder {

        private final Context context;
        private int sheetRes;
        private String title;
        private Object object;
        private BottomSheetListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Takes a menu resource; each visible item becomes a row of the sheet.
         */
        public Builder setSheet(int sheetRes) {
            this.sheetRes = sheetRes;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The object is handed back with every callback.
         */
        public Builder object(Object object) {
            this.object = object;
            return this;
        }

        public Builder setListener(BottomSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public BottomSheet show() {
            final BottomSheet bottomSheet = new BottomSheet(this);
            bottomSheet.show();
            return bottomSheet;
        }
    }
}
