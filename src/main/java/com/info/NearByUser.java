package com.info;

/**
 * A customer near the shop, as the server's wifilocation NEARME reply gives it. "lantitude" is the
 * server's spelling.
 */
public class NearByUser {
	private String username;
	private String phonenum;
	private double lantitude;// 纬度
	private double longitude;// 经度

	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPhonenum() {
		return phonenum;
	}
	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}
	public double getLantitude() {
		return lantitude;
	}
	public void setLantitude(double lantitude) {
		this.lantitude = lantitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
