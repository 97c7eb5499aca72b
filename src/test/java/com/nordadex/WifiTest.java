/*
 * Exercises the router settings screens under Robolectric against the fake server from
 * AppTestBase. Each test seeds server.routers, signs in and opens WifiSettingActivity. It then
 * drives the list, the scan picker and the password form, and checks both what the screens show
 * and what reached server.routers. The app's startActivity calls launch nothing here, so a test
 * takes each intent with nextStarted and starts the next screen itself.
 */
package com.nordadex;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.view.SwipeListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WifiTest extends AppTestBase {

    /**
     * Appends one router record to the server before the screen opens, using the keys the list and
     * form read and a fixed shop code, so the list's first load already holds it.
     */
    private void addRouter(String id, String mac, String name, String password) {
        JSONObject router = new JSONObject();
        router.put("id", id);
        router.put("shopcode", "S001");
        router.put("routermac", mac);
        router.put("wifiname", name);
        router.put("wifipassword", password);
        server.routers.add(router);
    }

    /**
     * Kept from openRouters so a test can pause and resume the same screen, which makes it load
     * the list again.
     */
    private ActivityController<WifiSettingActivity> controller;

    /**
     * setup() runs create, start and resume, and waiting for wifiList to have an adapter lets
     * callers use getAdapter() without meeting null.
     */
    private WifiSettingActivity openRouters() throws Exception {
        signIn("C");
        controller = Robolectric.buildActivity(WifiSettingActivity.class).setup();
        WifiSettingActivity routers = controller.get();
        waitFor(() -> ((ListView) routers.findViewById(R.id.wifiList)).getAdapter() != null);
        return routers;
    }

    /** Swipes the list's first row from right to left, as a finger does, and returns the row. */
    private static View swipeFirstRow(SwipeListView list) {
        // Robolectric lays nothing out by itself, so without this measure and layout the list has
        // no child rows and the row height, and with it y, would be 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        // Down at x 400, then ten moves 20 px apart from 380 to 200 timed t+20 to t+200, then up
        // at 200: a 200 px leftward drag through the middle of the first row.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
        for (int x = 380; x >= 200; x -= 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 200, y, 0));
        return row;
    }

    /**
     * A fresh form is started from the same intent on each call, so one intent can be sent several
     * times, as the add test does.
     */
    private SetWiFiInfoActivity sendPassword(Intent intent, String password) {
        SetWiFiInfoActivity set = start(SetWiFiInfoActivity.class, intent);
        ((EditText) set.findViewById(R.id.wifipassword)).setText(password);
        click(set, R.id.okBtn);
        return set;
    }

    @Test
    public void listShowsEachRoutersNameMacAndPassword() throws Exception {
        addRouter("7", "aa:bb:cc:00:00:01", "Shop-WiFi", "pass1234");
        ListView list = openRouters().findViewById(R.id.wifiList);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Shop-WiFi", text(row, R.id.wifiNameContentItemTv));
        assertEquals("aa:bb:cc:00:00:01", text(row, R.id.wifiMacContentItemTv));
        assertEquals("pass1234", text(row, R.id.wifiPassContentTv));
    }

    @Test
    public void addPicksAScannedAccessPointAndRefusesEmptyPasswordAndTheSameRouterTwice() throws Exception {
        WifiSettingActivity routers = openRouters();
        ScanResult scanned = new ScanResult();
        scanned.SSID = "Shop-5G";
        scanned.BSSID = "aa:bb:cc:00:00:02";
        // The shadow WifiManager hands this one result back from getScanResults, so the scan list
        // has exactly one row to click.
        shadowOf((WifiManager) context().getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(scanned));
        click(routers, R.id.addwifiBtn);
        WifiListActivity scan = start(WifiListActivity.class, nextStarted(routers));
        ListView scanList = scan.findViewById(R.id.scanList);
        shadowOf(scanList).performItemClick(0);
        Intent toSet = nextStarted(scan);
        assertEquals("Shop-5G", toSet.getStringExtra("wifiname"));
        assertEquals("aa:bb:cc:00:00:02", toSet.getStringExtra("wifimac"));

        // A password made of only a space must be refused with the same toast as an empty one.
        sendPassword(toSet, " ");
        waitForToast("请输入WiFi密码");
        SetWiFiInfoActivity set = sendPassword(toSet, "secret");
        waitFor(set::isFinishing);
        assertEquals("secret", server.routers.get(0).getString("wifipassword"));

        // Sending the same name and MAC a second time must be refused: the form stays open and the
        // server still holds one router.
        set = sendPassword(toSet, "secret");
        waitForToast("已添加过");
        assertFalse(set.isFinishing());
        assertEquals(1, server.routers.size());
    }

    @Test
    public void editFromASwipedRowChangesThePassword() throws Exception {
        addRouter("7", "aa:bb:cc:00:00:01", "Shop-WiFi", "pass1234");
        WifiSettingActivity routers = openRouters();
        SwipeListView list = routers.findViewById(R.id.wifiList);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = swipeFirstRow(list);
        // The swipe must leave the row scrolled left by exactly the width of item_right before its
        // buttons are clicked.
        assertEquals(row.findViewById(R.id.item_right).getWidth(), row.getScrollX());
        assertTrue(row.findViewById(R.id.editBtn).performClick());
        // The space, & and # check that the password reaches the server unchanged.
        SetWiFiInfoActivity set = sendPassword(nextStarted(routers), "new pass&#1");
        waitFor(set::isFinishing);
        assertEquals(1, server.routers.size());
        assertEquals("new pass&#1", server.routers.get(0).getString("wifipassword"));

        // Pausing and resuming makes the screen load the list again, and waitFor covers that load
        // finishing later.
        controller.pause().resume();
        waitFor(() -> "new pass&#1".equals(text(list.getAdapter().getView(0, null, list), R.id.wifiPassContentTv)));
    }

    @Test
    public void deleteFromASwipedRowRemovesTheRouter() throws Exception {
        addRouter("7", "aa:bb:cc:00:00:01", "Shop-WiFi", "pass1234");
        WifiSettingActivity routers = openRouters();
        SwipeListView list = routers.findViewById(R.id.wifiList);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(swipeFirstRow(list).findViewById(R.id.deletBtn).performClick());
        waitForToast(routers.getString(R.string.shanchuchenggong));
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertTrue(server.routers.isEmpty());
    }
}
