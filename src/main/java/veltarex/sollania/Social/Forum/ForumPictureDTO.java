package veltarex.sollania.Social.Forum;

import java.io.Serializable;

/**
 * A picture attached to a forum post, named by its file name on the server.
 */
public class ForumPictureDTO implements Serializable {
    /**
     * No constructor or setter assigns it, so it stays null until set from this package or
     * restored from its serialized form.
     */
    String filename;

    public String getFilename() {
        return filename;
    }
}
