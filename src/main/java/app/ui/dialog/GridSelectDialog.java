/*
 * Centered dialog that shows a three-column grid of type items for the user to toggle and returns
 * the ids of the checked items on confirm. setItems must be called before the dialog is created,
 * because onCreate builds the views and copies the list into the adapter once. Selection state
 * lives on the items themselves in their checked flag, and getCheckedIds reads it back from the
 * adapter's data. Confirming with nothing checked shows a toast and keeps the dialog open.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.SelectableAdapter;
import app.net.bean.TypeItem;
import app.util.ScreenUtils;
import app.util.ToastUtil;

import com.milavia.taohua.R;
import com.milavia.taohua.widget.LMRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GridSelectDialog extends BaseDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private LMRecyclerView recyclerView;
    private SelectableAdapter adapter;
    private GridLayoutManager layoutManager;
    private ImageView closeButton;
    private TextView confirmButton;
    private List<TypeItem> items;
    private SelectionListener listener;

    public GridSelectDialog(Context context) {
        super(context);
    }

    /**
     * 设置数据
     */
    private void bindItems() {
        // A null or empty list leaves the adapter as it is, so the grid stays blank.
        if ((null != items) && (items.size() > 0)) {
            adapter.clear();
            adapter.addItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int layoutId() {
        return R.layout.dlg_cate2_select;
    }

    /**
     * 初始化组件视图
     */
    public void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        confirmButton = findViewById(R.id.tvConfirm);
        closeButton = findViewById(R.id.ivCancelCategory);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Three cells per row, laid out vertically.
        layoutManager = new GridLayoutManager(context, 3,
                LinearLayoutManager.VERTICAL, false);
        // header and footer rows take the full width
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.isHeader(position) || adapter.isFooter(position)) {
                    // A header or footer row takes all three spans; every ordinary cell takes one.
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SelectableAdapter(context, this);
        adapter.setShowHeader(false);
        adapter.setShowFooter(false);
        adapter.setDividerColor(R.color.divider_item_normal);
        recyclerView.setAdapter(adapter);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivCancelCategory:
                dismiss();
                break;
            case R.id.tvConfirm:
                // With nothing checked, shows a toast and returns without dismissing.
                if ((null == getCheckedIds()) || (getCheckedIds().size() == 0)) {
                    ToastUtil.showToastRes(R.string.choose_category_first);
                    return;
                }
                if (null != listener) {
                    // Ids come in adapter data order: of items with ids 3, 7 and 9 where 3 and 9
                    // are checked, the result is [3, 9].
                    listener.onSelected(getCheckedIds());
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindItems();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Toggles with no cap on how many items may be checked.
        adapter.getItem(position).checked = !(adapter.getItem(position).checked);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void configureWindow(Window window) {
        // Centers the window.
        window.setGravity(Gravity.CENTER);
    }

    private List<Integer> getCheckedIds() {
        List<Integer> res = new ArrayList<Integer>();
        if (null == adapter) return res;

        // Reads the adapter's own data, where onItemClick flips the flags.
        List<TypeItem> allData = adapter.data;
        if ((null != allData) && (allData.size() > 0)) {
            for (TypeItem info : allData) {
                if (info.checked) res.add(info.id);
            }
        }
        return res;
    }

    @Override
    public void configureParams(WindowManager.LayoutParams params) {
        // Ninety percent of the screen width, e.g. 972 of 1080 px.
        params.width = (int) (app.util.ScreenUtils.getDisplayMetrics().widthPixels * 0.9);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the list, which takes effect at the next onCreate.
     */
    public void setItems(List<TypeItem> items) {
        this.items = items;
    }

    public interface SelectionListener {
        void onSelected(List<Integer> ids);
    }
}
