/*
 * Shows one quiz page in a WebView and lets the user bookmark it into the resource favorites kept
 * by StorageUtil. onAttach saves the toolbar's current text as the parent title. onCreateView then
 * reads the quiz title and url from the arguments, binds the views, writes the quiz title into the
 * toolbar and starts loading the page. Links that leave the quiz domains are not opened; the quiz
 * title is instead sent to a topic-id lookup, and a TopicsFragment opens on top with the result.
 * The three favorites lists and four shortcut lists are loaded once in initialization, kept
 * index-aligned, and written back only when the favorite icon is tapped; onDetach picks a section
 * heading for the toolbar from stored navigation keys.
 */
package com.mivonia.consumer.ui.resources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.services.RetrofitRestClient;
import com.mivonia.consumer.ui.about.AboutHomeFragment;
import com.mivonia.consumer.ui.favorites.FavResourcesFragment;
import com.mivonia.consumer.ui.favorites.FavoritesFragment;
import com.mivonia.consumer.ui.medicaltopics.TopicsFragment;
import com.mivonia.consumer.ui.model.Favorite1Items;
import com.mivonia.consumer.ui.model.MediaResponse;
import com.mivonia.consumer.ui.model.QuizResponse;
import com.mivonia.consumer.utils.StorageUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One onClick handles the bottom-bar icons, the favorite icon and the two error-page buttons,
 * choosing by view id. The WebView client replaces the error buttons' listeners with its own at
 * some points.
 */
public class QuizzesQuestionFragment extends Fragment implements View.OnClickListener {
    /**
     * Store handle obtained in initialization, used for the favorites and shortcut lists and for
     * the title flags read in onDetach.
     */
    private StorageUtil quizQuesStore;
    private WebView quizQuesContent;
    private View quizQuesView;
    /**
     * Parallel favorites lists: entry i of category, topic and url all describe the same bookmark.
     * Entries are matched by title only, so two quizzes with the same title share one bookmark.
     */
    private List<String> quizQuesResource_CategoryList, quizQuesResource_TopicList, quizQuesResource_UrlList;
    private TextView quizQuesTextView;
    private RelativeLayout quizQuesBarLayout;
    private ProgressBar mProgressBar;
    /**
     * quizQuesNext is the bottom-bar forward arrow; its visibility follows the WebView's forward
     * history, or forces it visible after About is opened.
     */
    private ImageView quizQuesFavorite,quizQuesNext;
    private LinearLayout quizQuesErrorPage;
    private Button quizQuesButton1,quizQuesButton2;
    /**
     * quizQuesParentTitle is captured in onAttach and stays "" if the toolbar cannot be read; it
     * becomes the category of a new bookmark and a fallback heading in onDetach.
     */
    private String quizQuesParentTitle = "", quizQuesTitle = "", quizQuesUrl = "";

    private TextView quizQuesErrtex;
    private ConsumerApplication quizQuesApplication;
    /**
     * Parallel shortcut lists (topic, url, section, chapter). When a bookmark is removed they lose
     * the same index together so they stay aligned.
     */
    private List<String> quizQuesShortcut_TopicList , quizQuesShortcut_UrlList,quizQuesshortcut_SectionList,quizQuesShortcut_ChapterList;
    /**
     * True while the in-memory favorites lists hold an entry for this quiz that the next favorite
     * tap will save. It is set when the quiz was not yet saved at open time, and again after a
     * removal re-appends the entry.
     */
    private boolean quizQuesAdded=false;
    /**
     * Only set when the "quiz_res" argument is a MediaResponse; stays null when the argument is a
     * plain url string.
     */
    MediaResponse quizQuesMediaResponse;
    /**
     * Topic id from the latest successful lookup in callquizApi; it is also written to the store
     * under "topicId".
     */
    String quizQuesTopicId = "";
    /**
     * Either "" or "AboutHomeFragment". While it holds the latter, the next arrow reopens About
     * instead of moving forward in WebView history. Any link handled by shouldOverrideUrlLoading
     * resets it to "".
     */
    private String quizQuesNextFragment="";


    /**
     * The order of the three calls matters: the title and url must be read before initialization
     * writes the toolbar and checks favorites by title. WebView setup needs the views that
     * initialization binds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        quizQuesView = inflater.inflate(R.layout.fragment_quizzes_question, container, false);
        //Reading quiz data from the fragment arguments
        getQuizResponse();
        //Initialization function for all views and methods
        initialization();
        // Uses quizQuesContent, the error-page views and quizQuesApplication, all assigned inside
        // initialization's try block.
        setWebViewForQuiz();
        return quizQuesView;
    }

    /**
     * JavaScript is enabled because the quiz pages are loaded as interactive content inside this
     * WebView.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setWebViewForQuiz(){
        // The page stays hidden until onPageFinished reveals it 200 ms after the first load
        // completes.
        setVisibilityForWebView(false);
        // Force-dark follows the system night-mode bits. If uiMode is neither NIGHT_NO nor
        // NIGHT_YES (undefined), the WebView keeps its default.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            switch (getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) {
                case android.content.res.Configuration.UI_MODE_NIGHT_NO:
                    // Light mode is active
                    WebSettingsCompat.setForceDark(quizQuesContent.getSettings(),
                            WebSettingsCompat.FORCE_DARK_OFF);
                    break;
                case android.content.res.Configuration.UI_MODE_NIGHT_YES:
                    // Dark mode is active
                    WebSettingsCompat.setForceDark(quizQuesContent.getSettings(),
                            WebSettingsCompat.FORCE_DARK_ON);
                    break;
            }
        }
        // A 1 percent initial scale makes the WebView start at its smallest allowed zoom. Together
        // with overview mode and the wide viewport below, this fits the page to the screen width.
        quizQuesContent.setInitialScale(1);
        quizQuesContent.getSettings().setJavaScriptEnabled(true);
        quizQuesContent.getSettings().setAllowContentAccess(true);
        quizQuesContent.getSettings().setAllowFileAccess(true);
        quizQuesContent.getSettings().setDomStorageEnabled(true);
        quizQuesContent.getSettings().setLoadsImagesAutomatically(true);
        quizQuesContent.getSettings().setBuiltInZoomControls(true);
        quizQuesContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        quizQuesContent.getSettings().setDisplayZoomControls(false);
        quizQuesContent.getSettings().setSupportZoom(true);

        // Before KitKat the single-column layout algorithm is used. Newer releases use overview
        // mode with a wide viewport instead, and LOAD_NO_CACHE makes every page come from the
        // network rather than the cache.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (!quizQuesContent.getSettings().getLayoutAlgorithm().equals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)) {
                quizQuesContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }
        } else {
            if (!quizQuesContent.getSettings().getLoadWithOverviewMode()) {
                quizQuesContent.getSettings().setLoadWithOverviewMode(true);
            }
            if (!quizQuesContent.getSettings().getUseWideViewPort()) {
                quizQuesContent.getSettings().setUseWideViewPort(true);
            }
            quizQuesContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        // This plain client is replaced further down by the client that handles progress, links
        // and reveal.
        quizQuesContent.setWebViewClient(new WebViewClient());

        //Loading the quiz url
        if (quizQuesApplication.isNetworkAvailable()){
            quizQuesContent.loadUrl(quizQuesUrl);
        } else {
            // When offline at start the url is never loaded, and the WebView stays invisible
            // behind the error overlay. The error buttons keep the listeners set in
            // initialization: this fragment's onClick, where button2 also pops the back stack.
            quizQuesErrorPage.setVisibility(View.VISIBLE);
            quizQuesErrorPage.bringToFront();
            quizQuesErrtex.setText(R.string.not_connected);
        }

        // Every page load passes through this client. It shows the progress bar on start, routes
        // taps in shouldOverrideUrlLoading, and hides the bar and reveals the WebView on finish.
        quizQuesContent.setWebViewClient(new WebViewClient() {
            // The next arrow shows only when the WebView history has a forward entry, for example
            // after goBack from a second page.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                quizQuesBarLayout.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
                if(quizQuesContent.canGoForward()) {
                    quizQuesNext.setVisibility(View.VISIBLE);
                }else {
                    quizQuesNext.setVisibility(View.GONE);
                }
                super.onPageStarted(view, url, favicon);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    mProgressBar.setVisibility(View.VISIBLE);
                    quizQuesBarLayout.setVisibility(View.VISIBLE);
                    if(url.contains("http")) {
                        if (isQuizHost(url)) {
                            if (quizQuesApplication.isNetworkAvailable()){
                                quizQuesContent.loadUrl(url);
                            } else {
                                quizQuesErrorPage.setVisibility(View.VISIBLE);
                                quizQuesErrorPage.bringToFront();
                                quizQuesErrtex.setText(R.string.not_connected);
                                // These replace the initialization listeners: button1 still opens
                                // Wi-Fi settings, but button2 now only hides the overlay and keeps
                                // this fragment on screen instead of popping the back stack.
                                quizQuesButton1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        openWifiSettings();
                                    }
                                });
                                quizQuesButton2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        quizQuesErrorPage.setVisibility(View.GONE);
                                    }
                                });
                            }
                        } else if(quizQuesApplication.isNetworkAvailable()){
                            // The off-domain link itself is dropped; only the quiz title takes
                            // part in the lookup.
                            callquizApi();
                        } else {
                            quizQuesErrorPage.setVisibility(View.VISIBLE);
                            quizQuesErrorPage.bringToFront();
                            quizQuesErrtex.setText(R.string.not_connected);
                            quizQuesButton1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    openWifiSettings();
                                }
                            });
                            quizQuesButton2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    quizQuesErrorPage.setVisibility(View.GONE);
                                }
                            });
                        }
                    }else{
                        // Non-http urls load in the same view.
                        view.loadUrl(url);
                    }
                    // Following a link cancels the About redirect, so the next arrow once more
                    // moves forward through WebView history.
                    quizQuesNextFragment="";
                    if(quizQuesContent.canGoForward()) {
                        quizQuesNext.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Any exception above is printed and the link is not followed, but true is still
                // returned so the WebView does not load it either.
                return true;
            }

            // The next arrow is re-evaluated from the final history. The progress bars are hidden,
            // and the WebView becomes visible after a 200 ms delay posted to the main thread where
            // this callback runs.
            @Override
            public void onPageFinished(WebView view, String url){
                super.onPageFinished(view, url);
                if(quizQuesContent.canGoForward()) {
                    quizQuesNext.setVisibility(View.VISIBLE);
                } else {
                    quizQuesNext.setVisibility(View.GONE);
                }
                if (quizQuesBarLayout != null && quizQuesBarLayout.getVisibility() == View.VISIBLE) {
                    quizQuesBarLayout.setVisibility(View.GONE);
                }
                mProgressBar.setVisibility(View.GONE);
                // The Handler is created on the UI thread, so the delayed runnable also runs there
                // and may touch the views.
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
     * The arguments must be present, since getArguments() is dereferenced directly.
     */
    private void getQuizResponse() {
        //Reading quiz title and url from the fragment arguments
        Serializable object = getArguments().getSerializable("quiz_res");
        // A MediaResponse supplies both the title and the url. A String argument is the url
        // itself, with the title in "quiz_name". Any other type, or a missing key, leaves both as
        // "".
        if(object instanceof MediaResponse){
            quizQuesMediaResponse=(MediaResponse) object;
            quizQuesTitle = quizQuesMediaResponse.getTitle();
            quizQuesUrl = quizQuesMediaResponse.getUrl();
        }else if (object instanceof String){
            quizQuesUrl = (String) object;
            quizQuesTitle =getArguments().getString("quiz_name");
        }

    }

    /**
     * Binds the views, shows the quiz title in the toolbar and loads the favorites and shortcut
     * lists. The whole body shares one try block, so an exception midway leaves every later field
     * unassigned and is only printed.
     */
    private void initialization() {
        try {
            // The store comes from the application context, so it is not tied to this activity
            // instance.
            quizQuesStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            quizQuesApplication = (ConsumerApplication) getActivity().getApplication();
            //Initializing views
            quizQuesContent = (WebView) quizQuesView.findViewById(R.id.mWvRqlWView);
            quizQuesErrorPage = quizQuesView.findViewById(R.id.mErrorPage);
            quizQuesButton1 = quizQuesView.findViewById(R.id.button1);
            quizQuesButton2 = quizQuesView.findViewById(R.id.button2);
            quizQuesErrtex = quizQuesView.findViewById(R.id.errtextview2);
            quizQuesBarLayout = quizQuesView.findViewById(R.id.pBarLayout);
            mProgressBar = quizQuesView.findViewById(R.id.mProgressBar);
            mProgressBar.setVisibility(View.VISIBLE);
            quizQuesFavorite = quizQuesView.findViewById(R.id.mIvBmbFavorite);
            quizQuesNext = quizQuesView.findViewById(R.id.mIvBmbNext);
            ImageView quizQuesPrevious = quizQuesView.findViewById(R.id.mIvBmbPrevious);
            ImageView quizQuesAbout = quizQuesView.findViewById(R.id.mIvLcAbout);
            //Toolbar textview
            quizQuesTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            //Setting title name
            quizQuesTextView.setText(quizQuesTitle);
            quizQuesTextView.setContentDescription(quizQuesTitle+getString(R.string.header));
            //Clicklistener for buttons
            quizQuesPrevious.setOnClickListener(this);
            quizQuesAbout.setOnClickListener(this);
            quizQuesNext.setOnClickListener(this);
            quizQuesButton1.setOnClickListener(this);
            quizQuesButton2.setOnClickListener(this);
            quizQuesFavorite.setOnClickListener(this);

            if (getActivity() != null) {
                quizQuesBarLayout.setVisibility(View.VISIBLE);
            }
            //Fetching resource list from shared preferences
            quizQuesResource_CategoryList = quizQuesStore.getListString("resourceCategoryName_fav");
            // Three parallel lists read under their own keys; their sizes must match for the
            // index-based removal in onClick to line up.
            quizQuesResource_TopicList = quizQuesStore.getListString("resourceTopicName_fav");
            quizQuesResource_UrlList = quizQuesStore.getListString("resourceTopicUrl_fav");

            // A missing quiz is appended only in memory, and nothing is saved yet. For example,
            // saved topics ["A"] and title "B" give in-memory ["A","B"] with quizQuesAdded true
            // and the icon left inactive, until the favorite tap persists it.
            if (!quizQuesResource_TopicList.contains(quizQuesTitle)) {
                //If not present, url, name and category are added to respective array lists
                quizQuesResource_TopicList.add(quizQuesTitle);
                quizQuesResource_UrlList.add(quizQuesUrl);
                // The parent title from onAttach serves as the bookmark's category.
                quizQuesResource_CategoryList.add(quizQuesParentTitle);
                quizQuesAdded = true;
            } else {
                //If present, bookmark selected image is set
                quizQuesFavorite.setImageResource(R.drawable.favoriteactive);
            }
            // Loaded here so that unbookmarking in onClick can also drop the matching shortcut.
            quizQuesShortcut_TopicList = quizQuesStore.getListString("medicalTopicName_shortcuts");
            quizQuesShortcut_UrlList = quizQuesStore.getListString("medicalTopicUrl_shortcuts");
            quizQuesshortcut_SectionList = quizQuesStore.getListString("medicalSectionName_shortcuts");
            quizQuesShortcut_ChapterList = quizQuesStore.getListString("medicalChapterName_shortcuts");

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens Wi-Fi settings so the user can reconnect after the offline error page appears.
     */
    public void openWifiSettings() {
        // Android 10 and later show the Wi-Fi settings panel. Older releases launch the system
        // settings' Wi-Fi screen by explicit component name. Both intents use
        // FLAG_ACTIVITY_NEW_TASK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent panelIntent = new Intent(Settings.Panel.ACTION_WIFI);
            panelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            quizQuesView.getContext().startActivity(panelIntent);
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.wifi.WifiSettings");
            intent.setComponent(cn);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Maps the quiz title to a topic id over Retrofit and, on success, stacks a TopicsFragment on
     * top of this one. The network check is repeated here because the call is made from the link
     * handler.
     */
    private void callquizApi() {
        quizQuesBarLayout.setVisibility(View.VISIBLE);

        String topicName = "";
        try {
            // URLDecoder turns "%20" and "+" into spaces, so "Heart%20Attack" becomes "Heart
            // Attack" before it is sent as the topic name. If the encoding is unsupported, the
            // name stays "". A malformed escape sequence keeps the title as it is.
            topicName = URLDecoder.decode(quizQuesTitle, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.w("EXCEPTION",e);
        } catch (IllegalArgumentException e) {
            Log.w("EXCEPTION",e);
            topicName = quizQuesTitle;
        }
        // The request carries the version, locale and brand from Configuration and the decoded
        // topic name, and is sent asynchronously with enqueue; the callbacks run later on the main
        // thread.
        if(quizQuesApplication.isNetworkAvailable()){
            RetrofitRestClient restClient = new RetrofitRestClient();
            restClient.urlInfoRetrofit(Configuration.BASE_URL).getQuizResponse("merck-manuals/v1/topicidbyname",Configuration.VERSION,
                    Configuration.LOCALE,topicName,Configuration.BRAND)
                    .enqueue(new Callback<QuizResponse>() {
                        // Any HTTP reply arrives here, including error statuses. With no body, res
                        // is null and getTopicId throws inside the try, so nothing opens; the
                        // progress bar has already been hidden above.
                        @Override
                        public void onResponse(Call<QuizResponse> call, Response<QuizResponse> response) {
                            QuizResponse res = null;
                            res = response.body();
                            if (quizQuesBarLayout != null && quizQuesBarLayout.getVisibility() == View.VISIBLE) {
                                quizQuesBarLayout.setVisibility(View.GONE);
                            }
                            TopicsFragment mMedFragment;

                            try {
                                // The id is passed to TopicsFragment through its "topicId"
                                // argument and is also stored under the same key.
                                quizQuesTopicId = res.getTopicId();
                                mMedFragment = new TopicsFragment();
                                Bundle args = new Bundle();
                                args.putString("topicId", quizQuesTopicId);
                                StorageUtil.getInstance(getActivity()).setString("topicId",quizQuesTopicId);
                                // add, not replace, keeps this quiz under the topic screen; the
                                // back-stack entry "resourceQuizFragment" lets Back return here.
                                getActivity().getFragmentManager().beginTransaction().add(R.id.container_fragment, mMedFragment, "TopicFragment").addToBackStack("resourceQuizFragment").commit();
                                mMedFragment.setArguments(args);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        // Reached on network or conversion failure. The generic error text is
                        // shown, the Wi-Fi button is hidden, and button2 pops the back stack and
                        // closes the overlay.
                        @Override
                        public void onFailure(Call<QuizResponse> call, Throwable t) {
                            if (quizQuesBarLayout != null && quizQuesBarLayout.getVisibility() == View.VISIBLE) {
                                quizQuesBarLayout.setVisibility(View.GONE);
                            }
                            quizQuesErrorPage.setVisibility(View.VISIBLE);
                            quizQuesErrtex.setText(getString(R.string.weCantProcessRequest));
                            // button1 is set to GONE here, and nothing in this class makes it
                            // visible again.
                            quizQuesButton1.setVisibility(View.GONE);
                            quizQuesButton2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                                        getFragmentManager().popBackStack();
                                    }
                                    quizQuesErrorPage.setVisibility(View.GONE);
                                }
                            });
                        }
                    });

        }else{
            // Offline case when the lookup starts: the overlay offers Wi-Fi settings through
            // ConsumerApplication's own openWifiSettings, while button2 hides the overlay and pops
            // the back stack.
            if (quizQuesBarLayout != null && quizQuesBarLayout.getVisibility() == View.VISIBLE) {
                quizQuesBarLayout.setVisibility(View.GONE);
            }
            quizQuesErrorPage.setVisibility(View.VISIBLE);
            quizQuesErrtex.setText(R.string.not_connected);
            quizQuesButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConsumerApplication.openWifiSettings();
                }
            });
            quizQuesButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (quizQuesBarLayout != null && quizQuesBarLayout.getVisibility() == View.VISIBLE) {
                        quizQuesBarLayout.setVisibility(View.GONE);
                    }
                    quizQuesErrorPage.setVisibility(View.GONE);
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    }
                }
            });
        }
    }

    /**
     * Runs before onCreateView, so the toolbar still shows the previous screen's heading. That
     * heading is kept as the parent title, both for the bookmark category and as a fallback in
     * onDetach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            try {
                //Storing toolbar title name of the parent fragment
                quizQuesTextView = (TextView) activity.findViewById(R.id.toolbartext);
                // If the toolbar view is not found, the lookup throws, the exception is printed,
                // and the parent title stays "".
                quizQuesParentTitle = quizQuesTextView.getText().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Restores the screen beneath. It turns accessibility back on for views exposed through static
     * getters of the favorites and resource-quiz fragments, then chooses a toolbar heading. The
     * "AboutClicked" flag is tested first, then a non-empty parent title other than the About
     * heading, then the remaining case. For example, parent "Heart" with Home "Resources" shows
     * the resources heading, not "Heart".
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Each view is null-checked because those fragments may not exist at this moment.
            if (ResourceQuizFragment.getResQuizNext() != null) {
                ResourceQuizFragment.getResQuizNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (ResourceQuizFragment.getResQuizListView() != null) {
                ResourceQuizFragment.getResQuizListView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavResourcesFragment.getmLvOrders() != null) {
                FavResourcesFragment.getmLvOrders().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavResourcesFragment.getFavResNext() != null) {
                FavResourcesFragment.getFavResNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavoritesFragment.getFavNext() != null) {
                FavoritesFragment.getFavNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavoritesFragment.getFavRecyclerView() != null) {
                FavoritesFragment.getFavRecyclerView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            //Checking for About toolbar
            if (quizQuesStore.getBoolean("AboutClicked")) {
                // The flag is consumed (reset to false) so that only this one detach restores the
                // quiz title.
                quizQuesStore.setBoolean("AboutClicked", false);
                if (quizQuesTitle != null) {
                    //Setting toolbar title name
                    quizQuesTextView.setText(quizQuesTitle);
                    quizQuesTextView.setContentDescription(quizQuesTitle+getString(R.string.header));
                } else {
                    quizQuesTextView.setText(quizQuesParentTitle);
                    quizQuesTextView.setContentDescription(quizQuesParentTitle+getString(R.string.header));
                }
            } else if (!quizQuesParentTitle.equalsIgnoreCase("") && !quizQuesParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                // Each stored "Home" value maps to its section heading, and the first match wins;
                // the checks below run only if none matches.
                if (quizQuesStore.getString("Home").equalsIgnoreCase("Videos")) {
                    quizQuesTextView.setText(R.string.videos);
                    quizQuesTextView.setContentDescription(getString(R.string.videos)+getString(R.string.header));
                } else if(quizQuesStore.getString("Home").equalsIgnoreCase("Resources")) {
                    quizQuesTextView.setText(R.string.resources);
                    quizQuesTextView.setContentDescription(getString(R.string.resources)+getString(R.string.header));
                } else if (quizQuesStore.getString("Home").equalsIgnoreCase("News")) {
                    quizQuesTextView.setText(R.string.news_commentary);
                    quizQuesTextView.setContentDescription(getString(R.string.news_commentary)+getString(R.string.header));
                } else if (quizQuesStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    quizQuesTextView.setText(R.string.favourites);
                    quizQuesTextView.setContentDescription(getString(R.string.favourites)+getString(R.string.header));
                } else if (quizQuesStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    quizQuesTextView.setText(R.string.calculators);
                    quizQuesTextView.setContentDescription(getString(R.string.calculators)+getString(R.string.header));
                } else if (quizQuesStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    quizQuesTextView.setText(R.string.medical_topics);
                    quizQuesTextView.setContentDescription(getString(R.string.medical_topics)+getString(R.string.header));
                } else if (quizQuesStore.getString("Home").equalsIgnoreCase("AppsList")){
                    quizQuesTextView.setText(R.string.other_languages);
                    quizQuesTextView.setContentDescription(getString(R.string.other_languages)+getString(R.string.header));
                } else if (quizQuesStore.getString("Home").equalsIgnoreCase("About")) {
                    quizQuesTextView.setText(R.string.about_the_merck_manuals);
                    quizQuesTextView.setContentDescription(getString(R.string.about_the_merck_manuals)+getString(R.string.header));
                } else if (quizQuesStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    quizQuesTextView.setText(R.string.faq);
                    quizQuesTextView.setContentDescription(getString(R.string.faq)+getString(R.string.header));
                }else if(quizQuesStore.getString("Home").equalsIgnoreCase("SyncNow")){
                    quizQuesTextView.setText(R.string.sync_now);
                    quizQuesTextView.setContentDescription(getString(R.string.sync_now)+getString(R.string.header));
                }else if(quizQuesStore.getString("Home").equalsIgnoreCase("Setting")){
                    quizQuesTextView.setText(R.string.settings);
                    quizQuesTextView.setContentDescription(getString(R.string.settings)+getString(R.string.header));
                }else if(quizQuesStore.getString("Home").equalsIgnoreCase("QuickFacts")){
                    quizQuesTextView.setText(R.string.quickfacts);
                    quizQuesTextView.setContentDescription(getString(R.string.quickfacts)+getString(R.string.header));
                }else if(quizQuesStore.getString("Home").equalsIgnoreCase("Symptoms")){
                    quizQuesTextView.setText(R.string.symptoms);
                    quizQuesTextView.setContentDescription(getString(R.string.symptoms)+getString(R.string.header));
                } else if(quizQuesStore.getString("Home").equalsIgnoreCase("Emergency")){
                    quizQuesTextView.setText(R.string.emergencies);
                    quizQuesTextView.setContentDescription(getString(R.string.emergencies)+getString(R.string.header));
                } else if (quizQuesStore.getString("ResourceClicked").equalsIgnoreCase("ResQuiz")) {
                    // Reached only when Home matches none of the values above. The
                    // "ResourceClicked" marker is then reset to "Resource", so only one detach
                    // uses it.
                    quizQuesTextView.setText(getString(R.string.quizzes));
                    quizQuesTextView.setContentDescription(getString(R.string.quizzes)+getString(R.string.header));
                    quizQuesStore.setString("ResourceClicked", "Resource");
                } else {
                    // The parent title itself is shown when no stored key identifies a section.
                    quizQuesTextView.setText(quizQuesParentTitle);
                    quizQuesTextView.setContentDescription(quizQuesParentTitle+getString(R.string.header));
                }
            }else{
                // The "Clicked" argument is checked before any stored Home value, so it overrides
                // them. It also handles the case where the parent title was empty or was the About
                // heading.
                if(getArguments().getString("Clicked")!=null &&  getArguments().getString("Clicked").equalsIgnoreCase("QuizClicked")) {
                    quizQuesTextView.setText(getString(R.string.quizzes));
                    quizQuesTextView.setContentDescription(getString(R.string.quizzes)+getString(R.string.header));
                } else if(getArguments().getString("Clicked")!=null && getArguments().getString("Clicked").equalsIgnoreCase("CaseStudiesClicked")) {
                    quizQuesTextView.setText(getString(R.string.casestudies));
                    quizQuesTextView.setContentDescription(getString(R.string.casestudies)+getString(R.string.header));
                } else if(quizQuesStore.getString("Home").equalsIgnoreCase("Videos")) {
                    quizQuesTextView.setText(R.string.videos);
                    quizQuesTextView.setContentDescription(getString(R.string.videos)+getString(R.string.header));
                } else if(quizQuesStore.getString("Home").equalsIgnoreCase("Resources")) {
                    quizQuesTextView.setText(R.string.resources);
                    quizQuesTextView.setContentDescription(getString(R.string.resources)+getString(R.string.header));
                } else if(quizQuesStore.getString("Home").equalsIgnoreCase("Setting")) {
                    quizQuesTextView.setText(R.string.settings);
                    quizQuesTextView.setContentDescription(getString(R.string.settings)+getString(R.string.header));
                } else  if(quizQuesStore.getString("Home").equalsIgnoreCase("QuickFacts")){
                    quizQuesTextView.setText(R.string.quickfacts);
                    quizQuesTextView.setContentDescription(getString(R.string.quickfacts)+getString(R.string.header));
                }
                else if(quizQuesStore.getString("Home").equalsIgnoreCase("News")){
                    quizQuesTextView.setText(R.string.news_commentary);
                    quizQuesTextView.setContentDescription(getString(R.string.news_commentary)+getString(R.string.header));
                } else if(quizQuesStore.getString("Home").equalsIgnoreCase("AppsList")){
                    quizQuesTextView.setText(R.string.other_languages);
                    quizQuesTextView.setContentDescription(getString(R.string.other_languages)+getString(R.string.header));
                } else if(quizQuesStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    quizQuesTextView.setText(R.string.favourites);
                    quizQuesTextView.setContentDescription(getString(R.string.favourites)+getString(R.string.header));
                } else if(quizQuesStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    quizQuesTextView.setText(R.string.calculators);
                    quizQuesTextView.setContentDescription(getString(R.string.calculators)+getString(R.string.header));
                } else if(quizQuesStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    quizQuesTextView.setText(R.string.medical_topics);
                    quizQuesTextView.setContentDescription(getString(R.string.medical_topics)+getString(R.string.header));
                } else if(quizQuesStore.getString("Home").equalsIgnoreCase("About")) {
                    quizQuesTextView.setText(R.string.about_the_merck_manuals);
                    quizQuesTextView.setContentDescription(getString(R.string.about_the_merck_manuals)+getString(R.string.header));
                } else if(quizQuesStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    quizQuesTextView.setText(R.string.faq);
                    quizQuesTextView.setContentDescription(getString(R.string.faq)+getString(R.string.header));
                }else if(quizQuesStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    quizQuesTextView.setText(R.string.sync_now);
                    quizQuesTextView.setContentDescription(getString(R.string.sync_now)+getString(R.string.header));
                }else if(quizQuesStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                    quizQuesTextView.setText(R.string.symptoms);
                    quizQuesTextView.setContentDescription(getString(R.string.symptoms)+getString(R.string.header));
                } else if(quizQuesStore.getString("Home").equalsIgnoreCase("Emergency")) {
                    quizQuesTextView.setText(R.string.emergencies);
                    quizQuesTextView.setContentDescription(getString(R.string.emergencies)+getString(R.string.header));
                }else if(quizQuesStore.getString("HomeFav").equalsIgnoreCase("QuizzesFavorite")) {
                    // "HomeFav" and then "HomeRecycleFav" are consulted only after every Home
                    // value has failed to match.
                    quizQuesTextView.setText(R.string.resources_fav);
                    quizQuesTextView.setContentDescription(getString(R.string.resources_fav)+getString(R.string.header));
                }else if(quizQuesStore.getString("HomeRecycleFav").equalsIgnoreCase("Favorites")){
                    quizQuesTextView.setText(R.string.favourites);
                    quizQuesTextView.setContentDescription(getString(R.string.favourites)+getString(R.string.header));
                } else {
                    // Default when nothing else matches: the quizzes heading.
                    quizQuesTextView.setText(getString(R.string.quizzes));
                    quizQuesTextView.setContentDescription(getString(R.string.quizzes)+getString(R.string.header));
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        // Runs outside the try, so the progress bar is hidden even if choosing the title threw.
        if (quizQuesBarLayout != null && quizQuesBarLayout.getVisibility() == View.VISIBLE) {
            quizQuesBarLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            //Setting title name
            quizQuesTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            // The quiz title is reapplied on every resume, for example when the activity comes
            // back from the Wi-Fi settings screen.
            quizQuesTextView.setText(quizQuesTitle);
            quizQuesTextView.setContentDescription(quizQuesTitle+getString(R.string.header));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The ids tested are the About icon, the previous and next arrows, the two error buttons
        // and the favorite icon; any other id does nothing.
        int id = v.getId();
        if (id == R.id.mIvLcAbout) {
            Bundle args = new Bundle();
            // The argument receives the value from before this tap. The first tap passes "", and a
            // later tap with no link navigation in between passes "AboutHomeFragment".
            args.putString("nextFragment", quizQuesNextFragment);
            quizQuesNextFragment ="AboutHomeFragment";
            //Loads about fragment while tapping about from bottom  bar
            AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
            aboutHomeFragment.setArguments(args);
            getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("homeFragment1").commit();
            // The arrow is forced visible so that, after returning from About, it can reopen
            // About.
            quizQuesNext.setVisibility(View.VISIBLE);
        }
       else if (id == R.id.mIvBmbPrevious) {
            //Go to previous page in webview
            if (quizQuesContent.canGoBack()) {
                // Back steps through the WebView history first. On the first page it hands control
                // to the activity's back handling.
                quizQuesContent.goBack();
            } else {
                getActivity().onBackPressed();
            }
       }
       else if (id == R.id.mIvBmbNext) {
               // Reopens About while the redirect is set; otherwise it moves forward in history,
               // and does nothing if there is no forward entry.
               if(quizQuesNextFragment.equals("AboutHomeFragment")){
                   Bundle args = new Bundle();
                   args.putString("nextFragment", quizQuesNextFragment);
                   //Reopens the about fragment while tapping next arrow from bottom bar
                   AboutHomeFragment aboutMFragment = new AboutHomeFragment();
                   aboutMFragment .setArguments(args);
                   getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutMFragment , "AboutHomeFragment").addToBackStack("homeFragment1").commit();
                   quizQuesNext.setVisibility(View.VISIBLE);
               }else{
                   if(quizQuesContent.canGoForward()) {
                       quizQuesContent.goForward();
                   }
               }

        }
       else if (id == R.id.button1) {
            // Reached through the listener set in initialization, unless the WebView client has
            // replaced it.
            openWifiSettings();

        }
       else if (id == R.id.button2) {
            //Back navigation while tapping button from error page
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                // Popping the top back-stack entry leaves this screen after an error; with an
                // empty stack only the overlay closes.
                getFragmentManager().popBackStack();
            }
            quizQuesErrorPage.setVisibility(View.GONE);

        }
       else if (id == R.id.mIvBmbFavorite) {
            // Toggles the bookmark. First the in-memory lists are saved. If quizQuesAdded is true,
            // the quiz was already appended, so saving adds it. Otherwise the quiz is removed,
            // saved, and then re-appended in memory only. For example, saved ["A","B"] with
            // current "B": one tap saves ["A"] while memory holds ["A","B"]; a second tap saves
            // ["A","B"] again.
            try {
                // The two favourite slots are compared by name with the removed entry and cleared
                // when they point at it.
                Favorite1Items mFavorite1Items = (Favorite1Items) quizQuesStore.getObject("Favorite1", Favorite1Items.class);
                Favorite1Items mFavorite2Items = (Favorite1Items) quizQuesStore.getObject("Favorite2", Favorite1Items.class);

                //Store resource data to an array list
                quizQuesStore.putListString("resourceCategoryName_fav", quizQuesResource_CategoryList);
                quizQuesStore.putListString("resourceTopicName_fav", quizQuesResource_TopicList);
                quizQuesStore.putListString("resourceTopicUrl_fav", quizQuesResource_UrlList);

                // The icon turns active and the flag clears, so the next tap takes the removal
                // path.
                if (quizQuesAdded) {
                    //Bookmark selected icon set if the topic is not present in array list
                    quizQuesFavorite.setImageResource(R.drawable.favoriteactive);
                    quizQuesAdded =false;
                } else {
                    // Because of the flag logic the title is in the list here; indexOf finds its
                    // first occurrence.
                    if (quizQuesResource_TopicList.contains(quizQuesTitle)) {
                        int index = quizQuesResource_TopicList.indexOf(quizQuesTitle);
                        //Removing selected bookmark topic
                        if (index != -1) {
                            if(mFavorite1Items.getName()!=null && mFavorite1Items.getName().equals(quizQuesResource_TopicList.get(index))){
                                quizQuesStore.putObject("Favorite1",null);
                            }
                            if(mFavorite2Items.getName()!=null && mFavorite2Items.getName().equals(quizQuesResource_TopicList.get(index))){
                                quizQuesStore.putObject("Favorite2",null);
                            }
                            // The same index is removed from all three lists to keep them aligned,
                            // and the lists are then saved over the copy written a few lines
                            // above.
                            quizQuesResource_CategoryList.remove(index);
                            quizQuesResource_TopicList.remove(index);
                            quizQuesResource_UrlList.remove(index);
                            //Storing array list data to shared preference
                            quizQuesStore.putListString("resourceCategoryName_fav", quizQuesResource_CategoryList);
                            quizQuesStore.putListString("resourceTopicName_fav", quizQuesResource_TopicList);
                            quizQuesStore.putListString("resourceTopicUrl_fav", quizQuesResource_UrlList);

                            //Removing topic name and url from shortcuts
                            if(quizQuesShortcut_TopicList !=null && quizQuesShortcut_TopicList.size()!=0){
                                int shortcutIndex = quizQuesShortcut_TopicList.indexOf(quizQuesTitle);
                                if(shortcutIndex!=-1){
                                    // pinnedCount counts the pinned shortcuts at the front of the
                                    // list. If the removed index lies inside that range, the count
                                    // drops by one. For example, count 3 with index 1 becomes 2,
                                    // while index 5 leaves it at 3.
                                    int pinCount =quizQuesStore.getInt("pinnedCount");
                                    if(shortcutIndex<pinCount){
                                        quizQuesStore.setInt("pinnedCount",pinCount-1);
                                    }
                                    // All four shortcut lists lose the same index and are saved,
                                    // so topic, url, section and chapter stay paired.
                                    quizQuesShortcut_TopicList.remove(shortcutIndex);
                                    quizQuesShortcut_UrlList.remove(shortcutIndex);
                                    quizQuesshortcut_SectionList.remove(shortcutIndex);
                                    quizQuesShortcut_ChapterList.remove(shortcutIndex);
                                    quizQuesStore.putListString("medicalTopicUrl_shortcuts", quizQuesShortcut_UrlList);
                                    quizQuesStore.putListString("medicalTopicName_shortcuts", quizQuesShortcut_TopicList);
                                    quizQuesStore.putListString("medicalSectionName_shortcuts", quizQuesshortcut_SectionList);
                                    quizQuesStore.putListString("medicalChapterName_shortcuts", quizQuesShortcut_ChapterList);

                                }
                            }

                        }
                        //Updating bookmark inactive icon and adding selected resource topic to favorite array list
                        quizQuesFavorite.setImageResource(R.drawable.bm_favorite_inactive);
                        // The removal is already saved; re-adding in memory with the flag set lets
                        // the next tap restore the bookmark.
                        quizQuesAdded =true;
                        quizQuesResource_TopicList.add(quizQuesTitle);
                        quizQuesResource_UrlList.add(quizQuesUrl);
                        quizQuesResource_CategoryList.add(quizQuesParentTitle);
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns false for urls without a host, such as a mailto or relative link.
     */
    private static boolean isQuizHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        // Locale.ROOT keeps lowercasing independent of the device language, so
        // "QuizSite-One.example" matches just as "quizsite-one.example" does.
        host = host.toLowerCase(Locale.ROOT);
        return isHostOrSubdomain(host, "quizsite-one.example") || isHostOrSubdomain(host, "quizsite-two.example");
    }

    /**
     * The dot required before the domain means "xquizsite-one.example" does not count as a
     * subdomain, while "a.quizsite-one.example" does.
     */
    private static boolean isHostOrSubdomain(String host, String domain) {
        return host.equals(domain) || host.endsWith("." + domain);
    }

    private void setVisibilityForWebView(boolean value) {
        if (quizQuesContent != null) {
            // INVISIBLE, unlike GONE, keeps the WebView's space in the layout while it is hidden.
            quizQuesContent.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
        }
    }

}
