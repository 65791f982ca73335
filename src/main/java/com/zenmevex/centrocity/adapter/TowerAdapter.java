/*
 * Binds a list of Locations to rows of a list widget, where each row is inflated from model_tower
 * and shows only the location's name. The constructor keeps the caller's list by reference, so
 * changes to that list appear once the widget is told its data changed.
 */
package com.zenmevex.centrocity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevex.centrocity.R;
import com.zenmevex.centrocity.model.Locations;

import java.util.ArrayList;

public class TowerAdapter extends BaseAdapter {
    /**
     * The empty list created here is replaced by the constructor's argument. If that argument is
     * null, getCount throws.
     */
    ArrayList<Locations> list = new ArrayList<>();
    Context context;
    public TowerAdapter(Context context, ArrayList<Locations> list) {
        this.context=context;
        this.list=list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Hands back the position as an Integer rather than the Locations entry at that position.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.model_tower, null);
        final TextView nameTV = rowView.findViewById(R.id.nameTV);
        // The row text comes straight from getName.
        nameTV.setText(list.get(position).getName());
        return rowView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
