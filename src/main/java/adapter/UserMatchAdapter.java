package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.taohua.R;

import java.util.List;

import app.adapter.BaseListAdapter;
import model.MatchItem;

/**
 * Single-choice list of match options. The refresh row is the base adapter's header row and the
 * load-more row its footer row.
 */
public class UserMatchAdapter extends BaseListAdapter<MatchItem, RecyclerView.ViewHolder> {

    /**
     * -1 means nothing is selected.
     */
    public int selectedPosition = -1;

    public UserMatchAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    public void setRefreshEnabled(boolean enabled) {
        setShowHeader(enabled);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        setShowFooter(enabled);
    }

    public void setEmptyLayoutRes(int colorRes) {
        setDividerColor(colorRes);
    }

    public void addAll(List<MatchItem> items) {
        addItems(items);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MatchHolder(inflater.inflate(R.layout.item_user_match, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, MatchItem item, int position) {
        MatchHolder matchHolder = (MatchHolder) holder;
        matchHolder.contentText.setText(item.content);
        matchHolder.checkImage.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        matchHolder.itemView.setSelected(position == selectedPosition);
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateExtraViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public class MatchHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView contentText;
        public ImageView checkImage;

        public MatchHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tv_match_content);
            checkImage = itemView.findViewById(R.id.iv_match_check);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(null, v, position, v.getId());
            }
        }
    }
}
