/*
 * Lets the user pick one of two gender options and then passes the choice to the next registration
 * step. initView binds the option views, registers this fragment and two checkbox listeners, and
 * clears both boxes. After that, taps on an option view (onClick) and on a checkbox (the
 * listeners, through selectMale and selectFemale) leave one option checked, highlighted and
 * showing its icon. The next button refuses to go on with nothing chosen. Otherwise it opens a
 * non-cancelable dialog whose confirm action replaces this fragment with PerfectInfoFragment
 * carrying the gender type.
 */
package app.login.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.Logger;
import app.widget.ToastUtils2;

import com.milavia.taohua.R;
import com.milavia.taohua.widget.RoundRectImageView;

import androidx.fragment.app.FragmentTransaction;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * <p>
 * 个人信息Fragment
 */
public class GenderFragment extends Fragment implements View.OnClickListener {

    /**
     * Fields for the male option are bound to the views whose ids contain opt_2 or option_2, and fields
     * for the female option to the opt_1 or option_1 ids. initView and onClick both follow this crossing.
     */
    public CheckBox maleCheck,femaleCheck;
    public RoundRectImageView maleView,femaleView;
    public RelativeLayout maleLayout,femaleLayout;
    public ImageView maleIcon,femaleIcon;
    public TextView femaleLabel,maleLabel;


    /**
     * The framework re-creates fragments through a public no-argument constructor, so this
     * constructor has to stay even though it does nothing.
     */
    public GenderFragment() {

    }


    /**
     * Makes male the only selection. Both checkbox listeners call back into these two
     * methods, so each setChecked here re-enters them. The loop ends because setChecked notifies
     * only when the checked state actually changes.
     */
    public final void selectMale() {
        femaleCheck.setChecked(false);
        maleCheck.setChecked(true);
        maleView.setSelected(true);
        maleIcon.setVisibility(View.VISIBLE);

        femaleIcon.setVisibility(View.GONE);
        femaleView.setSelected(false);
    }
    /**
     * Mirror of selectMale. The two must stay symmetric so that at most one checkbox is
     * checked after any tap.
     */
    public final void selectFemale() {
        maleCheck.setChecked(false);
        femaleCheck.setChecked(true);
        maleView.setSelected(false);
        maleIcon.setVisibility(View.GONE);

        femaleIcon.setVisibility(View.VISIBLE);
        femaleView.setSelected(true);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This id is maleView, so tapping it selects male, the same state
            // selectMale produces.
            case R.id.opt_2_checkbox:
                // Checking maleCheck first fires its listener, which already runs selectMale. The
                // explicit calls after it restate that end state, and they also cover the case
                // where maleCheck was already checked and no listener fires.
                maleCheck.setChecked(true);
                maleView.setSelected(true);
                femaleCheck.setChecked(false);
                femaleView.setSelected(false);
                maleIcon.setVisibility(View.VISIBLE);
                femaleIcon.setVisibility(View.GONE);
                break;
            // This id is femaleView, so tapping it selects female.
            case R.id.opt_1_checkbox:
                // Same pattern for female: if male was checked, unchecking it fires its listener
                // with false, which runs selectFemale. If nothing was checked, the next
                // setChecked(true) triggers selectFemale instead.
                maleCheck.setChecked(false);
                maleView.setSelected(false);
                femaleCheck.setChecked(true);
                femaleView.setSelected(true);
                maleIcon.setVisibility(View.GONE);
                femaleIcon.setVisibility(View.VISIBLE);

                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Logger.log("fregment sex oncreate view");
        // Inflated without a parent, so the layout parameters on the layout's root are not
        // resolved against a container here. The fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_select_sex, null);
        initView(view);
        // A clickable root consumes touches on its empty areas, so they do not fall through to
        // views beneath it in the same container.
        view.setClickable(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void initView(View rootView) {
        Logger.log("fregment sex init view");
        maleView = rootView.findViewById(R.id.opt_2_checkbox);
        maleView.setOnClickListener(this);
        femaleView = rootView.findViewById(R.id.opt_1_checkbox);
        femaleView.setOnClickListener(this);
        femaleLabel = rootView.findViewById(R.id.option_1);
        maleLabel = rootView.findViewById(R.id.option_2);
        maleLayout = rootView.findViewById(R.id.options_container_ll);
        femaleLayout = rootView.findViewById(R.id.options_container_ll3);
        maleLayout.setOnClickListener(this);
        femaleLayout.setOnClickListener(this);
        maleCheck = rootView.findViewById(R.id.opt_2_checkbox_checkbox);
        femaleCheck = rootView.findViewById(R.id.opt_1_checkbox_checkbox);
        maleIcon = rootView.findViewById(R.id.option_2_iv);
        femaleIcon = rootView.findViewById(R.id.option_1_iv);
        // Unchecking either box selects the other option, so a tap that unchecks the male box
        // switches to female instead of clearing the choice. Once a choice exists, neither path
        // returns to both being unchecked.
        maleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    selectMale();

                } else {
                    selectFemale();

                }
            }
        });
        femaleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    selectFemale();
                } else {
                    selectMale();

                }
            }
        });
        // The listeners are already attached. Unchecking a box that is checked at this point would
        // run the opposite select method and check the other box. Boxes that are already unchecked
        // fire nothing, and the screen starts with no choice.
        maleCheck.setChecked(false);
        femaleCheck.setChecked(false);

        Button btnNext = rootView.findViewById(R.id.select_sex_bt);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both boxes can only be unchecked before the first choice, because every select
                // path checks one box.
                if (!maleCheck.isChecked() && !femaleCheck.isChecked()) {
                    ToastUtils2.makeText(getContext(), "请选择性别", ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                } else {
                    if (maleCheck.isChecked()) {

                        // Male is passed on as gender type 1 and female as 2.
                        showPerfectDialog(getActivity(), 1);

                    } else if (femaleCheck.isChecked()) {

                        showPerfectDialog(getActivity(), 2);

                    }
                }
            }
        });

    }

    /**
     * Back and outside touches cannot dismiss the dialog, so the single confirm action is the only
     * way to close it.
     */
    public final void showPerfectDialog(Context context, int genderType) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getContext());
        builder.setMessage(R.string.dialog_perfect_title)
                .setChangeAlphaForPressOrDisable(true)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addAction(0,"确定", QMUIDialogAction.ACTION_PROP_POSITIVE,new QMUIDialogAction.ActionListener(){

                    @Override
                    public void onClick(QMUIDialog dialog, int buttonPosition) {
                        dialog.dismiss();
                        // The confirm tap can arrive after this fragment was detached, and
                        // getParentFragmentManager throws in that state, so the transaction is
                        // skipped.
                        if(!isAdded()){
                            return;
                        }
                        // The chosen genderType reaches PerfectInfoFragment, which is placed in
                        // content_container under the tag fragment_perfect.
                        PerfectInfoFragment fragment = PerfectInfoFragment.newInstance(genderType);
                        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                        // replace removes this fragment from content_container. Because
                        // addToBackStack is not called, Back does not return to the gender choice.
                        transaction.replace(R.id.content_container,fragment,"fragment_perfect");

                        transaction.commit();
                    }

                }).create(R.style.TH_DialogTheme).show();
    }
}
