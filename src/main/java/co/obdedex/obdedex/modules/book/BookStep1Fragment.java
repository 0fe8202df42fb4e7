/*
 * Screen for the first step of creating or editing a book: it takes a title, a description and an
 * optional cropped cover image. The cover button opens an image picker, onActivityResult passes
 * the pick to the cropper, and the decoded crop is kept in coverPhoto. In edit mode the crop is
 * uploaded at once. The Next button validates the title, then either creates the book on the
 * server and uploads any cover, or updates the existing book. Either way it posts a BookEvent on
 * the bus and replaces the container with BookStep2Fragment. The book field being null or set
 * decides create versus edit mode throughout, and it survives recreation through the saved state.
 */
package co.obdedex.obdedex.modules.book;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.Utils;
import co.obdedex.obdedex.api.model.Book;
import co.obdedex.obdedex.api.model.response.RespCoverImageId;
import co.obdedex.obdedex.api.model.response.RespId;
import co.obdedex.obdedex.api.model.response.RespMessage;
import co.obdedex.obdedex.api.service.BookService;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.constants.RequestCode;
import co.obdedex.obdedex.middleware.bus.book.BookEvent;
import co.obdedex.obdedex.modules.BaseFragment;
import co.obdedex.obdedex.views.ObdeDexEditText;
import co.obdedex.obdedex.views.ObdeDexTextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.soundcloud.android.crop.Crop;
import com.squareup.otto.Bus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BookStep1Fragment extends BaseFragment {

    /**
     * Log tag used when a Retrofit request fails.
     */
    public static final String TAG = "BookFragmentStep1";

    /**
     * Filled by the application's inject call in onCreateView. onStart registers this fragment on
     * it, which relies on onCreateView having run first.
     */
    @Inject Bus eventBus;

    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and must not be used before
     * it.
     */
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.toolbar_title) ObdeDexTextView toolbarTitle;
    @Bind(R.id.cover_image) ImageView imgBookCover;
    @Bind(R.id.btn_upload_cover) ImageButton btnUploadCover;
    @Bind(R.id.btn_next) ObdeDexTextView btnNext;
    @Bind(R.id.edt_book_title) ObdeDexEditText edtBookTitle;
    @Bind(R.id.edt_book_description) ObdeDexEditText edtBookDescription;


    // CROP IMAGE
    private Uri cropOutputUri;
    /**
     * Decoded cropped cover, or null if none was chosen. In create mode a null here makes Next
     * skip the cover upload. The old bitmap is recycled before a new crop replaces it.
     */
    private Bitmap coverPhoto;

    // LOAD
    private ProgressDialog progressDialog;

    // DATA
    @Inject BookService bookService;

    /**
     * Null means a new book is being created, non-null means editing. This value picks update over
     * create on Next and makes a fresh crop upload at once. It is set by newInstance, restored
     * from saved state, and replaced by a new Book after a successful create.
     */
    private Book book;

    /**
     * Stores the book straight in the field rather than in arguments. After recreation it comes
     * back only through the "book" key written in onSaveInstanceState. Passing null opens the
     * screen in create mode.
     */
    public static final BookStep1Fragment newInstance(Book book) {
        BookStep1Fragment fragment = new BookStep1Fragment();
        fragment.book = book;
        return fragment;
    }

    /**
     * Registers before super.onStart; onStop unregisters, so bus delivery is paired with the
     * started state.
     */
    @Override
    public void onStart() {
        eventBus.register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        eventBus.unregister(this);
        super.onStop();
    }

    /**
     * Injection runs first because bookService and eventBus are still null until then. State is
     * restored next, before the book field is read to fill the views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        ((ObdeDexApplication) getActivity().getApplication()).inject(BookStep1Fragment.this, ModuleType.Fragment);

        // RESTORE STATE
        if (savedInstanceState != null) {
            // Restoring the crop URI lets a crop result that arrives after recreation still be
            // read in onActivityResult.
            String cropStateUri = savedInstanceState.getString("cropOutputUri");
            if (cropStateUri != null)
                cropOutputUri = Uri.parse(cropStateUri);
            // A saved book overrides whatever newInstance set, including one created earlier in
            // this session.
            Parcelable stateBook = savedInstanceState.getParcelable("book");
            if (stateBook != null)
                book = Parcels.unwrap(stateBook);
        }

        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_book_step1, container, false);
        ButterKnife.bind(BookStep1Fragment.this, view);

        // SET UP TOOLBAR
        Utils.setupToolbar((ActionBarActivity) getActivity(),
                toolbar, R.drawable.icon_back_gray, 0);

        // The title text changes only in edit mode.
        if (book != null)
            toolbarTitle.setText("EDIT BOOK");

        // PROGRESS DIALOG
        progressDialog = new ProgressDialog(getActivity());
        // One dialog is reused for every request: create, cover upload and cover-only upload.
        progressDialog.setTitle("Loading... Please wait");

        // CHOOSE PHOTO
        btnUploadCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for any image type through a chooser. The result returns to
                // onActivityResult with data holding the content URI.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // RequestCode.PickCoverImage marks the picker result. onActivityResult passes the
                // picked image to the cropper under RequestCode.CropCoverImage.
                startActivityForResult(Intent.createChooser(intent, "Select Cover Photo"), RequestCode.PickCoverImage);
            }
        });

        // NEXT BUTTON
        btnNext.setOnClickListener(new View.OnClickListener() {
            // The title must pass Utils.isValidStringInput with bounds 1 and 30 before anything is
            // sent. The description is not checked here, even though the button colour depends on
            // both fields.
            @Override
            public void onClick(View v) {
                // CHECK IF BOOK IS VALID
                if (!Utils.isValidStringInput(edtBookTitle.getText(), 1, 30)) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.validate_message_book_name), Toast.LENGTH_LONG).show();
                } else {
                    // hide keyboard
                    View focus = getActivity().getCurrentFocus();
                    // getCurrentFocus can be null when no view has focus, so the keyboard is
                    // hidden only if something holds it.
                    if (focus != null) {
                        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                    }

                    // Create mode: the book record is created first so its id exists for the cover
                    // upload.
                    if (book == null) {
                        progressDialog.show();
                        /*
                         * Step 1: Upload book data to server
                         * Step 2: Upload cover photo to server (if user chose)
                         * Step 3: Goto Book Step 2 fragment
                         */

                        // 1. CREATE A COVER BOOK BEFORE DO ANYTHING WITH MULTIMEDIA
                        bookService.create(edtBookTitle.getText().toString(), edtBookDescription.getText().toString(), new Callback<RespId>() {
                            // The dialog is dismissed here and shown again only if a cover must be
                            // uploaded.
                            @Override
                            public void success(final RespId respId, Response response) {
                                progressDialog.dismiss();

                                // Check if has cover photo
                                if (coverPhoto != null) {
                                    // 2. UPLOAD COVER IMAGE
                                    progressDialog.show();

                                    // The cover is JPEG-encoded at quality 50 and sent as a Base64
                                    // string under the id returned by create.
                                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                    // resize cover photo
                                    Utils.resizeImage(coverPhoto, 1980, 9999);
                                    // compress quality 50
                                    coverPhoto.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                                    // CONVERT COVER PHOTO to BASE 64
                                    String base64 = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
                                    // UPLOAD COVER PHOTO
                                    bookService.uploadCoverImage(respId.getId(), base64, new Callback<RespCoverImageId>() {
                                        // Builds a fresh Book from the created id, the response's
                                        // cover image id, and the field texts as they read when
                                        // the upload finishes.
                                        @Override
                                        public void success(RespCoverImageId respCoverImageId, Response response) {
                                            // CLEAR OLD BOOK DATA
                                            book = new Book();
                                            book.setId(respId.getId());
                                            book.setName(edtBookTitle.getText().toString());
                                            book.setDescription(edtBookDescription.getText().toString());
                                            book.setCoverImage(respCoverImageId.getCoverImageId());

                                            // POST BOOK EVENT
                                            eventBus.post(new BookEvent(book));

                                            // getActivity is null if the fragment was detached
                                            // while the request ran; the transaction is skipped
                                            // then, but the event has already been posted.
                                            if (getActivity() != null) {
                                                // 3. START NEXT STEP
                                                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                                // The four animations apply, in order, to entering,
                                                // exiting, pop-entering and pop-exiting.
                                                ft.setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_in_right, R.anim.slide_out_right);
                                                // A replace with no addToBackStack, so step 2 takes
                                                // this fragment's place in the container.
                                                ft.replace(R.id.container, BookStep2Fragment.newInstance(getActivity(), book));
                                                ft.commit();
                                                progressDialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {
                                            // Prefixing "" turns a null message into the text
                                            // "null" for logging.
                                            Log.e(TAG, "" + error.getMessage());
                                            // The book exists without its cover, so the flow goes
                                            // on as it does when no cover was chosen.
                                            progressDialog.dismiss();
                                            if (getActivity() != null)
                                                Toast.makeText(getActivity(), R.string.book_cover_failed, Toast.LENGTH_LONG).show();
                                            // The book already exists on the server, so create
                                            // failing only on the cover still moves on to step 2.
                                            showBookWithoutCover(respId);
                                        }
                                    });

                                } else {
                                    // No cover chosen: go straight to posting the book and opening
                                    // step 2.
                                    showBookWithoutCover(respId);
                                }

                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // Create failed, so the book stays null and a later Next tries
                                // create again.
                                Log.e(TAG, "" + error.getMessage());
                                progressDialog.dismiss();
                                if (getActivity() != null)
                                    Toast.makeText(getActivity(), R.string.book_save_failed, Toast.LENGTH_LONG).show();
                            }
                        });
                    } else {
                        // Edit mode sends the existing id with the new texts; no progress dialog
                        // is shown on this path.
                        bookService.update(book.getId(), edtBookTitle.getText().toString(), edtBookDescription.getText().toString(), new Callback<RespMessage>() {
                            @Override
                            public void success(RespMessage message, Response response) {
                                progressDialog.dismiss();

                                // The local book is changed only after the server accepted the
                                // update, then shared through the event.
                                book.setName(edtBookTitle.getText().toString());
                                book.setDescription(edtBookDescription.getText().toString());

                                eventBus.post(new BookEvent(book));

                                if (getActivity() != null) {
                                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                    ft.setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_in_right, R.anim.slide_out_right);
                                    ft.replace(R.id.container, BookStep2Fragment.newInstance(getActivity(), book));
                                    ft.commit();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // On update failure the local book keeps its old name and
                                // description.
                                if (getActivity() != null)
                                    Toast.makeText(getActivity(), R.string.book_save_failed, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }

            }
        });

        // The text is set before the watcher is added, so this setText does not trigger it.
        edtBookTitle.setText(book == null ? "" : book.getName());
        edtBookTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next turns green only when both title and description are non-empty, and gray
                // otherwise; the description watcher below applies the same rule.
                if (edtBookTitle.length() > 0 && edtBookDescription.length() > 0)
                    btnNext.setTextColor(getResources().getColor(R.color.custom_green));
                else
                    btnNext.setTextColor(getResources().getColor(R.color.custom_light_gray_bbb));
            }
        });

        // Same prefill rule as the title: empty in create mode, the stored description in edit
        // mode.
        edtBookDescription.setText(book == null ? "" : book.getDescription());
        edtBookDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Identical to the title watcher, so editing either field updates the colour.
                if (edtBookTitle.length() > 0 && edtBookDescription.length() > 0)
                    btnNext.setTextColor(getResources().getColor(R.color.custom_green));
                else
                    btnNext.setTextColor(getResources().getColor(R.color.custom_light_gray_bbb));
            }
        });

        // An existing cover is loaded by Glide from the book's cover value, and the button icon is
        // cleared to transparent so the image shows behind it.
        if (book != null && book.getCoverImage() != null) {
            btnUploadCover.setImageResource(android.R.color.transparent);
            Glide.with(getActivity()).load(book.getCoverImage()).into(imgBookCover);
        }

        // GOOGLE ANALYTICS
        ObdeDexApplication application = (ObdeDexApplication) getActivity().getApplication();
        // A screen view is sent each time the view is created, including after rotation.
        Tracker tracker = application.getDefaultTracker();
        tracker.setScreenName(getString(R.string.tracker_screen_new_book_step1));
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        return view;
    }

    /**
     * Goes on with the book just created, without a cover: posts it and opens step 2.
     */
    private void showBookWithoutCover(RespId respId) {
        // CLEAR OLD BOOK DATA
        book = new Book();
        // A new Book replaces any earlier one; it gets the created id and the current field texts,
        // but no cover image id.
        book.setId(respId.getId());
        book.setName(edtBookTitle.getText().toString());
        book.setDescription(edtBookDescription.getText().toString());

        // POST BOOK EVENT
        eventBus.post(new BookEvent(book));

        if (getActivity() != null) {
            // 3. START NEXT STEP
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_in_right, R.anim.slide_out_right);
            ft.replace(R.id.container, BookStep2Fragment.newInstance(getActivity(), book));
            ft.commit();
            // The dialog is dismissed only when the activity is still there.
            progressDialog.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys written here match the ones read when onCreateView restores state.
        super.onSaveInstanceState(outState);
        if (cropOutputUri != null)
            outState.putString("cropOutputUri", cropOutputUri.toString());
        if (book != null)
            outState.putParcelable("book", Parcels.wrap(book));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A null data intent, as from a cancelled picker, skips both branches; the crop result is
        // also handled only when data is non-null.
        if (data != null) {

            // Crops into one fixed cache file with a 2000x800 aspect and a 2000x800 maximum size.
            // The result returns under RequestCode.CropCoverImage.
            if (requestCode == RequestCode.PickCoverImage) {
                // The crop always goes to the same cache file, so each crop overwrites the last.
                // The URI is kept in the field and saved state for reading the result.
                cropOutputUri = Uri.fromFile(new File(getActivity().getCacheDir(), "bookCoverCropped"));
                // Crops to a 2000:800 aspect with at most 2000x800 pixels. Starting it with this
                // fragment brings the result back here under CropCoverImage.
                Crop.of(data.getData(), cropOutputUri).withAspect(2000, 800)
                        .withMaxSize(2000, 800).start(getActivity(), BookStep1Fragment.this, RequestCode.CropCoverImage);
            } else if (requestCode == RequestCode.CropCoverImage && resultCode == Activity.RESULT_OK) {

                // The previous bitmap is freed before the new crop replaces it.
                if (coverPhoto != null)
                    coverPhoto.recycle();

                // Read the cropped image from cropOutputUri
                try {
                    // The crop is read back from the fixed cache file through the content
                    // resolver.
                    InputStream inputStream = getActivity().getContentResolver().openInputStream(cropOutputUri);
                    coverPhoto = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();

                    btnUploadCover.setImageResource(android.R.color.transparent);
                    // this url has random param for force loading new image
                    Glide.with(getActivity()).load(cropOutputUri.buildUpon().appendQueryParameter("update", "" + System.currentTimeMillis()).build()).into(imgBookCover);

                    // Uploads at once in edit mode; in create mode the bitmap waits for Next.
                    setCoverPhoto(coverPhoto);

                } catch (FileNotFoundException e) {
                    // Read failures are only printed; coverPhoto then keeps whatever was assigned
                    // before the failure.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // super runs only in the crop branch.
                super.onActivityResult(requestCode, resultCode, data);
            }

        }

    }

    /**
     * Edit mode only: it compresses the coverPhoto field as JPEG at quality 80, Base64-encodes it
     * and uploads it under the current book's id. In create mode there is no id yet, so it does
     * nothing.
     */
    private void setCoverPhoto(Bitmap bitmap) {
        if (book != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // compress quality 80
            coverPhoto.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            // CONVERT COVER PHOTO to BASE 64
            String base64 = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);

            progressDialog.show();

            // UPLOAD COVER PHOTO
            bookService.uploadCoverImage(book.getId(), base64, new Callback<RespCoverImageId>() {
                @Override
                public void success(RespCoverImageId respCoverImageId, Response response) {
                    progressDialog.dismiss();
                    // The cover id from the response is stored, then the event lets listeners see
                    // the new cover.
                    book.setCoverImage(respCoverImageId.getCoverImageId());
                    // POST BOOK EVENT
                    eventBus.post(new BookEvent(book));
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the book keeps its previous cover id, and only a toast reports
                    // it.
                    progressDialog.dismiss();
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), R.string.book_cover_failed, Toast.LENGTH_LONG).show();
                }
            });

        }
    }
}
