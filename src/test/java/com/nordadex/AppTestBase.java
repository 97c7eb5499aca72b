package com.nordadex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.info.ShopInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.ShopServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start();
        ShopClientApplication.ATTR = server.attr();
        ShopClientApplication.HTTPSTR = server.attr() + "ShopService/";
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper until the condition holds, while the app's worker threads answer; the
     * clock moves on 50 ms a turn, so that delayed work (Picasso's batches) comes due.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    protected static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Stores a chosen language as ChooseLanguageActivity does ("C" or "J"). */
    protected static void chooseLanguage(String language) {
        context().getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE).edit()
                .putString("language", language).putBoolean("isFirstRun", false).commit();
    }

    /**
     * The app as LoginActivity leaves it for the seed shop S001: language chosen, account saved,
     * the login reply held as the shop and the language table loaded.
     */
    protected ShopClientApplication signIn(String language) {
        chooseLanguage(language);
        JSONObject shop = server.shopByCode("S001");
        context().getSharedPreferences("user", 0).edit().putString("username", shop.getString("username"))
                .putString("password", shop.getString("password")).commit();
        ShopClientApplication app = (ShopClientApplication) context();
        app.setmShopInfo(JSON.parseObject(shop.toJSONString(), ShopInfo.class));
        ShopClientApplication.STRINGS.initLanguage(app);
        return app;
    }

    /** The tabs that openTab started, for a test that closes them. */
    protected ActivityController<TabHostActivity> tabsController;

    /** Signs in and opens the tabs, then taps a bar item (R.id.guanli, ...) and returns its activity. */
    protected Activity openTab(String language, int barItem) {
        signIn(language);
        tabsController = Robolectric.buildActivity(TabHostActivity.class).setup();
        TabHostActivity tabs = tabsController.get();
        click(tabs, barItem);
        return tabs.getLocalActivityManager().getCurrentActivity();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
