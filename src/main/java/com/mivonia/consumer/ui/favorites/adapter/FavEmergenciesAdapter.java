/*
 * Shows emergency favorites as rows in a RecyclerView and lets the user open, shortcut or delete
 * them. Each row is built from four parallel lists (topic name, url used as the injury id,
 * section, chapter) that share one index. Tapping a row opens an InjuryFragment and records the
 * topic in StorageUtil and in FavEmergencyFragment's static bundle. Tapping the icon toggles the
 * topic in four parallel shortcut lists kept in StorageUtil, adjusting "pinnedCount". A swipe
 * reaches onItemDismiss, which asks for confirmation before removing the topic from shortcuts,
 * from Favorite1/Favorite2 and from the favorite lists, then saves them.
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
import com.mivonia.consumer.ui.emergency.InjuryFragment;
import com.mivonia.consumer.ui.favorites.FavEmergencyFragment;
import com.mivonia.consumer.ui.helper.ItemTouchHelperAdapter;
import com.mivonia.consumer.ui.helper.ItemTouchHelperViewHolder;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.model.Favorite1Items;
import com.mivonia.consumer.utils.StorageUtil;

import java.util.List;

/**
 * Implementing ItemTouchHelperAdapter lets a swipe reach onItemDismiss; onItemMove is empty, so a
 * drag never reorders the lists.
 */
public class FavEmergenciesAdapter extends RecyclerView.Adapter<FavEmergenciesAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {


    private Activity favEmergContext;
    private StorageUtil favEmergStore;
    private FavEmergencyFragment favEmergencyFragment;

    /**
     * The four favorite lists are parallel: index i in each describes the same topic, so every
     * removal must hit all four at one index or rows will pair the wrong section and chapter. They
     * are the caller's list objects, so removals here also change the caller's lists.
     */
    private List<String> favEmergSectionList;
    private List<String> favEmergItemList;
    private List<String> favEmergUrlList;
    private List<String> favEmergChapterList;
    /**
     * The shortcut lists are parallel in the same way; entries below the stored "pinnedCount"
     * index are counted by it, so removing one of them lowers the count.
     */
    private List<String> favEmergShortcut_TopicList;
    private List<String> favEmergShortcut_UrlList;
    private List<String> favEmergShortcut_SectionList;
    private List<String> favEmergShortcut_ChapterList;

    /**
     * Shared by binding and icon clicks, and overwritten by each, so it is only meaningful right
     * after it is set.
     */
    private int favEmergPosition;
    /**
     * When true the pin image stays visible and no click listeners are attached, so rows cannot be
     * opened or toggled.
     */
    private boolean favEmergPin;

    public FavEmergenciesAdapter(Activity paramContext,
                                 FavEmergencyFragment paramFavEmergencyFragment,
                                 List<String> paramFavItemList,
                                 List<String> paramFavUrlList,
                                 List<String> paramFavSectionList,
                                 List<String> paramFavChapterList,
                                 boolean paramFavPin) {
        favEmergencyFragment = paramFavEmergencyFragment;
        favEmergItemList = paramFavItemList;
        favEmergUrlList = paramFavUrlList;
        favEmergSectionList = paramFavSectionList;
        favEmergChapterList = paramFavChapterList;

        favEmergContext = paramContext;
        favEmergPin = paramFavPin;
        favEmergStore = StorageUtil.getInstance(favEmergContext.getApplicationContext());

        // This is a snapshot taken at construction; the icon click and the dismiss dialog reload
        // all four lists before changing them, so they act on the values currently stored.
        favEmergShortcut_TopicList = favEmergStore.getListString("medicalTopicName_shortcuts");
        favEmergShortcut_UrlList = favEmergStore.getListString("medicalTopicUrl_shortcuts");
        favEmergShortcut_SectionList = favEmergStore.getListString("medicalSectionName_shortcuts");
        favEmergShortcut_ChapterList = favEmergStore.getListString("medicalChapterName_shortcuts");

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int viewType) {
        View view = LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.favourites_item_row, paramViewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        // The index comes from the holder and is used for all four favorite lists.
        favEmergPosition = holder.getAdapterPosition();
        if (!favEmergPin) {
            holder.mpin.setVisibility(View.GONE);
        }
        holder.mTopicName.setText(favEmergItemList.get(favEmergPosition));
        holder.mSectionName.setText(favEmergSectionList.get(favEmergPosition));
        holder.mChapterName.setText(favEmergChapterList.get(favEmergPosition));

        // Shortcut state is matched by topic name, not url, so two favorites with the same name
        // show the same icon state.
        if (favEmergShortcut_TopicList.contains(favEmergItemList.get(favEmergPosition))) {
            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_active);
        } else {
            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_inactive);
        }

        if (!favEmergPin) {

            holder.mLlShortCuts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    try {
                        // Hides the fragment's Orders and Next controls, and their children, from
                        // accessibility services while the injury screen is added on top.
                        FavEmergencyFragment.getFavEmgOrders().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        FavEmergencyFragment.getFavEmgNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        int position = holder.getAdapterPosition();
                        // Saves the tapped index under "visited" and marks the origin as
                        // "EmergFavorite".
                        favEmergStore.setInt("visited", position);
                        favEmergStore.setString("HomeFav", "EmergFavorite");
                        // Both names are read from the same list, so injuryName and topicName
                        // always hold the same text.
                        String injuryName = favEmergItemList.get(position);
                        String topicName = favEmergItemList.get(position);

                        Bundle bundle = new Bundle();
                        bundle.putString("injuryName", injuryName);
                        bundle.putString("injuryId", favEmergUrlList.get(position));
                        bundle.putString("topicName", topicName);
                        // Kept in a static field so the Next control can reopen this topic;
                        // onItemDismiss compares its "injuryId" with a deleted row's url.
                        FavEmergencyFragment.favEmgBundle = bundle;
                        InjuryFragment fragment = new InjuryFragment();
                        fragment.setArguments(bundle);

                        StorageUtil.getInstance(favEmergContext.getApplicationContext()).setString("injuryName", injuryName);
                        StorageUtil.getInstance(favEmergContext.getApplicationContext()).setString("injuryId", favEmergUrlList.get(position));
                        StorageUtil.getInstance(favEmergContext.getApplicationContext()).setString("topicNameI", topicName);
                        // The fragment is added on top of the container rather than replacing it,
                        // and the back stack entry lets Back return to the favorites list.
                        favEmergContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, fragment, "InjuryFragment").addToBackStack("favoriteEmergencyFragment").commit();

                    } catch (Exception e) {
                        // Any failure is only printed, so the tap does nothing visible.
                        e.printStackTrace();
                    }
                }
            });


            holder.mfavoriteicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    // Read again at click time, because rows may have moved since this holder was
                    // bound.
                    favEmergPosition = holder.getAdapterPosition();


                    favEmergShortcut_TopicList = favEmergStore.getListString("medicalTopicName_shortcuts");
                    favEmergShortcut_UrlList = favEmergStore.getListString("medicalTopicUrl_shortcuts");
                    favEmergShortcut_SectionList = favEmergStore.getListString("medicalSectionName_shortcuts");
                    favEmergShortcut_ChapterList = favEmergStore.getListString("medicalChapterName_shortcuts");

                    // Number of leading shortcut entries counted as pinned; only removal changes
                    // it.
                    int pinnedCount = favEmergStore.getInt("pinnedCount");
                    // A topic not yet shortcut is appended to the end of all four lists, after the
                    // counted prefix, so pinnedCount stays the same.
                    if (!favEmergShortcut_TopicList.contains(favEmergItemList.get(favEmergPosition))) {
                        holder.mfavoriteicon.setImageResource(R.drawable.shortcut_active);
                        favEmergShortcut_TopicList.add(favEmergItemList.get(favEmergPosition));
                        favEmergShortcut_UrlList.add(favEmergUrlList.get(favEmergPosition));
                        favEmergShortcut_SectionList.add(favEmergSectionList.get(favEmergPosition));
                        favEmergShortcut_ChapterList.add(favEmergChapterList.get(favEmergPosition));
                    } else {
                        holder.mfavoriteicon.setImageResource(R.drawable.shortcut_inactive);


                        try{
                            // Example: shortcuts [A, B, C] with pinnedCount 2; removing B finds
                            // index 1, lowers the count to 1 and leaves [A, C]. If the name is
                            // missing, indexOf gives -1 and remove(-1) throws, which the catch
                            // below prints, leaving the lists unchanged.
                            int position = favEmergShortcut_TopicList.indexOf(favEmergItemList.get(favEmergPosition));
                            if (position != -1 && position < pinnedCount) {
                                favEmergStore.setInt("pinnedCount", --pinnedCount);
                            }
                            favEmergShortcut_TopicList.remove(position);
                            favEmergShortcut_UrlList.remove(position);
                            favEmergShortcut_SectionList.remove(position);
                            favEmergShortcut_ChapterList.remove(position);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }



                    }
                    // All four lists are saved after either branch, so the stored lists stay
                    // aligned.
                    favEmergStore.putListString("medicalTopicUrl_shortcuts", favEmergShortcut_UrlList);
                    favEmergStore.putListString("medicalTopicName_shortcuts", favEmergShortcut_TopicList);
                    favEmergStore.putListString("medicalSectionName_shortcuts", favEmergShortcut_SectionList);
                    favEmergStore.putListString("medicalChapterName_shortcuts", favEmergShortcut_ChapterList);
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        // Row count comes from the topic list alone; the other three lists must have the same
        // size.
        return favEmergItemList.size();
    }

    @Override
    public void onItemDismiss(final int loc) {
        // Not cancelable, so the dialog closes only through one of its two buttons.
        new AlertDialog.Builder(favEmergContext)
                .setCancelable(false)
                .setMessage(favEmergContext.getString(R.string.wouldYouLikeToDeleteFav))
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int which) {
                        // Redrawing every row brings back the row that was swiped away, since
                        // nothing was removed.
                        notifyDataSetChanged();
                        paramDialogInterface.dismiss();
                    }
                })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int which) {
                        // Computed before any list is changed, because after the removal loc would
                        // point at a different row.
                        boolean opened = FavEmergencyFragment.favEmgBundle != null && loc < favEmergUrlList.size()
                                && favEmergUrlList.get(loc).equals(FavEmergencyFragment.favEmgBundle.getString("injuryId"));
                        favEmergShortcut_TopicList = favEmergStore.getListString("medicalTopicName_shortcuts");
                        favEmergShortcut_UrlList = favEmergStore.getListString("medicalTopicUrl_shortcuts");
                        favEmergShortcut_SectionList = favEmergStore.getListString("medicalSectionName_shortcuts");
                        favEmergShortcut_ChapterList = favEmergStore.getListString("medicalChapterName_shortcuts");
                        // Shortcut cleanup runs only when loc is in range and shortcuts exist, and
                        // uses the same pinnedCount rule as the icon toggle.
                        if (loc < favEmergItemList.size() && favEmergShortcut_TopicList.size() != 0) {
                            int position = favEmergShortcut_TopicList.indexOf(favEmergItemList.get(loc));
                            int count = favEmergStore.getInt("pinnedCount");

                            if (position != -1) {
                                if (position < count) {
                                    favEmergStore.setInt("pinnedCount", --count);
                                }
                                favEmergShortcut_TopicList.remove(position);
                                favEmergShortcut_UrlList.remove(position);
                                favEmergShortcut_SectionList.remove(position);
                                favEmergShortcut_ChapterList.remove(position);
                                favEmergStore.putListString("medicalTopicUrl_shortcuts", favEmergShortcut_UrlList);
                                favEmergStore.putListString("medicalTopicName_shortcuts", favEmergShortcut_TopicList);
                                favEmergStore.putListString("medicalSectionName_shortcuts", favEmergShortcut_SectionList);
                                favEmergStore.putListString("medicalChapterName_shortcuts", favEmergShortcut_ChapterList);
                            }
                        }

                        if (favEmergItemList.size() != 0) {
                            if (loc < favEmergItemList.size()) {
                                // Favorite1 and Favorite2 are stored objects; each is cleared when
                                // its name matches the topic being deleted.
                                Favorite1Items favorite1 = (Favorite1Items) favEmergStore.getObject("Favorite1", Favorite1Items.class);
                                Favorite1Items favorite2 = (Favorite1Items) favEmergStore.getObject("Favorite2", Favorite1Items.class);

                                if (favorite1.getName() != null && favorite1.getName().equals(favEmergItemList.get(loc))) {
                                    favEmergStore.putObject("Favorite1", null);
                                }
                                if (favorite2.getName() != null && favorite2.getName().equals(favEmergItemList.get(loc))) {
                                    favEmergStore.putObject("Favorite2", null);
                                }

                                // Removes the same index from all four favorite lists to keep them
                                // parallel.
                                favEmergUrlList.remove(loc);
                                favEmergItemList.remove(loc);
                                favEmergSectionList.remove(loc);
                                favEmergChapterList.remove(loc);
                            }
                        }
                        // Saves the shortened lists under the emergency favorite keys, then
                        // redraws and closes the dialog.
                        favEmergStore.putListString("medicalEmergencyTopicUrl_fav",  favEmergUrlList);
                        favEmergStore.putListString("medicalEmergencyTopicName_fav", favEmergItemList);
                        favEmergStore.putListString("medicalEmergencySectionName_fav", favEmergSectionList);
                        favEmergStore.putListString("medicalEmergencyChapterName_fav", favEmergChapterList);
                        notifyDataSetChanged();
                        paramDialogInterface.dismiss();
                        // Keeps the home screen's count equal to the favorites that remain.
                        HomeActivity.homeCount = favEmergItemList.size();
                        // If the deleted row is the one Next reopens, the saved bundle would point
                        // to a removed topic, so it is cleared and the Next control hidden.
                        if (opened) {
                            FavEmergencyFragment.favEmgBundle = null;
                            FavEmergencyFragment.getFavEmgNext().setVisibility(View.GONE);
                        }
                    }
                })
                .show();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {

    }

    /**
     * Holds the row's views; the topic, section and chapter text views and the icon are set in
     * onBindViewHolder.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        private TextView mChapterName;
        private TextView mSectionName;
        private TextView mTopicName;
        private ImageView mfavoriteicon;
        private ImageView mpin;


        /**
         * The whole row area that receives the open-topic tap.
         */
        public LinearLayout mLlShortCuts;


        ItemViewHolder(View paramView) {
            super(paramView);
            mTopicName = (TextView) paramView.findViewById(R.id.mFavoriteTopicName);
            mChapterName = (TextView) paramView.findViewById(R.id.mFavouriteChapterName);
            mSectionName = (TextView) paramView.findViewById(R.id.mFavouriteSectionName);
            mfavoriteicon = (ImageView) paramView.findViewById(R.id.mFavorite_icon);
            mpin = (ImageView) paramView.findViewById(R.id.mpin);
            mLlShortCuts = (LinearLayout)paramView.findViewById(R.id.mLlShortCuts);


        }

        @Override
        public void onItemClear() {
            
        }

        @Override
        public void onItemSelected() {
            // Paints the row white while the touch helper has it selected; onItemClear leaves the
            // color as it is.
            itemView.setBackgroundColor(Color.WHITE);
        }
    }


}
