/*
 * Lets the user pick a date within the next month and hands it back as a yyyy-MM-dd string. After
 * the activity is created, the picker is set to today and this class registers as its change
 * listener. selectedDate holds the formatted choice: on API 23 and above onDateChanged refreshes
 * it, and below that the submit click reads the picker directly. Submit checks the date against
 * today and a one-month limit before reporting it, while the other two buttons report an empty
 * string.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.milavia.taohua.R;

import app.util.DateUtils;
import app.util.LogUtils;
import app.util.ScreenUtils;
import app.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePickerDialog extends BaseDialogFragment implements View.OnClickListener, DatePicker.OnDateChangedListener {
    public DatePicker datePicker;
    public TextView confirmView;
    public TextView clearView;
    public TextView submitView;
    public OnDateSelectedListener listener;
    /**
     * Always formatted as yyyy-MM-dd; the checks in onClick pass that same pattern or string to
     * DateUtils.
     */
    public String selectedDate;

    @Override
    public void configureParams(WindowManager.LayoutParams params) {
        super.configureParams(params);

        DisplayMetrics displayMetrics = ScreenUtils.getDisplayMetrics();
        // This replaces whatever width the superclass set: a 1080 px wide screen gives 972 px.
        params.width = (int) (double) ((double) displayMetrics.widthPixels * 0.9);
    }

    @Override
    public int layoutId() {
        return R.layout.d_date_picker;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        datePicker = view.findViewById(R.id.datePickerView);
        // The field names do not match the ids: confirmView holds clearDateView and clearView
        // holds cancelView. onClick handles both ids the same way.
        confirmView = view.findViewById(R.id.clearDateView);
        clearView = view.findViewById(R.id.cancelView);
        submitView = view.findViewById(R.id.submitView);
        confirmView.setOnClickListener(this);
        clearView.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDatePicker();
    }

    public final void initDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // The month stays zero-based, as Calendar returns it and as DatePicker takes it. Passing
        // this makes onDateChanged fire on user changes.
        this.datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
        // Seeds selectedDate with today, so a submit with no change reports the current date.
        this.updateSelectedDate();
    }

    @SuppressLint("SimpleDateFormat")
    public final void updateSelectedDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // Only year, month and day are replaced and the time of day stays at now, but the pattern
        // drops the time, so only the picked day reaches the string.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        this.selectedDate = sdf.format(calendar.getTime());
    }

    /**
     * Android 5.x 上不依赖日期变化回调，直接从控件读取所选日期
     */
    @SuppressLint("SimpleDateFormat")
    public final void refreshDateForLegacy() {
        // Only below API 23, where onDateChanged skips updates, this reads the picker directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                    0, 0, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            this.selectedDate = sdf.format(calendar.getTime());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        /* 提交 */
        if (id == R.id.submitView) {
            // Must run before the checks below so they see the picker's current date below API 23.
            refreshDateForLegacy();

            LogUtils.debug("AbsDialogFragment", "onClick-dateTime = " + this.selectedDate);

            boolean isBeforeToday = DateUtils.isBeforeToday(this.selectedDate, "yyyy-MM-dd");
            boolean moreThanOneMonth = DateUtils.moreThanOneMonth(this.selectedDate);

            LogUtils.debug("AbsDialogFragment", "onClick-isBeforeToday = " + isBeforeToday);
            LogUtils.debug("AbsDialogFragment", "onClick-moreThanOneMon = " + moreThanOneMonth);

            // A rejected date shows a toast and returns without dismissing, so the user can pick
            // again. If both checks fail, the past-date toast is the one shown.
            if (isBeforeToday) {
                ToastUtil.showToastRes(R.string.t_com_check_program_time_by_today);
                return;
            }

            if (moreThanOneMonth) {
                ToastUtil.showToastRes(R.string.t_com_check_program_moreThanOneMon);
                return;
            }

            LogUtils.debug("AbsDialogFragment", "onClick-dateTime2 = " + this.selectedDate);

            if (this.listener != null) {
                this.listener.onDateSelected(this.selectedDate);
            }
            this.dismiss();

            /* 其余两个按钮都回传空日期 */
        } else if (id == R.id.cancelView || id == R.id.clearDateView) {
            if (this.listener != null) {
                this.listener.onDateSelected("");
            }
            this.dismiss();
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        /* Android 5.x 及更低版本不在此更新日期 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // The callback is ignored below API 21 and on API 21–22 alike, so selectedDate only
            // stays live from API 23 up.
            return;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        this.updateSelectedDate();
    }

    public void setListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnDateSelectedListener {

        void onDateSelected(String selectedDate);
    }
}
