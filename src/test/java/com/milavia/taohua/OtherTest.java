package com.milavia.taohua;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.taohua.main.mall.ui.MallWebActivity;
import com.milavia.taohua.main.me.ui.MatchActivity;
import com.milavia.taohua.main.me.ui.MemberCenterActivity;
import com.milavia.taohua.main.me.ui.RealNameAuthActivity;
import com.milavia.taohua.main.me.ui.VisitorActivity;
import com.milavia.taohua.main.msg.ui.MessageUserActivity;
import com.milavia.taohua.main.park.ui.DetailActivity;
import com.milavia.taohua.main.ui.MainActivity;
import com.milavia.taohua.video.MeiLiWomenActivity;
import com.milavia.taohua.video.MeiLimanActivity;
import com.milavia.taohua.video.ShopDetailsActivity;
import com.milavia.taohua.video.VideoCallActivity;
import com.milavia.taohua.video.VideoChatActivity;
import com.milavia.taohua.video.VideoJiePhoneActivity;
import com.milavia.taohua.video.VipActivity;
import com.milavia.taohua.video.WomenVipActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.config.UserManager;
import backend.Accounts;
import backend.BackendServer;
import backend.Other;
import backend.Wallet;
import goods.GoodsListRes;
import model.VisitorItem;

import static com.milavia.taohua.AppHost.click;
import static com.milavia.taohua.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens from other versions (video calls, the VIP, charm and shop screens,
 * match and visitors, the real-name form, the mall), each started by its intent as the host does
 * for screens nothing in the app opens, with a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherTest {

    private BackendServer server;
    private Accounts.User me;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        me = newUser("阿木", 1);
        AppHost.signedInMain(me);
    }

    @After
    public void tearDown() throws Exception {
        AppHost.awaitReplies();
    }

    private Accounts.User newUser(String nickName, int gender) throws Exception {
        String tel = "13" + String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits())).substring(0, 9);
        return AppHost.server().accounts.addUser(tel, "pw123456", nickName, gender);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        AppHost.settle();
        return activity;
    }

    /** The view with this id in the topmost window of the activity that has one (dialogs first). */
    @SuppressWarnings("unchecked")
    private static <V extends View> V inWindows(Activity activity, int id) {
        List<View> roots = AppHost.windows(activity);
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null) {
                return (V) view;
            }
        }
        throw new AssertionError("no view " + id);
    }

    private static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Whether the activity (or one before it) asked for a screen of this type (null: a web page). */
    private static boolean started(Activity from, Class<?> type) {
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (type == null ? Intent.ACTION_VIEW.equals(intent.getAction())
                    : intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return true;
            }
        }
        return false;
    }

    /** Starts the screen of this type that the activity (or one before it) asked for. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T nextOf(Activity from, Class<T> type) {
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return Robolectric.buildActivity(type, intent).setup().get();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    /** The text of the last IM message of the signed-in account's conversation with account. */
    private static String lastMessageWith(String account) {
        List<String> found = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> contacts, Throwable exception) {
                for (RecentContact contact : contacts) {
                    if (account.equals(contact.getContactId())) {
                        found.add(contact.getContent());
                    }
                }
            }
        });
        AppHost.settle();
        return found.isEmpty() ? null : found.get(0);
    }

    // ---- video calls ----

    private Intent callIntent(Accounts.User peer) {
        Intent intent = new Intent();
        intent.putExtra("userId", (int) peer.id);
        intent.putExtra("netid", peer.nimAccid);
        intent.putExtra("nickName", peer.nickName);
        intent.putExtra("headImage", "");
        return intent;
    }

    /**
     * Outgoing call: the call is started with the server and the room opens; on this phone the
     * media server can't be reached, so the room only waits; hanging up ends the call and tells her.
     */
    @Test
    public void outgoingCallOpensTheRoomAndHangsUp() throws Exception {
        Accounts.User her = newUser("小雪", 2);
        VideoCallActivity call = open(VideoCallActivity.class, callIntent(her));
        assertEquals("正在邀请小雪视频通话", call.inviteText.getText().toString());
        waitFor(call::isFinishing);
        Other.Call record = server.other.liveCall(me.id);
        assertEquals(her.id, record.calleeId);
        assertEquals("邀请您视频通话", lastMessageWith(her.nimAccid));

        VideoChatActivity room = nextOf(call, VideoChatActivity.class);
        assertEquals(record.cid, room.callId);
        waitFor(() -> record.inRoom.contains(me.id));
        assertFalse(record.connected);
        assertFalse(room.isFinishing());

        click(room.hangUpButton);
        assertTrue(room.isFinishing());
        waitFor(() -> record.ended);
        waitFor(() -> "结束通话".equals(lastMessageWith(her.nimAccid)));
    }

    /** Outgoing call errors: a peer already in a call, and cancelling before the peer answers. */
    @Test
    public void callingABusyPeerAndCancelling() throws Exception {
        Accounts.User her = newUser("小雪", 2);
        Accounts.User other = newUser("阿强", 1);
        Other.Call busy = new Other.Call();
        busy.cid = 999;
        busy.callerId = other.id;
        busy.calleeId = her.id;
        server.other.calls.put(busy.cid, busy);
        VideoCallActivity call = open(VideoCallActivity.class, callIntent(her));
        AppHost.waitForToast("对方正在通话中，请稍后再拨");
        assertTrue(call.isFinishing());
        assertFalse(started(call, VideoChatActivity.class));
        assertNull(server.other.liveCall(me.id));

        busy.ended = true;
        VideoCallActivity again = open(VideoCallActivity.class, callIntent(her));
        click(again.cancelButton);
        assertTrue(again.isFinishing());
        assertEquals("取消拨打", lastMessageWith(her.nimAccid));
    }

    /** Incoming call: accepting opens the room and says so to the caller; rejecting says so and closes. */
    @Test
    public void incomingCallAcceptAndReject() throws Exception {
        Accounts.User him = newUser("阿强", 1);
        Other.Call ringing = new Other.Call();
        ringing.cid = 500 + (int) me.id;
        ringing.callerId = him.id;
        ringing.calleeId = me.id;
        server.other.calls.put(ringing.cid, ringing);
        Intent intent = new Intent();
        intent.putExtra("netid", him.nimAccid);

        VideoJiePhoneActivity incoming = open(VideoJiePhoneActivity.class, intent);
        click(incoming.acceptButton);
        assertTrue(incoming.isFinishing());
        assertEquals("进入房间", lastMessageWith(him.nimAccid));
        VideoChatActivity room = nextOf(incoming, VideoChatActivity.class);
        waitFor(() -> ringing.inRoom.contains(me.id));
        assertFalse(room.isFinishing());

        VideoJiePhoneActivity again = open(VideoJiePhoneActivity.class, intent);
        click(again.rejectButton);
        assertTrue(again.isFinishing());
        assertEquals("拒绝通话", lastMessageWith(him.nimAccid));
    }

    // ---- VIP, charm and shop screens from other versions (billing: unpaid) ----

    /** WomenVipActivity: the user's state and the plans; a tapped plan bought with Alipay ends unpaid. */
    @Test
    public void womenVipPurchaseEndsUnpaid() {
        WomenVipActivity vip = open(WomenVipActivity.class, new Intent());
        waitFor(() -> vip.pricingAdapter.getItemCount() > 0 && vip.nicknameText.length() > 0);
        assertEquals("阿木", vip.nicknameText.getText().toString());
        assertEquals("未开通会员", vip.vipTimeText.getText().toString());
        assertEquals("立即订购", vip.payButton.getText().toString());
        tapRow(vip.pricingList, 0);
        assertEquals(vip.pricingAdapter.getItem(0), vip.selectedPricing);

        click(vip.payButton);
        click(inWindows(vip, R.id.tvOk));
        AppHost.waitForToast(vip.getString(R.string.pay_result_cancelled));
        assertFalse(UserManager.getInstance().getUserInfo().isVip());
        assertEquals("未开通会员", vip.vipTimeText.getText().toString());
    }

    /**
     * WomenVipActivity branches: with no plan highlighted nothing is chosen; the pay page path
     * asks the server on return, which answers unpaid, silently.
     */
    @Test
    public void womenVipNoPlanChosenAndPayPageUnpaid() {
        List<Integer> highlights = new ArrayList<>();
        for (Wallet.Plan plan : server.wallet.vipPlans) {
            highlights.add(plan.highlight);
            plan.highlight = 0;
        }
        List<Integer> payTypes = new ArrayList<>(server.wallet.payTypes);
        server.wallet.payTypes.clear();
        server.wallet.payTypes.addAll(Arrays.asList(20, 1));
        try {
            ActivityController<WomenVipActivity> controller =
                    Robolectric.buildActivity(WomenVipActivity.class).setup();
            WomenVipActivity vip = controller.get();
            waitFor(() -> vip.pricingAdapter.getItemCount() == server.wallet.vipPlans.size());
            click(vip.payButton);
            assertEquals("请选择充值套餐！", AppHost.toast());

            tapRow(vip.pricingList, 1);
            click(vip.payButton);
            click(inWindows(vip, R.id.tvOk));
            waitFor(() -> vip.payResultPending);
            Wallet.Order order = server.wallet.orders.get(vip.recordNo);
            assertEquals(server.wallet.vipPlans.get(1).id, order.pricingId);
            assertTrue(started(vip, null));

            ShadowToast.reset();
            controller.pause().resume();
            waitFor(() -> !vip.loadingDialog.isShowing());
            AppHost.settle();
            assertTrue(vip.payResultPending);
            assertNull(AppHost.toast());
            assertFalse(UserManager.getInstance().getUserInfo().isVip());
        } finally {
            for (int i = 0; i < highlights.size(); i++) {
                server.wallet.vipPlans.get(i).highlight = highlights.get(i);
            }
            server.wallet.payTypes.clear();
            server.wallet.payTypes.addAll(payTypes);
        }
    }

    /**
     * VipActivity: the VIP and super VIP pages follow the tabs and open the member centre;
     * back goes to the charm page MeiLiWomenActivity.
     */
    @Test
    public void vipTiersAndCharmPage() {
        VipActivity vip = open(VipActivity.class, new Intent());
        assertEquals(0, vip.viewPager.getCurrentItem());
        vip.tabGroup.check(R.id.vip_tab_super);
        AppHost.settle();
        assertEquals(1, vip.viewPager.getCurrentItem());
        assertTrue(AppHost.visibleTexts(vip).contains(vip.getString(R.string.super_vip_tier_name)));
        AppHost.clickText(vip, "立即开通");
        assertTrue(started(vip, MemberCenterActivity.class));

        click(vip.backButton);
        assertTrue(vip.isFinishing());
        MeiLiWomenActivity charm = nextOf(vip, MeiLiWomenActivity.class);
        assertTrue(AppHost.visibleTexts(charm).contains("魅力值"));
    }

    /** MeiLimanActivity: the charm level from the user's points, the adverts, and the way to the member centre. */
    @Test
    public void charmLevel() {
        server.other.charm.put(me.id, 150);
        MeiLimanActivity charm = open(MeiLimanActivity.class, new Intent());
        waitFor(() -> charm.adapter != null);
        assertEquals("V2", charm.vipLevelBadge.getText().toString());
        assertEquals("白银", charm.levelNameText.getText().toString());
        assertEquals("升级还需150魅力值", charm.scoreHintText.getText().toString());
        assertEquals("v3", charm.nextLevelText.getText().toString());
        assertEquals(25, charm.vipProgressBar.getProgress());
        assertEquals(server.other.adverts.size(), charm.adapter.getCount());
        assertEquals(server.other.adverts.get(0), ((TextView) charm.adapter.getView(0, null, charm.advertListView)
                .findViewById(R.id.meilii_item)).getText().toString());
        click(charm.memberCenterButton);
        assertTrue(started(charm, MemberCenterActivity.class));
    }

    private static GoodsListRes.Goods goods() {
        GoodsListRes.Goods goods = new GoodsListRes.Goods();
        goods.setId(7);
        goods.setTitle("话费充值");
        goods.setPrice(new BigDecimal("50"));
        goods.setSales(12);
        goods.setPics(Arrays.asList("http://127.0.0.1:1/a.png", "http://127.0.0.1:1/b.png"));
        GoodsListRes.Goods.Sku small = new GoodsListRes.Goods.Sku();
        small.setId(71);
        small.setName("50元");
        small.setUnitPrice(new BigDecimal("49.50"));
        small.setVipPrice(new BigDecimal("48.00"));
        small.setOriginalPrice(new BigDecimal("50.00"));
        GoodsListRes.Goods.Sku big = new GoodsListRes.Goods.Sku();
        big.setId(72);
        big.setName("100元");
        big.setUnitPrice(new BigDecimal("98.00"));
        big.setVipPrice(new BigDecimal("96.00"));
        big.setOriginalPrice(new BigDecimal("100.00"));
        goods.setSkus(Arrays.asList(small, big));
        return goods;
    }

    private ShopDetailsActivity shop() {
        Intent intent = new Intent();
        intent.putExtra("t2ListBean", goods());
        return open(ShopDetailsActivity.class, intent);
    }

    /**
     * ShopDetailsActivity: an item, a SKU and a count chosen; no phone number is refused; the
     * order paid with Alipay ends unpaid and the buy sheet stays open.
     */
    @Test
    public void shopOrderEndsUnpaid() {
        ShopDetailsActivity shop = shop();
        assertEquals("话费充值", ((TextView) shop.findViewById(R.id.titleText)).getText().toString());
        assertEquals("2", ((TextView) shop.findViewById(R.id.imageCountText)).getText().toString());
        click(shop, R.id.buyLayout);
        RadioGroup skus = inWindows(shop, R.id.specRadioGroup);
        assertEquals(2, skus.getChildCount());
        skus.check(1);
        click(inWindows(shop, R.id.imgPlus));
        click(inWindows(shop, R.id.imgPlus));
        assertEquals("3", ((TextView) inWindows(shop, R.id.tetQuantity)).getText().toString());
        assertEquals("￥294.00", ((TextView) inWindows(shop, R.id.sheetUnitPriceText)).getText().toString());

        click(inWindows(shop, R.id.payLayout));
        assertEquals("请输入有效的手机号", AppHost.toast());
        ((EditText) inWindows(shop, R.id.phoneEdit)).setText("13800001111");
        click(inWindows(shop, R.id.payLayout));
        assertEquals("294.00", ((TextView) inWindows(shop, R.id.priceSheet)).getText().toString());
        click(inWindows(shop, R.id.rbAliPay));
        int before = server.wallet.orders.size();
        click(inWindows(shop, R.id.btnSubmit));
        AppHost.waitForToast(shop.getString(R.string.pay_result_cancelled));
        Wallet.Order order = (Wallet.Order) server.wallet.orders.values().toArray()[before];
        assertEquals("72", order.goodsId);
        assertEquals(3, order.num);
        assertEquals("13800001111", order.tel);
        assertTrue(inWindows(shop, R.id.specRadioGroup).isShown());
    }

    /**
     * ShopDetailsActivity branches: a non-VIP tapping the VIP price is offered the upgrade
     * (each plan with its original price and discount), which ends unpaid; WeChat pay without WeChat says so; 客服 opens the service chat.
     */
    @Test
    public void shopVipPriceWeChatAndService() {
        ShopDetailsActivity shop = shop();
        click(shop, R.id.buyLayout);
        click(inWindows(shop, R.id.vipPayLayout));
        assertTrue(AppHost.toast().startsWith("由于您不是【尊贵VIP】"));
        waitFor(() -> ((RecyclerView) inWindows(shop, R.id.rv_discount_plans)).getAdapter().getItemCount() > 0);
        assertTrue(AppHost.visibleTexts(shop).containsAll(Arrays.asList("¥48", "6.3折")));
        click(inWindows(shop, R.id.tv_discount_confirm));
        click(inWindows(shop, R.id.tvOk));
        AppHost.waitForToast(shop.getString(R.string.pay_result_cancelled));
        assertFalse(UserManager.getInstance().getUserInfo().isVip());

        ((EditText) inWindows(shop, R.id.phoneEdit)).setText("13800001111");
        click(inWindows(shop, R.id.payLayout));
        click(inWindows(shop, R.id.btnSubmit));
        AppHost.waitForToast(shop.getString(R.string.wechat_not_installed_txt));

        click(shop, R.id.tv_buy);
        waitFor(() -> started(shop, MessageUserActivity.class));
    }

    // ---- match and visitors ----

    /** MatchActivity: the caller's choice comes preselected; another one tapped is submitted. */
    @Test
    public void matchChoiceSubmitted() {
        Intent intent = new Intent();
        intent.putExtra("default_content", "兴趣相投");
        MatchActivity match = open(MatchActivity.class, intent);
        waitFor(() -> match.adapter.getItemCount() == server.other.matchOptions.size());
        assertEquals(2, match.adapter.selectedPosition);
        tapRow(match.recyclerView, 3);
        assertEquals("随缘", match.selectedContent);
        click(match.submitView);
        waitFor(match::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(match).getResultCode());
        assertEquals("随缘", server.other.matches.get(me.id));
    }

    /** MatchActivity error: with no options offered nothing is chosen, and the server refuses the submit. */
    @Test
    public void matchWithNoOptions() {
        List<String> options = new ArrayList<>(server.other.matchOptions);
        server.other.matchOptions.clear();
        try {
            MatchActivity match = open(MatchActivity.class, new Intent());
            waitFor(() -> !match.loadingDialog.isShowing());
            assertEquals(0, match.adapter.getItemCount());
            click(match.submitView);
            AppHost.waitForToast("请选择匹配类型");
            assertFalse(match.isFinishing());
            assertNull(server.other.matches.get(me.id));
        } finally {
            server.other.matchOptions.addAll(options);
        }
    }

    /**
     * VisitorActivity: no visitors shows the empty view; after visits a refresh lists each
     * visitor once, newest first, with the count; a row opens that user's detail; twelve visitors
     * all show.
     */
    @Test
    public void visitors() throws Exception {
        VisitorActivity visitors = open(VisitorActivity.class, new Intent());
        waitFor(() -> !visitors.swipeRefresh.isRefreshing());
        assertEquals(View.VISIBLE, visitors.emptyView.getVisibility());
        assertEquals("0", visitors.guestCountView.getText().toString());

        Accounts.User a = newUser("小雪", 2);
        Accounts.User b = newUser("小云", 2);
        server.other.visit(a, me);
        server.other.visit(b, me);
        server.other.visit(a, me);
        server.other.visit(me, b);
        visitors.onRefresh();
        waitFor(() -> !visitors.swipeRefresh.isRefreshing());
        assertEquals("2", visitors.guestCountView.getText().toString());
        assertEquals(View.GONE, visitors.emptyView.getVisibility());
        assertEquals("小雪", ((VisitorItem) visitors.adapter.getItem(0)).nickName);
        assertEquals("小云", ((VisitorItem) visitors.adapter.getItem(1)).nickName);

        tapRow(visitors.recyclerView, 1);
        DetailActivity detail = nextOf(visitors, DetailActivity.class);
        assertEquals(b.id, detail.getIntent().getLongExtra("USERID", 0));

        for (int i = 0; i < 10; i++) {
            server.other.visit(newUser("访客" + i, 2), me);
        }
        visitors.onRefresh();
        waitFor(() -> !visitors.swipeRefresh.isRefreshing());
        assertEquals(12, visitors.adapter.data.size());
    }

    // ---- the real-name form ----

    /** Picks a photo for one side of the id card, as the gallery would hand it back, and waits for its upload. */
    private static void pickIdPhoto(RealNameAuthActivity form, int side, String toast) throws Exception {
        // the gallery ignores a second open within 800 ms, as a double tap
        Thread.sleep(900);
        click(form, side);
        Intent gallery = shadowOf(form).getNextStartedActivity();
        File photo = File.createTempFile("idcard", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getAbsolutePath());
        media.setRealPath(photo.getAbsolutePath());
        media.setMimeType("image/png");
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(media))));
        waitFor(() -> ShadowToast.showedToast(toast));
    }

    /** RealNameAuthActivity: both id card sides uploaded, details submitted, back to the main screen. */
    @Test
    public void realNameSubmitted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RealNameAuthActivity form = open(RealNameAuthActivity.class, new Intent());
        pickIdPhoto(form, R.id.ll_front_img, "人像面上传成功");
        pickIdPhoto(form, R.id.ll_back_img, "国徽面上传成功");
        form.realNameEdit.setText("李小雪");
        form.idCardNoEdit.setText("11010519491231002X");
        form.contactAddressEdit.setText("北京市朝阳区");
        click(form.submitButton);
        AppHost.waitForToast("认证信息提交成功");
        assertTrue(started(form, MainActivity.class));
        Map<String, String> saved = server.identity.state(me).realName;
        assertEquals("11010519491231002X", saved.get("idCardNo"));
        assertEquals(form.frontImageInfo.finalUrl, saved.get("idCardFrontImg"));

        RealNameAuthActivity shown = open(RealNameAuthActivity.class, new Intent().putExtra("read_only", true));
        waitFor(() -> "李小雪".equals(shown.realNameEdit.getText().toString()));
        assertEquals(View.GONE, shown.submitButton.getVisibility());
    }

    /** RealNameAuthActivity checks: an empty or malformed id number is refused before anything is sent. */
    @Test
    public void realNameIdNumberChecks() throws Exception {
        RealNameAuthActivity form = open(RealNameAuthActivity.class, new Intent());
        form.realNameEdit.setText("李小雪");
        click(form.submitButton);
        assertEquals(form.getString(R.string.real_name_id_empty), AppHost.toast());
        form.idCardNoEdit.setText("110105194912310021");
        click(form.submitButton);
        assertEquals(form.getString(R.string.real_name_id_invalid), AppHost.toast());
        form.idCardNoEdit.setText("11010519491231002X");
        click(form.submitButton);
        assertEquals(form.getString(R.string.real_name_front_missing), AppHost.toast());
        assertNull(server.identity.state(me).realName);
    }

    // ---- the mall ----

    /** The page as the web view would get it from the mall's address. */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The addresses of the page's links, in order. */
    private static List<String> links(String html) {
        List<String> found = new ArrayList<>();
        Matcher m = Pattern.compile("href=\"([^\"]*)\"").matcher(html);
        while (m.find()) {
            found.add(m.group(1));
        }
        return found;
    }

    /**
     * MallWebActivity: the shop front loads from the backend's mall; an item link stays in the
     * web view; the page's taohua://close link closes the screen.
     */
    @Test
    public void mallOpensAndClosesByLink() throws Exception {
        MallWebActivity mall = open(MallWebActivity.class, new Intent());
        String front = shadowOf(mall.webView).getLastLoadedUrl();
        assertEquals(server.url() + "mall/", front);
        assertEquals("商城", mall.titleView.getText().toString());
        WebViewClient client = shadowOf(mall.webView).getWebViewClient();

        List<String> links = links(fetch(front));
        String item = URI.create(front).resolve(links.get(0)).toString();
        assertTrue(item.contains("item.html"));
        assertFalse(client.shouldOverrideUrlLoading(mall.webView, item));
        assertTrue(fetch(item).contains("商品详情"));

        String close = links.get(links.size() - 1);
        assertEquals("taohua://close", close);
        assertTrue(client.shouldOverrideUrlLoading(mall.webView, close));
        AppHost.settle();
        assertTrue(mall.isFinishing());
    }

    /** MallWebActivity: a taohua:// link with a url opens that mall page in the same screen with its title; an address off the mall goes to the system. */
    @Test
    public void mallOpenUrlLink() {
        Intent intent = new Intent().putExtra("extra_target_url", "item.html?id=2&title=视频会员");
        MallWebActivity mall = open(MallWebActivity.class, intent);
        assertEquals(server.url() + "mall/item.html?id=2&title=视频会员", shadowOf(mall.webView).getLastLoadedUrl());
        assertEquals("视频会员", mall.titleView.getText().toString());
        WebViewClient client = shadowOf(mall.webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(mall.webView, "taohua://open?url=" + Uri.encode("index.html?title=商城首页")));
        AppHost.settle();
        assertEquals(server.url() + "mall/index.html?title=商城首页", shadowOf(mall.webView).getLastLoadedUrl());
        assertEquals("商城首页", mall.titleView.getText().toString());
        assertFalse(mall.isFinishing());

        // an address off the mall goes to the system, not into the web view with the token bridge
        assertTrue(client.shouldOverrideUrlLoading(mall.webView, "taohua://open?url=" + Uri.encode("https://elsewhere.example/pay")));
        AppHost.settle();
        assertEquals(server.url() + "mall/index.html?title=商城首页", shadowOf(mall.webView).getLastLoadedUrl());
        assertEquals("https://elsewhere.example/pay", shadowOf(mall).getNextStartedActivity().getDataString());
    }

    /** ShopDetailsActivity: the count stops at ten, and the order carries the ten shown. */
    @Test
    public void shopCountStopsAtTen() {
        ShopDetailsActivity shop = shop();
        click(shop, R.id.buyLayout);
        for (int i = 0; i < 10; i++) {
            click(inWindows(shop, R.id.imgPlus));
        }
        assertEquals("10", ((TextView) inWindows(shop, R.id.tetQuantity)).getText().toString());
        ((EditText) inWindows(shop, R.id.phoneEdit)).setText("13800001111");
        click(inWindows(shop, R.id.payLayout));
        click(inWindows(shop, R.id.rbAliPay));
        int before = server.wallet.orders.size();
        click(inWindows(shop, R.id.btnSubmit));
        AppHost.waitForToast(shop.getString(R.string.pay_result_cancelled));
        Wallet.Order order = (Wallet.Order) server.wallet.orders.values().toArray()[before];
        assertEquals(10, order.num);
    }

    /** VisitorActivity: twenty visitors fill one page, and the empty page after it keeps them. */
    @Test
    public void visitorsFullPageStaysPastEmptyNextPage() throws Exception {
        for (int i = 0; i < 20; i++) {
            server.other.visit(newUser("访客" + i, 2), me);
        }
        VisitorActivity visitors = open(VisitorActivity.class, new Intent());
        waitFor(() -> visitors.adapter.data.size() == 20);
        for (int i = 0; i < 50 && visitors.recyclerView.canScrollVertically(1); i++) {
            visitors.recyclerView.scrollBy(0, 300);
            AppHost.settle();
        }
        AppHost.awaitReplies();
        assertEquals(2, visitors.pageNum);
        assertEquals(20, visitors.adapter.data.size());
        assertEquals(View.VISIBLE, visitors.recyclerView.getVisibility());
    }
}
