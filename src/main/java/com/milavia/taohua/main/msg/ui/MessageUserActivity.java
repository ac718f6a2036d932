/*
 * Runs a one-to-one chat screen on the NIM SDK. It loads the session's history, adds messages from
 * the new-message observer, replaces rows when the status observer reports a change, and removes
 * rows when the revoke observer fires. It sends text, image, burn image, video, voice, sticker,
 * location and gift messages built by NimMessageBuilder. The peer account comes from the launching
 * Intent and is reloaded by onNewIntent. onResume fetches the peer's profile from the app server
 * into chatUserInfo, which gates listing sent messages, gifting and blocking, and can open
 * face-auth, mute, frozen-account or unlock-chat dialogs. Observers and bus registrations are set
 * up in initViews and removed in onDestroy. The SDK session is started in onResume and stopped in
 * onPause.
 */
package com.milavia.taohua.main.msg.ui;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.amap.api.services.core.PoiItem;
import com.green.hand.library.widget.EmojiBoard;
import com.green.hand.library.widget.EmojiEdittext;
import com.alibaba.fastjson.JSON;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.RevokeType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.milavia.taohua.main.me.ui.MemberCenterActivity;
import com.milavia.taohua.main.me.ui.RealIdentityActivity;
import com.milavia.taohua.main.park.ui.ComplainActivity;
import com.milavia.taohua.main.park.ui.DetailActivity;
import com.milavia.taohua.widget.DiffuseView;
import com.milavia.taohua.widget.LMRecyclerView;

import androidx.lifecycle.ViewModelProvider;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import app.adapter.MessageAdapter;
import app.net.bean.ChatUserInfo;
import app.net.bean.ExtResult;
import app.net.bean.NimAccountInfo;
import app.net.bean.PricingVosInfo;
import app.net.bean.ResultFlag;
import app.net.bean.TradeDetail;
import app.net.bean.UnblockParam;
import app.net.bean.UserInfo;
import app.net.bean.WithdrawalInfo;
import app.net.bean.message.ChatMessage;
import app.net.bean.attachment.CustomFileAttachment;
import app.config.AppConfig;
import app.config.UserManager;
import app.net.ResponseWrapper;
import app.nim.AudioRecordConfig;
import app.support.EventBus;
import app.support.MediaPlayerController;
import app.support.PermissionUtils;
import app.support.ImageLoader;
import app.chat.message.AccountManager;
import app.chat.message.GiftAttachment;
import app.chat.message.NimMessageBuilder;
import app.chat.message.StickerAttachment;
import app.bank.bean.ApiRepository;
import app.ui.activity.BaseActivity;
import app.ui.dialog.ConfirmDialog2;
import app.ui.dialog.MessageDialog;
import app.ui.dialog.ImageInfoDialog;
import app.ui.dialog.LoadingDialog;
import app.ui.common.dialog.MessageActionDialog;
import app.ui.dialog.PayDialog;
import app.ui.dialog.TwoOptionDialog2;
import app.user.bean.AccountCallback;
import app.user.bean.SocialAccountBean;
import app.dialog.RechargeDialogFragment;
import app.userlist.UserRepository;
import app.util.ClickUtils;
import app.util.JsonUtil;
import app.util.KeyboardUtil;
import app.util.LogUtils;
import app.util.Logger;
import app.util.NetworkUtils;
import app.util.PictureSelectorUtil;
import app.util.ResourceUtil;
import app.util.ThreadUtils;
import app.util.ToastUtil;
import app.widget.ToastUtils2;
import app.widget.emoji.EmojiStickerListener;
import app.ui.emoji.TextRenderer;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

/**
 * The activity is its own click listener, emoji and sticker listener, NIM audio record callback,
 * item click listener for message rows, ThreadUtils hub listener and input text watcher, so most
 * UI events arrive at methods of this class.
 */
public class MessageUserActivity extends BaseActivity implements
        View.OnClickListener, EmojiStickerListener,
        IAudioRecordCallback, android.widget.AdapterView.OnItemClickListener, ThreadUtils.EventHubListener, TextWatcher {

    /**
     * Used as the log tag for the LogUtils.debug calls throughout the class.
     */
    public String tag = "MessageUserActivity";

    public ImageView backButton;
    public TextView nicknameText;
    public EmojiEdittext inputEdit;
    public TextView sendButton;
    public LMRecyclerView messageList;
    public FrameLayout emojiPanel;
    public ImageView addIcon;
    public ImageView keyboardToggle;
    public ImageView emojiToggle;
    public Button talkButton;
    public ImageView faceAuthIcon;
    public ImageView goddessIcon;
    public CheckBox emojiCheckBox;
    public EmojiBoard emojiBoard;
    public TextView noticeText;
    public AudioRecorder audioRecorder;
    /**
     * Set to true by onRecordStart and to false by finishRecord. While it is false, setCancelState
     * ignores finger moves and onRecordFail shows no toast.
     */
    public boolean recording = false;
    /**
     * Holds the cancel state that is currently shown, so setCancelText runs only when a drag
     * crosses the button edge and not on every move event. startRecordWindow resets it to false.
     */
    public boolean willCancel = false;
    /**
     * Chooses between sendBurnImage and sendImage for a picked photo in onActivityResult. The
     * blacklist button sets it to true and the voice toggle sets it to false; the more toggle
     * leaves it unchanged.
     */
    public boolean burnImageMode;

    /**
     * Guards RxBus registration so initViews never registers the same instance twice. onDestroy
     * clears it after unregistering.
     */
    public boolean rxRegistered = false;

    public LoadingDialog loadingDialog;

    /**
     * The peer's NIM account, read from NET_ID_KEY. It is the target of every send, the key for
     * history, blacklist and profile calls, and the filter used by isCurrentSessionMessage.
     */
    public String sessionId;
    public MessageAdapter adapter;
    public MediaPlayerController audioPlayer;
    /**
     * Stays null until sendChatUserInfoRequest succeeds and is cleared in onDestroy. Sending,
     * gifting and the block dialog all check it and request it again when it is missing.
     */
    public ChatUserInfo chatUserInfo;
    public String tipContent;
    /**
     * Copies chatUserInfo.customer whenever the peer profile loads while a user is logged in.
     */
    public boolean chatBlocked;
    /**
     * True while the emoji board was opened through the emoji check box. setEmojiPanel reads it to
     * decide whether the check box must be unchecked.
     */
    public boolean chatUnlocked;
    /**
     * The wallet's available amount from requestWalletGold, passed to PayDialog as the balance. It
     * stays 0 until that request succeeds.
     */
    public double goldAmount;
    public DiffuseView diffuseView;
    public TextView descriptionText;
    public TextView expandText;
    /**
     * Together with maxLines, drives the collapse and expand toggle of descriptionText in onClick.
     */
    public boolean expanded = false;
    public int maxLines = 1;
    public ApiRepository repository;

    public TextView recordTipText;
    public Chronometer recordTimer;
    public LinearLayout recordBackground;
    public LinearLayout voiceContainer;
    public ImageButton voiceButton;
    public View recordLayout;

    public ImageView voiceToggle;
    public ImageView moreToggle;
    public ImageView blacklistButton;
    public ImageView blockButton;
    public ImageView playIcon;

    public ImageView giftIcon;
    public ImageView giftButton;
    public ImageView stickerToggle;

    public FrameLayout stickerPanel;
    /**
     * Tracks whether the sticker panel is hidden. The sticker toggle flips it and setVoiceMode
     * forces it.
     */
    public boolean stickerPanelClosed = true;

    /**
     * True from finger down to finger up on a record button. The list's layout manager refuses
     * vertical scrolling while it is set, and onRecordStart skips its UI changes if it is already
     * false.
     */
    public boolean recordingVoice = false;

    /**
     * Must run before handleIntent, which relies on adapter, inputEdit, giftIcon and emojiBoard
     * being set up here.
     */
    private void initViews() {
        UserManager.getInstance().getUserInfo();

        // The true flag registers each observer; onDestroy passes false with the same instances to
        // unregister them.
        AccountManager.getInstance().observeNewMessage(newMessageObserver, true);
        AccountManager.getInstance().observeStatus(messageStatusObserver, true);
        AccountManager.getInstance().observeRevoke(revokeObserver, true);

        // Registers for handleMessage callbacks from the ThreadUtils hub. onDestroy unregisters.
        ThreadUtils.getInstance().register(this);

        // The player used for voice messages in onItemClick. onPause pauses it and onDestroy
        // releases it.
        this.audioPlayer = new MediaPlayerController(new SurfaceView(this), ThreadUtils.getInstance());

        if (!rxRegistered) {
            RxBus.get().register(this);
        }

        rxRegistered = true;

        loadingDialog = new LoadingDialog(this);
        this.repository = new ViewModelProvider(this).get(ApiRepository.class);

        // Views are looked up by generated resource id. onClick switches on the same ids, so a
        // view's id and its case there must stay in step.
        playIcon = findViewById(2131296738);
        backButton = findViewById(2131297968);
        nicknameText = findViewById(2131297973);
        inputEdit = findViewById(2131297966);
        sendButton = findViewById(2131297972);
        messageList = findViewById(2131297969);
        emojiPanel = findViewById(2131297963);
        addIcon = findViewById(2131296716);
        keyboardToggle = findViewById(2131296730);
        emojiToggle = findViewById(2131296807);
        talkButton = findViewById(2131296410);
        blockButton = findViewById(2131296782);
        goddessIcon = findViewById(2131296753);
        faceAuthIcon = findViewById(2131296792);
        emojiCheckBox = findViewById(2131296749);
        giftIcon = findViewById(2131296777);
        stickerPanel = findViewById(2131297965);
        recordLayout = findViewById(2131296820);
        recordTimer = findViewById(2131297541);
        recordTipText = findViewById(2131297542);
        recordBackground = findViewById(2131297543);
        voiceToggle = findViewById(2131296779);
        moreToggle = findViewById(2131296780);
        blacklistButton = findViewById(2131296776);
        giftButton = findViewById(2131296778);
        stickerToggle = findViewById(2131296781);
        voiceButton = findViewById(2131297919);
        voiceContainer = findViewById(2131296896);
        descriptionText = findViewById(2131297787);
        expandText = findViewById(2131297687);

        // Every listener set here goes to onClick, which tells the views apart by id.
        giftIcon.setOnClickListener(this);
        expandText.setOnClickListener(this);
        stickerToggle.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        moreToggle.setOnClickListener(this);
        blacklistButton.setOnClickListener(this);
        voiceToggle.setOnClickListener(this);
        // The watcher's onTextChanged swaps the send button and the add icon as the input empties
        // and fills.
        inputEdit.addTextChangedListener(this);
        sendButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        addIcon.setOnClickListener(this);
        keyboardToggle.setOnClickListener(this);
        emojiToggle.setOnClickListener(this);
        talkButton.setOnClickListener(this);
        blockButton.setOnClickListener(this);
        emojiCheckBox.setOnClickListener(this);

        diffuseView = findViewById(2131296516);

        adapter = new MessageAdapter(this, this);
        adapter.setShowHeader(false);
        adapter.setShowFooter(false);
        adapter.setDividerColor(2131099839);
        messageList.setAdapter(adapter);

        // INVISIBLE rather than GONE keeps the button's space in the layout when the cache setting
        // is off.
        if (AppConfig.getInstance().isCacheEnabled()) {
            blacklistButton.setVisibility(View.VISIBLE);
        } else {
            blacklistButton.setVisibility(View.INVISIBLE);
        }


         //按住说话按钮触摸监听
        talkButton.setOnTouchListener(new View.OnTouchListener() {
            // Both permission checks come before any recording step. Returning true consumes the
            // touch without starting a recorder, so after granting, the user must press again.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!PermissionUtils.hasPermission(MessageUserActivity.this, Manifest.permission.RECORD_AUDIO)) {
                    String permissions[] = {Manifest.permission.RECORD_AUDIO};
                    PermissionUtils.requestPermissions(MessageUserActivity.this, permissions, 769);
                    return true;
                }

                if (!PermissionUtils.hasPermission(MessageUserActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    String permissions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    PermissionUtils.requestPermissions(MessageUserActivity.this, permissions, 770);
                    return true;
                }

                // A press clears any selected row, marks recording so the list stops scrolling,
                // lazily creates the recorder and starts it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (adapter != null) {
                        adapter.clearSelection();
                    }

                    recordingVoice = true;
                    startVoiceRecord();
                    startRecordWindow();

                }else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    recordingVoice = false;
                    finishRecord(isTouchOutside(v, event));
                }else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    recordingVoice = true;
                    boolean isOutside = isTouchOutside(v, event);
                    setCancelState(isOutside);
                }
                // Returning false leaves the event to the button's own handling, so its click
                // listener still runs.
                return false;
            }
        });

        // Vertical scrolling is refused while recordingVoice is set, so a finger sliding off the
        // talk button cannot scroll the message list.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                if (recordingVoice) {
                    return false;
                } else {
                    return true;
                }
            }
        };

        messageList.setLayoutManager(manager);

        emojiBoard = findViewById(2131296692);
        noticeText = findViewById(2131296957);
        noticeText.setOnClickListener(this);
        emojiBoard.setItemClickListener(new EmojiBoard.OnEmojiItemClickListener() {
            @Override
            public void onClick(String key) {
                // The "/DEL" key sends a delete key press, which removes the character before the
                // cursor as a keyboard backspace would. Any other key is inserted at the selection
                // start instead of being appended.
                if (key.equals("/DEL")) {
                    inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    int cursorPos = inputEdit.getSelectionStart();
                    inputEdit.getText().insert(cursorPos, key);
                }
            }
        });
    }

    /**
     * Only code 200 with a non-null list is used; anything else leaves the list as it is. The list
     * is reversed before addMessages, which appends in list order, so rows end up in the opposite
     * order to the one the callback received.
     */
    public RequestCallback<List<IMMessage>> historyCallback = new RequestCallbackWrapper<List<IMMessage>>() {
        @Override
        public void onResult(int code, List<IMMessage> messages, Throwable e) {
            LogUtils.debug(tag, "getHistoryMessage-onResult-messages = " + JsonUtil.toJson(messages));
            Log.e("New", "getHistoryMessage-onResult-messages = " + JsonUtil.toJson(messages));
            if (code != 200 || messages == null) {
                return;
            }

            Collections.reverse(messages);

            addMessages(messages);
        }
    };


    /**
     * 使用NIM SDK观察消息状态，收取新消息
     */
    public Observer<List<IMMessage>> newMessageObserver = new Observer<List<IMMessage>>() {

        // Messages from every session arrive here. addMessages drops those not in this P2P
        // session.
        @Override
        public void onEvent(List<IMMessage> messageList) {
            LogUtils.debug(tag, "onEvent()......newMessageObserver");
            if (messageList == null) {
                return;
            }
            addMessages(messageList);
        }
    };


    /**
     * 使用NIM SDK观察消息状态，发送消息。发送成功、失败、进度查询
     */
    public Observer<IMMessage> messageStatusObserver = new Observer<IMMessage>() {
        // Finds the row by uuid and swaps in the updated message object so the row redraws its new
        // state. Messages not in the list are ignored, and so are positions outside the adapter's
        // range.
        @Override
        public void onEvent(IMMessage msg) {
            if (msg == null) {
                return;
            }
            LogUtils.debug(tag, "onEvent()......messageStatusObserver-message = " + JsonUtil.toJson(msg));

            // 查找消息所在的索引
            int position = findMessagePositionByUuid(msg.getUuid());
            if (position < 0 || position >= adapter.getItemCount()) {
                return;
            }
            adapter.getMessages().set(position, msg);
            adapter.notifyItemChanged(position);
        }
    };

    /**
     * 使用NIM SDK观察消息撤销状态，删除、更新界面
     */
    public Observer<RevokeMsgNotification> revokeObserver = new Observer<RevokeMsgNotification>() {
        @Override
        public void onEvent(RevokeMsgNotification notification) {
            if (notification == null || notification.getMessage() == null) {
                return;
            }

            IMMessage message = notification.getMessage();
            // When sessionId is empty, revokes from any session are processed.
            if (!TextUtils.isEmpty(sessionId) && !sessionId.equals(message.getSessionId())) {
                // message not in this session
                return;
            }
            // The row is removed only when a message with the same uuid is in the list. Processing
            // by AccountManager below still happens when it is not.
            int position = findMessagePositionByUuid(notification.getMessage().getUuid());
            if (position >= 0 && position < adapter.getItemCount()) {
                adapter.removeItem(position);
                adapter.notifyItemRemoved(position);
            }

            // 单向删除消息不需要处理撤回
            if ((notification.getRevokeType() != RevokeType.P2P_ONE_WAY_DELETE_MSG) && (notification.getRevokeType() != RevokeType.TEAM_ONE_WAY_DELETE_MSG)) {
                AccountManager.getInstance().handleRevoke(notification.getMessage(), notification.getRevokeAccount());
            }
        }
    };

    /**
     * Request code 3 is the location picker and CHOOSE_REQUEST is openAlbum's PictureSelector request; other
     * codes are ignored. Only RESULT_OK is handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug(tag, "onActivityResult-------->>>1");
        // Cancelled or failed results are ignored, as are request codes other than 3 and
        // CHOOSE_REQUEST.
        if (resultCode == RESULT_OK) {
            if (requestCode != 3) {
                if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                    List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
                    // The last selected item is used. openAlbum asks for single selection, so
                    // normally there is one.
                    LocalMedia media = mediaList.get(mediaList.size() - 1);
                    String path = media.getCutPath();
                    // The path is chosen in order: the cut path first, then on API 29 and 30 the
                    // Android Q copy path replaces it, then the original path if the result is
                    // still empty. For example, on API 30 with an empty Q path the message uses
                    // getPath.
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt == 29 || sdkInt == 30) {
                        path = media.getAndroidQToPath();
                    }
                    if (TextUtils.isEmpty(path)) {
                        path = media.getPath();
                    }
                    LogUtils.debug(tag, "onActivityResult-url = " + path);
                    // Videos always go to sendVideo. Only photos look at burnImageMode.
                    if (PictureSelectorUtil.isVideoMedia(media)) {
                        LogUtils.debug(tag, "onActivityResult--->select video");
                        sendVideo(path);
                    } else {
                        LogUtils.debug(tag, "onActivityResult--->select photo-isSendBurnImage = " + burnImageMode);
                        if (burnImageMode) {
                            sendBurnImage(path);
                        } else {
                            sendImage(path);
                        }
                    }
                    PictureSelector.obtainMultipleResult(data).clear();
                }
            } else {
                LogUtils.debug(tag, "onActivityResult-------->>>2");
                // The location picker returns its choice under SELECT_ADDRESS_KEY.
                sendLocation((PoiItem) data.getParcelableExtra("SELECT_ADDRESS_KEY"));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes the emoji panel and does not leave the screen.
        if (emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE) {
            setEmojiPanel(false, View.GONE);
            return;
        }
        // The emoji board is closed so its check box and notice text are reset, but the activity
        // still finishes on this press.
        if (emojiBoard.getVisibility() == View.VISIBLE) {
            toggleEmojiBoard();
        }
        super.onBackPressed();
    }

    @Override
    public void update(Observable observable, Object object) {
        super.update(observable, object);
        if (object instanceof Integer && ((Integer) object).intValue() == 8) {
            ThreadUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (null != emojiPanel) {
                        setEmojiPanel(false, View.GONE);
                    }
                    KeyboardUtil.hideKeyboard(MessageUserActivity.this);
                }
            });
        }
    }

    /**
     * 语音、图片、视频等消息选中事件响应
     */
    @Override
    public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int position, long id) {
        // The id argument is a kind code chosen by the adapter for the tapped part of a row, not a
        // row id. isMine decides whether local paths or remote URLs are used below.
        boolean isMine = NimMessageBuilder.isCurrentUser(adapter.getItem(position).getFromAccount());
        boolean recalled = AccountManager.getInstance().isFired(adapter.getItem(position));

        MsgAttachment attachment = adapter.getItem(position).getAttachment();
        switch ((int) id) {
            // Code -1 opens the message actions dialog. Custom messages are excluded unless
            // AccountManager reports them fired.
            case -1:
                if (adapter.getItem(position).getMsgType() == MsgTypeEnum.custom && !recalled) {
                    break;
                }
                showMessageActions(position);
                break;
            case 2:
                if (attachment instanceof ImageAttachment) {
                    ImageAttachment image = (ImageAttachment) attachment;
                    String path;
                    path = image.getUrl();
                    // When the URL is empty, a received image falls back to its thumbnail URL. A
                    // sent one falls back to its local path.
                    if (TextUtils.isEmpty(path)) {
                        path = isMine ? image.getPath() : image.getThumbUrl();
                    }

                    MessagePictureViewerActivity.start(this, path);
                }
                break;
            case 3:
                if (attachment instanceof StickerAttachment) {
                    StickerAttachment sticker = (StickerAttachment) attachment;
                    if (sticker != null) {
                        String path = TextRenderer.getStickerPath(sticker.getCatalog(), sticker.getChartlet());
                        MessagePictureViewerActivity.start(this, path);
                    }
                }
                break;
            // Playing a voice message marks it read. An own message plays from its local file and
            // a peer's from its URL. The selected position lets the adapter mark the row, and
            // handleMessage clears it later.
            case 4:
                AccountManager.getInstance().markAsRead(adapter.getItem(position), adapter.getItem(position).getFromAccount());

                if (attachment instanceof AudioAttachment) {
                    FileAttachment audio = (AudioAttachment) attachment;
                    String path = isMine ? audio.getPath() : audio.getUrl();
                    audioPlayer.play(path, false);
                    if (adapter != null) {
                        adapter.setSelectedPosition(position);
                    }
                }
                break;
            // The local path falling back to the URL applies only to own videos. A peer's video
            // always opens from its URL.
            case 5:
                AccountManager.getInstance().markAsRead(adapter.getItem(position), adapter.getItem(position).getFromAccount());

                if (attachment instanceof VideoAttachment) {
                    FileAttachment video = (VideoAttachment) attachment;
                    String path = video.getPath();
                    // 本地路径不存在，或该视频不在本地，播放网络路径
                    if (TextUtils.isEmpty(path)) {
                        path = video.getUrl();
                    }

                    MessageVideoViewerActivity.start(this, isMine ? path : video.getUrl());
                }
                break;
            case 6:
                AccountManager.getInstance().markAsRead(adapter.getItem(position), adapter.getItem(position).getFromAccount());

                if (attachment instanceof LocationAttachment) {
                    LocationAttachment location = (LocationAttachment) attachment;
                    MessageLocationViewerActivity.start(this, location);
                }
                break;
            // Fired messages are skipped. Otherwise the file is marked read and loaded into the
            // playIcon overlay, own files from the local path with URL fallback and a peer's from
            // the URL.
            case 7:
                if (recalled) {
                    break;
                }
                AccountManager.getInstance().markAsRead(adapter.getItem(position), adapter.getItem(position).getFromAccount());
                if (attachment instanceof CustomFileAttachment) {
                    CustomFileAttachment photo = (CustomFileAttachment) attachment;
                    String path = photo.getPath();
                    // 本地路径不存在，或该照片不在本地，使用网络路径
                    if (TextUtils.isEmpty(path)) {
                        path = photo.getUrl();
                    }

                    String uri = isMine ? path : photo.getUrl();
                    playIcon.setVisibility(View.VISIBLE);
                    app.util.ImageLoader.getInstance().loadImage(this, this.playIcon, uri);

                }
                break;
            // Hides the overlay and stores a local extension built by AccountManager on the
            // message, then redraws the row so it shows the new state. Fired messages are skipped.
            case 8:
                if (recalled) {
                    break;
                }
                playIcon.setVisibility(View.GONE);
                HashMap<String, Object> messageMaps = AccountManager.getInstance().buildLocalExtension(adapter.getItem(position), true);
                adapter.getItem(position).setLocalExtension(messageMaps);
                adapter.notifyItemChanged(position);
                break;
            // Opens the peer's detail page only after the profile has loaded, and never for
            // customer accounts.
            case 10:
                if (chatUserInfo != null) {
                    if (!chatUserInfo.customer) {
                        DetailActivity.start(this, chatUserInfo.id);
                    }
                }
                break;
            // Shows the gift's image, name and amount in a dialog that cannot be dismissed by
            // cancelling.
            case 11:
                if (attachment instanceof GiftAttachment) {
                    GiftAttachment giftAttachment = (GiftAttachment) attachment;
                    if (giftAttachment != null) {
                        String giftImageUrl = giftAttachment.getGifUrl();
                        String giftName = giftAttachment.getGiftName();
                        int giftMoney = giftAttachment.getGiftMoney();

                        ImageInfoDialog dialog = new ImageInfoDialog(this, giftImageUrl, giftName, giftMoney);
                        dialog.setCancelable(false);
                        dialog.show(getSupportFragmentManager(), "GiftMessageDialog");
                    }
                }
                break;
        }
    }

    /**
     * 处理消息已读回执
     */
    @Subscribe(tags = {@Tag("MESSAGE_RECEIPT_MSG")})
    public void onMessageReceipt(MessageReceipt receipt) {
        if (!TextUtils.isEmpty(receipt.getSessionId())) {
            adapter.notifyChanged(receipt.getTime());
        }
    }

    /**
     *  处理新的用户消息
     */
    @Subscribe(tags = {@Tag("MESSAGE_NEW_USER_MSG")})
    public void onNewMessage(ChatMessage chatMessage) {
        LogUtils.debug(tag, "onNewMessage-chatMessage = " + JsonUtil.toJson(chatMessage));
    }

    @Subscribe(tags = {@Tag("MESSAGE_NEW_BURN_IMAGE_MSG")})
    public void onNewBurnImageMessage(ChatMessage chatMessage) {
    }


    @Subscribe(tags = {@Tag("MESSAGE_NEW_AUDIO_MSG")})
    public void onNewAudioMessage(ChatMessage chatMessage) {
    }

    @Subscribe(tags = {@Tag("MESSAGE_NEW_STICKER_IMAGE_MSG")})
    public void onNewStickImageMessage(ChatMessage chatMessage) {
    }

    @Subscribe(tags = {@Tag("MESSAGE_NEW_IMAGE_MSG")})
    public void onNewImageMessage(ChatMessage chatMessage) {
    }



    @Subscribe(tags = {@Tag("MESSAGE_NEW_VIDEO_MSG")})
    public void onNewVideoMessage(ChatMessage chatMessage) {
    }

    @Subscribe(tags = {@Tag("MESSAGE_NEW_ADDRESS_MSG")})
    public void onNewAddressMessage(ChatMessage chatMessage) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 769) {
            PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO);
        } else if (requestCode == 770) {
            PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO);
        }
        if (requestCode == 771) {
            if (PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                startActivityForResult(new Intent(this, MessageLocationSelectActivity.class), 3);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        if (text.length() == 0) {
            sendButton.setVisibility(View.GONE);
            addIcon.setVisibility(View.VISIBLE);
        } else {
            sendButton.setVisibility(View.VISIBLE);
            addIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    /**
     * Line count is only known after layout, so the expand link is hidden here once the
     * description fits in maxLines. An ellipsized layout stops counting at maxLines, so its last
     * line must also show no ellipsis.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Layout layout = descriptionText.getLayout();
        if (hasFocus && descriptionText.getLineCount() <= maxLines
                && (layout == null || layout.getEllipsisCount(layout.getLineCount() - 1) == 0)) {
            expandText.setVisibility(View.GONE);
        }
    }

    public void start(View view) {
        diffuseView.start();
    }

    public void stop(View view) {
        diffuseView.stop();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 61703) {
            if (adapter != null) {
                adapter.clearSelection();
            }
        }
    }

    /**
     * 发送消息
     */
    public final void sendMessage(IMMessage message) {
        if (chatUserInfo != null) {
            adapter.add(message);
            adapter.notifyDataSetChanged();
            scrollToBottom();
            inputEdit.setText("");
        } else {
            sendChatUserInfoRequest();
        }
    }

    /**
     * 开关表情板
     */
    public void toggleEmojiBoard() {
        // The check box's selected state is taken from the board's visibility before showBoard
        // runs. The notice text and checked state are then set from the visibility after
        // showBoard.
        emojiCheckBox.setSelected(emojiBoard.getVisibility() == View.GONE);
        emojiBoard.showBoard();
        if (emojiBoard.getVisibility() == View.GONE) {
            noticeText.setVisibility(View.GONE);
            emojiCheckBox.setChecked(false);
        } else {
            noticeText.setVisibility(View.VISIBLE);
            emojiCheckBox.setChecked(true);
        }
    }

    /**
     * A null context is ignored. NET_ID_KEY is read back by handleIntent as sessionId.
     */
    public static void start(Context context, String account) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, MessageUserActivity.class);
        intent.putExtra("NET_ID_KEY", account);
        context.startActivity(intent);
    }

    /**
     * handleIntent sends content as a tip message into the session when both values are non-empty
     * and a user is logged in. unbanCallback uses this to post the unlock notice.
     */
    public static void start(Context context, String account, String content) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, MessageUserActivity.class);
        intent.putExtra("NET_ID_KEY", account);
        intent.putExtra("TIP_CONTENT_KEY", content);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return 2131492959;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化界面组件
        initViews();

        // 处理Intent参数
        handleIntent(getIntent());
    }

    /**
     * Also runs from onNewIntent, so history, tip and listeners are reapplied for the new account.
     * The wallet balance is requested before the null check, so it runs even without an intent.
     */
    public final void handleIntent(Intent intent) {

        requestWalletGold();

        if (intent == null) {
            return;
        }

        sessionId = intent.getStringExtra("NET_ID_KEY");
        tipContent = intent.getStringExtra("TIP_CONTENT_KEY");

        UserInfo userInfo = UserManager.getInstance().getUserInfo();

        // The tip is sent only when both the account and the tip text are present and a user is
        // logged in.
        if (!TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(tipContent)) {
            if (userInfo != null) {
                NimMessageBuilder.sendTipMessage(sessionId, tipContent, false);
            }
        }

        if (userInfo != null) {
            userInfo.isFaceAuth();
        }

        if (userInfo != null) {
            // Gender value 2 hides the gift icon. Any other value, including an unset one, shows
            // it.
            if (userInfo.getGender() == 2) {
                giftIcon.setVisibility(View.GONE);
            } else {
                giftIcon.setVisibility(View.VISIBLE);
            }
        }


        LogUtils.debug(tag, "New= " + sessionId);

        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            // Touching the input puts the screen back in text mode: it clears chatUnlocked, closes
            // the emoji board and notice, closes the panel while pinning the list height, and
            // closes the sticker panel through setVoiceMode(false). Returning false lets the
            // EditText handle the touch.
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    inputEdit.requestFocus();
                    chatUnlocked = false;
                    emojiCheckBox.setChecked(false);
                    if (emojiBoard.getVisibility() == View.VISIBLE) {
                        toggleEmojiBoard();
                    }
                    emojiBoard.setVisibility(View.GONE);
                    noticeText.setVisibility(View.GONE);

                    setEmojiPanel(true, View.GONE);

                    setVoiceMode(false);
                }
                return false;
            }
        });
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the IME send action sends. Every action returns true, so the editor's
                // default action handling is always suppressed.
                if (i == EditorInfo.IME_ACTION_SEND) {
                    sendTextMessage();
                    return true;
                }
                return true;
            }
        });

        // The list is cleared before fetching so that reopening through onNewIntent with another
        // account does not mix two histories.
        adapter.clear();
        AccountManager.getInstance().fetchHistory(sessionId, historyCallback);
    }

    @Override
    public void onDestroy() {
        // Undoes initViews: bus and hub registrations, the player, the recorder and the three SDK
        // observers. chatUserInfo is cleared as well.
        super.onDestroy();
        RxBus.get().unregister(this);
        rxRegistered = false;

        ThreadUtils.getInstance().unregister(this);
        EventBus.getInstance().deleteObserver(this);

        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }

        if (audioRecorder != null) {
            // Any recording still in progress is completed with cancel set to true, so it is
            // discarded, before the recorder is destroyed.
            audioRecorder.completeRecord(true);
            audioRecorder.destroyAudioRecorder();
            audioRecorder = null;
        }

        chatUserInfo = null;

        AccountManager.getInstance().observeNewMessage(newMessageObserver, false);
        AccountManager.getInstance().observeStatus(messageStatusObserver, false);
        AccountManager.getInstance().observeRevoke(revokeObserver, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Tells AccountManager which P2P chat is open. onPause stops it, so only the chat in the
        // foreground counts as the current session.
        AccountManager.getInstance().startSession(sessionId, SessionTypeEnum.P2P);
        Log.e("New", "onResume");

        // The peer profile is fetched again on every resume, so returning from payment, membership
        // or identity screens refreshes chatUserInfo and runs its dialogs again.
        sendChatUserInfoRequest();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (audioPlayer != null) {
            audioPlayer.pause();
        }

        AccountManager.getInstance().stopSession();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // Add icon: hides the keyboard, opens the panel while pinning the list height, and
            // switches to text input with the keyboard toggle visible.
            case 2131296716:
                inputEdit.clearFocus();
                KeyboardUtil.hideKeyboard(this);
                setEmojiPanel(true, View.VISIBLE);
                scrollToBottom();

                keyboardToggle.setVisibility(View.VISIBLE);
                emojiToggle.setVisibility(View.GONE);
                talkButton.setVisibility(View.GONE);
                inputEdit.setVisibility(View.VISIBLE);
                break;
            // Keyboard toggle: closes the panel and swaps the input for the talk button, with the
            // emoji toggle shown in place of the keyboard toggle.
            case 2131296730:
                inputEdit.clearFocus();
                KeyboardUtil.hideKeyboard(this);
                setEmojiPanel(false, View.GONE);
                keyboardToggle.setVisibility(View.GONE);
                emojiToggle.setVisibility(View.VISIBLE);
                talkButton.setVisibility(View.VISIBLE);
                inputEdit.setVisibility(View.GONE);
                break;
            // Emoji check box: the sticker panel is closed first. When checked, the board opens
            // with chatUnlocked set so setEmojiPanel calls that keep the list height leave the box
            // checked. When unchecked, the board toggles closed.
            case 2131296749:
                setVoiceMode(false);
                if (emojiCheckBox.isChecked()) {
                    chatUnlocked = true;
                    inputEdit.clearFocus();
                    KeyboardUtil.hideKeyboard(this);
                    scrollToBottom();
                    toggleEmojiBoard();
                    noticeText.setVisibility(View.VISIBLE);

                    keyboardToggle.setVisibility(View.VISIBLE);
                    emojiToggle.setVisibility(View.GONE);
                    talkButton.setVisibility(View.GONE);
                    inputEdit.setVisibility(View.VISIBLE);
                } else {
                    chatUnlocked = false;
                    noticeText.setVisibility(View.GONE);
                    KeyboardUtil.hideKeyboard(this);
                    toggleEmojiBoard();
                }
                break;

            // Emoji toggle: back to text mode with focus and the soft keyboard shown.
            case 2131296807:
                setEmojiPanel(false, View.GONE);

                keyboardToggle.setVisibility(View.VISIBLE);
                emojiToggle.setVisibility(View.GONE);
                talkButton.setVisibility(View.GONE);
                inputEdit.setVisibility(View.VISIBLE);
                inputEdit.requestFocus();
                KeyboardUtil.showKeyboard(this);
                break;

            // The notice text and the send button both send the current input.
            case 2131296957:
            case 2131297972:
                // 点击发送按钮
                sendTextMessage();
                break;
            // Collapsing restores end ellipsis and a fixed maxLines. Expanding removes the line
            // limit and single-line mode. The label switches between 展开 and 收起.
            case 2131297687:
                if (expanded) {
                    descriptionText.setEllipsize(TextUtils.TruncateAt.END);
                    descriptionText.setLines(maxLines);
                    expandText.setText("展开");
                } else {
                    descriptionText.setEllipsize(null);
                    descriptionText.setMaxLines(Integer.MAX_VALUE);
                    descriptionText.setSingleLine(false);
                    expandText.setText("收起");
                }
                expanded = !expanded;
                break;
            case 2131297968:
                KeyboardUtil.hideKeyboard(this);
                finish();
                break;
            // Blacklist button: sets burnImageMode so a photo picked afterwards is sent by
            // sendBurnImage. The gallery is opened through PictureSelectorUtil.
            case 2131296776:
                setVoiceMode(false);
                burnImageMode = true;
                openBurnGallery(true);
                break;

            case 2131296777:
                // giftIcon. This reads chatUserInfo.id, so when the peer info has not loaded it
                // is requested and this press does nothing more.
                if (chatUserInfo == null) {
                    sendChatUserInfoRequest();
                    return;
                }
                RechargeDialogFragment dialogFragment = RechargeDialogFragment.newInstance(chatUserInfo.id);
                dialogFragment.setCallback(new RechargeDialogFragment.GiftSentListener() {
                    @Override
                    public void onGiftSent(int goldNum, String toUserId, String goldName, int giftNum) {
                        sendGift(toUserId, goldNum, goldName, giftNum);
                    }
                });
                dialogFragment.show(getSupportFragmentManager(), "fragment_dialog_gift_look");
                break;
            // Gift button: asks for fine location with code 771 if needed, otherwise opens the
            // location picker with request code 3. onRequestPermissionsResult opens the same
            // picker after the grant.
            case 2131296778:
                setVoiceMode(false);
                if (!PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    String permissions[] = {Manifest.permission.ACCESS_FINE_LOCATION};
                    PermissionUtils.requestPermissions(this, permissions, 771);
                    return;
                }
                startActivityForResult(new Intent(this, MessageLocationSelectActivity.class), 3);
                break;
            // Voice toggle: opens the album for images in normal mode, so picked photos go through
            // sendImage.
            case 2131296779:
                setVoiceMode(false);
                burnImageMode = false;
                openAlbum(false);
                break;
            // More toggle: opens the album for videos. burnImageMode is left as it is, but videos
            // go to sendVideo either way.
            case 2131296780:
                setVoiceMode(false);
                openAlbum(true);
                break;

            // Sticker toggle: opening the panel switches the toggle's icon and closes the emoji
            // board, notice and emoji panel. Closing swaps the icon back. Both paths then hide the
            // keyboard and return to text mode.
            case 2131296781:
                if (stickerPanelClosed) {
                    stickerToggle.setImageResource(2131624028);
                    stickerPanel.setVisibility(View.VISIBLE);
                    noticeText.setVisibility(View.GONE);
                    emojiBoard.setVisibility(View.GONE);
                    emojiCheckBox.setChecked(false);
                    setEmojiPanel(false, View.GONE);

                } else {
                    stickerToggle.setImageResource(2131624027);
                    stickerPanel.setVisibility(View.GONE);
                }
                stickerPanelClosed = !stickerPanelClosed;

                inputEdit.clearFocus();
                KeyboardUtil.hideKeyboard(this);
                scrollToBottom();

                keyboardToggle.setVisibility(View.VISIBLE);
                emojiToggle.setVisibility(View.GONE);
                talkButton.setVisibility(View.GONE);
                inputEdit.setVisibility(View.VISIBLE);

                // Installs the voice button's recording listener each time this case runs,
                // replacing the previous one, so the voice button records only after the sticker
                // toggle has been pressed once. The flow matches the talk button's: permissions,
                // start on down, cancel hint on move, finish on up.
                voiceButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (!PermissionUtils.hasPermission(MessageUserActivity.this, Manifest.permission.RECORD_AUDIO)) {
                            String permissions[] = {Manifest.permission.RECORD_AUDIO};
                            PermissionUtils.requestPermissions(MessageUserActivity.this, permissions, 769);
                            return true;
                        }

                        if (!PermissionUtils.hasPermission(MessageUserActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String permissions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            PermissionUtils.requestPermissions(MessageUserActivity.this, permissions, 770);
                            return true;
                        }

                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            if (adapter != null) {
                                adapter.clearSelection();
                            }

                            recordingVoice = true;
                            startVoiceRecord();
                            startRecordWindow();

                        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            recordingVoice = false;
                            finishRecord(isTouchOutside(view, motionEvent));
                        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                            recordingVoice = true;
                            boolean isOutside = isTouchOutside(view, motionEvent);
                            setCancelState(isOutside);
                        }
                        return false;
                    }
                });
                break;

            // Block button: needs the peer profile. Choice 1 adds or removes the peer based on the
            // SDK's blacklist rather than chatUserInfo.blacklist, which only sets the dialog's
            // alternate option. Choice 2 opens a complaint with type 4.
            case 2131296782:
                if (chatUserInfo == null) {
                    sendChatUserInfoRequest();
                    return;
                }
                TwoOptionDialog2 choiceDialog = new TwoOptionDialog2(this);
                choiceDialog.setShowAlternate(chatUserInfo.blacklist);
                choiceDialog.setListener(new TwoOptionDialog2.OnChoiceListener() {
                    @Override
                    public void onChoice(int choice) {
                        if (choice == 1) {
                            FriendService friendService = NIMClient.getService(FriendService.class);
                            if (friendService.isInBlackList(sessionId)) {
                                removeFromBlackList();
                            } else {
                                addToBlackList();
                            }
                        } else if (choice == 2) {
                            ComplainActivity.start(MessageUserActivity.this, chatUserInfo.id, 4);
                        }
                    }
                });
                choiceDialog.show();
                break;
        }
    }

    /**
     * true opens the sticker panel and closes the emoji panel; false closes the sticker panel and
     * restores its icon. Both keep stickerPanelClosed in step with the panel.
     */
    public final void setVoiceMode(boolean voiceMode) {
        if (voiceMode) {
            stickerToggle.setImageResource(2131624028);
            stickerPanel.setVisibility(View.VISIBLE);
            setEmojiPanel(false, View.GONE);
            stickerPanelClosed = false;
        } else {
            if (!voiceMode) {
                stickerToggle.setImageResource(2131624027);
                stickerPanel.setVisibility(View.GONE);
                stickerPanelClosed = true;
            }
        }
    }

    /**
     * ************************** 录音 ****************************
     */

    @Override
    public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
        sendVoice(audioFile, audioLength, recordType);
    }

    @Override
    public void onRecordFail() {
        if (recording) {
            ToastUtil.showToastRes(2131887097);
        }
    }

    @Override
    public void onRecordCancel() {

    }

    @Override
    public void onRecordReachedMaxTime(int maxTime) {
        stopRecordTimer();
    }

    /**
     * 初始化录音器
     */
    public void startVoiceRecord() {
        // The recorder is created once with the default AudioRecordConfig and reused for later
        // recordings. onDestroy destroys it.
        if (audioRecorder == null) {
            AudioRecordConfig config = AudioRecordConfig.createDefault();
            audioRecorder = new AudioRecorder(this, config.recordType, config.maxDurationSeconds, this);
        }
    }

    public void startRecordWindow() {
        // Keeps the screen on for the length of the recording; finishRecord clears the flag.
        // willCancel is reset so the first move updates the hint again.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        audioRecorder.startRecord();
        willCancel = false;
    }

    public void finishRecord(boolean cancel) {
        // Calling setFlags with value 0 and the keep-screen-on mask clears only that flag.
        // completeRecord(true) discards the recording and false sends it through onRecordSuccess.
        // The talk button and timer return to their idle look.
        recording = false;
        getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioRecorder.completeRecord(cancel);

        talkButton.setText(2131887093);
        talkButton.setBackgroundResource(2131230932);
        stopRecordTimer();
    }

    public void setCancelState(boolean cancel) {
        // Ignored until onRecordStart has set recording, so moves during recorder start-up change
        // nothing.
        if (!recording) {
            return;
        }
        // reduce unnecessary invocation
        if (willCancel == cancel) {
            return;
        }
        willCancel = cancel;

        setCancelText(cancel);
    }

    public void setCancelText(boolean cancel) {
        if (cancel) {
            recordTipText.setText(2131887096);
            recordBackground.setBackgroundResource(2131231246);
        } else {
            recordTipText.setText(2131887095);
            recordBackground.setBackgroundResource(0);
        }
    }

    public void startTimer() {
        // Setting the base to the current elapsed time makes the chronometer count from zero.
        recordLayout.setVisibility(View.VISIBLE);
        recordTimer.setBase(SystemClock.elapsedRealtime());
        recordTimer.start();
    }

    public void stopRecordTimer() {
        recordLayout.setVisibility(View.GONE);
        recordTimer.stop();
        // Resetting the base makes the next start show zero again.
        recordTimer.setBase(SystemClock.elapsedRealtime());
    }

    @Override
    public void onRecordReady() {
    }

    /**
     * 录音操作开始
     */
    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {
        // recording is set even if the finger has already lifted, but the pressed look, hint and
        // timer are shown only while recordingVoice is still true.
        recording = true;
        if (!recordingVoice) {
            return;
        }
        talkButton.setText(2131887094);
        talkButton.setBackgroundResource(2131230933);

        setCancelText(false);
        startTimer();
    }

    @Override
    public void onEmojiSelected(String key) {
        LogUtils.debug(tag, "onEmojiSelected-key = " + key);
    }


    @Override
    public void onStickerSelected(String categoryName, String stickerName) {
        LogUtils.debug(tag, "onStickerSelected-categoryName = " + categoryName);
        LogUtils.debug(tag, "onStickerSelected-stickerName = " + stickerName);

        sendSticker(categoryName, stickerName);
    }

    /**
     * 判断触摸点是否移出按钮区域（左右两侧或上方40像素以外）
     */
    public static boolean isTouchOutside(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        if (event.getRawX() < location[0] || event.getRawX() > (location[0] + view.getWidth())) {
            return true;
        }
        if (event.getRawY() < (location[1] - 40)) {
            return true;
        }
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleIntent(intent);
    }

    /**
     * 开始真实身份认证
     */
    public final void showRealIdentityDialog() {
        MessageDialog confirmDialog = new MessageDialog(this);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelable(false);
        confirmDialog.setTitleRes(2131887049);
        confirmDialog.setContentRes(2131886404);
        confirmDialog.setConfirmListener(new MessageDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // 跳转到认证主界面
                finish();
                Intent intent = new Intent(MessageUserActivity.this, RealIdentityActivity.class);
                startActivity(intent);
            }
        });
        confirmDialog.setCloseListener(new MessageDialog.OnCloseListener() {
            @Override
            public void onClose() {
                finish();
            }
        });
        confirmDialog.show();
    }

    /**
     * ************************** 工具类 ****************************
     */

    /**
     * 查找指定消息在列表中的位置
     */
    public final int findMessagePositionByUuid(String uuid) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (TextUtils.equals(adapter.getItem(i).getUuid(), uuid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取钱包可用余额
     */
    public final void requestWalletGold() {
        // Uses the login token and wallet type 2, which gives the path aqs/uapi/wallet/2. A
        // non-200 response shows its message and leaves goldAmount unchanged.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886878);
            return;
        }

        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        String aqsToken = UserManager.getInstance().getLoginToken();
        ResultFlag flag = new ResultFlag();
        int walletType = 2;
        String path = String.format("aqs/uapi/wallet/%s", walletType);
        repository.fetchByUrl(path, aqsToken, flag).observe(this, new androidx.lifecycle.Observer<ResponseWrapper<WithdrawalInfo>>() {
            @Override
            public void onChanged(ResponseWrapper<WithdrawalInfo> responseWrapper) {
                if (responseWrapper.code != 200) {
                    ToastUtil.showToast(responseWrapper.message);
                    return;
                }
                // The balance is cached both here and in the user info, and showPayDialog receives
                // it as the wallet amount.
                goldAmount = responseWrapper.data.availableAmount;
                UserManager.getInstance().getUserInfo().setAllAlbumGold(goldAmount);
            }
        });
    }


    /**
     * 请求添加黑名单
     */
    public final void sendBlockRequest() {
        LogUtils.debug(tag, "sendBlockRequest()......");

        if (chatUserInfo == null) {
            return;
        }

        // 检测网络是否连接
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886878);
            return;
        }

        // 判断是否登录
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }

        // 判断登录口令是否有效
        String aqsToken = userInfo.getAqsToken();
        // An empty token shows the logout dialog rather than sending the request.
        if (TextUtils.isEmpty(aqsToken)) {
            showLogoutDialog();
            return;
        }

        if (null != loadingDialog) {
            loadingDialog.show();
        }

        UnblockParam postData = new UnblockParam();
        postData.otherUserId = chatUserInfo.id;
        postData.blacklist = true;

        repository.updateBlacklist(aqsToken, postData).observe(this, new androidx.lifecycle.Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> result) {
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }

                int responseCode = result.code;
                if (responseCode != 200) {
                    // Response codes 4000302 and 4000353 lead to the logout dialog. Other non-200
                    // codes show the server message and leave the local state unchanged.
                    if (responseCode == 4000302
                            || responseCode == 4000353) {
                        showLogoutDialog();
                    } else {
                        ToastUtil.showToast(result.message);
                    }
                    return;
                }

                chatUserInfo.blacklist = true;
                ToastUtil.showToastRes(2131887218);

            }
        });
    }

    /**
     * 请求删除黑名单
     */
    public final void sendUnblockRequest() {
        LogUtils.debug(tag, "sendUnBlockRequest()......");

        if (chatUserInfo == null) {
            return;
        }

        // 检测网络是否连接
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886878);
            return;
        }

        // 判断是否登录
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }

        // 判断登录口令是否有效
        String aqsToken = userInfo.getAqsToken();
        if (TextUtils.isEmpty(aqsToken)) {
            showLogoutDialog();
            return;
        }

        if (null != loadingDialog) {
            loadingDialog.show();
        }

        UnblockParam postData = new UnblockParam();
        postData.blacklist = false;
        postData.otherUserId = chatUserInfo.id;
        repository.updateBlacklist(aqsToken, postData).observe(this, new androidx.lifecycle.Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> responseWrapper) {
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }

                int responseCode = responseWrapper.code;
                if (responseCode != 200) {
                    if (responseCode == 4000302
                            || responseCode == 4000353) {
                        showLogoutDialog();
                    } else {
                        ToastUtil.showToast(responseWrapper.message);
                    }
                    return;
                }

                chatUserInfo.blacklist = false;
                ToastUtil.showToastRes(2131887272);

            }
        });

    }

    /**
     * 请求聊天对象的用户信息
     */
    public final void sendChatUserInfoRequest() {
        LogUtils.debug(tag, "sendChatUserInfoRequest()......");

        // 检测网络是否连接
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886878);
            return;
        }

        // 判断是否登录
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }

        // 判断登录口令是否有效
        String aqsToken = userInfo.getAqsToken();
        if (TextUtils.isEmpty(aqsToken)) {
            showLogoutDialog();
            return;
        }

        if (null != loadingDialog) {
            loadingDialog.show();
        }

        NimAccountInfo postData = new NimAccountInfo();
        // The server looks the peer up by the NIM account from the intent.
        postData.nimAccid = sessionId;
        repository.getChatVo(aqsToken, postData).observe(this, new androidx.lifecycle.Observer<ResponseWrapper<ChatUserInfo>>() {
            @Override
            public void onChanged(ResponseWrapper<ChatUserInfo> result) {
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }

                int responseCode = result.code;
                if (responseCode != 200) {
                    if (responseCode == 4000302
                            || responseCode == 4000353) {
                        showLogoutDialog();
                    } else {
                        ToastUtil.showToast(result.message);
                    }
                    return;
                }
                chatUserInfo = result.data;
                if (chatUserInfo != null) {
                    LogUtils.debug(tag, "mChatUserInfo.chatNotice = " + chatUserInfo.chatNotice);
                    AccountManager.getInstance().setChatNotice(chatUserInfo.chatNotice);
                    // For a goddess account the face-auth icon stays hidden whatever faceAuth
                    // says.
                    if (chatUserInfo.goddess) {
                        faceAuthIcon.setVisibility(View.GONE);
                    } else {
                        faceAuthIcon.setVisibility(chatUserInfo.faceAuth ? View.VISIBLE : View.GONE);
                    }

                    goddessIcon.setVisibility(chatUserInfo.goddess ? View.VISIBLE : View.GONE);
                    nicknameText.setText(chatUserInfo.nickName);

                    // 对方账号已冻结，提示后退出
                    if (chatUserInfo.frozenStatus) {
                        MessageDialog confirmDialog = new MessageDialog(MessageUserActivity.this);
                        confirmDialog.setCanceledOnTouchOutside(false);
                        confirmDialog.setCancelable(false);
                        confirmDialog.setTitleRes(2131886114);
                        confirmDialog.setContentRes(2131887274);
                        confirmDialog.setConfirmListener(new MessageDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }
                        });
                        confirmDialog.setCloseListener(new MessageDialog.OnCloseListener() {
                            @Override
                            public void onClose() {
                                finish();
                            }
                        });
                        confirmDialog.show();
                    }
                    // 需要进行解封判断处理
                    if (!chatUserInfo.unbanChat) {
                        // 需要进行解锁
                        showUnlockChatDialog(chatUserInfo);
                    }

                    // 更新消息界面女神认证提示
                    AccountManager.getInstance().loadUserInfo(sessionId, new RequestCallback<List<NimUserInfo>>() {
                        @Override
                        public void onSuccess(List<NimUserInfo> userInfoList) {
                            if (userInfoList != null && userInfoList.size() > 0) {
                                if (userInfoList.get(0).getGenderEnum().getValue().intValue() == 2) {
                                    if (chatUserInfo != null && !chatUserInfo.faceAuth) {
                                        IMMessage tipMessage = NimMessageBuilder.createTipMessage(sessionId, ResourceUtil.getStringRes(2131887153));
                                        AccountManager.getInstance().sendMessage(tipMessage, true);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailed(int i) {

                        }

                        @Override
                        public void onException(Throwable throwable) {

                        }
                    });

                    // Customer accounts skip the identity and mute checks below.
                    if (userInfo != null) {
                        chatBlocked = chatUserInfo.customer;
                        if (!chatUserInfo.customer) {
                            // A current user with gender value 2 and no face authentication gets
                            // the identity dialog, which closes the chat.
                            if (userInfo.getGender() == 2) {
                                if (!userInfo.isFaceAuth()) {
                                    showRealIdentityDialog();
                                }
                            }

                            //如果当前用户已被禁言
                            if (userInfo.isMute()) {
                                ConfirmDialog2 confirmDialog = new ConfirmDialog2(MessageUserActivity.this);
                                confirmDialog.setCancelVisibility(View.GONE);
                                confirmDialog.setCanceledOnTouchOutside(false);
                                confirmDialog.setCancelable(false);
                                confirmDialog.setMessage(ResourceUtil.getStringRes(2131887236));
                                confirmDialog.setConfirmText(ResourceUtil.getStringRes(2131886225));
                                confirmDialog.setConfirmText(ResourceUtil.getStringRes(2131886317));
                                confirmDialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        finish();
                                    }
                                });
                                confirmDialog.show();
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * 请求添加黑名单
     */
    public final void addToBlackList() {
        // The SDK blacklist is updated first and the server only after it succeeds. On SDK failure
        // or exception nothing happens and no message is shown.
        NIMClient.getService(FriendService.class).addToBlackList(sessionId)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        sendBlockRequest();
                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }
                });
    }

    /**
     * 请求删除黑名单
     */
    public final void removeFromBlackList() {
        // Same order as addToBlackList: the SDK removal first, then sendUnblockRequest on success.
        NIMClient.getService(FriendService.class).removeFromBlackList(sessionId)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        sendUnblockRequest();
                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }
                });
    }

    /**
     * 固定消息列表当前的高度
     */
    public final void restoreRecyclerHeight() {
        // Replaces the list's weight with its current pixel height, so showing or hiding the panel
        // below does not resize the list at once. setEmojiPanel pairs it with resetRecyclerWeight.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) messageList.getLayoutParams();
        layoutParams.height = messageList.getHeight();
        layoutParams.weight = 0;
    }

    public final void resetRecyclerWeight() {
        // After 200 ms the list gets weight 1 again and takes up the remaining space once the
        // panel has settled. The height set by restoreRecyclerHeight is left on the params.
        ThreadUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) messageList.getLayoutParams();
                layoutParams.weight = 1.0f;
            }
        }, 200);
    }

    /**
     * 向底部滚动
     */
    public final void scrollToBottom() {
        // The 200 ms delay lets the adapter's changes lay out before scrolling. The target is
        // clamped to 0, so an empty list scrolls to 0 and a five-item list scrolls to position 4.
        // The null checks cover a run after teardown.
        messageList.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (messageList == null || adapter == null) {
                    return;
                }
                int scrollPosition = Math.max(0, adapter.getItemCount() - 1);
                messageList.scrollToPosition(scrollPosition);
            }
        }, 200);
    }

    public void sendBurnImage(String imagePath) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886878);
            return;
        }

        // The burn image is sent as a file message built from the picked path.
        File imageFile = new File(imagePath);
        IMMessage message = NimMessageBuilder.sendFileMessage(sessionId, imageFile);
        sendMessage(message);
    }

    public void sendGift(String toUserId, int goldNum, String goldName, int giftNum) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886878);
            return;
        }
        // Called from the recharge dialog's callback with the recipient, gift name and the counts
        // chosen there.
        IMMessage message = NimMessageBuilder.sendShareMessage(sessionId, goldName, toUserId, goldNum, giftNum);
        sendMessage(message);
    }

    public void sendTextMessage() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886878);
            return;
        }


        String content = inputEdit.getText().toString();
        // Empty input shows a toast and sends nothing. The onTextChanged handling normally hides
        // the send button in that case.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToastRes(2131886383);
            return;
        }

        IMMessage message = NimMessageBuilder.sendTextMessage(sessionId, content);
        NimMessageBuilder.isAntiSpam(content, "***");
        sendMessage(message);
    }

    public void sendImage(String imagePath) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886878);
            return;
        }

        IMMessage message = NimMessageBuilder.sendImageMessage(sessionId, imagePath);
        sendMessage(message);
    }

    /**
     * 发送语音消息
     */
    public void sendVoice(File voiceFile, long duration, RecordType recordType) {
        // 检测网络是否连接
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886878);
            return;
        }
        IMMessage message = NimMessageBuilder.sendAudioMessage(sessionId, voiceFile, duration);
        sendMessage(message);
    }

    public void sendLocation(PoiItem required) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886878);
            return;
        }

        IMMessage message = NimMessageBuilder.sendLocationMessage(sessionId, required);
        sendMessage(message);
    }

    public void sendSticker(String category, String item) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886878);
            return;
        }

        IMMessage message = NimMessageBuilder.sendStickerMessage(sessionId, category, item);
        sendMessage(message);
    }

    /**
     * Matches only P2P messages whose session id equals sessionId. When sessionId is null, no
     * message matches.
     */
    public boolean isCurrentSessionMessage(IMMessage message) {
        return message.getSessionType() == SessionTypeEnum.P2P && message.getSessionId() != null && message.getSessionId().equals(sessionId);
    }

    /**
     * Null and empty lists return at once. Otherwise the matching messages are appended, the
     * adapter is refreshed and the list scrolls down.
     */
    public final void addMessages(List<IMMessage> messageList) {
        if (messageList == null) {
            return;
        } else if (messageList.size() == 0) {
            return;
        }

        for (IMMessage message : messageList) {
            if (!isCurrentSessionMessage(message)) {
                continue;
            }

            if (adapter != null) {
                adapter.add(message);
            }
            // Only text, image, video and location messages are marked read on arrival. Audio,
            // custom-file and location rows are also marked read in onItemClick when opened.
            if (message.getMsgType() == MsgTypeEnum.text
                    || message.getMsgType() == MsgTypeEnum.image
                    || message.getMsgType() == MsgTypeEnum.video
                    || message.getMsgType() == MsgTypeEnum.location) {
                AccountManager.getInstance().markAsRead(message, message.getFromAccount());
            }
        }
        adapter.notifyDataSetChanged();
        scrollToBottom();
    }

    /**
     * chooseVideo picks between the video and the image gallery. onActivityResult still checks the
     * picked media type.
     */
    public final void openAlbum(boolean chooseVideo) {
        // forResult(CHOOSE_REQUEST) must match the request code onActivityResult handles.
        PictureSelector.create(this)
                .openGallery(chooseVideo ? PictureMimeType.ofVideo() : PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(2131952458)
                .loadImageEngine(ImageLoader.getInstance())
                .maxSelectNum(2)
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选PictureConfig.MULTIPLE or .SINGLE
                .previewImage(false)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(false)// 图片列表点击 缩放效果 默认true
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    public void sendVideo(String videoPath) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886878);
            return;
        }

        IMMessage message = NimMessageBuilder.sendVideoMessage(sessionId, videoPath);
        sendMessage(message);
    }

    /**
     * The only caller, the blacklist button, passes true, so the negated value is false.
     */
    public void openBurnGallery(boolean isVideo) {
        PictureSelectorUtil.openGalleryFromActivity(this, !isVideo, false, 1);
    }

    /**
     * 长按消息后弹出的操作对话框
     */
    public final void showMessageActions(int messagePosition) {
        // The dialog keeps the position from when it opened, and delete and revoke remove that
        // index. Copy is offered only for text messages and revoke only for the current user's own
        // messages.
        IMMessage message = adapter.getItem(messagePosition);

        MessageActionDialog dialog = new MessageActionDialog();
        dialog.setCanCopy(message.getMsgType() == MsgTypeEnum.text);
        dialog.setCanRevoke(NimMessageBuilder.isCurrentUser(message.getFromAccount()));
        dialog.setListener(new MessageActionDialog.MessageActionListener() {
            @Override
            public void onDelete() {
                // Deletes the message through AccountManager and then drops its row.
                AccountManager.getInstance().deleteMessage(message);
                adapter.removeItem(messagePosition);
                adapter.notifyItemRemoved(messagePosition);
            }

            @Override
            public void onCopy() {
                if (adapter.getItem(messagePosition).getMsgType() == MsgTypeEnum.text) {
                    ClipboardManager clip = (ClipboardManager) MessageUserActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setText(adapter.getItem(messagePosition).getContent());
                    ToastUtil.showToastRes(2131886327);
                }

            }

            @Override
            public void onRevoke() {
                // The row is removed only after the revoke succeeds, and handleRevoke runs with
                // the current user's account. Code 508 gets its own toast; other codes show the
                // code.
                AccountManager.getInstance().revokeMessage(message, new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        AccountManager.getInstance().deleteMessage(message);
                        UserInfo userInfo = UserManager.getInstance().getUserInfo();
                        if (userInfo != null) {
                            AccountManager.getInstance().handleRevoke(message, userInfo.getNimAccid());
                        }
                        adapter.removeItem(messagePosition);
                        adapter.notifyItemRemoved(messagePosition);
                    }

                    @Override
                    public void onFailed(int code) {
                        if (code == 508) {
                            ToastUtil.showToastRes(2131887371);
                        } else {
                            ToastUtil.showToast("revoke msg failed, code = " + code);
                        }
                    }

                    @Override
                    public void onException(Throwable e) {

                    }
                });
            }
        });
        dialog.show(getSupportFragmentManager(), "MessageUserDialog");
    }

    /**
     * 显示付费解锁私聊对话框
     */
    public final void showPayUnlockDialog(long userId, String userNickName, PricingVosInfo pricing, AccountCallback callback) {
        // The button label shows the price's gold value. The dialog body is the text passed as
        // userNickName; showUnlockChatDialog passes its prompt there.
        String strChat = String.format("付费查看和私聊(%d)花瓣", pricing.getGold());
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
        builder.setMessage((CharSequence) userNickName);
        builder.setChangeAlphaForPressOrDisable(false);
        builder.setActionContainerOrientation(1);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.addAction(0, strChat, QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int i) {
                // ClickUtils.isFastClick drops repeated taps so one press opens only one pay
                // dialog.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                showPayDialog(pricing, goldAmount, userId, callback, dialog);
            }
        });
        builder.addAction(0, "知道了", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int which) {
                dialog.dismiss();
                // Declining closes the chat; the dialog cannot be cancelled any other way.
                finish();
            }
        });

        builder.create(2131951884).show();
    }

    /**
     * 显示解锁对话框
     */
    public final void showUnlockChatDialog(ChatUserInfo chatUserInfo) {
        // The branch depends on the current user. With gender value 2 and no face authentication,
        // the identity dialog is shown. Gender value 2 and VIP users get a free-unlock prompt
        // while remainUnbanNum is above zero, otherwise a paid prompt or an error toast when no
        // price exists. Other users get the member-or-pay dialog.
        String content = null;
        PricingVosInfo pricing = null;

        // 读取自己的信息
        int gender = UserManager.getInstance().getUserInfo().getGender();
        boolean isUserVip = UserManager.getInstance().getUserInfo().isVip();
        boolean isUserFaceAuth = UserManager.getInstance().getUserInfo().isFaceAuth();
        if (gender == 2) {
            if (!isUserFaceAuth) {
                showRealIdentityDialog();
                return;
            }
            // 判断是否有免费机会
            if (chatUserInfo.remainUnbanNum > 0) {
                // For example, with remainUnbanNum 3 the prompt reads that three free chances
                // remain today.
                content = String.format("是否使用一次机会与她私聊\n(你今天还有%d次免费机会)", chatUserInfo.remainUnbanNum);
                showFreeUnlockDialog(chatUserInfo.id, content, unbanCallback);
            } else {
                // 取得花瓣解锁价格
                pricing = chatUserInfo.unbanChatPricing;
                if (pricing == null) {
                    ToastUtils2.makeText(this, "你今日免费解锁私聊的次数已经用完了", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                    return;
                }
                // 没有免费解锁机会,提示付费
                content = String.format("你今天的免费私聊机会用完\n是否支付%d花瓣与她私聊", pricing.getGold());
                // 显示付费解锁界面
                showPayUnlockDialog(chatUserInfo.id, content, pricing, unbanCallback);
            }
            return;
        } else if (isUserVip) {
            // 判断是否有免费机会
            if (chatUserInfo.remainUnbanNum > 0) {
                content = String.format("是否使用一次机会与她私聊，(你今天还有%d次免费机会)", chatUserInfo.remainUnbanNum);
                showFreeUnlockDialog(chatUserInfo.id, content, unbanCallback);
            } else {
                // 取得花瓣解锁价格
                pricing = chatUserInfo.unbanChatPricing;
                if (pricing == null) {
                    ToastUtils2.makeText(this, "你今日免费解锁私聊的次数已经用完了", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                    return;
                }

                // 没有免费解锁机会,提示付费
                content = String.format("你今天的免费私聊机会用完，是否支付%d花瓣与她私聊", pricing.getGold());
                // 显示付费解锁界面
                showPayUnlockDialog(chatUserInfo.id, content, pricing, unbanCallback);
            }
            return;
        }

        // Users who are neither gender value 2 nor VIP get the member-or-pay dialog. Its pay
        // action appears only when a price exists.
        pricing = chatUserInfo.unbanChatPricing;
        content = "是否与她私聊?";
        showMemberOrPayDialog(chatUserInfo.id, content, pricing, unbanCallback);
    }

    /**
     * On success the chat is restarted with a tip message into the session. resultType 1 comes
     * from showFreeUnlockDialog and 2 from sendPayRequest; other values restart without a tip.
     * Only gender values 1 and 2 restart; for other values nothing happens. An empty error message
     * falls back to a default toast.
     */
    public AccountCallback unbanCallback = new AccountCallback() {
        @Override
        public void onAccountError(String message) {
            if (TextUtils.isEmpty(message)) {
                ToastUtils2.makeText(MessageUserActivity.this, "解锁聊天失败", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
            } else {
                ToastUtils2.makeText(MessageUserActivity.this, message, ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
            }
        }

        @Override
        public void onAccountResult(int resultType, SocialAccountBean socialAccountBean) {
            int gender = UserManager.getInstance().getUserInfo().getGender();
            // 如果是男用户
            if (gender == 1) {
                // 使用了解锁机会或者花瓣解锁
                if (resultType == 1) {
                    // 显示解锁成功
                    MessageUserActivity.start(MessageUserActivity.this, sessionId, "他使用会员特权解锁了与你私聊的权限");
                } else if (resultType == 2) {
                    // 显示解锁成功
                    MessageUserActivity.start(MessageUserActivity.this, sessionId, "他付费解锁了与你私聊的权限");
                } else {
                    MessageUserActivity.start(MessageUserActivity.this, sessionId);
                }
                // 如果是女用户
            } else if (gender == 2) {
                if (resultType == 1) {
                    // 显示解锁成功
                    MessageUserActivity.start(MessageUserActivity.this, sessionId, "她使用特权解锁了与你私聊的权限");
                } else if (resultType == 2) {
                    // 显示解锁成功
                    MessageUserActivity.start(MessageUserActivity.this, sessionId, "她付费解锁了与你私聊的权限");
                } else {
                    MessageUserActivity.start(MessageUserActivity.this, sessionId);
                }
            }
        }
    };

    /**
     * 显示免费解锁对话框
     */
    public final void showFreeUnlockDialog(long userId, String info, AccountCallback callback) {
        // The dialog cannot be cancelled. Using a chance calls the unban endpoint and on 200
        // lowers the local remainUnbanNum by one before reporting result type 1. Declining closes
        // the chat.
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
        builder.setMessage((CharSequence) info);
        builder.setChangeAlphaForPressOrDisable(false);
        builder.setActionContainerOrientation(1);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.addAction(0, "使用一次机会", QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int which) {
                dialog.dismiss();
                new UserRepository();
                UserRepository.unbanChat(userId).observe(MessageUserActivity.this, new androidx.lifecycle.Observer<ResponseWrapper<SocialAccountBean>>() {
                    @Override
                    public void onChanged(ResponseWrapper<SocialAccountBean> responseWrapper) {
                        if (responseWrapper.getCode() == 200) {
                            // 减少可用聊天次数
                            int remainUnbanNum = chatUserInfo.getRemainUnbanNum();
                            chatUserInfo.setRemainUnbanNum(remainUnbanNum - 1);
                            if (callback != null) {
                                callback.onAccountResult(1, responseWrapper.data);
                            }
                        } else {
                            if (callback != null) {
                                callback.onAccountError(responseWrapper.getMessage());
                            }
                        }
                    }
                });
            }
        });
        builder.addAction(0, "知道了", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create(2131951884).show();
    }

    /**
     * 开通会员/支付 显示对话框
     */
    public final void showMemberOrPayDialog(long userId, String info, PricingVosInfo pricing, AccountCallback callback) {

        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
        builder.setMessage((CharSequence) info);
        builder.setChangeAlphaForPressOrDisable(false);
        builder.setActionContainerOrientation(1);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.addAction(0, "成为会员,免费私聊", QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int which) {
                // 开通会员页面
                dialog.dismiss();
                Intent intent = new Intent(MessageUserActivity.this, MemberCenterActivity.class);
                MessageUserActivity.this.startActivity(intent);
            }
        });
        if (pricing != null) {
            builder.addAction(0, String.format("付费查看和私聊(%d花瓣)", pricing.gold), QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int which) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    showPayDialog(pricing, goldAmount, userId, callback, dialog);
                }
            });
        }
        builder.addAction(0, "知道了", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        builder.create(2131951884).show();
    }

    /**
     * 显示付费对话框
     */
    public final void showPayDialog(PricingVosInfo pricing, double walletGoldAmount, long userId, AccountCallback callback, QMUIDialog dialog) {
        // Shows the price, the cached wallet balance and the trade type. Choosing a pay type
        // closes the unlock dialog and sends the payment; the pay dialog stays open until the
        // response arrives.
        PayDialog payDialog = new PayDialog(this);
        payDialog.setPricing(pricing.gold, walletGoldAmount, pricing.tradeType);
        payDialog.setListener(new PayDialog.PayDialogListener() {
            @Override
            public void onPayTypeSelected(int payType) {
                dialog.dismiss();
                // 发送支付请求处理
                sendPayRequest(pricing, userId, callback, payDialog);
            }
        });
        payDialog.show();
    }

    /**
     * Pays with gold (amountType 2) for the pricing id and the peer. On 200 the response's extInfo
     * JSON is parsed as a SocialAccountBean and reported as result type 2; a parse failure reports
     * an error with a null message, which shows the default toast.
     */
    public final void sendPayRequest(PricingVosInfo pricingInfo, long userId, AccountCallback callback, PayDialog dialog) {
        Logger.log("sendWxPayParmRequest()......");
        // 显示Loading对话框
        if (null != loadingDialog) {
            loadingDialog.show();
        }

        String aqsToken = UserManager.getInstance().getLoginToken();
        TradeDetail order = new TradeDetail();
        order.amountType = 2;
        order.pricingId = pricingInfo.id;
        order.tradeType = pricingInfo.getTradeType();
        order.relationUserId = userId;
        order.amount = pricingInfo.gold;
        repository.payGold(aqsToken, order).observe(this, new androidx.lifecycle.Observer<ResponseWrapper<ExtResult>>() {
            @Override
            public void onChanged(ResponseWrapper<ExtResult> result) {
                // The pay dialog and the loading dialog are closed for every response, including
                // failures.
                dialog.dismiss();
                // 取消显示Loading对话框
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }

                // 解析返回的结果
                int responseCode = result.code;
                if (responseCode != 200) {
                    // Codes 4000302 and 4000353 lead to the logout dialog. Other non-200 codes
                    // show the server message and the callback is not called.
                    if (responseCode == 4000302
                            || responseCode == 4000353) {
                        showLogoutDialog();
                    } else {
                        ToastUtil.showToast(result.message);
                    }
                    return;
                }
                if (responseCode == 200) {
                    if (callback != null) {
                        try {
                            SocialAccountBean socialAccountBean = JSON.parseObject(result.data.extInfo, SocialAccountBean.class);
                            if (callback != null) {
                                callback.onAccountResult(2, socialAccountBean);
                            }
                        } catch (Exception ex) {
                            Log.e("New", "成功2：" + result.code);
                            if (callback != null) {
                                callback.onAccountError(null);
                            }
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onAccountError(result.message);
                    }
                }
            }
        });
    }

    /**
     * The check box stays checked only when chatUnlocked and keepListHeight are both true. For
     * example, an emoji-board chat with keepListHeight false unchecks it. The visibility changes
     * only when it differs, and with keepListHeight the list height is pinned before the change
     * and its weight restored 200 ms after.
     */
    public final void setEmojiPanel(boolean keepListHeight, int visibility) {
        if (chatUnlocked && !keepListHeight) {
            emojiCheckBox.setChecked(false);
        } else if (!chatUnlocked) {
            emojiCheckBox.setChecked(false);
        }
        if (emojiPanel != null && emojiPanel.getVisibility() != visibility) {
            if (keepListHeight) {
                restoreRecyclerHeight();
            }
            emojiPanel.setVisibility(visibility);
            if (keepListHeight) {
                resetRecyclerWeight();
            }
        }
    }
}
