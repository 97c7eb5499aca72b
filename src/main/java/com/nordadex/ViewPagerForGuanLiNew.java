/*
 * Hosts three pages (GoodListActivity, NearUserActivity and YouHuiXinXiFragment) in a ViewPager,
 * with a tab row of three text views above it. Tapping a tab moves the pager to that tab's index,
 * and selecting a page colours its tab white and the other two dark. The receiver registered in
 * onCreate and removed in onDestroy resets the three tab labels when the language-switch broadcast
 * arrives.
 */
package com.nordadex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.util.Strings;

import java.util.ArrayList;

public class ViewPagerForGuanLiNew extends Fragment implements View.OnClickListener {

	private ViewPager vp = null;
	private final String ACTION_NAME = "SWITCHLANGURECLIENT";
	private TextView caiDanTv = null;
	private TextView nearByTv = null;
	private TextView dianpuXixiTv = null;
	
	/**
	 * Filled anew with three new page instances each time onCreateView runs; a page's index is its
	 * position in this list.
	 */
	private ArrayList<Fragment> fragmentList = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered at fragment creation, so the receiver stays for the whole life of the
		// fragment, not just while its view exists.
		registerBoradcastReceiver();

	}

	/**
	 * onCreateView - Called when fragment should create its View object
	 * hierarchy, either dynamically or via XML layout inflation.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.simple_tabsforguanlinew, null);
		findView(v);
		// Must come after findView, because it writes to the text views that findView looks up.
		reFreshUi();
		
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(GoodListActivity.newInstance());
		fragmentList.add(NearUserActivity.newInstance());
		fragmentList.add(YouHuiXinXiFragment.newInstance());
	
		// FragmentPagerAdapter keeps created pages in the FragmentManager, so getItem is asked for
		// a position only when that page is first built. The child fragment manager, because the
		// pages are nested inside this fragment.
		vp.setAdapter(new MyFragmentGlPagerAdapter(getChildFragmentManager(),
				fragmentList));
		// The page-change listener is attached only after this call, so the starting tab colours
		// come from the layout.
		vp.setCurrentItem(0);
		vp.setOnPageChangeListener(new MyOnPagerChangeListener());
		return v;
	}


	private void findView(View v) {
		vp = (ViewPager) v.findViewById(R.id.vpagergl);
		caiDanTv = (TextView) v.findViewById(R.id.canDan);
		nearByTv = (TextView) v.findViewById(R.id.nearBy);
		dianpuXixiTv = (TextView) v.findViewById(R.id.dianpuxinxi);
		caiDanTv.setOnClickListener(this);
		nearByTv.setOnClickListener(this);
		dianpuXixiTv.setOnClickListener(this);

	}

	private void reFreshUi() {// 更新ui
		// Each label is read from the string resources again, so a language switch changes the
		// text.
		caiDanTv.setText(Strings.getString(R.string.caidan));
		nearByTv.setText(Strings.getString(R.string.nearbykeren));
		dianpuXixiTv.setText(Strings.getString(R.string.preferential));

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerBoradcastReceiver in onCreate.
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * 注册广播接收器，当语言变化时，更新ui
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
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

	@Override
	public void onClick(View v) {
		// Each tab's index matches the order in which its page was added to fragmentList.
		switch (v.getId()) {
		case R.id.canDan:
			vp.setCurrentItem(0);
			break;
		case R.id.nearBy:
			vp.setCurrentItem(1);
			break;
		case R.id.dianpuxinxi:
			vp.setCurrentItem(2);
			break;
		default:
			break;
		}
		
	}

	/**
	 * Serves pages straight from the list it is given, so its count and order are those of
	 * fragmentList.
	 */
	public class MyFragmentGlPagerAdapter extends FragmentPagerAdapter {
		ArrayList<Fragment> list;
	
		public MyFragmentGlPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> list) {
			super(fm);
			this.list = list;
		}

	
		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public Fragment getItem(int position) {
			
			// Positions run from 0 to 2, in the order the pages were added.
			return list.get(position);
		}
	
	}
	
	public class MyOnPagerChangeListener implements ViewPager.OnPageChangeListener {


		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}


		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		
		@Override
		public void onPageSelected(int position) {
			// Uses the same index order as onClick. A position outside 0 to 2 leaves the colours
			// as they are.
			switch (position) {
			case 0:
				caiDanTv.setTextColor(getActivity().getResources().getColor(R.color.white));
				nearByTv.setTextColor(getActivity().getResources().getColor(R.color.dark));
				dianpuXixiTv.setTextColor(getActivity().getResources().getColor(R.color.dark));
				break;
			case 1:
				caiDanTv.setTextColor(getActivity().getResources().getColor(R.color.dark));
				nearByTv.setTextColor(getActivity().getResources().getColor(R.color.white));
				dianpuXixiTv.setTextColor(getActivity().getResources().getColor(R.color.dark));
				break;
			case 2:
				caiDanTv.setTextColor(getActivity().getResources().getColor(R.color.dark));
				nearByTv.setTextColor(getActivity().getResources().getColor(R.color.dark));
				dianpuXixiTv.setTextColor(getActivity().getResources().getColor(R.color.white));
				break;
			default:
				break;
			}
			
		}
	}

}
