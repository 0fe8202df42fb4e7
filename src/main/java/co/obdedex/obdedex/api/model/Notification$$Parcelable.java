package co.obdedex.obdedex.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

@SuppressWarnings("unused")
public class Notification$$Parcelable
        implements Parcelable, ParcelWrapper<co.obdedex.obdedex.api.model.Notification> {

    /**
     * Android finds this static field by the name CREATOR when rebuilding a wrapper from a Parcel.
     * Its createFromParcel forwards to the Parcel constructor below.
     */
    public static final Creator$$8 CREATOR = new Creator$$8();
    /**
     * The wrapped object, or null. writeToParcel encodes null as a single -1 with nothing after
     * it.
     */
    private co.obdedex.obdedex.api.model.Notification notification$$0;

    /**
     * Reads the leading flag that writeToParcel wrote. Exactly -1 means the wrapped Notification
     * was null and nothing else follows. Any other value means the Notification's fields come next
     * and are read by the Notification reader.
     */
    public Notification$$Parcelable(android.os.Parcel parcel$$4) {
        notification$$0 = parcel$$4.readInt() == -1 ? null : readco_obdedex_obdedex_api_model_Notification(parcel$$4);
    }

    /**
     * Wraps an existing Notification for sending. The reference is stored as given and is not
     * copied, so later changes to the object show up when it is written.
     */
    public Notification$$Parcelable(co.obdedex.obdedex.api.model.Notification notification$$2) {
        notification$$0 = notification$$2;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$5, int flags) {
        // A null Notification is written as -1 alone, which is the case the constructor checks for
        // before reading any fields.
        if (notification$$0 == null) {
            parcel$$5.writeInt(-1);
        } else {
            parcel$$5.writeInt(1);
            writeco_obdedex_obdedex_api_model_Notification(notification$$0, parcel$$5, flags);
        }
    }

    /**
     * Field order here is id, lastUser, time, userContent, storyContent, action, usersCount. It
     * must stay identical to writeco_obdedex_obdedex_api_model_Notification. One swapped or
     * missing read shifts every later value.
     */
    private co.obdedex.obdedex.api.model.Notification readco_obdedex_obdedex_api_model_Notification(
            android.os.Parcel parcel$$6) {
        co.obdedex.obdedex.api.model.Notification notification$$1;
        notification$$1 = new co.obdedex.obdedex.api.model.Notification();
        notification$$1.id = parcel$$6.readString();
        // Nested objects use the presence flag, and only a flag of exactly -1 means null. With any
        // other flag, the User reader consumes that User's complete field sequence at this point.
        notification$$1.lastUser = parcel$$6.readInt() == -1 ? null : readco_obdedex_obdedex_api_model_User(parcel$$6);
        // The Date is written with Java serialization in a single slot with no separate flag.
        // Android's Parcel encodes a null Serializable itself, so a null time reads back as null.
        notification$$1.time = (java.util.Date) parcel$$6.readSerializable();
        notification$$1.userContent = parcel$$6.readInt() == -1 ? null :
                readco_obdedex_obdedex_api_model_User(parcel$$6);
        notification$$1.storyContent = parcel$$6.readInt() == -1 ? null :
                readco_obdedex_obdedex_api_model_Story(parcel$$6);
        notification$$1.action = parcel$$6.readString();
        // Nullable Integers read the flag first and then read the value only when the flag is not
        // negative. For example, usersCount 5 was written as 1 then 5 and reads back as 5, while
        // null was written as -1 alone and the second read is skipped.
        int int$$5 = parcel$$6.readInt();
        notification$$1.usersCount = int$$5 < 0 ? null : parcel$$6.readInt();
        return notification$$1;
    }

    /**
     * Field order must match writeco_obdedex_obdedex_api_model_User, including the nested
     * EmailNotifications and MobileNotifications blocks in their positions.
     */
    private co.obdedex.obdedex.api.model.User readco_obdedex_obdedex_api_model_User(
            android.os.Parcel parcel$$7) {
        co.obdedex.obdedex.api.model.User user$$1;
        user$$1 = new co.obdedex.obdedex.api.model.User();
        // The EmailNotifications block sits first in the User layout. Its two flagged Booleans are
        // consumed here, before followingsCount's flag.
        user$$1.emailNotifications = parcel$$7.readInt() == -1 ? null :
                readco_obdedex_obdedex_api_model_EmailNotifications(parcel$$7);
        int int$$6 = parcel$$7.readInt();
        user$$1.followingsCount = int$$6 < 0 ? null : parcel$$7.readInt();
        user$$1.profileImage = parcel$$7.readString();
        int int$$7 = parcel$$7.readInt();
        user$$1.storiesCount = int$$7 < 0 ? null : parcel$$7.readInt();
        user$$1.relation = parcel$$7.readString();
        int int$$8 = parcel$$7.readInt();
        user$$1.collectionsCount = int$$8 < 0 ? null : parcel$$7.readInt();
        user$$1.id = parcel$$7.readString();
        user$$1.basicInfo = parcel$$7.readString();
        user$$1.username = parcel$$7.readString();
        user$$1.email = parcel$$7.readString();
        user$$1.mobileNotifications = parcel$$7.readInt() == -1 ? null :
                readco_obdedex_obdedex_api_model_MobileNotifications(parcel$$7);
        user$$1.name = parcel$$7.readString();
        user$$1.conversation = parcel$$7.readString();
        user$$1.role = parcel$$7.readString();
        int int$$9 = parcel$$7.readInt();
        user$$1.followersCount = int$$9 < 0 ? null : parcel$$7.readInt();
        int int$$10 = parcel$$7.readInt();
        // Nullable Booleans are a flag followed by 1 or 0. Flag 1 then 1 gives true, flag 1 then 0
        // gives false, and flag -1 gives null with no second read. Any stored value other than 1
        // reads as false.
        user$$1.isAdmin = int$$10 < 0 ? null : parcel$$7.readInt() == 1;
        int int$$11 = parcel$$7.readInt();
        user$$1.hasPassword = int$$11 < 0 ? null : parcel$$7.readInt() == 1;
        user$$1.coverImage = parcel$$7.readString();
        return user$$1;
    }

    /**
     * Reads two nullable Booleans, staffPick then thankYou, each as a flag and then 1 or 0. This
     * matches the order of writeco_obdedex_obdedex_api_model_EmailNotifications.
     */
    private co.obdedex.obdedex.api.model.EmailNotifications readco_obdedex_obdedex_api_model_EmailNotifications(
            android.os.Parcel parcel$$8) {
        co.obdedex.obdedex.api.model.EmailNotifications emailNotifications$$1;
        emailNotifications$$1 = new co.obdedex.obdedex.api.model.EmailNotifications();
        int int$$12 = parcel$$8.readInt();
        emailNotifications$$1.staffPick = int$$12 < 0 ? null : parcel$$8.readInt() == 1;
        int int$$13 = parcel$$8.readInt();
        emailNotifications$$1.thankYou = int$$13 < 0 ? null : parcel$$8.readInt() == 1;
        return emailNotifications$$1;
    }

    /**
     * Eight flagged 1/0 booleans, in the same order as
     * writeco_obdedex_obdedex_api_model_MobileNotifications.
     */
    private co.obdedex.obdedex.api.model.MobileNotifications readco_obdedex_obdedex_api_model_MobileNotifications(
            android.os.Parcel parcel$$9) {
        co.obdedex.obdedex.api.model.MobileNotifications mobileNotifications$$1;
        mobileNotifications$$1 = new co.obdedex.obdedex.api.model.MobileNotifications();
        int int$$14 = parcel$$9.readInt();
        mobileNotifications$$1.message = int$$14 < 0 ? null : parcel$$9.readInt() == 1;
        int int$$15 = parcel$$9.readInt();
        mobileNotifications$$1.publishStory = int$$15 < 0 ? null : parcel$$9.readInt() == 1;
        int int$$16 = parcel$$9.readInt();
        mobileNotifications$$1.commentReply = int$$16 < 0 ? null : parcel$$9.readInt() == 1;
        int int$$17 = parcel$$9.readInt();
        mobileNotifications$$1.updateStory = int$$17 < 0 ? null : parcel$$9.readInt() == 1;
        int int$$18 = parcel$$9.readInt();
        mobileNotifications$$1.staffPick = int$$18 < 0 ? null : parcel$$9.readInt() == 1;
        int int$$19 = parcel$$9.readInt();
        mobileNotifications$$1.comment = int$$19 < 0 ? null : parcel$$9.readInt() == 1;
        int int$$20 = parcel$$9.readInt();
        mobileNotifications$$1.like = int$$20 < 0 ? null : parcel$$9.readInt() == 1;
        int int$$21 = parcel$$9.readInt();
        mobileNotifications$$1.follow = int$$21 < 0 ? null : parcel$$9.readInt() == 1;
        return mobileNotifications$$1;
    }

    /**
     * Story contains other Stories in sameUserStories and similarStories and reads them by calling
     * itself. The nesting in the result therefore mirrors however deep the writer recursed. Field
     * order must match writeco_obdedex_obdedex_api_model_Story exactly.
     */
    private co.obdedex.obdedex.api.model.Story readco_obdedex_obdedex_api_model_Story(
            android.os.Parcel parcel$$10) {
        co.obdedex.obdedex.api.model.Story story$$1;
        story$$1 = new co.obdedex.obdedex.api.model.Story();
        story$$1.publishTime = (java.util.Date) parcel$$10.readSerializable();
        int int$$22 = parcel$$10.readInt();
        story$$1.likesCount = int$$22 < 0 ? null : parcel$$10.readInt();
        int int$$23 = parcel$$10.readInt();
        story$$1.commentsCount = int$$23 < 0 ? null : parcel$$10.readInt();
        story$$1.copyright = parcel$$10.readInt() == -1 ? null :
                readco_obdedex_obdedex_api_model_Copyright(parcel$$10);
        story$$1.staffPick = parcel$$10.readInt() == -1 ? null :
                readco_obdedex_obdedex_api_model_StaffPick(parcel$$10);
        // For lists, the first int is the element count instead of a 1 flag. A negative count
        // means a null list, 0 means an empty list, and otherwise that many elements follow, each
        // with its own presence flag. For example, the ints 2, 1, then one Story's fields, then -1
        // give a two-element list whose second entry is null.
        int int$$24 = parcel$$10.readInt();
        java.util.ArrayList<co.obdedex.obdedex.api.model.Story> list$$0;
        if (int$$24 < 0) {
            list$$0 = null;
        } else {
            list$$0 = new java.util.ArrayList<co.obdedex.obdedex.api.model.Story>();
            for (int int$$25 = 0; int$$25 < int$$24; int$$25++) {
                list$$0.add(parcel$$10.readInt() == -1 ? null :
                        readco_obdedex_obdedex_api_model_Story(parcel$$10));
            }
        }
        story$$1.sameUserStories = list$$0;
        story$$1.id = parcel$$10.readString();
        story$$1.content = parcel$$10.readString();
        story$$1.title = parcel$$10.readString();
        // Category is a flagged nested object holding two strings.
        story$$1.category = parcel$$10.readInt() == -1 ? null :
                readco_obdedex_obdedex_api_model_Category(parcel$$10);
        story$$1.token = parcel$$10.readString();
        int int$$26 = parcel$$10.readInt();
        java.util.ArrayList<co.obdedex.obdedex.api.model.Story> list$$1;
        if (int$$26 < 0) {
            list$$1 = null;
        } else {
            list$$1 = new java.util.ArrayList<co.obdedex.obdedex.api.model.Story>();
            for (int int$$27 = 0; int$$27 < int$$26; int$$27++) {
                list$$1.add(parcel$$10.readInt() == -1 ? null :
                        readco_obdedex_obdedex_api_model_Story(parcel$$10));
            }
        }
        story$$1.similarStories = list$$1;
        story$$1.storyUrl = parcel$$10.readString();
        int int$$28 = parcel$$10.readInt();
        story$$1.isBookmarked = int$$28 < 0 ? null : parcel$$10.readInt() == 1;
        story$$1.book = parcel$$10.readInt() == -1 ? null :
                readco_obdedex_obdedex_api_model_Book(parcel$$10);
        int int$$29 = parcel$$10.readInt();
        story$$1.isLiked = int$$29 < 0 ? null : parcel$$10.readInt() == 1;
        // The hashtags array has a size prefix but no flag per element, because readString already
        // returns null for a string written as null. A count of 3 allocates a 3-slot array and
        // performs 3 readString calls.
        int int$$30 = parcel$$10.readInt();
        java.lang.String[] list$$2;
        if (int$$30 < 0) {
            list$$2 = null;
        } else {
            list$$2 = new java.lang.String[int$$30];
            for (int int$$31 = 0; int$$31 < int$$30; int$$31++) {
                list$$2[int$$31] = parcel$$10.readString();
            }
        }
        story$$1.hashtags = list$$2;
        // A Story's user is read by the same User reader that Notification uses for lastUser and
        // userContent, so the full User layout repeats here.
        story$$1.user = parcel$$10.readInt() == -1 ? null :
                readco_obdedex_obdedex_api_model_User(parcel$$10);
        story$$1.coverImage = parcel$$10.readString();
        int int$$32 = parcel$$10.readInt();
        story$$1.isRead = int$$32 < 0 ? null : parcel$$10.readInt() == 1;
        return story$$1;
    }

    /**
     * Reads four nullable Booleans in writer order: nonDerivative, shareAlike, nonCommercial,
     * attribution.
     */
    private co.obdedex.obdedex.api.model.Copyright readco_obdedex_obdedex_api_model_Copyright(
            android.os.Parcel parcel$$11) {
        co.obdedex.obdedex.api.model.Copyright copyright$$1;
        copyright$$1 = new co.obdedex.obdedex.api.model.Copyright();
        int int$$33 = parcel$$11.readInt();
        copyright$$1.nonDerivative = int$$33 < 0 ? null : parcel$$11.readInt() == 1;
        int int$$34 = parcel$$11.readInt();
        copyright$$1.shareAlike = int$$34 < 0 ? null : parcel$$11.readInt() == 1;
        int int$$35 = parcel$$11.readInt();
        copyright$$1.nonCommercial = int$$35 < 0 ? null : parcel$$11.readInt() == 1;
        int int$$36 = parcel$$11.readInt();
        copyright$$1.attribution = int$$36 < 0 ? null : parcel$$11.readInt() == 1;
        return copyright$$1;
    }

    /**
     * Reads a serialized Date followed by a flagged nullable Integer score.
     */
    private co.obdedex.obdedex.api.model.StaffPick readco_obdedex_obdedex_api_model_StaffPick(
            android.os.Parcel parcel$$12) {
        co.obdedex.obdedex.api.model.StaffPick staffPick$$1;
        staffPick$$1 = new co.obdedex.obdedex.api.model.StaffPick();
        staffPick$$1.time = (java.util.Date) parcel$$12.readSerializable();
        int int$$37 = parcel$$12.readInt();
        staffPick$$1.score = int$$37 < 0 ? null : parcel$$12.readInt();
        return staffPick$$1;
    }

    /**
     * Reads two strings, id then name, with no flags. readString yields null for a null written
     * string.
     */
    private co.obdedex.obdedex.api.model.Category readco_obdedex_obdedex_api_model_Category(
            android.os.Parcel parcel$$13) {
        co.obdedex.obdedex.api.model.Category category$$1;
        category$$1 = new co.obdedex.obdedex.api.model.Category();
        category$$1.id = parcel$$13.readString();
        category$$1.name = parcel$$13.readString();
        return category$$1;
    }

    /**
     * Reads the Book fields in the order the Book writer emits them. This includes a complete
     * nested User, read by the same User reader used elsewhere in this file.
     */
    private co.obdedex.obdedex.api.model.Book readco_obdedex_obdedex_api_model_Book(
            android.os.Parcel parcel$$14) {
        co.obdedex.obdedex.api.model.Book book$$1;
        book$$1 = new co.obdedex.obdedex.api.model.Book();
        book$$1.id = parcel$$14.readString();
        int int$$38 = parcel$$14.readInt();
        book$$1.storiesCount = int$$38 < 0 ? null : parcel$$14.readInt();
        book$$1.publishTime = (java.util.Date) parcel$$14.readSerializable();
        book$$1.description = parcel$$14.readString();
        book$$1.name = parcel$$14.readString();
        book$$1.user = parcel$$14.readInt() == -1 ? null :
                readco_obdedex_obdedex_api_model_User(parcel$$14);
        book$$1.coverImage = parcel$$14.readString();
        return book$$1;
    }

    /**
     * Mirror of readco_obdedex_obdedex_api_model_Notification. Any change to the order here
     * needs the same change there.
     */
    private void writeco_obdedex_obdedex_api_model_Notification(
            co.obdedex.obdedex.api.model.Notification notification$$3, android.os.Parcel parcel$$16,
            int flags$$3) {
        // The id string comes first because the Notification reader's first call is readString for
        // id.
        parcel$$16.writeString(notification$$3.id);
        if (notification$$3.lastUser == null) {
            parcel$$16.writeInt(-1);
        } else {
            parcel$$16.writeInt(1);
            writeco_obdedex_obdedex_api_model_User(notification$$3.lastUser, parcel$$16, flags$$3);
        }
        // The Date needs no flag because writeSerializable records null on its own.
        parcel$$16.writeSerializable(notification$$3.time);
        if (notification$$3.userContent == null) {
            parcel$$16.writeInt(-1);
        } else {
            parcel$$16.writeInt(1);
            writeco_obdedex_obdedex_api_model_User(notification$$3.userContent, parcel$$16, flags$$3);
        }
        if (notification$$3.storyContent == null) {
            parcel$$16.writeInt(-1);
        } else {
            parcel$$16.writeInt(1);
            writeco_obdedex_obdedex_api_model_Story(notification$$3.storyContent, parcel$$16, flags$$3);
        }
        parcel$$16.writeString(notification$$3.action);
        // The Integer is unboxed by writeInt only in the else branch, after the null check.
        // Writing it directly without the check would throw on a null usersCount.
        if (notification$$3.usersCount == null) {
            parcel$$16.writeInt(-1);
        } else {
            parcel$$16.writeInt(1);
            parcel$$16.writeInt(notification$$3.usersCount);
        }
    }

    /**
     * Writes each User field in the order readco_obdedex_obdedex_api_model_User consumes them. The
     * two settings objects each get a presence flag and are written inline at their position in
     * the sequence.
     */
    private void writeco_obdedex_obdedex_api_model_User(
            co.obdedex.obdedex.api.model.User user$$3, android.os.Parcel parcel$$17,
            int flags$$4) {
        if (user$$3.emailNotifications == null) {
            parcel$$17.writeInt(-1);
        } else {
            parcel$$17.writeInt(1);
            writeco_obdedex_obdedex_api_model_EmailNotifications(user$$3.emailNotifications,
                    parcel$$17, flags$$4);
        }
        // Each nullable Integer count is written as a flag and then the value. For example, a
        // followingsCount of 12 becomes 1, 12, and null becomes -1.
        if (user$$3.followingsCount == null) {
            parcel$$17.writeInt(-1);
        } else {
            parcel$$17.writeInt(1);
            parcel$$17.writeInt(user$$3.followingsCount);
        }
        parcel$$17.writeString(user$$3.profileImage);
        if (user$$3.storiesCount == null) {
            parcel$$17.writeInt(-1);
        } else {
            parcel$$17.writeInt(1);
            parcel$$17.writeInt(user$$3.storiesCount);
        }
        parcel$$17.writeString(user$$3.relation);
        if (user$$3.collectionsCount == null) {
            parcel$$17.writeInt(-1);
        } else {
            parcel$$17.writeInt(1);
            parcel$$17.writeInt(user$$3.collectionsCount);
        }
        parcel$$17.writeString(user$$3.id);
        parcel$$17.writeString(user$$3.basicInfo);
        parcel$$17.writeString(user$$3.username);
        parcel$$17.writeString(user$$3.email);
        if (user$$3.mobileNotifications == null) {
            parcel$$17.writeInt(-1);
        } else {
            parcel$$17.writeInt(1);
            writeco_obdedex_obdedex_api_model_MobileNotifications(user$$3.mobileNotifications,
                    parcel$$17, flags$$4);
        }
        parcel$$17.writeString(user$$3.name);
        parcel$$17.writeString(user$$3.conversation);
        parcel$$17.writeString(user$$3.role);
        if (user$$3.followersCount == null) {
            parcel$$17.writeInt(-1);
        } else {
            parcel$$17.writeInt(1);
            parcel$$17.writeInt(user$$3.followersCount);
        }
        if (user$$3.isAdmin == null) {
            parcel$$17.writeInt(-1);
        } else {
            parcel$$17.writeInt(1);
            // After the flag, the Boolean is stored as 1 or 0, so true is written as 1, 1 and
            // false as 1, 0. The reader relies on the 1 to mean true.
            parcel$$17.writeInt(user$$3.isAdmin ? 1 : 0);
        }
        if (user$$3.hasPassword == null) {
            parcel$$17.writeInt(-1);
        } else {
            parcel$$17.writeInt(1);
            parcel$$17.writeInt(user$$3.hasPassword ? 1 : 0);
        }
        parcel$$17.writeString(user$$3.coverImage);
    }

    /**
     * Writes staffPick and then thankYou, each as a flag followed by 1 or 0 when present.
     */
    private void writeco_obdedex_obdedex_api_model_EmailNotifications(
            co.obdedex.obdedex.api.model.EmailNotifications emailNotifications$$3,
            android.os.Parcel parcel$$18, int flags$$5) {
        if (emailNotifications$$3.staffPick == null) {
            parcel$$18.writeInt(-1);
        } else {
            parcel$$18.writeInt(1);
            parcel$$18.writeInt(emailNotifications$$3.staffPick ? 1 : 0);
        }
        if (emailNotifications$$3.thankYou == null) {
            parcel$$18.writeInt(-1);
        } else {
            parcel$$18.writeInt(1);
            parcel$$18.writeInt(emailNotifications$$3.thankYou ? 1 : 0);
        }
    }

    /**
     * Writes eight flagged Booleans in the reader's order: message, publishStory, commentReply,
     * updateStory, staffPick, comment, like, follow.
     */
    private void writeco_obdedex_obdedex_api_model_MobileNotifications(
            co.obdedex.obdedex.api.model.MobileNotifications mobileNotifications$$3,
            android.os.Parcel parcel$$19, int flags$$6) {
        if (mobileNotifications$$3.message == null) {
            parcel$$19.writeInt(-1);
        } else {
            parcel$$19.writeInt(1);
            parcel$$19.writeInt(mobileNotifications$$3.message ? 1 : 0);
        }
        if (mobileNotifications$$3.publishStory == null) {
            parcel$$19.writeInt(-1);
        } else {
            parcel$$19.writeInt(1);
            parcel$$19.writeInt(mobileNotifications$$3.publishStory ? 1 : 0);
        }
        if (mobileNotifications$$3.commentReply == null) {
            parcel$$19.writeInt(-1);
        } else {
            parcel$$19.writeInt(1);
            parcel$$19.writeInt(mobileNotifications$$3.commentReply ? 1 : 0);
        }
        if (mobileNotifications$$3.updateStory == null) {
            parcel$$19.writeInt(-1);
        } else {
            parcel$$19.writeInt(1);
            parcel$$19.writeInt(mobileNotifications$$3.updateStory ? 1 : 0);
        }
        if (mobileNotifications$$3.staffPick == null) {
            parcel$$19.writeInt(-1);
        } else {
            parcel$$19.writeInt(1);
            parcel$$19.writeInt(mobileNotifications$$3.staffPick ? 1 : 0);
        }
        if (mobileNotifications$$3.comment == null) {
            parcel$$19.writeInt(-1);
        } else {
            parcel$$19.writeInt(1);
            parcel$$19.writeInt(mobileNotifications$$3.comment ? 1 : 0);
        }
        if (mobileNotifications$$3.like == null) {
            parcel$$19.writeInt(-1);
        } else {
            parcel$$19.writeInt(1);
            parcel$$19.writeInt(mobileNotifications$$3.like ? 1 : 0);
        }
        if (mobileNotifications$$3.follow == null) {
            parcel$$19.writeInt(-1);
        } else {
            parcel$$19.writeInt(1);
            parcel$$19.writeInt(mobileNotifications$$3.follow ? 1 : 0);
        }
    }

    /**
     * Recurses into the Stories in sameUserStories and similarStories. The parcel therefore holds
     * every Story reachable from storyContent through those lists, each with its own nested User,
     * Book and other objects.
     */
    private void writeco_obdedex_obdedex_api_model_Story(
            co.obdedex.obdedex.api.model.Story story$$3, android.os.Parcel parcel$$20,
            int flags$$7) {
        parcel$$20.writeSerializable(story$$3.publishTime);
        if (story$$3.likesCount == null) {
            parcel$$20.writeInt(-1);
        } else {
            parcel$$20.writeInt(1);
            parcel$$20.writeInt(story$$3.likesCount);
        }
        if (story$$3.commentsCount == null) {
            parcel$$20.writeInt(-1);
        } else {
            parcel$$20.writeInt(1);
            parcel$$20.writeInt(story$$3.commentsCount);
        }
        if (story$$3.copyright == null) {
            parcel$$20.writeInt(-1);
        } else {
            parcel$$20.writeInt(1);
            writeco_obdedex_obdedex_api_model_Copyright(story$$3.copyright, parcel$$20, flags$$7);
        }
        if (story$$3.staffPick == null) {
            parcel$$20.writeInt(-1);
        } else {
            parcel$$20.writeInt(1);
            writeco_obdedex_obdedex_api_model_StaffPick(story$$3.staffPick, parcel$$20, flags$$7);
        }
        // A null list is written as -1. Otherwise the size takes the flag's slot.
        if (story$$3.sameUserStories == null) {
            parcel$$20.writeInt(-1);
        } else {
            // The reader uses this size as its loop count. It must equal the number of entries
            // written by the loop below, or every field after the list is misread.
            parcel$$20.writeInt(story$$3.sameUserStories.size());
            for (co.obdedex.obdedex.api.model.Story story$$5 : story$$3.sameUserStories) {
                // Null entries inside the list keep their place as a -1 flag, so the list's length
                // and positions survive the round trip.
                if (story$$5 == null) {
                    parcel$$20.writeInt(-1);
                } else {
                    parcel$$20.writeInt(1);
                    writeco_obdedex_obdedex_api_model_Story(story$$5, parcel$$20, flags$$7);
                }
            }
        }
        parcel$$20.writeString(story$$3.id);
        parcel$$20.writeString(story$$3.content);
        parcel$$20.writeString(story$$3.title);
        if (story$$3.category == null) {
            parcel$$20.writeInt(-1);
        } else {
            parcel$$20.writeInt(1);
            writeco_obdedex_obdedex_api_model_Category(story$$3.category, parcel$$20, flags$$7);
        }
        parcel$$20.writeString(story$$3.token);
        if (story$$3.similarStories == null) {
            parcel$$20.writeInt(-1);
        } else {
            parcel$$20.writeInt(story$$3.similarStories.size());
            for (co.obdedex.obdedex.api.model.Story story$$6 : story$$3.similarStories) {
                if (story$$6 == null) {
                    parcel$$20.writeInt(-1);
                } else {
                    parcel$$20.writeInt(1);
                    writeco_obdedex_obdedex_api_model_Story(story$$6, parcel$$20, flags$$7);
                }
            }
        }
        parcel$$20.writeString(story$$3.storyUrl);
        if (story$$3.isBookmarked == null) {
            parcel$$20.writeInt(-1);
        } else {
            parcel$$20.writeInt(1);
            parcel$$20.writeInt(story$$3.isBookmarked ? 1 : 0);
        }
        if (story$$3.book == null) {
            parcel$$20.writeInt(-1);
        } else {
            parcel$$20.writeInt(1);
            writeco_obdedex_obdedex_api_model_Book(story$$3.book, parcel$$20, flags$$7);
        }
        if (story$$3.isLiked == null) {
            parcel$$20.writeInt(-1);
        } else {
            parcel$$20.writeInt(1);
            parcel$$20.writeInt(story$$3.isLiked ? 1 : 0);
        }
        // The hashtags array is written as its length followed by each string. There is no
        // per-element flag, because writeString handles a null element itself.
        if (story$$3.hashtags == null) {
            parcel$$20.writeInt(-1);
        } else {
            parcel$$20.writeInt(story$$3.hashtags.length);
            for (java.lang.String string$$1 : story$$3.hashtags) {
                parcel$$20.writeString(string$$1);
            }
        }
        // The Story's user is written with the same User writer as the Notification's users,
        // matching the reader's use of the User reader at this position.
        if (story$$3.user == null) {
            parcel$$20.writeInt(-1);
        } else {
            parcel$$20.writeInt(1);
            writeco_obdedex_obdedex_api_model_User(story$$3.user, parcel$$20, flags$$7);
        }
        parcel$$20.writeString(story$$3.coverImage);
        if (story$$3.isRead == null) {
            parcel$$20.writeInt(-1);
        } else {
            parcel$$20.writeInt(1);
            parcel$$20.writeInt(story$$3.isRead ? 1 : 0);
        }
    }

    private void writeco_obdedex_obdedex_api_model_Copyright(
            co.obdedex.obdedex.api.model.Copyright copyright$$3, android.os.Parcel parcel$$21,
            int flags$$8) {
        if (copyright$$3.nonDerivative == null) {
            parcel$$21.writeInt(-1);
        } else {
            parcel$$21.writeInt(1);
            parcel$$21.writeInt(copyright$$3.nonDerivative ? 1 : 0);
        }
        if (copyright$$3.shareAlike == null) {
            parcel$$21.writeInt(-1);
        } else {
            parcel$$21.writeInt(1);
            parcel$$21.writeInt(copyright$$3.shareAlike ? 1 : 0);
        }
        if (copyright$$3.nonCommercial == null) {
            parcel$$21.writeInt(-1);
        } else {
            parcel$$21.writeInt(1);
            parcel$$21.writeInt(copyright$$3.nonCommercial ? 1 : 0);
        }
        if (copyright$$3.attribution == null) {
            parcel$$21.writeInt(-1);
        } else {
            parcel$$21.writeInt(1);
            parcel$$21.writeInt(copyright$$3.attribution ? 1 : 0);
        }
    }

    /**
     * Writes the serialized time, then the score as a flag followed by its value when present.
     */
    private void writeco_obdedex_obdedex_api_model_StaffPick(
            co.obdedex.obdedex.api.model.StaffPick staffPick$$3, android.os.Parcel parcel$$22,
            int flags$$9) {
        parcel$$22.writeSerializable(staffPick$$3.time);
        if (staffPick$$3.score == null) {
            parcel$$22.writeInt(-1);
        } else {
            parcel$$22.writeInt(1);
            parcel$$22.writeInt(staffPick$$3.score);
        }
    }

    /**
     * Writes the two strings with no flags, matching the Category reader.
     */
    private void writeco_obdedex_obdedex_api_model_Category(
            co.obdedex.obdedex.api.model.Category category$$3, android.os.Parcel parcel$$23,
            int flags$$10) {
        parcel$$23.writeString(category$$3.id);
        parcel$$23.writeString(category$$3.name);
    }

    /**
     * Writes the Book fields, including the owning User as a flagged nested block, in the order
     * readco_obdedex_obdedex_api_model_Book reads them.
     */
    private void writeco_obdedex_obdedex_api_model_Book(
            co.obdedex.obdedex.api.model.Book book$$3, android.os.Parcel parcel$$24,
            int flags$$11) {
        parcel$$24.writeString(book$$3.id);
        if (book$$3.storiesCount == null) {
            parcel$$24.writeInt(-1);
        } else {
            parcel$$24.writeInt(1);
            parcel$$24.writeInt(book$$3.storiesCount);
        }
        parcel$$24.writeSerializable(book$$3.publishTime);
        parcel$$24.writeString(book$$3.description);
        parcel$$24.writeString(book$$3.name);
        if (book$$3.user == null) {
            parcel$$24.writeInt(-1);
        } else {
            parcel$$24.writeInt(1);
            writeco_obdedex_obdedex_api_model_User(book$$3.user, parcel$$24, flags$$11);
        }
        parcel$$24.writeString(book$$3.coverImage);
    }

    /**
     * Returns 0 because only ints, strings and serialized values are written and no file
     * descriptors are involved.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the wrapped Notification. This is null when null was wrapped or when the parcel's
     * leading flag was -1.
     */
    @Override
    public co.obdedex.obdedex.api.model.Notification getParcel() {
        return notification$$0;
    }

    /**
     * createFromParcel rebuilds a wrapper by running the Parcel constructor, which consumes the
     * leading flag and then the fields. newArray only allocates an array of the requested length
     * with every slot null.
     */
    private static final class Creator$$8 implements Parcelable.Creator<Notification$$Parcelable> {

        @Override
        public Notification$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
            return new Notification$$Parcelable(parcel$$3);
        }

        @Override
        public Notification$$Parcelable[] newArray(int size) {
            return new Notification$$Parcelable[size];
        }
    }
}
