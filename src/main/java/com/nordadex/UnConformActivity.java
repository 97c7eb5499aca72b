/*
 * Shows the shop's unconfirmed orders in a pull-down list, loaded page by page from an order URL
 * built from mType, the shop code and an offset. Each request goes through mApplication with a
 * what code, and handler acts on that code: the first load builds the adapter, a refresh swaps the
 * list, and load more appends to it. adaptercount is the offset shared by all three paths;
 * onRefresh sets it to 0 and onMore sets it from the list view's adapter. init must run before any
 * request, because it registers handler and sets mHandlerName.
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
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.OrderAdapter;
import com.alibaba.fastjson.JSONArray;
import com.info.OrderInfo;
import com.util.RequestUrl;
import com.util.Strings;
import com.view.PullDownView;

import java.util.List;

public class UnConformActivity extends Fragment implements PullDownView.OnPullDownListener,
		AdapterView.OnItemClickListener {
	private static String TAG = "ConformedActivity";
	private static String mHandlerName = null;
	private ShopClientApplication mApplication = null;
	private ListView mUnConformedListView = null;
	private PullDownView mPullDownView = null;
	private OrderAdapter mConformAdapter = null;
	/**
	 * These are the what codes handled by handler; any key passed to requestJsonList should be one
	 * of them.
	 */
	private static final int WHAT_INIT = 0;
	public static final int WHAT_REFURSH = 1;
	private static final int WHAT_DID_MORE = 3;
	public static final int WHAT_REFUSH = 6;
	public static final int WHAT_DELETE = 7;
	/**
	 * The list shown by the adapter. A refresh replaces this object and hands the new one to the
	 * adapter, while addMore appends to this same object in place.
	 */
	private List<OrderInfo> mConformedlist = null;
	/**
	 * The status segment put into the order URL straight after mOrderUrl.
	 */
	private static String mType = "UNCONFORMED";
	/**
	 * The offset sent as the limit parameter. It is 0 for the first page and for a refresh, and
	 * otherwise it is derived from the adapter count.
	 */
	private int adaptercount = 0;
	/**
	 * The action broadcast after a refresh has shown its new list.
	 */
	public static String ACTION_LEN = "REFRUSH";
	/**
	 * The action of the language-switch broadcast; on receipt the no-data text is set again.
	 */
	private final String ACTION_NAME = "SWITCHLANGURECLIENT";
	private TextView noData = null;
	private ProgressDialog pd;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every reply, whatever its code, first closes the dialog opened by showPd.
			if (pd != null) {
				pd.dismiss();
				pd = null;
			}
			switch (msg.what) {
			case WHAT_INIT:// 第一次获取数据
				// A null reply leaves the list as it was; the dialog has still been closed above.
				if (msg.obj != null) {
					String resultinit = msg.obj.toString().trim();
					setConformedList(resultinit);
				}
				break;
			// A refresh reuses the existing adapter, swaps its list and sets the footer as the first
			// load does. ACTION_LEN is broadcast after the new list is shown.
			case WHAT_REFURSH:
				mConformedlist = JSONArray.parseArray(msg.obj.toString(),
						OrderInfo.class);
				mConformAdapter.OrderList = mConformedlist;
				mApplication.checkList(getActivity(), mConformedlist,
						getActivity().findViewById(R.id.nodate));
				mConformAdapter.notifyDataSetChanged();
				// A page of fewer than 20 rows is taken as the last one, so the load-more footer
				// is hidden. A page of 20 or more keeps the footer.
				if (mConformedlist.size() < 20) {
					mPullDownView.setHideFooter();
				} else {
					mPullDownView.setShowFooter();
				}
				Intent mIntent = new Intent(ACTION_LEN);
				getActivity().sendBroadcast(mIntent);
				break;
			case WHAT_DID_MORE:// 加载更多
				if (msg.obj != null) {
					String resultmore = msg.obj.toString().trim();
					addMore(resultmore);
				}
				break;
			// Both codes restart from offset 0. Once the adapter exists, that refresh replies with
			// WHAT_REFURSH.
			case WHAT_REFUSH:
				onRefresh();
				break;
			case WHAT_DELETE:
				onRefresh();
				break;
			default:
				break;
			}
		}
	};

	public UnConformActivity() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity() is already set when onCreate runs, which init needs to reach the
		// application.
		init();
	}

	/**
	 * Creates a new instance of this fragment.
	 */
	public static UnConformActivity newInstance() {
		UnConformActivity fragment = new UnConformActivity();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.unconformorderlist, null);
		/** 下拉视图 */
		mPullDownView = (PullDownView) v.findViewById(R.id.unconformorderlist);
		mPullDownView.setOnPullDownListener(this);
		noData = (TextView) v.findViewById(R.id.nodate);

		// The text views exist only after inflation, so the no-data text is first set here.
		reFreshUi();
		mUnConformedListView = mPullDownView.getListView();
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load is sent here rather than in onCreate, because the WHAT_INIT reply uses
		// mUnConformedListView and mPullDownView, which onCreateView sets. The pager rebuilds the
		// view when the page comes back, so the offset left by load more goes back to 0.
		adaptercount = 0;
		getUnConformedList(WHAT_INIT);
		registerBoradcastReceiver();
	}

	// 获取数据
	private void getUnConformedList(int key) {
		// Without shop info no request is sent and no dialog is shown.
		if (mApplication.getmShopInfo() != null) {
			showPd();
			String shopcode = mApplication.getmShopInfo().getShopcode();
			String limit = String.valueOf(adaptercount);
			// The URL is plain concatenation: mOrderUrl, then mType, then the shop-code part, then
			// the limit part with the offset.
			String url = RequestUrl.mOrderUrl + mType
					+ RequestUrl.mmOrderShopCodeUrl + shopcode
					+ RequestUrl.mGetGoodLimitUrl + limit;
			// The key selects which case of handler processes the reply.
			mApplication.requestJsonList(mHandlerName, key, url);
		}
	}

	@SuppressWarnings("static-access")
	private void init() {
		mApplication = (ShopClientApplication) getActivity().getApplication();
		mApplication.init(getActivity());
		// The name of the anonymous handler class, passed with every request together with the
		// what code.
		mHandlerName = handler.getClass().getName();
		mApplication.registHandler(handler);
	}

	private void findViewById() {
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Registered in onActivityCreated, which runs again each time the view is rebuilt.
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registHandler in init.
		mApplication.unRegistHandler(handler);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Marks the hosting activity as the current top context each time this fragment resumes.
		mApplication.setmTopCtx(getActivity());
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	
	/**
	 * Reuses a dialog that is still open. Otherwise it builds a new one that setCancelable(false)
	 * keeps from cancelling, but that any key closes.
	 */
	public void showPd() {
		if (pd != null) {
			pd.show();
		} else {
			pd = new ProgressDialog(getActivity());
			// Clearing pd on dismiss makes the next showPd build a fresh dialog instead of
			// reshowing a dismissed one.
			pd.setOnDismissListener(new DialogInterface.OnDismissListener() {//能控制pd的关闭
				@Override
				public void onDismiss(DialogInterface dialog) {
					pd = null;
				}
			});
			pd.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Any key, back included, closes the dialog, and returning true consumes that
					// key.
					pd.dismiss();
					return true;
				}
			});
			pd.setIndeterminate(true);
			pd.setCancelable(false);
			pd.show();
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// The offset goes back to 0 so the first page is fetched. The WHAT_REFURSH reply replaces
		// the whole list; while no list is shown yet (the first load failed), the reply is taken as
		// the first load's.
		adaptercount = 0;
		if (mApplication.getmShopInfo() != null) {
			showPd();
			String shopcode = mApplication.getmShopInfo().getShopcode();
			String limit = String.valueOf(adaptercount);
			String url = RequestUrl.mOrderUrl + mType
					+ RequestUrl.mmOrderShopCodeUrl + shopcode
					+ RequestUrl.mGetGoodLimitUrl + limit;
			mApplication.requestJsonList(mHandlerName,
					mConformAdapter == null ? WHAT_INIT : WHAT_REFURSH, url);
		}
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onMore() {
		// The list view's adapter count minus 2. For example, a getCount() of 22 makes the next
		// page start at offset 20.
		adaptercount = mUnConformedListView.getAdapter().getCount() - 2;
		getUnConformedList(WHAT_DID_MORE);

	}

	/**
	 * 设置订单列表
	 * 
	 * @param resultinit
	 */
	protected void setConformedList(String resultinit) {
		mConformedlist = JSONArray.parseArray(resultinit, OrderInfo.class);

		int listcount = 0;
		// A null parse result counts as 0 rows, so the footer is hidden and checkList shows the
		// no-data text.
		if (mConformedlist != null) {
			listcount = mConformedlist.size();
		}
		mConformAdapter = new OrderAdapter(mApplication, getActivity(),
				mConformedlist, mHandlerName, true);
		// The view looked up here is the no-data view in the activity's layout, not the one held
		// in noData.
		checkList(getActivity(), mConformedlist,
				(TextView) getActivity().findViewById(R.id.nodate));// 查看订单队列是否为空
		mUnConformedListView.setAdapter(mConformAdapter);

		mPullDownView.enableAutoFetchMore(true, 1);
		if (listcount < 20) {
			mPullDownView.setHideFooter();
		} else {
			mPullDownView.setShowFooter();

		}
		// The header is hidden once the first load has been applied.
		mPullDownView.setHideHeader();

	}

	protected void addMore(String resultmore) {
		List<OrderInfo> newlist = JSONArray.parseArray(resultmore,
				OrderInfo.class);
		// Only a short page hides the footer; a full page of 20 leaves the footer as it was.
		if (newlist != null && newlist.size() < 20) {
			mPullDownView.setHideFooter();
		}
		// The offset is read before the new rows are added, and onMore reads it again before its
		// next request.
		adaptercount = mUnConformedListView.getAdapter().getCount() - 2;

		// The rows are appended to the list the adapter was built with, and the notify that
		// follows redraws it.
		mConformedlist.addAll(newlist);
		mConformAdapter.notifyDataSetChanged();
		mPullDownView.notifyDidMore();

	}

	/**
	 * Shows the no-data text when the list is null or empty. Otherwise it sets the view INVISIBLE,
	 * which hides the text but keeps its space in the layout.
	 */
	public void checkList(Context context, List<?> list, TextView view) {
		Log.v(TAG, context.getClass().getName());
		if (list == null) {
			Log.e(TAG, "list is null");
			view.setVisibility(View.VISIBLE);
			view.setText(Strings.getString(R.string.nodate));
		} else {
			if (view != null) {
				if (list.size() == 0) {
					Log.e(TAG, "list.size() is 0");
					view.setVisibility(View.VISIBLE);
					view.setText(Strings.getString(R.string.nodate));
				} else {
					Log.e(TAG, "list.size() is not 0");
					view.setVisibility(View.INVISIBLE);

				}

			}
		}

	}

	/**
	 * 注册广播接收器，当语言变化时，更新ui
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		// Removed in onDestroyView, so the receiver lives as long as the view does.
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_NAME)) {
				reFreshUi();
			}
		}
	};

	private void reFreshUi() {// 更新ui
		// Only the no-data text is reloaded from the string resources.
		noData.setText(Strings.getString(R.string.nodate));
	}
}
