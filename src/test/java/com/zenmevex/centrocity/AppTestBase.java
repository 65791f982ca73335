/*
 * Serves as the shared base for the Robolectric screen tests. Before each test it starts a
 * TenantApiServer, writes its base URL into the property named by AppController.API_URL_PROPERTY,
 * registers Picasso's provider and empties the Globals.list cart. After each test it stops that
 * server and any canned one. Subclasses sign in through the real login screen, start activities
 * from the intents the app records, and read or click views by their text. Replies reach the app
 * on the paused main looper, so tests that wait on the server use await, which steps that looper
 * until a condition holds.
 */
package com.zenmevex.centrocity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.zenmevex.centrocity.activity.LoginActivity;
import com.zenmevex.centrocity.utils.AppController;
import com.zenmevex.centrocity.utils.Globals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tenantapi.TenantApiServer;

/** Starts the stand-in tenant API for each test and points the app at it; helpers to drive screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * A fresh server comes from start() for each test, and subclasses read what it stored through
     * stored(name).
     */
    protected TenantApiServer server;
    protected Application app;
    /**
     * Set only by answerEverything and null otherwise, which is why stopApi checks it before
     * stopping it.
     */
    private HttpServer canned;

    @Before
    public void startApi() throws Exception {
        server = TenantApiServer.start();
        // Each test's requests go to its own server's URL, read from this property.
        System.setProperty(AppController.API_URL_PROPERTY, server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        // Registers Picasso's provider under the app-prefixed authority, so screens that load
        // images can obtain Picasso in tests.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.zenmevex.centrocity.com.squareup.picasso");
        // Globals.list is static and survives from test to test in the same process; clearing it
        // keeps one test's cart out of the next.
        Globals.list.clear();
    }

    @After
    public void stopApi() {
        server.stop();
        // stop(0) closes the canned server at once, without waiting for open exchanges to finish.
        if (canned != null) canned.stop(0);
    }

    /** Points the app at a server that answers every request with this JSON (a reply the stand-in never gives). */
    protected void answerEverything(String json) throws Exception {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the OS pick a free port, which is read back below through getAddress(); the
        // second 0 asks for the default backlog.
        canned = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        canned.createContext("/", ex -> {
            // The declared length is the byte count of the UTF-8 body, not the string length, so
            // non-ASCII JSON is still framed correctly.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        canned.start();
        // This overrides the URL set in startApi, so every later request goes here. The "/api/"
        // path is matched anyway, because the "/" context catches every path.
        System.setProperty(AppController.API_URL_PROPERTY, "http://127.0.0.1:" + canned.getAddress().getPort() + "/api/");
    }

    /** Whether a shown dialog holds this text. */
    protected static boolean shown(String text) {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> dialogTexts(d).contains(text));
    }

    /** Runs the paused main looper until cond holds (Volley and Picasso answer there), at most 10 s. */
    protected static void await(String what, BooleanSupplier cond) throws InterruptedException {
        // Each round checks the condition first, so a condition that already holds returns without
        // running the looper.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!cond.getAsBoolean()) {
            // Fails the test instead of looping forever once 10 seconds of wall-clock time have
            // passed.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            // Advances the paused looper's clock by 10 ms, running anything due. The real sleep
            // after it gives network threads time to post their replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the activity that the app last asked to start, checking that it is of the given class. */
    protected <T extends Activity> T startNext(Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so each start is seen once; null
        // means nothing was started since the last read.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity was started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // The recorded intent is passed on as is, so its extras reach the new activity.
        return start(cls, next);
    }

    protected Intent nextStarted() {
        // Returns null when nothing was started, and consumes the intent just as startNext does.
        return shadowOf(app).getNextStartedActivity();
    }

    protected SharedPreferences prefs() {
        // Tests read session keys such as "_PREFS_ISLOGIN" and "_PREFS_TOKEN" from this
        // preferences file.
        return app.getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE);
    }

    /** Logs in through the login screen, as a user does. */
    protected void signIn(String username, String password) throws InterruptedException {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.usernameET, username);
        type(login, R.id.passwordET, password);
        click(login, R.id.loginTV);
        // The login screen finishes after a successful reply, so isFinishing marks the end of the
        // round trip.
        await("login", login::isFinishing);
        // Drops the intents started during login, so the next nextStarted or startNext sees only
        // what the test itself triggers.
        shadowOf(app).clearNextStartedActivities();
    }

    protected void signInBudi() throws InterruptedException {
        signIn("budi", "rahasia123");
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        // Asserting on the result of performClick fails the test when the view has no click
        // listener.
        assertTrue(a.findViewById(id).performClick());
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** All texts shown in a view tree, one per line. */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    protected static String dialogTexts(Dialog d) {
        return texts(d.getWindow().getDecorView());
    }

    private static void collect(View v, StringBuilder sb) {
        // Skips a TextView that is itself not VISIBLE, without checking its parents. Each text
        // ends with a newline, which callers rely on in their startsWith and contains checks.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            // Walks depth-first in child order, so texts come out in layout order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** Clicks the shown view whose text is the given one, in a dialog or screen. */
    protected static void clickText(View root, String text) {
        View v = findText(root, text);
        assertNotNull("no view shows " + text, v);
        assertTrue(v.performClick());
    }

    protected static void clickDialog(Dialog d, String text) {
        clickText(d.getWindow().getDecorView(), text);
    }

    private static View findText(View v, String text) {
        // isShown also requires every ancestor to be visible, unlike collect; the first match in
        // depth-first order wins, and null means no shown view has exactly this text.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
