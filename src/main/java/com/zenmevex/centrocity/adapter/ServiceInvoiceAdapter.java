/*
 * Lists service-charge invoices with their number, grand total, due date and payment status. The
 * status code decides the label, its colour and whether a pay link is shown. Tapping that link
 * starts ServiceChargePaymentActivity for the invoice, passing its id as an extra. Totals are
 * parsed as numbers and shown with an "Rp" prefix and grouping.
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
import com.zenmevex.centrocity.activity.ServiceChargePaymentActivity;
import com.zenmevex.centrocity.model.InvoicesServices;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ServiceInvoiceAdapter extends BaseAdapter {
    Context context;
    /**
     * Replaced by the caller's list; click handlers read from it when tapped, not when the row was
     * built.
     */
    ArrayList<InvoicesServices> list = new ArrayList<>();

    public ServiceInvoiceAdapter(Context c, ArrayList<InvoicesServices> listArray) {
        context = c;
        list = listArray;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the InvoicesServices entry.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.model_invoice_service, null);
        TextView numberTV = row.findViewById(R.id.numberTV);
        TextView nominalTV = row.findViewById(R.id.nominalTV);
        TextView dateTV = row.findViewById(R.id.dateTV);
        TextView statusTV = row.findViewById(R.id.statusTV);
        TextView payTV = row.findViewById(R.id.payTV);

        String priceS = list.get(i).getGrandtotal();
        double priceD = 0;
        // A null or empty grand total shows as "Rp 0"; non-numeric text makes parseDouble throw
        // NumberFormatException.
        if (priceS != null && priceS.length() > 0) {
            priceD = Double.parseDouble(priceS);
        }
        // Whole numbers with groups of three, so 250000 gives "Rp 250,000" under a comma-grouping
        // default locale.
        DecimalFormat formatter = new DecimalFormat("Rp ##,##0");
        String formatedFee = formatter.format(priceD);
        numberTV.setText("Invoice No. : " + list.get(i).getInvoice_no());
        nominalTV.setText("Nominal : " + formatedFee);
        dateTV.setText("Due Date : " + list.get(i).getDue_date());

        // Only "1" shows the pay link and "2" is paid; every other non-null code, with no further
        // check, is shown as waiting confirmation in yellow.
        if (list.get(i).getStatus().equals("1")) {
            statusTV.setText("UNPAID");
            statusTV.setTextColor(Color.RED);
            payTV.setVisibility(View.VISIBLE);
            payTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // open the payment screen for this invoice
                    Intent intent = new Intent(context, ServiceChargePaymentActivity.class);
                    // The extra key "id" must match the key ServiceChargePaymentActivity reads.
                    // The invoice is looked up by position at tap time.
                    intent.putExtra("id", list.get(i).getId());
                    context.startActivity(intent);
                }
            });
        } else if (list.get(i).getStatus().equals("2")) {
            statusTV.setText("PAID");
            statusTV.setTextColor(Color.GREEN);
            payTV.setVisibility(View.GONE);
        } else {
            statusTV.setText("WAITING CONFIRMATION");
            statusTV.setTextColor(Color.YELLOW);
            payTV.setVisibility(View.GONE);
        }

        return row;
    }
}
