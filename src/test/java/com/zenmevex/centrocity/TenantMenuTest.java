/*
 * Checks that the tenant menu depends on the signed-in user's location. Budi's menu hides BAST,
 * shows parking and opens a screen from every tile but maid. Sari's menu shows BAST, hides parking
 * and answers most tiles with a coming-soon alert. Each test signs in, opens the home tab, taps
 * the tenant menu tile and takes the activity that tap started; the helpers then tap a tile and
 * check either the alert or the intent it started. The last test builds the menu by hand so it can
 * stop it, clear the prefs and bring it back.
 */
package com.zenmevex.centrocity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zenmevex.centrocity.activity.BastActivity;
import com.zenmevex.centrocity.activity.CafetariaActivity;
import com.zenmevex.centrocity.activity.HealthcareActivity;
import com.zenmevex.centrocity.activity.InternetActivity;
import com.zenmevex.centrocity.activity.LaundryActivity;
import com.zenmevex.centrocity.activity.MainActivity;
import com.zenmevex.centrocity.activity.MyUnitActivity;
import com.zenmevex.centrocity.activity.ParkingActivity;
import com.zenmevex.centrocity.activity.ServiceActivity;
import com.zenmevex.centrocity.activity.ServiceChargeActivity;
import com.zenmevex.centrocity.activity.TenantMenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The tenant menu, by location. */
public class TenantMenuTest extends AppTestBase {

    private TenantMenuActivity menuAs(String user, String pass) throws Exception {
        signIn(user, pass);
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("fragment", "home"));
        click(main, R.id.tenantMenuLL);
        return startNext(TenantMenuActivity.class);
    }

    private static int visibility(TenantMenuActivity m, int id) {
        return m.findViewById(id).getVisibility();
    }

    private void assertComingSoon(TenantMenuActivity m, int id) {
        click(m, id);
        AlertDialog alert = (AlertDialog) latestDialog();
        assertTrue(alert.isShowing());
        assertTrue(dialogTexts(alert).contains("Segera Hadir !"));
        alert.dismiss();
        // A coming-soon tile must not also start a screen, so no intent may follow the alert.
        assertNull(nextStarted());
    }

    private void assertOpens(TenantMenuActivity m, int id, Class<?> cls) {
        click(m, id);
        // Only the class name in the started intent is compared and the target screen is not run
        // here, so one menu can be tapped tile after tile.
        assertEquals(cls.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void locationOneOpensItsScreens() throws Exception {
        TenantMenuActivity m = menuAs("budi", "rahasia123");
        assertEquals("Tenant Services", m.getSupportActionBar().getTitle().toString());
        assertEquals(View.GONE, visibility(m, R.id.bastLL));
        assertEquals(View.VISIBLE, visibility(m, R.id.parkingLL));
        assertComingSoon(m, R.id.maidLL);
        // ids and screens are parallel arrays: the tile at index i must open the screen at index
        // i, for example maintenanceLL at index 1 opens ServiceChargeActivity.
        int[] ids = {R.id.myUnitLL, R.id.maintenanceLL, R.id.internetLL, R.id.cafetariaLL, R.id.laundryLL,
            R.id.healthcareLL, R.id.parkingLL, R.id.serviceRequestLL};
        Class<?>[] screens = {MyUnitActivity.class, ServiceChargeActivity.class, InternetActivity.class,
            CafetariaActivity.class, LaundryActivity.class, HealthcareActivity.class, ParkingActivity.class,
            ServiceActivity.class};
        for (int i = 0; i < ids.length; i++) assertOpens(m, ids[i], screens[i]);
    }

    @Test
    public void otherLocationShowsBastAndComingSoon() throws Exception {
        TenantMenuActivity m = menuAs("sari", "rahasia456");
        assertEquals(View.VISIBLE, visibility(m, R.id.bastLL));
        assertEquals(View.GONE, visibility(m, R.id.parkingLL));
        for (int id : new int[] {R.id.maidLL, R.id.internetLL, R.id.cafetariaLL, R.id.healthcareLL,
                R.id.serviceRequestLL, R.id.laundryLL, R.id.maintenanceLL}) {
            assertComingSoon(m, id);
        }
        assertOpens(m, R.id.bastLL, BastActivity.class);
        assertOpens(m, R.id.myUnitLL, MyUnitActivity.class);
    }

    @Test
    public void closesOnReturnAfterLogout() throws Exception {
        signInBudi();
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("fragment", "home"));
        click(main, R.id.tenantMenuLL);
        // Built with Robolectric directly instead of the start helper, so the test holds the
        // controller and can drive pause, stop and restart itself.
        ActivityController<TenantMenuActivity> menu = Robolectric.buildActivity(TenantMenuActivity.class, nextStarted()).setup();
        assertFalse(menu.get().isFinishing());
        menu.pause().stop();
        // commit writes synchronously, so the cleared login is in place before the menu comes
        // back.
        prefs().edit().clear().commit();
        // Coming back through restart, start and resume with no login stored must make the menu
        // finish itself.
        menu.restart().start().resume();
        assertTrue(menu.get().isFinishing());
    }
}
