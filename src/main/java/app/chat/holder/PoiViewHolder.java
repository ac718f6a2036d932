/*
 * Binds one selectable place row: the check box is ticked only when the row's adapter position
 * equals realPosition, the title is shown as is, and the address joins province, city, area name
 * and snippet with no separators. Row taps report id 0 to the AdapterView.OnItemClickListener set
 * with setOnItemClickListener.
 */
package app.chat.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.milavia.taohua.R;

public class PoiViewHolder extends BaseViewHolder implements View.OnClickListener {

    public TextView titleView;
    public TextView addressView;
    public CheckBox checkBox;
    public AdapterView.OnItemClickListener itemClickListener;


    public PoiViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
        addressView = itemView.findViewById(R.id.tv_address);
        checkBox = itemView.findViewById(R.id.ck_child_checked);
        itemView.setOnClickListener(this);
    }


    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public void onClick(View v) {

        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), 0);
        }

    }


    public void bind(PoiItem poiItem, int realPosition) {

        // Setting the box on both branches keeps recycled rows from showing a previous selection.
        if (getAdapterPosition() == realPosition) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        titleView.setText(poiItem.getTitle());
        String formatAddress = poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet();
        addressView.setText(formatAddress);
    }
}
