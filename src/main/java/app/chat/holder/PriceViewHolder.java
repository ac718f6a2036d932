/*
 * Binds one pricing option, its name and price, into a selectable card whose background shows
 * whether it is chosen. The adapter passes the chosen position into bind; while none is chosen,
 * the option's own highlight flag marks the default.
 */
package app.chat.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavia.taohua.R;

import app.net.bean.PricingVosInfo;

/**
 * Pricing option row. Clicks report the id of the list the row is in, and the listener decides
 * what to select.
 */
public class PriceViewHolder extends BaseViewHolder implements View.OnClickListener{
    public TextView nameView;
    public TextView priceView;
    public LinearLayout backgroundView;

    public PriceViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.price_name_view);
        priceView = itemView.findViewById(R.id.price_view);
        backgroundView=itemView.findViewById(R.id.view_back);

        itemView.setOnClickListener(this);
    }

    public AdapterView.OnItemClickListener itemClickListener;

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // getParent is read at tap time, while the row sits inside its list.
            itemClickListener.onItemClick(null,v,getAdapterPosition(),((View) itemView.getParent()).getId());
        }
    }

    public void bind(PricingVosInfo item,int checkedPosition){
        boolean isChecked = false;
        // without a checked position the server's highlight flag decides
        if (checkedPosition >= 0) {
            // With checkedPosition 2, only the row at adapter position 2 gets the checked shape,
            // whatever its highlight value.
            isChecked = (getAdapterPosition() == checkedPosition);
        }else {
            isChecked = (item.highlight == 1);
        }
        backgroundView.setBackgroundResource(isChecked?R.drawable.price_check_shape:R.drawable.price_uncheck_shape);
        nameView.setText(item.t1);
        // The stored price is divided by 100 and shown after a yuan sign.
        priceView.setText("¥"+item.price/100);
    }

}
