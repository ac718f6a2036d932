/*
 * Binds paged comment entries to rows and reports taps on them. Every holder gets one shared item
 * listener, which looks up the tapped entry and passes it to the ResultCallback set by
 * setClickListener. The query values from setQueryParams are passed to every bind. The context is
 * held weakly, and rows are not bound once it is gone.
 */
package app.profile.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;

import com.milavia.taohua.R;

import app.net.bean.CommentInfo;
import app.program.model.ResultCallback;
import app.util.Logger;

import java.lang.ref.WeakReference;

/**
 * Adapter for the [PagedListAdapter] representing
 * a list of [CommentInfo]s.
 */

public class UserListAdapter extends PagedListAdapter<CommentInfo, CommentViewHolder> {
    public WeakReference<Context> contextRef;
    public ResultCallback clickListener;
    /**
     * Shared by every holder. A negative position or a null item is ignored, and with no callback
     * set a tap does nothing.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position < 0) {
                return;
            }
            // Besides returning the entry, getItem also asks the paged list to load around this
            // position.
            CommentInfo data = getItem(position);
            if (data == null) {
                return;
            }

            if (clickListener != null) {
                clickListener.onResult(data);
            }
        }
    };

    public long userId;
    public String keyword;
    public int gender;
    public String tag;

    public UserListAdapter(WeakReference<Context> contextRef) {
        super(DIFF_CALLBACK);
        this.contextRef = contextRef;
    }


    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_comment, parent, false);
        CommentViewHolder holder = new CommentViewHolder(view);
        holder.setOnItemClickListener(itemClickListener);
        return holder;
    }

    public void setClickListener(ResultCallback callback) {
        this.clickListener = callback;
    }

    /**
     * Nothing is redrawn here. Rows bound after the call get the new values, and rows already on
     * screen keep the old ones until they are bound again.
     */
    public void setQueryParams(long userId, String keyword, int gender, String tag) {
        this.userId = userId;
        this.keyword = keyword;
        this.gender = gender;
        this.tag = tag;
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        CommentInfo personBean = getItem(position);
        if (personBean != null) {
            // If the context has been cleared, the row is left unbound and keeps whatever it
            // showed before.
            if (contextRef.get() != null)
                holder.bind(contextRef.get(), personBean, userId, keyword, gender, tag);
        } else {
            // A null entry is a placeholder that has not loaded yet; it is only logged.
            Logger.log("UserListAdapter onBindViewHolder get personBean is null ,it's exception ");
        }
    }


    /**
     * DiffUtil recyclerView组件需要使用的工具类
     */
    public static final DiffUtil.ItemCallback<CommentInfo> DIFF_CALLBACK = new DiffUtil.ItemCallback<CommentInfo>() {
        @Override
        public boolean areItemsTheSame(CommentInfo oldItem, CommentInfo newItem) {
            // The same id means the same comment, so the diff updates the row instead of removing
            // and inserting it.
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(CommentInfo oldItem, CommentInfo newItem) {
            // Contents count as the same only when the items are equal, so a changed comment with
            // the same id is redrawn by the diff.
            return oldItem.equals(newItem);
        }
    };
}
