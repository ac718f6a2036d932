package com.milavia.taohua;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.taohua.main.me.ui.GoddessCertificationActivity;
import com.milavia.taohua.main.me.ui.GoddessCertificationCompleteActivity;
import com.milavia.taohua.main.me.ui.GoddessCertificationResultActivity;
import com.milavia.taohua.main.me.ui.IdentityChageSuccessActivity;
import com.milavia.taohua.main.me.ui.IdentityChangeFaceActivity;
import com.milavia.taohua.main.me.ui.IdentityFaceRecognitionActivity;
import com.milavia.taohua.main.me.ui.IdentityRealActivity;
import com.milavia.taohua.main.me.ui.IdentityRealSuccessActivity;
import com.milavia.taohua.main.me.ui.RealIdentityActivity;
import com.milavia.taohua.main.me.ui.RealIdentityNewActivity;
import com.milavia.taohua.main.me.ui.RealNameAuthActivity;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.config.UserManager;
import app.identity.photo.CertificationCenterFragment;
import app.identity.photo.FaceAuthFragment;
import app.identity.photo.FaceRecognitionFragment;
import app.identity.photo.IdentityGuideFragment;
import app.identity.photo.RealIdentityFragment;
import app.identity.photo.RealIdentityNextFragment;
import app.identity.photo.RealIdentityUploadImageFragment;
import backend.Accounts;
import backend.BackendServer;
import backend.Identity;

import static com.milavia.taohua.AppHost.click;
import static com.milavia.taohua.AppHost.toast;
import static com.milavia.taohua.AppHost.visibleTexts;
import static com.milavia.taohua.AppHost.waitFor;
import static com.milavia.taohua.AppHost.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The identity screens, from the start, against the backend stand-in. The verification stand-in
 * answers as on a phone without a camera, so every face check ends on its screen's failure view.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        AppHost.awaitReplies();
    }

    private Accounts.User user(String name, int gender, int faceAuth) {
        String tel = "13" + String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits())).substring(0, 9);
        Accounts.User user = server.accounts.addUser(tel, "pw123456", name, gender);
        server.identity.state(user).faceAuth = faceAuth;
        return user;
    }

    /** From the start, signed in, to the Me tab, whose identity button opens the hub. */
    private RealIdentityNewActivity hub(Accounts.User user) throws Exception {
        MainActivity main = (MainActivity) AppHost.signedInMain(user);
        click(main, R.id.tab_me);
        waitFor(() -> main.findViewById(R.id.action) != null);
        click(main, user.gender == 1 ? R.id.gold_certify : R.id.action);
        RealIdentityNewActivity hub = (RealIdentityNewActivity) next(main);
        waitFor(() -> hub.user != null);
        return hub;
    }

    /** Signs the user in as the start does, then opens a screen by its intent (null: a plain one). */
    private <T extends Activity> T open(Accounts.User user, Class<T> type, Intent intent) throws Exception {
        AppHost.signedInMain(user);
        return Robolectric.buildActivity(type, intent != null ? intent
                : new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** The next screen the app asked for, or null (system requests, such as the park's location permission, are passed over). */
    private static Intent opened(Activity from) {
        Intent intent;
        while ((intent = shadowOf(from).peekNextStartedActivity()) != null && intent.getComponent() == null) {
            shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    private static Activity next(Activity from) {
        waitFor(() -> opened(from) != null);
        return AppHost.next(from);
    }

    /**
     * Taps the view that opens the picker (after the picker's own double-tap pause), then hands
     * the picker's result, real local files, back to the screen that asked for it.
     */
    private static void pick(Activity activity, View opener, String mime, String... names) throws Exception {
        Thread.sleep(850);
        click(opener);
        ShadowActivity.IntentForResult request;
        do {
            request = shadowOf(activity).getNextStartedActivityForResult();
        } while (!isPicker(request.intent));
        while (!isPicker(shadowOf(activity).getNextStartedActivity())) {
            // what opened before the picker
        }
        List<LocalMedia> list = new ArrayList<>();
        for (String name : names) {
            File file = new File(activity.getCacheDir(), name);
            java.nio.file.Files.write(file.toPath(), (name + UUID.randomUUID()).getBytes());
            LocalMedia media = new LocalMedia();
            media.setPath(file.getAbsolutePath());
            media.setFileName(name);
            media.setMimeType(mime);
            list.add(media);
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(list));
    }

    private static boolean isPicker(Intent intent) {
        return intent.getComponent() != null
                && intent.getComponent().getClassName().equals(PictureSelectorActivity.class.getName());
    }

    /** A view of the cell at this position of a strip, laid out first. */
    private static View cell(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Whether the screen's upload of the picked photo has come back (the field is the fragment's own). */
    private static boolean uploaded(Object fragment) {
        try {
            java.lang.reflect.Field field = fragment.getClass().getDeclaredField("identityInfo");
            field.setAccessible(true);
            return field.get(fragment) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /** Hub: a verified woman whose goddess application is in review sees both; the goddess button only says so. */
    @Test
    public void hubShowsFaceAndGoddessStatus() throws Exception {
        Accounts.User user = user("小雪", 2, 1);
        server.identity.state(user).goddessStatus = Identity.GODDESS_REVIEW;
        RealIdentityNewActivity hub = hub(user);
        waitFor(() -> "审核中".equals(text(hub, R.id.audit_status_tv)));
        assertEquals("已认证", text(hub, R.id.info_tv));
        assertEquals("更新面容", text(hub, R.id.certify_btn));
        click(hub, R.id.goddess_certification_tv);
        assertEquals("认证正在审核中,通过后会消息通知你哦!", toast());
        assertEquals(null, opened(hub));
    }

    /** Hub: a man has no goddess part; an unverified woman is told to verify before she may apply. */
    @Test
    public void hubGoddessPartByGenderAndCheck() throws Exception {
        RealIdentityNewActivity man = hub(user("阿木", 1, 0));
        assertEquals(View.GONE, man.findViewById(R.id.info_rl).getVisibility());
        assertEquals(View.VISIBLE, man.findViewById(R.id.goddess_ll).getVisibility());
        assertEquals("立即认证", text(man, R.id.certify_btn));

        RealIdentityNewActivity woman = hub(user("小雪", 2, 0));
        assertEquals(View.VISIBLE, woman.findViewById(R.id.info_rl).getVisibility());
        click(woman, R.id.goddess_certification_tv);
        assertTrue(visibleTexts(woman).contains("完成真人认证后才能申请女神认证"));
        assertEquals(null, opened(woman));
    }

    /** Hub: a session the server no longer knows ends in the sign-in-again dialog. */
    @Test
    public void hubWithExpiredSessionAsksToSignInAgain() throws Exception {
        Accounts.User user = user("小雪", 2, 0);
        AppHost.signedInMain(user);
        UserManager.getInstance().saveLoginToken("expired");
        RealIdentityNewActivity hub = Robolectric.buildActivity(RealIdentityNewActivity.class).setup().get();
        waitFor(() -> visibleTexts(hub).contains("退出登录"));
        assertEquals(null, hub.user);
    }

    /**
     * First check: the photo is uploaded, fa/pre opens a verification, and with no camera the face
     * page shows its failure view; the account stays unverified. Without a photo nothing is sent.
     */
    @Test
    public void firstCheckEndsOnFailureView() throws Exception {
        Accounts.User user = user("小雪", 2, 0);
        RealIdentityNewActivity hub = hub(user);
        click(hub, R.id.certify_btn);
        IdentityRealActivity real = (IdentityRealActivity) next(hub);
        click(real, R.id.submit_button);
        assertEquals("请先上传本人照片", toast());

        pick(real, real.photoView, "image/jpeg", "me.jpg");
        waitFor(() -> real.uploadResult != null);
        click(real, R.id.submit_button);
        IdentityFaceRecognitionActivity face = (IdentityFaceRecognitionActivity) next(real);
        assertNotNull(face.verifyInfo.verifyToken);
        click(face, R.id.verify_button);
        assertEquals("人脸识别失败", text(face, R.id.title_text));
        assertEquals("重新识别", text(face, R.id.verify_button));
        assertEquals(0, server.identity.state(user).faceAuth);
        assertEquals(0, UserManager.getInstance().getUserInfo().getFaceAuth());
    }

    /** Change face: a verified user gets a new verification (fa/pre, opType 2); with no camera it fails and she stays verified. */
    @Test
    public void changeFaceEndsOnFailureView() throws Exception {
        Accounts.User user = user("小雪", 2, 1);
        RealIdentityNewActivity hub = hub(user);
        click(hub, R.id.certify_btn);
        IdentityChangeFaceActivity change = (IdentityChangeFaceActivity) next(hub);
        click(change, R.id.verify_button);
        waitFor(() -> change.verifyInfo != null);
        assertEquals("人脸识别失败", text(change, R.id.title_text));
        assertEquals("重新识别", text(change, R.id.verify_button));
        assertEquals(1, server.identity.state(user).faceAuth);
    }

    /** The pages shown after a passed check lead back to the hub. */
    @Test
    public void successPagesLeadToHub() throws Exception {
        Accounts.User user = user("小雪", 2, 1);
        IdentityRealSuccessActivity first = open(user, IdentityRealSuccessActivity.class, null);
        click(first, R.id.identity_button);
        assertEquals(RealIdentityNewActivity.class, next(first).getClass());
        IdentityChageSuccessActivity changed = Robolectric.buildActivity(IdentityChageSuccessActivity.class).setup().get();
        click(changed, R.id.identity_button);
        assertEquals(RealIdentityNewActivity.class, next(changed).getClass());
    }

    /** Goddess: three photos and a video are uploaded and sent; the application waits for review. */
    @Test
    public void goddessApplication() throws Exception {
        Accounts.User user = user("小雪", 2, 1);
        RealIdentityNewActivity hub = hub(user);
        click(hub, R.id.goddess_certification_tv);
        GoddessCertificationActivity apply = (GoddessCertificationActivity) next(hub);
        pick(apply, cell(apply.imageRecycler, apply.imageAdapter.getAddPosition(), R.id.selected_media_image),
                "image/jpeg", "a.jpg", "b.jpg", "c.jpg");
        waitFor(() -> apply.mediaList.size() == 3);
        pick(apply, apply.coverImage, "video/mp4", "v.mp4");
        waitFor(() -> apply.videoUrls.size() == 1);
        click(apply, R.id.button_submit_goddess);
        GoddessCertificationCompleteActivity complete = (GoddessCertificationCompleteActivity) next(apply);

        Identity.State state = server.identity.state(user);
        assertEquals(Identity.GODDESS_REVIEW, state.goddessStatus);
        assertEquals(3, state.goddessImgs.size());
        assertTrue(state.goddessVideos.get(0).getAsString().endsWith(".mp4"));
        click(complete, R.id.button_next_goddess_complete);
        RealIdentityActivity wizard = (RealIdentityActivity) next(complete);
        assertEquals(CertificationCenterFragment.class, wizard.currentFragment.getClass());
    }

    /** Goddess: nothing is sent without three photos and a video; a deleted photo or video no longer counts. */
    @Test
    public void goddessNeedsThreePhotosAndAVideo() throws Exception {
        Accounts.User user = user("小雪", 2, 1);
        RealIdentityNewActivity hub = hub(user);
        click(hub, R.id.goddess_certification_tv);
        GoddessCertificationActivity apply = (GoddessCertificationActivity) next(hub);
        click(apply, R.id.button_submit_goddess);
        assertEquals("请上传3张本人照片", toast());

        pick(apply, cell(apply.imageRecycler, apply.imageAdapter.getAddPosition(), R.id.selected_media_image),
                "image/jpeg", "a.jpg", "b.jpg", "c.jpg");
        waitFor(() -> apply.mediaList.size() == 3);
        pick(apply, apply.coverImage, "video/mp4", "v.mp4");
        waitFor(() -> apply.videoUrls.size() == 1);
        click(cell(apply.imageRecycler, 0, R.id.selected_media_delete));
        assertEquals(2, apply.mediaList.size());
        click(apply, R.id.button_submit_goddess);
        assertEquals("照片需上传3张", toast());

        click(apply, R.id.iv_goddess_video_delete);
        pick(apply, cell(apply.imageRecycler, apply.imageAdapter.getAddPosition(), R.id.selected_media_image),
                "image/jpeg", "d.jpg");
        waitFor(() -> apply.mediaList.size() == 3);
        click(apply, R.id.button_submit_goddess);
        assertEquals("请上传1段本人视频", toast());
        assertEquals(Identity.GODDESS_NONE, server.identity.state(user).goddessStatus);
    }

    /**
     * The older wizard's goddess centre reads the server's status its own way: 3 opens the result
     * page with the refusal reason, whose button starts a new application; 1 opens the result page
     * that says the check is done; 2 only says it is in review.
     */
    @Test
    public void goddessResultScreens() throws Exception {
        Accounts.User user = user("小雪", 2, 1);
        Identity.State state = server.identity.state(user);
        state.goddessStatus = Identity.GODDESS_REFUSED;
        state.goddessReason = "照片不清晰";
        RealIdentityActivity refused = open(user, RealIdentityActivity.class, null);
        waitFor(() -> "审核未通过".equals(text(refused, R.id.tv_certification_center_button)));
        click(refused, R.id.tv_certification_center_button);
        GoddessCertificationResultActivity result = (GoddessCertificationResultActivity) next(refused);
        assertTrue(visibleTexts(result).contains("照片不清晰"));
        click(result, R.id.fragment_reason_confirm_button);
        assertEquals(GoddessCertificationActivity.class, next(result).getClass());
        assertTrue(result.isFinishing());

        state.goddessStatus = 1;
        RealIdentityActivity one = Robolectric.buildActivity(RealIdentityActivity.class).setup().get();
        waitFor(() -> "重新认证".equals(text(one, R.id.tv_certification_center_button)));
        click(one, R.id.tv_certification_center_button);
        GoddessCertificationResultActivity done = (GoddessCertificationResultActivity) next(one);
        assertEquals(FaceAuthFragment.class, done.currentFragment.getClass());

        state.goddessStatus = 2;
        RealIdentityActivity two = Robolectric.buildActivity(RealIdentityActivity.class).setup().get();
        waitFor(() -> two.findViewById(R.id.tv_certification_center_button).getVisibility() == View.GONE);
        assertEquals(null, opened(two));
    }

    /**
     * The older wizard, as the chat and the albums open it, for an unverified man: intro, photo
     * upload (refused without a photo), fa/pre, then the face step, which fails with no camera
     * and offers photo upload instead.
     */
    @Test
    public void wizardFirstSteps() throws Exception {
        Accounts.User user = user("阿木", 1, 0);
        RealIdentityActivity wizard = open(user, RealIdentityActivity.class, null);
        AppHost.settle();
        assertEquals(RealIdentityNextFragment.class, wizard.currentFragment.getClass());
        click(wizard, R.id.fragment_real_identity_next_button);
        RealIdentityUploadImageFragment upload = (RealIdentityUploadImageFragment) wizard.currentFragment;
        click(wizard, R.id.tv_real_identity_submit);
        assertEquals("请上传认证照片", toast());

        pick(wizard, wizard.findViewById(R.id.iv_real_identity_photo), "image/jpeg", "me.jpg");
        waitFor(() -> uploaded(upload));
        click(wizard, R.id.tv_real_identity_submit);
        waitFor(() -> wizard.currentFragment instanceof RealIdentityFragment);
        AppHost.settle();
        assertNotNull(wizard.certificationInfo.bizId);
        click(wizard, R.id.qd_btn);
        assertTrue(visibleTexts(wizard).contains("真人认证未通过"));
        click(wizard, R.id.tv_skip);
        assertEquals(RealIdentityUploadImageFragment.class, wizard.currentFragment.getClass());
        assertEquals(0, server.identity.state(user).faceAuth);
    }

    /** The older wizard for an unverified woman: the guide page, which first asks for a WeChat id. */
    @Test
    public void wizardGuideForWoman() throws Exception {
        RealIdentityActivity wizard = open(user("小雪", 2, 0), RealIdentityActivity.class, null);
        AppHost.settle();
        assertEquals(IdentityGuideFragment.class, wizard.currentFragment.getClass());
        assertNotNull(((IdentityGuideFragment) wizard.currentFragment).getChildFragmentManager()
                .findFragmentByTag("NonWechatDialog"));
        click(wizard, R.id.tv_switch);
        assertEquals(RealIdentityUploadImageFragment.class, wizard.currentFragment.getClass());
    }

    /** The wizard's face step (after a goddess application): with no camera it fails, and its photo button leads to photo upload. */
    @Test
    public void wizardFaceStepFallsBackToPhotoUpload() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealIdentityActivity.class);
        intent.putExtra("GODDESS_CERFICTION_STATUS_KEY", 4);
        RealIdentityActivity wizard = open(user("小雪", 2, 1), RealIdentityActivity.class, intent);
        AppHost.settle();
        click(wizard, R.id.btn_certification);
        assertEquals(FaceRecognitionFragment.class, wizard.currentFragment.getClass());
        click(wizard, R.id.tv_real_identity_face_submit);
        waitFor(() -> wizard.certificationInfo != null);
        assertTrue(visibleTexts(wizard).contains("人脸识别失败"));
        click(wizard, R.id.tv_face_upload_photo);
        assertEquals(RealIdentityUploadImageFragment.class, wizard.currentFragment.getClass());
    }

    /** Real-name form: name, id number and both card sides uploaded are kept by the server, then shown read-only. */
    @Test
    public void realNameAuth() throws Exception {
        Accounts.User user = user("小雪", 2, 0);
        RealNameAuthActivity form = open(user, RealNameAuthActivity.class, null);
        AppHost.type(form, R.id.et_name, "张三");
        AppHost.type(form, R.id.et_id_number, "11010519491231002X");
        pick(form, form.frontImageLayout, "image/jpeg", "front.jpg");
        waitForToast("人像面上传成功");
        pick(form, form.backImageLayout, "image/jpeg", "back.jpg");
        waitForToast("国徽面上传成功");
        click(form, R.id.tv_submit);
        assertEquals(MainActivity.class, next(form).getClass());
        Map<String, String> saved = server.identity.state(user).realName;
        assertEquals("11010519491231002X", saved.get("idCardNo"));
        assertEquals(form.backImageInfo.finalUrl, saved.get("idCardBackImg"));

        Intent readOnly = new Intent(RuntimeEnvironment.getApplication(), RealNameAuthActivity.class);
        readOnly.putExtra("read_only", true);
        RealNameAuthActivity view = Robolectric.buildActivity(RealNameAuthActivity.class, readOnly).setup().get();
        waitFor(() -> "张三".equals(view.realNameEdit.getText().toString()));
        assertEquals(View.GONE, view.submitButton.getVisibility());
    }

    /** Real-name form: each field is checked in turn before anything is sent. */
    @Test
    public void realNameFormChecks() throws Exception {
        Accounts.User user = user("小雪", 2, 0);
        RealNameAuthActivity form = open(user, RealNameAuthActivity.class, null);
        click(form, R.id.tv_submit);
        assertEquals("请输入真实姓名", toast());
        AppHost.type(form, R.id.et_name, "Zhang3");
        click(form, R.id.tv_submit);
        assertEquals("姓名格式不正确", toast());
        AppHost.type(form, R.id.et_name, "张三");
        AppHost.type(form, R.id.et_id_number, "110105194912310021");
        click(form, R.id.tv_submit);
        assertEquals("身份证号格式不正确", toast());
        AppHost.type(form, R.id.et_id_number, "11010519491231002X");
        click(form, R.id.tv_submit);
        assertEquals("请上传身份证人像面", toast());
        pick(form, form.frontImageLayout, "image/jpeg", "front.jpg");
        waitForToast("人像面上传成功");
        click(form, R.id.tv_submit);
        assertEquals("请上传身份证国徽面", toast());
        assertEquals(null, server.identity.state(user).realName);
    }
}
