package veltarex.sollania.Activities.Main.Tabs.ForumFragment;

import com.j256.ormlite.field.DatabaseField;

/**
 * A like or unlike of a forum post by a user, kept until the server has it. One row per post and
 * user: the id joins both, so a later change replaces the earlier one.
 */
public class ForumLike {

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_OBJECT_REQUIRES_UPLOADING = "objectRequiresUploading";

    /**
     * The primary key, so saving a like for the same post and user replaces the earlier row.
     */
    @DatabaseField(id = true, columnName = COLUMN_ID)
    private String id;

    @DatabaseField
    private int postId;

    @DatabaseField
    private String userUuid;

    @DatabaseField
    private boolean userLikesThisPost;

    /**
     * The column is named so that ForumLikeDao can filter on it.
     */
    @DatabaseField(columnName = COLUMN_OBJECT_REQUIRES_UPLOADING)
    private boolean objectRequiresUploading;

    public ForumLike() {
        // Used by ORMLite.
    }

    /**
     * postId is assigned before setUserUuid builds the id. In the other order, the id would start
     * with 0.
     */
    public ForumLike(int postId, String userUuid) {
        this.postId = postId;
        setUserUuid(userUuid);
    }

    public int getPostId() {
        return postId;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
        // For example, post 42 and user "ab" give "42_ab". The id is rebuilt whenever the user
        // changes.
        this.id = postId + "_" + userUuid;
    }

    public boolean isUserLikesThisPost() {
        return userLikesThisPost;
    }

    public void setUserLikesThisPost(boolean userLikesThisPost) {
        this.userLikesThisPost = userLikesThisPost;
    }

    public void setObjectRequiresUploading(boolean objectRequiresUploading) {
        this.objectRequiresUploading = objectRequiresUploading;
    }
}
