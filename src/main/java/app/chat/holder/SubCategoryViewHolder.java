/*
 * Shows one subcategory name in a category picker, and reports row taps with the
 * sub_container_view resource id as the id argument.
 */
package app.chat.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.milavia.taohua.R;

import app.net.bean.SubCategory;
import app.util.ResourceUtil;

public class SubCategoryViewHolder extends BaseViewHolder implements View.OnClickListener{
    public TextView nameView;
    public SubCategoryViewHolder(View itemView) {
        super(itemView);
        nameView=itemView.findViewById(R.id.sub_name_view);
        itemView.setOnClickListener(this);
    }
    public AdapterView.OnItemClickListener itemClickListener;

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null,v,getAdapterPosition(), R.id.sub_container_view);
        }
    }

    public void bind(SubCategory item){
        nameView.setText(item.sub_name);
        // The checked flag picks the highlight text color, otherwise the black contacts color.
        // Only the color changes; the background stays as laid out.
        nameView.setTextColor(item.checked?ResourceUtil.getColor(R.color.doc_center_area_color)
                :ResourceUtil.getColor(R.color.contacts_black_color));
    }

}
