/*
 * Gathers the fields of a registration request: code, password, tel, an SMS token, a register
 * token, an invite code and a device object. All seven are public and have plain getters and
 * setters. The equals, hashCode and toString methods each walk the same seven fields in the same
 * order. The public fields can be written without the setters, but every comparison reads through
 * the getters, so a subclass that overrides a getter changes equality.
 */
package app.auth.request;

import com.milavia.taohua.annotation.NetData;

import app.net.bean.DeviceInfo;

@NetData
public class RegisterRequest {
	/**
	 * Every field may be null, and nothing here checks presence or format, so a request can be
	 * built with any subset of fields set.
	 */
	public String code;
	public String password;
	public DeviceInfo phoneInfo;
	public String tel;
	public String smsToken;
	public String registerToken;
	public String inviCode;

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof RegisterRequest)) return false;
		final RegisterRequest other = (RegisterRequest) o;
		// Checking the other side's canEqual keeps the relation symmetric when a subclass
		// overrides canEqual to narrow equality.
		if (!other.canEqual(this)) return false;
		final Object this$code = this.getCode();
		final Object other$code = other.getCode();
		// Each field comparison treats two nulls as equal and returns false at the first mismatch,
		// so later fields are skipped once one differs.
		if (this$code == null ? other$code != null : !this$code.equals(other$code)) return false;
		final Object this$password = this.getPassword();
		final Object other$password = other.getPassword();
		if (this$password == null ? other$password != null : !this$password.equals(other$password)) return false;
		final Object this$phoneInfo = this.getPhoneInfo();
		final Object other$phoneInfo = other.getPhoneInfo();
		if (this$phoneInfo == null ? other$phoneInfo != null : !this$phoneInfo.equals(other$phoneInfo)) return false;
		final Object this$tel = this.getTel();
		final Object other$tel = other.getTel();
		if (this$tel == null ? other$tel != null : !this$tel.equals(other$tel)) return false;
		final Object this$smsToken = this.getSmsToken();
		final Object other$smsToken = other.getSmsToken();
		if (this$smsToken == null ? other$smsToken != null : !this$smsToken.equals(other$smsToken)) return false;
		final Object this$registerToken = this.getRegisterToken();
		final Object other$registerToken = other.getRegisterToken();
		if (this$registerToken == null ? other$registerToken != null : !this$registerToken.equals(other$registerToken)) return false;
		final Object this$inviCode = this.getInviCode();
		final Object other$inviCode = other.getInviCode();
		if (this$inviCode == null ? other$inviCode != null : !this$inviCode.equals(other$inviCode)) return false;
		return true;
	}

	public boolean canEqual(Object other) {
		return other instanceof RegisterRequest;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $code = this.getCode();
		// Fields are folded in as result*59 plus each hash, with 43 used for null, and the int
		// product wraps on overflow without error.
		result = result * PRIME + ($code == null ? 43 : $code.hashCode());
		final Object $password = this.getPassword();
		result = result * PRIME + ($password == null ? 43 : $password.hashCode());
		final Object $phoneInfo = this.getPhoneInfo();
		result = result * PRIME + ($phoneInfo == null ? 43 : $phoneInfo.hashCode());
		final Object $tel = this.getTel();
		result = result * PRIME + ($tel == null ? 43 : $tel.hashCode());
		final Object $smsToken = this.getSmsToken();
		result = result * PRIME + ($smsToken == null ? 43 : $smsToken.hashCode());
		final Object $registerToken = this.getRegisterToken();
		result = result * PRIME + ($registerToken == null ? 43 : $registerToken.hashCode());
		final Object $inviCode = this.getInviCode();
		result = result * PRIME + ($inviCode == null ? 43 : $inviCode.hashCode());
		// With every field null the result runs 1, 102, 6061, 357642, 21100921 and onward by
		// x*59+43 for the remaining fields.
		return result;
	}

	@Override
	public String toString() {
		// The text form prints every field, including the password and both tokens, in declaration
		// order.
		return "RegistReqBean(code=" + this.getCode() + ", password=" + this.getPassword() + ", phoneInfo=" + this.getPhoneInfo() + ", tel=" + this.getTel() + ", smsToken=" + this.getSmsToken() + ", registerToken=" + this.getRegisterToken() + ", inviCode=" + this.getInviCode() + ")";
	}

	public String getCode() {
		return this.code;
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

	public String getSmsToken() {
		return this.smsToken;
	}

	public String getRegisterToken() {
		return this.registerToken;
	}

	public String getInviCode() {
		return this.inviCode;
	}

	public void setCode(String code) {
		this.code = code;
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

	public void setSmsToken(String smsToken) {
		this.smsToken = smsToken;
	}

	public void setRegisterToken(String registerToken) {
		this.registerToken = registerToken;
	}

	public void setInviCode(String inviCode) {
		this.inviCode = inviCode;
	}
}
