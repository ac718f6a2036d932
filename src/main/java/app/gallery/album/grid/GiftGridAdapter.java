/*
 * Pages a shared gift list into fixed slices of pageSize items for a grid, with one adapter per
 * page index. getCount, getItem and getItemId all offset the grid position by page * pageSize.
 * getView fills a recycled item_gift cell with the gift's name, cost and image, and it marks
 * selected gifts with a highlighted background.
 */
package app.gallery.album.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.user.bean.GiftItem;

import com.bumptech.glide.Glide;
import com.milavia.taohua.R;

import java.util.List;

public class GiftGridAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public List<GiftItem> gifts;
    public int page;
    public int pageSize=8;
    public Context context;

    public GiftGridAdapter(Context context, List<GiftItem> gifts, int page) {
        inflater = LayoutInflater.from(context);
        this.gifts = gifts;
        this.page = page;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The last page holds the remainder. With 20 gifts and pageSize 8, page 1 has 8 items
        // because 20 > 16, and page 2 has 20 - 16 = 4.
        if (gifts.size() <= (page + 1) * pageSize) {
            return gifts.size() - page * pageSize;
        } else {
            return pageSize;
        }
    }

    @Override
    public GiftItem getItem(int position) {
        // Converts the grid position to a list index, so position 3 on page 2 reads index 19.
        return gifts.get(position + page * pageSize);
    }

    @Override
    public long getItemId(int position) {
        // Ids are absolute list indexes, so they stay distinct across pages.
        return position + page * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gift, parent, false);
            holder = new GiftViewHolder();
            holder.nameView = convertView.findViewById(R.id.id_gift_item_title);
            holder.countView = convertView.findViewById(R.id.id_gift_item_count);
            holder.giftImage = convertView.findViewById(R.id.id_gift_item_gift);
            holder.itemLayout = convertView.findViewById(R.id.id_gift_item_layout);
            // The holder is stored as the view's tag so recycled views skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }
        GiftItem g = getItem(position);
        holder.nameView.setText(g.giftName);
        holder.countView.setText(g.expendNum + "花瓣");
        Glide.with(context).load(g.imgUrl).into(holder.giftImage);

        if(g.isSelected){
            holder.itemLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_gender_selected));
        }
        else{
            // Clearing is needed because a recycled view may still carry the highlight from a
            // previously selected gift.
            holder.itemLayout.setBackgroundDrawable(null);
        }
        return convertView;
    }

    public class GiftViewHolder {
        public TextView nameView;
        public ImageView giftImage;
        public TextView countView;
        public RelativeLayout itemLayout;
    }
}
