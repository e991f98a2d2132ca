/*
 * Holds a forum topic with its posts, tags, author display data, latest post time and follow
 * state. It shows up as a ForumWallItem through an id string built from the topic number.
 * Serializing a topic also serializes its posts and tags.
 */
package veltarex.sollania.Social.Forum;

import veltarex.sollania.Activities.Main.Tabs.ForumFragment.ForumWallItem;

import java.io.Serializable;
import java.util.List;

public class ForumTopicDTO implements ForumWallItem, Serializable {


    /**
     * Java serialization walks this list into each ForumPostDTO, so the runtime list type must be
     * serializable.
     */
    List<ForumPostDTO> posts;
    int topicId;
    String userDisplayName;
    String userPictureUrl;
    long lastPostTimestamp;
    List<ForumTagDTO> tags;
    boolean topicFollowed;


    /**
     * Builds the wall item id from topicId alone, so topicId 42 gives "ForumTopic # 42", and two
     * topics with the same topicId yield equal ids.
     */
    @Override
    public String getItemId() {
        return "ForumTopic # " + topicId;
    }

    public List<ForumPostDTO> getPosts() {
        return posts;
    }

    public void setPosts(List<ForumPostDTO> posts) {
        this.posts = posts;
    }

    public long getLastPostTimestamp() {
        return lastPostTimestamp;
    }

    public void setLastPostTimestamp(long lastPostTimestamp) {
        this.lastPostTimestamp = lastPostTimestamp;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getUserDisplayName() {
        return userDisplayName;
    }

    public void setUserDisplayName(String userDisplayName) {
        this.userDisplayName = userDisplayName;
    }

    public String getUserPictureUrl() {
        return userPictureUrl;
    }

    public void setUserPictureUrl(String userPictureUrl) {
        this.userPictureUrl = userPictureUrl;
    }

    public List<ForumTagDTO> getTags() {
        return tags;
    }

    public void setTags(List<ForumTagDTO> tags) {
        this.tags = tags;
    }

    public boolean isTopicFollowed() {
        return topicFollowed;
    }

    public void setTopicFollowed(boolean topicFollowed) {
        this.topicFollowed = topicFollowed;
    }
}
