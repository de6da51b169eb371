/*
 * Builds the home screen and routes the user from it to each content section. onCreateView runs
 * initialization, initializeToolbarText, initViews, initListeners and contentCheck in that order.
 * The order matters because initListeners uses the favorite tiles that initViews binds and the
 * toolbar title that initializeToolbarText finds. Two pinned favorite slots are read from
 * StorageUtil under "Favorite1" and "Favorite2", and their tiles are refreshed on resume and
 * whenever the back stack empties. A status card reports app and content update state from stored
 * flags, and taps on tiles, links and status rows open fragments or activities in the activity's
 * container_fragment.
 */
package com.mivonia.consumer.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.common.CommonWebView;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.ui.DownloadActivity;
import com.mivonia.consumer.ui.SyncNowFragment;
import com.mivonia.consumer.ui.about.AboutHomeFragment;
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
import com.mivonia.consumer.ui.model.Favorite1Items;
import com.mivonia.consumer.ui.news.NewsDetail;
import com.mivonia.consumer.ui.news.NewsFragment;
import com.mivonia.consumer.ui.quickfacts.QuickFactsTopicsFragment;
import com.mivonia.consumer.ui.resources.QuizzesQuestionFragment;
import com.mivonia.consumer.ui.resources.Resource3DModelDetail;
import com.mivonia.consumer.ui.resources.ResourceAudioDetailFragment;
import com.mivonia.consumer.ui.resources.ResourceFragment;
import com.mivonia.consumer.ui.resources.ResourceImageDetail;
import com.mivonia.consumer.ui.resources.ResourceLabTestDetailFragment;
import com.mivonia.consumer.ui.resources.ResourcePronounceDetailFragment;
import com.mivonia.consumer.ui.resources.ResourceTableDetail;
import com.mivonia.consumer.ui.search.AlphabetFragment;
import com.mivonia.consumer.ui.search.SearchActivity;
import com.mivonia.consumer.ui.symptoms.SymptomsFragment;
import com.mivonia.consumer.ui.symptoms.SymtomsSubTopicFragment;
import com.mivonia.consumer.ui.video.VideoFragment;
import com.mivonia.consumer.ui.video.VideoPlayFragment;
import com.mivonia.consumer.utils.CheckForUpdates;
import com.mivonia.consumer.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The class is its own click listener, so one onClick dispatches by view id for the error-page
 * buttons, the status links, the search field and the eight menu tiles. The two favorite tiles,
 * their delete badges, the content-update link and the A-to-Z button get separate anonymous
 * listeners in initListeners.
 */
@SuppressWarnings({"MismatchedQueryAndUpdateOfCollection", "ConstantConditions", "Convert2Lambda"})
public class HomeFragment extends Fragment implements View.OnClickListener {
    // Holds all ten home tiles, the eight menu tiles plus both favorite slots, so setSelectionMenu
    // can set or clear the selected state across the whole grid in one pass.
    private List<TextView> mTvMenus;
    // Shared key-value store obtained in initialization. Favorites, update flags, stored versions
    // and hand-off values for the destination fragments are all read from or written to it.
    private StorageUtil mStore;
    // Both fields are reloaded from the store immediately before each use. A null object or a null
    // name means the slot is empty.
    private Favorite1Items favorite1 = null, favorite2 = null;
    // contentUpdateStr is compared case-insensitively with "true" in contentCheck, and its "false"
    // default is replaced there by the stored value. playStoreAppVersion is also loaded from the
    // store in contentCheck.
    private String contentUpdateStr = "false", playStoreAppVersion, LastUpdatedDate;
    // textView is the toolbar title, found in the activity rather than in this fragment's layout.
    // The text of mFavoriteItem1 and mFavoriteItem2 doubles as slot state: the literal "Add
    // Favorites" marks an empty slot, and the click and long-click handlers test for exactly that
    // string.
    private TextView textView, mFavoriteItem1, mFavoriteItem2;
    private Toolbar toolbar;
    private AutoCompleteTextView mSearch;
    // Delete badges for the two slots. They stay hidden until a long press on a filled slot shows
    // them, and are hidden again after the delete dialog closes.
    private ImageView mIvFavoriteItem1, mIvFavoriteItem2;
    // Error panel that button1 and button2 both hide while bringing the search field back.
    private LinearLayout mErrorPage;
    private View mHomeFragRootView;
    // Kept in a field so onDestroyView can remove the same instance that initListeners registered.
    private FragmentManager.OnBackStackChangedListener mBackStackListener;
    // Parallel lists loaded from the store: the entry at index i of the chapter list is the group
    // of the topic at index i of the topic list. The Symptoms favorite branches use them to find a
    // topic's group.
    private List<String> favorite_SymptomTopicList, favorite_SymptomChapterList;
    private ConsumerApplication application;
    // The three status rows (app, content and sync), each a label plus an underlined link.
    // contentCheck and checkForConnection switch their visibility.
    TextView app_text, app_update_txt, content_text, content_update_txt, sync_text, sync_update_txt;
    private TextView content_syncnow_txt;
    // Container of the status rows. contentCheck makes it visible in its online and offline
    // branches.
    private CardView cardViewStatus;
    private ScrollView scrollviewstatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mHomeFragRootView = inflater.inflate(R.layout.content_main, container, false);
        initialization();
        // Must run before initListeners, because the back stack listener it registers writes to
        // textView.
        initializeToolbarText();
        // Must run before initListeners, which attaches listeners to mFavoriteItem1 and
        // mFavoriteItem2 bound here.
        initViews();
        initListeners();
        // Runs the status card once at creation; onResume calls it again each time the fragment
        // returns.
        contentCheck();
        return mHomeFragRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getFragmentManager().removeOnBackStackChangedListener(mBackStackListener);
    }

    // Looks up the store, the activity toolbar and the application, binds the status and error
    // views, and registers this class as the click listener on both buttons, the sync and app
    // links and the search field. The whole body sits in one try: an exception is only printed,
    // and every field assigned after the failing line stays null.
    private void initialization() {
        try {
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            // The toolbar belongs to the activity, so it is found through getActivity() and not
            // through mHomeFragRootView.
            toolbar = getActivity().findViewById(R.id.toolbar);
            ((ConsumerApplication) getActivity().getApplication()).dbtosdcard();
            mErrorPage = mHomeFragRootView.findViewById(R.id.mErrorPage);
            application = (ConsumerApplication) getActivity().getApplication();
            mSearch = mHomeFragRootView.findViewById(R.id.mSearch);
            mIvFavoriteItem1 = mHomeFragRootView.findViewById(R.id.mIvFavoriteItem1);
            mIvFavoriteItem2 = mHomeFragRootView.findViewById(R.id.mIvFavoriteItem2);
            // The buttons are local because they only need a listener; onClick identifies them by
            // id.
            final Button button1 = mHomeFragRootView.findViewById(R.id.button1);
            final Button button2 = mHomeFragRootView.findViewById(R.id.button2);


            content_text = mHomeFragRootView.findViewById(R.id.content_text);
            content_update_txt = mHomeFragRootView.findViewById(R.id.content_update_txt);

            app_text = mHomeFragRootView.findViewById(R.id.app_text);
            app_update_txt = mHomeFragRootView.findViewById(R.id.app_update_txt);

            sync_text = mHomeFragRootView.findViewById(R.id.sync_text);
            sync_update_txt = mHomeFragRootView.findViewById(R.id.sync_update_txt);

            cardViewStatus = mHomeFragRootView.findViewById(R.id.cardViewStatus);
            scrollviewstatus = mHomeFragRootView.findViewById(R.id.scrollviewstatus);


            // Each registration here routes into onClick below, which branches on v.getId().
            button1.setOnClickListener(this);
            button2.setOnClickListener(this);
            sync_update_txt.setOnClickListener(this);
            app_update_txt.setOnClickListener(this);
            mSearch.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Switches the status rows to the offline message when there is no network and does nothing
    // otherwise. onResume calls it before contentCheck, whose own offline branch then sets the
    // rows again.
    public void checkForConnection() {
        if (!application.isNetworkAvailable()) {
            sync_text.setVisibility(View.VISIBLE);
            // Offline, no sync link or app-upgrade row is shown; only the status text remains.
            sync_update_txt.setVisibility(View.GONE);
            app_text.setVisibility(View.GONE);
            app_update_txt.setVisibility(View.GONE);
            sync_text.setText(getString(R.string.offline_check_app_status));
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResume() {
        super.onResume();

        checkForConnection();

        //to check play store version
        CheckForUpdates checkForUpdates = new CheckForUpdates(application);
        checkForUpdates.checkUpdateStatus();
        checkForUpdates.getVersionNum();
        contentCheck();
        mStore.setString("HomeRecycleFav", "HomeRecycleFav");
        // A count of zero means home is the visible screen, so the toolbar shows the logo and no
        // title text.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            // Guards the textView calls, since initializeToolbarText leaves textView null when the
            // activity has no toolbartext view.
            try {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.homelogo, 0, 0);
                textView.setText("");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // A filled slot gets the favorite icon and its name; an empty or nameless slot gets the
        // plus icon and the "Add Favorites" label.
        favorite1 = (Favorite1Items) mStore.getObject("Favorite1", Favorite1Items.class);
        if (favorite1 != null && favorite1.getName() != null) {

            mFavoriteItem1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_favorite_home_selector, 0, 0);
            // Pre-pinned names have the form "<topic>-PrePinned-<label>", and the tile shows the
            // part after the marker. For example, "Asthma-PrePinned-Inhalers" splits into
            // ["Asthma", "Inhalers"] and the tile reads "Inhalers". The name needs text after the
            // marker, otherwise split drops the trailing empty part and index 1 does not exist.
            if (favorite1.getName() != null && favorite1.getName().contains("-PrePinned-")) {
                String temp = favorite1.getName();
                String[] tempArray = temp.split("-PrePinned-");
                mFavoriteItem1.setText(tempArray[1]);
            } else {
                mFavoriteItem1.setText(favorite1.getName());
            }
            // A filled slot starts with its delete badge hidden; only a long press shows it.
            mIvFavoriteItem1.setVisibility(View.GONE);
        } else {
            mFavoriteItem1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_plus_home_selector, 0, 0);
            // This exact literal is the empty-slot sentinel tested by the click and long-click
            // handlers.
            mFavoriteItem1.setText("Add Favorites");
        }

        // Same refresh as slot 1, reading the "Favorite2" key.
        favorite2 = (Favorite1Items) mStore.getObject("Favorite2", Favorite1Items.class);
        if (favorite2 != null && favorite2.getName() != null) {

            mFavoriteItem2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_favorite_home_selector, 0, 0);
            if (favorite2.getName() != null && favorite2.getName().contains("-PrePinned-")) {
                String temp = favorite2.getName();
                String[] tempArray = temp.split("-PrePinned-");
                mFavoriteItem2.setText(tempArray[1]);
            } else {
                mFavoriteItem2.setText(favorite2.getName());
            }
            mIvFavoriteItem2.setVisibility(View.GONE);
        } else {
            mFavoriteItem2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_plus_home_selector, 0, 0);
            mFavoriteItem2.setText("Add Favorites");
        }
    }

    private void popAll() {
        // Issues one popBackStack per entry counted at the start. For 3 entries it queues 3 pops,
        // which empties the stack. Pops are queued asynchronously, so a transaction committed
        // right after popAll is applied once home is back on top.
        for (int i = getFragmentManager().getBackStackEntryCount(); i >= 1; i--) {
            getFragmentManager().popBackStack();
        }
    }

    // Registers every listener that is not the class-level onClick: the content-update link, the
    // A-to-Z button, the back stack listener, click and long-click on both favorite tiles, and the
    // delete badges.
    private void initListeners() {

        content_update_txt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are written to the store before DownloadActivity starts, so they are
                // already set when that activity runs.
                mStore.setBoolean("UpdateNow", true);
                mStore.setBoolean("unzipcompleted", true);
                Intent intent = new Intent(getActivity(), DownloadActivity.class);
                startActivity(intent);
            }
        });

        Button alphabet = mHomeFragRootView.findViewById(R.id.alphabet_button);
        alphabet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The content folder is <filesDirectory>/<VERSION2>. When it is missing, a pop is
                // requested but the method carries on. The JSON file below it is then missing too,
                // so the toast branch runs.
                File versionFile = new File(ConsumerApplication.filesDirectory, Configuration.VERSION2);
                if (!versionFile.exists()) {
                    getFragmentManager().popBackStack();
                }

                // Resolves to <filesDirectory>/<VERSION2>/Json/allchapterstopics.json. The A-to-Z
                // index opens only when this file exists.
                File Json = new File(versionFile.getAbsolutePath(), "Json");
                File json = new File(Json.getAbsolutePath(), "allchapterstopics.json");

                if (json.exists()) {
                    Fragment fragment = new AlphabetFragment();
                    // Replaces the container content and records the step under "homeFragment", so
                    // Back returns to home.
                    getActivity().getFragmentManager().beginTransaction().replace(R.id.container_fragment, fragment, "AlphabetFragment").addToBackStack("homeFragment").commit();
                } else {
                    Toast.makeText(getActivity(), R.string.atoz_update_message, Toast.LENGTH_LONG).show();
                }
            }
        });

        // Fires on every back stack change but acts only when the count drops to zero, i.e. home
        // is on top again. It then resets the search field and its icon, clears the toolbar menu,
        // restores the logo, and re-reads both favorite slots the way onResume does.
        mBackStackListener = new FragmentManager.OnBackStackChangedListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onBackStackChanged() {
                // Any exception in the refresh is printed and does not propagate into the fragment
                // manager's callback.
                try {


                    // getFragmentManager() returns null once this fragment is detached, so the
                    // check guards late callbacks.
                    if (getFragmentManager() != null) {
                        if (getFragmentManager().getBackStackEntryCount() == 0) {
                            mSearch.setText("");
                            mSearch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_large, 0, 0, 0);
                            // Clears the toolbar menu so home shows no menu items.
                            toolbar.getMenu().clear();
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.homelogo, 0, 0);
                            textView.setText("");
                            // Both slots are reloaded here because a screen popped off the stack
                            // may have changed the stored favorites while home was covered.
                            favorite1 = (Favorite1Items) mStore.getObject("Favorite1", Favorite1Items.class);
                            favorite2 = (Favorite1Items) mStore.getObject("Favorite2", Favorite1Items.class);
                            if (favorite1 != null && favorite1.getName() != null) {

                                mFavoriteItem1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_favorite_home_selector, 0, 0);
                                if (favorite1.getName() != null && favorite1.getName().contains("-PrePinned-")) {
                                    String temp = favorite1.getName();
                                    String[] tempArray = temp.split("-PrePinned-");
                                    mFavoriteItem1.setText(tempArray[1]);
                                } else {
                                    mFavoriteItem1.setText(favorite1.getName());
                                }
                                // Same label rules as onResume. Unlike onResume, each empty-slot
                                // branch here also hides both delete badges.
                                mIvFavoriteItem1.setVisibility(View.GONE);
                            } else {
                                mFavoriteItem1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_plus_home_selector, 0, 0);
                                mFavoriteItem1.setText("Add Favorites");
                                mIvFavoriteItem1.setVisibility(View.GONE);
                                mIvFavoriteItem2.setVisibility(View.GONE);
                            }
                            if (favorite2 != null && favorite2.getName() != null) {
                                mFavoriteItem2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_favorite_home_selector, 0, 0);
                                if (favorite2.getName() != null && favorite2.getName().contains("-PrePinned-")) {
                                    String temp = favorite2.getName();
                                    String[] tempArray = temp.split("-PrePinned-");
                                    mFavoriteItem2.setText(tempArray[1]);
                                } else {
                                    mFavoriteItem2.setText(favorite2.getName());
                                }

                                mIvFavoriteItem2.setVisibility(View.GONE);
                            } else {
                                mFavoriteItem2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_plus_home_selector, 0, 0);
                                mFavoriteItem2.setText("Add Favorites");
                                mIvFavoriteItem1.setVisibility(View.GONE);
                                mIvFavoriteItem2.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Registered once per view creation and removed in onDestroyView, so each view lifetime
        // has exactly one registration.
        getFragmentManager().addOnBackStackChangedListener(mBackStackListener);
        // Opens the pinned item in slot 1. The tile text is checked first, then the item's type
        // string from top to bottom, and the first match wins. Because the Pronunciations and
        // Audio tests use contains, order matters: a type such as "Pronunciations/Audio" reaches
        // the pronunciation screen. A type that matches no named branch falls to the generic web
        // view at the end.
        mFavoriteItem1.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // Reloaded on every tap so the branch follows the store, not the object read at
                // resume.
                favorite1 = (Favorite1Items) mStore.getObject("Favorite1", Favorite1Items.class);
                // An empty slot opens the slot-1 favorite picker. It uses replace and records
                // "homeFragment", so Back returns here.
                if (mFavoriteItem1.getText().toString().equals("Add Favorites")) {
                    try {
                        Fragment fragment = new HomeFavoriteFragment();
                        getActivity().getFragmentManager().beginTransaction().replace(R.id.container_fragment, fragment, "HomeFavoriteFragment").addToBackStack("homeFragment").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite1 != null && favorite1.getType() != null && favorite1.getType().equals("Medical Topics")) {
                    Fragment fragment = new TopicsFragment();
                    String topicName = null;
                    Bundle bundle = new Bundle();
                    if (favorite1.getName() != null && favorite1.getName().contains("-PrePinned-")) {
                        String temp = favorite1.getName();
                        String[] tempArray = temp.split("-PrePinned-");
                        bundle.putString("topicName", tempArray[0]);
                        bundle.putString("PrePinnedTitle", favorite1.getName());
                        String temp1 = favorite1.getUrl();
                        String[] tempArray1 = temp1.split("#");
                        bundle.putString("PrePinnedAnchor", tempArray1[1]);
                        topicName = tempArray[0];
                    } else {
                        bundle.putString("topicName", favorite1.getName());
                        topicName = favorite1.getName();
                    }
                    fragment.setArguments(bundle);
                    StorageUtil.getInstance(getActivity()).setString("topicName", topicName);
                    try {
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        // Uses add rather than replace, so the home view stays beneath the topic
                        // screen.
                        fragmentTransaction.add(R.id.container_fragment, fragment, "TopicFragment").addToBackStack("homeFavoriteFragment");
                        fragmentTransaction.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite1 != null && favorite1.getType() != null && favorite1.getType().equals("QuickFacts")) {
                    Fragment fragment = new QuickFactsTopicsFragment();

                    Bundle bundle = new Bundle();
                    if (favorite1.getName() != null && favorite1.getName().contains("-PrePinned-")) {
                        String temp = favorite1.getName();
                        String[] tempArray = temp.split("-PrePinned-");
                        bundle.putString("topicName", tempArray[0]);
                        bundle.putString("PrePinnedTitle", favorite1.getName());
                        String temp1 = favorite1.getUrl();
                        String[] tempArray1 = temp1.split("#");
                        bundle.putString("PrePinnedAnchor", tempArray1[1]);
                    } else {
                        bundle.putString("topicName", favorite1.getName());

                    }
                    fragment.setArguments(bundle);
                    StorageUtil.getInstance(getActivity()).setString("topicNameQ", favorite1.getName());
                    StorageUtil.getInstance(getActivity()).setString("SectionNameQ", favorite1.getSectionName());
                    try {
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.add(R.id.container_fragment, fragment, "TopicFragment").addToBackStack("homeFavoriteFragment");
                        fragmentTransaction.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite1 != null && favorite1.getType() != null && favorite1.getType().equals("Symptoms")) {
                    String symptomGroupName = "";
                    Fragment fragment = new SymtomsSubTopicFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("symptoms_name", favorite1.getName());
                    favorite_SymptomTopicList = mStore.getListString("medicalSymptomTopicName_fav");
                    favorite_SymptomChapterList = mStore.getListString("medicalSymptomChapterName_fav");
                    int pos = 0;
                    for (String topicName : favorite_SymptomTopicList) {
                        if (topicName.equals(favorite1.getName())) {
                            symptomGroupName = favorite_SymptomChapterList.get(pos);
                            break;
                        }
                        pos++;
                    }
                    try {
                        // The same name, group and URL go both into the arguments and into the
                        // store under "topicNameInS", "symtomGroupName" and "symtopicid".
                        bundle.putString("symptomsGroup_name", symptomGroupName);
                        bundle.putString("symptoms_id", favorite1.getUrl());
                        bundle.putString("topicName", favorite1.getName());
                        fragment.setArguments(bundle);
                        StorageUtil.getInstance(getActivity()).setString("topicNameInS", favorite1.getName());
                        StorageUtil.getInstance(getActivity()).setString("symtomGroupName", symptomGroupName);
                        StorageUtil.getInstance(getActivity()).setString("symtopicid", favorite1.getUrl());
                        getActivity().getFragmentManager().beginTransaction().add(R.id.container_fragment, fragment, "SymptomsSubTopicFragment").addToBackStack("symptomsFragment").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite1 != null && favorite1.getType() != null && favorite1.getType().equals("Emergencies")) {

                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("injuryName", favorite1.getName());
                        bundle.putString("injuryId", favorite1.getUrl());
                        bundle.putString("topicName", favorite1.getName());
                        Fragment fragment = new InjuryFragment();
                        fragment.setArguments(bundle);
                        StorageUtil.getInstance(getActivity()).setString("injuryName", favorite1.getName());
                        StorageUtil.getInstance(getActivity()).setString("injuryId", favorite1.getUrl());
                        StorageUtil.getInstance(getActivity()).setString("topicNameI", favorite1.getName());
                        getActivity().getFragmentManager().beginTransaction().add(R.id.container_fragment, fragment, "InjuryFragment").addToBackStack("emergencyFragment").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (favorite1 != null && favorite1.getType() != null && favorite1.getType().equals(getString(R.string.animation))) {
                    Fragment fragment = new VideoPlayFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("mVideoURL", favorite1.getUrl());
                    bundle.putString("path", favorite1.getUrl());
                    bundle.putString("videoResponse", favorite1.getName());
                    fragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.container_fragment, fragment).addToBackStack("homeFavoriteFragment").commit();
                } else if (favorite1 != null && favorite1.getType() != null && favorite1.getType().equals("Tables")) {
                    Fragment fragment = new ResourceTableDetail();
                    Bundle bundle = new Bundle();
                    bundle.putString("mediaResponse", favorite1.getName());
                    bundle.putString("topicId", favorite1.getUrl());
                    bundle.putString("url", favorite1.getUrl());
                    fragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.container_fragment, fragment).addToBackStack("tableResFragment").commit();
                } else if (favorite1 != null && favorite1.getType() != null && favorite1.getType().contains("Pronunciations")) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("audioName", favorite1.getName());
                        bundle.putString("audioPath", favorite1.getUrl());
                        String tit = favorite1.getType();
                        if (tit.contains("/")) {
                            tit = tit.substring(tit.indexOf("/") + 1, tit.length());
                        }
                        bundle.putString("description", tit);
                        Fragment fragment = new ResourcePronounceDetailFragment();
                        fragment.setArguments(bundle);
                        getFragmentManager().beginTransaction().addToBackStack("homeFavoriteFragment").add(R.id.container_fragment, fragment).commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite1 != null && favorite1.getType() != null && favorite1.getType().contains("Audio") && favorite1.getType().contains("/")) {

                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("audioName", favorite1.getName());
                        bundle.putString("audioPath", favorite1.getUrl());
                        String tit = favorite1.getType();
                        if (tit.contains("/")) {
                            tit = tit.substring(tit.indexOf("/") + 1, tit.length());
                        }
                        bundle.putString("description", tit);
                        Fragment fragment = new ResourceAudioDetailFragment();
                        fragment.setArguments(bundle);
                        getFragmentManager().beginTransaction().addToBackStack("homeFavoriteFragment").add(R.id.container_fragment, fragment).commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (favorite1 != null && favorite1.getType() != null && (favorite1.getType().equals("Images") || favorite1.getType().equals("Figures"))) {
                    Fragment fragment = new ResourceImageDetail();
                    Bundle bundle = new Bundle();
                    if (favorite1.getType().equals("Images")) {
                        bundle.putString("Clicked", "ImagesClicked");
                    } else if (favorite1.getType().equals("Figures")) {
                        bundle.putString("Clicked", "FiguresClicked");
                    }
                    bundle.putString("mediaResponse", favorite1.getUrl());
                    bundle.putString("figure_name", favorite1.getName());
                    bundle.putString("type", favorite1.getType());
                    fragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.container_fragment, fragment, "FavoriteMedicalWebViewFragment").addToBackStack("homeFavoriteFragment").commit();
                } else if (favorite1 != null && favorite1.getType() != null && favorite1.getType().equals("Quizzes")) {
                    Fragment fragment = new QuizzesQuestionFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("quiz_res", favorite1.getUrl());
                    bundle.putSerializable("quiz_name", favorite1.getName());
                    FavResourcesFragment.favResBundle = bundle;
                    fragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().addToBackStack("homeFavoriteFragment").replace(R.id.container_fragment, fragment, "QuizzesQuestionFragment").commit();
                } else if (favorite1 != null && favorite1.getType() != null && favorite1.getType().equals("LabTests")) {
                    Fragment fragment = new ResourceLabTestDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("calculatorUrl", favorite1.getUrl());
                    bundle.putSerializable("TopicName", favorite1.getName());
                    FavResourcesFragment.favResBundle = bundle;
                    fragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().addToBackStack("homeFavoriteFragment").replace(R.id.container_fragment, fragment, "QuizzesQuestionFragment").commit();
                } else if (favorite1 != null && favorite1.getType() != null && favorite1.getType().equals("3D Models")) {
                    Fragment fragment = new Resource3DModelDetail();
                    Bundle bundle = new Bundle();
                    bundle.putString("3DModelResponse", favorite1.getUrl());
                    bundle.putString("3DModel_name", favorite1.getName());
                    fragment.setArguments(bundle);
                    try {
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, fragment).addToBackStack("3DModelResFragment").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite1 != null && favorite1.getType() != null && favorite1.getType().equals("News & Commentary")) {
                    Fragment fragment = new NewsDetail();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mediaResponse", favorite1.getUrl());
                    bundle.putSerializable("mediaName", favorite1.getName());
                    fragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.container_fragment, fragment).addToBackStack("homeFavoriteFragment").commit();
                } else if (favorite1 != null && favorite1.getType() != null) {
                    Fragment fragment = new CommonWebView();
                    Bundle bundle = new Bundle();
                    bundle.putString("commonUrl", favorite1.getUrl());
                    bundle.putString("parent", favorite1.getName());
                    if (favorite1.getName().equalsIgnoreCase(getString(R.string.healthyliving_click))) {
                        bundle.putBoolean("isshareIconEnable", true);
                    } else {
                        bundle.putBoolean("isshareIconEnable", false);
                    }
                    fragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.container_fragment, fragment, "FavoriteMedicalWebViewFragment").addToBackStack("homeFavoriteFragment").commit();
                }

            }
        });

        // Opens the pinned item in slot 2 with the same rules as slot 1, reading "Favorite2". Some
        // branches come in a different order, but every reordered test is an exact equality, so
        // the result does not change. Unlike slot 1, the Quizzes and LabTests branches here do not
        // set FavResourcesFragment.favResBundle.
        mFavoriteItem2.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                favorite2 = (Favorite1Items) mStore.getObject("Favorite2", Favorite1Items.class);
                if (mFavoriteItem2.getText().toString().equals("Add Favorites")) {
                    try {
                        // Slot 2 uses its own picker fragment but the same tag and back stack name
                        // as slot 1.
                        Fragment fragment = new HomeFavoriteFragment2();
                        getActivity().getFragmentManager().beginTransaction().replace(R.id.container_fragment, fragment, "HomeFavoriteFragment").addToBackStack("homeFragment").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite2 != null && favorite2.getType() != null && favorite2.getType().equals("QuickFacts")) {
                    Fragment fragment = new QuickFactsTopicsFragment();

                    Bundle bundle = new Bundle();
                    if (favorite2.getName() != null && favorite2.getName().contains("-PrePinned-")) {
                        String temp = favorite2.getName();
                        String[] tempArray = temp.split("-PrePinned-");
                        bundle.putString("topicName", tempArray[0]);
                        bundle.putString("PrePinnedTitle", favorite2.getName());
                        String temp1 = favorite2.getUrl();
                        String[] tempArray1 = temp1.split("#");
                        bundle.putString("PrePinnedAnchor", tempArray1[1]);
                    } else {
                        bundle.putString("topicName", favorite2.getName());

                    }
                    fragment.setArguments(bundle);
                    StorageUtil.getInstance(getActivity()).setString("topicNameQ", favorite2.getName());
                    StorageUtil.getInstance(getActivity()).setString("SectionNameQ", favorite2.getSectionName());
                    try {
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.add(R.id.container_fragment, fragment, "TopicFragment").addToBackStack("homeFavoriteFragment");
                        fragmentTransaction.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite2 != null && favorite2.getType() != null && favorite2.getType().equals("Medical Topics")) {
                    Fragment fragment = new TopicsFragment();
                    String topicName = null;
                    Bundle bundle = new Bundle();
                    if (favorite2.getName() != null && favorite2.getName().contains("-PrePinned-")) {
                        String temp = favorite2.getName();
                        String[] tempArray = temp.split("-PrePinned-");
                        bundle.putString("topicName", tempArray[0]);
                        bundle.putString("PrePinnedTitle", favorite2.getName());
                        String temp1 = favorite2.getUrl();
                        String[] tempArray1 = temp1.split("#");
                        bundle.putString("PrePinnedAnchor", tempArray1[1]);
                        topicName = tempArray[0];
                    } else {
                        bundle.putString("topicName", favorite2.getName());
                        topicName = favorite2.getName();
                    }
                    fragment.setArguments(bundle);
                    StorageUtil.getInstance(getActivity()).setString("topicName", topicName);
                    try {
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.add(R.id.container_fragment, fragment, "TopicFragment").addToBackStack("homeFavoriteFragment");
                        fragmentTransaction.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite2 != null && favorite2.getType() != null && favorite2.getType().equals("Symptoms")) {
                    // Same parallel-list lookup as the slot-1 Symptoms branch; the group stays ""
                    // when the name is not in the topic list.
                    String symptomGroupName_new = "";
                    Fragment fragment = new SymtomsSubTopicFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("symptoms_name", favorite2.getName());
                    favorite_SymptomTopicList = mStore.getListString("medicalSymptomTopicName_fav");
                    favorite_SymptomChapterList = mStore.getListString("medicalSymptomChapterName_fav");
                    int pos = 0;
                    for (String topicName : favorite_SymptomTopicList) {
                        if (topicName.equals(favorite2.getName())) {
                            symptomGroupName_new = favorite_SymptomChapterList.get(pos);
                            break;
                        }
                        pos++;
                    }
                    try {
                        bundle.putString("symptomsGroup_name", symptomGroupName_new);
                        bundle.putString("symptoms_id", favorite2.getUrl());
                        bundle.putString("topicName", favorite2.getName());
                        fragment.setArguments(bundle);
                        StorageUtil.getInstance(getActivity()).setString("topicNameInS", favorite2.getName());
                        StorageUtil.getInstance(getActivity()).setString("symtomGroupName", symptomGroupName_new);
                        StorageUtil.getInstance(getActivity()).setString("symtopicid", favorite2.getUrl());
                        getActivity().getFragmentManager().beginTransaction().add(R.id.container_fragment, fragment, "SymptomsSubTopicFragment").addToBackStack("symptomsFragment").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite2 != null && favorite2.getType() != null && favorite2.getType().equals("Emergencies")) {

                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("injuryName", favorite2.getName());
                        bundle.putString("injuryId", favorite2.getUrl());
                        bundle.putString("topicName", favorite2.getName());
                        Fragment fragment = new InjuryFragment();
                        fragment.setArguments(bundle);
                        StorageUtil.getInstance(getActivity()).setString("injuryName", favorite2.getName());
                        StorageUtil.getInstance(getActivity()).setString("injuryId", favorite2.getUrl());
                        StorageUtil.getInstance(getActivity()).setString("topicNameI", favorite2.getName());
                        getActivity().getFragmentManager().beginTransaction().add(R.id.container_fragment, fragment, "InjuryFragment").addToBackStack("emergencyFragment").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (favorite2 != null && favorite2.getType() != null && favorite2.getType().equals(getString(R.string.animation))) {
                    Fragment fragment = new VideoPlayFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("mVideoURL", favorite2.getUrl());
                    bundle.putString("path", favorite2.getUrl());
                    bundle.putString("videoResponse", favorite2.getName());
                    fragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.container_fragment, fragment).addToBackStack("homeFavoriteFragment").commit();
                } else if (favorite2 != null && favorite2.getType() != null && favorite2.getType().contains("Pronunciations")) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("audioName", favorite2.getName());
                        bundle.putString("audioPath", favorite2.getUrl());
                        String tit = favorite2.getType();
                        if (tit.contains("/")) {
                            tit = tit.substring(tit.indexOf("/") + 1, tit.length());
                        }
                        bundle.putString("description", tit);
                        Fragment fragment = new ResourcePronounceDetailFragment();
                        fragment.setArguments(bundle);
                        getFragmentManager().beginTransaction().addToBackStack("homeFavoriteFragment").add(R.id.container_fragment, fragment).commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite2 != null && favorite2.getType() != null && favorite2.getType().contains("Audio") && favorite2.getType().contains("/")) {

                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("audioName", favorite2.getName());
                        bundle.putString("audioPath", favorite2.getUrl());
                        String tit = favorite2.getType();
                        if (tit.contains("/")) {
                            tit = tit.substring(tit.indexOf("/") + 1, tit.length());
                        }
                        bundle.putString("description", tit);
                        Fragment fragment = new ResourceAudioDetailFragment();
                        fragment.setArguments(bundle);
                        getFragmentManager().beginTransaction().addToBackStack("homeFavoriteFragment").add(R.id.container_fragment, fragment).commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (favorite2 != null && favorite2.getType() != null && (favorite2.getType().equals("Images") || favorite2.getType().equals("Figures"))) {
                    Fragment fragment = new ResourceImageDetail();
                    Bundle bundle = new Bundle();
                    if (favorite2.getType().equals("Images")) {
                        bundle.putString("Clicked", "ImagesClicked");
                    } else if (favorite2.getType().equals("Figures")) {
                        bundle.putString("Clicked", "FiguresClicked");
                    }
                    bundle.putString("mediaResponse", favorite2.getUrl());
                    bundle.putString("figure_name", favorite2.getName());
                    bundle.putString("type", favorite2.getType());
                    fragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.container_fragment, fragment, "FavoriteMedicalWebViewFragment").addToBackStack("homeFavoriteFragment").commit();
                } else if (favorite2 != null && favorite2.getType() != null && favorite2.getType().equals("Tables")) {
                    Fragment fragment = new ResourceTableDetail();
                    Bundle bundle = new Bundle();
                    bundle.putString("mediaResponse", favorite2.getName());
                    bundle.putString("topicId", favorite2.getUrl());
                    bundle.putString("url", favorite2.getUrl());
                    fragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.container_fragment, fragment).addToBackStack("tableResFragment").commit();
                } else if (favorite2 != null && favorite2.getType() != null && favorite2.getType().equals("Quizzes")) {
                    Fragment fragment = new QuizzesQuestionFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("quiz_res", favorite2.getUrl());
                    bundle.putSerializable("quiz_name", favorite2.getName());
                    fragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().addToBackStack("homeFavoriteFragment").replace(R.id.container_fragment, fragment, "QuizzesQuestionFragment").commit();
                } else if (favorite2 != null && favorite2.getType() != null && favorite2.getType().equals("LabTests")) {
                    Fragment fragment = new ResourceLabTestDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("calculatorUrl", favorite2.getUrl());
                    bundle.putSerializable("TopicName", favorite2.getName());
                    fragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().addToBackStack("homeFavoriteFragment").replace(R.id.container_fragment, fragment, "QuizzesQuestionFragment").commit();
                } else if (favorite2 != null && favorite2.getType() != null && favorite2.getType().equals("News & Commentary")) {
                    Fragment fragment = new NewsDetail();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mediaResponse", favorite2.getUrl());
                    bundle.putSerializable("mediaName", favorite2.getName());
                    fragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.container_fragment, fragment).addToBackStack("homeFavoriteFragment").commit();
                } else if (favorite2 != null && favorite2.getType() != null && favorite2.getType().equals("3D Models")) {
                    Fragment fragment = new Resource3DModelDetail();
                    Bundle bundle = new Bundle();
                    bundle.putString("3DModelResponse", favorite2.getUrl());
                    bundle.putString("3DModel_name", favorite2.getName());
                    fragment.setArguments(bundle);
                    try {
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, fragment).addToBackStack("3DModelResFragment").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite2 != null && favorite2.getType() != null) {
                    Fragment fragment = new CommonWebView();
                    Bundle bundle = new Bundle();
                    bundle.putString("commonUrl", favorite2.getUrl());
                    bundle.putString("parent", favorite2.getName());
                    if (favorite2.getName().equalsIgnoreCase(getString(R.string.healthyliving_click))) {
                        bundle.putBoolean("isshareIconEnable", true);
                    } else {
                        bundle.putBoolean("isshareIconEnable", false);
                    }
                    fragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.container_fragment, fragment, "FavoriteMedicalWebViewFragment").addToBackStack("homeFavoriteFragment").commit();
                }

            }
        });
        // A long press on a filled slot reveals its delete badge; on an empty slot it does
        // nothing. Returning true consumes the event, so the ordinary click handler does not also
        // fire.
        mFavoriteItem1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!mFavoriteItem1.getText().toString().equals("Add Favorites")) {

                    mIvFavoriteItem1.setVisibility(View.VISIBLE);
                    // Raises the badge in its parent's drawing order so it appears above the tile.
                    mIvFavoriteItem1.bringToFront();
                }
                return true;
            }
        });
        mFavoriteItem2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!mFavoriteItem2.getText().toString().equals("Add Favorites")) {

                    mIvFavoriteItem2.setVisibility(View.VISIBLE);
                    mIvFavoriteItem2.bringToFront();
                }
                return true;
            }
        });

        // Tapping the badge asks for confirmation in a dialog that cannot be cancelled; only Yes
        // or No closes it. Yes turns the tile back into the empty "Add Favorites" state and stores
        // null under "Favorite1"; No only hides the badge.
        mIvFavoriteItem1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity()).setCancelable(false).setMessage(R.string.wouldYouLikeToDeleteFav).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @SuppressLint("SetTextI18n")
                    public void onClick(DialogInterface dialog, int which) {
                        mFavoriteItem1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_plus_home_selector, 0, 0);
                        mFavoriteItem1.setText("Add Favorites");
                        mIvFavoriteItem1.setVisibility(View.GONE);
                        // The tile label is already "Add Favorites" at this point, which is what
                        // the click handler tests when deciding to open the picker.
                        mStore.putObject("Favorite1", null);
                    }
                }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mIvFavoriteItem1.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        mIvFavoriteItem2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same confirmation flow for slot 2, clearing the "Favorite2" key on Yes.
                new AlertDialog.Builder(getActivity()).setCancelable(false).setMessage(R.string.wouldYouLikeToDeleteFav).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @SuppressLint("SetTextI18n")
                    public void onClick(DialogInterface dialog, int which) {
                        mFavoriteItem2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_plus_home_selector, 0, 0);
                        mFavoriteItem2.setText("Add Favorites");
                        mIvFavoriteItem2.setVisibility(View.GONE);
                        mStore.putObject("Favorite2", null);
                    }
                }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mIvFavoriteItem2.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                }).show();
            }
        });
    }

    // Marks the tile with the given id as selected and focused, and clears every other tile. An id
    // of -1, which is View.NO_ID, matches no tile, so setSelectionMenu(-1) clears them all. Each
    // menu handler calls it that way right after navigating, which leaves no tile selected.
    private void setSelectionMenu(int menuId) {
        for (TextView menu : mTvMenus) {
            if (menu.getId() == menuId) {
                menu.setSelected(true);
                menu.requestFocus();
            } else {
                menu.setSelected(false);
                menu.clearFocus();
            }
        }
    }

    // Binds the eight menu tiles and the two favorite tiles into mTvMenus and points the eight
    // menu tiles at onClick. The favorite tiles get their own listeners in initListeners.
    private void initViews() {
        mTvMenus = new ArrayList<>();
        TextView mTvCmTopics, mTvCmVideos, mTvCmSymptoms, mTvCmEmergencies, mTvCmResource, mTvCmNews, mTvCmFavorite, mTvCmAbout;
        mTvMenus.add(mTvCmTopics = mHomeFragRootView.findViewById(R.id.mTvCmTopics));
        mTvMenus.add(mTvCmVideos = mHomeFragRootView.findViewById(R.id.mTvCmVideos));
        mTvMenus.add(mTvCmSymptoms = mHomeFragRootView.findViewById(R.id.mTvCmSymptoms));
        mTvMenus.add(mTvCmEmergencies = mHomeFragRootView.findViewById(R.id.mTvCmEmergencies));
        mTvMenus.add(mTvCmResource = mHomeFragRootView.findViewById(R.id.mTvCmResource));
        mTvMenus.add(mTvCmNews = mHomeFragRootView.findViewById(R.id.mTvCmNews));
        mTvMenus.add(mTvCmFavorite = mHomeFragRootView.findViewById(R.id.mTvCmFavorite));
        mTvMenus.add(mTvCmAbout = mHomeFragRootView.findViewById(R.id.mTvCmAbout));
        // The favorite tile fields are assigned inside the add calls, so they are set only here.
        mTvMenus.add(mFavoriteItem1 = mHomeFragRootView.findViewById(R.id.mFavoriteItem1));
        mTvMenus.add(mFavoriteItem2 = mHomeFragRootView.findViewById(R.id.mFavoriteItem2));
        mTvCmTopics.setOnClickListener(this);
        mTvCmVideos.setOnClickListener(this);
        mTvCmSymptoms.setOnClickListener(this);
        mTvCmEmergencies.setOnClickListener(this);
        mTvCmResource.setOnClickListener(this);
        mTvCmFavorite.setOnClickListener(this);
        mTvCmNews.setOnClickListener(this);
        mTvCmAbout.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    private void contentCheck() {

        try {
            int compare = 10;
            // Only versionName is read from the package info, to compare with the stored store
            // version.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
            contentUpdateStr = StorageUtil.getInstance(getActivity()).getString("contentUpdateStr");
            playStoreAppVersion = StorageUtil.getInstance(getActivity()).getString("playStoreAppVersion");

            if (playStoreAppVersion != "") {
                // Both version strings are parsed into comparable Version objects. The result is
                // the store version compared with the installed one, so 1 means the store version
                // is newer.
                CheckForUpdates.Version installedversion = new CheckForUpdates.Version(pInfo.versionName);
                CheckForUpdates.Version playstoreversion = new CheckForUpdates.Version(playStoreAppVersion);
                compare = playstoreversion.compareTo(installedversion);
            }
            // Bold is the default for the sync label; the branches that show a plain status
            // message switch it back to normal.
            sync_text.setTypeface(Typeface.DEFAULT_BOLD);
            if (application.isNetworkAvailable()) {
                // Content and app update both pending: the sync row is shown with the "sync now"
                // link. The app row's text is filled in, but the row stays hidden.
                if (contentUpdateStr.equalsIgnoreCase("true") && compare == 1) {
                    sync_text.setVisibility(View.VISIBLE);
                    sync_update_txt.setVisibility(View.VISIBLE);
                    app_text.setVisibility(View.GONE);
                    app_update_txt.setVisibility(View.GONE);
                    content_text.setVisibility(View.GONE);
                    content_update_txt.setVisibility(View.GONE);
                    cardViewStatus.setVisibility(View.VISIBLE);
                    scrollviewstatus.setVisibility(View.VISIBLE);

                    sync_text.setText(getString(R.string.new_content_available));
                    SpannableString syncnow = new SpannableString(getString(R.string.syncnow));
                    // Underlines the whole link text: the span runs from 0 to its length, with no
                    // span flags.
                    syncnow.setSpan(new UnderlineSpan(), 0, syncnow.length(), 0);
                    sync_update_txt.setText(syncnow);

                    app_text.setText(getString(R.string.app_update_available));
                    SpannableString upgrade = new SpannableString(getString(R.string.upgrade));
                    upgrade.setSpan(new UnderlineSpan(), 0, upgrade.length(), 0);
                    app_update_txt.setText(upgrade);
                } else if (compare == 1) {
                    content_text.setVisibility(View.GONE);
                    content_update_txt.setVisibility(View.GONE);
                    sync_text.setVisibility(View.GONE);
                    sync_update_txt.setVisibility(View.GONE);
                    app_text.setVisibility(View.VISIBLE);
                    app_update_txt.setVisibility(View.VISIBLE);
                    cardViewStatus.setVisibility(View.VISIBLE);
                    scrollviewstatus.setVisibility(View.VISIBLE);

                    app_text.setText(getString(R.string.app_update_available));
                    SpannableString upgrade = new SpannableString(getString(R.string.upgrade));
                    upgrade.setSpan(new UnderlineSpan(), 0, upgrade.length(), 0);
                    app_update_txt.setText(upgrade);
                } else if (contentUpdateStr.equalsIgnoreCase("true")) {
                    cardViewStatus.setVisibility(View.VISIBLE);
                    scrollviewstatus.setVisibility(View.VISIBLE);
                    sync_text.setVisibility(View.VISIBLE);
                    sync_update_txt.setVisibility(View.VISIBLE);

                    app_text.setVisibility(View.GONE);
                    app_update_txt.setVisibility(View.GONE);
                    content_text.setVisibility(View.GONE);
                    content_update_txt.setVisibility(View.GONE);

                    sync_text.setText(getString(R.string.new_content_available));
                    SpannableString contentstringSS;
                    contentstringSS = new SpannableString(getString(R.string.sync_now));

                    contentstringSS.setSpan(new UnderlineSpan(), 0, contentstringSS.length(), 0);
                    sync_update_txt.setText(contentstringSS);
                }
                // "UpdateLater" without pending content shows the content row with its update
                // link, whose tap starts DownloadActivity. Otherwise, with content pending, the
                // sync row is shown instead. These blocks run after the three above and overwrite
                // their visibility choices.
                if (mStore.getBoolean("UpdateLater") && !(contentUpdateStr.equalsIgnoreCase("true"))) {
                    cardViewStatus.setVisibility(View.VISIBLE);
                    scrollviewstatus.setVisibility(View.VISIBLE);
                    content_text.setVisibility(View.VISIBLE);
                    content_update_txt.setVisibility(View.VISIBLE);

                    sync_text.setVisibility(View.GONE);
                    sync_update_txt.setVisibility(View.GONE);

                    content_text.setText(getString(R.string.new_content_available));
                    SpannableString update;
                    update = new SpannableString(getString(R.string.update));

                    update.setSpan(new UnderlineSpan(), 0, update.length(), 0);
                    content_update_txt.setText(update);
                } else if (mStore.getBoolean("UpdateLater") && (contentUpdateStr.equalsIgnoreCase("true"))) {
                    sync_text.setVisibility(View.VISIBLE);
                    sync_update_txt.setVisibility(View.VISIBLE);
                    cardViewStatus.setVisibility(View.VISIBLE);
                    scrollviewstatus.setVisibility(View.VISIBLE);

                    content_text.setVisibility(View.GONE);
                    content_update_txt.setVisibility(View.GONE);
                    sync_text.setText(getString(R.string.new_content_available));
                    SpannableString syncnow;
                    syncnow = new SpannableString(getString(R.string.sync_now));

                    syncnow.setSpan(new UnderlineSpan(), 0, syncnow.length(), 0);
                    sync_update_txt.setText(syncnow);

                }
                // Nothing to report: the sync label shows the online status text in normal weight,
                // with no links. Example: contentUpdateStr "false", compare 10 and UpdateLater
                // false land here.
                if (!(contentUpdateStr.equalsIgnoreCase("true")) && compare != 1 && !(mStore.getBoolean("UpdateLater"))) {

                    sync_text.setVisibility(View.VISIBLE);
                    sync_update_txt.setVisibility(View.GONE);
                    app_text.setVisibility(View.GONE);
                    app_update_txt.setVisibility(View.GONE);
                    content_text.setVisibility(View.GONE);
                    content_update_txt.setVisibility(View.GONE);
                    cardViewStatus.setVisibility(View.VISIBLE);
                    scrollviewstatus.setVisibility(View.VISIBLE);
                    sync_text.setText(getString(R.string.online_app_status));
                    sync_text.setTypeface(null, Typeface.NORMAL);
                }
            } else {
                // Offline, a deferred update still shows the content row with its update link,
                // next to the offline status message.
                if (mStore.getBoolean("UpdateLater")) {
                    content_text.setVisibility(View.VISIBLE);
                    content_update_txt.setVisibility(View.VISIBLE);
                    cardViewStatus.setVisibility(View.VISIBLE);
                    scrollviewstatus.setVisibility(View.VISIBLE);

                    app_text.setVisibility(View.GONE);
                    app_update_txt.setVisibility(View.GONE);
                    sync_text.setVisibility(View.VISIBLE);
                    sync_update_txt.setVisibility(View.GONE);

                    content_text.setText(getString(R.string.new_content_available));
                    SpannableString update;
                    update = new SpannableString(getString(R.string.update));

                    update.setSpan(new UnderlineSpan(), 0, update.length(), 0);
                    content_update_txt.setText(update);
                    sync_text.setText(getString(R.string.offline_check_app_status));
                    sync_text.setTypeface(null, Typeface.NORMAL);
                } else {

                    // Offline with nothing deferred: only the offline status message is shown.
                    cardViewStatus.setVisibility(View.VISIBLE);
                    scrollviewstatus.setVisibility(View.VISIBLE);
                    sync_text.setVisibility(View.VISIBLE);
                    sync_update_txt.setVisibility(View.GONE);
                    app_text.setVisibility(View.GONE);
                    app_update_txt.setVisibility(View.GONE);
                    content_text.setVisibility(View.GONE);
                    content_update_txt.setVisibility(View.GONE);
                    sync_text.setText(getString(R.string.offline_check_app_status));
                    sync_text.setTypeface(null, Typeface.NORMAL);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Dispatches taps on every view registered with this class by comparing v.getId() against each
    // id in turn.
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.button1) {
            mSearch.setVisibility(View.VISIBLE);
            mErrorPage.setVisibility(View.GONE);
            // button1 restores the search field, hides the error page and then opens the device
            // Wi-Fi settings; button2 only does the first two.
            ConsumerApplication.openWifiSettings();

        } else if (i == R.id.button2) {
            mSearch.setVisibility(View.VISIBLE);
            mErrorPage.setVisibility(View.GONE);

        } else if (i == R.id.sync_update_txt) {
            // Sync Now opens over home with add, after the toolbar menu is cleared, and records
            // "homeFragment" for Back.
            toolbar.getMenu().clear();
            Fragment fragment = new SyncNowFragment();
            getFragmentManager().beginTransaction().add(R.id.container_fragment, fragment, "SyncNow").addToBackStack("homeFragment").commit();
        } else if (i == R.id.app_update_txt) {
            try {
                // Opens the app's store listing with ACTION_VIEW. If starting it throws, for
                // example because no app handles the intent, a toast is shown instead.
                Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mivonia.consumer"));
                startActivity(i1);
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        } else if (i == R.id.mSearch) {
            try {
                // The search field opens a separate SearchActivity rather than searching inside
                // this fragment.
                Intent searchActivity = new Intent(getActivity(), SearchActivity.class);
                startActivity(searchActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (i == R.id.mTvCmTopics) {
            // Every menu tile runs the same sequence: null the static bundles kept by the
            // favorites screens, hide the keyboard, queue pops of the whole back stack, then
            // replace the container with the section screen. The pops are queued before the new
            // commit, so the section ends up as the single entry above home.
            FavMedicaltopicsFragment.favMedBundle = null;
            FavQuickFactsFragment.favMedBundle = null;
            FavEmergencyFragment.favEmgBundle = null;
            FavSymptomsFragment.bundle = null;
            FavNewsFragment.favNewsBundle = null;
            FavVideosFragment.favVideoBundle = null;
            FavResourcesFragment.favResBundle = null;
            ConsumerApplication.hideInputWindow(mSearch.getWindowToken());
            popAll();
            setSelectionMenu(v.getId());
            Fragment fragment = new SectionFragment();
            try {
                // Recorded as "homeFragment", so Back from the section returns straight to home.
                getActivity().getFragmentManager().beginTransaction().replace(R.id.container_fragment, fragment, "SectionFragment").addToBackStack("homeFragment").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clears the selection that was just set, leaving every tile unselected after
            // navigation.
            setSelectionMenu(-1);
        } else if (i == R.id.mTvCmVideos) {
            FavMedicaltopicsFragment.favMedBundle = null;
            FavQuickFactsFragment.favMedBundle = null;
            FavEmergencyFragment.favEmgBundle = null;
            FavSymptomsFragment.bundle = null;
            FavNewsFragment.favNewsBundle = null;
            FavVideosFragment.favVideoBundle = null;
            FavResourcesFragment.favResBundle = null;
            ConsumerApplication.hideInputWindow(mSearch.getWindowToken());
            popAll();
            setSelectionMenu(v.getId());
            setSelectionMenu(-1);
            // Videos also clears the toolbar menu before its screen is shown.
            toolbar.getMenu().clear();
            Fragment fragment = new VideoFragment();
            getFragmentManager().beginTransaction().replace(R.id.container_fragment, fragment, "VideoFragment").addToBackStack("homeFragment").commit();
        } else if (i == R.id.mTvCmSymptoms) {
            FavMedicaltopicsFragment.favMedBundle = null;
            FavQuickFactsFragment.favMedBundle = null;
            FavEmergencyFragment.favEmgBundle = null;
            FavSymptomsFragment.bundle = null;
            FavNewsFragment.favNewsBundle = null;
            FavVideosFragment.favVideoBundle = null;
            FavResourcesFragment.favResBundle = null;
            ConsumerApplication.hideInputWindow(mSearch.getWindowToken());
            popAll();
            setSelectionMenu(v.getId());
            Fragment fragment = new SymptomsFragment();
            getFragmentManager().beginTransaction().replace(R.id.container_fragment, fragment, "SymptomsFragment").addToBackStack("homeFragment").commit();
            setSelectionMenu(-1);
        } else if (i == R.id.mTvCmEmergencies) {
            FavMedicaltopicsFragment.favMedBundle = null;
            FavQuickFactsFragment.favMedBundle = null;
            FavEmergencyFragment.favEmgBundle = null;
            FavSymptomsFragment.bundle = null;
            FavNewsFragment.favNewsBundle = null;
            FavVideosFragment.favVideoBundle = null;
            FavResourcesFragment.favResBundle = null;
            ConsumerApplication.hideInputWindow(mSearch.getWindowToken());
            popAll();
            setSelectionMenu(v.getId());
            Fragment fragment = new EmergencyFragment();
            getFragmentManager().beginTransaction().replace(R.id.container_fragment, fragment, "EmergencyFragment").addToBackStack("homeFragment").commit();
            setSelectionMenu(-1);
        } else if (i == R.id.mTvCmResource) {
            FavMedicaltopicsFragment.favMedBundle = null;
            FavQuickFactsFragment.favMedBundle = null;
            FavEmergencyFragment.favEmgBundle = null;
            FavSymptomsFragment.bundle = null;
            FavNewsFragment.favNewsBundle = null;
            FavVideosFragment.favVideoBundle = null;
            FavResourcesFragment.favResBundle = null;
            ConsumerApplication.hideInputWindow(mSearch.getWindowToken());
            popAll();
            setSelectionMenu(v.getId());
            getFragmentManager().beginTransaction().addToBackStack("homeFragment").replace(R.id.container_fragment, new ResourceFragment()).commit();
            setSelectionMenu(-1);
        } else if (i == R.id.mTvCmFavorite) {
            FavMedicaltopicsFragment.favMedBundle = null;
            FavQuickFactsFragment.favMedBundle = null;
            FavEmergencyFragment.favEmgBundle = null;
            FavSymptomsFragment.bundle = null;
            FavNewsFragment.favNewsBundle = null;
            FavVideosFragment.favVideoBundle = null;
            FavResourcesFragment.favResBundle = null;
            // Favorites additionally nulls FavoritesFragment.favNextFragment and passes an empty
            // "nextFragment" argument.
            FavoritesFragment.favNextFragment = null;
            ConsumerApplication.hideInputWindow(mSearch.getWindowToken());
            popAll();
            setSelectionMenu(v.getId());
            Fragment fragment = new FavoritesFragment();
            Bundle bundle = new Bundle();
            bundle.putString("nextFragment", "");
            fragment.setArguments(bundle);
            getFragmentManager().beginTransaction().addToBackStack("homeFragment").replace(R.id.container_fragment, fragment, "FavoriteFragment").commit();
            setSelectionMenu(-1);
        } else if (i == R.id.mTvCmNews) {
            FavMedicaltopicsFragment.favMedBundle = null;
            FavQuickFactsFragment.favMedBundle = null;
            FavEmergencyFragment.favEmgBundle = null;
            FavSymptomsFragment.bundle = null;
            FavNewsFragment.favNewsBundle = null;
            FavVideosFragment.favVideoBundle = null;
            FavResourcesFragment.favResBundle = null;
            ConsumerApplication.hideInputWindow(mSearch.getWindowToken());
            popAll();
            setSelectionMenu(v.getId());
            getFragmentManager().beginTransaction().addToBackStack("homeFragment").replace(R.id.container_fragment, new NewsFragment()).commit();
            setSelectionMenu(-1);
        } else if (i == R.id.mTvCmAbout) {
            FavMedicaltopicsFragment.favMedBundle = null;
            FavQuickFactsFragment.favMedBundle = null;
            FavEmergencyFragment.favEmgBundle = null;
            FavSymptomsFragment.bundle = null;
            FavNewsFragment.favNewsBundle = null;
            FavVideosFragment.favVideoBundle = null;
            FavResourcesFragment.favResBundle = null;
            ConsumerApplication.hideInputWindow(mSearch.getWindowToken());
            popAll();
            setSelectionMenu(v.getId());
            // About also receives an empty "nextFragment" argument.
            Bundle bundle = new Bundle();
            bundle.putString("nextFragment", "");
			AboutHomeFragment fragment=new AboutHomeFragment();
			fragment.setArguments(bundle);
            // About is recorded as "about" instead of "homeFragment"; popAll empties the stack
            // regardless of entry names.
            getFragmentManager().beginTransaction().replace(R.id.container_fragment, fragment, "AboutFragment").addToBackStack("about").commit();
            setSelectionMenu(-1);
        }
    }

    // Finds the toolbar title in the activity and makes it non-clickable. If the activity or the
    // view is missing, textView stays null, which is why the onResume and back stack code that
    // writes to it runs inside try blocks.
    private void initializeToolbarText() {
        try {
            final Activity activity = getActivity();
            if (activity != null) {
                //noinspection ConstantConditions
                textView = activity.findViewById(R.id.toolbartext);
                if (textView != null) {
                    textView.setClickable(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
