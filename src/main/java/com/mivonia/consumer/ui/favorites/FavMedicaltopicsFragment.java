/*
 * Shows the user's saved medical-topic favorites in a RecyclerView with an ItemTouchHelper
 * attached, or an empty-state panel when none are stored, and keeps the shared toolbar title
 * correct while the fragment is on screen and after it leaves. The lists come from StorageUtil.
 * onClick routes the previous, next and about buttons to the back stack or to new fragments added
 * on top. Static fields (favMedBundle, favMedNextFragment, favMedNext, favMedOrders) hold
 * navigation state and views that other classes can reach through the getters. Call order matters:
 * onAttach captures the previous toolbar title before onResume overwrites it, and onDetach
 * restores a title.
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
import com.mivonia.consumer.ui.favorites.adapter.FavoriteMedicalTopicsAdapter;
import com.mivonia.consumer.ui.helper.SimpleItemTouchHelperCallback;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.medicaltopics.TopicsFragment;
import com.mivonia.consumer.utils.StorageUtil;

import java.util.List;

/**
 * Implements View.OnClickListener so the single onClick below serves the previous, next and about
 * buttons, which are told apart by view id.
 */
public class FavMedicaltopicsFragment extends Fragment implements View.OnClickListener {
    /**
     * Toolbar text as it was when this fragment attached, which is the title of the screen
     * underneath. It stays empty if that read fails, and onDetach treats empty differently from
     * other titles.
     */
    private String favMedParentTitle = "";
    private View favMedRootView;
    public ImageView favMedAbout, favMedPrevious;
    private TextView favMedTextView, favMedSelcteditem;
    /**
     * Static so other classes can reach it through getFavMedNext; onDestroyView nulls it only when
     * it still points at this instance's view.
     */
    static ImageView favMedNext;
    /**
     * Navigation target for the next button when favMedBundle is null; the about click sets it to
     * "AboutHomeFragment", the only value onClick acts on.
     */
    public static String favMedNextFragment = "";
    /**
     * When non-null, the next button is shown in initialization and opens a TopicsFragment built
     * with these arguments; the about click clears it.
     */
    public static Bundle favMedBundle;
    private StorageUtil favMedStore;
    /**
     * Assigned only when at least one favorite exists, so it stays null (or stale until
     * onDestroyView) on the empty-state path.
     */
    static RecyclerView favMedOrders;

    /**
     * May return null before the first view is created or after onDestroyView has cleared the
     * field.
     */
    public static ImageView getFavMedNext() {
        return favMedNext;
    }

    /**
     * Same null cases as favMedNext; also null whenever the favorites list was empty.
     */
    public static RecyclerView getFavMedOrders() {
        return favMedOrders;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        favMedRootView = inflater.inflate(R.layout.fragment_fav_medicaltopics, container, false);
        // Must run before getFavMedList, which reads favMedStore and favMedSelcteditem that
        // initialization assigns.
        initialization();
        getFavMedList();
        return favMedRootView;

    }

    /**
     * Reads four stored lists that are passed to the adapter as parallel lists, so index i of each
     * describes the same favorite. Only the title list decides which branch runs: for example,
     * three stored titles give homeCount 3 and a populated list, while zero titles show the empty
     * panel.
     */
    @SuppressLint("SetTextI18n")
    private void getFavMedList() {
        List<String> title = favMedStore.getListString("medicalTopicName_fav");
        List<String> url = favMedStore.getListString("medicalTopicUrl_fav");
        List<String> sectionName = favMedStore.getListString("medicalSectionName_fav");
        List<String> chapterName = favMedStore.getListString("medicalChapterName_fav");
        // Written before the branch, so HomeActivity sees 0 on the empty path as well.
        HomeActivity.homeCount = title.size();

        if (title.size() != 0) {
            try {
                FavoriteMedicalTopicsAdapter favMedAdapter = new FavoriteMedicalTopicsAdapter(getActivity(), this,
                        title, url, sectionName, chapterName, false);
                // The RecyclerView is looked up inside the try, so an earlier failure leaves
                // favMedOrders unassigned.
                favMedOrders = favMedRootView.findViewById(R.id.listview);
                ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(favMedAdapter);
                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
                itemTouchHelper.attachToRecyclerView(favMedOrders);
                favMedOrders.setLayoutManager(new LinearLayoutManager(getActivity()));
                favMedOrders.setAdapter(favMedAdapter);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The literal message (not a string resource) is why the method carries the
            // SetTextI18n suppression. The list container is hidden and the empty-state layout is
            // shown in its place.
            favMedSelcteditem.setText("No Medical Topics Favorites Saved");
            LinearLayout fetchListView = favMedRootView.findViewById(R.id.Listview_fav);
            fetchListView.setVisibility(View.GONE);
            LinearLayout mList = favMedRootView.findViewById(R.id.mLFavList);
            mList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds the fragment's own views in favMedRootView, but the toolbar text lives in the
     * activity's layout, so it is found through getActivity(). One try wraps everything, so a
     * failure on any line leaves every later field unset and its listener unregistered.
     */
    private void initialization() {
        try {
            favMedNext = favMedRootView.findViewById(R.id.mIvBmbNext);
            favMedTextView = getActivity().findViewById(R.id.toolbartext);
            favMedPrevious = favMedRootView.findViewById(R.id.mIvBmbPrevious);
            favMedStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            favMedSelcteditem = favMedRootView.findViewById(R.id.selecteditem);
            ImageView mImResImg = favMedRootView.findViewById(R.id.mImResImg);
            mImResImg.setImageResource(R.drawable.icon_folder_topics_gray_96dp);
            favMedAbout = favMedRootView.findViewById(R.id.mIvLcAbout);

            favMedPrevious.setOnClickListener(this);
            favMedAbout.setOnClickListener(this);
            favMedNext.setOnClickListener(this);
            favMedTextView = getActivity().findViewById(R.id.toolbartext);
            // Next is only forced visible here; with no bundle it keeps whatever visibility the
            // layout gives it until the about click shows it.
            if (favMedBundle != null) {
                favMedNext.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * super.onAttach runs first so getActivity() is available. Attach happens before onResume sets
     * this fragment's own title, so the text read here is still the parent screen's.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            favMedTextView = getActivity().findViewById(R.id.toolbartext);
            favMedParentTitle = favMedTextView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs as the fragment is removed. It first sets accessibility importance back to YES on the
     * FavoritesFragment views, null-checked because those getters may return null. It then picks a
     * toolbar title in one of three ways.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            if (FavoritesFragment.getFavRelativeLayout() != null)
                FavoritesFragment.getFavRelativeLayout().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if (FavoritesFragment.getFavNext() != null)
                FavoritesFragment.getFavNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            // Restore the toolbar title of the screen underneath
            if (favMedStore.getBoolean("AboutClicked")) {
                // The flag is reset as it is read, so only one detach acts on it. A parent title
                // equal to the favourites string maps to the medical-topics-favorites title; any
                // other parent title is put back as it was.
                favMedStore.setBoolean("AboutClicked", false);
                if (favMedParentTitle.equalsIgnoreCase(getString(R.string.favourites))) {
                    favMedTextView.setText(getString(R.string.medicaltopicsfavorites));
                    favMedTextView.setContentDescription(getString(R.string.medicaltopicsfavorites) + getString(R.string.header));
                } else {
                    favMedTextView.setText(favMedParentTitle);
                    favMedTextView.setContentDescription(favMedParentTitle + getString(R.string.header));
                }
            } else if (!favMedParentTitle.equalsIgnoreCase("") && !favMedParentTitle.equalsIgnoreCase(getString
                    (R.string.about_merck_manuals))) {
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
                } else if (favMedStore.getString("Home").equalsIgnoreCase("Setting")) {
                    favMedTextView.setText(R.string.settings);
                    favMedTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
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
            } else {
                // Reached when the captured title was empty or was the about title. Uses the same
                // "Home" mapping plus a "QuickFacts" case that the branch above does not have, so
                // "QuickFacts" shows quickfacts here but favourites there.
                if (favMedStore.getString("Home").equalsIgnoreCase("Videos")) {
                    favMedTextView.setText(R.string.videos);
                    favMedTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (favMedStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    favMedTextView.setText(R.string.other_languages);
                    favMedTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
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
                    favMedTextView.setText(getString(R.string.favourites));
                    favMedTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The static references are cleared only when they still match views inside this instance's
     * root. This keeps them from outliving the view while leaving alone references a newer
     * instance has already replaced.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
     * Sets the title on every resume, including a return from a fragment added on top. This is why
     * the parent title has to be captured earlier, in onAttach.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            favMedTextView = getActivity().findViewById(R.id.toolbartext);
            favMedTextView.setText(R.string.medicaltopicsfavorites);
            favMedTextView.setContentDescription(getString(R.string.medicaltopicsfavorites) + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Branches on the clicked view's id; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mIvBmbPrevious) {
            try {
                // Delegates to the activity's back handling, which pops the most recent back-stack
                // entry.
                getActivity().onBackPressed();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.mIvBmbNext) {

            // add rather than replace keeps this fragment under the new TopicsFragment, so back
            // returns here; the same bundle object is reused on each click.
            if (favMedBundle != null) {
                TopicsFragment topicsFragment = new TopicsFragment();
                topicsFragment.setArguments(favMedBundle);
                try {
                    getFragmentManager().beginTransaction()
                            .add(R.id.container_fragment, topicsFragment, "TopicFragment")
                            .addToBackStack("favoriteMedicalFragment")
                            .commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Without a bundle, next only reopens About after an about click has set
                // favMedNextFragment; otherwise the click does nothing.
                if (favMedNextFragment.equals("AboutHomeFragment")) {
                    Bundle aBundle = new Bundle();
                    aBundle.putString("nextFragment", favMedNextFragment);
                    AboutHomeFragment homeFragment = new AboutHomeFragment();
                    homeFragment.setArguments(aBundle);
                    getFragmentManager().beginTransaction()
                            .add(R.id.container_fragment, homeFragment, "AboutHomeFragment")
                            .addToBackStack("homeFragment1")
                            .commit();

                }
            }
        } else if (id == R.id.mIvLcAbout) {
            // Clearing the bundle makes a later next click reopen About instead of a topic.
            favMedBundle = null;
            Bundle aBundle = new Bundle();
            // The argument takes the value held before the reassignment below. For example, a
            // first click passes "" and later clicks pass "AboutHomeFragment".
            aBundle.putString("nextFragment", favMedNextFragment);
            favMedNextFragment = "AboutHomeFragment";
            AboutHomeFragment homeFragment = new AboutHomeFragment();
            homeFragment.setArguments(aBundle);
            getFragmentManager().beginTransaction()
                    .add(R.id.container_fragment, homeFragment, "AboutHomeFragment")
                    .addToBackStack("homeFragment1")
                    .commit();
            // Showing next lets the user come back to About after backing out of it.
            favMedNext.setVisibility(View.VISIBLE);
        }
    }

}
