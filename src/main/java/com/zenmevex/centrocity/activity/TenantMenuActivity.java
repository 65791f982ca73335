/*
 * Shows the tenant services menu as ten tappable rows, whose visibility and click behaviour come
 * from the login flag and location value in the private preferences file "CCRESIDENCE_PREFF_CONS".
 * onCreate reads those preferences and binds the rows. It then attaches listeners that open
 * LoginActivity when the user is not logged in, or the row's own screen otherwise. For any
 * location other than "1" it then overwrites most of those listeners with an alert. onResume
 * re-reads the login flag and closes the screen when the flag is false, and every alert goes
 * through showAlert, which needs the context field set in onCreate.
 */
package com.zenmevex.centrocity.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zenmevex.centrocity.R;

public class TenantMenuActivity extends AppCompatActivity{
    /**
     * pref and editor both point at the same preferences file, and onResume replaces both with
     * fresh instances each time the screen resumes.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Both default to "-" when their keys are missing from the preferences file.
     */
    String id,token;
    /**
     * Read at click time by every login-checked listener, because the anonymous listeners read
     * this field rather than a copy taken when they were created, so the refresh in onResume is
     * what they see.
     */
    boolean isLogin;
    /**
     * Set to this activity in onCreate; showAlert builds every dialog with it.
     */
    Context context;
    LinearLayout bastLL,parkingLL,internetLL,cafetariaLL,healthcareLL,serviceRequestLL,myUnitLL,laundryLL,maidLL,maintenanceLL;
    /**
     * Defaults to "1" when no location is stored, which selects the first visibility branch at the
     * end of onCreate.
     */
    String location_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tenant_menu);
        // getSupportActionBar() returns null when the theme has no action bar, so this line needs
        // a theme that provides one; the Up arrow it enables is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pref = getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE);
        // The editor is only used in onResume, which takes a fresh one anyway.
        editor = this.getSharedPreferences("CCRESIDENCE_PREFF_CONS", MODE_PRIVATE).edit();

        id = pref.getString("_PREFS_ID", "-");
        context = this;
        isLogin = pref.getBoolean("_PREFS_ISLOGIN",false);
        token = pref.getString("_PREFS_TOKEN", "-");
        location_id = pref.getString("_PREFS_LOCATION","1");

        // Each id must exist in activity_tenant_menu, otherwise findViewById returns null and the
        // setOnClickListener calls below throw NullPointerException.
        myUnitLL = findViewById(R.id.myUnitLL);
        maintenanceLL = findViewById(R.id.maintenanceLL);
        maidLL = findViewById(R.id.maidLL);
        internetLL = findViewById(R.id.internetLL);
        cafetariaLL = findViewById(R.id.cafetariaLL);
        laundryLL = findViewById(R.id.laundryLL);
        healthcareLL = findViewById(R.id.healthcareLL);
        parkingLL = findViewById(R.id.parkingLL);
        bastLL = findViewById(R.id.bastLL);
        serviceRequestLL = findViewById(R.id.serviceRequestLL);

        // Nine of the ten rows follow this pattern: without login, open LoginActivity, otherwise
        // open the row's own screen; only the maid row differs.
        myUnitLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin){
                    Intent intent = new Intent(TenantMenuActivity.this,LoginActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(TenantMenuActivity.this,MyUnitActivity.class);
                    startActivity(intent);
                }
            }
        });

        bastLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin){
                    Intent intent = new Intent(TenantMenuActivity.this,LoginActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(TenantMenuActivity.this,BastActivity.class);
                    startActivity(intent);
                }
            }
        });

        healthcareLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin){
                    Intent intent = new Intent(TenantMenuActivity.this,LoginActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(TenantMenuActivity.this,HealthcareActivity.class);
                    startActivity(intent);
                }
            }
        });

        laundryLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin){
                    Intent intent = new Intent(TenantMenuActivity.this,LoginActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(TenantMenuActivity.this,LaundryActivity.class);
                    startActivity(intent);
                }
            }
        });

        // The maid row shows the fixed "Segera Hadir !" alert for every location and never opens a
        // screen.
        maidLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlert("Segera Hadir !");
            }
        });

        maintenanceLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin){
                    Intent intent = new Intent(TenantMenuActivity.this,LoginActivity.class);
                    startActivity(intent);
                }else {
                    // The maintenance row leads to ServiceChargeActivity.
                    Intent intent = new Intent(TenantMenuActivity.this,ServiceChargeActivity.class);
                    startActivity(intent);
                }
            }
        });

        internetLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin){
                    Intent intent = new Intent(TenantMenuActivity.this,LoginActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(TenantMenuActivity.this,InternetActivity.class);
                    startActivity(intent);
                }
            }
        });

        cafetariaLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin){
                    Intent intent = new Intent(TenantMenuActivity.this,LoginActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(TenantMenuActivity.this,CafetariaActivity.class);
                    startActivity(intent);
                }
            }
        });

        parkingLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin){
                    Intent intent = new Intent(TenantMenuActivity.this,LoginActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(TenantMenuActivity.this,ParkingActivity.class);
                    startActivity(intent);
                }
            }
        });

        serviceRequestLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin){
                    Intent intent = new Intent(TenantMenuActivity.this,LoginActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(TenantMenuActivity.this,ServiceActivity.class);
                    startActivity(intent);
                }
            }
        });

        // The match is exact and case-sensitive, so any stored value other than "1", for example
        // "01" or "2", takes the else branch. A view keeps only its last OnClickListener, so
        // running this block after the generic listeners lets its overrides win.
        if (location_id.equals("1")){
            // For location "1" the BAST row is hidden and parking is shown; the else branch does
            // the reverse, and the other rows are made visible in both branches.
            bastLL.setVisibility(View.GONE);
            parkingLL.setVisibility(View.VISIBLE);
            internetLL.setVisibility(View.VISIBLE);
            cafetariaLL.setVisibility(View.VISIBLE);
            healthcareLL.setVisibility(View.VISIBLE);
            serviceRequestLL.setVisibility(View.VISIBLE);
            maidLL.setVisibility(View.VISIBLE);
            laundryLL.setVisibility(View.VISIBLE);
        }else {
            bastLL.setVisibility(View.VISIBLE);
            parkingLL.setVisibility(View.GONE);
            internetLL.setVisibility(View.VISIBLE);
            cafetariaLL.setVisibility(View.VISIBLE);
            healthcareLL.setVisibility(View.VISIBLE);
            serviceRequestLL.setVisibility(View.VISIBLE);
            maidLL.setVisibility(View.VISIBLE);
            laundryLL.setVisibility(View.VISIBLE);

            // Replacing the listeners here discards the login-checked ones set above. For these
            // locations, internet, cafetaria, healthcare, service request, maid, laundry and
            // maintenance only show the alert, while my unit and BAST keep their login check.
            internetLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlert("Segera Hadir !");
                }
            });
            cafetariaLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlert("Segera Hadir !");
                }
            });
            healthcareLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlert("Segera Hadir !");
                }
            });
            serviceRequestLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlert("Segera Hadir !");
                }
            });
            maidLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlert("Segera Hadir !");
                }
            });
            laundryLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlert("Segera Hadir !");
                }
            });

            maintenanceLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   showAlert("Segera Hadir !");
                }
            });

        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on each resume, not only when the activity is created.
        getSupportActionBar().setTitle("Tenant Services");

        // Preferences are re-read on every resume, so a change to the stored login flag made on
        // another screen is picked up when this one comes back.
        pref = getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE);
        editor = this.getSharedPreferences("CCRESIDENCE_PREFF_CONS", MODE_PRIVATE).edit();
        id = pref.getString("_PREFS_ID", "-");

        isLogin = pref.getBoolean("_PREFS_ISLOGIN",false);

        // onResume runs right after onCreate, so a user who is not logged in when the menu opens
        // sees it close at once.
        if (!isLogin) {
            editor.clear();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up/Home item is handled here; any other item id falls through to the
        // superclass.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // finish() drops this activity and returns to whatever is below it in the back
                // stack.
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds and shows a dialog with only a positive button, labelled with the platform's yes
     * string; its listener is empty because AlertDialog buttons dismiss the dialog by themselves.
     */
    public void showAlert(String msg){
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setMessage(msg);

        builder1.setPositiveButton(
                android.R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }
}
