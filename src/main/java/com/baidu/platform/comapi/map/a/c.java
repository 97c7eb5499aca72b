/*
 * Map view that builds its layers once a renderer is attached: four base layers, then a compass, a
 * logo overlay and an item overlay, in that order. It also supplies a projection between screen
 * pixels and geographic points, which asks the native base map and reads its JSON answer. The
 * compass position lives in p and q and is sent to the compass item as a JSON dataset each time
 * b(x, y) runs.
 */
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
  /**
   * Item overlay; its layer id is also written to map.itemLayer.
   */
  public f m;
  int n;
  /**
   * Stays null when the compass layer could not be created.
   */
  b o;
  int p;
  int q;
  /**
   * Projection returned by i(), built over the same map.
   */
  a k;

  public c(Context context)
  {
    this(context, null);
  }

  public c(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    a(new d(this));
    this.k = new a(this.map);
    this.map.a(com.baidu.platform.comapi.map.base.e.a.DEFAULT);
  }

  private void addLogo()
  {
    try
    {
      AssetManager assets = this.d.getAssets();
      InputStream in;
      // A value of 180 or more picks logo_h.png; for example, 160 picks logo_l.png.
      if (com.baidu.platform.comapi.c.c.o() >= 180)
        in = assets.open("logo_h.png");
      else
        in = assets.open("logo_l.png");
      if (in != null)
      {
        Bitmap logo = BitmapFactory.decodeStream(in);
        in.close();
        o logoItem = new o();
        logoItem.b(logo);
        this.l = new p(this);
        getOverlays().add(this.l);
        this.l.a(logoItem);
        this.map.b().b(this.l.mLayerID);
        logo.recycle();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void addItemOverlay()
  {
    this.m = new f(this);
    getOverlays().add(this.m);
    this.map.itemLayer = this.m.mLayerID;
  }

  private void addCompass()
  {
    com.baidu.platform.comjni.map.basemap.a baseMap = this.map.b();
    int compassLayer = baseMap.a(0, 0, "compass");
    // An id of 0 means the compass layer was not created, so n and o stay unset.
    if (compassLayer != 0)
    {
      this.n = compassLayer;
      baseMap.b(compassLayer, true);
      baseMap.a(compassLayer, true);
      this.o = new b(20);
      this.o.a(compassLayer, b());
      this.screenItems.a(this.o);
    }
    // Scales 36 and 40 by c.E and truncates them; with E = 1.5 this gives 54 and 60.
    this.p = ((int)(36.0F * com.baidu.platform.comapi.c.c.E));
    this.q = ((int)(40.0F * com.baidu.platform.comapi.c.c.E));
    b(this.p, this.q);
  }

  /**
   * Any base layer that returns id 0 aborts construction with a RuntimeException. After that the
   * compass, logo and item overlay are added, in that order.
   */
  @Override
  public void a(com.baidu.platform.comapi.map.base.h.a renderer)
  {
    super.a(renderer);
    if (this.map.a("map") == 0)
      throw new RuntimeException("add base map layer failed");
    if (this.map.a("its") == 0)
      throw new RuntimeException("add its layer failed");
    if (this.map.a("mappoi") == 0)
      throw new RuntimeException("add poimark layer failed");
    if (this.map.a("itsevent") == 0)
      throw new RuntimeException("add itsevent layer failed");
    addCompass();
    addLogo();
    addItemOverlay();
  }

  public void b(int x, int y)
  {
    this.p = x;
    this.q = y;
    // The position is stored before the null check, so it is kept even without a compass item. For
    // example, 54 and 60 give {"dataset":[{"x":54,"y":60,"hidetime":1000}]}.
    String dataset = String.format("{\"dataset\":[{\"x\":%d,\"y\":%d,\"hidetime\":1000}]}", this.p, this.q);
    if (this.o == null)
      return;
    this.o.a(dataset);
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
    private com.baidu.platform.comapi.map.base.e map = null;

    public a(com.baidu.platform.comapi.map.base.e map)
    {
      this.map = map;
    }

    @Override
    public GeoPoint fromPixels(int x, int y)
    {
      String json = this.map.b().a(x, y);
      // The point is returned only after both keys parse. A null answer or a JSON error gives
      // null.
      GeoPoint point = new GeoPoint(0, 0);
      if (json != null)
      {
        try
        {
          JSONObject obj = new JSONObject(json);
          point.setLongitudeE6(obj.getInt("geox"));
          point.setLatitudeE6(obj.getInt("geoy"));
          return point;
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
      }
      return null;
    }

    /**
     * The result is meters divided by map.c(); for example, 100 with c() = 2.0 gives 50.
     */
    @Override
    public float metersToEquatorPixels(float meters)
    {
      return (float)(meters / this.map.c());
    }

    @Override
    public Point toPixels(GeoPoint point, Point out)
    {
      // If the base map or its answer is missing, out comes back unchanged. A JSON error after
      // scrx has been read leaves x updated and y unchanged.
      if (point == null)
        return null;
      if (out == null)
        out = new Point(0, 0);
      com.baidu.platform.comjni.map.basemap.a baseMap = this.map.b();
      if (baseMap != null)
      {
        String json = baseMap.b(point.getLongitudeE6(), point.getLatitudeE6());
        if (json != null)
        {
          try
          {
            JSONObject obj = new JSONObject(json);
            out.x = obj.getInt("scrx");
            out.y = obj.getInt("scry");
          }
          catch (JSONException e)
          {
            e.printStackTrace();
          }
        }
      }
      return out;
    }
  }
}
