/*
 * Caches the text and image views of a PreferentialAdapter row between recycled rows.
 */
package com.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PreferentialHolder {
	public TextView preferentialcontent;
	public ImageView youhuiIv;
}
