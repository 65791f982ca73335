/*
 * Drives the cafeteria flow against the test server. The flow is: sign in, open the menu from the
 * home tile, open item details from the food and drink grids, add amounts to the cart, and check
 * out. The cart is the static Globals.list, shared by the detail, menu and checkout screens, so
 * amounts added in a detail screen show on the menu's checkout label only after the menu is paused
 * and resumed. Totals are read from the checkout screen and the sent order from what the server
 * stored. Stopping the server covers the failure path.
 */
package com.zenmevex.centrocity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.zenmevex.centrocity.activity.CafetariaActivity;
import com.zenmevex.centrocity.activity.CheckoutActivity;
import com.zenmevex.centrocity.activity.MainActivity;
import com.zenmevex.centrocity.activity.MenuDetailActivity;
import com.zenmevex.centrocity.utils.Globals;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Cafeteria menu, detail, cart and checkout; the cart rules. */
public class CafeteriaTest extends AppTestBase {

    /** Home tile cafetariaLL -> CafetariaActivity with its menu; a controller, to resume it later. */
    private ActivityController<CafetariaActivity> open() throws Exception {
        signInBudi();
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("fragment", "home"));
        click(main, R.id.cafetariaLL);
        Intent next = nextStarted();
        assertEquals(CafetariaActivity.class.getName(), next.getComponent().getClassName());
        // Kept as a controller instead of a plain activity, so tests can pause and resume the menu
        // after adding items.
        ActivityController<CafetariaActivity> c = Robolectric.buildActivity(CafetariaActivity.class, next).setup();
        GridView food = c.get().findViewById(R.id.makananGV);
        // The grid's adapter is set only once the menu reply arrives, so a non-null adapter marks
        // the menu as loaded.
        await("menu", () -> food.getAdapter() != null);
        return c;
    }

    /**
     * Clicks grid position i, passing i as both position and row id with no view, then opens the
     * detail screen that the click asked to start.
     */
    private MenuDetailActivity detail(CafetariaActivity caf, int grid, int i) {
        ((GridView) caf.findViewById(grid)).performItemClick(null, i, i);
        return startNext(MenuDetailActivity.class);
    }

    /** Removes checkout row i through its confirm dialog; returns the rows left. */
    private static int remove(CheckoutActivity out, int i) {
        ListView lv = out.findViewById(R.id.checkoutLV);
        // Builds a fresh row for position i and clicks its delete control, which opens a confirm
        // dialog; the row goes away only after "Yes".
        assertTrue(lv.getAdapter().getView(i, null, lv).findViewById(R.id.deleteTV).performClick());
        clickDialog(latestDialog(), "Yes");
        // The count is read from the same adapter after confirming, so it already reflects the
        // removed row.
        return lv.getAdapter().getCount();
    }

    @Test
    public void orderTwoItemsRemoveOneAndSubmit() throws Exception {
        ActivityController<CafetariaActivity> c = open();
        CafetariaActivity caf = c.get();
        // The server's menu holds 3 drinks and 4 foods.
        assertEquals(3, ((GridView) caf.findViewById(R.id.minumanGV)).getAdapter().getCount());
        assertEquals(4, ((GridView) caf.findViewById(R.id.makananGV)).getAdapter().getCount());
        MenuDetailActivity mie = detail(caf, R.id.makananGV, 1);
        assertEquals("Mie Ayam", text(mie, R.id.titleTV));
        assertEquals("Rp 18,000", text(mie, R.id.priceTV));
        click(mie, R.id.addTV);
        // Adding while the amount is still 0 is refused with this alert, and nothing goes into the
        // cart.
        assertTrue(dialogTexts(latestDialog()).contains("Masukan jumlah !"));
        click(mie, R.id.plusTV);
        click(mie, R.id.plusTV);
        click(mie, R.id.plusTV);
        click(mie, R.id.minusTV);
        // Three plus clicks and one minus click leave 2.
        assertEquals("2", text(mie, R.id.amountTV));
        click(mie, R.id.addTV);
        MenuDetailActivity tea = detail(caf, R.id.minumanGV, 0); // Es Teh Manis, Rp 5,000
        click(tea, R.id.plusTV);
        click(tea, R.id.addTV);

        // The checkout label is only checked after this pause and resume of the menu.
        c.pause().resume();
        // The count is total quantity, not rows: 2 + 1 = 3.
        assertEquals("CHECKOUT (3)", text(caf, R.id.checkoutTV));
        click(caf, R.id.checkoutTV);
        CheckoutActivity out = startNext(CheckoutActivity.class);
        assertEquals("Rp 41,000", text(out, R.id.nominalTV)); // 2 x 18,000 + 1 x 5,000
        // Removing row 1, the tea, leaves one row, and the total drops to 2 x 18,000 = 36,000.
        assertEquals(1, remove(out, 1));
        assertEquals("Rp 36,000", text(out, R.id.nominalTV));

        click(out, R.id.submitTV);
        // The checkout screen finishes once the order reply arrives.
        await("order sent", out::isFinishing);
        assertEquals("Order Submited !", ShadowToast.getTextOfLatestToast());
        // A successful order empties the shared cart.
        assertTrue(Globals.list.isEmpty());
        JSONObject order = server.stored("orders").getJSONObject(0);
        // The stored total is the plain number, with no "Rp" prefix and no thousands separator.
        assertEquals("36000", order.getString("total"));
        assertEquals("2", order.getJSONArray("items").getJSONObject(0).getString("qty"));
    }

    @Test
    public void cartRules() throws Exception {
        ActivityController<CafetariaActivity> c = open();
        CafetariaActivity caf = c.get();
        click(caf, R.id.checkoutTV);
        // With an empty cart, checkout shows this alert and starts no screen.
        assertTrue(dialogTexts(latestDialog()).contains("Mohon pilih menu !"));
        assertNull(nextStarted());

        MenuDetailActivity first = detail(caf, R.id.makananGV, 0);
        click(first, R.id.minusTV); // never below 0
        assertEquals("0", text(first, R.id.amountTV));
        click(first, R.id.plusTV);
        click(first, R.id.plusTV);
        click(first, R.id.addTV);
        MenuDetailActivity again = detail(caf, R.id.makananGV, 0);
        assertEquals("2", text(again, R.id.amountTV)); // the amount already in the cart
        click(again, R.id.plusTV);
        click(again, R.id.addTV);
        assertEquals(1, Globals.list.size()); // same item: its qty changes, no new row
        assertEquals("3", Globals.list.get(0).getQty());

        c.pause().resume();
        assertEquals("CHECKOUT (3)", text(caf, R.id.checkoutTV));
        click(caf, R.id.checkoutTV);
        CheckoutActivity out = startNext(CheckoutActivity.class);
        // Three of the first food make 75,000, so that item costs Rp 25,000.
        assertEquals("Rp 75,000", text(out, R.id.nominalTV));
        assertEquals(0, remove(out, 0));
        // With the last row removed, the total reads "Rp 0" rather than staying empty.
        assertEquals("Rp 0", text(out, R.id.nominalTV));
    }

    @Test
    public void orderThatCannotBeSentSaysSoAndKeepsTheCart() throws Exception {
        CafetariaActivity caf = open().get();
        MenuDetailActivity first = detail(caf, R.id.makananGV, 0);
        click(first, R.id.plusTV);
        click(first, R.id.addTV);
        click(caf, R.id.checkoutTV);
        CheckoutActivity out = startNext(CheckoutActivity.class);
        // Stopping the server before submitting makes the request fail with Volley's
        // NoConnectionError, whose name the alert shows.
        server.stop();
        click(out, R.id.submitTV);
        await("failure alert", () -> shown("NoConnectionError"));
        // On failure the checkout screen stays open and the single cart row stays in Globals.list.
        assertTrue(!out.isFinishing() && Globals.list.size() == 1);
    }
}
