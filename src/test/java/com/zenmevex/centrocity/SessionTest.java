/*
 * Checks the stale-session rule end to end: budi signs in, then the same account logs in again
 * straight against the test server, so the token this app holds no longer matches. The cafeteria,
 * my-unit and service screens are each opened from the home tab and must raise the session dialog.
 * The first two dialogs are only dismissed, and just the third is confirmed. That lets the test
 * show the login flag is still set before OKE, and that afterwards it is false, the token key is
 * gone and the screen is finishing.
 */
package com.zenmevex.centrocity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zenmevex.centrocity.activity.CafetariaActivity;
import com.zenmevex.centrocity.activity.MainActivity;
import com.zenmevex.centrocity.activity.MyUnitActivity;
import com.zenmevex.centrocity.activity.ServiceActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Rule: a stale token (HTTP 500) shows "Someone login with your account !"; OKE clears the session and closes. */
public class SessionTest extends AppTestBase {

    /** Someone else logs in as budi on another phone, which makes this phone's token stale. */
    private void loginElsewhere() throws Exception {
        // Uses a raw HTTP connection rather than the app, so the app's stored prefs and token are
        // left untouched by this second login.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "login").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("{\"username\":\"budi\",\"password\":\"rahasia123\"}".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    private <T extends Activity> T openFromHome(int tile, Class<T> cls) throws Exception {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("fragment", "home"));
        click(main, tile);
        T screen = startNext(cls);
        // The await passes only once the newest dialog is both showing and carries the session
        // text; the screen is returned so the caller can later check that it finishes.
        await("session dialog", () -> latestDialog().isShowing()
                && dialogTexts(latestDialog()).contains("Someone login with your account !"));
        return screen;
    }

    @Test
    public void staleTokenDialogOnTokenScreensClearsSession() throws Exception {
        signInBudi();
        loginElsewhere();
        openFromHome(R.id.cafetariaLL, CafetariaActivity.class);
        latestDialog().dismiss();
        openFromHome(R.id.myUnitLL, MyUnitActivity.class);
        latestDialog().dismiss();
        ServiceActivity service = openFromHome(R.id.serviceRequestLL, ServiceActivity.class);
        // Checked before OKE so the asserts after it prove that pressing the button, not merely
        // showing the dialog, clears the session.
        assertTrue(prefs().getBoolean("_PREFS_ISLOGIN", false));
        clickDialog(latestDialog(), "OKE");
        assertFalse(prefs().getBoolean("_PREFS_ISLOGIN", false));
        assertFalse(prefs().contains("_PREFS_TOKEN"));
        assertTrue(service.isFinishing());
    }
}
