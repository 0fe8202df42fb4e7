/*
 * Lists stories for one tab of a book screen and lets the user add, remove or move each story with
 * respect to the given book. The adapter registers itself on the event bus when constructed. Each
 * BookStoriesEvent replaces its list, picked by tabNo, and redraws the rows. Row buttons change
 * the Story's book and post a BookActionEvent on the same bus. Moving a story that already belongs
 * to another book first shows a ConfirmFragment. The owner must call unregister, because
 * construction alone registers the adapter with the bus.
 */
package co.obdedex.obdedex.modules.book;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.Utils;
import co.obdedex.obdedex.api.model.Book;
import co.obdedex.obdedex.api.model.Story;
import co.obdedex.obdedex.api.service.StoryService;
import co.obdedex.obdedex.constants.CategoryId;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.middleware.bus.book.BookActionEvent;
import co.obdedex.obdedex.middleware.bus.book.BookStoriesEvent;
import co.obdedex.obdedex.modules.main.ConfirmFragment;
import co.obdedex.obdedex.views.ObdeDexTextView;

import com.bumptech.glide.Glide;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class BookStep2Adapter extends BaseAdapter {

    private final String TAG = "BookStep2Adapter";

    private FragmentActivity activity;
    private Book book;
    /**
     * Picks both the list and the icon rules: 1 takes all stories and 2 takes only stories in this
     * book. Any other value never fills the list and falls under the tab-1 icon rules.
     */
    private int tabNo;
    @Inject
    StoryService storyService;
    @Inject
    Bus eventBus;

    /**
     * Starts empty, so getCount returns 0 until the first BookStoriesEvent arrives. After that it
     * holds whatever list the event returned.
     */
    private List<Story> stories = new ArrayList<Story>();

    public BookStep2Adapter(FragmentActivity activity,
                            Book book,
                            int tabNo) {

        this.activity = activity;
        this.book = book;
        this.tabNo = tabNo;

        ((ObdeDexApplication) activity.getApplication()).inject(this, ModuleType.BaseAdapter);
        eventBus.register(this);
    }

    public void unregister() {
        eventBus.unregister(this);
    }

    @Subscribe
    public void onBookStoriesEvent(BookStoriesEvent event) {
        switch(tabNo) {
            case 1:
                stories = event.getAllStories();
                break;
            case 2:
                stories = event.getStoriesInThisBook();
                break;
        }
        // This is the only place the rows are redrawn. Button clicks change a Story but rely on a
        // later event to refresh the list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return stories.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final Story story = stories.get(position);

        // A recycled row reuses the ViewHolder kept in its tag, so ButterKnife lookups run only
        // once per inflated view.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_book_step2, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // setting text
        holder.txtStoryTitle.setText(Html.fromHtml(story.getTitle()));

        // setting image
        if (story.getCategory() != null) {
            // The icon is looked up by the category id. Stories without a category skip this call
            // and keep whatever image the view already shows.
            Glide.with(activity).load(CategoryId.icons.get(story.getCategory().getId())).centerCrop()
                    .crossFade()
                    .into(holder.imgIconCategory);
        }

        // setting the right icon
        int actionIcon;
        // Example: on tab 1, a story with no book gets "add"; one whose book id equals this book's
        // id gets "exist"; any other book gets "other". On tab 2 every row gets "remove".
        if (tabNo == 2) {
            actionIcon = R.drawable.icon_book_remove;
        } else {
            if (story.getBook() == null) {
                actionIcon = R.drawable.icon_book_add;
            } else {
                if (story.getBook().getId().equals(book.getId())) {
                    actionIcon = R.drawable.icon_book_exist;
                } else {
                    actionIcon = R.drawable.icon_book_other;
                }
            }
        }

        Glide.with(activity).load(actionIcon).into(holder.btnRight);
        // The listener is set again on every bind, so it captures this row's story and icon rather
        // than those of the row the view last showed.
        holder.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both "exist" and "remove" detach the story and post REMOVE, while "add" posts
                // ADD. "Other" asks the user before moving the story from its current book.
                switch (actionIcon) {
                    case R.drawable.icon_book_add:
                        // The shared Story object is changed in place before posting, so
                        // subscribers see its new book.
                        story.setBook(book);
                        eventBus.post(new BookActionEvent(story, BookActionEvent.ADD));
                        break;
                    case R.drawable.icon_book_remove:
                        story.setBook(null);
                        eventBus.post(new BookActionEvent(story, BookActionEvent.REMOVE));
                        break;
                    case R.drawable.icon_book_other:
                        // confirm reads story.getBook(), which is non-null here because "other" is
                        // only chosen when the story has a book.
                        confirm(book, story);
                        break;
                    case R.drawable.icon_book_exist:
                        story.setBook(null);
                        eventBus.post(new BookActionEvent(story, BookActionEvent.REMOVE));
                        break;
                }
            }
        });

        return convertView;
    }

    /**
     * Fields are filled by the generated ViewBinder through ButterKnife.bind in the constructor.
     */
    static class ViewHolder {
        @Bind(R.id.img_icon_category)
        ImageView imgIconCategory;
        @Bind(R.id.txt_story_title)
        ObdeDexTextView txtStoryTitle;
        @Bind(R.id.btn_right)
        ImageButton btnRight;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Builds a coloured message naming the story's current book and the target book, then shows it
     * in a ConfirmFragment. The move happens only through the second listener.
     */
    private void confirm(final Book book, final Story story) {
        final ObdeDexTextView txtConfirm = (ObdeDexTextView) LayoutInflater.from(activity)
                .inflate(R.layout.item_header, null, false);

        // dialog message
        String desc1 = activity.getString(R.string.book_dialog_desc_move1);
        String desc2 = activity.getString(R.string.book_dialog_desc_move2);
        // The view was inflated without a parent, so its layout params are set explicitly, with a
        // height of 100dp.
        txtConfirm.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dpToPx(activity, 100)));
        txtConfirm.setGravity(Gravity.CENTER);
        // Message layout: desc1, space, current book name, desc2, space, target book name. The
        // span offsets below depend on this exact order.
        txtConfirm.setText(desc1 + " " + story.getBook().getName() + desc2 + " " + book.getName(),
                TextView.BufferType.SPANNABLE);

        Spannable spannable = (Spannable) txtConfirm.getText();

        // Example: desc1 of 10 chars, current name "Work", desc2 of 6 chars, target "Home". The
        // text is 26 chars long, and this span [10,15) covers " Work".
        spannable.setSpan(new ForegroundColorSpan(activity.getResources()
                        .getColor(R.color.custom_green)), desc1.length(),
                desc1.length() + story.getBook().getName().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Continuing the example, this span starts at 10+4+6+1=21 and runs to 26, covering "
        // Home".
        spannable.setSpan(new ForegroundColorSpan(activity.getResources()
                        .getColor(R.color.custom_green)), desc1.length() + story.getBook().getName().length() + desc2.length() + 1,
                txtConfirm.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // The first listener does nothing. The second moves the story to this book and posts ADD,
        // just like the add button.
        ft.add(R.id.container, ConfirmFragment
                        .newInstance(R.string.book_dialog_title_move, txtConfirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // do nothing
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                story.setBook(book);
                                eventBus.post(new BookActionEvent(story, BookActionEvent.ADD));
                            }
                        })
        );
        // With the transaction on the back stack, pressing back removes the ConfirmFragment again.
        ft.addToBackStack(null);
        ft.commit();
    }
}
