package com.milavia.taohua;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavia.taohua.login.mode.PerfectInfoBean;
import com.milavia.taohua.login.ui.JushPerfectActivity;
import com.milavia.taohua.login.ui.PerfectInfoActivity;
import com.milavia.taohua.main.me.ui.CitySelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;

import app.login.fragment.GenderFragment;
import app.login.fragment.PerfectInfoFragment;
import app.config.UserManager;
import app.net.bean.DeviceInfo;
import app.net.bean.LocationInfo;
import app.net.bean.RegionInfo;
import backend.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileCompletionTest {

    /**
     * Profile completion, older flow: pick a gender, confirm it, and the profile form replaces the gender page;
     * sent, the session goes on and the Me tab reads the form's details back from user/check.
     */
    @Test
    public void genderPageLeadsToTheForm() throws Exception {
        Accounts.User user = AppHost.server().accounts.addUser(
                "13" + String.valueOf(Math.abs(java.util.UUID.randomUUID().getMostSignificantBits())).substring(0, 9), null, null, 0);
        user.status = Accounts.STATUS_PROFILE;
        UserManager.getInstance().saveLoginToken((String) AppHost.server().accounts.login(user).get("aqsToken"));
        PerfectInfoActivity activity = Robolectric.buildActivity(PerfectInfoActivity.class).setup().get();
        AppHost.settle();
        GenderFragment gender = (GenderFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_perfect_sex");
        gender.maleView.performClick();
        activity.findViewById(R.id.select_sex_bt).performClick();
        AppHost.settle();
        click(activity, "确定");
        AppHost.settle();

        PerfectInfoFragment form = (PerfectInfoFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_perfect");
        assertNotNull(form);
        assertEquals(1, form.gender);
        assertTrue(form.nickNameEdit.isShown());
        assertTrue(form.submitButton.isShown());
        // gender 1 has no WeChat field
        assertEquals(View.GONE, form.genderSpecificGroup.getVisibility());

        form.headImgUrl = AppHost.server().url() + "files/head.jpg";
        form.nickNameEdit.setText("阿木");
        form.cityIds.add(1010102);
        form.birthday = "1990-01-02 00:00:00";
        form.occupationType = 3;
        form.datingTypes.add(1);
        form.expectTypes.add(2);
        form.height = 178;
        AppHost.click(form.submitButton);
        AppHost.waitFor(() -> AppHost.screenAsked(activity));
        Activity main = AppHost.next(activity);
        AppHost.click(main, R.id.tab_me);
        AppHost.awaitReplies();
        assertFalse(AppHost.visibleTexts(main).contains("登录信息过期,请重新登录"));
        assertEquals(178, UserManager.getInstance().getUserInfo().getHeight());
        assertEquals(Collections.singletonList(1010102), UserManager.getInstance().getUserInfo().getCityIds());
    }

    /** In single-select mode, tapping a city returns it at once. */
    @Test
    public void cityPickerReturnsThePickedCity() throws Exception {
        AppHost.server();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CitySelectActivity.class);
        intent.putExtra("SINGLE_SELECT_KEY", true);
        CitySelectActivity activity = Robolectric.buildActivity(CitySelectActivity.class, intent).setup().get();
        AppHost.settle();

        tapRow(activity.provinceList, indexOfProvince(activity, "广东省"));
        int shenzhen = -1;
        for (int i = 0; i < activity.cityAdapter.getItemCount(); i++) {
            if ("深圳市".equals(activity.cityAdapter.getItem(i).city_name)) {
                shenzhen = i;
            }
        }
        tapRow(activity.cityList, shenzhen);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        @SuppressWarnings("unchecked")
        HashMap<String, RegionInfo> cities = (HashMap<String, RegionInfo>) shadowOf(activity).getResultIntent()
                .getSerializableExtra("SELECT_CITY_KEY");
        assertEquals(1, cities.size());
        assertEquals("深圳市", cities.get("1010102").city_name);
    }

    /** Ticking the boy box hides the WeChat field and sets gender 1, the girl box the reverse. */
    @Test
    public void boyBoxHidesWechat() throws Exception {
        AppHost.server();
        JushPerfectActivity activity = Robolectric.buildActivity(JushPerfectActivity.class).setup().get();
        AppHost.settle();
        activity.femaleCheckBox.performClick();
        assertEquals(View.VISIBLE, activity.wechatLayout.getVisibility());
        assertEquals(2, activity.gender);
        activity.maleCheckBox.performClick();
        assertEquals(View.GONE, activity.wechatLayout.getVisibility());
        assertEquals(1, activity.gender);
    }

    private static int indexOfProvince(CitySelectActivity activity, String name) {
        for (int i = 0; i < activity.provinceAdapter.getItemCount(); i++) {
            if (name.equals(activity.provinceAdapter.getItem(i).province_name)) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppHost.settle();
    }

    /** Clicks the visible view showing this text, in the activity's window or a dialog over it. */
    private static void click(Activity activity, String text) {
        for (View root : AppHost.windows(activity)) {
            View view = find(root, text);
            if (view != null) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** In multi-select mode, cities checked in two provinces are all returned. */
    @Test
    public void cityPickerKeepsCitiesOfEveryProvince() throws Exception {
        AppHost.server();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CitySelectActivity.class);
        CitySelectActivity activity = Robolectric.buildActivity(CitySelectActivity.class, intent).setup().get();
        AppHost.settle();

        tapRow(activity.provinceList, indexOfProvince(activity, "广东省"));
        tapRow(activity.cityList, 0);
        tapRow(activity.cityList, 1);
        tapRow(activity.provinceList, indexOfProvince(activity, "北京市"));
        tapRow(activity.cityList, 0);
        AppHost.click(activity, R.id.confirm_view);

        @SuppressWarnings("unchecked")
        HashMap<String, RegionInfo> cities = (HashMap<String, RegionInfo>) shadowOf(activity).getResultIntent()
                .getSerializableExtra("SELECT_CITY_KEY");
        assertEquals(3, cities.size());
    }

    /** The form's bean goes to the face screens inside an intent, so all it submits must cross a parcel. */
    @Test
    public void profileBeanCrossesParcel() {
        PerfectInfoBean bean = new PerfectInfoBean();
        bean.nickName = "小雪";
        bean.cityIds.add(1010102);
        bean.expectTypes.add(2);
        bean.programmeTypes.add(3);
        bean.locationInfo = new LocationInfo();
        bean.locationInfo.address = "北京市朝阳区";
        bean.phoneInfo = new DeviceInfo();
        bean.phoneInfo.androidId = "android-1";
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(bean, PerfectInfoBean.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }
}
