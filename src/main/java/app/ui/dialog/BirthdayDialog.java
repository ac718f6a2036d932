package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;

import com.milavia.taohua.R;

import java.util.Calendar;
import java.util.Locale;

import app.util.ScreenUtils;

/**
 * Picks a birthday, reported as yyyy-MM-dd. Only past dates can be picked.
 */
public class BirthdayDialog extends BaseDialog implements View.OnClickListener {

    public interface BirthdayPickListener {
        void onBirthdaySelected(String date);
    }

    public DatePicker datePicker;
    public BirthdayPickListener pickListener;
    /** yyyy/MM/dd to show when the dialog opens. */
    public String initialDate;

    public BirthdayDialog(Context context) {
        super(context);
    }

    public void setPickListener(BirthdayPickListener listener) {
        this.pickListener = listener;
    }

    /**
     * Moves the picker to a date given as yyyy/MM/dd.
     */
    public void setDate(String date) {
        initialDate = date;
        if (datePicker != null && date != null) {
            String[] parts = date.split("/");
            datePicker.updateDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.dlg_birthday;
    }

    @Override
    protected void configureWindow(Window window) {
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void configureParams(WindowManager.LayoutParams lp) {
        lp.width = ScreenUtils.getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        datePicker = findViewById(R.id.date_picker);
        datePicker.setMaxDate(Calendar.getInstance().getTimeInMillis());
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        setDate(initialDate);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm && pickListener != null) {
            pickListener.onBirthdaySelected(String.format(Locale.CHINA, "%04d-%02d-%02d",
                    datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
        }
        dismiss();
    }
}
