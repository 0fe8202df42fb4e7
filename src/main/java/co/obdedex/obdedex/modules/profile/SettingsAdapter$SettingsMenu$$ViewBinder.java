/*
 * Connects a SettingsAdapter.SettingsMenu holder to its row: the title text view and the on/off
 * switch are looked up by id, cast to the holder's field types and stored, and unbind sets both
 * back to null.
 */
package co.obdedex.obdedex.modules.profile;

import android.view.View;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class SettingsAdapter$SettingsMenu$$ViewBinder<T extends SettingsAdapter.SettingsMenu> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.menu_title, "field 'menuTitle'");
        target.menuTitle = finder.castView(view, R.id.menu_title, "field 'menuTitle'");
        // The switch is required as well, and castView turns it into the Switch that
        // SettingsAdapter later configures.
        view = finder.findRequiredView(source, R.id.menu_switch, "field 'menuSwitch'");
        target.menuSwitch = finder.castView(view, R.id.menu_switch, "field 'menuSwitch'");
    }

    @Override public void unbind(T target) {
        target.menuTitle = null;
        target.menuSwitch = null;
    }
}
