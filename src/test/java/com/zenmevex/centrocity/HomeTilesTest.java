/*
 * Checks what each home tile and link starts, from a MainActivity opened on the "home" fragment.
 * PROTECTED and SCREENS are parallel arrays. For a guest every protected tile starts
 * LoginActivity; after a login, the tile at index i starts SCREENS[i]. The other tiles open
 * without a login, and so do the website, social and map icons, which send ACTION_VIEW intents
 * with fixed URLs.
 */
package com.zenmevex.centrocity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zenmevex.centrocity.activity.CafetariaActivity;
import com.zenmevex.centrocity.activity.InternetActivity;
import com.zenmevex.centrocity.activity.ListingActivity;
import com.zenmevex.centrocity.activity.LoginActivity;
import com.zenmevex.centrocity.activity.MainActivity;
import com.zenmevex.centrocity.activity.MyUnitActivity;
import com.zenmevex.centrocity.activity.ParkingActivity;
import com.zenmevex.centrocity.activity.ServiceActivity;
import com.zenmevex.centrocity.activity.ServiceChargeActivity;
import com.zenmevex.centrocity.activity.SewaApartementActivity;
import com.zenmevex.centrocity.activity.TenantMenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The home tiles and links. */
public class HomeTilesTest extends AppTestBase {
    /**
     * Must keep the same length and order as SCREENS, since index i of one pairs with index i of
     * the other.
     */
    private static final int[] PROTECTED = {R.id.tenantMenuLL, R.id.listingApartementLL, R.id.myUnitLL,
        R.id.maintenanceLL, R.id.cafetariaLL, R.id.parkingLL, R.id.serviceRequestLL};
    private static final Class<?>[] SCREENS = {TenantMenuActivity.class, ListingActivity.class, MyUnitActivity.class,
        ServiceChargeActivity.class, CafetariaActivity.class, ParkingActivity.class, ServiceActivity.class};

    private ActivityController<MainActivity> home() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("fragment", "home")).setup();
    }

    private void assertOpens(MainActivity main, int id, Class<?> cls) {
        click(main, id);
        // nextStarted consumes the intent, so each check sees only the start caused by this click.
        assertEquals(cls.getName(), nextStarted().getComponent().getClassName());
    }

    /** A guest taps a tile, logs in on the screen it opens, comes back home: the tiles now open their screens. */
    @Test
    public void protectedTilesGateOnLoginUntilSignedIn() throws Exception {
        ActivityController<MainActivity> home = home();
        MainActivity main = home.get();
        // With no login yet, every protected tile leads to the login screen instead of its own.
        for (int id : PROTECTED) assertOpens(main, id, LoginActivity.class);

        // One tile is tapped again, and this time the login screen it asked for is actually
        // started, so the test logs in where a user would.
        click(main, R.id.tenantMenuLL);
        LoginActivity login = startNext(LoginActivity.class);
        type(login, R.id.usernameET, "budi");
        type(login, R.id.passwordET, "rahasia123");
        click(login, R.id.loginTV);
        await("login", login::isFinishing);
        // Replays the lifecycle of returning to the screen without recreating it, so main is still
        // the instance the checks below use.
        home.pause().stop().restart().start().resume();

        for (int i = 0; i < PROTECTED.length; i++) assertOpens(main, PROTECTED[i], SCREENS[i]);
    }

    @Test
    public void openTilesAndLinks() {
        MainActivity main = home().get();
        assertOpens(main, R.id.sewaApartementLL, SewaApartementActivity.class);
        // The rentTV text opens the same screen as the rental tile.
        assertOpens(main, R.id.rentTV, SewaApartementActivity.class);
        assertOpens(main, R.id.internetLL, InternetActivity.class);
        // links and urls are parallel: the icon at index i must open urls[i].
        int[] links = {R.id.websiteIV, R.id.instagramIV, R.id.youtubeIV, R.id.mapIV};
        String[] urls = {"http://tower.example/", "https://www.instagram.com/exampletower/",
            "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID", "http://maps.google.com/maps?q=loc:0.0,0.0 (Example Tower)"};
        for (int i = 0; i < links.length; i++) {
            click(main, links[i]);
            Intent view = nextStarted();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // The data string is compared exactly, so the spaces and parentheses in the map query
            // must match too.
            assertEquals(urls[i], view.getDataString());
        }
    }
}
