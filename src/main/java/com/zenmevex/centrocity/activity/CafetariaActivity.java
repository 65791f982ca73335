/*
 * Shows the cafeteria menu as two grids, food and drink, and leads on to the item detail and
 * checkout screens. onCreate reads the saved token, shows a loading dialog and starts getMenu.
 * getMenu fetches the menu asynchronously, sorts the items by their type field into two lists,
 * binds each list to its grid and selects the food tab. The running order lives in the shared
 * Globals.list: this screen empties it when created and re-reads it in onResume to show the total
 * quantity on the checkout button. setMakananClick and setMinumanClick switch which grid is
 * visible and restyle the two tab labels.
 */
package com.zenmevex.centrocity.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenmevex.centrocity.R;
import com.zenmevex.centrocity.adapter.MenusAdapter;
import com.zenmevex.centrocity.model.Menus;
import com.zenmevex.centrocity.utils.AppController;
import com.zenmevex.centrocity.utils.Globals;
import com.zenmevex.centrocity.view.DialogUtils;
import com.developer.kalert.KAlertDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CafetariaActivity extends AppCompatActivity {
    TextView makananTV,minumanTV,checkoutTV;
    GridView makananGV,minumanGV;
    Context context;
    /**
     * getMenu fills this with type "1" items in server order. The food grid's click listener uses
     * the clicked position i as a direct index into this list, so the list must keep the order the
     * adapter was built with.
     */
    ArrayList<Menus> listMakanan = new ArrayList<>();
    ArrayList<Menus> listMinuman = new ArrayList<>();
    /**
     * onCreate and onResume set this to Globals.list itself rather than a copy. Changes made
     * through Globals.list are therefore seen here for as long as it points to the same object.
     */
    ArrayList<Menus> listOrder = new ArrayList<>();
    DialogUtils dialogUtils;
    KAlertDialog loadingbar;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Every queued Volley request carries this tag. The token is read from preferences and falls
     * back to "-" when none has been saved.
     */
    String tag_json_obj = "json_obj_req",token;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cafetaria);

        // use action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both pref and editor open the same preferences file. The editor is only used to wipe
        // that file when the server answers with HTTP 500.
        pref = getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE);
        editor = getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE).edit();

        // get data parsing
        token = pref.getString("_PREFS_TOKEN","-");
        // get data parsing

        // Inisialisasi
        makananGV= findViewById(R.id.makananGV);
        minumanGV= findViewById(R.id.minumanGV);
        makananTV= findViewById(R.id.makananTV);
        minumanTV= findViewById(R.id.minumanTV);
        checkoutTV= findViewById(R.id.checkoutTV);

        context = CafetariaActivity.this;

        dialogUtils = new DialogUtils(context);
        loadingbar = dialogUtils.getLoadingBar();
        // Shown before the request is queued. The success and error callbacks of getMenu both
        // dismiss it.
        loadingbar.show();

        getMenu();

        // clear data
        Globals.list.clear();
        // Clearing the list above means each visit to this screen starts with an empty order.
        // Assigning the reference keeps this field and Globals.list as one shared list.
        listOrder = Globals.list;

        // on click
        makananTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMakananClick();
            }
        });

        // on click
        minumanTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMinumanClick();
            }
        });

        // checkout
        checkoutTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checkout needs at least one order entry. The check counts entries, not the
                // quantities inside them.
                if (listOrder.size() < 1){
                    dialogUtils.getShowalertDialog("Mohon pilih menu !");
                } else{
                    Intent intent = new Intent(CafetariaActivity.this, CheckoutActivity.class);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * The selected tab gets the filled button drawable and white text, and the other tab gets the
     * white drawable and purple text. Only the food grid is left visible. getMenu also calls this
     * once after binding, so food is the default tab.
     */
    public void setMakananClick(){
        makananTV.setBackground(getResources().getDrawable(R.drawable.button));
        makananTV.setTextColor(Color.parseColor("#FFFFFF"));

        minumanTV.setBackground(getResources().getDrawable(R.drawable.button_white));
        minumanTV.setTextColor(Color.parseColor("#7B1FA2"));

        minumanGV.setVisibility(View.GONE);
        makananGV.setVisibility(View.VISIBLE);

    }

    /**
     * Mirror of setMakananClick: it highlights the drink tab and shows only the drink grid.
     */
    public void setMinumanClick(){
        makananTV.setBackground(getResources().getDrawable(R.drawable.button_white));
        makananTV.setTextColor(Color.parseColor("#7B1FA2"));

        minumanTV.setBackground(getResources().getDrawable(R.drawable.button));
        minumanTV.setTextColor(Color.parseColor("#FFFFFF"));

        minumanGV.setVisibility(View.VISIBLE);
        makananGV.setVisibility(View.GONE);

    }

    @Override
    public void onResume() {
        super.onResume();
        getSupportActionBar().setTitle("Cafetaria");

        int count=0;

        // Read again on every resume, because the order can change while another screen is on top.
        // For example, entries with qty "2" and "3" give the label "CHECKOUT (5)". Each qty must
        // be an integer string, or parseInt throws.
        listOrder = Globals.list;
        if (listOrder.size() > 0){
            for (int i = 0; i <listOrder.size(); i++) {
                count += Integer.parseInt(listOrder.get(i).getQty());
            }
            checkoutTV.setText("CHECKOUT ("+Integer.toString(count)+")");
        } else {
            checkoutTV.setText("CHECKOUT");
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar up arrow simply closes this screen and returns to the one below it.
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
     * Sends a GET request with the token in the query string. On is_success "1" it turns the
     * results into Menus objects with qty "0", splits them into the food and drink lists, binds
     * the adapters and listeners, and selects the food tab. Any other flag shows the server
     * message. A missing key throws JSONException, which is only logged, so the grids stay empty.
     */
    private void getMenu() {

        JSONObject jsonbody = new JSONObject();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, "https://203.0.113.10/tenant-management-app/api/cafetaria/menu?token="+token, jsonbody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                loadingbar.dismiss();

                try {

                    // getString turns a numeric value into its string form, so both "1" and 1 in
                    // the JSON match here.
                    if (response.getString("is_success").equals("1")){

                        // The results value is read as a string and parsed again. A JSON array
                        // comes back from getString as its text, so this parses correctly.
                        String data = response.getString("results");
                        JSONArray jArray = new JSONArray(data);
                        // When the array is empty, nothing is bound, no item listeners are set and
                        // neither tab is highlighted.
                        if (jArray.length() > 0){
                            for (int i = 0; i < jArray.length(); i++) {
                                String id = jArray.getJSONObject(i).getString("id");
                                String name = jArray.getJSONObject(i).getString("name");
                                String price = jArray.getJSONObject(i).getString("price");
                                String picture = jArray.getJSONObject(i).getString("picture");
                                String description = jArray.getJSONObject(i).getString("description");
                                String type = jArray.getJSONObject(i).getString("type");
                                Menus menu = null;

                                // Type "1" goes to food and type "2" goes to drink. Any other type
                                // is dropped. Every item starts with quantity "0".
                                if (type.equals("1")){
                                    menu = new Menus(id,name,price,picture,description,type,"0");
                                    listMakanan.add(menu);
                                }else if (type.equals("2")){
                                    menu = new Menus(id,name,price,picture,description,type,"0");
                                    listMinuman.add(menu);
                                }


                            }

                            // Instance adapter
                            MenusAdapter adapterMakanan = new MenusAdapter(context, listMakanan);
                            MenusAdapter adapterMinuman = new MenusAdapter(context, listMinuman);
                            makananGV.setAdapter(adapterMakanan);
                            minumanGV.setAdapter(adapterMinuman);

                            // on item click listener
                            makananGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                    // Passes the tapped item's fields as string extras. Position i
                                    // matches listMakanan because the adapter was built from that
                                    // same list.
                                    Intent intent = new Intent(CafetariaActivity.this, MenuDetailActivity.class);
                                    intent.putExtra("id", listMakanan.get(i).getId());
                                    intent.putExtra("name", listMakanan.get(i).getName());
                                    intent.putExtra("price", listMakanan.get(i).getPrice());
                                    intent.putExtra("picture", listMakanan.get(i).getPicture());
                                    intent.putExtra("description", listMakanan.get(i).getDescription());
                                    intent.putExtra("type", listMakanan.get(i).getType());
                                    startActivity(intent);
                                }
                            });

                            // on item click listener
                            minumanGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                    // The same hand-off as for food, indexed into listMinuman.
                                    Intent intent = new Intent(CafetariaActivity.this, MenuDetailActivity.class);
                                    intent.putExtra("id", listMinuman.get(i).getId());
                                    intent.putExtra("name", listMinuman.get(i).getName());
                                    intent.putExtra("price", listMinuman.get(i).getPrice());
                                    intent.putExtra("picture", listMinuman.get(i).getPicture());
                                    intent.putExtra("description", listMinuman.get(i).getDescription());
                                    intent.putExtra("type", listMinuman.get(i).getType());
                                    startActivity(intent);

                                }
                            });

                            // Called only after both grids are bound, so the food tab appears
                            // selected once the data is there.
                            setMakananClick();
                        }

                    } else {
                        // When the success flag is not "1", the server's own message is shown to
                        // the user.
                        String message = response.getString("message");
                        dialogUtils.getShowalertDialog(message);
                    }

                } catch (JSONException e) {
                    // Malformed JSON is only printed. The loading dialog has already been
                    // dismissed, so the screen stays usable with empty grids.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // hide the progress dialog
                loadingbar.dismiss();
                // An HTTP 500 reply is handled as another login on the same account. Other
                // failures show nothing on this screen.
                if (error.networkResponse != null && error.networkResponse.statusCode == 500){

                    final KAlertDialog pDialog = new KAlertDialog(context);

                    pDialog.setTitleText("Someone login with your account !").setCancelable(false);
                    pDialog.setConfirmText("OKE")
                            .setTitleTextSize(15)
                            .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                                @Override
                                public void onClick(KAlertDialog sDialog) {
                                    pDialog.dismissWithAnimation();
                                    // Removes every saved preference, the token included, before
                                    // closing this screen.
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

}
