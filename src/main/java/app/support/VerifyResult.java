/*
 * Response body for the face-verification commit; success gates FaceVerifyHelper's callbacks.
 */
package app.support;

import com.milavia.taohua.annotation.NetData;

@NetData
public class VerifyResult {
    public boolean success;
}
