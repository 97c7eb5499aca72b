package com.baidu.mapapi;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.mapapi.utils.PermissionCheck;
import com.baidu.platform.comapi.a_2;
import com.baidu.platform.comapi.c.c;

/**
 * Wraps the native engine a_2. It relays engine and permission-check results to one static
 * MKGeneralListener, so a second manager replaces the first one's listener.
 */
public class BMapManager
  implements PermissionCheck.b
{
  static MKGeneralListener a_3 = null;
  private Context c_2;
  private a_2 b = null;
  private Handler d = null;
  private String e = null;
  private boolean f = false;
  private b g = null;
  private boolean h = false;

  /**
   * Runs once, when the class is first used, before any instance can call native code.
   */
  static
  {
    System.loadLibrary("BaiduMapSDK_v2_4_0");
  }

  public BMapManager(Context paramContext)
  {
    // The manager is kept for the app's lifetime, so an Activity context here would be held past
    // that Activity.
    if (!(paramContext instanceof Application))
      throw new IllegalArgumentException("BMapManager is a Globle object , context should be a Application context");
    this.c_2 = paramContext;
    this.g = new b();
  }

  /**
   * The receiver is skipped once destroy has cleared the context or receiver, so register and
   * unregister become no-ops then. b() unregisters only what a() registered (h), as init calls
   * a() only when the engine comes up.
   */
  private void a()
  {
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    localIntentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
    if (this.c_2 == null)
      return;
    if (this.g == null)
      return;
    this.c_2.registerReceiver(this.g, localIntentFilter);
    this.h = true;
  }

  private void b()
  {
    if (!this.h)
      return;
    if (this.g == null)
      return;
    if (this.c_2 == null)
      return;
    this.c_2.unregisterReceiver(this.g);
  }

  public void destroy()
  {
    stop();
    if (this.d != null)
    {
      com.baidu.platform.comjni.engine.a.b(2000, this.d);
      com.baidu.platform.comjni.engine.a.b(2010, this.d);
      this.d = null;
    }
    PermissionCheck.destory();
    b();
    this.b.c();
    a_3 = null;
    this.g = null;
    this.c_2 = null;
  }

  public Context getContext()
  {
    return this.c_2;
  }

  /**
   * Ignored until init has created b and a_2.a_3 is true. Message 2012 comes from
   * onGetPermissionCheckResult, with arg1 holding the result's a and arg2 its b.
   */
  public void handleEngineMessage(Message paramMessage)
  {
    if (this.b == null)
      return;
    if (!a_2.a_3)
      return;
    if (paramMessage.what == 2010)
    {
      switch (paramMessage.arg2)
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
    if (paramMessage.what == 2012)
    {
      if (a_3 != null)
        a_3.onGetPermissionState(paramMessage.arg2);
      switch (paramMessage.arg1)
      {
      case -300:
      case -200:
        // report the network error to the listener only once
        if ((!this.f) && (a_3 != null))
        {
          this.f = true;
          a_3.onGetNetworkState(2);
        }
        break;
      default:
        break;
      }
      return;
    }
    // Unlike the once-only report above, these states go to the listener on every matching
    // message.
    if ((paramMessage.arg2 == 3) && (a_3 != null))
      a_3.onGetNetworkState(3);
    if (((paramMessage.arg2 == 2) || (paramMessage.arg2 == 404) || (paramMessage.arg2 == 5)) && (a_3 != null))
      a_3.onGetNetworkState(2);
  }

  /**
   * The handler is registered before the engine starts, so early engine messages reach
   * handleEngineMessage. Returns false if b.a fails or the permission check fails. The app label
   * is null if the lookup throws.
   */
  public boolean init(String paramString, MKGeneralListener paramMKGeneralListener)
  {
    boolean result = false;
    try
    {
      this.e = this.c_2.getPackageManager().getPackageInfo(this.c_2.getPackageName(), 0).applicationInfo.loadLabel(this.c_2.getPackageManager()).toString();
    }
    catch (Exception localException)
    {
      this.e = null;
    }
    if (this.b == null)
      this.b = new a_2();
    a_3 = paramMKGeneralListener;
    this.d = new a(this);
    com.baidu.platform.comjni.engine.a.a(2000, this.d);
    com.baidu.platform.comjni.engine.a.a(2010, this.d);
    if (this.b.a(this.c_2))
    {
      a();
      start();
      com.baidu.platform.comapi.c.a.a(this.c_2);
      if (this.g != null)
        this.g.a(this.c_2);
      PermissionCheck.init(this.c_2, paramString, this.e, com.baidu.mapapi.utils.a.a(this.c_2));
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
    if (this.d != null)
    {
      Message localMessage = Message.obtain(this.d, 2012, checkResult.a, checkResult.b, null);
      localMessage.sendToTarget();
    }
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
    return this.b.a();
  }

  /**
   * Returns false if init never created the engine.
   */
  public boolean stop()
  {
    if (this.b != null)
      return this.b.b();
    return false;
  }
}
