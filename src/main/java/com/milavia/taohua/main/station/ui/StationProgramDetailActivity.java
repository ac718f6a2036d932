/*
 * Shows one program's detail page: a header describing the program and its poster, plus a paged
 * list of comments, with actions to praise, enroll or view enrollments, and to comment, reply or
 * delete comments. onCreate reads the program id and builds the comment paging LiveData. Each
 * onStart fetches the program; on success bindProgramDetail fills the header and gives the comment
 * factory the program id, and only then does observeComments start the list. Click handlers and
 * the input listeners share the loaded program and the replyTarget chosen by the program's owner.
 * An RxBus sign-up event for the same program switches the enroll button to its already-enrolled
 * state.
 */
package com.milavia.taohua.main.station.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.milavia.taohua.R;
import com.milavia.taohua.bean.MyProgramInfo;
import com.milavia.taohua.bean.OwnImageVosInfo;
import com.milavia.taohua.main.me.ui.RealIdentityActivity;
import com.milavia.taohua.main.me.ui.ViewRegistrationActivity;
import com.milavia.taohua.main.station.model.StationMediaBean;

import androidx.lifecycle.Observer;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetListItemModel;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import app.config.UserManager;
import app.ui.base.SessionActivity;
import app.net.bean.CommentInfo;
import app.net.bean.ProgramImageVosInfo;
import app.net.bean.UserInfo;
import app.ui.dialog.ConfirmDialog2;
import app.station.dynamic.model.CommentDataSource;
import app.station.dynamic.model.RadioRequests;
import app.program.model.ProgramItem;
import app.program.model.ProgramType;
import app.program.model.ResultCallback;
import app.profile.dynamic.ProgramSignUpDialog;
import app.profile.dynamic.adapter.UserListAdapter;
import app.transform.ImageWatermarkTransformation;
import app.net.ResponseWrapper;
import app.util.ClickUtils;
import app.widget.ToastUtils2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The loading-dialog helpers it calls (showLoadingDialog, hideLoadingDialog) are inherited from
 * SessionActivity or its ancestors.
 */
public class StationProgramDetailActivity extends SessionActivity {

    private Toolbar toolbar;
    private ViewGroup headerLayout;
    private Button enrollButton;
    private RecyclerView commentList;
    private EditText commentInput;

    /**
     * Filled in onCreate from the intent extra "userId" (0 if absent) and passed to loadProgram on
     * every onStart.
     */
    private long programId;
    /**
     * Null until the first successful load and replaced on each later reload, so input and event
     * handlers check it before use, and click listeners read the current value when clicked rather
     * than when bound.
     */
    private ProgramItem program;
    /**
     * Set only from the owner's "回复" sheet item; while non-null, a send by the owner goes out as a
     * reply to this comment, and the field is cleared right after that reply is dispatched.
     */
    private CommentInfo replyTarget;

    private UserListAdapter commentAdapter;

    /**
     * Receives the program id in bindProgramDetail; its refreshListener is used to reload the list
     * after a comment is added, replied to or deleted.
     */
    private CommentDataSource.CommentDataSourceFactory commentDataSource;
    /**
     * Built once in onCreate but observed only after the program loads, so the paging source is
     * created after setRadioId has run.
     */
    private LiveData<PagedList<CommentInfo>> comments;

    /**
     * Looks up the views, attaches the comment adapter and installs the input listeners; called at
     * the end of onCreate once the paging LiveData exists.
     */
    public void initView() {
        toolbar = findViewById(R.id.program_detail_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });

        headerLayout = findViewById(R.id.program_detail_header);
        enrollButton = headerLayout.findViewById(R.id.enroll_button);
        commentList = findViewById(R.id.comment_list);
        commentInput = findViewById(R.id.comment_input);

        // The adapter holds the activity weakly; comment item clicks reach commentClickListener.
        commentAdapter = new UserListAdapter(new WeakReference(this));
        commentAdapter.setClickListener(commentClickListener);
        commentList.setAdapter(commentAdapter);
        commentList.setLayoutManager(new LinearLayoutManager(this));

        // On the IME send action: does nothing before the program loads or when the text is empty;
        // the program owner can only send replies (a toast appears if no reply target is picked),
        // everyone else posts a top-level comment. Every path returns false, so the IME's default
        // handling still runs.
        commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (program == null) {
                        return false;
                    }
                    String inputText = commentInput.getText().toString();
                    if (TextUtils.isEmpty(inputText)) {
                        return false;
                    }
                    if (program.getUserId() == UserManager.getInstance().getUserInfo().getId()) {
                        if (replyTarget == null) {
                            ToastUtils2.makeText(StationProgramDetailActivity.this, "抱歉,不能评论自己", ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                        } else {
                            sendReply(replyTarget, inputText);
                            // Clearing here means the owner must pick a comment from the sheet
                            // again before the next reply; without it every later send would reply
                            // to the same comment.
                            replyTarget = null;
                        }
                    } else {
                        sendComment(program.getId(), inputText);
                    }
                }
                return false;
            }
        });

        // Gates the input on ACTION_UP, in order: muted user, program not yet loaded, owner
        // without a reply target, viewer of the same gender as the poster, then face
        // authentication. Returning true consumes the touch so the field does not take focus;
        // other actions return false and pass through.
        commentInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                boolean handled = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // check is muted
                        UserInfo userInfo = UserManager.getInstance().getUserInfo();
                        // Muting is checked before the program null check, so a muted user always
                        // gets the dialog, even before loading finishes.
                        if (userInfo != null && userInfo.isMute()) {
                            ConfirmDialog2 dialog = new ConfirmDialog2(StationProgramDetailActivity.this);
                            dialog.setCancelVisibility(View.GONE);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setTitle("温馨提示");
                            dialog.setMessage("你已被系统禁言！");
                            dialog.setConfirmText("确定");
                            dialog.show();

                            handled = true;
                            break;
                        }

                        // program not loaded yet
                        if (program == null) {
                            handled = true;
                            break;
                        }

                        // can't comment own program
                        if (userInfo.getId() == program.getUserId()) {
                            if (replyTarget == null) {
                                ToastUtils2.makeText(StationProgramDetailActivity.this, "抱歉,不能评论自己", ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                                handled = true;
                            }
                        } else if (userInfo.getGender() == program.getGender()) {
                            ToastUtils2.makeText(StationProgramDetailActivity.this, "抱歉,不能评论同性的节目", ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                            handled = true;
                        }

                        // check is person authed
                        if (!handled && userInfo.getGender() == 2 && !userInfo.isFaceAuth()) {
                            // Reached only if no earlier check consumed the touch; a user with
                            // gender code 2 who is not face-authenticated gets a non-cancelable
                            // dialog whose action opens RealIdentityActivity.
                            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(StationProgramDetailActivity.this);
                            builder
                                    .setTitle("你还没有进行认证")
                                    .setMessage("认证你的真实性后，才能评论")
                                    .setCanceledOnTouchOutside(false)
                                    .setCancelable(false)
                                    .setChangeAlphaForPressOrDisable(true)
                                    .addAction(0, "马上认证(10秒完成)", QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int which) {
                                            dialog.dismiss();

                                            //跳转到个人认证页面
                                            Intent intent = new Intent(dialog.getContext(), RealIdentityActivity.class);
                                            dialog.getContext().startActivity(intent);
                                        }
                                    }).create(R.style.tran_dialog2).show();

                            handled = true;
                        }

                        break;
                }
                return handled;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_station_program_detail);

        // Paired with unregister in onDestroy; onEventProgramSignUp receives events only while
        // registered.
        RxBus.get().register(this);

        Intent intent = getIntent();
        // The extra is named "userId", as written by launch, but its value is used as the program
        // id for loading.
        programId = intent.getLongExtra("userId", 0);

        // create comment data source
        commentDataSource = new CommentDataSource.CommentDataSourceFactory();

        // create comment data source config
        PagedList.Config.Builder builder = new PagedList.Config.Builder();
        // Pages of 20 with no placeholders; prefetch distance 5 requests the next page once the
        // list is scrolled within five items of its end, e.g. around item 15 of the first 20.
        builder.setInitialLoadSizeHint(20);
        builder.setPageSize(20);

        builder.setEnablePlaceholders(false);
        builder.setPrefetchDistance(5);
        PagedList.Config config = builder.build();

        // build comment live data
        LivePagedListBuilder listBuilder = new LivePagedListBuilder<>(commentDataSource, config);
        // The key 0 is handed to the comment data source's first load.
        listBuilder.setInitialLoadKey(0);
        comments = listBuilder.build();

        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        RxBus.get().unregister(this);
    }

    @Subscribe(tags = {
            @Tag("EVENT_PROGRAM_SIGN_UP")
    })
    public void onEventProgramSignUp(Long programId) {
        // Ignores events that arrive before the program loads or that carry another program's id;
        // the parameter shadows the programId field. The button changes mirror the
        // already-enrolled branch of bindProgramDetail.
        if (program == null || programId != program.getId()) {
            return;
        }
        enrollButton.setEnabled(false);
        enrollButton.setText(R.string.register_had);
        enrollButton.setOnClickListener(null);
    }

    //用于back按钮监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through closePage and consumed, so the default back handling does not
        // run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reloading on every start brings back fresh counts and enrolled state after returning
        // from other screens, and rebinds the header each time.
        loadProgram(programId);
    }

    private void closePage() {
        finish();
    }

    /**
     * Fills the header from program and rebinds every click listener; returns at once if no
     * program is loaded.
     */
    private void bindProgramDetail() {
        if (program == null) {
            return;
        }

        // Must run before observeComments so the first comment page is requested for this program.
        commentDataSource.setRadioId(program.getId());
        // Gives the adapter the poster's id, nickname, gender and thumbnail for its rows.
        commentAdapter.setQueryParams(program.getUserId(), program.getNickName(), program.getGender(), program.getThumHeadImg());

        TextView programType = headerLayout.findViewById(R.id.program_type);
        ImageView mediaImage = headerLayout.findViewById(R.id.media_image);
        TextView mediaImageCount = headerLayout.findViewById(R.id.media_image_count);
        TextView genderAndAge = headerLayout.findViewById(R.id.gender_and_age);
        TextView distance = headerLayout.findViewById(R.id.distance);
        TextView userName = headerLayout.findViewById(R.id.user_name);
        ImageView faceAuthTag = headerLayout.findViewById(R.id.face_auth_tag);
        ImageView goddessTag = headerLayout.findViewById(R.id.goddess_tag);
        ImageView vipTag = headerLayout.findViewById(R.id.vip_tag);
        TextView contentText = headerLayout.findViewById(R.id.content_text);
        TextView remainingTime = headerLayout.findViewById(R.id.remaining_time);
        TextView praiseCount = headerLayout.findViewById(R.id.praise_count);
        TextView programState = headerLayout.findViewById(R.id.program_state);

        // type text
        ProgramType type = ProgramType.fromCode(program.getProgrammeId());
        // The program's programmeId picks the type; bindProgramType hides the label for a type it
        // has no icon for.
        bindProgramType(programType, type);

        // media
        int placeholderResId = program.getGender() == 2
                ?
                R.mipmap.icon_girl_default2
                :
                R.mipmap.icon_boy_default2;
        // Only the first media item is drawn. If its imageType is 2 it is shown with a centered
        // play watermark and no disk cache, and the count is hidden; otherwise the count shows the
        // list size, e.g. "3" for three items. An empty or null list shows the gender placeholder.
        List<ProgramImageVosInfo> imageList = program.getProgramImageVos();
        if (imageList != null && imageList.size() > 0) {
            ProgramImageVosInfo mediaBean = imageList.get(0);
            if (mediaBean.imageType == 2) {
                mediaImageCount.setVisibility(View.GONE);
                //有视频
                Glide
                        .
                                with(this)
                        .
                        load(mediaBean.oriImageUrl)
                        .
                        placeholder(placeholderResId)
                        .
                        diskCacheStrategy(DiskCacheStrategy.NONE)
                        .
                        transform(new ImageWatermarkTransformation(R.drawable.icon_video_play, ImageWatermarkTransformation.Position.CENTER))
                        .
                        into(mediaImage);
            }
            else {
                mediaImageCount.setVisibility(View.VISIBLE);
                mediaImageCount.setText(Integer.toString(imageList.size()));
                //没有视频
                Glide
                        .
                                with(this)
                        .
                        load(mediaBean.oriImageUrl)
                        .
                        placeholder(placeholderResId)
                        .
                        into(mediaImage);
            }
            // Converts every media item into a StationMediaBean whose id is its index, then opens
            // the media browser; the list is re-read at click time because program may have been
            // replaced by a reload.
            mediaImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }

                    if (program.getProgramImageVos() == null || program.getProgramImageVos().size() <= 0) {
                        return;
                    }

                    ArrayList<StationMediaBean> beans = new ArrayList<>();
                    StationMediaBean[] mediaArray = new StationMediaBean[program.getProgramImageVos().size()];
                    for (int i = 0; i < program.getProgramImageVos().size(); i ++) {
                        ProgramImageVosInfo bean = program.getProgramImageVos().get(i);
                        StationMediaBean media = new StationMediaBean();
                        media.setId(i);
                        media.setFire(false);
                        media.setImageType(bean.getImageType());
                        media.setOriImageUrl(bean.getOriImageUrl());
                        media.setThumImageUrl(bean.getThumImageUrl());
                        media.setVideoUrl(bean.getVideoUrl());
                        beans.add(media);
                    }

                    StationMediaBrowserActivity.launch(
                            StationProgramDetailActivity.this, false, program.getId(), 0, beans);
                }
            });
        }
        else {
            // no media
            mediaImage.setImageResource(placeholderResId);
            // Cleared so a listener from an earlier bind with media cannot open the viewer for a
            // program that now has none.
            mediaImage.setOnClickListener(null);

            mediaImageCount.setVisibility(View.GONE);
        }

        // gender && age
        int age = ClickUtils.getAge(program.getBirthday());
        // Age comes from the birthday via ClickUtils.getAge; gender code 2 gets the "女" label and
        // any other code gets "男", e.g. "女 · 24岁".
        if (program.getGender() == 2) {
            genderAndAge.setText("女 · " + age + "岁");
        }
        else {
            genderAndAge.setText("男 · " + age + "岁");
        }

        distance.setText("| " + ClickUtils.getCityName(program.getCityId()));

        // name
        String userNameText = program.getRemarkName();
        // The remark name wins over the nickname; if both are empty the name view is set to an
        // empty string.
        if (TextUtils.isEmpty(userNameText)) {
            userNameText = program.getNickName();
        }
        if (TextUtils.isEmpty(userNameText)) {
            userName.setText("");
        }
        else {
            userName.setText(userNameText);
        }

        // identity tag
        if (program.isGoddess()) {
            // At most one identity tag shows, in priority order goddess, face-authenticated, VIP;
            // with none of these flags all three are hidden.
            goddessTag.setVisibility(View.VISIBLE);
            faceAuthTag.setVisibility(View.GONE);
            vipTag.setVisibility(View.GONE);
        }
        else if (program.isFaceAuth()) {
            goddessTag.setVisibility(View.GONE);
            faceAuthTag.setVisibility(View.VISIBLE);
            vipTag.setVisibility(View.GONE);
        }
        else if (program.isVip()) {
            goddessTag.setVisibility(View.GONE);
            faceAuthTag.setVisibility(View.GONE);
            vipTag.setVisibility(View.VISIBLE);
        }
        else {
            goddessTag.setVisibility(View.GONE);
            faceAuthTag.setVisibility(View.GONE);
            vipTag.setVisibility(View.GONE);
        }

        // content
        String contentTextValue = program.getContent();
        // Empty content hides the text view entirely instead of leaving a blank gap.
        if (TextUtils.isEmpty(contentTextValue)) {
            contentText.setText("");
            contentText.setVisibility(View.GONE);
        }
        else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(contentTextValue);
        }

        // remaining time
        bindRemainingTime(remainingTime, program.getRemainderMinutes());

        // praise count
        int thisPraiseCount = program.getPraiseCount();
        // If the viewer has already praised, the pressed icon shows and a tap only toasts.
        // Otherwise a tap sends addPraise, and on code 200 the count shown is the value captured
        // at bind time plus one, e.g. 7 becomes 8, with the pressed icon.
        praiseCount.setText(thisPraiseCount + "");
        if (program.isOwnPraiseCount()) {
            praiseCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_program_praise_press, 0, 0, 0);
            praiseCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }

                    ToastUtils2.makeText(StationProgramDetailActivity.this, "已经赞过了", ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                }
            });
        }
        else {
            praiseCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_program_praise, 0, 0, 0);
            praiseCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }

                    // The response LiveData is observed against this activity's lifecycle, so the
                    // callback only runs while the activity is started.
                    RadioRequests.addPraise(program.getId()).observe(StationProgramDetailActivity.this, new Observer<ResponseWrapper<Void>>() {
                        @Override
                        public void onChanged(ResponseWrapper<Void> value) {
                            if (value.getCode() == 200) {
                                praiseCount.setText((thisPraiseCount + 1) + "");
                                praiseCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_program_praise_press, 0, 0, 0);
                            }
                            else {
                                if (!TextUtils.isEmpty(value.getMessage())) {
                                    ToastUtils2.makeText(StationProgramDetailActivity.this, value.getMessage(), ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                                }
                            }
                        }
                    });
                }
            });
        }

        // state
        programState.setVisibility(View.GONE);

        // enroll count
        if (program.isOwnEnrollCount()) {
            // 已报名
            enrollButton.setEnabled(false);
            enrollButton.setText(R.string.register_had);
            enrollButton.setOnClickListener(null);
        }
        else {
            // Not yet enrolled: the button stays enabled, and its text and action depend on
            // whether the current user owns the program.
            enrollButton.setEnabled(true);

            final UserInfo userInfo = UserManager.getInstance().getUserInfo();
            if (program.getUserId() == userInfo.getId()) {
                // 自己的节目
                enrollButton.setText(String.format("查看报名(%d)", program.getEnrollCount()));
                enrollButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }

                        // Copies the program into a MyProgramInfo: the praised flag becomes 1 or
                        // 0, each image becomes an OwnImageVosInfo with fire false, and a null
                        // image list becomes an empty list.
                        MyProgramInfo pi = new MyProgramInfo();
                        pi.content = program.getContent();
                        pi.createTime = program.getCreateTime();
                        pi.enrollCount = program.getEnrollCount();
                        pi.id = program.getId();
                        pi.ownPraiseCount = program.isOwnPraiseCount()
                                ?
                                1
                                :
                                0;
                        pi.programmeId = program.getProgrammeId();
                        pi.remainderMinutes = program.getRemainderMinutes();
                        pi.remarked = program.isRemarked();
                        pi.praiseCount = program.getPraiseCount();
                        pi.programImageVos = new ArrayList<>();

                        if (program.getProgramImageVos() != null) {
                            for (ProgramImageVosInfo oi : program.getProgramImageVos()) {
                                OwnImageVosInfo oii = new OwnImageVosInfo();

                                oii.fire = false;
                                oii.imageType = oi.getImageType();
                                oii.oriImageUrl = oi.getOriImageUrl();
                                oii.thumImageUrl = oi.getThumImageUrl();
                                oii.videoUrl = oi.getVideoUrl();

                                pi.programImageVos.add(oii);
                            }
                        }

                        ViewRegistrationActivity.launch(
                                StationProgramDetailActivity.this,
                                pi
                        );
                    }
                });
            }
            else {
                // 其他人的节目
                enrollButton.setText(String.format("报名(%d)", program.getEnrollCount()));
                enrollButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }

                        // Checks run in order: same gender as the poster toasts and stops; gender
                        // code 2 without face authentication gets the authentication dialog;
                        // otherwise the sign-up dialog fragment opens for this program id.
                        if (program.getGender() == userInfo.getGender()) {
                            ToastUtils2.makeText(StationProgramDetailActivity.this, "抱歉，不能报名同性发布的节目", ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                            return;
                        }
                        if (userInfo.getGender() == 2 && !userInfo.isFaceAuth()) {
                            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(StationProgramDetailActivity.this);
                            builder
                                    .setMessage("通过真人认证后即可免费报名!")
                                    .setCanceledOnTouchOutside(false)
                                    .setCancelable(false)
                                    .setChangeAlphaForPressOrDisable(true)
                                    .addAction(0, "马上认证", QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int which) {
                                            dialog.dismiss();

                                            //跳转到个人认证页面
                                            Intent intent = new Intent(dialog.getContext(), RealIdentityActivity.class);
                                            dialog.getContext().startActivity(intent);
                                        }
                                    }).create(R.style.tran_dialog2).show();
                            return;
                        }

                        ProgramSignUpDialog
                                .newInstance(program.getId())
                                .show(getSupportFragmentManager(), "fragment_program_signup")
                        ;
                    }
                });
            }
        }
    }

    /**
     * A null view is skipped; each known type gets its name and icon drawn left of the text, and
     * any other type hides the view.
     */
    private void bindProgramType(TextView programType, ProgramType type) {
        if (programType == null) {
            return;
        }

        programType.setVisibility(View.VISIBLE);
        programType.setText(type.getName());

        if (type == ProgramType.PROGRAM_TYPE_EAT) {
            programType.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_tag_program_eat, 0, 0, 0);
        }
        else if (type == ProgramType.PROGRAM_TYPE_SPORT) {
            programType.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_tag_program_ball, 0, 0, 0);
        }
        else if (type == ProgramType.PROGRAM_TYPE_PARTY) {
            programType.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_tag_program_party, 0, 0, 0);
        }
        else if (type == ProgramType.PROGRAM_TYPE_MOIVE) {
            programType.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_tag_program_moive, 0, 0, 0);
        }
        else if (type == ProgramType.PROGRAM_TYPE_GAME) {
            programType.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_tag_program_game, 0, 0, 0);
        }
        else if (type == ProgramType.PROGRAM_TYPE_TRAVEL) {
            programType.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_tag_program_travel, 0, 0, 0);
        }
        else if (type == ProgramType.PROGRAM_TYPE_SHOPPING) {
            programType.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_tag_program_shopping, 0, 0, 0);
        }
        else if (type == ProgramType.PROGRAM_TYPE_RADIO) {
            programType.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_tag_program_radio, 0, 0, 0);
        }
        else {
            programType.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the largest whole unit: 1500 minutes gives 25 hours, so 1 day and "还剩1天"; 130
     * minutes gives "还剩2小时"; 45 minutes gives "还剩45分钟"; 0 gives "还剩0分钟".
     */
    private void bindRemainingTime(TextView remainingText, int remainingMinutes) {
        int minutes = remainingMinutes % 60;
        int hours = remainingMinutes / 60;
        int days = hours / 24;
        if (days > 0) {
            remainingText.setText("还剩" + days + "天");
        }
        else {
            if (hours > 0) {
                remainingText.setText("还剩" + hours + "小时");
            }
            else {
                remainingText.setText("还剩" + minutes + "分钟");
            }
        }
    }

    /**
     * Shows the loading dialog until the response arrives. Code 200 stores the program, binds the
     * header and observes comments; code 4000306 shows a non-cancelable frozen-account dialog
     * whose confirm closes the page; any other code toasts an error and closes the page.
     */
    private void loadProgram(long id) {
        showLoadingDialog("正在加载。。。");

        RadioRequests.getProgram(id).observe(this, new Observer<ResponseWrapper<ProgramItem>>() {
            @Override
            public void onChanged(ResponseWrapper<ProgramItem> value) {
                hideLoadingDialog();

                if (value.getCode() == 200) {
                    program = value.getData();

                    bindProgramDetail();

                    observeComments();
                }
                else if (value.getCode() == 4000306) {
                    QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(StationProgramDetailActivity.this);
                    builder
                            .setTitle("用户被冻结")
                            .setMessage("改用户因违规操作,账号已经被冻结")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .addAction(0, R.string.confirm, QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int which) {
                                    dialog.dismiss();

                                    closePage();
                                }
                            }).create(R.style.tran_dialog2).show();
                }
                else {
                    ToastUtils2.makeText(StationProgramDetailActivity.this, "服务异常", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();

                    closePage();
                }
            }
        });
    }

    /**
     * Hands every new PagedList to the adapter, which diffs it against the current list.
     */
    private void observeComments() {
        comments.observe(this, new Observer<PagedList<CommentInfo>>() {
            @Override
            public void onChanged(PagedList<CommentInfo> commentInfos) {
                commentAdapter.submitList(commentInfos);
            }
        });
    }

    /**
     * Posts the text currently in the input field as a top-level comment on the loaded program;
     * the final two arguments are false and 0, while sendReply passes true and the target user's
     * id.
     */
    private void sendComment(long radioId, String msg) {
        showLoadingDialog("正在发送");

        RadioRequests.addComment(program.getId(), commentInput.getText().toString(), false, 0).observe(this, new Observer<ResponseWrapper<Void>>() {
            @Override
            public void onChanged(ResponseWrapper<Void> value) {
                hideLoadingDialog();

                if (value.getCode() == 200) {
                    // Refreshing makes the paged list reload so the new comment appears; the input
                    // is cleared on both success and failure.
                    commentDataSource.refreshListener.refresh();

                    commentInput.setText("");
                }
                else {
                    commentInput.setText("");
                    if (value.getMessage() != null) {
                        ToastUtils2.makeText(StationProgramDetailActivity.this, value.getMessage(), ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                    }
                }
            }
        });
    }

    /**
     * Sends msg as a reply on the loaded program, passing true and the user id of the chosen
     * comment's author; the input is cleared whatever the result.
     */
    private void sendReply(CommentInfo info, String msg) {
        showLoadingDialog("正在发送");

        RadioRequests.addComment(program.getId(), msg, true, info.userId).observe(this, new Observer<ResponseWrapper<Void>>() {
            @Override
            public void onChanged(ResponseWrapper<Void> value) {
                hideLoadingDialog();

                commentInput.setText("");
                if (value.getCode() == 200) {
                    commentDataSource.refreshListener.refresh();
                }
                else if (value.getMessage() != null) {
                    ToastUtils2.makeText(StationProgramDetailActivity.this, value.getMessage(), ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                }
            }
        });
    }

    /**
     * No loading dialog is shown here; success reloads the list, and failure toasts the server
     * message if one is present.
     */
    private void deleteComment(CommentInfo info) {
        RadioRequests.deleteComment(info.getId()).observe(this, new Observer<ResponseWrapper<Void>>() {
            @Override
            public void onChanged(ResponseWrapper<Void> value) {
                if (value.getCode() == 200) {
                    commentDataSource.refreshListener.refresh();
                }
                else if (value.getMessage() != null) {
                    ToastUtils2.makeText(StationProgramDetailActivity.this, value.getMessage(), ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                }
            }
        });
    }

    /**
     * Comment taps do nothing unless the current user owns the program. For the owner a bottom
     * sheet offers reply and delete; reply focuses the input, toggles the soft keyboard and stores
     * the comment as replyTarget for the next send.
     */
    private ResultCallback commentClickListener = new ResultCallback() {
        @Override
        public void onResult(final CommentInfo result) {
            if (program.getUserId() != UserManager.getInstance().getUserInfo().getId()) {
                return;
            }

            QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(StationProgramDetailActivity.this);

            builder.setGravityCenter(true);
            builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                @Override
                public void onClick(QMUIBottomSheet sheet, View itemView, int position, String text) {
                    sheet.dismiss();

                    // Positions follow the order of the addItem calls below: 0 is "回复", 1 is "删除".
                    if (position == 0) {
                        //回复评论
                        commentInput.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                        replyTarget = result;
                    }
                    else if (position == 1) {
                        //删除评论
                        deleteComment(result);
                    }
                }
            });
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
     * Callers pass the program id as userId; it is stored under the "userId" extra, which onCreate
     * reads back as programId.
     */
    public static void launch(Context context, long userId) {
        Intent intent = new Intent(context, StationProgramDetailActivity.class);
        intent.putExtra("userId", userId);

        context.startActivity(intent);
    }
}
