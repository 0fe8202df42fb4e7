/*
 * Wraps a StoryModel so Android can pass it through a Parcel. It flattens the model and its nested
 * Book, User, EmailNotifications and MobileNotifications objects into a flat run of ints, strings
 * and arrays. writeToParcel drives writeStoryModel, which calls writeBook, writeUser and the
 * notification writers in turn. The parcel constructor mirrors that path through readStoryModel
 * and the matching read methods. Each read method must consume values in exactly the order its
 * write counterpart produced them, because a Parcel carries no field names. Private StoryModel
 * fields are reached by reflection through InjectionUtil, while nested model fields go through the
 * PackageHelper accessors.
 */
package co.obdedex.obdedex.modules.writer;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

// Generated code from Parcel Annotation.  DO NOT MODIFY!
public class StoryModel$$Parcelable implements Parcelable, ParcelWrapper<co.obdedex.obdedex.modules.writer.StoryModel> {

    /**
     * The wrapped model. It is null when the wrapper was built from null or when the parcel's
     * leading marker was -1, and getParcel hands it back unchanged.
     */
    private co.obdedex.obdedex.modules.writer.StoryModel storyModel;

    /**
     * The Android framework looks up this static CREATOR to rebuild instances from a Parcel.
     * createFromParcel delegates to the parcel constructor, and newArray only allocates an empty
     * typed array.
     */
    public static final Parcelable.Creator<StoryModel$$Parcelable> CREATOR = new Parcelable.Creator<StoryModel$$Parcelable>() {
        @Override
        public StoryModel$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new StoryModel$$Parcelable(parcel);
        }

        @Override
        public StoryModel$$Parcelable[] newArray(int size) {
            return new StoryModel$$Parcelable[size];
        }
    };

    /**
     * Reads the presence marker that writeToParcel writes first. A -1 yields a null model, and any
     * other value leads to a full readStoryModel pass over the rest of the data.
     */
    public StoryModel$$Parcelable(android.os.Parcel parcel) {
        storyModel = parcel.readInt() != -1 ? readStoryModel(parcel) : null;
    }

    /**
     * Wraps an existing model for writing. The reference is held as is and may be null.
     */
    public StoryModel$$Parcelable(co.obdedex.obdedex.modules.writer.StoryModel storyModel) {
        this.storyModel = storyModel;
    }

    /**
     * Writes -1 for a null model, otherwise 1 followed by every field, so the parcel constructor
     * can tell the two cases apart before reading anything else.
     */
    @Override
    public void writeToParcel(android.os.Parcel parcel, int i) {
        if(storyModel == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeStoryModel(storyModel, parcel, i);
        }
    }

    /**
     * Rebuilds a model in the same field order that writeStoryModel uses. It starts from a freshly
     * constructed StoryModel, so the constructor defaults are set first and then each field is
     * overwritten by reflection. A value read as null, such as books when its size marker is -1,
     * replaces the default rather than keeping it.
     */
    private co.obdedex.obdedex.modules.writer.StoryModel readStoryModel(android.os.Parcel parcel) {
        co.obdedex.obdedex.modules.writer.StoryModel storyModel = new co.obdedex.obdedex.modules.writer.StoryModel();

        // The books count doubles as a null marker: -1 means the list was null, 0 gives an empty
        // list, and 3 means three per-element entries follow.
        int size$1 = parcel.readInt();
        java.util.ArrayList<co.obdedex.obdedex.api.model.Book> books = null;

        if(size$1 < 0) {
            books = null;
        } else {
            books = new java.util.ArrayList<co.obdedex.obdedex.api.model.Book>();
            int i$1 = 0;
            for(; i$1 < size$1; i$1++) {
                // Each element carries its own marker, so a list written as [bookA, null] reads
                // back with null in the second slot. The marker int is consumed before readBook is
                // called.
                books.add(parcel.readInt() == -1 ? (co.obdedex.obdedex.api.model.Book)null : readBook(parcel));
            }
        }
        // setField writes the private field by reflection, so each string name here must match a
        // StoryModel field name exactly.
        org.parceler.InjectionUtil.setField(co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "books", books);
        org.parceler.InjectionUtil.setField(co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "categoryID", parcel.readString());
        org.parceler.InjectionUtil.setField(co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "status", parcel.readString());
        // Booleans travel as ints, 1 for true and 0 for false, and any value other than 1 reads
        // back as false.
        org.parceler.InjectionUtil.setField(co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "needsCreateNewBook", parcel.readInt() == 1);
        org.parceler.InjectionUtil.setField(co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "selectedBookIndex", parcel.readInt());
        org.parceler.InjectionUtil.setField(co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "tag", parcel.readString());
        org.parceler.InjectionUtil.setField(co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "bookID", parcel.readString());
        // The Uri is rebuilt with this class's class loader. writeParcelable on the write side
        // encodes null by itself, so no separate marker is read here.
        org.parceler.InjectionUtil.setField(co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "temporaryCoverPhotoUri", ((android.net.Uri)parcel.readParcelable(StoryModel$$Parcelable.class.getClassLoader())));
        org.parceler.InjectionUtil.setField(co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "id", parcel.readString());
        org.parceler.InjectionUtil.setField(co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "title", parcel.readString());
        // createBooleanArray reads the length prefix written by writeBooleanArray and returns null
        // when that length is negative, so a null flag array survives the round trip.
        org.parceler.InjectionUtil.setField(co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "storyCategoryFlag", parcel.createBooleanArray());
        org.parceler.InjectionUtil.setField(co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "postToFacebook", parcel.readInt() == 1);
        org.parceler.InjectionUtil.setField(co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "html", parcel.readString());
        org.parceler.InjectionUtil.setField(co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "licenseOptionFlag", parcel.createBooleanArray());
        org.parceler.InjectionUtil.setField(co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "isNewStory", parcel.readInt() == 1);
        // TAG is restored from the parcel after construction, replacing the value the constructor
        // derived.
        org.parceler.InjectionUtil.setField(co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "TAG", parcel.readString());

        // hashTags uses the same size-or-minus-one scheme as books, but its strings need no
        // per-element marker because readString itself can return null.
        int size$2 = parcel.readInt();
        String[] hashTags = null;

        if(size$2 < 0) {
            hashTags = null;
        } else {
            hashTags = new String[size$2];
            int i$2 = 0;
            for(; i$2 < size$2; i$2++) {
                hashTags[i$2] = parcel.readString();
            }
        }
        org.parceler.InjectionUtil.setField(co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "hashTags", hashTags);
        org.parceler.InjectionUtil.setField(co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "bookName", parcel.readString());
        return storyModel;
    }

    /**
     * Reads a Book in writeBook's order. For a nullable count, the first int is a marker, and the
     * second read happens only when the marker is not negative: the pair 1, 7 gives 7, and a lone
     * -1 gives null without consuming a further int.
     */
    private co.obdedex.obdedex.api.model.Book readBook(android.os.Parcel parcel) {
        co.obdedex.obdedex.api.model.Book book = new co.obdedex.obdedex.api.model.Book();

        co.obdedex.obdedex.api.model.Book$$PackageHelper.accessBook$FS$id(book, parcel.readString());
        co.obdedex.obdedex.api.model.Book$$PackageHelper.accessBook$FS$storiesCount(book, parcel.readInt() < 0 ? null : parcel.readInt());
        // publishTime comes back through Java serialization and is cast to Date, matching the
        // writeSerializable call in writeBook.
        co.obdedex.obdedex.api.model.Book$$PackageHelper.accessBook$FS$publishTime(book, (java.util.Date)parcel.readSerializable());
        co.obdedex.obdedex.api.model.Book$$PackageHelper.accessBook$FS$description(book, parcel.readString());
        co.obdedex.obdedex.api.model.Book$$PackageHelper.accessBook$FS$name(book, parcel.readString());
        // The nested User is optional. A marker of -1 leaves it null; otherwise readUser consumes
        // the user's whole block before coverImage is read.
        co.obdedex.obdedex.api.model.Book$$PackageHelper.accessBook$FS$user(book, parcel.readInt() == -1 ? (co.obdedex.obdedex.api.model.User)null : readUser(parcel));
        co.obdedex.obdedex.api.model.Book$$PackageHelper.accessBook$FS$coverImage(book, parcel.readString());
        return book;
    }

    /**
     * Reads a User in writeUser's order. Strings are read bare, while the nested notification
     * objects and the nullable Integer and Boolean values each start with a marker int and carry a
     * value only when present.
     */
    private co.obdedex.obdedex.api.model.User readUser(android.os.Parcel parcel) {
        co.obdedex.obdedex.api.model.User user = new co.obdedex.obdedex.api.model.User();

        co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FS$emailNotifications(user, parcel.readInt() == -1 ? (co.obdedex.obdedex.api.model.EmailNotifications)null : readEmailNotifications(parcel));
        co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FS$followingsCount(user, parcel.readInt() < 0 ? null : parcel.readInt());
        co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FS$profileImage(user, parcel.readString());
        co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FS$storiesCount(user, parcel.readInt() < 0 ? null : parcel.readInt());
        co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FS$relation(user, parcel.readString());
        co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FS$collectionsCount(user, parcel.readInt() < 0 ? null : parcel.readInt());
        co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FS$id(user, parcel.readString());
        co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FS$basicInfo(user, parcel.readString());
        co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FS$username(user, parcel.readString());
        co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FS$email(user, parcel.readString());
        co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FS$mobileNotifications(user, parcel.readInt() == -1 ? (co.obdedex.obdedex.api.model.MobileNotifications)null : readMobileNotifications(parcel));
        co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FS$name(user, parcel.readString());
        co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FS$conversation(user, parcel.readString());
        co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FS$role(user, parcel.readString());
        co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FS$followersCount(user, parcel.readInt() < 0 ? null : parcel.readInt());
        // A nullable Boolean takes two ints when present, the marker 1 and then 1 or 0, so true
        // encodes as 1, 1 and null as a single -1.
        co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FS$isAdmin(user, parcel.readInt() < 0 ? null : parcel.readInt() == 1);
        co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FS$hasPassword(user, parcel.readInt() < 0 ? null : parcel.readInt() == 1);
        co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FS$coverImage(user, parcel.readString());
        return user;
    }

    /**
     * Reads the two nullable email settings, each encoded as a marker followed by a 1-or-0 value
     * when present.
     */
    private co.obdedex.obdedex.api.model.EmailNotifications readEmailNotifications(android.os.Parcel parcel) {
        co.obdedex.obdedex.api.model.EmailNotifications emailNotifications = new co.obdedex.obdedex.api.model.EmailNotifications();

        co.obdedex.obdedex.api.model.EmailNotifications$$PackageHelper.accessEmailNotifications$FS$staffPick(emailNotifications, parcel.readInt() < 0 ? null : parcel.readInt() == 1);
        co.obdedex.obdedex.api.model.EmailNotifications$$PackageHelper.accessEmailNotifications$FS$thankYou(emailNotifications, parcel.readInt() < 0 ? null : parcel.readInt() == 1);
        return emailNotifications;
    }

    /**
     * Reads the eight nullable mobile settings in the fixed order that writeMobileNotifications
     * produces. Changing the order on only one side would shift every later value.
     */
    private co.obdedex.obdedex.api.model.MobileNotifications readMobileNotifications(android.os.Parcel parcel) {
        co.obdedex.obdedex.api.model.MobileNotifications mobileNotifications = new co.obdedex.obdedex.api.model.MobileNotifications();

        co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FS$message(mobileNotifications, parcel.readInt() < 0 ? null : parcel.readInt() == 1);
        co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FS$publishStory(mobileNotifications, parcel.readInt() < 0 ? null : parcel.readInt() == 1);
        co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FS$commentReply(mobileNotifications, parcel.readInt() < 0 ? null : parcel.readInt() == 1);
        co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FS$updateStory(mobileNotifications, parcel.readInt() < 0 ? null : parcel.readInt() == 1);
        co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FS$staffPick(mobileNotifications, parcel.readInt() < 0 ? null : parcel.readInt() == 1);
        co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FS$comment(mobileNotifications, parcel.readInt() < 0 ? null : parcel.readInt() == 1);
        co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FS$like(mobileNotifications, parcel.readInt() < 0 ? null : parcel.readInt() == 1);
        co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FS$follow(mobileNotifications, parcel.readInt() < 0 ? null : parcel.readInt() == 1);
        return mobileNotifications;
    }

    @SuppressWarnings("unchecked")
    private void writeStoryModel(co.obdedex.obdedex.modules.writer.StoryModel storyModel, android.os.Parcel parcel, int parcelableFlags) {
        // Writes -1 for a null books list. Otherwise it writes the size, then a marker and body
        // for each element.
        if(org.parceler.InjectionUtil.getField(java.util.ArrayList.class, co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "books") == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(org.parceler.InjectionUtil.getField(java.util.ArrayList.class, co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "books").size());
            for(co.obdedex.obdedex.api.model.Book book$1 : (java.util.ArrayList<co.obdedex.obdedex.api.model.Book>) org.parceler.InjectionUtil.getField(java.util.ArrayList.class, co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "books")) {
                if(book$1 == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    // The element marker 1 is written before the Book body so that readStoryModel
                    // knows to call readBook.
                    writeBook(book$1, parcel, parcelableFlags);
                }
            }
        }
        // From here on the order of writes is the contract readStoryModel depends on: categoryID,
        // status, needsCreateNewBook, selectedBookIndex, tag, bookID, the cover Uri, id, title,
        // storyCategoryFlag, postToFacebook, html, licenseOptionFlag, isNewStory, TAG, hashTags
        // and bookName. categoryID is read straight from the field rather than through
        // getCategoryID, so it carries whatever value was last stored.
        parcel.writeString(org.parceler.InjectionUtil.getField(java.lang.String.class, co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "categoryID"));
        parcel.writeString(org.parceler.InjectionUtil.getField(java.lang.String.class, co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "status"));
        // The field is unboxed through Boolean.TYPE and written as 1 or 0.
        parcel.writeInt(org.parceler.InjectionUtil.getField(Boolean.TYPE, co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "needsCreateNewBook")?1:0);
        parcel.writeInt(org.parceler.InjectionUtil.getField(Integer.TYPE, co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "selectedBookIndex"));
        parcel.writeString(org.parceler.InjectionUtil.getField(java.lang.String.class, co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "tag"));
        parcel.writeString(org.parceler.InjectionUtil.getField(java.lang.String.class, co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "bookID"));
        parcel.writeParcelable(org.parceler.InjectionUtil.getField(android.net.Uri.class, co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "temporaryCoverPhotoUri"), parcelableFlags);
        parcel.writeString(org.parceler.InjectionUtil.getField(java.lang.String.class, co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "id"));
        parcel.writeString(org.parceler.InjectionUtil.getField(java.lang.String.class, co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "title"));
        // writeBooleanArray records the length before the values and a negative length for null,
        // which createBooleanArray relies on.
        parcel.writeBooleanArray(org.parceler.InjectionUtil.getField(boolean[].class, co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "storyCategoryFlag"));
        parcel.writeInt(org.parceler.InjectionUtil.getField(Boolean.TYPE, co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "postToFacebook")?1:0);
        parcel.writeString(org.parceler.InjectionUtil.getField(java.lang.String.class, co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "html"));
        parcel.writeBooleanArray(org.parceler.InjectionUtil.getField(boolean[].class, co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "licenseOptionFlag"));
        parcel.writeInt(org.parceler.InjectionUtil.getField(Boolean.TYPE, co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "isNewStory")?1:0);
        parcel.writeString(org.parceler.InjectionUtil.getField(java.lang.String.class, co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "TAG"));
        // hashTags uses its length as its null marker. Each string is written bare, since
        // writeString carries its own null encoding.
        if(org.parceler.InjectionUtil.getField(String[].class, co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "hashTags") == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(org.parceler.InjectionUtil.getField(String[].class, co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "hashTags").length);
            for(String hashTags$3 : org.parceler.InjectionUtil.getField(String[].class, co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "hashTags")) {
                parcel.writeString(hashTags$3);
            }
        }
        parcel.writeString(org.parceler.InjectionUtil.getField(java.lang.String.class, co.obdedex.obdedex.modules.writer.StoryModel.class, storyModel, "bookName"));
    }

    /**
     * Writes a Book field by field. Optional values get a lone -1 when null and a 1 marker ahead
     * of the value otherwise, so a storiesCount of 7 becomes 1, 7.
     */
    private void writeBook(co.obdedex.obdedex.api.model.Book book, android.os.Parcel parcel, int parcelableFlags) {
        parcel.writeString(co.obdedex.obdedex.api.model.Book$$PackageHelper.accessBook$FG$id(book));
        if(co.obdedex.obdedex.api.model.Book$$PackageHelper.accessBook$FG$storiesCount(book) == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(co.obdedex.obdedex.api.model.Book$$PackageHelper.accessBook$FG$storiesCount(book));
        }
        // The Date is written with Java serialization, which also accepts null.
        parcel.writeSerializable(co.obdedex.obdedex.api.model.Book$$PackageHelper.accessBook$FG$publishTime(book));
        parcel.writeString(co.obdedex.obdedex.api.model.Book$$PackageHelper.accessBook$FG$description(book));
        parcel.writeString(co.obdedex.obdedex.api.model.Book$$PackageHelper.accessBook$FG$name(book));
        if(co.obdedex.obdedex.api.model.Book$$PackageHelper.accessBook$FG$user(book) == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeUser(co.obdedex.obdedex.api.model.Book$$PackageHelper.accessBook$FG$user(book), parcel, parcelableFlags);
        }
        parcel.writeString(co.obdedex.obdedex.api.model.Book$$PackageHelper.accessBook$FG$coverImage(book));
    }

    /**
     * Writes a User in the order readUser consumes it. The nested notification objects and the
     * nullable Integer and Boolean fields each get a presence marker first.
     */
    private void writeUser(co.obdedex.obdedex.api.model.User user, android.os.Parcel parcel, int parcelableFlags) {
        if(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$emailNotifications(user) == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeEmailNotifications(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$emailNotifications(user), parcel, parcelableFlags);
        }
        if(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$followingsCount(user) == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$followingsCount(user));
        }
        parcel.writeString(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$profileImage(user));
        if(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$storiesCount(user) == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$storiesCount(user));
        }
        parcel.writeString(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$relation(user));
        if(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$collectionsCount(user) == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$collectionsCount(user));
        }
        parcel.writeString(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$id(user));
        parcel.writeString(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$basicInfo(user));
        parcel.writeString(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$username(user));
        parcel.writeString(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$email(user));
        if(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$mobileNotifications(user) == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeMobileNotifications(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$mobileNotifications(user), parcel, parcelableFlags);
        }
        parcel.writeString(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$name(user));
        parcel.writeString(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$conversation(user));
        parcel.writeString(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$role(user));
        if(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$followersCount(user) == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$followersCount(user));
        }
        // Boolean values become 1 or 0 after the marker, so isAdmin false writes 1, 0 and a
        // missing value writes -1 alone.
        if(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$isAdmin(user) == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$isAdmin(user)?1:0);
        }
        if(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$hasPassword(user) == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$hasPassword(user)?1:0);
        }
        parcel.writeString(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$coverImage(user));
    }

    /**
     * Each nullable setting produces either -1 alone or 1 followed by 1 or 0, in the order
     * staffPick then thankYou.
     */
    private void writeEmailNotifications(co.obdedex.obdedex.api.model.EmailNotifications emailNotifications, android.os.Parcel parcel, int parcelableFlags) {
        if(co.obdedex.obdedex.api.model.EmailNotifications$$PackageHelper.accessEmailNotifications$FG$staffPick(emailNotifications) == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(co.obdedex.obdedex.api.model.EmailNotifications$$PackageHelper.accessEmailNotifications$FG$staffPick(emailNotifications)?1:0);
        }
        if(co.obdedex.obdedex.api.model.EmailNotifications$$PackageHelper.accessEmailNotifications$FG$thankYou(emailNotifications) == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(co.obdedex.obdedex.api.model.EmailNotifications$$PackageHelper.accessEmailNotifications$FG$thankYou(emailNotifications)?1:0);
        }
    }

    /**
     * Uses the same marker scheme for all eight settings, in the order message, publishStory,
     * commentReply, updateStory, staffPick, comment, like and follow, which
     * readMobileNotifications repeats.
     */
    private void writeMobileNotifications(co.obdedex.obdedex.api.model.MobileNotifications mobileNotifications, android.os.Parcel parcel, int parcelableFlags) {
        if(co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FG$message(mobileNotifications) == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FG$message(mobileNotifications)?1:0);
        }
        if(co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FG$publishStory(mobileNotifications) == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FG$publishStory(mobileNotifications)?1:0);
        }
        if(co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FG$commentReply(mobileNotifications) == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FG$commentReply(mobileNotifications)?1:0);
        }
        if(co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FG$updateStory(mobileNotifications) == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FG$updateStory(mobileNotifications)?1:0);
        }
        if(co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FG$staffPick(mobileNotifications) == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FG$staffPick(mobileNotifications)?1:0);
        }
        if(co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FG$comment(mobileNotifications) == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FG$comment(mobileNotifications)?1:0);
        }
        if(co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FG$like(mobileNotifications) == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FG$like(mobileNotifications)?1:0);
        }
        if(co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FG$follow(mobileNotifications) == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FG$follow(mobileNotifications)?1:0);
        }
    }

    /**
     * Reports no special-object flags for this content.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the wrapped model, which is null when the parcel held the -1 marker or the wrapper
     * was built from null.
     */
    @Override
    public co.obdedex.obdedex.modules.writer.StoryModel getParcel() {
        return storyModel;
    }

}
