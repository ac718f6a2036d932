package core.shared.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.taohua.R;

import java.util.List;

import app.adapter.BaseListAdapter;
import app.chat.holder.ChatNoticeHolder;
import app.net.bean.MessageRecord;

/**
 * Rows of the album-view applications: the applicant, the photo asked for, and accept / reject.
 */
public class ApplicationAdapter extends BaseListAdapter<MessageRecord, RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 1;

    /** The footer's paging state: 1 more pages to load, 3 the last page is shown. */
    public int footerState;

    public ApplicationAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_chat_notice, parent, false);
        // The header row only takes the row's room: it has no record, so it takes no taps.
        if (viewType == TYPE_HEADER) {
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return new ChatNoticeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, MessageRecord item, int position) {
        ChatNoticeHolder holder1 = (ChatNoticeHolder) holder;
        holder1.bind(context, item);
        holder1.setOnItemClickListener(itemClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : viewType;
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

    /** Whether pages have been loaded; until then the list shows no footer state. */
    public boolean loadFinished;

    public void setFooterEnabled(boolean enabled) {
        setShowFooter(enabled);
    }

    public void setLoadFinished(boolean loadFinished) {
        this.loadFinished = loadFinished;
    }

    /** Colour resource of the rows around the data (header, footer). */
    public void setEmptyView(int colorRes) {
        setDividerColor(colorRes);
    }

    /** Appends a page of records. */
    public void setList(List<MessageRecord> list) {
        addItems(list);
    }
}
