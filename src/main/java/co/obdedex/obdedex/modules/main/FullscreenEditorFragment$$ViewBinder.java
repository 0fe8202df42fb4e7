/*
 * Connects FullscreenEditorFragment's fields to views in its inflated layout: bind looks up the
 * toolbar, send button, progress bar, editor and title view by id and assigns them, and unbind
 * clears the same five fields.
 */
package co.obdedex.obdedex.modules.main;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.views.ObdeDexEditText;
import co.obdedex.obdedex.views.ObdeDexTextView;

public class FullscreenEditorFragment$$ViewBinder<T extends FullscreenEditorFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name in its message if the id is absent from
    // the layout; castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend'");
    target.btnSend = finder.castView(view, R.id.btn_send, "field 'btnSend'");
    view = finder.findRequiredView(source, R.id.btn_send_progress_Bar, "field 'pgbSend'");
    target.pgbSend = finder.castView(view, R.id.btn_send_progress_Bar, "field 'pgbSend'");
    view = finder.findRequiredView(source, R.id.editor, "field 'editor'");
    target.editor = finder.castView(view, R.id.editor, "field 'editor'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
  }

  /**
   * Called through ButterKnife.unbind in onDestroyView, so the fragment stops referencing views
   * once they are destroyed; later callbacks must therefore check these fields for null.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.btnSend = null;
    target.pgbSend = null;
    target.editor = null;
    target.toolbarTitle = null;
  }
}
