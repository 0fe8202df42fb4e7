/*
 * Shows the second step of editing a book: two pages, all stories and stories in this book,
 * switched by swiping or by two tab buttons above a sliding underline. The book comes in through
 * newInstance and is saved to and restored from the instance-state bundle. It is restored before
 * the pager adapter is built, so the pages receive it. While started, the fragment listens on the
 * event bus so that each BookStoriesEvent updates the in-this-book count. The all-stories count
 * comes from shared preferences.
 */
package co.obdedex.obdedex.modules.book;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.Utils;
import co.obdedex.obdedex.api.model.Book;
import co.obdedex.obdedex.api.service.BookService;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.middleware.bus.book.BookStoriesEvent;
import co.obdedex.obdedex.modules.BaseFragment;
import co.obdedex.obdedex.views.ObdeDexTextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import org.parceler.Parcels;

public class BookStep2Fragment extends BaseFragment {

    public static final String TAG = "BookFragmentStep2";
    /**
     * Set only by newInstance or from saved state. It is not stored in the fragment arguments, so
     * onSaveInstanceState is what carries it across recreation.
     */
    private Book book;
    @Inject
    Bus eventBus;
    @Inject
    BookService bookService;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.btn_done)
    ObdeDexTextView btnDone;
    @Bind(R.id.txt_all_stories)
    TextView txtAllStories;
    @Bind(R.id.btn_all_stories)
    RelativeLayout btnAllStories;
    @Bind(R.id.txt_in_this_book)
    TextView txtInThisBook;
    @Bind(R.id.btn_in_this_book)
    RelativeLayout btnInThisBook;

    @Bind(R.id.underline)
    TextView underline;
    private FrameLayout.LayoutParams underlineParams;

    @Bind(R.id.view_pager)
    ViewPager viewPager;
    private BookPagerAdapter mAdapter;

    /**
     * ctx is not read. The book is assigned straight onto the new instance.
     */
    public static final BookStep2Fragment newInstance(Context ctx, Book book) {
        BookStep2Fragment fragment = new BookStep2Fragment();
        fragment.book = book;
        return fragment;
    }

    @Subscribe
    public void onBookStoriesEvent(BookStoriesEvent event) {
        // Only the label is updated here; the page contents come from BookPagerAdapter.
        txtInThisBook.setText("IN THIS BOOK (" + event.getStoriesInThisBook().size() + ")");
    }

    @Override
    public void onStart() {
        // Registering in onStart and unregistering in onStop limits event delivery to the time the
        // fragment is visible.
        eventBus.register(this);
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (book != null) {
            outState.putParcelable("book", Parcels.wrap(book));
        }
    }

    @Override
    public void onStop() {
        eventBus.unregister(this);
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        ((ObdeDexApplication) getActivity().getApplication()).inject(this, ModuleType.Fragment);
        View view = inflater.inflate(R.layout.fragment_book_step2, container, false);
        ButterKnife.bind(this, view);

        // toolbar setup
        Utils.setupToolbar((ActionBarActivity) getActivity(), toolbar, R.drawable.icon_back, 0);

        // restoring the saved book
        if (savedInstanceState != null) {
            // The key "book" must match the one written in onSaveInstanceState. The value is
            // unwrapped with Parceler.
            Parcelable savedBook = savedInstanceState.getParcelable("book");
            if (savedBook != null) {
                book = Parcels.unwrap(savedBook);
            }
        }

        // setup tab
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int screenWidth = metrics.widthPixels;
        underlineParams = (FrameLayout.LayoutParams) underline.getLayoutParams();
        // Puts the underline under the first tab: a quarter of the screen width minus 65dp.
        underlineParams.leftMargin = screenWidth / 4 - Utils.dpToPx(getActivity(), 65);
        underline.setLayoutParams(underlineParams);

        SharedPreferences sharedpreferences = getActivity().
                getSharedPreferences("ObdeDex",
                        Context.MODE_PRIVATE);
        // Reads the "storiesCount" int from the "ObdeDex" preferences and shows 0 when it was
        // never stored.
        txtAllStories.setText("ALL STORIES (" + sharedpreferences.getInt("storiesCount", 0) + ")");

        btnAllStories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtAllStories.setTextColor(getActivity().getResources().getColor(R.color.custom_green));
                txtInThisBook.setTextColor(getResources().getColor(R.color.custom_light_gray_bbb));
                viewPager.setCurrentItem(0);
            }
        });

        btnInThisBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtAllStories.setTextColor(getResources()
                        .getColor(R.color.custom_light_gray_bbb));
                txtInThisBook.setTextColor(getResources().getColor(R.color.custom_green));
                viewPager.setCurrentItem(1);
            }
        });

        // setting up viewpager
        mAdapter = new BookPagerAdapter(getChildFragmentManager(), book);
        // A limit of 2 keeps the neighbouring pages alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Each page spans the full width while each tab spans half, so the scroll offset
                // is halved. Example: width 1080 and 65dp = 195px gives 75 on page 0, 345 halfway,
                // and 615 on page 1.
                underlineParams.leftMargin = screenWidth * position / 2 + positionOffsetPixels / 2 + screenWidth / 4
                        - Utils.dpToPx(getActivity(), 65);
                underline.setLayoutParams(underlineParams);
            }

            @Override
            public void onPageSelected(int page) {
                // Only pages 0 and 1 change the colours, matching the two tab buttons.
                switch (page) {
                    case 0:
                        txtAllStories.setTextColor(getActivity().getResources().getColor(R.color.custom_green));
                        txtInThisBook.setTextColor(getResources()
                                .getColor(R.color.custom_light_gray_bbb));
                        break;
                    case 1:
                        txtAllStories.setTextColor(getResources().getColor(R.color.custom_light_gray_bbb));
                        txtInThisBook.setTextColor(getResources().getColor(R.color.custom_green));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done leaves this step the same way the back key does.
                getActivity().onBackPressed();
            }
        });

        // Initialize Google Analytics (Change Screen)
        ObdeDexApplication application = (ObdeDexApplication) getActivity().getApplication();
        // Sends one screen-view hit each time the view is created, so recreation reports the
        // screen again.
        Tracker tracker = application.getDefaultTracker();
        tracker.setScreenName(getString(R.string.tracker_screen_new_book_step2));
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        return view;
    }

}
