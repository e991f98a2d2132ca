/*
 * A wall card that wraps one WallNews value, given at construction or set later. The no-argument
 * constructor leaves that value null, and the identifier is a fixed private constant.
 */
package veltarex.sollania.SharedComponents.Wall.Cards.News;

import veltarex.sollania.SharedComponents.Wall.Cards.WallContent;

public class WallNewsCard extends WallContent {
    private final static String IDENTIFIER = "News Card";
    private WallNews wallNews;

    @Override
    public String getIdentifier() {
        return IDENTIFIER;
    }

    public WallNewsCard() {
    }

    public WallNewsCard(WallNews wallNews) {
        this.wallNews = wallNews;
    }

    public WallNews getWallNews() {
        return wallNews;
    }

    public void setWallNews(WallNews wallNews) {
        this.wallNews = wallNews;
    }
}
