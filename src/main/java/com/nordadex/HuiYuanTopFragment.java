/*
 * Shows a ranked list of members, one row per StatisOrder, from an order-statistics request for
 * the current shop. onCreate registers a Handler with ShopClientApplication, and onActivityCreated
 * requests "orderstatis?type=GETUSER&shopcode=…" under that handler's class name and WHAT_GET. The
 * reply reaches handleMessage as JSON text, which is parsed into mStatisOrders and bound to the
 * ListView through HuiYuanTopAdapter. Tapping a row with a non-empty remark opens the phone dialer
 * with the remark as the number. The handler is unregistered in onDestroy.
 */
package com.nordadex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.adapter.HuiYuanTopAdapter;
import com.alibaba.fastjson.JSON;
import com.info.StatisOrder;

import java.util.List;

public class HuiYuanTopFragment extends Fragment {
	/**
	 * Static and shared by all instances; it holds the anonymous handler's class name, which is
	 * the same for every instance.
	 */
	private static String mHandlerName = null;
	private ShopClientApplication mApplication;
	private HuiYuanTopAdapter adapter;
	private static final int WHAT_GET=99;
	private ListView mHyTopListView;
	private List<StatisOrder>  mStatisOrders=null;
	
    public static HuiYuanTopFragment newInstance(){
    	HuiYuanTopFragment fragment = new HuiYuanTopFragment(); 
    	return fragment;
    }
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//注册所有的Handler到ShopClientApplication
		init();
	}
    private void init() {
		mApplication = (ShopClientApplication) getActivity().getApplication();
		//用类名注册Handler
		mHandlerName = handler.getClass().getName();
		//注册Handler,在Application中保存，用以查询回调
		mApplication.registHandler(handler);	
	}
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	mApplication.unRegistHandler(handler);
    }
    /**
     * For WHAT_GET, msg.obj's text must be a JSON array of StatisOrder. Each reply replaces the
     * list and builds a new adapter for it.
     */
    private Handler handler=new Handler(){@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
		case WHAT_GET:
			 mStatisOrders=JSON.parseArray(msg.obj.toString(), StatisOrder.class);	
			 if (mStatisOrders != null && !mStatisOrders.isEmpty()) {
				 Log.e("mStatisOrders===>", mStatisOrders.get(0).getName());
			 }
			 adapter=new HuiYuanTopAdapter(mStatisOrders, getActivity());
			 mHyTopListView.setAdapter(adapter);
			 break;
		}
	  }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState){
    	View v= inflater.inflate(R.layout.huiyuan_top, null);
        // onCreateView runs before onActivityCreated, so this view exists before the request is
        // sent and before any reply can set its adapter.
        mHyTopListView=(ListView) v.findViewById(R.id.hyTopListView);
    	//清空默认样式
		mHyTopListView.setDivider(null);
		mHyTopListView.setDividerHeight(10);
        return v;
    }
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Needs the application's ShopInfo to be set, since its shop code is part of the query.
		mApplication.requestString(mHandlerName, WHAT_GET,
				"orderstatis?type=GETUSER&shopcode="+mApplication.getmShopInfo().getShopcode());
		
		
		
		  mHyTopListView.setOnItemClickListener(new ListView.OnItemClickListener(){
	            @Override
	            public void onItemClick(AdapterView<?> parent, View v, int pos, long id){
	            // Dials only when the row's remark is neither "" nor null. A remark "12345"
	            // becomes "tel:12345", and ACTION_DIAL opens the dialer with that number without
	            // placing the call.
	            if(!("".equals(mStatisOrders.get(pos).getRemark())||mStatisOrders.get(pos).getRemark()==null)){
	            	  Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mStatisOrders.get(pos).getRemark()));
		              startActivity(intent);
	            }
	        }
	        });
	}
    
   
}
