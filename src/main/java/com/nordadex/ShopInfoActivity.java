/*
 * Shows a shop's profile inside a fragment: names, descriptions, hours, yes/no service flags, rest
 * days, vacation range, rating bars and a first picture, all taken from the ShopInfo objects held
 * by ShopClientApplication. Data arrives from three places: the application object (current and
 * edited ShopInfo), broadcast intents (language switch, edit result, picked pictures) and Handler
 * messages that the application delivers after it posts a request. The confirm button chains the
 * network steps: it can upload the picked picture as Base64, post the edited ShopInfo as JSON, and
 * on a "1" reply send a login-type request whose reply becomes the new current ShopInfo.
 * onActivityCreated must call init before it registers the handler or renders anything, because
 * mApplication and mHandlerName are only set there.
 */
package com.nordadex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dialog.MyDialog;
import com.info.ShopInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.util.RequestUrl;
import com.util.Strings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * ShopInfoActivity
 *
 * 店铺信息
 *
 */
public class ShopInfoActivity extends Fragment{
	
	/**
	 * Broadcast action that switches the app language from the "LANGURE" extra and then relabels
	 * the screen through refreshUI.
	 */
	private final String ACTION_NAME = "SWITCHLANGURECLIENT";
	/**
	 * Broadcast action that re-renders the screen from the application's edited ShopInfo rather
	 * than the current one.
	 */
	private final String FOR_RESULT ="FORRESULT";
	private static String TAG = "ShopInfoActivity";
	/**
	 * Set in init to the handler's class name and passed to every requestPostString call, so
	 * replies come back to this handler. It is static, so every instance shares the last value
	 * written.
	 */
	private static String mHandlerName = null;
	/**
	 * Message code of the reply to posting the edited ShopInfo; that reply is checked for "1" in
	 * the handler.
	 */
	public static final int WHAT_EDITSHOPINFO = 1;
	
	/**
	 * Request code for starting ShopInfoEditActivity; the handler also treats it as a message code
	 * and re-renders from the edited ShopInfo.
	 */
	public final static int REQWHAT_EDITSHOPINFO = 11;
	/** 相机*/
	public final static int REQUEST_CAMERA = 12;
	/** 相册*/
	public final static int REQUEST_CALENDAR = 13;
	/**
	 * Message code of the reply to the login-type request sent after a successful edit.
	 */
	private static final int WHAT_NEW = 4;
	private TextView mLastHournoonText = null;
	private TextView mLastHournightText = null;
	private TextView mTelJapanAbleTextView = null;
	private TextView mPhoneJapanAbleTextView = null;
	private TextView mRestDayTextView = null;
	private TextView mVacationLayout=null;
	private LinearLayout mVacationTextLayout=null;
	private TextView mVacationTextView=null;
	private TextView mOpenHourText=null;
	private TextView mCloseHourText=null;
	private TextView mOpenHourNIText=null;
	private TextView mCloseHourNIText=null;
	private TextView mPostableText=null;
	private TextView mPostableOText=null;
	private TextView mWifiableText=null;
	private TextView mJpableText=null;
	private TextView mTelNumTextView=null;
	private TextView mPhoneNumTextView=null;
	private TextView mIwillgoTextView=null;
	private TextView mIwillgojpTextView=null;
	private ImageView mShopPicFirstImg=null;
	private TextView mShopInfoDetailText=null;
	private ShopClientApplication mApplication=null ;
	/**
	 * Picture picked from the camera or album and waiting to be uploaded. Whether it is null
	 * decides which branch the confirm button takes.
	 */
	private Bitmap myBitmap=null;
	/**
	 * Encoded bytes of the picked picture, filled in on each camera or album result.
	 */
	private byte[] mContent=null;
	
	
	/**
	 * Broadcast actions that carry a camera result (bitmap in the "data" extra) or an album result
	 * (content Uri in the data).
	 */
	private final static String IMAG_CAMERA = "IMAG_CAMERA";
	private final static String IMAG_CALENDAR = "IMAG_CALENDAR";

	private MyDialog exitDialog = null;
	private View rootView;
	public MyDialog getExitDialog() {
		return exitDialog;
	}
	public void setExitDialog(MyDialog exitDialog) {
		this.exitDialog = exitDialog;
	}
	
	private TextView teltext = null ;
	private TextView teljpttext = null ;
	private TextView phonettext = null ;
	private TextView phonejpttext = null;
	private TextView jptext = null;
	private TextView posttext = null;
	private TextView outposttext = null ;
	private TextView wifitext = null ;
	private TextView resttext = null;
	private TextView vacatext = null;
	private TextView addtext = null;
	private TextView drivertext = null ;
	private TextView yinlianTv = null;
	
	private Button editbutton = null;
	private Button conformbutton = null;
	/**
	 * Created lazily by showDialog and reused after that; every async completion path dismisses it
	 * if it is showing.
	 */
	private ProgressDialog pd = null;
	private RatingBar tasteRatingBar =null;
	private RatingBar serveRatingBar = null;
	private RatingBar atmosphereRatingBar = null;
	private RatingBar cpRatingBar = null;
	private RatingBar drinksRatingBar = null;
	
	private RatingBar gradeRatingBar= null;
	private TextView tasteScoreText = null;
	private TextView serveScoreText = null;
	private TextView atmosphereScoreText = null;
	private TextView cpScoreText = null;
	private TextView drinksScoreText = null;
	private TextView avgPriceText = null;
	private TextView renjunTv = null ;
	private TextView lastTime1 = null;
	private TextView lastTime2= null;
	private TextView kouweiTv=null;
	
	private TextView fuwuTv= null;
	private TextView huanjingTv= null;
	private TextView xingjiabiTv= null;
	private TextView jiushuiTv= null;
	private TextView shopNameif= null;
	
	
	/**
	 * Holds the "LANGUAGE" preferences, read again on each render to choose between the
	 * Chinese-side and jp text fields.
	 */
	private SharedPreferences sharedPreferences = null;
	
	public static Fragment newInstance() {
		ShopInfoActivity instance = new ShopInfoActivity();

		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so a second onCreateView returns the same tree, with its
		// current texts and picture, instead of inflating a new one.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.shopinfo, null);
		}
		// Runs each time so the fields always point at views inside the cached rootView.
		initView(rootView);
		
		rootView.findViewById(R.id.editbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),ShopInfoEditActivity.class);
				// Started from the host activity, so the result goes to the activity's
				// onActivityResult and not to this fragment's.
				getActivity().startActivityForResult(intent, REQWHAT_EDITSHOPINFO);
			}
		});
		
		rootView.findViewById(R.id.editconformbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Four cases, keyed on whether a picture is pending and whether an edited ShopInfo
				// exists: neither does nothing, only the edit posts JSON, only the picture uploads
				// it, and both upload first and then post the edit from the upload's success
				// callback.
				if(null == myBitmap && null == mApplication.getmEditShopInfo()){
					Log.v(TAG, "null == myBitmap && null == mApplication.getmEditShopInfo()");
					return;
				}else{
					if(null == myBitmap && null != mApplication.getmEditShopInfo()){
						Log.v(TAG, "null == myBitmap && null != mApplication.getmEditShopInfo()");
						 Map<String, String> shopinfoMap = new HashMap<String, String>();
						    ShopInfo shopinfoedit = mApplication.getmEditShopInfo();
						   if (null == shopinfoedit) {
							   return;
						   } else {
							   // The progress dialog stays up until the handler handles the reply
							   // to this post.
							   showDialog();
							    String shopinfostr = JSON.toJSONString(shopinfoedit);
							    Log.v(TAG, "shopinfostr --> " + shopinfostr);
							    shopinfoMap.put("shopinfo", shopinfostr);
							    mApplication.requestPostString(
										  mHandlerName, WHAT_EDITSHOPINFO, RequestUrl.mShopManagerUrl, shopinfoMap);
						   }
					}
					
					if(null != myBitmap && null == mApplication.getmEditShopInfo()){
						Log.v(TAG, "null != myBitmap && null == mApplication.getmEditShopInfo()");
							showDialog();
							// A null regData tells uploadPic to stop after the upload and dismiss
							// the dialog.
							uploadPic(getActivity(), myBitmap,null);
					}
					if(null != myBitmap && null != mApplication.getmEditShopInfo()){
						Log.v(TAG, "null != myBitmap && null != mApplication.getmEditShopInfo()");
							showDialog();
							// Any non-null regData makes the upload's success callback go on to
							// post the edited ShopInfo. The text itself is never read.
							uploadPic(getActivity(), myBitmap,"no");
					}
					
				}
			}
		});
		
		// A view that already has a parent cannot be added to another container, so the cached
		// rootView is detached from its old parent before it is returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Language setup, receiver registration and init must come before rendering: setShopInfo
		// and refreshUI read mApplication and the language preference.
		ShopClientApplication.STRINGS.initLanguage(getActivity());
		registerBoradcastReceiver();
		init();
		// Registered with putHandler here and with registHandler inside init; onDestroy only calls
		// unRegistHandler.
		mApplication.putHandler(handler);
		setShopInfo(mApplication.getmShopInfo());
		setRatingBar(mApplication.getmShopInfo());
		
		mShopPicFirstImg.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// The dialog lists the album at index 0 and the camera at index 1, so any item
				// other than 1 opens the content picker.
				String photo = getString(R.string.photoalbum);
				String camera = getString(R.string.camera);
				String selectpic = getString(R.string.selectpic);
				CharSequence[] items = {photo, camera};
				AlertDialog dlg = new AlertDialog.Builder(getActivity())
						.setTitle(selectpic)
						.setItems(items, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								if(item == 1){
									Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									// Both pickers are started from the host activity, so their
									// results reach this fragment only through the IMAG_*
									// broadcasts or handler messages, not through
									// onActivityResult.
									getActivity().startActivityForResult(getImageByCamera, REQUEST_CAMERA);
								}else{
									Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
							        getImage.addCategory(Intent.CATEGORY_OPENABLE);
							        getImage.setType("image/*");
							        getActivity().startActivityForResult(getImage, REQUEST_CALENDAR);
								}
							}
						}).create();
				dlg.show();
			}
			
		});
		refreshUI();
	}

	/**
	 * Copies each grade into its RatingBar and into a score label as its default text form, for
	 * example a grade of 4.5 shows as "4.5". A null ShopInfo leaves the bars and labels as they
	 * were.
	 */
	private void setRatingBar(ShopInfo mShopinfo){
		if(mShopinfo != null) {
			tasteRatingBar.setRating(mShopinfo.getGrade_taste());
			serveRatingBar.setRating(mShopinfo.getGrade_serve());
			atmosphereRatingBar.setRating(mShopinfo.getGrade_atmosphere());
			cpRatingBar.setRating(mShopinfo.getGrade_cp());
			drinksRatingBar.setRating(mShopinfo.getGrade_drinks());
			gradeRatingBar.setRating(mShopinfo.getGrade());
			tasteScoreText.setText(String.valueOf(mShopinfo.getGrade_taste()));
			serveScoreText.setText(String.valueOf(mShopinfo.getGrade_serve()));
			atmosphereScoreText.setText(String.valueOf(mShopinfo.getGrade_atmosphere()));
			cpScoreText.setText(String.valueOf(mShopinfo.getGrade_cp()));
			drinksScoreText.setText(String.valueOf(mShopinfo.getGrade_drinks()));
			avgPriceText.setText(String.valueOf(mShopinfo.getPriceAve()));
		}
	}
	/**
	 * Makes one indeterminate dialog that cannot be cancelled and shows it again on later calls,
	 * so only one instance ever exists per fragment.
	 */
	protected void showDialog() {
		if(pd!=null ){
			pd.show();
		}else {
			pd = new ProgressDialog(getActivity());
			pd.setIndeterminate(true);
			pd.setCancelable(false);
			pd.show();
		}
    }
	/**
	 * Compresses the bitmap to PNG, Base64-encodes the bytes and posts them with type "shop" and
	 * the current shop code through AsyncHttpClient. A null bitmap only dismisses the dialog. Any
	 * exception while building the request is printed and the method returns.
	 */
	public void uploadPic(Context cont ,Bitmap photodata,String regData) {
		try{
			if(null == photodata) {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				return;
			}
	 		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
	 		// PNG is lossless, so the quality argument of 100 has no effect on the output size.
	 		photodata.compress(Bitmap.CompressFormat.PNG, 100, baos);
	 		baos.close();  
	 		byte[] buffer = baos.toByteArray();  
	 		System.out.println("图片的大小：" + buffer.length);
			// Base64.DEFAULT inserts line breaks into the encoded text; the whole string goes into
			// the "photo" parameter.
			String photo = Base64.encodeToString(buffer, 0, buffer.length,
					Base64.DEFAULT);
			
			
	
			RequestParams params = new RequestParams();
			params.put("type", "shop");
			// Needs a non-null current ShopInfo; a null one throws here, and the catch below only
			// prints it.
			params.put("shopcode", mApplication.getmShopInfo().getShopcode());
			params.put("photo", photo);
			String url = ShopClientApplication.HTTPSTR+ RequestUrl.mShopUploadUrl;
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode,String content) {
					// 相应的内容
					Log.v(TAG, "content --> " + content + "upload success");
					// With regData set, the dialog stays up and is dismissed later by the handler
					// once the edit post's reply arrives.
					if(regData!=null){
						Map<String, String> shopinfoMap = new HashMap<String, String>();
							    ShopInfo shopinfoedit = mApplication.getmEditShopInfo();
							   if (null != shopinfoedit ) {
									   String shopinfostr = JSON.toJSONString(shopinfoedit);
									    Log.v(TAG, "shopinfostr --> " + shopinfostr);
									    shopinfoMap.put("shopinfo", shopinfostr);
									    mApplication.requestPostString(
												  mHandlerName, WHAT_EDITSHOPINFO, RequestUrl.mShopManagerUrl, shopinfoMap);
							   }
					}else{
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
					}
				}
	
				@Override
				public void onFailure(Throwable e,String data) {
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
					Log.v(TAG, "content --> " + data + "upload failed");
				}
			});
		
		} catch(Exception e) {
			e.printStackTrace();
		}
	
	}
	
	/**
	 * Binds mApplication and mHandlerName, which every later request and render depends on, so it
	 * must run before any of them.
	 */
	private void init() {
		mApplication = (ShopClientApplication)getActivity().getApplication();
		mApplication.init(getActivity());
		mHandlerName = handler.getClass().getName();
		mApplication.registHandler(handler);
		
	}

	/**
	 * Handles replies delivered by the application and forwarded picker results, keyed on
	 * msg.what; unknown codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(null == msg) {
				return;
			}
			switch(msg.what) {
			case WHAT_EDITSHOPINFO:{
				if(null == msg.obj) {
					return;
				} 
				String responsestr = msg.obj.toString().trim();
				Log.v(TAG, "responsestr --> " + responsestr);
				// Only the exact trimmed reply "1" counts as success. Success sends a login-type
				// request with the stored username and password, and its reply comes back as
				// WHAT_NEW while the dialog stays up.
				if("1".equals(responsestr)){
					Map<String, String> map=new HashMap<String, String> ();
					map.put("type", "login");
					map.put(RequestUrl.USERNAME, mApplication.getmShopInfo().getUsername());
					map.put(RequestUrl.PASSWORD, mApplication.getmShopInfo().getPassword());
					mApplication.requestPostString(mHandlerName, 
							WHAT_NEW, RequestUrl.mRegistUrl, map);
				}else{
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
					 Toast.makeText(getActivity(),getString(R.string.failed),
                		Toast.LENGTH_SHORT).show();
				}
				break;
			}
			// Dismisses the dialog and renders the edited ShopInfo. A null edited ShopInfo leaves
			// the screen unchanged.
			case REQWHAT_EDITSHOPINFO:{
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				setShopInfo(mApplication.getmEditShopInfo());
				break ;
			}
			// A blank reply restores the last ShopInfo parsed here, if there is one, and renders
			// it. A non-empty reply is parsed with fastjson into ShopInfo, stored as the
			// application's current shop info and kept in the shopinfo field for later blank
			// replies.
			case WHAT_NEW: {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				String response = msg.obj.toString();
				Log.v(TAG, response);
				 if(null == response || "".equals(response.trim())){
					 if(null != shopinfo){
						 mApplication.setmShopInfo(shopinfo);
						 setShopInfo(shopinfo);
					 }
					 break;
				 } else {
					 shopinfo=JSON.parseObject(response, ShopInfo.class);
					 mApplication.setmShopInfo(shopinfo);
					 Toast.makeText(getActivity(),getString(R.string.successed),
		                		Toast.LENGTH_SHORT).show();
				 }
				
				break;
			}
			// msg.obj carries the picker's result Intent. The content Uri is read fully into
			// mContent and decoded; any failure is swallowed and the previous picture stays on
			// screen.
			case REQUEST_CALENDAR:{
				
				try {
					Intent intent = (Intent) msg.obj;
					ContentResolver resolver = getActivity().getContentResolver();
				    
				        Uri originalUri = intent.getData();        //获得图片的uri
				        Log.v("CameraActivity", "originalUri --> " + originalUri);
				        
				        mContent =  readStream(resolver.openInputStream(Uri.parse(originalUri.toString())));
				        Log.v("CameraActivity", "mContent --> " + mContent.toString());
				        myBitmap=getPicFromBytes(mContent,null); 
				        if(null != myBitmap) {
				        	mShopPicFirstImg.setImageBitmap(myBitmap);
				        }
				} catch(Exception e) {
					
				}
				
				break ;
			}
			// msg.obj carries the camera result Intent, whose "data" extra is a Bitmap. It is kept
			// as myBitmap and re-encoded as PNG into mContent; the quality 30 has no effect on
			// PNG.
			case REQUEST_CAMERA:{
				try {
					Intent intenta = (Intent) msg.obj;
							Bundle extras = intenta.getExtras(); 
						 myBitmap = (Bitmap) extras.get("data"); 
						ByteArrayOutputStream baos = new ByteArrayOutputStream();  
				 		myBitmap.compress(Bitmap.CompressFormat.PNG, 30, baos);
				 		mContent = baos.toByteArray();
				} catch(Exception e) {
					e.printStackTrace();
				}
					 // Runs even after an exception, so a bitmap read before the failure is still
					 // shown.
					 if(null != myBitmap) {
						 mShopPicFirstImg.setImageBitmap(myBitmap);
					 }
					  
			}
			
			}
		}

	};
	/**
	 * Last ShopInfo parsed from a login reply. It is reused when a later reply is blank and stays
	 * null until the first non-empty reply.
	 */
	ShopInfo shopinfo=null;
	/**
	 * Caches every view reference from the given root; all render methods assume this ran first,
	 * or they will hit null fields.
	 */
	private void initView(View v) {
		yinlianTv = (TextView) v.findViewById(R.id.yinlianable);
		mLastHournoonText = (TextView)v.findViewById(R.id.noonlasthour);
		mLastHournightText = (TextView)v.findViewById(R.id.nightlasthour);
		mTelJapanAbleTextView = (TextView)v.findViewById(R.id.teljpable);
		mPhoneJapanAbleTextView = (TextView)v.findViewById(R.id.phonejpable);
		mRestDayTextView = (TextView)v.findViewById(R.id.restday);
		// Shares the id vacatext with vacatext below, so both fields point to the same view, which
		// the vacation logic hides and refreshUI labels.
		mVacationLayout=(TextView) v.findViewById(R.id.vacatext);
		mVacationTextLayout=(LinearLayout) v.findViewById(R.id.vacationtextlayout);
		mVacationTextView=(TextView) v.findViewById(R.id.vacation);
		mOpenHourText=(TextView) v.findViewById(R.id.openhour);
		mCloseHourText=(TextView) v.findViewById(R.id.closehour);
		mOpenHourNIText=(TextView) v.findViewById(R.id.nightopenhour);
		mCloseHourNIText=(TextView) v.findViewById(R.id.nightclosehour);
		mPostableText=(TextView) v.findViewById(R.id.postable);
		mPostableOText=(TextView) v.findViewById(R.id.postableout);
		mWifiableText=(TextView) v.findViewById(R.id.wifiable);
		mJpableText=(TextView) v.findViewById(R.id.jpable);
		mTelNumTextView=(TextView) v.findViewById(R.id.tel);
		mPhoneNumTextView=(TextView) v.findViewById(R.id.phone);
		mIwillgoTextView=(TextView) v.findViewById(R.id.iwillgo);
		mIwillgojpTextView=(TextView) v.findViewById(R.id.iwillgojp);
		mShopPicFirstImg=(ImageView) v.findViewById(R.id.shoppicfirst);
		mShopInfoDetailText=(TextView)v.findViewById(R.id.shopinfodetail);
		teltext = (TextView) v.findViewById(R.id.teltext);
		teljpttext = (TextView) v.findViewById(R.id.teljpttext);
		phonettext = (TextView) v.findViewById(R.id.phonettext);
		phonejpttext = (TextView) v.findViewById(R.id.phonejpttext);
		jptext = (TextView) v.findViewById(R.id.jptext);
		posttext = (TextView) v.findViewById(R.id.posttext);
		outposttext = (TextView) v.findViewById(R.id.outposttext);
		wifitext = (TextView) v.findViewById(R.id.wifitext);
		resttext = (TextView) v.findViewById(R.id.resttext);
		vacatext = (TextView) v.findViewById(R.id.vacatext);
		addtext = (TextView) v.findViewById(R.id.addtext);
		drivertext = (TextView) v.findViewById(R.id.drivertext);
		
		editbutton = (Button) v.findViewById(R.id.editbutton);
		conformbutton= (Button) v.findViewById(R.id.editconformbutton);
		
		renjunTv = (TextView)v.findViewById(R.id.renjunxiaofei);
		lastTime1 = (TextView)v.findViewById(R.id.lasttime1);
		lastTime2 = (TextView)v.findViewById(R.id.lasttime2);
		kouweiTv= (TextView)v.findViewById(R.id.kouwei);
		fuwuTv= (TextView)v.findViewById(R.id.fuwu);
		huanjingTv= (TextView)v.findViewById(R.id.huanjing);
		xingjiabiTv= (TextView)v.findViewById(R.id.xingjiabi);
		jiushuiTv= (TextView)v.findViewById(R.id.jiushui);
		
		shopNameif = (TextView)v.findViewById(R.id.shopNamesi);
		
		tasteRatingBar =(RatingBar)v.findViewById(R.id.gradetasterat);
		serveRatingBar =(RatingBar)v.findViewById(R.id.gradeserverrat);
		atmosphereRatingBar =(RatingBar)v.findViewById(R.id.gradeatmorat);
		cpRatingBar =(RatingBar)v.findViewById(R.id.gradecprat);
		drinksRatingBar =(RatingBar)v.findViewById(R.id.gradedrinksrat);
		
		
		gradeRatingBar =(RatingBar)v.findViewById(R.id.infograde);
		
		tasteScoreText =(TextView)v.findViewById(R.id.gradetastescr);
		serveScoreText =(TextView)v.findViewById(R.id.gradeserverscr);
		atmosphereScoreText =(TextView)v.findViewById(R.id.gradeatmoscr);
		cpScoreText =(TextView)v.findViewById(R.id.gradecpscr);
		drinksScoreText =(TextView)v.findViewById(R.id.gradedrinksscr);
		avgPriceText =(TextView)v.findViewById(R.id.infoavgprice);
	}
	/**
	 * Turns a comma-separated list of day numbers into localized names followed by spaces. For
	 * example "1,6" becomes the mon text + " " + the sat text + " ". An 8 appends the norest text,
	 * and other numbers are skipped. Null or blank input gives norest. Any part that does not
	 * parse, such as " 2" with a space, makes the whole result "".
	 */
	private String getRestDay(String restday){
		Log.v(TAG, "restday --> " + restday);
		String result = "";
		if(null == restday) {
			result = getString(R.string.norest);
			return result;
		}
		if("".equals(restday.trim())) {
			result = getString(R.string.norest);
			return result;
		}
		String[] restdaystr = restday.split(",");
		
		StringBuilder sb = new StringBuilder();
		try {
			for(String s1 : restdaystr) {
				switch(Integer.parseInt(s1)) {
				case 1:
					sb = sb.append(getString(R.string.mon) + " ");
								break;
				case 2:
					sb = sb.append(getString(R.string.tue) + " ");
								break;
				case 3:
					sb = sb.append(getString(R.string.wed) + " ");
								break;
				case 4:
					sb = sb.append(getString(R.string.thu) + " ");
								break;
				case 5:
					sb = sb.append(getString(R.string.fri) + " ");
								break;
				case 6:
					sb = sb.append(getString(R.string.sat) + " ");
								break;
				case 7:
					sb = sb.append(getString(R.string.sun) + " ");
								break;
				case 8:
					sb = sb.append(getString(R.string.norest));
								break;
				}
				// Rebuilt after every part, so the last assignment holds the full text when the
				// loop ends normally.
				result = sb.toString();
			}
		} catch(Exception e) {
			result = "";
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Renders every field of the given ShopInfo and ignores a null one. Name and description come
	 * from the plain fields when the saved language equals Strings.LanguageC. Otherwise the jp
	 * fields are used, falling back to the plain ones when they are empty or null.
	 */
	private void setShopInfo(ShopInfo mShopinfo) {
		if(mShopinfo  != null){
			
			sharedPreferences = getActivity().getSharedPreferences("LANGUAGE",
					0);
			 // The saved language may be absent, which gives null here.
			 String l = sharedPreferences.getString("language", null);
			 Log.e("SHopinfoActi设置=====", l);
			if(l.equals(Strings.LanguageC)){
				shopNameif.setText(mShopinfo.getShopname());
				mShopInfoDetailText.setText(mShopinfo.getShop_describe());
			}else{
				if("".equals(mShopinfo.getShopnamejp()) || mShopinfo.getShopnamejp() == null){
					shopNameif.setText(mShopinfo.getShopname());
				}else{
					shopNameif.setText(mShopinfo.getShopnamejp());
				}
				if("".equals(mShopinfo.getShop_describejp()) || mShopinfo.getShop_describejp() == null){
					mShopInfoDetailText.setText(mShopinfo.getShop_describe());
				}else{
					mShopInfoDetailText.setText(mShopinfo.getShop_describejp());
				}
			}
			
			mLastHournoonText.setText(mShopinfo.getLasthouro());
			mLastHournightText.setText(mShopinfo.getLasthourc());
			// Each boolean flag is shown as the ok or nook string.
			boolean teljpable = mShopinfo.isTeljpable();
			boolean phonejpable=mShopinfo.isPhonejpable();
			boolean yinlianable = mShopinfo.isUnionpayable();
			
			if(yinlianable) {
				yinlianTv.setText(Strings.getString(R.string.ok));
			} else {
				yinlianTv.setText(Strings.getString(R.string.nook));
			}
			if(teljpable){
				mTelJapanAbleTextView.setText(getString(R.string.ok));
			}
			else{
				mTelJapanAbleTextView.setText(getString(R.string.nook));
			}
			if(phonejpable){
				mPhoneJapanAbleTextView.setText(getString(R.string.ok));
			}else{
				mPhoneJapanAbleTextView.setText(getString(R.string.nook));
			}
			String restday = getRestDay(mShopinfo.getRestday());
			mRestDayTextView.setText(restday);
			String vacationBegin = mShopinfo.getVacationbegin() ;
			String vacationEnd = mShopinfo.getVacationend();
			// The vacation row is shown only when both ends are non-null and non-blank, joined as
			// "begin~end". Otherwise the caption and the value row are both hidden.
			if(vacationBegin != null && vacationEnd != null) {
				if("".equals(vacationBegin.trim()) || "".equals(vacationEnd.trim())) {
					mVacationLayout.setVisibility(View.GONE);
					mVacationTextLayout.setVisibility(View.GONE);
				} else {
					mVacationLayout.setVisibility(View.VISIBLE);
					mVacationTextLayout.setVisibility(View.VISIBLE);
					String vacation =vacationBegin +"~"+ vacationEnd;
					mVacationTextView.setText(vacation);
				}
			}else{
				mVacationLayout.setVisibility(View.GONE);
				mVacationTextLayout.setVisibility(View.GONE);
			}
			// The picture source depends on the path prefix. An upload prefix gets ATTR in front,
			// a full http path loads as is, the IMAGEURLBEGINAUPLOA prefix drops its first
			// character before ATTR is added, and anything else shows the default drawable. A null
			// path leaves the current image untouched.
			String picpath = mShopinfo.getPicpathfirst();
			if(picpath != null){
				
				if(picpath.startsWith(ShopClientApplication.IMAGEURLBEGINUPLOAD)){
					Picasso.with(getActivity()).load(ShopClientApplication.ATTR + picpath)
					.placeholder(R.drawable.defaultbg)
					.error(R.drawable.defaultbg)
					.into(mShopPicFirstImg);
				}else if(picpath.startsWith(ShopClientApplication.IMAGEURLBEGINHTTP)){
					Picasso.with(getActivity()).load(picpath)
					.placeholder(R.drawable.defaultbg)
					.error(R.drawable.defaultbg)
					.into(mShopPicFirstImg);
				}else if(picpath.startsWith(ShopClientApplication.IMAGEURLBEGINAUPLOA)){
					picpath = picpath.substring(1);
					Picasso.with(getActivity()).load(ShopClientApplication.ATTR +picpath)
					.placeholder(R.drawable.defaultbg)
					.error(R.drawable.defaultbg)
					.into(mShopPicFirstImg);
				}else{
					Picasso.with(getActivity()).load(R.drawable.defaultbg)
					.placeholder(R.drawable.defaultbg)
					.error(R.drawable.defaultbg)
					.into(mShopPicFirstImg);
				}
			}
				
			if(picpath != null && !"".equals(picpath) && !picpath.startsWith(ShopClientApplication.IMAGEURLBEGINHTTP)) Picasso.with(getActivity()).load(ShopClientApplication.ATTR + picpath).into(mShopPicFirstImg);
			mOpenHourText.setText(mShopinfo.getHourso());
			mCloseHourText.setText(mShopinfo.getHoursc());
			mOpenHourNIText.setText(mShopinfo.getHourson());
			mCloseHourNIText.setText(mShopinfo.getHourscn());
			boolean postable=mShopinfo.isSwing_able();
			boolean haswifi=mShopinfo.isHaswifi();
			boolean Jpable=mShopinfo.isJpable();
			boolean postoutable=mShopinfo.isSwingout_able();
			
			if(postable) {
				mPostableText.setText(getString(R.string.ok));
			} else {
				mPostableText.setText(getString(R.string.nook));
			}
			if(postoutable) {
				mPostableOText.setText(getString(R.string.ok));
			} else {
				mPostableOText.setText(getString(R.string.nook));
			}
			if(haswifi) {
				mWifiableText.setText(getString(R.string.ok));
			} else {
				mWifiableText.setText(getString(R.string.nook));
			}
			if(Jpable) {
				mJpableText.setText(getString(R.string.ok));
			} else {
				mJpableText.setText(getString(R.string.nook));
			}
			mTelNumTextView.setText(mShopinfo.getTelnum());
			mPhoneNumTextView.setText(mShopinfo.getPhonenum());
			// The iwantgo label text is put directly in front of the domain detail, with no
			// separator.
			mIwillgoTextView.setText(getString(R.string.iwantgo)+mShopinfo.getDomain_detail());
			mIwillgojpTextView.setText(mShopinfo.getDomain_detailjp());
		} 
	}

	/**
	 * Undoes onActivityCreated: unregisters the handler from the application and the broadcast
	 * receiver from the host activity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		myBitmap = null;
		mApplication.unRegistHandler(handler);
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}
	@Override 
	public void onResume(){
		super.onResume();
		// Marks the host activity as the application's top context each time this fragment
		// resumes.
		mApplication.setmTopCtx(getActivity());
	}
  /**
   * Returns null for null bytes, and also when BitmapFactory cannot decode them. The options are
   * passed on only when given.
   */
  public static Bitmap getPicFromBytes(byte[] bytes, 
                BitmapFactory.Options opts) { 
      if (bytes != null) 
        if (opts != null) { 
          return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,opts); 
        } else {
        	
          return BitmapFactory.decodeByteArray(bytes, 0, bytes.length); 
        } 
      return null; 
    } 
  /**
   * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams. Any
   * read exception goes to the caller, and the input stream is left open in that case.
   */
  public static byte[] readStream(InputStream inStream) throws Exception{   
      byte[] buffer = new byte[1024];   
      int len = -1;   
      ByteArrayOutputStream outStream = new ByteArrayOutputStream();   
      while( (len = inStream.read(buffer)) != -1){   
          outStream.write(buffer, 0, len);   
      }   
      byte[] data = outStream.toByteArray();   
      outStream.close();   
      inStream.close();   
      return data;   
  }   
  
    /**
     * Receives the four actions registered in registerBoradcastReceiver. Language and edit results
     * re-render the screen, and camera or album results replace the pending picture the same way
     * the handler's REQUEST_CAMERA and REQUEST_CALENDAR cases do.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver(){ 
       @Override 
       public void onReceive(Context context, Intent intent) { 
    	   Log.v(TAG, "onReceive ");
           String action = intent.getAction();
           if(action.equals(ACTION_NAME)){
        	   // Sets the language before refreshUI runs, so the relabelled captions use the new
        	   // language.
        	   ShopClientApplication.STRINGS.setLanguage(getActivity(),intent.getExtras().getString("LANGURE"));
        	   refreshUI();
           }else if (action.equals(FOR_RESULT)){
        	   Log.e("FOR_RESULTFOR_RESULT", "FOR_RESULTFOR_RESULTFOR_RESULTFOR_RESULT");
        	   setShopInfo(mApplication.getmEditShopInfo());
           }else if(action.equals(IMAG_CAMERA)){
        	// 照相机程序返回的
				Log.e("来自相机", "来自相机");
				try {
					Bundle extras = intent.getExtras();
					myBitmap = (Bitmap) extras.get("data");
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					myBitmap.compress(Bitmap.CompressFormat.PNG, 30, baos);
					mContent = baos.toByteArray();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (null != myBitmap) {
					mShopPicFirstImg.setImageBitmap(myBitmap);
				}
           }else if(action.equals(IMAG_CALENDAR)){
        	   Log.e("来自相册", "来自相册");
        	// 相册程序返回的图片
				ContentResolver resolver = getActivity()
						.getContentResolver();
				try {
					Uri originalUri = intent.getData(); // 获得图片的uri
					Log.v("CameraActivity", "originalUri --> "
							+ originalUri);
					mContent = readStream(resolver.openInputStream(Uri
							.parse(originalUri.toString())));
					Log.v("CameraActivity", "mContent --> "
							+ mContent.toString());
					myBitmap = getPicFromBytes(mContent, null);
					if (null != myBitmap) {
						mShopPicFirstImg.setImageBitmap(myBitmap);
					}
				} catch (Exception e) {

				}
           }
        } 
     }; 
     
     /**
      * Takes no action beyond logging; the edit and picker results are started from the activity,
      * so they do not arrive here.
      */
     @Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {

     	super.onActivityResult(requestCode, resultCode, data);  

     	if(resultCode == 617)
			{
				Log.e("aaaaaaaaaaaaaaaaaaaaaaaa", "55555555555555555555555555555555555555555555");
			}
     	 
     }
   /**
    * Registers one receiver for all four actions through the application helper; onDestroy removes
    * it with the activity's unregisterReceiver.
    */
   public void registerBoradcastReceiver(){    //注册广播
	   
	   
    	 IntentFilter myIntentFilter = new IntentFilter();
    		 myIntentFilter.addAction(ACTION_NAME);
    		 myIntentFilter.addAction(FOR_RESULT);
    		 myIntentFilter.addAction(IMAG_CAMERA);
    		 myIntentFilter.addAction(IMAG_CALENDAR);
    	   //注册广播        
           ShopClientApplication.registerOwnReceiver(getActivity(), mBroadcastReceiver, myIntentFilter);
          }
   
   /**
    * Re-applies the language rule for name and description from the current ShopInfo, then sets
    * every static caption and button text through Strings.getString. The captions are set even
    * when there is no current ShopInfo.
    */
   protected void refreshUI(){
	   
	   
	   if(mApplication.getmShopInfo() != null){
		   sharedPreferences = getActivity().getSharedPreferences("LANGUAGE",
					0);
			 String l = sharedPreferences.getString("language", null);
			 Log.e("SHopinfoActi设置=====", l);
			if(l.equals(Strings.LanguageC)){
				shopNameif.setText(mApplication.getmShopInfo().getShopname());
				mShopInfoDetailText.setText(mApplication.getmShopInfo().getShop_describe());
			}else{
				if("".equals(mApplication.getmShopInfo().getShopnamejp()) || mApplication.getmShopInfo().getShopnamejp() == null){
					Log.e("equals(shopinfo.getShopnamejp(", "equals(shopinfo.getShopnamejp(");
					shopNameif.setText(mApplication.getmShopInfo().getShopname());
				}else{
					Log.e("shopinfo.getShopnamejp", "shopinfo.getShopnamejpshopinfo.getShopnamejpshopinfo.getShopnamejpshopinfo.getShopnamejp");
					shopNameif.setText(mApplication.getmShopInfo().getShopnamejp());
				}
				
				if("".equals(mApplication.getmShopInfo().getShop_describejp()) || mApplication.getmShopInfo().getShop_describejp() == null){
					mShopInfoDetailText.setText(mApplication.getmShopInfo().getShop_describe());
				}else{
					Log.e("shopinfo.getShop_describejp", "shopinfo.getShop_describejpshopinfo.getShop_describejpshopinfo.getShop_describejpshopinfo.getShop_describejpshopinfo.getShop_describejpshopinfo.getShop_describejp");
					mShopInfoDetailText.setText(mApplication.getmShopInfo().getShop_describejp());
				}
			}

	   }
	   teltext.setText(Strings.getString(R.string.telphone));
		teljpttext.setText(Strings.getString(R.string.jpable));
		phonettext.setText(Strings.getString(R.string.phone));
		phonejpttext.setText(Strings.getString(R.string.jpable));
		jptext.setText(Strings.getString(R.string.jpable));
		posttext.setText(Strings.getString(R.string.postable));
		outposttext.setText(Strings.getString(R.string.postableout));
		wifitext.setText(Strings.getString(R.string.haswifi));
		resttext.setText(Strings.getString(R.string.restday));
		vacatext.setText(Strings.getString(R.string.vacation));
		addtext.setText(Strings.getString(R.string.woyaoqu));
		drivertext.setText(Strings.getString(R.string.woyaoqujp));
		editbutton.setText(Strings.getString(R.string.xiugai));
		conformbutton.setText(Strings.getString(R.string.tijiao));
		renjunTv.setText(Strings.getString(R.string.avgcost));
		lastTime1.setText(Strings.getString(R.string.lasthour));
		lastTime2.setText(Strings.getString(R.string.lasthour));
		kouweiTv.setText(Strings.getString(R.string.gradetaste));
		fuwuTv.setText(Strings.getString(R.string.gradeserve));
		huanjingTv.setText(Strings.getString(R.string.gradeatmosphere));
		xingjiabiTv.setText(Strings.getString(R.string.gradecp));
		jiushuiTv.setText(Strings.getString(R.string.gradedrinks));
   }
}
