package com.nordadex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobeta.android.dslv.DragSortListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ManagementTest extends AppTestBase {

    /** Draws the screen a frame at a time, as the display does, until the condition holds (scrolls settle on draws). */
    private static void showFrames(Activity activity, BooleanSupplier condition) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        waitFor(() -> {
            root.draw(canvas);
            return condition.getAsBoolean();
        });
    }

    private static Bitmap picture(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture(width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A picture as the album hands it back: a file's Uri. */
    private static Intent albumPick(int width, int height) throws Exception {
        File file = new File(context().getCacheDir(), "pick" + width + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png(width, height));
        }
        return new Intent().setData(Uri.fromFile(file));
    }

    private static Intent cameraShot(int width, int height) {
        return new Intent().putExtra("data", picture(width, height));
    }

    private JSONObject addGood(String name, String namejp, String detail, String detailjp, int shunxu) {
        JSONObject good = new JSONObject();
        good.put("goodcode", server.newId());
        good.put("shopcode", "S001");
        good.put("goodName", name);
        good.put("goodNamejp", namejp);
        good.put("goodprice", 12.5f);
        good.put("gooddetail", detail);
        good.put("gooddetailjp", detailjp);
        good.put("shunxu", shunxu);
        server.goods.add(good);
        return good;
    }

    private JSONObject addOffer(String content, String contentjp) {
        JSONObject offer = new JSONObject();
        offer.put("id", server.newId());
        offer.put("shopcode", "S001");
        offer.put("content", content);
        offer.put("contentjp", contentjp);
        offer.put("picpath", server.store("offer", Base64.getEncoder().encodeToString(png(30, 20))));
        server.offers.add(offer);
        return offer;
    }

    private static int pictureWidth(View view, int id) {
        Object drawable = ((ImageView) view.findViewById(id)).getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : -1;
    }

    private static String repeat(int n) {
        return new String(new char[n]).replace('\0', 'a');
    }

    /** The management tab, once its pager shows the menu and the nearby page beside it. */
    private Activity openManagement(String language) throws Exception {
        Activity guanli = openTab(language, R.id.guanli);
        assertTrue(guanli instanceof GuanLiActivity);
        ViewPager pager = guanli.findViewById(R.id.vpagergl);
        waitFor(() -> pager.getChildCount() == 2);
        return guanli;
    }

    private static DragSortListView menu(Activity guanli, int count) throws Exception {
        waitFor(() -> {
            DragSortListView list = guanli.findViewById(R.id.dslvlist);
            return list != null && list.getAdapter() != null && list.getCount() == count && list.getChildCount() == count;
        });
        return guanli.findViewById(R.id.dslvlist);
    }

    /** The names the menu shows, top to bottom. */
    private static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(i == 0 ? "" : ",").append(text(list.getChildAt(i), R.id.goodname));
        }
        return names.toString();
    }

    /** A finger on the screen: down at (x, fromY), moved to toY a step at a time, then lifted. */
    private static void drag(View screen, float x, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            screen.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x, fromY + (toY - fromY) * i / 10, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** Hands the screen's result back to GuanLiActivity, as the tab host does. */
    private static void giveResult(Activity guanli, Intent started, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(guanli).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Opens the picture dialog by tapping the picture and picks the album (0) or the camera (1). */
    private static Intent pickPicture(Activity form, int pictureId, int item) {
        click(form, pictureId);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        return nextStarted(form);
    }

    private static ListView offers(Activity guanli) throws Exception {
        click(guanli, R.id.dianpuxinxi);
        waitFor(() -> guanli.findViewById(R.id.youhuiListView) != null);
        return guanli.findViewById(R.id.youhuiListView);
    }

    @Test
    public void menuShowsEachGoodsPictureNameAndPriceWithTheJapaneseDetail() throws Exception {
        JSONObject dumplings = addGood("饺子", "餃子", "猪肉白菜", "豚肉と白菜", 1);
        addGood("面条", "", "手擀", "", 0);
        dumplings.put("picurl", server.store("good", Base64.getEncoder().encodeToString(png(40, 30))));
        Activity guanli = openManagement("J");
        ListView list = menu(guanli, 2);
        // In the server's order (shunxu).
        View noodles = list.getChildAt(0);
        View dumplingsRow = list.getChildAt(1);
        assertEquals("餃子", text(dumplingsRow, R.id.goodname));
        assertEquals("12.5", text(dumplingsRow, R.id.goodprice));
        assertEquals("豚肉と白菜", text(dumplingsRow, R.id.gooddetail));
        // No Japanese name or detail: the Chinese ones stand in.
        assertEquals("面条", text(noodles, R.id.goodname));
        assertEquals("手擀", text(noodles, R.id.gooddetail));
        waitFor(() -> pictureWidth(dumplingsRow, R.id.goodpic) == 40);
        assertEquals(View.INVISIBLE, guanli.findViewById(R.id.nodate).getVisibility());
    }

    @Test
    public void addAGoodWithoutAndWithAPicture() throws Exception {
        Activity guanli = openManagement("C");
        menu(guanli, 0);
        assertEquals(View.VISIBLE, guanli.findViewById(R.id.nodate).getVisibility());
        click(guanli, R.id.addgooditem);
        Intent started = nextStarted(guanli);
        GoodAddActivity add = start(GoodAddActivity.class, started);
        type(add, R.id.goodnameadd, "饺子");
        type(add, R.id.goodaddprice, "12.5");
        type(add, R.id.goodadddetail, "猪肉白菜");
        click(add, R.id.goodaddconform);
        waitFor(add::isFinishing);
        giveResult(guanli, started, add);
        ListView list = menu(guanli, 1);
        assertEquals(View.INVISIBLE, guanli.findViewById(R.id.nodate).getVisibility());
        assertEquals("饺子", text(list.getChildAt(0), R.id.goodname));
        assertEquals("猪肉白菜", text(list.getChildAt(0), R.id.gooddetail));

        click(guanli, R.id.addgooditem);
        started = nextStarted(guanli);
        GoodAddActivity second = start(GoodAddActivity.class, started);
        shadowOf(second).receiveResult(pickPicture(second, R.id.goodaddpic, 0), Activity.RESULT_OK, albumPick(48, 36));
        type(second, R.id.goodnameadd, "面条");
        type(second, R.id.goodaddprice, "8");
        click(second, R.id.goodaddconform);
        waitFor(second::isFinishing);
        giveResult(guanli, started, second);
        menu(guanli, 2);
        waitFor(() -> pictureWidth(list.getChildAt(1), R.id.goodpic) == 48);
        assertEquals("面条", text(list.getChildAt(1), R.id.goodname));
        assertEquals("8.0", text(list.getChildAt(1), R.id.goodprice));
    }

    @Test
    public void theAddFormNeedsANameAndAPriceAndKeepsToTheLengths() throws Exception {
        signIn("C");
        GoodAddActivity add = start(GoodAddActivity.class, null);
        EditText name = add.findViewById(R.id.goodnameadd);
        EditText price = add.findViewById(R.id.goodaddprice);
        click(add, R.id.goodaddconform);
        assertEquals("请填写菜名", name.getHint().toString());
        type(add, R.id.goodnameadd, repeat(21));
        click(add, R.id.goodaddconform);
        waitForToast("菜名长度不能超过20个字符！");
        type(add, R.id.goodnameadd, repeat(20));
        click(add, R.id.goodaddconform);
        assertEquals("请填写价格", price.getHint().toString());
        // A lone decimal point is no price: the field is emptied to ask for one.
        type(add, R.id.goodaddprice, ".");
        click(add, R.id.goodaddconform);
        assertEquals("", text(add, R.id.goodaddprice));
        type(add, R.id.goodaddprice, "3");
        type(add, R.id.goodadddetailjp, repeat(201));
        click(add, R.id.goodaddconform);
        waitForToast("菜单描述不能超过200字");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(server.goods.isEmpty());
        assertFalse(add.isFinishing());
    }

    @Test
    public void tappingAGoodEditsItsTextsAndPicture() throws Exception {
        addGood("饺子", "餃子", "猪肉白菜", "豚肉と白菜", 0);
        Activity guanli = openManagement("C");
        ListView list = menu(guanli, 1);
        shadowOf(list).performItemClick(0);
        Intent started = nextStarted(guanli);
        GoodInfoEditActivity edit = start(GoodInfoEditActivity.class, started);
        assertEquals("饺子", text(edit, R.id.goodnameedit));
        assertEquals("12.5", text(edit, R.id.goodeditprice));
        assertEquals("豚肉と白菜", text(edit, R.id.goodeditdetailjp));
        type(edit, R.id.goodnameedit, "水饺");
        type(edit, R.id.goodeditdetail, "韭菜鸡蛋");
        shadowOf(edit).receiveResult(pickPicture(edit, R.id.goodeditpic, 1), Activity.RESULT_OK, cameraShot(44, 33));
        // With a new picture too, an empty price or a lone decimal point is asked for again, before any upload.
        type(edit, R.id.goodeditprice, "");
        click(edit, R.id.goodeditconform);
        assertEquals("请填写价格", String.valueOf(((EditText) edit.findViewById(R.id.goodeditprice)).getHint()));
        type(edit, R.id.goodeditprice, ".");
        click(edit, R.id.goodeditconform);
        assertEquals("", text(edit, R.id.goodeditprice));
        type(edit, R.id.goodeditprice, "15");
        click(edit, R.id.goodeditconform);
        waitFor(edit::isFinishing);
        giveResult(guanli, started, edit);
        waitFor(() -> "水饺".equals(text(list.getChildAt(0), R.id.goodname)));
        assertEquals("15.0", text(list.getChildAt(0), R.id.goodprice));
        assertEquals("韭菜鸡蛋", text(list.getChildAt(0), R.id.gooddetail));
        waitFor(() -> pictureWidth(list.getChildAt(0), R.id.goodpic) == 44);
    }

    @Test
    public void deleteAsksFirstAndTheLastGoodLeavesNoData() throws Exception {
        addGood("饺子", "餃子", "猪肉白菜", "豚肉と白菜", 0);
        Activity guanli = openManagement("C");
        ListView list = menu(guanli, 1);
        shadowOf(list).performItemClick(0);
        Intent started = nextStarted(guanli);
        GoodInfoEditActivity edit = start(GoodInfoEditActivity.class, started);
        click(edit, R.id.gooddelete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.delno).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(edit.isFinishing());

        click(edit, R.id.gooddelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.delyes).performClick();
        waitFor(edit::isFinishing);
        assertTrue(server.goods.isEmpty());
        giveResult(guanli, started, edit);
        menu(guanli, 0);
        assertEquals(View.VISIBLE, guanli.findViewById(R.id.nodate).getVisibility());
    }

    @Test
    public void reorderSendsTheDraggedOrderAndTheMenuComesBackInIt() throws Exception {
        addGood("饺子", "", "", "", 0);
        addGood("面条", "", "", "", 1);
        addGood("包子", "", "", "", 2);
        Activity guanli = openManagement("C");
        DragSortListView list = menu(guanli, 3);
        Button sort = guanli.findViewById(R.id.shunxubtn);
        click(guanli, R.id.shunxubtn);
        assertEquals("确定", sort.getText().toString());
        // The third row's handle, dragged by a finger on the screen up onto the first row.
        int[] handle = new int[2];
        list.getChildAt(2).findViewById(R.id.drag_handle).getLocationOnScreen(handle);
        int[] top = new int[2];
        list.getChildAt(0).getLocationOnScreen(top);
        drag(guanli.getWindow().getDecorView().getRootView(), handle[0] + 10, handle[1] + 10, top[1] + 5);
        waitFor(() -> "包子,饺子,面条".equals(names(list)));
        click(guanli, R.id.shunxubtn);
        assertEquals("菜单排序", sort.getText().toString());
        waitFor(() -> server.goods.get(2).getIntValue("shunxu") == 0);
        guanli.sendBroadcast(new Intent("BM_DONE"));
        waitFor(() -> "包子,饺子,面条".equals(names(list)));
    }

    @Test
    public void theHeaderAndSwipesChangePageAndColours() throws Exception {
        Activity guanli = openManagement("C");
        ViewPager pager = guanli.findViewById(R.id.vpagergl);
        TextView menuTab = guanli.findViewById(R.id.canDan);
        TextView nearbyTab = guanli.findViewById(R.id.nearBy);
        TextView offersTab = guanli.findViewById(R.id.dianpuxinxi);
        int white = guanli.getResources().getColor(R.color.white);
        int dark = guanli.getResources().getColor(R.color.dark);
        assertEquals("菜单", menuTab.getText().toString());
        assertEquals(white, menuTab.getCurrentTextColor());
        click(guanli, R.id.nearBy);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(dark, menuTab.getCurrentTextColor());
        assertEquals(white, nearbyTab.getCurrentTextColor());
        click(guanli, R.id.dianpuxinxi);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(white, offersTab.getCurrentTextColor());
        assertEquals(dark, nearbyTab.getCurrentTextColor());
        showFrames(guanli, () -> pager.getScrollX() == 2 * pager.getWidth());
        // A finger moving right shows the page before.
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int x = 40; x <= 300; x += 20) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 320, MotionEvent.ACTION_UP, 300, y, 0));
        assertEquals(1, pager.getCurrentItem());
        showFrames(guanli, () -> pager.getScrollX() == pager.getWidth());
        assertEquals(white, nearbyTab.getCurrentTextColor());
        assertEquals(dark, offersTab.getCurrentTextColor());
        click(guanli, R.id.canDan);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(white, menuTab.getCurrentTextColor());
        assertEquals(dark, nearbyTab.getCurrentTextColor());
    }

    @Test
    public void offersShowTheirPictureAndJapaneseText() throws Exception {
        addOffer("周一八折", "月曜日は2割引");
        addOffer("啤酒半价", "ビール半額");
        Activity guanli = openManagement("J");
        ListView list = offers(guanli);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("月曜日は2割引", text(list.getChildAt(0), R.id.prefetialcontent));
        assertEquals("ビール半額", text(list.getChildAt(1), R.id.prefetialcontent));
        waitFor(() -> pictureWidth(list.getChildAt(0), R.id.youhuiIv) == 30);
        assertEquals(View.GONE, guanli.findViewById(R.id.nodateyh).getVisibility());
    }

    @Test
    public void addAnOfferWithBothTextsAndAPicture() throws Exception {
        Activity guanli = openManagement("C");
        ListView list = offers(guanli);
        waitFor(() -> "暂无数据".equals(text(guanli, R.id.nodateyh)));
        click(guanli, R.id.addyouhuiBtn);
        Intent started = nextStarted(guanli);
        AddPreActivity add = start(AddPreActivity.class, started);
        assertEquals(View.GONE, add.findViewById(R.id.predelete).getVisibility());
        shadowOf(add).receiveResult(pickPicture(add, R.id.preaddpic, 0), Activity.RESULT_OK, albumPick(36, 24));
        type(add, R.id.preadddetail, "周一八折");
        type(add, R.id.preadddetailjp, "月曜日は2割引");
        click(add, R.id.preaddconform);
        waitFor(add::isFinishing);
        giveResult(guanli, started, add);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("周一八折", text(list.getChildAt(0), R.id.prefetialcontent));
        waitFor(() -> pictureWidth(list.getChildAt(0), R.id.youhuiIv) == 36);
        assertEquals(View.GONE, guanli.findViewById(R.id.nodateyh).getVisibility());
    }

    @Test
    public void theOfferFormNeedsBothTextsWithinAHundredAndAPicture() throws Exception {
        signIn("C");
        AddPreActivity add = start(AddPreActivity.class, new Intent().putExtra("what", "add"));
        EditText chinese = add.findViewById(R.id.preadddetail);
        EditText japanese = add.findViewById(R.id.preadddetailjp);
        click(add, R.id.preaddconform);
        assertEquals("请填写优惠信息", chinese.getHint().toString());
        type(add, R.id.preadddetail, repeat(101));
        click(add, R.id.preaddconform);
        waitForToast("菜名长度不能超过100个字符！");
        type(add, R.id.preadddetail, repeat(100));
        click(add, R.id.preaddconform);
        assertEquals("请填写优惠信息", japanese.getHint().toString());
        type(add, R.id.preadddetailjp, repeat(100));
        click(add, R.id.preaddconform);
        waitForToast("请选择图片！");
        assertTrue(server.offers.isEmpty());
        assertFalse(add.isFinishing());
    }

    @Test
    public void theOfferFormFollowsALanguageSwitch() throws Exception {
        signIn("C");
        AddPreActivity add = start(AddPreActivity.class, new Intent().putExtra("what", "add"));
        assertEquals("添加优惠", text(add, R.id.addpretitle));
        chooseLanguage("J");
        ShopClientApplication.STRINGS.setLanguage(add, "japanese");
        add.sendBroadcast(new Intent("SWITCHLANGURECLIENT").putExtra("LANGURE", "japanese"));
        ShadowLooper.idleMainLooper();
        assertEquals("特典追加", text(add, R.id.addpretitle));
        assertEquals("画像", text(add, R.id.pretextView1));
    }

    @Test
    public void tappingAnOfferEditsItsTextsWithOrWithoutANewPicture() throws Exception {
        JSONObject monday = addOffer("周一八折", "月曜日は2割引");
        addOffer("啤酒半价", "ビール半額");
        String mondayPicture = monday.getString("picpath");
        Activity guanli = openManagement("C");
        ListView list = offers(guanli);
        waitFor(() -> list.getChildCount() == 2);

        list.getChildAt(0).performClick();
        Intent started = nextStarted(guanli);
        AddPreActivity edit = start(AddPreActivity.class, started);
        assertEquals("周一八折", text(edit, R.id.preadddetail));
        type(edit, R.id.preadddetail, "周一七折");
        click(edit, R.id.preaddconform);
        waitFor(edit::isFinishing);
        giveResult(guanli, started, edit);
        waitFor(() -> "周一七折".equals(text(list.getChildAt(0), R.id.prefetialcontent)));
        assertEquals(mondayPicture, monday.getString("picpath"));

        list.getChildAt(1).performClick();
        started = nextStarted(guanli);
        edit = start(AddPreActivity.class, started);
        assertEquals("ビール半額", text(edit, R.id.preadddetailjp));
        shadowOf(edit).receiveResult(pickPicture(edit, R.id.preaddpic, 1), Activity.RESULT_OK, cameraShot(50, 25));
        type(edit, R.id.preadddetail, "啤酒买一送一");
        click(edit, R.id.preaddconform);
        waitFor(edit::isFinishing);
        giveResult(guanli, started, edit);
        waitFor(() -> "啤酒买一送一".equals(text(list.getChildAt(1), R.id.prefetialcontent)));
        waitFor(() -> pictureWidth(list.getChildAt(1), R.id.youhuiIv) == 50);
    }

    @Test
    public void deletingTheLastOfferEmptiesTheList() throws Exception {
        addOffer("周一八折", "月曜日は2割引");
        Activity guanli = openManagement("C");
        ListView list = offers(guanli);
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        Intent started = nextStarted(guanli);
        AddPreActivity edit = start(AddPreActivity.class, started);
        click(edit, R.id.predelete);
        waitFor(edit::isFinishing);
        assertTrue(server.offers.isEmpty());
        giveResult(guanli, started, edit);
        waitFor(() -> list.getChildCount() == 0);
        assertEquals(View.VISIBLE, guanli.findViewById(R.id.nodateyh).getVisibility());
        assertEquals("暂无数据", text(guanli, R.id.nodateyh));
        assertNull(list.getAdapter());
    }

    @Test
    public void withNoLanguageSavedTheMenuAndOffersShowTheJapaneseTexts() throws Exception {
        addGood("饺子", "餃子", "猪肉白菜", "豚肉と白菜", 0);
        addOffer("周一八折", "月曜日は2割引");
        Activity guanli = openTab("J", R.id.guanli);
        // The lists come back while no language is saved, as before the first choice.
        context().getSharedPreferences("LANGUAGE", 0).edit().remove("language").commit();
        ListView list = menu(guanli, 1);
        assertEquals("餃子", text(list.getChildAt(0), R.id.goodname));
        ListView offers = offers(guanli);
        waitFor(() -> offers.getChildCount() == 1);
        assertEquals("月曜日は2割引", text(offers.getChildAt(0), R.id.prefetialcontent));
    }

    @Test
    public void aFullSizeAlbumPhotoIsShrunkOnEachForm() throws Exception {
        signIn("C");
        Intent photo = albumPick(3000, 2000);
        GoodAddActivity add = start(GoodAddActivity.class, null);
        shadowOf(add).receiveResult(pickPicture(add, R.id.goodaddpic, 0), Activity.RESULT_OK, photo);
        assertEquals(750, pictureWidth(add.getWindow().getDecorView(), R.id.goodaddpic));
        GoodInfoEditActivity edit = start(GoodInfoEditActivity.class, null);
        shadowOf(edit).receiveResult(pickPicture(edit, R.id.goodeditpic, 0), Activity.RESULT_OK, photo);
        assertEquals(750, pictureWidth(edit.getWindow().getDecorView(), R.id.goodeditpic));
        AddPreActivity offer = start(AddPreActivity.class, new Intent().putExtra("what", "add"));
        shadowOf(offer).receiveResult(pickPicture(offer, R.id.preaddpic, 0), Activity.RESULT_OK, photo);
        assertEquals(750, pictureWidth(offer.getWindow().getDecorView(), R.id.preaddpic));
    }

    @Test
    public void closingTheManagementScreenAndTheOfferFormLeavesNoReceiver() throws Exception {
        Activity guanli = openTab("C", R.id.guanli);
        menu(guanli, 0);
        offers(guanli);
        Robolectric.buildActivity(AddPreActivity.class, new Intent().putExtra("what", "add")).setup().destroy();
        tabsController.pause().stop().destroy();
        for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            String name = registered.getBroadcastReceiver().getClass().getName();
            assertFalse(name, name.matches("com.nordadex.(GoodListActivity|YouHuiXinXiFragment|ViewPagerForGuanLiNew|AddPreActivity)\\$.*"));
        }
    }
}
