package veltarex.sollania.Purchase;

import com.j256.ormlite.field.DatabaseField;

/**
 * A purchase made in the store, kept locally and sent to the server. The order id is the primary
 * key, so a purchase downloaded again from the server replaces the row it already has.
 */
public class Achat {

    public static final String COLUMN_ORDER_ID = "orderId";
    public static final String COLUMN_PRODUCT_SKU = "productSku";
    public static final String COLUMN_PURCHASE_NEEDS_UPLOADING = "purchaseNeedsUploading";

    /**
     * Must be set before saving; two purchases with the same order id share one row.
     */
    @DatabaseField(id = true, columnName = COLUMN_ORDER_ID)
    private String orderId;

    /**
     * Stored as productSku, not sku, so queries must use COLUMN_PRODUCT_SKU.
     */
    @DatabaseField(columnName = COLUMN_PRODUCT_SKU)
    private String sku;

    @DatabaseField
    private String itemType;

    @DatabaseField
    private String packageName;

    /**
     * As given by the store, and zero until set.
     */
    @DatabaseField
    private long purchaseTime;

    @DatabaseField
    private int purchaseState;

    @DatabaseField
    private String developerPayload;

    @DatabaseField
    private String token;

    /**
     * The signature covers this exact text, so it must be kept as received, character for
     * character.
     */
    @DatabaseField
    private String originalJson;

    @DatabaseField
    private String signature;

    @DatabaseField
    private String babyUuid;

    /**
     * Kept alongside babyUuid, so the name can be shown without loading the baby.
     */
    @DatabaseField
    private String babyName;

    /**
     * Set while the server has not yet received this purchase.
     */
    @DatabaseField(columnName = COLUMN_PURCHASE_NEEDS_UPLOADING)
    private boolean purchaseNeedsUploading;

    /**
     * Set on purchases that came down from the server rather than from this device's store.
     */
    @DatabaseField
    private boolean purchaseDefinedByServer;

    public Achat() {
        // Used by ORMLite and Gson.
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setBabyUuid(String babyUuid) {
        this.babyUuid = babyUuid;
    }

    public String getBabyName() {
        return babyName;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public void setPurchaseNeedsUploading(boolean purchaseNeedsUploading) {
        this.purchaseNeedsUploading = purchaseNeedsUploading;
    }

    public void setPurchaseDefinedByServer(boolean purchaseDefinedByServer) {
        this.purchaseDefinedByServer = purchaseDefinedByServer;
    }
}
