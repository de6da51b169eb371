/*
 * Shows the chapters of one quick-facts section as an expandable list and opens a
 * QuickFactsTopicsFragment on top of it when a chapter without topics, or a topic row, is tapped.
 * onCreateView runs initialization, then getChapterList, then setOnClickLIstener. The order
 * matters: the listeners use the views found in initialization and the adapter built from the
 * section's JSON file in getChapterList. State is shared through static fields with
 * QuickFactsTopicsFragment (chapter list and current positions) and with QuickfactsSectionFragment
 * (a saved topic bundle). The bundle of the last opened topic is kept so the next button can
 * reopen it, or the about screen once the about button was used. On detach the toolbar title and
 * the section screen's accessibility are restored.
 */
package com.mivonia.consumer.ui.quickfacts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.ui.about.AboutHomeFragment;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.model.ChapterResponse;
import com.mivonia.consumer.ui.model.ChapterTopics;
import com.mivonia.consumer.ui.model.Chapters;
import com.mivonia.consumer.ui.quickfacts.adapter.QuickFactsExpandableChapterListAdapter;
import com.mivonia.consumer.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuickFactsChaptersFragment extends Fragment implements View.OnClickListener{
    /**
     * Static, so other classes can reach the list through getChapExpListView; each call of
     * initialization overwrites it with the newest instance's list.
     */
    static ExpandableListView chapExpListView;
    private View chapRootView;
    //To hold toolbar titile
    private TextView chapTextView;
    private List<Chapters> chapListDataHeader;
    private QuickFactsExpandableChapterListAdapter chapListAdapter;
    /**
     * Index of the group that is currently expanded, -1 when none. onGroupExpand uses it to
     * collapse the previous group, and getChapterList sets it when it expands the chapter named in
     * the arguments.
     */
    private int chapLastExpandedPosition = -1;
    private StorageUtil chapStore;
    /**
     * Toolbar text captured in onAttach, before this fragment puts its own title there. onDetach
     * uses it to choose, and sometimes restore, the previous title. It stays empty when capturing
     * fails.
     */
    private String chapParentTitle = "";
    /**
     * Base name of the JSON file read by getChapterList, taken from the "chapterListResponse"
     * argument; a value "x" means the file Json/x.json.
     */
    private String section;
    /**
     * Static next button, made visible once a topic has been opened or the about screen chosen;
     * read by other classes through getChapNext.
     */
    static ImageView chapNext;
    /**
     * Title of the chapter to expand when the list first shows, from the "chapterName" argument;
     * null means no group is expanded.
     */
    private String chapterName = null;
    /**
     * Section title shown in the toolbar, used in its spoken description, and stored as
     * "HeaderName" when a topic opens.
     */
    private String chapSectionName;
    //Bundle used to create the fragment
    private Bundle chapNextFragmentBundle = null;
    //Name of the next fragment
    private String chapNextFragment = "";

    /**
     * Returns the static field, so it is null until some instance has run initialization.
     */
    public static ExpandableListView getChapExpListView()
    {
        return chapExpListView;
    }
    public static ImageView getChapNext()
    {
        return chapNext;
    }

    /**
     * Inflate expandable_listview.xml file, initialize modules and set on click listener to children and parent list items.
     *
     * @param inflater           inflate this layout file
     * @param container          expandable list view fragment container
     * @param savedInstanceState saved state
     * @return rootView
     */
    @Override
    @SuppressLint("UseSparseArrays")
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        chapRootView = inflater.inflate(R.layout.expandable_listview, container, false);
        // initialization must come first: getChapterList reads section and chapterName from it,
        // and both steps use chapExpListView.
        initialization();
        getChapterList();
        setOnClickLIstener();
        return chapRootView;
    }

    /**
     * Set click on group and child modules
     * onGroupClick If the chapter has no topics, open its topic fragment.
     * onGroupExpand This method allow only one group expand the child.
     * onChildClick Open that child list fragment when user click on that menu
     */
    private void setOnClickLIstener() {
        //listener responsible for the actions taken when clicking on a group.
        chapExpListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(final ExpandableListView parent, final View v, final int groupPosition, final long id) {
                // Any exception is printed and the click still returns false, so a bad tag or
                // missing adapter never stops the list's own handling.
                try {
                    // Here we check if there is any additional submenu existing
                    int count = chapListAdapter.getChildrenCount(groupPosition);

                    // Tells QuickFactsTopicsFragment which chapter is current; a child position of
                    // -1 means the chapter itself is selected rather than one of its topics.
                    QuickFactsTopicsFragment.mChapterParentPosition = groupPosition;
                    QuickFactsTopicsFragment.mChapterChildPosition = -1;
                    if (count == 0) {
                        // If additional submenu doesn't exist then validate the selected item and bundle the data and start the next fragment.
                        Chapters chapters = null;
                        // The group row's tag is expected to hold its Chapters object; with a null
                        // tag nothing opens, and a tag of another type throws and is caught below.
                        if (v.getTag() != null) {
                            chapters = (Chapters) v.getTag();
                        }
                        if (chapters != null) {
                            String topicId = chapters.getChapterId();
                            // The topic fragment is added over this one rather than replacing it,
                            // so these views stay in the hierarchy; hiding them and their
                            // descendants keeps screen readers from reading them under the topic.
                            chapExpListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                            chapNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                            final QuickFactsTopicsFragment topicsFragment = new QuickFactsTopicsFragment();
                            final Bundle bundle = new Bundle();
                            // "topicName" and "topicId" are the arguments handed to
                            // QuickFactsTopicsFragment.
                            bundle.putString("topicName",chapters.getTitle());
                            bundle.putString("topicId",topicId);
                            //Save the bundle to start the fragment again.
                            chapNextFragmentBundle = bundle;
                            topicsFragment.setArguments(bundle);
                            //Set the fragment to display the topic content.
                            chapNextFragment = "";
                            // Added with back stack name "chapterFragment", so back removes the
                            // topic and shows this list again.
                            getActivity().getFragmentManager().beginTransaction()
                                    .add(R.id.container_fragment, topicsFragment, "ChapterFragment")
                                    .addToBackStack("chapterFragment")
                                    .commit();
                            chapNext.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false keeps the list view's default handling, so a group with topics
                // still expands or collapses on the same tap.
                return false;
            }
        });

        //If next fragment set to correct one show the next button
        if (chapNextFragmentBundle != null) {
            // A topic bundle from an earlier click is still held by this instance, so next has
            // somewhere to go and is shown at once.
            chapNext.setVisibility(View.VISIBLE);
        }

        //listener during the expanding of a group
        //Collapses the previously expanded group, so only one group stays expanded at a time
        chapExpListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(final int groupPosition) {
                // Example: group 2 is open and the user expands group 5; group 2 is collapsed and
                // 5 becomes the last expanded. Expanding the same group again collapses nothing.
                if (chapLastExpandedPosition != -1
                        && groupPosition != chapLastExpandedPosition) {
                    chapExpListView.collapseGroup(chapLastExpandedPosition);
                }
                chapLastExpandedPosition = groupPosition;
            }
        });

        // Collapsing leaves chapLastExpandedPosition unchanged.
        chapExpListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });

        //listener responsible for the actions taken when clicking on a child
        chapExpListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(final ExpandableListView parent, final View v, final int groupPosition, final int childPosition, final long id) {
                try {
                    // The child row's tag is expected to hold its ChapterTopics object; a null tag
                    // opens nothing.
                    ChapterTopics topics = null;
                    if (v.getTag() != null) {
                        topics = (ChapterTopics) v.getTag();
                    }
                    // Topics should not be null otherwise an error can occur.
                    if (topics != null) {
                        // "Home" is the key onDetach reads to pick the toolbar title; "HomePage"
                        // matches none of its cases, so after a topic click onDetach falls to its
                        // fallback title.
                        chapStore.setString("HomeFav", "HomeFav");
                        chapStore.setString("Home", "HomePage");
                        String topicId = topics.getTopicId();
                        // Only the topic index is recorded here; the chapter index comes from
                        // onGroupClick, which ran when the group was tapped open.
                        QuickFactsTopicsFragment.mChapterChildPosition = childPosition;
                        chapExpListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        chapNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        final QuickFactsTopicsFragment topicsFragment = new QuickFactsTopicsFragment();

                        final Bundle bundle = new Bundle();
                        chapStore.setString("HeaderName", chapSectionName);
                        bundle.putString("topicName", topics.getTitle());
                        bundle.putString("topicId", topicId);
                        //Save the bundle to start the fragment again.
                        chapNextFragmentBundle = bundle;
                        topicsFragment.setArguments(bundle);
                        //Set the fragment to display the topic content.
                        chapNextFragment = "";
                        // Also stores topic name, id and the title of the chapter at groupPosition
                        // under keys ending in "Q".
                        StorageUtil.getInstance(getActivity()).setString("topicNameQ", topics.getTitle());
                        StorageUtil.getInstance(getActivity()).setString("topicIdQ", topicId);
                        StorageUtil.getInstance(getActivity()).setString("ChapterNameQ", chapListDataHeader.get(groupPosition).getTitle());
                        getActivity().getFragmentManager()
                                .beginTransaction()
                                .add(R.id.container_fragment, topicsFragment, "TopicFragment")
                                .addToBackStack("chapterFragment")
                                .commit();
                        chapNext.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false leaves the click unconsumed, as in onGroupClick.
                return false;
            }
        });
    }

    /**
     * To read all chapters of the section from its json file, show them in the list view and expand the previously opened chapter
     */
    private void getChapterList() {

        // Read and parse errors are printed and swallowed; the list then stays without an adapter.
        try{
            String path;
            // The file path is filesDirectory/VERSION2/Json/<section>.json; for section "x" it
            // ends in Json/x.json.
            File file = new File(ConsumerApplication.filesDirectory, Configuration.VERSION2);
            String temp;
            // popBackStack only schedules removal of this fragment, so the code below still runs.
            if (!file.exists()) {
                getFragmentManager().popBackStack();
            }
            File chapDir = new File(file.getAbsolutePath(), "Json");
            path = new File(chapDir.getAbsolutePath(), section + ".json").
                    getAbsolutePath();
            temp = HomeActivity.readFile(path);
            // Gson returns null for a null or empty string, which skips the adapter setup below.
            ChapterResponse response = new Gson().fromJson(temp, ChapterResponse.class);
            if (response != null) {
                chapListDataHeader = response.getChapters();
                // Child lists are keyed by chapter index in list order; chapters A with two topics
                // and B with null topics give {0: [two topics], 1: []}.
                int index = 0;
                List<ChapterTopics> chapterTopicsList;
                HashMap<Integer, List<ChapterTopics>> listDataChild = new HashMap<>();
                for (Chapters chapters : chapListDataHeader) {
                    chapterTopicsList = chapters.getTopics();
                    if (chapterTopicsList == null) {
                        chapterTopicsList = new ArrayList<>();
                    }
                    listDataChild.put(index++, chapterTopicsList);
                }

                if (chapListDataHeader != null) {
                    // Publishes the chapter list to QuickFactsTopicsFragment and resets its
                    // position to the first chapter with no topic selected.
                    QuickFactsTopicsFragment.mChapters = chapListDataHeader;
                    QuickFactsTopicsFragment.mChapterParentPosition = 0;
                    QuickFactsTopicsFragment.mChapterChildPosition = -1;
                }
                chapListAdapter = new QuickFactsExpandableChapterListAdapter(getActivity(), chapListDataHeader, listDataChild);
                chapExpListView.setAdapter(chapListAdapter);
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }

        //Check and expand the title so that child items will show
        if (chapterName != null) {
            // Finds the index of the chapter whose title equals chapterName exactly
            // (case-sensitive): titles [A, B, C] with "B" give 1. The group is expanded and
            // recorded as last expanded so the expand listener collapses it when another group
            // opens.
            int groupPosition = 0;
            for (Chapters chapters : chapListDataHeader) {
                if (chapters.getTitle().equals(chapterName)) {
                    break;
                }
                groupPosition++;
            }
            chapLastExpandedPosition = groupPosition;
            chapExpListView.expandGroup(groupPosition);
        }

    }

    /**
     * To initialize the variables
     */
    private void initialization() {

        try {
            // Application context is used for the storage helper, so it does not hold on to this
            // activity.
            chapStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            chapExpListView = (ExpandableListView) chapRootView.findViewById(R.id.expand_list);
            chapNext = (ImageView) chapRootView.findViewById(R.id.mIvBmbNext);
            ImageView chapPrevious = (ImageView) chapRootView.findViewById(R.id.mIvBmbPrevious);
            ImageView mlcAbout = (ImageView) chapRootView.findViewById(R.id.mIvLcAbout);
            //To set tittle in home fragment
            chapTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            // Arguments are required; without them the exception is caught and section,
            // chapSectionName and chapterName stay unset.
            final Bundle bundle = getArguments();
            section = bundle.getString("chapterListResponse");
            chapSectionName = bundle.getString("sectionName");
            chapterName = bundle.getString("chapterName");
            chapTextView.setText(chapSectionName);

            // setting the content description for title.
            String _ContentTitle = chapSectionName + getString(R.string.header);
            chapTextView.setContentDescription(_ContentTitle);
            //to make the item of expandable list view selectable
            chapExpListView.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);
            chapPrevious.setOnClickListener(this);
            mlcAbout.setOnClickListener(this);
            chapNext.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //set share title
        chapStore.setString("SHARETITLE", chapSectionName + "- MSD Manuals Consumer Version");
    }

    /**
     * @param activity To show title on toolbar
     */
    @Override
    public void onAttach(Activity activity) {
        // After super.onAttach, getActivity() returns this activity, so the lookup below can use
        // it.
        super.onAttach(activity);
        if (activity != null) {
            try {

                // onAttach runs before onCreateView, so the toolbar still shows the previous
                // screen's title; it is saved for onDetach.
                chapTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
                chapParentTitle = chapTextView.getText().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * When back button is clicked on section list show the previous title
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Holds the stored "Home" tab key that picks which title is restored below.
        String tabValue;
        try {
            // Makes QuickfactsSectionFragment's next button and section list readable again by
            // screen readers once this fragment is gone; each getter is null-checked.
            if (QuickfactsSectionFragment.getSectionNext() != null) {
                QuickfactsSectionFragment.getSectionNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (QuickfactsSectionFragment.getmLvSections() != null) {
                QuickfactsSectionFragment.getmLvSections().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            //check whether about screen is displayed before
            if (chapStore.getBoolean("AboutClicked")) {
                chapStore.setBoolean("AboutClicked", false);
                if(chapSectionName != null){
                    chapTextView.setText(chapSectionName);
                    // setting the content description for title.
                    String _ContentTitle = chapSectionName + getString(R.string.header);
                    chapTextView.setContentDescription(_ContentTitle);
                }else {
                    chapTextView.setText(chapParentTitle);

                    // setting the content description for title.
                    String _ContentTitle = chapParentTitle + getString(R.string.header);
                    chapTextView.setContentDescription(_ContentTitle);
                }
            } else if (!chapParentTitle.equalsIgnoreCase("") && !chapParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                //fetch the shared preference value from previous fragment
                tabValue = chapStore.getString("Home");
                if (tabValue.equalsIgnoreCase("Videos")) {
                    chapTextView.setText(R.string.videos);
                    // setting the content description for title.
                    String _ContentTitle = getString(R.string.videos) + getString(R.string.header);
                    chapTextView.setContentDescription(_ContentTitle);

                } else if (tabValue.equalsIgnoreCase("Resources")) {
                    chapTextView.setText(R.string.resources);
                    // setting the content description for title.
                    String _ContentTitle = getString(R.string.resources) + getString(R.string.header);
                    chapTextView.setContentDescription(_ContentTitle);

                } else if (tabValue.equalsIgnoreCase("News")) {
                    chapTextView.setText(R.string.news_commentary);
                    // setting the content description for title.
                    String _ContentTitle = getString(R.string.news_commentary) + getString(R.string.header);
                    chapTextView.setContentDescription(_ContentTitle);

                } else if (tabValue.equalsIgnoreCase("Favorites")) {
                    chapTextView.setText(R.string.favourites);
                    // setting the content description for title.
                    String _ContentTitle = getString(R.string.favourites) + getString(R.string.header);
                    chapTextView.setContentDescription(_ContentTitle);

                } else if (tabValue.equalsIgnoreCase("Calculator")) {
                    chapTextView.setText(R.string.calculators);
                    // setting the content description for title.
                    String _ContentTitle = getString(R.string.calculators) + getString(R.string.header);
                    chapTextView.setContentDescription(_ContentTitle);

                } else if (tabValue.equalsIgnoreCase("AppsList")) {
                    chapTextView.setText(R.string.other_languages);
                    // setting the content description for title.
                    String _ContentTitle = getString(R.string.other_languages) + getString(R.string.header);
                    chapTextView.setContentDescription(_ContentTitle);

                } else if (tabValue.equalsIgnoreCase("MedicalTopics")) {
                    chapTextView.setText(R.string.medical_topics);
                    // setting the content description for title.
                    String _ContentTitle = getString(R.string.medical_topics) + getString(R.string.header);
                    chapTextView.setContentDescription(_ContentTitle);

                } else if (tabValue.equalsIgnoreCase("About")) {
                    chapTextView.setText(R.string.about_the_merck_manuals);
                    // setting the content description for title.
                    String _ContentTitle = getString(R.string.about_the_merck_manuals) + getString(R.string.header);
                    chapTextView.setContentDescription(_ContentTitle);

                } else if (tabValue.equalsIgnoreCase("FAQ")) {
                    chapTextView.setText(R.string.faq);
                    // setting the content description for title.
                    String _ContentTitle = getString(R.string.faq) + getString(R.string.header);
                    chapTextView.setContentDescription(_ContentTitle);
                } else if (tabValue.equalsIgnoreCase("Setting")) {
                    chapTextView.setText(R.string.settings);
                    // setting the content description for title.
                    String _ContentTitle = getString(R.string.settings) + getString(R.string.header);
                    chapTextView.setContentDescription(_ContentTitle);
                }else if(tabValue.equalsIgnoreCase("QuickFacts")) {
                    chapTextView.setText(R.string.quickfacts);
                    // setting the content description for title.
                    String _ContentTitle = getString(R.string.quickfacts) + getString(R.string.header);
                    chapTextView.setContentDescription(_ContentTitle);
                } else if(tabValue.equalsIgnoreCase("SyncNow")){
                    chapTextView.setText(R.string.sync_now);
                    // setting the content description for title.
                    String _ContentTitle = getString(R.string.sync_now)+getString(R.string.header);
                    chapTextView.setContentDescription(_ContentTitle);
                } else if(tabValue.equalsIgnoreCase("Symptoms"))
                {
                    chapTextView.setText( R.string.symptoms);
                    String _ContentTitle = getString(R.string.symptoms)+getString(R.string.header);
                    chapTextView.setContentDescription(_ContentTitle);
                } else if(tabValue.equalsIgnoreCase("Emergency"))
                {
                    chapTextView.setText(R.string.emergencies);

                    String _ContentTitle = getString(R.string.emergencies)+getString(R.string.header);
                    chapTextView.setContentDescription(_ContentTitle);
                } else {
                    chapTextView.setText(chapParentTitle);
                    // setting the content description for title.
                    String _ContentTitle = chapParentTitle + getString(R.string.header);
                    chapTextView.setContentDescription(_ContentTitle);
                }
            }else {
                //fetch the shared preference value from previous fragment
                tabValue = chapStore.getString("Home");
                if (tabValue.equalsIgnoreCase("Videos")) {
                    chapTextView.setText(R.string.videos);
                    // setting the content description for title.
                    String _ContentTitle = getString(R.string.videos) + getString(R.string.header);
                    chapTextView.setContentDescription(_ContentTitle);
                } else if (tabValue.equalsIgnoreCase("Resources")) {
                    chapTextView.setText(R.string.resources);
                    // setting the content description for title.
                    String _ContentTitle = getString(R.string.resources) + getString(R.string.header);
                    chapTextView.setContentDescription(_ContentTitle);
                } else if (tabValue.equalsIgnoreCase("News")) {
                    chapTextView.setText(R.string.news_commentary);
                    // setting the content description for title.
                    String _ContentTitle = getString(R.string.news_commentary) + getString(R.string.header);
                    chapTextView.setContentDescription(_ContentTitle);
                } else if (tabValue.equalsIgnoreCase("Favorites")) {
                    chapTextView.setText(R.string.favourites);
                    // setting the content description for title.
                    String _ContentTitle = getString(R.string.favourites) + getString(R.string.header);
                    chapTextView.setContentDescription(_ContentTitle);
                } else if (tabValue.equalsIgnoreCase("Setting")) {
                    chapTextView.setText(R.string.settings);
                    // setting the content description for title.
                    String _ContentTitle = getString(R.string.settings) + getString(R.string.header);
                    chapTextView.setContentDescription(_ContentTitle);
                } else if (tabValue.equalsIgnoreCase("AppsList")) {
                    chapTextView.setText(R.string.other_languages);
                    // setting the content description for title.
                    String _ContentTitle = getString(R.string.other_languages) + getString(R.string.header);
                    chapTextView.setContentDescription(_ContentTitle);

                } else if(tabValue.equalsIgnoreCase("QuickFacts")) {
                    chapTextView.setText(R.string.quickfacts);
                    // setting the content description for title.
                    String _ContentTitle = getString(R.string.quickfacts) + getString(R.string.header);
                    chapTextView.setContentDescription(_ContentTitle);
                }else if (tabValue.equalsIgnoreCase("Calculator")) {
                    chapTextView.setText(R.string.calculators);
                    // setting the content description for title.
                    String _ContentTitle = getString(R.string.calculators) + getString(R.string.header);
                    chapTextView.setContentDescription(_ContentTitle);
                } else if (tabValue.equalsIgnoreCase("MedicalTopics")) {
                    chapTextView.setText(R.string.medical_topics);
                    // setting the content description for title.
                    String _ContentTitle = getString(R.string.medical_topics) + getString(R.string.header);
                    chapTextView.setContentDescription(_ContentTitle);
                } else if (tabValue.equalsIgnoreCase("About")) {
                    chapTextView.setText(R.string.about_the_merck_manuals);
                    // setting the content description for title.
                    String _ContentTitle = getString(R.string.about_the_merck_manuals) + getString(R.string.header);
                    chapTextView.setContentDescription(_ContentTitle);
                } else if (tabValue.equalsIgnoreCase("FAQ")) {
                    chapTextView.setText(R.string.faq);
                    // setting the content description for title.
                    String _ContentTitle = getString(R.string.faq) + getString(R.string.header);
                    chapTextView.setContentDescription(_ContentTitle);
                }  else if (tabValue.equalsIgnoreCase("SyncNow")) {
                    chapTextView.setText(R.string.sync_now);
                    // setting the content description for title.
                    String _ContentTitle = getString(R.string.sync_now) + getString(R.string.header);
                    chapTextView.setContentDescription(_ContentTitle);
                } else if(tabValue.equalsIgnoreCase("Symptoms")) {
                    chapTextView.setText(R.string.symptoms);
                    String _ContentTitle = getString(R.string.symptoms) + getString(R.string.header);
                    chapTextView.setContentDescription(_ContentTitle);
                }else if (tabValue.equalsIgnoreCase("Emergency"))
                {
                    chapTextView.setText( R.string.emergencies);
                    String _ContentTitle = getString(R.string.emergencies)+getString(R.string.header);
                    chapTextView.setContentDescription(_ContentTitle);
                } else {
                    // Fallback for any key not listed above, including "HomePage" written by
                    // onChildClick.
                    chapTextView.setText(getString(R.string.quickfacts));
                    chapTextView.setContentDescription(getString(R.string.quickfacts)+getString(R.string.header));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //On resume call the base class method and set title to the app.
    @Override
    public void onResume() {
        // Each time the fragment resumes, the toolbar is looked up again and set back to this
        // section's name and spoken description.
        super.onResume();
        try {
            chapTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            chapTextView.setText(chapSectionName);
            // setting the content description for title.
            String _ContentTitle = chapSectionName + getString(R.string.header);
            chapTextView.setContentDescription(_ContentTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        // The three ids are the about, previous and next buttons wired in initialization.
        switch (v.getId()) {
            case R.id.mIvLcAbout:
                // The about fragment receives the value chapNextFragment held before this click.
                // Example: after a topic click it gets "" and the field then becomes
                // "AboutHomeFragment", while the topic bundle is dropped so next opens about.
                Bundle bundle = new Bundle();
                bundle.putString("nextFragment", chapNextFragment);
                chapNextFragment = "AboutHomeFragment";
                chapNextFragmentBundle = null;
                AboutHomeFragment aboutFragment = new AboutHomeFragment();
                aboutFragment.setArguments(bundle);
                getFragmentManager().beginTransaction()
                        .add(R.id.container_fragment, aboutFragment, "AboutHomeFragment")
                        .addToBackStack("homeFragment1")
                        .commit();
                chapNext.setVisibility(View.VISIBLE);
                break;

            case R.id.mIvBmbPrevious:
                //Previous Button
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    /*Store the last bundle in a static variable
                      so that the topic can be opened again with the next button.
                     */
                    if(chapNextFragmentBundle!=null) {
                        QuickfactsSectionFragment.nextTopicBundle = chapNextFragmentBundle;
                    }
                    try {
                        getActivity().onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.mIvBmbNext:
                //Next Button
                try {
                    // Next checks three targets in order: the about screen, this fragment's saved
                    // topic bundle, then the section screen's static bundle. With none set,
                    // nothing happens.
                    if (chapNextFragment.equals("AboutHomeFragment")) {
                        bundle = new Bundle();
                        bundle.putString("nextFragment", chapNextFragment);
                        AboutHomeFragment homeFragment = new AboutHomeFragment();
                        homeFragment.setArguments(bundle);
                        getFragmentManager().beginTransaction()
                                .add(R.id.container_fragment, homeFragment, "AboutHomeFragment")
                                .addToBackStack("chapterFragment")
                                .commit();
                    } else if (chapNextFragmentBundle != null) {
                        chapExpListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        chapNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        final QuickFactsTopicsFragment topicsFragment = new QuickFactsTopicsFragment();
                        topicsFragment.setArguments(chapNextFragmentBundle);
                        getActivity().getFragmentManager().beginTransaction()
                                .add(R.id.container_fragment, topicsFragment, "TopicFragment")
                                .addToBackStack("chapterFragment")
                                .commit();
                    } else if (QuickfactsSectionFragment.nextTopicBundle != null) {
                        chapExpListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        chapNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        final QuickFactsTopicsFragment topicsFragment = new QuickFactsTopicsFragment();
                        topicsFragment.setArguments(QuickfactsSectionFragment.nextTopicBundle);
                        try {
                            getActivity().getFragmentManager().beginTransaction()
                                    .add(R.id.container_fragment, topicsFragment, "TopicFragment")
                                    .addToBackStack("chapterFragment")
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch(Exception e){
                    e.printStackTrace();
                }

                break;
        }

    }
}
