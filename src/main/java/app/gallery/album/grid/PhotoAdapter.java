/*
 * Shows a list of content links as chat-style image items in a RecyclerView, on top of a base list
 * adapter that supplies the inflater, context, click listener and view-type field. Every holder is
 * made from the chat-image layout, and binding passes each item and the shared click listener to
 * that holder.
 */
package app.gallery.album.grid;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavia.taohua.R;
import app.adapter.BaseListAdapter;
import app.chat.holder.ImageMsgHolder;
import app.program.model.ContentLink;

public class PhotoAdapter extends BaseListAdapter<ContentLink, RecyclerView.ViewHolder> {

    public PhotoAdapter(Context context, AdapterView.OnItemClickListener listener) {
        super(context, listener);
        Log.e("New","Adaper适配");
    }

    public View inflateItemView(int layoutId, ViewGroup parent) {
        return inflater.inflate(layoutId, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateExtraViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, ContentLink data, int position) {
        Log.e("New","adaper图片数据："+data.img);
        // This cast holds only for holders made by onCreateViewHolder.
        ImageMsgHolder msgHolder = (ImageMsgHolder)holder;
        msgHolder.bind(context, data);
        // Set on every bind so recycled holders always use the adapter's current listener.
        msgHolder.setOnItemClickListener(itemClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        // The same stored view type is returned for every position.
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflateItemView(R.layout.layout_item_chat_image, parent);
        return new ImageMsgHolder(view);
    }
}
