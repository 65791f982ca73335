/*
 * Covers the my-unit screen and the BAST handover letter, using the answers the test server gives
 * for each user. The my-unit test waits for the family list adapter before checking the tower,
 * unit, tenant and family texts. The BAST tests read sari's letter and switch between its three
 * tabs. They also feed in a letter whose grandtotal is JSON null, and open BAST as budi, who has
 * no letter.
 */
package com.zenmevex.centrocity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenmevex.centrocity.activity.BastActivity;
import com.zenmevex.centrocity.activity.MainActivity;
import com.zenmevex.centrocity.activity.MyUnitActivity;
import com.zenmevex.centrocity.activity.TenantMenuActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** My unit and the BAST handover letter. */
public class UnitTest extends AppTestBase {

    @Test
    public void myUnitShowsUnitTenantAndFamily() throws Exception {
        signInBudi();
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("fragment", "home"));
        click(main, R.id.myUnitLL);
        MyUnitActivity unit = startNext(MyUnitActivity.class);
        ListView family = unit.findViewById(R.id.familyLV);
        // The text asserts below rely on the data having arrived, so the wait on the adapter comes
        // first.
        await("family", () -> family.getAdapter() != null);
        assertEquals("Tower A", text(unit, R.id.towerTV));
        assertEquals("12 | 12-05", text(unit, R.id.unitTV));
        assertEquals("Name : Budi Santoso", text(unit, R.id.nameTV));
        assertEquals("Phone : 081234567801", text(unit, R.id.telpTV));
        assertEquals("ID Card Number : 3171010101800001", text(unit, R.id.ktpTV));
        assertEquals("2 members", text(unit, R.id.familyMembersTV));
        assertEquals(2, family.getAdapter().getCount());
        // Builds row 0 with no recycled view and gathers its texts to find the first family
        // member.
        assertTrue(texts(family.getAdapter().getView(0, null, family)).contains("Name : Rina Santoso"));
    }

    private static void assertTab(Activity a, int shown) {
        // Exactly one of the three scroll views, the one passed as shown, must be VISIBLE, and the
        // other two must be GONE.
        for (int sv : new int[] {R.id.undanganSV, R.id.lampiran1SV, R.id.lampiran2SV}) {
            assertEquals(sv == shown ? View.VISIBLE : View.GONE, a.findViewById(sv).getVisibility());
        }
    }

    @Test
    public void bastShowsTheLetterWithItsTabs() throws Exception {
        signIn("sari", "rahasia456");
        // Started directly with a null intent, not through home, because only the sign-in state
        // decides whether bastLL shows.
        TenantMenuActivity menu = start(TenantMenuActivity.class, null);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.bastLL).getVisibility());
        click(menu, R.id.bastLL);
        BastActivity bast = startNext(BastActivity.class);
        // Waits on the date field, so the remaining fields are read only after the letter has been
        // filled in.
        await("letter", () -> text(bast, R.id.hariTV).equals("2024-06-15"));
        assertEquals("Marketing Office Tower C, Lantai 1", text(bast, R.id.tempatTV));
        assertEquals("Tower C / 07-11", text(bast, R.id.unitTV));
        assertEquals("Sari Wulandari", text(bast, R.id.nameTV));
        assertEquals("Rp 49,900,000", text(bast, R.id.totalTV));
        assertEquals("BCA ,1234567890", text(bast, R.id.bankTypeTV));
        assertTab(bast, R.id.undanganSV);
        click(bast, R.id.lampiran1TV);
        assertTab(bast, R.id.lampiran1SV);
        click(bast, R.id.lampiran2TV);
        assertTab(bast, R.id.lampiran2SV);
        click(bast, R.id.undanganTV);
        assertTab(bast, R.id.undanganSV);
    }

    @Test
    public void bastWithANullAmountIsReported() throws Exception {
        JSONObject letter = new JSONObject();
        // Every listed field is set to the string "1", so grandtotal, put below as JSON null, is
        // the only value that differs.
        for (String k : new String[] {"id", "bast_date", "bast_time", "place", "unit", "signature_date", "signature_name",
                "remaining_payment_amount", "ajb_amount", "service_charge_amount", "sinking_fund_amount", "bank_type",
                "bank_account_name", "bank_account_number", "bphtb_amount", "ppjb_amount"}) {
            letter.put(k, "1");
        }
        // The letter goes inside results next to is_success "1", and grandtotal is added as JSON
        // null in the same call.
        answerEverything(new JSONObject().put("is_success", "1").put("results", new JSONArray().put(letter.put("grandtotal", JSONObject.NULL))).toString());
        start(BastActivity.class, null);
        // The null grandtotal has to surface as an alert that names NumberFormatException.
        await("alert", () -> shown("NumberFormatException"));
    }

    @Test
    public void bastWithoutLetterSaysNoData() throws Exception {
        signInBudi();
        BastActivity bast = start(BastActivity.class, null);
        await("no data alert", () -> latestDialog() != null && dialogTexts(latestDialog()).contains("Tidak ada data !"));
        // With no letter, the attachment tab stays hidden.
        assertEquals(View.GONE, bast.findViewById(R.id.lampiran1TV).getVisibility());
        clickDialog(latestDialog(), "OKE");
        // Pressing OKE on the no-data alert must close the screen.
        assertTrue(bast.isFinishing());
    }
}
