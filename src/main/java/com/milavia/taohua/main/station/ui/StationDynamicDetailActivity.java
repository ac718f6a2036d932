/*
 * Shows one station post in full, with its author header, up to three media thumbnails, a like
 * button and a paged comment list with an input box. onCreate reads the post from the launch
 * intent and binds the header and media once. It also builds the comment LiveData, which onStart
 * observes and feeds to the adapter. Sending, replying to, deleting and liking all observe a
 * LiveData request, then refresh the comment source or update the view on success. The replyTarget
 * field is shared between the long-press reply sheet and the IME send action, and an RxBus event
 * re-renders media once it has been burned.
 */
package com.milavia.taohua.main.station.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.milavia.taohua.R;
import com.milavia.taohua.main.me.ui.MemberCenterActivity;
import com.milavia.taohua.main.me.ui.RealIdentityActivity;
import com.milavia.taohua.main.park.ui.ComplainActivity;
import com.milavia.taohua.main.station.model.DynamicItem;
import com.milavia.taohua.main.station.model.StationMediaBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetListItemModel;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import app.ui.base.SessionActivity;
import app.net.bean.CommentInfo;
import app.net.bean.UserInfo;
import app.config.UserManager;
import app.transform.BlurTransformation;
import app.transform.ImageWatermarkTransformation;
import app.transform.RoundedBorderTransformation;
import app.transform.TextWatermarkTransformation;
import app.station.dynamic.model.CommentDataSource;
import app.station.dynamic.model.RadioRequests;
import app.program.model.ResultCallback;
import app.profile.dynamic.DynamicActionSheet;
import app.profile.dynamic.adapter.UserListAdapter;
import app.ui.dialog.AnchorPopup;
import app.ui.dialog.ConfirmDialog2;
import app.net.ResponseWrapper;
import app.widget.ToastUtils2;
import app.util.ClickUtils;
import app.util.DateUtils;
import app.util.KeyboardUtil;
import app.util.Logger;
import app.util.ResourceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StationDynamicDetailActivity extends SessionActivity implements View.OnClickListener {

    /**
     * Comment box used for new comments and replies; the long-press sheet and the remark button
     * give it focus, and both send paths clear it.
     */
    public EditText commentInput;
    public RecyclerView commentList;
    public UserListAdapter commentAdapter;
    /**
     * Comment source factory, keyed to this post by setRadioId in onCreate; its refreshListener
     * reloads the list after a send, reply or delete succeeds.
     */
    public CommentDataSource.CommentDataSourceFactory commentPresenter;
    /**
     * Built once in onCreate and observed on each onStart; it stays null if the intent carried no
     * post.
     */
    public LiveData<PagedList<CommentInfo>> commentPagedData;
    /**
     * Comment chosen from the long-press sheet for a reply; while it is set, the post owner may
     * send, and the send action clears it after use.
     */
    public CommentInfo replyTarget;
    public ViewGroup mediaContainer;
    public DynamicItem dynamicItem;
    /**
     * Handler the adapter calls for a comment. Only the post's author gets the sheet; anyone else
     * returns at once.
     */
    public ResultCallback commentLongClickListener = new ResultCallback() {
        @Override
        public void onResult(CommentInfo data) {
            if (dynamicItem.getUserId() != UserManager.getInstance().getUserInfo().getId()) {
                return;
            }
            QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(StationDynamicDetailActivity.this);
            builder.setGravityCenter(true);
            builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                @Override
                public void onClick(QMUIBottomSheet actionSheet, View convertView, int which, String actionName) {
                    // Drops repeated taps in quick succession so a single tap cannot reply or
                    // delete twice.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    actionSheet.dismiss();
                    // The index follows the order of addItem below: 0 is the first item added
                    // (reply) and 1 is the second (delete).
                    if (which == 0) {
                        commentInput.requestFocus();
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        // The reply target is only recorded here; the actual send happens later,
                        // from the IME send action.
                        replyTarget = data;
                    } else if (which == 1) {
                        deleteComment(data);
                    }
                }
            });
            // Both items use the same skin icon attribute; only their text and order tell them
            // apart in the click handler.
            QMUIBottomSheetListItemModel item = new QMUIBottomSheetListItemModel("回复", null);
            item.skinImageSrcAttr(R.attr.mpopup_icon_videocall);
            builder.addItem(item);
            item = new QMUIBottomSheetListItemModel("删除", null);
            item.skinImageSrcAttr(R.attr.mpopup_icon_videocall);
            builder.addItem(item);
            builder.build().show();
        }
    };


    /**
     * Passes the post as a parcelable under the "dynamic" key, the same key onCreate reads it back
     * from.
     */
    public static void launch(Context context, DynamicItem dynamicItem) {
        Intent intent = new Intent(context, StationDynamicDetailActivity.class);
        intent.putExtra("dynamic", dynamicItem);
        context.startActivity(intent);
    }

    /**
     * Wires the toolbar, the comment list and the input; it reads dynamicItem, so onCreate calls
     * it only after a post was found.
     */
    public final void initView() {
        Toolbar toolBar = findViewById(R.id.toolbar);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        mediaContainer = findViewById(R.id.container_media);
        commentList = findViewById(R.id.list_comment);
        commentInput = findViewById(R.id.et_comment);
        // The adapter gets a weak reference to the activity, and the post author's id, name,
        // gender and avatar through setQueryParams.
        commentAdapter = new UserListAdapter(new WeakReference<>(this));
        commentAdapter.setClickListener(commentLongClickListener);
        commentAdapter.setQueryParams(dynamicItem.getUserId(),
                dynamicItem.getNickName(),
                dynamicItem.getGender(),
                dynamicItem.getThumHeadImg());
        commentList.setAdapter(commentAdapter);
        commentList.setLayoutManager(new LinearLayoutManager(this));
        commentList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        // The send key picks between a new comment and a reply. It always returns false, so the
        // IME's default handling of the action still runs.
        commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (dynamicItem == null) {
                        return false;
                    }
                    String message = commentInput.getText().toString();
                    if (TextUtils.isEmpty(message)) {
                        return false;
                    }
                    // The author of the post may only reply to an existing comment; with no reply
                    // target set, a toast refuses the comment.
                    if (dynamicItem.getUserId() == UserManager.getInstance().getUserInfo().getId()) {
                        if (replyTarget == null) {
                            //点评的自己
                            ToastUtils2.makeText(StationDynamicDetailActivity.this, "抱歉,不能评论自己", ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                        } else {
                            replyComment(replyTarget, message);
                            // Cleared right after sending so that the next message from the owner
                            // is not taken as a reply to the same comment.
                            replyTarget = null;
                        }
                    } else {
                        // Any other user posts a top-level comment on this post's id.
                        sendComment(dynamicItem.getId(), message);
                    }
                }
                return false;
            }
        });
        // Gates the comment box on finger-up. Returning true consumes the touch, so the box never
        // takes focus and no keyboard appears, while false lets the normal EditText handling go
        // on.
        commentInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    UserInfo userInfo = UserManager.getInstance().getUserInfo();
                    // Muted users get a modal notice with only a confirm button, and the touch is
                    // consumed.
                    if (userInfo != null && userInfo.isMute()) {
                        ConfirmDialog2 confirmDialog = new ConfirmDialog2(StationDynamicDetailActivity.this);
                        confirmDialog.setCancelVisibility(View.GONE);
                        confirmDialog.setCanceledOnTouchOutside(false);
                        confirmDialog.setTitle("温馨提示");
                        confirmDialog.setMessage("你已被系统禁言！");
                        confirmDialog.setConfirmText("确定");
                        confirmDialog.show();
                        return true;
                    }
                    if (dynamicItem != null) {
                        if (userInfo.getId() == dynamicItem.getUserId()) {
                            // The owner may touch the box only when a reply target was picked
                            // through the long-press sheet; otherwise it shows the same refusal as
                            // the send action.
                            if (replyTarget == null) {
                                //点评的自己
                                ToastUtils2.makeText(StationDynamicDetailActivity.this, "抱歉,不能评论自己", ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                                return true;
                            }
                        } else {
                            // A gender 1 user who is neither VIP nor face-verified is offered
                            // membership or verification, and the touch is consumed; if either is
                            // true, false returns at once, skipping the gender 2 check below.
                            if (userInfo.getGender() == 1) {
                                if (!userInfo.isVip() && !userInfo.isFaceAuth()) {
                                    QMUIDialog.MessageDialogBuilder messageBuilder = new QMUIDialog.MessageDialogBuilder(StationDynamicDetailActivity.this);
                                    messageBuilder.setMessage("是否继续评价？");
                                    messageBuilder.setChangeAlphaForPressOrDisable(true);
                                    messageBuilder.setActionContainerOrientation(1);
                                    messageBuilder.setCancelable(false);
                                    messageBuilder.setCanceledOnTouchOutside(false);
                                    messageBuilder.addAction(0, "成为会员", QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int position) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(dialog.getContext(), MemberCenterActivity.class);
                                            dialog.getContext().startActivity(intent);
                                        }
                                    });
                                    messageBuilder.addAction(0, String.format("马上认证(10秒完成)"), QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int position) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(dialog.getContext(), RealIdentityActivity.class);
                                            dialog.getContext().startActivity(intent);
                                        }
                                    });
                                    messageBuilder.create(R.style.default_dialog_light_style).show();
                                    return true;
                                } else {
                                    return false;
                                }
                            } else {
                                // For other genders, a commenter whose gender equals the post
                                // author's is refused with a toast.
                                if (userInfo.getGender() == dynamicItem.getGender()) {    //同性评论限制
                                    ToastUtils2.makeText(StationDynamicDetailActivity.this, "同性之间不能评论动态呀！", ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                                    return true;
                                }
                            }
                        }
                        // A gender 2 user without face verification must verify before commenting;
                        // the owner replying with a target also passes through this check.
                        if (userInfo.getGender() == 2 && !userInfo.isFaceAuth()) {    // 女性进行真实认证之后才可以评论动态
                            QMUIDialog.MessageDialogBuilder messageBuilder = new QMUIDialog.MessageDialogBuilder(StationDynamicDetailActivity.this);
                            messageBuilder.setTitle("你还没有进行认证");
                            messageBuilder.setMessage("认证你的真实性后，才能评论");
                            messageBuilder.setCanceledOnTouchOutside(false);
                            messageBuilder.setCancelable(false);
                            messageBuilder.setChangeAlphaForPressOrDisable(true);
                            messageBuilder.addAction(0, "马上认证(10秒完成)",
                                    QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int position) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(dialog.getContext(), RealIdentityActivity.class);
                                            dialog.getContext().startActivity(intent);
                                        }
                                    });
                            messageBuilder.create(R.style.default_dialog_night_style).show();
                            return true;
                        }
                    } else {
                        // With no post loaded, the touch is swallowed so nothing can be typed.
                        return true;
                    }
                }
                // Non-ACTION_UP events and any case that passed every check fall through, so the
                // EditText behaves normally.
                return false;
            }
        });
    }

    /**
     * Handles taps on the media thumbnails that bindImages registers. It ignores calls with no
     * post and fast repeat taps.
     */
    @Override
    public void onClick(View v) {
        if (dynamicItem == null) {
            return;
        }
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Whether the viewer owns the post is passed to the media browser along with the post id.
        boolean isOwner = dynamicItem.getUserId() == UserManager.getInstance().getUserInfo().getId();
        switch (v.getId()) {
            // The single-image view and the first grid cell both open the browser at index 0; the
            // other two cells open at 1 and 2.
            case R.id.dynamic_single_image:
            case R.id.dynamic_image_0:
                // A fresh ArrayList holding the post's media is passed to the browser each time.
                ArrayList<StationMediaBean> dynamicImageVos = new ArrayList<>();
                dynamicImageVos.addAll(dynamicItem.getDynamicImageVos());
                StationMediaBrowserActivity.launch(this,
                        isOwner, dynamicItem.getId(), 0, dynamicImageVos);
                break;
            case R.id.dynamic_image_1:
                dynamicImageVos = new ArrayList<>();
                dynamicImageVos.addAll(dynamicItem.getDynamicImageVos());
                StationMediaBrowserActivity.launch(this,
                        isOwner, dynamicItem.getId(), 1, dynamicImageVos);
                break;
            case R.id.dynamic_image_2:
                dynamicImageVos = new ArrayList<>();
                dynamicImageVos.addAll(dynamicItem.getDynamicImageVos());
                StationMediaBrowserActivity.launch(this,
                        isOwner, dynamicItem.getId(), 2, dynamicImageVos);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the null check below, so the event subscription exists even when no
        // post is shown; onDestroy unregisters it.
        RxBus.get().register(this);
        setContentView(R.layout.activity_station_dynamic_detail);
        dynamicItem = getIntent().getParcelableExtra("dynamic");
        // Without a post, the layout is shown but no views are bound and no comment data is built.
        if (dynamicItem == null) {
            return;
        }
        initView();
        bindDynamic(dynamicItem, mediaContainer);
        // The paging setup loads 20 comments per page, starts from key 0 with no placeholders, and
        // prefetches when 5 items from the end.
        commentPresenter = new CommentDataSource.CommentDataSourceFactory();
        commentPresenter.setRadioId(dynamicItem.getId());
        PagedList.Config.Builder builder = new PagedList.Config.Builder();
        builder.setPageSize(20);
        builder.setInitialLoadSizeHint(20);
        builder.setEnablePlaceholders(false);
        builder.setPrefetchDistance(5);
        PagedList.Config config = builder.build();
        LivePagedListBuilder<Integer, CommentInfo> livePageBuilder = new LivePagedListBuilder<Integer, CommentInfo>(commentPresenter, config);
        livePageBuilder.setInitialLoadKey(0);
        this.commentPagedData = livePageBuilder.build();
    }

    /**
     * Balances the RxBus registration made in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    /**
     * Runs when a burn-after-reading media item is marked burned: first is the post id and second
     * is the media id.
     */
    @Subscribe(tags = {
            @Tag("EVENT_STATION_MEDIA_BURN")
    })
    public void onEventMediaBurned(Pair<Long, Integer> stationIds) {
        Logger.log("Detail onEventMediaBurned --- stationid:" + stationIds.first + "mediaid:" + stationIds.second);
        // Only events for this post count. The first media item whose id matches is flagged fired,
        // and the loop stops there.
        if (stationIds.first == dynamicItem.getId()) {
            List<StationMediaBean> mediaBeanList = dynamicItem.getDynamicImageVos();
            for (StationMediaBean media : mediaBeanList) {
                if (media.getId() == stationIds.second) {
                    media.setFired(true);
                    break;
                }
            }
            // Rebinding makes loadImage pick the fired style; because disk caching is off, the
            // thumbnails are rebuilt with the new transformations.
            bindImages(mediaBeanList, mediaContainer.findViewById(R.id.dynamic_image_layout));
        }
    }

    /**
     * Back finishes the activity through closePage and consumes the key, the same path the toolbar
     * navigation takes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each onStart re-attaches the comment observer, so the list resumes after the activity
        // was stopped.
        observeComments();
    }

    public final void closePage() {
        this.finish();
    }

    /**
     * Observers are removed first so that repeated onStart calls never stack several observers on
     * the same LiveData.
     */
    public final void observeComments() {
        commentPagedData.removeObservers(this);
        commentPagedData.observe(this, new Observer<PagedList<CommentInfo>>() {
            @Override
            public void onChanged(PagedList<CommentInfo> value) {
                commentAdapter.submitList(value);
            }
        });
    }

    /**
     * Fills the post header from the item: avatar, gender, name, badges, like and remark controls,
     * time, city, distance, media and text.
     */
    public final void bindDynamic(DynamicItem item, ViewGroup alayout) {
        ImageView headImage = alayout.findViewById(R.id.head_image);
        ImageView genderImage = alayout.findViewById(R.id.image_gender);
        TextView nickName = alayout.findViewById(R.id.text_nickname);
        ImageView check = alayout.findViewById(R.id.image_check);
        ImageView goddessImage = alayout.findViewById(R.id.image_goddess);
        ImageView vipImage = alayout.findViewById(R.id.image_vip);
        TextView contentText = alayout.findViewById(R.id.text_content);
        ImageButton moreRemarkBtn = alayout.findViewById(R.id.image_more_remark);
        // The more button opens the report menu for the post author's user id.
        moreRemarkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReportMenu(v, item.getUserId());
            }
        });
        TextView zanBtn = alayout.findViewById(R.id.text_zan);
        // A post the viewer already liked shows the pressed style, and taps only show an
        // already-liked toast; otherwise a tap sends a like request.
        if (item.isOwnPraiseCount()) {
            zanBtn.setTextColor(ResourceUtil.getColor(R.color.btn_color_gray7));
            zanBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zan_bg_p, 0, 0, 0);
            zanBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    ToastUtils2.makeText(StationDynamicDetailActivity.this, "已经赞过了", ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                }
            });
        } else {
            zanBtn.setTextColor(ResourceUtil.getColor(R.color.btn_color_nightblue_dark));
            zanBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zan_bg, 0, 0, 0);
            zanBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    praiseDynamic(item, zanBtn);
                }
            });
        }
        TextView remarkText = alayout.findViewById(R.id.text_remark_count);
        // A post already remarked shows the reviewed text with no listener; otherwise a tap
        // focuses the comment box and opens the keyboard.
        if (item.isRemarked()) {
            remarkText.setText(R.string.text_reviewed);
            remarkText.setOnClickListener(null);
        } else {
            remarkText.setText(R.string.text_remark);
            remarkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dynamicItem == null) {
                        return;
                    }
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    commentInput.requestFocus();
                    KeyboardUtil.showKeyboard(StationDynamicDetailActivity.this);
                }
            });
        }
        TextView timeText = alayout.findViewById(R.id.text_time);
        TextView cityText = alayout.findViewById(R.id.text_city);
        TextView distanceText = alayout.findViewById(R.id.text_distance);
        ViewGroup imagesLayout = alayout.findViewById(R.id.dynamic_image_layout);
        // The avatar placeholder depends on gender: 2 gets the woman icon and any other value the
        // man icon. Disk caching is off for the avatar.
        int defaultImageRes = item.getGender() == 2 ? R.mipmap.band_woman_icon : R.mipmap.band_man_icon;
        Glide.with(this)
                .load(item.getThumHeadImg())
                .placeholder(defaultImageRes)
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(headImage);
        if (item.getGender() == 2) {
            genderImage.setImageResource(R.drawable.grider_woman);
        } else {
            genderImage.setImageResource(R.drawable.male_icon);
        }
        // The viewer's remark name wins over the nickname; if both are empty the name is cleared.
        String nickStr = item.getRemarkName();
        if (TextUtils.isEmpty(nickStr)) {
            nickStr = item.getNickName();
        }
        if (TextUtils.isEmpty(nickStr)) {
            nickName.setText("");
        } else {
            nickName.setText(nickStr);
        }
        // The goddess badge takes priority over the face-verified check. If neither flag is set,
        // both views keep the visibility set by the layout.
        if (item.isGoddess()) {
            goddessImage.setVisibility(View.VISIBLE);
            check.setVisibility(View.GONE);
        } else if (item.isFaceAuth()) {
            goddessImage.setVisibility(View.GONE);
            check.setVisibility(View.VISIBLE);
        }
        if (item.isVip()) {
            vipImage.setVisibility(View.VISIBLE);
        } else {
            vipImage.setVisibility(View.GONE);
        }
        // Minutes since creation map to a relative label: under 30 is just now, under 60 is N
        // minutes, and under 1440 is mins/60 hours, so 150 gives 2 hours.
        int mins = item.getCreateMinutes();
        if (mins < 30) {
            timeText.setText("刚刚");
        } else if (mins < 60) {
            timeText.setText(mins + "分钟前");
        } else if (mins < 24 * 60) {
            timeText.setText((mins / 60) + "小时前");
        } else {
            // From a day on, integer hours and days are used: 1500 minutes gives 25 hours and 1
            // day. Above 72 hours, for example 4400 minutes giving 73 hours, the creation time is
            // shown in MM-dd HH:mm instead.
            int hours = mins / 60;
            int days = hours / 24;
            if (hours > 24 * 3) {
                timeText.setText(DateUtils.convert(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));
            } else {
                timeText.setText(days + "天前");
            }
        }
        // City names come from the city id; an unknown id shows empty text, but the location icon
        // is always set.
        String city = ClickUtils.getCityName(item.getCityId());
        if (TextUtils.isEmpty(city)) {
            cityText.setText("");
        } else {
            cityText.setText("" + city);
        }
        cityText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.location_icon, 0, 0, 0);
        // Distance uses -1 for unknown and -2 for hidden. Other values under 1000 show in metres,
        // and larger ones show distance/1000 with a km suffix.
        if (item.getDistance() == -1) {
            distanceText.setText("·未知");
        } else if (item.getDistance() == -2) {
            distanceText.setText("·隐藏");
        } else {
            if (item.getDistance() < 1000) {
                distanceText.setText("·" + item.getDistance() + "m");
            } else {
                distanceText.setText("·" + item.getDistance() / 1000 + "km");
            }
        }
        bindImages(item.getDynamicImageVos(), imagesLayout);
        contentText.setText(item.getContent());
    }

    /**
     * Picks a layout by media count: none hides the block, one uses the single view, two uses two
     * grid cells, and three or more use three cells. Any item past the third is not shown.
     */
    public final void bindImages(List<StationMediaBean> dynamicImageVos, ViewGroup imagesLayout) {
        if (dynamicImageVos == null || dynamicImageVos.size() == 0) {
            imagesLayout.setVisibility(View.GONE);
        } else {
            imagesLayout.setVisibility(View.VISIBLE);
            ImageView singleImage = imagesLayout.findViewById(R.id.dynamic_single_image);
            ViewGroup multiImageLayout = imagesLayout.findViewById(R.id.dynamic_image_multi_layout);
            ImageView image1 = imagesLayout.findViewById(R.id.dynamic_image_0);
            ImageView image2 = imagesLayout.findViewById(R.id.dynamic_image_1);
            ImageView image3 = imagesLayout.findViewById(R.id.dynamic_image_2);
            // Each branch sets the visibility of every view it uses, so rebinding after an event
            // cannot leave a stale layout.
            if (dynamicImageVos.size() == 1) {
                multiImageLayout.setVisibility(View.GONE);
                singleImage.setVisibility(View.VISIBLE);
                loadImage(dynamicImageVos.get(0), singleImage);
            } else if (dynamicImageVos.size() == 2) {
                singleImage.setVisibility(View.GONE);
                multiImageLayout.setVisibility(View.VISIBLE);
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.GONE);
                loadImage(dynamicImageVos.get(0), image1);
                loadImage(dynamicImageVos.get(1), image2);
            } else {
                singleImage.setVisibility(View.GONE);
                multiImageLayout.setVisibility(View.VISIBLE);
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.VISIBLE);
                loadImage(dynamicImageVos.get(0), image1);
                loadImage(dynamicImageVos.get(1), image2);
                loadImage(dynamicImageVos.get(2), image3);
            }
            // All four image views get this activity as click listener, hidden ones included;
            // onClick maps each id to a start index.
            singleImage.setOnClickListener(this);
            image1.setOnClickListener(this);
            image2.setOnClickListener(this);
            image3.setOnClickListener(this);
        }
    }

    /**
     * Builds the Glide transformation chain for one thumbnail. The chain starts with CenterCrop
     * and ends with RoundedCorners(20), and MultiTransformation applies them in that order.
     */
    public final void loadImage(StationMediaBean bean, ImageView imageView) {
        String url = bean.getThumImageUrl();
        List transformations = new ArrayList<>();
        transformations.add(new CenterCrop());
        int watermarkTextMargin = QMUIDisplayHelper.sp2px(this, 10);
        int strokeWidth = QMUIDisplayHelper.dp2px(this, 2);
        // Burn-after-reading media load the blur URL instead of the thumbnail and are blurred.
        // Burned items get a coloured rounded border, a fired badge and an empty text watermark;
        // unburned ones get a transparent border and a fire marker.
        if (bean.isFire()) {
            url = bean.getBlurImageUrl();
            if (bean.isFired()) {
                transformations.add(new BlurTransformation());
                transformations.add(new RoundedBorderTransformation(20, strokeWidth, -3289651));
                transformations.add(new ImageWatermarkTransformation(R.drawable.station_media_fired, ImageWatermarkTransformation.Position.TOP_LEFT));
                transformations.add(new TextWatermarkTransformation("", Color.WHITE, watermarkTextMargin, TextWatermarkTransformation.TextAlignment.ALIGN_TYPE_BOTTON));
            } else {
                transformations.add(new BlurTransformation());
                transformations.add(new RoundedBorderTransformation(20, strokeWidth, Color.TRANSPARENT));
                transformations.add(new ImageWatermarkTransformation(R.drawable.station_media_fire_marker, ImageWatermarkTransformation.Position.TOP_LEFT));
            }
        }
        // Image type 2 adds a play-button watermark in the centre over whatever styling came
        // before.
        if (bean.getImageType() == 2) {
            transformations.add(new ImageWatermarkTransformation(R.drawable.video_player_button_bg, ImageWatermarkTransformation.Position.CENTER));
        }
        transformations.add(new RoundedCorners(20));
        MultiTransformation transformation = new MultiTransformation<>(transformations);
        // Disk caching is off, so a changed fire state is rendered again from the network rather
        // than served from a cached transformed bitmap.
        Glide.with(this).load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.band_default_default_icon)
                .transform(transformation).into(imageView);
    }

    /**
     * Posts a top-level comment for the loaded post, reading the text from the input box; a
     * loading dialog stays up until the response arrives.
     */
    public final void sendComment(long radioId, String message) {
        showLoadingDialog("正在发送");
        LiveData<ResponseWrapper<Void>> responseData = RadioRequests.addComment(dynamicItem.getId(),
                commentInput.getText().toString(), false, 0L);
        responseData.observe(this, new Observer<ResponseWrapper<Void>>() {
            @Override
            public void onChanged(ResponseWrapper<Void> response) {
                hideLoadingDialog();
                // On code 200 the comment source is refreshed. The input is cleared on both paths,
                // and the server message appears as an error toast if there is one.
                if (response.getCode() == 200) {
                    commentPresenter.refreshListener.refresh();
                    commentInput.setText("");
                } else {
                    commentInput.setText("");
                    if (response.getMessage() != null) {
                        ToastUtils2.makeText(StationDynamicDetailActivity.this, response.getMessage(), ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                    }
                }
            }
        });
    }

    /**
     * Posts a reply: same request as a new comment, but with the reply flag true and the target
     * comment's userId.
     */
    public final void replyComment(CommentInfo comment,
                              String message) {
        showLoadingDialog("正在发送");
        LiveData<ResponseWrapper<Void>> responseData = RadioRequests.addComment(dynamicItem.getId(),
                message, true, comment.userId);
        responseData.observe(this, new Observer<ResponseWrapper<Void>>() {
            @Override
            public void onChanged(ResponseWrapper<Void> response) {
                hideLoadingDialog();
                // The input is cleared before checking the result, so a failed reply also loses
                // its text.
                commentInput.setText("");
                if (response.getCode() == 200) {
                    commentPresenter.refreshListener.refresh();
                } else {
                    if (response.getMessage() != null) {
                        ToastUtils2.makeText(StationDynamicDetailActivity.this, response.getMessage(), ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                    }
                }
            }
        });
    }

    /**
     * Deletes a comment by its id with no loading dialog; success refreshes the list and failure
     * toasts the server message if present.
     */
    public final void deleteComment(CommentInfo comment) {
        LiveData<ResponseWrapper<Void>> responseData = RadioRequests.deleteComment(comment.getId());
        responseData.observe(this, new Observer<ResponseWrapper<Void>>() {
            @Override
            public void onChanged(ResponseWrapper<Void> response) {
                if (response.getCode() == 200) {
                    commentPresenter.refreshListener.refresh();
                } else {
                    if (response.getMessage() != null) {
                        ToastUtils2.makeText(StationDynamicDetailActivity.this, response.getMessage(), ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                    }
                }
            }
        });
    }

    /**
     * Shows the action sheet for the post author, anchored below-left of the tapped view at fixed
     * dimension offsets.
     */
    public void showReportMenu(View view, long userId) {
        int offsetX = ResourceUtil.getDimenOffset(R.dimen.dp140);
        int offsetY = ResourceUtil.getDimenOffset(R.dimen.dp18);
        DynamicActionSheet actionSheet = new DynamicActionSheet(this);
        // The sheet is always built for a non-owned post; ownership is instead checked when the
        // action is clicked.
        actionSheet.updateForOwnership(false);
        actionSheet.setListener(new DynamicActionSheet.ActionClickListener() {
            @Override
            public void onActionClick() {
                // Reporting yourself is refused with a toast; any other user id opens the
                // complaint screen with type 3.
                if (userId == UserManager.getInstance().getUserInfo().getId()) {
                    ToastUtils2.makeText(StationDynamicDetailActivity.this, "抱歉，不可以举报自己", ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                    return;
                }
                ComplainActivity.start(StationDynamicDetailActivity.this, userId, 3);
            }
        });
        actionSheet.showAt(view, AnchorPopup.AnchorPosition.BOTTOM_LEFT, offsetX, offsetY);
    }

    /**
     * Sends a like for the post; the item and the button change only after the server answers 200.
     */
    public final void praiseDynamic(DynamicItem item, TextView zanBtn) {
        LiveData<ResponseWrapper<Void>> responseData = RadioRequests.addPraise(item.getId());
        responseData.observe(this, new Observer<ResponseWrapper<Void>>() {
            @Override
            public void onChanged(ResponseWrapper<Void> response) {
                if (response.getCode() == 200) {
                    // The count is raised on the local item and shown, and the own-praise flag is
                    // set, matching what bindDynamic would render for a liked post.
                    item.setPraiseCount(item.getPraiseCount() + 1);
                    zanBtn.setText("" + item.getPraiseCount());
                    item.setOwnPraiseCount(true);
                    zanBtn.setTextColor(ResourceUtil.getColor(R.color.btn_color_gray7));
                    zanBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zan_bg_p, 0, 0, 0);
                    // The listener is swapped so that further taps only show the already-liked
                    // toast instead of sending another like.
                    zanBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (ClickUtils.isFastClick()) {
                                return;
                            }
                            ToastUtils2.makeText(StationDynamicDetailActivity.this, "已经赞过了", ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                        }
                    });
                } else {
                    // Failures show the server message only when it is non-empty, and the button
                    // stays in its unliked state.
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        ToastUtils2.makeText(StationDynamicDetailActivity.this, response.getMessage(), ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                    }
                }
            }
        });
    }
}
