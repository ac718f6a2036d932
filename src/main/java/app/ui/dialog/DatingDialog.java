package app.ui.dialog;

import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.milavia.taohua.R;

import java.util.ArrayList;
import java.util.List;

import app.program.model.ProgramType;
import app.util.ScreenUtils;

/**
 * Lets the user tick the dating programmes (ProgramType codes 1 and up) and reports the ticked
 * codes on confirm.
 */
public class DatingDialog extends BaseDialogFragment implements View.OnClickListener {

    public interface DatingSelectListener {
        void onDatingSelected(List<Integer> types);
    }

    private LinearLayout typeLayout;
    private List<CheckBox> typeBoxes = new ArrayList<CheckBox>();
    private DatingSelectListener listener;

    @Override
    protected int layoutId() {
        return R.layout.dlg_dating;
    }

    @Override
    protected void configureParams(WindowManager.LayoutParams params) {
        params.width = (int) (ScreenUtils.getDisplayMetrics().widthPixels * 0.9);
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        typeLayout = view.findViewById(R.id.layout_dating_types);
        typeBoxes.clear();
        for (ProgramType type : ProgramType.values()) {
            if (type.code > 0) {
                CheckBox box = new CheckBox(getContext());
                box.setText(type.getName());
                box.setTag(type.code);
                box.setChecked(checkedTypes.contains(type.code));
                typeBoxes.add(box);
                typeLayout.addView(box);
            }
        }
        view.findViewById(R.id.tvOk).setOnClickListener(this);
        view.findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvOk && listener != null) {
            List<Integer> types = new ArrayList<Integer>();
            for (CheckBox box : typeBoxes) {
                if (box.isChecked()) {
                    types.add((Integer) box.getTag());
                }
            }
            listener.onDatingSelected(types);
        }
        dismiss();
    }

    public void setDatingSelectListener(DatingSelectListener listener) {
        this.listener = listener;
    }

    // EditInformationActivity keeps the ticked programmes between openings

    private List<Integer> checkedTypes = new ArrayList<Integer>();

    /** The codes ticked when the dialog is next shown. */
    public void setCheckedTypes(List<Integer> types) {
        checkedTypes = types == null ? new ArrayList<Integer>() : new ArrayList<Integer>(types);
    }
}
