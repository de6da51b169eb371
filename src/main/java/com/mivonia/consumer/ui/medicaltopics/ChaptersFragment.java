/*
 * Lists the chapters of one section in an expandable list built from a JSON file on local storage,
 * and opens a TopicsFragment on top when a topic row, or a chapter with no topics, is tapped.
 * onCreateView finds the views and reads the arguments first, then loads the file into the
 * adapter, then installs the list listeners; the loader and the listeners both use the list view
 * found in the first step. The arguments of the last topic opened are kept so the next arrow can
 * reopen it, and the previous arrow hands them to SectionFragment.nextTopicBundle. The chapter
 * list and the selected positions are shared through static fields on TopicsFragment. On detach,
 * the toolbar title is restored from the stored "Home" value.
 */
package com.mivonia.consumer.ui.medicaltopics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.ui.about.AboutHomeFragment;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.medicaltopics.adapter.ExpandableChapterListAdapter;
import com.mivonia.consumer.ui.model.ChapterResponse;
import com.mivonia.consumer.ui.model.ChapterTopics;
import com.mivonia.consumer.ui.model.Chapters;
import com.mivonia.consumer.ui.video.VideoPlayFragment;
import com.mivonia.consumer.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChaptersFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated in onCreateView before initialization runs, because every child view is looked up
     * inside it.
     */
    private View chapRootView;

    /**
     * Chapter headers parsed from the section file. A group position in the list is an index into
     * this list and also a key in the child map built in getChapterList.
     */
    private List<Chapters> chapListDataHeader;

    /**
     * Built in getChapterList, so it stays null if the file could not be read or parsed; the group
     * click handler then throws on getChildrenCount, and its catch block absorbs the error.
     */
    private ExpandableListAdapter chapListAdapter;

    /**
     * Toolbar title view that belongs to the activity layout, not to this fragment's layout, so it
     * is looked up through getActivity() in onAttach, initialization and onResume.
     */
    private TextView chapTextView;

    private StorageUtil chapStore;

    /**
     * Display name from the "sectionName" argument. It is shown as the toolbar title and stored as
     * "HeaderName" when a topic row is opened.
     */
    private String chapSectionName;

    /**
     * Base file name from the "chapterListResponse" argument; getChapterList appends ".json" to
     * it.
     */
    private String section;

    /**
     * Toolbar text read in onAttach, before this fragment sets its own title, so onDetach can put
     * the earlier title back. It stays empty if nothing could be read.
     */
    private String chapParentTitle = "";

    /**
     * Optional chapter title from the arguments. When present, getChapterList expands the group
     * with this title after loading.
     */
    private String chapterName = null;

    /**
     * Static so other classes can reach it through the getter. It is replaced each time
     * onCreateView runs, so it holds the view of the most recently created instance.
     */
    static ExpandableListView chapExpListView;

    /**
     * Index of the group that is expanded now, or -1 when none is. The expand listener uses it to
     * collapse the earlier group, so at most one group stays open.
     */
    private int chapLastExpandedPosition = -1;

    /**
     * Arguments of the last topic opened from this screen. The next arrow reopens that topic from
     * it; it is set to null when About is opened.
     */
    private Bundle chapNextFragmentBundle = null;

    /**
     * Holds "AboutHomeFragment" after About was opened from this screen, and an empty string after
     * a topic was opened; the next arrow checks it first to decide what to open.
     */
    private String chapNextFragment = "";

    /**
     * Next arrow, static for the same reason as the list view. It is made visible once there is
     * something for it to reopen.
     */
    static ImageView chapNext;

    /**
     * Returns null until some instance has run onCreateView.
     */
    public static ExpandableListView getChapExpListView() {
        return chapExpListView;
    }

    public static ImageView getChapNext() {
        return chapNext;
    }

    /**
     * Runs initialization, then getChapterList, then setOnClickLIstener. The loader needs the list
     * view and section name that initialization sets, and the listeners need the adapter that the
     * loader builds.
     */
    @SuppressLint("UseSparseArrays")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        chapRootView = inflater.inflate(R.layout.expandable_listview, container, false);
        initialization();
        getChapterList();
        setOnClickLIstener();
        return chapRootView;
    }

    private void setOnClickLIstener() {
        // Group taps are handled here only for chapters that have no topics; such a chapter opens
        // directly as a topic.
        chapExpListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                Chapters chapters = null;
                int childrenCount;
                try {
                    // A child count of zero is what marks a chapter as a topic in its own right.
                    // getChapterList gives chapters without topics an empty child list, so their
                    // count is 0.
                    childrenCount = chapListAdapter.getChildrenCount(groupPosition);
                    // Records the tapped group for TopicsFragment. A child position of -1 means
                    // the group itself was chosen, not one of its rows.
                    TopicsFragment.mChapterParentPosition = groupPosition;
                    TopicsFragment.mChapterChildPosition = -1;
                    if (childrenCount == 0) {
                        if (view.getTag() != null) {
                            // The row view's tag is cast to Chapters. A tag of any other type
                            // throws ClassCastException, which the catch below absorbs.
                            chapters = (Chapters) view.getTag();
                        }
                        if (chapters != null) {
                            String topicId = chapters.getChapterId();
                            // The topic fragment is added on top, so this layout stays in place
                            // underneath. Hiding the list and the arrow from accessibility keeps a
                            // screen reader from reading both screens at once.
                            chapExpListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                            chapNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                            TopicsFragment fragInstance = new TopicsFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("topicName", chapters.getTitle());
                            bundle.putString("topicId", topicId);
                            // Saves the arguments so the next arrow can reopen this topic.
                            // Clearing chapNextFragment makes the next arrow choose this topic
                            // over About.
                            chapNextFragmentBundle = bundle;
                            chapNextFragment = "";
                            fragInstance.setArguments(bundle);
                            // The same title and id are also saved in StorageUtil under the same
                            // keys as the bundle.
                            StorageUtil.getInstance(getActivity()).setString("topicName", chapters.getTitle());
                            StorageUtil.getInstance(getActivity()).setString("topicId", topicId);
                            // Uses add rather than replace, so this fragment and its view stay
                            // under the topic, and the transaction goes on the back stack so Back
                            // returns here.
                            getActivity().getFragmentManager().beginTransaction().add(R.id.container_fragment, fragInstance, "ChapterFragment").addToBackStack("chapterFragment").commit();
                            chapNext.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Returning false leaves default handling in place, so groups that have topics
                // still expand and collapse on tap.
                return false;
            }
        });
        // If a topic was already opened from this instance, the arrow is shown again when the view
        // is built anew.
        if (chapNextFragmentBundle != null)
            chapNext.setVisibility(View.VISIBLE);
        chapExpListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // For example, with group 2 open, expanding group 4 collapses group 2 and stores
                // 4. Expanding the group that is already recorded collapses nothing.
                if (chapLastExpandedPosition != -1 && groupPosition != chapLastExpandedPosition) {
                    chapExpListView.collapseGroup(chapLastExpandedPosition);
                }
                chapLastExpandedPosition = groupPosition;
            }
        });

        chapExpListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });

        // Opens the tapped topic row, using the same steps as the group handler but taking the
        // topic from the row tag.
        chapExpListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                ChapterTopics chapterTopics = null;
                try {
                    if (view.getTag() != null) {
                        chapterTopics = (ChapterTopics) view.getTag();
                    }
                    if (chapterTopics != null) {
                        // "Home" is set to "HomePage", which matches none of the values onDetach
                        // checks. onDetach then shows chapParentTitle, or the medical topics title
                        // when that title is empty or is the About title.
                        chapStore.setString("HomeFav", "HomeFav");
                        chapStore.setString("Home", "HomePage");
                        String topicId = chapterTopics.getTopicId();
                        // Only the child position is set here. The parent position keeps the value
                        // from the last group tap, or 0 as set by getChapterList when the group
                        // was expanded in code.
                        TopicsFragment.mChapterChildPosition = childPosition;
                        chapExpListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        chapNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        TopicsFragment fragInstance = new TopicsFragment();
                        Bundle bundle = new Bundle();
                        // Saves the section name as "HeaderName" for use after the topic screen
                        // opens.
                        chapStore.setString("HeaderName", chapSectionName);
                        bundle.putString("topicName", chapterTopics.getTitle());
                        bundle.putString("topicId", topicId);
                        chapNextFragmentBundle = bundle;
                        fragInstance.setArguments(bundle);
                        chapNextFragment = "";
                        StorageUtil.getInstance(getActivity()).setString("topicName", chapterTopics.getTitle());
                        StorageUtil.getInstance(getActivity()).setString("topicId", topicId);
                        // Differs from the group handler only in the tag "TopicFragment". Both
                        // transactions use the same back stack name.
                        getActivity().getFragmentManager().beginTransaction().add(R.id.container_fragment, fragInstance, "TopicFragment").addToBackStack("chapterFragment").commit();
                        chapNext.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false leaves the list's own child click handling in place.
                return false;
            }
        });
    }

    /**
     * Reads filesDirectory/VERSION2/Json/<section>.json; for example, a section of "heart" reads
     * heart.json in that folder. The JSON is parsed into chapters, the adapter is set, and a named
     * chapter may be expanded.
     */
    private void getChapterList() {
        try {
            File file = new File(ConsumerApplication.filesDirectory, Configuration.VERSION2);
            // If the folder is missing, the back stack is popped, but the method keeps going and
            // tries the read below. A failure there lands in the catch block.
            if (!file.exists()) {
                getFragmentManager().popBackStack();
            }
            File newFile = new File(file.getAbsolutePath(), "Json");

            String chapterResponse = null;
            File section = new File(newFile.getAbsolutePath(), this.section + ".json");
            chapterResponse = HomeActivity.readFile(section.getAbsolutePath());

            // Gson returns null for null or empty input. In that case no adapter is set and the
            // list stays empty.
            ChapterResponse chapterResponseObj = new Gson().fromJson(chapterResponse, ChapterResponse.class);
            if (chapterResponseObj != null) {
                chapListDataHeader = chapterResponseObj.getChapters();
                // Maps each group index to that chapter's topics, and uses an empty list when a
                // chapter has none. For example, chapters A with 3 topics and B with null topics
                // give {0: A's 3 topics, 1: empty list}.
                HashMap<Integer, List<ChapterTopics>> listDataChild = new HashMap<>();
                int i = 0;
                for (Chapters chap : chapListDataHeader) {
                    List<ChapterTopics> topicsList = chap.getTopics();
                    if (topicsList == null)
                        topicsList = new ArrayList<>();
                    listDataChild.put(i++, topicsList);
                }
                if (chapListDataHeader != null) {
                    // Shares the chapter list with TopicsFragment and resets the selection to the
                    // first group, with no row chosen.
                    TopicsFragment.mChapters = chapListDataHeader;
                    TopicsFragment.mChapterParentPosition = 0;
                    TopicsFragment.mChapterChildPosition = -1;
                }
                chapListAdapter = new ExpandableChapterListAdapter(getActivity(), chapListDataHeader, listDataChild);
                chapExpListView.setAdapter(chapListAdapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Finds the index of the chapter whose title equals chapterName. For example, titles [A,
        // B, C] and chapterName "B" stop the count at 1. If no title matches, count ends equal to
        // the list size.
        if (chapterName != null && chapListDataHeader != null) {
            int count = 0;
            for (Chapters chap : chapListDataHeader) {
                if (chap.getTitle().equals(chapterName)) break;
                count++;
            }
            // The expand listener is not installed yet when this runs, so it will not fire for
            // this expandGroup call. Setting the field by hand lets that listener collapse this
            // group later, when another one opens.
            chapLastExpandedPosition = count;
            chapExpListView.expandGroup(count);
        }
    }

    /**
     * Finds the views and reads the arguments. chapStore is set first, so it is still usable below
     * if a later step throws; any later failure, such as missing arguments, leaves the remaining
     * fields unset.
     */
    private void initialization() {
        try {
            chapStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            chapExpListView = (ExpandableListView) chapRootView.findViewById(R.id.expand_list);
            chapNext = (ImageView) chapRootView.findViewById(R.id.mIvBmbNext);
            ImageView prev = (ImageView) chapRootView.findViewById(R.id.mIvBmbPrevious);
            ImageView about = (ImageView) chapRootView.findViewById(R.id.mIvLcAbout);
            // The toolbar title is in the activity's layout, so it is found through getActivity().
            chapTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            section = getArguments().getString("chapterListResponse");
            chapSectionName = getArguments().getString("sectionName");
            chapterName = getArguments().getString("chapterName");
            chapTextView.setText(chapSectionName);
            chapTextView.setContentDescription(chapSectionName + getString(R.string.header));
            // Single choice mode lets only one row be marked as checked at a time.
            chapExpListView.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);
            prev.setOnClickListener(this);
            about.setOnClickListener(this);
            chapNext.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The share title is the section name followed by a fixed suffix. If the name is null,
        // Java string concatenation writes the word "null" in its place.
        chapStore.setString("SHARETITLE", chapSectionName + "- MSD Manuals Consumer Version");
    }

    /**
     * Reads the toolbar title while it still shows the previous screen's text. initialization and
     * onResume overwrite it later.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            try {
                chapTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
                chapParentTitle = chapTextView.getText().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Undoes this screen's changes to shared views when it leaves: SectionFragment's list and
     * arrow become reachable by accessibility again, and the toolbar title is reset.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            if (SectionFragment.getSectionNext() != null)
                SectionFragment.getSectionNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if (SectionFragment.getmLvSections() != null)
                SectionFragment.getmLvSections().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            // After About was opened, the flag is cleared and the title goes back to the section
            // name, or to the parent title when there is no section name.
            if (chapStore.getBoolean("AboutClicked")) {
                chapStore.setBoolean("AboutClicked", false);
                if (chapSectionName != null) {
                    chapTextView.setText(chapSectionName);
                    chapTextView.setContentDescription(chapSectionName + getString(R.string.header));
                } else {
                    chapTextView.setText(chapParentTitle);
                    chapTextView.setContentDescription(chapParentTitle + getString(R.string.header));
                }
            } else {
                // The first chain runs when the parent title holds real text other than the About
                // title. It maps the stored "Home" value to a title, case-insensitively; for
                // example, "Videos" shows the videos title, and any other value shows the parent
                // title again.
                if (!chapParentTitle.equalsIgnoreCase("") && !chapParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                    if (chapStore.getString("Home").equalsIgnoreCase("Videos")) {
                        chapTextView.setText(R.string.videos);
                        chapTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                    } else if (chapStore.getString("Home").equalsIgnoreCase("Resources")) {
                        chapTextView.setText(R.string.resources);
                        chapTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                    } else if (chapStore.getString("Home").equalsIgnoreCase("News")) {
                        chapTextView.setText(R.string.news_commentary);
                        chapTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                    } else if (chapStore.getString("Home").equalsIgnoreCase("Favorites")) {
                        chapTextView.setText(R.string.favourites);
                        chapTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                    } else if (chapStore.getString("Home").equalsIgnoreCase("Calculator")) {
                        chapTextView.setText(R.string.calculators);
                        chapTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                    } else if (chapStore.getString("Home").equalsIgnoreCase("AppsList")) {
                        chapTextView.setText(R.string.other_languages);
                        chapTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                    } else if (chapStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                        chapTextView.setText(R.string.medical_topics);
                        chapTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                    } else if (chapStore.getString("Home").equalsIgnoreCase("About")) {
                        chapTextView.setText(R.string.about_the_merck_manuals);
                        chapTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                    } else if (chapStore.getString("Home").equalsIgnoreCase("Setting")) {
                        chapTextView.setText(R.string.settings);
                        chapTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                    } else if (chapStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
                        chapTextView.setText(R.string.quickfacts);
                        chapTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
                    } else if (chapStore.getString("Home").equalsIgnoreCase("FAQ")) {
                        chapTextView.setText(R.string.faq);
                        chapTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                    } else if (chapStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                        chapTextView.setText(R.string.sync_now);
                        chapTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                    } else if (chapStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                        chapTextView.setText(R.string.symptoms);
                        chapTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                    } else if (chapStore.getString("Home").equalsIgnoreCase("Emergency")) {
                        chapTextView.setText(R.string.emergencies);
                        chapTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                    } else {
                        chapTextView.setText(chapParentTitle);
                        chapTextView.setContentDescription(chapParentTitle + getString(R.string.header));
                    }
                } else if (chapStore.getString("Home").equalsIgnoreCase("Videos")) {
                    chapTextView.setText(R.string.videos);
                    chapTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (chapStore.getString("Home").equalsIgnoreCase("Resources")) {
                    chapTextView.setText(R.string.resources);
                    chapTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (chapStore.getString("Home").equalsIgnoreCase("News")) {
                    chapTextView.setText(R.string.news_commentary);
                    chapTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (chapStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    chapTextView.setText(R.string.other_languages);
                    chapTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (chapStore.getString("Home").equalsIgnoreCase("Setting")) {
                    chapTextView.setText(R.string.settings);
                    chapTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (chapStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
                    chapTextView.setText(R.string.quickfacts);
                    chapTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
                } else if (chapStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    chapTextView.setText(R.string.favourites);
                    chapTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (chapStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    chapTextView.setText(R.string.calculators);
                    chapTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (chapStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    chapTextView.setText(R.string.medical_topics);
                    chapTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (chapStore.getString("Home").equalsIgnoreCase("About")) {
                    chapTextView.setText(R.string.about_the_merck_manuals);
                    chapTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (chapStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    chapTextView.setText(R.string.faq);
                    chapTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (chapStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    chapTextView.setText(R.string.sync_now);
                    chapTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else if (chapStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                    chapTextView.setText(R.string.symptoms);
                    chapTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                } else if (chapStore.getString("Home").equalsIgnoreCase("Emergency")) {
                    chapTextView.setText(R.string.emergencies);
                    chapTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                } else {
                    chapTextView.setText(getString(R.string.medical_topics));
                    chapTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the toolbar title back to the section name each time this fragment resumes, after first
     * calling stopPlayingVideo.
     */
    @Override
    public void onResume() {
        super.onResume();
        stopPlayingVideo();
        try {
            chapTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            chapTextView.setText(chapSectionName);
            chapTextView.setContentDescription(chapSectionName + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The bundle gets the value chapNextFragment had before this click, for example ""
            // after a topic was opened. The field is then set to About and the topic bundle is
            // cleared, so the next arrow reopens About.
            case R.id.mIvLcAbout: {
                Bundle bundle = new Bundle();
                bundle.putString("nextFragment", chapNextFragment);
                chapNextFragment = "AboutHomeFragment";
                chapNextFragmentBundle = null;
                AboutHomeFragment instance = new AboutHomeFragment();
                instance.setArguments(bundle);
                getFragmentManager().beginTransaction().add(R.id.container_fragment, instance, "AboutHomeFragment").addToBackStack("homeFragment1").commit();
                chapNext.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.mIvBmbPrevious: {
                // Acts only if there is a back stack entry. Passing the last topic's arguments to
                // SectionFragment lets that screen's next arrow reopen the same topic after going
                // back.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    if (chapNextFragmentBundle != null)
                        SectionFragment.nextTopicBundle = chapNextFragmentBundle;
                    try {
                        getActivity().onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            case R.id.mIvBmbNext: {
                try {
                    // The next arrow checks in this order: About if it was the last thing opened,
                    // then this screen's last topic, then the topic saved in
                    // SectionFragment.nextTopicBundle. If none of these is set, the tap does
                    // nothing.
                    if (chapNextFragment.equals("AboutHomeFragment")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("nextFragment", chapNextFragment);
                        AboutHomeFragment instance = new AboutHomeFragment();
                        instance.setArguments(bundle);
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, instance, "AboutHomeFragment").addToBackStack("chapterFragment").commit();
                    } else {
                        if (chapNextFragmentBundle != null) {
                            chapExpListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                            chapNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                            TopicsFragment fragInstance = new TopicsFragment();
                            fragInstance.setArguments(chapNextFragmentBundle);
                            getActivity().getFragmentManager().beginTransaction().add(R.id.container_fragment, fragInstance, "TopicFragment").addToBackStack("chapterFragment").commit();
                        } else {
                            // Fallback for when no topic was opened from this instance, using the
                            // arguments that another screen left in
                            // SectionFragment.nextTopicBundle.
                            if (SectionFragment.nextTopicBundle != null) {
                                chapExpListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                                chapNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                                TopicsFragment fragInstance = new TopicsFragment();
                                fragInstance.setArguments(SectionFragment.nextTopicBundle);
                                try {
                                    getActivity().getFragmentManager().beginTransaction().add(R.id.container_fragment, fragInstance, "TopicFragment").addToBackStack("chapterFragment").commit();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            default:
        }
    }

    /**
     * Does not pause at once. It installs an info listener on the shared static player, which
     * replaces any info listener set on that player before.
     */
    public void stopPlayingVideo() {
        if (VideoPlayFragment.videoPlayMediaPlayer != null) {
            // Pause the shared player as soon as it starts rendering video
            VideoPlayFragment.videoPlayMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // Any other info code returns false, so it is treated as not handled.
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        VideoPlayFragment.videoPlayMediaPlayer.pause();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Fragment targetFragment = new VideoPlayFragment();
        targetFragment.setTargetFragment(this, -1);
    }
}
