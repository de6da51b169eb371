/*
 * Shows a user's favorite medical topics as RecyclerView rows, where each row's topic, URL,
 * section and chapter come from four parallel lists that share an index. When pinning is off,
 * tapping a row opens the topic in a TopicsFragment, and tapping its icon adds or removes the
 * topic in a second group of four parallel shortcut lists kept in StorageUtil. Swiping a row away,
 * through ItemTouchHelperAdapter, asks for confirmation and then deletes the favorite, drops any
 * matching shortcut and saves the favorite lists again. The shortcut lists are read again from
 * storage before each change and written back after it, and "pinnedCount" is lowered whenever a
 * removed shortcut sits at an index below it.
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
import com.mivonia.consumer.ui.favorites.FavMedicaltopicsFragment;
import com.mivonia.consumer.ui.helper.ItemTouchHelperAdapter;
import com.mivonia.consumer.ui.helper.ItemTouchHelperViewHolder;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.medicaltopics.TopicsFragment;
import com.mivonia.consumer.ui.model.Favorite1Items;
import com.mivonia.consumer.utils.StorageUtil;

import java.util.List;

public class FavoriteMedicalTopicsAdapter extends RecyclerView.Adapter<FavoriteMedicalTopicsAdapter.ItemViewHolder>
        implements ItemTouchHelperAdapter {

    /**
     * The four favorite lists are parallel: entry i of each describes the same topic, so every
     * removal or addition must touch all four at the same index.
     */
    private List<String> favMedItemList;
    private List<String> favMedUrlList;
    private List<String> favMedSectionList;
    private List<String> favMedChapterList;
    private FavMedicaltopicsFragment favMedicaltopicsFragment;
    private Activity favMedContext;
    private String favMedTopic;
    private StorageUtil favMedStore;
    /**
     * Loaded once here for the first icon state in onBindViewHolder; the click and dismiss
     * handlers read them again from storage before changing them.
     */
    private List<String> favMedShortcut_TopicList;
    private List<String> favMedShortcut_UrlList;
    private List<String> favMedShortcut_SectionList;
    private List<String> favMedShortcut_ChapterList;
    /**
     * When true, rows show the pin icon and get no click listeners. When false, the pin is hidden
     * and opening and shortcut toggling are enabled.
     */
    private boolean favMedPin;
    /**
     * Shared by every bind and click, so it holds the position of whichever row was bound or
     * clicked last, not a per-row value.
     */
    private int favMedPosition;

    public FavoriteMedicalTopicsAdapter(Activity favMedContext, FavMedicaltopicsFragment favMedicaltopicsFragment,
                                        List<String> favMedItemList, List<String> favMedUrlList,
                                        List<String> favMedSectionList, List<String> favMedChapterList,
                                        boolean favMedPin) {
        this.favMedicaltopicsFragment = favMedicaltopicsFragment;
        this.favMedItemList = favMedItemList;
        this.favMedUrlList = favMedUrlList;
        this.favMedSectionList = favMedSectionList;
        this.favMedChapterList = favMedChapterList;
        this.favMedContext = favMedContext;
        this.favMedPin = favMedPin;
        favMedStore = StorageUtil.getInstance(favMedContext.getApplicationContext());

        // Four parallel shortcut lists, stored under separate keys and matched by index, just like
        // the favorite lists.
        favMedShortcut_TopicList = favMedStore.getListString("medicalTopicName_shortcuts");
        favMedShortcut_UrlList = favMedStore.getListString("medicalTopicUrl_shortcuts");
        favMedShortcut_SectionList = favMedStore.getListString("medicalSectionName_shortcuts");
        favMedShortcut_ChapterList = favMedStore.getListString("medicalChapterName_shortcuts");
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v;
        v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.favourites_item_row, viewGroup, false);

        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int i) {
        // Uses the holder's current adapter position, which is also written to the shared field
        // and the shared topic string used below.
        favMedPosition = holder.getAdapterPosition();
        if (!favMedPin)
            holder.mpin.setVisibility(View.GONE);

        // Pre-pinned entries are stored as "<topic>-PrePinned-<title>"
        if (favMedItemList.get(favMedPosition)!=null && favMedItemList.get(favMedPosition).contains("-PrePinned-")) {
            // Index 1 keeps only the title after the marker, so "Asthma-PrePinned-Triggers" is
            // shown as "Triggers".
            favMedTopic = favMedItemList.get(favMedPosition).split("-PrePinned-")[1];
        } else {
            favMedTopic = favMedItemList.get(favMedPosition);
        }
        holder.mTopicName.setText(favMedTopic);
        holder.mSectionName.setText(favMedSectionList.get(favMedPosition));
        holder.mChapterName.setText(favMedChapterList.get(favMedPosition));
        // The check uses the full stored string, marker included, because shortcut entries are
        // added from the raw favorite list.
        if (favMedShortcut_TopicList.contains(favMedItemList.get(favMedPosition))) {
            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_active);
        } else {
            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_inactive);
        }
        if (!favMedPin) {
            // The whole row layout opens the topic. The position is read from the holder on each
            // click, so it stays right after rows move.
            holder.mLlShortCuts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hides the favorites fragment's orders and next views, and their children,
                    // from accessibility while the topic fragment covers them.
                    FavMedicaltopicsFragment.getFavMedOrders().
                            setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    FavMedicaltopicsFragment.getFavMedNext().
                            setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

                    int adapterPosition = holder.getAdapterPosition();
                    // Saves the tapped row's position under "visited" for other screens to read.
                    favMedStore.setInt("visited", adapterPosition);

                    favMedTopic = favMedItemList.get(holder.getAdapterPosition());
                    String pre_pinnedUrl = "";
                    if (favMedTopic != null && favMedTopic.contains("-PrePinned-")) {
                        // Index 0 keeps the topic name before the marker, the part TopicsFragment
                        // needs to load the topic.
                        favMedTopic = favMedTopic.split("-PrePinned-")[0];
                        // The anchor is the text after the first '#', so "topic.html#sec2" gives
                        // "sec2".
                        pre_pinnedUrl = favMedUrlList.get(holder.getAdapterPosition()).split("#")[1];
                    }
                    TopicsFragment topicFragment = new TopicsFragment();
                    Bundle b = new Bundle();
                    b.putString("topicName", favMedTopic);
                    // Passes the raw stored string so onItemDismiss can later tell whether the
                    // favorite being deleted is the one this bundle opens.
                    b.putString("PrePinnedTitle", favMedItemList.get(holder.getAdapterPosition()));
                    b.putString("PrePinnedAnchor", pre_pinnedUrl);
                    // Keeps the bundle in a static field of the favorites fragment so it outlives
                    // this click and can be cleared on deletion.
                    FavMedicaltopicsFragment.favMedBundle = b;
                    topicFragment.setArguments(b);
                    StorageUtil storageUtil = StorageUtil.getInstance(favMedContext.getApplicationContext());
                    storageUtil.setString("topicName", favMedTopic);
                    try {
                        // Adds the fragment on top rather than replacing, and puts it on the back
                        // stack so Back returns to the favorites list.
                        favMedContext.getFragmentManager().beginTransaction().add(R.id.container_fragment,
                                topicFragment, "TopicFragment").addToBackStack("favoriteMedicalFragment").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            holder.mfavoriteicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    favMedPosition = holder.getAdapterPosition();
                    // Reads the lists again because another row or a deletion may have changed the
                    // stored shortcuts since this adapter was built.
                    favMedShortcut_TopicList = favMedStore.getListString("medicalTopicName_shortcuts");
                    favMedShortcut_UrlList = favMedStore.getListString("medicalTopicUrl_shortcuts");
                    favMedShortcut_SectionList = favMedStore.getListString("medicalSectionName_shortcuts");
                    favMedShortcut_ChapterList = favMedStore.getListString("medicalChapterName_shortcuts");
                    int pinnedCount = favMedStore.getInt("pinnedCount");
                    // Membership of the raw favorite string decides whether this click removes the
                    // shortcut or adds it, and the icon is switched first to match.
                    if (favMedShortcut_TopicList.contains(favMedItemList.get(favMedPosition))) {

                        holder.mfavoriteicon.setImageResource(R.drawable.shortcut_inactive);
                        try {
                            int index = favMedShortcut_TopicList.indexOf(favMedItemList.get(favMedPosition));
                            // Shortcuts below index pinnedCount count as pinned. With pinnedCount
                            // 3, removing index 1 makes it 2, while removing index 4 leaves it at
                            // 3.
                            if (index != -1 && index < pinnedCount) {
                                favMedStore.setInt("pinnedCount", pinnedCount - 1);
                            }
                            favMedShortcut_TopicList.remove(index);
                            favMedShortcut_UrlList.remove(index);
                            favMedShortcut_SectionList.remove(index);
                            favMedShortcut_ChapterList.remove(index);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        holder.mfavoriteicon.setImageResource(R.drawable.shortcut_active);
                        // New shortcuts go at the end, past the pinned range, so pinnedCount does
                        // not change.
                        favMedShortcut_TopicList.add(favMedItemList.get(favMedPosition));
                        favMedShortcut_UrlList.add(favMedUrlList.get(favMedPosition));
                        favMedShortcut_SectionList.add(favMedSectionList.get(favMedPosition));
                        favMedShortcut_ChapterList.add(favMedChapterList.get(favMedPosition));
                    }
                    // All four lists are saved after either branch so the stored lists keep the
                    // same length and order.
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
        // The item list sets the row count, and the other three favorite lists are assumed to be
        // the same length.
        return favMedItemList.size();
    }


    /**
     * Reordering by drag is not supported, so moves do nothing to the lists.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
    }

    @Override
    public void onItemDismiss(final int loc) {

        // Not cancelable, so the dialog closes only through one of its two buttons.
        new AlertDialog.Builder(favMedContext).setCancelable(false)
                .setMessage(favMedContext.getString(R.string.wouldYouLikeToDeleteFav))
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On "no", rebinding every row puts the swiped-away row back on screen.
                        notifyDataSetChanged();
                        dialog.dismiss();

                    }
                }).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Computed before any removal, while loc still points at the item being deleted,
                // by comparing its stored string with the saved bundle's title.
                boolean opened = FavMedicaltopicsFragment.favMedBundle != null && loc < favMedItemList.size()
                        && favMedItemList.get(loc).equals(FavMedicaltopicsFragment.favMedBundle.getString("PrePinnedTitle"));
                favMedShortcut_TopicList = favMedStore.getListString("medicalTopicName_shortcuts");
                favMedShortcut_UrlList = favMedStore.getListString("medicalTopicUrl_shortcuts");
                favMedShortcut_SectionList = favMedStore.getListString("medicalSectionName_shortcuts");
                favMedShortcut_ChapterList = favMedStore.getListString("medicalChapterName_shortcuts");
                // Drops the matching shortcut, if there is one, from all four shortcut lists and
                // keeps pinnedCount in step with the same index rule used in the icon handler.
                if (loc < favMedItemList.size() && favMedShortcut_TopicList.size() != 0) {
                    int index = favMedShortcut_TopicList.indexOf(favMedItemList.get(loc));
                    int pinnedCount = favMedStore.getInt("pinnedCount");
                    if (index != -1) {
                        if (index < pinnedCount) {
                            favMedStore.setInt("pinnedCount", pinnedCount - 1);
                        }
                        favMedShortcut_TopicList.remove(index);
                        favMedShortcut_UrlList.remove(index);
                        favMedShortcut_SectionList.remove(index);
                        favMedShortcut_ChapterList.remove(index);
                        favMedStore.putListString("medicalTopicUrl_shortcuts", favMedShortcut_UrlList);
                        favMedStore.putListString("medicalTopicName_shortcuts", favMedShortcut_TopicList);
                        favMedStore.putListString("medicalSectionName_shortcuts", favMedShortcut_SectionList);
                        favMedStore.putListString("medicalChapterName_shortcuts", favMedShortcut_ChapterList);
                    }
                }
                // The bounds check skips removal when loc is past the end of the list, but the
                // lists below are still saved.
                if (favMedItemList.size() != 0 && loc < favMedItemList.size()) {
                    // Two separate stored favorite slots; each is set to null if it names the
                    // topic being deleted.
                    Favorite1Items favourites = (Favorite1Items) favMedStore.getObject("Favorite1", Favorite1Items.class);
                    Favorite1Items favourites_2 = (Favorite1Items) favMedStore.getObject("Favorite2", Favorite1Items.class);

                    if (favourites.getName() != null && favourites.getName().equals(favMedItemList.get(loc))) {
                        favMedStore.putObject("Favorite1", null);
                    }
                    if (favourites_2.getName() != null && favourites_2.getName().equals(favMedItemList.get(loc))) {
                        favMedStore.putObject("Favorite2", null);
                    }

                    // Removes index loc from all four favorite lists so they stay aligned.
                    favMedUrlList.remove(loc);
                    favMedItemList.remove(loc);
                    favMedSectionList.remove(loc);
                    favMedChapterList.remove(loc);
                }

                // Saved under the "_fav" keys, separate from the shortcut keys.
                favMedStore.putListString("medicalTopicUrl_fav", favMedUrlList);
                favMedStore.putListString("medicalTopicName_fav", favMedItemList);
                favMedStore.putListString("medicalSectionName_fav", favMedSectionList);
                favMedStore.putListString("medicalChapterName_fav", favMedChapterList);

                notifyDataSetChanged();
                // Gives HomeActivity the new number of favorites.
                HomeActivity.homeCount = favMedItemList.size();
                // If the deleted favorite is the one the saved bundle opens, the bundle is cleared
                // and the next view hidden. The item is compared, not its position.
                if (opened) {
                    FavMedicaltopicsFragment.favMedBundle = null;
                    FavMedicaltopicsFragment.getFavMedNext().setVisibility(View.GONE);
                }

                dialog.dismiss();
            }

        }).show();
    }

    /**
     * Holds a row's views, with no state of its own, and reacts to ItemTouchHelper selection
     * callbacks.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements
            ItemTouchHelperViewHolder {

        private TextView mTopicName, mChapterName, mSectionName;
        private ImageView mfavoriteicon, mpin;
        public LinearLayout mLlShortCuts;
        ItemViewHolder(View itemView) {
            super(itemView);
            mTopicName = itemView.findViewById(R.id.mFavoriteTopicName);
            mChapterName = itemView.findViewById(R.id.mFavouriteChapterName);
            mSectionName = itemView.findViewById(R.id.mFavouriteSectionName);
            mfavoriteicon = itemView.findViewById(R.id.mFavorite_icon);
            mpin = itemView.findViewById(R.id.mpin);
            mLlShortCuts = itemView.findViewById(R.id.mLlShortCuts);
        }

        @Override
        public void onItemSelected() {
            // Gives the row a solid white background while it is being swiped or dragged.
            itemView.setBackgroundColor(Color.WHITE);
        }

        @Override
        public void onItemClear() {
        }

    }


}
