package com.nordadex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描到的WiFi列表，选中一项后到SetWiFiInfoActivity填写密码
 */
public class WifiListActivity extends Activity {

	private ListView scanListView = null;
	private WifiManager wm = null;
	private List<ScanResult> scanResults = new ArrayList<ScanResult>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifilist);
		wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		scanListView = (ListView) findViewById(R.id.scanList);
		scanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent();
				i.putExtra("wifiname", scanResults.get(position).SSID);
				i.putExtra("wifimac", scanResults.get(position).BSSID);
				i.setClass(WifiListActivity.this, SetWiFiInfoActivity.class);
				startActivity(i);
				finish();
			}
		});
		registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		showScanResults();
		wm.startScan();
	}

	private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showScanResults();
		}
	};

	private void showScanResults() {
		scanResults = wm.getScanResults();
		List<String> names = new ArrayList<String>();
		for (ScanResult result : scanResults) {
			names.add(result.SSID + "\n" + result.BSSID);
		}
		scanListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(scanReceiver);
	}
}
