package com.mivonia.consumer.ui.home.adapter;

import android.app.Activity;

import java.util.List;

/**
 * HomeFavoriteAdapter for Home's second slot (HomeFavoriteFragment2): a tap stores the row under
 * "Favorite2".
 */
public class HomeFavoriteAdapter2 extends HomeFavoriteAdapter {

    public HomeFavoriteAdapter2(Activity context, List<String> topics, List<String> urls, List<String> sections, List<String> categories, List<String> types) {
        super(context, topics, urls, sections, categories, types, "Favorite2");
    }
}
