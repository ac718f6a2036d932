/*
 * Binds a dating-label row by showing datingShowName in theme red when the item is checked and in
 * black otherwise. A tap anywhere on the row is passed to the OnItemClickListener with a null
 * parent, the adapter position and code 0 in the id slot.
 */
package app.chat.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.milavia.taohua.R;

import app.net.bean.DatingItem;
import app.util.ResourceUtil;

public class LabelHolder extends BaseViewHolder implements View.OnClickListener {

    public AdapterView.OnItemClickListener itemClickListener;

    public TextView labelText;

    public LabelHolder(View itemView) {
        super(itemView);

        labelText = itemView.findViewById(R.id.datingShowName);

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

    public void bindDating(DatingItem datingItem) {
        labelText.setText(datingItem.datingShowName);
        // The colour follows the checked flag on every bind, so a recycled row takes on the
        // current item's selection state.
        labelText.setTextColor(datingItem.checked ? ResourceUtil.getColor(R.color.theme_color_red) : ResourceUtil.getColor(R.color.theme_text_color_black));
    }
}
