/*
 * Collects a new user's profile (head image, nickname, cities, birthday, occupation, dating and
 * expectation tags, height, weight, WeChat id and intro) and registers it with the server. Picker
 * dialogs, child activities and an image upload each write their result into a public field of the
 * fragment and refresh the matching view. submitProfile later reads those fields and the text
 * inputs into a PerfectInfoBean. validateForm stops the submission at the first missing item, so
 * the head image upload must have succeeded before a submit can pass. On a 200 response the
 * returned user data, login token and chat login are stored, and the main screen replaces the host
 * activity.
 */
package app.login.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.bumptech.glide.Glide;
import com.milavia.taohua.R;
import com.milavia.taohua.login.mode.PerfectInfoBean;
import com.milavia.taohua.login.ui.PerfectInfoActivity;
import com.milavia.taohua.main.me.ui.CitySelectActivity;
import com.milavia.taohua.main.me.ui.OccupationSelectActivity;
import com.milavia.taohua.main.ui.MainActivity;
import com.milavia.taohua.main.me.ui.WebActivity;

import androidx.lifecycle.Observer;

import app.net.bean.DeviceInfo;
import app.net.bean.LocationInfo;
import app.net.bean.LogBean;
import app.net.bean.SubCategory;
import app.net.bean.UserInfo;
import app.ui.base.BaseFragment;
import app.ui.dialog.BirthdayDialog;
import app.ui.dialog.DatingDialog;
import app.ui.dialog.ExpectationDialog;
import app.ui.dialog.NumberPickerDialog;
import app.login.net.LoginRepository;
import app.config.UserManager;
import app.support.ImageLoader;
import app.chat.message.AccountManager;
import app.net.ResponseWrapper;
import app.upload.BizType;
import app.upload.UploadCallback;
import app.upload.UploadError;
import app.upload.UploadTask;
import app.upload.UploadType;
import app.widget.ToastUtils2;
import app.util.ClickUtils;
import app.util.DateUtils;
import app.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

/**
 * Acts as its own click listener: the views registered with this in initViews all route through
 * onClick, while the toolbar and agreement label use their own listeners.
 */
public class PerfectInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read from the "gender" argument. A value of 1 hides genderSpecificGroup, and 2 makes the
     * WeChat id mandatory in validateForm.
     */
    public int gender;
    public QMUIRadiusImageView headImage;
    public EditText nickNameEdit;
    public TextView cityText;
    public TextView birthdayText;
    public TextView occupationText;
    public QMUIFloatLayout datingLayout;
    public QMUIFloatLayout expectationLayout;
    public ViewGroup genderSpecificGroup;
    public EditText wechatEdit;
    public Switch hideWechatSwitch;
    public TextView heightText;
    public TextView weightText;
    public EditText introEdit;
    public Button submitButton;
    /**
     * Set only by a successful upload and stays null until then, which validateForm rejects.
     */
    public String headImgUrl;
    /**
     * Stays 0 until an occupation result arrives; validateForm treats 0 as not chosen.
     */
    public int occupationType;
    /**
     * Set by numberPickerListener, as is weight. Either value is submitted as it is, even when it
     * is 0 or less.
     */
    public int height;
    public int weight;
    /**
     * Held in yyyy-MM-dd HH:mm:ss form, which is what the bean submits; the label shows a
     * separately formatted copy.
     */
    public String birthday;
    /**
     * These three lists are filled by the city result, the dating dialog and the expectation
     * dialog, and are copied into the bean on submit.
     */
    public List<Integer> cityIds = new ArrayList<>();
    public List<Integer> datingTypes = new ArrayList<>();
    public List<Integer> expectTypes = new ArrayList<>();
    /**
     * Inverse of the switch: checking hideWechatSwitch sets this to false. The default of true
     * applies until the switch is first toggled.
     */
    public boolean showWechat = true;

    public TextView agreementText;

    /**
     * Stores gender in the arguments bundle, which the framework keeps when it re-creates the
     * fragment; onCreateView reads it back.
     */
    public static PerfectInfoFragment newInstance(int gender) {
        PerfectInfoFragment fragment = new PerfectInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gender", gender);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout_ attributes on the layout's root are not resolved
        // against the container.
        View view = LayoutInflater.from(getActivity()).inflate(2131493109, null);
        // Falls back to 1 when the bundle has no gender key.
        gender = getArguments().getInt("gender", 1);
        initViews(view, gender);
        // A clickable root consumes touches, so taps on empty areas do not fall through to views
        // beneath the fragment.
        view.setClickable(true);
        return view;
    }

    /**
     * Joins city names with "/" in list order. For example, ids [3, 7] become getCityName(3) + "/"
     * + getCityName(7). A null or empty list sets the label to an empty string.
     */
    public final void showCityNames(List<Integer> cityIds) {
        StringBuffer cityName = new StringBuffer();
        if (cityIds != null && cityIds.size() > 0) {
            for (int i = 0; i < cityIds.size(); i++) {
                // The separator is appended after every item except the last, so no trailing slash
                // appears.
                if (i < cityIds.size() - 1) {
                    cityName.append(ClickUtils.getCityName(cityIds.get(i)) + "/");
                } else {
                    cityName.append(ClickUtils.getCityName(cityIds.get(i)));
                }
            }
        }

        cityText.setText(cityName.toString());
    }

    /**
     * Creates a fresh dialog on each call. Its listener stores the picked date in the submit
     * format and shows a separate display format on the label.
     */
    public final void showBirthdayPicker() {
        BirthdayDialog birthdayDialog = new BirthdayDialog(getContext());
        birthdayDialog.setPickListener(new BirthdayDialog.BirthdayPickListener() {
            @Override
            public void onBirthdaySelected(String date) {
                // The dialog returns yyyy-MM-dd; the same input is converted twice, once for
                // submit and once for display.
                birthday = DateUtils.convert(date, "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss");
                birthdayText.setText(DateUtils.convert(date, "yyyy-MM-dd", "yyyy年MM月dd日"));
            }
        });
        birthdayDialog.show();
        // When a birthday was picked earlier, the dialog is preset to it, converted to the
        // yyyy/MM/dd form passed to setDate.
        if (!TextUtils.isEmpty(birthday)) {
            birthdayDialog.setDate(DateUtils.convert(birthday, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd"));
        }
    }

    /**
     * An empty selection is ignored, keeping the previous types and tags. A non-empty selection
     * replaces both the list and every tag view.
     */
    public final void showDatingPicker() {
        DatingDialog datingDialog = new DatingDialog();
        datingDialog.setDatingSelectListener(new DatingDialog.DatingSelectListener() {
            @Override
            public void onDatingSelected(List<Integer> types) {
                if (types.size() > 0) {
                    // Clearing before addAll keeps earlier picks from accumulating across repeated
                    // selections.
                    datingTypes.clear();
                    datingTypes.addAll(types);
                    datingLayout.removeAllViews();

                    for (Integer type : types) {
                        TextView textView = createDatingTag(getContext(), type);
                        datingLayout.addView(textView);
                    }
                }
            }
        });
        datingDialog.show(getParentFragmentManager(), "DatingShowDialog");
    }

    /**
     * Builds a single-line, end-ellipsized tag styled by type. Types pair up on a shared
     * background and colour: 1 with 5, 2 with 6, 3 with 7, and 4 with 8. Any other value gets the
     * default style. Being static, it needs only a Context.
     */
    public static TextView createDatingTag(Context context, int type) {
        int paddingHm = QMUIDisplayHelper.dp2px(context, 10);
        int paddingVt = QMUIDisplayHelper.dp2px(context, 2);
        TextView textView = new TextView(context);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setPadding(paddingHm, paddingVt, paddingHm, paddingVt);
        textView.setTextSize(12);
        textView.setCompoundDrawablePadding(paddingVt);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(ClickUtils.getProgrammeName(type));

        switch (type) {
            case 1:
            case 5:
                textView.setBackgroundResource(2131231531);
                textView.setTextColor(context.getResources().getColor(2131099995));
                break;
            case 2:
            case 6:
                textView.setBackgroundResource(2131231527);
                textView.setTextColor(context.getResources().getColor(2131099991));
                break;
            case 3:
            case 7:
                textView.setBackgroundResource(2131231529);
                textView.setTextColor(context.getResources().getColor(2131099993));
                break;
            case 4:
            case 8:
                textView.setBackgroundResource(2131231532);
                textView.setTextColor(context.getResources().getColor(2131099996));
                break;
            default:
                textView.setBackgroundResource(2131231528);
                textView.setTextColor(context.getResources().getColor(2131099992));
                break;
        }

        return textView;
    }

    /**
     * Applies the same replace-on-non-empty rule as showDatingPicker, here to expectTypes and
     * expectationLayout.
     */
    public final void showExpectationPicker() {
        ExpectationDialog expectationDialog = new ExpectationDialog();
        expectationDialog.setListener(new ExpectationDialog.ExpectationListener() {
            @Override
            public void onConfirm(List<Integer> types) {
                if (types.size() > 0) {
                    expectTypes.clear();
                    expectTypes.addAll(types);
                    expectationLayout.removeAllViews();

                    for (Integer type : types) {
                        TextView textView = createExpectationTag(getContext(), type);
                        expectationLayout.addView(textView);
                    }
                }
            }
        });
        expectationDialog.show(getParentFragmentManager(), "ExpectationDialog");
    }

    /**
     * Uses the same tag shape as createDatingTag, but types 1 to 5 each get their own style and
     * every other value falls to the default branch.
     */
    public static TextView createExpectationTag(Context context, int type) {
        int paddingHm = QMUIDisplayHelper.dp2px(context, 10);
        int paddingVt = QMUIDisplayHelper.dp2px(context, 2);
        TextView textView = new TextView(context);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setPadding(paddingHm, paddingVt, paddingHm, paddingVt);
        textView.setTextSize(12);
        textView.setCompoundDrawablePadding(paddingVt);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(ClickUtils.getExpectName(type));

        switch (type) {
            case 1:
                textView.setBackgroundResource(2131231527);
                textView.setTextColor(context.getResources().getColor(2131099991));
                break;
            case 2:
                textView.setBackgroundResource(2131231531);
                textView.setTextColor(context.getResources().getColor(2131099995));
                break;
            case 3:
                textView.setBackgroundResource(2131231532);
                textView.setTextColor(context.getResources().getColor(2131099996));
                break;
            case 4:
                textView.setBackgroundResource(2131231528);
                textView.setTextColor(context.getResources().getColor(2131099992));
                break;
            case 5:
                textView.setBackgroundResource(2131231529);
                textView.setTextColor(context.getResources().getColor(2131099993));
                break;
            default:
                textView.setBackgroundResource(2131231533);
                textView.setTextColor(context.getResources().getColor(2131099997));
                break;
        }

        return textView;
    }

    /**
     * Binds the layout's views into the fields, wires their clicks to this fragment, and sets the
     * initial head image and agreement text. Must run before any click or result handler, since
     * those handlers update these views.
     */
    public void initViews(View view, final int gender) {
        Toolbar toolbar = view.findViewById(R.id.toolbar_back);
        // Back navigation is delegated to the host, which is cast to PerfectInfoActivity; this
        // requires the fragment to be hosted by that activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PerfectInfoActivity) getActivity()).onBackPressed();
            }
        });

        headImage = view.findViewById(R.id.imageHead);
        nickNameEdit = view.findViewById(R.id.inputNickName);
        cityText = view.findViewById(R.id.textBelongs);
        birthdayText = view.findViewById(R.id.textBirthday);
        occupationText = view.findViewById(R.id.textOccupation);
        datingLayout = view.findViewById(R.id.layoutDatingTag);
        expectationLayout = view.findViewById(R.id.layoutExpectation);
        genderSpecificGroup = view.findViewById(R.id.layoutExclusiveFemale);
        wechatEdit = view.findViewById(R.id.inputWeChat);
        hideWechatSwitch = view.findViewById(R.id.switchShowWeChat);
        heightText = view.findViewById(R.id.textHeight);
        weightText = view.findViewById(R.id.textWeight);
        introEdit = view.findViewById(R.id.inputSelfIntro);
        submitButton = view.findViewById(R.id.buttonSubmit);
        agreementText = view.findViewById(R.id.tvAgreement);

        headImage.setOnClickListener(this);
        cityText.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        occupationText.setOnClickListener(this);
        datingLayout.setOnClickListener(this);
        expectationLayout.setOnClickListener(this);
        heightText.setOnClickListener(this);
        weightText.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Only gender 1 hides the group; every other value, including 2, shows it.
        if (gender == 1) {
            genderSpecificGroup.setVisibility(View.GONE);
        } else {
            genderSpecificGroup.setVisibility(View.VISIBLE);
        }

        // Each toggle sets showWechat to the opposite of the switch's checked state.
        hideWechatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showWechat = false;
                } else {
                    showWechat = true;
                }
            }
        });

        // Preloads the thumbnail already held on the stored user info, if any. This affects only
        // the view: headImgUrl stays unset until a new upload succeeds.
        String thumHeadImg = UserManager.getInstance().getUserInfo().getThumHeadImg();
        if (!TextUtils.isEmpty(thumHeadImg)) {
            Glide.with(this).load(thumHeadImg).placeholder(2131231088).into(headImage);
        }

        // Html.fromHtml renders the coloured, bold agreement wording; tapping the label opens the
        // agreement page in WebActivity.
        agreementText.setText(Html.fromHtml("点击进入表示你已阅读并同意<font color='#5B9CFC'> <b> &#60用户协议&gt </b> </font>"));
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.start(getContext(), "https://www.agreement.example/agreement.html");
            }
        });
    }

    /**
     * Shared by both number dialogs. Each callback stores the raw number and shows it with its
     * unit, so 170 gives 170cm and 55 gives 55KG, while 0 or less shows 不显示.
     */
    public NumberPickerDialog.NumberPickedListener numberPickerListener = new NumberPickerDialog.NumberPickedListener() {
        @Override
        public void onHeightPicked(int number) {
            height = number;
            if (number > 0) {
                heightText.setText(number + "cm");
            } else {
                heightText.setText("不显示");
            }
        }

        @Override
        public void onWeightPicked(int number) {
            weight = number;
            if (number > 0) {
                weightText.setText(number + "KG");
            } else {
                weightText.setText("不显示");
            }
        }
    };

    @Override
    public void onClick(View v) {
        // When isFastClick reports a rapid tap, the tap is ignored, which keeps a quick double tap
        // from opening two pickers or running submitProfile twice.
        if (ClickUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            //头像
            case R.id.imageHead:
                pickHeadImage();
                break;
            //实际居住城市
            case R.id.textBelongs:
                // City and occupation pickers are activities started for a result; their answers
                // are handled in onActivityResult.
                CitySelectActivity.startFromFragment(PerfectInfoFragment.this);
                break;
            //生日
            case R.id.textBirthday:
                showBirthdayPicker();
                break;
            //职业
            case R.id.textOccupation:
                OccupationSelectActivity.start(PerfectInfoFragment.this);
                break;
            //交友节目
            case R.id.layoutDatingTag:
                showDatingPicker();
                break;
            //期望对象
            case R.id.layoutExpectation:
                showExpectationPicker();
                break;
            //身高
            case R.id.textHeight:
                // The boolean argument is true for height and false for weight; both dialogs
                // report through numberPickerListener.
                NumberPickerDialog numberPickerWindow = new NumberPickerDialog(getContext(), true);
                numberPickerWindow.setNumberPickedListener(numberPickerListener);
                numberPickerWindow.show();
                break;
            //体重
            case R.id.textWeight:
                NumberPickerDialog weightPickerWindow = new NumberPickerDialog(getContext(), false);
                weightPickerWindow.setNumberPickedListener(numberPickerListener);
                weightPickerWindow.show();
                break;
            //提交
            case R.id.buttonSubmit:
                submitProfile();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the gallery in single-selection mode with camera, preview, a fixed 1000 by 1000 square
     * crop and compression. The chosen image comes back in onActivityResult under
     * PictureConfig.CHOOSE_REQUEST.
     */
    public void pickHeadImage() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(2131952458)
                .imageEngine(ImageLoader.getInstance())
                .maxSelectNum(2)// 最大选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE PictureConfig.SINGLE
                .isPreviewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .isEnableCrop(true)// 是否裁剪 true or false
                .isCompress(true)// 是否压缩 true or false
                .synOrAsy(true) //同步true或异步false 压缩
                .freeStyleCropEnabled(false) // 裁剪框是否可拖拽 true or false
                .withAspectRatio(1000, 1000)
                .cutOutQuality(100)
                .cropImageWideHigh(1000, 1000)
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 true or false
                .showCropGrid(true)// 是否显示裁剪矩形网格 true or false
                .minimumCompressSize(800)// 最小压缩大小
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled picker leaves every field unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //头像
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Takes the last selected item, so the result list must hold at least one
                    // entry.
                    LocalMedia uploadMedia = selectList.get(selectList.size() - 1);
                    // Path preference: the compressed path, replaced on API 29 and 30 by
                    // getAndroidQToPath(), then the crop path if still empty, then the original
                    // path. For example, on API 28 with compression done, the compressed file is
                    // uploaded.
                    String path = uploadMedia.getCompressPath();
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q ||
                            Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
                        path = uploadMedia.getAndroidQToPath();
                    }
                    if (TextUtils.isEmpty(path)) {
                        path = uploadMedia.getCutPath();
                    }
                    if (TextUtils.isEmpty(path)) {
                        path = uploadMedia.getPath();
                    }

                    PictureSelector.obtainMultipleResult(data).clear();
                    uploadHeadImage(path);
                    break;
                //城市选择
                case 6:
                    // Keys of the returned map are city ids as strings, and empty keys are
                    // skipped. Iteration follows HashMap order, so the label's city order need not
                    // match the order of picking.
                    HashMap<String, String> selectCities = (HashMap<String, String>) data.getSerializableExtra("SELECT_CITY_KEY");
                    if (selectCities != null) {
                        cityIds.clear();
                        // A key that is not a number throws out of the loop: cityIds keeps the ids
                        // parsed so far, and the label is not refreshed.
                        try {
                            for (Map.Entry<String, String> entry : selectCities.entrySet()) {
                                if (!TextUtils.isEmpty(entry.getKey())) {
                                    int key = Integer.valueOf(entry.getKey());
                                    cityIds.add(key);
                                }
                            }

                            showCityNames(cityIds);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                //职业
                case 8:
                    // Stores sub_code as occupationType and shows its name; a null extra leaves
                    // the previous choice in place.
                    SubCategory selectOccu = (SubCategory) data.getSerializableExtra("SELECT_OCCUPATION_KEY");
                    if (selectOccu != null) {
                        occupationType = selectOccu.sub_code;
                        occupationText.setText(ClickUtils.getProfessionName(occupationType));
                    }
                    break;
            }
        }
    }

    /**
     * Returns without doing anything if the file does not exist. The tip dialog is shown from
     * onStart and dismissed in both the success and error callbacks.
     */
    public final void uploadHeadImage(final String filePath) {
        File headImageFile = new File(filePath);
        if (!headImageFile.exists()) return;

        final QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getContext());
        builder.setIconType(1);
        builder.setTipWord("正在上传");
        final QMUITipDialog loadingDialog = builder.create();

        //开始上传
        UploadTask uploadTask = new UploadTask(getContext());
        UploadTask.UploadBuilder uploadBuilder = uploadTask.newBuilder();
        uploadBuilder.setType(UploadType.UP_LOAD_TYPE_IMG);
        uploadBuilder.setBizType(BizType.TYPE_HEAD);
        uploadBuilder.setMediaType(MediaType.parse("image/jpeg;"));
        uploadBuilder.setFile(headImageFile);
        uploadBuilder.setCallback(new UploadCallback() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(String url) {
                loadingDialog.dismiss();
                // headImgUrl takes the server URL for submit, while the preview loads the local
                // file that was uploaded.
                headImgUrl = url;
                Glide.with(PerfectInfoFragment.this).load(filePath).into(headImage);
            }

            @Override
            public void onError(UploadError error, String msg) {
                loadingDialog.dismiss();
                // A failure is reported as a type 53 log entry titled step_three, then a toast
                // shows the server message or a fallback text.
                LogBean reportMessage = new LogBean();
                reportMessage.setType(53);
                reportMessage.setTitle("step_three");
                reportMessage.setP2("upload head img error,at get upload url");
                reportEvent(reportMessage);
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils2.makeText(getContext(), "服务器异常,上传失败", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                } else {
                    ToastUtils2.makeText(getContext(), msg, ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                }
            }
        });
        uploadTask.upload(uploadBuilder);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Reads every field and input into a new bean, then validates before any network call; a
     * failed check returns with the button still enabled.
     */
    public final void submitProfile() {
        DeviceInfo deviceInfo = UserManager.getInstance().getDeviceInfo();
        LocationInfo locationInfo = UserManager.getInstance().getFeatureConfig();
        PerfectInfoBean perfectInfoBean = new PerfectInfoBean();
        perfectInfoBean.setBirthday(birthday);
        perfectInfoBean.setGender(gender);
        perfectInfoBean.setHeadImg(headImgUrl);
        perfectInfoBean.setHeight(height);
        perfectInfoBean.setIntroduction(introEdit.getText().toString());
        perfectInfoBean.setNickName(nickNameEdit.getText().toString());
        perfectInfoBean.setProfessionType(occupationType);
        perfectInfoBean.setWeight(weight);
        perfectInfoBean.getCityIds().addAll(cityIds);
        perfectInfoBean.getExpectTypes().addAll(expectTypes);
        perfectInfoBean.getProgrammeTypes().addAll(datingTypes);
        perfectInfoBean.setLocationInfo(locationInfo);
        perfectInfoBean.setPhoneInfo(deviceInfo);
        perfectInfoBean.setWechatId(wechatEdit.getText().toString());
        perfectInfoBean.setShowWechat(showWechat);

        if (!validateForm(getContext(), perfectInfoBean, gender)) {
            return;
        }

        // The button stays disabled and the loading dialog visible until the response arrives. The
        // observer restores both first, whatever the outcome.
        submitButton.setEnabled(false);
        showLoadingDialog("正在提交");
        LoginRepository.register3(UserManager.getInstance().getLoginToken(), perfectInfoBean).observe(this, new Observer<ResponseWrapper<UserInfo>>() {
            @Override
            public void onChanged(ResponseWrapper<UserInfo> userInfo) {
                submitButton.setEnabled(true);
                hideLoadingDialog();
                // Only code 200 counts as success. The returned UserInfo is copied into the stored
                // user, and its token is saved through saveLoginToken.
                if (userInfo.getCode() == 200) {
                    UserInfo resultItem = userInfo.getData();
                    UserManager.getInstance().getUserInfo().copy(resultItem);
                    UserManager.getInstance().saveLoginToken(resultItem.getAqsToken());

                    //保存云信登录信息
                    if (!TextUtils.isEmpty(resultItem.getNimAccid()) && !TextUtils.isEmpty(resultItem.getNimToken())) {
                        LoginInfo loginInfo = new LoginInfo(resultItem.getNimAccid(), resultItem.getNimToken());
                        AccountManager.getInstance().login(loginInfo, true);
                    }

                    AccountManager.getInstance().setHeadImg(resultItem.getThumHeadImg());
                    AccountManager.getInstance().setNickName(resultItem.getNickName());
                    AccountManager.getInstance().setGender(resultItem.getGender());
                    startMainActivity(getContext());
                } else {
                    // A non-200 response logs its code and message as a type 53 step_three entry
                    // and shows the message or a fallback toast; the user stays on the form and
                    // can submit again.
                    LogBean reportMessage = new LogBean();
                    reportMessage.setType(53);
                    reportMessage.setTitle("step_three");
                    reportMessage.setP1(userInfo.getCode() + "");
                    reportMessage.setP2(userInfo.getMessage());
                    reportEvent(reportMessage);
                    if (TextUtils.isEmpty(userInfo.getMessage())) {
                        ToastUtils2.makeText(getContext(), "提交失败",
                                ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                    } else {
                        ToastUtils2.makeText(getContext(), userInfo.getMessage(),
                                ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                    }
                }
            }
        });
    }

    /**
     * Checks fields in a fixed order and stops at the first gap, showing its toast and returning
     * false; it returns true only when every check passes. For example, with a head image set but
     * an empty nickname, only the nickname toast shows.
     */
    public final boolean validateForm(Context context, PerfectInfoBean source, int gender) {
        if (source.getHeadImg() == null || source.getHeadImg().length() == 0) {
            ToastUtils2.makeText(getContext(), "头像不能为空", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
        } else if (TextUtils.isEmpty(source.getNickName())) {
            ToastUtils2.makeText(getContext(), "昵称不能为空", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
        } else if (source.getCityIds() == null || source.getCityIds().size() == 0) {
            ToastUtils2.makeText(getContext(), "请填写常驻城市",
                    ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
        } else if (source.getBirthday() == null || source.getBirthday().length() == 0) {
            ToastUtils2.makeText(getContext(), "请选择生日", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
        } else if (source.getProfessionType() == 0) {
            ToastUtils2.makeText(getContext(), "请选择职业", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
        } else if (source.getProgrammeTypes() == null || source.getProgrammeTypes().size() == 0) {
            ToastUtils2.makeText(getContext(), "请选择交友节目",
                    ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
        } else if (source.getExpectTypes() == null || source.getExpectTypes().size() == 0) {
            ToastUtils2.makeText(getContext(), "请选择期望对象",
                    ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
        }
        else if (gender == 2 && TextUtils.isEmpty(source.getWechatId())) {
            ToastUtils2.makeText(getContext(), "需填写微信账号,我们会保护你的账号隐私",
                    ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
        }
        else {
            return true;
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Finishing the host after starting MainActivity removes this form from the back stack, so
     * pressing back does not return to it.
     */
    public final void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
        getActivity().finish();
    }

    /**
     * Sends a log entry and observes it with the view lifecycle owner, so the callback is dropped
     * once the view is destroyed. Any response, whatever its code, only writes a local log line.
     */
    public final void reportEvent(LogBean reportMessage) {
        LoginRepository.reportLog(reportMessage).observe(getViewLifecycleOwner(), new Observer<ResponseWrapper<Void>>() {
            @Override
            public void onChanged(ResponseWrapper<Void> userInfo) {
                Logger.log("log report,success");
            }
        });
    }
}
