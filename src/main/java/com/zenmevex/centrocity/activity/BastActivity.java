/*
 * Shows the signed-in user's BAST details in three switchable panes. onCreate reads the token and
 * display name from the "CCRESIDENCE_PREFF_CONS" preferences and binds every view. It then starts
 * one asynchronous GET through the shared AppController queue, and its listener fills the labels
 * from the first record of "results". Each of the undangan, lampiran1 and lampiran2 tabs calls a
 * setter that shows its own ScrollView and hides the other two. Money fields pass through priceStr
 * before display. A failed request ends in a dialog whose confirm button closes the activity.
 */
package com.zenmevex.centrocity.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenmevex.centrocity.R;
import com.zenmevex.centrocity.utils.AppController;
import com.zenmevex.centrocity.view.DialogUtils;
import com.developer.kalert.KAlertDialog;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BastActivity extends AppCompatActivity {

    /**
     * Filled only by the success listener in getBAST from the first result record; nameTV is the
     * exception and takes the name stored in preferences.
     */
    TextView bankNameTV, bankTypeTV, undanganTV, signatureDateTV, signatureNameTV, lampiran1TV
            , lampiran2TV, nameTV, hariTV, waktuTV, tempatTV, unitTV, ppjbTV, bphtbTV, sisaPembayaranTV
            , pembukaanTV, biayaAJBTV, serviceChargeTV, singkingFundTV, totalTV;
    /**
     * Only one of these panes is visible at a time; the three tab setters keep that true, and the
     * error listener hides all of them.
     */
    ScrollView undanganSV, lampiran1SV, lampiran2SV;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context context;
    /**
     * Read once in onCreate with "-" as the default; token is appended to the BAST request URL,
     * and name is shown in nameTV.
     */
    String token, name;
    /**
     * Tag passed to the request queue together with the request.
     */
    String tag_json_obj = "json_obj_req";
    /**
     * Obtained from dialogUtils and dismissed first in both response listeners.
     */
    KAlertDialog loadingbar;
    DialogUtils dialogUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bast);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        pref = this.getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE);
        // Both the reader and the editor point at the same preferences file; this activity only
        // reads through pref.
        editor = this.getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE).edit();

        // A missing entry yields "-", which is still sent as the token, so a logged-out state
        // reaches the server rather than being stopped here.
        token = pref.getString("_PREFS_TOKEN", "-");
        name = pref.getString("_PREFS_NAME", "-");
        dialogUtils = new DialogUtils(context);
        loadingbar = dialogUtils.getLoadingBar();

        bankNameTV = findViewById(R.id.bankNameTV);
        bankTypeTV = findViewById(R.id.bankTypeTV);

        undanganTV = findViewById(R.id.undanganTV);
        signatureDateTV = findViewById(R.id.signatureDateTV);
        signatureNameTV = findViewById(R.id.signatureNameTV);
        lampiran1TV = findViewById(R.id.lampiran1TV);
        lampiran2TV = findViewById(R.id.lampiran2TV);

        nameTV = findViewById(R.id.nameTV);
        hariTV = findViewById(R.id.hariTV);
        waktuTV = findViewById(R.id.waktuTV);
        tempatTV = findViewById(R.id.tempatTV);
        unitTV = findViewById(R.id.unitTV);
        ppjbTV = findViewById(R.id.ppjbTV);
        bphtbTV = findViewById(R.id.bphtbTV);
        sisaPembayaranTV = findViewById(R.id.sisaPembayaranTV);
        pembukaanTV = findViewById(R.id.pembukaanTV);
        biayaAJBTV = findViewById(R.id.biayaAJBTV);
        serviceChargeTV = findViewById(R.id.serviceChargeTV);
        singkingFundTV = findViewById(R.id.singkingFundTV);
        totalTV = findViewById(R.id.totalTV);

        undanganSV = findViewById(R.id.undanganSV);
        lampiran1SV = findViewById(R.id.lampiran1SV);
        lampiran2SV = findViewById(R.id.lampiran2SV);

        // Only queues the request; the listeners run later on the main thread, so the click
        // listeners and the initial tab below are set before any data arrives.
        getBAST();

        undanganTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUndanganClick();
            }
        });
        lampiran1TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLampiran1nClick();
            }
        });
        lampiran2TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLampiran2Click();
            }
        });

        // Opens on the undangan pane whatever the request later returns.
        setUndanganClick();

    }

    /**
     * Each tab setter writes the colours and visibility of all three tabs and panes, not just the
     * ones that change, so the screen is correct whatever tab was shown before.
     */
    public void setUndanganClick() {
        undanganTV.setBackgroundColor(Color.parseColor("#094c6c"));
        undanganTV.setTextColor(Color.WHITE);
        lampiran1TV.setBackgroundColor(Color.WHITE);
        lampiran1TV.setTextColor(Color.BLACK);
        lampiran2TV.setBackgroundColor(Color.WHITE);
        lampiran2TV.setTextColor(Color.BLACK);

        undanganSV.setVisibility(View.VISIBLE);
        lampiran1SV.setVisibility(View.GONE);
        lampiran2SV.setVisibility(View.GONE);

    }

    public void setLampiran1nClick() {
        undanganTV.setBackgroundColor(Color.WHITE);
        undanganTV.setTextColor(Color.BLACK);
        lampiran1TV.setBackgroundColor(Color.parseColor("#094c6c"));
        lampiran1TV.setTextColor(Color.WHITE);
        lampiran2TV.setBackgroundColor(Color.WHITE);
        lampiran2TV.setTextColor(Color.BLACK);

        undanganSV.setVisibility(View.GONE);
        lampiran1SV.setVisibility(View.VISIBLE);
        lampiran2SV.setVisibility(View.GONE);
    }

    public void setLampiran2Click() {
        undanganTV.setBackgroundColor(Color.WHITE);
        undanganTV.setTextColor(Color.BLACK);
        lampiran1TV.setBackgroundColor(Color.WHITE);
        lampiran1TV.setTextColor(Color.BLACK);
        lampiran2TV.setBackgroundColor(Color.parseColor("#094c6c"));
        lampiran2TV.setTextColor(Color.WHITE);

        undanganSV.setVisibility(View.GONE);
        lampiran1SV.setVisibility(View.GONE);
        lampiran2SV.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume rather than onCreate, so the title is applied again each time the
        // activity returns to the foreground.
        getSupportActionBar().setTitle("BAST");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up button just closes this screen; no parent is started explicitly.
            case android.R.id.home:
                // app icon in action bar clicked; goto parent activity.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds the GET request for the current token, registers success and error listeners that
     * populate or close the screen, and hands it to the shared queue; returns immediately.
     */
    private void getBAST() {
        JSONObject jsonObject = new JSONObject();
        String url = "https://203.0.113.10/tenant-management-app/api/bast?token=" + token;
        // The empty jsonObject is passed as the request body argument; all input travels in the
        // URL.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed before parsing so the loading bar closes even when a
                        // JSONException or NumberFormatException follows.
                        loadingbar.dismiss();
                        try {
                            // Success is the string "1" in is_success; any other value shows the
                            // server's message and leaves the views unchanged.
                            if (response.getString("is_success").equals("1")) {
                                // results is read as text and parsed again as a JSONArray, so it
                                // works whether the server sends an array or a string holding one.
                                String results = response.getString("results");
                                JSONArray arr = new JSONArray(results);
                                // An empty array updates nothing and shows no dialog, so the
                                // layout's default texts remain. Only index 0 is ever used, even
                                // when several records arrive.
                                if (arr.length() > 0) {
                                    arr.getJSONObject(0).getString("id");
                                    String bast_date = arr.getJSONObject(0).getString("bast_date");
                                    String bast_time = arr.getJSONObject(0).getString("bast_time");
                                    String place = arr.getJSONObject(0).getString("place");
                                    String unit = arr.getJSONObject(0).getString("unit");
                                    String signature_date = arr.getJSONObject(0).getString("signature_date");
                                    String signature_name = arr.getJSONObject(0).getString("signature_name");
                                    String remaining_payment_amount = arr.getJSONObject(0).getString("remaining_payment_amount");
                                    String ajb_amount = arr.getJSONObject(0).getString("ajb_amount");
                                    String service_charge_amount = arr.getJSONObject(0).getString("service_charge_amount");
                                    String sinking_fund_amount = arr.getJSONObject(0).getString("sinking_fund_amount");
                                    String grandtotal = arr.getJSONObject(0).getString("grandtotal");
                                    String bank_type = arr.getJSONObject(0).getString("bank_type");
                                    String bank_account_name = arr.getJSONObject(0).getString("bank_account_name");
                                    String bank_account_number = arr.getJSONObject(0).getString("bank_account_number");
                                    String bphtb_amount = arr.getJSONObject(0).getString("bphtb_amount");
                                    String ppjb_amount = arr.getJSONObject(0).getString("ppjb_amount");

                                    signatureDateTV.setText(signature_date);
                                    signatureNameTV.setText(signature_name);

                                    nameTV.setText(name);
                                    hariTV.setText(bast_date);
                                    waktuTV.setText(bast_time);
                                    tempatTV.setText(place);
                                    unitTV.setText(unit);

                                    // The unit code is inserted into a fixed opening sentence, so
                                    // the same value appears in both unitTV and this paragraph.
                                    pembukaanTV.setText("Kami sampaikan berita gembira bahwa unit Apartemen yang Bapak/Ibu impikan telah selesai dibangun dan diserahterimakan. Untuk itu kami mohon kehadiran Bapak/Ibu, untuk melaksanakan serah terima unit "+unit+" , yang akan dilaksanakan pada :");

                                    String priceRemaining_payment_amount, priceajb_amount, priceservice_charge_amount,
                                            pricesinking_fund_amount, pricegrandtotal, pricebphtb_amount, priceppjb_amount;

                                    // priceStr throws NumberFormatException on a non-numeric
                                    // amount. The catch below then reports it, and the labels
                                    // already set above keep their new values.
                                    priceRemaining_payment_amount = priceStr(remaining_payment_amount);
                                    priceajb_amount = priceStr(ajb_amount);
                                    priceservice_charge_amount = priceStr(service_charge_amount);
                                    pricesinking_fund_amount = priceStr(sinking_fund_amount);
                                    pricegrandtotal = priceStr(grandtotal);
                                    pricebphtb_amount = priceStr(bphtb_amount);
                                    priceppjb_amount = priceStr(ppjb_amount);

                                    sisaPembayaranTV.setText(priceRemaining_payment_amount);
                                    biayaAJBTV.setText(priceajb_amount);
                                    bphtbTV.setText(pricebphtb_amount);
                                    ppjbTV.setText(priceppjb_amount);
                                    serviceChargeTV.setText(priceservice_charge_amount);
                                    singkingFundTV.setText(pricesinking_fund_amount);
                                    totalTV.setText(pricegrandtotal);

                                    bankNameTV.setText(bank_account_name);
                                    // Joins type and number with " ," between them; for example
                                    // type X and number 123 display as "X ,123".
                                    bankTypeTV.setText(bank_type + " ," + bank_account_number);
                                }
                            } else {
                                String message = response.getString("message");
                                dialogUtils.getShowalertDialog(message);
                            }
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                            dialogUtils.getShowalertDialog(e.toString());
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loadingbar.dismiss();
                // Only an HTTP 500 takes this branch, showing Volley's error message. The confirm
                // button closes the activity.
                if (error.networkResponse != null && error.networkResponse.statusCode == 500) {
                    final KAlertDialog pDialog = new KAlertDialog(context);
                    pDialog.setTitleText(error.getMessage()).setCancelable(false);
                    pDialog.setConfirmText("OKE");
                    pDialog.setTitleTextSize(15);
                    pDialog.setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                        @Override
                        public void onClick(KAlertDialog sDialog) {
                            pDialog.dismissWithAnimation();
                            finish();
                        }
                    }).show();
                } else {
                    // Covers every other failure, including those with no networkResponse at all.
                    // It hides the panes and tab headers so only the dialog is left, and its
                    // confirm button also closes the activity.
                    undanganSV.setVisibility(View.GONE);
                    lampiran1SV.setVisibility(View.GONE);
                    lampiran2SV.setVisibility(View.GONE);

                    undanganTV.setVisibility(View.GONE);
                    lampiran1TV.setVisibility(View.GONE);
                    lampiran2TV.setVisibility(View.GONE);

                    final KAlertDialog pDialog = new KAlertDialog(context);
                    pDialog.setTitleText("Tidak ada data !").setCancelable(false);
                    pDialog.setConfirmText("OKE");
                    pDialog.setTitleTextSize(15);
                    pDialog.setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                        @Override
                        public void onClick(KAlertDialog sDialog) {
                            pDialog.dismissWithAnimation();
                            finish();
                        }
                    }).show();
                }
            }
        });

        // AppController's single instance owns the queue, so the request outlives this method.
        AppController.getInstance().

                addToRequestQueue(jsonObjectRequest, tag_json_obj);
    }

    /**
     * Formats a numeric string as rupiah text with no fraction digits, using the default locale's
     * symbols.
     */
    public String priceStr(String price) {
        DecimalFormat formatter;
        double valueDouble = 0;
        // A null or empty price formats as zero, giving "Rp 0". Anything else must parse as a
        // double.
        if (price != null && price.length() > 0) {
            valueDouble = Double.parseDouble(price);
        }
        // Grouping of three digits comes from the last separator in the pattern. In an English
        // locale "1500000" becomes "Rp 1,500,000", and "2500.5" rounds half-even to "Rp 2,500".
        formatter = new DecimalFormat("Rp ##,##0");
        return formatter.format(valueDouble);
    }
}
