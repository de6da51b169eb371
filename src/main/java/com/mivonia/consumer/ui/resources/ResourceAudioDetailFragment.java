/*
 * Shows the detail screen for one audio resource chosen by title: it reads the path, description
 * and title from the fragment arguments, sets the activity's shared toolbar title, and wires
 * share, favorite, back, next and About buttons. Favorite state lives in three parallel string
 * lists in StorageUtil, which initialization loads and onClick writes back; a four-list shortcut
 * store is trimmed when an item is unfavorited. A bundled audio.json catalog is searched for the
 * same title, and that entry's topic locations fill a RecyclerView. onAttach records the toolbar
 * text before this screen replaces it, and onDetach uses it and stored navigation keys to pick the
 * title to restore.
 */
package com.mivonia.consumer.ui.resources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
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
import com.mivonia.consumer.ui.model.Favorite1Items;
import com.mivonia.consumer.ui.model.MediaResponse;
import com.mivonia.consumer.ui.model.TopicLocations;
import com.mivonia.consumer.ui.resources.adapter.RecyclerLocationAdapter;
import com.mivonia.consumer.utils.StorageUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Lifecycle order matters here: onAttach captures the parent toolbar title before onCreateView
 * runs initialization, which reads that title into the favorite category string, and onDetach
 * restores a title from it.
 */
public class ResourceAudioDetailFragment extends Fragment implements View.OnClickListener {
    /*** View */
    private View audioDetailRootView;

    /** Element */
    private String audioName = "", audioDetailPath = "", audioDetailParentTitle="", audioDetailNextFragment="";

    /**
     * Created in initialization and released and nulled in onDestroy; the lifecycle methods
     * null-check it because that nulling happens.
     */
    MediaPlayer audioDetailMediaPlayer;
    private ImageView audioDetailFavorite, audioDetailNext;
    private StorageUtil audioDetailStore;
    private TextView audioDetailTextView;

    /**
     * Parallel lists: index i in the category, topic and URL lists describes the same favorite, so
     * every add or remove must touch all three at the same index.
     */
    private List<String> audioDetailFavResource_CategoryList, audioDetailFavResource_TopicList, audioDetailFavResource_UrlList;
    /**
     * Four parallel shortcut lists sharing one index per shortcut; removal in onClick drops the
     * same index from each before saving.
     */
    private List<String> audioDetailShortcut_TopicList, audioDetailShortcut_UrlList, audioDetailShortcut_SectionList, audioDetailShortcut_ChapterList;
    /**
     * Category of the last unfavorited item, kept so the item can be appended again with its
     * original category and re-saved by a later tap.
     */
    private String audioDetailCategoryUnfavorite = "";
    /**
     * True while audioName sits in the in-memory favorite lists but has not yet been saved, so the
     * next favorite tap only needs to persist the lists.
     */
    private boolean audioDetailAdded = false;

    /**
     * View state for the "locations" section filled from audio.json; locationTopicNames and
     * locationTopicIds are parallel lists built from multiLocation.
     */
    RecyclerView locationRecyclerView;
    LinearLayout mLLLocation;
    List<TopicLocations> multiLocation;
    ArrayList<String> locationTopicNames, locationTopicIds;

    /**
     * Obtained from the same StorageUtil.getInstance call as audioDetailStore; it is used for
     * navigation flags such as "Home" and "AboutClicked".
     */
    private StorageUtil mStore;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view must exist before initialization, which looks up all child views through
        // it.
        audioDetailRootView = inflater.inflate(R.layout.resource_audio_detail, container, false);
        initialization();
        return audioDetailRootView;
    }

    @SuppressLint("SetTextI18n")
    private void initialization(){
        // The whole setup sits in one try block, so an exception part-way (for example missing
        // arguments) skips every later step, including the click listener wiring at the end.
        try {
            FloatingActionButton audioShareButton = audioDetailRootView.findViewById(R.id.ivRidAudio);

            audioDetailMediaPlayer = new MediaPlayer();
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            TextView audioDescriptionView = audioDetailRootView.findViewById(R.id.tvAudioDescription);
            LinearLayout descriptionLayout = audioDetailRootView.findViewById(R.id.llDescription);
            // The toolbar TextView belongs to the host activity, not this fragment's layout, so it
            // is found through getActivity().
            audioDetailTextView = getActivity().findViewById(R.id.toolbartext);

            // Expected arguments: "audioPath" (a local file path used by the share button),
            // "description" (HTML text) and "audioName" (title, also the key for favorites and the
            // catalog lookup).
            audioDetailPath = getArguments().getString("audioPath");
            String description = getArguments().getString("description");
            audioName = getArguments().getString("audioName");

            audioDetailNext = audioDetailRootView.findViewById(R.id.mIvBmbNext);
            ImageView audioDetailPrevious = audioDetailRootView.findViewById(R.id.mIvBmbPrevious);
            audioDetailFavorite = audioDetailRootView.findViewById(R.id.mIvBmbFavorite);
            ImageView audioDetailAbout = audioDetailRootView.findViewById(R.id.mIvLcAbout);
            locationRecyclerView = (RecyclerView) audioDetailRootView.findViewById(R.id.location_listview);
            mLLLocation = (LinearLayout) audioDetailRootView.findViewById(R.id.mLLLocation);

            // Content description appends the header string so screen readers announce the title
            // as a heading.
            audioDetailTextView.setText(audioName);
            audioDetailTextView.setContentDescription(audioName + getString(R.string.header));
            // Logs a Resources_View analytics event of type "Audio" using the title derived from
            // audioName.
            AnalyticsUtils.getInstance().postEvents(getActivity(),"Resources_View",AnalyticsUtils.getInstance().getTitle(audioName),"Audio","");
            audioDetailStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            // Loads the saved favorite lists; these in-memory copies may be changed below without
            // being saved until the favorite button is tapped.
            audioDetailFavResource_CategoryList = audioDetailStore.getListString("resourceCategoryName_fav");
            audioDetailFavResource_TopicList = audioDetailStore.getListString("resourceTopicName_fav");
            audioDetailFavResource_UrlList = audioDetailStore.getListString("resourceTopicUrl_fav");

            // If the title is not yet a favorite it is appended to the in-memory lists as a
            // pending add (audioDetailAdded = true), so one tap on the favorite button saves it;
            // otherwise the icon starts in its active state.
            if(!audioDetailFavResource_TopicList.contains(audioName)) {
                audioDetailFavResource_TopicList.add(audioName);
                audioDetailAdded = true;
                audioDetailFavResource_UrlList.add(audioDetailPath);
                // Category is the parent title, a slash, then the description; for a parent title
                // "Audio" and description "Heart sounds" the stored category is "Audio/Heart
                // sounds".
                audioDetailFavResource_CategoryList.add(audioDetailParentTitle + "/" + description);
            } else
                audioDetailFavorite.setImageResource(R.drawable.favoriteactive);

            // Shortcut lists are loaded so that unfavoriting this title can also remove a matching
            // shortcut entry.
            audioDetailShortcut_TopicList = audioDetailStore.getListString("medicalTopicName_shortcuts");
            audioDetailShortcut_UrlList = audioDetailStore.getListString("medicalTopicUrl_shortcuts");
            audioDetailShortcut_SectionList = audioDetailStore.getListString("medicalSectionName_shortcuts");
            audioDetailShortcut_ChapterList = audioDetailStore.getListString("medicalChapterName_shortcuts");

            // A null description leaves the description layout at its layout default; an empty one
            // hides it, and any other text is rendered as HTML.
            if (description != null) {
                if (description.isEmpty() && description.equals("")) {
                    descriptionLayout.setVisibility(View.GONE);
                } else {
                    descriptionLayout.setVisibility(View.VISIBLE);
                    audioDescriptionView.setText(Html.fromHtml(description));
                }
            }

            // Must run after mLLLocation and locationRecyclerView are found, since it sets their
            // visibility and adapter.
            getAudioList();

            // This fragment is the single listener; onClick dispatches on the view id.
            audioShareButton.setOnClickListener(this);
            audioDetailPrevious.setOnClickListener(this);
            audioDetailAbout.setOnClickListener(this);
            audioDetailFavorite.setOnClickListener(this);
            audioDetailNext.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops playback when the fragment is no longer visible; isPlaying is checked first so a
        // player that is idle is left untouched.
        if (audioDetailMediaPlayer != null && audioDetailMediaPlayer.isPlaying()) {
            audioDetailMediaPlayer.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing rather than stopping keeps the player's position while the fragment is only
        // partly hidden.
        if (audioDetailMediaPlayer != null && audioDetailMediaPlayer.isPlaying())
            audioDetailMediaPlayer.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback is stopped before release, then the field is nulled so later lifecycle calls
        // skip the player.
        if (audioDetailMediaPlayer != null && audioDetailMediaPlayer.isPlaying())
            audioDetailMediaPlayer.stop();
        if (audioDetailMediaPlayer != null) {
            audioDetailMediaPlayer.release();
            audioDetailMediaPlayer = null;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Runs before onCreateView, so the toolbar still shows the previous screen's title;
            // that text becomes audioDetailParentTitle for the category string and for title
            // restoration in onDetach.
            audioDetailTextView = getActivity().findViewById(R.id.toolbartext);
            audioDetailParentTitle = audioDetailTextView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Each of these views comes from a static getter on another fragment and may be null
            // when that fragment has not created it; each non-null one is made important for
            // accessibility again.
            if (ResourceAudioFragment.getIvBmNext() != null)
                ResourceAudioFragment.getIvBmNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            if (ResourceAudioFragment.getmListView() != null)
                ResourceAudioFragment.getmListView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            if (FavResourcesFragment.getmLvOrders() != null)
                FavResourcesFragment.getmLvOrders().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            if (FavResourcesFragment.getFavResNext() != null)
                FavResourcesFragment.getFavResNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            if (FavoritesFragment.getFavNext() != null)
                FavoritesFragment.getFavNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            if (FavoritesFragment.getFavRecyclerView() != null)
                FavoritesFragment.getFavRecyclerView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            // When the About screen was opened from here, the flag is cleared, the Next button is
            // shown, and the toolbar shows this audio's title, falling back to the parent title if
            // audioName is null.
            if (mStore.getBoolean("AboutClicked")) {
                audioDetailNext.setVisibility(View.VISIBLE);
                mStore.setBoolean("AboutClicked", false);
                if (audioName != null) {
                    audioDetailTextView.setText(audioName);
                    audioDetailTextView.setContentDescription(audioName + getString(R.string.header));
                } else {
                    audioDetailTextView.setText(audioDetailParentTitle);
                    audioDetailTextView.setContentDescription(audioDetailParentTitle + getString(R.string.header));
                }
            } else {
                // A non-empty parent title that is not the About title means this screen was
                // reached from a named section; the stored "Home" key picks that section's title
                // string, checked in this order.
                if (!audioDetailParentTitle.equalsIgnoreCase("") && !audioDetailParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                    // Each branch compares the stored "Home" value case-insensitively; for
                    // "Videos" the toolbar shows the videos string plus the header suffix in its
                    // content description.
                    if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                        audioDetailTextView.setText(R.string.videos);
                        audioDetailTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                        audioDetailTextView.setText(R.string.resources);
                        audioDetailTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                        audioDetailTextView.setText(R.string.news_commentary);
                        audioDetailTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                        audioDetailTextView.setText(R.string.favourites);
                        audioDetailTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                        audioDetailTextView.setText(R.string.calculators);
                        audioDetailTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                        audioDetailTextView.setText(R.string.other_languages);
                        audioDetailTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                        audioDetailTextView.setText(R.string.medical_topics);
                        audioDetailTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                        audioDetailTextView.setText(R.string.about_the_merck_manuals);
                        audioDetailTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                        audioDetailTextView.setText(R.string.faq);
                        audioDetailTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                        audioDetailTextView.setText(R.string.settings);
                        audioDetailTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
                        audioDetailTextView.setText(R.string.quickfacts);
                        audioDetailTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                        audioDetailTextView.setText(R.string.sync_now);
                        audioDetailTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                        audioDetailTextView.setText(R.string.symptoms);
                        audioDetailTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Emergency")) {
                        audioDetailTextView.setText(R.string.emergencies);
                        audioDetailTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                    } else if (mStore.getString("ResourceClicked").equalsIgnoreCase("ResAudio")) {
                        audioDetailTextView.setText(getString(R.string.audio));
                        audioDetailTextView.setContentDescription(getString(R.string.audio) + getString(R.string.header));
                        mStore.setString("ResourceClicked", "Resource");
                    } else {
                        // No key matched, so the title captured in onAttach is put back as it was.
                        audioDetailTextView.setText(audioDetailParentTitle);
                        audioDetailTextView.setContentDescription(audioDetailParentTitle + getString(R.string.header));
                    }
                } else if (getArguments().getString("Clicked") != null && getArguments().getString("Clicked").equalsIgnoreCase("AudioClicked")) {
                    audioDetailTextView.setText(getString(R.string.audio));
                    audioDetailTextView.setContentDescription(getString(R.string.audio) + getString(R.string.header));
                } else {
                    if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                        audioDetailTextView.setText(R.string.videos);
                        audioDetailTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                        audioDetailTextView.setText(R.string.other_languages);
                        audioDetailTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                        audioDetailTextView.setText(R.string.resources);
                        audioDetailTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                        audioDetailTextView.setText(R.string.news_commentary);
                        audioDetailTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                        audioDetailTextView.setText(R.string.settings);
                        audioDetailTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
                        audioDetailTextView.setText(R.string.quickfacts);
                        audioDetailTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                        audioDetailTextView.setText(R.string.favourites);
                        audioDetailTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                        audioDetailTextView.setText(R.string.calculators);
                        audioDetailTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                        audioDetailTextView.setText(R.string.medical_topics);
                        audioDetailTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                        audioDetailTextView.setText(R.string.about_the_merck_manuals);
                        audioDetailTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                        audioDetailTextView.setText(R.string.faq);
                        audioDetailTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                        audioDetailTextView.setText(R.string.sync_now);
                        audioDetailTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                        audioDetailTextView.setText(R.string.symptoms);
                        audioDetailTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Emergency")) {
                        audioDetailTextView.setText(R.string.emergencies);
                        audioDetailTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                    } else if (mStore.getString("HomeFav").equalsIgnoreCase("AudioFavorite")) {
                        audioDetailTextView.setText(R.string.resources_fav);
                        audioDetailTextView.setContentDescription(getString(R.string.resources_fav) + getString(R.string.header));
                    } else if (mStore.getString("HomeRecycleFav").equalsIgnoreCase("Favorites")) {
                        audioDetailTextView.setText(R.string.favourites);
                        audioDetailTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                    } else {
                        audioDetailTextView.setText(getString(R.string.audio));
                        audioDetailTextView.setContentDescription(getString(R.string.audio) + getString(R.string.header));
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
            // The toolbar is looked up again because the activity view may have changed while this
            // fragment was paused, and the title is reset to audioName since other screens
            // overwrite it.
            audioDetailTextView = getActivity().findViewById(R.id.toolbartext);
            audioDetailTextView.setText(audioName);
            audioDetailTextView.setContentDescription(audioName + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Opens the About screen on top of this one, passing the current arguments so it can
        // return here; the "nextFragment" value is read before the field is updated, so the first
        // tap passes an empty string.
        if (id == R.id.mIvLcAbout) {
            Bundle mBundle = new Bundle();
            mStore.setString("Home","HomePage");
            mBundle.putString("nextFragment", audioDetailNextFragment);
            mBundle.putString("audioPath", getArguments().getString("audioPath"));
            mBundle.putString("description", getArguments().getString("description"));
            mBundle.putString("audioName", getArguments().getString("audioName"));
            mBundle.putString("Clicked", getArguments().getString("Clicked"));
            // Recording the About screen here enables the Next button branch below.
            audioDetailNextFragment = "AboutHomeFragment";
            AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
            aboutHomeFragment.setArguments(mBundle);
            // add rather than replace keeps this fragment in place underneath, and the back stack
            // entry lets Back return to it.
            getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("AudioDetailFragment").commit();
            audioDetailNext.setVisibility(View.VISIBLE);
        } else if (id == R.id.mIvBmbPrevious) {
            // Delegates to the activity's back handling, which pops this fragment off the back
            // stack.
            getActivity().onBackPressed();
        } else if (id == R.id.mIvBmbNext) {
            // Next reopens the About screen only after it was opened once with the About button;
            // before that the tap has no effect.
            if (audioDetailNextFragment.equals("AboutHomeFragment")) {
                Bundle cBundle = new Bundle();
                mStore.setString("Home","HomePage");
                cBundle.putString("nextFragment", audioDetailNextFragment);
                cBundle.putString("audioPath", getArguments().getString("audioPath"));
                cBundle.putString("description", getArguments().getString("description"));
                cBundle.putString("audioName", getArguments().getString("audioName"));
                cBundle.putString("Clicked", getArguments().getString("Clicked"));
                AboutHomeFragment nextFragment = new AboutHomeFragment();
                nextFragment.setArguments(cBundle);
                getFragmentManager().beginTransaction().add(R.id.container_fragment, nextFragment, "AboutHomeFragment").addToBackStack("AudioDetailFragment").commit();
            }
        } else if (id == R.id.ivRidAudio) {
            // Hands the audio file to another app with ACTION_VIEW.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            File file = new File(audioDetailPath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uri = FileProvider.getUriForFile(getContext(), "com.mivonia.consumer.provider" , file);
                intent.setDataAndType(uri, "audio/mp4");
            } else
                intent.setDataAndType(Uri.fromFile(file), "audio/*");
            startActivity(intent);
        } else if (id == R.id.mIvBmbFavorite) {
            // Reads the three Favorite slots up front; a slot whose name matches the removed title
            // is cleared below.
            Favorite1Items favorite1 = (Favorite1Items)audioDetailStore.getObject("Favorite1",Favorite1Items.class);
            Favorite1Items favorite2 = (Favorite1Items)audioDetailStore.getObject("Favorite2",Favorite1Items.class);
            Favorite1Items favorite3 = (Favorite1Items)audioDetailStore.getObject("Favorite3",Favorite1Items.class);
            // Saving the current in-memory lists first makes a pending add permanent; this is the
            // only place that persists a pending add.
            audioDetailStore.putListString("resourceCategoryName_fav", audioDetailFavResource_CategoryList);
            audioDetailStore.putListString("resourceTopicName_fav", audioDetailFavResource_TopicList);
            audioDetailStore.putListString("resourceTopicUrl_fav", audioDetailFavResource_UrlList);
            audioDetailFavorite.setImageResource(R.drawable.favoriteactive);
            // Pending add case: the lists were just saved, so the item is now a favorite and the
            // flag is cleared.
            if (audioDetailAdded) {
                audioDetailFavorite.setImageResource(R.drawable.favoriteactive);
                audioDetailAdded = false;
            } else if (audioDetailFavResource_TopicList.contains(audioName)) {
                int location = audioDetailFavResource_TopicList.indexOf(audioName);
                if (location != -1) {
                    // Each slot is cleared only if its stored name equals the removed title; the
                    // null check skips slots without a name.
                    if(favorite1.getName() != null && favorite1.getName().equals(audioDetailFavResource_TopicList.get(location)))
                        audioDetailStore.putObject("Favorite1",null);

                    if(favorite2.getName() != null && favorite2.getName().equals(audioDetailFavResource_TopicList.get(location)))
                        audioDetailStore.putObject("Favorite2",null);

                    if(favorite3.getName() != null && favorite3.getName().equals(audioDetailFavResource_TopicList.get(location)))
                        audioDetailStore.putObject("Favorite3",null);

                    // The category is kept before removal so it can be restored when the item is
                    // appended again below.
                    audioDetailCategoryUnfavorite = audioDetailFavResource_CategoryList.get(location);
                    audioDetailFavResource_CategoryList.remove(location);
                    audioDetailFavResource_TopicList.remove(location);
                    audioDetailFavResource_UrlList.remove(location);
                    audioDetailStore.putListString("resourceCategoryName_fav", audioDetailFavResource_CategoryList);
                    audioDetailStore.putListString("resourceTopicName_fav", audioDetailFavResource_TopicList);
                    audioDetailStore.putListString("resourceTopicUrl_fav", audioDetailFavResource_UrlList);

                    // Shortcuts are removed by the same title, so unfavoriting also drops any
                    // shortcut for this audio.
                    if (audioDetailShortcut_TopicList != null && audioDetailShortcut_TopicList.size() != 0) {
                        int locationShort = audioDetailShortcut_TopicList.indexOf(audioName);
                        if (locationShort != -1) {
                            // Entries before index pinnedCount count as pinned; removing index 1
                            // when pinnedCount is 3 leaves pinnedCount 2, while removing index 4
                            // leaves it at 3.
                            int pinCount = audioDetailStore.getInt("pinnedCount");
                            if (locationShort < pinCount)
                                audioDetailStore.setInt("pinnedCount", pinCount - 1);

                            // All four lists lose the same index so they stay aligned, then each
                            // is saved.
                            audioDetailShortcut_TopicList.remove(locationShort);
                            audioDetailShortcut_UrlList.remove(locationShort);
                            audioDetailShortcut_SectionList.remove(locationShort);
                            audioDetailShortcut_ChapterList.remove(locationShort);
                            audioDetailStore.putListString("medicalTopicUrl_shortcuts", audioDetailShortcut_UrlList);
                            audioDetailStore.putListString("medicalTopicName_shortcuts", audioDetailShortcut_TopicList);
                            audioDetailStore.putListString("medicalSectionName_shortcuts", audioDetailShortcut_SectionList);
                            audioDetailStore.putListString("medicalChapterName_shortcuts", audioDetailShortcut_ChapterList);
                        }
                    }
                }
                // After the saved state is cleared, the in-memory lists get the item back at the
                // end with its old category; for saved topics [A, B] and audioName B, storage
                // holds [A] while memory holds [A, B] again.
                audioDetailFavorite.setImageResource(R.drawable.bm_favorite_inactive);
                audioDetailAdded = true;
                audioDetailFavResource_TopicList.add(audioName);
                audioDetailFavResource_UrlList.add(audioDetailPath);
                audioDetailFavResource_CategoryList.add(audioDetailCategoryUnfavorite);
            }
        }
    }

    private void getAudioList() {
        try {
            // The catalog lives at filesDirectory/VERSION2/Json/audio.json.
            File versionCodePath = new File(ConsumerApplication.filesDirectory, Configuration.VERSION2);
            File jsonPath = new File(versionCodePath.getAbsolutePath(), "Json");
            File file = new File(jsonPath.getAbsolutePath(), "audio.json");

            // When the version directory is missing the back stack is popped, but execution
            // continues and the read below runs anyway.
            if(!versionCodePath.exists())
                getFragmentManager().popBackStack();

            String resultJson = HomeActivity.readFile(file.getAbsolutePath());

            // The anonymous TypeToken subclass captures the generic type List<MediaResponse> so
            // Gson can build typed elements.
            Type listType = new TypeToken<List<MediaResponse>>(){}.getType();
            List<MediaResponse> list = (List<MediaResponse>) new Gson().fromJson(resultJson, listType);

            if (list != null)
            {
                // Every entry is checked, so if several titles match case-insensitively the last
                // match decides the section's visibility and contents.
                for (int i = 0; i < list.size(); i++)
                {
                    MediaResponse mediaResponse = (MediaResponse)list.get(i);
                    // Titles are matched against audioName, ignoring case.
                    if(audioName.equalsIgnoreCase(mediaResponse.getTitle())) {
                        if (mediaResponse.getTopicLocations() != null) {
                            mLLLocation.setVisibility(View.VISIBLE);
                            // A matching entry with topic locations shows the section and fills
                            // the list; one without them hides it.
                            setListView(mediaResponse.getTopicLocations());
                        } else
                            mLLLocation.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListView(List<TopicLocations> mTopicNamess) {
        // Both output lists are always fresh, so a null input still yields two empty lists for the
        // adapter.
        multiLocation = new ArrayList<>();
        locationTopicNames = new ArrayList<>();
        locationTopicIds = new ArrayList<>();
        // The input list is used directly rather than copied.
        multiLocation = mTopicNamess;
        if (multiLocation != null)
            for (int listName = 0; listName < multiLocation.size(); listName++) {
                locationTopicNames.add(multiLocation.get(listName).getTopicName());
                locationTopicIds.add(multiLocation.get(listName).getTopicId());
            }
        // Names and ids are added in the same loop, so index i in each refers to the same topic
        // location.
        callRecyclerAdapter(locationTopicNames,locationTopicIds);
    }

    private void callRecyclerAdapter(ArrayList<String> locationTopicNames, ArrayList<String> locationTopicIds) {
        // The adapter gets the two parallel lists; its item clicks and layout are handled in
        // RecyclerLocationAdapter.
        RecyclerLocationAdapter recyclerLocationAdapter = new RecyclerLocationAdapter(getActivity(), locationTopicNames,locationTopicIds);
        // Fixed size tells the RecyclerView that adapter changes do not alter its own dimensions,
        // so it can skip re-measuring.
        locationRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager recyclerLayout = new LinearLayoutManager(getActivity());
        locationRecyclerView.setLayoutManager(recyclerLayout);
        locationRecyclerView.setAdapter(recyclerLocationAdapter);

    }

}
