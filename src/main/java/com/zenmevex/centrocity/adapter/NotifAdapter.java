/*
 * Fills notification rows whose layout depends on each entry's type code. A row is text-only, an
 * image banner loaded from content, or a link, where tapping the title or description opens
 * content through an ACTION_VIEW intent. Each call inflates a new model_notif row, and the text
 * fields are set last for all types.
 */
package com.zenmevex.centrocity.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

public class NotifAdapter extends BaseAdapter {
    Context context;
    ArrayList<Notifications> list = new ArrayList<>();
    /**
     * Screen width cached by the image branch; it is shared across rows and overwritten each time.
     */
    int width;

    public NotifAdapter(Context c, ArrayList<Notifications> listArray) {
        context = c;
        list = listArray;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the Notifications entry.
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

//        1=text,2=image,3 = link
        if (list.get(i).getType().equals("1")) {
            bannerIV.setVisibility(View.GONE);
        } else if (list.get(i).getType().equals("2")) {
            width = context.getResources().getDisplayMetrics().widthPixels;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width / 2);
            bannerIV.setLayoutParams(params);

            // Content is the image source here, fitted to exactly width x width/2, so a 720 px
            // screen gives 720 x 360.
            Picasso.get()
                    .load(list.get(i).getContent()).resize(width, width / 2).centerCrop()
                    .into(bannerIV);
        } else if (list.get(i).getType().equals("3")) {
            bannerIV.setVisibility(View.GONE);

            titleTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads with the captured position before the local Intent, also named i, is
                    // declared; from that declaration on it shadows the position for the rest of
                    // this method.
                    String url = list.get(i).getContent();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // ACTION_VIEW lets the system choose an app for the URI, such as a browser for
                    // an http address.
                    i.setData(Uri.parse(url));
                    context.startActivity(i);
                }
            });

            // Same handler as the title's, so either text view opens the link.
            descTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = list.get(i).getContent();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    context.startActivity(i);
                }
            });
        }

        titleTV.setText(list.get(i).getTitle());
        descTV.setText(list.get(i).getDescription());

        return row;
    }

}
