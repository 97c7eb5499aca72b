/*
 * Splash screen that shows a language-specific background and then routes the user. If
 * "isFirstRun" in the "LANGUAGE" preferences is missing or true, it waits three seconds and opens
 * ChooseLanguageActivity. Otherwise it reads the saved username and password from the "user"
 * preferences and asks ShopClientApplication to post a login request. The reply comes back to the
 * registered handler as a WHAT_LOGIN message. A non-blank reply is parsed into a ShopInfo and
 * leads to TabHostActivity, while a blank one shows a toast and leads to LoginActivity.
 */
package com.nordadex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.info.ShopInfo;
import com.util.RequestUrl;

import java.util.HashMap;
import java.util.Map;

public class WelcomeActivity extends Activity {

	private static final String TAG = "WelcomeActivity";
	/**
	 * The handler's class name is the key that requestPostString uses to send the reply back to
	 * this handler, which init registers.
	 */
	private static String mHandlerName = null;
	private ShopClientApplication mApplication = null;
	private SharedPreferences sharedPreferences = null;
	private SharedPreferences.Editor prefsPrivateEditor = null;
	private static final int WHAT_LOGIN = 0;

	private ProgressDialog pd = null;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				switch (msg.what) {
				case WHAT_LOGIN:
					String response = msg.obj.toString();
					Log.v(TAG, response);
					ShopInfo shopinfo = null;
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}

					// A blank or whitespace-only reply counts as a failed login. shopinfo then
					// stays null, and that null is what goes to setmShopInfo.
					if (response != null && !"".equals(response.trim())) {
						shopinfo = JSON.parseObject(response, ShopInfo.class);
						mApplication.setmShopInfo(shopinfo);
						Intent intent = new Intent(WelcomeActivity.this,
								TabHostActivity.class);
						startActivity(intent);
					} else {
						mApplication.setmShopInfo(shopinfo);
						Toast.makeText(getApplicationContext(),
								getString(R.string.username_pas_error),
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(WelcomeActivity.this,
								LoginActivity.class);
						startActivity(intent);
					}
					// Both branches finish the splash screen, so going back from the next screen
					// does not return here.
					finish();
					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout r = new RelativeLayout(this);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		this.setContentView(r, rp);
		init();

		mApplication = (ShopClientApplication) getApplication();
		// ShopClientApplication.isChinese is read after init has passed this activity to
		// mApplication.init.
		if (ShopClientApplication.isChinese) {
			r.setBackgroundDrawable(getResources().getDrawable(R.drawable.wel));
		} else {
			r.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.wel_jp));
		}

		isFirst();

	}

	private void init() {
		mApplication = (ShopClientApplication) getApplication();
		mApplication.init(this);
		mHandlerName = handler.getClass().getName();
		mApplication.registHandler(handler);
	}

	private void checkUser(String username, String password) {
		// Only the username must be non-blank, so an empty saved password still sends a request.
		// Without a username the user goes straight to LoginActivity.
		if (username != null && password != null
				&& !"".equals(username.trim())) {
			showDialog();

			Map<String, String> map = new HashMap<String, String>();
			map.put("type", "login");
			map.put(RequestUrl.USERNAME, username);
			map.put(RequestUrl.PASSWORD, password);

			// Sending is asynchronous; the dialog shown above is dismissed in handleMessage when
			// the WHAT_LOGIN reply arrives.
			mApplication.requestPostString(mHandlerName, WHAT_LOGIN,
					RequestUrl.mRegistUrl, map);
		} else {
			Intent intent = new Intent(WelcomeActivity.this,
					LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/*
	 * 显示登录dialog
	 */
	protected void showDialog() {
		// The dialog is created once and reused on later calls.
		if (pd != null) {
			pd.show();
		} else {
			pd = new ProgressDialog(this);
			// Any key press, including back, dismisses the dialog and is consumed, even though
			// setCancelable(false) stops back from cancelling it.
			pd.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					pd.dismiss();
					return true;
				}
			});
			pd.setMessage(getString(R.string.login) + "...");
			pd.setIndeterminate(true);
			pd.setCancelable(false);
			pd.show();
		}
	}

	public void isFirst() {

		sharedPreferences = this.getSharedPreferences("LANGUAGE",
				MODE_PRIVATE);

		// A missing key reads as true, so a fresh install takes the language-choice path.
		Boolean isFirstRun = sharedPreferences.getBoolean("isFirstRun", true);

		if (isFirstRun) {

			// The Handler is made on the main thread, so the runnable runs there after 3000 ms.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {

					Intent intent = new Intent(WelcomeActivity.this,
							ChooseLanguageActivity.class);
					startActivity(intent);

					// 关闭当前界面
					finish();
				}

				// 停留3秒
			}, 3000);
		} else {
			// From here on, sharedPreferences points at the "user" file, not "LANGUAGE".
			sharedPreferences = this.getSharedPreferences("user",
					MODE_PRIVATE);
			prefsPrivateEditor = sharedPreferences.edit();

			String mUserName = sharedPreferences.getString("username", "");
			String mPassWord = sharedPreferences.getString("password", "");

			login(mUserName, mPassWord);
		}

	}

	protected void login(String mUserName, String mPassWord) {

		checkUser(mUserName, mPassWord);

	}
}
