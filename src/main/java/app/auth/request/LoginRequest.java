/*
 * Holds a login request made of a tel string, a password string and a device object, with the
 * fields public and also exposed through getters and setters. Equality and hashing cover all three
 * fields in the same order. Any field added to one of them must be added to the other, or equal
 * objects will stop having equal hashes.
 */
package app.auth.request;

import com.milavia.taohua.annotation.NetData;

import app.net.bean.DeviceInfo;

@NetData
public class LoginRequest {
	public String password;
	public DeviceInfo phoneInfo;
	public String tel;

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof LoginRequest)) return false;
		final LoginRequest other = (LoginRequest) o;
		// Delegating to the other side's canEqual keeps equals symmetric if a subclass narrows
		// what it accepts.
		if (!other.canEqual(this)) return false;
		final Object this$password = this.getPassword();
		final Object other$password = other.getPassword();
		if (this$password == null ? other$password != null : !this$password.equals(other$password)) return false;
		final Object this$phoneInfo = this.getPhoneInfo();
		final Object other$phoneInfo = other.getPhoneInfo();
		if (this$phoneInfo == null ? other$phoneInfo != null : !this$phoneInfo.equals(other$phoneInfo)) return false;
		final Object this$tel = this.getTel();
		final Object other$tel = other.getTel();
		if (this$tel == null ? other$tel != null : !this$tel.equals(other$tel)) return false;
		return true;
	}

	public boolean canEqual(Object other) {
		return other instanceof LoginRequest;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $password = this.getPassword();
		// Each field is folded in as result*59 plus its hash, or 43 when null, so with all three
		// null the result is ((59+43)*59+43)*59+43 = 357642.
		result = result * PRIME + ($password == null ? 43 : $password.hashCode());
		final Object $phoneInfo = this.getPhoneInfo();
		result = result * PRIME + ($phoneInfo == null ? 43 : $phoneInfo.hashCode());
		final Object $tel = this.getTel();
		result = result * PRIME + ($tel == null ? 43 : $tel.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// The text form includes the password value exactly as stored.
		return "LoginReqBean(password=" + this.getPassword() + ", phoneInfo=" + this.getPhoneInfo() + ", tel=" + this.getTel() + ")";
	}

	public String getPassword() {
		return this.password;
	}

	public DeviceInfo getPhoneInfo() {
		return this.phoneInfo;
	}

	public String getTel() {
		return this.tel;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhoneInfo(DeviceInfo phoneInfo) {
		this.phoneInfo = phoneInfo;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
