/*
 * Shows a two-tab pager of user lists, filtered by gender, online state and city, and keeps those
 * filters, the tab labels and ParkPagerAdapter in step. onCreateView restores the saved filters,
 * picks a default gender filter from the user's own gender, and builds every view through
 * initViews. onResume then refreshes the unlock counter and, while no location is stored, runs
 * checkLocationPermission, which leads to requestLocationPermission or requestLocation. A
 * successful fix is written into the shared UserManager feature config, shown in the city label,
 * and reloads the pages. The gender checkbox, online toggle, city popup and tabs each push their
 * changes into the adapter and into fields that onSaveInstanceState writes out.
 */
package app.dialog;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.milavia.taohua.R;
import com.milavia.taohua.main.me.ui.EditInformationActivity;
import com.milavia.taohua.main.me.ui.InViteGiveActivity;
import com.milavia.taohua.main.me.ui.MemberCenterActivity;
import com.milavia.taohua.main.me.ui.RealIdentityNewActivity;
import com.milavia.taohua.main.park.ui.DetailActivity;
import com.milavia.taohua.main.park.ui.QueryUserActivity;
import com.milavia.taohua.main.station.ui.RichWebActivity;
import com.milavia.taohua.widget.StressTabLayout;
import com.milavia.taohua.widget.WebviewActivity;

import androidx.fragment.app.FragmentResultListener;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.ui.base.BaseFragment;
import app.gallery.album.grid.ParkPagerAdapter;
import app.bank.bean.ApiRepository;
import app.station.dynamic.model.BannerContent;
import app.station.dynamic.model.BannerContentQuery;
import app.station.dynamic.model.BannerPageInfo;
import app.station.dynamic.model.BannerWebInfo;
import app.station.dynamic.model.RadioRequests;
import app.program.model.ContentLink;
import app.net.bean.ConfigObserver;
import app.net.bean.LocationInfo;
import app.net.ResponseWrapper;
import app.config.UserManager;
import app.util.ClickUtils;
import app.util.CodeDictionary;
import app.util.JsonUtil;
import app.util.Logger;
import app.client.core.util.LocationHelper;
import app.util.ResourceUtil;
import app.util.StatusBarUtil;
import app.util.ToastUtil;
import app.client.core.feature.common.dialog.EditInfoPromptDialog;
import app.ui.dialog.HorizontalPickerDialog;
import app.client.core.widget.CityPopup;
import app.widget.ToastUtils2;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Park page with nearby and member/goddess user tabs
 */
public class ParkFragment extends BaseFragment {
    public CheckBox genderCheck;
    public ToggleButton onlineToggle;
    public TextView locationText;
    public ImageButton searchButton;
    /**
     * City chosen from the popup. 0 means none was picked: the label then shows the stored address
     * or the "nearby" string. onCustomOption resets it to 0, and it is saved under "city".
     */
    public int cityCode = 0;
    /**
     * Stays 0 until onCreateView resolves it to 1 or 2. A value of 2 checks the gender box and
     * builds the goddess tab set; any other value builds the member tab set.
     */
    public int genderFilter = 0;
    /**
     * Passed to the adapter as its filter flag. setOnlineOnly ignores a value equal to the current
     * one, so repeated toggles cause no reload.
     */
    public boolean onlineOnly = true;
    public StressTabLayout tabLayout;
    public ViewPager2 viewPager;
    /**
     * Index of the selected page, kept in step by both the tab listener and the page callback.
     * Both tab sets have exactly two tabs, so the value stays 0 or 1 and survives switchGender.
     */
    public int tabPosition = 0;


    /**
     * Non-null only while the popup is showing, because its dismiss listener sets it back to null.
     * A second tap on the label and the back key both use this to close it.
     */
    public CityPopup cityPopup;

    public ViewGroup permissionHint;
    /**
     * Becomes true once the user has answered the system prompt or pressed the negative action of
     * a rationale dialog. After that, resumes no longer prompt and only request a location when
     * GPS is on and permission is already granted.
     */
    public boolean locationRequested=false;
    public ConstraintLayout memberCenterLayout;
    public TextView titleText;

    public GifImageView inviteGif;
    public Toolbar toolbar;   /**标题栏*/
    public AppBarLayout appBar;

    public RelativeLayout headerLayout;

    public TextView unlockCountText;

    /**
     * Changes only the alpha channel and keeps RGB. For example, Color.WHITE (alpha 255) with
     * fraction 0.5 gives alpha 127, because the int cast truncates 127.5.
     */
    public int withAlphaFraction(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Fades the toolbar from transparent to opaque white as the app bar collapses. verticalOffset
     * runs from 0 down to minus the scroll range, hence the abs. For example, with a range of 300
     * and an offset of -150 the fraction is 0.5 and the alpha is 127.
     */
    public final void setupAppBarListener() {
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                float offsetAlpha = Math.abs(verticalOffset*1.0f) / appBarLayout.getTotalScrollRange();
                int toolbarColor = withAlphaFraction(Color.WHITE, offsetAlpha);
                toolbar.setBackgroundColor(toolbarColor);
                // Only at exact full collapse does the header get top padding equal to the status
                // bar height, so its content clears the translucent status bar that onResume turns
                // on.
                if(appBarLayout.getTotalScrollRange() == Math.abs(verticalOffset)){
                    int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
                    headerLayout.setPadding(0, statusBarHeight, 0, 0);
                }else{
                    headerLayout.setPadding(0, 0, 0, 0);
                }
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // An open city popup takes the back press and consumes it by returning true. Otherwise the
        // base class decides.
        if (cityPopup != null && cityPopup.isShowing()) {
            cityPopup.dismiss();
            return true;
        }
        return super.onBackPressed();
    }

    public ApiRepository viewModel;
    public ParkPagerAdapter pagerAdapter;

    public EditInfoPromptDialog editInfoPromptDialog;
    public FrameLayout frameContainer;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {

            //恢复状态之前清除所有已有的Fragment
            List<Fragment> fragmentList = getChildFragmentManager().getFragments();
            // commitNow removes the restored child fragments synchronously, so the removal has
            // finished before initViews attaches a fresh adapter. That adapter would otherwise sit
            // beside the old pages.
            if (fragmentList != null && fragmentList.size() > 0) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                for (Fragment fragment : fragmentList) {
                    ft.remove(fragment);
                }
                ft.commitNow();
            }

            // Keys must match onSaveInstanceState. The defaults apply only when a key is absent
            // from the bundle.
            cityCode = savedInstanceState.getInt("city", 0);
            genderFilter = savedInstanceState.getInt("gender", 0);
            onlineOnly = savedInstanceState.getBoolean("online", false);
            tabPosition = savedInstanceState.getInt("position", 0);
            locationRequested = savedInstanceState.getBoolean("reqperm",true);

        }

        View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.fragment_maingril, null);

        // 0 means no gender filter was restored. A user whose gender is 2 gets filter 1; any other
        // gender, including unknown, gets filter 2.
        if (genderFilter == 0) {
            if (UserManager.getInstance().getUserInfo().getGender() == 2) {
                genderFilter = 1;
            } else {
                genderFilter = 2;
            }
        }
        // Built before initViews because initViews calls refreshUnlockInfo, which may show this
        // dialog through showEditInfoPrompt. Being non-cancelable, it closes only through its own
        // controls.
        editInfoPromptDialog = new EditInfoPromptDialog(getContext());
        editInfoPromptDialog.setCanceledOnTouchOutside(false);
        editInfoPromptDialog.setCancelable(false);
        initViews(view, cityCode, genderFilter, onlineOnly, tabPosition);

        // The flag is cleared right after the request, so recreating the view later does not show
        // the banners again.
        if(UserManager.getInstance().isBannerShown()) {
            loadBanners();
            UserManager.getInstance().setBannerShown(false);
        }

        // Uses appBar, toolbar and headerLayout, which initViews assigns, so it must run after
        // initViews.
        setupAppBarListener();

        // Fires when a child fragment posts a result under "agreement_dismiss". It repeats the
        // location steps from onResume, so those steps also run once that agreement dialog closes.
        getChildFragmentManager().setFragmentResultListener("agreement_dismiss", this, new FragmentResultListener(){
            @Override
            public void onFragmentResult(@NonNull String s, @NonNull Bundle bundle) {
                // The whole location flow is skipped once a location is stored, because
                // requestLocation sets isLocate to true.
                if(!UserManager.getInstance().getFeatureConfig().isLocate()) {
                    if (!locationRequested) {
                        if (checkLocationPermission(getContext())) {
                            requestLocation();
                        }
                    } else {
                        //当从设置中回来时,如果已经授权就自动发起请求
                        if (ClickUtils.isGpsEnabled(getContext()) && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            requestLocation();
                        }
                    }
                }
            }
        });
        return view;
    }


    /**
     * Asks for the banner list and opens one non-cancelable HorizontalPickerDialog per returned
     * link. All of them are shown at once, one stacked on another. The observer is bound to the
     * view lifecycle, so a response that arrives after onDestroyView is dropped.
     */
    public final void loadBanners(){
        BannerPageInfo pageInfo=new BannerPageInfo();
        pageInfo.page_type=1;
        pageInfo.banner_type=2;
        RadioRequests.listBanners(pageInfo).observe(getViewLifecycleOwner(), new Observer<ResponseWrapper<List<ContentLink>>>() {
            @Override
            public void onChanged(ResponseWrapper<List<ContentLink>> listResponseWrapper) {

                // On any code other than 200, no dialog opens. The server message is toasted only
                // when one is present.
                if(listResponseWrapper.code!= 200){
                    if(listResponseWrapper.getMessage()!=null){
                        ToastUtils2.makeText(getActivity(), listResponseWrapper.getMessage(), ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                    }
                    return;
                }
                List<ContentLink> savingContentLinks= listResponseWrapper.data;
                // An empty list opens nothing.
                for(int i=0;i < savingContentLinks.size();i++){
                    HorizontalPickerDialog horizontalPickerDialog=new HorizontalPickerDialog(getActivity(),savingContentLinks.get(i));
                    horizontalPickerDialog.setCancelable(false);
                    horizontalPickerDialog.setListener(new HorizontalPickerDialog.PickCallback() {
                        @Override
                        public void onPicked(ContentLink contentLink) {
                            // Dispatches on type. 1 opens a web page with a title. 3 loads rich
                            // content by param1. 4 opens a native screen chosen by the string in
                            // param1. 5 opens a web page with param1 parsed as BannerWebInfo JSON.
                            // 7 hands url to any app that handles ACTION_VIEW. Other types do
                            // nothing.
                            if(contentLink.type ==1){
                                WebviewActivity.start(getActivity(),contentLink.url,contentLink.title,null);
                            }else if(contentLink.type ==3){
                                openRichWebPage(contentLink.param1);
                            } else if(contentLink.type ==4){
                                if (contentLink.param1.equals("1")){
                                    MemberCenterActivity.openMemberCenter(getActivity());
                                }else if (contentLink.param1.equals("2")){
                                    RealIdentityNewActivity.start(getActivity());
                                }else if (contentLink.param1.equals("3")){
                                    InViteGiveActivity.start(getActivity(),"https://www.invite.example/invite/invite_two/index.html?");
                                }else if (contentLink.param1.equals("4")){
                                    // param2 must hold a decimal long, since Long.parseLong throws
                                    // NumberFormatException otherwise.
                                    DetailActivity.start(getActivity(), Long.parseLong(contentLink.param2));
                                }
                            }else if(contentLink.type ==5){
                                BannerWebInfo bannerWebInfo=JsonUtil.fromJson(contentLink.param1, BannerWebInfo.class);
                                Log.e("New","BannerWebInfo:"+bannerWebInfo.toString());
                                WebviewActivity.start(getActivity(),contentLink.url,contentLink.title,bannerWebInfo);
                            }else if(contentLink.type ==7){
                                Uri localUri=Uri.parse(contentLink.url);
                                Intent localIntent=new Intent(Intent.ACTION_VIEW, localUri);
                                startActivity(localIntent);
                            }
                        }
                    });
                    horizontalPickerDialog.show();
                }
            }
        });
    }





    @Override
    public void onDestroyView() {
        // Drops the view references so the fragment does not keep a destroyed hierarchy. Nulling
        // pagerAdapter makes initViews build a new adapter for the next view.
        super.onDestroyView();
        searchButton = null;
        genderCheck = null;
        onlineToggle = null;
        locationText = null;
        tabLayout = null;
        viewPager = null;
        permissionHint = null;
        cityPopup = null;
        pagerAdapter = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The translucent status bar is on only while this page is resumed, so other screens get a
        // normal bar.
        StatusBarUtil.applyTranslucentStatus(getActivity(), false);
    }

    @Override
    public void onResume() {
        Logger.log("Park Fragment onResume");
        super.onResume();
        StatusBarUtil.applyTranslucentStatus(getActivity(), true);
        // Runs on every resume, so the counters update after the user returns from a purchase or
        // verification screen.
        refreshUnlockInfo();
        if(!UserManager.getInstance().getFeatureConfig().isLocate()) {
            if (!locationRequested) {
                if (checkLocationPermission(getContext())) {
                    requestLocation();
                }
            } else {
                //当从设置中回来时,如果已经授权就自动发起请求
                if (ClickUtils.isGpsEnabled(getContext()) && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    requestLocation();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // These keys are the ones onCreateView reads back.
        outState.putInt("city", cityCode);
        outState.putInt("gender", genderFilter);
        outState.putBoolean("online", onlineOnly);
        outState.putInt("position", tabPosition);
        outState.putBoolean("reqperm",locationRequested);

        super.onSaveInstanceState(outState);
    }

    /**
     * Loads the banner content with the given id and opens RichWebActivity with it. A non-200 code
     * only shows a toast with the server message.
     */
    public final void openRichWebPage(String id){
        BannerContentQuery bannerContentQuery=new BannerContentQuery();
        bannerContentQuery.id=id;
        RadioRequests.getBannerContent(bannerContentQuery).observe(getViewLifecycleOwner(), new Observer<ResponseWrapper<BannerContent>>() {
            @Override
            public void onChanged(ResponseWrapper<BannerContent> responseWrapper) {
                if (responseWrapper.code != 200) {
                    ToastUtil.showToast(responseWrapper.message);
                    return;
                }
                BannerContent savingContent = responseWrapper.data;
                RichWebActivity.start(getActivity(), savingContent);
            }
        });
    }




    /**
     * Takes one location fix. A new LocationHelper is built on each call, and the observer
     * detaches itself after the first value, success or not. The permission hint is hidden in both
     * cases.
     */
    public final void requestLocation() {
        LocationHelper locationHelper = new LocationHelper();
        LiveData<LocationInfo> locationListener = locationHelper.locate();
        locationListener.observe(getViewLifecycleOwner(), new Observer<LocationInfo>() {
            @Override
            public void onChanged(LocationInfo locationInfo) {
                if (locationInfo.isLocate()) {
                    Logger.log("location once adcode:" + locationInfo.getAdCode());
                    Logger.log("location once addr:" + locationInfo.getAddress());
                    Logger.log("location once lon:" + locationInfo.getLongitude());
                    Logger.log("location once lan:" + locationInfo.getLatitude());
                    // Storing the fix and setting locate to true makes onResume and the agreement
                    // listener skip every later location step.
                    UserManager.getInstance().getFeatureConfig().setAdCode(locationInfo.getAdCode());
                    UserManager.getInstance().getFeatureConfig().setAddress(locationInfo.getAddress());
                    UserManager.getInstance().getFeatureConfig().setLongitude(locationInfo.getLongitude());
                    UserManager.getInstance().getFeatureConfig().setLatitude(locationInfo.getLatitude());
                    UserManager.getInstance().getFeatureConfig().setLocate(true);
                    // A fix without an address falls back to the "nearby" string.
                    if( UserManager.getInstance().getFeatureConfig().getAddress()!=null) {
                        locationText.setText(UserManager.getInstance().getFeatureConfig().getAddress());
                    }else{
                        locationText.setText(R.string.nearby);
                    }
                    // The pages reload so the nearby lists can use the new position.
                    reloadPages();
                } else {
                    Logger.log("location once failed:");
                }
                // Removes all of this LiveData's observers for the view owner, which makes the fix
                // one-shot.
                locationListener.removeObservers( getViewLifecycleOwner());
                permissionHint.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 刷新解锁信息
     */
    public final void refreshUnlockInfo() {

        // An empty or null token shows the login-expired dialog and stops, so no counter request
        // is sent.
        String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            showLoginExpiredDialog();
            return;
        }
        // A missing avatar only adds the edit-info prompt; the counter request below still runs.
        if(UserManager.getInstance().getAvatarUrl()==null){
            if(token!=null){
                showEditInfoPrompt(ResourceUtil.getStringRes(R.string.edit_information),ResourceUtil.getStringRes(R.string.need_add_avatar),ResourceUtil.getStringRes(R.string.now_complete));
            }
        }

        viewModel.getLookNum(token).observe(getViewLifecycleOwner(), new Observer<ResponseWrapper<ConfigObserver>>() {
            @Override
            public void onChanged(ResponseWrapper<ConfigObserver> configResponseWrapper) {
                if (configResponseWrapper.code != 200) {
                    // These two codes show the login-expired dialog; every other error is shown as
                    // a toast.
                    if (configResponseWrapper.code == 4000302 || configResponseWrapper.code == 4000353) {
                        showLoginExpiredDialog();
                    } else {
                        Toast.makeText(getActivity(), configResponseWrapper.message, Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // The config is applied to UserManager before the label is filled, so other code
                // that reads the config sees the new values.
                UserManager.getInstance().applyConfig(configResponseWrapper.data);
                ConfigObserver savingConfig = configResponseWrapper.getData();

                // Gender 1 sees free private-chat unlocks if VIP, otherwise free profile views.
                // Gender 2 sees free unlocks if face-verified or goddess, otherwise an offer for
                // real-person verification. Any other gender leaves the label unchanged.
                if(UserManager.getInstance().getUserInfo().getGender()==1) {
                    if(UserManager.getInstance().getUserInfo().isVip()) {
                        unlockCountText.setText(Html.fromHtml("你的每日免费解锁私聊剩余<font color='#FD6484'><big><big>" + savingConfig.getUnlockNum() + "</big></big></font>次"));
                    }else{
                        unlockCountText.setText(Html.fromHtml("你的每日免费查看资料剩余<font color='#FD6484'><big><big>" + savingConfig.getLooknum() + "</big></big></font>次"));
                    }
                }else if(UserManager.getInstance().getUserInfo().getGender()==2) {

                    if(UserManager.getInstance().getUserInfo().isFaceAuth()||UserManager.getInstance().getUserInfo().isGoddess()) {
                        unlockCountText.setText(Html.fromHtml("你的每日免费解锁私聊剩余<font color='#FD6484'><big><big>" + savingConfig.getUnlockNum() + "</big></big></font>次"));
                    }else{
                        unlockCountText.setText("完成真人认证送免费私聊特权");
                    }
                }
            }
        });
    }

    /**
     * 请求位置权限
     */
    public final void requestLocationPermission() {

        // Called only from checkLocationPermission when no rationale is due. The answer arrives
        // later, in permissionLauncher's callback.
        permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    // Registered when the fragment is built (a fragment may register only before it is created);
    // requestLocationPermission launches it later, from onResume.
    // Any answer sets locationRequested, so later resumes stop prompting. A denial keeps the
    // hint visible, and the hint opens settings.
    public ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
            @Override
            public void onActivityResult(Boolean result) {
                locationRequested = true;
                if (result) {
                    permissionHint.setVisibility(View.GONE);
                } else {
                    permissionHint.setVisibility(View.VISIBLE);
                }
            }
        });

    /**
     * Opened by tapping the permission hint. With GPS off it opens the system location-source
     * settings; with GPS on it opens this app's details page, where permission can be granted.
     * Coming back triggers onResume, which checks again.
     */
    public final void openLocationSettings(){
        if(!ClickUtils.isGpsEnabled(getContext())){
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            getContext().startActivity(intent);
        }else {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
            intent.setData(uri);
            try {
                getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The adapter refreshes its pages with its current filters.
     */
    public final void reloadPages() {
        pagerAdapter.refresh();
    }

    /**
     * Builds a tab view with the text and an icon. The tab listener shows the icon on the selected
     * tab and hides it on the unselected one. Inflation uses the application context.
     */
    public final View createTabView(String text) {
        View convertView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.simple_icon_text_tab, null);
        TextView textView = convertView.findViewById(R.id.text);
        textView.setText(text);
        ImageView imageView = convertView.findViewById(R.id.icon);
        imageView.setImageResource(R.drawable.panda_withdraw);
        return convertView;
    }

    /**
     * Clears the tabs and adds "nearby" and "member". Used when the gender filter is anything but
     * 2.
     */
    public final void addMemberTabs(StressTabLayout tabLayout) {
        tabLayout.removeAllTabs();

        StressTabLayout.Tab tab1 = tabLayout.newTab();
        View convertView1 = createTabView("附近");
        tab1.setCustomView(convertView1);
        tabLayout.addTab(tab1);

        StressTabLayout.Tab tab2 = tabLayout.newTab();
        View convertView2 = createTabView("会员");
        tab2.setCustomView(convertView2);
        tabLayout.addTab(tab2);
    }

    /**
     * Same two-tab layout as addMemberTabs, but the second tab reads "goddess". Used when the
     * gender filter is 2.
     */
    public final void addGoddessTabs(StressTabLayout tabLayout) {
        tabLayout.removeAllTabs();

        StressTabLayout.Tab tab1 = tabLayout.newTab();
        View convertView1 = createTabView("附近");
        tab1.setCustomView(convertView1);
        tabLayout.addTab(tab1);

        StressTabLayout.Tab tab2 = tabLayout.newTab();
        View convertView2 = createTabView("女神");
        tab2.setCustomView(convertView2);
        tabLayout.addTab(tab2);
    }


    /**
     * The parameters shadow the fields of the same names. The adapter reads the genderFilter
     * field, while the checkbox reads the gender parameter; onCreateView passes the same value to
     * both.
     */
    public void initViews(View view, int cityCode, int gender, boolean onlineOnly, int tabPosition) {

        toolbar=view.findViewById(R.id.toolbar);
        appBar=view.findViewById(R.id.app_bar);
        headerLayout=view.findViewById(R.id.header_layout);

        // Scoped to this fragment, so the same ApiRepository is reused across view recreations.
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);
        searchButton = view.findViewById(R.id.search_button);
        genderCheck = view.findViewById(R.id.gender_button);
        onlineToggle = view.findViewById(R.id.online_button);
        locationText = view.findViewById(R.id.city);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager_tabs);
        frameContainer=view.findViewById(R.id.frame_container);
        permissionHint = view.findViewById(R.id.permission_hint);
        memberCenterLayout=view.findViewById(R.id.memeber_center_layout);
        titleText=view.findViewById(R.id.title_text);
        unlockCountText=view.findViewById(R.id.unlock_count_text);


        inviteGif = view.findViewById(R.id.invite_gif);
        inviteGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InViteGiveActivity.start(getActivity(),"https://www.invite.example/invite/invite_two/index.html?");
            }
        });


        // Needs viewModel and unlockCountText, both assigned above, and editInfoPromptDialog from
        // onCreateView.
        refreshUnlockInfo();


        if (pagerAdapter == null) {
            // The city argument is looked up from the stored address through
            // CodeDictionary.cityNames, not from cityCode.
            pagerAdapter = new ParkPagerAdapter(this, genderFilter,ClickUtils.getCityId(CodeDictionary.cityNames, UserManager.getInstance().getFeatureConfig().getAddress()), onlineOnly);
        }
        // The pager keeps no saved state of its own. Together with the child-fragment removal in
        // onCreateView, this leaves tabPosition to decide which page is shown after a restore.
        viewPager.setSaveEnabled(false);
        viewPager.setSaveFromParentEnabled(false);
        viewPager.setAddStatesFromChildren(false);
        viewPager.setAdapter(pagerAdapter);
        permissionHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLocationSettings();
            }
        });

        // Both tab sets are built and checked before any listener is attached, so this setup does
        // not call switchGender.
        if (gender == 2) {
            genderCheck.setChecked(true);
            addGoddessTabs(tabLayout);
        } else {
            genderCheck.setChecked(false);
            addMemberTabs(tabLayout);
        }
        // getTabAt returns null for an index outside the two tabs, which is why tabPosition must
        // stay 0 or 1.
        tabLayout.getTabAt(tabPosition).select();
        tabLayout.addOnTabSelectedListener(new StressTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(StressTabLayout.Tab tab) {
                View customView = tab.getCustomView();
                ImageView pictureView = customView.findViewById(R.id.icon);
                pictureView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabSelected(StressTabLayout.Tab tab) {
                // Tab selection drives the pager, and the page callback below drives the tab. Both
                // paths update tabPosition and the adapter's primary position.
                viewPager.setCurrentItem(tab.getPosition());
                ParkFragment.this.tabPosition = tab.getPosition();
                pagerAdapter.setPrimaryPosition(tab.getPosition());
                View customView = tab.getCustomView();
                ImageView pictureView = customView.findViewById(R.id.icon);
                pictureView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(StressTabLayout.Tab tab) {
                View customView = tab.getCustomView();
                ImageView pictureView = customView.findViewById(R.id.icon);
                pictureView.setVisibility(View.GONE);
            }
        });
        viewPager.setCurrentItem(tabPosition);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int page) {
                super.onPageSelected(page);
                tabLayout.getTabAt(page).select();
                pagerAdapter.setPrimaryPosition(page);
                ParkFragment.this.tabPosition = page;
            }
        });
        genderCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means filter 2 with the goddess tabs; unchecked means filter 1 with the
                // member tabs.
                if (isChecked) {
                    switchGender(2);
                } else {
                    switchGender(1);
                }
            }
        });
        // The saved state is set before the listener is attached, so it does not trigger
        // setOnlineOnly. Changes that ClickUtils.isFastClick flags as rapid are ignored.
        onlineToggle.setChecked(onlineOnly);
        onlineToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (ClickUtils.isFastClick()) {
                    return;
                }

                setOnlineOnly(isChecked);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(getContext(), QueryUserActivity.class);
                startActivity(intent);
            }
        });

        // A cityCode of 0 shows the stored address or the "nearby" string; any other value shows
        // the name ClickUtils.getCityName returns for it.
        if (cityCode == 0) {
            if( UserManager.getInstance().getFeatureConfig().getAddress()!=null) {
                locationText.setText(UserManager.getInstance().getFeatureConfig().getAddress());
            }else{
                locationText.setText(R.string.nearby);
            }

        }else {
            locationText.setText(ClickUtils.getCityName(cityCode));
        }
        locationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // A tap while the popup is open only dismisses it, and the dismiss listener then
                // clears cityPopup. The next tap opens a fresh one.
                if (cityPopup != null) {
                    cityPopup.dismiss();
                    return;
                }
                cityPopup = new CityPopup(getContext());
                // Option -1 is this "nearby" entry, and cityPickListener.onCustomOption handles
                // it.
                cityPopup.addOption(-1, "附近");
                cityPopup.setListener(cityPickListener);
                cityPopup.setOutsideTouchable(true);
                cityPopup.showAsDropDown(v);
                cityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        cityPopup = null;
                    }
                });
            }
        });
       memberCenterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MemberCenterActivity.openMemberCenter(getActivity());
            }
        });
    }

    /**
     * 显示完善资料提示对话框
     */
    public final void showEditInfoPrompt(String title, String content, String buttonText){
        editInfoPromptDialog.setTitle(title);
        editInfoPromptDialog.setMessage(content);
        editInfoPromptDialog.setButtonText(buttonText);
        editInfoPromptDialog.setOnButtonClickListener(new EditInfoPromptDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                EditInformationActivity.start(getActivity());
            }
        });
        editInfoPromptDialog.show();
    }

    /**
     * All view setup happens in onCreateView; this override does nothing.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {

    }

    public final void switchGender(int gender) {
        // A repeat of the current gender returns early, so the tabs are rebuilt and the adapter
        // told only on a real change.
        if (genderFilter == gender) return;
        genderFilter = gender;
        if (gender == 1) {//选中男性
            addMemberTabs(tabLayout);
        } else {
            addGoddessTabs(tabLayout);
        }
        pagerAdapter.setGender(gender);
    }

    public final void setOnlineOnly(boolean onlineOnly) {
        // A value equal to the current one returns early, so the adapter is not refiltered.
        if (this.onlineOnly == onlineOnly) return;
        this.onlineOnly = onlineOnly;
        pagerAdapter.setFilterFlag(onlineOnly);
    }


    /**
     * Built with the fragment, before any popup uses it. A picked city sets cityCode and filters
     * with flag false; the adcode is only logged. Option -1 resets cityCode to 0 and filters by
     * the stored address with flag true. Other custom options are ignored.
     */
    public CityPopup.CityPickListener cityPickListener = new CityPopup.CityPickListener() {
        @Override
        public void onCitySelected(int cc, int ac, String addr) {
            Logger.log("city select: cityCode:" + cc + ",adcode:" + ac);
            cityCode = cc;
            pagerAdapter.setFilter(cityCode, false);
            locationText.setText(addr);
        }

        @Override
        public void onCustomOption(int option, String name) {
            Logger.log("city select : custom option:" + option);
            if (option == -1) {//附近
                cityCode = 0;
                pagerAdapter.setFilter(ClickUtils.getCityId(CodeDictionary.cityNames, UserManager.getInstance().getFeatureConfig().getAddress()), true);
                locationText.setText(name);
            }
        }
    };

    /**
     * 检查位置权限
     *
     * @return true 返回有位置权限，false 需要申请权限
     */
    public final boolean checkLocationPermission(Context context) {
        super.onAttach(context);
        // With GPS off, the dialog's positive action opens the system location-source settings.
        // Its negative action sets locationRequested, so later resumes stop prompting.
        if(!ClickUtils.isGpsEnabled(getContext())) {
            new QMUIDialog.MessageDialogBuilder(getContext())
                    .setTitle("权限申请")
                    .setMessage("为了能向你展示附近的用户，我们需要你授权我们获取位置信息")
                    .addAction(0, 2131886255, QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int actionId) {
                            locationRequested = true;
                            dialog.dismiss();
                        }
                    })
                    .addAction(0, "去设置", QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int actionId) {
                            dialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            getContext().startActivity(intent);
                        }
                    })
                    .create(R.style.QMUI_Dialog)
                    .show();
            // The hint stays visible so that tapping it later can open the settings through
            // openLocationSettings.
            permissionHint.setVisibility(View.VISIBLE);
            return false;
        }
        int checkResult = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (checkResult != PackageManager.PERMISSION_GRANTED) {
            // The rationale check is true after an earlier denial. In that case this dialog is
            // shown instead of the system prompt, and its positive action opens the app details
            // page.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                new QMUIDialog.MessageDialogBuilder(getContext())
                        .setTitle("权限申请")
                        .setMessage("为了能向你展示附近的用户，我们需要你授权我们获取位置信息")
                        .addAction(0, 2131886255, QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int actionId) {
                                locationRequested = true;
                                dialog.dismiss();
                            }
                        })
                        .addAction(0, "去设置", QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int actionId) {
                                dialog.dismiss();
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                                intent.setData(uri);
                                try {
                                    getContext().startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .create(R.style.QMUI_Dialog)
                        .show();
                permissionHint.setVisibility(View.VISIBLE);
            } else {
                // Without a due rationale, the system prompt is launched, and the hint is left as
                // it is until permissionLauncher's callback sets it.
                requestLocationPermission();
            }
            return false;
        }
        permissionHint.setVisibility(View.GONE);
        return true;
    }
}
