/*
 * Checks MainActivity's bottom navigation and its emergency button. Each navigation item must put
 * its fragment into fl_container and set the matching action bar title; the three arrays are
 * parallel by index. The emergency test first checks that only a signed-in user sees SOS. It then
 * confirms through the dialog, grants CALL_PHONE by hand and feeds the result back to the
 * activity, which must start the call.
 */
package com.zenmevex.centrocity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenmevex.centrocity.activity.MainActivity;
import com.zenmevex.centrocity.fragment.AccountFragment;
import com.zenmevex.centrocity.fragment.NewsFragment;
import com.zenmevex.centrocity.fragment.NotificationFragment;
import com.zenmevex.centrocity.fragment.PromotionsFragment;

import org.junit.Test;

/** The bottom navigation, and the emergency call from the action bar. */
public class NavigationTest extends AppTestBase {

    private MainActivity launchMain() {
        return start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("fragment", "home"));
    }

    private static String decor(MainActivity main) {
        // Idles first, so menu and fragment work posted to the main looper is in the view tree
        // before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        return texts(main.getWindow().getDecorView());
    }

    @Test
    public void bottomNavigationSwitchesFragmentAndTitle() throws Exception {
        signInBudi();
        MainActivity main = launchMain();
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        int[] items = {R.id.menu_news, R.id.menu_notification, R.id.menu_promotion, R.id.menu_profile};
        Class<?>[] fragments = {NewsFragment.class, NotificationFragment.class, PromotionsFragment.class, AccountFragment.class};
        String[] titles = {"News", "Notification", "Promotion", "Account"};
        for (int i = 0; i < items.length; i++) {
            nav.setSelectedItemId(items[i]);
            // Fragment changes from the selection run on the main looper, so it is idled before
            // the container is queried.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(fragments[i], main.getSupportFragmentManager().findFragmentById(R.id.fl_container).getClass());
            assertEquals(titles[i], main.getSupportActionBar().getTitle().toString());
        }
    }

    @Test
    public void panicButtonOnlySignedInAndCallsEmergency() throws Exception {
        // Runs before signInBudi, so this launch is a guest's.
        assertFalse("guest sees the panic button", decor(launchMain()).contains("SOS"));

        signInBudi();
        MainActivity main = launchMain();
        assertTrue(decor(main).contains("SOS"));
        clickText(main.getWindow().getDecorView(), "SOS");
        assertTrue(dialogTexts(latestDialog()).contains("Apakah Anda Dalam Keadaan Darurat ?"));
        clickDialog(latestDialog(), "CALL EMERGENCY");
        // without the call permission (Android 6 and later) it is asked for first
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Clears earlier starts, so nextStarted below returns the call intent.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // The grant is delivered by calling onRequestPermissionsResult directly, with the request
        // code the activity asked with.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.CALL_PHONE}, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:080000000002", call.getDataString());
        // The confirm dialog is closed once the call has started.
        assertFalse(latestDialog().isShowing());
    }
}
