/*
 * Lets a signed-in tenant send a service request with a photo and see a list of earlier requests.
 * On creation it reads the stored token from private preferences, shows the loading dialog and
 * fetches the history. Tapping the image opens a picker activity under request code 1213, and its
 * result fills the image bytes and the base64 text that submit later sends. The submit button
 * checks for text and a picked image before posting; a successful post clears the form and reloads
 * the history using the same loading dialog. For either request, an HTTP 500 means another login
 * took the account: preferences are wiped and the activity closes.
 */
package com.zenmevex.centrocity.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenmevex.centrocity.R;
import com.zenmevex.centrocity.adapter.ServiceHistoryAdapter;
import com.zenmevex.centrocity.model.ServiceHistory;
import com.zenmevex.centrocity.utils.AppController;
import com.zenmevex.centrocity.view.DialogUtils;
import com.developer.kalert.KAlertDialog;

import in.mayanknagwanshi.imagepicker.ImageSelectActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceActivity extends AppCompatActivity {

    TextView submitTV;
    SharedPreferences.Editor editor;
    SharedPreferences pref;
    KAlertDialog loadingbar;
    DialogUtils dialogUtils;
    EditText serviceET;
    ImageView imageIV;
    Context context;
    /**
     * History rows shown in the list view. getHistory clears this same list object and refills it
     * from each response, then wraps it in a new adapter.
     */
    ArrayList<ServiceHistory> list = new ArrayList<>();
    ListView familyLV;
    /**
     * Session token, read once in onCreate and "-" when none is stored. It is sent as a query
     * parameter for the history request and in the body of the POST.
     */
    String token;
    /**
     * Tag under which both requests are added to the shared Volley queue.
     */
    String tag_json_obj = "json_obj_req";
    /**
     * PNG bytes of the picked image. The submit click treats null as no image chosen, and a
     * successful submit sets it back to null.
     */
    byte[] image = null;
    /**
     * Base64 text of those PNG bytes, sent by submit. It is not cleared after a submit, so only
     * the null check on image forces a new pick.
     */
    String base64;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        serviceET = findViewById(R.id.serviceET);
        submitTV = findViewById(R.id.submitTV);
        context = ServiceActivity.this;
        imageIV = findViewById(R.id.imageIV);
        familyLV = findViewById(R.id.familyLV);
        // pref is used for reading; editor writes to the same preferences file and is only used to
        // wipe it when the server answers with status 500.
        pref = getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE);
        editor = getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE).edit();

        token = pref.getString("_PREFS_TOKEN","-");

        dialogUtils = new DialogUtils(context);
        loadingbar = dialogUtils.getLoadingBar();
        // Shown before the first history fetch, because both of getHistory's listeners dismiss it.
        loadingbar.show();

        getHistory(token);

        submitTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty text is rejected here; the length is checked without trimming, so
                // text made only of spaces passes.
                if(serviceET.getText().toString().length()<1){
                    dialogUtils.getShowalertDialog("Masukan service yang diinginkan !");
                }
                else if(image==null){
                    dialogUtils.getShowalertDialog("Masukan foto !");
                }
                else {
                    // submit never shows the loading dialog itself, but its listeners dismiss it,
                    // so it has to be shown here first.
                    loadingbar.show();
                    submit(serviceET.getText().toString());
                }
            }
        });
        imageIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ServiceActivity.this, ImageSelectActivity.class);
                // These flags ask the picker to compress the image and to offer both camera and
                // gallery. Code 1213 must match the check in onActivityResult.
                intent.putExtra(ImageSelectActivity.FLAG_COMPRESS, true);
                intent.putExtra(ImageSelectActivity.FLAG_CAMERA, true);
                intent.putExtra(ImageSelectActivity.FLAG_GALLERY, true);
                startActivityForResult(intent, 1213);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume, so the title is applied again each time the activity comes back to the
        // foreground.
        getSupportActionBar().setTitle("Request Service");
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The Up arrow finishes the activity and reports the item as handled. Every other item is
        // passed to the superclass, and its result is returned.
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void getHistory(final String token) {
        // Cleared before the request is queued, so reloading after a submit replaces the rows
        // instead of adding duplicates.
        list.clear();
        JSONObject jsonObject = new JSONObject();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, "https://203.0.113.10/tenant-management-app/api/service-request" +"?token="+token, jsonObject,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        loadingbar.dismiss();
                        try {
                            // Success is the string "1"; any other value shows the server's
                            // message field instead.
                            String is_success = response.getString("is_success");
                            if(is_success.equals("1")){
                                String results = response.getString("results");
                                // results is read as a string and then parsed as an array. For
                                // example, two objects in results give two ServiceHistory rows, in
                                // response order.
                                JSONArray array = new JSONArray(results);
                                // An empty array sets no adapter.
                                if (array.length() > 0) {
                                    for (int i=0;i<array.length();i++){
                                        String created_at = array.getJSONObject(i).getString("created_at");
                                        String service_type = array.getJSONObject(i).getString("service_type");
                                        String status = array.getJSONObject(i).getString("status");

                                        ServiceHistory history = new ServiceHistory(created_at,service_type,status);
                                        list.add(history);
                                    }
                                    familyLV.setAdapter(new ServiceHistoryAdapter(context, list));
                                }
                            }
                            else {
                                String message = response.getString("message");
                                dialogUtils.getShowalertDialog(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialogUtils.getShowalertDialog(e.toString());
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingbar.dismiss();
                        // Only status 500 is handled in this error listener. The dialog cannot be
                        // cancelled, and confirming clears every stored preference, including the
                        // token, before finishing. commit writes synchronously, so the data is
                        // gone before the activity closes.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 500) {
                            KAlertDialog pDialog = new KAlertDialog(context);
                            pDialog.setTitleText("Someone login with your account !")
                                    .setCancelable(false);
                            pDialog.setConfirmText("OKE").setTitleTextSize(15)
                                    .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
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
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag_json_obj);
    }

    private void submit(String service_type) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The data URI prefix declares PNG, which matches the PNG compression done in
            // onActivityResult.
            jsonObject.put("picture","data:image/png;base64,"+base64);
            jsonObject.put("token", token);
            jsonObject.put("service_type", service_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, "https://203.0.113.10/tenant-management-app/api/service-request", jsonObject,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        loadingbar.dismiss();
                        try {
                            String is_success = response.getString("is_success");
                            if(is_success.equals("1")){
                                // On success the form is reset: the text is emptied, the
                                // placeholder drawable is restored and image becomes null, so the
                                // next submit needs a new pick.
                                dialogUtils.getShowalertDialog("Permintaan Berhasil Dikirim");
                                serviceET.setText("");
                                imageIV.setImageResource(R.drawable.photo);
                                image = null;
                                // Shown again because getHistory's listeners dismiss it when the
                                // reload ends.
                                loadingbar.show();
                                getHistory(token);
                            }
                            else {
                                String message = response.getString("message");
                                dialogUtils.getShowalertDialog(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingbar.dismiss();
                        // Same session-loss handling as in getHistory. Any other failure,
                        // including one with no network response, shows the error's text.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 500) {
                            KAlertDialog pDialog = new KAlertDialog(context);
                            pDialog.setTitleText("Someone login with your account !")
                                    .setCancelable(false);
                            pDialog.setConfirmText("OKE").setTitleTextSize(15)
                                    .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                                        @Override
                                        public void onClick(KAlertDialog sDialog) {
                                            pDialog.dismissWithAnimation();
                                            editor.clear().commit();
                                            finish();
                                        }
                                    }).show();
                        } else {
                            dialogUtils.getShowalertDialog(error.toString());
                        }
                    }


                });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag_json_obj);
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 and returns Base64 text. With the DEFAULT flag,
     * Android's encoder inserts line breaks in long output. The System.gc call is only a request
     * to the runtime.
     */
    public String encodeTobase64(Bitmap image) {
        System.gc();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Reads the stream to its end in chunks of 1024 bytes. Only len bytes of each chunk are
     * written, so a 2500-byte stream is copied as 1024, 1024 and then 452 bytes with no padding.
     * The stream is not closed here.
     */
    public byte[] getBytes(InputStream is) throws IOException {

        ByteArrayOutputStream byteBuff = new ByteArrayOutputStream();

        int buffSize = 1024;
        byte[] buff = new byte[buffSize];

        int len = 0;
        while ((len = is.read(buff)) != -1) {
            byteBuff.write(buff, 0, len);
        }

        return byteBuff.toByteArray();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with any other request code, or with a cancelled result, are ignored.
        if (requestCode == 1213 && resultCode == RESULT_OK) {
            try {
                // The picker returns a file path. If decodeFile cannot read that file it returns
                // null, and the compress call below then throws into the inner catch, which shows
                // the exception message.
                String filePath = data.getStringExtra(ImageSelectActivity.RESULT_FILE_PATH);

                Bitmap converetdImage = BitmapFactory.decodeFile(filePath);
                imageIV.setImageBitmap(converetdImage);

                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // The image is re-encoded as PNG whatever format the picked file had. PNG is
                    // lossless, so the quality value has no effect, and image and base64 always
                    // describe the same PNG bytes.
                    converetdImage.compress(Bitmap.CompressFormat.PNG, 100, baos);

                    image = baos.toByteArray();
                    base64 = Base64.encodeToString(image, Base64.DEFAULT);
                } catch (Exception e) {
                    dialogUtils.getShowalertDialog(e.getMessage());
                }

            } catch (Exception e) {
                dialogUtils.getShowalertDialog(e.getMessage());
            }
        }
    }
}
