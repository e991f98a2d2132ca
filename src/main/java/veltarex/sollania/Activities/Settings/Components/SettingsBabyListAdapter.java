/*
 * Builds one clickable row per baby for a settings list. Each row shows the baby's name and, when
 * the picture file exists, a round picture. A tap passes that baby's UUID to the supplied click
 * handler. The adapter keeps its own reference to the same list it hands to ArrayAdapter, so
 * positions here and in the base class refer to the same entries.
 */
package veltarex.sollania.Activities.Settings.Components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import veltarex.sollania.BabyPicture.BabyListData;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.SwitchBabyList.BabyListClickHandler;
import veltarex.sollania.Utilities.FileUtilities;
import veltarex.sollania.Utilities.ViewUtilities;

import java.util.List;

public class SettingsBabyListAdapter extends ArrayAdapter<BabyListData> {

    private final Context context;
    private final List<BabyListData> babyListDatas;
    private final BabyListClickHandler babyListClickHandler;

    public SettingsBabyListAdapter(Context context, List<BabyListData> babyListDatas, BabyListClickHandler babyListClickHandler) {
        // The -1 resource id is never used to build rows, because getView below inflates its own
        // row layout.
        super(context, -1, babyListDatas);
        this.babyListDatas = babyListDatas;
        this.context = context;
        this.babyListClickHandler = babyListClickHandler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is not reused, so a new row is inflated on every call.
        final View rowView = inflater.inflate(R.layout.activity_settings_baby_list_row, parent, false);

        ImageView pictureView = (ImageView) rowView.findViewById(R.id.dialog_switch_baby_picture);
        TextView nameView = (TextView) rowView.findViewById(R.id.dialog_switch_baby_name);

        // Final so the click listener below can capture this row's entry and report its UUID when
        // tapped.
        final BabyListData babyListData = getBaby(position);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                babyListClickHandler.onBabySwitch(babyListData.getBabyUuid());
            }
        };

        rowView.setOnClickListener(clickListener);

        // When the file is missing no image is assigned, and the picture view keeps whatever the
        // row layout gives it.
        if (FileUtilities.pictureExists(babyListData.getPictureLocation())) {
            ViewUtilities.assignRoundBabyPictureWithPicasso(babyListData.getPictureLocation(), context, pictureView);
        }

        nameView.setText(babyListData.getBabyName());

        return rowView;
    }

    private BabyListData getBaby(int position) {

        return babyListDatas.get(position);
    }
}
