package com.milavia.taohua;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.taohua.main.msg.ui.MessageUserActivity;
import com.milavia.taohua.main.park.ui.ComplainActivity;
import com.milavia.taohua.main.park.ui.DetailActivity;
import com.milavia.taohua.main.park.ui.QueryUserActivity;
import com.milavia.taohua.main.station.ui.RichWebActivity;
import com.milavia.taohua.main.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import app.chat.recent.MessageTabsFragment;
import app.config.UserManager;
import app.dialog.AlbumBrowserFragment;
import app.dialog.ParkFragment;
import app.dialog.UserDetailFragment;
import app.dialog.UserListFragment;
import app.gallery.album.grid.MediaPagerAdapter;
import app.identity.photo.MeFragment;
import app.profile.dynamic.DynamicTabsFragment;
import app.user.bean.UserBaseBean;
import app.util.ClickUtils;
import app.util.CodeDictionary;
import backend.Accounts;
import backend.BackendServer;
import backend.Identity;
import backend.Park;
import backend.Station;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen and the park screens, from a signed-in start, against the backend
 * stand-in. Each test keeps its users in a city of its own, so the lists hold only them.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.awaitReplies();
    }

    private Accounts.User user(String nick, int gender, String city) {
        String tel = "13" + String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits())).substring(0, 9);
        Accounts.User u = server.accounts.addUser(tel, "pw123456", nick, gender);
        u.cityId = ClickUtils.getCityId(CodeDictionary.cityNames, city);
        assertEquals(city, CodeDictionary.cityNames.get(u.cityId));
        return u;
    }

    /** Signs in with the phone located in the city and waits for the park's first list. */
    private MainActivity park(Accounts.User me, String city) throws Exception {
        UserManager.getInstance().getFeatureConfig().setAddress(city);
        MainActivity main = (MainActivity) AppHost.signedInMain(me);
        AppHost.waitFor(() -> page(main, 0) != null && page(main, 0).adapter != null
                && page(main, 0).adapter.getCurrentList() != null);
        return main;
    }

    private static ParkFragment parkOf(MainActivity main) {
        return (ParkFragment) main.pagerAdapter.findFragment(0);
    }

    private static UserListFragment page(MainActivity main, int i) {
        return (UserListFragment) parkOf(main).getChildFragmentManager().findFragmentByTag("f" + i);
    }

    private static List<String> names(UserListFragment list) {
        List<String> names = new ArrayList<>();
        if (list != null && list.adapter != null && list.adapter.getCurrentList() != null) {
            for (UserBaseBean b : list.adapter.getCurrentList()) {
                names.add(b.nickName);
            }
        }
        return names;
    }

    private static void waitForNames(UserListFragment list, String... expected) {
        AppHost.waitFor(() -> names(list).equals(Arrays.asList(expected)));
    }

    /** Lays a list out and taps the row at this position. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the clickable view that shows this text (a dialog's menu row, action or list item). */
    private static void tap(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        for (View root : AppHost.windows(activity)) {
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        View view = found.isEmpty() ? null : found.get(found.size() - 1);
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to tap shows " + text);
        }
        AppHost.click(view);
    }

    private static boolean shows(Activity activity, String text) {
        for (String t : AppHost.visibleTexts(activity)) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** From the park row of this user to her profile. */
    private DetailActivity detail(MainActivity main, String nick) {
        AppHost.click(row(page(main, 0).recyclerView, names(page(main, 0)).indexOf(nick)));
        DetailActivity detail = (DetailActivity) AppHost.next(main);
        AppHost.waitFor(() -> fragment(detail, "fragment_park_detail") != null
                && ((UserDetailFragment) fragment(detail, "fragment_park_detail")).detail != null);
        return detail;
    }

    private static Fragment fragment(Activity activity, String tag) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The main screen holds the five slots, the tab bar switches them, the badge counts. */
    @Test
    public void mainScreenSwitchesTabs() throws Exception {
        Accounts.User me = user("阿木", 1, "杭州市");
        MainActivity main = park(me, "杭州市");
        Class<?>[] slots = {ParkFragment.class, DynamicTabsFragment.class, Fragment.class,
                MessageTabsFragment.class, MeFragment.class};
        for (int i = slots.length - 1; i >= 0; i--) {
            AppHost.click(main.tabViews[i]);
            assertEquals(i, main.mainPager.getCurrentItem());
            assertEquals(slots[i], main.pagerAdapter.findFragment(i).getClass());
            assertTrue(main.pagerAdapter.findFragment(i).isResumed());
        }
        main.updateMessageBadge(120);
        assertEquals("99+", main.messageBadge.getText().toString());
        main.updateMessageBadge(0);
        assertEquals(View.GONE, main.messageBadge.getVisibility());
    }

    /** A man sees the women of his city, the goddess tab its goddesses; a row follows. */
    @Test
    public void parkListsAndFollowFromARow() throws Exception {
        Accounts.User me = user("阿木", 1, "苏州市");
        Accounts.User goddess = user("女神", 2, "苏州市");
        server.identity.state(goddess).goddessStatus = Identity.GODDESS_PASSED;
        Accounts.User xue = user("小雪", 2, "苏州市");
        user("小明", 1, "苏州市");
        MainActivity main = park(me, "苏州市");
        waitForNames(page(main, 0), "女神", "小雪");
        assertTrue(parkOf(main).unlockCountText.getText().toString().contains("剩余10次"));

        AppHost.click(row(page(main, 0).recyclerView, 1).findViewById(R.id.cb_favorite));
        AppHost.waitFor(() -> "已关注".equals(AppHost.toast()));
        assertTrue(server.park.follows.get(me.id).contains(xue.id));

        AppHost.click(parkOf(main).tabLayout.getTabAt(1).view);
        AppHost.waitFor(() -> page(main, 1) != null);
        waitForNames(page(main, 1), "女神");
    }

    /** The online switch puts online users first; the city popup and the gender switch refilter. */
    @Test
    public void parkFilters() throws Exception {
        Accounts.User me = user("阿木", 1, "无锡市");
        user("离线", 2, "无锡市");
        server.accounts.login(user("在线", 2, "无锡市"));
        user("南京妹", 2, "南京市");
        user("南京哥", 1, "南京市");
        MainActivity main = park(me, "无锡市");
        ParkFragment park = parkOf(main);
        waitForNames(page(main, 0), "在线", "离线");
        AppHost.click(park.onlineToggle);
        waitForNames(page(main, 0), "离线", "在线");

        AppHost.click(park.locationText);
        RecyclerView provinces = park.cityPopup.getContentView().findViewById(R.id.province_list);
        AppHost.click(row(provinces, indexOf(park.cityPopup.provinceAdapter.getItemCount(),
                i -> park.cityPopup.provinceAdapter.getItem(i).province_name.equals("江苏省"))));
        RecyclerView cities = park.cityPopup.getContentView().findViewById(R.id.city_list);
        AppHost.click(row(cities, indexOf(park.cityPopup.cityAdapter.getItemCount(),
                i -> park.cityPopup.cityAdapter.getItem(i).city_name.equals("南京市"))));
        assertEquals("南京市", park.locationText.getText().toString());
        waitForNames(page(main, 0), "南京妹");

        AppHost.click(park.genderCheck);
        waitForNames(page(main, 0), "南京哥");
    }

    private static int indexOf(int count, java.util.function.IntPredicate match) {
        for (int i = 0; i < count; i++) {
            if (match.test(i)) {
                return i;
            }
        }
        throw new AssertionError("not listed");
    }

    /** A list longer than a page (20) loads its next page. */
    @Test
    public void parkPagesOn() throws Exception {
        Accounts.User me = user("阿木", 1, "常州市");
        for (int i = 0; i < 25; i++) {
            user("女" + i, 2, "常州市");
        }
        MainActivity main = park(me, "常州市");
        AppHost.waitFor(() -> names(page(main, 0)).size() == 25);
        assertEquals("女24", names(page(main, 0)).get(24));
    }

    /** A banner set for the park shows once after login, its picture laid out with a size; its rich content opens. */
    @Test
    public void parkBanner() throws Exception {
        Park.Banner banner = new Park.Banner();
        banner.id = 900 + server.park.banners.size();
        banner.pageType = 1;
        banner.bannerType = 2;
        banner.type = 3;
        banner.param1 = String.valueOf(banner.id);
        banner.title = "新人活动";
        banner.content = "<p>欢迎</p>";
        banner.img = server.url() + "files/banner" + banner.id + ".png";
        server.files.stored.put("banner" + banner.id + ".png", png());
        server.park.banners.add(banner);
        try {
            UserManager.getInstance().setBannerShown(true);
            MainActivity main = park(user("阿木", 1, "宁波市"), "宁波市");
            AppHost.waitFor(() -> picture(main) != null && picture(main).getWidth() > 0 && picture(main).getHeight() > 0);
            AppHost.click(picture(main));
            AppHost.waitFor(() -> started(main, RichWebActivity.class) != null);
            assertFalse(UserManager.getInstance().isBannerShown());
        } finally {
            server.park.banners.remove(banner);
        }
    }

    /** The banner's picture as its window lays it out, or null before the banner shows. */
    private static View picture(Activity activity) {
        for (View root : AppHost.windows(activity)) {
            RecyclerView list = root.findViewById(R.id.images_recycler_view);
            View row = list == null ? null : list.getLayoutManager().findViewByPosition(0);
            if (row != null) {
                return row.findViewById(R.id.imageView);
            }
        }
        return null;
    }

    /** The next activity of this class the given one started, skipping others (e.g. permission asks). */
    private static Intent started(Activity from, Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** A man without VIP opens a limited number of profiles a day; then the detail says so. */
    @Test
    public void lookQuota() throws Exception {
        Accounts.User me = user("阿木", 1, "温州市");
        user("甲", 2, "温州市");
        user("乙", 2, "温州市");
        MainActivity main = park(me, "温州市");
        waitForNames(page(main, 0), "甲", "乙");
        server.park.lookLimit = 1;
        try {
            detail(main, "甲");
            AppHost.click(row(page(main, 0).recyclerView, 1));
            DetailActivity refused = (DetailActivity) AppHost.next(main);
            AppHost.waitFor(() -> shows(refused, "今日免费查看次数已用完"));
            assertNull(((UserDetailFragment) fragment(refused, "fragment_park_detail")).detail);
        } finally {
            server.park.lookLimit = 10;
        }
    }

    /** Search by nickname from the park; an empty keyword only asks for one; same gender can't be opened. */
    @Test
    public void searchByNickname() throws Exception {
        Accounts.User me = user("阿木", 1, "合肥市");
        String key = "搜" + UUID.randomUUID().toString().substring(0, 4);
        user(key + "雪", 2, "福州市");
        user(key + "明", 1, "福州市");
        user("别人", 2, "福州市");
        MainActivity main = park(me, "合肥市");
        AppHost.click(parkOf(main).searchButton);
        QueryUserActivity search = (QueryUserActivity) AppHost.next(main);
        EditText edit = search.findViewById(R.id.id_edit);

        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.settle();
        assertEquals("请输入搜索关键字", AppHost.toast());
        assertNull(fragment(search, "fragment_user_list"));

        edit.setText(key);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.settle();
        UserListFragment results = (UserListFragment) fragment(search, "fragment_user_list");
        waitForNames(results, key + "雪", key + "明");
        AppHost.click(row(results.recyclerView, 1));
        assertEquals(search.getString(R.string.person_forbid_see), AppHost.toast());
        assertNull(started(search, DetailActivity.class));
        AppHost.click(row(results.recyclerView, 0));
        assertEquals(DetailActivity.class, AppHost.next(search).getClass());
    }

    /** The profile with the pictures of the user's posts; follow, blacklist, rate and read the ratings; the user's posts. */
    @Test
    public void userDetail() throws Exception {
        Accounts.User me = user("阿木", 1, "厦门市");
        Accounts.User xue = user("小雪", 2, "厦门市");
        server.park.profile(xue.id).introduction = "喜欢旅行";
        xue.thumHeadImg = server.url() + "files/xue_head.jpg";
        Station.Media photo = new Station.Media();
        photo.url = server.url() + "files/xue_post.jpg";
        server.station.addPost(xue, "海边", photo);
        MainActivity main = park(me, "厦门市");
        DetailActivity detail = detail(main, "小雪");
        assertTrue(shows(detail, "喜欢旅行"));
        assertEquals(1, ((UserDetailFragment) fragment(detail, "fragment_park_detail")).dynamicImages.getChildCount());
        assertTrue(shows(detail, "TA还没有上传照片"));
        AppHost.click(detail, R.id.detail_avatar);
        assertTrue(fragment(detail, "fragment_image_preview").isResumed());

        AppHost.click(detail, R.id.detail_favorite);
        AppHost.waitFor(() -> "已关注".equals(AppHost.toast()));
        assertTrue(server.park.follows.get(me.id).contains(xue.id));
        AppHost.click(detail, R.id.detail_more);
        tap(detail, "拉黑");
        AppHost.waitFor(() -> "已拉黑".equals(AppHost.toast()));
        assertTrue(server.park.blacklists.get(me.id).contains(xue.id));

        AppHost.click(detail, R.id.detail_appraise_add);
        tap(detail, "提交");
        assertEquals("请选择评价", AppHost.toast());
        tap(detail, "守时");
        tap(detail, "幽默");
        tap(detail, "提交");
        AppHost.waitFor(() -> "评价成功".equals(AppHost.toast()));
        assertEquals(Arrays.asList(3, 5), server.park.appraisals.get(xue.id).get(me.id));
        AppHost.click(detail, R.id.detail_appraise_view);
        AppHost.waitFor(() -> shows(detail, "守时  1"));
        assertTrue(shows(detail, "幽默  1"));
        tap(detail, "确定");

        AppHost.click(detail, R.id.detail_dynamic_layout);
        assertTrue(fragment(detail, "fragment_user_dynamic").isResumed());
    }

    /** A VIP spends a free unlock, sees her WeChat id and sends his own; chat opens once unlocked. */
    @Test
    public void unlockChatShowsWechat() throws Exception {
        Accounts.User me = user("阿木", 1, "济南市");
        me.wechatId = "mu_wx";
        me.vip = true;
        Accounts.User xue = user("小雪", 2, "济南市");
        xue.wechatId = "xue_wx";
        MainActivity main = park(me, "济南市");
        DetailActivity detail = detail(main, "小雪");
        AppHost.click(detail, R.id.detail_wechat);
        assertTrue(shows(detail, "你今天还有3次免费机会"));
        tap(detail, "使用一次机会");
        AppHost.waitFor(() -> shows(detail, "xue_wx"));
        assertTrue(server.park.unlockedChats.get(me.id).contains(xue.id));
        tap(detail, "发送我的微信给TA");
        AppHost.waitFor(() -> "已发送".equals(AppHost.toast()));
        assertEquals(Collections.singletonList(me.id + ":mu_wx"), server.park.sentWechatIds.get(xue.id));

        AppHost.click(detail, R.id.detail_chat);
        Intent chat = started(detail, MessageUserActivity.class);
        assertEquals(xue.nimAccid, chat.getStringExtra("NET_ID_KEY"));
    }

    /** Without VIP the unlock is paid in gold, and unpaid it stays locked; a woman must verify first. */
    @Test
    public void unlockChatRefused() throws Exception {
        Accounts.User me = user("阿木", 1, "青岛市");
        Accounts.User xue = user("小雪", 2, "青岛市");
        MainActivity main = park(me, "青岛市");
        DetailActivity detail = detail(main, "小雪");
        AppHost.click(detail, R.id.detail_chat);
        tap(detail, "付费查看和私聊(100花瓣)");
        AppHost.waitFor(() -> "花瓣余额不足,请先充值".equals(AppHost.toast()));
        assertFalse(((UserDetailFragment) fragment(detail, "fragment_park_detail")).detail.unbanChat);
        assertNull(started(detail, MessageUserActivity.class));

        MainActivity hers = park(xue, "青岛市");
        waitForNames(page(hers, 0), "阿木");
        DetailActivity his = detail(hers, "阿木");
        AppHost.click(his, R.id.detail_chat);
        assertTrue(shows(his, "完成真人认证后才可以和TA私聊"));
        assertFalse(server.park.unlockedChats.getOrDefault(xue.id, Collections.emptySet()).contains(me.id));
    }

    /** Six tiles and "+N" to the whole album; a burn-after-reading photo burns on release; a paid item stays unpaid. */
    @Test
    public void albums() throws Exception {
        Accounts.User me = user("阿木", 1, "武汉市");
        Accounts.User xue = user("小雪", 2, "武汉市");
        List<Park.Album> items = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            Park.Album item = server.park.addAlbum(xue, 1, i == 1, i == 2 ? 30 : 0);
            server.files.stored.put(item.oriImageUrl.substring(item.oriImageUrl.lastIndexOf('/') + 1), png());
            items.add(item);
        }
        MainActivity main = park(me, "武汉市");
        DetailActivity detail = detail(main, "小雪");
        UserDetailFragment profile = (UserDetailFragment) fragment(detail, "fragment_park_detail");
        assertEquals(6, profile.albumList.getAdapter().getItemCount());
        AppHost.click(row(profile.albumList, 5));
        Fragment list = fragment(detail, "fragment_album_list");
        RecyclerView grid = list.getView().findViewById(R.id.recycler_album);
        AppHost.waitFor(() -> grid.getAdapter().getItemCount() == 8);
        AppHost.click(row(grid, 7));
        AppHost.waitFor(() -> fragment(detail, "fragment_album_browser") != null);
        AppHost.waitFor(() -> shows(detail, "8/8"));
        ((AlbumBrowserFragment) fragment(detail, "fragment_album_browser")).onBackPressed();
        AppHost.settle();

        AppHost.click(row(profile.albumList, 1));
        AlbumBrowserFragment browser = (AlbumBrowserFragment) fragment(detail, "fragment_album_browser");
        ViewPager pager = browser.getView().findViewById(R.id.browser_view_pager);
        AppHost.waitFor(() -> pager.getAdapter().getCount() == 8);
        assertTrue(shows(detail, "按住屏幕查看,松开后即焚毁"));
        View photo = ((MediaPagerAdapter) pager.getAdapter()).getCurrentView().findViewById(1000);
        touch(photo, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHost.waitFor(() -> browser.getView().findViewById(R.id.browser_progress).getVisibility() == View.VISIBLE);
        touch(photo, MotionEvent.ACTION_UP);
        AppHost.waitFor(() -> server.park.fired.containsKey(me.id) && server.park.fired.get(me.id).contains(items.get(1).id));
        assertTrue(shows(detail, "照片已焚毁"));

        pager.setCurrentItem(2);
        AppHost.settle();
        AppHost.click(((MediaPagerAdapter) pager.getAdapter()).getCurrentView().findViewById(R.id.btn_pay_gold));
        tap(detail, "立即支付");
        AppHost.waitFor(() -> "花瓣余额不足,请先充值".equals(AppHost.toast()));
        assertFalse(server.park.paid.getOrDefault(me.id, Collections.emptySet()).contains(items.get(2).id));
        assertNotNull(((MediaPagerAdapter) pager.getAdapter()).getCurrentView().findViewById(103));
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
        AppHost.settle();
    }

    /** A report needs a reason and a screenshot; with them it is uploaded and sent. */
    @Test
    public void report() throws Exception {
        Accounts.User me = user("阿木", 1, "长沙市");
        Accounts.User xue = user("小雪", 2, "长沙市");
        MainActivity main = park(me, "长沙市");
        DetailActivity detail = detail(main, "小雪");
        AppHost.click(detail, R.id.detail_more);
        tap(detail, "举报");
        ComplainActivity complain = (ComplainActivity) AppHost.next(detail);
        AppHost.click(complain, R.id.btn_submit);
        assertEquals("请选择一个举报原因", AppHost.toast());

        AppHost.click(row(complain.typeRecyclerView, 1));
        AppHost.type(complain, R.id.id_edit_description, "言语骚扰");
        AppHost.click(complain, R.id.btn_submit);
        assertEquals("请提供相关截图,以便我们核实跟进", AppHost.toast());

        AppHost.click(complain.photoView1);
        Intent picker = shadowOf(complain).getNextStartedActivityForResult().intent;
        File shot = new File(complain.getCacheDir(), "shot.png");
        java.nio.file.Files.write(shot.toPath(), png());
        LocalMedia media = new LocalMedia();
        media.setPath(shot.getPath());
        shadowOf(complain).receiveResult(picker, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        AppHost.click(complain, R.id.btn_submit);
        AppHost.waitFor(() -> shows(complain, "举报成功"));

        Park.Complaint sent = server.park.complaints.get(server.park.complaints.size() - 1);
        assertEquals(xue.id, sent.otherUserId);
        assertEquals(me.id, sent.from);
        assertEquals(1, sent.bizId);
        assertEquals(2, sent.complainId);
        assertEquals("言语骚扰", sent.content);
        assertEquals(1, sent.imageUrls.size());
        String name = sent.imageUrls.get(0).substring(sent.imageUrls.get(0).lastIndexOf('/') + 1);
        assertTrue(Arrays.equals(png(), server.files.stored.get(name)));
        tap(complain, "我知道了");
        assertTrue(complain.isFinishing());
    }
}
