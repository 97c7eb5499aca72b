/*
 * Shows the shop's goods in a drag-sortable list and lets the user reorder, add or edit them.
 * onCreate binds to the application, registers the handler and the broadcast receiver, and
 * onActivityCreated asks for the list. Each request sends the handler's name and a key; the reply
 * comes back to handler with that key in msg.what, is parsed into GoodInfo objects and bound to
 * dragSortListView. The sort button switches between browsing and drag mode, and leaving drag mode
 * posts the new order. BM_DONE and ACTION_NAME broadcasts reload the list.
 */
package com.nordadex;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.adapter.GoodListAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.info.GoodInfo;
import com.info.PaixuInfo;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.util.RequestUrl;
import com.util.Strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 餐品列表
 */
public class GoodListActivity extends Fragment{

	/**
	 * Broadcast action that reloads the list and also resets both button labels from Strings, so
	 * they follow the current language.
	 */
	private final String ACTION_NAME = "SWITCHLANGURECLIENT";

	private static String TAG = "GoodListActivity";

	/**
	 * Message keys: each request passes one to the application, and handler switches on the same
	 * values in msg.what.
	 */
	private static final int WHAT_INIT = 0;
	private static final int WHAT_REFURSH = 1;
	private static final int WHAT_DID_MORE = 3;
	/**
	 * Request codes for the add and edit screens; handler also treats messages with these values
	 * as a cue to reload the list.
	 */
	public static final int REQ_ADDGOOD = 21;
	public static final int REQ_DELGOOD = 22;
	
	private static final String BM_DONE = "BM_DONE";

	private static final String MTYPEPAIXU = "PAIXU";
	/**
	 * Static, so all instances share it; init() sets it to the handler's class name, which every
	 * request sends.
	 */
	private static String mHandlerName = null;
	private static String mType = "GETALL";
	ArrayAdapter<String> adapter;
	private String[] array;
	private ArrayList<String> list;
	private ShopClientApplication mApplication = null;
	private GoodListAdapter mGoodAdapter = null;
	private ArrayList<GoodInfo> mGoodlist = null;
	private int adaptercount = 0;
	private int shunxu = 0;// 0完成，1排序
	private Map<String, String> sxMap = new HashMap<String, String>();
	public int dragStartMode = DragSortController.ON_DRAG;
	public boolean removeEnabled = false;
	public int removeMode = DragSortController.FLING_REMOVE;
	public boolean sortEnabled = true;
	public boolean dragEnabled = true;
	private DragSortController mController;
	private ProgressDialog pd = null;

	private Button addgooditemBtn = null;
	private Button shunxuBtn = null;

	private SharedPreferences sharedPreferences = null;

	private View rootView;

	public static GoodListActivity newInstance() {
		GoodListActivity fragment = new GoodListActivity();
		return fragment;
	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		sharedPreferences = getActivity().getSharedPreferences("LANGUAGE",
				Context.MODE_PRIVATE);
        init();
    	registerBoradcastReceiver();
		mApplication.putHandler(handler);

    }
	
	/**
	 * Rows drag only by their drag_handle view; with the defaults below, fling removal is off and
	 * sorting is on.
	 */
	public DragSortController buildController(DragSortListView dslv) {
		DragSortController controller = new DragSortController(dslv);
		controller.setDragHandleId(R.id.drag_handle);
		controller.setRemoveEnabled(removeEnabled);
		controller.setSortEnabled(sortEnabled);
		controller.setDragInitMode(dragStartMode);
		controller.setRemoveMode(removeMode);
		return controller;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached across view re-creation, while listeners and button
		// references are bound again each time; the detach before returning lets the cached view
		// be attached to a new container.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.goodlist, null);
			
		}
		rootView.findViewById(R.id.addgooditem).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						GoodAddActivity.class);
				// Launched through the host activity, so the result reaches the activity's
				// onActivityResult, not this fragment's.
				getActivity().startActivityForResult(intent,REQ_ADDGOOD);
			}
		});
		shunxuBtn = (Button) rootView.findViewById(R.id.shunxubtn);
		addgooditemBtn = (Button) rootView.findViewById(R.id.addgooditem);
		shunxuBtn.setText(Strings.getString(R.string.caidanpaixu));
		addgooditemBtn.setText(Strings.getString(R.string.menuadd));
		shunxuBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// First press enables dragging and shows the confirm label; the second press turns
				// dragging off and sends the order.
				if(shunxu==0){
					shunxu = 1;
					dragSortListView.setDragEnabled(true);
					shunxuBtn.setText(Strings.getString(R.string.conform));
				}else if(shunxu==1){
					shunxu = 0;
					dragSortListView.setDragEnabled(false);	
					shunxuBtn.setText(Strings.getString(R.string.caidanpaixu));
					// Each row's good code is paired with its position as a string, so three rows
					// give "0", "1", "2"; the list is serialized to a JSON array and posted with
					// type PAIXU.
					int count = dragSortListView.getCount();
					List<PaixuInfo> info = new ArrayList<PaixuInfo>();
					for (int i = 0; i < count; i++) {

						Log.e(mGoodAdapter.getItem(i).getGoodName(), "==========" + i);
						info.add(new PaixuInfo(mGoodAdapter.getItem(i).getGoodcode(), i+""));
					}
					String infoa = JSON.toJSONString(info);
					Map<String, String> goodmap = new HashMap<String, String>();
					goodmap.put("type", MTYPEPAIXU);
					goodmap.put("paixu", infoa);
					mApplication.requestPostString(mHandlerName,
							9,
							RequestUrl.mGetGoodPostUrl, goodmap);
					return;
				}
			}
		});
		dragSortListView = (DragSortListView) rootView.findViewById(R.id.dslvlist);
		mController = buildController(dragSortListView);
		dragSortListView.setFloatViewManager(mController);
		dragSortListView.setOnTouchListener(mController);
		
		// Dragging stays off until the sort button puts the list in sort mode.
		dragSortListView.setDragEnabled(false);

		dragSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						GoodInfoEditActivity.class);

				// position indexes mGoodlist directly; each GoodInfo goes as a Parcelable.
				intent.putExtra("GoodInfo", mGoodlist.get(position));
				
				getActivity().startActivityForResult(intent,REQ_DELGOOD);
			}
		});
		// remove the layout from root if it has a parent
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load is requested here, after onCreateView has created dragSortListView,
		// because setGoodList sets the adapter on it.
		dragSortListView.setDropListener(onDrop);
		dragSortListView.setRemoveListener(onRemove);
		getGoodList(WHAT_INIT);

	}
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// Moves the item inside the adapter: with A,B,C,D and a drop from 0 to 2, removing A
			// gives B,C,D and inserting at 2 gives B,C,A,D.
			if (from != to) {
				GoodInfo item = mGoodAdapter.getItem(from);
				mGoodAdapter.remove(item);
				mGoodAdapter.insert(item, to);
			}
		}
	};
	private DragSortListView dragSortListView;
	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		@Override
		public void remove(int which) {
			// Only reached if removal is enabled on the controller, which removeEnabled turns off
			// by default.
			mGoodAdapter.remove(mGoodAdapter.getItem(which));
		}
	};

	private void init() {
		mApplication = (ShopClientApplication) getActivity().getApplication();
		mApplication.init(getActivity());
		// Must run before any request, because getGoodList sends mHandlerName.
		mHandlerName = handler.getClass().getName();
		mApplication.registHandler(handler);
	}

	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_INIT:
				if (msg.obj != null) {
					String resultinit = msg.obj.toString().trim();
					setGoodList(resultinit);
				}
				break;
			case WHAT_REFURSH:
				// Relies on mGoodAdapter from an earlier WHAT_INIT reply; only the data behind the
				// existing adapter is swapped.
				mGoodlist = (ArrayList<GoodInfo>) JSONArray.parseArray(
						msg.obj.toString(), GoodInfo.class);
				mGoodAdapter.goodlists = mGoodlist;
				mGoodAdapter.notifyDataSetChanged();
				break;
			case WHAT_DID_MORE:

				if (msg.obj != null) {
					String resultmore = msg.obj.toString().trim();
					addMore(resultmore);
				}
				break;
			// Add and edit results both trigger a full reload with WHAT_INIT.
			case REQ_ADDGOOD:

				Log.v(TAG, "ADD OK " + "REQ_ADDGOOD");
				getGoodList(WHAT_INIT);
				break;
			case REQ_DELGOOD:

				Log.v(TAG, "ADD OK " + "REQ_ADDGOOD");
				getGoodList(WHAT_INIT);
				break;
			default:
				break;

			}

		}
	};
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.e("BM_DONEBM_DONEBM_DONEBM_DONE","BM_DONEBM_DONEBM_DONEBM_DONE");
			// Both actions reload with WHAT_INIT; only ACTION_NAME also refreshes the labels.
			if (action.equals(BM_DONE)) {
				getGoodList(WHAT_INIT);
			}else if (action.equals(ACTION_NAME)) {
				getGoodList(WHAT_INIT);
				shunxuBtn.setText(Strings.getString(R.string.caidanpaixu));
				addgooditemBtn.setText(Strings.getString(R.string.menuadd));
			}
		}
	};

	private void getGoodList(int key) {
		// Without shop info no request goes out and the list stays as it is.
		if (mApplication.getmShopInfo() == null) {
			return;
		}
		String shopcode = mApplication.getmShopInfo().getShopcode();

		// Nothing in this class changes adaptercount, so the limit sent is always 0.
		String limit = String.valueOf(adaptercount);
		String url = RequestUrl.mGetGoodUrl + RequestUrl.mGetGoodShopCodeUrl
				+ shopcode + RequestUrl.mGetGoodLimitUrl + limit
				+ RequestUrl.mGetGoodType + mType;
		mApplication.requestJsonList(mHandlerName, key, url);

	}

	protected void addMore(String resultmore) {
	}

	protected void setGoodList(String resultinit) {

		// Each full load builds a new adapter that replaces the old one; checkList gets the nodate
		// view from the host activity's layout.
		mGoodlist = (ArrayList<GoodInfo>) JSONArray.parseArray(
				resultinit, GoodInfo.class);
		int listcount = 0;
		if (mGoodlist != null) {
			listcount = mGoodlist.size();
		}
		Log.e("kkkkkkkk", "setGoodList");
		mGoodAdapter = new GoodListAdapter(getActivity(), 0, 0,
				mGoodlist);
		mApplication.checkList(getActivity(), mGoodlist,
				getActivity().findViewById(R.id.nodate));
		dragSortListView.setAdapter(mGoodAdapter);
		
		dismissDialog();
		
	}

	private void findViewById() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	

	protected void showDialog() {
		// Reuses an existing dialog; any key press dismisses it even though it is not cancelable.
		if (pd != null) {
			pd.show();
		} else {
			pd = new ProgressDialog(getActivity());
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
	protected void dismissDialog(){
        // Clearing pd makes the next showDialog build a new dialog.
        if (pd != null && pd.isShowing()) {  
            pd.dismiss();  
            pd = null;  
        } 
	}
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(BM_DONE);
		myIntentFilter.addAction(ACTION_NAME);
		// Registered on the host activity; onDestroy unregisters it there.
		getActivity().registerReceiver(broadcastReceiver, myIntentFilter);
	}
	@Override
	public void onResume() {

		super.onResume();

		// Gives the application the current activity each time this fragment resumes.
		mApplication.setmTopCtx(getActivity());
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// These pair with registHandler in init() and registerBoradcastReceiver in onCreate.
		mApplication.unRegistHandler(handler);
		getActivity().unregisterReceiver(broadcastReceiver);
	}
	

}
