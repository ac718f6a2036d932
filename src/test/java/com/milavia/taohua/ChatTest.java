package com.milavia.taohua;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.taohua.login.ui.WelcomActivity;
import com.milavia.taohua.main.me.ui.NewMessageNotificationActivity;
import com.milavia.taohua.main.me.ui.RealIdentityActivity;
import com.milavia.taohua.main.msg.ui.LikeActivity;
import com.milavia.taohua.main.msg.ui.MessageLocationSelectActivity;
import com.milavia.taohua.main.msg.ui.MessagePictureViewerActivity;
import com.milavia.taohua.main.msg.ui.MessageUserActivity;
import com.milavia.taohua.main.msg.ui.ViewApplicationActivity;
import com.milavia.taohua.main.park.ui.ComplainActivity;
import com.milavia.taohua.main.ui.MainActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.chat.message.GiftAttachment;
import app.chat.recent.MessageTabsFragment;
import app.chat.recent.RecentContactFragment;
import app.config.UserManager;
import app.db.ChatMessageDao;
import app.db.DbHelper;
import app.net.bean.attachment.CustomFileAttachment;
import app.util.CodeDictionary;
import backend.Accounts;
import backend.BackendServer;
import backend.Park;
import backend.Wallet;

import static com.milavia.taohua.AppHost.click;
import static com.milavia.taohua.AppHost.find;
import static com.milavia.taohua.AppHost.type;
import static com.milavia.taohua.AppHost.visibleTexts;
import static com.milavia.taohua.AppHost.waitFor;
import static com.milavia.taohua.AppHost.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message screens from the main screen's messages tab: recent contacts and system
 * notices, chat on the IM stand-in (a peer's messages come as the IM server's push,
 * MsgService.receive), the notice screens, the notification switches, gifts and recharge.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
    }

    /**
     * Closes the screens this test opened, so replies still on their way to them (the park tab's
     * lists, images) reach no screen once the next test has begun.
     */
    @After
    public void tearDown() {
        List<Activity> open = new ArrayList<>();
        for (Stage stage : new Stage[]{Stage.RESUMED, Stage.PAUSED, Stage.STOPPED, Stage.STARTED, Stage.CREATED}) {
            open.addAll(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage));
        }
        for (Activity activity : open) {
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        }
        AppHost.settle();
    }

    private Accounts.User user(String name, int gender) {
        String tel = "13" + String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits())).substring(0, 9);
        return server.accounts.addUser(tel, "pw123456", name, gender);
    }

    /** The main screen of user signed in, once what earlier screens asked to start is passed over. */
    private static MainActivity signIn(Accounts.User user) throws Exception {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // an earlier screen's request (the park tab asks for the location permission)
        }
        return (MainActivity) AppHost.signedInMain(user);
    }

    /**
     * The screen the app starts next, passing over requests that are not screens of the app (the
     * park tab asks for the location permission).
     */
    private static Activity next(Activity from) {
        waitFor(() -> {
            Intent intent = shadowOf(from).peekNextStartedActivity();
            while (intent != null && intent.getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
                intent = shadowOf(from).peekNextStartedActivity();
            }
            return intent != null;
        });
        return AppHost.next(from);
    }

    /** The IM server pushes a text from peer to the signed-in account. */
    private static void receive(Accounts.User peer, Accounts.User to, String text) {
        NIMClient.getService(MsgService.class).receive(peer.nimAccid,
                MessageBuilder.createTextMessage(to.nimAccid, SessionTypeEnum.P2P, text));
        AppHost.settle();
    }

    /** The stored conversation of the signed-in account with peer, oldest first. */
    private static List<IMMessage> history(Accounts.User peer) {
        List<IMMessage> result = new ArrayList<>();
        IMMessage anchor = MessageBuilder.createEmptyMessage(peer.nimAccid, SessionTypeEnum.P2P, 0);
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 100, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> messages, Throwable e) {
                        result.addAll(messages);
                    }
                });
        return result;
    }

    /** The messages tab (slot 3) of the main screen. */
    private static MessageTabsFragment messagesTab(MainActivity main) {
        main.selectTab(3);
        AppHost.settle();
        return (MessageTabsFragment) main.getSupportFragmentManager().findFragmentByTag("f3");
    }

    /** me signed in, her text received, and the chat opened from the recent contacts. */
    private MessageUserActivity chatFromMessages(Accounts.User me, Accounts.User her, String text) throws Exception {
        MainActivity main = signIn(me);
        receive(her, me, text);
        MessageTabsFragment tabs = messagesTab(main);
        RecentContactFragment recent = (RecentContactFragment) tabs.getChildFragmentManager().findFragmentByTag("f0");
        click(recent.contactList.getChildAt(0));
        MessageUserActivity chat = (MessageUserActivity) next(main);
        waitFor(() -> chat.chatUserInfo != null);
        return chat;
    }

    /** The system tab's row of this notice kind, tapped: the screen it opens. */
    private static Activity openNotices(MainActivity main, String title) {
        MessageTabsFragment tabs = messagesTab(main);
        tabs.viewPager.setCurrentItem(1, false);
        AppHost.settle();
        waitFor(() -> visibleTexts(main).contains(title));
        click(row(main, title));
        return next(main);
    }

    /** The list row showing text. */
    private static View row(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        for (View root : AppHost.windows(activity)) {
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        View view = found.get(0);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The chat row at position, scrolled into view. */
    private static View item(MessageUserActivity chat, int position) {
        chat.messageList.scrollToPosition(position);
        AppHost.settle();
        return chat.messageList.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        AppHost.settle();
    }

    /** The album opened by button, and a file picked there (request 188) as the picker hands it back. */
    private static void pick(Activity activity, int button, String mimeType) throws Exception {
        // the picker's own double-tap guard, as after a pause
        ReflectionHelpers.setStaticField(com.luck.picture.lib.tools.DoubleUtils.class, "lastClickTime", 0L);
        click(activity, button);
        File file = File.createTempFile("pick", mimeType.startsWith("video") ? ".mp4" : ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setMimeType(mimeType);
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        AppHost.settle();
    }

    /** The gift dialog of the chat, its gifts loaded. */
    private static View giftDialog(MessageUserActivity chat) {
        click(chat, R.id.chat_gift_icon);
        DialogFragment gifts = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("fragment_dialog_gift_look");
        waitFor(() -> visibleTexts(chat).contains("香水"));
        return gifts.getDialog().getWindow().getDecorView();
    }

    private static void chooseGift(View gifts, int position) {
        GridView grid = (GridView) ((ViewPager) gifts.findViewById(R.id.vp_gift)).getChildAt(0);
        grid.performItemClick(grid.getChildAt(position), position, grid.getAdapter().getItemId(position));
    }

    /**
     * The main screen's badge shows the IM unread total from its start and follows new and
     * read messages; the messages tab comes back after a round of the other tabs.
     */
    @Test
    public void messageBadge() throws Exception {
        Accounts.User me = user("阿明", 1);
        Accounts.User her = user("小桃", 2);
        MainActivity first = signIn(me);
        assertEquals(View.GONE, first.messageBadge.getVisibility());
        receive(her, me, "在吗");
        receive(her, me, "想认识你");
        receive(her, me, "晚上见");
        assertEquals("3", first.messageBadge.getText().toString());
        MainActivity main = signIn(me);
        assertEquals(View.VISIBLE, main.messageBadge.getVisibility());
        assertEquals("3", main.messageBadge.getText().toString());

        messagesTab(main);
        for (int tab : new int[]{R.id.tab_center, R.id.tab_dynamic, R.id.tab_park, R.id.tab_message}) {
            click(main, tab);
        }
        MessageTabsFragment tabs = (MessageTabsFragment) main.getSupportFragmentManager().findFragmentByTag("f3");
        assertEquals("3", tabs.unreadTotalText.getText().toString());
        click(main, R.id.iv_settings);
        click(find(main, R.id.first));
        click(find(main, R.id.confirmView));
        assertEquals(View.GONE, main.messageBadge.getVisibility());
    }

    /** The recent contacts with her messages and the unread count; mark all read; the notice rows. */
    @Test
    public void messagesTab() throws Exception {
        Accounts.User me = user("阿明", 1);
        Accounts.User her = user("小桃", 2);
        server.chat.notice(me, her, 600, "${nickName}赞了你的动态");
        MainActivity main = signIn(me);
        receive(her, me, "在吗");
        receive(her, me, "想认识你");
        MessageTabsFragment tabs = messagesTab(main);
        assertTrue(visibleTexts(main).contains("想认识你"));
        assertEquals("2", tabs.unreadTotalText.getText().toString());

        click(main, R.id.iv_settings);
        click(find(main, R.id.first));
        click(find(main, R.id.confirmView));
        assertEquals(0, NIMClient.getService(MsgService.class).getTotalUnreadCount());
        assertEquals(View.GONE, tabs.unreadTotalText.getVisibility());

        tabs.viewPager.setCurrentItem(1, false);
        AppHost.settle();
        waitFor(() -> visibleTexts(main).contains("小桃赞了你的动态"));
        click(main, R.id.rl_msg_author_like);
        Activity likes = next(main);
        assertEquals(LikeActivity.class, likes.getClass());
        waitFor(() -> visibleTexts(likes).contains("小桃赞了你的动态"));
    }

    /** The 通知 row turns to the system tab and opens the album-view applications (type 200). */
    @Test
    public void notifyRowOpensApplications() throws Exception {
        MainActivity main = signIn(user("小桃", 2));
        messagesTab(main);
        click(main, R.id.rl_msg_incoming_notify);
        assertEquals(ViewApplicationActivity.class, next(main).getClass());
    }

    /** The history, a text, a picture and a video sent, an own text taken back; an empty text is not sent. */
    @Test
    public void chatSendAndRevoke() throws Exception {
        Accounts.User me = user("阿明", 1);
        Accounts.User her = user("小桃", 2);
        server.park.unlock(her, me);
        MessageUserActivity chat = chatFromMessages(me, her, "你好");
        assertEquals("小桃", ((TextView) chat.findViewById(R.id.chat_nickname_text)).getText().toString());
        assertTrue(visibleTexts(chat).contains("你好"));
        assertEquals(0, NIMClient.getService(MsgService.class).getTotalUnreadCount());

        click(chat, R.id.chat_send_button);
        assertEquals("请输入内容", AppHost.toast());
        assertEquals(1, history(her).size());

        type(chat, R.id.chat_input_edit, "晚上见");
        click(chat, R.id.chat_send_button);
        assertEquals("晚上见", history(her).get(1).getContent());
        assertEquals("", ((TextView) chat.findViewById(R.id.chat_input_edit)).getText().toString());

        click(chat, R.id.chat_add_icon);
        pick(chat, R.id.chat_voice_toggle, "image/png");
        pick(chat, R.id.chat_more_toggle, "video/mp4");
        assertEquals(MsgTypeEnum.image, history(her).get(2).getMsgType());
        assertEquals(MsgTypeEnum.video, history(her).get(3).getMsgType());
        assertEquals(4, chat.adapter.getItemCount());

        item(chat, 1).findViewById(R.id.chat_item_text).performLongClick();
        AppHost.settle();
        click(find(chat, R.id.message_action_revoke));
        assertEquals(4, chat.adapter.getItemCount());
        assertEquals(MsgTypeEnum.image, chat.adapter.getItem(1).getMsgType());
        assertEquals("你撤回了一条消息", chat.adapter.getItem(3).getContent());
        assertEquals("你撤回了一条消息", history(her).get(3).getContent());
    }

    /** An emoji is sent; voice and location end in their failure path on a host without microphone or GPS. */
    @Test
    public void chatEmojiVoiceLocation() throws Exception {
        Accounts.User me = user("阿明", 1);
        Accounts.User her = user("小桃", 2);
        server.park.unlock(her, me);
        MessageUserActivity chat = chatFromMessages(me, her, "你好");
        click(chat, R.id.chat_emoji_check_box);
        click(((ViewGroup) chat.findViewById(R.id.chat_emoji_board)).getChildAt(0));
        click(chat, R.id.chat_notice_text);
        assertEquals("\uD83D\uDE00", history(her).get(1).getContent());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        click(chat, R.id.chat_keyboard_toggle);
        View talk = chat.findViewById(R.id.chat_talk_button);
        touch(talk, MotionEvent.ACTION_DOWN);
        touch(talk, MotionEvent.ACTION_UP);
        assertEquals(2, history(her).size());
        assertEquals(View.GONE, chat.findViewById(R.id.chat_record_layout).getVisibility());

        click(chat, R.id.chat_gift_button);
        Activity place = next(chat);
        assertEquals(MessageLocationSelectActivity.class, place.getClass());
        waitFor(() -> visibleTexts(place).contains(place.getString(R.string.location_select_failed)));
        click(place, R.id.location_select_send);
        assertFalse(place.isFinishing());
        click(place, R.id.location_select_back);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(place).getResultCode());
        assertEquals(2, history(her).size());
    }

    /** Burn images: one sent from the album, hers shown while pressed and burnt after; copy and delete. */
    @Test
    public void chatBurnImageCopyDelete() throws Exception {
        Accounts.User me = user("阿明", 1);
        Accounts.User her = user("小桃", 2);
        server.park.unlock(her, me);
        MessageUserActivity chat = chatFromMessages(me, her, "你好");
        click(chat, R.id.chat_add_icon);
        pick(chat, R.id.chat_blacklist_button, "image/png");
        assertTrue(history(her).get(1).getAttachment() instanceof CustomFileAttachment);

        CustomFileAttachment photo = new CustomFileAttachment();
        photo.setUrl(Uri.fromFile(File.createTempFile("burn", ".png")).toString());
        NIMClient.getService(MsgService.class).receive(her.nimAccid,
                MessageBuilder.createCustomMessage(me.nimAccid, SessionTypeEnum.P2P, "", photo));
        AppHost.settle();
        touch(item(chat, 2).findViewById(R.id.iv_file_thum), MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, chat.playIcon.getVisibility());
        touch(item(chat, 2).findViewById(R.id.iv_file_thum), MotionEvent.ACTION_UP);
        assertEquals(View.GONE, chat.playIcon.getVisibility());
        touch(item(chat, 2).findViewById(R.id.iv_file_thum), MotionEvent.ACTION_DOWN);
        assertEquals(View.GONE, chat.playIcon.getVisibility());

        item(chat, 0).findViewById(R.id.chat_item_text).performLongClick();
        AppHost.settle();
        click(find(chat, R.id.message_action_copy));
        assertEquals("已复制", AppHost.toast());
        ClipboardManager clip = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("你好", clip.getText().toString());
        item(chat, 0).findViewById(R.id.chat_item_text).performLongClick();
        AppHost.settle();
        click(find(chat, R.id.message_action_delete));
        assertEquals(2, history(her).size());
        assertEquals(2, chat.adapter.getItemCount());
    }

    /** Block her (her messages no longer arrive), unblock, and report her. */
    @Test
    public void chatBlockUnblockReport() throws Exception {
        Accounts.User me = user("阿明", 1);
        Accounts.User her = user("小桃", 2);
        server.park.unlock(her, me);
        MessageUserActivity chat = chatFromMessages(me, her, "你好");

        click(chat, R.id.chat_block_button);
        click(find(chat, R.id.firstButton));
        waitForToast("已加入黑名单");
        assertTrue(Park.set(server.park.blacklists, me.id).contains(her.id));
        receive(her, me, "为什么不理我");
        assertEquals(1, history(her).size());

        click(chat, R.id.chat_block_button);
        click(find(chat, R.id.firstButton));
        waitForToast("已移出黑名单");
        assertFalse(Park.set(server.park.blacklists, me.id).contains(her.id));
        receive(her, me, "在吗");
        assertTrue(visibleTexts(chat).contains("在吗"));

        click(chat, R.id.chat_block_button);
        click(find(chat, R.id.secondButton));
        Intent complain = shadowOf(chat).getNextStartedActivity();
        assertEquals(ComplainActivity.class.getName(), complain.getComponent().getClassName());
    }

    /** A member unlocks the chat with a free chance; the chat opens again with the unlock tip. */
    @Test
    public void chatUnlockWithFreeChance() throws Exception {
        Accounts.User me = user("阿明", 1);
        Accounts.User her = user("小桃", 2);
        me.vip = true;
        MessageUserActivity chat = chatFromMessages(me, her, "你好");
        AppHost.clickText(chat, "使用一次机会");
        MessageUserActivity again = (MessageUserActivity) next(chat);
        assertTrue(server.park.mayChat(me, her));
        waitFor(() -> again.chatUserInfo != null);
        assertTrue(visibleTexts(again).contains("他使用会员特权解锁了与你私聊的权限"));
        assertFalse(visibleTexts(again).contains("使用一次机会"));
    }

    /** Without membership the unlock is paid in petals, which an empty wallet can't pay. */
    @Test
    public void chatUnlockPaidWithoutPetals() throws Exception {
        Accounts.User me = user("阿明", 1);
        Accounts.User her = user("小桃", 2);
        MessageUserActivity chat = chatFromMessages(me, her, "你好");
        AppHost.clickText(chat, "付费查看和私聊(" + Park.CHAT_PRICE + "花瓣)");
        click(find(chat, R.id.btn_pay_confirm));
        waitForToast("花瓣余额不足,请先充值");
        assertFalse(server.park.mayChat(me, her));
        assertFalse(chat.isFinishing());
    }

    /** A frozen peer's chat tells so and closes. */
    @Test
    public void chatWithFrozenPeerCloses() throws Exception {
        Accounts.User me = user("阿明", 1);
        Accounts.User her = user("小桃", 2);
        server.park.unlock(her, me);
        her.frozen = true;
        MessageUserActivity chat = chatFromMessages(me, her, "你好");
        assertTrue(visibleTexts(chat).contains("对方账号已被冻结"));
        click(find(chat, R.id.confirmView));
        assertTrue(chat.isFinishing());
    }

    /** A woman without real-person verification is sent to it before chatting. */
    @Test
    public void chatNeedsRealIdentityForWomen() throws Exception {
        Accounts.User me = user("小桃", 2);
        Accounts.User him = user("阿明", 1);
        server.park.unlock(him, me);
        MessageUserActivity chat = chatFromMessages(me, him, "你好");
        assertTrue(visibleTexts(chat).contains("完成真人认证后才能私聊"));
        click(find(chat, R.id.confirmView));
        assertTrue(chat.isFinishing());
        assertEquals(RealIdentityActivity.class, next(chat).getClass());
    }

    /** She accepts one album request and rejects another; the photo granted to him burns once viewed. */
    @Test
    public void albumRequestsAcceptReject() throws Exception {
        Accounts.User me = user("小桃", 2);
        Accounts.User him = user("阿明", 1);
        Accounts.User other = user("阿强", 1);
        server.chat.albumApply(him, me, "https://img.example/p1.jpg");
        server.chat.albumApply(other, me, "https://img.example/p2.jpg");
        Activity requests = openNotices(signIn(me), "查看申请");
        waitFor(() -> visibleTexts(requests).contains("阿强申请查看你的照片"));
        click(row(requests, "阿明申请查看你的照片").findViewById(R.id.tv_delete));
        waitFor(() -> visibleTexts(requests).contains("已同意"));
        click(row(requests, "阿强申请查看你的照片").findViewById(R.id.tv_detail));
        waitFor(() -> visibleTexts(requests).contains("已拒绝"));
        assertFalse(visibleTexts(requests).contains("同意"));

        Activity granted = openNotices(signIn(him), "查看申请");
        waitFor(() -> visibleTexts(granted).contains("未焚毁"));
        touch(row(granted, "小桃同意了你的查看申请").findViewById(R.id.fl_content), MotionEvent.ACTION_DOWN);
        waitFor(() -> visibleTexts(granted).contains("已焚毁"));
        assertEquals(MessagePictureViewerActivity.class, next(granted).getClass());
    }

    /** A rating is appealed from the rating notices. */
    @Test
    public void ratingAppeal() throws Exception {
        Accounts.User me = user("小桃", 2);
        Accounts.User him = user("阿明", 1);
        server.chat.appraise(him, me, "不守时", "照片不符");
        Activity ratings = openNotices(signIn(me), "评价通知");
        waitFor(() -> visibleTexts(ratings).contains("阿明给了你评价"));
        click(row(ratings, "阿明给了你评价").findViewById(R.id.item_button));
        click(find(ratings, R.id.tvConfirm));
        assertEquals(ratings.getString(R.string.choose_category_first), AppHost.toast());
        click(row(ratings, "照片不符"));
        click(find(ratings, R.id.tvConfirm));
        waitForToast("申诉已提交");
        assertEquals(View.GONE, row(ratings, "阿明给了你评价").findViewById(R.id.item_button).getVisibility());
    }

    /** A system notice is deleted after confirming. */
    @Test
    public void systemNoticeDelete() throws Exception {
        Accounts.User me = user("小桃", 2);
        server.chat.notice(me, null, 500, "你的头像审核已通过");
        server.chat.notice(me, null, 500, "欢迎来到初见桃花");
        Activity notices = openNotices(signIn(me), "系统通知");
        waitFor(() -> visibleTexts(notices).contains("你的头像审核已通过"));
        row(notices, "你的头像审核已通过").performLongClick();
        AppHost.settle();
        click(find(notices, R.id.confirmView));
        waitFor(() -> !visibleTexts(notices).contains("你的头像审核已通过"));
        assertTrue(visibleTexts(notices).contains("欢迎来到初见桃花"));
    }

    /** The notification switches come from the server and a change is saved there. */
    @Test
    public void notificationSettings() throws Exception {
        Accounts.User me = user("阿明", 1);
        MainActivity main = signIn(me);
        messagesTab(main);
        click(main, R.id.iv_settings);
        click(find(main, R.id.second));
        NewMessageNotificationActivity settings = (NewMessageNotificationActivity) next(main);
        waitFor(() -> !settings.loading);
        assertTrue(settings.chatSwitch.isChecked());
        click(settings.chatSwitch);
        waitFor(() -> !server.chat.chatNoticeOf(me));
    }

    /** A gift paid in petals reaches her and shows in the chat, its card surviving a recreate; a recharge stays unpaid. */
    @Test
    public void giftAndRecharge() throws Exception {
        Accounts.User me = user("阿明", 1);
        Accounts.User her = user("小桃", 2);
        server.park.unlock(her, me);
        server.wallet.credit(me, Wallet.PETALS, 100, "礼物收入", null);
        MessageUserActivity chat = chatFromMessages(me, her, "你好");
        View gifts = giftDialog(chat);
        chooseGift(gifts, 0);
        click(gifts.findViewById(R.id.bt_send_gift));
        waitForToast("赠送礼物成功");
        assertEquals(Collections.singletonMap("玫瑰", 1), server.chat.giftsOf(her));
        assertEquals("玫瑰", ((GiftAttachment) history(her).get(1).getAttachment()).getGiftName());
        assertTrue(visibleTexts(chat).contains("[玫瑰]"));

        gifts = giftDialog(chat);
        assertTrue(visibleTexts(chat).contains("90"));
        click(gifts.findViewById(R.id.bt_recharge));
        waitFor(() -> visibleTexts(chat).contains("¥6"));
        click(find(chat, R.id.pay_now_button));
        // the pay page among the pay types offered
        RecyclerView payTypes = (RecyclerView) find(chat, R.id.recycler_quantity);
        int payPage = server.wallet.payTypes.indexOf(20);
        waitFor(() -> payTypes.getChildCount() > payPage);
        click(payTypes.getChildAt(payPage));
        click(find(chat, R.id.tvOk));
        waitFor(() -> {
            Intent intent = shadowOf(chat).getNextStartedActivity();
            return intent != null && Intent.ACTION_VIEW.equals(intent.getAction());
        });
        // back from the pay page: the order is checked, and billing answers unpaid
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(chat);
        ReflectionHelpers.callInstanceMethod(Activity.class, chat, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back from the pay page"));
        waitFor(() -> ordersChecked(me) == 1);
        AppHost.settle();
        assertFalse(chat.isFinishing());
        assertFalse(UserManager.getInstance().getUserInfo().isVip());
        assertEquals(90, server.wallet.purse(me, Wallet.PETALS).available);

        // her gift in the chat opens its card, which comes back when the screen is recreated
        NIMClient.getService(MsgService.class).receive(her.nimAccid,
                MessageBuilder.createCustomMessage(me.nimAccid, SessionTypeEnum.P2P, "", new GiftAttachment("", "玫瑰", 10, 1)));
        AppHost.settle();
        click(item(chat, chat.adapter.getItemCount() - 1).findViewById(R.id.imageVice));
        AppHost.settle();
        ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(chat), "controller");
        screen.recreate();
        AppHost.settle();
        View card = ((MessageUserActivity) screen.get()).getSupportFragmentManager().findFragmentByTag("GiftMessageDialog").getView();
        assertEquals("玫瑰", ((TextView) card.findViewById(R.id.tv_message)).getText().toString());
    }

    /** How often the app asked whether the user's orders were paid. */
    private int ordersChecked(Accounts.User user) {
        synchronized (server) {
            return server.wallet.orders.values().stream().filter(o -> o.userId == user.id).mapToInt(o -> o.checks).sum();
        }
    }

    /** A gift the wallet can't pay is refused and nothing is sent. */
    @Test
    public void giftWithoutPetalsRefused() throws Exception {
        Accounts.User me = user("阿明", 1);
        Accounts.User her = user("小桃", 2);
        server.park.unlock(her, me);
        MessageUserActivity chat = chatFromMessages(me, her, "你好");
        View gifts = giftDialog(chat);
        chooseGift(gifts, 2);
        click(gifts.findViewById(R.id.bt_send_gift));
        waitForToast("花瓣余额不足,请先充值");
        assertTrue(server.chat.giftsOf(her).isEmpty());
        assertEquals(1, history(her).size());
    }

    /** Start: the IM SDK gets NimConfig's options; a tapped push the app leaves to the SDK opens their entrance. */
    @Test
    public void imStartsWithNimConfig() {
        NIMPushClient.notificationClicked(RuntimeEnvironment.getApplication(), null);
        Intent entrance = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelcomActivity.class.getName(), entrance.getComponent().getClassName());
    }

    /** A received message with the app's extension is written to ChatMessageDao's table (NimMsgController). */
    @Test
    public void receivedMessageStored() throws Exception {
        Accounts.User me = user("阿明", 1);
        Accounts.User her = user("小桃", 2);
        signIn(me);
        IMMessage message = MessageBuilder.createTextMessage(me.nimAccid, SessionTypeEnum.P2P, "你好");
        message.setRemoteExtension(Collections.<String, Object>singletonMap("NIM_EXTENSION_KEY", "{\"subtype\":11}"));
        NIMClient.getService(MsgService.class).receive(her.nimAccid, message);
        DbHelper db = new DbHelper(ChatMessageDao.getInstance().context, null, null, 0);
        waitFor(() -> {
            try (Cursor rows = db.getReadableDatabase().rawQuery("select subtype from " + CodeDictionary.Keys.itemInfoKey
                    + " where time = ?", new String[]{String.valueOf(message.getTime())})) {
                return rows.moveToFirst() && rows.getInt(0) == 11 && rows.getCount() == 1;
            }
        });
        db.close();
    }

    /** The IM login's callback (LoginCallback) gives the IM account the user's nickname. */
    @Test
    public void imLoginSetsProfile() throws Exception {
        Accounts.User me = user("阿明", 1);
        signIn(me);
        assertEquals("阿明", NIMClient.getService(UserService.class).getUserInfo(me.nimAccid).getName());
    }

    /** A tapped push for a chat session starts the app and ends on that chat. */
    @Test
    public void tappedPushOpensChat() throws Exception {
        Accounts.User me = user("阿明", 1);
        Accounts.User her = user("小桃", 2);
        app.util.SystemPrefs.saveToken(RuntimeEnvironment.getApplication(), (String) server.accounts.login(me).get("aqsToken"));
        HashMap<String, String> payload = new HashMap<>();
        payload.put("sessionID", her.nimAccid);
        NIMPushClient.notificationClicked(RuntimeEnvironment.getApplication(), payload);
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity welcome = Robolectric.buildActivity(WelcomActivity.class, tap).setup().get();
        MessageUserActivity chat = (MessageUserActivity) next(welcome);
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> chat.chatUserInfo != null);
        assertEquals("小桃", ((TextView) chat.findViewById(R.id.chat_nickname_text)).getText().toString());
    }

    /** A long press on a sent video offers the message actions and does not open the video too. */
    @Test
    public void chatLongPressVideo() throws Exception {
        Accounts.User me = user("阿明", 1);
        Accounts.User her = user("小桃", 2);
        server.park.unlock(her, me);
        MessageUserActivity chat = chatFromMessages(me, her, "你好");
        click(chat, R.id.chat_add_icon);
        pick(chat, R.id.chat_more_toggle, "video/mp4");
        while (shadowOf(chat).getNextStartedActivity() != null) {
            // what opened before the long press
        }
        View thumb = item(chat, 1).findViewById(R.id.thumb_view);
        touch(thumb, MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        touch(thumb, MotionEvent.ACTION_UP);
        assertEquals(View.VISIBLE, find(chat, R.id.message_action_delete).getVisibility());
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    /** A gift tapped a second time is no longer chosen, so send gives and charges nothing. */
    @Test
    public void deselectedGiftNotSent() throws Exception {
        Accounts.User me = user("阿明", 1);
        Accounts.User her = user("小桃", 2);
        server.park.unlock(her, me);
        server.wallet.credit(me, Wallet.PETALS, 100, "礼物收入", null);
        MessageUserActivity chat = chatFromMessages(me, her, "你好");
        View gifts = giftDialog(chat);
        chooseGift(gifts, 0);
        chooseGift(gifts, 0);
        click(gifts.findViewById(R.id.bt_send_gift));
        AppHost.awaitReplies();
        assertTrue(server.chat.giftsOf(her).isEmpty());
        assertEquals(100, server.wallet.purse(me, Wallet.PETALS).available);
    }
}
