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
import com.milavia.taohua.main.me.ui.AlbumPreviewActivity;
import com.milavia.taohua.main.ui.MainActivity;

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
import java.util.List;
import java.util.UUID;

import app.identity.photo.MeFragment;
import app.identity.photo.VisitorDialogFragment;
import app.ui.dialog.ItemGridDialog;
import backend.Accounts;
import backend.BackendServer;
import backend.Me;

import static com.milavia.taohua.AppHost.click;
import static com.milavia.taohua.AppHost.waitFor;
import static com.milavia.taohua.AppHost.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab's jobs E1 to E6, from the main screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    private BackendServer server;
    private Accounts.User user;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        user = server.accounts.addUser(newTel(), "pw123456", "小桃", 2);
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

    private Me.Album album(Accounts.User owner, String url, boolean video) {
        Me.Album a = new Me.Album();
        a.id = System.nanoTime();
        a.ownerId = owner.id;
        a.imageUrl = url;
        a.videoUrl = video ? url : null;
        server.me.albums.add(a);
        return a;
    }

    /** E1: the Me tab shows the profile and the own album from user/check. */
    @Test
    public void meTabShowsProfileAndAlbum() throws Exception {
        album(user, server.url() + "files/a.jpg", false);
        MainActivity main = meTab();
        MeFragment me = meFragment(main);
        assertEquals(View.VISIBLE, me.albumRecyclerView.getVisibility());
        assertEquals(1, me.albumAdapter.data.size());
        assertTrue(AppHost.visibleTexts(main).contains("认证真人和女神享，专有特权"));
    }

    /** E1: tapping the avatar picks a picture, uploads it and saves it with updateHeadImg. */
    @Test
    public void avatarChange() throws Exception {
        MainActivity main = meTab();
        click(meFragment(main).avatarView);
        answer(main, pickedPicture());
        waitFor(() -> user.headImg != null);
        assertTrue(user.headImg.startsWith(server.url() + "files/"));
        assertTrue(server.files.stored.containsKey(user.headImg.substring(user.headImg.lastIndexOf('/') + 1)));
    }

    /** E1: upload photo → photos → gallery → preview → album/batchAdd; the album shows it. */
    @Test
    public void addAlbumMedia() throws Exception {
        MainActivity main = meTab();
        click(main, R.id.edit_avatar);
        clickId(main, R.id.firstOption);
        answer(main, pickedPicture());
        confirmPreview(main);
        waitFor(() -> !server.me.albums.isEmpty() && meFragment(main).albumAdapter.data.size() == 1);
        assertEquals(View.VISIBLE, meFragment(main).albumRecyclerView.getVisibility());
    }

    /** E1: my ratings open in a grid; none gives the app's notice. */
    @Test
    public void ratings() throws Exception {
        MainActivity main = meTab();
        click(main, R.id.appraise);
        waitForToast(main.getString(R.string.my_album_none));
        server.me.profile(user).appraisals.put(2, 3);
        click(main, R.id.appraise);
        waitFor(() -> meFragment(main).getChildFragmentManager().findFragmentByTag("AppraiseDialog") != null);
        ItemGridDialog grid = (ItemGridDialog) meFragment(main).getChildFragmentManager().findFragmentByTag("AppraiseDialog");
        assertNotNull(grid);
    }

    /** E1: share → copy link puts the server's invite link on the clipboard. */
    @Test
    public void shareCopiesLink() throws Exception {
        MainActivity main = meTab();
        click(main, R.id.upload);
        clickId(main, R.id.share_copy_link);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        waitFor(() -> clipboard.getText() != null && clipboard.getText().toString().contains(user.inviteCode));
        assertEquals(1, server.me.profile(user).shares);
    }

    /** E1: the visitors sheet shows the count and clearing it empties the record. */
    @Test
    public void visitorsSheet() throws Exception {
        Accounts.User visitor = server.accounts.addUser(newTel(), "pw123456", "阿明", 1);
        server.me.profile(user).visitors.add(visitor.id);
        MainActivity main = meTab();
        click(main, R.id.visitor_look);
        VisitorDialogFragment sheet = (VisitorDialogFragment) meFragment(main).getChildFragmentManager()
                .findFragmentByTag("fragment_dialog_visitor_look");
        assertTrue(sheet.visitorCountView.getText().toString().equals("共有1位访客"));
        click(sheet.cleanButton);
        clickId(main, R.id.confirmView);
        waitFor(() -> sheet.visitorCountView.getText().toString().equals("共有0位访客"));
        assertTrue(server.me.profile(user).visitors.isEmpty());
    }
}
