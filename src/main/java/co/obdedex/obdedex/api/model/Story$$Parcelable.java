package co.obdedex.obdedex.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Wraps a Story for Android Parcel transport. The parcel has no field names or tags, so every read
 * method must use exactly the same order and encoding as its matching write method. Adding,
 * removing or reordering a field on one side only makes every later field come from the wrong
 * bytes.
 */
public class Story$$Parcelable implements Parcelable, ParcelWrapper<Story> {
	private Story story;

	public Story$$Parcelable(Story story) {
		this.story = story;
	}

	@Override
	public Story getParcel() {
		return story;
	}

	/**
	 * Android looks up this static CREATOR field by name to rebuild the wrapper from a parcel.
	 */
	public static final Creator CREATOR = new Creator();

	/**
	 * Reads the leading presence marker written by writeToParcel: -1 means the wrapped story was
	 * null.
	 */
	public Story$$Parcelable(Parcel in) {
		story = in.readInt() == -1 ? null : readStory(in);
	}


	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// The outer marker is -1 for null and 1 for present, so a null Story still round-trips.
		if (story == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			writeStory(story, parcel, i);
		}
	}

	/**
	 * Field order here mirrors writeStory, not the declaration order in Story. Nested stories in
	 * the two lists are read by calling this method again, so the recursion depth follows the
	 * nesting of the data.
	 */
	private Story readStory(android.os.Parcel parcel) {
		Story response = new Story();
		response.publishTime = (java.util.Date) parcel.readSerializable();
		// Nullable numbers take two ints: a marker, then the value only when the marker is not
		// negative. The second readInt consumes that value. For example, likesCount 7 is stored as
		// 1, 7 and null is stored as -1 alone.
		response.likesCount = parcel.readInt() < 0 ? null : parcel.readInt();
		response.commentsCount = parcel.readInt() < 0 ? null : parcel.readInt();
		response.copyright = parcel.readInt() == -1 ? null : readCopyright(parcel);
		response.staffPick = parcel.readInt() == -1 ? null : readStaffPick(parcel);
		// List length, or -1 for a null list. An empty list is written as 0 and comes back as an
		// empty list, not null.
		int sameUserStoriesSize = parcel.readInt();
		if (sameUserStoriesSize < 0) response.sameUserStories = null;
		else {
			response.sameUserStories = new java.util.ArrayList<Story>();
			for (int i = 0; i < sameUserStoriesSize; ++i)
				response.sameUserStories.add(
						parcel.readInt() == -1 ? null : readStory(parcel));
		}
		response.id = parcel.readString();
		response.content = parcel.readString();
		response.title = parcel.readString();
		response.category = parcel.readInt() == -1 ? null : readCategory(parcel);
		response.token = parcel.readString();
		int similarStoriesSize = parcel.readInt();
		if (similarStoriesSize < 0) response.similarStories = null;
		else {
			response.similarStories = new java.util.ArrayList<Story>();
			for (int i = 0; i < similarStoriesSize; ++i)
				response.similarStories.add(
						parcel.readInt() == -1 ? null : readStory(parcel));
		}
		response.storyUrl = parcel.readString();
		// Booleans use a marker followed by 1 for true or 0 for false. Any stored value other than
		// 1 reads as false.
		response.isBookmarked = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		response.book = parcel.readInt() == -1 ? null : readBook(parcel);
		response.isLiked = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		int hashtagsLength = parcel.readInt();
		if (hashtagsLength < 0) response.hashtags = null;
		else {
			// Hashtag elements have no per-element marker because writeString/readString already
			// keep null strings.
			response.hashtags = new String[hashtagsLength];
			for (int i = 0; i < hashtagsLength; ++i) response.hashtags[i] = parcel.readString();
		}
		response.user = parcel.readInt() == -1 ? null : readUser(parcel);
		response.coverImage = parcel.readString();
		response.isRead = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		return response;
	}

	/**
	 * Reads the four flags in the same order writeCopyright writes them.
	 */
	private Copyright readCopyright(Parcel parcel) {
		Copyright response = new Copyright();
		response.nonDerivative = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		response.shareAlike = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		response.nonCommercial = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		response.attribution = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		return response;
	}

	private StaffPick readStaffPick(Parcel parcel) {
		StaffPick response = new StaffPick();
		// The Date goes through Java serialization, which handles null itself, so it has no
		// marker.
		response.time = (java.util.Date) parcel.readSerializable();
		response.score = parcel.readInt() < 0 ? null : parcel.readInt();
		return response;
	}

	private Category readCategory(Parcel parcel) {
		Category response = new Category();
		response.id = parcel.readString();
		response.name = parcel.readString();
		return response;
	}

	private Book readBook(Parcel parcel) {
		Book response = new Book();
		response.id = parcel.readString();
		response.storiesCount = parcel.readInt() < 0 ? null : parcel.readInt();
		response.publishTime = (java.util.Date) parcel.readSerializable();
		response.description = parcel.readString();
		response.name = parcel.readString();
		response.user = parcel.readInt() == -1 ? null : readUser(parcel);
		response.coverImage = parcel.readString();
		return response;
	}

	/**
	 * The order must match writeUser exactly. The nested notification objects carry their own -1/1
	 * markers.
	 */
	private User readUser(Parcel parcel) {
		User response = new User();
		response.emailNotifications = parcel.readInt() == -1 ? null : readEmailNotifications(parcel);
		response.followingsCount = parcel.readInt() < 0 ? null : parcel.readInt();
		response.profileImage = parcel.readString();
		response.storiesCount = parcel.readInt() < 0 ? null : parcel.readInt();
		response.relation = parcel.readString();
		response.collectionsCount = parcel.readInt() < 0 ? null : parcel.readInt();
		response.id = parcel.readString();
		response.basicInfo = parcel.readString();
		response.username = parcel.readString();
		response.email = parcel.readString();
		response.mobileNotifications = parcel.readInt() == -1 ? null : readMobileNotifications(parcel);
		response.name = parcel.readString();
		response.conversation = parcel.readString();
		response.role = parcel.readString();
		response.followersCount = parcel.readInt() < 0 ? null : parcel.readInt();
		response.isAdmin = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		response.hasPassword = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		response.coverImage = parcel.readString();
		return response;
	}

	private EmailNotifications readEmailNotifications(Parcel parcel) {
		EmailNotifications response = new EmailNotifications();
		response.staffPick = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		response.thankYou = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		return response;
	}

	private MobileNotifications readMobileNotifications(Parcel parcel) {
		MobileNotifications response = new MobileNotifications();
		response.message = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		response.publishStory = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		response.commentReply = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		response.updateStory = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		response.staffPick = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		response.comment = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		response.like = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		response.follow = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		return response;
	}

	/**
	 * Each write below pairs with the read in the same position in readStory. The flags argument i
	 * is only passed down to the nested writers.
	 */
	private void writeStory(Story response, android.os.Parcel parcel, int i) {
		parcel.writeSerializable(response.publishTime);
		if (response.likesCount == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(response.likesCount);
		}
		if (response.commentsCount == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(response.commentsCount);
		}
		if (response.copyright == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			writeCopyright(response.copyright, parcel, i);
		}
		if (response.staffPick == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			writeStaffPick(response.staffPick, parcel, i);
		}
		if (response.sameUserStories == null) parcel.writeInt(-1);
		else {
			// Writing the size instead of 1 doubles as the presence marker, because a real size is
			// never negative.
			parcel.writeInt(response.sameUserStories.size());
			for (Story sameUserStory : response.sameUserStories) {
				if (sameUserStory == null) parcel.writeInt(-1);
				else {
					parcel.writeInt(1);
					writeStory(sameUserStory, parcel, i);
				}
			}
		}
		parcel.writeString(response.id);
		parcel.writeString(response.content);
		parcel.writeString(response.title);
		if (response.category == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			writeCategory(response.category, parcel, i);
		}
		parcel.writeString(response.token);
		if (response.similarStories == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(response.similarStories.size());
			for (Story similarStory : response.similarStories) {
				if (similarStory == null) parcel.writeInt(-1);
				else {
					parcel.writeInt(1);
					writeStory(similarStory, parcel, i);
				}
			}
		}
		parcel.writeString(response.storyUrl);
		if (response.isBookmarked == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(response.isBookmarked ? 1 : 0);
		}
		if (response.book == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			writeBook(response.book, parcel, i);
		}
		if (response.isLiked == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(response.isLiked ? 1 : 0);
		}
		if (response.hashtags == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(response.hashtags.length);
			// A null hashtag element is written as a null string, not skipped, so the length
			// written above stays accurate.
			for (String hashtag : response.hashtags) parcel.writeString(hashtag);
		}
		if (response.user == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			writeUser(response.user, parcel, i);
		}
		parcel.writeString(response.coverImage);
		if (response.isRead == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(response.isRead ? 1 : 0);
		}
	}

	private void writeCopyright(Copyright response, android.os.Parcel parcel, int i) {
		if (response.nonDerivative == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(response.nonDerivative ? 1 : 0);
		}
		if (response.shareAlike == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(response.shareAlike ? 1 : 0);
		}
		if (response.nonCommercial == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(response.nonCommercial ? 1 : 0);
		}
		if (response.attribution == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(response.attribution ? 1 : 0);
		}
	}

	private void writeStaffPick(StaffPick response, android.os.Parcel parcel, int i) {
		parcel.writeSerializable(response.time);
		if (response.score == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(response.score);
		}
	}

	private void writeCategory(Category response, android.os.Parcel parcel, int i) {
		parcel.writeString(response.id);
		parcel.writeString(response.name);
	}

	private void writeBook(Book response, android.os.Parcel parcel, int i) {
		parcel.writeString(response.id);
		if (response.storiesCount == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(response.storiesCount);
		}
		parcel.writeSerializable(response.publishTime);
		parcel.writeString(response.description);
		parcel.writeString(response.name);
		if (response.user == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			writeUser(response.user, parcel, i);
		}
		parcel.writeString(response.coverImage);
	}

	private void writeUser(User response, android.os.Parcel parcel, int i) {
		if (response.emailNotifications == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			writeEmailNotifications(response.emailNotifications, parcel, i);
		}
		if (response.followingsCount == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(response.followingsCount);
		}
		parcel.writeString(response.profileImage);
		if (response.storiesCount == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(response.storiesCount);
		}
		parcel.writeString(response.relation);
		if (response.collectionsCount == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(response.collectionsCount);
		}
		parcel.writeString(response.id);
		parcel.writeString(response.basicInfo);
		parcel.writeString(response.username);
		parcel.writeString(response.email);
		if (response.mobileNotifications == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			writeMobileNotifications(response.mobileNotifications, parcel, i);
		}
		parcel.writeString(response.name);
		parcel.writeString(response.conversation);
		parcel.writeString(response.role);
		if (response.followersCount == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(response.followersCount);
		}
		if (response.isAdmin == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(response.isAdmin ? 1 : 0);
		}
		if (response.hasPassword == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(response.hasPassword ? 1 : 0);
		}
		parcel.writeString(response.coverImage);
	}

	private void writeEmailNotifications(EmailNotifications response, android.os.Parcel parcel, int i) {
		if (response.staffPick == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(response.staffPick ? 1 : 0);
		}
		if (response.thankYou == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(response.thankYou ? 1 : 0);
		}
	}

	private void writeMobileNotifications(MobileNotifications response, android.os.Parcel parcel, int i) {
		if (response.message == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(response.message ? 1 : 0);
		}
		if (response.publishStory == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(response.publishStory ? 1 : 0);
		}
		if (response.commentReply == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(response.commentReply ? 1 : 0);
		}
		if (response.updateStory == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(response.updateStory ? 1 : 0);
		}
		if (response.staffPick == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(response.staffPick ? 1 : 0);
		}
		if (response.comment == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(response.comment ? 1 : 0);
		}
		if (response.like == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(response.like ? 1 : 0);
		}
		if (response.follow == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(response.follow ? 1 : 0);
		}
	}

	/**
	 * 0 because the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	private static final class Creator implements android.os.Parcelable.Creator<Story$$Parcelable> {
		@Override
		public Story$$Parcelable createFromParcel(Parcel parcel) {
			return new Story$$Parcelable(parcel);
		}

		@Override
		public Story$$Parcelable[] newArray(int i) {
			// Slots start as null; the framework fills them.
			return new Story$$Parcelable[i];
		}
	}
}
