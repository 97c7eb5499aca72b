/*
 * Lets a user who already received a verification code set a new password. onCreate takes the
 * expected code and the username from the starting intent, then registers the handler with the
 * application so replies are routed back by the handler's class name. Entering a matching code
 * hides the verification panel and shows the change panel. OK validates the two password fields
 * and, only on result 9, posts a RESETPSW request behind a progress dialog. The WHAT_UPDATEPASS
 * reply is returned to the caller with result code 99 before the activity finishes.
 */
package com.nordadex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.info.ShopInfo;
import com.util.CheckUtil;

import java.util.HashMap;
import java.util.Map;

public class ForForgetPassWordActivity extends Activity{
	/**
	 * Expected code from the "yzm" extra. The intent must carry extras, because getExtras()
	 * returns null otherwise and onCreate throws.
	 */
	private String rightYzm = null;
	private LinearLayout yanzhengLl = null;
	private LinearLayout xiugaiLL = null;
	private EditText yanzhengmaEt = null;
	private EditText passwordEt = null;
	private EditText passwordrecEt = null;
	private ShopClientApplication mApplication = null;
	private String userName = null;
	private Button conformUpBtn = null;
	private Button okBottomBtn = null;
	private Button cancelBottomBtn = null;
	private Button backBtn = null;
	private static final int WHAT_UPDATEPASS = 0;
	private static final int FORM_UPDATEPASS_RESULT = 99;
	public static String mLoginUrl = "login";
	/**
	 * Set in init and passed to requestPostString so the application can route the reply to this
	 * handler.
	 */
	private static String mHandlerName = null;
	public static final String UI = "ui";
	public static String mUserinfo = "userinfo";
	private ProgressDialog pdForPassWord = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpasswordactivity);
		rightYzm = getIntent().getExtras().getString("yzm");
		userName = getIntent().getExtras().getString("user");
		Log.e("ForForgetPassWordActivity", "userName"+userName);
		// init must run before any request, since it sets mHandlerName and registers the handler.
		init();
		findView();

	}

	@Override
	protected void onResume() {
		super.onResume();
}
	@Override
	protected void onPause() {
		super.onPause();
}
	private void init()
	{
		mApplication = (ShopClientApplication) getApplication();
		mApplication.init(this);
		mHandlerName = handler.getClass().getName();
		mApplication.registHandler(handler);
	}
	private void findView()
	{
		yanzhengLl = (LinearLayout)findViewById(R.id.yanzhengLl);
		xiugaiLL = (LinearLayout)findViewById(R.id.xiugaiLL);
		yanzhengmaEt = (EditText)findViewById(R.id.yanzhengmaEt);
		passwordEt = (EditText)findViewById(R.id.passwordre);
		passwordrecEt = (EditText)findViewById(R.id.passwordrec);
		conformUpBtn = (Button)findViewById(R.id.conformUpBtn);
		okBottomBtn = (Button)findViewById(R.id.okBottomBtn);
		cancelBottomBtn = (Button)findViewById(R.id.cancelBottomBtn);
		backBtn = (Button)findViewById(R.id.backBtn);
		backBtn.setOnClickListener(listener);
		conformUpBtn.setOnClickListener(listener);
		okBottomBtn.setOnClickListener(listener);
		cancelBottomBtn.setOnClickListener(listener);
	}
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backBtn:
				ForForgetPassWordActivity.this.finish();
				break;
			case R.id.conformUpBtn:
				// The match is an exact, case-sensitive string comparison against the code from
				// the intent.
				if(rightYzm.equals(yanzhengmaEt.getText().toString()))
				{
					yanzhengLl.setVisibility(View.GONE);
					xiugaiLL.setVisibility(View.VISIBLE);
				}
				else{
					Toast.makeText(ForForgetPassWordActivity.this, "验证码错误！", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.okBottomBtn:
				// No username is passed, with bounds 0 and 0 for it; the password bounds are 1 and
				// 20. The returned code picks one of the messages below, and only 9 means the
				// input passed.
				int error = CheckUtil.checkU_P_CP(null, 0, 0,
						passwordEt.getText().toString(), 1, 20,
						passwordrecEt.getText().toString(),2);	
				switch (error) {
				case 0:
					Toast.makeText(getApplicationContext(),
							getString(R.string.please_input_cor_username), Toast.LENGTH_SHORT)
							.show();
					break;
				case 1:
					Toast.makeText(getApplicationContext(),
							"用户名不能包含空格", Toast.LENGTH_SHORT)
							.show();
					break;
				case 2:
					Toast.makeText(getApplicationContext(),
							getString(R.string.please_input_cor_pas), Toast.LENGTH_SHORT)
							.show();
					break;
				case 3:
					Toast.makeText(getApplicationContext(),
							"密码不能包含空格", Toast.LENGTH_SHORT)
							.show();
					break;
				case 4:
					Toast.makeText(getApplicationContext(),
							"请输入确认密码", Toast.LENGTH_SHORT)
							.show();
					break;
				case 5:
					Toast.makeText(getApplicationContext(),
							"确认密码不能包含空格", Toast.LENGTH_SHORT)
							.show();
					break;
				case 6:
					Toast.makeText(getApplicationContext(),
							getString(R.string.pas_not_same), Toast.LENGTH_SHORT)
							.show();
					break;
				case 7:
					Toast.makeText(getApplicationContext(),
							getString(R.string.errorusernamelength), Toast.LENGTH_SHORT)
							.show();
					break;
				case 8:
					Toast.makeText(getApplicationContext(),
							"密码长度为1~20位", Toast.LENGTH_SHORT)
							.show();
					break;
				case 9:
					// The username comes from the intent, not from any field on this screen.
					ShopInfo ui = new ShopInfo();
					ui.setUsername(userName);
					ui.setPassword(passwordEt.getText().toString());
					UpdatePass(ui, "RESETPSW",WHAT_UPDATEPASS);
					break;
				default:
					break;
				}
				break;
			case R.id.cancelBottomBtn:
				ForForgetPassWordActivity.this.finish();
				break;

			default:
				break;
			}
		}
	};
	private void UpdatePass(ShopInfo ui, String loginType, int what) {
		showPassWordDialog();
		Map<String, String> map = new HashMap<String, String>();
		// The JSON form of ui goes in the body under "userinfo". The query string repeats the
		// username and password, encoded with Uri.encode so that "a b" becomes "a%20b".
		String userInfoStr = JSON.toJSONString(ui);
		map.put(mUserinfo, userInfoStr);
		mApplication.requestPostString(mHandlerName, what, "shoploginandregister?type=RESETPSW&username="+Uri.encode(ui.getUsername())+"&password="+Uri.encode(ui.getPassword()), map);	
	}
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg != null) {
				// Assumes every message carries a non-null obj; toString() on a null obj would
				// throw here.
				Log.e("看看看看看看看看看看", msg.obj.toString());
				switch (msg.what) {
				case WHAT_UPDATEPASS:
					dismissPassWordDialog();
					Intent i = new Intent();
					// The raw response string is returned unparsed under "ui", for the activity
					// that started this one for a result.
					i.putExtra(UI, msg.obj.toString());
					i.setClass(ForForgetPassWordActivity.this, LoginActivity.class);
					ForForgetPassWordActivity.this.setResult(FORM_UPDATEPASS_RESULT, i);
					ForForgetPassWordActivity.this.finish();
					break;
				default:
					break;
				}
			}
		};
	};
	protected void showPassWordDialog() {
		// The dialog is reused if it still exists, which happens when it was closed by a key press
		// rather than by dismissPassWordDialog.
		if (pdForPassWord != null) {
			pdForPassWord.show();
		} else {
			pdForPassWord = new ProgressDialog(this);
			pdForPassWord.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// setCancelable(false) blocks the usual back-key cancel, so this listener
					// closes the dialog on any key instead. It does not null the reference.
					pdForPassWord.dismiss();
					return true;
				}
			});

			pdForPassWord.setIndeterminate(true);
			pdForPassWord.setCancelable(false);
			pdForPassWord.show();
		}
	}

	protected void dismissPassWordDialog() {
		// Nulling only after a visible dialog is dismissed means the next showPassWordDialog
		// builds a fresh dialog. A dialog already closed by a key keeps its reference and is shown
		// again.
		if (pdForPassWord != null && pdForPassWord.isShowing()) {
			pdForPassWord.dismiss();
			pdForPassWord = null;
		}
	}
}
