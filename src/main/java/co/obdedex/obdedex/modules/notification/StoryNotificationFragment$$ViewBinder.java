/*
 * Connects the fragment's swipeContainer and listView fields to views of its inflated layout, and
 * clears them again. bind finds each view by id in source and casts it to the field's type, while
 * unbind sets both fields to null.
 */
package co.obdedex.obdedex.modules.notification;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class StoryNotificationFragment$$ViewBinder<T extends co.obdedex.obdedex.modules.notification.StoryNotificationFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // If the id is absent, or castView finds another view type, the lookup fails with the
        // quoted field name in its message.
        view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeContainer'");
        target.swipeContainer = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_container, "field 'swipeContainer'");
        view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
        target.listView = (ListView) finder.castView(view, R.id.list_view, "field 'listView'");
    }

    @Override
    public void unbind(T target) {
        target.swipeContainer = null;
        target.listView = null;
    }
}
