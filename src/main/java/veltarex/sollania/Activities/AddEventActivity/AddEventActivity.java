/*
 * Shows the optional activity types as a grid of tiles and lets the user switch each one on or
 * off. onCreate loads every activity from the DAO, drops the base four, and builds a grid whose
 * column count follows the card width. It then sets the top and bottom info bars and reacts to the
 * intent's action or extra. Tile clicks come back through the AddEventGridClickHandler methods,
 * which update the DAO, send a tracking event and refresh the top info bar. Outside the awesome
 * flavor, activating more than one extra activity or reordering requires a purchase; otherwise the
 * purchase flow starts, and a handled purchase re-evaluates the bottom bar.
 */
package veltarex.sollania.Activities.AddEventActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;

import veltarex.sollania.AbstractClasses.BaseActivityWithServicesAndBilling;
import veltarex.sollania.Activities.EditEventsActivity.EditEventsActivity;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyActivity.BabyActivity;
import veltarex.sollania.Purchase.Billing.Purchase;
import veltarex.sollania.Purchase.PermissionAuthority;
import veltarex.sollania.Purchase.Sku;
import veltarex.sollania.R;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.StringUtilities;

import java.util.List;

import org.json.JSONException;

public class AddEventActivity extends BaseActivityWithServicesAndBilling implements AddEventGridClickHandler {

    @BindView(R.id.activity_toolbar) Toolbar myToolbar;
    @BindView(R.id.activity_add_event_events_grid) RecyclerView recyclerView;
    @BindView(R.id.activity_add_event_top_info_bar_container)
    FrameLayout topInfoContainer;
    @BindView(R.id.activity_add_event_top_info_bar_text) TextView topInfoText;
    @BindView(R.id.activity_add_event_bottom_info_bar_text) TextView bottomInfoText;
    @BindView(R.id.activity_add_event_bottom_info_bar_container)
    LinearLayout bottomInfoContainer;

    /**
     * onCreate matches this action string to show the "enable the activity to use its widget"
     * snackbar.
     */
    private static final String ACTION_SHOW_MESSAGE_PLEASE_ACTIVATE_ACTIVITY_TO_USE_ITS_WIDGET = "PleaseActivateActivity";

    public static Intent makeIntent(Context context) {
        return new Intent(context, AddEventActivity.class);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not an activity;
     * setFlags replaces any flags already on the intent instead of adding to them.
     */
    public static Intent makeIntentActivateActivityBecauseOfWidgetClick(Context context) {
        Intent intent = AddEventActivity.makeIntent(context);
        intent.setAction(ACTION_SHOW_MESSAGE_PLEASE_ACTIVATE_ACTIVITY_TO_USE_ITS_WIDGET);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Reordering opens EditEventsActivity only in the awesome flavor or after a purchase of the
     * awesome version; otherwise the purchase dialog opens.
     */
    @OnClick(R.id.activity_add_events_reorder_container)
    public void onReorderContainerClick() {
        if (PermissionAuthority.isAwesomeFlavor(context)
                || getSollaNiaApplication().getPermissionAuthority().hasUserPurchasedAwesomeVersion()) {
            startActivity(EditEventsActivity.makeIntent(context));
        } else {
            displayPurchaseDialog();
        }
    }

    @Override
    public ActivityModificationResult handleAddCustomActivityClick() {
        Snackbar.make(myToolbar, "Not yet implemented", Snackbar.LENGTH_LONG).show();
        return ActivityModificationResult.ActivityWasNotModified;
    }

    /**
     * Deactivation is never limited, and the top bar goes back to its neutral text.
     */
    @Override
    public ActivityModificationResult disableActivity(ActivityType activityType) {
        getBabyActivityDao().changeActiveStatus(activityType, false);
        trackEvent("Activity", "Activity Deactivated", activityType.toString());
        setTopInfoboxToNeutral();
        return ActivityModificationResult.ActivityWasDeactivated;
    }

    /**
     * A granted activation stores the type in the last position; a denied one opens the purchase
     * flow. The returned result tells the adapter which case happened.
     */
    @Override
    public ActivityModificationResult activateActivity(ActivityType activityType) {
        ActivityModificationResult result;
        if (userCanAddOneMoreActivityType()) {
            getBabyActivityDao().activateAndPutInLastPosition(activityType, true);
            trackEvent("Activity", "Activity Activated", activityType.toString());
            setTopInfoboxToActivityActivated(activityType);
            result = ActivityModificationResult.ActivityWasActivated;
        } else {
            trackEvent("Activity", "Activity Activation Denied", activityType.toString());
            displayPurchaseDialog();
            setTopInfoboxToNeutral();
            result = ActivityModificationResult.UserHasNoRightToAddOneMoreActivity;
        }
        return result;
    }

    public void displayPurchaseDialog() {
        purchasePresenter.startPurchaseAllExtraActivitiesFlow(true, activity);
    }

    /**
     * Example in the free flavor: with 0 extra activities active, 0 < 1 returns true; with 1
     * active and no purchase, 1 > 1 is false; with a purchase, 999 > 1 is true.
     */
    private boolean userCanAddOneMoreActivityType() {
        boolean numberOfCustomActivityIsWithinAllowanceOrFreeVersion = true;
        if (PermissionAuthority.isAwesomeFlavor(context)) {
            return numberOfCustomActivityIsWithinAllowanceOrFreeVersion;
        } else {
            long nonFreeExtraActivityCount = this.getBabyActivityDao().getCountOfActivatedExtraActivities();

            // One extra activity is allowed without a purchase.
            int allowedExtraActivities = 1;

            if (nonFreeExtraActivityCount < allowedExtraActivities) {
                return numberOfCustomActivityIsWithinAllowanceOrFreeVersion;
            } else {
                if (getSollaNiaApplication().getPermissionAuthority().hasUserPurchasedAwesomeVersion()) {
                    // 999 works as an effectively unlimited allowance for buyers.
                    allowedExtraActivities = 999;
                }

                numberOfCustomActivityIsWithinAllowanceOrFreeVersion = allowedExtraActivities > nonFreeExtraActivityCount;
            }
        }
        return numberOfCustomActivityIsWithinAllowanceOrFreeVersion;
    }

    @Override
    protected void playground() {
        LoggingUtilities.DiscreteLog("Playground eh");
    }

    private void registerDummyAwesomeVersionPurchase() {
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("orderId", "adsaa");
            jsonObject.addProperty("productId", "all.extra.activities.unlocked");
            Purchase duck = new Purchase("type a", jsonObject.toString(), "some other value");
            handlePurchase(duck);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***********Playground end*********/

    @OnClick(R.id.activity_add_event_bottom_info_bar_container)
    public void onPurchaseAllActivitiesClick() {
        purchasePresenter.startPurchaseAllExtraActivitiesFlow(true, activity);
    }

    /**
     * After the base class records the purchase, the bottom bar is resolved again so that it hides
     * once the awesome version is owned.
     */
    @Override
    protected void handlePurchase(Purchase purchase) {
        super.handlePurchase(purchase);
        resolveBottomInfoContainer();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_event;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.activity_add_event_toolbar_title));

        final List<BabyActivity> babyActivityList = getBabyActivityDao().findAll();
        List<SelectableEventTile> selectableEventTiles
                = SelectableEventTileUtilities.makeSelectableEventTileListExcludingBaseFourActivities(babyActivityList);

        AddEventGridAdapter addEventGridAdapter = new AddEventGridAdapter(
                selectableEventTiles,
                activity,
                this,
                this.getActiveBaby());

        // One grid column is a card plus a lateral margin on each side; for a 100 px card with 8
        // px margins this gives 116 px, and the int cast below drops any fraction.
        final float gridElementWidth =
                resources.getDimension(R.dimen.activity_add_events_card_width)
                        + (resources.getDimension(R.dimen.activity_add_events_card_lateral_margin) *2);

        DynamicColumnCountGridLayout gridLayoutManager =
                new DynamicColumnCountGridLayout(
                        activity,
                        (int) gridElementWidth);

        // The spacing decoration uses the same lateral margin resource as the width calculation,
        // so the column count and the gaps stay in step.
        GridSpacingItemDecoration gridSpacingItemDecoration =
                new GridSpacingItemDecoration(context, R.dimen.activity_add_events_card_lateral_margin);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(addEventGridAdapter);
        recyclerView.addItemDecoration(gridSpacingItemDecoration);

        // Both info bars are set only after the grid is in place, and both depend on the flavor
        // and purchase state.
        setTopInfoboxToNeutral();
        resolveBottomInfoContainer();

        // Each part of this check guards against a null before equals is called on the action.
        if (getIntent() != null
                && getIntent().getAction() != null
                && getIntent().getAction().equals(ACTION_SHOW_MESSAGE_PLEASE_ACTIVATE_ACTIVITY_TO_USE_ITS_WIDGET)) {
            Snackbar.make(
                    myToolbar,
                    getString(R.string.widget_enable_activity_to_use_widget),
                    Snackbar.LENGTH_LONG).show();
        }

        // Entered from the awesome version purchase card
        if (getIntent() != null
                && getIntent().getSerializableExtra(KEY_ACTION_TO_TAKE) != null
                && ActionToTake.EnterFromAwesomeVersionPurchaseCard.equals(
                        getIntent().getSerializableExtra(KEY_ACTION_TO_TAKE))) {
            // The purchase dialog opens right away when the extra holds
            // EnterFromAwesomeVersionPurchaseCard.
            displayPurchaseDialog();
        }
    }

    /**
     * The bottom bar shows only when all of these hold: not the awesome flavor, billing either
     * bound or the helper absent, and no purchase. Its "{}" placeholder is replaced by the
     * bracketed cached price, or removed if no price is cached; for example, "Buy {}" becomes "Buy
     * ".
     */
    private void resolveBottomInfoContainer() {
        if (!PermissionAuthority.isAwesomeFlavor(context)
                && (playStoreHelper == null || playStoreHelper.billingServiceBound)
                && !getSollaNiaApplication().getPermissionAuthority().hasUserPurchasedAwesomeVersion()) {
            bottomInfoContainer.setVisibility(View.VISIBLE);

            String baseString = getString(R.string.premium_version_call_to_action_buy_button_bottom_of_activity_grid);
            String price = sharedPreferencesUtilities.getSkuPrice(Sku.AwesomeVersion);

            String finalString;
            if (price.isEmpty()) {
                finalString = baseString.replace("{}", "");
            } else {
                finalString = baseString.replace("{}", "(" + StringUtilities.replaceLetteredCurrencyBySymbol(price) + ")");
            }

            bottomInfoText.setText(finalString);
        } else {
            bottomInfoContainer.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE keeps the bar's space in the layout, while the bottom bar uses GONE and frees its
     * space.
     */
    private void setTopInfoboxToNeutral() {
        if (PermissionAuthority.isAwesomeFlavor(context)
                || getSollaNiaApplication().getPermissionAuthority().hasUserPurchasedAwesomeVersion()) {
            topInfoContainer.setVisibility(View.INVISIBLE);
        } else {
            String topInfoboxText = getString(R.string.activity_add_event_top_bar_neutral_text);

            topInfoText.setText(Html.fromHtml(topInfoboxText));
            topInfoContainer.setBackgroundColor(resources.getColor(R.color.add_activity_infobar_event_neutral_color));
            topInfoContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The "{}" in the success message is replaced by the localized activity name. This path does
     * not check the flavor, so the bar shows even for users who have bought the awesome version.
     */
    private void setTopInfoboxToActivityActivated(ActivityType activityType) {
        String topInfoboxText = getString(R.string.add_activity_success_message);

        topInfoboxText = topInfoboxText.replace("{}", ActivityType.convertActivityTypeToLocalizedString(activityType, resources));

        topInfoText.setText(Html.fromHtml(topInfoboxText));
        topInfoContainer.setBackgroundColor(resources.getColor(R.color.add_activity_infobar_event_changed_color));
        topInfoContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The back button and the toolbar Up button, handled below, both leave through
     * terminateActivity.
     */
    @Override
    public void onBackPressed() {
        terminateActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            terminateActivity();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Extra key that onCreate reads; only the ActionToTake constant triggers the purchase dialog.
     */
    private static final String KEY_ACTION_TO_TAKE = "KeyActionToTake";

    public enum ActionToTake {
        EnterFromAwesomeVersionPurchaseCard
    }
}
