/*
 * Loads the signed-in resident's unit details and family members from the unit endpoint and fills
 * the header text views and a ListView. onCreate reads the token and name from the shared
 * preferences, shows the loading dialog and starts the request; both callbacks dismiss the dialog.
 * The name shown comes from preferences, while the other fields come from the response. A 500
 * reply clears every stored preference and closes the screen.
 */
package com.zenmevex.centrocity.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenmevex.centrocity.R;
import com.zenmevex.centrocity.adapter.FamilyAdapter;
import com.zenmevex.centrocity.model.FamilyMembers;
import com.zenmevex.centrocity.utils.AppController;
import com.zenmevex.centrocity.view.DialogUtils;
import com.developer.kalert.KAlertDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyUnitActivity extends AppCompatActivity {

    String tag_json_obj = "json_obj_req";
    DialogUtils dialogUtils;
    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    boolean isLogin;
    String token, name;
    ListView familyLV;
    KAlertDialog loadingbar;
    /**
     * Cleared before each parse so a repeated load does not duplicate rows.
     */
    ArrayList<FamilyMembers> familyMembersList = new ArrayList<FamilyMembers>();

    TextView nameTV, towerTV, unitTV, ktpTV, telpTV, familyMembersTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_unit);

        context = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dialogUtils = new DialogUtils(context);

        nameTV = findViewById(R.id.nameTV);
        towerTV = findViewById(R.id.towerTV);
        unitTV = findViewById(R.id.unitTV);
        ktpTV = findViewById(R.id.ktpTV);
        telpTV = findViewById(R.id.telpTV);
        familyLV = findViewById(R.id.familyLV);
        familyMembersTV = findViewById(R.id.familyMembersTV);

        loadingbar = dialogUtils.getLoadingBar();

        pref = getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE);

        editor = getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE).edit();
        isLogin = pref.getBoolean("_PREFS_ISLOGIN",false );
        // Defaults to "-" when nothing is stored, and that value is still sent.
        token = pref.getString("_PREFS_TOKEN","-");
        name = pref.getString("_PREFS_NAME","-");

        loadingbar.show();
        getMyUnit(token);

    }

    @Override
    public void onResume() {
        super.onResume();

        getSupportActionBar().setTitle("My Unit");

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                return true;

            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void getMyUnit(String token) {
        // The token goes both in the query string and in the JSON object passed with the request.
        String URL = "https://203.0.113.10/tenant-management-app/api/unit/my-unit"+"?token="+token;

        JSONObject js = new JSONObject();
        try {
            js.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                URL, js, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                loadingbar.dismiss();
                try {
                    // Same success convention as the login reply: only the string "1" counts, and
                    // a missing key throws into the catch below.
                    if (response.getString("is_success").equals("1")) {

                        String unitFloor = response.getString("unit_floor");
                        String unitNumber = response.getString("unit_number");
                        String unitTower = response.getString("unit_tower");
                        String phone = response.getString("phone");
                        String idCardNumber = response.getString("id_card_number");
                        String totalMember = response.getString("total_member_family");
                        // getString returns the array's JSON text, which is parsed again as a
                        // JSONArray below.
                        String memberFamilies = response.getString("member_families");

                        nameTV.setText("Name : "+name);
                        telpTV.setText("Phone : "+phone);
                        ktpTV.setText("ID Card Number : "+idCardNumber);
                        towerTV.setText(unitTower);
                        unitTV.setText(unitFloor+" | "+unitNumber);
                        // A total_member_family of "3" shows as "3 members".
                        familyMembersTV.setText(totalMember+" members");

                        familyMembersList.clear();
                        final JSONArray MainArr = new JSONArray(memberFamilies);
                        // With an empty array no adapter is set, so the list keeps whatever it
                        // showed before, which is nothing on first load.
                        if(MainArr.length()>0){
                            for(int i=0; i<MainArr.length(); i++) {

                                String id = MainArr.getJSONObject(i).getString("id");
                                // This local name shadows the field, but nameTV was already filled
                                // from the stored name above.
                                String name = MainArr.getJSONObject(i).getString("name");
                                String memberIdCardNumber = MainArr.getJSONObject(i).getString("id_card_number");
                                String phoneNumber = MainArr.getJSONObject(i).getString("phone");
                                String status = MainArr.getJSONObject(i).getString("relationship_status");

                                // The constructor takes status before the card number and phone,
                                // unlike the order they are read in.
                                FamilyMembers familyMember = new FamilyMembers(id,name,status,memberIdCardNumber,phoneNumber);
                                familyMembersList.add(familyMember);
                            }

                            familyLV.setAdapter(new FamilyAdapter(context, familyMembersList));
                        }



                    } else {
                        String msg = response.getString("message");

                        dialogUtils.getShowalertDialog(msg);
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

                // networkResponse is null when no response was received
                if (error.networkResponse != null && error.networkResponse.statusCode == 500) {

                    final KAlertDialog pDialog = new KAlertDialog(context);
                    pDialog.setTitleText("Someone login with your account !").setCancelable(false);
                    pDialog.setConfirmText("OKE").setTitleTextSize(15).setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                        @Override
                        public void onClick(KAlertDialog kAlertDialog) {
                            pDialog.dismissWithAnimation();
                            // Clears every key, including the token and login flag, before this
                            // screen closes.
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
