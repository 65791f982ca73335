/*
 * Lists parking invoices with their number, rupiah amount, due date and a coloured status. The
 * status code selects one of three states. Only unpaid rows get a visible pay button, which opens
 * ParkingPaymentActivity with the invoice id in the "id" extra.
 */
package com.zenmevex.centrocity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevex.centrocity.R;
import com.zenmevex.centrocity.activity.ParkingPaymentActivity;
import com.zenmevex.centrocity.model.InvoicesParkings;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class InvoiceParkingAdapter extends BaseAdapter {

    ArrayList<InvoicesParkings> list = new ArrayList<InvoicesParkings>();
    Context context;

    public InvoiceParkingAdapter(Context ctx, ArrayList<InvoicesParkings> list) {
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
        View row = inflater.inflate(R.layout.model_invoice_parking, null);

        TextView noTV = row.findViewById(R.id.numberTV);
        TextView nominalTV = row.findViewById(R.id.nominalTV);
        TextView dateTV = row.findViewById(R.id.dateTV);
        TextView statusTV = row.findViewById(R.id.statusTV);
        TextView payTV = row.findViewById(R.id.payTV);

        // A null or empty total shows as Rp 0; non-numeric text throws NumberFormatException from
        // parseDouble.
        Double nominal =0.0;
        String nominalStr = list.get(position).getPayment_total();

        if (nominalStr != null && nominalStr.length() > 0) {
            nominal = Double.parseDouble(nominalStr);
        }
        // No decimals and digits grouped by three, so 75000.0 prints as "Rp 75,000" with an
        // English-locale separator.
        DecimalFormat formatter = new DecimalFormat("Rp ##,##0");

        noTV.setText("Invoice No. : "+list.get(position).getInvoice_no());
        nominalTV.setText("Nominal : "+formatter.format(nominal));
        dateTV.setText("Due Date : "+list.get(position).getDue_date());
        // Status "1" means unpaid, "2" means paid, and any other string falls through to WAITING
        // CONFIRMATION.
        if (list.get(position).getStatus().equals("1")){
            statusTV.setText("UNPAID");
            statusTV.setTextColor(Color.RED);
            // The pay button's visibility is set in every branch, so the layout default never
            // decides it.
            payTV.setVisibility(View.VISIBLE);
            payTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ParkingPaymentActivity.class);
                    // position is captured when the row is bound, so the extra carries the id of
                    // the invoice this row showed at that time.
                    intent.putExtra("id",list.get(position).getId());
                    // No FLAG_ACTIVITY_NEW_TASK is added, so the adapter needs an Activity as its
                    // context for this start to succeed.
                    context.startActivity(intent);
                }
            });
        }else  if (list.get(position).getStatus().equals("2")){
            statusTV.setText("PAID");
            statusTV.setTextColor(Color.GREEN);
            payTV.setVisibility(View.GONE);
        }else{
            statusTV.setText("WAITING CONFIRMATION");
            statusTV.setTextColor(Color.YELLOW);
            payTV.setVisibility(View.GONE);
        }

        return row;
    }
}
