/*
 * Holds a domain's int code with two name strings as a mutable Serializable bean; the no-argument
 * constructor leaves the code 0 and both names null.
 */
package com.info;

import java.io.Serializable;

public class DomainInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after recompiling, as long as
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private int domaincode;
	private String domainname;
	private String domainnamejp;
	public int getDomaincode() {
		return domaincode;
	}

	public DomainInfo() {
		super();
	}

	public DomainInfo(int domaincode, String domainname,String domainnamejp) {
		super();
		this.domaincode = domaincode;
		this.domainname = domainname;
		this.domainnamejp=domainnamejp;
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

	public String getDomainnamejp() {
		return domainnamejp;
	}

	public void setDomainnamejp(String domainnamejp) {
		this.domainnamejp = domainnamejp;
	}
}
