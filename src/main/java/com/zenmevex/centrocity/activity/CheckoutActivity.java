/*
 * Reviews the shared order in Globals.list, shows its total price, lets entries be removed, and
 * submits the order. onCreate and deleteMenu both compute the total as the sum of price × qty and
 * format it with a "Rp" pattern. The list view is bound to the same list object, so deleteMenu
 * only needs to notify the adapter after removing an entry. postOrder sends the token and each
 * entry's id and qty. On success it empties Globals.list and closes, so the cafeteria screen's
 * onResume then shows a plain CHECKOUT label.
 */
package com.zenmevex.centrocity.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenmevex.centrocity.R;
import com.zenmevex.centrocity.adapter.CheckoutAdapter;
import com.zenmevex.centrocity.model.Menus;
import com.zenmevex.centrocity.utils.AppController;
import com.zenmevex.centrocity.utils.Globals;
import com.zenmevex.centrocity.view.DialogUtils;
import com.developer.kalert.KAlertDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutActivity extends AppCompatActivity {

    Context context;
    CheckoutAdapter adapter;
    ListView checkoutLV;
    TextView nominalTV,submitTV;
    ArrayList<Menus> listOrder = new ArrayList<>();
    DialogUtils dialogUtils;
    KAlertDialog loadingbar;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String tag_json_obj = "json_obj_req",token;

    /**
     * The total is summed as an int. deleteMenu resets it to 0 before summing again, so the total
     * is never counted twice.
     */
    int nominal = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);

        // use action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pref = getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE);
        editor = getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE).edit();

        // read saved token
        token = pref.getString("_PREFS_TOKEN","-");

        context = CheckoutActivity.this;

        dialogUtils = new DialogUtils(context);
        loadingbar = dialogUtils.getLoadingBar();

        // The same object as Globals.list, not a copy, so removals here also change the shared
        // order.
        listOrder = Globals.list;

        // Inisialisasi
        nominalTV = findViewById(R.id.nominalTV);
        submitTV = findViewById(R.id.submitTV);
        checkoutLV = findViewById(R.id.checkoutLV);

        // hitung total order
        for (int i = 0; i < listOrder.size(); i++) {
            // Price and qty are both integer strings. For example, "15000" × "2" plus "5000" × "1"
            // gives a total of 35000.
            int price = Integer.parseInt(listOrder.get(i).getPrice());
            nominal += price * Integer.parseInt(listOrder.get(i).getQty());
        }
        String price = Integer.toString(nominal);
        double priceNeedToFormat = 0;
        // The int total is turned into a string and then a double only so it can be passed to
        // DecimalFormat.
        if (price.length() > 0 && price != null){
            priceNeedToFormat = Double.parseDouble(price);
        }
        // The pattern groups digits by thousands, so 35000 prints as "Rp 35,000". The grouping
        // character comes from the device's default locale.
        DecimalFormat formatter = new DecimalFormat("Rp ##,##0");
        String strPrice = formatter.format(priceNeedToFormat);
        nominalTV.setText(strPrice);

        adapter = new CheckoutAdapter(context, listOrder);
        checkoutLV.setAdapter(adapter);
        // hitung total order

        submitTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty order does nothing on submit and shows no message.
                if (listOrder.size() > 0){
                    loadingbar.show();
                    postOrder();
                }

            }
        });

    }

    /**
     * Removes the entry at position, which must be a valid index, and stores the list back into
     * Globals.list. It then recomputes and reformats the total exactly as onCreate does.
     * notifyDataSetChanged is enough to refresh the view because the adapter holds this same list.
     */
    public void deleteMenu(int position){
        listOrder.remove(position);
        Globals.list = listOrder;

        // hitung total order
        nominal = 0;
        for (int i = 0; i < listOrder.size(); i++) {
            int price = Integer.parseInt(listOrder.get(i).getPrice());
            nominal += price * Integer.parseInt(listOrder.get(i).getQty());
        }
        String price = Integer.toString(nominal);
        double priceNeedToFormat = 0;
        if (price.length() > 0 && price != null){
            priceNeedToFormat = Double.parseDouble(price);
        }
        DecimalFormat formatter = new DecimalFormat("Rp ##,##0");
        String strPrice = formatter.format(priceNeedToFormat);
        nominalTV.setText(strPrice);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        getSupportActionBar().setTitle("Checkout");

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

    private void postOrder() {

        JSONObject jsonbody = new JSONObject();

        try {
            jsonbody.put("token", token);
            // passing order array
            JSONArray orders = new JSONArray();
            // Each order line sends only its id and qty strings. Prices are not sent; only the
            // on-screen total uses them.
            for (int i = 0; i < listOrder.size(); i++) {
                String id = listOrder.get(i).getId();
                String qty = listOrder.get(i).getQty();
                JSONObject js = new JSONObject();
                js.put("id", id);
                js.put("qty", qty);

                orders.put(js);
            }
            jsonbody.put("orders", orders);
            // passing order array
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://203.0.113.10/tenant-management-app/api/cafetaria", jsonbody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                loadingbar.dismiss();

                try {

                    if (response.getString("is_success").equals("1")){

                        // Empties the shared order before closing, so the cafeteria screen's
                        // counter drops back to zero on resume.
                        Globals.list.clear();

                        Toast.makeText(context, "Order Submited !", Toast.LENGTH_LONG).show();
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
                // An HTTP 500 reply is treated as another login. Any other failure shows the error
                // text, and the order is left in place so it can be submitted again.
                if (error.networkResponse != null && error.networkResponse.statusCode == 500){

                    final KAlertDialog pDialog = new KAlertDialog(context);

                    pDialog.setTitleText("Someone login with your account !").setCancelable(false);
                    pDialog.setConfirmText("OKE")
                            .setTitleTextSize(15)
                            .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                                @Override
                                public void onClick(KAlertDialog sDialog) {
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

}
