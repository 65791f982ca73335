/*
 * Renders monthly payment history rows. The month string is parsed as a year and month and shown
 * as an English month and year. The nominal is parsed as a number and shown with an "Rp" prefix
 * and digit grouping.
 */
package com.zenmevex.centrocity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevex.centrocity.R;
import com.zenmevex.centrocity.model.PaymentHistory;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PaymentHistoryAdapter extends BaseAdapter {
    Context context;
    ArrayList<PaymentHistory> list = new ArrayList<>();

    public PaymentHistoryAdapter(Context c, ArrayList<PaymentHistory> listArray) {
        context = c;
        list = listArray;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the PaymentHistory entry.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.model_payment_history, null);
        TextView monthTV = row.findViewById(R.id.monthTV);
        TextView nominalTV = row.findViewById(R.id.nominalTV);

        // Shows the stored year-month value as an English month abbreviation and a four-digit
        // year, after the "Period : " label.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);

        Date formatedDate = null;

        // The pattern has no day, so the parsed date falls on the first of that month at midnight
        // in the default time zone.
        SimpleDateFormat dateFor = new SimpleDateFormat("yyyy-MM");
        String dateStr = list.get(i).getMonth();
        try {
            formatedDate = dateFor.parse(dateStr);
        } catch (ParseException e) {
            // Only the trace is printed; formatedDate stays null for the format call below.
            e.printStackTrace();
        }

        monthTV.setText("Period : " + sdf.format(formatedDate));
        String priceS = list.get(i).getNominal();
        double priceD = 0;
        // A null or empty nominal shows as "Rp 0"; non-numeric text makes parseDouble throw
        // NumberFormatException.
        if (priceS != null && priceS.length() > 0) {
            priceD = Double.parseDouble(priceS);
        }
        DecimalFormat formatter = new DecimalFormat("Rp ##,##0");
        String formatedFee = formatter.format(priceD);
        nominalTV.setText("Nominal : " + formatedFee);

        return row;
    }
}
