/*
 * Reports an integer result with its social account bean, or an error carrying pid.
 */
package app.user.bean;

public interface AccountCallback {
    void onAccountResult(int result, SocialAccountBean bean);
    void onAccountError(String pid);
}
