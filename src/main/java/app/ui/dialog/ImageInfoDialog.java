/*
 * Shows an image loaded by URL with Glide, a title and a count label, with a close icon that
 * dismisses the dialog. The constructor puts its values into the fragment arguments bundle.
 * onActivityCreated reads them back into fields and then fills the views bound in bindViews.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ScreenUtils;

import com.bumptech.glide.Glide;
import com.milavia.taohua.R;

public class ImageInfoDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Filled from the arguments in onActivityCreated and unset until then.
     */
    private String imageUrl;
    private int count;
    private String title;
    private Context context;
    private ImageView imageView, closeButton;
    private TextView titleView, countView;

    public ImageInfoDialog() {
    }

    /**
     * All content is fixed at construction and travels as arguments, so a recreated dialog shows
     * it again. Changing a field later has no effect, because loadContent reads these values once.
     */
    public ImageInfoDialog(Context context, String imageUrl, String title, int count) {
        Bundle args = new Bundle();
        args.putString("imageUrl", imageUrl);
        args.putInt("count", count);
        args.putString("title", title);
        setArguments(args);
    }

    @Override
    public int layoutId() {
        return R.layout.dlg_image_info;
    }

    @Override
    public void configureParams(WindowManager.LayoutParams params) {
        params.width = (int) (ScreenUtils.getDisplayMetrics().widthPixels * 0.8);
    }

    private void loadContent() {
        // Uses the host context captured just before; Glide loads the image asynchronously into
        // the view.
        Glide.with(context).load(imageUrl).into(imageView);
        titleView.setText(title);
        // The count is shown followed by a fixed suffix, so 12 becomes "12 花瓣".
        countView.setText(count +" 花瓣");
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context must be set before loadContent, which hands it to Glide.
        context = hostContext;
        // requireArguments throws when no arguments were set, as with the no-argument constructor.
        imageUrl = requireArguments().getString("imageUrl");
        count = requireArguments().getInt("count");
        title = requireArguments().getString("title");
        loadContent();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivCancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);

        imageView = view.findViewById(R.id.fw_image);
        titleView = view.findViewById(R.id.tv_message);
        countView = view.findViewById(R.id.tv_petal);
        closeButton = view.findViewById(R.id.ivCancel);
        closeButton.setOnClickListener(this);

    }
}
