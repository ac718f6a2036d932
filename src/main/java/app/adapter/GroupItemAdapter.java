/*
 * Lists MessageRecord items as item_message_record rows in MessageHolder. Each bind first fills
 * the holder through bindMessage and then passes on the listener given at construction. One view
 * type serves every position, so each row is created from the same layout.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.taohua.R;
import app.chat.holder.MessageHolder;
import app.net.bean.MessageRecord;

public class GroupItemAdapter extends BaseListAdapter<MessageRecord, RecyclerView.ViewHolder> {


    public GroupItemAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflateItem(R.layout.item_message_record, parent);
        return new MessageHolder(view);
    }

    public View inflateItem(int layout, ViewGroup parent) {
        // Inflating against the parent without attaching gives the row the parent's layout params;
        // RecyclerView attaches it later.
        return inflater.inflate(layout, parent, false);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, MessageRecord item, int position) {
        MessageHolder noticeHolder = (MessageHolder) holder;
        noticeHolder.bindMessage(context, item);
        noticeHolder.setOnItemClickListener(itemClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the base class field, which keeps the MessageHolder cast in
        // onBindViewHolder valid.
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateExtraViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

}
