package com.zenmevex.centrocity.activity;

/**
 * The Internet service, not offered yet: the screen only says so, as HealthcareActivity does.
 */
public class InternetActivity extends HealthcareActivity {

    @Override
    public void onResume() {
        super.onResume();
        getSupportActionBar().setTitle("Internet");
    }
}
