/*
 * Drives MainActivity under Robolectric to check the news, promotion and notification lists and
 * the NewsDetailActivity screen they open. Each test starts MainActivity with a "fragment" extra
 * and may switch the bottom-navigation tab through tab. It then waits until the list adapter holds
 * the seeded rows, clicks a row through open and reads the detail screen. Images load
 * asynchronously, so picture checks poll for a drawable instead of asserting at once.
 */
package com.zenmevex.centrocity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenmevex.centrocity.activity.MainActivity;
import com.zenmevex.centrocity.activity.NewsDetailActivity;
import com.zenmevex.centrocity.fragment.NotificationFragment;
import com.zenmevex.centrocity.fragment.PromotionsFragment;

import org.junit.Test;

/** The News, Promotion and Notification tabs and their detail screen. */
public class NewsTest extends AppTestBase {

    /**
     * The "fragment" extra picks the fragment MainActivity shows first: "news" shows the news list
     * directly, while the other tests pass "home" and then switch tab.
     */
    private MainActivity main(String fragment) {
        return start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("fragment", fragment));
    }

    /** Picks a bottom-navigation tab and returns the list its fragment shows. */
    private ListView tab(MainActivity main, int item, Class<?> fragment) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        // Selecting the tab only queues the fragment transaction, and idling the main looper runs
        // it, so findFragmentById sees the new fragment rather than the old one.
        shadowOf(Looper.getMainLooper()).idle();
        Object f = main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // Comparing exact classes fails early if the tab id maps to another fragment, before a
        // stale ListView could be picked up.
        assertEquals(fragment, f.getClass());
        // Each of these fragments exposes its list under the same listview id, which is why one
        // helper serves every tab.
        return main.findViewById(R.id.listview);
    }

    private static String rowTitle(ListView list, int i) {
        // A fresh row is inflated with no convertView, so the title comes from the adapter's data
        // for position i and not from a recycled view.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.titleTV)).getText().toString();
    }

    private NewsDetailActivity open(ListView list, int i) {
        // Pending main-looper work is flushed first so the item click reaches a listener that is
        // already set.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(list).performItemClick(i);
        // A row click starts NewsDetailActivity by intent, and startNext launches the activity
        // from that started intent.
        return startNext(NewsDetailActivity.class);
    }

    @Test
    public void newsTabListsNewsAndOpensDetail() throws Exception {
        MainActivity main = main("news");
        ListView list = main.findViewById(R.id.listview);
        // The list loads asynchronously, so the test polls until both seeded news rows are in the
        // adapter.
        await("news", () -> list.getAdapter().getCount() == 2);
        assertEquals("Rapat umum penghuni", rowTitle(list, 1));

        // Row 1's title is checked and row 0 is opened, so the detail must show the clicked row's
        // data.
        NewsDetailActivity detail = open(list, 0);
        assertEquals("Pengecatan ulang fasad Tower A", text(detail, R.id.titleTV));
        assertEquals("2024-05-20 09:00:00", text(detail, R.id.dateTV));
        // trim tolerates whitespace around the description body.
        assertEquals("Pengecatan fasad Tower A berlangsung 1-30 Juni 2024.", text(detail, R.id.descTV).trim());
        ImageView banner = detail.findViewById(R.id.bannerIV);
        await("news picture", () -> banner.getDrawable() != null);
    }

    @Test
    public void promotionTabListsPromotionsAndOpensDetail() throws Exception {
        ListView list = tab(main("home"), R.id.menu_promotion, PromotionsFragment.class);
        await("promotions", () -> list.getAdapter().getCount() == 2);
        assertEquals("Diskon 20% kafetaria", rowTitle(list, 0));

        NewsDetailActivity detail = open(list, 1);
        assertEquals("Gratis 1 kg laundry", text(detail, R.id.titleTV));
        String desc = text(detail, R.id.descTV);
        // Both phrases must appear and no '<' may remain, so any tag markup in the description
        // must be rendered and not shown literally.
        assertTrue(desc, desc.contains("Gratis 1 kg untuk pesanan laundry di atas 5 kg.") && desc.contains("Berlaku sampai 30 Juni 2024"));
        assertFalse(desc, desc.contains("<"));
        ImageView banner = detail.findViewById(R.id.bannerIV);
        await("promotion picture", () -> banner.getDrawable() != null);
    }

    @Test
    public void notificationTabShowsTextImageAndLinkTypes() throws Exception {
        // Only the notification tab is checked after signing in through the base-class helper.
        signInBudi();
        ListView list = tab(main("home"), R.id.menu_notification, NotificationFragment.class);
        // The adapter may still be null while the fragment loads, so the null check has to come
        // before getCount.
        await("notifications", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        // Positions 0 to 2 hold one row of each type, as the trailing comments mark, and only the
        // image type may show bannerIV.
        View link = list.getAdapter().getView(0, null, list); // type 3
        View image = list.getAdapter().getView(1, null, list); // type 2
        View plain = list.getAdapter().getView(2, null, list); // type 1
        assertEquals("Promo akhir pekan", ((TextView) link.findViewById(R.id.titleTV)).getText().toString());
        assertEquals(View.GONE, link.findViewById(R.id.bannerIV).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.bannerIV).getVisibility());
        assertEquals("Lift 2 Tower A tidak beroperasi 09.00-12.00 besok.", ((TextView) plain.findViewById(R.id.descTV)).getText().toString());
        ImageView picture = image.findViewById(R.id.bannerIV);
        assertEquals(View.VISIBLE, picture.getVisibility());
        await("notification picture", () -> picture.getDrawable() != null);

        // Clicking a link row's title must start an ACTION_VIEW intent for its link instead of the
        // detail screen.
        assertTrue(link.findViewById(R.id.titleTV).performClick());
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/promo", view.getDataString());

        // A plain row opens the detail screen, and because it has no picture its banner stays GONE
        // there too.
        NewsDetailActivity detail = open(list, 2);
        assertEquals("Pemeliharaan lift", text(detail, R.id.titleTV));
        assertEquals("2024-05-06 08:00:00", text(detail, R.id.dateTV));
        assertEquals(View.GONE, detail.findViewById(R.id.bannerIV).getVisibility());
    }
}
