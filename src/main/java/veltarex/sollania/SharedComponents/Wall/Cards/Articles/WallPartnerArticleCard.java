/*
 * Wall card that wraps one ArticleMeta. Its identifier is "PartnerArticle_" followed by the
 * article URL, so two cards for the same URL share an identifier.
 */
package veltarex.sollania.SharedComponents.Wall.Cards.Articles;

import veltarex.sollania.SharedComponents.Wall.Cards.WallContent;

public class WallPartnerArticleCard extends WallContent{
    private static final String IDENTIFIER = "PartnerArticle_";

    private ArticleMeta articleMeta;

    public WallPartnerArticleCard(ArticleMeta articleMeta) {
        this.articleMeta = articleMeta;
    }

    @Override
    public String getIdentifier() {
        // Throws NullPointerException if the card was built with, or set to, a null ArticleMeta.
        // Replacing the meta changes the identifier.
        return IDENTIFIER + articleMeta.getUrl();
    }

    public ArticleMeta getArticleMeta() {
        return articleMeta;
    }

    public void setArticleMeta(ArticleMeta articleMeta) {
        this.articleMeta = articleMeta;
    }
}
