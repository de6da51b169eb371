/*
 * Shows how many favourites are stored in each category, as counters read from StorageUtil, and a
 * drag-and-drop shortcut list backed by RecyclerListAdapter. Taps on the category tiles and the
 * about, next and previous buttons are routed to other fragments. Each new fragment is added over
 * the shared container and pushed on the back stack. Static fields hold the pending "next"
 * destination (favNextBundle, favNextFragment, favNextFragment1), the toolbar title saved on
 * attach, and this instance's views so other classes can reach them through the getters. onAttach
 * saves the toolbar title, onCreateView builds the views and list, onResume sets the favourites
 * title, and onDetach puts back a title chosen from the stored "Home" value.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.consumer.R;
import com.mivonia.consumer.common.CommonWebView;
import com.mivonia.consumer.ui.about.AboutHomeFragment;
import com.mivonia.consumer.ui.emergency.InjuryFragment;
import com.mivonia.consumer.ui.favorites.adapter.RecyclerListAdapter;
import com.mivonia.consumer.ui.helper.OnStartDragListener;
import com.mivonia.consumer.ui.helper.SimpleItemTouchHelperCallback;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.medicaltopics.TopicsFragment;
import com.mivonia.consumer.ui.news.NewsDetail;
import com.mivonia.consumer.ui.resources.QuizzesQuestionFragment;
import com.mivonia.consumer.ui.resources.Resource3DModelDetail;
import com.mivonia.consumer.ui.resources.ResourceAudioDetailFragment;
import com.mivonia.consumer.ui.resources.ResourceImageDetail;
import com.mivonia.consumer.ui.resources.ResourceLabTestDetailFragment;
import com.mivonia.consumer.ui.resources.ResourcePronounceDetailFragment;
import com.mivonia.consumer.ui.resources.ResourceTableDetail;
import com.mivonia.consumer.ui.symptoms.SymtomsSubTopicFragment;
import com.mivonia.consumer.ui.video.VideoPlayFragment;
import com.mivonia.consumer.utils.StorageUtil;

import java.util.List;

/**
 * Acts as the drag listener handed to the adapter, and as the single click listener for every
 * button and tile it wires up in initialization; onClick tells them apart by view id.
 */
public class FavoritesFragment extends Fragment implements OnStartDragListener, View.OnClickListener {

    // Recyclerview
    static RecyclerView favRecyclerView;
    /**
     * Built only in setRecyclerList, so onStartDrag can only work once onCreateView has run.
     */
    private ItemTouchHelper favHelper;
    /**
     * Static, so it outlives any one instance. When it is non-null, the next button opens a detail
     * screen and passes this bundle as the screen's arguments. This class only ever assigns null
     * to it, so any non-null value arrives through its public access.
     */
    public static Bundle favNextBundle;
    /**
     * favNextFragment comes from the "nextFragment" argument and is changed by the about and
     * previous buttons. favParentTitle is the toolbar text saved in onAttach, used in onDetach.
     * favNextFragment1 records the last category tile tapped, so the next button can reopen that
     * category.
     */
    public static String favNextFragment = "", favParentTitle = "", favNextFragment1 = "";
    /**
     * favPrevious pops the back stack and favAbout opens AboutHomeFragment; both are handled in
     * onClick.
     */
    public ImageView favPrevious, favAbout;

    /**
     * The inflated layout. Every view except the toolbar title is found in it, and onDestroyView
     * uses it to check whether the static views still belong to this instance.
     */
    private View favRootView;
    /**
     * favTextView is the toolbar title in the host activity's layout, not in this fragment's
     * layout, so it is found through the activity.
     */
    private TextView favTextView, favMedicalTopicCounter;
    private TextView favNewsCounter, favVideosCounter, favSymptomsCounter, favEmergenciesCounter, mQuickFactsCounter, favResourceCounter;
    /**
     * Backs the favourite lists, the shortcut list and the "Home" string that decides the toolbar
     * title restored in onDetach.
     */
    private StorageUtil favStore;

    /**
     * Static so the getters below can hand them to other classes. Each new instance overwrites
     * them in initialization, and onDestroyView clears them only if they still belong to the
     * instance being destroyed.
     */
    static RelativeLayout favRelativeLayout, favResources, favVideos, favNews, favSymptoms, favEmerg, mRlquickfacts;
    /**
     * favNext is the next arrow. Its visibility is set in initialization, setRecyclerList and
     * onClick.
     */
    static ImageView favNext, favoritesNext;

    /**
     * Placeholder layout shown in place of the shortcut list when no shortcuts are stored.
     */
    private LinearLayout favShortcutsgone;

    /**
     * Like the other static getters, this returns null before onCreateView has run and after
     * onDestroyView has cleared the field.
     */
    public static RecyclerView getFavRecyclerView() {
        return favRecyclerView;
    }

    public static RelativeLayout getFavResources() {
        return favResources;
    }

    public static RelativeLayout getFavVideos() {
        return favVideos;
    }

    public static RelativeLayout getFavNews() {
        return favNews;
    }

    /**
     * Returns the symptoms tile, which is held in favSymptoms.
     */
    public static RelativeLayout getmRlsymptoms() {
        return favSymptoms;
    }

    /**
     * Returns the same favNext view as getFavNext.
     */
    public static ImageView getIvBmNext() {
        return favNext;
    }

    public static RelativeLayout getFavEmerg() {
        return favEmerg;
    }

    public static ImageView getFavNext() {
        return favNext;
    }

    public static RelativeLayout getFavRelativeLayout() {
        return favRelativeLayout;
    }

    public static ImageView getFavoritesNext() {
        return favoritesNext;
    }

    /**
     * Drag List
     **/
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called through the adapter, which gets this fragment as its listener, when a row should
        // start dragging. The helper then takes over the touch handling for that row.
        favHelper.startDrag(viewHolder);
    }

    /**
     * Runs initialization before setRecyclerList. The list setup reads favStore and the view
     * fields, and initialization is what assigns them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        favRootView = inflater.inflate(R.layout.favorites_fragment, container, false);
        // Must come first. Until it runs, favStore, favRecyclerView, favNext and the counters are
        // unset for this instance, or still point at an earlier instance's views.
        initialization();
        setRecyclerList();
        return favRootView;
    }

    /**
     * RecyclerView Drag List and Drop List
     */

    private void setRecyclerList() {

        // Any exception here is only printed, and onCreateView still returns the view. A failure
        // partway leaves the later counters and the list visibility unset.
        try {

            ///... RecyclerView Set List Methods..///
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

            // A LinearLayoutManager built from just a context lays rows out vertically.
            favRecyclerView.setLayoutManager(layoutManager);

            // The adapter receives the activity and this fragment twice, matching its constructor.
            // The same instance then serves as the helper callback's target and as the list's
            // adapter.
            RecyclerListAdapter listAdapter = new RecyclerListAdapter(getActivity(), this, this);
            // The callback forwards move and swipe gestures to the adapter. The helper must be
            // attached to the RecyclerView before it can react to any drag.
            ItemTouchHelper.Callback callback =
                    new SimpleItemTouchHelperCallback(listAdapter);
            favHelper = new ItemTouchHelper(callback);
            favHelper.attachToRecyclerView(favRecyclerView);
            favRecyclerView.setAdapter(listAdapter);

            // The next arrow is shown when a detail bundle is pending, or when favNextFragment is
            // one of the listed names. Example: "FavVideosFragment" with a null bundle shows it.
            // Any name outside the list, with a null bundle, hides it. This overrides the earlier
            // check in initialization.
            if (favNextBundle != null || (favNextFragment != null && !favNextFragment.equals("")
                    && (favNextFragment.equals("HomeFragment") || favNextFragment.equals("FavMedicalTopicFragment") || favNextFragment.equals("FavSymptomsFragment") || favNextFragment.equals("FavEmergenciesFragment")
                    || favNextFragment.equals("FavVideosFragment") || favNextFragment.equals("FavoriteFragment") || favNextFragment.equals("FavResourcesFragment") || favNextFragment.equals("FavNewsFragment")
                    || favNextFragment.equals("AboutFragment")))) {

                favNext.setVisibility(View.VISIBLE);

            } else {
                favNext.setVisibility(View.GONE);
            }

            // Each counter shows the size of the list stored under the key it reads.
            final List<String> arrayFav = favStore.getListString("medicalTopicName_fav");
            final List<String> favquickfacts = favStore.getListString("quickfactsTopicName_fav");
            final List<String> arrayFavResource = favStore.getListString("resourceTopicName_fav");
            final List<String> arrayFavNews = favStore.getListString("newsTopicName_fav");
            final List<String> arrayFavVideo = favStore.getListString("videosTopicName_fav");
            final List<String> arrayFavSymp = favStore.getListString("medicalSymptomTopicName_fav");

            // The emergency count reads its own key, like the six reads above.
            final List<String> arrayFavEmergency = favStore.getListString("medicalEmergencyTopicName_fav");

            // Each counter is the size of its stored list turned into text; for example, three
            // stored medical topic names display "3".
            favMedicalTopicCounter.setText(String.valueOf(arrayFav.size()));
            favResourceCounter.setText(String.valueOf(arrayFavResource.size()));
            favNewsCounter.setText(String.valueOf(arrayFavNews.size()));
            favVideosCounter.setText(String.valueOf(arrayFavVideo.size()));
            favSymptomsCounter.setText(String.valueOf(arrayFavSymp.size()));
            favEmergenciesCounter.setText(String.valueOf(arrayFavEmergency.size()));
            mQuickFactsCounter.setText(String.valueOf(favquickfacts.size()));


            // The shortcut list decides both the list visibility and a count kept in HomeActivity.
            List<String> homeCount = favStore.getListString("medicalTopicName_shortcuts");
            // Copies the count into a static field of HomeActivity so it can be read there.
            HomeActivity.homeCount = homeCount.size();

            // With no shortcuts, the empty RecyclerView is hidden and the placeholder is shown;
            // with one or more, the reverse.
            if (homeCount.size() != 0) {
                favRecyclerView.setVisibility(View.VISIBLE);
                favShortcutsgone.setVisibility(View.GONE);
            } else {
                favRecyclerView.setVisibility(View.GONE);
                favShortcutsgone.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            // The trace is printed and setup stops at the failing step.
            e.printStackTrace();
        }

    }

    /**
     * initializing views
     **/

    private void initialization() {

        // Uses the application context, so the storage object is not bound to the activity.
        favStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        favAbout = (ImageView) favRootView.findViewById(R.id.mIvLcAbout);
        // The fragment must be created with arguments: if getArguments() returns null this throws.
        // Nothing in initialization or onCreateView catches it.
        favNextFragment = getArguments().getString("nextFragment");
        // The toolbar title is part of the activity, so it is found through getActivity() rather
        // than favRootView.
        favTextView = (TextView) getActivity().findViewById(R.id.toolbartext);

        // These assignments overwrite the static fields, so from now on the getters return this
        // instance's views.
        favRecyclerView = (RecyclerView) favRootView.findViewById(R.id.content);
        favNext = (ImageView) favRootView.findViewById(R.id.mIvBmbNext);
        favPrevious = (ImageView) favRootView.findViewById(R.id.mIvBmbPrevious);
        favAbout = (ImageView) favRootView.findViewById(R.id.mIvLcAbout);
        favRelativeLayout = (RelativeLayout) favRootView.findViewById(R.id.relativelayout1);
        favResources = (RelativeLayout) favRootView.findViewById(R.id.mRlresources);
        mRlquickfacts = (RelativeLayout) favRootView.findViewById(R.id.mRlquickfacts);
        favVideos = (RelativeLayout) favRootView.findViewById(R.id.mRlVideos);
        favNews = (RelativeLayout) favRootView.findViewById(R.id.mRlnews);
        favSymptoms = (RelativeLayout) favRootView.findViewById(R.id.mRlsymptoms);
        favEmerg = (RelativeLayout) favRootView.findViewById(R.id.mRlemergencies);

        favMedicalTopicCounter = (TextView) favRootView.findViewById(R.id.medicaltopic_count);
        mQuickFactsCounter = (TextView) favRootView.findViewById(R.id.mQuickFactsCounter);
        favResourceCounter = (TextView) favRootView.findViewById(R.id.mResourceCounter);
        favNewsCounter = (TextView) favRootView.findViewById(R.id.mNewsCounter);
        favVideosCounter = (TextView) favRootView.findViewById(R.id.mVideosCounter);
        favSymptomsCounter = (TextView) favRootView.findViewById(R.id.mSymptomsCounter);
        favEmergenciesCounter = (TextView) favRootView.findViewById(R.id.mEmergenciesCounter);

        favShortcutsgone = (LinearLayout) favRootView.findViewById(R.id.mLShortcutlist);
        mQuickFactsCounter = (TextView) favRootView.findViewById(R.id.mQuickFactsCounter);
        // Hides the arrow early when there is no next name. setRecyclerList then checks again and
        // may show it if a bundle is pending.
        if (favNextFragment == null || favNextFragment.equals("")) {
            favNext.setVisibility(View.GONE);
        }

        favTextView = (TextView) getActivity().findViewById(R.id.toolbartext);

        // Every listener is this fragment, so each tap ends in onClick's switch on the view id.
        favAbout.setOnClickListener(this);
        favNext.setOnClickListener(this);
        favPrevious.setOnClickListener(this);
        favRelativeLayout.setOnClickListener(this);
        mRlquickfacts.setOnClickListener(this);
        favSymptoms.setOnClickListener(this);
        favEmerg.setOnClickListener(this);
        favResources.setOnClickListener(this);
        favVideos.setOnClickListener(this);
        favNews.setOnClickListener(this);
    }

    /**
     * Runs before onCreateView and before onResume changes the toolbar to the favourites title.
     * The title is saved here so onDetach can put it back.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity != null) {
            try {
                try {
                    // The toolbar view may be absent from this activity's layout; the null check
                    // below then skips the title capture.
                    favTextView = (TextView) activity.findViewById(R.id.toolbartext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (favTextView != null) {
                    try {
                        // Static, so every attach overwrites the title saved by any earlier
                        // instance.
                        favParentTitle = favTextView.getText().toString();
                        // The toolbar title stays non-clickable while this fragment is attached.
                        // Nothing in this class sets it clickable again.
                        favTextView.setClickable(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the toolbar title back using the stored "Home" value, compared case-insensitively. The
     * two chains below test the same names and differ only in their fallback. Example: Home
     * "Videos" gives the videos title in either chain. Home "HomePage", which every category tap
     * here writes, reaches the fallback: the saved parent title, or the favourites title when the
     * saved title is empty or is the about title.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // Picks the first chain when a usable parent title was saved; that chain falls back to
            // favParentTitle itself.
            if (!favParentTitle.equalsIgnoreCase("") && !favParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {

                // The content description appends the header string, so a screen reader announces
                // the title as a heading. The same pattern repeats in every branch.
                if (favStore.getString("Home").equalsIgnoreCase("Videos")) {
                    favTextView.setText(R.string.videos);
                    favTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (favStore.getString("Home").equalsIgnoreCase("Resources")) {
                    favTextView.setText(R.string.resources);
                    favTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (favStore.getString("Home").equalsIgnoreCase("News")) {
                    favTextView.setText(R.string.news_commentary);
                    favTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (favStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    favTextView.setText(R.string.favourites);
                    favTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (favStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    favTextView.setText(R.string.calculators);
                    favTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (favStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    favTextView.setText(R.string.medical_topics);
                    favTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (favStore.getString("Home").equalsIgnoreCase("About")) {
                    favTextView.setText(R.string.about_the_merck_manuals);
                    favTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (favStore.getString("Home").equalsIgnoreCase("Setting")) {
                    favTextView.setText(R.string.settings);
                    favTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (favStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    favTextView.setText(R.string.other_languages);
                    favTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (favStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
                    favTextView.setText(R.string.quickfacts);
                    favTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
                } else if (favStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    favTextView.setText(R.string.faq);
                    favTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (favStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    favTextView.setText(R.string.sync_now);
                    favTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else if (favStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                    favTextView.setText(R.string.symptoms);
                    favTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                } else if (favStore.getString("Home").equalsIgnoreCase("Emergency")) {
                    favTextView.setText(R.string.emergencies);
                    favTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                } else {
                    // Reached for any "Home" value not named above, such as "HomePage". The
                    // toolbar gets back exactly the text saved in onAttach.
                    favTextView.setText(favParentTitle);
                    favTextView.setContentDescription(favParentTitle + getString(R.string.header));
                }
            } else {

                // Same names as the first chain in a different order. Since the names are all
                // distinct, the order does not change which branch runs.
                if (favStore.getString("Home").equalsIgnoreCase("Videos")) {
                    favTextView.setText(R.string.videos);
                    favTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (favStore.getString("Home").equalsIgnoreCase("Resources")) {
                    favTextView.setText(R.string.resources);
                    favTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (favStore.getString("Home").equalsIgnoreCase("News")) {
                    favTextView.setText(R.string.news_commentary);
                    favTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (favStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    favTextView.setText(R.string.favourites);
                    favTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (favStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    favTextView.setText(R.string.calculators);
                    favTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (favStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    favTextView.setText(R.string.other_languages);
                    favTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (favStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    favTextView.setText(R.string.medical_topics);
                    favTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (favStore.getString("Home").equalsIgnoreCase("About")) {
                    favTextView.setText(R.string.about_the_merck_manuals);
                    favTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (favStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    favTextView.setText(R.string.faq);
                    favTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (favStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    favTextView.setText(R.string.sync_now);
                    favTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else if (favStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                    favTextView.setText(R.string.symptoms);
                    favTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                } else if (favStore.getString("Home").equalsIgnoreCase("Emergency")) {
                    favTextView.setText(R.string.emergencies);
                    favTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                } else if (favStore.getString("Home").equalsIgnoreCase("Setting")) {
                    favTextView.setText(R.string.settings);
                    favTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (favStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
                    favTextView.setText(R.string.quickfacts);
                    favTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
                } else {
                    // With no usable parent title, an unmatched "Home" value falls back to the
                    // favourites title.
                    favTextView.setText(getString(R.string.favourites));
                    favTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                }
            }
        } catch (Exception e) {
            // Any failure while restoring the title, such as a missing toolbar view, is only
            // printed.
            e.printStackTrace();
        }
    }

    /**
     * Sets the toolbar to the favourites title on every resume, after onAttach has already saved
     * the previous title.
     */
    @Override
    public void onResume() {
        super.onResume();
        //....set the header text...//

        try {
            // Looked up again rather than relying on the field, so the current activity's toolbar
            // is used.
            favTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            favTextView.setText(R.string.favourites);
            favTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the static view fields are cleared. Instance fields such as favPrevious and favAbout go
     * away with the fragment itself.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drop the static view references only if they still belong to this instance's layout.
        if (favRootView != null && favNext == favRootView.findViewById(R.id.mIvBmbNext)) {
            // Reached only if favNext still equals this instance's next arrow. Example: a second
            // instance whose initialization ran after this one's makes the comparison fail, so
            // that instance's views are left in place.
            favRecyclerView = null;
            favRelativeLayout = null;
            favResources = null;
            favVideos = null;
            favNews = null;
            favSymptoms = null;
            favEmerg = null;
            mRlquickfacts = null;
            favNext = null;
            favoritesNext = null;
        }
    }

    /**
     * Each category tile follows the same steps: hide the tile and the next arrow from
     * accessibility so a screen reader skips them beneath the added screen, record the category in
     * favNextFragment1, clear the pending bundle, store "HomePage" under "Home", add the category
     * fragment over the container under back stack name "favorites", and show the next arrow.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // The about screen opens on top with its own back stack name, "homeFragment1".
            case R.id.mIvLcAbout:

                favNextBundle = null;
                Bundle bundle = new Bundle();
                // The bundle is filled before favNextFragment is overwritten, so AboutHomeFragment
                // receives the previous next-fragment name, not "AboutHomeFragment".
                bundle.putString("nextFragment", favNextFragment);
                // From now on the next button takes its about branch, because that branch checks
                // favNextFragment before favNextFragment1.
                favNextFragment = "AboutHomeFragment";

                AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                aboutHomeFragment.setArguments(bundle);

                getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment")
                        .addToBackStack("homeFragment1").commit();
                favNext.setVisibility(View.VISIBLE);
                break;

            case R.id.relativelayout1:

                // Hides this layout's subtree from accessibility services, so only the newly added
                // screen is read out.
                favRelativeLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                favNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                favNextFragment1 = "FavMedicalTopicFragment";
                favNextBundle = null;
                // Storing "HomePage" makes onDetach skip every named title and use its fallback.
                favStore.setString("Home", "HomePage");
                // add, not replace: this fragment's view stays underneath, and popping the
                // "favorites" entry shows it again.
                getFragmentManager().beginTransaction().add(R.id.container_fragment, new FavMedicaltopicsFragment(), "FavMedicalTopicFragment")
                        .addToBackStack("favorites").commit();
                favNext.setVisibility(View.VISIBLE);
                break;

            case R.id.mRlquickfacts:
                favRelativeLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                favNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                favNextFragment1 = "FavQuickFactsFragment";
                favNextBundle = null;
                favStore.setString("Home", "HomePage");
                // The quick facts screen is added under the tag "FavMedicalTopicFragment", the
                // same tag used for the medical topics screen.
                getFragmentManager().beginTransaction().add(R.id.container_fragment, new FavQuickFactsFragment(), "FavMedicalTopicFragment")
                        .addToBackStack("favorites").commit();
                favNext.setVisibility(View.VISIBLE);
                break;

            case R.id.mRlsymptoms:
                favSymptoms.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                favNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                favStore.setString("Home", "HomePage");
                favNextFragment1 = "FavSymptomsFragment";
                favNextBundle = null;

                getFragmentManager().beginTransaction().add(R.id.container_fragment, new FavSymptomsFragment(), "FavSymptomsFragment")
                        .addToBackStack("favorites").commit();
                favNext.setVisibility(View.VISIBLE);
                break;

            case R.id.mRlemergencies:
                favEmerg.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                favNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                favStore.setString("Home", "HomePage");
                favNextFragment1 = "FavEmergenciesFragment";
                favNextBundle = null;

                getFragmentManager().beginTransaction().add(R.id.container_fragment, new FavEmergencyFragment(), "FavEmergenciesFragment")
                        .addToBackStack("favorites").commit();
                favNext.setVisibility(View.VISIBLE);
                break;

            case R.id.mRlresources:
                favResources.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                favNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                favStore.setString("Home", "HomePage");
                favNextFragment1 = "FavResourcesFragment";
                favNextBundle = null;
                getFragmentManager().beginTransaction().add(R.id.container_fragment, new FavResourcesFragment(), "FavResourcesFragment")
                        .addToBackStack("favorites").commit();

                favNext.setVisibility(View.VISIBLE);
                break;

            case R.id.mRlVideos:
                favVideos.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                favNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                favStore.setString("Home", "HomePage");
                favNextFragment1 = "FavVideosFragment";
                favNextBundle = null;
                // The arrow is shown before the commit as well as after it; the later call leaves
                // it visible.
                favNext.setVisibility(View.VISIBLE);

                getFragmentManager().beginTransaction().add(R.id.container_fragment, new FavVideosFragment(), "FavVideosFragment")
                        .addToBackStack("favorites").commit();
                favNext.setVisibility(View.VISIBLE);
                break;

            case R.id.mRlnews:
                favNews.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                favNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                favStore.setString("Home", "HomePage");
                favNextFragment1 = "FavNewsFragment";
                favNextBundle = null;

                // The news screen is added under back stack name "favorites", like the other
                // category screens.
                getFragmentManager().beginTransaction().add(R.id.container_fragment, new FavNewsFragment(), "FavNewsFragment").addToBackStack("favorites").commit();
                favNext.setVisibility(View.VISIBLE);
                break;

            // A pending bundle takes priority. Only when it is null does the button fall back to
            // the stored fragment names.
            case R.id.mIvBmbNext:

                if (favNextBundle != null) {
                    favNext.setVisibility(View.VISIBLE);
                    // The "fragmentName" entry picks the detail screen. If it is null, the tap
                    // does nothing.
                    String fragmentName = favNextBundle.getString("fragmentName");

                    if (fragmentName != null) {

                        // Most names must match exactly and are case-sensitive. "Pronunciations"
                        // and "Audio" only need to appear somewhere in the name, and they are
                        // tested in that order: for example, "Audio Clips" opens the audio detail
                        // screen.
                        if (fragmentName.equals("Animations and Videos")) {
                            favStore.setString("Home", "HomePage");
                            VideoPlayFragment fragment = new VideoPlayFragment();
                            fragment.setArguments(favNextBundle);
                            getFragmentManager().beginTransaction().add(R.id.container_fragment, fragment).addToBackStack("favorites").commit();
                        } else if (fragmentName.equals("News & Commentary")) {
                            favStore.setString("Home", "HomePage");
                            NewsDetail fragment = new NewsDetail();
                            fragment.setArguments(favNextBundle);
                            getFragmentManager().beginTransaction().add(R.id.container_fragment, fragment).addToBackStack("favorites").commit();
                        } else if (fragmentName.equals("Resources")) {
                            favStore.setString("Home", "HomePage");
                            CommonWebView commonWebView = new CommonWebView();
                            commonWebView.setArguments(favNextBundle);
                            getFragmentManager().beginTransaction().addToBackStack("favorites").add(R.id.container_fragment, commonWebView).commit();
                        } else if (fragmentName.equals("Figures") || fragmentName.equals("Images")) {
                            ResourceImageDetail resourceImageDetail = new ResourceImageDetail();
                            resourceImageDetail.setArguments(favNextBundle);
                            getFragmentManager().beginTransaction().add(R.id.container_fragment, resourceImageDetail).addToBackStack("favorites").commit();
                        } else if (fragmentName.equals("Tables")) {
                            favStore.setString("Home", "HomePage");
                            ResourceTableDetail resourcetable = new ResourceTableDetail();
                            resourcetable.setArguments(favNextBundle);
                            getFragmentManager().beginTransaction().add(R.id.container_fragment, resourcetable).addToBackStack("favorites").commit();
                        } else if (fragmentName.equals("Symptoms")) {
                            favStore.setString("Home", "HomePage");
                            // Only some branches wrap the transaction in a try; a failure there is
                            // printed and no screen is added.
                            try {
                                Fragment fragment = new SymtomsSubTopicFragment();
                                fragment.setArguments(favNextBundle);
                                getFragmentManager().beginTransaction().add(R.id.container_fragment, fragment, "SymptomsSubTopicFragment").addToBackStack("favorites").commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (fragmentName.equals("Emergencies")) {
                            favStore.setString("Home", "HomePage");
                            try {
                                Fragment fragment = new InjuryFragment();
                                fragment.setArguments(favNextBundle);
                                getFragmentManager().beginTransaction().add(R.id.container_fragment, fragment, "InjuryFragment").addToBackStack("favorites").commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (fragmentName.contains("Pronunciations")) {
                            try {
                                ResourcePronounceDetailFragment fragmentnew = new ResourcePronounceDetailFragment();
                                fragmentnew.setArguments(favNextBundle);
                                getFragmentManager().beginTransaction().addToBackStack("favorites").add(R.id.container_fragment, fragmentnew).commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (fragmentName.equals("Quizzes")) {
                            QuizzesQuestionFragment fragmentnew = new QuizzesQuestionFragment();
                            fragmentnew.setArguments(favNextBundle);
                            getFragmentManager().beginTransaction().addToBackStack("favorites").add(R.id.container_fragment, fragmentnew, "QuizzesQuestionFragment").commit();
                        } else if (fragmentName.contains("Audio")) {
                            favStore.setString("Home", "HomePage");
                            try {
                                ResourceAudioDetailFragment audioDetailFragment = new ResourceAudioDetailFragment();
                                audioDetailFragment.setArguments(favNextBundle);
                                getFragmentManager().beginTransaction().addToBackStack("favorites").add(R.id.container_fragment, audioDetailFragment).commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (fragmentName.equals("3D Models")) {
                            Resource3DModelDetail modelDetailFragment = new Resource3DModelDetail();
                            modelDetailFragment.setArguments(favNextBundle);
                            // The 3D model screen and the lab test screen below are tagged
                            // "QuizzesQuestionFragment", the same tag as the quizzes screen.
                            getFragmentManager().beginTransaction().addToBackStack("favorites").add(R.id.container_fragment, modelDetailFragment, "QuizzesQuestionFragment").commit();
                        } else if (fragmentName.equals("LabTests")) {
                            ResourceLabTestDetailFragment fragmentnew = new ResourceLabTestDetailFragment();
                            fragmentnew.setArguments(favNextBundle);
                            getFragmentManager().beginTransaction().addToBackStack("favorites").add(R.id.container_fragment, fragmentnew, "QuizzesQuestionFragment").commit();
                        } else if (fragmentName.equals("Resources")) {
                            FavoriteMedicalWebViewFragment fragment = new FavoriteMedicalWebViewFragment();
                            fragment.setArguments(favNextBundle);
                            getFragmentManager().beginTransaction().add(R.id.container_fragment, fragment, "FavoriteMedicalWebViewFragment")
                                    .addToBackStack("favorites").commit();
                        } else {
                            TopicsFragment fragment = new TopicsFragment();
                            fragment.setArguments(favNextBundle);
                            try {
                                getFragmentManager().beginTransaction().add(R.id.container_fragment, fragment, "TopicFragment").addToBackStack("favorites").commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } else if (favNextFragment != null && !favNextFragment.equals("") || favNextFragment1 != null && !favNextFragment1.equals("")) {
                    // Checked first: after the about button has run, about is reopened, whatever
                    // category was recorded.
                    if ("AboutHomeFragment".equals(favNextFragment)) {
                        Bundle bundle1 = new Bundle();
                        // Passes "AboutHomeFragment" as the next name, since favNextFragment
                        // already holds that value here.
                        bundle1.putString("nextFragment", favNextFragment);

                        AboutHomeFragment nextAboutFragment = new AboutHomeFragment();
                        nextAboutFragment.setArguments(bundle1);

                        getFragmentManager().beginTransaction().add(R.id.container_fragment, nextAboutFragment, "AboutHomeFragment").addToBackStack("homeFragment1").commit();

                    } else if (favNextFragment1.equals("FavMedicalTopicFragment")) {

                        // Reopens the recorded category the same way a tile tap does, minus the
                        // field updates; the bundle is already null on this path.
                        favStore.setString("Home", "HomePage");
                        favRelativeLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        favNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

                        getFragmentManager().beginTransaction().add(R.id.container_fragment, new FavMedicaltopicsFragment(), "FavMedicalTopicFragment")
                                .addToBackStack("favorites").commit();
                    } else if (favNextFragment1.equals("FavQuickFactsFragment")) {

                        favStore.setString("Home", "HomePage");
                        favRelativeLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        favNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, new FavQuickFactsFragment(), "FavMedicalTopicFragment")
                                .addToBackStack("favorites").commit();
                    } else if (favNextFragment1.equals("FavSymptomsFragment")) {

                        favStore.setString("Home", "HomePage");
                        favSymptoms.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        favNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, new FavSymptomsFragment(), "FavSymptomsFragment")
                                .addToBackStack("favorites").commit();
                    } else if (favNextFragment1.equals("FavEmergenciesFragment")) {

                        favStore.setString("Home", "HomePage");
                        favEmerg.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        favNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, new FavEmergencyFragment(), "FavEmergenciesFragment")
                                .addToBackStack("favorites").commit();
                    } else if (favNextFragment1.equals("FavResourcesFragment")) {

                        favStore.setString("Home", "HomePage");
                        favResources.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        favNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, new FavResourcesFragment(), "FavResourcesFragment")
                                .addToBackStack("favorites").commit();
                    } else if (favNextFragment1.equals("FavVideosFragment")) {

                        favStore.setString("Home", "HomePage");
                        favVideos.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        favNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, new FavVideosFragment(), "FavVideosFragment")
                                .addToBackStack("favorites").commit();
                    } else if (favNextFragment1.equals("FavNewsFragment")) {

                        favStore.setString("Home", "HomePage");
                        favNews.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        favNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, new FavNewsFragment(), "FavNewsFragment")
                                .addToBackStack("favorites").commit();
                    }
                }
                break;

            // Pops the most recent back stack entry and clears the bundle and favNextFragment, but
            // keeps favNextFragment1. Example: tap Videos, which records "FavVideosFragment", then
            // previous; next then takes the videos branch and reopens that screen.
            case R.id.mIvBmbPrevious:
                getFragmentManager().popBackStack();
                favNextBundle = null;
                favNextFragment = "";
                break;
        }
    }
}
