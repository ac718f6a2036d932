package com.milavia.taohua.main.station.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.milavia.taohua.R;
import com.milavia.taohua.bean.MyDynamicInfo;
import com.milavia.taohua.bean.OwnImageVosInfo;
import com.milavia.taohua.main.me.ui.MyBroadcastAlbumViewerActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import app.config.UserManager;
import app.net.ResponseWrapper;
import app.net.bean.CommentInfo;
import app.net.bean.UserInfo;
import app.profile.dynamic.adapter.UserListAdapter;
import app.program.model.ResultCallback;
import app.station.dynamic.model.CommentDataSource;
import app.station.dynamic.model.RadioRequests;
import app.ui.base.SessionActivity;
import app.util.ClickUtils;
import app.widget.ToastUtils2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * One of the user's own posts, opened from the "my posts" list: the post and its paged comments
 * (aqs/uapi/radio/comment/search). The owner cannot comment on the post itself; tapping a comment
 * offers to reply to it or delete it.
 */
public class StationMyDynamicDetailActivity extends SessionActivity {

    public static final String KEY_DYNAMIC = "dynamic";

    public MyDynamicInfo dynamicInfo;
    public EditText commentInput;
    public RecyclerView commentList;
    public UserListAdapter commentAdapter;
    public CommentDataSource.CommentDataSourceFactory commentFactory;
    public LiveData<PagedList<CommentInfo>> comments;
    public CommentInfo replyTarget;

    public static void start(Context context, MyDynamicInfo dynamicInfo) {
        if (context == null || dynamicInfo == null) {
            return;
        }
        Intent intent = new Intent(context, StationMyDynamicDetailActivity.class);
        intent.putExtra(KEY_DYNAMIC, dynamicInfo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_dynamic_detail);
        dynamicInfo = getIntent().getParcelableExtra(KEY_DYNAMIC);
        UserInfo user = UserManager.getInstance().getUserInfo();
        if (dynamicInfo == null || user == null) {
            finish();
            return;
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bindDynamic(user, findViewById(R.id.container_media));

        commentInput = findViewById(R.id.et_comment);
        commentList = findViewById(R.id.list_comment);
        commentAdapter = new UserListAdapter(new WeakReference<>(this));
        commentAdapter.setQueryParams(user.getId(), user.getNickName(), user.getGender(), user.getThumHeadImg());
        commentAdapter.setClickListener(commentClickListener);
        commentList.setLayoutManager(new LinearLayoutManager(this));
        commentList.setAdapter(commentAdapter);
        commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String message = commentInput.getText().toString();
                    if (TextUtils.isEmpty(message)) {
                        return false;
                    }
                    if (replyTarget == null) {
                        ToastUtils2.makeText(StationMyDynamicDetailActivity.this, "抱歉,不能评论自己", ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                    } else {
                        replyComment(replyTarget, message);
                        replyTarget = null;
                    }
                }
                return false;
            }
        });

        commentFactory = new CommentDataSource.CommentDataSourceFactory();
        commentFactory.setRadioId(dynamicInfo.getId());
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(20)
                .setInitialLoadSizeHint(20)
                .setEnablePlaceholders(false)
                .setPrefetchDistance(5)
                .build();
        LivePagedListBuilder<Integer, CommentInfo> builder = new LivePagedListBuilder<>(commentFactory, config);
        builder.setInitialLoadKey(0);
        comments = builder.build();
        comments.observe(this, new Observer<PagedList<CommentInfo>>() {
            @Override
            public void onChanged(PagedList<CommentInfo> list) {
                commentAdapter.submitList(list);
            }
        });
    }

    public ResultCallback commentClickListener = new ResultCallback() {
        @Override
        public void onResult(final CommentInfo comment) {
            QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(StationMyDynamicDetailActivity.this);
            builder.setGravityCenter(true);
            builder.addItem("回复");
            builder.addItem("删除");
            builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                @Override
                public void onClick(QMUIBottomSheet sheet, View itemView, int position, String tag) {
                    sheet.dismiss();
                    if (position == 0) {
                        replyTarget = comment;
                        commentInput.requestFocus();
                    } else if (position == 1) {
                        deleteComment(comment);
                    }
                }
            });
            builder.build().show();
        }
    };

    public final void bindDynamic(UserInfo user, ViewGroup layout) {
        ImageView headImage = layout.findViewById(R.id.head_image);
        ImageView genderImage = layout.findViewById(R.id.image_gender);
        TextView nickName = layout.findViewById(R.id.text_nickname);
        TextView contentText = layout.findViewById(R.id.text_content);
        TextView zanText = layout.findViewById(R.id.text_zan);
        TextView remarkText = layout.findViewById(R.id.text_remark_count);
        TextView timeText = layout.findViewById(R.id.text_time);
        TextView cityText = layout.findViewById(R.id.text_city);
        layout.findViewById(R.id.image_more_remark).setVisibility(View.GONE);
        layout.findViewById(R.id.text_distance).setVisibility(View.GONE);
        layout.findViewById(R.id.image_check).setVisibility(View.GONE);
        layout.findViewById(R.id.image_goddess).setVisibility(View.GONE);
        layout.findViewById(R.id.image_vip).setVisibility(View.GONE);

        int defaultImageRes = user.getGender() == 2 ? R.mipmap.band_woman_icon : R.mipmap.band_man_icon;
        Glide.with(this).load(user.getThumHeadImg()).placeholder(defaultImageRes).into(headImage);
        genderImage.setImageResource(user.getGender() == 2 ? R.drawable.grider_woman : R.drawable.male_icon);
        nickName.setText(user.getNickName() == null ? "" : user.getNickName());
        contentText.setText(dynamicInfo.getContent());
        zanText.setText("" + dynamicInfo.getPraiseCount());
        zanText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zan_bg, 0, 0, 0);
        remarkText.setText(dynamicInfo.isRemarked() ? R.string.text_reviewed : R.string.text_remark);
        timeText.setText(dynamicInfo.getCreateTime());
        String city = ClickUtils.getCityName(dynamicInfo.getCityId());
        cityText.setText(city == null ? "" : city);
        bindImages(layout.findViewById(R.id.dynamic_image_layout));
    }

    public final void bindImages(ViewGroup imagesLayout) {
        final List<OwnImageVosInfo> images = dynamicInfo.getDynamicOwnImageVos();
        if (images == null || images.isEmpty()) {
            imagesLayout.setVisibility(View.GONE);
            return;
        }
        imagesLayout.setVisibility(View.VISIBLE);
        ImageView single = imagesLayout.findViewById(R.id.dynamic_single_image);
        ViewGroup multi = imagesLayout.findViewById(R.id.dynamic_image_multi_layout);
        ImageView[] tiles = {
                imagesLayout.findViewById(R.id.dynamic_image_0),
                imagesLayout.findViewById(R.id.dynamic_image_1),
                imagesLayout.findViewById(R.id.dynamic_image_2)
        };
        single.setVisibility(images.size() == 1 ? View.VISIBLE : View.GONE);
        multi.setVisibility(images.size() == 1 ? View.GONE : View.VISIBLE);
        if (images.size() == 1) {
            loadImage(images.get(0), single, 0);
            return;
        }
        for (int i = 0; i < tiles.length; i++) {
            tiles[i].setVisibility(i < images.size() ? View.VISIBLE : View.GONE);
            if (i < images.size()) {
                loadImage(images.get(i), tiles[i], i);
            }
        }
    }

    public final void loadImage(OwnImageVosInfo image, ImageView view, final int index) {
        Glide.with(this).load(image.getThumImageUrl())
                .placeholder(R.mipmap.band_default_default_icon)
                .transform(new RoundedCorners(20))
                .into(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                MyBroadcastAlbumViewerActivity.start(StationMyDynamicDetailActivity.this,
                        new ArrayList<>(dynamicInfo.getDynamicOwnImageVos()), index);
            }
        });
    }

    public final void replyComment(CommentInfo comment, String message) {
        showLoadingDialog("正在发送");
        RadioRequests.addComment(dynamicInfo.getId(), message, true, comment.userId).observe(this, new Observer<ResponseWrapper<Void>>() {
            @Override
            public void onChanged(ResponseWrapper<Void> response) {
                hideLoadingDialog();
                commentInput.setText("");
                if (response.getCode() == 200) {
                    commentFactory.refreshListener.refresh();
                } else if (response.getMessage() != null) {
                    ToastUtils2.makeText(StationMyDynamicDetailActivity.this, response.getMessage(), ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                }
            }
        });
    }

    public final void deleteComment(CommentInfo comment) {
        RadioRequests.deleteComment(comment.getId()).observe(this, new Observer<ResponseWrapper<Void>>() {
            @Override
            public void onChanged(ResponseWrapper<Void> response) {
                if (response.getCode() == 200) {
                    commentFactory.refreshListener.refresh();
                } else if (response.getMessage() != null) {
                    ToastUtils2.makeText(StationMyDynamicDetailActivity.this, response.getMessage(), ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                }
            }
        });
    }
}
