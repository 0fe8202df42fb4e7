/*
 * Runs the story editor screen: it creates a new story on the server or loads an existing one for
 * editing, hosts the rich-text editor with its bold, quote and line tools, lets the user pick and
 * crop a cover photo, sends drafts every few seconds and validates the story before handing it to
 * the publish screen. The single storyModel is shared by the fragment and its inner JavaScript
 * handler: the editor's script writes title and HTML into it, and attemptSaveStoryDraft reads it
 * when sending. onCreateView must run first, since it injects the services, binds the views, fills
 * the model and starts the draft timer that onDestroy cancels. Results of the image picker, the
 * cropper and the publish screen all return through onActivityResult.
 */
package co.obdedex.obdedex.modules.writer;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.Utils;
import co.obdedex.obdedex.api.model.Book;
import co.obdedex.obdedex.api.model.Story;
import co.obdedex.obdedex.api.model.response.RespBooks;
import co.obdedex.obdedex.api.model.response.RespUpdateStory;
import co.obdedex.obdedex.api.service.StoryService;
import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.constants.RequestCode;
import co.obdedex.obdedex.modules.BaseFragment;

import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.soundcloud.android.crop.Crop;
import com.squareup.otto.Bus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/*
 * createStory write editor
 */

public class CreateStoryFragment extends BaseFragment
{
    private static final String  TAG = "CreateStoryFragment";

    /**
     * Minimum gap in milliseconds between two draft sends; the timer period in onCreateView is
     * written as the literal 3000, so changing this constant does not change how often the timer
     * ticks.
     */
    private static final int SAVE_DRAFT_INTERVAL = 3000;

    /**
     * Decoded bitmap of the current cropped cover; the previous one is recycled before a new crop
     * is decoded.
     */
    Bitmap coverPhoto;
    /**
     * Cache file the cropper writes into; it is kept in the saved state so the crop result can
     * still be read after the activity is recreated.
     */
    private Uri cropOutputUri;

    @Bind(R.id.rootview)
    RelativeLayout rootview;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.btn_next)
    TextView btnNext;

    @Bind(R.id.upload_cover_button)
    ImageButton uploadCoverButton;

    @Bind(R.id.cover_image)
    ImageView imgCover;

    @Bind(R.id.editor)
    StoryEditor storyEditor;


    @Bind(R.id.scrollView)
    ScrollView scrollView;

    @Bind(R.id.toggle_bold)
    ImageButton toggleBold;
    @Bind(R.id.toggle_quote)
    ImageButton toggleQuote;
    @Bind(R.id.toggle_hr)
    ImageButton toggleHR;

    @Bind(R.id.editor_tools_bar)
    LinearLayout editorToolsBar;

    /**
     * Assigned in onCreateView before the JavaScript handler is built, because the handler keeps
     * this same reference and writes into it.
     */
    public StoryModel storyModel;
    /**
     * Filled asynchronously by preLoadBooks and attached to the model only when next() passes
     * validation.
     */
    private ArrayList<Book> books;

    private boolean isKeyboardOpen = false;

    private Timer saveDraftTimer;
    /**
     * Restored from the saved state, then set to the current time near the end of onCreateView, so
     * the first send comes at least 3000 ms after the view is created.
     */
    private long latestDraftSaveTime;
    private int contentChangeCnt = 0;

    private int coverPhotoHeight;
    /**
     * Set under the fragment's lock by saveStoryDraft and cleared when a draft is sent; a due
     * timer tick sends nothing while it is false.
     */
    private boolean contentDidChange = false;

    /**
     * Name under which the handler is exposed to the editor's JavaScript, so the script must call
     * its methods through this same name.
     */
    public final static String JSHANDLER_TAG = "cpjs";
    IJavascriptHandler jsHandler;

    @Inject  Bus eventBus;
    @Inject  UserService userService;
    @Inject StoryService storyService;

    /**
     * Set late in onCreateView, after the Next listener is attached; the listener reads it only on
     * a click, when it is already set.
     */
    private Tracker mTracker;

    /**
     * The order is fixed: injection comes first because preLoadBooks, createStory and
     * loadEditStory use the injected services, binding comes before any view is touched, and the
     * model exists before the handler that holds it is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ((ObdeDexApplication)getActivity().getApplication()).inject(this, ModuleType.Fragment);

        View view = inflater.inflate(R.layout.fragment_create_story_main, container, false);
        ButterKnife.bind(this, view);
        Utils.setupToolbar((ActionBarActivity) getActivity(), toolbar, R.drawable.icon_back_gray, 0);

        books = new ArrayList<>();

        // Restored state comes from onSaveInstanceState under the same keys; the story is then
        // taken from the saved model instead of being fetched again or created anew.
        if (savedInstanceState != null)
        {
            String strCropOutputUri = savedInstanceState.getString("cropOutputUri");
            if (strCropOutputUri != null)
            {
                cropOutputUri = Uri.parse(strCropOutputUri);
            }

            Parcelable parcelable = savedInstanceState.getParcelable("storyModel");
            if (parcelable != null)
            {
                storyModel = Parcels.unwrap(parcelable);
            }

            // Books were saved as a list of Parceler wrappers; each is unwrapped and any null
            // result is dropped.
            ArrayList<Parcelable> pBooks = savedInstanceState.getParcelableArrayList("books");
            if (pBooks != null)
            {
                for (Parcelable pBook : pBooks)
                {
                    Book book = Parcels.unwrap(pBook);
                    if (book != null)
                    {
                        books.add(book);
                    }
                }
            }

            latestDraftSaveTime = savedInstanceState.getLong("latestDraftSaveTime");
            contentDidChange = savedInstanceState.getBoolean("contentDidChange");

            // The editor is refilled from the restored model, since the server is not asked again
            // on this path.
            storyEditor.setContents(storyModel.getHtml());
            storyEditor.setTitle(storyModel.getTitle());
        }
        else
        {
            // Fresh start: a new model is made and the user's books are fetched in the background.
            storyModel = new StoryModel();
            preLoadBooks();

            // Edit mode needs both the EDIT action and a storyId extra on the activity's intent;
            // otherwise a blank story is created on the server so drafts have an id to be saved
            // under.
            if ("android.intent.action.EDIT".equals(getActivity().getIntent().getAction())&& getActivity().getIntent().getStringExtra("storyId") != null) {
                loadEditStory();
            } else {
                createStory();
            }

        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().onBackPressed();
            }
        });
        //nextClick
        btnNext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The click is tracked before validation, so taps that then fail validation are
                // counted as well.
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory(getString(R.string.tracker_event_category_create_story))
                        .setAction(getString(R.string.tracker_event_action_click_create))
                        .build());
                next();
            }
        });


        uploadCoverButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                pickImage();
            }
        });

        coverPhotoHeight = Utils.dpToPx(getActivity(), 75);

        // Editor
        this.storyEditor.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean hasFocus)
            {
                handleFocusEditor(hasFocus);
            }
        });

        // The handler gets this fragment's model and service, so drafts pushed from the script
        // change the same object the fragment sends and publishes.
        jsHandler = new IJavascriptHandler(storyModel, storyService,
                toggleBold, toggleQuote, toggleHR);
        this.storyEditor.addJavascriptInterface(jsHandler, JSHANDLER_TAG);

        // Detects the soft keyboard by height: when the window root is more than 100 px taller
        // than this layout the keyboard counts as open. For example, 1920 against 1200 gives 720,
        // open; 1920 against 1860 gives 60, closed.
        rootview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            public void onGlobalLayout()
            {
                int heightDiff = rootview.getRootView().getHeight() - rootview.getHeight();
                if (heightDiff > 100)
                {
                    isKeyboardOpen = true;
                }
                else
                {
                    isKeyboardOpen = false;
                }

                boolean isEditorFocused = storyEditor.isFocused();
                // The tools bar follows the keyboard only while the editor has focus; with another
                // view focused its visibility is left unchanged.
                if (isKeyboardOpen == false && isEditorFocused)
                {
                    editorToolsBar.setVisibility(View.GONE);
                }
                else if (isKeyboardOpen && isEditorFocused)
                {
                    editorToolsBar.setVisibility(View.VISIBLE);
                }
            }
        });

        //Bold, Quote, Paragraph
        this.toggleBold.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                storyEditor.setBold();
            }
        });
        this.toggleQuote.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {
                storyEditor.toggleQuote();
            }
        });
        this.toggleHR.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                storyEditor.insertHorizontalLine();
            }
        });

        // Tools start hidden until the editor gains focus.
        editorToolsBar.setVisibility(View.GONE);

        // Obtain the shared Tracker instance.
        ObdeDexApplication application = (ObdeDexApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();

        mTracker.setScreenName(getString(R.string.tracker_screen_create_story));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Auto save
        latestDraftSaveTime = System.currentTimeMillis();
        // The Timer runs its ticks on its own background thread, first 3000 ms after creation and
        // then every 3000 ms; each tick only calls attemptSaveStoryDraft, which decides whether a
        // send is due.
        saveDraftTimer = new Timer();
        saveDraftTimer.scheduleAtFixedRate(new TimerTask()
        {
            @Override
            public void run()
            {
                attemptSaveStoryDraft();
            }
        }, 3000, 3000);

        return view;
    }


    //this used to save instance
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Each value is saved only when present, matching the null checks in onCreateView's
        // restore path.
        if (cropOutputUri != null)
        {
            outState.putString("cropOutputUri", cropOutputUri.toString());
        }

        if (storyModel != null)
        {
            outState.putParcelable("storyModel", Parcels.wrap(storyModel));
        }

        if (books != null)
        {
            // Books are wrapped one by one with Parceler so the list can be stored in the Bundle
            // as Parcelables.
            ArrayList<Parcelable> pBooks = new ArrayList<>();
            for (Book book : books)
            {
                pBooks.add(Parcels.wrap(book));
            }
            outState.putParcelableArrayList("books", pBooks);
        }

        outState.putBoolean("contentDidChange", contentDidChange);
        outState.putLong("latestDraftSaveTime", latestDraftSaveTime);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Cancelling stops further ticks; without it the timer thread would keep sending drafts
        // after the fragment is destroyed.
        if (saveDraftTimer != null)
        {
            saveDraftTimer.cancel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // RequestCode.PublishStory is the publish screen started from next(). A RESULT_OK from it
        // closes the whole editor activity.
        if (requestCode == RequestCode.PublishStory)
        {
            Log.d(TAG, "requestCode PublishStory resultCode = " + resultCode);
            if (resultCode == Activity.RESULT_OK)
            {
                Log.d(TAG, "finishing create story");
                getActivity().finish(); //finish current activity
            }
        }
        else
        {
            // RequestCode.PickCoverImage is the image picker. The picked image is handed to the
            // cropper, which returns under RequestCode.CropCoverImage.
            if (requestCode == RequestCode.PickCoverImage)
            {
                // A cancelled picker returns no data, so there is nothing to crop.
                if (data == null)
                {
                    return;
                }

                // Always the same cache file name, so each crop overwrites the previous one.
                cropOutputUri = Uri.fromFile(new File(getActivity().getCacheDir(), "storyCoverCropped"));
                // withAspect(2000, 800) fixes the crop frame to a 5:2 ratio and withMaxSize caps
                // the output at 2000 by 800 pixels; the result returns under
                // RequestCode.CropCoverImage.
                Crop.of(data.getData(), cropOutputUri).withAspect(2000, 800).withMaxSize(2000, 800).start(getActivity(), this, RequestCode.CropCoverImage);
            }
            else if (requestCode == RequestCode.CropCoverImage)
            {
                if (resultCode == Activity.RESULT_OK)
                {
                    if (data == null)
                    {
                        return;
                    }

                    // The previous bitmap is recycled to free its memory before a new one replaces
                    // it.
                    if (coverPhoto != null)
                    {
                        coverPhoto.recycle();
                    }

                    try
                    {
                        // Clears the button's placeholder icon so the cover image beneath shows.
                        uploadCoverButton.setImageResource(android.R.color.transparent);
                        Log.d(TAG, "onActivityResult setCoverPhoto " + cropOutputUri.toString());
                        // The crop is read from cropOutputUri rather than from data, because the
                        // cropper wrote its output to that file.
                        InputStream stream = getActivity().getContentResolver().openInputStream(cropOutputUri);
                        coverPhoto = BitmapFactory.decodeStream(stream);
                        stream.close();

                        // Stored on the model that next() passes on to the publish screen.
                        storyModel.setTemporaryCoverPhotoUri(cropOutputUri);
                        Log.d(TAG, "onActivityResult setCoverPhoto");

                        // The current time as a query parameter makes every load a distinct URI,
                        // so Glide does not reuse a cached image of an earlier crop written to the
                        // same file.
                        Glide.with(getActivity()).load(cropOutputUri.buildUpon().appendQueryParameter("update", "" + System.currentTimeMillis()).build()).into(imgCover);
                    }
                    catch (FileNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Called for every request code, so the base class also receives each result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks for any image through ACTION_GET_CONTENT inside a chooser; the result returns under
     * RequestCode.PickCoverImage.
     */
    private void pickImage()
    {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Cover Photo"), RequestCode.PickCoverImage);
    }


    private void handleFocusTitle(boolean isFocus)
    {
        if (isFocus)
        {
            editorToolsBar.setVisibility(View.GONE);
        }
    }

    private void handleFocusEditor(boolean isFocus)
    {

        if (isFocus)
        {
           editorToolsBar.setVisibility(View.VISIBLE);
        }
        else
        {
           editorToolsBar.setVisibility(View.GONE);
        }
    }

    // Validation
    private void next()
    {
        // Called first, before the model's title and HTML are measured.
        storyEditor.updateDraft();
        int storyTitleLength = 0, bodyContentLength = 0;

        // Lengths are counted on text with the HTML tags removed, and a null counts as 0; for
        // example a title of bold-tagged "Hello" counts as 5.
        if(this.storyModel.getTitle()!=null){
            storyTitleLength = Html.fromHtml(this.storyModel.getTitle()).toString().length();
        }
        if(this.storyModel.getHtml()!=null){
            bodyContentLength = Html.fromHtml(this.storyModel.getHtml()).toString().length();
        }

        // Title must be 5 to 100 characters and body 300 to 20000, both bounds inclusive; the
        // title is checked first, so a bad title shows only the title message.
        if(storyTitleLength >= 5 && storyTitleLength <= 100){

            if(bodyContentLength >= 300 && bodyContentLength <= 20000){

                // The view can be gone by now, in which case there is no window token and the
                // keyboard is not hidden.
                if (getView() != null)
                {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                }

                // Only books that have arrived from preLoadBooks by this click are attached.
                storyModel.setBooks(books);

                Intent intent = new Intent(getActivity(), StoryPublishActivity.class);
                intent.putExtra("storyModel", Parcels.wrap(storyModel));

                // The result arrives in onActivityResult under RequestCode.PublishStory.
                startActivityForResult(intent, RequestCode.PublishStory);

            }
            else{
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.validate_message_story_content), Toast.LENGTH_LONG).show();
            }

        }else{

            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.validate_message_story_title), Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Looks up the stored userId, empty if absent, and asks for that user's books; on success they
     * are appended to the list, on failure only a log line is written and the list stays empty.
     */
    private void preLoadBooks()
    {
        books = new ArrayList<Book>();

        SharedPreferences sharedPref = getActivity().getSharedPreferences("ObdeDex", Context.MODE_PRIVATE);
        String userId = sharedPref.getString("userId", "");

        userService.books(userId, null, null, new Callback<RespBooks>()
                {
                    @Override
                    public void success(RespBooks respBooks, Response response)
                    {
                        books.addAll(respBooks.getBooks());
                    }

                    @Override
                    public void failure(RetrofitError error)
                    {
                        Log.e(TAG, "" + error.getMessage());
                    }
                }
        );
    }

    /**
     * Asks the server for a new story and copies its id, title and content into both the model and
     * the editor, giving later draft saves an id to use.
     */
    private void createStory()
    {
        storyService.create(
                new Callback<Story>()
                {
                    @Override
                    public void success(Story story, Response response)
                    {
                        String id = story.getId();
                        String title = story.getTitle();
                        String content = story.getContent();

                        storyModel.setId(id);
                        storyModel.setTitle(title);
                        storyModel.setHtml(content);

                        storyEditor.setContents(content);
                        storyEditor.setTitle(title);

                    }

                    @Override
                    public void failure(RetrofitError error)
                    {
                        // Without the story's id no draft can be saved nor the story published, so
                        // the editor says so and closes.
                        if (isAdded())
                        {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.story_open_failed), Toast.LENGTH_LONG).show();
                            getActivity().finish();
                        }
                    }
                }
        );
    }

    /**
     * Loads the story named by the intent's storyId and fills the model with its text, tags,
     * category, licence and book, so later saves keep those values.
     */
    private  void loadEditStory(){

        String editStoryId = getActivity().getIntent().getStringExtra("storyId");
        storyService.storyData(editStoryId, new Callback<Story>() {
            @Override
            public void success(Story story, Response response) {
                String id = story.getId();
                String title = story.getTitle();
                String content = story.getContent();

                storyModel.setId(id);
                storyModel.setTitle(title);
                storyModel.setHtml(content);
                // Hashtags joined by spaces with a trailing space, e.g. "a" and "b" give "a b ".
                storyModel.setTag(TextUtils.join(" ", story.getHashtags()) + " ");
                storyModel.setCategoryID(story.getCategory().getId());
                // The story's own licence, so saving the edit doesn't reset it to the default.
                storyModel.setLicenseOptionFlag(new boolean[]{true, story.getCopyright().getNonCommercial(),
                        story.getCopyright().getNonDerivative(), story.getCopyright().getShareAlike()});
                if (story.getBook() != null){
                    storyModel.setBookID(story.getBook().getId());
                    storyModel.setBookName(story.getBook().getName());
                }

                // Marks the model as an existing story rather than a new one.
                storyModel.setIsNewStory(false);

                storyEditor.setContents(content);
                storyEditor.setTitle(title);

                // A story without a cover keeps the upload button's icon.
                if (story.getCoverImage() != null) {
                    try{
                        uploadCoverButton.setImageResource(android.R.color.transparent);
                        Glide.with(getActivity()).load(story.getCoverImage()).into(imgCover);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                }

            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "" + error.getMessage());
                // Without the story the editor would save and publish nothing, so it says so and
                // closes.
                if (isAdded()) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.story_open_failed), Toast.LENGTH_LONG).show();
                    getActivity().finish();
                }
            }
        });

    }

    // Draft
    private synchronized void attemptSaveStoryDraft()
    {
        long timeElapsed = System.currentTimeMillis() - latestDraftSaveTime;
        // Runs both from the timer and from every saveStoryDraft call, on their own threads, so it
        // holds the fragment's lock, as saveStoryDraft does while it changes the model and the
        // flag. The time check limits sends to one per 3000 ms. Edits made between sends stay
        // flagged and go out on a later tick.
        if (timeElapsed >= SAVE_DRAFT_INTERVAL)
        {
            if (contentDidChange)
            {
                // Flags 1 to 3 are sent in the order loadEditStory fills them: non-commercial,
                // non-derivative and share-alike; flag 0 is not sent.
                storyService.update(
                        storyModel.getId(),
                        storyModel.getTitle(),
                        storyModel.getHtml(),
                        storyModel.getHashTags(),
                        storyModel.getStatus(),
                        storyModel.getCategoryID(),
                        storyModel.getBookID(),
                        storyModel.getLicenseOptionFlag()[1],
                        storyModel.getLicenseOptionFlag()[2],
                        storyModel.getLicenseOptionFlag()[3],
                        storyModel.isPostToFacebook(),
                        new Callback<RespUpdateStory>()
                        {
                            @Override
                            public void success(RespUpdateStory respUpdateStory, Response response)
                            {
                            }

                            @Override
                            public void failure(RetrofitError error)
                            {
                                Log.e(TAG, "" + error.getMessage());
                            }
                        }
                );
                // The flag and time are reset as soon as the request is queued, not when the
                // server answers.
                contentDidChange = false;

                latestDraftSaveTime = System.currentTimeMillis();
            }
        }
    }

    //JS interface
    class IJavascriptHandler
    {
        private final String TAG = getClass().getSimpleName();

        /**
         * The fragment's own model object, shared rather than copied.
         */
        private StoryModel storyModel;
        private StoryService storyService;

        /**
         * Last HTML pushed by the script, returned as it stands by getStoryContent.
         */
        private String HTML;

        private ImageButton toggle_bold;
        private ImageButton toggle_quote;
        private ImageButton toggle_paragraph;

        IJavascriptHandler(StoryModel story, StoryService storyService,
                           ImageButton toggle_bold,
                           ImageButton toggle_quote,
                           ImageButton toggle_paragraph)
        {
            this.storyModel = story;
            this.storyService = storyService;

            this.toggle_bold = toggle_bold;
            this.toggle_quote = toggle_quote;
            this.toggle_paragraph = toggle_paragraph;

        }

        /**
         * Called by the editor's script to hand over the body HTML, which overwrites the model's
         * HTML.
         */
        @JavascriptInterface
        public void pullStoryContent(String HTML)
        {
            this.HTML = HTML;
            this.storyModel.setHtml(this.HTML);
        }

        public String getStoryContent()
        {
            return this.HTML;
        }

        /**
         * JavaScript interface calls arrive on a background thread, so the button images are
         * changed inside runOnUiThread.
         */
        @JavascriptInterface
        public void setToolState(final boolean bold, final boolean quote, final boolean paragraph)
        {

            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {

                    if (bold)
                    {
                        toggleBold.setImageResource(R.drawable.btn_bold_active);
                    }
                    else if(bold == false)
                    {
                        toggleBold.setImageResource(R.drawable.btn_bold_inactive);
                    }


                    if (quote)
                    {
                        toggle_quote.setImageResource(R.drawable.btn_quote_active);
                    }
                    else if(quote == false)
                    {
                        toggle_quote.setImageResource(R.drawable.btn_quote_inactive);
                    }

                    if (paragraph)
                    {
                        toggle_paragraph.setImageResource(R.drawable.btn_paragraph_active);
                    }
                    else if(paragraph == false)
                    {
                        toggle_paragraph.setImageResource(R.drawable.btn_paragraph_inactive);
                    }

                }
            });

        }

        @JavascriptInterface
        public void saveStoryDraft(String title, String html)
        {
            // Locks the same monitor as the synchronized attemptSaveStoryDraft, so a send never
            // reads a half-updated title and body.
            synchronized (CreateStoryFragment.this)
            {
                storyModel.setTitle(title);
                storyModel.setHtml(html);

                contentDidChange = true;
            }

            // Tries to send at once; it only goes out if 3000 ms have passed since the last send,
            // otherwise the next due timer tick sends it.
            attemptSaveStoryDraft();
        }

        @JavascriptInterface
        public void onCursorPositionChange(final int x, final int y, final int editorWidth, final int editorHeight)
        {
            // The scroll is posted to the main thread 300 ms later.
            Handler handler = new Handler(getActivity().getMainLooper());
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // Scales the cursor's y from the script's editor height to the view's height:
                    // y 500 of 1000 in a 3000 px view scrolls to 1500.
                    scrollView.scrollTo(0, (int) (((float) (y * storyEditor.getHeight())) / editorHeight));
                }
            }, 300);
        }

        @JavascriptInterface
        public void onPasteData(final String type)
        {
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Gets a handle to the clipboard service.
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

                    // With no clip, or an empty one, nothing is pasted.
                    ClipData clipData = clipboard.getPrimaryClip();

                    if (clipData != null)
                    {
                        if (clipData.getItemCount() > 0)
                        {
                            ClipData.Item item = clipData.getItemAt(0);
                            if (item != null)
                            {
                                // coerceToText also turns non-text items, such as URIs, into text.
                                String clipboardData = item.coerceToText(getActivity()).toString();

                                // The type "title" pastes into the title; any other type pastes
                                // into the body.
                                if (type.equals("title"))
                                {
                                    storyEditor.pasteTitle(clipboardData);
                                }
                                else
                                {
                                    storyEditor.pasteContent(clipboardData);
                                }
                            }
                        }
                    }
                }
            });

        }
    }
}
