package veltarex.sollania.SharedComponents.Wall.Cards.News;

/**
 * A piece of news written by the app itself, shown as a wall card with a "read more" link.
 */
public class WallNews {
    /**
     * Every field is final, so a changed card, such as a new like, needs a new WallNews.
     */
    private final String header;
    private final String title;
    private final String content;
    private final boolean liked;
    private final String identifierForLikeableId;
    private final String readMoreUrl;

    public WallNews(String header, String title, String content, boolean liked, String identifierForLikeableId, String readMoreUrl) {
        this.header = header;
        this.title = title;
        this.content = content;
        this.liked = liked;
        this.identifierForLikeableId = identifierForLikeableId;
        this.readMoreUrl = readMoreUrl;
    }

    public String getHeader() {
        return header;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getReadMoreUrl() {
        return readMoreUrl;
    }
}
