/*
 * Lets the user add a menu item ("good") to the current shop and optionally attach a picture to
 * it. The confirm button checks the form and sends the item as JSON through the application
 * object. The reply comes back as a WHAT_ADDED message to the handler registered in init. A reply
 * starting with "1" gives the new item code, and only then is the chosen picture sent as Base64
 * PNG to the upload URL. The picture comes from a chooser dialog, either a camera thumbnail or a
 * gallery JPEG, and is kept in myBitmap until that upload.
 */
package com.nordadex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.info.GoodInfo;
import com.info.ShopInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.util.RequestUrl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("CutPasteId") public class GoodAddActivity extends Activity {
	private static String TAG = "GoodAddActivity";
	private EditText mGoodNameAdd = null;
	private EditText mGoodNameAddJp = null;
	private EditText mGoodPriceAdd = null;
	private EditText mGoodDetailAdd = null;
	private EditText mGoodDetailAddJp = null;
	private ImageView mGoodPicImageAdd = null;
	private ShopClientApplication mApplication = null;
	private static final String MTYPEADD = "ADDGOOD";
	private static final int WHAT_ADDED = 1;
	private static final int GOOD_ADD = 617;
	private static final int REQUEST_CAMERA = 3;
	private static final int REQUEST_CALENDAR = 4;
	/**
	 * Set in init from the class of the same handler that init registers; it is passed with
	 * WHAT_ADDED to every requestPostString call made here.
	 */
	private static String mHandlerName = null;
	private String mGoodCode = null;
	/**
	 * Picture shown in the form and later uploaded; while it is null, uploadPic finishes without
	 * sending anything.
	 */
	private Bitmap myBitmap = null;
	AlertDialog dlg;
	/**
	 * Raw bytes of the last picture: PNG output in the camera case, the file's own bytes in the
	 * gallery case. The upload re-encodes myBitmap instead of using these bytes.
	 */
	private byte[] mContent = null;
	/**
	 * Created lazily by showDialog and reused afterwards; it cannot be cancelled, so it stays up
	 * until code here dismisses it.
	 */
	private ProgressDialog pd = null;
	private static final String BM_DONE = "BM_DONE";
	/**
	 * Built while the activity is constructed, so this handler runs its messages on the main
	 * thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				switch (msg.what) {
				case WHAT_ADDED:
					// The reply is read as comma-separated fields, status first: "1,42" splits
					// into ["1", "42"] and makes the item code "42".
					String responseadd = msg.obj.toString().trim();
					Log.v(TAG, "reponseadd --> " + responseadd);
					String[] resStrs = responseadd.split(",");
					if ("1".equals(resStrs[0])) {
						mGoodCode = resStrs[1];
						Log.v(TAG, "噢噢噢噢噢噢噢噢哦哦哦哦哦哦" + responseadd);
						// The picture goes up only once the item code is known, because the upload
						// sends that code as goodcode.
						uploadPic(GoodAddActivity.this, myBitmap, null);
					} else {
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
						// Sets the same result code as an item saved without a picture.
						setResult(GOOD_ADD, null);
						finish();
						// Uses the application context because the activity has already been asked
						// to finish.
						Toast.makeText(getApplicationContext(), getString(R.string.failed),
								Toast.LENGTH_SHORT).show();

					}
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodadd);
		init();
		initViews();
		mGoodPicImageAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String photo = getString(R.string.photoalbum);
				String camera = getString(R.string.camera);
				String selectpic = getString(R.string.selectpic);
				// Item order matters: index 0 opens the album and index 1 the camera, and the test
				// below relies on that.
				CharSequence[] items = { photo, camera };
				dlg = new AlertDialog.Builder(GoodAddActivity.this).setTitle(selectpic)
						.setItems(items, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int item) {
								if (item == 1) {
									Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									startActivityForResult(getImageByCamera, REQUEST_CAMERA);
								} else {
									Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
									getImage.addCategory(Intent.CATEGORY_OPENABLE);
									getImage.setType("image/jpeg");
									startActivityForResult(getImage, REQUEST_CALENDAR);
								}
							}
						}).create();
				dlg.show();
			}

		});
		findViewById(R.id.goodaddconform).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String goodName = mGoodNameAdd.getText().toString();
				// An empty name turns the hint red rather than showing a toast; length() counts
				// UTF-16 chars, so the limit is 20 of those.
				if (goodName == null || "".equals(goodName)) {
					mGoodNameAdd.setHintTextColor(getResources().getColor(android.R.color.holo_red_light));
					mGoodNameAdd.setHint("请填写菜名");
					return;
				}
				if (goodName.length() > 20) {
					Toast.makeText(GoodAddActivity.this, "菜名长度不能超过20个字符！", Toast.LENGTH_SHORT).show();
					return;
				}
				// The second name field may be empty; only its length is checked.
				String goodName_j = mGoodNameAddJp.getText().toString();
				if (goodName_j.length() > 20) {
					Toast.makeText(GoodAddActivity.this, "菜名长度不能超过20个字符！", Toast.LENGTH_SHORT).show();
					return;
				}
				String price = mGoodPriceAdd.getText().toString();
				if (price == null || "".equals(price)) {
					mGoodPriceAdd.setHintTextColor(getResources().getColor(android.R.color.holo_red_light));
					mGoodPriceAdd.setHint("请填写价格");
					return;
				}
				String detail = mGoodDetailAdd.getText().toString();
				if (detail.length() > 200) {
					Toast.makeText(GoodAddActivity.this, "菜单描述不能超过200字", Toast.LENGTH_SHORT).show();
					return;
				}
				String detail_j = mGoodDetailAddJp.getText().toString();
				if (detail_j.length() > 200) {
					Toast.makeText(GoodAddActivity.this, "菜单描述不能超过200字", Toast.LENGTH_SHORT).show();
					return;
				}
				GoodInfo goodInfo = new GoodInfo();
				goodInfo.setGoodName(mGoodNameAdd.getText().toString());
				goodInfo.setGoodNamejp(mGoodNameAddJp.getText().toString());
				// A price of only spaces passes the empty check above, and trimming here turns it
				// into 0, so "  " gives 0.0 and "12.5" gives 12.5. One that is no number (a lone ".")
				// is emptied and asked for again, as an empty one is.
				if ("".equals(mGoodPriceAdd.getText().toString().trim()))
					goodInfo.setGoodprice(0f);
				else {
					try {
						goodInfo.setGoodprice(Float.parseFloat(mGoodPriceAdd.getText().toString()));
					} catch (NumberFormatException e) {
						mGoodPriceAdd.setText("");
						mGoodPriceAdd.setHintTextColor(getResources().getColor(android.R.color.holo_red_light));
						mGoodPriceAdd.setHint("请填写价格");
						return;
					}
				}
				goodInfo.setGooddetail(mGoodDetailAdd.getText().toString());
				goodInfo.setGooddetailjp(mGoodDetailAddJp.getText().toString());
				String goodStr = JSON.toJSONString(goodInfo);
				Log.v(TAG, "goodStr --> " + goodStr);
				// Without shop info the click ends here with no request and no message to the
				// user.
				ShopInfo shopinfo = mApplication.getmShopInfo();
				if (shopinfo != null) {
					Log.e("returnreturnreturnreturnreturnreturnreturn", shopinfo.toString());
					// Shown before the request so that it covers both the item post and the later
					// picture upload.
					showDialog();

					Map<String, String> goodmap = new HashMap<String, String>();
					goodmap.put("type", MTYPEADD);
					goodmap.put("shopcode", shopinfo.getShopcode());
					goodmap.put("goodinfo", goodStr);
					mApplication.requestPostString(mHandlerName, WHAT_ADDED, RequestUrl.mGetGoodPostUrl, goodmap);
				}
			}
		});
		findViewById(R.id.goodaddcancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Reuses the existing dialog when there is one, so repeated submits do not stack dialogs.
	 */
	protected void showDialog() {
		if (pd != null) {
			pd.show();
		} else {
			pd = new ProgressDialog(GoodAddActivity.this);
			pd.setIndeterminate(true);
			pd.setCancelable(false);
			pd.show();
		}
	}

	private void dismissDia() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

	private void initViews() {
		mGoodNameAdd = (EditText) findViewById(R.id.goodnameadd);
		mGoodNameAddJp = (EditText) findViewById(R.id.goodnameaddjp);
		mGoodPriceAdd = (EditText) findViewById(R.id.goodaddprice);
		mGoodDetailAdd = (EditText) findViewById(R.id.goodadddetail);
		mGoodDetailAddJp = (EditText) findViewById(R.id.goodadddetailjp);
		mGoodPicImageAdd = (ImageView) findViewById(R.id.goodaddpic);
	}

	/**
	 * Has to run before any click, since the click handlers use mApplication and mHandlerName.
	 */
	private void init() {
		mApplication = (ShopClientApplication) getApplication();
		mApplication.init(this);
		mHandlerName = handler.getClass().getName();
		mApplication.registHandler(handler);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissDia();
		myBitmap = null;
		// Pairs with registHandler in init.
		mApplication.unRegistHandler(handler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the application is told about this activity again after
		// returning from the camera or gallery.
		mApplication.setmTopCtx(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.v(TAG, "resultCode --> " + resultCode);
		switch (requestCode) {
		case REQUEST_CAMERA:
			try {
				// With no output URI, the camera returns only a small thumbnail under the "data"
				// extra. On cancel, data is null, the exception is caught, and any earlier picture
				// stays.
				myBitmap = (Bitmap) data.getExtras().get("data");
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value 65 has no effect.
				myBitmap.compress(Bitmap.CompressFormat.PNG, 65, baos);
				mContent = baos.toByteArray();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (myBitmap != null) {
				mGoodPicImageAdd.setImageBitmap(myBitmap);
			}
			break;

		case REQUEST_CALENDAR:
			ContentResolver resolver = getContentResolver();
			try {
				Uri originalUri = data.getData();
				Log.v("CameraActivity", "originalUri --> " + originalUri);
				// Reads the whole picked file into memory before decoding it.
				mContent = readStream(resolver.openInputStream(Uri.parse(originalUri.toString())));
				Log.v("CameraActivity", "mContent --> " + mContent.toString());
				// Unlike the camera case, a file that cannot be decoded sets myBitmap to null, so
				// any earlier picture is dropped. A full-size photo is decoded at a power-of-two
				// fraction, at most 1024 pixels a side, so that its bitmap fits in memory.
				myBitmap = getSmallPicFromBytes(mContent);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				if (myBitmap != null) {
					myBitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
				}
				if (myBitmap != null) {
					// Limits the preview height only in the gallery case; camera thumbnails are
					// shown as returned.
					mGoodPicImageAdd.setMaxHeight(180);
					mGoodPicImageAdd.invalidate();
					mGoodPicImageAdd.setImageBitmap(myBitmap);
				}
			} catch (Exception e) {

			}

			break;

		default:
			break;
		}
	}

	/**
	 * Returns null for null bytes; a null opts means a plain decode with default options.
	 */
	public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
		if (bytes != null)
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
			} else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		return null;
	}

	/**
	 * Decodes a picked photo at a power-of-two fraction, at most 1024 pixels a side, so that its
	 * bitmap fits in memory. Returns null as getPicFromBytes does.
	 */
	public static Bitmap getSmallPicFromBytes(byte[] bytes) {
		// The first decode only fills outWidth and outHeight; the second decode, made after
		// inJustDecodeBounds is cleared, produces the bitmap.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		getPicFromBytes(bytes, opts);
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 1;
		// For a 4000x3000 photo: 4000/1 and 4000/2=2000 are above 1024, but 4000/4=1000 is not, so
		// inSampleSize ends at 4 and the bitmap is about 1000x750. If the bounds are unreadable,
		// the loop does not run and the second decode returns null.
		while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > 1024) {
			opts.inSampleSize *= 2;
		}
		return getPicFromBytes(bytes, opts);
	}

	public static byte[] readStream(InputStream inStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		// Copies in 1024-byte chunks until read returns -1, so an empty stream gives an empty
		// array.
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;
	}

	/**
	 * Called from the handler once mGoodCode is set; myBitmap is passed in as photodata.
	 */
	protected void uploadPic(Context cont, Bitmap photodata, String regData) {
		try {
			if (photodata == null) {
				// Posting the item is the last step when there is no picture, so the screen closes
				// with GOOD_ADD.
				setResult(GOOD_ADD, null);
				Log.e("GoodAddActivity", "上传完无图菜单走这。。");
				finish();
				return;
			}
			Log.e("GoodAddActivity", "上传完有图菜单走这？？？？");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			photodata.compress(Bitmap.CompressFormat.PNG, 50, baos);
			byte[] buffer = baos.toByteArray();
			// Base64.DEFAULT adds line breaks to the encoded text.
			String photo = Base64.encodeToString(buffer, 0, buffer.length, Base64.DEFAULT);
			RequestParams params = new RequestParams();
			params.put("type", "good");
			// Reads the shop info again instead of reusing the value checked at confirm time.
			params.put("shopcode", mApplication.getmShopInfo().getShopcode());
			params.put("goodcode", mGoodCode);
			params.put("photo", photo);

			String url = ShopClientApplication.HTTPSTR + RequestUrl.mShopUploadUrl;
			Log.e("上传图片~~~~~~~~", url);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					Log.v(TAG, "content --> " + content + "upload success");
					dismissDia();
					Intent intent = new Intent();
					intent.setAction(BM_DONE);
					// Sends a BM_DONE broadcast that other components can react to once the
					// picture is stored.
					sendBroadcast(intent);
					// Callers see GOOD_ADD when no picture was sent and RESULT_OK when the picture
					// upload succeeded.
					GoodAddActivity.this.setResult(RESULT_OK, null);
					GoodAddActivity.this.finish();
				}

				@Override
				public void onFailure(Throwable e, String content) {
					// Leaves the screen open even though the server has already answered "1" for
					// the item itself.
					dismissDia();
					Log.v(TAG, "content --> " + content + "upload failed");
				}
			});
			baos.close();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		Log.e("onBackPressedonBackPressed",
				"onBackPressedonBackPressedonBackPressedonBackPressedonBackPressedonBackPressed");
		// Dismisses the progress dialog before the activity goes away so that it is not left
		// attached to a closed window.
		dismissDia();
		super.onBackPressed();
	}
}
