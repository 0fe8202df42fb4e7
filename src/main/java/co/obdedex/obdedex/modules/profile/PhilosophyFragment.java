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

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.Utils;
import co.obdedex.obdedex.constants.ObdeDexConfig;
import co.obdedex.obdedex.modules.BaseFragment;

/**
 * The philosophy page of the website (ObdeDexConfig.PHILOSOPHY_URL), opened from the profile
 * menu. Shown like WebviewFragment, whose layout it uses; it needs no arguments, so it comes
 * back whole after recreation.
 */
public class PhilosophyFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        WebView webView = (WebView) view.findViewById(R.id.web_view);

        Utils.setupToolbar((ActionBarActivity) getActivity(), toolbar, R.drawable.icon_back, 0);
        toolbarTitle.setText(R.string.title_philosophy);

        // Built-in zoom off also turns off pinch zoom.
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        // Wide viewport honours the page's viewport tag, and overview mode zooms out so the page
        // width fits the screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // White behind the page until it has drawn.
        webView.setBackgroundColor(getResources().getColor(android.R.color.white));
        // Links stay in this view rather than opening a browser.
        webView.setWebViewClient(new WebViewClient());
        // Loaded anew on every view creation; history and scroll position are not saved.
        webView.loadUrl(ObdeDexConfig.PHILOSOPHY_URL);
        return view;
    }
}
