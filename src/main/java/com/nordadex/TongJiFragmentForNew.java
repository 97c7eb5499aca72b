/*
 * Hosts three pages in a ViewPager, the statistics chart fragment and two other fragments, with
 * three text tabs above them. Tapping a tab moves the pager, and each page change recolors the
 * tabs so the selected one is white and the others dark. Tab titles come from Strings and are
 * refreshed when the language-switch broadcast arrives; the receiver is registered in onCreate and
 * removed in onDestroy.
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

/**
 * Serves as the click listener for all three tabs.
 */
public class TongJiFragmentForNew extends Fragment implements View.OnClickListener {
	private ViewPager vp = null;
	/**
	 * Rebuilt on every onCreateView, so each view gets fresh page fragments.
	 */
	private ArrayList<Fragment> fragmentList = null;
	private TextView tongJiTv = null, hyPaiHangTv = null, cpPaiHangTv = null;
	/**
	 * The same action TongJiActivity listens for, so one broadcast updates both fragments.
	 */
	private final String ACTION_NAME = "SWITCHLANGURECLIENT";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerBoradcastReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.simple_tabsfortongjinew, null);
		findView(v);
		// Runs after findView because it writes into the tab views found there.
		refreshUi();
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(TongJiActivity.newInstance());
		fragmentList.add(HuiYuanTopFragment.newInstance());
		fragmentList.add(CaiDanTopFragment.newInstance());
		// The child fragment manager, because the pages are nested inside this fragment.
		vp.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(),
				fragmentList));
		// Called before the page listener is attached, so this call does not recolor the tabs.
		vp.setCurrentItem(0);
		vp.setOnPageChangeListener(new MyOnPagerChangeListener());
		return v;
	}

	private void findView(View v) {
		vp = (ViewPager) v.findViewById(R.id.vpagerNewForTongJi);
		tongJiTv = (TextView) v.findViewById(R.id.tongjiTv);
		hyPaiHangTv = (TextView) v.findViewById(R.id.yonghuTv);
		cpPaiHangTv = (TextView) v.findViewById(R.id.caipinTv);
		tongJiTv.setOnClickListener(this);
		hyPaiHangTv.setOnClickListener(this);
		cpPaiHangTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Each tab id maps to the page index of its fragment in fragmentList: 0, 1 and 2.
		int id = view.getId();
		switch (id) {
		case R.id.tongjiTv:
			vp.setCurrentItem(0);
			break;
		case R.id.yonghuTv:
			vp.setCurrentItem(1);
			break;
		case R.id.caipinTv:
			vp.setCurrentItem(2);
			break;

		default:
			break;
		}

	}

	private void refreshUi() {
		tongJiTv.setText(Strings
				.getString(R.string.tongjitu_f));
		hyPaiHangTv.setText(Strings.getString(R.string.huiyuan_f));
		cpPaiHangTv.setText(Strings.getString(R.string.caipin_f));
	}

	/**
	 * Only the language action is registered, so any broadcast here re-reads the tab titles.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_NAME)) {
				refreshUi();
			}
		}
	};

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerBoradcastReceiver in onCreate.
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * Returns the fragments built in onCreateView instead of creating them. getItem is used only
	 * for pages the child manager doesn't already hold.
	 */
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		ArrayList<Fragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm,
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
			// Each case makes the selected page's tab white and the other two dark; positions
			// outside 0 to 2 change nothing.
			switch (position) {
			case 0:
				tongJiTv.setTextColor(getActivity().getResources().getColor(
						R.color.white));
				hyPaiHangTv.setTextColor(getActivity().getResources()
						.getColor(R.color.dark));
				cpPaiHangTv.setTextColor(getActivity().getResources()
						.getColor(R.color.dark));

				break;
			case 1:
				tongJiTv.setTextColor(getActivity().getResources().getColor(
						R.color.dark));
				hyPaiHangTv.setTextColor(getActivity().getResources().getColor(
						R.color.white));
				cpPaiHangTv.setTextColor(getActivity().getResources().getColor(
						R.color.dark));

				break;
			case 2:
				tongJiTv.setTextColor(getActivity().getResources().getColor(
						R.color.dark));
				hyPaiHangTv.setTextColor(getActivity().getResources()
						.getColor(R.color.dark));
				cpPaiHangTv.setTextColor(getActivity().getResources().getColor(
						R.color.white));

				break;
			default:
				break;
			}

		}

	}

}
