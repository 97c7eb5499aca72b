/*
 * Submits a Wi-Fi password for a router. The router's name and MAC address come from the launching
 * intent's extras. The confirm button builds a RouterInfo, serializes it to JSON with fastjson,
 * URL-encodes it into a wifilocation query, and sends it as an add or an edit depending on the
 * EDIT extra. A progress dialog is shown while the request runs. The handler registered in init
 * dismisses it and reads the reply code: "1" means success, "2" means already added, and anything
 * else means failure.
 */
package com.nordadex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.info.RouterInfo;

public class SetWiFiInfoActivity extends Activity {
	
	private static String TAG = "WifiSettingActivity";
	/**
	 * Set in init to the handler's class name and passed with every request so the application can
	 * route replies back to this handler.
	 */
	private static String mHandlerName = null;
	
    private ShopClientApplication mApplication = null;
    private LinearLayout infoLinearLayout;
	private TextView wifiNameTv;
	private TextView wifiMacTv;
	private EditText passEt;
	private Button okBtn;
	private Button reFreshBtn;
	/**
	 * True when the launching intent asks to edit an existing router. In that case wifiId is sent
	 * so the server can identify the record.
	 */
	boolean isEdit;
	
	public static final int WHAT_WIFIADD = 0;
	
	public static final String TYPE_ADDWIFI = "WIFIADD";
	public static final String TYPE_EDITWIFI = "WIFIEDIT";
	public static final String TYPE_DELWIFI = "WIFIDEL";
	
	private String addUrl = "wifilocation?TYPE=WIFIADD&SHOPCODE=b&WIFIINFO={json格式字符串}";
	private String editUrl = "wifilocation?TYPE=WIFIEDIT&SHOPCODE=b&WIFIINFO={json格式字符串}";
	
	public static final int RESULT_CODE = 2;
	
	ConnectivityManager cm;
	
	WifiManager wm;
	
	private String wifiName;
	
	public String wifiId;
	
	RouterInfo info;
	
	private ProgressDialog pd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setwifiinfo);
        cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        wm = (WifiManager)getSystemService(Context.WIFI_SERVICE);
        init();
        findView();
 
        // The intent must carry extras, or the reads below would hit a null Bundle. If "EDIT" is
        // missing, getBoolean returns false and the screen runs in add mode.
        Bundle b=getIntent().getExtras();
        // The refresh button is hidden, so the name and MAC shown are the ones passed in the
        // extras.
        reFreshBtn.setVisibility(View.GONE);
        wifiNameTv.setText(b.getString("wifiname"));
        wifiMacTv.setText(b.getString("wifimac"));
        // WifiInfoAdapter's Edit puts "EDIT" true and the router's "wifiid".
        isEdit = b.getBoolean("EDIT");
        wifiId = b.getString("wifiid");
        
        okBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				returnWifiInfo();
			}
		});
        
        reFreshBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getWifiData();
			}
		});
    }
    
    //返回wifi信息
    private void returnWifiInfo(){
    	// A password made only of spaces is rejected by the trim check, but the untrimmed text is
    	// the one sent.
    	String passWord = passEt.getText().toString();
    	if(passWord==null||"".equals(passWord.trim())){
    		Toast.makeText(this, "请输入WiFi密码", Toast.LENGTH_SHORT).show();
    	}else {
    		if(isEdit){
    			showDialog();
    			// Edit mode reuses the router's wifiId. Add mode passes an empty id instead. Both
    			// need the application's shop info to be loaded for the shop code.
    			info = new RouterInfo(wifiId, mApplication.getmShopInfo().getShopcode(), wifiMacTv.getText().toString(), 
        				wifiNameTv.getText().toString(), passWord);
    			String json = JSON.toJSONString(info);
    			
    				// The JSON goes through Uri.encode because its braces, quotes and commas
    				// cannot appear raw in a query value.
    				mApplication.requestString(mHandlerName, WHAT_WIFIADD, "wifilocation?TYPE="+TYPE_EDITWIFI+"&SHOPCODE="+mApplication.getmShopInfo().getShopcode()+"&WIFIINFO="+Uri.encode(json));
    			// The logged URL stops before WIFIINFO, so the password is not written to the log.
    			Log.e("wifi修改URL", "wifilocation?TYPE="+TYPE_EDITWIFI+"&SHOPCODE="+mApplication.getmShopInfo().getShopcode());
			}else {
				showDialog();

				info = new RouterInfo("", mApplication.getmShopInfo().getShopcode(), wifiMacTv.getText().toString(), 
					wifiNameTv.getText().toString(), passWord);
    			String json = JSON.toJSONString(info);
				mApplication.requestString(mHandlerName, WHAT_WIFIADD, "wifilocation?TYPE="+TYPE_ADDWIFI+"&SHOPCODE="+mApplication.getmShopInfo().getShopcode()+"&WIFIINFO="+Uri.encode(json));
				Log.e("wifi添加URL", "wifilocation?TYPE="+TYPE_ADDWIFI+"&SHOPCODE="+mApplication.getmShopInfo().getShopcode());
			}
		}
    }
    private void getWifiData(){
        // Turns Wi-Fi on, then copies the SSID and BSSID into the fields only while Wi-Fi is
        // connected or connecting. Otherwise the fields keep their current values.
        wm.setWifiEnabled(true);
        WifiInfo wi = wm.getConnectionInfo();
        NetworkInfo.State wifi=cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();  
        if(wifi==NetworkInfo.State.CONNECTED||wifi==NetworkInfo.State.CONNECTING){
        	wifiNameTv.setText(wi.getSSID());
        	wifiMacTv.setText(wi.getBSSID());
        }
    }
    
    private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Add and edit both reply with WHAT_WIFIADD, so they share these messages. The dialog
			// is dismissed first, whatever the outcome.
			if(msg.what==WHAT_WIFIADD){
				dismissDialog();

				if("1".equals(msg.obj.toString())){
					Toast.makeText(SetWiFiInfoActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
					SetWiFiInfoActivity.this.finish();
				}else if ("2".equals(msg.obj.toString())) {
					Toast.makeText(SetWiFiInfoActivity.this, "已添加过", Toast.LENGTH_SHORT).show();
					// On "2" only the password is cleared and the screen stays open for another
					// try.
					passEt.setText("");
				}else {
					Toast.makeText(SetWiFiInfoActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
    	
    };
    
    private void findView(){
    	infoLinearLayout = (LinearLayout) findViewById(R.id.infoLinearLayout);
    	wifiNameTv = (TextView) findViewById(R.id.wifiNameTv);
    	wifiMacTv = (TextView) findViewById(R.id.wifiMacTv);
    	passEt = (EditText) findViewById(R.id.wifipassword);
    	okBtn = (Button) findViewById(R.id.okBtn);
    	reFreshBtn = (Button) findViewById(R.id.refreshBtn);
    }
    
    private void init() {
        mApplication = (ShopClientApplication) getApplication();
        mApplication.init(this);
        mHandlerName = handler.getClass().getName();
        mApplication.registHandler(handler);
    }
    
    /**
     * Reuses the dialog if it still exists. dismissDialog sets pd to null, so after a normal reply
     * the next call builds a new one.
     */
    protected void showDialog() {
        if(pd!=null){
            pd.show();
        }else{
            pd = new ProgressDialog(SetWiFiInfoActivity.this);
            // Any key, including back, dismisses the dialog. Returning true consumes the key, and
            // setCancelable(false) stops the dialog from being cancelled by touch.
            pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    pd.dismiss();
                    return true;
                }
            });
            pd.setIndeterminate(true);
            pd.setCancelable(false);
            pd.show();
        }
    }

    protected void dismissDialog() {
        // pd is cleared only if the dialog is showing. A dialog closed by the key listener stays
        // in pd and is shown again by the next showDialog.
        if(pd!=null&&pd.isShowing()){
            pd.dismiss();
            pd = null;
        }
    }

	/**
	 * Closes without calling setResult, so the caller sees the default cancelled result.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

}
