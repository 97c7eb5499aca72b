/*
 * Tests the tongji tab's chart and its two ranking lists against the test server's orders, which
 * some tests trim or clear before the tab opens. Each test opens the tab through openStatistics
 * and waits for the views to be filled asynchronously. It then reads them back as one string
 * through charted or rows, so a single assertEquals checks a whole chart or list. Pages are turned
 * by header clicks and by a synthesized swipe, and the last test checks that nothing of the three
 * pages stays registered after teardown.
 */
package com.nordadex;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StatisticsTest extends AppTestBase {

    /** Opens the tongji tab and waits for its pages. */
    private Activity openStatistics() throws Exception {
        Activity tab = openTab("C", R.id.tongji);
        waitFor(() -> tab.findViewById(R.id.spinneryear) != null);
        return tab;
    }

    /** The chart's values, one per day or month. */
    private static String charted(ViewGroup tubiao) {
        // The chart view must be the first child of tubiao; its private mChart and then that
        // chart's mDataset are read by reflection, so renaming either field breaks this.
        XYMultipleSeriesDataset dataset = ReflectionHelpers.getField(
                ReflectionHelpers.getField(tubiao.getChildAt(0), "mChart"), "mDataset");
        XYSeries series = dataset.getSeriesAt(0);
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < series.getItemCount(); i++) {
            // Y values are truncated to int and joined with commas, so Y values 3.0, 0.0 and 1.0
            // read as "3,0,1".
            values.append(i == 0 ? "" : ",").append((int) series.getY(i));
        }
        return values.toString();
    }

    /** Name, count and (shown) phone of each row. */
    private static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        // Only rows the ListView has laid out are children, so this reads what is on screen, not
        // the whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView tel = row.findViewById(R.id.huiyuanTel);
            rows.append(((TextView) row.findViewById(R.id.huiyuanName)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.huiyuanCount)).getText())
                    .append(tel.getVisibility() == View.VISIBLE ? " " + tel.getText() : "").append(';');
        }
        return rows.toString();
    }

    private static void pick(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Matching uses String.equals on the adapter item, so the items must be those exact
            // strings. An absent item fails the test with the item as the message.
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError(item);
    }

    /** Drags a finger from right to left across the pager, as a user swipes to the next page. */
    private static void swipeLeft(ViewPager vp) {
        long down = SystemClock.uptimeMillis();
        float y = vp.getHeight() / 2f;
        // The finger goes down at 90% of the width and moves 7% of the width left every 10 ms for
        // ten steps, reaching 20%. It lifts there at 110 ms, and all events share one down time,
        // as a single gesture must.
        vp.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, vp.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 10; i++) {
            vp.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    vp.getWidth() * (0.9f - 0.07f * i), y, 0));
        }
        vp.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, vp.getWidth() * 0.2f, y, 0));
    }

    private static int colour(Activity tab, int id) {
        return ((TextView) tab.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void chartShowsSignInsOfTheChosenMonthOrYear() throws Exception {
        Activity tab = openStatistics();
        Spinner year = tab.findViewById(R.id.spinneryear);
        Spinner month = tab.findViewById(R.id.spinnermonth);
        ViewGroup tubiao = tab.findViewById(R.id.tubiao);
        Calendar now = Calendar.getInstance();
        assertEquals(String.valueOf(now.get(Calendar.YEAR)), year.getSelectedItem());
        // Calendar.MONTH counts from 0, hence the +1 to match the spinner's 1 to 12.
        assertEquals(String.valueOf(now.get(Calendar.MONTH) + 1), month.getSelectedItem());
        waitFor(() -> tubiao.getChildCount() > 0);

        // A year pick is kept for the next month pick.
        pick(year, "2025");
        pick(month, "全部");
        // 全部 gives one value per month, twelve in all; a single month gives one per day, so the
        // month 12 pick below yields 31 values.
        waitFor(() -> charted(tubiao).equals("0,0,0,0,0,0,0,0,0,0,0,0"));
        pick(year, "2026");
        pick(month, "12");
        waitFor(() -> charted(tubiao).equals("3,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0"));
        // Changing the pick replaces the chart rather than adding a second one.
        assertEquals(1, tubiao.getChildCount());
        // The year stays as picked, so this shows the monthly totals of that same year.
        pick(month, "全部");
        waitFor(() -> charted(tubiao).equals("0,0,0,0,0,1,0,0,0,0,3,4"));
    }

    @Test
    public void memberRankingListsCustomersByOrdersAndDialsTheirPhone() throws Exception {
        Activity tab = openStatistics();
        click(tab, R.id.yonghuTv);
        ListView list = tab.findViewById(R.id.hyTopListView);
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("张三 3 13800000001;李四 2 13800000002;佐藤 1 09012345678;", rows(list));
        // Position 1 is the second row, so the dial intent carries that row's number as a tel:
        // URI.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent dial = nextStarted(tab);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
    }

    @Test
    public void dishRankingListsGoodsByOrders() throws Exception {
        Activity tab = openStatistics();
        click(tab, R.id.caipinTv);
        ListView list = tab.findViewById(R.id.cdTopListView);
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("猪肉白菜饺子 4;韭菜鸡蛋饺子 3;凉拌黄瓜 2;", rows(list));
    }

    @Test
    public void memberWithoutPhoneShowsNoNumberAndIsNotDialled() throws Exception {
        // Only one customer's orders are kept and the contact field is blanked, so the ranking has
        // a single row with count 1 and no number.
        server.orders.removeIf(order -> !"佐藤".equals(order.getString("contacts")));
        server.orders.get(0).put("contact_information", "");
        Activity tab = openStatistics();
        click(tab, R.id.yonghuTv);
        ListView list = tab.findViewById(R.id.hyTopListView);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("佐藤 1;", rows(list));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // With no number, the click starts no activity at all.
        assertNull(nextStarted(tab));
    }

    @Test
    public void shopWithoutOrdersHasEmptyRankings() throws Exception {
        server.orders.clear();
        Activity tab = openStatistics();
        ListView members = tab.findViewById(R.id.hyTopListView);
        // An empty list has no children, so readiness is judged by the adapter being set, and the
        // count is read from it.
        waitFor(() -> members.getAdapter() != null);
        click(tab, R.id.caipinTv);
        ListView goods = tab.findViewById(R.id.cdTopListView);
        waitFor(() -> goods.getAdapter() != null);
        assertEquals(0, members.getAdapter().getCount());
        assertEquals(0, goods.getAdapter().getCount());
    }

    @Test
    public void headersAndSwipesTurnPagesAndColourTheCurrentHeader() throws Exception {
        Activity tab = openStatistics();
        ViewPager vp = tab.findViewById(R.id.vpagerNewForTongJi);
        int white = tab.getResources().getColor(R.color.white);
        int dark = tab.getResources().getColor(R.color.dark);
        assertEquals(0, vp.getCurrentItem());
        assertEquals(white, colour(tab, R.id.tongjiTv));
        assertEquals(dark, colour(tab, R.id.yonghuTv));

        // A real drag rather than setCurrentItem, so the pager's own touch handling and its
        // page-change listener both run.
        swipeLeft(vp);
        assertEquals(1, vp.getCurrentItem());
        assertEquals(dark, colour(tab, R.id.tongjiTv));
        assertEquals(white, colour(tab, R.id.yonghuTv));
        assertEquals(dark, colour(tab, R.id.caipinTv));

        // Header clicks can jump more than one page, here from 1 to 2 and then back to 0.
        click(tab, R.id.caipinTv);
        assertEquals(2, vp.getCurrentItem());
        assertEquals(dark, colour(tab, R.id.yonghuTv));
        assertEquals(white, colour(tab, R.id.caipinTv));

        click(tab, R.id.tongjiTv);
        assertEquals(0, vp.getCurrentItem());
        assertEquals(white, colour(tab, R.id.tongjiTv));
        assertEquals(dark, colour(tab, R.id.caipinTv));
    }

    @Test
    public void leavingTheTabsLetsGoOfTheStatisticsReceiversAndHandlers() throws Exception {
        Activity tab = openTab("C", R.id.tongji);
        waitFor(() -> tab.findViewById(R.id.spinneryear) != null);
        click(tab, R.id.caipinTv);
        waitFor(() -> tab.findViewById(R.id.cdTopListView) != null
                && ((ListView) tab.findViewById(R.id.cdTopListView)).getChildCount() == 3);
        tabsController.pause().stop().destroy();
        // Everything still held goes into one string: the application's handlermap field, read by
        // reflection, plus the class name of each receiver still registered. The string doubles as
        // the failure message.
        StringBuilder held = new StringBuilder(ReflectionHelpers.getField(context(), "handlermap").toString());
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            held.append(' ').append(receiver.getBroadcastReceiver().getClass().getName());
        }
        // The trailing $ matches the inner and anonymous classes of each page, such as its
        // listeners and handlers, not the page classes themselves.
        for (String page : new String[] {"TongJiFragmentForNew$", "TongJiActivity$", "CaiDanTopFragment$"}) {
            assertFalse(held.toString(), held.toString().contains("com.nordadex." + page));
        }
    }
}
