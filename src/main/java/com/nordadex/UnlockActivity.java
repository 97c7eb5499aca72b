/*
 * Takes an unlock code typed by the user and sends it, together with the shop code, as an
 * unlockshop request through the application. The reply reaches handler, which closes the screen
 * when the reply is "1" and otherwise asks the user to try again. onCreate sets the layout before
 * binding views and registers handler before any click can send a request. A second clickable area
 * opens the phone dialer.
 */
package com.nordadex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class UnlockActivity extends Activity implements View.OnClickListener {
	private ShopClientApplication mApplication = null;
	private static String mHandlerName = null;
	private static final int WHAT_UNLOCK = 0;

	private EditText editText = null;
	private Button okBtn = null;
	private LinearLayout callLayout = null;
	private TextView titleTv = null;
	private TextView contentTv = null;
	private TextView callusTv = null;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_UNLOCK:
				Log.e("WHAT_UNLOCK", msg.obj.toString());
				// Only the exact text "1" counts as success. Any other reply shows the retry toast
				// and keeps the screen open.
				if ("1".equals(msg.obj.toString())) {
					Toast.makeText(UnlockActivity.this, "解锁成功！",
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(UnlockActivity.this, "解锁码错误，请重试！",
							Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, because findViewById looks its views up inside it.
		setContentView(R.layout.unlockactivity);
		init();
		findViewById();
		reFreshUi();
	}

	private void findViewById() {
		editText = (EditText) findViewById(R.id.unlock_edittext);
		okBtn = (Button) findViewById(R.id.unlock_okbtn);
		callLayout = (LinearLayout) findViewById(R.id.unlock_numberLayout);
		titleTv = (TextView) findViewById(R.id.setTitleTv);
		contentTv = (TextView) findViewById(R.id.contentTv);
		callusTv = (TextView) findViewById(R.id.callusTv);

		okBtn.setOnClickListener(this);
		callLayout.setOnClickListener(this);
	}

	private void init() {
		mApplication = (ShopClientApplication) this.getApplication();
		mApplication.init(this);
		mHandlerName = handler.getClass().getName();
		mApplication.registHandler(handler);
	}

	private void reFreshUi() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.unlock_okbtn:

			String s = editText.getText().toString();
			// An empty field shows a prompt instead of sending a request.
			if (!"".equals(s) && s != null) {
				// The code is put into the query as typed, followed by the shop code from the
				// application's shop info.
				mApplication.requestString(mHandlerName, WHAT_UNLOCK,
						"unlockshop?PASSWORD=" + s + "&SHOPCODE="
								+ mApplication.getmShopInfo().getShopcode());
			} else {
				Toast.makeText(this, "请输入解锁码", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.unlock_numberLayout:
			// ACTION_DIAL only fills in the dialer; the user still has to place the call.
			Intent telintent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:01012345678"));
			startActivity(telintent);
			break;
		default:
			break;
		}

	}
}
