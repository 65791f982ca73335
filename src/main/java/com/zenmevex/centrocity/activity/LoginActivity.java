/*
 * Collects a username and password, posts them as JSON to the login endpoint through the shared
 * Volley queue, and on success stores the returned profile and token in the
 * "CCRESIDENCE_PREFF_CONS" preferences before closing. The click handler checks both fields, shows
 * the loading dialog, then calls login, and both response callbacks dismiss that dialog first.
 * MainActivity and MyUnitActivity read the same preferences file, so the keys written here (such
 * as _PREFS_ISLOGIN and _PREFS_TOKEN) are what they use for login state and the request token. A
 * 500 reply is treated as the session being taken by another login, and every stored preference is
 * wiped.
 */
package com.zenmevex.centrocity.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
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

public class LoginActivity extends AppCompatActivity {

    EditText usernameET,passwordET;
    TextView loginTV,waTV;
    /**
     * Tag passed with the request to AppController's queue; every request in these activities uses
     * this same tag string.
     */
    String tag_json_obj = "json_obj_req";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    boolean isLogin;
    DialogUtils dialogUtils;
    Context context;
    /**
     * Loading dialog from DialogUtils; it is shown before login is called and dismissed at the
     * start of both the success and the error callback.
     */
    KAlertDialog loadingbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();
        pref = getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE);

        // Editor on the same preferences file as pref; its puts are only persisted when commit is
        // called.
        editor = getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE).edit();
        isLogin = pref.getBoolean("_PREFS_ISLOGIN",false );

        context = this;
        dialogUtils = new DialogUtils(context);
        loadingbar = dialogUtils.getLoadingBar();

        usernameET = findViewById(R.id.usernameET);
        passwordET = findViewById(R.id.passwordET);
        loginTV = findViewById(R.id.loginTV);
        waTV = findViewById(R.id.waTV);



        loginTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected: whitespace-only input such as "  " has length 2
                // and goes on to the request.
                if(usernameET.getText().toString().length() < 1) {
                    dialogUtils.getShowalertDialog("Masukan username!");
                } else if(passwordET.getText().toString().length() < 1) {
                    dialogUtils.getShowalertDialog("Masukan password !");
                } else {
                    // Shown here rather than inside login so each call to login is paired with the
                    // dismiss in its callbacks.
                    loadingbar.show();
                    login(usernameET.getText().toString(),passwordET.getText().toString());
                }
            }
        });

        waTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // ACTION_VIEW lets the system pick the app or browser that handles this chat URL.
                intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=6280000000001"));
                startActivity(intent);
            }
        });

    }

    private void login(String username, String password) {
        // Credential check endpoint; the username and password go in the JSON body built below.
        String URL = "https://203.0.113.10/tenant-management-app/api/login";

        JSONObject js = new JSONObject();
        // The catch only logs, so if a put failed the request would still be sent with whatever
        // was added so far.
        try {
            js.put("username", username);
            js.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With POST and a non-null JSONObject, Volley sends js as the request body and delivers
        // both callbacks on the main thread.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                URL, js, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                loadingbar.dismiss();
                try {
                    // Only the string "1" counts as success; any other value shows the server's
                    // message, and a missing key throws into the catch below.
                    if (response.getString("is_success").equals("1")) {


                        // All fields are read before any put, so if one key is missing getString
                        // throws and nothing is written to preferences.
                        String token = response.getString("token");
                        String userID = response.getString("id");
                        String name = response.getString("name");
                        String phone = response.getString("phone");
                        String email = response.getString("email");
                        String idcardnumber = response.getString("id_card_number");
                        String idcardpicture = response.getString("id_card_picture");
                        String selfiepicture = response.getString("selfie_picture");
                        String locationID = response.getString("location_id");

                        editor.putBoolean("_PREFS_ISLOGIN", true);
                        editor.putString("_PREFS_NAME", name);
                        editor.putString("_PREFS_ID", userID);
                        editor.putString("_PREFS_TOKEN", token);
                        editor.putString("_PREFS_PHONE", phone);
                        editor.putString("_PREFS_LOCATION", locationID);
                        editor.putString("_PREFS_EMAIL", email);
                        editor.putString("_PREFS_ID_CARD_NUMBER", idcardnumber);
                        editor.putString("_PREFS_ID_CARD_PICTURE", idcardpicture);
                        editor.putString("_PREFS_SELFIE_PICTURE", selfiepicture);
                        // commit writes synchronously, so screens that read the file right after
                        // this one closes see the new token and login flag.
                        editor.commit();

                        finish();


                    } else {
                        String msg = response.getString("message");
                        dialogUtils.getShowalertDialog(msg);
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                    // Parse failures are shown to the user as the exception text.
                    dialogUtils.getShowalertDialog(e.toString());
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                loadingbar.dismiss();

                // networkResponse is null when no response was received
                if (error.networkResponse != null && error.networkResponse.statusCode == 500) {

                    // A 500 status is read as the account being signed in elsewhere; the dialog
                    // cannot be cancelled, so the only way out is the confirm button.
                    final KAlertDialog pDialog = new KAlertDialog(context);
                    pDialog.setTitleText("Someone login with your account !").setCancelable(false);
                    pDialog.setConfirmText("OKE").setTitleTextSize(15).setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                        @Override
                        public void onClick(KAlertDialog kAlertDialog) {
                            pDialog.dismissWithAnimation();
                            // clear removes every key in the file, not only the login ones, before
                            // this screen closes.
                            editor.clear().commit();

                            finish();


                        }
                    }).show();

                } else {
                    // Any other failure, including no response at all, shows the error's toString.
                    dialogUtils.getShowalertDialog(error.toString());
                }

            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }



}
