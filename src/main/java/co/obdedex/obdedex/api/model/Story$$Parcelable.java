package co.obdedex.obdedex.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Implements both the Android Parcelable contract and Parceler's ParcelWrapper, so it can be
 * stored wherever Android expects a Parcelable and the Story taken back out through getParcel.
 */
public class Story$$Parcelable implements Parcelable, ParcelWrapper<Story> {
	/**
	 * The wrapped model; it may be null, which writeToParcel encodes as a lone -1.
	 */
	private Story story;

	/**
	 * Keeps the given reference without copying it, so later changes to that Story show up in
	 * whatever is written afterwards.
	 */
	public Story$$Parcelable(Story story) {
		this.story = story;
	}

	@Override
	public Story getParcel() {
		return story;
	}

	/**
	 * Android looks up this public static field by name to rebuild instances from a Parcel; it
	 * delegates to the Parcel constructor.
	 */
	public static final Creator CREATOR = new Creator();

	/**
	 * Reads the marker int written by writeToParcel: -1 gives a null story, and any other value
	 * means the Story fields follow and readStory consumes them.
	 */
	public Story$$Parcelable(Parcel in) {
		story = in.readInt() == -1 ? null : readStory(in);
	}


	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Writes -1 alone for a null story, otherwise 1 followed by the full field sequence from
		// writeStory.
		if (story == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			writeStory(story, parcel, flags);
		}
	}

	/**
	 * Builds a Story by reading fields in the order writeStory wrote them; moving or dropping a
	 * single read shifts every later value onto the wrong field. Stories in the two nested lists
	 * are read by recursive calls, so the recursion depth follows the nesting in the data.
	 */
	private Story readStory(android.os.Parcel parcel) {
		Story output = new Story();
		// The date travels as a Java Serializable, and Parcel's serializable read and write carry
		// null themselves, so no -1 marker comes before it.
		output.publishTime = (java.util.Date) parcel.readSerializable();
		// Nullable Integer: the first int is the marker, and only a non-negative marker causes a
		// second read. For likesCount 5 the stream holds 1, 5 and this yields 5; for null it holds
		// only -1 and no value is consumed.
		output.likesCount = parcel.readInt() < 0 ? null : parcel.readInt();
		output.commentsCount = parcel.readInt() < 0 ? null : parcel.readInt();
		// Nested objects use -1 for null; on 1 the nested reader consumes that object's fields
		// right here, before the next Story field.
		output.copyright = parcel.readInt() == -1 ? null : readCopyright(parcel);
		output.staffPick = parcel.readInt() == -1 ? null : readStaffPick(parcel);
		// For lists the marker doubles as the size: -1 means null and 0 gives an empty list. Each
		// element then has its own marker, so [storyA, null] arrives as 2, 1, storyA's fields, -1.
		int sameUserStoriesSize = parcel.readInt();
		if (sameUserStoriesSize < 0) output.sameUserStories = null;
		else {
			output.sameUserStories = new java.util.ArrayList<Story>();
			for (int i = 0; i < sameUserStoriesSize; ++i)
				output.sameUserStories.add(
						parcel.readInt() == -1 ? null : readStory(parcel));
		}
		output.id = parcel.readString();
		output.content = parcel.readString();
		output.title = parcel.readString();
		output.category = parcel.readInt() == -1 ? null : readCategory(parcel);
		output.token = parcel.readString();
		int similarStoriesSize = parcel.readInt();
		if (similarStoriesSize < 0) output.similarStories = null;
		else {
			output.similarStories = new java.util.ArrayList<Story>();
			for (int i = 0; i < similarStoriesSize; ++i)
				output.similarStories.add(
						parcel.readInt() == -1 ? null : readStory(parcel));
		}
		output.storyUrl = parcel.readString();
		// A present Boolean takes two ints: marker 1, then 1 for true or 0 for false. Any second
		// value other than 1 reads back as false.
		output.isBookmarked = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		output.book = parcel.readInt() == -1 ? null : readBook(parcel);
		output.isLiked = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		// The array carries a length but no marker per element, because Parcel's string read and
		// write already carry null strings.
		int hashtagsLength = parcel.readInt();
		if (hashtagsLength < 0) output.hashtags = null;
		else {
			output.hashtags = new String[hashtagsLength];
			for (int i = 0; i < hashtagsLength; ++i) output.hashtags[i] = parcel.readString();
		}
		output.user = parcel.readInt() == -1 ? null : readUser(parcel);
		output.coverImage = parcel.readString();
		output.isRead = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		return output;
	}

	/**
	 * Reads the four nullable flags in the order writeCopyright writes them, each as a marker plus
	 * 0 or 1.
	 */
	private Copyright readCopyright(Parcel parcel) {
		Copyright output = new Copyright();
		output.nonDerivative = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		output.shareAlike = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		output.nonCommercial = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		output.attribution = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		return output;
	}

	private StaffPick readStaffPick(Parcel parcel) {
		StaffPick output = new StaffPick();
		// score is a nullable Integer and uses the same marker-then-value pairing as the Story
		// counts.
		output.time = (java.util.Date) parcel.readSerializable();
		output.score = parcel.readInt() < 0 ? null : parcel.readInt();
		return output;
	}

	private Category readCategory(Parcel parcel) {
		Category output = new Category();
		output.id = parcel.readString();
		output.name = parcel.readString();
		return output;
	}

	/**
	 * Reads a Book including its own nested user, so one Story can hold two separately written
	 * users, one inside the book and one directly.
	 */
	private Book readBook(Parcel parcel) {
		Book output = new Book();
		output.id = parcel.readString();
		output.storiesCount = parcel.readInt() < 0 ? null : parcel.readInt();
		output.publishTime = (java.util.Date) parcel.readSerializable();
		output.description = parcel.readString();
		output.name = parcel.readString();
		output.user = parcel.readInt() == -1 ? null : readUser(parcel);
		output.coverImage = parcel.readString();
		return output;
	}

	/**
	 * The order of counts, strings, flags and the two nested notification objects here must match
	 * writeUser field for field.
	 */
	private User readUser(Parcel parcel) {
		User output = new User();
		output.emailNotifications = parcel.readInt() == -1 ? null : readEmailNotifications(parcel);
		output.followingsCount = parcel.readInt() < 0 ? null : parcel.readInt();
		output.profileImage = parcel.readString();
		output.storiesCount = parcel.readInt() < 0 ? null : parcel.readInt();
		output.relation = parcel.readString();
		output.collectionsCount = parcel.readInt() < 0 ? null : parcel.readInt();
		output.id = parcel.readString();
		output.basicInfo = parcel.readString();
		output.username = parcel.readString();
		output.email = parcel.readString();
		output.mobileNotifications = parcel.readInt() == -1 ? null : readMobileNotifications(parcel);
		output.name = parcel.readString();
		output.conversation = parcel.readString();
		output.role = parcel.readString();
		output.followersCount = parcel.readInt() < 0 ? null : parcel.readInt();
		output.isAdmin = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		output.hasPassword = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		output.coverImage = parcel.readString();
		return output;
	}

	/**
	 * Two nullable flags, read in the order writeEmailNotifications writes them.
	 */
	private EmailNotifications readEmailNotifications(Parcel parcel) {
		EmailNotifications output = new EmailNotifications();
		output.staffPick = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		output.thankYou = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		return output;
	}

	/**
	 * Eight nullable flags, each a marker followed by 0 or 1 when present, in the exact order
	 * writeMobileNotifications emits them.
	 */
	private MobileNotifications readMobileNotifications(Parcel parcel) {
		MobileNotifications output = new MobileNotifications();
		output.message = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		output.publishStory = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		output.commentReply = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		output.updateStory = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		output.staffPick = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		output.comment = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		output.like = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		output.follow = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
		return output;
	}

	/**
	 * Each write below pairs with the read in the same position in readStory. The flags argument
	 * is only passed down to the nested writers.
	 */
	private void writeStory(Story input, android.os.Parcel parcel, int flags) {
		// Written first because readStory reads publishTime first; every write after it keeps
		// readStory's order.
		parcel.writeSerializable(input.publishTime);
		if (input.likesCount == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(input.likesCount);
		}
		if (input.commentsCount == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(input.commentsCount);
		}
		if (input.copyright == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			writeCopyright(input.copyright, parcel, flags);
		}
		if (input.staffPick == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			writeStaffPick(input.staffPick, parcel, flags);
		}
		// Writes the list size in place of the usual 1 marker, then each element with its own -1
		// or 1 marker; a non-null element is written by a recursive call to this method.
		if (input.sameUserStories == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(input.sameUserStories.size());
			for (Story sameUserStory : input.sameUserStories) {
				if (sameUserStory == null) parcel.writeInt(-1);
				else {
					parcel.writeInt(1);
					writeStory(sameUserStory, parcel, flags);
				}
			}
		}
		parcel.writeString(input.id);
		parcel.writeString(input.content);
		parcel.writeString(input.title);
		if (input.category == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			writeCategory(input.category, parcel, flags);
		}
		parcel.writeString(input.token);
		if (input.similarStories == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(input.similarStories.size());
			for (Story similarStory : input.similarStories) {
				if (similarStory == null) parcel.writeInt(-1);
				else {
					parcel.writeInt(1);
					writeStory(similarStory, parcel, flags);
				}
			}
		}
		parcel.writeString(input.storyUrl);
		// Booleans go out as marker 1 and then 1 or 0; readStory maps the second int back with ==
		// 1.
		if (input.isBookmarked == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(input.isBookmarked ? 1 : 0);
		}
		if (input.book == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			writeBook(input.book, parcel, flags);
		}
		if (input.isLiked == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(input.isLiked ? 1 : 0);
		}
		// Length first, then each string; null entries need no marker of their own because
		// writeString accepts null.
		if (input.hashtags == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(input.hashtags.length);
			for (String hashtag : input.hashtags) parcel.writeString(hashtag);
		}
		if (input.user == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			writeUser(input.user, parcel, flags);
		}
		parcel.writeString(input.coverImage);
		if (input.isRead == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(input.isRead ? 1 : 0);
		}
	}

	/**
	 * Each flag is a marker and, when not null, a 1 or 0; readCopyright reads them back in this
	 * order.
	 */
	private void writeCopyright(Copyright input, android.os.Parcel parcel, int flags) {
		if (input.nonDerivative == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(input.nonDerivative ? 1 : 0);
		}
		if (input.shareAlike == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(input.shareAlike ? 1 : 0);
		}
		if (input.nonCommercial == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(input.nonCommercial ? 1 : 0);
		}
		if (input.attribution == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(input.attribution ? 1 : 0);
		}
	}

	private void writeStaffPick(StaffPick input, android.os.Parcel parcel, int flags) {
		parcel.writeSerializable(input.time);
		if (input.score == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(input.score);
		}
	}

	/**
	 * Two bare strings with no markers, since writeString handles null values itself.
	 */
	private void writeCategory(Category input, android.os.Parcel parcel, int flags) {
		parcel.writeString(input.id);
		parcel.writeString(input.name);
	}

	/**
	 * The nested user is written in full inside the book, after the book's scalar fields and
	 * before its cover image, matching readBook.
	 */
	private void writeBook(Book input, android.os.Parcel parcel, int flags) {
		parcel.writeString(input.id);
		if (input.storiesCount == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(input.storiesCount);
		}
		parcel.writeSerializable(input.publishTime);
		parcel.writeString(input.description);
		parcel.writeString(input.name);
		if (input.user == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			writeUser(input.user, parcel, flags);
		}
		parcel.writeString(input.coverImage);
	}

	/**
	 * Mirrors readUser: nested notification objects take a -1 or 1 marker, counts and flags use
	 * marker then value, and strings are written bare.
	 */
	private void writeUser(User input, android.os.Parcel parcel, int flags) {
		if (input.emailNotifications == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			writeEmailNotifications(input.emailNotifications, parcel, flags);
		}
		if (input.followingsCount == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(input.followingsCount);
		}
		parcel.writeString(input.profileImage);
		if (input.storiesCount == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(input.storiesCount);
		}
		parcel.writeString(input.relation);
		if (input.collectionsCount == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(input.collectionsCount);
		}
		parcel.writeString(input.id);
		parcel.writeString(input.basicInfo);
		parcel.writeString(input.username);
		parcel.writeString(input.email);
		if (input.mobileNotifications == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			writeMobileNotifications(input.mobileNotifications, parcel, flags);
		}
		parcel.writeString(input.name);
		parcel.writeString(input.conversation);
		parcel.writeString(input.role);
		if (input.followersCount == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(input.followersCount);
		}
		if (input.isAdmin == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(input.isAdmin ? 1 : 0);
		}
		if (input.hasPassword == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(input.hasPassword ? 1 : 0);
		}
		parcel.writeString(input.coverImage);
	}

	private void writeEmailNotifications(EmailNotifications input, android.os.Parcel parcel, int flags) {
		if (input.staffPick == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(input.staffPick ? 1 : 0);
		}
		if (input.thankYou == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(input.thankYou ? 1 : 0);
		}
	}

	private void writeMobileNotifications(MobileNotifications input, android.os.Parcel parcel, int flags) {
		if (input.message == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(input.message ? 1 : 0);
		}
		if (input.publishStory == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(input.publishStory ? 1 : 0);
		}
		if (input.commentReply == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(input.commentReply ? 1 : 0);
		}
		if (input.updateStory == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(input.updateStory ? 1 : 0);
		}
		if (input.staffPick == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(input.staffPick ? 1 : 0);
		}
		if (input.comment == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(input.comment ? 1 : 0);
		}
		if (input.like == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(input.like ? 1 : 0);
		}
		if (input.follow == null) parcel.writeInt(-1);
		else {
			parcel.writeInt(1);
			parcel.writeInt(input.follow ? 1 : 0);
		}
	}

	/**
	 * Returns 0 because the written data holds no file descriptors, the special content this
	 * bitmask reports.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Used through CREATOR: createFromParcel reads one wrapper from the Parcel, and newArray sizes
	 * arrays of wrappers whose slots start as null.
	 */
	private static final class Creator implements android.os.Parcelable.Creator<Story$$Parcelable> {
		@Override
		public Story$$Parcelable createFromParcel(Parcel parcel) {
			return new Story$$Parcelable(parcel);
		}

		@Override
		public Story$$Parcelable[] newArray(int size) {
			return new Story$$Parcelable[size];
		}
	}
}
