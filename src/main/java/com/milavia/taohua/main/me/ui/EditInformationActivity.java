/*
 * Loads the signed-in user's profile from the server, lets the user edit it through text inputs,
 * dialogs and picker screens, and submits the changes. onCreate sets up the views and dialogs,
 * then calls loadUserDetail. Its response fills the widgets and also the fields (cityIds,
 * programmeTypes, expectTypes, birthday, height, weight, professionType, headImgUrl) that hold the
 * working copy of the profile. Each dialog callback or activity result overwrites one of those
 * fields and redraws its widget. A gallery avatar is uploaded at once, and submitUserInfo
 * validates the input, posts a ProfileUpdateParm and closes the screen on success.
 */
package com.milavia.taohua.main.me.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.taohua.R;
import com.milavia.taohua.widget.CircleBorderImageView;
import com.milavia.taohua.widget.FlowLayout;

import app.net.bean.ProfileUpdateParm;
import app.net.bean.SubCategory;
import app.net.bean.UserDetail;
import app.net.bean.UserInfo;
import app.config.UserManager;
import app.login.net.LoginApi;
import app.auth.request.AutoLoginRequest;
import app.support.ImagePicker;
import app.chat.message.AccountManager;
import app.net.NetworkClients;
import app.net.ResponseWrapper;
import app.upload.model.UploadResult;
import app.ui.activity.BaseActivity;
import app.ui.dialog.BirthdayDialog;
import app.ui.dialog.ConfirmDialog2;
import app.ui.dialog.DatingDialog;
import app.ui.dialog.ExpectationDialog;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog.NumberPickerDialog;
import app.bank.bean.ApiRepository;
import app.util.ClickUtils;
import app.util.DateUtils;
import app.util.ImageLoader;
import app.util.JsonUtil;
import app.util.LogUtils;
import app.util.Logger;
import app.util.NetworkUtils;
import app.util.PictureSelectorUtil;
import app.util.ResourceUtil;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditInformationActivity extends BaseActivity implements View.OnClickListener, DatingDialog.DatingSelectListener, ExpectationDialog.ExpectationListener, NumberPickerDialog
		.NumberPickedListener, BirthdayDialog.BirthdayPickListener, ImagePicker.UploadCallback {


	private NestedScrollView scrollView;
	private ImageView backButton;
	private CircleBorderImageView avatarView;
	private EditText nicknameInput;
	private TextView birthdayView;
	private TextView professionView;
	private TextView changeAvatarView;
	private FlowLayout datingTypeLayout;
	private FlowLayout expectationLayout;
	private TextView submitView;

	private TextView cityView;
	private EditText wechatInput;
	private Switch hideWechatSwitch;

	private TextView heightView;
	private TextView weightView;
	private EditText introductionInput;

	private LinearLayout vipContainer;

	/**
	 * Starts as an empty list so the city check in submitUserInfo works before loading.
	 * fillUserProfile replaces it with the list from UserInfo, which may be null. A city result
	 * clears it and refills it in place.
	 */
	private List<Integer> cityIds = new ArrayList<>();
	/**
	 * Stays null until the profile loads or the dating dialog confirms. It is sent as it stands on
	 * submit, even when null.
	 */
	private List<Integer> programmeTypes;
	/**
	 * Must be non-null and non-empty, or submitUserInfo stops with a toast.
	 */
	private List<Integer> expectTypes;

	private LoadingDialog loadingDialog;
	private ImagePicker mediaPicker;
	private ExpectationDialog expectationDialog;
	private DatingDialog datingDialog;
	private NumberPickerDialog pickerDialog;

	private ApiRepository viewModel;
	private UserInfo userProfile;

	/**
	 * Holds the latest gallery selection that is handed to mediaPicker.upload. It is emptied
	 * before each new pick.
	 */
	List<LocalMedia> selectedMedia = new ArrayList<>();
	/**
	 * Set only after an upload returns at least one result. After a successful submit it chooses
	 * between the confirm dialog and a plain toast.
	 */
	private boolean hasUploadedAvatar = false;
	/**
	 * Starts as the loaded head image. submitUserInfo swaps it for the uploaded finalUrl, and it
	 * is sent on every submit even when unchanged.
	 */
	private String headImgUrl;
	/**
	 * These working values default to 0 until loaded or picked. A height or weight of 0 is shown
	 * as the select hint but is still sent.
	 */
	private int professionType;
	private String birthday;
	private int height;
	private int weight;
	/**
	 * Keeps the first entry of the last successful upload. When it is non-null, submit uses its
	 * finalUrl as the new head image.
	 */
	private UploadResult uploadResult;


	@Override
	public int getLayoutId() {
		return R.layout.activity_edit_information;
	}


	private void initViews() {

		backButton = findViewById(R.id.iv_profile_back);
		scrollView = findViewById(R.id.scrollView);
		avatarView = findViewById(R.id.iv_avatar);
		nicknameInput = findViewById(R.id.et_input_nickname);
		birthdayView = findViewById(R.id.tv_select_birthday);
		professionView = findViewById(R.id.tv_select_profession);
		changeAvatarView = findViewById(R.id.tv_change_avater);
		datingTypeLayout = findViewById(R.id.fl_dating_type);
		expectationLayout = findViewById(R.id.fl_expectation);
		submitView = findViewById(R.id.tv_submit);

		cityView = findViewById(R.id.tv_location_addr);
		wechatInput = findViewById(R.id.et_wechat);
		hideWechatSwitch = findViewById(R.id.switch_hide_wechat);
		heightView = findViewById(R.id.tv_height);
		weightView = findViewById(R.id.tv_weight);
		introductionInput = findViewById(R.id.et_input_introduction);

		vipContainer = findViewById(R.id.vip_container);

		// The container is visible only when getOppoInfo returns 1. submitUserInfo checks the same
		// value to decide whether a WeChat id is required.
		if (UserManager.getInstance().getOppoInfo() == 1) {
			vipContainer.setVisibility(View.VISIBLE);
		} else {
			vipContainer.setVisibility(View.GONE);
		}

		// Every clickable view goes to onClick, which tells them apart by view id.
		backButton.setOnClickListener(this);
		changeAvatarView.setOnClickListener(this);
		submitView.setOnClickListener(this);
		datingTypeLayout.setOnClickListener(this);
		expectationLayout.setOnClickListener(this);
		heightView.setOnClickListener(this);
		weightView.setOnClickListener(this);
		cityView.setOnClickListener(this);
		professionView.setOnClickListener(this);
		birthdayView.setOnClickListener(this);
		avatarView.setOnClickListener(this);


		// The provider is scoped to this activity, so the same ApiRepository instance serves every
		// request made while the activity lives.
		viewModel = new ViewModelProvider(this).get(ApiRepository.class);
		// These dialogs are created once and reused. The confirm callbacks pass the chosen lists
		// back through setCheckedTypes, so reopening a dialog shows the previous choice.
		datingDialog = new DatingDialog();
		datingDialog.setDatingSelectListener(this);

		expectationDialog = new ExpectationDialog();
		expectationDialog.setListener(this);

		loadingDialog = new LoadingDialog(this);

		// The activity is passed in as context and as the listener. onUploadComplete receives the
		// result, and onDestroy releases the picker.
		mediaPicker = new ImagePicker(this, this, this, this);
	}




	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initViews must run first, because loadUserDetail shows loadingDialog and its response
		// writes into the views created here.
		initViews();
		loadUserDetail();
	}


	/** 显示职业名称 */
	private void setProfessionText(int code) {
		String profession = ClickUtils.getProfessionName(code);
		professionView.setText(profession);
	}

	/** 隐藏软键盘 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(introductionInput.getWindowToken(), 0);

		introductionInput.clearFocus();
	}


	/** 选择一张照片 */
	private void pickAvatar() {
		// Drops any earlier pick so that onActivityResult handles only the new selection.
		if (selectedMedia != null && selectedMedia.size() > 0) {
			selectedMedia.clear();
		}
		PictureSelectorUtil.openGalleryFromActivity(EditInformationActivity.this, false, true, 1);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so every field keeps its previous value.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// The gallery selection replaces selectedMedia and is uploaded straight away. The
				// preview and uploadResult change only once onUploadComplete reports success.
				case PictureConfig.CHOOSE_REQUEST:
					List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
					selectedMedia.clear();
					selectedMedia.addAll(selectList);
					// 上传选中的头像图片
					mediaPicker.upload(1, 11, selectedMedia);

					// Clears the list from a second obtainMultipleResult call. selectedMedia
					// already holds its own entries through addAll.
					PictureSelector.obtainMultipleResult(data).clear();
					break;
				// The result carries a SubCategory under SELECT_OCCUPATION_KEY. Its sub_code
				// becomes professionType and is shown at once. A missing extra leaves the previous
				// profession in place.
				case 8:
					SubCategory occupationInfo = (SubCategory) data.getSerializableExtra("SELECT_OCCUPATION_KEY");
					Logger.log("OccupationSelectActivity---1");
					if (occupationInfo != null) {
						LogUtils.debug(pageName, "mOccupationInfo-json = " + JsonUtil.toJson(occupationInfo));
						this.professionType = occupationInfo.sub_code;
						setProfessionText(this.professionType);
					} else {
						Logger.log("OccupationSelectActivity---12");
					}
					break;
				// The result carries a map under SELECT_CITY_KEY. Only its keys are used, each
				// parsed as a city id, and empty keys are skipped. For example, keys "12" and "5"
				// give cityIds of 12 and 5, in the HashMap's iteration order. A non-numeric key
				// throws NumberFormatException part way through, so cityIds keeps only the ids
				// parsed before it and showCities is not called.
				case 6:
					@SuppressWarnings("unchecked")
					HashMap<String, String> currentCheckedMap =
							(HashMap<String, String>) data.getSerializableExtra("SELECT_CITY_KEY");
					LogUtils.debug(pageName, "onActivityResult-checkedCity = " + currentCheckedMap);
					if (currentCheckedMap != null) {
						cityIds.clear();
						try {
							for (Map.Entry<String, String> entry : currentCheckedMap.entrySet()) {
								if (!TextUtils.isEmpty(entry.getKey())) {
									Integer cityId = Integer.valueOf(entry.getKey());
									cityIds.add(cityId);
								}
							}
							showCities(cityIds);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
					break;
			}
		}

	}




	@Override
	public void onClick(View view) {
		// Dispatches on the id of the tapped view. Ids not listed here do nothing.
		switch (view.getId()) {
			case R.id.iv_profile_back:
				hideKeyboard();
				finish();
				break;
			case R.id.iv_avatar:
			// Tapping the avatar or the text beside it starts the same gallery pick.
			case R.id.tv_change_avater:
				pickAvatar();
				break;
			case R.id.tv_submit:
				submitUserInfo();
				break;
			case R.id.tv_select_profession:
				OccupationSelectActivity.start(this);
				break;
			case R.id.fl_dating_type:
				datingDialog.show(getSupportFragmentManager(), "DatingShowDialog");
				break;
			case R.id.fl_expectation:

				expectationDialog.show(getSupportFragmentManager(), "ExpectationDialog");
				break;
			case R.id.tv_select_birthday:
				// A new dialog is built on every tap. It is preset with the stored birthday,
				// converted from the server pattern "yyyy-MM-dd HH:mm:ss" to "yyyy/MM/dd".
				BirthdayDialog dialog = new BirthdayDialog(this);
				dialog.setDate(DateUtils.convert(birthday, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd"));
				dialog.setPickListener(this);
				dialog.show();

				break;
			case R.id.tv_weight:
				// The weight and height taps differ only in the boolean passed to
				// NumberPickerDialog. The result comes back through onWeightPicked or
				// onHeightPicked.
				pickerDialog = new NumberPickerDialog(this, false);
				pickerDialog.setNumberPickedListener(this);
				pickerDialog.show();
				break;
			case R.id.tv_height:
				pickerDialog = new NumberPickerDialog(this, true);
				pickerDialog.setNumberPickedListener(this);
				pickerDialog.show();
				break;

			case R.id.tv_location_addr: //城市地址
				CitySelectActivity.start(this);
				break;
		}
	}

	/** 选择交友类型 */
	@Override
	public void onDatingSelected(List<Integer> programmeTypes) {
		// Writes the choice back into the dialog so it reopens with these items checked, keeps the
		// list for submit, then rebuilds the tags.
		datingDialog.setCheckedTypes(programmeTypes);
		this.programmeTypes = programmeTypes;

		showDatingTypes(this.programmeTypes);
	}

	/** 选择期望对象 */
	@Override
	public void onConfirm(List<Integer> checkedTypes) {
		// Uses the same pattern as the dating choice. This list is also the one that
		// submitUserInfo requires to be non-empty.
		expectationDialog.setCheckedTypes(checkedTypes);
		this.expectTypes = checkedTypes;

		showExpectTypes(this.expectTypes);
	}

	/** 选择自己的体重 */
	@Override
	public void onWeightPicked(int position) {
		// The value is stored before the check, so a pick of 0 is kept and sent but shown as the
		// hint. For example, 55 is shown as "55KG".
		this.weight = position;
		if (position > 0) {
			weightView.setText(weight + "KG");
		} else {
			weightView.setText(R.string.hint_select);
		}
	}

	/** 选择自己的身高 */
	@Override
	public void onHeightPicked(int position) {
		// For example, a pick of 170 is shown as "170cm". A pick of 0 is stored and shows the
		// select hint.
		this.height = position;
		if (position > 0) {
			heightView.setText(height + "cm");
		} else {
			heightView.setText(R.string.hint_select);
		}
	}

	/** 显示所选城市名称，以“/”分隔 */
	private void showCities(List<Integer> cityIds) {
		// Joins city names with "/" and adds no separator after the last one. For example, ids 3
		// and 7 give the name for 3, then "/", then the name for 7. A null or empty list clears
		// the text.
		StringBuffer sb = new StringBuffer();
		if (cityIds != null && cityIds.size() > 0) {
			for (int i = 0; i < cityIds.size(); i++) {
				if (i < (cityIds.size() - 1)) {
					sb.append(ClickUtils.getCityName(cityIds.get(i)) + "/");
				} else {
					sb.append(ClickUtils.getCityName(cityIds.get(i)));
				}
			}
		}
		cityView.setText(sb.toString());
	}


	/** 选择自己的生日 */
	@Override
	public void onBirthdaySelected(String time) {
		LogUtils.debug(pageName, "OnDatePicker-date = " + time);
		// The birthday is stored in the "yyyy-MM-dd HH:mm:ss" pattern. fillUserProfile reads that
		// pattern, and the birthday dialog parses it when preset.
		birthday = DateUtils.convert(time, "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss");

		// The display pattern puts the localized year, month and day strings from resources after
		// each date part.
		String birthdayString = DateUtils.convert(time, "yyyy-MM-dd", "yyyy" + ResourceUtil.getStringRes(R.string.year)
				+ "MM" + ResourceUtil.getStringRes(R.string.moth) + "dd" + ResourceUtil.getStringRes(R.string.day));
		birthdayView.setText(birthdayString);
	}

	@Override
	public void onUploadComplete(List<UploadResult> uploadResults, String message) {
		// A null or empty result shows the message and returns. uploadResult and hasUploadedAvatar
		// stay unchanged, so a failed upload does not alter the avatar that is submitted.
		if (uploadResults == null) {
			ToastUtil.showToast(message);
			return;
		}
		if (uploadResults.size() == 0) {
			ToastUtil.showToast(message);
			return;
		}
		// Only the first result is used. The preview switches to finalUrl now, before anything is
		// submitted.
		uploadResult = uploadResults.get(0);
		ImageLoader.getInstance().loadImage(this, avatarView, uploadResult.finalUrl);
		hasUploadedAvatar = true;
	}

	/**
	 * Checks the network and login token, then posts checkUser through the LiveData Retrofit
	 * client, observed for this activity's lifecycle. A 200 response fills the screen and caches
	 * the UserInfo. 4000302 shows the logout dialog, and any other code shows the server message.
	 * Failures leave the fields at their defaults.
	 */
	private void loadUserDetail() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtil.showToastRes(R.string.network_error);
			return;
		}
		LogUtils.debug(pageName, "sendUserDetailRequest()......");
		String loginToken = UserManager.getInstance().getLoginToken();
		// With no stored login token, the logout dialog appears and no request is made.
		if (TextUtils.isEmpty(loginToken)) {
			showLogoutDialog();
			return;
		}
		if (loadingDialog != null) {
			loadingDialog.show();
		}

		AutoLoginRequest request = new AutoLoginRequest();
		request.setLocationInfo(UserManager.getInstance().getFeatureConfig());
		request.setPhoneInfo(UserManager.getInstance().getDeviceInfo());
		request.setType(2);

		NetworkClients.getLiveDataRetrofit()
				.create(LoginApi.class)
				.checkUser(loginToken, request)
				.observe(this, new Observer<ResponseWrapper<UserInfo>>() {
					@Override
					public void onChanged(ResponseWrapper<UserInfo> response) {
						// The loading dialog is dismissed before the code is checked, so it closes
						// on every outcome.
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}

						int code = response.code;
						if (code == 200) {
							userProfile = response.data;
							onUserInfoLoaded(response.data);

							// The cache is updated after the screen is filled. submitUserInfo
							// later reads this cached UserInfo for gender, token and avatar.
							UserManager.getInstance().setUserInfo(response.data);

						} else {
							if (code == 4000302) {
								showLogoutDialog();
							} else {
								ToastUtil.showToast(response.message);
							}
						}
					}
				});
	}

	private void onUserInfoLoaded(UserInfo userInfo) {
		fillUserProfile(userInfo);
	}

	/** 填充用户信息 */
	private void fillUserProfile(UserInfo userInfo) {
		if (userInfo == null) {
			return;
		}
		this.cityIds = userInfo.getCityIds();
		this.programmeTypes = userInfo.getProgrammeTypes();
		this.expectTypes = userInfo.getExpectTypes();
		this.birthday = userInfo.getBirthday();
		this.height = userInfo.getHeight();
		this.weight = userInfo.getWeight();
		this.professionType = userInfo.getProfessionType();
		this.headImgUrl = userInfo.getHeadImg();

		nicknameInput.setText(userInfo.getNickName());

		String birthday = DateUtils.convert(userInfo.getBirthday(), "yyyy-MM-dd HH:mm:ss", "yyyy" + ResourceUtil.getStringRes(R.string.year)
				+ "MM" + ResourceUtil.getStringRes(R.string.moth) + "dd" + ResourceUtil.getStringRes(R.string.day));
		birthdayView.setText(birthday);

		String profession = ClickUtils.getProfessionName(userInfo.getProfessionType());
		professionView.setText(profession);
		// Gender 1 gets the male placeholder, and any other value gets the female one.
		int placeHolder = userInfo.getGender() == 1 ? R.drawable.avatar_male : R.drawable.avatar_female;

		// The thumbnail URL is preferred. Without one, only the placeholder drawable is shown.
		if (!TextUtils.isEmpty(userInfo.getThumHeadImg())) {
			ImageLoader.getInstance().loadImage(this, avatarView, userInfo.getThumHeadImg(), placeHolder, R.drawable.loading);
		} else {
			ImageLoader.getInstance().loadResource(this, avatarView, placeHolder);
		}

		wechatInput.setText(userInfo.getWechatId());
		// The switch is inverted: it is checked when isShowWechat is false.
		hideWechatSwitch.setChecked(!userInfo.isShowWechat());

		showHeightWeight(userInfo.getHeight(), userInfo.getWeight());
		introductionInput.setText(userInfo.getIntroduction());

		showDatingTypes(userInfo.getProgrammeTypes());
		showExpectTypes(userInfo.getExpectTypes());
		showCities(userInfo.getCityIds());
	}

	/** 用修改后返回的资料刷新页面 */
	private void applyUserInfo(UserDetail userInfo) {
		if (userInfo == null) {
			return;
		}
		nicknameInput.setText(userInfo.nickName);
		String birthday = DateUtils.convert(userInfo.birthday, "yyyy-MM-dd HH:mm:ss",
				"yyyy" + ResourceUtil.getStringRes(R.string.year) + "MM" + ResourceUtil.getStringRes(R.string.moth) +
						"dd" + ResourceUtil.getStringRes(R.string.day));
		birthdayView.setText(birthday);

		String profession = ClickUtils.getProfessionName(userInfo.professionType);
		professionView.setText(profession);
		int placeHolder = userInfo.gender == 1 ? R.drawable.avatar_male : R.drawable.avatar_female;

		if (!TextUtils.isEmpty(userInfo.thumHeadImg)) {
			ImageLoader.getInstance().loadImage(this, avatarView, userInfo.thumHeadImg, placeHolder, R.drawable.loading);
		} else {
			ImageLoader.getInstance().loadResource(this, avatarView, placeHolder);
		}
		if (userInfo.cityIds != null && userInfo.cityIds.size() > 0) {
			cityView.setText(String.valueOf(userInfo.cityIds.get(0)));
		}
		wechatInput.setText(userInfo.wechatId);
		hideWechatSwitch.setChecked(!userInfo.showWechat);

		showHeightWeight(userInfo.height, userInfo.weight);
		introductionInput.setText(userInfo.introduction);

		showDatingTypes(userInfo.programmeTypes);
		showExpectTypes(userInfo.expectTypes);
		showCities(userInfo.cityIds);
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// After the framework teardown, the picker is released and the lists are emptied and
		// nulled.
		super.onDestroy();
		if (mediaPicker != null) {
			mediaPicker.release();
			this.mediaPicker = null;
		}

		if (programmeTypes != null) {
			programmeTypes.clear();
			programmeTypes = null;
		}
		if (expectTypes != null) {
			expectTypes.clear();
			expectTypes = null;
		}

		if (cityIds != null) {
			cityIds.clear();
			cityIds = null;
		}

		if (selectedMedia != null) {
			selectedMedia.clear();
			selectedMedia = null;
		}
	}

	/** 显示交友类型标签 */
	private void showDatingTypes(List<Integer> datingTypes) {
		// The rebuild is posted to the view's queue, so it runs after the current UI work. All old
		// tags are removed first, so repeated calls do not stack duplicates. A null or empty list
		// leaves the layout empty.
		datingTypeLayout.post(new Runnable() {
			@Override
			public void run() {
				//清除子view
				datingTypeLayout.removeAllViews();
				if (datingTypes != null && datingTypes.size() > 0) {
					for (Integer datingType : datingTypes) {
						TextView datingTypeView = createDatingTypeView(datingType);
						datingTypeLayout.addView(datingTypeView);
					}
				}
			}
		});
	}

	/** 显示期望对象标签 */
	private void showExpectTypes(List<Integer> expectTypes) {
		// Uses the same post, clear and rebuild steps as the dating tags, with expectation labels.
		expectationLayout.post(new Runnable() {
			@Override
			public void run() {
				expectationLayout.removeAllViews();
				if (expectTypes != null && expectTypes.size() > 0) {
					for (Integer expectType : expectTypes) {
						TextView expectationTypeView = createExpectTypeView(expectType);
						expectationLayout.addView(expectationTypeView);
					}
				}
			}
		});
	}

	/** 设置身高、体重 */
	private void showHeightWeight(int height, int weight) {
		if (height > 0) {
			heightView.setText(height + "cm");
		} else {
			heightView.setText(R.string.hint_select);
		}

		if (weight > 0) {
			weightView.setText(weight + "KG");
		} else {
			weightView.setText(R.string.hint_select);
		}
	}

	private TextView createDatingTypeView(int type) {
		// The view is inflated with a null parent, so layout params from the item root are not
		// applied until FlowLayout adds the child.
		TextView datingTypeView = (TextView) LayoutInflater.from(this).inflate(R.layout.text_item_view, null);
		datingTypeView.setTextColor(ResourceUtil.getColor(R.color.white));
		datingTypeView.setBackgroundResource(R.drawable.edit_profile_tag_selected);
		// Codes 1 to 8 map to string resources. Any other code keeps the text from the item
		// layout.
		switch (type) {
			case 1:
				datingTypeView.setText(R.string.parents);
				break;
			case 2:
				datingTypeView.setText(R.string.pets);
				break;
			case 3:
				datingTypeView.setText(R.string.food);
				break;
			case 4:
				datingTypeView.setText(R.string.fitness);
				break;
			case 5:
				datingTypeView.setText(R.string.travel);
				break;
			case 6:
				datingTypeView.setText(R.string.smoking);
				break;
			case 7:
				datingTypeView.setText(R.string.drinking);
				break;
			case 8:
				datingTypeView.setText(R.string.tatto);
				break;
		}

		return datingTypeView;
	}

	private TextView createExpectTypeView(int type) {
		TextView datingTypeView = (TextView) LayoutInflater.from(this).inflate(R.layout.text_item_view, null);
		datingTypeView.setTextColor(ResourceUtil.getColor(R.color.white));
		datingTypeView.setBackgroundResource(R.drawable.edit_profile_tag_selected);
		// Only codes 1 to 6 have labels here. Any other code keeps the layout's default text.
		switch (type) {
			case 1:
				datingTypeView.setText(R.string.parents_out);
				break;
			case 2:
				datingTypeView.setText(R.string.only_child);
				break;
			case 3:
				datingTypeView.setText(R.string.stay_at_home);
				break;
			case 4:
				datingTypeView.setText(R.string.light_income);
				break;
			case 5:
				datingTypeView.setText(R.string.with_pet);
				break;
			case 6:
				datingTypeView.setText(R.string.plan_marry);
				break;
		}
		return datingTypeView;
	}


	/** 校验输入并提交修改后的用户信息 */
	private void submitUserInfo() {
		// Checks run in a fixed order: nickname, city, expectation, the WeChat rule, then the
		// network. The first failure shows a toast and returns before anything is changed or sent.
		LogUtils.debug(pageName, "sendModifyUserInfoRequest()......");
		ProfileUpdateParm profileUpdateParm = new ProfileUpdateParm();

		String nickName = nicknameInput.getText().toString();
		String introduction = introductionInput.getText().toString();
		String wechat = wechatInput.getText().toString();
		// Inverts the switch, matching how fillUserProfile set it.
		boolean showWechat = !hideWechatSwitch.isChecked();
		if (TextUtils.isEmpty(nickName)) {
			ToastUtil.showToastRes(R.string.nickname_cannot_empty);
			return;
		}
		if (cityIds == null || cityIds.size() == 0) {
			ToastUtil.showToastRes(R.string.select_location_area);
			return;
		}

		if (expectTypes == null || expectTypes.size() == 0) {
			ToastUtil.showToastRes(R.string.select_expectation);
			return;
		}
		// This is the cached UserInfo stored by loadUserDetail. If it is null, the WeChat rule is
		// skipped and the token check below shows the logout dialog.
		UserInfo userInfo = UserManager.getInstance().getUserInfo();

		// 此类用户必须填写微信号
		if (userInfo != null && userInfo.getGender() == 2 && UserManager.getInstance().getOppoInfo() != 1) {

			// The rule applies only when the cached gender is 2 and getOppoInfo is not 1. An empty
			// id, or one shorter than 6 characters, is rejected. For example, "abc12" fails and
			// "abc123" passes.
			if (TextUtils.isEmpty(wechat)) {
				ToastUtil.showToastRes(R.string.set_wechat_id_hint);
				return;
			}
			if (wechat.length() < 6) {
				ToastUtil.showToastRes(R.string.correct_wechat_number);
				return;
			}

		}

		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtil.showToastRes(R.string.network_error);
			return;
		}

		// 更新头像
		if (uploadResult != null) {
			// An upload whose finalUrl is null stops the submit. Otherwise the new URL replaces
			// headImgUrl and the cached thumbnail. Without an upload, the loaded head image is
			// sent.
			String url = uploadResult.finalUrl;
			if (url == null) {
				ToastUtil.showToastRes(R.string.picture_upload_fail_hint);
				return;
			} else {
				headImgUrl = url;
				if (userInfo != null) {
					userInfo.setThumHeadImg(headImgUrl);
				}
			}
		}

		profileUpdateParm.headImg = headImgUrl;
		// AccountManager is updated before the request is sent, so these local values change even
		// if the server later rejects the update.
		AccountManager.getInstance().setHeadImg(headImgUrl);
		AccountManager.getInstance().setNickName(nickName);

		//设置用户性别
		if (userInfo != null) {
			AccountManager.getInstance().setGender(userInfo.getGender());
		}
		profileUpdateParm.nickName = nickName;
		profileUpdateParm.professionType = professionType;
		profileUpdateParm.birthday = birthday;
		profileUpdateParm.cityIds = cityIds;
		profileUpdateParm.expectTypes = expectTypes;
		profileUpdateParm.programmeTypes = programmeTypes;
		profileUpdateParm.wechatId = wechat;
		profileUpdateParm.showWechat = showWechat;
		profileUpdateParm.height = height;
		profileUpdateParm.weight = weight;
		profileUpdateParm.introduction = introduction;

		// The update uses getAqsToken from the cached UserInfo, not the login token used for
		// loading. An empty token shows the logout dialog and skips the request.
		String loginToken = userInfo != null ? userInfo.getAqsToken() : null;
		if (TextUtils.isEmpty(loginToken)) {
			showLogoutDialog();
			return;
		}
		if (loadingDialog != null) {
			loadingDialog.show();
		}
		// The response is observed for this activity's lifecycle. On success the screen is redrawn
		// from the reply, and then either the dialog or the toast path finishes the activity.
		viewModel.updateProfile(loginToken, profileUpdateParm).observe(this, new Observer<ResponseWrapper<UserDetail>>() {
			@Override
			public void onChanged(ResponseWrapper<UserDetail> response) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				if (response.code == 200) {
					if (response != null) {
						applyUserInfo(response.getData());
					}
					// After an avatar upload, a dialog that cannot be cancelled or dismissed by an
					// outside touch shows only the confirm button. The activity finishes only when
					// that button is pressed.
					if (hasUploadedAvatar) {
						// 上传了头像时弹窗提示
						String message = ResourceUtil.getStringRes(R.string.changeAvatarHead);
						String submit = ResourceUtil.getStringRes(R.string.submit_success);
						String later = ResourceUtil.getStringRes(R.string.return_);

						final ConfirmDialog2 confirmDialog = new ConfirmDialog2(EditInformationActivity.this);
						confirmDialog.setMessage(message);
						confirmDialog.setCancelVisibility(View.GONE);
						confirmDialog.setCanceledOnTouchOutside(false);
						confirmDialog.setCancelable(false);
						confirmDialog.setTitle(submit);
						confirmDialog.setConfirmText(later);
						confirmDialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
							@Override
							public void onConfirm() {
								confirmDialog.dismiss();
								EditInformationActivity.this.finish();
							}
						});
						confirmDialog.show();
					} else {
						ToastUtil.showToastRes(R.string.change_success);
						EditInformationActivity.this.finish();
					}
				} else {
					// Uses the same 4000302 handling as loadUserDetail. Other failures show the
					// server message and leave the screen open for another try.
					if (response.getCode() == 4000302) {
						showLogoutDialog();
					} else {
						ToastUtil.showToast(response.message);
					}
				}
			}
		});
	}

	/** 启动编辑资料页面 */
	public static void start(Activity activity) {
		// A null activity is ignored. No extras are passed, because the screen loads its own data
		// in onCreate.
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, EditInformationActivity.class);
		activity.startActivity(intent);
	}

}
