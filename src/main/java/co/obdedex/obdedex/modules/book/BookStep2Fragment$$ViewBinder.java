/*
 * Binds the eight views of the second book step's layout onto a BookStep2Fragment's fields:
 * toolbar, done button, both tab labels and buttons, the underline and the view pager. unbind
 * nulls the same fields. The fragment calls ButterKnife.bind, which runs bind, before it touches
 * any of these views.
 */
package co.obdedex.obdedex.modules.book;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.views.ObdeDexTextView;

public class BookStep2Fragment$$ViewBinder<T extends BookStep2Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with an error naming the field if its id is missing from the layout.
    // castView fails likewise if the view has another type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.btn_done, "field 'btnDone'");
    target.btnDone = (ObdeDexTextView) finder.castView(view, R.id.btn_done, "field 'btnDone'");
    view = finder.findRequiredView(source, R.id.txt_all_stories, "field 'txtAllStories'");
    target.txtAllStories = (TextView) finder.castView(view, R.id.txt_all_stories, "field 'txtAllStories'");
    view = finder.findRequiredView(source, R.id.btn_all_stories, "field 'btnAllStories'");
    target.btnAllStories = (RelativeLayout) finder.castView(view, R.id.btn_all_stories, "field 'btnAllStories'");
    view = finder.findRequiredView(source, R.id.txt_in_this_book, "field 'txtInThisBook'");
    target.txtInThisBook = (TextView) finder.castView(view, R.id.txt_in_this_book, "field 'txtInThisBook'");
    view = finder.findRequiredView(source, R.id.btn_in_this_book, "field 'btnInThisBook'");
    target.btnInThisBook = (RelativeLayout) finder.castView(view, R.id.btn_in_this_book, "field 'btnInThisBook'");
    view = finder.findRequiredView(source, R.id.underline, "field 'underline'");
    target.underline = (TextView) finder.castView(view, R.id.underline, "field 'underline'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.view_pager, "field 'viewPager'");
  }

  /**
   * Nulling the fields drops the fragment's references to the views, so they are no longer
   * reachable through it.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.btnDone = null;
    target.txtAllStories = null;
    target.btnAllStories = null;
    target.txtInThisBook = null;
    target.btnInThisBook = null;
    target.underline = null;
    target.viewPager = null;
  }
}
