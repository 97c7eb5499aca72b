/*
 * Carries one goods item and makes it Parcelable, so Android can pass it between components in an
 * Intent or Bundle. The item has a code, a name and a detail, each name and detail with a second
 * copy, plus a picture URL, a float price and an int order value. writeToParcel writes the eight
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order. Parcel values carry no names, so the two sides must stay in step.
 */
package com.info;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodInfo implements Parcelable {
	private String goodcode;// 商品编号
	private String goodName;// 商品名称
	private String goodNamejp;//商品名称日文
	private String picurl;// 图片网址
	private String gooddetail;// 商品描述
	private String gooddetailjp;//商品描述日文
	private float goodprice;// 商品价格
	private int shunxu;// 排序

	
	/**
	 * Reads six strings, then the float, then the int, in writeToParcel's order; moving one read
	 * shifts every later value into the wrong field.
	 */
	public GoodInfo(Parcel pacel) {
		this.goodcode = pacel.readString();
		this.goodName = pacel.readString();
		this.goodNamejp=pacel.readString();
		this.picurl = pacel.readString();
		this.gooddetail = pacel.readString();
		this.gooddetailjp=pacel.readString();
		this.goodprice = pacel.readFloat();
		this.shunxu = pacel.readInt();
	}


	public GoodInfo() {
		super();
	}


	/**
	 * Argument order differs from field order: the two jp strings come last, after shunxu, so
	 * callers must pass them there.
	 */
	public GoodInfo(String goodcode, String goodName, String picurl,
			String gooddetail, float goodprice, int shunxu,String goodnamejp,String gooddetailjp) {
		super();
		this.goodcode = goodcode;
		this.goodName = goodName;
		this.goodNamejp=goodnamejp;
		this.picurl = picurl;
		this.gooddetail = gooddetail;
		this.gooddetailjp=gooddetailjp;
		this.goodprice = goodprice;
		this.shunxu = shunxu;
	}

	public int getShunxu() {
		return shunxu;
	}

	public void setShunxu(int shunxu) {
		this.shunxu = shunxu;
	}
	
	public String getGoodcode() {
		return goodcode;
	}

	public void setGoodcode(String goodcode) {
		this.goodcode = goodcode;
	}

	public String getGoodName() {
		return goodName;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getGooddetail() {
		return gooddetail;
	}

	public void setGooddetail(String gooddetail) {
		this.gooddetail = gooddetail;
	}
	public float getGoodprice() {
		return goodprice;
	}


	public void setGoodprice(float goodprice) {
		this.goodprice = goodprice;
	}

	public String getGoodNamejp() {
		return goodNamejp;
	}


	public void setGoodNamejp(String goodNamejp) {
		this.goodNamejp = goodNamejp;
	}


	public String getGooddetailjp() {
		return gooddetailjp;
	}


	public void setGooddetailjp(String gooddetailjp) {
		this.gooddetailjp = gooddetailjp;
	}


	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}


	@Override
	public void writeToParcel(Parcel pacel, int arg1) {
		pacel.writeString(this.goodcode);
		pacel.writeString(this.goodName);
		pacel.writeString(this.goodNamejp);
		pacel.writeString(this.picurl);
		pacel.writeString(this.gooddetail);
		pacel.writeString(this.gooddetailjp);
		pacel.writeFloat(this.goodprice);
		pacel.writeInt(this.shunxu);
	}


	/**
	 * Parcelable needs this public static field named CREATOR; the framework uses it to rebuild
	 * instances and arrays.
	 */
	public static final Parcelable.Creator<GoodInfo> CREATOR = new Parcelable.Creator<GoodInfo>(){

		@Override
		public GoodInfo createFromParcel(Parcel source) {
			return new GoodInfo(source);
		}

		@Override
		public GoodInfo[] newArray(int size) {
			// Returns an array of nulls of the given size for the framework to fill.
			return new GoodInfo[size];
		}
		
	};
}
