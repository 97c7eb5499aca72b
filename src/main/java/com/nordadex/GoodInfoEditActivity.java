/*
 * Edits one existing good: the fields and picture come from a GoodInfo parcelable in the launching
 * intent, and the user can re-pick the picture from the album or camera, save changes or delete
 * the good. Saving checks every field in turn. With a new picture it first posts the Base64 PNG in
 * a background thread and sends the edit request only from the upload's success callback. Edit and
 * delete requests go through the application object with the handler's name and a what code, and
 * the nested handler reads the text reply. A reply of "1" means success.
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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dialog.MyDialog;
import com.info.GoodInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.util.RequestUrl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class GoodInfoEditActivity extends Activity {
	/**
	 * Log tag used by every Log.v call here except the two in the album branch of
	 * onActivityResult.
	 */
	private static String TAG = "GoodInfoEditActivity";
	private ShopClientApplication mApplication = null;
	/**
	 * Class name of the anonymous handler, set in init() and sent with every request made through
	 * mApplication.
	 */
	private static String mHandlerName = null;
	private static final int WHAT_EDIT = 1;
	private static final int WHAT_DELE = 2;

	private static final int REQUEST_CAMERA = 3;
	private static final int REQUEST_CALENDAR = 4;

	private EditText mGoodNameEdit = null;
	private EditText mGoodNameEditJp = null;
	private EditText mGoodPriceEdit = null;
	private EditText mGoodDetailEdit = null;
	private EditText mGoodDetailEditJp = null;
	private ImageView mGoodPicImage = null;

	private GoodInfo mGoodInfo = null;

	/**
	 * Latest picked or captured picture; when non-null at confirm time, it sends the save down the
	 * upload path.
	 */
	private Bitmap myBitmap = null;
	private byte[] mContent = null;

	private static final String MTYPEEDIT = "EDITGOOD";
	private static final String MTYPEDEL = "DELGOOD";

	private MyDialog exitDialog = null;
	private ProgressDialog pd = null;

	public MyDialog getExitDialog() {
		return exitDialog;
	}

	public void setExitDialog(MyDialog exitDialog) {
		this.exitDialog = exitDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodedit);
		init();
		initViews();
		// The two items map to indexes 0 (album) and 1 (camera); only index 1 starts the camera,
		// and any other index opens the picker.
		mGoodPicImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String photo = getString(R.string.photoalbum);
				String camera = getString(R.string.camera);
				String selectpic = getString(R.string.selectpic);
				final CharSequence[] items = { photo, camera };
				AlertDialog dlg = new AlertDialog.Builder(
						GoodInfoEditActivity.this)
						.setTitle(selectpic)
						.setItems(items, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								if (item == 1) {
									Intent getImageByCamera = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									startActivityForResult(getImageByCamera,
											REQUEST_CAMERA);
								} else {
									Intent getImage = new Intent(
											Intent.ACTION_GET_CONTENT);

									getImage.addCategory(Intent.CATEGORY_OPENABLE);

									getImage.setType("image/jpeg");

									startActivityForResult(getImage,
											REQUEST_CALENDAR);
								}
							}
						}).create();

				dlg.show();
			}
		});

		findViewById(R.id.goodeditconform).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each check below stops at the first failing field, so at most one hint
						// or toast appears per press.
						Log.v(TAG, "R.id.goodeditconform is pressed");
						// Every form is checked first. A new picture then goes to the upload, and the
						// edit request is sent after the upload succeeds.
						String goodName = mGoodNameEdit.getText()
								.toString();
						// An EditText hint only shows while the text is empty, so recolouring it
						// here makes the prompt visible in place of a toast.
						if (goodName == null || "".equals(goodName)) {
							mGoodNameEdit.setHintTextColor(getResources()
									.getColor(
											android.R.color.holo_red_light));
							mGoodNameEdit.setHint("请填写菜名");
						} else {
							// The 20-character limit counts Java chars, so a 21-character name
							// shows the toast and nothing is sent. The Japanese name below has the
							// same limit but may be left empty.
							if (goodName.length() > 20) {
								Toast.makeText(GoodInfoEditActivity.this,
										"菜名长度不能超过20个字符！",
										Toast.LENGTH_SHORT).show();
							} else {
								String goodNameJp = mGoodNameEditJp
										.getText().toString();
								if (goodNameJp.length() > 20) {
									Toast.makeText(
											GoodInfoEditActivity.this,
											"菜名长度不能超过20个字符！",
											Toast.LENGTH_SHORT).show();
								} else {
									String price = mGoodPriceEdit.getText()
											.toString();
									// The price has to be a number: one that Float.parseFloat
									// refuses (a lone ".") is emptied and asked for again, as
									// an empty one is. It is parsed when the request is built.
									try {
										Float.parseFloat(price);
									} catch (NumberFormatException e) {
										price = "";
										mGoodPriceEdit.setText(price);
									}
									if (price == null || "".equals(price)) {
										mGoodPriceEdit
												.setHintTextColor(getResources()
														.getColor(
																android.R.color.holo_red_light));
										mGoodPriceEdit.setHint("请填写价格");
									} else {
										String detail = mGoodDetailEdit
												.getText().toString();
										// Same pair of rules for both descriptions: empty is
										// allowed, over 200 chars is not.
										if (detail.length() > 200) {
											Toast.makeText(
													GoodInfoEditActivity.this,
													"菜单描述不能超过200字",
													Toast.LENGTH_SHORT)
													.show();
										} else {
											String detailJp = mGoodDetailEditJp
													.getText().toString();
											if (detailJp.length() > 200) {
												Toast.makeText(
														GoodInfoEditActivity.this,
														"菜单描述不能超过200字",
														Toast.LENGTH_SHORT)
														.show();
											} else if (myBitmap != null) {
												// The upload compresses and encodes the bitmap off
												// the UI thread. mGoodInfo must already hold a
												// goodcode, because uploadPic reads it for the
												// request.
												Thread uploadThread = new Thread(new Runnable() {
													@Override
													public void run() {
														uploadPic(GoodInfoEditActivity.this,
																myBitmap, null);
													}
												});
												uploadThread.start();
											} else {
												// The progress dialog stays up until the WHAT_EDIT
												// reply reaches the handler.
												showDialog();
												GoodInfo goodInfo = new GoodInfo();
												goodInfo.setGoodcode(mGoodInfo
														.getGoodcode());
												goodInfo.setGoodName(mGoodNameEdit
														.getText()
														.toString());
												goodInfo.setGoodNamejp(mGoodNameEditJp
														.getText()
														.toString());
												// The price is read again from the field rather than
												// reusing the local price string; both hold the same
												// text once the checks above have passed.
												goodInfo.setGoodprice(Float
														.parseFloat(mGoodPriceEdit
																.getText()
																.toString()));
												goodInfo.setGooddetail(mGoodDetailEdit
														.getText()
														.toString());
												goodInfo.setGooddetailjp(mGoodDetailEditJp
														.getText()
														.toString());
												String goodStr = JSON
														.toJSONString(goodInfo);
												Log.v(TAG, "goodStr --> "
														+ goodStr);
												Map<String, String> goodmap = new HashMap<String, String>();
												goodmap.put("type",
														MTYPEEDIT);
												goodmap.put("goodinfo",
														goodStr);
												// The reply comes back as a WHAT_EDIT message, and
												// handleMessage closes the activity either way.
												mApplication
														.requestPostString(
																mHandlerName,
																WHAT_EDIT,
																RequestUrl.mGetGoodPostUrl,
																goodmap);
											}
										}
									}
								}
							}
						}
					}
				});
		findViewById(R.id.goodeditcancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clearing mGoodInfo before finish also stops the delete button's listener
						// from acting on this good.
						mGoodInfo = null;
						finish();
					}
				});
		findViewById(R.id.gooddelete).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete needs a loaded good with a goodcode; without one the press does nothing.
				if (mGoodInfo != null) {
					String goodcode = mGoodInfo.getGoodcode();
					if (goodcode != null) {
						showConformExitDialog(goodcode);
					}
				}
			}
		});

		setValues();
	}

	/**
	 * The same ProgressDialog is reused after the first call; it is indeterminate and not
	 * cancelable, so only dismissDialog or a reply can close it.
	 */
	protected void showDialog() {
		if (pd != null) {
			pd.show();
		} else {
			pd = new ProgressDialog(this);
			pd.setIndeterminate(true);
			pd.setCancelable(false);
			pd.show();
		}
	}

	private void dismissDialog() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

	/**
	 * The dialog is dismissed after super.onBackPressed, which already starts finishing the
	 * activity.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		dismissDialog();
	}

	/**
	 * 将产生的图片文件上传服务器
	 */
	protected void uploadPic(Context context, Bitmap photodata, String regData) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so Android ignores the quality argument of 100; the whole bitmap is
			// encoded.
			photodata.compress(Bitmap.CompressFormat.PNG, 100, baos);
			baos.close();
			byte[] buffer = baos.toByteArray();
			// Base64.DEFAULT breaks the output into lines, so the photo parameter contains
			// newlines.
			String photo = Base64.encodeToString(buffer, 0, buffer.length,
					Base64.DEFAULT);
			RequestParams params = new RequestParams();
			params.put("type", "good");
			params.put("shopcode", mApplication.getmShopInfo().getShopcode());
			params.put("goodcode", mGoodInfo.getGoodcode());
			params.put("photo", photo);
			String url = ShopClientApplication.HTTPSTR
					+ RequestUrl.mShopUploadUrl;
			AsyncHttpClient client = new AsyncHttpClient();
			// Only a successful upload leads to the edit request, which rebuilds GoodInfo from the
			// fields as they are when the callback runs.
			client.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					Log.v(TAG, "content --> " + content + "upload success");
					GoodInfo goodInfo = new GoodInfo();
					goodInfo.setGoodcode(mGoodInfo.getGoodcode());
					goodInfo.setGoodName(mGoodNameEdit.getText().toString());
					goodInfo.setGoodNamejp(mGoodNameEditJp.getText().toString());
					goodInfo.setGoodprice(Float.parseFloat(mGoodPriceEdit
							.getText().toString()));
					goodInfo.setGooddetail(mGoodDetailEdit.getText().toString());
					goodInfo.setGooddetailjp(mGoodDetailEditJp
							.getText().toString());
					String goodStr = JSON.toJSONString(goodInfo);
					Log.v(TAG, "goodStr --> " + goodStr);
					Map<String, String> goodmap = new HashMap<String, String>();
					goodmap.put("type", MTYPEEDIT);
					goodmap.put("goodinfo", goodStr);
					mApplication.requestPostString(mHandlerName, WHAT_EDIT,
							RequestUrl.mGetGoodPostUrl, goodmap);
				}

				@Override
				public void onFailure(Throwable e, String data) {
					// The progress dialog is only dismissed if it is showing. Failure is logged
					// only, so the user gets no toast and stays on the form.
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
					Log.v(TAG, "content --> " + data + "upload failed");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the good from the "GoodInfo" extra; without extras or without that parcelable, the
	 * form stays empty and mGoodInfo stays null.
	 */
	private void setValues() {
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			mGoodInfo = intent.getExtras().getParcelable("GoodInfo");
			if (mGoodInfo != null) {
				mGoodNameEdit.setText(mGoodInfo.getGoodName());
				mGoodNameEditJp.setText(mGoodInfo.getGoodNamejp());
				// The float is written with String.valueOf, so a price of 12 shows as "12.0". It
				// parses back to the same value on save.
				mGoodPriceEdit
						.setText(String.valueOf(mGoodInfo.getGoodprice()));
				mGoodDetailEdit.setText(mGoodInfo.getGooddetail());
				mGoodDetailEditJp.setText(mGoodInfo.getGooddetailjp());
				// The stored picture path is joined to ShopClientApplication.ATTR to form the URL
				// Picasso loads.
				Picasso.with(this)
						.load(ShopClientApplication.ATTR
								+ mGoodInfo.getPicurl()).into(mGoodPicImage);
			}
		}
	}

	@SuppressLint("CutPasteId")
	private void initViews() {
		mGoodNameEdit = (EditText) findViewById(R.id.goodnameedit);
		mGoodNameEditJp = (EditText) findViewById(R.id.goodnameeditjp);
		mGoodPriceEdit = (EditText) findViewById(R.id.goodeditprice);
		mGoodDetailEdit = (EditText) findViewById(R.id.goodeditdetail);
		mGoodDetailEditJp = (EditText) findViewById(R.id.goodeditdetailjp);
		mGoodPicImage = (ImageView) findViewById(R.id.goodeditpic);
	}

	/**
	 * The handler is a field initializer, so it already exists when init registers it with the
	 * application. mHandlerName is taken from its class name.
	 */
	private void init() {
		mApplication = (ShopClientApplication) getApplication();
		mApplication.init(this);
		mHandlerName = handler.getClass().getName();
		mApplication.registHandler(handler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.v(TAG, "resultCode --> " + resultCode);
		switch (requestCode) {
		// The camera intent was started without an output URI, so the result carries only a small
		// bitmap under the "data" extra.
		case REQUEST_CAMERA:
			// If the user cancels, data is null and the exception is caught. myBitmap then keeps
			// any earlier picture, which is shown again below.
			try {
				myBitmap = (Bitmap) data.getExtras().get("data");
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				myBitmap.compress(Bitmap.CompressFormat.PNG, 30, baos);
				mContent = baos.toByteArray();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (myBitmap != null) {
				mGoodPicImage.setImageBitmap(myBitmap);
			}
			break;
		// REQUEST_CALENDAR is the code used for the album picker started in the picture dialog.
		case REQUEST_CALENDAR:
			ContentResolver resolver = getContentResolver();
			try {
				Uri originalUri = data.getData();
				Log.v("CameraActivity", "originalUri --> " + originalUri);
				// The picked bytes are kept in mContent and then decoded for the preview. A
				// full-size photo is decoded at a power-of-two fraction, at most 1024 pixels a
				// side, so that its bitmap fits in memory.
				mContent = readStream(resolver.openInputStream(Uri
						.parse(originalUri.toString())));
				Log.v("CameraActivity", "mContent --> " + mContent.toString());
				myBitmap = GoodAddActivity.getSmallPicFromBytes(mContent);
				if (myBitmap != null) {
					mGoodPicImage.setImageBitmap(myBitmap);
				}
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns null for null bytes. Otherwise it decodes the whole array, with the given options
	 * when opts is non-null.
	 */
	public static Bitmap getPicFromBytes(byte[] bytes,
			BitmapFactory.Options opts) {
		if (bytes != null) {
			if (opts != null) {
				return BitmapFactory
						.decodeByteArray(bytes, 0, bytes.length, opts);
			} else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		} else {
			return null;
		}
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams. An
	 * empty stream gives a zero-length array.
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
	protected void onDestroy() {
		super.onDestroy();
		// The handler is unregistered here, so replies that arrive after destruction are no longer
		// sent to this activity.
		myBitmap = null;
		mApplication.unRegistHandler(handler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks this activity as the application's current top context each time it comes to the
		// front.
		mApplication.setmTopCtx(this);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each reply carries the server text in msg.obj, which is trimmed before it is
			// compared with "1".
			super.handleMessage(msg);
			if (msg != null) {
				switch (msg.what) {
				case WHAT_EDIT:
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
					String reponseedit = msg.obj.toString().trim();
					Log.v(TAG, "reponseedit --> " + reponseedit);
					// Both outcomes return result code 617 and finish; on failure a toast is shown
					// first.
					if ("1".equals(reponseedit)) {
						setResult(617, null);
						finish();
					} else {
						Toast.makeText(getApplicationContext(),
								getString(R.string.failed), Toast.LENGTH_SHORT)
								.show();
						setResult(617, null);
						finish();
					}
					break;
				case WHAT_DELE:
					// The confirm dialog is dismissed and cleared on any delete reply, so the next
					// delete press builds a fresh one.
					if (exitDialog != null) {
						if (exitDialog.isShowing()) {
							exitDialog.dismiss();
						}
						exitDialog = null;
					}
					String reponsedel = msg.obj.toString().trim();
					Log.v(TAG, "reponsedel --> " + reponsedel);
					if ("1".equals(reponsedel)) {
						setResult(617, null);
						finish();
					} else {
						Toast.makeText(getApplicationContext(),
								getString(R.string.failed), Toast.LENGTH_SHORT)
								.show();
					}
					break;
				}
			}
		};
	};

	/**
	 * Builds and shows the confirm dialog only when none exists, so repeated presses while it is
	 * open do nothing.
	 */
	private void showConformExitDialog(final String goodcode) {
		if (exitDialog == null) {
			WindowManager windowManager = getWindowManager();
			exitDialog = new MyDialog(this, windowManager, R.layout.deldialog,
					R.style.add_dialog);
			exitDialog.show();
			Button exityes = (Button) exitDialog.findViewById(R.id.delyes);
			Button exitno = (Button) exitDialog.findViewById(R.id.delno);
			exityes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sends a request whose URL is built by joining RequestUrl pieces with the
					// goodcode and MTYPEDEL; the reply arrives as WHAT_DELE.
					mApplication
							.requestString(mHandlerName, WHAT_DELE,
									RequestUrl.mGetGoodUrl
											+ RequestUrl.mDelGoodCode
											+ goodcode
											+ RequestUrl.mGetGoodType
											+ MTYPEDEL);
				}
			});

			exitno.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clearing the field lets showConformExitDialog build a new dialog next time.
					exitDialog.dismiss();
					exitDialog = null;
				}
			});
		}
	}
}
