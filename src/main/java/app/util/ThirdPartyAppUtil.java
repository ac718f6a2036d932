/*
 * Hands off to other apps. It starts an intent without crashing when nothing handles it, and
 * checks whether WeChat or the payment app behind the alipays scheme is installed.
 */
package app.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.milavia.taohua.MainApplication;
import com.milavia.taohua.R;

/**
 * @ClassName ThirdPartyAppUtil
 * @Description 外部应用跳转跳转
 */
public class ThirdPartyAppUtil extends BaseUtil {

    public static boolean startActivitySafely(Context ctx, Intent intent) {
        // A null context is rejected with an explicit NullPointerException. A missing handler is
        // logged and reported as false, while other exceptions propagate.
        if (ctx == null) {
            throw new NullPointerException("ctx is null");
        }
        try {
            ctx.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtils.debug("AppUtils", e);
        }
        return false;
    }

    /**
     * 判断是否安装微信
     *
     * @param api 微信
     * @return true:存在;false:不存在
     */
    public static boolean checkWeChatInstalled(IWXAPI api) {
        // 判断是否安装微信
        boolean isInstall = api.isWXAppInstalled();
        // The missing-app toast is shown here, so the caller only needs the returned boolean.
        if (!isInstall) {
            ToastUtil.showToast(MainApplication.getContext().getString(R.string.wechat_not_installed_txt));
        }
        return isInstall;
    }

    /**
     * 方法描述：判断是否安装支付宝
     *
     * @param context 本活动
     */
    public static boolean isAlipayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Counts as installed when some activity resolves a VIEW intent for the scheme URI;
        // nothing is launched.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }
}
