/*
 * Covers listing a unit for rent from the home tile. openListing waits until the tower spinner
 * holds the three towers from the server. The first test submits while the fields are still empty,
 * one at a time, to walk through each alert, then posts and checks the record the server stored.
 * The second test signs in again behind the open screen, so its request carries the old token, and
 * checks that the app signs out.
 */
package com.zenmevex.centrocity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenmevex.centrocity.activity.ListingActivity;
import com.zenmevex.centrocity.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;

/** A signed-in tenant lists a unit for rent. */
public class ListingTest extends AppTestBase {

    private ListingActivity openListing() throws InterruptedException {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("fragment", "home"));
        click(main, R.id.listingApartementLL);
        ListingActivity listing = startNext(ListingActivity.class);
        Spinner towers = listing.findViewById(R.id.towerSpn);
        // The spinner's adapter is set when the tower reply arrives; waiting for a count of 3
        // makes sure the list is complete before a selection is made.
        await("towers", () -> towers.getAdapter() != null && towers.getAdapter().getCount() == 3);
        return listing;
    }

    @Test
    public void listUnitWalksAlertsThenPostsListing() throws Exception {
        signInBudi();
        ListingActivity listing = openListing();
        Spinner towers = listing.findViewById(R.id.towerSpn);
        // Renders the spinner row at position 1 through its adapter to read the tower name it
        // shows.
        assertEquals("Tower B", ((TextView) towers.getAdapter().getView(1, null, towers).findViewById(R.id.nameTV)).getText().toString());
        towers.setSelection(1);
        // Selection callbacks run through the main looper, so it is idled before the selected
        // tower is relied on.
        shadowOf(Looper.getMainLooper()).idle();

        String[] alerts = {"Masukan nama unit !", "Masukan lantai !", "Masukan nomor unit !", "Masukan harga !"};
        int[] fields = {R.id.nameET, R.id.floorET, R.id.numberET, R.id.priceET};
        String[] values = {"Studio B-0907", "9", "09-07", "3200000"};
        // Each pass submits with field i still empty, expects its alert, then fills that field.
        // The alerts must therefore come in the order nameET, floorET, numberET, priceET.
        for (int i = 0; i < alerts.length; i++) {
            click(listing, R.id.submitTV);
            assertTrue(dialogTexts(latestDialog()).startsWith(alerts[i] + "\n"));
            latestDialog().dismiss();
            type(listing, fields[i], values[i]);
        }
        click(listing, R.id.submitTV);
        await("thank-you", () -> dialogTexts(latestDialog()).startsWith("Terima kasih, unit anda akan kami verifikasi !"));

        assertEquals(1, server.stored("listings").length());
        JSONObject l = server.stored("listings").getJSONObject(0);
        // Spinner position 1 is sent as tower_id "2", so tower ids are not spinner positions.
        assertEquals("2", l.getString("tower_id"));
        // tenant_id comes from the signed-in user; no field on the screen sets it.
        assertEquals("1", l.getString("tenant_id"));
        assertEquals("Studio B-0907", l.getString("name"));
        assertEquals("9", l.getString("unit_floor"));
        assertEquals("09-07", l.getString("unit_number"));
        assertEquals("3200000", l.getString("price"));

        clickDialog(latestDialog(), "OKE");
        assertTrue(listing.isFinishing());
    }

    /** A sign-in elsewhere makes the screen's token stale: the server answers 500, the app says so and signs out. */
    @Test
    public void staleSessionOnSubmitSignsOut() throws Exception {
        signInBudi();
        ListingActivity listing = openListing();
        signInBudi(); // a new login replaces the token the open screen holds
        type(listing, R.id.nameET, "Studio A-0101");
        type(listing, R.id.floorET, "1");
        type(listing, R.id.numberET, "01-01");
        type(listing, R.id.priceET, "3000000");
        click(listing, R.id.submitTV);
        await("session alert", () -> dialogTexts(latestDialog()).startsWith("Someone login with your account !"));
        // Nothing was stored, because the server refused the request made with the old token.
        assertEquals(0, server.stored("listings").length());

        clickDialog(latestDialog(), "OKE");
        // Confirming the alert clears the login flag and closes the screen.
        assertFalse(prefs().getBoolean("_PREFS_ISLOGIN", false));
        assertTrue(listing.isFinishing());
    }
}
