package app.client.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.taohua.R;

import app.adapter.BaseListAdapter;
import app.chat.holder.NotificationHolder;
import app.net.bean.MessageRecord;

/**
 * Rows of the rating notices (message type 400): the notice, its status and the appeal button.
 */
public class EvaluationNoticeAdapter extends BaseListAdapter<MessageRecord, RecyclerView.ViewHolder> {

    /** The footer's paging state: 1 more pages to load, 3 the last page is shown. */
    public int footerState;

    public EvaluationNoticeAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_notification, parent, false);
        return new NotificationHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, MessageRecord item, int position) {
        NotificationHolder holder1 = (NotificationHolder) holder;
        holder1.bindNotification(item);
        holder1.setOnItemClickListener(itemClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateExtraViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
    }

    /** position is an adapter position, as getItem takes it. */
    public void removeItem(int position) {
        data.remove(position - getHeaderCount());
    }

    /** Colour resource of the footer row. */
    public void setFooterBackgroundColor(int colorRes) {
        setDividerColor(colorRes);
    }
}
