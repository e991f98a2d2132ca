/*
 * Fills each row of a baby-switching list from BabyListData, showing a picture, the baby's name
 * and a radio button that is checked for the active baby. Tapping either the row or its radio
 * button passes that baby's UUID to the BabyListClickHandler given at construction. The adapter
 * changes no selection state itself, so whatever the handler does decides what happens next.
 */
package veltarex.sollania.SharedComponents.SwitchBabyList;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import veltarex.sollania.BabyPicture.BabyListData;
import veltarex.sollania.R;
import veltarex.sollania.Utilities.FileUtilities;
import veltarex.sollania.Utilities.ViewUtilities;

import java.util.List;

public class SwitchBabyListAdapter extends ArrayAdapter<BabyListData> {

    private final List<BabyListData> babyListDatas;
    private final Context context;
    private final BabyListClickHandler babyListClickHandler;

    public SwitchBabyListAdapter(Context context, List<BabyListData> babyListDatas, BabyListClickHandler babyListClickHandler) {
        // The -1 layout resource is never used, because getView is overridden and inflates its own
        // row layout.
        super(context, -1, babyListDatas);

        this.babyListDatas = babyListDatas;
        this.context = context;
        this.babyListClickHandler = babyListClickHandler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is ignored, so no state from an
        // earlier row can carry over.
        View rowView = inflater.inflate(R.layout.dialog_switch_baby_row, parent, false);

        ImageView pictureView = (ImageView) rowView.findViewById(R.id.dialog_switch_baby_picture);
        TextView babyName = (TextView) rowView.findViewById(R.id.dialog_switch_baby_name);
        final AppCompatRadioButton radioButton = (AppCompatRadioButton) rowView.findViewById(R.id.dialog_switch_radio_button);

        final BabyListData babyListData = getBaby(position);

        // The row and its radio button share one listener, so a tap on either reports the same
        // baby.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                babyListClickHandler.onBabySwitch(babyListData.getBabyUuid());
            }
        };

        rowView.setOnClickListener(clickListener);
        radioButton.setOnClickListener(clickListener);

        // Only the active baby's button is explicitly checked, and the other rows keep whatever
        // initial state the layout gives them.
        if (babyListData.isActiveBaby()) {
            radioButton.setChecked(true);
        }

        // The picture is loaded only when its file exists, and otherwise the row keeps the
        // layout's image view as it was inflated.
        if(FileUtilities.pictureExists(babyListData.getPictureLocation())){
            ViewUtilities.assignRoundBabyPictureWithPicasso(babyListData.getPictureLocation(), context, pictureView);
        }

        babyName.setText(babyListData.getBabyName());

        return rowView;
    }

    private BabyListData getBaby(int position) {
        return babyListDatas.get(position);
    }
}
