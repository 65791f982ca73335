/*
 * Opens the Internet screen from the home tile and the Healthcare screen from the tenant menu.
 * assertComingSoon then checks that each screen has its title in the action bar, shows the "Segera
 * Hadir !" text and finishes when the action bar's home item is clicked.
 */
package com.zenmevex.centrocity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.zenmevex.centrocity.activity.HealthcareActivity;
import com.zenmevex.centrocity.activity.InternetActivity;
import com.zenmevex.centrocity.activity.MainActivity;
import com.zenmevex.centrocity.activity.TenantMenuActivity;

import org.junit.Test;

/** The Internet and Healthcare screens only say they are coming soon. */
public class ComingSoonTest extends AppTestBase {

    private static void assertComingSoon(AppCompatActivity a, String title) {
        assertEquals(title, a.getSupportActionBar().getTitle().toString());
        // The newline added by texts makes the match end exactly where that view's text ends.
        assertTrue(texts(a.getWindow().getDecorView()).contains("Segera Hadir !\n"));
        // android.R.id.home is the action bar's up item; clicking it must finish the screen.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }

    @Test
    public void internetFromHomeAndHealthcareFromTenantMenu() throws Exception {
        signInBudi();
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("fragment", "home"));
        click(main, R.id.internetLL);
        assertComingSoon(startNext(InternetActivity.class), "Internet");

        click(main, R.id.tenantMenuLL);
        TenantMenuActivity menu = startNext(TenantMenuActivity.class);
        click(menu, R.id.healthcareLL);
        assertComingSoon(startNext(HealthcareActivity.class), "Healthcare");
    }
}
