/*
 * Shows one user's stories as a paged list on a profile tab and keeps a collapsing header in the
 * host activity in step with the list's scroll. onCreateView either restores the list from saved
 * state or loads the first page, and onResume loads the first page again. A scroll listener then
 * asks for further pages through the next cursor, guarded by locked and endOfScroll. Bus events,
 * received only between onStart and onStop, refresh a single story, scroll the list to the top or
 * reload the whole list. Build it through newInstance so that index, userId and isMe are set.
 */
package co.obdedex.obdedex.modules.profile.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.Utils;
import co.obdedex.obdedex.api.model.Story;
import co.obdedex.obdedex.api.model.response.RespStories;
import co.obdedex.obdedex.api.service.StoryService;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.constants.RequestCode;
import co.obdedex.obdedex.middleware.bus.ProfileUpdateEvent;
import co.obdedex.obdedex.middleware.bus.ScrollToTopEvent;
import co.obdedex.obdedex.middleware.bus.story.StoryContentUpdateEvent;
import co.obdedex.obdedex.modules.BaseFragment;
import co.obdedex.obdedex.modules.story.list.StoryAdapter;
import co.obdedex.obdedex.modules.story.read.ReadStoryActivity;
import co.obdedex.obdedex.views.AdjustListView;
import co.obdedex.obdedex.views.CoordinatedHeader;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfileStoryFragment extends BaseFragment implements AdjustListView {

    private static final String TAG = "STORIES FOR YOU";

    @Bind(R.id.list_view) ListView listView;
    @Bind(R.id.swipe_container) SwipeRefreshLayout swipeContainer;

    private StoryAdapter mAdapter;
    /**
     * The list handed to the adapter, shifted one position down by the spacer header. First-page
     * loads replace it, and later pages are appended to it.
     */
    private ArrayList<Story> stories = new ArrayList<>();

    /**
     * Paging cursor taken from the last response; null or empty means there are no more pages.
     */
    private String next;

    private boolean endOfScroll;
    /**
     * Set while a next-page request is in flight so onScroll does not fire duplicate requests;
     * its answer, a page or a failure, clears it.
     */
    private boolean locked;

    /**
     * This fragment's tab slot, used as the key when storing the header's coordinate.
     */
    private int index;
    private String userId;
    private boolean isMe;

    /**
     * While false, this fragment never makes headerProfile visible; it can still hide it.
     */
    private boolean stickyHeaderEnabled;

    /**
     * Spacer row at the top of the list whose inner fakeView is resized by adjustProfileView.
     */
    private ViewGroup listviewHeader;

    @Inject StoryService storyService;

    @Inject Bus eventBus;

    /**
     * Android needs a public no-argument constructor to re-create the fragment; in that case the
     * fields set by newInstance come back only from the saved Bundle.
     */
    public ProfileStoryFragment() {
    }

    @Subscribe
    public void onScrollToTop(final ScrollToTopEvent event) {
        // Reacts only to events for tab 0, whatever index this fragment holds.
        if (event.getTabIndex() == 0) {
            Utils.smoothScrollToPosition(listView, 0);
        }
    }

    @Subscribe
    public void onStoryContentUpdated(final StoryContentUpdateEvent event) {
        Log.d(TAG, "onStoryContentUpdated");
        // Fetches a fresh copy of the story and replaces every entry with the same id; with no
        // match the list stays as it was but is still reloaded.
        storyService.storyData(event.getStoryId(), new Callback<Story>() {
            @Override
            public void success(Story story, Response response) {
                for (int i = 0; i < stories.size(); i++) {
                    if (stories.get(i).getId().equals(story.getId())) {
                        stories.set(i, story);
                    }
                }
                mAdapter.reloadData(stories);
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
            }
        });
    }

    @Override
    public void onStart() {
        // Registering here and unregistering in onStop limits the @Subscribe methods to the time
        // the fragment is started.
        eventBus.register(this);
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so on a first show it follows fetchStories' request, and
        // whichever answer arrives last sets the list.
        getStoryByUser(new Callback<RespStories>() {
            @Override
            public void success(RespStories respStories, Response response) {
                stories = respStories.getStories();
                next = respStories.getNext();
                // For example, a next of "" or null sets endOfScroll, which stops the scroll
                // listener from asking for more pages.
                endOfScroll = next == null || next.isEmpty();
                mAdapter.reloadData(stories);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "" + error.getMessage());
            }
        });
    }

    @Override
    public void onStop() {
        eventBus.unregister(this);
        super.onStop();
    }

    /**
     * The values go into fields, not an arguments Bundle, so they survive re-creation only through
     * onSaveInstanceState.
     */
    public static ProfileStoryFragment newInstance(int index, String userId, boolean isMe) {
        ProfileStoryFragment fragment = new ProfileStoryFragment();
        fragment.index = index;
        fragment.userId = userId;
        fragment.isMe = isMe;
        return fragment;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads back the keys written by onSaveInstanceState, which always stores a stories array,
        // even an empty one.
        if (savedInstanceState != null) {
            Parcelable[] parcelables = savedInstanceState.getParcelableArray("stories");
            stories = new ArrayList<>();
            for (int i = 0; i < parcelables.length; i++) {
                stories.add((Story) Parcels.unwrap(parcelables[i]));
            }
            next = savedInstanceState.getString("next");
            endOfScroll = savedInstanceState.getBoolean("endOfScroll");
            locked = savedInstanceState.getBoolean("locked");
            index = savedInstanceState.getInt("index");
            userId = savedInstanceState.getString("userId");
            isMe = savedInstanceState.getBoolean("isMe");
        }

        ((ObdeDexApplication) getActivity().getApplication()).inject(this, ModuleType.Fragment);
        View view = inflater.inflate(R.layout.fragment_listview, container, false);
        ButterKnife.bind(this, view);
        // Turns pull-to-refresh off for this list.
        swipeContainer.setEnabled(false);
        Activity a = getActivity();

        // HEADER
        listviewHeader = (ViewGroup) LayoutInflater.from(a).inflate(R.layout.item_fake_header, listView, false);
        // Passing false makes the spacer row unselectable; it takes list position 0.
        listView.addHeaderView(listviewHeader, null, false);

        // LISTVIEW
        mAdapter = new StoryAdapter(getActivity());
        mAdapter.hideCover();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the spacer header, so a story at position p is stories[p - 1]; for
                // example, position 3 opens stories.get(2).
                if (position != 0) {
                    Log.e("itemclick", "" + position);
                    Intent readStoryIntent = new Intent(getActivity(), ReadStoryActivity.class);
                    readStoryIntent.putExtra("storyId", stories.get(position - 1).getId());
                    startActivityForResult(readStoryIntent, RequestCode.ReadStory);
                }
            }
        });

        // ON SCROLL
        final CoordinatedHeader header = (CoordinatedHeader) a.findViewById(R.id.activity_home_header);
        final View anchor = a.findViewById(R.id.tabsProfile);
        final View headerProfile = a.findViewById(R.id.headerProfile);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, with firstVisibleItem 5 and visibleItemCount 8, lastInScreen is 12,
                // and totalItemCount counts the header row.
                int lastInScreen = firstVisibleItem + visibleItemCount - 1;

                // THIS IF IS FOR LOADING MORE OFFSET
                if (lastInScreen > 0 && lastInScreen > (totalItemCount - 10) && !locked && !endOfScroll && next != null) {
                    getMoreStoriesForYou(next, new Callback<RespStories>() {
                        @Override
                        public void success(RespStories respStories, Response response) {
                            stories.addAll(respStories.getStories());
                            next = respStories.getNext();
                            // Both callbacks clear locked, so a failed page is requested again
                            // on the next scroll.
                            locked = false;
                            endOfScroll = next == null || next.isEmpty();
                            // The loading row stays on while pages remain and is turned off only
                            // when the last page has arrived.
                            if (endOfScroll) {
                                mAdapter.setIsLoadingMore(false);
                            }
                            mAdapter.reloadData(stories);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Log.e(TAG, "" + error.getMessage());
                            locked = false;
                        }
                    });
                }

                // THIS WILL RESIZE THE COORDINATED HEADER
                int maxScrollHeight = header.getHeight() - anchor.getHeight() - headerProfile.getHeight();
                header.setMaxHeight(maxScrollHeight);
                // Once the spacer row has scrolled away, the header is stored as fully collapsed
                // for this tab.
                if (firstVisibleItem != 0) {
                    if (stickyHeaderEnabled) {
                        headerProfile.setVisibility(View.VISIBLE);
                    }
                    header.storeCoordinate(index, -maxScrollHeight);
                } else {
                    // With firstVisibleItem at 0 this is the first child, which is the spacer
                    // header; if no child is laid out yet, the profile strip is hidden.
                    View firstChild = view.getChildAt(firstVisibleItem);
                    if (firstChild == null) {
                        headerProfile.setVisibility(View.GONE);
                    } else {
                        float offset;
                        // As the spacer scrolls up its y turns negative. With a maximum of 350, y
                        // = -120 stores -120 and hides the strip, while y = -400 is clamped and
                        // stores -350.
                        if ((-firstChild.getY()) >= maxScrollHeight) {
                            offset = maxScrollHeight;
                            if (stickyHeaderEnabled) {
                                headerProfile.setVisibility(View.VISIBLE);
                            }
                        } else {
                            offset = -firstChild.getY();
                            headerProfile.setVisibility(View.GONE);
                        }
                        header.storeCoordinate(index, -offset);
                    }
                }
            }

        });

        // A restored list is shown without a network call.
        if (savedInstanceState != null) {
            if (endOfScroll) {
                mAdapter.setIsLoadingMore(false);
            }
            mAdapter.reloadData(stories);
        } else {
            fetchStories();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Every key written here is read back in onCreateView.
        super.onSaveInstanceState(outState);
        Parcelable[] parcelables;
        parcelables = new Parcelable[stories.size()];
        for (int i = 0; i < stories.size(); i++) {
            parcelables[i] = Parcels.wrap(stories.get(i));
        }
        outState.putParcelableArray("stories", parcelables);
        outState.putString("next", next);
        outState.putBoolean("endOfScroll", endOfScroll);
        // A page request in flight answers this instance only, so a restored one starts unlocked.
        outState.putBoolean("locked", false);
        outState.putInt("index", index);
        outState.putString("userId", userId);
        outState.putBoolean("isMe", isMe);
    }

    private void fetchStories() {
        // Shows the loading row and empties the list the adapter holds until the first page
        // replaces it.
        mAdapter.setIsLoadingMore(true);
        stories.clear();
        getStoryByUser(new Callback<RespStories>() {
            @Override
            public void success(RespStories respStories, Response response) {
                stories = respStories.getStories();
                next = respStories.getNext();
                // The loading row is hidden when there is no cursor or the page came back empty.
                if (next == null || stories.size() == 0) {
                    mAdapter.setIsLoadingMore(false);
                }
                mAdapter.reloadData(stories);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "" + error.getMessage());
            }
        });
    }

    private void getStoryByUser(Callback<RespStories> callback) {
        // Filters by userId alone; every other positional argument is null.
        storyService.storyList(null, userId, null, null, null, null, null, null, null, null, null, null, null, callback);
    }

    /**
     * Locks paging before the request goes out; either callback unlocks it.
     */
    private void getMoreStoriesForYou(String next, Callback<RespStories> callback) {
        // Locking here comes before the request is sent, so scroll events that fire in the
        // meantime do not send the same page again.
        Log.i(TAG, "getMoreStoriesForYou");
        locked = true;
        // Sends the cursor through Utils.getQueryMap to the overload of storyList that takes a
        // map.
        storyService.storyList(Utils.getQueryMap(next), callback);
    }

    /**
     * Places row 0, the spacer header, scrollHeight pixels above the top of the list.
     */
    @Override
    public void adjustScroll(int scrollHeight) {
        listView.setSelectionFromTop(0, -scrollHeight);
    }

    /**
     * Sets the spacer's height so the first story starts below the profile area; the null check
     * covers calls made before onCreateView has built the header.
     */
    @Override
    public void adjustProfileView(int viewHeight) {
        if (listviewHeader != null)
            listviewHeader.findViewById(R.id.fakeView).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight));
    }

    @Override
    public void fling(int velocityY) {
    }

    @Override
    public void setStickyHeaderEnabled(boolean enabled) {
        this.stickyHeaderEnabled = enabled;
    }

    @Subscribe
    public void onProfileUpdated(ProfileUpdateEvent event) {
        fetchStories();
    }

}
