package com.util;

import android.widget.TextView;

/**
 * Holder类，这个类只有一个textView
 */
public class ViewHolder {

	/**
	 * 展示信息的view
	 */
	public TextView textView;
}
