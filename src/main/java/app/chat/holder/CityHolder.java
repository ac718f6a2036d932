/*
 * Binds one city row of a list by showing the region's city name in red when the region is checked
 * and in black otherwise. A tap anywhere on the row is passed to the OnItemClickListener with a
 * null parent, the adapter position and R.id.item_view in the id slot, so the owner tells this row
 * kind apart by that view id rather than by a row id.
 */
package app.chat.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.milavia.taohua.R;

import app.net.bean.RegionInfo;
import app.util.ResourceUtil;

public class CityHolder extends BaseViewHolder implements View.OnClickListener {

    public AdapterView.OnItemClickListener itemClickListener;

    public TextView cityText;

    public CityHolder(View itemView) {
        super(itemView);

        cityText = itemView.findViewById(R.id.city_text);

        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), R.id.item_view);
        }
    }

    public void bindCity(RegionInfo regionInfo) {
        cityText.setText(regionInfo.city_name);
        // The colour is set from the checked flag on every bind, so a recycled row shows the
        // current item's state and not a former one.
        cityText.setTextColor(regionInfo.checked ? ResourceUtil.getColor(R.color.theme_text_color_red) : ResourceUtil.getColor(R.color.theme_text_color_black));
    }
}
