/*
 * Holds the four parts of a social-network login reply behind plain getters and setters: the user,
 * their babies, the user-to-baby relationships and a list of strings named for babies with a
 * picture.
 */
package veltarex.sollania.User;

import veltarex.sollania.Baby.Baby;

import java.util.List;

public class SocialNetworkLoginResponse {
    List<Baby> babies;
    /**
     * Typed as the ORMLite-mapped SollaNiaUser, so the same object can be handed to UserDao
     * without conversion.
     */
    SollaNiaUser sollaNiaUserDTO;
    List<UserToBabyRelationship> relationships;
    List<String> babiesWithPicture;

    /**
     * The empty constructor leaves every field null, so code reading a response must handle null
     * lists and a null user.
     */
    public SocialNetworkLoginResponse() {
    }

    public SocialNetworkLoginResponse(List<Baby> babies, SollaNiaUser sollaNiaUserDTO, List<UserToBabyRelationship> relationships, List<String> babiesWithPicture) {
        this.babies = babies;
        this.sollaNiaUserDTO = sollaNiaUserDTO;
        this.relationships = relationships;
        this.babiesWithPicture = babiesWithPicture;
    }

    public List<Baby> getBabies() {
        return babies;
    }

    public void setBabies(List<Baby> babies) {
        this.babies = babies;
    }

    public SollaNiaUser getSollaNiaUserDTO() {
        return sollaNiaUserDTO;
    }

    public void setSollaNiaUserDTO(SollaNiaUser sollaNiaUserDTO) {
        this.sollaNiaUserDTO = sollaNiaUserDTO;
    }

    public List<UserToBabyRelationship> getRelationships() {
        return relationships;
    }

    public void setRelationships(List<UserToBabyRelationship> relationships) {
        this.relationships = relationships;
    }

    public List<String> getBabiesWithPicture() {
        return babiesWithPicture;
    }

    public void setBabiesWithPicture(List<String> babiesWithPicture) {
        this.babiesWithPicture = babiesWithPicture;
    }
}
