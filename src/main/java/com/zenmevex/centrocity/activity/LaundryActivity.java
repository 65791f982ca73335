/*
 * Lets a resident request a laundry pickup for a chosen date and time with an estimated weight,
 * and lists their earlier pickups. onCreate loads the saved session token, shows the loading
 * dialog and starts the history GET, then wires the date and time pickers and a submit button that
 * refuses an empty weight. A single Calendar is shared by both pickers and by the two formatting
 * methods, which write it into the date and time fields that submit reads as text. A server status
 * 500 in either call ends the session by clearing saved preferences and closing the screen after
 * the user confirms.
 */
package com.zenmevex.centrocity.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenmevex.centrocity.R;
import com.zenmevex.centrocity.adapter.LaundryHistoryAdapter;
import com.zenmevex.centrocity.model.Laundries;
import com.zenmevex.centrocity.utils.AppController;
import com.zenmevex.centrocity.view.DialogUtils;
import com.developer.kalert.KAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LaundryActivity extends AppCompatActivity{
    Context context;
    TextView submitTV;
    EditText dateTV,timeTV,weightET;
    /**
     * Current date and time selection. It starts at now and is changed only through the picker
     * listeners.
     */
    Calendar myCalendar;
    /**
     * Hour and minute copied by updatetime; the time picker opens on these values.
     */
    private int mhour;
    private int mminute;
    SharedPreferences pref;
    /**
     * Same preferences file as pref. Its only use is clearing everything when the server answers
     * 500.
     */
    SharedPreferences.Editor editor;
    ListView familyLV;
    /**
     * Pickup rows parsed from the history reply and shown through LaundryHistoryAdapter.
     */
    ArrayList<Laundries> list = new ArrayList<>();
    String tag_json_obj = "json_obj_req";
    DialogUtils dialogUtils;
    KAlertDialog loadingbar;
    /**
     * Token from preferences, or "-" if absent. It is appended to the history URL and placed in
     * the submit body.
     */
    String token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laundry);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dateTV = findViewById(R.id.date);
        timeTV = findViewById(R.id.time);
        weightET = findViewById(R.id.weightET);
        submitTV = findViewById(R.id.submitTV);
        myCalendar = Calendar.getInstance();
        context = this;
        familyLV = findViewById(R.id.familyLV);


        // Opening the same file twice means editor.clear() removes the token pref just read.
        pref = getSharedPreferences(
                "CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE);
        editor = getSharedPreferences(
                "CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE).edit();
        token = pref.getString("_PREFS_TOKEN", "-");

        dialogUtils = new DialogUtils(context);
        loadingbar = dialogUtils.getLoadingBar();
        // Shown here and dismissed by whichever getHistory callback runs first.
        loadingbar.show();
        getHistory(token);

        // Only year, month and day change, keeping the chosen hour and minute.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };
        // Only hour and minute change. updatetime then rewrites the field and the picker's next
        // start values.
        final TimePickerDialog.OnTimeSetListener mTimeSetListener =
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        myCalendar.set(Calendar.MINUTE, minute);
                        updatetime();
                    }
                };

        dateTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog starts at myCalendar's date, so it reflects the last selection.
                new DatePickerDialog(LaundryActivity.this, date,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });
        // Sets both fields from the current time at start and seeds mhour and mminute; skipping
        // this would leave the fields unset and the time picker at 00:00.
        updateLabel();
        updatetime();

        timeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // true gives a 24-hour picker, consistent with the HH:mm field format.
                new TimePickerDialog(context, mTimeSetListener, mhour, mminute, true).show();
            }
        });
        submitTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty weight field shows an alert and sends nothing. Any non-empty text is
                // sent unchanged, since the field's input type is set outside this class.
                if(weightET.getText().toString().length() < 1){
                    dialogUtils.getShowalertDialog("Masukan estimasi berat !");
                }else {
                    // The loading dialog is shown only when a request is actually sent, because
                    // only the request's callbacks dismiss it.
                    loadingbar.show();
                    submit(dateTV.getText().toString(), timeTV.getText().toString(), weightET.getText().toString());
                }
            }
        });
    }
    /**
     * The title is set on each resume rather than once in onCreate.
     */
    @Override
    public void onResume(){
        super.onResume();
        getSupportActionBar().setTitle("Request Pickup Laundry");
    }

    /**
     * Home (the Up arrow) closes this screen; any other item falls through to the superclass.
     */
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
     * Fetches past pickups with a GET and fills the list view. Each results item must have
     * created_at, order_number, order_date, order_time, weight and status, all read as strings. A
     * missing key ends parsing through JSONException, leaving earlier rows in list but no adapter
     * set.
     */
    private void getHistory(String token) {
        JSONObject jObj = new JSONObject();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                "https://203.0.113.10/tenant-management-app/api/laundry" + "?token=" + token, jObj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Display response of the request
                loadingbar.dismiss();
                try {
                    String is_success = response.getString("is_success");
                    // is_success is matched as the text "1"; a numeric 1 also reads as "1" through
                    // getString.
                    if (is_success.equals("1")) {
                                String results = response.getString("results");

                            // results is fetched as a string and parsed into an array, which works
                            // whether the server sends an array or array JSON inside a string.
                            JSONArray jsonArray = new JSONArray(results);
                            // Zero items means no adapter is attached and nothing is listed.
                            if(jsonArray.length()>0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String created_at = jsonArray.getJSONObject(i)
                                            .getString("created_at");
                                    String order_number = jsonArray.getJSONObject(i)
                                            .getString("order_number");
                                    String order_date = jsonArray.getJSONObject(i)
                                            .getString("order_date");
                                    String order_time = jsonArray.getJSONObject(i)
                                            .getString("order_time");
                                    String weight = jsonArray.getJSONObject(i)
                                            .getString("weight");
                                    String status = jsonArray.getJSONObject(i)
                                            .getString("status");
                                    Laundries laundry = new Laundries(order_number, order_date, order_time, weight, status, created_at);
                                    // Appends to the activity's list, which is not reset between
                                    // calls.
                                    list.add(laundry);
                                }
                                LaundryHistoryAdapter adapter = new LaundryHistoryAdapter(context, list);
                                familyLV.setAdapter(adapter);
                            }

                    } else {
                        String message = response.getString("message");
                        // Any is_success other than "1" shows the server-supplied message.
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
                // Status 500 triggers the forced sign-out dialog. Other failures only close the
                // loading dialog, with no message.
                if (error.networkResponse != null && error.networkResponse.statusCode == 500) {
                    final KAlertDialog pDialog = new KAlertDialog(context);
                    // The dialog cannot be dismissed by back or an outside tap; only its confirm
                    // button proceeds.
                    pDialog.setTitleText("Someone login with your account !")
                            .setCancelable(false);
                    pDialog.setConfirmText("OKE")
                            .setTitleTextSize(15)
                            .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                                @Override
                                public void onClick(KAlertDialog kAlertDialog) {
                                    pDialog.dismissWithAnimation();
                                    // Synchronous commit clears the stored token and other values
                                    // before the screen closes.
                                    editor.clear().commit();
                                    finish();
                                }
                            })
                            .show();
                }
            }
        });
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }
    /**
     * Posts token, order_date, order_time and weight as JSON, with weight sent as the string from
     * the field. On success the confirmation dialog's button finishes the activity; otherwise the
     * server message or error text is shown.
     */
    private void submit(String orderdate, String ordertime, String weight) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("token", token);
            jObj.put("order_date", orderdate);
            jObj.put("order_time", ordertime);
            jObj.put("weight", weight);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                Request.Method.POST, "https://203.0.113.10/tenant-management-app/api/laundry", jObj,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Display response of the request
                        loadingbar.dismiss();
                        try {
                            String is_success = response.getString("is_success");
                            // Outside taps close just the dialog, while its button (the cancel
                            // slot) calls finish.
                            if (is_success.equals("1")) {
                                final KAlertDialog dialog = new KAlertDialog(context);
                                dialog.setTitleText("Permintaan berhasil dikirim !")
                                        .setCanceledOnTouchOutside(true);
                                dialog.cancelButtonColor(R.color.colorPrimary, context);
                                dialog.setCancelText("OKE")
                                        .setTitleTextSize(15)
                                        .setCancelClickListener(kAlertDialog -> {finish();}).show();
                            }else {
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
                // 500 leads to the same sign-out as in getHistory. Every other error is shown as
                // the VolleyError's string.
                if (error.networkResponse != null && error.networkResponse.statusCode == 500) {
                    final KAlertDialog pDialog = new KAlertDialog(context);
                    pDialog.setTitleText("Someone login with your account !")
                            .setCancelable(false);
                    pDialog.setConfirmText("OKE")
                            .setTitleTextSize(15)
                            .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                                @Override
                                public void onClick(KAlertDialog kAlertDialog) {
                                    pDialog.dismissWithAnimation();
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
    /**
     * Formats the date part of myCalendar as yyyy-MM-dd with Locale.US, so the digits stay ASCII
     * on any device.
     */
    private void updateLabel() {

        String dateFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);

        dateTV.setText(sdf.format(myCalendar.getTime()));
    }
    /**
     * Formats the time as zero-padded 24-hour HH:mm, so 14 and 3 give "14:03", then stores the
     * hour and minute as the time picker's next start values.
     */
    public void updatetime() {
        String dateFormat = "HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
        timeTV.setText(sdf.format(myCalendar.getTime()));
        mhour = myCalendar.get(Calendar.HOUR_OF_DAY);
        mminute = myCalendar.get(Calendar.MINUTE);
    }
    /**
     * Zero-pads one- or two-digit numbers: 4 becomes "04" and 30 stays "30".
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }
}
