/*
 * Covers the laundry pickup, housekeeping and service requests, each sent to the test server and
 * then listed in the screen's familyLV history. A test signs in, waits through firstOf for the
 * seeded history rows and triggers the validation alerts. It then fills the form, submits it,
 * checks the body the server stored and rereads the history, expecting one more row with the new
 * request first. Failure cases stop the server and require the error to be shown while the screen
 * stays open.
 */
package com.zenmevex.centrocity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenmevex.centrocity.activity.HousekeepingActivity;
import com.zenmevex.centrocity.activity.LaundryActivity;
import com.zenmevex.centrocity.activity.MainActivity;
import com.zenmevex.centrocity.activity.ServiceActivity;
import com.zenmevex.centrocity.activity.TenantMenuActivity;

import in.mayanknagwanshi.imagepicker.ImageSelectActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Laundry pickup, housekeeping and service requests, each with its history list. */
public class RequestsTest extends AppTestBase {

    /** Waits for the history list to hold the given rows; returns the texts of the first. */
    private static String firstOf(Activity a, int rows) throws InterruptedException {
        // All three screens keep their history under the familyLV id.
        ListView lv = a.findViewById(R.id.familyLV);
        // The row count is the readiness signal, since the adapter may be null or still hold the
        // old rows until the fetch finishes.
        await(rows + " history rows", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows);
        return texts(lv.getAdapter().getView(0, null, lv));
    }

    private LaundryActivity openLaundry() {
        // Laundry is reached through TenantMenuActivity's tile, so the test also checks that this
        // tile opens LaundryActivity.
        click(start(TenantMenuActivity.class, null), R.id.laundryLL);
        return startNext(LaundryActivity.class);
    }

    @Test
    public void laundryPickupIsSentAndListed() throws Exception {
        signInBudi();
        LaundryActivity laundry = openLaundry();
        // Waiting for the three seeded rows makes sure the first load is done, so the later count
        // of four reflects the new request.
        firstOf(laundry, 3);
        click(laundry, R.id.submitTV);
        // With no weight entered, submitting stops at the weight alert.
        assertTrue(dialogTexts(latestDialog()).contains("Masukan estimasi berat !"));
        click(laundry, R.id.date);
        DatePickerDialog date = (DatePickerDialog) latestDialog();
        // DatePicker months are zero-based, so month 5 is June, giving the stored order_date
        // 2024-06-20.
        date.updateDate(2024, 5, 20);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the date dialog's callback update the form before the time field is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The time is whatever the form preset, so it is read from the form and not fixed in the
        // test.
        String time = text(laundry, R.id.time);
        type(laundry, R.id.weightET, "4.5");
        click(laundry, R.id.submitTV);
        await("success alert", () -> dialogTexts(latestDialog()).contains("Permintaan berhasil dikirim !"));
        JSONObject sent = server.stored("laundry").getJSONObject(0);
        // Joining the three fields into one string puts all of them in a single failure message.
        assertEquals("2024-06-20 " + time + " 4.5", sent.getString("order_date") + " " + sent.getString("order_time")
                + " " + sent.getString("weight"));
        clickDialog(latestDialog(), "OKE");
        // Confirming the success dialog finishes the screen.
        assertTrue(laundry.isFinishing());

        // A second LaundryActivity fetches the history again, and it must now hold four rows with
        // the new request first.
        String first = firstOf(openLaundry(), 4);
        assertTrue(first, first.contains(sent.getString("order_number")));
        assertTrue(first, first.contains("Pickup Date : 2024-06-20 - " + time));
        assertTrue(first, first.contains("Weight : 4.5 Kg"));
    }

    @Test
    public void laundryPickupThatCannotBeSentSaysSo() throws Exception {
        signInBudi();
        LaundryActivity laundry = openLaundry();
        firstOf(laundry, 3);
        type(laundry, R.id.weightET, "2");
        // With the server stopped the request fails, and the screen must show the error's name.
        server.stop();
        click(laundry, R.id.submitTV);
        await("failure alert", () -> shown("NoConnectionError"));
        // After a failed send the screen must stay open.
        assertFalse(laundry.isFinishing());
    }

    @Test
    public void housekeepingLongTypeIsSentAndListed() throws Exception {
        signInBudi();
        HousekeepingActivity hk = start(HousekeepingActivity.class, null);
        firstOf(hk, 2);
        // tipe2 is sent as type "2" and listed as "Lebih Dari 3 Jam".
        click(hk, R.id.tipe2);
        click(hk, R.id.submitTV);
        await("success alert", () -> dialogTexts(latestDialog()).contains("Permintaan berhasil dikirim !"));
        assertEquals("2", server.stored("housekeeping").getJSONObject(0).getString("type"));
        // A new HousekeepingActivity fetches the history again, which now holds three rows.
        String first = firstOf(start(HousekeepingActivity.class, null), 3);
        assertTrue(first, first.contains("Durasi : Lebih Dari 3 Jam"));
        assertTrue(first, first.contains("Status : Menunggu"));
    }

    @Test
    public void serviceRequestWithPhotoIsSentAndHistoryRefreshed() throws Exception {
        signInBudi();
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("fragment", "home"));
        click(main, R.id.serviceRequestLL);
        ServiceActivity service = startNext(ServiceActivity.class);
        firstOf(service, 3);
        // Validation checks the service text before the photo.
        click(service, R.id.submitTV);
        assertTrue(dialogTexts(latestDialog()).contains("Masukan service yang diinginkan !"));
        type(service, R.id.serviceET, "Wastafel mampet");
        click(service, R.id.submitTV);
        assertTrue(dialogTexts(latestDialog()).contains("Masukan foto !"));

        // The photo tile asks the image picker library's ImageSelectActivity for a result under
        // request code 1213.
        click(service, R.id.imageIV);
        IntentForResult ask = shadowOf(service).getNextStartedActivityForResult();
        assertEquals(1213, ask.requestCode);
        // The picker is launched from the captured intent, and it in turn asks for any image
        // through ACTION_GET_CONTENT.
        ImageSelectActivity picker = start(ImageSelectActivity.class, ask.intent);
        IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", pick.intent.getAction() + " " + pick.intent.getType());
        // A real 8x8 PNG written to the cache directory gives the picker a file it can decode.
        File png = new File(app.getCacheDir(), "leak.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file's Uri comes back as the GET_CONTENT result, after which the picker must finish
        // with RESULT_OK.
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's result intent is handed on to ServiceActivity, which must then show the
        // picked image as a bitmap in imageIV.
        shadowOf(service).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertTrue(((ImageView) service.findViewById(R.id.imageIV)).getDrawable() instanceof BitmapDrawable);

        click(service, R.id.submitTV);
        // Here the same activity refreshes its own history after sending and reaches four rows
        // without being reopened.
        String first = firstOf(service, 4);
        assertTrue(shown("Permintaan Berhasil Dikirim"));
        assertTrue(first, first.contains("Service : Wastafel mampet"));
        assertTrue(first, first.contains("Status : Open"));
        JSONObject sent = server.stored("service-requests").getJSONObject(0);
        assertEquals("Wastafel mampet", sent.getString("service_type"));
        // The server records the size of the uploaded picture, so a positive count shows that the
        // photo was sent.
        assertTrue(Integer.parseInt(sent.getString("picture_bytes")) > 0);
    }
}
