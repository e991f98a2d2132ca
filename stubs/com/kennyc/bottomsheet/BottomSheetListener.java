// Stand-in for the kennyc bottom sheet library (not served by the registries): what a bottom sheet reports to its caller.
package com.kennyc.bottomsheet;

import android.view.MenuItem;

public interface BottomSheetListener {

    void onSheetShown(BottomSheet bottomSheet, Object object);

    void onSheetItemSelected(BottomSheet bottomSheet, MenuItem menuItem, Object object);

    /**
     * dismissEvent is 1 when an item was picked and 0 when the sheet was cancelled.
     */
    void onSheetDismissed(BottomSheet bottomSheet, Object object, int dismissEvent);
}
