/*
 * Shows one lab-test page from the downloaded content folder in a WebView, together with the
 * toolbar title, previous/next navigation, a favorite toggle and a list of related topic
 * locations. onCreateView runs initialization to find views and read the arguments, then
 * setWebView configures the WebView, loads the local HTML page and reads a JSON file to fill the
 * location list. Favorites are stored in StorageUtil as three parallel string lists under the
 * resource*_fav keys, kept aligned by index. Removing a favorite also removes the matching entry
 * from four parallel shortcut lists. On detach the fragment sets accessibility back on views of
 * the lab-test and favorites screens, then picks a toolbar title from stored navigation keys.
 */
package com.mivonia.consumer.ui.resources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.mivonia.consumer.ui.about.AboutHomeFragment;
import com.mivonia.consumer.ui.favorites.FavResourcesFragment;
import com.mivonia.consumer.ui.favorites.FavoritesFragment;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.model.Favorite1Items;
import com.mivonia.consumer.ui.model.LabtestModel;
import com.mivonia.consumer.ui.model.TopicLocations;
import com.mivonia.consumer.ui.resources.adapter.RecyclerLocationAdapter;
import com.mivonia.consumer.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so the about, favorite, previous and next icons share one
 * onClick method that branches on the view id.
 */
public class ResourceLabTestDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated layout root. Every view lookup in initialization goes through it, except the
     * toolbar title, which lives in the activity layout.
     */
    private View mRootView;
    /**
     * Toolbar title view owned by the host activity. It is looked up again in onAttach and
     * onResume because it is not part of this fragment's layout.
     */
    private TextView textView;
    /**
     * Title the toolbar showed when this fragment attached; onDetach falls back to it. If it stays
     * empty, onDetach takes the branch that picks a title from the stored navigation keys.
     */
    private String parentTitle="";
    /**
     * When it equals "AboutHomeFragment", the next icon reopens the about screen instead of
     * stepping forward in WebView history. Tapping a link in the page clears it.
     */
    private String nextFragment="";
    private ImageView calWebNext,calWebPrevious,calWebFavorite;
    private WebView webView;
    private StorageUtil mStore;
    private String url;
    private String topic_name;
    String next="";
    /**
     * Parallel favorite lists: index i in the category, topic and URL lists describes the same
     * favorite. Every add and remove changes all three at the same index.
     */
    private List<String> calWebFavCalculators_UrlList,calWebFavCalculators_CategoryList,calWebFavCalculators_TopicList;
    /**
     * Parallel shortcut lists loaded from the medical*_shortcuts keys and aligned by index. The
     * stored pinnedCount counts entries from the front, so removing an entry before that point
     * lowers it.
     */
    private List<String> calWebShortcut_TopicList,calWebShortcut_UrlList,calWebShortcut_SectionList,calWebShortcut_ChapterList;
    /**
     * Rebuilt on each setListView call. The names and ids lists below stay aligned with it entry
     * by entry.
     */
    List<TopicLocations> multiLocation;
    ArrayList<String> locationTopicNames;
    ArrayList<String> locationTopicIds;
    RecyclerView locationRecyclerView;
    /**
     * Container for the location list. It is shown only when the matching JSON entry has topic
     * locations.
     */
    LinearLayout mLLLocation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mRootView = inflater.inflate(R.layout.fragment_load_calculator, container, false);
        // Must run before setWebView, which reads webView, mStore, url and topic_name assigned
        // here. Because initialization wraps everything in one try block, a failure partway leaves
        // the remaining fields null.
        initialization();
        setWebView();
        return mRootView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView() {
        calWebFavCalculators_CategoryList = mStore.getListString("resourceCategoryName_fav");
        calWebFavCalculators_TopicList = mStore.getListString("resourceTopicName_fav");
        calWebFavCalculators_UrlList = mStore.getListString("resourceTopicUrl_fav");
        // Keeps the page hidden until onPageFinished has run the expand-and-scroll script, so the
        // unscrolled page is not seen. INVISIBLE keeps the view's layout space.
        setVisibilityForWebView(false);
        // Force dark is applied only when the WebView supports it, to match the app's night mode.
        // If the night mode is undefined, neither case matches and the setting is left as it is.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            switch (getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) {
                case android.content.res.Configuration.UI_MODE_NIGHT_NO: // Night mode is not active, we're using the light theme
                    WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                    break;
                case android.content.res.Configuration.UI_MODE_NIGHT_YES: // Night mode is active, we're using dark theme
                    WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                    break;
            }
        }
        // Together with overview mode and wide viewport below, this starts the page zoomed out to
        // fit the screen width.
        webView.setInitialScale(1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        // JavaScript and DOM storage support the page's own scripts and the jQuery-based script
        // injected in onPageFinished.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        // Before KitKat the single-column layout algorithm is used. From KitKat on, overview mode
        // and wide viewport are turned on, each only if not already set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (!webView.getSettings().getLayoutAlgorithm().equals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)) {
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }
        } else {
            if (!webView.getSettings().getLoadWithOverviewMode()) {
                webView.getSettings().setLoadWithOverviewMode(true);
            }
            if (!webView.getSettings().getUseWideViewPort()) {
                webView.getSettings().setUseWideViewPort(true);
            }
        }

        // The toolbar view may be missing from the activity. The exception is caught so the
        // WebView setup below still runs.
        try {
            textView.setText(topic_name);
            textView.setContentDescription(topic_name+getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The icon reflects whether this topic name is in the stored favorite list. Matching is by
        // topic name, not by URL.
        if (!calWebFavCalculators_TopicList.contains(topic_name)) {
            calWebFavorite.setImageResource(R.drawable.bm_favorite_inactive);
        } else {
            calWebFavorite.setImageResource(R.drawable.favoriteactive);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The next icon mirrors WebView forward history at each page start and finish. It
                // is hidden when there is nothing to go forward to.
                if (webView.canGoForward()) {
                    calWebNext.setVisibility(View.VISIBLE);
                } else {
                    calWebNext.setVisibility(View.GONE);
                }
                super.onPageStarted(view, url, favicon);
            }

            /**
             * Asks before opening any link outside the app; never loads it in the WebView.
             * @param view
             * @param url
             * @return
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    createAlertDialog(url);
                    // Clearing nextFragment makes the next icon step through WebView history
                    // instead of reopening the about screen. This branch only ever shows the icon,
                    // never hides it.
                    nextFragment = "";
                    if (webView.canGoForward()) {
                        calWebNext.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (webView.canGoForward()) {
                    calWebNext.setVisibility(View.VISIBLE);
                } else {
                    calWebNext.setVisibility(View.GONE);
                }
                // Injected script: after a 10 ms timeout it takes the part of the URL after '#' as
                // an element id. If that element is not inside a section with class FHead, GHead,
                // HHead or EHead, it expands the element's own header and body. Otherwise it
                // expands the enclosing section: for FHead it also expands an EHead ancestor and
                // triggers a click on the FHead. It then animates a scroll to 20 px above the
                // element. The script relies on the page providing jQuery as $.
                view.loadUrl(
                        "javascript:(function() { " +
                                "var currentHref = location.href.split('#')[1];" +
                                "setTimeout(function() {" +
                                "if (!$('#'+currentHref).parents('section.FHead').length && !$('#'+currentHref).parents('section.GHead').length && !$('#'+currentHref).parents('section.HHead').length && !$('#'+currentHref).parents('section.EHead').length) { " +
                                "$('#'+currentHref).find('header').addClass('expanded').end().find('.header-body').show(); " +
                                "} " +
                                "else {" +
                                "if($('#'+currentHref).parents('section.FHead').length) {" +
                                "$('#'+currentHref).parents('section.FHead').find('header').addClass('expanded').end().find('.header-body').show(); " +
                                "$('#'+currentHref).parents('section.EHead').find('header').addClass('expanded').end().find('.header-body').show(); " +
                                "$('#'+currentHref).parents('section.FHead').trigger('click'); " +
                                "}" +
                                "else if($('#'+currentHref).parents('section.EHead').length) {" +
                                "$('#'+currentHref).parents('section.EHea" +
                                "d').find('header').addClass('expanded').end().find('.header-body').show(); " +
                                "}" +
                                "else if($('#'+currentHref).parents('section.GHead').length) {" +
                                "$('#'+currentHref).parents('section.GHead').find('header').addClass('expanded').end().find('.header-body').show(); " +
                                "}" +
                                " else {" +
                                "$('#'+currentHref).parents('section.HHead').find('header').addClass('expanded').end().find('.header-body').show(); " +
                                "} " +
                                "}" +
                                "$('html, body').animate({ scrollTop: $('#'+currentHref).offset().top - 20}, 'fast'); }, 10);" +
                                "})()");
                // The Handler is created on the main thread, so the reveal runs on the UI thread.
                // The 200 ms delay gives the 10 ms script time to expand sections and start
                // scrolling before the page becomes visible.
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

        // The page load is started before the location list is built. The url argument is a file
        // name relative to the Content/LabTests folder.
        getLabtestFromLocation(url);
        getLabTestDetailList();
        calWebShortcut_TopicList = mStore.getListString("medicalTopicName_shortcuts");
        calWebShortcut_UrlList = mStore.getListString("medicalTopicUrl_shortcuts");
        calWebShortcut_SectionList = mStore.getListString("medicalSectionName_shortcuts");
        calWebShortcut_ChapterList = mStore.getListString("medicalChapterName_shortcuts");
    }

    /**
     * Builds the path filesDirectory/VERSION2/Content/LabTests/url and loads it. For example, a
     * url of page.html resolves to page.html inside that LabTests folder.
     */
    private void getLabtestFromLocation(String url) {
        try{
            File file= new File(ConsumerApplication.filesDirectory, Configuration.VERSION2);
            // If the content folder is missing, this fragment is popped off the back stack.
            // popBackStack is queued rather than run at once, so the load below still executes.
            if(file.exists()){
            }else{
                getFragmentManager().popBackStack();
            }
            File file2= new File(file.getAbsolutePath(), "Content");
            File file3= new File(file2.getAbsolutePath(), "LabTests");
            webView.loadUrl("file:///"+file3.getAbsolutePath()+"/"+url);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads three arguments: nextFragment, calculatorUrl (used as the page file name) and
     * TopicName. It also finds the views and registers this fragment as click listener on the four
     * icons.
     */
    private void initialization() {
        try {
            calWebFavorite = mRootView.findViewById(R.id.mIvLcFavorite);
            ImageView aboutView = mRootView.findViewById(R.id.mIvLcAbout);
            webView = mRootView.findViewById(R.id.lab_detail_page);
            nextFragment = getArguments().getString("nextFragment");
            url = getArguments().getString("calculatorUrl");
            topic_name = getArguments().getString("TopicName");
            // StorageUtil is obtained with the application context, so the same store is shared
            // with the other screens that read these keys.
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            calWebNext = mRootView.findViewById(R.id.mIvBmbNext);
            calWebPrevious = mRootView.findViewById(R.id.mIvBmbPrevious);
            locationRecyclerView = mRootView.findViewById(R.id.location_listview);
            mLLLocation = mRootView.findViewById(R.id.mLLLocation);

            // The title view is in the activity's toolbar, not in this fragment's layout, so it is
            // found through getActivity().
            textView = getActivity().findViewById(R.id.toolbartext);
            aboutView.setOnClickListener(this);
            calWebFavorite.setOnClickListener(this);
            calWebPrevious.setOnClickListener(this);
            calWebNext.setOnClickListener(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Captures the toolbar title before this fragment overwrites it, so that onDetach can restore
     * it. getActivity() is available once super.onAttach has run.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            textView = getActivity().findViewById(R.id.toolbartext);
            parentTitle=textView.getText().toString();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Runs when the fragment leaves. It makes the lists and next icons of the lab-test,
     * favorite-resources and favorites screens important for accessibility again, then chooses a
     * toolbar title.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try{
            // Each screen's views come from static getters. The null checks skip screens whose
            // views were never created.
            if(ResourceLabTestFragment.getMlabtestListView()!=null)
                ResourceLabTestFragment.getMlabtestListView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            if(ResourceLabTestFragment.getLabtestNext()!=null)
                ResourceLabTestFragment.getLabtestNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            if(FavResourcesFragment.getFavResNext()!=null)
                FavResourcesFragment.getFavResNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if(FavResourcesFragment.getmLvOrders()!=null)
                FavResourcesFragment.getmLvOrders().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            if(FavoritesFragment.getFavRecyclerView()!=null)
                FavoritesFragment.getFavRecyclerView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            if(FavoritesFragment.getFavNext()!=null)
                FavoritesFragment.getFavNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            // AboutClicked is read once and reset to false here. While it is set, the title
            // becomes this topic, or parentTitle when topic_name is null, and none of the Home-key
            // mapping below runs.
            boolean isClicked = mStore.getBoolean("AboutClicked");
            if(isClicked==true){
                mStore.setBoolean("AboutClicked", false);
                if(topic_name!=null) {
                    textView.setText(topic_name);
                    textView.setContentDescription(topic_name+getString(R.string.header));
                }else{
                    textView.setText(parentTitle);
                    textView.setContentDescription(parentTitle+getString(R.string.header));
                }
            }else{
                // With no usable previous title (empty or the about title), the order of checks
                // decides the title. A "LabTestClicked" argument wins first, then the stored Home
                // value, then HomeFav, then HomeRecycleFav, and otherwise the lab-test title. For
                // example, Home = "News" gives the news title.
                if (parentTitle.equalsIgnoreCase("") || parentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                    if(getArguments().getString("Clicked")!=null && getArguments().getString("Clicked").equalsIgnoreCase("LabTestClicked")) {
                        textView.setText(getString(R.string.labtest));
                        textView.setContentDescription(getString(R.string.labtest)+getString(R.string.header));

                    }else if(mStore.getString("Home").equalsIgnoreCase("Videos")){
                        textView.setText(R.string.videos);
                        textView.setContentDescription(getString(R.string.videos)+getString(R.string.header));

                    }else if(mStore.getString("Home").equalsIgnoreCase("Resources")){
                        textView.setText(R.string.resources);
                        textView.setContentDescription(getString(R.string.resources)+getString(R.string.header));

                    }else if(mStore.getString("Home").equalsIgnoreCase("Setting")){
                        textView.setText(R.string.settings);
                        textView.setContentDescription(getString(R.string.settings)+getString(R.string.header));

                    }else if(mStore.getString("Home").equalsIgnoreCase("AppsList")){
                        textView.setText(R.string.other_languages);
                        textView.setContentDescription(getString(R.string.other_languages)+getString(R.string.header));

                    }else if(mStore.getString("Home").equalsIgnoreCase("QuickFacts")){
                        textView.setText(R.string.quickfacts);
                        textView.setContentDescription(getString(R.string.quickfacts)+getString(R.string.header));

                    }else if(mStore.getString("Home").equalsIgnoreCase("News")){
                        textView.setText(R.string.news_commentary);
                        textView.setContentDescription(getString(R.string.news_commentary)+getString(R.string.header));

                    }else if(mStore.getString("Home").equalsIgnoreCase("Favorites")){
                        textView.setText(R.string.favourites);
                        textView.setContentDescription(getString(R.string.favourites)+getString(R.string.header));

                    }else if(mStore.getString("Home").equalsIgnoreCase("Calculator")){
                        textView.setText(R.string.calculators);
                        textView.setContentDescription(getString(R.string.calculators)+getString(R.string.header));

                    }else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics")){
                        textView.setText(R.string.medical_topics);
                        textView.setContentDescription(getString(R.string.medical_topics)+getString(R.string.header));

                    }else if(mStore.getString("Home").equalsIgnoreCase("About")){
                        textView.setText(R.string.about_the_merck_manuals);
                        textView.setContentDescription(getString(R.string.about_the_merck_manuals)+getString(R.string.header));

                    }else if(mStore.getString("Home").equalsIgnoreCase("FAQ")){
                        textView.setText(R.string.faq);
                        textView.setContentDescription(getString(R.string.faq)+getString(R.string.header));

                    }else if(mStore.getString("Home").equalsIgnoreCase("SyncNow")){
                        textView.setText(R.string.sync_now);
                        textView.setContentDescription(getString(R.string.sync_now)+getString(R.string.header));

                    }else if(mStore.getString("Home").equalsIgnoreCase("Symptoms")){
                        textView.setText(R.string.symptoms);
                        textView.setContentDescription(getString(R.string.symptoms)+getString(R.string.header));

                    }else if(mStore.getString("Home").equalsIgnoreCase("Emergency")){
                        textView.setText(R.string.emergencies);
                        textView.setContentDescription(getString(R.string.emergencies)+getString(R.string.header));

                    }else if(mStore.getString("HomeFav").equalsIgnoreCase("LabTestFavorite")){
                        textView.setText(R.string.resources_fav);
                        textView.setContentDescription(getString(R.string.resources_fav)+getString(R.string.header));

                    }else if(mStore.getString("HomeRecycleFav").equalsIgnoreCase("Favorites")){
                        textView.setText(R.string.favourites);
                        textView.setContentDescription(getString(R.string.favourites)+getString(R.string.header));

                    }else{
                        textView.setText(getString(R.string.labtest));
                        textView.setContentDescription(getString(R.string.labtest)+getString(R.string.header));
                    }
                } else {
                    // With a real previous title, the Home value is checked first, then the
                    // ResourceClicked flag. Only if neither matches is the captured parentTitle
                    // restored.
                    if(mStore.getString("Home").equalsIgnoreCase("Videos")){
                        textView.setText(R.string.videos);
                        textView.setContentDescription(getString(R.string.videos)+getString(R.string.header));

                    }else if(mStore.getString("Home").equalsIgnoreCase("Resources")){
                        textView.setText(R.string.resources);
                        textView.setContentDescription(getString(R.string.resources)+getString(R.string.header));

                    }else if(mStore.getString("Home").equalsIgnoreCase("News")){
                        textView.setText(R.string.news_commentary);
                        textView.setContentDescription(getString(R.string.news_commentary)+getString(R.string.header));

                    }else if(mStore.getString("Home").equalsIgnoreCase("Favorites")){
                        textView.setText(R.string.favourites);
                        textView.setContentDescription(getString(R.string.favourites)+getString(R.string.header));

                    }else if(mStore.getString("Home").equalsIgnoreCase("Calculator")){
                        textView.setText(R.string.calculators);
                        textView.setContentDescription(getString(R.string.calculators)+getString(R.string.header));

                    }else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics")){
                        textView.setText(R.string.medical_topics);
                        textView.setContentDescription(getString(R.string.medical_topics)+getString(R.string.header));

                    }else if(mStore.getString("Home").equalsIgnoreCase("AppsList")){
                        textView.setText(R.string.other_languages);
                        textView.setContentDescription(getString(R.string.other_languages)+getString(R.string.header));

                    }else if(mStore.getString("Home").equalsIgnoreCase("Setting")){
                        textView.setText(R.string.settings);
                        textView.setContentDescription(getString(R.string.settings)+getString(R.string.header));

                    }else if(mStore.getString("Home").equalsIgnoreCase("QuickFacts")){
                        textView.setText(R.string.quickfacts);
                        textView.setContentDescription(getString(R.string.quickfacts)+getString(R.string.header));

                    }else if(mStore.getString("Home").equalsIgnoreCase("About")){
                        textView.setText(R.string.about_the_merck_manuals);
                        textView.setContentDescription(getString(R.string.about_the_merck_manuals)+getString(R.string.header));

                    }else if(mStore.getString("Home").equalsIgnoreCase("FAQ")){
                        textView.setText(R.string.faq);
                        textView.setContentDescription(getString(R.string.faq)+getString(R.string.header));

                    }else if(mStore.getString("Home").equalsIgnoreCase("SyncNow")){
                        textView.setText(R.string.sync_now);
                        textView.setContentDescription(getString(R.string.sync_now)+getString(R.string.header));

                    }else if(mStore.getString("Home").equalsIgnoreCase("Symptoms")){
                        textView.setText(R.string.symptoms);
                        textView.setContentDescription(getString(R.string.symptoms)+getString(R.string.header));

                    }else if(mStore.getString("Home").equalsIgnoreCase("Emergency")){
                        textView.setText(R.string.emergencies);
                        textView.setContentDescription(getString(R.string.emergencies)+getString(R.string.header));

                    }else if(mStore.getString("ResourceClicked").equalsIgnoreCase("ResLabTest")){
                        textView.setText(getString(R.string.labtest));
                        textView.setContentDescription(getString(R.string.labtest)+getString(R.string.header));
                        // Resetting the flag to "Resource" means the lab-test title is shown only
                        // the first time this branch is hit.
                        mStore.setString("ResourceClicked","Resource");
                    }else{
                        textView.setText(parentTitle);
                        textView.setContentDescription(parentTitle+getString(R.string.header));
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each time the fragment resumes, the title is set back to this topic, overwriting whatever
     * another screen left there.
     */
    @Override
    public void onResume(){
        super.onResume();
        try{
            textView = getActivity().findViewById(R.id.toolbartext);
            textView.setText(topic_name);
            textView.setContentDescription(topic_name+getString(R.string.header));

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // The view id picks which of the four icons was tapped.
        int id = view.getId();
        if (id == R.id.mIvLcAbout) {
            // The about screen receives a copy of this fragment's arguments. nextFragment is
            // written before it is changed below, so the about screen gets the value it had before
            // this tap.
            Bundle bundle = new Bundle();
            bundle.putString("nextFragment", nextFragment);
            bundle.putString("calculatorUrl", getArguments().getString("calculatorUrl"));
            bundle.putString("TopicName", getArguments().getString("TopicName"));
            bundle.putString("Clicked", getArguments().getString("Clicked"));
            bundle.putString("SearchActivity",getArguments().getString("SearchActivity"));
            nextFragment="AboutHomeFragment";
            next="AboutHomeFragment";
            AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
            aboutHomeFragment.setArguments(bundle);
            FragmentTransaction discoverFragment = getFragmentManager().beginTransaction();
            // add, not replace, keeps this fragment and its loaded page underneath. The
            // "labtestDetail" back-stack entry lets back return to it.
            discoverFragment.add(R.id.container_fragment,aboutHomeFragment, "AboutHomeFragment").addToBackStack("labtestDetail").commit();
            // After the about screen is opened once, the next icon is shown and nextFragment is
            // set. Coming back and tapping next reopens the about screen.
            calWebNext.setVisibility(View.VISIBLE);

        } else if (id == R.id.mIvBmbNext) {
            // Reopens the about screen with the same arguments. Here nextFragment in the bundle is
            // already "AboutHomeFragment". Otherwise next steps forward in the WebView history
            // when possible.
            if (nextFragment.equals("AboutHomeFragment")) {
                Bundle bundle2 = new Bundle();
                bundle2.putString("nextFragment", nextFragment);
                bundle2.putString("calculatorUrl", getArguments().getString("calculatorUrl"));
                bundle2.putString("TopicName", getArguments().getString("TopicName"));
                bundle2.putString("Clicked", getArguments().getString("Clicked"));
                bundle2.putString("SearchActivity",getArguments().getString("SearchActivity"));
                AboutHomeFragment aboutHomeFragment1 = new AboutHomeFragment();
                aboutHomeFragment1.setArguments(bundle2);
                FragmentTransaction discoverFragment2 = getFragmentManager().beginTransaction();
                discoverFragment2.add(R.id.container_fragment, aboutHomeFragment1, "AboutHomeFragment").addToBackStack("labtestDetail").commit();
            }else{
                if(webView.canGoForward()){
                    webView.goForward();
                }
            }

        } else if (id == R.id.mIvBmbPrevious) {
            // Hides the soft keyboard before navigating.
            ConsumerApplication.hideInputWindow(calWebPrevious.getWindowToken());
            // Back moves through WebView history first and leaves the screen only when there is
            // none. If the SearchActivity argument is "calculators", the whole activity is
            // finished; otherwise it is a normal back press.
            if(webView.canGoBack()){
                webView.goBack();
            }else{
                String calculatorFrags = getArguments().getString("SearchActivity");
                if(calculatorFrags!=null && calculatorFrags.equalsIgnoreCase("calculators")){
                    getActivity().finish();
                }else {
                    getActivity().onBackPressed();
                }
            }

        } else if (id == R.id.mIvLcFavorite) {
            // Three stored favorite slots. When this topic is unfavorited, any slot whose name
            // matches it is cleared to null.
            Favorite1Items favorite1;
            Favorite1Items favorite2;
            Favorite1Items favorite3;
            favorite1 = (Favorite1Items) mStore.getObject("Favorite1", Favorite1Items.class);
            favorite2 = (Favorite1Items) mStore.getObject("Favorite2", Favorite1Items.class);
            favorite3 = (Favorite1Items) mStore.getObject("Favorite3", Favorite1Items.class);
            mStore.putListString("resourceCategoryName_fav",calWebFavCalculators_CategoryList);
            mStore.putListString("resourceTopicName_fav",calWebFavCalculators_TopicList);
            mStore.putListString("resourceTopicUrl_fav", calWebFavCalculators_UrlList);
            // Adding appends to all three lists so they stay aligned, with category "LabTests".
            // For example, with two favorites stored, the new one takes index 2 in every list.
            if (!calWebFavCalculators_TopicList.contains(topic_name)) {
                calWebFavCalculators_TopicList.add(topic_name);
                calWebFavCalculators_UrlList.add(url);
                calWebFavCalculators_CategoryList.add("LabTests");
                mStore.putListString("resourceCategoryName_fav",calWebFavCalculators_CategoryList);
                mStore.putListString("resourceTopicName_fav",calWebFavCalculators_TopicList);
                mStore.putListString("resourceTopicUrl_fav", calWebFavCalculators_UrlList);
                calWebFavorite.setImageResource(R.drawable.favoriteactive);
            } else if (calWebFavCalculators_TopicList.contains(topic_name)) {
                int index;
                // The topic index found here is used to remove the entry from the category, topic
                // and URL lists together.
                index = calWebFavCalculators_TopicList.indexOf(topic_name);
                if (index != -1) {
                    // Each slot is cleared only if its name is non-null and equal to the removed
                    // topic.
                    if ((favorite1.getName()!=null) &&(favorite1.getName().equals(calWebFavCalculators_TopicList.get(index)))){
                        mStore.putObject("Favorite1", null);
                    }
                    if ((favorite2.getName()!=null) &&(favorite2.getName().equals(calWebFavCalculators_TopicList.get(index)))){
                        mStore.putObject("Favorite2", null);
                    }
                    if ((favorite3.getName()!=null) &&(favorite3.getName().equals(calWebFavCalculators_TopicList.get(index)))){
                        mStore.putObject("Favorite3", null);
                    }
                    calWebFavCalculators_CategoryList.remove(index);
                    calWebFavCalculators_TopicList.remove(index);
                    calWebFavCalculators_UrlList.remove(index);
                    mStore.putListString("resourceCategoryName_fav",calWebFavCalculators_CategoryList);
                    mStore.putListString("resourceTopicName_fav",calWebFavCalculators_TopicList);
                    mStore.putListString("resourceTopicUrl_fav", calWebFavCalculators_UrlList);
                    // The same topic is also removed from the shortcut lists. Example: pinnedCount
                    // is 3; removing index 1 lowers it to 2, while removing index 4 leaves it at
                    // 3.
                    if (calWebShortcut_TopicList!=null && calWebShortcut_TopicList.size()!=0) {
                        int indexShortcuts = calWebShortcut_TopicList.indexOf(topic_name);
                        if (indexShortcuts != -1) {
                            int pinnedCnt=mStore.getInt("pinnedCount");
                            if(indexShortcuts<pinnedCnt) {
                                pinnedCnt--;
                                mStore.setInt("pinnedCount", pinnedCnt);
                            }
                            calWebShortcut_TopicList.remove(indexShortcuts);
                            calWebShortcut_UrlList.remove(indexShortcuts);
                            calWebShortcut_SectionList.remove(indexShortcuts);
                            calWebShortcut_ChapterList.remove(indexShortcuts);
                            // All four shortcut lists are written back after the removal, so their
                            // indexes stay aligned in storage.
                            mStore.putListString("medicalTopicUrl_shortcuts", calWebShortcut_UrlList);
                            mStore.putListString("medicalTopicName_shortcuts", calWebShortcut_TopicList);
                            mStore.putListString("medicalSectionName_shortcuts", calWebShortcut_SectionList);
                            mStore.putListString("medicalChapterName_shortcuts", calWebShortcut_ChapterList);
                        }
                    }
                }
                calWebFavorite.setImageResource(R.drawable.bm_favorite_inactive);
            }
            mStore.putListString("resourceCategoryName_fav",calWebFavCalculators_CategoryList);
            mStore.putListString("resourceTopicName_fav",calWebFavCalculators_TopicList);
            mStore.putListString("resourceTopicUrl_fav", calWebFavCalculators_UrlList);
        }
    }

    /**
     * The dialog cannot be cancelled by back or by tapping outside, so the user must pick one
     * button. Proceed hands the URL to whatever app handles ACTION_VIEW for it.
     */
    private void createAlertDialog(final String url){
        new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setMessage(R.string.proceed_outside_app)
                .setNegativeButton( R.string.noThanks, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                })
                .setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(i);
                        dialog.dismiss();

                    }
                })
                .show();
    }

    /**
     * Binds the location names and the matching topic ids from setListView to the location
     * RecyclerView through RecyclerLocationAdapter, with a vertical list layout.
     */
    private void callRecyclerAdapter(ArrayList<String> topicName,ArrayList<String> preferredName) {
        RecyclerLocationAdapter adapter = new RecyclerLocationAdapter(getActivity(), topicName,preferredName);
        // setHasFixedSize tells the RecyclerView that adapter changes do not change its own size,
        // which skips relayout of the list container.
        locationRecyclerView.setHasFixedSize(true);
        locationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        locationRecyclerView.setAdapter(adapter);
        locationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Reads filesDirectory/VERSION2/Json/labtest.json, parses it with Gson into LabtestModel
     * entries and scans all of them for a case-insensitive name match with topic_name. A match
     * with locations shows the container and builds the list; a match without locations hides it.
     * There is no break, so a later entry with the same name decides the result. With no match,
     * the container keeps the visibility the layout gives it.
     */
    private void getLabTestDetailList() {
        try {
            File file= new File(ConsumerApplication.filesDirectory, Configuration.VERSION2);
            File file1= new File(file.getAbsolutePath(), "Json");
            File json_file= new File(file1.getAbsolutePath(), "labtest.json");

            // Only the VERSION2 folder's existence is checked here. A missing or unreadable JSON
            // file ends in the catch block below.
            if(file.exists()){

            }else{
                return;
            }

            String jsontext = HomeActivity.readFile(json_file.getAbsolutePath());
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic List<LabtestModel> type for Gson,
            // which a plain List.class could not express.
            List<LabtestModel> myList = gson.fromJson(jsontext, new TypeToken<List<LabtestModel>>(){}.getType());
            if(myList!=null) {
                LabtestModel labtestModel;
                for (int i = 0; i < myList.size(); i++) {
                    labtestModel = myList.get(i);
                    if (topic_name.equalsIgnoreCase(labtestModel.getName())) {
                        if (labtestModel.getTopicLocations() != null) {
                            mLLLocation.setVisibility(View.VISIBLE);
                            setListView(labtestModel.getTopicLocations());
                        } else {
                            mLLLocation.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Splits each location into two parallel lists: locationTopicNames receives topic names and
     * locationTopicIds receives topic IDs. Both lists are passed to the adapter in that order.
     */
    private void setListView(List<TopicLocations> labTestLocation){
        multiLocation =new ArrayList<>();
        locationTopicNames = new ArrayList<>();
        locationTopicIds=new ArrayList<>();
        multiLocation = labTestLocation;
        if(multiLocation!=null) {
            for (int index = 0; index < multiLocation.size(); index++) {
                locationTopicNames.add(multiLocation.get(index).getTopicName());
                locationTopicIds.add(multiLocation.get(index).getTopicId());
            }
        }
        callRecyclerAdapter(locationTopicNames,locationTopicIds);
    }

    /**
     * INVISIBLE keeps the WebView's layout space while hidden. The null check covers the case
     * where initialization failed before webView was assigned.
     */
    private void setVisibilityForWebView(boolean visibility) {
        if (webView != null) {
            webView.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
        }
    }

}
