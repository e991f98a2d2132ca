/*
 * Serializable record of one article click: who clicked (agent id, name, language, country, age in
 * weeks, baby gender), which article and partner, and when. Every setter returns this, so a click
 * can be built in one chained expression and then handed to ArticleClickUploadService, which puts
 * it into an Intent extra.
 */
package veltarex.sollania.SharedComponents.Wall.Cards.Articles;

import java.io.Serializable;

/**
 * Implements Serializable because the upload service passes instances through Intent.putExtra and
 * reads them back with getSerializableExtra. Every field type must stay serializable for that to
 * work, which the enum Gender, the Strings and the primitives here satisfy.
 */
public class ArticleClick implements Serializable {
    String agentUuid, agentName, agentLanguage, agentCountry;
    /**
     * Zero until set, like the other numeric fields; no setter checks ranges.
     */
    int agentAgeInWeeks;
    Gender babyGender;
    String articleUrl;
    int partnerId;
    String partnerName;
    /**
     * Stored as given and never filled in here, so a caller that skips setTimeStamp uploads 0.
     */
    long timeStamp;

    public String getAgentUuid() {
        return agentUuid;
    }

    public ArticleClick setAgentUuid(String agentUuid) {
        this.agentUuid = agentUuid;
        return this;
    }

    public String getAgentName() {
        return agentName;
    }

    public ArticleClick setAgentName(String agentName) {
        this.agentName = agentName;
        return this;
    }

    public String getAgentLanguage() {
        return agentLanguage;
    }

    public ArticleClick setAgentLanguage(String agentLanguage) {
        this.agentLanguage = agentLanguage;
        return this;
    }

    public String getAgentCountry() {
        return agentCountry;
    }

    public ArticleClick setAgentCountry(String agentCountry) {
        this.agentCountry = agentCountry;
        return this;
    }

    public int getAgentAgeInWeeks() {
        return agentAgeInWeeks;
    }

    public ArticleClick setAgentAgeInWeeks(int agentAgeInWeeks) {
        this.agentAgeInWeeks = agentAgeInWeeks;
        return this;
    }

    public Gender getBabyGender() {
        return babyGender;
    }

    public ArticleClick setBabyGender(Gender babyGender) {
        this.babyGender = babyGender;
        return this;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public ArticleClick setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
        return this;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public ArticleClick setPartnerId(int partnerId) {
        this.partnerId = partnerId;
        return this;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public ArticleClick setPartnerName(String partnerName) {
        this.partnerName = partnerName;
        return this;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public ArticleClick setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }
}
