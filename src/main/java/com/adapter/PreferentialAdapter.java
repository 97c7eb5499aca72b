/*
 * Shows PreferentialInfo entries as rows with a content text and a picture, and opens
 * AddPreActivity for editing when a row is tapped. The language saved at construction decides
 * which content field is shown. Rows are recycled through a PreferentialHolder kept in each view's
 * tag.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.info.PreferentialInfo;
import com.nordadex.AddPreActivity;
import com.nordadex.R;
import com.nordadex.ShopClientApplication;
import com.squareup.picasso.Picasso;
import com.util.Strings;

import java.util.List;

public class PreferentialAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	public List<PreferentialInfo> PreferentialList;
	private Context context;
	
	private boolean isChinese = false;
	private SharedPreferences sharedPreferences = null;
	public PreferentialAdapter(Context context,
			List<PreferentialInfo> PreferentialList) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.PreferentialList = PreferentialList;
		// The language is read once, so a later change shows only in new adapters. None saved yet
		// reads as "", which shows Japanese, as Strings.initLanguage does.
		sharedPreferences = context.getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
		String l = sharedPreferences.getString("language", "");
		if(l.equals(Strings.LanguageC))
		{
			isChinese = true;
		}else isChinese = false;
	}

	@Override
	public int getCount() {
		return PreferentialList == null ? 0 : PreferentialList.size();
	}

	@Override
	public Object getItem(int position) {
		return PreferentialList == null ? null : PreferentialList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (PreferentialList != null) {
			PreferentialHolder holder = null;
			if (convertView == null) {
				holder = new PreferentialHolder();
				convertView = mInflater.inflate(R.layout.preferentialitem, null);
				holder.preferentialcontent = (TextView) convertView
						.findViewById(R.id.prefetialcontent);
				holder.youhuiIv = (ImageView) convertView
						.findViewById(R.id.youhuiIv);
			} else {
				holder = (PreferentialHolder) convertView.getTag();
			}
			// Any language other than Chinese shows getContentjp as it is.
			if (isChinese) 
			{
				holder.preferentialcontent.setText(PreferentialList.get(position).getContent());
			}else {
				holder.preferentialcontent.setText(PreferentialList.get(position).getContentjp());
			}
			// The picture path is always appended to ShopClientApplication.ATTR, with no prefix
			// check as in GoodListAdapter. defaultbg shows while loading and on failure.
			Picasso.with(context)
			.load(ShopClientApplication.ATTR+PreferentialList.get(position).getPicpath()).placeholder(R.drawable.defaultbg)
			.error(R.drawable.defaultbg).into(holder.youhuiIv);
			
			// Each bind replaces the listener, so a recycled row edits the item now at its
			// position. context must be an Activity for the cast. The intent carries what="edit",
			// the item's id as yhid and the row position as pos, and the result comes back to that
			// Activity with request code 2.
			convertView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, AddPreActivity.class);
					intent.putExtra("what", "edit");
					intent.putExtra("yhid", PreferentialList.get(position).getId());
					intent.putExtra("pos", position);
					((Activity)context).startActivityForResult(intent, 2);
					Log.e("点了点了点了点了点了点了点了点了","点了点了点了点了点了点了点了点了点了点了");
				}
			});
			
			// The holder is stored on every bind so that the recycled-row branch above can read
			// it.
			convertView.setTag(holder);
			return convertView;
		}
		return null;
	}

}
