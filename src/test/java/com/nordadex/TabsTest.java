/*
 * Checks the tab host reached after sign-in: the home tab built from the login reply and the
 * server's shop record, the bottom bar's switching and highlighting, back-press confirmation
 * dialogs, and relabelling on a language broadcast. openTabs signs in with a language code and
 * starts TabHostActivity. Home and the other tab screens are child activities reached through its
 * LocalActivityManager. Tests that change the shop record do so before opening the tabs, so the
 * new values are in what the home screen is built from.
 */
package com.nordadex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TabsTest extends AppTestBase {

    private TabHostActivity openTabs(String language) {
        signIn(language);
        return start(TabHostActivity.class, null);
    }

    @Test
    public void homeShowsTheShopFromTheLoginReply() throws Exception {
        // Home is the child activity the tab host shows first.
        Activity home = openTabs("C").getLocalActivityManager().getCurrentActivity();
        assertEquals("老北京饺子馆", text(home, R.id.shopName));
        assertEquals("11:00", text(home, R.id.openhourh));
        assertEquals("14:00", text(home, R.id.closehourh));
        assertEquals("13:30", text(home, R.id.noonlasthourh));
        assertEquals("17:00", text(home, R.id.nightopenhourh));
        assertEquals("22:00", text(home, R.id.nightclosehourh));
        assertEquals("21:30", text(home, R.id.nightlasthourh));
        // Ratings are floats compared within 0.01; the average price is shown with two decimals.
        assertEquals(4.5f, ((RatingBar) home.findViewById(R.id.gradetasterath)).getRating(), 0.01);
        assertEquals("3.5", text(home, R.id.gradeatmoscrh));
        assertEquals(3.0f, ((RatingBar) home.findViewById(R.id.gradedrinksrath)).getRating(), 0.01);
        assertEquals(4.5f, ((RatingBar) home.findViewById(R.id.infogradeh)).getRating(), 0.01);
        assertEquals("58.50", text(home, R.id.infoavgpriceh));
        assertEquals("12", text(home, R.id.commentCount));
        assertEquals("34", text(home, R.id.orderCount));
        assertEquals("56", text(home, R.id.collecteCount));
        assertEquals("789", text(home, R.id.browsCount));
        assertEquals("最后点单", text(home, R.id.lasttimeh));
        // The shop's picture (160 x 90) comes from the server in place of the placeholder.
        ImageView picture = home.findViewById(R.id.shoppicfirsth);
        // A BitmapDrawable alone is not enough, since one of another size may be present first; a
        // width of 160 marks the server's picture.
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 160);
        assertEquals(90, ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void homeShowsAPictureGivenAsAFullAddressOrFromTheRoot() throws Exception {
        // The same picture is given once as a full address built from the server's base and once
        // as a path from the root, and both must yield the 160-wide bitmap. Each pass opens fresh
        // tabs so the changed record is read.
        for (String path : new String[] {server.attr() + "upload/shop.png", "/upload/shop.png"}) {
            server.shopByCode("S001").put("picpathfirst", path);
            ImageView picture = openTabs("C").getLocalActivityManager().getCurrentActivity()
                    .findViewById(R.id.shoppicfirsth);
            waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 160);
        }
    }

    @Test
    public void homeShowsTheJapaneseNameOrFallsBackToChinese() throws Exception {
        assertEquals("北京餃子館", text(openTabs("J").getLocalActivityManager().getCurrentActivity(), R.id.shopName));
        // With the Japanese name emptied, the Chinese name is shown even though the language is J.
        server.shopByCode("S001").put("shopnamejp", "");
        assertEquals("老北京饺子馆", text(openTabs("J").getLocalActivityManager().getCurrentActivity(), R.id.shopName));
    }

    @Test
    public void tappingABarItemShowsItsTabAndHighlightsOnlyIt() throws Exception {
        TabHostActivity tabs = openTabs("C");
        // These arrays are parallel: index i holds one bar item's tap target, tab tag, screen
        // class, icon view, plain and selected icons, and label. They must keep the same length
        // and order.
        int[] items = {R.id.guanli, R.id.yuyue, R.id.tongji, R.id.shezhi, R.id.shouye};
        String[] tags = {"guanli", "yuyue", "tongji", "shezhi", "home"};
        Class<?>[] screens = {GuanLiActivity.class, YuYueForTabActivity.class, TongJiForTabActivity.class,
                SheZhiForTabActivity.class, HomeActivity.class};
        int[] icons = {R.id.guanliIv, R.id.yuyueIv, R.id.tongjiIv, R.id.shezhiIv, R.id.shouyeIv};
        int[] plain = {R.drawable.icon05, R.drawable.yyy, R.drawable.icon04, R.drawable.icon03, R.drawable.icon01};
        int[] selected = {R.drawable.icon005, R.drawable.yyp, R.drawable.icon004, R.drawable.icon003, R.drawable.icon001};
        // 0 marks an item with no label, so yuyue's text colour is not checked.
        int[] labels = {R.id.tab_guanli, 0, R.id.tab_tongji, R.id.tab_setting, R.id.tab_home};
        for (int i = 0; i < items.length; i++) {
            click(tabs, items[i]);
            assertEquals(tags[i], tabs.getTabHost().getCurrentTabTag());
            assertEquals(screens[i], tabs.getLocalActivityManager().getCurrentActivity().getClass());
            for (int j = 0; j < items.length; j++) {
                Drawable icon = ((ImageView) tabs.findViewById(icons[j])).getDrawable();
                // Only the tapped item shows its selected icon, identified by the resource the
                // drawable was created from; every other item is back on its plain icon.
                assertEquals(i == j ? selected[j] : plain[j], shadowOf(icon).getCreatedFromResId());
                if (labels[j] != 0) {
                    // Labels follow the icons: orangeText for the tapped item, white for the rest.
                    assertEquals(tabs.getResources().getColor(i == j ? R.color.orangeText : R.color.white),
                            ((TextView) tabs.findViewById(labels[j])).getCurrentTextColor());
                }
            }
        }
    }

    @Test
    public void backOnHomeAsksBeforeLeaving() throws Exception {
        TabHostActivity tabs = openTabs("C");
        Activity home = tabs.getLocalActivityManager().getCurrentActivity();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // exitno only closes the dialog; the tabs keep running.
        dialog.findViewById(R.id.exitno).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(tabs.isFinishing());

        home.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.exityes).performClick();
        // HomeActivity finishes, which ends its TabActivity (Robolectric marks the child alone).
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeOpensWithoutAShopHeld() throws Exception {
        // signIn returns the holder of the shop, and clearing it before the tabs start gives a
        // home screen with no shop. That screen shows an empty name but still its fixed labels.
        signIn("C").setmShopInfo(null);
        Activity home = start(TabHostActivity.class, null).getLocalActivityManager().getCurrentActivity();
        assertEquals("", text(home, R.id.shopName));
        assertEquals("最后点单", text(home, R.id.lasttimeh));
    }

    @Test
    public void backOnTheTabsAsksBeforeLeaving() throws Exception {
        TabHostActivity tabs = openTabs("C");
        // Back on the host itself shows the same kind of dialog, and the host finishes only after
        // exityes.
        tabs.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(tabs.isFinishing());
        dialog.findViewById(R.id.exitno).performClick();
        assertFalse(tabs.isFinishing());

        tabs.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exityes).performClick();
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void languageBroadcastRelabelsBarAndHome() throws Exception {
        TabHostActivity tabs = openTabs("C");
        Activity home = tabs.getLocalActivityManager().getCurrentActivity();
        assertEquals("首页", text(tabs, R.id.tab_home));
        // The stored language is switched before the broadcast is sent, and idling the main looper
        // delivers it before any label is read.
        chooseLanguage("J");
        tabs.sendBroadcast(new Intent("SWITCHLANGURECLIENT").putExtra("LANGURE", "japanese"));
        ShadowLooper.idleMainLooper();
        assertEquals("ホーム", text(tabs, R.id.tab_home));
        assertEquals("店舗管理", text(tabs, R.id.tab_guanli));
        assertEquals("設定", text(tabs, R.id.tab_setting));
        // Home relabels too: the shop name turns Japanese along with its fixed labels.
        assertEquals("北京餃子館", text(home, R.id.shopName));
        assertEquals("ラストオーダー", text(home, R.id.lasttimeh));
        assertEquals("味", text(home, R.id.kouweih));
    }
}
