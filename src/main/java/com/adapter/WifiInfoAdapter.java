/*
 * Shows a list of RouterInfo entries as rows with a network name, MAC and password, plus edit and
 * delete buttons. getView reuses rows through a ViewHolder kept in the view tag, then rebinds the
 * text and both click listeners for that position on every call. Edit opens SetWiFiInfoActivity
 * with the entry's name, MAC and id and an EDIT flag. Delete sends a WIFIDEL request through the
 * application, passing handlerName and the code 78.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.info.RouterInfo;
import com.nordadex.R;
import com.nordadex.SetWiFiInfoActivity;
import com.nordadex.ShopClientApplication;

import java.util.List;

public class WifiInfoAdapter extends BaseAdapter {

	LayoutInflater inflater;
	List<RouterInfo> list;
	Context con;
	int pos;
	String handlerName;
	/**
	 * Passed as the what code of every delete request sent by this adapter.
	 */
	private static final int WHAT_DELETE = 78;
	ShopClientApplication mApplication = null;

	private onRightItemClickListener mListener = null;

	public WifiInfoAdapter(List<RouterInfo> list, Context con,
			String handlerName, ShopClientApplication mApplication) {
		super();
		this.list = list;
		this.con = con;
		this.handlerName = handlerName;
		this.mApplication = mApplication;
		this.inflater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {

		// The count reads the shared list directly, so changes to it show only after
		// notifyDataSetChanged.
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// The position serves as the id, so the id of an entry shifts when an earlier entry is
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		this.pos = position;
		ViewHolder holder;
		// Only a new row is inflated and searched for its child views; a recycled row brings its
		// ViewHolder back through getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.wifilistitem, null);
			holder.wifiName = (TextView) convertView
					.findViewById(R.id.wifiNameContentItemTv);
			holder.wifiMac = (TextView) convertView
					.findViewById(R.id.wifiMacContentItemTv);
			holder.wifiPass = (TextView) convertView
					.findViewById(R.id.wifiPassContentTv);
			holder.item_right = (LinearLayout) convertView
					.findViewById(R.id.item_right);
			holder.deleteBtn = (Button) convertView.findViewById(R.id.deletBtn);
			holder.editBtn = (Button) convertView.findViewById(R.id.editBtn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// On each bind the right-hand button panel is set to 200 pixels wide and the row's full
		// height.
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(200,
				LinearLayout.LayoutParams.FILL_PARENT);

		holder.item_right.setLayoutParams(lp2);

		holder.wifiName.setText(list.get(position).getWifiname());
		holder.wifiMac.setText(list.get(position).getRoutermac());
		holder.wifiPass.setText(list.get(position).getWifipassword());

		// Listeners are replaced on each bind, so a recycled row always acts on the position it
		// was last bound to.
		holder.editBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("EDIT", true);
				i.putExtra("wifiname", list.get(position).getWifiname());
				i.putExtra("wifimac", list.get(position).getRoutermac());
				i.putExtra("wifiid", list.get(position).getId());
				i.setClass(con, SetWiFiInfoActivity.class);
				con.startActivity(i);

			}
		});
		// The URL is built at click time; for example, shop code S1 and entry id 7 give
		// wifilocation?TYPE=WIFIDEL&SHOPCODE=S1&WIFIID=7.
		holder.deleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 请求删除
				mApplication.requestString(
						handlerName,
						WHAT_DELETE,
						"wifilocation?TYPE=WIFIDEL&SHOPCODE="
								+ mApplication.getmShopInfo().getShopcode()
								+ "&WIFIID=" + list.get(position).getId());

			}
		});
		return convertView;
	}

	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}

	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);
	}

}
