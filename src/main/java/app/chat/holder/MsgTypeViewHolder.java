/*
 * Shows one appraisal category as a count badge and a type name, and reports row taps with the
 * adapter position.
 */
package app.chat.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.milavia.taohua.R;

import app.net.bean.AppraiseInfo;
import app.util.ClickUtils;

public class MsgTypeViewHolder extends BaseViewHolder implements View.OnClickListener {

    public TextView countView;
    public TextView typeNameView;

    public AdapterView.OnItemClickListener itemClickListener;

    public MsgTypeViewHolder(View itemView) {
        super(itemView);

        countView = itemView.findViewById(R.id.tv_count);
        typeNameView = itemView.findViewById(R.id.tv_type);

        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null){
            // The code passed is the resource id R.id.checked_tag rather than a small number, so
            // the listener must compare the id argument against that resource.
            itemClickListener.onItemClick(null, v, getAdapterPosition(), R.id.checked_tag);
        }
    }

    public void bind(AppraiseInfo info){

        // String.valueOf is needed because an int passed to setText would be taken as a string
        // resource id.
        countView.setText(String.valueOf(info.typeCount));
        typeNameView.setText(ClickUtils.getTypeName(info.typeId));
        // The badge is red for any positive count and grey for zero or below.
        countView.setBackgroundResource(info.typeCount > 0 ? R.drawable.red_circle : R.drawable.grey_circle);
    }
}
