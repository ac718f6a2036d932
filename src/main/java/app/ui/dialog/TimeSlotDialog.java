/*
 * Shows the time slots from the timeslots string array in a bottom sheet 45% of the screen tall
 * and reports the slot the user picks. onCreate builds the list and fills it. On a click, the
 * dialog first checks whether the slot can still be reached today, using the date from setDate, or
 * the current date when none was set. Allowed picks go to the listener as a 1-based index plus the
 * slot text and the sheet closes; rejected picks show a toast and leave it open.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import com.milavia.taohua.R;
import com.milavia.taohua.widget.LMRecyclerView;

import app.adapter.TimeSlotAdapter;
import app.util.DateUtils;
import app.util.LogUtils;
import app.util.ScreenUtils;
import app.util.ToastUtil;

import java.util.Arrays;
import java.util.List;

public class TimeSlotDialog extends BottomDialog implements AdapterView.OnItemClickListener {
    public LMRecyclerView recyclerView;
    public TimeSlotAdapter adapter;
    public String tag = "ProgramTimeSelectDlg";
    public OnTimeSelectedListener listener;
    /**
     * When a slot is checked, a null or empty value is replaced by today's date in yyyy-MM-dd
     * form.
     */
    public String date;

    public TimeSlotDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void configureParams(WindowManager.LayoutParams params) {
        super.configureParams(params);
        DisplayMetrics dm = ScreenUtils.getDisplayMetrics();
        // For a 2000 px tall screen, the sheet is (int)(2000 × 0.45) = 900 px high.
        params.height = (int) ((double) dm.heightPixels * 0.45);
    }

    @Override
    public int layoutId() {
        return R.layout.d_grid_slot;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initRecyclerView();
        this.loadTimeSlots();
    }

    public final void loadTimeSlots() {
        // The list is emptied before reloading, so calling this again does not duplicate slots.
        this.adapter.clear();
        this.adapter.notifyDataSetChanged();
        // The order of the resource array must match the positions in isCurrentInTimeScope, since
        // each cutoff is tied to a position from 0 to 3.
        List<String> timeSlots = Arrays.asList(context.getResources().getStringArray(R.array.timeslots));
        this.adapter.addItems(timeSlots);
        this.adapter.notifyDataSetChanged();
    }

    public final void initRecyclerView() {
        this.recyclerView = findViewById(R.id.timeSlotRecyclerView);
        this.adapter = new TimeSlotAdapter(getContext(), this);
        this.adapter.setShowHeader(false);
        this.adapter.setShowFooter(false);
        this.adapter.setDividerColor(R.color.transparent);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isCurrentInTimeScope(position)) {
            ToastUtil.showToastRes(R.string.t_com_time_scope_err);
            return;
        }
        if (this.listener != null) {
            // The index is position + 1, so the first slot reports 1.
            this.listener.onTimeSelected(position + 1, this.adapter.getItem(position));
        }
        this.dismiss();
    }

    /**
     * 所选日期为今天时，当前小时已超过该时段的截止小时则不可选
     */
    public boolean isCurrentInTimeScope(int position) {
        String date = TextUtils.isEmpty(this.date) ? DateUtils.getCurrentDate("yyyy-MM-dd") : this.date;
        boolean isToday = DateUtils.isToday(date);
        LogUtils.debug(this.tag, "isCurrentInTimeScope-isToday =" + isToday);
        // Any date other than today accepts every slot without looking at the clock.
        if (!isToday) {
            return true;
        }
        boolean result = true;
        int hour = DateUtils.getCurrentHour();
        // Cutoffs are inclusive. The first slot allows hours up to 6, the second 12, the third 14
        // and the fourth 18. With getCurrentHour returning 12 the second slot is still allowed; with 13
        // it is not. Positions past 3 are always allowed.
        switch (position) {
            case 0:
                result = hour <= 6;
                break;
            case 1:
                result = hour <= 12;
                break;
            case 2:
                result = hour <= 14;
                break;
            case 3:
                result = hour <= 18;
                break;
            default:
                break;
        }
        LogUtils.debug(this.tag, "isCurrentInTimeScope-result =" + result);
        return result;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTimeSelectedListener {

        void onTimeSelected(int index, String timeSlot);
    }
}
