/*
 * Maps a purchasable SKU, given either as a Sku or as its string form, to a fixed price returned
 * as a double; any SKU without a case, such as a discount-free default, yields 0.
 */
package veltarex.sollania.AbstractClasses;

import veltarex.sollania.Purchase.Sku;

public class SkuPriceResolver {

    /**
     * The string goes through Sku.resolveSkuFromString first, then uses the same switch as the
     * overload below.
     */
    public static double resolvePriceOfSku(String skuAsString) {
        Sku sku = Sku.resolveSkuFromString(skuAsString);
        return resolvePriceOfSku(sku);
    }

    public static double resolvePriceOfSku(Sku sku) {
        double price;
        switch (sku) {
            case AwesomeVersion:
                price = 4.1;
                break;
            case AdFreeForever:
                price = 2.25;
                break;
            case AwesomeVersionDiscounted:
                price = 3.15;
                break;
            // Every SKU not listed above is priced at 0 rather than rejected.
            default:
                price = 0;
                break;
        }
        return price;
    }
}
