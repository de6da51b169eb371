/*
 * Shows the saved news favourites as a swipeable list, or a "No News Favorites Saved" panel when
 * there are none. The favourites are read from StorageUtil as three parallel lists and handed to
 * FavoriteNewsAdapter. The static list, Next button and favNewsBundle are shared with that
 * adapter: it stores the bundle of the last opened article, and Next reopens that article in
 * NewsDetail. The toolbar title is captured in onAttach, set in onResume and restored in onDetach.
 * onCreateView must run initialization before setFavNewsList, because the list code uses the store
 * and message view that initialization assigns.
 */
package com.mivonia.consumer.ui.favorites;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.consumer.R;
import com.mivonia.consumer.ui.about.AboutHomeFragment;
import com.mivonia.consumer.ui.favorites.adapter.FavoriteNewsAdapter;
import com.mivonia.consumer.ui.helper.SimpleItemTouchHelperCallback;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.news.NewsDetail;
import com.mivonia.consumer.utils.StorageUtil;

import java.util.List;

/**
 * <h>FavNewsFragment - Fragment class for listing the favorite news articles </h>
 * Same as FavVideosFragment, for the "news…_fav" lists; an article opens in NewsDetail.
 */
public class FavNewsFragment extends Fragment implements View.OnClickListener {
    /**
     * favNewsSelcteditem carries the empty-list message; favNewsTextView is the activity's toolbar
     * title.
     */
    private TextView favNewsTextView, favNewsSelcteditem;
    /**
     * Static so the adapter can reach it through getFavNewsOrders; it is assigned only when the
     * list is non-empty and is nulled in onDestroyView.
     */
    static RecyclerView favNewsOrders;
    private View favNewsRootView;
    /**
     * While this is non-null, Next is shown and opens NewsDetail with it. About clears it.
     */
    public static Bundle favNewsBundle;
    private StorageUtil favNewsStore;
    /**
     * favNewsParentTitle is the toolbar title seen at attach time. favNewsNextFragment becomes
     * "AboutHomeFragment" after About is tapped, which lets Next reopen About when there is no
     * article bundle.
     */
    private String favNewsParentTitle = "", favNewsNextFragment = "";
    /**
     * Static Next button; the adapter hides it when the opened article is deleted.
     */
    static ImageView favNewsNext;

    public FavNewsFragment() {

    }

    /**
     * Can return null after onDestroyView, or while no non-empty list has been set up.
     */
    public static RecyclerView getFavNewsOrders() {
        return favNewsOrders;
    }

    public static ImageView getFavNewsNext() {
        return favNewsNext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        favNewsRootView = inflater.inflate(R.layout.fragment_fav_medicaltopics, container, false);
        initialization();
        setFavNewsList();
        return favNewsRootView;
    }

    /*** Reads the news favorites from storage and sets them to the recycler view */
    private void setFavNewsList() {
        List<String> favNewsCatgListName = favNewsStore.getListString("newsCategoryName_fav");
        List<String> favNewsTopicListName = favNewsStore.getListString("newsTopicName_fav");
        List<String> favNewsTopicUrlList = favNewsStore.getListString("newsTopicUrl_fav");
        // The favourite count is published to HomeActivity; for example, 0 saved articles gives
        // homeCount 0 and the empty panel below.
        HomeActivity.homeCount = favNewsTopicListName.size();
        if (favNewsTopicListName.size() != 0) {
            try {
                // The adapter receives names, URLs and categories in that order; index i of each
                // list describes the same favourite.
                FavoriteNewsAdapter favNewsAdapter = new FavoriteNewsAdapter(getActivity(), favNewsTopicListName, favNewsTopicUrlList, favNewsCatgListName);
                favNewsOrders = favNewsRootView.findViewById(R.id.listview);
                // The swipe callback drives the adapter's confirmed delete.
                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SimpleItemTouchHelperCallback(favNewsAdapter));
                itemTouchHelper.attachToRecyclerView(favNewsOrders);
                favNewsOrders.setLayoutManager(new LinearLayoutManager(getActivity()));
                favNewsOrders.setAdapter(favNewsAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Empty case: the list layout is hidden and the empty-message layout is shown instead.
            favNewsSelcteditem.setText("No News Favorites Saved");
            LinearLayout favoritesLinearLayout = favNewsRootView.findViewById(R.id.Listview_fav);
            favoritesLinearLayout.setVisibility(View.GONE);
            LinearLayout noFavoritesLinearLayout = favNewsRootView.findViewById(R.id.mLFavList);
            noFavoritesLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initialization() {
        try {
            favNewsNext = favNewsRootView.findViewById(R.id.mIvBmbNext);
            ImageView mImPrevious = favNewsRootView.findViewById(R.id.mIvBmbPrevious);
            ImageView mImResImg = favNewsRootView.findViewById(R.id.mImResImg);
            mImResImg.setImageResource(R.drawable.icon_folder_resources_gray_96dp);
            favNewsSelcteditem = favNewsRootView.findViewById(R.id.selecteditem);
            ImageView mIvLcAbout = favNewsRootView.findViewById(R.id.mIvLcAbout);
            // The store comes from the application context; a null activity throws here and is
            // caught below, leaving the fields unset.
            favNewsStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            // favNewsBundle is static, so it outlives this fragment; returning here after reading
            // an article shows Next.
            if (favNewsBundle != null) {
                favNewsNext.setVisibility(View.VISIBLE);
            }
            mImPrevious.setOnClickListener(this);
            favNewsNext.setOnClickListener(this);
            mIvLcAbout.setOnClickListener(this);
            favNewsTextView = getActivity().findViewById(R.id.toolbartext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The title is read before onResume replaces it, so onDetach can put it back after
            // About was used.
            favNewsTextView = getActivity().findViewById(R.id.toolbartext);
            favNewsParentTitle = favNewsTextView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*** Restores the toolbar title when the fragment is detached */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // The parent FavoritesFragment's list and Next button are exposed to accessibility
            // services again, where they exist.
            if (FavoritesFragment.getFavNews() != null) {
                FavoritesFragment.getFavNews().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavoritesFragment.getFavNext() != null) {
                FavoritesFragment.getFavNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            // The About flag is consumed here, so it affects only one detach.
            if (favNewsStore.getBoolean("AboutClicked")) {
                favNewsStore.setBoolean("AboutClicked", false);
                // Example: a parent title of "Favourites" (a case-insensitive match with
                // R.string.favourites) becomes the news-favourites title. Any other parent title
                // is put back unchanged.
                if (favNewsParentTitle.equalsIgnoreCase(getString(R.string.favourites))) {
                    favNewsTextView.setText(getString(R.string.newsfavorites));
                    favNewsTextView.setContentDescription(getString(R.string.newsfavorites) + getString(R.string.header));
                } else {
                    favNewsTextView.setText(favNewsParentTitle);
                    favNewsTextView.setContentDescription(favNewsParentTitle + getString(R.string.header));
                }
            } else {
                // Example: a "Home" value of "News" gives R.string.news_commentary.
                int title = homeTitle(favNewsStore.getString("Home"));
                favNewsTextView.setText(title);
                favNewsTextView.setContentDescription(getString(title) + getString(R.string.header));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The title of the screen named by the "Home" key, as the twin fragments restore it.
     */
    private static int homeTitle(String home) {
        // A null home makes the switch throw NullPointerException, which onDetach's catch absorbs.
        switch (home) {
            case "Videos": return R.string.videos;
            case "Resources": return R.string.resources;
            case "News": return R.string.news_commentary;
            case "Setting": return R.string.settings;
            case "QuickFacts": return R.string.quickfacts;
            case "AppsList": return R.string.other_languages;
            case "Calculator": return R.string.calculators;
            case "MedicalTopics": return R.string.medical_topics;
            case "FAQ": return R.string.faq;
            case "SyncNow": return R.string.sync_now;
            case "Symptoms": return R.string.symptoms;
            case "Emergency": return R.string.emergencies;
            // Any value not listed falls back to the favourites title.
            default: return R.string.favourites;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The statics are nulled only if they still point at this view's widgets, compared by
        // identity. A newer instance that has already replaced them keeps its own.
        if (favNewsRootView != null) {
            if (favNewsOrders == favNewsRootView.findViewById(R.id.listview)) {
                favNewsOrders = null;
            }
            if (favNewsNext == favNewsRootView.findViewById(R.id.mIvBmbNext)) {
                favNewsNext = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            favNewsTextView = getActivity().findViewById(R.id.toolbartext);
            // The title is set on every resume, including when an added fragment above is popped.
            favNewsTextView.setText(R.string.newsfavorites);
            favNewsTextView.setContentDescription(getString(R.string.newsfavorites) + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mIvLcAbout) {
            // Clearing the bundle makes Next route to About instead of the last article.
            favNewsBundle = null;
            Bundle argument = new Bundle();
            // The previous value is passed: an empty string on the first tap, and
            // "AboutHomeFragment" on later taps.
            argument.putString("nextFragment", favNewsNextFragment);
            favNewsNextFragment = "AboutHomeFragment";
            AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
            aboutHomeFragment.setArguments(argument);
            // The fragment is added over this one with a back-stack entry, so Back returns here.
            getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("homeFragment1").commit();
            favNewsNext.setVisibility(View.VISIBLE);
        } else if (id == R.id.mIvBmbNext) {
            // An article bundle takes priority over About. If neither applies, Next does nothing.
            if (favNewsBundle != null) {
                // The same "HomeFav" marker is written as when the adapter opens an article.
                favNewsStore.setString("HomeFav", "NewsFavorite");
                NewsDetail newsDetail = new NewsDetail();
                newsDetail.setArguments(favNewsBundle);
                getFragmentManager().beginTransaction().add(R.id.container_fragment, newsDetail).addToBackStack("favoriteNewsFragment").commit();
            } else if (favNewsNextFragment.equals("AboutHomeFragment")) {
                Bundle bundle = new Bundle();
                bundle.putString("nextFragment", favNewsNextFragment);
                AboutHomeFragment aboutHomeFragment1 = new AboutHomeFragment();
                aboutHomeFragment1.setArguments(bundle);
                getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment1, "AboutHomeFragment").addToBackStack("homeFragment1").commit();
            }
        } else if (id == R.id.mIvBmbPrevious) {
            try {
                // Previous acts as the system Back.
                getActivity().onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
