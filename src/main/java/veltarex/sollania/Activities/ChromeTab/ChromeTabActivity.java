package veltarex.sollania.Activities.ChromeTab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import veltarex.sollania.SharedComponents.CustomTabs.CustomTabUtilities;

/**
 * Screen-less activity that opens the URL of its intent in a Custom Tab and finishes, so the user
 * returns to the screen that started it.
 */
public class ChromeTabActivity extends Activity {

    /**
     * Key shared by makeIntent and onCreate; both must use the same one.
     */
    private static final String KEY_URL = "url";

    public static Intent makeIntent(Context context, String url) {
        return new Intent(context, ChromeTabActivity.class).putExtra(KEY_URL, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra passes null on to startChromeTab.
        CustomTabUtilities.startChromeTab(this, getIntent().getStringExtra(KEY_URL));
        // Finishing right after the launch keeps this activity out of the back stack.
        finish();
    }
}
