/*
 * Shows a list of pronunciation audio entries loaded from a JSON file under the app's files
 * directory, and opens a detail fragment for the entry the user picks. onCreateView binds the
 * views and the shared StorageUtil, sets up the list's click handling, and then loads the list;
 * the later steps depend on resProListView being set in initialization. A click copies the entry's
 * audio file into a Temp folder under the external files directory. The title, copied path and
 * description are then kept in the static resProBundle, so the next arrow can reopen the same
 * detail later. The toolbar title is captured on attach, set to pronunciations on resume, and
 * restored on detach from the captured title or the stored "Home" key.
 */
package com.mivonia.consumer.ui.resources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.ui.about.AboutHomeFragment;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.model.MediaResponse;
import com.mivonia.consumer.ui.resources.adapter.ResourcePronounceAdapter;
import com.mivonia.consumer.utils.StorageUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Objects;

import org.apache.commons.io.FileUtils;

public class ResourcePronounceFragment extends Fragment implements View.OnClickListener {
    /**
     * The activity's toolbar label, not a view of this layout; it is looked up again in onAttach,
     * initialization and onResume through the activity.
     */
    private TextView resProTextView;
    /**
     * Toolbar text captured in onAttach before this fragment overwrites it; onDetach compares it
     * with resource strings to choose the title to restore.
     */
    private String resProParentTitle;
    @SuppressLint("StaticFieldLeak")
    static ImageView proNext;

    /**
     * Parsed in getPronounList and indexed by list position on click; if the JSON was not loaded
     * it stays null, and a click ends in the outer catch with the toast.
     */
    private List<MediaResponse> resProTempMediaList;
    /**
     * Starts empty; the about button sets it to "AboutHomeFragment", which lets the next arrow
     * reopen the about screen when no detail bundle is stored.
     */
    private String resProNextFragment;
    /**
     * Arguments of the last opened detail screen, shared by all instances because it is static;
     * the about button clears it so the next arrow stops reopening that detail.
     */
    private static Bundle resProBundle;
    private View resProRootView;
    @SuppressLint("StaticFieldLeak")
    static ListView resProListView;
    private StorageUtil mStore;

    public static ImageView getProNext() {
        return proNext;

    }

    public static ListView getResProListView() {
        return resProListView;
    }

    /**
     * Both strings start empty so the equalsIgnoreCase calls in onDetach and the equals call in
     * onClick never run on null.
     */
    public ResourcePronounceFragment() {
        resProParentTitle = "";
        resProNextFragment = "";
    }

    /**
     * Order matters: initialization assigns resProListView and mStore, which both the click setup
     * and the list loader use right after.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        resProRootView = inflater.inflate(R.layout.resource_pronounce_list, container, false);
        initialization();
        setprogressDialog();
        setOnClickListner();
        getPronounList();
        return resProRootView;
    }
    /**
     * To set the resource pronunciation list.
     */
    private void getPronounList() {

        // Content lives under filesDirectory/VERSION2; with no such folder the method returns
        // early and the list has no adapter.
        File froot = new File(ConsumerApplication.filesDirectory, Configuration.VERSION2);
        if (!froot.exists()) {
            return;
        }

        try {
            File jsonFilepath = new File(froot.getAbsolutePath(), "Json");

            // Full path is <VERSION2 folder>/Json/<PRONUNCIATIONS>.json.
            String jsonFile = new File(jsonFilepath.getAbsolutePath(), Configuration.PRONUNCIATIONS+".json").getAbsolutePath();

            String jsonResource = HomeActivity.readFile(jsonFile);

            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // MediaResponse objects rather than untyped maps.
            Type resListType = new TypeToken<List<MediaResponse>>() {
            }.getType();
            resProTempMediaList = new Gson().fromJson(jsonResource, resListType);

            // getActivity is null once the fragment is detached, and the adapter needs a context,
            // so the adapter is only set while attached.
            if (getActivity() != null) {
                ResourcePronounceAdapter cAdapter = new ResourcePronounceAdapter(getActivity(), this, resProTempMediaList);
                resProListView.setAdapter(cAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * To set the click listener for resource pronunciation fragment.
     */

    private void setOnClickListner() {
        // Final so the anonymous click listener below can capture the content root.
        final File froot = new File(ConsumerApplication.filesDirectory, Configuration.VERSION2);

        // Without content the fragment pops itself off the back stack, but the listener below is
        // still attached.
        if (!froot.exists()) {
            getFragmentManager().popBackStack();
        }

        resProListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hides the list and next arrow from accessibility services while the detail
                // fragment is added on top of them.
                resProListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                getProNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                try {
                    MediaResponse mMed = resProTempMediaList.get(position);
                    String str = mMed.getUrl();
                    // The relative path is taken from the first "~" in the URL; for
                    // "media/~audio/a.mp3" the source is <root>/~audio/a.mp3. With no "~", indexOf
                    // gives -1 and substring throws, which lands in the catch that shows the
                    // toast.
                    File sourceLocation = new File(froot.getAbsolutePath() + "/" + str.substring(str.indexOf("~"), str.length()));
                    // getExternalFilesDir can return null when external storage is unavailable;
                    // requireNonNull turns that into an exception caught below, with the same
                    // toast. The target mirrors the source suffix, for example
                    // <external>/Temp/~audio/a.mp3.
                    String targetLocation = Objects.requireNonNull(resProRootView.getContext().getExternalFilesDir(null)).getAbsolutePath() +
                            "/Temp/" + str.substring(str.indexOf("~"), str.length());
                    if (isrequestPermission()) {
                        // A missing source file makes copyFile throw an IOException, so nothing is
                        // stored or opened for that entry.
                        FileUtils.copyFile(sourceLocation, new File(targetLocation));
                        try {

                            // Setting "Home" to "HomePage" matches none of the keys that onDetach
                            // checks, so its title restore falls back to the parent title or the
                            // resources string.
                            mStore.setString("HomeFav", "HomeFav");
                            mStore.setString("Home", "HomePage");
                            Bundle bundle = new Bundle();
                            bundle.putString("audioName", mMed.getTitle());
                            bundle.putString("audioPath", targetLocation);
                            bundle.putString("description", mMed.getDescription());

                            ResourcePronounceDetailFragment resourcePronounceDetailFragment = new ResourcePronounceDetailFragment();
                            // Stored before the transaction so the next arrow can open the same
                            // detail again later.
                            resProBundle = bundle;
                            resourcePronounceDetailFragment.setArguments(bundle);
                            // The detail is added rather than replacing this fragment, so this
                            // list stays underneath. The "Audio" back stack entry lets back remove
                            // only the detail.
                            getActivity().getFragmentManager().beginTransaction().addToBackStack("Audio")
                                    .add(R.id.container_fragment, resourcePronounceDetailFragment).commit();
                            proNext.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    // Covers every failure in the try above: a null list, a bad URL, no external
                    // storage, or a failed copy.
                    Toast.makeText(getActivity().getApplicationContext(), "File not found", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Configures a progress dialog; it is never shown.
     */
    private void setprogressDialog() {
        try {
            ProgressDialog mpDialog = new ProgressDialog(getActivity());
            mpDialog.setIndeterminate(false);
            mpDialog.setMax(100);
            mpDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mpDialog.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initializes the views.
     */
    private void initialization() {
        try {

            // If getActivity is null here, the exception is printed and every view field stays
            // unassigned.
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            ImageView ivBack, ivAbout;
            resProListView = resProRootView.findViewById(R.id.mIalListView);
            proNext = resProRootView.findViewById(R.id.mIvBmbNext);
            ivBack = resProRootView.findViewById(R.id.mIvBmbPrevious);
            ivAbout = resProRootView.findViewById(R.id.mIvLcAbout);
            // The toolbar belongs to the activity layout, so it is found through getActivity
            // rather than the inflated root.
            resProTextView = getActivity().findViewById(R.id.toolbartext);
            resProTextView.setText(R.string.pronunciations);
            ivBack.setOnClickListener(this);
            ivAbout.setOnClickListener(this);
            proNext.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            try {
                resProTextView = activity.findViewById(R.id.toolbartext);
                resProParentTitle = resProTextView.getText().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            if (ResourceFragment.getResNext() != null) {
                ResourceFragment.getResNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (ResourceFragment.getmTvFrPronounce() != null)
                ResourceFragment.getmTvFrPronounce().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);


            // The flag is reset to false, so it affects only one detach; the title becomes
            // pronunciations if the parent was resources, and otherwise the parent title.
            if (mStore.getBoolean("AboutClicked")) {
                proNext.setVisibility(View.VISIBLE);
                mStore.setBoolean("AboutClicked", false);
                if(resProParentTitle.equalsIgnoreCase(getString(R.string.resources))){
                    resProTextView.setText(getString(R.string.pronunciations));
                    resProTextView.setContentDescription(getString(R.string.pronunciations) + getString(R.string.header));

                }else{
                    resProTextView.setText(resProParentTitle);
                    resProTextView.setContentDescription(resProParentTitle + getString(R.string.header));

                }

            } else if (!resProParentTitle.equalsIgnoreCase("") && !resProParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {

                if(mStore.getString("Home").equalsIgnoreCase("Videos")){
                    resProTextView.setText(R.string.videos);
                    resProTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));

                 }else if(mStore.getString("Home").equalsIgnoreCase("Resources")){
                    resProTextView.setText(R.string.resources);
                    resProTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));

                 }else if(mStore.getString("Home").equalsIgnoreCase("News")){
                    resProTextView.setText(R.string.news_commentary);
                    resProTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));

                 }else if(mStore.getString("Home").equalsIgnoreCase("Favorites")){
                    resProTextView.setText(R.string.favourites);
                    resProTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));

                 }else if(mStore.getString("Home").equalsIgnoreCase("Calculator")){
                    resProTextView.setText(R.string.calculators);
                    resProTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));

                 }else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics")){
                    resProTextView.setText(R.string.medical_topics);
                    resProTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));

                 }else if(mStore.getString("Home").equalsIgnoreCase("About")){
                    resProTextView.setText(R.string.about_the_merck_manuals);
                    resProTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));

                 }else if(mStore.getString("Home").equalsIgnoreCase("FAQ")){
                    resProTextView.setText(R.string.faq);
                    resProTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));

                 }else if(mStore.getString("Home").equalsIgnoreCase("SyncNow")){

                    resProTextView.setText(R.string.sync_now);
                    resProTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));

                 }else if(mStore.getString("Home").equalsIgnoreCase("AppsList")){
                    resProTextView.setText(R.string.other_languages);
                    resProTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));

                 }else if(mStore.getString("Home").equalsIgnoreCase("Symptoms")){
                    resProTextView.setText(R.string.symptoms);
                    resProTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));

                 }else if(mStore.getString("Home").equalsIgnoreCase("Setting")){
                    resProTextView.setText(R.string.settings);
                    resProTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));

                 }else if(mStore.getString("Home").equalsIgnoreCase("QuickFacts")){
                    resProTextView.setText(R.string.quickfacts);
                    resProTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));

                 }else if(mStore.getString("Home").equalsIgnoreCase("Emergency")){
                    resProTextView.setText(R.string.emergencies);
                    resProTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                }else{
                    resProTextView.setText(resProParentTitle);
                    resProTextView.setContentDescription(resProParentTitle + getString(R.string.header));

                } } else if(mStore.getString("Home").equalsIgnoreCase("Videos")){
                resProTextView.setText(R.string.videos);
                resProTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));

            }else if(mStore.getString("Home").equalsIgnoreCase("Resources")){
                resProTextView.setText(R.string.resources);
                resProTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));

            } else if(mStore.getString("Home").equalsIgnoreCase("AppsList")){
                resProTextView.setText(R.string.other_languages);
                resProTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));

            }else if(mStore.getString("Home").equalsIgnoreCase("News")){
                resProTextView.setText(R.string.news_commentary);
                resProTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));

            }else if(mStore.getString("Home").equalsIgnoreCase("Setting")){
                resProTextView.setText(R.string.settings);
                resProTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));

            }else if(mStore.getString("Home").equalsIgnoreCase("QuickFacts")){
                resProTextView.setText(R.string.quickfacts);
                resProTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));

            }else if(mStore.getString("Home").equalsIgnoreCase("Favorites")){
                resProTextView.setText(R.string.favourites);
                resProTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));

            }else if(mStore.getString("Home").equalsIgnoreCase("Calculator")){
                resProTextView.setText(R.string.calculators);
                resProTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));

            }else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics")){
                resProTextView.setText(R.string.medical_topics);
                resProTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));

            }else if(mStore.getString("Home").equalsIgnoreCase("About")){
                resProTextView.setText(R.string.about_the_merck_manuals);
                resProTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));

            }else if(mStore.getString("Home").equalsIgnoreCase("FAQ")){
                resProTextView.setText(R.string.faq);
                resProTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));

            }else if(mStore.getString("Home").equalsIgnoreCase("SyncNow")){

                resProTextView.setText(R.string.sync_now);
                resProTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));

            }else if(mStore.getString("Home").equalsIgnoreCase("Symptoms")){
                resProTextView.setText(R.string.symptoms);
                resProTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));

            }else if(mStore.getString("Home").equalsIgnoreCase("Emergency")){
                resProTextView.setText(R.string.emergencies);
                resProTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));

            }else {
                resProTextView.setText(getString(R.string.resources));
                resProTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            resProTextView = getActivity().findViewById(R.id.toolbartext);
            resProTextView.setText(R.string.pronunciations);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * click listener for back, next and about
     *
     * @param view
     */
    @Override
    public void onClick(View view) {

        int viewId = view.getId();
        // The previous resProNextFragment is passed before it is overwritten. The first about
        // click passes "" and stores "AboutHomeFragment"; a second click passes
        // "AboutHomeFragment".
        if (viewId == R.id.mIvLcAbout) {
                // Clearing the bundle makes the next arrow go to the about screen instead of the
                // last detail.
                resProBundle = null;
                final Bundle bundle = new Bundle();
                bundle.putString("nextFragment", resProNextFragment);
                resProNextFragment = "AboutHomeFragment";
                AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                aboutHomeFragment.setArguments(bundle);
                getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment")
                        .addToBackStack("homeFragment1")
                        .commit();
                proNext.setVisibility(View.VISIBLE);
        } else if (viewId == R.id.mIvBmbPrevious) {
                try {
                    // The back arrow defers to the activity's own back handling.
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }

        } else if (viewId == R.id.mIvBmbNext) {
                // A stored detail bundle takes priority over reopening the about screen; with
                // neither set, the next arrow does nothing.
                if (resProBundle != null) {
                    try {
                        // Hides the list and next arrow from accessibility services before the
                        // detail fragment covers them, as in the item click handler.
                        resProListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        getProNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        ResourcePronounceDetailFragment resourcePronounceDetailFragment = new ResourcePronounceDetailFragment();
                        resourcePronounceDetailFragment.setArguments(resProBundle);
                        getActivity().getFragmentManager().beginTransaction().addToBackStack("Audio")
                                .add(R.id.container_fragment, resourcePronounceDetailFragment).commit();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (resProNextFragment.equals("AboutHomeFragment")) {
                    // The about screen is reopened with nextFragment set to "AboutHomeFragment".
                    // Its back stack entry is "resourceImageDetail" rather than "homeFragment1".
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("nextFragment", resProNextFragment);
                    AboutHomeFragment aboutHomeFragment1 = new AboutHomeFragment();
                    aboutHomeFragment1.setArguments(bundle1);
                    getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment1, "AboutHomeFragment")
                            .addToBackStack("resourceImageDetail")
                            .commit();
                }
        }
    }

    /**
     * Permission check; storage access is always treated as granted.
     *
     * @return always true
     */
    private boolean isrequestPermission() {
        return true;
    }
}
