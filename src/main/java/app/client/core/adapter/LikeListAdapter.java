package app.client.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.taohua.R;

import app.adapter.BaseListAdapter;
import app.chat.holder.LoadingHolder;
import app.chat.holder.ProfileCardHolder;
import app.net.bean.UserDetail2;

/**
 * Cards of the users I like; the heart (id 1) unlikes, the rest of a card (id 0) opens the user.
 * The footer row shows the paging state.
 */
public class LikeListAdapter extends BaseListAdapter<UserDetail2, RecyclerView.ViewHolder> {

    public static final int TYPE_FOOTER = 1;

    public LikeListAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? TYPE_FOOTER : viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return onCreateExtraViewHolder(parent, viewType);
        }
        return new ProfileCardHolder(inflater.inflate(R.layout.item_like_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadingHolder) {
            LoadingHolder footer = (LoadingHolder) holder;
            footer.progressBar.setVisibility(footerState == 1 ? View.VISIBLE : View.GONE);
            footer.statusView.setText(footerState == 1 ? R.string.list_loading_more : R.string.list_no_more);
            return;
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, UserDetail2 item, int position) {
        ProfileCardHolder cardHolder = (ProfileCardHolder) holder;
        cardHolder.bindProfile(context, item);
        cardHolder.setOnItemClickListener(itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateExtraViewHolder(ViewGroup parent, int viewType) {
        return new LoadingHolder(inflater.inflate(R.layout.item_list_footer, parent, false));
    }
}
