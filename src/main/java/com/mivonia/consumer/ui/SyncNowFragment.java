/*
 * Checks whether offline topic content on the device needs a sync and offers the next step.
 * onCreateView binds the views, shows the stored yyyyMMdd LastUpdatedDate and asks the server for
 * its topic sync date through an asynchronous Retrofit call. A later server date offers either a
 * full download, which stores the new date and opens DownloadActivity, or a partial update through
 * NotificationActivity. An equal or earlier date starts a background scan of the stored section
 * and chapter JSON for topics that lack an HTML file, and offers a sync if any are found. onAttach
 * swaps the host toolbar title, and onDetach restores one chosen from the stored Home key.
 */
package com.mivonia.consumer.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.gcm.NotificationActivity;
import com.mivonia.consumer.services.RetrofitRestClient;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.home.HomeFragment;
import com.mivonia.consumer.ui.model.ChapterResponse;
import com.mivonia.consumer.ui.model.ChapterTopics;
import com.mivonia.consumer.ui.model.Chapters;
import com.mivonia.consumer.ui.model.MissingTopics;
import com.mivonia.consumer.ui.model.SectionResponse;
import com.mivonia.consumer.ui.model.Sections;
import com.mivonia.consumer.ui.model.TopicSync;
import com.mivonia.consumer.ui.resources.ResourceFragment;
import com.mivonia.consumer.utils.StorageUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * SyncNow fragment for sync the topics for offline
 */

public class SyncNowFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated in onCreateView, and every child view in init is looked up from it, so init must
     * run only after inflation.
     */
    private View syncNowRootView;
    private LinearLayout syncNowErrorPage;
    private TextView syncNowErrtext;
    private RelativeLayout syncNowBarLayout;
    /**
     * Source of isNetworkAvailable, which checkUpdate consults once per view creation; a later
     * change in connectivity does not re-run the check.
     */
    private ConsumerApplication syncNowApplication;
    private StorageUtil syncNowStore;
    /**
     * Stored "LastUpdatedDate" in yyyyMMdd form, read once in init. setupValues reformats it for
     * display, and the server callback compares it numerically with the server date.
     */
    private String syncNowLastUpdatedDate;
    /**
     * Assigned only on the partial-update path in onResponse and sent as the TopicSyncDate extra
     * when txtProceed reaches onClick; on every other path it stays null.
     */
    private String syncNowServerDate;
    private TextView syncNowTxtTitle, syncNowTxtLastUpdatedOn, syncNowTxtProceed, syncNowTxtBack, syncNowTxtLater, syncNowTextView;
    /**
     * Toolbar title captured in onAttach before it is replaced; onDetach uses it to choose the
     * fallback title. It stays "" when onAttach could not read the toolbar.
     */
    private String syncNowParentTitle = "";
    /**
     * Set to true by MissingTopicsTask when at least one topic HTML file is absent, and read when
     * txtProceed starts NotificationActivity; nothing in this fragment sets it back to false.
     */
    private boolean isMissingTopicAvailable=false;
    /**
     * Kept as a field, unlike button2, because onFailure hides it later from the callback.
     */
    private Button syncNowButton1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        syncNowRootView = inflater.inflate(R.layout.fragment_sync_now, container, false);
        // init must bind the storage, the stored date and the views before setupValues reads
        // syncNowLastUpdatedDate and before checkUpdate's callbacks toggle those views.
        init();
        setupValues();
        // When online this only enqueues the request; the result arrives later in the Retrofit
        // callback, so the returned view shows the layout's initial state until then.
        checkUpdate();
        return syncNowRootView;
    }

    /**
     * Binds the storage, the stored date and the views, and routes all five clickable views
     * through onClick. Any exception is only printed, which leaves the fields after the failing
     * step unassigned.
     */
    private void init() {

        try {
            syncNowApplication = (ConsumerApplication) getActivity().getApplication();
            syncNowStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            syncNowLastUpdatedDate = syncNowStore.getString("LastUpdatedDate");

            syncNowTxtTitle = (TextView) syncNowRootView.findViewById(R.id.txtTitle);
            syncNowTxtLastUpdatedOn = (TextView) syncNowRootView.findViewById(R.id.txtLastUpdatedOn);
            syncNowTxtProceed = (TextView) syncNowRootView.findViewById(R.id.txtProceed);
            syncNowTxtBack = (TextView) syncNowRootView.findViewById(R.id.txtBack);
            syncNowTxtLater = (TextView) syncNowRootView.findViewById(R.id.txtLater);

            syncNowBarLayout = (RelativeLayout) syncNowRootView.findViewById(R.id.pBarLayout);

            syncNowErrorPage = (LinearLayout) syncNowRootView.findViewById(R.id.mErrorPage);
            syncNowErrtext = (TextView) syncNowRootView.findViewById(R.id.errtextview2);
            syncNowButton1 = (Button) syncNowRootView.findViewById(R.id.button1);
            // The toolbar title belongs to the host activity's layout, not this fragment's view,
            // so it is looked up through getActivity(); onAttach already set this field from the
            // same id.
            syncNowTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            Button syncNowButton2 = (Button) syncNowRootView.findViewById(R.id.button2);

            // The full-update branch of checkUpdate later replaces the listeners on txtProceed and
            // txtLater, so after that branch onClick no longer receives clicks from those two
            // views.
            syncNowTxtProceed.setOnClickListener(this);
            syncNowButton1.setOnClickListener(this);
            syncNowButton2.setOnClickListener(this);
            syncNowTxtBack.setOnClickListener(this);
            syncNowTxtLater.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the stored yyyyMMdd text into MM/dd/yyyy for the label: the same day, month and year
     * fields are reordered and separated by slashes. Only ParseException is caught, so a value
     * that fails to parse leaves the label unchanged.
     */
    private void setupValues() {

        try {

            @SuppressLint("SimpleDateFormat") SimpleDateFormat newLastupdatedDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            Date syncNowLastupdateddate = newLastupdatedDateFormat.parse(syncNowLastUpdatedDate);
            @SuppressLint("SimpleDateFormat") SimpleDateFormat lastupdatedDateFormatinfulldate = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
            String newLastUpdatedDate = lastupdatedDateFormatinfulldate.format(syncNowLastupdateddate);
            // The label resource plus a space fills the first %s and the reformatted date the
            // second, giving "<label> <date>".
            syncNowTxtLastUpdatedOn.setText(String.format("%s%s", getString(R.string.last_updated_on) + " ", newLastUpdatedDate));

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Without network it shows the not-connected error page at once. Otherwise it enqueues an
     * asynchronous Retrofit request for the server's topic sync date; Retrofit runs the callbacks
     * on the main thread, where they choose among the full-update, partial-update, up-to-date and
     * error layouts.
     */
    private void checkUpdate() {

        if (syncNowApplication.isNetworkAvailable()) {

            RetrofitRestClient syncNowClient = new RetrofitRestClient();

            // The endpoint path, API version and locale go to the interface built by
            // RetrofitRestClient; enqueue below sends the call without blocking.
            Call<TopicSync> syncNowTopicSyncCall = syncNowClient.urlInfoRetrofit(Configuration.BASE_URL).getTopicSyncResponse("merck-manuals/v1/topicsyncdate", Configuration.VERSION, Configuration.LOCALE);
            syncNowTopicSyncCall.enqueue(new Callback<TopicSync>() {
                // Expects getTopicSyncDate to hold a date, then "T", then a time; only the part
                // before "T" is used. Any exception in the try block, such as a null body or date
                // field, a missing "T", an unparseable date or a non-numeric stored date, leads to
                // the catch and its back-only layout.
                @SuppressLint("SimpleDateFormat")
                @Override
                public void onResponse(Call<TopicSync> call, Response<TopicSync> response) {
                    // Retrofit also delivers HTTP error statuses here, where body() is null. Those
                    // are handed to onFailure so the error page is shown.
                    if (!response.isSuccessful()) {
                        onFailure(call, new Exception(String.valueOf(response.code())));
                        return;
                    }
                    // A successful response can still carry a null body; reading from it then
                    // throws inside the try below.
                    TopicSync syncNowTopicSync = response.body();
                    try {
                        String serverDateAndTime = syncNowTopicSync.getTopicSyncDate();
                        // indexOf("T") marks the end of the date part; when "T" is absent it
                        // returns -1, substring throws, and the catch handles it.
                        String serverTime = serverDateAndTime.substring(0, serverDateAndTime.indexOf("T"));

                        SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        // The server date is parsed here and reformatted below into the same
                        // yyyyMMdd shape as the stored date, so that the two can be compared as
                        // integers.
                        Date serverDate = serverDateFormat.parse(serverTime);



                        SimpleDateFormat newDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                        final String newdate1 = newDateFormat.format(serverDate);
                        String topicSyncFullUpdate = syncNowTopicSync.getUpdateFull(); //set true for full and set false for partial

                        // Fixed-width year, month and day digits make numeric order equal to
                        // calendar order, and eight digits stay far below Integer.MAX_VALUE
                        // (99991231 < 2147483647). Strictly greater means a server date equal to
                        // the stored one counts as up to date.
                        if (Integer.valueOf(newdate1) > Integer.valueOf(syncNowLastUpdatedDate)) {

                            // Only the text "true", compared ignoring case, selects the full
                            // update; null or any other value falls through to the partial branch
                            // below.
                            if ("true".equalsIgnoreCase(topicSyncFullUpdate)) {

                                // Hides the progress layout once a result is known; the null check
                                // covers an init that failed before finding it.
                                if (syncNowBarLayout != null && syncNowBarLayout.getVisibility() == View.VISIBLE) {
                                    syncNowBarLayout.setVisibility(View.GONE);
                                }

                                syncNowTxtTitle.setVisibility(View.VISIBLE);
                                syncNowTxtLastUpdatedOn.setVisibility(View.VISIBLE);
                                syncNowTxtProceed.setVisibility(View.VISIBLE);
                                syncNowTxtLater.setVisibility(View.VISIBLE);
                                syncNowTxtBack.setVisibility(View.GONE);

                                syncNowTxtTitle.setText(R.string.content_updated_sync_now);

                                // Replaces the listener set in init, so on this path txtProceed no
                                // longer reaches onClick and NotificationActivity; it starts
                                // DownloadActivity instead.
                                syncNowTxtProceed.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The flags and the new LastUpdatedDate are written before
                                        // DownloadActivity starts, so the stored date advances to
                                        // the server date as soon as Proceed is tapped.
                                        syncNowStore.setBoolean("syncfullupdate", true);
                                        syncNowStore.setBoolean("ContentSettings", false);
                                        syncNowStore.setString("LastUpdatedDate", newdate1);

                                        Intent syncNowIntent = new Intent(getActivity(), DownloadActivity.class);
                                        getActivity().startActivity(syncNowIntent);
                                    }
                                });

                                // Replaces init's listener for txtLater. Unlike onClick's txtLater
                                // case, which only pops the back stack, this one also checks which
                                // screen opened the sync.
                                syncNowTxtLater.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Reads the host activity's launch intent, not an intent
                                        // given to this fragment.
                                        Intent syncIntent=getActivity().getIntent();
                                        String syncFrag= syncIntent.getStringExtra("From");
                                        // A "From" extra equal to "notifyFrag" (ignoring case)
                                        // replaces the container with HomeFragment; the flag
                                        // checks below still run afterwards.
                                        if(syncFrag!=null && syncFrag.equalsIgnoreCase("notifyFrag")) {
                                            getFragmentManager().beginTransaction().replace(R.id.container_fragment,new HomeFragment(),"HomeFragment")
                                                    .commit();
                                        }

                                        // Both stored flags are one-shot: each is cleared before a
                                        // ResourceFragment is added on top, with the transaction
                                        // saved on the back stack under "SyncNowFragment". The
                                        // 3D-model flag is checked first, so when both are set
                                        // only that one is cleared.
                                        if(syncNowStore.getBoolean("From3Dmodelresource")) {
                                            syncNowStore.setBoolean("From3Dmodelresource", false);
                                            getFragmentManager().beginTransaction().add(R.id.container_fragment, new ResourceFragment(), "Resource")
                                                    .addToBackStack("SyncNowFragment").commit();
                                        }
                                        else if(syncNowStore.getBoolean("FromLabTestresource")) {
                                            syncNowStore.setBoolean("FromLabTestresource", false);
                                            getFragmentManager().beginTransaction().add(R.id.container_fragment, new ResourceFragment(), "Resource")
                                                    .addToBackStack("SyncNowFragment").commit();
                                        }
                                        else
                                        {
                                            // With neither flag set, going back pops one
                                            // back-stack entry, only when one exists.
                                            if (getFragmentManager().getBackStackEntryCount() > 0) {
                                                getFragmentManager().popBackStack();
                                            }

                                        }
                                    }
                                });

                            }
                            else if (Integer.valueOf(newdate1) > Integer.valueOf(syncNowLastUpdatedDate)) {
                                // Partial update: reached for any updateFull value other than
                                // "true", because this date test repeats the outer one. The server
                                // date is kept for onClick, and txtProceed and txtLater keep the
                                // listeners from init.
                                syncNowServerDate = newdate1;

                                syncNowTxtTitle.setVisibility(View.VISIBLE);
                                syncNowTxtLastUpdatedOn.setVisibility(View.VISIBLE);
                                syncNowTxtProceed.setVisibility(View.VISIBLE);
                                syncNowTxtLater.setVisibility(View.VISIBLE);
                                syncNowTxtBack.setVisibility(View.GONE);
                                syncNowTxtTitle.setText(R.string.content_updated_sync_now);

                                if (syncNowBarLayout != null && syncNowBarLayout.getVisibility() == View.VISIBLE) {
                                    syncNowBarLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                        else {

                            // Stored date is current or newer: Back is offered alone, and the
                            // background scan for absent topic files may later bring Proceed and
                            // Later back.
                            if (syncNowBarLayout != null && syncNowBarLayout.getVisibility() == View.VISIBLE) {
                                syncNowBarLayout.setVisibility(View.GONE);
                            }
                            syncNowTxtTitle.setVisibility(View.VISIBLE);
                            syncNowTxtLastUpdatedOn.setVisibility(View.VISIBLE);
                            syncNowTxtProceed.setVisibility(View.GONE);
                            syncNowTxtLater.setVisibility(View.GONE);
                            syncNowTxtBack.setVisibility(View.VISIBLE);
                            // execute runs doInBackground off the main thread and onPostExecute
                            // back on it; this callback already runs on the main thread, which
                            // execute requires.
                            new MissingTopicsTask().execute();
                        }
                    } catch (Exception e) {
                        // Keeps the title and date visible but offers only Back; the title text is
                        // not changed here.
                        e.printStackTrace();

                        if (syncNowBarLayout != null && syncNowBarLayout.getVisibility() == View.VISIBLE) {
                            syncNowBarLayout.setVisibility(View.GONE);
                        }
                        syncNowTxtTitle.setVisibility(View.VISIBLE);
                        syncNowTxtLastUpdatedOn.setVisibility(View.VISIBLE);
                        syncNowTxtProceed.setVisibility(View.GONE);
                        syncNowTxtLater.setVisibility(View.GONE);
                        syncNowTxtBack.setVisibility(View.VISIBLE);
                    }
                }

                // Also called from onResponse for non-success statuses. It shows the generic
                // request error; button1, which opens Wi-Fi settings in onClick, is hidden here
                // but not in the offline branch.
                @Override
                public void onFailure(Call<TopicSync> call, Throwable t) {

                    if (syncNowBarLayout != null && syncNowBarLayout.getVisibility() == View.VISIBLE) {
                        syncNowBarLayout.setVisibility(View.GONE);
                    }

                    syncNowErrorPage.setVisibility(View.VISIBLE);
                    syncNowErrtext.setText(R.string.weCantProcessRequest);
                    syncNowButton1.setVisibility(View.GONE);
                    syncNowTxtTitle.setVisibility(View.GONE);
                    syncNowTxtLastUpdatedOn.setVisibility(View.GONE);
                    syncNowTxtProceed.setVisibility(View.GONE);
                    syncNowTxtLater.setVisibility(View.GONE);
                    syncNowTxtBack.setVisibility(View.VISIBLE);
                }
            });
        }
        else {

            // Offline: shows the not-connected message and leaves button1 as it is, so the Wi-Fi
            // settings action in onClick can still be reached.
            if (syncNowBarLayout != null && syncNowBarLayout.getVisibility() == View.VISIBLE) {
                syncNowBarLayout.setVisibility(View.GONE);
            }

            syncNowErrorPage.setVisibility(View.VISIBLE);
            syncNowErrtext.setText(R.string.not_connected);
            syncNowTxtTitle.setVisibility(View.GONE);
            syncNowTxtLastUpdatedOn.setVisibility(View.GONE);
            syncNowTxtProceed.setVisibility(View.GONE);
            syncNowTxtLater.setVisibility(View.GONE);
            syncNowTxtBack.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Runs before onCreateView, so the toolbar title is saved and replaced before this fragment's
     * layout exists. An exception, such as a missing toolbartext view, is printed and leaves
     * syncNowParentTitle as "".
     */
    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        if (activity != null) {
            try {
                syncNowTextView = (TextView) activity.findViewById(R.id.toolbartext);
                syncNowParentTitle = syncNowTextView.getText().toString();
                syncNowTextView.setText(R.string.sync_now);
                // The content description is the title followed by the header string, the same
                // pattern onDetach uses for every title it sets.
                syncNowTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * All three branches map the same fourteen stored "Home" values, compared ignoring case, to
     * the same string resources; they differ only in the fallback when no value matches. A null
     * Home value, store or toolbar view throws before setText, and the catch leaves the title as
     * it was.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        try {

            // A non-empty saved title means onAttach read the toolbar; whether it equals
            // about_merck_manuals decides only the fallback below.
            if (!(syncNowParentTitle.equalsIgnoreCase(""))) {

                // Saved title equals about_merck_manuals (ignoring case): an unmatched Home value
                // falls back to sync_now.
                if (syncNowParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                    if (syncNowStore.getString("Home").equalsIgnoreCase("Videos")) {
                        syncNowTextView.setText(R.string.videos);
                        syncNowTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                    } else if (syncNowStore.getString("Home").equalsIgnoreCase("Resources")) {
                        syncNowTextView.setText(R.string.resources);
                        syncNowTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                    } else if (syncNowStore.getString("Home").equalsIgnoreCase("News")) {
                        syncNowTextView.setText(R.string.news_commentary);
                        syncNowTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                    } else if (syncNowStore.getString("Home").equalsIgnoreCase("Favorites")) {
                        syncNowTextView.setText(R.string.favourites);
                        syncNowTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                    } else if (syncNowStore.getString("Home").equalsIgnoreCase("AppsList")) {
                        syncNowTextView.setText(R.string.other_languages);
                        syncNowTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                    } else if (syncNowStore.getString("Home").equalsIgnoreCase("Calculator")) {
                        syncNowTextView.setText(R.string.calculators);
                        syncNowTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                    } else if (syncNowStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                        syncNowTextView.setText(R.string.medical_topics);
                        syncNowTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                    } else if(syncNowStore.getString("Home").equalsIgnoreCase("About")){
                        syncNowTextView.setText(R.string.about_the_merck_manuals);
                        syncNowTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                    }else if (syncNowStore.getString("Home").equalsIgnoreCase("FAQ")) {
                        syncNowTextView.setText(R.string.faq);
                        syncNowTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                    }else if (syncNowStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                        syncNowTextView.setText(R.string.sync_now);
                        syncNowTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                    }else if (syncNowStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                        syncNowTextView.setText(R.string.symptoms);
                        syncNowTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                    }else if (syncNowStore.getString("Home").equalsIgnoreCase("Emergency")) {
                        syncNowTextView.setText(R.string.emergencies);
                        syncNowTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                    }
                    else if (syncNowStore.getString("Home").equalsIgnoreCase("Setting")) {
                        syncNowTextView.setText(R.string.settings);
                        syncNowTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                    }
                    else if (syncNowStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
                        syncNowTextView.setText(R.string.quickfacts);
                        syncNowTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
                    }
                    else {
                        // No Home value matched, so the sync_now title set in onAttach is kept.
                        syncNowTextView.setText(getString(R.string.sync_now));
                        syncNowTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                    }


                }else {

                    // Any other saved title: same mapping, but an unmatched Home value restores
                    // the saved title.
                    if (syncNowStore.getString("Home").equalsIgnoreCase("Calculator")) {
                        syncNowTextView.setText(R.string.calculators);
                        syncNowTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                    } else if (syncNowStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                        syncNowTextView.setText(R.string.medical_topics);
                        syncNowTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                    } else if (syncNowStore.getString("Home").equalsIgnoreCase("Videos")) {
                        syncNowTextView.setText(R.string.videos);
                        syncNowTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                    } else if (syncNowStore.getString("Home").equalsIgnoreCase("Resources")) {
                        syncNowTextView.setText(R.string.resources);
                        syncNowTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                    } else if (syncNowStore.getString("Home").equalsIgnoreCase("News")) {
                        syncNowTextView.setText(R.string.news_commentary);
                        syncNowTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                    } else if (syncNowStore.getString("Home").equalsIgnoreCase("Favorites")) {
                        syncNowTextView.setText(R.string.favourites);
                        syncNowTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                    } else if (syncNowStore.getString("Home").equalsIgnoreCase("AppsList")) {
                        syncNowTextView.setText(R.string.other_languages);
                        syncNowTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                    } else if (syncNowStore.getString("Home").equalsIgnoreCase("Setting")) {
                        syncNowTextView.setText(R.string.settings);
                        syncNowTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                    }
                    else if (syncNowStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
                        syncNowTextView.setText(R.string.quickfacts);
                        syncNowTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
                    }
                    else if(syncNowStore.getString("Home").equalsIgnoreCase("About")){
                        syncNowTextView.setText(R.string.about_the_merck_manuals);
                        syncNowTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                    }
                    else if (syncNowStore.getString("Home").equalsIgnoreCase("FAQ")) {
                        syncNowTextView.setText(R.string.faq);
                        syncNowTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                    }
                    else if (syncNowStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                        syncNowTextView.setText(R.string.sync_now);
                        syncNowTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                    }
                    else if (syncNowStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                        syncNowTextView.setText(R.string.symptoms);
                        syncNowTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                    }
                    else if (syncNowStore.getString("Home").equalsIgnoreCase("Emergency")) {
                        syncNowTextView.setText(R.string.emergencies);
                        syncNowTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                    }
                    else {
                        // Puts back the exact title that onAttach replaced, with the same header
                        // suffix in its description.
                        syncNowTextView.setText(syncNowParentTitle);
                        syncNowTextView.setContentDescription(syncNowParentTitle + getString(R.string.header));
                    }


                }

            }

            else {

                // Empty saved title, because onAttach failed or the toolbar had no text: same
                // mapping, and the fallback is sync_now.
                if (syncNowStore.getString("Home").equalsIgnoreCase("Videos")) {
                    syncNowTextView.setText(R.string.videos);
                    syncNowTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (syncNowStore.getString("Home").equalsIgnoreCase("Resources")) {
                    syncNowTextView.setText(R.string.resources);
                    syncNowTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (syncNowStore.getString("Home").equalsIgnoreCase("News")) {
                    syncNowTextView.setText(R.string.news_commentary);
                    syncNowTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (syncNowStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    syncNowTextView.setText(R.string.favourites);
                    syncNowTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (syncNowStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    syncNowTextView.setText(R.string.calculators);
                    syncNowTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (syncNowStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    syncNowTextView.setText(R.string.medical_topics);
                    syncNowTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (syncNowStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    syncNowTextView.setText(R.string.other_languages);
                    syncNowTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (syncNowStore.getString("Home").equalsIgnoreCase("Setting")) {
                    syncNowTextView.setText(R.string.settings);
                    syncNowTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                }
                else if (syncNowStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
                    syncNowTextView.setText(R.string.quickfacts);
                    syncNowTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
                }
                else if (syncNowStore.getString("Home").equalsIgnoreCase("About")) {
                    syncNowTextView.setText(R.string.about_the_merck_manuals);
                    syncNowTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                }
                else if (syncNowStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    syncNowTextView.setText(R.string.faq);
                    syncNowTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                }else if (syncNowStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    syncNowTextView.setText(R.string.sync_now);
                    syncNowTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                }else if (syncNowStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                    syncNowTextView.setText(R.string.symptoms);
                    syncNowTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                }else if (syncNowStore.getString("Home").equalsIgnoreCase("Emergency")) {
                    syncNowTextView.setText(R.string.emergencies);
                    syncNowTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                }else {
                    syncNowTextView.setText(getString(R.string.sync_now));
                    syncNowTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                }

            }

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the clicks registered in init. The full-update branch diverts txtProceed and
     * txtLater to its own listeners, so those cases here serve only the partial-update and
     * missing-topics paths.
     */
    @Override
    public void onClick(View v) {

        int syncNowId = v.getId();

        switch (syncNowId) {

            case R.id.button1: {
                // Delegates to ConsumerApplication to open the device's Wi-Fi settings.
                ConsumerApplication.openWifiSettings();
                break;
            }
            // Goes back one back-stack entry when there is one, the same as txtLater below.
            case R.id.button2: {

                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
                break;
            }
            case R.id.txtProceed : {

                try {

                    // After the partial-update branch, TopicSyncDate carries the new yyyyMMdd date
                    // and the missing-topics flag is false; after a non-empty scan the flag is
                    // true and syncNowServerDate, never assigned on that path, is null.
                    Intent syncNowNotificationIntent = new Intent(getActivity(), NotificationActivity.class);
                    syncNowNotificationIntent.putExtra("FromSyncNow", true);
                    syncNowNotificationIntent.putExtra("isMissingTopicAvailable",isMissingTopicAvailable);
                    syncNowNotificationIntent.putExtra("TopicSyncDate", syncNowServerDate);
                    startActivity(syncNowNotificationIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
            case R.id.txtLater: {

                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
                break;
            }
            case R.id.txtBack: {

                // When the activity was opened with From "notifyFrag", both the HomeFragment
                // replace and the back-stack pop are requested.
                Intent syncIntent = getActivity().getIntent();
                String syncFrag = syncIntent.getStringExtra("From");
                if (syncFrag != null && syncFrag.equalsIgnoreCase("notifyFrag")) {
                    getFragmentManager().beginTransaction().replace(R.id.container_fragment, new HomeFragment(), "HomeFragment")
                            .commit();
                }
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
                break;
            }

            default:
                break;
        }

    }

    /**
     * Walks the stored JSON index: <SECTION>s.json in the Json folder lists sections, each
     * <sectionId>.json lists chapters and topics, and a topic counts as missing when
     * <topicId>.html is absent from the version folder. For example, a chapter with topics "a" and
     * "b" where only a.html exists yields one entry holding b's title and id. It runs on the
     * AsyncTask worker thread and reads no views.
     */
    public List<MissingTopics> checkMissingTopic() {

        File filePath;
        File jsonDirectory;
        String sectionsObj;
        String chapterObj;
        File jsonFolder;
        List<MissingTopics> missinTopicidList = new ArrayList<>();


            try {

                filePath = new File(ConsumerApplication.filesDirectory, Configuration.VERSION2);
                // Creates the version folder when absent so that the paths below resolve; the
                // mkdirs result is not checked.
                if (!filePath.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    filePath.mkdirs();
                }
                jsonDirectory = new File(filePath.getAbsolutePath(), "Json");
                // The file name is the SECTION constant followed by "s.json".
                jsonFolder = new File(jsonDirectory.getAbsolutePath(), Configuration.SECTION + "s" + ".json");
                sectionsObj = HomeActivity.readFile(jsonFolder.getAbsolutePath());
                Gson sectionGson = new Gson();
                // An empty sections file parses nothing, and the empty list is returned.
                if (!sectionsObj.equals("")) {
                    SectionResponse sectionResponse = sectionGson.fromJson(sectionsObj, SectionResponse.class);

                    for (Sections sectionList : sectionResponse.getSections()) {

                        String sectionId = sectionList.getSectionId();
                        File secJsonFolder = new File(jsonDirectory.getAbsolutePath(), sectionId + ".json");
                        chapterObj = HomeActivity.readFile(secJsonFolder.getAbsolutePath());
                        Gson chapterGson = new Gson();
                        // Gson yields null for empty input, so such a section is skipped by the
                        // null check below.
                        ChapterResponse chapterResponse = chapterGson.fromJson(chapterObj, ChapterResponse.class);
                        if(chapterResponse!=null)
                        {
                            List<Chapters> chaptersList = chapterResponse.getChapters();
                            // A null chapter or topic list throws NullPointerException here, which
                            // the catch turns into an early return of the topics collected so far.
                            for (Chapters chapterList : chaptersList) {
                                List<ChapterTopics> chapterTopics = chapterList.getTopics();

                                for (ChapterTopics topicsList : chapterTopics) {
                                    String topicidofchapter = topicsList.getTopicId();
                                    File topicsPathimg = new File(filePath.getAbsolutePath(), topicidofchapter + ".html");
                                    // An entry is built for every topic but added only when its
                                    // HTML file is absent; a topic id listed twice and missing
                                    // produces two entries.
                                    MissingTopics missingTopic = new MissingTopics();
                                    if (!topicsPathimg.exists()) {
                                        missingTopic.setTitle(topicsList.getTitle());
                                        missingTopic.setTopicId(topicidofchapter);
                                        missinTopicidList.add(missingTopic);
                                    }

                                }

                            }
                        }
                    }
                }
            } catch (Exception e) {
                // The stack trace is printed and the list, possibly partly filled, is still
                // returned.
                e.printStackTrace();
            }

            return missinTopicidList;

    }

    /**
     * Runs checkMissingTopic off the main thread and updates the layout when it finishes; as an
     * inner class it reads and writes this fragment's fields directly.
     */
    @SuppressLint("StaticFieldLeak")
    private class MissingTopicsTask extends AsyncTask<String, Integer, List<MissingTopics>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected List<MissingTopics> doInBackground(String... strings) {

            // The varargs are unused; checkUpdate calls execute with no arguments.
            return checkMissingTopic();
        }

        @Override
        protected void onPostExecute(List<MissingTopics> missinTopicidList) {
            // Runs on the main thread. The list is never null, because checkMissingTopic always
            // returns the list it created.
            if (syncNowBarLayout != null && syncNowBarLayout.getVisibility() == View.VISIBLE) {
                syncNowBarLayout.setVisibility(View.GONE);
            }


            // A non-empty list switches the back-only layout to Proceed and Later, and Proceed
            // then reaches onClick, which passes the flag set here.
            if(!missinTopicidList.isEmpty()) {

                isMissingTopicAvailable =true;
                syncNowTxtTitle.setVisibility(View.VISIBLE);
                syncNowTxtLastUpdatedOn.setVisibility(View.VISIBLE);
                syncNowTxtProceed.setVisibility(View.VISIBLE);
                syncNowTxtLater.setVisibility(View.VISIBLE);
                syncNowTxtBack.setVisibility(View.GONE);
                syncNowTxtTitle.setText(R.string.content_updated_sync_now);

            }
            else {
                // Empty list: Proceed and Later stay hidden and Back stays visible as set before
                // execute; only the title text changes.
                syncNowTxtTitle.setVisibility(View.VISIBLE);
                syncNowTxtLastUpdatedOn.setVisibility(View.VISIBLE);

                syncNowTxtTitle.setText(R.string.your_contents_are_up_to_date);

            }

        }
    }

}
