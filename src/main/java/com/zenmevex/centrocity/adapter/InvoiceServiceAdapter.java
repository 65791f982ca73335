/*
 * Shows payment history rows, each with a billing period and a rupiah amount. The period arrives
 * as year-month text, is parsed with one pattern and shown with another, and the amount text is
 * parsed to a number and then formatted.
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

public class InvoiceServiceAdapter extends BaseAdapter {

    ArrayList<PaymentHistory> list = new ArrayList<PaymentHistory>();
    Context context;

    public InvoiceServiceAdapter(Context ctx, ArrayList<PaymentHistory> list) {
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
        View row = inflater.inflate(R.layout.model_payment_history, null);

        TextView monthTV = row.findViewById(R.id.monthTV);
        TextView nominalTV = row.findViewById(R.id.nominalTV);

        SimpleDateFormat defaultFormat = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
        // The input must be a four-digit year, a dash and a month number; it is shown as an
        // English short month name followed by the year.
        SimpleDateFormat defFormat = new SimpleDateFormat("yyyy-MM");
        String dateStr = list.get(position).getMonth();

        Date month = null;
        try {
            // A value that does not match yyyy-MM raises ParseException, which is caught and its
            // stack trace printed.
            month = defFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        monthTV.setText("Period : "+defaultFormat.format(month));
        Double nominal =0.0;
        String nominalStr = list.get(position).getNominal();

        // A null or empty nominal shows as Rp 0; non-numeric text throws NumberFormatException.
        if (nominalStr != null && nominalStr.length() > 0) {
            nominal = Double.parseDouble(nominalStr);
        }
        // No decimals and digits grouped by three, so 250000.0 prints as "Rp 250,000" with an
        // English-locale separator.
        DecimalFormat formatter = new DecimalFormat("Rp ##,##0");

        nominalTV.setText("Nominal : "+formatter.format(nominal));

        return row;
    }
}
