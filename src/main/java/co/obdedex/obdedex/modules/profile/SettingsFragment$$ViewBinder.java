/*
 * Looks up the toolbar and list view of the settings screen by id and stores them in a
 * SettingsFragment, which uses them right after binding; unbind clears both fields.
 */
package co.obdedex.obdedex.modules.profile;

import android.view.View;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class SettingsFragment$$ViewBinder<T extends SettingsFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing view makes findRequiredView fail with an error naming the field, before any
        // cast happens.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
        target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    }

    @Override public void unbind(T target) {
        target.toolbar = null;
        target.listView = null;
    }
}
