/*
 * Screen that edits which stories belong to a book, holding every story of the user and the
 * stories already in the book. onCreate reads the book and step from the intent, starts paged
 * loading of both lists through StoryService in GetBook, and adds the step 1 or step 2 fragment.
 * Fragments talk to it over the Otto bus: BookEvent replaces the book, and BookActionEvent adds or
 * removes a story at once and reverts on server failure. Each change is posted as a
 * BookStoriesEvent, and the @Produce method gives the current state to new subscribers. Bus
 * registration follows onStart and onStop.
 */
package co.obdedex.obdedex.modules.book;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.Utils;
import co.obdedex.obdedex.api.model.Book;
import co.obdedex.obdedex.api.model.Story;
import co.obdedex.obdedex.api.model.response.RespStories;
import co.obdedex.obdedex.api.model.response.RespUpdateStory;
import co.obdedex.obdedex.api.service.StoryService;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.middleware.bus.book.BookActionEvent;
import co.obdedex.obdedex.middleware.bus.book.BookEvent;
import co.obdedex.obdedex.middleware.bus.book.BookStoriesEvent;
import co.obdedex.obdedex.modules.BaseActivity;

import com.squareup.otto.Bus;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class BookActivity extends BaseActivity {
    private final String TAG = getClass().getSimpleName();

    @Inject
    Bus eventBus;

    @Inject
    StoryService storyService;

    private Book book;

    /**
     * Subscribers of BookStoriesEvent get these list objects themselves, not copies;
     * storiesInThisBook is later swapped for new lists by showStoriesInThisBook.
     */
    private ArrayList<Story> allStories = new ArrayList<>();
    private ArrayList<Story> storiesInThisBook = new ArrayList<>();

    /**
     * Read from the "ObdeDex" preferences in onCreate, an empty string when unset, and passed in
     * the first request for the user's stories.
     */
    private String userId;

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here also lets Otto call produceBookStoriesEvent for subscribers already on
        // the bus, so they get the current state at once.
        eventBus.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    @Subscribe
    public void onBookEvent(BookEvent event) {
        // Only the reference changes; neither list is refetched for the new book.
        book = event.getBook();
    }


    @Subscribe
    public void onBookActionEvent(BookActionEvent event) {
        // Replaces the entry with the same id by the event's story, so allStories holds its newest
        // state; an unknown id leaves allStories as it was.
        for (int i = 0; i < allStories.size(); i++) {
            if (event.getStory().getId().equals(allStories.get(i).getId())) {
                allStories.set(i, event.getStory());
                break;
            }
        }

        // Edits go to a copy, so the field keeps its old contents until showStoriesInThisBook
        // swaps in the new list at the end of this method.
        final ArrayList<Story> stories = (ArrayList<Story>) storiesInThisBook.clone();
        switch (event.getAction()) {
            case BookActionEvent.ADD:
                stories.add(event.getStory());
                // The list is updated before the server answers; on failure the story is dropped
                // again from a copy of the current list, which then replaces the field and is
                // posted with its count.
                storyService.updateStoryBook(event.getStory().getId(), book.getId(), new retrofit.Callback<RespUpdateStory>() {
                    @Override
                    public void success(RespUpdateStory respUpdateStory, Response response) {
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ArrayList<Story> reverted = (ArrayList<Story>) storiesInThisBook.clone();
                        reverted.remove(event.getStory());
                        showStoriesInThisBook(reverted);
                    }
                });
                break;

            case BookActionEvent.REMOVE:
                final Story s = event.getStory();
                // Stays 0 if no id matches; nothing is removed then, and the failure path would
                // insert the story at position 0.
                int storyIndex = 0;
                for (int i = 0; i < stories.size(); i++) {
                    if (s.getId().equals(stories.get(i).getId())) {
                        storyIndex = i;
                        stories.remove(i);
                        break;
                    }
                }
                final int finalIndex = storyIndex;
                // The string "null" is sent as the book id, the request this branch uses to take
                // the story out of the book.
                storyService.updateStoryBook(s.getId(), "null", new retrofit.Callback<RespUpdateStory>() {
                    @Override
                    public void success(RespUpdateStory respUpdateStory, Response response) {
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Puts the story back into a copy of the current list, which then replaces
                        // the field and is posted with its count.
                        ArrayList<Story> restored = (ArrayList<Story>) storiesInThisBook.clone();
                        // Math.min keeps the index in range if the list shrank in the meantime,
                        // e.g. index 5 with 3 stories now inserts at 3.
                        restored.add(Math.min(finalIndex, restored.size()), s);
                        showStoriesInThisBook(restored);
                    }
                });
                break;
        }
        // The request is asynchronous, so this runs before either callback and subscribers see the
        // change right away.
        showStoriesInThisBook((ArrayList<Story>) stories.clone());
    }

    /**
     * Makes the list the book's stories: sets the book's count, keeps the list and posts it.
     */
    private void showStoriesInThisBook(ArrayList<Story> stories) {
        // Needs a non-null book, set from the intent or by a BookEvent.
        book.setStoriesCount(stories.size());
        storiesInThisBook = stories;
        eventBus.post(new BookStoriesEvent(book, allStories, storiesInThisBook));
    }

    @Produce
    public BookStoriesEvent produceBookStoriesEvent() {
        return new BookStoriesEvent(book, allStories, storiesInThisBook);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((ObdeDexApplication) getApplication()).inject(this, ModuleType.Activity);
        setContentView(R.layout.activity_blank);

        // Stays 1 when there are no extras or no "step" value.
        int stepNo = 1;

        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            Parcelable parcelable = extras.getParcelable("book");
            if (parcelable != null) {
                book = Parcels.unwrap(parcelable);
            }
            stepNo = extras.getInt("step", 1);
        }
        SharedPreferences preferences = getSharedPreferences("ObdeDex",
                Context.MODE_PRIVATE);
        userId = preferences.getString("userId", "");
        // Loading starts with book possibly null, in which case only the user's stories are
        // fetched.
        new GetBook().execute();

        // Only on a fresh start; after recreation the fragment manager restores the fragment
        // already in the container. A step other than 1 or 2 commits an empty transaction.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            switch (stepNo) {
                case 1:
                    ft.add(R.id.container, BookStep1Fragment.newInstance(book));
                    break;

                case 2:
                    ft.add(R.id.container, BookStep2Fragment.newInstance(this, book));
                    break;
            }
            ft.commit();
        }
    }

    /**
     * Adds each page of the user's stories to allStories and follows the next link recursively.
     * The caller's callback gets success only with the last page, or the failure of whichever page
     * fails, with earlier pages kept in the list.
     */
    private void fetchMoreStories(String next, final retrofit.Callback<RespStories> callback) {
        retrofit.Callback<RespStories> cb = new retrofit.Callback<RespStories>() {
            @Override
            public void success(RespStories respStories, Response response) {
                for (int i = 0; i < respStories.getStories().size(); i++) {
                    allStories.add(respStories.getStories().get(i));
                }
                if (respStories.getNext() != null) {
                    fetchMoreStories(respStories.getNext(), callback);
                } else {
                    callback.success(respStories, response);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        };
        if (next == null) {
            // The first request passes only userId as a filter; later pages reuse the query
            // parameters parsed from the next link.
            storyService.storyList(null, userId, null, null, null, null, null, null, null, null, null, null, null, cb);
        } else {
            storyService.storyList(Utils.getQueryMap(next), cb);
        }
    }

    /**
     * Same paging as fetchMoreStories, but fills storiesInThisBook and filters by the book's id,
     * so book must be non-null.
     */
    private void fetchMoreBookStories(String next, final retrofit.Callback<RespStories> callback) {
        retrofit.Callback<RespStories> cb = new retrofit.Callback<RespStories>() {
            @Override
            public void success(RespStories respStories, Response response) {
                for (int i = 0; i < respStories.getStories().size(); i++) {
                    storiesInThisBook.add(respStories.getStories().get(i));
                }
                if (respStories.getNext() != null) {
                    fetchMoreBookStories(respStories.getNext(), callback);
                } else {
                    callback.success(respStories, response);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        };
        if (next == null) {
            storyService.storyList(null, null, book.getId(), null, null, null, null, null, null, null, null, null, null, cb);
        } else {
            storyService.storyList(Utils.getQueryMap(next), cb);
        }
    }

    /**
     * Blocks in the background until both loads have finished, then posts the lists on the main
     * thread.
     */
    private class GetBook extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
        }

        protected Boolean doInBackground(String... params) {
            // One count for the user's stories, plus one for the book's stories when there is a
            // book. Each callback counts down once on success or failure, so await returns once
            // every paging chain has ended.
            final CountDownLatch latch = new CountDownLatch(book == null ? 1 : 2);
            // The requests are started from their own thread; the latch, not that thread, decides
            // when doInBackground returns.
            Thread thread = new Thread(new Runnable() {

                public void run() {
                    try {
                        allStories.clear();
                        fetchMoreStories(null, new retrofit.Callback<RespStories>() {
                            @Override
                            public void success(RespStories respStories, Response response) {
                                latch.countDown();
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                latch.countDown();
                            }
                        });

                        if (book != null) {
                            storiesInThisBook.clear();
                            fetchMoreBookStories(null, new retrofit.Callback<RespStories>() {
                                @Override
                                public void success(RespStories respStories, Response response) {
                                    latch.countDown();
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    latch.countDown();
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            thread.start();

            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Returns true even after failed pages or an interrupt; onPostExecute does not read
            // the value.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Posts whatever was loaded, including lists that stop at a failed page.
            eventBus.post(new BookStoriesEvent(book, allStories, storiesInThisBook));
        }
    }
}
