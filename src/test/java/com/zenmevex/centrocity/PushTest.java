/*
 * Feeds RemoteMessage bundles to MyFirebaseMessagingService and checks the posted notification,
 * the row stored through DBHandler, and the intent a tap fires. message builds the bundle, push
 * runs it through a freshly created service, and posted reads the notification back from the
 * shadow NotificationManager. Because posted demands exactly one notification, repeated pushes in
 * one test pass only if each replaces the one before. tapIntent unwraps the notification's
 * PendingIntent and requires that it targets MainActivity. The last test reads DBHandler rows back
 * through Notif1Adapter, which ties the stored column order to how the rows are shown.
 */
package com.zenmevex.centrocity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.zenmevex.centrocity.activity.MainActivity;
import com.zenmevex.centrocity.adapter.Notif1Adapter;
import com.zenmevex.centrocity.firebase.MyFirebaseMessagingService;
import com.zenmevex.centrocity.fragment.HomeFragment;
import com.zenmevex.centrocity.model.Notifications;
import com.zenmevex.centrocity.utils.DBHandler;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Push messages become notifications, are stored, and open the app; the local notification store. */
public class PushTest extends AppTestBase {

    private static Bundle message(String type, String title, String body, String content) {
        Bundle b = new Bundle();
        // A "gcm.n.e" value of "1" marks the bundle as carrying a notification payload, so
        // RemoteMessage exposes the title and body taken from the gcm.n keys.
        b.putString("gcm.n.e", "1");
        b.putString("gcm.n.title", title);
        b.putString("gcm.n.body", body);
        b.putString("type", type);
        // Without content the key is absent altogether, as it is for a plain message.
        if (content != null) b.putString("content", content);
        return b;
    }

    private Notification push(String type, String title, String body, String content) {
        // Each push creates a new service instance, so no state held in one service object carries
        // over between calls.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(message(type, title, body, content)));
        return posted();
    }

    private Notification posted() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is required, so a second push must replace the first and not be
        // added beside it.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        return shadowOf(nm).getAllNotifications().get(0);
    }

    private static Intent tapIntent(Notification n) {
        // getSavedIntent returns the Intent wrapped in the PendingIntent, which is what a tap
        // would deliver.
        Intent i = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void plainMessagePostsStoresAndOpensHome() throws Exception {
        Notification n = push("1", "Air mati", "Air mati jam 10-12.", null);
        assertEquals("Air mati", n.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString());
        assertEquals("Air mati jam 10-12.", n.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString());
        // A type 1 message must not use the big-picture template, unlike type 2 further down.
        assertNotEquals("android.app.Notification$BigPictureStyle", n.extras.getString(NotificationCompat.EXTRA_TEMPLATE));

        // A new DBHandler on the same context reads the same store, which shows the row was
        // persisted.
        ArrayList<Notifications> stored = new DBHandler(app).getNotifList();
        assertEquals(1, stored.size());
        assertEquals("Air mati", stored.get(0).getTitle());
        assertEquals("Air mati jam 10-12.", stored.get(0).getDescription());

        Intent tap = tapIntent(n);
        assertEquals("home", tap.getStringExtra("fragment"));
        // Starting MainActivity with the tap intent stands for the user tapping the notification.
        MainActivity main = start(MainActivity.class, tap);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof HomeFragment);
    }

    @Test
    public void linkMessageOpensItsLinkThroughMainActivity() throws Exception {
        push("1", "Air mati", "Air mati jam 10-12.", null); // an earlier plain message's tap must not stand in
        Notification n = push("3", "Survei", "Isi survei penghuni.", "https://example.com/survei");
        Intent tap = tapIntent(n);
        // A link message routes to the notification fragment and carries its link in "content".
        // MainActivity then starts the ACTION_VIEW intent itself, as checked below.
        assertEquals("notification", tap.getStringExtra("fragment"));
        assertEquals("https://example.com/survei", tap.getStringExtra("content"));

        start(MainActivity.class, tap);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/survei", view.getDataString());
    }

    @Test
    public void pictureMessageUsesBigPictureStyle() throws Exception {
        // Type 2 switches to BigPictureStyle, but its tap still opens the home fragment.
        Notification n = push("2", "Bazar", "Bazar di lobby.", "-");
        assertEquals("android.app.Notification$BigPictureStyle", n.extras.getString(NotificationCompat.EXTRA_TEMPLATE));
        assertEquals("home", tapIntent(n).getStringExtra("fragment"));
    }

    /** One service takes several messages, each on a worker thread as on a device. */
    @Test
    public void eachMessageShowsOnlyItsOwnPictureAndDataOnlyOnesArePassedOver() throws Exception {
        // One service instance is reused here, unlike in push, so picture state left in the
        // service by one message would show up in the next.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Bundle picture = message("2", "Bazar", "Bazar di lobby.", "-");
        // Only the first bundle carries gcm.n.image, which points at the test server, so only its
        // notification may hold a picture.
        picture.putString("gcm.n.image", server.baseUrl() + "picture/F4511E.png");
        // dataOnly has no gcm.n keys and so no notification payload. It must neither post a
        // notification nor be stored.
        Bundle plain = message("2", "Lift", "Lift 2 mati.", "-"), dataOnly = new Bundle();
        dataOnly.putString("type", "1");
        boolean[] hasPicture = new boolean[2];
        for (int i = 0; i < 3; i++) {
            Bundle b = new Bundle[] {picture, plain, dataOnly}[i];
            // Each message is handled on its own thread, off the main looper, and join makes the
            // checks wait until the handler returns.
            Thread worker = new Thread(() -> service.onMessageReceived(new RemoteMessage(b)));
            worker.start();
            worker.join();
            // Only the first two messages post. After the third, posted still finds the "Lift"
            // notification, which shows the data-only message replaced nothing.
            if (i < 2) hasPicture[i] = posted().extras.get(NotificationCompat.EXTRA_PICTURE) != null;
        }
        assertTrue("the picture message shows its picture", hasPicture[0]);
        assertFalse("the next message shows none", hasPicture[1]);
        assertEquals("Lift", posted().extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString());
        // Two rows means the data-only message was not stored.
        assertEquals(2, new DBHandler(app).getNotifList().size());
    }

    /** DBHandler stores a row in the order Notif1Adapter reads it back (the image as content), and deletes all. */
    @Test
    public void storedNotificationsListForNotif1AdapterAndDelete() {
        DBHandler db = new DBHandler(app);
        // The third argument is the image, a URL here and "-" in the next row, and it decides
        // bannerIV's visibility below.
        db.addNotifaction("Fogging", "Sabtu 07.00", server.baseUrl() + "picture/F4511E.png", "2", "-");
        db.addNotifaction("Lift", "Lift 2 mati", "-", "1", "-");
        ArrayList<Notifications> list = db.getNotifList();
        assertEquals(2, list.size());

        ListView parent = new ListView(app);
        Notif1Adapter adapter = new Notif1Adapter(app, list);
        // Positions 0 and 1 match the insertion order, so getNotifList returns rows in the order
        // they were added.
        View withImage = adapter.getView(0, null, parent), plain = adapter.getView(1, null, parent);
        assertEquals("Fogging", ((TextView) withImage.findViewById(R.id.titleTV)).getText().toString());
        assertEquals("Sabtu 07.00", ((TextView) withImage.findViewById(R.id.descTV)).getText().toString());
        assertEquals(View.VISIBLE, withImage.findViewById(R.id.bannerIV).getVisibility());
        assertEquals("Lift 2 mati", ((TextView) plain.findViewById(R.id.descTV)).getText().toString());
        assertEquals(View.GONE, plain.findViewById(R.id.bannerIV).getVisibility());

        db.deleteNotification();
        // Reading through a new DBHandler shows that deleteNotification emptied the store itself.
        assertTrue(new DBHandler(app).getNotifList().isEmpty());
    }
}
