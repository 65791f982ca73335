package com.zenmevex.centrocity.fragment;

import com.zenmevex.centrocity.utils.Constant;

/** The News tab: the list from "news", shown and opened like the promotions. */
public class NewsFragment extends PromotionsFragment {

    @Override
    String listUrl() {
        return Constant._NEWS;
    }
}
