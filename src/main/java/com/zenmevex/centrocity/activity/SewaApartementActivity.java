/*
 * Lets a user search for rental units by filters and opens RoomListActivity with the matching
 * results. The filters are a location, loaded from the server into the spinner, plus duration, bed
 * type and furnished status, each chosen with groups of toggle buttons, and a start date picked
 * from a calendar dialog. Each toggle method stores a numeric code in a field and restyles its
 * button group. search() reads those fields when the search button is tapped and sends them as
 * query parameters. Both requests treat an HTTP 500 as a session conflict: a blocking dialog
 * clears the stored preferences and closes the screen.
 */
package com.zenmevex.centrocity.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenmevex.centrocity.R;
import com.zenmevex.centrocity.adapter.LocationsAdapter;
import com.zenmevex.centrocity.model.Locations;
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

public class SewaApartementActivity extends AppCompatActivity {

    Spinner locationSpn;
    TextView month1TV, month3TV, month6TV, month12TV;
    TextView allTV, studioTV, BR1TV, BR2TV;
    TextView furnishedTV, unfurnishedTV, searchTV;
    ImageView waIV;

    EditText starDate;
    Calendar myCalendar;

    /**
     * Queue tag shared by the location request and the search request when they are added through
     * AppController.
     */
    String tag_json_obj = "json_obj_req";
    KAlertDialog loadingbar;
    DialogUtils dialogUtils;
    Context context;
    SharedPreferences pref;
    /**
     * Used only in the HTTP 500 handlers, where it clears every key in the preference file.
     */
    SharedPreferences.Editor editor;

    /**
     * Duration code: 1, 2, 3 and 4 correspond to the month1TV, month3TV, month6TV and month12TV
     * buttons. No toggle method runs at startup, so the highlight shown at launch comes from the
     * layout alone.
     */
    int durationType = 1;
    /**
     * Nothing in this class changes this value, so every search sends view_type=1.
     */
    int viewtype = 1;
    /**
     * Bed code: 1 for allTV, 2 for studioTV, 3 for BR1TV, 4 for BR2TV.
     */
    int bedType = 1;
    /**
     * Furnish code: 1 for furnishedTV, 2 for unfurnishedTV.
     */
    int furnished_status = 1;

    /**
     * Backs the location spinner, so a spinner position is also an index into this list.
     */
    ArrayList<Locations> list = new ArrayList<Locations>();
    /**
     * Stays "1" until the spinner's selection listener assigns a real id, so a search run before
     * locations load still sends location_id=1.
     */
    String locId = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sewa_apartement);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Starts at the current date and time; the picker, its listener and updateLabel all read
        // and write this one instance.
        myCalendar = Calendar.getInstance();

        context                      = SewaApartementActivity.this;
        pref                         = getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE);
        // Opens the same preference file as pref, so clearing through this editor empties what
        // pref reads.
        editor                       = getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE).edit();
        dialogUtils                  = new DialogUtils(context);
        loadingbar                   = dialogUtils.getLoadingBar();

        month1TV  = findViewById(R.id.month1TV);
        starDate  = findViewById(R.id.starDate);
        month3TV  = findViewById(R.id.month3TV);
        month6TV  = findViewById(R.id.month6TV);
        waIV      = findViewById(R.id.waIV);
        month12TV = findViewById(R.id.month12TV);
        allTV     = findViewById(R.id.allTV);
        searchTV  = findViewById(R.id.searchTV);
        studioTV = findViewById(R.id.studioTV);
        BR1TV  = findViewById(R.id.BR1TV);
        BR2TV  = findViewById(R.id.BR2TV);
        furnishedTV  = findViewById(R.id.furnishedTV);
        unfurnishedTV  = findViewById(R.id.unfurnishedTV);
        locationSpn = findViewById(R.id.locationSpn);

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The picker's monthOfYear is zero-based, the same as Calendar.MONTH, so it is
                // stored without adjustment.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        starDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens on the calendar's current value, so reopening it shows the last
                // date picked rather than today.
                new DatePickerDialog(SewaApartementActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Runs asynchronously; the spinner stays empty until the response arrives.
        getLocation();

        // Fills the field with today's date so that a search without picking a date still sends a
        // value.
        updateLabel();

        month1TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set1MonthClick();
            }
        });

        month3TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                set3MonthClick();
            }
        });

        month6TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                set6MonthClick();
            }
        });

        month12TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                set12MonthClick();
            }
        });

        allTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAllClick();
            }
        });

        studioTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setStudioClick();
            }
        });

        BR1TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBR1Click();
            }
        });

        BR2TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBR2Click();
            }
        });

        furnishedTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFurnishedClick();
            }
        });

        unfurnishedTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setUnfurnishedClick();
            }
        });

        searchTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading bar is shown before the request is queued; the success listener and
                // the error listener of search() both dismiss it.
                loadingbar.show();
                search();
            }
        });

        waIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens a fixed chat URL with a prefilled message through whichever app handles
                // ACTION_VIEW; startActivity throws ActivityNotFoundException if no app can handle
                // it.
                String url = "https://api.whatsapp.com/send?phone=620000000000&text=Halo, saya tertarik untuk commercial unit";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }

        });

    }

    /**
     * Each duration toggle stores its code and then restyles all four duration buttons. The chosen
     * one gets white text and the purple border, and the rest get gray text and the gray border,
     * so exactly one button looks selected.
     */
    private void set1MonthClick() {
        durationType = 1;
        month1TV.setTextColor(Color.parseColor("#FFFFFF"));
        month1TV.setBackground(getResources().getDrawable(R.drawable.box_border_purple));
        month3TV.setTextColor(Color.parseColor("#7C7B7B"));
        month3TV.setBackground(getResources().getDrawable(R.drawable.box_border_gray));
        month6TV.setTextColor(Color.parseColor("#7C7B7B"));
        month6TV.setBackground(getResources().getDrawable(R.drawable.box_border_gray));
        month12TV.setTextColor(Color.parseColor("#7C7B7B"));
        month12TV.setBackground(getResources().getDrawable(R.drawable.box_border_gray));
    }

    private void set3MonthClick() {
        durationType = 2;
        month1TV.setTextColor(Color.parseColor("#7C7B7B"));
        month1TV.setBackground(getResources().getDrawable(R.drawable.box_border_gray));
        month3TV.setTextColor(Color.parseColor("#FFFFFF"));
        month3TV.setBackground(getResources().getDrawable(R.drawable.box_border_purple));
        month6TV.setTextColor(Color.parseColor("#7C7B7B"));
        month6TV.setBackground(getResources().getDrawable(R.drawable.box_border_gray));
        month12TV.setTextColor(Color.parseColor("#7C7B7B"));
        month12TV.setBackground(getResources().getDrawable(R.drawable.box_border_gray));
    }

    private void set6MonthClick() {
        durationType = 3;
        month1TV.setTextColor(Color.parseColor("#7C7B7B"));
        month1TV.setBackground(getResources().getDrawable(R.drawable.box_border_gray));
        month3TV.setTextColor(Color.parseColor("#7C7B7B"));
        month3TV.setBackground(getResources().getDrawable(R.drawable.box_border_gray));
        month6TV.setTextColor(Color.parseColor("#FFFFFF"));
        month6TV.setBackground(getResources().getDrawable(R.drawable.box_border_purple));
        month12TV.setTextColor(Color.parseColor("#7C7B7B"));
        month12TV.setBackground(getResources().getDrawable(R.drawable.box_border_gray));
    }

    private void set12MonthClick() {
        durationType = 4;
        month1TV.setTextColor(Color.parseColor("#7C7B7B"));
        month1TV.setBackground(getResources().getDrawable(R.drawable.box_border_gray));
        month3TV.setTextColor(Color.parseColor("#7C7B7B"));
        month3TV.setBackground(getResources().getDrawable(R.drawable.box_border_gray));
        month6TV.setTextColor(Color.parseColor("#7C7B7B"));
        month6TV.setBackground(getResources().getDrawable(R.drawable.box_border_gray));
        month12TV.setTextColor(Color.parseColor("#FFFFFF"));
        month12TV.setBackground(getResources().getDrawable(R.drawable.box_border_purple));
    }

    /**
     * The bed-type toggles follow the same pattern as the duration toggles across allTV, studioTV,
     * BR1TV and BR2TV.
     */
    private void setAllClick() {
        bedType = 1;
        allTV.setTextColor(Color.parseColor("#FFFFFF"));
        allTV.setBackground(getResources().getDrawable(R.drawable.box_border_purple));
        studioTV.setTextColor(Color.parseColor("#7C7B7B"));
        studioTV.setBackground(getResources().getDrawable(R.drawable.box_border_gray));
        BR1TV.setTextColor(Color.parseColor("#7C7B7B"));
        BR1TV.setBackground(getResources().getDrawable(R.drawable.box_border_gray));
        BR2TV.setTextColor(Color.parseColor("#7C7B7B"));
        BR2TV.setBackground(getResources().getDrawable(R.drawable.box_border_gray));
    }

    private void setStudioClick() {
        bedType = 2;
        allTV.setTextColor(Color.parseColor("#7C7B7B"));
        allTV.setBackground(getResources().getDrawable(R.drawable.box_border_gray));
        studioTV.setTextColor(Color.parseColor("#FFFFFF"));
        studioTV.setBackground(getResources().getDrawable(R.drawable.box_border_purple));
        BR1TV.setTextColor(Color.parseColor("#7C7B7B"));
        BR1TV.setBackground(getResources().getDrawable(R.drawable.box_border_gray));
        BR2TV.setTextColor(Color.parseColor("#7C7B7B"));
        BR2TV.setBackground(getResources().getDrawable(R.drawable.box_border_gray));
    }

    private void setBR1Click() {
        bedType = 3;
        allTV.setTextColor(Color.parseColor("#7C7B7B"));
        allTV.setBackground(getResources().getDrawable(R.drawable.box_border_gray));
        studioTV.setTextColor(Color.parseColor("#7C7B7B"));
        studioTV.setBackground(getResources().getDrawable(R.drawable.box_border_gray));
        BR1TV.setTextColor(Color.parseColor("#FFFFFF"));
        BR1TV.setBackground(getResources().getDrawable(R.drawable.box_border_purple));
        BR2TV.setTextColor(Color.parseColor("#7C7B7B"));
        BR2TV.setBackground(getResources().getDrawable(R.drawable.box_border_gray));
    }

    private void setBR2Click() {
        bedType = 4;
        allTV.setTextColor(Color.parseColor("#7C7B7B"));
        allTV.setBackground(getResources().getDrawable(R.drawable.box_border_gray));
        studioTV.setTextColor(Color.parseColor("#7C7B7B"));
        studioTV.setBackground(getResources().getDrawable(R.drawable.box_border_gray));
        BR1TV.setTextColor(Color.parseColor("#7C7B7B"));
        BR1TV.setBackground(getResources().getDrawable(R.drawable.box_border_gray));
        BR2TV.setTextColor(Color.parseColor("#FFFFFF"));
        BR2TV.setBackground(getResources().getDrawable(R.drawable.box_border_purple));
    }

    /**
     * A two-button group: selecting one restyles the other as unselected.
     */
    private void setFurnishedClick() {
        furnished_status = 1;
        furnishedTV.setTextColor(Color.parseColor("#FFFFFF"));
        furnishedTV.setBackground(getResources().getDrawable(R.drawable.box_border_purple));
        unfurnishedTV.setTextColor(Color.parseColor("#7C7B7B"));
        unfurnishedTV.setBackground(getResources().getDrawable(R.drawable.box_border_gray));
    }

    private void setUnfurnishedClick() {
        furnished_status = 2;
        furnishedTV.setTextColor(Color.parseColor("#7C7B7B"));
        furnishedTV.setBackground(getResources().getDrawable(R.drawable.box_border_gray));
        unfurnishedTV.setTextColor(Color.parseColor("#FFFFFF"));
        unfurnishedTV.setBackground(getResources().getDrawable(R.drawable.box_border_purple));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume rather than once in onCreate.
        getSupportActionBar().setTitle("Sewa Apartement");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // The home arrow enabled in onCreate finishes this screen and returns to the
                // previous one.
                SewaApartementActivity.this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void updateLabel() {

        // Locale.US keeps the digits ASCII whatever the device locale is, and the yyyy-MM-dd
        // pattern zero-pads month and day. For example, Calendar month index 0 with day 7 prints
        // as -01-07.
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        starDate.setText(sdf.format(myCalendar.getTime()));
    }

    private void search() {
        // Only bedType and durationType are turned into strings here; viewtype and
        // furnished_status go into the body as ints.
        final String bt = Integer.toString(bedType);
        final String du = Integer.toString(durationType);

        // The body holds the same five filters that the URL query string below carries.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("stay_duration", du);
            jsonBody.put("view_type", viewtype);
            jsonBody.put("bed_type", bt);
            jsonBody.put("furnish_status", furnished_status);
            jsonBody.put("location_id", locId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With every field at its default the query is
        // stay_duration=1&view_type=1&furnish_status=1&bed_type=1&location_id=1. locId is
        // concatenated as-is, without URL encoding.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, "https://203.0.113.10/tenant-management-app/api/unit?stay_duration="+ du+"&view_type="+viewtype+"&furnish_status="+furnished_status+"&bed_type="+bt+"&location_id="+locId,
                jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                loadingbar.dismiss();

                try {
                    // getString coerces a numeric is_success to text, so both 1 and "1" count as
                    // success.
                    String success = response.getString("is_success");
                    if (success.equals("1")) {

                        // The results value is taken as raw JSON text (getString stringifies an
                        // array or object) and handed on for RoomListActivity to parse.
                        String result = response.getString("results");

                        Intent i = new Intent(SewaApartementActivity.this, RoomListActivity.class);
                        i.putExtra("results", result);
                        i.putExtra("date",starDate.getText().toString());
                        // The duration code (1 to 4) is passed on, not a month count; for the
                        // 12-month button the extra is "4".
                        i.putExtra("stay", Integer.toString(durationType));
                        startActivity(i);
                    } else {
                        // When is_success is anything other than "1", the server's message text is
                        // shown in an alert.
                        String pesan = response.getString("message");
                        dialogUtils.getShowalertDialog(pesan);
                    }

                } catch (JSONException e) {
                    // A missing key such as is_success, results or message lands here, and the
                    // exception text itself is shown to the user.
                    e.printStackTrace();
                    dialogUtils.getShowalertDialog(e.toString());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingbar.dismiss();

                // networkResponse is null when no HTTP reply came back, such as after a timeout or
                // with no connection, so those failures take the else branch.
                if (error.networkResponse != null && error.networkResponse.statusCode == 500) {
                    final KAlertDialog pDialog = new KAlertDialog(context);
                    pDialog.setTitleText("Someone login with your account !")
                            .setCancelable(false);
                    pDialog.setConfirmText("OKE").setTitleTextSize(15);
                    pDialog.setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                        @Override
                        public void onClick(KAlertDialog sDialog) {
                            pDialog.dismissWithAnimation();
                            // commit() writes synchronously and removes every key in the
                            // preference file before the activity finishes.
                            editor.clear().commit();
                            finish();
                        }
                    }).show();
                } else {
                    // Any non-500 failure shows the VolleyError's string form.
                    dialogUtils.getShowalertDialog(error.toString());
                }

            }
        });
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

    }

    /**
     * Fetches the location list and rebuilds the spinner from it, then attaches a listener that
     * keeps locId in step with the selected row.
     */
    private void getLocation() {

        JSONObject jsonBody = new JSONObject();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, "https://203.0.113.10/tenant-management-app/api/location",
                jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    String success = response.getString("is_success");
                    if (success.equals("1")) {
                        // Clearing first means that a repeated successful response replaces the
                        // rows instead of appending duplicates.
                        list.clear();

                        JSONArray jsonArray = response.getJSONArray("results");
                        for (int i = 0; i<jsonArray.length(); i++) {
                            // Each row must have id, name and description. A missing key throws on
                            // that row, which leaves the earlier rows in the list and skips
                            // setting the adapter.
                            String id = jsonArray.getJSONObject(i).getString("id");
                            String name = jsonArray.getJSONObject(i).getString("name");
                            String description = jsonArray.getJSONObject(i).getString("description");

                            Locations location = new Locations(id, name, description);
                            list.add(location);
                        }

                        // The adapter gets this same list object, which keeps spinner positions
                        // aligned with list indexes for the lookup below.
                        locationSpn.setAdapter(new LocationsAdapter(context, list));
                        locationSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view,
                                                       int position, long id) {
                                // position indexes the list directly; the row id supplied by the
                                // spinner is not used.
                                locId = list.get(position).getId();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });

                    } else {
                        String pesan = response.getString("message");
                        dialogUtils.getShowalertDialog(pesan);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    dialogUtils.getShowalertDialog(e.toString());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Unlike search(), this listener does nothing for non-500 errors, and there is no
                // loading bar to dismiss here.
                if (error.networkResponse != null && error.networkResponse.statusCode == 500) {
                    final KAlertDialog pDialog = new KAlertDialog(context);
                    pDialog.setTitleText("Someone login with your account !")
                            .setCancelable(false);
                    pDialog.setConfirmText("OKE").setTitleTextSize(15);
                    pDialog.setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                        @Override
                        public void onClick(KAlertDialog sDialog) {
                            pDialog.dismissWithAnimation();
                            editor.clear().commit();
                            finish();
                        }
                    }).show();
                }

            }
        });
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

    }



}
