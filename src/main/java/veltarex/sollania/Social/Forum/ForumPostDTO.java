/*
 * Holds one forum post as a plain data object: its text, id, time, like count, author display
 * data, whether the current viewer liked it, and attached pictures. Each field has a getter and
 * setter pair.
 */
package veltarex.sollania.Social.Forum;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of a post also walks the pictures list, so that list and its elements must be
 * serializable too.
 */
public class ForumPostDTO implements Serializable {


    String message;
    int postId;
    long postTime;
    int numberOfLikes;
    String userDisplayName;
    String userPictureUrl;
    /**
     * Refers to the viewing user, not to the post's author, and is read back through
     * isLikedByThisUser.
     */
    boolean likedByThisUser;
    List<ForumPictureDTO> pictures;



    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getNumberOfLikes() {
        return numberOfLikes;
    }

    public void setNumberOfLikes(int numberOfLikes) {
        this.numberOfLikes = numberOfLikes;
    }

    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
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

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public boolean isLikedByThisUser() {
        return likedByThisUser;
    }

    public void setLikedByThisUser(boolean likedByThisUser) {
        this.likedByThisUser = likedByThisUser;
    }


    public List<ForumPictureDTO> getPictures() {
        return pictures;
    }

    public void setPictures(List<ForumPictureDTO> pictures) {
        this.pictures = pictures;
    }
}
