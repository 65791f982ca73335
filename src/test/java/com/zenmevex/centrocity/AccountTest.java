/*
 * Drives MainActivity's Account tab through its bottom navigation, and the change-password screen
 * against the test server, using the base class's helpers to start activities, type, click, read
 * dialogs and poll. The tests cover a signed-in profile and logout, and a guest redirected to
 * LoginActivity who sees their profile after signing in and resuming. They also cover a password
 * change checked against both passwords, the order of the form's alerts, and the server-error and
 * no-connection paths.
 */
package com.zenmevex.centrocity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenmevex.centrocity.activity.ChangePasswordActivity;
import com.zenmevex.centrocity.activity.LoginActivity;
import com.zenmevex.centrocity.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The account tab and logging out, and changing the password from the Account tab. */
public class AccountTest extends AppTestBase {

    /**
     * Opens MainActivity the way the launcher does, on the home tab, then switches tabs. Idling
     * the main looper lets the queued fragment change finish before the caller reads any views.
     */
    private MainActivity accountTab() {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("fragment", "home"));
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.menu_profile);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Signs in first because the password row is hidden for guests, then follows the started
     * intent into ChangePasswordActivity.
     */
    private ChangePasswordActivity changePassword() throws Exception {
        signInBudi();
        click(accountTab(), R.id.passwordTV);
        return startNext(ChangePasswordActivity.class);
    }

    /**
     * Fills all three fields before each tap, so passing empty strings reproduces an empty form.
     */
    private void submit(ChangePasswordActivity cp, String old, String neu, String confirm) {
        type(cp, R.id.oldPasswordET, old);
        type(cp, R.id.newPasswordET, neu);
        type(cp, R.id.confirmPasswordET, confirm);
        click(cp, R.id.submitTV);
    }

    @Test
    public void profileFromSessionAndLogoutAsksThenClears() throws Exception {
        signInBudi();
        MainActivity main = accountTab();
        assertEquals("Name : Budi Santoso", text(main, R.id.nameTV));
        assertEquals("ID Card Number : 3171010101800001", text(main, R.id.ktpTV));
        assertEquals("Phone Number : 081234567801", text(main, R.id.phoneTV));
        assertEquals("Email : budi@example.com", text(main, R.id.emailTV));

        click(main, R.id.logoutTV);
        // Logout asks first; answering No keeps the login flag set.
        assertTrue(dialogTexts(latestDialog()).contains("Are you sure you want to logout ?"));
        clickDialog(latestDialog(), "No");
        assertTrue(prefs().getBoolean("_PREFS_ISLOGIN", false));

        click(main, R.id.logoutTV);
        clickDialog(latestDialog(), "Yes");
        // Yes removes both the login flag and the token and finishes MainActivity.
        assertFalse(prefs().getBoolean("_PREFS_ISLOGIN", false));
        assertFalse(prefs().contains("_PREFS_TOKEN"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void guestSeesLoginAndIsSentToLogin() {
        MainActivity main = accountTab();
        // Merely opening the tab as a guest starts LoginActivity, before any tap.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("LOGIN", text(main, R.id.logoutTV));
        assertEquals(View.GONE, main.findViewById(R.id.nameTV).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.passwordTV).getVisibility());
        click(main, R.id.logoutTV);
        startNext(LoginActivity.class);
    }

    @Test
    public void guestWhoSignsInFromAccountTabSeesTheirProfile() throws Exception {
        // Built directly rather than through start, so the test keeps the controller and can pause
        // and resume this same instance.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("fragment", "home")).setup();
        ((BottomNavigationView) c.get().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.menu_profile);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        signInBudi();
        // Signing in happens outside this activity, so the pause and resume cycle is what lets the
        // tab show the new session.
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Name : Budi Santoso", text(c.get(), R.id.nameTV));
        click(c.get(), R.id.passwordTV);
        ChangePasswordActivity cp = startNext(ChangePasswordActivity.class);
        assertEquals(prefs().getString("_PREFS_TOKEN", null), cp.getIntent().getStringExtra("token"));
    }

    @Test
    public void changePasswordThenOnlyTheNewOneLogsIn() throws Exception {
        ChangePasswordActivity cp = changePassword();
        assertEquals(prefs().getString("_PREFS_TOKEN", null), cp.getIntent().getStringExtra("token"));
        submit(cp, "rahasia123", "baru789", "baru789");
        assertTrue(dialogTexts(latestDialog()).contains("Are you sure you want to change password ?"));
        clickDialog(latestDialog(), "Yes");
        // The request is asynchronous, so the test polls until the screen finishes on success.
        await("password changed", cp::isFinishing);

        LoginActivity old = start(LoginActivity.class, null);
        type(old, R.id.usernameET, "budi");
        type(old, R.id.passwordET, "rahasia123");
        click(old, R.id.loginTV);
        // After the change, the old password is refused with the server's message and the new one
        // signs in.
        await("old password refused", () -> dialogTexts(latestDialog()).contains("Username atau password salah"));
        signIn("budi", "baru789");
        assertTrue(prefs().getBoolean("_PREFS_ISLOGIN", false));
    }

    @Test
    public void changePasswordFieldAlertsInOrder() throws Exception {
        ChangePasswordActivity cp = changePassword();
        // Each row holds the old, new and confirm inputs plus the expected alert. Filling one more
        // field per row shows that the checks run in this order, and the last row fails only on
        // the mismatch.
        String[][] steps = {
            {"", "", "", "Input old password !"},
            {"rahasia123", "", "", "Input new password !"},
            {"rahasia123", "baru789", "", "Input confirm new password !"},
            {"rahasia123", "baru789", "baru780", "New Password Not Match !"},
        };
        for (String[] s : steps) {
            submit(cp, s[0], s[1], s[2]);
            assertTrue(s[3], dialogTexts(latestDialog()).contains(s[3]));
        }
        assertFalse(cp.isFinishing());
    }

    @Test
    public void wrongOldPasswordShowsServerMessage() throws Exception {
        ChangePasswordActivity cp = changePassword();
        submit(cp, "salah", "baru789", "baru789");
        clickDialog(latestDialog(), "Yes");
        await("server message", () -> dialogTexts(latestDialog()).contains("Password lama salah"));
        assertFalse(cp.isFinishing());
        signInBudi();

        // With the server stopped the request cannot connect; the alert shows the Volley error's
        // name and the screen stays open.
        server.stop();
        submit(cp, "rahasia123", "baru789", "baru789");
        clickDialog(latestDialog(), "Yes");
        await("failure alert", () -> shown("NoConnectionError"));
        assertFalse(cp.isFinishing());
    }
}
