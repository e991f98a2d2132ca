/*
 * Maps each premium product to its store SKU string and back.
 */
package veltarex.sollania.Purchase;

public enum Sku {
    AdFreeForever("ad.free.forever"),
    AwesomeVersion("all.extra.activities.unlocked"),
    AwesomeVersionDiscounted("package.premium.discounted");

    String skuString;

    Sku(String sku) {
        skuString = sku;
    }

    public String getSkuString() {
        return skuString;
    }

    /**
     * Linear search over the values. An unrecognised string throws an Error rather than an
     * exception, so callers catching Exception won't stop it.
     */
    public static Sku resolveSkuFromString(String sku) {
        for (Sku value : Sku.values()) {
            if (value.getSkuString().equals(sku)) {
                return value;
            }
        }
        throw new Error("Unrecognized sku: {}".replace("{}", sku));
    }

    /**
     * All three constants count as premium.
     */
    public static boolean isAwesomePurchase(Sku sku) {
        return sku == Sku.AdFreeForever || sku == Sku.AwesomeVersion || sku == Sku.AwesomeVersionDiscounted;
    }
}
