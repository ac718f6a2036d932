/*
 * Holds the carousel row shown at the top of the post list and turns a tap on a banner into
 * navigation. bindBanners gives the carousel its data, image loader, corner radius and timings and
 * starts it. Its click listener branches on the link type. Type 3 goes through fetchDynamicDetail,
 * which loads the content over the network before opening it.
 */
package app.profile.dynamic.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.milavia.taohua.R;
import com.milavia.taohua.main.me.ui.InViteGiveActivity;
import com.milavia.taohua.main.me.ui.MemberCenterActivity;
import com.milavia.taohua.main.me.ui.RealIdentityNewActivity;
import com.milavia.taohua.main.park.ui.DetailActivity;
import com.milavia.taohua.main.station.ui.RichWebActivity;
import com.milavia.taohua.widget.WebviewActivity;
import com.milavia.taohua.widget.banner.Banner;

import app.net.ResponseWrapper;
import app.program.model.ContentLink;
import app.station.dynamic.model.BannerContent;
import app.station.dynamic.model.BannerContentQuery;
import app.station.dynamic.model.BannerWebInfo;
import app.station.dynamic.model.RadioRequests;
import app.ui.banner.BannerImageLoader;
import app.ui.banner.OnBannerItemClickListener;
import app.util.JsonUtil;
import app.util.ToastUtil;

import java.util.List;

public class BannerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Supplies the activity used for image loading, navigation and observing requests.
     */
    public Fragment fragment;

    public Banner banner;

    public BannerViewHolder(View itemView, Fragment fragment) {
        super(itemView);

        this.fragment = fragment;

        banner = itemView.findViewById(R.id.banner);

    }

    /**
     * Called on every bind of the banner row, so each bind puts a new image adapter and a new
     * click listener on the same carousel.
     */
    public void bindBanners(Fragment fragment, List<ContentLink> banners) {

        Banner b = banner.setAdapter(new DynamicImageAdapter(banners, fragment));
        b.setImageLoader(new BannerImageLoader(fragment.getActivity()));
        b.setBannerRound(8.0F);
        b.start();
        // Each banner stays for 3000 ms, and the slide to the next one takes 1000 ms.
        banner.setLoopTime(3000L);
        banner.setScrollTime(1000);
        banner.setOnBannerListener(new OnBannerItemClickListener<ContentLink>() {
            @Override
            public void onItemClick(ContentLink data, int position) {
                // Types 1, 3, 4, 5 and 7 are handled; a tap on any other type does nothing.
                int type = data.type;
                if (type == 1) {

                    WebviewActivity.start(fragment.getActivity(), data.url, data.title, null);
                } else if (type == 3) {

                    fetchDynamicDetail(data.param1);

                } else if (type == 4) {

                    // param1 picks a native screen, and values other than 1 to 4 do nothing. For
                    // the detail page, param2 must hold a decimal long id, because Long.parseLong
                    // throws otherwise.
                    if (data.param1.equals("1")) {
                        //开通vip
                        MemberCenterActivity.openMemberCenter((Activity) fragment.getActivity());
                    } else if (data.param1.equals("2")) {
                        //实名认证
                        RealIdentityNewActivity.start(fragment.getActivity());
                    } else if (data.param1.equals("3")) {
                        //邀请好友
                        InViteGiveActivity.start(fragment.getActivity(), "https://www.app-invite.example/invite/invite_two/index.html?");
                    }  else if (data.param1.equals("4")) {
                        //详情页
                        DetailActivity.start(fragment.getActivity(), Long.parseLong(data.param2));

                    }
                }else if(type == 5){

                    // Type 5 carries extra page settings as JSON in param1; they go to the web
                    // page together with the url and the title.
                    BannerWebInfo bannerWebInfo = JsonUtil.fromJson(data.param1, BannerWebInfo.class);
                    Log.e("New","BannerWebInfo:"+bannerWebInfo.toString());

                    WebviewActivity.start(fragment.getActivity(), data.url, data.title, bannerWebInfo);
                }else if (type == 7) {
                    // Type 7 hands the url to whichever app handles ACTION_VIEW for it.
                    Intent intent
                            = new Intent(Intent.ACTION_VIEW, Uri.parse(data.url));
                    ActivityUtils.startActivity(intent);
                }
            }
        });
    }

    /**
     * Loads the banner content for the given id and opens it in RichWebActivity. The observer is
     * tied to the host activity, so the result still arrives after the row is recycled. A code
     * other than 200 shows the server's message instead.
     */
    public final void fetchDynamicDetail(String id) {
        BannerContentQuery query = new BannerContentQuery();
        query.id = id;

        RadioRequests.getBannerContent(query).observe(fragment.getActivity(), new Observer<ResponseWrapper<BannerContent>>() {
            @Override
            public void onChanged(ResponseWrapper<BannerContent> ret) {
                if (ret.code != 200) {
                    ToastUtil.showToast(ret.message);
                    return;
                }

                BannerContent trendsInfo = ret.data;
                RichWebActivity.start(fragment.getActivity(), trendsInfo);
            }
        });
    }
}
