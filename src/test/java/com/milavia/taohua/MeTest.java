package com.milavia.taohua;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import android.widget.TextView;

import com.milavia.taohua.main.me.ui.*;
import com.milavia.taohua.main.station.ui.RichWebActivity;
import com.milavia.taohua.widget.WebviewActivity;
import com.milavia.taohua.main.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import app.identity.photo.MeFragment;
import app.identity.photo.VisitorDialogFragment;
import app.ui.dialog.ItemGridDialog;
import backend.Accounts;
import backend.BackendServer;
import backend.Park;

import static com.milavia.taohua.AppHost.click;
import static com.milavia.taohua.AppHost.waitFor;
import static com.milavia.taohua.AppHost.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab's screens, from the main screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    private BackendServer server;
    private Accounts.User user;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        user = server.accounts.addUser(newTel(), "pw123456", "小桃", 2);
    }

    @After
    public void tearDown() throws Exception {
        AppHost.awaitReplies();
    }

    private static String newTel() {
        return "13" + String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits())).substring(0, 9);
    }

    /** The main screen with the Me tab shown and its profile loaded. */
    private MainActivity meTab() throws Exception {
        MainActivity main = (MainActivity) AppHost.signedInMain(user);
        click(main, R.id.tab_me);
        waitFor(() -> AppHost.visibleTexts(main).contains(user.nickName));
        return main;
    }

    private static MeFragment meFragment(MainActivity main) {
        return (MeFragment) main.pagerAdapter.findFragment(4);
    }

    /** Taps the shown view with this id, in the activity's window or a dialog over it. */
    static void clickId(Activity activity, int id) {
        View found = null;
        for (View root : AppHost.windows(activity)) {
            View v = root.findViewById(id);
            if (v != null && v.isShown()) {
                found = v;
            }
        }
        if (found == null) {
            throw new AssertionError("no view shown with id " + id);
        }
        click(found);
    }

    /** A gallery pick of one small picture file, as the picker returns it. */
    static Intent pickedPicture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), UUID.randomUUID() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        media.setMimeType("image/jpeg");
        List<LocalMedia> list = new ArrayList<>();
        list.add(media);
        return PictureSelector.putIntentResult(list);
    }

    /** Answers the activity's last request for a result. */
    static ShadowActivity.IntentForResult answer(Activity activity, Intent data) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no activity started for a result", request);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
        AppHost.settle();
        return request;
    }

    /** The preview that the picked media open: its OK hands them back to the caller. */
    static void confirmPreview(Activity caller) {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(AlbumPreviewActivity.class.getName(), request.intent.getComponent().getClassName());
        Activity preview = Robolectric.buildActivity(AlbumPreviewActivity.class, request.intent).setup().get();
        click(preview, R.id.btn_album_preview_ok);
        waitFor(preview::isFinishing);
        shadowOf(caller).receiveResult(request.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        AppHost.settle();
    }

    private Park.Album album(Accounts.User owner, String url, boolean video) {
        return server.park.addAlbum(owner.id, url, video ? url : null);
    }

    /** The Me tab shows the profile and the own album from user/check. */
    @Test
    public void meTabShowsProfileAndAlbum() throws Exception {
        album(user, server.url() + "files/a.jpg", false);
        MainActivity main = meTab();
        MeFragment me = meFragment(main);
        assertEquals(View.VISIBLE, me.albumRecyclerView.getVisibility());
        assertEquals(1, me.albumAdapter.data.size());
        assertTrue(AppHost.visibleTexts(main).contains("认证真人和女神享，专有特权"));
    }

    /** Tapping the avatar picks a picture, uploads it and saves it with updateHeadImg. */
    @Test
    public void avatarChange() throws Exception {
        MainActivity main = meTab();
        click(meFragment(main).avatarView);
        answer(main, pickedPicture());
        MeFragment me = meFragment(main);
        waitFor(() -> user.headImg != null && user.headImg.equals(app.config.UserManager.getInstance().getUserInfo().getThumHeadImg())
                && !me.loadingDialog.isShowing());
        assertTrue(user.headImg.startsWith(server.url() + "files/"));
        assertTrue(server.files.stored.containsKey(user.headImg.substring(user.headImg.lastIndexOf('/') + 1)));
    }

    /** Upload photo → photos → gallery → preview → album/batchAdd; the album shows it. */
    @Test
    public void addAlbumMedia() throws Exception {
        MainActivity main = meTab();
        click(main, R.id.edit_avatar);
        clickId(main, R.id.firstOption);
        answer(main, pickedPicture());
        confirmPreview(main);
        waitFor(() -> meFragment(main).albumAdapter.data.size() == 1);
        assertEquals(user.id, server.park.albums.get(server.park.albums.size() - 1).owner);
        assertEquals(View.VISIBLE, meFragment(main).albumRecyclerView.getVisibility());
    }

    /** My ratings open in a grid; none gives the app's notice. */
    @Test
    public void ratings() throws Exception {
        MainActivity main = meTab();
        click(main, R.id.appraise);
        waitForToast(main.getString(R.string.my_album_none));
        Accounts.User rater = server.accounts.addUser(newTel(), "pw123456", "阿明", 1);
        server.park.appraisals.computeIfAbsent(user.id, k -> new HashMap<>()).put(rater.id, Collections.singletonList(2));
        click(main, R.id.appraise);
        waitFor(() -> meFragment(main).getChildFragmentManager().findFragmentByTag("AppraiseDialog") != null);
        ItemGridDialog grid = (ItemGridDialog) meFragment(main).getChildFragmentManager().findFragmentByTag("AppraiseDialog");
        assertNotNull(grid);
    }

    /** Share → copy link puts the server's invite link on the clipboard. */
    @Test
    public void shareCopiesLink() throws Exception {
        MainActivity main = meTab();
        click(main, R.id.upload);
        clickId(main, R.id.share_copy_link);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        waitFor(() -> clipboard.getText() != null && clipboard.getText().toString().contains(user.inviteCode));
        assertEquals(1, server.me.profile(user).shares);
    }

    /** A profile opened in the app is a visit: the sheet shows the count and clearing it empties the record. */
    @Test
    public void visitorsSheet() throws Exception {
        Accounts.User visitor = server.accounts.addUser(newTel(), "pw123456", "阿明", 1);
        Activity his = AppHost.signedInMain(visitor);
        com.milavia.taohua.main.park.ui.DetailActivity.start(his, user.id);
        Activity profile = AppHost.next(his);
        waitFor(() -> AppHost.visibleTexts(profile).contains(user.nickName));
        MainActivity main = meTab();
        click(main, R.id.visitor_look);
        VisitorDialogFragment sheet = (VisitorDialogFragment) meFragment(main).getChildFragmentManager()
                .findFragmentByTag("fragment_dialog_visitor_look");
        assertTrue(sheet.visitorCountView.getText().toString().equals("共有1位访客"));
        click(sheet.cleanButton);
        clickId(main, R.id.confirmView);
        waitFor(() -> sheet.visitorCountView.getText().toString().equals("共有0位访客"));
        assertTrue(server.other.visitorsOf(user.id).isEmpty());
    }
    /** Lays the list out and taps the row (or the view with this id in it). */
    static void tapRow(androidx.recyclerview.widget.RecyclerView list, int position, int childId) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        click(childId == 0 ? row : row.findViewById(childId));
    }

    /** Runs the activity that the caller started for a result and hands its result back. */
    static Activity runForResult(Activity caller, java.util.function.Consumer<Activity> steps) {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) classOf(request.intent);
        Activity picker = Robolectric.buildActivity(type, request.intent).setup().get();
        AppHost.settle();
        steps.accept(picker);
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppHost.settle();
        return picker;
    }

    /** The next screen the activity opens (permission requests and the like skipped). */
    static Intent nextScreen(Activity activity) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Edit nickname, city and occupation, save; the dating types are kept; the Me tab reads the saved profile back. */
    @Test
    public void editInformation() throws Exception {
        user.wechatId = "wx123456";
        server.me.profile(user).expectTypes.add(1);
        server.me.profile(user).programmeTypes.addAll(java.util.Arrays.asList(2, 3));
        MainActivity main = meTab();
        click(main, R.id.me_album_edit);
        EditInformationActivity edit = (EditInformationActivity) AppHost.next(main);
        waitFor(() -> "wx123456".contentEquals(((TextView) edit.findViewById(R.id.et_wechat)).getText()));
        AppHost.type(edit, R.id.et_input_nickname, "桃子");
        click(edit, R.id.tv_location_addr);
        runForResult(edit, a -> {
            CitySelectActivity city = (CitySelectActivity) a;
            for (int i = 0; i < city.provinceAdapter.getItemCount(); i++) {
                if ("广东省".equals(city.provinceAdapter.getItem(i).province_name)) {
                    tapRow(city.provinceList, i, 0);
                }
            }
            for (int i = 0; i < city.cityAdapter.getItemCount(); i++) {
                if ("深圳市".equals(city.cityAdapter.getItem(i).city_name)) {
                    tapRow(city.cityList, i, 0);
                }
            }
            click(city, R.id.confirm_view);
        });
        click(edit, R.id.tv_select_profession);
        runForResult(edit, a -> {
            OccupationSelectActivity job = (OccupationSelectActivity) a;
            tapRow(job.primaryList, 0, 0);
            tapRow(job.secondaryList, 1, 0);
            click(job, R.id.confirm_button);
        });
        click(edit, R.id.tv_submit);
        waitFor(edit::isFinishing);
        assertEquals("桃子", user.nickName);
        assertEquals(java.util.Collections.singletonList(1010102), server.me.profile(user).cityIds);
        assertEquals(java.util.Arrays.asList(2, 3), server.me.profile(user).programmeTypes);
        int profession = server.park.profile(user.id).professionType;
        assertTrue(profession != 0);

        MainActivity again = meTab();
        assertTrue(AppHost.visibleTexts(again).contains(app.util.ClickUtils.getProfessionName(profession)));
    }

    /** Profile edit rules: no city, then a woman's WeChat id under 6 characters, are refused before saving. */
    @Test
    public void editInformationChecks() throws Exception {
        server.me.profile(user).expectTypes.add(1);
        MainActivity main = meTab();
        click(main, R.id.me_album_edit);
        EditInformationActivity edit = (EditInformationActivity) AppHost.next(main);
        waitFor(() -> filled(edit));
        click(edit, R.id.tv_submit);
        assertEquals(edit.getString(R.string.select_location_area), AppHost.toast());
        server.me.profile(user).cityIds.add(1010102);
        EditInformationActivity edit2 = Robolectric.buildActivity(EditInformationActivity.class).setup().get();
        waitFor(() -> filled(edit2));
        AppHost.type(edit2, R.id.et_wechat, "abc12");
        click(edit2, R.id.tv_submit);
        assertEquals(edit2.getString(R.string.correct_wechat_number), AppHost.toast());
        assertEquals("小桃", user.nickName);
    }

    /** Whether the form shows the profile that its user/check brought back. */
    private boolean filled(EditInformationActivity edit) {
        return user.nickName.contentEquals(((TextView) edit.findViewById(R.id.et_input_nickname)).getText());
    }

    /** The liked users are listed; the heart unlikes one and the list empties. */
    @Test
    public void likesAndUnlike() throws Exception {
        Accounts.User liked = server.accounts.addUser(newTel(), "pw123456", "阿明", 1);
        Park.set(server.park.follows, user.id).add(liked.id);
        MainActivity main = meTab();
        click(main, R.id.liked);
        ILikeActivity likes = (ILikeActivity) AppHost.next(main);
        waitFor(() -> likes.adapter.data.size() == 1);
        tapRow(likes.recyclerView, 0, R.id.iv_favorite);
        waitFor(() -> likes.adapter.data.isEmpty());
        assertTrue(server.park.follows.get(user.id).isEmpty());
        assertEquals(View.VISIBLE, likes.emptyView.getVisibility());
    }

    private MyAlbumActivity myAlbum(MainActivity main) {
        click(main, R.id.my_album);
        MyAlbumActivity album = (MyAlbumActivity) AppHost.next(main);
        AppHost.settle();
        return album;
    }

    /** Album privacy from the menu: "on request" is saved as status 3. */
    @Test
    public void albumPrivacy() throws Exception {
        album(user, server.url() + "files/a.jpg", false);
        MyAlbumActivity album = myAlbum(meTab());
        waitFor(() -> album.albumAdapter.data.size() == 1);
        click(album, R.id.iv_more_menu);
        clickId(album, R.id.first_option);
        clickId(album, R.id.gender);
        clickId(album, R.id.confirmView);
        waitForToast(album.getString(R.string.modify_success));
        assertEquals(3, server.me.profile(user).albumStatus);
        assertEquals(3, app.config.UserManager.getInstance().getUserInfo().getAlbumStatus());
    }

    /** The viewer opens an item; the burn box sets fire, delete removes it and closes the viewer. */
    @Test
    public void albumViewerBurnAndDelete() throws Exception {
        app.config.AppConfig.getInstance().setCacheEnabled(true);
        Park.Album item = album(user, server.url() + "files/a.jpg", false);
        MyAlbumActivity album = myAlbum(meTab());
        waitFor(() -> album.albumAdapter.data.size() == 1);
        tapRow(album.albumRecyclerView, 0, 0);
        MyAlbumViewerActivity viewer = (MyAlbumViewerActivity) AppHost.next(album);
        AppHost.settle();
        app.identity.photo.MyAlbumFragment page = (app.identity.photo.MyAlbumFragment) viewer.fragments.get(0);
        assertEquals(View.VISIBLE, page.fireLayout.getVisibility());
        click(page.fireCheckBox);
        waitForToast(viewer.getString(R.string.operating_success));
        assertTrue(item.fire);
        click(viewer, R.id.delete_album_button);
        clickId(viewer, R.id.confirmView);
        waitFor(viewer::isFinishing);
        assertTrue(!server.park.albums.contains(item));
    }

    /** Album rule: the menu offers red-envelope items only to verified goddesses. */
    @Test
    public void redEnvelopeOnlyForGoddess() throws Exception {
        album(user, server.url() + "files/a.jpg", false);
        MyAlbumActivity album = myAlbum(meTab());
        click(album, R.id.iv_more_menu);
        assertTrue(album.popupMenu.getContentView().findViewById(R.id.second_option).getVisibility() != View.VISIBLE);
    }

    /** A red-envelope photo and video are picked among the own items and saved. */
    @Test
    public void redEnvelopePhotoAndVideo() throws Exception {
        meTab();
        Park.Album photo = album(user, server.url() + "files/a.jpg", false);
        Park.Album video = album(user, server.url() + "files/v.mp4", true);
        SetRedEnvelopePhotoActivity photos = Robolectric.buildActivity(SetRedEnvelopePhotoActivity.class).setup().get();
        waitFor(() -> photos.photoAdapter.getItemCount() >= 1);
        tapRow(photos.photoList, 0, 0);
        click(photos, R.id.submit_tv);
        waitFor(photos::isFinishing);
        assertTrue(photo.red);
        assertTrue(!video.red);

        SetRedEnvelopeVideoActivity videos = Robolectric.buildActivity(SetRedEnvelopeVideoActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView videoList = videos.findViewById(R.id.video_list_view);
        waitFor(() -> videoList.getAdapter().getItemCount() >= 1);
        tapRow(videoList, 0, 0);
        click(videos, R.id.video_submit_button);
        waitFor(videos::isFinishing);
        assertTrue(video.red);
        assertTrue(photo.red);
    }

    /** The post media viewer pages through the items it is given. */
    @Test
    public void broadcastAlbumViewer() throws Exception {
        MainActivity main = meTab();
        ArrayList<com.milavia.taohua.bean.OwnImageVosInfo> items = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            com.milavia.taohua.bean.OwnImageVosInfo info = new com.milavia.taohua.bean.OwnImageVosInfo();
            info.oriImageUrl = server.url() + "files/p" + i + ".jpg";
            items.add(info);
        }
        MyBroadcastAlbumViewerActivity.start(main, items, 1);
        MyBroadcastAlbumViewerActivity viewer = (MyBroadcastAlbumViewerActivity) AppHost.next(main);
        assertEquals(2, viewer.pagerAdapter.getCount());
        assertEquals(1, viewer.viewPager.getCurrentItem());
    }

    private SettingActivity settings(MainActivity main) {
        click(main, R.id.me_setting);
        SettingActivity setting = (SettingActivity) AppHost.next(main);
        AppHost.settle();
        return setting;
    }

    /** A privacy switch is saved and kept for the user. */
    @Test
    public void privacySwitch() throws Exception {
        SettingActivity setting = settings(meTab());
        click(setting, R.id.privacy_setting_item);
        PrivacySettingActivity privacy = (PrivacySettingActivity) AppHost.next(setting);
        click(privacy, R.id.showInParkSwitch);
        waitForToast(privacy.getString(R.string.modify_success));
        assertTrue(!server.me.profile(user).showInPark);
        assertTrue(server.me.profile(user).showDistance);
    }

    /**
     * The gesture lock is drawn twice and kept; short or different patterns are refused. The
     * app opened again asks for it and lets only the saved pattern through.
     */
    @Test
    public void gestureLock() throws Exception {
        SettingActivity setting = settings(meTab());
        app.config.AppConfig.getInstance().setCacheEnabled(true);
        setting.refreshInfo();
        click(setting, R.id.pattern_setting_item);
        UnlockPatternSettingActivity lock = (UnlockPatternSettingActivity) AppHost.next(setting);
        lock.onPatternComplete("12", false);
        assertEquals(lock.getString(2131886367), ((TextView) lock.findViewById(R.id.status_text)).getText().toString());
        lock.onPatternComplete("1235", true);
        lock.onPatternComplete("1236", true);
        assertEquals(lock.getString(2131886365), AppHost.toast());
        lock.onPatternComplete("1235", true);
        lock.onPatternComplete("1235", true);
        assertTrue(lock.isFinishing());
        assertEquals(user.id + "1235", app.util.SharedPrefUtil.getString(lock, "PATTERN_PASSWORD_KEY", ""));

        UnlockPatternSettingActivity asked = (UnlockPatternSettingActivity) AppHost.next(AppHost.signedInMain(user));
        asked.onPatternComplete("1236", true);
        assertEquals(asked.getString(2131887285), AppHost.toast());
        assertTrue(!asked.isFinishing());
        asked.onPatternComplete("1235", true);
        assertTrue(asked.isFinishing());
    }

    /** The blacklist lists blocked users; unblocking one removes it. */
    @Test
    public void blacklistUnblock() throws Exception {
        Accounts.User blocked = server.accounts.addUser(newTel(), "pw123456", "阿明", 1);
        Park.set(server.park.blacklists, user.id).add(blocked.id);
        SettingActivity setting = settings(meTab());
        click(setting, R.id.black_list_item);
        BlackListActivity list = (BlackListActivity) AppHost.next(setting);
        waitFor(() -> list.adapter.data.size() == 1);
        tapRow(list.recyclerView, 0, R.id.tv_action);
        waitFor(() -> list.adapter.data.isEmpty());
        assertTrue(server.park.blacklists.get(user.id).isEmpty());
    }

    /** Change password: a wrong old one and a short new one are refused, then it is saved. */
    @Test
    public void changePassword() throws Exception {
        SettingActivity setting = settings(meTab());
        click(setting, R.id.modify_password_item);
        ModifyPasswordActivity pw = (ModifyPasswordActivity) AppHost.next(setting);
        AppHost.type(pw, R.id.et_old_password, "wrong1");
        AppHost.type(pw, R.id.et_new_password, "newpw1");
        click(pw, R.id.tv_confirm);
        waitForToast("原密码错误");
        AppHost.type(pw, R.id.et_old_password, "pw123456");
        AppHost.type(pw, R.id.et_new_password, "abc");
        click(pw, R.id.tv_confirm);
        assertEquals(pw.getString(R.string.input_password_hint), AppHost.toast());
        AppHost.type(pw, R.id.et_new_password, "newpw1");
        click(pw, R.id.tv_confirm);
        waitFor(pw::isFinishing);
        assertEquals("newpw1", user.password);
    }

    /** Change the bound phone with its SMS code and the password. */
    @Test
    public void changePhone() throws Exception {
        meTab();
        String tel = newTel();
        ModifyBindPhoneActivity phone = Robolectric.buildActivity(ModifyBindPhoneActivity.class).setup().get();
        AppHost.type(phone, R.id.et_phone_number, tel);
        click(phone, R.id.btn_captcha);
        waitFor(() -> phone.smsToken != null);
        AppHost.type(phone, R.id.et_captcha, server.accounts.lastSmsCode(tel));
        AppHost.type(phone, R.id.et_password, "wrong12");
        click(phone, R.id.btn_confirm);
        waitForToast("密码错误");
        AppHost.type(phone, R.id.et_password, "pw123456");
        click(phone, R.id.btn_confirm);
        waitFor(phone::isFinishing);
        assertEquals(tel, user.tel);
        assertEquals(tel, app.config.UserManager.getInstance().getUserInfo().getTel());
    }

    /** Clear cache, restore burnt items, and the agreement page. */
    @Test
    public void settingsCacheBurntAndAgreement() throws Exception {
        Park.set(server.park.fired, user.id).add(7L);
        SettingActivity setting = settings(meTab());
        TextView firedText = setting.findViewById(R.id.fired_album_count_text);
        assertEquals(View.VISIBLE, firedText.getVisibility());
        new File(setting.getCacheDir(), "junk.bin").createNewFile();
        click(setting, R.id.clear_cache_item);
        assertEquals("0KB", ((TextView) setting.findViewById(R.id.cache_size_text)).getText().toString());
        assertTrue(!new File(setting.getCacheDir(), "junk.bin").exists());
        click(setting, R.id.resume_album_item);
        clickId(setting, R.id.resume_album_confirm);
        waitFor(() -> firedText.getVisibility() == View.GONE);
        assertTrue(server.park.fired.get(user.id).isEmpty());
        click(setting, R.id.agreement_item);
        Activity web = AppHost.next(setting);
        assertEquals(WebActivity.class, web.getClass());
    }

    /** Logout ends the session at the server and opens login. */
    @Test
    public void logout() throws Exception {
        SettingActivity setting = settings(meTab());
        String token = app.config.UserManager.getInstance().getLoginToken();
        click(setting, R.id.logout_item);
        assertEquals(com.milavia.taohua.login.ui.LoginActivity.class.getName(), nextScreen(setting).getComponent().getClassName());
        assertEquals("", app.util.SystemPrefs.getToken(setting));
        BackendServer.Request check = new BackendServer.Request();
        check.token = token;
        try {
            server.accounts.signedIn(check);
            throw new AssertionError("the session is still open");
        } catch (BackendServer.ApiError e) {
            assertEquals(4000302, e.code);
        }
    }

    /** Account deletion: the prompt, the SMS code, and the account is gone. */
    @Test
    public void accountDeletion() throws Exception {
        SettingActivity setting = settings(meTab());
        click(setting, R.id.auth_cancel_item);
        clickId(setting, R.id.submitView);
        AuthCancelActivity cancel = (AuthCancelActivity) AppHost.next(setting);
        click(cancel, R.id.auth_cancel_sure);
        assertEquals("请输入验证码", AppHost.toast());
        click(cancel, R.id.auth_cancel_get_code);
        waitForToast("验证码已发送");
        AppHost.type(cancel, R.id.auth_cancel_code_edit, server.accounts.lastSmsCode(user.tel));
        click(cancel, R.id.auth_cancel_sure);
        waitFor(cancel::isFinishing);
        assertEquals(null, server.accounts.byTel(user.tel));
    }

    /** Customer service opens a chat with the account the server names. */
    @Test
    public void customerServiceChat() throws Exception {
        MainActivity main = meTab();
        click(main, R.id.wechat_customer_service);
        CustomerActivity help = (CustomerActivity) AppHost.next(main);
        click(help, R.id.customer_service_button);
        Intent chat = nextScreen(help);
        assertEquals(com.milavia.taohua.main.msg.ui.MessageUserActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getExtras().toString().contains(server.chat.customerService().nimAccid));
    }

    /** Feedback: empty text is refused, a message is sent and kept. */
    @Test
    public void feedback() throws Exception {
        MainActivity main = meTab();
        click(main, R.id.feedback_tv);
        FeedbackActivity feedback = (FeedbackActivity) AppHost.next(main);
        click(feedback, R.id.feedback_submit_button);
        assertEquals(feedback.getString(R.string.feedback_content_empty), AppHost.toast());
        AppHost.type(feedback, R.id.feedback_content_input, "希望增加夜间模式");
        click(feedback, R.id.feedback_submit_button);
        waitFor(feedback::isFinishing);
        assertEquals(java.util.Collections.singletonList("希望增加夜间模式"), server.me.profile(user).feedback);
    }

    /** The web pages load what they are given: invite (with the user id), web, rich text, mall. */
    @Test
    public void webPages() throws Exception {
        MainActivity main = meTab();
        click(main, R.id.invite_friend);
        Activity invite = AppHost.next(main);
        assertEquals(InViteGiveActivity.class, invite.getClass());
        assertTrue(loaded(invite).endsWith("userId=" + user.id));

        WebviewActivity.start(main, server.url() + "files/banner.html", "活动", null);
        assertEquals(server.url() + "files/banner.html", loaded(AppHost.next(main)));
        app.station.dynamic.model.BannerContent content = new app.station.dynamic.model.BannerContent();
        content.content = "<p>公告</p>";
        RichWebActivity.start(main, content);
        assertNotNull(AppHost.next(main).findViewById(R.id.web_view));
        com.milavia.taohua.main.mall.ui.MallWebActivity.openUrl(main, server.url() + "files/mall.html");
        assertTrue(loaded(AppHost.next(main)).contains("mall.html"));
    }

    private static String loaded(Activity activity) {
        android.webkit.WebView web = findWeb(activity.getWindow().getDecorView());
        return shadowOf(web).getLastLoadedUrl();
    }

    private static android.webkit.WebView findWeb(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = findWeb(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** With exactly one full page of blocked users, the empty next page keeps the list. */
    @Test
    public void blacklistFullPageThenEmptyPage() throws Exception {
        for (int i = 0; i < 20; i++) {
            Park.set(server.park.blacklists, user.id).add(server.accounts.addUser(newTel(), "pw123456", "阿明" + i, 1).id);
        }
        SettingActivity setting = settings(meTab());
        click(setting, R.id.black_list_item);
        BlackListActivity list = (BlackListActivity) AppHost.next(setting);
        waitFor(() -> list.adapter.data.size() == 20);
        for (int i = 0; i < 50 && list.recyclerView.canScrollVertically(1); i++) {
            list.recyclerView.scrollBy(0, 300);
            AppHost.settle();
        }
        assertEquals(2, list.pageIndex);
        AppHost.awaitReplies();
        assertEquals(20, list.adapter.data.size());
        assertEquals(View.GONE, list.emptyLayout.getVisibility());
    }
}
