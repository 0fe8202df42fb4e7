/*
 * Copies views from the inflated layout into HighlightFragment's bound fields and clears them
 * again. bind looks up each view by id in the source through the Finder and casts it to the
 * field's type. findRequiredView fails when an id is absent, and the quoted field name identifies
 * the field in that error. unbind nulls the same seven fields so the fragment keeps no views once
 * they are released.
 */
package co.obdedex.obdedex.modules.story.list;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.views.ObdeDexTextView;

/**
 * The type parameter lets the binder serve any subclass of HighlightFragment, since it only
 * touches fields declared there.
 */
public class HighlightFragment$$ViewBinder<T extends HighlightFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_stories, "field 'tvStories'");
        target.tvStories = finder.castView(view, R.id.tv_stories, "field 'tvStories'");
        view = finder.findRequiredView(source, R.id.btn_stories, "field 'btnStories'");
        target.btnStories = finder.castView(view, R.id.btn_stories, "field 'btnStories'");
        view = finder.findRequiredView(source, R.id.tv_readlists, "field 'tvReadlists'");
        target.tvReadlists = finder.castView(view, R.id.tv_readlists, "field 'tvReadlists'");
        view = finder.findRequiredView(source, R.id.btn_readlists, "field 'btnReadlists'");
        target.btnReadlists = finder.castView(view, R.id.btn_readlists, "field 'btnReadlists'");
        view = finder.findRequiredView(source, R.id.underline, "field 'underline'");
        target.underline = finder.castView(view, R.id.underline, "field 'underline'");
        view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.highlight_navbar, "field 'highlightNavbar'");
        target.highlightNavbar = finder.castView(view, R.id.highlight_navbar, "field 'highlightNavbar'");
    }

    /**
     * This runs through the ButterKnife.unbind call in the fragment's onDestroyView, after which
     * every bound field is null until the next bind.
     */
    @Override public void unbind(T target) {
        target.tvStories = null;
        target.btnStories = null;
        target.tvReadlists = null;
        target.btnReadlists = null;
        target.underline = null;
        target.viewPager = null;
        target.highlightNavbar = null;
    }
}
