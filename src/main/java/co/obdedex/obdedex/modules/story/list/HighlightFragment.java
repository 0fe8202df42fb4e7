/*
 * Hosts a two-page ViewPager of stories and readlists under a tab navbar that slides with the
 * child pages' scrolling. onCreateView injects the StoryService and Bus, binds views, and sizes a
 * half-width underline. It also wires the two tab buttons, which recolour their labels, send an
 * analytics event and switch pages. Page changes move the underline and post a
 * ViewPagerChangeEvent carrying the navbar's current offset. ScrollEvents arrive on the bus
 * between onStart and onStop and shift the navbar's top margin within a 51dp range.
 */
package co.obdedex.obdedex.modules.story.list;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.Utils;
import co.obdedex.obdedex.api.model.Story;
import co.obdedex.obdedex.api.service.StoryService;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.middleware.bus.ScrollEvent;
import co.obdedex.obdedex.middleware.bus.ViewPagerChangeEvent;
import co.obdedex.obdedex.modules.BaseFragment;
import co.obdedex.obdedex.views.ObdeDexTextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import javax.inject.Inject;

import org.parceler.Parcels;

public class HighlightFragment extends BaseFragment {

	private static final String TAG = "HIGHLIGHTS";

	/**
	 * DI
	 */
	@Inject StoryService storyService;
	@Inject Bus eventBus;

	@Override
	public void onStart() {
		// Registering here and unregistering in onStop limits ScrollEvent delivery to the started
		// period, so the handler never runs against a stopped fragment.
		eventBus.register(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		eventBus.unregister(this);
		super.onStop();
	}

	/**
	 * Butterknife bindings
	 */
	@Bind(R.id.tv_stories) ObdeDexTextView tvStories;
	@Bind(R.id.btn_stories) RelativeLayout btnStories;
	@Bind(R.id.tv_readlists) ObdeDexTextView tvReadlists;
	@Bind(R.id.btn_readlists) RelativeLayout btnReadlists;
	@Bind(R.id.underline) TextView underline;
	@Bind(R.id.view_pager) ViewPager viewPager;
    @Bind(R.id.highlight_navbar) LinearLayout highlightNavbar;

	/**
	 * Other.
	 */
	private FrameLayout.LayoutParams underlineParams;
	/**
	 * Assigned at the end of onCreateView; the tab click listeners only read it later, when a tab
	 * is tapped.
	 */
	private Tracker mTracker;

	private HighlightPagerAdapter mAdapter;

	/**
	 * Private attributes.
	 */
	private boolean locked;
	/**
	 * Saved in onSaveInstanceState as an array of Parceler wrappers under the key "stories".
	 */
	private ArrayList<Story> stories = new ArrayList<Story>();
    private int navbarMargin = 0;
    /**
     * The navbar's last top margin: 0 when it is fully shown and negative when it is pushed up. It
     * is posted with every page change.
     */
    private int headerPosition = 0;
	private String next;


	public HighlightFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		((ObdeDexApplication) getActivity().getApplication()).inject(this, ModuleType.Fragment);

		View view = inflater.inflate(R.layout.fragment_highlight, container, false);
		ButterKnife.bind(this, view);

		// The cast requires the underline's parent in fragment_highlight to be a FrameLayout.
		underlineParams = (FrameLayout.LayoutParams) underline.getLayoutParams();
		underlineParams.leftMargin = -50;
		// Each of the two tabs gets one half. On a 1080-pixel-wide screen the underline is 540
		// pixels wide.
		underlineParams.width = Utils.screenWidth(getActivity()) / 2;
		underline.setLayoutParams(underlineParams);

		btnStories.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvReadlists.setTextColor(getResources().getColor(R.color.custom_light_gray_bbb));
				tvStories.setTextColor(getResources().getColor(R.color.custom_green));
				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory(getString(R.string.tracker_event_category_menu))
						.setAction(getString(R.string.tracker_event_action_click_staffpick_story))
						.build());
				// When the page actually changes, onPageSelected below also runs, recolouring the
				// same labels and posting the change event.
				viewPager.setCurrentItem(0);
			}
		});

		btnReadlists.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvReadlists.setTextColor(getResources().getColor(R.color.custom_green));
				tvStories.setTextColor(getResources().getColor(R.color.custom_light_gray_bbb));
				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory(getString(R.string.tracker_event_category_menu))
						.setAction(getString(R.string.tracker_event_action_click_staffpick_readlist))
						.build());
				viewPager.setCurrentItem(1);
			}
		});

		/**
		 * Initialize ViewPager.
		 */
		mAdapter = new HighlightPagerAdapter(getChildFragmentManager());
		// A limit of 2 covers both pages of the adapter, so neither child fragment's view is
		// destroyed while the other is shown.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(mAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Only the integer position is used, not positionOffset, so the underline moves in
				// whole half-screen steps. Position 0 gives margin 0, and position 1 on a
				// 1080-pixel screen gives 540.
				underlineParams.leftMargin = Utils.screenWidth(getActivity()) * position / 2;
				underline.setLayoutParams(underlineParams);
			}

			@Override public void onPageSelected(int position) {
                switch(position) {
                    case 0:
                        tvStories.setTextColor(getActivity().getResources().getColor(R.color.custom_green));
                        tvReadlists.setTextColor(getResources().getColor(R.color.custom_light_gray_bbb));
                        break;
                    case 1:
                        tvStories.setTextColor(getResources().getColor(R.color.custom_light_gray_bbb));
                        tvReadlists.setTextColor(getResources().getColor(R.color.custom_green));
                        break;
                }
                // The event carries the navbar offset, not the selected page index.
                eventBus.post(new ViewPagerChangeEvent(headerPosition));
			}

			@Override public void onPageScrollStateChanged(int state) {

			}
		});

        final float scale = getResources().getDisplayMetrics().density;
        int pixels = (int) (27.0f * scale + 0.5f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, -pixels, 0, 0);

		ObdeDexApplication application = (ObdeDexApplication) getActivity().getApplication();

		mTracker = application.getDefaultTracker();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding after super releases the view fields once the view hierarchy is being torn
		// down.
		ButterKnife.unbind(this);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// An empty story list produces an empty array rather than no entry.
		Parcelable[] parcels = new Parcelable[stories.size()];
		for (int i = 0; i < stories.size(); i++) {
			parcels[i] = Parcels.wrap(stories.get(i));
		}
		savedInstanceState.putParcelableArray("stories", parcels);
		savedInstanceState.putString("next", next);
		savedInstanceState.putBoolean("locked", locked);
	}

    /**
     * Scroll result from fragments.
     *
     * @param event ScrollEvent
     */
    @Subscribe
    public void onScrollEventFromChildren(ScrollEvent event) {
        int relativeScrollPosition = event.getRelativeScrollPosition();

        // A delta of 0 or beyond ±100 bypasses the incremental path. For example, delta 150 with
        // the first item at 80 sets the margin to -80. Delta 150 with a first-item position of -1,
        // or any zero delta, leaves the navbar unchanged.
        if ((relativeScrollPosition == 0) ||
                (relativeScrollPosition > 100) ||
                (relativeScrollPosition < -100)){
            // Large jumps place the navbar directly at the first item's scroll position.
            if (event.getFirstItemScrollPosition() != -1 && relativeScrollPosition != 0) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, -event.getFirstItemScrollPosition(), 0, 0);
                highlightNavbar.setLayoutParams(lp);

                headerPosition = -event.getFirstItemScrollPosition();
            }
            return;
        }

        RelativeLayout.LayoutParams lp;
        // The cast requires the navbar's parent to be a RelativeLayout, matching the params built
        // in this method.
        RelativeLayout.LayoutParams oldLp = (RelativeLayout.LayoutParams) highlightNavbar.getLayoutParams();
        int oldPosition = oldLp.topMargin;
        // This is 51dp rounded to pixels. At density 2.0, (int)(102 + 0.5) gives 102, so the
        // margin is kept between -102 and 0.
        int MAX_POSITION = (int) (51.0f * getResources().getDisplayMetrics().density + 0.5f);

        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // scroll down
        if (relativeScrollPosition > 0) {
            // The navbar is already fully hidden, so more downward scrolling changes nothing.
            if (oldPosition <= -MAX_POSITION) {
                return;
            }

            // For example, an old margin of -40 with delta 30 gives -70, which is kept. Delta 80
            // would give -120, which is clamped to -102 when the maximum is 102.
            int newScroll = oldPosition - relativeScrollPosition;

            if (newScroll < -MAX_POSITION) {
                newScroll = -MAX_POSITION;
            }

            lp.setMargins(0, newScroll, 0, 0);
            highlightNavbar.setLayoutParams(lp);
            headerPosition = newScroll;
        } else {
            // The navbar is already fully shown, so more upward scrolling changes nothing.
            if (oldPosition >= 0) {
                return;
            }

            // The delta is negative here, so subtracting it raises the margin. An old margin of
            // -70 with delta -30 gives -40, and delta -90 would give 20, which is clamped to 0.
            int newScroll = oldPosition - relativeScrollPosition;

            if (newScroll > 0) {
                newScroll = 0;
            }

            lp.setMargins(0, newScroll, 0, 0);
            highlightNavbar.setLayoutParams(lp);
            headerPosition = newScroll;
        }

        // A reported first-item position replaces the value just computed, reusing the same
        // params; this value is not limited to the 0 to -MAX_POSITION range.
        if (event.getFirstItemScrollPosition() != -1) {
            lp.setMargins(0, -event.getFirstItemScrollPosition(), 0, 0);
            highlightNavbar.setLayoutParams(lp);

            headerPosition = -event.getFirstItemScrollPosition();
        }
    }
}
