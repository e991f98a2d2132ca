package veltarex.sollania.Social.Forum;

/**
 * A forum tag with the number of people who follow it, and whether the current user does.
 */
public class TagFollowCountDTO {
    String tag;
    int count;
    /**
     * False until setUserLikesThisTag. The constructor sets only tag and count.
     */
    boolean userLikesThisTag;

    public TagFollowCountDTO(String tag, int count) {
        this.tag = tag;
        this.count = count;
    }

    public String getTag() {
        return tag;
    }

    public int getCount() {
        return count;
    }

    /**
     * Count and the follow flag change separately: setting one never updates the other.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public boolean isUserLikesThisTag() {
        return userLikesThisTag;
    }

    public void setUserLikesThisTag(boolean userLikesThisTag) {
        this.userLikesThisTag = userLikesThisTag;
    }
}
