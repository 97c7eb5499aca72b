/*
 * Shows three child pages in a ViewPager under three text tabs. Tapping a tab moves the pager to
 * its page, and selecting a page recolors the tabs so the current one is white and the other two
 * are dark. The tab labels come from Strings and are reloaded when a broadcast with ACTION_NAME
 * arrives. The receiver is registered on the host activity in onCreate and removed in onDestroy,
 * so it follows the fragment's lifetime rather than its view's.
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

public class ViewPagerFragmentForOderNew extends Fragment implements
		View.OnClickListener {
	private ViewPager vp = null;
	/**
	 * The order of this list fixes the page positions: indexes 0, 1 and 2 match the weiqueren,
	 * yiqueren and lishi tabs used in onClick and onPageSelected.
	 */
	private ArrayList<Fragment> fragmentList = null;
	private TextView weiQueTv = null;
	private TextView yiQueTv = null;
	private TextView liShiTv = null;
	// 接收广播动作，刷新界面
	private final String ACTION_NAME = "SWITCHLANGURECLIENT";

	/**
	 * Created as a field initializer, so it already exists when onCreate registers it.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			// A match only relabels the tabs; it does not recreate the pages.
			if (intent.getAction().equals(ACTION_NAME))
				refreshUi();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity() is available here because onCreate runs after the fragment is attached.
		registerBoradcastReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.simple_tabsforordernew, null);
		findView(v);
		// This has to come after findView, because refreshUi writes into the tab views that
		// findView looks up.
		refreshUi();
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(UnConformActivity.newInstance());
		fragmentList.add(ConformedActivity.newInstance());
		fragmentList.add(HistoryOrderActivity.newInstance());
		// The child fragment manager makes the three pages children of this fragment instead of
		// the activity.
		vp.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(),
				fragmentList));
		vp.setCurrentItem(0);// 初始显示第一页
		// The listener is attached after setCurrentItem(0), so no onPageSelected call happens for
		// the first page and its tab colors come from the layout.
		vp.setOnPageChangeListener(new MyOnPagerChangeListener());
		return v;
	}

	/** 在这里获取布局中的控件 */
	private void findView(View v) {
		vp = (ViewPager) v.findViewById(R.id.vpagernew);
		weiQueTv = (TextView) v.findViewById(R.id.weiqueren);
		yiQueTv = (TextView) v.findViewById(R.id.yiqueren);
		liShiTv = (TextView) v.findViewById(R.id.lishi);
		weiQueTv.setOnClickListener(this);
		yiQueTv.setOnClickListener(this);
		liShiTv.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	/** ViewPager的适配器 */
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
			// Returns the instance built in onCreateView. FragmentPagerAdapter asks for an item
			// only when it has no fragment for that position yet.
			return list.get(position);
		}
	}

	/** ViewPager的改变监听 */
	public class MyOnPagerChangeListener implements ViewPager.OnPageChangeListener {

		/* 此方法是在状态改变的时候调用，其中arg0这个参数有三种状态（0，1，2）。 */
		/*
		 * arg0 ==1的时辰默示正在滑动，arg0==2的时辰默示滑动完毕了，arg0==0的时辰默示什么都没做。
		 */
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		/*
		 * 当页面在滑动的时候会调用此方法，在滑动被停止之前，此方法回一直被调用。
		 * 其中arg0表现的是当前页面，arg1表现的是页面偏移的百分比，arg2表现的是页面偏移的像素位置。
		 */
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/* 此方法是页面跳转完后得到调用，arg0是你当前选中的页面的Position（位置编号） */
		@Override
		public void onPageSelected(int arg0) {
			// For example, swiping to position 1 makes yiQueTv white and weiQueTv and liShiTv
			// dark. Any position outside 0 to 2 leaves the colors unchanged.
			switch (arg0) {
			case 0:
				weiQueTv.setTextColor(getActivity().getResources().getColor(
						R.color.white));
				yiQueTv.setTextColor(getActivity().getResources().getColor(
						R.color.dark));
				liShiTv.setTextColor(getActivity().getResources().getColor(
						R.color.dark));
				break;
			case 1:
				weiQueTv.setTextColor(getActivity().getResources().getColor(
						R.color.dark));
				yiQueTv.setTextColor(getActivity().getResources().getColor(
						R.color.white));
				liShiTv.setTextColor(getActivity().getResources().getColor(
						R.color.dark));
				break;
			case 2:
				weiQueTv.setTextColor(getActivity().getResources().getColor(
						R.color.dark));
				yiQueTv.setTextColor(getActivity().getResources().getColor(
						R.color.dark));
				liShiTv.setTextColor(getActivity().getResources().getColor(
						R.color.white));
				break;

			default:
				break;
			}
		}
	}

	/** 头标点击监听 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Clicks from any other view id are ignored. setCurrentItem fires onPageSelected, which
		// then recolors the tabs.
		switch (id) {
		case R.id.weiqueren:
			vp.setCurrentItem(0);
			break;
		case R.id.yiqueren:
			vp.setCurrentItem(1);
			break;
		case R.id.lishi:
			vp.setCurrentItem(2);
			break;
		}
	}

	/**
	 * Only the tab texts change; the pages and the selected position stay as they are.
	 */
	public void refreshUi() {
		weiQueTv.setText(Strings.getString(R.string.waitconform));
		yiQueTv.setText(Strings.getString(R.string.conformed));
		liShiTv.setText(Strings.getString(R.string.lishijilu));
	}

	public void registerBoradcastReceiver() {

		IntentFilter myIntentFilter = new IntentFilter();

		myIntentFilter.addAction(ACTION_NAME);

		// Registered on the host activity's context, which is why onDestroy unregisters through
		// getActivity().
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);

	}

}
