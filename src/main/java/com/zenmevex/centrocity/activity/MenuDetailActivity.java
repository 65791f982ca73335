/*
 * Shows one menu item from intent extras (name, price, picture, HTML description) and lets the
 * user choose a quantity kept in the app-wide order list Globals.list. On open, the item's id is
 * looked up in that list to restore the quantity chosen earlier. Plus and minus change the local
 * amount, never below zero, and Add either overwrites the matching entry's quantity or appends a
 * new Menus entry, then closes. Because listOrder is assigned the Globals.list object itself,
 * changes made through listOrder change the shared list directly.
 */
package com.zenmevex.centrocity.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenmevex.centrocity.R;
import com.zenmevex.centrocity.model.Menus;
import com.zenmevex.centrocity.utils.Globals;
import com.zenmevex.centrocity.view.DialogUtils;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MenuDetailActivity extends AppCompatActivity {

    ImageView bannerIV;
    TextView titleTV, descTV, priceTV,amountTV,plusTV,minusTV,addTV;

    String id, name, price, picture, description, type;
    DialogUtils dialogUtils;
    Context context;

    /**
     * Quantity on screen; starts at 0 or at the restored quantity and is stored in Menus as a
     * string.
     */
    int amount = 0;

    /**
     * This new list is replaced in onCreate by the Globals.list reference.
     */
    ArrayList<Menus> listOrder = new ArrayList<Menus>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        context = this;
        dialogUtils = new DialogUtils(MenuDetailActivity.this);


        id = extras.getString("id");
        name = extras.getString("name");
        price = extras.getString("price");
        description = extras.getString("description");
        picture = extras.getString("picture");
        type = extras.getString("type");

        bannerIV = findViewById(R.id.bannerIV);
        descTV = findViewById(R.id.descTV);
        priceTV = findViewById(R.id.priceTV);
        titleTV = findViewById(R.id.titleTV);
        plusTV = findViewById(R.id.plusTV);
        minusTV = findViewById(R.id.minusTV);
        amountTV = findViewById(R.id.amountTV);
        addTV = findViewById(R.id.addTV);

        int width = getResources().getDisplayMetrics().widthPixels;
        // The banner is made square at screen width, and Picasso resizes to the same size with
        // centerCrop so the image fills it without stretching.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        bannerIV.setLayoutParams(layoutParams);

        Picasso.get().load(picture).resize(width,width).centerCrop().into(bannerIV);



        titleTV.setText(name);

        // A null or empty price shows as Rp 0; a non-numeric price makes parseDouble throw.
        double priceDouble = 0.00;
        if(price != null && price.length() > 0) {
            priceDouble = Double.parseDouble(price);
        }


        // Fraction digits are dropped and thousands are grouped in threes, so 25000 becomes "Rp
        // 25,000", with the grouping symbol taken from the default locale.
        DecimalFormat formatter = new DecimalFormat("Rp ##,##0");
        String priceStr = formatter.format(priceDouble);

        priceTV.setText(priceStr);



        listOrder = Globals.list;
        amountTV.setText( "0");
        // restore the quantity already ordered for this item
        if(listOrder .size() > 0) {
            // The loop does not stop at a match, so if the same id were listed twice the last
            // entry's quantity would be shown.
            for(int i=0; i <listOrder.size(); i++) {
                String _idFind =  listOrder.get(i).getId();
                String qty =  listOrder.get(i).getQty();
                if(id.equals(_idFind)) {
                    amount = Integer.parseInt(qty);
                    amountTV.setText( Integer.toString(amount));

                }
            }
        }

        // The flag-taking fromHtml exists from API 24 (N); older versions use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            descTV.setText(Html.fromHtml(description, Html.FROM_HTML_MODE_COMPACT));
        } else {
            descTV.setText(Html.fromHtml(description));
        }

        plusTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                amount = amount + 1;
                amountTV.setText( Integer.toString(amount));
            }
        });

        minusTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Keeps amount from going below 0.
                if(amount > 0) {
                    amount = amount - 1;
                    amountTV.setText( Integer.toString(amount));
                }
            }
        });

        addTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A quantity of 0 is rejected, so Add never removes an entry or stores a zero
                // quantity.
                if(amount < 1) {
                    dialogUtils.getShowalertDialog("Masukan jumlah !");
                } else {

                    boolean isExist = false;
                    if(listOrder.size() > 0) {
                       // Every entry with this id gets the new quantity, replacing rather than
                       // adding to the old one: an entry at "2" with amount 5 becomes "5".
                       for(int i=0; i <listOrder.size(); i++) {
                            String _idFind =  listOrder.get(i).getId();
                            if(id.equals(_idFind)) {
                                listOrder.get(i).setQty(Integer.toString(amount));
                                isExist = true;
                            }
                        }
                       Globals.list = listOrder;
                    }

                    // No entry matched, so a new Menus is appended with the quantity as a string.
                    if(isExist == false) {
                        Menus menus = new Menus(id,name,price,picture,description,type,Integer.toString(amount));
                        Globals.list.add(menus);
                    }

                    Toast.makeText(context, "item added !", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        getSupportActionBar().setTitle("Menu Detail");

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The up arrow just finishes, returning to whichever activity started this one.
            case android.R.id.home: {
                finish();
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
