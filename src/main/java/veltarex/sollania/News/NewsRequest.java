/*
 * Carries an app version number and a language code as a plain bean with package-private fields
 * and matching accessors.
 */
package veltarex.sollania.News;

public class NewsRequest {
	int appVersion;
	String languageIso3;

	public int getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(int appVersion) {
		this.appVersion = appVersion;
	}

	public String getLanguageIso3() {
		return languageIso3;
	}

	public void setLanguageIso3(String languageIso3) {
		this.languageIso3 = languageIso3;
	}
}
