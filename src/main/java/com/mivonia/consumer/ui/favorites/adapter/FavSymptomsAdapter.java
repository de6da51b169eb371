/*
 * Shows favourite symptoms from four parallel lists (names, IDs, sections, chapters), one row per
 * index, using RecyclerView. Tapping a row opens SymtomsSubTopicFragment, and the icon toggles the
 * item in four parallel shortcut lists kept in StorageUtil. A swipe asks for confirmation and then
 * deletes the favourite, its shortcut and any Home slot ("Favorite1"/"Favorite2") that holds it,
 * and saves all lists again. When favSymPin is true, the rows get no listeners and the pin icon
 * stays. The adapter shares FavSymptomsFragment's static bundle and Next button: a row click
 * stores the bundle, and a delete of that row clears it.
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

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.consumer.R;
import com.mivonia.consumer.ui.favorites.FavSymptomsFragment;
import com.mivonia.consumer.ui.helper.ItemTouchHelperAdapter;
import com.mivonia.consumer.ui.helper.ItemTouchHelperViewHolder;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.model.Favorite1Items;
import com.mivonia.consumer.ui.symptoms.SymtomsSubTopicFragment;
import com.mivonia.consumer.utils.StorageUtil;

import java.util.List;

/**
 * Lists favourite symptoms (keys "medicalSymptom…_fav"), as FavEmergenciesAdapter does for
 * emergencies. The four favourite lists and the four shortcut lists are each parallel, so every
 * add or remove touches all four of a group at the same index.
 */
public class FavSymptomsAdapter extends RecyclerView.Adapter<FavSymptomsAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    /**
     * The activity supplies the fragment manager for navigation and the context for the delete
     * dialog.
     */
    private Activity favSymContext;
    private StorageUtil favSymStore;
    private FavSymptomsFragment favSymptomsFragment;

    /**
     * The four favourite lists come from the caller and are changed in place on delete, then
     * written back to storage.
     */
    private List<String> favSymItemList;
    private List<String> favSymUrlList;
    private List<String> favSymSectionList;
    private List<String> favSymChapterList;
    /**
     * The shortcut lists are loaded from storage at construction and reloaded before each toggle
     * and each delete, so changes made elsewhere are not overwritten.
     */
    private List<String> favSymShortcut_TopicList;
    private List<String> favSymShortcut_UrlList;
    private List<String> favSymShortcut_SectionList;
    private List<String> favSymShortcut_ChapterList;

    /**
     * Shared across rows and overwritten by each bind and icon click; it is read only right after
     * it is set.
     */
    private int favSymPosition;
    /**
     * True puts the list in pin mode: the pin icon is left visible and no click listeners are
     * attached.
     */
    private boolean favSymPin;

    public FavSymptomsAdapter(Activity paramContext,
                              FavSymptomsFragment paramFavSymptomsFragment,
                              List<String> paramFavItemList,
                              List<String> paramFavUrlList,
                              List<String> paramFavSectionList,
                              List<String> paramFavChapterList,
                              boolean paramFavPin) {
        favSymptomsFragment = paramFavSymptomsFragment;
        favSymItemList = paramFavItemList;
        favSymUrlList = paramFavUrlList;
        favSymSectionList = paramFavSectionList;
        favSymChapterList = paramFavChapterList;
        favSymContext = paramContext;
        favSymPin = paramFavPin;
        favSymStore = StorageUtil.getInstance(favSymContext.getApplicationContext());
        // The shortcuts must be loaded before the first bind, which uses them to pick each icon.
        loadShortcuts();
    }

    private void loadShortcuts() {
        favSymShortcut_TopicList = favSymStore.getListString("medicalTopicName_shortcuts");
        favSymShortcut_UrlList = favSymStore.getListString("medicalTopicUrl_shortcuts");
        favSymShortcut_SectionList = favSymStore.getListString("medicalSectionName_shortcuts");
        favSymShortcut_ChapterList = favSymStore.getListString("medicalChapterName_shortcuts");
    }

    private void saveShortcuts() {
        // The four lists are always written together, so stored indices stay aligned.
        favSymStore.putListString("medicalTopicUrl_shortcuts", favSymShortcut_UrlList);
        favSymStore.putListString("medicalTopicName_shortcuts", favSymShortcut_TopicList);
        favSymStore.putListString("medicalSectionName_shortcuts", favSymShortcut_SectionList);
        favSymStore.putListString("medicalChapterName_shortcuts", favSymShortcut_ChapterList);
    }

    /**
     * Removes the shortcut at index position from all four lists. A shortcut inside the pinned
     * prefix also shrinks pinnedCount.
     */
    private void removeShortcut(int position) {
        // Shortcuts below index pinnedCount form the pinned prefix. Example: with pinnedCount 2,
        // removing index 1 stores 1, while removing index 3 leaves 2.
        int pinnedCount = favSymStore.getInt("pinnedCount");
        if (position < pinnedCount) {
            favSymStore.setInt("pinnedCount", --pinnedCount);
        }
        // position is an int, so List.remove(int) removes by index, not by matching value.
        favSymShortcut_TopicList.remove(position);
        favSymShortcut_UrlList.remove(position);
        favSymShortcut_SectionList.remove(position);
        favSymShortcut_ChapterList.remove(position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int viewType) {
        View view = LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.favourites_item_row, paramViewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        // The holder's adapter position is used for all lookups, not the position argument.
        favSymPosition = holder.getAdapterPosition();
        if (!favSymPin) {
            holder.mpin.setVisibility(View.GONE);
        }
        holder.mTopicName.setText(favSymItemList.get(favSymPosition));
        holder.mSectionName.setText(favSymSectionList.get(favSymPosition));
        holder.mChapterName.setText(favSymChapterList.get(favSymPosition));

        // Matching is by name only, so two favourites with the same name share one shortcut state.
        if (favSymShortcut_TopicList.contains(favSymItemList.get(favSymPosition))) {
            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_active);
        } else {
            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_inactive);
        }

        if (!favSymPin) {

            holder.mLlShortCuts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    try {
                        // The sub-topic is added over this list, so the list is hidden from
                        // accessibility services while it shows.
                        FavSymptomsFragment.getmLvOrders().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        FavSymptomsFragment.getIvBmNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        // The position is read at click time because rows may have shifted since
                        // the bind.
                        int position = holder.getAdapterPosition();
                        // The stored "visited" value is the row index, not an ID.
                        favSymStore.setInt("visited", position);
                        favSymStore.setString("HomeFav", "SymptomsFavorite");
                        String symptomName = favSymItemList.get(position);

                        Bundle bundle = new Bundle();
                        // The name goes under both "symptoms_name" and "topicName"; the ID comes
                        // from the URL list and the group from the chapter list.
                        bundle.putString("symptoms_name", symptomName);
                        bundle.putString("symptomsGroup_name", favSymChapterList.get(position));
                        bundle.putString("symptoms_id", favSymUrlList.get(position));
                        bundle.putString("topicName", symptomName);
                        // Kept so the fragment's Next can reopen the last symptom viewed.
                        FavSymptomsFragment.bundle = bundle;
                        SymtomsSubTopicFragment fragment = new SymtomsSubTopicFragment();
                        fragment.setArguments(bundle);

                        // The same name, group and ID are also written to storage under their own
                        // keys.
                        favSymStore.setString("topicNameInS", symptomName);
                        favSymStore.setString("symtomGroupName", favSymChapterList.get(position));
                        favSymStore.setString("symtopicid", favSymUrlList.get(position));
                        // The fragment is added over this list with a back-stack entry, so Back
                        // returns to the favourites.
                        favSymContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, fragment, "SymptomsSubTopicFragment").addToBackStack("favoriteSymptomsFragment").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.mfavoriteicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    // The position is read at click time for the same reason as the row click.
                    favSymPosition = holder.getAdapterPosition();
                    // Reloaded so the toggle starts from the saved state.
                    loadShortcuts();
                    String name = favSymItemList.get(favSymPosition);
                    // Example: with three stored shortcuts, a new name lands at index 3 in all
                    // four lists. pinnedCount is untouched because the entry sits after the pinned
                    // prefix.
                    if (!favSymShortcut_TopicList.contains(name)) {
                        // New shortcuts are appended after the pinned ones.
                        holder.mfavoriteicon.setImageResource(R.drawable.shortcut_active);
                        favSymShortcut_TopicList.add(name);
                        favSymShortcut_UrlList.add(favSymUrlList.get(favSymPosition));
                        favSymShortcut_SectionList.add(favSymSectionList.get(favSymPosition));
                        favSymShortcut_ChapterList.add(favSymChapterList.get(favSymPosition));
                    } else {
                        holder.mfavoriteicon.setImageResource(R.drawable.shortcut_inactive);
                        // contains() succeeded, so indexOf finds the first entry with this name
                        // and is never -1 here.
                        removeShortcut(favSymShortcut_TopicList.indexOf(name));
                    }
                    // Saving runs on both branches, so the icon and storage agree.
                    saveShortcuts();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return favSymItemList.size();
    }

    @Override
    public void onItemDismiss(final int loc) {
        // The dialog can't be cancelled, so the user must choose; until then the swiped row stays
        // off screen.
        new AlertDialog.Builder(favSymContext)
                .setCancelable(false)
                .setMessage(favSymContext.getString(R.string.wouldYouLikeToDeleteFav))
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int which) {
                        // Redraws the swiped row, since nothing was removed.
                        notifyDataSetChanged();
                        paramDialogInterface.dismiss();
                    }
                })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int which) {
                        // This must be computed before the removal, because afterwards index loc
                        // may hold a different favourite. It compares the row's ID with the
                        // "symptoms_id" that the row click stored.
                        boolean opened = FavSymptomsFragment.bundle != null && loc < favSymUrlList.size()
                                && favSymUrlList.get(loc).equals(FavSymptomsFragment.bundle.getString("symptoms_id"));
                        // An out-of-range loc skips the removal, but the unchanged lists are still
                        // saved below.
                        if (loc < favSymItemList.size()) {
                            String name = favSymItemList.get(loc);
                            // A deleted favourite also loses its shortcut and any Home slot that
                            // holds it.
                            loadShortcuts();
                            // The shortcut is found by name, as in the icon toggle.
                            int position = favSymShortcut_TopicList.indexOf(name);
                            if (position != -1) {
                                removeShortcut(position);
                                saveShortcuts();
                            }
                            Favorite1Items favorite1 = (Favorite1Items) favSymStore.getObject("Favorite1", Favorite1Items.class);
                            Favorite1Items favorite2 = (Favorite1Items) favSymStore.getObject("Favorite2", Favorite1Items.class);
                            // A Home slot is cleared only when its saved name equals the deleted
                            // name.
                            if (favorite1.getName() != null && favorite1.getName().equals(name)) {
                                favSymStore.putObject("Favorite1", null);
                            }
                            if (favorite2.getName() != null && favorite2.getName().equals(name)) {
                                favSymStore.putObject("Favorite2", null);
                            }
                            // The same index is removed from all four lists, keeping them
                            // parallel.
                            favSymUrlList.remove(loc);
                            favSymItemList.remove(loc);
                            favSymSectionList.remove(loc);
                            favSymChapterList.remove(loc);
                        }
                        favSymStore.putListString("medicalSymptomTopicUrl_fav", favSymUrlList);
                        favSymStore.putListString("medicalSymptomTopicName_fav", favSymItemList);
                        favSymStore.putListString("medicalSymptomSectionName_fav", favSymSectionList);
                        favSymStore.putListString("medicalSymptomChapterName_fav", favSymChapterList);
                        notifyDataSetChanged();
                        paramDialogInterface.dismiss();
                        // The favourite count is published after the delete; for example, 3
                        // favourites become 2.
                        HomeActivity.homeCount = favSymItemList.size();
                        // The saved bundle of a deleted row is dropped and Next hidden.
                        if (opened) {
                            FavSymptomsFragment.bundle = null;
                            FavSymptomsFragment.getIvBmNext().setVisibility(View.GONE);
                        }
                    }
                })
                .show();
    }

    /**
     * A drag does not reorder anything: the lists and storage stay as they were.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {

    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        private TextView mChapterName;
        private TextView mSectionName;
        private TextView mTopicName;
        private ImageView mfavoriteicon;
        private ImageView mpin;
        public LinearLayout mLlShortCuts;

        ItemViewHolder(View paramView) {
            super(paramView);
            mTopicName = (TextView) paramView.findViewById(R.id.mFavoriteTopicName);
            mChapterName = (TextView) paramView.findViewById(R.id.mFavouriteChapterName);
            mSectionName = (TextView) paramView.findViewById(R.id.mFavouriteSectionName);
            mfavoriteicon = (ImageView) paramView.findViewById(R.id.mFavorite_icon);
            mpin = (ImageView) paramView.findViewById(R.id.mpin);
            mLlShortCuts = (LinearLayout) paramView.findViewById(R.id.mLlShortCuts);
        }

        @Override
        public void onItemClear() {

        }

        @Override
        public void onItemSelected() {
            // A row being swiped or dragged is painted white.
            itemView.setBackgroundColor(Color.WHITE);
        }
    }
}
