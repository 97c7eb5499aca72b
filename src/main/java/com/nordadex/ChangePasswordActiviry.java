/*
 * Lets a signed-in shop change its password. The confirm button checks the three fields and sends
 * the old and new passwords to the server through the application's request helper. The handler
 * then reads the text reply. init() registers the handler with the application before any request
 * can be sent, and onDestroy() removes that registration. On a "true" reply the confirmation value
 * is stored under "password" in the "user" preferences, and the screen closes.
 */
package com.nordadex;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.util.CheckUtil;
import com.util.RequestUrl;

public class ChangePasswordActiviry extends Activity {
	private static String TAG = "ChangePasswordActiviry";
	private ShopClientApplication mApplication = null;
	/**
	 * Static, so every instance shares it. It holds the class name of handler and is passed with
	 * each request as the name the reply is addressed to.
	 */
	private static String mHandlerName = null;
	private EditText mOldPasEd = null;
	private EditText mNewPasEd = null;
	private EditText mConformEd = null;
	/**
	 * These fields are read from the inputs on each confirm tap. The handler later saves confpas,
	 * so it must still hold the submitted value when the reply arrives.
	 */
	private String oldpas = null;
	private String newpas = null;
	private String confpas = null;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor prefsPrivateEditor = null;

	private static final int WHAT_CHANGE = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.changepassword);
		// The editor is created once here and reused by the handler after a successful change.
		sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
		prefsPrivateEditor = sharedPreferences.edit();
		// init() must run before any click can reach changePassword(), because changePassword()
		// needs mApplication and mHandlerName set.
		init();
		initViews();
		this.findViewById(R.id.changetosetting).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		this.findViewById(R.id.chgconformbutton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						oldpas = mOldPasEd.getText().toString();
						newpas = mNewPasEd.getText().toString();
						confpas = mConformEd.getText().toString();
						// An empty or all-space old password is rejected here, before the shared
						// checker runs; for example, "   " trims to "" and shows the prompt.
						if (oldpas == null || "".equals(oldpas.trim())) {
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.please_input_old_pas),
									Toast.LENGTH_SHORT).show();
							return;
						}
						// The checker's result code picks exactly one message, and only code 9
						// sends the request. A code outside 0 to 9 does nothing. Both the old and
						// new passwords are given the range 1 to 20, the same range the case 8
						// message names.
						int result = CheckUtil.checkU_P_CP(oldpas,
								1,
								20,
								newpas,
								1,
								20,
								confpas, 2);
						switch (result) {
						case 0:
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.please_input_cor_username),
									Toast.LENGTH_SHORT).show();
							break;
						case 1:
							Toast.makeText(getApplicationContext(),
									"用户名不能包含空格",
									Toast.LENGTH_SHORT).show();
							break;
						case 2:
							Toast.makeText(getApplicationContext(),
									getString(R.string.please_input_cor_pas),
									Toast.LENGTH_SHORT).show();
							break;
						case 3:
							Toast.makeText(getApplicationContext(),
									"密码不能包含空格",
									Toast.LENGTH_SHORT).show();
							break;
						case 4:
							Toast.makeText(getApplicationContext(),
									"请输入确认密码",
									Toast.LENGTH_SHORT).show();
							break;
						case 5:
							Toast.makeText(getApplicationContext(),
									"确认密码不能包含空格",
									Toast.LENGTH_SHORT).show();
							break;
						case 6:
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.pas_not_same),
									Toast.LENGTH_SHORT).show();
							break;
						case 7:
							Toast.makeText(getApplicationContext(),
									getString(R.string.errorusernamelength),
									Toast.LENGTH_SHORT).show();
							break;
						case 8:
							Toast.makeText(getApplicationContext(),
									"密码长度为1~20位",
									Toast.LENGTH_SHORT).show();
							break;
						case 9:
							changePassword();
							break;
						}
					}
				});
		this.findViewById(R.id.chgcancelbutton).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
	}

	protected void changePassword() {
		// The passwords are Uri-encoded, so characters such as & or a space cannot split the
		// query. The shop code comes from the application's current shop info.
		mApplication.requestString(mHandlerName, WHAT_CHANGE,
				RequestUrl.mShopChangePassUrl1
						+ mApplication.getmShopInfo().getShopcode()
						+ RequestUrl.mShopChangePassUrl2 + Uri.encode(oldpas)
						+ RequestUrl.mShopChangePassUrl3 + Uri.encode(newpas));
	}

	private void init() {
		mApplication = (ShopClientApplication) getApplication();
		mApplication.init(ChangePasswordActiviry.this);
		mHandlerName = handler.getClass().getName();
		mApplication.registHandler(handler);
	}

	private void initViews() {
		mOldPasEd = (EditText) findViewById(R.id.oldpasswordet);
		mNewPasEd = (EditText) findViewById(R.id.newpasswordet);
		mConformEd = (EditText) findViewById(R.id.newpasswordrec);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				switch (msg.what) {
				case WHAT_CHANGE:
					// The reply is trimmed and compared with three exact words. Any other text is
					// ignored and no message is shown.
					String msgobj = msg.obj.toString().trim();
					if ("true".equals(msgobj)) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.changesuccess),
								Toast.LENGTH_SHORT).show();
						prefsPrivateEditor.putString("password", confpas);
						
						// commit() writes synchronously, so the password is saved before finish()
						// ends the screen.
						prefsPrivateEditor.commit();
						finish();
					} else if ("error".equals(msgobj)) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.changefailed),
								Toast.LENGTH_SHORT).show();
					} else if ("false".equals(msgobj)) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.old_pas_error),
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
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in init(), so no reply is handed to a destroyed screen.
		mApplication.unRegistHandler(handler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume, so the application holds this screen as its current top context.
		mApplication.setmTopCtx(ChangePasswordActiviry.this);
	}
}
