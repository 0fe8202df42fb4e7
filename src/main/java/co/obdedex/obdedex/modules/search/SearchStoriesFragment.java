/*
 * Shows story search results for keywords that arrive as SearchEvents on the bus. A new non-empty
 * keyword starts a search whose result replaces the list and the next-page link. Scrolling near
 * the end of the list fetches the page that link points to, one request at a time under the locked
 * flag. The stories, next and locked fields are shared by the search callback, the scroll listener
 * and saved-state handling. Taps and finger drags on the list post close-keyboard events for the
 * hosting search screen.
 */
package co.obdedex.obdedex.modules.search;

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
import android.widget.ListView;
import android.widget.TextView;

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
import co.obdedex.obdedex.middleware.bus.SearchEvent;
import co.obdedex.obdedex.modules.BaseFragment;
import co.obdedex.obdedex.modules.story.list.StoryAdapter;
import co.obdedex.obdedex.modules.story.read.ReadStoryActivity;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchStoriesFragment extends BaseFragment {
    private static final String TAG = "Search Stories";

    @Inject
    StoryService storyService;

    @Inject
    Bus eventBus;

    @Bind(R.id.list_view)
    ListView listView;

    @Bind(R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;

    @Bind(R.id.txt_listview_message)
    TextView txtListViewMessage;

    private StoryAdapter mAdapter;
    /**
     * A new search replaces this object and a page append mutates it. The load-more callback
     * compares identities to spot pages meant for an older list.
     */
    private ArrayList<Story> stories = new ArrayList<>();
    /**
     * Link to the following page; null means there are no more pages, and onScroll then stops
     * fetching.
     */
    private String next;
    /**
     * Set while a load-more request is in flight, to prevent duplicate requests. It is cleared
     * when that request answers.
     */
    private boolean locked;
    /**
     * Starts empty, so the first non-empty keyword always differs and triggers a search.
     */
    private String keyword = "";

    @Subscribe
    public void onSearchEvent(SearchEvent event) {
        // Typing "ab", then deleting to "a" and then to "", searches "ab" and then "a". The empty
        // text is skipped and keyword stays "a", so typing "a" again starts no new search and the
        // results for "a" remain.
        if ((event.getKeyword() != null && !event.getKeyword().isEmpty()) && !keyword.equals(event.getKeyword())) {
            keyword = event.getKeyword();
            // Pull-to-refresh is disabled in onCreateView, but setRefreshing still shows the
            // spinner as a loading sign.
            swipeContainer.setRefreshing(true);
            txtListViewMessage.setVisibility(View.GONE);
            storyService.search(event.getKeyword(), null, null, new Callback<RespStories>() {
                @Override
                public void success(RespStories respStories, Response response) {
                    // A fresh search replaces the list and the next link. A load-more response
                    // still in flight for the old list is then dropped.
                    stories = respStories.getStories();
                    next = respStories.getNext();

                    mAdapter.reloadData(stories);
                    swipeContainer.setRefreshing(false);
                    // Scrolls back to the top so the new results start at their first row.
                    listView.setSelectionAfterHeaderView();

                    if (stories.size() == 0) {
                        txtListViewMessage.setVisibility(View.VISIBLE);
                        txtListViewMessage.setText("No results found.");
                    } else txtListViewMessage.setVisibility(View.GONE);
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e(TAG, error.getMessage() + "");
                    // Forgets the keyword so that the same one can be searched again.
                    keyword = "";
                    swipeContainer.setRefreshing(false);
                    txtListViewMessage.setVisibility(View.VISIBLE);
                    txtListViewMessage.setText(R.string.search_failed);
                }
            });
        }
    }

    @Override
    public void onStart() {
        eventBus.register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        eventBus.unregister(this);
        // Posted after unregistering, so this fragment does not receive it. SearchFragment hides
        // the keyboard if it is still registered.
        eventBus.post(new SearchEvent(true));

        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inject dependencies
        ((ObdeDexApplication) getActivity().getApplication()).inject(this, ModuleType.Fragment);

        View view = inflater.inflate(R.layout.fragment_listview, container, false);
        ButterKnife.bind(this, view);

        swipeContainer.setColorSchemeResources(R.color.custom_green);
        // Disabled so the user cannot pull to refresh; the container serves only as a spinner.
        swipeContainer.setEnabled(false);

        //bind the data
        mAdapter = new StoryAdapter(getActivity());
        mAdapter.hideCover();
        mAdapter.setIsLoadingMore(false);
        listView.setAdapter(mAdapter);
        listView.setSelector(android.R.color.transparent);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Posted for every tap, even one on a row past the stories.
                eventBus.post(new SearchEvent(true));
                // Rows at or past stories.size() are not stories, so nothing opens for them.
                if (position < stories.size()) {
                    //then go to read story
                    Intent readStoryIntent = new Intent(getActivity(), ReadStoryActivity.class);
                    readStoryIntent.putExtra("storyId", stories.get(position).getId());
                    startActivityForResult(readStoryIntent, RequestCode.ReadStory);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a finger drag closes the keyboard; flings and settling do not.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
                    eventBus.post(new SearchEvent(true));
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, with firstVisibleItem 5, visibleItemCount 8 and totalItemCount 20,
                // lastInScreen is 13 and 13 > 10, so a page loads once fewer than 10 rows lie
                // below the screen. The lastInScreen > 0 test skips calls made while the list
                // shows nothing.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if((lastInScreen > 0) && (lastInScreen > (totalItemCount - 10)) && !locked && (next != null)) {
                    // Captures the list being shown now, for the identity check when the page
                    // arrives.
                    final ArrayList<Story> shown = stories;
                    getMoreSearchStories(next, new Callback<RespStories>() {
                        @Override
                        public void success(RespStories respStories, Response response) {
                            // A new search has replaced the list: this page belongs to the old one.
                            if (shown != stories) {
                                locked = false;
                                return;
                            }
                            // Appends to the same list object, so the later reloadData shows the
                            // old rows plus the new page.
                            stories.addAll(respStories.getStories());
                            next = respStories.getNext();
                            locked = false;

                            mAdapter.reloadData(stories);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Log.e(TAG, error.getMessage() + "");
                            // next is left as it was, so a later scroll retries the same page.
                            locked = false;
                        }
                    });
                }
            }
        });

        //read the saved instance state if there's any
        if (savedInstanceState != null) {
            // onSaveInstanceState always writes "stories", so the array is present whenever the
            // state came from that method.
            Parcelable[] parcelables = savedInstanceState.getParcelableArray("stories");
            stories.clear();
            for (int i = 0; i < parcelables.length; i++) stories.add( Parcels.unwrap( parcelables[i]) );
            next = savedInstanceState.getString("next");
            // Always false on restore, since onSaveInstanceState stores false.
            locked = savedInstanceState.getBoolean("locked");
            mAdapter.reloadData(stories);
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Each Story is wrapped by Parceler so it fits in the Bundle; the restore loop unwraps
        // them in the same order.
        Parcelable[] parcelables = new Parcelable[stories.size()];
        for(int i = 0; i < stories.size(); i++) parcelables[i] = Parcels.wrap(stories.get(i));

        savedInstanceState.putParcelableArray("stories", parcelables);
        savedInstanceState.putString("next", next);
        // A page request in flight answers this instance only, so a restored one starts unlocked.
        savedInstanceState.putBoolean("locked", false);
    }

    /**
     * GET MORE SEARCH STORIES
     */
    private void getMoreSearchStories(String next, Callback<RespStories> callback) {
        // Locked before the request goes out, so onScroll calls that arrive before the response do
        // not start a second one.
        locked = true;

        if (next != null) {
            // The page request goes through storyList with a query map that Utils builds from the
            // next link, not through search.
            storyService.storyList(Utils.getQueryMap(next), callback);
        }
    }
}
