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
import com.mivonia.consumer.ui.favorites.FavNewsFragment;
import com.mivonia.consumer.ui.helper.ItemTouchHelperAdapter;
import com.mivonia.consumer.ui.helper.ItemTouchHelperViewHolder;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.model.Favorite1Items;
import com.mivonia.consumer.ui.news.NewsDetail;
import com.mivonia.consumer.utils.StorageUtil;

import java.util.List;

/**
 * Lists news favorites ("news…_fav", three parallel lists) for FavNewsFragment, as
 * FavoriteVideosAdapter does for videos. A row opens NewsDetail, the icon toggles a shortcut
 * (section and chapter are the category "News & Commentary", which the shortcut list routes to
 * NewsDetail) and a swipe deletes after confirmation.
 */
public class FavoriteNewsAdapter extends RecyclerView.Adapter<FavoriteNewsAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    private final List<String> favNewsItemList, favNewsCategoryList, favNewsUrlList;
    private List<String> favNewsShortcut_TopicList, favNewsShortcut_UrlList, favNewsShortcut_SectionList, favNewsShortcut_ChapterList;
    private final Activity favNewsContext;
    private final StorageUtil favNewsStore;

    public FavoriteNewsAdapter(Activity context, List<String> itemName, List<String> itemUrl, List<String> categoryName) {
        favNewsItemList = itemName;
        favNewsUrlList = itemUrl;
        favNewsCategoryList = categoryName;
        favNewsContext = context;
        favNewsStore = StorageUtil.getInstance(favNewsContext.getApplicationContext());
        loadShortcuts();
    }

    private void loadShortcuts() {
        favNewsShortcut_TopicList = favNewsStore.getListString("medicalTopicName_shortcuts");
        favNewsShortcut_UrlList = favNewsStore.getListString("medicalTopicUrl_shortcuts");
        favNewsShortcut_SectionList = favNewsStore.getListString("medicalSectionName_shortcuts");
        favNewsShortcut_ChapterList = favNewsStore.getListString("medicalChapterName_shortcuts");
    }

    private void saveShortcuts() {
        favNewsStore.putListString("medicalTopicUrl_shortcuts", favNewsShortcut_UrlList);
        favNewsStore.putListString("medicalTopicName_shortcuts", favNewsShortcut_TopicList);
        favNewsStore.putListString("medicalSectionName_shortcuts", favNewsShortcut_SectionList);
        favNewsStore.putListString("medicalChapterName_shortcuts", favNewsShortcut_ChapterList);
    }

    /**
     * Removes one shortcut from all four lists; one inside the pinned block shrinks pinnedCount.
     */
    private void removeShortcut(int position) {
        int pinnedPosition = favNewsStore.getInt("pinnedCount");
        if (position < pinnedPosition)
            favNewsStore.setInt("pinnedCount", --pinnedPosition);
        favNewsShortcut_TopicList.remove(position);
        favNewsShortcut_UrlList.remove(position);
        favNewsShortcut_SectionList.remove(position);
        favNewsShortcut_ChapterList.remove(position);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fav_resource_item_row, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, int position) {
        int favNewsPosition = holder.getAdapterPosition();
        holder.mpin.setVisibility(View.GONE);
        holder.mTopicName.setText(favNewsItemList.get(favNewsPosition));
        holder.mCategoryname.setText(favNewsCategoryList.get(favNewsPosition));

        if (favNewsShortcut_TopicList.contains(favNewsItemList.get(favNewsPosition))) {
            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_active);
        } else {
            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_inactive);
        }

        holder.mLlTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The article is added over this list, which is hidden from accessibility
                // services meanwhile (NewsDetail restores it).
                FavNewsFragment.getFavNewsNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                FavNewsFragment.getFavNewsOrders().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                int selectedPos = holder.getAdapterPosition();
                favNewsStore.setInt("visited", selectedPos);
                favNewsStore.setString("HomeFav", "NewsFavorite");

                Bundle args = new Bundle();
                args.putSerializable("mediaResponse", favNewsUrlList.get(selectedPos));
                args.putString("mediaName", favNewsItemList.get(selectedPos));
                // Kept so the fragment's Next can reopen the last article read.
                FavNewsFragment.favNewsBundle = args;

                NewsDetail newsDetail = new NewsDetail();
                newsDetail.setArguments(args);
                favNewsContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, newsDetail).addToBackStack("favoriteNewsFragment").commit();
            }
        });

        holder.mfavoriteicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int favNewsPosition = holder.getAdapterPosition();
                // Reloaded so the toggle starts from the saved state.
                loadShortcuts();
                String name = favNewsItemList.get(favNewsPosition);
                if (!favNewsShortcut_TopicList.contains(name)) {
                    holder.mfavoriteicon.setImageResource(R.drawable.shortcut_active);
                    // Appended after the pinned block, so pinnedCount stays valid.
                    favNewsShortcut_TopicList.add(name);
                    favNewsShortcut_UrlList.add(favNewsUrlList.get(favNewsPosition));
                    favNewsShortcut_SectionList.add(favNewsCategoryList.get(favNewsPosition));
                    favNewsShortcut_ChapterList.add(favNewsCategoryList.get(favNewsPosition));
                } else {
                    holder.mfavoriteicon.setImageResource(R.drawable.shortcut_inactive);
                    removeShortcut(favNewsShortcut_TopicList.indexOf(name));
                }
                saveShortcuts();
            }
        });
    }

    /**
     * Reordering is not supported, so dragging changes nothing.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
    }

    @Override
    public void onItemDismiss(final int position) {
        new AlertDialog.Builder(favNewsContext)
                .setCancelable(false)
                .setMessage(favNewsContext.getString(R.string.wouldYouLikeToDeleteFav))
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
                        if (position < favNewsItemList.size()) {
                            String name = favNewsItemList.get(position);
                            // The favorite's shortcut and any Home slot holding it go too.
                            int shortcutposition = favNewsShortcut_TopicList.indexOf(name);
                            if (shortcutposition != -1) {
                                removeShortcut(shortcutposition);
                                saveShortcuts();
                            }
                            Favorite1Items increment = (Favorite1Items) favNewsStore.getObject("Favorite1", Favorite1Items.class);
                            Favorite1Items increment2 = (Favorite1Items) favNewsStore.getObject("Favorite2", Favorite1Items.class);
                            if (increment.getName() != null && increment.getName().equals(name)) {
                                favNewsStore.putObject("Favorite1", null);
                            }
                            if (increment2.getName() != null && increment2.getName().equals(name)) {
                                favNewsStore.putObject("Favorite2", null);
                            }
                            favNewsUrlList.remove(position);
                            favNewsItemList.remove(position);
                            favNewsCategoryList.remove(position);
                            favNewsStore.putListString("newsTopicUrl_fav", favNewsUrlList);
                            favNewsStore.putListString("newsTopicName_fav", favNewsItemList);
                            favNewsStore.putListString("newsCategoryName_fav", favNewsCategoryList);
                        }
                        notifyDataSetChanged();
                        dialog.dismiss();
                        HomeActivity.homeCount = favNewsItemList.size();
                        // The deleted row was the one last opened, so its bundle and Next go.
                        if (position == favNewsStore.getInt("visited")) {
                            FavNewsFragment.favNewsBundle = null;
                            FavNewsFragment.getFavNewsNext().setVisibility(View.GONE);
                        }
                    }
                }).show();
    }

    @Override
    public int getItemCount() {
        return favNewsItemList.size();
    }

    /**
     * Row holder for fav_resource_item_row.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        private final TextView mTopicName;
        private final TextView mCategoryname;
        private final ImageView mfavoriteicon;
        private final ImageView mpin;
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
            itemView.setBackgroundColor(Color.WHITE);
        }

        @Override
        public void onItemClear() {
        }
    }
}
