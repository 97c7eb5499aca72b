/*
 * Launches the app as a launcher would, against a freshly started ShopServer, and follows each
 * activity the current one starts until one starts nothing more. It then renders that last screen
 * to a PNG. The server's address goes into ShopClientApplication's static ATTR and HTTPSTR before
 * any activity exists, so the screens' requests reach it. An account property seeds the two
 * preference files a returning user already has, which changes where the chain of screens ends.
 */
package com.nordadex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stubserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README), no test: runs the app under Robolectric as a user launches it, against the
 * stand-in server, follows it to the first screen that waits for the user and writes that screen
 * to target/start.png. -Daccount=name:password (and -Dlanguage=C or J) starts as a returning user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShopServer server = ShopServer.start();
        ShopClientApplication.ATTR = server.attr();
        ShopClientApplication.HTTPSTR = server.attr() + "ShopService/";
        String account = System.getProperty("account");
        if (account != null) {
            // A returning user: language chosen and account saved, as the app leaves them.
            RuntimeEnvironment.getApplication().getSharedPreferences("LANGUAGE", 0).edit()
                    .putString("language", System.getProperty("language", "C")).putBoolean("isFirstRun", false).commit();
            RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
                    .putString("username", account.split(":")[0]).putString("password", account.split(":")[1]).commit();
        }
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = null;
        while (intent != null) {
            // setup() takes each screen through create, start and resume, so its timers and
            // requests begin here.
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            System.out.println("screen: " + screen.getClass().getSimpleName());
            intent = null;
            // The splash waits 3 s; a sign-in waits for the server.
            for (int i = 0; i < 50 && intent == null; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
                intent = shadowOf(screen).getNextStartedActivity();
            }
        }
        View root = screen.getWindow().getDecorView();
        // The decor view's laid-out size sets the image size; NATIVE graphics mode makes draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/start.png");
        server.stop();
    }
}
