/*
 * Binds one discounted pricing option into a list row and shows it as selected or normal. Row taps
 * go to an OnItemClickListener that receives R.id.item_root_layout as the id. The caller passes
 * the selected position on every bind, and a negative value falls back to the item's own highlight
 * flag.
 */
package app.chat.holder;

import android.graphics.Paint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milavia.taohua.R;

import app.net.bean.PricingVosInfo;
import app.util.ResourceUtil;

/**
 * 优惠商品
 */
public class DiscountItemHolder extends BaseViewHolder implements View.OnClickListener {

    public LinearLayout rootLayout;

    public TextView nameText;
    public TextView priceText;
    public TextView discountText;
    public TextView statusText;
    public TextView originalPriceText;
    public TextView activeDaysText;
    public AdapterView.OnItemClickListener itemClickListener;

    public DiscountItemHolder(@NonNull View itemView) {
        super(itemView);
        rootLayout = itemView.findViewById(R.id.discount_layout_root);
        activeDaysText = itemView.findViewById(R.id.send_days_TextView);
        nameText = itemView.findViewById(R.id.discount_name_TextView);
        priceText = itemView.findViewById(R.id.discount_price_TextView);
        discountText = itemView.findViewById(R.id.discount_TextView);
        originalPriceText = itemView.findViewById(R.id.original_price_TextView);
        statusText = itemView.findViewById(R.id.status_TextView);

        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        AdapterView.OnItemClickListener listener = itemClickListener;
        if (listener != null) {
            // The id argument is a view resource id here rather than a small code, so the receiver
            // must compare it with R.id.item_root_layout.
            listener.onItemClick(null, v, getAdapterPosition(), R.id.item_root_layout);
        }
    }

    /**
     * When selectedPos is 0 or more, only the row at that position is selected. When it is
     * negative, every item with highlight == 1 is shown as selected, so several rows can look
     * selected at once.
     */
    public void bind(PricingVosInfo pricing, int selectedPos) {
        boolean special = pricing.highlight == 1;
        boolean selected = special;
        if (selectedPos >= 0) {
            selected = getAdapterPosition() == selectedPos;
        }

        // The four text colors and the background below all switch on the same flag.
        statusText.setTextColor(ResourceUtil.getColor(selected ? R.color.color_discount_selected : R.color.btnBgColor));
        originalPriceText.setTextColor(ResourceUtil.getColor(selected ? R.color.color_ff7b7b : R.color.color_99));
        nameText.setTextColor(ResourceUtil.getColor(selected ? R.color.color_discount_selected : R.color.black));
        priceText.setTextColor(ResourceUtil.getColor(selected ? R.color.color_discount_selected : R.color.btnBgColor));

        rootLayout.setBackgroundResource(selected ? R.drawable.bg_discount_selected
                : R.drawable.bg_discount_item_normal);

        nameText.setText(pricing.t1);
        // The stored price is divided by 100 for display, so it is kept in hundredths of the shown
        // unit.
        priceText.setText(pricing.price / 100 + "");
        // t3 gets the 折 suffix. t3 must not be null, because equals is called on it.
        discountText.setText(pricing.t3 + "折");
        // When t3 is "0", the struck-through original price t2 is cleared and the discount label
        // is hidden. Any other value shows t2 after a ¥ sign.
        if (!pricing.t3.equals("0")) {
            originalPriceText.setText("¥" + pricing.t2);
        } else {
            originalPriceText.setText("");
            discountText.setVisibility(View.GONE);
        }

        // An activeDays of 0 clears the bonus text. Any other value reads 送N天, so 7 reads 送7天.
        if (pricing.activeDays == 0) {
            activeDaysText.setText("");
        } else {
            activeDaysText.setText("送" + pricing.activeDays + "天");
        }

        //设置中划线
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
