/*
 * Shows a list of per-item order statistics for the current shop. onCreate registers handler with
 * the application, and onActivityCreated sends a GETGOOD request tagged with the handler's class
 * name. The reply is parsed from a JSON array into StatisOrder objects and given to a
 * HuiYuanTopAdapter on mCdTopListView. The handler stays registered until onDestroy.
 */
package com.nordadex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.adapter.HuiYuanTopAdapter;
import com.alibaba.fastjson.JSON;
import com.info.StatisOrder;

import java.util.List;

public class CaiDanTopFragment extends Fragment {
	private static final int WHAT_GET = 99;
	/**
	 * Static, so every instance of this fragment shares the name set in init.
	 */
	private static String mHandlerName = null;
	private ShopClientApplication mApplication;
	private List<StatisOrder> mStatisOrders = null;
	private ListView mCdTopListView;
	private HuiYuanTopAdapter adapter;

	public static CaiDanTopFragment newInstance() {
		CaiDanTopFragment fragment = new CaiDanTopFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		mApplication = (ShopClientApplication) getActivity().getApplication();
		mHandlerName = handler.getClass().getName();
		mApplication.registHandler(handler);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mApplication.unRegistHandler(handler);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.caidan_top, null);
		mCdTopListView = (ListView) v.findViewById(R.id.cdTopListView);
		// Removing the divider drawable and keeping a height of 10 leaves a blank 10-pixel gap
		// between rows.
		mCdTopListView.setDivider(null);
		mCdTopListView.setDividerHeight(10);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e("菜单URL菜单URL菜单URL", "orderstatis?type=GETGOOD&shopcode="
				+ mApplication.getmShopInfo().getShopcode());

		// The request is sent after onCreateView has run, so mCdTopListView already exists when
		// the reply arrives.
		mApplication.requestString(mHandlerName, WHAT_GET, "orderstatis?type=GETGOOD&shopcode="
				+ mApplication.getmShopInfo().getShopcode());
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_GET:
				// The reply text must be a JSON array of StatisOrder objects.
				mStatisOrders = JSON.parseArray(msg.obj.toString(), StatisOrder.class);
				if (mStatisOrders != null && !mStatisOrders.isEmpty()) {
					Log.e("mStatisOrders===>", mStatisOrders.get(0).getName());
				}
				// A new adapter is built on every reply, so a null or empty list still replaces
				// what the list showed before.
				adapter = new HuiYuanTopAdapter(mStatisOrders, getActivity());
				mCdTopListView.setAdapter(adapter);
				break;

			default:
				break;
			}
		};
	};
}
