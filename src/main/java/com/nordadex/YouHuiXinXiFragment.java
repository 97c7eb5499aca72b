/*
 * Shows the current shop's preferential offers as fetched from the server, and opens
 * AddPreActivity to add a new one or edit a tapped one. onCreate runs init, which registers
 * handler with the application, posts an activitymanager GETALL request for the shop code and
 * shows a progress dialog. The handler's WHAT_GET_YHDATA case passes the reply text to
 * setPreferentList. That method closes the dialog, parses the JSON array, stores the list on the
 * application and fills the ListView or shows the empty text. A receiver registered in init sends
 * the same request again on PR_DONE, and on ACTION_NAME it relabels the button.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.PreferentialAdapter;
import com.alibaba.fastjson.JSONArray;
import com.info.PreferentialInfo;
import com.util.Strings;

import java.util.List;

public class YouHuiXinXiFragment extends Fragment
{

	/**
	 * Static, so every instance of this fragment shares it; it holds the handler's class name and
	 * is the first argument of every requestPostString call here.
	 */
	private static String mHandlerName = null;

	private final String ACTION_NAME = "SWITCHLANGURECLIENT";
	private static final String PR_DONE = "PR_DONE";

	private ShopClientApplication mApplication = null;
	private ProgressDialog pd = null;


	public View rootView = null;// 当前的View

	public TextView noDataTv = null;// 提示暂时没有数据

	public Button addYhBtn = null;// 增加优惠的Btn

	public ListView youhuiListView = null;

	private List<PreferentialInfo> mPreferentialList = null;

	private PreferentialAdapter mPreferentialAdapter = null;

	private static final int WHAT_GET_YHDATA = 0X42;

	String result;

	// 用来更新UI
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case WHAT_GET_YHDATA:
					Log.e("优惠信息=====》》》》", msg.toString());
					// msg.obj must be non-null; its text is trimmed before fastjson parses it in
					// setPreferentList.
					result = msg.obj.toString().trim();
					setPreferentList(result);
					break;

				default:
					break;
			}
		}

	};

	public YouHuiXinXiFragment()
	{

	}

	public static YouHuiXinXiFragment newInstance()
	{
		YouHuiXinXiFragment fragment = new YouHuiXinXiFragment();

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// init runs before any view exists, while setPreferentList writes to noDataTv and
		// youhuiListView, which only findView in onCreateView assigns.
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The inflated view is kept across calls and reused; detaching it from any old parent
		// below avoids Android's error for adding a view that already has a parent.
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.youhuixinxilayout, null);
		}
		// Runs on every call, so the button label, the loading text and both click listeners are
		// reapplied to a reused view.
		findView(rootView);

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
		{
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// These pair with registHandler and registerBoradcastReceiver in init.
		mApplication.unRegistHandler(handler);
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	private void init()
	{
		mApplication = (ShopClientApplication) getActivity().getApplication();
		mApplication.init(getActivity());
		mHandlerName = handler.getClass().getName();
		mApplication.registHandler(handler);
		// For shop code S01 this posts "activitymanager?type=GETALL&shopcode=S01"; the same URL is
		// rebuilt in the receiver and in reFreshUi.
		mApplication.requestPostString(mHandlerName, WHAT_GET_YHDATA, "activitymanager?type=GETALL&shopcode="
				+ mApplication.getmShopInfo().getShopcode(), null);
		registerBoradcastReceiver();

		// Shown after the request is sent; dismissDia in setPreferentList closes it when the reply
		// is handled.
		showPd();
	}

	private void findView(View v)
	{
		addYhBtn = (Button) v.findViewById(R.id.addyouhuiBtn);
		addYhBtn.setText(Strings.getString(R.string.addpreferential));
		noDataTv = (TextView) v.findViewById(R.id.nodateyh);
		noDataTv.setText(Strings.getString(R.string.isloading));
		youhuiListView = (ListView) v.findViewById(R.id.youhuiListView);
		youhuiListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
			{
				Intent intent = new Intent();
				intent.setClass(getActivity(), AddPreActivity.class);
				intent.putExtra("what", "edit");
				// pos indexes mPreferentialList, the same list the adapter was built from, so the
				// tapped row's id goes out as "yhid"; request code 2 marks an edit, and 1 below
				// marks an add.
				intent.putExtra("yhid", mPreferentialList.get(pos).getId());
				startActivityForResult(intent, 2);
			}
		});

		addYhBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(getActivity(), AddPreActivity.class);
				intent.putExtra("what", "add");
				startActivityForResult(intent, 1);
			}
		});
	}

	private void setPreferentList(String result)
	{
		dismissDia();
		mPreferentialList = JSONArray.parseArray(result, PreferentialInfo.class);
		// The parsed list is also stored on the application, replacing whatever list it held.
		mApplication.setmPreferentialInfos(mPreferentialList);
		Log.e("mPreferentialList========>>>>", mPreferentialList.toString() + "");
		// On an empty list the adapter is cleared so old rows disappear; otherwise each reply
		// builds a new adapter.
		if (mPreferentialList.size() == 0)
		{
			noDataTv.setVisibility(View.VISIBLE);
			noDataTv.setText(Strings.getString(R.string.nodate));
			youhuiListView.setAdapter(null);
		}
		else
		{
			noDataTv.setVisibility(View.GONE);
			mPreferentialAdapter = new PreferentialAdapter(getActivity(), mPreferentialList);
			youhuiListView.setAdapter(mPreferentialAdapter);
		}
	}

	public void showPd()
	{

		// An existing dialog is shown again; the dismiss listener nulls pd, so after any dismissal
		// the next call builds a new dialog.
		if (pd != null)
		{
			pd.show();
		}
		else
		{
			pd = new ProgressDialog(getActivity());
			pd.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface dialog)
				{
					pd = null;
				}
			});
			pd.setOnKeyListener(new DialogInterface.OnKeyListener()
			{

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{
					// Any key, Back included, dismisses the dialog, and returning true consumes
					// the event, so setCancelable(false) below does not keep it open against key
					// presses.
					pd.dismiss();
					return true;
				}
			});
			pd.setIndeterminate(true);// 设置该进度条是否是不明确的
			pd.setCancelable(false);// 设置是否可以通过点击Back键取消该对话框
			pd.show();
		}
	}

	public void dismissDia()
	{
		// Does nothing when no dialog was built or it was already dismissed by a key.
		if (pd != null && pd.isShowing())
		{
			pd.dismiss();
		}
	}

	// ////////////注册广播//////////////////////////////////
	public void registerBoradcastReceiver()
	{
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		myIntentFilter.addAction(PR_DONE);
		// 注册广播
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	// ///////////定义广播//////////////////////////////////////////
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			// The filter admits only these two actions, so one of the branches below always
			// applies.
			if (action.equals(ACTION_NAME))
			{
				reFreshUi();
			}
			else if (action.equals(PR_DONE))
			{
				Log.e("优惠信息页面收到广播", "PR_DONEPR_DONEPR_DONEPR_DONEPR_DONEPR_DONEPR_DONE");
				mApplication.requestPostString(mHandlerName, WHAT_GET_YHDATA, "activitymanager?type=GETALL&shopcode="
						+ mApplication.getmShopInfo().getShopcode(), null);
			}
		}
	};

	private void reFreshUi()
	{
		addYhBtn.setText(Strings.getString(R.string.addpreferential));
		// mPreferentialAdapter stays null until a non-empty list has been shown, so before then
		// this only relabels the button.
		if (mPreferentialAdapter != null)
		{
			Log.e("优惠信息收到广播", "优惠信息收到广播优惠信息收到广播优惠信息收到广播");
			mApplication.requestPostString(mHandlerName, WHAT_GET_YHDATA, "activitymanager?type=GETALL&shopcode="
					+ mApplication.getmShopInfo().getShopcode(), null);
		}
	}
}
