/*
 * Performs the same merge as HomeFavoriteFragment, but excludes the topic stored under "Favorite1"
 * and hands the rows to HomeFavoriteAdapter2. onCreateView reads topic, URL, chapter and section
 * lists for each category from StorageUtil, reverses each, and appends them after five lists
 * seeded from the favHomeScreen keys, so one index describes one row across all five. The
 * no-favorites layout appears when no row remains, the bottom bar pops the back stack, and
 * onAttach sets the toolbar title.
 */
package com.mivonia.consumer.ui.home;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonia.consumer.R;
import com.mivonia.consumer.ui.home.adapter.HomeFavoriteAdapter2;
import com.mivonia.consumer.ui.model.Favorite1Items;
import com.mivonia.consumer.utils.StorageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeFavoriteFragment2 extends Fragment {
    /**
     * Reads storage afresh on each view creation and holds no state in fields. The five adapter
     * lists are passed as topic, URL, section, category and type. Their rows line up only when
     * each category's stored lists all match the length of its topic list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_favorite_list, container, false);
        ListView listView =  view.findViewById(R.id.lvFavList);

        RelativeLayout bottomRL = view.findViewById(R.id.mCommonBottomBar);
        StorageUtil  storageUtil = StorageUtil.getInstance(getActivity().getApplicationContext());
        LinearLayout noFavsLL = view.findViewById(R.id.mNoFavoritesPage);

        List<String> resourceTopic = storageUtil.getListString("resourceTopicName_fav");
        List<String> resourceUrl = storageUtil.getListString("resourceTopicUrl_fav");
        List<String> resourceChap = storageUtil.getListString("resourceCategoryName_fav");
        // Resources get a fixed type label and empty subtitles, one per stored topic, so two
        // resource topics yield ["Resources", "Resources"] and ["", ""]. The ArrayList copy is
        // required because the nCopies view cannot be modified, and Collections.reverse writes
        // into the list when it has at least two entries.
        List<String> resourceCat =  new ArrayList<>(Collections.nCopies(resourceTopic.size(), "Resources"));
        List<String> resourceSubTitle =  new ArrayList<>(Collections.nCopies(resourceTopic.size(), ""));

        // QuickFacts lists are read before the medical ones here, but read order has no effect;
        // only the append order below decides row positions.
        List<String> quickfactsTopic = storageUtil.getListString("quickfactsTopicName_fav");
        List<String> quickfactsUrl = storageUtil.getListString("quickfactsTopicUrl_fav");
        List<String> quickfactsChap = storageUtil.getListString("quickfactsChapterName_fav");
        List<String> quickfactsSubTitle = storageUtil.getListString("quickfactsSectionName_fav");
        List<String>  quickfactsCat =  new ArrayList<>(Collections.nCopies(quickfactsTopic.size(), "QuickFacts"));

        List<String> medicalTopic = storageUtil.getListString("medicalTopicName_fav");
        List<String>  medicalUrl = storageUtil.getListString("medicalTopicUrl_fav");
        List<String> medicalChap = storageUtil.getListString("medicalChapterName_fav");
        List<String> medicalSubTitle = storageUtil.getListString("medicalSectionName_fav");
        List<String>  medicalCat =  new ArrayList<>(Collections.nCopies(medicalTopic.size(), "Medical Topics"));

        List<String> symTopic = storageUtil.getListString("medicalSymptomTopicName_fav");
        List<String> symUrl = storageUtil.getListString("medicalSymptomTopicUrl_fav");
        List<String> symChap = storageUtil.getListString("medicalSymptomChapterName_fav");
        List<String> symSubTitle = storageUtil.getListString("medicalSymptomSectionName_fav");
        List<String>  symCat =  new ArrayList<>(Collections.nCopies(symTopic.size(), "Symptoms"));


        List<String> emgTopic = storageUtil.getListString("medicalEmergencyTopicName_fav");
        List<String> emgUrl = storageUtil.getListString("medicalEmergencyTopicUrl_fav");
        List<String> emgChap = storageUtil.getListString("medicalEmergencyChapterName_fav");
        List<String> emgSubTitle = storageUtil.getListString("medicalEmergencySectionName_fav");
        List<String>  emgCat =  new ArrayList<>(Collections.nCopies(emgTopic.size(), "Emergencies"));

        // For videos and news the same category key fills both the chapter column and the type
        // column, so each of these rows carries its stored category name as its type, with a blank
        // subtitle.
        List<String> videoChap = storageUtil.getListString("videosCategoryName_fav");
        List<String> videoTopic = storageUtil.getListString("videosTopicName_fav");
        List<String> videoUrl = storageUtil.getListString("videosTopicUrl_fav");
        List<String> videoCat = storageUtil.getListString("videosCategoryName_fav");
        List<String> videoSubtitle =  new ArrayList<>(Collections.nCopies(videoTopic.size(), ""));

        List<String> newsChap = storageUtil.getListString("newsCategoryName_fav");
        List<String> newsTopic = storageUtil.getListString("newsTopicName_fav");
        List<String> newsUrl = storageUtil.getListString("newsTopicUrl_fav");
        List<String> newsCat = storageUtil.getListString("newsCategoryName_fav");
        List<String> newsSubTitle =  new ArrayList<>(Collections.nCopies(newsTopic.size(), ""));

        // Saved home-screen entries seed the five lists, so they keep the lowest indices, and
        // category rows follow them.
        List<String> favHomeScreenUrl = storageUtil.getListString("favHomeScreenUrl");
        List<String> favHomeScreenCat = storageUtil.getListString("favHomeScreenCategory");
        List<String> favHomeScreenTopic = storageUtil.getListString("favHomeScreenTopics");
        List<String> favHomeScreenSection = storageUtil.getListString("favHomeScreenSection");
        List<String> favHomeScreenType = storageUtil.getListString("favHomeScreenType");


        // Each category list is reversed before it is appended, so its last stored entry becomes
        // its first row: emergency topics [P, Q] become Q, P. Append order is medical, QuickFacts,
        // symptoms, emergencies, video, resources, news.
        Collections.reverse(medicalTopic);
        Collections.reverse(quickfactsTopic);
        Collections.reverse(symTopic);
        Collections.reverse(emgTopic);
        Collections.reverse(videoTopic);
        Collections.reverse(resourceTopic);
        Collections.reverse(newsTopic);
        favHomeScreenTopic.addAll(medicalTopic);
        favHomeScreenTopic.addAll(quickfactsTopic);
        favHomeScreenTopic.addAll(symTopic);
        favHomeScreenTopic.addAll(emgTopic);
        favHomeScreenTopic.addAll(videoTopic);
        favHomeScreenTopic.addAll(resourceTopic);
        favHomeScreenTopic.addAll(newsTopic);


        // The section, chapter, type and URL blocks mirror the topic block step for step. Any
        // change in reversal or category order in one block shifts that column against the topics.
        Collections.reverse(medicalSubTitle);
        Collections.reverse(quickfactsSubTitle);
        Collections.reverse(symSubTitle);
        Collections.reverse(emgSubTitle);
        Collections.reverse(videoSubtitle);
        Collections.reverse(resourceSubTitle);
        Collections.reverse(newsSubTitle);
        favHomeScreenSection.addAll(medicalSubTitle);
        favHomeScreenSection.addAll(quickfactsSubTitle);
        favHomeScreenSection.addAll(symSubTitle);
        favHomeScreenSection.addAll(emgSubTitle);
        favHomeScreenSection.addAll(videoSubtitle);
        favHomeScreenSection.addAll(resourceSubTitle);
        favHomeScreenSection.addAll(newsSubTitle);


        Collections.reverse(medicalChap);
        Collections.reverse(quickfactsChap);
        Collections.reverse(symChap);
        Collections.reverse(emgChap);
        Collections.reverse(videoChap);
        Collections.reverse(resourceChap);
        Collections.reverse(newsChap);
        favHomeScreenCat.addAll(medicalChap);
        favHomeScreenCat.addAll(quickfactsChap);
        favHomeScreenCat.addAll(symChap);
        favHomeScreenCat.addAll(emgChap);
        favHomeScreenCat.addAll(videoChap);
        favHomeScreenCat.addAll(resourceChap);
        favHomeScreenCat.addAll(newsChap);

        // Reversal leaves lists of a single repeated label unchanged; it reorders only videoCat
        // and newsCat, which hold stored names.
        Collections.reverse(medicalCat);
        Collections.reverse(quickfactsCat);
        Collections.reverse(symCat);
        Collections.reverse(emgCat);
        Collections.reverse(videoCat);
        Collections.reverse(resourceCat);
        Collections.reverse(newsCat);
        favHomeScreenType.addAll(medicalCat);
        favHomeScreenType.addAll(quickfactsCat);
        favHomeScreenType.addAll(symCat);
        favHomeScreenType.addAll(emgCat);
        favHomeScreenType.addAll(videoCat);
        favHomeScreenType.addAll(resourceCat);
        favHomeScreenType.addAll(newsCat);

        Collections.reverse(medicalUrl);
        Collections.reverse(quickfactsUrl);
        Collections.reverse(symUrl);
        Collections.reverse(emgUrl);
        Collections.reverse(videoUrl);
        Collections.reverse(resourceUrl);
        Collections.reverse(newsUrl);
        favHomeScreenUrl.addAll(medicalUrl);
        favHomeScreenUrl.addAll(quickfactsUrl);
        favHomeScreenUrl.addAll(symUrl);
        favHomeScreenUrl.addAll(emgUrl);
        favHomeScreenUrl.addAll(videoUrl);
        favHomeScreenUrl.addAll(resourceUrl);
        favHomeScreenUrl.addAll(newsUrl);


        // Leave out the entry already stored as "Favorite1"
        Favorite1Items favoriteItems = (Favorite1Items) storageUtil.getObject("Favorite1", Favorite1Items.class);
        // The int pos selects index removal in every list, so the excluded row disappears from all
        // five columns at once. Only the first occurrence of the name is dropped: topics [M, N, M]
        // with stored name M leave [N, M].
        if (favoriteItems != null && favoriteItems.getName() != null) {
            if(favHomeScreenTopic.contains(favoriteItems.getName())) {
                int pos = favHomeScreenTopic.indexOf(favoriteItems.getName());
                favHomeScreenTopic.remove(pos);
                favHomeScreenUrl.remove(pos);
                favHomeScreenSection.remove(pos);
                favHomeScreenCat.remove(pos);
                favHomeScreenType.remove(pos);
            }
        }

        // An empty result shows the no-favorites layout and leaves the ListView without an
        // adapter. An exception while creating the adapter is printed, and the empty layout is
        // then not shown either.
        if (!favHomeScreenTopic.isEmpty()) {
            try {
                HomeFavoriteAdapter2 homeFavoriteAdapter = new HomeFavoriteAdapter2(getActivity(),favHomeScreenTopic,favHomeScreenUrl,favHomeScreenSection,favHomeScreenCat,favHomeScreenType);
                listView.setAdapter(homeFavoriteAdapter);
                homeFavoriteAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            noFavsLL.setVisibility(View.VISIBLE);
        }
        // The bottom bar pops one back-stack entry when one exists and otherwise ignores the tap.
        bottomRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        });

        return view;
    }

    /**
     * Sets the host activity's toolbar text to the favorites title and disables clicks on it.
     * Errors, such as a missing toolbartext view making findViewById return null, are printed so
     * that attaching still completes after super.onAttach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            TextView titleTV = activity.findViewById(R.id.toolbartext);
            titleTV.setClickable(false);
            titleTV.setText(R.string.list_favorites);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
