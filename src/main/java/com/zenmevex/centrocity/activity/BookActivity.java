/*
 * Takes a visit booking for a unit. The unit id, stay and check-in date arrive as intent extras,
 * and the user picks a visit date and enters name, phone and email. The date picker writes into
 * starDate through myCalendar and updateLabel, always as yyyy-MM-dd. Submitting checks that the
 * three text fields are non-empty, shows the loading bar and POSTs all seven values as JSON
 * through the shared AppController queue. A success dialog or an HTTP 500 closes the activity; the
 * 500 case also clears the stored preferences.
 */
package com.zenmevex.centrocity.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BookActivity extends AppCompatActivity {

    /**
     * starDate holds the picked date as text and is sent as visit_date; the other three are sent
     * as typed.
     */
    EditText starDate, nameET, phoneET, emailET;
    TextView submitTV;
    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String tag_json_obj = "json_obj_req";
    KAlertDialog loadingbar;
    DialogUtils dialogUtils;
    /**
     * Starts at the current time and is changed only by the date picker, so it always holds the
     * date shown in starDate.
     */
    Calendar myCalendar;
    /**
     * Copied from the launching intent and sent unchanged. dates becomes check_in_date, which is
     * separate from the visit date chosen here.
     */
    String unit_id, stay, dates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        myCalendar = Calendar.getInstance();

        context = this;
        pref = this.getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE);
        editor = this.getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE).edit();

        // The launching intent must carry extras; without them bndl is null and the calls below
        // fail.
        Bundle bndl = getIntent().getExtras();

        unit_id = bndl.getString("unit_id");
        stay = bndl.getString("stay");
        dates = bndl.getString("date");
        dialogUtils = new DialogUtils(context);
        loadingbar = dialogUtils.getLoadingBar();

        starDate = findViewById(R.id.starDate);
        nameET = findViewById(R.id.nameET);
        phoneET = findViewById(R.id.phoneET);
        emailET = findViewById(R.id.emailET);
        submitTV = findViewById(R.id.submitTV);

        // DatePicker months are zero-based like Calendar.MONTH, so monthOfYear is stored as is.
        // The MM pattern in updateLabel then prints it one-based.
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

        starDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens at the date currently held in myCalendar, so reopening the picker starts
                // from the last choice.
                new DatePickerDialog(BookActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Fills the field with today's date, so a visit date is always sent even if the picker is
        // never opened.
        updateLabel();

        submitTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order email, phone, name and report only the first empty
                // field. Only emptiness is tested, so a single space passes.
                if (emailET.getText().toString().length() < 1) {
                    dialogUtils.getShowalertDialog("Masukan email!");
                } else if (phoneET.getText().toString().length() < 1) {
                    dialogUtils.getShowalertDialog("Masukan no telp !");
                } else if (nameET.getText().toString().length() < 1) {
                    dialogUtils.getShowalertDialog("Masukan nama !");
                } else {
                    // Shown here and dismissed by whichever listener submit's request ends in.
                    loadingbar.show();
                    submit();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        getSupportActionBar().setTitle("Scheduled Visit");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; goto parent activity.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Locale.US keeps the digits ASCII in the yyyy-MM-dd text sent to the server.
     */
    private void updateLabel() {

        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        starDate.setText(sdf.format(myCalendar.getTime()));
    }

    private void submit() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stay_duration", stay);
            jsonObject.put("unit_id", unit_id);
            jsonObject.put("check_in_date", dates);
            jsonObject.put("visit_date", starDate.getText().toString());
            jsonObject.put("name", nameET.getText().toString());
            jsonObject.put("phone", phoneET.getText().toString());
            jsonObject.put("email", emailET.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://203.0.113.10/tenant-management-app/api/book-request", jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        loadingbar.dismiss();
                        try {
                            // Success is the string "1" in is_success; otherwise the server's
                            // message is shown and the form stays open for another try.
                            if (response.getString("is_success").equals("1")) {
                                final KAlertDialog pDialog = new KAlertDialog(context);
                                pDialog.setTitleText("Terima kasih atas partisipasinya, data anda akan kami verifikasi !").setCanceledOnTouchOutside(true);
                                // The cancel button serves as the only button here. Its listener
                                // closes the activity, and setCancelable(false) keeps the back key
                                // from dismissing the dialog without it.
                                pDialog.cancelButtonColor(R.color.colorPrimary, context);
                                pDialog.setCancelText("OKE");
                                pDialog.setTitleTextSize(15);
                                pDialog.show();
                                pDialog.setCancelable(false);
                                pDialog.setCancelClickListener(new KAlertDialog.KAlertClickListener() {
                                    @Override
                                    public void onClick(KAlertDialog sDialog) {
                                        finish();
                                    }
                                });
                                pDialog.show();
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
                // An HTTP 500 is reported as another login on the account. On confirm, every
                // preference in the file is cleared, the token included, before the activity
                // closes.
                if (error.networkResponse != null && error.networkResponse.statusCode == 500) {

                    final KAlertDialog pDialog = new KAlertDialog(context);
                    pDialog.setTitleText("Someone login with your account !").setCancelable(false);
                    pDialog.setConfirmText("OKE");
                    pDialog.setTitleTextSize(15);
                    pDialog.setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                        @Override
                        public void onClick(KAlertDialog sDialog) {
                            pDialog.dismissWithAnimation();
                            // commit writes synchronously, so the cleared preferences are stored
                            // before finish runs.
                            editor.clear().commit();
                            finish();
                        }
                    }).show();

                } else {
                    // Any other failure shows Volley's error text and keeps the form open with its
                    // input intact.
                    dialogUtils.getShowalertDialog(error.toString());
                }
            }
        });

        AppController.getInstance().

                addToRequestQueue(jsonObjectRequest, tag_json_obj);

    }
}
