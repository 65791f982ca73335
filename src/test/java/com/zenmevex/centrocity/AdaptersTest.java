/*
 * Builds each list adapter directly over a hand-made list and inflates its rows through getView,
 * with no server involved. It then checks the label and visibility each row shows for each status
 * code. assertInvoiceRows is shared by the service-charge and parking invoice adapters, because
 * both map the same three status codes to the same labels and pay button. It also clicks the first
 * row's pay button and reads the started intent through nextStarted. The history adapters are
 * checked for their status or duration line and for the stored timestamp shown in its reformatted
 * form.
 */
package com.zenmevex.centrocity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmevex.centrocity.activity.ParkingPaymentActivity;
import com.zenmevex.centrocity.activity.ServiceChargePaymentActivity;
import com.zenmevex.centrocity.adapter.HousekeepingHistoryAdapter;
import com.zenmevex.centrocity.adapter.InvoiceParkingAdapter;
import com.zenmevex.centrocity.adapter.LaundryHistoryAdapter;
import com.zenmevex.centrocity.adapter.ServiceHistoryAdapter;
import com.zenmevex.centrocity.adapter.ServiceInvoiceAdapter;
import com.zenmevex.centrocity.model.Housekeepings;
import com.zenmevex.centrocity.model.InvoicesParkings;
import com.zenmevex.centrocity.model.InvoicesServices;
import com.zenmevex.centrocity.model.Laundries;
import com.zenmevex.centrocity.model.ServiceHistory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The status branches of the invoice and history list rows, and their 24-hour times. */
public class AdaptersTest extends AppTestBase {

    /**
     * Every argument except the id, the "SC-" prefixed one, "1500000" and the status is "0", so
     * rows built here differ only by id and status.
     */
    private static InvoicesServices service(String id, String status) {
        String z = "0";
        return new InvoicesServices(id, "SC-" + id, z, z, z, z, z, z, z, z, z, z, z, z, z, z, z, z, z, z, z, z,
                "1500000", status, z, z, z, z);
    }

    private static InvoicesParkings parking(String id, String status) {
        return new InvoicesParkings(id, "PK-" + id, "2024-05-01", "B 1", "100000", status, "2024-05-15");
    }

    /**
     * A null convertView makes each call inflate a fresh row instead of recycling one; a throwaway
     * ListView serves as the parent.
     */
    private static View row(Activity a, BaseAdapter adapter, int i) {
        return adapter.getView(i, null, new ListView(a));
    }

    /** Rows of status "1", "2", "3": UNPAID with PAY opening payScreen for that invoice, PAID, WAITING. */
    private void assertInvoiceRows(Activity a, BaseAdapter adapter, Class<?> payScreen) {
        // Index i holds the label expected for status i + 1, because the rows were built in the
        // order "1", "2", "3".
        String[] shown = {"UNPAID", "PAID", "WAITING CONFIRMATION"};
        for (int i = 0; i < 3; i++) {
            View row = row(a, adapter, i);
            assertEquals(shown[i], ((TextView) row.findViewById(R.id.statusTV)).getText().toString());
            // Only the first row, status "1", shows the pay button; the other two hide it with
            // GONE, not INVISIBLE.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.payTV).getVisibility());
        }
        // performClick returns true only when a click listener is attached, so this also fails if
        // the pay button has no handler.
        assertTrue(row(a, adapter, 0).findViewById(R.id.payTV).performClick());
        Intent pay = nextStarted();
        assertEquals(payScreen.getName(), pay.getComponent().getClassName());
        // The first row was built with id "1", so the pay screen must receive exactly that id as
        // its "id" extra.
        assertEquals("1", pay.getStringExtra("id"));
    }

    @Test
    public void invoiceAndHistoryRowsFollowTheirStatus() {
        // A bare Activity is enough as the context for inflating adapter rows; no screen of the
        // app is needed.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        assertInvoiceRows(a, new ServiceInvoiceAdapter(a, new ArrayList<>(List.of(
                service("1", "1"), service("2", "2"), service("3", "3")))), ServiceChargePaymentActivity.class);
        assertInvoiceRows(a, new InvoiceParkingAdapter(a, new ArrayList<>(List.of(
                parking("1", "1"), parking("2", "2"), parking("3", "3")))), ParkingPaymentActivity.class);

        // One stored timestamp is reused for every history row, and each adapter must show it as
        // "11 May 2024 20:05:00": the day, the month name and the year, then the time kept in
        // 24-hour form.
        String at = "2024-05-11 20:05:00";
        ServiceHistoryAdapter requests = new ServiceHistoryAdapter(a, new ArrayList<>(List.of(
                new ServiceHistory(at, "Keran", "1"), new ServiceHistory(at, "Keran", "2"),
                new ServiceHistory(at, "Keran", "3"))));
        // Status "1", "2" and "3" map to Open, Close and On Progress in that order.
        String[] shown = {"Status : Open", "Status : Close", "Status : On Progress"};
        for (int i = 0; i < 3; i++) assertTrue(texts(row(a, requests, i)).contains(shown[i]));
        assertTrue(texts(row(a, requests, 0)).contains("11 May 2024 20:05:00"));

        HousekeepingHistoryAdapter maid = new HousekeepingHistoryAdapter(a, new ArrayList<>(List.of(
                new Housekeepings("HK-1", "2024-05-08", "14:00", "1", "Selesai", at),
                new Housekeepings("HK-2", "2024-05-08", "14:00", "2", "Selesai", at))));
        // Code "1" in the fourth argument gives the 3-hour text and "2" gives the longer one; the
        // other arguments are the same for both rows.
        assertTrue(texts(row(a, maid, 0)).contains("Durasi : 3 Jam"));
        assertTrue(texts(row(a, maid, 1)).contains("Durasi : Lebih Dari 3 Jam"));
        assertTrue(texts(row(a, maid, 0)).contains("11 May 2024 20:05:00"));
        // For the laundry adapter only the timestamp is asserted; its "3" argument is not checked.
        LaundryHistoryAdapter laundry = new LaundryHistoryAdapter(a, new ArrayList<>(List.of(
                new Laundries("LD-1", "2024-05-08", "14:00", "3", "Selesai", at))));
        assertTrue(texts(row(a, laundry, 0)).contains("11 May 2024 20:05:00"));
    }
}
