/*
 * Shows a single title line in a list and reports taps on the row with id 0 and the adapter
 * position to one AdapterView.OnItemClickListener.
 */
package app.chat.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milavia.taohua.R;

public class TitleHolder extends BaseViewHolder implements View.OnClickListener {
    public TextView titleText;
    public AdapterView.OnItemClickListener itemClickListener;

    public TitleHolder(@NonNull View itemView) {
        super(itemView);
        // The title view is looked up by the tv_msg_time id, so the layout inflated for this
        // holder must provide a view with that id.
        titleText = itemView.findViewById(R.id.tv_msg_time);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), 0);
        }
    }

    /**
     * Sets the text as given; a null title leaves the view empty.
     */
    public void bindTitle(String title) {
        titleText.setText(title);
    }
}
