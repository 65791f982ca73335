/*
 * Turns each SuratPeringatans entry into a single-line model_surat_peringatan row, freshly
 * inflated per position.
 */
package com.zenmevex.centrocity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevex.centrocity.R;
import com.zenmevex.centrocity.model.SuratPeringatans;

import java.util.ArrayList;

public class SuratPeringatanAdapter extends BaseAdapter {
    Context context;
    /**
     * The constructor swaps this for the caller's list, which the adapter then reads directly.
     */
    ArrayList<SuratPeringatans> list = new ArrayList<>();

    public SuratPeringatanAdapter(Context c, ArrayList<SuratPeringatans> listArray) {
        context = c;
        list = listArray;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the SuratPeringatans entry.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.model_surat_peringatan, null);
        TextView nameTV = row.findViewById(R.id.nameTV);

        // The label, name and unit are joined with single spaces; a null name or unit appears as
        // the text "null" through string concatenation.
        nameTV.setText("Surat Peringatan : " + list.get(i).getName() + " " + list.get(i).getUnit());

        return row;
    }
}
