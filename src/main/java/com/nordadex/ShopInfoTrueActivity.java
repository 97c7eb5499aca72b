/*
 * Shows a shop's profile (names, descriptions, hours, rest days, vacation, service flags, rating
 * scores and photo) from the application's cached ShopInfo, and lets the user replace the photo
 * and submit edits. Results from the edit screen, camera and photo picker come back through
 * onActivityResult, which reposts them to the handler under their request code. The broadcast
 * receiver handles language switches, edit results and picked images in the same way. Submitting
 * uploads the photo, posts the edited ShopInfo as JSON, or does both in sequence; a "1" reply
 * starts a login whose reply replaces the cached ShopInfo. The handler and receiver are registered
 * during onCreate and released in onDestroy.
 */
package com.nordadex;

import android.app.Activity;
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
import android.util.Base64;
import android.util.Log;
import android.view.View;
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

public class ShopInfoTrueActivity extends Activity
{

	private static String TAG = "ShopInfoActivity";
	/**
	 * Used both as the message code passed to requestPostString for the edit post and as the
	 * handler case that reads that post's reply.
	 */
	public static final int WHAT_EDITSHOPINFO = 1;
	/**
	 * Request code for the edit screen. onActivityResult forwards request codes unchanged as
	 * message codes, so this value also selects the handler case that redraws from the edited
	 * ShopInfo.
	 */
	public static final int REQWHAT_EDITSHOPINFO = 11;
	/**
	 * Message code for the login request sent after an edit succeeds; its handler case replaces
	 * the cached ShopInfo with the reply.
	 */
	private static final int WHAT_NEW = 4;
	/**
	 * Request codes double as handler message codes, so they must stay distinct from
	 * WHAT_EDITSHOPINFO, WHAT_NEW and REQWHAT_EDITSHOPINFO.
	 */
	public static final int REQUEST_CAMERA = 12;// 相机请求码
	public static final int REQUEST_CALENDAR = 13;// 相册请求码

	/**
	 * Broadcast actions that deliver a picked image; the receiver treats them like the
	 * REQUEST_CAMERA and REQUEST_CALENDAR handler cases.
	 */
	private static final String IMAG_CAMERAS = "IMAG_CAMERA";// 相机广播名

	private static final String IMAG_CALENDARS = "IMAG_CALENDAR";// 相册广播名

	/**
	 * Static; set in init to the handler's class name and passed as the first argument of every
	 * requestPostString call.
	 */
	private static String mHandlerName = null;

	private View rootView;
	/**
	 * Both actions are added to the receiver's filter in registerBoradcastReceiver and compared
	 * against in onReceive.
	 */
	private final String ACTION_NAME = "SWITCHLANGURECLIENT";
	private final String FOR_RESULT = "FORRESULT";
	private TextView mLastHournoonText = null;
	private TextView mLastHournightText = null;
	private TextView mTelJapanAbleTextView = null;
	private TextView mPhoneJapanAbleTextView = null;
	private TextView mRestDayTextView = null;
	private TextView mVacationLayout = null;
	private LinearLayout mVacationTextLayout = null;
	private TextView mVacationTextView = null;
	private TextView mOpenHourText = null;
	private TextView mCloseHourText = null;
	private TextView mOpenHourNIText = null;
	private TextView mCloseHourNIText = null;
	private TextView mPostableText = null;
	private TextView mPostableOText = null;
	private TextView mWifiableText = null;
	private TextView mJpableText = null;
	private TextView mTelNumTextView = null;
	private TextView mPhoneNumTextView = null;
	private TextView mIwillgoTextView = null;
	private TextView mIwillgojpTextView = null;
	private ImageView mShopPicFirstImg = null;
	private TextView mShopInfoDetailText = null;
	private ShopClientApplication mApplication = null;
	/**
	 * The newly picked photo. Whether it is null decides whether the submit button uploads an
	 * image.
	 */
	private Bitmap myBitmap = null;
	/**
	 * Raw bytes of the last picked image. Upload does not read them; uploadPic re-encodes myBitmap
	 * instead.
	 */
	private byte[] mContent = null;
	private MyDialog exitDialog = null;

	private TextView teltext = null;
	private TextView teljpttext = null;
	private TextView phonettext = null;
	private TextView phonejpttext = null;
	private TextView jptext = null;
	private TextView posttext = null;
	private TextView outposttext = null;
	private TextView wifitext = null;
	private TextView resttext = null;
	private TextView vacatext = null;
	private TextView addtext = null;
	private TextView drivertext = null;
	private TextView yinlianTv = null;

	private Button editbutton = null;
	private Button conformbutton = null;
	/**
	 * Created lazily by showDialog and reused afterwards. Every network path ends by dismissing it
	 * if it is showing.
	 */
	private ProgressDialog pd = null;

	private RatingBar tasteBar = null;
	private RatingBar serveBar = null;
	private RatingBar atmosphereBar = null;
	private RatingBar cpBar = null;
	private RatingBar drinksBar = null;
	private RatingBar gradeBar = null;

	private TextView tasteScoreText = null;
	private TextView serveScoreText = null;
	private TextView atmosphereScoreText = null;
	private TextView cpScoreText = null;
	private TextView drinksScoreText = null;
	private TextView avgPriceText = null;
	private TextView renjunTv = null;
	private TextView lastTime1 = null;
	private TextView lastTime2 = null;
	private TextView kouweiTv = null;
	private TextView fuwuTv = null;
	private TextView huanjingTv = null;
	private TextView xingjiabiTv = null;
	private TextView jiushuiTv = null;
	private TextView shopNameif = null;

	/**
	 * Re-read on each setShopInfo and refreshUI call, so the latest stored language is always
	 * used.
	 */
	private SharedPreferences sharedPreferences = null;

	public MyDialog getExitDialog() {
		return exitDialog;
	}

	public void setExitDialog(MyDialog exitDialog) {
		this.exitDialog = exitDialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because findViewById looks up views in this
		// layout.
		setContentView(R.layout.shopinfo);
		// Fills every view field; the listeners below and all later setText calls depend on it.
		initView();
		editbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ShopInfoTrueActivity.this,
						ShopInfoEditActivity.class);
				// The result comes back through onActivityResult as message REQWHAT_EDITSHOPINFO,
				// which redraws from the edited ShopInfo.
				startActivityForResult(intent, REQWHAT_EDITSHOPINFO);
			}
		});
		conformbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Four cases, depending on whether a new photo exists and whether an edited
				// ShopInfo is pending. If both are null, only a log line is written and no dialog
				// is shown.
				if (null == myBitmap
						&& null == mApplication.getmEditShopInfo()) {
					Log.v(TAG,
							"null == myBitmap && null == mApplication.getmEditShopInfo()");
				} else if (null == myBitmap
						&& null != mApplication.getmEditShopInfo()) {
					Log.v(TAG,
							"null == myBitmap && null != mApplication.getmEditShopInfo()");
					// The edited ShopInfo is serialized to JSON under the key "shopinfo". The
					// reply arrives in handler case WHAT_EDITSHOPINFO, which keeps the dialog up
					// while the follow-up login runs.
					Map<String, String> shopinfoMap = new HashMap<String, String>();
					ShopInfo shopinfoedit = mApplication.getmEditShopInfo();
					if (null != shopinfoedit) {
						showDialog();
						String shopinfostr = JSON.toJSONString(shopinfoedit);
						shopinfoMap.put("shopinfo", shopinfostr);
						mApplication.requestPostString(mHandlerName,
								WHAT_EDITSHOPINFO, RequestUrl.mShopManagerUrl,
								shopinfoMap);
					}
				} else if (null != myBitmap
						&& null == mApplication.getmEditShopInfo()) {
					Log.v(TAG,
							"null != myBitmap && null == mApplication.getmEditShopInfo()");
					showDialog();
					// A null regData tells uploadPic to stop after the upload and dismiss the
					// dialog.
					uploadPic(ShopInfoTrueActivity.this, myBitmap, null);
				} else if (null != myBitmap
						&& null != mApplication.getmEditShopInfo()) {
					Log.v(TAG,
							"null != myBitmap && null != mApplication.getmEditShopInfo()");
					showDialog();
					// Only the non-null value of regData matters, not its text: after a successful
					// upload, uploadPic goes on to post the edited ShopInfo.
					uploadPic(ShopInfoTrueActivity.this, myBitmap, "no");
				}
			}
		});
		// The language is initialised before the labels are filled by refreshUI at the end of
		// onCreate.
		ShopClientApplication.STRINGS.initLanguage(this);
		/*******************************************************
		 * 注册一个广播接收语言切换的
		 ********************************************************/
		registerBoradcastReceiver();
		// Must run before setShopInfo and setRatingBar, because it assigns mApplication and
		// registers the handler that receives replies.
		init();

		// Fills values first. refreshUI then rewrites the name, the description and all static
		// labels for the current language.
		setShopInfo(mApplication.getmShopInfo());
		setRatingBar(mApplication.getmShopInfo());
		mShopPicFirstImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String photo = getString(R.string.photoalbum);
				String camera = getString(R.string.camera);
				String selectpic = getString(R.string.selectpic);
				// Index 0 is the album and index 1 the camera, matching the item == 1 test below.
				final CharSequence[] items = { photo, camera };
				AlertDialog dlg = new AlertDialog.Builder(ShopInfoTrueActivity.this).setTitle(selectpic)
						.setItems(items, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								// 这里item是根据选择的方式
								if (item == 1 ) {
									// No output URI is given, so the camera returns a small bitmap
									// in the "data" extra, which the REQUEST_CAMERA case reads.
									Intent getImageByCamera = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									startActivityForResult(getImageByCamera, REQUEST_CAMERA);
								} else {
									Intent getImage = new Intent(
											Intent.ACTION_GET_CONTENT);
									// CATEGORY_OPENABLE restricts choices to content that
									// openInputStream can read, which the REQUEST_CALENDAR case
									// relies on.
									getImage.addCategory(Intent.CATEGORY_OPENABLE);
									getImage.setType("image/*");
									startActivityForResult(getImage, REQUEST_CALENDAR);
								}
							}
						}).create();
				dlg.show();

			}
		});
		refreshUI();
	}

	/**
	 * Copies six grades to the rating bars and five of them, plus the average price, to text
	 * views. The overall grade has only a bar. A null ShopInfo leaves every view unchanged.
	 */
	private void setRatingBar(ShopInfo mShopinfo) {
		if (null != mShopinfo) {
			tasteBar.setRating(mShopinfo.getGrade_taste());
			serveBar.setRating(mShopinfo.getGrade_serve());
			atmosphereBar.setRating(mShopinfo.getGrade_atmosphere());
			cpBar.setRating(mShopinfo.getGrade_cp());
			drinksBar.setRating(mShopinfo.getGrade_drinks());
			gradeBar.setRating(mShopinfo.getGrade());
			tasteScoreText.setText(String.valueOf(mShopinfo.getGrade_taste()));
			serveScoreText.setText(String.valueOf(mShopinfo.getGrade_serve()));
			atmosphereScoreText.setText(String.valueOf(mShopinfo
					.getGrade_atmosphere()));
			cpScoreText.setText(String.valueOf(mShopinfo.getGrade_cp()));
			drinksScoreText
					.setText(String.valueOf(mShopinfo.getGrade_drinks()));
			avgPriceText.setText(String.valueOf(mShopinfo.getPriceAve()));
		}
	}

	/**
	 * 
	 * when data loading, show dialog for ux
	 * 
	 */
	protected void showDialog() {
		// One non-cancelable dialog is reused, so only the code paths that call dismiss can close
		// it.
		if (null != pd) {
			pd.show();
		} else {
			pd = new ProgressDialog(this);
			pd.setIndeterminate(true);
			pd.setCancelable(false);
			pd.show();
		}
	}

	/**
	 * Created on the thread that builds the activity, so every case runs on the UI thread. It
	 * receives network replies (WHAT_EDITSHOPINFO, WHAT_NEW) and activity results
	 * (REQWHAT_EDITSHOPINFO, REQUEST_CAMERA, REQUEST_CALENDAR) reposted by onActivityResult.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (null != msg) {
				switch (msg.what) {
				case WHAT_EDITSHOPINFO:
					if (null != msg.obj) {
						String responsestr = msg.obj.toString().trim();
						Log.v(TAG, "responsestr --> " + responsestr);
						// Only a trimmed reply of exactly "1" counts as success. It triggers a
						// login with the cached username and password to fetch the updated shop
						// record, and the dialog stays shown until WHAT_NEW arrives.
						if ("1".equals(responsestr)) {
							Map<String, String> map = new HashMap<String, String>();
							map.put("type", "login");
							map.put(RequestUrl.USERNAME, mApplication
									.getmShopInfo().getUsername());
							map.put(RequestUrl.PASSWORD, mApplication.getmShopInfo()
									.getPassword());
							mApplication.requestPostString(mHandlerName,
									WHAT_NEW, RequestUrl.mRegistUrl, map);
						} else {
							// Any other reply ends the flow here with a failure toast.
							if (null != pd && pd.isShowing()) {
								pd.dismiss();
							}
							Toast.makeText(ShopInfoTrueActivity.this,
									getString(R.string.failed), Toast.LENGTH_SHORT)
									.show();
						}
					}
					break;
				case WHAT_NEW:// 重新登录获取商家信息
					if (null != pd && pd.isShowing()) {
						pd.dismiss();
					}
					// An empty reply falls back to the ShopInfo parsed on an earlier login, if
					// there is one. A non-empty reply is parsed and cached, and this branch shows
					// a toast without redrawing the views.
					String response = msg.obj.toString();
					if (null == response || "".equals(response.trim())) {
						if (null != shopinfo) {
							mApplication.setmShopInfo(shopinfo);
							setShopInfo(shopinfo);
						}
					} else {
						shopinfo = JSON.parseObject(response, ShopInfo.class);
						mApplication.setmShopInfo(shopinfo);
						Toast.makeText(ShopInfoTrueActivity.this, getString(R.string.successed),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case REQWHAT_EDITSHOPINFO:// 更改商家信息
					if (null != pd && pd.isShowing()) {
						pd.dismiss();
					}
					// Runs whatever the result code was; if no edited ShopInfo exists, setShopInfo
					// changes nothing.
					setShopInfo(mApplication.getmEditShopInfo());
					break;
				case REQUEST_CAMERA:// 来自相机的图片
					try {
						// The camera thumbnail sits in the "data" extra. Any exception, such as a
						// cancelled capture with a null intent, is printed and leaves the previous
						// myBitmap in place.
						Intent intenta = (Intent) msg.obj;
						Bundle extras = intenta.getExtras();
						myBitmap = (Bitmap) extras.get("data");
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						myBitmap.compress(Bitmap.CompressFormat.PNG, 30, baos);
						mContent = baos.toByteArray();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (null != myBitmap)
						mShopPicFirstImg.setImageBitmap(myBitmap);
					break;
				case REQUEST_CALENDAR:// 来自相册的图片
					// 获取图片路径
					try {
					// The whole picked stream is read into mContent and then decoded. Exceptions
					// are swallowed, so a failed pick leaves the image view as it was.
					Intent intent = (Intent) msg.obj;
					ContentResolver resolver = getContentResolver();
					Uri originalUri = intent.getData();
					// 获得图片的uri
					Log.v("CameraActivity", "originalUri --> " + originalUri);
					mContent = readStream(resolver.openInputStream(Uri
							.parse(originalUri.toString())));
					// 得到bitmap图片
					Log.v("CameraActivity", "mContent --> " + mContent.toString());
					myBitmap = getPicFromBytes(mContent, null);
					if (null != myBitmap)
						mShopPicFirstImg.setImageBitmap(myBitmap);
					} catch (Exception e) {
					}
					break;
				}
			}
		}

	};
	/**
	 * The ShopInfo from the last login reply, kept as the fallback when a later reply is empty.
	 */
	ShopInfo shopinfo = null;

	/**
	 * Re-encodes the bitmap as PNG at quality 100 and Base64-encodes it. It posts the result as
	 * "photo", together with type "shop" and the cached shopcode. A null bitmap only dismisses the
	 * dialog. A non-null regData chains the edit post after a successful upload.
	 */
	public void uploadPic(final Context cont, Bitmap photodata,
			final String regData) {
		try {
			if (null == photodata) {
				if (null != pd && pd.isShowing()) {
					pd.dismiss();
				}
			} else {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				photodata.compress(Bitmap.CompressFormat.PNG, 100, baos);
				// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
				// written bytes.
				baos.close();
				byte[] buffer = baos.toByteArray();
				System.out.println("图片的大小：" + (buffer.length));
				// Base64.DEFAULT wraps the output with line breaks, so the posted photo string
				// contains newlines.
				String photo = Base64.encodeToString(buffer, 0, buffer.length,
						Base64.DEFAULT);

				RequestParams params = new RequestParams();
				params.put("type", "shop");
				params.put("shopcode", mApplication.getmShopInfo()
						.getShopcode());
				params.put("photo", photo);
				String url = ShopClientApplication.HTTPSTR + RequestUrl.mShopUploadUrl;
				AsyncHttpClient client = new AsyncHttpClient();
				client.post(url, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						Log.v(TAG, "content --> " + content + "upload success");
						// Chained case: the dialog stays shown and is dismissed later by the
						// WHAT_EDITSHOPINFO or WHAT_NEW handler case.
						if (null != regData) {
							Map<String, String> shopinfoMap = new HashMap<String, String>();
							ShopInfo shopinfoedit = mApplication
									.getmEditShopInfo();
							if (null != shopinfoedit) {
								String shopinfostr = JSON
										.toJSONString(shopinfoedit);
								shopinfoMap.put("shopinfo",
										shopinfostr);
								mApplication.requestPostString(mHandlerName,
										WHAT_EDITSHOPINFO,
										RequestUrl.mShopManagerUrl,
										shopinfoMap);
							}
						} else {
							if (null != pd && pd.isShowing()) {
								pd.dismiss();
							}
						}
					}

					@Override
					public void onFailure(Throwable e, String data) {
						if (null != pd && pd.isShowing()) {
							pd.dismiss();
						}
						Log.v(TAG, "content --> " + data + "upload failed");
					}
				});
			}
		} catch (Exception e) {
			// Exceptions thrown while building the request, for example with no cached ShopInfo,
			// are printed and not rethrown.
			e.printStackTrace();
		}
	}

	private void init() {
		// The Application object must be a ShopClientApplication for this cast to succeed.
		mApplication = (ShopClientApplication) getApplication();
		mApplication.init(this);
		// The binary name of the anonymous Handler subclass. Every instance of this activity
		// yields the same string.
		mHandlerName = handler.getClass().getName();
		mApplication.registHandler(handler);
		mApplication.putHandler(handler);
	}

	private void initView() {
		yinlianTv = (TextView) findViewById(R.id.yinlianable);
		mLastHournoonText = (TextView) findViewById(R.id.noonlasthour);
		mLastHournightText = (TextView) findViewById(R.id.nightlasthour);
		mTelJapanAbleTextView = (TextView) findViewById(R.id.teljpable);
		mPhoneJapanAbleTextView = (TextView) findViewById(R.id.phonejpable);
		mRestDayTextView = (TextView) findViewById(R.id.restday);
		// Bound to the same id as vacatext below. The vacation visibility toggle in setShopInfo
		// and the label in refreshUI therefore act on one TextView.
		mVacationLayout = (TextView) findViewById(R.id.vacatext);
		mVacationTextLayout = (LinearLayout) findViewById(R.id.vacationtextlayout);
		mVacationTextView = (TextView) findViewById(R.id.vacation);
		mOpenHourText = (TextView) findViewById(R.id.openhour);
		mCloseHourText = (TextView) findViewById(R.id.closehour);
		mOpenHourNIText = (TextView) findViewById(R.id.nightopenhour);
		mCloseHourNIText = (TextView) findViewById(R.id.nightclosehour);
		mPostableText = (TextView) findViewById(R.id.postable);
		mPostableOText = (TextView) findViewById(R.id.postableout);
		mWifiableText = (TextView) findViewById(R.id.wifiable);
		mJpableText = (TextView) findViewById(R.id.jpable);
		mTelNumTextView = (TextView) findViewById(R.id.tel);
		mPhoneNumTextView = (TextView) findViewById(R.id.phone);
		mIwillgoTextView = (TextView) findViewById(R.id.iwillgo);
		mIwillgojpTextView = (TextView) findViewById(R.id.iwillgojp);
		mShopPicFirstImg = (ImageView) findViewById(R.id.shoppicfirst);
		mShopInfoDetailText = (TextView) findViewById(R.id.shopinfodetail);

		teltext = (TextView) findViewById(R.id.teltext);
		teljpttext = (TextView) findViewById(R.id.teljpttext);
		phonettext = (TextView) findViewById(R.id.phonettext);
		phonejpttext = (TextView) findViewById(R.id.phonejpttext);
		jptext = (TextView) findViewById(R.id.jptext);
		posttext = (TextView) findViewById(R.id.posttext);
		outposttext = (TextView) findViewById(R.id.outposttext);
		wifitext = (TextView) findViewById(R.id.wifitext);
		resttext = (TextView) findViewById(R.id.resttext);
		vacatext = (TextView) findViewById(R.id.vacatext);
		addtext = (TextView) findViewById(R.id.addtext);
		drivertext = (TextView) findViewById(R.id.drivertext);
		editbutton = (Button) findViewById(R.id.editbutton);
		conformbutton = (Button) findViewById(R.id.editconformbutton);

		renjunTv = (TextView) findViewById(R.id.renjunxiaofei);
		lastTime1 = (TextView) findViewById(R.id.lasttime1);
		lastTime2 = (TextView) findViewById(R.id.lasttime2);
		kouweiTv = (TextView) findViewById(R.id.kouwei);
		fuwuTv = (TextView) findViewById(R.id.fuwu);
		huanjingTv = (TextView) findViewById(R.id.huanjing);
		xingjiabiTv = (TextView) findViewById(R.id.xingjiabi);
		jiushuiTv = (TextView) findViewById(R.id.jiushui);
		shopNameif = (TextView) findViewById(R.id.shopNamesi);

		tasteBar = (RatingBar) findViewById(R.id.gradetasterat);
		serveBar = (RatingBar) findViewById(R.id.gradeserverrat);
		atmosphereBar = (RatingBar) findViewById(R.id.gradeatmorat);
		cpBar = (RatingBar) findViewById(R.id.gradecprat);
		drinksBar = (RatingBar) findViewById(R.id.gradedrinksrat);
		gradeBar = (RatingBar) findViewById(R.id.infograde);

		tasteScoreText = (TextView) findViewById(R.id.gradetastescr);
		serveScoreText = (TextView) findViewById(R.id.gradeserverscr);
		atmosphereScoreText = (TextView) findViewById(R.id.gradeatmoscr);
		cpScoreText = (TextView) findViewById(R.id.gradecpscr);
		drinksScoreText = (TextView) findViewById(R.id.gradedrinksscr);
		avgPriceText = (TextView) findViewById(R.id.infoavgprice);
	}

	/**
	 * Turns a comma-separated list of day codes into names. Codes 1 to 7 each add a weekday name
	 * plus a space, 8 adds the no-rest text, and other numbers are skipped. For example, "1,3"
	 * gives the Monday and Wednesday names. Null or blank input gives the no-rest text.
	 */
	private String getRestDay(final String restday) {
		Log.v(TAG, "restday --> " + restday);
		String result = "";
		if (null == restday) {
			result = getString(R.string.norest);
		} else {
			if ("".equals(restday.trim())) {
				result = getString(R.string.norest);
			} else {
				String[] restdaystr = restday.split(",");
				StringBuilder sb = new StringBuilder();
				try {

					for (String s1 : restdaystr) {
						// parseInt does not trim, so "1, 3" throws on " 3" and the whole result
						// becomes "".
						switch (Integer.parseInt(s1)) {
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
						case 8: // 无休
							sb = sb.append(getString(R.string.norest));
							break;
						default:
							break;
						}
						// Updated after every token, so the final value holds all recognised days.
						result = sb.toString();
					}
				} catch (Exception e) {
					result = "";
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Fills every detail view from the given ShopInfo; null leaves the screen untouched. The name
	 * and description follow the stored language. For any language other than Strings.LanguageC,
	 * the jp variants are used when they are non-null and non-empty, and the plain fields
	 * otherwise.
	 */
	private void setShopInfo(final ShopInfo mShopinfo) {
		if (null != mShopinfo) {
			sharedPreferences = getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
			// l is dereferenced below, so the "language" preference must already be stored when
			// this runs.
			String l = sharedPreferences.getString("language", null);
			Log.e("SHopinfoActi设置=====", l);
			if (l.equals(Strings.LanguageC)) {
				shopNameif.setText(mShopinfo.getShopname());
				mShopInfoDetailText.setText(mShopinfo.getShop_describe());
			} else {
				if (!"".equals(mShopinfo.getShopnamejp()) && null != mShopinfo.getShopnamejp()) {
					shopNameif.setText(mShopinfo.getShopnamejp());
				} else {
					shopNameif.setText(mShopinfo.getShopname());
				}

				if (!"".equals(mShopinfo.getShop_describejp()) && null != mShopinfo.getShop_describejp()) {
					mShopInfoDetailText.setText(mShopinfo.getShop_describejp());
				} else {
					mShopInfoDetailText.setText(mShopinfo.getShop_describe());
				}

			}
			mLastHournoonText.setText(mShopinfo.getLasthouro());
			mLastHournightText.setText(mShopinfo.getLasthourc());

			boolean teljpable = mShopinfo.isTeljpable();
			boolean phonejpable = mShopinfo.isPhonejpable();
			boolean yinlianable=mShopinfo.isUnionpayable();
			// The UnionPay flag reads its text through Strings.getString, while the other flags
			// use the activity's getString.
			if(yinlianable){
				yinlianTv.setText(Strings.getString(R.string.ok));
			}
			else{
				yinlianTv.setText(Strings.getString(R.string.nook));
			}
			
			
			if (teljpable) {
				mTelJapanAbleTextView.setText(getString(R.string.ok));
			} else {
				mTelJapanAbleTextView.setText(getString(R.string.nook));
			}
			if (phonejpable) {
				mPhoneJapanAbleTextView.setText(getString(R.string.ok));
			} else {
				mPhoneJapanAbleTextView.setText(getString(R.string.nook));
			}

			String restday = getRestDay(mShopinfo.getRestday());
			mRestDayTextView.setText(restday);

			String vacationBegin = mShopinfo.getVacationbegin();
			String vacationEnd = mShopinfo.getVacationend();
			// The vacation row is shown only when both ends are non-null and non-blank. Begin "x"
			// and end "y" display as "x~y".
			if (null == vacationBegin || null == vacationEnd) {
				mVacationLayout.setVisibility(View.GONE);
				mVacationTextLayout.setVisibility(View.GONE);
			} else if ("".equals(vacationBegin.trim())
					|| "".equals(vacationEnd.trim())) {
				mVacationLayout.setVisibility(View.GONE);
				mVacationTextLayout.setVisibility(View.GONE);
			} else {
				mVacationLayout.setVisibility(View.VISIBLE);
				mVacationTextLayout.setVisibility(View.VISIBLE);
				String vacation = vacationBegin + "~" + vacationEnd;
				mVacationTextView.setText(vacation);
			}

			// The path's prefix chooses the source. IMAGEURLBEGINUPLOAD is prefixed with ATTR,
			// IMAGEURLBEGINHTTP is loaded as is, IMAGEURLBEGINAUPLOA drops its first character and
			// is prefixed with ATTR, and anything else loads the default drawable. A null path
			// leaves the image unchanged.
			String picpath = mShopinfo.getPicpathfirst();
			if (null != picpath) {
				if (picpath.startsWith(ShopClientApplication.IMAGEURLBEGINUPLOAD)) {
					Picasso.with(ShopInfoTrueActivity.this)
							.load(ShopClientApplication.ATTR + picpath)
							.placeholder(R.drawable.defaultbg)
							.error(R.drawable.defaultbg).into(mShopPicFirstImg);
				} else if (picpath.startsWith(ShopClientApplication.IMAGEURLBEGINHTTP)) {
					Picasso.with(ShopInfoTrueActivity.this).load(picpath)
							.placeholder(R.drawable.defaultbg)
							.error(R.drawable.defaultbg).into(mShopPicFirstImg);
				} else if (picpath.startsWith(ShopClientApplication.IMAGEURLBEGINAUPLOA)) {
					// picpath is reassigned, so the check below sees the shortened path.
					picpath = picpath.substring(1);
					Picasso.with(ShopInfoTrueActivity.this)
							.load(ShopClientApplication.ATTR + picpath)
							.placeholder(R.drawable.defaultbg)
							.error(R.drawable.defaultbg).into(mShopPicFirstImg);
				} else {
					Picasso.with(ShopInfoTrueActivity.this)
							.load(R.drawable.defaultbg)
							.placeholder(R.drawable.defaultbg)
							.error(R.drawable.defaultbg).into(mShopPicFirstImg);
				}
			}

			// Repeats the load for any non-empty path not starting with IMAGEURLBEGINHTTP, without
			// a placeholder. Picasso replaces an earlier request on the same ImageView, so this
			// one takes effect for those paths.
			if (null != picpath && !"".equals(picpath) && !picpath.startsWith(ShopClientApplication.IMAGEURLBEGINHTTP)) {
				Picasso.with(ShopInfoTrueActivity.this)
						.load(ShopClientApplication.ATTR + picpath)
						.into(mShopPicFirstImg);
			}
			mOpenHourText.setText(mShopinfo.getHourso());
			mCloseHourText.setText(mShopinfo.getHoursc());
			mOpenHourNIText.setText(mShopinfo.getHourson());
			mCloseHourNIText.setText(mShopinfo.getHourscn());
			boolean postable = mShopinfo.isSwing_able();
			boolean haswifi = mShopinfo.isHaswifi();
			boolean Jpable = mShopinfo.isJpable();
			boolean postoutable = mShopinfo.isSwingout_able();
			if (postable) {
				mPostableText.setText(getString(R.string.ok));
			} else {
				mPostableText.setText(getString(R.string.nook));
			}
			if (postoutable) {
				mPostableOText.setText(getString(R.string.ok));
			}
			else
				mPostableOText.setText(getString(R.string.nook));
			if (haswifi) {
				mWifiableText.setText(getString(R.string.ok));
			} else {
				mWifiableText.setText(getString(R.string.nook));
			}
			if (Jpable) {
				mJpableText.setText(getString(R.string.ok));
			} else {
				mJpableText.setText(getString(R.string.nook));
			}
			mTelNumTextView.setText(mShopinfo.getTelnum());
			mPhoneNumTextView.setText(mShopinfo.getPhonenum());
			// Label and address detail are joined into one string; the jp view gets the jp detail
			// alone.
			mIwillgoTextView.setText(getString(R.string.iwantgo) + mShopinfo.getDomain_detail());
			mIwillgojpTextView.setText(mShopinfo.getDomain_detailjp());
		}
	}

	@Override
	public void onDestroy() {
		// Releases what init and registerBoradcastReceiver set up, so the application stops
		// delivering to this handler.
		super.onDestroy();
		myBitmap = null;
		mApplication.unRegistHandler(handler);
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so the application always holds the visible
		// instance of this screen.
		mApplication.setmTopCtx(this);
	}

	/**
	 * 从字节数据解码成图片
	 */
	public static Bitmap getPicFromBytes(byte[] bytes,
			BitmapFactory.Options opts) {
		// Returns null for null bytes. BitmapFactory also returns null when the bytes are not a
		// decodable image.
		if (bytes != null)
			if (opts != null) {
				return BitmapFactory
						.decodeByteArray(bytes, 0, bytes.length, opts);
			} else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		return null;
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams. The
	 * whole image is held in memory, and read errors propagate to the caller.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// resultCode is only logged. Cancelled camera or picker results still reach the handler
		// with a null intent, and its try blocks absorb that.
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("requestCode************* ===>", requestCode + "");
		Log.e("resultCode************* ===>", resultCode + "");
		// Defers the work to the handler, keyed by the request code, so activity results and
		// network replies share one dispatch switch.
		handler.obtainMessage(requestCode, data).sendToTarget();
	};

	/**
	 * Listens for four actions; registration goes through the application's helper rather than
	 * directly.
	 */
	public void registerBoradcastReceiver() {

		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		myIntentFilter.addAction(FOR_RESULT);
		myIntentFilter.addAction(IMAG_CAMERAS);
		myIntentFilter.addAction(IMAG_CALENDARS);
		// 注册广播
		ShopClientApplication.registerOwnReceiver(this, mBroadcastReceiver, myIntentFilter);
	}

	// 广播接收器
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.v(TAG, "onReceive ");
			String action = intent.getAction();
			// action is dereferenced, so every delivered intent is expected to carry an action.
			if (action.equals(ACTION_NAME)) {
				ShopClientApplication.STRINGS.setLanguage(
						ShopInfoTrueActivity.this, intent.getExtras().getString(
								"LANGURE"));
				refreshUI();
			} else if (action.equals(FOR_RESULT)) {
				Log.e("FOR_RESULTFOR_RESULT", "FOR_RESULTFOR_RESULTFOR_RESULTFOR_RESULT");
				setShopInfo(mApplication.getmEditShopInfo());
			} else if (action.equals(IMAG_CAMERAS)) {// 来自相机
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
				if (null != myBitmap)
					mShopPicFirstImg.setImageBitmap(myBitmap);

			} else if (action.equals(IMAG_CALENDARS)) {// 来自相册
				Log.e("来自相册", "来自相册");
				ContentResolver resolver = getContentResolver();
                try {
                Uri originalUri = intent.getData();
				// 获得图片的uri
				Log.v("CameraActivity", "originalUri --> " + originalUri);
				mContent = readStream(resolver.openInputStream(Uri
						.parse(originalUri.toString())));
				// 得到bitmap图片
				Log.v("CameraActivity", "mContent --> " + mContent.toString());
				myBitmap = getPicFromBytes(mContent, null);
				if (null != myBitmap)
					mShopPicFirstImg.setImageBitmap(myBitmap);
				} catch (Exception e) {
					
				}
				
			}
		}
	};

	/**
	 * Rewrites the shop name and description with the same language rule as setShopInfo, then
	 * resets every static label through Strings. A language change therefore shows without
	 * recreating the activity. The labels are updated even when no ShopInfo is cached.
	 */
	protected void refreshUI() {
		if (null != mApplication.getmShopInfo()) {
			sharedPreferences = getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
			String l = sharedPreferences.getString("language", null);
			// As in setShopInfo, the "language" preference must be stored whenever a ShopInfo is
			// cached.
			Log.e("SHopinfoActi设置=====", l);
			if (l.equals(Strings.LanguageC)) {
				shopNameif.setText(mApplication.getmShopInfo().getShopname());
				mShopInfoDetailText.setText(mApplication.getmShopInfo().getShop_describe());
			} else {
				if (!"".equals(mApplication.getmShopInfo().getShopnamejp())
						&& null != mApplication.getmShopInfo().getShopnamejp()) {
					Log.e("shopinfo.getShopnamejp",
							"shopinfo.getShopnamejpshopinfo.getShopnamejpshopinfo.getShopnamejpshopinfo.getShopnamejp");
					shopNameif.setText(mApplication.getmShopInfo().getShopnamejp());
				} else {
					Log.e("equals(shopinfo.getShopnamejp(", "equals(shopinfo.getShopnamejp(");
					shopNameif.setText(mApplication.getmShopInfo().getShopname());
				}

				if (!"".equals(mApplication.getmShopInfo().getShop_describejp())
						&& null != mApplication.getmShopInfo().getShop_describejp()) {
					Log.e("shopinfo.getShop_describejp",
							"shopinfo.getShop_describejpshopinfo.getShop_describejpshopinfo.getShop_describejpshopinfo.getShop_describejpshopinfo.getShop_describejpshopinfo.getShop_describejp");
					mShopInfoDetailText.setText(mApplication.getmShopInfo().getShop_describejp());
				} else {
					mShopInfoDetailText.setText(mApplication.getmShopInfo().getShop_describe());
				}
			}
		}
		// These labels are refreshed on every call, independent of whether a ShopInfo exists.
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
