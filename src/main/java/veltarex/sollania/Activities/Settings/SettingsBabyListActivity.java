/*
 * Lists the user's babies with names and pictures and, acting as the adapter's click handler,
 * opens the detail screen for the tapped one. The list is rebuilt on every resume, so changes made
 * in the detail screen show on return, and the screen closes when no baby remains. A deletion
 * reported by the detail screen shows a snackbar and is passed on as this screen's own result.
 */
package veltarex.sollania.Activities.Settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.widget.ListView;

import butterknife.BindView;

import veltarex.sollania.Activities.Settings.Components.SettingsBabyListAdapter;
import veltarex.sollania.BabyPicture.BabyListData;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.SwitchBabyList.BabyListClickHandler;

import java.util.List;

public class SettingsBabyListActivity extends BaseSubSettingsActivity implements BabyListClickHandler {
    @BindView(R.id.settings_baby_list_listview) ListView listView;

    /**
     * REQUEST_EDIT_PROFILE is the request code for the detail screen. RESULT_BABY_PROFILE_DELETED
     * is the code that screen sets after a deletion, and this screen forwards it to its own
     * caller.
     */
    public static final int REQUEST_EDIT_PROFILE = 25;
    public static final int RESULT_BABY_PROFILE_DELETED = 182;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings_baby_list;
    }

    public static Intent makeIntent(Context context) {
        Intent intent = new Intent(context, SettingsBabyListActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.activity_settings_baby_list_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes must match, so a plain return from the detail screen gives no snackbar and no
        // result here.
        if (requestCode == REQUEST_EDIT_PROFILE && resultCode == RESULT_BABY_PROFILE_DELETED) {
            Snackbar.make(listView, "Profile removed", Snackbar.LENGTH_LONG).show();
            setResult(RESULT_BABY_PROFILE_DELETED);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        List<BabyListData> babyListDataList = getBabyPictureDao().getAllBabyNamesAndPictureLocations();
        // A null or empty list, or an unbound list view, closes the screen, and the return skips
        // setting the adapter.
        if (babyListDataList == null || babyListDataList.size() == 0 || listView == null) {
            finish();
            return;
        }
        listView.setAdapter(new SettingsBabyListAdapter(context, babyListDataList, this));
    }

    @Override
    public void onBabySwitch(String selectedBabyUuid) {
        // Started for a result so that onActivityResult learns of deletions, and the slide
        // transition must follow the start call.
        startActivityForResult(SettingsBabyDetailsActivity.makeIntent(context, selectedBabyUuid), REQUEST_EDIT_PROFILE);
        initiateTransitionToSubscreen();
    }
}
