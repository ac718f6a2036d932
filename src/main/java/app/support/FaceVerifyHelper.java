/*
 * Runs one face-verification round. startVerify records the retry type and hands the server-issued
 * token to RPVerify while a loading dialog is shown. On a pass, the result is committed to the
 * business server through LoginRepository.faceAfter and observed on the given lifecycle owner;
 * when that reply reports success, the stored retryType decides whether onVerifyRetry or
 * onVerifyPassed fires. It also serves as an upload callback that dismisses the dialog and, for a
 * non-empty result, shows it again while the device is online.
 */
package app.support;

import android.content.Context;
import android.util.Log;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import app.bank.bean.ApiRepository;
import app.config.UserManager;
import app.login.net.FaceAfterReq;
import app.login.net.FaceVerifyRsp;
import app.login.net.LoginRepository;
import app.net.ResponseWrapper;
import app.widget.ToastUtils2;
import app.ui.dialog.LoadingDialog;
import app.upload.model.UploadResult;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;

import java.util.List;

public class FaceVerifyHelper implements ImagePicker.UploadCallback{

    public static String TAG = "LoadFaceHelper";
    public LoadingDialog dialog;
    public VerifyCallback callback;
    public Context context;
    /**
     * Set by startVerify and read only when the server reply arrives: 1, 3 or 5 lead to
     * onVerifyRetry, 4 to onVerifyPassed, and any other value to no callback.
     */
    public int retryType;
    /**
     * Scopes the observer on the faceAfter reply, so the reply is handled only while this owner is
     * active.
     */
    public LifecycleOwner lifecycleOwner;

    public interface VerifyCallback{
        void onVerifyPassed();
        void onVerifyRetry();
    }

    public FaceVerifyHelper(Context context, ViewModelStoreOwner viewModelStoreOwner, LifecycleOwner lifecycleOwner, VerifyCallback callback) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.callback = callback;
        ApiRepository apiRepository =
                new ViewModelProvider(viewModelStoreOwner).get(ApiRepository.class);
        dialog = new LoadingDialog(context);
    }

    /**
     * retryType is stored before verification starts because the reply handler reads it later;
     * calling startRealIdentity directly keeps the previous value, which is 0 for a new helper and
     * triggers no callback.
     */
    public void startVerify(FaceVerifyRsp rsp, int retryType) {
        this.retryType = retryType;
        startRealIdentity(rsp);
    }

    /**
     * 发起认证请求
     */
    public final void startRealIdentity(FaceVerifyRsp faceVerifyRsp) {
        // Returns before the dialog is shown, so a null response leaves nothing to dismiss.
        if (faceVerifyRsp == null) {
            return;
        }
        if (dialog != null) {
            dialog.show();
        }
        String token = faceVerifyRsp.verifyToken;
        LogUtils.debug(TAG, "realIdentity()......verifyToken = " + token);
        // The dialog stays up through verification. A pass keeps it until the server replies, fail
        // and not-verified dismiss it here, as does any other result.
        RPVerify.startByNative(context, token, new RPEventListener() {
            @Override
            public void onFinish(RPResult auditResult, String code, String message) {
                LogUtils.debug(TAG, "ALRealIdentityResult = " + auditResult.message
                        +" code:" + code+" auditResult:"+auditResult.toString());
                ToastUtils2.makeText(context, "ALRealIdentityResult" + auditResult.message + "code" + code, ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                // The pass branch leaves the dialog showing; sendCommitRealIdentityRequest closes
                // it either when offline or once the server reply arrives.
                if (auditResult == RPResult.AUDIT_PASS) {
                    Log.e("New","认证通过：");
                    sendCommitRealIdentityRequest(faceVerifyRsp);
                } else if (auditResult == RPResult.AUDIT_FAIL) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    showErrorTip();
                } else if (auditResult == RPResult.AUDIT_NOT) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ToastUtils2.makeText(context, 2131887245,ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    showErrorTip();
                }
            }
        });
    }

    public final void showErrorTip() {
        ToastUtils2.makeText(context, 2131886194,ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
    }

    /**
     * 通过业务服务端提交刷脸
     */
    public final void sendCommitRealIdentityRequest(FaceVerifyRsp faceVerifyRsp) {
        LogUtils.debug(TAG, "sendCommitRealIdentityRequest()......");
        // The dialog is dismissed here because the pass branch left it open, and no request is
        // sent while offline.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (dialog != null) {
                dialog.dismiss();
            }
            ToastUtil.showToastRes(2131886878);
            return;
        }

        FaceAfterReq req = new FaceAfterReq();
        req.bizId = faceVerifyRsp.bizId;
        req.faceLogId = faceVerifyRsp.faceLogId;
        // Every commit uses operation type "1", with the bizId and faceLogId taken from the same
        // response that supplied the token.
        req.opType = "1";
        req.user_id = UserManager.getInstance().getUserInfo().getId();
        LoginRepository.faceAfter(
                UserManager.getInstance().getLoginToken(), req)
                .observe(lifecycleOwner, new Observer<ResponseWrapper<VerifyResult>>() {
            @Override
            public void onChanged(ResponseWrapper<VerifyResult> wrapper) {
                // Dismissed before the code check so the dialog closes on error replies too.
                if(dialog != null)
                    dialog.dismiss();
                // A non-200 reply shows the server's message and fires no callback.
                if(wrapper.getCode() != 200) {
                    ToastUtil.showToast(wrapper.getMessage());
                    return;
                }

                // A 200 reply with success false ends here with no callback and no toast.
                if(wrapper.data.success) {
                    if(retryType == 3 || retryType == 5 || retryType == 1) {
                        if(callback != null) {
                            callback.onVerifyRetry();
                        }
                    } else if(retryType == 4) {
                        if(callback != null) {
                            callback.onVerifyPassed();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onUploadComplete(List<UploadResult> uploadResultList, String message) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (uploadResultList == null || uploadResultList.size() == 0) {
            ToastUtil.showToast(message);
        } else {
            UploadResult uploadResult = uploadResultList.get(0);
            showLoadingIfOnline(uploadResult.finalUrl);
        }
    }

    /**
     * Offline, a toast is shown and the dialog stays hidden; online, the dialog is shown again.
     */
    public final void showLoadingIfOnline(String picUrl) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showToastRes(2131886878);
            return;
        }
        if (dialog != null) {
            dialog.show();
        }
    }
}
