/*
 * Drives LoginActivity against the test server through a good login, empty fields, a wrong
 * password and the WhatsApp link. A successful login is detected by the screen finishing. It is
 * then checked through the preferences the app writes: the login flag, a 32-character lowercase
 * hex token, the user's name and location "1".
 */
package com.zenmevex.centrocity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.zenmevex.centrocity.activity.LoginActivity;
import com.zenmevex.centrocity.utils.Constant;

import org.junit.Test;

/** Log in. */
public class LoginTest extends AppTestBase {

    @Test
    public void goodLoginStoresSessionAndCloses() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.usernameET, "budi");
        type(login, R.id.passwordET, "rahasia123");
        click(login, R.id.loginTV);
        Dialog loading = latestDialog();
        // The loading dialog is read right after the click, before the looper has delivered any
        // reply.
        assertTrue(loading.isShowing() && dialogTexts(loading).contains("Loading"));
        await("login", login::isFinishing);
        // The same dialog must be closed once the reply has been handled.
        assertFalse(loading.isShowing());
        assertTrue(prefs().getBoolean("_PREFS_ISLOGIN", false));
        assertTrue(prefs().getString("_PREFS_TOKEN", "").matches("[0-9a-f]{32}"));
        assertEquals("Budi Santoso", prefs().getString("_PREFS_NAME", null));
        assertEquals("1", prefs().getString("_PREFS_LOCATION", null));
        assertTrue(Constant.BASE_URL.startsWith("https://")); // every screen reaches the stand-in through this base
    }

    @Test
    public void emptyFieldsAlertInOrder() {
        LoginActivity login = start(LoginActivity.class, null);
        // Username is checked before password, so a fully empty form shows only the username
        // alert.
        click(login, R.id.loginTV);
        assertTrue(dialogTexts(latestDialog()).contains("Masukan username!"));
        type(login, R.id.usernameET, "budi");
        click(login, R.id.loginTV);
        assertTrue(dialogTexts(latestDialog()).contains("Masukan password !"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.usernameET, "budi");
        type(login, R.id.passwordET, "salah");
        click(login, R.id.loginTV);
        // The alert shows the message text from the server's reply.
        await("server message", () -> dialogTexts(latestDialog()).contains("Username atau password salah"));
        assertFalse(login.isFinishing());
        // A refused login leaves the login flag unset.
        assertFalse(prefs().getBoolean("_PREFS_ISLOGIN", false));
    }

    @Test
    public void whatsAppLinkOpensView() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.waTV);
        Intent wa = nextStarted();
        assertEquals(Intent.ACTION_VIEW, wa.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=6280000000001", wa.getDataString());
    }
}
