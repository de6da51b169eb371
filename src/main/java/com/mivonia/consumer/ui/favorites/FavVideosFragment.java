/*
 * Lists the user's saved favorite videos and gives the toolbar title and the previous/next/about
 * buttons their behavior. The saved favorites are read from StorageUtil as three string lists by
 * key and handed to FavoriteVideosAdapter. onCreateView runs initialization() first, which binds
 * the views and the store, and then setFavVideoList(), which fills the list or shows the empty
 * state. The toolbar title captured in onAttach, the "AboutClicked" flag and the "Home" key
 * together decide which title onDetach puts back. The RecyclerView, the next arrow and the bundle
 * are static, so every instance and every caller of the getters share them.
 */
package com.mivonia.consumer.ui.favorites;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.consumer.R;
import com.mivonia.consumer.services.ConnectionDetector;
import com.mivonia.consumer.ui.about.AboutHomeFragment;
import com.mivonia.consumer.ui.favorites.adapter.FavoriteVideosAdapter;
import com.mivonia.consumer.ui.helper.SimpleItemTouchHelperCallback;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.video.VideoPlayFragment;
import com.mivonia.consumer.utils.StorageUtil;
import com.mivonia.consumer.utils.VideoUtils;

import java.util.List;

/**
 * <h>FavVideosFragment  - Fragment class for listing the favorite videos </h>
 */

public class FavVideosFragment extends Fragment implements View.OnClickListener {
    /**
     * favVideoSelcteditem is the label that shows the empty-list message; favVideoTextView is the
     * activity's toolbar title, not a view inside this fragment.
     */
    private TextView favVideoTextView, favVideoSelcteditem;
    /**
     * Static, so the list is shared with other classes through getFavVideoOrders(); it is set only
     * when at least one favorite exists.
     */
    static RecyclerView favVideoOrders;
    private View favVideoRootView;
    /**
     * Static bundle set outside this class; while non-null the next arrow is shown and, on tap,
     * the bundle becomes the VideoPlayFragment arguments, read for its "videoResponse" key.
     */
    public static Bundle favVideoBundle;
    private StorageUtil favVideoStore;
    /**
     * favVideoParentTitle holds the toolbar text seen in onAttach; favVideoNextFragment becomes
     * "AboutHomeFragment" after the about icon is tapped, which lets the next arrow reopen that
     * screen.
     */
    private String favVideoParentTitle = "", favVideoNextFragment = "";
    static ImageView favVideoNext;

    public FavVideosFragment() {

    }

    /**
     * Returns null before any view was created or after onDestroyView cleared it.
     */
    public static RecyclerView getFavVideoOrders() {
        return favVideoOrders;
    }

    /**
     * Returns null before initialization() runs or after onDestroyView cleared it.
     */
    public static ImageView getFavVideoNext() {
        return favVideoNext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        favVideoRootView = inflater.inflate(R.layout.fragment_fav_medicaltopics, container, false);
        // Must run before setFavVideoList(), because that method uses favVideoStore and
        // favVideoSelcteditem, which are assigned here.
        initialization();
        /**set the videos list into the recycler view*/
        setFavVideoList();
        return favVideoRootView;
    }

    /*** Method to get the list of favorites videos from shared preference and set them to the recycler view */
    @SuppressLint("SetTextI18n")
    private void setFavVideoList() {
        // The three lists are read as parallel data: the adapter gets topic names, URLs and
        // category names, all from the same favorites store.
        List<String> favVideoCatgListName = favVideoStore.getListString("videosCategoryName_fav");
        List<String> favVideoTopicListName = favVideoStore.getListString("videosTopicName_fav");
        List<String> favVideoTopicUrlList = favVideoStore.getListString("videosTopicUrl_fav");
        // The home counter is set to the topic count even when it is zero, so the count is
        // refreshed every time the view is built.
        HomeActivity.homeCount = favVideoTopicListName.size();
        // The empty check uses the category list. For example, zero saved categories take the else
        // branch and show the no-favorites layout.
        if (favVideoCatgListName.size() != 0) {
            try {
                FavoriteVideosAdapter favVideoAdapter = new FavoriteVideosAdapter(getActivity(), FavVideosFragment.this, favVideoTopicListName, favVideoTopicUrlList, favVideoCatgListName, false);
                /** get the recycler view from the layout*/
                favVideoOrders = favVideoRootView.findViewById(R.id.listview);
                // The touch-helper callback wraps the adapter, so swipe and drag gestures on the
                // list are routed to the adapter.
                ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(favVideoAdapter);
                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
                itemTouchHelper.attachToRecyclerView(favVideoOrders);
                favVideoOrders.setLayoutManager(new LinearLayoutManager(getActivity()));
                favVideoOrders.setAdapter(favVideoAdapter);
            } catch (Exception e) {
                // A failure here is only printed, which leaves the list unbound and favVideoOrders
                // possibly unset.
                e.printStackTrace();
            }
        } else {
            // Empty state: the list container is hidden and the no-favorites container is shown in
            // its place.
            favVideoSelcteditem.setText("No Video Favorites Saved");
            LinearLayout favoritesLinearLayout = favVideoRootView.findViewById(R.id.Listview_fav);
            favoritesLinearLayout.setVisibility(View.GONE);
            LinearLayout noFavoritesLinearLayout = favVideoRootView.findViewById(R.id.mLFavList);
            noFavoritesLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /*** This method initializes all the views of the favorite videos fragment and sets listeners */
    private void initialization() {
        // Every step shares one try block, so when a lookup throws, the fields assigned after it
        // stay null.
        try {
            favVideoNext = favVideoRootView.findViewById(R.id.mIvBmbNext);
            ImageView mImPrevious = favVideoRootView.findViewById(R.id.mIvBmbPrevious);
            ImageView mImResImg = favVideoRootView.findViewById(R.id.mImResImg);
            mImResImg.setImageResource(R.drawable.icon_folder_video_gray_96dp);
            favVideoSelcteditem = favVideoRootView.findViewById(R.id.selecteditem);
            ImageView mIvLcAbout = favVideoRootView.findViewById(R.id.mIvLcAbout);
            // The store is obtained with the application context, so it does not hold on to the
            // activity.
            favVideoStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            // The next arrow is made visible only when a video bundle already exists at creation;
            // otherwise it keeps the layout's own visibility.
            if (favVideoBundle != null) {
                favVideoNext.setVisibility(View.VISIBLE);
            }
            mImPrevious.setOnClickListener(this);
            favVideoNext.setOnClickListener(this);
            mIvLcAbout.setOnClickListener(this);
            // The toolbar title is looked up on the activity, because it lives outside this
            // fragment's layout.
            favVideoTextView = getActivity().findViewById(R.id.toolbartext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static field is cleared only if it still points at this instance's view. If a newer
        // instance has already stored its own list, that reference is left untouched.
        if (favVideoOrders != null && favVideoOrders == favVideoRootView.findViewById(R.id.listview)) {
            favVideoOrders = null;
        }
        // The same ownership check applies to the shared next arrow.
        if (favVideoNext != null && favVideoNext == favVideoRootView.findViewById(R.id.mIvBmbNext)) {
            favVideoNext = null;
        }
    }

    /*** Method to get the current toolbar text as the parent title*/
    @Override
    public void onAttach(Activity activity) {
        // onAttach runs before onCreateView and onResume, so the title captured here is the one
        // shown before this screen replaced it.
        super.onAttach(activity);
        try {
            favVideoTextView = getActivity().findViewById(R.id.toolbartext);
            favVideoParentTitle = favVideoTextView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*** method to restore the toolbar title when the fragment is detached */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Makes the FavoritesFragment views again reachable by accessibility services once
            // this screen goes away; each one is skipped when its getter returns null.
            if (FavoritesFragment.getFavVideos() != null) {
                FavoritesFragment.getFavVideos().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavoritesFragment.getFavNext() != null) {
                FavoritesFragment.getFavNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            // The "AboutClicked" flag is reset before it is used, so it affects only this one
            // detach. If the captured title was the favourites string, the title becomes the video
            // favorites title; otherwise the captured title is restored.
            if (favVideoStore.getBoolean("AboutClicked")) {
                favVideoStore.setBoolean("AboutClicked", false);
                if (favVideoParentTitle.equalsIgnoreCase(getString(R.string.favourites))) {
                    favVideoTextView.setText(getString(R.string.videofavorites));
                    favVideoTextView.setContentDescription(getString(R.string.videofavorites) + getString(R.string.header));
                } else {
                    favVideoTextView.setText(favVideoParentTitle);
                    favVideoTextView.setContentDescription(favVideoParentTitle + getString(R.string.header));
                }
            } else if (!favVideoParentTitle.equalsIgnoreCase("") && !favVideoParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                // Each branch also sets a content description made of the title plus the header
                // string, so screen readers announce it as a heading.
                if (favVideoStore.getString("Home").equalsIgnoreCase("Videos")) {
                    favVideoTextView.setText(R.string.videos);
                    favVideoTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (favVideoStore.getString("Home").equalsIgnoreCase("Resources")) {
                    favVideoTextView.setText(R.string.resources);
                    favVideoTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (favVideoStore.getString("Home").equalsIgnoreCase("News")) {
                    favVideoTextView.setText(R.string.news_commentary);
                    favVideoTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (favVideoStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    favVideoTextView.setText(R.string.favourites);
                    favVideoTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (favVideoStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    favVideoTextView.setText(R.string.other_languages);
                    favVideoTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (favVideoStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    favVideoTextView.setText(R.string.calculators);
                    favVideoTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (favVideoStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    favVideoTextView.setText(R.string.medical_topics);
                    favVideoTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (favVideoStore.getString("Home").equalsIgnoreCase("About")) {
                    favVideoTextView.setText(R.string.about_the_merck_manuals);
                    favVideoTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (favVideoStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    favVideoTextView.setText(R.string.faq);
                    favVideoTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (favVideoStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    favVideoTextView.setText(R.string.sync_now);
                    favVideoTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else if (favVideoStore.getString("Home").equalsIgnoreCase("Setting")) {
                    favVideoTextView.setText(R.string.settings);
                    favVideoTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (favVideoStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
                    favVideoTextView.setText(R.string.quickfacts);
                    favVideoTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
                } else if (favVideoStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                    favVideoTextView.setText(R.string.symptoms);
                    favVideoTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                } else if (favVideoStore.getString("Home").equalsIgnoreCase("Emergency")) {
                    favVideoTextView.setText(R.string.emergencies);
                    favVideoTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                } else {
                    favVideoTextView.setText(getString(R.string.favourites));
                    favVideoTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                }
            } else {
                // Covers an empty captured title or the about-screen title. It maps the same
                // fourteen "Home" values to the same titles as the branch above, only in a
                // different test order, with favourites as the fallback.
                if (favVideoStore.getString("Home").equalsIgnoreCase("Videos")) {
                    favVideoTextView.setText(R.string.videos);
                    favVideoTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (favVideoStore.getString("Home").equalsIgnoreCase("Resources")) {
                    favVideoTextView.setText(R.string.resources);
                    favVideoTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (favVideoStore.getString("Home").equalsIgnoreCase("News")) {
                    favVideoTextView.setText(R.string.news_commentary);
                    favVideoTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (favVideoStore.getString("Home").equalsIgnoreCase("Setting")) {
                    favVideoTextView.setText(R.string.settings);
                    favVideoTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (favVideoStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
                    favVideoTextView.setText(R.string.quickfacts);
                    favVideoTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
                } else if (favVideoStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    favVideoTextView.setText(R.string.other_languages);
                    favVideoTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (favVideoStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    favVideoTextView.setText(R.string.favourites);
                    favVideoTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (favVideoStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    favVideoTextView.setText(R.string.calculators);
                    favVideoTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (favVideoStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    favVideoTextView.setText(R.string.medical_topics);
                    favVideoTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (favVideoStore.getString("Home").equalsIgnoreCase("About")) {
                    favVideoTextView.setText(R.string.about_the_merck_manuals);
                    favVideoTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (favVideoStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    favVideoTextView.setText(R.string.faq);
                    favVideoTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (favVideoStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    favVideoTextView.setText(R.string.sync_now);
                    favVideoTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else if (favVideoStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                    favVideoTextView.setText(R.string.symptoms);
                    favVideoTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                } else if (favVideoStore.getString("Home").equalsIgnoreCase("Emergency")) {
                    favVideoTextView.setText(R.string.emergencies);
                    favVideoTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                } else {
                    favVideoTextView.setText(getString(R.string.favourites));
                    favVideoTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                }
            }
        } catch (Exception e) {
            // Any exception while picking the title is printed, and the toolbar keeps whatever
            // text it had.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The toolbar view is fetched again on each resume, so it is valid even if the
            // activity was recreated.
            favVideoTextView = getActivity().findViewById(R.id.toolbartext);
            favVideoTextView.setText(R.string.videofavorites);
            favVideoTextView.setContentDescription(getString(R.string.videofavorites) + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mIvLcAbout) {
            // Clearing the shared bundle stops the next arrow from playing a video; it now reopens
            // the About screen instead.
            favVideoBundle = null;
            Bundle argument = new Bundle();
            // The argument gets the value from before the update below, so the first tap passes ""
            // and later taps pass "AboutHomeFragment".
            argument.putString("nextFragment", favVideoNextFragment);
            favVideoNextFragment = "AboutHomeFragment";
            AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
            aboutHomeFragment.setArguments(argument);
            // add() keeps this fragment alive under the new one, and the back-stack entry lets the
            // back button return here.
            getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("homeFragment1").commit();
            // The arrow is shown so the About screen can be reopened through the next-arrow branch
            // that checks favVideoNextFragment.
            favVideoNext.setVisibility(View.VISIBLE);
        } else if (id == R.id.mIvBmbNext) {
            if (favVideoBundle != null) {
                String videoPath = favVideoBundle.getString("videoResponse");
                Boolean blnCheckConnection = new ConnectionDetector(getActivity().getApplicationContext()).isConnectingToInternet();
                // VideoUtils reports existence as the string "false" or otherwise. The dialog
                // shows only when the file is absent locally and there is no connection; otherwise
                // playback proceeds.
                if ((VideoUtils.checkVideoFileExist(videoPath).equals("false")) && !blnCheckConnection) {
                    new AlertDialog.Builder(getActivity()).setCancelable(false)
                            .setMessage("Please turn on your internet connection and try again later")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            }).show();
                    // After the offline message the arrow is hidden, so the same unplayable video
                    // is not offered again.
                    favVideoNext.setVisibility(View.GONE);
                } else {
                    VideoPlayFragment videoPlayfragment = new VideoPlayFragment();
                    // The shared static bundle itself becomes the player's arguments.
                    videoPlayfragment.setArguments(favVideoBundle);
                    getFragmentManager().beginTransaction().add(R.id.container_fragment, videoPlayfragment).addToBackStack("favoriteVideosFragment").commit();
                }
            } else if (favVideoNextFragment.equals("AboutHomeFragment")) {
                Bundle bundle = new Bundle();
                bundle.putString("nextFragment", favVideoNextFragment);
                AboutHomeFragment aboutHomeFragment1 = new AboutHomeFragment();
                aboutHomeFragment1.setArguments(bundle);
                getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment1, "AboutHomeFragment").addToBackStack("homeFragment1").commit();
            }
        } else if (id == R.id.mIvBmbPrevious) {
            try {
                // The previous arrow uses the activity's back handling, which pops the latest
                // back-stack entry.
                getActivity().onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
