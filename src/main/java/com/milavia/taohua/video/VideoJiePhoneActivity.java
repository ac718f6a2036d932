/*
 * Shows an incoming-call screen with a reject button and an accept button. Each button sends an IM
 * text to the caller's netid session and then closes the screen. Accepting first launches
 * VideoChatActivity with the incoming intent's extras. While the screen exists it is registered
 * with RxBus for the USER_OFF_VIDEO tag.
 */
package com.milavia.taohua.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import app.chat.message.NimMessageBuilder;
import app.ui.activity.BaseActivity;
import common.VideoEvent;

/**
 * 双人视频聊天
 */
public class VideoJiePhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "netid" extra in onCreate, and null if that extra is missing; both buttons
     * send their text to this session.
     */
    public String sessionId;

    public QMUIRadiusImageView avatarImage;// 头像

    public TextView nickNameText; // 昵称

    public QMUIRadiusImageView rejectButton; // 拒绝

    public QMUIRadiusImageView acceptButton; // 接通

    /**
     * Reused for starting VideoChatActivity. On accept it gets the target class and this screen's
     * extras, so that screen reads its cid, userId, netid and nickName extras from the incoming call.
     */
    public final Intent videoIntent = new Intent();

    public final void initView() {
        this.avatarImage = findViewById(2131296643);
        this.nickNameText = findViewById(2131297766);
        // 挂断
        this.rejectButton = findViewById(2131296652);
        // 接通
        this.acceptButton = findViewById(2131296704);
        // Both buttons route to the same onClick, which tells them apart by view id.
        this.rejectButton.setOnClickListener(this::onClick);
        this.acceptButton.setOnClickListener(this::onClick);
    }


    @Override
    public int getLayoutId() {
        return 2131493386;
    }

    @Override
    public void onClick(View v) {
        // Rejecting only sends the text and closes; no server request is made from this screen.
        if (v.getId() == 2131296652) { // 挂断
            NimMessageBuilder.sendTextMessage(sessionId, "拒绝通话");
            finish();
        } else if (v.getId() == 2131296704) { // 接通电话
            // The call screen is started before this one finishes, so it replaces this screen.
            videoIntent.setClass(this, VideoChatActivity.class);
            videoIntent.putExtras(getIntent());
            startActivity(videoIntent);
            NimMessageBuilder.sendTextMessage(sessionId, "进入房间");
            finish();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy means USER_OFF_VIDEO events reach
        // onEventFinish only while the screen exists.
        RxBus.get().register(this);
        sessionId = getIntent().getStringExtra("netid");
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    @Subscribe(tags = {@Tag("USER_OFF_VIDEO")})
    public void onEventFinish(VideoEvent e) {

    }

}
