package app.support.pay.callback;

import com.milavia.taohua.bean.PayResultRes;

/**
 * Receives the outcome of a payment that PayHelper started. A success still has to be confirmed
 * with the server (aqs/uapi/pay/after) by the caller; a failure carries the message to show.
 */
public interface PayCallback {

    /**
     * @param result  null: the pay SDKs return no server result; the caller asks the server
     * @param message the pay SDK's message, shown by the caller when success is false
     * @param success true only when the pay SDK reports the order as paid
     */
    void onPayResult(PayResultRes result, String message, boolean success);
}
