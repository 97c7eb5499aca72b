/*
 * Holds the server paths and query-string pieces that request URLs are built from by string
 * concatenation. A base constant gives a path, often with a fixed type parameter, and the "&name="
 * fragments are appended after it, each followed by its value. For example, mGetShopShopTypeUrl +
 * mGetLimitUrl + 10 gives "getshop?shoptype=SEARCH&limit=10". The all-caps constants hold bare
 * path or parameter names with no '?', '&' or '='. Every field is public static and not final, so
 * any code can reassign one and change every URL built from it afterwards.
 */
package com.util;

public class RequestUrl
{
	/**
	 * Ends in "jsonorder=", so the order JSON is appended last.
	 */
	public static String mOrderSubmitUrl = "order?type=SUBMIT&jsonorder=";
	/**
	 * With mOrderGetUserUrl2 this gives "order?type=GETUSER&usercode=U1&limit=10" for user U1 and
	 * limit 10.
	 */
	public static String mOrderGetUserUrl1 = "order?type=GETUSER&usercode=";
	public static String mOrderGetUserUrl2 = "&limit=";
	/**
	 * The order id is appended directly after "id=".
	 */
	public static String myOrderCancelUrl = "order?type=CANCEL&id=";

	public static String MORDERURL = "order";
	public static String ORDERTYPE = "type";
	public static String ORDERJSONORDER = "jsonorder";
	public static String USERNAME = "username";
	public static String PASSWORD = "password";

	public static String mShopinfo = "shopinfo";
	/**
	 * Registration chains the fragments below in this order, e.g.
	 * "register?username=A&telnum=1&password=P&systemversion=..." through "&resolution=".
	 */
	public static String mRegistUserNameUrl = "register?username=";
	public static String mRegistTelNumUrl = "&telnum=";
	public static String mRegistPassWordUrl = "&password=";
	public static String mSystemVersionUrl = "&systemversion=";
	public static String mSdkVersionUrl = "&sdkversion=";
	public static String mPhoneModelUrl = "&phonemodel=";
	public static String mResolutionUrl = "&resolution=";

	public static String mRegistUrl = "shoploginandregister";
	public static String REGISTUSERNAME = "username";
	public static String REGISTPASSWORD = "password";
	public static String REGISTEMAIL = "email";
	/**
	 * Used as mChangePassUrl1 + code + mChangePassUrl2 + old + mChangePassUrl3 + new.
	 */
	public static String mChangePassUrl1 = "changepas?usercode=";
	public static String mChangePassUrl2 = "&oldpassword=";
	public static String mChangePassUrl3 = "&newpassword=";

	public static String mUpdateVersion = "updateshop?update=UPDATE";
	public static String mUploadInfo = "updateshop?update=ADD";

	public static String mUploadInfoUrl = "uploadinfo";

	/**
	 * Complete as it stands; nothing needs to be appended.
	 */
	public static String mGetAreaUrl = "getarea?domain=SPINNER";

	public static String mGetShopUrl = "getshop";
	public static String mGetShopShopTypeUrl = "getshop?shoptype=SEARCH";
	public static String mGetLimitUrl = "&limit=";
	public static String mGetDomainfUrl = "&domainf=";
	public static String mGetShopNameUrl = "&shopname=";
	public static String mGetOrderbyUrl = "&orderby=";
	public static String mGetLantitudeUrl = "&lantitude=";
	public static String mGetLongtitudeUrl = "&longtitude=";

	public static String SHOPTYPE = "shoptype";
	public static String LIMIT = "limit";
	public static String DOMAINF = "domainf";
	public static String SHOPNAME = "shopname";
	public static String ORDERBY = "orderby";
	public static String LANTITUDE = "lantitude";
	public static String LONGTITUDE = "longtitude";

	/**
	 * The INFO and IMG variants differ only in the shopinfo value; both take the shopcode and
	 * usercode fragments below.
	 */
	public static String mGetShopInfoUrl1 = "getshop?shoptype=SIGN&shopinfo=INFO";
	public static String mGetShopImgUrl1 = "getshop?shoptype=SIGN&shopinfo=IMG";
	public static String mGetShopInfoShopCodeUrl2 = "&shopcode=";
	public static String mGetShopInfoUserCodeUrl3 = "&usercode=";

	/**
	 * All three collection URLs already carry "?type=", so the fragments that follow start with
	 * "&".
	 */
	public static String mCancelCollecUrl = "collecteshop?type=DELCOLLECTE";
	public static String mCollecUrl = "collecteshop?type=COLLECTE";
	public static String mMyCollecUrl = "collecteshop?type=GETCOLLECTE";
	public static String mCollecShopCodeUrl = "&shopcode=";
	public static String mCollecUserCodeUrl = "&usercode=";
	public static String mCollecLimitUrl = "&limit=";
	public static String mCollecLantitudeUrl = "&lantitude=";
	public static String mCollecLongtitudeUrl = "&longtitude=";

	/**
	 * e.g. "preferential?type=GETALL&shopcode=S1&limit=20".
	 */
	public static String mGetPreferenceUrl = "preferential?type=GETALL";
	public static String mGetPreferenceShopCodeUrl = "&shopcode=";
	public static String mGetPreferenceLimitUrl = "&limit=";

	public static String mGetAnnounceUrl = "announcement?type=GETALL";
	public static String mGetAnnounceLimit = "&limit=";

	public static String mCommetUrl = "commet?type=SUBMIT";

	// 得到商家的评论
	public static String mGetCommUrl = "commet?type=GETMYCOMM";
	public static String mDateUrl = "&dtstr=";
	public static String mUserCodeUrl = "&usercode=";
	public static String mShopCodeUrl = "&shopcode=";
	public static String mGetCommetLimit = "&limit=";

	/**
	 * The GET and SUBMIT variants share the "&name=" fragments below, each followed by its value.
	 */
	public static String mGetEvalueateUrl = "evaluate?type=GETSHOP";
	public static String mSubEvalueateUrl = "evaluate?type=SUBMIT";
	public static String mGetUserEvalueateUrl = "evaluate?type=GETUSER";
	public static String mSubEvalueateUserCodeUrl = "&usercode=";
	public static String mSubEvalueateGradeUrl = "&grade=";
	public static String mSubEvalueateEvaluateUrl = "&evaluate=";
	public static String mSubEvalueateAvgpriceUrl = "&avgprice=";
	public static String mGetEvalueateShopCodeUrl = "&shopcode=";
	public static String mGetEvalueateLimitUrl = "&limit=";

	/**
	 * Bare names matching the evaluate query fragments above, without '&' or '='.
	 */
	public static String SUBEVALUATEURL = "evaluate";
	public static String SUBEVALUATETYPE = "type";
	public static String SUBEVALUATEUSERCODE = "usercode";
	public static String SUBEVALUATEGRADE = "grade";
	public static String SUBEVALUATEEVALUATE = "evaluate";
	public static String SUBEVALUATEAVGPRICE = "avgprice";
	public static String SUBEVALUATESHOPCODE = "shopcode";

	public static String mCaiDanPaiXuUrl = "caidanpaixu";

	public static String mGetGoodPostUrl = "shopgood";
	public static String mGoodNameUrl = "goodname";
	public static String mGoodPriceUrl = "goodprice";
	public static String mGoodDetailUrl = "gooddetail";

	/**
	 * Ends with "?", so the next piece has no leading "&": mDelGoodCode or mGetGoodShopCodeUrl, as
	 * in "shopgood?shopcode=S1&type=X&limit=20".
	 */
	public static String mGetGoodUrl = "shopgood?";
	public static String mDelGoodCode = "goodcode=";
	public static String mGetGoodType = "&type=";
	public static String mGetGoodShopCodeUrl = "shopcode=";
	public static String mGetGoodLimitUrl = "&limit=";

	// 商家的一些关于菜单处理的URL，包括菜单的增加、变更
	public static String mShopManagerUrl = "shopmanager";
	public static String mShopUploadUrl = "uploadfile";
	/**
	 * Same three-step pattern as the user password change, keyed by shop code.
	 */
	public static String mShopChangePassUrl1 = "shopchangepas?shopcode=";
	public static String mShopChangePassUrl2 = "&oldpassword=";
	public static String mShopChangePassUrl3 = "&newpassword=";

	/**
	 * Ends in "type=", so the type value comes first, then mmOrderShopCodeUrl and the shop code.
	 */
	public static String mOrderUrl = "showorder?type=";
	public static String mmOrderShopCodeUrl = "&shopcode=";
	/**
	 * Complete up to "id=", with the order id appended.
	 */
	public static String mOrderConformUrl = "showorder?type=CONFORM&id=";

}
