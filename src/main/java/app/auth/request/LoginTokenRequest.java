/*
 * Carries a login token string and a device object, with equality, hashing and the text form built
 * over both fields.
 */
package app.auth.request;

import com.milavia.taohua.annotation.NetData;

import app.net.bean.DeviceInfo;

@NetData
public class LoginTokenRequest {
	public String loginToken;
	public DeviceInfo phoneInfo;

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof LoginTokenRequest)) return false;
		final LoginTokenRequest other = (LoginTokenRequest) o;
		// The other object's canEqual is consulted, so a subclass that overrides it can refuse
		// equality without breaking symmetry.
		if (!other.canEqual(this)) return false;
		final Object this$loginToken = this.getLoginToken();
		final Object other$loginToken = other.getLoginToken();
		// The comparison is null-safe: two null tokens count as equal, while null against non-null
		// does not.
		if (this$loginToken == null ? other$loginToken != null : !this$loginToken.equals(other$loginToken)) return false;
		final Object this$phoneInfo = this.getPhoneInfo();
		final Object other$phoneInfo = other.getPhoneInfo();
		if (this$phoneInfo == null ? other$phoneInfo != null : !this$phoneInfo.equals(other$phoneInfo)) return false;
		return true;
	}

	public boolean canEqual(Object other) {
		return other instanceof LoginTokenRequest;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $loginToken = this.getLoginToken();
		result = result * PRIME + ($loginToken == null ? 43 : $loginToken.hashCode());
		final Object $phoneInfo = this.getPhoneInfo();
		// With both fields null the hash is (59+43)*59+43 = 6061, and because field order matters,
		// reordering these lines changes every hash.
		result = result * PRIME + ($phoneInfo == null ? 43 : $phoneInfo.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "LoginJushReqBean(loginToken=" + this.getLoginToken() + ", phoneInfo=" + this.getPhoneInfo() + ")";
	}

	public String getLoginToken() {
		return this.loginToken;
	}

	public DeviceInfo getPhoneInfo() {
		return this.phoneInfo;
	}

	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}

	public void setPhoneInfo(DeviceInfo phoneInfo) {
		this.phoneInfo = phoneInfo;
	}
}
