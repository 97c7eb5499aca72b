/*
 * Holds one shop offer and makes it Parcelable: an id, a shop code and name, a content string with
 * a second copy, a time string and a picture path, all strings. writeToParcel writes the seven
 * strings in declaration order, and the Parcel constructor, called by CREATOR.createFromParcel,
 * reads them back in that order. A new field must go in at the same position in both. toString
 * lists every field by name.
 */
package com.info;

import android.os.Parcel;
import android.os.Parcelable;

public class PreferentialInfo implements Parcelable{
	private String id;
	private String shopcode;
	private String shopname;
	private String content;
	private String contentjp;
	private String preferentialtime;
	private String picpath;

	public PreferentialInfo() {
		super();
	}

	
	/**
	 * All seven values are stored as given without checks, so any may be null; writeString and
	 * readString carry a null through the parcel unchanged.
	 */
	public PreferentialInfo(String id, String shopcode, String shopname,
			String content, String contentjp, String preferentialtime, String picpath) {
		super();
		this.id = id;
		this.shopcode = shopcode;
		this.shopname = shopname;
		this.content = content;
		this.contentjp = contentjp;
		this.preferentialtime = preferentialtime;
		this.picpath = picpath;
	}


	public PreferentialInfo(Parcel source) {
		// 读取顺序与writeToParcel写入顺序一致
		this.id = source.readString();
		this.shopcode = source.readString();
		this.shopname = source.readString();
		this.content = source.readString();
		this.contentjp = source.readString();
		this.preferentialtime = source.readString();
		this.picpath = source.readString();
	}


	public String getContentjp() {
		return contentjp;
	}


	public void setContentjp(String contentjp) {
		this.contentjp = contentjp;
	}


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShopcode() {
		return shopcode;
	}

	public void setShopcode(String shopcode) {
		this.shopcode = shopcode;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPreferentialtime() {
		return preferentialtime;
	}

	public void setPreferentialtime(String preferentialtime) {
		this.preferentialtime = preferentialtime;
	}

	public String getPicpath() {
		return picpath;
	}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}


	@Override
	public String toString() {
		// Null fields print as the text null through string concatenation.
		return "PreferentialInfo [id=" + id + ", shopcode=" + shopcode
				+ ", shopname=" + shopname + ", content=" + content
				+ ", contentjp=" + contentjp + ", preferentialtime="
				+ preferentialtime + ", picpath=" + picpath + "]";
	}


	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}


	/**
	 * The flags argument is ignored; the output depends only on the fields.
	 */
	@Override
	public void writeToParcel(Parcel pacel, int arg1) {
		pacel.writeString(this.id);
		pacel.writeString(this.shopcode);
		pacel.writeString(this.shopname);
		pacel.writeString(this.content);
		pacel.writeString(this.contentjp);
		pacel.writeString(this.preferentialtime);
		pacel.writeString(this.picpath);
	}


	/**
	 * Parcelable needs this public static field named CREATOR; the framework calls it to rebuild
	 * instances and arrays.
	 */
	public static final Parcelable.Creator<PreferentialInfo> CREATOR = new Parcelable.Creator<PreferentialInfo>(){

		@Override
		public PreferentialInfo createFromParcel(Parcel source) {
			return new PreferentialInfo(source);
		}

		@Override
		public PreferentialInfo[] newArray(int size) {
			// Returns an array of nulls of the given size for the framework to fill.
			return new PreferentialInfo[size];
		}
		
	};
}
