/*
 * Collects a user's profile (avatar, nickname, birthday, gender, location and, for gender 2, a
 * wechatId) and submits it, then opens MainActivity. Clicks route through onClick: the avatar goes
 * through the picker, onActivityResult and uploadHeadImage, which stores the returned URL in
 * headImg, while birthday and location fill fields or the shared feature config. Submit builds
 * perfectInfo, runs validateInfo, then showConfirmDialog, which either calls submitInfo directly
 * or goes through checkFaceStatus. The perfectInfo field is shared with onFACESuccess, so that
 * RxBus handler only has data to send after a submit click has built it. gender and oppoMode
 * together decide wechatLayout's visibility and whether wechatId is required.
 */
package com.milavia.taohua.login.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.blankj.utilcode.util.ToastUtils;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.milavia.taohua.R;
import com.milavia.taohua.login.mode.PerfectInfoBean;
import com.milavia.taohua.main.ui.MainActivity;
import com.milavia.taohua.widget.RoundRectImageView;

import androidx.lifecycle.Observer;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import app.ui.base.SessionActivity;
import app.net.bean.DeviceInfo;
import app.net.bean.LocationInfo;
import app.net.bean.LogBean;
import app.net.bean.UserInfo;
import app.config.UserManager;
import app.login.fragment.ActionDialog;
import app.login.net.LoginRepository;
import app.login.net.ProFaceImgReq;
import app.login.net.ProFaceImgRsp;
import app.net.ResponseWrapper;
import app.upload.BizType;
import app.upload.UploadCallback;
import app.upload.UploadError;
import app.upload.UploadTask;
import app.upload.UploadType;
import app.support.ImageLoader;
import app.chat.message.AccountManager;
import app.userlist.OppoWxAuthResult;
import app.userlist.UserRepository;
import app.ui.dialog.BirthdayDialog;
import app.util.ClickUtils;
import app.util.CodeDictionary;
import app.util.DateUtils;
import app.client.core.util.LocationHelper;
import app.util.Logger;
import app.widget.ToastUtils2;

import com.bumptech.glide.Glide;

import okhttp3.MediaType;

import java.io.File;
import java.util.List;

/**
 * 完善信息页
 */
public class JushPerfectActivity extends SessionActivity implements View.OnClickListener {

  // 头像
  public RoundRectImageView avatarView;

  // 昵称
  public EditText nicknameInput;

  // 性别文字
  public TextView genderText;

  // 选择生日
  public TextView birthdayText;

  /**
   * Paired with femaleCheckBox; the listeners in initViews keep the two mutually exclusive, and
   * checking this one sets gender to 1 through hideWechatLayout.
   */
  public CheckBox maleCheckBox;

  /**
   * Checking this box sets gender to 2 through showWechatLayout; validateInfo rejects submit when
   * neither box is checked.
   */
  public CheckBox femaleCheckBox;

  // 提交
  public TextView submitText;

  // 地区
  public TextView locationText;

  // 地区文字
  public TextView locationLabel;

  // 性别提示
  public TextView agreementText;

  // 微信
  public EditText wechatInput;

  // 微信 layout
  public LinearLayout wechatLayout;

  public LinearLayout extraLayout;

  /**
   * 生日
   */
  public String birthday;

  // 头像
  public String headImg;

  /**
   * Filled from wechatInput only when submit runs with gender 2; otherwise it keeps any earlier
   * value and is not put into perfectInfo.
   */
  public String wechatId;

  // 定位授权
  public boolean locationGranted;

  // 保存个人信息
  public PerfectInfoBean perfectInfo;

  // 性别 男
  public int gender = 1;

  // oppo 开关
  public int oppoMode = 0;

  /**
   * RxBus registration happens before anything can post to this activity; loadOppoConfig runs
   * after initViews because its callback sets wechatLayout visibility, which must already be
   * bound.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_jush_perfect2);
    RxBus.get().register(this);
    initViews();
    loadOppoConfig();
  }

  /**
   * Unregisters the subscriber registered in onCreate, so onFACESuccess stops receiving events
   * once the activity is destroyed.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    RxBus.get().unregister(this);
  }

  /**
   * Binds every view field and routes clicks to onClick; it must run before the other methods
   * here, since they read these fields without null checks.
   */
  public final void initViews() {
    //header
    Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    avatarView = findViewById(R.id.avatar_view);

    nicknameInput = findViewById(R.id.nickname_input);
    birthdayText = findViewById(R.id.birthday_select);
    genderText = findViewById(R.id.gender_select);
    submitText = findViewById(R.id.submit_text);
    wechatLayout = findViewById(R.id.wechat_layout);
    wechatInput = findViewById(R.id.wechat_input);
    maleCheckBox = findViewById(R.id.box_boy);
    femaleCheckBox = findViewById(R.id.box_woman);
    agreementText = findViewById(R.id.gender_text_link);
    locationText = findViewById(R.id.location_address);
    locationLabel = findViewById(R.id.location_text);
    extraLayout = findViewById(R.id.extra_layout);

    avatarView.setOnClickListener(this);
    birthdayText.setOnClickListener(this);
    genderText.setOnClickListener(this);
    submitText.setOnClickListener(this);
    locationText.setOnClickListener(this);
    locationLabel.setOnClickListener(this);

    //第一个性别checkbox 监听
    maleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking one box forces the other checked, so after any user toggle exactly one box is
        // checked; the nested setChecked call re-enters the other listener, which stops there
        // because setting a box to the state it already has fires no change event.
        if (isChecked) {
          //如果被选中,取消互斥的选项
          femaleCheckBox.setChecked(false);
          hideWechatLayout();     //隐藏微信布局
        } else {
          femaleCheckBox.setChecked(true);
          showWechatLayout();    //显示微信布局
        }
      }
    });
    //第二个性别checkbox 监听
    femaleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Mirror of the male listener: checked means gender 2 and the wechat layout path,
        // unchecked hands the checked state back to maleCheckBox.
        if (isChecked) {
          //如果被选中,取消互斥的选项
          maleCheckBox.setChecked(false);
          showWechatLayout();    //显示微信布局
        } else {
          maleCheckBox.setChecked(true);
          hideWechatLayout();     //隐藏微信布局
        }
      }
    });
    // The leading asterisk is coloured by createGenderHint; LinkMovementMethod lets any clickable
    // spans in the text respond to taps.
    agreementText.setText(createGenderHint());
    agreementText.setMovementMethod(LinkMovementMethod.getInstance());
  }

  /**
   * Asks LocationHelper for a location and, only on success, copies ad code, address, coordinates
   * and province into the shared feature config and marks it located; onClick later reuses that
   * cached province instead of locating again. On failure only a log line is written and
   * locationText is left unchanged.
   */
  public final void requestLocation() {
    new LocationHelper().locate().observe(this, new Observer<LocationInfo>() {
      @Override
      public void onChanged(LocationInfo locationInfo) {
        if (locationInfo.isLocate()) {
          UserManager
              .getInstance()
              .getFeatureConfig()
              .setAdCode(locationInfo.getAdCode());
          UserManager
              .getInstance()
              .getFeatureConfig()
              .setAddress(locationInfo.getAddress());
          UserManager
              .getInstance()
              .getFeatureConfig()
              .setLongitude(locationInfo.getLongitude());
          UserManager
              .getInstance()
              .getFeatureConfig()
              .setLatitude(locationInfo.getLatitude());
          UserManager
              .getInstance()
              .getFeatureConfig()
              .setProvince(locationInfo.getProvince());
          UserManager
              .getInstance()
              .getFeatureConfig()
              .setLocate(true);
          // Shown text is the province directly followed by the address, with no separator.
          locationText.setText(locationInfo.getProvince() + locationInfo.getAddress());
        } else {
          Logger.log("location failed:");
        }
      }
    });
  }

  /**
   * 显示微信布局
   */
  public final void showWechatLayout() {
    // oppoMode 1 keeps the layout hidden even for gender 2, and validateInfo then skips the
    // wechatId requirement.
    if (oppoMode == 1) {
      wechatLayout.setVisibility(View.GONE);
    } else {
      wechatLayout.setVisibility(View.VISIBLE);
    }
    gender = 2;
  }

  /**
   * 隐藏微信布局
   */
  public final void hideWechatLayout() {
    wechatLayout.setVisibility(View.GONE);
    // Setting gender here keeps the checkbox path in step with the popup menu path, which writes
    // the same field.
    gender = 1;
  }

  public final void loadOppoConfig() {
    // Only devices whose Build.BRAND equals this exact, case-sensitive string fetch the flag; on
    // every other device oppoMode stays 0.
    if (Build.BRAND.equals("OPPO")) {
      new UserRepository().getOppoWxAuth().observe(this, new Observer<ResponseWrapper<OppoWxAuthResult>>() {
        @Override
        public void onChanged(ResponseWrapper<OppoWxAuthResult> authResultResponseWrapper) {
          // Any non-200 response leaves oppoMode and the layout untouched.
          if (authResultResponseWrapper.code != 200) {
            return;
          }
          oppoMode = authResultResponseWrapper.data.oppo;
          // Visibility is re-applied because the response may arrive after the user already picked
          // gender 2: the layout shows only when gender is 2 and oppoMode is not 1.
          if (oppoMode == 1 || gender != 2) {
            wechatLayout.setVisibility(View.GONE);
          } else {
            wechatLayout.setVisibility(View.VISIBLE);
          }
        }
      });
    }
  }

  /**
   * 选择页面
   */
  public void openImagePicker() {
    // 进入相册
    PictureSelector.create(this)
        .openGallery(PictureMimeType.ofImage())
        .theme(R.style.picture_select_style)
        .imageEngine(ImageLoader.getInstance())
        .maxSelectNum(2)// 最大图片选择数量 int
        .minSelectNum(1)// 最小选择数量 int
        .imageSpanCount(4)// 每行显示个数 int
        .selectionMode(PictureConfig.SINGLE)
        .isPreviewImage(true)
        .isCamera(true)// 是否显示拍照按钮
        .isZoomAnim(true)// 图片列表点击 缩放效果
        .isEnableCrop(true)
        .isCompress(true)// 是否压缩
        .synOrAsy(true)//同步false或异步true 压缩
        .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
        .withAspectRatio(1000, 1000)//裁剪比
        .cutOutQuality(100)// 裁剪输出质量
        .cropImageWideHigh(1000, 1000)// 裁剪宽高 int
        .circleDimmedLayer(false)//是否圆形裁剪
        .showCropFrame(true)//是否显示裁剪框
        .showCropGrid(true)//是否显示裁剪竖线
        .minimumCompressSize(800)// 最小压缩大小
        .forResult(PictureConfig.CHOOSE_REQUEST);
  }

  /**
   * Works out a local file path for the picked image and hands it to uploadHeadImage; results that
   * are not RESULT_OK or carry another request code are ignored.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      // CHOOSE_REQUEST must match the request code passed to forResult in openImagePicker.
      if (requestCode == PictureConfig.CHOOSE_REQUEST) {
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        // Takes the last entry of the result list; for a one-item list that is index 0.
        LocalMedia media = selectList.get(selectList.size() - 1);
        String actualPath = media.getCompressPath();
        // On API 29 and 30 the compressed path is replaced by the Android Q copy path; each
        // following check falls back first to the crop output and then to the original path while
        // the current candidate is empty.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q ||
            Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
          actualPath = media.getAndroidQToPath();
        }
        if (TextUtils.isEmpty(actualPath)) {
          actualPath = media.getCutPath();
        }
        if (TextUtils.isEmpty(actualPath)) {
          actualPath = media.getPath();
        }
        PictureSelector.obtainMultipleResult(data).clear();
        uploadHeadImage(actualPath);
      }
    }
  }

  /**
   * When ClickUtils.isFastClick reports a rapid repeat tap, the click is dropped for every view
   * routed here, before any picker, dialog or submit starts.
   */
  @Override public void onClick(View v) {
    if (ClickUtils.isFastClick()){
      return;
    }
    switch (v.getId()) {
      case R.id.avatar_view:
        openImagePicker();
        break;
      case R.id.birthday_select:
        showBirthdayPicker();
        break;
      case R.id.gender_select:
        // The popup writes gender and genderText but does not touch the checkboxes, so whichever
        // of the two controls was used last decides the submitted gender.
        PopupMenu menu = new PopupMenu(JushPerfectActivity.this, genderText);
        menu.getMenuInflater().inflate(R.menu.gender_menu, menu.getMenu());
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
          @Override
          public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
              case R.id.item_boy:
                wechatLayout.setVisibility(View.GONE);
                genderText.setText("男生");
                gender = 1;
                break;
              case R.id.item_woman:
                if (oppoMode == 1) {
                  wechatLayout.setVisibility(View.GONE);
                } else {
                  wechatLayout.setVisibility(View.VISIBLE);
                }
                genderText.setText("女生");
                gender = 2;
                break;
            }
            return false;
          }
        });
        menu.show();
        break;
      case R.id.submit_text:
        // A fresh perfectInfo is built from current input, device info and the shared feature
        // config on every tap, so edits made after a failed validation are picked up next time.
        DeviceInfo deviceInfo = UserManager.getInstance().getDeviceInfo();
        LocationInfo locationInfo = UserManager.getInstance().getFeatureConfig();
        perfectInfo = new PerfectInfoBean();
        perfectInfo.setBirthday(birthday);
        perfectInfo.setHeadImg(headImg);
        perfectInfo.setGender(gender);
        perfectInfo.setNickName(nicknameInput.getText().toString());
        perfectInfo.setLocationInfo(locationInfo);
        perfectInfo.setPhoneInfo(deviceInfo);
        // wechatId is attached only for gender 2; for gender 1 the bean's wechat field is not set
        // here.
        if (gender == 2) {
          wechatId = wechatInput.getText().toString();
          perfectInfo.setWechatId(wechatId);
        }

        // On failure validateInfo has already shown the toast, so this just stops.
        boolean isValid = validateInfo(JushPerfectActivity.this,perfectInfo);
        if (!isValid) {
          return;
        }

        // perfectInfo stays in the field so onFACESuccess can submit the same bean later.
        showConfirmDialog(JushPerfectActivity.this,perfectInfo,locationInfo);
        break;
      case R.id.location_address:
      case R.id.location_text:
        // Permission comes first; the request uses code 5, which onRequestPermissionsResult
        // matches to start requestLocation after a grant.
        locationGranted = PermissionChecker.checkSelfPermission(
            JushPerfectActivity.this,Manifest.permission.ACCESS_FINE_LOCATION);
        if (!locationGranted){
          //没有权限去申请权限
          PermissionChecker.requestPermissions(
              JushPerfectActivity.this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},5);
          return;
        }
        LocationInfo location = UserManager.getInstance().getFeatureConfig();
        // A non-null cached province means an earlier successful locate, so the saved text is
        // shown without requesting a new location.
        if (location.getProvince() != null) {
          locationText.setText(location.getProvince() + location.getAddress());
        } else {
          requestLocation();
        }
        break;
    }
  }

  /**
   * Handles the ENTER_FACE_SUCCESS RxBus tag by submitting the bean built by the last submit
   * click; the status argument is not read.
   */
  @Subscribe(tags = {@Tag("ENTER_FACE_SUCCESS")})
  public void onFACESuccess(boolean status){
    submitInfo(perfectInfo);
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults){
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only code 5 is handled: each granted entry calls requestLocation, and the first denied entry
    // (PERMISSION_DENIED is -1) shows a toast and returns. With the single permission requested in
    // onClick, this means one call or one toast.
    if (requestCode ==5){
      for (int i = 0 ; i<permissions.length;i++){
        if (grantResults[i] != -1){
          //授权
          requestLocation();
        } else {
          //拒绝
          ToastUtils.showShort("请去系统权限设置打开权限");
          return;
        }
      }
    }
  }

  /**
   * Uploads the file as a head image and, on success, stores the server URL in headImg for the
   * next submit while showing the local file in avatarView. A path with no existing file returns
   * silently, with no dialog or toast.
   */
  public final void uploadHeadImage(String imgPath) {
    File imgFile = new File(imgPath);
    // 再检查文件
    if (!imgFile.exists()) {
      return;
    }
    QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
    builder.setIconType(1);
    builder.setTipWord("正在上传");
    // loadingDialog is shown in onStart and dismissed in both onSuccess and onError, so it stays
    // up only while the upload runs.
    QMUITipDialog loadingDialog = builder.create();
    // 在调用上传 api
    final UploadTask task = new UploadTask(this);

    // 构建上传器
    final UploadTask.UploadBuilder uploader = task.newBuilder();
    uploader.setType(UploadType.UP_LOAD_TYPE_IMG);
    uploader.setBizType(BizType.TYPE_HEAD);
    uploader.setMediaType(MediaType.parse("image/jpeg;")); //设置媒体类型
    uploader.setFile(imgFile); //设置上传文件
    uploader.setCallback(new UploadCallback() {
      @Override
      public void onStart() {
        loadingDialog.show();
      }

      @Override
      public void onSuccess(String url) {
        loadingDialog.dismiss();
        // headImg holds the remote URL that goes into perfectInfo; avatarView is loaded from the
        // local imgPath, not from that URL.
        headImg = url;
        Glide.with(JushPerfectActivity.this).load(imgPath).into(avatarView);
      }

      @Override
      public void onError(UploadError error, String message) {
        loadingDialog.dismiss();
        // The failure is sent through reportLog before the toast, which uses the server message
        // when present and a fixed fallback text otherwise.
        LogBean logInfo = new LogBean();
        logInfo.setType(53);
        logInfo.setTitle("step_three");
        logInfo.setP2("upload head img error,at get upload url");
        reportLog(logInfo);
        if(TextUtils.isEmpty(message)){
          ToastUtils2.makeText(JushPerfectActivity.this,"服务器异常,上传失败", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
        }else{
          ToastUtils2.makeText(JushPerfectActivity.this,message, ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
        }
      }
    });
    task.upload(uploader);
  }

  // 选择生日
  public final void showBirthdayPicker() {
    // birthday is stored in the yyyy-MM-dd HH:mm:ss pattern for submit, while birthdayText shows
    // the same date in the yyyy年MM月dd日 pattern.
    BirthdayDialog birthdayDialog = new BirthdayDialog(this);
    birthdayDialog.setPickListener(new BirthdayDialog.BirthdayPickListener() {
      @Override public void onBirthdaySelected(String date) {
        birthday = DateUtils.convert(date, "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss");
        birthdayText.setText(DateUtils.convert(date, "yyyy-MM-dd", "yyyy年MM月dd日"));
      }
    });
    birthdayDialog.show();
    // When a birthday was already chosen, the dialog is preset to it in yyyy/MM/dd pattern; this
    // runs after show(), so the date is set on a dialog already displayed.
    if (!TextUtils.isEmpty(birthday))
      birthdayDialog.setDate(DateUtils.convert(birthday, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd"));
  }

  /**
   * Sends the log tied to this activity's lifecycle; the observer logs success for any response
   * without checking its code.
   */
  public final void reportLog(LogBean logInfo) {
    LoginRepository.reportLog(logInfo).observe(JushPerfectActivity.this, new Observer<ResponseWrapper<Void>>() {
      @Override
      public void onChanged(ResponseWrapper<Void> responseWrapper) {
        Logger.log("log report,success");
      }
    });
  }

  /**
   * 调用人脸判断
   */
  public final void checkFaceStatus(PerfectInfoBean perfectInfo,LocationInfo locationInfo) {
    ProFaceImgReq proFaceImgReq = new ProFaceImgReq();
    // city_id comes from matching the located address against CodeDictionary.cityNames through
    // ClickUtils.getCityId.
    proFaceImgReq.city_id = ClickUtils.getCityId(CodeDictionary.cityNames,locationInfo.getAddress());
    String token = UserManager.getInstance().getLoginToken();

    showLoadingDialog("加载中");
    LoginRepository.proFaceImg(token, proFaceImgReq).observe(JushPerfectActivity.this, new Observer<ResponseWrapper<ProFaceImgRsp>>() {
      @Override
      public void onChanged(ResponseWrapper<ProFaceImgRsp> proFaceImgRspResponseWrapper) {
        hideLoadingDialog();
        // userFace 0 continues straight to submitInfo and 1 opens PerfectFaceActivity with
        // perfectInfo; any other value does nothing, and a non-200 response only toasts the server
        // message.
        if (proFaceImgRspResponseWrapper.getCode() == 200){
          if (proFaceImgRspResponseWrapper.data.userFace == 0) {
            // 走正常的登陆流程
            submitInfo(perfectInfo);
          } else if (proFaceImgRspResponseWrapper.data.userFace == 1) {
            // 进行人脸识别
            PerfectFaceActivity.startWithInfo(JushPerfectActivity.this,1,perfectInfo);
          }
        }else {
          ToastUtils.showShort(proFaceImgRspResponseWrapper.message);
        }
      }
    });
  }

  // 在提交之前校验
  public final boolean validateInfo(Activity context,PerfectInfoBean perfectInfoBean) {
    // Checks in fixed order and toasts only the first problem: empty nickname, empty birthday,
    // neither gender box checked, then missing wechatId when gender is 2 and oppoMode is not 1.
    // For example, an empty nickname with no birthday shows only the nickname toast and returns
    // false; headImg is not checked.
    if (TextUtils.isEmpty(perfectInfoBean.getNickName())) {
      ToastUtils2.makeText(context, "昵称不能为空", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
    } else if ((perfectInfoBean.getBirthday() == null) || perfectInfoBean.getBirthday().length() == 0) {
      ToastUtils2.makeText(context, "请选择生日", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
    } else if (!femaleCheckBox.isChecked() && !maleCheckBox.isChecked()) {
      ToastUtils2.makeText(context, "请选择性别", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
    } else if (gender == 2 && oppoMode != 1
        && TextUtils.isEmpty(perfectInfoBean.getWechatId())) {
      ToastUtils2.makeText(context, "需填写微信账号,我们会保护你的账号隐私",
          ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
    } else {
      return true;
    }
    return false;
  }

  /**
   * 显示确认dialog
   */
  public final void showConfirmDialog(Context context, PerfectInfoBean perfectInfoBean,
      LocationInfo locationInfo) {
    // The dialog cannot be cancelled, so only its confirm listener moves the flow forward.
    final ActionDialog dialog = ActionDialog.newInstance();
    dialog.setCancelable(false);
    dialog.setListener(new ActionDialog.ConfirmListener() {
      @Override
      public void onConfirm() {
        dialog.dismiss();
        // gender 1 submits directly; gender 2 submits directly when getCityId returns 0 for the
        // saved address, otherwise checkFaceStatus asks the server whether face recognition is
        // required first.
        if (gender == 1){
          submitInfo(perfectInfoBean);
        }else if (gender == 2){
          int cityId = ClickUtils.getCityId(CodeDictionary.cityNames,
              perfectInfoBean.getLocationInfo().getAddress());
          // 如果cityId == 0 不在人脸列表中,默认认证通过
          if (cityId == 0){
            submitInfo(perfectInfoBean);
          }else {
            checkFaceStatus(perfectInfoBean,locationInfo);
          }
        }
      }
    });
    dialog.show(getSupportFragmentManager(),"dialog_perfect_look");
  }

  /**
   * 完善信息 请求
   */
  public final void submitInfo(PerfectInfoBean perfectInfoBean) {
    // Sends the bean with the current login token; the loading dialog is hidden on every response
    // before branching.
    showLoadingDialog("正在提交");
    String token = UserManager.getInstance().getLoginToken();
    LoginRepository.register3(token, perfectInfoBean).observe(this, new Observer<ResponseWrapper<UserInfo>>() {
      @Override
      public void onChanged(ResponseWrapper<UserInfo> userInfoResponseWrapper) {
        hideLoadingDialog();
        if (userInfoResponseWrapper.getCode() == 200) {
          UserInfo userInfo = userInfoResponseWrapper.getData();
          // On success the stored user info, login token and avatar are refreshed before goToMain,
          // so MainActivity starts with the token returned here.
          UserManager.getInstance().getUserInfo().copy(userInfo);
          UserManager.getInstance().saveLoginToken(userInfo.getAqsToken());
          UserManager.getInstance().setAvatarUrl(userInfo.getThumHeadImg());
          // IM login runs only when both the account id and token are non-empty; the account
          // manager's avatar, nickname and gender are set either way.
          if (!TextUtils.isEmpty(userInfo.getNimAccid())
              && !TextUtils.isEmpty(userInfo.getNimToken())) {
            // 调用 IM 账号登陆
            LoginInfo loginInfo = new LoginInfo(userInfo.getNimAccid(), userInfo.getNimToken());
            AccountManager.getInstance().login(loginInfo, true);
          }
          AccountManager.getInstance().setHeadImg(userInfo.getThumHeadImg());
          AccountManager.getInstance().setNickName(userInfo.getNickName());
          AccountManager.getInstance().setGender(userInfo.getGender());

          // 登录成功
          goToMain(JushPerfectActivity.this);
        } else {
          // On failure the response code (as text) and message are logged under step_three, then a
          // toast shows the message or the fixed fallback when the message is empty.
          LogBean logInfo = new LogBean();
          logInfo.setType(53);
          logInfo.setTitle("step_three");
          logInfo.setP1(userInfoResponseWrapper.getCode()+"");
          logInfo.setP2(userInfoResponseWrapper.getMessage());
          reportLog(logInfo);
          if (TextUtils.isEmpty(userInfoResponseWrapper.getMessage())) {
            ToastUtils2.makeText(JushPerfectActivity.this, "提交失败",
                ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
          } else {
            ToastUtils2.makeText(JushPerfectActivity.this, userInfoResponseWrapper.getMessage(),
                ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
          }
        }
      }
    });
  }

  /**
   * 完成页面
   */
  public final void goToMain(Activity activity) {
    // Starts MainActivity and finishes this activity so back does not return to the form; the
    // activity argument only supplies the Intent's context.
    Intent intent = new Intent(activity, MainActivity.class);
    startActivity(intent);
    finish();
  }

  /**
   * 性别提示文字,首字符标红
   */
  public final SpannableString createGenderHint() {
    // The span range 0 to 1 with an exclusive end colours just the leading asterisk; the other
    // characters keep the TextView's default colour.
    SpannableString genderStr = new SpannableString("*设置性别后不可更");
    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#F8798E"));
    genderStr.setSpan(colorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return genderStr;
  }
}
