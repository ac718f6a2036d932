/*
 * Lists MessageRecord items as item_notify_msg rows in NotifyMsgHolder. On each bind, the holder
 * is filled from its record and then given the listener passed at construction. A single view type
 * covers every position, so all rows share one recycling pool.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.taohua.R;
import app.chat.holder.NotifyMsgHolder;
import app.net.bean.MessageRecord;

public class ContactItemAdapter extends BaseListAdapter<MessageRecord, RecyclerView.ViewHolder> {


    public ContactItemAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflateItem(R.layout.item_notify_msg, parent);
        return new NotifyMsgHolder(view);
    }

    public View inflateItem(int layout, ViewGroup parent) {
        // The false flag keeps the row detached, because RecyclerView adds it itself; the parent
        // only shapes its layout params.
        return inflater.inflate(layout, parent, false);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, MessageRecord item, int position) {
        NotifyMsgHolder noticeHolder = (NotifyMsgHolder) holder;
        noticeHolder.bind(context, item);
        noticeHolder.setOnItemClickListener(itemClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        // The base class field is returned for every position, so the cast in onBindViewHolder
        // always meets a NotifyMsgHolder.
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateExtraViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

}
