/*
 * Shows notifications as rows with an optional banner, a title and a description, treating the
 * content field as an image address. The banner step runs before the text is set, inside one try
 * block whose catch is empty. Any exception thrown there is swallowed, and the row comes back with
 * its title and description still blank.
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
import com.zenmevex.centrocity.model.Notifications;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Notif1Adapter extends BaseAdapter {
    Context context;
    ArrayList<Notifications> list = new ArrayList<>();
    /**
     * Shared by all rows and rewritten by each getView that shows a banner; it only carries the
     * current screen width.
     */
    int width;

    public Notif1Adapter(Context c, ArrayList<Notifications> listArray) {
        context = c;
        list = listArray;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Yields the position, not the Notifications entry.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.model_notif, null);
        TextView titleTV = row.findViewById(R.id.titleTV);
        TextView descTV = row.findViewById(R.id.descTV);
        ImageView bannerIV = row.findViewById(R.id.bannerIV);

        try {
            if (list.get(i).getContent() != null) {
                // Null, empty or "-" content hides the banner; anything else is loaded as a 2:1
                // full-width image.
                if (!list.get(i).getContent().equals("-") && !list.get(i).getContent().isEmpty()) {
                    width = context.getResources().getDisplayMetrics().widthPixels;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width / 2);
                    bannerIV.setLayoutParams(params);

                    // Loads content as an image address, scaled and center-cropped to exactly
                    // width x width/2, so a 1080 px screen gives 1080 x 540.
                    Picasso.get()
                            .load(list.get(i).getContent()).resize(width, width / 2).centerCrop()
                            .into(bannerIV);
                } else {
                    bannerIV.setVisibility(View.GONE);
                }
            } else {
                bannerIV.setVisibility(View.GONE);
            }

            titleTV.setText(list.get(i).getTitle());
            descTV.setText(list.get(i).getDescription());
        } catch (Exception ex) {

        }

        // Returned even when an exception was caught, so a failing entry still takes its slot in
        // the list.
        return row;
    }

}
