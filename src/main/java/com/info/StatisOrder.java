package com.info;

/**
 * 订单统计的一行：会员或菜品的名称、订单数，会员的备注为其电话
 */
public class StatisOrder {
	private String name;
	private int count;
	private String remark;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
