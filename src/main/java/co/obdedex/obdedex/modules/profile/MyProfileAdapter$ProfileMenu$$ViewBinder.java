/*
 * Ties a profile menu row's icon image and title text to a ProfileMenu holder's fields, and clears
 * both on unbind. A lookup fails with the quoted field name when the id is absent or the view type
 * differs.
 */
package co.obdedex.obdedex.modules.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class MyProfileAdapter$ProfileMenu$$ViewBinder<T extends co.obdedex.obdedex.modules.profile.MyProfileAdapter.ProfileMenu> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.menu_icon, "field 'menuIcon'");
        target.menuIcon = (ImageView) finder.castView(view, R.id.menu_icon, "field 'menuIcon'");
        view = finder.findRequiredView(source, R.id.menu_title, "field 'menuTitle'");
        target.menuTitle = (TextView) finder.castView(view, R.id.menu_title, "field 'menuTitle'");
    }

    @Override
    public void unbind(T target) {
        target.menuIcon = null;
        target.menuTitle = null;
    }
}
