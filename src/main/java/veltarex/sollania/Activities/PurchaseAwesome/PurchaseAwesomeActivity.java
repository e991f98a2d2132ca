/*
 * Screen offering a paid upgrade: another activity opens it for a result, it shows the purchase
 * price on its call-to-action button, and a tap asks the inherited purchase presenter to show the
 * store purchase dialog. When the inherited billing flow reports a purchase through
 * handlePurchase, the screen shows a confirmation toast and closes. The toolbar's close button
 * also just closes it. The layout comes from getLayoutId, while toolbar, priceTeller and
 * purchasePresenter come from the base classes.
 */
package veltarex.sollania.Activities.PurchaseAwesome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.AbstractClasses.BaseActivityWithServicesAndBilling;
import veltarex.sollania.Purchase.Billing.Purchase;
import veltarex.sollania.R;

public class PurchaseAwesomeActivity extends BaseActivityWithServicesAndBilling {
    /**
     * Request code passed to startActivityForResult, so the caller's onActivityResult can tell
     * results from this screen apart.
     */
    private static final int REQUEST_CODE = 38;

    @BindView(R.id.awesome_purchase_call_to_action_button_textview)
    TextView callToActionButton;

    /**
     * Takes a BaseActivity rather than a plain Context because starting for a result needs an
     * activity.
     */
    public static void startActivity(BaseActivity context) {
        Intent intent = makeIntent(context);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    private static Intent makeIntent(Context context) {
        Intent intent = new Intent(context, PurchaseAwesomeActivity.class);
        return intent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        switch (item.getItemId()) {
            // The home button shows a close icon here, so it dismisses the screen rather than
            // navigating up.
            case android.R.id.home:
                finish();
                break;
            default:
                // Any other item goes to the base class, and its return value is passed back.
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_awesome_version_call_to_action;
    }

    @Override
    protected void handlePurchase(Purchase purchase) {
        // The base class handles the purchase first; only then is the user told and the screen
        // closed.
        super.handlePurchase(purchase);
        Toast.makeText(activity, getString(R.string.purchase_confirmation_dialog_content), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so these calls
        // must follow it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_bright);
        getSupportActionBar().setTitle(R.string.awesome_upgrade_toolbar_title);

        // Relies on the base onCreate having already bound callToActionButton and set up
        // priceTeller.
        callToActionButton.setText(priceTeller.getPurchasePrice());
    }

    @OnClick(R.id.awesome_purchase_call_to_action_button_textview)
    public void onPurchaseClick() {
        purchasePresenter.displayPlayStorePurchaseDialog(true);
    }
}
