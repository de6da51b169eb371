/*
 * Lists the saved emergency favorites, or shows an empty-state panel when none are stored, and
 * drives the shared toolbar title and the previous, next and about buttons. onCreateView calls
 * initialization, which binds views and gets the StorageUtil, before getFavoriteEmergList, which
 * reads four string lists from that store and passes them to the adapter. The static list,
 * next-button, bundle and next-fragment fields outlive any single instance and can be reached from
 * other classes. onAttach saves the toolbar text so that onDetach can put back a title chosen from
 * that text, stored flags and the stored "Home" value.
 */
package com.mivonia.consumer.ui.favorites;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.consumer.R;
import com.mivonia.consumer.ui.about.AboutHomeFragment;
import com.mivonia.consumer.ui.emergency.InjuryFragment;
import com.mivonia.consumer.ui.favorites.adapter.FavEmergenciesAdapter;
import com.mivonia.consumer.ui.helper.SimpleItemTouchHelperCallback;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.utils.StorageUtil;

import java.util.List;

/**
 * Registered as the click listener for the previous, next and about images, so onClick chooses
 * what to do by the clicked view's id.
 */
public class FavEmergencyFragment extends Fragment implements View.OnClickListener {

    /**
     * Static so that other classes can reach the list through getFavEmgOrders; it is assigned only
     * on the non-empty path and cleared in onDestroyView.
     */
    static RecyclerView favEmgOrders;
    private View favEmgRootView;
    /**
     * Holds the toolbar text captured in onAttach; it stays empty if that lookup fails, which
     * sends onDetach to its last branch.
     */
    private String favEmgParentTitle = "";
    private StorageUtil favEmgStore;
    private TextView favEmgTextView, favEmgSelcteditem;
    /**
     * Static so that the next arrow can be reached through getFavEmgNext; the about button makes
     * it visible.
     */
    static ImageView favEmgNext;

    public static ImageView getFavEmgNext() {
        return favEmgNext;
    }

    public static RecyclerView getFavEmgOrders() {
        return favEmgOrders;
    }

    /**
     * While non-null, initialization shows the next arrow and a next tap opens InjuryFragment with
     * these arguments; the about button resets it to null.
     */
    public static Bundle favEmgBundle;
    /**
     * Names the screen a next tap opens when favEmgBundle is null; only the value
     * "AboutHomeFragment" is acted on here.
     */
    public static String favEmgNextFragment = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        favEmgRootView = inflater.inflate(R.layout.fragment_fav_medicaltopics, container, false);

        // Must run first, because getFavoriteEmergList uses favEmgStore and favEmgSelcteditem,
        // which initialization assigns.
        initialization();
        getFavoriteEmergList();

        return favEmgRootView;
    }

    /*
     * Initialization of list
     * */
    @SuppressLint("SetTextI18n")
    private void getFavoriteEmergList() {
        // Four lists are read under separate keys and passed together to the adapter; only the
        // topic-name list decides the count and whether the list or the empty panel is shown.
        List<String> favEmgTopicsList = favEmgStore.getListString("medicalEmergencyTopicName_fav");
        List<String> favTopicsUrl = favEmgStore.getListString("medicalEmergencyTopicUrl_fav");
        List<String> favEmgSectionName = favEmgStore.getListString("medicalEmergencySectionName_fav");
        List<String> favEmgChapterName = favEmgStore.getListString("medicalEmergencyChapterName_fav");

        // The count is published to HomeActivity even when it is zero.
        HomeActivity.homeCount=favEmgTopicsList.size();

        if (favEmgTopicsList.size() != 0) {
            try {
                // If building the adapter or wiring the list throws, the error is only printed and
                // neither the list nor the empty panel is changed.
                FavEmergenciesAdapter favEmgAdapter = new FavEmergenciesAdapter(getActivity(), FavEmergencyFragment.this, favEmgTopicsList, favTopicsUrl, favEmgSectionName, favEmgChapterName, false);
                // Looked up only on this path, so with no favorites favEmgOrders keeps whatever
                // value it already had.
                favEmgOrders = (RecyclerView) favEmgRootView.findViewById(R.id.listview);

                // The callback wraps the same adapter instance that is set on the list below, so
                // the gestures it handles act on that adapter.
                ItemTouchHelper.Callback callback =
                        new SimpleItemTouchHelperCallback(favEmgAdapter);
                ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
                touchHelper.attachToRecyclerView(favEmgOrders);

                favEmgOrders.setLayoutManager(new LinearLayoutManager(getActivity()));
                favEmgOrders.setAdapter(favEmgAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Empty case: the label shows a fixed message, the Listview_fav container is hidden
            // and the mLFavList panel is shown.
            favEmgSelcteditem.setText("No Emergencies Favorites Saved");
            (favEmgRootView.findViewById(R.id.Listview_fav)).setVisibility(View.GONE);
            (favEmgRootView.findViewById(R.id.mLFavList)).setVisibility(View.VISIBLE);
        }
    }

    /*
     * Initialization of views
     * */
    private void initialization() {
        // A failure at any step here is printed, and every binding after it is skipped, leaving
        // those fields unset.
        try {
            ImageView favEmgPrevious, mIvLcMsdm;
            // favEmgNext is static, so this overwrites any reference left by another instance.
            favEmgNext = favEmgRootView.findViewById(R.id.mIvBmbNext);
            favEmgPrevious = favEmgRootView.findViewById(R.id.mIvBmbPrevious);
            favEmgStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            favEmgSelcteditem = (TextView) favEmgRootView.findViewById(R.id.selecteditem);
            ImageView mImResImg = (ImageView) favEmgRootView.findViewById(R.id.mImResImg);
            mImResImg.setImageResource(R.drawable.icon_folder_topics_gray_96dp);

            mIvLcMsdm = (ImageView) favEmgRootView.findViewById(R.id.mIvLcAbout);

            // The arrow is shown only while a bundle is pending; otherwise this method leaves its
            // visibility unchanged.
            if (favEmgBundle != null) {
                favEmgNext.setVisibility(View.VISIBLE);
            }

            favEmgPrevious.setOnClickListener(this);
            mIvLcMsdm.setOnClickListener(this);
            favEmgNext.setOnClickListener(this);

            // The toolbar belongs to the activity, so it is looked up in the activity rather than
            // in this fragment's view.
            favEmgTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The lookup runs inside the try, so a missing toolbar only prints an error and
        // favEmgParentTitle stays empty.
        if (activity != null) {
            try {
                favEmgTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
                if (favEmgTextView.getText() != null) {
                    favEmgParentTitle = favEmgTextView.getText().toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // Sets accessibility importance back to yes on FavoritesFragment's views, but only on
            // those that exist.
            if (FavoritesFragment.getFavEmerg() != null) {
                FavoritesFragment.getFavEmerg().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavoritesFragment.getFavNext() != null) {
                FavoritesFragment.getFavNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            // The AboutClicked flag is consumed here: it is reset to false before the title is
            // chosen, so only one detach reacts to it.
            if (favEmgStore.getBoolean("AboutClicked")) {
                favEmgStore.setBoolean("AboutClicked",false);
                // If the title saved at attach matched the favourites string, ignoring case, the
                // emergencies-favorites title is shown; any other saved title is restored as it
                // was.
                if (favEmgParentTitle.equalsIgnoreCase(getString(R.string.favourites))) {
                    favEmgTextView.setText(getString(R.string.emergenciesfavorites));
                    favEmgTextView.setContentDescription(getString(R.string.emergenciesfavorites) + getString(R.string.header));
                } else {
                    favEmgTextView.setText(favEmgParentTitle);
                    favEmgTextView.setContentDescription(favEmgParentTitle + getString(R.string.header));
                }
            } else if (!favEmgParentTitle.equalsIgnoreCase("") && !favEmgParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                // Each known "Home" value, compared ignoring case, picks one title string, and the
                // content description adds the header string to it.
                if (favEmgStore.getString("Home").equalsIgnoreCase("Videos")) {
                    favEmgTextView.setText(R.string.videos);
                    favEmgTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (favEmgStore.getString("Home").equalsIgnoreCase("Resources")) {
                    favEmgTextView.setText(R.string.resources);
                    favEmgTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (favEmgStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    favEmgTextView.setText(R.string.other_languages);
                    favEmgTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (favEmgStore.getString("Home").equalsIgnoreCase("News")) {
                    favEmgTextView.setText(R.string.news_commentary);
                    favEmgTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (favEmgStore.getString("Home").equalsIgnoreCase("Setting")) {
                    favEmgTextView.setText(R.string.settings);
                    favEmgTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (favEmgStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
                    favEmgTextView.setText(R.string.quickfacts);
                    favEmgTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
                } else if (favEmgStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    favEmgTextView.setText(R.string.favourites);
                    favEmgTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (favEmgStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    favEmgTextView.setText(R.string.calculators);
                    favEmgTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (favEmgStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    favEmgTextView.setText(R.string.medical_topics);
                    favEmgTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (favEmgStore.getString("Home").equalsIgnoreCase("About")) {
                    favEmgTextView.setText(R.string.about_the_merck_manuals);
                    favEmgTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (favEmgStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    favEmgTextView.setText(R.string.faq);
                    favEmgTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (favEmgStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    favEmgTextView.setText(R.string.sync_now);
                    favEmgTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else if (favEmgStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                    favEmgTextView.setText(R.string.symptoms);
                    favEmgTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                } else if (favEmgStore.getString("Home").equalsIgnoreCase("Emergency")) {
                    favEmgTextView.setText(R.string.emergencies);
                    favEmgTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                } else {
                    // Any "Home" value not matched above falls back to the favourites title.
                    favEmgTextView.setText(getString(R.string.favourites));
                    favEmgTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                }

            } else {
                // Reached when favEmgParentTitle is empty or equals the about title, ignoring
                // case; it uses the same mapping as the branch above.
                if (favEmgStore.getString("Home").equalsIgnoreCase("Videos")) {
                    favEmgTextView.setText(R.string.videos);
                    favEmgTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (favEmgStore.getString("Home").equalsIgnoreCase("Resources")) {
                    favEmgTextView.setText(R.string.resources);
                    favEmgTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (favEmgStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    favEmgTextView.setText(R.string.other_languages);
                    favEmgTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (favEmgStore.getString("Home").equalsIgnoreCase("News")) {
                    favEmgTextView.setText(R.string.news_commentary);
                    favEmgTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (favEmgStore.getString("Home").equalsIgnoreCase("Setting")) {
                    favEmgTextView.setText(R.string.settings);
                    favEmgTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (favEmgStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
                    favEmgTextView.setText(R.string.quickfacts);
                    favEmgTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
                } else if (favEmgStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    favEmgTextView.setText(R.string.favourites);
                    favEmgTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (favEmgStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    favEmgTextView.setText(R.string.calculators);
                    favEmgTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (favEmgStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    favEmgTextView.setText(R.string.medical_topics);
                    favEmgTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (favEmgStore.getString("Home").equalsIgnoreCase("About")) {
                    favEmgTextView.setText(R.string.about_the_merck_manuals);
                    favEmgTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (favEmgStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    favEmgTextView.setText(R.string.faq);
                    favEmgTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (favEmgStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    favEmgTextView.setText(R.string.sync_now);
                    favEmgTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else if (favEmgStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                    favEmgTextView.setText(R.string.symptoms);
                    favEmgTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                } else if (favEmgStore.getString("Home").equalsIgnoreCase("Emergency")) {
                    favEmgTextView.setText(R.string.emergencies);
                    favEmgTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                } else {
                    // As above, an unmatched "Home" value gives the favourites title.
                    favEmgTextView.setText(getString(R.string.favourites));
                    favEmgTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (favEmgRootView != null) {
            // Compared by identity, so the statics are cleared only while they still hold this
            // instance's views, not views a newer instance stored.
            if (favEmgOrders == favEmgRootView.findViewById(R.id.listview)) {
                favEmgOrders = null;
            }
            if (favEmgNext == favEmgRootView.findViewById(R.id.mIvBmbNext)) {
                favEmgNext = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Every resume resets the toolbar text and its content description to the
            // emergencies-favorites title, replacing whatever was there.
            favEmgTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            favEmgTextView.setText(R.string.emergenciesfavorites);
            favEmgTextView.setContentDescription(getString(R.string.emergenciesfavorites) + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*
     * Onclick action
     * */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvBmbPrevious:
                // Hands off to the activity's back handling; any exception is only printed.
                try {
                    (getActivity()).onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.mIvBmbNext:
                // A pending bundle takes priority: InjuryFragment is added over this fragment with
                // the bundle as arguments and put on the back stack, so back returns here.
                if (favEmgBundle != null) {
                    try {
                        Fragment fragment = new InjuryFragment();
                        fragment.setArguments(favEmgBundle);
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, fragment, "InjuryFragment")
                                .addToBackStack("favoriteEmergencyFragment").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favEmgNextFragment.equals("AboutHomeFragment")) {

                    // Without a bundle, a next tap opens AboutHomeFragment only when
                    // favEmgNextFragment holds that name; any other value makes the tap do
                    // nothing.
                    Fragment fragment;
                    Bundle b = new Bundle();
                    b.putString("nextFragment", favEmgNextFragment);
                    fragment = new AboutHomeFragment();
                    fragment.setArguments(b);
                    getFragmentManager().beginTransaction().add(R.id.container_fragment, fragment, "AboutHomeFragment")
                            .addToBackStack("homeFragment1").commit();

                }
                break;

            case R.id.mIvLcAbout:
                Fragment fragment;
                // Clearing the bundle makes later next taps take the AboutHomeFragment route
                // instead of InjuryFragment.
                favEmgBundle = null;
                Bundle b = new Bundle();
                // The argument keeps the value from before it is overwritten on the next line; for
                // example, if it was still "", About receives "" while favEmgNextFragment becomes
                // "AboutHomeFragment".
                b.putString("nextFragment", favEmgNextFragment);
                favEmgNextFragment = "AboutHomeFragment";
                fragment = new AboutHomeFragment();
                fragment.setArguments(b);

                getFragmentManager().beginTransaction().add(R.id.container_fragment, fragment, "AboutHomeFragment")
                        .addToBackStack("homeFragment1").commit();
                // Showing the arrow lets a later next tap reopen About, because favEmgNextFragment
                // now names it and the bundle is null.
                favEmgNext.setVisibility(View.VISIBLE);

                break;
        }
    }
}
