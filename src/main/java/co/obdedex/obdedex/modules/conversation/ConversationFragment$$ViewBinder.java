/*
 * Connects the five view fields of ConversationFragment to views in an inflated layout. bind looks
 * up each view by id, casts it to the field's type, and stores it; unbind clears the same fields.
 */
package co.obdedex.obdedex.modules.conversation;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.views.ObdeDexTextView;

public class ConversationFragment$$ViewBinder<T extends ConversationFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required, so a missing id fails the bind and reports the quoted
   * field description. The cast then takes the view to the declared type of the target field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.btn_kebab, "field 'btnKebab'");
    target.btnKebab = finder.castView(view, R.id.btn_kebab, "field 'btnKebab'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.write_message, "field 'writeMessage'");
    target.writeMessage = finder.castView(view, R.id.write_message, "field 'writeMessage'");
  }

  /**
   * Clears every bound view so the fragment does not hold views once its view hierarchy is gone;
   * ConversationFragment calls this through ButterKnife.unbind in onDestroyView.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.listView = null;
    target.btnKebab = null;
    target.toolbarTitle = null;
    target.writeMessage = null;
  }
}
