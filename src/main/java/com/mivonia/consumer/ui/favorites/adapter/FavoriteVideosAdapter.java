/*
 * Backs a swipeable RecyclerView of video favorites kept in three caller-owned parallel lists
 * (name, category, url), which the adapter edits and writes back to StorageUtil under its key
 * prefix. Shortcut state sits in four other parallel lists copied from the store into fields;
 * toggles and deletes reload them first and save them after, and Home slots are cleared by name. A
 * tap goes through openItem, which leaves its launch bundle in a static field of
 * FavVideosFragment. On delete, isOpened checks that same bundle, and forgetVisited drops it.
 */
package com.mivonia.consumer.ui.favorites.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.consumer.R;
import com.mivonia.consumer.ui.favorites.FavVideosFragment;
import com.mivonia.consumer.ui.helper.ItemTouchHelperAdapter;
import com.mivonia.consumer.ui.helper.ItemTouchHelperViewHolder;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.model.Favorite1Items;
import com.mivonia.consumer.ui.video.VideoPlayFragment;
import com.mivonia.consumer.utils.StorageUtil;

import java.util.List;

/**
 * Lists video favorites ("videos…_fav", three parallel lists), as FavoriteResourcesAdapter does for
 * resources. A row opens VideoPlayFragment, the icon toggles a shortcut (section and chapter are
 * the category, so the shortcut list routes it to the player) and a swipe deletes after
 * confirmation. FavoriteNewsAdapter lists news favorites the same way under "news…_fav".
 */
public class FavoriteVideosAdapter extends RecyclerView.Adapter<FavoriteVideosAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Index i of each list describes the same favorite, so onItemDismiss removes one index from
     * all three. These are the list objects passed in, so the caller sees every removal.
     */
    private final List<String> favVideoItemList, favVideoCategoryList, favVideoUrlList;
    /**
     * Parallel by index like the favorite lists; the first pinnedCount entries (a count kept in
     * the store) form the pinned block.
     */
    private List<String> favVideoShortcut_TopicList, favVideoShortcut_UrlList, favVideoShortcut_SectionList, favVideoShortcut_ChapterList;
    private final Activity favVideoContext;
    private final StorageUtil favVideoStore;
    /**
     * When true, the pin icon stays visible and no click listeners are attached, so rows can
     * neither be opened nor toggled.
     */
    private final boolean favVideoPin;
    private final FavVideosFragment favVideosFragment;
    /**
     * Prefix for the three "_fav" keys written back after a delete.
     */
    private final String favVideoKey;

    public FavoriteVideosAdapter(Activity context, FavVideosFragment favVideosFragment, List<String> itemName, List<String> itemUrl, List<String> categoryName, boolean pin) {
        this(context, favVideosFragment, itemName, itemUrl, categoryName, pin, "videos");
    }

    /**
     * @param key the prefix of the three favorite lists ("videos" for "videosTopicName_fav"...)
     */
    FavoriteVideosAdapter(Activity context, FavVideosFragment favVideosFragment, List<String> itemName, List<String> itemUrl, List<String> categoryName, boolean pin, String key) {
        this.favVideosFragment = favVideosFragment;
        favVideoKey = key;
        favVideoItemList = itemName;
        favVideoUrlList = itemUrl;
        favVideoCategoryList = categoryName;
        favVideoContext = context;
        favVideoPin = pin;
        favVideoStore = StorageUtil.getInstance(favVideoContext.getApplicationContext());
        // Read once here so onBindViewHolder can mark each row's icon without going back to the
        // store.
        loadShortcuts();
    }

    private void loadShortcuts() {
        // Replaces the four fields with whatever the store holds now; in-memory edits not yet
        // saved are lost.
        favVideoShortcut_TopicList = favVideoStore.getListString("medicalTopicName_shortcuts");
        favVideoShortcut_UrlList = favVideoStore.getListString("medicalTopicUrl_shortcuts");
        favVideoShortcut_SectionList = favVideoStore.getListString("medicalSectionName_shortcuts");
        favVideoShortcut_ChapterList = favVideoStore.getListString("medicalChapterName_shortcuts");
    }

    private void saveShortcuts() {
        // Must follow every add or remove, because the lists live only in memory until written
        // here.
        favVideoStore.putListString("medicalTopicUrl_shortcuts", favVideoShortcut_UrlList);
        favVideoStore.putListString("medicalTopicName_shortcuts", favVideoShortcut_TopicList);
        favVideoStore.putListString("medicalSectionName_shortcuts", favVideoShortcut_SectionList);
        favVideoStore.putListString("medicalChapterName_shortcuts", favVideoShortcut_ChapterList);
    }

    /**
     * Removes one shortcut from all four lists; one inside the pinned block shrinks pinnedCount.
     */
    private void removeShortcut(int position) {
        // Example: with pinnedCount 3, removing position 1 stores 2, while removing position 5
        // leaves 3. The count is written at once, but the lists still need saveShortcuts.
        int pinnedPosition = favVideoStore.getInt("pinnedCount");
        if (position < pinnedPosition)
            favVideoStore.setInt("pinnedCount", --pinnedPosition);
        favVideoShortcut_TopicList.remove(position);
        favVideoShortcut_UrlList.remove(position);
        favVideoShortcut_SectionList.remove(position);
        favVideoShortcut_ChapterList.remove(position);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fav_resource_item_row, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, int position) {
        // The click listeners below read the position again at click time, so they act on the
        // row's current position after earlier removals.
        int favVideoPosition = holder.getAdapterPosition();
        if (!favVideoPin) {
            holder.mpin.setVisibility(View.GONE);
        }
        holder.mTopicName.setText(favVideoItemList.get(favVideoPosition));
        holder.mCategoryname.setText(favVideoCategoryList.get(favVideoPosition));

        // Matching is by name only, so two favorites with the same name show the same shortcut
        // state.
        if (favVideoShortcut_TopicList.contains(favVideoItemList.get(favVideoPosition))) {
            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_active);
        } else {
            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_inactive);
        }

        if (!favVideoPin) {
            holder.mLlTopic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int selectedPos = holder.getAdapterPosition();
                    // The tapped position is stored under "visited" before the player opens.
                    favVideoStore.setInt("visited", selectedPos);
                    openItem(favVideoContext, favVideoStore, favVideoItemList.get(selectedPos), favVideoUrlList.get(selectedPos));
                }
            });

            holder.mfavoriteicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int favVideoPosition = holder.getAdapterPosition();
                    // Reloaded so the toggle starts from the saved state.
                    loadShortcuts();
                    String name = favVideoItemList.get(favVideoPosition);
                    // The toggle is decided by name against the freshly loaded list, not by the
                    // icon shown.
                    if (!favVideoShortcut_TopicList.contains(name)) {
                        holder.mfavoriteicon.setImageResource(R.drawable.shortcut_active);
                        // Appended after the pinned block, so pinnedCount stays valid.
                        favVideoShortcut_TopicList.add(name);
                        favVideoShortcut_UrlList.add(favVideoUrlList.get(favVideoPosition));
                        favVideoShortcut_SectionList.add(favVideoCategoryList.get(favVideoPosition));
                        favVideoShortcut_ChapterList.add(favVideoCategoryList.get(favVideoPosition));
                    } else {
                        holder.mfavoriteicon.setImageResource(R.drawable.shortcut_inactive);
                        // indexOf returns the first shortcut with this name, and removeShortcut
                        // also adjusts pinnedCount when that entry is pinned.
                        removeShortcut(favVideoShortcut_TopicList.indexOf(name));
                    }
                    saveShortcuts();
                }
            });
        }
    }

    /**
     * Opens a video over this list, which is hidden from accessibility services meanwhile
     * (VideoPlayFragment restores it).
     */
    void openItem(Activity context, StorageUtil store, String name, String url) {
        FavVideosFragment.getFavVideoNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        FavVideosFragment.getFavVideoOrders().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        store.setString("HomeFav", "VideosFavorite");

        Bundle args = new Bundle();
        // isOpened compares "videoResponse" and "mVideoURL", so these keys must match what it
        // reads; "path" holds the same url.
        args.putString("videoResponse", name);
        args.putString("path", url);
        args.putString("mVideoURL", url);
        // Kept so the fragment's Next can reopen the last video played.
        FavVideosFragment.favVideoBundle = args;

        VideoPlayFragment videoPlayFragment = new VideoPlayFragment();
        videoPlayFragment.setArguments(args);
        // The player is added over the list, not swapped in, and its back-stack entry lets Back
        // return to this list.
        context.getFragmentManager().beginTransaction().add(R.id.container_fragment, videoPlayFragment).addToBackStack("favoriteVideosFragment").commit();
    }

    /**
     * The last video opened was deleted, so its bundle and Next go.
     */
    void forgetVisited() {
        FavVideosFragment.favVideoBundle = null;
        FavVideosFragment.getFavVideoNext().setVisibility(View.GONE);
    }

    /**
     * Whether the row is the video that Next reopens.
     */
    boolean isOpened(String name, String url) {
        Bundle opened = FavVideosFragment.favVideoBundle;
        // Both name and url must match. Example: with a bundle for ("Intro", u1), the row
        // ("Intro", u2) is not the opened one.
        return opened != null && name.equals(opened.getString("videoResponse")) && url.equals(opened.getString("mVideoURL"));
    }

    /**
     * Reordering is not supported, so dragging changes nothing.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
    }

    @Override
    public void onItemDismiss(final int position) {
        // The dialog cannot be cancelled, so a swiped row is always resolved by Yes or No.
        new AlertDialog.Builder(favVideoContext)
                .setCancelable(false)
                .setMessage(favVideoContext.getString(R.string.wouldYouLikeToDeleteFav))
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rebinding brings the swiped row back.
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        boolean visited = false;
                        // An out-of-range position skips the removal, but the adapter still
                        // rebinds and still updates homeCount.
                        if (position < favVideoItemList.size()) {
                            String name = favVideoItemList.get(position);
                            // Worked out before the lists shrink, since afterwards this position
                            // names a different row.
                            visited = isOpened(name, favVideoUrlList.get(position));
                            // The favorite's shortcut and any Home slot holding it go too.
                            loadShortcuts();
                            // -1 means the favorite had no shortcut, and nothing is saved.
                            int shortcutposition = favVideoShortcut_TopicList.indexOf(name);
                            if (shortcutposition != -1) {
                                removeShortcut(shortcutposition);
                                saveShortcuts();
                            }
                            // Each Home slot is checked by name, and a slot holding this favorite
                            // is stored as null.
                            Favorite1Items favorite1 = (Favorite1Items) favVideoStore.getObject("Favorite1", Favorite1Items.class);
                            Favorite1Items favorite2 = (Favorite1Items) favVideoStore.getObject("Favorite2", Favorite1Items.class);
                            if (favorite1.getName() != null && favorite1.getName().equals(name)) {
                                favVideoStore.putObject("Favorite1", null);
                            }
                            if (favorite2.getName() != null && favorite2.getName().equals(name)) {
                                favVideoStore.putObject("Favorite2", null);
                            }
                            // All three lists drop the same index, so they stay aligned.
                            favVideoUrlList.remove(position);
                            favVideoItemList.remove(position);
                            favVideoCategoryList.remove(position);
                            // With the default prefix these keys are "videosTopicUrl_fav",
                            // "videosTopicName_fav" and "videosCategoryName_fav".
                            favVideoStore.putListString(favVideoKey + "TopicUrl_fav", favVideoUrlList);
                            favVideoStore.putListString(favVideoKey + "TopicName_fav", favVideoItemList);
                            favVideoStore.putListString(favVideoKey + "CategoryName_fav", favVideoCategoryList);
                        }
                        notifyDataSetChanged();
                        dialog.dismiss();
                        // Set to the number of favorites left after any removal.
                        HomeActivity.homeCount = favVideoItemList.size();
                        if (visited) {
                            // Runs last, after the lists and store are updated, and only when the
                            // deleted row was the one Next would reopen.
                            forgetVisited();
                        }
                    }
                }).show();
    }

    @Override
    public int getItemCount() {
        // The names list sets the count; the category and url lists are read at the same indices.
        return favVideoItemList.size();
    }

    /**
     * Row holder for fav_resource_item_row.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        private final TextView mTopicName;
        private final TextView mCategoryname;
        private final ImageView mfavoriteicon;
        private final ImageView mpin;
        /**
         * Tap target for opening the video; package-visible, unlike the other views.
         */
        LinearLayout mLlTopic;

        ItemViewHolder(View itemView) {
            super(itemView);
            mTopicName = itemView.findViewById(R.id.mFavoriteTopicName);
            mCategoryname = itemView.findViewById(R.id.mFavouriteCategoryName);
            mfavoriteicon = itemView.findViewById(R.id.mFavorite_icon);
            mpin = itemView.findViewById(R.id.mpin);
            mLlTopic = itemView.findViewById(R.id.mLlTopic);
        }

        @Override
        public void onItemSelected() {
            // onItemClear does nothing, so this white background is not reset after the gesture.
            itemView.setBackgroundColor(Color.WHITE);
        }

        @Override
        public void onItemClear() {
        }
    }
}
