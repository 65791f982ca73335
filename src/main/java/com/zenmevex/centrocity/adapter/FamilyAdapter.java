/*
 * Shows one row per family member with name, ID card number, phone and relation, each behind a
 * fixed English label; the adapter only reads the list it is given.
 */
package com.zenmevex.centrocity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevex.centrocity.R;
import com.zenmevex.centrocity.model.FamilyMembers;

import java.util.ArrayList;

public class FamilyAdapter extends BaseAdapter {

    /**
     * The constructor replaces this with the caller's list object, so later changes to that list
     * show after a refresh.
     */
    ArrayList<FamilyMembers> list = new ArrayList<FamilyMembers>();
    Context context;

    public FamilyAdapter(Context ctx, ArrayList<FamilyMembers> list) {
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
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates model_family fresh and does not reuse convertView.
        View row = inflater.inflate(R.layout.model_family, null);

        TextView name = row.findViewById(R.id.nameTV);
        TextView ktp = row.findViewById(R.id.ktpTV);
        TextView telp = row.findViewById(R.id.telpTV);
        TextView relation = row.findViewById(R.id.relationTV);

        // String concatenation turns a null field into the text "null" instead of failing.
        name.setText("Name : "+list.get(position).getName());
        ktp.setText("ID Card Number : "+list.get(position).getNo_ktp());
        telp.setText("Phone : "+list.get(position).getPhone_number());
        relation.setText("Relation : "+list.get(position).getRelation_status());

        return row;
    }
}
