package com.mivonia.consumer.ui.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivonia.consumer.R;
import com.mivonia.consumer.ui.model.Favorite1Items;
import com.mivonia.consumer.utils.StorageUtil;

import java.util.List;

/**
 * Lists the saved favourites for Home's first slot (HomeFavoriteFragment). The five lists are
 * parallel. A tap stores the row as a Favorite1Items under "Favorite1" and pops back to Home,
 * which shows and opens it by its type. Resource rows carry the type "Resources", so their
 * category (e.g. "Tables") is stored as the type instead, which is what Home dispatches on.
 */
public class HomeFavoriteAdapter extends BaseAdapter {

    private final Activity homeFavContext;
    private final List<String> homeFavTopics, homeFavUrls, homeFavSections, homeFavCategories, homeFavTypes;
    private final String homeFavSlot;

    public HomeFavoriteAdapter(Activity context, List<String> topics, List<String> urls, List<String> sections, List<String> categories, List<String> types) {
        this(context, topics, urls, sections, categories, types, "Favorite1");
    }

    HomeFavoriteAdapter(Activity context, List<String> topics, List<String> urls, List<String> sections, List<String> categories, List<String> types, String slot) {
        homeFavContext = context;
        homeFavTopics = topics;
        homeFavUrls = urls;
        homeFavSections = sections;
        homeFavCategories = categories;
        homeFavTypes = types;
        homeFavSlot = slot;
    }

    @Override
    public int getCount() {
        return homeFavTopics.size();
    }

    @Override
    public Object getItem(int position) {
        return homeFavTopics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(homeFavContext).inflate(R.layout.favourites_item_row, parent, false);
            convertView.findViewById(R.id.mpin).setVisibility(View.GONE);
            convertView.findViewById(R.id.mFavorite_icon).setVisibility(View.GONE);
        }
        // "X-PrePinned-Y" shows only "Y", as on Home.
        String name = homeFavTopics.get(position);
        if (name != null && name.contains("-PrePinned-")) {
            name = name.split("-PrePinned-")[1];
        }
        ((TextView) convertView.findViewById(R.id.mFavoriteTopicName)).setText(name);
        ((TextView) convertView.findViewById(R.id.mFavouriteSectionName)).setText(homeFavSections.get(position));
        ((TextView) convertView.findViewById(R.id.mFavouriteChapterName)).setText(homeFavCategories.get(position));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Favorite1Items favorite = new Favorite1Items();
                favorite.setName(homeFavTopics.get(position));
                favorite.setUrl(homeFavUrls.get(position));
                favorite.setSectionName(homeFavSections.get(position));
                String type = homeFavTypes.get(position);
                favorite.setType("Resources".equals(type) ? homeFavCategories.get(position) : type);
                StorageUtil.getInstance(homeFavContext.getApplicationContext()).putObject(homeFavSlot, favorite);
                homeFavContext.getFragmentManager().popBackStack();
            }
        });
        return convertView;
    }
}
