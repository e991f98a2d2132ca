package veltarex.sollania.SharedComponents.Wall.Cards.Articles;

import veltarex.sollania.SharedComponents.LikeableItem;

/**
 * A partner article as the server describes it, shown as a wall card. Liked is local state, read
 * from the social interactions stored for the article's url.
 */
public class ArticleMeta implements LikeableItem {
    /**
     * Only liked has a setter. The other fields are assigned directly, url and authorName also
     * from outside the package.
     */
    public String url;
    String title;
    String description;
    String mainPictureUrl;
    public String authorName;
    String authorPictureUrl;
    /**
     * False until setLiked is called.
     */
    boolean liked;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getMainPictureUrl() {
        return mainPictureUrl;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorPictureUrl() {
        return authorPictureUrl;
    }

    @Override
    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /**
     * The url names the article, so it is also the id of its likes.
     */
    @Override
    public String getIdentifierForLikeableId() {
        // Two articles with the same url share their likes.
        return url;
    }
}
