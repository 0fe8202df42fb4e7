/*
 * Connects MainActivity's view fields to its inflated layout for ButterKnife. bind looks up each
 * view by id in source and stores it, cast to the field's type, in target, and unbind clears the
 * same fields. findRequiredView fails with the given field description when an id is missing, so
 * the layout must contain all eight ids.
 */
package co.obdedex.obdedex.modules.main;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.views.ObdeDexSlidingTabLayout;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair of calls first finds the view and then casts it to the field's declared type;
        // the quoted text names the field in the error message if either step fails.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
        target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
        view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
        target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
        view = finder.findRequiredView(source, R.id.btn_create_story, "field 'btnCreateStory'");
        target.btnCreateStory = finder.castView(view, R.id.btn_create_story, "field 'btnCreateStory'");
        view = finder.findRequiredView(source, R.id.btn_search, "field 'btnSearch'");
        target.btnSearch = finder.castView(view, R.id.btn_search, "field 'btnSearch'");
        view = finder.findRequiredView(source, R.id.icon_down, "field 'iconDown'");
        target.iconDown = finder.castView(view, R.id.icon_down, "field 'iconDown'");
        view = finder.findRequiredView(source, R.id.num_notifications, "field 'numNotifications'");
        target.numNotifications = finder.castView(view, R.id.num_notifications, "field 'numNotifications'");

    }

    @Override public void unbind(T target) {
        // Nulling every bound field lets the views be released with their layout once the target
        // is unbound.
        target.toolbar = null;
        target.tabs = null;
        target.viewPager = null;
        target.toolbarTitle = null;
        target.btnCreateStory = null;
        target.btnSearch = null;
        target.iconDown = null;
        target.numNotifications = null;

    }
}
