/*
 * Caches the four text views of an OrderAdapter row between recycled rows.
 */
package com.adapter;

import android.widget.TextView;

class OrderHolder {
	public TextView peoplecount;
	public TextView orderdateTextView;
	public TextView orderstatusTextView;
	public TextView clientName;
}
