/*
 * Lists the shop's Wi-Fi router entries in a SwipeListView and opens WifiListActivity to add one.
 * On every onResume the list is requested through ShopClientApplication.requestJsonList, using
 * wifiListUrl plus the current shop code. The JSON reply arrives as a WHAT_GETWIFIINFO message and
 * is parsed into RouterInfo objects that feed a new WifiInfoAdapter. WHAT_DELETE replies show a
 * toast and trigger a reload. init registers the handler before onResume sends the first request.
 */
package com.nordadex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.WifiInfoAdapter;
import com.alibaba.fastjson.JSON;
import com.info.RouterInfo;
import com.util.Strings;
import com.view.SwipeListView;

import java.util.List;

public class WifiSettingActivity extends Activity {

	private static String TAG = "WifiSettingActivity";
	private static String mHandlerName = null;
	private ShopClientApplication mApplication = null;
	private SwipeListView wifiListView = null;
	private List<RouterInfo> wifiInfoList;
	/**
	 * The shop code is appended directly; for a shop code S01 the request path becomes
	 * wifilocation?TYPE=WIFILIST&SHOPCODE=S01.
	 */
	private String wifiListUrl = "wifilocation?TYPE=WIFILIST&SHOPCODE=";
	private Button addWifiBtn;
	private TextView titleTv;
	private final static int WHAT_GETWIFIINFO = 77;
	private final static int WHAT_DELETE = 78;
	private static int REQUEST_CODE = 1;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_GETWIFIINFO:
				wifiInfoList = JSON.parseArray(msg.obj.toString(), RouterInfo.class);
				setData();

				break;
			case WHAT_DELETE:
				// Only the exact reply "1" counts as a successful delete; anything else shows the
				// failure text.
				if ("1".equals(msg.obj.toString())) {
					Toast.makeText(WifiSettingActivity.this, Strings.getString(R.string.shanchuchenggong), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(WifiSettingActivity.this, Strings.getString(R.string.shanchushibai), Toast.LENGTH_SHORT).show();
				}
				
				// getData only starts a new request, so setData here redraws with the current
				// list, and the later WHAT_GETWIFIINFO reply redraws again.
				getData();
				setData();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifisetting);
		init();
		findView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}

	private void getData() {

		// Needs the shop info set by the login step, since the shop code is read from it.
		mApplication.requestJsonList(mHandlerName, WHAT_GETWIFIINFO, wifiListUrl + mApplication.getmShopInfo().getShopcode());

	}

	private void setData() {
		// A new adapter is built on every call, with the handler name and application, so rows can
		// send requests that are answered on this handler.
		WifiInfoAdapter adapter = new WifiInfoAdapter(wifiInfoList, WifiSettingActivity.this, mHandlerName, mApplication);
		wifiListView.setAdapter(adapter);
	}

	/**
	 * 查找控件
	 */
	private void findView() {

		titleTv = (TextView) findViewById(R.id.setTitleTv);
		titleTv.setText(Strings.getString(R.string.wifisetting));
		wifiListView = (SwipeListView) findViewById(R.id.wifiList);
		addWifiBtn = (Button) findViewById(R.id.addwifiBtn);
		addWifiBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				// EDIT set to false opens WifiListActivity for adding a new entry.
				i.putExtra("EDIT", false);
				i.setClass(WifiSettingActivity.this, WifiListActivity.class);
				startActivity(i);
			}
		});
	}

	/**
	 * 初始化
	 */
	private void init() {
		mApplication = (ShopClientApplication) getApplication();
		mApplication.init(this);
		mHandlerName = handler.getClass().getName();
		mApplication.registHandler(handler);
	}

}
