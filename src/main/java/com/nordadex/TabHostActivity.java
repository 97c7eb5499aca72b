/*
 * Hosts five tab screens in a TabHost, with tab switching driven by a custom bar of five
 * FrameLayouts instead of the built-in tab indicators. onCreate inflates the layout, applies the
 * language, wires the bar's click listeners and registers a receiver, then adds the five tabs and
 * sets the bar captions. Both bar clicks and TO_TONGJI broadcasts select a tab by its tag and swap
 * each bar icon between a selected and an unselected drawable. ACTION_NAME broadcasts switch the
 * language and re-run refreshUI. Activity results are forwarded as Messages to every Handler in
 * the application's map, and the back key goes through a confirmation dialog.
 */
package com.nordadex;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dialog.MyDialog;
import com.util.Strings;

import java.util.HashMap;
import java.util.Iterator;

@SuppressWarnings("deprecation")
public class TabHostActivity extends TabActivity implements View.OnClickListener {
	/**
	 * Clickable bar containers; each one's id is matched in onClick to pick the tab with the same
	 * tag.
	 */
	private FrameLayout shouye, guanli, yuyue, tongji, shezhi;
	private ImageView shouyeIv, guanliIv, yuyueIv, tongjiIv, shezhiIv;
	/**
	 * There are only four captions, since yuyue has none. They are assigned in refreshUI rather
	 * than findView, so they stay null until refreshUI has run.
	 */
	private TextView homeTv, guanliTv, tongjiTv, shezhiTv;
	/**
	 * Both action strings must match, character for character, the actions used by whatever
	 * broadcasts to this activity.
	 */
	private final String ACTION_NAME = "SWITCHLANGURECLIENT";
	private final String TO_TONGJI = "TOTONGJI";
	private static String TAG = "TabHostActivity";
	private ShopClientApplication mApplication = null;
	private TabHost mTabHost;
	private FrameLayout tabcontent = null;
	/**
	 * Non-null only while a confirmation dialog exists; showConformExitDialog checks it so that
	 * dialogs never stack.
	 */
	private MyDialog exitDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = (ShopClientApplication) getApplication();
		setContentView(R.layout.shouye);
		// Runs before refreshUI, which reads every caption through Strings.
		ShopClientApplication.STRINGS.initLanguage(this);
		findView();
		registerBoradcastReceiver();

		mTabHost = this.getTabHost();
		tabcontent = this.mTabHost.getTabContentView();
		tabcontent.setClickable(false);

		// These tags are the keys that onClick and the receiver pass to setCurrentTabByTag, so
		// renaming a tag means changing those calls too. The first tab added becomes the one shown
		// at start.
		mTabHost.addTab(mTabHost.newTabSpec("home").setIndicator("home")
				.setContent(new Intent(this, HomeActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("guanli").setIndicator("guanli")
				.setContent(new Intent(this, GuanLiActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("yuyue").setIndicator("yuyue")
				.setContent(new Intent(this, YuYueForTabActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("tongji").setIndicator("tongji")
				.setContent(new Intent(this, TongJiForTabActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("shezhi").setIndicator("shezhi")
				.setContent(new Intent(this, SheZhiForTabActivity.class)));

		// Must run before any bar click is handled, because onClick sets colors on the TextViews
		// that only this call assigns.
		refreshUI();
	}

	/**
	 * Depends on setContentView having already inflated R.layout.shouye, otherwise every lookup
	 * returns null.
	 */
	public void findView() {
		shouye = (FrameLayout) findViewById(R.id.shouye);
		guanli = (FrameLayout) findViewById(R.id.guanli);
		yuyue = (FrameLayout) findViewById(R.id.yuyue);
		tongji = (FrameLayout) findViewById(R.id.tongji);
		shezhi = (FrameLayout) findViewById(R.id.shezhi);

		shouyeIv = (ImageView) findViewById(R.id.shouyeIv);
		guanliIv = (ImageView) findViewById(R.id.guanliIv);
		yuyueIv = (ImageView) findViewById(R.id.yuyueIv);
		tongjiIv = (ImageView) findViewById(R.id.tongjiIv);
		shezhiIv = (ImageView) findViewById(R.id.shezhiIv);

		shouye.setOnClickListener(this);
		guanli.setOnClickListener(this);
		yuyue.setOnClickListener(this);
		tongji.setOnClickListener(this);
		shezhi.setOnClickListener(this);
	}

	/**
	 * One receiver handles both actions; onReceive tells them apart by intent.getAction().
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		myIntentFilter.addAction(TO_TONGJI);
		// 注册广播
		ShopClientApplication.registerOwnReceiver(this, mBroadcastReceiver, myIntentFilter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v("TabHostActivity", "SherlockFragmentActivity onActivityResult requestCode --> "
				+ requestCode);
		Log.v(TAG, "onActivityResult is called and requestCode is 11");
		HashMap<String, Handler> handlerMap = mApplication.getmHandlerMap();
		if (handlerMap == null) {
			Log.e("TabHostActivity", "handlerMap is null");
		} else if (handlerMap.keySet() == null) {
			Log.e("TabHostActivity", "handlerMap.keySet() is null");
		} else {
			Log.v("TabHostActivity", "handlerMap.keySet().size() --》 "
					+ handlerMap.keySet().size());
			Iterator<String> it = handlerMap.keySet().iterator();
			if (it != null) {
				while (it.hasNext()) {
					String key = it.next();
					Handler handler = handlerMap.get(key);
					// A fresh Message is built for each handler, because a Message already queued
					// cannot be sent a second time.
					Message msg = new Message();
					msg.what = requestCode;
					msg.obj = data;
					handler.sendMessage(msg);
				}
			}
		}
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The language code comes from the "LANGURE" extra, and refreshUI then reloads the
			// captions in the new language.
			if (action.equals(ACTION_NAME)) {
				 ShopClientApplication.STRINGS.setLanguage(TabHostActivity.this,
						 intent.getExtras().getString("LANGURE"));
				 refreshUI();
			}else if (action.equals(TO_TONGJI)) {
				Log.e("广播String", intent.getStringExtra("what"));
				String what=intent.getStringExtra("what");
				// "tj" selects the tongji tab and "yy" the yuyue tab, and any other value is
				// ignored. This path updates the icons the same way onClick does but leaves the
				// caption colors as they were.
				if("tj".equals(what)){
					mTabHost.setCurrentTabByTag("tongji");
					shouyeIv.setImageDrawable(getResources().getDrawable(
							R.drawable.icon01));
					guanliIv.setImageDrawable(getResources().getDrawable(
							R.drawable.icon05));
					yuyueIv.setImageDrawable(getResources().getDrawable(
							R.drawable.yyy));
					tongjiIv.setImageDrawable(getResources().getDrawable(
							R.drawable.icon004));
					shezhiIv.setImageDrawable(getResources().getDrawable(
							R.drawable.icon03));
				}
				else if("yy".equals(what)){
					mTabHost.setCurrentTabByTag("yuyue");
					shouyeIv.setImageDrawable(getResources().getDrawable(
							R.drawable.icon01));
					guanliIv.setImageDrawable(getResources().getDrawable(
							R.drawable.icon05));
					yuyueIv.setImageDrawable(getResources().getDrawable(
							R.drawable.yyp));
					tongjiIv.setImageDrawable(getResources().getDrawable(
							R.drawable.icon04));
					shezhiIv.setImageDrawable(getResources().getDrawable(
							R.drawable.icon03));
				}
			} 
		}
	};

	/**
	 * Looks the TextViews up again on every call and only resets their text. Colors are untouched,
	 * so the highlighted caption survives a language switch.
	 */
	private void refreshUI() {
		homeTv = (TextView) findViewById(R.id.tab_home);
		guanliTv = (TextView) findViewById(R.id.tab_guanli);
		tongjiTv = (TextView) findViewById(R.id.tab_tongji);
		shezhiTv = (TextView) findViewById(R.id.tab_setting);

		homeTv.setText(Strings.getString(R.string.tab_home));
		guanliTv.setText(Strings.getString(R.string.dianpuguanli));
		tongjiTv.setText(Strings.getString(R.string.tab_tongji));
		shezhiTv.setText(Strings.getString(R.string.action_settings));
	}
	
	@Override
	public void onClick(View v) {
		// Each case selects its tab, gives that tab's icon its selected drawable and every other
		// icon its unselected one, and colors the matching caption orangeText with the rest white.
		// For example, tapping guanli shows icon005 on guanliIv, icon01, yyy, icon04 and icon03 on
		// the others, and turns guanliTv orange.
		switch (v.getId()) {
		case R.id.shouye:
			mTabHost.setCurrentTabByTag("home");
			shouyeIv.setImageDrawable(getResources().getDrawable(
					R.drawable.icon001));
			guanliIv.setImageDrawable(getResources().getDrawable(
					R.drawable.icon05));
			yuyueIv.setImageDrawable(getResources().getDrawable(R.drawable.yyy));
			tongjiIv.setImageDrawable(getResources().getDrawable(
					R.drawable.icon04));
			shezhiIv.setImageDrawable(getResources().getDrawable(
					R.drawable.icon03));

			homeTv.setTextColor(getResources().getColor(R.color.orangeText));
			guanliTv.setTextColor(getResources().getColor(R.color.white));
			tongjiTv.setTextColor(getResources().getColor(R.color.white));
			shezhiTv.setTextColor(getResources().getColor(R.color.white));
			break;
		case R.id.guanli:
			mTabHost.setCurrentTabByTag("guanli");
			shouyeIv.setImageDrawable(getResources().getDrawable(
					R.drawable.icon01));
			guanliIv.setImageDrawable(getResources().getDrawable(
					R.drawable.icon005));
			yuyueIv.setImageDrawable(getResources().getDrawable(R.drawable.yyy));
			tongjiIv.setImageDrawable(getResources().getDrawable(
					R.drawable.icon04));
			shezhiIv.setImageDrawable(getResources().getDrawable(
					R.drawable.icon03));

			homeTv.setTextColor(getResources().getColor(R.color.white));
			guanliTv.setTextColor(getResources().getColor(R.color.orangeText));
			tongjiTv.setTextColor(getResources().getColor(R.color.white));
			shezhiTv.setTextColor(getResources().getColor(R.color.white));
			break;
		case R.id.tongji:
			mTabHost.setCurrentTabByTag("tongji");
			shouyeIv.setImageDrawable(getResources().getDrawable(
					R.drawable.icon01));
			guanliIv.setImageDrawable(getResources().getDrawable(
					R.drawable.icon05));
			yuyueIv.setImageDrawable(getResources().getDrawable(R.drawable.yyy));
			tongjiIv.setImageDrawable(getResources().getDrawable(
					R.drawable.icon004));
			shezhiIv.setImageDrawable(getResources().getDrawable(
					R.drawable.icon03));
			
			homeTv.setTextColor(getResources().getColor(R.color.white));
			guanliTv.setTextColor(getResources().getColor(R.color.white));
			tongjiTv.setTextColor(getResources().getColor(R.color.orangeText));
			shezhiTv.setTextColor(getResources().getColor(R.color.white));
			break;
		case R.id.shezhi:
			mTabHost.setCurrentTabByTag("shezhi");
			shouyeIv.setImageDrawable(getResources().getDrawable(
					R.drawable.icon01));
			guanliIv.setImageDrawable(getResources().getDrawable(
					R.drawable.icon05));
			yuyueIv.setImageDrawable(getResources().getDrawable(R.drawable.yyy));
			tongjiIv.setImageDrawable(getResources().getDrawable(
					R.drawable.icon04));
			shezhiIv.setImageDrawable(getResources().getDrawable(
					R.drawable.icon003));
			
			homeTv.setTextColor(getResources().getColor(R.color.white));
			guanliTv.setTextColor(getResources().getColor(R.color.white));
			tongjiTv.setTextColor(getResources().getColor(R.color.white));
			shezhiTv.setTextColor(getResources().getColor(R.color.orangeText));
			break;
		// With no yuyue caption, all four captions turn white here. Execution then falls into
		// default, which only breaks.
		case R.id.yuyue:
			mTabHost.setCurrentTabByTag("yuyue");
			shouyeIv.setImageDrawable(getResources().getDrawable(
					R.drawable.icon01));
			guanliIv.setImageDrawable(getResources().getDrawable(
					R.drawable.icon05));
			yuyueIv.setImageDrawable(getResources().getDrawable(R.drawable.yyp));
			tongjiIv.setImageDrawable(getResources().getDrawable(
					R.drawable.icon04));
			shezhiIv.setImageDrawable(getResources().getDrawable(
					R.drawable.icon03));
			
			homeTv.setTextColor(getResources().getColor(R.color.white));
			guanliTv.setTextColor(getResources().getColor(R.color.white));
			tongjiTv.setTextColor(getResources().getColor(R.color.white));
			shezhiTv.setTextColor(getResources().getColor(R.color.white));
		default:
			break;
		}

	}
	@Override
	public void onBackPressed() {
		Log.e("返回键返回键返回键返回键返回键","返回键返回键返回键返回键返回键返回键返回键返回键返回键返回键返回键");
		showConformExitDialog();
	}
	
	private void showConformExitDialog() {
		// While a dialog is already showing, further back presses do nothing.
		if (null == exitDialog) {
			WindowManager m = getWindowManager();
			exitDialog = new MyDialog(this, 
					m, R.layout.exitdialog, R.style.add_dialog);
			// Touching outside does not close the dialog, so it is dismissed only through its two
			// buttons.
			exitDialog.setCanceledOnTouchOutside(false);
			exitDialog.show();

			Button exityes = (Button) exitDialog.findViewById(R.id.exityes);
			Button exitno = (Button) exitDialog.findViewById(R.id.exitno);
			exityes.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clearing the field lets the next back press build a new dialog.
					exitDialog.dismiss();
					exitDialog = null;
					// Calls TabActivity's onBackPressed directly, skipping this class's override,
					// so the dialog is not shown again.
					TabHostActivity.super.onBackPressed();
				}
			});
			exitno.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The activity stays open. The dialog is discarded, and the next back press
					// creates a new one.
					exitDialog.dismiss();
					exitDialog = null;
					
				}
			});
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration done in onCreate through registerBoradcastReceiver.
		unregisterReceiver(mBroadcastReceiver);
	}

}
