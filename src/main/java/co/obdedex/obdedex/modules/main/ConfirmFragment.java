/*
 * Shows a confirmation panel with a title, an optional caller-supplied body view, and cancel and
 * confirm buttons. A caller builds it with newInstance, which keeps the title resource, body and
 * listeners in fields. onCreateView then fills the bound views from those fields. Each button
 * calls onBackPressed on the host activity and then runs its listener if one was given. The
 * fragment is registered on the event bus only between onStart and onStop.
 */
package co.obdedex.obdedex.modules.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.api.model.Book;
import co.obdedex.obdedex.api.model.Story;
import co.obdedex.obdedex.api.service.BookService;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.modules.BaseFragment;
import co.obdedex.obdedex.views.ObdeDexTextView;

import com.squareup.otto.Bus;

import javax.inject.Inject;

public class ConfirmFragment extends BaseFragment {
    private static final String TAG = "BookConfirmFragment";
    // Types of confirm
    private static final int CONFIRM_MOVE_STORY = 1;
    private static final int CONFIRM_DELETE_BOOK = 2;
    private static final int CONFIRM_REPORT = 3;
    @Bind(R.id.txt_dialog_title)
    ObdeDexTextView txtDialogTitle;
    @Bind(R.id.body) LinearLayout body;
    @Bind(R.id.btn_cancel) ObdeDexTextView btnCancel;
    @Bind(R.id.btn_confirm) ObdeDexTextView btnConfirm;
    @Inject BookService bookService;
    @Inject Bus eventBus;
    private int confirmType = 0;
    private int titleResId;
    private View bodyView;
    private Book book;
    private Story story;
    private View.OnClickListener onCancelClickListener;
    private View.OnClickListener onConfirmClickListener;

    public ConfirmFragment() {
    }

    /**
     * Values are kept in fields. A fragment rebuilt by the system through the empty constructor
     * gets titleResId back from onSaveInstanceState; the body view and the listeners are lost.
     */
    public static final ConfirmFragment newInstance(int titleResId, View bodyView,
                                                    View.OnClickListener onCancel, View.OnClickListener onConfirm) {
        ConfirmFragment fragment = new ConfirmFragment();
        fragment.titleResId = titleResId;
        fragment.bodyView = bodyView;
        fragment.onCancelClickListener = onCancel;
        fragment.onConfirmClickListener = onConfirm;

        return fragment;
    }

    @Override
    public void onStart() {
        // eventBus is injected in onCreateView, which runs before onStart, so it is already set
        // here.
        eventBus.register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        // Unregistering in onStop pairs with the register in onStart, so the bus drops the
        // fragment while it is stopped.
        eventBus.unregister(this);
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ObdeDexApplication) getActivity().getApplication()).inject(this, ModuleType.Fragment);
        View view = inflater.inflate(R.layout.fragment_confirm, container, false);
        ButterKnife.bind(this, view);

        if (savedInstanceState != null)
            titleResId = savedInstanceState.getInt("titleResId");
        // titleResId must name a string resource by this point, because getString resolves it
        // directly.
        txtDialogTitle.setText(getActivity().getString(titleResId));

        if (bodyView != null) {
            // The caller's view object itself is attached; Android's addView refuses a view that
            // already has a parent.
            body.addView(bodyView);
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is popped before the caller's action runs. A rebuilt fragment has
                // no listeners, so its buttons only close it.
                getActivity().onBackPressed();
                if (onCancelClickListener != null)
                    onCancelClickListener.onClick(v);
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
                if (onConfirmClickListener != null)
                    onConfirmClickListener.onClick(v);
            }
        });

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreateView under the same key.
        outState.putInt("titleResId", titleResId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the bound view fields are cleared; the bodyView field still refers to the caller's
        // view.
        ButterKnife.unbind(this);
    }
}
