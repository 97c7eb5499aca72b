package com.nordadex;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class WayInTest extends AppTestBase {

    @Test
    public void loginWithRightPasswordOpensTabs() throws Exception {
        chooseLanguage("C");
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.username)).setText("demoshop");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        click(login, R.id.loginbutton);
        waitFor(login::isFinishing);
        Intent next = nextStarted(login);
        assertEquals(TabHostActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("demoshop", context().getSharedPreferences("user", 0).getString("username", null));
    }
}
