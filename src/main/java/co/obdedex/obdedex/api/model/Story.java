/*
 * Holds one story that Gson fills from JSON using the key named in each SerializedName. The
 * @Parcel annotation lets Parceler's wrapper copy it through an Android Parcel. The fields are
 * package-private, so that wrapper, in the same package, reads and writes them directly without
 * the accessors. Most accessors return or replace a field as is; getRelativePublishTime,
 * getIsBookmarked and getStoryUrl derive their results instead.
 */
package co.obdedex.obdedex.api.model;

import android.text.format.DateUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

import org.parceler.Parcel;

@Parcel
public class Story {
	/**
	 * The JSON key is _id, not id.
	 */
	@SerializedName("_id")
	String id;

	@SerializedName("title")
	String title;

	@SerializedName("content")
	String content;

	@SerializedName("publishTime")
	Date publishTime;

	@SerializedName("user")
	User user;

	@SerializedName("category")
	Category category;

	@SerializedName("copyright")
	Copyright copyright;

	@SerializedName("staffPick")
	StaffPick staffPick;

	/**
	 * Filled from the storyCollection JSON key.
	 */
	@SerializedName("storyCollection")
	Book book;

	/**
	 * The boxed counts and flags stay null when the JSON omits them, and the parcel wrapper keeps
	 * that null with its -1 marker.
	 */
	@SerializedName("commentsCount")
	Integer commentsCount;

	@SerializedName("likesCount")
	Integer likesCount;

	@SerializedName("hashtags")
	String[] hashtags;

	@SerializedName("coverImage")
	String coverImage;

	@SerializedName("isLiked")
	Boolean isLiked;

	@SerializedName("isRead")
	Boolean isRead;

	@SerializedName("isBookmarked")
	Boolean isBookmarked;

	@SerializedName("token")
	String token;

	/**
	 * Holds nested stories of the same type; each is parceled recursively together with its own
	 * nested lists.
	 */
	@SerializedName("similarStories")
	ArrayList<Story> similarStories;

	@SerializedName("sameUserStories")
	ArrayList<Story> sameUserStories;

	@SerializedName("storyUrl")
	String storyUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(Date publishTime) {
		this.publishTime = publishTime;
	}

	/**
	 * Returns null when publishTime is null; otherwise it returns the DateUtils phrase for the
	 * span between publishTime and the device's current time.
	 */
	public String getRelativePublishTime() {
		String publishTimeString = null;
		if (publishTime != null) {
			publishTimeString = DateUtils.getRelativeTimeSpanString(publishTime.getTime()).toString();
			// A future time ("in ...") means the clocks differ slightly; show it as just published
			if (publishTimeString.length() >= 2 && publishTimeString.substring(0, 2).equals("in"))
				publishTimeString = "Just Now";
		}
		return publishTimeString;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public Copyright getCopyright() {
		return copyright;
	}

	public void setCopyright(Copyright copyright) {
		this.copyright = copyright;
	}

	public StaffPick getStaffPick() {
		return staffPick;
	}

	public void setStaffPick(StaffPick staffPick) {
		this.staffPick = staffPick;
	}

	public Book getBook() {
		return book;
	}

	public void setBook(Book book) {
		this.book = book;
	}

	public Integer getCommentsCount() {
		return commentsCount;
	}

	public void setCommentsCount(Integer commentsCount) {
		this.commentsCount = commentsCount;
	}

	public Integer getLikesCount() {
		return likesCount;
	}

	public void setLikesCount(Integer likesCount) {
		this.likesCount = likesCount;
	}

	public String[] getHashtags() {
		return hashtags;
	}

	public void setHashtags(String[] hashtags) {
		this.hashtags = hashtags;
	}

	public String getCoverImage() {
		return coverImage;
	}

	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}

	/**
	 * Returns the boxed value, so callers get null when the flag was never set.
	 */
	public Boolean getIsLiked() {
		return isLiked;
	}

	public void setIsLiked(Boolean liked) {
		isLiked = liked;
	}

	public Boolean getIsRead() {
		return isRead;
	}

	public void setIsRead(Boolean read) {
		isRead = read;
	}

	/**
	 * Unlike getIsLiked and getIsRead, this unboxes and turns a null flag into false, so callers
	 * can use it directly in a condition.
	 */
	public boolean getIsBookmarked() {
		return isBookmarked != null ? isBookmarked : false;
	}

	public void setIsBookmarked(Boolean bookmarked) {
		isBookmarked = bookmarked;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public ArrayList<Story> getSimilarStories() {
		return similarStories;
	}

	public void setSimilarStories(ArrayList<Story> similarStories) {
		this.similarStories = similarStories;
	}

	public ArrayList<Story> getSameUserStories() {
		return sameUserStories;
	}

	public void setSameUserStories(ArrayList<Story> sameUserStories) {
		this.sameUserStories = sameUserStories;
	}

	/**
	 * Builds the link on each call from a fixed prefix plus getId(), so a null id yields a link
	 * ending in "null"; the storyUrl field filled from JSON is not read here.
	 */
	public String getStoryUrl() {
		return "http://tales.example/story/" + getId();
	}
}
