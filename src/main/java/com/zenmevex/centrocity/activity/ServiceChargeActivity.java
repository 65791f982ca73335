/*
 * Shows a tenant's service-charge screen: the amount due, warning-letter items, payment history
 * and invoices, each fetched by a separate Volley GET request that carries the stored token in its
 * query string. onCreate reads the token, shows the loading dialog and starts the amount,
 * warning-letter and history requests. onResume starts the invoice request again on every return
 * to the screen. Each response callback fills its own list and ListView. Tapping a row opens a
 * detail screen with that row's fields as Intent extras.
 */
package com.zenmevex.centrocity.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenmevex.centrocity.R;
import com.zenmevex.centrocity.adapter.PaymentHistoryAdapter;
import com.zenmevex.centrocity.adapter.ServiceInvoiceAdapter;
import com.zenmevex.centrocity.adapter.SuratPeringatanAdapter;
import com.zenmevex.centrocity.model.InvoicesServices;
import com.zenmevex.centrocity.model.PaymentHistory;
import com.zenmevex.centrocity.model.SuratPeringatans;
import com.zenmevex.centrocity.utils.AppController;
import com.zenmevex.centrocity.view.DialogUtils;
import com.developer.kalert.KAlertDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three ArrayLists are each owned by one request callback and back one ListView's adapter. Row
 * clicks index into the same list, so it must not change apart from its adapter.
 */
public class ServiceChargeActivity extends AppCompatActivity {

    TextView nominalTV;
    ListView familyLV, invoiceLV, spLV;
    /**
     * Payment-history rows for familyLV, appended by getHistory. Nothing in this class clears it.
     */
    ArrayList<PaymentHistory> list = new ArrayList<>();
    /**
     * Passed as the tag for all four requests queued through AppController.
     */
    String tag_json_obj = "json_obj_req";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context context;
    String token;
    DialogUtils dialogUtils;

    /**
     * Loading dialog from DialogUtils, shown once in onCreate. It is dismissed by the first
     * history or invoice success, or by any request's error listener.
     */
    KAlertDialog loadingbar;

    TextView payTV;

    /**
     * Invoice rows behind invoiceLV. onResume clears it before each getInvoices call so
     * re-entering the screen does not append duplicates.
     */
    ArrayList<InvoicesServices> listInvoices = new ArrayList<>();

    /**
     * Warning-letter rows behind spLV. getSP clears it before refilling so row positions match the
     * new adapter.
     */
    ArrayList<SuratPeringatans> listSp = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_charge);

        // Enables the up arrow whose android.R.id.home click is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        nominalTV = findViewById(R.id.nominalTV);
        context = this;
        familyLV = findViewById(R.id.familyLV);
        invoiceLV = findViewById(R.id.invoiceLV);


        spLV = findViewById(R.id.spLV);

        pref = getSharedPreferences("CCRESIDENCE_PREFF_CONS", MODE_PRIVATE);
        editor = getSharedPreferences("CCRESIDENCE_PREFF_CONS", MODE_PRIVATE).edit();
        // "-" is the fallback when no token has been saved. The requests then go out with that
        // text as the token.
        token = pref.getString("_PREFS_TOKEN", "-");

        payTV = findViewById(R.id.payTV);

        dialogUtils = new DialogUtils(context);
        loadingbar = dialogUtils.getLoadingBar();



        // The loading bar is shown after this request is queued. This still works because Volley
        // delivers callbacks on the main thread, so none can run before onCreate returns.
        getnominal(token);
        loadingbar.show();

        // The pay button only opens ServiceChargePaymentActivity and passes no extras.
        payTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ServiceChargeActivity.this, ServiceChargePaymentActivity.class);
                    startActivity(intent);
                }
            });

        // getSP and getHistory run only once per activity instance. Unlike getInvoices, they are
        // not repeated in onResume.
        getSP(token);
        getHistory(token);
    }

    /**
     * Runs after onCreate and again each time the user comes back from a detail or payment screen,
     * so the invoice list is refreshed every time. The token is re-read here, so invoices use the
     * currently stored value even if it changed since onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        getSupportActionBar().setTitle("Service Charge");
        //get saved data (token) from shared preferences
        pref = getSharedPreferences("CCRESIDENCE_PREFF_CONS", MODE_PRIVATE);
        editor = getSharedPreferences("CCRESIDENCE_PREFF_CONS", MODE_PRIVATE).edit();
        token = pref.getString("_PREFS_TOKEN", "-");

        invoiceLV = findViewById(R.id.invoiceLV);
        // Must come before getInvoices, which only appends; without it each resume would double
        // the rows.
        listInvoices.clear();
        getInvoices(token);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item comes from the up arrow. Finishing returns to the previous screen, and
        // every other item falls through to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Fetches the total amount due and writes it into nominalTV as a whole-rupiah string. A
     * non-success reply shows the server's message. A parse failure shows the exception text
     * instead.
     */
    private void getnominal(String token ) {
        JSONObject jsonBody = new JSONObject();
        try {
            // If put fails, the error is only logged and the request is still sent with the token
            // in the URL.
            jsonBody.put("token", token );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                "https://203.0.113.10/tenant-management-app/api/maintenance-service?token="+token, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The server signals success with the text "1" in is_success; any
                            // other value takes the message branch.
                            if (response.getString("is_success").equals("1")){
                                String results = response.getString("nominal");
                                double nominal = 0;
                                // An empty nominal string leaves nominal at 0, so the screen shows
                                // "Rp 0" rather than failing in parseDouble.
                                if (results != null && results.length()>0) {
                                    nominal = Double.parseDouble(results);
                                }
                                // The pattern has no fraction digits and groups every three
                                // digits. With comma grouping, 1500000 becomes "Rp 1,500,000", and
                                // 1234.5 rounds half-even to "Rp 1,234". The grouping and decimal
                                // symbols come from the device's default locale.
                                DecimalFormat rupiahFormat = new DecimalFormat("Rp ##,##0");
                                String formattedAmount = rupiahFormat.format(nominal);
                                nominalTV.setText(formattedAmount);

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

            // Network or HTTP errors only close the loading bar. No message is shown and nominalTV
            // keeps its layout text.
            @Override
            public void onErrorResponse(VolleyError error) {

                loadingbar.dismiss();
            }
        });
        // Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Fetches warning-letter rows into listSp and spLV. spLV is hidden when the list is empty or
     * the call reports failure. This success path does not close the loading bar.
     */
    private void getSP(String token ) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("token", token );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                "https://203.0.113.10/tenant-management-app/api/maintenance-service-invoice/warning-letter?token="+token, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("is_success").equals("1")){
                                // Android's org.json returns a nested array's JSON text from
                                // getString, and it is parsed back into a JSONArray here. A
                                // missing key throws into the catch below.
                                String results = response.getString("results");
                                JSONArray jsonArray = new JSONArray(results);
                                if (jsonArray.length() > 0) {
                                    spLV.setVisibility(View.VISIBLE);
                                    // Cleared only inside the non-empty branch. An empty reply
                                    // hides the view instead and leaves the old rows in place.
                                    listSp.clear();
                                    for (int i = 0; i < jsonArray.length(); i++ ){
                                        String id = jsonArray.getJSONObject(i).getString("id");
                                        String name = jsonArray.getJSONObject(i).getString("name");
                                        String unit = jsonArray.getJSONObject(i).getString("unit");
                                        String invoice_date = jsonArray.getJSONObject(i).getString("invoice_date");
                                        String due_date = jsonArray.getJSONObject(i).getString("due_date");
                                        String grandtotal = jsonArray.getJSONObject(i).getString("grandtotal");
                                        String created_at = jsonArray.getJSONObject(i).getString("created_at");

                                        // The seven string fields are passed in the order read.
                                        // They feed SuratPeringatanAdapter and the click handler
                                        // below.
                                        SuratPeringatans item = new SuratPeringatans(id, name, unit, invoice_date, due_date, grandtotal, created_at);
                                        listSp.add(item);
                                    }
                                    spLV.setAdapter(new SuratPeringatanAdapter(context, listSp));
                                    spLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            Intent intent = new Intent(ServiceChargeActivity.this, SuratPeringatanActivity.class);
                                            intent.putExtra("id",listSp.get(i).getId());
                                            intent.putExtra("name",listSp.get(i).getName());
                                            intent.putExtra("unit",listSp.get(i).getUnit());
                                            intent.putExtra("invoice_date",listSp.get(i).getInvoice_date());
                                            intent.putExtra("due_date",listSp.get(i).getDue_date());
                                            intent.putExtra("grandtotal",listSp.get(i).getGrandtotal());
                                            intent.putExtra("created_at",listSp.get(i).getCreated_at());
                                            startActivity(intent);
                                        }
                                    });
                                } else {
                                    spLV.setVisibility(View.GONE);
                                }

                            }else {
                                spLV.setVisibility(View.GONE);
                                String message = response.getString("message");
                                dialogUtils.getShowalertDialog(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                loadingbar.dismiss();
            }
        });
        // Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Fetches the period-and-nominal payment history and shows it in familyLV. Success dismisses
     * the loading bar before parsing, so it can close while other requests are still pending.
     */
    private void getHistory(String token ) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("token", token );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                "https://203.0.113.10/tenant-management-app/api/maintenance-service/history?token="+token, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed before parsing, so the dialog also closes on failure replies
                        // and malformed JSON.
                        loadingbar.dismiss();
                        try {
                            if (response.getString("is_success").equals("1")){
                                String results = response.getString("results");
                                JSONArray jsonArray = new JSONArray(results);
                                // With an empty array no adapter is set and familyLV keeps
                                // whatever it showed before.
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++ ){
                                        String period = jsonArray.getJSONObject(i).getString("period");
                                        // nominal is kept as the raw server string. Unlike
                                        // getnominal, it is not formatted here.
                                        String nominal = jsonArray.getJSONObject(i).getString("nominal");

                                        PaymentHistory history = new PaymentHistory(period, nominal);
                                        list.add(history);
                                    }
                                    // A new adapter is created over the same list on each
                                    // successful reply.
                                    familyLV.setAdapter(new PaymentHistoryAdapter(context, list));
                                }

                            }else {
                                String message = response.getString("message");
                                dialogUtils.getShowalertDialog(message );
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialogUtils.getShowalertDialog(e.toString() );
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                loadingbar.dismiss();
            }
        });
        // Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Fetches the full invoice records into listInvoices and binds them to invoiceLV. A row tap
     * passes every field of that invoice to ServiceChargeInvoiceActivity. It is called from
     * onResume, which clears the list first.
     */
    private void getInvoices(String token ) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("token", token );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                "https://203.0.113.10/tenant-management-app/api/maintenance-service-invoice?token="+token, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // As in getHistory, whichever of the two responses arrives first closes
                        // the shared loading dialog.
                        loadingbar.dismiss();
                        try {
                            if (response.getString("is_success").equals("1")){
                                String results = response.getString("results");
                                JSONArray jsonArray = new JSONArray(results);
                                // An empty array sets no adapter. Because onResume already cleared
                                // listInvoices, a previously set adapter is left over a now-empty
                                // list.
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++ ){

                                        // Every field is read with getString, so a single missing
                                        // key aborts the whole loop. Rows already added stay in
                                        // the list, but no adapter is set for them.
                                        String id = jsonArray.getJSONObject(i).getString("id");
                                        String invoice_no = jsonArray.getJSONObject(i).getString("invoice_no");
                                        String invoice_date = jsonArray.getJSONObject(i).getString("invoice_date");
                                        String due_date = jsonArray.getJSONObject(i).getString("due_date");
                                        String unit = jsonArray.getJSONObject(i).getString("unit");
                                        String type = jsonArray.getJSONObject(i).getString("type");
                                        String payment_type = jsonArray.getJSONObject(i).getString("payment_type");
                                        String payment_account_number = jsonArray.getJSONObject(i).getString("payment_account_number");
                                        String service_charge = jsonArray.getJSONObject(i).getString("service_charge");
                                        String sinking_fund = jsonArray.getJSONObject(i).getString("sinking_fund");
                                        String electrical_power = jsonArray.getJSONObject(i).getString("electrical_power");
                                        String electrical_usage = jsonArray.getJSONObject(i).getString("electrical_usage");
                                        String pju = jsonArray.getJSONObject(i).getString("pju");
                                        String electrical_admin_fee = jsonArray.getJSONObject(i).getString("electrical_admin_fee");
                                        String electrical_subtotal = jsonArray.getJSONObject(i).getString("electrical_subtotal");
                                        String electrical_starting_meter_usage = jsonArray.getJSONObject(i).getString("electrical_starting_meter_usage");
                                        String electrical_final_meter_usage = jsonArray.getJSONObject(i).getString("electrical_final_meter_usage");
                                        String water_fixed_load = jsonArray.getJSONObject(i).getString("water_fixed_load");
                                        String water_usage = jsonArray.getJSONObject(i).getString("water_usage");
                                        String water_admin_fee = jsonArray.getJSONObject(i).getString("water_admin_fee");
                                        String water_subtotal = jsonArray.getJSONObject(i).getString("water_subtotal");
                                        String water_starting_usage = jsonArray.getJSONObject(i).getString("water_starting_usage");
                                        String water_final_usage = jsonArray.getJSONObject(i).getString("water_final_usage");
                                        String monthly_total = jsonArray.getJSONObject(i).getString("monthly_total");
                                        String latest_month_unpaid_bill = jsonArray.getJSONObject(i).getString("latest_month_unpaid_bill");
                                        String payment_penalty = jsonArray.getJSONObject(i).getString("payment_penalty");
                                        String grandtotal = jsonArray.getJSONObject(i).getString("grandtotal");
                                        String status = jsonArray.getJSONObject(i).getString("status");


                                        // The four meter readings are read in the middle but
                                        // passed last. The arguments are positional strings of the
                                        // same type, so a reordering here would silently swap
                                        // values rather than fail to compile.
                                        InvoicesServices item = new InvoicesServices(id,
                                                invoice_no,
                                                invoice_date,
                                                due_date,
                                                unit,
                                                type,
                                                payment_type,
                                                payment_account_number,
                                                service_charge,
                                                sinking_fund,
                                                electrical_power,
                                                electrical_usage,
                                                pju,
                                                electrical_admin_fee,
                                                electrical_subtotal,
                                                water_fixed_load,
                                                water_usage,
                                                water_admin_fee,
                                                water_subtotal,
                                                monthly_total,
                                                latest_month_unpaid_bill,
                                                payment_penalty,
                                                grandtotal,
                                                status,
                                                electrical_starting_meter_usage,
                                                electrical_final_meter_usage,
                                                water_starting_usage,
                                                water_final_usage
                                        );
                                        listInvoices.add(item);
                                    }
                                    // The adapter wraps listInvoices itself, so the clear in
                                    // onResume and these appends change what the adapter reads.
                                    invoiceLV.setAdapter(new ServiceInvoiceAdapter(context, listInvoices));

                                    // Set again on every reply. The listener reads listInvoices at
                                    // tap time, so it always uses the current rows.
                                    invoiceLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            // Each extra key matches the JSON field name the value
                                            // was read from. This includes the meter readings,
                                            // which the constructor took last.
                                            Intent intent = new Intent(ServiceChargeActivity.this, ServiceChargeInvoiceActivity.class);
                                            intent.putExtra("id",listInvoices.get(i).getId());
                                            intent.putExtra("invoice_no",listInvoices.get(i).getInvoice_no());
                                            intent.putExtra("invoice_date",listInvoices.get(i).getInvoice_date());
                                            intent.putExtra("due_date",listInvoices.get(i).getDue_date());
                                            intent.putExtra("unit",listInvoices.get(i).getUnit());
                                            intent.putExtra("type",listInvoices.get(i).getType());
                                            intent.putExtra("payment_type",listInvoices.get(i).getPayment_type());
                                            intent.putExtra("payment_account_number",listInvoices.get(i).getPayment_account_number());
                                            intent.putExtra("service_charge",listInvoices.get(i).getService_charge());
                                            intent.putExtra("sinking_fund",listInvoices.get(i).getSinking_fund());
                                            intent.putExtra("electrical_power",listInvoices.get(i).getElectrical_power());
                                            intent.putExtra("electrical_usage",listInvoices.get(i).getElectrical_usage());
                                            intent.putExtra("pju",listInvoices.get(i).getPju());
                                            intent.putExtra("electrical_admin_fee",listInvoices.get(i).getElectrical_admin_fee());
                                            intent.putExtra("electrical_subtotal",listInvoices.get(i).getElectrical_subtotal());
                                            intent.putExtra("water_fixed_load",listInvoices.get(i).getWater_fixed_load());
                                            intent.putExtra("water_usage",listInvoices.get(i).getWater_usage());
                                            intent.putExtra("water_admin_fee",listInvoices.get(i).getWater_admin_fee());
                                            intent.putExtra("water_subtotal",listInvoices.get(i).getWater_subtotal());
                                            intent.putExtra("monthly_total",listInvoices.get(i).getMonthly_total());
                                            intent.putExtra("latest_month_unpaid_bill",listInvoices.get(i).getLatest_month_unpaid_bill());
                                            intent.putExtra("payment_penalty",listInvoices.get(i).getPayment_penalty());
                                            intent.putExtra("grandtotal",listInvoices.get(i).getGrandtotal());
                                            intent.putExtra("status",listInvoices.get(i).getStatus());
                                            intent.putExtra("electrical_starting_meter_usage",listInvoices.get(i).getElectrical_starting_meter_usage());
                                            intent.putExtra("electrical_final_meter_usage",listInvoices.get(i).getElectrical_final_meter_usage());
                                            intent.putExtra("water_starting_usage",listInvoices.get(i).getWater_starting_usage());
                                            intent.putExtra("water_final_usage",listInvoices.get(i).getWater_final_usage());
                                            startActivity(intent);
                                        }
                                    });
                                }

                            }else {
                                String message = response.getString("message");
                                dialogUtils.getShowalertDialog(message );
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialogUtils.getShowalertDialog(e.toString() );
                        }

                    }
                }, new Response.ErrorListener() {

            // As in the other requests, an error only dismisses the loading bar and leaves
            // invoiceLV unchanged.
            @Override
            public void onErrorResponse(VolleyError error) {

                loadingbar.dismiss();
            }
        });
        // Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

}
