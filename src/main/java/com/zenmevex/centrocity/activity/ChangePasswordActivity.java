/*
 * Lets the user change their password. Three fields are checked locally, a confirmation dialog
 * follows, and then the token, old password and new password are posted. Unlike the other screens,
 * the token comes from the launching intent's "token" extra rather than from preferences. A
 * success closes the screen with no message, a failure flag shows the server's message, and an
 * HTTP 500 reply is handled as another login and clears all saved preferences.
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

public class ChangePasswordActivity extends AppCompatActivity {
    Context context;
    DialogUtils dialogUtils;
    KAlertDialog loadingbar;
    TextView submitTV;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String tag_json_obj = "json_obj_req",token;
    EditText oldPasswordET,newPasswordET,confirmPasswordET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        // use action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = ChangePasswordActivity.this;

        // The preferences are opened only so the editor can wipe them on an HTTP 500 reply. The
        // token used for the request comes from the intent.
        pref = getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE);
        editor = getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE).edit();

        // get transferred values

        token = getIntent().getExtras().getString("token");

        // get transferred values

        dialogUtils = new DialogUtils(context);
        // Created once and reused. It is shown only after the user confirms the change, and both
        // request callbacks dismiss it.
        loadingbar = dialogUtils.getLoadingBar();

        // Inisialisasi
        submitTV = findViewById(R.id.submitTV);
        oldPasswordET = findViewById(R.id.oldPasswordET);
        newPasswordET = findViewById(R.id.newPasswordET);
        confirmPasswordET = findViewById(R.id.confirmPasswordET);

        submitTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order and stop at the first failure. "Empty" means zero
                // characters, so a field holding only spaces passes. The new and confirm fields
                // must match exactly, case included.
                if (oldPasswordET.getText().toString().length() < 1){
                    dialogUtils.getShowalertDialog("Input old password !");
                }
                else if (newPasswordET.getText().toString().length() < 1){
                    dialogUtils.getShowalertDialog("Input new password !");
                }
                else if (confirmPasswordET.getText().toString().length() < 1){
                    dialogUtils.getShowalertDialog("Input confirm new password !");
                }
                else if (!newPasswordET.getText().toString().equals(confirmPasswordET.getText().toString())){
                    dialogUtils.getShowalertDialog("New Password Not Match !");
                }
                else {

                    // The request is sent only after this dialog is confirmed. "No" just dismisses
                    // the dialog and leaves the fields unchanged.
                    new KAlertDialog(context, KAlertDialog.WARNING_TYPE)
                            .setTitleText("CHANGE PASSWORD")
                            .setContentText("Are you sure you want to change password ?")
                            .setConfirmText("Yes")
                            .confirmButtonColor(R.color.colorPrimary, context)
                            .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                                @Override
                                public void onClick(KAlertDialog sDialog) {

                                    sDialog.dismissWithAnimation();

                                    // show preloader
                                    loadingbar.show();

                                    // The field values are read again at confirm time rather than
                                    // reused from the validation above.
                                    changePassword(token, oldPasswordET.getText().toString(), newPasswordET.getText().toString());

                                }
                            }).setCancelText("No").setCancelClickListener(new KAlertDialog.KAlertClickListener() {
                                @Override
                                public void onClick(KAlertDialog kAlertDialog) {
                                    kAlertDialog.dismissWithAnimation();
                                }
                            }).show();

                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        getSupportActionBar().setTitle("Change Password");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds a JSON body with the token, old password and new password and posts it. On is_success
     * "1" the screen finishes; otherwise the server message is shown. A failure inside put is only
     * logged, and the request is still sent with whatever the body holds.
     */
    private void changePassword(String token, String old_password, String new_password) {

        JSONObject jsonbody = new JSONObject();
        try {
            jsonbody.put("token", token);
            jsonbody.put("old_password", old_password);
            jsonbody.put("new_password", new_password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://203.0.113.10/tenant-management-app/api/member/change-password", jsonbody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                loadingbar.dismiss();

                try {

                    // The flag is compared as a string, so both a numeric 1 and the string "1"
                    // count as success.
                    if (response.getString("is_success").equals("1")){
                        finish();
                    } else {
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
                // An HTTP 500 reply is treated as the account being in use elsewhere. Any other
                // error shows the VolleyError's text in an alert.
                if (error.networkResponse != null && error.networkResponse.statusCode == 500){

                    final KAlertDialog pDialog = new KAlertDialog(context);

                    pDialog.setTitleText("Someone login with your account !").setCancelable(false);
                    pDialog.setConfirmText("OKE")
                            .setTitleTextSize(15)
                            .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                                @Override
                                public void onClick(KAlertDialog sDialog) {
                                    pDialog.dismissWithAnimation();
                                    // Wipes every saved preference, including the token that other
                                    // screens read, and then closes this screen.
                                    editor.clear().commit();
                                    finish();
                                }
                            })
                            .show();

                } else {
                    dialogUtils.getShowalertDialog(error.toString());
                }
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

}
