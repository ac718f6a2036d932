/*
 * Carries a single invite-code string, with equality, hashing and the text form based only on that
 * string.
 */
package app.auth.request;

import com.milavia.taohua.annotation.NetData;

@NetData
public class InviteCodeRequest {
	public String inviCode;

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof InviteCodeRequest)) return false;
		final InviteCodeRequest other = (InviteCodeRequest) o;
		// The reverse canEqual call lets a subclass opt out of equality, so the comparison stays
		// symmetric.
		if (!other.canEqual(this)) return false;
		final Object this$inviCode = this.getInviCode();
		final Object other$inviCode = other.getInviCode();
		if (this$inviCode == null ? other$inviCode != null : !this$inviCode.equals(other$inviCode)) return false;
		return true;
	}

	public boolean canEqual(Object other) {
		return other instanceof InviteCodeRequest;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $inviCode = this.getInviCode();
		// A null code contributes 43, so an empty request hashes to 59+43 = 102, and the int
		// arithmetic wraps silently on overflow.
		result = result * PRIME + ($inviCode == null ? 43 : $inviCode.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "JushCodeReq(inviCode=" + this.getInviCode() + ")";
	}

	public String getInviCode() {
		return this.inviCode;
	}

	public void setInviCode(String inviCode) {
		this.inviCode = inviCode;
	}
}
