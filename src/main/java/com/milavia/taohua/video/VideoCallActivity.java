/*
 * Places an outgoing video call. onCreate registers on RxBus, reads the peer id and the signed-in
 * user's id, binds the views, reads the display extras, and only then starts the call. initView
 * must run before readIntentExtras, which writes the invite text and avatar. Only a 200 code
 * inside the response data leads on to the chat screen. Any other code or a transport failure
 * closes the screen with a toast, but an empty response leaves it open.
 */
package com.milavia.taohua.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.milavia.taohua.R;

import app.bank.bean.ApiService;
import app.chat.message.NimMessageBuilder;
import app.config.UserManager;
import app.net.NetworkClients;
import app.net.ResponseWrapper;

import app.util.ImageLoader;
import app.util.JsonUtil;
import app.util.ToastUtil;

import retrofit2.Response;

import chat.VideoFinishEvent;

import org.json.JSONException;
import org.json.JSONObject;

import request.VideoCallRequest;

/**
 * Outgoing video call screen. It asks the server to start a call, and on success it opens
 * VideoChatActivity with the peer and the call id and sends an invite. Cancel sends a cancel message and
 * closes.
 */
public class VideoCallActivity extends app.ui.activity.BaseActivity implements View.OnClickListener{

    public QMUIRadiusImageView cancelButton;
    public long currentUserId;
    /**
     * -1 when the launching intent has no userId extra; sent as toUserId, for example 42 becomes
     * "42".
     */
    public int targetUserId;
    /**
     * Taken from the cid of the start-call response, -1 when absent, and passed on as the cid
     * extra.
     */
    public int callId;
    public TextView inviteText;
    public QMUIRadiusImageView avatarView;
    public String nickName;
    public String headImage;
    /**
     * One intent used to open the chat screen. It receives all the launching extras before cid is
     * added, so userId, netid, nickName and headImage carry over.
     */
    public final Intent navIntent = new Intent();
    /**
     * The IM account of the peer; both the invite text and the cancel text are addressed to it.
     */
    public String targetNetId;


    @Override
    public int getLayoutId() {
        return R.layout.activity_video_call;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the bus delivers USER_FINISH_VIDEO
        // events only while this instance lives.
        RxBus.get().register(this);

        targetUserId = getIntent().getIntExtra("userId",-1);
        // Reads the cached user directly, so a signed-in user is a precondition for opening this
        // screen.
        currentUserId = UserManager.getInstance().getUserInfo().getId();

        initView();

        readIntentExtras();

        startCall();
    }
    public final void readIntentExtras() {
        // 从Intent中获取数据
        targetUserId = getIntent().getIntExtra("userId",-1);
        targetNetId = getIntent().getStringExtra("netid");
        nickName = getIntent().getStringExtra("nickName");
        headImage = getIntent().getStringExtra("headImage");
        // The invite line is rewritten only for a non-empty nickname; otherwise the layout text
        // stays.
        if (!nickName.isEmpty()){
            inviteText.setText("正在邀请"+nickName+"视频通话");
        }
        // 加载图片
        if (headImage!=null && headImage.length()>0)
            ImageLoader.getInstance().loadImage(this, avatarView,headImage);

    }

    public final void startCall() {
        String token = UserManager.getInstance().getLoginToken();
        VideoCallRequest requestVo = new VideoCallRequest();
        requestVo.setToUserId(targetUserId+"");
        requestVo.setCurrentUserId(currentUserId+"");
        ApiService api = NetworkClients.getRetrofit().create(ApiService.class);

        api.startVideoCall(token, requestVo)
                .enqueue(new retrofit2.Callback<ResponseWrapper<Object>>() {
                    @Override
                    public void onResponse(retrofit2.Call<ResponseWrapper<Object>> call, Response<ResponseWrapper<Object>> response) {
                        ResponseWrapper<Object> apiResponse = response.body();
                        Object data = apiResponse != null ? apiResponse.data : null;
                        // A missing body or missing data ends the callback with no toast, and the
                        // screen stays open until cancel.
                        if (data != null) {

                            String json = JsonUtil.toJson(data);

                            try {
                                JSONObject jsonObject = new JSONObject(json);

                                // The success code is read from the call data itself, not from the
                                // response wrapper.
                                int code = jsonObject.optInt("code",-1);
                                callId = jsonObject.optInt("cid",-1);
                                if (code ==200){
                                    navIntent.putExtras(getIntent());
                                    navIntent.putExtra("cid", callId);
                                    navIntent.setClass(VideoCallActivity.this,VideoChatActivity.class);

                                    // The chat screen starts before this one finishes, and the
                                    // invite goes out after that; finish only schedules closing,
                                    // so the send still runs.
                                    startActivity(navIntent);
                                    finish();

                                    NimMessageBuilder.sendTextMessage(targetNetId, "邀请您视频通话");

                                } else {
                                    // A fixed retry message is shown when errmsg is absent or
                                    // empty, and in either case the screen closes.
                                    String errmsg = jsonObject.optString("errmsg","");
                                    if (!errmsg.isEmpty()){
                                        ToastUtil.showToast(errmsg);
                                    }else {
                                        ToastUtil.showToast("通话异常，请重新拨打！");
                                    }
                                    finish();
                                }
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ResponseWrapper<Object>> call, Throwable t) {
                        // A transport failure shows the throwable's message and closes the screen,
                        // with no cancel message sent to the peer.
                        ToastUtil.showToast(t.getMessage());
                        finish();
                    }
                });
    }


    /**
     * 初始化视图
     */
    public final void initView(){
        cancelButton= findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(this);
        inviteText = findViewById(R.id.invite_text);
        avatarView = findViewById(R.id.avatar);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.cancel_btn) {
            // The cancel text is sent to the peer. A separately built message with the same text
            // is then saved through MsgService to local storage before the screen closes.
            NimMessageBuilder.sendTextMessage(targetNetId, "取消拨打");
            IMMessage imMessage = NimMessageBuilder.createTextMessage(targetNetId, "取消拨打");
            NIMClient.getService(MsgService.class).saveMessageToLocal(imMessage,true);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    @Subscribe(tags = {@Tag("USER_FINISH_VIDEO")})
    public void onEventFinish(VideoFinishEvent transfer) {
    }
}
