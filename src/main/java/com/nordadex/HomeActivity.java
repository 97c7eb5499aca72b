/*
 * Shows one shop's profile (name, first photo, opening and last-order hours, sub-ratings, average
 * price and activity counts) from the ShopInfo held by ShopClientApplication, and labels its
 * captions in the chosen language. onCreate binds the views, registers a broadcast receiver, sets
 * captions and name in refreshUI, then fills values through setRatingBar and setShopInfo. A
 * language-switch broadcast changes the Strings language, resets the shop name and runs refreshUI
 * again. The shop name follows the "language" entry in the "LANGUAGE" SharedPreferences. The back
 * key opens an exit-confirm dialog, and only its yes button finishes the activity.
 */
package com.nordadex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dialog.MyDialog;
import com.info.ShopInfo;
import com.squareup.picasso.Picasso;
import com.util.Strings;

public class HomeActivity extends Activity {
	private ShopClientApplication mApplication ;
	/**
	 * Action for language-switch broadcasts; onReceive expects a "LANGURE" extra on these intents.
	 */
	private final String ACTION_NAME = "SWITCHLANGURECLIENT";
	private final String TO_TONGJI = "TOTONGJI";
	/**
	 * Holds the exit dialog while it is open; showConformExitDialog builds a new one only when
	 * this is null, and both dialog buttons set it back to null.
	 */
	private MyDialog exitDialog = null;
	/**
	 * Reassigned on every call to setShopInfo and refreshUI rather than kept from onCreate.
	 */
	private SharedPreferences sharedPreferences = null;
	// 商家照片与营业时间
	private ImageView mShopPicFirstImg;
	private TextView mOpenHourText;
	private TextView mCloseHourText;
	private TextView mLastHournoonText;
	private TextView mLastHournightText;
	private TextView lasttime;
	private TextView lasttime2;
	
	// 评分 RatingBar
	private RatingBar infoGradeBar ;
	private TextView avgPriceText;
	private RatingBar gradeTasteBar;
	private RatingBar gradeServeBar;
	private RatingBar gradeAtmosphereBar;
	private RatingBar gradeCpBar;
	private RatingBar gradeDrinksBar;
	
	private TextView gradeTasteText;
	private TextView gradeServeText;
	private TextView gradeAtmosphereText;
	private TextView gradeCpText;
	private TextView gradeDrinksText;
	
	//口味环境
	private TextView kouwei;
	private TextView fuwu;
	private TextView huanjing;
	private TextView pc;
	private TextView jiushui;
	
	//商品统计  
	private TextView qianDaoTongJi;
    private TextView jinRiTongJi;
    private TextView shouCangTongJi;
    private TextView liuLanTongJi;
    //商品统计图 文字
    private TextView commentCount;
    private TextView orderCount;  //点菜数
    private TextView collecteCount; //收藏数
    private TextView browsCount; //浏览数
	
	
	
	// 商家名称
	private TextView shopName;
	// 人均
	private TextView renjun;
	//晚上开业时间
	private TextView nightopenhourh;
	//晚上闭店时间
	private TextView nightclosehourh;
	private RelativeLayout shoucangR;
	private RelativeLayout liulanR;
	private RelativeLayout qiandaoR;
	private RelativeLayout yuyueR;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);  
		mApplication = (ShopClientApplication) getApplication(); 
		// initView must run first, because refreshUI, setRatingBar and setShopInfo write into the
		// view fields it assigns.
		initView();
		registerBoradcastReceiver();
		refreshUI();
		
		Log.e("kkkkkkkkkkkkkkkkkk", String.valueOf(mApplication.getmShopInfo()));
		// Both calls do nothing when the application has no ShopInfo, which leaves the value views
		// as the layout defines them.
		setRatingBar(mApplication.getmShopInfo());
		setShopInfo(mApplication.getmShopInfo());
		
	}
	

	/**
	 * Looks up every view field by id; no field is checked for null afterwards, so each id must
	 * exist in home_activity.
	 */
	private void initView() {
		nightopenhourh=(TextView) findViewById(R.id.nightopenhourh);
		nightclosehourh=(TextView) findViewById(R.id.nightclosehourh);
		shoucangR=(RelativeLayout) findViewById(R.id.shoucangR);
		liulanR=(RelativeLayout) findViewById(R.id.liulanR);
		
		commentCount=(TextView) findViewById(R.id.commentCount);
		orderCount=(TextView) findViewById(R.id.orderCount);
		collecteCount=(TextView) findViewById(R.id.collecteCount);
		browsCount=(TextView) findViewById(R.id.browsCount);;
		
		renjun=(TextView) findViewById(R.id.renjun);
		lasttime=(TextView) findViewById(R.id.lasttimeh);
		lasttime2=(TextView) findViewById(R.id.lasttimeh2);
		kouwei=(TextView) findViewById(R.id.kouweih);
		fuwu=(TextView) findViewById(R.id.fuwuh);
		huanjing=(TextView) findViewById(R.id.huanjing);
		pc=(TextView) findViewById(R.id.pc);
		jiushui=(TextView) findViewById(R.id.jiushui);
		
		
		
		
		qianDaoTongJi=(TextView) findViewById(R.id.qiandaotongji);
		jinRiTongJi=(TextView) findViewById(R.id.jinriyuyue);
		shouCangTongJi=(TextView) findViewById(R.id.shoucangtongji);
		liuLanTongJi=(TextView) findViewById(R.id.liulantongji);
		
		
		shopName = (TextView) findViewById(R.id.shopName);
		
		// gradeText
		gradeTasteText = (TextView) findViewById(R.id.gradetastescrh); // 口味评分
		gradeServeText = (TextView) findViewById(R.id.gradeserverscrh); // 服务评分
		gradeAtmosphereText = (TextView) findViewById(R.id.gradeatmoscrh); // 环境评分
		gradeCpText = (TextView) findViewById(R.id.gradecpscrh); // 性价比评分
		gradeDrinksText = (TextView) findViewById(R.id.gradedrinksscrh); // 酒水
		
	
		// 获得ratingBar对象
		gradeTasteBar = (RatingBar) findViewById(R.id.gradetasterath); // 口味
		gradeServeBar = (RatingBar) findViewById(R.id.gradeserverrath); // 服务
		gradeAtmosphereBar = (RatingBar) findViewById(R.id.gradeatmorath); // 环境
		gradeCpBar = (RatingBar) findViewById(R.id.gradecprath); // 性价比
		gradeDrinksBar = (RatingBar) findViewById(R.id.gradedrinksrath); // 饮品
		mShopPicFirstImg = (ImageView) findViewById(R.id.shoppicfirsth);
		mLastHournightText = (TextView) findViewById(R.id.nightlasthourh);
		mLastHournoonText = (TextView) findViewById(R.id.noonlasthourh);
		mCloseHourText = (TextView) findViewById(R.id.closehourh);
		mOpenHourText = (TextView) findViewById(R.id.openhourh);
		avgPriceText = (TextView) findViewById(R.id.infoavgpriceh);
		infoGradeBar = (RatingBar) findViewById(R.id.infogradeh);

		
		
		
	}

	/**
	 * Puts each sub-grade and the overall grade into its RatingBar. The five sub-grades and the
	 * average price are also written as text through String.valueOf, so each text label shows the
	 * same number as its bar.
	 */
	private void setRatingBar(ShopInfo mShopinfo) {
		if (mShopinfo != null) {
			gradeTasteBar.setRating(mShopinfo.getGrade_taste());
			gradeServeBar.setRating(mShopinfo.getGrade_serve());
			gradeAtmosphereBar.setRating(mShopinfo.getGrade_atmosphere());
			gradeCpBar.setRating(mShopinfo.getGrade_cp());
			gradeDrinksBar.setRating(mShopinfo.getGrade_drinks());
			infoGradeBar.setRating(mShopinfo.getGrade());
			
			gradeTasteText.setText(String.valueOf(mShopinfo.getGrade_taste()));
			gradeServeText.setText(String.valueOf(mShopinfo.getGrade_serve()));
			gradeAtmosphereText.setText(String.valueOf(mShopinfo
					.getGrade_atmosphere()));
			gradeCpText.setText(String.valueOf(mShopinfo.getGrade_cp()));
			gradeDrinksText.setText(String.valueOf(mShopinfo.getGrade_drinks()));
			avgPriceText.setText(String.valueOf(mShopinfo.getPriceAve()));
		}
	}

	/**
	 * The shop name is chosen by the same rule refreshUI uses, so both methods set the same text.
	 * The rest of the method fills hours, photo and counts from the ShopInfo passed in.
	 */
	private void setShopInfo(ShopInfo mShopinfo) {
		if (mShopinfo != null) {
			
			if (mApplication.getmShopInfo() != null) {
				sharedPreferences = getSharedPreferences("LANGUAGE", Activity.MODE_PRIVATE);
				String language = sharedPreferences.getString("language", null);
				Log.e("SHopinfoActi设置=====", language);
				// 中文显示中文名称，否则优先显示日文名称
				if (language.equals(Strings.LanguageC)) {
					shopName.setText(mApplication.getmShopInfo().getShopname());
				} else {
					if("".equals(mApplication.getmShopInfo().getShopnamejp())||mApplication.getmShopInfo().getShopnamejp()== null){
						shopName.setText(mApplication.getmShopInfo().getShopname());
					}else{
						shopName.setText(mApplication.getmShopInfo().getShopnamejp());
					}
				}
			}

			
			// The getters' strings go straight into the labels: the two last-order times first,
			// then the second pair of opening and closing hours.
			mLastHournoonText.setText(mShopinfo.getLasthouro());
			mLastHournightText.setText(mShopinfo.getLasthourc());
			nightopenhourh.setText(mShopinfo.getHourson());
			nightclosehourh.setText(mShopinfo.getHourscn());
		
		
			// The image source depends on the path's prefix. With IMAGEURLBEGINUPLOAD the URL is
			// ATTR plus the path. With IMAGEURLBEGINHTTP the path is itself the URL. With
			// IMAGEURLBEGINAUPLOA the first character is dropped before ATTR is prepended. Any
			// other non-null path shows the default background. defaultbg is the placeholder and
			// error image in every branch.
			String picpath = mShopinfo.getPicpathfirst();

			if (picpath != null) {
				if (picpath.startsWith(ShopClientApplication.IMAGEURLBEGINUPLOAD)) {
					Picasso.with(this).load(ShopClientApplication.ATTR + picpath).placeholder(R.drawable.defaultbg)
							.error(R.drawable.defaultbg)
							.into(mShopPicFirstImg);
				} else if (picpath.startsWith(ShopClientApplication.IMAGEURLBEGINHTTP)) {
					Picasso.with(this).load(picpath).placeholder(R.drawable.defaultbg).error(R.drawable.defaultbg)
							.into(mShopPicFirstImg);
				} else if (picpath.startsWith(ShopClientApplication.IMAGEURLBEGINAUPLOA)) {
					// Drops exactly one leading character, so a path "xabc" becomes "abc" and
					// loads ATTR + "abc". The trimmed value stays in picpath for the second
					// request below.
					picpath = picpath.substring(1);
					Picasso.with(this).load(ShopClientApplication.ATTR + picpath).placeholder(R.drawable.defaultbg)
							.error(R.drawable.defaultbg)
							.into(mShopPicFirstImg);
				} else {
					Picasso.with(this).load(R.drawable.defaultbg)
							.placeholder(R.drawable.defaultbg)
							.error(R.drawable.defaultbg)
							.into(mShopPicFirstImg);
				}
			}
			// This runs for every non-empty path but a full URL and puts ATTR in front of the path
			// as trimmed above. Picasso drops an earlier pending request on the same ImageView, so
			// this request is the one that fills the image.
			if (picpath != null && !"".equals(picpath) && !picpath.startsWith(ShopClientApplication.IMAGEURLBEGINHTTP)) {
				Picasso.with(this)
						.load(ShopClientApplication.ATTR
								+ picpath)
						.into(mShopPicFirstImg);
			}
			
			
			// The counts are shown as plain numbers through String.valueOf.
			commentCount.setText(String.valueOf(mShopinfo.getCommentcount()));
			orderCount.setText(String.valueOf(mShopinfo.getOrdercount()));
			collecteCount.setText(String.valueOf(mShopinfo.getCollectecount()));
			browsCount.setText(String.valueOf(mShopinfo.getBrowscount()));
			
			// The first pair of opening and closing hours is written last, after the photo request
			// has been issued.
			mOpenHourText.setText(mShopinfo.getHourso());
			mCloseHourText.setText(mShopinfo.getHoursc());

		}
	}
	 /**
	  * One filter matches both action strings. onDestroy removes the same receiver object with
	  * unregisterReceiver.
	  */
	 public void registerBoradcastReceiver(){  
		  IntentFilter myIntentFilter = new IntentFilter();  
		    myIntentFilter.addAction(ACTION_NAME);
		    myIntentFilter.addAction(TO_TONGJI); 
		    //注册广播        
		  ShopClientApplication.registerOwnReceiver(this, mBroadcastReceiver, myIntentFilter);
		  }
		  
		//声明一个广播
		  private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		        @Override
		        public void onReceive(Context context, Intent intent) {
		        	//获得Action  
		            if(intent.getAction().equals(ACTION_NAME)){  
		            	//切换语言
		            	ShopClientApplication.STRINGS.setLanguage(HomeActivity.this,intent.getExtras().getString("LANGURE")); 
		            	Log.e("LANGURE", intent.getExtras().getString("LANGURE"));
		            	// The Japanese name is used unless it equals "", otherwise the Chinese
		            	// name is shown. refreshUI then sets shopName again from the stored
		            	// preference, so that rule decides the text that remains.
		            	if(Strings.LANGUAGE_JAPANESE.equals(intent.getExtras().getString("LANGURE"))){
		            		String jan=  mApplication.getmShopInfo().getShopnamejp();
		            		if("".equals(jan)){
		            			shopName.setText(mApplication.getmShopInfo().getShopname());
		            		}else{
		            			 shopName.setText(jan);
		            		}
		            	}else{
		            		shopName.setText(mApplication.getmShopInfo().getShopname());
		            	}
		            	// Writes every caption again so the labels follow the language just set.
		            	refreshUI();
		            }
		        }
			};
			

			/**
			 * Re-applies the shop-name rule when ShopInfo is present, then fetches each caption
			 * label again through Strings.getString. Captions are set even when ShopInfo is null.
			 */
			private void refreshUI(){
				if (mApplication.getmShopInfo() != null) {
					sharedPreferences = getSharedPreferences("LANGUAGE", Activity.MODE_PRIVATE);
					String language = sharedPreferences.getString("language", null);
					Log.e("SHopinfoActi设置=====", language);
					// 中文显示中文名称，否则优先显示日文名称
					if (language.equals(Strings.LanguageC)) {
						shopName.setText(mApplication.getmShopInfo().getShopname());
					} else {
						if("".equals(mApplication.getmShopInfo().getShopnamejp())||mApplication.getmShopInfo().getShopnamejp()== null){
							shopName.setText(mApplication.getmShopInfo().getShopname());
						}else{
							shopName.setText(mApplication.getmShopInfo().getShopnamejp());	
						}
					}
				}
				
				renjun.setText(Strings.getString(R.string.avgcost));
				lasttime.setText(Strings.getString(R.string.lasthour));
				lasttime2.setText(Strings.getString(R.string.lasthour));
				kouwei.setText(Strings.getString(R.string.gradetaste));
				fuwu.setText(Strings.getString(R.string.gradeserve));
				huanjing.setText(Strings.getString(R.string.gradeatmosphere));
				pc.setText(Strings.getString(R.string.gradecp));
				jiushui.setText(Strings.getString(R.string.gradedrinks));
				qianDaoTongJi.setText(Strings.getString(R.string.qiandaotongji));
				jinRiTongJi.setText(Strings.getString(R.string.jinriyuyue));
				shouCangTongJi.setText(Strings.getString(R.string.shoucangtongji));
				liuLanTongJi.setText(Strings.getString(R.string.liulantongji));
				
				
			}
			
			
			@Override
			protected void onDestroy() {
				super.onDestroy();
				// Pairs with registerBoradcastReceiver in onCreate.
				unregisterReceiver(mBroadcastReceiver);
			}

			@Override
			public void onBackPressed() {
			            showConformExitDialog();
				Log.e("Home里返回键Home里返回键", "Home里返回键Home里返回键Home里返回键Home里返回键");
			}
			
			/**
			 * If exitDialog is already set, this call does nothing, so repeated back presses never
			 * stack dialogs. The dialog is shown before its buttons are looked up.
			 */
			private void showConformExitDialog() {
				if (exitDialog == null) {
					WindowManager windowManager = getWindowManager();
					exitDialog = new MyDialog(this, windowManager,R.layout.exitdialog,R.style.add_dialog);
					// A touch outside the dialog does not dismiss it.
					exitDialog.setCanceledOnTouchOutside(false);
					exitDialog.show();
					Button exityes = (Button) exitDialog
							.findViewById(R.id.exityes);
					Button exitno = (Button) exitDialog.findViewById(R.id.exitno);
					exityes.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Dismisses the dialog and clears the field before finish(), so the
							// activity no longer holds the closed dialog.
							exitDialog.dismiss();
							exitDialog = null;
							finish();
						}
					});
					exitno.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Clearing the field lets the next back press build and show a fresh
							// dialog.
							exitDialog.dismiss();
							exitDialog = null;

						}
					});
				}
			}

}
