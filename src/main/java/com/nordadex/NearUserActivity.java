/*
 * Shows users near the shop as a Baidu map plus a list. onCreate registers the handler and starts
 * the BMapManager. onCreateView centers the map on the shop's position from the application's
 * ShopInfo, draws a circle around it and requests nearby users by shop code. The handler parses
 * the JSON reply into NearByUser objects, and addPoint fills the list adapter and a marker overlay
 * from that same list. The ShopInfo must already be set on the application, since onCreateView and
 * drawCircle read it without a null check.
 */
package com.nordadex;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.Symbol;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.info.NearByUser;

import java.util.ArrayList;
import java.util.List;

public class NearUserActivity extends Fragment{

	private static final String TAG = "NearUserActivity";
	private static final int WHAT_NEAR = 0;
	private ShopClientApplication mApplication = null;
	/**
	 * Static; init sets it to the handler's class name, and each request passes it to the
	 * application.
	 */
	private static String mHandlerName = null;
	private MapView mMapView = null;
	private BMapManager mBMapMan = null;
	private MapController mMapController = null;
	private GeoPoint point = null;
	private View rootView = null;
	private ListView nearLv = null;
	private MyNearByAdapter myNearByAdapter ;
	
	public MapView getmMapView() {
		return mMapView;
	}

	public void setmMapView(MapView mMapView) {
		this.mMapView = mMapView;
	}

	public static NearUserActivity newInstance(){
		NearUserActivity activity = new NearUserActivity();		
		return activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init runs here, before onCreateView, so the handler is registered before the request
		// that onCreateView sends.
		init();
		mBMapMan = new BMapManager(mApplication);
		// The listener only logs the permission and network error codes; nothing else reacts to
		// them.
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
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root view is kept across calls, so a later onCreateView reuses the same map
		// and list views.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.nearby, null);
		}
		
		nearLv = (ListView) rootView.findViewById(R.id.nearLv);
		if ( nearLv == null) {
			nearLv = (ListView) rootView.findViewById(R.id.nearLv);
		}
		
		mMapView = (MapView) rootView.findViewById(R.id.nearMapView);
		mMapController = mMapView.getController();
		// 用给定的经纬度构造一个GeoPoint，单位是微度 (度 * 1E6)
		point = new GeoPoint((int) (mApplication.getmShopInfo().getLatitude() * 1E6), (int) (mApplication.getmShopInfo().getLongitude() * 1E6));
		
		mMapController.setCenter(point);
		// Starts at zoom level 15 with built-in zoom controls, so the user can change the zoom
		// afterwards.
		mMapController.setZoom(15);
		mMapView.setBuiltInZoomControls(true);
		GraphicsOverlay graphicsOverlay = new GraphicsOverlay(mMapView);
		graphicsOverlay.setData(drawCircle());
		// A kept root view still holds the last circle and markers; the request below adds them anew.
		mMapView.getOverlays().clear();
		mMapView.getOverlays().add(graphicsOverlay);
		mMapView.regMapTouchListner(null);
		
		// The shop code is the only parameter; the handler expects the reply under WHAT_NEAR.
		String url = "wifilocation?TYPE=NEARME&SHOPCODE=" 
					+ mApplication.getmShopInfo().getShopcode();
		
		Log.v(TAG, url);
		mApplication.requestString(mHandlerName, WHAT_NEAR, url);
		
		return rootView;
	}
	/**
	 * Builds a circle of radius 1000 around the shop's position, with a blue fill at alpha 100 out
	 * of 255 so the map stays visible beneath it. onCreateView places it in a GraphicsOverlay
	 * before any markers are added.
	 */
	private Graphic drawCircle() {
		double mLat = mApplication.getmShopInfo().getLatitude();
		double mLon = mApplication.getmShopInfo().getLongitude();
		
		// Same conversion as in onCreateView: 31.5 degrees gives 31,500,000 microdegrees, so the
		// circle and the map center coincide.
		int lat= (int) (mLat*1E6);
		int lon= (int) (mLon*1E6);
		
		// 生成圆
		// 设置圆数据
		GeoPoint pt1 = new GeoPoint(lat, lon);
		Geometry circleGeometry = new Geometry();
		circleGeometry.setCircle(pt1, 1000);
		//设置圆样式
		Symbol circleSymbol = new Symbol();
		Symbol.Color circleColor = circleSymbol.new Color();
		circleColor.red = 0;
		circleColor.green = 0;
		circleColor.blue = 255;
		circleColor.alpha = 100;
		circleSymbol.setSurface(circleColor, 1, 3);
		// 生成Graphic对象
		Graphic circleGraphic = new Graphic(circleGeometry, circleSymbol);
		return circleGraphic;
	}
	

	
	private void init() {
		mApplication = (ShopClientApplication) getActivity().getApplication();
		mApplication.init(getActivity());
		mHandlerName = handler.getClass().getName();
		mApplication.registHandler(handler);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registration made in init.
		mApplication.unRegistHandler(handler);
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mApplication.setmTopCtx(getActivity());
	}
	
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * Called from the handler once the reply is parsed. A null or empty list shows "none" and
	 * returns, leaving only the circle on the map. Otherwise one list backs both the ListView and
	 * the markers, so row i and marker i describe the same user.
	 */
	protected void addPoint(List<NearByUser> nearUser) {
		
		if (nearUser == null) {
			Log.e(TAG, "nearUsern is null");
			Toast.makeText(getActivity(), "none", Toast.LENGTH_SHORT).show();
			return;
		}if (0 == nearUser.size()) {
			Log.e(TAG, "0 == nearUser.size()");
			Toast.makeText(getActivity(), "none", Toast.LENGTH_SHORT).show();
			return;
		}
		myNearByAdapter = new MyNearByAdapter(getActivity(), nearUser);
		nearLv.setAdapter(myNearByAdapter);
		List<OverlayItem> overLaylist = new ArrayList< OverlayItem >(); 

		// Every marker uses the pos drawable, and the overlay also keeps the list for onTap.
		MyOverlay nearuseroverlay = new MyOverlay(getResources().getDrawable(R.drawable.pos),
				mMapView);
		nearuseroverlay.setNearUser(nearUser);
		
		for (NearByUser nbu : nearUser) {
			
			GeoPoint gp = new GeoPoint((int) (nbu.getLantitude()*1E6), (int) (nbu.getLongitude()*1E6)); 		
			// Each marker carries the username as its title and the phone number as its snippet.
			OverlayItem oli = new OverlayItem(gp, nbu.getUsername(), nbu.getPhonenum());
			overLaylist.add(oli);
		}
		nearuseroverlay.addItem(overLaylist);
		mMapView.getOverlays().add(nearuseroverlay);
		// refresh redraws the map so the new overlay appears without any user gesture.
		mMapView.refresh();
	}

	public class MyOverlay extends ItemizedOverlay<OverlayItem> {
		private List<NearByUser> nearUser = null;
		
		public void setNearUser(List<NearByUser> nearUser) {
			this.nearUser = nearUser;
		}

		public MyOverlay(Drawable marker, MapView mapView) {
			super(marker, mapView);
		}
		@Override
		protected boolean onTap(int index) {
			 if (null != nearUser) {
				nearUser.size();
			}
			    return true;
		}
	
	}

	
	public class MyNearByAdapter extends BaseAdapter{

		private List<NearByUser> nearUser = null;
		private LayoutInflater mInflater = null;
		private Context mContext = null;
		private int position ;
		/**
		 * Holds the list by reference and never changes it, so getCount and getItem reflect the
		 * list that addPoint handed over.
		 */
		public MyNearByAdapter(Context con,List<NearByUser> nearUser){
			this.nearUser = nearUser;
			this.mContext = con;
			mInflater = LayoutInflater.from(con);
		}
		
		@Override
		public int getCount() {
			return nearUser.size();
		}

		@Override
		public Object getItem(int index) {
			return nearUser.get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		
		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			View view = null;
			
			if (nearUser != null) {
				position = pos;
				UserHolder holder = new UserHolder();
				view = mInflater.inflate(R.layout.nearbyitem, null);

				holder.telphone = (ImageView) view.findViewById(R.id.userinfotelbtn);
				holder.userName = (TextView) view.findViewById(R.id.nearbyusernamen);
				holder.userNum = (TextView) view.findViewById(R.id.nearbyuserteln);

				holder.userName.setText(nearUser.get(pos).getUsername());
				holder.userNum.setText(nearUser.get(pos).getPhonenum());
				holder.telphone.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						// Nothing happens for a null phone number or the literal "unknown".
						// Otherwise ACTION_DIAL opens the dialer with the number filled in,
						// without placing the call.
						if (nearUser.get(pos).getPhonenum() != null) {
							String telnum = nearUser.get(pos).getPhonenum() ; 
							if (! "unknown".equals(telnum)) {
								
								Intent telintent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+ telnum));
								startActivity(telintent);
								
							}
						}
					}
				});
				
			}
			return view ;
		}
		class UserHolder {
			public ImageView telphone;
			public TextView userName;
			public TextView userNum;
		}	
		
	}
	
	
	/**
	 * Handles only WHAT_NEAR and takes msg.obj as a JSON array of NearByUser.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (null != msg) {
				
				switch (msg.what) {
				case WHAT_NEAR:
					String userinfostr = msg.obj.toString() ;
					Log.e(TAG, "userinfostr --> " + userinfostr);
					List<NearByUser> nearUser = JSON.parseArray(userinfostr, NearByUser.class);
					addPoint(nearUser);
				default:
					break;
				}//switch
			}
		};
	};

}
