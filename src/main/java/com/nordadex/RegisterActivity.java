/*
 * Runs the account registration screen: the confirm button validates username, password and
 * confirmation through CheckUtil, then checks the email field, and sends a register request
 * through the shared application object. The reply comes back on this activity's handler, which
 * was registered with the application in init under its class name. The request names that
 * handler, so the reply can find it. On a "success" reply the screen returns the username to its
 * caller with RESULT_OK and closes. On "userExist" it clears the credential fields and stays open.
 */
package com.nordadex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.util.CheckUtil;
import com.util.RequestUrl;
import com.util.Strings;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends Activity {

    private static String TAG = "RegisterActivity";

    /**
     * Static, so it holds the handler class name last set by init. uploadUser passes it to the
     * application so the reply is routed back to this handler.
     */
    private static String mHandlerName = null;

    private ShopClientApplication mApplication = null;

    private EditText mUsernameEditText = null;
    private EditText mPasswordEditText = null;
    private EditText mPasswordConfEditText = null;

    private EditText mEmailForReg = null;

    /**
     * Copied from the input fields on each confirm press. The success branch of the handler reads
     * mUsername, so it must still hold the submitted name when the reply arrives.
     */
    private String mUsername = null;
    private String mPassword = null;
    private String mPasswordConf = null;
    private String mEmail = null;

    private Button mRegistButton = null;
    private Button mCancelButton = null;
    private LinearLayout mBackButton = null;

    private static final int WHAT_REGIST = 0;


    /**
     * One listener serves the back layout, confirm button and cancel button, and tells them apart
     * by view id.
     */
    private View.OnClickListener mListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            InputMethodManager imm = null;
            switch (v.getId()) {
                case R.id.registbacktologin:
                    finish();
                    break;
                case R.id.conformbutton:
                    mUsername = mUsernameEditText.getText().toString();
                    mPassword = mPasswordEditText.getText().toString();
                    mPasswordConf = mPasswordConfEditText.getText().toString();
                    // The username is limited to 6–20 characters and the password to 1–20. The
                    // switch below treats result 9 as the only code that lets registration go on,
                    // and codes 0 through 8 each show one message and stop.
                    int result = CheckUtil.checkU_P_CP(mUsername, 6, 20, mPassword, 1, 20, mPasswordConf, 3);
                    // The keyboard is hidden for all three credential fields before any message
                    // appears, whether validation passed or not.
                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mUsernameEditText.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mPasswordEditText.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mPasswordConfEditText.getWindowToken(), 0);
                    switch (result) {
                        case 0:
                            Toast.makeText(getApplicationContext(), getString(R.string.please_input_cor_username), Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            // Fixed text is used here rather than a string resource, as in cases
                            // 3, 4, 5 and 8.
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
                            Toast.makeText(getApplicationContext(), getString(R.string.pas_not_same),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        case 7:
                            Toast.makeText(getApplicationContext(), getString(R.string.errorusernamelength), Toast.LENGTH_SHORT).show();
                            break;
                        case 8:
                            Toast.makeText(getApplicationContext(), "密码长度为1~20位", Toast.LENGTH_SHORT).show();
                            break;
                        case 9:
                        	// The email is checked only after the credential checks return 9. An
                        	// empty field and a malformed address each get their own message, and
                        	// only an address that passes CheckUtil.checkEmail is stored and sent.
                        	String me = mEmailForReg.getText().toString();
                        	if (me == null || "".equals(me)) {
								Toast.makeText(RegisterActivity.this, Strings.getString(R.string.pleaseinputemail), 
										Toast.LENGTH_SHORT).show();
							} else if(!CheckUtil.checkEmail(me)){
								Toast.makeText(RegisterActivity.this, Strings.getString(R.string.emailiswrong), 
										Toast.LENGTH_SHORT).show();
							} else {
								mEmail = me;
								uploadUser(mUsername, mPassword, mEmail);
							}
                            break;
                    }
                    break;
                case R.id.cancelbutton:
                    // Cancel hides the keyboard the same way confirm does before closing. The back
                    // layout closes without hiding it.
                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mUsernameEditText.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mPasswordEditText.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mPasswordConfEditText.getWindowToken(), 0);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: setContentView must run before findView can find the widgets, and
        // findView must run before setListener, or setListener would call setOnClickListener on
        // null fields.
        setContentView(R.layout.regist);
        init();
        findView();
        setListener();
    }

    private void setListener() {
        mRegistButton.setOnClickListener(mListener);
        mCancelButton.setOnClickListener(mListener);
        mBackButton.setOnClickListener(mListener);
    }

    private void findView() {
    	mEmailForReg = (EditText) findViewById(R.id.emailForReg); 
        mUsernameEditText = (EditText) findViewById(R.id.usernamere);
        mPasswordEditText = (EditText) findViewById(R.id.passwordre);
        mPasswordConfEditText = (EditText) findViewById(R.id.passwordrec);
        mRegistButton = (Button) findViewById(R.id.conformbutton);
        mCancelButton = (Button) findViewById(R.id.cancelbutton);
        mBackButton = (LinearLayout) findViewById(R.id.registbacktologin);
    }

    /**
     * The handler field is set at construction, before onCreate runs, so it already exists when
     * its name is read and it is registered here.
     */
    private void init() {
        mApplication = (ShopClientApplication) getApplication();
        mApplication.init(this);
        // The handler is an anonymous Handler subclass, so its class name is specific to this
        // activity and works as the routing key.
        mHandlerName = handler.getClass().getName();
        mApplication.registHandler(handler);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only WHAT_REGIST is handled. The reply in msg.obj is trimmed before it is compared,
            // and any text other than "userExist" or "success" is ignored without feedback.
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case WHAT_REGIST:
                        String result = msg.obj.toString().trim();
                        if ("userExist".equals(result)) {
                            Toast.makeText(getApplicationContext(), getString(R.string.username_exist), Toast.LENGTH_SHORT).show();
                            // The email field is not cleared, so the user only has to re-enter the
                            // username and both passwords.
                            mUsernameEditText.setText("");
                            mPasswordEditText.setText("");
                            mPasswordConfEditText.setText("");
                        } else if ("success".equals(result)) {
                            Toast.makeText(getApplicationContext(), getString(R.string.regist_success), Toast.LENGTH_SHORT).show();
                            // The caller gets the registered name under the "username" extra, for
                            // example to fill in a login form.
                            Intent resultIntent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("username", mUsername);
                            resultIntent.putExtras(bundle);
                            setResult(Activity.RESULT_OK, resultIntent);
                            RegisterActivity.this.finish();
                        }
                        break;
                }
            }
        }

    };

    private int checkUsernamePassword(String mUsername, String mPassword, String mPasswordConf) {
        int result = 0;
        if (mUsername == null || "".equals(mUsername.trim())) {
            result = 1;
        }

        if (mUsername != null) {
            if (mUsername.trim().length() < 6) {
                result = 4;
            }
        }

        if (mPassword == null || "".equals(mPassword.trim())) {
            result = 3;
        }

        if (mPassword != null && mPasswordConf != null && !mPassword.trim().equals(mPasswordConf.trim())) {
            result = 2;
        }
        return result;
    }

    /**
     * Sends the form fields with type "register" to the register URL. The reply is delivered as
     * WHAT_REGIST to the handler named by mHandlerName.
     */
    private void uploadUser(String mUsername, String mPassword, String email) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "register");
        map.put(RequestUrl.REGISTUSERNAME, mUsername);
        map.put(RequestUrl.REGISTPASSWORD, mPassword);
        map.put(RequestUrl.REGISTEMAIL, email);
        mApplication.requestPostString(mHandlerName, WHAT_REGIST, RequestUrl.mRegistUrl, map);
    }
}
