package com.info;

import java.util.List;

/**
 * One reservation order as showorder returns it. status "1" is confirmed, anything else waits;
 * good lists the goods ordered.
 */
public class OrderInfo {
	private String id;
	private String peoplecount;// 人数
	private String showDate;// 日期
	private String showTime;// 时间
	private String contacts;// 联系人
	private String contact_information;// 联系电话
	private String requirements;// 要求
	private String status;// 状态
	private List<GoodInfo> good;// 菜品

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPeoplecount() {
		return peoplecount;
	}

	public void setPeoplecount(String peoplecount) {
		this.peoplecount = peoplecount;
	}

	public String getShowDate() {
		return showDate;
	}

	public void setShowDate(String showDate) {
		this.showDate = showDate;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getContact_information() {
		return contact_information;
	}

	public void setContact_information(String contact_information) {
		this.contact_information = contact_information;
	}

	public String getRequirements() {
		return requirements;
	}

	public void setRequirements(String requirements) {
		this.requirements = requirements;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<GoodInfo> getGood() {
		return good;
	}

	public void setGood(List<GoodInfo> good) {
		this.good = good;
	}
}
