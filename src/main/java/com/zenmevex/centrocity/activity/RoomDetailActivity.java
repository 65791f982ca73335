/*
 * Shows the details of one rental unit and lets the user go on to book it. onCreate binds the
 * views, reads the unit id, stay and date extras, and then calls search(). search() sends a Volley
 * GET for that unit and, on success, fills the banner, ten thumbnails, price, service charge,
 * location, furnishing and HTML description. Tapping a thumbnail opens showpopup() with that
 * picture and its title. The book button passes the same three extras to BookActivity. An HTTP 500
 * error clears every value in the shared preferences file and closes the screen.
 */
package com.zenmevex.centrocity.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenmevex.centrocity.R;
import com.zenmevex.centrocity.utils.AppController;
import com.zenmevex.centrocity.view.DialogUtils;
import com.developer.kalert.KAlertDialog;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomDetailActivity extends AppCompatActivity {
    /**
     * The ten thumbnail slots are fixed: additionalNIV always shows additional_picture_N and opens
     * additional_picture_title_N, for N from 1 to 10.
     */
    ImageView bannerIV,additional1IV,additional2IV,additional3IV,additional4IV,additional5IV,additional6IV,additional7IV,additional8IV,additional9IV,additional10IV;
    TextView priceTV,nameTV,towerTV,locationTV,furnishedTV,descriptionTV,serviceChargeTV,bookTV,floorTV;
    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Tag sent with the request when it is added to the AppController queue, so requests of this
     * screen share one label.
     */
    String tag_json_obj = "json_obj_req";
    /**
     * Read from the launching intent in onCreate and passed on unchanged to BookActivity; only
     * unit_id is used to build the query here.
     */
    String unit_id,stay,dates;
    DialogUtils dialogUtils;
    KAlertDialog loadingbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context=RoomDetailActivity.this;
        // pref and editor point at the same preferences file; the editor is what the HTTP 500
        // handler clears.
        pref = getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE);
        editor = getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE).edit();
        bannerIV=findViewById(R.id.bannerIV);
        additional1IV=findViewById(R.id.additional1IV);
        additional2IV=findViewById(R.id.additional2IV);
        additional3IV=findViewById(R.id.additional3IV);
        additional4IV=findViewById(R.id.additional4IV);
        additional5IV=findViewById(R.id.additional5IV);
        additional6IV=findViewById(R.id.additional6IV);
        additional7IV=findViewById(R.id.additional7IV);
        additional8IV=findViewById(R.id.additional8IV);
        additional9IV=findViewById(R.id.additional9IV);
        additional10IV=findViewById(R.id.additional10IV);
        priceTV=findViewById(R.id.priceTV);
        nameTV=findViewById(R.id.nameTV);
        towerTV=findViewById(R.id.towerTV);
        locationTV=findViewById(R.id.locationTV);
        furnishedTV=findViewById(R.id.furnishedTV);
        descriptionTV=findViewById(R.id.descriptionTV);
        serviceChargeTV=findViewById(R.id.serviceChargeTV);
        bookTV=findViewById(R.id.bookTV);
        floorTV=findViewById(R.id.floorTV);
        // getExtras() returns null when the intent carries no extras, so the launching screen must
        // always supply unit_id, stay and date or the next line fails.
        Bundle extras = getIntent().getExtras();
        unit_id = extras.getString("unit_id");
        stay = extras.getString("stay");
        dates = extras.getString("date");
        // The loading bar is fetched before the request is queued so that both the success and
        // error callbacks can dismiss it.
        dialogUtils = new DialogUtils(context);
        loadingbar = dialogUtils.getLoadingBar();
        // Called last so every field the callbacks touch is already set.
        search();
    }
    @Override
    public void onResume() {
        super.onResume();

        // The title is set again on every resume, not only once in onCreate.
        getSupportActionBar().setTitle("Room Detail");

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar Up arrow (enabled in onCreate) just finishes this activity, returning to
        // whatever screen launched it; other items go to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Sends one GET for the unit. The request is built here and run later on the queue; Volley
     * delivers onResponse or onErrorResponse on the main thread, so the callbacks may touch views
     * directly.
     */
    private void search() {
        JSONObject jsonObject = new JSONObject();
        // unit_id is joined into the query string as it is, without encoding, and the empty
        // JSONObject is the request body.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                "https://203.0.113.10/tenant-management-app/api/unit/view?unit_id="+unit_id, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed before parsing so the loading bar goes away even if a
                        // getString call below throws.
                        loadingbar.dismiss();
                        try {
                            // Success is the string "1"; any other value, such as "0", goes to the
                            // else branch and shows the server's message.
                            String isSuccess=response.getString("is_success");
                            if (isSuccess.equals("1")){
                                // Each getString throws JSONException if its key is absent, which
                                // jumps to the catch and leaves every view after that point
                                // unfilled, so the server must send all of these keys.
                                String name= response.getString("name");
                                String floor= response.getString("unit_floor");
                                String number= response.getString("unit_number");
                                response.getString("stay_duration");
                                String tower = response.getString("tower");
                                String furnish_status = response.getString("furnish_status");
                                String price = response.getString("price");
                                String picture = response.getString("picture");
                                String service_charge = response.getString("service_charge");
                                String description = response.getString("description");
                                String additional_picture_1 = response.getString("additional_picture_1");
                                String additional_picture_2 = response.getString("additional_picture_2");
                                String additional_picture_3 = response.getString("additional_picture_3");
                                String additional_picture_4 = response.getString("additional_picture_4");
                                String additional_picture_5 = response.getString("additional_picture_5");
                                String additional_picture_6 = response.getString("additional_picture_6");
                                String additional_picture_7 = response.getString("additional_picture_7");
                                String additional_picture_8 = response.getString("additional_picture_8");
                                String additional_picture_9 = response.getString("additional_picture_9");
                                String additional_picture_10 = response.getString("additional_picture_10");
                                String additional_title_1=response.getString("additional_picture_title_1");
                                String additional_title_2=response.getString("additional_picture_title_2");
                                String additional_title_3=response.getString("additional_picture_title_3");
                                String additional_title_4=response.getString("additional_picture_title_4");
                                String additional_title_5=response.getString("additional_picture_title_5");
                                String additional_title_6=response.getString("additional_picture_title_6");
                                String additional_title_7=response.getString("additional_picture_title_7");
                                String additional_title_8=response.getString("additional_picture_title_8");
                                String additional_title_9=response.getString("additional_picture_title_9");
                                String additional_title_10=response.getString("additional_picture_title_10");
                                // Thumbnails are square, a quarter of the screen width: on a 1080
                                // px wide screen that is 270 by 270. The same params object is
                                // shared by all ten views.
                                int width     = context.getResources().getDisplayMetrics().widthPixels;
                                LinearLayout.LayoutParams params  = new LinearLayout.LayoutParams(width/4, width/4);
                                additional1IV.setLayoutParams(params);
                                additional2IV.setLayoutParams(params);
                                additional3IV.setLayoutParams(params);
                                additional4IV.setLayoutParams(params);
                                additional5IV.setLayoutParams(params);
                                additional6IV.setLayoutParams(params);
                                additional7IV.setLayoutParams(params);
                                additional8IV.setLayoutParams(params);
                                additional9IV.setLayoutParams(params);
                                additional10IV.setLayoutParams(params);
                                // The server marks an empty slot with "-", which hides the view
                                // entirely; otherwise Picasso loads the URL, scaled to the same
                                // 270 by 270 size and center-cropped to fill the square.
                                if (additional_picture_1.equals("-")){
                                    additional1IV.setVisibility(View.GONE);
                                } else {
                                    Picasso.get().load(additional_picture_1).resize(width/4, width/4).centerCrop().into(additional1IV);
                                }
                                if (additional_picture_2.equals("-")){
                                    additional2IV.setVisibility(View.GONE);
                                } else {
                                    Picasso.get().load(additional_picture_2).resize(width/4, width/4).centerCrop().into(additional2IV);
                                }
                                if (additional_picture_3.equals("-")){
                                    additional3IV.setVisibility(View.GONE);
                                } else {
                                    Picasso.get().load(additional_picture_3).resize(width/4, width/4).centerCrop().into(additional3IV);
                                }
                                if (additional_picture_4.equals("-")){
                                    additional4IV.setVisibility(View.GONE);
                                } else {
                                    Picasso.get().load(additional_picture_4).resize(width/4, width/4).centerCrop().into(additional4IV);
                                }
                                if (additional_picture_5.equals("-")){
                                    additional5IV.setVisibility(View.GONE);
                                } else {
                                    Picasso.get().load(additional_picture_5).resize(width/4, width/4).centerCrop().into(additional5IV);
                                }
                                if (additional_picture_6.equals("-")){
                                    additional6IV.setVisibility(View.GONE);
                                } else {
                                    Picasso.get().load(additional_picture_6).resize(width/4, width/4).centerCrop().into(additional6IV);
                                }
                                if (additional_picture_7.equals("-")){
                                    additional7IV.setVisibility(View.GONE);
                                } else {
                                    Picasso.get().load(additional_picture_7).resize(width/4, width/4).centerCrop().into(additional7IV);
                                }
                                if (additional_picture_8.equals("-")){
                                    additional8IV.setVisibility(View.GONE);
                                } else {
                                    Picasso.get().load(additional_picture_8).resize(width/4, width/4).centerCrop().into(additional8IV);
                                }
                                if (additional_picture_9.equals("-")){
                                    additional9IV.setVisibility(View.GONE);
                                } else {
                                    Picasso.get().load(additional_picture_9).resize(width/4, width/4).centerCrop().into(additional9IV);
                                }
                                if (additional_picture_10.equals("-")){
                                    additional10IV.setVisibility(View.GONE);
                                } else {
                                    Picasso.get().load(additional_picture_10).resize(width/4, width/4).centerCrop().into(additional10IV);
                                }
                                // Listeners are attached to all ten views, including those hidden
                                // above; a GONE view gets no taps, so only visible slots open the
                                // popup. Each listener captures its own URL and title local.
                                additional1IV.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showpopup(additional_picture_1,additional_title_1);
                                    }
                                });
                                additional2IV.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showpopup(additional_picture_2,additional_title_2);
                                    }
                                });
                                additional3IV.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showpopup(additional_picture_3,additional_title_3);
                                    }
                                });
                                additional4IV.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showpopup(additional_picture_4,additional_title_4);
                                    }
                                });
                                additional5IV.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showpopup(additional_picture_5,additional_title_5);
                                    }
                                });
                                additional6IV.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showpopup(additional_picture_6,additional_title_6);
                                    }
                                });
                                additional7IV.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showpopup(additional_picture_7,additional_title_7);
                                    }
                                });
                                additional8IV.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showpopup(additional_picture_8,additional_title_8);
                                    }
                                });
                                additional9IV.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showpopup(additional_picture_9,additional_title_9);
                                    }
                                });
                                additional10IV.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showpopup(additional_picture_10,additional_title_10);
                                    }
                                });
                                // The banner spans the full width and is half as tall, e.g. 1080
                                // by 540, and the image is resized and cropped to that same size.
                                LinearLayout.LayoutParams bannerParams  = new LinearLayout.LayoutParams(width, width/2);
                                bannerIV.setLayoutParams(bannerParams);
                                Picasso.get().load(picture).resize(width, width/2).centerCrop().into(bannerIV);
                                // Price stays 0 when the server sends an empty string; otherwise
                                // the text is parsed as a double.
                                double price1 = 0;
                                if (price.length() > 0) {
                                    if (price != null) {
                                        price1 = Double.parseDouble(price);
                                    }
                                }
                                // Same rule as the price: an empty string gives 0.
                                double service_charge1 = 0;
                                if (service_charge.length() > 0) {
                                    if (service_charge != null) {
                                        service_charge1 = Double.parseDouble(service_charge);
                                    }
                                }
                                // The pattern groups digits in threes, the part after the last
                                // comma, and drops the fraction. For example 1500000 becomes "Rp
                                // 1,500,000", and 2500.5 rounds half-even to "Rp 2,500". The
                                // grouping character comes from the default locale.
                                String formattedPrice  = new DecimalFormat("Rp ##,##0").format(price1);
                                String formattedservice  = new DecimalFormat("Rp ##,##0").format(service_charge1);
                                priceTV.setText(formattedPrice);
                                nameTV.setText(name);
                                floorTV.setText(floor);
                                towerTV.setText(tower);
                                serviceChargeTV.setText(formattedservice);
                                // Combines the floor and the unit number, e.g. floor "12" and
                                // number "05" give "12 Unit 05".
                                locationTV.setText(floor+" Unit "+number);
                                // Only "1" counts as furnished; any other value, including "0" or
                                // an empty string, is shown as unfurnished.
                                if (furnish_status.equals("1")){
                                    furnishedTV.setText("Full furnished");
                                } else {
                                    furnishedTV.setText("Unfurnished");
                                }
                                // From API 24 the two-argument fromHtml is used with compact mode
                                // (single line breaks between blocks); older devices fall back to
                                // the one-argument form, which has no flag.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    descriptionTV.setText(Html.fromHtml(description,Html.FROM_HTML_MODE_COMPACT));
                                } else {
                                    descriptionTV.setText(Html.fromHtml(description));
                                }
                                // Booking reuses the unit_id, stay and date this screen received,
                                // so BookActivity gets the same search context; the button only
                                // gets its listener once a successful response arrives.
                                bookTV.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent=new Intent(RoomDetailActivity.this, BookActivity.class);
                                        intent.putExtra("unit_id", unit_id);
                                        intent.putExtra("stay", stay);
                                        intent.putExtra("date", dates);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                // On failure the server's message text is shown as it is in an
                                // alert from DialogUtils.
                                String message = response.getString("message");
                                dialogUtils.getShowalertDialog(message);
                            }
                        } catch (JSONException e) {
                            // A parse error is only logged; the screen stays open with whatever
                            // views were filled before the missing key.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The loading bar is dismissed on every error path, matching the success path.
                loadingbar.dismiss();
                // networkResponse is null when no HTTP reply arrived, such as a timeout or no
                // connection, so those cases fall to the generic alert; only status 500 gets the
                // special dialog.
                if (error.networkResponse != null && error.networkResponse.statusCode == 500) {
                    KAlertDialog pDialog = new KAlertDialog(context);
                    // Not cancelable, so the only way out is the confirm button, which always runs
                    // the clear-and-finish step.
                    pDialog.setTitleText("Someone login with your account !")
                            .setCancelable(false);
                    pDialog.setConfirmText("OKE").setTitleTextSize(15)
                            .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                                @Override
                                public void onClick(KAlertDialog sDialog) {
                                    pDialog.dismissWithAnimation();
                                    // Wipes every key in the CCRESIDENCE_PREFF_CONS file, not just
                                    // this screen's data, and commit() writes it synchronously
                                    // before the activity finishes.
                                    editor.clear().commit();
                                    finish();
                                }
                            }).show();
                } else {
                    // Any other failure shows Volley's error text, e.g. a timeout or a non-500
                    // status.
                    dialogUtils.getShowalertDialog(error.toString());
                }
            }
        });
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }
    /**
     * Opens a full-width popup with the tapped picture and its title. The translucent
     * no-action-bar theme gives an undecorated window; its width fills the screen, its height
     * wraps the content, and it is centered.
     */
    private void showpopup(String image_popup, String additional){
        final AlertDialog alertadd = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_NoActionBar_TranslucentDecor).create();
        // The window is null-checked before its size and gravity are set.
        if (alertadd.getWindow() != null) {
            Window window = alertadd.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
        LayoutInflater factory = LayoutInflater.from(this);
        // Inflated without a parent because the dialog gets the view through setView.
        final View view = factory.inflate(R.layout.imagepopup, null);
        alertadd.setView(view);
        TextView title=view.findViewById(R.id.titleTV);
        TextView closeTV=view.findViewById(R.id.closeTV);
        // PhotoView lets the user pinch-zoom the picture.
        PhotoView photoView=view.findViewById(R.id.photo_view);

        title.setText(additional);
        // Unlike the thumbnails, the picture is loaded at full size, with no resize, so zooming
        // keeps its detail.
        Picasso.get().load(image_popup).into(photoView);
        // Only this button closes the dialog from inside the layout; the system back action can
        // still cancel it as usual.
        closeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertadd.dismiss();
            }
        });
        alertadd.show();
    }
}
