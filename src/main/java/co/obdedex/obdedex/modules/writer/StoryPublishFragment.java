package co.obdedex.obdedex.modules.writer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.Utils;
import co.obdedex.obdedex.api.model.Book;
import co.obdedex.obdedex.api.model.response.RespCoverImage;
import co.obdedex.obdedex.api.model.response.RespId;
import co.obdedex.obdedex.api.model.response.RespUpdateStory;
import co.obdedex.obdedex.api.service.BookService;
import co.obdedex.obdedex.api.service.StoryService;
import co.obdedex.obdedex.constants.CategoryId;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.constants.RequestCode;
import co.obdedex.obdedex.modules.BaseFragment;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Last step of writing: category, hashtags, licence and book for the draft that
 * CreateStoryFragment hands over under "storyModel", then publish. Publishing creates the new book
 * if one was named, uploads the cover picked in the editor, and updates the story; RESULT_OK then
 * tells the editor to close as well.
 */
public class StoryPublishFragment extends BaseFragment {

    private static final String TAG = "StoryPublishFragment";

    /**
     * Status sent with a new story's first publish; an edited story keeps the status it has.
     */
    private static final String STATUS_PUBLIC = "public";

    @Inject
    StoryService storyService;
    @Inject
    BookService bookService;

    private Toolbar toolbar;
    private TextView btnPublish;
    private Spinner spinnerCategory;
    private EditText edtHashtags;
    private View btnLicense;
    private TextView txtLicense;
    private Spinner spinnerBook;
    private CheckBox chkShareFacebook;

    private StoryCategoryAdapter categoryAdapter;
    private SelectBookAdapter bookAdapter;
    private ProgressDialog progressDialog;
    private Tracker mTracker;

    private StoryModel storyModel;
    /**
     * The writer's books in adapter order: spinner row n is books.get(n - 2). It also gains the
     * story's current book and any book created here.
     */
    private ArrayList<Book> books = new ArrayList<>();
    /**
     * The book the story was in when this screen opened; taking it out needs its own request.
     */
    private String originalBookId;
    /**
     * Last book row the writer settled on, restored when the new-book dialog is cancelled.
     */
    private int selectedBookPosition = SelectBookAdapter.NOT_KEEP_IN_BOOK_INDEX;
    /**
     * Set for the whole request chain and cleared only by published or publishFailed, so a second
     * tap on Publish starts nothing.
     */
    private boolean publishing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ObdeDexApplication) getActivity().getApplication()).inject(this, ModuleType.Fragment);
        View view = inflater.inflate(R.layout.fragment_story_publish, container, false);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar_story_publish);
        btnPublish = (TextView) view.findViewById(R.id.btn_publish);
        spinnerCategory = (Spinner) view.findViewById(R.id.spinner_publish_category);
        edtHashtags = (EditText) view.findViewById(R.id.edt_publish_hashtags);
        btnLicense = view.findViewById(R.id.btn_publish_license);
        txtLicense = (TextView) view.findViewById(R.id.txt_publish_license);
        spinnerBook = (Spinner) view.findViewById(R.id.spinner_publish_book);
        chkShareFacebook = (CheckBox) view.findViewById(R.id.chk_publish_share_facebook);

        Utils.setupToolbar((ActionBarActivity) getActivity(), toolbar, R.drawable.icon_back_gray, 0);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow leaves like the system back: no result is set, so the caller
                // gets RESULT_CANCELED and the editor stays open.
                getActivity().onBackPressed();
            }
        });

        // Saved state wins over the intent. Its model carries the writer's choices, and
        // originalBookId must stay the book the story had on the server, not the one picked since.
        if (savedInstanceState != null) {
            Parcelable parcelable = savedInstanceState.getParcelable("storyModel");
            if (parcelable != null) {
                storyModel = Parcels.unwrap(parcelable);
            }
            originalBookId = savedInstanceState.getString("originalBookId");
        } else {
            Bundle extras = getActivity().getIntent().getExtras();
            if (extras != null && extras.getParcelable("storyModel") != null) {
                storyModel = Parcels.unwrap(extras.getParcelable("storyModel"));
            }
            if (storyModel != null) {
                // Taken before any choice here can change the model's book.
                originalBookId = storyModel.getBookID();
            }
        }

        // Nothing to publish without the draft.
        if (storyModel == null) {
            Log.e(TAG, "no storyModel extra");
            // Every view past this point stays unset; onSaveInstanceState copes with a null model.
            getActivity().finish();
            return view;
        }

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.publish_publishing));
        // Not cancelable, so back cannot dismiss it while a request is out.
        progressDialog.setCancelable(false);

        setupCategory();
        setupHashtags();
        setupLicense();
        setupBooks();
        setupFacebookShare();

        btnPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });

        ObdeDexApplication application = (ObdeDexApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName(getString(R.string.tracker_screen_story_publish));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (storyModel != null) {
            // Tags live only in the text box until applied, so they go into the model before it is
            // saved.
            applyHashtags();
            outState.putParcelable("storyModel", Parcels.wrap(storyModel));
        }
        outState.putString("originalBookId", originalBookId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A dialog still showing would leak its window once the activity is gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The licence screen was started from this fragment, so its result arrives here under this
        // request code.
        if (requestCode == RequestCode.SelectLicenseOption) {
            // Without RESULT_OK (system back) the licence stays as it was.
            if (resultCode == Activity.RESULT_OK && data != null) {
                boolean[] flags = data.getBooleanArrayExtra("licenseOption");
                // getContent and the update read slots 1 to 3, so a shorter array is refused.
                if (flags != null && flags.length >= 4) {
                    storyModel.setLicenseOptionFlag(flags);
                    showLicense();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Category

    private void setupCategory() {
        // The adapter shares the model's flag array, so setCategorySelected shows up in it.
        categoryAdapter = new StoryCategoryAdapter(getActivity(), storyModel.getStoryCategoryFlag());
        spinnerCategory.setAdapter(categoryAdapter);
        spinnerCategory.setSelection(storyCategoryToIndex(storyModel.getCategorySelected()));
        spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the list position. Positions mean what storyCategoryToIndex maps them to,
                // so the adapter's order and those switches must change together.
                storyModel.setCategorySelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    // Hashtags

    private void setupHashtags() {
        if (storyModel.getTag() != null) {
            edtHashtags.setText(storyModel.getTag().trim());
        }
    }

    /**
     * Reads the box into the model: tags are separated by spaces or commas, a leading # is
     * dropped, and quotes and backslashes go since getHashTags writes the tags into JSON as they
     * are. For example "#love, life  #" gives "love life".
     */
    private void applyHashtags() {
        if (edtHashtags == null) return;
        String raw = edtHashtags.getText().toString();
        StringBuilder tags = new StringBuilder();
        // Leading separators give an empty first token, which the isEmpty check skips: " a,b"
        // gives "a b".
        for (String token : raw.split("[\\s,]+")) {
            // Every #, not only a leading one, is removed: "a#b" becomes "ab".
            String tag = token.replace("#", "").replace("\"", "").replace("\\", "");
            if (tag.isEmpty()) continue;
            if (tags.length() > 0) tags.append(' ');
            tags.append(tag);
        }
        String normalised = tags.toString();
        // setTag splits on spaces; an emptied box is only written back when there were tags to
        // clear, as the model cannot hold an empty tag list once it has had one.
        if (!normalised.isEmpty() || storyModel.getTag() != null) {
            storyModel.setTag(normalised);
        }
    }

    // Licence

    private void setupLicense() {
        showLicense();
        btnLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LicenseOptionActivity.class);
                // The current flags go out and come back edited through onActivityResult.
                intent.putExtra("licenseOption", storyModel.getLicenseOptionFlag());
                startActivityForResult(intent, RequestCode.SelectLicenseOption);
            }
        });
    }

    /**
     * Shows the Creative Commons code, e.g. "CC BY-NC": attribution always, then each extra
     * condition that is on.
     */
    private void showLicense() {
        boolean[] flags = storyModel.getLicenseOptionFlag();
        StringBuilder code = new StringBuilder("CC BY");
        if (flags != null) {
            // These length checks assume the three options sit at slots 1, 2 and 3, the slots the
            // update sends.
            if (flags.length > 1 && flags[LicenseOptionFragment.licenseOptionToIndex(LicenseOption.NON_COMMERCIAL)]) {
                code.append("-NC");
            }
            if (flags.length > 2 && flags[LicenseOptionFragment.licenseOptionToIndex(LicenseOption.NON_DERIVATIVE)]) {
                code.append("-ND");
            }
            if (flags.length > 3 && flags[LicenseOptionFragment.licenseOptionToIndex(LicenseOption.SHARE_ALIKE)]) {
                code.append("-SA");
            }
        }
        txtLicense.setText(code.toString());
    }

    // Book

    private void setupBooks() {
        if (storyModel.getBooks() != null) {
            // A separate list, so adding the current or a created book here leaves the model's
            // list as it was.
            books.addAll(storyModel.getBooks());
        }

        // The story's current book may be missing from the list (only the first page of books is
        // loaded), so it is added from the id and name the editor kept.
        String bookId = storyModel.getBookID();
        int position = SelectBookAdapter.NOT_KEEP_IN_BOOK_INDEX;
        String pendingName = "";
        if (bookId != null) {
            int index = indexOfBook(books, bookId);
            if (index < 0) {
                Book book = new Book();
                book.setId(bookId);
                book.setName(storyModel.getBookName());
                books.add(book);
                index = books.size() - 1;
            }
            // Rows 0 and 1 are no book and create a book, so book index 2 is row 4.
            position = index + 2;
        } else if (storyModel.getNeedsCreateNewBook() && storyModel.getBookName() != null
                && !storyModel.getBookName().isEmpty()) {
            pendingName = storyModel.getBookName();
            // The pending name's row follows the books: with three books it is row 5.
            position = books.size() + 2;
        }

        bookAdapter = new SelectBookAdapter(getActivity());
        // An empty name means no pending row.
        bookAdapter.reloadData(books, pendingName);
        spinnerBook.setAdapter(bookAdapter);
        // Set here too, since the new-book dialog can restore it before any selection event. The
        // selection event then fills the model from the row.
        selectedBookPosition = position;
        spinnerBook.setSelection(position);

        spinnerBook.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onBookSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Rows as SelectBookAdapter lays them out: 0 no book, 1 create a book, then the writer's
     * books, then the book named here but not yet created.
     */
    private void onBookSelected(int position) {
        List<Book> adapterBooks = bookAdapter.getBooks();
        String newBookName = bookAdapter.getNewBookName();
        boolean hasNewBook = newBookName != null && !newBookName.isEmpty();

        if (position == SelectBookAdapter.NOT_KEEP_IN_BOOK_INDEX) {
            storyModel.setBookID(null);
            storyModel.setBookName(null);
            storyModel.setNeedsCreateNewBook(false);
        } else if (position == SelectBookAdapter.CREATE_NEW_BOOK_INDEX
                || (hasNewBook && position == adapterBooks.size() + 3)) {
            askNewBookName();
            // selectedBookPosition is left alone, so cancelling goes back to the last real choice.
            return;
        } else if (position < adapterBooks.size() + 2) {
            // Rows 2 up to books.size() + 1 are the writer's books.
            Book book = adapterBooks.get(position - 2);
            storyModel.setBookID(book.getId());
            storyModel.setBookName(book.getName());
            storyModel.setNeedsCreateNewBook(false);
        } else if (hasNewBook) {
            storyModel.setBookID(null);
            storyModel.setBookName(newBookName);
            storyModel.setNeedsCreateNewBook(true);
        }
        selectedBookPosition = position;
        storyModel.setSelectedBookIndex(position);
    }

    private void askNewBookName() {
        final EditText edtBookName = new EditText(getActivity());
        edtBookName.setHint(R.string.publish_new_book_hint);
        edtBookName.setSingleLine(true);
        edtBookName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        int padding = Utils.dpToPx(getActivity(), 16);
        edtBookName.setPadding(padding, padding, padding, padding);

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.publish_new_book_title)
                .setView(edtBookName)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same limit as a book title in BookStep1Fragment.
                        if (!Utils.isValidStringInput(edtBookName.getText(), 1, 30)) {
                            Toast.makeText(getActivity(), getString(R.string.validate_message_book_name), Toast.LENGTH_LONG).show();
                            // The spinner still shows the row that opened the dialog, and the
                            // dialog closes anyway, so the previous row is put back.
                            spinnerBook.setSelection(selectedBookPosition);
                            return;
                        }
                        String name = edtBookName.getText().toString().trim();
                        // Only one name can be pending; a second one replaces the first.
                        bookAdapter.reloadData(books, name);
                        // Selecting the new row fills the model through onBookSelected.
                        spinnerBook.setSelection(books.size() + 2);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        spinnerBook.setSelection(selectedBookPosition);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Back or a tap outside the dialog restores the row as well.
                        spinnerBook.setSelection(selectedBookPosition);
                    }
                })
                .create();
        dialog.show();
    }

    private static int indexOfBook(List<Book> bookList, String bookId) {
        for (int i = 0; i < bookList.size(); i++) {
            // Calling equals on bookId lets list entries without an id through; bookId itself must
            // not be null.
            if (bookId.equals(bookList.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    // Facebook

    private void setupFacebookShare() {
        if (storyModel.getIsNewStory()) {
            chkShareFacebook.setVisibility(View.VISIBLE);
            chkShareFacebook.setChecked(storyModel.isPostToFacebook());
            chkShareFacebook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    storyModel.setPostToFacebook(isChecked);
                }
            });
        } else {
            // An edited story was shared when it first came out.
            chkShareFacebook.setVisibility(View.GONE);
            storyModel.setPostToFacebook(false);
        }
    }

    // Publish

    /**
     * Step 1: create the new book if one was named. Step 2: upload the cover if one was picked.
     * Step 3: update the story with everything chosen here. Step 4: take it out of its old book if
     * the writer chose no book.
     */
    private void publish() {
        if (publishing) return;
        // The box is not bound to the model, so tags typed since the last apply are read now.
        applyHashtags();

        // The editor creates the story on the server when it opens; without its id there is
        // nothing to update yet.
        if (storyModel.getId() == null) {
            Toast.makeText(getActivity(), R.string.publish_failed, Toast.LENGTH_LONG).show();
            return;
        }

        publishing = true;
        progressDialog.show();

        if (mTracker != null) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(getString(R.string.tracker_event_category_create_story))
                    .setAction(getString(R.string.tracker_event_action_click_publish))
                    .build());
        }

        // Same test setupBooks uses for a pending book.
        if (storyModel.getNeedsCreateNewBook() && storyModel.getBookName() != null
                && !storyModel.getBookName().isEmpty()) {
            createBook();
        } else {
            uploadCover();
        }
    }

    /**
     * Runs first because the story update needs the new book's id.
     */
    private void createBook() {
        final String name = storyModel.getBookName();
        // The new book gets an empty description.
        bookService.create(name, "", new Callback<RespId>() {
            @Override
            public void success(RespId respId, Response response) {
                storyModel.setBookID(respId.getId());
                storyModel.setNeedsCreateNewBook(false);

                // From now on the book is one of the writer's, so a retry does not create it again.
                Book book = new Book();
                book.setId(respId.getId());
                book.setName(name);
                books.add(book);
                if (bookAdapter != null) {
                    // The pending row goes and the book becomes the last of the writer's books, at
                    // books.size() + 1: with four books now, row 5. Selecting it sets the same id
                    // again through onBookSelected.
                    bookAdapter.reloadData(books, "");
                    selectedBookPosition = books.size() + 1;
                    spinnerBook.setSelection(selectedBookPosition);
                }
                uploadCover();
            }

            @Override
            public void failure(RetrofitError error) {
                publishFailed(error);
            }
        });
    }

    /**
     * A missing or unreadable cover never stops the publish; only a failed upload does.
     */
    private void uploadCover() {
        Uri coverUri = storyModel.getTemporaryCoverPhotoUri();
        if (coverUri == null) {
            // No cover was picked, or an earlier attempt already uploaded it.
            updateStory();
            return;
        }

        String base64 = encodeCover(coverUri);
        if (base64 == null) {
            // The cropped file is gone; the story is still published, without the new cover.
            Log.e(TAG, "could not read cover " + coverUri);
            updateStory();
            return;
        }

        storyService.uploadCoverImage(storyModel.getId(), base64, new Callback<RespCoverImage>() {
            @Override
            public void success(RespCoverImage respCoverImage, Response response) {
                // Uploaded once; a retry after a later failure does not send it again.
                storyModel.setTemporaryCoverPhotoUri(null);
                updateStory();
            }

            @Override
            public void failure(RetrofitError error) {
                publishFailed(error);
            }
        });
    }

    /**
     * JPEG at quality 80, base64 as the other uploads send it; null when the file can't be read.
     */
    private String encodeCover(Uri coverUri) {
        // Detached from its activity there is no content resolver, and the cover is skipped.
        if (getActivity() == null) return null;
        InputStream stream = null;
        try {
            stream = getActivity().getContentResolver().openInputStream(coverUri);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            if (bitmap == null) return null;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            // The JPEG bytes are already in bos, so the bitmap can be freed before encoding.
            bitmap.recycle();
            // Base64.DEFAULT breaks lines every 76 characters, and the string is sent with those
            // breaks.
            return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private void updateStory() {
        // A new story goes public; an edited one keeps its status (null is not sent).
        if (storyModel.getIsNewStory()) {
            // Kept in the model, so a retry sends the same status.
            storyModel.setStatus(STATUS_PUBLIC);
        }
        // Slots 1 to 3 are read without a length check, so the model's array must have four
        // entries; onActivityResult never puts in a shorter one.
        boolean[] license = storyModel.getLicenseOptionFlag();

        storyService.update(
                storyModel.getId(),
                storyModel.getTitle(),
                storyModel.getHtml(),
                storyModel.getHashTags(),
                storyModel.getStatus(),
                storyModel.getCategoryID(),
                storyModel.getBookID(),
                license[1],
                license[2],
                license[3],
                storyModel.isPostToFacebook(),
                new Callback<RespUpdateStory>() {
                    @Override
                    public void success(RespUpdateStory respUpdateStory, Response response) {
                        // A null book id is not sent, so leaving a book takes its own request.
                        if (originalBookId != null && storyModel.getBookID() == null) {
                            removeFromOldBook();
                        } else {
                            published();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        publishFailed(error);
                    }
                }
        );
    }

    private void removeFromOldBook() {
        // The literal "null" detaches the story, as BookActivity sends it.
        storyService.updateStoryBook(storyModel.getId(), "null", new Callback<RespUpdateStory>() {
            @Override
            public void success(RespUpdateStory respUpdateStory, Response response) {
                // Cleared so the detach is not sent again for this story.
                originalBookId = null;
                published();
            }

            @Override
            public void failure(RetrofitError error) {
                publishFailed(error);
            }
        });
    }

    private void published() {
        publishing = false;
        // The answer may come after the writer left this screen.
        if (getActivity() == null) return;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Toast.makeText(getActivity(), R.string.publish_success, Toast.LENGTH_SHORT).show();
        // CreateStoryFragment takes RESULT_OK as the sign to close the editor as well.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    private void publishFailed(RetrofitError error) {
        publishing = false;
        // Concatenation turns a null message into the text "null" for the log.
        Log.e(TAG, "" + error.getMessage());
        if (getActivity() == null) return;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The model keeps what already succeeded (book id set, cover uri cleared), so tapping
        // Publish again resumes at the step that failed.
        Toast.makeText(getActivity(), R.string.publish_failed, Toast.LENGTH_LONG).show();
    }

    // Category ids, list positions and StoryCategory: the order is StoryCategoryAdapter's.

    /**
     * Position of a category id (constants.CategoryId) in the category list; an unknown or null
     * id gives 0, experience, which is also what StoryModel falls back to.
     */
    public static int storyCategoryIdToIndex(String categoryId) {
        StoryCategory category;
        // Comparing from the constant's side lets a null id reach the fallback.
        if (CategoryId.Experience.equals(categoryId)) {
            category = StoryCategory.EXPERIENCE;
        } else if (CategoryId.Idea.equals(categoryId)) {
            category = StoryCategory.IDEA;
        } else if (CategoryId.Inspiration.equals(categoryId)) {
            category = StoryCategory.INSPIRATION;
        } else if (CategoryId.ShortStory.equals(categoryId)) {
            category = StoryCategory.SHORT_STORY;
        } else if (CategoryId.Knowledge.equals(categoryId)) {
            category = StoryCategory.KNOWLEDGE;
        } else if (CategoryId.Emotion.equals(categoryId)) {
            category = StoryCategory.EMOTION;
        } else {
            Log.d(TAG, "unknown category id " + categoryId);
            category = StoryCategory.EXPERIENCE;
        }
        return storyCategoryToIndex(category);
    }

    /**
     * The category at a list position; a position outside the list gives EXPERIENCE.
     */
    public static StoryCategory indexToStoryCategory(int index) {
        StoryCategory category;
        switch (index) {
            case 0: category = StoryCategory.EXPERIENCE;
                break;
            case 1: category = StoryCategory.IDEA;
                break;
            case 2: category = StoryCategory.INSPIRATION;
                break;
            case 3: category = StoryCategory.SHORT_STORY;
                break;
            case 4: category = StoryCategory.KNOWLEDGE;
                break;
            case 5: category = StoryCategory.EMOTION;
                break;
            default: category = StoryCategory.EXPERIENCE;
                break;
        }
        return category;
    }

    /**
     * Keep in step with indexToStoryCategory.
     */
    public static int storyCategoryToIndex(StoryCategory category) {
        // A null category makes the switch throw NullPointerException; 0 covers any category
        // without a case.
        int index = 0;
        switch (category) {
            case EXPERIENCE: index = 0;
                break;
            case IDEA: index = 1;
                break;
            case INSPIRATION: index = 2;
                break;
            case SHORT_STORY: index = 3;
                break;
            case KNOWLEDGE: index = 4;
                break;
            case EMOTION: index = 5;
                break;
        }
        return index;
    }
}
