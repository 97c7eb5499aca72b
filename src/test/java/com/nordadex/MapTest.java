/*
 * Robolectric tests for the nearby-customer map page and the shop-address picker, plus checks of
 * the map library's projection and key check. Each test signs in and builds a screen. It then
 * renders the MapView into a bitmap and compares single pixels with the colour constants. The
 * points checked come from the map's Projection, which turns latitude/longitude in millionths of a
 * degree into pixels. Taps go through the view's real touch dispatch, and results are read back
 * through Robolectric shadows of the finishing activity.
 */
package com.nordadex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;
import com.baidu.platform.comapi.map.a.c;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapTest extends AppTestBase {
    /**
     * Opaque ARGB colours compared with rendered pixels. LAND is what a pixel reads where nothing
     * is drawn on the ground, as at the corner or where a marker has moved away. POS is the
     * customer marker and SHOPLOCATION the shop marker on the address picker.
     */
    private static final int LAND = 0xFFEDE9DF;
    private static final int POS = 0xFFE53935;
    private static final int SHOPLOCATION = 0xFF1E88E5;

    /** NearUserActivity in a plain FragmentActivity, as page 1 of the management pager holds it. */
    private FragmentActivity hostNearby() {
        // Signing in comes before the screen is built, so the page loads as shop "C".
        signIn("C");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, NearUserActivity.newInstance()).commit();
        // commit only queues the add; running the pending transactions now means the fragment's
        // views can be found as soon as this returns.
        host.getSupportFragmentManager().executePendingTransactions();
        return host;
    }

    private static Projection projection(MapView map) {
        // The Projection that converts between geo points and pixels is taken from the map's first
        // child view.
        return ((c) map.getChildAt(0)).i();
    }

    private static Bitmap draw(View view) throws Exception {
        // ARGB_8888 keeps all four 8-bit channels, so getPixel returns values that can equal the
        // 32-bit constants exactly. The view must already be laid out, since a zero width or
        // height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void tap(View view, int x, int y) {
        // A down at time 0 and an up 10 ms later at the same spot make one tap with no movement in
        // between.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void nearbyCustomersShowOnTheMapAndInTheList() throws Exception {
        FragmentActivity host = hostNearby();
        ListView list = host.findViewById(R.id.nearLv);
        // The list fills asynchronously from the fake server, so rows are read only once all three
        // exist.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("王先生", text(list.getChildAt(0), R.id.nearbyusernamen));
        assertEquals("13900000001", text(list.getChildAt(0), R.id.nearbyuserteln));
        assertEquals("佐藤", text(list.getChildAt(1), R.id.nearbyusernamen));
        assertEquals("李女士", text(list.getChildAt(2), R.id.nearbyusernamen));

        MapView map = host.findViewById(R.id.nearMapView);
        Projection projection = projection(map);
        Bitmap screen = draw(map);
        // Centred on the shop, inside the blue circle; the corner lies outside it.
        Point shop = projection.toPixels(new GeoPoint(39920800, 116460300), null);
        // 39920800 and 116460300 are 39.9208 and 116.4603 degrees in millionths; that point must
        // land within one pixel of the map centre.
        assertEquals(map.getWidth() / 2, shop.x, 1);
        assertEquals(map.getHeight() / 2, shop.y, 1);
        int inCircle = screen.getPixel(shop.x, shop.y);
        // The low byte of an ARGB int is blue and bits 16 to 23 are red, so this requires the
        // centre pixel to carry more blue than red.
        assertTrue((inCircle & 0xFF) > ((inCircle >> 16) & 0xFF));
        assertEquals(LAND, screen.getPixel(0, 0));
        // A marker above each customer's point.
        for (int[] customer : new int[][] {{39922100, 116462000}, {39919000, 116458100}, {39923000, 116457700}}) {
            Point p = projection.toPixels(new GeoPoint(customer[0], customer[1]), null);
            // Each check is 10 pixels above the customer's point because the marker is drawn above
            // its anchor, not on it.
            assertEquals(POS, screen.getPixel(p.x, p.y - 10));
        }
    }

    @Test
    public void thePhoneIconDialsOnlyAKnownNumber() throws Exception {
        FragmentActivity host = hostNearby();
        ListView list = host.findViewById(R.id.nearLv);
        waitFor(() -> list.getChildCount() == 3);
        list.getChildAt(0).findViewById(R.id.userinfotelbtn).performClick();
        Intent dial = nextStarted(host);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
        // "unknown", then an empty number.
        list.getChildAt(1).findViewById(R.id.userinfotelbtn).performClick();
        list.getChildAt(2).findViewById(R.id.userinfotelbtn).performClick();
        // Neither of those two clicks started an activity, so nothing follows the first dial.
        assertNull(nextStarted(host));
    }

    @Test
    public void noNearbyCustomerGivesNone() throws Exception {
        // Emptying the server's nearby list before hosting makes the first answer empty, which the
        // page reports with a toast reading "none".
        server.nearby.clear();
        hostNearby();
        waitForToast("none");
    }

    @Test
    public void aTapMovesTheShopMarkerAndConfirmReturnsItsPoint() throws Exception {
        signIn("C");
        ShopAddressActivity address = start(ShopAddressActivity.class, null);
        MapView map = address.findViewById(R.id.bmapsView);
        // The tap lies 60 pixels right of and 40 above centre, that is east and north of the shop,
        // which the last two assertions rely on.
        int x = map.getWidth() / 2 + 60;
        int y = map.getHeight() / 2 - 40;
        // Before any tap, the shop marker sits 12 pixels above the centre, where the shop's own
        // point is projected.
        assertEquals(SHOPLOCATION, draw(map).getPixel(map.getWidth() / 2, map.getHeight() / 2 - 12));

        tap(map, x, y);
        Bitmap screen = draw(map);
        assertEquals(SHOPLOCATION, screen.getPixel(x, y - 12));
        // After the tap, the marker is drawn above the tapped spot and its old place shows bare
        // ground, so it moved rather than being drawn twice.
        assertEquals(LAND, screen.getPixel(map.getWidth() / 2, map.getHeight() / 2 - 12));

        click(address, R.id.conformaddress);
        // Confirming finishes the picker with RESULT_OK and an "addresspoint" bundle holding
        // latitude and longitude in degrees.
        assertTrue(address.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(address).getResultCode());
        Bundle point = shadowOf(address).getResultIntent().getBundleExtra("addresspoint");
        GeoPoint tapped = projection(map).fromPixels(x, y);
        // The returned degrees equal the projected point of the tapped pixel divided by 1e6, just
        // as 39920800 becomes 39.9208.
        assertEquals(tapped.getLatitudeE6() / 1e6, point.getDouble("latitude"), 1e-9);
        assertEquals(tapped.getLongitudeE6() / 1e6, point.getDouble("longitude"), 1e-9);
        assertTrue(point.getDouble("latitude") > 39.9208);
        assertTrue(point.getDouble("longitude") > 116.4603);
    }

    @Test
    public void shopAddressOpensOnTheShopsPointOrTheFallback() throws Exception {
        ShopClientApplication app = signIn("C");
        ShopAddressActivity address = start(ShopAddressActivity.class, null);
        click(address, R.id.conformaddress);
        Bundle point = shadowOf(address).getResultIntent().getBundleExtra("addresspoint");
        // Without a tap, confirming returns the shop's stored point unchanged.
        assertEquals(39.9208, point.getDouble("latitude"), 1e-6);
        assertEquals(116.4603, point.getDouble("longitude"), 1e-6);

        // With the shop's latitude set to 0, the picker opens on a fixed fallback point instead,
        // and confirming returns it.
        app.getmShopInfo().setLatitude(0);
        address = start(ShopAddressActivity.class, null);
        click(address, R.id.conformaddress);
        point = shadowOf(address).getResultIntent().getBundleExtra("addresspoint");
        assertEquals(39.914492, point.getDouble("latitude"), 1e-9);
        assertEquals(116.404844, point.getDouble("longitude"), 1e-9);
    }

    @Test
    public void theMapKeyCheckRefuses() {
        // A one-element array lets the anonymous listener store the code it receives, since a
        // captured local cannot be reassigned.
        int[] heard = {0};
        BMapManager manager = new BMapManager((Application) context());
        // init answers false for this key and reports the refusal through onGetPermissionState.
        assertFalse(manager.init("YOUR_BAIDU_MAP_KEY", new MKGeneralListener() {
            @Override
            public void onGetPermissionState(int iError) {
                heard[0] = iError;
            }

            @Override
            public void onGetNetworkState(int iError) {
            }
        }));
        // Runs queued main-looper work so that the permission callback has arrived before its code
        // is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(300, heard[0]);
        manager.destroy();
    }

    @Test
    public void theProjectionTurnsPixelsToPointsAndBack() {
        signIn("C");
        MapView map = start(ShopAddressActivity.class, null).findViewById(R.id.bmapsView);
        Projection projection = projection(map);
        Point shop = projection.toPixels(new GeoPoint(39920800, 116460300), null);
        assertEquals(map.getWidth() / 2, shop.x, 1);
        assertEquals(map.getHeight() / 2, shop.y, 1);
        // Right of and above the shop lies east and north of it.
        GeoPoint p = projection.fromPixels(shop.x + 100, shop.y - 50);
        // The bounds allow up to one degree (1,000,000 millionths) of change, so the point must
        // lie just east and north of the shop.
        assertTrue(p.getLongitudeE6() > 116460300 && p.getLongitudeE6() < 117460300);
        assertTrue(p.getLatitudeE6() > 39920800 && p.getLatitudeE6() < 40920800);
        Point back = projection.toPixels(p, null);
        // Converting back must reproduce the exact pixels, with no rounding drift.
        assertEquals(shop.x + 100, back.x);
        assertEquals(shop.y - 50, back.y);
        // Level 11: 128 m a pixel.
        assertEquals(1000 / 128f, projection.metersToEquatorPixels(1000), 1e-4);
    }
}
