/*
 * Serializable holder of five string fields, bg, bd, bc, button_type and uid, with a toString that
 * prints each value quoted.
 */
package app.station.dynamic.model;

import com.milavia.taohua.annotation.NetData;

import java.io.Serializable;

@NetData
public class BannerWebInfo implements Serializable {

	public String bg;
	public String bd;
	public String bc;
	public String button_type;
	public String uid;


	/**
	 * A null field prints as the text null inside its quotes, for example bg='null'.
	 */
	@Override
	public String toString() {
		return "BannerWebInfo{" +
				"bg='" + bg + '\'' +
				", bd='" + bd + '\'' +
				", bc='" + bc + '\'' +
				", button_type='" + button_type + '\'' +
				", uid='" + uid + '\'' +
				'}';
	}
}
