/*
 * Holds one user as Gson parses it from JSON, each field mapped from the key in its
 * SerializedName, and can be written into an Android Parcel through User$$Parcelable. Counts and
 * flags are boxed, so a key missing from the JSON stays null. The count getters pass that null on,
 * while getIsAdmin and getHasPassword turn it into false. Setters exist only for username, email,
 * profileImage, coverImage, basicInfo, role, relation, conversation and followingsCount.
 */
package co.obdedex.obdedex.api.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * A writer's account and profile. Fields stay package-private for the generated Parcelable code:
 * wrappers in this package read them directly, others go through User$$PackageHelper.
 */
@Parcel
public class User {

    /**
     * The JSON key is _id, not id; changing the key here breaks parsing of the id while the other
     * fields still load.
     */
    @SerializedName("_id")
    String id;

    @SerializedName("name")
    String name;

    @SerializedName("username")
    String username;

    @SerializedName("email")
    String email;

    @SerializedName("profileImage")
    String profileImage;

    @SerializedName("coverImage")
    String coverImage;

    @SerializedName("basicInfo")
    String basicInfo;

    @SerializedName("role")
    String role;

    /**
     * How the signed-in user stands to this one: "self", "following" or "none".
     */
    @SerializedName("relation")
    String relation;

    /**
     * Id of the signed-in user's conversation with this one, or null when they have none yet.
     */
    @SerializedName("conversation")
    String conversation;

    /**
     * Null when the key was absent; unboxing getFollowersCount into an int then throws
     * NullPointerException.
     */
    @SerializedName("followersCount")
    Integer followersCount;

    @SerializedName("followingsCount")
    Integer followingsCount;

    @SerializedName("storiesCount")
    Integer storiesCount;

    @SerializedName("collectionsCount")
    Integer collectionsCount;

    @SerializedName("isAdmin")
    Boolean isAdmin;

    @SerializedName("hasPassword")
    Boolean hasPassword;

    /**
     * Null when the key was absent, and getEmailNotifications then returns null too.
     */
    @SerializedName("emailNotifications")
    EmailNotifications emailNotifications;

    @SerializedName("mobileNotifications")
    MobileNotifications mobileNotifications;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getBasicInfo() {
        return basicInfo;
    }

    public void setBasicInfo(String basicInfo) {
        this.basicInfo = basicInfo;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getConversation() {
        return conversation;
    }

    public void setConversation(String conversation) {
        this.conversation = conversation;
    }

    public Integer getFollowersCount() {
        return followersCount;
    }

    public Integer getFollowingsCount() {
        return followingsCount;
    }

    /**
     * The only count with a setter; the other three change only through parsing, parceling or
     * User$$PackageHelper.
     */
    public void setFollowingsCount(Integer followingsCount) {
        this.followingsCount = followingsCount;
    }

    public Integer getStoriesCount() {
        return storiesCount;
    }

    public Integer getCollectionsCount() {
        return collectionsCount;
    }

    /**
     * A missing value (null) reads as false.
     */
    public boolean getIsAdmin() {
        // Example: JSON without isAdmin leaves the field null, so this returns false. Returning
        // the Boolean straight into a boolean would throw on null.
        return isAdmin != null ? isAdmin : false;
    }

    public boolean getHasPassword() {
        return hasPassword != null ? hasPassword : false;
    }

    public EmailNotifications getEmailNotifications() {
        return emailNotifications;
    }

    /**
     * Returns the user's own instance, not a copy, so changes to its flags show in this user.
     */
    public MobileNotifications getMobileNotifications() {
        return mobileNotifications;
    }
}
