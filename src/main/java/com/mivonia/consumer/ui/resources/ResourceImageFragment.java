/*
 * Shows a list of image entries read from an images.json file under the app's files directory,
 * grouped by tag in an expandable list, and opens a ResourceImageDetail fragment on top when a row
 * is tapped. onCreateView runs three steps in order: initialization finds the views and fills the
 * spinner, getImageList parses the file, and setOnClickListner wires the listeners. setListView
 * rebuilds the groups from the spinner's current text. In one mode a whole tag is one group; in
 * the other, pipe-separated tags are split so an entry can appear under several groups. The
 * child-click listener reads the map that setListView last built, and the next button reopens the
 * last detail or About screen from saved state. onDetach resets the shared toolbar title based on
 * values in StorageUtil.
 */
package com.mivonia.consumer.ui.resources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.ui.about.AboutHomeFragment;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.model.MediaResponse;
import com.mivonia.consumer.ui.resources.adapter.ResourceImageAdapter;
import com.mivonia.consumer.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Resource image fragment is display the images for the tag word either alphabetically sort or default sort based on user
 * selection of spinner value.
 */
public class ResourceImageFragment extends Fragment implements View.OnClickListener {
    /**
     * Shared key-value storage. The click listener writes the HomeFav, Home and HeaderName keys,
     * and onDetach reads the Home key and the AboutClicked flag to choose the toolbar title.
     */
    private StorageUtil mStore;

    private View resImgRootView;
    /**
     * Static so other classes can reach the list through getResImgListView. It holds the view from
     * the most recent onCreateView, so it is null before any view has been created.
     */
    @SuppressLint("StaticFieldLeak")
    static ExpandableListView resImgListView;
    /**
     * Static next-button reference, shared the same way through getResImgNext and replaced on each
     * onCreateView.
     */
    @SuppressLint("StaticFieldLeak")
    static ImageView resImgNext;
    private Spinner resImgSpinner;
    /**
     * Holds exactly two entries after initialization: the section label at index 0 and the name
     * label at index 1. setListView matches the selected text against these same string resources.
     */
    private List<String> resImgSpinnerVal = new ArrayList<>();
    private TextView resImgTextView;
    /**
     * Stays null until getImageList parses the file, and stays null if reading or parsing fails.
     * setListView does nothing while it is null.
     */
    private List<MediaResponse> resImgMediaList;
    /**
     * Keys are group positions 0, 1, 2… in the same order as the sorted title list given to the
     * adapter. The child-click listener relies on this to look up an entry by groupPosition.
     */
    private HashMap<Integer, List<MediaResponse>> resImgChildList;
    /**
     * Toolbar text captured in onAttach, before initialization replaces it, so onDetach can put
     * back the previous screen's title.
     */
    private String resImgParentTitle = "";
    /**
     * Empty until the About button is clicked, then "AboutHomeFragment". The next button checks
     * this value when no detail bundle is saved.
     */
    private String resImgNextFragment = "";
    /**
     * Arguments of the most recently opened detail screen, so the next button can open the same
     * image again. The About click sets it back to null.
     */
    private Bundle resImgNextFragmentBundle = null;

    public ResourceImageFragment() {
        // Required empty public constructor
    }

    /**
     * Returns the list view from the latest onCreateView, or null if no view has been created yet.
     */
    public static ExpandableListView getResImgListView() {
        return resImgListView;
    }

    public static ImageView getResImgNext() {
        return resImgNext;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        resImgRootView = inflater.inflate(R.layout.resource_image_list, container, false);
        // initialization must run first: getImageList calls setListView, which reads the spinner
        // and list view, and the listeners are set on those same views.
        initialization();
        getImageList();
        setOnClickListner();
        return resImgRootView;
    }

    /**
     * Click listener is used whenever user select individual image from the expandable list view then it opens the
     * image detail screen.
     * when user select the spinner value then it calls the list view method to update the views.
     */
    private void setOnClickListner() {
        // The entry is found through resImgChildList, so it must be the same map that was given to
        // the adapter now on the list.
        resImgListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                MediaResponse val = resImgChildList.get(groupPosition).get(childPosition);
                // The detail fragment is added on top rather than replacing this one, so this list
                // stays in the view tree. Hiding it and the next button from accessibility keeps
                // TalkBack focus on the detail screen.
                resImgListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                resImgNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                ResourceImageDetail resImgDetail = new ResourceImageDetail();
                // Opens the detail only when the parsed list is non-empty. The entry lookup above
                // has already run by this point.
                if (resImgMediaList != null && resImgMediaList.size() != 0) {
                    Bundle mediaBundle = new Bundle();
                    mStore.setString("HomeFav", "HomeFav");
                    // onDetach compares the Home value against a fixed set of names. "HomePage"
                    // matches none of them, so if it is still stored when this fragment detaches,
                    // the title falls through to the default branch.
                    mStore.setString("Home", "HomePage");
                    mStore.setString("HeaderName", val.getTitle());
                    mediaBundle.putString("Clicked", "ImagesClicked");
                    mediaBundle.putSerializable("mediaResponse", val);
                    resImgDetail.setArguments(mediaBundle);
                    // Saving the bundle lets the next button reopen this same image after the user
                    // goes back.
                    resImgNextFragmentBundle = mediaBundle;
                    // Uses add() with a back-stack entry, so pressing back removes the detail and
                    // shows this list again.
                    getActivity().getFragmentManager().beginTransaction().add(R.id.container_fragment,
                            resImgDetail).addToBackStack("imageResFragment").commit();
                    resImgNext.setVisibility(View.VISIBLE);
                }
                // Returns false, so the click is reported as not consumed.
                return false;
            }
        });

        // Any selection rebuilds the groups and sets a new adapter. A nothing-selected event
        // leaves the current list as it is.
        resImgSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                setListView();
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * This method is responsible for parsing the json file images.json into the media list and displaying it in the
     * expandable list.
     */
    private void getImageList() {
        try {
            // The path is built as filesDirectory / VERSION2 / Json / images.json.
            File fileImagesDir = new File(ConsumerApplication.filesDirectory, Configuration.VERSION2);
            File jsonDirectory = new File(fileImagesDir.getAbsolutePath(), "Json");
            File imagesJsonFile = new File(jsonDirectory.getAbsolutePath(), "images.json");
            // When the version directory is absent, this screen is popped off the back stack.
            if (!fileImagesDir.exists()) {
                getFragmentManager().popBackStack();
            }
            String jsonImages = HomeActivity.readFile(imagesJsonFile.getAbsolutePath());
            Gson fileListGson = new Gson();
            // The TypeToken's getType() carries the generic List<MediaResponse> type, so Gson
            // builds MediaResponse elements. If the parse gives null, setListView leaves the list
            // unset.
            resImgMediaList = fileListGson.fromJson(jsonImages, new TypeToken<List<MediaResponse>>() {
            }.getType());
            // Fills the list right after parsing, without waiting for a spinner selection event.
            setListView();
        } catch (Exception e) {
            // Any read or parse failure is printed, and the list view keeps no adapter from this
            // call.
            e.printStackTrace();
        }
    }

    /**
     * This method is initialise all the view in the layout to perform another operation
     */
    @SuppressLint("SetTextI18n")
    private void initialization() {
        try {
            // The toolbar text view belongs to the activity layout, not this fragment's layout, so
            // it is looked up through the activity.
            resImgTextView = getActivity().findViewById(R.id.toolbartext);
            resImgTextView.setText(getString(R.string.images));
            // The header string is appended so TalkBack reads the title as a header.
            resImgTextView.setContentDescription(getString(R.string.images) + getString(R.string.header));

            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            resImgListView = resImgRootView.findViewById(R.id.mIrlListView);
            resImgNext = resImgRootView.findViewById(R.id.mIvBmbNext);
            ImageView resImgPrevious = resImgRootView.findViewById(R.id.mIvBmbPrevious);
            ImageView aboutImg = resImgRootView.findViewById(R.id.mIvLcAbout);
            resImgSpinner = resImgRootView.findViewById(R.id.tvTitle);
            // Cleared before refilling so a recreated view does not end up with duplicate spinner
            // entries.
            resImgSpinnerVal.clear();
            resImgSpinnerVal.add(getString(R.string.bysection));
            resImgSpinnerVal.add(getString(R.string.byname));
            createSpinner(resImgSpinner, resImgSpinnerVal);
            // This fragment handles clicks for all three buttons and tells them apart by view id
            // in onClick.
            aboutImg.setOnClickListener(this);
            resImgPrevious.setOnClickListener(this);
            resImgNext.setOnClickListener(this);

        } catch (Exception e) {
            // If any lookup here fails, the remaining fields stay null, and later steps that use
            // them fail inside their own catch blocks.
            e.printStackTrace();
        }
    }

    /**
     * @param spinner    is a drop down list.
     * @param spinnerVal is used to add the values to the drop down list.
     */
    private void createSpinner(Spinner spinner, List<String> spinnerVal) {
        try {
            // Uses the platform's built-in layouts for the closed row and for the dropdown rows.
            // Each row shows the string as it is.
            ArrayAdapter mSpinnerAdapter = new ArrayAdapter<>(getActivity(), android.R.
                    layout.simple_spinner_item, spinnerVal);
            mSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(mSpinnerAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to display the expandable list based on alphabetically sort or default sort.
     * this method is called based on spinner value is selected by the user.
     */
    @SuppressLint("UseSparseArrays")
    private void setListView() {
        // The selection is compared by its displayed text against the localized labels, so it
        // works only while the spinner labels come from these same string resources.
        String type = resImgSpinner.getSelectedItem().toString();
        if (resImgMediaList != null) {

            // The name mode treats each tag as one whole group title. A tag like "A|B" becomes its
            // own group, separate from "A".
            if (type.equals(getString(R.string.byname))) {
                List<String> mSection = new ArrayList<>();
                resImgChildList = new HashMap<>();
                for (MediaResponse response : resImgMediaList) {
                    String tagName = response.getTag();
                    // Duplicates are removed by exact, case-sensitive match, keeping first-seen
                    // order. So "a" and "A" are both kept, and entries with a null tag go into no
                    // group.
                    if (tagName != null && !mSection.contains(tagName)) {
                        mSection.add(tagName);
                    }
                }
                if (mSection.size() != 0) {
                    // Sorting ignores case, and Collections.sort is stable, so equal-ignoring-case
                    // titles keep first-seen order. Example: tags b, A, b and null give [b, A],
                    // which sorts to [A, b]. The map becomes {0: [second entry], 1: [first,
                    // third]}.
                    Collections.sort(mSection, String.CASE_INSENSITIVE_ORDER);
                    int parentCount = 0;
                    for (String title : mSection) {
                        List<MediaResponse> childBean = new ArrayList<>();
                        for (MediaResponse mChildVal : resImgMediaList) {
                            // Children match a title only when their whole tag string is exactly
                            // equal to it.
                            if (title.equals(mChildVal.getTag())) {
                                childBean.add(mChildVal);
                            }
                        }
                        // Post-increment gives keys 0, 1, 2…, which match each title's index in
                        // mSection.
                        resImgChildList.put(parentCount++, childBean);
                    }
                }
                // If no entry has a tag, an empty title list and an empty map are passed, so the
                // list shows no groups.
                ResourceImageAdapter resourceImageAdapter = new ResourceImageAdapter(getActivity(), mSection, resImgChildList,
                        false);
                resImgListView.setAdapter(resourceImageAdapter);
            } else if (type.equals(getString(R.string.bysection))) {
                List<String> mResource = new ArrayList<>();
                resImgChildList = new HashMap<>();
                if (resImgMediaList != null) {
                    for (MediaResponse mSectRes : resImgMediaList) {
                        if (mSectRes.getTag() != null && !mSectRes.getTag().isEmpty()) {
                            if (mSectRes.getTag().contains("|")) {
                                // Splitter neither trims nor drops empty pieces. So "A||B" gives
                                // "A", "", "B", and "A| B" gives " B", which is a different title
                                // from "B".
                                List<String> items = Lists.newArrayList(Splitter.on("|").
                                        split(mSectRes.getTag()));
                                for (String mVal : items) {
                                    if (!mResource.contains(mVal)) {
                                        mResource.add(mVal);
                                    }
                                }
                            } else {
                                if (!mResource.contains(mSectRes.getTag())) {
                                    mResource.add(mSectRes.getTag());
                                }
                            }
                        }
                    }
                    if (mResource.size() != 0) {
                        // Example: tags "Heart|Lung", "lung" and "Heart" collect [Heart, Lung,
                        // lung]. Sorting ignores case and is stable, so the order stays [Heart,
                        // Lung, lung]. Heart gets entries 1 and 3, Lung gets entry 1, and lung
                        // gets entry 2.
                        Collections.sort(mResource, String.CASE_INSENSITIVE_ORDER);
                        int parentCount = 0;
                        for (String title : mResource) {
                            List<MediaResponse> childBean = new ArrayList<>();
                            for (MediaResponse mChildVal : resImgMediaList) {
                                if (mChildVal.getTag() != null
                                        && Splitter.on("|").splitToList(mChildVal.getTag()).contains(title)) {
                                    childBean.add(mChildVal);
                                }
                            }
                            resImgChildList.put(parentCount++, childBean);
                        }
                    }
                    // Gets the same title list and map that the child-click listener will use.
                    // Only the last argument differs from the name-mode call.
                    ResourceImageAdapter resourceImageAdapter = new ResourceImageAdapter(getActivity(), mResource,
                            resImgChildList, true);
                    resImgListView.setAdapter(resourceImageAdapter);
                }
            }
        }
    }

    /**
     * @param activity is used to handle the activity of this class.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reads the toolbar before initialization changes it to the images title, so
        // resImgParentTitle holds whatever the previous screen showed.
        if (activity != null) {
            try {
                resImgTextView = getActivity().findViewById(R.id.toolbartext);
                resImgParentTitle = resImgTextView.getText().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This is used whenever back button is performed to update the data to views and display the talkback information.
     */
    @Override
    public void onDetach() {
        // Runs when this fragment leaves, and puts back the toolbar title and accessibility state
        // for the screen underneath.
        super.onDetach();
        try {
            // ResourceFragment's views are reached through its static getters. Each is
            // null-checked and set back to accessibility-important.
            if (ResourceFragment.getResNext() != null) {
                ResourceFragment.getResNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (ResourceFragment.getmTvFrImages() != null) {
                ResourceFragment.getmTvFrImages().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            // The AboutClicked flag is cleared here so it affects only one detach. The title goes
            // back to the parent title, or to the images title when the parent was the resources
            // screen.
            if (mStore.getBoolean("AboutClicked")) {
                mStore.setBoolean("AboutClicked", false);
                if (resImgParentTitle.equalsIgnoreCase(getString(R.string.resources))) {
                    resImgTextView.setText(getString(R.string.images));
                    resImgTextView.setContentDescription(getString(R.string.images) + getString(R.string.header));
                } else {
                    resImgTextView.setText(resImgParentTitle);
                    resImgTextView.setContentDescription(resImgParentTitle + getString(R.string.header));
                }
            } else {
                // This branch applies when the parent title is non-empty and is not the about
                // title resource. The stored Home value is matched case-insensitively against
                // fourteen names, and each maps to a toolbar string. An unmatched value restores
                // the parent title.
                if (!resImgParentTitle.equalsIgnoreCase("") && !resImgParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                    if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                        resImgTextView.setText(R.string.videos);
                        resImgTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                        resImgTextView.setText(R.string.resources);
                        resImgTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                        resImgTextView.setText(R.string.news_commentary);
                        resImgTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                        resImgTextView.setText(R.string.favourites);
                        resImgTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                        resImgTextView.setText(R.string.calculators);
                        resImgTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                        resImgTextView.setText(R.string.other_languages);
                        resImgTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                        resImgTextView.setText(R.string.medical_topics);
                        resImgTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                        resImgTextView.setText(R.string.about_the_merck_manuals);
                        resImgTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                        resImgTextView.setText(R.string.faq);
                        resImgTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                        resImgTextView.setText(R.string.sync_now);
                        resImgTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                        resImgTextView.setText(R.string.symptoms);
                        resImgTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                        resImgTextView.setText(R.string.settings);
                        resImgTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
                        resImgTextView.setText(R.string.quickfacts);
                        resImgTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Emergency")) {
                        resImgTextView.setText(R.string.emergencies);
                        resImgTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                    } else {
                        resImgTextView.setText(resImgParentTitle);
                        resImgTextView.setContentDescription(resImgParentTitle + getString(R.string.header));
                    }
                } else {
                    // Uses the same fourteen names as the branch above, but an unmatched Home
                    // value, such as "HomePage", sets the resources title instead of the parent
                    // title.
                    if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                        resImgTextView.setText(R.string.videos);
                        resImgTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                        resImgTextView.setText(R.string.other_languages);
                        resImgTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                        resImgTextView.setText(R.string.resources);
                        resImgTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                        resImgTextView.setText(R.string.news_commentary);
                        resImgTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                        resImgTextView.setText(R.string.favourites);
                        resImgTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                        resImgTextView.setText(R.string.settings);
                        resImgTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
                        resImgTextView.setText(R.string.quickfacts);
                        resImgTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                        resImgTextView.setText(R.string.calculators);
                        resImgTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                        resImgTextView.setText(R.string.medical_topics);
                        resImgTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                        resImgTextView.setText(R.string.about_the_merck_manuals);
                        resImgTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                        resImgTextView.setText(R.string.faq);
                        resImgTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                        resImgTextView.setText(R.string.sync_now);
                        resImgTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                        resImgTextView.setText(R.string.symptoms);
                        resImgTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Emergency")) {
                        resImgTextView.setText(R.string.emergencies);
                        resImgTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                    } else {
                        resImgTextView.setText(getString(R.string.resources));
                        resImgTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure here, such as mStore still being null after a failed initialization, is
            // printed and the toolbar is left as it is.
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResume() {
        // Each resume sets the shared toolbar back to the images title and header description,
        // replacing whatever title another screen left there.
        super.onResume();
        try {
            resImgTextView = getActivity().findViewById(R.id.toolbartext);
            resImgTextView.setText(getString(R.string.images));
            resImgTextView.setContentDescription(getString(R.string.images) + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param v this is used for handle the view of this class.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The previous marker value is put in the bundle before the marker is updated. The first
        // About click passes an empty string, and later clicks pass "AboutHomeFragment".
        if (id == R.id.mIvLcAbout) {
            // Clearing the bundle makes the next button reopen About instead of the last image.
            resImgNextFragmentBundle = null;
            Bundle aboutBundle = new Bundle();
            aboutBundle.putString("nextFragment", resImgNextFragment);
            resImgNextFragment = "AboutHomeFragment";
            AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
            aboutHomeFragment.setArguments(aboutBundle);
            getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment,
                    "AboutHomeFragment").addToBackStack("homeFragment1").commit();
            resImgNext.setVisibility(View.VISIBLE);
        } else if (id == R.id.mIvBmbNext) {
            // A saved detail bundle takes priority over the About marker. A child click sets the
            // bundle and an About click clears it, so the next button reopens whichever of the two
            // was opened last. With neither set, it does nothing.
            if (resImgNextFragmentBundle != null) {
                try {
                    resImgListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    resImgNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    // A new detail fragment is built from the saved arguments, so the same image
                    // is shown again.
                    Fragment detailFragment = new ResourceImageDetail();
                    detailFragment.setArguments(resImgNextFragmentBundle);
                    getActivity().getFragmentManager().beginTransaction().
                            add(R.id.container_fragment, detailFragment).addToBackStack("imageResFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resImgNextFragment.equals("AboutHomeFragment")) {
                Bundle aboutNextBundle = new Bundle();
                aboutNextBundle.putString("nextFragment", resImgNextFragment);
                AboutHomeFragment aboutNextHomeFragment = new AboutHomeFragment();
                aboutNextHomeFragment.setArguments(aboutNextBundle);
                // Recreates the About screen with the marker as its nextFragment argument and adds
                // it to the back stack.
                getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutNextHomeFragment,
                        "AboutHomeFragment").addToBackStack("favoriteMedicalFragment").commit();
            }
        } else if (id == R.id.mIvBmbPrevious) {
            try {
                // The previous button uses the activity's back handling, which pops the top
                // back-stack entry or leaves this screen.
                getActivity().onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
