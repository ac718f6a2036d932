/*
 * Binds a pricing option as a selectable product row and sends row taps to an OnItemClickListener
 * with id 0 and the adapter position. The row is selected only when its adapter position equals
 * the selectedPos passed to bind, so a negative selectedPos leaves every row unselected.
 */
package app.chat.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milavia.taohua.R;

import app.net.bean.PricingVosInfo;
import app.util.ResourceUtil;

public class ProductHolder extends BaseViewHolder implements View.OnClickListener {

    public LinearLayout rootLayout;
    public TextView nameText;
    public TextView priceText;
    public TextView subText;

    public AdapterView.OnItemClickListener itemClickListener;

    public ProductHolder(@NonNull View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.name_TextView);
        priceText = itemView.findViewById(R.id.price_TextView);
        rootLayout = itemView.findViewById(R.id.layout_root);

        subText = itemView.findViewById(R.id.sub_TextView);

        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        AdapterView.OnItemClickListener listener = itemClickListener;
        // Nothing is sent while no listener is set.
        if (listener != null) {
            listener.onItemClick(null, v, getAdapterPosition(), 0);
        }
    }

    public void bind(PricingVosInfo pricing, int selectedPos) {
        nameText.setText(pricing.t1);
        // The stored price is divided by 100 for display, so it is kept in hundredths of the shown
        // unit.
        priceText.setText("¥" + (pricing.price / 100));

        // Only an exact match with a selectedPos of 0 or more selects the row, and the item's own
        // data plays no part.
        boolean selected = false;
        if (selectedPos >= 0) {
            if (getAdapterPosition() == selectedPos) {
                selected = true;
            }
        } else {
            selected = false;
        }

        // The background and the three text colors switch together: white text on the selected
        // background, grey tones otherwise.
        rootLayout.setBackgroundResource(selected ? R.drawable.bg_preferential_selected
                : R.drawable.bg_preferential_normal);

        nameText.setTextColor(selected ? ResourceUtil.getColor(R.color.white) : ResourceUtil.getColor(R.color.color_333333));
        subText.setTextColor(selected ? ResourceUtil.getColor(R.color.white) : ResourceUtil.getColor(R.color.color_333333));
        priceText.setTextColor(selected ? ResourceUtil.getColor(R.color.white) : ResourceUtil.getColor(R.color.color_999));
    }
}
