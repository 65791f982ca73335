/*
 * Builds a unit-for-rent listing in two network steps through the app's shared Volley queue. On
 * creation it fetches the towers, fills the spinner and records the chosen tower's id in towerId.
 * Tapping submit checks that a tower is chosen and all four text fields are filled, shows the
 * loading dialog and posts the form with the session token. The post's listeners close the loading
 * dialog and then do one of three things: confirm and close, show the server's message, or on HTTP
 * 500 wipe the stored session and close.
 */
package com.zenmevex.centrocity.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenmevex.centrocity.R;
import com.zenmevex.centrocity.adapter.TowerAdapter;
import com.zenmevex.centrocity.model.Locations;
import com.zenmevex.centrocity.utils.AppController;
import com.zenmevex.centrocity.utils.Constant;
import com.zenmevex.centrocity.view.DialogUtils;
import com.developer.kalert.KAlertDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the signed-in tenant's unit for rent: a tower from "tower", then the unit's name, floor,
 * number and price, posted to "listing".
 */
public class ListingActivity extends AppCompatActivity {
    Spinner towerSpn;
    EditText nameET, floorET, numberET, priceET;
    TextView submitTV;
    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String tag_json_obj = "json_obj_req", token;
    KAlertDialog loadingbar;
    DialogUtils dialogUtils;
    /**
     * Towers in the same order as the spinner's adapter, so a spinner position indexes straight
     * into this list; it is cleared before each refill.
     */
    ArrayList<Locations> list = new ArrayList<Locations>();
    /**
     * Stays null until the spinner reports a selection, so submitting is blocked until the tower
     * list has loaded and an item is selected.
     */
    String towerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listing);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;
        pref = getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE);
        // The editor targets the same preferences file as pref, so clearing it after a 500
        // response removes the token read below along with every other stored session value.
        editor = getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE).edit();
        token = pref.getString("_PREFS_TOKEN", "-");
        dialogUtils = new DialogUtils(context);
        loadingbar = dialogUtils.getLoadingBar();

        towerSpn = findViewById(R.id.towerSpn);
        nameET = findViewById(R.id.nameET);
        floorET = findViewById(R.id.floorET);
        numberET = findViewById(R.id.numberET);
        priceET = findViewById(R.id.priceET);
        submitTV = findViewById(R.id.submitTV);

        // Runs asynchronously: the form is usable at once, but submit keeps alerting until the
        // reply has filled the spinner and a tower is selected.
        getTower();

        submitTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and only the first failure is alerted. For example, with a
                // tower chosen and an empty name, the user sees the unit-name alert even if every
                // later field is empty too. A field holding only spaces has length above zero and
                // passes.
                if (towerId == null) {
                    dialogUtils.getShowalertDialog("Pilih tower !");
                } else if (nameET.getText().toString().length() < 1) {
                    dialogUtils.getShowalertDialog("Masukan nama unit !");
                } else if (floorET.getText().toString().length() < 1) {
                    dialogUtils.getShowalertDialog("Masukan lantai !");
                } else if (numberET.getText().toString().length() < 1) {
                    dialogUtils.getShowalertDialog("Masukan nomor unit !");
                } else if (priceET.getText().toString().length() < 1) {
                    dialogUtils.getShowalertDialog("Masukan harga !");
                } else {
                    // Shown before the request is queued; both submit listeners dismiss it, so it
                    // stays up until the server or Volley answers.
                    loadingbar.show();
                    submit();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getSupportActionBar().setTitle("Listing Apartement");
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

    private void getTower() {
        // The reply must carry is_success and, when that is "1", a results array whose entries
        // each have id, name and description.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, Constant._GET_TOWER,
                new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("is_success").equals("1")) {
                        // Clearing first keeps towers from repeating if a reply is handled again;
                        // an entry missing a key throws before the adapter is set, so the spinner
                        // does not get this reply's towers.
                        list.clear();
                        JSONArray jsonArray = response.getJSONArray("results");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list.add(new Locations(jsonArray.getJSONObject(i).getString("id"),
                                    jsonArray.getJSONObject(i).getString("name"),
                                    jsonArray.getJSONObject(i).getString("description")));
                        }
                        // A new adapter over the shared list replaces any earlier one; Android's
                        // Spinner then normally reports its first item as selected, which sets
                        // towerId without a tap.
                        towerSpn.setAdapter(new TowerAdapter(context, list));
                        towerSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                towerId = list.get(position).getId();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                    } else {
                        // Any is_success other than "1" shows the server's message and leaves
                        // towerId null, so submit keeps alerting.
                        dialogUtils.getShowalertDialog(response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    private void submit() {
        // Every value goes as the typed text, floor, number and price included; no numeric types
        // are sent from here.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("tower_id", towerId);
            jsonObject.put("name", nameET.getText().toString());
            jsonObject.put("unit_floor", floorET.getText().toString());
            jsonObject.put("unit_number", numberET.getText().toString());
            jsonObject.put("price", priceET.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Constant._POST_LISTING, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed first so the loading dialog is gone before either result
                        // dialog appears.
                        loadingbar.dismiss();
                        try {
                            // Only success closes the screen, and only after the user taps OKE on
                            // the non-cancelable thank-you dialog; a failure message leaves the
                            // form filled for another try.
                            if (response.getString("is_success").equals("1")) {
                                KAlertDialog pDialog = new KAlertDialog(context);
                                pDialog.setTitleText("Terima kasih, unit anda akan kami verifikasi !").setCancelable(false);
                                pDialog.cancelButtonColor(R.color.colorPrimary, context);
                                pDialog.setCancelText("OKE").setTitleTextSize(15)
                                        .setCancelClickListener(new KAlertDialog.KAlertClickListener() {
                                            @Override
                                            public void onClick(KAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                                finish();
                                            }
                                        }).show();
                            } else {
                                dialogUtils.getShowalertDialog(response.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingbar.dismiss();
                // HTTP 500 is read as the session being taken over elsewhere. Other failures,
                // including ones with no network response, show the VolleyError's toString, which
                // is its class name followed by any message.
                if (error.networkResponse != null && error.networkResponse.statusCode == 500) {
                    final KAlertDialog pDialog = new KAlertDialog(context);
                    pDialog.setTitleText("Someone login with your account !").setCancelable(false);
                    pDialog.setConfirmText("OKE").setTitleTextSize(15)
                            .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                                @Override
                                public void onClick(KAlertDialog sDialog) {
                                    pDialog.dismissWithAnimation();
                                    // commit writes synchronously, so the stored session is
                                    // already gone when finish closes the screen.
                                    editor.clear().commit();
                                    finish();
                                }
                            }).show();
                } else {
                    dialogUtils.getShowalertDialog(error.toString());
                }
            }
        });
        // Uses the same tag as the tower request in the app-wide queue.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag_json_obj);
    }
}
