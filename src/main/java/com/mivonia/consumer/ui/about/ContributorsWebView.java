/*
 * Shows one HTML page in a WebView, either a remote URL or a local file, depending on the
 * arguments passed in. onCreateView runs initialization, which reads the "commonUrl" and "parent"
 * arguments, finds views and checks connectivity once, and then setWebViewClient, which reads
 * those fields to configure the WebView, choose how to load, and route link taps. The WebView
 * stays invisible until a page finishes and 200 ms pass. The toolbar title lives in the activity:
 * onAttach records its current text, onResume shows this page's title, and onDetach puts back a
 * title chosen from the stored "Home" value.
 */
package com.mivonia.consumer.ui.about;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.mivonia.consumer.R;
import com.mivonia.consumer.services.ConnectionDetector;
import com.mivonia.consumer.ui.medicaltopics.TopicsFragment;
import com.mivonia.consumer.utils.FileUtils;
import com.mivonia.consumer.utils.StorageUtil;

import java.io.File;

/**
 * Implements View.OnClickListener only for the toolbar back arrow; all other clicks use inline
 * listeners.
 */
public class ContributorsWebView extends Fragment implements View.OnClickListener {

    View contributorRootView;
    WebView contributorWebView;
    ImageView mIvLcAbout;
    private RelativeLayout contributorBarLayout;
    private TextView contributorTextView;
    private TextView errtextview2;
    private LinearLayout mErrorPage;
    private StorageUtil mStore;
    /**
     * Holds either a web URL or a filesystem path; contributorTitle decides which way
     * setWebViewClient reads it.
     */
    String ContributorUrl;
    /**
     * Toolbar text captured in onAttach before this fragment replaces it; stays "" if that capture
     * throws.
     */
    private String contributorParentTitle = "";
    /**
     * Replaced by the "parent" argument in initialization, so it becomes null when that argument
     * is absent.
     */
    private String contributorTitle = "";
    Button button1;
    Button button2;
    /**
     * Keeps its default of true when the fragment has no arguments bundle, so force-dark handling
     * still runs.
     */
    private boolean isDark = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        contributorRootView = inflater.inflate(
                R.layout.fragment_contributors_webview, container, false);
        // initialization must run first, because setWebViewClient reads the URL, title,
        // connectivity flag and views it sets.
        initialization();
        setWebViewClient();
        return contributorRootView;
    }

    /**
     * Connectivity is sampled once in initialization and never refreshed, so a network change
     * after creation does not affect which branch loads.
     */
    ConnectionDetector cd;
    Boolean isInternetPresent;

    @SuppressLint({"ObsoleteSdkInt", "SetJavaScriptEnabled"})
    private void setWebViewClient() {
        // Hidden until onPageFinished shows it, so no half-rendered page is visible.
        setVisibilityForWebView(false);
        Bundle bundle = getArguments();
        if(bundle != null) {
            isDark = bundle.getBoolean("DarkEnable");
        }
        // Force dark follows the system night mode only when dark mode was requested and the
        // WebView supports it; any other night-mode value leaves the WebView default unchanged.
        if (isDark && WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            switch (getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_NO:
                    WebSettingsCompat.setForceDark(contributorWebView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                    break;

                case Configuration.UI_MODE_NIGHT_YES:
                    WebSettingsCompat.setForceDark(contributorWebView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                    break;
            }
        }
        // The smallest initial scale, together with overview mode and wide viewport below, lets
        // the WebView zoom the page out to fit its width.
        contributorWebView.setInitialScale(1);
        contributorWebView.getSettings().setJavaScriptEnabled(true);
        contributorWebView.getSettings().setAllowFileAccess(true);
		contributorWebView.getSettings().setAllowContentAccess(true);
        contributorWebView.getSettings().setDomStorageEnabled(true);
        contributorWebView.getSettings().setLoadsImagesAutomatically(true);
        contributorWebView.getSettings().setBuiltInZoomControls(true);
        contributorWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        contributorWebView.getSettings().setDisplayZoomControls(false);
        contributorWebView.getSettings().setSupportZoom(true);

        contributorWebView.setWebChromeClient(new WebChromeClient());
        // Before KitKat, fitting uses single-column layout; later versions use overview mode with
        // a wide viewport. Each setting is applied only when it is not already on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (!contributorWebView.getSettings().getLayoutAlgorithm().equals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)) {
                contributorWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }
        } else {
            if (!contributorWebView.getSettings().getLoadWithOverviewMode()) {
                contributorWebView.getSettings().setLoadWithOverviewMode(true);
            }
            if (!contributorWebView.getSettings().getUseWideViewPort()) {
                contributorWebView.getSettings().setUseWideViewPort(true);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Renders the WebView with a software layer on Honeycomb and later.
            contributorWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        try {
            // Titles in this list are remote pages loaded from ContributorUrl; any other title
            // treats ContributorUrl as a local path. A null title throws NullPointerException
            // here, the catch below swallows it, and nothing is loaded.
            if (contributorTitle.equalsIgnoreCase(getString(R.string.editorial_board)) || contributorTitle.equalsIgnoreCase(getString(R.string.manuals_staff)) ||
                    contributorTitle.equalsIgnoreCase(getString(R.string.privacy_policy)) || contributorTitle.equalsIgnoreCase(getString(R.string.overview)) ||
                    contributorTitle.equalsIgnoreCase(getString(R.string.history)) || contributorTitle.equalsIgnoreCase(getString(R.string.contributors)) || contributorTitle.equalsIgnoreCase(getString(R.string.global_medical)) || contributorTitle.equalsIgnoreCase(getString(R.string.news_commentary)) || contributorTitle.equalsIgnoreCase(getString(R.string.contentProvider))) {

                // Unboxes the Boolean read in initialization.
                if (isInternetPresent) {
                    // The info icon is shown only for the news commentary page.
                    if(contributorTitle.equalsIgnoreCase(getString(R.string.news_commentary))){
                        mIvLcAbout.setVisibility(View.VISIBLE);
                    }else{
                        mIvLcAbout.setVisibility(View.GONE);
                    }
                    contributorWebView.loadUrl(ContributorUrl);
                } else {
                    // Offline, the error page is raised over the WebView, which stays invisible
                    // because no page ever finishes loading.
                    mErrorPage.setVisibility(View.VISIBLE);
                    mErrorPage.bringToFront();
                    errtextview2.setText(R.string.not_connected);
                }
            } else {
                File file;
                String path = null;
                if(ContributorUrl != null) {
                    file = new File(ContributorUrl);
                }else {
                    file = null;
                }

                if(file != null){
                    path = file.getAbsolutePath();
                }

                contributorWebView.loadUrl("file://" + path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Opens AboutHomeFragment on top of this one, marking it with "nextFragment" so it can
        // tell where it came from; back returns here.
        mIvLcAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("nextFragment", "ContributorWebview");
                AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                aboutHomeFragment.setArguments(bundle);
                getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("newsFragment").commit();
            }
        });

        contributorWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shows the progress bar at every page start, including pages loaded from links.
                contributorBarLayout.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link counts as a web link if "http" appears anywhere in it, which also covers
                // "https". Local links containing "Contributors" stay in this WebView, other local
                // links containing "html" in the content folder open a topic, and all remaining local
                // links do nothing.
                if (!(url.contains("https")) && !(url.contains("http"))) {
                    // Loads in place, so the page enters WebView history and the back arrow can
                    // return from it.
                    if (url.contains("Contributors")) {
                        contributorWebView.loadUrl(url);
                    } else if (url
                            .contains("html")) {

                        String string = null;
                        String[] split = url.split("consumer_folder/");
                        // A page outside the content folder names no topic, so it does nothing.
                        if (split.length < 2 || split[1].length() < 5) {
                            return true;
                        }
                        string = split[1];

                        int length = string.length();

                        // drop the ".html" suffix to get the topic id
                        final String resultString = string.substring(0, length - 5);
                        try {
                            TopicsFragment topicsFragment = new TopicsFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("topicId", resultString);
                            topicsFragment.setArguments(bundle);
                            // Adds the topic on top of this fragment through the activity's
                            // fragment manager, so back returns to this page.
                            getActivity().getFragmentManager().beginTransaction().add(R.id.container_fragment, topicsFragment, "TopicFragment").addToBackStack("chapterFragment").commit();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                } else {
                    // Web links containing "news" stay in this WebView; every other web link needs
                    // confirmation before leaving the app.
                    if(url.contains("news")){
                        contributorWebView.loadUrl(url);
                    }else {
                        createDialog(url);
                    }

                }

                // Returning true in every case stops the WebView from navigating by itself; each
                // navigation happens only through the explicit loadUrl calls above.
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                // Null check because this callback can arrive before or after the view fields are
                // set.
                if (contributorBarLayout != null && contributorBarLayout.getVisibility() == View.VISIBLE) {
                    contributorBarLayout.setVisibility(View.GONE);
                }

                super.onPageFinished(view, url);
                // The Handler is created on the UI thread in this callback, so the runnable also
                // runs there, 200 ms after each page finishes.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacks(this);
                        setVisibilityForWebView(true);
                    }
                }, 200);
            }

        });
    }

    /**
     * Not cancelable, so the user must choose. Proceed hands the URL to whatever app handles
     * ACTION_VIEW; No thanks only closes the dialog.
     */
    private void createDialog(final String url) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setCancelable(false).setMessage((R.string.proceed_outside_app))
                .setNegativeButton((R.string.noThanks), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton((R.string.proceed), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void initialization() {
        // The store is read in onDetach to choose the toolbar title to restore.
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        // Requires an arguments bundle; without one, getArguments() returns null and this call
        // throws.
        ContributorUrl = getArguments().getString("commonUrl");
        contributorTitle = getArguments().getString("parent");
        contributorBarLayout = (RelativeLayout) contributorRootView.findViewById(R.id.pBarLayout);
        // The toolbar title belongs to the activity layout, not this fragment's view, so it is
        // looked up through the activity.
        contributorTextView = getActivity().findViewById(R.id.toolbartext);
        ImageView toolBackBtn = (ImageView) contributorRootView.findViewById(R.id.mIvBmbPrevious);

        // With no title, the toolbar keeps its current text.
        if (contributorTitle != null) {
            contributorTextView.setText(contributorTitle);
            contributorTextView.setContentDescription(contributorTitle +getString(R.string.header));
        }
        mIvLcAbout = (ImageView) contributorRootView.findViewById(R.id.mIvLcAbout);
        contributorWebView = (WebView) contributorRootView.findViewById(R.id.wvFcwWebVw);
        toolBackBtn.setOnClickListener(this);

        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();
        mErrorPage = (LinearLayout) contributorRootView.findViewById(R.id.mErrorPage);
        errtextview2 = (TextView) contributorRootView.findViewById(R.id.errtextview2);
        button1 = (Button) contributorRootView.findViewById(R.id.button1);
        button2 = (Button) contributorRootView.findViewById(R.id.button2);
        // These two buttons belong to the offline error page: one opens Wi-Fi settings, the other
        // leaves this screen.
        button1.setOnClickListener(v -> FileUtils.openWifiSettings(getActivity()));

        button2.setOnClickListener(v -> getActivity().onBackPressed());

    }

    /**
     * Runs before onCreateView, so the toolbar still shows the previous screen's title when it is
     * recorded here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            contributorTextView = getActivity().findViewById(R.id.toolbartext);
            contributorParentTitle = contributorTextView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Marks each AboutHomeFragment view that currently exists as important for accessibility, so
     * screen readers include it once this page is gone.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            if (AboutHomeFragment.getAboutHomePrivacyPolicy() != null) {
                AboutHomeFragment.getAboutHomePrivacyPolicy().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (AboutHomeFragment.getAboutHomeDisclaimer() != null) {
                AboutHomeFragment.getAboutHomeDisclaimer().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (AboutHomeFragment.getAboutHomeTermsofuse() != null) {
                AboutHomeFragment.getAboutHomeTermsofuse().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (AboutHomeFragment.getAboutHomeEditorPublishing() != null) {
                AboutHomeFragment.getAboutHomeEditorPublishing().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (AboutHomeFragment.getAboutHomeEditorialBoard() != null) {
                AboutHomeFragment.getAboutHomeEditorialBoard().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (AboutHomeFragment.getAboutHomeContinueRead() != null) {
                AboutHomeFragment.getAboutHomeContinueRead().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (AboutHomeFragment.getAboutHomeContributors() != null) {
                AboutHomeFragment.getAboutHomeContributors().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (AboutHomeFragment.getAboutHomeNext() != null) {
                AboutHomeFragment.getAboutHomeNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            // A recorded title that is neither empty nor the about-page title selects the first
            // chain; otherwise the second. Both map the same 14 stored "Home" values to titles and
            // differ only in their fallback. Example: with a recorded title "Drugs" and Home
            // "Other", the first chain restores "Drugs"; with a recorded title "" and Home
            // "Other", the second restores the about title.
            if (!contributorParentTitle.equalsIgnoreCase("") && !contributorParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                if(mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    contributorTextView.setText(R.string.videos);
                    contributorTextView.setContentDescription(getString(R.string.videos) +getString(R.string.header));
                } else if(mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    contributorTextView.setText(R.string.resources);
                    contributorTextView.setContentDescription(getString(R.string.resources) +getString(R.string.header));
                }  else if(mStore.getString("Home").equalsIgnoreCase("News")) {
                    contributorTextView.setText(R.string.news_commentary);
                    contributorTextView.setContentDescription(getString(R.string.news_commentary) +getString(R.string.header));
                } else if(mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    contributorTextView.setText(R.string.favourites);
                    contributorTextView.setContentDescription(getString(R.string.favourites) +getString(R.string.header));
                } else if(mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    contributorTextView.setText(R.string.settings);
                    contributorTextView.setContentDescription(getString(R.string.settings) +getString(R.string.header));
                } else if(mStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
                    contributorTextView.setText(R.string.quickfacts);
                    contributorTextView.setContentDescription(getString(R.string.quickfacts) +getString(R.string.header));
                } else if(mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    contributorTextView.setText(R.string.calculators);
                    contributorTextView.setContentDescription(getString(R.string.calculators) +getString(R.string.header));
                } else if(mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    contributorTextView.setText(R.string.other_languages);
                    contributorTextView.setContentDescription(getString(R.string.other_languages) +getString(R.string.header));
                } else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    contributorTextView.setText(R.string.medical_topics);
                    contributorTextView.setContentDescription(getString(R.string.medical_topics) +getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    contributorTextView.setText(R.string.about_the_merck_manuals);
                    contributorTextView.setContentDescription(getString(R.string.about_the_merck_manuals) +getString(R.string.header));
                } else if(mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    contributorTextView.setText(R.string.faq);
                    contributorTextView.setContentDescription(getString(R.string.faq) +getString(R.string.header));
                } else if(mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    contributorTextView.setText(R.string.sync_now);
                    contributorTextView.setContentDescription(getString(R.string.sync_now) +getString(R.string.header));
                } else if(mStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                    contributorTextView.setText(R.string.symptoms);
                    contributorTextView.setContentDescription(getString(R.string.symptoms) +getString(R.string.header));
                } else if(mStore.getString("Home").equalsIgnoreCase("Emergency")) {
                    contributorTextView.setText(R.string.emergencies);
                    contributorTextView.setContentDescription(getString(R.string.emergencies) +getString(R.string.header));
                } else {
                    contributorTextView.setText(contributorParentTitle);
                    contributorTextView.setContentDescription(contributorParentTitle +getString(R.string.header));
                }

            } else if(mStore.getString("Home").equalsIgnoreCase("Videos")) {
                contributorTextView.setText(R.string.videos);
                contributorTextView.setContentDescription(getString(R.string.videos) +getString(R.string.header));
            } else if(mStore.getString("Home").equalsIgnoreCase("Resources")) {
                contributorTextView.setText(R.string.resources);
                contributorTextView.setContentDescription(getString(R.string.resources) +getString(R.string.header));
            } else if(mStore.getString("Home").equalsIgnoreCase("News")) {
                contributorTextView.setText(R.string.news_commentary);
                contributorTextView.setContentDescription(getString(R.string.news_commentary) +getString(R.string.header));
            } else if(mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                contributorTextView.setText(R.string.other_languages);
                contributorTextView.setContentDescription(getString(R.string.other_languages) +getString(R.string.header));
            } else if(mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                contributorTextView.setText(R.string.favourites);
                contributorTextView.setContentDescription(getString(R.string.favourites) +getString(R.string.header));
            } else if(mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                contributorTextView.setText(R.string.calculators);
                contributorTextView.setContentDescription(getString(R.string.calculators) +getString(R.string.header));
            } else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                contributorTextView.setText(R.string.medical_topics);
                contributorTextView.setContentDescription(getString(R.string.medical_topics) +getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                contributorTextView.setText(R.string.about_the_merck_manuals);
                contributorTextView.setContentDescription(getString(R.string.about_the_merck_manuals) +getString(R.string.header));
            } else if(mStore.getString("Home").equalsIgnoreCase("Setting")) {
                contributorTextView.setText(R.string.settings);
                contributorTextView.setContentDescription(getString(R.string.settings) +getString(R.string.header));
            } else if(mStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
                contributorTextView.setText(R.string.quickfacts);
                contributorTextView.setContentDescription(getString(R.string.quickfacts) +getString(R.string.header));
            } else if(mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                contributorTextView.setText(R.string.faq);
                contributorTextView.setContentDescription(getString(R.string.faq) +getString(R.string.header));
            } else if(mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                contributorTextView.setText(R.string.sync_now);
                contributorTextView.setContentDescription(getString(R.string.sync_now) +getString(R.string.header));
            } else if(mStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                contributorTextView.setText(R.string.symptoms);
                contributorTextView.setContentDescription(getString(R.string.symptoms) +getString(R.string.header));
            } else if(mStore.getString("Home").equalsIgnoreCase("Emergency")) {
                contributorTextView.setText(R.string.emergencies);
                contributorTextView.setContentDescription(getString(R.string.emergencies) +getString(R.string.header));
            } else {
                contributorTextView.setText(getString(R.string.about_merck_manuals));
                contributorTextView.setContentDescription(getString(R.string.about_the_merck_manuals) +getString(R.string.header));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Hides the progress bar if the fragment leaves mid-load.
        if (contributorBarLayout != null && contributorBarLayout.getVisibility() == View.VISIBLE) {
            contributorBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets this page's title on each resume, because other screens share and overwrite the
     * activity's toolbar text.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            contributorTextView = getActivity().findViewById(R.id.toolbartext);
            contributorTextView.setText(contributorTitle);
            contributorTextView.setContentDescription(contributorTitle +getString(R.string.header));

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The back arrow steps through WebView history first and hands off to the activity only when
     * that history is empty.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIvBmbPrevious:
                try {
                    if (contributorWebView.canGoBack()) {
                        contributorWebView.goBack();
                    } else {
                        getActivity().onBackPressed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the WebView laid out, so it keeps loading and rendering
     * while hidden.
     */
    private void setVisibilityForWebView(boolean value) {
        if(contributorWebView != null) {
            contributorWebView.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
