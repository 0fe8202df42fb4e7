/*
 * Supplies the rows of a story category picker. The constructor fixes six categories in enum order
 * and keeps the caller's flag array. getView draws each category with its own label, text color
 * and icon, and reuses its ViewHolder through the view tag. getItem returns the StoryCategory at a
 * position, so a selected row maps straight back to its category.
 */
package co.obdedex.obdedex.modules.writer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.views.ObdeDexTextView;

import java.util.ArrayList;
import java.util.List;

public class StoryCategoryAdapter extends BaseAdapter {

    private final String TAG = this.getClass().getSimpleName();

    private Context context;
    private List<StoryCategory> categories;
    /**
     * The constructor replaces this default with the caller's array reference, so caller and
     * adapter hold one shared array.
     */
    private boolean[] storyCatFlag = new boolean[6];

    public StoryCategoryAdapter(Context context, boolean[] flag) {
        this.categories = new ArrayList<StoryCategory>();
        this.context = context;

        // Insertion order sets row order and matches the enum's declared order, so position i
        // corresponds to StoryCategory.values()[i].
        categories.add(StoryCategory.EXPERIENCE);
        categories.add(StoryCategory.IDEA);
        categories.add(StoryCategory.INSPIRATION);
        categories.add(StoryCategory.SHORT_STORY);
        categories.add(StoryCategory.KNOWLEDGE);
        categories.add(StoryCategory.EMOTION);

        storyCatFlag = flag;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int i) {
        return categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0; rows are told apart by position.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // A row is inflated only when no recycled view is offered. Otherwise the holder in its tag
        // is reused, which relies on every recycled view having come from this method.
        if(view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.item_story_category, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        StoryCategory cat = categories.get(position);
        // All six enum values have a case, so every row sets its label, color and icon. A new enum
        // value without a case would keep whatever a recycled row last showed.
        switch (cat) {
            case EXPERIENCE:
                holder.categoryText.setText("experience");
                holder.categoryText.setTextColor(context.getResources().getColor(R.color.custom_story_cat_orange));
                holder.categoryType.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_experience));
            break;
            case IDEA:
                holder.categoryText.setText("idea");
                holder.categoryText.setTextColor(context.getResources().getColor(R.color.custom_story_cat_yellow));
                holder.categoryType.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_idea));
            break;
            case INSPIRATION:
                holder.categoryText.setText("inspiration");
                holder.categoryText.setTextColor(context.getResources().getColor(R.color.custom_story_cat_light_teal));
                holder.categoryType.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_inspiration));
            break;
            case SHORT_STORY:
                holder.categoryText.setText("short story");
                holder.categoryText.setTextColor(context.getResources().getColor(R.color.custom_story_cat_blue));
                holder.categoryType.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_short_story));
            break;
            case KNOWLEDGE:
                holder.categoryText.setText("knowledge");
                holder.categoryText.setTextColor(context.getResources().getColor(R.color.custom_story_cat_brown));
                holder.categoryType.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_knowledge));
            break;
            case EMOTION:
                holder.categoryText.setText("emotion");
                holder.categoryText.setTextColor(context.getResources().getColor(R.color.custom_story_cat_purple));
                holder.categoryType.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_emotion));
                break;
        }

        return view;
    }

    /**
     * Keeps the row's views so getView looks them up once per inflated row. spinnerArrow is bound
     * but never changed here.
     */
    static class ViewHolder {
        @Bind(R.id.category_type) ImageView categoryType;
        @Bind(R.id.category_name) ObdeDexTextView categoryText;
        @Bind(R.id.spinner_arrow) ImageView spinnerArrow;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
