/*
 * Lets the user tick up to four expectation types from a string-array list and returns the ticked
 * type ids on confirm. The initially ticked types come from two sources merged into one map: ids
 * passed through setCheckedTypes and ids in the current user's stored profile. bindViews creates
 * the adapter and onActivityCreated then loads the items, so setCheckedTypes must be called before
 * the dialog is shown for its ids to be ticked. Cancel closes without notifying the listener.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import app.adapter.ExpectationAdapter;
import app.net.bean.ExpectationItem;
import app.net.bean.UserInfo;
import app.config.UserManager;
import app.util.ScreenUtils;
import app.util.ToastUtil;

import com.milavia.taohua.R;
import com.milavia.taohua.widget.LMRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExpectationDialog extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private LMRecyclerView recyclerView;
    private TextView confirmButton, cancelButton;
    private ExpectationAdapter adapter;
    private ExpectationListener listener;

    /**
     * Keys and values are both the type id; only whether a key is present is read, and duplicate
     * ids collapse into one entry.
     */
    private HashMap<Integer, Integer> checkedTypes = new HashMap<Integer, Integer>();

    @Override
    public void configureParams(WindowManager.LayoutParams params) {
        params.width = (int) (ScreenUtils.getDisplayMetrics().widthPixels * 0.9);
    }

    private void loadExpectations() {
        UserInfo info = UserManager.getInstance().getUserInfo();

        // A missing user or a missing type list simply adds nothing, and ids from setCheckedTypes
        // stay.
        if ((info != null) && (info.getExpectTypes() != null)) {
            for (Integer e : info.getExpectTypes()) {
                checkedTypes.put(e, e);
            }
        }

        List<ExpectationItem> expectations = new ArrayList<ExpectationItem>();
        String[] expectItems = hostContext.getResources().getStringArray(R.array.expectations);
        for (int i = 0; i < expectItems.length; i++) {
            ExpectationItem ei = new ExpectationItem();
            // Type ids are one-based positions in the string array, so the third string gets type
            // 3.
            ei.expectationType = i + 1;
            ei.expectationName = expectItems[i];
            // An item is pre-ticked when its type id is a key; stored ids {2, 5} tick the second
            // and fifth entries.
            ei.checked = checkedTypes.get(i + 1) != null;
            expectations.add(ei);
        }

        // Clearing first makes a reload replace the items instead of appending to them.
        adapter.clear();
        adapter.addItems(expectations);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int layoutId() {
        return R.layout.dlg_expectations;
    }

    /**
     * 选中的项
     */
    private List<Integer> getCheckedTypes() {
        List<Integer> res = new ArrayList<Integer>();
        // Before bindViews the adapter is null, so an empty list is returned.
        if (null == adapter) {
            return res;
        }

        // Selection is read from the keys of the adapter's checked map, not from checkedTypes, and
        // its order follows HashMap iteration rather than list order.
        HashMap<Integer, Integer> checkedItems = adapter.getCheckedMap();
        if (null != checkedItems && checkedItems.size() > 0) {
            Iterator<Map.Entry<Integer, Integer>> iter = checkedItems.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = iter.next();
                res.add((Integer) entry.getKey());
            }

        }
        return res;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadExpectations();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvOk:
                if (null != listener) {
                    // The listener gets the ticked ids, which may be an empty list, and the dialog
                    // closes either way.
                    listener.onConfirm(getCheckedTypes());
                }
                dismiss();
                break;
            case R.id.tvCancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);

        recyclerView = view.findViewById(R.id.recycler_expectation);
        confirmButton = view.findViewById(R.id.tvOk);
        cancelButton = view.findViewById(R.id.tvCancel);

        // The dialog itself is the item click listener, so row taps land in onItemClick.
        adapter = new ExpectationAdapter(getContext(), this);
        adapter.setShowHeader(false);
        adapter.setShowFooter(false);
        adapter.setDividerColor(R.color.divider_item_normal);

        recyclerView.setAdapter(adapter);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    public interface ExpectationListener {
        void onConfirm(List<Integer> selected);
    }

    public void setCheckedTypes(List<Integer> checkedTypes) {
        // Null or empty input leaves earlier entries untouched; the map is only ever added to,
        // never cleared.
        if ((checkedTypes == null) || (checkedTypes.size() == 0)) return;

        for (Integer e : checkedTypes) {
            this.checkedTypes.put(e, e);
        }
    }

    public void setListener(ExpectationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ticking a fifth item is refused with a toast, while unticking is always allowed; with
        // four ticked, a ticked row toggles off but an unticked row does not toggle on.
        if (!(adapter.getItem(position).checked) && (adapter.getCheckedCount() >= 4)) {
            ToastUtil.showToastRes(R.string.expectation_too_much);
            return;
        }
        adapter.getItem(position).checked = !(adapter.getItem(position).checked);
        adapter.notifyItemChanged(position);

    }
}
