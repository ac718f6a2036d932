/*
 * Holds an automatic-login request made of an int type plus location and device objects, which are
 * public and also reachable through plain getters and setters. Equality, hashing and the text form
 * are written out by hand over those three fields. Two instances with the same type and equal
 * nested objects therefore compare equal and hash alike.
 */
package app.auth.request;

import com.milavia.taohua.annotation.NetData;

import app.net.bean.DeviceInfo;
import app.net.bean.LocationInfo;

@NetData
public class AutoLoginRequest {
	public int type;
	public LocationInfo locationInfo;
	public DeviceInfo phoneInfo;

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof AutoLoginRequest)) return false;
		final AutoLoginRequest other = (AutoLoginRequest) o;
		// Asking the other object's canEqual lets a subclass that overrides it refuse equality,
		// which keeps equals symmetric when one side is a subclass.
		if (!other.canEqual(this)) return false;
		if (this.getType() != other.getType()) return false;
		final Object this$locationInfo = this.getLocationInfo();
		final Object other$locationInfo = other.getLocationInfo();
		if (this$locationInfo == null ? other$locationInfo != null : !this$locationInfo.equals(other$locationInfo)) return false;
		final Object this$phoneInfo = this.getPhoneInfo();
		final Object other$phoneInfo = other.getPhoneInfo();
		if (this$phoneInfo == null ? other$phoneInfo != null : !this$phoneInfo.equals(other$phoneInfo)) return false;
		return true;
	}

	public boolean canEqual(Object other) {
		return other instanceof AutoLoginRequest;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		result = result * PRIME + this.getType();
		final Object $locationInfo = this.getLocationInfo();
		// A null field adds 43 instead of failing, so with type 2 and both objects null the hash
		// is ((59+2)*59+43)*59+43 = 214921.
		result = result * PRIME + ($locationInfo == null ? 43 : $locationInfo.hashCode());
		final Object $phoneInfo = this.getPhoneInfo();
		result = result * PRIME + ($phoneInfo == null ? 43 : $phoneInfo.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "AutoLoginReqBean(locationInfo=" + this.getLocationInfo() + ", phoneInfo=" + this.getPhoneInfo() + ", type=" + this.getType() + ")";
	}

	public int getType() {
		return this.type;
	}

	public LocationInfo getLocationInfo() {
		return this.locationInfo;
	}

	public DeviceInfo getPhoneInfo() {
		return this.phoneInfo;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setLocationInfo(LocationInfo locationInfo) {
		this.locationInfo = locationInfo;
	}

	public void setPhoneInfo(DeviceInfo phoneInfo) {
		this.phoneInfo = phoneInfo;
	}
}
