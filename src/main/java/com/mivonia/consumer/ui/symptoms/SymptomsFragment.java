/*
 * Builds the symptoms screen. It reads Symptoms.json from the VERSION2/Json folder of the app
 * files directory, parses it with Gson and gives the groups, with an index-keyed map of their
 * symptoms, to an expandable list adapter. A child tap copies the symptom's name, group title and
 * topic id into a Bundle and into StorageUtil, keeps that Bundle in symNextBundle, and adds the
 * symptom page on top through openSymptom. Next reuses the kept Bundle, or opens About when none
 * is kept. The toolbar title is read in onAttach, set to Symptoms in onCreateView and onResume,
 * and written back in onDetach.
 */
package com.mivonia.consumer.ui.symptoms;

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
import com.mivonia.consumer.ui.model.Symptoms;
import com.mivonia.consumer.ui.model.SymptomsGroup;
import com.mivonia.consumer.ui.model.SymptomsResponse;
import com.mivonia.consumer.ui.symptoms.adapter.ExpandableSymptomsListAdapter;
import com.mivonia.consumer.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the symptom groups and their symptoms from VERSION2/Json/Symptoms.json. A symptom opens
 * its page in SymtomsSubTopicFragment.
 */
public class SymptomsFragment extends Fragment implements View.OnClickListener {

    private View symRootView;
    private ExpandableListView symExpListView;
    private ImageView symNext;
    private TextView symTextView;
    private StorageUtil symStore;
    /**
     * Holds the toolbar text captured in onAttach, before this screen renames it; onDetach writes
     * it back.
     */
    private String symParentTitle = "";
    /**
     * Arguments of the last opened symptom; Next reopens it. Cleared when About is opened, after
     * which Next opens About.
     */
    private Bundle symNextBundle = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        symRootView = inflater.inflate(R.layout.expandable_listview, container, false);
        symStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        symExpListView = (ExpandableListView) symRootView.findViewById(R.id.expand_list);
        symNext = (ImageView) symRootView.findViewById(R.id.mIvBmbNext);
        symRootView.findViewById(R.id.mIvBmbPrevious).setOnClickListener(this);
        symRootView.findViewById(R.id.mIvLcAbout).setOnClickListener(this);
        symNext.setOnClickListener(this);
        setTitle();
        // Sets the adapter. If the file is missing or cannot be parsed, the failure is only
        // printed and the list gets no adapter.
        getSymptomsList();
        symExpListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The cast relies on the adapter having stored the row's Symptoms object as the
                // view tag.
                Symptoms symptom = (Symptoms) v.getTag();
                SymptomsGroup group = (SymptomsGroup) parent.getExpandableListAdapter().getGroup(groupPosition);
                Bundle bundle = new Bundle();
                bundle.putString("symptoms_name", symptom.getText());
                bundle.putString("symptomsGroup_name", group.getTitle());
                bundle.putString("symptoms_id", symptom.getTopicId());
                bundle.putString("topicName", symptom.getText());
                // topicNameInS, symtomGroupName and symtopicid are the defaults
                // SymtomsSubTopicFragment reads when it is created without arguments, so they must
                // match this symptom.
                symStore.setString("HomeFav", "HomeFav");
                symStore.setString("Home", "HomePage");
                symStore.setString("topicNameInS", symptom.getText());
                symStore.setString("symtomGroupName", group.getTitle());
                symStore.setString("symtopicid", symptom.getTopicId());
                symNextBundle = bundle;
                openSymptom(bundle);
                // Returning false does not mark the click as handled, so the list's own
                // child-click handling still runs.
                return false;
            }
        });
        // The Bundle is an instance field, so it outlives a recreated view; if a symptom was
        // opened earlier, Next is shown at once.
        if (symNextBundle != null)
            symNext.setVisibility(View.VISIBLE);
        return symRootView;
    }

    @SuppressLint("UseSparseArrays")
    private void getSymptomsList() {
        try {
            File jsonDir = new File(new File(ConsumerApplication.filesDirectory, Configuration.VERSION2), "Json");
            String jsonString = HomeActivity.readFile(new File(jsonDir, "Symptoms.json").getAbsolutePath());
            // Gson returns null for null or empty input, which the check below also covers.
            SymptomsResponse response = new Gson().fromJson(jsonString, SymptomsResponse.class);
            if (response != null && response.getSymptomsGroup() != null) {
                List<SymptomsGroup> groups = response.getSymptomsGroup();
                // Children are keyed by group index, as the adapter looks them up.
                HashMap<Integer, List<Symptoms>> children = new HashMap<>();
                // Example: for groups [A, B] where B has no symptoms, the map becomes {0: A's
                // list, 1: empty list}, so every group index maps to a non-null list.
                for (int i = 0; i < groups.size(); i++) {
                    List<Symptoms> symptoms = groups.get(i).getSymptoms();
                    children.put(i, symptoms != null ? symptoms : new ArrayList<Symptoms>());
                }
                symExpListView.setAdapter(new ExpandableSymptomsListAdapter(getActivity(), groups, children));
            }
        } catch (Exception e) {
            // Any read or parse failure ends here and leaves the list without an adapter.
            e.printStackTrace();
        }
    }

    private void openSymptom(Bundle bundle) {
        SymtomsSubTopicFragment fragment = new SymtomsSubTopicFragment();
        fragment.setArguments(bundle);
        // add, not replace, keeps this list under the symptom page; the back-stack entry lets Back
        // remove the page and show the list again.
        getActivity().getFragmentManager().beginTransaction().add(R.id.container_fragment, fragment,
                "SymptomsSubTopicFragment").addToBackStack("symptomsFragment").commit();
        symNext.setVisibility(View.VISIBLE);
    }

    private void setTitle() {
        try {
            // The title view lives in the activity's toolbar, so it is looked up on the activity;
            // a missing view is caught and only printed.
            symTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            symTextView.setText(R.string.symptoms);
            symTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIvBmbPrevious:
                // With an empty fragment back stack, this tap does nothing.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.mIvBmbNext:
                if (symNextBundle != null) {
                    openSymptom(symNextBundle);
                    break;
                }
                // Without a symptom to reopen, Next opens About, as it was the last opened.
            case R.id.mIvLcAbout: {
                symNextBundle = null;
                Bundle bundle = new Bundle();
                bundle.putString("nextFragment", "");
                AboutHomeFragment instance = new AboutHomeFragment();
                instance.setArguments(bundle);
                // Uses the same tag and back-stack name as the About action in
                // SymtomsSubTopicFragment.
                getFragmentManager().beginTransaction().add(R.id.container_fragment, instance, "AboutHomeFragment")
                        .addToBackStack("homeFragment1").commit();
                symNext.setVisibility(View.VISIBLE);
            }
            break;
            default:
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts the Symptoms title back each time the fragment resumes.
        setTitle();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Saves what the previous screen showed, before setTitle overwrites it.
            symParentTitle = ((TextView) activity.findViewById(R.id.toolbartext)).getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // If setTitle could not find the toolbar, symTextView is null; the exception is caught
            // and printed.
            symTextView.setText(symParentTitle);
            symTextView.setContentDescription(symParentTitle + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
