/*
 * Shows one news article inside a WebView, lets the reader favorite or unfavorite it, and restores
 * the activity toolbar title when it leaves. onCreateView runs initalization (views and stored
 * lists), then setWebView (settings, hidden WebView), then getNewsList (URL, first load, page
 * callbacks); getNewsList depends on the views and lists the first step sets. The favorite lists
 * are kept in memory and written to StorageUtil only when the favorite icon is tapped, with
 * newsAdded marking whether the memory copy holds an entry storage does not. onDetach works out
 * the toolbar title to show next from stored "Home" values and the title captured in onAttach.
 */
package com.mivonia.consumer.ui.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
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

import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.ui.about.AboutHomeFragment;
import com.mivonia.consumer.ui.favorites.FavNewsFragment;
import com.mivonia.consumer.ui.favorites.FavoritesFragment;
import com.mivonia.consumer.ui.model.Favorite1Items;
import com.mivonia.consumer.ui.model.NewsMediaResponse;
import com.mivonia.consumer.utils.StorageUtil;

import java.io.Serializable;
import java.util.List;

public class NewsDetail extends Fragment implements View.OnClickListener {

    /**
     * Loads the article and is hidden until shortly after each page finishes.
     */
    private WebView newsWebView;
    private View newsRootView;
    private TextView newsTextView, newsErrtext;
    /**
     * newsParentTitle holds the toolbar title seen at attach time and is restored in onDetach;
     * newsName is the article title and the key used to find it in the favorite and shortcut
     * lists.
     */
    private String newsParentTitle = "", newsName = "", newsLoadUrl = "";
    private ConsumerApplication newsApplication;
    private Button newsButton1, newsButton2;
    private LinearLayout newsErrorPage;
    private ImageView newsFavorite, newsShare, newsNext;
    private StorageUtil newsStore;
    /**
     * The three fav lists run in parallel, so index i in each describes the same favorite. The
     * four shortcut lists are also parallel and are only read or trimmed here.
     */
    private List<String> newsFav_CategoryList, newsFav_TopicList, newsFav_UrlList, newsShortcut_TopicList,
            newsShortcut_UrlList, newsShortcut_SectionList, newsShortcut_ChapterList;
    /**
     * True when the in-memory favorite lists end with this article but storage does not hold it
     * yet, so the next tap on the favorite icon makes it a favorite.
     */
    private boolean newsAdded = false;
    /**
     * Set to "AboutHomeFragment" only by the About button; the Next button does nothing until
     * then.
     */
    private String newsNextFragment = "";
    private RelativeLayout newsBarLayout;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All later steps look up views in this root, so it must be inflated before initalization
        // runs.
        newsRootView = inflater.inflate(R.layout.fragment_common_webview, container, false);
        initalization();
        setWebView();
        getNewsList();
        return newsRootView;
    }

    /**
     * Reads "mediaResponse" from the arguments in one of two forms. A NewsMediaResponse supplies
     * an item id that is built into a content URL. A String is itself the URL, and the title comes
     * from "mediaName". Any other value loads nothing and leaves newsName and newsLoadUrl as "".
     */
    private void getNewsList() {
        // The progress bar shows before the first load and is hidden again in onPageFinished.
        newsBarLayout.setVisibility(View.VISIBLE);
        Serializable mediaResponse = getArguments().getSerializable("mediaResponse");
        NewsMediaResponse response;
        if (mediaResponse instanceof NewsMediaResponse) {
            response = (NewsMediaResponse) mediaResponse;
            String itemId;
            itemId = response.getItemId();
            // When the item id is null nothing is loaded, and the title and URL stay "", yet the
            // favorite staging below still runs.
            if (itemId != null) {
                newsName = response.getTitle();
                newsTextView.setText(newsName);
                newsTextView.setContentDescription(newsName + getString(R.string.header));
                // For example, item id "42" gives NEWS_DETAILS +
                // "api/content/pagecontent?version=consumer&language=" + LOCALE +
                // "&itemid=42&itemtype=news".
                newsLoadUrl = Configuration.NEWS_DETAILS + "api/content/pagecontent?version=consumer&language=" +
                        Configuration.LOCALE + "&itemid=" + itemId + "&itemtype=news";
                if (newsApplication.isNetworkAvailable()) {
                    newsWebView.loadUrl(newsLoadUrl);
                } else {
                    // Offline, the error page is brought above the hidden WebView. Its two buttons
                    // keep the onClick handlers set in initalization: open Wi-Fi settings, or pop
                    // back.
                    newsErrorPage.setVisibility(View.VISIBLE);
                    newsErrorPage.bringToFront();
                    newsErrtext.setText(R.string.not_connected);
                }
            }
        } else if (mediaResponse instanceof String) {
            newsLoadUrl = (String) mediaResponse;
            // Can be null if the caller did not put "mediaName", and onDetach checks newsName for
            // null because of this.
            newsName = getArguments().getString("mediaName");
            newsTextView.setText(newsName);
            newsTextView.setContentDescription(newsName + getString(R.string.header));
            if (newsApplication.isNetworkAvailable()) {
                newsWebView.loadUrl(newsLoadUrl);
            } else {
                newsErrorPage.setVisibility(View.VISIBLE);
                newsErrorPage.bringToFront();
                newsErrtext.setText(R.string.not_connected);
            }
        }

        // Stage the article in the favorites lists; they are saved when the favorite icon is tapped
        if (!newsFav_TopicList.contains(newsName)) {
            newsAdded = true;
            newsFav_CategoryList.add("News & Commentary");
            newsFav_TopicList.add(newsName);
            newsFav_UrlList.add(newsLoadUrl);

        } else {
            // Already a favorite: the icon starts active, and newsAdded stays false so the next
            // tap removes the entry.
            newsFavorite.setImageResource(R.drawable.favoriteactive);
        }

        // The client is set after loadUrl was called above, but still within the same main-thread
        // call, before the page-start callback is delivered.
        newsWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                newsBarLayout.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // Null and visibility checks keep the callback harmless if it fires again, for
                // example on a redirect or a later navigation.
                if (newsBarLayout != null && newsBarLayout.getVisibility() == View.VISIBLE) {
                    newsBarLayout.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
                // The 200 ms delay is not explained by the code. The WebView is only made visible
                // after it, and stays INVISIBLE until then, so it keeps its place in the layout.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacks(this);
                        setVisibilityForWebView(true);
                    }
                }, 200); // reveal the WebView shortly after the page has finished
            }

            // Always returns true, so the WebView never follows a link by itself. Any URL
            // containing "http" goes through a confirmation dialog and then opens in an outside
            // app via ACTION_VIEW. Other URLs are ignored.
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                if (url.contains("http")) {
                    if (newsApplication.isNetworkAvailable()) {
                        // setCancelable(false) means only the two buttons can close the dialog.
                        new AlertDialog.Builder(getActivity()).setCancelable(false)
                                .setMessage(R.string.proceed_outside_app)
                                .setNegativeButton(R.string.noThanks, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // url is final so this anonymous listener can capture it.
                                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        startActivity(intent1);
                                        dialog.dismiss();
                                    }
                                }).show();
                    } else {
                        newsErrorPage.setVisibility(View.VISIBLE);
                        newsErrorPage.bringToFront();
                        newsErrtext.setText(R.string.not_connected);
                        // These listeners replace the fragment-wide onClick for the two buttons.
                        // From now on, the second button only hides the error page and no longer
                        // pops the back stack.
                        newsButton1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openWifiSettings();
                            }
                        });
                        newsButton2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                newsErrorPage.setVisibility(View.GONE);
                            }
                        });
                    }
                }

                return true;
            }

        });
    }

    /**
     * Configures the WebView before any URL is loaded. It starts hidden, and onPageFinished
     * reveals it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView() {
        setVisibilityForWebView(false);
        // Force dark follows the system night mode. When the mode is undefined, neither case
        // matches and WebView keeps its default.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            switch (getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) {
                case android.content.res.Configuration.UI_MODE_NIGHT_NO:
                    WebSettingsCompat.setForceDark(newsWebView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                    break;
                case android.content.res.Configuration.UI_MODE_NIGHT_YES:
                    WebSettingsCompat.setForceDark(newsWebView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                    break;
            }
        }
        // JavaScript, DOM storage and window opening are on because the loaded content pages may
        // rely on them.
        newsWebView.getSettings().setJavaScriptEnabled(true);
        newsWebView.getSettings().setAllowFileAccess(true);
        newsWebView.getSettings().setAllowContentAccess(true);
        newsWebView.getSettings().setDomStorageEnabled(true);
        newsWebView.getSettings().setLoadsImagesAutomatically(true);
        // Pinch zoom works through the built-in controls while setDisplayZoomControls(false) hides
        // the on-screen zoom buttons.
        newsWebView.getSettings().setBuiltInZoomControls(true);
        newsWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        newsWebView.getSettings().setDisplayZoomControls(false);
        newsWebView.getSettings().setSupportZoom(true);
        newsWebView.setBackgroundColor(Color.parseColor("#919191"));
        // Rendering in a software layer trades speed for avoiding hardware-layer drawing of this
        // view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            newsWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Before KitKat, pages are reflowed to one column. From KitKat on, the page is laid out on
        // a wide viewport and zoomed out to fit the screen width. Each setter is called only when
        // the current value differs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (!newsWebView.getSettings().getLayoutAlgorithm().equals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN))
                newsWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        } else {
            if (!newsWebView.getSettings().getLoadWithOverviewMode()) {
                newsWebView.getSettings().setLoadWithOverviewMode(true);
            }
            if (!newsWebView.getSettings().getUseWideViewPort()) {
                newsWebView.getSettings().setUseWideViewPort(true);
            }
        }

        // Sets a plain WebChromeClient, so browser UI callbacks get its default handling.
        newsWebView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Binds the views, reads the stored lists and registers this fragment as click listener. It
     * must run before setWebView and getNewsList, which use these fields.
     */
    private void initalization() {
        newsWebView = newsRootView.findViewById(R.id.wvFcwWebVw);

        try {

            // The toolbar title belongs to the host activity's layout, not to this fragment's
            // view. Failures in this block are printed and execution continues.
            newsTextView = getActivity().findViewById(R.id.toolbartext);
            newsApplication = (ConsumerApplication) getActivity().getApplication();
            newsStore = StorageUtil.getInstance(getActivity().getApplicationContext());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        newsErrorPage = newsRootView.findViewById(R.id.mErrorPage);
        newsButton1 = newsRootView.findViewById(R.id.button1);
        newsButton2 = newsRootView.findViewById(R.id.button2);
        newsErrtext = newsRootView.findViewById(R.id.errtextview2);
        newsNext = newsRootView.findViewById(R.id.mIvBmbNext);
        ImageView newsPrevious = newsRootView.findViewById(R.id.mIvBmbPrevious);
        newsFavorite = newsRootView.findViewById(R.id.mIvBmbFavorite);
        newsShare = newsRootView.findViewById(R.id.mIvBmbShare);
        newsBarLayout = newsRootView.findViewById(R.id.pBarLayout);
        ImageView newsAbout = newsRootView.findViewById(R.id.mIvLcAbout);
        // Sharing is not offered on this screen, so the share button stays hidden
        newsShare.setVisibility(View.GONE);
        // The list reads need newsStore from the try block above. The fav keys hold the news
        // favorites. The shortcut keys hold the medical topic shortcut lists shared with other
        // screens, read here only so an unfavorited article can be dropped from them.
        newsFav_CategoryList = newsStore.getListString("newsCategoryName_fav");
        newsFav_TopicList = newsStore.getListString("newsTopicName_fav");
        newsFav_UrlList = newsStore.getListString("newsTopicUrl_fav");
        newsShortcut_TopicList = newsStore.getListString("medicalTopicName_shortcuts");
        newsShortcut_UrlList = newsStore.getListString("medicalTopicUrl_shortcuts");
        newsShortcut_SectionList = newsStore.getListString("medicalSectionName_shortcuts");
        newsShortcut_ChapterList = newsStore.getListString("medicalChapterName_shortcuts");
        newsPrevious.setOnClickListener(this);
        newsAbout.setOnClickListener(this);
        newsButton1.setOnClickListener(this);
        newsButton2.setOnClickListener(this);
        newsNext.setOnClickListener(this);
        newsFavorite.setOnClickListener(this);
    }

    /**
     * From Android Q on, opens the system Wi-Fi panel. Earlier versions launch the Settings app's
     * Wi-Fi screen by explicit component name. Both use FLAG_ACTIVITY_NEW_TASK.
     */
    public void openWifiSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent intent = new Intent(Settings.Panel.ACTION_WIFI);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Starts the panel through the root view's context rather than through the fragment.
            newsRootView.getContext().startActivity(intent);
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
     * Captures the toolbar title shown before this article, so onDetach can put the previous
     * screen's title back. onAttach runs before onCreateView, so this is read before getNewsList
     * and onResume overwrite the title with the article name.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            try {
                newsTextView = getActivity().findViewById(R.id.toolbartext);
                newsParentTitle = newsTextView.getText().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Undoes what this screen changed on the screens below it. It destroys the WebView and makes
     * the list and next-button views of the Favorites, News and favorite-news screens important
     * for accessibility again, when those static getters return views. It then picks a toolbar
     * title. Any exception in the block is printed and ignored.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            newsWebView.destroy();
            if (null != FavoritesFragment.getFavNext()) {
                FavoritesFragment.getFavNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (null != FavoritesFragment.getFavRecyclerView()) {
                FavoritesFragment.getFavRecyclerView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (null != NewsFragment.getNewsFragNext()) {
                NewsFragment.getNewsFragNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (null != NewsFragment.getNewsFragListView()) {
                NewsFragment.getNewsFragListView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (null != FavNewsFragment.getFavNewsOrders()) {
                FavNewsFragment.getFavNewsOrders().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (null != FavNewsFragment.getFavNewsNext()) {
                FavNewsFragment.getFavNewsNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            // An "AboutClicked" flag is consumed here (reset to false) and keeps the article
            // title, or the parent title when newsName is null.
            if (newsStore.getBoolean("AboutClicked")) {
                newsStore.setBoolean("AboutClicked", false);
                if (newsName != null) {
                    newsTextView.setText(newsName);
                    newsTextView.setContentDescription(newsName + getString(R.string.header));
                } else {
                    newsTextView.setText(newsParentTitle);
                    newsTextView.setContentDescription(newsParentTitle + getString(R.string.header));
                }

            } else if (!newsParentTitle.equalsIgnoreCase("") && !newsParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {

                if (newsStore.getString("Home").equalsIgnoreCase("Videos")) { //for video sub tabs
                    newsTextView.setText(R.string.videos);
                    newsTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (newsStore.getString("Home").equalsIgnoreCase("Resources")) { //for resources tab
                    newsTextView.setText(R.string.resources);
                    newsTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (newsStore.getString("Home").equalsIgnoreCase("News")) { //for news sub tabs
                    // For the News tab, the visible text uses R.string.news while the
                    // accessibility description uses R.string.news_commentary.
                    newsTextView.setText(R.string.news);
                    newsTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (newsStore.getString("Home").equalsIgnoreCase("Favorites")) { //for favorites tab
                    newsTextView.setText(R.string.favourites);
                    newsTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (newsStore.getString("Home").equalsIgnoreCase("Calculator")) { // calculator
                    newsTextView.setText(R.string.calculators);
                    newsTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (newsStore.getString("Home").equalsIgnoreCase("MedicalTopics")) { // medical topics
                    newsTextView.setText(R.string.medical_topics);
                    newsTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (newsStore.getString("Home").equalsIgnoreCase("About")) { // about tab
                    newsTextView.setText(R.string.about_the_merck_manuals);
                    newsTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (newsStore.getString("Home").equalsIgnoreCase("Setting")) {  //for settings tab
                    newsTextView.setText(R.string.settings);
                    newsTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (newsStore.getString("Home").equalsIgnoreCase("QuickFacts")) { //for quickfacts tab
                    newsTextView.setText(R.string.quickfacts);
                    newsTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
                } else if (newsStore.getString("Home").equalsIgnoreCase("FAQ")) { //for faq tab
                    newsTextView.setText(R.string.faq);
                    newsTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (newsStore.getString("Home").equalsIgnoreCase("SyncNow")) {  //for syncnow tab
                    newsTextView.setText(R.string.sync_now);
                    newsTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else if (newsStore.getString("Home").equalsIgnoreCase("Symptoms")) { //for symptoms tab
                    newsTextView.setText(R.string.symptoms);
                    newsTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                } else if (newsStore.getString("Home").equalsIgnoreCase("Emergency")) { //for emergency tab
                    newsTextView.setText(R.string.emergencies);
                    newsTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                } else {
                    newsTextView.setText(newsParentTitle);
                    newsTextView.setContentDescription(newsParentTitle + getString(R.string.header));
                }
            } else {
                if (newsStore.getString("Home").equalsIgnoreCase("Videos")) { //for video sub tabs
                    newsTextView.setText(R.string.videos);
                    newsTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (newsStore.getString("Home").equalsIgnoreCase("Resources")) { //for resources tab
                    newsTextView.setText(R.string.resources);
                    newsTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (newsStore.getString("Home").equalsIgnoreCase("News")) { //for news sub tabs
                    newsTextView.setText(R.string.news);
                    newsTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (newsStore.getString("Home").equalsIgnoreCase("Favorites")) {//for favorites tab
                    newsTextView.setText(R.string.favourites);
                    newsTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (newsStore.getString("Home").equalsIgnoreCase("Setting")) {  //for settings tab
                    newsTextView.setText(R.string.settings);
                    newsTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (newsStore.getString("Home").equalsIgnoreCase("QuickFacts")) {//for quickfacts tab
                    newsTextView.setText(R.string.quickfacts);
                    newsTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
                } else if (newsStore.getString("Home").equalsIgnoreCase("Calculator")) {  // calculator
                    newsTextView.setText(R.string.calculators);
                    newsTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (newsStore.getString("Home").equalsIgnoreCase("MedicalTopics")) { // medical topics
                    newsTextView.setText(R.string.medical_topics);
                    newsTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (newsStore.getString("Home").equalsIgnoreCase("About")) {  // about tab
                    newsTextView.setText(R.string.about_the_merck_manuals);
                    newsTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (newsStore.getString("Home").equalsIgnoreCase("FAQ")) {  //for faq tab
                    newsTextView.setText(R.string.faq);
                    newsTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (newsStore.getString("Home").equalsIgnoreCase("SyncNow")) {  //for syncnow tab
                    newsTextView.setText(R.string.sync_now);
                    newsTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else if (newsStore.getString("Home").equalsIgnoreCase("Symptoms")) { //for symptoms tab
                    newsTextView.setText(R.string.symptoms);
                    newsTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                } else if (newsStore.getString("Home").equalsIgnoreCase("Emergency")) { //for emergency tab
                    newsTextView.setText(R.string.emergencies);
                    newsTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                } else if (newsStore.getString("HomeFav").equalsIgnoreCase("NewsFavorite")) { //for news favorites tab
                    newsTextView.setText(R.string.newsfavorites);
                    newsTextView.setContentDescription(getString(R.string.newsfavorites) + getString(R.string.header));
                } else if (newsStore.getString("HomeRecycleFav").equalsIgnoreCase("Favorites")) { //for fav recycler view
                    newsTextView.setText(R.string.favourites);
                    newsTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else {
                    newsTextView.setText(getString(R.string.news_commentary));
                    newsTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The WebView is destroyed here as well as in onDetach.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        newsWebView.destroy();
    }

    /**
     * Each time the screen returns to the front, the toolbar is looked up again and set back to
     * the article title, because other screens change it.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Sharing is not offered on this screen, so the share button stays hidden
        newsShare.setVisibility(View.GONE);

        try {
            newsTextView = getActivity().findViewById(R.id.toolbartext);
            newsTextView.setText(newsName);
            newsTextView.setContentDescription(newsName + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the buttons registered in initalization. For the two error-page buttons, this
        // applies only until shouldOverrideUrlLoading replaces their listeners.
        switch (v.getId()) {

            case R.id.button1:
                openWifiSettings();
                break;

            case R.id.button2:
                // Pops the back stack only when it has entries, so the fragment never pops past
                // the bottom of the stack. The error page is hidden either way.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
                newsErrorPage.setVisibility(View.GONE);
                break;

            case R.id.mIvBmbPrevious:
                // Back press is sent to the activity only when the back stack is not empty. Any
                // exception from it is printed.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    try {
                        getActivity().onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.mIvBmbNext:
                // Re-opens the About screen only after the About button has been used once. The
                // same media arguments are passed on, and AboutHomeFragment receives
                // "AboutHomeFragment" as nextFragment.
                if (newsNextFragment.equals("AboutHomeFragment")) {
                    Bundle bundle = new Bundle();
                    newsStore.setString("Home", "HomePage");
                    bundle.putString("nextFragment", newsNextFragment);
                    bundle.putSerializable("mediaResponse", getArguments().getSerializable("mediaResponse"));
                    bundle.putString("mediaName", getArguments().getString("mediaName"));
                    AboutHomeFragment homeFragment = new AboutHomeFragment();
                    homeFragment.setArguments(bundle);
                    // add, not replace, keeps this fragment beneath the new one, and the back
                    // stack entry lets the back button return here.
                    getFragmentManager().beginTransaction().add(R.id.container_fragment, homeFragment, "AboutHomeFragment").addToBackStack("newsDetailFragment").commit();
                }
                break;

            case R.id.mIvBmbFavorite:
                try {

                    // Either object may be missing from storage. A null here fails later, in the
                    // removal branch, where the exception is caught and printed.
                    Favorite1Items favorite1 = (Favorite1Items) newsStore.getObject("Favorite1", Favorite1Items.class);
                    Favorite1Items favorite2 = (Favorite1Items) newsStore.getObject("Favorite2", Favorite1Items.class);

                    // Saves the in-memory lists first. If newsAdded was true, this is the write
                    // that makes the article a favorite.
                    newsStore.putListString("newsCategoryName_fav", newsFav_CategoryList);
                    newsStore.putListString("newsTopicName_fav", newsFav_TopicList);
                    newsStore.putListString("newsTopicUrl_fav", newsFav_UrlList);

                    // Toggles between two states. When newsAdded is true, the save above made the
                    // article a favorite: the icon turns active and newsAdded is cleared.
                    if (newsAdded) {
                        newsFavorite.setImageResource(R.drawable.favoriteactive);
                        newsAdded = false;
                    } else {

                        // Removal path. The entry is dropped from all three parallel lists and
                        // saved, then appended again in memory only, with newsAdded set. The
                        // in-memory lists therefore always hold the article, and the next tap
                        // saves it back.
                        if (newsFav_TopicList.contains(newsName)) {
                            int position_category = newsFav_TopicList.indexOf(newsName);
                            if (position_category != -1) // clear the quick favorite slots holding the removed item
                            {
                                // Clears Favorite1 or Favorite2 in storage when either one has the
                                // name of the favorite being removed.
                                String itemName1 = favorite1.getName();
                                if (itemName1 != null) {
                                    if (itemName1.equals(newsFav_TopicList.get(position_category))) {
                                        newsStore.putObject("Favorite1", null);
                                    }
                                }
                                itemName1 = favorite2.getName();
                                if (itemName1 != null) {
                                    if (itemName1.equals(newsFav_TopicList.get(position_category))) {
                                        newsStore.putObject("Favorite2", null);
                                    }
                                }

                                // The same index is removed from all three lists so they stay
                                // aligned.
                                newsFav_CategoryList.remove(position_category);
                                newsFav_TopicList.remove(position_category);
                                newsFav_UrlList.remove(position_category);

                                newsStore.putListString("newsCategoryName_fav", newsFav_CategoryList);
                                newsStore.putListString("newsTopicName_fav", newsFav_TopicList);
                                newsStore.putListString("newsTopicUrl_fav", newsFav_UrlList);

                                // The article is also dropped from the shortcut lists when
                                // present. Shortcuts at indexes below "pinnedCount" count as
                                // pinned, so removing one of them lowers the count. For example,
                                // with pinnedCount 3, removing index 1 stores 2, while removing
                                // index 4 leaves 3.
                                if (newsShortcut_TopicList != null && newsShortcut_TopicList.size() != 0) {
                                    int contentPosition = newsShortcut_TopicList.indexOf(newsName);
                                    if (contentPosition != -1) {
                                        int pinnedPosition = newsStore.getInt("pinnedCount");
                                        if (contentPosition < pinnedPosition) {
                                            newsStore.setInt("pinnedCount", --pinnedPosition);
                                        }
                                        // All four shortcut lists are trimmed at the same index
                                        // and then saved, so they stay parallel.
                                        newsShortcut_TopicList.remove(contentPosition);
                                        newsShortcut_UrlList.remove(contentPosition);
                                        newsShortcut_SectionList.remove(contentPosition);
                                        newsShortcut_ChapterList.remove(contentPosition);

                                        newsStore.putListString("medicalTopicUrl_shortcuts", newsShortcut_UrlList);
                                        newsStore.putListString("medicalTopicName_shortcuts", newsShortcut_TopicList);
                                        newsStore.putListString("medicalSectionName_shortcuts", newsShortcut_SectionList);
                                        newsStore.putListString("medicalChapterName_shortcuts", newsShortcut_ChapterList);
                                    }
                                }

                            }
                            newsFavorite.setImageResource(R.drawable.bm_favorite_inactive);
                            newsAdded = true;

                            // Appended in memory only. These entries are saved only if the icon is
                            // tapped again.
                            newsFav_CategoryList.add("News & Commentary");
                            newsFav_TopicList.add(newsName);
                            newsFav_UrlList.add(newsLoadUrl);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Opens the About screen and stores "Home" as "HomePage". The bundle carries the old
            // newsNextFragment value. After that, the field becomes "AboutHomeFragment" and the
            // Next button is shown, so Next can re-open the About screen.
            case R.id.mIvLcAbout:
                Bundle bundle1 = new Bundle();
                newsStore.setString("Home", "HomePage");
                bundle1.putString("nextFragment", newsNextFragment);
                newsNextFragment = "AboutHomeFragment";
                AboutHomeFragment homeFragment = new AboutHomeFragment();
                homeFragment.setArguments(bundle1);
                getFragmentManager().beginTransaction().add(R.id.container_fragment, homeFragment, "AboutHomeFragment").addToBackStack("newsDetailFragment").commit();
                newsNext.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * true shows the WebView. false uses INVISIBLE, not GONE, so the view keeps its layout space
     * while hidden. The null check covers calls that come before or after the view exists.
     */
    private void setVisibilityForWebView(boolean isVisibilityForWebView) {
        if (newsWebView != null) {
            newsWebView.setVisibility(isVisibilityForWebView ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
