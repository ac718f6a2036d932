/*
 * Shows a top-level category name in a two-level category list, and reports row taps with the
 * container_view resource id as the id argument.
 */
package app.chat.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.milavia.taohua.R;

import app.net.bean.CategoryGroup;
import app.util.ResourceUtil;

public class ParentCategoryViewHolder extends BaseViewHolder implements View.OnClickListener{
    public TextView nameView;
    public ParentCategoryViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.parent_name_view);
        itemView.setOnClickListener(this);
    }

    public AdapterView.OnItemClickListener itemClickListener;

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null,v,getAdapterPosition(), R.id.container_view);
        }
    }

    public void bind(CategoryGroup categoryGroup, boolean checkTag){
        // checkTag gives the highlight background and white text whatever categoryGroup.checked
        // says. Without checkTag the row has the colorF7 background, and the group's checked flag
        // picks either the highlight text color or the 875A3F color.
        nameView.setBackgroundResource(checkTag?R.color.doc_center_area_color:R.color.colorF7);
        if(checkTag){
            nameView.setTextColor(ResourceUtil.getColor(R.color.white));
        }else{
            nameView.setTextColor(ResourceUtil.getColor(categoryGroup.checked? R.color.doc_center_area_color
                    : R.color.contacts_875A3F_color));
        }
        nameView.setText(categoryGroup.parent_name);
    }
}
