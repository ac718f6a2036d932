/*
 * Centered dialog that shows one content link, given at construction, as a single entry in a
 * horizontal image list. Tapping that entry reports it to the callback while the dialog stays
 * open, and only the close button dismisses. Views and the adapter are built in onCreate; the
 * adapter is a local variable, so after setup the list cannot be changed from this class.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseListAdapter;
import app.gallery.album.grid.PhotoAdapter;
import app.program.model.ContentLink;
import app.util.ScreenUtils;

import com.milavia.taohua.R;
import com.milavia.taohua.widget.LMRecyclerView;

import java.util.ArrayList;
import java.util.Collections;

public class HorizontalPickerDialog extends BottomDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;

    private LMRecyclerView recyclerView;
    private ImageView closeButton;
    private PickCallback listener;
    private ContentLink initialItem;

    public HorizontalPickerDialog(Context context, ContentLink selected) {
        super(context);
        new ArrayList<>();
        // Kept for both the display and the callback; it is whatever the caller passes.
        this.initialItem = selected;
        this.context = context;
    }

    @Override
    public void configureWindow(Window window) {
        super.configureWindow(window);
        // Runs after the base configuration, so the centering replaces any gravity set there.
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public int layoutId() {
        return R.layout.dlg_horz_images;
    }

    private void initViews() {
        recyclerView = findViewById(R.id.images_recycler_view);
        closeButton = findViewById(R.id.photo_close_button);
        closeButton.setOnClickListener(this);

        LinearLayoutManager layout = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layout);

        // The adapter lives only in this method, and the dialog is its item click listener.
        BaseListAdapter<ContentLink, RecyclerView.ViewHolder> adapter = new PhotoAdapter(context, this);
        adapter.setShowHeader(false);
        adapter.setShowFooter(false);
        adapter.setDividerColor(R.color.divider_item_normal);
        recyclerView.setAdapter(adapter);

        // The list always holds exactly one entry, the item given to the constructor.
        adapter.addItems(Collections.singletonList(initialItem));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.photo_close_button:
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
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only an entry whose id casts to 0 triggers the callback; no dismiss follows, so repeated
        // taps report the same item again.
        if ((int) id == 0) {
            notifySelected(initialItem);
        }
    }

    @Override
    public void configureParams(WindowManager.LayoutParams params) {
        // Eighty percent of the screen width with a height sized to content, e.g. 864 of 1080 px
        // wide.
        params.width = (int) (ScreenUtils.getDisplayMetrics().widthPixels * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    private void notifySelected(ContentLink item) {
        if (null != listener) {
            listener.onPicked(item);
        }
    }

    /**
     * Receives the item that was given to the constructor.
     */
    public interface PickCallback {

        void onPicked(ContentLink item);
    }

    public void setListener(PickCallback listener) {
        this.listener = listener;
    }
}
