/*
 * Shows the tenant's parking screen: a formatted balance, the registered parking cards and the
 * parking invoice history, all fetched from the tenant-management API using the session token
 * stored in shared preferences. onCreate reads the token and queues two independent Volley
 * requests. getnominal fills the balance text and the card list. getHistory fills the invoice list
 * and makes each row open ParkingInvoiceActivity with that invoice's fields as extras. The loading
 * dialog is shown once, after the first request is queued, and is closed by the history response,
 * by either request's network error, or by a failed parse of the balance response.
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
import com.zenmevex.centrocity.adapter.InvoiceParkingAdapter;
import com.zenmevex.centrocity.adapter.ParkingCardsAdapter;
import com.zenmevex.centrocity.model.InvoicesParkings;
import com.zenmevex.centrocity.model.ParkingCards;
import com.zenmevex.centrocity.utils.AppController;
import com.zenmevex.centrocity.view.DialogUtils;
import com.developer.kalert.KAlertDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParkingActivity extends AppCompatActivity {

    Context context;


    /**
     * historyLV lists invoices from listHistory and cardLV lists cards from listCards; each
     * adapter is built directly on its list.
     */
    ListView historyLV, cardLV;
    DialogUtils dialogUtils;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String token;
    /**
     * Backs both the history adapter and the row click listener, so a clicked position indexes
     * straight into this list.
     */
    ArrayList<InvoicesParkings> listHistory = new ArrayList<InvoicesParkings>();
    /**
     * Filled only by getnominal, which appends without clearing; it runs once per activity
     * instance because only onCreate calls it.
     */
    ArrayList<ParkingCards> listCards = new ArrayList<ParkingCards>();

    TextView nominalTV,payTV;
    KAlertDialog loadingbar;
    /**
     * Both requests are queued under this tag in the shared AppController queue.
     */
    String tag_json_obj = "json_obj_req";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        nominalTV = findViewById(R.id.nominalTV);
        context = ParkingActivity.this;
        cardLV = findViewById(R.id.cardLV);
        historyLV = findViewById(R.id.historyLV);

        // The same preferences file is read by the other parking screens; when no token is stored,
        // "-" is used and goes into both request URLs.
        pref = getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE);
        editor =  getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE).edit();
        token = pref.getString("_PREFS_TOKEN", "-");
        payTV = findViewById(R.id.payTV);
        dialogUtils = new DialogUtils(context);
        loadingbar = dialogUtils.getLoadingBar();

        getnominal(token);
        // Shown after getnominal is queued but before any response can arrive, because Volley
        // delivers responses on the main thread after onCreate returns.
        loadingbar.show();
        getHistory(token);

        // The payment screen is started without extras, so the confirmation it sends carries no
        // invoice id.
        payTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ParkingActivity.this, ParkingPaymentActivity.class);
                startActivity(i);
            }
        });

    }

    @Override
    public void onResume(){
        super.onResume();
        getSupportActionBar().setTitle("Parking Service");
        // Re-reads the preferences each time the screen returns to the foreground; the two fetches
        // in onCreate have already used the earlier token.
        pref = getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE);
        editor =  getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE).edit();
        token = pref.getString("_PREFS_TOKEN", "-");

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

    /**
     * Fetches the parking balance and the card list in one GET, with the token in the query string
     * and the same token also put in the JSON object handed to the request.
     */
    private void getnominal(String token){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                "https://203.0.113.10/tenant-management-app/api/parking?token="+token, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Success is the string "1"; any other value shows the server's
                            // message, and a missing key throws JSONException, which lands in the
                            // catch below.
                            if(response.getString("is_success").equals("1")){

                                String nominals = response.getString("nominal");
                                // An empty nominal keeps 0 and displays "Rp 0"; a non-numeric
                                // value throws NumberFormatException, which the catch turns into
                                // an alert.
                                double nilai = 0;
                                if(nominals.length() > 0 && nominals != null){
                                    nilai = Double.parseDouble(nominals);
                                }
                                // The format groups by three and rounds to whole units, so
                                // "150000.4" becomes "Rp 150,000" in a locale that uses commas for
                                // grouping.
                                DecimalFormat rupiah = new DecimalFormat("Rp ##,##0");
                                String number = rupiah.format(nilai);
                                nominalTV.setText(number);

                                // The cards field is read as text and re-parsed, so the server can
                                // send either a JSON array or a string holding one.
                                String cards = response.getString("cards");
                                JSONArray jsonArray = new JSONArray(cards);
                                // With an empty array no adapter is set, so the card list stays
                                // blank.
                                if(jsonArray.length() > 0){
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String police_number = jsonArray.getJSONObject(i).getString("police_number");
                                        String type = jsonArray.getJSONObject(i).getString("type");
                                        ParkingCards card = new ParkingCards(police_number,type);
                                        listCards.add(card);
                                    }
                                    cardLV.setAdapter(new ParkingCardsAdapter(context, listCards));
                                }



                            } else {
                                String message = response.getString("message");
                                dialogUtils.getShowalertDialog(message);
                            }
                        } catch (JSONException | NumberFormatException e) {
                            // The success path leaves the dialog open for getHistory to close;
                            // only a parse failure here closes it early.
                            loadingbar.dismiss();
                            e.printStackTrace();
                            dialogUtils.getShowalertDialog(e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures close the dialog silently; no message is shown.
                loadingbar.dismiss();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }



    /**
     * Fetches the invoice history with the token in the query string, rebuilds listHistory and
     * shows it in historyLV.
     */
    private void getHistory(String token){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                "https://203.0.113.10/tenant-management-app/api/parking-invoice?token="+token, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed before parsing so the dialog closes whether the response
                        // succeeds, reports failure or fails to parse.
                        loadingbar.dismiss();
                        try {
                            // Cleared before refilling so entries are never duplicated in the
                            // list.
                            listHistory.clear();
                            if(response.getString("is_success").equals("1")){
                                String results = response.getString("results");
                                JSONArray jsonArray = new JSONArray(results);
                                if(jsonArray.length() > 0){
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String id = jsonArray.getJSONObject(i).getString("id");
                                        String invoice_no = jsonArray.getJSONObject(i).getString("invoice_no");
                                        String invoice_date = jsonArray.getJSONObject(i).getString("invoice_date");
                                        String due_date = jsonArray.getJSONObject(i).getString("due_date");
                                        String police_number = jsonArray.getJSONObject(i).getString("police_number");
                                        String payment_total = jsonArray.getJSONObject(i).getString("payment_total");
                                        String status = jsonArray.getJSONObject(i).getString("status");

                                        // The constructor takes due_date last, after status, which
                                        // differs from the order the fields are read above.
                                        InvoicesParkings invoice = new InvoicesParkings(id,invoice_no,invoice_date,police_number,payment_total,status,due_date);
                                        listHistory.add(invoice);
                                    }
                                    historyLV.setAdapter(new InvoiceParkingAdapter(context, listHistory));
                                    // The listener reads listHistory when the row is clicked, so
                                    // it sees whatever the list holds at that moment.
                                    historyLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // ParkingInvoiceActivity requires every one of these
                                            // extras; it reads them without checking for a missing
                                            // bundle.
                                            Intent i = new Intent(ParkingActivity.this, ParkingInvoiceActivity.class);
                                            i.putExtra("id",listHistory.get(position).getId());
                                            i.putExtra("invoice_no",listHistory.get(position).getInvoice_no());
                                            i.putExtra("invoice_date",listHistory.get(position).getInvoice_date());
                                            i.putExtra("due_date",listHistory.get(position).getDue_date());
                                            i.putExtra("police_number",listHistory.get(position).getPolice_number());
                                            i.putExtra("payment_total",listHistory.get(position).getPayment_total());
                                            i.putExtra("status",listHistory.get(position).getStatus());
                                            startActivity(i);
                                        }
                                    });
                                }

                            } else {
                                String message = response.getString("message");
                                dialogUtils.getShowalertDialog(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialogUtils.getShowalertDialog(e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingbar.dismiss();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }
}
