/*
 * Supplies Readlist rows to a list view. reloadData swaps in a new list and triggers a redraw.
 * getView reuses any recycled row whose tag is a ReadlistViewHolder, or inflates item_readlist and
 * attaches a new holder. It then loads the cover and logo images with Glide and sets the title and
 * description. The isLoadingMore flag is only stored and returned for callers; nothing in the
 * adapter reads it.
 */
package co.obdedex.obdedex.modules.readlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.api.model.Readlist;
import co.obdedex.obdedex.views.ObdeDexTextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ReadlistAdapter extends BaseAdapter {
    private Context context;

    /**
     * Starts empty, so getCount returns 0 until reloadData supplies a list.
     */
    private ArrayList<Readlist> readlists = new ArrayList<>();
    private boolean isLoadingMore = false;

    public ReadlistAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list reference as it is. It must be non-null, because getCount and getView
     * call into it.
     */
    public void reloadData(ArrayList<Readlist> readlists) {
        this.readlists = readlists;
        notifyDataSetChanged();
    }

    public boolean isLoadingMore() {
        return isLoadingMore;
    }

    public void setIsLoadingMore(boolean isLoadingMore) {
        this.isLoadingMore = isLoadingMore;
    }

    @Override
    public int getCount() {
        return readlists.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position, not the Readlist at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View v = convertView;
        Readlist readlist = readlists.get(i);

        // Checks the tag as well as null, so a recycled row carrying another tag is inflated fresh
        // instead of being cast.
        boolean isViewHolder = (v != null && v.getTag() instanceof ReadlistViewHolder);
        ReadlistViewHolder holder;
        if (convertView == null || !isViewHolder) {
            v = LayoutInflater.from(context).inflate(R.layout.item_readlist, viewGroup, false);
            holder = new ReadlistViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (ReadlistViewHolder) v.getTag();
        }

        // Exceptions from Glide are swallowed, so a failed image load leaves the view as it was
        // and the row still gets its text. A null cover falls back to default_book_cover.
        try {
            Glide.with(context)
                    .load(readlist.getCoverImage() == null ? R.drawable.default_book_cover : readlist.getCoverImage())
                    .centerCrop()
                    .crossFade()
                    .into(holder.coverImage);
        } catch (Exception e) {
            // Do nothing
        }

        try {
            Glide.with(context)
                    .load(R.drawable.readlist)
                    .into(holder.readlistLogo);
        } catch (Exception e) {
            // Do nothing
        }

        holder.tvReadlistTitle.setText(readlist.getName());
        holder.tvReadlistDescription.setText(readlist.getDescription());

        return v;
    }

    /**
     * One holder per inflated row, kept as the row's tag so later getView calls skip the view
     * lookups.
     */
    static class ReadlistViewHolder {
        @Bind(R.id.cover_image)
        ImageView coverImage;
        @Bind(R.id.readlist_logo)
        ImageView readlistLogo;
        @Bind(R.id.readlist_container)
        LinearLayout readlistContainer;
        @Bind(R.id.tv_readlist_title)
        ObdeDexTextView tvReadlistTitle;
        @Bind(R.id.tv_readlist_description)
        ObdeDexTextView tvReadlistDescription;

        ReadlistViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
