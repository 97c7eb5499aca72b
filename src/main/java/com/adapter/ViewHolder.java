/*
 * Plain holder of three text views, two buttons and a layout for one row.
 */
package com.adapter;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
	TextView wifiName;
	TextView wifiPass;
	TextView wifiMac;
	Button editBtn;
	Button deleteBtn;
	public LinearLayout item_right;
}
