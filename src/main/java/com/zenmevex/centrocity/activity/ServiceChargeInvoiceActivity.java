/*
 * Renders an invoice entirely from intent extras plus the signed-in name from the session
 * preferences, with no network call. The status code picks the label and its colour, plain fields
 * show raw values, and money amounts go through getDesimalString so they appear in rupiah with
 * grouped thousands.
 */
package com.zenmevex.centrocity.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenmevex.centrocity.R;

import java.text.DecimalFormat;

/**
 * One service charge invoice, from the extras that ServiceChargeActivity puts for it.
 */
public class ServiceChargeInvoiceActivity extends AppCompatActivity {
    TextView nameTV, numberTV, dateTV, dueDateTV, unitTV, detailTV, grandTotalTV, statusTV;
    SharedPreferences pref;
    Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_charge_invoice);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Kept in a field because getDesimalString reads amounts from it once onCreate has set it.
        extras = getIntent().getExtras();
        pref = getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE);

        nameTV = findViewById(R.id.nameTV);
        numberTV = findViewById(R.id.numberTV);
        dateTV = findViewById(R.id.dateTV);
        dueDateTV = findViewById(R.id.dueDateTV);
        unitTV = findViewById(R.id.unitTV);
        detailTV = findViewById(R.id.detailTV);
        grandTotalTV = findViewById(R.id.grandtotalTV);
        statusTV = findViewById(R.id.statusTV);

        // The status extra is required, since equals is called on it. "1" shows unpaid in red, "2"
        // shows paid in black, and any other code, such as "3", shows waiting confirmation.
        String status = extras.getString("status");
        if (status.equals("1")) {
            statusTV.setText("UNPAID");
            statusTV.setTextColor(Color.RED);
        } else if (status.equals("2")) {
            statusTV.setText("PAID");
            statusTV.setTextColor(Color.BLACK);
        } else {
            statusTV.setText("WAITING CONFIRMATION");
            statusTV.setTextColor(Color.BLACK);
        }

        // The name comes from the stored session, not the extras, and reads "-" when no name is
        // stored.
        nameTV.setText("Kepada Yth. " + pref.getString("_PREFS_NAME", "-"));
        numberTV.setText("No. Invoice : " + extras.getString("invoice_no"));
        dateTV.setText("Invoice Date : " + extras.getString("invoice_date"));
        dueDateTV.setText("Due Date : " + extras.getString("due_date"));
        unitTV.setText("Unit : " + extras.getString("unit") + " (" + extras.getString("type") + ")");
        // Meter readings, usages and electrical power are shown as sent, so a missing one reads
        // "null"; only the money lines are formatted.
        detailTV.setText("Payment : " + extras.getString("payment_type") + " " + extras.getString("payment_account_number")
                + "\nService Charge : " + getDesimalString("service_charge")
                + "\nSinking Fund : " + getDesimalString("sinking_fund")
                + "\nElectrical Power : " + extras.getString("electrical_power")
                + "\nElectrical Meter : " + extras.getString("electrical_starting_meter_usage") + " - " + extras.getString("electrical_final_meter_usage")
                + "\nElectrical Usage : " + extras.getString("electrical_usage")
                + "\nPJU : " + getDesimalString("pju")
                + "\nElectrical Admin Fee : " + getDesimalString("electrical_admin_fee")
                + "\nElectrical Subtotal : " + getDesimalString("electrical_subtotal")
                + "\nWater Fixed Load : " + getDesimalString("water_fixed_load")
                + "\nWater Meter : " + extras.getString("water_starting_usage") + " - " + extras.getString("water_final_usage")
                + "\nWater Usage : " + extras.getString("water_usage")
                + "\nWater Admin Fee : " + getDesimalString("water_admin_fee")
                + "\nWater Subtotal : " + getDesimalString("water_subtotal")
                + "\nMonthly Total : " + getDesimalString("monthly_total")
                + "\nLatest Month Unpaid Bill : " + getDesimalString("latest_month_unpaid_bill")
                + "\nPayment Penalty : " + getDesimalString("payment_penalty"));
        // The grand total is formatted like the other amounts but goes to its own view, without a
        // label.
        grandTotalTV.setText(getDesimalString("grandtotal"));
    }

    @Override
    public void onResume() {
        super.onResume();
        getSupportActionBar().setTitle("INVOICE");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /** The extra named key as rupiah; an absent or empty amount shows as Rp 0. */
    public String getDesimalString(String key) {
        String value = extras.getString(key);
        double nilai = 0;
        if (value != null && value.length() > 0) {
            // Anything non-empty must parse as a number: "abc" throws NumberFormatException and
            // stops onCreate.
            nilai = Double.parseDouble(value);
        }
        // Groups thousands with the default locale's separator and rounds half-even to whole
        // rupiah. For example, "1500000" gives Rp 1,500,000 in an English locale or Rp 1.500.000
        // in an Indonesian one, and "12.5" gives Rp 12.
        return new DecimalFormat("Rp ##,##0").format(nilai);
    }
}
