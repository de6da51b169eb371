/*
 * Lists lab tests read once from a JSON file when the view is created, regroups them whenever the
 * spinner changes, and opens a detail fragment over the list when a row is tapped. The list view
 * and Next button are static fields with static getters, so they point at the views of the most
 * recently created instance. A tapped row's bundle is kept so Next can reopen it. About clears
 * that bundle and switches Next to reopening About instead. onAttach captures the toolbar title,
 * and onDetach restores it and re-enables accessibility on ResourceFragment's views.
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
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.common.base.Function;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.model.LabtestModel;
import com.mivonia.consumer.ui.resources.adapter.LabTestAdapter;
import com.mivonia.consumer.utils.StorageUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Lab tests list: Json/labtest.json grouped by SectionName (by section or by name) through
 * LabTestAdapter; a tap opens ResourceLabTestDetailFragment on Content/LabTests/&lt;FileName&gt;.
 */
public class ResourceLabTestFragment extends Fragment implements View.OnClickListener {
    /**
     * Static so the getter can return it without an instance; each onCreateView overwrites it with
     * the newest view.
     */
    @SuppressLint("StaticFieldLeak")
    static ExpandableListView mlabtestListView;
    @SuppressLint("StaticFieldLeak")
    static ImageView labtestNext;
    private Spinner labtestSpinner;
    private TextView labtestTextView;
    private StorageUtil mStore;
    /**
     * Null when readLabTests failed; setListView then does nothing and the list stays empty.
     */
    private List<LabtestModel> labtestMediaList;
    /**
     * Maps each group position to that group's rows. It is passed to groupItems in setListView and
     * indexed by the child click handler, so both must see the same grouping.
     */
    private final HashMap<Integer, List<LabtestModel>> labtestChildList = new HashMap<>();
    private String labtestParentTitle = "";
    /**
     * Empty until About is tapped, then "AboutHomeFragment"; onClick checks it to decide whether
     * Next reopens About.
     */
    private String labtestNextFragment = "";
    /**
     * Arguments of the last opened lab test; when non-null, Next reopens the test rather than
     * About.
     */
    private Bundle labtestNextFragmentBundle;

    public static ExpandableListView getMlabtestListView() {
        return mlabtestListView;
    }

    public static ImageView getLabtestNext() {
        return labtestNext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.resource_image_list, container, false);
        // Set before any listener is attached, because the row click handler writes to mStore.
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        mlabtestListView = rootView.findViewById(R.id.mIrlListView);
        labtestNext = rootView.findViewById(R.id.mIvBmbNext);
        labtestSpinner = ResourceFigureFragment.createSpinner(rootView);
        rootView.findViewById(R.id.mIvBmbPrevious).setOnClickListener(this);
        rootView.findViewById(R.id.mIvLcAbout).setOnClickListener(this);
        labtestNext.setOnClickListener(this);
        // Read once per view creation; a spinner change regroups this same list instead of
        // rereading the file.
        labtestMediaList = readLabTests();
        // Builds the adapter straight away so the list is filled without waiting for a spinner
        // selection event.
        setListView();
        labtestSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                setListView();
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        mlabtestListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The adapter's positions index labtestChildList directly, so the map must still
                // hold the grouping the current adapter was built from.
                LabtestModel val = labtestChildList.get(groupPosition).get(childPosition);
                mStore.setString("HomeFav", "HomeFav");
                mStore.setString("Home", "HomePage");
                Bundle mediaBundle = new Bundle();
                // The test's file name travels under the key "calculatorUrl", and its display name
                // under "TopicName".
                mediaBundle.putString("calculatorUrl", val.getFileName());
                mediaBundle.putString("TopicName", val.getName());
                mediaBundle.putString("Clicked", "LabTestClicked");
                // Kept so Next can reopen this same test later without another row tap.
                labtestNextFragmentBundle = mediaBundle;
                openDetail(mediaBundle);
                // Next is shown only once there is something for it to reopen.
                labtestNext.setVisibility(View.VISIBLE);
                return false;
            }
        });
        return rootView;
    }

    private void openDetail(Bundle bundle) {
        // The detail is added on top of this fragment, so these views stay underneath and are
        // hidden from accessibility services meanwhile. onDetach re-enables only
        // ResourceFragment's views, not these.
        mlabtestListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        labtestNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        ResourceLabTestDetailFragment detail = new ResourceLabTestDetailFragment();
        detail.setArguments(bundle);
        // Using add rather than replace keeps this fragment alive underneath; the back stack entry
        // lets Back pop the detail and reveal the list again.
        getFragmentManager().beginTransaction().add(R.id.container_fragment, detail)
                .addToBackStack("labValuesFragment").commit();
    }

    /**
     * Returns null on any failure, such as a missing file or malformed JSON; setListView treats
     * null as nothing to show.
     */
    private List<LabtestModel> readLabTests() {
        try {
            // Resolves to filesDirectory/VERSION2/Json/labtest.json through nested File objects.
            File jsonFile = new File(new File(new File(ConsumerApplication.filesDirectory, Configuration.VERSION2), "Json"), "labtest.json");
            // The anonymous TypeToken subclass carries the List<LabtestModel> type, so Gson builds
            // LabtestModel elements.
            return new Gson().fromJson(HomeActivity.readFile(jsonFile.getAbsolutePath()),
                    new TypeToken<List<LabtestModel>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void setListView() {
        if (labtestMediaList != null) {
            // Spinner position 0 groups the tests by section; any other position groups them by
            // name.
            boolean bySection = labtestSpinner.getSelectedItemPosition() == 0;
            List<String> headers = ResourceFigureFragment.groupItems(labtestMediaList, new Function<LabtestModel, String>() {
                public String apply(LabtestModel media) {
                    return media.getSectionName();
                }
            }, bySection, labtestChildList);
            // A fresh adapter is built on every call from the new headers and the shared child
            // map.
            mlabtestListView.setAdapter(new LabTestAdapter(getActivity(), headers, labtestChildList, bySection));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Title of the screen underneath, restored in onDetach.
            labtestTextView = activity.findViewById(R.id.toolbartext);
            // If the toolbar view is missing, the exception is caught and labtestParentTitle stays
            // empty, so onDetach falls back to R.string.resources.
            labtestParentTitle = labtestTextView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ResourceFigureFragment.setTitle(labtestTextView, getString(R.string.labtest));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // The static getters may hold nothing, hence the null checks before accessibility is
            // restored on each view.
            if (ResourceFragment.getResNext() != null) {
                ResourceFragment.getResNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (ResourceFragment.getmTvFrLabTest() != null) {
                ResourceFragment.getmTvFrLabTest().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            // Leaving this screen resets the stored About flag.
            mStore.setBoolean("AboutClicked", false);
            // An empty captured title falls back to the resources string; otherwise the toolbar
            // shows again whatever text was there before this screen attached.
            ResourceFigureFragment.setTitle(labtestTextView, labtestParentTitle.isEmpty() ? getString(R.string.resources) : labtestParentTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mIvLcAbout) {
            // Clearing the bundle first makes later Next presses open About instead of the last
            // test.
            labtestNextFragmentBundle = null;
            // openAbout gets the value from before this tap: "" on the first About tap,
            // "AboutHomeFragment" on later ones. Only then is the field set.
            ResourceFigureFragment.openAbout(this, labtestNextFragment);
            labtestNextFragment = "AboutHomeFragment";
            labtestNext.setVisibility(View.VISIBLE);
        } else if (id == R.id.mIvBmbNext) {
            // Next reopens the last lab test, or About after an About click.
            if (labtestNextFragmentBundle != null) {
                openDetail(labtestNextFragmentBundle);
            } else if (labtestNextFragment.equals("AboutHomeFragment")) {
                ResourceFigureFragment.openAbout(this, labtestNextFragment);
            }
        } else if (id == R.id.mIvBmbPrevious) {
            // Previous acts like the system Back and pops whatever is on top of the back stack.
            getActivity().onBackPressed();
        }
    }
}
