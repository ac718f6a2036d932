/*
 * Lets the user compose and publish a dynamic post: text capped at maxContentLength characters,
 * plus either up to three pictures or one video picked from the gallery. Picked media passes
 * through onActivityResult into the adapter and to MediaSelectionHelper, which hands the result
 * back in onMediaSelected; that triggers uploadMedia, and onUploadComplete stores the results in
 * uploadedImages. Submitting builds a DynamicPublishRequest from the text, the remark switch and
 * uploadedImages, and sends it through ApiRepository. After a successful publish, the user's
 * gender and VIP or face-auth state can open a dialog instead of finishing; cancelling that dialog
 * leads to PayDialog, which pays in gold and sends the serialized request with the payment. The
 * wallet balance fetched in onCreate and the publish response kept in publishInfo are shared by
 * these dialogs.
 */
package com.milavia.taohua.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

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

import app.adapter.SelectedMediaAdapter;
import app.config.UserManager;
import app.net.bean.DynamicPublishRequest;
import app.net.bean.ExtResult;
import app.net.bean.ProgramImageBean;
import app.net.bean.RadioPublishInfo;
import app.net.bean.RecordNoParm;
import app.net.bean.ResultFlag;
import app.net.bean.TradeDetail;
import app.net.bean.UserInfo;
import app.net.bean.WithdrawalInfo;
import app.net.ResponseWrapper;
import app.upload.model.UploadResult;
import app.support.EventBus;
import app.support.ImagePicker;
import app.common.core.support.media.MediaSelectListener;
import app.common.core.support.media.MediaSelectionHelper;
import app.support.pay.PayHelper;
import app.support.pay.callback.PayCallback;
import app.ui.activity.BaseActivity;
import app.ui.dialog.ChoiceDialog;
import app.ui.dialog.CountTipDialog;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog.PayDialog;
import app.ui.dialog.ReminderCountDialog;
import app.bank.bean.ApiRepository;
import app.util.ClickUtils;
import app.util.JsonUtil;
import app.util.KeyboardUtil;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.PictureSelectorUtil;
import app.util.ThreadUtils;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * The activity passes itself as the listener to PayHelper, ImagePicker, MediaSelectionHelper and
 * the adapter, so payment results, upload results, processed media and item clicks all come back
 * through the interface methods below.
 */
public class PublishDynamicActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PayCallback, ImagePicker.UploadCallback, MediaSelectListener {
    public TextView submitButton;
    public TextView maleTipView;
    public TextView femaleTipView;
    public TextView wordCountView;
    public LMRecyclerView mediaRecyclerView;
    public EditText contentEditText;
    public Switch remarkSwitch;
    public Switch visibilitySwitch;
    /**
     * Obtained through ViewModelProvider, so it survives configuration changes; each request
     * returns LiveData observed with this activity as owner, so responses stop arriving once the
     * activity is destroyed.
     */
    public ApiRepository viewModel;
    public LoadingDialog loadingDialog;
    public SelectedMediaAdapter mediaAdapter;
    /**
     * Sent as RecordNoParm.recordNo by submitPayData.
     */
    public String recordNo;
    public PayHelper paymentPresenter;
    /**
     * Data from the last successful publish response; the pricing dialogs and sendPayRequest read
     * its publishRadioPricing and id, and do nothing while it or its pricing is null.
     */
    public RadioPublishInfo publishInfo;
    public ImagePicker mediaUploader;   //文件上传
    public MediaSelectionHelper mediaSelectionHelper;
    /**
     * Built by submitDynamic; sendPublishRequest returns at once while it is null, so the resend
     * triggered by update() only works after a submit.
     */
    public DynamicPublishRequest publishRequest;
    /**
     * availableAmount from the wallet request in loadWalletBalance, shown by PayDialog next to the
     * price; it stays 0.0 until that request succeeds.
     */
    public double albumGoldPrice;
    public ImageView backButton;
    /**
     * Appended by onUploadComplete, with each entry tagged with its local file name so that
     * onItemClick can find and remove it; cleared and set to null in onDestroy.
     */
    public List<UploadResult> uploadedImages = new ArrayList<>();  //已经上传的图片列表
    public List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Used both for the "n/150" counter text and for the trimming check in the TextWatcher.
     */
    public int maxContentLength = 150; //发布的动态最大字数限制

    /**
     * Does nothing for a null activity, so callers need no check of their own.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }

        activity.startActivity(new Intent(activity, PublishDynamicActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_dynamic;
    }

    /**
     * Reacts only to Integer arguments 5 and 15, by resending the stored request with checkVIP
     * false, so the gender, VIP and face-auth checks are skipped; the resend is posted to the main
     * thread because the request shows dialogs and observes LiveData.
     */
    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);

        // Skips the resend while the activity is closing, since the observer and loading dialog
        // need a live activity.
        if (isFinishing()) {
            return;
        }

        if (arg instanceof Integer) {
            int updateWhat = (Integer) arg;

            if (updateWhat == 5) {
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        sendPublishRequest(false);
                    }
                });
            } else if (updateWhat == 15) {
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        sendPublishRequest(false);
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

        initMediaAdapter();

        loadWalletBalance();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (paymentPresenter != null) {
            paymentPresenter.release();
            paymentPresenter = null;
        }

        if (mediaUploader != null) {
            mediaUploader.release();
            mediaUploader = null;
        }

        if (mediaSelectionHelper != null) {
            mediaSelectionHelper.release();
            mediaSelectionHelper = null;
        }

        if (uploadedImages != null) {
            uploadedImages.clear();
            uploadedImages = null;
        }

        if (selectedMedia != null) {
            selectedMedia.clear();
            selectedMedia = null;
        }
    }

    /**
     * The helpers and the view model are created before any view lookup, so every field is set
     * before the listeners attached here can fire.
     */
    private void initViews() {
        paymentPresenter = new PayHelper(this, this);
        // The activity is passed for every argument; as an ImagePicker.UploadCallback it receives
        // the upload results in onUploadComplete.
        mediaUploader = new ImagePicker(this, this, this, this);
        // Processed selections are reported to this activity through onMediaSelected.
        mediaSelectionHelper = new MediaSelectionHelper(null, this);
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);
        loadingDialog = new LoadingDialog(this);

        backButton = findViewById(R.id.top_bar_back_btn);
        mediaRecyclerView = findViewById(R.id.media_list);
        contentEditText = findViewById(R.id.edit_content);
        remarkSwitch = findViewById(R.id.remark_switch);
        visibilitySwitch = findViewById(R.id.visibility_switch);
        submitButton = findViewById(R.id.submit_button);
        maleTipView = findViewById(R.id.male_tip_view);
        femaleTipView = findViewById(R.id.female_tip_view);
        wordCountView = findViewById(R.id.count);

        backButton.setOnClickListener(this);

        submitButton.setOnClickListener(this);

      /*
            TextWatcher, whenever the text changes, updates the content length, displays the corresponding length
       */
        contentEditText.addTextChangedListener(new TextWatcher() {
            // Holds the whole text as of the latest onTextChanged, which afterTextChanged compares
            // with the limit.
            private CharSequence lastText;
            private int selectionStart, selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The count is in Java chars, so typing "hello" shows "5/150".
                String newContent = contentEditText.getText().toString();
                int length = newContent.length();
                wordCountView.setText(length + "/" + maxContentLength);

                //保存光标位置
                selectionStart = contentEditText.getSelectionStart();
                // The selection is read after the edit, so selectionStart - 1 points at the
                // character just typed when the cursor sits right after it.
                selectionEnd = contentEditText.getSelectionEnd();
                //如果输入的字数大于最大值，
                if (lastText.length() > maxContentLength) {
                    //删除多余输入的字
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    // setText makes the watcher run again on the trimmed text, which updates the
                    // counter a second time.
                    contentEditText.setText(s);
                    contentEditText.setSelection(tempSelection);
                }

            }
        });

        // Thumbnails are laid out in a single horizontal row.
        mediaRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // The adapter reports clicks to onItemClick, which reads the long id as the item kind: 0
        // for the add slot and 1 for a media item.
        mediaAdapter = new SelectedMediaAdapter(this, this);
        mediaAdapter.setShowHeader(false);
        mediaAdapter.setShowFooter(false);
        mediaAdapter.setItemLayout(R.layout.item_selected_dynamic_media);
        mediaRecyclerView.setAdapter(mediaAdapter);
    }

    public final void initMediaAdapter() {
        // An empty LocalMedia acts as the "+" add slot; onItemClick and onActivityResult count it
        // in getItemCount.
        mediaAdapter.addItem(new LocalMedia());
        mediaAdapter.setShowAddButton(true);
        mediaAdapter.notifyDataSetChanged();

        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            // A gender value of 1 shows maleTipView and hides femaleTipView; any other value shows
            // femaleTipView; with no user info both keep their layout visibility.
            maleTipView.setVisibility(userInfo.getGender() == 1 ? View.VISIBLE : View.GONE);
            femaleTipView.setVisibility(userInfo.getGender() == 1 ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * Images are optional, but empty text stops with a warning toast before any request is built.
     */
    public final void submitDynamic() {
        String content = contentEditText.getText().toString();
        List<ProgramImageBean> images = buildPublishImages();
        // The switch is sent as the integer 1 when checked and 0 otherwise.
        int remark = remarkSwitch.isChecked() ? 1 : 0;

        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToastRes(R.string.reminderContentWarn);
            return;
        }

        publishRequest = new DynamicPublishRequest();
        publishRequest.content = content;
        publishRequest.dynamicImageAddDtos = images;
        publishRequest.remarked = remark;
        publishRequest.dynamicImageAddDtos = buildPublishImages();

        // Only this call passes checkVIP true, so the gender-based dialogs can appear only after a
        // submit by the user.
        sendPublishRequest(true);
    }

    /**
     * Builds the image list from uploadedImages, but returns an empty list when nothing is
     * selected, even if earlier uploads exist.
     */
    public final List<ProgramImageBean> buildPublishImages() {
        List<ProgramImageBean> images = new ArrayList<>();

        if (selectedMedia == null) {
            return images;
        } else if (selectedMedia.size() == 0) {
            return images;
        }

        // The whole batch is typed by the first selected item, since pictures and videos are never
        // mixed.
        boolean isVideo = PictureSelectorUtil.isVideoMedia(selectedMedia.get(0));
        if (uploadedImages != null && uploadedImages.size() > 0) {
            for (UploadResult uploadResult : uploadedImages) {
                ProgramImageBean image = new ProgramImageBean();
                // Videos get type 2 and also carry the uploaded URL as videoUrl; pictures get type
                // 1. For example, two uploaded pictures give two beans with type 1 and no
                // videoUrl.
                image.imageType = isVideo ? 2 : 1;
                image.imageUrl = uploadResult.finalUrl;
                image.fire = uploadResult.fire;
                if (isVideo) {
                    image.videoUrl = image.imageUrl;
                }

                images.add(image);
            }
        }

        return images;
    }

    /**
     * The network is checked before the token, and a missing token opens the logout dialog rather
     * than sending the request.
     */
    public final void sendPublishRequest(final boolean checkVIP) {
        if (publishRequest == null) {
            return;
        }
        
        LogUtils.debug(pageName, "sendPublishDynamicRequest()......parm = " + JsonUtil.toJson(publishRequest));
        if (!NetworkUtils.isNetworkAvailable(PublishDynamicActivity.this)) {
            ToastUtil.showToastRes(R.string.reminderNetworkError);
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

        // The loading dialog shown above is dismissed first thing in the callback, whatever the
        // response code.
        viewModel.addRadioDynamic(token, publishRequest).observe(this, new Observer<ResponseWrapper<RadioPublishInfo>>() {
            @Override
            public void onChanged(ResponseWrapper<RadioPublishInfo> responseWrapper) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // publishInfo is replaced only when the response carries data, so an empty
                // successful response keeps the earlier value.
                if (responseWrapper.code == 200) {
                    if (responseWrapper.data != null) {
                        publishInfo = responseWrapper.data;
                    }

                    // Gender 1 without VIP gets the VIP dialog, and gender 2 without face auth
                    // gets the face-auth dialog; in both cases the screen stays open. Any other
                    // gender, or no user info, goes straight to the success path.
                    if (checkVIP) {
                        UserInfo userInfo = UserManager.getInstance().getUserInfo();
                        if (userInfo != null) {
                            if (userInfo.getGender() == 1) {
                                if (!userInfo.isVip()) {
                                    showNonVipDialog();

                                    return;
                                }
                            } else if (userInfo.getGender() == 2) {
                                if (!userInfo.isFaceAuth()) {
                                    showNonFaceAuthDialog();

                                    return;
                                }
                            }
                        }
                    }

                    // Success is announced on both event buses, the in-app EventBus with 11 and
                    // RxBus with the tag EVENT_RELEASE_NEW_DYNAMIC, before the screen closes.
                    EventBus.getInstance().post(11);
                    ToastUtil.showToastRes(R.string.publishDynamicSuccessfully);
                    RxBus.get().post("EVENT_RELEASE_NEW_DYNAMIC", true);
                    finish();
                } else if (responseWrapper.code == 4000302 || responseWrapper.code == 4000353) {
                    showLogoutDialog();
                } else {
                    Toast.makeText(PublishDynamicActivity.this, responseWrapper.message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }



    /**
     * Needs the pricing from the last publish response and shows nothing without it. Cancel leads
     * to the gold payment dialog, and confirm opens the member center.
     */
    public final void showNonVipDialog() {
        if (publishInfo == null) {
            return;
        }

        if (publishInfo.publishRadioPricing == null) {
            return;
        }

        ReminderCountDialog dialog = new ReminderCountDialog(true, publishInfo.publishRadioPricing.gold);
        dialog.setListener(new ReminderCountDialog.ReminderListener() {
            @Override
            public void onCancel() {
                showPayDialog();
            }

            @Override
            public void onConfirm() {
                MemberCenterActivity.openMemberCenter(PublishDynamicActivity.this);
            }
        });

        dialog.show(getSupportFragmentManager(), "NonVipDialog");
    }

    /**
     * Same pricing precondition as showNonVipDialog; cancel leads to the payment dialog, and
     * confirm opens RealIdentityNewActivity.
     */
    public final void showNonFaceAuthDialog() {
        if (publishInfo == null) {
            return;
        }

        if (publishInfo.publishRadioPricing == null) {
            return;
        }

        CountTipDialog dialog = new CountTipDialog(true, publishInfo.publishRadioPricing.gold);
        dialog.setListener(new CountTipDialog.CountTipListener() {
            @Override
            public void onCancel() {
                showPayDialog();
            }

            @Override
            public void onConfirm() {
                RealIdentityNewActivity.start(PublishDynamicActivity.this);
            }
        });

        dialog.show(getSupportFragmentManager(), "NonFaceAuthDialog");
    }

    /**
     * PayDialog receives the price in gold, the wallet balance from loadWalletBalance and the
     * trade type taken from the same pricing.
     */
    public final void showPayDialog() {
        if (publishInfo == null) {
            return;
        }

        if (publishInfo.publishRadioPricing == null) {
            return;
        }

        PayDialog dialog = new PayDialog(PublishDynamicActivity.this);
        dialog.setPricing(publishInfo.publishRadioPricing.gold, albumGoldPrice, publishInfo.publishRadioPricing.tradeType);
        dialog.setListener(new PayDialog.PayDialogListener() {
            @Override
            public void onPayTypeSelected(int payType) {

                // Repeated taps within the ClickUtils window are dropped, so a double tap cannot
                // send two payments.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                sendPayRequest(publishInfo, UserManager.getInstance().getUserInfo().getAllAlbumGold(), dialog);
            }
        });

        dialog.show();
    }

    /**
     * Builds a gold payment tied to the publish result: the price, pricing id and trade type come
     * from publishRadioPricing, and detailId is the id returned by the publish call.
     */
    public final void sendPayRequest(RadioPublishInfo payPublishInfo, double sourceGold, PayDialog payDialog) {
        String token = UserManager.getInstance().getLoginToken();

        TradeDetail tradeDetail = new TradeDetail();
        tradeDetail.amountType = 2;
        tradeDetail.amount = payPublishInfo.publishRadioPricing.gold;
        tradeDetail.pricingId = payPublishInfo.publishRadioPricing.id;
        tradeDetail.tradeType = payPublishInfo.publishRadioPricing.tradeType;
        tradeDetail.detailId = payPublishInfo.id;
        // The current publish request travels with the payment as JSON in extInfo.
        tradeDetail.extInfo = JsonUtil.toJson(publishRequest);


        if (loadingDialog != null) {
            loadingDialog.show();
        }

        viewModel.payGold(token, tradeDetail).observe(this, new Observer<ResponseWrapper<ExtResult>>() {
            @Override
            public void onChanged(ResponseWrapper<ExtResult> responseWrapper) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                // Only on success is the pay dialog dismissed and the screen finished.
                if (responseWrapper.code == 200) {
                    payDialog.dismiss();

                    EventBus.getInstance().post(11);
                    RxBus.get().post("EVENT_RELEASE_NEW_DYNAMIC", true);
                    ToastUtil.showToastRes(R.string.publishDynamicSuccessfully);
                    finish();
                } else {
                    // On failure the dialog stays open, so the user can pick a payment type again.
                    ToastUtil.showToast(responseWrapper.message);
                }
            }
        });
    }

    /**
     * Back hides the soft keyboard before finishing; submit starts the validation and publish
     * flow.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back_btn:
                KeyboardUtil.hideKeyboard(this);
                finish();

                break;
            case R.id.submit_button:
                submitDynamic();

                break;
            default:
                break;
        }
    }

    /**
     * At most three pictures or one video may be selected, and the two are never mixed; the long
     * id decides between opening the picker and deleting a thumbnail.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {

        int mediaType = (int) l;
        if (mediaType == 0) {

            //=======图片或视频选择：图片最多三张，视频最多一张，不可以混在一起

            boolean canChooseImages = true;    //能否添加图片
            boolean canChooseVideos = false;    //能否添加视频

            // The count includes the "+" slot while it is shown, so 1 means nothing is selected
            // and 2 means one picture plus the slot.
            int selectedItemCount = mediaAdapter.getItemCount();    //包含加号+按钮
            // With a count of 1, item 0 is the empty placeholder, so both pictures and video stay
            // allowed; a video occupies item 0 once chosen.
            boolean selectedVideo = PictureSelectorUtil.isVideoMedia(mediaAdapter.getItem(0));

            // Counts: 1 allows both kinds unless item 0 is a video, 2 allows only pictures unless
            // item 0 is a video, 3 leaves pictures allowed, and any other count allows neither.
            if (selectedItemCount == 1) {
                canChooseVideos = (!selectedVideo);
                canChooseImages = (!selectedVideo);
            } else if (selectedItemCount == 2) {
                canChooseImages = (!selectedVideo);
            } else if (selectedItemCount != 3) {
                canChooseImages = false;
            }

            // Only a click on the add slot opens the chooser, and nothing opens when neither kind
            // is allowed.
            if (index == mediaAdapter.getAddPosition()) {
                if (!canChooseImages && !canChooseVideos) {
                    return;
                }

                // Each option is enabled according to the flags computed above.
                final ChoiceDialog dialog = new ChoiceDialog(PublishDynamicActivity.this);
                dialog.setFirstEnabled(canChooseImages);
                dialog.setSecondEnabled(canChooseVideos);
                dialog.setListener(new ChoiceDialog.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(int optionId) {

                        if (optionId == 1) {
                            // 4 minus the count, slot included, gives the remaining room: count 1
                            // allows up to 3 pictures, count 2 up to 2, and count 3 up to 1.
                            chooseMedia(4 - selectedItemCount, true);
                        } else if (optionId == 2) {
                            // A video is always limited to a single file.
                            chooseMedia(1, false);
                        }
                    }
                });
                dialog.show();

            }
        } else if (mediaType == 1) {
            // The uploaded entry is found by the file name copied in onUploadComplete. Removing it
            // keeps the deleted picture out of buildPublishImages.
            if (uploadedImages != null && uploadedImages.size() > 0) {
                int imageIndex = indexOfFileName(mediaAdapter.getItem(index).getFileName());
                if (imageIndex >= 0) {
                    uploadedImages.remove(imageIndex);
                }
            }

            // If the slot was hidden (three pictures or a video), a new one is inserted where the
            // deleted item was; for example, deleting index 1 of three pictures puts the slot at
            // index 1.
            mediaAdapter.removeItem(index);
            if (!mediaAdapter.hasAddButton()) {
                mediaAdapter.setAddPosition(index);

                mediaAdapter.insertItem(index, new LocalMedia());
                mediaAdapter.setShowAddButton(true);
            }

            mediaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the index of the last entry whose fileName matches, or -1 when the list is null or
     * empty or the name is empty.
     */
    public final int indexOfFileName(String fileName) {
        int index = -1;
        if (uploadedImages == null) {

        } else if (uploadedImages.size() <= 0) {

        } else {
            for (int i = 0; i < uploadedImages.size(); i++) {
                // An empty name never matches, even if an entry also has an empty fileName.
                if (TextUtils.isEmpty(fileName)) {
                    continue;
                }

                if (fileName.equals(uploadedImages.get(i).fileName)) {
                    index = i;
                }
            }
        }

        return index;
    }

    /**
     * Requires the network and a logged-in user; without them albumGoldPrice keeps its current
     * value.
     */
    public final void loadWalletBalance() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.reminderNetworkError);
            return;
        }

        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {

            return;
        }
        String token = UserManager.getInstance().getLoginToken();
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        ResultFlag resultFlag = new ResultFlag();
        // The path is formatted with 2, giving "aqs/uapi/wallet/2".
        String urlPath = String.format("aqs/uapi/wallet/%s", 2);
        viewModel.fetchByUrl(urlPath, token, resultFlag).observe(this, new Observer<ResponseWrapper<WithdrawalInfo>>() {
            @Override
            public void onChanged(ResponseWrapper<WithdrawalInfo> responseWrapper) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                if (responseWrapper.code == 200) {
                    // Only availableAmount is kept; it becomes the balance shown in PayDialog.
                    albumGoldPrice = responseWrapper.data.availableAmount;

                } else {
                    Toast.makeText(PublishDynamicActivity.this, responseWrapper.message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Any earlier selection is dropped, and the gallery is opened for videos when chooseImages is
     * false, limited to maxSelectNum items.
     */
    public void chooseMedia(final int maxSelectNum, final boolean chooseImages) {
        if (selectedMedia != null) {
            if (selectedMedia.size() > 0) {
                selectedMedia.clear();
            }
        }

        boolean chooseVideo = !chooseImages;
        PictureSelectorUtil.openGalleryFromActivity(this, chooseVideo, false, maxSelectNum);
    }

    /**
     * A failed payment shows the reason; a successful one asks the server for the result of
     * recordNo.
     */
    @Override
    public void onPayResult(PayResultRes result, String reason, boolean isSucceed) {

        if (!isSucceed) {
            Toast.makeText(PublishDynamicActivity.this, reason, Toast.LENGTH_SHORT).show();
        } else {
            submitPayData();
        }
    }


    /**
     * Follows the same network, token and response-code handling as sendPublishRequest, and
     * finishes with the same success broadcast.
     */
    public final void submitPayData() {
        LogUtils.debug(pageName, "sendSubmitPayDataRequest()......");
        if (!NetworkUtils.isNetworkAvailable(PublishDynamicActivity.this)) {
            ToastUtil.showToastRes(R.string.reminderNetworkError);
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
        RecordNoParm recordNoParm = new RecordNoParm();
        recordNoParm.recordNo = recordNo;
        viewModel.fetchPayResult(token, recordNoParm).observe(this, new Observer<ResponseWrapper<PayResultRes>>() {
            @Override
            public void onChanged(ResponseWrapper<PayResultRes> responseWrapper) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                if (responseWrapper.code == 200) {

                    EventBus.getInstance().post(11);
                    RxBus.get().post("EVENT_RELEASE_NEW_DYNAMIC", true);
                    ToastUtil.showToastRes(R.string.publishDynamicSuccessfully);
                    finish();

                } else if (responseWrapper.code == 4000302 || responseWrapper.code == 4000353) {
                    showLogoutDialog();
                } else {
                    ToastUtil.showToast(responseWrapper.message);
                }
            }
        });


    }

    /**
     * Also closes the loading dialog shown by uploadMedia; a null or empty result list leaves
     * uploadedImages unchanged.
     */
    @Override
    public void onUploadComplete(List<UploadResult> uploadResultList, String reason) {

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (uploadResultList == null) {

        } else if (uploadResultList.size() <= 0) {

        } else {
            // Names are copied by position only when the counts match; for example, 3 selected and
            // 3 results pair items 0 to 0, 1 to 1 and 2 to 2. On a mismatch the results are kept
            // without names, so indexOfFileName cannot find them later.
            if (selectedMedia != null && selectedMedia.size() > 0 && uploadResultList.size() == selectedMedia.size()) {
                for (int i = 0; i < uploadResultList.size(); i++) {
                    uploadResultList.get(i).fileName = selectedMedia.get(i).getFileName();
                }
            }

            // Results are appended rather than replacing the list, so earlier batches stay in the
            // publish request.
            uploadedImages.addAll(uploadResultList);
        }

    }

    /**
     * Uploads the whole current selection at once, choosing the upload arguments by whether the
     * first item is a video.
     */
    public final void uploadMedia() {
        LogUtils.debug(pageName, "upLoad-selectList.size() = " + selectedMedia.size());
        if (selectedMedia == null) {

        } else if (selectedMedia.size() <= 0) {

        } else {

            if (loadingDialog != null) {
                loadingDialog.show();
            }

            boolean isVideo = PictureSelectorUtil.isVideoMedia(selectedMedia.get(0));
            if (isVideo) {
                // Videos are uploaded with 2 and 32, pictures with 1 and 31.
                mediaUploader.upload(2, 32, selectedMedia);
            } else {
                mediaUploader.upload(1, 31, selectedMedia);
            }

        }
    }

    /**
     * Request code 8 carries a LocalMedia list that fills the adapter; CHOOSE_REQUEST carries the
     * gallery picks, which go on to AlbumPreviewActivity. Other results and cancelled results are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 8) {
                try {
                    // The list comes under the "ALBUM_DATA_KEY" extra; failures in this branch,
                    // such as missing data, are caught and only printed.
                    List<LocalMedia> resultList = (List<LocalMedia>) data.getSerializableExtra("ALBUM_DATA_KEY");
                    selectedMedia.clear();
                    selectedMedia.addAll(resultList);

                    int resultCount = resultList.size();
                    // The last returned item decides between the video and picture layouts.
                    LocalMedia lastLocalMeida = selectedMedia.get(resultCount - 1);
                    boolean isVideo = PictureSelectorUtil.isVideoMedia(lastLocalMeida);
                    // A video replaces all thumbnails and hides the add slot, since a video cannot
                    // be combined with anything else.
                    if (isVideo) {
                        mediaAdapter.clear();
                        mediaAdapter.addItem(lastLocalMeida);
                        mediaAdapter.setShowAddButton(false);
                    } else {
                        // The add slot is removed before the new pictures are placed, then added
                        // back at the end if room remains.
                        mediaAdapter.removeItem(mediaAdapter.getAddPosition());
                        // Keeps a gap left by a deletion: for [A, +, B], removing the slot leaves
                        // [A, B], and one new picture is inserted at the old slot position, giving
                        // [A, new, B].
                        if (resultList.size() == 1 && mediaAdapter.getItemCount() == 2) {
                            mediaAdapter.insertItem(mediaAdapter.getAddPosition(), resultList.get(0));
                        } else {
                            mediaAdapter.addItems(resultList);
                        }

                        // Below three items a fresh slot is appended; at three the add button is
                        // hidden.
                        if (mediaAdapter.getItemCount() < 3) {
                            mediaAdapter.addItem(new LocalMedia());
                            mediaAdapter.setShowAddButton(true);
                        } else {
                            mediaAdapter.setShowAddButton(false);
                        }
                    }

                    mediaAdapter.notifyDataSetChanged();

                    // The loading dialog stays up until onMediaSelected dismisses it.
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    }

                    // The helper reports the processed list back through onMediaSelected, which
                    // starts the upload.
                    if (mediaSelectionHelper != null) {
                        mediaSelectionHelper.handleMedia(selectedMedia);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // The gallery result replaces selectedMedia before it is handed to the preview
                // screen.
                List<LocalMedia> resultList = PictureSelector.obtainMultipleResult(data);
                selectedMedia.clear();
                selectedMedia.addAll(resultList);

                AlbumPreviewActivity.startFromActivity(this, selectedMedia);

                PictureSelector.obtainMultipleResult(data).clear();
            }
        }
    }

    /**
     * A null or empty list shows the invalid-media toast and uploads nothing.
     */
    @Override
    public void onMediaSelected(List<LocalMedia> mediaList, String reason) {

        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            if (mediaList == null) {
                Toast.makeText(this, R.string.invalidMediaFile, Toast.LENGTH_SHORT).show();
            } else if (mediaList.size() == 0) {
                Toast.makeText(this, R.string.invalidMediaFile, Toast.LENGTH_SHORT).show();
            } else {
                // The helper's list replaces selectedMedia, so later uploads, file-name matching
                // and buildPublishImages all use it.
                selectedMedia = mediaList;

                uploadMedia();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
}
