/*
 * Copies the fragment's layout views into its fields and clears them again. bind looks up each of
 * the eleven views by id in the given source, casts it to the type of its field and stores it;
 * because every lookup is a required one, a view missing from the layout fails binding, and the
 * quoted field name is used in that failure's message. unbind sets the same eleven fields back to
 * null, so the fragment keeps no view references once its view is gone.
 */
package co.obdedex.obdedex.modules.writer;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

/**
 * Generic over T so that a subclass of the fragment can reuse these bindings for the fields it
 * inherits.
 */
public class CreateStoryFragment$$ViewBinder<T extends CreateStoryFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder does the id lookups on source, which here is the inflated view passed to
   * ButterKnife.bind; the order of the lookups doesn't matter because each field is set
   * independently.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rootview, "field 'rootview'");
    target.rootview = finder.castView(view, R.id.rootview, "field 'rootview'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    view = finder.findRequiredView(source, R.id.upload_cover_button, "field 'uploadCoverButton'");
    target.uploadCoverButton = finder.castView(view, R.id.upload_cover_button, "field 'uploadCoverButton'");
    view = finder.findRequiredView(source, R.id.cover_image, "field 'imgCover'");
    target.imgCover = finder.castView(view, R.id.cover_image, "field 'imgCover'");
    view = finder.findRequiredView(source, R.id.editor, "field 'storyEditor'");
    target.storyEditor = finder.castView(view, R.id.editor, "field 'storyEditor'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.toggle_bold, "field 'toggleBold'");
    target.toggleBold = finder.castView(view, R.id.toggle_bold, "field 'toggleBold'");
    view = finder.findRequiredView(source, R.id.toggle_quote, "field 'toggleQuote'");
    target.toggleQuote = finder.castView(view, R.id.toggle_quote, "field 'toggleQuote'");
    view = finder.findRequiredView(source, R.id.toggle_hr, "field 'toggleHR'");
    target.toggleHR = finder.castView(view, R.id.toggle_hr, "field 'toggleHR'");
    view = finder.findRequiredView(source, R.id.editor_tools_bar, "field 'editorToolsBar'");
    target.editorToolsBar = finder.castView(view, R.id.editor_tools_bar, "field 'editorToolsBar'");
  }

  /**
   * Must name the same fields that bind sets: a field added to bind but left out here would stay
   * referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.rootview = null;
    target.toolbar = null;
    target.btnNext = null;
    target.uploadCoverButton = null;
    target.imgCover = null;
    target.storyEditor = null;
    target.scrollView = null;
    target.toggleBold = null;
    target.toggleQuote = null;
    target.toggleHR = null;
    target.editorToolsBar = null;
  }
}
