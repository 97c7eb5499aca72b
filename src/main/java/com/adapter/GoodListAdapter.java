/*
 * Binds a list of GoodInfo items to gooditem rows, each with a picture, name, price and detail
 * text. The constructor reads the saved language once. getView then either shows the plain fields,
 * or prefers the jp fields and falls back to the plain ones when a jp value is empty or null.
 * Pictures load through Picasso, and how the stored path starts decides the URL. Row views are
 * recycled through a GoodHolder kept in each view's tag.
 */
package com.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.info.GoodInfo;
import com.nordadex.R;
import com.nordadex.ShopClientApplication;
import com.squareup.picasso.Picasso;
import com.util.Strings;

import java.util.ArrayList;
import java.util.List;

public class GoodListAdapter extends ArrayAdapter<GoodInfo> {
	public static List<Bitmap> hotelBitmaps = new ArrayList<Bitmap>();
	private SharedPreferences sharedPreferences = null;
	private boolean isChinese = false;
	private LayoutInflater mInflater = null;
	public ArrayList<GoodInfo> goodlists = null;
	private Context mContext = null;

	public GoodListAdapter(Context context, int resource,
			int textViewResourceId, ArrayList<GoodInfo> goodlist) {
		super(context, R.layout.gooditem, R.id.goodname, goodlist);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		goodlists = goodlist;
		// The language is read once, so a later change shows only in adapters created afterwards.
		// None saved yet reads as "", which shows Japanese, as Strings.initLanguage does.
		sharedPreferences = context.getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
		String l = sharedPreferences.getString("language", "");
		if (l.equals(Strings.LanguageC)) {
			isChinese = true;
		} else {
			isChinese = false;
		}
	}

	/**
	 * The count comes from goodlists itself; a null list gives 0 rows, so no row view is requested
	 * then.
	 */
	@Override
	public int getCount() {
		return goodlists == null ? 0 : goodlists.size();
	}

	@Override
	public GoodInfo getItem(int position) {
		return goodlists == null ? null : goodlists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (goodlists != null) {
			GoodHolder holder = null;
			// A new row is inflated and its views looked up once; a recycled row gives back the
			// holder stored in its tag by an earlier call.
			if (convertView == null) {
				holder = new GoodHolder();
				convertView = mInflater.inflate(R.layout.gooditem, null);
				holder.goodpic = (ImageView) convertView
						.findViewById(R.id.goodpic);				
				holder.goodname = (TextView) convertView
						.findViewById(R.id.goodname);
				holder.goodprice = (TextView) convertView
						.findViewById(R.id.goodprice);
				holder.gooddetail = (TextView) convertView
						.findViewById(R.id.gooddetail);				
			} else {
				holder = (GoodHolder) convertView.getTag();
			}

			// The start of the path picks the source: IMAGEURLBEGINUPLOAD paths are appended to
			// ShopClientApplication.ATTR, IMAGEURLBEGINHTTP paths load as they are, and any other
			// non-null path shows defaultbg. Picasso shows defaultbg while loading and on failure,
			// and binding a recycled ImageView cancels its earlier request.
			String picpath = goodlists.get(position).getPicurl();
			if (picpath!=null) {
				if(picpath.startsWith(ShopClientApplication.IMAGEURLBEGINUPLOAD)){
					Picasso.with(mContext)
					.load(ShopClientApplication.ATTR+picpath).placeholder(R.drawable.defaultbg)
					.error(R.drawable.defaultbg).into(holder.goodpic);					
				}else if(picpath.startsWith(ShopClientApplication.IMAGEURLBEGINHTTP)){
					Picasso.with(mContext)
					.load(picpath).placeholder(R.drawable.defaultbg)
					.error(R.drawable.defaultbg).into(holder.goodpic);
				}else if(picpath.startsWith(ShopClientApplication.IMAGEURLBEGINAUPLOA)){
					// Unlike the IMAGEURLBEGINUPLOAD case, these paths lose their first character
					// before being appended to ATTR.
					picpath = picpath.substring(1);
					Picasso.with(mContext)
					.load(ShopClientApplication.ATTR+picpath).placeholder(R.drawable.defaultbg)
					.error(R.drawable.defaultbg).into(holder.goodpic);
				}else {
					Picasso.with(mContext)
					.load(R.drawable.defaultbg).placeholder(R.drawable.defaultbg)
					.error(R.drawable.defaultbg).into(holder.goodpic);
				}
			}else {
				// A null path skips Picasso and sets the default image directly.
				holder.goodpic.setImageResource(R.drawable.defaultbg);
			}
			
			// Both branches show the price the same way, as String.valueOf of getGoodprice.
			if(isChinese)
			{
				holder.goodname.setText(goodlists.get(position).getGoodName());				
				holder.goodprice.setText(String.valueOf(goodlists.get(position)
						.getGoodprice()));
				holder.gooddetail.setText(goodlists.get(position).getGooddetail());				
			}else
			{
				// A jp value is used only when it is neither empty nor null; for example, a
				// getGoodNamejp of "" falls back to getGoodName. The detail below follows the same
				// rule.
				if(!"".equals(goodlists.get(position).getGoodNamejp()) && null!=goodlists.get(position).getGoodNamejp()){
					holder.goodname.setText(goodlists.get(position).getGoodNamejp());				
				}else holder.goodname.setText(goodlists.get(position).getGoodName());
				if(!"".equals(goodlists.get(position).getGooddetailjp()) && null!=goodlists.get(position).getGooddetailjp()){
					holder.gooddetail.setText(goodlists.get(position).getGooddetailjp());				
				}else holder.gooddetail.setText(goodlists.get(position).getGooddetail());
				holder.goodprice.setText(String.valueOf(goodlists.get(position)
						.getGoodprice()));
			}
			// The holder is stored on every call, and this is what lets the recycled-row branch
			// above read it back.
			convertView.setTag(holder);
			return convertView;
		}
		return null;
	}
}
