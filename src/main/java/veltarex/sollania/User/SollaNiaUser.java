/*
 * Describes one user row for ORMLite: each annotated field maps to a column, userUuid is the
 * primary key, and the string constants at the end name the columns that UserDao filters and
 * updates on. The activeUser flag marks which stored user is current; UserDao clears it on every
 * active row before setting it on one user. Token, refresh token and expiry hold the session data
 * alongside profile fields such as names, email and gender.
 */
package veltarex.sollania.User;

import com.j256.ormlite.field.DatabaseField;

import veltarex.sollania.SharedComponents.Authentication.SocialNetwork;
import veltarex.sollania.SharedComponents.Wall.Cards.Articles.Gender;

import java.util.UUID;

/**
 * Contains all information known to SollaNia about a user.
 */
@SuppressWarnings("unused")
public class SollaNiaUser {
    /**
     * The primary key; UserDao's createOrUpdate looks rows up by this value, so changing it after
     * a save makes the next save insert a new row instead of updating the old one.
     */
    @DatabaseField(id = true, columnName = USER_UUID)
    String userUuid;
    @DatabaseField(columnName = "gender")
    Gender gender;
    @DatabaseField(columnName = "firstName")
    String firstName;
    /**
     * The column is named "lastname" in lower case, unlike the field, so raw queries on it must
     * use that spelling.
     */
    @DatabaseField(columnName = "lastname")
    String lastName;
    @DatabaseField(columnName = "fullName")
    String fullName;
    @DatabaseField(columnName = "email")
    String email;
    /**
     * A primitive int, so an unset age reads back as 0 rather than null.
     */
    @DatabaseField(columnName = "age")
    int age;
    @DatabaseField(columnName = "token")
    String token;
    /**
     * UserDao.getActiveUser and getActiveUserEmail return the first row where this column is true.
     */
    @DatabaseField(columnName = IS_ACTIVE_USER)
    boolean activeUser;
    /**
     * A primitive long, so it is 0 until set.
     */
    @DatabaseField(columnName = "tokenExpiryDate")
    long tokenExpiryDate;
    @DatabaseField(columnName = "refreshToken")
    String refreshToken;
    @DatabaseField(columnName = FACEBOOK_CONNECTED)
    boolean facebookConnected;
    @DatabaseField(columnName = SOCIAL_NETWORK_USED_FOR_LOGIN)
    SocialNetwork socialNetworkUsedForLogin;
    /**
     * The constant's value is "isDeviceBoundToThisUser", so the column name matches the field
     * name.
     */
    @DatabaseField(columnName = COLUMN_IS_DEVICE_BOUND_TO_THIS_BABY)
    boolean isDeviceBoundToThisUser;
    @DatabaseField(columnName = REQUIRES_SYNCING)
    boolean requiresSyncing;

    /**
     * Every new instance gets a fresh random UUID as its key; when ORMLite loads a row it builds
     * the object through this constructor and then overwrites userUuid with the stored value.
     */
    public SollaNiaUser() {
        this.userUuid = UUID.randomUUID().toString();
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTokenExpiryDate() {
        return tokenExpiryDate;
    }

    public void setTokenExpiryDate(long tokenExpiryDate) {
        this.tokenExpiryDate = tokenExpiryDate;
    }

    public boolean isActiveUser() {
        return activeUser;
    }

    public void setActiveUser(boolean activeUser) {
        this.activeUser = activeUser;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public boolean isFacebookConnected() {
        return facebookConnected;
    }

    public void setFacebookConnected(boolean facebookConnected) {
        this.facebookConnected = facebookConnected;
    }

    public boolean isRequiresSyncing() {
        return requiresSyncing;
    }

    public void setRequiresSyncing(boolean requiresSyncing) {
        this.requiresSyncing = requiresSyncing;
    }

    public SocialNetwork getSocialNetworkUsedForLogin() {
        return socialNetworkUsedForLogin;
    }

    public void setSocialNetworkUsedForLogin(SocialNetwork socialNetworkUsedForLogin) {
        this.socialNetworkUsedForLogin = socialNetworkUsedForLogin;
    }

    public boolean isDeviceBoundToThisUser() {
        return isDeviceBoundToThisUser;
    }

    public void setDeviceBoundToThisUser(boolean deviceBoundToThisUser) {
        isDeviceBoundToThisUser = deviceBoundToThisUser;
    }

    //DATABASE COLUMN NAMES/INFO
    public static final String USER_UUID = "userUuid";
    public static final String IS_ACTIVE_USER = "isActiveUser";
    public static final String FACEBOOK_CONNECTED = "facebookConnected";
    public static final String REQUIRES_SYNCING = "requiresSyncing";
    public static final String SOCIAL_NETWORK_USED_FOR_LOGIN = "socialNetworkUsedForLogin";
    public static final String COLUMN_IS_DEVICE_BOUND_TO_THIS_BABY = "isDeviceBoundToThisUser";
}
