/*
 * Shows a list of AppraiseInfo items in a three-column grid inside a fragment dialog 95% of the
 * screen wide, with a close icon. bindViews builds the grid layout, sets up the adapter with
 * header, footer and divider color off, and attaches it. Once the activity is created, the items
 * passed to setItems are loaded. Tapping an item only shows a toast.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.milavia.taohua.R;
import com.milavia.taohua.widget.LMRecyclerView;

import app.adapter.ItemListAdapter;
import app.net.bean.AppraiseInfo;
import app.util.ScreenUtils;
import app.util.ToastUtil;

import java.util.List;

public class ItemGridDialog extends BaseDialogFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    public LMRecyclerView recyclerView;
    public ImageView closeView;
    public ItemListAdapter adapter;
    public GridLayoutManager layoutManager;
    /**
     * Must be set before the activity is created, because refreshList reads it only at that point.
     */
    public List<AppraiseInfo> items;

    @Override
    public int layoutId() {
        return R.layout.d_grid_item;
    }

    @Override
    public void configureParams(WindowManager.LayoutParams params) {
        DisplayMetrics dm = ScreenUtils.getDisplayMetrics();
        params.width = (int) ((double) dm.widthPixels * 0.95);
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        recyclerView = view.findViewById(R.id.recyclerView);
        closeView = view.findViewById(R.id.closeView);

        closeView.setOnClickListener(this);
        layoutManager = new GridLayoutManager(hostContext, 3, LinearLayoutManager.VERTICAL, false);
        // Header and footer rows span all three columns, and every other position takes one cell,
        // so items flow three per row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                /* 设置GridLayout的跨度 */
                if (ItemGridDialog.this.adapter.isHeader(position) || ItemGridDialog.this.adapter.isFooter(position)) {
                    return ItemGridDialog.this.layoutManager.getSpanCount();
                }

                return 1;
            }
        });

        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new ItemListAdapter(hostContext, this);
        this.adapter.setShowHeader(false);
        this.adapter.setShowFooter(false);
        this.adapter.setDividerColor(R.color.transparent);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.refreshList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.closeView) {
            this.dismiss();
        }
    }

    public final void refreshList() {
        // A null or empty list leaves the adapter untouched rather than clearing it.
        if (this.items != null && this.items.size() > 0) {
            this.adapter.clear();
            this.adapter.addItems(this.items);
            this.adapter.notifyDataSetChanged();
        }
    }

    public void setItems(List<AppraiseInfo> items) {
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is not used; every item click gives the same toast.
        ToastUtil.showToastRes(R.string.t_com_grid_item_dialog_category);
    }

}
