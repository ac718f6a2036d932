/*
 * Builds the signed-in user's profile screen. It loads the current user from the server in
 * onCreateView and again on every resume, then fills the header, labels, avatar and a three-column
 * album grid from the answer. Taps are routed to other screens or dialogs. Picking media runs from
 * selectPictures through onActivityResult to uploadSelectedMedia, then through the UploadCallback
 * method onUploadComplete to uploadAvatar or uploadAlbum, which save the uploaded URLs and reload
 * the profile; the uploadingAvatar flag and the selectedMedia list carry state across those steps.
 * Sharing runs from showShareSheet to sendShare, which gets share content from the server and then
 * shares, copies the link, or loads a cover image first.
 */
package app.identity.photo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Observer;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.taohua.R;
import com.milavia.taohua.main.me.ui.AlbumPreviewActivity;
import com.milavia.taohua.main.me.ui.CustomerActivity;
import com.milavia.taohua.main.me.ui.EditInformationActivity;
import com.milavia.taohua.main.me.ui.FeedbackActivity;
import com.milavia.taohua.main.me.ui.GiftListActivity;
import com.milavia.taohua.main.me.ui.ILikeActivity;
import com.milavia.taohua.main.me.ui.InViteGiveActivity;
import com.milavia.taohua.main.me.ui.MemberCenterActivity;
import com.milavia.taohua.main.me.ui.MyAlbumActivity;
import com.milavia.taohua.main.me.ui.MyAlbumViewerActivity;
import com.milavia.taohua.main.me.ui.RealIdentityNewActivity;
import com.milavia.taohua.main.me.ui.SettingActivity;
import com.milavia.taohua.main.me.ui.WalletNewActivity;
import com.milavia.taohua.main.park.ui.DetailActivity;
import com.milavia.taohua.main.ui.MainActivity;
import com.milavia.taohua.widget.CircleBorderImageView;
import com.milavia.taohua.widget.LMRecyclerView;

import app.adapter.AlbumAdapter;
import app.ui.base.BaseFragment;
import app.net.bean.AppraiseListInfo;
import app.net.bean.HeadImgInfo;
import app.net.bean.MediaUploadInfo;
import app.net.bean.ResultFlag;
import app.net.bean.ShareRequest;
import app.net.bean.ShareResult;
import app.net.bean.UserInfo;
import app.config.AppConfig;
import app.config.UserManager;
import app.login.net.LoginApi;
import app.auth.request.AutoLoginRequest;
import app.net.NetworkClients;
import app.net.ResponseWrapper;
import app.upload.model.UploadResult;
import app.support.ImagePicker;
import app.support.PermissionUtils;
import app.chat.message.AccountManager;
import app.support.share.ShareCallback;
import app.support.share.ShareHelper;
import app.support.share.ShareImage;
import app.support.share.ShareInfo;
import app.ui.dialog.ChoiceDialog;
import app.ui.dialog.CloseableDialog;
import app.ui.dialog.ConfirmDialog2;
import app.ui.dialog.ItemGridDialog;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog.ShareChoiceDialog;
import app.bank.bean.ApiRepository;
import app.util.BitmapUtils;
import app.util.ClickUtils;
import app.util.DateUtils;
import app.util.ImageLoader;
import app.util.IntroductionPrefs;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.PictureSelectorUtil;
import app.util.ResourceUtil;
import app.util.StatusBarUtil;
import app.util.ThreadUtils;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own item-click, click, share and upload listener, so every callback below is
 * reached through these interfaces rather than through separate listener objects.
 */
public class MeFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, ShareCallback, ImagePicker.UploadCallback {
    /**
     * Built in initViews with this fragment passed in several roles, and released and nulled in
     * onDestroyView; uploadSelectedMedia calls it, so uploads need a live view.
     */
    public ImagePicker mediaPicker;
    /**
     * Obtained through ViewModelProvider with this fragment as owner, so it survives view
     * re-creation; its LiveData calls carry the appraise, share, head image and album requests.
     */
    public ApiRepository viewModel;
    public AlbumAdapter albumAdapter;
    public CircleBorderImageView avatarView;
    /**
     * True while the current pick is for the avatar. The me_avatar and edit_avatar taps set it,
     * and it is read later by selectPictures, onActivityResult, uploadSelectedMedia and
     * onUploadComplete, so it keeps its value until the next such tap.
     */
    public boolean uploadingAvatar;
    /**
     * Items of the current pick: cleared by selectPictures, refilled in onActivityResult and read
     * by uploadSelectedMedia and uploadAlbum, where the first item decides video or image.
     * onDestroyView sets it to null and initViews creates a new list.
     */
    public List<LocalMedia> selectedMedia = new ArrayList<>();
    public MainActivity mainActivity;
    /**
     * Taken from ShareHelper.getInstance in initViews with this fragment as its callback;
     * shareToPlatform and ShareCoverTarget share through it, and onActivityResult hands it every
     * result.
     */
    public ShareHelper shareHelper;
    public TextView visitorLookText;
    public TextView walletButton;
    public TextView likeButton;
    public TextView appraiseButton;
    public TextView uploadButton;
    public TextView inviteButton;
    public ImageView genderIcon;
    public ImageView genderBadge;
    public ViewGroup emptyAlbumLayout;
    public TextView birthdayText;
    public TextView customerButton;
    public TextView coverTipView;
    public TextView albumHintText;
    public TextView feedbackButton;
    public TextView constellationText;
    public TextView professionText;
    public LinearLayout headerLayout;
    public TextView nicknameText;
    public TextView certifyButton;
    public ImageView editInfoIcon;
    public TextView descriptionText;
    public ImageView settingsIcon;
    public TextView albumButton;
    public TextView actionButton;
    public TextView statusText;
    public TextView detailButton;
    public TextView avatarEditButton;
    public GridLayoutManager albumLayoutManager;
    public LMRecyclerView albumRecyclerView;
    public View lastDivider;
    public LoadingDialog loadingDialog;//加载动画

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.me_fragment, null);
        // initViews must run first, because it binds headerLayout and creates loadingDialog and
        // viewModel, which the next steps and requestUserDetail use.
        initViews(view);
        //初始化状态栏，设置顶部界限
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
        // Top padding equal to the status bar height keeps the header below the bar, which
        // onResume makes translucent over this screen.
        headerLayout.setPadding(0, statusBarHeight, 0, 0);
        //请求下我的数据信息
        requestUserDetail();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases what belongs to this view and nulls each field, so the null checks make a
        // repeated call harmless and initViews builds fresh objects for a new view.
        if (shareHelper != null) {
            shareHelper.release();
            shareHelper = null;
        }
        if (mediaPicker != null) {
            mediaPicker.release();
            mediaPicker = null;
        }
        if (albumAdapter != null) {
            albumAdapter.clear();
            albumAdapter = null;
        }
        if (selectedMedia != null) {
            selectedMedia.clear();
            selectedMedia = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Index 5, the sixth cell and the last one of the second row in the three-column grid,
        // opens the full album. Any other index opens the viewer over the adapter's data at that
        // index; for example, index 2 shows the third item.
        if (position == 5) {
            MyAlbumActivity.start(getActivity());
        } else {
            MyAlbumViewerActivity.start(getActivity(), albumAdapter.data, position);
        }
    }

    @Override
    public void onClick(View view) {
        // Read fresh on each tap from UserManager, which requestUserDetail keeps up to date.
        // Gender 1 takes the male branches, as the case comments say.
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        switch (view.getId()) {
            case R.id.me_album_edit:
                //编辑资料
                EditInformationActivity.start(getActivity());
                break;
            case R.id.me_setting:
                //设置信息
                SettingActivity.start(getActivity());
                break;
            case R.id.action:
                //男士跳转会员中心，女士去真人认证
                if (userInfo.getGender() == 1) {
                    MemberCenterActivity.openMemberCenter(getActivity());
                } else {
                    // Identity verification needs the camera. Without the permission it is
                    // requested with code 1537, and onRequestPermissionsResult opens the screen
                    // once it is granted.
                    if (!PermissionUtils.hasPermission(getActivity(), Manifest.permission.CAMERA)) {
                        PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1537);
                    } else {
                        openRealIdentity();
                    }
                }
                break;
            case R.id.detailed_data:
                //详细资料页面
                DetailActivity.start(getActivity(), userInfo.getId());
                break;
            case R.id.wallet:
                //额度标识跳转
                WalletNewActivity.start(getActivity(),2);
                break;
            case R.id.liked:
                //赞过我的
                ILikeActivity.start(getActivity());
                break;
            case R.id.appraise:
                //我的评价信息
                requestAppraise();
                break;
            case R.id.upload:
                //分享
                showShareSheet(1);
                break;
            case R.id.my_album:
                //跳转到相册的信息
                MyAlbumActivity.start(getActivity());
                break;
            case R.id.me_avatar:
                // The avatar: one picture, cropped, uploaded at once and saved by updateHeadImg.
                uploadingAvatar = true;
                selectPictures(true, true);
                break;
            case R.id.edit_avatar:
                // Marks an album pick, not an avatar pick, before any dialog opens, so the
                // finished upload goes through uploadAlbum.
                uploadingAvatar = false;
                if (userInfo == null) {
                    return;
                }
                // Gender 1 goes straight to a pick of up to nine items with mix type on; everyone
                // else first chooses an option in ChoiceDialog.
                if (userInfo.getGender() == 1) {
                    selectPictures(false, true);
                } else {
                    ChoiceDialog choiceDialog = new ChoiceDialog(getActivity());
                    choiceDialog.setSecondEnabled(true);
                    choiceDialog.setFirstEnabled(true);
                    choiceDialog.setListener(new ChoiceDialog.OnOptionSelectedListener() {
                        @Override
                        public void onOptionSelected(int option) {
                            // Option 2 depends on face auth. A value of 0 offers identity
                            // verification instead of a pick; 2 asks for confirmation and then
                            // picks with mix type on; any other value falls through to the pick
                            // below.
                            if (option == 2) {
                                if (userInfo.getFaceAuth() == 0) {
                                    CloseableDialog dialog = new CloseableDialog(getActivity());
                                    dialog.setListener(new CloseableDialog.ActionListener() {
                                        @Override
                                        public void onAction() {
                                            RealIdentityNewActivity.start(getActivity());
                                        }
                                    });
                                    dialog.show();
                                    return;
                                } else if (userInfo.getFaceAuth() == 2) {
                                    ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(getActivity());
                                    confirmDialog2.setTitle(R.string.cancel_check_hot);
                                    confirmDialog2.setConfirmText(R.string.confirm_check);
                                    confirmDialog2.setMessage(R.string.cancel_the_check_hot);

                                    confirmDialog2.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            selectPictures(false, true);
                                        }
                                    });
                                    confirmDialog2.show();
                                    return;
                                }
                            }
                            // Option 1 picks with mix type on, and option 2 reaching this line
                            // picks with it off; for example, option 2 with faceAuth 1 calls
                            // selectPictures(false, false).
                            selectPictures(false, option == 1);
                        }
                    });
                    choiceDialog.show();
                }
                break;
            case R.id.gold_certify:
                //男士去真人认证，女士展示礼物列表
                if (userInfo.getGender() == 1) {
                    if (!PermissionUtils.hasPermission(getActivity(), Manifest.permission.CAMERA)) {
                        PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1537);
                    } else {
                        openRealIdentity();
                    }
                } else {
                    GiftListActivity.start(getActivity());
                }
                break;
            case R.id.wechat_customer_service:
                CustomerActivity.start(getActivity());
                break;
            case R.id.feedback_tv:
                FeedbackActivity.start(getActivity());
                break;
            case R.id.invite_friend:
                if (userInfo == null) {
                    return;
                }
                InViteGiveActivity.start(getActivity(), "https://www.invite-site.example/invite/invite_two/index.html?");
                break;
            case R.id.visitor_look:
                // Shown as non-cancelable on the child fragment manager under a fixed tag, so back
                // presses and outside touches don't close it.
                VisitorDialogFragment newInstance = VisitorDialogFragment.newInstance();
                newInstance.setCancelable(false);
                newInstance.show(getChildFragmentManager(),"fragment_dialog_visitor_look");
                break;
            default:
                break;
        }
    }


    @Override
    public void onShareSuccess(int channel) {
        // Channel 2, the path that loads a cover image first, gets no success toast; every other
        // channel does.
        if (channel != 2) {
            ToastUtil.showToastRes(R.string.share_success);
        }
    }

    @Override
    public void onShareCancel(int channel, String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void onShareError(int channel, String msg) {
        ToastUtil.showToast(msg);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share helper first, whatever its request code, before this
        // screen handles its own picks.
        if (shareHelper != null) {
            shareHelper.handleActivityResult(requestCode, resultCode, data);
        }
        // Only successful results are handled, so a cancelled pick leaves selectedMedia as
        // selectPictures cleared it.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 8:
                    // Code 8 returns the chosen items as a serializable extra. A non-null list
                    // replaces the current selection and is uploaded right away.
                    List<LocalMedia> selectList = (List<LocalMedia>) data.getSerializableExtra("ALBUM_DATA_KEY");
                    if (selectList != null) {
                        selectedMedia.clear();
                        selectedMedia.addAll(selectList);
                        //返回的选择的图片集，直接上传
                        uploadSelectedMedia();
                    }
                    break;
                // For gallery picker results, an album pick first goes to AlbumPreviewActivity for
                // review, while an avatar pick, limited to one item, uploads directly.
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    selectedMedia.clear();
                    selectedMedia.addAll(list);
                    if (!uploadingAvatar) {
                        AlbumPreviewActivity.startFromFragment(this, selectedMedia);
                    } else {
                        //返回的只有一张图片，直接上传
                        uploadSelectedMedia();
                    }
                    PictureSelector.obtainMultipleResult(data).clear();
                    break;
            }
        }
    }

    /**
     * 上传选择的图片或视频
     */
    public final void uploadSelectedMedia() {
        LogUtils.debug("FragmentMe", "upLoad-selectList.size() = " + selectedMedia.size());
        // Nothing is uploaded for a null or empty selection. The first item decides the arguments
        // for the whole list: a video first sends (2, 22) even in the avatar flow, an avatar image
        // sends (1, 11) and an album image sends (1, 21); photos following a video are therefore
        // sent with (2, 22).
        if (selectedMedia != null && selectedMedia.size() > 0) {
            if (PictureSelectorUtil.isVideoMedia(selectedMedia.get(0))) {
                mediaPicker.upload(2, 22, selectedMedia);
            } else if (uploadingAvatar) {
                mediaPicker.upload(1, 11, selectedMedia);
            } else {
                mediaPicker.upload(1, 21, selectedMedia);
            }
        }
    }

    /**
     * 请求用户详情
     */
    public final void requestUserDetail() {
        LogUtils.debug("FragmentMe", "sendUserDetailRequest()......");
        String aqsToken = UserManager.getInstance().getLoginToken();
        // No login token means no session, so the login-expired dialog is shown and no request is
        // made.
        if (TextUtils.isEmpty(aqsToken)) {
            showLoginExpiredDialog();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        AutoLoginRequest request = new AutoLoginRequest();
        request.setLocationInfo(UserManager.getInstance().getFeatureConfig());
        request.setPhoneInfo(UserManager.getInstance().getDeviceInfo());
        request.setType(2);
        // The LiveData is observed with the activity as lifecycle owner, so the callback can
        // arrive after this fragment's view is gone; the getView check below guards the view
        // updates.
        NetworkClients.getLiveDataRetrofit().create(LoginApi.class).checkUser(aqsToken, request).observe(getActivity(), new Observer<ResponseWrapper<UserInfo>>() {
            @Override
            public void onChanged(@Nullable ResponseWrapper<UserInfo> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Only 200, 4000302 and 4000334 are acted on; 4000334 passes the server message to
                // showHtmlDialog, and any other code just closes the loading dialog.
                switch (response.code) {
                    case 200:
                        //填充用户信息
                        if (getView() != null) {
                            applyUserInfo(response.data);
                        }
                        // With the view present, applyUserInfo has already copied these fields into
                        // the stored user. This line then makes the response object itself the
                        // stored user.
                        UserManager.getInstance().setUserInfo(response.data);
                        break;
                    case 4000302:
                        showLoginExpiredDialog();
                        break;
                    case 4000334:
                        showHtmlDialog(response.message);
                        break;
                }
            }
        });
    }

    /**
     * 我的评价详情
     */
    @SuppressLint("DefaultLocale")
    public final void requestAppraise() {
        LogUtils.debug("FragmentMe", "sendMyAppraiseRequest()......");
        // Network is checked before the token, so a user who is offline sees the network toast
        // even when there is no session.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {//网络未连接
            ToastUtil.showToastRes(R.string.net_invalid);
            return;
        }
        String aqsToken = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(aqsToken)) {
            showLoginExpiredDialog();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        long userId = UserManager.getInstance().getUserInfo().getId();
        ResultFlag resultFlag = new ResultFlag();
        // The user id is appended to the request path; for id 42 the path ends in appraise/42.
        String url = String.format("aqs/uapi/user/appraise/%s", userId);
        viewModel.fetchMyGoods(url, aqsToken, resultFlag).observe(getActivity(), new Observer<ResponseWrapper<AppraiseListInfo>>() {
            @Override
            public void onChanged(@Nullable ResponseWrapper<AppraiseListInfo> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                switch (response.code) {
                    case 200:
                        // Null data, a null list and an empty list all end in the same toast, with
                        // no dialog.
                        if (response.data == null) {
                            ToastUtil.showToastRes(R.string.my_album_none);
                            return;
                        }
                        if (response.data.appraiseVos == null) {
                            ToastUtil.showToastRes(R.string.my_album_none);
                            return;
                        }
                        if (response.data.appraiseVos.size() == 0) {
                            ToastUtil.showToastRes(R.string.my_album_none);
                            return;
                        }
                        // A non-empty list is shown in a grid dialog on the child fragment manager
                        // under a fixed tag.
                        ItemGridDialog dialog = new ItemGridDialog();
                        dialog.setItems(response.data.appraiseVos);
                        dialog.show(getChildFragmentManager(), "AppraiseDialog");
                        break;
                    // Both 4000302 and 4000353 count as an expired login; every other code except
                    // 200 shows the server message.
                    case 4000302:
                    case 4000353:
                        showLoginExpiredDialog();
                        break;
                    default:
                        ToastUtil.showToast(response.message);
                        break;
                }
            }
        });
    }

    /**
     * 请求分享
     *
     * @param type 分享
     */
    public final void sendShare(int type, final int method) {
        LogUtils.debug("FragmentMe", "sendShareRequest()......");
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {//网络未连接
            ToastUtil.showToastRes(R.string.net_invalid);
            return;
        }
        String aqsToken = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(aqsToken)) {
            showLoginExpiredDialog();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // operationType comes from the caller (1 for the upload button) and sharType from the
        // choice made in the share dialog.
        ShareRequest request = new ShareRequest();
        request.operationType = type;
        request.sharType = method;

        viewModel.requestShare(aqsToken, request).observe(getActivity(), new Observer<ResponseWrapper<ShareResult>>() {
            @Override
            public void onChanged(@Nullable ResponseWrapper<ShareResult> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                switch (response.code) {
                    case 200:
                        // Method 1 shares on channel 2 and method 2 on channel 0. Because channel
                        // 2 is neither 0 nor 1, method 1 makes shareToPlatform load the cover
                        // before sharing. Any method other than 1, 2 or 3 does nothing.
                        if (method == 1) {
                            shareToPlatform(response.getData(), 2);
                        } else if (method == 2) {
                            shareToPlatform(response.getData(), 0);
                        } else if (method == 3 && response.getData() != null) {
                            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText(response.getData().linkUrl);
                            ToastUtil.showToast(getString(R.string.copy_to_clipboard));
                        }
                        break;
                    case 4000302:
                    case 4000353:
                        showLoginExpiredDialog();
                        break;
                    default:
                        ToastUtil.showToast(response.message);
                        break;
                }
            }
        });
    }

    /***
     * 分享链接
     */
    public final void showShareSheet(int type) {
        // The type is captured when the sheet opens, and the dialog's choice is added when it is
        // made, so sendShare gets both.
        ShareChoiceDialog choiceDialog = new ShareChoiceDialog(getActivity());
        choiceDialog.setListener(new ShareChoiceDialog.ShareChoiceListener() {
            @Override
            public void onChoiceSelected(int choice) {
                sendShare(type, choice);
            }
        });
        choiceDialog.show();
    }

    /**
     * 分享
     */
    public final void shareToPlatform(ShareResult result, int shareMethod) {
        // A null result, such as a 200 answer without data, ends here with no share.
        if (result == null) {
            return;
        }
        final ShareInfo shareInfo = new ShareInfo();
        shareInfo.cover = result.thumImageurl;
        shareInfo.title = result.title;
        shareInfo.summary = result.content;
        shareInfo.url = result.linkUrl;

        // Channels 0 and 1 share at once with an empty image. Any other channel first loads the
        // cover as a 192 by 192 bitmap, and ShareCoverTarget shares once the image is ready.
        if (shareMethod == 0 || shareMethod == 1) {
            shareHelper.setShareInfo(shareInfo);
            shareHelper.setShareImage(new ShareImage(null));
            shareHelper.shareTo(getActivity(), shareMethod);
        } else {
            ImageLoader.getInstance().loadBitmap(getActivity(),
                    shareInfo.cover, 192, 192,
                    new ShareCoverTarget(shareInfo, shareMethod));
        }
    }

    /**
     * Image-loading target that keeps the share info and channel until the cover arrives. As an
     * inner class it reaches the fragment's shareHelper and getActivity. It overrides only
     * onResourceReady, so a share starts only once an image is delivered.
     */
    public class ShareCoverTarget extends SimpleTarget<Drawable> {
        public ShareInfo shareInfo;
        public int shareStyle;

        public ShareCoverTarget(ShareInfo shareInfo, int shareStyle) {
            this.shareInfo = shareInfo;
            this.shareStyle = shareStyle;
        }

        @Override
        public void onResourceReady(@NonNull final Drawable drawable, @Nullable Transition<? super Drawable> transition) {
            // The share is posted to the main thread, where the helper and activity calls are
            // made.
            ThreadUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    shareHelper.setShareInfo(shareInfo);
                    shareHelper.setShareImage(new ShareImage(BitmapUtils.toBitmap(drawable)));
                    shareHelper.shareTo(getActivity(), shareStyle);
                }
            });
        }
    }

    /**
     * 用户信息
     */
    public final void applyUserInfo(UserInfo userInfo) {
        // A null user leaves the screen as it was.
        if (userInfo == null) {
            return;
        }
        LogUtils.debug("FragmentMe", "initData-getGender = " + userInfo.getGender());
        LogUtils.debug("FragmentMe", "initData-faceAuth = " + userInfo.getFaceAuth());
        LogUtils.debug("FragmentMe", "initData-goddess = " + userInfo.getGoddess());
        // The customer and feedback buttons each take a quarter of the screen width; a screen 1080
        // px wide gives each 270 px.
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(outMetrics);
        ViewGroup.LayoutParams customerLayout = customerButton.getLayoutParams();
        customerLayout.width = outMetrics.widthPixels / 4;
        customerButton.setLayoutParams(customerLayout);
        ViewGroup.LayoutParams feedbackLayout = feedbackButton.getLayoutParams();
        feedbackLayout.width = outMetrics.widthPixels / 4;
        feedbackButton.setLayoutParams(feedbackLayout);
        if (userInfo != null) {
            //更新全局用户信息
            UserManager.getInstance().getUserInfo().copy(userInfo);
            // Gender 1 picks the male hint, icon and badge; every other value gets the female set.
            albumHintText.setText(userInfo.getGender() == 1 ? R.string.me_like_album_hint : R.string.me_upload_album_hint);
            genderIcon.setImageResource(userInfo.getGender() == 1 ? R.drawable.icon_gender_male : R.drawable.icon_gender_female);
            genderBadge.setImageResource(userInfo.getGender() == 1 ? R.drawable.me_male_select : R.drawable.me_female_select);

            descriptionText.setText(userInfo.getGender() == 1 ? "点亮会员标志，享受尊贵特权" : "认证真人和女神享，专有特权");

            // For gender 1 the action button offers to open membership, or to renew when isVip, in
            // which case the description shows the VIP end date; the certify button becomes the
            // certification center. Other users get the verify label and the gift backpack.
            if (userInfo.getGender() == 1) {
                actionButton.setText("立即开通");
                if (userInfo.isVip()) {
                    // The VIP time is reformatted from the server's yyyy-MM-dd HH:mm:ss to
                    // yyyy/MM/dd before the end-time text is appended.
                    String vipTime = DateUtils.convert(userInfo.getVipTime(), "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd");
                    descriptionText.setText(vipTime + ResourceUtil.getStringRes(R.string.me_vip_endtime));
                    actionButton.setText("立即续费");
                }
                certifyButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.gold_gift_select, 0, 0);
                certifyButton.setText("认证中心");
            } else {
                actionButton.setText("立即认证");
                // Without face auth the default line set above stays, whatever the goddess flag
                // says.
                if (userInfo.isFaceAuth() && userInfo.isGoddess()) {
                    descriptionText.setText("真人已认证，女神已认证");
                } else if (userInfo.isFaceAuth() && !userInfo.isGoddess()) {
                    descriptionText.setText("真人已认证，女神未认证");
                }
                certifyButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.women_gift_select, 0, 0);
                certifyButton.setText("礼物背包");
            }
            //相册集合
            if (userInfo.getAlbums() != null && userInfo.getAlbums().size() > 0) {
                albumRecyclerView.setVisibility(View.VISIBLE);
                emptyAlbumLayout.setVisibility(View.GONE);
                albumHintText.setVisibility(View.GONE);
                avatarEditButton.setVisibility(View.GONE);
                albumAdapter.setAlbumCount(userInfo.getAlbumCount());
                albumAdapter.clear();
                albumAdapter.addItems(userInfo.getAlbums());
                albumAdapter.notifyDataSetChanged();
            } else {
                albumRecyclerView.setVisibility(View.GONE);
                emptyAlbumLayout.setVisibility(View.VISIBLE);
                albumHintText.setVisibility(View.VISIBLE);
                avatarEditButton.setVisibility(View.VISIBLE);
                albumAdapter.clear();
                albumAdapter.notifyDataSetChanged();
            }
            nicknameText.setText(userInfo.getNickName());
            int defAvatar = userInfo.getGender() == 1 ? R.mipmap.male_default_pic : R.mipmap.female_default_pic;
            // With an empty thumbnail, the default picture for the user's gender is shown; it is
            // also passed to loadImage as the placeholder.
            if (!TextUtils.isEmpty(userInfo.getThumHeadImg())) {
                ImageLoader.getInstance().loadImage(getActivity(), avatarView, userInfo.getThumHeadImg(),
                        defAvatar, R.mipmap.bitmap_circle_primary);
            } else {
                ImageLoader.getInstance().loadResource(getActivity(), avatarView, defAvatar);
            }

            String completeInfoText = ResourceUtil.getStringRes(R.string.me_complete_info_hint);
            // A city id of -1 is not saved, so the stored city keeps its earlier value.
            if (userInfo.getCityId() != -1) {
                ClickUtils.saveCityId(userInfo.getCityId());
            }
            // The cover tip appears only when the head and back images are both set and differ,
            // for example a.jpg and b.jpg; when they are equal or either is missing, the tip is
            // hidden.
            if (!TextUtils.isEmpty(userInfo.getHeadImg()) &&
                    !TextUtils.isEmpty(userInfo.getBackImg()) &&
                    !userInfo.getHeadImg().equals(userInfo.getBackImg())) {
                coverTipView.setVisibility(View.VISIBLE);
            } else {
                coverTipView.setVisibility(View.GONE);
            }
            // Age, constellation and profession are all derived from the birthday and profession
            // type through ClickUtils.
            birthdayText.setText(ClickUtils.getAge(userInfo.getBirthday()) + ResourceUtil.getStringRes(R.string.me_birthday));
            constellationText.setText(ClickUtils.getConstellation(userInfo.getBirthday()));
            professionText.setText(ClickUtils.getProfessionName(userInfo.getProfessionType()));
            //弹出补全资料提示
            if (IntroductionPrefs.shouldShowIntroduction(getActivity(), userInfo.getId())) {
                IntroductionPrefs.setShowIntroduction(getContext(), userInfo.getId(), false);
                showConfirmDialog(ResourceUtil.getStringRes(R.string.complete_info), ResourceUtil.getStringRes(R.string.complete_info_hint), ResourceUtil.getStringRes(R.string.editor_profile), false);
            }
        }
        AppConfig.getInstance().isAutoPlay();
        AppConfig.getInstance().isShowProgress();
    }


    /**
     * 显示确认对话框
     */
    public final void showConfirmDialog(String title, String text, final String buttonText, Boolean isHide) {
        // A new dialog is built on each call, and its confirm button always opens the profile
        // editor, whatever the texts passed in.
        final ConfirmDialog2 dialog = new ConfirmDialog2(getContext());
        dialog.setTitle(title);
        dialog.setMessage(text);
        dialog.setConfirmText(buttonText);
        dialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                EditInformationActivity.start(getActivity());
            }
        });
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debug("FragmentMe", "onResume()......");
        // The status bar is translucent while this screen is visible and restored in onPause. The
        // profile is reloaded on each resume, so coming back from the edit, album or upload
        // screens shows fresh data.
        StatusBarUtil.applyTranslucentStatus(mainActivity, true);
        requestUserDetail();
    }


    @Override
    public void onPause() {
        super.onPause();
        LogUtils.debug("FragmentMe", "onPause()......");
        StatusBarUtil.applyTranslucentStatus(mainActivity, false);
    }


    @Override
    public void onUploadComplete(List<UploadResult> uploadList, String errorMsg) {
        // A null list means the upload failed, and errorMsg is shown. A non-null list goes to the
        // avatar or album save, chosen by uploadingAvatar as set at the start of the pick.
        if (uploadList == null) {
            ToastUtil.showToast(errorMsg);
            return;
        }
        if (uploadingAvatar) {
            uploadAvatar(uploadList);
        } else {
            uploadAlbum(uploadList);
        }
    }

    /**
     * 上传头像
     *
     * @param uploadList 上传列表
     */
    public final void uploadAvatar(final List<UploadResult> uploadList) {
        LogUtils.debug("FragmentMe", "sendUploadAvatarRequest()......");
        // The checks run in order: network, then the list and its first item, then the stored user
        // and its token; each failure stops before any request.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {//网络未连接
            ToastUtil.showToastRes(R.string.net_invalid);
            return;
        }
        if (uploadList == null) {
            return;
        }
        if (uploadList.size() == 0) {
            return;
        }
        // Only the first upload result is used, matching the single-item avatar pick.
        final UploadResult result = uploadList.get(0);
        if (result == null) {
            return;
        }
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        HeadImgInfo info = new HeadImgInfo();
        info.headImg = result.finalUrl;
        // Here the token is taken from the stored user object, whereas the other requests use
        // UserManager.getLoginToken.
        String aqsToken = userInfo.getAqsToken();
        if (TextUtils.isEmpty(aqsToken)) {
            showLoginExpiredDialog();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        viewModel.updateHeadImage(aqsToken, info).observe(getActivity(), new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(@Nullable ResponseWrapper<Object> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                switch (response.code) {
                    case 200:
                        // On success the stored thumbnail and the on-screen avatar update at once,
                        // and then the whole profile is reloaded. The dialog's confirm only closes
                        // it, and the account manager receives the new head image.
                        UserManager.getInstance().getUserInfo().setThumHeadImg(result.finalUrl);
                        ImageLoader.getInstance().loadImage(getActivity(), avatarView, result.finalUrl);
                        //更新下用户详情
                        requestUserDetail();
                        String title = ResourceUtil.getStringRes(R.string.complete_info);
                        String text = ResourceUtil.getStringRes(R.string.complete_info_hint_tx);
                        String buttonText = ResourceUtil.getStringRes(R.string.upload_photo);
                        final ConfirmDialog2 dialog = new ConfirmDialog2(getContext());
                        dialog.setTitle(title);
                        dialog.setMessage(text);
                        dialog.setConfirmText(buttonText);
                        dialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        //修改头像
                        AccountManager.getInstance().setHeadImg(result.finalUrl);

                        break;
                    case 4000302:
                    case 4000353:
                        showLoginExpiredDialog();
                        break;
                    default:
                        ToastUtil.showToast(response.message);
                        break;
                }
            }
        });
    }

    /**
     * 上传相册图片
     *
     * @param uploadList 上传列表
     */
    public final void uploadAlbum(final List<UploadResult> uploadList) {
        LogUtils.debug("FragmentMe", "upLoad-sendUploadAlbumRequest()......selectList.size() = " + selectedMedia.size());
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {//网络未连接
            ToastUtil.showToastRes(R.string.net_invalid);
            return;
        }
        if (uploadList == null) {
            return;
        }
        if (uploadList.size() == 0) {
            return;
        }
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        String aqsToken = userInfo.getAqsToken();
        if (TextUtils.isEmpty(aqsToken)) {
            showLoginExpiredDialog();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        //判断是照片还是视频
        boolean isVideo = PictureSelectorUtil.isVideoMedia(selectedMedia.get(0));
        viewModel.uploadAlbumMedia(aqsToken, buildUploadItems(uploadList, isVideo)).observe(getActivity(), new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(@Nullable ResponseWrapper<Object> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                switch (response.code) {
                    case 200:
                        // Success reloads the profile so the grid shows the new items, then shows
                        // the album hint toast.
                        requestUserDetail();
                        ToastUtil.showToastRes(R.string.album_size_over_hint);
                        break;
                    case 4000302:
                    case 4000353:
                        showLoginExpiredDialog();
                        break;
                    default:
                        ToastUtil.showToast(response.message);
                        break;
                }
            }
        });
    }

    /**
     * 创建上传列表
     *
     * @param uploadList 上传列表
     * @param isVideo    是否视频
     * @return 上传列表
     */
    public final List<MediaUploadInfo> buildUploadItems(List<UploadResult> uploadList, boolean isVideo) {
        // Each upload result becomes one item carrying the login token, with finalUrl as imageUrl
        // (and also as videoUrl for video), fileType 2 for video or 1 for an image, and fire
        // copied over. Two image results give two fileType 1 items without videoUrl; a null or
        // empty list gives an empty list.
        String aqsToken = UserManager.getInstance().getLoginToken();
        List<MediaUploadInfo> dataList = new ArrayList<>();
        if (uploadList != null && uploadList.size() > 0) {
            for (UploadResult result : uploadList) {
                MediaUploadInfo info = new MediaUploadInfo();
                info.aqsToken = aqsToken;
                info.imageUrl = result.finalUrl;
                if (isVideo) {
                    info.videoUrl = result.finalUrl;
                }

                info.fileType = isVideo ? 2 : 1;
                info.fire = result.fire;

                dataList.add(info);
            }
        }
        return dataList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1537, used by the camera requests, is handled here. The permission is checked
        // again instead of reading grantResults: if it is granted, verification opens; if not, a
        // hint points to system settings.
        if (requestCode == 1537) {
            Log.e("New", "设置权限：");
            if (PermissionUtils.hasPermission(getActivity(), Manifest.permission.CAMERA)) {
                openRealIdentity();
            } else {
                ToastUtil.showToast("请去系统权限设置打开权限");
            }

        }
    }

    /**
     * 跳转相册选择界面
     *
     * @param isSingleType 是否单选
     */
    public void selectPictures(boolean isSingleType, boolean isMixType) {
        // The old selection is cleared before the gallery opens. The picker gets the inverse of
        // isMixType, the avatar flag, and a limit of 1 or 9; the avatar tap passes (true, true),
        // so the picker receives false, true and 1.
        if (selectedMedia != null && selectedMedia.size() > 0) {
            selectedMedia.clear();
        }
        PictureSelectorUtil.openGalleryFromFragment(this, !isMixType,
                uploadingAvatar, isSingleType ? 1 : 9);
    }

    public final void initViews(View view) {
        // The host must be MainActivity, since this cast and the status bar calls in onResume and
        // onPause depend on it.
        mainActivity = (MainActivity) getActivity();

        mediaPicker = new ImagePicker(mainActivity, this, this,
                this, false);
        // A new list replaces the one onDestroyView set to null, so a re-created view can pick
        // again.
        selectedMedia = new ArrayList<>();
        shareHelper = ShareHelper.getInstance();
        shareHelper.setCallback(this);

        new LoadingDialog(mainActivity);

        headerLayout = view.findViewById(R.id.me_header_layout);
        nicknameText = view.findViewById(R.id.me_nick_name_title);
        avatarView = view.findViewById(R.id.me_avatar);
        certifyButton = view.findViewById(R.id.gold_certify);
        editInfoIcon = view.findViewById(R.id.me_album_edit);
        descriptionText = view.findViewById(R.id.me_link_information);
        visitorLookText = view.findViewById(R.id.visitor_look);
        settingsIcon = view.findViewById(R.id.me_setting);

        albumButton = view.findViewById(R.id.my_album);
        actionButton = view.findViewById(R.id.action);
        statusText = view.findViewById(R.id.me_real_name);
        detailButton = view.findViewById(R.id.detailed_data);
        walletButton = view.findViewById(R.id.wallet);
        likeButton = view.findViewById(R.id.liked);
        appraiseButton = view.findViewById(R.id.appraise);
        uploadButton = view.findViewById(R.id.upload);
        inviteButton = view.findViewById(R.id.invite_friend);
        lastDivider = view.findViewById(R.id.wechat_divider_3);
        customerButton = view.findViewById(R.id.wechat_customer_service);

        avatarEditButton = view.findViewById(R.id.edit_avatar);
        avatarEditButton.setOnClickListener(this);
        albumHintText = view.findViewById(R.id.me_album_text);
        feedbackButton = view.findViewById(R.id.feedback_tv);
        genderIcon = view.findViewById(R.id.gender);
        genderBadge = view.findViewById(R.id.gender_bg);
        emptyAlbumLayout = view.findViewById(R.id.empty_album);
        coverTipView = view.findViewById(R.id.cover_tip);
        birthdayText = view.findViewById(R.id.me_birthday);
        constellationText = view.findViewById(R.id.me_constellation);
        professionText = view.findViewById(R.id.me_industry);


        albumRecyclerView = view.findViewById(R.id.album_list);
        // Three columns, laid out vertically and not reversed, for the album thumbnails that
        // applyUserInfo loads.
        albumLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        albumRecyclerView.setLayoutManager(albumLayoutManager);

        albumAdapter = new AlbumAdapter(getContext(), this);
        albumAdapter.setShowHeader(false);
        albumAdapter.setShowFooter(false);
        albumAdapter.setDividerColor(R.color.gray_3);
        albumRecyclerView.setAdapter(albumAdapter);

        editInfoIcon.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        settingsIcon.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        avatarEditButton.setOnClickListener(this);
        //自己这个界面的操作事件
        actionButton.setOnClickListener(this);
        detailButton.setOnClickListener(this);
        walletButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);


        appraiseButton.setOnClickListener(this);
        certifyButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        customerButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        visitorLookText.setOnClickListener(this);

        // viewModel and loadingDialog are created last, but both exist before onCreateView goes on
        // to requestUserDetail.
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);
        loadingDialog = new LoadingDialog(getActivity());
    }

    /**
     * Shared by the action tap, the certify tap and the permission result, each of which reaches
     * it only once the camera permission is in place.
     */
    public final void openRealIdentity() {
        RealIdentityNewActivity.start(getActivity());
    }
}
