/*
 * Holds all the data about one shop as a plain mutable bean. It covers account name and password,
 * names and descriptions with second copies, two domain ints, coordinates, picture paths, opening,
 * ordering and vacation time strings, service flags, rating scores, contact details and per-view
 * counters. Each getter and setter returns or stores its field unchanged, except getPriceAve,
 * which returns the average price as a string with two decimals. The class implements neither
 * Parcelable nor Serializable, so it is handed around as an ordinary Java object. toString lists
 * every field by name, the password included.
 */
package com.info;

import java.text.DecimalFormat;

public class ShopInfo {
	
	/**
	 * Account name and password are stored exactly as set; nothing here encodes or checks them.
	 */
	private String username;
	private String password;
	private String shopcode;
	private String shopname;
	private String shopnamejp;
	/**
	 * Both domain values are plain ints that default to 0 and are stored without any range check.
	 */
	private int domainf;
	private int domainc;
	private String domain_detail;
	private String domain_detailjp;
	/**
	 * Both coordinates default to 0.0, so a shop whose position was never set reads as the point
	 * 0,0.
	 */
	private double longitude;// 经度
	private double latitude;// 纬度
	private String picpathfirst;// 图片路径
	private String picpathsecond;//图片路径2
	/**
	 * All opening, ordering and vacation times are kept as strings; no parsing or format check
	 * happens here, so any text, or null, is accepted.
	 */
	private String hourso;//开店时间
	private String hoursc;//关店时间
	private String hourson;//最后下单时间
	private String hourscn;//最后入店时间
	private String lasthouro;
	private String lasthourc;
	private String vacationbegin;   ///假期开始时间
	private String vacationend;      ///假期结束时间
	private String shop_describe;
	private String shop_describejp;
	/**
	 * The boolean flags default to false until a setter runs.
	 */
	private boolean haswifi;
	private boolean jpable;
	private boolean swing_able;
	private boolean swingout_able;
	private boolean unionpayable;//银联
	/**
	 * Kept as a string like the other time values, so no unit or format is enforced.
	 */
	private String tomelength;//堂客点餐排号时间
	/**
	 * The rating floats default to 0 and accept any value; no scale is enforced here.
	 */
	private float grade;  //总评分
	private float grade_taste;  //味道评分
	private float grade_serve;   //服务评分
	private float grade_atmosphere;  //环境氛围评分
	private float grade_cp;  //性价比评分
	private float grade_drinks;//出品速度评分
	/**
	 * Stored as a float but read back only as a formatted string through getPriceAve; toString is
	 * the only member that shows the raw float.
	 */
	private float priceAve;//平均消费
	/**
	 * Each contact number is a string paired with its own boolean flag, so the two are set
	 * independently.
	 */
	private String telnum;//tel号码
	private boolean teljpable;//tel是否接受日文
	private String phonenum;//mobile号码
	private boolean phonejpable;//mobile号码是否接受日文
	private String restday;//店铺休业日
	private String shopqq;//店铺qq
	private String shopwechat;//店铺微信
	private String shopemail;//邮箱
	
	//附加方面（商户，普通用户等通用）
	private boolean iscolbyuser;   ///当前of普通用户有没有收藏本店铺
	/**
	 * The counters start at 0 and their setters accept any int, negatives included.
	 */
	private int browscount;   ///当前界面的浏览数量
	private int collectecount;  ///当前界面的收藏数量
	private int ordercount;    //订单数量
	private int commentcount; //评论数量
	
	public int getBrowscount() {
		return browscount;
	}

	public void setBrowscount(int browscount) {
		this.browscount = browscount;
	}

	public int getCollectecount() {
		return collectecount;
	}

	public void setCollectecount(int collectecount) {
		this.collectecount = collectecount;
	}

	public int getOrdercount() {
		return ordercount;
	}

	public void setOrdercount(int ordercount) {
		this.ordercount = ordercount;
	}

	public int getCommentcount() {
		return commentcount;
	}

	public void setCommentcount(int commentcount) {
		this.commentcount = commentcount;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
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

	public int getDomainf() {
		return domainf;
	}

	public void setDomainf(int domainf) {
		this.domainf = domainf;
	}

	public int getDomainc() {
		return domainc;
	}

	public void setDomainc(int domainc) {
		this.domainc = domainc;
	}

	public String getDomain_detail() {
		return domain_detail;
	}

	public void setDomain_detail(String domain_detail) {
		this.domain_detail = domain_detail;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getPicpathfirst() {
		return picpathfirst;
	}

	public void setPicpathfirst(String picpathfirst) {
		this.picpathfirst = picpathfirst;
	}

	public String getPicpathsecond() {
		return picpathsecond;
	}

	public void setPicpathsecond(String picpathsecond) {
		this.picpathsecond = picpathsecond;
	}

	public String getHourso() {
		return hourso;
	}

	public void setHourso(String hourso) {
		this.hourso = hourso;
	}

	public String getHoursc() {
		return hoursc;
	}

	public void setHoursc(String hoursc) {
		this.hoursc = hoursc;
	}

	public String getHourson() {
		return hourson;
	}

	public void setHourson(String hourson) {
		this.hourson = hourson;
	}

	public String getHourscn() {
		return hourscn;
	}

	public void setHourscn(String hourscn) {
		this.hourscn = hourscn;
	}

	public String getShop_describe() {
		return shop_describe;
	}

	public void setShop_describe(String shop_describe) {
		this.shop_describe = shop_describe;
	}

	public boolean isHaswifi() {
		return haswifi;
	}

	public void setHaswifi(boolean haswifi) {
		this.haswifi = haswifi;
	}

	public boolean isJpable() {
		return jpable;
	}

	public void setJpable(boolean jpable) {
		this.jpable = jpable;
	}

	public boolean isSwing_able() {
		return swing_able;
	}

	public void setSwing_able(boolean swing_able) {
		this.swing_able = swing_able;
	}

	public boolean isSwingout_able() {
		return swingout_able;
	}

	public void setSwingout_able(boolean swingout_able) {
		this.swingout_able = swingout_able;
	}

	public String getTomelength() {
		return tomelength;
	}

	public void setTomelength(String tomelength) {
		this.tomelength = tomelength;
	}

	public float getGrade() {
		return grade;
	}

	public void setGrade(float grade) {
		this.grade = grade;
	}


	/**
	 * Formats with the pattern .00, which forces two decimals but no integer digit: 12.5f gives
	 * 12.50, 0.5f gives .50 and 0 gives .00. Rounding is DecimalFormat's default half-even mode,
	 * and the decimal separator comes from the default locale. A new formatter per call means no
	 * DecimalFormat instance, which is not synchronized, is shared between threads.
	 */
	public String getPriceAve() {
		DecimalFormat myformat=new DecimalFormat(".00");
		return myformat.format(priceAve);
	}

	/**
	 * Takes a float while the getter returns a string, so a value read from getPriceAve cannot be
	 * passed straight back to this setter.
	 */
	public void setPriceAve(float priceAve) {
		this.priceAve = priceAve;
	}

	public String getTelnum() {
		return telnum;
	}

	public void setTelnum(String telnum) {
		this.telnum = telnum;
	}

	public boolean isTeljpable() {
		return teljpable;
	}

	public void setTeljpable(boolean teljpable) {
		this.teljpable = teljpable;
	}

	public String getPhonenum() {
		return phonenum;
	}

	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}

	public boolean isPhonejpable() {
		return phonejpable;
	}

	public void setPhonejpable(boolean phonejpable) {
		this.phonejpable = phonejpable;
	}

	public String getRestday() {
		return restday;
	}

	public void setRestday(String restday) {
		this.restday = restday;
	}

	public boolean isIscolbyuser() {
		return iscolbyuser;
	}

	public void setIscolbyuser(boolean iscolbyuser) {
		this.iscolbyuser = iscolbyuser;
	}

	public String getLasthouro() {
		return lasthouro;
	}

	public void setLasthouro(String lasthouro) {
		this.lasthouro = lasthouro;
	}

	public String getLasthourc() {
		return lasthourc;
	}

	public void setLasthourc(String lasthourc) {
		this.lasthourc = lasthourc;
	}

	public String getVacationbegin() {
		return vacationbegin;
	}

	public void setVacationbegin(String vacationbegin) {
		this.vacationbegin = vacationbegin;
	}

	public String getVacationend() {
		return vacationend;
	}

	public void setVacationend(String vacationend) {
		this.vacationend = vacationend;
	}

	public String getDomain_detailjp() {
		return domain_detailjp;
	}

	/**
	 * The parameter has a different name from the field, so the plain assignment reaches the field
	 * without this.
	 */
	public void setDomain_detailjp(String domainDetailjp) {
		domain_detailjp = domainDetailjp;
	}

	public float getGrade_taste() {
		return grade_taste;
	}

	public void setGrade_taste(float gradeTaste) {
		grade_taste = gradeTaste;
	}

	public float getGrade_serve() {
		return grade_serve;
	}

	public void setGrade_serve(float gradeServe) {
		grade_serve = gradeServe;
	}

	public float getGrade_atmosphere() {
		return grade_atmosphere;
	}

	public void setGrade_atmosphere(float gradeAtmosphere) {
		grade_atmosphere = gradeAtmosphere;
	}

	public float getGrade_cp() {
		return grade_cp;
	}

	public void setGrade_cp(float gradeCp) {
		grade_cp = gradeCp;
	}

	public float getGrade_drinks() {
		return grade_drinks;
	}

	public void setGrade_drinks(float gradeDrinks) {
		grade_drinks = gradeDrinks;
	}
	
	public boolean isUnionpayable() {
		return unionpayable;
	}

	public void setUnionpayable(boolean unionpayable) {
		this.unionpayable = unionpayable;
	}

	public String getShopqq() {
		return shopqq;
	}

	public void setShopqq(String shopqq) {
		this.shopqq = shopqq;
	}

	public String getShopwechat() {
		return shopwechat;
	}

	public void setShopwechat(String shopwechat) {
		this.shopwechat = shopwechat;
	}
	public String getShopemail() {
		return shopemail;
	}

	public void setShopemail(String shopemail) {
		this.shopemail = shopemail;
	}

	public String getShopnamejp() {
		return shopnamejp;
	}

	public void setShopnamejp(String shopnamejp) {
		this.shopnamejp = shopnamejp;
	}

	public String getShop_describejp() {
		return shop_describejp;
	}

	public void setShop_describejp(String shopDescribejp) {
		shop_describejp = shopDescribejp;
	}
	

	@Override
	public String toString() {
		// Every field appears here with its raw value, the password included; priceAve prints as
		// the plain float, not the two-decimal string, and null strings print as null.
		return "ShopInfo [username=" + username + ", password=" + password
				+ ", shopcode=" + shopcode + ", shopname=" + shopname
				+ ", shopnamejp=" + shopnamejp + ", domainf=" + domainf
				+ ", domainc=" + domainc + ", domain_detail=" + domain_detail
				+ ", domain_detailjp=" + domain_detailjp + ", longitude="
				+ longitude + ", latitude=" + latitude + ", picpathfirst="
				+ picpathfirst + ", picpathsecond=" + picpathsecond
				+ ", hourso=" + hourso + ", hoursc=" + hoursc + ", hourson="
				+ hourson + ", hourscn=" + hourscn + ", lasthouro=" + lasthouro
				+ ", lasthourc=" + lasthourc + ", shop_describe="
				+ shop_describe + ", shop_describejp=" + shop_describejp
				+ ", haswifi=" + haswifi + ", jpable=" + jpable
				+ ", swing_able=" + swing_able + ", swingout_able="
				+ swingout_able + ", unionpayable=" + unionpayable
				+ ", tomelength=" + tomelength + ", grade=" + grade
				+ ", grade_taste=" + grade_taste + ", grade_serve="
				+ grade_serve + ", grade_atmosphere=" + grade_atmosphere
				+ ", grade_cp=" + grade_cp + ", grade_drinks=" + grade_drinks
				+ ", priceAve=" + priceAve + ", telnum=" + telnum
				+ ", teljpable=" + teljpable + ", phonenum=" + phonenum
				+ ", phonejpable=" + phonejpable + ", restday=" + restday
				+ ", vacationbegin=" + vacationbegin + ", vacationend="
				+ vacationend + ", shopqq=" + shopqq + ", shopwechat="
				+ shopwechat + ", shopemail=" + shopemail + ", iscolbyuser="
				+ iscolbyuser + ", browscount=" + browscount
				+ ", collectecount=" + collectecount + ", ordercount="
				+ ordercount + ", commentcount=" + commentcount + "]";
	}
	
}
