/*
 * Shows a list of quizzes fetched from a remote media endpoint and opens a quiz screen when a
 * child row is tapped. The quizzes are grouped into expandable sections by the "|"-separated tags
 * on each item. onCreateView binds views in intialization, starts the asynchronous fetch in
 * getQuizList, and then attaches listeners. The fetch callback stores the items in resQuizList and
 * calls setListView, which also reruns each time the spinner selection changes. The shared
 * toolbar's text is saved in onAttach, set to the quizzes title in onResume, and restored in
 * onDetach from the value StorageUtil holds under "Home". Static fields hand the list and the Next
 * button to other classes, and a non-null resQuizBundle lets Next reopen a quiz.
 */
package com.mivonia.consumer.ui.resources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.services.RetrofitRestClient;
import com.mivonia.consumer.ui.about.AboutHomeFragment;
import com.mivonia.consumer.ui.model.MediaResponse;
import com.mivonia.consumer.ui.resources.adapter.ResourceImageAdapter;
import com.mivonia.consumer.utils.StorageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResourceQuizFragment extends Fragment implements View.OnClickListener {

    private View resQuizRootView;
    private RelativeLayout resQuizBarLayout;
    private Spinner resQuizSpinner;
    private TextView resQuizTextView, resQuizErr;
    /**
     * Static so that getResQuizListView can return it to other classes; intialization rebinds it
     * on every onCreateView, so it always refers to the most recently created list.
     */
    static ExpandableListView resQuizListView;
    /**
     * Spinner labels: index 0 is the by-section label and index 1 the by-name label, so the
     * spinner starts on by-section.
     */
    private List<String> resQuizSpinnerValue = new ArrayList<>();
    /**
     * Items from the last fetch. It is null until a response arrives, and setListView draws
     * nothing while it is null.
     */
    private List<MediaResponse> resQuizList;
    /**
     * Child items per group, keyed by the group's index in the sorted header list, so key 0
     * belongs to the first header shown. It is rebuilt on every setListView call and read by the
     * child click handler.
     */
    private HashMap<Integer, List<MediaResponse>> resQuizChildList;
    ConsumerApplication resQuizApplication;
    private Button resQuizButton1, resQuizButton2;
    private LinearLayout resQuizErrorPage;
    /**
     * resQuizNextFragment holds "AboutHomeFragment" after About was opened, which makes Next
     * reopen About, and "" after a quiz is opened. resQuizParentTitle is the toolbar text captured
     * in onAttach, which onDetach uses to restore the title.
     */
    private String resQuizNextFragment = "", resQuizParentTitle = "";
    private StorageUtil mStore;
    /**
     * When not null, the Next button opens QuizzesQuestionFragment with this bundle as its
     * arguments. This class reads it in intialization and in onClick, and opening About sets it to
     * null.
     */
    public static Bundle resQuizBundle;
    /**
     * Static for the same reason as resQuizListView; ResourceQuizFragment instances share it, and
     * getResQuizNext returns it.
     */
    static ImageView resQuizNext;


    public ResourceQuizFragment() {
    }

    public static ExpandableListView getResQuizListView(){
        return resQuizListView;
    }
    public static ImageView getResQuizNext(){
        return resQuizNext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order of these calls matters. intialization must first bind the views and fetch the
        // application and store, because getQuizList reads the network state and the error views,
        // and setOnclickListner attaches to the spinner and the list.
        resQuizRootView = inflater.inflate(R.layout.resource_quiz_list, container, false);
        intialization();
        getQuizList();
        setOnclickListner();

        return resQuizRootView;
    }

    private void setOnclickListner() {
        // A Spinner reports its initial selection once it is laid out, so this listener fires
        // right after setup as well. If the fetch has not finished, setListView finds resQuizList
        // null and draws nothing; the fetch callback draws the list later.
        resQuizSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                setListView();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        resQuizListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int listPosition, int expandedListPosition, long l) {
                // The quiz screen is added on top rather than replacing this one, so the list and
                // the Next button beneath are hidden from accessibility services to keep screen
                // readers on the new screen.
                resQuizListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                resQuizNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                // listPosition is a group index and matches a key in resQuizChildList, because
                // setListView numbers the groups in the same order as the header list it gives the
                // adapter.
                MediaResponse resource = resQuizChildList.get(listPosition).get(expandedListPosition);
                if (resQuizList!=null && resQuizList.size() != 0) {
                    QuizzesQuestionFragment quizzesQuestionFragment = new QuizzesQuestionFragment();
                    Bundle bundle = new Bundle();
                    // Stores "HomePage" under "Home". When this fragment detaches, that value
                    // matches none of the names onDetach checks, so the title falls back to
                    // resQuizParentTitle or to the resources title.
                    mStore.setString("HomeFav", "HomeFav");
                    mStore.setString("Home", "HomePage");
                    bundle.putSerializable("quiz_res", resource);
                    quizzesQuestionFragment.setArguments(bundle);
                    // add keeps this fragment in place underneath, and the back-stack entry lets
                    // Back remove the quiz and show this list again.
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceQuizFragment").add(R.id.container_fragment, quizzesQuestionFragment, "QuizzesQuestionFragment").commit();
                    // After this reset, Next does nothing until resQuizBundle is set or About is
                    // opened again.
                    resQuizNextFragment = "";
                    resQuizNext.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
    }

    /**
     * Requests items of type "quiz" from the media endpoint using the configured base URL,
     * version, locale and country. The call is enqueued, so this method returns at once and one of
     * the two callbacks runs later with the result.
     */
    private void getQuizList(){
        // With no network the request is never made and the not-connected error page is shown
        // straight away.
        if(resQuizApplication.isNetworkAvailable()){
            String dynfeed = "18000101T000000";
            new RetrofitRestClient().urlInfoRetrofit(Configuration.BASE_URL).getResourceResponse("merck-manuals/v1/media", Configuration.VERSION,
                    Configuration.LOCALE, Configuration.COUNTRY, "quiz", dynfeed).enqueue(new Callback<List<MediaResponse>>() {
                @Override
                public void onResponse(Call<List<MediaResponse>> call, Response<List<MediaResponse>> response) {
                    // Retrofit returns a null body for a non-success HTTP status. resQuizList then
                    // becomes null and setListView shows nothing, and the error page stays hidden.
                    List<MediaResponse> responseList = response.body();
                    // The progress layout shown in intialization is hidden as soon as any response
                    // arrives.
                    if(resQuizBarLayout!=null && resQuizBarLayout.getVisibility()==View.VISIBLE){
                        resQuizBarLayout.setVisibility(View.GONE);
                    }
                    // Exceptions thrown while building the list are printed and swallowed, so the
                    // screen keeps whatever adapter it had before.
                    try {
                        resQuizList = responseList;
                        setListView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onFailure(Call<List<MediaResponse>> call, Throwable t) {
                    if(resQuizBarLayout!=null && resQuizBarLayout.getVisibility()==View.VISIBLE){
                        resQuizBarLayout.setVisibility(View.GONE);
                    }
                    // Shows the error page with a fixed message and hides button1. The new
                    // listener on button2 replaces the one intialization set to this fragment: it
                    // pops one back-stack entry if there is any, then hides the error page.
                    resQuizErrorPage.setVisibility(View.VISIBLE);
                    resQuizErr.setText("Sorry! We could not process your request now.Please try again later");
                    resQuizButton1.setVisibility(View.GONE);
                    resQuizButton2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (getFragmentManager().getBackStackEntryCount() > 0) {
                                getFragmentManager().popBackStack();
                            }
                            resQuizErrorPage.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }else{
            // Same error handling as onFailure, but the message is the not-connected string
            // resource.
            resQuizErrorPage.setVisibility(View.VISIBLE);
            resQuizErr.setText(R.string.not_connected);
            resQuizButton1.setVisibility(View.GONE);            resQuizButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    }
                    resQuizErrorPage.setVisibility(View.GONE);
                }
            });
        }

    }
    /**
     * Binds views from the inflated root and the toolbar text from the activity, loads the spinner
     * labels, shows the progress layout, and routes clicks on Back, About, Next and both error
     * buttons to onClick. All steps sit in one try, so an exception skips every step after it and
     * leaves the later fields null.
     */
    private void intialization() {
        try {
            resQuizListView = resQuizRootView.findViewById(R.id.mIRqlListView);
            resQuizApplication = (ConsumerApplication) getActivity().getApplication();
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            resQuizTextView = getActivity().findViewById(R.id.toolbartext);
            resQuizSpinner = resQuizRootView.findViewById(R.id.tvTitle);
            resQuizBarLayout = (RelativeLayout) resQuizRootView.findViewById(R.id.pBarLayout);
            resQuizNext = resQuizRootView.findViewById(R.id.mIvBmbNext);
            ImageView resQuizBack = resQuizRootView.findViewById(R.id.mIvBmbPrevious);
            ImageView resQuizAbout = (ImageView)resQuizRootView.findViewById(R.id.mIvLcAbout);
            resQuizErrorPage = resQuizRootView.findViewById(R.id.mErrorPage);
            resQuizErr = resQuizRootView.findViewById(R.id.errtextview2);
            resQuizButton1 = resQuizRootView.findViewById(R.id.button1);
            resQuizButton2 = resQuizRootView.findViewById(R.id.button2);
            // The label list is created once per instance, so clearing it keeps a second
            // onCreateView on the same instance from adding the labels twice.
            resQuizSpinnerValue.clear();
            resQuizSpinnerValue.add(getString(R.string.bysection));
            resQuizSpinnerValue.add(getString(R.string.byname));
            createSpinner(resQuizSpinner, resQuizSpinnerValue);
            resQuizBarLayout.setVisibility(View.VISIBLE);
            resQuizBack.setOnClickListener(this);
            resQuizAbout.setOnClickListener(this);
            resQuizNext.setOnClickListener(this);
            resQuizButton1.setOnClickListener(this);
            resQuizButton2.setOnClickListener(this);
            // A bundle kept from an earlier quiz makes Next visible at once, so the user can
            // reopen that quiz.
            if (resQuizBundle != null){
                resQuizNext.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opened by button1. On Android 10 (Q) and later it shows the system Wi-Fi panel. Earlier
     * versions launch the settings app's Wi-Fi activity by explicit component name.
     * FLAG_ACTIVITY_NEW_TASK is set on both intents.
     */
    public void openWifiSettings(){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            Intent panelIntent = new Intent(Settings.Panel.ACTION_WIFI);
            panelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            resQuizRootView.getContext().startActivity(panelIntent);
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            final ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.wifi.WifiSettings");
            intent.setComponent(cn);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Binds the labels with the platform's simple item and drop-down layouts. The adapter shows
     * the entries in list order, so index 0 is the default selection.
     */
    private void createSpinner(Spinner spinner, List<String> spinnerData) {
        try {
            ArrayAdapter<String> nameAdapter;
            nameAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, spinnerData);
            nameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(nameAdapter);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the group headers and the child lists from resQuizList and gives them to the adapter.
     * The two spinner choices build them the same way and differ only in the last
     * ResourceImageAdapter argument, false for by-name and true for by-section.
     */
    @SuppressLint("UseSparseArrays")
    private void setListView(){
        // The selected label is compared with the two string resources; a label matching neither
        // leaves the current list unchanged.
        String type = resQuizSpinner.getSelectedItem().toString();
        if(resQuizList != null) {
            if (type.equals(getString(R.string.byname))) {
                List<String> listResourceTitles = new ArrayList<>();
                resQuizChildList = new HashMap<>();
                for (MediaResponse resResource : resQuizList) {
                    // An item whose tag is null or empty adds no header, and the grouping loop
                    // below skips null tags, so such an item appears in no group.
                    if (resResource.getTag() != null && !resResource.getTag().isEmpty()) {
                        // Each "|"-separated part of a tag becomes a header. The contains check
                        // skips repeats, but it is case-sensitive, so "Lungs" and "lungs" make two
                        // headers.
                        if (resResource.getTag().contains("|")) {
                            List<String> list2 = Lists.newArrayList(Splitter.on("|").split(resResource.getTag()));
                            for (String myVal : list2) {
                                if (!listResourceTitles.contains(myVal)) {
                                    listResourceTitles.add(myVal);
                                }
                            }
                        } else {
                            if (!listResourceTitles.contains(resResource.getTag())) {
                                listResourceTitles.add(resResource.getTag());
                            }
                        }
                    }
                }
                // If no item has a tag, no groups are built and the adapter receives an empty
                // header list and an empty map.
                if (listResourceTitles.size() != 0) {
                    // Example: tags "Heart|Lungs", "lungs" and "Brain" collect Heart, Lungs,
                    // lungs, Brain. The case-insensitive sort gives Brain, Heart, Lungs, lungs;
                    // Lungs stays before lungs because Collections.sort is stable. Groups 0 to 3
                    // then hold the Brain item, the first item, the first item again, and the
                    // second item.
                    Collections.sort(listResourceTitles, String.CASE_INSENSITIVE_ORDER);
                    int i = 0;
                    for (String resHeader : listResourceTitles) {
                        List<MediaResponse> resTime = new ArrayList<>();
                        for (MediaResponse resource : resQuizList) {
                            // An item lands under each header that is one of its "|" tags.
                            if (resource.getTag() != null && Splitter.on("|").splitToList(resource.getTag()).contains(resHeader)) {
                                resTime.add(resource);
                            }
                        }
                        // i counts up in header order, so each key equals the position the adapter
                        // gives that group and the child click handler finds the right list.
                        resQuizChildList.put(i, resTime);
                        i++;
                    }
                }
                ResourceImageAdapter resourceImageAdapter = new ResourceImageAdapter(getActivity(), listResourceTitles, resQuizChildList, false);
                resQuizListView.setAdapter(resourceImageAdapter);
            } else if (type.equals(getString(R.string.bysection))) {
                List<String> listResourceTitles = new ArrayList<>();
                resQuizChildList = new HashMap<>();

                if (resQuizList != null) {
                    for (MediaResponse resResource : resQuizList) {
                        if (resResource.getTag() != null && !resResource.getTag().isEmpty()) {
                            if (resResource.getTag().contains("|")) {
                                List<String> list = Lists.newArrayList(Splitter.on("|").split(resResource.getTag()));
                                for (String myVal : list) {
                                    if (!listResourceTitles.contains(myVal)) {
                                        listResourceTitles.add(myVal);
                                    }
                                }
                            } else {
                                if (!listResourceTitles.contains(resResource.getTag())) {
                                    listResourceTitles.add(resResource.getTag());
                                }
                            }
                        }
                    }
                    // As in the by-name branch, the headers are sorted case-insensitively so that
                    // the group keys follow the displayed order.
                    if (listResourceTitles.size() != 0) {
                        Collections.sort(listResourceTitles, String.CASE_INSENSITIVE_ORDER);
                        int i = 0;
                        for (String resHeader : listResourceTitles) {
                            List<MediaResponse> resTime = new ArrayList<>();
                            for (MediaResponse resource : resQuizList) {
                                if (resource.getTag() != null && Splitter.on("|").splitToList(resource.getTag()).contains(resHeader)) {
                                    resTime.add(resource);
                                }
                            }
                            resQuizChildList.put(i, resTime);
                            i++;
                        }
                    }
                    // true here is the only difference from the by-name branch's adapter.
                    ResourceImageAdapter resourceImageAdapter = new ResourceImageAdapter(getActivity(), listResourceTitles, resQuizChildList, true);
                    resQuizListView.setAdapter(resourceImageAdapter);
                }
            }
        }
    }

    /**
     * Saves the toolbar text shown before this screen, before onResume replaces it with the
     * quizzes title, so that onDetach can restore it. A missing toolbar view only prints the
     * exception and leaves the saved title as "".
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity !=null) {
            try {
                resQuizTextView = (TextView) activity.findViewById(R.id.toolbartext);
                resQuizParentTitle = resQuizTextView.getText().toString();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDetach() {
        // Gives accessibility back to ResourceFragment's Next and quizzes views, which this screen
        // does not hide itself, then picks the toolbar title. There are three cases: an About
        // visit, a known parent title, or no usable parent title.
        super.onDetach();
        try {
            if (ResourceFragment.getResNext()!=null) {
                ResourceFragment.getResNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (ResourceFragment.getmTvFrQuizes()!=null) {
                ResourceFragment.getmTvFrQuizes().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            // After an About visit, the stored flag is reset and Next is shown. Example: a parent
            // title equal to the resources string becomes the quizzes title; any other parent
            // title is shown unchanged.
            if(mStore.getBoolean("AboutClicked")) {
                resQuizNext.setVisibility(View.VISIBLE);
                mStore.setBoolean("AboutClicked", false);
                if (resQuizParentTitle.equalsIgnoreCase(getString(R.string.resources))){
                    resQuizTextView.setText(getString(R.string.quizzes));
                    resQuizTextView.setContentDescription(getString(R.string.quizzes) + getString(R.string.header));
                } else {
                    resQuizTextView.setText(resQuizParentTitle);
                    resQuizTextView.setContentDescription(resQuizParentTitle + getString(R.string.header));
                }
            }
            else if(!resQuizParentTitle.equalsIgnoreCase("") && !resQuizParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))){
                if(mStore.getString("Home").equalsIgnoreCase("Videos")){
                    resQuizTextView.setText(R.string.videos);
                    resQuizTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("Resources")){
                    resQuizTextView.setText(R.string.resources);
                    resQuizTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("News")){
                    resQuizTextView.setText(R.string.news_commentary);
                    resQuizTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("Favorites")){
                    resQuizTextView.setText(R.string.favourites);
                    resQuizTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("AppsList")){
                    resQuizTextView.setText(R.string.other_languages);
                    resQuizTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("Calculator")){
                    resQuizTextView.setText(R.string.calculators);
                    resQuizTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics")){
                    resQuizTextView.setText(R.string.medical_topics);
                    resQuizTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("About")){
                    resQuizTextView.setText(R.string.about_the_merck_manuals);
                    resQuizTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("FAQ")){
                    resQuizTextView.setText(R.string.faq);
                    resQuizTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("SyncNow")){
                    resQuizTextView.setText(R.string.sync_now);
                    resQuizTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("Setting")){
                    resQuizTextView.setText(R.string.settings);
                    resQuizTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("QuickFacts")){
                    resQuizTextView.setText(R.string.quickfacts);
                    resQuizTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("Symptoms")){
                    resQuizTextView.setText(R.string.symptoms);
                    resQuizTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("Emergency")){
                    resQuizTextView.setText(R.string.emergencies);
                    resQuizTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                }
                else{
                    resQuizTextView.setText(resQuizParentTitle);
                    resQuizTextView.setContentDescription(resQuizParentTitle + getString(R.string.header));
                }
            }
            else if(mStore.getString("Home").equalsIgnoreCase("Videos")){
                resQuizTextView.setText(R.string.videos);
                resQuizTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
            }
            else if(mStore.getString("Home").equalsIgnoreCase("Resources")){
                resQuizTextView.setText(R.string.resources);
                resQuizTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
            }
            else if(mStore.getString("Home").equalsIgnoreCase("News")){
                resQuizTextView.setText(R.string.news_commentary);
                resQuizTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
            }
            else if(mStore.getString("Home").equalsIgnoreCase("AppsList")){
                resQuizTextView.setText(R.string.other_languages);
                resQuizTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
            }
            else if(mStore.getString("Home").equalsIgnoreCase("Favorites")){
                resQuizTextView.setText(R.string.favourites);
                resQuizTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
            }
            else if(mStore.getString("Home").equalsIgnoreCase("Setting")){
                resQuizTextView.setText(R.string.settings);
                resQuizTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
            }
            else if(mStore.getString("Home").equalsIgnoreCase("QuickFacts")){
                resQuizTextView.setText(R.string.quickfacts);
                resQuizTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
            }
            else if(mStore.getString("Home").equalsIgnoreCase("Calculator")){
                resQuizTextView.setText(R.string.calculators);
                resQuizTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
            }
            else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics")){
                resQuizTextView.setText(R.string.medical_topics);
                resQuizTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
            }
            else if(mStore.getString("Home").equalsIgnoreCase("About")){
                resQuizTextView.setText(R.string.about_the_merck_manuals);
                resQuizTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
            }
            else if(mStore.getString("Home").equalsIgnoreCase("FAQ")){
                resQuizTextView.setText(R.string.faq);
                resQuizTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
            }
            else if(mStore.getString("Home").equalsIgnoreCase("SyncNow")){
                resQuizTextView.setText(R.string.sync_now);
                resQuizTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
            }
            else if(mStore.getString("Home").equalsIgnoreCase("Symptoms")){
                resQuizTextView.setText(R.string.symptoms);
                resQuizTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
            }
            else if(mStore.getString("Home").equalsIgnoreCase("Emergency")){
                resQuizTextView.setText(R.string.emergencies);
                resQuizTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
            }
            else{
                resQuizTextView.setText(getString(R.string.resources));
                resQuizTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This step sits outside the try, so the progress layout is hidden even when restoring the
        // title failed.
        if(resQuizBarLayout!=null && resQuizBarLayout.getVisibility()==View.VISIBLE){
            resQuizBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on every resume, after onAttach has saved the previous text, and labels the shared
     * toolbar and its accessibility description as quizzes.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            resQuizTextView = getActivity().findViewById(R.id.toolbartext);
            resQuizTextView.setText(R.string.quizzes);
            resQuizTextView.setContentDescription(getString(R.string.quizzes) + getString(R.string.header));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mIvLcAbout:
                // Setting the bundle to null makes Next skip the quiz route afterwards. The
                // argument carries the value resQuizNextFragment had before it is set to
                // "AboutHomeFragment": the first About tap passes "", and a later Next tap passes
                // "AboutHomeFragment".
                resQuizBundle = null;
                Bundle arguments = new Bundle();
                arguments.putString("nextFragment", resQuizNextFragment);
                resQuizNextFragment = "AboutHomeFragment";
                AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                aboutHomeFragment.setArguments(arguments);
                getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("homeFragment1").commit();
                resQuizNext.setVisibility(View.VISIBLE);
                break;
            case R.id.mIvBmbPrevious:
                try{
                    // Back is handed to the activity's own back handling rather than popping the
                    // fragment stack here.
                    getActivity().onBackPressed();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            // A kept quiz bundle takes priority over the About route. With no bundle and
            // resQuizNextFragment still "", the tap does nothing.
            case R.id.mIvBmbNext:
                if (resQuizBundle != null){
                    try{
                        // Same hiding and add-on-top pattern as the child click, but the arguments
                        // come from the static bundle and the back-stack entry is named
                        // "ResourceQuizFragment".
                        resQuizListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        resQuizNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        QuizzesQuestionFragment saveToFavouriteFragment = new QuizzesQuestionFragment();
                        saveToFavouriteFragment.setArguments(resQuizBundle);
                        getActivity().getFragmentManager().beginTransaction().addToBackStack("ResourceQuizFragment").add(R.id.container_fragment,saveToFavouriteFragment,"QuizzesQuestionFragment").commit();

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else if (resQuizNextFragment.equals("AboutHomeFragment")){
                    Bundle arguments1 = new Bundle();
                    arguments1.putString("nextFragment", resQuizNextFragment);
                    AboutHomeFragment aboutHomeFragment1 = new AboutHomeFragment();
                    aboutHomeFragment1.setArguments(arguments1);
                    getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment1, "AboutHomeFragment").addToBackStack("ResourceQuizFragment").commit();
                }
                break;
            // Runs only while intialization's listener is still on button2. Both error paths in
            // getQuizList replace it with a listener that does the same except for the progress
            // check.
            case R.id.button2:
                if ( resQuizBarLayout!= null &&  resQuizBarLayout.getVisibility()== View.VISIBLE){
                    resQuizBarLayout.setVisibility(View.GONE);
                }
                resQuizErrorPage.setVisibility(View.GONE);
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
                break;
            // Opens the Wi-Fi settings, although both error paths in getQuizList hide this button.
            case R.id.button1:
                openWifiSettings();
                break;
        }
    }

    private void sendScreenImageName() {
    }


}
