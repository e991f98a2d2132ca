/*
 * Holds one forum tag as a string, set at construction or later through setTag.
 */
package veltarex.sollania.Social.Forum;

import java.io.Serializable;

public class ForumTagDTO implements Serializable{

    String tag;

    public ForumTagDTO(String tag) {
        this.tag = tag;
    }

    public ForumTagDTO(){};

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
