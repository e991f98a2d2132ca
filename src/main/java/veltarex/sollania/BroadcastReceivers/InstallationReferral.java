package veltarex.sollania.BroadcastReceivers;

/**
 * Where an install came from, read from the Play Store referrer: utm source and medium, and the
 * AdWords campaign id and keyword for ad installs. Sent to the server once per install.
 */
public class InstallationReferral {
    String source;
    String medium;
    /**
     * Stay null unless set, which is the case for installs that did not come from an ad.
     */
    String campaignId;
    String keyword;
    /**
     * These four have no getters: they are only filled in to be sent.
     */
    String language;
    String country;
    String deviceUuid;
    /**
     * A primitive long, so it is zero until set.
     */
    long installStamp;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public void setInstallStamp(long installStamp) {
        this.installStamp = installStamp;
    }
}
