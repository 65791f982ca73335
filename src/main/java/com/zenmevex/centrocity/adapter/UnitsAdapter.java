/*
 * Binds Units listings to rows of a list widget, each showing a banner picture, the name with the
 * unit number, the tower with the floor, and a price formatted in rupiah. Each call inflates a row
 * from model_units, sizes the banner from the screen width and then has Picasso load the picture
 * into it.
 */
package com.zenmevex.centrocity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmevex.centrocity.R;
import com.zenmevex.centrocity.model.Units;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class UnitsAdapter extends BaseAdapter {
    ArrayList<Units> list = new ArrayList<>();
    Context context;
    public UnitsAdapter(Context context, ArrayList<Units> list) {
        this.context=context;
        this.list=list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.model_units, null);
        final TextView titleTV = rowView.findViewById(R.id.titleTV);
        final TextView locationTV = rowView.findViewById(R.id.locationTV);
        final TextView captionTV = rowView.findViewById(R.id.captionTV);
        ImageView bannerIV = rowView.findViewById(R.id.bannerIV);

        // The banner spans the full screen width at a 2:1 ratio, so a 1080-pixel-wide screen gives
        // 1080 by 540.
        int originalWidth = context.getResources().getDisplayMetrics().widthPixels;
        int originalHeight = originalWidth/2;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(originalWidth, originalHeight);
        bannerIV.setLayoutParams(layoutParams);

        // Picasso scales the picture to exactly the banner size and crops the overflow from the
        // center, so pictures of any shape fill the same box.
        Picasso.get().load(list.get(position).getPicture()).resize(originalWidth, originalHeight).centerCrop().into(bannerIV);
        captionTV.setText(list.get(position).getName()+" "+list.get(position).getUnit_number());
        locationTV.setText(list.get(position).getUnit_tower()+" "+list.get(position).getUnit_floor());
        // A null or empty price string shows as Rp 0. Any other string must parse as a number, or
        // Double.parseDouble throws NumberFormatException.
        double price = 0;
        if (list.get(position).getPrice() != null && list.get(position).getPrice().length() > 0) {
            price = Double.parseDouble(list.get(position).getPrice());
        }
        // The pattern groups digits in threes (the span after its last comma) and rounds to a
        // whole number, so 1500000 prints as Rp 1,500,000 with the default locale's separator.
        titleTV.setText(new DecimalFormat("Rp ##,##0").format(price));
        return rowView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
