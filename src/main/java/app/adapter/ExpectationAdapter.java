package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.taohua.R;

import java.util.HashMap;

import app.chat.holder.ExpectationViewHolder;
import app.net.bean.ExpectationItem;

/**
 * Rows of ExpectationDialog, each checked or not.
 */
public class ExpectationAdapter extends BaseListAdapter<ExpectationItem, RecyclerView.ViewHolder> {

    public ExpectationAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflateItem(R.layout.item_expectation, parent);
        return new ExpectationViewHolder(view);
    }

    public View inflateItem(int layout, ViewGroup parent) {
        return inflater.inflate(layout, parent, false);
    }

    /** The checked types, each mapped to itself. */
    public HashMap<Integer, Integer> getCheckedMap() {
        HashMap<Integer, Integer> checked = new HashMap<>();
        for (ExpectationItem item : data) {
            if (item.checked) {
                checked.put(item.expectationType, item.expectationType);
            }
        }
        return checked;
    }

    public int getCheckedCount() {
        return getCheckedMap().size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, ExpectationItem item, int position) {
        ExpectationViewHolder expectationHolder = (ExpectationViewHolder) holder;
        expectationHolder.bind(item);
        expectationHolder.setItemClickListener(itemClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateExtraViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
