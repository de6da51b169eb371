/*
 * Shows the subtopics of one topic as an expandable list and moves the active content web view to
 * a tapped subtopic's anchor. onCreateView finds the topic's section and chapter in the database
 * by topicName, and falls back to topicId when the section file is absent. It then reads and
 * parses that section's JSON and records the chapter index and the topic index. loadViews turns
 * the topic's subtopics into groups and each subtopic's children into that group's child rows. A
 * tap on a group or child passes its unique id to loadTopicUrl, which replaces the fragment part
 * of the active screen's web view URL.
 */
package com.mivonia.consumer.ui.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.db.DbData;
import com.mivonia.consumer.db.DbHelper;
import com.mivonia.consumer.ui.emergency.InjuryFragment;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.medicaltopics.TopicsFragment;
import com.mivonia.consumer.ui.model.ChapterResponse;
import com.mivonia.consumer.ui.model.ChapterSubTopics;
import com.mivonia.consumer.ui.model.ChapterTopics;
import com.mivonia.consumer.ui.model.Chapters;
import com.mivonia.consumer.ui.quickfacts.QuickFactsTopicsFragment;
import com.mivonia.consumer.ui.symptoms.SymtomsSubTopicFragment;
import com.mivonia.consumer.ui.tab.adapter.BmNavigationTopicsAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabTopicFragment extends Fragment {

    private ExpandableListView tabTopicsFrag;
    private TextView tabTopicsTxt;

    private List<Chapters> tabTopicsChapters;
    private String chapterStringResponse;
    /**
     * Set only in the topicId fallback. Otherwise it stays empty, and matching relies on the
     * topicName argument alone.
     */
    String tabTopicsTitle= "";
    private int mChapterParentPosition;
    /**
     * -1 means no topic matched. In that case loadViews leaves the header blank and builds an
     * adapter over empty lists.
     */
    private int mChapterChildPosition = -1;
    File tabTopicsFroot ;
    File tabTopicsJson_folder;
    File tabTopicsFolder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_content_topic, null);
        try {

            tabTopicsFrag = (ExpandableListView) view.findViewById(R.id.lvBnTopics);
            tabTopicsTxt = view.findViewById(R.id.tvBmTopicHead);

            String medTiles = this.getArguments().getString("topicName");
            DbHelper dbHelper = new DbHelper(getActivity());
            DbData dbData = dbHelper.getSingleData(medTiles);
            if (dbData != null) {
                String chapterSectionNumber = dbData.getSectionId();
                String chapterID = dbData.getChapterId();

                tabTopicsFroot = new File(ConsumerApplication.filesDirectory,Configuration.VERSION2);
                tabTopicsJson_folder = new File(tabTopicsFroot.getAbsolutePath(),"Json");
                // The path is filesDirectory/VERSION2/Json/<sectionId>.json, the same layout the
                // chapter page uses.
                tabTopicsFolder = new File(tabTopicsJson_folder.getAbsolutePath(), chapterSectionNumber + ".json");


                try {

                    if (tabTopicsFolder.exists()) {
                        chapterStringResponse = HomeActivity.readFile(tabTopicsFolder.getAbsolutePath());

                    } else {
                        String medTopicId1 = getArguments().getString("topicId");
                        // In this fallback, the record for topicId supplies new section and
                        // chapter ids plus a topic name, and the file path is rebuilt from them.
                        DbData dbData1 = dbHelper.getSingleDataWithTopicID(medTopicId1);

                        if (dbData1 != null) {
                            chapterSectionNumber = dbData1.getSectionId();
                            chapterID = dbData1.getChapterId();
                            tabTopicsTitle = dbData1.getTopicName();
                            tabTopicsFroot = new File(ConsumerApplication.filesDirectory,Configuration.VERSION2);
                            tabTopicsJson_folder = new File(tabTopicsFroot.getAbsolutePath(),"Json");
                            tabTopicsFolder = new File(tabTopicsJson_folder.getAbsolutePath(), chapterSectionNumber + ".json");

                            if (tabTopicsFolder.exists()) {
                                chapterStringResponse = HomeActivity.readFile(tabTopicsFolder.getAbsolutePath());

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

                ChapterResponse chapterResponse = new Gson().fromJson(chapterStringResponse, ChapterResponse.class);
                tabTopicsChapters = chapterResponse.getChapters();
                int i = 0;
                for (Chapters chapter : tabTopicsChapters) {
                    if (chapter.getChapterId().equals(chapterID)) {
                        mChapterParentPosition = i;
                        int k = 0;
                        for (ChapterTopics topic : chapter.getTopics()) {
                            // A topic matches on either the passed name or the fallback topic
                            // name, and the last match in the chapter wins. For example, titles
                            // [X, Y], where X equals medTiles and Y equals tabTopicsTitle, give
                            // index 1.
                            if (topic.getTitle().equals(medTiles) || topic.getTitle().equals(tabTopicsTitle)) {
                                mChapterChildPosition = k;
                            }
                            k++;
                        }
                    }
                    i++;
                }

            }
            // Any exception thrown in this block, including during parsing, is printed, and the
            // view is still returned.
            loadViews();

        }catch (Exception e){
            e.printStackTrace();
        }

       return view;
    }

    private final void loadViews(){

        if(tabTopicsChapters!=null && tabTopicsChapters.size() !=0) {

            final List<ChapterSubTopics> chapterList = new ArrayList<>();
            final HashMap<Integer, List<ChapterSubTopics>> subList = new HashMap<>();

            // Cleared first so that a topic that was not found leaves no stale header text.
            tabTopicsTxt.setText("");
            if(mChapterChildPosition!=-1) {
                ChapterTopics mainGroupChildTopics =  tabTopicsChapters.get(mChapterParentPosition).getTopics().get(mChapterChildPosition);

                tabTopicsTxt.setText(String.format("%s%s", getString(R.string.subtopicsin) + " ", mainGroupChildTopics.getTitle())); //Populate Topic Title

                // Group index i equals the subtopic's position in chapterList, so subList keys
                // line up with group positions. Subtopics without children get no map entry.
                for (int i = 0; i < mainGroupChildTopics.getSubTopics().size(); i++) {
                    ChapterSubTopics subTopics = mainGroupChildTopics.getSubTopics().get(i);
                    chapterList.add(subTopics);

                    if(subTopics.getChildren()!=null && subTopics.getChildren().size()!=0)
                        subList.put(i, subTopics.getChildren());
                }
            }

            final BmNavigationTopicsAdapter mBnTopicsAdapter = new BmNavigationTopicsAdapter(getActivity(), chapterList, subList);
            tabTopicsFrag.setAdapter(mBnTopicsAdapter);

            // Returning false leaves the click unconsumed, so the list still expands or collapses
            // the group after the anchor is loaded.
            tabTopicsFrag.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                   ChapterSubTopics subTopics = chapterList.get(groupPosition);
                    loadTopicUrl(subTopics.getUniqueID());
                    return false;
                }
            });

            tabTopicsFrag.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // The child is found under the same group index used as the key when subList
                    // was filled.
                    ChapterSubTopics topics = subList.get(groupPosition).get(childPosition);
                    loadTopicUrl(topics.getUniqueID());
                    return false;
                }
            });

        }

   }


    /**
     * Each branch runs only when its screen's static instance exists and mCurntTabFragm names that
     * screen. Since the names differ, at most one web view is updated per tap.
     */
    private void loadTopicUrl(String anchor){
        try{
            if(anchor!=null && TopicsFragment.topicFragm!=null && HomeActivity.mCurntTabFragm.equals("Topic")){
                String current_url = TopicsFragment.topicFragm.topicWebView.getUrl();

                // Any existing fragment is cut off before the new anchor is added. For example,
                // page.html#old with anchor s2 loads page.html#s2, not page.html#old#s2.
                if(current_url.contains("#")){
                    current_url = current_url.split("\\#")[0];
                }

                TopicsFragment.topicFragm.topicWebView.loadUrl(current_url + "#" + anchor);

            }

            if(anchor!=null && QuickFactsTopicsFragment.topicFragm!=null && HomeActivity.mCurntTabFragm.equals("QuickFacts")){

                String current_url = QuickFactsTopicsFragment.topicFragm.topicWebView.getUrl();

                if(current_url.contains("#")){
                    current_url = current_url.split("\\#")[0];
                }

                QuickFactsTopicsFragment.topicFragm.topicWebView.loadUrl(current_url + "#" + anchor);

            }

            if(anchor!=null && SymtomsSubTopicFragment.symTopicFragm!=null && HomeActivity.mCurntTabFragm.equals("Symptom")){
                String current_url = SymtomsSubTopicFragment.symTopicFragm.symSubWebView.getUrl();

                if(current_url.contains("#")){
                    current_url = current_url.split("\\#")[0];
                }

                SymtomsSubTopicFragment.symTopicFragm.symSubWebView.loadUrl(current_url+"#"+ anchor);

            }

            if(anchor!=null && InjuryFragment.injuryFragm!= null && HomeActivity.mCurntTabFragm.equals("Injury")){
                String current_url = InjuryFragment.injuryFragm.injuryWebView.getUrl();

                if(current_url.contains("#")){
                    current_url = current_url.split("\\#")[0];
                }

                InjuryFragment.injuryFragm.injuryWebView.loadUrl(current_url + "#" + anchor);

            }

        }catch (Exception e){
            // Any exception raised while building or loading the URL is printed, and the tap
            // otherwise has no effect.
            e.printStackTrace();
        }

    }


}
