/*
 * Besides its own figures list, provides the static helpers that the audio and other resource
 * lists call. readJson parses a Json file into MediaResponse items, createSpinner builds the
 * grouping spinner, groupItems turns the items into sorted headers plus a position-keyed child
 * map, setTitle writes the toolbar title, and openAbout adds the About page. The figures list
 * reads its file once in onCreateView, regroups through setListView on each spinner change, and
 * opens a detail on a child tap while remembering it for Next. onAttach saves the toolbar title,
 * and onDetach restores it along with ResourceFragment's accessibility.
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

import com.google.common.base.Function;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Figures list: Json/figures.json grouped by section or by name (spinner), a tap opens
 * ResourceImageDetail with "Clicked"="FiguresClicked". Twin of ResourceImageFragment.
 */
public class ResourceFigureFragment extends Fragment implements View.OnClickListener {
    /**
     * Static so that getResFigListView and getResFigNext expose the views of the most recently
     * created instance to other classes.
     */
    @SuppressLint("StaticFieldLeak")
    static ExpandableListView resFigListView;
    @SuppressLint("StaticFieldLeak")
    static ImageView resFigNext;
    private Spinner resFigSpinner;
    private TextView resFigTextView;
    private StorageUtil mStore;
    private List<MediaResponse> resFigMediaList;
    /**
     * Final and shared with the adapter; groupItems clears and refills it in place on every
     * regroup.
     */
    private final HashMap<Integer, List<MediaResponse>> resFigChildList = new HashMap<>();
    private String resFigParentTitle = "";
    private String resFigNextFragment = "";
    /**
     * The last opened figure's bundle, reused by Next; set to null by an About click.
     */
    private Bundle resFigNextFragmentBundle;

    public static ExpandableListView getResFigListView() {
        return resFigListView;
    }

    public static ImageView getResFigNext() {
        return resFigNext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.resource_image_list, container, false);
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        resFigListView = rootView.findViewById(R.id.mIrlListView);
        resFigNext = rootView.findViewById(R.id.mIvBmbNext);
        resFigSpinner = createSpinner(rootView);
        rootView.findViewById(R.id.mIvBmbPrevious).setOnClickListener(this);
        rootView.findViewById(R.id.mIvLcAbout).setOnClickListener(this);
        resFigNext.setOnClickListener(this);
        resFigMediaList = readJson("figures.json");
        // Called once directly, so the list shows before any spinner selection event.
        setListView();
        resFigSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                setListView();
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        resFigListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Positions index the map built by the most recent setListView.
                MediaResponse val = resFigChildList.get(groupPosition).get(childPosition);
                mStore.setString("HomeFav", "HomeFav");
                mStore.setString("Home", "HomePage");
                // The figure title is stored under "HeaderName" before the detail opens.
                mStore.setString("HeaderName", val.getTitle());
                Bundle mediaBundle = new Bundle();
                mediaBundle.putString("Clicked", "FiguresClicked");
                mediaBundle.putSerializable("mediaResponse", val);
                resFigNextFragmentBundle = mediaBundle;
                openDetail(mediaBundle);
                resFigNext.setVisibility(View.VISIBLE);
                // Returns false after opening the detail.
                return false;
            }
        });
        return rootView;
    }

    private void openDetail(Bundle bundle) {
        // The detail is added, not swapped in, so the list and Next stay in the hierarchy and are
        // hidden from screen readers with NO_HIDE_DESCENDANTS.
        resFigListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        resFigNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        ResourceImageDetail detail = new ResourceImageDetail();
        detail.setArguments(bundle);
        getFragmentManager().beginTransaction().add(R.id.container_fragment, detail)
                .addToBackStack("figureResFragment").commit();
    }

    private void setListView() {
        if (resFigMediaList != null) {
            // Position 0 is "by section", because createSpinner lists that entry first.
            boolean bySection = resFigSpinner.getSelectedItemPosition() == 0;
            List<String> headers = groupItems(resFigMediaList, new Function<MediaResponse, String>() {
                public String apply(MediaResponse media) {
                    return media.getTag();
                }
            }, bySection, resFigChildList);
            resFigListView.setAdapter(new ResourceImageAdapter(getActivity(), headers, resFigChildList, bySection));
        }
    }

    /**
     * Reads CR/Json/&lt;name&gt; as a list of MediaResponse; null when missing or unreadable.
     */
    static List<MediaResponse> readJson(String name) {
        try {
            // Resolves to filesDirectory/VERSION2/Json/<name>. Every exception, including a
            // missing file or malformed JSON, is printed and turned into null, so each caller
            // checks for null before grouping.
            File jsonFile = new File(new File(new File(ConsumerApplication.filesDirectory, Configuration.VERSION2), "Json"), name);
            return new Gson().fromJson(HomeActivity.readFile(jsonFile.getAbsolutePath()),
                    new TypeToken<List<MediaResponse>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The [bysection, byname] spinner of the resource lists; section is selected first.
     */
    static Spinner createSpinner(View rootView) {
        // Reuses the layout's tvTitle view as the spinner. The fixed entry order is what callers
        // rely on when they test getSelectedItemPosition() == 0.
        Spinner spinner = rootView.findViewById(R.id.tvTitle);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(rootView.getContext(), android.R.layout.simple_spinner_item,
                Arrays.asList(rootView.getContext().getString(R.string.bysection), rootView.getContext().getString(R.string.byname)));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        return spinner;
    }

    /**
     * Builds the groups of a resource list. By name each whole key is a header; by section a key
     * "A|B" puts the item under both A and B. Headers are sorted ignoring case, items without a
     * key are left out, and children.get(i) holds the items of header i.
     */
    static <T> List<String> groupItems(List<T> items, Function<T, String> key, boolean bySection,
                                       HashMap<Integer, List<T>> children) {
        // The first pass collects distinct headers in first-seen order. contains is
        // case-sensitive, so "Heart" and "heart" become two headers, which the case-insensitive
        // sort then places next to each other.
        List<String> headers = new ArrayList<>();
        for (T item : items) {
            for (String header : headersOf(key.apply(item), bySection)) {
                if (!headers.contains(header)) {
                    headers.add(header);
                }
            }
        }
        // Example by section: keys "Lungs|Heart", "Heart" and null give headers [Lungs, Heart],
        // which sort to [Heart, Lungs]. Group 0 then holds the first two items, group 1 holds the
        // first item, and the null-key item is in no group. By name, the same keys give ["Heart",
        // "Lungs|Heart"].
        Collections.sort(headers, String.CASE_INSENSITIVE_ORDER);
        // Clearing removes groups left from the previous grouping. For example, switching from 5
        // section groups to 3 name groups leaves no stale keys 3 and 4.
        children.clear();
        for (int i = 0; i < headers.size(); i++) {
            List<T> group = new ArrayList<>();
            // An item matching several headers is placed in each of those groups. Each header
            // rescans every item, so key.apply runs about headers × items times.
            for (T item : items) {
                if (headersOf(key.apply(item), bySection).contains(headers.get(i))) {
                    group.add(item);
                }
            }
            children.put(i, group);
        }
        return headers;
    }

    private static List<String> headersOf(String key, boolean bySection) {
        // A null or empty key yields no headers, so that item joins no group.
        if (key == null || key.isEmpty()) {
            return Collections.emptyList();
        }
        // Splitter keeps whitespace and empty pieces: "A| B" gives "A" and " B", and "A||B" also
        // yields an empty header "".
        return bySection ? Lists.newArrayList(Splitter.on("|").split(key)) : Collections.singletonList(key);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Title of the screen underneath, restored in onDetach.
            resFigTextView = activity.findViewById(R.id.toolbartext);
            resFigParentTitle = resFigTextView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the Figures title on every resume, for instance when a detail added above the
        // list is popped.
        setTitle(resFigTextView, getString(R.string.figures));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Each ResourceFragment view is restored only when its static reference is set; any
            // exception is printed.
            if (ResourceFragment.getResNext() != null) {
                ResourceFragment.getResNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (ResourceFragment.getResFigures() != null) {
                ResourceFragment.getResFigures().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            mStore.setBoolean("AboutClicked", false);
            // An empty saved title falls back to the Resources string.
            setTitle(resFigTextView, resFigParentTitle.isEmpty() ? getString(R.string.resources) : resFigParentTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void setTitle(TextView toolbarText, String title) {
        // Does nothing for a null TextView, for example when onAttach failed. Otherwise the header
        // string is appended to the content description.
        if (toolbarText != null) {
            toolbarText.setText(title);
            toolbarText.setContentDescription(title + toolbarText.getContext().getString(R.string.header));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // About clears the remembered figure, opens About with the previous nextFragment value
        // (empty on the first click), and only then records "AboutHomeFragment" for Next.
        if (id == R.id.mIvLcAbout) {
            resFigNextFragmentBundle = null;
            openAbout(this, resFigNextFragment);
            resFigNextFragment = "AboutHomeFragment";
            resFigNext.setVisibility(View.VISIBLE);
        } else if (id == R.id.mIvBmbNext) {
            // Next reopens the last figure, or About after an About click.
            if (resFigNextFragmentBundle != null) {
                openDetail(resFigNextFragmentBundle);
            } else if (resFigNextFragment.equals("AboutHomeFragment")) {
                openAbout(this, resFigNextFragment);
            }
        } else if (id == R.id.mIvBmbPrevious) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Adds AboutHomeFragment over a resource list, as the bottom bar's About button does.
     */
    static void openAbout(Fragment from, String nextFragment) {
        // Uses the calling fragment's manager, so from must be attached. The About page is added
        // over the list, with nextFragment passed as an argument, under the tag
        // "AboutHomeFragment" and the back-stack name "homeFragment1".
        Bundle aboutBundle = new Bundle();
        aboutBundle.putString("nextFragment", nextFragment);
        AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
        aboutHomeFragment.setArguments(aboutBundle);
        from.getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment,
                "AboutHomeFragment").addToBackStack("homeFragment1").commit();
    }
}
