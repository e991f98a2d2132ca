package veltarex.sollania.Social.Forum;

import java.util.List;

/**
 * JSON part of a new forum topic; the pictures travel as separate parts.
 */
public class NewTopicRequest {
    /**
     * The tags list is kept as passed, so later changes to it show in the request.
     */
    String message;
    List<String> tags;
    String language;

    public NewTopicRequest(String message, List<String> tags, String language) {
        this.message = message;
        this.tags = tags;
        this.language = language;
    }
}
