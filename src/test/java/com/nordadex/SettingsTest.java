/*
 * Drives the settings tab end to end against the test server: the language choice, logout, the
 * update check and its download through DownLoadService, the password form and the unlock screen.
 * Settings is reached by tapping the shezhi bar item inside a real TabHostActivity. The screen
 * under test is therefore the tab's child activity, looked up through the local activity manager.
 * When a test must see a state in the middle of a network call, its server route blocks on a
 * CountDownLatch that the test releases only after checking that state.
 */
package com.nordadex;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

    /**
     * Set by openSettings. Tests read the tab bar's labels from it and, through nextStarted, the
     * install intent.
     */
    private TabHostActivity tabs;

    /** Signs in, opens the tabs and taps the shezhi bar item; returns its SheZhiForTabActivity. */
    private Activity openSettings(String language) throws Exception {
        signIn(language);
        tabs = start(TabHostActivity.class, null);
        click(tabs, R.id.shezhi);
        // The tab's child activity, not the TabHostActivity, owns the settings views.
        Activity settings = tabs.getLocalActivityManager().getCurrentActivity();
        waitFor(() -> settings.findViewById(R.id.newversionbtn) != null);
        return settings;
    }

    @Test
    public void languageButtonsStoreTheChoiceAndRelabelTheOpenScreens() throws Exception {
        Activity settings = openSettings("C");
        assertEquals("日语", text(settings, R.id.wokou));
        // wokou switches the stored language to "J". Idling the main looper lets the relabel reach
        // the settings screen, the tab bar and the home tab's activity before they are read.
        click(settings, R.id.wokou);
        ShadowLooper.idleMainLooper();
        assertEquals("J", context().getSharedPreferences("LANGUAGE", 0).getString("language", null));
        assertEquals("日本語", text(settings, R.id.wokou));
        assertEquals("ホーム", text(tabs, R.id.tab_home));
        assertEquals("ラストオーダー", text(tabs.getLocalActivityManager().getActivity("home"), R.id.lasttimeh));
        // The next start keeps it.
        assertEquals("ホーム", text(start(TabHostActivity.class, null), R.id.tab_home));

        // china sets it back to "C", and the tab bar follows.
        click(settings, R.id.china);
        ShadowLooper.idleMainLooper();
        assertEquals("C", context().getSharedPreferences("LANGUAGE", 0).getString("language", null));
        assertEquals("首页", text(tabs, R.id.tab_home));
    }

    @Test
    public void logoutClearsTheSavedAccountAndShowsLogin() throws Exception {
        Activity settings = openSettings("C");
        click(settings, R.id.logoutbtn);
        // Logout removes the saved username, starts LoginActivity and finishes the settings screen
        // itself.
        assertNull(context().getSharedPreferences("user", 0).getString("username", null));
        assertEquals(LoginActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void updateShowsForANewVersionDownloadsWithNotificationAndOffersTheInstall() throws Exception {
        // Holds back the apk response, so the cancel button and the notification can be checked
        // while the download is still under way.
        CountDownLatch served = new CountDownLatch(1);
        byte[] apk = server.files.get("upload/ShopClient.apk");
        // Pointing the release at the apk route is what makes the update check show newversionbtn.
        server.release.put("url", "ShopService/ShopClient.apk");
        server.route("ShopClient.apk", call -> {
            served.await();
            return apk;
        });
        Activity settings = openSettings("C");
        View newVersion = settings.findViewById(R.id.newversionbtn);
        waitFor(() -> newVersion.getVisibility() == View.VISIBLE);
        newVersion.performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.cancledownload).getVisibility());
        assertEquals(DownLoadService.class.getName(),
                shadowOf(tabs.getApplication()).getNextStartedService().getComponent().getClassName());
        NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getAllNotifications().get(0).contentView);

        // Robolectric only records the started service; creating it by hand is what runs the
        // download.
        Robolectric.buildService(DownLoadService.class).create();
        served.countDown();
        Intent[] install = new Intent[1];
        // The one-element array carries the intent out of the lambda. Polling stops at the first
        // started activity.
        waitFor(() -> (install[0] = nextStarted(tabs)) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The install points at a file that holds exactly the served bytes, and by then the
        // download notification is gone.
        assertArrayEquals(apk, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void cancelledDownloadStopsBeforeTheInstall() throws Exception {
        CountDownLatch served = new CountDownLatch(1);
        server.release.put("url", "ShopService/ShopClient.apk");
        server.route("ShopClient.apk", call -> {
            served.await();
            return server.files.get("upload/ShopClient.apk");
        });
        Activity settings = openSettings("C");
        waitFor(() -> settings.findViewById(R.id.newversionbtn).getVisibility() == View.VISIBLE);
        click(settings, R.id.newversionbtn);
        Robolectric.buildService(DownLoadService.class).create();
        // Cancel, pressed while the route still blocks, brings newversionbtn back at once.
        click(settings, R.id.cancledownload);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.newversionbtn).getVisibility());
        served.countDown();
        // Once the route is released, half a second gives a download that ignored the cancel time
        // to finish. No install may start.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertNull(nextStarted(tabs));
    }

    @Test
    public void anUpdateOver21MBDownloadsWholeBeforeTheServiceStops() throws Exception {
        // 22,000,000 zero bytes, served at once with no latch.
        byte[] apk = new byte[22000000];
        server.release.put("url", "ShopService/ShopClient.apk");
        server.route("ShopClient.apk", call -> apk);
        Activity settings = openSettings("C");
        waitFor(() -> settings.findViewById(R.id.newversionbtn).getVisibility() == View.VISIBLE);
        click(settings, R.id.newversionbtn);
        DownLoadService service = Robolectric.buildService(DownLoadService.class).create().get();
        // Halfway through, the service still runs (and so still hears a cancel).
        File file = new File(context().getFilesDir(), "ShopClient.apk");
        boolean stopped;
        long got;
        long end = System.currentTimeMillis() + 10000;
        // stopped is read before the length. So whenever got is short of the whole file, the
        // service had not stopped while the file was still incomplete. The loop ends at half the
        // file or after ten seconds.
        do {
            stopped = shadowOf(service).isStoppedBySelf();
            got = file.length();
        } while (got < apk.length / 2 && System.currentTimeMillis() < end);
        assertTrue(got < apk.length);
        assertFalse(stopped);
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = nextStarted(tabs)) != null);
        // Only the finished file is offered: same path, full length, and the service then stops
        // itself.
        assertEquals(file.getPath(), install[0].getData().getPath());
        assertEquals(apk.length, file.length());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aSettingsScreenWithoutItsOwnDownloadOffersTheInstallAndStopsListeningWhenClosed() throws Exception {
        openTab("C", R.id.shezhi);
        tabs = tabsController.get();
        // As when the screen was made again while the service downloaded: no notification of its own.
        context().sendBroadcast(new Intent("RECESERVICEINFO"));
        ShadowLooper.idleMainLooper();
        // The broadcast alone is enough for the screen to start the install.
        assertEquals("application/vnd.android.package-archive", nextStarted(tabs).getType());
        // Destroying the tabs must also unregister the screen's receiver for "RECESERVICEINFO".
        tabsController.destroy();
        assertFalse(shadowOf(tabs.getApplication()).hasReceiverForIntent(new Intent("RECESERVICEINFO")));
    }

    @Test
    public void theSameVersionHidesTheUpdateButton() throws Exception {
        CountDownLatch served = new CountDownLatch(1);
        // The latch holds the updateshop answer until the button has been forced VISIBLE. Reaching
        // GONE therefore shows that the check hid it.
        server.release.put("version", "1.0");
        server.route("updateshop", call -> {
            served.await();
            return server.release.toJSONString();
        });
        Activity settings = openSettings("C");
        View newVersion = settings.findViewById(R.id.newversionbtn);
        newVersion.setVisibility(View.VISIBLE);
        served.countDown();
        waitFor(() -> newVersion.getVisibility() == View.GONE);
    }

    @Test
    public void gototrlolOpensTheOtherAppOrItsDownloadPage() throws Exception {
        Activity settings = openSettings("C");
        click(settings, R.id.gototrlol);
        // Without the other package installed, the click opens a download page in a VIEW intent.
        Intent page = nextStarted(settings);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://www.download-site.example/download.do", page.getDataString());

        // Once the package manager knows the other package, the same click launches it with
        // isChese set.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.aichuxing.activity";
        shadowOf(context().getPackageManager()).installPackage(other);
        click(settings, R.id.gototrlol);
        Intent app = nextStarted(settings);
        assertEquals("com.aichuxing.activity", app.getComponent().getPackageName());
        assertTrue(app.getBooleanExtra("isChese", false));
    }

    @Test
    public void buttonsOpenTheirScreensAndBackAsksBeforeLeaving() throws Exception {
        Activity settings = openSettings("C");
        // Each button starts its own screen, while mapbtn swaps the map into the settings tab
        // itself.
        click(settings, R.id.shopinfobtn);
        assertEquals(ShopInfoTrueActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        click(settings, R.id.wifi);
        assertEquals(WifiSettingActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        click(settings, R.id.changepassbtn);
        assertEquals(ChangePasswordActiviry.class.getName(), nextStarted(settings).getComponent().getClassName());
        click(settings, R.id.unlock);
        assertEquals(UnlockActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        click(settings, R.id.mapbtn);
        waitFor(() -> settings.findViewById(R.id.nearMapView) != null);
        assertTrue(settings.findViewById(R.id.nearMapView).isShown());

        // Back first brings the settings back; a second Back asks to exit.
        settings.onBackPressed();
        assertTrue(settings.findViewById(R.id.newversionbtn).isShown());
        assertNull(settings.findViewById(R.id.nearMapView));
        // The first Back only left the map, so no dialog has been shown yet.
        assertNull(ShadowDialog.getLatestDialog());
        settings.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // exitno closes the dialog without finishing the screen.
        exit.findViewById(R.id.exitno).performClick();
        assertFalse(settings.isFinishing());
    }

    /**
     * Starts a new ChangePasswordActiviry for every attempt, fills old, new and confirm, then
     * submits.
     */
    private ChangePasswordActiviry changePassword(String old, String password, String confirm) {
        ChangePasswordActiviry change = start(ChangePasswordActiviry.class, null);
        type(change, R.id.oldpasswordet, old);
        type(change, R.id.newpasswordet, password);
        type(change, R.id.newpasswordrec, confirm);
        click(change, R.id.chgconformbutton);
        return change;
    }

    @Test
    public void changePasswordRefusesEmptyOldMismatchAndWrongOldThenSavesTheNewOne() throws Exception {
        signIn("C");
        // The checks run in this order: empty old password, new and confirmation differing, then
        // an old password that is not the stored one. Each shows its own toast and keeps the form
        // open.
        Activity change = changePassword("", "abc", "abc");
        waitForToast(change.getString(R.string.please_input_old_pas));
        change = changePassword("123456", "abc", "abd");
        waitForToast(change.getString(R.string.pas_not_same));
        change = changePassword("654321", "abc", "abc");
        waitForToast(change.getString(R.string.old_pas_error));
        assertFalse(change.isFinishing());

        // # and & must reach both the saved preferences and the server record unchanged.
        Activity done = changePassword("123456", "a#b&c", "a#b&c");
        waitFor(done::isFinishing);
        assertEquals("a#b&c", context().getSharedPreferences("user", 0).getString("password", null));
        assertEquals("a#b&c", server.shopByCode("S001").getString("password"));
    }

    @Test
    public void unlockRefusesAnEmptyCodeAndTheServerRefusesAnyCode() throws Exception {
        signIn("C");
        UnlockActivity unlock = start(UnlockActivity.class, null);
        // An empty code is refused on the screen; the server then refuses a typed code too, and
        // the screen stays open.
        click(unlock, R.id.unlock_okbtn);
        waitForToast("请输入解锁码");
        type(unlock, R.id.unlock_edittext, "123456");
        click(unlock, R.id.unlock_okbtn);
        waitForToast("解锁码错误，请重试！");
        assertFalse(unlock.isFinishing());

        // unlock_numberLayout starts a dial intent for the listed number.
        click(unlock, R.id.unlock_numberLayout);
        Intent dial = nextStarted(unlock);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01012345678", dial.getDataString());
    }
}
