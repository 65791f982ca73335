/*
 * Host that `mvn -Prun` runs: Robolectric stands in for a device, the stand-in tenant API serves the
 * app, and the home screen's texts are printed and its picture saved to target/screen.png.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.zenmevex.centrocity.R;
import com.zenmevex.centrocity.utils.AppController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import tenantapi.TenantApiServer;

/**
 * Not a test: the app's host here. Starts the stand-in tenant API, points the app's API setting at
 * it, starts the manifest's launcher activity and the screen that it opens, lets the home screen
 * load, saves a screenshot and prints the screen's texts. Run with: mvn -Prun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppHost {

    @Test
    public void start() throws Exception {
        TenantApiServer server = TenantApiServer.start();
        System.setProperty(AppController.API_URL_PROPERTY, server.baseUrl());
        System.out.println("[host] tenant API stand-in at " + server.baseUrl());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.zenmevex.centrocity.com.squareup.picasso");
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            System.out.println("[host] launcher " + launch.getComponent().getClassName());
            Robolectric.buildActivity(launcherClass(launch), launch).setup();
            Intent next = shadowOf(app).getNextStartedActivity();
            System.out.println("[host] it opened " + next.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(launcherClass(next), next).setup().get();
            View root = activity.getWindow().getDecorView();

            long deadline = System.currentTimeMillis() + 15_000;
            while (System.currentTimeMillis() < deadline && !bannerShown(root)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // Picasso's fade-in
            System.out.println("[host] banner shown: " + bannerShown(root));

            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            File out = new File(System.getProperty("host.screenshot", "target/screen.png")).getAbsoluteFile();
            out.getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            System.out.println("[host] screenshot " + bmp.getWidth() + "x" + bmp.getHeight() + " -> " + out);
            printVisibleTexts(root);
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcherClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static boolean bannerShown(View root) {
        View slider = root.findViewById(R.id.imageSlider);
        return slider != null && hasDrawable(slider);
    }

    private static boolean hasDrawable(View v) {
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasDrawable(((ViewGroup) v).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** Prints every shown, on-screen, non-empty TextView, top to bottom, left to right. */
    private static void printVisibleTexts(View root) {
        List<TextView> found = new ArrayList<>();
        collect(root, found);
        found.sort(Comparator.<TextView>comparingInt(t -> pos(t)[1]).thenComparingInt(t -> pos(t)[0]));
        for (TextView t : found) {
            System.out.println("[host] text: " + t.getText());
        }
    }

    private static void collect(View v, List<TextView> out) {
        if (v instanceof TextView && v.isShown() && v.getGlobalVisibleRect(new Rect())
                && ((TextView) v).getText() != null && ((TextView) v).getText().length() > 0) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    private static int[] pos(View v) {
        int[] p = new int[2];
        v.getLocationOnScreen(p);
        return p;
    }
}
