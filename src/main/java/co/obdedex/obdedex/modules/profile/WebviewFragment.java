/*
 * Shows a web page inside the app under a toolbar with a title. The title and address are passed
 * to newInstance and kept in fields. They are saved in onSaveInstanceState and restored in
 * onCreateView, which then sets up the web view and loads the address.
 */
package co.obdedex.obdedex.modules.profile;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.Utils;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.modules.BaseFragment;

import com.squareup.otto.Bus;

import javax.inject.Inject;

public class WebviewFragment extends BaseFragment {
    public static final String TAG = "TERMS AND CONDITION";

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;
    @Bind(R.id.web_view)
    WebView webView;

    @Inject
    Bus eventBus;

    private String title;
    private String url;

    /**
     * Title and url live in fields, not in arguments; onSaveInstanceState carries them across
     * recreation.
     */
    public static final WebviewFragment newInstance(String title, String url) {
        WebviewFragment fragment = new WebviewFragment();
        fragment.title = title;
        fragment.url = url;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ObdeDexApplication) getActivity().getApplication()).inject(this, ModuleType.Fragment);
        // A recreated fragment loses the fields set by newInstance, so they come back from the
        // bundle written in onSaveInstanceState.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            url = savedInstanceState.getString("url");
        }
        // The fields must be restored before this point, because toolbarTitle.setText and loadUrl
        // below read them.
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        ButterKnife.bind(this, view);
        Utils.setupToolbar((ActionBarActivity) getActivity(), toolbar, R.drawable.icon_back, 0);
        toolbarTitle.setText(title);

        // No zoom buttons are shown, and overview mode with a wide viewport starts the page zoomed
        // out to fit the screen width.
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
        // Links the user follows are loaded in this same web view rather than handed to another
        // app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }
        });
        // The page loads once per view creation; after recreation the address comes from the
        // restored bundle.
        webView.loadUrl(url);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys "title" and "url" must match those read in onCreateView; a null field is stored
        // as null and read back as null.
        outState.putString("title", title);
        outState.putString("url", url);
    }
}
