package com.mivonia.consumer.ui.favorites.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.mivonia.consumer.R;
import com.mivonia.consumer.ui.favorites.FavNewsFragment;
import com.mivonia.consumer.ui.news.NewsDetail;
import com.mivonia.consumer.utils.StorageUtil;

import java.util.List;

/**
 * Lists news favorites ("news…_fav", three parallel lists) for FavNewsFragment, as
 * FavoriteVideosAdapter does for videos. A row opens NewsDetail, the icon toggles a shortcut
 * (section and chapter are the category "News & Commentary", which the shortcut list routes to
 * NewsDetail) and a swipe deletes after confirmation.
 */
public class FavoriteNewsAdapter extends FavoriteVideosAdapter {

    public FavoriteNewsAdapter(Activity context, List<String> itemName, List<String> itemUrl, List<String> categoryName) {
        super(context, null, itemName, itemUrl, categoryName, false, "news");
    }

    /**
     * Opens the article over this list, which is hidden from accessibility services meanwhile
     * (NewsDetail restores it).
     */
    @Override
    void openItem(Activity context, StorageUtil store, String name, String url) {
        FavNewsFragment.getFavNewsNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        FavNewsFragment.getFavNewsOrders().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        store.setString("HomeFav", "NewsFavorite");

        Bundle args = new Bundle();
        args.putSerializable("mediaResponse", url);
        args.putString("mediaName", name);
        // Kept so the fragment's Next can reopen the last article read.
        FavNewsFragment.favNewsBundle = args;

        NewsDetail newsDetail = new NewsDetail();
        newsDetail.setArguments(args);
        context.getFragmentManager().beginTransaction().add(R.id.container_fragment, newsDetail).addToBackStack("favoriteNewsFragment").commit();
    }

    @Override
    void forgetVisited() {
        FavNewsFragment.favNewsBundle = null;
        FavNewsFragment.getFavNewsNext().setVisibility(View.GONE);
    }

    @Override
    boolean isOpened(String name, String url) {
        Bundle opened = FavNewsFragment.favNewsBundle;
        return opened != null && name.equals(opened.getString("mediaName")) && url.equals(opened.getSerializable("mediaResponse"));
    }
}
