/*
 * Feeds a list view with laundry order history rows. Each call to getView inflates a fresh
 * model_laundry_history row, ignoring the recycled view argument, and fills it from the Laundries
 * entry at that position. The created_at timestamp is parsed and reformatted for display. Pickup
 * date and time, order number, weight and status are shown as given.
 */
package com.zenmevex.centrocity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevex.centrocity.R;
import com.zenmevex.centrocity.model.Laundries;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class LaundryHistoryAdapter extends BaseAdapter {
    Context context;
    /**
     * Replaced by the caller's list in the constructor, so the adapter reads that same list and
     * getCount follows its size.
     */
    ArrayList<Laundries> list = new ArrayList<>();

    public LaundryHistoryAdapter(Context c, ArrayList<Laundries> listArray) {
        context = c;
        list = listArray;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, not the Laundries entry; callers index list to get
        // the model.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.model_laundry_history, null);
        TextView dateTV = row.findViewById(R.id.dateTV);
        TextView numberTV = row.findViewById(R.id.numberTV);
        TextView weightTV = row.findViewById(R.id.weightTV);
        TextView createdTV = row.findViewById(R.id.createdTV);
        TextView statusTV = row.findViewById(R.id.statusTV);

        // Display form is a two-digit day, an English month abbreviation, a four-digit year and
        // the same 24-hour time; the English locale fixes the month names whatever the device
        // language.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.ENGLISH);

        Date formatedDate = null;

        // Parses created_at like "2020-03-05 13:15:00"; HH is the 0-23 hour field.
        SimpleDateFormat dateFor = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = list.get(i).getCreated_at();
        try {
            formatedDate = dateFor.parse(dateStr);
        } catch (ParseException e) {
            // Only the trace is printed, so formatedDate stays null for the format call below.
            e.printStackTrace();
        }

        createdTV.setText(sdf.format(formatedDate));

        dateTV.setText("Pickup Date : " + list.get(i).getOrder_date() + " - " + list.get(i).getOrder_time());
        numberTV.setText(list.get(i).getOrder_number());
        // Weight is not parsed; it is shown as given with a " Kg" suffix.
        weightTV.setText("Weight : " + list.get(i).getWeight() + " Kg");
        statusTV.setText("Status : " + list.get(i).getStatus());

        return row;
    }
}
