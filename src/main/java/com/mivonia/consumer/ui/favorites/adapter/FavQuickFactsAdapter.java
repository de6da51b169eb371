/*
 * Shows saved quick-facts favourites in a RecyclerView, where each favourite is spread across four
 * parallel lists (name, URL, section, chapter) that share one index. Tapping a row opens a
 * QuickFactsTopicsFragment for that topic. Tapping the row's icon adds or removes the favourite in
 * four parallel shortcut lists kept in StorageUtil, and adjusts a stored "pinnedCount". A
 * swipe-dismiss asks for confirmation, then removes the item from the shortcut lists, the
 * Favorite1/Favorite2 slots and the favourite lists, and saves them. The static
 * FavQuickFactsFragment.favMedBundle records the last opened item, so dismissing that item can
 * clear it.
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
import com.mivonia.consumer.ui.favorites.FavQuickFactsFragment;
import com.mivonia.consumer.ui.helper.ItemTouchHelperAdapter;
import com.mivonia.consumer.ui.helper.ItemTouchHelperViewHolder;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.model.Favorite1Items;
import com.mivonia.consumer.ui.quickfacts.QuickFactsTopicsFragment;
import com.mivonia.consumer.utils.StorageUtil;

import java.util.List;

/**
 * Implements ItemTouchHelperAdapter so a touch helper can report swipes (onItemDismiss) and drags
 * (onItemMove) for these rows.
 */
public class FavQuickFactsAdapter extends RecyclerView.Adapter<FavQuickFactsAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Index i in the four favourite lists describes the same favourite, so any insert or removal
     * must touch all four at the same index.
     */
    private List<String> favMedUrlList;
    private List<String> favMedItemList;
    private List<String> favMedSectionList;
    private List<String> favMedChapterList;
    /**
     * The four shortcut lists are aligned the same way. Their first "pinnedCount" entries count as
     * pinned.
     */
    private List<String> favMedShortcut_UrlList;
    private List<String> favMedShortcut_TopicList;
    private List<String> favMedShortcut_SectionList;
    private List<String> favMedShortcut_ChapterList;
    private Activity favMedContext;
    /**
     * Scratch values that each bind and click overwrites. They hold no state between calls.
     */
    private String favMedTopic;
    private int favMedPosition;
    private StorageUtil favMedStore;
    private FavQuickFactsFragment favQuickFactsFragment;
    /**
     * When false, the pin image is hidden and the row and icon get click handlers. When true, this
     * adapter attaches no click handlers.
     */
    private boolean favMedPin;



    /**
     * The favourite lists are kept by reference, so removals in onItemDismiss also change the
     * caller's lists. The shortcut lists are read from storage once here and read again before
     * each change.
     */
    public FavQuickFactsAdapter(Activity context, FavQuickFactsFragment fragment, List<String> itemList, List<String> urlList, List<String> sectionList, List<String> chapterList, boolean pin){
        this.favQuickFactsFragment = fragment;
        this.favMedItemList = itemList;
        this.favMedUrlList = urlList;
        this.favMedSectionList = sectionList;
        this.favMedChapterList = chapterList;
        this.favMedContext = context;
        this.favMedPin = pin;
        this.favMedStore = StorageUtil.getInstance(favMedContext.getApplicationContext());
        this.favMedShortcut_TopicList = favMedStore.getListString("medicalTopicName_shortcuts");
        this.favMedShortcut_UrlList = favMedStore.getListString("medicalTopicUrl_shortcuts");
        this.favMedShortcut_SectionList = favMedStore.getListString("medicalSectionName_shortcuts");
        this.favMedShortcut_ChapterList = favMedStore.getListString("medicalChapterName_shortcuts");
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.favourites_item_row, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        // Reads the holder's current adapter position instead of the position argument and stores
        // it in the shared scratch field.
        favMedPosition = holder.getAdapterPosition();

        if(!favMedPin){
            holder.mpin.setVisibility(View.GONE);
        }


        // A stored name of the form "X-PrePinned-Y" shows only the part after the marker. For
        // example, "Asthma-PrePinned-Dosage" displays "Dosage", while the click handler opens the
        // topic "Asthma".
        if(favMedItemList.get(favMedPosition) != null && favMedItemList.get(favMedPosition).contains("-PrePinned-")) {
            favMedTopic = favMedItemList.get(favMedPosition).split("-PrePinned-")[1];
        }else{
            favMedTopic = favMedItemList.get(favMedPosition);
        }

        holder.mTopicName.setText(favMedTopic);
        holder.mSectionName.setText(favMedSectionList.get(favMedPosition));
        holder.mChapterName.setText(favMedChapterList.get(favMedPosition));

        // Matches the full stored name, marker included, against the shortcut names, not the
        // displayed text.
        if(favMedShortcut_TopicList.contains(favMedItemList.get(favMedPosition)))
            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_active);
        else
            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_inactive);

        if(!favMedPin) {
            holder.mLlShortCuts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the favourites fragment's two views as not important for accessibility
                    // before the topic fragment is opened over them.
                    FavQuickFactsFragment.getFavMedOrders().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    FavQuickFactsFragment.getFavMedNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

                    // The position is read again at click time because the row may have moved
                    // since it was bound.
                    int recycler_position = holder.getAdapterPosition();
                    favMedStore.setInt("visited", recycler_position);

                    // Stays empty for ordinary favourites, so the topic fragment gets an empty
                    // anchor.
                    String findPrePinned = "";

                    favMedTopic = favMedItemList.get(holder.getAdapterPosition());

                    if(favMedTopic != null && favMedTopic.contains("-PrePinned-")) {
                        // For a pre-pinned entry, the topic is the part before the marker, and the
                        // anchor is the URL text after '#'. For example, "page#dose" gives "dose".
                        favMedTopic = favMedTopic.split("-PrePinned-")[0];
                        findPrePinned = favMedUrlList.get(holder.getAdapterPosition()).split("#")[1];
                    }

                    QuickFactsTopicsFragment topicsFragment = new QuickFactsTopicsFragment();

                    Bundle bundle = new Bundle();
                    bundle.putString("topicName", favMedTopic);
                    // Passes the full stored name. onItemDismiss compares this value with a
                    // deleted item to tell whether that item is the one currently open.
                    bundle.putString("PrePinnedTitle", favMedItemList.get(holder.getAdapterPosition()));
                    bundle.putString("PrePinnedAnchor", findPrePinned);
                    // Also kept statically, so the fragment and the dismiss handler can see which
                    // item was opened last.
                    FavQuickFactsFragment.favMedBundle = bundle;
                    topicsFragment.setArguments(bundle);

                    // Stores the opened topic, section and chapter under the "Q" keys for other
                    // screens to read.
                    StorageUtil.getInstance(favMedContext.getApplicationContext()).setString("topicNameQ", favMedTopic);
                    StorageUtil.getInstance(favMedContext.getApplicationContext()).setString("SectionNameQ", favMedSectionList.get(holder.getAdapterPosition()));
                    StorageUtil.getInstance(favMedContext.getApplicationContext()).setString("ChapterNameQ", favMedChapterList.get(holder.getAdapterPosition()));

                    try {
                        // Uses the Activity's framework fragment manager to add the topic fragment
                        // over the container and to push it on the back stack, so Back returns to
                        // the favourites. Any failure is only printed.
                        favMedContext.getFragmentManager().beginTransaction()
                                .add(R.id.container_fragment, topicsFragment, "TopicFragment")
                                .addToBackStack("favoriteQuickFactsFragment").commit();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.mfavoriteicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    favMedPosition = holder.getAdapterPosition();
                    // Reloads the shortcut lists from storage so that changes made since binding
                    // are not overwritten with stale copies.
                    favMedShortcut_TopicList = favMedStore.getListString("medicalTopicName_shortcuts");
                    favMedShortcut_UrlList = favMedStore.getListString("medicalTopicUrl_shortcuts");
                    favMedShortcut_SectionList = favMedStore.getListString("medicalSectionName_shortcuts");
                    favMedShortcut_ChapterList = favMedStore.getListString("medicalChapterName_shortcuts");
                    // Entries before this index count as pinned. Removing one of them shrinks the
                    // count. For example, with a count of 2, removing index 1 leaves 1, and
                    // removing index 3 leaves 2.
                    int pinnedCount = favMedStore.getInt("pinnedCount");

                    // A new shortcut is appended, so it lands after any pinned entries.
                    if (!favMedShortcut_TopicList.contains(favMedItemList.get(favMedPosition))) {
                        holder.mfavoriteicon.setImageResource(R.drawable.shortcut_active);
                        favMedShortcut_TopicList.add(favMedItemList.get(favMedPosition));
                        favMedShortcut_UrlList.add(favMedUrlList.get(favMedPosition));
                        favMedShortcut_SectionList.add(favMedSectionList.get(favMedPosition));
                        favMedShortcut_ChapterList.add(favMedChapterList.get(favMedPosition));
                    } else {
                        holder.mfavoriteicon.setImageResource(R.drawable.shortcut_inactive);
                        try {
                            int topicNameIndex = favMedShortcut_TopicList.indexOf(favMedItemList.get(favMedPosition));

                            if(topicNameIndex != -1 && topicNameIndex < pinnedCount){
                                favMedStore.setInt("pinnedCount", (--pinnedCount));
                            }

                            // All four lists lose the same index so they stay aligned. If indexOf
                            // returned -1, remove throws, the catch prints it, and the lists are
                            // saved unchanged.
                            favMedShortcut_TopicList.remove(topicNameIndex);
                            favMedShortcut_UrlList.remove(topicNameIndex);
                            favMedShortcut_SectionList.remove(topicNameIndex);
                            favMedShortcut_ChapterList.remove(topicNameIndex);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }

                    // Saves all four lists after either branch so storage matches the icon state.
                    favMedStore.putListString("medicalTopicUrl_shortcuts", favMedShortcut_UrlList);
                    favMedStore.putListString("medicalTopicName_shortcuts", favMedShortcut_TopicList);
                    favMedStore.putListString("medicalSectionName_shortcuts", favMedShortcut_SectionList);
                    favMedStore.putListString("medicalChapterName_shortcuts", favMedShortcut_ChapterList);
                }
            });
        }
    }

    @Override
    public int getItemCount() {

        // Only the name list is counted. The other three are expected to have the same length.
        return favMedItemList.size();
    }

    /**
     * Called after a row is swiped. The favourite is removed only if the user confirms. Otherwise
     * the row is redrawn in place.
     */
    @Override
    public void onItemDismiss(final int location) {
        new AlertDialog.Builder(favMedContext)
                .setCancelable(false)
                .setMessage(favMedContext.getString(R.string.wouldYouLikeToDeleteFav))
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Rebinding every row brings the swiped row back into view.
                        notifyDataSetChanged();
                        dialogInterface.dismiss();
                    }
                }).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Computed before anything is removed, because afterwards "location" would
                        // point at a different item.
                        boolean opened = FavQuickFactsFragment.favMedBundle != null && location < favMedItemList.size()
                                && favMedItemList.get(location).equals(FavQuickFactsFragment.favMedBundle.getString("PrePinnedTitle"));
                        favMedShortcut_TopicList = favMedStore.getListString("medicalTopicName_shortcuts");
                        favMedShortcut_UrlList = favMedStore.getListString("medicalTopicUrl_shortcuts");
                        favMedShortcut_SectionList = favMedStore.getListString("medicalSectionName_shortcuts");
                        favMedShortcut_ChapterList = favMedStore.getListString("medicalChapterName_shortcuts");
                        // Skips shortcut cleanup when the location is out of range or no shortcuts
                        // are stored.
                        if (location < favMedItemList.size() && favMedShortcut_TopicList.size() != 0) {
                            int topicNameIndex = favMedShortcut_TopicList.indexOf(favMedItemList.get(location));
                            int pinnedCount = favMedStore.getInt("pinnedCount");

                            if (topicNameIndex != -1) {

                                // Applies the same pinned-range rule as the icon toggle, so the
                                // pinned count keeps covering only pinned entries.
                                if(topicNameIndex < pinnedCount){
                                    favMedStore.setInt("pinnedCount", (--pinnedCount));
                                }

                                favMedShortcut_TopicList.remove(topicNameIndex);
                                favMedShortcut_UrlList.remove(topicNameIndex);
                                favMedShortcut_SectionList.remove(topicNameIndex);
                                favMedShortcut_ChapterList.remove(topicNameIndex);

                                // Shortcut lists are written back only when a matching shortcut
                                // was removed.
                                favMedStore.putListString("medicalTopicUrl_shortcuts", favMedShortcut_UrlList);
                                favMedStore.putListString("medicalTopicName_shortcuts", favMedShortcut_TopicList);
                                favMedStore.putListString("medicalSectionName_shortcuts", favMedShortcut_SectionList);
                                favMedStore.putListString("medicalChapterName_shortcuts", favMedShortcut_ChapterList);
                            }
                        }

                        if (favMedItemList.size() != 0 && location < favMedItemList.size()) {
                            // The two stored quick-access favourites are cleared when their name
                            // equals the deleted item's name.
                            Favorite1Items fav1 = (Favorite1Items) favMedStore.getObject("Favorite1", Favorite1Items.class);
                            Favorite1Items fav2 = (Favorite1Items) favMedStore.getObject("Favorite2", Favorite1Items.class);

                            if (fav1.getName() != null && fav1.getName().equals(favMedItemList.get(location))) {
                                favMedStore.putObject("Favorite1", null);
                            }
                            if (fav2.getName() != null && fav2.getName().equals(favMedItemList.get(location))) {
                                favMedStore.putObject("Favorite2", null);
                            }
                            // All four favourite lists lose the same index. Because they are
                            // shared by reference, the fragment's lists shrink too.
                            favMedUrlList.remove(location);
                            favMedItemList.remove(location);
                            favMedSectionList.remove(location);
                            favMedChapterList.remove(location);

                        }

                        // Saves the favourite lists under the quickfacts keys, even when nothing
                        // was removed.
                        favMedStore.putListString("quickfactsTopicUrl_fav", favMedUrlList);
                        favMedStore.putListString("quickfactsTopicName_fav", favMedItemList);
                        favMedStore.putListString("quickfactsSectionName_fav", favMedSectionList);
                        favMedStore.putListString("quickfactsChapterName_fav", favMedChapterList);

                        notifyDataSetChanged();
                        // Publishes the remaining favourite count through HomeActivity.homeCount.
                        HomeActivity.homeCount = favMedItemList.size();

                        // The item is compared, not its position, so a shifted list or another
                        // list's saved position cannot clear the wrong bundle.
                        if (opened) {
                            FavQuickFactsFragment.favMedBundle = null;
                            // Hides the fragment's "next" view once the open item has been
                            // deleted.
                            FavQuickFactsFragment.getFavMedNext().setVisibility(View.GONE);
                        }
                        dialogInterface.dismiss();
                    }
                }).show();
    }

    /**
     * Dragging does not reorder anything, because the lists are left unchanged.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
    }

    /**
     * Caches the row's views. The row layout and icon are shared with the touch helper through
     * ItemTouchHelperViewHolder.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        private TextView mTopicName;
        private TextView mChapterName;
        private TextView mSectionName;
        private ImageView mfavoriteicon;
        /**
         * The whole-row container that receives the open-topic click.
         */
        public LinearLayout mLlShortCuts;
        private ImageView mpin;

        ItemViewHolder(View itemView) {
            super(itemView);
            mTopicName = (TextView) itemView.findViewById(R.id.mFavoriteTopicName);
            mChapterName = (TextView) itemView.findViewById(R.id.mFavouriteChapterName);
            mSectionName = (TextView) itemView.findViewById(R.id.mFavouriteSectionName);
            mfavoriteicon = (ImageView) itemView.findViewById(R.id.mFavorite_icon);
            mpin = (ImageView) itemView.findViewById(R.id.mpin);
            mLlShortCuts = (LinearLayout) itemView.findViewById(R.id.mLlShortCuts);
        }

        @Override
        public void onItemSelected() {
            // Turns the row white when the touch helper selects it. onItemClear does not reset the
            // colour.
            itemView.setBackgroundColor(Color.WHITE);
        }

        @Override
        public void onItemClear() {
        }
    }
}
