/*
 * Runs the shop login screen. It restores the last saved username and password and tries a login
 * with them at once, then lets the user log in, open registration, or start password recovery.
 * Both network calls go through ShopClientApplication along with this activity's handler, and the
 * handler finishes each flow. A non-empty login reply is parsed into a ShopInfo, stored on the
 * application, saved to the "user" preferences, and followed by TabHostActivity. A recovery reply
 * is split on commas and may open ForForgetPassWordActivity. init must register the handler before
 * any request is sent, and onDestroy unregisters it.
 */
package com.nordadex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.info.ShopInfo;
import com.util.CheckUtil;
import com.util.RequestUrl;
import com.util.Strings;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends Activity{
	
	private static String TAG = "LoginActivity";
	private EditText mUserNameEditText = null;
	private EditText mPassWordEditText = null;
	private TextView mForgetPassWord = null;
	private String mUserName = null;
	private String mPassWord = null;
	private ShopClientApplication mApplication = null;
	/**
	 * Static, so every instance shares it; init sets it to the class name of the anonymous
	 * handler, and every request passes it to the application.
	 */
	private static String mHandlerName = null;
	/**
	 * Each request is tagged with one of these what codes, and the handler switches on the same
	 * value; WHAT_LOGIN is also the request code used for RegisterActivity.
	 */
	private static final int WHAT_LOGIN = 0;
	private static final int WHAT_FORGETPASS = 4;
	private SharedPreferences sharedPreferences = null;
	private SharedPreferences.Editor prefsPrivateEditor = null;
	private ProgressDialog pd = null;
	public static final String LOGINTYPENOMAL = "NOMAL" ;
	/**
	 * Sent as the type parameter of the recovery request in update.
	 */
	public static final String FORGETPASS = "FINDPSWBACK" ;
	/**
	 * NOUSER, NOEMAIL and SUCCESS are compared with the first comma-separated field of the
	 * recovery reply.
	 */
	public static final String NOUSER = "nouser";
	public static final String NOEMAIL = "noemail";
	public static final String SUCCESS = "success";
	private String loginTypePre = null ;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// init must come before login below, because checkUser needs mApplication and mHandlerName
		// already set.
		init();
		initView();
		ShopClientApplication.STRINGS.initLanguage(this);
		
		sharedPreferences = getSharedPreferences("user", MODE_PRIVATE); 
		prefsPrivateEditor = sharedPreferences.edit();
		// Both default to empty; the values the handler saves after a successful login are what
		// let the automatic login below succeed.
		mUserName = sharedPreferences.getString("username", "");
		mPassWord = sharedPreferences.getString("password", "");
		mUserNameEditText.setText(mUserName);
		mPassWordEditText.setText(mPassWord);
		// Logs in automatically with the restored values, so a user whose login succeeded before
		// goes straight on to TabHostActivity once the reply arrives.
		login(mUserName,mPassWord);
		
		findViewById(R.id.registbutton).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);
				// When any child returns RESULT_OK with a "username" extra, onActivityResult
				// copies that extra into the username field.
				startActivityForResult(intent, LoginActivity.WHAT_LOGIN);
			}
		});
		
		findViewById(R.id.loginbutton).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mUserName = mUserNameEditText.getText().toString();
				mPassWord = mPassWordEditText.getText().toString();
				login(mUserName,mPassWord);
			}
		});
		
		mForgetPassWord.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String yzm = sharedPreferences.getString("YZM", "");
				long time = sharedPreferences.getLong("REQUESTTIME", 0);
				long nowTime = System.currentTimeMillis(); 
				
				// reuse a verification code requested within the last 24 hours
				if(time != 0){
					// 24 * 60 * 60 * 1000 is 86,400,000 ms. A code saved 23 hours ago gives
					// 82,800,000, which is less, so the stored code and the typed username go
					// straight to ForForgetPassWordActivity without a new request. At 25 hours a
					// new code is requested instead.
					if(nowTime - time < 24 * 60 * 60 * 1000){
						if(!"".equals(yzm)){
							Log.e(" 24小时内== ", sharedPreferences.getString("YZM", ""));
							Intent i = new Intent();
							i.putExtra("yzm", yzm);
							i.putExtra("user", mUserNameEditText.getText().toString());
							Log.e("aaaaaaaaaaaaaa", mUserNameEditText.getText().toString());
							i.setClass(LoginActivity.this, ForForgetPassWordActivity.class);
							// Request code 98; onActivityResult switches on the result code rather
							// than this value.
							startActivityForResult(i,LoginActivity.FORM_UPDATEPASS_REQUEST);
						}

					}else{
						requestYzm();
					}
				}else{
					requestYzm();
				}
			}
		});

	}
	
	/**
	 * FORM_UPDATEPASS_RESULT is the result code that onActivityResult treats as a finished
	 * password change carrying a "ui" extra.
	 */
	private static final int FORM_UPDATEPASS_REQUEST = 98;
	private static final int FORM_UPDATEPASS_RESULT = 99;
	
	/**
	 * CheckUtil returns a code for the username, password and confirm-password inputs. Codes 0 to
	 * 8 each show one message and send nothing. Code 9 alone wraps the pair in a ShopInfo and
	 * sends the login request, and any other code does nothing. onCreate, the login button and
	 * onActivityResult all call this, so stored, typed and newly changed credentials pass the same
	 * check.
	 */
	protected void login(String username,String password){
		int result = CheckUtil.checkU_P_CP(username, 3, 20, password, 1, 20, null, 4);
		switch (result) {
		case 0:
			Toast.makeText(getApplicationContext(), getString(R.string.please_input_cor_username), Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(getApplicationContext(), "用户名不能包含空格", Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(getApplicationContext(), getString(R.string.please_input_cor_pas), Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(getApplicationContext(), "密码不能包含空格", Toast.LENGTH_SHORT).show();
			break;
		case 4:
			Toast.makeText(getApplicationContext(), "请输入确认密码", Toast.LENGTH_SHORT).show();
			break;
		case 5:
			Toast.makeText(getApplicationContext(), "确认密码不能包含空格", Toast.LENGTH_SHORT).show();
			break;
		case 6:
			Toast.makeText(getApplicationContext(), getString(R.string.pas_not_same), Toast.LENGTH_SHORT).show();
			break;
		case 7:
			Toast.makeText(getApplicationContext(), getString(R.string.errorusernamelength), Toast.LENGTH_SHORT).show();
			break;
		case 8:
			Toast.makeText(getApplicationContext(), "密码长度为1~20位", Toast.LENGTH_SHORT).show();
			break;
		case 9:
			Log.v(TAG, "username is " + username);
			ShopInfo si = new ShopInfo();
			si.setUsername(username);
			si.setPassword(password);
			checkUser(si,WHAT_LOGIN);
			break;
		default:
			break;
		}
		Log.e("LoginActivity  ---- result", result + "");
	}
	
	
	/**
	 * Shows the progress dialog and posts the recovery request, with the username URL-encoded into
	 * the query string and no body map; the handler reads the reply under the given what code,
	 * here WHAT_FORGETPASS.
	 */
	private void update(String username,int what){
		showDialog();
		mApplication.requestPostString(mHandlerName, what, "shoploginandregister?type="+FORGETPASS+"&username="+Uri.encode(username),null);
	}
	
	/**
	 * Sends the login form as a POST map to RequestUrl.mRegistUrl with type "login"; a null or
	 * blank username returns before the dialog is shown.
	 */
	private void checkUser(ShopInfo si,int what){
		
		if(si.getUsername() == null || "".equals(si.getUsername().trim())){
			return;
		}
		showDialog();
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("type", "login");
		map.put(RequestUrl.USERNAME, si.getUsername());
		map.put(RequestUrl.PASSWORD, si.getPassword());
		
		// Kept in fields because the handler saves exactly these values to preferences once the
		// login reply is non-empty.
		mUserName = si.getUsername();
		mPassWord = si.getPassword();
		
		mApplication.requestPostString(mHandlerName, what , RequestUrl.mRegistUrl, map);
		
		
	}
	/**
	 * Needs a typed username; an empty field only shows a toast.
	 */
	private void requestYzm(){
		if(("").equals(mUserNameEditText.getText().toString())){
			Toast.makeText(this, Strings.getString(R.string.pleaseinputname), Toast.LENGTH_SHORT).show();
		}else{
			ShopInfo si = new ShopInfo();
			si.setUsername(mUserNameEditText.getText().toString());
			update(mUserNameEditText.getText().toString(), WHAT_FORGETPASS);
		}
	}
	
	/**
	 * Receives the replies for both requests and reads msg.obj as the response text.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg != null){
				switch (msg.what) {
				case WHAT_LOGIN:
					String response = msg.obj.toString();
					Log.v(TAG, response);
					ShopInfo shopinfo = null;
					// The dialog is only dismissed here, not nulled, so showDialog reuses the same
					// dialog on the next login attempt.
					if(pd != null && pd.isShowing()){
						pd.dismiss();
					}
					// Any non-blank reply counts as success. An empty or blank one sets the stored
					// ShopInfo to null, shows the wrong-credentials message and empties the
					// password field.
					if(response != null && !"".equals(response.trim())){
						//JSON转bean
						 shopinfo = JSON.parseObject(response, ShopInfo.class);
						 
						 mApplication.setmShopInfo(shopinfo);
						 
						 //将用户名，密码存入sharedPreferences
						 prefsPrivateEditor.putString("username", mUserName);
						 prefsPrivateEditor.putString("password", mPassWord);
						 prefsPrivateEditor.commit();
						 
						 Intent intent = new Intent(LoginActivity.this,TabHostActivity.class);
						 startActivity(intent);
						 // finish removes the login screen, so going back from TabHostActivity
						 // does not return here.
						 finish();
					}else{
						mApplication.setmShopInfo(shopinfo);
						Toast.makeText(getApplicationContext(), getString(R.string.username_pas_error), Toast.LENGTH_SHORT).show();
						mPassWordEditText.setText("");
					}
					
					break;
				case WHAT_FORGETPASS:
					dismissDialog();
					// A reply such as "success,<code>" gives s[0] = "success" and s[1] = the code;
					// a first field that matches none of the three constants is ignored.
					String[] s = msg.obj.toString().split(",");
					if(NOUSER.equals(s[0])){
						Toast.makeText(getApplicationContext(), getString(R.string.usernotexits), Toast.LENGTH_SHORT).show();
					}else if(NOEMAIL.equals(s[0])){
						Toast.makeText(getApplicationContext(), getString(R.string.usernotbindemail), Toast.LENGTH_SHORT).show();
					}else if(SUCCESS.equals(s[0])){
						String yzm = s[1] ; 
						long time = System.currentTimeMillis();
						// Saving the time and the code lets the forget-password click reuse this
						// code for 24 hours instead of requesting another.
						prefsPrivateEditor.putLong("REQUESTTIME", time);
						prefsPrivateEditor.putString("YZM", yzm);
						prefsPrivateEditor.commit();
						Intent i = new Intent();
		        		i.putExtra("yzm", s[1]);
		        		i.putExtra("user", mUserNameEditText.getText().toString());
		        		i.setClass(LoginActivity.this, ForForgetPassWordActivity.class);
		        		startActivityForResult(i, FORM_UPDATEPASS_REQUEST);
					}
					break;

				default:
					break;
				}
			}
		}
		
	};

	/**
	 * Creates the dialog once and reuses it until dismissDialog clears pd. It is not cancelable,
	 * but the key listener dismisses it on any key event, Back included, and consumes that event.
	 */
	protected void showDialog() {
		if(pd != null){
			pd.show();
		}else{
			pd = new ProgressDialog(LoginActivity.this);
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
	 * Unlike the login branch of the handler, this also sets pd to null, so the next showDialog
	 * builds a new dialog.
	 */
	protected void dismissDialog() {
		if(pd != null && pd.isShowing()){
			pd.dismiss();
			pd = null ;
		}
		
	}

	/**
	 * Returns false and shows a toast when either value is null or blank, checking the username
	 * first.
	 */
	protected boolean checkUsernamePassword(String username,String password){
		boolean isok = true;
		if(username == null || "".equals(username.trim())){
			isok = false;
			Toast.makeText(getApplicationContext(), getString(R.string.please_input_cor_username), Toast.LENGTH_SHORT).show();
		}else if(password == null || "".equals(password.trim())){
			isok = false;
			Toast.makeText(getApplicationContext(), getString(R.string.please_input_cor_pas), Toast.LENGTH_SHORT).show();
		}
		return isok;
	}
	
	private void init(){
		mApplication = (ShopClientApplication) getApplication();
		mApplication.init(this);
		// The handler is an anonymous class, so this is a generated name of the form
		// LoginActivity$N.
		mHandlerName = handler.getClass().getName();
		mApplication.registHandler(handler);
	}
	
	private void initView() {
		mUserNameEditText = (EditText) findViewById(R.id.username);
		mPassWordEditText = (EditText) findViewById(R.id.password);
		mForgetPassWord = (TextView) findViewById(R.id.forgetPassTv);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();		
		// Balances the registration made in init.
		mApplication.unRegistHandler(handler);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Tells the application which context is in front each time this screen comes back to the
		// foreground.
		mApplication.setmTopCtx(this);
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code, not the request code. RESULT_OK from any child fills the
		// username field, and FORM_UPDATEPASS_RESULT triggers a login.
		switch (resultCode) {
		case RESULT_OK:
			if(data != null && data.getExtras() != null){
				mUserNameEditText.setText(data.getExtras().getString("username"));
			}
			break;
		case FORM_UPDATEPASS_RESULT:
			if(data != null){
				ShopInfo si = new ShopInfo();
				// The "ui" extra is a JSON ShopInfo. Its username fills the field, and its
				// username and password go through login, so a successful change logs straight in.
				String ui = data.getExtras().getString("ui");
				ShopInfo userinfo = JSON.parseObject(ui, ShopInfo.class);
				mUserNameEditText.setText(userinfo.getUsername());
				login(userinfo.getUsername(),userinfo.getPassword());
			}
			break;

		default:
			break;
		}
		
		
	}

	
	
	
}
