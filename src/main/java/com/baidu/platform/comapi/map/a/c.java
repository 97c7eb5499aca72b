package com.baidu.platform.comapi.map.a;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.AttributeSet;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class c extends com.baidu.platform.comapi.map.base.a
{
  p l;
  public f m;
  int n;
  b o;
  int p;
  int q;
  a k;

  public c(Context paramContext)
  {
    this(paramContext, null);
  }

  public c(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    a(new d(this));
    this.k = new a(this.a_3);
    this.a_3.a(com.baidu.platform.comapi.map.base.e.a.DEFAULT);
  }

  /**
   * The asset is chosen by c.o() against 180. Any failure, including a missing asset, is only
   * printed and leaves l null.
   */
  private void j()
  {
    try
    {
      AssetManager localAssetManager = this.d.getAssets();
      InputStream localInputStream;
      if (com.baidu.platform.comapi.c.c.o() >= 180)
        localInputStream = localAssetManager.open("logo_h.png");
      else
        localInputStream = localAssetManager.open("logo_l.png");
      if (localInputStream != null)
      {
        Bitmap localBitmap = BitmapFactory.decodeStream(localInputStream);
        localInputStream.close();
        o logoItem = new o();
        logoItem.b(localBitmap);
        this.l = new p(this);
        getOverlays().add(this.l);
        this.l.a(logoItem);
        this.a_3.b().b(this.l.mLayerID);
        localBitmap.recycle();
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  private void k()
  {
    this.m = new f(this);
    getOverlays().add(this.m);
    this.a_3.a_3 = this.m.mLayerID;
  }

  /**
   * The compass is wired up only when baseMap returns a nonzero layer id. The default offset is 36
   * by 40 scaled by c.E; for example, E = 2 gives 72, 80.
   */
  private void l()
  {
    com.baidu.platform.comjni.map.basemap.a baseMap = this.a_3.b();
    int i = baseMap.a(0, 0, "compass");
    if (i != 0)
    {
      this.n = i;
      baseMap.b(i, true);
      baseMap.a(i, true);
      this.o = new b(20);
      this.o.a(i, b());
      this.b_3.a(this.o);
    }
    this.p = ((int)(36.0F * com.baidu.platform.comapi.c.c.E));
    this.q = ((int)(40.0F * com.baidu.platform.comapi.c.c.E));
    b(this.p, this.q);
  }

  /**
   * Any base layer that returns id 0 aborts construction with a RuntimeException. After that the
   * compass, logo and f overlay are added, in that order.
   */
  @Override
  public void a(com.baidu.platform.comapi.map.base.h.a param)
  {
    super.a(param);
    if (this.a_3.a("map") == 0)
      throw new RuntimeException("add base map layer failed");
    if (this.a_3.a("its") == 0)
      throw new RuntimeException("add its layer failed");
    if (this.a_3.a("mappoi") == 0)
      throw new RuntimeException("add poimark layer failed");
    if (this.a_3.a("itsevent") == 0)
      throw new RuntimeException("add itsevent layer failed");
    l();
    j();
    k();
  }

  /**
   * The position is stored even without a compass. b(72, 80) sends
   * {"dataset":[{"x":72,"y":80,"hidetime":1000}]}.
   */
  public void b(int paramInt1, int paramInt2)
  {
    this.p = paramInt1;
    this.q = paramInt2;
    String str = String.format("{\"dataset\":[{\"x\":%d,\"y\":%d,\"hidetime\":1000}]}", new Object[] { Integer.valueOf(this.p), Integer.valueOf(this.q) });
    if (this.o == null)
      return;
    this.o.a(str);
    this.o.c();
  }

  @Override
  public Projection i()
  {
    return this.k;
  }

  static class a
    implements Projection
  {
    private com.baidu.platform.comapi.map.base.e a = null;

    public a(com.baidu.platform.comapi.map.base.e paramMap)
    {
      this.a = paramMap;
    }

    /**
     * geox becomes longitude and geoy latitude, both E6. A null string or bad JSON returns null,
     * not (0,0).
     */
    @Override
    public GeoPoint fromPixels(int paramInt1, int paramInt2)
    {
      String str = this.a.b().a(paramInt1, paramInt2);
      GeoPoint localGeoPoint = new GeoPoint(0, 0);
      if (str != null)
      {
        try
        {
          JSONObject localJSONObject = new JSONObject(str);
          localGeoPoint.setLongitudeE6(localJSONObject.getInt("geox"));
          localGeoPoint.setLatitudeE6(localJSONObject.getInt("geoy"));
          return localGeoPoint;
        }
        catch (JSONException localJSONException)
        {
          localJSONException.printStackTrace();
        }
      }
      return null;
    }

    /**
     * The result is meters divided by a.c(); for example, 100 with c() = 2.0 gives 50.
     */
    @Override
    public float metersToEquatorPixels(float paramFloat)
    {
      return (float)(paramFloat / this.a.c());
    }

    /**
     * A null GeoPoint returns null, and a null Point is allocated. With no base map or bad JSON,
     * the point comes back unchanged, so a new one stays (0,0).
     */
    @Override
    public Point toPixels(GeoPoint paramGeoPoint, Point paramPoint)
    {
      if (paramGeoPoint == null)
        return null;
      if (paramPoint == null)
        paramPoint = new Point(0, 0);
      com.baidu.platform.comjni.map.basemap.a baseMap = this.a.b();
      if (baseMap != null)
      {
        String str = baseMap.b(paramGeoPoint.getLongitudeE6(), paramGeoPoint.getLatitudeE6());
        if (str != null)
        {
          try
          {
            JSONObject localJSONObject = new JSONObject(str);
            paramPoint.x = localJSONObject.getInt("scrx");
            paramPoint.y = localJSONObject.getInt("scry");
          }
          catch (JSONException localJSONException)
          {
            localJSONException.printStackTrace();
          }
        }
      }
      return paramPoint;
    }
  }
}
