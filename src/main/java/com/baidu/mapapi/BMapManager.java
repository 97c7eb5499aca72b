package com.baidu.mapapi;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.mapapi.utils.PermissionCheck;
import com.baidu.platform.comapi.c.c;

/**
 * Wraps the native engine com.baidu.platform.comapi.a. It relays engine and permission-check
 * results to one static MKGeneralListener, so a second manager replaces the first one's listener.
 */
public class BMapManager
  implements PermissionCheck.b
{
  static MKGeneralListener listener = null;
  private Context context;
  private com.baidu.platform.comapi.a engine = null;
  private Handler handler = null;
  private String appLabel = null;
  private boolean networkErrorReported = false;
  private b receiver = null;
  private boolean receiverRegistered = false;

  /**
   * Runs once, when the class is first used, before any instance can call native code.
   */
  static
  {
    System.loadLibrary("BaiduMapSDK_v2_4_0");
  }

  public BMapManager(Context context)
  {
    // The manager is kept for the app's lifetime, so an Activity context here would be held past
    // that Activity.
    if (!(context instanceof Application))
      throw new IllegalArgumentException("BMapManager is a Globle object , context should be a Application context");
    this.context = context;
    this.receiver = new b();
  }

  /**
   * The receiver is skipped once destroy has cleared the context or receiver, so register and
   * unregister become no-ops then. unregisterReceiver() unregisters only what registerReceiver()
   * registered (receiverRegistered), as init calls registerReceiver() only when the engine comes
   * up.
   */
  private void registerReceiver()
  {
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
    if (this.context == null)
      return;
    if (this.receiver == null)
      return;
    this.context.registerReceiver(this.receiver, filter);
    this.receiverRegistered = true;
  }

  private void unregisterReceiver()
  {
    if (!this.receiverRegistered)
      return;
    if (this.receiver == null)
      return;
    if (this.context == null)
      return;
    this.context.unregisterReceiver(this.receiver);
  }

  public void destroy()
  {
    stop();
    if (this.handler != null)
    {
      com.baidu.platform.comjni.engine.a.b(2000, this.handler);
      com.baidu.platform.comjni.engine.a.b(2010, this.handler);
      this.handler = null;
    }
    PermissionCheck.destory();
    unregisterReceiver();
    this.engine.c();
    listener = null;
    this.receiver = null;
    this.context = null;
  }

  public Context getContext()
  {
    return this.context;
  }

  /**
   * Ignored until init has created the engine and its created flag is true. Message 2012 comes from
   * onGetPermissionCheckResult, with arg1 holding the result's a and arg2 its b.
   */
  public void handleEngineMessage(Message msg)
  {
    if (this.engine == null)
      return;
    if (!com.baidu.platform.comapi.a.created)
      return;
    if (msg.what == 2010)
    {
      switch (msg.arg2)
      {
      case 1:
      case 4:
        PermissionCheck.check();
        break;
      default:
        break;
      }
      return;
    }
    if (msg.what == 2012)
    {
      if (listener != null)
        listener.onGetPermissionState(msg.arg2);
      switch (msg.arg1)
      {
      case -300:
      case -200:
        // report the network error to the listener only once
        if ((!this.networkErrorReported) && (listener != null))
        {
          this.networkErrorReported = true;
          listener.onGetNetworkState(2);
        }
        break;
      default:
        break;
      }
      return;
    }
    // Unlike the once-only report above, these states go to the listener on every matching
    // message.
    if ((msg.arg2 == 3) && (listener != null))
      listener.onGetNetworkState(3);
    if (((msg.arg2 == 2) || (msg.arg2 == 404) || (msg.arg2 == 5)) && (listener != null))
      listener.onGetNetworkState(2);
  }

  /**
   * The handler is registered before the engine starts, so early engine messages reach
   * handleEngineMessage. Returns false if the engine fails to come up or the permission check
   * fails. The app label is null if the lookup throws.
   */
  public boolean init(String key, MKGeneralListener listener)
  {
    boolean result = false;
    try
    {
      this.appLabel = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).applicationInfo.loadLabel(this.context.getPackageManager()).toString();
    }
    catch (Exception e)
    {
      this.appLabel = null;
    }
    if (this.engine == null)
      this.engine = new com.baidu.platform.comapi.a();
    BMapManager.listener = listener;
    this.handler = new a(this);
    com.baidu.platform.comjni.engine.a.a(2000, this.handler);
    com.baidu.platform.comjni.engine.a.a(2010, this.handler);
    if (this.engine.a(this.context))
    {
      registerReceiver();
      start();
      com.baidu.platform.comapi.c.a.a(this.context);
      if (this.receiver != null)
        this.receiver.a(this.context);
      PermissionCheck.init(this.context, key, this.appLabel, com.baidu.mapapi.utils.a.a(this.context));
      PermissionCheck.setPermissionCheckResultListener(this);
      result = PermissionCheck.check();
    }
    return result;
  }

  /**
   * The result is passed on as message 2012 so the listener hears it through the handler. Code -1
   * falls out of the switch to the log; other nonzero codes return silently.
   */
  @Override
  public void onGetPermissionCheckResult(PermissionCheck.a checkResult)
  {
    if (checkResult == null)
      return;
    if (this.handler != null)
      Message.obtain(this.handler, 2012, checkResult.a, checkResult.b, null).sendToTarget();
    switch (checkResult.a)
    {
    default:
      return;
    case 0:
      c.a("" + checkResult.c, "" + checkResult.d);
      return;
    case -1:
    }
    Log.e("baidumapsdk", "Authentication Error,status: " + checkResult.b + " message: " + checkResult.e);
  }

  public boolean start()
  {
    return this.engine.a();
  }

  /**
   * Returns false if init never created the engine.
   */
  public boolean stop()
  {
    if (this.engine != null)
      return this.engine.b();
    return false;
  }
}
