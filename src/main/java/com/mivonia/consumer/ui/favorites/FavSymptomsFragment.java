/*
 * Lists the user's saved symptom favorites from four position-matched string lists kept in
 * StorageUtil, with an ItemTouchHelper on the list, or shows an empty-state panel when none are
 * saved. The static fields mLvOrders, ivBmNext, bundle and nextFragment are shared with other
 * classes and with later instances of this fragment. Through them, the forward arrow opens either
 * a symptom subtopic (when bundle is set) or the about screen (when nextFragment names it).
 * onAttach saves the toolbar title that was showing and sets the symptoms-favorites title, and
 * onResume sets it again. onDetach restores a title chosen from the AboutClicked flag, the saved
 * title and the stored "Home" key.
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

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.consumer.R;
import com.mivonia.consumer.ui.about.AboutHomeFragment;
import com.mivonia.consumer.ui.favorites.adapter.FavSymptomsAdapter;
import com.mivonia.consumer.ui.helper.SimpleItemTouchHelperCallback;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.symptoms.SymtomsSubTopicFragment;
import com.mivonia.consumer.utils.StorageUtil;

import java.util.List;

/**
 * A platform android.app.Fragment, so transactions go through getFragmentManager and the
 * activity's fragment manager rather than a support manager.
 */
public class FavSymptomsFragment extends Fragment {

    /**
     * Static so other classes can reach the list through getmLvOrders; it is assigned only when at
     * least one favorite exists, so with none it is not set by this fragment.
     */
    public static RecyclerView mLvOrders;
    private TextView textView, selcteditem;
    private StorageUtil mStore;
    private View mRootView;
    /**
     * Forward arrow shared statically; it is made visible when bundle already holds subtopic
     * arguments or after the About icon is tapped.
     */
    public static ImageView ivBmNext;
    private ImageView ivBmPrevious;
    /**
     * Read by the forward arrow when bundle is null; only the value "AboutHomeFragment" makes it
     * open anything, and it starts empty.
     */
    public static String nextFragment = "";
    /**
     * Arguments for SymtomsSubTopicFragment; when non-null they take priority over nextFragment in
     * the forward-arrow handler, and tapping About clears them.
     */
    public static Bundle bundle;
    private FavSymptomsAdapter favSymptomsAdapter;
    /**
     * The four lists are read by position and passed together to the adapter; only the topic
     * list's size is checked before they are used.
     */
    private List<String> favorite_SymptomTopicList;
    private List<String> favorite_SymptomUrlList;
    private List<String> favorite_SymptomSectionList;
    private List<String> favorite_SymptomChapterList;
    private ImageView mFavouriteicon, mIvLcAbout, mImResImg;
    private LinearLayout mLlFavorites, mLlFavoritesgone;
    /**
     * Toolbar text captured in onAttach before it is overwritten; it stays empty if the toolbar
     * had no text or the lookup threw.
     */
    private String parentTitle = "";
    private ItemTouchHelper mItemTouchHelper;
    private Toolbar toolbar;

    public static RecyclerView getmLvOrders() {
        return mLvOrders;
    }

    public static void setmLvOrders(RecyclerView mLvOrders) {
        FavSymptomsFragment.mLvOrders = mLvOrders;
    }

    public static ImageView getIvBmNext() {
        return ivBmNext;
    }

    public static void setIvBmNext(ImageView ivBmNext) {
        FavSymptomsFragment.ivBmNext = ivBmNext;
    }

    /**
     * Builds the view, loads the favorites, picks the list or the empty-state panel, and wires the
     * About, next and previous icons.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_fav_medicaltopics, container, false);
        ivBmNext = (ImageView) mRootView.findViewById(R.id.mIvBmbNext);
        ivBmPrevious = (ImageView) mRootView.findViewById(R.id.mIvBmbPrevious);
        try {
            // Uses the application context so the storage instance is not tied to this activity.
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        selcteditem = (TextView) mRootView.findViewById(R.id.selecteditem);

        mImResImg = (ImageView) mRootView.findViewById(R.id.mImResImg);
        mImResImg.setImageResource(R.drawable.icon_folder_topics_gray_96dp);

        // The toolbar title lives in the activity's layout, not in mRootView, so it is looked up
        // through getActivity.
        textView = (TextView) getActivity().findViewById(R.id.toolbartext);
        favorite_SymptomTopicList = mStore.getListString("medicalSymptomTopicName_fav");
        favorite_SymptomUrlList = mStore.getListString("medicalSymptomTopicUrl_fav");
        favorite_SymptomSectionList = mStore.getListString("medicalSymptomSectionName_fav");
        favorite_SymptomChapterList = mStore.getListString("medicalSymptomChapterName_fav");


        // The home screen count receives the number of saved symptom topics, e.g. 3 favorites set
        // it to 3, and an empty list sets it to 0.
        HomeActivity.homeCount = favorite_SymptomTopicList.size();
        if (favorite_SymptomTopicList.size() != 0) {
            try {
                favSymptomsAdapter = new FavSymptomsAdapter(getActivity(), FavSymptomsFragment.this, favorite_SymptomTopicList, favorite_SymptomUrlList, favorite_SymptomSectionList, favorite_SymptomChapterList, false);
                mLvOrders = (RecyclerView) mRootView.findViewById(R.id.listview);
                // The callback wraps the adapter so touch gestures on rows are passed on to it;
                // the helper is attached to the same RecyclerView that receives the adapter.
                ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(favSymptomsAdapter);
                mItemTouchHelper = new ItemTouchHelper(callback);
                mItemTouchHelper.attachToRecyclerView(mLvOrders);
                mLvOrders.setLayoutManager(new LinearLayoutManager(getActivity()));
                mLvOrders.setAdapter(favSymptomsAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Empty state: the list container Listview_fav is hidden and the mLFavList panel is
            // shown in its place, with a message in the selected-item label.
            selcteditem.setText("No Symptoms Favorites Saved");
            mLlFavorites = (LinearLayout) mRootView.findViewById(R.id.Listview_fav);
            mLlFavorites.setVisibility(View.GONE);
            mLlFavoritesgone = (LinearLayout) mRootView.findViewById(R.id.mLFavList);
            mLlFavoritesgone.setVisibility(View.VISIBLE);
        }
        mIvLcAbout = (ImageView) mRootView.findViewById(R.id.mIvLcAbout);
        mIvLcAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing bundle makes later forward-arrow taps take the about branch instead of
                // reopening a subtopic.
                bundle = null;
                Bundle nextFfragment = new Bundle();
                // The argument is written before nextFragment is reassigned, so it carries the
                // previous value: the first tap sends an empty string, later taps send
                // "AboutHomeFragment".
                nextFfragment.putString("nextFragment", nextFragment);
                nextFragment = "AboutHomeFragment";
                AboutHomeFragment aboutFragment = new AboutHomeFragment();
                aboutFragment.setArguments(nextFfragment);

                // add keeps this fragment alive underneath the about screen, and the
                // "homeFragment1" back-stack entry lets Back return here.
                getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutFragment, "AboutHomeFragment").addToBackStack("homeFragment1").commit();
                ivBmNext.setVisibility(View.VISIBLE);
            }
        });
        // On creation the arrow is forced visible only when subtopic arguments already exist;
        // otherwise the layout's own visibility is left as is.
        if (bundle !=null) {
            ivBmNext.setVisibility(View.VISIBLE);
        }
        ivBmNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subtopic arguments win; the about screen is reopened only when bundle is null
                // and nextFragment was set by an earlier About tap.
                if (bundle != null) {
                    try {
                        SymtomsSubTopicFragment subTopicFragment = new SymtomsSubTopicFragment();
                        // Stores "SymptomsFavorite" under "HomeFav" before the subtopic fragment
                        // is created and committed.
                        mStore.setString("HomeFav", "SymptomsFavorite");
                        subTopicFragment.setArguments(bundle);
                        // The subtopic is added above this fragment with back-stack name
                        // "favoriteSymptomsFragment", so Back pops it and shows this list again.
                        getActivity().getFragmentManager().beginTransaction().add(R.id.container_fragment, subTopicFragment, "SymptomsSubTopicFragment").addToBackStack("favoriteSymptomsFragment").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (FavSymptomsFragment.nextFragment.equals("AboutHomeFragment")) {
                    Bundle nextFfragment = new Bundle();
                    // Here the argument is always "AboutHomeFragment", because this branch runs
                    // only when nextFragment equals that value.
                    nextFfragment.putString("nextFragment", FavSymptomsFragment.nextFragment);
                    AboutHomeFragment aboutFragment = new AboutHomeFragment();
                    aboutFragment.setArguments(nextFfragment);

                    getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutFragment, "AboutHomeFragment").addToBackStack("homeFragment1").commit();
                }
            }
        });
        ivBmPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The previous arrow hands off to the activity's back handling, which pops the
                    // most recent back-stack entry or leaves the screen.
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Static references are cleared only while they still point at this instance's views; if a
        // newer instance has replaced them, they are kept so its arrow and list stay reachable.
        if (mLvOrders != null && mLvOrders == mRootView.findViewById(R.id.listview)) {
            mLvOrders = null;
        }
        if (ivBmNext != null && ivBmNext == mRootView.findViewById(R.id.mIvBmbNext)) {
            ivBmNext = null;
        }
    }

    /**
     * Saves the current toolbar title in parentTitle before replacing it, so onDetach can decide
     * what title to restore.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            textView = (TextView) getActivity().findViewById(R.id.toolbartext);
            if (textView.getText() != null) {
                parentTitle = textView.getText().toString();
            }
            textView.setText(R.string.symptomsfavorites);
            // Appending the header string to the content description gives screen readers the
            // title followed by that suffix.
            textView.setContentDescription(getString(R.string.symptomsfavorites) + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores accessibility on the parent favorites views and chooses which toolbar title to show
     * once this fragment leaves.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {

            // Both FavoritesFragment views are null-checked because that screen may no longer hold
            // them.
            if (FavoritesFragment.getmRlsymptoms() != null)
                FavoritesFragment.getmRlsymptoms().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if(FavoritesFragment.getIvBmNext()!=null)
                FavoritesFragment.getIvBmNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            // AboutClicked is a one-shot flag: it is reset here. If the saved title was the
            // favourites title, the symptoms-favorites title is shown; otherwise the saved title
            // itself is restored.
            if (mStore.getBoolean("AboutClicked")) {
                mStore.setBoolean("AboutClicked", false);
                if (parentTitle.equalsIgnoreCase(getString(R.string.favourites))) {
                    textView.setText(getString(R.string.symptomsfavorites));
                    textView.setContentDescription(getString(R.string.symptomsfavorites) + getString(R.string.header));
                } else {
                    textView.setText(parentTitle);
                    textView.setContentDescription(parentTitle + getString(R.string.header));
                }
            } else if (!parentTitle.equalsIgnoreCase("") && !parentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                // Each test rereads "Home" from storage and compares without case, so "videos" and
                // "Videos" both select the videos title.
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    textView.setText(R.string.videos);
                    textView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    textView.setText(R.string.resources);
                    textView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    textView.setText(R.string.news_commentary);
                    textView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    textView.setText(R.string.favourites);
                    textView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    textView.setText(R.string.calculators);
                    textView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    textView.setText(R.string.medical_topics);
                    textView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    textView.setText(R.string.about_the_merck_manuals);
                    textView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    textView.setText(R.string.faq);
                    textView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    textView.setText(R.string.other_languages);
                    textView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("QuickFactsMedicalTopics")) {
                    textView.setText(R.string.quickfacts);
                    textView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Settings")) {
                    textView.setText(R.string.settings);
                    textView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    textView.setText(R.string.sync_now);
                    textView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                    textView.setText(R.string.symptoms);
                    textView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Emergency")) {
                    textView.setText(R.string.emergencies);
                    textView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                } else {
                    textView.setText(getString(R.string.favourites));
                    textView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                }
            } else {
                // Same mapping for an empty saved title or the about title, only listed in a
                // different order; the keys are distinct, so e.g. "Calculator" gives the
                // calculators title in either branch.
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    textView.setText(R.string.videos);
                    textView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    textView.setText(R.string.resources);
                    textView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    textView.setText(R.string.news_commentary);
                    textView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    textView.setText(R.string.favourites);
                    textView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    textView.setText(R.string.other_languages);
                    textView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("QuickFactsMedicalTopics")) {
                    textView.setText(R.string.quickfacts);
                    textView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Settings")) {
                    textView.setText(R.string.settings);
                    textView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    textView.setText(R.string.calculators);
                    textView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    textView.setText(R.string.medical_topics);
                    textView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    textView.setText(R.string.about_the_merck_manuals);
                    textView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    textView.setText(R.string.faq);
                    textView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    textView.setText(R.string.sync_now);
                    textView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                    textView.setText(R.string.symptoms);
                    textView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Emergency")) {
                    textView.setText(R.string.emergencies);
                    textView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                } else {
                    textView.setText(getString(R.string.favourites));
                    textView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onAttach runs once per attach, so the symptoms-favorites title and its header description
     * are applied again on every resume as well.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            textView = (TextView) getActivity().findViewById(R.id.toolbartext);
            textView.setText(R.string.symptomsfavorites);
            textView.setContentDescription(getString(R.string.symptomsfavorites) + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
