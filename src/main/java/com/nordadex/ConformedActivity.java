/*
 * Shows the shop's confirmed orders in a pull-down list, filled from the server in pages of
 * twenty. Every load goes through getConformedList or onRefresh. Both build the order URL from the
 * shop code and an offset, then hand it to the application with a what code. The registered
 * handler closes the progress dialog and routes the JSON reply: to setConformedList for the first
 * load, to addMore for the next page, or straight into the adapter on refresh. A broadcast from
 * UnConformActivity or a WHAT_DELETE message triggers a refresh from offset zero.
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

public class ConformedActivity extends Fragment implements
		PullDownView.OnPullDownListener, AdapterView.OnItemClickListener {
	/** 用于Log调试使用的TAG **/
	private static String TAG = "ConformedActivity";

	/**
	 * Handler类名
	 **/
	private static String mHandlerName = null;
	/**
	 * 应用程序Application类实例
	 **/
	private ShopClientApplication mApplication = null;

	/**
	 * Order type placed in every list URL.
	 */
	private static String mType = "CONFORMED";
	private ProgressDialog pd;
	/**
	 * 初始化处理常量
	 **/
	private static final int WHAT_INIT = 0;
	/**
	 * 刷新处理常量
	 **/
	private static final int WHAT_REFURSH = 1;
	/**
	 * 加载更多处理常量
	 **/
	private static final int WHAT_DID_MORE = 3;
	/**
	 * 删除处理常量
	 **/
	public static final int WHAT_DELETE = 7;
	
    private ListView mConformedListView = null;

    private PullDownView mPullDownView = null;

    private OrderAdapter mConformAdapter = null;

    private List<OrderInfo> mConformedlist = null;
    
    /**
     * Offset sent as the limit parameter. It is 0 for the first load and for a refresh, and the
     * number of orders already shown when loading the next page.
     */
    private int adaptercount = 0;
    public static ConformedActivity newInstance() {
        ConformedActivity fragment = new ConformedActivity();
        return fragment;
    }  
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		// Runs before the view exists, so the handler is registered before any request is sent.
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
            // Inflated without a parent. The pull-down view supplies the ListView that later
            // receives the adapter.
            View v = inflater.inflate(R.layout.conformedorderlist, null);
            mPullDownView = (PullDownView) v.findViewById(R.id.conformorderlist);
    		// 侦听下拉更新List项事件
    		mPullDownView.setOnPullDownListener(this);
    		mConformedListView = mPullDownView.getListView();
            return v;
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load waits until here because it needs getActivity(). The receiver is
		// registered at the same point and removed again in onDestroy.
		getConformedList(WHAT_INIT);
		//*******注册广播
		registerBoradcastReceiver();
	}

	/**
	 * 取得已确认的订单
	 * @param key 
	 */
	private void getConformedList(int key) {
		// Without shop info no request is made and no progress dialog appears, so the list stays
		// as it was.
		if (mApplication.getmShopInfo()!=null) {
			showPd();
			String shopcode = mApplication.getmShopInfo().getShopcode(); 
			String limit = String.valueOf(adaptercount);
			// The URL joins the order base, type, shop-code key, shop code, limit key and offset;
			// for example, an offset of 20 asks for orders after the first twenty.
			String url = RequestUrl.mOrderUrl + mType +RequestUrl.mmOrderShopCodeUrl + shopcode + RequestUrl.mGetGoodLimitUrl + limit;
			mApplication.requestJsonList(mHandlerName, key, url);
		}
	}

	private void init() {
		mApplication = (ShopClientApplication) getActivity().getApplication();
		mApplication.init(getActivity());
		mHandlerName = handler.getClass().getName();
		mApplication.registHandler(handler);
	}

	private void findViewById() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mApplication.unRegistHandler(handler);
		//*******注销广播
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		mApplication.setmTopCtx(getActivity());
	}

	@Override
	public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
	}
	@Override
	public void onRefresh() {
		// A refresh always restarts from the first page and discards the paging offset.
		adaptercount = 0;
		if (mApplication.getmShopInfo()!=null) {
			showPd();
			String shopcode = mApplication.getmShopInfo().getShopcode(); 
			String limit = String.valueOf(adaptercount); 
			String url = RequestUrl.mOrderUrl + mType +RequestUrl.mmOrderShopCodeUrl + shopcode + RequestUrl.mGetGoodLimitUrl + limit;
			// While no list is shown yet (the first load failed), the reply is taken as the first load's.
			mApplication.requestJsonList(mHandlerName, mConformAdapter == null ? WHAT_INIT : WHAT_REFURSH, url);
		}
	}
	
	/**
	 * 上拉加载数据
	 */
	@Override
	public void onMore() {
		// The list view's row count minus two is taken as the number of orders already shown; for
		// example, 22 rows give an offset of 20.
		adaptercount = mConformedListView.getAdapter().getCount()-2;
		getConformedList(WHAT_DID_MORE);
	}

	public void showPd() {
		// A dialog that still exists is shown again rather than duplicated. Once dismissed, its
		// listener clears pd, so the next call builds a new one.
		if(pd!=null){
			pd.show();
		}else{
			pd = new ProgressDialog(getActivity());
			pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					pd = null;
				}
			});
			pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// The dialog is not cancelable, so this listener is the only way a key closes
					// it: any key press, including Back, dismisses it and is consumed.
					pd.dismiss();
					return true;
				}
			});
			pd.setIndeterminate(true);
			pd.setCancelable(false);
			pd.show();
		}
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
/**
 * 处理消息的handler
 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every reply closes the progress dialog first, whatever its what code.
			if (pd != null) {
				pd.dismiss();
				pd = null;
			}
			switch (msg.what) {
			case WHAT_REFURSH:
				/**下拉刷新的数据处理**/
				mConformedlist = JSONArray.parseArray(msg.obj.toString(), OrderInfo.class);
				mConformAdapter.OrderList = mConformedlist;
				mConformAdapter.notifyDataSetChanged();
				// Fewer than 20 orders is treated as the last page, so the load-more footer is
				// hidden. For example, 12 orders hide it and 20 show it.
				if(mConformedlist.size()<20){
					mPullDownView.setHideFooter();
				}else{
					mPullDownView.setShowFooter();
				}
				break;
			case WHAT_INIT:
				/**设置listview中的数据**/
				if (msg.obj != null) {
					String resultinit = msg.obj.toString().trim();
					setConformedList(resultinit);
				}
				break;
			case WHAT_DID_MORE:
				if (msg.obj != null) {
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
	 * 设置已确认订单的listview
	 * @param resultinit
	 */
	protected void setConformedList(String resultinit) {
		mConformedlist =JSONArray.parseArray(resultinit, OrderInfo.class);
    	int listcount = 0;
    	// A null parse result counts as zero orders, which hides the footer below.
    	if(mConformedlist!=null){
    		listcount = mConformedlist.size();
    	}
		// A new adapter is built on each first load. It shares mConformedlist and is given
		// mHandlerName.
		mConformAdapter = new OrderAdapter(mApplication, getActivity(), mConformedlist,mHandlerName,true);
		mApplication.checkList(getActivity(), mConformedlist, getActivity().findViewById(R.id.conformedordernodate));
		mConformedListView.setAdapter(mConformAdapter);
		mPullDownView.enableAutoFetchMore(true, 1);
		if(listcount<20){
			mPullDownView.setHideFooter();
		}else{
			mPullDownView.setShowFooter();
		}
		// The header is hidden once the first load has filled the list.
		mPullDownView.setHideHeader();
	}
	
protected void addMore(String resultmore) {
		
		List<OrderInfo> newlist =JSONArray.parseArray(resultmore, OrderInfo.class);
		if(newlist!=null){
			// A short page hides the footer, by the same 20-order rule as setConformedList.
			if(newlist.size()<20){
				mPullDownView.setHideFooter();
			}
		}
		// Items are appended to the list the adapter already holds, so notifying the adapter is
		// enough to show them.
		mConformedlist.addAll(newlist);
		mConformAdapter.notifyDataSetChanged();
		// 通知更新完成
		mPullDownView.notifyDidMore();
	}

//*******广播接收 收到后刷新ListView
private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {  
    @Override  
    public void onReceive(Context context, Intent intent) {  
        String action=intent.getAction();  
        // Only UnConformActivity.ACTION_LEN is registered, and it reloads the list from the start.
        if(action.equals(UnConformActivity.ACTION_LEN)){  
        	onRefresh();
         }  
     }
};
//*******注册广播 接收
public void registerBoradcastReceiver(){  
    IntentFilter myIntentFilter = new IntentFilter();  
    myIntentFilter.addAction(UnConformActivity.ACTION_LEN); 
    //注册广播        
    getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);  
}  
}
