/*
 * Lists tables from tables.json, regrouping them by the spinner choice, and opens a table detail
 * over the list when a row is tapped. The list is read once in onCreateView through
 * ResourceFigureFragment.readJson and grouped by each item's tag. The child map filled during
 * grouping is the same map the row click handler indexes. Next reopens the last table, or About
 * after an About tap. onAttach and onDetach save and restore the toolbar title and accessibility
 * on ResourceFragment's views.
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
import com.mivonia.consumer.R;
import com.mivonia.consumer.ui.model.MediaResponse;
import com.mivonia.consumer.ui.resources.adapter.ResourceImageAdapter;
import com.mivonia.consumer.utils.StorageUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Tables list: Json/tables.json grouped by section or by name, a tap opens ResourceTableDetail
 * with the table's MediaResponse (TopicId, TableUrl, Title).
 */
public class ResourceTablesFragment extends Fragment implements View.OnClickListener {
    /**
     * Static so the getter can return it without an instance; each onCreateView replaces it with
     * the newest view.
     */
    @SuppressLint("StaticFieldLeak")
    static ExpandableListView resTableListView;
    @SuppressLint("StaticFieldLeak")
    static ImageView resTableNext;
    private Spinner resTableSpinner;
    private TextView resTableTextView;
    private StorageUtil mStore;
    /**
     * Null if readJson gave nothing; setListView then leaves the list without an adapter.
     */
    private List<MediaResponse> resTableMediaList;
    /**
     * Maps group position to that group's tables; grouping writes it and the row click reads it,
     * so both rely on the same positions.
     */
    private final HashMap<Integer, List<MediaResponse>> resTableChildList = new HashMap<>();
    private String resTableParentTitle = "";
    /**
     * Becomes "AboutHomeFragment" after the first About tap; Next checks it only when no table
     * bundle is kept.
     */
    private String resTableNextFragment = "";
    /**
     * Bundle of the last opened table; it wins over About when Next is pressed.
     */
    private Bundle resTableNextFragmentBundle;

    public static ExpandableListView getResTableListView() {
        return resTableListView;
    }

    public static ImageView getResTableNext() {
        return resTableNext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.resource_image_list, container, false);
        // Assigned before listeners are attached, since the row click writes through it.
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        resTableListView = rootView.findViewById(R.id.mIrlListView);
        resTableNext = rootView.findViewById(R.id.mIvBmbNext);
        resTableSpinner = ResourceFigureFragment.createSpinner(rootView);
        rootView.findViewById(R.id.mIvBmbPrevious).setOnClickListener(this);
        rootView.findViewById(R.id.mIvLcAbout).setOnClickListener(this);
        resTableNext.setOnClickListener(this);
        // Loaded once per view; spinner changes regroup this list without reading the file again.
        resTableMediaList = ResourceFigureFragment.readJson("tables.json");
        // Fills the list at once instead of waiting for a spinner selection event.
        setListView();
        resTableSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                setListView();
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        resTableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The positions come from the adapter built on resTableChildList, so they index it
                // directly.
                MediaResponse val = resTableChildList.get(groupPosition).get(childPosition);
                mStore.setString("HomeFav", "HomeFav");
                mStore.setString("Home", "HomePage");
                Bundle mediaBundle = new Bundle();
                mediaBundle.putString("Clicked", "TableClicked");
                // The whole MediaResponse is passed as a Serializable rather than as separate
                // strings.
                mediaBundle.putSerializable("mediaResponse", val);
                // Remembered so Next can reopen this table later.
                resTableNextFragmentBundle = mediaBundle;
                openDetail(mediaBundle);
                // Next is shown only after something has been opened for it to reopen.
                resTableNext.setVisibility(View.VISIBLE);
                return false;
            }
        });
        return rootView;
    }

    private void openDetail(Bundle bundle) {
        // The list stays in place under the added detail, so it and Next are hidden from
        // accessibility services. onDetach does not restore these two views.
        resTableListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        resTableNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        ResourceTableDetail detail = new ResourceTableDetail();
        detail.setArguments(bundle);
        // Uses add, not replace, so this fragment survives underneath; Back pops the
        // "tableResFragment" entry to return to the list.
        getFragmentManager().beginTransaction().add(R.id.container_fragment, detail)
                .addToBackStack("tableResFragment").commit();
    }

    private void setListView() {
        if (resTableMediaList != null) {
            // Position 0 of the spinner means group by section; every other position groups by
            // name.
            boolean bySection = resTableSpinner.getSelectedItemPosition() == 0;
            List<String> headers = ResourceFigureFragment.groupItems(resTableMediaList, new Function<MediaResponse, String>() {
                public String apply(MediaResponse media) {
                    // Tables are grouped on their tag value.
                    return media.getTag();
                }
            }, bySection, resTableChildList);
            resTableListView.setAdapter(new ResourceImageAdapter(getActivity(), headers, resTableChildList, bySection));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Title of the screen underneath, restored in onDetach.
            resTableTextView = activity.findViewById(R.id.toolbartext);
            // On failure the catch leaves resTableParentTitle empty, and onDetach then uses
            // R.string.resources.
            resTableParentTitle = resTableTextView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts the tables title in the toolbar each time this fragment resumes.
        ResourceFigureFragment.setTitle(resTableTextView, getString(R.string.tables));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Null checks guard static getters that may not hold a view yet.
            if (ResourceFragment.getResNext() != null) {
                ResourceFragment.getResNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (ResourceFragment.getResTables() != null) {
                ResourceFragment.getResTables().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            // Resets the stored About flag when this screen goes away.
            mStore.setBoolean("AboutClicked", false);
            // Shows the captured previous title again, or the resources string when nothing was
            // captured.
            ResourceFigureFragment.setTitle(resTableTextView, resTableParentTitle.isEmpty() ? getString(R.string.resources) : resTableParentTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mIvLcAbout) {
            // Dropping the table bundle makes Next open About on later presses.
            resTableNextFragmentBundle = null;
            // Receives the field's prior value: "" the first time About is tapped, then
            // "AboutHomeFragment".
            ResourceFigureFragment.openAbout(this, resTableNextFragment);
            resTableNextFragment = "AboutHomeFragment";
            resTableNext.setVisibility(View.VISIBLE);
        } else if (id == R.id.mIvBmbNext) {
            // Next reopens the last table, or About after an About click.
            if (resTableNextFragmentBundle != null) {
                openDetail(resTableNextFragmentBundle);
            } else if (resTableNextFragment.equals("AboutHomeFragment")) {
                ResourceFigureFragment.openAbout(this, resTableNextFragment);
            }
        } else if (id == R.id.mIvBmbPrevious) {
            // Previous acts like the system Back and pops the top back stack entry.
            getActivity().onBackPressed();
        }
    }
}
