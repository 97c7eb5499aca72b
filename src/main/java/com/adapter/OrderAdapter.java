/*
 * Lists OrderInfo entries as rows with people count, date and time, contact name and a
 * confirmed-or-waiting status, and opens a detail dialog when a row is tapped. From that dialog
 * the user can dial the contact, confirm the order, or move to a second dialog that confirms
 * deletion. Confirm and delete both send requests through ShopClientApplication.requestString
 * under the handlername given to the constructor. Each dialog is held in a field that is null
 * while none is showing, which limits each kind to one at a time. The detail dialog fills goodList
 * and deletId, and the goods list and delete confirmation read them later.
 */
package com.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dialog.MyDialog;
import com.info.GoodInfo;
import com.info.OrderInfo;
import com.nordadex.R;
import com.nordadex.ShopClientApplication;
import com.util.RequestUrl;
import com.util.Strings;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
	private static String TAG = "OrderAdapter";
	/**
	 * The what code sent with delete requests; confirm requests use 6 instead.
	 */
	public static final int WHAT_DELETE = 7;
	private Context context = null;
	/**
	 * Goods of the order whose detail dialog opened last; MyDialogOrderAdapter reads this field.
	 */
	public List<GoodInfo> goodList;
	/**
	 * Id of the order whose detail dialog opened last; the delete confirmation builds its request
	 * URL from it.
	 */
	public String deletId;
	private Handler handler = null;
	private LayoutInflater mInflater;
	public List<OrderInfo> OrderList;
	private Dialog OrderInfoDialog = null;
	private Dialog querenDialog = null;
	private ShopClientApplication mApplication = null;
	private String handlername = null;
	/**
	 * Relative URL prefix that gets the order id appended.
	 */
	public String deleteUrl = "showorder?type=DEL&id=";
	/**
	 * When false, the detail dialog's confirm button is always hidden.
	 */
	boolean show = true;
	private SharedPreferences sharedPreferences = null;
	private boolean isChinese = false;
	/**
	 * context must be an Activity, because both dialogs cast it to get its window manager.
	 */
	public OrderAdapter(ShopClientApplication application, Context context,
			List<OrderInfo> orderList, String handlername, boolean show) {
		if (handlername != null) {
			this.handlername = handlername;
		}
		this.show = show;
		mApplication = application;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		OrderList = orderList;
		setHandler(handler);
		sharedPreferences = context.getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
		String l = sharedPreferences.getString("language", "");
		if(l.equals(Strings.LanguageC))
		{
			isChinese = true;
		}else isChinese = false;
	}

	@Override
	public int getCount() {
		return OrderList == null ? 0 : OrderList.size();
	}

	@Override
	public Object getItem(int position) {
		return OrderList == null ? null : OrderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (OrderList != null) {
			OrderHolder holder = null;
			if (convertView == null) {
				holder = new OrderHolder();
				convertView = mInflater.inflate(R.layout.myorderitemn, null);
				holder.peoplecount = (TextView) convertView
						.findViewById(R.id.orderpeoplecount);
				holder.orderdateTextView = (TextView) convertView
						.findViewById(R.id.orderdate);
				holder.orderstatusTextView = (TextView) convertView
						.findViewById(R.id.orderstatus);
				holder.clientName = (TextView)convertView.findViewById(R.id.clientName);
			} else {
				holder = (OrderHolder) convertView.getTag();
			}
			// The count gets the 人 suffix, and date and time are joined with one space.
			holder.peoplecount.setText(OrderList.get(position).getPeoplecount()
					+ "人");
			holder.orderdateTextView.setText(OrderList.get(position)
					.getShowDate()
					+ " "
					+ OrderList.get(position).getShowTime());
			holder.clientName.setText(OrderList.get(position).getContacts());
			// status is captured per bind for the listener, while the order itself is looked up
			// again by position when the row is tapped.
			final String status = OrderList.get(position).getStatus();
			holder.orderstatusTextView.setText(getStatusFrom(status));
			convertView.setTag(holder);
			// Each bind replaces the listener, so a recycled row opens the order now at its
			// position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showOrderInfoDialog(OrderList.get(position), status);
				}
			});
			return convertView;
		}
		return null;
	}

	protected void showOrderInfoDialog(final OrderInfo orderInfo, String status) {
		// Does nothing while a detail dialog is already open or when the order is null. Every
		// button that closes the dialog also clears the field so that a later tap can open it
		// again.
		if (OrderInfoDialog == null && orderInfo != null) {						
			// These fields are set before the dialog is built, so the goods adapter and a later
			// delete confirmation both see this order.
			goodList = orderInfo.getGood();
			deletId = orderInfo.getId();
			WindowManager m = ((Activity) context).getWindowManager();
			OrderInfoDialog = new MyDialog(context,
					m,R.layout.orderdialog, R.style.add_dialog);
			OrderInfoDialog.show();
			TextView statusdlg = (TextView) OrderInfoDialog.findViewById(R.id.statusdlg);			
			ListView listView = (ListView) OrderInfoDialog.findViewById(R.id.dialogList);
			// With no goods the whole menu section is hidden, and MyDialogOrderAdapter is attached
			// only when goodList has items.
			if(goodList == null || goodList.size()==0){
				LinearLayout caidanTv = (LinearLayout) OrderInfoDialog.findViewById(R.id.caidanTv);
				caidanTv.setVisibility(View.GONE);
			}else{
			MyDialogOrderAdapter adapter = new MyDialogOrderAdapter();
			listView.setAdapter(adapter);
			}
			Button shanchuBtn = (Button) OrderInfoDialog.findViewById(R.id.shanchuBtn);
			LinearLayout call = (LinearLayout) OrderInfoDialog.findViewById(R.id.phoneLayout);
			statusdlg.setText(getStatusFrom(orderInfo.getStatus()));
			TextView showdatedlg = (TextView) OrderInfoDialog.findViewById(R.id.showdatedlg);
			showdatedlg.setText(orderInfo.getShowDate());
			TextView showtimedlg = (TextView) OrderInfoDialog.findViewById(R.id.showtimedlg);
			showtimedlg.setText(orderInfo.getShowTime());
			TextView peoplecounttextdlg = (TextView) OrderInfoDialog.findViewById(R.id.peoplecounttextdlg);
			peoplecounttextdlg.setText(orderInfo.getPeoplecount());
			TextView contactstextdlg = (TextView) OrderInfoDialog.findViewById(R.id.contactstextdlg);
			contactstextdlg.setText(orderInfo.getContacts());
			TextView contact_informationtextdlg = (TextView) OrderInfoDialog.findViewById(R.id.contact_informationtextdlg);
			contact_informationtextdlg.setText(orderInfo.getContact_information());
			TextView requirementstextdlg = (TextView) OrderInfoDialog.findViewById(R.id.requirementstextdlg);
			requirementstextdlg.setText(orderInfo.getRequirements());
			final Button conformorderbtndlg = (Button) OrderInfoDialog.findViewById(R.id.conformorderbtndlg);	
			
			call.setOnClickListener(new View.OnClickListener(){	
				@Override
				public void onClick(View v) {
					// ACTION_DIAL opens the dialer with the number filled in; the user still
					// places the call.
					Intent telintent = new Intent(Intent.ACTION_DIAL, 
                            Uri.parse("tel:"+orderInfo.getContact_information()));  
                    context.startActivity(telintent);							
				}				
			});
			
			// The confirm button appears only when show is true and status is not "1". For
			// example, show=true with status "0" shows it, while status "1", which getStatusFrom
			// maps to the confirmed text, hides it.
			if (show) {
				if ("1".equals(status)) {
					conformorderbtndlg.setVisibility(View.GONE);
				} else {
					conformorderbtndlg.setVisibility(View.VISIBLE);
				}
			} else {
				conformorderbtndlg.setVisibility(View.GONE);
			}

			shanchuBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
								// The detail dialog is dismissed and cleared before the
								// confirmation opens, so this path never shows both together.
								OrderInfoDialog.dismiss();
								OrderInfoDialog  = null;
								
								showQuerenDialog(orderInfo.getId());
							}
			});
			conformorderbtndlg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String id = orderInfo.getId();
					Log.v(TAG, "handlername name --> "+handlername);
					// Sends the confirm request with what code 6 and the order id appended, then
					// closes the dialog without waiting for a reply.
					mApplication.requestString(handlername, 6, RequestUrl.mOrderConformUrl
							+ id);
					OrderInfoDialog.dismiss();
					OrderInfoDialog = null;
				}
			});


			Button close = (Button) OrderInfoDialog.findViewById(R.id.closeorderdlg);
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OrderInfoDialog.dismiss();
					OrderInfoDialog = null;
				}
			});
		}
	}
	
	
	protected void showQuerenDialog(final String infoId) {
		// As with the detail dialog, only one confirmation can be open, and both buttons clear the
		// field when they close it.
		if (querenDialog == null) {
			WindowManager m = ((Activity)context).getWindowManager();
			querenDialog = new MyDialog(context, m, R.layout.querenshanchudialog, R.style.add_dialog);
			querenDialog.show();
			Button queRenBtn= (Button) querenDialog.findViewById(R.id.queding);
			Button quXiaoBtn= (Button) querenDialog.findViewById(R.id.quxiao);
			queRenBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The URL uses deletId, which showOrderInfoDialog set from the same order
					// before this dialog opened.
					mApplication.requestString(handlername, WHAT_DELETE, deleteUrl+deletId);
					Log.e("确定确定确定确定确定", "handlername=="+handlername+"===="+"deletId==="+deletId);
					querenDialog.dismiss();
					querenDialog = null;
				}
			});
			
			quXiaoBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {			
					querenDialog.dismiss();
					querenDialog = null;
				}
			});
		}
	}
	
	

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Maps "1" to the confirmed text and anything else to the waiting text; "1".equals lets a null
	 * status reach the waiting text without throwing.
	 */
	private String  getStatusFrom(String status){
		String resultstatus;
		if ("1".equals(status)) {
			resultstatus = Strings.getString(R.string.conformed);
		} else {
			resultstatus = Strings.getString(R.string.waitconform);
		}
		return resultstatus;
	}
	
	/**
	 * Lists goodList item names inside the detail dialog. It reads the outer field at call time,
	 * so it shows the order that opened the dialog last.
	 */
	class MyDialogOrderAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return goodList.size();
		}

		@Override
		public Object getItem(int position) {
			return goodList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			GoodHolder gh;
			if (view==null) {
				gh = new GoodHolder();
				view = mInflater.inflate(R.layout.goodlistitemfordialog, null);
				gh.goodName = (TextView) view.findViewById(R.id.goodItemTv);
				view.setTag(gh);
			}else{
				gh = (GoodHolder) view.getTag();
			}
			Log.e("菜单菜单菜单菜单菜单菜单", goodList.get(position).getGoodName());
			gh.goodName.setText(goodList.get(position).getGoodName());
			return view;
		}
		/**
		 * Separate from the package-level GoodHolder; it holds only the name view of a dialog row.
		 */
		class GoodHolder{
			TextView goodName;
		}
	}
}
