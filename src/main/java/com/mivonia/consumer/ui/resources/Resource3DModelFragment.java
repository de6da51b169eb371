/*
 * Lists the 3D model titles from threedmodels.json in the VERSION2 folder and opens a detail
 * fragment for the tapped model. onCreateView parses the file into res3DModelList and builds a
 * title list in the same order for a plain ArrayAdapter. A tap passes the matching ThreeDModel to
 * openDetail, which adds the detail above the list. Next reopens either the last opened model or
 * About, depending on what was opened last, and onAttach and onDetach save and restore the toolbar
 * title and the accessibility of ResourceFragment's views.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.model.ThreeDModel;
import com.mivonia.consumer.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 3D models list: the titles of Json/threedmodels.json; a tap opens Resource3DModelDetail with
 * the ThreeDModel. ResourceFragment opens it only online and once the json exists.
 */
public class Resource3DModelFragment extends Fragment implements View.OnClickListener {
    /**
     * Static so that getRes3DModelListView and getRes3DModelNext can reach, from other classes,
     * the list and Next button of the most recently created instance.
     */
    @SuppressLint("StaticFieldLeak")
    static ListView res3DModelListView;
    @SuppressLint("StaticFieldLeak")
    static ImageView res3DModelNext;
    private TextView res3DModelTextView;
    private StorageUtil mStore;
    /**
     * Starts empty, so a missing or unreadable file leaves an empty list on screen rather than a
     * null list.
     */
    private List<ThreeDModel> res3DModelList = new ArrayList<>();
    private String res3DModelParentTitle = "";
    private String res3DModelNextFragment = "";
    /**
     * The bundle of the last tapped model, kept so Next can reopen it; null after an About click.
     */
    private Bundle res3DModelNextBundle;

    public static ListView getRes3DModelListView() {
        return res3DModelListView;
    }

    public static ImageView getRes3DModelNext() {
        return res3DModelNext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.resource_pronounce_list, container, false);
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        res3DModelListView = rootView.findViewById(R.id.mIalListView);
        res3DModelNext = rootView.findViewById(R.id.mIvBmbNext);
        rootView.findViewById(R.id.mIvBmbPrevious).setOnClickListener(this);
        rootView.findViewById(R.id.mIvLcAbout).setOnClickListener(this);
        res3DModelNext.setOnClickListener(this);
        try {
            // Resolves to filesDirectory/VERSION2/Json/threedmodels.json. Any read or parse
            // failure is printed, and the empty default list is kept.
            File jsonFile = new File(new File(new File(ConsumerApplication.filesDirectory, Configuration.VERSION2), "Json"), "threedmodels.json");
            List<ThreeDModel> models = new Gson().fromJson(HomeActivity.readFile(jsonFile.getAbsolutePath()),
                    new TypeToken<List<ThreeDModel>>() {
                    }.getType());
            // A null parse result also keeps the empty default list.
            if (models != null) {
                res3DModelList = models;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Titles are added in file order, so list position i in the click handler matches
        // res3DModelList.get(i).
        List<String> titles = new ArrayList<>();
        for (ThreeDModel model : res3DModelList) {
            titles.add(model.getTitle());
        }
        res3DModelListView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.list_item, R.id.lblListItem, titles));
        res3DModelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both store keys are written before the detail opens.
                mStore.setString("HomeFav", "HomeFav");
                mStore.setString("Home", "HomePage");
                Bundle bundle = new Bundle();
                bundle.putSerializable("3DModelResponse", res3DModelList.get(position));
                bundle.putString("Clicked", "3DModelClicked");
                res3DModelNextBundle = bundle;
                openDetail(bundle);
                res3DModelNext.setVisibility(View.VISIBLE);
            }
        });
        return rootView;
    }

    private void openDetail(Bundle bundle) {
        // openDetail adds the detail rather than replacing the list, so the list stays in the view
        // hierarchy. NO_HIDE_DESCENDANTS hides the list and Next, with all their children, from
        // screen readers while the detail is on top.
        res3DModelListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        res3DModelNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        Resource3DModelDetail detail = new Resource3DModelDetail();
        detail.setArguments(bundle);
        // Each call commits a new back-stack entry, so pressing Back returns to this list.
        getFragmentManager().beginTransaction().add(R.id.container_fragment, detail)
                .addToBackStack("3DModelResFragment").commit();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            res3DModelTextView = activity.findViewById(R.id.toolbartext);
            res3DModelParentTitle = res3DModelTextView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // setTitle does nothing when onAttach could not find the toolbar.
        ResourceFigureFragment.setTitle(res3DModelTextView, getString(R.string.Res3DModel));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Each ResourceFragment view is restored only if its static reference is set; any
            // exception is printed.
            if (ResourceFragment.getResNext() != null) {
                ResourceFragment.getResNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (ResourceFragment.getmTvFr3DModel() != null) {
                ResourceFragment.getmTvFr3DModel().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            mStore.setBoolean("AboutClicked", false);
            // An empty saved title falls back to the Resources string.
            ResourceFigureFragment.setTitle(res3DModelTextView, res3DModelParentTitle.isEmpty() ? getString(R.string.resources) : res3DModelParentTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // About clears the remembered model and passes the previous nextFragment value, which is
        // empty on the first click. Only afterwards is "AboutHomeFragment" recorded, so later Next
        // presses open About.
        if (id == R.id.mIvLcAbout) {
            res3DModelNextBundle = null;
            ResourceFigureFragment.openAbout(this, res3DModelNextFragment);
            res3DModelNextFragment = "AboutHomeFragment";
            res3DModelNext.setVisibility(View.VISIBLE);
        } else if (id == R.id.mIvBmbNext) {
            // Next prefers the last tapped model. Without one, it opens About only after an
            // earlier About click, and otherwise does nothing.
            if (res3DModelNextBundle != null) {
                openDetail(res3DModelNextBundle);
            } else if (res3DModelNextFragment.equals("AboutHomeFragment")) {
                ResourceFigureFragment.openAbout(this, res3DModelNextFragment);
            }
        } else if (id == R.id.mIvBmbPrevious) {
            getActivity().onBackPressed();
        }
    }
}
