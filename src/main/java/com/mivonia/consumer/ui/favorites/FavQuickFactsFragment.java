/*
 * Shows the QuickFacts favorites saved in StorageUtil as a list, or an empty-state message when
 * none are saved. onCreateView runs initialization first, so the views and the store exist before
 * getFavMedList reads four parallel string lists and hands them to FavQuickFactsAdapter, with an
 * ItemTouchHelper on the RecyclerView. The toolbar title is kept in step with navigation: onAttach
 * saves the title of the screen below, onResume sets the QuickFacts favorites heading, and
 * onDetach restores a title chosen from the saved title, the "AboutClicked" flag and the stored
 * "Home" value. Static fields carry the next-arrow view, the list and the navigation target
 * between instances and other classes.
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

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.consumer.R;
import com.mivonia.consumer.ui.about.AboutHomeFragment;
import com.mivonia.consumer.ui.favorites.adapter.FavQuickFactsAdapter;
import com.mivonia.consumer.ui.helper.SimpleItemTouchHelperCallback;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.quickfacts.QuickFactsTopicsFragment;
import com.mivonia.consumer.utils.StorageUtil;

import java.util.List;

/**
 * This class is used to show favourites items and create adapters and click events for FavQuickFactsAdapter.
 *
 *This class implements click listener to listen click events and also override default methods of a fragment.
 */
public class FavQuickFactsFragment extends Fragment implements View.OnClickListener {

    /**
     * Store handle, set in initialization and read by getFavMedList and onDetach; if
     * initialization throws before it is set, onDetach's later calls on it fail inside its own
     * catch.
     */
    private StorageUtil favMedStore;
    private View favMedRootView;
    private TextView favMedTextView, favMedSelcteditem;
    /**
     * Static, so it outlives this instance; the About click sets it to "AboutHomeFragment", and
     * from then on the next arrow reopens About whenever favMedBundle is null.
     */
    public static String favMedNextFragment = "";
    /**
     * Static so other classes can reach the arrow through getFavMedNext; onDestroyView clears it
     * only while it still points at this instance's view.
     */
    static ImageView favMedNext;
    /**
     * Static arguments for the QuickFacts topic screen. When non-null at creation the next arrow
     * is shown, and a next click opens QuickFactsTopicsFragment with it. This file only ever sets
     * it to null, in the About click.
     */
    public static Bundle favMedBundle;
    /**
     * Static list view, exposed through getFavMedOrders and cleared in onDestroyView under the
     * same identity check as favMedNext.
     */
    static RecyclerView favMedOrders;
    /**
     * Toolbar text captured in onAttach, before onResume overwrites it, so onDetach can decide
     * which title to put back.
     */
    private String favMedParentTitle = "";
    public ImageView favMedPrevious, favMedAbout;

  /**
   * Returns null before any instance has run initialization or after the owning instance's view is
   * destroyed, so callers must check.
   */
  public static ImageView getFavMedNext(){
      return favMedNext;
  }
  public static RecyclerView getFavMedOrders(){
      return favMedOrders;
  }

    /**
     * This method is used to initialize a fragment_fav_medicaltopics
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return  a view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching to the container; the order of the next two
        // calls matters, because getFavMedList uses favMedStore and favMedSelcteditem, which
        // initialization assigns.
        favMedRootView = inflater.inflate(R.layout.fragment_fav_medicaltopics, container, false);
        initialization();
        getFavMedList();
        return favMedRootView;
    }

    /**
     * This method is used to get list of favorites items from Favorite Home page.
     */
    @SuppressLint("SetTextI18n")
    private void getFavMedList() {
        // The four lists are read as parallel lists and passed unchanged to the adapter; only the
        // topic-name list decides whether the list or the empty state is shown.
        List<String> medTopicList = favMedStore.getListString("quickfactsTopicName_fav");
        List<String> medTopicUrlList = favMedStore.getListString("quickfactsTopicUrl_fav");
        List<String> medSectionList = favMedStore.getListString("quickfactsSectionName_fav");
        List<String> medChapterList = favMedStore.getListString("quickfactsChapterName_fav");
        // Publishes the favorite count to HomeActivity on every view creation, including 0 when
        // nothing is saved; three saved topics set it to 3.
        HomeActivity.homeCount = medTopicList.size();
        if (medTopicList.size() != 0) {
            try {
                // The adapter also receives this fragment, so it can call back into it.
                FavQuickFactsAdapter adapter = new FavQuickFactsAdapter(getActivity(), FavQuickFactsFragment.this,
                        medTopicList, medTopicUrlList, medSectionList, medChapterList, false);
                favMedOrders = (RecyclerView) favMedRootView.findViewById(R.id.listview);
                // The callback wraps the adapter, so row gestures that ItemTouchHelper detects on
                // the attached RecyclerView reach the adapter.
                SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter);
                ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
                touchHelper.attachToRecyclerView(favMedOrders);
                favMedOrders.setLayoutManager(new LinearLayoutManager(getActivity()));
                favMedOrders.setAdapter(adapter);
            } catch (Exception e) {
                // Any failure while building the list is only printed; the RecyclerView is then
                // left without an adapter and the empty-state layout stays as inflated.
                e.printStackTrace();
            }

        } else {
            // Empty case: the message goes into the selected-item text, the list container is
            // hidden with GONE, so it takes no space, and the empty-state container is shown.
            favMedSelcteditem.setText("No QuickFacts Favorites Saved");
            LinearLayout list = (LinearLayout) favMedRootView.findViewById(R.id.Listview_fav);
            list.setVisibility(View.GONE);
            LinearLayout emptyImg = (LinearLayout) favMedRootView.findViewById(R.id.mLFavList);
            emptyImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This method is used to initialize a views and it's objects and set click listener to that views and set bundles and next fragment for navigation.
     */
    private void initialization() {
        // One try wraps every lookup, so an exception part way leaves the remaining views null and
        // their click listeners unset.
        try {
            favMedNext = (ImageView) favMedRootView.findViewById(R.id.mIvBmbNext);
            favMedPrevious = (ImageView) favMedRootView.findViewById(R.id.mIvBmbPrevious);
            favMedStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            favMedSelcteditem = (TextView) favMedRootView.findViewById(R.id.selecteditem);
            ImageView mImgImg = ((ImageView) favMedRootView.findViewById(R.id.mImResImg));
            mImgImg.setImageResource(R.drawable.icon_folder_topics_gray_96dp);
            favMedAbout = (ImageView) favMedRootView.findViewById(R.id.mIvLcAbout);
            // The toolbar text lives in the host activity's layout, not in this fragment's root
            // view, so it is looked up through getActivity.
            favMedTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            favMedPrevious.setOnClickListener(this);
            favMedAbout.setOnClickListener(this);
            favMedNext.setOnClickListener(this);
            // Because favMedBundle is static, a bundle left from earlier navigation makes the next
            // arrow visible on a freshly created instance.
            if (favMedBundle != null) {
                favMedNext.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onAttach() is called when the fragment is attached to the hosting activity.
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // onAttach runs before onResume sets the QuickFacts favorites heading, so the text
            // read here is still the title of the screen below.
            favMedTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            if (favMedTextView.getText() != null) {
                favMedParentTitle = favMedTextView.getText().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores accessibility of the favorites screen and the toolbar title of the screen below.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Both views are reached through FavoritesFragment's static getters and are
            // null-checked, so detaching works when that screen's views are gone; setting them
            // back to IMPORTANT_FOR_ACCESSIBILITY_YES makes them reachable for screen readers
            // again.
            if (FavoritesFragment.getFavRelativeLayout() != null) {
                FavoritesFragment.getFavRelativeLayout().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavoritesFragment.getFavNext() != null) {
                FavoritesFragment.getFavNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            // The flag is cleared before the title is chosen, so it affects only this one detach.
            if (favMedStore.getBoolean("AboutClicked")) {
                favMedStore.setBoolean("AboutClicked", false);
                // If the saved title matched the favourites string, for example "Favourites"
                // against "favourites" given equalsIgnoreCase, the toolbar shows the QuickFacts
                // favorites heading; any other saved title is shown again as it was.
                if (favMedParentTitle.equalsIgnoreCase(getString(R.string.favourites))) {
                    favMedTextView.setText(getString(R.string.quickfactsfavorites));
                    favMedTextView.setContentDescription(getString(R.string.quickfactsfavorites) + getString(R.string.header));
                } else {
                    favMedTextView.setText(favMedParentTitle);
                    favMedTextView.setContentDescription(favMedParentTitle + getString(R.string.header));
                }
            } else if (!(favMedParentTitle.equalsIgnoreCase("") ||
                    favMedParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals)))) {
                // When the saved title is neither empty nor the About string, the title comes from
                // the stored "Home" value: "News", for example, gives news_commentary and its
                // header description, and an unknown value falls back to favourites.
                // getString("Home") is called again for each comparison.
                if (favMedStore.getString("Home").equalsIgnoreCase("Videos")) {
                    favMedTextView.setText(R.string.videos);
                    favMedTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (favMedStore.getString("Home").equalsIgnoreCase("Resources")) {
                    favMedTextView.setText(R.string.resources);
                    favMedTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (favMedStore.getString("Home").equalsIgnoreCase("News")) {
                    favMedTextView.setText(R.string.news_commentary);
                    favMedTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (favMedStore.getString("Home").equalsIgnoreCase("Setting")) {
                    favMedTextView.setText(R.string.settings);
                    favMedTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (favMedStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
                    favMedTextView.setText(R.string.quickfacts);
                    favMedTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
                } else if (favMedStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    favMedTextView.setText(R.string.other_languages);
                    favMedTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (favMedStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    favMedTextView.setText(R.string.favourites);
                    favMedTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (favMedStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    favMedTextView.setText(R.string.calculators);
                    favMedTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (favMedStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    favMedTextView.setText(R.string.medical_topics);
                    favMedTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (favMedStore.getString("Home").equalsIgnoreCase("About")) {
                    favMedTextView.setText(R.string.about_the_merck_manuals);
                    favMedTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (favMedStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    favMedTextView.setText(R.string.faq);
                    favMedTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (favMedStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    favMedTextView.setText(R.string.sync_now);
                    favMedTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else if (favMedStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                    favMedTextView.setText(R.string.symptoms);
                    favMedTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                } else if (favMedStore.getString("Home").equalsIgnoreCase("Emergency")) {
                    favMedTextView.setText(R.string.emergencies);
                    favMedTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                } else {
                    // Each branch sets the content description to the title followed by the header
                    // string, so screen readers announce the toolbar as a heading.
                    favMedTextView.setText(getString(R.string.favourites));
                    favMedTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                }
            } else {
                // Reached when the saved title is empty or equals the About string; it maps the
                // same "Home" values to the same titles as the branch above, in a different order
                // of checks.
                if (favMedStore.getString("Home").equalsIgnoreCase("Videos")) {
                    favMedTextView.setText(R.string.videos);
                    favMedTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (favMedStore.getString("Home").equalsIgnoreCase("Resources")) {
                    favMedTextView.setText(R.string.resources);
                    favMedTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (favMedStore.getString("Home").equalsIgnoreCase("News")) {
                    favMedTextView.setText(R.string.news_commentary);
                    favMedTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (favMedStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    favMedTextView.setText(R.string.favourites);
                    favMedTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (favMedStore.getString("Home").equalsIgnoreCase("Setting")) {
                    favMedTextView.setText(R.string.settings);
                    favMedTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (favMedStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
                    favMedTextView.setText(R.string.quickfacts);
                    favMedTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
                } else if (favMedStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    favMedTextView.setText(R.string.other_languages);
                    favMedTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (favMedStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    favMedTextView.setText(R.string.calculators);
                    favMedTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (favMedStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    favMedTextView.setText(R.string.medical_topics);
                    favMedTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (favMedStore.getString("Home").equalsIgnoreCase("About")) {
                    favMedTextView.setText(R.string.about_the_merck_manuals);
                    favMedTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (favMedStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    favMedTextView.setText(R.string.faq);
                    favMedTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (favMedStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    favMedTextView.setText(R.string.sync_now);
                    favMedTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else if (favMedStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                    favMedTextView.setText(R.string.symptoms);
                    favMedTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                } else if (favMedStore.getString("Home").equalsIgnoreCase("Emergency")) {
                    favMedTextView.setText(R.string.emergencies);
                    favMedTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                } else {
                    favMedTextView.setText(getString(R.string.favourites));
                    favMedTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                }
            }
        } catch (Exception e) {
            // A failure anywhere in the restore is only printed, and the toolbar keeps whatever
            // title it had reached by then.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The identity checks compare the static fields with this root's views, so destroying an
        // older instance does not null out views that a newer instance has since stored.
        if (favMedRootView != null) {
            if (favMedOrders == favMedRootView.findViewById(R.id.listview)) {
                favMedOrders = null;
            }
            if (favMedNext == favMedRootView.findViewById(R.id.mIvBmbNext)) {
                favMedNext = null;
            }
        }
    }

    /**
     * Sets the toolbar title to the QuickFacts favorites heading.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // The toolbar is looked up again on every resume instead of reusing the field, so a
            // title view replaced in the activity is still found.
            favMedTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            favMedTextView.setText(R.string.quickfactsfavorites);
            favMedTextView.setContentDescription(getString(R.string.quickfactsfavorites) + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This Method is used to provide click events for the views which implemented click listener.
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Dispatches on the view id among the three views registered in initialization.
        int id = view.getId();
        {
            if (id == R.id.mIvBmbPrevious) {
                try {
                    // Back is delegated to the activity, so it pops the back stack the same way as
                    // the system back button.
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.mIvBmbNext) {
                if (favMedBundle != null) {
                    QuickFactsTopicsFragment quickFactsTopicsFragment = new QuickFactsTopicsFragment();
                    quickFactsTopicsFragment.setArguments(favMedBundle);
                    try {
                        // The topic screen is added on top rather than replacing this fragment,
                        // and the back-stack entry lets back return here with this view still in
                        // place.
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, quickFactsTopicsFragment, "TopicFragment").addToBackStack("favoriteQuickFactsFragment").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favMedNextFragment.equals("AboutHomeFragment")) {
                    // Reached only when no bundle is set and a previous About click stored
                    // "AboutHomeFragment", so the next arrow reopens About with that value as its
                    // argument.
                    Bundle args = new Bundle();
                    args.putString("nextFragment", favMedNextFragment);
                    AboutHomeFragment aboutfragment = new AboutHomeFragment();
                    aboutfragment.setArguments(args);
                    getFragmentManager().beginTransaction().add(R.id.container_fragment,
                            aboutfragment, "AboutHomeFragment").addToBackStack("homeFragment1").commit();
                }
            } else if (id == R.id.mIvLcAbout) {
                // Clearing the bundle gives the About route priority on later next clicks instead
                // of the topic screen.
                favMedBundle = null;
                Bundle args = new Bundle();
                // The argument is read before the field is overwritten: with the field at "",
                // About receives "" and the field then becomes "AboutHomeFragment"; a second About
                // click passes "AboutHomeFragment".
                args.putString("nextFragment", favMedNextFragment);
                favMedNextFragment = "AboutHomeFragment";
                AboutHomeFragment aboutfragment = new AboutHomeFragment();
                aboutfragment.setArguments(args);
                getFragmentManager().beginTransaction().add(R.id.container_fragment,
                        aboutfragment, "AboutHomeFragment").addToBackStack("homeFragment1").commit();
                // The arrow is shown after opening About, so a later next click can return to
                // About through the favMedNextFragment route.
                favMedNext.setVisibility(View.VISIBLE);
            }
        }
    }
}
