/*
 * List adapter that shows the four license options as fixed rows and dims the ones that are not
 * selected. Selection comes from a boolean array indexed through
 * LicenseOptionFragment.licenseOptionToIndex. The adapter keeps the caller's array rather than a
 * copy, so changes made to it show when rows are next drawn. getView reuses recycled rows through
 * a ViewHolder stored in the view's tag. It then sets colors and alpha from the flag before
 * filling in the text, icon and bottom divider for the option.
 */
package co.obdedex.obdedex.modules.writer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

import java.util.ArrayList;
import java.util.List;

public class LicenseOptionAdapter extends BaseAdapter {
    private Context context;
    private List<LicenseOption> licenseOptions = new ArrayList<LicenseOption>();
    /**
     * The array must have an entry at every index licenseOptionToIndex returns for the four
     * options, or getView throws ArrayIndexOutOfBoundsException.
     */
    private boolean[] licenseOptionFlag;

    public LicenseOptionAdapter(Context context, boolean[] licenseOptionFlag) {
        this.context = context;

        licenseOptions.add(LicenseOption.ATTRIBUTION);
        licenseOptions.add(LicenseOption.NON_COMMERCIAL);
        licenseOptions.add(LicenseOption.NON_DERIVATIVE);
        licenseOptions.add(LicenseOption.SHARE_ALIKE);

        this.licenseOptionFlag = licenseOptionFlag;
    }

    @Override
    public int getCount() {
        return licenseOptions.size();
    }

    @Override
    public Object getItem(int position) {
        return licenseOptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A new row is inflated and its holder cached in the tag; a recycled row reuses the cached
        // holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_license_option, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        float activeAlpha = 1.0f, inactiveAlpha = 0.3f;
        int activeColor = context.getResources().getColor(R.color.custom_txt_color);
        int inactiveColor = context.getResources().getColor(R.color.custom_light_gray_bbb);

        LicenseOption licenseOption = licenseOptions.get(position);

        // Both branches set color and alpha, so a recycled row never keeps the previous row's
        // look.
        if (licenseOptionFlag[LicenseOptionFragment.licenseOptionToIndex(licenseOption)]) {
            holder.licenseTitle.setTextColor(activeColor);
            holder.licenseDescription.setTextColor(activeColor);
            holder.licenseImg.setAlpha(activeAlpha);
        } else {
            holder.licenseTitle.setTextColor(inactiveColor);
            holder.licenseDescription.setTextColor(inactiveColor);
            holder.licenseImg.setAlpha(inactiveAlpha);
        }

        switch (licenseOption) {
            case ATTRIBUTION:
                holder.licenseTitle.setText("Attribution (BY)");
                holder.licenseDescription.setText("แชร์หรือดัดแปลงได้ แต่ให้เครดิตด้วย");
                holder.licenseImg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_attribution));

                // For attribution the text is always active-colored, even when its flag is false;
                // only the icon still dims to alpha 0.3.
                holder.licenseTitle.setTextColor(activeColor);
                holder.licenseDescription.setTextColor(activeColor);

                // Every case sets the bottom divider, so a recycled row cannot carry over another
                // position's divider; only share-alike, the last row, shows it.
                holder.dividerBottom.setVisibility(View.INVISIBLE);
                break;
            case NON_COMMERCIAL:
                holder.licenseTitle.setText("Non-Commercial (NC)");
                holder.licenseDescription.setText("แชร์หรือดัดแปลงได้ แต่ห้ามเอาไปใช้ทางการค้า");
                holder.licenseImg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_noncommercial));

                holder.dividerBottom.setVisibility(View.INVISIBLE);
                break;
            case NON_DERIVATIVE:
                holder.licenseTitle.setText("Non-Derivative (ND)");
                holder.licenseDescription.setText("แชร์ได้ เฉพาะงานที่เหมือนต้นฉบับทุกประการ");
                holder.licenseImg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_nonderivative));

                holder.dividerBottom.setVisibility(View.INVISIBLE);
                break;
            case SHARE_ALIKE:
                holder.licenseTitle.setText("Share-Alike (SA)");
                holder.licenseDescription.setText("แชร์หรือดัดแปลงได้ แต่ต้องใช้สัญญา\nลิขสิทธิ์เดียวกับต้นฉบับ");
                holder.licenseImg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_share_alike));

                holder.dividerBottom.setVisibility(View.VISIBLE);
                break;
        }

        return convertView;
    }

    /**
     * ButterKnife.bind fills these fields through the generated ViewHolder binder, so each id must
     * exist in the inflated item layout.
     */
    static class ViewHolder {
        @Bind(R.id.divider_top)         View dividerTop;
        @Bind(R.id.license_img)         ImageView licenseImg;
        @Bind(R.id.license_title)       TextView licenseTitle;
        @Bind(R.id.license_desc)        TextView licenseDescription;
        @Bind(R.id.divider_bottom)      View dividerBottom;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
