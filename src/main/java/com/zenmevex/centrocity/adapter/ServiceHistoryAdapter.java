/*
 * Lists service requests with their creation time, service type and a coloured status label.
 * created_at is parsed from year-month-day 24-hour form into an English day-month-year display.
 * The status code picks both the label text and its colour.
 */
package com.zenmevex.centrocity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevex.centrocity.R;
import com.zenmevex.centrocity.model.ServiceHistory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ServiceHistoryAdapter extends BaseAdapter {
    Context context;
    /**
     * Holds the caller's list after construction.
     */
    ArrayList<ServiceHistory> list = new ArrayList<>();

    public ServiceHistoryAdapter(Context c, ArrayList<ServiceHistory> listArray) {
        context = c;
        list = listArray;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the ServiceHistory entry.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.model_service_history, null);
        TextView dateTV = row.findViewById(R.id.dateTV);
        TextView typeTV = row.findViewById(R.id.typeTV);
        TextView statusTV = row.findViewById(R.id.statusTV);

        // Display form is a two-digit day, an English month abbreviation, a four-digit year and
        // the same 24-hour time, whatever the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.ENGLISH);

        Date formatedDate = null;

        // Same created_at parsing as laundry history, with the 0-23 hour field.
        SimpleDateFormat dateFor = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = list.get(i).getCreated_at();
        try {
            formatedDate = dateFor.parse(dateStr);
        } catch (ParseException e) {
            // Only the trace is printed, leaving formatedDate null for the format call.
            e.printStackTrace();
        }

        dateTV.setText(sdf.format(formatedDate));

        typeTV.setText("Service : " + list.get(i).getService_type());

        // Codes "1", "2" and "3" map to Open in red, Close in green and On Progress in blue; any
        // other non-null code leaves statusTV with the layout's own text and colour.
        if (list.get(i).getStatus().equals("1")) {
            statusTV.setText("Status : Open");
            statusTV.setTextColor(Color.RED);
        } else if (list.get(i).getStatus().equals("2")) {
            statusTV.setText("Status : Close");
            statusTV.setTextColor(Color.GREEN);
        } else if (list.get(i).getStatus().equals("3")) {
            statusTV.setText("Status : On Progress");
            statusTV.setTextColor(Color.BLUE);
        }

        return row;
    }
}
