package com.info;

/**
 * 签到统计：按月时为该月每天的签到数，按年时为每月的签到数
 */
public class StatisMonth {
	private int[] count;

	public int[] getCount() {
		return count;
	}

	public void setCount(int[] count) {
		this.count = count;
	}
}
