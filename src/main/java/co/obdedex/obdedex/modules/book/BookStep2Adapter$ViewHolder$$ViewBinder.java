/*
 * Binds the three row views of an item_book_step2 layout onto a BookStep2Adapter.ViewHolder, and
 * clears them again on unbind. Each view is looked up by id and cast to the field's type.
 */
package co.obdedex.obdedex.modules.book;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.views.ObdeDexTextView;

public class BookStep2Adapter$ViewHolder$$ViewBinder<T extends BookStep2Adapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the id is absent, so a layout
    // without any one of these views cannot be bound.
    view = finder.findRequiredView(source, R.id.img_icon_category, "field 'imgIconCategory'");
    target.imgIconCategory = (ImageView) finder.castView(view, R.id.img_icon_category, "field 'imgIconCategory'");
    view = finder.findRequiredView(source, R.id.txt_story_title, "field 'txtStoryTitle'");
    target.txtStoryTitle = (ObdeDexTextView) finder.castView(view, R.id.txt_story_title, "field 'txtStoryTitle'");
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
    target.btnRight = (ImageButton) finder.castView(view, R.id.btn_right, "field 'btnRight'");
  }

  @Override public void unbind(T target) {
    target.imgIconCategory = null;
    target.txtStoryTitle = null;
    target.btnRight = null;
  }
}
