/*
 * Shows one expectation option by name in a selectable list and passes row taps to an
 * AdapterView.OnItemClickListener with id 0.
 */
package app.chat.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.milavia.taohua.R;

import app.net.bean.ExpectationItem;
import app.util.ResourceUtil;

public class ExpectationViewHolder extends BaseViewHolder implements View.OnClickListener{
    public TextView nameView;

    public ExpectationViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.text_view);
        itemView.setOnClickListener(this);
    }

    public AdapterView.OnItemClickListener itemClickListener;

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null,v,getAdapterPosition(),0);
        }
    }

    public void bind(ExpectationItem expectation){
        nameView.setText(expectation.expectationName);
        // The checked flag changes only the text color: the highlight color when checked, the
        // black contacts color otherwise. A toggle therefore shows only after the row is bound
        // again.
        nameView.setTextColor(expectation.checked? ResourceUtil.getColor(R.color.doc_center_area_color)
                : ResourceUtil.getColor(R.color.contacts_black_color));
    }

}
