package com.milavia.taohua;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.taohua.login.ui.WelcomActivity;
import com.milavia.taohua.main.me.ui.AlbumPreviewActivity;
import com.milavia.taohua.main.me.ui.MyBroadcastActivity;
import com.milavia.taohua.main.me.ui.PublishDynamicActivity;
import com.milavia.taohua.main.me.ui.PublishProgramActivity;
import com.milavia.taohua.main.me.ui.ViewRegistrationActivity;
import com.milavia.taohua.main.park.ui.ComplainActivity;
import com.milavia.taohua.main.station.ui.RichWebActivity;
import com.milavia.taohua.main.station.ui.StationDynamicDetailActivity;
import com.milavia.taohua.main.station.ui.StationMediaBrowserActivity;
import com.milavia.taohua.main.station.ui.StationMyDynamicDetailActivity;
import com.milavia.taohua.main.station.ui.StationProgramDetailActivity;
import com.milavia.taohua.main.ui.MainActivity;
import com.milavia.taohua.widget.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.config.UserManager;
import app.identity.photo.DynamicListContract;
import app.profile.dynamic.DynamicListFragment;
import app.profile.dynamic.DynamicTabsFragment;
import app.profile.dynamic.ProgramSignUpDialog;
import app.util.SystemPrefs;
import backend.Accounts;
import backend.BackendServer;
import backend.Park;
import backend.Station;

import static com.milavia.taohua.AppHost.click;
import static com.milavia.taohua.AppHost.find;
import static com.milavia.taohua.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The station screens, from the main screen's dynamics tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StationTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        // Each test starts from an empty station and with no screen left to open.
        synchronized (server) {
            server.station.radios.clear();
            server.station.comments.clear();
            server.park.banners.clear();
        }
        forgetStartedScreens();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.awaitReplies();
    }

    /**
     * The community feed with its banner row over every post; a like is counted on the row
     * and the server; report opens the complaint form; a photo opens the media viewer; a banner
     * opens its content; same city and following show only their posts.
     */
    @Test
    public void feedTabsAndLike() throws Exception {
        Accounts.User me = user("阿木", 1);
        Accounts.User her = user("小雪", 2);
        Accounts.User far = user("远方", 2);
        me.cityId = 1010102;
        her.cityId = 1010102;
        far.cityId = 1010301;
        Station.Radio post = server.station.addPost(her, "周末去爬山" + her.id, media(false));
        Station.Radio newer = server.station.addPost(far, "看海" + far.id);
        Park.set(server.park.follows, me.id).add(far.id);
        Park.Banner banner = server.park.addBanner(2, 1, 3, "活动" + me.id);
        banner.content = "<p>活动内容</p>";
        DynamicTabsFragment tabs = dynamicsTab(me);
        Activity main = tabs.getActivity();
        DynamicListFragment community = page(tabs, 0);
        waitFor(() -> texts(community.recyclerView).containsAll(List.of(post.content, newer.content)));

        View row = row(community.recyclerView, post.content);
        click(row.findViewById(R.id.text_praise));
        waitFor(() -> "1".equals(((TextView) row.findViewById(R.id.text_praise)).getText().toString()));
        assertTrue(post.praisedBy.contains(me.id));

        click(row.findViewById(R.id.btn_more));
        AppHost.clickText(main, "举报该条动态");
        assertEquals(ComplainActivity.class, opened(main).getClass());

        click(row.findViewById(R.id.img_single));
        assertEquals(StationMediaBrowserActivity.class, opened(main).getClass());

        // the banner row comes on top of the list, which may have been laid out from a post
        waitFor(() -> {
            community.recyclerView.scrollToPosition(0);
            AppHost.settle();
            return community.recyclerView.getChildAt(0).findViewById(R.id.banner) != null;
        });
        Banner carousel = community.recyclerView.getChildAt(0).findViewById(R.id.banner);
        click(((RecyclerView) carousel.getViewPager2().getChildAt(0)).getChildAt(0));
        Activity content = opened(main);
        assertEquals(RichWebActivity.class, content.getClass());
        assertTrue(AppHost.visibleTexts(content).contains(banner.title));

        tabs.tabLayout.getTabAt(1).select();
        DynamicListFragment sameCity = page(tabs, 1);
        waitFor(() -> texts(sameCity.recyclerView).contains(post.content));
        assertFalse(texts(sameCity.recyclerView).contains(newer.content));
        tabs.tabLayout.getTabAt(2).select();
        DynamicListFragment followed = page(tabs, 2);
        waitFor(() -> texts(followed.recyclerView).contains(newer.content));
        assertFalse(texts(followed.recyclerView).contains(post.content));
    }

    /** Under the banner row, the next page of posts comes in below the first, each post in its row. */
    @Test
    public void feedPagesUnderBanner() throws Exception {
        Accounts.User me = user("阿木", 1);
        Accounts.User her = user("小雪", 2);
        List<String> posts = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            posts.add(0, server.station.addPost(her, "第" + i + "篇" + her.id).content);
        }
        server.park.addBanner(2, 1, 3, "活动" + me.id);
        DynamicListFragment community = page(dynamicsTab(me), 0);
        RecyclerView feed = community.recyclerView;
        waitFor(() -> !community.adapter.banners.isEmpty() && community.adapter.getItemCount() > 1);
        waitFor(() -> {
            feed.scrollToPosition(community.adapter.getItemCount() - 1);
            AppHost.settle();
            return community.adapter.getItemCount() == 13;
        });
        feed.scrollToPosition(12);
        AppHost.settle();
        assertTrue(texts(feed.getChildAt(feed.getChildCount() - 1)).contains(posts.get(11)));
    }

    /**
     * Feed rules: one's own post can't be reported, a liked post is not liked twice, an author of
     * one's own gender has no profile to open, and a tab with no posts says so.
     */
    @Test
    public void feedRules() throws Exception {
        Accounts.User me = user("小雪", 2);
        Accounts.User other = user("小红", 2);
        Station.Radio mine = server.station.addPost(me, "我的" + me.id);
        Station.Radio hers = server.station.addPost(other, "她的" + other.id);
        hers.praisedBy.add(me.id);
        DynamicTabsFragment tabs = dynamicsTab(me);
        Activity main = tabs.getActivity();
        DynamicListFragment community = page(tabs, 0);
        waitFor(() -> texts(community.recyclerView).containsAll(List.of(mine.content, hers.content)));

        click(row(community.recyclerView, mine.content).findViewById(R.id.btn_more));
        AppHost.clickText(main, "举报该条动态");
        assertEquals("抱歉，不可以举报自己", AppHost.toast());

        click(row(community.recyclerView, hers.content).findViewById(R.id.text_praise));
        assertEquals("已经赞过了", AppHost.toast());
        assertEquals(1, hers.praisedBy.size());

        click(row(community.recyclerView, hers.content).findViewById(R.id.layout_user));
        assertEquals("女生之间不能查看资料", AppHost.toast());

        tabs.tabLayout.getTabAt(2).select();
        DynamicListFragment followed = page(tabs, 2);
        waitFor(() -> followed.emptyView.getVisibility() == View.VISIBLE);
        assertTrue(texts(followed.emptyView).contains("暂时没有动态"));
    }

    /**
     * A member opens a post from the feed and comments on it (an empty comment is not sent);
     * the author replies to that comment from her own copy of the post, then deletes it.
     */
    @Test
    public void postDetailCommentReplyDelete() throws Exception {
        Accounts.User me = user("阿木", 1);
        Accounts.User her = user("小雪", 2);
        me.vip = true;
        server.identity.state(her).faceAuth = 1;
        Station.Radio post = server.station.addPost(her, "今天天气好" + her.id);
        StationDynamicDetailActivity detail = detail(me, post);
        assertEquals(post.content, ((TextView) detail.findViewById(R.id.text_content)).getText().toString());

        send(detail.commentInput, "");
        send(detail.commentInput, "一起去?");
        waitFor(() -> texts(detail.commentList).contains("一起去?"));
        assertEquals(1, server.station.comments.size());

        StationDynamicDetailActivity own = detail(her, post);
        waitFor(() -> texts(own.commentList).contains("一起去?"));
        click(own.commentList.getChildAt(0));
        choose(own, "回复");
        send(own.commentInput, "好呀");
        waitFor(() -> texts(own.commentList).contains("小雪回复阿木:好呀"));

        click(own.commentList.getChildAt(0));
        choose(own, "删除");
        waitFor(() -> !texts(own.commentList).contains("一起去?"));
        assertTrue(texts(own.commentList).contains("小雪回复阿木:好呀"));
    }

    /** A post's comments come in pages of 20; scrolling to the end loads the rest, each once. */
    @Test
    public void commentsPageThrough() throws Exception {
        StationDynamicDetailActivity detail = detailWith25Comments();
        detail.commentList.scrollToPosition(19);
        waitFor(() -> detail.commentAdapter.getItemCount() == 25);
        assertEquals(25, detail.commentAdapter.getCurrentList().stream().map(c -> c.id).distinct().count());
        assertEquals("第25条", detail.commentAdapter.getCurrentList().get(24).content);
    }

    /** A comment page that fails, the first or a later one, is told to the user. */
    @Test
    public void commentPageFailuresShown() throws Exception {
        StationDynamicDetailActivity detail = detailWith25Comments();
        UserManager.getInstance().saveLoginToken("expired");
        detail.commentList.scrollToPosition(19);
        AppHost.waitForToast("登录信息已失效,请重新登录");
        ShadowToast.reset();
        Robolectric.buildActivity(StationDynamicDetailActivity.class, detail.getIntent()).setup();
        AppHost.waitForToast("登录信息已失效,请重新登录");
    }

    /**
     * Comment rules: a man without VIP or face check is asked to join first, a woman may not comment
     * on a woman's post, nor an author on her own post.
     */
    @Test
    public void commentRules() throws Exception {
        Accounts.User me = user("阿木", 1);
        Accounts.User her = user("小雪", 2);
        Accounts.User other = user("小红", 2);
        server.identity.state(other).faceAuth = 1;
        Station.Radio post = server.station.addPost(her, "规则" + her.id);

        StationDynamicDetailActivity detail = detail(me, post);
        tap(detail.commentInput);
        assertTrue(AppHost.visibleTexts(detail).contains("是否继续评价？"));

        tap(detail(other, post).commentInput);
        assertEquals("同性之间不能评论动态呀！", AppHost.toast());

        send(detail(her, post).commentInput, "自己评论");
        assertEquals("抱歉,不能评论自己", AppHost.toast());
        assertTrue(server.station.comments.isEmpty());
    }

    /**
     * A burn-after-reading photo opened from the feed: held, its original loads and the
     * countdown runs to its end; released, it is burnt for this viewer on the server and on the
     * feed's row.
     */
    @Test
    public void mediaViewerBurnsAfterReading() throws Exception {
        Accounts.User me = user("阿木", 1);
        Accounts.User her = user("小雪", 2);
        Station.Media photo = media(true);
        Station.Radio post = server.station.addPost(her, "阅后即焚" + her.id, photo);
        DynamicTabsFragment tabs = dynamicsTab(me);
        DynamicListFragment community = page(tabs, 0);
        waitFor(() -> texts(community.recyclerView).contains(post.content));
        click(row(community.recyclerView, post.content).findViewById(R.id.img_single));
        StationMediaBrowserActivity browser = (StationMediaBrowserActivity) opened(tabs.getActivity());
        AppHost.settle();
        assertEquals("1/1", browser.pageCounter.getText().toString());
        View photoView = ((ViewGroup) browser.adapter.getPrimaryView()).findViewById(1000);

        touch(photoView, MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        waitFor(() -> browser.progressView.getVisibility() == View.VISIBLE);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, browser.progressView.getVisibility());
        touch(photoView, MotionEvent.ACTION_UP);
        waitFor(() -> photo.firedBy.contains(me.id));
        AppHost.settle();
        assertTrue(community.adapter.getCurrentList().get(0).getDynamicImageVos().get(0).isFired());
    }

    /**
     * A man opens a woman's program, likes it, comments on it and signs up with a photo; she
     * then sees his sign-up from her program's page.
     */
    @Test
    public void programLikeCommentSignUp() throws Exception {
        Accounts.User me = user("阿木", 1);
        Accounts.User her = user("小雪", 2);
        Station.Radio dinner = server.station.addProgram(her, 3, tomorrow(), "一起吃火锅" + her.id);
        StationProgramDetailActivity detail = program(me, dinner);
        assertEquals("我是吃货", ((TextView) detail.findViewById(R.id.program_type)).getText().toString());

        TextView praise = detail.findViewById(R.id.praise_count);
        click(praise);
        waitFor(() -> "1".equals(praise.getText().toString()));
        assertTrue(dinner.praisedBy.contains(me.id));

        send(detail.findViewById(R.id.comment_input), "几点?");
        waitFor(() -> texts(detail.findViewById(R.id.comment_list)).contains("几点?"));

        Button enroll = detail.findViewById(R.id.enroll_button);
        assertEquals("报名(0)", enroll.getText().toString());
        click(enroll);
        ProgramSignUpDialog signUp = (ProgramSignUpDialog) detail.getSupportFragmentManager().findFragmentByTag("fragment_program_signup");
        AppHost.settle();
        // the picker's own double-tap guard, as after a pause
        org.robolectric.util.ReflectionHelpers.setStaticField(com.luck.picture.lib.tools.DoubleUtils.class, "lastClickTime", 0L);
        click(signUp.photoView);
        Intent gallery = shadowOf(detail).getNextStartedActivityForResult().intent;
        shadowOf(detail).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(photos(1)));
        forgetStartedScreens();
        click(signUp.getView().findViewById(R.id.layout_sign_up_btn));
        waitFor(() -> "已报名".equals(enroll.getText().toString()));
        assertTrue(server.files.stored.keySet().stream().anyMatch(name -> dinner.enrolls.get(me.id).endsWith(name)));

        StationProgramDetailActivity own = program(her, dinner);
        Button list = own.findViewById(R.id.enroll_button);
        assertEquals("查看报名(1)", list.getText().toString());
        click(list);
        ViewRegistrationActivity registrations = (ViewRegistrationActivity) opened(own);
        waitFor(() -> AppHost.visibleTexts(registrations).contains("阿木"));
    }

    /**
     * Sign-up rules: no sign-up for a program of one's own gender, none without face verification for
     * a woman, none without a photo; a signed-up man sees 已报名; a frozen owner's program does not
     * open.
     */
    @Test
    public void programRules() throws Exception {
        Accounts.User me = user("阿木", 1);
        Accounts.User him = user("阿海", 1);
        Accounts.User her = user("小雪", 2);
        Accounts.User other = user("小红", 2);
        Station.Radio ball = server.station.addProgram(him, 1, tomorrow(), "打球" + him.id);
        Station.Radio dinner = server.station.addProgram(her, 3, tomorrow(), "吃饭" + her.id);

        click(program(me, ball), R.id.enroll_button);
        assertEquals("抱歉，不能报名同性发布的节目", AppHost.toast());

        StationProgramDetailActivity unverified = program(other, ball);
        click(unverified, R.id.enroll_button);
        assertTrue(AppHost.visibleTexts(unverified).contains("通过真人认证后即可免费报名!"));

        StationProgramDetailActivity detail = program(me, dinner);
        click(detail, R.id.enroll_button);
        AppHost.settle();
        click(detail.getSupportFragmentManager().findFragmentByTag("fragment_program_signup").getView().findViewById(R.id.layout_sign_up_btn));
        assertEquals("请选择一张正面照片再提交", AppHost.toast());
        assertTrue(dinner.enrolls.isEmpty());

        dinner.enrolls.put(me.id, photoUrl());
        Button enrolled = program(me, dinner).findViewById(R.id.enroll_button);
        assertEquals("已报名", enrolled.getText().toString());
        assertFalse(enrolled.isEnabled());

        her.frozen = true;
        Activity main = dynamicsTab(me).getActivity();
        StationProgramDetailActivity.launch(main, dinner.id);
        StationProgramDetailActivity frozen = (StationProgramDetailActivity) opened(main);
        waitFor(() -> AppHost.visibleTexts(frozen).contains("改用户因违规操作,账号已经被冻结"));
    }

    /** A VIP man publishes text and two photos, the second burnt after reading; the post is out, with both photos, in his list. */
    @Test
    public void publishPost() throws Exception {
        Accounts.User me = user("阿木", 1);
        me.vip = true;
        MyBroadcastActivity broadcasts = broadcasts(me);
        PublishDynamicActivity publish = postForm(broadcasts, "新动态" + me.id);
        click(publish.mediaRecyclerView.getChildAt(0).findViewById(R.id.selected_media_image));
        click(find(publish, R.id.firstOption));
        Intent gallery = shadowOf(publish).getNextStartedActivityForResult().intent;
        shadowOf(publish).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(photos(2)));
        AppHost.settle();
        Intent previewIntent = shadowOf(publish).getNextStartedActivityForResult().intent;
        AlbumPreviewActivity preview = Robolectric.buildActivity(AlbumPreviewActivity.class, previewIntent).setup().get();
        preview.pager.setCurrentItem(1);
        AppHost.settle();
        click(preview.fragments.get(1).getView().findViewById(R.id.cbIsCheck));
        click(preview, R.id.btn_album_preview_ok);
        waitFor(preview::isFinishing);
        shadowOf(publish).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        forgetStartedScreens();
        waitFor(() -> publish.uploadedImages.size() == 2);

        click(publish, R.id.submit_button);
        waitFor(publish::isFinishing);
        Station.Radio post = server.station.radios.values().iterator().next();
        assertEquals("新动态" + me.id, post.content);
        assertTrue(post.published);
        assertEquals(2, post.media.size());
        assertFalse(post.media.get(0).fire);
        assertTrue(post.media.get(1).fire);
        DynamicListContract mine = (DynamicListContract) broadcasts.fragments.get(0);
        waitFor(() -> texts(mine.recyclerView).contains(post.content));
    }

    /**
     * Post paywall: a man without VIP is offered membership or to pay; paying with gold he does not
     * have is refused, and the post stays unpublished.
     */
    @Test
    public void publishPostPaywall() throws Exception {
        Accounts.User me = user("阿木", 1);
        PublishDynamicActivity publish = postForm(broadcasts(me), "付费动态" + me.id);
        click(publish, R.id.submit_button);
        waitFor(() -> publish.getSupportFragmentManager().findFragmentByTag("NonVipDialog") != null);
        AppHost.settle();
        click(publish.getSupportFragmentManager().findFragmentByTag("NonVipDialog").getView().findViewById(R.id.member));
        click(find(publish, R.id.btn_pay_confirm));
        AppHost.waitForToast("花瓣余额不足,请先充值");
        assertFalse(publish.isFinishing());
        assertFalse(server.station.radios.values().iterator().next().published);
    }

    /** The paywall dialogs, for a man without VIP and a woman without face check, come back with their price when the screen is recreated (a rotation). */
    @Test
    public void paywallDialogsAfterRecreate() throws Exception {
        for (Object[] who : new Object[][]{{user("阿木", 1), "NonVipDialog"}, {user("小雪", 2), "NonFaceAuthDialog"}}) {
            PublishDynamicActivity publish = postForm(broadcasts((Accounts.User) who[0]), "付费动态" + ((Accounts.User) who[0]).id);
            click(publish, R.id.submit_button);
            waitFor(() -> publish.getSupportFragmentManager().findFragmentByTag((String) who[1]) != null);
            AppHost.settle();
            String price = ((TextView) publish.getSupportFragmentManager().findFragmentByTag((String) who[1]).getView().findViewById(R.id.confirm)).getText().toString();
            ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(publish), "controller");
            screen.recreate();
            AppHost.settle();
            View dialog = ((PublishDynamicActivity) screen.get()).getSupportFragmentManager().findFragmentByTag((String) who[1]).getView();
            assertEquals(price, ((TextView) dialog.findViewById(R.id.confirm)).getText().toString());
        }
    }

    /** A VIP man publishes a program; it is out with its type, date and slot. */
    @Test
    public void publishProgram() throws Exception {
        Accounts.User me = user("阿木", 1);
        me.vip = true;
        PublishProgramActivity publish = programForm(broadcasts(me), "看电影去" + me.id);
        assertEquals("我是吃货", publish.programTypeText.getText().toString());
        click(publish, R.id.submit_button);
        waitFor(publish::isFinishing);
        assertEquals("节目发布成功", AppHost.toast());
        Station.Radio program = server.station.radios.values().iterator().next();
        assertEquals("看电影去" + me.id, program.content);
        assertTrue(program.published);
        assertEquals(3, program.programmeId);
        assertEquals(5, program.time);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), program.date);
    }

    /**
     * Program paywall: a man without VIP chooses to pay by Alipay; billing can't be had, the order is
     * left unpaid and the program stays unpublished.
     */
    @Test
    public void publishProgramPaywall() throws Exception {
        Accounts.User me = user("阿木", 1);
        PublishProgramActivity publish = programForm(broadcasts(me), "付费节目" + me.id);
        click(publish, R.id.submit_button);
        waitFor(() -> publish.getSupportFragmentManager().findFragmentByTag("NonVipDialog") != null);
        AppHost.settle();
        click(publish.getSupportFragmentManager().findFragmentByTag("NonVipDialog").getView().findViewById(R.id.member));
        assertEquals("20", ((TextView) find(publish, R.id.release_quantity)).getText().toString());
        click(find(publish, R.id.tvOk));
        AppHost.waitForToast("支付已取消");
        assertFalse(publish.isFinishing());
        assertFalse(server.station.radios.values().iterator().next().published);
    }

    /** Publishing rules: a post needs its text, a program its type, and neither is sent without. */
    @Test
    public void publishNeedsItsFields() throws Exception {
        Accounts.User me = user("阿木", 1);
        me.vip = true;
        MyBroadcastActivity broadcasts = broadcasts(me);
        PublishDynamicActivity post = postForm(broadcasts, "");
        click(post, R.id.submit_button);
        assertEquals("请输入动态内容", AppHost.toast());
        post.finish();

        click(broadcasts, R.id.publish_broadcast_button);
        click(find(broadcasts, R.id.layout_dynamic_more_delete_btn));
        PublishProgramActivity program = (PublishProgramActivity) opened(broadcasts);
        AppHost.type(program, R.id.content_edit, "没选类型");
        click(program, R.id.submit_button);
        assertEquals("请选择节目类型", AppHost.toast());
        AppHost.settle();
        assertTrue(server.station.radios.isEmpty());
    }

    /**
     * My broadcasts list my posts; one opens with its comments, where I answer a comment; then
     * I delete the other post after confirming.
     */
    @Test
    public void myBroadcastsDetailAndDelete() throws Exception {
        Accounts.User me = user("小雪", 2);
        Accounts.User him = user("阿木", 1);
        server.identity.state(me).faceAuth = 1;
        Station.Radio kept = server.station.addPost(me, "留着" + me.id);
        Station.Radio gone = server.station.addPost(me, "删掉" + me.id);
        server.station.addComment(him, kept, "好看");
        MyBroadcastActivity broadcasts = broadcasts(me);
        DynamicListContract mine = (DynamicListContract) broadcasts.fragments.get(0);
        waitFor(() -> texts(mine.recyclerView).containsAll(List.of(kept.content, gone.content)));

        click(row(mine.recyclerView, kept.content).findViewById(R.id.content_layout));
        StationMyDynamicDetailActivity detail = (StationMyDynamicDetailActivity) opened(broadcasts);
        waitFor(() -> texts(detail.commentList).contains("好看"));
        click(detail.commentList.getChildAt(0));
        choose(detail, "回复");
        send(detail.commentInput, "谢谢");
        waitFor(() -> texts(detail.commentList).contains("小雪回复阿木:谢谢"));

        click(row(mine.recyclerView, gone.content).findViewById(R.id.btn_more));
        AppHost.clickText(broadcasts, "删除该条动态");
        click(find(broadcasts, R.id.confirmView));
        waitFor(() -> !texts(mine.recyclerView).contains(gone.content));
        assertTrue(gone.deleted);
        assertTrue(texts(mine.recyclerView).contains(kept.content));
    }

    // ---- the way there

    private Accounts.User user(String nickName, int gender) {
        String tel = "13" + String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits())).substring(0, 9);
        return server.accounts.addUser(tel, "pw123456", nickName, gender);
    }

    /** The dynamics tab of the main screen, signed in as this user with a saved token. */
    private DynamicTabsFragment dynamicsTab(Accounts.User me) throws Exception {
        SystemPrefs.saveToken(RuntimeEnvironment.getApplication(), (String) server.accounts.login(me).get("aqsToken"));
        MainActivity main = (MainActivity) opened(Robolectric.buildActivity(WelcomActivity.class).setup().get());
        click(main.tabViews[1]);
        waitFor(() -> main.pagerAdapter.findFragment(1) != null && main.pagerAdapter.findFragment(1).getView() != null);
        return (DynamicTabsFragment) main.pagerAdapter.findFragment(1);
    }

    private static DynamicListFragment page(DynamicTabsFragment tabs, int position) {
        waitFor(() -> tabs.getChildFragmentManager().findFragmentByTag("f" + position) != null);
        return (DynamicListFragment) tabs.getChildFragmentManager().findFragmentByTag("f" + position);
    }

    /** From the community feed, the detail page of a post (its 评论 action). */
    private StationDynamicDetailActivity detail(Accounts.User me, Station.Radio post) throws Exception {
        DynamicTabsFragment tabs = dynamicsTab(me);
        RecyclerView feed = page(tabs, 0).recyclerView;
        waitFor(() -> texts(feed).contains(post.content));
        click(row(feed, post.content).findViewById(R.id.text_reply));
        StationDynamicDetailActivity detail = (StationDynamicDetailActivity) opened(tabs.getActivity());
        AppHost.settle();
        return detail;
    }

    /** A man's detail page of her post with 25 comments by another man, its first page of 20 shown. */
    private StationDynamicDetailActivity detailWith25Comments() throws Exception {
        Accounts.User me = user("阿木", 1);
        Accounts.User her = user("小雪", 2);
        Accounts.User other = user("阿海", 1);
        Station.Radio post = server.station.addPost(her, "多评论" + her.id);
        for (int i = 1; i <= 25; i++) {
            server.station.addComment(other, post, "第" + i + "条");
        }
        StationDynamicDetailActivity detail = detail(me, post);
        waitFor(() -> detail.commentAdapter.getItemCount() == 20);
        return detail;
    }

    /** A program's page, started by its intent from the main screen (nothing in the app opens it). */
    private StationProgramDetailActivity program(Accounts.User me, Station.Radio program) throws Exception {
        Activity main = dynamicsTab(me).getActivity();
        StationProgramDetailActivity.launch(main, program.id);
        StationProgramDetailActivity detail = (StationProgramDetailActivity) opened(main);
        waitFor(() -> ((TextView) detail.findViewById(R.id.content_text)).getText().toString().equals(program.content));
        return detail;
    }

    /** My broadcasts, started by its intent from the main screen (nothing in the app opens it). */
    private MyBroadcastActivity broadcasts(Accounts.User me) throws Exception {
        Activity main = dynamicsTab(me).getActivity();
        MyBroadcastActivity.start(main, 0);
        return (MyBroadcastActivity) opened(main);
    }

    /** Publish a post from my broadcasts: the publish button, then the post in the sheet. */
    private static PublishDynamicActivity postForm(MyBroadcastActivity broadcasts, String text) {
        click(broadcasts, R.id.publish_broadcast_button);
        click(find(broadcasts, R.id.layout_dynamic_more_report_btn));
        PublishDynamicActivity publish = (PublishDynamicActivity) opened(broadcasts);
        AppHost.type(publish, R.id.edit_content, text);
        return publish;
    }

    /** Publish a program from my broadcasts: type 我是吃货, today (the picker's date), slot 不限, a text. */
    private static PublishProgramActivity programForm(MyBroadcastActivity broadcasts, String text) {
        click(broadcasts, R.id.publish_broadcast_button);
        click(find(broadcasts, R.id.layout_dynamic_more_delete_btn));
        PublishProgramActivity publish = (PublishProgramActivity) opened(broadcasts);
        click(publish, R.id.program_type_text);
        click(publish.getSupportFragmentManager().findFragmentByTag("SelectProgramDlg").getView().findViewById(R.id.option_3));
        click(publish, R.id.date_text);
        click(publish.getSupportFragmentManager().findFragmentByTag("ProgramDatePickerDlg").getView().findViewById(R.id.submitView));
        click(publish, R.id.time_text);
        ((RecyclerView) find(publish, R.id.timeSlotRecyclerView)).scrollToPosition(4);
        AppHost.settle();
        choose(publish, "不限");
        AppHost.type(publish, R.id.content_edit, text);
        return publish;
    }

    /** The next screen the activity opens (requests of the system, such as permissions, skipped). */
    private static Activity opened(Activity from) {
        waitFor(() -> {
            while (shadowOf(from).peekNextStartedActivity() != null
                    && shadowOf(from).peekNextStartedActivity().getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
            }
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        return AppHost.next(from);
    }

    /** Drops the record of the screens started so far (the app's and the system's). */
    private static void forgetStartedScreens() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
    }

    // ---- what the user does

    /** A tap on the comment box, then the text sent with the keyboard's send key. */
    private static void send(EditText input, String text) {
        tap(input);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppHost.settle();
    }

    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
        AppHost.settle();
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    /** Taps the item of a sheet or list that shows this text (the item, not its label, listens). */
    private static void choose(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        for (View root : AppHost.windows(activity)) {
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        View item = found.get(found.size() - 1);
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        click(item);
    }

    /** The list's row that shows this text. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The texts a view shows, its children's included. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    // ---- data

    private static String tomorrow() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 24 * 3600_000L));
    }

    private static byte[] png() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        return png.toByteArray();
    }

    /** A photo stored on the server; its address. */
    private String photoUrl() throws Exception {
        String name = UUID.randomUUID() + ".png";
        server.files.stored.put(name, png());
        return server.url() + "files/" + name;
    }

    /** A photo of a post, burnt after reading or not. */
    private Station.Media media(boolean fire) throws Exception {
        Station.Media photo = new Station.Media();
        photo.imageType = 1;
        photo.fire = fire;
        photo.url = photoUrl();
        return photo;
    }

    /** Photos on the device, as the gallery hands them back. */
    private static ArrayList<LocalMedia> photos(int count) throws Exception {
        ArrayList<LocalMedia> photos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = File.createTempFile("photo", ".png");
            java.nio.file.Files.write(file.toPath(), png());
            LocalMedia media = new LocalMedia();
            media.setPath(file.getPath());
            media.setMimeType("image/png");
            media.setFileName(file.getName());
            photos.add(media);
        }
        return photos;
    }

    /** A sign-up whose dialog is closed while its photo is still uploading is sent all the same. */
    @Test
    public void programSignUpClosedDuringUpload() throws Exception {
        Accounts.User me = user("阿木", 1);
        Accounts.User her = user("小雪", 2);
        Station.Radio dinner = server.station.addProgram(her, 3, tomorrow(), "一起吃火锅" + her.id);
        StationProgramDetailActivity detail = program(me, dinner);
        click(detail.findViewById(R.id.enroll_button));
        ProgramSignUpDialog signUp = (ProgramSignUpDialog) detail.getSupportFragmentManager().findFragmentByTag("fragment_program_signup");
        AppHost.settle();
        // the picker's own double-tap guard, as after a pause
        org.robolectric.util.ReflectionHelpers.setStaticField(com.luck.picture.lib.tools.DoubleUtils.class, "lastClickTime", 0L);
        click(signUp.photoView);
        Intent gallery = shadowOf(detail).getNextStartedActivityForResult().intent;
        shadowOf(detail).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(photos(1)));
        forgetStartedScreens();
        app.util.ClickUtils.lastClickTime = 0;
        signUp.getView().findViewById(R.id.layout_sign_up_btn).performClick();
        signUp.dismissNow();
        waitFor(() -> dinner.enrolls.containsKey(me.id));
    }
}
