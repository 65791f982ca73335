/*
 * Collects a bank-transfer payment confirmation for parking (account number, account name, bank,
 * amount and remarks) and posts it, with the session token and an optional invoice id, to the URL
 * from paymentUrl. The submit button checks that every field is non-empty before showing the
 * loading dialog and calling submit. A success response shows a dialog whose OK closes the screen.
 * An HTTP 500 is treated as another login having taken the session: the stored preferences are
 * wiped and the screen closes. Other failures show the server's message or the error text.
 */
package com.zenmevex.centrocity.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ParkingPaymentActivity extends AppCompatActivity {

    Context context;
    EditText remarksET, nominalET, accountNumberET, accountNameET, bankET;
    TextView submitTV;
    KAlertDialog loadingbar;
    DialogUtils dialogUtils;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * id stays null unless the starting intent supplies an "id" extra.
     */
    String token, id;
    String tag_json_obj = "json_obj_req";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_payment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        context = ParkingPaymentActivity.this;
        // the activity may be started without extras
        Bundle extras = getIntent().getExtras();
        // ParkingActivity opens this screen without extras, so id is null on that path.
        id = extras != null ? extras.getString("id") : null;
        pref = getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE);
        editor =  getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE).edit();
        token = pref.getString("_PREFS_TOKEN", "-");
        dialogUtils = new DialogUtils(context);
        loadingbar = dialogUtils.getLoadingBar();

        submitTV = findViewById(R.id.submitTV);
        remarksET = findViewById(R.id.remarksET);
        nominalET = findViewById(R.id.nominalET);
        bankET = findViewById(R.id.bankET);
        accountNumberET = findViewById(R.id.accountNumberET);
        accountNameET = findViewById(R.id.accountNameET);

        submitTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in a fixed order and only the first empty one is reported;
                // with both account name and bank empty, only "Masukan nama rekening !" appears.
                // Text made only of spaces counts as filled.
                if(accountNumberET.getText().toString().length() < 1){
                    dialogUtils.getShowalertDialog("Masukan nomor rekening !");
                } else if(accountNameET.getText().toString().length() < 1){
                    dialogUtils.getShowalertDialog("Masukan nama rekening !");
                } else if(nominalET.getText().toString().length() < 1){
                    dialogUtils.getShowalertDialog("Masukan nominal !");
                } else if(remarksET.getText().toString().length() < 1){
                    dialogUtils.getShowalertDialog("Masukan remarks !");
                } else if(bankET.getText().toString().length() < 1){
                    dialogUtils.getShowalertDialog("Masukan nama bank !");
                } else {
                    // Shown before the request is queued; every response path in submit dismisses
                    // it again.
                    loadingbar.show();
                    submit(
                            accountNumberET.getText().toString(),
                            accountNameET.getText().toString(),
                            bankET.getText().toString(),
                            remarksET.getText().toString(),
                            nominalET.getText().toString()

                    );
                }
            }
        });


    }

    @Override
    public void onResume(){
        super.onResume();
        getSupportActionBar().setTitle("Parking Service Payment");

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
     * Builds the JSON body in the order the server fields are named and posts it; the call above
     * passes its arguments in the same order as this signature.
     */
    private void submit(String accountnumber,String accountname,String bank,String remarks, String nominal){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("account_name", accountname);
            jsonObject.put("account_number", accountnumber);
            jsonObject.put("bank_name", bank);
            // The amount is sent exactly as typed, with no parsing or formatting.
            jsonObject.put("nominal", nominal);
            jsonObject.put("remarks", remarks);
            // With a null id, org.json's put removes the key, so the body has no invoice_id at
            // all.
            jsonObject.put("invoice_id", id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                paymentUrl(), jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        loadingbar.dismiss();
                        try {
                            // As on the other parking screens, only the string "1" counts as
                            // success; other values show the server's message.
                            if(response.getString("is_success").equals("1")){
                                KAlertDialog pDialog2 = new KAlertDialog(context, KAlertDialog.SUCCESS_TYPE);
                                pDialog2.setTitleText("Confirmation Submited")
                                        .setContentText("Your payment confirmation has been submit")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                                            @Override
                                            public void onClick(KAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                                loadingbar.show();
                                                finish();

                                            }
                                        })
                                        .show();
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
                // networkResponse is null for timeouts and lost connections, so those fall through
                // to the generic alert rather than the session dialog.
                if(error.networkResponse != null && error.networkResponse.statusCode == 500){

                    KAlertDialog pDialog = new KAlertDialog(context);
                    // Not cancellable, so the user must press the button, which is the only path
                    // that clears the stored session.
                    pDialog.setTitleText("Someone login with your account !").setCancelable(false);
                    pDialog.setConfirmText("OKE").setTitleTextSize(15).setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                        @Override
                        public void onClick(KAlertDialog kAlertDialog) {
                            pDialog.dismissWithAnimation();
                            // clear removes every key in the preferences file, including the token
                            // and name read by the other screens; commit writes synchronously, so
                            // the data is gone before finish runs.
                            editor.clear().commit();
                            finish();
                        }
                    }).show();
                } else {
                    dialogUtils.getShowalertDialog(error.toString());
                }
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /** Where the confirmation goes; ServiceChargePaymentActivity sends it to "maintenance-service". */
    String paymentUrl() {
        // submit calls this each time it builds a request, so an override in the same package
        // changes the endpoint without touching submit.
        return "https://203.0.113.10/tenant-management-app/api/parking";
    }
}
