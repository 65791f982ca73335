/*
 * Supplies location rows to a list view, inflating a new model_locations row per position and
 * showing each entry's name and description.
 */
package com.zenmevex.centrocity.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevex.centrocity.R;
import com.zenmevex.centrocity.model.Locations;

import java.util.ArrayList;

public class LocationsAdapter extends BaseAdapter {
    Context context;
    /**
     * Replaced by the caller's list in the constructor; the adapter reads that list directly.
     */
    ArrayList<Locations> list = new ArrayList<>();

    public LocationsAdapter(Context c, ArrayList<Locations> listArray) {
        context = c;
        list = listArray;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Gives back the position, not the Locations entry.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.model_locations, null);
        TextView nameTV = row.findViewById(R.id.nameTV);
        TextView descTV = row.findViewById(R.id.descTV);

        nameTV.setText(list.get(i).getName());
        // A description of exactly "-" means there is no description, so the text view is removed
        // from the layout (GONE) rather than left blank.
        if (list.get(i).getDescription().equals("-"))
        {
            descTV.setVisibility(View.GONE);
        }
        else
        {
            // Html.fromHtml renders markup in the description, such as bold tags, as styled text
            // instead of showing the raw tags.
            descTV.setText(Html.fromHtml(list.get(i).getDescription()));
        }

        return row;
    }
}
