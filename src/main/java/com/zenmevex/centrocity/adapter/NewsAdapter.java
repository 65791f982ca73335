/*
 * Lists news items as a full-width 2:1 banner image fetched with Picasso above the item's title,
 * inflating a new model_news row for every position.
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
import com.zenmevex.centrocity.model.News;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {
    Context context;
    /**
     * Points at the caller's list after construction; its size is the row count.
     */
    ArrayList<News> list = new ArrayList<>();

    public NewsAdapter(Context c, ArrayList<News> listArray) {
        context = c;
        list = listArray;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position rather than the News entry.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.model_news, null);
        TextView titleTV = row.findViewById(R.id.titleTV);
        ImageView bannerIV = row.findViewById(R.id.bannerIV);

        // The banner is the screen width by half that width, so a 1080 px wide screen gives 1080 x
        // 540. resize and centerCrop below use the same size, so the image fills the frame.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width / 2);
        bannerIV.setLayoutParams(params);

        Picasso.get()
                .load(list.get(i).getPicture()).resize(width, width / 2).centerCrop()
                .into(bannerIV);

        titleTV.setText(list.get(i).getTitle());


        return row;
    }
}
