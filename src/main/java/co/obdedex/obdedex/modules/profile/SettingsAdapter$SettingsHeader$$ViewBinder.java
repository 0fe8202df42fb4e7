/*
 * Fills the headerTitle field of a SettingsAdapter.SettingsHeader holder from the view with id
 * header_title in an inflated settings header row, and sets it back to null on unbind.
 */
package co.obdedex.obdedex.modules.profile;

import android.view.View;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class SettingsAdapter$SettingsHeader$$ViewBinder<T extends SettingsAdapter.SettingsHeader> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView stops with an error naming the field when the row has no such view, so
        // the header layout must contain header_title.
        view = finder.findRequiredView(source, R.id.header_title, "field 'headerTitle'");
        target.headerTitle = finder.castView(view, R.id.header_title, "field 'headerTitle'");
    }

    @Override public void unbind(T target) {
        target.headerTitle = null;
    }
}
