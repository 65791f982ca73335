/*
 * Builds menu rows from Menus entries. Each row gets a square banner sized to half the screen
 * width minus a 20dp allowance and loaded through Picasso, plus the item name and a price with an
 * "Rp" prefix. dpToPx converts that allowance using the screen's horizontal physical dpi.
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
import com.zenmevex.centrocity.model.Menus;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MenusAdapter extends BaseAdapter {
    Context context;
    ArrayList<Menus> list = new ArrayList<>();

    public MenusAdapter(Context c, ArrayList<Menus> listArray) {
        context = c;
        list = listArray;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.model_menus, null);
        TextView titleTV = row.findViewById(R.id.titleTV);
        TextView priceTV = row.findViewById(R.id.priceTV);
        ImageView bannerIV = row.findViewById(R.id.bannerIV);

        // Example: a 1080 px wide screen with xdpi 480 gives dpToPx(20) = 60, so width = 1020 and
        // the banner below is 510 x 510 px.
        int width = context.getResources().getDisplayMetrics().widthPixels-dpToPx(20);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width/2, width/2);
        // Margins are raw pixels, not converted through dpToPx.
        params.setMargins(10, 10, 10, 10);
        bannerIV.setLayoutParams(params);

        // resize then centerCrop makes the bitmap exactly fill the square, cropping the longer
        // side.
        Picasso.get()
                .load(list.get(i).getPicture()).resize(width/2, width/2).centerCrop()
                .into(bannerIV);

        titleTV.setText(list.get(i).getName());
        String priceS = list.get(i).getPrice();
        double priceD = 0;
        // A null or empty price shows as "Rp 0"; other non-numeric text makes parseDouble throw
        // NumberFormatException.
        if (priceS != null && priceS.length() > 0) {
            priceD = Double.parseDouble(priceS);
        }
        // No fraction digits and groups of three: 12500 prints as "Rp 12,500" under a
        // comma-grouping default locale, and fractions round half-even.
        DecimalFormat formatter = new DecimalFormat("Rp ##,##0");
        String formatedFee = formatter.format(priceD);
        priceTV.setText(formatedFee);

        return row;
    }

    /**
     * Scales by xdpi / 160, so 20 dp at xdpi 320 returns 40 px; xdpi is the physical horizontal
     * density, not the density bucket.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }
}
