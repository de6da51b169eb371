/*
 * Shows two lists, emergencies and injuries, read from a stored JSON file, and opens an
 * InjuryFragment for the item the user taps. onCreateView inflates the layout and then runs three
 * steps in order. initialization finds the views and puts the two lists and the next arrow into
 * static fields, getEmergencyList parses the file with Gson and attaches both adapters, and
 * setOnClickListner wires the item taps. Each tap keeps its topic data in a Bundle for the next
 * arrow and also writes it to StorageUtil. onDetach restores the activity's shared toolbar title
 * from the stored "Home" value.
 */
package com.mivonia.consumer.ui.emergency;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.ui.about.AboutHomeFragment;
import com.mivonia.consumer.ui.emergency.adapter.EmergenciesAdapter;
import com.mivonia.consumer.ui.emergency.adapter.InjuriesAdapter;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.model.EmergencyList;
import com.mivonia.consumer.ui.model.EmergencyResponse;
import com.mivonia.consumer.ui.model.Injury;
import com.mivonia.consumer.utils.StorageUtil;

import java.io.File;
import java.util.List;

/**
 * It is the main fragment for Emergencies used to display the Emergency and Injury Lists
 */
public class EmergencyFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so other classes can read it through the getters. It holds the list from the most
     * recent view built by any instance until onDestroyView clears it.
     */
    static ListView emergenciesListView;
    public static RelativeLayout emergency_relative;
    private View emergRootView;
    private EmergenciesAdapter mEmeAdapter;
    private InjuriesAdapter emergAdapter;
    /**
     * Toolbar text captured in onAttach, before this fragment sets its own title. onDetach uses it
     * both to choose a branch and as a fallback title.
     */
    private String parentTitle = "";
    private TextView emergTextView;
    private StorageUtil mStore;
    /**
     * Arguments of the last tapped item. While not null, the next arrow reopens an InjuryFragment
     * with them. Tapping the about icon sets it back to null.
     */
    private Bundle nextFragmentBundle = null;
    /**
     * Empty until the about icon is tapped, after which it is AboutHomeFragment. The next arrow
     * then reopens that screen when no item bundle is pending.
     */
    private String emergNextFragment = "";
    static ImageView emergNext;
    static ListView mLvInjury;

    /**
     * Null before any instance has built its view, and again after the owning instance's
     * onDestroyView.
     */
    public static ListView getmLvInjury() {
        return mLvInjury;
    }

    public static ListView getEmergenciesListView() {
        return emergenciesListView;
    }

    public static void setEmergenciesListView(ListView emergenciesListView) {
        EmergencyFragment.emergenciesListView = emergenciesListView;
    }

    public static ImageView getEmergNext() {
        return emergNext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the container attaches the returned view itself.
        emergRootView = inflater.inflate(R.layout.fragment_emergency, container, false);
        // Must come first: it fills emergenciesListView, mLvInjury and mStore, which both
        // following calls use.
        initialization();
        getEmergencyList();
        setOnClickListner();
        return emergRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static views are released only while they still belong to this instance's view.
        if (emergRootView != null) {
            // Identity comparison with this root's own child. If a newer instance has already
            // overwritten the static field, the comparison fails and the newer view is kept.
            if (emergenciesListView == emergRootView.findViewById(R.id.emergency_list)) {
                emergenciesListView = null;
            }
            if (mLvInjury == emergRootView.findViewById(R.id.injury_list)) {
                mLvInjury = null;
            }
            if (emergNext == emergRootView.findViewById(R.id.mIvBmbNext)) {
                emergNext = null;
            }
        }
    }

    /**
     * Both listeners read the tapped item through their adapter, so getEmergencyList must have set
     * mEmeAdapter and emergAdapter. A missing adapter throws inside the try, and only the stack
     * trace is printed.
     */
    private void setOnClickListner() {
        emergenciesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                try {
                    // Hides the list and the next arrow, including their children, from
                    // accessibility services before this view is replaced.
                    emergenciesListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    emergNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    String mNavigation = null;
                    mNavigation = ((EmergencyList) mEmeAdapter.getItem(position)).getUri();
                    Bundle bun = new Bundle();
                    // onDetach later reads "Home". HomePage matches none of its cases, so if the
                    // value is unchanged then, the toolbar falls to the final else of whichever
                    // branch applies.
                    mStore.setString("HomeFav", "HomeFav");
                    mStore.setString("Home", "HomePage");

                    // Four keys go into the bundle, and injuryName and topicName both hold the
                    // item text.
                    bun.putString("injuryUri", mNavigation);
                    bun.putString("injuryName", ((EmergencyList) mEmeAdapter.getItem(position)).getText());

                    bun.putString("injuryId", ((EmergencyList) mEmeAdapter.getItem(position)).getTopicId());

                    bun.putString("topicName", ((EmergencyList) mEmeAdapter.getItem(position)).getText());
                    InjuryFragment injuryFragment = new InjuryFragment();
                    injuryFragment.setArguments(bun);
                    // Kept on the fragment instance, which outlives this view, so the next arrow
                    // can replay this navigation after a return to this screen.
                    nextFragmentBundle = bun;
                    // The same data is also stored under injuryName, injuryId and topicNameI. The
                    // last key differs from the bundle's topicName.
                    StorageUtil.getInstance(getActivity()).setString
                            ("injuryName", ((EmergencyList) mEmeAdapter.getItem(position)).getText());
                    StorageUtil.getInstance(getActivity()).setString
                            ("injuryId", ((EmergencyList) mEmeAdapter.getItem(position)).getTopicId());
                    StorageUtil.getInstance(getActivity()).setString
                            ("topicNameI", ((EmergencyList) mEmeAdapter.getItem(position)).getText());
                    // The back stack name here is "emergency", but the injury list and the next
                    // arrow use "injuryFragment". A pop by name treats the two differently.
                    getActivity().getFragmentManager().beginTransaction()
                            .replace(R.id.container_fragment, injuryFragment,
                                    "InjuryFragment")
                            .addToBackStack("emergency")
                            .commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs outside the try, so the arrow becomes visible even when building or
                // committing the transaction threw.
                emergNext.setVisibility(View.VISIBLE);
            }
        });
        mLvInjury.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                try {
                    mLvInjury.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    emergNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    String mNavigation = null;
                    // Same flow as the emergency list, but reading Injury items from emergAdapter.
                    // Its back stack name matches the one the next arrow uses.
                    mNavigation = ((Injury) emergAdapter.getItem(position)).getUri();
                    Bundle bun = new Bundle();
                    mStore.setString("HomeFav", "HomeFav");
                    mStore.setString("Home", "HomePage");
                    bun.putString("injuryUri", mNavigation);
                    bun.putString("injuryName", ((Injury) emergAdapter.getItem(position)).getText());
                    bun.putString("injuryId", ((Injury) emergAdapter.getItem(position)).getTopicId());
                    bun.putString("topicName", ((Injury) emergAdapter.getItem(position)).getText());
                    InjuryFragment injuryFragment = new InjuryFragment();
                    injuryFragment.setArguments(bun);
                    nextFragmentBundle = bun;
                    StorageUtil.getInstance(getActivity()).setString("injuryName", ((Injury) emergAdapter.getItem(position)).getText());
                    StorageUtil.getInstance(getActivity()).setString("injuryId", ((Injury) emergAdapter.getItem(position)).getTopicId());
                    StorageUtil.getInstance(getActivity()).setString("topicNameI", ((Injury) emergAdapter.getItem(position)).getText());

                    getActivity().getFragmentManager().beginTransaction()
                            .replace(R.id.container_fragment, injuryFragment,
                                    "InjuryFragment")
                            .addToBackStack("injuryFragment")
                            .commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                emergNext.setVisibility(View.VISIBLE);
            }
        });
    }

    private void getEmergencyList() {
        // The file read is filesDirectory/VERSION2/Json/EMERGENCIES.json, built one path segment
        // at a time below.
        File path = new File(ConsumerApplication.filesDirectory, Configuration.VERSION2);
        // popBackStack is asynchronous, so execution continues into the try below even when the
        // directory is missing.
        if (!path.exists()) {
            // If the content directory does not exist, pop the back stack
            getFragmentManager().popBackStack();
        }
        try {

            File fileLocalDirectory = new File(path.getAbsolutePath(), "Json");
            File emeFile = new File(fileLocalDirectory.getAbsolutePath(), Configuration.EMERGENCIES + ".json");


            String jsonString = HomeActivity.readFile(emeFile.getAbsolutePath());
            Gson gson = new Gson();
            // Gson returns null for a null or empty string. The next line then throws, and the
            // catch only logs it.
            EmergencyResponse emergencyResponse = gson.fromJson(jsonString, EmergencyResponse.class);

            List<EmergencyList> emergenciesList = emergencyResponse.getEmergencyList();
            mEmeAdapter = new EmergenciesAdapter(getActivity(), emergenciesList);
            emergenciesListView.setAdapter(mEmeAdapter);
            mEmeAdapter.notifyDataSetChanged();

            List<Injury> injuriesList = emergencyResponse.getInjuries();
            emergAdapter = new InjuriesAdapter(getActivity(), injuriesList);
            // Both lists share one try, so the injury list gets its adapter only if the emergency
            // part above did not throw.
            mLvInjury.setAdapter(emergAdapter);
            emergAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initialization() {
        try {
            // The toolbar TextView belongs to the activity layout, not this fragment's view, so it
            // is looked up through getActivity().
            emergTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            emergTextView.setText(getString(R.string.emergencies));
            // Title and header strings are joined with no separator for the spoken description.
            emergTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));

            // Assigning the static fields here is what lets the static getters and onDestroyView
            // see this instance's views.
            emergNext = (ImageView) emergRootView.findViewById(R.id.mIvBmbNext);
            ImageView emergPrevious = (ImageView) emergRootView.findViewById(R.id.mIvBmbPrevious);
            ImageView emergAbout = (ImageView) emergRootView.findViewById(R.id.mIvLcAbout);
            emergenciesListView = (ListView) emergRootView.findViewById(R.id.emergency_list);
            mLvInjury = (ListView) emergRootView.findViewById(R.id.injury_list);
            // mStore is used later by the tap listeners and onDetach. If an earlier line in this
            // try throws, it stays null and those uses throw into their own catch blocks.
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            // This fragment is the one listener for all three icons, and onClick tells them apart
            // by view id.
            emergNext.setOnClickListener(this);
            emergPrevious.setOnClickListener(this);
            emergAbout.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Sets the title again on every resume, not only when the view is created, because
            // other screens share this toolbar TextView.
            emergTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            emergTextView.setText(getString(R.string.emergencies));
            emergTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvBmbPrevious:
                // Back is forwarded to the activity only when the back stack has entries. With
                // zero entries the tap does nothing.
                if (getFragmentManager().getBackStackEntryCount() > 0)

                {
                    try {
                        getActivity().onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.mIvBmbNext:
                // A pending item bundle takes priority over the about target. Both are instance
                // state set by earlier taps.
                if (nextFragmentBundle != null) {
                    try {
                        mLvInjury.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        emergNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        emergenciesListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        // The new InjuryFragment gets the same Bundle object that the last item
                        // tap stored.
                        InjuryFragment injuryFragment = new InjuryFragment();
                        injuryFragment.setArguments(nextFragmentBundle);
                        getActivity().getFragmentManager().beginTransaction()
                                .replace(R.id.container_fragment, injuryFragment,
                                        "InjuryFragment")
                                .addToBackStack("injuryFragment")
                                .commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (emergNextFragment.equals("AboutHomeFragment")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("nextFragment", emergNextFragment);
                    AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                    aboutHomeFragment.setArguments(bundle);
                    // Uses add, not replace, so this fragment stays in the container under
                    // AboutHomeFragment. The entry name differs from the about icon's
                    // homeFragment1.
                    getFragmentManager().beginTransaction().add(R.id.container_fragment,
                            aboutHomeFragment, "AboutHomeFragment").
                            addToBackStack("resourceImageDetail").
                            commit();
                }
                break;
            case R.id.mIvLcAbout:
                Bundle bundle = new Bundle();
                // The bundle captures the value before the next line overwrites it. The first
                // about tap passes an empty string, and later taps pass AboutHomeFragment.
                bundle.putString("nextFragment", emergNextFragment);
                emergNextFragment = "AboutHomeFragment";
                // Clearing the item bundle sends later next-arrow taps to the AboutHomeFragment
                // branch.
                nextFragmentBundle = null;
                AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                aboutHomeFragment.setArguments(bundle);
                getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment,
                        "AboutHomeFragment").
                        addToBackStack("homeFragment1").
                        commit();
                // After Back from the about screen, this arrow can reopen it through that branch.
                emergNext.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity != null) {
            try {
                emergTextView = (TextView) activity.findViewById(R.id.toolbartext);
                // onAttach runs before onCreateView, so this reads the toolbar text before
                // initialization replaces it with the emergencies title.
                parentTitle = emergTextView.getText().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // The branch depends on parentTitle. If it is non-empty and not the about title, an
            // unmatched Home value restores parentTitle. Otherwise the fallback is the emergencies
            // title. QuickFacts appears only in the second branch, so in this one it also restores
            // parentTitle.
            if (!parentTitle.equalsIgnoreCase("") && !parentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                // Each test calls getString("Home") again and ignores case. A null return would
                // throw into the outer catch and leave the toolbar unchanged.
                if (mStore.getString("Home").
                        equalsIgnoreCase("Videos")) {
                    // emergTextView is the reference last assigned in onAttach, initialization or
                    // onResume. It is not looked up again here.
                    emergTextView.setText(R.string.videos);
                    emergTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").
                        equalsIgnoreCase("Resources")) {
                    emergTextView.setText(R.string.resources);
                    emergTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").
                        equalsIgnoreCase("AppsList")) {
                    emergTextView.setText(R.string.other_languages);
                    emergTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (mStore.getString("Home").
                        equalsIgnoreCase("News")) {
                    emergTextView.setText(R.string.news_commentary);
                    emergTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").
                        equalsIgnoreCase("Favorites")) {
                    emergTextView.setText(R.string.favourites);
                    emergTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").
                        equalsIgnoreCase("Calculator")) {
                    emergTextView.setText(R.string.calculators);
                    emergTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").
                        equalsIgnoreCase("MedicalTopics")) {
                    emergTextView.setText(R.string.medical_topics);
                    emergTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").
                        equalsIgnoreCase("Setting")) {
                    emergTextView.setText(R.string.settings);
                    emergTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").
                        equalsIgnoreCase("About")) {
                    emergTextView.setText(R.string.about_the_merck_manuals);
                    emergTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").
                        equalsIgnoreCase("FAQ")) {
                    emergTextView.setText(R.string.faq);
                    emergTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").
                        equalsIgnoreCase("SyncNow")) {
                    emergTextView.setText(R.string.sync_now);
                    emergTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else if (mStore.getString("Home").
                        equalsIgnoreCase("Symptoms")) {
                    emergTextView.setText(R.string.symptoms);
                    emergTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                } else if (mStore.getString("Home").
                        equalsIgnoreCase("Emergency")) {
                    emergTextView.setText(R.string.emergencies);
                    emergTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                } else {
                    // The only branch whose content description has no header suffix.
                    emergTextView.setText(parentTitle);
                    emergTextView.setContentDescription(parentTitle);
                }
            } else {
                // Differs from the branch above by matching QuickFacts and by falling back to the
                // emergencies title instead of parentTitle.
                if (mStore.getString("Home").
                        equalsIgnoreCase("Videos")) {
                    emergTextView.setText(R.string.videos);
                    emergTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").
                        equalsIgnoreCase("Resources")) {
                    emergTextView.setText(R.string.resources);
                    emergTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").
                        equalsIgnoreCase("News")) {
                    emergTextView.setText(R.string.news_commentary);
                    emergTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").
                        equalsIgnoreCase("Favorites")) {
                    emergTextView.setText(R.string.favourites);
                    emergTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").
                        equalsIgnoreCase("Calculator")) {
                    emergTextView.setText(R.string.calculators);
                    emergTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").
                        equalsIgnoreCase("AppsList")) {
                    emergTextView.setText(R.string.other_languages);
                    emergTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (mStore.getString("Home").
                        equalsIgnoreCase("MedicalTopics")) {
                    emergTextView.setText(R.string.medical_topics);
                    emergTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").
                        equalsIgnoreCase("About")) {
                    emergTextView.setText(R.string.about_the_merck_manuals);
                    emergTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").
                        equalsIgnoreCase("FAQ")) {
                    emergTextView.setText(R.string.faq);
                    emergTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").
                        equalsIgnoreCase("SyncNow")) {
                    emergTextView.setText(R.string.sync_now);
                    emergTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else if (mStore.getString("Home").
                        equalsIgnoreCase("Symptoms")) {
                    emergTextView.setText(R.string.symptoms);
                    emergTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                } else if (mStore.getString("Home").
                        equalsIgnoreCase("Setting")) {
                    emergTextView.setText(R.string.settings);
                    emergTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").
                        equalsIgnoreCase("QuickFacts")) {
                    emergTextView.setText(R.string.quickfacts);
                    emergTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
                } else if (mStore.getString("Home").
                        equalsIgnoreCase("Emergency")) {
                    emergTextView.setText(R.string.emergencies);
                    emergTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                } else {
                    // With an unmatched value, such as the HomePage written by a tap, the toolbar
                    // shows the emergencies title.
                    emergTextView.setText(getString(R.string.emergencies));
                    emergTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                }
            }
        } catch (Exception e) {
            // Printing the trace is itself wrapped, so no exception escapes onDetach.
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}
