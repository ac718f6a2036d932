/*
 * Binds one place in a search-result list. The check box marks the selected row, and the title has
 * the first occurrence of the search keyword colored through an HTML font tag. The address is
 * built from province, city, area name and snippet. Row taps report id 0 to the listener set with
 * setOnItemClickListener.
 */
package app.chat.holder;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.milavia.taohua.R;

public class PoiSearchViewHolder extends BaseViewHolder implements View.OnClickListener {

    public TextView titleView;
    public TextView addressView;
    public CheckBox checkBox;
    public AdapterView.OnItemClickListener itemClickListener;


    public PoiSearchViewHolder(View itemView) {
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


    public void bind(PoiItem poiItem, int realPosition, String keyword) {

        // realPosition is the adapter position of the selected item; both branches set the box
        // explicitly so recycled rows never keep an old check.
        if (getAdapterPosition() == realPosition) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        titleView.setText(poiItem.getTitle());

        String title = poiItem.getTitle();
        if (TextUtils.isEmpty(keyword)) {
            titleView.setText(title);
        } else {
            try {
                // Example: title "Central Park West" with keyword "Park" gives indexOf 8 and end
                // position 12, so the parts are "Central ", "Park" and " West", and only "Park" is
                // colored.
                if (title != null && title.contains(keyword)) {
                    int indexOf = title.indexOf(keyword);
                    int keywordLength = keyword.length();
                    int enPosition = indexOf + keywordLength;
                    String beforeWords = title.substring(0, indexOf);
                    String keywords = title.substring(indexOf, enPosition);
                    String afterWords = title.substring(enPosition, title.length());
                    String formatTitle = beforeWords + "<font color=#C872F6>" + keywords + "</font>" + afterWords;
                    Spanned fromHtml = Html.fromHtml(formatTitle);
                    titleView.setText(fromHtml);
                } else {
                    titleView.setText(title);
                }
            } catch (Exception e) {
                e.printStackTrace();
                titleView.setText(title);
            }
        }

        // The four parts are joined with no separators between them.
        String formatAddress = poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet();
        addressView.setText(formatAddress);
    }
}
