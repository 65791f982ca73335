/*
 * Hosts the main screens as fragments placed in fl_container, chosen first by the "fragment" extra
 * and afterwards by the bottom navigation. Login flag and token are read from the shared
 * preferences in onCreate and read again in onResume, and the login flag shows or hides the first
 * header_menu item, held in panicItem. onCreateOptionsMenu can run after the first onResume, so
 * panicItem may still be null there; the menu sets its own visibility when built, and later
 * resumes (for example after LoginActivity closes) update it. The emergency item asks for
 * confirmation and then places a phone call, requesting CALL_PHONE at run time when needed and
 * placing the call from onRequestPermissionsResult once granted.
 */
package com.zenmevex.centrocity.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zenmevex.centrocity.R;
import com.zenmevex.centrocity.fragment.AccountFragment;
import com.zenmevex.centrocity.fragment.HomeFragment;
import com.zenmevex.centrocity.fragment.NewsFragment;
import com.zenmevex.centrocity.fragment.NotificationFragment;
import com.zenmevex.centrocity.fragment.PromotionsFragment;
import com.developer.kalert.KAlertDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    BottomNavigationView bottomNavigationView;

    int widthScreen;

    /**
     * fragmnentType picks the first screen; content is only used as a URI when fragmnentType is
     * "notification".
     */
    String fragmnentType, content;

    MenuItem panicItem;

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    boolean isLogin;
    String token, id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        pref = getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE);

        Bundle extras = getIntent().getExtras();
        // Callers must start this activity with extras holding "fragment"; a missing bundle or
        // value makes these calls or the equals checks below throw.
        fragmnentType = extras.getString("fragment");
        content = extras.getString("content");

        editor = getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE).edit();
        isLogin = pref.getBoolean("_PREFS_ISLOGIN",false );
        token = pref.getString("_PREFS_TOKEN","-");
        id = pref.getString("_PREFS_ID","-");

        bottomNavigationView = findViewById(R.id.bottom_navigation);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        widthScreen = displayMetrics.widthPixels;

        bottomNavigationView.setOnNavigationItemSelectedListener(this);

        // Only "home", "notification" and "news" load a fragment; any other value leaves the
        // container empty until a navigation item is picked.
        if (fragmnentType.equals("home")) {
            loadFragment(new HomeFragment());
        } else if(fragmnentType.equals("notification")) {
            // Home is placed underneath first, so leaving the viewer opened for content returns
            // the user to the home screen.
            loadFragment(new HomeFragment());

            Intent viewIntent =
                    new Intent("android.intent.action.VIEW",
                            Uri.parse(content));
            startActivity(viewIntent);

        } else if(fragmnentType.equals("news")) {
            loadFragment(new NewsFragment());
        }



    }

    /**
     * replace removes whatever fragment is in the container; false is returned only for null,
     * which happens when onNavigationItemSelected matches no id, and that result tells the
     * navigation view not to mark the item selected.
     */
    public boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fl_container, fragment)
                    .commit();
            return true;
        }
        return false;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Fragment fragment = null;
        // Each case builds a new fragment, so selecting a tab again rebuilds it instead of keeping
        // the old instance's state.
        switch (item.getItemId()) {
            case R.id.menu_home:
                fragment = new HomeFragment();
                getSupportActionBar().setTitle("Home");
                break;
            case R.id.menu_news:
                fragment = new NewsFragment();
                getSupportActionBar().setTitle("News");
                break;
            case R.id.menu_notification:
                fragment = new NotificationFragment();
                getSupportActionBar().setTitle("Notification");
                break;
            case R.id.menu_promotion:
                fragment = new PromotionsFragment();
                getSupportActionBar().setTitle("Promotion");
                break;
            case R.id.menu_profile:
                fragment = new AccountFragment();
                getSupportActionBar().setTitle("Account");
                break;
        }
        return loadFragment(fragment);
    }

    @Override
    public void onResume(){
        super.onResume();

        // Read again on every resume so a login or a cleared preferences file from another screen
        // is picked up when returning here.
        pref = getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE);
        editor = getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE).edit();
        isLogin = pref.getBoolean("_PREFS_ISLOGIN",false );
        token = pref.getString("_PREFS_TOKEN","-");
        id = pref.getString("_PREFS_ID","-");

        editor.commit();

        // panicItem is null until onCreateOptionsMenu has run.
        if(panicItem!= null) {
            if(isLogin == false) {
                panicItem.setVisible(false);
            } else {
                panicItem.setVisible(true);
            }
        }

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.header_menu, menu);

        pref = getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE);
        editor = getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE).edit();
        isLogin = pref.getBoolean("_PREFS_ISLOGIN",false );

        // Kept so onResume can toggle visibility without rebuilding the menu; getItem(0) is the
        // first item in header_menu.
        panicItem = menu.getItem(0);

        if(isLogin == false) {
            menu.getItem(0).setVisible(false);
        } else {
            menu.getItem(0).setVisible(true);
        }

        return super.onCreateOptionsMenu(menu);
    }


    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.menu_panic_button:

                // The call is only made after the user confirms in this warning dialog.
                new KAlertDialog(this, KAlertDialog.WARNING_TYPE)
                        .setTitleText("EMERGENCY BUTTON")
                        .setContentText("Apakah Anda Dalam Keadaan Darurat ?")
                        .setConfirmText("CALL EMERGENCY")
                        .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                            @Override
                            public void onClick(KAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();


                                // ACTION_CALL dials at once without the dialer screen, which is
                                // why CALL_PHONE must be held before startActivity.
                                Intent in = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "080000000002"));
                                // Android 6 and later grant the call permission at run time; the call
                                // follows in onRequestPermissionsResult once it is granted.
                                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                    startActivity(in);
                                } else {
                                    // Request code 1 is the value matched in
                                    // onRequestPermissionsResult; the two must stay equal.
                                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                                }

                            }
                        }).show();

                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, so the length check comes
        // before reading index 0.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "080000000002")));
        }
    }
}
