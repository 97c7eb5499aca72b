/*
 * Pairs a goods code with its order value, both held as strings in public fields that the getters
 * and setters also expose.
 */
package com.info;

import android.os.Parcel;
import android.os.Parcelable;

public class PaixuInfo implements Parcelable{
//商品的排序编号
	public String goodcode;
	public String shunxu;
	public PaixuInfo(String goodcode,String shunxu){
		super();
		this.goodcode=goodcode;
		this.shunxu=shunxu;
	}
	public String getGoodcode() {
		return goodcode;
	}
	public void setGoodcode(String goodcode) {
		this.goodcode = goodcode;
	}
	public String getShunxu() {
		return shunxu;
	}
	public void setShunxu(String shunxu) {
		this.shunxu = shunxu;
	}
	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
	
}
