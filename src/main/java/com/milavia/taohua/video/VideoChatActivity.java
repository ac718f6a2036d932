/*
 * Runs one side of a two-person video call. onCreate reads the call id, peer ids and nickname from
 * the launching intent, and the signed-in user and token from UserManager. initView then starts
 * local preview, registers the RTC callback, initializes the engine and joins the channel named by
 * the call id. Separately, requestVideoCall asks the server to place the call and, on success,
 * sends an IM invitation. When the engine reports a successful join, notifyCallConnected tells the
 * server; the hang-up button calls cancelCall and closes the screen, and onDestroy stops the
 * timer, leaves the channel and releases the engine.
 */
package com.milavia.taohua.video;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.netease.lava.nertc.sdk.NERtc;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo;
import com.netease.lava.nertc.sdk.NERtcUserLeaveExtraInfo;
import com.netease.lava.nertc.sdk.video.NERtcEncodeConfig;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import app.bank.bean.ApiService;
import app.chat.message.NimMessageBuilder;
import app.config.UserManager;
import app.net.NetworkClients;
import app.net.ResponseWrapper;
import app.ui.activity.BaseActivity;
import app.util.JsonUtil;
import app.util.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

import request.VideoCallRequest;

/**
 * 双人视频聊天
 */
public class VideoChatActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "cid" intent extra, -1 when absent; its decimal text is the name of the RTC
     * channel joined at the end of initView.
     */
    public int callId;

    public QMUIRadiusImageView hangUpButton; // 挂断
    public QMUIRadiusImageView optionOneView; // 选项1

    public QMUIRadiusImageView optionTwoView; // 选项2

    /**
     * Signed-in user's id from UserManager; it is sent as the current user in every server request
     * here and is this side's RTC uid when joining.
     */
    public long currentUserId;

    /**
     * Read from the "userId" extra, -1 when absent; it is the target user in all three server
     * requests.
     */
    public int peerUserId; //对方的本系统用户ID

    /**
     * Read from the "netid" extra; only cancelCall uses it, as the IM account that receives the
     * end-of-call text.
     */
    public String netId;

    public String nickName;

    /**
     * Login token from UserManager, passed as the first argument of every ApiService call made
     * here.
     */
    public String accessToken;

    public CountdownTimer countdownTimer; // 计时器
    /**
     * Only the timer listener set in onCreate changes this, adding one per tick.
     */
    public int elapsedSeconds = 0; // 记录自增的秒数

    /**
     * Handed to NERtc init in initView together with the callback built there.
     */
    public final String appKey = "YOUR_NERTC_APP_KEY";

    // 请求网易云信视频通话
    public final void requestVideoCall() {
        // Both ids travel as decimal text, so a missing userId extra is sent as "-1".
        VideoCallRequest httpRequest = new VideoCallRequest();
        httpRequest.setToUserId("" + peerUserId);
        httpRequest.setCurrentUserId(String.valueOf(currentUserId));
        // The call is enqueued, so this method returns at once. On Android, Retrofit delivers the
        // callbacks below on the main thread, which lets them show toasts and call finish.
        NetworkClients.getRetrofit()
                .create(ApiService.class)
                .requestCall(accessToken, httpRequest)
                .enqueue(new Callback<ResponseWrapper<Object>>() {

                    @Override
                    public void onResponse(Call<ResponseWrapper<Object>> call, Response<ResponseWrapper<Object>> response) {
                        // A missing body, such as on a non-2xx response, or a null data field
                        // makes this callback do nothing, and the screen stays open.
                        Object data = response.body() == null ? null : response.body().data;
                        if (data != null) {
                            // The payload is turned back into JSON text so org.json can read
                            // fields without a typed model. For example, {"code":200,"cid":42}
                            // gives code 200 and cid 42. Missing keys fall back to -1 for numbers
                            // and an empty message.
                            String jsonString = JsonUtil.toJson(data);
                            try {
                                JSONObject jsonObject = new JSONObject(jsonString);
                                int code = jsonObject.optInt("code", -1);
                                int cid = jsonObject.optInt("cid", -1);
                                String errmsg = jsonObject.optString("errmsg", "");
                                // Only code 200 counts as success. Any other code, including -1
                                // when the key is absent, shows the server's errmsg and closes the
                                // screen.
                                if (code == 200) {
                                    // 发送IM消息,通知对方
                                    String account = "" + cid;
                                    String content = "邀请您视频通话"; // 自定义消息内容
                                    // The invitation goes to the account made from the returned
                                    // cid, so cid 42 is sent to account "42".
                                    NimMessageBuilder.sendTextMessage(account, content);
                                } else {
                                    ToastUtil.showToast(errmsg);
                                    finish();
                                }
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseWrapper<Object>> call, Throwable t) {
                        // Network or conversion failures show the throwable's message and close
                        // the screen.
                        ToastUtil.showToast(t.getMessage());
                        finish();
                    }
                });
    }

    /**
     * Tells the server the caller hung up, and the peer once it agrees. When started from onClick,
     * the activity is already finishing before this reply arrives.
     */
    public final void cancelCall() { // 挂断电话
        VideoCallRequest httpRequest = new VideoCallRequest();
        httpRequest.setToUserId("" + peerUserId);
        httpRequest.setCurrentUserId("" + currentUserId);
        NetworkClients.getRetrofit()
                .create(ApiService.class)
                .cancelCall(accessToken, httpRequest)
                .enqueue(new Callback<ResponseWrapper<Object>>() {

                    @Override
                    public void onResponse(Call<ResponseWrapper<Object>> call, Response<ResponseWrapper<Object>> response) {
                        // The whole body is logged before parsing, so a reply that carries no data
                        // still leaves a trace.
                        Log.d("onResponse", "response=" + response.body());
                        Object data = response.body() == null ? null : response.body().data;
                        if (data != null) {
                            String jsonString = JsonUtil.toJson(data);
                            try {
                                JSONObject jsonObject = new JSONObject(jsonString);
                                int code = jsonObject.optInt("code", -1);
                                int cid = jsonObject.optInt("cid", -1);
                                if (code == 200) {
                                    Log.d("onResponse", "cid===" + cid);
                                    // 发送IM消息,通知对方
                                    String account = netId;
                                    // Unlike the other two requests, the end-of-call text goes to
                                    // the peer's netid extra rather than to the returned cid.
                                    String content = "结束通话"; // 自定义消息内容
                                    NimMessageBuilder.sendTextMessage(account, content);
                                } else {
                                    // A non-200 code shows a fixed message asking the user to call
                                    // again, not the server's errmsg.
                                    ToastUtil.showToast("通话异常，请重新拨打！");
                                    finish();
                                }
                            } catch (JSONException n) {
                                throw new RuntimeException(n);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseWrapper<Object>> call, Throwable t) {
                        Log.d("onResponse", "onFailure=" + call);
                        ToastUtil.showToast(t.getMessage());
                        finish();
                    }
                });
    }

    // 通知服务端连接成功
    public final void notifyCallConnected() {
        // Called only from onJoinChannel, after the local join has succeeded.
        VideoCallRequest httpRequest = new VideoCallRequest();
        httpRequest.setToUserId("" + peerUserId);
        httpRequest.setCurrentUserId("" + currentUserId);
        NetworkClients.getRetrofit()
                .create(ApiService.class)
                .notifyConnected(accessToken, httpRequest)
                .enqueue(new Callback<ResponseWrapper<Object>>() {

                    @Override
                    public void onResponse(Call<ResponseWrapper<Object>> call, Response<ResponseWrapper<Object>> response) {
                        Log.d("onResponse", "response=" + response.body());
                        Object data = response.body() == null ? null : response.body().data;
                        if (data != null) {
                            String jsonString = JsonUtil.toJson(data);
                            try {
                                JSONObject jsonObject = new JSONObject(jsonString);
                                int code = jsonObject.optInt("code", -1);
                                int cid = jsonObject.optInt("cid", -1);
                                // The success path matches requestVideoCall's, sending the same
                                // invitation text to the account built from the returned cid. A
                                // non-200 code shows the fixed message instead of errmsg.
                                if (code == 200) {
                                    Log.d("onResponse", "cid===" + cid);
                                    // 发送IM消息,通知对方
                                    String account = "" + cid;
                                    String content = "邀请您视频通话"; // 自定义消息内容
                                    NimMessageBuilder.sendTextMessage(account, content);
                                } else {
                                    ToastUtil.showToast("通话异常，请重新拨打！");
                                    finish();
                                }
                            } catch (JSONException n) {
                                throw new RuntimeException(n);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseWrapper<Object>> call, Throwable t) {
                        Log.d("onResponse", "onFailure=" + call);
                        ToastUtil.showToast(t.getMessage());
                        finish();
                    }
                });
    }

    /**
     * Sets up the buttons and the RTC engine, then joins the call's channel as this user. Joining
     * is the last step, and its result arrives later in onJoinChannel.
     */
    public final void initView() {
        // Both views are looked up first: the callback below captures the remote one, and the
        // local one is bound after the engine is set up.
        final NERtcVideoView localVideoView = findViewById(2131297327);
        final NERtcVideoView remoteVideoView = findViewById(2131297328);
        // 预览
        NERtcVideoStreamType type = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
        // Preview uses the main stream type, the same type that is enabled for local video further
        // down.
        NERtcEx.getInstance().startVideoPreview(type);

        this.hangUpButton = findViewById(2131296652);
        this.hangUpButton.setOnClickListener(this);

        this.optionOneView = findViewById(2131298191);
        this.optionOneView.setOnClickListener(this);

        this.optionTwoView = findViewById(2131298190);
        this.optionTwoView.setOnClickListener(this);
        // The local view is layered as a media overlay, so its surface is drawn above the remote
        // view's surface.
        localVideoView.setZOrderMediaOverlay(true);
        // Only onDisconnect, onJoinChannel, onUserVideoStart and onUserVideoStop act; every other
        // override only logs.
        NERtcCallback callback = new NERtcCallback() {
            @Override
            public void onClientRoleChange(int oldRole, int newRole) {
                Log.d("Join", "======================");
            }

            @Override
            public void onDisconnect(int reason) {
                Log.d("Join", "与服务器断连，退出页面");
                // The channel is left and the engine released here; onDestroy makes the same two
                // calls when the screen closes.
                NERtcEx.getInstance().leaveChannel();
                NERtcEx.getInstance().release();
            }

            @Override
            public void onJoinChannel(int result, long channelId, long elapsed, long uid) {
                // Result 0 is a successful join, and only then is the server told the call is
                // connected; any other result is only logged.
                if (result == 0) {
                    Log.d("Join", "加入房间成功");
                    notifyCallConnected(); // 连接成功
                } else {
                    Log.d("Join", "加入房间失败 ，退出页面");
                }
            }

            @Override
            public void onLeaveChannel(int result) {
                Log.d("Join", "本端用户离开房间回调");
            }

            @Override
            public void onUserJoined(long userId) {
                Log.d("Join", "远端用户加入房间1111111111111111111111111111111111111");
            }

            @Override
            public void onUserLeave(long userId, int reason) {
                Log.d("Join", "远端用户离开房间");
            }

            @Override
            public void onUserAudioStart(long userId) {
                Log.d("Join", "远端用户打开音频");
            }

            @Override
            public void onUserAudioStop(long userId) {
                Log.d("Join", "远端用户关闭音频");
            }

            @Override
            public void onUserVideoStart(long userId, int maxProfile) {
                Log.d("Join", "远端用户打开视频");

                // 关键！渲染对方视频
                NERtcEx.getInstance().setupRemoteVideoCanvas(remoteVideoView, userId);
                // The remote canvas is bound to that uid before its high stream is subscribed, so
                // frames that arrive on subscription have a view to draw into.
                NERtcEx.getInstance().subscribeRemoteVideoStream(userId, NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh, true);
            }

            @Override
            public void onUserVideoStop(long userId) {
                // Passing a null canvas unbinds the remote view from that uid; a later
                // onUserVideoStart binds it again.
                Log.d("Join", "远端用户关闭视频" + "  uid=" + userId);
                // 关键！停止渲染
                NERtcEx.getInstance().setupRemoteVideoCanvas(null, userId);
            }

            @Override
            public void onUserJoined(long userId, NERtcUserJoinExtraInfo extraInfo) {
                Log.d("Join", "远端用户加入房间");
            }

            @Override
            public void onUserLeave(long userId, int reason, NERtcUserLeaveExtraInfo extraInfo) {
                Log.d("Join", "远端用户离开房间1111111111111111111111111111");
            }

        };

        try {
            // If init throws, the screen shows a toast, finishes and returns before any video
            // config or join is tried.
            NERtc.getInstance().init(getApplicationContext(), appKey, callback, null);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Join", "SDK初始化失败=" + e);
            ToastUtil.showToast("SDK初始化失败");
            finish();
            return;
        }


        // 开启本地视频预览
        int width = 1080; // 分辨率宽度
        // Local capture is set to 1080 by 720 at 30 fps before local video is enabled and bound to
        // its view.
        int height = 720; // 分辨率高度
        NERtcVideoConfig config = new NERtcVideoConfig();
        config.width = width;
        config.height = height;
        config.frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_30;
        NERtcEx.getInstance().setLocalVideoConfig(config);
        NERtcEx.getInstance().enableLocalVideo(type, true);
        NERtcEx.getInstance().setupLocalVideoCanvas(localVideoView);
        Log.d("Join", "userId=" + peerUserId);
        // The channel name is the call id's decimal text and the uid is currentUserId. For
        // example, cid 42 joins channel "42", and a missing extra joins "-1".
        NERtcEx.getInstance().joinChannel("", String.valueOf(callId), currentUserId, null);
    }


    @Override
    public int getLayoutId() {
        return 2131493385;
    }

    @Override
    public void onClick(View v) {
        // Only the view with the hang-up button's id reacts; taps on the two option views, which
        // share this listener, fall through.
        if (v.getId() == 2131296652) { // 挂断拨打
            // 结束通话
            cancelCall();
            finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing int extras default to -1, so callId and peerUserId both read -1 when the
        // launching intent omits them.
        this.callId = getIntent().getIntExtra("cid", -1);
        this.currentUserId = UserManager.getInstance().getUserInfo().getId();
        this.peerUserId = getIntent().getIntExtra("userId", -1);
        this.netId = getIntent().getStringExtra("netid");
        this.nickName = getIntent().getStringExtra("nickName");
        this.accessToken = UserManager.getInstance().getLoginToken();
        // This must follow the field assignments, because initView joins with currentUserId and
        // callId.
        initView();
        // 请求网易云通信接口
        countdownTimer = new CountdownTimer(3000);
        // The server request is enqueued after the join was started, so its reply and
        // onJoinChannel may arrive in either order.
        requestVideoCall();
        // Each tick only logs and bumps elapsedSeconds; nothing else here reads that count.
        countdownTimer.start(new CountdownTimer.CountdownListener() {
            @Override
            public void onTick() {
                Log.d("TimerUtil", "每隔30秒执行的动作");
                elapsedSeconds++;
                Log.d("TimerUtil", "自增秒数: " + elapsedSeconds);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is created in onCreate before anything can finish the screen, so it exists
        // when this stop call runs.
        countdownTimer.stop();
        NERtcEx.getInstance().leaveChannel();
        NERtcEx.getInstance().release();
    }
}
