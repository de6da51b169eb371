/*
 * Shows a list of quick-facts sections read from a JSON file in app storage and opens a chapters
 * fragment for the section the user picks. onCreateView first runs initialization, which finds the
 * views and wires the icons. It then runs getMedicalTopicsList, which fills the list adapter, and
 * finally setOnClickListner, which handles row taps. A row tap or the next arrow adds
 * QuickFactsChaptersFragment over this view, and the about icon adds AboutHomeFragment. The list
 * and next-arrow views live in static fields that other classes reach through the static
 * accessors. onAttach and onDetach save and restore the shared toolbar title around this
 * fragment's lifetime.
 */
package com.mivonia.consumer.ui.quickfacts;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.ui.about.AboutHomeFragment;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.model.SectionResponse;
import com.mivonia.consumer.ui.model.Sections;
import com.mivonia.consumer.ui.quickfacts.adapter.QuickFactsSectionsAdapter;
import com.mivonia.consumer.utils.StorageUtil;

import java.io.File;
import java.util.List;

public class QuickfactsSectionFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so other classes can reach the list through getmLvSections; set in initialization
     * and cleared in onDestroyView.
     */
    static ListView mLvSections;
    /**
     * Static next-arrow icon; it is made visible after a row tap or the about icon, and it replays
     * the last choice kept in sectionNextFragment.
     */
    static ImageView sectionNext;
    public static Bundle nextTopicBundle;
    private QuickFactsSectionsAdapter sectionAdapter;
    private View sectionRootView;
    private StorageUtil mStore;
    private TextView sectionTextView;
    /**
     * sectionParentTitle is the toolbar text seen before this fragment, or the "Title" argument.
     * sectionNextFragment is "" until a choice is made, then "Section" or "AboutHomeFragment", and
     * it decides what the next arrow opens.
     */
    private String sectionParentTitle = "", sectionNextFragment = "";
    /**
     * Arguments of the last tapped section, reused as-is when the next arrow reopens its chapters.
     */
    private Bundle sectionNextFragmentBundle = null;
    /**
     * Read from the "TopicFragment" argument; it decides which title the previous icon restores.
     */
    private boolean fromTopicFragment = false;

    public static ImageView getSectionNext() {
        return sectionNext;
    }

    public static void setSectionNext(ImageView sectionNext) {
        QuickfactsSectionFragment.sectionNext = sectionNext;
    }

    public static ListView getmLvSections() {
        return mLvSections;
    }

    public static void setmLvSections(ListView mLvSections) {
        QuickfactsSectionFragment.mLvSections = mLvSections;
    }

    //Inflates the layout and fills the section list
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        sectionRootView = inflater.inflate(R.layout.quickfacts_section, container, false);
        // Order matters: initialization assigns mLvSections and sectionNext, which the list
        // loading and the item listener both use.
        initialization();
        getMedicalTopicsList();
        setOnClickListner();

        return sectionRootView;
    }

    private void setOnClickListner() {

        mLvSections.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {

                    // The chapters fragment is added on top of this view rather than replacing it,
                    // so the list and arrow are hidden from accessibility services so that they do
                    // not read the covered rows.
                    mLvSections.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    sectionNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

                    // getItem returns Object, so the row is cast to Sections to get its id and
                    // title.
                    String idSection = ((Sections) sectionAdapter.getItem(position))
                            .getSectionId();
                    Bundle bundle = new Bundle();
                    // The section id goes under "chapterListResponse" and the title under
                    // "sectionName"; these are the arguments given to the chapters fragment.
                    bundle.putString("chapterListResponse", idSection);
                    bundle.putString("sectionName", (((Sections) sectionAdapter.getItem(position))
                            .getTitle()));

                    // Remembers this choice so the next arrow can open the same chapters again
                    // without a new tap.
                    sectionNextFragment = "Section";
                    sectionNextFragmentBundle = bundle;


                    QuickFactsChaptersFragment chaptersFragment = new QuickFactsChaptersFragment();
                    chaptersFragment.setArguments(bundle);
                    // add keeps this fragment and its view under the new one, and the
                    // "sectionFragment" back stack entry lets Back remove the chapters fragment
                    // again.
                    getActivity().getFragmentManager().beginTransaction()
                            .add(R.id.container_fragment, chaptersFragment, "ChapterFragment")
                            .addToBackStack("sectionFragment")
                            .commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Placed outside the try, so the arrow becomes visible even if building or
                // committing the transaction threw.
                sectionNext.setVisibility(View.VISIBLE);

            }
        });


    }

    /**
     * Builds the path filesDirectory/VERSION2/Json/QUICKFACTS.json, reads it as text with
     * HomeActivity.readFile, and parses it with Gson into a SectionResponse. Its sections are then
     * bound to a new adapter on the list. Malformed JSON is caught by the inner catch and any
     * other failure by the outer one, so in both cases the list is left without an adapter.
     */
    private void getMedicalTopicsList() {

        File json2Directory = new File(ConsumerApplication.filesDirectory, Configuration.VERSION2);

        if (!json2Directory.exists()) {
            // popBackStack only schedules the pop, so the file lookup below still runs during this
            // call.
            getFragmentManager().popBackStack();
        }
        Gson quickFactGson;
        String quickFactsLine;

        try {
            File jsonDirectories = new File(json2Directory.getAbsolutePath(), "Json");

            File jsonFile = new File(jsonDirectories.getAbsolutePath(), Configuration.QUICKFACTS + ".json");

            quickFactsLine = HomeActivity.readFile(jsonFile.getAbsolutePath());

            quickFactGson = new Gson();

            // An empty file body skips parsing, so the list stays empty.
            if (!"".equals(quickFactsLine)) {
                try {
                    SectionResponse response = quickFactGson
                            .fromJson(quickFactsLine, SectionResponse.class);

                    List<Sections> list = response.getSections();

                    sectionAdapter = new QuickFactsSectionsAdapter(
                            getActivity(), list);
                    mLvSections.setAdapter(sectionAdapter);
                    // Asks the list to redraw its rows from the adapter's data.
                    sectionAdapter.notifyDataSetChanged();

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the toolbar title to the quick-facts text, finds this layout's views, and registers
     * this fragment as click listener for the about, previous and next icons. Everything sits in
     * one try, so a failure at any step leaves the later fields unassigned.
     */
    private void initialization() {

        try {
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());

            sectionTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            sectionTextView.setText(R.string.quickfacts);
            // The header string is appended so screen readers announce the title together with it.
            sectionTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));


            ImageView mIvLcAbout = (ImageView) sectionRootView
                    .findViewById(R.id.mIvLcAbout);
            sectionNext = (ImageView) sectionRootView.findViewById(R.id.mIvBmbNext);
            ImageView mIvBmbPrevious = (ImageView) sectionRootView
                    .findViewById(R.id.mIvBmbPrevious);
            mLvSections = (ListView) sectionRootView.findViewById(R.id.medical_list);

            // Single-choice mode lets only one row at a time be shown as checked.
            mLvSections.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            mIvBmbPrevious.setOnClickListener(this);
            mIvLcAbout.setOnClickListener(this);
            sectionNext.setOnClickListener(this);

            // onAttach runs before onCreateView, so a "Title" argument here replaces the toolbar
            // title captured there.
            if (getArguments() != null) {
                fromTopicFragment = getArguments().getBoolean("TopicFragment");
                sectionParentTitle = getArguments().getString("Title");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the same toolbar title and description as initialization each time the fragment
     * resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            sectionTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            sectionTextView.setText(R.string.quickfacts);
            sectionTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static list is nulled only while it is still the list inside this fragment's own
        // root view. If another instance has since stored its own list there, that reference is
        // left alone.
        if (sectionRootView != null && mLvSections != null && mLvSections == sectionRootView.findViewById(R.id.medical_list)) {
            mLvSections = null;
        }
        // The next-arrow reference gets the same ownership check as the list above.
        if (sectionRootView != null && sectionNext != null && sectionNext == sectionRootView.findViewById(R.id.mIvBmbNext)) {
            sectionNext = null;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            try {
                sectionTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
                sectionParentTitle = sectionTextView.getText().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // When the parent title is non-empty and is not the about title, an unmatched "Home"
            // value falls back to that parent title; otherwise the else branch below falls back to
            // the quick-facts title.
            if (!sectionParentTitle.equalsIgnoreCase("") && !sectionParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {

                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {

                    sectionTextView.setText(R.string.videos);
                    sectionTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {

                    sectionTextView.setText(R.string.resources);
                    sectionTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));


                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {

                    sectionTextView.setText(R.string.news_commentary);
                    sectionTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {

                    sectionTextView.setText(R.string.favourites);
                    sectionTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {

                    sectionTextView.setText(R.string.other_languages);
                    sectionTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {

                    sectionTextView.setText(R.string.calculators);
                    sectionTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {

                    sectionTextView.setText(R.string.medical_topics);
                    sectionTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {

                    sectionTextView.setText(R.string.about_the_merck_manuals);
                    sectionTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {

                    sectionTextView.setText(R.string.faq);
                    sectionTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {

                    sectionTextView.setText(R.string.sync_now);
                    sectionTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {

                    sectionTextView.setText(R.string.settings);
                    sectionTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("QuickFacts")) {

                    sectionTextView.setText(R.string.quickfacts);
                    sectionTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("Symptoms")) {

                    sectionTextView.setText(R.string.symptoms);
                    sectionTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("Emergency")) {

                    sectionTextView.setText(R.string.emergencies);
                    sectionTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));

                } else {
                    // Fallback for this branch: for example, a "Home" value matching no case with
                    // parent title "Resources" puts "Resources" back in the toolbar.
                    sectionTextView.setText(sectionParentTitle);
                    sectionTextView.setContentDescription(sectionParentTitle + getString(R.string.header));
                }
            } else {

                // This chain tests the same "Home" values as the one above, in a slightly
                // different order, and differs in its final fallback.
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {

                    sectionTextView.setText(R.string.videos);
                    sectionTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {

                    sectionTextView.setText(R.string.resources);
                    sectionTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));


                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {

                    sectionTextView.setText(R.string.news_commentary);
                    sectionTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {

                    sectionTextView.setText(R.string.favourites);
                    sectionTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {

                    sectionTextView.setText(R.string.other_languages);
                    sectionTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {

                    sectionTextView.setText(R.string.calculators);
                    sectionTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {

                    sectionTextView.setText(R.string.medical_topics);
                    sectionTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {

                    sectionTextView.setText(R.string.settings);
                    sectionTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("QuickFacts")) {

                    sectionTextView.setText(R.string.quickfacts);
                    sectionTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {

                    sectionTextView.setText(R.string.about_the_merck_manuals);
                    sectionTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {

                    sectionTextView.setText(R.string.faq);
                    sectionTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {

                    sectionTextView.setText(R.string.sync_now);
                    sectionTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("Symptoms")) {

                    sectionTextView.setText(R.string.symptoms);
                    sectionTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("Emergency")) {

                    sectionTextView.setText(R.string.emergencies);
                    sectionTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));

                } else {
                    // No "Home" match and no usable parent title, so the quick-facts title is
                    // shown.
                    sectionTextView.setText(getString(R.string.quickfacts));
                    sectionTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        // Handles the three icons registered in initialization; other ids fall through and do
        // nothing.
        switch (v.getId()) {

            case R.id.mIvLcAbout:

                // The bundle carries the value from before the overwrite below, e.g. "Section" if
                // a row was tapped earlier, or "" if nothing was chosen yet.
                Bundle nextFragmentBundle = new Bundle();
                nextFragmentBundle.putString("nextFragment", sectionNextFragment);

                // From here on, the next arrow reopens the about fragment instead of the last
                // section.
                sectionNextFragment = "AboutHomeFragment";

                AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                aboutHomeFragment.setArguments(nextFragmentBundle);
                // Added on top with back stack entry "homeFragment1", so Back returns to this
                // list.
                getFragmentManager()
                        .beginTransaction()
                        .add(R.id.container_fragment, aboutHomeFragment,
                                "AboutHomeFragment")
                        .addToBackStack("homeFragment1").commit();
                sectionNext.setVisibility(View.VISIBLE);

                break;

            case R.id.mIvBmbNext:

                // While sectionNextFragment is still "", neither branch matches and the next arrow
                // does nothing.
                if (sectionNextFragment.equals("Section")) {
                    if (sectionNextFragmentBundle != null) {

                        try {

                            // Same accessibility hiding as a row tap, since the chapters fragment
                            // again covers this view.
                            mLvSections.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                            sectionNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

                            QuickFactsChaptersFragment chaptersFragment = new QuickFactsChaptersFragment();
                            chaptersFragment.setArguments(sectionNextFragmentBundle);
                            getActivity().getFragmentManager().beginTransaction()
                                    .add(R.id.container_fragment, chaptersFragment, "ChapterFragment")
                                    .addToBackStack("sectionFragment")
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (sectionNextFragment.equals("AboutHomeFragment")) {

                    Bundle nextFragmentBundle1 = new Bundle();
                    // In this path "nextFragment" is always "AboutHomeFragment", because that
                    // value was stored when the about icon was tapped.
                    nextFragmentBundle1.putString("nextFragment", sectionNextFragment);

                    AboutHomeFragment aboutHomeFragment1 = new AboutHomeFragment();
                    aboutHomeFragment1.setArguments(nextFragmentBundle1);
                    getFragmentManager()
                            .beginTransaction()
                            .add(R.id.container_fragment, aboutHomeFragment1,
                                    "AboutHomeFragment")
                            .addToBackStack("homeFragment1").commit();
                    sectionNext.setVisibility(View.VISIBLE);

                }

                break;

            case R.id.mIvBmbPrevious:

                try {

                    // The title is set before going back, so the toolbar already shows the earlier
                    // screen's name when this fragment leaves.
                    if (fromTopicFragment) {
                        sectionTextView.setText(sectionParentTitle);
                    } else {
                        sectionTextView.setText(R.string.resources);
                    }
                    // Lets the activity handle Back, the same as the hardware key.
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

}
