/*
 * Shows one table from the offline content in a WebView. The "mediaResponse" argument becomes a
 * file path under the content root, and after each page load a jQuery script opens the section
 * that holds the table, clicks its anchor and scrolls to it. The WebViewClient handles every link
 * itself: web links go to the browser after a dialog, local topic pages open a TopicsFragment, and
 * other local files load in place. The toolbar shows the table title on create and resume, and
 * onDetach restores the parent screen's title from StorageUtil flags. The favourite button toggles
 * the table in three index-aligned StorageUtil lists and the shortcut lists, and the topics that
 * contain the table are read from tables.json into a RecyclerView.
 */
package com.mivonia.consumer.ui.resources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.analytics.AnalyticsUtils;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.ui.about.AboutHomeFragment;
import com.mivonia.consumer.ui.favorites.FavResourcesFragment;
import com.mivonia.consumer.ui.favorites.FavoritesFragment;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.medicaltopics.TopicsFragment;
import com.mivonia.consumer.ui.model.Favorite1Items;
import com.mivonia.consumer.ui.model.MediaResponse;
import com.mivonia.consumer.ui.model.TopicLocations;
import com.mivonia.consumer.ui.resources.adapter.RecyclerLocationAdapter;
import com.mivonia.consumer.utils.StorageUtil;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/*
 This is Java Class for ResourceTableDetail screen
 This class extended by "Fragment class" and Implements "OnClickListener class"
 */
@SuppressWarnings("ALL")
public class ResourceTableDetail extends Fragment implements View.OnClickListener {
    /**
     * Toolbar title view of the host activity, not of this fragment's layout; it is looked up
     * again in onAttach, onCreateView and onResume.
     */
    private TextView tableDetTextView;
    /**
     * Next button; it is shown when the WebView history can go forward, or once About has been
     * opened.
     */
    private ImageView tableDetNext;
    /**
     * The three favourite lists are index-aligned: entry i of the topic, category and URL lists
     * describes one favourite, so every add or remove must touch all three at the same index.
     */
    private List<String> tableDetFavResource_TopicList;
    private List<String> tableDetFavResource_CategoryList;
    private List<String> tableDetFavResource_UrlList;
    private View tableDetRootView;
    private ConsumerApplication tableDetApplication;
    /**
     * Toolbar text read before this fragment replaces it; onDetach falls back to it when no stored
     * flag picks another title.
     */
    private String tableDetParentTitle = "";
    /**
     * Set to "AboutHomeFragment" once About has been opened, so Next can reopen About when the
     * WebView has no forward page.
     */
    private String tableDetNextFragment = "";
    private WebView tableDetWebView;
    private String tableDetTitle = "";
    /**
     * Page path relative to the content root, for example "t1.html?src=tables#tab2"; it is also
     * the URL saved with the favourite.
     */
    private String tableDetSection_id = "";
    /**
     * True while the in-memory favourite lists hold an entry for this table that is not yet saved;
     * onClick uses it to decide between saving and removing.
     */
    private boolean tableDetAdded = false;
    /**
     * Content root directory; link handling compares URLs against its absolute path to tell local
     * pages from others.
     */
    private File tableDetFroot;
    private RelativeLayout tableDetBarLayout;
    private ImageView tableDetFavorite;
    private StorageUtil tableDetStore;
    /**
     * The four shortcut lists are index-aligned like the favourite lists, and onClick removes the
     * same index from each of them.
     */
    private List<String> tableDetShortcut_TopicList;
    private List<String> tableDetShortcut_UrlList;
    private List<String> tableDetShortcut_SectionList;
    private List<String> tableDetShortcut_ChapterList;
    /**
     * Anchor id of the table inside the topic page, the part after "#"; onPageFinished passes it
     * to javaScriptString.
     */
    private String tableDetTagString = "";
    static RecyclerView favoritesRecyclerView;
    private String section_id = "";
    /**
     * Topic file part of the path, with any "?" query removed.
     */
    private String mTagTopicid = "";
    RecyclerView locationRecyclerView;
    LinearLayout mLocationLinear;
    /**
     * Topic locations of this table from tables.json; setListView splits them into
     * locationTopicNames and locationTopicIds for the adapter.
     */
    List<TopicLocations> multiLocation;
    ArrayList<String> locationTopicNames;
    ArrayList<String> locationTopicIds;

    /*
     * Returns the favorites recycler view
     * */
    public static RecyclerView getFavoritesRecyclerView() {
        // The field is static, so one value is shared by every instance of this fragment.
        return favoritesRecyclerView;
    }

    /*
        This is overridden method from Fragment Class
        This method is called once the ResourceTableDetail fragment is created.
    */
    @SuppressLint("ObsoleteSdkInt")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tableDetRootView = inflater.inflate(R.layout.res_table_layout, container, false);
        // The host's current title is captured here, before setWebView overwrites the toolbar with
        // the table title.
        tableDetTextView = getActivity().findViewById(R.id.toolbartext);
        tableDetParentTitle = tableDetTextView.getText().toString();
        // Lifts StrictMode's thread checks for this thread, so the disk reads done here, such as
        // tables.json in getImagesList, run without StrictMode penalties.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Must run before setWebView, which uses tableDetWebView, tableDetFavorite, tableDetNext
        // and tableDetBarLayout as found here.
        initialization();
        setWebView();
        return tableDetRootView;
    }

    /*
    Initializing view componentns, variables here
    */
    private void initialization() {
        // A failed lookup or cast is caught and printed, leaving the fields after it unset.
        try {
            tableDetApplication = (ConsumerApplication) getActivity().getApplication();
            tableDetStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            ImageView tableDetLcAbout = tableDetRootView.findViewById(R.id.mIvLcAbout);
            tableDetWebView = tableDetRootView.findViewById(R.id.wvFcwWebVw);
            ImageView tableDetBmbShare = tableDetRootView.findViewById(R.id.mIvBmbShare);
            tableDetFavorite = tableDetRootView.findViewById(R.id.mIvBmbFavorite);
            tableDetNext = tableDetRootView.findViewById(R.id.mIvBmbNext);
            ImageView tableDetBmbPrevious = tableDetRootView.findViewById(R.id.mIvBmbPrevious);
            tableDetBarLayout = tableDetRootView.findViewById(R.id.pBarLayout);
            locationRecyclerView = tableDetRootView.findViewById(R.id.location_listview);
            mLocationLinear = tableDetRootView.findViewById(R.id.mLocationLinear);
            // All five buttons share this fragment's onClick, which switches on the view id.
            tableDetLcAbout.setOnClickListener(this);
            tableDetBmbShare.setOnClickListener(this);
            tableDetBmbPrevious.setOnClickListener(this);
            tableDetNext.setOnClickListener(this);
            tableDetFavorite.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
   Initializing webview composnets here and loading the selected table
   */
    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView() {
        // The WebView stays INVISIBLE until 200 ms after onPageFinished, so the page is not shown
        // before the script has expanded the section and scrolled to the table.
        setVisibilityForWebView(false);
        // Scale 1, together with overview mode and wide viewport below, makes the page start
        // zoomed out to the screen width; pinch zoom stays on while the on-screen zoom buttons are
        // hidden.
        tableDetWebView.setInitialScale(1);
        // Dark rendering follows the system night mode where the WebView supports it; with an
        // undefined mode the WebView default is kept.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            switch (getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) {
                case android.content.res.Configuration.UI_MODE_NIGHT_YES:
                    WebSettingsCompat.setForceDark(tableDetWebView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                    break;

                case android.content.res.Configuration.UI_MODE_NIGHT_NO:
                    WebSettingsCompat.setForceDark(tableDetWebView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                    break;

                case android.content.res.Configuration.UI_MODE_NIGHT_UNDEFINED:
                    break;
            }
        }
        // JavaScript is needed for the scripts run in onPageFinished; file and content access let
        // the page and its images load from local files.
        tableDetWebView.getSettings().setJavaScriptEnabled(true);
        tableDetWebView.getSettings().setAllowFileAccess(true);
        tableDetWebView.getSettings().setAllowContentAccess(true);
        tableDetWebView.getSettings().setDomStorageEnabled(true);
        tableDetWebView.getSettings().setLoadsImagesAutomatically(true);
        tableDetWebView.getSettings().setBuiltInZoomControls(true);
        tableDetWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        tableDetWebView.getSettings().setDisplayZoomControls(false);
        tableDetWebView.getSettings().setSupportZoom(true);
        // Before KitKat the single-column layout is used; later versions use overview mode and the
        // wide viewport, each set only if not already on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (!tableDetWebView.getSettings().getLayoutAlgorithm().equals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)) {
                tableDetWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }
        } else {
            if (!tableDetWebView.getSettings().getLoadWithOverviewMode()) {
                tableDetWebView.getSettings().setLoadWithOverviewMode(true);
            }
            if (!tableDetWebView.getSettings().getUseWideViewPort()) {
                tableDetWebView.getSettings().setUseWideViewPort(true);
            }
        }
        tableDetWebView.setWebChromeClient(new WebChromeClient());
        // The argument is either a MediaResponse that gives topic id, table anchor and title, or a
        // String title with the topic path in the "topicId" argument. Any other type leaves the
        // title and path empty. getArguments() must not be null here.
        Serializable mediaResObj = getArguments().getSerializable("mediaResponse");
        if (mediaResObj instanceof MediaResponse) {
            MediaResponse mediaResponse = (MediaResponse) mediaResObj;
            String topic_ID = mediaResponse.getTopicId();
            String tableUrlString = mediaResponse.getTableUrl();
            tableDetTitle = mediaResponse.getTitle();
            // Example: topic id "t1" and table url "tab2" give "t1.html#tab2", which the block
            // below turns into "t1.html?src=tables#tab2"; the part after "#" is the id of the
            // table inside the topic page.
            tableDetSection_id = topic_ID + ".html#" + tableUrlString;

        } else if (mediaResObj instanceof String) {
            String topic_Id = getArguments().getString("topicId");
            tableDetTitle = (String) mediaResObj;
            tableDetSection_id = topic_Id;
        }
        // The path is split at "#" and rebuilt as topic + "?src=tables#" + tag. Example:
        // "t1.html#tab2" becomes "t1.html?src=tables#tab2", and tableDetTagString becomes "tab2".
        // Only the first two pieces are kept, and a query already in the topic part (a stored
        // favourite URL) is dropped first, so the query appears once. A path ending in "#" has
        // no second piece, so the index throws and is caught, leaving the path and
        // tableDetTagString unchanged.
        if (tableDetSection_id != null && tableDetSection_id.contains("#")) {
            try {
                mTagTopicid = tableDetSection_id.split("#")[0].split("\\?")[0];
                tableDetTagString = tableDetSection_id.split("#")[1];
                tableDetSection_id = mTagTopicid + "?src=tables#" + tableDetTagString;
            } catch (Exception e) {
                e.printStackTrace();

            }

        }

        tableDetFroot = new File(ConsumerApplication.filesDirectory, Configuration.VERSION2);
        File topicFile = new File(tableDetFroot.getAbsolutePath(), tableDetSection_id);
        String path = topicFile.getAbsolutePath();
        try {
            tableDetWebView.loadUrl("file://" + path);
        } catch (Exception e) {
            e.printStackTrace();

        }

        // show the table title in the toolbar
        if (tableDetTextView != null) {
            // Html.fromHtml renders any markup or entities in the title; the content description
            // appends the header string for screen readers.
            tableDetTextView.setText(Html.fromHtml(tableDetTitle));
            tableDetTextView.setContentDescription(Html.fromHtml(tableDetTitle) + getString(R.string.header));

        }
        AnalyticsUtils.getInstance().postEvents(getActivity(), "Resources_View", AnalyticsUtils.getInstance().getTitle(tableDetTitle), "Table", "");

        // If the title is already a favourite, the icon is shown active. Otherwise the entry is
        // appended only in memory and tableDetAdded marks it. Example: a new title "Doses" adds
        // "Doses", its path and "Tables" to the lists, and nothing is stored until the favourite
        // button is tapped.
        tableDetFavResource_CategoryList = tableDetStore.getListString("resourceCategoryName_fav");
        tableDetFavResource_TopicList = tableDetStore.getListString("resourceTopicName_fav");
        tableDetFavResource_UrlList = tableDetStore.getListString("resourceTopicUrl_fav");
        if (tableDetFavResource_TopicList.contains(tableDetTitle)) {
            tableDetFavorite.setImageResource(R.drawable.favoriteactive);
        } else {
            tableDetFavResource_TopicList.add(tableDetTitle);
            tableDetFavResource_UrlList.add(tableDetSection_id);
            tableDetFavResource_CategoryList.add("Tables");
            tableDetAdded = true;
        }
        // Fills the topic-location list from tables.json on this thread before the page has
        // finished loading.
        getFromSearchList();
        /*
            Handles page loading, link navigation and scrolling to the selected table
        */
        tableDetWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The progress bar is shown for every load and hidden again in onPageFinished.
                tableDetBarLayout.setVisibility(View.VISIBLE);
                // Next is offered only when the WebView history has a forward page.
                if (tableDetWebView.canGoForward()) {
                    tableDetNext.setVisibility(View.VISIBLE);

                } else {
                    tableDetNext.setVisibility(View.GONE);

                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, final String urlString) {
                try {
                    // Every path returns true, so the WebView never follows a link by itself; each
                    // case below loads, opens or ignores the URL explicitly.
                    File froot = new File(ConsumerApplication.filesDirectory, Configuration.VERSION2);
                    String path = froot.getAbsolutePath();
                    // Any URL containing "http", https included, counts as external. When offline
                    // nothing happens; when online the user must confirm in a non-cancelable
                    // dialog before ACTION_VIEW opens it outside the app.
                    if (urlString.contains("http")) {
                        if (tableDetApplication.isNetworkAvailable()) {
                            new AlertDialog.Builder(getActivity()).setCancelable(false)
                                    .setMessage(R.string.proceed_outside_app).
                                    setNegativeButton(R.string.noThanks, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
                                    startActivity(browserIntent);
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    } else if (!urlString.contains("file://" + tableDetFroot.getAbsolutePath() + "/")) {
                        // URLs not under the content root load in this WebView as they are.
                        webView.loadUrl(urlString);

                    } else {
                        // The part after the content-root prefix is URL-decoded, so "%20" in a
                        // file name becomes a space before the existence check. Example:
                        // ".../t5.html#tab3" gives "t5.html#tab3".
                        String extractUrl = URLDecoder.decode(urlString.split("file://" + tableDetFroot.getAbsolutePath() + "/")[1], "UTF-8");
                        boolean contains = extractUrl.contains("#");
                        if (contains == true) {
                            // With an anchor only the file part is checked; if that file exists
                            // the page loads with its anchor, otherwise the click is ignored.
                            String tabUrl = extractUrl.split("#")[0];
                            File extractFile = new File(froot.getAbsolutePath(), tabUrl);
                            boolean extractExist = extractFile.exists();
                            if (extractExist == true) {
                                webView.loadUrl("file:" + path + "/" + extractUrl);
                            } else {
                                return true;
                            }

                        } else {
                            File extractFileTab = new File(froot.getAbsolutePath(), extractUrl);
                            boolean extractExistTab = extractFileTab.exists();
                            if (extractExistTab == true) {
                                // A local .html page without an anchor opens as a topic: "t5.html"
                                // gives topic id "t5", a TopicsFragment is added above this one
                                // with a back stack entry, and "topicId" is stored in StorageUtil.
                                // Other existing files load in the WebView.
                                if (extractUrl.contains(".html")) {

                                    String topicId = extractUrl.replace(".html", "");
                                    TopicsFragment topicsFragment = new TopicsFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("topicId", topicId);
                                    topicsFragment.setArguments(bundle);
                                    getFragmentManager().beginTransaction()
                                            .add(R.id.container_fragment, topicsFragment, "tableDetail")
                                            .addToBackStack("tableResFragment")
                                            .commit();
                                    StorageUtil store = StorageUtil.getInstance(getActivity());
                                    store.setString("topicId", topicId);

                                } else {
                                    webView.loadUrl("file:" + path + "/" + extractUrl);
                                }
                            } else {
                                return true;
                            }
                        }
                    }
                    // After a navigation Next is shown again if the history now has a forward
                    // page.
                    if (tableDetWebView.canGoForward()) {
                        tableDetNext.setVisibility(View.VISIBLE);
                    }
                    return true;
                } catch (Exception e) {
                    // Any exception, for example from decoding, is printed, and the link is still
                    // consumed by the return below.
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // js_url stays empty unless the branch below sets it; it is only passed on to
                // super.onPageFinished.
                String js_url = "";
                if (tableDetWebView.canGoForward()) {
                    tableDetNext.setVisibility(View.VISIBLE);
                } else {
                    tableDetNext.setVisibility(View.GONE);
                }
                // A URL containing "false" anywhere gets the script built from the stored
                // tableDetTagString; otherwise the script below takes the anchor from
                // location.href after "#".
                if (url.contains("false")) {
                    js_url = url.split("#")[0] + "#" + tableDetTagString;
                    view.loadUrl(javaScriptString(tableDetTagString));
                } else {
                    // After 10 ms the script checks whether the anchor lies inside a FHead, GHead,
                    // HHead or EHead section. If it does, that section's header gets the
                    // "expanded" class and its header-body is shown, checked in the order FHead,
                    // EHead, GHead, then HHead. Then the anchor is clicked, its offset parent
                    // turns white and loses its click handlers, show-tab buttons are hidden, and
                    // the page scrolls to 20 px above the anchor. It relies on jQuery ($) loaded
                    // by the page.
                    view.loadUrl("javascript:(function() " +
                            "{ var currentHref = " +
                            "location.href.split('#')[1];" +
                            "setTimeout(function() {" +
                            "if (!$('#'+currentHref).parents('section.FHead').length && !$('#'+currentHref).parents('section.GHead').length && !$('#'+currentHref).parents('section.HHead').length && !$('#'+currentHref).parents('section.EHead').length) " +
                            "{ document.getElementById(currentHref).click();" +
                            "$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');" +
                            "$('button.show-tab').css('visibility', 'hidden');" +
                            "} else {" +
                            "if($('#'+currentHref).parents('section.FHead').length) {" +
                            "$('#'+currentHref).parents('section.FHead').find('header').addClass('expanded').end().find('.header-body').show(); " +
                            "document.getElementById(currentHref).click();" +
                            "$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');" +
                            "$('button.show-tab').css('visibility', 'hidden');" +
                            "}else if($('#'+currentHref).parents('section.EHead').length) {" +
                            "$('#'+currentHref).parents('section.EHead').find('header').addClass('expanded').end().find('.header-body').show(); " +
                            "document.getElementById(currentHref).click();" +
                            "$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');" +
                            "$('button.show-tab').css('visibility', 'hidden');" +
                            "}else if($('#'+currentHref).parents('section.GHead').length) {" +
                            "$('#'+currentHref).parents('section.GHead').find('header').addClass('expanded').end().find('.header-body').show(); " +
                            "document.getElementById(currentHref).click();" +
                            "$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');" +
                            "$('button.show-tab').css('visibility', 'hidden');" +
                            "} else {" +
                            "$('#'+currentHref).parents('section.HHead').find('header').addClass('expanded').end().find('.header-body').show(); " +
                            "document.getElementById(currentHref).click();" +
                            "$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');" +
                            "$('button.show-tab').css('visibility', 'hidden');" +
                            "} }" +
                            "$('html, body').animate({" +
                            " scrollTop: $('#'+currentHref).offset().top - 20}, 'fast'); }, 10);" +
                            "})()");
                }

                // Hides the progress bar shown in onPageStarted.
                if (tableDetBarLayout != null) {
                    if (tableDetBarLayout.getVisibility() == View.VISIBLE) {
                        tableDetBarLayout.setVisibility(View.GONE);
                    }
                }
                super.onPageFinished(view, js_url);
                // The WebView is revealed 200 ms later, after the script's 10 ms delay.
                // removeCallbacks drops any other pending posts of this same runnable.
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
        tableDetShortcut_TopicList = tableDetStore.getListString("medicalTopicName_shortcuts");
        tableDetShortcut_UrlList = tableDetStore.getListString("medicalTopicUrl_shortcuts");
        tableDetShortcut_SectionList = tableDetStore.getListString("medicalSectionName_shortcuts");
        tableDetShortcut_ChapterList = tableDetStore.getListString("medicalChapterName_shortcuts");
    }

    /*
     * Below method is used to read the toolbar title of the parent activity
     * */
    @Override
    public void onAttach(Activity activity) {
        // Reads the toolbar title as soon as the fragment is attached. If the view is missing, the
        // exception is caught and tableDetParentTitle keeps its previous value.
        super.onAttach(activity);
        if (activity != null) {
            try {
                tableDetTextView = activity.findViewById(R.id.toolbartext);
                tableDetParentTitle = tableDetTextView.getText().toString();

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /*
     * Below method overrided from fragment class
     * It is called once during the fragment is no longer attached to its parent activity
     * */
    @Override
    public void onDetach() {
        super.onDetach();
        try {

            // Makes the views of the screens underneath reachable for accessibility services
            // again, through those fragments' static getters; each is skipped when null.
            if (ResourceTablesFragment.getResTableNext() != null) {
                ResourceTablesFragment.getResTableNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (ResourceTablesFragment.getResTableListView() != null) {
                ResourceTablesFragment.getResTableListView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavoritesFragment.getFavRecyclerView() != null) {
                FavoritesFragment.getFavRecyclerView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavoritesFragment.getFavoritesNext() != null) {
                FavoritesFragment.getFavoritesNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavResourcesFragment.getFavResNext() != null) {
                FavResourcesFragment.getFavResNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavResourcesFragment.getmLvOrders() != null) {
                FavResourcesFragment.getmLvOrders().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            // With the "AboutClicked" flag set, Next is shown, the flag is reset and the toolbar
            // gets the table title as plain text, without Html.fromHtml.
            if (tableDetStore.getBoolean("AboutClicked")) {
                tableDetNext.setVisibility(View.VISIBLE);
                tableDetStore.setBoolean("AboutClicked", false);
                if (tableDetTitle != null) {
                    tableDetTextView.setText(tableDetTitle);
                    tableDetTextView.setContentDescription(tableDetTitle + getString(R.string.header));

                } else {
                    tableDetTextView.setText(tableDetParentTitle);
                    tableDetTextView.setContentDescription(tableDetParentTitle + getString(R.string.header));

                }
            } else if (!tableDetParentTitle.equalsIgnoreCase("") && !tableDetParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                // Reached when the parent title is non-empty and is not the About title. The
                // stored "Home" value picks a home section title. If none matches,
                // "ResourceClicked" equal to "ResTables" gives the Tables title and is reset to
                // "Resource"; otherwise the parent title is restored.
                if (tableDetStore.getString("Home").equalsIgnoreCase("Videos")) {
                    tableDetTextView.setText(R.string.videos);
                    tableDetTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));

                } else if (tableDetStore.getString("Home").equalsIgnoreCase("Resources")) {
                    tableDetTextView.setText(R.string.resources);
                    tableDetTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));

                } else if (tableDetStore.getString("Home").equalsIgnoreCase("News")) {
                    tableDetTextView.setText(R.string.news);
                    tableDetTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));

                } else if (tableDetStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    tableDetTextView.setText(R.string.favourites);
                    tableDetTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));

                } else if (tableDetStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    tableDetTextView.setText(R.string.calculators);
                    tableDetTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));

                } else if (tableDetStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    tableDetTextView.setText(R.string.other_languages);
                    tableDetTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));

                } else if (tableDetStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    tableDetTextView.setText(R.string.medical_topics);
                    tableDetTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));

                } else if (tableDetStore.getString("Home").equalsIgnoreCase("About")) {
                    tableDetTextView.setText(R.string.about_the_merck_manuals);
                    tableDetTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));

                } else if (tableDetStore.getString("Home").equalsIgnoreCase("Setting")) {
                    tableDetTextView.setText(R.string.settings);
                    tableDetTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));

                } else if (tableDetStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
                    tableDetTextView.setText(R.string.quickfacts);
                    tableDetTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));

                } else if (tableDetStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    tableDetTextView.setText(R.string.faq);
                    tableDetTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));

                } else if (tableDetStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    tableDetTextView.setText(R.string.sync_now);
                    tableDetTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));

                } else if (tableDetStore.getString("ResourceClicked").equalsIgnoreCase("ResTables")) {
                    tableDetTextView.setText(getString(R.string.tables));
                    tableDetTextView.setContentDescription(getString(R.string.tables) + getString(R.string.header));

                    tableDetStore.setString("ResourceClicked", "Resource");
                } else {
                    tableDetTextView.setText(tableDetParentTitle);
                    tableDetTextView.setContentDescription(tableDetParentTitle + getString(R.string.header));

                }
            } else {
                // Reached when the parent title is empty or is the About title. A "Clicked"
                // argument of "TableClicked" wins, then the "Home" values, then "HomeFav" equal to
                // "TableFavorite" and "HomeRecycleFav" equal to "Favorites"; the fallback is the
                // Tables title.
                if (getArguments().getString("Clicked") != null && getArguments().getString("Clicked").
                        equalsIgnoreCase("TableClicked")) {
                    tableDetTextView.setText(getString(R.string.tables));
                    tableDetTextView.setContentDescription(getString(R.string.tables) + getString(R.string.header));


                } else if (tableDetStore.getString("Home").equalsIgnoreCase("Videos")) {
                    tableDetTextView.setText(R.string.videos);
                    tableDetTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));

                } else if (tableDetStore.getString("Home").equalsIgnoreCase("Resources")) {
                    tableDetTextView.setText(R.string.resources);
                    tableDetTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));

                } else if (tableDetStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    tableDetTextView.setText(R.string.other_languages);
                    tableDetTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));

                } else if (tableDetStore.getString("Home").equalsIgnoreCase("Setting")) {
                    tableDetTextView.setText(R.string.settings);
                    tableDetTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));

                } else if (tableDetStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
                    tableDetTextView.setText(R.string.quickfacts);
                    tableDetTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));

                } else if (tableDetStore.getString("Home").equalsIgnoreCase("News")) {
                    tableDetTextView.setText(R.string.news);
                    tableDetTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));

                } else if (tableDetStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    tableDetTextView.setText(R.string.favourites);
                    tableDetTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));

                } else if (tableDetStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    tableDetTextView.setText(R.string.calculators);
                    tableDetTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));

                } else if (tableDetStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    tableDetTextView.setText(R.string.medical_topics);
                    tableDetTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));

                } else if (tableDetStore.getString("Home").equalsIgnoreCase("About")) {
                    tableDetTextView.setText(R.string.about_the_merck_manuals);
                    tableDetTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));

                } else if (tableDetStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    tableDetTextView.setText(R.string.faq);
                    tableDetTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));

                } else if (tableDetStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    tableDetTextView.setText(R.string.sync_now);
                    tableDetTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));

                } else if (tableDetStore.getString("HomeFav").equalsIgnoreCase("TableFavorite")) {
                    tableDetTextView.setText(R.string.resources_fav);
                    tableDetTextView.setContentDescription(getString(R.string.resources_fav) + getString(R.string.header));

                } else if (tableDetStore.getString("HomeRecycleFav").equalsIgnoreCase("Favorites")) {
                    tableDetTextView.setText(R.string.favourites);
                    tableDetTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));

                } else {
                    tableDetTextView.setText(getString(R.string.tables));
                    tableDetTextView.setContentDescription(getString(R.string.tables) + getString(R.string.header));

                }
            }
        } catch (Exception e) {
            // An exception anywhere in onDetach, for example a missing toolbar view, skips the
            // remaining steps.
            e.printStackTrace();

        }
    }

    /*
     * Below method overrided from fragment class
     * It restores the table title in the toolbar when the fragment resumes
     * */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // The toolbar view is looked up again in the current activity and the table title
            // written back, since screens added above this one, such as About or a topic, change
            // it.
            tableDetTextView = getActivity().findViewById(R.id.toolbartext);
            tableDetTextView.setText(Html.fromHtml(tableDetTitle));
            tableDetTextView.setContentDescription(Html.fromHtml(tableDetTitle) + getString(R.string.header));

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /*
     * Below method clears the history and reloads the current page
     * */
    public void reloadWebview() {
        // The URL is read before clearHistory; pages visited before the current one are dropped
        // from the back/forward list that Previous and Next use.
        String currentUrl = tableDetWebView.getUrl();
        tableDetWebView.clearHistory();
        tableDetWebView.loadUrl(currentUrl);
    }

    /**
     * Builds a javascript: URL that runs the same steps as the inline script in onPageFinished,
     * with one difference: for a FHead nested in an EHead, the outer EHead is expanded instead.
     * tagValue is placed as-is between single quotes as the anchor id; for example "tab2" targets
     * the element with id "tab2" and scrolls to 20 px above it.
     */
    public String javaScriptString(String tagValue) {
        String js_url = "javascript:(function() " +
                "{ var currentHref = '" + tagValue + "';" +
                "setTimeout(function() {" +
                "if (!$('#'+currentHref).parents('section.FHead').length && !$('#'+currentHref).parents('section.GHead').length && !$('#'+currentHref).parents('section.HHead').length && !$('#'+currentHref).parents('section.EHead').length) " +
                "{ document.getElementById(currentHref).click();" +
                "$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');" +
                "$('button.show-tab').css('visibility', 'hidden');" +
                "} else {" +
                "if($('#'+currentHref).parents('section.FHead').length) {" +
                "if($('#'+currentHref).parents('section.FHead').parents('section.EHead').length) {" +
                "$('#'+currentHref).parents('section.FHead').parents('section.EHead').find('header').addClass('expanded').end().find('.header-body').show(); " +
                "document.getElementById(currentHref).click();" +
                "$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');" +
                "$('button.show-tab').css('visibility', 'hidden');" +
                "}else {" +
                "$('#'+currentHref).parents('section.FHead').find('header').addClass('expanded').end().find('.header-body').show(); " +
                "document.getElementById(currentHref).click();" +
                "$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');" +
                "$('button.show-tab').css('visibility', 'hidden');" +
                "}}" +
                "else if($('#'+currentHref).parents('section.EHead').length) {" +
                "$('#'+currentHref).parents('section.EHead').find('header').addClass('expanded').end().find('.header-body').show(); " +
                "document.getElementById(currentHref).click();" +
                "$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');" +
                "$('button.show-tab').css('visibility', 'hidden');" +
                "}else if($('#'+currentHref).parents('section.GHead').length) {" +
                "$('#'+currentHref).parents('section.GHead').find('header').addClass('expanded').end().find('.header-body').show(); " +
                "document.getElementById(currentHref).click();" +
                "$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');" +
                "$('button.show-tab').css('visibility', 'hidden');" +
                "} else {" +
                "$('#'+currentHref).parents('section.HHead').find('header').addClass('expanded').end().find('.header-body').show(); " +
                "document.getElementById(currentHref).click();" +
                "$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');" +
                "$('button.show-tab').css('visibility', 'hidden');" +
                "} }" +
                "$('html, body').animate({" +
                " scrollTop: $('#'+currentHref).offset().top - 20}, 'fast'); }, 10);" +
                "})()";
        return js_url;


    }

    // This is onClickListener overrided method for the about, next, previous and favorite buttons

    @Override
    public void onClick(View v) {
        // One handler for About, Next, Previous and Favourite, chosen by view id; share is
        // registered but has no case, so its taps reach default.
        switch (v.getId()) {
            case R.id.mIvLcAbout:
                // The bundle gets the previous tableDetNextFragment value, which is empty on the
                // first tap, and only then is the field set so that Next can reopen About later.
                Bundle bundle1 = new Bundle();
                bundle1.putString("nextFragment", tableDetNextFragment);
                tableDetNextFragment = "AboutHomeFragment";
                AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                aboutHomeFragment.setArguments(bundle1);
                getFragmentManager().beginTransaction()
                        .add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment")
                        .addToBackStack("homeFragment1")
                        .commit();
                tableDetNext.setVisibility(View.VISIBLE);

                break;
            case R.id.mIvBmbNext:
                // Next moves forward in the WebView history first; only when there is no forward
                // page and About was opened before is a new AboutHomeFragment added.
                if (tableDetWebView.canGoForward()) {
                    tableDetWebView.goForward();
                } else if (tableDetNextFragment.equals("AboutHomeFragment")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("nextFragment", tableDetNextFragment);
                    AboutHomeFragment aboutHomeFragment1 = new AboutHomeFragment();
                    aboutHomeFragment1.setArguments(bundle);
                    getFragmentManager().beginTransaction()
                            .add(R.id.container_fragment, aboutHomeFragment1, "AboutHomeFragment")
                            .addToBackStack("resourceImageDetail")
                            .commit();


                }

                break;
            case R.id.mIvBmbPrevious:
                try {
                    // A "SearchActivity" argument of "tables" closes the whole activity; otherwise
                    // Previous steps back in the WebView history and, once none is left, passes
                    // the back press to the activity.
                    String clickedOn = getArguments().getString("SearchActivity");
                    if (clickedOn != null) {
                        if (clickedOn.equalsIgnoreCase("tables")) {
                            getActivity().finish();
                        } else {

                            if (tableDetWebView.canGoBack()) {
                                tableDetWebView.goBack();
                            } else {
                                getActivity().onBackPressed();
                            }

                        }
                    } else {
                        if (tableDetWebView.canGoBack()) {
                            tableDetWebView.goBack();

                        } else {

                            getActivity().onBackPressed();

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                break;
            case R.id.mIvBmbFavorite:
                // The three Favorite slots are read so that a removed table can also be cleared
                // from any slot that names it.
                Favorite1Items favObject1 = (Favorite1Items) tableDetStore.getObject("Favorite1", Favorite1Items.class);
                Favorite1Items favObject2 = (Favorite1Items) tableDetStore.getObject("Favorite2", Favorite1Items.class);
                Favorite1Items favObject3 = (Favorite1Items) tableDetStore.getObject("Favorite3", Favorite1Items.class);
                // The in-memory lists are saved first. If the table was pending (tableDetAdded),
                // this save makes it a favourite and the flag is cleared. Example: "Doses",
                // appended in setWebView, is stored on the first tap and the icon turns active.
                tableDetStore.putListString("resourceCategoryName_fav", tableDetFavResource_CategoryList);
                tableDetStore.putListString("resourceTopicName_fav", tableDetFavResource_TopicList);
                tableDetStore.putListString("resourceTopicUrl_fav", tableDetFavResource_UrlList);
                tableDetFavorite.setImageResource(R.drawable.favoriteactive);
                if (tableDetAdded == true) {
                    tableDetFavorite.setImageResource(R.drawable.favoriteactive);

                    tableDetAdded = false;
                } else if (tableDetFavResource_TopicList.contains(tableDetTitle)) {
                    // Otherwise the table was already a favourite: matching slots are cleared, its
                    // index is removed from all three lists and saved, and it is then re-appended
                    // in memory with tableDetAdded true, so the next tap adds it back.
                    int pos = tableDetFavResource_TopicList.indexOf(tableDetTitle);
                    if (pos != -1) {
                        if (favObject1.getName() != null && favObject1.getName().equals(tableDetFavResource_TopicList.get(pos))) {
                            tableDetStore.putObject("Favorite1", null);
                        }
                        if (favObject2.getName() != null && favObject2.getName().equals(tableDetFavResource_TopicList.get(pos))) {
                            tableDetStore.putObject("Favorite2", null);
                        }
                        if (favObject3.getName() != null && favObject3.getName().equals(tableDetFavResource_TopicList.get(pos))) {
                            tableDetStore.putObject("Favorite3", null);
                        }

                        tableDetFavResource_CategoryList.remove(pos);
                        tableDetFavResource_TopicList.remove(pos);
                        tableDetFavResource_UrlList.remove(pos);
                        tableDetStore.putListString("resourceCategoryName_fav",
                                tableDetFavResource_CategoryList);
                        tableDetStore.putListString("resourceTopicName_fav",
                                tableDetFavResource_TopicList);
                        tableDetStore.putListString("resourceTopicUrl_fav",
                                tableDetFavResource_UrlList);
                        // The same title is removed from the four shortcut lists at one index.
                        // pinnedCount drops by one when that index is below it: a count of 3 with
                        // index 1 gives 2, while index 4 leaves 3.
                        if (tableDetShortcut_TopicList != null && tableDetShortcut_TopicList.size() != 0) {
                            int topicPos = tableDetShortcut_TopicList.indexOf(tableDetTitle);
                            if (topicPos != -1) {
                                int count = tableDetStore.getInt("pinnedCount");
                                if (topicPos < count) {
                                    tableDetStore.setInt("pinnedCount", count - 1);
                                }
                                tableDetShortcut_TopicList.remove(topicPos);
                                tableDetShortcut_UrlList.remove(topicPos);
                                tableDetShortcut_SectionList.remove(topicPos);
                                tableDetShortcut_ChapterList.remove(topicPos);
                                tableDetStore.putListString("medicalTopicUrl_shortcuts", tableDetShortcut_UrlList);
                                tableDetStore.putListString("medicalTopicName_shortcuts", tableDetShortcut_TopicList);
                                tableDetStore.putListString("medicalSectionName_shortcuts", tableDetShortcut_SectionList);
                                tableDetStore.putListString("medicalChapterName_shortcuts", tableDetShortcut_ChapterList);
                            }
                        }
                    }
                    tableDetFavorite.setImageResource(R.drawable.bm_favorite_inactive);

                    tableDetAdded = true;
                    tableDetFavResource_TopicList.add(tableDetTitle);
                    tableDetFavResource_UrlList.add(tableDetSection_id);
                    tableDetFavResource_CategoryList.add("Tables");
                }

            // The favourite case has no break of its own and ends here.
            default:
                break;
        }
    }

    /*
     * Below method reads tables.json and shows the topic locations of the current table
     */
    private void getImagesList() {
        // Reads <content root>/Json/tables.json and parses it with Gson as a List<MediaResponse>.
        // Each entry whose title equals tableDetTitle, ignoring case, sets the location bar: shown
        // with its locations when it has any, hidden otherwise. With several matches the last one
        // decides, and with none the layout default stays. Read or parse errors are printed.
        try {
            File froot = new File(ConsumerApplication.filesDirectory, Configuration.VERSION2);
            File localjectFile = new File(froot.getAbsolutePath(), "Json");
            File jectFile = new File(localjectFile.getAbsolutePath(), "tables.json");
            if (!froot.exists()) {
                // If the content root does not exist, this screen's back stack entry is popped.
                getFragmentManager().popBackStack();

            }
            String jsonObject = HomeActivity.readFile(jectFile.getAbsolutePath());
            final Type categoryType = new TypeToken<List<MediaResponse>>() {
            }.getType();
            List<MediaResponse> mediaResponse = new Gson().fromJson(jsonObject, categoryType);
            if (mediaResponse != null) {
                MediaResponse mediaResLoop;
                for (int i = 0; i < mediaResponse.size(); i++) {
                    mediaResLoop = mediaResponse.get(i);
                    if (tableDetTitle.equalsIgnoreCase(mediaResLoop.getTitle())) {
                        if (mediaResLoop.getTopicLocations() != null) {
                            mLocationLinear.setVisibility(View.VISIBLE);
                            setListView(mediaResLoop.getTopicLocations());
                        } else {
                            mLocationLinear.setVisibility(View.GONE);
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /*
     * Below method is used to set the adapter value into the recyclerview from multi text location
     */
    private void setListView(List<TopicLocations> locationsList) {

        // locationTopicNames receives the topic names and locationTopicIds the topic ids,
        // index-aligned.
        multiLocation = new ArrayList<TopicLocations>();
        locationTopicNames = new ArrayList<String>();
        locationTopicIds = new ArrayList<String>();
        // The list passed in replaces the empty one; a null list leaves both name and id lists
        // empty, so the adapter shows nothing.
        multiLocation = locationsList;
        if (multiLocation != null) {
            for (int i = 0; i < multiLocation.size(); i++) {
                locationTopicNames.add(multiLocation.get(i).getTopicName());
                locationTopicIds.add(multiLocation.get(i).getTopicId());
            }
        }

        // setHasFixedSize tells the RecyclerView that its own size does not change with adapter
        // content; the LinearLayoutManager lays the locations out vertically.
        RecyclerLocationAdapter adapter = new RecyclerLocationAdapter(getActivity(), locationTopicNames, locationTopicIds);
        locationRecyclerView.setHasFixedSize(true);
        locationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        locationRecyclerView.setAdapter(adapter);
    }

    /*
     * Below method loads the topic locations list for the current table
     */
    private void getFromSearchList() {
        try {
            // getImagesList catches its own exceptions, so this outer catch only sees what escapes
            // it.
            getImagesList();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * INVISIBLE rather than GONE keeps the WebView in the layout at its size while hidden; the
     * null check allows a call before initialization has found the view.
     */
    private void setVisibilityForWebView(boolean visible) {
        if (tableDetWebView != null) tableDetWebView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
