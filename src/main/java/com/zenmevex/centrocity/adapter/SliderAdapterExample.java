/*
 * Supplies the auto image slider with one full-size, centre-cropped ImageView per page, and loads
 * each banner's picture URL into it with Picasso when the page is bound.
 */
package com.zenmevex.centrocity.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenmevex.centrocity.model.SliderItem;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Adapter for the home banner slider: one page per banner, showing its picture. Holds the caller's
 * list, so the caller notifies it after filling the list.
 */
public class SliderAdapterExample extends SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {

    Context context;
    ArrayList<SliderItem> list = new ArrayList<>();

    public SliderAdapterExample(Context context, ArrayList<SliderItem> list) {
        this.context = context;
        // Keeps the caller's list itself in place of the empty initial one, so getCount follows
        // later changes once the caller notifies.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new SliderAdapterVH(imageView);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        // Each bind starts a Picasso load of that banner's URL into the recycled ImageView.
        Picasso.get().load(list.get(position).getImageUrl()).into(viewHolder.imageView);
    }

    static class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        ImageView imageView;

        /**
         * The item view is the ImageView built in onCreateViewHolder, kept typed so binding needs
         * no lookup.
         */
        SliderAdapterVH(ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
