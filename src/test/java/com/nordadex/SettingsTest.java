package com.nordadex;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class SettingsTest extends AppTestBase {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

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
        Activity change = changePassword("", "abc", "abc");
        waitForToast(change.getString(R.string.please_input_old_pas));
        change = changePassword("123456", "abc", "abd");
        waitForToast(change.getString(R.string.pas_not_same));
        change = changePassword("654321", "abc", "abc");
        waitForToast(change.getString(R.string.old_pas_error));
        assertFalse(change.isFinishing());

        Activity done = changePassword("123456", "abc", "abc");
        waitFor(done::isFinishing);
        assertEquals("abc", context().getSharedPreferences("user", 0).getString("password", null));
        assertEquals("abc", server.shopByCode("S001").getString("password"));
    }

    @Test
    public void unlockRefusesAnEmptyCodeAndTheServerRefusesAnyCode() throws Exception {
        signIn("C");
        UnlockActivity unlock = start(UnlockActivity.class, null);
        click(unlock, R.id.unlock_okbtn);
        waitForToast("请输入解锁码");
        type(unlock, R.id.unlock_edittext, "123456");
        click(unlock, R.id.unlock_okbtn);
        waitForToast("解锁码错误，请重试！");
        assertFalse(unlock.isFinishing());

        click(unlock, R.id.unlock_numberLayout);
        Intent dial = nextStarted(unlock);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01012345678", dial.getDataString());
    }
}
