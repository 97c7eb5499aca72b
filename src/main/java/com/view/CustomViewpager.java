package com.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewpagerActivity的翻页容器（布局simple_tabs中的vpager），由TabPageIndicator切换页面
 */
public class CustomViewpager extends ViewPager {

	public CustomViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
