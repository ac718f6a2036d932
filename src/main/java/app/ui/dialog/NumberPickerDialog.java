package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.milavia.taohua.R;

import app.util.ScreenUtils;

/**
 * Bottom picker for the height (cm) or the weight (KG). Its first entry, 不显示, is reported as 0.
 */
public class NumberPickerDialog extends BaseDialog implements View.OnClickListener {

    public interface NumberPickedListener {
        void onHeightPicked(int number);

        void onWeightPicked(int number);
    }

    /** True picks a height, false a weight. */
    public boolean pickHeight;
    public int minNumber;
    public NumberPicker numberPicker;
    public NumberPickedListener pickedListener;

    public NumberPickerDialog(Context context, boolean pickHeight) {
        super(context);
        this.pickHeight = pickHeight;
        this.minNumber = pickHeight ? 140 : 30;
    }

    public void setNumberPickedListener(NumberPickedListener listener) {
        this.pickedListener = listener;
    }

    @Override
    protected int layoutId() {
        return R.layout.dlg_number_picker;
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
        String unit = pickHeight ? "cm" : "KG";
        String[] labels = new String[(pickHeight ? 220 : 150) - minNumber + 2];
        labels[0] = "不显示";
        for (int i = 1; i < labels.length; i++) {
            labels[i] = (minNumber + i - 1) + unit;
        }
        numberPicker = findViewById(R.id.number_picker);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(labels.length - 1);
        numberPicker.setDisplayedValues(labels);
        numberPicker.setWrapSelectorWheel(false);
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm && pickedListener != null) {
            int index = numberPicker.getValue();
            int number = index == 0 ? 0 : minNumber + index - 1;
            if (pickHeight) {
                pickedListener.onHeightPicked(number);
            } else {
                pickedListener.onWeightPicked(number);
            }
        }
        dismiss();
    }
}
