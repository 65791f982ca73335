/*
 * Starts from the package's launch intent rather than naming an activity, so the test also proves
 * the manifest makes LauncherActivity the entry point. The launcher has to finish at once and hand
 * over to MainActivity. The home fragment in fl_container must then hold three banners and put a
 * picture into the slider's first child.
 */
package com.zenmevex.centrocity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import com.smarteist.autoimageslider.SliderView;
import com.zenmevex.centrocity.activity.LauncherActivity;
import com.zenmevex.centrocity.activity.MainActivity;
import com.zenmevex.centrocity.fragment.HomeFragment;

import org.junit.Test;

/** The launcher opens the home tab, whose slider shows the banners. */
public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensHomeWithBannerSlider() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());
        LauncherActivity launcher = start(LauncherActivity.class, launch);
        assertTrue(launcher.isFinishing());

        MainActivity main = startNext(MainActivity.class);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        await("banners", () -> home.listBanner.size() == 3);
        SliderView slider = main.findViewById(R.id.imageSlider);
        // The slider keeps only the bound page view as its child 0, so this reads the picture of
        // the page currently shown.
        await("banner picture", () -> ((ImageView) slider.getChildAt(0)).getDrawable() != null);
    }
}
