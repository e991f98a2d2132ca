/*
 * Carries the three-letter language code sent with an ad keyword request; the no-argument
 * constructor leaves it null.
 */
package veltarex.sollania.Ads;

public class AdKeywordRequest {
    String language;

    public AdKeywordRequest(String languageIso3) {
        this.language = languageIso3;
    }

    public AdKeywordRequest() {
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
