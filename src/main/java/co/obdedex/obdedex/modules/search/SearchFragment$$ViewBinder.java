/*
 * Connects SearchFragment's annotated view fields to the views of an inflated layout, and
 * disconnects them again. bind looks up each id in source, casts the view to the field's type and
 * assigns it. The quoted field name appears only in the error raised when an id is missing or a
 * view has the wrong type. unbind nulls the same eight fields, so the fragment keeps no views;
 * SearchFragment triggers it through ButterKnife.unbind in onDestroyView.
 */
package co.obdedex.obdedex.modules.search;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.views.ObdeDexEditText;
import co.obdedex.obdedex.views.ObdeDexTextView;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at once if the layout lacks the id. So every listed id must exist in
    // the layout passed to ButterKnife.bind, here fragment_search.
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    // castView turns the View into whatever type the target field declares, here ObdeDexTextView.
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.searchbox, "field 'searchbox'");
    target.searchbox = finder.castView(view, R.id.searchbox, "field 'searchbox'");
    view = finder.findRequiredView(source, R.id.txt_stories, "field 'txtStories'");
    target.txtStories = finder.castView(view, R.id.txt_stories, "field 'txtStories'");
    view = finder.findRequiredView(source, R.id.btn_stories, "field 'btnStories'");
    target.btnStories = finder.castView(view, R.id.btn_stories, "field 'btnStories'");
    view = finder.findRequiredView(source, R.id.txt_writers, "field 'txtWriters'");
    target.txtWriters = finder.castView(view, R.id.txt_writers, "field 'txtWriters'");
    view = finder.findRequiredView(source, R.id.btn_writers, "field 'btnWriters'");
    target.btnWriters = finder.castView(view, R.id.btn_writers, "field 'btnWriters'");
    view = finder.findRequiredView(source, R.id.underline, "field 'underline'");
    target.underline = finder.castView(view, R.id.underline, "field 'underline'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    // After this, code in SearchFragment that still reads these fields, such as a late listener,
    // sees null.
    target.btnCancel = null;
    target.searchbox = null;
    target.txtStories = null;
    target.btnStories = null;
    target.txtWriters = null;
    target.btnWriters = null;
    target.underline = null;
    target.viewPager = null;
  }
}
