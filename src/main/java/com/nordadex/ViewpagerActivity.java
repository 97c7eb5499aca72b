/*
 * Fragment that pages through GoodListActivity, NearUserActivity and ShopInfoActivity in a
 * CustomViewpager, with tabs drawn by a TabPageIndicator. The titles come from either TITLE or
 * TITLER. The choice is first read from the "language" entry of the "LANGUAGE" preferences and can
 * later be switched by a broadcast. onCreate opens the preferences and registers the receiver,
 * onCreateView finds the views, and onActivityCreated builds the adapter and binds the indicator.
 * The receiver depends on that last step.
 */
package com.nordadex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.util.Strings;
import com.view.CustomViewpager;
import com.viewpagerindicator.TabPageIndicator;

public class ViewpagerActivity extends Fragment {

	private static final String TAG = "ViewpagerActivity";
	CustomViewpager vp;
	FragmentPagerAdapter adapter;
	TabPageIndicator tpi;

	/**
	 * TITLE and TITLER each hold three entries. getCount returns title.length, so the arrays must
	 * stay the same length as the cases handled in getItem.
	 */
	private static final String[] TITLE = new String[] { "菜单", "附近用户", "店铺信息" };

	private static final String[] TITLER = new String[] { "メニュー", "周辺のお客様",
			"店舗情報" };

	private String[] title = null;

	// 接收广播动作，刷新界面
	private final String ACTION_NAME = "SWITCHLANGURECLIENT";

	private SharedPreferences sharedPreferences = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("看看看看看看**ViewpagerActivity", "===onCreate===");
		sharedPreferences = getActivity().getSharedPreferences("LANGUAGE",
				Context.MODE_PRIVATE);

		registerBoradcastReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.simple_tabs, null);
		vp = (CustomViewpager) v.findViewById(R.id.vpager);
		tpi = (TabPageIndicator) v.findViewById(R.id.indicator);
		Log.e("看看看看看看**ViewpagerActivity", "===onCreateView===");
		Log.e("看看看看看看**ViewpagerActivity", v.toString());
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		String language = sharedPreferences.getString("language", "");
		// Only a stored value equal to Strings.LanguageC picks TITLE; otherwise TITLER is used.
		if (Strings.LanguageC.equals(language)) {
			title = TITLE;
		} else {
			title = TITLER;
		}

		// The adapter keeps a reference to the chosen array and reads both titles and page count
		// from it.
		adapter = new PagerAdapter(getChildFragmentManager(), title);
		vp.setAdapter(adapter);
		vp.invalidate();
		// The indicator reads its tab titles from the pager's adapter, so the adapter is set
		// before the indicator is bound.
		tpi.setViewPager(vp);
		Log.e("看看看看看看**ViewpagerActivity", "===onActivityCreated===");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e(TAG, "onResume");
		Log.e("看看看看看看**ViewpagerActivity", "===onResume===");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerBoradcastReceiver in onCreate.
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result code of 617 is acted on, and the only action is a log line.
		if (resultCode == 617) {
			Log.e("ViewpagerActivity==0617", "ViewpagerActivity==ViewpagerActivity==0617");

		}
	}

	class PagerAdapter extends FragmentPagerAdapter {
		String[] title = null;

		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public PagerAdapter(FragmentManager fm, String[] title) {
			super(fm);
			this.title = title;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return title[position];
		}

		@Override
		public Fragment getItem(int pos) {
			Fragment fragment = null;
			// getCount limits positions to the title array's three entries, so only cases 0 to 2
			// are reached.
			switch (pos) {
			case 0:
				fragment = GoodListActivity.newInstance();
				break;
			case 1:
				fragment = NearUserActivity.newInstance();
				break;
			case 2:
				fragment = ShopInfoActivity.newInstance();
				break;
			}
			return fragment;
		}

		@Override
		public int getItemPosition(Object object) {
			// The default result is POSITION_UNCHANGED, so notifyDataSetChanged keeps the page
			// fragments that already exist.
			return super.getItemPosition(object);
		}

		@Override
		public int getCount() {
			return title.length;
		}

	}

	public void registerBoradcastReceiver() {

		IntentFilter myIntentFilter = new IntentFilter();

		myIntentFilter.addAction(ACTION_NAME);

		// Registration goes through ShopClientApplication.registerOwnReceiver, with the host
		// activity as context.
		ShopClientApplication.registerOwnReceiver(getActivity(), mBroadcastReceiver, myIntentFilter);

	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			// This uses adapter and tpi, which are only set up in onActivityCreated. Only the exact
			// extra "chinese" picks the Chinese titles; any other value picks the Japanese ones. The
			// adapter gets the new titles and the indicator redraws its tabs from them.
			if (intent.getAction().equals(ACTION_NAME)) {

				// The language is stored application-wide before the titles change, using the raw
				// "LANGURE" extra.
				ShopClientApplication.STRINGS
						.setLanguage(getActivity(), intent.getExtras().getString("LANGURE"));

				if (Strings.LANGUAGE_CHINESE.equals(intent.getExtras().getString("LANGURE"))) {
					Log.e("ViewPagerActivity", "收到中文广播");
					title = TITLE;
					adapter.notifyDataSetChanged();
				} else {
					Log.e("ViewPagerActivity", "收到日文广播");
					title = TITLER;
					adapter.notifyDataSetChanged();
				}
				((PagerAdapter) adapter).title = title;
				// This runs after the adapter's title field has been replaced, so the rebuilt tabs
				// read the new array.
				tpi.notifyDataSetChanged();

			}
		}
	};

}
