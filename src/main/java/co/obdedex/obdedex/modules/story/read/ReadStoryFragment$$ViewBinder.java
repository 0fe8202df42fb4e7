/*
 * Connects ReadStoryFragment's view fields to the views of its inflated layout. bind looks up each
 * of the nine ids in the source view and casts the result to the field's type. The quoted field
 * names only label the error raised when an id is missing or holds another view type. unbind sets
 * the same nine fields back to null, which is why the fragment's network callbacks test btnLike
 * and btnBookmark for null before touching them.
 */
package co.obdedex.obdedex.modules.story.read;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class ReadStoryFragment$$ViewBinder<T extends co.obdedex.obdedex.modules.story.read.ReadStoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the layout has no view with this id,
    // so a missing view shows up at bind time rather than as a later NullPointerException.
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.list_view, "field 'listView'");
    view = (View) finder.findRequiredView(source, R.id.btn_bookmark, "field 'btnBookmark'");
    target.btnBookmark = (ImageButton) finder.castView(view, R.id.btn_bookmark, "field 'btnBookmark'");
    view = (View) finder.findRequiredView(source, R.id.btn_admin_menu, "field 'btnAdminMenu'");
    target.btnAdminMenu = (Button) finder.castView(view, R.id.btn_admin_menu, "field 'btnAdminMenu'");
    view = (View) finder.findRequiredView(source, R.id.btn_like, "field 'btnLike'");
    target.btnLike = (ImageButton) finder.castView(view, R.id.btn_like, "field 'btnLike'");
    view = (View) finder.findRequiredView(source, R.id.btn_more, "field 'btnMore'");
    target.btnMore = (ImageButton) finder.castView(view, R.id.btn_more, "field 'btnMore'");
    view = (View) finder.findRequiredView(source, R.id.comment_box, "field 'commentBox'");
    target.commentBox = (LinearLayout) finder.castView(view, R.id.comment_box, "field 'commentBox'");
    view = (View) finder.findRequiredView(source, R.id.btn_comment, "field 'btnComment'");
    target.btnComment = (RelativeLayout) finder.castView(view, R.id.btn_comment, "field 'btnComment'");
    view = (View) finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.progress_bar, "field 'progressBar'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the fragment no longer points at views that have been torn down; any code that
    // runs later, such as a network callback, sees null here.
    target.toolbar = null;
    target.listView = null;
    target.btnBookmark = null;
    target.btnAdminMenu = null;
    target.btnLike = null;
    target.btnMore = null;
    target.commentBox = null;
    target.btnComment = null;
    target.progressBar = null;
  }
}
