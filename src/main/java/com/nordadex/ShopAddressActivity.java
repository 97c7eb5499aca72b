/*
 * Shows a Baidu map so the user can pick a shop location and returns the chosen coordinates to the
 * caller as the activity result. onCreate builds a BMapManager before setContentView inflates the
 * MapView, then centres the map on the shop's stored coordinates and drops one marker there. A map
 * tap replaces that marker and updates the Latitude/Longitude fields, and the confirm button reads
 * those fields. The manager is started in onResume, stopped in onPause and destroyed in onDestroy.
 */
package com.nordadex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapTouchListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class ShopAddressActivity extends Activity {
	private static String TAG = "ShopAddressActivity";
	private ShopClientApplication mApplication = null;
	private BMapManager mBMapMan = null;
	private MapView mMapView = null;
	/**
	 * Degrees, not microdegrees. These always mirror the current marker's point, and the confirm
	 * listener reads them.
	 */
	private double Latitude = 0.000000;
	private double Longitude = 0.000000;
	MapController mMapController;
	locationOverlay myLocationOverlay = null;
	LocationData locData = null;
	private GeoPoint mYpoint = null;
	GeoPoint point;
	private boolean isExit;

	public MapView getmMapView() {
		return mMapView;
	}

	public void setmMapView(MapView mMapView) {
		this.mMapView = mMapView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = (ShopClientApplication) getApplication();
		mBMapMan = new BMapManager(getApplication());
		mBMapMan.init("YOUR_BAIDU_MAP_KEY", new MKGeneralListener() {
			@Override
			public void onGetPermissionState(int iError) {
				Log.v(TAG, "onGetPermissionState iError -> " + iError);
			}

			@Override
			public void onGetNetworkState(int iError) {
				Log.v(TAG, "onGetNetworkState iError -> " + iError);
			}
		});
		setContentView(R.layout.shopaddress);
		mMapView = (MapView) findViewById(R.id.bmapsView);
		mMapView.setBuiltInZoomControls(true);
		// 设置启用内置的缩放控件

		mMapController = mMapView.getController();

		Latitude = mApplication.getmShopInfo().getLatitude();
		Longitude = mApplication.getmShopInfo().getLongitude();
		// 用给定的经纬度构造一个GeoPoint，单位是微度 (度 * 1E6)
		point = new GeoPoint((int) (mApplication.getmShopInfo().getLatitude() * 1E6), (int) (mApplication
				.getmShopInfo().getLongitude() * 1E6));

		Log.e("mApplication.getmShopInfo().getLatitude()", "" + mApplication.getmShopInfo().getLatitude());

		// A zero latitude is taken as "no stored location", so the fixed point is used instead.
		// Only latitude is checked, so a nonzero longitude with zero latitude still falls back.
		if (mApplication.getmShopInfo().getLatitude() == 0) {
			Log.e("mApplication.getmShopInfo().getLatitude()", "" + mApplication.getmShopInfo().getLatitude());
			Log.e("mApplication.getmShopInfo().getLongitude()", "" + mApplication.getmShopInfo().getLongitude());
			point = new GeoPoint(39914492, 116404844);
		}
		// 设置地图中心点
		mMapController.setCenter(point);

		mMapController.setZoom(11);// 设置地图级数
		// 注册地图触摸事件监听器
		mMapView.regMapTouchListner(mapTouchListener);

		// 准备overlay图像数据
		OverlayItem oli = new OverlayItem(point, null, null);
		// The marker overlay holds the single shoplocation item. A map tap replaces it with a new
		// overlay.
		ItemizedOverlay<OverlayItem> io = new ItemizedOverlay<OverlayItem>(getResources().getDrawable(
				R.drawable.shoplocation), mMapView);
		// 用OverlayItem准备Overlay数据
		io.addItem(oli);
		// 将ItemizedOverlay添加到MapView中
		mMapView.getOverlays().add(io);

		// The fields are recomputed from the int point, so they round to six decimals. For
		// example, a stored latitude of 31.2345678 becomes 31234567 after the cast, which gives
		// 31.234567 here.
		Longitude = point.getLongitudeE6() / 1e6;
		Latitude = point.getLatitudeE6() / 1e6;
		mMapView.refresh();// 刷新地图
		findViewById(R.id.conformaddress).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent resultintent = new Intent();
				Bundle bundle = new Bundle();
				// Callers must read the nested "addresspoint" bundle to get these two doubles.
				bundle.putDouble("longitude", Longitude);
				bundle.putDouble("latitude", Latitude);
				resultintent.putExtra("addresspoint", bundle);
				// Confirming without tapping the map returns the initial point.
				setResult(RESULT_OK, resultintent);
				finish();
			}
		});

	}

	// 定位图层(显示定位的图标)
	public class locationOverlay extends MyLocationOverlay {

		public locationOverlay(MapView mapView) {
			super(mapView);
		}

		@Override
		protected boolean dispatchTap() {
			return true;
		}
	}

	// 设置触摸地图事件的监听器
	MKMapTouchListener mapTouchListener = new MKMapTouchListener() {
		@Override
		public void onMapClick(GeoPoint point) {

			// 在此处理地图点击事件
			mMapView.getOverlays().clear();
			OverlayItem oli = new OverlayItem(point, null, null);
			ItemizedOverlay<OverlayItem> io = new ItemizedOverlay<OverlayItem>(getResources().getDrawable(
					R.drawable.shoplocation), mMapView);
			// 用OverlayItem准备Overlay数据
			io.addItem(oli);
			// 将ItemizedOverlay添加到MapView中
			mMapView.getOverlays().add(io);

			// These writes overwrite the values set in onCreate. Confirming after several taps
			// returns only the most recent one.
			Longitude = point.getLongitudeE6() / 1e6;
			Latitude = point.getLatitudeE6() / 1e6;
			mMapView.refresh();// 刷新地图

			Log.v(TAG, "point.getLatitudeE6 --> " + point.getLatitudeE6() / 1e6);
			Log.v(TAG, "point.getLongitudeE6 --> " + point.getLongitudeE6() / 1e6);
		}

		// Double and long presses are ignored, so the marker does not move.
		@Override
		public void onMapDoubleClick(GeoPoint point) {
		}

		@Override
		public void onMapLongClick(GeoPoint point) {
		}

	};

	@Override
	protected void onDestroy() {
		// 关闭百度地图
		mMapView.destroy();
		// Nulling the field makes any later onPause/onResume checks skip the destroyed manager.
		if (mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
		}
		isExit = true;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// onPause stops the manager and onResume restarts it, so this pair must stay balanced.
		mMapView.onPause();
		if (mBMapMan != null) {
			mBMapMan.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {

		mMapView.onResume();
		if (mBMapMan != null) {
			mBMapMan.start();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
