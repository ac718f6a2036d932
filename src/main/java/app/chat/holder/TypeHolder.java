/*
 * Binds a selectable type chip. Checked items get the selected red background with white text, and
 * unchecked ones the unselected background with gray text. A row tap is passed on with a null
 * parent, the adapter position and R.id.type_item_view in the id slot.
 */
package app.chat.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.milavia.taohua.R;

import app.net.bean.TypeItem;
import app.util.ResourceUtil;

public class TypeHolder extends BaseViewHolder implements View.OnClickListener {

    public AdapterView.OnItemClickListener itemClickListener;

    public TextView labelText;

    public TypeHolder(View itemView) {
        super(itemView);

        labelText = itemView.findViewById(R.id.text_label);

        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), R.id.type_item_view);
        }
    }

    public void bindType(TypeItem typeItem) {
        // Background and text colour are both reset on every bind, so a recycled chip never keeps
        // another item's selection look.
        labelText.setBackgroundResource(typeItem.checked ? R.drawable.bt_selected_red_bg : R.drawable.bt_unselected_red_bg);
        labelText.setTextColor(typeItem.checked ? ResourceUtil.getColor(R.color.theme_white) : ResourceUtil.getColor(R.color.global_text_gray));
        labelText.setText(typeItem.type);
    }
}
