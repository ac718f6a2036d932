/*
 * Shows seven image options and a close icon; tapping an option reports a string resource title
 * and a fixed number to the callback. bindViews looks up the views and makes this class their
 * click listener, and onClick maps the clicked view id to its title and number pair. Every click,
 * on an option or on the close icon, ends in dismiss, so the dialog always closes after one click.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.util.ResourceUtil;
import app.util.ScreenUtils;

import com.milavia.taohua.R;

public class ChannelPickerDialog extends BaseDialogFragment implements View.OnClickListener {

    private ChannelCallback listener;
    private ImageView closeButton;
    private ImageView option1, option2, option3, option4, option5, option6, option7;

    public ChannelPickerDialog() {
    }

    @Override
    public int layoutId() {
        return R.layout.dlg_channel_picker;
    }

    @Override
    public void configureParams(WindowManager.LayoutParams params) {
        // Dialog spans 95 percent of the screen width, e.g. 1026 of 1080 px.
        params.width = (int) (app.util.ScreenUtils.getDisplayMetrics().widthPixels * 0.95);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);

        // The order of these lookups does not matter, because onClick tells the options apart by
        // view id alone.
        option5 = view.findViewById(R.id.option_5);
        option4 = view.findViewById(R.id.option_4);
        option6 = view.findViewById(R.id.option_6);
        option2 = view.findViewById(R.id.option_2);
        option1 = view.findViewById(R.id.option_1);
        option7 = view.findViewById(R.id.option_7);
        option3 = view.findViewById(R.id.option_3);
        // The close icon has no case of its own in onClick; it falls to default and still reaches
        // the dismiss after the switch.
        closeButton = view.findViewById(R.id.ivChannelCancel);

        option5.setOnClickListener(this);
        option4.setOnClickListener(this);
        option6.setOnClickListener(this);
        option2.setOnClickListener(this);
        option1.setOnClickListener(this);
        option7.setOnClickListener(this);
        option3.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.option_5:
                // Each option passes its own number, 1 to 7, together with its type's name.
                notifyChosen(ResourceUtil.getStringRes(R.string.freeze), 5);
                break;
            case R.id.option_4:
                notifyChosen(ResourceUtil.getStringRes(R.string.force), 4);
                break;
            case R.id.option_6:
                notifyChosen(ResourceUtil.getStringRes(R.string.titled), 6);
                break;
            case R.id.option_2:
                notifyChosen(ResourceUtil.getStringRes(R.string.black), 2);
                break;
            case R.id.option_1:
                notifyChosen(ResourceUtil.getStringRes(R.string.badname), 1);
                break;
            case R.id.option_7:
                notifyChosen(ResourceUtil.getStringRes(R.string.program_type_shopping), 7);
                break;
            case R.id.option_3:
                notifyChosen(ResourceUtil.getStringRes(R.string.unregister), 3);
                break;
            default:
                break;
        }
        // Runs after every branch, including the close icon and unknown ids, so both picking and
        // closing end the dialog.
        dismiss();
    }

    /**
     * Null-safe relay, because the callback is optional; note carries the number chosen in
     * onClick.
     */
    private void notifyChosen(String title, int note) {
        if (null != listener) {
            listener.onChannelPicked(title, note);
        }
    }

    public void setListener(ChannelCallback listener) {
        this.listener = listener;
    }

    /**
     * Callback receives the localized option title and the number of that option.
     */
    static public interface ChannelCallback {

        void onChannelPicked(String title, int note);
    }
}
