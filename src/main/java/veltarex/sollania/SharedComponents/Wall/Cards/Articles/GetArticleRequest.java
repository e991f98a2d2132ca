/*
 * Mutable set of criteria for an article query: baby age in days, gender, language, extra target
 * flags, article ids to exclude and a test flag. Unlike ArticleClick, the setters return void, so
 * each field is set in its own statement.
 */
package veltarex.sollania.SharedComponents.Wall.Cards.Articles;

import veltarex.sollania.Constants.Language;
import veltarex.sollania.DailyTip.ExtraTargetInfo;

import java.util.List;

public class GetArticleRequest {
    int babyAgeDays;
    Gender babyGender;
    Language language;
    List<ExtraTargetInfo> extraTargetFlags;
    /**
     * Held by reference, so changes the caller makes to the list afterwards show through
     * getExcludedArticles.
     */
    List<Long> excludedArticles;
    /**
     * False until setTestRequest is called.
     */
    boolean testRequest;

    public List<Long> getExcludedArticles() {
        return excludedArticles;
    }

    public void setExcludedArticles(List<Long> excludedArticles) {
        this.excludedArticles = excludedArticles;
    }

    public Language getLanguage() {
        return language;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public Gender getBabyGender() {
        return babyGender;
    }

    public void setBabyGender(Gender babyGender) {
        this.babyGender = babyGender;
    }

    public int getBabyAgeDays() {
        return babyAgeDays;
    }

    public void setBabyAgeDays(int babyAgeDays) {
        this.babyAgeDays = babyAgeDays;
    }

    public List<ExtraTargetInfo> getExtraTargetFlags() {
        return extraTargetFlags;
    }

    public void setExtraTargetFlags(List<ExtraTargetInfo> extraTargetFlags) {
        this.extraTargetFlags = extraTargetFlags;
    }

    public boolean isTestRequest() {
        return testRequest;
    }

    public void setTestRequest(boolean testRequest) {
        this.testRequest = testRequest;
    }
}
