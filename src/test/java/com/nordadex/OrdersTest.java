/*
 * Robolectric tests for the order tab, whose ViewPager holds waiting, confirmed and history pages,
 * each a PullDownView list fed by the fake server's orders. Helpers open the tab, wait for a
 * list's first answer, read rows as joined strings and open a row's detail dialog. Tests then
 * drive swipes, pulls, scrolling and dialog buttons, and check both the shown rows and the
 * server's stored orders. Adapter counts always include two extra rows, a header at position 0 and
 * a footer at the end.
 */
package com.nordadex;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.view.PullDownView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends AppTestBase {

    /** Opens the yuyue tab and waits for the waiting orders to show. */
    private Activity openOrders() throws Exception {
        Activity yuyue = openTab("C", R.id.yuyue);
        // Returning only after the waiting list has an adapter means every test starts from a
        // shown first answer.
        list(yuyue, R.id.unconformorderlist);
        return yuyue;
    }

    /** The list of a page, once its first answer is shown. */
    private static ListView list(Activity yuyue, int id) throws Exception {
        // Both conditions are needed: the page view may not exist yet, and its inner ListView gets
        // an adapter only once the first answer is handled.
        waitFor(() -> yuyue.findViewById(id) != null
                && ((PullDownView) yuyue.findViewById(id)).getListView().getAdapter() != null);
        return ((PullDownView) yuyue.findViewById(id)).getListView();
    }

    /** A shown row of a list (position 0 is the header row) as "name count date time status". */
    private static String row(ListView list, int position) {
        // getChildAt counts only shown rows, so the adapter position is offset by the first
        // visible position. The date field already holds both date and time, as the asserted
        // strings show.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return text(row, R.id.clientName) + " " + text(row, R.id.orderpeoplecount) + " "
                + text(row, R.id.orderdate) + " " + text(row, R.id.orderstatus);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Taps an order's row and returns its detail dialog. */
    private static Dialog openOrder(ListView list, int position) throws Exception {
        // Waits until the row is laid out, since a missing child cannot be clicked. performClick
        // must report a handled click, and the dialog it opens is the latest one Robolectric
        // recorded.
        waitFor(() -> list.getChildCount() > position);
        assertTrue(list.getChildAt(position - list.getFirstVisiblePosition()).performClick());
        return ShadowDialog.getLatestDialog();
    }

    private static int color(Activity yuyue, int id) {
        // Tab labels mark the current page by their text colour.
        return ((TextView) yuyue.findViewById(id)).getCurrentTextColor();
    }

    private static void pull(PullDownView pull) {
        long down = SystemClock.uptimeMillis();
        // A 240-pixel drag straight down from near the top, released after 100 ms, is far enough
        // to trigger the list's refresh.
        pull.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 100, 250, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 100, 250, 0));
    }

    private JSONObject order(String id) {
        // Searches the server's live order data, so changes made here are seen by the next fetch;
        // null means the order has been removed.
        for (JSONObject order : server.orders) {
            if (id.equals(order.getString("id"))) {
                return order;
            }
        }
        return null;
    }

    @Test
    public void threeListsShowTheOrdersAndHeadersAndSwipesChangePage() throws Exception {
        Activity yuyue = openOrders();
        ListView waiting = list(yuyue, R.id.unconformorderlist);
        // Three waiting orders plus the header and footer rows.
        assertEquals(3 + 2, waiting.getAdapter().getCount());
        assertEquals("张三 4人 2026-12-20 18:30 待确认", row(waiting, 1));
        assertEquals("佐藤 6人 2026-12-24 19:00 待确认", row(waiting, 3));
        assertEquals(View.INVISIBLE, yuyue.findViewById(R.id.nodate).getVisibility());
        assertEquals("待确认", text(yuyue.findViewById(R.id.weiqueren), R.id.weiqueren));
        int white = yuyue.getResources().getColor(R.color.white);
        int dark = yuyue.getResources().getColor(R.color.dark);

        click(yuyue, R.id.yiqueren);
        ViewPager pager = yuyue.findViewById(R.id.vpagernew);
        // Tapping a tab label turns the pager to that page and swaps the two labels' colours.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(white, color(yuyue, R.id.yiqueren));
        assertEquals(dark, color(yuyue, R.id.weiqueren));
        ListView confirmed = list(yuyue, R.id.conformorderlist);
        assertEquals(3 + 2, confirmed.getAdapter().getCount());
        waitFor(() -> confirmed.getChildCount() > 1);
        assertEquals("张三 3人 2026-12-18 18:00 已确认", row(confirmed, 1));

        // A swipe to the left turns to the history page, which holds every order.
        // The pager scrolls as frames are drawn; computeScroll stands for those frames.
        waitFor(() -> {
            pager.computeScroll();
            // Page 1 is fully in place when the scroll offset equals one page width; the swipe
            // below must start from rest.
            return pager.getScrollX() == pager.getWidth();
        });
        long down = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 300, 200, 0));
        for (int i = 1; i <= 12; i++) {
            // Twelve moves of 20 pixels take the finger from x 300 to 60, a 240-pixel leftward
            // drag that turns one page.
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, 300 - 20 * i, 200, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 130, MotionEvent.ACTION_UP, 60, 200, 0));
        assertEquals(2, pager.getCurrentItem());
        assertEquals(white, color(yuyue, R.id.lishi));
        assertEquals(dark, color(yuyue, R.id.yiqueren));
        ListView history = list(yuyue, R.id.historyorderlist);
        // All six of the server's orders show on the history page.
        assertEquals(6 + 2, history.getAdapter().getCount());
    }

    @Test
    public void noOrdersShowTheNoDataViewOnEveryList() throws Exception {
        server.orders.clear();
        Activity yuyue = openOrders();
        assertEquals(View.VISIBLE, yuyue.findViewById(R.id.nodate).getVisibility());
        assertEquals("暂无数据", text(yuyue.findViewById(R.id.nodate), R.id.nodate));
        list(yuyue, R.id.conformorderlist);
        assertEquals(View.VISIBLE, yuyue.findViewById(R.id.conformedordernodate).getVisibility());
        click(yuyue, R.id.lishi);
        // With no orders, only the header and footer rows remain: 0 + 2.
        assertEquals(2, list(yuyue, R.id.historyorderlist).getAdapter().getCount());
        assertEquals(View.VISIBLE, yuyue.findViewById(R.id.historyordernodate).getVisibility());
    }

    @Test
    public void pullingDownRefreshesTheList() throws Exception {
        Activity yuyue = openOrders();
        ListView waiting = list(yuyue, R.id.unconformorderlist);
        order("1").put("contacts", "王五");
        PullDownView pull = yuyue.findViewById(R.id.unconformorderlist);
        long down = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 100, 250, 0));
        // The header row's first child is the refresh label. It shows during the drag and hides
        // once the refreshed answer is in.
        TextView header = (TextView) ((ViewGroup) waiting.getChildAt(0)).getChildAt(0);
        assertEquals(View.VISIBLE, header.getVisibility());
        pull.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 100, 250, 0));
        // The server's new name for order 1 can appear only through a fresh fetch, so this proves
        // the pull reloaded.
        waitFor(() -> waiting.getChildCount() > 1 && row(waiting, 1).startsWith("王五"));
        assertEquals(View.GONE, header.getVisibility());
    }

    @Test
    public void aPullBuildsAListWhoseFirstLoadFailed() throws Exception {
        // The service base is saved so it can be put back after the failing path has been used.
        String service = ShopClientApplication.HTTPSTR;
        ShopClientApplication.HTTPSTR = server.attr() + "down/";
        Activity yuyue = openTab("C", R.id.yuyue);
        // Each failed first load shows a toast; two are awaited, one for each page built when the
        // tab opens.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        ShopClientApplication.HTTPSTR = service;
        // Once the service is restored, a pull alone must build the list that never got an
        // adapter.
        pull(yuyue.findViewById(R.id.unconformorderlist));
        assertEquals(3 + 2, list(yuyue, R.id.unconformorderlist).getAdapter().getCount());
        pull(yuyue.findViewById(R.id.conformorderlist));
        assertEquals(3 + 2, list(yuyue, R.id.conformorderlist).getAdapter().getCount());

        ShopClientApplication.HTTPSTR = server.attr() + "down/";
        click(yuyue, R.id.lishi);
        // Opening the history page while loads fail adds a third toast.
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        ShopClientApplication.HTTPSTR = service;
        pull(yuyue.findViewById(R.id.historyorderlist));
        assertEquals(6 + 2, list(yuyue, R.id.historyorderlist).getAdapter().getCount());
    }

    @Test
    public void closedOrdersLeaveNoReceiverBehind() throws Exception {
        Activity yuyue = openTab("C", R.id.yuyue);
        list(yuyue, R.id.unconformorderlist);
        click(yuyue, R.id.lishi);
        list(yuyue, R.id.historyorderlist);
        // Destroying the tab's activity must remove every receiver the three list pages
        // registered.
        tabsController.pause().stop().destroy();
        List<Class<?>> lists = Arrays.asList(UnConformActivity.class, ConformedActivity.class, HistoryOrderActivity.class);
        for (String action : new String[] {UnConformActivity.ACTION_LEN, "SWITCHLANGURECLIENT"}) {
            for (BroadcastReceiver receiver : shadowOf(yuyue.getApplication())
                    .getReceiversForIntent(new Intent(action))) {
                // The receivers are nested classes, so their enclosing class names the page that
                // registered them; none may remain for either action.
                assertFalse(action, lists.contains(receiver.getClass().getEnclosingClass()));
            }
        }
    }

    @Test
    public void scrollingToTheEndLoadsTheNext20() throws Exception {
        // Twenty more waiting orders join the three already there, 23 in all, more than one page
        // of 20 holds.
        for (int i = 0; i < 20; i++) {
            JSONObject order = new JSONObject();
            order.put("id", "p" + i);
            order.put("shopcode", "S001");
            order.put("status", "0");
            order.put("peoplecount", "1");
            order.put("showDate", "2026-12-31");
            order.put("showTime", "12:00");
            order.put("contacts", "客" + i);
            server.orders.add(order);
        }
        Activity yuyue = openOrders();
        ListView waiting = list(yuyue, R.id.unconformorderlist);
        // Only the first 20 of the 23 arrive at first, plus the header and footer.
        assertEquals(20 + 2, waiting.getAdapter().getCount());
        // Selecting position 21, the footer, reaches the list's end and fetches the remaining 3
        // orders, giving 25 rows.
        waiting.setSelection(21);
        waitFor(() -> waiting.getAdapter().getCount() == 23 + 2);
        waiting.setSelection(24);
        waitFor(() -> waiting.getLastVisiblePosition() == 24);
        // Position 23 holds the last order, since the added orders follow the first three.
        assertEquals("客19 1人 2026-12-31 12:00 待确认", row(waiting, 23));
        // The short page was the last: the footer is hidden and no more are fetched.
        View footer = ((ViewGroup) waiting.getChildAt(24 - waiting.getFirstVisiblePosition())).getChildAt(0);
        assertEquals(View.GONE, footer.getVisibility());

        // Turned away (the page's view goes) and back, the list starts again from its first order.
        click(yuyue, R.id.lishi);
        ViewPager pager = yuyue.findViewById(R.id.vpagernew);
        waitFor(() -> {
            pager.computeScroll();
            // Page 0's view is dropped once the pager settles two pages away, so a null lookup
            // shows it is gone.
            return yuyue.findViewById(R.id.unconformorderlist) == null;
        });
        click(yuyue, R.id.weiqueren);
        ListView again = list(yuyue, R.id.unconformorderlist);
        // Rebuilt, the list again holds only its first page of 20, starting from the first order.
        assertEquals(20 + 2, again.getAdapter().getCount());
        waitFor(() -> again.getChildCount() > 1);
        assertEquals("张三 4人 2026-12-20 18:30 待确认", row(again, 1));
    }

    @Test
    public void tappingAnOrderShowsItsDetailAndPhoneDials() throws Exception {
        Activity yuyue = openOrders();
        // Position 1 is the first order, because position 0 is the header.
        Dialog detail = openOrder(list(yuyue, R.id.unconformorderlist), 1);
        assertEquals("待确认", text(detail, R.id.statusdlg));
        assertEquals("2026-12-20", text(detail, R.id.showdatedlg));
        assertEquals("18:30", text(detail, R.id.showtimedlg));
        assertEquals("4", text(detail, R.id.peoplecounttextdlg));
        assertEquals("张三", text(detail, R.id.contactstextdlg));
        assertEquals("13800000001", text(detail, R.id.contact_informationtextdlg));
        assertEquals("靠窗", text(detail, R.id.requirementstextdlg));
        ListView goods = (ListView) detail.findViewById(R.id.dialogList);
        // Order 1 holds two goods, and each goods row shows its name in goodItemTv.
        assertEquals(2, goods.getAdapter().getCount());
        waitFor(() -> goods.getChildCount() == 2);
        assertEquals("凉拌黄瓜", text(goods.getChildAt(1), R.id.goodItemTv));

        // The phone row dials the order's contact number.
        assertTrue(detail.findViewById(R.id.phoneLayout).performClick());
        Intent dial = nextStarted(yuyue);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
        detail.findViewById(R.id.closeorderdlg).performClick();
        assertFalse(detail.isShowing());
    }

    @Test
    public void confirmingMovesTheOrderToTheConfirmedList() throws Exception {
        Activity yuyue = openOrders();
        ListView waiting = list(yuyue, R.id.unconformorderlist);
        ListView confirmed = list(yuyue, R.id.conformorderlist);
        Dialog detail = openOrder(waiting, 1);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.conformorderbtndlg).getVisibility());
        detail.findViewById(R.id.conformorderbtndlg).performClick();
        // After confirming, waiting drops from 3 orders to 2 and confirmed rises from 3 to 4, both
        // lists reloading from the server.
        waitFor(() -> waiting.getAdapter().getCount() == 2 + 2 && confirmed.getAdapter().getCount() == 4 + 2);
        // The server now stores status "1" for the confirmed order.
        assertEquals("1", order("1").getString("status"));
        waitFor(() -> waiting.getChildCount() > 1);
        // The next waiting order moves up into position 1.
        assertEquals("李四 2人 2026-12-21 12:00 待确认", row(waiting, 1));
        click(yuyue, R.id.yiqueren);
        waitFor(() -> confirmed.getChildCount() > 1);
        assertEquals("张三 4人 2026-12-20 18:30 已确认", row(confirmed, 1));
    }

    @Test
    public void deletingAnOrderAsksFirst() throws Exception {
        Activity yuyue = openOrders();
        ListView waiting = list(yuyue, R.id.unconformorderlist);
        openOrder(waiting, 2).findViewById(R.id.shanchuBtn).performClick();
        // quxiao dismisses the delete prompt, and all three waiting orders stay on the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.quxiao).performClick();
        assertEquals(3, server.orders.stream().filter(o -> "0".equals(o.getString("status"))).count());

        Dialog detail = openOrder(waiting, 2);
        assertEquals("13800000002", text(detail, R.id.contact_informationtextdlg));
        detail.findViewById(R.id.shanchuBtn).performClick();
        // The detail dialog closes as soon as delete is pressed, before the prompt is answered.
        assertFalse(detail.isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
        // queding carries out the delete: order 2 leaves the server and the list drops to 2
        // orders, so position 2 now shows the order that was third.
        waitFor(() -> waiting.getAdapter().getCount() == 2 + 2);
        assertNull(order("2"));
        waitFor(() -> waiting.getChildCount() > 2);
        assertEquals("佐藤 6人 2026-12-24 19:00 待确认", row(waiting, 2));
    }

    @Test
    public void confirmedAndHistoryOrdersOfferNoConfirmAndNoGoodsHidesTheMenu() throws Exception {
        // Order 4 loses its goods before the first load, so its detail has no menu to show.
        order("4").remove("good");
        Activity yuyue = openOrders();
        click(yuyue, R.id.yiqueren);
        Dialog detail = openOrder(list(yuyue, R.id.conformorderlist), 1);
        // Only waiting orders offer the confirm button.
        assertEquals(View.GONE, detail.findViewById(R.id.conformorderbtndlg).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.caidanTv).getVisibility());
        detail.findViewById(R.id.closeorderdlg).performClick();

        click(yuyue, R.id.lishi);
        detail = openOrder(list(yuyue, R.id.historyorderlist), 1);
        // A history row can still carry waiting status, yet its detail offers no confirm button.
        assertEquals("待确认", text(detail, R.id.statusdlg));
        assertEquals(View.GONE, detail.findViewById(R.id.conformorderbtndlg).getVisibility());
    }
}
