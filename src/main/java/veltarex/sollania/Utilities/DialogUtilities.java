/*
 * Builds and immediately shows dialogs with the material dialog builder, returning the shown
 * dialog so the caller can dismiss it later.
 */
package veltarex.sollania.Utilities;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.BabyPicture.BabyListData;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.SwitchBabyList.BabyListClickHandler;
import veltarex.sollania.SharedComponents.SwitchBabyList.SwitchBabyListAdapter;

import java.util.List;

/**
 * Utilities class to make dialogs with the material dialog library.
 */
public class DialogUtilities {

    public static MaterialDialog makeIndeterminateProgressDialog(String message, Context context, boolean smallSize) {

        // progress(true, 0) makes the progress bar indeterminate, so no maximum is needed;
        // smallSize is handed straight to the indeterminate style option.
        MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                .title(message)
                .progress(true, 0)
                .progressIndeterminateStyle(smallSize)
                .show();

        return materialDialog;
    }

    public static MaterialDialog showSwitchBabyMaterialDialog(Context context, List<BabyListData> babyList, BabyListClickHandler onUserClick){
        // Each row comes from the switch baby adapter, which receives the click handler; the
        // builder is given no layout manager.
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(context.getResources().getString(R.string.profile_switch_baby))
                .adapter(new SwitchBabyListAdapter(context, babyList, onUserClick), null)
                .show();

        return dialog;
    }

}
