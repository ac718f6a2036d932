/*
 * Shows a user's height and weight as one line of text in a list row, and passes row taps to an
 * AdapterView.OnItemClickListener with id 0.
 */
package app.chat.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.milavia.taohua.R;

import app.net.bean.BodyInfo;
import app.util.ResourceUtil;

public class BodyInfoViewHolder extends BaseViewHolder implements View.OnClickListener{
    public TextView statsView;

    public BodyInfoViewHolder(View itemView) {
        super(itemView);
        statsView = itemView.findViewById(R.id.stats_view);
        itemView.setOnClickListener(this);
    }

    public AdapterView.OnItemClickListener itemClickListener;

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null,v,getAdapterPosition(), 0);
        }
    }

    public void bind(BodyInfo bodyInfo){
        // The please_perfect string stays only when neither value is positive, so a height or
        // weight of zero or below counts as missing.
        String stats=ResourceUtil.getStringRes(R.string.please_perfect);
        if(bodyInfo.height > 0) {
            stats = bodyInfo.height + "cm";
        }
        if(bodyInfo.weight > 0) {
            // The weight goes after a space only when a height was written: 170 and 60 give "170cm
            // 60KG", and a weight of 60 alone gives "60KG".
            stats = bodyInfo.height > 0 ? stats + " " + bodyInfo.weight + "KG" : bodyInfo.weight + "KG";
        }
        statsView.setText(stats);
    }

}
