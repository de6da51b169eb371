/*
 * Shows one pronunciation audio entry: its name in the shared toolbar, an optional HTML
 * description, and buttons to play the file, toggle it as a favorite, go back, or open the About
 * screen. The fragment arguments supply the audio path, name and description. The toolbar title
 * seen at attach time becomes the parent title, used both in the favorite's category path and when
 * restoring the toolbar on detach. Favorite state lives in three parallel string lists in
 * StorageUtil, kept in memory with a pending entry so each tap alternately stores or removes the
 * favorite; removal also clears matching dashboard slots and shortcuts. On detach the fragment
 * re-enables accessibility on the list screens' views and picks a toolbar title from stored
 * navigation flags.
 */
package com.mivonia.consumer.ui.resources;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mivonia.consumer.R;
import com.mivonia.consumer.analytics.AnalyticsUtils;
import com.mivonia.consumer.ui.about.AboutHomeFragment;
import com.mivonia.consumer.ui.favorites.FavResourcesFragment;
import com.mivonia.consumer.ui.favorites.FavoritesFragment;
import com.mivonia.consumer.ui.model.Favorite1Items;
import com.mivonia.consumer.utils.StorageUtil;

import java.io.File;
import java.util.List;

/**
 * Handles every button on this screen itself through onClick, which dispatches on the view id.
 */
public class ResourcePronounceDetailFragment extends Fragment implements View.OnClickListener {

    private View proDetRootView;
    /**
     * proDetParentTitle holds the toolbar title read in onAttach, before this screen overwrites
     * it. It starts empty so the onDetach comparisons still run if that read fails.
     */
    private String proDetParentTitle = "", proDetPath = "";
    private TextView proDetTextView;
    private ImageView proDetFavorite;
    /**
     * Key-value store for favorites, shortcuts and navigation flags, obtained with the application
     * context in initialization.
     */
    private StorageUtil proDetStore;
    /**
     * The three favorite lists share one index per entry (category path, topic name, audio path),
     * and the four shortcut lists are parallel in the same way, so every removal must hit the same
     * index in each list.
     */
    private List<String> proDetResource_UrlList, proDetResource_TopicList, proDetResource_CategoryList,
            proDetShortcut_UrlList, proDetShortcut_TopicList,
            proDetShortcut_SectionList, proDetShortcut_ChapterList;
    /**
     * True while the in-memory favorite lists hold this audio's entry but storage does not yet
     * have it; the next favorite tap then only persists the lists.
     */
    private boolean proDetAdded = false;
    /**
     * Next button, made visible by the About tap and by onDetach after an About visit.
     */
    private ImageView proDetNext;
    LinearLayout mLLLocation;
    private String proDetAudioName = "";
    /**
     * Stays empty until the About button is tapped; the Next button acts only once this field
     * reads AboutHomeFragment.
     */
    private String proDetNextFragment = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        proDetRootView = inflater.inflate(R.layout.resource_audio_detail, container, false);
        initialization();

        return proDetRootView;
    }

    private void initialization() {
        FloatingActionButton floatingActionButton = proDetRootView.findViewById(R.id.ivRidAudio);
        LinearLayout llDescription = proDetRootView.findViewById(R.id.llDescription);

        mLLLocation = proDetRootView.findViewById(R.id.mLLLocation);
        // The location row is always hidden on this screen.
        mLLLocation.setVisibility(View.GONE);
        TextView tvAudioDescription = proDetRootView.findViewById(R.id.tvAudioDescription);
        // The toolbar title view belongs to the hosting activity rather than this layout, so it is
        // looked up through getActivity(); any failure here is only printed.
        try {
            proDetTextView = getActivity().findViewById(R.id.toolbartext);
            proDetStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageView mIvLcAbout = proDetRootView.findViewById(R.id.mIvLcAbout);

        proDetFavorite = proDetRootView.findViewById(R.id.mIvBmbFavorite);

        //getting values from arguments
        proDetPath = getArguments().getString("audioPath");
        String audioDescription = getArguments().getString("description");
        proDetAudioName = getArguments().getString("audioName");
        proDetNext = proDetRootView.findViewById(R.id.mIvBmbNext);
        ImageView proDetPrev = proDetRootView.findViewById(R.id.mIvBmbPrevious);
        // Sets the toolbar to the audio name, and its accessibility description to the name
        // followed by the header string.
        proDetTextView.setText(proDetAudioName);

        proDetTextView.setContentDescription(proDetAudioName + getString(R.string.header));

        // Posts an analytics event each time the view is created.
        AnalyticsUtils.getInstance().postEvents(getActivity(), "Pronunciations", AnalyticsUtils.getInstance().getTitle(proDetAudioName), "Pronunciations", "");

        //getting from shared preferences
        proDetResource_CategoryList = proDetStore.getListString("resourceCategoryName_fav");
        proDetResource_TopicList = proDetStore.getListString("resourceTopicName_fav");
        proDetResource_UrlList = proDetStore.getListString("resourceTopicUrl_fav");

        // A new audio is appended to the in-memory lists only and marked pending by proDetAdded,
        // leaving the icon as the layout sets it; nothing is stored until the favorite button is
        // tapped. The category is the parent title, a slash and the description, e.g. parent
        // Resources and description Short give Resources/Short.
        if (!proDetResource_TopicList.contains(proDetAudioName)) {
            proDetResource_TopicList.add(proDetAudioName);
            proDetAdded = true;
            proDetResource_UrlList.add(proDetPath);
            proDetResource_CategoryList.add(proDetParentTitle + "/" + audioDescription);
        } else {
            proDetFavorite.setImageResource(R.drawable.favoriteactive);
        }
        // The shortcut lists are loaded so that removing a favorite can also drop its shortcut.
        proDetShortcut_TopicList = proDetStore.getListString("medicalTopicName_shortcuts");
        proDetShortcut_UrlList = proDetStore.getListString("medicalTopicUrl_shortcuts");
        proDetShortcut_SectionList = proDetStore.getListString("medicalSectionName_shortcuts");
        proDetShortcut_ChapterList = proDetStore.getListString("medicalChapterName_shortcuts");

        //set description to text view
        if (audioDescription != null) {
            if (audioDescription.isEmpty() && audioDescription.equals("")) {
                llDescription.setVisibility(View.GONE);
            } else {
                llDescription.setVisibility(View.VISIBLE);
                tvAudioDescription.setText(Html.fromHtml(audioDescription));
            }
        }
        proDetPrev.setOnClickListener(this);
        mIvLcAbout.setOnClickListener(this);
        proDetNext.setOnClickListener(this);
        floatingActionButton.setOnClickListener(this);
        proDetFavorite.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // Re-applies the audio name as the toolbar title on every resume, since other screens
        // share that toolbar view and may have changed its text.
        super.onResume();
        try {
            proDetTextView = getActivity().findViewById(R.id.toolbartext);
            proDetTextView.setText(proDetAudioName);

            proDetTextView.setContentDescription(proDetAudioName + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so the toolbar still shows the previous screen's
        // title, and that text is kept as proDetParentTitle.
        if (activity != null) {
            try {
                proDetTextView = getActivity().findViewById(R.id.toolbartext);
                proDetParentTitle = proDetTextView.getText().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();

        // Turns accessibility back on for the list and next views that the pronunciation and
        // favorites screens expose through static getters. Each getter is checked for null because
        // only some of those screens may exist at this point.
        try {
            if (ResourcePronounceFragment.getResProListView() != null) {
                ResourcePronounceFragment.getResProListView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (ResourcePronounceFragment.getProNext() != null) {
                ResourcePronounceFragment.getProNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavResourcesFragment.getFavResNext() != null) {
                FavResourcesFragment.getFavResNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavResourcesFragment.getmLvOrders() != null) {
                FavResourcesFragment.getmLvOrders().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavoritesFragment.getFavRecyclerView() != null) {
                FavoritesFragment.getFavRecyclerView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavoritesFragment.getFavNext() != null) {
                FavoritesFragment.getFavNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }

            // An About visit sets AboutClicked. The flag is cleared here and the title is restored
            // to the audio name, or to the parent title when no name was passed.
            if (proDetStore.getBoolean("AboutClicked")) {
                proDetNext.setVisibility(View.VISIBLE);
                proDetStore.setBoolean("AboutClicked", false);
                if (proDetAudioName != null) {
                    proDetTextView.setText(proDetAudioName);
                    proDetTextView.setContentDescription(proDetAudioName + getString(R.string.header));
                } else {
                    proDetTextView.setText(proDetParentTitle);
                    proDetTextView.setContentDescription(proDetParentTitle + getString(R.string.header));
                }
            } else if (!proDetParentTitle.equalsIgnoreCase("") && !proDetParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {

                // from home page
                if (proDetStore.getString("Home").equalsIgnoreCase("Videos")) {
                    proDetTextView.setText(R.string.videos);
                    proDetTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (proDetStore.getString("Home").equalsIgnoreCase("Resources")) {
                    proDetTextView.setText(R.string.resources);
                    proDetTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (proDetStore.getString("Home").equalsIgnoreCase("News")) {
                    proDetTextView.setText(R.string.news_commentary);
                    proDetTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (proDetStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    proDetTextView.setText(R.string.favourites);
                    proDetTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (proDetStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    proDetTextView.setText(R.string.calculators);
                    proDetTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (proDetStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    proDetTextView.setText(R.string.other_languages);
                    proDetTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (proDetStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    proDetTextView.setText(R.string.medical_topics);
                    proDetTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (proDetStore.getString("Home").equalsIgnoreCase("About")) {
                    proDetTextView.setText(R.string.about_the_merck_manuals);
                    proDetTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (proDetStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    proDetTextView.setText(R.string.faq);
                    proDetTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (proDetStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    proDetTextView.setText(R.string.sync_now);
                    proDetTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else if (proDetStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                    proDetTextView.setText(R.string.symptoms);
                    proDetTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                } else if (proDetStore.getString("Home").equalsIgnoreCase("Emergency")) {
                    proDetTextView.setText(R.string.emergencies);
                    proDetTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));

                } else if (proDetStore.getString("ResourceClicked").equalsIgnoreCase("ResAudio")) {
                    proDetTextView.setText(getString(R.string.pronunciations));
                    proDetTextView.setContentDescription(getString(R.string.pronunciations) + getString(R.string.header));
                    proDetStore.setString("ResourceClicked", "Resource");

                } else if (proDetStore.getString("Home").equalsIgnoreCase("Setting")) {
                    proDetTextView.setText(R.string.settings);
                    proDetTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (proDetStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
                    proDetTextView.setText(R.string.quickfacts);
                    proDetTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
                } else {
                    // Home values not matched above fall back to the captured parent title.
                    proDetTextView.setText(proDetParentTitle);
                    proDetTextView.setContentDescription(proDetParentTitle + getString(R.string.header));
                }
            } else if (getArguments().getString("Clicked") != null && getArguments().getString("Clicked").equalsIgnoreCase("AudioClicked")) {
                proDetTextView.setText(getString(R.string.pronunciations));
                proDetTextView.setContentDescription(getString(R.string.pronunciations) + getString(R.string.header));
            } else if (proDetStore.getString("Home").equalsIgnoreCase("Videos")) {
                proDetTextView.setText(R.string.videos);
                proDetTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
            } else if (proDetStore.getString("Home").equalsIgnoreCase("Resources")) {
                proDetTextView.setText(R.string.resources);
                proDetTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
            } else if (proDetStore.getString("Home").equalsIgnoreCase("Setting")) {
                proDetTextView.setText(R.string.settings);
                proDetTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
            } else if (proDetStore.getString("Home").equalsIgnoreCase("AppsList")) {
                proDetTextView.setText(R.string.other_languages);
                proDetTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
            } else if (proDetStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
                proDetTextView.setText(R.string.quickfacts);
                proDetTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
            } else if (proDetStore.getString("Home").equalsIgnoreCase("News")) {
                proDetTextView.setText(R.string.news_commentary);
                proDetTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
            } else if (proDetStore.getString("Home").equalsIgnoreCase("Favorites")) {
                proDetTextView.setText(R.string.favourites);
                proDetTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
            } else if (proDetStore.getString("Home").equalsIgnoreCase("Calculator")) {
                proDetTextView.setText(R.string.calculators);
                proDetTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
            } else if (proDetStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                proDetTextView.setText(R.string.medical_topics);
                proDetTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
            } else if (proDetStore.getString("Home").equalsIgnoreCase("About")) {
                proDetTextView.setText(R.string.about_the_merck_manuals);
                proDetTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
            } else if (proDetStore.getString("Home").equalsIgnoreCase("FAQ")) {
                proDetTextView.setText(R.string.faq);
                proDetTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
            } else if (proDetStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                proDetTextView.setText(R.string.sync_now);
                proDetTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
            } else if (proDetStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                proDetTextView.setText(R.string.symptoms);
                proDetTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
            } else if (proDetStore.getString("Home").equalsIgnoreCase("Emergency")) {
                proDetTextView.setText(R.string.emergencies);
                proDetTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));

                //from favorites page
            } else if (proDetStore.getString("HomeFav").equalsIgnoreCase("AudioFavorite")) {
                proDetTextView.setText(R.string.resources_fav);
                proDetTextView.setContentDescription(getString(R.string.resources_fav) + getString(R.string.header));
            } else if (proDetStore.getString("HomeRecycleFav").equalsIgnoreCase("Favorites")) {
                proDetTextView.setText(R.string.favourites);
                proDetTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
            } else {
                proDetTextView.setText(getString(R.string.pronunciations));
                proDetTextView.setContentDescription(getString(R.string.pronunciations) + getString(R.string.header));
            }
        } catch (Exception e) {
            // Any exception, such as a missing activity or store, ends the title restoration early
            // and is only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The bundle receives the previous value of proDetNextFragment, which is empty on the
            // first tap, because the field is set only afterwards. AboutHomeFragment is added over
            // this screen rather than replacing it, so popping the back stack returns here.
            case R.id.mIvLcAbout:
                Fragment fragment;
                Bundle bundle = new Bundle();
                bundle.putString("nextFragment", proDetNextFragment);
                proDetNextFragment = "AboutHomeFragment";
                fragment = new AboutHomeFragment();
                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction().add(R.id.container_fragment, fragment, "AboutHomeFragment").addToBackStack("homeFragment1").commit();
                // Shows Next so the user can reopen About after coming back.
                proDetNext.setVisibility(View.VISIBLE);
                break;


            case R.id.mIvBmbFavorite:

                // The three dashboard slots are read first so that a removed favorite can also be
                // cleared from any slot that shows it.
                Favorite1Items favobject = (Favorite1Items) proDetStore.getObject("Favorite1", Favorite1Items.class);
                Favorite1Items favobject2 = (Favorite1Items) proDetStore.getObject("Favorite2", Favorite1Items.class);
                Favorite1Items favobject3 = (Favorite1Items) proDetStore.getObject("Favorite3", Favorite1Items.class);

                int ind;
                //set to shared preferences
                proDetStore.putListString("resourceCategoryName_fav", proDetResource_CategoryList);
                proDetStore.putListString("resourceTopicName_fav", proDetResource_TopicList);
                proDetStore.putListString("resourceTopicUrl_fav", proDetResource_UrlList);

                proDetFavorite.setImageResource(R.drawable.favoriteactive);
                // A pending entry has just been stored, so only the flag is cleared and the next
                // tap takes the remove path.
                if (proDetAdded) {
                    proDetFavorite.setImageResource(R.drawable.favoriteactive);
                    proDetAdded = false;
                } else if (proDetResource_TopicList.contains(proDetAudioName)) {
                    //removing items if exists in arraylist using index
                    ind = proDetResource_TopicList.indexOf(proDetAudioName);
                    // The category is saved before removal so the entry can be re-appended below
                    // with its original path.
                    String categoryName = proDetResource_CategoryList.get(ind);
                    if (ind != -1) {
                        //to remove dashboard
                        if (favobject.getName() != null && favobject.getName().equals(proDetResource_TopicList.get(ind))) {
                            // Clears each dashboard slot whose name equals the stored topic at
                            // ind, which is this audio's name.
                            proDetStore.putObject("Favorite1", null);
                        }
                        if (favobject2.getName() != null && favobject2.getName().equals(proDetResource_TopicList.get(ind))) {
                            proDetStore.putObject("Favorite2", null);
                        }
                        if (favobject3.getName() != null && favobject3.getName().equals(proDetResource_TopicList.get(ind))) {
                            proDetStore.putObject("Favorite3", null);
                        }
                        // Removing at the same index from all three lists keeps the parallel lists
                        // aligned before they are persisted.
                        proDetResource_CategoryList.remove(ind);
                        proDetResource_TopicList.remove(ind);
                        proDetResource_UrlList.remove(ind);
                        //set to shared preferences
                        proDetStore.putListString("resourceCategoryName_fav", proDetResource_CategoryList);
                        proDetStore.putListString("resourceTopicName_fav", proDetResource_TopicList);
                        proDetStore.putListString("resourceTopicUrl_fav", proDetResource_UrlList);

                        if (proDetShortcut_TopicList == null || proDetShortcut_TopicList.size() == 0) {
                            /*do nothing*/
                        } else {
                            // Shortcuts are looked up by the same name key; an audio with no
                            // shortcut gives -1 and is skipped.
                            int ind1 = proDetShortcut_TopicList.indexOf(proDetAudioName);
                            if (ind1 != -1) {
                                // pinnedCount marks a boundary in the shortcut list, and removing
                                // an entry before it moves the boundary down by one. Example:
                                // pinnedCount 3 with the shortcut at index 1 gives 2; at index 4
                                // it stays 3.
                                int pos = proDetStore.getInt("pinnedCount");
                                if (ind1 < pos) {
                                    pos = pos - 1;
                                    proDetStore.setInt("pinnedCount", pos);
                                }
                                proDetShortcut_TopicList.remove(ind1);
                                proDetShortcut_UrlList.remove(ind1);
                                proDetShortcut_SectionList.remove(ind1);
                                proDetShortcut_ChapterList.remove(ind1);
                                proDetStore.putListString("medicalTopicUrl_shortcuts", proDetShortcut_UrlList);
                                proDetStore.putListString("medicalTopicName_shortcuts", proDetShortcut_TopicList);
                                proDetStore.putListString("medicalSectionName_shortcuts", proDetShortcut_SectionList);
                                proDetStore.putListString("medicalChapterName_shortcuts", proDetShortcut_ChapterList);
                            }
                        }
                    }
                    // The entry is appended back to the in-memory lists only, with its old
                    // category path, and marked pending. The screen shows it as not a favorite,
                    // while another tap stores it again.
                    proDetFavorite.setImageResource(R.drawable.bm_favorite_inactive);
                    proDetAdded = true;
                    proDetResource_TopicList.add(proDetAudioName);
                    proDetResource_UrlList.add(proDetPath);
                    proDetResource_CategoryList.add(categoryName);
                }
                break;

            case R.id.ivRidAudio:
                // Opens the audio file in another app through an ACTION_VIEW intent.
                Intent audioIntent = new Intent();
                audioIntent.setAction(android.content.Intent.ACTION_VIEW);
                //noinspection ConstantConditions
                File audioFile = new File(proDetPath);

                // From API 24 a file URI handed to another app throws FileUriExposedException, so
                // a FileProvider content URI with a read grant is used; its authority must match
                // the provider declared for the app. Older releases take the raw file URI with a
                // generic audio type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri contentUri;
                    audioIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    contentUri = FileProvider.getUriForFile(getContext(), "com.mivonia.consumer.provider", audioFile);
                    audioIntent.setDataAndType(contentUri, "audio/mp4");
                } else {
                    audioIntent.setDataAndType(Uri.fromFile(audioFile), "audio/*");
                }
                startActivity(audioIntent);
                break;

            case R.id.mIvBmbPrevious:
                try {
                    // Previous goes through the activity's back handling instead of popping this
                    // fragment directly.
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.mIvBmbNext:

                // Next acts only after About has been opened once from this screen. It adds
                // another AboutHomeFragment under the back-stack name resourceImageDetail and
                // passes AboutHomeFragment as nextFragment.
                if (proDetNextFragment.equals("AboutHomeFragment")) {
                    Fragment gotoFragment;
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("nextFragment", proDetNextFragment);
                    gotoFragment = new AboutHomeFragment();
                    gotoFragment.setArguments(bundle1);
                    getFragmentManager().beginTransaction().add(R.id.container_fragment,
                            gotoFragment, "AboutHomeFragment").addToBackStack("resourceImageDetail").
                            commit();
                }
                break;
        }
    }
}
