/*
 * Shows the user's favorite resources as rows, where each row is built from three parallel lists
 * of names, URLs and categories. Tapping a row picks a detail fragment by category, saves its
 * argument Bundle in the static FavResourcesFragment.favResBundle, and adds the fragment on top of
 * container_fragment. Tapping a row's icon adds the item to, or removes it from, four parallel
 * shortcut lists kept in StorageUtil, and keeps the stored pinnedCount in step. A confirmed swipe
 * removes the item from the shortcut lists, the Favorite1/Favorite2 slots and the favorite lists,
 * then stores them all again. The field favResPosition is shared scratch state that each bind and
 * each click overwrites before use.
 */
package com.mivonia.consumer.ui.favorites.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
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
import com.mivonia.consumer.common.CommonWebView;
import com.mivonia.consumer.ui.favorites.FavResourcesFragment;
import com.mivonia.consumer.ui.helper.ItemTouchHelperAdapter;
import com.mivonia.consumer.ui.helper.ItemTouchHelperViewHolder;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.model.Favorite1Items;
import com.mivonia.consumer.ui.resources.QuizzesQuestionFragment;
import com.mivonia.consumer.ui.resources.Resource3DModelDetail;
import com.mivonia.consumer.ui.resources.ResourceAudioDetailFragment;
import com.mivonia.consumer.ui.resources.ResourceImageDetail;
import com.mivonia.consumer.ui.resources.ResourceLabTestDetailFragment;
import com.mivonia.consumer.ui.resources.ResourcePronounceDetailFragment;
import com.mivonia.consumer.ui.resources.ResourceTableDetail;
import com.mivonia.consumer.utils.StorageUtil;

import java.util.List;

/**
 * Binds favorite rows and also serves as the ItemTouchHelperAdapter, so swipe deletion in
 * onItemDismiss acts on the same lists that feed the rows.
 */
public class FavoriteResourcesAdapter extends RecyclerView.Adapter<FavoriteResourcesAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Parallel lists: index i of each one describes the same favorite. They are the caller's own
     * list objects, so the removals in onItemDismiss also shrink the lists the caller holds.
     */
    private final List<String> favResItemList, favResCategoryList, favResUrlList;
    /**
     * Parallel shortcut lists (topic, URL, section, chapter) read from StorageUtil. They are
     * loaded here at construction and loaded again in the icon click and delete handlers before
     * any change.
     */
    private List<String> favResShortcut_TopicList, favResShortcut_UrlList, favResShortcut_SectionList, favResShortcut_ChapterList;
    private final Activity favResContext;
    private final StorageUtil favResStore;
    /**
     * Index of the row being handled. Each bind and each click resets it from
     * holder.getAdapterPosition(), so it holds no state between calls.
     */
    private int favResPosition;
    /**
     * When true, rows show the pin icon and this adapter attaches no click listeners, so taps on
     * the row or its icon do nothing here.
     */
    private final boolean favResPin;
    private final FavResourcesFragment favResourcesFragment;

    /**
     * The three lists must have equal lengths. getItemCount uses only the name list, and
     * onBindViewHolder indexes the other two at the same position.
     */
    public FavoriteResourcesAdapter(Activity context, FavResourcesFragment favResourcesFragment, List<String> itemName, List<String> itemUrl, List<String> categoryName, boolean pin) {

        this.favResourcesFragment = favResourcesFragment;
        favResItemList = itemName;
        favResUrlList = itemUrl;
        favResCategoryList = categoryName;
        favResContext = context;
        favResPin = pin;
        // StorageUtil is fetched with the application context, so it does not hold on to the
        // Activity itself.
        favResStore = StorageUtil.getInstance(favResContext.getApplicationContext());
        favResShortcut_TopicList = favResStore.getListString("medicalTopicName_shortcuts");
        favResShortcut_UrlList = favResStore.getListString("medicalTopicUrl_shortcuts");
        favResShortcut_SectionList = favResStore.getListString("medicalSectionName_shortcuts");
        favResShortcut_ChapterList = favResStore.getListString("medicalChapterName_shortcuts");
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fav_resource_item_row, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, int position) {

        // Uses the holder's adapter position rather than the position parameter. During a normal
        // bind the two are equal.
        favResPosition = holder.getAdapterPosition();

        // The pin marker is visible only in pin mode.
        if (!favResPin) {
            holder.mpin.setVisibility(View.GONE);
        }

        // Pre-pinned items carry a "-PrePinned-" marker; only the part after it is shown
        String displayName = favResItemList.get(favResPosition);
        if (displayName != null && displayName.contains("-PrePinned-")) {
            String[] arr = displayName.split("-PrePinned-");
            // For "Topic-PrePinned-Label", split gives ["Topic", "Label"], so the row shows
            // "Label". The click handler below takes arr[0] instead.
            String name = arr[1];
            displayName = name;
        }

        holder.mTopicName.setText(displayName);

        String categoryname = favResCategoryList.get(favResPosition);
        // Pronunciation categories are stored as "Pronunciations/<description>". The row shows
        // only the part before the first "/", for example "Pronunciations/Heart" shows
        // "Pronunciations".
        if (categoryname.contains("Pronunciations") && categoryname.contains("/")) {

            categoryname = categoryname.substring(0, categoryname.indexOf("/"));
            holder.mCategoryname.setText(categoryname);

        }

        // After the block above, a pronunciation category no longer has a "/". It reaches the else
        // branch and shows the trimmed text again. "Audio/Murmur" shows "Audio", and any other
        // category is shown unchanged.
        if (categoryname.contains("Audio") && categoryname.contains("/")) {

            String name = categoryname.substring(0, categoryname.indexOf("/"));
            holder.mCategoryname.setText(name);
        } else {
            holder.mCategoryname.setText(categoryname);
        }


        // Whether the shortcut icon is active depends on whether the raw name, including any
        // "-PrePinned-" marker, is in the topic list. That list is loaded at construction or at
        // the last icon click, not on each bind.
        if (favResShortcut_TopicList.contains(favResItemList.get(favResPosition))) {

            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_active);

        } else {

            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_inactive);

        }

        if (!favResPin) {
            // Rows open a detail screen only when not in pin mode. The category decides which
            // fragment and which Bundle keys are used.
            holder.mLlTopic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Hides the list and the next view, with their children, from accessibility
                    // services while the detail fragment covers them.
                    FavResourcesFragment.getFavResNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    FavResourcesFragment.getmLvOrders().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    // The position is read again at click time because rows may have shifted since
                    // this holder was bound.
                    favResPosition = holder.getAdapterPosition();


                    int selectedPos = holder.getAdapterPosition();
                    // Stores the tapped index under "visited" in StorageUtil.
                    favResStore.setInt("visited", selectedPos);

                    String mediaResponse;
                    mediaResponse = favResUrlList.get(favResPosition);

                    String topicName;

                    // The quiz branch uses the part before the marker as the quiz name, unlike the
                    // row text, which shows the part after it.
                    if (favResItemList.get(favResPosition) != null && favResItemList.get(favResPosition).contains("-PrePinned-")) {
                        String[] arr = favResItemList.get(favResPosition).split("-PrePinned-");

                        String name = arr[0];
                        topicName = name;
                    } else
                        topicName = favResItemList.get(favResPosition);

                    // Images and Figures open the same image detail screen. The "Clicked" value
                    // tells them apart, and "type" carries the raw category.
                    if (favResCategoryList.get(favResPosition).equals("Images") || favResCategoryList.get(favResPosition).equals("Figures")) {

                        Bundle args = new Bundle();

                        favResStore.setString("HomeFav", "ImageFavorite");

                        if (favResCategoryList.get(favResPosition).equals("Images")) {
                            args.putString("Clicked", "ImagesClicked");
                        } else if (favResCategoryList.get(favResPosition).equals("Figures")) {
                            args.putString("Clicked", "FiguresClicked");
                        }

                        favResStore.setString("HomeFav", "ImageFavorite");
                        args.putSerializable("mediaResponse", mediaResponse);
                        args.putString("figure_name", favResItemList.get(favResPosition));
                        args.putString("type", favResCategoryList.get(favResPosition));
                        args.putString("next", "ResourceImageDetail");
                        // Saves the arguments in the static bundle so that onItemDismiss can later
                        // tell whether this row is the one last opened. The bundle is also set as
                        // the view's tag.
                        FavResourcesFragment.favResBundle = args;
                        v.setTag(FavResourcesFragment.favResBundle);

                        ResourceImageDetail mResourceImageDetails = new ResourceImageDetail();
                        mResourceImageDetails.setArguments(args);
                        // Uses add rather than replace, so the favorites list stays underneath.
                        // Pressing back pops the "favoriteResourceFragment" entry and returns to
                        // it.
                        favResContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, mResourceImageDetails).addToBackStack("favoriteResourceFragment").commit();
                    } else if (favResCategoryList.get(favResPosition).equals("Tables")) {

                        // Tables pass the item name under "mediaResponse" and the URL under both
                        // "topicId" and "url".
                        favResStore.setString("HomeFav", "QuizzesFavorite");
                        ResourceTableDetail tableFragment = new ResourceTableDetail();
                        Bundle args = new Bundle();
                        args.putString("next", "Tables");
                        args.putString("mediaResponse", favResItemList.get(favResPosition));
                        args.putString("topicId", favResUrlList.get(favResPosition));
                        args.putString("url", favResUrlList.get(favResPosition));

                        FavResourcesFragment.favResBundle = args;
                        tableFragment.setArguments(args);
                        FragmentManager fragmentManager1 = favResContext.getFragmentManager();
                        FragmentTransaction mFragmentTransaction1 = fragmentManager1.beginTransaction();
                        mFragmentTransaction1.addToBackStack("favoriteResourceFragment").add(R.id.container_fragment, tableFragment, "TablesFragment").commit();
                    } else if (favResCategoryList.get(favResPosition).equals("Quizzes")) {

                        // Quizzes pass the URL as "quiz_res" and the name before any marker as
                        // "quiz_name".
                        favResStore.setString("HomeFav", "QuizzesFavorite");
                        QuizzesQuestionFragment mQuizzesQuestionFragment = new QuizzesQuestionFragment();
                        Bundle args = new Bundle();
                        args.putString("next", "QuizzesQuestionFragment");
                        args.putSerializable("quiz_res", mediaResponse);
                        args.putSerializable("quiz_name", topicName);
                        FavResourcesFragment.favResBundle = args;
                        mQuizzesQuestionFragment.setArguments(args);
                        favResContext.getFragmentManager().beginTransaction().addToBackStack("favoriteResourceFragment").add(R.id.container_fragment, mQuizzesQuestionFragment, "QuizzesQuestionFragment").commit();


                    } else if (favResCategoryList.get(favResPosition).equals("LabTests")) {

                        // Lab tests pass the URL as "calculatorUrl" and the full stored name as
                        // "TopicName".
                        favResStore.setString("HomeFav", "LabTestFavorite");
                        ResourceLabTestDetailFragment mResourceLabTestDetailFragment = new ResourceLabTestDetailFragment();
                        Bundle args = new Bundle();
                        args.putString("next", "LabTests");
                        args.putSerializable("calculatorUrl", mediaResponse);
                        args.putSerializable("TopicName", favResItemList.get(favResPosition));
                        FavResourcesFragment.favResBundle = args;
                        mResourceLabTestDetailFragment.setArguments(args);
                        favResContext.getFragmentManager().beginTransaction().addToBackStack("favoriteResourceFragment").add(R.id.container_fragment, mResourceLabTestDetailFragment, "QuizzesQuestionFragment").commit();

                    } else if (favResCategoryList.get(favResPosition).contains("Audio") && favResCategoryList.get(favResPosition).contains("/")) {

                        ResourceAudioDetailFragment mDetailFragment;
                        try {
                            Bundle args = new Bundle();
                            args.putString("audioName", favResItemList.get(favResPosition));
                            args.putString("audioPath", favResUrlList.get(favResPosition));

                            args.putString("next", "Audio");

                            favResStore.setString("HomeFav", "AudioFavorite");
                            String desc = favResCategoryList.get(favResPosition);

                            // The description is the part of the category after the first "/"
                            if (desc.contains("/")) {
                                desc = desc.substring(desc.indexOf("/") + 1);
                            }

                            args.putString("description", desc);
                            FavResourcesFragment.favResBundle = args;
                            mDetailFragment = new ResourceAudioDetailFragment();
                            mDetailFragment.setArguments(args);
                            FragmentManager fragmentManager = favResContext.getFragmentManager();
                            // The try block catches and logs any exception thrown while building
                            // or committing this fragment. In that case no screen opens.
                            fragmentManager.beginTransaction().addToBackStack("favoriteResourceFragment").add(R.id.container_fragment, mDetailFragment).commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (favResCategoryList.get(favResPosition).equals("3D Models")) {

                        favResStore.setString("HomeFav", "3DModelFavorite");
                        Resource3DModelDetail obj_3DModelDetail = new Resource3DModelDetail();
                        Bundle args = new Bundle();
                        args.putString("3DModelResponse", mediaResponse);
                        args.putString("3DModel_name", favResItemList.get(favResPosition));
                        args.putString("next", "3D Models");
                        FavResourcesFragment.favResBundle = args;
                        obj_3DModelDetail.setArguments(args);

                        try {
                            FragmentManager fragmentManager = favResContext.getFragmentManager();
                            FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
                            mFragmentTransaction.add(R.id.container_fragment, obj_3DModelDetail).addToBackStack("favoriteResourceFragment").commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (favResCategoryList.get(favResPosition).contains("Pronunciations")) {

                        try {
                            favResStore.setString("HomeFav", "AudioFavorite");
                            Bundle args = new Bundle();
                            args.putString("next", "Pronunciations");

                            args.putString("audioName", favResItemList.get(favResPosition));
                            args.putString("audioPath", favResUrlList.get(favResPosition));

                            String desc = favResCategoryList.get(favResPosition);
                            if (desc.contains("/")) {
                                desc = desc.substring(desc.indexOf("/") + 1);
                            }

                            args.putString("description", desc);

                            FavResourcesFragment.favResBundle = args;
                            ResourcePronounceDetailFragment mResourceAudioDetailFragment = new ResourcePronounceDetailFragment();
                            mResourceAudioDetailFragment.setArguments(args);
                            favResContext.getFragmentManager().beginTransaction().addToBackStack("favoriteResourceFragment").add(R.id.container_fragment, mResourceAudioDetailFragment).commit();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Every other category opens the URL in the common web view. The share
                        // icon is turned on only when the name equals the healthyliving_click
                        // string, ignoring case.
                        Bundle args = new Bundle();
                        args.putString("commonUrl", favResUrlList.get(favResPosition));
                        String favoriteItem = favResItemList.get(favResPosition);
                        if (favoriteItem.equalsIgnoreCase(favResContext.getString(R.string.healthyliving_click))) {
                            args.putBoolean("isshareIconEnable", true);
                        } else {
                            args.putBoolean("isshareIconEnable", false);
                        }

                        args.putString("parent", favResItemList.get(favResPosition));
                        args.putString("next", "CommonWebview");

                        FavResourcesFragment.favResBundle = args;
                        CommonWebView mWebView = new CommonWebView();
                        mWebView.setArguments(args);
                        favResContext.getFragmentManager().beginTransaction().addToBackStack("favoriteResourceFragment").add(R.id.container_fragment, mWebView).commit();
                    }
                }
            });

            // Toggles the row's shortcut and saves all four shortcut lists afterwards.
            holder.mfavoriteicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    favResPosition = holder.getAdapterPosition();
                    // Loads the stored lists again, so the toggle works on the current stored
                    // state rather than on the copy read at construction.
                    favResShortcut_TopicList = favResStore.getListString("medicalTopicName_shortcuts");
                    favResShortcut_UrlList = favResStore.getListString("medicalTopicUrl_shortcuts");
                    favResShortcut_SectionList = favResStore.getListString("medicalSectionName_shortcuts");
                    favResShortcut_ChapterList = favResStore.getListString("medicalChapterName_shortcuts");
                    // pinnedCount is the number of leading shortcuts that form the pinned block,
                    // so a removal before that boundary must lower it.
                    int pinnedPosition = favResStore.getInt("pinnedCount");

                    if (!favResShortcut_TopicList.contains(favResItemList.get(favResPosition))) {

                        holder.mfavoriteicon.setImageResource(R.drawable.shortcut_active);

                        // A new shortcut is added at the end, after any pinned block. Its section
                        // is always "Resources" and its chapter is the favorite's category.
                        favResShortcut_TopicList.add(favResItemList.get(favResPosition));
                        favResShortcut_UrlList.add(favResUrlList.get(favResPosition));
                        favResShortcut_SectionList.add("Resources");
                        favResShortcut_ChapterList.add(favResCategoryList.get(favResPosition));

                    } else {
                        holder.mfavoriteicon.setImageResource(R.drawable.shortcut_inactive);

                        int position;
                        try {
                            // The name is known to be in the list here, so indexOf is not -1. With
                            // pinnedCount 3, removing index 1 makes it 2, while removing index 4
                            // leaves it at 3.
                            position = favResShortcut_TopicList.indexOf(favResItemList.get(favResPosition));
                            // Removing a pinned shortcut shrinks the pinned block
                            if (position < pinnedPosition)
                                favResStore.setInt("pinnedCount", --pinnedPosition);
                            favResShortcut_TopicList.remove(position);
                            favResShortcut_UrlList.remove(position);
                            favResShortcut_SectionList.remove(position);
                            favResShortcut_ChapterList.remove(position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Both branches save all four lists, so they stay at the same length in
                    // storage.
                    favResStore.putListString("medicalTopicUrl_shortcuts", favResShortcut_UrlList);
                    favResStore.putListString("medicalTopicName_shortcuts", favResShortcut_TopicList);
                    favResStore.putListString("medicalSectionName_shortcuts", favResShortcut_SectionList);
                    favResStore.putListString("medicalChapterName_shortcuts", favResShortcut_ChapterList);
                }
            });

        }
    }

    /**
     * Dragging does not reorder the favorite lists; only swipe deletion changes them.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
    }

    @Override
    public void onItemDismiss(final int position) {
        // Swipe deletion waits for a yes/no answer in a dialog that cannot be dismissed by tapping
        // outside it.
        new AlertDialog.Builder(favResContext)
                .setCancelable(false)
                .setMessage(favResContext.getString(R.string.wouldYouLikeToDeleteFav))
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Refreshes every row so the swiped-away row comes back when deletion is
                        // declined.
                        notifyDataSetChanged();
                        dialog.dismiss();

                    }
                })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The row is the opened one when the saved bundle holds its URL, under
                        // whichever key its category uses.
                        boolean opened = false;
                        // This check runs before the removals, because after them the index points
                        // at a different item. The bundle holds the URL under a key that depends
                        // on its category, such as "commonUrl", "url", "quiz_res",
                        // "calculatorUrl", "audioPath", "mediaResponse" or "3DModelResponse", so
                        // every value is compared.
                        if (FavResourcesFragment.favResBundle != null && position < favResUrlList.size()) {
                            for (String key : FavResourcesFragment.favResBundle.keySet()) {
                                opened |= favResUrlList.get(position).equals(FavResourcesFragment.favResBundle.get(key));
                            }
                        }

                        // Loads the shortcut lists again and removes the deleted favorite from
                        // them if it is there. pinnedCount is adjusted with the same rule as the
                        // icon toggle.
                        favResShortcut_TopicList = favResStore.getListString("medicalTopicName_shortcuts");
                        favResShortcut_UrlList = favResStore.getListString("medicalTopicUrl_shortcuts");
                        favResShortcut_SectionList = favResStore.getListString("medicalSectionName_shortcuts");
                        favResShortcut_ChapterList = favResStore.getListString("medicalChapterName_shortcuts");
                        // The index check guards against a position that is no longer valid after
                        // the lists changed, and the size check skips the lookup when there are no
                        // shortcuts.
                        if (position < favResItemList.size() && favResShortcut_TopicList.size() != 0) {
                            int shortcutposition = favResShortcut_TopicList.indexOf(favResItemList.get(position));
                            int pinnedPosition = favResStore.getInt("pinnedCount");

                            if (shortcutposition != -1) {
                                if (shortcutposition < pinnedPosition)
                                    favResStore.setInt("pinnedCount", --pinnedPosition);

                                favResShortcut_TopicList.remove(shortcutposition);
                                favResShortcut_UrlList.remove(shortcutposition);
                                favResShortcut_SectionList.remove(shortcutposition);
                                favResShortcut_ChapterList.remove(shortcutposition);
                                favResStore.putListString("medicalTopicUrl_shortcuts", favResShortcut_UrlList);
                                favResStore.putListString("medicalTopicName_shortcuts", favResShortcut_TopicList);
                                favResStore.putListString("medicalSectionName_shortcuts", favResShortcut_SectionList);
                                favResStore.putListString("medicalChapterName_shortcuts", favResShortcut_ChapterList);
                            }
                        }

                        if (favResItemList.size() != 0 && (position < favResItemList.size())) {

                            // Favorite1 and Favorite2 are stored slots holding one favorite each.
                            // A slot whose name equals the deleted item is cleared by storing
                            // null.
                            Favorite1Items favorite1 = (Favorite1Items) favResStore.getObject("Favorite1", Favorite1Items.class);
                            Favorite1Items favorite2 = (Favorite1Items) favResStore.getObject("Favorite2", Favorite1Items.class);

                            if (favorite1.getName() != null) {
                                if (favorite1.getName().equals(favResItemList.get(position))) {
                                    favResStore.putObject("Favorite1", null);
                                }
                            }

                            if (favorite2.getName() != null) {
                                if (favorite2.getName().equals(favResItemList.get(position))) {
                                    favResStore.putObject("Favorite2", null);
                                }
                            }

                        }

                        // Removes the same index from all three parallel lists and saves them
                        // under the "_fav" keys, so the stored lists match what is displayed.
                        if (favResItemList.size() != 0 && (position < favResItemList.size())) {
                            favResUrlList.remove(position);
                            favResItemList.remove(position);
                            favResCategoryList.remove(position);
                            favResStore.putListString("resourceTopicUrl_fav", favResUrlList);
                            favResStore.putListString("resourceTopicName_fav", favResItemList);
                            favResStore.putListString("resourceCategoryName_fav", favResCategoryList);
                        }

                        // Refreshes all rows rather than only the removed one. homeCount then gets
                        // the remaining number of favorites.
                        notifyDataSetChanged();
                        dialog.dismiss();
                        HomeActivity.homeCount = favResItemList.size();
                        // The deleted row was the one the saved bundle opens, so the bundle and the
                        // next view are dropped.
                        if (opened) {
                            FavResourcesFragment.favResBundle = null;
                            FavResourcesFragment.getFavResNext().setVisibility(View.GONE);
                        }
                    }
                }).show();
    }

    @Override
    public int getItemCount() {
        // Uses only the name list. The URL and category lists must match its length, or the get
        // calls in onBindViewHolder throw.
        return favResItemList.size();
    }

    /**
     * Looks up the row's child views once per holder, so each bind only sets text, images and
     * listeners.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        private final TextView mTopicName;
        private final TextView mCategoryname;
        private final ImageView mfavoriteicon;
        private final ImageView mpin;
        LinearLayout mLlShortCuts;
        LinearLayout mLlTopic;

        ItemViewHolder(View itemView) {
            super(itemView);
            mTopicName = itemView.findViewById(R.id.mFavoriteTopicName);
            mCategoryname = itemView.findViewById(R.id.mFavouriteCategoryName);
            mfavoriteicon = itemView.findViewById(R.id.mFavorite_icon);
            mpin = itemView.findViewById(R.id.mpin);
            mLlShortCuts = itemView.findViewById(R.id.mLlShortCuts);
            mLlTopic = itemView.findViewById(R.id.mLlTopic);
        }

        @Override
        public void onItemSelected() {
            // When the touch helper selects the row for a drag or swipe, its background is set to
            // white.
            itemView.setBackgroundColor(Color.WHITE);
        }

        @Override
        public void onItemClear() {
        }
    }
}
