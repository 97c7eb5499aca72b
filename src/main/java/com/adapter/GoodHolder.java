/*
 * Caches the four views of a goods row between recycled rows.
 */
package com.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GoodHolder {
	public ImageView goodpic;
	public TextView goodname;
	public TextView  goodprice;
	public TextView  gooddetail;
}
