/*
 * Bottom dialog that shows the current quantity and a list of quantity options, returning the
 * chosen option on confirm or signalling a cancel on close. setData must be called before the
 * dialog is created, because onCreate builds the adapter and fills it once. The adapter owns the
 * selected position, which starts at 0 and moves with item taps.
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

import app.adapter.QuantityAdapter;

import com.milavia.taohua.R;
import com.milavia.taohua.widget.LMRecyclerView;

import java.util.List;

public class QuantityDialog extends BaseDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private int quantity;
    private List<Integer> options;
    private QuantityCallback listener;

    private TextView quantityView, confirmButton;
    private LMRecyclerView recyclerView;
    private ImageView closeButton;
    private QuantityAdapter adapter;

    public QuantityDialog(Context context) {
        super(context);
    }

    @Override
    public void configureWindow(Window window) {
        // Anchors the window to the bottom of the screen; configureParams makes it full width with
        // its height sized to content.
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public int layoutId() {
        return R.layout.dlg_quantity_select;
    }

    // 当前发布的数量
    private void showQuantity() {
        // Concatenating the empty string turns the int into text.
        quantityView.setText(quantity + "");
        if ((null != options) && (options.size() > 0) ) {
            for(int i = 0; i < options.size(); i++){
                // Every option equal to 4 is dropped, so [2, 4, 4, 6] becomes [2, 6]; the i--
                // rechecks the index that the next element slid into.
                if (options.get(i).equals(4)) {
                    // Removes entries from the very list passed to setData, so the caller's list
                    // loses them too.
                    options.remove(i);
                    i--;
                }
            }

            adapter.clear();
            adapter.addItems(options);
            adapter.setOptions(options);
            adapter.notifyDataSetChanged();
            // The first option is preselected, so confirming without a tap returns it.
            adapter.setSelectedPosition(0);
        }
    }

    public void initViews() {
        quantityView = findViewById(R.id.release_quantity);
        recyclerView = findViewById(R.id.recycler_quantity);
        confirmButton = findViewById(R.id.tvOk);
        closeButton = findViewById(R.id.ivCancel);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        adapter = new QuantityAdapter(context, this);
        adapter.setShowHeader(false);
        adapter.setShowFooter(false);
        adapter.setDividerColor(R.color.divider_item_normal);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivCancel:
                if (null != listener) {
                    // Cancel is reported to the listener before the dialog is dismissed.
                    listener.onCancel();
                }
                dismiss();
                break;
            case R.id.tvOk:
                if (null != listener) {
                    int pos = adapter.getSelectedPosition();
                    // Returns the option at the adapter's selected position.
                    listener.onSelected(adapter.getItem(pos));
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
        showQuantity();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelectedPosition(position);
    }

    @Override
    public void configureParams(WindowManager.LayoutParams params) {
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    public void setData(int q, List<Integer> options) {
        // Integer division: 250 gives 2 and 99 gives 0.
        this.quantity = q / 100;
        this.options = options;
    }

    public void setListener(QuantityCallback listener) {
        this.listener = listener;
    }

    /**
     * onCancel fires only for the close icon and onSelected only for confirm.
     */
    static public interface QuantityCallback {

        void onCancel();
        void onSelected(int quantity);
    }
}
