/*
 * Collects a program's type, date, time slot, intro text and up to a few images or one video,
 * uploads the media and submits the program. submitProgram validates the form and builds
 * publishRequest; publishProgram sends it and stores the returned programDetail. For a non-VIP
 * male or a female without face auth, a prompt leads to promptPayChoice, which fetches pay
 * parameters for presenter; onPayResult then confirms the trade through submitPayResult. Picked
 * media go from onActivityResult through mediaUploader and onMediaSelected to uploader, and
 * onUploadComplete fills uploadedResults for buildProgramImages.
 */
package com.milavia.taohua.main.me.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hwangjr.rxbus.RxBus;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.taohua.R;
import com.milavia.taohua.bean.PayResultRes;
import com.milavia.taohua.widget.LMRecyclerView;

import app.config.UserManager;
import app.adapter.SelectedMediaAdapter;
import app.net.bean.ProgramImageBean;
import app.client.core.bean.RadioProgramParam;
import app.net.bean.RadioPublishInfo;
import app.net.bean.RecordNoParm;
import app.net.bean.SignContractParm;
import app.net.bean.TradeDetail;
import app.net.bean.UserInfo;
import app.net.ResponseWrapper;
import app.upload.model.UploadResult;
import app.support.EventBus;
import app.support.ImagePicker;
import app.common.core.support.media.MediaSelectListener;
import app.common.core.support.media.MediaSelectionHelper;
import app.support.pay.PayHelper;
import app.support.pay.callback.PayCallback;
import app.support.pay.WxPayParams;
import app.ui.activity.BaseActivity;
import app.ui.dialog.ChannelPickerDialog;
import app.ui.dialog.ChoiceDialog;
import app.ui.dialog.CountTipDialog;
import app.ui.dialog.DatePickerDialog;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog.QuantityDialog;
import app.ui.dialog.ReminderCountDialog;
import app.ui.dialog.TimeSlotDialog;
import app.bank.bean.ApiRepository;
import app.util.DateUtils;
import app.util.JsonUtil;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.PictureSelectorUtil;
import app.util.ThreadUtils;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * 节目详情发布画面 (非VIP用户需要缴费)
 */
public class PublishProgramActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PayCallback, ImagePicker.UploadCallback, MediaSelectListener {

    /**
     * The views are looked up in initViews, which onCreate runs before anything else touches them,
     * so every click and result handler can use them without null checks.
     */
    public ImageView backButton;
    public TextView programTypeText;
    public TextView dateText;
    public TextView timeText;
    public LMRecyclerView mediaRecyclerView;
    public EditText contentEdit;
    public Switch remarkSwitch;
    public TextView submitButton;
    public TextView maleOnlyView;
    public TextView femaleOnlyView;

    /**
     * Horizontal strip of picked media in which an empty LocalMedia acts as the add slot;
     * updateGenderViews seeds it, and onActivityResult and onItemClick remove and re-insert it as
     * the strip fills or empties.
     */
    public SelectedMediaAdapter mediaAdapter;

    /**
     * Each request method returns LiveData that is observed with this activity as owner, so a
     * response reaches its observer only while the activity is alive.
     */
    public ApiRepository viewModel;
    public LoadingDialog loadingDialog;
    /**
     * Created with this activity as its upload callback, so finished uploads arrive in
     * onUploadComplete.
     */
    public ImagePicker uploader;

    // 选择图片或视频的帮助类
    public MediaSelectionHelper mediaUploader;

    /**
     * 上传的文件信息
     */
    public List<UploadResult> uploadedResults = new ArrayList<>();

    /**
     * Built with this activity as its PayCallback, so every pay outcome comes back through
     * onPayResult.
     */
    public PayHelper presenter;

    /**
     * 节目类型Id
     */
    public int programmeId;
    /**
     * 时间
     */
    public int programTime;

    /**
     * Replaced by each successful addRadioProgram response; its publishRadioPricing supplies the
     * price, pricing id and trade type, and every pay prompt and pay request returns quietly while
     * it or its pricing is null.
     */
    public RadioPublishInfo programDetail;

    /**
     * Rebuilt by every valid submit; while it is null, publishProgram and both pay requests do
     * nothing. The pay requests serialize it to JSON as the trade's extInfo.
     */
    public RadioProgramParam publishRequest;

    /**
     * Holds only the latest picker batch, replaced on each pick rather than appended to; its first
     * item decides whether an upload is treated as video.
     */
    public List<LocalMedia> selectedMedia =  new ArrayList<>();

    /**
     * 交易记录号
     */
    public String recordNo;

    /**
     * A null context is ignored instead of throwing.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, PublishProgramActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first because updateGenderViews adds to mediaAdapter and sets the
        // visibility of the gender views.
        initViews();
        updateGenderViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_new;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each helper is released and nulled, and both lists are cleared and nulled, so later
        // callbacks see null fields; indexOfUploadedFile and buildProgramImages check for that.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        if (uploader != null) {
            uploader.release();
            uploader = null;
        }
        if (mediaUploader != null) {
            mediaUploader.release();
            mediaUploader = null;
        }
        if (uploadedResults != null) {
            uploadedResults.clear();
            uploadedResults = null;
        }
        if (selectedMedia != null) {
            selectedMedia.clear();
            selectedMedia = null;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        // Events that arrive while the activity is closing start no network request.
        if (isFinishing()) {
            return;
        }
        // Integer events 5 and 15 both resend the stored publishRequest on the main thread with
        // flag false, which skips the VIP and face-auth checks; nothing is sent if no valid submit
        // has built a request yet.
        if (data instanceof Integer) {
            int code = (int) data;
            if (code == 5) {
                ThreadUtils.runOnMain((Runnable) () -> {
                    publishProgram(false);
                });
            } else if (code == 15) {
                ThreadUtils.runOnMain((Runnable) () -> {
                    publishProgram(false);
                });
            }
        }
    }

    private void initViews() {
        presenter = new PayHelper(this, this);
        uploader = new ImagePicker(this, this, this, this);
        mediaUploader = new MediaSelectionHelper(null, this);
        // The ViewModel is scoped to this activity, so every request in the document goes through
        // the same instance.
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);
        loadingDialog = new LoadingDialog(this);

        // 取得控件实例
        backButton = findViewById(R.id.back_icon);
        programTypeText = findViewById(R.id.program_type_text);
        dateText = findViewById(R.id.date_text);
        timeText = findViewById(R.id.time_text);
        mediaRecyclerView = findViewById(R.id.media_recycler_view);
        contentEdit = findViewById(R.id.content_edit);
        remarkSwitch = findViewById(R.id.remark_switch);
        submitButton = findViewById(R.id.submit_button);

        maleOnlyView = findViewById(R.id.male_only_view);
        femaleOnlyView = findViewById(R.id.female_only_view);

        // 控件添加监听器
        backButton.setOnClickListener(this);
        programTypeText.setOnClickListener(this);
        dateText.setOnClickListener(this);
        timeText.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Media are laid out left to right in a single row.
        mediaRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mediaAdapter = new SelectedMediaAdapter(this, this);
        mediaAdapter.setShowHeader(false);
        mediaAdapter.setShowFooter(false);
        mediaAdapter.setDividerColor(2131099839);
        mediaRecyclerView.setAdapter(mediaAdapter);
    }

    public final void updateGenderViews() {
        // Seeds the strip with one empty LocalMedia as the add slot, so the first tap in
        // onItemClick sees a count of 1.
        mediaAdapter.addItem(new LocalMedia());
        mediaAdapter.notifyDataSetChanged();

        UserInfo info = UserManager.getInstance().getUserInfo();
        if (info != null) {
            // 1:男性, 2:女性
            maleOnlyView.setVisibility(info.getGender() == 1 ? View.VISIBLE : View.GONE);
            femaleOnlyView.setVisibility(info.getGender() == 1 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 节目发布
     */
    public final void submitProgram() {
        String programType = programTypeText.getText().toString();
        String date = dateText.getText().toString();
        String time = timeText.getText().toString();
        String content = contentEdit.getText().toString();
        // The image list is built before validation, so it reflects whatever has finished
        // uploading by the time of the tap.
        List<ProgramImageBean> images = buildProgramImages();

        // The switch maps to 1 when on and 0 when off for the request's remarked field.
        int remark = remarkSwitch.isChecked() ? 1 : 0;

        // Fields are checked in order of type, date, time and intro; the first empty one shows its
        // own toast and stops the submit.
        if (TextUtils.isEmpty(programType)) {
            ToastUtil.showToastRes(R.string.toast_input_cat_name);
            return;
        }
        if (TextUtils.isEmpty(date)) {
            ToastUtil.showToastRes(R.string.toast_input_program_date);
            return;
        }
        if (TextUtils.isEmpty(time)) {
            ToastUtil.showToastRes(R.string.toast_input_program_time);
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToastRes(R.string.toast_input_program_intro);
            return;
        }

        // 取得时间段Id
        int currentTimeIdx = programTime - 1;
        // 判断当前时段是否可以选择
        if (!isInTimeScope(currentTimeIdx)) {
            // programTime is the slot number from TimeSlotDialog, and one is subtracted to get the
            // scope index: a slot of 1 becomes index 0, which isInTimeScope refuses for today once
            // the hour is past 6.
            ToastUtil.showToastRes(R.string.toast_input_program_time_refuse);
            return;
        }

        // A new request object replaces any earlier one, so a resubmit after an error sends the
        // current form values.
        publishRequest = new RadioProgramParam();
        publishRequest.content = content;
        publishRequest.date = date;
        publishRequest.programImageAddDtos = images;
        publishRequest.programmeId = programmeId;
        publishRequest.remarked = remark;
        // The slot number itself is sent, not the text shown in timeText.
        publishRequest.time = programTime;
        publishRequest.programImageAddDtos = buildProgramImages();

        // flag true makes the response handler run the gender-based VIP and face-auth checks
        // before treating the publish as done.
        publishProgram(true);
    }

    public final void requestAliPayParams() {
        // The request goes out only with network, a priced programDetail, a built publishRequest
        // and a login token; a missing token opens the logout dialog, and the other missing pieces
        // return silently.
        LogUtils.debug(pageName, "sendAliPayParmRequest()......");

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.toast_network_disable);
            return;
        }
        // 判断必要参数是否存在
        if (programDetail == null) {
            return;
        } else {
            if (programDetail.publishRadioPricing == null) {
                return;
            }
        }
        if (publishRequest == null) {
            return;
        }

        String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            showLogoutDialog();
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }
        TradeDetail body = new TradeDetail();
        // The trade links to the pricing and program id that addRadioProgram returned, and carries
        // the whole publish request as JSON in extInfo.
        body.amountType = 1;
        body.pricingId = programDetail.publishRadioPricing.id;
        body.tradeType = programDetail.publishRadioPricing.tradeType;
        body.detailId = programDetail.id;
        body.extInfo = JsonUtil.toJson(publishRequest);
        viewModel.prepareAliPay(token, body).observe(this, new Observer<ResponseWrapper<SignContractParm>>() {
            @Override
            public void onChanged(ResponseWrapper<SignContractParm> data) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (data.code == 200) {
                    if (data.data != null) {
                        // recordNo is stored before the signContent check, so submitPayResult
                        // later confirms the trade this response created; an empty signContent
                        // stops here without starting a payment.
                        recordNo = data.data.recordNo;

                        if (TextUtils.isEmpty(data.data.signContent)) {
                            return;
                        }
                        // Pay type 1 takes the signed content string, while the other pay path
                        // hands over a WxPayParams object with type 2.
                        presenter.pay(1, data.data.signContent);
                    }
                } else if (data.code == 4000302 || data.code == 4000353) {
                    showLogoutDialog();
                } else {
                    ToastUtil.showToast(data.message);
                }
            }
        });
    }

    public final void submitPayResult() {
        // Confirms the trade by sending the recordNo saved by the last pay-parameter response, so
        // it has to follow one of the two pay requests.
        LogUtils.debug(pageName, "sendSubmitPayDataRequest()......");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.toast_network_disable);
            return;
        }

        String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            showLogoutDialog();
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        RecordNoParm body = new RecordNoParm();
        body.recordNo = recordNo;

        viewModel.fetchPayResult(token, body).observe(this, new Observer<ResponseWrapper<PayResultRes>>() {
            @Override
            public void onChanged(ResponseWrapper<PayResultRes> data) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (data.code == 200) {
                    // On success it posts the same EventBus value 12 and RxBus event as a free
                    // publish in publishProgram, then closes the screen.
                    EventBus.getInstance().post(12);
                    RxBus.get().post("EVENT_RELEASE_NEW_PROGRAM", true);

                    ToastUtil.showToastRes(R.string.toast_publish_program);
                    finish();
                } else if (data.code == 4000302 || data.code == 4000353) {
                    showLogoutDialog();
                } else {
                    ToastUtil.showToast(data.message);
                }
            }
        });
    }

    /**
     * 发送微信支付参数请求
     */
    public final void requestWxPayParams() {
        // Runs the same checks and builds the same trade body as requestAliPayParams; only the
        // endpoint and the pay call differ.
        LogUtils.debug(pageName, "sendWxPayParmRequest()......");

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.toast_network_disable);
            return;
        }

        if (programDetail == null) {
            return;
        } else {
            if (programDetail.publishRadioPricing == null) {
                return;
            }
        }
        if (publishRequest == null) {
            return;
        }

        String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            showLogoutDialog();
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }
        TradeDetail body = new TradeDetail();
        body.amountType = 1;
        body.pricingId = programDetail.publishRadioPricing.id;
        body.tradeType = programDetail.publishRadioPricing.tradeType;
        body.detailId = programDetail.id;
        body.extInfo = JsonUtil.toJson(publishRequest);
        viewModel.prepareWxPay(token, body).observe(this, new Observer<ResponseWrapper<WxPayParams>>() {
            @Override
            public void onChanged(ResponseWrapper<WxPayParams> data) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (data.code == 200) {
                    if (data.data != null) {
                        // The whole response body goes to presenter with pay type 2, and no field
                        // is checked beyond its presence.
                        recordNo = data.data.recordNo;
                        presenter.pay(2, data.data);
                    }
                } else if (data.code == 4000302 || data.code == 4000353) {
                    showLogoutDialog();
                } else {
                    ToastUtil.showToast(data.message);
                }
            }
        });
    }

    // 判断时段是否可以抢
    public boolean isInTimeScope(int previewIdx) {
        // Only today's date is restricted, and an empty date text is treated as today, so any
        // other date accepts every slot.
        boolean result = true;
        String requestDate = dateText.getText().toString();
        boolean isToday = DateUtils.isToday(TextUtils.isEmpty(requestDate) ? DateUtils.getCurrentDate("yyyy-MM-dd") : requestDate);
        LogUtils.debug(pageName, "isCurrentInTimeScope-isToday =" + isToday);
        if (!isToday) {
            //不是今天所有时段都可以抢
            return true;
        }

        // Indexes 0 to 3 close once the current hour passes 6, 12, 14 and 18. At 13:xx, index 1 is
        // refused because 13 > 12, while index 2 is still accepted. Any other index, such as -1
        // when programTime is still 0, keeps the default true.
        int currentHour = DateUtils.getCurrentHour();
        switch (previewIdx) {
            case 0:
                result = currentHour > 6 ? false : true;
                break;
            case 1:
                result = currentHour > 12 ? false : true;
                break;
            case 2:
                result = currentHour > 14 ? false : true;
                break;
            case 3:
                result = currentHour > 18 ? false : true;
                break;
        }
        LogUtils.debug(pageName, "isCurrentInTimeScope-result =" + result);
        return result;
    }

    @Override
    public void onPayResult(PayResultRes resultRes, String reason, boolean success) {
        // A failed payment only shows the reason and leaves the form open; success goes on to
        // confirm the trade with the server.
        if (!success) {
            ToastUtil.showToast(reason);
            return;
        }

        // 提交支付结果
        submitPayResult();
    }

    /**
     * 查找相应文件是否已经上传
     * @param fileName 文件名称
     * @return 上传文件序列
     */
    public final int indexOfUploadedFile(String fileName) {
        // Returns -1 for a null or empty list or an empty name. With duplicate names the loop
        // keeps overwriting, so the last match wins. Names are only present when onUploadComplete
        // copied them from selectedMedia.
        int result = -1;
        if (uploadedResults == null || uploadedResults.size() <= 0) {
            return result;
        }
        for (int idx = 0; idx < uploadedResults.size(); idx++) {
            if (TextUtils.isEmpty(fileName)) {
                continue;
            }
            if (fileName.equals(uploadedResults.get(idx).fileName)) {
                result = idx;
            }
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the gallery request is handled; cancelled picks leave the
        // strip and the selection unchanged.
        if (resultCode == RESULT_OK) {
            // 图片或视频选择
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片、视频、音频选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // The picked batch replaces selectedMedia, so the upload below sends only the new
                // files.
                selectedMedia.clear();
                selectedMedia.addAll(selectList);
                // The last picked item decides the branch: a video clears the strip down to that
                // single item and hides the add button.
                LocalMedia media = selectList.get(selectList.size() - 1);
                if (PictureSelectorUtil.isVideoMedia(media)) {
                    // 视频情况时
                    mediaAdapter.clear();
                    mediaAdapter.addItem(media);
                    mediaAdapter.setShowAddButton(false);
                } else {
                    // 图片情况时
                    mediaAdapter.removeItem(mediaAdapter.getAddPosition());
                    if (selectList.size() == 1 && mediaAdapter.getItemCount() == 2) {
                        mediaAdapter.insertItem(mediaAdapter.getAddPosition(), selectList.get(0));
                    } else {
                        mediaAdapter.addItems(selectList);
                    }
                    // Fewer than three items re-append an empty add slot. A strip of [image, slot]
                    // plus one pick becomes one item after removal, then two after the append, so
                    // a slot is added back to make three.
                    if (mediaAdapter.getItemCount() < 3) {
                        mediaAdapter.addItem(new LocalMedia());
                        mediaAdapter.setShowAddButton(true);
                    } else {
                        mediaAdapter.setShowAddButton(false);
                    }
                }
                mediaAdapter.notifyDataSetChanged();

                // The loading dialog stays up until onMediaSelected reports what mediaUploader
                // produced.
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
                // 开始上传
                if (mediaUploader != null) {
                    // mediaUploader processes the batch and calls onMediaSelected, which starts
                    // the actual upload.
                    mediaUploader.handleMedia(selectedMedia);
                }

                List<LocalMedia> pickerResult = PictureSelector.obtainMultipleResult(data);
                pickerResult.clear();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_icon: {
                // 返回
                finish();
            } break;
            case R.id.program_type_text: {
                // 选择节目类型
                ChannelPickerDialog dialog = new ChannelPickerDialog();
                // The dialog reports both the name shown in the field and the type id sent as
                // programmeId.
                dialog.setListener((cateName, typeId) -> {
                    programTypeText.setText(cateName);
                    programmeId = typeId;
                });
                dialog.show(getSupportFragmentManager(), "SelectProgramDlg");
            } break;
            case R.id.date_text: {
                // 选择日期
                DatePickerDialog dialog = new DatePickerDialog();
                dialog.setListener(new DatePickerDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(String date) {
                        dateText.setText(date);
                    }
                });
                dialog.show(getSupportFragmentManager(), "ProgramDatePickerDlg");
            } break;
            case R.id.time_text: {
                // 选择时间
                TimeSlotDialog dialog = new TimeSlotDialog(this);
                // The slot dialog receives the currently chosen date text, which is empty if no
                // date has been picked yet.
                dialog.setDate(dateText.getText().toString());
                dialog.setListener(new TimeSlotDialog.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(int time, String value) {
                        timeText.setText(value);
                        // The slot number is kept separately from the label because submitProgram
                        // checks it against isInTimeScope and sends it as the request's time.
                        programTime = time;
                    }
                });
                dialog.show();
            } break;
            case R.id.submit_button: {
                // 发布节目
                submitProgram();
            } break;
        }
    }

    /**
     * 发布节目
     */
    public final void publishProgram(boolean flag) {
        // 判断必要参数是否存在
        if (publishRequest == null) {
            // Nothing is sent until submitProgram has built publishRequest; update reaches this
            // method with flag false for a resend.
            return;
        }
        LogUtils.debug(pageName, "sendPublishProgramRequest()......");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.toast_network_disable);
            return;
        }

        String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            showLogoutDialog();
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        // On code 200 programDetail is replaced only when the response has a body, so an earlier
        // detail and its pricing stay in place otherwise.
        viewModel.addRadioProgram(token, publishRequest).observe(this, new Observer<ResponseWrapper<RadioPublishInfo>>() {
            @Override
            public void onChanged(ResponseWrapper<RadioPublishInfo> data) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (data.code == 200) {
                    if (data.data != null) {
                        programDetail = data.data;
                    }
                    // With flag true, a male (gender 1) without VIP or a female (gender 2) without
                    // face auth gets a prompt and the screen stays open for payment. No user info
                    // or any other gender counts as published.
                    if (flag) {
                        // 男性是否为VIP用户的判断
                        UserInfo info = UserManager.getInstance().getUserInfo();
                        if (info != null) {
                            // 1:男性, 2:女性
                            if (info.getGender() == 1) {
                                if (!info.isVip()) {
                                    promptNonVip();
                                    return;
                                }
                            } else if (info.getGender() == 2) {
                                if (!info.isFaceAuth()) {
                                    promptNonFaceAuth();
                                    return;
                                }
                            }
                        }
                    }
                    // Success posts EventBus value 12 and the RxBus release event, shows the
                    // published toast and closes the screen.
                    EventBus.getInstance().post(12);
                    ToastUtil.showToastRes(R.string.toast_publish_program);

                    RxBus.get().post("EVENT_RELEASE_NEW_PROGRAM", true);

                    finish();
                } else if (data.code == 4000302 || data.code == 4000353) {
                    showLogoutDialog();
                } else {
                    ToastUtil.showToast(data.message);
                }
            }
        });
    }

    public final void promptNonFaceAuth() {
        // Needs the pricing from the last publish response because the dialog shows its price.
        if (programDetail == null) {
            return;
        } else {
            if (programDetail.publishRadioPricing == null) {
                return;
            }
        }
        CountTipDialog dialog = new CountTipDialog(false, programDetail.publishRadioPricing.price);
        // Cancelling falls through to the paid path in promptPayChoice, and confirming opens
        // identity verification instead of paying.
        dialog.setListener(new CountTipDialog.CountTipListener() {
            @Override
            public void onCancel() {
                promptPayChoice();
            }

            @Override
            public void onConfirm() {
                RealIdentityNewActivity.start(PublishProgramActivity.this);
            }
        });
        dialog.show(getSupportFragmentManager(), "NonFaceAuthDialog");
    }

    /**
     * 提示非Vip用户购买Vip
     */
    public final void promptNonVip() {
        // Like promptNonFaceAuth it requires a priced programDetail, but confirming opens the
        // member center and cancelling offers payment.
        if (programDetail == null) {
            return;
        } else {
            if (programDetail.publishRadioPricing == null) {
                return;
            }
        }
        ReminderCountDialog dialog = new ReminderCountDialog(false, programDetail.publishRadioPricing.price);
        dialog.setListener(new ReminderCountDialog.ReminderListener() {
            @Override
            public void onCancel() {
                promptPayChoice();
            }

            @Override
            public void onConfirm() {
                MemberCenterActivity.openMemberCenter(PublishProgramActivity.this);
            }
        });
        dialog.show(getSupportFragmentManager(), "NonVipDialog");
    }

    /**
     * 提示用户支付选择页面
     */
    public final void promptPayChoice() {
        // Without a priced programDetail no pay dialog is shown.
        if (programDetail == null) {
            return;
        } else {
            if (programDetail.publishRadioPricing == null) {
                return;
            }
        }
        // 提示用户当前需要收取费用
        QuantityDialog dialog = new QuantityDialog(this);
        // The dialog receives the price and the pay types from getPayTypes, and onSelected gets
        // one of those values back: 1 leads to requestAliPayParams and 2 to requestWxPayParams.
        // Cancelling does nothing and leaves the form open.
        dialog.setData(programDetail.publishRadioPricing.price, getPayTypes());
        dialog.setListener(new QuantityDialog.QuantityCallback() {
            @Override
            public void onSelected(int quantity) {
                // 1:支付宝,2:微信
                if (quantity == 1) {
                    requestAliPayParams();
                } else if (quantity == 2) {
                    requestWxPayParams();
                }
            }

            @Override
            public void onCancel() {
                // Do nothing ...
            }
        });
        dialog.show();
    }

    public final void uploadSelectedMedia() {
        // An empty selection uploads nothing. The first item decides the call: video uses
        // upload(2, 32), images use upload(1, 31), and the whole list goes in one call.
        // onUploadComplete dismisses the loading dialog.
        LogUtils.debug(pageName, "upLoad-selectList.size() = " + selectedMedia.size());
        if (selectedMedia != null && selectedMedia.size() > 0) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
            if (PictureSelectorUtil.isVideoMedia(selectedMedia.get(0))) {
                // 上传视频
                uploader.upload(2, 32, selectedMedia);
            } else {
                // 上传图片
                uploader.upload(1, 31, selectedMedia);
            }
        }
    }

    public final List<Integer> getPayTypes() {
        // Always returns [1, 2] in that order; these are the values QuantityDialog reports to
        // onSelected.
        List<Integer> result = new ArrayList<>();
        // 支付宝
        result.add(1);
        // 微信
        result.add(2);
        return result;
    }

    /**
     * The first selected item, or the first strip item when the selection is empty, decides the
     * type for every uploaded result. For a video, finalUrl is written to both imageUrl and
     * videoUrl. The list is empty when nothing has been uploaded yet.
     */
    public final List<ProgramImageBean> buildProgramImages() {
        List<ProgramImageBean> result = new ArrayList<>();
        // selectedMedia is only null after onDestroy; onMediaSelected never assigns null.
        if (selectedMedia == null) {
            return result;
        }
        if (selectedMedia.size() == 0 && (uploadedResults == null || uploadedResults.size() == 0)) {
            return result;
        }
        boolean isVideo = PictureSelectorUtil.isVideoMedia(selectedMedia.size() > 0 ? selectedMedia.get(0) : mediaAdapter.getItem(0));
        if (uploadedResults != null && uploadedResults.size() > 0) {
            for (UploadResult res : uploadedResults) {
                ProgramImageBean img = new ProgramImageBean();
                // 1:图片,2:视频
                img.imageType = isVideo ? 2 : 1;
                // 图片或视频Url
                img.imageUrl = res.finalUrl;
                if (isVideo) {
                    img.videoUrl = res.finalUrl;
                }
                result.add(img);
            }
        }
        return result;
    }

    @Override
    public void onUploadComplete(List<UploadResult> urls, String reason) {
        // The loading dialog shown by uploadSelectedMedia is dismissed whether the upload
        // succeeded or not.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (urls != null && urls.size() > 0) {
            // 以原文件名作为区分条件
            if (selectedMedia != null && selectedMedia.size() > 0 && urls.size() == selectedMedia.size()) {
                for (int idx = 0; idx < urls.size(); idx++) {
                    urls.get(idx).fileName = selectedMedia.get(idx).getFileName();
                }
            }
            // Results accumulate across picks instead of replacing earlier ones, so each batch
            // adds to what buildProgramImages sends.
            uploadedResults.addAll(urls);
        } else {
            ToastUtil.showToast(reason);
        }
    }

    public void selectMediaSource(int count, boolean imageOnly) {
        // The old selection is cleared before the gallery opens; the new batch then arrives in
        // onActivityResult.
        if (this.selectedMedia != null && this.selectedMedia.size() > 0) {
            this.selectedMedia.clear();
        }
        // count is passed on as the pick limit, and imageOnly is inverted before it reaches the
        // gallery helper.
        PictureSelectorUtil.openGalleryFromActivity(this, !imageOnly, false, count);
    }

    @Override
    public void onMediaSelected(List<LocalMedia> urls, String message) {
        // 取消当前loading
        if (loadingDialog != null) {
            // This dismisses the loading dialog that onActivityResult showed before handing the
            // batch to mediaUploader.
            loadingDialog.dismiss();
        }
        if (urls == null) {
            ToastUtil.showToastRes(R.string.toast_no_file_upload);
            return;
        }
        if (urls.size() == 0) {
            ToastUtil.showToastRes(R.string.toast_no_file_upload);
            return;
        }
        // The processed list replaces selectedMedia so that uploadSelectedMedia and
        // onUploadComplete both work on the files that were actually handled.
        selectedMedia = urls;
        uploadSelectedMedia();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter reports id 0 for a tap on a media cell and id 1 for a delete.
        switch ((int) id) {
            case 0: {
                // 图片部分
                int mediaCount = mediaAdapter.getItemCount();
                boolean showAddItem = true;
                boolean showReplaceItem = false;
                boolean isVideo = PictureSelectorUtil.isVideoMedia(mediaAdapter.getItem(0));

                if (mediaCount == 1) {
                    showReplaceItem = !isVideo;
                    showAddItem = !isVideo;
                } else if (mediaCount == 2) {
                    showAddItem = !isVideo;
                } else if (mediaCount != 3) {
                    showAddItem = false;
                }
                // The choice dialog opens only when the tapped cell is the add slot and at least
                // one option is enabled.
                if (position == mediaAdapter.getAddPosition()) {
                    if (showAddItem || showReplaceItem) {
                        // 图片选择
                        ChoiceDialog infoDlg = new ChoiceDialog(this);
                        infoDlg.setFirstEnabled(showAddItem);
                        infoDlg.setSecondEnabled(showReplaceItem);
                        infoDlg.setListener(new ChoiceDialog.OnOptionSelectedListener() {
                            @Override
                            public void onOptionSelected(int option) {
                                if (option == 1) {
                                    // 添加图片
                                    selectMediaSource(4 - mediaCount, true);
                                } else if (option == 2) {
                                    // 上传视频
                                    selectMediaSource(1, false);
                                }
                            }
                        });
                        infoDlg.show();
                    }
                }
            } break;
            case 1: {
                // 删除选中的文件
                LogUtils.debug(pageName, "selectAlbumVideo-position = " + position);
                // 查找是否已经上传过
                if (uploadedResults != null && uploadedResults.size() > 0) {
                    // The uploaded result matched by file name is dropped, so buildProgramImages
                    // no longer sends the deleted file.
                    int fileIndex = indexOfUploadedFile(mediaAdapter.getItem(position).getFileName());
                    if (fileIndex >= 0) {
                        uploadedResults.remove(fileIndex);
                    }
                }
                mediaAdapter.removeItem(position);
                // If the strip had no add slot because it was full or held a video, a new empty
                // slot is inserted where the item was removed, and the add position is moved
                // there.
                if (!mediaAdapter.hasAddButton()) {
                    mediaAdapter.setAddPosition(position);
                    mediaAdapter.insertItem(position, new LocalMedia());
                    mediaAdapter.setShowAddButton(true);
                }
                mediaAdapter.notifyDataSetChanged();
                LogUtils.debug(pageName, "selectAlbumVideo-uploadResList.size() = " + uploadedResults.size());
            } break;
        }
    }
}
