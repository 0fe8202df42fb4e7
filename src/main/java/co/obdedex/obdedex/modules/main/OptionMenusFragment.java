/*
 * Shows a list of option menus as an overlay over a clickable background. A newInstance factory
 * stores the menus, the index to highlight and which side to use. onCreateView pins the list to
 * the right or left edge and hands the menus and index to OptionMenusAdapter. Tapping the
 * background acts as a back press, and pausing removes the fragment.
 */
package co.obdedex.obdedex.modules.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.Utils;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.modules.BaseFragment;

import java.util.ArrayList;

public class OptionMenusFragment extends BaseFragment {

    @Bind(R.id.background) RelativeLayout background;
    @Bind(R.id.list_view) ListView listView;
    private ArrayList<OptionMenu> menus;
    private OptionMenusAdapter mAdapter;
    private int selectedIndex;
    private boolean isRight = false;

    public static final OptionMenusFragment newInstance(ArrayList<OptionMenu> menus) {
        OptionMenusFragment fragment = new OptionMenusFragment();
        fragment.menus = menus;
        // This variant always uses the right side and leaves selectedIndex at 0, so the first row
        // is highlighted.
        fragment.isRight = true;
        return fragment;
    }

    public static final OptionMenusFragment newInstance(ArrayList<OptionMenu> menus, int selectedIndex, boolean isRight) {
        OptionMenusFragment fragment = new OptionMenusFragment();
        fragment.menus = menus;
        fragment.selectedIndex = selectedIndex;
        fragment.isRight = isRight;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ObdeDexApplication) getActivity().getApplication()).inject(this, ModuleType.Fragment);
        View view = inflater.inflate(R.layout.fragment_option_menus, container, false);
        ButterKnife.bind(this, view);

        // The list's existing layout parameters are changed in place and then set again, which
        // keeps the size and rules the layout already defines.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)listView.getLayoutParams();

        if (isRight) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The right side gets an 8dp margin and keeps the width from the layout; the left side
            // instead gets a 32dp margin and a fixed width of 180dp.
            layoutParams.rightMargin = Utils.dpToPx(getActivity(), 8);
        }
        else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.leftMargin = Utils.dpToPx(getActivity(), 32);
            layoutParams.width = Utils.dpToPx(getActivity(), 180);
        }
        listView.setLayoutParams(layoutParams);

        // The menus and index come from the factory fields set before the fragment is shown.
        mAdapter = new OptionMenusAdapter(getActivity(), menus, selectedIndex);
        listView.setAdapter(mAdapter);
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The background covers the area around the list, so a tap outside the menu closes
                // it the same way the back key would.
                getActivity().onBackPressed();
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause removes this fragment in its own transaction, so the menu does not stay open
        // after the activity is paused.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
    }
}
