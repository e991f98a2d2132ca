package veltarex.sollania.Activities.Main.Tabs.ForumFragment;

/**
 * JSON part of a reply to a forum topic; the pictures travel as separate parts.
 */
public class TopicReplyRequest {
    /**
     * The field name is the key sent, so renaming it changes the request.
     */
    String message;

    public TopicReplyRequest(String message) {
        this.message = message;
    }
}
