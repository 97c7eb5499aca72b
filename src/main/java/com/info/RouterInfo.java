package com.info;

/**
 * 店铺的WiFi路由器
 */
public class RouterInfo {
	private String id;
	private String shopcode;
	private String routermac;
	private String wifiname;
	private String wifipassword;

	public RouterInfo() {
		super();
	}

	public RouterInfo(String id, String shopcode, String routermac,
			String wifiname, String wifipassword) {
		super();
		this.id = id;
		this.shopcode = shopcode;
		this.routermac = routermac;
		this.wifiname = wifiname;
		this.wifipassword = wifipassword;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShopcode() {
		return shopcode;
	}

	public void setShopcode(String shopcode) {
		this.shopcode = shopcode;
	}

	public String getRoutermac() {
		return routermac;
	}

	public void setRoutermac(String routermac) {
		this.routermac = routermac;
	}

	public String getWifiname() {
		return wifiname;
	}

	public void setWifiname(String wifiname) {
		this.wifiname = wifiname;
	}

	public String getWifipassword() {
		return wifipassword;
	}

	public void setWifipassword(String wifipassword) {
		this.wifipassword = wifipassword;
	}
}
