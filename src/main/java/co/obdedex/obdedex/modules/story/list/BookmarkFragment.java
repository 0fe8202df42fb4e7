/*
 * Lists the stories the story service returns for the "bookmark" list type, with covers hidden. A
 * fresh view fetches the list at once, and every resume fetches it again, so returning to the
 * screen shows the latest bookmarks. onSaveInstanceState keeps the last list so a recreated view
 * shows it immediately instead of starting empty.
 */
package co.obdedex.obdedex.modules.story.list;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.api.model.Story;
import co.obdedex.obdedex.api.model.response.RespStories;
import co.obdedex.obdedex.api.service.StoryService;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.modules.BaseFragment;

import java.util.ArrayList;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BookmarkFragment extends BaseFragment {
    
    private static final String TAG = "BOOKMARK";
    @Bind(R.id.list_view) ListView listView;
    @Inject StoryService storyService;
    
    private StoryAdapter mAdapter;
    private ArrayList<Story> stories = new ArrayList<>();
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ObdeDexApplication) getActivity().getApplication()).inject(this, ModuleType.Fragment);
        View view = inflater.inflate(R.layout.fragment_listview, container, false);
        ButterKnife.bind(this, view);

        mAdapter = new StoryAdapter(getActivity());
        listView.setAdapter(mAdapter);
        // Set before any data arrives, so rows are first drawn without covers.
        mAdapter.hideCover();

        // Restored stories are shown without a request here; the fetch in onResume still refreshes
        // them afterwards.
        if (savedInstanceState != null) {
            Parcelable[] parcelables = savedInstanceState.getParcelableArray("stories");
            stories.clear();
            for (int i = 0; i < parcelables.length; i++) {
                stories.add(Parcels.unwrap(parcelables[i]));
            }
            mAdapter.reloadData(stories);
        } else {
            fetchStories();
        }
        
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreateView.
        fetchStories();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound list view; onCreateView binds a new one when the view is rebuilt.
        ButterKnife.unbind(this);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Parcelable[] parcelables = new Parcelable[stories.size()];
        for (int i = 0; i < stories.size(); i++) parcelables[i] = Parcels.wrap(stories.get(i));
        savedInstanceState.putParcelableArray("stories", parcelables);
    }

    private void getBookmarkStories(Callback<RespStories> callback) {
        // Only the list type "bookmark" is given; the twelve other arguments before the callback
        // are null.
        storyService.storyList("bookmark", null, null, null, null, null, null, null, null, null, null, null, null, callback);
    }
    
    
    private void fetchStories() {
        getBookmarkStories(new Callback<RespStories>() {
            @Override
            public void success(RespStories respStories, Response response) {
                // Replaces the list instead of merging it, so the shown rows match the latest
                // response exactly.
                stories = respStories.getStories();
                if (mAdapter != null) mAdapter.reloadData(stories);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Log.e(TAG, retrofitError.getMessage() + "");
            }
        });
    }

}
