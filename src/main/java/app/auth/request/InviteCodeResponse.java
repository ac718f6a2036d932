/*
 * Wraps one boolean status flag, with equality, hashing and the text form depending only on that
 * flag.
 */
package app.auth.request;

import com.milavia.taohua.annotation.NetData;

@NetData
public class InviteCodeResponse {
	public boolean status;

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof InviteCodeResponse)) return false;
		final InviteCodeResponse other = (InviteCodeResponse) o;
		// The check runs from the other side, so a subclass that overrides canEqual can decline
		// the match.
		if (!other.canEqual(this)) return false;
		if (this.isStatus() != other.isStatus()) return false;
		return true;
	}

	public boolean canEqual(Object other) {
		return other instanceof InviteCodeResponse;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		// The boolean maps to 79 or 97, giving 59+79 = 138 when true and 59+97 = 156 when false.
		result = result * PRIME + (this.isStatus() ? 79 : 97);
		return result;
	}

	@Override
	public String toString() {
		return "JushCodeRes(status=" + this.isStatus() + ")";
	}

	public boolean isStatus() {
		return this.status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
