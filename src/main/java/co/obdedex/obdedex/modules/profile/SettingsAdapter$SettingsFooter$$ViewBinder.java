/*
 * Fills the footerTitle field of a SettingsAdapter.SettingsFooter holder from the view with id
 * footer_title in an inflated settings footer row, and sets it back to null on unbind.
 */
package co.obdedex.obdedex.modules.profile;

import android.view.View;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class SettingsAdapter$SettingsFooter$$ViewBinder<T extends SettingsAdapter.SettingsFooter> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView stops with an error naming the field when the row has no such view, so
        // the footer layout must contain footer_title.
        view = finder.findRequiredView(source, R.id.footer_title, "field 'footerTitle'");
        target.footerTitle = finder.castView(view, R.id.footer_title, "field 'footerTitle'");
    }

    @Override public void unbind(T target) {
        target.footerTitle = null;
    }
}
