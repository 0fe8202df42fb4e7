/*
 * Holds the editable state of one story draft: text fields, the tag string and its split hashtags,
 * one-hot category flags, license flags, the target book choice and a cover photo Uri. Setting the
 * tag re-splits it into hashTags. The category is kept only as flags, and getCategoryID turns the
 * first set flag back into an id string through StoryPublishFragment's mapping. getContent
 * assembles bracketed key/value text from these getters, and the @Parcel annotation lets the
 * Parceler wrapper copy every field, TAG included, across a Parcel.
 */
package co.obdedex.obdedex.modules.writer;

import android.net.Uri;

import co.obdedex.obdedex.api.model.Book;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class StoryModel {
    private final String TAG = getClass().getSimpleName();
    private String id;
    private String html;
    private String title;
    private String tag;
    private String[] hashTags;
    private String status;
    private boolean isNewStory = true;
    private String categoryID;
    /**
     * Six category slots used one-hot. The constructor sets slot 0, and setCategorySelected leaves
     * exactly one slot true.
     */
    private boolean[] storyCategoryFlag = new boolean[6];
    private String bookName;
    private String bookID;
    /**
     * The constructor sizes this to four and sets the first two slots. getContent reads slots 1 to
     * 3, so a replacement array needs at least four entries.
     */
    private boolean[] licenseOptionFlag;
    private boolean postToFacebook;
    private int selectedBookIndex;
    private ArrayList<Book> books;
    private Uri temporaryCoverPhotoUri;
    private boolean needsCreateNewBook = false;

    /**
     * hashTags starts as an empty array, so getHashTags gives "[]" before any tag is set, and
     * books starts empty rather than null.
     */
    public StoryModel() {
        storyCategoryFlag[0] = true;
        licenseOptionFlag = new boolean[4];
        licenseOptionFlag[0] = true;
        licenseOptionFlag[1] = true;
        postToFacebook = true;
        selectedBookIndex = 0;
        books = new ArrayList<>();
        hashTags = new String[0];
    }

    public String getBookID() {
        return bookID;
    }

    public void setBookID(String aBookID) {
        bookID = aBookID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Uri getTemporaryCoverPhotoUri() {
        return temporaryCoverPhotoUri;
    }

    public void setTemporaryCoverPhotoUri(Uri temporaryCoverPhotoUri) {
        this.temporaryCoverPhotoUri = temporaryCoverPhotoUri;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Stores the raw tag and immediately re-splits it on single spaces. The tag must be non-null,
     * because split is called on it.
     */
    public void setTag(String tag) {
        this.tag = tag;
        tokenize(tag);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean getIsNewStory() {
        return isNewStory;
    }

    public void setIsNewStory(boolean isNewStory) {
        this.isNewStory = isNewStory;
    }

    /**
     * Builds a bracketed, comma-separated list of quoted tags: hashTags a and b give ["a","b"],
     * and an empty array gives []. Tags are inserted as they are.
     */
    public String getHashTags() {
        String results = "[";
        for (int i=0; i<hashTags.length; i++) {
            results += "\"";
            results += hashTags[i];
            results += "\"";
            if (i != (hashTags.length - 1)) {
                results += ",";
            }
        }
        return results + "]";
    }

    public String[] getHashTagsArray() {
        return hashTags;
    }

    public boolean[] getStoryCategoryFlag() {
        return storyCategoryFlag;
    }

    public void setStoryCategoryFlag(boolean[] storyCategoryFlag) {
        this.storyCategoryFlag = storyCategoryFlag;
    }

    public void setLicenseOptionFlag(boolean[] licenseOptionFlag) {
        this.licenseOptionFlag = licenseOptionFlag;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public boolean isPostToFacebook() {
        return postToFacebook;
    }

    public void setPostToFacebook(boolean postToFacebook) {
        this.postToFacebook = postToFacebook;
    }

    public int getSelectedBookIndex() {
        return selectedBookIndex;
    }

    public void setSelectedBookIndex(int selectedbook) {
        selectedBookIndex = selectedbook;
    }

    public ArrayList<Book> getBooks() {
        return books;
    }

    public void setBooks(ArrayList<Book> books) {
        this.books = books;
    }

    public void setNeedsCreateNewBook(boolean flag) {
        needsCreateNewBook = flag;
    }

    public boolean getNeedsCreateNewBook() {
        return needsCreateNewBook;
    }

    public boolean[] getLicenseOptionFlag() {
        return licenseOptionFlag;
    }

    /**
     * Recomputes categoryID from the flags on every call and stores it, so a value set by any
     * other path is overwritten. With no flag set, getCategorySelected falls back to EXPERIENCE,
     * which gives "experience".
     */
    public String getCategoryID() {
        StoryCategory scat = getCategorySelected();

        switch (scat) {
            case EMOTION:
                categoryID = "emotion";
                break;
            case EXPERIENCE:
                categoryID = "experience";
                break;
            case IDEA:
                categoryID = "idea";
                break;
            case INSPIRATION:
                categoryID = "inspiration";
                break;
            case KNOWLEDGE:
                categoryID = "knowledge";
                break;
            case SHORT_STORY:
                categoryID = "shortstory";
                break;
        }

        return categoryID;
    }

    /**
     * Does not store the string. It maps the id to a flag index through StoryPublishFragment and
     * selects that slot, so the categoryID field changes only in getCategoryID.
     */
    public void setCategoryID(String categoryID) {
        int index = StoryPublishFragment.storyCategoryIdToIndex(categoryID);
        setCategorySelected(index);
    }

    /**
     * Clears every slot, then sets the one at index. index must lie between 0 and the array length
     * minus one, or the array access throws.
     */
    public void setCategorySelected(int index) {
        for (int i=0; i<storyCategoryFlag.length; i++) {
            storyCategoryFlag[i] = false;
        }
        storyCategoryFlag[index] = true;
    }

    /**
     * The first true slot wins when more than one is set.
     */
    public StoryCategory getCategorySelected() {
        for (int i=0; i<storyCategoryFlag.length; i++) {
            if (storyCategoryFlag[i]) {
                return StoryPublishFragment.indexToStoryCategory(i);
            }
        }
        return StoryCategory.EXPERIENCE;
    }

    /**
     * split drops trailing empty strings but keeps inner ones, so "a  b " gives a, an empty string
     * and b.
     */
    private void tokenize(String tagString) {
        hashTags = tagString.split(" ");
    }

    @Override
    public String toString() {
        String data = "Id: "+id+"|html: "+html+"|title: "+title+"|tag: "+tag+"|bookname: "+bookName+"|postToFB: "+postToFacebook;

        data += "\nStoryCat :";
        for (int i=0; i<storyCategoryFlag.length; i++) {
            data += " ["+i+"] "+storyCategoryFlag[i];
        }

        data += "\n LicenseOption :";
        for (int i=0; i<licenseOptionFlag.length; i++) {
            data += " ["+i+"] "+licenseOptionFlag[i];
        }

        return data;
    }

    /**
     * Calling getCategoryID here also rewrites the stored categoryID. License slot 0 is not
     * included in the output.
     */
    public String getContent() {
        String content = "[id,"+getId()+"]\n"
                +"[title,"+getTitle()+"]\n"
                +"[content,"+getHtml()+"]\n"
                +"[hashtags,"+getHashTags()+"]\n"
                +"[status,"+getStatus()+"]\n"
                +"[categoryID,"+getCategoryID()+"]\n"
                +"[storyCollectionID,"+getBookID()+"]\n"
                +"[copyrightNonCommercial,"+getLicenseOptionFlag()[1]+"]\n"
                +"[copyrightNonDerivative,"+getLicenseOptionFlag()[2]+"]\n"
                +"[copyrightShareAlike, "+getLicenseOptionFlag()[3]+"]\n"
                +"[facebookshare, "+isPostToFacebook()+"]";
        return content;
    }
}
