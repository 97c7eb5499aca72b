/*
 * Pins the result codes of CheckUtil.checkU_P_CP and the rules of CheckUtil.checkEmail. As the
 * asserts show, 0 is an empty name, 1 a name with a space, 7 a name length out of range, 2 an
 * empty password, 3 a password with a space and 8 a password too long. 4 is an empty confirmation,
 * 5 a confirmation with a space, 6 a mismatch, and 9 means every check passed; the last argument
 * picks which checks run.
 */
package com.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CheckUtilTest {

    private static int login(String username, String password) {
        // Name of 3 to 20 characters and password of 1 to 20, with no confirmation.
        return CheckUtil.checkU_P_CP(username, 3, 20, password, 1, 20, null, 4);
    }

    private static int register(String username, String password, String confirm) {
        return CheckUtil.checkU_P_CP(username, 6, 20, password, 1, 20, confirm, 3);
    }

    @Test
    public void loginChecksNameThenPassword() {
        assertEquals(0, login("", "p"));
        assertEquals(1, login("a b c", "p"));
        assertEquals(7, login("ab", "p"));
        // 21 letters, one over the maximum of 20.
        assertEquals(7, login("abcdefghijklmnopqrstu", "p"));
        assertEquals(2, login("abc", ""));
        assertEquals(3, login("abc", "p q"));
        assertEquals(8, login("abc", "123456789012345678901"));
        assertEquals(9, login("abc", "p"));
    }

    @Test
    public void registerAlsoChecksTheConfirmation() {
        // Five letters fall under the register minimum of 6, so code 7 comes before any password
        // check.
        assertEquals(7, register("abcde", "p", "p"));
        assertEquals(4, register("abcdef", "p", ""));
        assertEquals(5, register("abcdef", "p", "p q"));
        assertEquals(6, register("abcdef", "p", "q"));
        assertEquals(9, register("abcdef", "p", "p"));
    }

    @Test
    public void passwordResetChecksOnlyPasswordAndConfirmation() {
        // With a null name and last argument 2, only the password and confirmation are checked.
        assertEquals(2, CheckUtil.checkU_P_CP(null, 0, 0, "", 1, 20, "", 2));
        assertEquals(6, CheckUtil.checkU_P_CP(null, 0, 0, "abc", 1, 20, "abd", 2));
        assertEquals(9, CheckUtil.checkU_P_CP(null, 0, 0, "abc", 1, 20, "abc", 2));
    }

    @Test
    public void emailMustEndInComOrCn() {
        assertTrue(CheckUtil.checkEmail("owner@shop.com"));
        assertTrue(CheckUtil.checkEmail("o.w_n@mail.shop.cn"));
        assertFalse(CheckUtil.checkEmail("owner@shop.org"));
        assertFalse(CheckUtil.checkEmail("owner.shop.com"));
    }

    /**
     * The timeout fails the test if refusing a 2000-letter string with no @ takes over two
     * seconds.
     */
    @Test(timeout = 2000)
    public void aLongRunOfLettersIsRefusedAtOnce() {
        assertFalse(CheckUtil.checkEmail("a".repeat(2000)));
    }
}
