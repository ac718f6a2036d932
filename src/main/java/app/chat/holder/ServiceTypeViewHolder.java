/*
 * Shows one selectable service type as an icon and a title looked up from an integer type code,
 * plus a selected mark. bind maps the code through getTypeTitle and getTypeIcon. It then compares
 * the holder's adapter position with the chosen position, so when the adapter passes a single
 * position only that row looks selected. Row taps report the send_view resource id as the id
 * argument.
 */
package app.chat.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.taohua.R;

import java.util.List;

import app.util.ResourceUtil;

public class ServiceTypeViewHolder extends BaseViewHolder implements View.OnClickListener{
    public ImageView iconView;
    public TextView titleView;
    public ImageView selectedView;
    public View dividerView;
    public ServiceTypeViewHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.icon_view);
        titleView = itemView.findViewById(R.id.service_title_view);
        selectedView = itemView.findViewById(R.id.checked_view);
        dividerView = itemView.findViewById(R.id.divider_view);
        itemView.setOnClickListener(this);
    }

    public AdapterView.OnItemClickListener itemClickListener;

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The known codes are 1, 2, 10 and 20; any other code gives an empty title.
     */
    public final String getTypeTitle(int serviceType) {
        switch (serviceType){
            case 1:
                return ResourceUtil.getStringRes(R.string.message_text_str);
            case 2:
                return ResourceUtil.getStringRes(R.string.audio_text_str);
            case 10:
                return ResourceUtil.getStringRes(R.string.video_text_str);
            case 20:
                return ResourceUtil.getStringRes(R.string.followed_text_str);
            default:
                return "";
        }
    }

    /**
     * Uses the same four codes as getTypeTitle; any other code returns resource id 0 instead of a
     * drawable.
     */
    public final int getTypeIcon(int serviceType) {
        switch (serviceType){
            case 1:
                return R.drawable.icon_chat;
            case 2:
                return R.drawable.icon_audio;
            case 10:
                return R.drawable.icon_video;
            case 20:
                return R.drawable.icon_attention;
            default:
                return 0;
        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null,v,getAdapterPosition(),R.id.send_view);
        }
    }

    public void bind(Integer serviceType,int checkedPosition,int count, List<Integer> keys){
        // A row is selected only when its current adapter position equals checkedPosition:
        // checkedPosition 0 selects the first row.
        boolean isChecked=(getAdapterPosition()==checkedPosition);
        selectedView.setImageResource(isChecked?R.drawable.service_selected_icon:R.drawable.service_default_icon);
        titleView.setText(getTypeTitle(serviceType));
        iconView.setImageResource(getTypeIcon(serviceType));
    }
}
