/*
 * Lists the shop's history orders with pull-down refresh and page-by-page loading. Each request
 * sends the handler name and a key; handler first dismisses the progress dialog, then builds the
 * adapter (WHAT_INIT), replaces its data (WHAT_REFURSH), appends a page (WHAT_DID_MORE) or
 * refreshes (WHAT_DELETE). A reply with fewer than 20 orders hides the load-more footer. The
 * handler is registered from onCreate until onDestroy, and the receiver from onActivityCreated
 * until onDestroyView, where an ACTION_LEN broadcast triggers a refresh.
 */
package com.nordadex;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.adapter.OrderAdapter;
import com.alibaba.fastjson.JSONArray;
import com.info.OrderInfo;
import com.util.RequestUrl;
import com.view.PullDownView;

import java.util.List;

/**
 * 历史订单列表
 */

public class HistoryOrderActivity extends Fragment 
	implements PullDownView.OnPullDownListener ,AdapterView.OnItemClickListener{


	private static String TAG = "HistoryOrderActivity";
	
	/**
	 * Static and shared by all instances; init() sets it to the handler's class name.
	 */
	private static String mHandlerName = null;
	
	private static String mType = "HISTORY";

	private ShopClientApplication mApplication = null;
	
	private PullDownView mPullDownView = null;

	private ListView mHistoryListView = null;
	
	private OrderAdapter mHistoryAdapter = null;
	
	private List<OrderInfo> mHistorylist = null;
	
	private static final int WHAT_INIT = 0;
	
	private static final int WHAT_REFURSH = 1;
	
	private static final int WHAT_DID_MORE = 3;
	
	/**
	 * Offset sent as the limit parameter; onMore sets it and the first load and refresh put it
	 * back to 0.
	 */
	private int adaptercount = 0;
	
	/**
	 * Public message key; the adapter gets mHandlerName, and a message with this value makes the
	 * list refresh.
	 */
	public static final int WHAT_DELETE = 7;
	
	private ProgressDialog pd = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		init();

	
	}

	public static HistoryOrderActivity newInstance() {
		HistoryOrderActivity fragment = new HistoryOrderActivity();
		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.historyorderlist, null);
		mPullDownView = (PullDownView)v.findViewById(R.id.historyorderlist);
		mPullDownView.setOnPullDownListener(this);
		mHistoryListView = mPullDownView.getListView();
		return v;

	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load is requested before the receiver is registered. The pager rebuilds the
		// view when the page comes back, so the offset left by load more goes back to 0.
		adaptercount = 0;
		getHistoryList(WHAT_INIT);
		registerBoradcastReceiver();
	}
	private void getHistoryList(int key) {

		// Without shop info neither a request nor the progress dialog is started.
		if (mApplication.getmShopInfo() == null) {
			return;
		}
		showPd();
		String shopcode = mApplication.getmShopInfo().getShopcode();

		String limit = String.valueOf(adaptercount);
		String url = RequestUrl.mOrderUrl +  mType
				+ RequestUrl.mmOrderShopCodeUrl+shopcode+RequestUrl.mGetGoodLimitUrl+limit;
		mApplication.requestJsonList(mHandlerName, key, url);

	}

	private void init() {
		mApplication = (ShopClientApplication) getActivity().getApplication();
		mApplication.init(getActivity());
		mHandlerName = handler.getClass().getName();
		mApplication.registHandler(handler);
	
	}
	/**
	 * Reuses a live dialog; the dismiss listener clears pd, so a dismissed dialog is rebuilt on
	 * the next call.
	 */
	public void showPd() {
		
		if (pd != null) {
			pd.show();
		} else {
			pd = new ProgressDialog(getActivity());
			pd.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					pd = null;
				}
			});
			// Any key press closes the dialog even though it is not cancelable.
			pd.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					pd.dismiss();
					return true;
				}
			});
			
			pd.setIndeterminate(true);
			pd.setCancelable(false);
			pd.show();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with registerBoradcastReceiver in onActivityCreated, which runs again when the
		// view is rebuilt.
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mApplication.unRegistHandler(handler);
	}
	
	@Override
	public void onResume() {

		super.onResume();

		mApplication.setmTopCtx(getActivity());
	}

	/**
	  * 短按事件
	  */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	@Override
	public void onRefresh() {
		// A refresh restarts paging at offset 0. The WHAT_REFURSH reply replaces the list in the
		// existing adapter; while setHistoryList has not run yet (the first load failed), the reply
		// is taken as the first load's.
		adaptercount = 0;
		if (mApplication.getmShopInfo() == null) {
			return;
		}
		showPd();
		String shopcode = mApplication.getmShopInfo().getShopcode();

		String limit = String.valueOf(adaptercount);
		String url = RequestUrl.mOrderUrl +  mType+ RequestUrl.mmOrderShopCodeUrl+shopcode+RequestUrl.mGetGoodLimitUrl+limit;
		mApplication.requestJsonList(mHandlerName, mHistoryAdapter == null ? WHAT_INIT : WHAT_REFURSH, url);
	}

	@Override
	public void onMore() {
		// The list view's adapter count minus 2 becomes the offset, so a count of 22 asks for
		// orders from 20 on.
		adaptercount = mHistoryListView.getAdapter().getCount()-2;
		
		getHistoryList(WHAT_DID_MORE);
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any reply, including one with a null payload, closes the progress dialog.
			if (pd != null) {
				pd.dismiss();
				pd = null;
			}
			switch (msg.what) {
			case WHAT_INIT:
				if(msg.obj!=null){

					String resultinit = msg.obj.toString().trim();
					setHistoryList(resultinit);
				}
				break;
			case WHAT_REFURSH:
				
				// Needs mHistoryAdapter from an earlier WHAT_INIT reply; the parsed list replaces
				// the adapter's data in place.
				mHistorylist = JSONArray.parseArray(msg.obj.toString(),OrderInfo.class);
				mHistoryAdapter.OrderList= mHistorylist;
				mHistoryAdapter.notifyDataSetChanged();
				// A full page is 20 orders; fewer means nothing more to load, so the footer is
				// hidden.
				if (mHistorylist.size() < 20) {
					mPullDownView.setHideFooter();
				}else{
					mPullDownView.setShowFooter();
				}
				if (pd != null) {
					pd.dismiss();
					pd = null;
				}
				break;
			case WHAT_DID_MORE:
				if(msg.obj!=null){
					String resultmore = msg.obj.toString().trim();
					addMore(resultmore);
				}
				break;
			case WHAT_DELETE:
				onRefresh();
				break;
			default:
				break;

			}

		}
	};
	/**
	 * Exposes the handler; replacing it here does not change the one registered in init().
	 */
	public Handler getHandler() {
		return handler;
	}
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	protected void setHistoryList(String resultinit) {
		mHistorylist = JSONArray.parseArray(resultinit,OrderInfo.class);
		int listcount = 0;
		if (mHistorylist!=null) {
			listcount = mHistorylist.size();
		}
		
		// Each first load builds a new adapter; checkList gets the empty-state view from the host
		// activity's layout.
		mHistoryAdapter = new OrderAdapter(mApplication, getActivity(), mHistorylist,mHandlerName,false);
		mApplication.checkList(getActivity(), mHistorylist, getActivity().findViewById(R.id.historyordernodate));
		mHistoryListView.setAdapter(mHistoryAdapter);
		mPullDownView.enableAutoFetchMore(true, 1);
		
		// Shows the load-more footer only when a full page of 20 came back.
		if (listcount < 20) {
			mPullDownView.setHideFooter();
		}else{
			mPullDownView.setShowFooter();
		}
		mPullDownView.setHideHeader();
	
	}
	
	protected void addMore(String resultmore) {
		List<OrderInfo> newlist = JSONArray.parseArray(resultmore,OrderInfo.class);
		// A short page hides the footer; a null parse result skips this check.
		if (newlist!=null&&newlist.size()<20) {
			mPullDownView.setHideFooter();
		}
	
		// Appends to mHistorylist, the list last handed to the adapter, then redraws it.
		mHistorylist.addAll(newlist);
		mHistoryAdapter.notifyDataSetChanged();
		mPullDownView.notifyDidMore();
	}
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only ACTION_LEN is registered, and it makes the list refresh from offset 0.
			if(action.equals(UnConformActivity.ACTION_LEN)){
				onRefresh();
			}
		}
	};
	public void registerBoradcastReceiver() {
		
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(UnConformActivity.ACTION_LEN);
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	
	
	
}
