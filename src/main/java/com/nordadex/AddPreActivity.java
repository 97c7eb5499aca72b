/*
 * Lets the user add a new offer, or edit or delete an existing one, and sends the change to the
 * server through the application object. Each offer has a picture and two text fields. The "what"
 * extra picks the mode: "add" hides the delete button, and any other value fills the form from the
 * application's cached offer list at the "pos" extra. Each request is tagged with the handler's
 * class name and a message code, and handler receives the reply, closes the progress dialog and,
 * on "1", ends with result 666. A camera or gallery picture arrives in onActivityResult and is
 * kept in myBitmap until upload.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.info.PreferentialInfo;
import com.squareup.picasso.Picasso;
import com.util.Strings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class AddPreActivity extends Activity {
	private LinearLayout preaddcancel;
	private TextView addpretitle, pretextView1, pretextView2, pretv3;
	private Button okButton, predelete;
	private ImageView preaddpic;
	private EditText preadddetail, preadddetailjp;
	private PreferentialInfo info;
	/**
	 * The picked picture. Null means nothing was picked here, which blocks an add and makes an
	 * edit keep the picture already on the server.
	 */
	private Bitmap myBitmap = null;
	/**
	 * Bytes of the last picked picture. The upload methods re-encode myBitmap rather than reading
	 * this.
	 */
	private byte[] mContent = null;
	private static final int REQUEST_CAMERA = 3;
	/**
	 * Request code for the gallery pick, handled in the second case of onActivityResult.
	 */
	private static final int REQUEST_CALENDAR = 4;
	private ProgressDialog pd = null;
	/**
	 * Message codes passed with each request; handler switches on them to tell the replies apart.
	 */
	private static final int ADD_YHINFO = 5;
	private static final int DEL_YHINFO = 6;
	private static final int EDIT_YHINFO = 7;
	/**
	 * Broadcast action that makes the receiver call reFresh.
	 */
	private final String ACTION_NAME = "SWITCHLANGURECLIENT";
	private ShopClientApplication mApplication = null;
	/**
	 * Static, so every instance shares it; init sets it to the handler's class name.
	 */
	private static String mHandlerName = null;
	AlertDialog dlg;
	String what;
	/**
	 * Index into mApplication.getmPreferentialInfos(), read only in edit mode.
	 */
	int pos;
	/**
	 * Offer id used only by the delete request.
	 */
	String yhid;
	/**
	 * Filled by the OK click before any upload method reads them.
	 */
	String desc, desj;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addyouhuilayout);
		// what.equals below throws if the intent has no extras or no "what" string.
		what = getIntent().getExtras().getString("what");
		init();
		findView();
		// Paired with unregisterReceiver in onDestroy.
		registerBoradcastReceiver();
		if (what.equals("add")) {
			predelete.setVisibility(View.GONE);
		} else {

			// Only delete uses yhid; an edit takes the id from the list entry at pos.
			yhid = getIntent().getExtras().getString("yhid");
			pos = getIntent().getExtras().getInt("pos");

			predelete.setVisibility(View.VISIBLE);
			// The picture URL is the ATTR prefix followed by the entry's picpath.
			Picasso.with(this)
					.load(ShopClientApplication.ATTR
							+ mApplication.getmPreferentialInfos().get(pos)
									.getPicpath()).into(preaddpic);
			preadddetail.setText(mApplication.getmPreferentialInfos().get(pos)
					.getContent());
			preadddetailjp.setText(mApplication.getmPreferentialInfos().get(pos).getContentjp());
		}
		// Runs after findView, so the label views it writes to already exist.
		reFresh();
	}

	private void init() {
		mApplication = (ShopClientApplication) getApplication();
		// The handler is registered with the application, so replies for mHandlerName reach it.
		mApplication.init(AddPreActivity.this);
		mHandlerName = handler.getClass().getName();
		mApplication.registHandler(handler);
	}

	private void findView() {
		preaddcancel = (LinearLayout) findViewById(R.id.preaddcancel);
		addpretitle = (TextView) findViewById(R.id.addpretitle);
		pretextView1 = (TextView) findViewById(R.id.pretextView1);
		pretextView2 = (TextView) findViewById(R.id.pretextView2);
		pretv3 = (TextView) findViewById(R.id.pretv3);
		okButton = (Button) findViewById(R.id.preaddconform);
		predelete = (Button) findViewById(R.id.predelete);
		preaddpic = (ImageView) findViewById(R.id.preaddpic);
		preadddetail = (EditText) findViewById(R.id.preadddetail);
		preadddetailjp = (EditText) findViewById(R.id.preadddetailjp);
		preaddcancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AddPreActivity.this.finish();
			}
		});

		preaddpic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String photo = getString(R.string.photoalbum);
				String camera = getString(R.string.camera);
				String selectpic = getString(R.string.selectpic);
				CharSequence[] items = { photo, camera };
				dlg = new AlertDialog.Builder(AddPreActivity.this)
						.setTitle(selectpic)
						.setItems(items, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int item) {
								// Item 1 opens the camera; item 0 opens a picker limited to
								// openable image/jpeg content.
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
		predelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The delete reply comes back as DEL_YHINFO, which closes this dialog.
				showPd();
				mApplication.requestString(mHandlerName, DEL_YHINFO,
						"activitymanager?type=DEL&id=" + yhid);

			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The checks stop at the first failure. An empty Chinese field gets a red hint,
				// and 101 characters shows a toast. Only after that is the Japanese field checked
				// in the same way.
				desc = preadddetail.getText().toString();
				if (desc == null || "".equals(desc)) {
					preadddetail.setHintTextColor(getResources().getColor(
							android.R.color.holo_red_light));
					preadddetail.setHint("请填写优惠信息");
				}else if(desc.length() > 100){
					Toast.makeText(AddPreActivity.this, "菜名长度不能超过100个字符！", Toast.LENGTH_SHORT).show();
				} else {
					desj = preadddetailjp.getText().toString();
					if (desj == null || "".equals(desj)) {
						preadddetailjp.setHintTextColor(getResources().getColor(
								android.R.color.holo_red_light));
						preadddetailjp.setHint("请填写优惠信息");
					} else if(desj.length() > 100){
						Toast.makeText(AddPreActivity.this, "菜名长度不能超过100个字符！", Toast.LENGTH_SHORT).show();
					}else {

					// Adding needs a picture. Editing sends the photo field only when a new
					// picture was picked.
					if(what.equals("add")){
						if (myBitmap == null) {
							Toast.makeText(AddPreActivity.this, "请选择图片！",
									Toast.LENGTH_SHORT).show();
						} else {
							upWithPic();
						}
					}else{
						if (myBitmap == null) {
							xiugaiWithNoPic();
						} else {
							xiugaiWithPic();
						}	
					}

					}
				}
			}
		});
	}

	private void xiugaiWithPic() {
		showPd();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so Android ignores the quality value 65.
		myBitmap.compress(Bitmap.CompressFormat.PNG, 65, baos);
		byte[] buffer = baos.toByteArray();
		// Base64.DEFAULT inserts line breaks into the encoded text.
		String photo = Base64.encodeToString(buffer, 0, buffer.length,
				Base64.DEFAULT);

		// The id comes from the cached list entry at pos, so the list must still hold that entry.
		String url = "activitymanager?type=EDIT&id="
				+ mApplication.getmPreferentialInfos().get(pos).getId();
		Log.e("图片字节流图片字节流图片字节流====》》", 1 + "");
		Map<String, String> goodmap = new HashMap<String, String>();
		goodmap.put("photo", photo);
		goodmap.put("activityinfo", desc);
		goodmap.put("activityinfojp", desj);
		mApplication.requestPostString(mHandlerName, ADD_YHINFO, url, goodmap);
	}

	private void xiugaiWithNoPic() {
		showPd();
		String url = "activitymanager?type=EDIT&id="
				+ mApplication.getmPreferentialInfos().get(pos).getId();
		Log.e("图片字节流图片字节流图片字节流====》》", 1 + "");
		Map<String, String> goodmap = new HashMap<String, String>();
		goodmap.put("activityinfo", desc);
		goodmap.put("activityinfojp", desj);
		mApplication.requestPostString(mHandlerName, EDIT_YHINFO, url, goodmap);
	}
	/**
	 * Builds the same add request as upWithPic but leaves out the photo field.
	 */
	private void upWithNoPic() {
		String url = "activitymanager?type=ADD&shopcode="
				+ mApplication.getmShopInfo().getShopcode();
		Map<String, String> goodmap = new HashMap<String, String>();
		goodmap.put("activityinfo", desc);
		goodmap.put("activityinfojp", desj);
		mApplication.requestPostString(mHandlerName, ADD_YHINFO, url, goodmap);
	}

	private void upWithPic() {
		showPd();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		myBitmap.compress(Bitmap.CompressFormat.PNG, 65, baos);
		byte[] buffer = baos.toByteArray();
		String photo = Base64.encodeToString(buffer, 0, buffer.length,
				Base64.DEFAULT);

		String url = "activitymanager?type=ADD&shopcode="
				+ mApplication.getmShopInfo().getShopcode();
		Log.e("图片字节流图片字节流图片字节流====》》", 1 + "");
		Map<String, String> goodmap = new HashMap<String, String>();
		goodmap.put("photo", photo);
		goodmap.put("activityinfo", desc);
		goodmap.put("activityinfojp", desj);
		mApplication.requestPostString(mHandlerName, ADD_YHINFO, url, goodmap);
	}

	private void reFresh() {
		addpretitle.setText(Strings.getString(R.string.addpreferential));
		pretextView1.setText(Strings.getString(R.string.menupic));
		pretextView2.setText(Strings.getString(R.string.menuneirong));
		pretv3.setText(Strings.getString(R.string.menunrjp));
	}

	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ADD_YHINFO:
				dismissDia();
				Log.e("ADD_YHINFOADD_YHINFO=====>>>", msg.toString());
				// The reply is trimmed first, so " 1\n" also counts as success. Result code 666
				// tells the caller that something changed.
				if (msg.obj.toString().trim().equals("1")) {
					setResult(666);
					finish();
				} else {
					Toast.makeText(AddPreActivity.this, "添加失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case DEL_YHINFO:
				dismissDia();
				if (msg.obj.toString().trim().equals("1")) {
					setResult(666);
					finish();
				} else {
					Toast.makeText(AddPreActivity.this, "删除失败",
							Toast.LENGTH_SHORT).show();
				}
				break;

			case EDIT_YHINFO:
				dismissDia();
				Log.e("修改修改", msg.toString());
				if (msg.obj.toString().trim().equals("1")) {
					setResult(666);
					finish();
				} else {
					Toast.makeText(AddPreActivity.this, "修改失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CAMERA:
			try {
				// A cancelled capture leaves data null. The exception is caught, and myBitmap
				// keeps any earlier picture.
				final Bundle bundle = data.getExtras();
				// ACTION_IMAGE_CAPTURE without an output URI returns only a small thumbnail bitmap
				// in the "data" extra.
				myBitmap = (Bitmap) bundle.get("data");
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				myBitmap.compress(Bitmap.CompressFormat.PNG, 65, baos);
				mContent = baos.toByteArray();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (myBitmap != null) {
				preaddpic.setImageBitmap(myBitmap);
			}
			break;
		// Reads the picked content fully into mContent and then decodes it. If decoding yields
		// null, myBitmap becomes null, so add mode asks for a picture again. A full-size photo is
		// decoded at a power-of-two fraction, at most 1024 pixels a side, so that its bitmap fits
		// in memory.
		case REQUEST_CALENDAR:
			ContentResolver resolver = getContentResolver();
			try {
				// A cancelled pick leaves data null. The exception is swallowed silently, and the
				// earlier picture stays.
				Uri originalUri = data.getData();
				Log.v("CameraActivity", "originalUri --> " + originalUri);
				mContent = readStream(resolver.openInputStream(Uri
						.parse(originalUri.toString())));
				Log.v("CameraActivity", "mContent --> " + mContent.toString());
				myBitmap = GoodAddActivity.getSmallPicFromBytes(mContent);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				if (myBitmap != null)
					myBitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
				if (myBitmap != null) {
					// Caps the preview at 180 pixels high before the new bitmap is shown.
					preaddpic.setMaxHeight(180);
					preaddpic.invalidate();

					preaddpic.setImageBitmap(myBitmap);
				}
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns null for null bytes. opts picks the decode overload, and BitmapFactory also returns
	 * null for data it cannot decode.
	 */
	public static Bitmap getPicFromBytes(byte[] bytes,
			BitmapFactory.Options opts) {
		if (bytes != null) {
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
						opts);
			} else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		}
		return null;
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams. A
	 * 2500-byte input takes reads of 1024, 1024 and 452.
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

	public void showPd() {
		// A dialog that is still held is shown again. Otherwise a new one is built, because the
		// dismiss listener clears pd.
		if (pd != null) {
			pd.show();
		} else {
			pd = new ProgressDialog(this);
			pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					pd = null;
				}
			});
			// Any key event, including back, dismisses the dialog and is consumed. Together with
			// setCancelable(false) this is how the user closes it.
			pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					pd.dismiss();
					return true;
				}
			});
			pd.setIndeterminate(true);
			pd.setCancelable(false);
			pd.show();
		}
	}

	/**
	 * Safe to call when pd is null or already hidden.
	 */
	public void dismissDia() {
		if (pd != null && pd.isShowing() == true) {
			pd.dismiss();
		}
	}

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerBoradcastReceiver in onCreate.
		unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * Field initializers run before onCreate, so the receiver exists when
	 * registerBoradcastReceiver uses it.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_NAME)) {
				reFresh();
			}
		}
	};
}
