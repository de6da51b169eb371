package com.mivonia.consumer.ui.home;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.analytics.AnalyticsUtils;
import com.mivonia.consumer.common.CommonWebView;
import com.mivonia.consumer.common.CustomDrawerLayout;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.constants.Constants;
import com.mivonia.consumer.services.ConnectionDetector;
import com.mivonia.consumer.services.RetrofitRestClient;
import com.mivonia.consumer.ui.DownloadActivity;
import com.mivonia.consumer.ui.SyncNowFragment;
import com.mivonia.consumer.ui.about.AboutHomeFragment;
import com.mivonia.consumer.ui.about.FAQFragment;
import com.mivonia.consumer.ui.emergency.EmergencyFragment;
import com.mivonia.consumer.ui.emergency.InjuryFragment;
import com.mivonia.consumer.ui.favorites.FavEmergencyFragment;
import com.mivonia.consumer.ui.favorites.FavMedicaltopicsFragment;
import com.mivonia.consumer.ui.favorites.FavNewsFragment;
import com.mivonia.consumer.ui.favorites.FavQuickFactsFragment;
import com.mivonia.consumer.ui.favorites.FavResourcesFragment;
import com.mivonia.consumer.ui.favorites.FavSymptomsFragment;
import com.mivonia.consumer.ui.favorites.FavVideosFragment;
import com.mivonia.consumer.ui.favorites.FavoritesFragment;
import com.mivonia.consumer.ui.medicaltopics.SectionFragment;
import com.mivonia.consumer.ui.medicaltopics.TopicsFragment;
import com.mivonia.consumer.ui.model.DidYouKnow;
import com.mivonia.consumer.ui.model.TopicSync;
import com.mivonia.consumer.ui.news.NewsFragment;
import com.mivonia.consumer.ui.otherlanuguages.AppListFragement;
import com.mivonia.consumer.ui.quickfacts.QuickFactsTopicsFragment;
import com.mivonia.consumer.ui.quickfacts.QuickfactsSectionFragment;
import com.mivonia.consumer.ui.resources.Resource3DModelDetail;
import com.mivonia.consumer.ui.resources.ResourceFragment;
import com.mivonia.consumer.ui.resources.ResourceImageDetail;
import com.mivonia.consumer.ui.resources.ResourceTableDetail;
import com.mivonia.consumer.ui.search.AlphabetFragment;
import com.mivonia.consumer.ui.search.SearchActivity;
import com.mivonia.consumer.ui.setting.SettingFragment;
import com.mivonia.consumer.ui.symptoms.SymptomsFragment;
import com.mivonia.consumer.ui.symptoms.SymtomsSubTopicFragment;
import com.mivonia.consumer.ui.video.VideoFragment;
import com.mivonia.consumer.ui.video.VideoPlayFragment;
import com.mivonia.consumer.utils.FileUtils;
import com.mivonia.consumer.utils.StorageUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity registers itself as the drawer's item listener in onCreate, so every drawer tap
 * arrives in onNavigationItemSelected.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Storage key for the "MM-dd" text of the day a tip was last shown; didyouknowdialogcall
     * compares it with today's text, and showDidyouknow writes it.
     */
    private static final String LAST_DID_YOU_KONW = "last_did_you_know";
    private static final String SHOW_DID_YOU_KONW = "show_did_you_know";
    /**
     * Compared in onBackPressed with the size of a stored favorites list; when they differ, the
     * matching favorites fragment's static cached bundle is set to null so that fragment does not
     * reuse stale state.
     */
    public static int homeCount;
    /**
     * When true, the next popAll() call pops nothing and clears the flag, so exactly one
     * pop-everything request is skipped.
     */
    public static boolean homeAbout_stop;
    /**
     * Set to "true" or "false" by checkUpdateStatus from the server's full-update field, alongside
     * the stored "ShowContentUpdate" flag.
     */
    public String contentUpdateStr;
    /**
     * Copy of the stored "dilog_open_count", loaded in getRateAppFlag; flagCheckCallDialog shows a
     * rate prompt only while it is 3 or less.
     */
    public static int dialogOpenCount;
    public static String mCurntTabFragm = "";
    /**
     * Month-day format shared by the tip check and DidYouKnowAsyncTask; the year is left out so a
     * tip entry is matched by calendar day alone.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("MM-dd");
    /**
     * The drawer's menu, assigned in onCreate before setTalkback looks up each item in it.
     */
    Menu menu;
    MenuItem nav_home;
    MenuItem nav_medicaltopics;
    MenuItem nav_symptoms;
    MenuItem nav_videos;
    MenuItem nav_resources;
    MenuItem nav_favorites;
    MenuItem nav_syncnow;
    MenuItem nav_news;
    MenuItem nav_emergencies;
    MenuItem nav_contentSettings;
    MenuItem nav_about;
    MenuItem nav_aboutFAQ;
    MenuItem nav_rate_app;
    NavigationView navigationView;
    Context mcontext;
    /**
     * Written by getAppVersionAsync on its background thread with whatever getPlayStoreAppVersion
     * returned, possibly null.
     */
    String playStoreAppVersion;
    /**
     * The tip dialog currently on screen, if any; showDidyouknow and showDidYouKnowSettingsDialog
     * dismiss it before building another.
     */
    private AlertDialog dialog;
    private StorageUtil homeStore;
    /**
     * uiMode recorded in onCreate; onConfigurationChanged compares it with the new configuration
     * to detect a day/night switch.
     */
    private int lastUiMode;
    /**
     * Toolbar title; it is made clickable and given a breadcrumb arrow only while a topics or
     * symptom sub-topic page is on top.
     */
    private TextView homeTextView;
    private boolean toShow;
    /**
     * Tag of the most recently attached fragment (set in onAttachFragment, null for untagged
     * ones), passed as "nextFragment" when the favorites or about page is rebuilt.
     */
    private String homeNextFragment = "";
    private View header;
    private ConsumerApplication application;
    private ImageView image;
    private CustomDrawerLayout homeDrawer;
    public Toolbar homeToolbar;
    /**
     * "dd/MM/yyyy" format used for every stored reminder date and for both day-difference helpers,
     * so stored dates and today's date must share it.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * Holds the stored "LastUpdatedDate" value read during checkUpdateStatus.
     */
    private String LastUpdatedDate;

    /**
     * Starts at 1 and becomes 2 once the image notice has been shown, so onResume opens that
     * notice at most once per activity instance.
     */
    int sample_flag = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Save the ui mode to check dark mode on/off change
        lastUiMode = getResources().getConfiguration().uiMode;

        // Update the JS files for dark theme or light theme
        updateDarkThemeInJs();
        // The layout must be in place before any findViewById call below; the theme step above
        // reads only the configuration and needs no views.
        setContentView(R.layout.activity_main);
        homeToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(homeToolbar);

        //noinspection ConstantConditions because this is onCreate
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        homeTextView = (TextView) findViewById(R.id.toolbartext);
        homeTextView.setClickable(false);
        // Shared storage used for every flag, date and counter this activity keeps between
        // launches.
        homeStore = StorageUtil.getInstance(getApplicationContext());

        //Footer facebook, twitter icons
        ImageView ivAmFacebook = (ImageView) findViewById(R.id.ivAmFacebook);
        ImageView ivAmTwitter = (ImageView) findViewById(R.id.ivAmTwitter);

        application = (ConsumerApplication) getApplication();

        navigationView = findViewById(R.id.nav_view3);
        header = navigationView.getHeaderView(0);
        image = (ImageView) header.findViewById(R.id.imageView);


        // The header follows the app's own stored dark-mode preference (default false), which can
        // differ from the system night mode read above.
        boolean isDarkThemeEnabled = StorageUtil.getInstance(getApplicationContext()).getBoolean("dark_mode_enabled",false);

        if(isDarkThemeEnabled){
           image.setBackgroundColor(getResources().getColor(R.color.black));
        }else{
            image.setBackgroundColor(getResources().getColor(R.color.nav_header_color));
        }

        homeDrawer = (CustomDrawerLayout) findViewById(R.id.drawer_layout);

        // The toggle links the toolbar's navigation button to the drawer; syncState draws the icon
        // to match whether the drawer starts open or closed.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
                this, homeDrawer, homeToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        homeDrawer.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view3);
        // menu must be set before setTalkback, which looks up every drawer item in it.
        menu = navigationView.getMenu();
        setTalkback();


        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setEnabled(true);

        /*
         *   Opened from a sync notification
         */
        String From = getIntent().getStringExtra("From");

        if (From != null) {
            // Only the value "notifyFrag" (any case) opens the sync page directly; the two stored
            // flags record that the notification request has been handled.
            if (From.equalsIgnoreCase("notifyFrag")) {
                getFragmentManager().beginTransaction().replace(R.id.container_fragment, new
                        SyncNowFragment()).commit();

                homeStore.setBoolean("notificationSyncNow", false);
                homeStore.setBoolean("homeFragment", true);
            }
        }

        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setEnabled(true);

        RelativeLayout drawerHeaderLayout = (RelativeLayout) header.findViewById(R.id.headerRL);
        // May open the sync reminder dialog on each creation, depending on stored cancel state and
        // elapsed days.
        getSyncNowAppFlag();

        // Tapping the drawer header acts as a "go home" button: it empties the back stack, drops
        // every cached favorites bundle and closes the drawer.
        drawerHeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popAll();

                FavMedicaltopicsFragment.favMedBundle = null;
                FavEmergencyFragment.favEmgBundle = null;
                FavSymptomsFragment.bundle = null;
                FavNewsFragment.favNewsBundle = null;
                FavVideosFragment.favVideoBundle = null;
                FavResourcesFragment.favResBundle = null;


                FavoritesFragment.favNextBundle = null;
                FavoritesFragment.favNextFragment = null;

                // The home page is placed only when Constants.isAppLoaded is false; onResume sets
                // that flag back to false, so later header taps always show it.
                if (!Constants.isAppLoaded)
                    getFragmentManager().beginTransaction().replace(R.id.container_fragment,
                            new HomeFragment()).commit();
                if (homeDrawer.isDrawerOpen(Gravity.START)) {
                    homeDrawer.closeDrawer(Gravity.START);
                }

            }
        });

        // The end drawer starts locked closed; the back-stack listener and onResume unlock it only
        // for topics and injury pages.
        homeDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);

        try {
            // Hands the launching intent to onNewIntent before the extras are read below.
            onNewIntent(getIntent());

            //Open the page requested by the intent extras
            if (getIntent() != null && getIntent().getExtras() != null) {
                Bundle extras = getIntent().getExtras();
                // Search results are routed here only while the stored "insie" flag is true;
                // without it the extras are checked for a notification page instead.
                boolean isSearchVal = StorageUtil.getInstance(getApplicationContext()).getBoolean("insie");

                if (isSearchVal) {
                    // Cleared first, so one search request routes once even if the activity is
                    // created again with the same intent.
                    StorageUtil.getInstance(getApplicationContext()).setBoolean("insie", false);

                    if (extras.containsKey("SearchActivity")) {
                        String searchVal = extras.getString("SearchActivity");

                        if (searchVal != null) {
                            if (searchVal.equalsIgnoreCase("alphabetList")) {
                                // The A-to-Z list needs the downloaded file allchapterstopics.json
                                // under filesDirectory/VERSION2/Json; without it only a toast is
                                // shown and the container is left unchanged.
                                File filePath = new File(ConsumerApplication.filesDirectory, Configuration.VERSION2);
                                // With the versioned content directory missing, a back-stack pop
                                // is requested; the file check below still runs and fails.
                                if (!filePath.exists()) {
                                    HomeActivity.this.getFragmentManager().popBackStack();
                                }
                                File versionFile = new File(filePath.getAbsolutePath(), "Json");
                                File file = new File(versionFile.getAbsolutePath(),
                                        "allchapterstopics.json");

                                if (file.exists()) {
                                    // Each search branch passes the whole extras bundle to the new
                                    // fragment as its arguments, so the fields the search screen
                                    // put in the intent reach the page.
                                    AlphabetFragment alphabetFragment = new AlphabetFragment();
                                    alphabetFragment.setArguments(extras);
                                    getFragmentManager().beginTransaction().replace(R.id.container_fragment,
                                            alphabetFragment, "AlphabetFragment").commit();
                                } else {

                                    Toast.makeText(this, R.string.atoz_update_message,
                                            Toast.LENGTH_LONG).show();
                                }

                            } else if (searchVal.equalsIgnoreCase("topics")) {
                                TopicsFragment topicsFragment = new TopicsFragment();
                                topicsFragment.setArguments(extras);

                                getFragmentManager().beginTransaction().replace(R.id.container_fragment,
                                        topicsFragment, "ChapterFragment").commit();
                            } else if (searchVal.equalsIgnoreCase("QuickFactsTopics")) {
                                QuickFactsTopicsFragment quickFactsTopicsFragment = new QuickFactsTopicsFragment();
                                quickFactsTopicsFragment.setArguments(extras);
                                getFragmentManager().beginTransaction().replace(R.id.container_fragment, quickFactsTopicsFragment).commit();
                            } else if (searchVal.equalsIgnoreCase("videos")) {
                                VideoPlayFragment videosFragment = new VideoPlayFragment();
                                videosFragment.setArguments(extras);

                                getFragmentManager().beginTransaction().replace(R.id.container_fragment,
                                        videosFragment).commit();
                            } else if (searchVal.equalsIgnoreCase("tables")) {
                                ResourceTableDetail resTableDetailFragment = new ResourceTableDetail();
                                resTableDetailFragment.setArguments(extras);

                                getFragmentManager().beginTransaction().replace(R.id.container_fragment,
                                        resTableDetailFragment).commit();
                            } else if (searchVal.equalsIgnoreCase("figures/images")) {
                                ResourceImageDetail resImageDetailFragment = new ResourceImageDetail();
                                resImageDetailFragment.setArguments(extras);

                                getFragmentManager().beginTransaction().replace(R.id.container_fragment,
                                        resImageDetailFragment).commit();
                            } else if (searchVal.equalsIgnoreCase("3D Models")) {
                                Resource3DModelDetail res3DModelDetailFragment = new Resource3DModelDetail();
                                res3DModelDetailFragment.setArguments(extras);

                                getFragmentManager().beginTransaction().replace(R.id.container_fragment,
                                        res3DModelDetailFragment).commit();
                            } else if (searchVal.equalsIgnoreCase("faq")) {
                                FAQFragment faqFragment = new FAQFragment();
                                faqFragment.setArguments(extras);
                                getFragmentManager().beginTransaction().replace(R.id.container_fragment, faqFragment).commit();
                            }
                        }


                    }

                } else if (extras.containsKey("NotificationPage")) {
                    getFragmentManager().beginTransaction().replace(R.id.container_fragment,
                            new SyncNowFragment()).commit();
                }


            } else if (savedInstanceState == null) {
                if (!Constants.isAppLoaded) {
                    getFragmentManager().beginTransaction().replace(R.id.container_fragment,
                            new HomeFragment()).commit();
                }
            }

        } catch (Exception e) {
            // Any failure during routing is only printed, leaving whatever the container already
            // holds.
            e.printStackTrace();
        }


        // Both footer icons go through openBrowser, which asks for confirmation before leaving the
        // app.
        ivAmFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openBrowser("https://www.facebook.com/ExamplePage/");
            }
        });

        ivAmTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openBrowser("https://twitter.com/ExamplePage/");
            }
        });

        // Handles the toolbar's search item; every other item is still reported as handled by
        // returning true.
        homeToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                if (menuItem.getItemId() == R.id.search1) {
                    Fragment currentFragment = getFragmentManager().findFragmentById(R.id.container_fragment);
                    boolean isPopOnSearch = getIntent().getBooleanExtra("PopOnSearch", false);
                    // If this activity was started with "PopOnSearch" and the A-to-Z list is on
                    // top, search finishes the activity so the user returns to the previous screen
                    // instead of stacking a new search.
                    if (currentFragment instanceof AlphabetFragment && isPopOnSearch) {
                        finish();
                    } else {
                        Intent intent = new Intent(HomeActivity.this, SearchActivity.class);
                        startActivity(intent);
                    }
                }
                return true;
            }
        });

        // Runs after each back-stack change and resets the toolbar and end drawer for the fragment
        // now in the container.
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
                try {

                    Fragment currentFragment = getFragmentManager().findFragmentById(R.id.container_fragment);
                    // Only topic pages and symptom sub-topic pages get a clickable title with a
                    // breadcrumb arrow and an unlocked end drawer.
                    if (currentFragment != null && (currentFragment instanceof TopicsFragment
                            || currentFragment instanceof SymtomsSubTopicFragment)) {

                        homeTextView.setClickable(true);
                        homeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.breadcrumb_arrow, 0);

                        if (currentFragment instanceof TopicsFragment) {
                            // The entry count is read before the menu is rebuilt; the breadcrumb
                            // is drawn only when the topics page sits on a back-stack entry.
                            int backStackEntry = getFragmentManager().getBackStackEntryCount();
                            homeToolbar.getMenu().clear();
                            homeToolbar.inflateMenu(R.menu.menu_search);
                            homeTextView.setClickable(true);

                            homeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.breadcrumb_arrow, 0);
                            homeDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);

                            if (backStackEntry != 0) {
                                ((TopicsFragment) currentFragment).createBreadCrumb();
                            }
                        } else if (currentFragment instanceof HomeFragment) {

                            homeToolbar.getMenu().clear();

                        } else if (currentFragment instanceof SymtomsSubTopicFragment) {
                            ((SymtomsSubTopicFragment) currentFragment).createBreadCrumb();
                        }
                        // Both topic kinds leave the end drawer unlocked, overriding any earlier
                        // lock.
                        homeDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
                    } else {
                        // Every other page loses the title arrow and clickability, and the end
                        // drawer is locked closed unless an injury page is on top.
                        homeTextView.setClickable(false);
                        homeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        homeDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);

                        if (currentFragment instanceof InjuryFragment) {
                            homeDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
                        } else {
                            homeDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Caches the drawer items and, on API 26 and later where MenuItem.setContentDescription
     * exists, gives each a spoken description made of its button label plus the shared "as a list
     * of items" suffix.
     */
    private void setTalkback() {
        nav_home = menu.findItem(R.id.nav_home);
        nav_medicaltopics = menu.findItem(R.id.nav_med_topics);
        nav_symptoms = menu.findItem(R.id.nav_symptoms);
        nav_videos = menu.findItem(R.id.nav_animate);
        nav_resources = menu.findItem(R.id.nav_resources);
        nav_favorites = menu.findItem(R.id.nav_favorites);
        nav_syncnow = menu.findItem(R.id.nav_sync);
        nav_news = menu.findItem(R.id.nav_news);
        nav_emergencies = menu.findItem(R.id.nav_emergencies);
        nav_contentSettings = menu.findItem(R.id.nav_contentSettings);
        nav_about = menu.findItem(R.id.nav_about);
        nav_aboutFAQ = menu.findItem(R.id.nav_aboutFAQ);
        nav_rate_app = menu.findItem(R.id.rate_app);

        // On older versions the items keep their default spoken text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nav_home.setContentDescription(getString(R.string.homebutton) + getString(R.string.asalistofitems));
            nav_medicaltopics.setContentDescription(getString(R.string.medicaltopicsbutton) + getString(R.string.asalistofitems));
            nav_videos.setContentDescription(getString(R.string.videosbutton) + getString(R.string.asalistofitems));
            nav_symptoms.setContentDescription(getString(R.string.symptomsbutton) + getString(R.string.asalistofitems));
            nav_news.setContentDescription(getString(R.string.newsbutton) + getString(R.string.asalistofitems));
            nav_favorites.setContentDescription(getString(R.string.favoritesbutton) + getString(R.string.asalistofitems));
            nav_resources.setContentDescription(getString(R.string.resourcesbutton) + getString(R.string.asalistofitems));
            nav_contentSettings.setContentDescription(getString(R.string.contentsettingsbutton) + getString(R.string.asalistofitems));
            nav_syncnow.setContentDescription(getString(R.string.syncnowbutton) + getString(R.string.asalistofitems));
            nav_aboutFAQ.setContentDescription(getString(R.string.apptourandfaqbutton) + getString(R.string.asalistofitems));
            nav_rate_app.setContentDescription(getString(R.string.ratetheappbutton) + getString(R.string.asalistofitems));
            nav_about.setContentDescription(getString(R.string.aboutandprivacybutton) + getString(R.string.asalistofitems));
            nav_emergencies.setContentDescription(getString(R.string.emergenciesbutton) + getString(R.string.asalistofitems));

        }
    }

    @Override
    public void onConfigurationChanged(@NonNull android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any uiMode difference is checked, but only a night bit of YES or NO recreates the
        // activity; UNDEFINED is ignored. Recreating runs onCreate again, which records the new
        // uiMode.
        if (lastUiMode != newConfig.uiMode) {
            // Dark mode status has changed, so recreate our view.
            int nightMode = newConfig.uiMode &
                    android.content.res.Configuration.UI_MODE_NIGHT_MASK;
            switch (nightMode) {
                case android.content.res.Configuration.UI_MODE_NIGHT_YES:
                case android.content.res.Configuration.UI_MODE_NIGHT_NO:
                    recreate();
                    break;
            }
        }
    }

    /**
     * Shows a non-cancelable confirmation; only "proceed" opens url with an ACTION_VIEW intent, so
     * the user must press a button to close it.
     */
    private void openBrowser(final String url) {

        new AlertDialog.Builder(this).setCancelable(false).setMessage
                (R.string.proceed_outside_app).setNegativeButton(R.string.noThanks,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.proceed, new DialogInterface
                .OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Name of the top back-stack entry, or "" when the stack is empty; all the branches below
        // go by this name, not by the fragment's class.
        String currentFragment = "";

        int num = getFragmentManager().getBackStackEntryCount();

        if (num >= 1) {
            currentFragment = getFragmentManager().getBackStackEntryAt(num - 1).getName();
        }

        int backStackEntryCount = getFragmentManager().getBackStackEntryCount();

        // Prints every entry name to standard output, joined without separators.
        for (int tab = 0; tab < backStackEntryCount; ++tab) {
            String toPrintStr =
                    getFragmentManager().getBackStackEntryAt(tab).getName();
            System.out.print(toPrintStr);
        }

        // A top entry named "homeFragment" (most drawer pages use it) clears the title and menu
        // and runs pending transactions so the FragmentManager is up to date before the pop below.
        if (currentFragment.equals("homeFragment")) {
            homeTextView.setText("");
            homeToolbar.getMenu().clear();
            getFragmentManager().executePendingTransactions();
        } else if (currentFragment.equals("sectionFragment")) {
            homeToolbar.getMenu().clear();
            homeToolbar.inflateMenu(R.menu.menu_search);
        } else if (currentFragment.equals("emergency")) {
            homeToolbar.getMenu().clear();
            homeToolbar.inflateMenu(R.menu.menu_search);
        } else if (currentFragment.equals("chapterFragment")) {
            homeToolbar.getMenu().clear();
            homeToolbar.inflateMenu(R.menu.menu_search);
        } else if (currentFragment.equals("favorites")) {
            homeToolbar.getMenu().clear();
            homeToolbar.inflateMenu(R.menu.menu_search);
        } else if (currentFragment.equals("favoriteMedicalFragment")) {
            // For favorites sub-pages, homeNextFragment is set to the sub-page's tag so a rebuilt
            // favorites page knows which list was open.
            homeNextFragment = "FavMedicalTopicFragment";
            homeToolbar.getMenu().clear();
            homeToolbar.inflateMenu(R.menu.menu_search);
        } else if (currentFragment.equals("resourceFragment")) {
            homeToolbar.getMenu().clear();
            homeToolbar.inflateMenu(R.menu.menu_search);
        } else if (currentFragment.equals("calculator")) {
            homeToolbar.getMenu().clear();
            homeToolbar.inflateMenu(R.menu.menu_search);
        } else if (currentFragment.equals("favoriteCalculatorFragment")) {
            homeNextFragment = "FavCalculatorsFragment";
            homeToolbar.getMenu().clear();
            homeToolbar.inflateMenu(R.menu.menu_search);
        } else if (currentFragment.equals("favoriteResourceFragment")) {
            homeNextFragment = "FavResourcesFragment";
            homeToolbar.getMenu().clear();
            homeToolbar.inflateMenu(R.menu.menu_search);
        } else if (currentFragment.equals("favoriteNewsFragment")) {
            homeNextFragment = "FavNewsFragment";
            homeToolbar.getMenu().clear();
            homeToolbar.inflateMenu(R.menu.menu_search);
        } else if (currentFragment.equals("favoriteVideosFragment")) {
            homeNextFragment = "FavVideosFragment";
            homeToolbar.getMenu().clear();
            homeToolbar.inflateMenu(R.menu.menu_search);
        } else if (currentFragment.equals("labValuesFragment") ||
                currentFragment.equals("newsFragment") ||
                currentFragment.equals("resourceCaseStudiesFragment")) {
            homeToolbar.getMenu().clear();
            homeToolbar.inflateMenu(R.menu.menu_search);
        } else if (currentFragment.equals("figureResFragment") ||
                currentFragment.equals("imageResFragment") ||
                currentFragment.equals("resourceQuizFragment")) {
            homeToolbar.getMenu().clear();
            homeToolbar.inflateMenu(R.menu.menu_search);
        } else if (currentFragment.equals("tableResFragment") ||
                currentFragment.equals("imageResFragment") ||
                currentFragment.equals("resourceQuizFragment")) {
            homeToolbar.getMenu().clear();
            homeToolbar.inflateMenu(R.menu.menu_search);
        } else if (currentFragment.equals("symptomsFragment") ||
                currentFragment.equals("emergencyFragment") ||
                currentFragment.equals("newsFragment")) {
            homeToolbar.getMenu().clear();
            homeToolbar.inflateMenu(R.menu.menu_search);
        } else {
            homeTextView.setText("");
            homeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            homeToolbar.getMenu().clear();
            if (!currentFragment.equals("homeFragment")) {
                homeToolbar.inflateMenu(R.menu.menu_search);
            }
        }

        CustomDrawerLayout drawer = (CustomDrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer is closed first and consumes the back press; navigation happens only when
        // both drawers are closed.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);

        } else if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        } else {

            Fragment currentFragmentView = getFragmentManager().findFragmentById(R.id.container_fragment);
            // Leaving a video player hides the video list's blocking overlay, when that list still
            // exists.
            if (currentFragmentView instanceof VideoPlayFragment && VideoFragment.videoFragm != null) {
                VideoFragment.videoFragm.blockLayout.setVisibility(View.GONE);

            }
            // A top entry named "favorites" is a favorites sub-page; the stack is emptied and a
            // new favorites page is placed, told through "nextFragment" which sub-page was last
            // attached.
            if (currentFragment.equals("favorites")) {
                List<String> favMedImages = homeStore.getListString("medicalTopicName_shortcuts");

                // When the favorites count has changed, the cached bundle is dropped so the
                // favorites page rebuilds from storage.
                if (homeCount != favMedImages.size()) {
                    FavoritesFragment.favNextBundle = null;
                }


                // Cleared so the following popAll really pops even if a skip had been requested.
                homeAbout_stop = false;
                popAll();

                Bundle favBundle = new Bundle();
                favBundle.putString("nextFragment", homeNextFragment);

                FavoritesFragment favoritesFragment = new FavoritesFragment();
                favoritesFragment.setArguments(favBundle);
                getFragmentManager().beginTransaction().replace(R.id.container_fragment,
                        favoritesFragment, "FavoriteFragment").addToBackStack("homeFragment").commit();
            } else if (currentFragment.equals("favoriteMedicalFragment")) {
                // For each favorites detail page, the matching stored list's size is compared with
                // homeCount to drop a stale bundle, two entries are popped, and the list page is
                // added back under the entry name "favorites".
                List<String> medTopicFav = homeStore.getListString("medicalTopicName_fav");
                if (homeCount != medTopicFav.size()) {
                    FavMedicaltopicsFragment.favMedBundle = null;
                }
                // popBackStack only queues the pops, so the new transaction below is queued after
                // them and applies once they finish.
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();

                getFragmentManager().beginTransaction().add(R.id.container_fragment,
                        new FavMedicaltopicsFragment(), "FavMedicalTopicFragment").
                        addToBackStack("favorites").commit();

            } else if (currentFragment.equals("favoriteQuickFactsFragment")) {
                List<String> medTopicFav = homeStore.getListString("quickfactsTopicName_fav");
                if (homeCount != medTopicFav.size()) {
                    FavQuickFactsFragment.favMedBundle = null;
                }
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();

                getFragmentManager().beginTransaction().add(R.id.container_fragment,
                        new FavQuickFactsFragment(), "FavQuickFactsFragment").
                        addToBackStack("favorites").commit();

            } else if (currentFragment.equals("favoriteSymptomsFragment")) {
                List<String> medTopicFav = homeStore.getListString("medicalSymptomTopicName_fav");
                if (homeCount != medTopicFav.size()) {
                    FavSymptomsFragment.bundle = null;
                }
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();

                getFragmentManager().beginTransaction().add(R.id.container_fragment,
                        new FavSymptomsFragment(), "FavSymptomsFragment").
                        addToBackStack("favorites").commit();

            } else if (currentFragment.equals("favoriteEmergencyFragment")) {
                List<String> medTopicFav = homeStore.getListString("medicalEmergencyTopicName_fav");
                if (homeCount != medTopicFav.size()) {
                    FavEmergencyFragment.favEmgBundle = null;
                }
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();

                getFragmentManager().beginTransaction().add(R.id.container_fragment,
                        new FavEmergencyFragment(), "FavEmergenciesFragment").
                        addToBackStack("favorites").commit();

            } else if (currentFragment.equals("favoriteEmergencyFragment")) {
                List<String> medTopicFav = homeStore.getListString("medicalEmergencyTopicName_fav");
                if (homeCount != medTopicFav.size()) {
                    FavQuickFactsFragment.favMedBundle = null;
                }
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();

                getFragmentManager().beginTransaction().add(R.id.container_fragment,
                        new FavQuickFactsFragment(), "FavEmergenciesFragment").
                        addToBackStack("favorites").commit();

            } else if (currentFragment.equals("favoriteResourceFragment")) {
                List<String> resTopicFav = homeStore.getListString("resourceTopicName_fav");
                if (homeCount != resTopicFav.size()) {
                    FavResourcesFragment.favResBundle = null;
                }

                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();

                getFragmentManager().beginTransaction().add(R.id.container_fragment,
                        new FavResourcesFragment(), "FavResourcesFragment").
                        addToBackStack("favorites").commit();
            } else if (currentFragment.equals("favoriteNewsFragment")) {
                List<String> newsTopicFav = homeStore.getListString("newsTopicName_fav");
                if (homeCount != newsTopicFav.size()) {
                    FavNewsFragment.favNewsBundle = null;
                }

                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();

                getFragmentManager().beginTransaction().add(R.id.container_fragment,
                        new FavNewsFragment(), "FavNewsFragment").
                        addToBackStack("favorites").commit();

            } else if (currentFragment.equals("favoriteVideosFragment")) {
                List<String> videoTopicFav = homeStore.getListString("videosTopicName_fav");
                if (homeCount != videoTopicFav.size()) {
                    FavVideosFragment.favVideoBundle = null;
                }
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();

                getFragmentManager().beginTransaction().add(R.id.container_fragment,
                        new FavVideosFragment(), "FavVideosFragment").
                        addToBackStack("favorites").commit();
            } else if (currentFragment.equals("AboutHome")) {

                // Keeps the bottom back-stack entry and pops the rest before a new about page is
                // placed on top.
                if (getFragmentManager().getBackStackEntryCount() > 1) {
                    popAll(getFragmentManager().getBackStackEntryCount() - 1);
                }

                Bundle favBundleVal = new Bundle();
                favBundleVal.putString("nextFragment", homeNextFragment);

                AboutHomeFragment aboutFragment = new AboutHomeFragment();
                aboutFragment.setArguments(favBundleVal);
                getFragmentManager().beginTransaction().replace(R.id.container_fragment,
                        aboutFragment, "AboutHomeFragment").addToBackStack("homeFragment").commit();


            } else if ("VideoPlayAbout".equals(currentFragment)) {
                ((AboutHomeFragment) currentFragmentView).internalBackpress();
            } else if (currentFragmentView instanceof TopicsFragment) {
                ((TopicsFragment) currentFragmentView).internalBackpress();
            } else if (currentFragmentView instanceof AboutHomeFragment) {
                ((AboutHomeFragment) currentFragmentView).internalBackpress();
            } else if (currentFragmentView instanceof SymtomsSubTopicFragment) {
                ((SymtomsSubTopicFragment) currentFragmentView).internalBackpress();
            } else if (currentFragmentView instanceof InjuryFragment) {
                ((InjuryFragment) currentFragmentView).internalBackpress();
            } else if (currentFragmentView instanceof CommonWebView) {
                ((CommonWebView) currentFragmentView).internalBackpress();
            } else if (getFragmentManager().getBackStackEntryCount() > 0) {
                // Pages without their own handling pop one entry; with an empty stack the
                // activity's default back action runs.
                getFragmentManager().popBackStack();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Queues one popBackStack per current entry, which empties the back stack once the queued pops
     * run, unless homeAbout_stop asks to skip this one call.
     */
    private void popAll() {
        if (homeAbout_stop) {
            homeAbout_stop = false;
            return;
        }

        try {
            // Pop everything off the back stack.
            int count = getFragmentManager().getBackStackEntryCount();
            //popBackStack() would return immediately; popBackStackImmediate() waits for it to be finished
            while ((count) >= 1) {
                // popBackStack is asynchronous and leaves the count unchanged, so a local counter
                // decides how many pops to queue; with 3 entries, 3 pops are queued.
                getFragmentManager().popBackStack();
                count--;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues pops until the local count falls below count. With 4 entries and count 3 it pops at 4
     * and at 3 and stops at 2, so 2 entries go and the result is count minus 1.
     */
    private void popAll(int count) {
        try {
            // Pop back stack entries down to the given count.
            //popBackStack() would return immediately; popBackStackImmediate() waits for it to be finished
            int backStackCount = getFragmentManager().getBackStackEntryCount();

            while ((backStackCount) >= count) {
                getFragmentManager().popBackStack();
                backStackCount--;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Every drawer choice starts from an empty back stack, with each favorites page's cached
        // bundle and the favorites forwarding state reset.
        popAll();

        FavMedicaltopicsFragment.favMedBundle = null;
        FavEmergencyFragment.favEmgBundle = null;
        FavSymptomsFragment.bundle = null;
        FavNewsFragment.favNewsBundle = null;
        FavVideosFragment.favVideoBundle = null;
        FavResourcesFragment.favResBundle = null;

        FavoritesFragment.favNextBundle = null;
        FavoritesFragment.favNextFragment = null;

        // Re-locks the end drawer; the back-stack listener unlocks it again if a topics page
        // appears.
        homeDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);

        if (id == R.id.nav_home) {
            // The "Home" storage value records which section was chosen from the drawer.
            homeStore.setString("Home", "HomePage");
            // Home replaces the container without a back-stack entry, so back from home leaves the
            // activity.
            getFragmentManager().beginTransaction().replace(R.id.container_fragment, new HomeFragment(),
                    "HomeFragment").commit();
        } else if (id == R.id.nav_med_topics) {
            homeStore.setString("Home", "MedicalTopics");

            SectionFragment section = new SectionFragment();
            // Section pages are pushed under the entry name "homeFragment", which onBackPressed
            // treats as returning to home.
            getFragmentManager().
                    beginTransaction().replace(R.id.container_fragment, section,
                    "SectionFragment").addToBackStack("homeFragment").commit();
        } else if (id == R.id.nav_quickfacts) {
            homeStore.setString("Home", "QuickFacts");

            QuickfactsSectionFragment section1 = new QuickfactsSectionFragment();
            getFragmentManager().
                    beginTransaction().replace(R.id.container_fragment, section1,
                    "SectionFragment").addToBackStack("homeFragment").commit();
        } else if (id == R.id.nav_animate) {
            homeStore.setString("Home", "Videos");
            // The video list has no search menu, so the menu is cleared before the page appears.
            homeToolbar.getMenu().clear();
            VideoFragment videosFragment = new VideoFragment();
            getFragmentManager().
                    beginTransaction().replace(R.id.container_fragment, videosFragment,
                    "VideoFragment").addToBackStack("homeFragment").commit();
        } else if (id == R.id.nav_symptoms) {
            homeStore.setString("Home", "Symptoms");


            SymptomsFragment symptomsFragment = new SymptomsFragment();
            getFragmentManager().
                    beginTransaction().replace(R.id.container_fragment, symptomsFragment,
                    "SymptomsFragment").addToBackStack("homeFragment").commit();
        } else if (id == R.id.nav_emergencies) {
            homeStore.setString("Home", "Emergency");


            EmergencyFragment emergencyFragment = new EmergencyFragment();
            getFragmentManager().
                    beginTransaction().replace(R.id.container_fragment, emergencyFragment,
                    "EmergencyFragment").addToBackStack("homeFragment").commit();
        } else if (id == R.id.nav_resources) {
            homeStore.setString("Home", "Resources");


            getFragmentManager().beginTransaction().replace(R.id.container_fragment,
                    new ResourceFragment()).addToBackStack("homeFragment").commit();
        } else if (id == R.id.nav_didyouknow) {
            homeToolbar.getMenu().clear();
            // A null date makes the task use today's date, and the tip it finds is shown and
            // recorded as today's tip.
            new DidYouKnowAsyncTask(null, this).execute();
        } else if (id == R.id.rate_app) {
            // Rating from the drawer skips the rate prompt and goes straight to the store
            // confirmation, which updates the same counters.
            confirmationDialogPlaystore();
        } else if (id == R.id.nav_news) {
            homeStore.setString("Home", "News");


            getFragmentManager().beginTransaction().replace(R.id.container_fragment,
                    new NewsFragment()).addToBackStack("homeFragment").commit();
        } else if (id == R.id.nav_favorites) {
            homeStore.setString("Home", "Favorites");

            Bundle favBundle = new Bundle();
            favBundle.putString("nextFragment", "");

            FavoritesFragment favoritesFragment = new FavoritesFragment();
            favoritesFragment.setArguments(favBundle);
            // Favorites is opened with an empty "nextFragment", so it starts on its own top level.
            getFragmentManager().beginTransaction().replace(R.id.container_fragment,
                    favoritesFragment, "FavoriteFragment")
                    .addToBackStack("homeFragment").commit();
        } else if (id == R.id.nav_about) {
            homeStore.setString("Home", "About");

            Bundle favBundle = new Bundle();
            // About receives the last attached fragment's tag so it can restore its inner page.
            favBundle.putString("nextFragment", homeNextFragment);

            AboutHomeFragment aboutFragment = new AboutHomeFragment();
            aboutFragment.setArguments(favBundle);
            getFragmentManager().beginTransaction().replace(R.id.container_fragment, aboutFragment,
                    "AboutFragment").addToBackStack("homeFragment").commit();

        } else if (id == R.id.nav_aboutFAQ) {
            homeStore.setString("Home", "FAQ");

            homeToolbar.getMenu().clear();


            FAQFragment faqFragment = new FAQFragment();

            // FAQ, sync and other-language pages are added over the container rather than
            // replacing it, still under "homeFragment".
            getFragmentManager().beginTransaction().add(R.id.container_fragment, faqFragment,
                    "FAQ").addToBackStack("homeFragment").commit();

        } else if (id == R.id.nav_sync) {
            homeStore.setString("Home", "SyncNow");

            homeToolbar.getMenu().clear();
            getFragmentManager().beginTransaction().add(R.id.container_fragment, new
                    SyncNowFragment(), "SyncNow").addToBackStack("homeFragment").commit();

        } else if (id == R.id.nav_otherlanguages) {
            homeStore.setString("Home", "AppsList");
            homeToolbar.getMenu().clear();
            getFragmentManager().beginTransaction().add(R.id.container_fragment, new
                    AppListFragement(), "AppsList").addToBackStack("homeFragment")
                    .commit();

        } else if (id == R.id.nav_contentSettings) {
            homeStore.setString("Home", "Setting");

            homeToolbar.getMenu().clear();
            // The settings page is tagged "SyncNow", the same tag the sync page uses.
            getFragmentManager().beginTransaction().replace(R.id.container_fragment, new
                    SettingFragment(), "SyncNow").addToBackStack("homeFragment").commit();
        }

        // The start drawer closes for every choice, and true marks the item as selected.
        homeDrawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        try {
            // Records the tag of every fragment attached to this activity; this is the
            // homeNextFragment value later sent as "nextFragment".
            homeNextFragment = fragment.getTag();
            // Views are looked up again and checked for null because a fragment can be attached
            // while the activity is being restored, before setContentView has run.
            homeTextView = (TextView) findViewById(R.id.toolbartext);
            if (homeTextView != null) {
                homeTextView.setClickable(false);
                homeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }


            homeToolbar = findViewById(R.id.toolbar);
            if (homeToolbar != null) {
                homeToolbar.getMenu().clear();
                // Each attach resets the menu: non-home pages get search, and a home page gets no
                // menu only when it is already visible.
                if (!(fragment instanceof HomeFragment)) {
                    homeToolbar.inflateMenu(R.menu.menu_search);
                } else if (fragment instanceof HomeFragment && !fragment.isVisible()) {
                    homeToolbar.inflateMenu(R.menu.menu_search);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        // A theme change requested elsewhere is applied here: the stored preference sets the
        // app-wide night mode, the request flag is cleared, and the activity recreates itself with
        // the new theme.
        if(Constants.CHANGE_THEME){
            boolean isDarkThemeEnabled = StorageUtil.getInstance(getApplicationContext()).getBoolean("dark_mode_enabled",false);
            if(isDarkThemeEnabled) {
                AppCompatDelegate.setDefaultNightMode(
                        AppCompatDelegate.MODE_NIGHT_YES);
            }else{
                AppCompatDelegate.setDefaultNightMode(
                        AppCompatDelegate.MODE_NIGHT_NO);
            }
            Constants.CHANGE_THEME = false;
            recreate();
        }


        // A pending image notice takes priority; the tip check then runs from that dialog's button
        // instead of here.
        boolean status_dialog = homeStore.getBoolean("store_images_offline_diloag");

        if (status_dialog) {
            // sample_flag keeps the notice to one display per activity instance even if onResume
            // runs again before it is answered.
            if (sample_flag == 1) {
                sample_flag = 2;
                createdialog();
            }

        } else {
            didyouknowdialogcall();
        }

        try {
            final Fragment currentFragment = getFragmentManager().findFragmentById(R.id.container_fragment);
            // Mirrors the back-stack listener so the toolbar is right after returning from another
            // activity, where no back-stack change fires.
            if (currentFragment != null && (currentFragment instanceof TopicsFragment
                    || currentFragment instanceof SymtomsSubTopicFragment)) {
                homeTextView.setClickable(true);

                homeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.breadcrumb_arrow, 0);
                if (currentFragment instanceof TopicsFragment) {
                    // Posted 150 ms later on the main thread so the menu is rebuilt after work
                    // already queued during resume, including onAttachFragment's own menu reset.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            homeToolbar.getMenu().clear();
                            homeToolbar.inflateMenu(R.menu.menu_search);
                            ((TopicsFragment) currentFragment).createBreadCrumb();
                        }
                    }, 150);
                } else if (currentFragment instanceof HomeFragment) {

                    homeToolbar.getMenu().clear();

                } else if (currentFragment instanceof SymtomsSubTopicFragment) {
                    ((SymtomsSubTopicFragment) currentFragment).createBreadCrumb();
                }

                // Only a topics page leaves the end drawer unlocked here; a symptom sub-topic page
                // keeps it locked.
                if (currentFragment instanceof TopicsFragment) {
                    homeDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
                } else {
                    homeDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
                }

            } else {
                // Player, table, image and A-to-Z pages get the search menu rebuilt after the same
                // 150 ms delay.
                if (currentFragment instanceof VideoPlayFragment) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            homeToolbar.getMenu().clear();
                            homeToolbar.inflateMenu(R.menu.menu_search);
                        }
                    }, 150);
                } else if (currentFragment instanceof ResourceTableDetail) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            homeToolbar.getMenu().clear();
                            homeToolbar.inflateMenu(R.menu.menu_search);
                        }
                    }, 150);
                } else if (currentFragment instanceof AlphabetFragment) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            homeToolbar.getMenu().clear();
                            homeToolbar.inflateMenu(R.menu.menu_search);
                        }
                    }, 150);
                } else if (currentFragment instanceof ResourceImageDetail) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            homeToolbar.getMenu().clear();
                            homeToolbar.inflateMenu(R.menu.menu_search);
                        }
                    }, 150);
                }
                homeTextView.setClickable(false);
                homeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                homeDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reset on every resume, so header taps and fresh creations afterwards place the home
        // page.
        Constants.isAppLoaded = false;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Fragment currentFragment = getFragmentManager().findFragmentById(R.id.container_fragment);
        // The home page shows no search item; every other page, including an empty container, gets
        // one.
        if (!(currentFragment instanceof HomeFragment)) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_search, menu);

        }

        return true;
    }

    /**
     * Non-cancelable notice about storing images offline; its only button clears the stored flag
     * and continues to the daily tip, so the two never overlap.
     */
    private void createdialog() {

        new AlertDialog.Builder(this).setCancelable(false).setMessage
                (R.string.dialog_image_offline).setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        homeStore.setBoolean("store_images_offline_diloag", false);
                        didyouknowdialogcall();
                        dialog.dismiss();

                    }
        }).show();

    }

    /**
     * Starts the daily tip only if the tip file exists under filesDirectory/VERSION2/Json, tips
     * are enabled (stored default false) and the stored last day differs from today.
     */
    private void didyouknowdialogcall() {
        File mfile = new File(ConsumerApplication.filesDirectory, Configuration.VERSION2);

        // A missing content directory requests a back-stack pop; the file check below then fails
        // and no tip is shown.
        if (!mfile.exists()) {
            HomeActivity.this.getFragmentManager().popBackStack();
        }
        File rootFile = new File(mfile.getAbsolutePath(), "Json");
        File targetFile = new File(rootFile.getAbsolutePath(), "Didyouknowlist.json");

        if (targetFile.exists()) {
            toShow =
                    StorageUtil.getInstance(getApplicationContext())
                            .getBoolean("did_you_know_enable", false);
            String lastShown = homeStore.getString(LAST_DID_YOU_KONW);
            // Days are compared as "MM-dd" text; the last shown value must not be null, since
            // equals is called on it.
            String todaysDate = dateFormat.format(new Date());

            if (toShow) {
                if (!lastShown.equals(todaysDate)) {

                    new DidYouKnowAsyncTask(todaysDate, this).execute();
                }
            }
        }
    }

    /**
     * Shows the tip on the dialog_did_you_know layout, with the text rendered from HTML and the
     * title as plain text, then records today as the last tip day.
     */
    private void showDidyouknow(String todaysDate, final DidYouKnow mDidYouKnow) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // The title and body views exist only once the dialog has been shown, so they are filled
        // after show().
        dialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(R.layout.dialog_did_you_know)
                .setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Closing the tip leads into the rate-the-app check, so that prompt
                        // appears only after a tip has been seen.
                        getRateAppFlag();
                    }
                })
                .setNegativeButton(R.string.learn_more, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // "Learn more" opens the topic the tip refers to.
                        goToTopicsPage(mDidYouKnow);
                    }
                })
                .show();
        ((TextView) dialog.findViewById(R.id.content_text)).setText(Html.fromHtml(mDidYouKnow.getText()));
        ((TextView) dialog.findViewById(R.id.content_title)).setText(mDidYouKnow.getTitle());
        // Saving the date here keeps didyouknowdialogcall from showing a second tip on the same
        // day.
        homeStore.setString(LAST_DID_YOU_KONW, todaysDate);

    }

    /**
     * Asks whether to keep showing tips; the positive button, labelled "no, never", stores false
     * and the negative button, labelled "yes", stores true for "did_you_know_enable".
     */
    private void showDidYouKnowSettingsDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false)
                .setMessage(R.string.didyouknow_settings)
                .setPositiveButton(R.string.no_never, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        StorageUtil.getInstance(getApplicationContext())
                                .setBoolean("did_you_know_enable", false);
                    }
                })
                .setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        StorageUtil.getInstance(getApplicationContext())
                                .setBoolean("did_you_know_enable", true);
                    }
                });
        // This local dialog shadows the field, so the field keeps pointing at the previous dialog.
        final AlertDialog dialog = builder.show();
        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        // The message view is looked up after show(), once the dialog's content exists, so its
        // text can be centered.
        textView.setGravity(Gravity.CENTER);
    }

    /**
     * Opens the tip's topic by title and id, passed both as fragment arguments and as stored
     * values, and adds the page over the current one under the entry name "learn_more".
     */
    private void goToTopicsPage(DidYouKnow mDidYouKnow) {
        Fragment fragment = new TopicsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("topicName", mDidYouKnow.getTitle());
        bundle.putString("topicId", mDidYouKnow.getId());
        fragment.setArguments(bundle);

        StorageUtil.getInstance(getApplicationContext()).setString("topicName", mDidYouKnow.getTitle());
        StorageUtil.getInstance(getApplicationContext()).setString("topicId", mDidYouKnow.getId());
        try {
            // commit throws IllegalStateException if the activity state has already been saved;
            // the catch keeps that from crashing the dialog callback.
            getFragmentManager().beginTransaction()
                    .add(R.id.container_fragment, fragment, "TopicFragment")
                    .addToBackStack("learn_more")
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a whole text file, ending each line with "\n", so "\r\n" endings come back as "\n" and
     * a non-empty file always ends in a newline; an empty file gives "". The reader is closed even
     * when reading fails.
     */
    public static String readFile(String fileName)
            throws IOException {
        BufferedReader br = new BufferedReader(new FileReader(fileName));
        try {
            StringBuilder sb = new StringBuilder();
            String line = br.readLine();

            while (line != null) {
                sb.append(line);
                sb.append("\n");
                line = br.readLine();
            }
            return sb.toString();
        } finally {
            br.close();
        }
    }

    /**
     * Reads a stream to a string the same way as readFile; closing the reader also closes the
     * stream passed in.
     */
    public static String convertStreamToString(InputStream is)
            throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Confirms a change of image setting, then acts on the stored "ImageDefault": "ImagesOnline"
     * starts the full download, while "ImagesOnDevice", "ImagesFigureOnly" or an empty value
     * switch back to online images.
     */
    private void openContentSettingsDialog(final String str) {

        new AlertDialog.Builder(this).setCancelable(false).setMessage
                (str).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        }).setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Values are compared ignoring case, and getString must not return null for this
                // call.
                if (homeStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnline")) {

                    Boolean isInternetPresent = new ConnectionDetector(getApplicationContext()).isConnectingToInternet();

                    // The full download needs a connection; without one only a toast appears and
                    // nothing is stored.
                    if (isInternetPresent) {
                        homeStore.setBoolean("ContentSettings", true);
                        homeStore.setString("ImageDefault", "ImagesFigureOnly");
                        Intent downloadIntent = new Intent(getApplicationContext(), DownloadActivity.class);
                        startActivity(downloadIntent);
                        // The activity finishes after starting DownloadActivity, so the download
                        // screen replaces this one.
                        finish();
                        AnalyticsUtils.getInstance().postEvents(getApplicationContext(), "Full_Content", "", "", "");
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.turnOnInternet), Toast.LENGTH_SHORT).show();
                    }

                } else if (homeStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnDevice") ||
                        homeStore.getString("ImageDefault").equalsIgnoreCase("ImagesFigureOnly")) {

                    AnalyticsUtils.getInstance().
                            postEvents(getApplicationContext(), "Minimum_Content", "", "", "");
                    // Both device-image values report minimal content to analytics before
                    // switching; an empty value switches without the event.
                    getUserOperationMethod();
                } else if (homeStore != null && homeStore.getString
                        ("ImageDefault").equalsIgnoreCase("")) {

                    getUserOperationMethod();
                }

                dialog.dismiss();
            }
        }).show();

    }

    @SuppressLint("HardwareIds")
    public void getUserOperationMethod() {

        // Switches images back to online: when a network is available the server is told first,
        // and the local steps then run in the response callback; offline, the same local steps run
        // at once.
        if (application.isNetworkAvailable()) {
            //Get android ID
            String androidId = Settings.Secure.getString(getContentResolver(), Settings
                    .Secure.ANDROID_ID);

            // Operation code and platform sent to the server together with the device's Android
            // ID.
            String op = "Min";
            String devicePlatform = "Android";

            RetrofitRestClient restClient = new RetrofitRestClient();

            Call<Boolean> call = restClient.urlInfoRetrofit(Configuration.BASE_URL).getUserOperationResponse(
                    "merck-manuals/v1/setuseroption", Configuration.VERSION, Configuration.LOCALE,
                    Configuration.BRAND, androidId, op, devicePlatform);


            // Retrofit runs the request in the background and calls onResponse for any HTTP reply,
            // including error codes, so the local switch happens on any reply and only a transport
            // failure reaches onFailure.
            call.enqueue(new Callback<Boolean>() {

                @SuppressLint("SetTextI18n")
                @Override
                public void onResponse(Call<Boolean> call, Response<Boolean> response) {


                    // Stored images live under
                    // filesDirectory/VERSION2/~/media/manual/professional/images; the whole
                    // directory is deleted before the setting says images are online.
                    File mfile = new File(ConsumerApplication.filesDirectory, Configuration.VERSION2);
                    if (!mfile.exists()) {
                        HomeActivity.this.getFragmentManager().popBackStack();
                    }
                    File tid = new File(mfile.getAbsolutePath(), "~");
                    File mediaFile = new File(tid.getAbsolutePath(), "media");

                    File rootFile = new File(mediaFile.getAbsolutePath(), "manual");
                    File mediaProfessional = new File(rootFile.getAbsolutePath(), "professional");
                    File imagesFile = new File(mediaProfessional.getAbsolutePath(), "images");

                    //Delete cached images directory
                    deleteRecursive(imagesFile);
                    homeStore.setString("ImageDefault", "ImagesOnline");

                    // The operation code is stored wrapped in double quotes, and the app detail JS
                    // file is then regenerated from storage.
                    homeStore.setString("appDetailText", "\"" + op + "\"");
                    FileUtils.appDetailjsFileCreation(HomeActivity.this.getApplicationContext());

                    // Clearing "ContentSettings" marks the content-settings change as finished.
                    homeStore.setBoolean("ContentSettings", false);

                    Toast.makeText(getApplicationContext(), getString(R.string.images_online_status_text), Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onFailure(Call<Boolean> call, Throwable t) {

                    Toast.makeText(getApplicationContext(), "We could not process your request now.\n Please try again later",
                            Toast.LENGTH_SHORT).show();

                }
            });
        } else {

            // Offline path: the same deletion and stored values without notifying the server; any
            // failure is only printed.
            try {
                //Delete cached images directory

                File mfile = new File(ConsumerApplication.filesDirectory, Configuration.VERSION2);
                if (!mfile.exists()) {
                    HomeActivity.this.getFragmentManager().popBackStack();
                }
                File tid = new File(mfile.getAbsolutePath(), "~");
                File mediaFile = new File(tid.getAbsolutePath(), "media");

                File rootFile = new File(mediaFile.getAbsolutePath(), "manual");
                File mediaProfessional = new File(rootFile.getAbsolutePath(), "professional");
                File imagesFile = new File(mediaProfessional.getAbsolutePath(), "images");


                deleteRecursive(imagesFile);
                homeStore.setString("ImageDefault", "ImagesOnline");

                String op = "Min";
                homeStore.setString("appDetailText", "\"" + op + "\"");
                FileUtils.appDetailjsFileCreation(HomeActivity.this.getApplicationContext());
                homeStore.setBoolean("ContentSettings", false);

                Toast.makeText(getApplicationContext(), getString(R.string.images_online_status_text), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Deletes depth-first, children before their parent, because File.delete cannot remove a
     * non-empty directory. A null argument does nothing, and failed deletes are ignored.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null) {
            // listFiles returns null for unreadable directories; that case skips straight to
            // deleting the directory itself.
            if (fileOrDirectory.isDirectory() && fileOrDirectory.listFiles() != null)
                for (File child : fileOrDirectory.listFiles())
                    deleteRecursive(child);

            fileOrDirectory.delete();
        }
    }

    /**
     * Decides whether to show the sync reminder from the stored "app_cancel" state: "isFirstTime"
     * means one cancel, after which the reminder returns 7 days later; otherwise it shows once
     * content is 180 days old and no cancel is recorded. After a second cancel, "isSecondTime"
     * stops both paths.
     */
    private void getSyncNowAppFlag() {
        try {

            //Check whether cancel was already clicked once
            if (StorageUtil.getInstance(getApplicationContext()).getString("app_cancel") != null &&
                    StorageUtil.getInstance(getApplicationContext()).
                            getString("app_cancel").equalsIgnoreCase("isFirstTime")) {
                //Cancel was clicked once; show again after a week
                String storedDateVal = StorageUtil.getInstance(getApplicationContext()).
                        getString("app_cancel_date");
                String curruntDate = sdf.format(new Date());
                // Days from the first cancel to today, both as "dd/MM/yyyy"; a cancel stored 7
                // days ago gives 7 and shows the reminder, 6 does not.
                int count = getNumberOfDays(curruntDate, storedDateVal);
                if (count >= 7) {
                    syncdateAlertDialog(); //Show sync reminder dialog
                }

            } else {

                // "LastUpdatedDate" is stored as "yyyyMMdd" and turned into the "dd/MM/yyyy" form
                // getNumberOfDays parses.
                String lastUpdatedDate = homeStore.getString("LastUpdatedDate");
                SimpleDateFormat originalFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                SimpleDateFormat sdfDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

                // A missing or malformed date throws here, and the catch below then suppresses the
                // reminder.
                Date date = originalFormat.parse(lastUpdatedDate);
                lastUpdatedDate = sdfDate.format(date);

                String curruntDate = sdf.format(new Date());
                int count = getNumberOfDays(curruntDate, lastUpdatedDate);

                // The 180-day reminder also needs "app_cancel" to be empty, which keeps
                // "isSecondTime" silenced for good.
                if (count >= 180 && StorageUtil.getInstance(getApplicationContext()).
                        getString("app_cancel").equalsIgnoreCase("")) {
                    syncdateAlertDialog(); //Show six month alertDialog
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-cancelable sync reminder. Proceed opens the sync page and clears the cancel state;
     * Cancel moves the state from empty to "isFirstTime" (with today's date) or from "isFirstTime"
     * to "isSecondTime".
     */
    private void syncdateAlertDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
        builder.setCancelable(false)
                .setTitle(getString(R.string.syncnow_popup_title))
                .setMessage(R.string.syncnow_popup_dialog)
                .setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Proceeding also adds 2 to "dilog_open_count", bringing the rate prompt
                        // closer to its limit of 3.
                        int incrementCount = StorageUtil.getInstance(getApplicationContext()).getInt("dilog_open_count");
                        incrementCount = incrementCount + 2;
                        StorageUtil.getInstance(getApplicationContext()).setInt("dilog_open_count", incrementCount);

                        //Open Sync now
                        homeStore.setString("Home", "SyncNow");
                        // Clearing "app_cancel" restarts the 180-day path for the next reminder.
                        StorageUtil.getInstance(getApplicationContext()).setString("app_cancel", "");
                        homeToolbar.getMenu().clear();

                        getFragmentManager().beginTransaction().add(R.id.container_fragment, new
                                SyncNowFragment(), "SyncNow").addToBackStack("homeFragment").commit();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // A second cancel clears the stored cancel date and records
                        // "isSecondTime", which stops all later reminders.
                        if (StorageUtil.getInstance(getApplicationContext()).getString("app_cancel").equalsIgnoreCase("isFirstTime")) {
                            StorageUtil.getInstance(getApplicationContext()).setString("app_cancel_date", null); //Reset app_cancel_date value
                            StorageUtil.getInstance(getApplicationContext()).setString("app_cancel", "isSecondTime");
                            dialog.dismiss();
                        } else {
                            // A first cancel stores today's date so getSyncNowAppFlag can count 7
                            // days from it.
                            StorageUtil.getInstance(getApplicationContext()).setString("app_cancel", "isFirstTime");
                            String todayDate = sdf.format(new Date());
                            StorageUtil.getInstance(getApplicationContext()).setString("app_cancel_date", todayDate);
                            dialog.dismiss();
                        }


                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Collects the inputs for the rate prompt: the stored response flag (0 none, 1 later, 2 never
     * ask), the prompt counter, the app-open count and the days since the stored open date.
     */
    private void getRateAppFlag() {
        int rate_the_app_flag = StorageUtil.getInstance(getApplicationContext()).getInt("rate_the_app_flag");   // 0 - initial , 1 = "Not Now pressed", 2 = "Don't Ask again pressed"
        dialogOpenCount = StorageUtil.getInstance(getApplicationContext()).getInt("dilog_open_count");

        //Increment app open count
        int appOpenCount = StorageUtil.getInstance(getApplicationContext()).getInt("app_open_count");

        // The open count grows by one per call and stops at 12, which is enough for the threshold
        // of 11.
        if (appOpenCount < 12) {
            appOpenCount = appOpenCount + 1;
            StorageUtil.getInstance(getApplicationContext()).setInt("app_open_count", appOpenCount);
        }

        appOpenCount = StorageUtil.getInstance(getApplicationContext()).getInt("app_open_count");
        String strAppOpenDate = StorageUtil.getInstance(getApplicationContext()).getString("app_open_date");
        String todayDate;
        int count = 0;

        // The first call stores today's date and leaves the day count at 0, so no prompt can
        // appear until a later day.
        if (strAppOpenDate.equalsIgnoreCase("")) {
            //Store current time
            todayDate = sdf.format(new Date());
            StorageUtil.getInstance(getApplicationContext()).setString("app_open_date", todayDate);
        } else {
            todayDate = sdf.format(new Date());
            count = getNumberOfDays(todayDate, strAppOpenDate);
        }
        // Passes the unchanged open date as well; flagCheckCallDialog does not use it.
        flagCheckCallDialog(rate_the_app_flag, appOpenCount, count, strAppOpenDate);
    }

    /**
     * Shows the rate prompt only while at most 3 prompts and actions have been counted, choosing
     * the wait by earlier answer: no answer needs 11 opens and 14 days, "later" needs 29 days and
     * "never ask" needs 365 days.
     */
    private void flagCheckCallDialog(int rate_the_app_flag, int appOpenCount, int count, String strAppOpenDate) {
        if (dialogOpenCount <= 3) {
            if (rate_the_app_flag == 0 && appOpenCount >= 11 && count >= 14) {
                //Show rate the app dialog
                ratingAlertDialog();
                // Only the first-time path counts the prompt itself; the later paths count the
                // button pressed instead.
                int i = StorageUtil.getInstance(getApplicationContext()).getInt("dilog_open_count");
                i++;
                StorageUtil.getInstance(getApplicationContext()).setInt("dilog_open_count", i);
            } else if (rate_the_app_flag == 1 && count >= 29) {
                //Show rate the app dialog
                ratingAlertDialog();
            } else if (rate_the_app_flag == 2 && count >= 365) {
                //Show rate the app dialog
                ratingAlertDialog();
            }
        }
    }

    /**
     * Month difference that ignores the day of month: from month index 10 of one year to month
     * index 1 of the next gives 12 + (1 - 10) = 3. Parse failures are logged and give 0.
     */
    private int getMonthCount(String todayDate, String strAppOpenDate) {
        int diffInMonths = 0;
        try {
            //Dates to compare
            Date dateprsent = null;
            Date dateBefore = null;

            dateprsent = sdf.parse(todayDate);

            dateBefore = sdf.parse(strAppOpenDate);

            Calendar startCalendar = new GregorianCalendar();
            startCalendar.setTime(Objects.requireNonNull(dateBefore));
            Calendar endCalendar = new GregorianCalendar();
            endCalendar.setTime(Objects.requireNonNull(dateprsent));

            diffInMonths = (endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR)) * 12
                    + (endCalendar.get(Calendar.MONTH) - startCalendar.get(Calendar.MONTH));
        } catch (Exception e) {
            Log.d("EXCEPTION", e.toString());
        }

        return diffInMonths;
    }


    /**
     * Whole days from strAppOpenDate to todayDate, both "dd/MM/yyyy", counted in milliseconds
     * between local midnights. A later todayDate gives a positive number, and any parse failure is
     * logged and gives 0.
     */
    private int getNumberOfDays(String todayDate, String strAppOpenDate) {
        int numberOfDays = 0;

        try {
            //Dates to compare
            Date dateprsent = null;
            Date dateBefore = null;

            dateprsent = sdf.parse(todayDate);
            dateBefore = sdf.parse(strAppOpenDate);

            //Get the diff in milliseconds

            long diff = dateprsent.getTime() - dateBefore.getTime();

            // TimeUnit.convert truncates, so a gap one hour short of 7 days, as across a
            // daylight-saving change, counts as 6.
            numberOfDays = (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            Log.d("EXCEPTION", e.toString());
        }

        return numberOfDays;
    }


    /**
     * Non-cancelable rate prompt with three choices: rate now, later (flag 1) and dismiss (flag
     * 2); each of the last two adds one to "dilog_open_count" and restarts the day count.
     */
    private void ratingAlertDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
        builder.setCancelable(false)
                .setTitle(getString(R.string.title_rate_the_app))
                .setMessage(R.string.msg_rate_the_app)
                .setPositiveButton(R.string.action_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    Boolean isInternetPresent1 = new ConnectionDetector(getApplicationContext()).isConnectingToInternet();

                    // Rating needs a connection before the store confirmation opens.
                    if (isInternetPresent1) {
                        dialog.dismiss();
                        confirmationDialogPlaystore();
                    } else {
                        // The pressed button has already closed the dialog, so a new dialog is
                        // built from the same builder to keep the prompt on screen while the toast
                        // explains why.
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();

                        Toast.makeText(getApplicationContext(), getString(R.string.turnOnInternet), Toast.LENGTH_SHORT).show();
                    }

                }

                })
                .setNegativeButton(R.string.action_later, new DialogInterface
                        .OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        int i = StorageUtil.getInstance(getApplicationContext()).getInt("dilog_open_count");
                        i++;
                        StorageUtil.getInstance(getApplicationContext()).setInt("dilog_open_count", i);

                        // Flag 1 means the next prompt waits 29 days from today.
                        updatePreferences(1);

                    }
                })
                .setNeutralButton(R.string.action_dismiss, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        int i = StorageUtil.getInstance(getApplicationContext()).getInt("dilog_open_count");
                        i++;
                        StorageUtil.getInstance(getApplicationContext()).setInt("dilog_open_count", i);
                        // Flag 2 means the next prompt waits 365 days from today.
                        updatePreferences(2);
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Stores the rate response flag and today's date as the new base for the day count; flag 0
     * also resets the open count to 0, so the first-time path needs 11 new opens.
     */
    private void updatePreferences(int flag) {
        StorageUtil.getInstance(getApplicationContext()).setInt("rate_the_app_flag", flag);
        String todayDate = sdf.format(new Date());

        if (flag == 0) {
            //Store current time and make app_open_count 0
            StorageUtil.getInstance(getApplicationContext()).setInt("app_open_count", 0);
            StorageUtil.getInstance(getApplicationContext()).setString("app_open_date", todayDate);
        } else if (flag == 1) {
            StorageUtil.getInstance(getApplicationContext()).setString("app_open_date", todayDate);
        } else if (flag == 2) {
            StorageUtil.getInstance(getApplicationContext()).setString("app_open_date", todayDate);
        }
    }

    /**
     * Confirms leaving the app for the store. "No thanks" acts like "later" (flag 1, counter plus
     * one), and "yes" with a connection opens the store listing.
     */
    private void confirmationDialogPlaystore() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
        builder.setCancelable(false).setMessage
                (R.string.proceed_outside_app).setNegativeButton(R.string.noThanks,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        updatePreferences(1);
                        int i = StorageUtil.getInstance(getApplicationContext()).getInt("dilog_open_count");
                        i++;
                        StorageUtil.getInstance(getApplicationContext()).setInt("dilog_open_count", i);
                    }
                }).setPositiveButton(R.string.yes, new DialogInterface
                .OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                Boolean isInternetPresent1 = new ConnectionDetector(getApplicationContext()).isConnectingToInternet();

                if (isInternetPresent1) {
                    dialog.dismiss();
                    launchMarket();
                    int i = StorageUtil.getInstance(getApplicationContext()).getInt("dilog_open_count");
                    // Adding 4 lifts the counter above 3 from any non-negative value, so
                    // flagCheckCallDialog never prompts again after the store was opened.
                    i += 4;
                    StorageUtil.getInstance(getApplicationContext()).setInt("dilog_open_count", i);

                } else {
                    // Without a connection the confirmation is built again from the same builder
                    // so it stays on screen.
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                    Toast.makeText(getApplicationContext(), getString(R.string.turnOnInternet), Toast.LENGTH_SHORT).show();
                }

            }
        }).show();
    }

    /**
     * Opens this package's store page through a market: URI; when no app handles that URI, the
     * start fails and the failure is only logged.
     */
    private void launchMarket() {
        try {
            Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(myAppLinkToMarket);
        } catch (Exception e) {
            Log.d("EXCEPTION", e.toString());
        }
    }

    /**
     * Finds today's tip off the main thread. Being static and holding the activity weakly, it does
     * not keep a closed activity alive, and its result is delivered only to a live activity.
     */
    private static class DidYouKnowAsyncTask extends AsyncTask<Void, Void, DidYouKnow> {

        WeakReference<HomeActivity> activity;
        /**
         * Day text in "MM-dd" form; null when started from the drawer, in which case
         * doInBackground fills it with today's date.
         */
        String today;

        DidYouKnowAsyncTask(String today, HomeActivity activity) {
            this.activity = new WeakReference<>(activity);
            this.today = today;
        }

        @Override
        protected DidYouKnow doInBackground(Void... params) {

            File mfile = new File(ConsumerApplication.getFilesDirectory(), Configuration.VERSION2);
            File rootFile = new File(mfile.getAbsolutePath(), "Json");
            File didYouKnowFile = new File(rootFile.getAbsolutePath(), "Didyouknowlist.json");
            String fileName = didYouKnowFile.getAbsolutePath();
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(fileName));
                // Gson needs the TypeToken to keep ArrayList<DidYouKnow> as the target type,
                // because generic types are erased at runtime.
                Type listType =
                        new TypeToken<ArrayList<DidYouKnow>>() {
                        }.getType();
                List<DidYouKnow> arrayList = new Gson().fromJson(bufferedReader, listType);
                if (today == null) {
                    today = dateFormat.format(new Date());
                }
                // Returns the first entry whose date's characters 5 to 9 equal today; for a date
                // starting "yyyy-MM-dd" that slice is the "MM-dd" part, which matches dateFormat.
                for (int i = 0; arrayList != null && i < arrayList.size(); i++) {
                    DidYouKnow mDidYouKnow = arrayList.get(i);
                    if (mDidYouKnow.getDate().substring(5, 10).equals(today)) {
                        return mDidYouKnow;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JsonParseException e) {
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // No matching entry, an empty file or a read or JSON error gives null, and
            // onPostExecute then shows nothing.
            return null;
        }

        @Override
        protected void onPostExecute(DidYouKnow result) {
            HomeActivity activity = this.activity.get();
            // The dialog is shown only if the activity still exists and is not finishing or
            // destroyed, since showing a dialog on a dead window fails.
            if (activity != null && !activity.isFinishing()
                    && !activity.isDestroyed() && result != null) {
                activity.showDidyouknow(today, result);
            }
        }
    }

    /**
     * Reads the night bits of the current configuration and passes the result to FileUtils so the
     * JS files match the theme.
     */
    private void updateDarkThemeInJs() {
        boolean isNightMode = (getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK)
                == android.content.res.Configuration.UI_MODE_NIGHT_YES;
        FileUtils.updateDarkThemeInJs(isNightMode);
    }

    /**
     * Asks the server for the topic sync date and whether a full update is needed, stores that
     * answer as "ShowContentUpdate", then starts the store version check. The version check also
     * runs after a failed request or with no network.
     */
    private void checkUpdateStatus() {
        if (application.isNetworkAvailable()) {

            RetrofitRestClient restClient = new RetrofitRestClient();
            Call<TopicSync> call = restClient.urlInfoRetrofit(Configuration.BASE_URL)
                    .getTopicSyncResponse("merck-manuals/v1/topicsyncdate", Configuration.VERSION, Configuration.LOCALE);

            call.enqueue(new Callback<TopicSync>() {

                @Override
                public void onResponse(Call<TopicSync> call, Response<TopicSync> response) {

                    // The body is null for error replies; the resulting exception is caught below,
                    // and the version check is then not started.
                    TopicSync topicsync = response.body();

                    try {
                        String topicSyncDate = topicsync.getTopicSyncDate();
                        // Keeps the text before "T", for example "yyyy-MM-dd" from a
                        // "yyyy-MM-ddThh:mm:ss" timestamp; text without "T" throws and is caught.
                        String formattedTopicDate = topicSyncDate.substring(0, topicSyncDate.indexOf("T"));

                        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

                        Date date = originalFormat.parse(formattedTopicDate);
                        // Converted to the "yyyyMMdd" form that "LastUpdatedDate" uses.
                        topicSyncDate = sdfDate.format(date);

                        String updateFull = topicsync.getUpdateFull();

                        LastUpdatedDate = homeStore.getString("LastUpdatedDate");

                        // Only the text "true", in any case, counts as a full update; any other
                        // value, including null, stores false.
                        if ("true".equalsIgnoreCase(updateFull)) {
                            contentUpdateStr = "true";
                            StorageUtil.getInstance(getApplicationContext()).setBoolean("ShowContentUpdate", true);
                        } else {
                            contentUpdateStr = "false";
                            StorageUtil.getInstance(getApplicationContext()).setBoolean("ShowContentUpdate", false);
                        }
                        new getAppVersionAsync(HomeActivity.this).execute();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<TopicSync> call, Throwable t) {
                    new getAppVersionAsync(HomeActivity.this).execute();

                }
            });

        } else {
            new getAppVersionAsync(HomeActivity.this).execute();
        }
    }

    /**
     * Inner non-static task, so it can write playStoreAppVersion on its background thread; the
     * context argument is not kept.
     */
    @SuppressLint("StaticFieldLeak")
    private class getAppVersionAsync extends AsyncTask<String, Void, String> {

        getAppVersionAsync(Context context) {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Network and parsing happen in the background because blocking I/O on the main
                // thread throws NetworkOnMainThreadException.
                playStoreAppVersion = getPlayStoreAppVersion();

            } catch (Exception e) {
                e.printStackTrace();

            }

            return playStoreAppVersion;
        }


        @Override
        protected void onPostExecute(String result) {
        }
    }

    /**
     * Downloads the page at Configuration.appstoreURL with a desktop browser User-Agent, joins all
     * its lines without separators, then narrows it with two regex passes. Null comes back when
     * the connection, the read or either match fails.
     */
    private String getPlayStoreAppVersion() {

        URL url = null;
        URLConnection connection = null;
        try {
            url = new URL(Configuration.appstoreURL);
            try {
                connection = url.openConnection();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A failed open leaves connection null and returns at once; a malformed URL is caught
            // and later leads to an empty page, so the matching fails and null is returned.
            if (connection == null)
                return null;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (connection != null) {
            // The fixed browser User-Agent is sent so the page is served as it is to that browser,
            // in the form the patterns below expect.
            connection.setRequestProperty(
                    "User-Agent",
                    "Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
        }

        BufferedReader reader = null;

        if (connection != null) {
            try {
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String temp;
        StringBuilder sb = new StringBuilder();
        //read content

        if (reader != null) {
            try {
                // Lines are joined with no separator, so a pattern can match across what were line
                // breaks.
                while ((temp = reader.readLine()) != null)
                    sb.append(temp);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //pattern to get version
        String patternStr = "<div[^>]*?>Current\\sVersion</div><span[^>]*?>(.*?)><div[^>]*?>(.*?)><span[^>]*?>(.*?)</span>";

        // First pass: group 1 is the text after the "Current Version" block, up to the nested div
        // and span; null stops here.
        String newVersion = getAppVersion(patternStr, sb.toString());
        if (newVersion == null) return null;

        // Second pass on that fragment: the text after htlgb"> up to the next "</s" is returned.
        patternStr = "htlgb\">([^<]*)</s";
        return getAppVersion(patternStr, newVersion);
    }

    /**
     * Compiles patternStr and returns group 1 of the first match in content, or null when nothing
     * matches or the pattern does not compile.
     */
    private String getAppVersion(String patternStr, String content) {
        try {
            @SuppressLint("RestrictedApi")
            Pattern pattern = Pattern.compile(patternStr);
            if (pattern == null)
                return null;

            //matching pattern
            Matcher matcher = pattern.matcher(content);
            if (matcher.find())
                return matcher.group(1);

        } catch (PatternSyntaxException ex) {
            ex.printStackTrace();
        }

        return null;
    }
}
