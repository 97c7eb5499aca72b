package com.info;

/**
 * 下拉框中的区域项
 */
public class SpinnerArea {
	private int domaincode;
	private String domainname;

	public int getDomaincode() {
		return domaincode;
	}

	public void setDomaincode(int domaincode) {
		this.domaincode = domaincode;
	}

	public String getDomainname() {
		return domainname;
	}

	public void setDomainname(String domainname) {
		this.domainname = domainname;
	}
}
