/*
 * Application subclass that holds process-wide state and carries the network calls for the
 * screens. A screen registers a Handler with registHandler, then calls one of the request methods
 * with that handler's class name and a message key. The request is tagged with the class name and
 * queued on the Volley queue that init creates. On success, the handler is looked up by that name
 * and receives a Message whose what is the key and whose obj is the parsed body; a failure only
 * shows a network-error toast. unRegistHandler cancels the tagged requests and drops the handler,
 * and the class also tracks open activities, shop and domain data, the language flag and device
 * details.
 */
package com.nordadex;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.info.DomainInfo;
import com.info.PreferentialInfo;
import com.info.ShopInfo;
import com.info.SpinnerArea;
import com.info.UpdateInfo;
import com.util.Strings;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @项目 ShopClient
 * @ClassName ShopClientApplication
 * @包 com.nordadex
 */
public class ShopClientApplication  extends Application {

    /**
     * Log tag for most messages here; the POST helpers also log under their own literal tags.
     */
    private static String TAG = ShopClientApplication.class.getSimpleName();

    //https
    public static String HTTPSTR = "https://www.shop.example/ShopService/" ;
    public static String ATTR ="https://www.shop.example/" ;

    //图片url处理
    public static final String IMAGEURLBEGINHTTP = "ht";
    public static final String IMAGEURLBEGINAUPLOA = "/u";
    public static final String IMAGEURLBEGINUPLOAD = "up";

    /**
     * Set once in onCreate from the application's resources and kept static, so code without a
     * Context can read them; they stay null until onCreate has run and are not refreshed when the
     * configuration changes.
     */
    public static Resources resources = null;
    public static Configuration config = null;
    public static DisplayMetrics dm = null;

    /**
     * Created in onCreate, so it is null before the Application has started.
     */
    public static Strings STRINGS = null;

    /**
     * Static, although onCreate and setChinese write it through this; one value is shared by the
     * whole process, and it is false until something sets it.
     */
    public static boolean isChinese = false;


    //handlermap key是classname
    private Map<String,Handler> handlermap = new HashMap<String, Handler>();

    /**
     * Created by init, not by onCreate; every request method and unRegistHandler call methods on
     * it directly, so init must run first.
     */
    private RequestQueue mQueue = null;

    // 顶层Activity上下文
    private Context mTopCtx = null;

    // 店铺信息
    private ShopInfo mShopInfo = null;

    // 全局域名
    private List<DomainInfo> mDomainListFinal = null;

    // 登陆后获取店铺信息临时存储
    private ShopInfo mEditShopInfo  = null;

    //页面
    public List<Activity> activities = new ArrayList<Activity>();
    // 特权信息
    public List<PreferentialInfo> mPreferentialInfos  = null;

    //语言sharedPreferences
    private SharedPreferences sharedPreferences = null;

    // HandlerMap
    private HashMap<String,Handler> mHandlerMap = new HashMap<String,Handler>();

    //updateInfo
    private UpdateInfo updateInfo = null;

    /**
     * Returns the field itself, so changes made by callers change this instance's map. It is
     * separate from handlermap, which the request callbacks read.
     */
    public HashMap<String, Handler> getmHandlerMap() {
        return mHandlerMap;
    }

    /**
     * Keys by the handler's runtime class name and keeps the first handler stored under a name, so
     * a second handler of the same class is ignored. Handlers added here are not reached by the
     * request methods, which look only in handlermap.
     */
    public void putHandler(Handler handler){
        if(null != this.mHandlerMap){
            if(false == this.mHandlerMap.containsKey(handler.getClass().getName())){
                this.mHandlerMap.put(handler.getClass().getName(),handler);
            }
        }
    }

    public List<PreferentialInfo> getmPreferentialInfos() {
        return mPreferentialInfos;
    }

    public void setmPreferentialInfos(List<PreferentialInfo> mPreferentialInfos) {
        this.mPreferentialInfos = mPreferentialInfos;
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public ShopInfo getmEditShopInfo() {
        return mEditShopInfo;
    }

    public void setmEditShopInfo(ShopInfo mEditShopInfo) {
        this.mEditShopInfo = mEditShopInfo;
    }

    public List<DomainInfo> getmDomainListFinal() {
        return mDomainListFinal;
    }

    public void setmDomainListFinal(List<DomainInfo> mDomainListFinal) {
        this.mDomainListFinal = mDomainListFinal;
    }


    public ShopInfo getmShopInfo() {
        return mShopInfo;
    }

    public void setmShopInfo(ShopInfo mShopInfo) {
        this.mShopInfo = mShopInfo;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The language choice comes from the private LANGUAGE preferences.
        sharedPreferences = this.getSharedPreferences("LANGUAGE", MODE_PRIVATE);
        // 从sp里面获取语言
        String language = sharedPreferences.getString("language", "");

        // A stored value equal to neither Strings.LanguageC nor Strings.LanguageJ leaves isChinese
        // at whatever it already held.
        if (Strings.LanguageC.equals(language)) {
            this.isChinese = true;
        } else if (Strings.LanguageJ.equals(language)) {
            this.isChinese = false;
        }

        // These static fields capture the configuration and display metrics as they are when the
        // process starts.
        resources = getResources();
        config = resources.getConfiguration();
        dm = resources.getDisplayMetrics();
        STRINGS = new Strings();
    }

    public static boolean isChinese() {
        return isChinese;
    }

    /**
     * Changes the static flag in memory only; nothing here writes it back to the LANGUAGE
     * preferences, so onCreate restores the last stored choice on the next start.
     */
    public void setChinese(boolean isChinese) {
        this.isChinese = isChinese;
    }

    /**
     * Volley注册
     *
     * @return void
     */
    public void init(Context ctx) {
        // Call once before any request. The queue is built from the given context and reused for
        // every request and cancel; calling init again replaces it, and requests still in the old
        // queue can no longer be cancelled through unRegistHandler.
        this.mQueue = Volley.newRequestQueue(ctx);
    }

    /**
     * 获取Activity上下文
     */
    public Context getmTopCtx() {
        return mTopCtx;
    }

    /**
     * 设置Activity上下文
     *
     * @param mTopCtx ：Activity上下文
     */
    public void setmTopCtx(Context mTopCtx) {
        // The context must be an Activity, because it is cast and tracked in activities; a plain
        // Context throws ClassCastException after mTopCtx has already been assigned.
        this.mTopCtx = mTopCtx;
        // addActivity ignores an Activity that is already tracked, so repeated calls with the same
        // one leave a single entry.
        addActivity( (Activity)mTopCtx );
    }

    /**
     * 注册handler
     *
     * @param handler：handler句柄
     * @return void
     */
    public void registHandler(Handler handler) {
        // A null handler is ignored without error.
        if (null == handler || null == this.handlermap)
            return;

        String handlerclassname = handler.getClass().getName();
        // A later handler of the same class replaces the earlier one, unlike putHandler. Callers
        // pass this same class name as classname to the request methods so that responses reach
        // this handler.
        this.handlermap.put(handlerclassname, handler);

    }

    /**
     * 反注册handler
     *
     * @param handler：handler句柄
     * @return void
     */
    public void unRegistHandler(Handler handler) {
        if (null == handler || null == this.handlermap)
            return;

        String handlerclassname = handler.getClass().getName();
        // The request methods tag each request with classname, so this cancels every pending
        // request sent for this handler before it is removed; without the cancel, a late reply
        // would only be dropped because the lookup finds no handler.
        this.mQueue.cancelAll(handlerclassname);
        this.handlermap.remove(handlerclassname);
    }

    /**
     * json对象  Post方法请求
     *
     * @param classname：类名
     * @param key：               消息key
     * @param URL:                请求URL
     * @return void
     */
    public void requestJsonObj(final String classname, final int key, String URL) {

        try {
            // Sends a POST to HTTPSTR plus URL with no JSON body; the reply object goes to the
            // handler registered under classname, with key as the message's what.
            Log.e(TAG + "URL _>", URL);
            JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST,
                    HTTPSTR + URL, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {

                    try {
                        // The handler is looked up when the reply arrives, not when the request is
                        // sent. A handler unregistered in the meantime misses the reply, and one
                        // that replaced it under the same class name receives it instead.
                        Handler handlermsg = handlermap.get(classname);
                        if (null != handlermsg) {
                            Message msg = new Message();
                            msg.obj = response;
                            msg.what = key;
                            handlermsg.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        // Any exception while building or sending the message is reported with the
                        // same toast as a network failure.
                        Toast.makeText(getmTopCtx(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // The toast needs the top Activity context; if none was set, the
                        // NullPointerException is caught and only printed.
                        Toast.makeText(getmTopCtx(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }


            );
            // The tag links the request to classname, so unRegistHandler and the catch below can
            // cancel it.
            jor.setTag(classname);
            this.mQueue.add(jor);
        } catch (Exception e) {
            // When building or queuing fails, every queued request under this classname is
            // cancelled, not only this one.
            this.mQueue.cancelAll(classname);
            Toast.makeText(getmTopCtx(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }


    }

    /**
     * json对象  Post方法请求
     *
     * @param classname：类名
     * @param key：               消息key
     * @param URL:                请求URL
     * @param map:传递的value
     * @return void
     */
    public void requestPostJsonObject(final String classname, final int key, String URL, final Map<String, String> map) {
        // map must be non-null because its keys are logged before anything else; only keys are
        // logged, never values. Unlike requestJsonObj, URL is used as given without the HTTPSTR
        // prefix, so callers pass a complete address. The request is built with the constructor
        // that takes the map.
        try {
            Set<String> keys = map.keySet();
            Log.e("URL  _>", URL);
            for (String s : keys) {
                Log.e("key is _>", s);
            }
            JsonObjectRequest jor = new JsonObjectRequest(URL, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Handler handlermsg = handlermap.get(classname);
                        if (null != handlermsg) {
                            Message msg = new Message();
                            msg.obj = response;
                            msg.what = key;
                            handlermsg.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        Toast.makeText(getmTopCtx(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        Toast.makeText(getmTopCtx(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }, map);
            jor.setTag(classname);
            this.mQueue.add(jor);
        } catch (Exception e) {
            // The stack trace is printed both before and after the cancel and toast.
            e.printStackTrace();
            this.mQueue.cancelAll(classname);
            Toast.makeText(getmTopCtx(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * jsonList get方法请求
     *
     * @param classname：类名
     * @param key：               消息key
     * @param URL:                请求URL
     * @return void
     */
    public void requestJsonList(final String classname, final int key, String URL) {

        try {
            Log.v(TAG, "URL -- >" + URL);
            // GET to HTTPSTR plus URL that expects a JSON array, which is delivered as a JSONArray
            // in msg.obj under the given key.
            JsonArrayRequest jar = new JsonArrayRequest(HTTPSTR + URL, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    try {
                        Handler handlermsg = handlermap.get(classname);
                        if (null != handlermsg) {
                            Message msg = new Message();
                            msg.obj = response;
                            msg.what = key;
                            handlermsg.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        // These toasts call getApplicationContext on the top context, so they rely
                        // on setmTopCtx having run.
                        Toast.makeText(getmTopCtx().getApplicationContext(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    try {
                        Toast.makeText(getmTopCtx().getApplicationContext(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });
            jar.setTag(classname);
            this.mQueue.add(jar);
        } catch (Exception e) {
            Toast.makeText(getmTopCtx().getApplicationContext(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            this.mQueue.cancelAll(classname);
            e.printStackTrace();
        }
    }

    /**
     * jsonList  Post方法请求
     *
     * @param classname：类名
     * @param key：               消息key
     * @param URL:                请求URL
     * @param map:传递的value
     * @return void
     */
    public void requestPostJsonList(final String classname, final int key, String URL,final Map<String, String> map) {
        // Same routing as requestJsonList, but sent as POST with a null JSON body and the map
        // passed to the request. map must be non-null because its keys are logged first.
        try {
            Log.v(TAG, "URL -- >" + URL);
            Set<String> keys = map.keySet();
            Log.e("URL  _>", URL);
            for (String s : keys) {
                Log.e("key is _>", s);
            }
            JsonArrayRequest jar = new JsonArrayRequest(Request.Method.POST, HTTPSTR + URL, null, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    try {
                        Handler handlermsg = handlermap.get(classname);
                        if (null != handlermsg) {
                            Message msg = new Message();
                            msg.obj = response;
                            msg.what = key;
                            handlermsg.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        Toast.makeText(getmTopCtx().getApplicationContext(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        Toast.makeText(getmTopCtx().getApplicationContext(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }, map);
            jar.setTag(classname);
            this.mQueue.add(jar);
        } catch (Exception e) {
            Toast.makeText(getmTopCtx().getApplicationContext(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            this.mQueue.cancelAll(classname);
            e.printStackTrace();
        }
    }


    /**
     * 请求字符串,get方法
     *
     * @param classname：类名
     * @param key：               消息key
     * @param URL:                请求URL
     * @return void
     */
    public void requestString(final String classname, final int key, String URL) {

        try {
            Log.v(TAG, "URL -- >" + URL);
            // GET to HTTPSTR plus URL whose raw text body is posted unchanged as a String in
            // msg.obj; this constructor takes null in both extra positions.
            StringRequest sr = new StringRequest(HTTPSTR + URL, null,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Handler handlermsg = handlermap.get(classname);
                                if (null != handlermsg) {
                                    Message msg = new Message();
                                    msg.obj = response;
                                    msg.what = key;
                                    handlermsg.sendMessage(msg);
                                }
                            } catch (Exception e) {
                                Toast.makeText(getmTopCtx().getApplicationContext(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        Toast.makeText(getmTopCtx().getApplicationContext(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }, null);

            sr.setTag(classname);
            this.mQueue.add(sr);
        } catch (Exception e) {
            Toast.makeText(getmTopCtx().getApplicationContext(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            this.mQueue.cancelAll(classname);
            e.printStackTrace();
        }

    }

    /**
     * 请求字符串,Post方法
     *
     * @param classname：类名
     * @param key：               消息key
     * @param URL:                请求URL
     * @param map:传递的value
     * @return void
     */
    public void requestPostString(final String classname, final int key, String URL, final Map<String, String> map) {

        try {

            // Unlike the other POST helpers, this one accepts a null map: the key logging is
            // skipped and null is handed to the request.
            if (null != map) {
                Set<String> keys = map.keySet();
                Log.e("URL  _>", URL);
                for (String s : keys) {
                    Log.e("key is _>", s);
                }
            }

            Log.v(TAG, "URL -- >" + URL);
            // POST to HTTPSTR plus URL whose text reply is passed to the handler as a String.
            StringRequest sr = new StringRequest(Request.Method.POST,
                    HTTPSTR + URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Handler handlermsg = handlermap.get(classname);
                                if (null != handlermsg) {
                                    Message msg = new Message();
                                    msg.obj = response;
                                    msg.what = key;
                                    handlermsg.sendMessage(msg);
                                }
                            } catch (Exception e) {
                                Toast.makeText(getmTopCtx().getApplicationContext(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        Toast.makeText(getmTopCtx().getApplicationContext(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }, map);

            sr.setTag(classname);
            this.mQueue.add(sr);
        } catch (Exception e) {

            Toast.makeText(getmTopCtx().getApplicationContext(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            this.mQueue.cancelAll(classname);
            e.printStackTrace();
        }

    }

    /**
     * Registers a receiver for actions only this app sends: other apps may not send them
     * (enforced from Android 13).
     */
    public static void registerOwnReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Older releases use the two-argument form, which passes no export flag.
            context.registerReceiver(receiver, filter);
        }
    }

    public void addActivity(Activity activity){
        // Finished or finishing activities are pruned first, so the list does not keep closed
        // screens. Removing through the iterator avoids the ConcurrentModificationException that a
        // list remove inside a for-each loop would raise.
        for (Iterator<Activity> it = activities.iterator(); it.hasNext(); ) {
            if (it.next().isFinishing()) {
                it.remove();
            }
        }
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Finishes every tracked activity, runs the empty onDestroy hook, and then ends the
        // process with System.exit(0), so nothing after it runs.
        for (Activity activity : activities) {
            activity.finish();
        }
        onDestroy();
        System.exit(0);
    }

    private void onDestroy() {

    }


    public List<SpinnerArea> initDomainSpinner(){
        // Returns null, not an empty list, when no domain list was set or it is empty, so callers
        // must check for null.
        if( null == this.mDomainListFinal || 0 == this.mDomainListFinal.size())
            return null;

        List<SpinnerArea> domainlist = new ArrayList<SpinnerArea>();

        // Null entries are skipped. For example, a list of three with one null gives two
        // SpinnerArea items, each holding its domain's code and name.
        for(DomainInfo domaininfo : this.mDomainListFinal){
            if(null != domaininfo ){
                SpinnerArea sa = new SpinnerArea();
                sa.setDomaincode(domaininfo.getDomaincode());
                sa.setDomainname(domaininfo.getDomainname());
                domainlist.add(sa);
            }
        }

        return domainlist;
    }

    /**
     * list相关判断处理
     *
     * @param context：上下文
     * @param list：             列表
     * @param view：             对应文字显示
     * @return void
     */
    public void checkList(Context context, List<?> list, View view) {
        // context must be non-null because its class name is logged first.
        Log.v(TAG, context.getClass().getName());
        // The view, meant as an empty-state message, is shown when the list is null or empty. With
        // a null view, only the logging happens.
        if (null == list) {
            // 为null
            Log.e(TAG, "list is null");
            if (null != view) {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != view) {
                if (list.size() == 0) {
                    // 长度为0
                    Log.e(TAG, "list.size() is 0");
                    view.setVisibility(View.VISIBLE);
                } else {
                    Log.e(TAG, "list.size() is not 0");
                    // INVISIBLE hides the view but keeps its layout space, so the screen's layout
                    // does not shift between the empty and filled states.
                    view.setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    /**
     * 系统版本
     */
    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * sdk版本号
     */
    public String getSdkVersion() {
        // Build.VERSION.SDK is the API level as a String; Build.VERSION.SDK_INT holds the same
        // level as an int.
        return Build.VERSION.SDK;
    }

    /**
     * 手机型号
     */
    public String getPhoneMode() {
        return Build.MODEL;
    }

    /**
     * 分辨率
     */
    public String getResolution(Context context) {
        // context must be an Activity, because it is cast to reach its window manager. The result
        // is the width and height in pixels joined by an asterisk, for example 1080*1920 for a
        // display of those dimensions.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * 手机号码
     */
    public String getPhoneNum(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String phonenum = tm.getLine1Number();
        // A null number from TelephonyManager is returned as an empty string, so callers always
        // get a non-null value.
        if (phonenum == null) {
            phonenum = "";
        }
        return phonenum;
    }

    /**
     * mac地址
     */
    public String getMac() {
        // Uses this Application as the context rather than a passed one, and returns the address
        // from the current Wi-Fi connection info.
        WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wm.getConnectionInfo();
        return wi.getMacAddress();
    }

    /**
     * IMEI
     */
    public String getImei(Context context) {
        // Returns TelephonyManager's device ID as is, with no fallback value, unlike getPhoneNum
        // and getImsi.
        String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        return imei;
    }

    /**
     * SIM卡唯一标识：IMSI 国际移动用户识别码（IMSI：International Mobile Subscriber Identification Number）
     */
    public String getImsi(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = tm.getSubscriberId();
        String imsiStr;
        // A null or empty subscriber ID becomes the literal unknown, so the result is never null
        // or empty.
        if (imsi == null || imsi.equals("")) {
            imsiStr = "unknown";
        } else {
            imsiStr = imsi;
        }

        return imsiStr;
    }

    /**
     * 本机ip地址
     */
    public String getIpAddress() {
        try {
            // Walks every network interface and returns the first non-loopback address in
            // enumeration order; that address can be IPv6 as well as IPv4.
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("WifiPreference IpAddress", ex.toString());

        }

        // Returned when there is no non-loopback address or when the interface list cannot be
        // read.
        return "unknow";
    }


}
