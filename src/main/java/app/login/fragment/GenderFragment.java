package app.login.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
     * Fields for option one are bound to the views whose ids contain opt_2 or option_2, and fields
     * for option two to the opt_1 or option_1 ids. initView and onClick both follow this crossing.
     */
    public CheckBox optionOneCheck,optionTwoCheck;
    public RoundRectImageView optionOneView,optionTwoView;
    public RelativeLayout optionOneLayout,optionTwoLayout;
    public ImageView optionOneIcon,optionTwoIcon;
    public TextView optionTwoLabel,optionOneLabel;


    public GenderFragment() {

    }


    /**
     * Makes option one the only selection. Both checkbox listeners call back into these two
     * methods, so each setChecked here re-enters them. The loop ends because setChecked notifies
     * only when the checked state actually changes.
     */
    public final void selectOptionOne() {
        optionTwoCheck.setChecked(false);
        optionOneCheck.setChecked(true);
        optionOneView.setSelected(true);
        optionOneIcon.setVisibility(View.VISIBLE);

        optionTwoIcon.setVisibility(View.GONE);
        optionTwoView.setSelected(false);
    }
    /**
     * Mirror of selectOptionOne. The two must stay symmetric so that at most one checkbox is
     * checked after any tap.
     */
    public final void selectOptionTwo() {
        optionOneCheck.setChecked(false);
        optionTwoCheck.setChecked(true);
        optionOneView.setSelected(false);
        optionOneIcon.setVisibility(View.GONE);

        optionTwoIcon.setVisibility(View.VISIBLE);
        optionTwoView.setSelected(true);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This id is optionOneView, so tapping it selects option one, the same state
            // selectOptionOne produces.
            case R.id.opt_2_checkbox:
                optionOneCheck.setChecked(true);
                optionOneView.setSelected(true);
                optionTwoCheck.setChecked(false);
                optionTwoView.setSelected(false);
                optionOneIcon.setVisibility(View.VISIBLE);
                optionTwoIcon.setVisibility(View.GONE);
                Animation animation2 = AnimationUtils.loadAnimation(getActivity(),R.anim.scale_press);
                break;
            // This id is optionTwoView, so tapping it selects option two.
            case R.id.opt_1_checkbox:
                optionOneCheck.setChecked(false);
                optionOneView.setSelected(false);
                optionTwoCheck.setChecked(true);
                optionTwoView.setSelected(true);
                optionOneIcon.setVisibility(View.GONE);
                optionTwoIcon.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(getActivity(),R.anim.scale_press);

                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Logger.log("fregment sex oncreate view");
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root.
        View view = inflater.inflate(R.layout.fragment_select_sex, null);
        initView(view);
        // A clickable root consumes touches so they do not reach views underneath in the same
        // container.
        view.setClickable(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void initView(View rootView) {
        Logger.log("fregment sex init view");
        optionOneView = rootView.findViewById(R.id.opt_2_checkbox);
        optionOneView.setOnClickListener(this);
        optionTwoView = rootView.findViewById(R.id.opt_1_checkbox);
        optionTwoView.setOnClickListener(this);
        optionTwoLabel = rootView.findViewById(R.id.option_1);
        optionOneLabel = rootView.findViewById(R.id.option_2);
        optionOneLayout = rootView.findViewById(R.id.options_container_ll);
        optionTwoLayout = rootView.findViewById(R.id.options_container_ll3);
        optionOneLayout.setOnClickListener(this);
        optionTwoLayout.setOnClickListener(this);
        optionOneCheck = rootView.findViewById(R.id.opt_2_checkbox_checkbox);
        optionTwoCheck = rootView.findViewById(R.id.opt_1_checkbox_checkbox);
        optionOneIcon = rootView.findViewById(R.id.option_2_iv);
        optionTwoIcon = rootView.findViewById(R.id.option_1_iv);
        Animation optionOneAnim = AnimationUtils.loadAnimation(getActivity(),R.anim.scale_press);
        Animation optionTwoAnim = AnimationUtils.loadAnimation(getActivity(),R.anim.scale_press);
        // Unchecking one box selects the other option, so tapping the checked box flips the choice
        // instead of clearing it.
        optionOneCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    selectOptionOne();

                } else {
                    selectOptionTwo();

                }
            }
        });
        optionTwoCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    selectOptionTwo();
                } else {
                    selectOptionOne();

                }
            }
        });
        // The listeners are already attached here. Unchecking a box that is checked would select
        // the other option, while a box already unchecked fires nothing and stays clear.
        optionOneCheck.setChecked(false);
        optionTwoCheck.setChecked(false);

        Button btnNext = rootView.findViewById(R.id.select_sex_bt);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both unchecked is only possible before the first choice, because after that the
                // listeners keep one box checked.
                if (!optionOneCheck.isChecked() && !optionTwoCheck.isChecked()) {
                    ToastUtils2.makeText(getContext(), "请选择性别", ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                } else {
                    if (optionOneCheck.isChecked()) {

                        // Option one is passed on as gender type 1 and option two as 2.
                        showPerfectDialog(getActivity(), 1);

                    } else if (optionTwoCheck.isChecked()) {

                        showPerfectDialog(getActivity(), 2);

                    }
                }
            }
        });

    }

    public final void showPerfectDialog(Context context, int genderType) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getContext());
        builder.setMessage(R.string.dialog_perfect_title)
                .setChangeAlphaForPressOrDisable(true)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addAction(0,"确定", 0,new QMUIDialogAction.ActionListener(){

                    @Override
                    public void onClick(QMUIDialog dialog, int buttonPosition) {
                        // Dismiss first, then stop if the fragment was detached while the dialog
                        // was open, since getParentFragmentManager throws when the fragment is not
                        // attached.
                        dialog.dismiss();
                        if(!isAdded()){
                            return;
                        }
                        // The chosen genderType reaches PerfectInfoFragment, which is placed in
                        // content_container under the tag fragment_perfect.
                        PerfectInfoFragment fragment = PerfectInfoFragment.newInstance(genderType);
                        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                        transaction.replace(R.id.content_container,fragment,"fragment_perfect");

                        transaction.commit();
                    }

                }).create(R.style.TH_DialogTheme).show();
    }
}
