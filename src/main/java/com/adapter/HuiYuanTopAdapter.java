/*
 * Shows StatisOrder entries as huiyuantop_item rows with a name, a count and an optional remark
 * line, recycling rows through a huiYuanHolder kept in each view's tag.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.info.StatisOrder;
import com.nordadex.R;

import java.util.List;

public class HuiYuanTopAdapter extends BaseAdapter{

	/**
	 * Must be non-null, because getCount and getItem call it without a check.
	 */
	private List<StatisOrder> mStatisOrders = null;
	private LayoutInflater mInflater = null;
	public HuiYuanTopAdapter(List<StatisOrder> statisOrders, Context mContext) {
		mStatisOrders = statisOrders;
		mInflater = LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
		return mStatisOrders.size();
	}

	@Override
	public Object getItem(int position) {
		return mStatisOrders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (mStatisOrders != null) {
			huiYuanHolder holder = null;
			if (convertView == null) {
				holder = new huiYuanHolder();
				convertView = mInflater.inflate(R.layout.huiyuantop_item, null);
				holder.name = (TextView) convertView
						.findViewById(R.id.huiyuanName);
				holder.count = (TextView) convertView
						.findViewById(R.id.huiyuanCount);
				holder.tel = (TextView) convertView
						.findViewById(R.id.huiyuanTel);
			} else {
				holder = (huiYuanHolder) convertView.getTag();
			}
			// The remark view is shown only for a non-empty, non-null remark and set to GONE
			// otherwise. Both branches set visibility because a recycled row may still carry the
			// other state.
			if(!"".equals(mStatisOrders.get(position).getRemark()) && null!=mStatisOrders.get(position).getRemark())
			{
				holder.tel.setVisibility(View.VISIBLE);
				holder.tel.setText(mStatisOrders.get(position).getRemark());
			}else {
				holder.tel.setVisibility(View.GONE);
			}
			
			holder.name.setText(mStatisOrders.get(position).getName());
			// Appending "" turns the count into a String before setText.
			holder.count.setText(mStatisOrders.get(position).getCount()+"");
			convertView.setTag(holder);
			return convertView;
		}
		return null;
	}
	
	class huiYuanHolder{
		public TextView name;
		public TextView count;
		public TextView tel;
	}

}
