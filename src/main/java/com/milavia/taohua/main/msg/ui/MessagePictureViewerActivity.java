package com.milavia.taohua.main.msg.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.milavia.taohua.R;

import app.ui.activity.BaseActivity;
import app.util.ImageLoader;
import app.widget.photo.OnPhotoTapListener;
import app.widget.photo.ZoomPhotoView;

/** Shows one picture of a chat (a local path or a url), zoomable; a tap closes it. */
public class MessagePictureViewerActivity extends BaseActivity {

    public static void start(Context context, String path) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MessagePictureViewerActivity.class);
        intent.putExtra("PICTURE_PATH_KEY", path);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_picture_viewer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZoomPhotoView photoView = findViewById(R.id.picture_viewer_photo);
        ImageLoader.getInstance().loadImage(this, photoView, getIntent().getStringExtra("PICTURE_PATH_KEY"));
        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                finish();
            }
        });
    }
}
