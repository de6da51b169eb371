/*
 * Shows one 3D model page in a WebView inside a fragment, along with a toolbar title, back and
 * next web navigation, a favorite toggle, and a list of related topic locations taken from a local
 * JSON file or the database. onCreateView runs initilization, setWebView and set3DModelDetail in
 * that order. Views and stores are bound first, then the WebView is configured, then the arguments
 * supply the title and URL that drive both the location lookup and the page load. The favorite and
 * shortcut lists are index-aligned in-memory lists shared between obtain3DModel and the favorite
 * click, and they are written back to StorageUtil on each tap. On detach the fragment restores
 * accessibility on views exposed by other fragments and resets the toolbar title from stored
 * navigation flags.
 */
package com.mivonia.consumer.ui.resources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.db.DbData;
import com.mivonia.consumer.db.DbHelper;
import com.mivonia.consumer.ui.about.AboutHomeFragment;
import com.mivonia.consumer.ui.favorites.FavResourcesFragment;
import com.mivonia.consumer.ui.favorites.FavoritesFragment;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.model.Favorite1Items;
import com.mivonia.consumer.ui.model.MediaResponse;
import com.mivonia.consumer.ui.model.ThreeDModel;
import com.mivonia.consumer.ui.model.TopicLocations;
import com.mivonia.consumer.ui.resources.adapter.RecyclerLocationAdapter;
import com.mivonia.consumer.utils.StorageUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

// Resource 3D Model Detail View
public class Resource3DModelDetail extends Fragment implements OnClickListener {

    /**
     * Argument key whose value set3DModelDetail reads as either a ThreeDModel object or, when the
     * type check fails, a URL string.
     */
    private static final String THREE_DMODEL_RESPONSE = "3DModelResponse";
    /**
     * Argument key for the page title, read only when the THREE_DMODEL_RESPONSE argument is not a
     * ThreeDModel.
     */
    private static final String THREE_DMODEL_NAME = "3DModel_name";
    private View res3DDetailRootView;
    private TextView textView, mTvTitle;
    private WebView webView;
    private ImageView ivBmFavorite;
    private StorageUtil mStore;
    private ConsumerApplication application;
    private RelativeLayout rBarLayout;
    /**
     * parentTitle is the toolbar text captured in onAttach before this fragment changes it, and
     * onDetach falls back to it. url is the page loaded into the WebView and stored with a
     * favorite.
     */
    private String parentTitle = "", url = "";
    /**
     * True while the in-memory favorite lists hold an entry for the current title that the next
     * favorite tap should persist and mark active. It is false once that tap has happened, or when
     * the title was already saved on open.
     */
    private boolean added = false;
    /**
     * The three favResource lists are parallel: index i of each holds the topic name, category and
     * URL of one favorite. Every add and remove therefore touches all three at the same index. The
     * four shortcut lists are parallel in the same way.
     */
    private List<String> favResource_TopicList, favResource_CategoryList, favResource_UrlList, shortcut_TopicList,
            shortcut_UrlList, shortcut_SectionList, shortcut_ChapterList;
    /**
     * Set to "AboutHomeFragment" once the About icon is tapped, and cleared on any in-page link
     * navigation. The Next button reopens About only while it holds that value and the WebView has
     * no forward history.
     */
    private String nextFragment = "";
    /**
     * title is the key for favorite lookups, for JSON matching in get3dModelList and for the
     * toolbar text.
     */
    private String title = "", mRelatedTopicName;
    private String mRelatedTopicID;
    private DbHelper dbHelper;
    private LinearLayout mErrorPage;
    private TextView errtextview2;

    /**
     * Static so that other classes can reach the current location list through
     * getLocationRecyclerView. It is reassigned each time a view is created.
     */
    static RecyclerView locationRecyclerView;

    List<TopicLocations> multiLocation;

    /**
     * Parallel lists handed to RecyclerLocationAdapter, with a name and its id at the same index.
     */
    ArrayList<String> locationTopicNames;
    ArrayList<String> locationTopicIds;
    /**
     * Static for the same reason as locationRecyclerView. Its visibility follows the WebView's
     * forward history.
     */
    static ImageView ivBmNext;

    /**
     * Returns the Next icon bound by the most recent initilization call, or null before any view
     * was created.
     */
    public static ImageView getIvBmNext() {
        return ivBmNext;
    }

    /**
     * Returns the location list bound by the most recent initilization call, or null before any
     * view was created.
     */
    public static RecyclerView getLocationRecyclerView() {
        return locationRecyclerView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("TAG ", "Share");
    }

    /**
     * Creates the view of the fragment
     *
     * @param inflater           layoutInflater Object
     * @param container          viewGroup
     * @param savedInstanceState object
     * @return view of the fragment
     */
    @SuppressLint("ObsoleteSdkInt")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view must exist before initilization, which looks up all child views through
        // it.
        res3DDetailRootView = inflater.inflate(R.layout.res_3dmodeldetail, container, false);

        //Lift StrictMode restrictions on this thread
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // permitAll lifts every StrictMode thread check on the calling thread. As a result,
            // the JSON file read and database lookup that get3dModelList runs here on the main
            // thread are not flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Order matters here. setWebView needs the webView field bound by initilization, and
        // set3DModelDetail must run after setWebView so that the page load triggers the configured
        // client callbacks.
        initilization();
        setWebView();
        set3DModelDetail();

        return res3DDetailRootView;
    }

    /**
     * Initialize all the variables of a current class*
     */
    private void initilization() {

        try {
            // Every step in this block sits in one try. An exception stops the binding at that
            // point and leaves the remaining fields null for later methods.
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            application = (ConsumerApplication) getActivity().getApplication();
            dbHelper = new DbHelper(getActivity().getApplicationContext());

            // The toolbar title belongs to the host activity, not to this fragment's layout, so it
            // is looked up through getActivity.
            textView = getActivity().findViewById(R.id.toolbartext);
            webView = res3DDetailRootView.findViewById(R.id.lab_detail_page);
            /*obtaining references of ImageView*/
            ImageView ivAbout, ivShare, ivBmPrevious;
            ivAbout = res3DDetailRootView.findViewById(R.id.mIvLcAbout);
            ivShare = res3DDetailRootView.findViewById(R.id.mIvBmbShare);
            ivBmFavorite = res3DDetailRootView.findViewById(R.id.mIvBmbFavorite);
            // Stored in the static field so other classes can toggle it through getIvBmNext.
            ivBmNext = res3DDetailRootView.findViewById(R.id.mIvBmbNext);
            ivBmPrevious = res3DDetailRootView.findViewById(R.id.mIvBmbPrevious);
            rBarLayout = res3DDetailRootView.findViewById(R.id.pBarLayout);

            AlertDialog.Builder alert_details = new AlertDialog.Builder(getActivity());
            Button button;
            Button button2;
            mTvTitle = res3DDetailRootView.findViewById(R.id.mTvTitle);

            locationRecyclerView = res3DDetailRootView.findViewById(R.id.location_listview);

            mErrorPage = res3DDetailRootView.findViewById(R.id.mErrorPage);
            errtextview2 = res3DDetailRootView.findViewById(R.id.errtextview2);
            /*giving reference to the  View.OnClickListener*/
            ivAbout.setOnClickListener(this);
            ivShare.setOnClickListener(this);
            ivBmPrevious.setOnClickListener(this);
            ivBmNext.setOnClickListener(this);
            ivBmFavorite.setOnClickListener(this);


            DialogInterface.OnClickListener diap = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };

            alert_details
                    .setCancelable(false)
                    .setPositiveButton("Close",
                            diap)
                    .create();
            // button1 and button2 belong to the error page shown when there is no network. One
            // opens the Wi-Fi settings, and the other leaves this screen the way a back press
            // would.
            button = res3DDetailRootView.findViewById(R.id.button1);
            button.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ConsumerApplication.openWifiSettings();
                }
            });
            button2 = res3DDetailRootView.findViewById(R.id.button2);
            button2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets data to controls
     */
    private void set3DModelDetail() {
        try {
            // The caller must set arguments. A null bundle throws here, and the catch leaves title
            // and url at their empty defaults.
            Object objectIntent = getArguments().getSerializable(THREE_DMODEL_RESPONSE);
            // Two launch shapes are supported. One is a serialized ThreeDModel carrying title and
            // URL, with the category fixed to "3D Models". The other is a plain URL string, with
            // the title and category in separate arguments.
            if (objectIntent instanceof ThreeDModel) {
                ThreeDModel threeDModel = (ThreeDModel) objectIntent;
                title = threeDModel.getTitle();
                url = threeDModel.getPageUrl();
                // get3dModelList runs after title is set because it matches JSON entries by title.
                get3dModelList();
                obtain3DModel("3D Models");
            } else {
                // Any value that is not a ThreeDModel is cast to String. A different type throws
                // ClassCastException, and the catch skips the rest.
                url = (String) objectIntent;
                title = getArguments().getString(THREE_DMODEL_NAME);
                get3dModelList();
                String type = getArguments().getString("type");
                obtain3DModel(type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the title views, loads the page or shows the error view, and prepares the favorite and
     * shortcut lists. type becomes the category saved with a new favorite.
     */
    private void obtain3DModel(String type) {

        try {
            // Shows the title both in the activity toolbar and in this fragment's own title view.
            if (textView != null) {
                textView.setText(title);
            }

            mTvTitle.setText(title);
            textView.setContentDescription(title + getString(R.string.header));

            // The three lists are read under separate keys but kept index-aligned, so
            // favResource_TopicList.indexOf(title) also locates the matching URL and category.
            favResource_TopicList = mStore.getListString("resourceTopicName_fav");
            favResource_UrlList = mStore.getListString("resourceTopicUrl_fav");
            favResource_CategoryList = mStore.getListString("resourceCategoryName_fav");

            // Only the active icon is set here. When the title is not saved, the layout's default
            // icon stays.
            if (favResource_TopicList.contains(title)) {
                ivBmFavorite.setImageResource(R.drawable.favoriteactive);
            }

            // Without a network the URL is not loaded. Instead the error page is raised above the
            // WebView with the not-connected message.
            if (application.isNetworkAvailable()) {
                webView.loadUrl(url);
            } else {
                mErrorPage.bringToFront();
                mErrorPage.setVisibility(View.VISIBLE);
                errtextview2.setText(R.string.not_connected);
            }


            // The title is appended to the in-memory lists only, not to storage, and added is set.
            // The first favorite tap then persists these lists, which saves the favorite. Example:
            // saved topics [A] and title B give in-memory [A, B] with added true, while storage
            // still holds [A].
            if (!favResource_TopicList.contains(title)) {
                favResource_TopicList.add(title);
                favResource_UrlList.add(url);
                favResource_CategoryList.add(type);
                added = true;
            }

            // Shortcut lists are loaded so that unfavoriting can also remove the same title from
            // the shortcuts.
            shortcut_TopicList = mStore.getListString("medicalTopicName_shortcuts");
            shortcut_UrlList = mStore.getListString("medicalTopicUrl_shortcuts");
            shortcut_SectionList = mStore.getListString("medicalSectionName_shortcuts");
            shortcut_ChapterList = mStore.getListString("medicalChapterName_shortcuts");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * WebView is initialized and set to its propeties
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView() {
        // The WebView starts invisible and is shown again by onPageFinished after a short delay,
        // so a half-loaded page is not seen.
        setVisibilityForWebView(false);
        // Matches the WebView's forced dark setting to the app's night mode. Any other night-mode
        // value, such as undefined, leaves the WebView default in place.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            switch (getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) {
                case android.content.res.Configuration.UI_MODE_NIGHT_NO:
                    WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                    break;

                case android.content.res.Configuration.UI_MODE_NIGHT_YES:
                    WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                    break;
            }
        }


        // JavaScript, DOM storage, file and content access, and zoom without on-screen controls
        // are all enabled for the hosted 3D model page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // Before KitKat the page is reflowed into a single column. From KitKat on, it is zoomed
        // out to fit the width using the page's viewport. Each setting is written only if it is
        // not already in place.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (!webView.getSettings().getLayoutAlgorithm().equals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN))
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        } else {
            if (!webView.getSettings().getLoadWithOverviewMode())
                webView.getSettings().setLoadWithOverviewMode(true);
            if (!webView.getSettings().getUseWideViewPort())
                webView.getSettings().setUseWideViewPort(true);
        }

        //Provide building blocks to handle JavaScript dialogs, favicons, titles, and the progress. This will be used with setWebChromeClient to handle browser chrome functions.
        WebChromeClient chromeClient = new WebChromeClient();
        // A default WebChromeClient is installed so that JavaScript dialogs and progress reach the
        // WebView's standard handling.
        webView.setWebChromeClient(chromeClient);

        //Handles page loading callbacks and keeps navigation inside this view
        webView.setWebViewClient(new WebViewClient() {

            /**
             * Notify the host application that a page has started loading.
             * This method is called once for each main frame load so a page with iframes or
             * framesets will call onPageStarted one time for the main frame.
             * This also means that onPageStarted will not be called when the contents of an embedded frame changes, i.e. clicking a link whose target is an iframe.
             * @param view  The WebView that is initiating the callback.
             * @param url   The url to be loaded.
             * @param favicon The favicon for this page if it already exists in the database.
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The progress bar is shown for every main-frame load and hidden again in
                // onPageFinished.
                rBarLayout.setVisibility(View.VISIBLE);


                // The Next icon is visible only while the WebView has forward history.
                if (webView.canGoForward()) {
                    ivBmNext.setVisibility(View.VISIBLE);
                } else {
                    ivBmNext.setVisibility(View.GONE);
                }
            }

            @SuppressLint("NewApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Any link followed inside the page clears the About marker. The Next button
                    // then navigates web history instead of reopening About.
                    nextFragment = "";

                    if (webView.canGoForward()) {
                        ivBmNext.setVisibility(View.VISIBLE);
                    }
                    // Returning false lets the WebView load link navigation inside the page itself,
                    // so its history grows. Only the forward button is refreshed here.
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                    // On an exception the load is cancelled by returning true.
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Checked again after load because goBack and goForward change forward history
                // without a new link click.
                if (webView.canGoForward()) {
                    ivBmNext.setVisibility(View.VISIBLE);
                } else {
                    ivBmNext.setVisibility(View.GONE);
                }
                // Hides the progress bar shown in onPageStarted. The null check covers a layout
                // that failed to bind in initilization.
                if (rBarLayout != null && rBarLayout.getVisibility() == View.VISIBLE) {
                    rBarLayout.setVisibility(View.GONE);
                }
                // The Handler binds to the thread running this callback, the main thread, so the
                // Runnable may touch the view. After 200 ms the WebView is made visible again,
                // having been hidden by setWebView.
                final Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        handler.removeCallbacks(this);
                        setVisibilityForWebView(true);
                    }
                };
                handler.postDelayed(r, 200);

            }


        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Read here, before onCreateView sets the toolbar to this page's title, so parentTitle
            // holds the title of the screen that opened this fragment.
            textView = getActivity().findViewById(R.id.toolbartext);
            parentTitle = textView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        // Runs when the fragment leaves its activity, so the screen underneath gets its
        // accessibility and toolbar title back.
        super.onDetach();
        try {
            // These views belong to other fragments and are exposed through static getters. Each
            // is restored to accessibility importance only if it currently exists.
            if (Resource3DModelFragment.getRes3DModelListView() != null) {
                Resource3DModelFragment.getRes3DModelListView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (Resource3DModelFragment.getRes3DModelNext() != null) {
                Resource3DModelFragment.getRes3DModelNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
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

            // AboutClicked set means detaching follows the About page flow. The Next icon is shown
            // again, the flag is cleared, and the toolbar keeps this page's title, or parentTitle
            // if title is null.
            if (mStore.getBoolean("AboutClicked")) {
                ivBmNext.setVisibility(View.VISIBLE);
                mStore.setBoolean("AboutClicked", false);

                if (title != null) {
                    textView.setText(title);
                    textView.setContentDescription(title + getString(R.string.header));
                } else {
                    textView.setText(parentTitle);
                    textView.setContentDescription(parentTitle + getString(R.string.header));
                }

            } else {

                // A non-empty parentTitle that is not the about title selects the section label
                // from the stored "Home" key. The first matching label wins, in the order given.
                if (!parentTitle.equalsIgnoreCase("") && !parentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {

                    if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                        textView.setText(R.string.videos);
                        textView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                        textView.setText(R.string.resources);
                        textView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                        textView.setText(R.string.news_commentary);
                        textView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                        textView.setText(R.string.favourites);
                        textView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                        textView.setText(R.string.settings);
                        textView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                        textView.setText(R.string.other_languages);
                        textView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
                        textView.setText(R.string.quickfacts);
                        textView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                        textView.setText(R.string.calculators);
                        textView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                        textView.setText(R.string.medical_topics);
                        textView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                        textView.setText(R.string.about_the_merck_manuals);
                        textView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                        textView.setText(R.string.faq);
                        textView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                        textView.setText(R.string.sync_now);
                        textView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                        textView.setText(R.string.symptoms);
                        textView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Emergency")) {
                        textView.setText(R.string.emergencies);
                        textView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                    } else if (mStore.getString("ResourceClicked").equalsIgnoreCase("Res3DModel")) {
                        textView.setText(getString(R.string.Res3DModel));
                        textView.setContentDescription(getString(R.string.Res3DModel) + getString(R.string.header));
                        mStore.setString("ResourceClicked", "Resource");
                    } else {
                        // With no stored section match, the toolbar returns to the title captured
                        // in onAttach.
                        textView.setText(parentTitle);
                        textView.setContentDescription(parentTitle + getString(R.string.header));
                    }

                } else {

                    // With an empty or about parentTitle, an explicit "3DModelClicked" argument
                    // takes priority over every stored key.
                    if (getArguments().getString("Clicked") != null &&
                            getArguments().getString("Clicked").equalsIgnoreCase("3DModelClicked")) {
                        textView.setText(getString(R.string.Res3DModel));
                        textView.setContentDescription(getString(R.string.Res3DModel) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                        textView.setText(R.string.videos);
                        textView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                        textView.setText(R.string.resources);
                        textView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                        textView.setText(R.string.news_commentary);
                        textView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                        textView.setText(R.string.favourites);
                        textView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                        textView.setText(R.string.settings);
                        textView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                        textView.setText(R.string.other_languages);
                        textView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
                        textView.setText(R.string.quickfacts);
                        textView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                        textView.setText(R.string.calculators);
                        textView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                        textView.setText(R.string.medical_topics);
                        textView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                        textView.setText(R.string.about_the_merck_manuals);
                        textView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                        textView.setText(R.string.faq);
                        textView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                        textView.setText(R.string.sync_now);
                        textView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                        textView.setText(R.string.symptoms);
                        textView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Emergency")) {
                        textView.setText(R.string.emergencies);
                        textView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                    } else if (mStore.getString("HomeFav").equalsIgnoreCase("3DModelFavorite")) {
                        textView.setText(R.string.resources_fav);
                        textView.setContentDescription(getString(R.string.resources_fav) + getString(R.string.header));
                    } else if (mStore.getString("HomeRecycleFav").equalsIgnoreCase("Favorites")) {
                        textView.setText(R.string.favourites);
                        textView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                    } else {
                        // Default when no key matches: the 3D model section label.
                        textView.setText(getString(R.string.Res3DModel));
                        textView.setContentDescription(getString(R.string.Res3DModel) + getString(R.string.header));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The toolbar is looked up again on resume because another fragment may have replaced
            // its text while this one was paused.
            textView = getActivity().findViewById(R.id.toolbartext);
            textView.setText(title);
            textView.setContentDescription(title + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.mIvLcAbout:
                // The bundle captures nextFragment before it is set below. AboutHomeFragment
                // therefore receives the previous marker, which is empty on the first tap.
                Bundle args = new Bundle();
                args.putString("nextFragment", nextFragment);
                AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                nextFragment = "AboutHomeFragment";
                aboutHomeFragment.setArguments(args);
                // add rather than replace keeps this fragment and its WebView alive underneath,
                // and the back stack entry lets back return here.
                getFragmentManager().beginTransaction()
                        .add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment")
                        .addToBackStack("homeFragment1")
                        .commit();

                // Shown so the user can return to About with Next after backing out of it.
                ivBmNext.setVisibility(View.VISIBLE);
                break;

            case R.id.mIvBmbPrevious:
                // Previous walks the WebView history first and only leaves the screen once no back
                // history remains.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    getActivity().onBackPressed();
                }
                break;

            case R.id.mIvBmbNext:

                // Forward web history takes priority. About is reopened only when there is none
                // and the last action was opening About.
                if (webView.canGoForward()) {
                    webView.goForward();
                } else {
                    if (nextFragment.equals("AboutHomeFragment")) {
                        Bundle args1 = new Bundle();
                        args1.putString("nextFragment", nextFragment);
                        AboutHomeFragment aboutHomeFragment1 = new AboutHomeFragment();
                        aboutHomeFragment1.setArguments(args1);
                        getFragmentManager().beginTransaction()
                                .add(R.id.container_fragment, aboutHomeFragment1, "AboutHomeFragment")
                                .addToBackStack("Res3DModelDetailFragment")
                                .commit();

                    }
                }

                break;

            case R.id.mIvBmbShare:

                break;

            case R.id.mIvBmbFavorite:

                // The three pinned favorite slots are read so that any slot naming this title can
                // be cleared on unfavorite.
                Favorite1Items savedFavorites = (Favorite1Items) mStore.getObject("Favorite1", Favorite1Items.class);
                Favorite1Items savedFavorites2 = (Favorite1Items) mStore.getObject("Favorite2", Favorite1Items.class);
                Favorite1Items savedFavorites3 = (Favorite1Items) mStore.getObject("Favorite3", Favorite1Items.class);

                // Persisting first saves any title appended by obtain3DModel or by a previous
                // unfavorite. This write is what turns a pending favorite into a saved one.
                mStore.putListString("resourceCategoryName_fav", favResource_CategoryList);
                mStore.putListString("resourceTopicName_fav", favResource_TopicList);
                mStore.putListString("resourceTopicUrl_fav", favResource_UrlList);


                // added true means the title was just saved by the writes above, so only the icon
                // changes.
                if (added) {
                    ivBmFavorite.setImageResource(R.drawable.favoriteactive);
                    added = false;
                } else {

                    // This path is the unfavorite. The title is removed at its shared index from
                    // all three lists and from the pinned slots, then from the shortcuts.
                    if (favResource_TopicList.contains(title)) {

                        int x = favResource_TopicList.indexOf(title);
                        if (x != -1) {

                            // A slot is cleared only when its stored name equals this title, so
                            // the other favorite slots keep their items.
                            if (savedFavorites.getName() != null && savedFavorites.getName().equals(favResource_TopicList.get(x))) {
                                mStore.putObject("Favorite1", null);
                            }
                            if (savedFavorites2.getName() != null && savedFavorites2.getName().equals(favResource_TopicList.get(x))) {
                                mStore.putObject("Favorite2", null);
                            }
                            if (savedFavorites3.getName() != null && savedFavorites3.getName().equals(favResource_TopicList.get(x))) {
                                mStore.putObject("Favorite3", null);
                            }
                            // All three lists are trimmed at the same index to keep them aligned,
                            // then written back.
                            favResource_CategoryList.remove(x);
                            favResource_TopicList.remove(x);
                            favResource_UrlList.remove(x);
                            mStore.putListString("resourceCategoryName_fav", favResource_CategoryList);
                            mStore.putListString("resourceTopicName_fav", favResource_TopicList);
                            mStore.putListString("resourceTopicUrl_fav", favResource_UrlList);

                            // A missing or empty shortcut list leaves the shortcuts untouched.
                            if (shortcut_TopicList != null && shortcut_TopicList.size() != 0) {
                                int xx = shortcut_TopicList.indexOf(title);
                                if (xx != -1) {
                                    // pinnedCount counts the shortcuts at the front of the list,
                                    // and removing one inside that range lowers it. Example:
                                    // pinnedCount 3 with the title at index 1 gives pinnedCount 2,
                                    // while a title at index 4 leaves it at 3.
                                    int pinnedCount = mStore.getInt("pinnedCount");

                                    if (xx < pinnedCount) {
                                        mStore.setInt("pinnedCount", pinnedCount - 1);
                                    }


                                    // All four shortcut lists lose the same index, then each is
                                    // stored under its key.
                                    shortcut_TopicList.remove(xx);
                                    shortcut_UrlList.remove(xx);
                                    shortcut_SectionList.remove(xx);
                                    shortcut_ChapterList.remove(xx);
                                    mStore.putListString("medicalTopicUrl_shortcuts", shortcut_UrlList);
                                    mStore.putListString("medicalTopicName_shortcuts", shortcut_TopicList);
                                    mStore.putListString("medicalSectionName_shortcuts", shortcut_SectionList);
                                    mStore.putListString("medicalChapterName_shortcuts", shortcut_ChapterList);
                                }
                            }
                        }
                        // After the unfavorite, the title is appended again only in memory with
                        // added true, so the next tap saves it again. The icon and storage thus
                        // toggle between saved and unsaved on each tap.
                        ivBmFavorite.setImageResource(R.drawable.bm_favorite_inactive);
                        added = true;

                        favResource_TopicList.add(title);
                        favResource_UrlList.add(url);
                        favResource_CategoryList.add("Res3DModel");
                    }

                }
                break;
        }
    }

    /*
     * Get *3d model* Json data
     */
    private void get3dModelList() {
        try {
            // The file sits at filesDirectory/VERSION2/Json/threedmodels.json.
            File sdcard = new File(ConsumerApplication.filesDirectory, Configuration.VERSION2);
            File file = new File(sdcard.getAbsolutePath(), "Json");
            File file1 = new File(file.getAbsolutePath(), "threedmodels.json");

            // When the versioned folder is missing, the fragment pops the back stack. popBackStack
            // is queued rather than immediate, so the read below still runs, and any failure lands
            // in the catch.
            if (!sdcard.exists()) {
                getFragmentManager().popBackStack();
            }

            // Read text from file
            String data = HomeActivity.readFile(file1.getAbsolutePath());

            // The file text is parsed by Gson into a list of MediaResponse using a TypeToken,
            // because a generic list type cannot be passed as a plain class. A null result skips
            // the loop.
            Type listType = new TypeToken<List<MediaResponse>>() {
            }.getType();
            List<MediaResponse> myListQuick = new Gson().fromJson(data, listType);

            if (myListQuick != null) {
                for (int i = 0; i < myListQuick.size(); i++) {
                    // Titles match case-insensitively. Every match rebuilds the adapter, so with
                    // duplicate titles the last match is what shows.
                    if (title.equalsIgnoreCase(myListQuick.get(i).getTitle())) {
                        // Entries with their own topic locations show all of them. Otherwise the
                        // database supplies one related topic found by figure title, and nothing
                        // is shown if it has none.
                        if (myListQuick.get(i).getTopicLocations() != null) {
                            setListView(myListQuick.get(i).getTopicLocations());
                        } else {
                            DbData dbData = dbHelper.getSingleDataWithFigureTitle(title);
                            if (dbData != null) {
                                mRelatedTopicName = dbData.getRelatedTopicName();
                                mRelatedTopicID = dbData.getRelatedTopicId();
                                locationTopicNames = new ArrayList<>();
                                locationTopicIds = new ArrayList<>();
                                locationTopicNames.add(mRelatedTopicName);
                                locationTopicIds.add(mRelatedTopicID);
                                callRecyclerAdapter(locationTopicNames, locationTopicIds);
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the location adapter on the RecyclerView
     */
    private void callRecyclerAdapter(ArrayList<String> locationTopicNames, ArrayList<String> locationTopicIds) {
        RecyclerLocationAdapter rcAdapt;
        // A new adapter is built on each call and replaces any earlier one.
        rcAdapt = new RecyclerLocationAdapter(getActivity(), locationTopicNames, locationTopicIds);
        // Fixed size tells the RecyclerView that adapter changes do not alter its own size, so it
        // can skip a full relayout.
        locationRecyclerView.setHasFixedSize(true);
        locationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        locationRecyclerView.setAdapter(rcAdapt);
    }

    /**
     * Builds the topic name and id lists from the locations and shows them
     */
    private void setListView(List<TopicLocations> multiLoc) {

        // Fresh name and id lists are built on each call, so earlier entries never carry over.
        multiLocation = new ArrayList<>();

        locationTopicNames = new ArrayList<>();
        locationTopicIds = new ArrayList<>();

        multiLocation = multiLoc;
        if (multiLocation != null) {
            // Names and ids are copied in location order, so index i of both lists refers to the
            // same location.
            for (int i = 0; i < multiLocation.size(); i++) {
                locationTopicNames.add(multiLocation.get(i).getTopicName());
                locationTopicIds.add(multiLocation.get(i).getTopicId());

            }
        }
        // Called even when multiLoc is null. That sets an adapter over empty lists and clears any
        // earlier entries.
        callRecyclerAdapter(locationTopicNames, locationTopicIds);
    }
    /**
     * Sets Visibility to this webView
     */
    private void setVisibilityForWebView(boolean webVisibility) {
        // INVISIBLE rather than GONE keeps the WebView's layout space while it is hidden, so the
        // screen does not shift when it appears. The null check covers calls made before
        // initilization binds the view.
        if(webView!=null) {
            webView.setVisibility(webVisibility ? View.VISIBLE : View.INVISIBLE);
        }
    }

}
