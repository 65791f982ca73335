/*
 * Walks the rental flow through SewaApartementActivity's search form, RoomListActivity,
 * RoomDetailActivity and BookActivity against seeded server data. The form's option TextViews are
 * toggled by click, and bg reads their selection back from the background drawable. Search results
 * are checked against the seed, and the final booking request is checked against the body the
 * server stored. The location, duration, bed type and check-in date picked on the form must
 * therefore reach that last request.
 */
package com.zenmevex.centrocity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenmevex.centrocity.activity.BookActivity;
import com.zenmevex.centrocity.activity.MainActivity;
import com.zenmevex.centrocity.activity.RoomDetailActivity;
import com.zenmevex.centrocity.activity.RoomListActivity;
import com.zenmevex.centrocity.activity.SewaApartementActivity;

import org.json.JSONObject;
import org.junit.Test;

/** Search for a unit to rent, open it, look at a photo and ask for a visit. */
public class RentTest extends AppTestBase {

    private static int bg(View v) {
        // Robolectric records the drawable resource a Drawable was created from, so the resource
        // id tells a purple (selected) option from a gray one.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void unfurnishedFilterListsUnfurnishedUnits() throws Exception {
        SewaApartementActivity sewa = start(SewaApartementActivity.class, null);
        Spinner locations = sewa.findViewById(R.id.locationSpn);
        // The location spinner fills asynchronously from the server, so both seeded locations must
        // be present before going on.
        await("locations", () -> locations.getAdapter() != null && locations.getAdapter().getCount() == 2);
        // Idling runs the spinner's selection callback for the default location before the filters
        // are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Only studio and unfurnished are picked, and location and duration keep the defaults that
        // the comment below ties to location 1 and one month.
        click(sewa, R.id.studioTV);
        click(sewa, R.id.unfurnishedTV);
        assertEquals(R.drawable.box_border_purple, bg(sewa.findViewById(R.id.unfurnishedTV)));
        click(sewa, R.id.searchTV);
        // The list screen starts only after the search request finishes, so the test polls for a
        // started activity.
        await("room list", () -> shadowOf(app).peekNextStartedActivity() != null);
        // Of the seed's studios at location 1 for one month, unit 14 is unfurnished and unit 11 furnished.
        ListView list = startNext(RoomListActivity.class).findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Studio Compact B-0312 03-12",
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.captionTV)).getText().toString());
    }

    @Test
    public void searchOpenUnitAndBookVisit() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("fragment", "home"));
        click(main, R.id.sewaApartementLL);
        SewaApartementActivity sewa = startNext(SewaApartementActivity.class);
        Spinner locations = sewa.findViewById(R.id.locationSpn);
        await("locations", () -> locations.getAdapter() != null && locations.getAdapter().getCount() == 2);
        locations.setSelection(1); // Centro City Bekasi (location 2)
        shadowOf(Looper.getMainLooper()).idle();

        click(sewa, R.id.month6TV); // 6 months: stay_duration 3
        click(sewa, R.id.studioTV); // bed type 2
        // Picking 6 months turns 1 month gray and picking studio turns "all" gray, so each group
        // keeps one selection at a time.
        assertEquals(R.drawable.box_border_purple, bg(sewa.findViewById(R.id.month6TV)));
        assertEquals(R.drawable.box_border_gray, bg(sewa.findViewById(R.id.month1TV)));
        assertEquals(R.drawable.box_border_purple, bg(sewa.findViewById(R.id.studioTV)));
        assertEquals(R.drawable.box_border_gray, bg(sewa.findViewById(R.id.allTV)));
        // The check-in date shown on the form is captured here and compared with the booking
        // request later.
        String checkIn = text(sewa, R.id.starDate);

        click(sewa, R.id.searchTV);
        await("room list", () -> shadowOf(app).peekNextStartedActivity() != null);
        RoomListActivity rooms = startNext(RoomListActivity.class);
        // Of the seed, only unit 21 is a studio at location 2 offered for 6 months (unit 11 is one at location 1).
        ListView list = rooms.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Studio Smart C-0501 05-01", ((TextView) row.findViewById(R.id.captionTV)).getText().toString());
        assertEquals("Tower C 5", ((TextView) row.findViewById(R.id.locationTV)).getText().toString());

        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(list).performItemClick(0);
        RoomDetailActivity detail = startNext(RoomDetailActivity.class);
        // The unit detail fills asynchronously, so the test waits for the name before reading the
        // price and furnishing.
        await("unit detail", () -> text(detail, R.id.nameTV).equals("Studio Smart C-0501"));
        assertEquals("Rp 3,000,000", text(detail, R.id.priceTV));
        assertEquals("Full furnished", text(detail, R.id.furnishedTV));
        // This unit has no second additional photo, so that slot is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.additional2IV).getVisibility());

        // Tapping the first photo opens a popup that shows the photo's caption and loads the image
        // into photo_view.
        click(detail, R.id.additional1IV);
        Dialog popup = latestDialog();
        assertTrue(popup.isShowing());
        assertTrue(dialogTexts(popup).contains("Ruang utama"));
        ImageView photo = popup.findViewById(R.id.photo_view);
        await("popup photo", () -> photo.getDrawable() != null);
        clickDialog(popup, "CLOSE");
        assertFalse(popup.isShowing());

        click(detail, R.id.bookTV);
        BookActivity book = startNext(BookActivity.class);
        // alerts, fields and values line up by index. Submit fails with alerts[i] until fields[i]
        // holds values[i], so validation checks email first, then phone, then name.
        String[] alerts = {"Masukan email!", "Masukan no telp !", "Masukan nama !"};
        int[] fields = {R.id.emailET, R.id.phoneET, R.id.nameET};
        String[] values = {"rina@example.com", "081299990000", "Rina"};
        for (int i = 0; i < alerts.length; i++) {
            click(book, R.id.submitTV);
            // The trailing newline anchors the whole first line to the alert, so a longer message
            // with the same start would not match.
            assertTrue(dialogTexts(latestDialog()).startsWith(alerts[i] + "\n"));
            latestDialog().dismiss();
            type(book, fields[i], values[i]);
        }
        click(book, R.id.submitTV);
        // The thank-you dialog appears only after the request reaches the server, hence the wait.
        await("thank-you", () -> dialogTexts(latestDialog()).startsWith("Terima kasih atas partisipasinya"));

        // Exactly one stored request shows that the three rejected submits sent nothing.
        assertEquals(1, server.stored("book-requests").length());
        JSONObject req = server.stored("book-requests").getJSONObject(0);
        assertEquals("21", req.getString("unit_id"));
        // stay_duration is "3" for the 6-month choice, as noted at the month6 click.
        assertEquals("3", req.getString("stay_duration"));
        assertEquals(checkIn, req.getString("check_in_date"));
        // visit_date comes from BookActivity's own starDate field, which is separate from the
        // check-in date captured on the search form.
        assertEquals(text(book, R.id.starDate), req.getString("visit_date"));
        assertEquals("Rina", req.getString("name"));
        assertEquals("081299990000", req.getString("phone"));
        assertEquals("rina@example.com", req.getString("email"));
        clickDialog(latestDialog(), "OKE");
        // Confirming the thank-you dialog finishes the booking screen.
        assertTrue(book.isFinishing());
    }
}
