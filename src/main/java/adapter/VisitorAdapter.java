package adapter;

import android.content.Context;
import android.view.Gravity;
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
import app.util.ImageLoader;
import model.VisitorItem;

/**
 * Rows of the visitor list. The refresh row is the base adapter's header row, an empty extra row;
 * the load-more row is its footer row and tells the load state: 1 more to load, 2 loading, 3
 * nothing more.
 */
public class VisitorAdapter extends BaseListAdapter<VisitorItem, RecyclerView.ViewHolder> {

    public static final int TYPE_FOOTER = 1;

    public int loadState = 1;

    public VisitorAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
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

    public void addAll(List<VisitorItem> items) {
        addItems(items);
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return onCreateExtraViewHolder(parent, viewType);
        }
        return new VisitorHolder(inflater.inflate(R.layout.item_visitor, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            TextView footerText = (TextView) holder.itemView;
            footerText.setText(isHeader(position) ? "" : loadState == 3 ? "没有更多了" : loadState == 2 ? "加载中..." : "上拉加载更多");
            return;
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, VisitorItem item, int position) {
        VisitorHolder visitorHolder = (VisitorHolder) holder;
        ImageLoader.getInstance().loadImage(context, visitorHolder.avatarImage, item.headImg);
        visitorHolder.nickNameText.setText(item.nickName);
        visitorHolder.timeText.setText(item.visitTime);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position) || showFooter && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateExtraViewHolder(ViewGroup parent, int viewType) {
        TextView footerText = new TextView(context);
        footerText.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerText.setGravity(Gravity.CENTER);
        footerText.setPadding(0, 24, 0, 24);
        return new FooterHolder(footerText);
    }

    public static class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class VisitorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView avatarImage;
        public TextView nickNameText;
        public TextView timeText;

        public VisitorHolder(@NonNull View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.iv_visitor_avatar);
            nickNameText = itemView.findViewById(R.id.tv_visitor_nick_name);
            timeText = itemView.findViewById(R.id.tv_visitor_time);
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
