/*
 * Covers the way into the app: splash, language choice, login, saved-account sign-in, registration
 * and password reset, all against the test server's accounts. Screens are started one at a time
 * with start and linked by reading, through nextStarted, the intent the previous one started, so
 * each hop is checked too. Where a screen sets a result, it is handed back to the login screen by
 * hand with receiveResult, since each activity here is started on its own. Outcomes are read from
 * toasts, finishing screens, started intents and the user and LANGUAGE preferences.
 */
package com.nordadex;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WayInTest extends AppTestBase {

    /**
     * Each call starts a new login screen and only taps the button. Callers wait for the toast or
     * for finishing themselves, since the server's reply comes later.
     */
    private LoginActivity loginAs(String username, String password) {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.username, username);
        type(login, R.id.password, password);
        click(login, R.id.loginbutton);
        return login;
    }

    @Test
    public void firstRunShowsSplashThenLanguageChoiceThenLabelledLogin() throws Exception {
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        // Nothing is started after 2900 ms, but something is after another 200 ms, so the splash
        // moves on between 2.9 s and 3.1 s.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(nextStarted(welcome));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent choose = nextStarted(welcome);
        assertEquals(ChooseLanguageActivity.class.getName(), choose.getComponent().getClassName());

        // The chooser starts from the intent the splash produced; the same intent is reused below
        // for a second pass with Chinese.
        ChooseLanguageActivity chooser = start(ChooseLanguageActivity.class, choose);
        click(chooser, R.id.japaneseLayout);
        assertEquals("J", context().getSharedPreferences("LANGUAGE", 0).getString("language", null));
        Intent toLogin = nextStarted(chooser);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity login = start(LoginActivity.class, toLogin);
        // The button's label shows the chosen language has reached the next screen.
        assertEquals("ログイン", ((Button) login.findViewById(R.id.loginbutton)).getText().toString());

        chooser = start(ChooseLanguageActivity.class, choose);
        click(chooser, R.id.chineseLayout);
        assertEquals("C", context().getSharedPreferences("LANGUAGE", 0).getString("language", null));
        login = start(LoginActivity.class, nextStarted(chooser));
        assertEquals("登录", ((Button) login.findViewById(R.id.loginbutton)).getText().toString());
    }

    @Test
    public void loginRefusesEmptyNameAndWrongPasswordAndStoresTheRightOne() throws Exception {
        chooseLanguage("C");
        // An empty name gets its own toast, distinct from the wrong-password one.
        LoginActivity login = loginAs("", "123456");
        waitForToast(login.getString(R.string.please_input_cor_username));

        login = loginAs("demoshop", "wrong");
        waitForToast(login.getString(R.string.username_pas_error));
        assertFalse(login.isFinishing());

        login = loginAs("demoshop", "123456");
        waitFor(login::isFinishing);
        assertEquals(TabHostActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("demoshop", context().getSharedPreferences("user", 0).getString("username", null));
        assertEquals("123456", context().getSharedPreferences("user", 0).getString("password", null));
        // No log message may equal the password; only exact matches are checked, not messages that
        // contain it.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> "123456".equals(log.msg)));
    }

    @Test
    public void eachScreenIsListedOnceAndFinishedOnesAreDropped() {
        ShopClientApplication app = (ShopClientApplication) context();
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
        // Pausing and resuming twice must not list the screen a second time.
        first.pause().resume().pause().resume();
        assertEquals(1, app.activities.size());
        first.get().finish();
        // The finished screen is also taken through destroy, and after that a new screen must be
        // the only one listed.
        first.pause().stop().destroy();
        LoginActivity second = start(LoginActivity.class, null);
        assertEquals(java.util.Collections.singletonList(second), app.activities);
    }

    @Test
    public void laterStartWithSavedAccountLogsInBySelf() throws Exception {
        chooseLanguage("C");
        context().getSharedPreferences("user", 0).edit().putString("username", "demoshop")
                .putString("password", "123456").commit();
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        // With a language and an account saved, the splash signs in by itself and goes straight to
        // the tabs, skipping chooser and login.
        waitFor(welcome::isFinishing);
        assertEquals(TabHostActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
    }

    @Test
    public void registerChecksEmailAndNameThenReturnsToLoginWithTheNewAccount() throws Exception {
        chooseLanguage("C");
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.registbutton);
        Intent toRegister = nextStarted(login);
        RegisterActivity register = start(RegisterActivity.class, toRegister);
        type(register, R.id.usernamere, "newshop1");
        type(register, R.id.passwordre, "pass1");
        type(register, R.id.passwordrec, "pass1");
        type(register, R.id.emailForReg, "owner@newshop.org");
        click(register, R.id.conformbutton);
        // The two addresses differ only in their ending, and only the second passes the check.
        waitForToast(register.getString(R.string.emailiswrong));

        type(register, R.id.usernamere, "demoshop");
        type(register, R.id.emailForReg, "owner@newshop.com");
        click(register, R.id.conformbutton);
        // Once the email is accepted, a name already taken is refused with username_exist.
        waitForToast(register.getString(R.string.username_exist));

        type(register, R.id.usernamere, "newshop1");
        type(register, R.id.passwordre, "pass1");
        type(register, R.id.passwordrec, "pass1");
        click(register, R.id.conformbutton);
        waitFor(register::isFinishing);
        // The result the finished register screen set is handed to login as if the system
        // delivered it, and login then fills its name field with the new account.
        shadowOf(login).receiveResult(toRegister, shadowOf(register).getResultCode(),
                shadowOf(register).getResultIntent());
        assertEquals("newshop1", ((EditText) login.findViewById(R.id.username))
                .getText().toString());

        // Signing in with the new account shows the server kept it.
        login = loginAs("newshop1", "pass1");
        waitFor(login::isFinishing);
        assertEquals(TabHostActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordSendsCodeAndSetsNewPassword() throws Exception {
        chooseLanguage("C");
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.username, "nobody");
        click(login, R.id.forgetPassTv);
        waitForToast(login.getString(R.string.usernotexits));
        type(login, R.id.username, "noemailshop");
        click(login, R.id.forgetPassTv);
        waitForToast(login.getString(R.string.usernotbindemail));

        type(login, R.id.username, "demoshop");
        click(login, R.id.forgetPassTv);
        Intent[] toReset = new Intent[1];
        // A one-element array lets the lambda keep the intent it finds, since the reset screen is
        // started only after the server answers.
        waitFor(() -> (toReset[0] = nextStarted(login)) != null);
        String code = context().getSharedPreferences("user", 0).getString("YZM", null);
        // The code saved in the user preferences under YZM must be the one passed to the reset
        // screen as yzm.
        assertEquals(code, toReset[0].getStringExtra("yzm"));

        ForForgetPassWordActivity reset = start(ForForgetPassWordActivity.class, toReset[0]);
        // A wrong code keeps xiugaiLL, the new-password section, hidden; only the exact code shows
        // it.
        type(reset, R.id.yanzhengmaEt, code + "9");
        click(reset, R.id.conformUpBtn);
        assertEquals(android.view.View.GONE, reset.findViewById(R.id.xiugaiLL).getVisibility());
        type(reset, R.id.yanzhengmaEt, code);
        click(reset, R.id.conformUpBtn);
        assertEquals(android.view.View.VISIBLE, reset.findViewById(R.id.xiugaiLL).getVisibility());
        type(reset, R.id.passwordre, "new#pass");
        type(reset, R.id.passwordrec, "new#pass");
        click(reset, R.id.okBottomBtn);
        waitFor(reset::isFinishing);

        // With the reset result passed back, login signs in by itself, and the new password ends
        // up stored.
        shadowOf(login).receiveResult(toReset[0], shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
        waitFor(login::isFinishing);
        assertEquals(TabHostActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("new#pass", context().getSharedPreferences("user", 0).getString("password", null));
    }
}
