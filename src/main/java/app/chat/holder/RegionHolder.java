/*
 * Binds one region name cell in a picker list and reports taps to one
 * AdapterView.OnItemClickListener, with R.id.region_item as the id and the adapter position as the
 * index.
 */
package app.chat.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milavia.taohua.R;

import app.net.bean.CountryRegion;
import app.util.ResourceUtil;

public class RegionHolder extends BaseViewHolder implements View.OnClickListener {
    public TextView nameText;
    public AdapterView.OnItemClickListener itemClickListener;

    public RegionHolder(@NonNull View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.tv_region_name);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), R.id.region_item);
        }
    }

    /**
     * Two flags set the look. checked, from the caller, gives a theme background with white text.
     * Otherwise the background is grey, and region.checked alone picks theme-colored text over
     * dark grey, so a region can be marked without being the one passed as checked.
     */
    public void bindRegion(CountryRegion region, boolean checked) {
        nameText.setBackgroundResource(checked ? R.color.magic_theme : R.color.color_EBEBEB);
        if (checked) {
            nameText.setTextColor(ResourceUtil.getColor(R.color.white));
        } else {
            int colorId;
            if (region.checked) {
                colorId = R.color.magic_theme;
            } else {
                colorId = R.color.color_595959;
            }
            nameText.setTextColor(ResourceUtil.getColor(colorId));
        }
        nameText.setText(region.province_name);
    }
}
