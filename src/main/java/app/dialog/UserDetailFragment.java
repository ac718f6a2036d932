package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.RxBus;
import com.milavia.taohua.R;
import com.milavia.taohua.main.me.ui.MemberCenterActivity;
import com.milavia.taohua.main.me.ui.RealIdentityNewActivity;
import com.milavia.taohua.main.msg.ui.MessageUserActivity;
import com.milavia.taohua.main.park.model.ImgUrlBean;
import com.milavia.taohua.main.park.ui.ComplainActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;

import java.util.ArrayList;
import java.util.List;

import app.bank.bean.ApiRepository;
import app.config.UserManager;
import app.gallery.album.grid.AlbumGridAdapter;
import app.net.ResponseWrapper;
import app.net.bean.AlbumBean;
import app.net.bean.AppraiseInfo;
import app.net.bean.ExtResult;
import app.net.bean.PricingVosInfo;
import app.net.bean.TradeDetail;
import app.net.bean.UserInfo;
import app.profile.dynamic.UserDynamicFragment;
import app.ui.base.BaseFragment;
import app.user.bean.AppraiseLookRsp;
import app.user.bean.QueryDetailReq;
import app.user.bean.SocialAccountBean;
import app.user.bean.UserDetailBean;
import app.userlist.PickedListViewModel;
import app.userlist.UserRepository;
import app.util.ClickUtils;
import app.util.ImageLoader;
import app.util.JsonUtil;
import app.widget.ToastUtils2;

/**
 * Another user's profile (the content of DetailActivity): the profile from user/detail, up to six
 * album tiles, follow, blacklist and report, ratings, the WeChat id, the chat button (unlocking the
 * chat first when needed) and the user's posts.
 */
public class UserDetailFragment extends BaseFragment implements View.OnClickListener {

    /** What to show once the chat with this user is unlocked. */
    private static final int AFTER_UNLOCK_CHAT = 0;
    private static final int AFTER_UNLOCK_WECHAT = 1;

    public long userId;
    public UserDetailBean detail;
    public UserRepository repository = new UserRepository();

    public ImageView avatarView;
    public TextView nicknameText;
    public ImageView vipIcon;
    public ImageView goddessIcon;
    public ImageView faceAuthIcon;
    public TextView onlineText;
    public TextView baseInfoText;
    public TextView professionText;
    public TextView bodyText;
    public TextView introductionText;
    public RecyclerView albumList;
    public TextView albumEmptyText;
    public LinearLayout dynamicImages;
    public CheckBox favoriteCheck;
    public TextView wechatButton;
    public TextView chatButton;

    public static UserDetailFragment newInstance(long userId) {
        UserDetailFragment fragment = new UserDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userId = getArguments().getLong("userId");
        View view = inflater.inflate(R.layout.fragment_user_detail, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadDetail();
    }

    /**
     * With a page (e.g. the posts) above the profile, back pops that page; otherwise it closes the
     * screen rather than leaving DetailActivity empty.
     */
    @Override
    public boolean onBackPressed() {
        if (getParentFragmentManager().getBackStackEntryCount() > 1) {
            return super.onBackPressed();
        }
        getActivity().finish();
        return true;
    }

    public final void initViews(View view) {
        avatarView = view.findViewById(R.id.detail_avatar);
        nicknameText = view.findViewById(R.id.detail_nickname);
        vipIcon = view.findViewById(R.id.detail_vip);
        goddessIcon = view.findViewById(R.id.detail_goddess);
        faceAuthIcon = view.findViewById(R.id.detail_face_auth);
        onlineText = view.findViewById(R.id.detail_online);
        baseInfoText = view.findViewById(R.id.detail_base_info);
        professionText = view.findViewById(R.id.detail_profession);
        bodyText = view.findViewById(R.id.detail_body);
        introductionText = view.findViewById(R.id.detail_introduction);
        albumList = view.findViewById(R.id.detail_album_list);
        albumEmptyText = view.findViewById(R.id.detail_album_empty);
        dynamicImages = view.findViewById(R.id.detail_dynamic_images);
        favoriteCheck = view.findViewById(R.id.detail_favorite);
        wechatButton = view.findViewById(R.id.detail_wechat);
        chatButton = view.findViewById(R.id.detail_chat);

        albumList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        view.findViewById(R.id.detail_back).setOnClickListener(this);
        view.findViewById(R.id.detail_more).setOnClickListener(this);
        view.findViewById(R.id.detail_dynamic_layout).setOnClickListener(this);
        view.findViewById(R.id.detail_appraise_view).setOnClickListener(this);
        view.findViewById(R.id.detail_appraise_add).setOnClickListener(this);
        avatarView.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.detail_back) {
            getActivity().finish();
            return;
        }
        // Everything else needs the profile.
        if (detail == null) {
            return;
        }
        if (id == R.id.detail_more) {
            showMoreMenu();
        } else if (id == R.id.detail_avatar) {
            showAvatar();
        } else if (id == R.id.detail_dynamic_layout) {
            showDynamics();
        } else if (id == R.id.detail_appraise_view) {
            loadAppraise();
        } else if (id == R.id.detail_appraise_add) {
            showAddAppraiseDialog();
        } else if (id == R.id.detail_wechat) {
            showWechat();
        } else if (id == R.id.detail_chat) {
            if (detail.unbanChat) {
                MessageUserActivity.start(getContext(), detail.nimAccid);
            } else {
                unlockChat(AFTER_UNLOCK_CHAT);
            }
        }
    }

    /**
     * Fetches the profile. A refused look (e.g. no views left today) shows the server's message and
     * closes the screen; an expired login shows the login dialog.
     */
    public final void loadDetail() {
        QueryDetailReq req = new QueryDetailReq();
        req.setUserId(userId);
        req.setLocationInfo(UserManager.getInstance().getFeatureConfig());
        showLoadingDialog("加载中...");
        repository.getUserDetail(req).observe(getViewLifecycleOwner(), new Observer<ResponseWrapper<UserDetailBean>>() {
            @Override
            public void onChanged(ResponseWrapper<UserDetailBean> response) {
                hideLoadingDialog();
                if (response.getCode() == 4000302 || response.getCode() == 4000353) {
                    showLoginExpiredDialog();
                } else if (response.getCode() != 200 || response.getData() == null) {
                    showHtmlDialog(TextUtils.isEmpty(response.getMessage()) ? "加载资料失败" : response.getMessage());
                } else {
                    detail = response.getData();
                    bindDetail(detail);
                }
            }
        });
    }

    public final void bindDetail(UserDetailBean bean) {
        int placeholder = bean.gender == 2 ? R.mipmap.img_head_g : R.mipmap.img_head_b;
        ImageLoader.getInstance().loadImageWithPlaceholder(getContext(), avatarView, bean.thumHeadImg, placeholder);
        nicknameText.setText(TextUtils.isEmpty(bean.remarkName) ? bean.nickName : bean.remarkName);
        // The VIP badge is for men, the goddess badge for women; a goddess is also face-verified.
        vipIcon.setVisibility(bean.gender != 2 && bean.vip ? View.VISIBLE : View.GONE);
        goddessIcon.setVisibility(bean.gender == 2 && bean.goddess ? View.VISIBLE : View.GONE);
        faceAuthIcon.setVisibility(bean.faceAuth || (bean.gender == 2 && bean.goddess) ? View.VISIBLE : View.GONE);
        if (bean.online > 0) {
            onlineText.setText("在线");
        } else if (bean.offlineHours > 0) {
            onlineText.setText(bean.offlineHours + "小时前在线");
        } else {
            onlineText.setText("");
        }
        String city = ClickUtils.getCityName(bean.cityId);
        baseInfoText.setText(ClickUtils.getAge(bean.birthday) + "岁 · " + ClickUtils.getConstellation(bean.birthday)
                + " · " + (city == null ? "" : city) + " · " + ClickUtils.formatDistance(bean.distance));
        String profession = ClickUtils.getProfessionName(bean.professionType);
        professionText.setText(profession == null ? "" : profession);
        bodyText.setText((bean.height > 0 ? bean.height + "cm" : "") + (bean.weight > 0 ? "  " + bean.weight + "kg" : ""));
        introductionText.setText(TextUtils.isEmpty(bean.introduction) ? "TA还没有填写自我介绍" : bean.introduction);

        // The album pages (list and browser) share the activity's picked list; the index is the
        // total count, so they fetch the rest when the profile carried fewer items.
        List<AlbumBean> albums = bean.albums == null ? new ArrayList<AlbumBean>() : bean.albums;
        PickedListViewModel pickedList = new ViewModelProvider(getActivity()).get(PickedListViewModel.class);
        pickedList.addPicked(albums);
        pickedList.setIndex(bean.albumCount);
        albumList.setAdapter(new AlbumGridAdapter(this, albums, bean.albumCount, bean.id));
        albumEmptyText.setVisibility(albums.isEmpty() ? View.VISIBLE : View.GONE);

        dynamicImages.removeAllViews();
        if (bean.dynamicImageVos != null) {
            int size = (int) (getResources().getDisplayMetrics().density * 60);
            for (int i = 0; i < bean.dynamicImageVos.size() && i < 3; i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = size / 10;
                dynamicImages.addView(imageView, params);
                ImageLoader.getInstance().loadImage(getContext(), imageView, bean.dynamicImageVos.get(i));
            }
        }

        favoriteCheck.setOnCheckedChangeListener(null);
        favoriteCheck.setChecked(bean.favorite);
        favoriteCheck.setOnCheckedChangeListener(favoriteListener);

        // Chat and WeChat are for other users only.
        boolean self = bean.id == UserManager.getInstance().getUserInfo().getId();
        chatButton.setVisibility(self ? View.GONE : View.VISIBLE);
        wechatButton.setVisibility(self ? View.GONE : View.VISIBLE);
        favoriteCheck.setVisibility(self ? View.GONE : View.VISIBLE);
    }

    /**
     * Follows or unfollows; the park lists hear of it on RxBus. A refused change puts the box back.
     */
    public CompoundButton.OnCheckedChangeListener favoriteListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            buttonView.setOnCheckedChangeListener(null);
            repository.setFavorite(isChecked, userId).observe(getViewLifecycleOwner(), new Observer<ResponseWrapper<Void>>() {
                @Override
                public void onChanged(ResponseWrapper<Void> response) {
                    if (response.getCode() == 200) {
                        detail.favorite = isChecked;
                        ToastUtils2.makeText(getContext(), isChecked ? "已关注" : "已取消关注", ToastUtils2.ToastIconType.ICONTYPE_SUCCEED).show();
                        RxBus.get().post(isChecked ? "EVENT_FAVORITE_ADD" : "EVENT_FAVORITE_CANCLE", Long.valueOf(userId));
                    } else {
                        buttonView.setChecked(!isChecked);
                        showError(response.getMessage(), isChecked ? "关注失败" : "取消失败");
                    }
                    buttonView.setOnCheckedChangeListener(favoriteListener);
                }
            });
        }
    };

    /** Blacklist and report. */
    public final void showMoreMenu() {
        final String[] items = {detail.blacklist ? "取消拉黑" : "拉黑", "举报"};
        new QMUIDialog.MenuDialogBuilder(getContext())
                .addItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == 0) {
                            updateBlacklist(!detail.blacklist);
                        } else {
                            // biz type 1: a user is reported (posts use 3)
                            ComplainActivity.start(getContext(), userId, 1);
                        }
                    }
                })
                .create(R.style.MessageDialogTheme).show();
    }

    public final void updateBlacklist(final boolean blacklist) {
        repository.setBlacklist(userId, blacklist).observe(getViewLifecycleOwner(), new Observer<ResponseWrapper<Void>>() {
            @Override
            public void onChanged(ResponseWrapper<Void> response) {
                if (response.getCode() == 200) {
                    detail.blacklist = blacklist;
                    ToastUtils2.makeText(getContext(), blacklist ? "已拉黑" : "已取消拉黑", ToastUtils2.ToastIconType.ICONTYPE_SUCCEED).show();
                } else {
                    showError(response.getMessage(), "操作失败");
                }
            }
        });
    }

    /** The large avatar, over the profile. */
    public final void showAvatar() {
        if (TextUtils.isEmpty(detail.thumHeadImg) && TextUtils.isEmpty(detail.oriHeadImg)) {
            return;
        }
        ArrayList<ImgUrlBean> urls = new ArrayList<>();
        urls.add(new ImgUrlBean(detail.thumHeadImg, detail.oriHeadImg));
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        transaction.add(R.id.content_layout, ImagePreviewFragment.newInstance(urls), "fragment_image_preview");
        transaction.commit();
    }

    /** The user's posts, over the profile; back returns here. */
    public final void showDynamics() {
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        transaction.add(R.id.content_layout, UserDynamicFragment.newInstance(userId, detail.gender), "fragment_user_dynamic");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /** The ratings this user got (user/appraise/{id}), one line per type with its count. */
    public final void loadAppraise() {
        repository.getAppraise(userId).observe(getViewLifecycleOwner(), new Observer<ResponseWrapper<AppraiseLookRsp>>() {
            @Override
            public void onChanged(ResponseWrapper<AppraiseLookRsp> response) {
                if (response.getCode() != 200 || response.getData() == null) {
                    showError(response.getMessage(), "获取评价失败");
                    return;
                }
                List<AppraiseInfo> appraises = response.getData().appraiseVos;
                if (appraises == null || appraises.isEmpty()) {
                    ToastUtils2.makeText(getContext(), "TA还没有收到评价", ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                    return;
                }
                String[] names = getResources().getStringArray(R.array.appraise_types);
                StringBuilder text = new StringBuilder();
                for (AppraiseInfo info : appraises) {
                    String name = info.typeId >= 1 && info.typeId <= names.length ? names[info.typeId - 1] : String.valueOf(info.typeId);
                    text.append(name).append("  ").append(info.typeCount).append('\n');
                }
                new QMUIDialog.MessageDialogBuilder(getContext())
                        .setTitle("TA的评价")
                        .setMessage(text.toString().trim())
                        .addAction(0, R.string.confirm, QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .create(R.style.MessageDialogTheme).show();
            }
        });
    }

    /** Rates the user with the picked types (user/appraise/add; type ids are 1-based). */
    public final void showAddAppraiseDialog() {
        final QMUIDialog.MultiCheckableDialogBuilder builder = new QMUIDialog.MultiCheckableDialogBuilder(getContext());
        builder.addItems(getResources().getStringArray(R.array.appraise_types), null);
        builder.setTitle("评价TA");
        builder.addAction(0, R.string.cancel, QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        });
        builder.addAction(0, R.string.submit, QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                int[] checked = builder.getCheckedItemIndexes();
                if (checked.length == 0) {
                    ToastUtils2.makeText(getContext(), "请选择评价", ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                    return;
                }
                dialog.dismiss();
                List<Integer> types = new ArrayList<>();
                for (int i : checked) {
                    types.add(i + 1);
                }
                repository.addAppraise(userId, types).observe(getViewLifecycleOwner(), new Observer<ResponseWrapper<Void>>() {
                    @Override
                    public void onChanged(ResponseWrapper<Void> response) {
                        if (response.getCode() == 200) {
                            ToastUtils2.makeText(getContext(), "评价成功", ToastUtils2.ToastIconType.ICONTYPE_SUCCEED).show();
                        } else {
                            showError(response.getMessage(), "评价失败");
                        }
                    }
                });
            }
        });
        builder.create(R.style.MessageDialogTheme).show();
    }

    /**
     * A hidden WeChat id shows the "ask me in chat" text; an unlocked one can be copied and answered
     * with one's own id (user/sendWechatId); otherwise the chat is unlocked first.
     */
    public final void showWechat() {
        if (!detail.showWechat) {
            new CopyableTextItem(getContext()).setPrivate().setTitle("TA的微信")
                    .addAction(R.string.close, new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    })
                    .create(R.style.MessageDialogTheme).show();
        } else if (detail.unbanChat) {
            onChatUnlocked(null, AFTER_UNLOCK_WECHAT);
        } else {
            unlockChat(AFTER_UNLOCK_WECHAT);
        }
    }

    public final void showWechatDialog(String wechatId) {
        final String myWechatId = UserManager.getInstance().getUserInfo().getWechatId();
        CopyableTextItem item = new CopyableTextItem(getContext()).showText(wechatId).setTitle("TA的微信");
        if (!TextUtils.isEmpty(myWechatId)) {
            item.addAction("发送我的微信给TA", new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    UserRepository.sendWechatId(userId, myWechatId).observe(getViewLifecycleOwner(), new Observer<ResponseWrapper<Void>>() {
                        @Override
                        public void onChanged(ResponseWrapper<Void> response) {
                            if (response.getCode() == 200) {
                                ToastUtils2.makeText(getContext(), "已发送", ToastUtils2.ToastIconType.ICONTYPE_SUCCEED).show();
                            } else {
                                showError(response.getMessage(), "发送失败");
                            }
                        }
                    });
                }
            });
        }
        item.addAction(R.string.close, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        });
        item.create(R.style.MessageDialogTheme).show();
    }

    /**
     * Women need face verification first. Women and VIPs with free chances left spend one
     * (user/unbanChat); everyone else may become a member or pay the unlock price in gold
     * (pay/gold).
     */
    public final void unlockChat(final int afterUnlock) {
        UserInfo me = UserManager.getInstance().getUserInfo();
        if (me.getGender() == 2 && !me.isFaceAuth()) {
            new QMUIDialog.MessageDialogBuilder(getContext())
                    .setMessage("完成真人认证后才可以和TA私聊")
                    .addAction(0, R.string.cancel, QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    })
                    .addAction(0, "去认证", QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            RealIdentityNewActivity.start(getActivity());
                        }
                    })
                    .create(R.style.MessageDialogTheme).show();
            return;
        }
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getContext());
        builder.setActionContainerOrientation(QMUIDialogBuilder.VERTICAL);
        final PricingVosInfo pricing = detail.unbanChatPricing;
        if ((me.getGender() == 2 || me.isVip()) && detail.remainUnbanNum > 0) {
            builder.setMessage(String.format("是否使用一次机会与TA私聊\n(你今天还有%d次免费机会)", detail.remainUnbanNum));
            builder.addAction(0, "使用一次机会", QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    UserRepository.unbanChat(userId).observe(getViewLifecycleOwner(), new Observer<ResponseWrapper<SocialAccountBean>>() {
                        @Override
                        public void onChanged(ResponseWrapper<SocialAccountBean> response) {
                            if (response.getCode() == 200) {
                                detail.remainUnbanNum--;
                                onChatUnlocked(response.getData(), afterUnlock);
                            } else {
                                showError(response.getMessage(), "解锁聊天失败");
                            }
                        }
                    });
                }
            });
        } else {
            builder.setMessage("是否与TA私聊?");
            if (me.getGender() != 2 && !me.isVip()) {
                builder.addAction(0, "成为会员,免费私聊", QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        MemberCenterActivity.openMemberCenter(getActivity());
                    }
                });
            }
            if (pricing != null) {
                builder.addAction(0, String.format("付费查看和私聊(%d花瓣)", pricing.gold), QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        payUnlock(pricing, afterUnlock);
                    }
                });
            }
        }
        builder.addAction(0, "知道了", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        });
        builder.create(R.style.MessageDialogTheme).show();
    }

    /** Pays the unlock price from the gold balance; the answer's extInfo carries the accounts. */
    public final void payUnlock(PricingVosInfo pricing, final int afterUnlock) {
        TradeDetail order = new TradeDetail();
        order.amountType = 2;
        order.pricingId = pricing.id;
        order.tradeType = pricing.getTradeType();
        order.relationUserId = userId;
        order.amount = pricing.gold;
        ApiRepository apiRepository = new ViewModelProvider(this).get(ApiRepository.class);
        apiRepository.payGold(UserManager.getInstance().getLoginToken(), order).observe(getViewLifecycleOwner(), new Observer<ResponseWrapper<ExtResult>>() {
            @Override
            public void onChanged(ResponseWrapper<ExtResult> result) {
                if (result.getCode() == 4000302 || result.getCode() == 4000353) {
                    showLoginExpiredDialog();
                } else if (result.getCode() != 200) {
                    showError(result.getMessage(), "支付失败");
                } else {
                    SocialAccountBean account = result.getData() == null ? null
                            : JsonUtil.fromJson(result.getData().extInfo, SocialAccountBean.class);
                    onChatUnlocked(account, afterUnlock);
                }
            }
        });
    }

    public final void onChatUnlocked(SocialAccountBean account, int afterUnlock) {
        detail.unbanChat = true;
        if (account != null) {
            if (!TextUtils.isEmpty(account.nimAccid)) {
                detail.nimAccid = account.nimAccid;
            }
            if (!TextUtils.isEmpty(account.wechatId)) {
                detail.wechatId = account.wechatId;
            }
        }
        if (afterUnlock == AFTER_UNLOCK_WECHAT && !TextUtils.isEmpty(detail.wechatId)) {
            showWechatDialog(detail.wechatId);
        } else {
            MessageUserActivity.start(getContext(), detail.nimAccid);
        }
    }

    public final void showError(String message, String fallback) {
        ToastUtils2.makeText(getContext(), TextUtils.isEmpty(message) ? fallback : message, ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
    }
}
