/*
 * Screen that shows one story and its comments. It takes the story id from an intent extra or a
 * deep link, and sends users with no stored user id to login. GetStory loads the story and the
 * comments together in the background and posts them as a ReadStoryEvent on the Otto bus; the
 * activity also produces that event for subscribers that register later. New comments and replies
 * arriving on the bus are merged into the comments list held here. Bus registration spans onResume
 * to onPause, and each resume starts a fresh load.
 */
package co.obdedex.obdedex.modules.story.read;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.widget.Toast;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.api.model.Comment;
import co.obdedex.obdedex.api.model.Story;
import co.obdedex.obdedex.api.model.response.RespComments;
import co.obdedex.obdedex.api.service.StoryService;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.constants.RequestCode;
import co.obdedex.obdedex.middleware.bus.story.NewCommentEvent;
import co.obdedex.obdedex.middleware.bus.story.NewReplyEvent;
import co.obdedex.obdedex.middleware.bus.story.ReadStoryEvent;
import co.obdedex.obdedex.modules.login.LoginActivity;

import com.squareup.otto.Bus;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReadStoryActivity extends ActionBarActivity {
    private final String TAG = getClass().getSimpleName();

    @Inject
    StoryService storyService;
    @Inject
    Bus eventBus;

    private String storyId;
    private Story storyContent;
    private ArrayList<Comment> comments;
    /**
     * Bookmark state of the story as it was when last loaded; onBackPressed compares it with the
     * story's current flag to report a change.
     */
    private boolean isBookmarked;

    @Override
    protected void onResume() {
        super.onResume();

        // Registering also makes Otto call produceReadStoryEvent for ReadStoryEvent subscribers
        // already on the bus. On a first start this load runs in addition to the one started in
        // onCreate.
        eventBus.register(this);

        new GetStory().execute();
    }

    @Override
    protected void onPause() {
        super.onPause();

        eventBus.unregister(this);
    }

    @Subscribe
    public void onNewCommentEvent(NewCommentEvent event) {
        // Until GetStory fills it, or after the comment request fails, comments is null; the new
        // comment then starts the list.
        if (comments == null) {
            comments = new ArrayList<Comment>();
        }
        comments.add(event.getComment());
    }

    @Subscribe
    public void onNewReplyEvent(NewReplyEvent event) {
        // Attaches the reply to the first comment whose id matches its comment id; a reply with no
        // matching comment, or no comments loaded, is dropped.
        if (comments == null) {
            return;
        }
        Iterator<Comment> commentIterator = comments.iterator();
        while (commentIterator.hasNext()) {
            Comment comment = commentIterator.next();

            if (comment.getId().equals(event.getReply().getCommentId())) {
                if (comment.getReplies() == null) {
                    comment.setReplies(new ArrayList<Comment>());
                }

                comment.getReplies().add(event.getReply());

                break;
            }
        }
    }

    /**
     * Otto calls this when a ReadStoryEvent subscriber registers, so that subscriber gets the
     * current state at once; before the first load finishes, both values can still be null.
     */
    @Produce
    public ReadStoryEvent produceReadStoryEvent() {
        return new ReadStoryEvent(storyContent, comments);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((ObdeDexApplication) getApplication()).inject(this, ModuleType.Activity);
        setContentView(R.layout.activity_blank);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            storyId = extras.getString("storyId");
        }

        // Deep link of the form <host>/story/<id>
        if (storyId == null && getIntent().getData() != null) {
            Uri dataUri = getIntent().getData();

            // Example: a link whose path is /story/42 has the segments [story, 42] and yields
            // storyId 42; any other shape leaves storyId null.
            if (dataUri.getPathSegments().size() == 2 &&
                    dataUri.getHost().equals("stories.example") &&
                    dataUri.getPathSegments().get(0).equals("story")) {

                storyId = dataUri.getPathSegments().get(1);
            }
        }

        // Without an id nothing can be loaded, so the screen closes.
        if (storyId == null) {
            finish();
            return;
        }

        SharedPreferences sharedPref = getSharedPreferences("ObdeDex", Context.MODE_PRIVATE);
        String userId = sharedPref.getString("userId", "");

        // An empty stored userId counts as logged out: the login screen opens and this one closes
        // without loading.
        if (userId.isEmpty()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            // The fragment is only added on a fresh start; after recreation, the fragment manager
            // restores the fragment already in the container.
            if (savedInstanceState == null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.container, new ReadStoryFragment());
                ft.commit();
            }

            new GetStory().execute();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // A result is set only when no fragment is on the back stack and a story has loaded.
            // bookmark is true when the story's flag differs from the one saved at load: for
            // example, loaded as true and now false gives true.
            if (getFragmentManager().getBackStackEntryCount() == 0 && storyContent != null) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("bookmark", isBookmarked != storyContent.getIsBookmarked());
                setResult(RESULT_OK, returnIntent);
            }
            super.onBackPressed();
        }
        catch (IllegalStateException e) {}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An edit (RequestCode.EditStory) triggers a reload of both the story and its comments.
        if (requestCode == RequestCode.EditStory) {
            new GetStory().execute();
        }
    }

    /**
     * Loads the story and its comments off the main thread. doInBackground blocks until both
     * requests have answered, then onPostExecute runs on the main thread with the fields the
     * callbacks wrote.
     */
    private class GetStory extends AsyncTask<String, Integer, Boolean> {
        private String errorMessage;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Waits for both the story and its comments to be loaded
            final CountDownLatch latch = new CountDownLatch(2);

            // The two Retrofit calls are started with callbacks. Each callback, on success or
            // failure, counts the latch down once, so await returns after both replies.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (storyId != null) {
                            storyService.storyData(storyId, new retrofit.Callback<Story>() {
                                @Override
                                public void success(Story story, Response response) {
                                    storyContent = story;
                                    latch.countDown();
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    Log.e(TAG, "" + error.getMessage());
                                    // Only a story failure records a message; this is the text the
                                    // toast shows before the screen closes.
                                    errorMessage = error.getMessage();
                                    latch.countDown();
                                }
                            });

                            storyService.comments(storyId, null, null, new retrofit.Callback<RespComments>() {
                                @Override
                                public void success(RespComments respComments, Response response) {
                                    // A missing list becomes empty, so subscribers get a list
                                    // after a successful load. A failed comments request leaves
                                    // the previous value, which is null on the first load.
                                    comments = respComments.getComments();

                                    if (comments == null) {
                                        comments = new ArrayList<Comment>();
                                    }

                                    latch.countDown();
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    Log.e(TAG, "" + error.getMessage());
                                    latch.countDown();
                                }
                            });
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            thread.start();

            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // The result is not used; onPostExecute decides by storyContent.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A story loaded by an earlier run also passes this check, since a failure does not
            // clear storyContent.
            if (storyContent != null) {
                isBookmarked = storyContent.getIsBookmarked();
                eventBus.post(new ReadStoryEvent(storyContent, comments));
            } else {
                Toast.makeText(ReadStoryActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
}
