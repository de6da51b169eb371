/*
 * Shows the resources the user has saved as favorites, or an empty-state message when there are
 * none. It reads three parallel string lists from StorageUtil and shows them in a RecyclerView
 * whose touch gestures go through an ItemTouchHelper. onCreateView runs initialization before
 * setFavResList, because the list code needs the storage and views found there. onAttach records
 * the toolbar title already on screen, onResume replaces it, and onDetach puts a title back based
 * on stored "AboutClicked" and "Home" values. The static favResBundle, favResNext and mLvOrders
 * are shared with other classes, and the next arrow opens the detail fragment named by the
 * bundle's "next" string.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.consumer.R;
import com.mivonia.consumer.common.CommonWebView;
import com.mivonia.consumer.ui.about.AboutHomeFragment;
import com.mivonia.consumer.ui.favorites.adapter.FavoriteResourcesAdapter;
import com.mivonia.consumer.ui.helper.SimpleItemTouchHelperCallback;
import com.mivonia.consumer.ui.home.HomeActivity;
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
 * Handles clicks on its own three toolbar-style image buttons through a single onClick that
 * switches on the view id.
 */
public class FavResourcesFragment extends Fragment implements View.OnClickListener {

    /**
     * Pending arguments for the next arrow. When this is non-null at view creation the arrow is
     * shown, and its "next" string picks which fragment to open. Opening About clears it.
     */
    public static Bundle favResBundle;
    /**
     * Static so other classes can reach the current next arrow through getFavResNext;
     * onDestroyView clears it only if it still belongs to this instance.
     */
    static ImageView favResNext;
    /**
     * Static list view handed out by getmLvOrders; it stays null when no favorites exist, because
     * it is only looked up in the non-empty branch of setFavResList.
     */
    static RecyclerView mLvOrders;
    /**
     * Singleton storage set in initialization; setFavResList, onDetach and onClick all depend on
     * it.
     */
    private StorageUtil favResStore;
    /**
     * favResParentTitle holds the toolbar text seen at attach time and is compared in onDetach.
     * favResNextFragment stays "" until About is tapped, then becomes "AboutHomeFragment" so the
     * next arrow can reopen About.
     */
    private String favResParentTitle = "", favResNextFragment = "";
    private View favResRootView;

    /**
     * Toolbar title view, looked up from the activity rather than this fragment's layout.
     */
    private TextView favResTextView;
    private TextView favResSelcteditem;
    /**
     * favResFavorites is the list container hidden when there are no favorites; favResgone is the
     * empty-state container shown instead.
     */
    private LinearLayout favResFavorites, favResgone;


    /**
     * The framework re-creates fragments through a public no-argument constructor, so this must
     * stay.
     */
    public FavResourcesFragment() {
    }

    /**
     * May return null after this fragment's view is destroyed.
     */
    public static ImageView getFavResNext() {
        return favResNext;
    }

    public static RecyclerView getmLvOrders() {
        return mLvOrders;
    }

    /**
     * Order matters: initialization sets favResStore and the views that setFavResList uses, and
     * only then is the list filled.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        favResRootView = inflater.inflate(R.layout.fragment_fav_medicaltopics, container, false);
        initialization();
        setFavResList();
        return favResRootView;
    }

    /**
     * Builds the list from stored favorites. If there are none, it switches the layout to the
     * empty state.
     */
    @SuppressLint("SetTextI18n")
    private void setFavResList() {
        // The three lists are read by key and passed together to the adapter as titles, URLs and
        // category names, so entries at the same index describe one favorite.
        List<String> categoryName = favResStore.getListString("resourceCategoryName_fav");
        List<String> topicTitle = favResStore.getListString("resourceTopicName_fav");
        List<String> topicUrl = favResStore.getListString("resourceTopicUrl_fav");
        // Publishes the favorite count to HomeActivity, even when it is zero.
        HomeActivity.homeCount = topicTitle.size();
        // Only the title list's size decides between list and empty state; for example, three
        // stored titles take the list branch.
        if (topicTitle.size() != 0) {
            try {
                FavoriteResourcesAdapter favResourceAdapter = new FavoriteResourcesAdapter(getActivity(), FavResourcesFragment.this, topicTitle, topicUrl, categoryName, false);
                mLvOrders = favResRootView.findViewById(R.id.listview);
                // The callback wraps the adapter, and attaching the ItemTouchHelper routes touch
                // gestures on the list, such as drag or swipe, to that callback.
                ItemTouchHelper.Callback callback =
                        new SimpleItemTouchHelperCallback(favResourceAdapter);
                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
                itemTouchHelper.attachToRecyclerView(mLvOrders);
                // LinearLayoutManager defaults to a vertical list.
                mLvOrders.setLayoutManager(new LinearLayoutManager(getActivity()));
                mLvOrders = favResRootView.findViewById(R.id.listview);
                mLvOrders.setAdapter(favResourceAdapter);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            favResSelcteditem.setText("No Resources Favorites Saved");
            favResFavorites.setVisibility(View.GONE);
            favResgone.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Resolves storage, views and click listeners in one try block. If an early lookup throws,
     * every later field stays unset and the exception is only printed.
     */
    private void initialization() {
        try {
            favResStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            favResNext = favResRootView.findViewById(R.id.mIvBmbNext);
            ImageView favResPrevious = favResRootView.findViewById(R.id.mIvBmbPrevious);
            ImageView favResAbout = favResRootView.findViewById(R.id.mIvLcAbout);
            favResSelcteditem = favResRootView.findViewById(R.id.selecteditem);
            ImageView resImg = favResRootView.findViewById(R.id.mImResImg);
            // The resource icon is set in code to a fixed gray folder drawable.
            resImg.setImageResource(R.drawable.icon_folder_resources_gray_96dp);
            favResFavorites = favResRootView.findViewById(R.id.Listview_fav);
            favResgone = favResRootView.findViewById(R.id.mLFavList);
            // The next arrow is made visible only when a bundle is pending; otherwise it keeps
            // whatever visibility the layout gives it.
            if (favResBundle != null) {
                favResNext.setVisibility(View.VISIBLE);
            }
            // All three buttons share this fragment as listener, and onClick tells them apart by
            // id.
            favResNext.setOnClickListener(this);
            favResPrevious.setOnClickListener(this);
            favResAbout.setOnClickListener(this);
            // The toolbar text belongs to the activity's layout, so it is found through
            // getActivity().
            favResTextView = getActivity().findViewById(R.id.toolbartext);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Runs before onCreateView and onResume. It captures the toolbar title the previous screen
     * left, before onResume overwrites it with the resources-favorites title.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        try {
            favResTextView = activity.findViewById(R.id.toolbartext);
            favResParentTitle = favResTextView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Restores the toolbar for the screen underneath. First it makes FavoritesFragment's resources
     * and next views reachable by accessibility services again; the null checks cover those views
     * being gone. Then it picks a title from three cases.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            if (FavoritesFragment.getFavResources() != null)
                FavoritesFragment.getFavResources().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if (FavoritesFragment.getFavNext() != null)
                FavoritesFragment.getFavNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            // Case 1: About was opened from here. The flag is reset so it is handled once, and the
            // parent title is restored, except that a favourites title (case-insensitive) becomes
            // the resources-favorites title.
            if (favResStore.getBoolean("AboutClicked")) {

                favResStore.setBoolean("AboutClicked", false);
                if (favResParentTitle.equalsIgnoreCase(getString(R.string.favourites))) {
                    favResTextView.setText(getString(R.string.resources_fav));
                    // Content descriptions append the header string so screen readers announce the
                    // title as a heading.
                    favResTextView.setContentDescription(getString(R.string.resources_fav) + getString(R.string.header));
                } else {
                    favResTextView.setText(favResParentTitle);
                    favResTextView.setContentDescription(favResParentTitle + getString(R.string.header));
                }

            } else if (!favResParentTitle.equalsIgnoreCase("") && !favResParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                if (favResStore.getString("Home").equalsIgnoreCase("Videos")) {
                    favResTextView.setText(R.string.videos);
                    favResTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (favResStore.getString("Home").equalsIgnoreCase("Resources")) {
                    favResTextView.setText(R.string.resources);
                    favResTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (favResStore.getString("Home").equalsIgnoreCase("News")) {
                    favResTextView.setText(R.string.news_commentary);
                    favResTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (favResStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    favResTextView.setText(R.string.favourites);
                    favResTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (favResStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    favResTextView.setText(R.string.calculators);
                    favResTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (favResStore.getString("Home").equalsIgnoreCase("Setting")) {
                    favResTextView.setText(R.string.settings);
                    favResTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (favResStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    favResTextView.setText(R.string.other_languages);
                    favResTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (favResStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
                    favResTextView.setText(R.string.quickfacts);
                    favResTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
                } else if (favResStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    favResTextView.setText(R.string.medical_topics);
                    favResTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (favResStore.getString("Home").equalsIgnoreCase("About")) {
                    favResTextView.setText(R.string.about_the_merck_manuals);
                    favResTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (favResStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    favResTextView.setText(R.string.faq);
                    favResTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (favResStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    favResTextView.setText(R.string.sync_now);
                    favResTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else if (favResStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                    favResTextView.setText(R.string.symptoms);
                    favResTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                } else if (favResStore.getString("Home").equalsIgnoreCase("Emergency")) {
                    favResTextView.setText(R.string.emergencies);
                    favResTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                } else {
                    favResTextView.setText(getString(R.string.favourites));
                    favResTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                }
            } else {
                if (favResStore.getString("Home").equalsIgnoreCase("Videos")) {
                    favResTextView.setText(R.string.videos);
                    favResTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (favResStore.getString("Home").equalsIgnoreCase("Resources")) {
                    favResTextView.setText(R.string.resources);
                    favResTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (favResStore.getString("Home").equalsIgnoreCase("News")) {
                    favResTextView.setText(R.string.news_commentary);
                    favResTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (favResStore.getString("Home").equalsIgnoreCase("Setting")) {
                    favResTextView.setText(R.string.settings);
                    favResTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (favResStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
                    favResTextView.setText(R.string.quickfacts);
                    favResTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
                } else if (favResStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    favResTextView.setText(R.string.favourites);
                    favResTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (favResStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    favResTextView.setText(R.string.calculators);
                    favResTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (favResStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    favResTextView.setText(R.string.other_languages);
                    favResTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (favResStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    favResTextView.setText(R.string.medical_topics);
                    favResTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (favResStore.getString("Home").equalsIgnoreCase("About")) {
                    favResTextView.setText(R.string.about_the_merck_manuals);
                    favResTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (favResStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    favResTextView.setText(R.string.faq);
                    favResTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (favResStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    favResTextView.setText(R.string.sync_now);
                    favResTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else if (favResStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                    favResTextView.setText(R.string.symptoms);
                    favResTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                } else if (favResStore.getString("Home").equalsIgnoreCase("Emergency")) {
                    favResTextView.setText(R.string.emergencies);
                    favResTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                } else {
                    favResTextView.setText(getString(R.string.favourites));
                    favResTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the static views only if they are still the ones inside this instance's root. If
     * another instance has already replaced them, its references are kept.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (favResRootView != null) {
            if (mLvOrders == favResRootView.findViewById(R.id.listview)) {
                mLvOrders = null;
            }
            if (favResNext == favResRootView.findViewById(R.id.mIvBmbNext)) {
                favResNext = null;
            }
        }
    }

    /**
     * Runs again each time the fragment resumes, for example after back returns from a detail
     * fragment, so the toolbar title shows resources-favorites again.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            favResTextView = getActivity().findViewById(R.id.toolbartext);
            favResTextView.setText(R.string.resources_fav);
            favResTextView.setContentDescription(getString(R.string.resources_fav) + getString(R.string.header));

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Dispatches by view id; any other id does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // About: drops the pending bundle and passes the old favResNextFragment value under
            // "nextFragment" before updating it. The first tap passes "" and later taps pass
            // "AboutHomeFragment". About is added on top under back-stack name "homeFragment1",
            // and the arrow is shown so it can reopen About.
            case R.id.mIvLcAbout:
                favResBundle = null;
                Bundle favResAbout = new Bundle();
                favResAbout.putString("nextFragment", favResNextFragment);
                favResNextFragment = "AboutHomeFragment";
                AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                aboutHomeFragment.setArguments(favResAbout);
                getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("homeFragment1").commit();
                favResNext.setVisibility(View.VISIBLE);
                break;

            // Next: with a pending bundle it opens the fragment named by "next"; without one it
            // reopens About, but only if About was opened before.
            case R.id.mIvBmbNext:
                try {
                    if (favResBundle != null) {
                        String nextTitle = favResBundle.getString("next");
                        if (nextTitle != null) {
                            // Each case passes the same favResBundle as arguments and adds the
                            // target over this fragment on back stack "favoriteResourceFragment",
                            // so back returns here. A null or unknown name opens nothing.
                            switch (nextTitle) {
                                case "FavoriteMedicalWebViewFragment":
                                    // Only this case writes "HomeFav"; the cases after it write a
                                    // marker to "Home", apart from Tables and CommonWebview, which
                                    // write nothing.
                                    favResStore.setString("HomeFav", "MedicalTopicsFavorite");
                                    FavoriteMedicalWebViewFragment medicalTopics = new FavoriteMedicalWebViewFragment();
                                    medicalTopics.setArguments(favResBundle);
                                    getFragmentManager().beginTransaction().add(R.id.container_fragment, medicalTopics).addToBackStack("favoriteResourceFragment").commit();
                                    break;

                                case "QuizzesQuestionFragment":
                                    favResStore.setString("Home", "QuizzesFavorite");
                                    QuizzesQuestionFragment quizzesFragment = new QuizzesQuestionFragment();
                                    quizzesFragment.setArguments(favResBundle);
                                    getFragmentManager().beginTransaction().addToBackStack("favoriteResourceFragment").add(R.id.container_fragment, quizzesFragment, "QuizzesQuestionFragment").commit();
                                    break;

                                case "ResourceImageDetail":
                                    favResStore.setString("Home", "ImageFavorite");
                                    ResourceImageDetail resImages = new ResourceImageDetail();
                                    resImages.setArguments(favResBundle);
                                    getFragmentManager().beginTransaction().add(R.id.container_fragment, resImages).addToBackStack("favoriteResourceFragment").commit();
                                    break;

                                // Tables records no "Home" marker before opening.
                                case "Tables":
                                    ResourceTableDetail resTables = new ResourceTableDetail();
                                    resTables.setArguments(favResBundle);
                                    getFragmentManager().beginTransaction().add(R.id.container_fragment, resTables).addToBackStack("favoriteResourceFragment").commit();
                                    break;

                                case "Audio":
                                    favResStore.setString("Home", "AudioFavorite");
                                    ResourceAudioDetailFragment resAudio = new ResourceAudioDetailFragment();
                                    resAudio.setArguments(favResBundle);
                                    getFragmentManager().beginTransaction().addToBackStack("favoriteResourceFragment").add(R.id.container_fragment, resAudio).commit();
                                    break;

                                case "Pronunciations":
                                    favResStore.setString("Home", "PrononunceFavorite");
                                    ResourcePronounceDetailFragment resPronounce = new ResourcePronounceDetailFragment();
                                    resPronounce.setArguments(favResBundle);
                                    getFragmentManager().beginTransaction().addToBackStack("favoriteResourceFragment").add(R.id.container_fragment, resPronounce).commit();
                                    break;

                                case "LabTests":
                                    favResStore.setString("Home", "LabTestFavorite");
                                    ResourceLabTestDetailFragment resLabtest = new ResourceLabTestDetailFragment();
                                    resLabtest.setArguments(favResBundle);
                                    getFragmentManager().beginTransaction().addToBackStack("favoriteResourceFragment").add(R.id.container_fragment, resLabtest).commit();
                                    break;
                                // This case wraps the commit in its own try, so a failed commit is
                                // printed here and the outer handler is not reached.
                                case "3D Models":
                                    favResStore.setString("Home", "3DModelFavorite");
                                    Resource3DModelDetail resourceModel = new Resource3DModelDetail();
                                    resourceModel.setArguments(favResBundle);
                                    try {
                                        getFragmentManager().beginTransaction().addToBackStack("favoriteResourceFragment").add(R.id.container_fragment, resourceModel).commit();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                // Opens a web view with the pending bundle as arguments and
                                // records no marker.
                                case "CommonWebview":
                                    CommonWebView commonWebView = new CommonWebView();
                                    commonWebView.setArguments(favResBundle);
                                    getFragmentManager().beginTransaction().addToBackStack("favoriteResourceFragment").add(R.id.container_fragment, commonWebView).commit();
                                    break;
                            }

                        }
                    } else {
                        if (favResNextFragment.equals("AboutHomeFragment")) {
                            Bundle favResAbo = new Bundle();
                            favResAbo.putString("nextFragment", favResNextFragment);
                            AboutHomeFragment favResAbout1 = new AboutHomeFragment();
                            favResAbout1.setArguments(favResAbo);
                            getFragmentManager().beginTransaction().add(R.id.container_fragment, favResAbout1, "AboutHomeFragment").addToBackStack("homeFragment1").commit();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Previous goes through the activity's back handling, which pops the fragment back
            // stack.
            case R.id.mIvBmbPrevious:
                try {
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
