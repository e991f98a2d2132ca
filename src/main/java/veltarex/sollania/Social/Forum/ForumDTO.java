/*
 * Carries a forum page: its topics plus the tag strings the viewer subscribes to.
 */
package veltarex.sollania.Social.Forum;

import java.util.List;

public class ForumDTO {

    List<ForumTopicDTO> forumTopicDTOs;
    /**
     * Stays null unless setSubscribedTags is called, because neither constructor fills it.
     */
    List<String> subscribedTags;

    public ForumDTO(List<ForumTopicDTO> forumTopicDTOs) {
        this.forumTopicDTOs = forumTopicDTOs;
    }

    /**
     * Leaves both lists null.
     */
    public ForumDTO(){}

    public List<ForumTopicDTO> getForumTopicDTOs() {
        return forumTopicDTOs;
    }

    public void setForumTopicDTOs(List<ForumTopicDTO> forumTopicDTOs) {
        this.forumTopicDTOs = forumTopicDTOs;
    }

    public List<String> getSubscribedTags() {
        return subscribedTags;
    }

    public void setSubscribedTags(List<String> subscribedTags) {
        this.subscribedTags = subscribedTags;
    }
}
