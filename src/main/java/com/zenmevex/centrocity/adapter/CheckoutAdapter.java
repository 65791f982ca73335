/*
 * Supplies checkout rows to an AdapterView, each showing a menu item's picture, name, quantity in
 * pax and a rupiah-formatted price. Tapping a row's delete label opens a KAlertDialog for
 * confirmation. On Yes, the row position is passed back to CheckoutActivity.deleteMenu, so the
 * adapter must be given a CheckoutActivity as its context. The list is kept by reference, so
 * changes the activity makes to it appear after the adapter is told to refresh.
 */
package com.zenmevex.centrocity.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmevex.centrocity.R;
import com.zenmevex.centrocity.activity.CheckoutActivity;
import com.zenmevex.centrocity.model.Menus;
import com.developer.kalert.KAlertDialog;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CheckoutAdapter extends BaseAdapter {

    /**
     * The constructor replaces this initial list with the caller's own list object, not a copy.
     */
    ArrayList<Menus> list = new ArrayList<Menus>();
    Context context;

    public CheckoutAdapter(Context ctx, ArrayList<Menus> list) {
        this.context=ctx;
        this.list = list;

    }


    @Override
    public int getCount() {
        return list.size(); //returns total of items in the list
    }

    @Override
    public Object getItem(int position) {
        return position; //returns the position itself
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it shifts whenever an earlier item is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is not used, so no view state
        // carries over from one row to the next.
        View row = inflater.inflate(R.layout.model_checkout, null);

        TextView title = row.findViewById(R.id.titleTV);
        TextView price = row.findViewById(R.id.priceTV);
        TextView qty = row.findViewById(R.id.qtyTV);
        TextView delete = row.findViewById(R.id.deleteTV);

        ImageView banner = row.findViewById(R.id.bannerIV);
        // Banner side = (screen width − 20 dp) / 3 pixels. For example, 1080 px wide with
        // dpToPx(20) = 60 gives 1020 / 3 = 340 px square, and Picasso resizes and center-crops the
        // picture to that same size.
        int displayWidth = context.getResources().getDisplayMetrics().widthPixels;
        int paddingDp = 20;
        int paddingPixel = dpToPx(paddingDp);
        displayWidth = displayWidth - paddingPixel;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( (displayWidth/3), (displayWidth/3));
        banner.setLayoutParams(params);
        Picasso.get().load(list.get(position).getPicture()).resize((displayWidth/3), (displayWidth/3)).centerCrop().into(banner);

        title.setText(list.get(position).getName());
        qty.setText(list.get(position).getQty()+" pax");
        Double nominal =0.0;
        String nominalStr = list.get(position).getPrice();

        // A null or empty price shows as Rp 0; text that Double.parseDouble cannot read throws
        // NumberFormatException.
        if (nominalStr != null && nominalStr.length() > 0) {
            nominal = Double.parseDouble(nominalStr);
        }
        // No fraction digits and digits grouped by three, so 15000.0 prints as "Rp 15,000"; the
        // separator follows the default locale.
        DecimalFormat formatter = new DecimalFormat("Rp ##,##0");
        price.setText(formatter.format(nominal));

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KAlertDialog pDialog = new KAlertDialog(context, KAlertDialog.WARNING_TYPE);
                pDialog.setTitleText("Remove Item")
                        .setContentText("Are you sure you want to remove this item ?")
                        .setConfirmText("Yes")
                        .confirmButtonColor(R.color.colorPrimary,context)
                        .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                            @Override
                            public void onClick(KAlertDialog sDialog) {
                                // The dialog is dismissed before deleteMenu runs, and position is
                                // the one captured when this row was bound.
                                sDialog.dismissWithAnimation();
                                ((CheckoutActivity)context).deleteMenu(position);
                            }
                        })
                        .setCancelText("No")
                        .setCancelClickListener(new KAlertDialog.KAlertClickListener() {
                            @Override
                            public void onClick(KAlertDialog kAlertDialog) {
                                kAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        });

        return row;
    }

    /**
     * Converts using the horizontal physical dpi rather than the density bucket: at xdpi 480, 20
     * dp becomes round(20 × 480 / 160) = 60 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }
}
