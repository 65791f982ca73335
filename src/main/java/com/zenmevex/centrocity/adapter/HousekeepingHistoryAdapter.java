/*
 * Renders housekeeping order history rows: creation time, pickup date and time, order number, a
 * duration label chosen from the order type, and status. The creation timestamp arrives as text
 * and is parsed and reformatted before display, while the other fields are shown as received.
 */
package com.zenmevex.centrocity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevex.centrocity.R;
import com.zenmevex.centrocity.model.Housekeepings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class HousekeepingHistoryAdapter extends BaseAdapter {

    ArrayList<Housekeepings> list = new ArrayList<Housekeepings>();
    Context context;

    public HousekeepingHistoryAdapter(Context ctx, ArrayList<Housekeepings> list) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.model_housekeeping_history, null);

        TextView dateTV = row.findViewById(R.id.dateTV);
        TextView numberTV = row.findViewById(R.id.numberTV);
        TextView status = row.findViewById(R.id.statusTV);
        TextView duration = row.findViewById(R.id.weightTV);
        TextView createdTV = row.findViewById(R.id.createdTV);

        // Both formats use the 24-hour "HH" pattern, so 15:00 is shown as 15:00.
        SimpleDateFormat defaultFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.ENGLISH);
        // The parsing pattern uses the device's default locale, but the output pattern is fixed to
        // English, so the month abbreviation shown does not follow the device language.
        SimpleDateFormat defFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = list.get(position).getCreated_at();

        Date created_at = null;
        // Text that does not match yyyy-MM-dd HH:mm:ss raises ParseException, which is caught and
        // its stack trace printed.
        try {
            created_at  = defFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        createdTV.setText(defaultFormat.format(created_at));

        // The pickup date and time are shown as received, joined with " - ".
        dateTV.setText("Pickup Date : "+list.get(position).getOrder_date()+" - "+list.get(position).getOrder_time());
        numberTV.setText(list.get(position).getOrder_number());
        // This is an exact string match: only "1" gets the three-hour label, and any other value,
        // such as "01" or "2", gets the longer-duration label.
        if (list.get(position).getType().equals("1"))
            duration.setText("Durasi : 3 Jam");
        else
            duration.setText("Durasi : Lebih Dari 3 Jam");

        status.setText("Status : "+list.get(position).getStatus());

        return row;
    }
}
