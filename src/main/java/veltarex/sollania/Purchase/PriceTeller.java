/*
 * Produces premium-version prices for the purchase UI and for analytics. Display prices come from
 * SKU prices cached in shared preferences, which asyncUpdatePrices refreshes from the store helper
 * on the shared executor. Discount eligibility from PermissionAuthority chooses between a single
 * regular price and a struck-through regular price followed by the discounted one.
 */
package veltarex.sollania.Purchase;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.DebuggingHelpers.RunnableDaddy;
import veltarex.sollania.Purchase.Billing.IabHelper;
import veltarex.sollania.R;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.StringUtilities;

public class PriceTeller {
    private final SollaNiaApplication sollaNiaApplication;
    private final IabHelper playstoreHelper;

    public PriceTeller(SollaNiaApplication sollaNiaApplication, IabHelper playstoreHelper) {
        this.sollaNiaApplication = sollaNiaApplication;
        this.playstoreHelper = playstoreHelper;
    }

    /**
     * Returns a fixed amount picked by discount eligibility, not the store's cached price.
     */
    public float getPurchasePriceForTracking() {
        boolean userEligibleForDiscountedVersion = sollaNiaApplication.getPermissionAuthority().isUserEligibleForDiscountedVersion();
        return userEligibleForDiscountedVersion ? 2.79f : 3.84f;
    }

    /**
     * Reads the cached price for the SKU and swaps lettered currency codes for symbols; the
     * discounted getter below does the same for its own SKU.
     */
    private String getAwesomeVersionRegularPrice() {
        String awesomeVersionRegularPrice = sollaNiaApplication.getSharedPreferencesUtilities().getSkuPrice(Sku.AwesomeVersion);
        awesomeVersionRegularPrice = StringUtilities.replaceLetteredCurrencyBySymbol(awesomeVersionRegularPrice);
        return awesomeVersionRegularPrice;
    }

    private String getAwesomeVersionDiscountedPrice() {
        String awesomeVersionDiscountedPrice = sollaNiaApplication.getSharedPreferencesUtilities().getSkuPrice(Sku.AwesomeVersionDiscounted);
        awesomeVersionDiscountedPrice = StringUtilities.replaceLetteredCurrencyBySymbol(awesomeVersionDiscountedPrice);
        return awesomeVersionDiscountedPrice;
    }

    /**
     * Returns a CharSequence containing the price of the awesome version, or a struck-through sequence if there is a discount involved.
     */
    public CharSequence getPurchasePrice() {
        CharSequence result;
        boolean userEligibleForDiscountedVersion = sollaNiaApplication.getPermissionAuthority().isUserEligibleForDiscountedVersion();
        // The placeholder is removed and both prices are appended after the template text, so the
        // struck range covers only the regular price. With template "Buy {}", regular "$4.99" and
        // discounted "$2.99", the text is "Buy $4.99 $2.99" and the span runs from 4 to 9.
        if (userEligibleForDiscountedVersion) {
            // There's a discounted price
            String priceToDisplay = sollaNiaApplication.getString(R.string.premium_version_call_to_action_buy_button_text_with_price_holder).replace("{}", "");
            int startOfExpensive = priceToDisplay.length();
            priceToDisplay += getAwesomeVersionRegularPrice();
            int endOfExpensive = priceToDisplay.length();
            priceToDisplay += " " + getAwesomeVersionDiscountedPrice();
            priceToDisplay = StringUtilities.replaceLetteredCurrencyBySymbol(priceToDisplay);

            SpannableStringBuilder builder = new SpannableStringBuilder(priceToDisplay);

            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            // Exclusive at both ends, so text later inserted at either edge of the span is not
            // struck through.
            builder.setSpan(strikethroughSpan, startOfExpensive, endOfExpensive, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            result = builder;
        } else {
            // There's no discount
            String priceToDisplay = sollaNiaApplication.getString(R.string.premium_version_call_to_action_buy_button_text_with_price_holder).replace("{}", getAwesomeVersionRegularPrice());
            priceToDisplay = StringUtilities.replaceLetteredCurrencyBySymbol(priceToDisplay);
            result = priceToDisplay;
        }

        return result;
    }

    /**
     * Runs on the shared executor and does nothing if prices were synced lately or no helper was
     * given.
     */
    public void asyncUpdatePrices() {
        sollaNiaApplication.getGeneralMultipleThreadExecutor().execute(new RunnableDaddy() {
            @Override
            public void run() {
                if (!sollaNiaApplication.getSharedPreferencesUtilities().hasUserSyncedPricesLately()) {
                    if (playstoreHelper == null) {
                        LoggingUtilities.LogInfo("Helper is null, going to skip fetching prices now");
                    } else {
                        // Prices are fetched in Sku declaration order. A null price ends the whole
                        // run, so later SKUs keep their old cached value, while an exception on
                        // one SKU is logged and the loop moves on. The last-sync time is updated
                        // after each SKU that gets written.
                        for(Sku sku : Sku.values()) {
                            try {
                                String price = playstoreHelper.getSkuPrice(sku);
                                if (price == null) {
                                    return; // No price available, stop fetching.
                                }

                                sollaNiaApplication.getSharedPreferencesUtilities().writeSkuPrice(sku, price);
                                sollaNiaApplication.getSharedPreferencesUtilities().updateLastPriceSyncToNow();

                            } catch (Exception e) {
                                LoggingUtilities.LogError(e);
                            }
                        }
                    }
                }
            }
        });
    }
}
