/*
 * Wires a WebviewFragment to its layout: the toolbar, the title text view and the web view are
 * found by id, cast to their field types and stored, and unbind nulls all three so the fragment no
 * longer holds its views.
 */
package co.obdedex.obdedex.modules.profile;

import android.view.View;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class WebviewFragment$$ViewBinder<T extends WebviewFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
        target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
        // All three views are required; the first one missing stops bind with an error naming its
        // field.
        view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
        target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
    }

    @Override public void unbind(T target) {
        target.toolbar = null;
        target.toolbarTitle = null;
        target.webView = null;
    }
}
