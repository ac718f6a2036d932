/*
 * Banner content returned by the banner-content-by-id request: id, title, body text, two creation
 * time strings and a del value.
 */
package app.station.dynamic.model;

import com.milavia.taohua.annotation.NetData;

import java.io.Serializable;

@NetData
public class BannerContent implements Serializable {
	public int id;
	public String title;
	
	public String content;
	/**
	 * 创建日期
	 */
	public String create_time;
	/**
	 * 创建日期
	 */
	public String create_time_long;
	public int del;


}
