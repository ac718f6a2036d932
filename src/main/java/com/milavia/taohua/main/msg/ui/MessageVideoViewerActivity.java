package com.milavia.taohua.main.msg.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.milavia.taohua.R;

import app.ui.activity.BaseActivity;

/** Plays one video of a chat (a local path or a url) with the platform's controls. */
public class MessageVideoViewerActivity extends BaseActivity implements View.OnClickListener {

    public VideoView videoView;

    public static void start(Context context, String path) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MessageVideoViewerActivity.class);
        intent.putExtra("VIDEO_PATH_KEY", path);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_video_viewer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = findViewById(R.id.video_viewer_video);
        findViewById(R.id.video_viewer_close).setOnClickListener(this);
        String path = getIntent().getStringExtra("VIDEO_PATH_KEY");
        if (!TextUtils.isEmpty(path)) {
            videoView.setMediaController(new MediaController(this));
            videoView.setVideoURI(Uri.parse(path));
            videoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onDestroy() {
        videoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
