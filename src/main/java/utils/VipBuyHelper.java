package utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.milavia.taohua.R;
import com.milavia.taohua.bean.PayOrderRequest;
import com.milavia.taohua.bean.PayResultRes;

import app.bank.bean.ApiRepository;
import app.config.UserManager;
import app.net.ResponseWrapper;
import app.net.bean.PricingVosInfo;
import app.net.bean.RecordInfo;
import app.net.bean.RecordNoParm;
import app.net.bean.SignContractParm;
import app.support.EventBus;
import app.support.pay.PayHelper;
import app.support.pay.WxPayParams;
import app.support.pay.callback.PayCallback;
import app.ui.activity.BaseActivity;
import app.ui.dialog.QuantityDialog;
import app.util.NetworkUtils;
import app.util.ThirdPartyAppUtil;
import app.util.ToastUtil;

/**
 * Buys one VIP plan from outside the VIP page: the user picks a pay type among the plan's own
 * (1 Alipay, 2 WeChat, 10 Alipay link, 20 pay page), the order is placed with the given pay
 * source, and a reported payment is checked with the server (aqs/uapi/pay/after) before the VIP
 * state changes.
 */
public class VipBuyHelper implements PayCallback {

    public final AppCompatActivity activity;
    public final PricingVosInfo pricing;
    public final int paySource;
    public final ApiRepository repository = new ApiRepository();
    public PayHelper payHelper;
    public String recordNo;

    public VipBuyHelper(AppCompatActivity activity, PricingVosInfo pricing, int paySource) {
        this.activity = activity;
        this.pricing = pricing;
        this.paySource = paySource;
    }

    public void start() {
        if (pricing == null) {
            ToastUtil.showToast("请选择充值套餐！");
            return;
        }
        QuantityDialog payDialog = new QuantityDialog(activity);
        payDialog.setData(pricing.price, pricing.supportPayTypeArrays);
        payDialog.setListener(new QuantityDialog.QuantityCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSelected(int payType) {
                placeOrder(payType);
            }
        });
        payDialog.show();
    }

    public final void placeOrder(final int payType) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtil.showToastRes(R.string.network_error);
            return;
        }
        String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            onSessionExpired();
            return;
        }
        if (payHelper == null) {
            payHelper = new PayHelper(activity, this);
        }
        PayOrderRequest request = new PayOrderRequest();
        request.amountType = 1;
        request.pricingId = pricing.id;
        request.tradeType = pricing.tradeType;
        request.paySource = paySource;

        if (payType == 1) {
            repository.prepareAliPay(token, request).observe(activity, new Observer<ResponseWrapper<SignContractParm>>() {
                @Override
                public void onChanged(ResponseWrapper<SignContractParm> response) {
                    if (handleFailure(response) || response.data == null) {
                        return;
                    }
                    recordNo = response.data.recordNo;
                    if (!TextUtils.isEmpty(response.data.signContent)) {
                        payHelper.pay(1, response.data.signContent);
                    }
                }
            });
        } else if (payType == 2) {
            repository.prepareWxPay(token, request).observe(activity, new Observer<ResponseWrapper<WxPayParams>>() {
                @Override
                public void onChanged(ResponseWrapper<WxPayParams> response) {
                    if (handleFailure(response) || response.data == null) {
                        return;
                    }
                    recordNo = response.data.recordNo;
                    payHelper.pay(2, response.data);
                }
            });
        } else if (payType == 10) {
            repository.prepareAliYzfPayment(token, request).observe(activity, new Observer<ResponseWrapper<RecordInfo>>() {
                @Override
                public void onChanged(ResponseWrapper<RecordInfo> response) {
                    if (handleFailure(response) || response.data == null) {
                        return;
                    }
                    recordNo = response.data.recordNo;
                    if (TextUtils.isEmpty(response.data.recordUrl)) {
                        return;
                    }
                    if (ThirdPartyAppUtil.isAlipayInstalled(activity)) {
                        Uri uri = Uri.parse("alipays://platformapi/startapp?saId=10000007&clientVersion=3.7.0.0718&qrcode=" + Uri.encode(response.data.recordUrl));
                        ThirdPartyAppUtil.startActivitySafely(activity, new Intent(Intent.ACTION_VIEW, uri));
                    } else {
                        ToastUtil.showToastRes(R.string.alipay_not_installed);
                    }
                }
            });
        } else if (payType == 20) {
            repository.prepareWxYzfPayment(token, request).observe(activity, new Observer<ResponseWrapper<RecordInfo>>() {
                @Override
                public void onChanged(ResponseWrapper<RecordInfo> response) {
                    if (handleFailure(response) || response.data == null) {
                        return;
                    }
                    recordNo = response.data.recordNo;
                    if (!TextUtils.isEmpty(response.data.recordUrl)) {
                        payHelper.pay(3, response.data.recordUrl);
                    }
                }
            });
        }
    }

    @Override
    public void onPayResult(PayResultRes payResult, String message, boolean success) {
        if (!success) {
            ToastUtil.showToast(message);
            return;
        }
        String token = UserManager.getInstance().getLoginToken();
        RecordNoParm request = new RecordNoParm();
        request.recordNo = recordNo;
        repository.fetchPayResult(token, request).observe(activity, new Observer<ResponseWrapper<PayResultRes>>() {
            @Override
            public void onChanged(ResponseWrapper<PayResultRes> response) {
                if (response.code == 200) {
                    ToastUtil.showToastRes(R.string.pay_success);
                    if (UserManager.getInstance().getUserInfo() != null) {
                        UserManager.getInstance().getUserInfo().setVip(true);
                        EventBus.getInstance().post(15);
                    }
                } else if (response.code == 4000302 || response.code == 4000353) {
                    onSessionExpired();
                } else if (response.code != 4000711 && response.code != 4000712) {
                    ToastUtil.showToast(response.message);
                }
            }
        });
    }

    /**
     * True when the reply is not a success; the session-expired codes lead to the login dialog,
     * any other code shows the server's message.
     */
    private boolean handleFailure(ResponseWrapper<?> response) {
        if (response.code == 200) {
            return false;
        }
        if (response.code == 4000302 || response.code == 4000353) {
            onSessionExpired();
        } else {
            ToastUtil.showToast(response.message);
        }
        return true;
    }

    private void onSessionExpired() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLogoutDialog();
        }
    }
}
