/*
 * Exercises the service charge and parking screens: amounts due, invoice lists, warning letters,
 * invoice details, payment forms and the invoice download. open signs in only when prefs show no
 * login, reaches a screen through its home tile and waits until the amount due is formatted. row
 * builds a fresh list row, and pay fills a payment form with fixed values, submits it and returns
 * the body the server stored under the given kind. Payment tests reopen the overview to check that
 * the paid invoice turns to WAITING CONFIRMATION and that the amount due drops by its total. Error
 * tests stop the server, feed a null amount or pass an invalid file name, and require the error to
 * be shown instead of success.
 */
package com.zenmevex.centrocity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zenmevex.centrocity.activity.MainActivity;
import com.zenmevex.centrocity.activity.ParkingActivity;
import com.zenmevex.centrocity.activity.ParkingInvoiceActivity;
import com.zenmevex.centrocity.activity.ParkingPaymentActivity;
import com.zenmevex.centrocity.activity.ServiceChargeActivity;
import com.zenmevex.centrocity.activity.ServiceChargeInvoiceActivity;
import com.zenmevex.centrocity.activity.ServiceChargePaymentActivity;
import com.zenmevex.centrocity.activity.SuratPeringatanActivity;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Service charge overview, invoice and payment; parking overview, invoice and payment. */
public class ServiceChargeAndParkingTest extends AppTestBase {

    /** Signs budi in, clicks a home tile and waits until the opened screen lists its invoices in list. */
    private <T extends Activity> T open(int tile, Class<T> cls, int list) throws Exception {
        // The "_PREFS_ISLOGIN" flag lets a test call open twice without signing in again.
        if (!prefs().getBoolean("_PREFS_ISLOGIN", false)) signInBudi();
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("fragment", "home"));
        click(main, tile);
        T screen = startNext(cls);
        ListView lv = screen.findViewById(list);
        // An amount starting with "Rp " marks the load as finished, since the adapter check alone
        // could pass before the amount is set.
        await("invoices", () -> lv.getAdapter() != null && text(screen, R.id.nominalTV).startsWith("Rp "));
        // Idling runs work queued after the load, so row taps that follow reach their listeners.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static View row(Activity a, int list, int i) {
        ListView lv = a.findViewById(list);
        // getView with a null convertView builds a fresh row for position i. performClick on its
        // views must still return true, so their click listeners are set.
        return lv.getAdapter().getView(i, null, lv);
    }

    /** Fills a payment form, submits it, waits for the success dialog and closes it; returns what was stored. */
    private JSONObject pay(Activity form, String kind) throws Exception {
        type(form, R.id.accountNumberET, "1234567890");
        type(form, R.id.accountNameET, "Budi Santoso");
        // Both forms get the same five values, and the nominal typed here need not match the
        // invoice total.
        type(form, R.id.nominalET, "100000");
        type(form, R.id.remarksET, "Mei 2024");
        type(form, R.id.bankET, "BCA");
        click(form, R.id.submitTV);
        // The "Confirmation Submited" dialog appears only after the server accepts the payment.
        await("success", () -> dialogTexts(latestDialog()).contains("Confirmation Submited"));
        clickDialog(latestDialog(), "OK");
        // OK on the success dialog finishes the form.
        assertTrue(form.isFinishing());
        // The first stored entry of that kind is taken to be this payment.
        return server.stored(kind).getJSONObject(0);
    }

    @Test
    public void serviceChargeShowsAmountInvoicesLettersAndHistory() throws Exception {
        ServiceChargeActivity sc = open(R.id.maintenanceLL, ServiceChargeActivity.class, R.id.invoiceLV);
        assertEquals("Rp 3,206,151", text(sc, R.id.nominalTV)); // 1,554,413 + 1,651,738 unpaid
        assertEquals(3, ((ListView) sc.findViewById(R.id.invoiceLV)).getAdapter().getCount());
        // Unpaid invoices show a pay button, and the third row's invoice, which is not part of the
        // amount due, hides it.
        assertEquals(View.VISIBLE, row(sc, R.id.invoiceLV, 0).findViewById(R.id.payTV).getVisibility());
        assertEquals(View.GONE, row(sc, R.id.invoiceLV, 2).findViewById(R.id.payTV).getVisibility());
        ListView history = sc.findViewById(R.id.familyLV), letters = sc.findViewById(R.id.spLV);
        // The history and the letters load separately from the invoices, so they get their own
        // wait.
        await("history and letters", () -> history.getAdapter() != null && letters.getAdapter() != null);
        assertEquals(3, history.getAdapter().getCount());
        assertTrue(texts(row(sc, R.id.familyLV, 0)).contains("Period : Mar 2024"));
        assertEquals(1, letters.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(letters).performItemClick(0);
        SuratPeringatanActivity sp = startNext(SuratPeringatanActivity.class);
        assertEquals("SP 1", text(sp, R.id.nameTV));
        // The letter shows its bill as the bare number 1651738, the second unpaid invoice's total,
        // without the Rp formatting.
        assertEquals("1651738", text(sp, R.id.tagihanTV));
        assertEquals("Jakarta, 2024-04-27 09:00:00", text(sp, R.id.invoiceDateTV));
    }

    @Test
    public void tappedServiceChargeInvoiceOpensItsScreen() throws Exception {
        ServiceChargeActivity sc = open(R.id.maintenanceLL, ServiceChargeActivity.class, R.id.invoiceLV);
        // Row 0 is invoice 103, INV/SC/2024/05/A1205, the one for 1,554,413.
        shadowOf((ListView) sc.findViewById(R.id.invoiceLV)).performItemClick(0);
        ServiceChargeInvoiceActivity inv = startNext(ServiceChargeInvoiceActivity.class);
        assertEquals("No. Invoice : INV/SC/2024/05/A1205", text(inv, R.id.numberTV));
        assertEquals("Invoice Date : 2024-05-01", text(inv, R.id.dateTV));
        assertEquals("Due Date : 2024-05-20", text(inv, R.id.dueDateTV));
        assertEquals("Rp 1,554,413", text(inv, R.id.grandtotalTV));
        assertEquals("UNPAID", text(inv, R.id.statusTV));
    }

    @Test
    public void payingAServiceChargeInvoiceMakesItWaitForConfirmation() throws Exception {
        ServiceChargeActivity sc = open(R.id.maintenanceLL, ServiceChargeActivity.class, R.id.invoiceLV);
        assertTrue(row(sc, R.id.invoiceLV, 0).findViewById(R.id.payTV).performClick());
        JSONObject sent = pay(startNext(ServiceChargePaymentActivity.class), "payments-maintenance");
        // Row 0's pay button passes invoice 103 to the form, and the bank typed in pay is sent as
        // bank_name.
        assertEquals("103 BCA", sent.getString("invoice_id") + " " + sent.getString("bank_name"));

        ServiceChargeActivity again = open(R.id.maintenanceLL, ServiceChargeActivity.class, R.id.invoiceLV);
        assertTrue(texts(row(again, R.id.invoiceLV, 0)).contains("WAITING CONFIRMATION"));
        // Once 103 waits for confirmation, 3,206,151 minus 1,554,413 leaves 1,651,738 due.
        await("amount due drops", () -> text(again, R.id.nominalTV).equals("Rp 1,651,738"));
    }

    @Test
    public void serviceChargePayWithoutInvoiceIsAccepted() throws Exception {
        // The screen's own payTV, not a row's, opens the form with no extras.
        click(open(R.id.maintenanceLL, ServiceChargeActivity.class, R.id.invoiceLV), R.id.payTV);
        ServiceChargePaymentActivity form = startNext(ServiceChargePaymentActivity.class);
        assertNull(form.getIntent().getExtras());
        // With no invoice chosen, the payment covers both unpaid invoices, 103 and 102, sent as
        // invoice_ids.
        assertEquals("[\"103\",\"102\"]", pay(form, "payments-maintenance").getJSONArray("invoice_ids").toString());
    }

    @Test
    public void parkingShowsAmountCardsInvoicesAndTheTappedInvoice() throws Exception {
        ParkingActivity parking = open(R.id.parkingLL, ParkingActivity.class, R.id.historyLV);
        // Rp 450,000 is due. Row 0's invoice is Rp 100,000, so paying it leaves 350,000, as the
        // payment test checks.
        assertEquals("Rp 450,000", text(parking, R.id.nominalTV));
        await("cards", () -> ((ListView) parking.findViewById(R.id.cardLV)).getAdapter() != null);
        assertEquals(2, ((ListView) parking.findViewById(R.id.cardLV)).getAdapter().getCount());
        ListView history = parking.findViewById(R.id.historyLV);
        assertEquals(3, history.getAdapter().getCount());

        shadowOf(history).performItemClick(0);
        ParkingInvoiceActivity inv = startNext(ParkingInvoiceActivity.class);
        assertEquals("No. Invoice : INV-PK-202405-0002", text(inv, R.id.numberTV));
        assertEquals("B 3456 KLM", text(inv, R.id.policeNumberTV));
        assertEquals("Rp 100,000", text(inv, R.id.grandtotalTV));
        assertEquals("UNPAID", text(inv, R.id.statusTV));
        shadowOf(Looper.getMainLooper()).idle();
        // The download item writes the invoice as a PNG named after its number into the public
        // Downloads directory.
        assertTrue(shadowOf(inv).clickMenuItem(R.id.menu_download));
        assertTrue(dialogTexts(latestDialog()).startsWith("Invoice Berhasil Di Download !"));
        // A non-zero length shows that a non-empty image file was written.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "INV-PK-202405-0002.png").length() > 0);
    }

    @Test
    public void payingAParkingInvoiceMakesItWaitForConfirmation() throws Exception {
        ParkingActivity parking = open(R.id.parkingLL, ParkingActivity.class, R.id.historyLV);
        assertTrue(row(parking, R.id.historyLV, 0).findViewById(R.id.payTV).performClick());
        // Row 0's parking invoice id is 303.
        assertEquals("303", pay(startNext(ParkingPaymentActivity.class), "payments-parking").getString("invoice_id"));

        ParkingActivity again = open(R.id.parkingLL, ParkingActivity.class, R.id.historyLV);
        assertTrue(texts(row(again, R.id.historyLV, 0)).contains("WAITING CONFIRMATION"));
        // 450,000 minus the paid 100,000 leaves 350,000.
        await("amount due drops", () -> text(again, R.id.nominalTV).equals("Rp 350,000"));
        shadowOf((ListView) again.findViewById(R.id.historyLV)).performItemClick(0);
        assertEquals("WAITING CONFIRMATION", text(startNext(ParkingInvoiceActivity.class), R.id.statusTV));
    }

    @Test
    public void paymentThatCannotBeSentSaysSo() throws Exception {
        signInBudi();
        // The form is started directly with id 303, without going through the overview.
        ParkingPaymentActivity form = start(ParkingPaymentActivity.class, new Intent(app, ParkingPaymentActivity.class).putExtra("id", "303"));
        // Every field gets "1" so that validation passes and the submit reaches the network.
        for (int id : new int[] {R.id.accountNumberET, R.id.accountNameET, R.id.nominalET, R.id.remarksET, R.id.bankET}) type(form, id, "1");
        server.stop();
        click(form, R.id.submitTV);
        await("failure alert", () -> shown("NoConnectionError"));
        assertFalse(form.isFinishing());
    }

    @Test
    public void invoiceNumberThatCannotBeAFileNameIsNotReportedDownloaded() {
        ParkingInvoiceActivity inv = start(ParkingInvoiceActivity.class, new Intent(app, ParkingInvoiceActivity.class)
                .putExtra("invoice_no", "PK/2024/05/0009").putExtra("payment_total", "100000").putExtra("status", "1"));
        // Idling lets the options menu be created before its item is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(inv).clickMenuItem(R.id.menu_download));
        assertTrue(shown("FileNotFoundException"));
        assertFalse(shown("Invoice Berhasil Di Download !"));
    }

    /** An amount due of null is reported, not a crash, on both overviews. */
    @Test
    public void nullAmountDueIsReported() throws Exception {
        // The body reports success with empty card and result arrays but a null nominal, so only
        // parsing the amount can fail.
        answerEverything("{\"is_success\":\"1\",\"nominal\":null,\"cards\":\"[]\",\"results\":\"[]\"}");
        for (Class<? extends Activity> cls : List.of(ServiceChargeActivity.class, ParkingActivity.class)) {
            start(cls, null);
            await(cls.getSimpleName() + " alert", () -> shown("NumberFormatException"));
            // Shown dialogs are cleared so the next screen's alert is checked on its own.
            ShadowDialog.reset();
        }
    }

    /** Both payment forms check their fields in the same order. */
    @Test
    public void paymentFormsAlertEachEmptyFieldInOrder() throws Exception {
        signInBudi();
        // There are five alerts but only four fields to fill, so the bank stays empty and the last
        // submit stops at its alert without sending.
        String[] alerts = {"Masukan nomor rekening !", "Masukan nama rekening !", "Masukan nominal !",
                "Masukan remarks !", "Masukan nama bank !"};
        int[] fields = {R.id.accountNumberET, R.id.accountNameET, R.id.nominalET, R.id.remarksET};
        for (Class<? extends Activity> cls : List.of(ServiceChargePaymentActivity.class, ParkingPaymentActivity.class)) {
            // Both forms are started with the same intent carrying id 103.
            Activity form = start(cls, new Intent(app, cls).putExtra("id", "103"));
            for (int i = 0; i < alerts.length; i++) {
                click(form, R.id.submitTV);
                assertTrue(cls.getSimpleName() + ": " + alerts[i], dialogTexts(latestDialog()).contains(alerts[i]));
                if (i < fields.length) type(form, fields[i], "1");
            }
        }
        // The sum of zero shows that no payment of either kind reached the server.
        assertEquals(0, server.stored("payments-maintenance").length() + server.stored("payments-parking").length());
    }
}
