/*
 * Adapts parking card entries into model_parking_cards rows, showing each card's no_pol value and
 * type text as given, with one freshly inflated row per position.
 */
package com.zenmevex.centrocity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevex.centrocity.R;
import com.zenmevex.centrocity.model.ParkingCards;

import java.util.ArrayList;

public class ParkingCardsAdapter extends BaseAdapter {
    Context context;
    /**
     * Replaced with the caller's list in the constructor.
     */
    ArrayList<ParkingCards> list = new ArrayList<>();

    public ParkingCardsAdapter(Context c, ArrayList<ParkingCards> listArray) {
        context = c;
        list = listArray;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the ParkingCards entry; callers look the card up in list.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.model_parking_cards, null);
        TextView numberTV = row.findViewById(R.id.numberTV);
        TextView typeTV = row.findViewById(R.id.typeTV);

        // Both values are set as they are, with no label or formatting.
        numberTV.setText(list.get(i).getNo_pol());
        typeTV.setText(list.get(i).getType());


        return row;
    }
}
