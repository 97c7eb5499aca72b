/*
 * Exercises the shop details screen, its edit form and the map picker against the test server's
 * record for shop S001. Tests either change that record before opening a screen and read what it
 * shows, or make edits and read the record back. The details screen starts the form for a result,
 * and the test starts that form itself from the recorded intent. confirmAndSubmit carries the
 * form's result back before editconformbutton sends everything; photos and map points return the
 * same way through receiveResult. Pickers, toasts and pictures arrive through the main looper or
 * background loads, hence the idling and waiting.
 */
package com.nordadex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopInfoTest extends AppTestBase {

    /** What shopinfobtn does after the sign-in. */
    private ShopInfoTrueActivity openShopInfo(String language) {
        signIn(language);
        return start(ShopInfoTrueActivity.class, null);
    }

    /** editbutton: the edit form, started for request 11. */
    private static Intent editStarted(ShopInfoTrueActivity info) {
        click(info, R.id.editbutton);
        // Robolectric only records the start. The returned intent is what the test starts the form
        // with and later hands to receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(ShopInfoEditActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(11, started.requestCode);
        return started.intent;
    }

    /** conformeditbutton, then the form's result back to the details, then editconformbutton. */
    private static void confirmAndSubmit(ShopInfoTrueActivity info, Intent started, ShopInfoEditActivity edit)
            throws Exception {
        // The details screen sees the form's edits only through receiveResult. That call therefore
        // has to come after the form finishes, when its result code and intent exist, and before
        // editconformbutton.
        click(edit, R.id.conformeditbutton);
        assertTrue(edit.isFinishing());
        ShadowLooper.idleMainLooper();
        shadowOf(info).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        ShadowLooper.idleMainLooper();
        click(info, R.id.editconformbutton);
    }

    /** A tap on a check box or radio button (they have no click listener of their own). */
    private static void tick(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void pickTime(Activity edit, int button, int hour, int minute) {
        click(edit, button);
        ShadowLooper.idleMainLooper();
        // The latest dialog is the picker just opened. The positive button fires its set listener,
        // and the idle runs whatever the screen posts from it.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The month is zero-based, as in DatePickerDialog: month 0 is saved as 01 and month 1 as 02.
     */
    private static void pickDate(Activity edit, int button, int year, int month, int day) {
        click(edit, button);
        ShadowLooper.idleMainLooper();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Bitmap shown(ImageView view) {
        // Returns null while no bitmap is set, so waits can poll before the picture arrives.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /** Taps the picture and chooses the album (0) or the camera (1); returns the started Intent. */
    private static Intent choosePhoto(ShopInfoTrueActivity info, int item) throws Exception {
        ImageView picture = info.findViewById(R.id.shoppicfirst);
        // The shop's own picture (160 x 90) first comes from the server.
        waitFor(() -> shown(picture) != null && shown(picture).getWidth() == 160);
        // Waiting for the server's 160-wide picture first keeps its late arrival from overwriting
        // the chosen photo, which the caller then checks by width.
        picture.performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        return nextStarted(info);
    }

    private static Bitmap solid(int width, int height, int color) {
        // A single colour lets one pixel sample confirm that the stored image is the one sent.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private Bitmap storedShopPicture() {
        // The server keeps uploaded files under the path stored in picpathfirst.
        byte[] png = server.files.get(server.shopByCode("S001").getString("picpathfirst"));
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    @Test
    public void shopDetailsShowInTheChosenLanguage() throws Exception {
        // Values are put on the record before the screen opens. phonejpable is left as the record
        // has it and shows "否".
        JSONObject shop = server.shopByCode("S001");
        shop.put("shop_describe", "百年老店");
        shop.put("shop_describejp", "老舗です");
        shop.put("telnum", "010-6512-3456");
        shop.put("teljpable", true);
        shop.put("phonenum", "13800000000");
        shop.put("restday", "1,3,");
        shop.put("vacationbegin", "2026-12-30");
        shop.put("vacationend", "2027-01-03");
        shop.put("haswifi", true);
        shop.put("swing_able", true);
        ShopInfoTrueActivity info = openShopInfo("C");
        assertEquals("老北京饺子馆", text(info, R.id.shopNamesi));
        assertEquals("百年老店", text(info, R.id.shopinfodetail));
        assertEquals("11:00", text(info, R.id.openhour));
        assertEquals("14:00", text(info, R.id.closehour));
        assertEquals("13:30", text(info, R.id.noonlasthour));
        assertEquals("17:00", text(info, R.id.nightopenhour));
        assertEquals("22:00", text(info, R.id.nightclosehour));
        assertEquals("21:30", text(info, R.id.nightlasthour));
        assertEquals("010-6512-3456", text(info, R.id.tel));
        assertEquals("是", text(info, R.id.teljpable));
        assertEquals("13800000000", text(info, R.id.phone));
        assertEquals("否", text(info, R.id.phonejpable));
        // restday "1,3," lists day numbers. Each day's name is followed by a space, hence the
        // trailing one.
        assertEquals("星期一 星期三 ", text(info, R.id.restday));
        assertEquals("2026-12-30~2027-01-03", text(info, R.id.vacation));
        assertEquals(View.VISIBLE, info.findViewById(R.id.vacationtextlayout).getVisibility());
        assertEquals("是", text(info, R.id.wifiable));
        assertEquals("是", text(info, R.id.postable));
        assertEquals("否", text(info, R.id.postableout));
        assertEquals("否", text(info, R.id.jpable));
        assertEquals("否", text(info, R.id.yinlianable));
        // Grades and the average price come from the record as it stands, and the price keeps two
        // decimals.
        assertEquals(4.5f, ((RatingBar) info.findViewById(R.id.infograde)).getRating(), 0.01);
        assertEquals("3.5", text(info, R.id.gradeatmoscr));
        assertEquals(3.0f, ((RatingBar) info.findViewById(R.id.gradedrinksrat)).getRating(), 0.01);
        assertEquals("58.50", text(info, R.id.infoavgprice));
        assertEquals("电话", text(info, R.id.teltext));
        ImageView picture = info.findViewById(R.id.shoppicfirst);
        waitFor(() -> shown(picture) != null && shown(picture).getWidth() == 160);
        assertEquals(90, shown(picture).getHeight());

        // The same record opened in "J" shows the Japanese name and description, plus other
        // wording for yes and the weekdays.
        info = openShopInfo("J");
        assertEquals("北京餃子館", text(info, R.id.shopNamesi));
        assertEquals("老舗です", text(info, R.id.shopinfodetail));
        assertEquals("可", text(info, R.id.teljpable));
        assertEquals("月曜日 水曜日 ", text(info, R.id.restday));
    }

    @Test
    public void aPictureGivenAsAFullAddressOrFromTheRootShows() throws Exception {
        // A full address under server.attr() and a path from the root must both load the same
        // 160-wide picture.
        for (String path : new String[] {server.attr() + "upload/shop.png", "/upload/shop.png"}) {
            server.shopByCode("S001").put("picpathfirst", path);
            ImageView picture = openShopInfo("C").findViewById(R.id.shoppicfirst);
            waitFor(() -> shown(picture) != null && shown(picture).getWidth() == 160);
        }
    }

    @Test
    public void restDaysNoneAndNoHolidayShowAsSuch() {
        // "8," and an empty restday both mean no rest day.
        server.shopByCode("S001").put("restday", "8,");
        ShopInfoTrueActivity info = openShopInfo("C");
        assertEquals("无休", text(info, R.id.restday));
        assertEquals(View.GONE, info.findViewById(R.id.vacationtextlayout).getVisibility());
        server.shopByCode("S001").put("restday", "");
        assertEquals("无休", text(openShopInfo("C"), R.id.restday));
    }

    @Test
    public void editedDetailsGoToTheServerAndShow() throws Exception {
        ShopInfoTrueActivity info = openShopInfo("C");
        Intent started = editStarted(info);
        // The form opens already filled from the held shop info, as its name field shows.
        ShopInfoEditActivity edit = start(ShopInfoEditActivity.class, started);
        assertEquals("老北京饺子馆", text(edit, R.id.shopnameedit));
        type(edit, R.id.shopnameedit, "新北京饺子馆");
        // Only the lunch opening, lunch last order and dinner closing times are picked. hoursc is
        // not touched and keeps 14:00 on the server.
        pickTime(edit, R.id.pickhoursotime, 10, 30);
        pickTime(edit, R.id.picklasthourotime, 13, 45);
        pickTime(edit, R.id.pickhourscntime, 23, 0);
        // Tuesday and Saturday are saved as "2,6,", and ticking a weekday leaves restdaynone
        // clear.
        tick(edit, R.id.restdaytue);
        tick(edit, R.id.restdaysat);
        assertFalse(((CheckBox) edit.findViewById(R.id.restdaynone)).isChecked());
        pickDate(edit, R.id.pickvacationbegindate, 2027, 0, 28);
        pickDate(edit, R.id.pickvacationenddate, 2027, 1, 3);
        // radio0 in each group is the yes choice, as the saved true values show.
        tick(edit, R.id.haswifieradio0);
        tick(edit, R.id.unionpay_ableradio0);
        type(edit, R.id.shop_describeedit, "手工饺子");
        type(edit, R.id.shop_describejp, "手作り餃子");
        confirmAndSubmit(info, started, edit);
        waitForToast("成功");

        JSONObject shop = server.shopByCode("S001");
        assertEquals("新北京饺子馆", shop.getString("shopname"));
        assertEquals("10:30", shop.getString("hourso"));
        assertEquals("13:45", shop.getString("lasthouro"));
        assertEquals("23:00", shop.getString("hourscn"));
        assertEquals("14:00", shop.getString("hoursc"));
        assertEquals("2,6,", shop.getString("restday"));
        assertEquals("2027-01-28", shop.getString("vacationbegin"));
        assertEquals("2027-02-03", shop.getString("vacationend"));
        assertTrue(shop.getBooleanValue("haswifi"));
        assertTrue(shop.getBooleanValue("unionpayable"));
        assertEquals("手工饺子", shop.getString("shop_describe"));
        assertEquals("手作り餃子", shop.getString("shop_describejp"));
        // What the edit does not own stays: grades, counts, the picture, the login.
        assertEquals(4.5f, shop.getFloatValue("grade_taste"), 0.01);
        assertEquals(34, shop.getIntValue("ordercount"));
        assertEquals("upload/shop.png", shop.getString("picpathfirst"));
        assertEquals("123456", shop.getString("password"));

        // The details screen and the application's held shop info both show the edit without
        // reopening.
        assertEquals("新北京饺子馆", text(info, R.id.shopNamesi));
        assertEquals("10:30", text(info, R.id.openhour));
        assertEquals("23:00", text(info, R.id.nightclosehour));
        assertEquals("星期二 星期六 ", text(info, R.id.restday));
        assertEquals("2027-01-28~2027-02-03", text(info, R.id.vacation));
        assertEquals("是", text(info, R.id.wifiable));
        assertEquals("手工饺子", text(info, R.id.shopinfodetail));
        assertEquals("新北京饺子馆", ((ShopClientApplication) context()).getmShopInfo().getShopname());
    }

    @Test
    public void anEmptyReLoginAfterASaveKeepsTheShopHeld() throws Exception {
        ShopInfoTrueActivity info = openShopInfo("C");
        Intent started = editStarted(info);
        ShopInfoEditActivity edit = start(ShopInfoEditActivity.class, started);
        type(edit, R.id.telnumeedit, "010-2222");
        // The password was changed elsewhere meanwhile: the re-login answers nothing.
        server.shopByCode("S001").put("password", "654321");
        confirmAndSubmit(info, started, edit);
        // With the re-login empty, the test waits for the latest dialog to close instead of a
        // toast. The telephone change still reaches the server and the screen, and the application
        // keeps shop S001.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("010-2222", server.shopByCode("S001").getString("telnum"));
        assertEquals("S001", ((ShopClientApplication) context()).getmShopInfo().getShopcode());
        assertEquals("010-2222", text(info, R.id.tel));
    }

    @Test
    public void theFormRefusesAnEmptyOrLongNameAndKeepsNothingOnCancel() throws Exception {
        ShopClientApplication app = signIn("C");
        ShopInfoEditActivity edit = start(ShopInfoEditActivity.class, null);
        // An empty name is refused by showing the hint on the field, not a toast.
        type(edit, R.id.shopnameedit, "");
        click(edit, R.id.conformeditbutton);
        assertFalse(edit.isFinishing());
        assertEquals("请输入店铺名", ((EditText) edit.findViewById(R.id.shopnameedit)).getHint().toString());
        // 51 copies of one character, one past the 50 the toast names.
        type(edit, R.id.shopnameedit, new String(new char[51]).replace('\0', '店'));
        click(edit, R.id.conformeditbutton);
        assertFalse(edit.isFinishing());
        assertEquals("店铺名称应在50个字符以内", ShadowToast.getTextOfLatestToast());
        // Neither refusal leaves a pending edit in the application, and cancel after a valid name
        // keeps none either.
        assertNull(app.getmEditShopInfo());

        type(edit, R.id.shopnameedit, "新店");
        click(edit, R.id.canceleditbutton);
        assertTrue(edit.isFinishing());
        assertNull(app.getmEditShopInfo());
    }

    @Test
    public void aLastOrderOutsideTheHoursIsRefused() throws Exception {
        signIn("C");
        ShopInfoEditActivity edit = start(ShopInfoEditActivity.class, null);
        // Lunch 11:00-14:00.
        pickTime(edit, R.id.picklasthourotime, 14, 15);
        assertEquals("最后叫餐时间不在营业时间内", ShadowToast.getTextOfLatestToast());
        assertEquals("13:30", text(edit, R.id.showlasthourotime));
        pickTime(edit, R.id.picklasthourotime, 10, 59);
        assertEquals("13:30", text(edit, R.id.showlasthourotime));
        pickTime(edit, R.id.picklasthourotime, 14, 0);
        assertEquals("14:00", text(edit, R.id.showlasthourotime));
        // Dinner 17:00-22:00.
        pickTime(edit, R.id.picklastlasthourctime, 16, 30);
        assertEquals("21:30", text(edit, R.id.showlastlasthourctime));
        pickTime(edit, R.id.picklastlasthourctime, 17, 5);
        assertEquals("17:05", text(edit, R.id.showlastlasthourctime));
    }

    @Test
    public void noRestDayClearsTheWeekdaysAndAWeekdayClearsNoRest() {
        // Mon and fri start ticked from "1,5,". restdaynone clears every weekday, a weekday then
        // clears restdaynone, and confirming leaves "3," in the pending edit.
        server.shopByCode("S001").put("restday", "1,5,");
        signIn("C");
        ShopInfoEditActivity edit = start(ShopInfoEditActivity.class, null);
        CheckBox none = edit.findViewById(R.id.restdaynone);
        assertTrue(((CheckBox) edit.findViewById(R.id.restdaymon)).isChecked());
        assertTrue(((CheckBox) edit.findViewById(R.id.restdayfri)).isChecked());
        assertFalse(none.isChecked());
        tick(edit, R.id.restdaynone);
        assertFalse(((CheckBox) edit.findViewById(R.id.restdaymon)).isChecked());
        assertFalse(((CheckBox) edit.findViewById(R.id.restdayfri)).isChecked());
        assertTrue(none.isChecked());
        tick(edit, R.id.restdaywed);
        assertFalse(none.isChecked());
        click(edit, R.id.conformeditbutton);
        assertEquals("3,", ((ShopClientApplication) context()).getmEditShopInfo().getRestday());
    }

    @Test
    public void anAlbumPhotoGoesToTheServerAndShows() throws Exception {
        ShopInfoTrueActivity info = openShopInfo("C");
        Intent started = choosePhoto(info, 0);
        // The album choice asks for any image content.
        assertEquals(Intent.ACTION_GET_CONTENT, started.getAction());
        assertEquals("image/*", started.getType());
        // The album result is a file Uri to a 40 x 30 red PNG in the cache directory.
        File file = new File(context().getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            solid(40, 30, Color.RED).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(started, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ImageView picture = info.findViewById(R.id.shoppicfirst);
        // The photo shows at once, before any upload.
        waitFor(() -> shown(picture).getWidth() == 40);

        click(info, R.id.editconformbutton);
        // Submitting uploads the photo and replaces picpathfirst. The stored file decodes 40 wide
        // and red at its centre pixel (20, 15).
        waitFor(() -> !"upload/shop.png".equals(server.shopByCode("S001").getString("picpathfirst")));
        Bitmap stored = storedShopPicture();
        assertEquals(40, stored.getWidth());
        assertEquals(Color.RED, stored.getPixel(20, 15));
        assertEquals(40, shown(picture).getWidth());
    }

    @Test
    public void aCameraPhotoGoesUpWithAPendingEdit() throws Exception {
        ShopInfoTrueActivity info = openShopInfo("C");
        Intent editIntent = editStarted(info);
        ShopInfoEditActivity edit = start(ShopInfoEditActivity.class, editIntent);
        // A pending edit is made, and its result is handed back with no result intent, before the
        // camera is used.
        type(edit, R.id.shopnameedit, "饺子馆");
        click(edit, R.id.conformeditbutton);
        ShadowLooper.idleMainLooper();
        shadowOf(info).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);

        Intent started = choosePhoto(info, 1);
        assertEquals("android.media.action.IMAGE_CAPTURE", started.getAction());
        Intent photo = new Intent();
        // The camera result carries a 30 x 20 blue bitmap in the "data" extra.
        photo.putExtra("data", solid(30, 20, Color.BLUE));
        shadowOf(info).receiveResult(started, Activity.RESULT_OK, photo);
        ImageView picture = info.findViewById(R.id.shoppicfirst);
        waitFor(() -> shown(picture).getWidth() == 30);

        // One submit sends the pending name and the camera photo together.
        click(info, R.id.editconformbutton);
        waitForToast("成功");
        assertEquals("饺子馆", server.shopByCode("S001").getString("shopname"));
        Bitmap stored = storedShopPicture();
        assertEquals(30, stored.getWidth());
        assertEquals(Color.BLUE, stored.getPixel(15, 10));
    }

    @Test
    public void aPointPickedOnTheMapGoesToTheServer() throws Exception {
        ShopInfoTrueActivity info = openShopInfo("C");
        Intent started = editStarted(info);
        ShopInfoEditActivity edit = start(ShopInfoEditActivity.class, started);
        click(edit, R.id.selectadd);
        Intent mapIntent = nextStarted(edit);
        // The picker is started from the intent the form recorded for selectadd.
        ShopAddressActivity address = start(ShopAddressActivity.class, mapIntent);
        MapView map = address.findViewById(R.id.bmapsView);
        // A tap 80 pixels left of the map's centre and 50 below it, sent as a down and an up at
        // the same point.
        int x = map.getWidth() / 2 - 80;
        int y = map.getHeight() / 2 + 50;
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        click(address, R.id.conformaddress);
        // The picked point is read from the picker's result before it goes to the form, so it can
        // be compared with what the server stores.
        Bundle point = shadowOf(address).getResultIntent().getBundleExtra("addresspoint");
        shadowOf(edit).receiveResult(mapIntent, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        confirmAndSubmit(info, started, edit);
        waitForToast("成功");

        JSONObject shop = server.shopByCode("S001");
        assertEquals(point.getDouble("latitude"), shop.getDoubleValue("latitude"), 1e-9);
        assertEquals(point.getDouble("longitude"), shop.getDoubleValue("longitude"), 1e-9);
        // Left of and below the centre means both coordinates end below the record's starting
        // values. The next test shows those values stay when nothing is picked.
        assertTrue(shop.getDoubleValue("latitude") < 39.9208);
        assertTrue(shop.getDoubleValue("longitude") < 116.4603);
    }

    @Test
    public void withoutAPickThePointStays() throws Exception {
        ShopInfoTrueActivity info = openShopInfo("C");
        Intent started = editStarted(info);
        ShopInfoEditActivity edit = start(ShopInfoEditActivity.class, started);
        type(edit, R.id.telnumeedit, "010-1111");
        confirmAndSubmit(info, started, edit);
        waitForToast("成功");
        JSONObject shop = server.shopByCode("S001");
        assertEquals("010-1111", shop.getString("telnum"));
        // Without a pick, the record's latitude and longitude are sent back unchanged, and the
        // held shop info keeps a non-zero latitude.
        assertEquals(39.9208, shop.getDoubleValue("latitude"), 1e-9);
        assertEquals(116.4603, shop.getDoubleValue("longitude"), 1e-9);
        assertNotEquals(0.0, ((ShopClientApplication) context()).getmShopInfo().getLatitude(), 1e-9);
    }

    @Test
    public void aSaveWithoutAHolidayOpensAgainWithTheHolidayEmpty() throws Exception {
        ShopInfoTrueActivity info = openShopInfo("C");
        Intent started = editStarted(info);
        ShopInfoEditActivity edit = start(ShopInfoEditActivity.class, started);
        type(edit, R.id.phonenumedit, "13900000000");
        confirmAndSubmit(info, started, edit);
        waitForToast("成功");
        // Saving without a holiday stores an empty vacationbegin. Reopening the form from the
        // details shows both holiday dates empty, next to the saved phone number.
        assertEquals("", server.shopByCode("S001").getString("vacationbegin"));
        ShopInfoEditActivity again = start(ShopInfoEditActivity.class, editStarted(info));
        assertEquals("13900000000", text(again, R.id.phonenumedit));
        assertEquals("", text(again, R.id.showvacationbegindate));
        assertEquals("", text(again, R.id.showvacationenddate));
    }
}
