/*
 * Shows an about screen: a WebView that renders a locally stored about.html page, a list of text
 * entries that each open a detail screen on top of it, and previous and next arrows. A single
 * onClick handles every tap. Most entry branches reset all thirteen entries to #666666, highlight
 * the tapped one in #bd272e, store its name in aboutHomeNextFragment and push a
 * ContributorsWebView, FAQ, terms or report fragment under the back-stack name "AboutHome1". The
 * next arrow replays whichever name was stored last, so the entries and the arrow share that one
 * field. The activity's toolbar title is captured in onAttach, overwritten in onResume and
 * restored in onDetach from the "Home" value kept in StorageUtil, while internalBackpress rebuilds
 * an earlier screen from the name of the topmost back-stack entry.
 */
package com.mivonia.consumer.ui.about;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.services.ConnectionDetector;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.medicaltopics.TopicsFragment;
import com.mivonia.consumer.ui.news.NewsDetail;
import com.mivonia.consumer.ui.news.NewsFragment;
import com.mivonia.consumer.ui.video.VideoFragment;
import com.mivonia.consumer.ui.video.VideoPlayFragment;
import com.mivonia.consumer.utils.StorageUtil;

import java.io.File;

/**
 * One OnClickListener implementation serves every clickable view registered in initialization, so
 * a new clickable view needs both a registration there and a branch in onClick keyed on its id.
 */
public class AboutHomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Content-provider entry; unlike the other entries it is an instance field with no static
     * getter, so only this fragment reaches it.
     */
    private TextView aboutHomeContentProv;
    /**
     * The entry fields from here on are static, and each call to initialization rebinds them to
     * the newest layout. Every instance and every caller of the getters therefore sees whichever
     * layout was inflated last, and the fields are null until the first onCreateView.
     */
    @SuppressLint("StaticFieldLeak")
    static TextView aboutHomeEditorialBoard;
    @SuppressLint("StaticFieldLeak")
    static TextView aboutHomeTermsofuse;
    @SuppressLint("StaticFieldLeak")
    static TextView aboutHomeContributors;
    @SuppressLint("StaticFieldLeak")
    static TextView aboutHomeReport;
    @SuppressLint("StaticFieldLeak")
    static TextView aboutHomeContinueRead;
    @SuppressLint("StaticFieldLeak")
    static TextView aboutHomeDisclaimer;
    @SuppressLint("StaticFieldLeak")
    static TextView aboutHomePrivacyPolicy;
    @SuppressLint("StaticFieldLeak")
    static TextView aboutGlobalKnowledge;
    @SuppressLint("StaticFieldLeak")
    static TextView aboutHistory;
    @SuppressLint("StaticFieldLeak")
    static TextView aboutOverview;
    @SuppressLint("StaticFieldLeak")
    static TextView aboutHomeEditorPublishing;

    /**
     * Renders about.html; setWebView keeps it invisible while the first page loads and reveals it
     * 200 ms after each page finishes.
     */
    private WebView webAboutContent;

    /**
     * Overlay that shows a not-connected message when a tap needs the network and none is
     * available; the button2 click hides it again.
     */
    private LinearLayout aboutHomeErrorPage;
    /**
     * Next arrow; the entry branches and add helpers make it visible, and tapping it replays the
     * entry named in aboutHomeNextFragment.
     */
    @SuppressLint("StaticFieldLeak")
    static ImageView aboutHomeNext;
    private TextView aboutHomeErrtext;
    @SuppressLint("StaticFieldLeak")
    static TextView aboutHomeFAQ;
    /**
     * Store obtained in initialization; onDetach, onClick and internalBackpress read or write keys
     * through it, so they depend on onCreateView having run first.
     */
    StorageUtil mStore;
    /**
     * Title view from the activity's toolbar, not from this fragment's layout; it is looked up
     * again in onAttach, initialization and onResume because the fragment does not own it.
     */
    private TextView aboutHomeTextView;

    /**
     * These static getters hand the shared entry views to other classes. Each returns null before
     * the first view is created, and afterwards the view from the latest initialization, even when
     * that view belongs to a detached instance.
     */
    public static TextView getAboutHomePrivacyPolicy() {
        return aboutHomePrivacyPolicy;
    }

    public static TextView getAboutHomeContinueRead() {
        return aboutHomeContinueRead;
    }

    public static TextView getAboutHomeDisclaimer() {
        return aboutHomeDisclaimer;
    }

    public static TextView getAboutHomeTermsofuse() {
        return aboutHomeTermsofuse;
    }

    public static TextView getAboutHomeEditorPublishing() {
        return aboutHomeEditorPublishing;
    }

    public static TextView getAboutHomeContributors() {
        return aboutHomeContributors;
    }

    public static TextView getAboutHomeEditorialBoard() {
        return aboutHomeEditorialBoard;
    }

    public static TextView getAboutHomeReport() {
        return aboutHomeReport;
    }

    public static TextView getAboutHomeFAQ() {
        return aboutHomeFAQ;
    }

    /**
     * Replaces the shared FAQ entry; the next initialization overwrites whatever was set here with
     * the view from the new layout.
     */
    public static void setAboutHomeFAQ(TextView aboutHomeFAQ) {
        AboutHomeFragment.aboutHomeFAQ = aboutHomeFAQ;
    }

    public static ImageView getAboutHomeNext() {
        return aboutHomeNext;
    }


    /**
     * aboutHomeNextFragment names the entry the next arrow reopens: it starts as the
     * "nextFragment" argument and each entry tap overwrites it. aboutHomeParentTitle holds the
     * toolbar text captured in onAttach, and its empty default sends onDetach to its fallback
     * branch.
     */
    private String aboutHomeNextFragment, aboutHomeParentTitle = "";
    /**
     * Only the add helpers assign this, each just before passing the same address to
     * commonWebView.
     */
    private String urlNavigation;
    View mAboutHomeRootView;

    /**
     * Inflates without attaching to the container because the framework attaches the returned view
     * itself. initialization runs afterwards because every lookup it makes goes through
     * mAboutHomeRootView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mAboutHomeRootView = inflater.inflate(R.layout.fragment_about_home, container, false);
        initialization();
        return mAboutHomeRootView;
    }

    /**
     * Binds the layout views, reads the "nextFragment" argument, registers listeners and then
     * applies dark-mode colours. getArguments() is dereferenced directly, so the fragment must be
     * created with an arguments bundle; getActivity() must be non-null, which holds during
     * onCreateView.
     */
    private void initialization() {
        aboutHomeErrorPage = mAboutHomeRootView.findViewById(R.id.mErrorPage);
        // button1 and button2 sit on the error overlay; they are locals because only their click
        // registration needs them.
        Button aboutHomeErrSetting = mAboutHomeRootView.findViewById(R.id.button1);
        Button aboutHomeErrOk = mAboutHomeRootView.findViewById(R.id.button2);
        aboutHomeErrtext = mAboutHomeRootView.findViewById(R.id.errtextview2);
        aboutHomePrivacyPolicy = mAboutHomeRootView.findViewById(R.id.tvFaPrivacyPolicy);
        aboutHomeDisclaimer = mAboutHomeRootView.findViewById(R.id.tvFaDisclaimer);
        aboutHomeTermsofuse = mAboutHomeRootView.findViewById(R.id.tvFaTermsofuse);
        aboutHomeEditorPublishing = mAboutHomeRootView.findViewById(R.id.tvFaEditorPublishing);
        aboutHomeContributors = mAboutHomeRootView.findViewById(R.id.tvFaContributors);
        aboutHomeEditorialBoard = mAboutHomeRootView.findViewById(R.id.tvFaEditorialBoard);
        aboutHomeReport = mAboutHomeRootView.findViewById(R.id.tvFaReport);
        aboutHomeFAQ = mAboutHomeRootView.findViewById(R.id.tvFaFAQ);
        aboutHomeContinueRead = mAboutHomeRootView.findViewById(R.id.tvFaContinueRead);
        // The Visit entry opens an external page after confirmation; unlike the thirteen list
        // entries it is never recoloured.
        TextView aboutHomeVisit = mAboutHomeRootView.findViewById(R.id.mLLFaVisit);
        aboutHomeContentProv = mAboutHomeRootView.findViewById(R.id.mLLFaContentProv);
        aboutHomeNext = mAboutHomeRootView.findViewById(R.id.mIvBmbNext);
        ImageView aboutHomeBack = mAboutHomeRootView.findViewById(R.id.mIvBmbPrevious);
        // A missing "nextFragment" key yields null here, and the next-arrow branch treats null as
        // nothing to replay.
        aboutHomeNextFragment = getArguments().getString("nextFragment");
        TextView aboutHomeVersion = mAboutHomeRootView.findViewById(R.id.tvAboutVersion);
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());

        webAboutContent = mAboutHomeRootView.findViewById(R.id.tvFaAboutContent);
        aboutOverview = mAboutHomeRootView.findViewById(R.id.tvFaOverview);
        aboutHistory = mAboutHomeRootView.findViewById(R.id.tvFaHistory);
        aboutGlobalKnowledge = mAboutHomeRootView.findViewById(R.id.tvFaGlobalMedical);

        // The toolbar title belongs to the activity's layout, so the lookup goes through
        // getActivity() and yields null if that layout has no such view.
        aboutHomeTextView = getActivity().findViewById(R.id.toolbartext);

        // If an earlier step throws, everything after it in this block is skipped, including
        // listener registration and setWebView. For instance, getPackageInfo raising
        // NameNotFoundException would leave the entries on screen but not responding to taps.
        try {
            PackageInfo pinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);

            // The label reads "Version: " followed by the package's versionName; a null
            // versionName is formatted as the text null.
            aboutHomeVersion.setText(String.format("Version: %s", pinfo.versionName));
            aboutHomeErrOk.setOnClickListener(this);
            aboutHomeErrSetting.setOnClickListener(this);
            aboutHomeBack.setOnClickListener(this);
            aboutHomeNext.setOnClickListener(this);
            aboutHomeVisit.setOnClickListener(this);
            aboutHomeEditorialBoard.setOnClickListener(this);
            aboutHomeContentProv.setOnClickListener(this);
            aboutHomeContributors.setOnClickListener(this);
            aboutHomeReport.setOnClickListener(this);
            aboutHomeFAQ.setOnClickListener(this);
            aboutHomeEditorPublishing.setOnClickListener(this);
            aboutHomeContinueRead.setOnClickListener(this);
            aboutHomeTermsofuse.setOnClickListener(this);
            aboutHomePrivacyPolicy.setOnClickListener(this);
            aboutHomeDisclaimer.setOnClickListener(this);
            aboutOverview.setOnClickListener(this);
            aboutHistory.setOnClickListener(this);
            aboutGlobalKnowledge.setOnClickListener(this);
            setWebView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Dark colours follow the stored "dark_mode_enabled" flag, which defaults to false when
        // absent, not the system night mode that setWebView checks. This runs even when the try
        // block above failed. Any later entry tap recolours every entry with #666666 and #bd272e,
        // which replaces bottomBarColor.
        if (StorageUtil.getInstance(getActivity()).getBoolean("dark_mode_enabled", false)) {
            aboutHomeContinueRead.setTextColor(getResources().getColor(R.color.bottomBarColor));
            aboutHomeDisclaimer.setTextColor(getResources().getColor(R.color.bottomBarColor));
            aboutHomeReport.setTextColor(getResources().getColor(R.color.bottomBarColor));
            aboutHomeFAQ.setTextColor(getResources().getColor(R.color.bottomBarColor));
            aboutHomeEditorialBoard.setTextColor(getResources().getColor(R.color.bottomBarColor));
            aboutHomeTermsofuse.setTextColor(getResources().getColor(R.color.bottomBarColor));
            aboutHomeContributors.setTextColor(getResources().getColor(R.color.bottomBarColor));
            aboutHomeEditorPublishing.setTextColor(getResources().getColor(R.color.bottomBarColor));
            aboutHomePrivacyPolicy.setTextColor(getResources().getColor(R.color.bottomBarColor));
            aboutOverview.setTextColor(getResources().getColor(R.color.bottomBarColor));
            aboutHistory.setTextColor(getResources().getColor(R.color.bottomBarColor));
            aboutHomeContentProv.setTextColor(getResources().getColor(R.color.bottomBarColor));
            aboutGlobalKnowledge.setTextColor(getResources().getColor(R.color.bottomBarColor));


        }
    }

    /**
     * Hides the WebView, matches its dark rendering to the system night mode and sets zoom and
     * layout options. It then loads about.html from the files directory and installs a client that
     * intercepts link taps and reveals the view once a page finishes.
     */
    private void setWebView() {
        setVisibilityForWebView(false);
        // Force dark is changed only when the installed WebView supports it. Masking uiMode keeps
        // just the night bits, so an undefined night mode matches neither case and leaves the
        // WebView default in place.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            switch (getResources().getConfiguration().uiMode &
                    android.content.res.Configuration.UI_MODE_NIGHT_MASK) {
                case android.content.res.Configuration.UI_MODE_NIGHT_YES:
                    WebSettingsCompat.setForceDark(webAboutContent.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                    break;

                case android.content.res.Configuration.UI_MODE_NIGHT_NO:
                    WebSettingsCompat.setForceDark(webAboutContent.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                    break;
            }
        }
        // An initial scale of 1 percent, together with the overview mode and wide viewport set
        // below on KitKat and later, lets the page open zoomed out to fit the view width.
        webAboutContent.setInitialScale(1);
        webAboutContent.getSettings().setJavaScriptEnabled(true);
        // File and content access are enabled because the page is loaded through a file URL
        // pointing into the app's files directory.
        webAboutContent.getSettings().setAllowFileAccess(true);
        webAboutContent.getSettings().setAllowContentAccess(true);
        webAboutContent.getSettings().setDomStorageEnabled(true);
        webAboutContent.getSettings().setLoadsImagesAutomatically(true);
        // Built-in zoom with display controls turned off keeps pinch zoom while hiding the
        // on-screen zoom buttons.
        webAboutContent.getSettings().setBuiltInZoomControls(true);
        webAboutContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webAboutContent.getSettings().setDisplayZoomControls(false);
        webAboutContent.getSettings().setSupportZoom(true);

        webAboutContent.setWebChromeClient(new WebChromeClient());
        // Below KitKat the page is laid out in a single column; from KitKat on, overview mode and
        // wide viewport are used instead. Each setter runs only if the current value differs from
        // the wanted one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (!webAboutContent.getSettings().getLayoutAlgorithm().equals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)) {
                webAboutContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }
        } else {
            if (!webAboutContent.getSettings().getLoadWithOverviewMode()) {
                webAboutContent.getSettings().setLoadWithOverviewMode(true);
            }
            if (!webAboutContent.getSettings().getUseWideViewPort()) {
                webAboutContent.getSettings().setUseWideViewPort(true);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webAboutContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // The page path is filesDirectory/VERSION2/about.html. onClick builds the same path for
        // its Continue Read entry, so both places must change together.
        File AssetDir = new File(ConsumerApplication.filesDirectory, Configuration.VERSION2);
        File about = new File(AssetDir.getAbsolutePath(), "about.html");

        String filepath = about.getAbsolutePath();
        try {
            File aboutFile = null;
            if (filepath != null) {
                aboutFile = new File(filepath);
            }
            String aboutFilePath = null;
            if (aboutFile != null) {
                aboutFilePath = aboutFile.getAbsolutePath();
            }

            webAboutContent.loadUrl("file://" + aboutFilePath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The client decides what happens to taps inside the page and when the view becomes
        // visible; onPageStarted only delegates to the superclass.
        webAboutContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            // Every path returns true, so the WebView never navigates on its own; the only loads
            // are the explicit loadUrl for contributor links and the topic fragment opened for
            // local html links. The remote test is a substring test, so a local URL that merely
            // contains "http" anywhere, say in a file name, is also ignored.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only local links are handled; remote links are swallowed.
                if (!url.contains("https") && !url.contains("http")) {
                    // Checked before the html case, so a local link whose URL contains
                    // "Contributors" reloads inside this WebView instead of opening a topic, even
                    // when it ends in .html.
                    if (url.contains("Contributors")) {
                        webAboutContent.loadUrl(url);
                    } else if (url.contains("html")) {
                        // Local .html links in the content folder contain "consumer_folder/", with
                        // the topic file name after it. Example:
                        // ".../consumer_folder/abc.html" gives split[1] = "abc.html", which
                        // is 8 characters, and cutting 5 leaves "abc". Other local links do nothing.
                        String[] split = url.split("consumer_folder/");
                        // Without this guard, a name shorter than five characters would make the
                        // substring below throw; such links, and links without the folder marker,
                        // are consumed and nothing opens.
                        if (split.length < 2 || split[1].length() < 5) {
                            return true;
                        }
                        // Only the text between the first and second marker is used. For example,
                        // ".../consumer_folder/x/consumer_folder/y.html" gives split[1] = "x/",
                        // which is 2 characters long, so the guard above has already rejected it.
                        String topicSlug = split[1];
                        // Drop the ".html" extension to get the topic id
                        topicSlug = topicSlug.substring(0, topicSlug.length() - 5);
                        try {
                            // The topic screen is added over this fragment rather than replacing
                            // it, with tag "TopicFragment" and back-stack name "chapterFragment",
                            // so a back press returns here. A failed commit, such as one made
                            // after state has been saved, is logged and the tap still counts as
                            // handled.
                            TopicsFragment topicsFragment = new TopicsFragment();
                            Bundle b = new Bundle();
                            b.putString("topicId", topicSlug);
                            topicsFragment.setArguments(b);
                            getActivity().getFragmentManager().beginTransaction()
                                    .add(R.id.container_fragment, topicsFragment, "TopicFragment")
                                    .addToBackStack("chapterFragment")
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                return true;
            }

            // Runs for every finished page, including contributor pages reloaded in place. The
            // view is hidden only once, in setWebView, so for later loads the posted runnable just
            // sets it visible again. The Handler uses the main thread's looper because WebView
            // callbacks arrive there.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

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
     * Captures the toolbar title that was showing before this screen so onDetach can decide what
     * to restore, and makes the title non-clickable. If the activity has no such toolbar view, the
     * exception is logged and the captured title stays empty.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            aboutHomeTextView = getActivity().findViewById(R.id.toolbartext);
            // Read before onResume replaces the title with the about title, so the value reflects
            // the previous screen.
            aboutHomeParentTitle = aboutHomeTextView.getText().toString();
            aboutHomeTextView.setClickable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Restores the toolbar title from the stored "Home" value, compared without regard to case,
     * and sets a content description made of the title followed by the header string. If the
     * captured title was neither empty nor the about title, an unknown "Home" value restores the
     * captured title; otherwise an unknown value falls back to the about title. Only the second
     * list recognises "QuickFacts". With Home = "QuickFacts" and a captured title "Search", the
     * first branch finds no match and shows "Search".
     */
    @Override
    public void onDetach() {
        super.onDetach();

        // A failure in any lookup here, such as a null toolbar view, is logged and leaves the
        // title as this fragment last set it.
        try {

            if (!aboutHomeParentTitle.equalsIgnoreCase("") && !aboutHomeParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    aboutHomeTextView.setText(R.string.videos);
                    aboutHomeTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    aboutHomeTextView.setText(R.string.resources);
                    aboutHomeTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    aboutHomeTextView.setText(R.string.news_commentary);
                    aboutHomeTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    aboutHomeTextView.setText(R.string.favourites);
                    aboutHomeTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    aboutHomeTextView.setText(R.string.other_languages);
                    aboutHomeTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                }else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    aboutHomeTextView.setText(R.string.settings);
                    aboutHomeTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    aboutHomeTextView.setText(R.string.calculators);
                    aboutHomeTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    aboutHomeTextView.setText(R.string.medical_topics);
                    aboutHomeTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    aboutHomeTextView.setText(R.string.about_merck_manuals);
                    aboutHomeTextView.setContentDescription(getString(R.string.about_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    aboutHomeTextView.setText(R.string.faq);
                    aboutHomeTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    aboutHomeTextView.setText(R.string.sync_now);
                    aboutHomeTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                    aboutHomeTextView.setText(R.string.symptoms);
                    aboutHomeTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Emergency")) {
                    aboutHomeTextView.setText(R.string.emergencies);
                    aboutHomeTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                } else {
                    aboutHomeTextView.setText(aboutHomeParentTitle);
                    aboutHomeTextView.setContentDescription(aboutHomeParentTitle+getString(R.string.header));
                }
            } else {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    aboutHomeTextView.setText(R.string.videos);
                    aboutHomeTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    aboutHomeTextView.setText(R.string.resources);
                    aboutHomeTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    aboutHomeTextView.setText(R.string.news_commentary);
                    aboutHomeTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    aboutHomeTextView.setText(R.string.favourites);
                    aboutHomeTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    aboutHomeTextView.setText(R.string.calculators);
                    aboutHomeTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    aboutHomeTextView.setText(R.string.settings);
                    aboutHomeTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    aboutHomeTextView.setText(R.string.other_languages);
                    aboutHomeTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
                    aboutHomeTextView.setText(R.string.quickfacts);
                    aboutHomeTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    aboutHomeTextView.setText(R.string.medical_topics);
                    aboutHomeTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    aboutHomeTextView.setText(R.string.about_merck_manuals);
                    aboutHomeTextView.setContentDescription(getString(R.string.about_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    aboutHomeTextView.setText(R.string.faq);
                    aboutHomeTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    aboutHomeTextView.setText(R.string.sync_now);
                    aboutHomeTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                    aboutHomeTextView.setText(R.string.symptoms);
                    aboutHomeTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Emergency")) {
                    aboutHomeTextView.setText(R.string.emergencies);
                    aboutHomeTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                } else {
                    aboutHomeTextView.setText(getString(R.string.about_merck_manuals));
                    aboutHomeTextView.setContentDescription(getString(R.string.about_merck_manuals)+getString(R.string.header));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs outside the try. With three or more back-stack entries the shared HomeActivity flag
        // is set to true; with two or fewer it is left as it was. Nothing here sets it back to
        // false.
        if (getFragmentManager().getBackStackEntryCount() > 2) {
            HomeActivity.homeAbout_stop = true;
        }
    }

    /**
     * Each resume looks the toolbar up again and shows the about title with its spoken
     * description, overriding whatever title the previous screen left.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            aboutHomeTextView = getActivity().findViewById(R.id.toolbartext);
            aboutHomeTextView.setText(R.string.about_merck_manuals);
            aboutHomeTextView.setContentDescription(getString(R.string.about_merck_manuals) + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the name of the topmost back-stack entry. For four known names it pops two entries and
     * pushes a fresh copy of the earlier screen, setting the stored "AboutClicked" flag. Any other
     * name pops a single entry if there is one. The pops and the new transaction are queued and
     * run in order, so the new screen lands after both removals. For example, with "videoFragment"
     * on top, the top two entries go and a new VideoFragment replaces the container content under
     * "videoFragment".
     */
    public void internalBackpress() {
        try {
            // With a count of 0, tagName stays empty and no named case matches; with a count of 3,
            // the entry at index 2 is read.
            int count = getFragmentManager().getBackStackEntryCount();
            String tagName = "";
            if (count >= 1) {
                FragmentManager.BackStackEntry name = getFragmentManager().getBackStackEntryAt(count - 1);
                tagName = name.getName();
            }
            // Rebuilds the video player with the "videoResponse" object from this fragment's own
            // arguments plus a "TopicVideo" marker; a missing argument passes null along. The
            // player is added on top, not swapped in, under the back-stack name "videoResponse".
            if ("VideoPlayAbout".equals(tagName)) {
                mStore.setBoolean("AboutClicked", true);
                VideoPlayFragment vdPlay = new VideoPlayFragment();
                Bundle bundle = new Bundle();
                bundle.putString("TopicVideo", "TopicVideo");
                bundle.putSerializable("videoResponse", getArguments().getSerializable("videoResponse"));
                vdPlay.setArguments(bundle);
                // Two pops remove the top entry and the one beneath it.
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                getFragmentManager().beginTransaction().add(R.id.container_fragment, vdPlay).addToBackStack("videoResponse").commit();

            } else if ("videoFragment".equals(tagName)) {
                // Unlike the player case, the video list and news list use replace, so after the
                // commit the container holds only the new fragment.
                mStore.setBoolean("AboutClicked", true);
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                VideoFragment videoFragment = new VideoFragment();
                getFragmentManager().beginTransaction()
                        .replace(R.id.container_fragment, videoFragment, "VideoFragment")
                        .addToBackStack("videoFragment")
                        .commit();
            } else if ("homeNewsFragment".equals(tagName)) {
                mStore.setBoolean("AboutClicked", true);
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                NewsFragment newsFragment = new NewsFragment();
                getFragmentManager().beginTransaction()
                        .replace(R.id.container_fragment, newsFragment)
                        .addToBackStack("homeNewsFragment")
                        .commit();
            } else if ("newsDetailFragment".equals(tagName)) {
                // Copies "mediaResponse" and "mediaName" from this fragment's arguments into the
                // rebuilt news detail, which is added through the activity's fragment manager
                // inside its own try, so a failed commit is only logged.
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                NewsDetail newsDetailFragment = new NewsDetail();
                Bundle bundle = new Bundle();
                bundle.putSerializable("mediaResponse", getArguments().getSerializable("mediaResponse"));
                bundle.putString("mediaName", getArguments().getString("mediaName"));
                newsDetailFragment.setArguments(bundle);
                mStore.setBoolean("AboutClicked", true);
                try {
                    getActivity().getFragmentManager().beginTransaction()
                            .addToBackStack("newsDetailFragment")
                            .add(R.id.container_fragment, newsDetailFragment, "newsDetailFragment")
                            .commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Fallback for every other name: with an empty stack nothing happens, otherwise
                // only the topmost entry is removed.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    try {
                        getFragmentManager().popBackStack();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the about and disclaimer files on every tap, then picks the branch by view id. Entry
     * branches reset all thirteen entry colours before highlighting the tapped one; the order
     * matters because the reset also covers the tapped entry. Many of them also mark the entry and
     * the next arrow as not important for accessibility, and no code here sets them back.
     */
    @Override
    public void onClick(View v) {
        File AssetDir = new File(ConsumerApplication.filesDirectory, Configuration.VERSION2);
        File about = new File(AssetDir.getAbsolutePath(), "about.html");
        File disclaimer = new File(AssetDir.getAbsolutePath(), "disclaimer.html");

        int id = v.getId();
        // button1 and button2 belong to the error overlay: the first calls
        // ConsumerApplication.openWifiSettings(), the second just hides the overlay.
        if (id == R.id.button1) {
            ConsumerApplication.openWifiSettings();
        } else if (id == R.id.button2) {
            aboutHomeErrorPage.setVisibility(View.GONE);
        } else if (id == R.id.mLLFaVisit) {
            // With a connection, a dialog that back and outside taps cannot dismiss asks before
            // leaving the app, and Proceed opens the fixed external page through an ACTION_VIEW
            // intent. Without a connection, the error overlay is brought to the front with the
            // not-connected text.
            boolean flag = Boolean.valueOf(new ConnectionDetector(getActivity().getApplicationContext()).isConnectingToInternet());
            if (flag) {
                new AlertDialog.Builder(getActivity())
                        .setCancelable(false)
                        .setMessage(R.string.proceed_outside_app)

                        .setNegativeButton(R.string.noThanks,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.dismiss();
                                    }
                                })
                        .setPositiveButton(R.string.proceed,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.msdmanuals.com/home"));
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                })
                        .show();
            } else {
                aboutHomeErrorPage.setVisibility(View.VISIBLE);
                aboutHomeErrorPage.bringToFront();
                aboutHomeErrtext.setText(R.string.not_connected);
            }
        } else if (id == R.id.mLLFaContentProv) {
            // The content-provider branch leaves the accessibility flags alone;
            // addContentProviders records "ContentProvider" for the next arrow and shows the
            // arrow.
            aboutHomeContinueRead.setTextColor(Color.parseColor("#666666"));
            aboutHomeDisclaimer.setTextColor(Color.parseColor("#666666"));
            aboutHomeReport.setTextColor(Color.parseColor("#666666"));
            aboutHomeFAQ.setTextColor(Color.parseColor("#666666"));
            aboutHomeEditorialBoard.setTextColor(Color.parseColor("#666666"));
            aboutHomeTermsofuse.setTextColor(Color.parseColor("#666666"));
            aboutHomeContributors.setTextColor(Color.parseColor("#666666"));
            aboutHomeEditorPublishing.setTextColor(Color.parseColor("#666666"));
            aboutHomePrivacyPolicy.setTextColor(Color.parseColor("#666666"));
            aboutOverview.setTextColor(Color.parseColor("#666666"));
            aboutHistory.setTextColor(Color.parseColor("#666666"));
            aboutHomeContentProv.setTextColor(Color.parseColor("#666666"));
            aboutGlobalKnowledge.setTextColor(Color.parseColor("#666666"));

            aboutHomeContentProv.setTextColor(Color.parseColor("#bd272e"));
            addContentProviders();
        } else if (id == R.id.tvFaContinueRead) {
            // Records "AboutDetail" and opens the local about.html through commonLoad, so the
            // detail view receives a plain file path rather than a web address.
            aboutHomeContinueRead.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            aboutHomeNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            aboutHomeNextFragment = "AboutDetail";
            aboutHomeContinueRead.setTextColor(Color.parseColor("#666666"));
            aboutHomeDisclaimer.setTextColor(Color.parseColor("#666666"));
            aboutHomeReport.setTextColor(Color.parseColor("#666666"));
            aboutHomeFAQ.setTextColor(Color.parseColor("#666666"));
            aboutHomeEditorialBoard.setTextColor(Color.parseColor("#666666"));
            aboutHomeTermsofuse.setTextColor(Color.parseColor("#666666"));
            aboutHomeContributors.setTextColor(Color.parseColor("#666666"));
            aboutHomeEditorPublishing.setTextColor(Color.parseColor("#666666"));
            aboutHomePrivacyPolicy.setTextColor(Color.parseColor("#666666"));
            aboutOverview.setTextColor(Color.parseColor("#666666"));
            aboutHistory.setTextColor(Color.parseColor("#666666"));
            aboutHomeContentProv.setTextColor(Color.parseColor("#666666"));
            aboutGlobalKnowledge.setTextColor(Color.parseColor("#666666"));
            aboutHomeContinueRead.setTextColor(Color.parseColor("#bd272e"));
            commonLoad(about.getAbsolutePath(), getString(R.string.about_merck_manuals), true);
            aboutHomeNext.setVisibility(View.VISIBLE);

        } else if (id == R.id.tvFaDisclaimer) {
            // Works like Continue Read but opens disclaimer.html and records "Disclaimer".
            aboutHomeDisclaimer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            aboutHomeNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            aboutHomeContinueRead.setTextColor(Color.parseColor("#666666"));
            aboutHomeDisclaimer.setTextColor(Color.parseColor("#666666"));
            aboutHomeReport.setTextColor(Color.parseColor("#666666"));
            aboutHomeFAQ.setTextColor(Color.parseColor("#666666"));
            aboutHomeEditorialBoard.setTextColor(Color.parseColor("#666666"));
            aboutHomeTermsofuse.setTextColor(Color.parseColor("#666666"));
            aboutHomeContributors.setTextColor(Color.parseColor("#666666"));
            aboutHomeEditorPublishing.setTextColor(Color.parseColor("#666666"));
            aboutHomePrivacyPolicy.setTextColor(Color.parseColor("#666666"));
            aboutOverview.setTextColor(Color.parseColor("#666666"));
            aboutHistory.setTextColor(Color.parseColor("#666666"));
            aboutHomeContentProv.setTextColor(Color.parseColor("#666666"));
            aboutGlobalKnowledge.setTextColor(Color.parseColor("#666666"));
            aboutHomeNextFragment = "Disclaimer";
            aboutHomeDisclaimer.setTextColor(Color.parseColor("#bd272e"));
            commonLoad(disclaimer.getAbsolutePath(), getString(R.string.disclaimer), true);
            aboutHomeNext.setVisibility(View.VISIBLE);

        } else if (id == R.id.tvFaReport) {
            // Report, FAQ and Terms push their own fragment classes instead of a web view, each
            // with a tag equal to its name and the shared back-stack name "AboutHome1".
            aboutHomeReport.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            aboutHomeNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            aboutHomeNextFragment = "Report";
            aboutHomeContinueRead.setTextColor(Color.parseColor("#666666"));
            aboutHomeDisclaimer.setTextColor(Color.parseColor("#666666"));
            aboutHomeReport.setTextColor(Color.parseColor("#666666"));
            aboutHomeFAQ.setTextColor(Color.parseColor("#666666"));
            aboutHomeEditorialBoard.setTextColor(Color.parseColor("#666666"));
            aboutHomeTermsofuse.setTextColor(Color.parseColor("#666666"));
            aboutHomeContributors.setTextColor(Color.parseColor("#666666"));
            aboutHomeEditorPublishing.setTextColor(Color.parseColor("#666666"));
            aboutHomePrivacyPolicy.setTextColor(Color.parseColor("#666666"));
            aboutOverview.setTextColor(Color.parseColor("#666666"));
            aboutHistory.setTextColor(Color.parseColor("#666666"));
            aboutHomeContentProv.setTextColor(Color.parseColor("#666666"));
            aboutGlobalKnowledge.setTextColor(Color.parseColor("#666666"));
            aboutHomeReport.setTextColor(Color.parseColor("#bd272e"));
            // The report screen is added over this one, so this fragment keeps its views and state
            // underneath and is shown again after a back press.
            getFragmentManager().beginTransaction().add(R.id.container_fragment, new ReportProblemFragment(), "Report")
                    .addToBackStack("AboutHome1")
                    .commit();
            aboutHomeNext.setVisibility(View.VISIBLE);

        } else if (id == R.id.tvFaFAQ) {
            aboutHomeFAQ.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            aboutHomeNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            aboutHomeNextFragment = "FAQ";
            aboutHomeContinueRead.setTextColor(Color.parseColor("#666666"));
            aboutHomeDisclaimer.setTextColor(Color.parseColor("#666666"));
            aboutHomeReport.setTextColor(Color.parseColor("#666666"));
            aboutHomeFAQ.setTextColor(Color.parseColor("#666666"));
            aboutHomeEditorialBoard.setTextColor(Color.parseColor("#666666"));
            aboutHomeTermsofuse.setTextColor(Color.parseColor("#666666"));
            aboutHomeContributors.setTextColor(Color.parseColor("#666666"));
            aboutHomeEditorPublishing.setTextColor(Color.parseColor("#666666"));
            aboutHomePrivacyPolicy.setTextColor(Color.parseColor("#666666"));
            aboutOverview.setTextColor(Color.parseColor("#666666"));
            aboutHistory.setTextColor(Color.parseColor("#666666"));
            aboutHomeContentProv.setTextColor(Color.parseColor("#666666"));
            aboutGlobalKnowledge.setTextColor(Color.parseColor("#666666"));
            aboutHomeFAQ.setTextColor(Color.parseColor("#bd272e"));
            getFragmentManager().beginTransaction().add(R.id.container_fragment, new FAQFragment(), "FAQ")
                    .addToBackStack("AboutHome1")
                    .commit();
            aboutHomeNext.setVisibility(View.VISIBLE);

        } else if (id == R.id.tvFaEditorialBoard) {
            // Editorial board, privacy, overview, history, global knowledge, publishing and
            // contributors record their name through an add helper, which also shows the next
            // arrow; where a branch calls setVisibility itself, the effect is the same.
            aboutHomeEditorialBoard.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            aboutHomeNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            aboutHomeContinueRead.setTextColor(Color.parseColor("#666666"));
            aboutHomeDisclaimer.setTextColor(Color.parseColor("#666666"));
            aboutHomeReport.setTextColor(Color.parseColor("#666666"));
            aboutHomeFAQ.setTextColor(Color.parseColor("#666666"));
            aboutHomeEditorialBoard.setTextColor(Color.parseColor("#666666"));
            aboutHomeTermsofuse.setTextColor(Color.parseColor("#666666"));
            aboutHomeContributors.setTextColor(Color.parseColor("#666666"));
            aboutHomeEditorPublishing.setTextColor(Color.parseColor("#666666"));
            aboutHomePrivacyPolicy.setTextColor(Color.parseColor("#666666"));
            aboutOverview.setTextColor(Color.parseColor("#666666"));
            aboutHistory.setTextColor(Color.parseColor("#666666"));
            aboutHomeContentProv.setTextColor(Color.parseColor("#666666"));
            aboutGlobalKnowledge.setTextColor(Color.parseColor("#666666"));
            aboutHomeEditorialBoard.setTextColor(Color.parseColor("#bd272e"));
            addEditorialBoard();
            aboutHomeNext.setVisibility(View.VISIBLE);

        } else if (id == R.id.tvFaPrivacyPolicy) {
            // Goes through addPrivacyPolicy, the only helper that passes darkEnable as false.
            aboutHomePrivacyPolicy.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            aboutHomeNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            aboutHomeContinueRead.setTextColor(Color.parseColor("#666666"));
            aboutHomeDisclaimer.setTextColor(Color.parseColor("#666666"));
            aboutHomeReport.setTextColor(Color.parseColor("#666666"));
            aboutHomeFAQ.setTextColor(Color.parseColor("#666666"));
            aboutHomeEditorialBoard.setTextColor(Color.parseColor("#666666"));
            aboutHomeTermsofuse.setTextColor(Color.parseColor("#666666"));
            aboutHomeContributors.setTextColor(Color.parseColor("#666666"));
            aboutHomeEditorPublishing.setTextColor(Color.parseColor("#666666"));
            aboutHomePrivacyPolicy.setTextColor(Color.parseColor("#666666"));
            aboutOverview.setTextColor(Color.parseColor("#666666"));
            aboutHistory.setTextColor(Color.parseColor("#666666"));
            aboutHomeContentProv.setTextColor(Color.parseColor("#666666"));
            aboutGlobalKnowledge.setTextColor(Color.parseColor("#666666"));
            aboutHomePrivacyPolicy.setTextColor(Color.parseColor("#bd272e"));

            addPrivacyPolicy();

        } else if (id == R.id.tvFaOverview) {
            aboutOverview.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            aboutHomeNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            aboutHomeContinueRead.setTextColor(Color.parseColor("#666666"));
            aboutHomeDisclaimer.setTextColor(Color.parseColor("#666666"));
            aboutHomeReport.setTextColor(Color.parseColor("#666666"));
            aboutHomeFAQ.setTextColor(Color.parseColor("#666666"));
            aboutHomeEditorialBoard.setTextColor(Color.parseColor("#666666"));
            aboutHomeTermsofuse.setTextColor(Color.parseColor("#666666"));
            aboutHomeContributors.setTextColor(Color.parseColor("#666666"));
            aboutHomeEditorPublishing.setTextColor(Color.parseColor("#666666"));
            aboutHomePrivacyPolicy.setTextColor(Color.parseColor("#666666"));
            aboutOverview.setTextColor(Color.parseColor("#666666"));
            aboutHistory.setTextColor(Color.parseColor("#666666"));
            aboutHomeContentProv.setTextColor(Color.parseColor("#666666"));
            aboutGlobalKnowledge.setTextColor(Color.parseColor("#666666"));
            aboutOverview.setTextColor(Color.parseColor("#bd272e"));
            addOverView();
            aboutHomeNext.setVisibility(View.VISIBLE);
        } else if (id == R.id.tvFaHistory) {
            aboutHistory.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            aboutHomeNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            aboutHomeContinueRead.setTextColor(Color.parseColor("#666666"));
            aboutHomeDisclaimer.setTextColor(Color.parseColor("#666666"));
            aboutHomeReport.setTextColor(Color.parseColor("#666666"));
            aboutHomeFAQ.setTextColor(Color.parseColor("#666666"));
            aboutHomeEditorialBoard.setTextColor(Color.parseColor("#666666"));
            aboutHomeTermsofuse.setTextColor(Color.parseColor("#666666"));
            aboutHomeContributors.setTextColor(Color.parseColor("#666666"));
            aboutHomeEditorPublishing.setTextColor(Color.parseColor("#666666"));
            aboutHomePrivacyPolicy.setTextColor(Color.parseColor("#666666"));
            aboutOverview.setTextColor(Color.parseColor("#666666"));
            aboutHistory.setTextColor(Color.parseColor("#666666"));
            aboutHomeContentProv.setTextColor(Color.parseColor("#666666"));
            aboutGlobalKnowledge.setTextColor(Color.parseColor("#666666"));
            aboutHistory.setTextColor(Color.parseColor("#bd272e"));
            addHistory();
            aboutHomeNext.setVisibility(View.VISIBLE);
        } else if (id == R.id.tvFaGlobalMedical) {
            aboutGlobalKnowledge.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            aboutHomeNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            aboutHomeContinueRead.setTextColor(Color.parseColor("#666666"));
            aboutHomeDisclaimer.setTextColor(Color.parseColor("#666666"));
            aboutHomeReport.setTextColor(Color.parseColor("#666666"));
            aboutHomeFAQ.setTextColor(Color.parseColor("#666666"));
            aboutHomeEditorialBoard.setTextColor(Color.parseColor("#666666"));
            aboutHomeTermsofuse.setTextColor(Color.parseColor("#666666"));
            aboutHomeContributors.setTextColor(Color.parseColor("#666666"));
            aboutHomeEditorPublishing.setTextColor(Color.parseColor("#666666"));
            aboutHomePrivacyPolicy.setTextColor(Color.parseColor("#666666"));
            aboutOverview.setTextColor(Color.parseColor("#666666"));
            aboutHistory.setTextColor(Color.parseColor("#666666"));
            aboutHomeContentProv.setTextColor(Color.parseColor("#666666"));
            aboutGlobalKnowledge.setTextColor(Color.parseColor("#666666"));
            aboutGlobalKnowledge.setTextColor(Color.parseColor("#bd272e"));
            addGlobalKnowledge();
            aboutHomeNext.setVisibility(View.VISIBLE);
        } else if (id == R.id.tvFaEditorPublishing) {
            // addManualStaff records "Publishing", the name the next-arrow switch expects for this
            // entry.
            aboutHomeEditorPublishing.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            aboutHomeNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            aboutHomeContinueRead.setTextColor(Color.parseColor("#666666"));
            aboutHomeDisclaimer.setTextColor(Color.parseColor("#666666"));
            aboutHomeReport.setTextColor(Color.parseColor("#666666"));
            aboutHomeFAQ.setTextColor(Color.parseColor("#666666"));
            aboutHomeEditorialBoard.setTextColor(Color.parseColor("#666666"));
            aboutHomeTermsofuse.setTextColor(Color.parseColor("#666666"));
            aboutHomeContributors.setTextColor(Color.parseColor("#666666"));
            aboutHomeEditorPublishing.setTextColor(Color.parseColor("#666666"));
            aboutHomePrivacyPolicy.setTextColor(Color.parseColor("#666666"));
            aboutOverview.setTextColor(Color.parseColor("#666666"));
            aboutHistory.setTextColor(Color.parseColor("#666666"));
            aboutHomeContentProv.setTextColor(Color.parseColor("#666666"));
            aboutGlobalKnowledge.setTextColor(Color.parseColor("#666666"));
            aboutHomeEditorPublishing.setTextColor(Color.parseColor("#bd272e"));
            addManualStaff();
        } else if (id == R.id.tvFaTermsofuse) {
            aboutHomeTermsofuse.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            aboutHomeNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            aboutHomeContinueRead.setTextColor(Color.parseColor("#666666"));
            aboutHomeDisclaimer.setTextColor(Color.parseColor("#666666"));
            aboutHomeReport.setTextColor(Color.parseColor("#666666"));
            aboutHomeFAQ.setTextColor(Color.parseColor("#666666"));
            aboutHomeEditorialBoard.setTextColor(Color.parseColor("#666666"));
            aboutHomeTermsofuse.setTextColor(Color.parseColor("#666666"));
            aboutHomeContributors.setTextColor(Color.parseColor("#666666"));
            aboutHomeEditorPublishing.setTextColor(Color.parseColor("#666666"));
            aboutHomePrivacyPolicy.setTextColor(Color.parseColor("#666666"));
            aboutOverview.setTextColor(Color.parseColor("#666666"));
            aboutHistory.setTextColor(Color.parseColor("#666666"));
            aboutHomeContentProv.setTextColor(Color.parseColor("#666666"));
            aboutGlobalKnowledge.setTextColor(Color.parseColor("#666666"));
            aboutHomeNextFragment = "Terms";
            aboutHomeTermsofuse.setTextColor(Color.parseColor("#bd272e"));
            getFragmentManager().beginTransaction().add(R.id.container_fragment, new TermsFragment(), "Terms")
                    .addToBackStack("AboutHome1")
                    .commit();
            aboutHomeNext.setVisibility(View.VISIBLE);
        } else if (id == R.id.mIvBmbNext) {
            // Does nothing when no name has been recorded, for example when the "nextFragment"
            // argument was missing and no entry has been tapped yet. Otherwise it resets every
            // colour and reopens the recorded entry. After a Disclaimer tap the name is
            // "Disclaimer", so each press pushes another disclaimer view on top and adds one more
            // back-stack entry.
            if (aboutHomeNextFragment != null && !aboutHomeNextFragment.isEmpty()) {
                aboutHomeContinueRead.setTextColor(Color.parseColor("#666666"));
                aboutHomeDisclaimer.setTextColor(Color.parseColor("#666666"));
                aboutHomeReport.setTextColor(Color.parseColor("#666666"));
                aboutHomeFAQ.setTextColor(Color.parseColor("#666666"));
                aboutHomeEditorialBoard.setTextColor(Color.parseColor("#666666"));
                aboutHomeTermsofuse.setTextColor(Color.parseColor("#666666"));
                aboutHomeContributors.setTextColor(Color.parseColor("#666666"));
                aboutHomeEditorPublishing.setTextColor(Color.parseColor("#666666"));
                aboutHomePrivacyPolicy.setTextColor(Color.parseColor("#666666"));
                aboutOverview.setTextColor(Color.parseColor("#666666"));
                aboutHistory.setTextColor(Color.parseColor("#666666"));
                aboutHomeContentProv.setTextColor(Color.parseColor("#666666"));
                aboutGlobalKnowledge.setTextColor(Color.parseColor("#666666"));

                // A name the switch does not know, such as an unexpected "nextFragment" argument,
                // leaves every entry at #666666 and opens nothing. The cases reassign the same
                // name through their helpers, so repeated presses keep reopening one entry.
                switch (aboutHomeNextFragment) {
                    case "AboutDetail":
                        aboutHomeContinueRead.setTextColor(Color.parseColor("#bd272e"));
                        commonLoad(about.getAbsolutePath(), getString(R.string.about_merck_manuals), true);
                        break;
                    case "Disclaimer":
                        aboutHomeDisclaimer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        aboutHomeNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        aboutHomeDisclaimer.setTextColor(Color.parseColor("#bd272e"));
                        commonLoad(disclaimer.getAbsolutePath(), getString(R.string.disclaimer), true);
                        break;
                    case "Report":
                        aboutHomeReport.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        aboutHomeNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        aboutHomeReport.setTextColor(Color.parseColor("#bd272e"));
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, new ReportProblemFragment(), "Report")
                                .addToBackStack("AboutHome1")
                                .commit();
                        break;
                    case "FAQ":
                        aboutHomeFAQ.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        aboutHomeNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        aboutHomeFAQ.setTextColor(Color.parseColor("#bd272e"));
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, new FAQFragment(), "FAQ")
                                .addToBackStack("AboutHome1")
                                .commit();
                        break;
                    case "Editorial":
                        aboutHomeEditorialBoard.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        aboutHomeNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        aboutHomeEditorialBoard.setTextColor(Color.parseColor("#bd272e"));
                        addEditorialBoard();
                        break;
                    case "ContentProvider":
                        aboutHomeContentProv.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        aboutHomeNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        aboutHomeContentProv.setTextColor(Color.parseColor("#bd272e"));
                        addContentProviders();
                        break;
                    case "Terms":
                        aboutHomeTermsofuse.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        aboutHomeNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        aboutHomeTermsofuse.setTextColor(Color.parseColor("#bd272e"));
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, new TermsFragment(), "Terms")
                                .addToBackStack("AboutHome1")
                                .commit();
                        aboutHomeNext.setVisibility(View.VISIBLE);
                        break;
                    case "Contributors":
                        aboutHomeContributors.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        aboutHomeNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        aboutHomeContributors.setTextColor(Color.parseColor("#bd272e"));
                        addContributors();
                        break;
                    case "Overview":
                        aboutOverview.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        aboutHomeNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        aboutOverview.setTextColor(Color.parseColor("#bd272e"));
                        addOverView();
                        break;
                    case "History":
                        aboutHistory.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        aboutHomeNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        aboutHistory.setTextColor(Color.parseColor("#bd272e"));
                        addHistory();
                        break;
                    case "GlobalKnowledge":
                        aboutGlobalKnowledge.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        aboutHomeNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        aboutGlobalKnowledge.setTextColor(Color.parseColor("#bd272e"));
                        addGlobalKnowledge();
                        break;
                    case "Publishing":
                        aboutHomeEditorPublishing.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        aboutHomeNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        aboutHomeEditorPublishing.setTextColor(Color.parseColor("#bd272e"));
                        addManualStaff();
                        break;
                    // The privacy entry is coloured #0076a3 before the helper runs and #bd272e
                    // after, so #bd272e is the colour that remains.
                    case "Privacy":
                        aboutHomePrivacyPolicy.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        aboutHomeNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        aboutHomePrivacyPolicy.setTextColor(Color.parseColor("#0076a3"));
                        addPrivacyPolicy();
                        aboutHomePrivacyPolicy.setTextColor(Color.parseColor("#bd272e"));
                        break;
                }
            }
        } else if (id == R.id.tvFaContributors) {
            // addContributors records "Contributors", so a following next-arrow press reopens the
            // contributors page.
            aboutHomeContributors.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            aboutHomeNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            aboutHomeContinueRead.setTextColor(Color.parseColor("#666666"));
            aboutHomeDisclaimer.setTextColor(Color.parseColor("#666666"));
            aboutHomeReport.setTextColor(Color.parseColor("#666666"));
            aboutHomeFAQ.setTextColor(Color.parseColor("#666666"));
            aboutHomeEditorialBoard.setTextColor(Color.parseColor("#666666"));
            aboutHomeTermsofuse.setTextColor(Color.parseColor("#666666"));
            aboutHomeContributors.setTextColor(Color.parseColor("#666666"));
            aboutHomeEditorPublishing.setTextColor(Color.parseColor("#666666"));
            aboutHomePrivacyPolicy.setTextColor(Color.parseColor("#666666"));
            aboutOverview.setTextColor(Color.parseColor("#666666"));
            aboutHistory.setTextColor(Color.parseColor("#666666"));
            aboutHomeContentProv.setTextColor(Color.parseColor("#666666"));
            aboutGlobalKnowledge.setTextColor(Color.parseColor("#666666"));
            aboutHomeContributors.setTextColor(Color.parseColor("#bd272e"));
            addContributors();

        } else if (id == R.id.mIvBmbPrevious) {
            // Delegates to the activity's back handling only when the back stack has an entry, so
            // on an empty stack the arrow does nothing.
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                try {
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each add helper records its entry name for the next arrow, stores the page address in
     * urlNavigation, opens the page through commonWebView with a string resource as the title, and
     * shows the next arrow. The names they set must match the switch cases in onClick.
     */
    private void addContributors() {
        aboutHomeNextFragment = "Contributors";
        urlNavigation = "https://www.msdmanuals.com/en-in/home/authors";
        commonWebView(urlNavigation, getString(R.string.contributors), true);
        aboutHomeNext.setVisibility(View.VISIBLE);
    }

    private void addManualStaff() {
        aboutHomeNextFragment = "Publishing";
        urlNavigation = "https://www.msdmanuals.com/en-in/home/resourcespages/the-manuals-staff";
        commonWebView(urlNavigation, getString(R.string.manuals_staff), true);
        aboutHomeNext.setVisibility(View.VISIBLE);
    }

    private void addGlobalKnowledge() {
        aboutHomeNextFragment = "GlobalKnowledge";
        urlNavigation = "https://www.msdmanuals.com/en-in/home/resourcespages/global-medical-knowledge";
        commonWebView(urlNavigation, getString(R.string.global_medical), true);
        aboutHomeNext.setVisibility(View.VISIBLE);
    }

    private void addHistory() {
        aboutHomeNextFragment = "History";
        urlNavigation = "https://www.msdmanuals.com/en-in/home/resourcespages/history";
        commonWebView(urlNavigation, getString(R.string.history), true);
        aboutHomeNext.setVisibility(View.VISIBLE);
    }

    private void addOverView() {
        aboutHomeNextFragment = "Overview";
        urlNavigation = "https://www.msdmanuals.com/en-in/home/resourcespages/about-the-manuals";
        commonWebView(urlNavigation, getString(R.string.overview), true);
        aboutHomeNext.setVisibility(View.VISIBLE);
    }

    /**
     * Privacy is the only page opened with darkEnable false; its address still receives the same
     * query suffix as the others.
     */
    private void addPrivacyPolicy() {
        aboutHomeNextFragment = "Privacy";
        urlNavigation = "https://www.msdprivacy.com/";
        commonWebView(urlNavigation, getString(R.string.privacy_policy), false);
        aboutHomeNext.setVisibility(View.VISIBLE);
    }

    private void addEditorialBoard() {
        aboutHomeNextFragment = "Editorial";
        urlNavigation = "https://www.msdmanuals.com/en-in/home/resourcespages/editorial-board-and-reviewers";
        commonWebView(urlNavigation, getString(R.string.editorial_board), true);
        aboutHomeNext.setVisibility(View.VISIBLE);
    }

    private void addContentProviders() {
        aboutHomeNextFragment = "ContentProvider";
        urlNavigation = "https://www.msdmanuals.com/en-in/home/resourcespages/content-providers";
        commonWebView(urlNavigation, getString(R.string.contentProvider), true);
        aboutHomeNext.setVisibility(View.VISIBLE);
    }

    /**
     * Pushes a ContributorsWebView over this screen with the location, title and dark flag under
     * the keys "commonUrl", "parent" and "DarkEnable". Here the location is the raw absolute file
     * path with no scheme added. The entry shares the back-stack name "AboutHome1". A failed
     * commit, for example after the activity has saved its state, is logged and nothing opens.
     */
    private void commonLoad(String commonUrl, String parent, boolean darkEnable) {
        Bundle common = new Bundle();
        common.putString("commonUrl", commonUrl);
        Fragment commonFragment = new ContributorsWebView();
        common.putString("parent", parent);
        common.putBoolean("DarkEnable", darkEnable);
        commonFragment.setArguments(common);
        try {
            getActivity().getFragmentManager().beginTransaction()
                    .addToBackStack(("AboutHome1"))
                    .add(R.id.container_fragment, commonFragment)
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as commonLoad, except that a fixed query string is appended to the address: a path
     * ending in /history is passed on as /history followed by that query. An address that already
     * contained a "?" would end up with a second one.
     */
    private void commonWebView(String commonUrl, String parent, boolean darkEnable) {
        Bundle common = new Bundle();
        common.putString("commonUrl", commonUrl + "?media=hybrid&client=vin");
        Fragment commonFragment = new ContributorsWebView();
        common.putString("parent", parent);
        common.putBoolean("DarkEnable", darkEnable);
        commonFragment.setArguments(common);
        try {
            getActivity().getFragmentManager().beginTransaction()
                    .addToBackStack(("AboutHome1"))
                    .add(R.id.container_fragment, commonFragment)
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the WebView's space in the layout, so the surrounding
     * entries do not move when it appears. The null check covers calls made before initialization
     * has assigned the view.
     */
    private void setVisibilityForWebView(boolean isVisible) {
        if (webAboutContent != null) {
            webAboutContent.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Uses the same online check and confirmation as the Visit branch, but the page to open comes
     * from the caller. Without a connection it shows the error overlay. Any exception, such as a
     * detached fragment with no activity, is logged.
     */
    private void callAlertDialog(String url) {
        try {
            if (Boolean.valueOf(new ConnectionDetector(getActivity().getApplicationContext()).isConnectingToInternet())) {
                new AlertDialog.Builder(getActivity())
                        .setCancelable(false)
                        .setMessage(R.string.proceed_outside_app)

                        .setNegativeButton(R.string.noThanks,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.dismiss();
                                    }
                                })
                        .setPositiveButton(R.string.proceed,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        // The url parameter is captured by the listener and parsed
                                        // only when Proceed is tapped.
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                })
                        .show();
            } else {
                aboutHomeErrorPage.setVisibility(View.VISIBLE);
                aboutHomeErrorPage.bringToFront();
                aboutHomeErrtext.setText(R.string.not_connected);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
