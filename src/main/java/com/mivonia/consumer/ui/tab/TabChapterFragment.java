/*
 * Shows the topics of one chapter as a list and forwards a tapped topic to whichever content
 * screen is active. onCreateView resolves section and chapter ids from the database using the
 * topicId or topicName argument. It then reads that section's JSON file under the application's
 * files directory and parses it with Gson. From the parsed data it records the index of the
 * matching chapter and of the matching topic within it. loadViews uses those two indices to build
 * the adapter, the header text and the click routing, which compares HomeActivity.mCurntTabFragm
 * with fixed names.
 */
package com.mivonia.consumer.ui.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.mivonia.consumer.ui.model.ChapterTopics;
import com.mivonia.consumer.ui.model.Chapters;
import com.mivonia.consumer.ui.quickfacts.QuickFactsTopicsFragment;
import com.mivonia.consumer.ui.symptoms.SymtomsSubTopicFragment;
import com.mivonia.consumer.ui.tab.adapter.BmNavigationChapterAdapter;

import java.io.File;
import java.util.List;

public class TabChapterFragment extends Fragment {

    private ListView lvBnChapters;
    private TextView tvBmChapter;


    private List<Chapters> mChapters;
    private String chapterStringResponse;
    /**
     * Both indices default to 0, so when no chapter or topic matches, the first chapter and its
     * first topic are used.
     */
    private int mChapterParentPosition;
    private int mChapterChildPosition;
    File tabChaproot ;
    File tabChapJson_folder;
    File tabChapFolder;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_content_chapter, null);
        lvBnChapters = view.findViewById(R.id.lvBnChapters);
        tvBmChapter = view.findViewById(R.id.tvBmChapterHead);

        try {
            String medTiles = this.getArguments().getString("topicName");
            String medTopicId = this.getArguments().getString("topicId");
            DbHelper dbHelper = new DbHelper(getActivity());

            DbData dbData = dbHelper.getSingleData(medTiles);


            // A non-empty topicId takes priority. Otherwise the name lookup is repeated, so the
            // name-based record from the line above remains when topicId is empty.
            if (medTopicId != null && !medTopicId.isEmpty()) {

                dbData = dbHelper.getSingleDataWithTopicID(medTopicId);
            } else {
                if (medTiles != null) {
                    dbData = dbHelper.getSingleData(medTiles);
                }
            }

            if (dbData != null) {
                String chapterSectionNumber = dbData.getSectionId();

                String chapterID = dbData.getChapterId();

                tabChaproot = new File(ConsumerApplication.filesDirectory,Configuration.VERSION2);
                tabChapJson_folder = new File(tabChaproot.getAbsolutePath(),"Json");
                // The path is filesDirectory/VERSION2/Json/<sectionId>.json; for example, section
                // id 12 gives Json/12.json.
                tabChapFolder = new File(tabChapJson_folder.getAbsolutePath(), chapterSectionNumber + ".json");

                try {

                    // If the file for the first record's section is absent, the record is fetched
                    // again by topicId. Its section and chapter ids then replace the first ones
                    // before the path is rebuilt and checked again.
                    if (tabChapFolder.exists()) {
                        chapterStringResponse = HomeActivity.readFile(tabChapFolder.getAbsolutePath());
                    } else {
                        String medTopicId1 = getArguments().getString("topicId");
                        DbData dbData1 = dbHelper.getSingleDataWithTopicID(medTopicId1);

                        if (dbData1 != null) {
                            chapterSectionNumber = dbData1.getSectionId();
                            chapterID = dbData1.getChapterId();
                            tabChapFolder = new File(tabChapJson_folder.getAbsolutePath(), chapterSectionNumber + ".json");

                            if (tabChapFolder.exists()) {
                                chapterStringResponse = HomeActivity.readFile(tabChapFolder.getAbsolutePath());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }


                // If no file was read, chapterStringResponse is still null and Gson returns null
                // for null input. mChapters then stays unset, and loadViews shows nothing.
                ChapterResponse chapterResponse = new Gson().fromJson(chapterStringResponse, ChapterResponse.class);

                if (chapterResponse != null) {
                    mChapters = chapterResponse.getChapters();
                    int i = 0;
                    // The last match wins. If topics share a title, the later index is kept:
                    // titles [A, B, A] with medTiles A give mChapterChildPosition 2.
                    for (Chapters chapter : mChapters) {
                        if (chapter.getChapterId().equals(chapterID)) {
                            mChapterParentPosition = i;

                            int k = 0;
                            for (ChapterTopics topic : chapter.getTopics()) {
                                if (topic.getTitle().equals(medTiles)) {
                                    mChapterChildPosition = k;
                                }
                                k++;
                            }
                        }
                        i++;
                    }
                }

            }
            // Any exception in argument, database or parse handling is printed, and the inflated
            // view is still returned, possibly without an adapter.
            loadViews();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;

    }


    private void loadViews() {

        if (mChapters != null && mChapters.size() != 0) {

            // The adapter receives the matched chapter's topic list together with the matched
            // topic index.
            final BmNavigationChapterAdapter mBnChapterAdapter = new BmNavigationChapterAdapter(getActivity(),
                    mChapters.get(mChapterParentPosition).getTopics(), mChapterChildPosition);
            lvBnChapters.setAdapter(mBnChapterAdapter);

            // The header reads the topicsin string, then a space, then the chapter title.
            tvBmChapter.setText(String.format("%s%s", getString(R.string.topicsin)+" ", mChapters.get(mChapterParentPosition).getTitle()));

            lvBnChapters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // mCurntTabFragm is compared with four distinct literals, so at most one
                    // branch runs per click. A branch runs only if that screen's static instance
                    // is non-null.
                    if(TopicsFragment.topicFragm!=null && HomeActivity.mCurntTabFragm.equals("Topic")){
                        String topicName = mChapters.get(mChapterParentPosition).getTopics().get(position).getTitle();
                        String topicId = mChapters.get(mChapterParentPosition).getTopics().get(position).getTopicId();

                        TopicsFragment.topicFragm.setValues(topicName,topicId);

                    }

                    if(QuickFactsTopicsFragment.topicFragm!=null && HomeActivity.mCurntTabFragm.equals("QuickFacts")){
                        String topicName = mChapters.get(mChapterParentPosition).getTopics().get(position).getTitle();
                        String topicId = mChapters.get(mChapterParentPosition).getTopics().get(position).getTopicId();

                        QuickFactsTopicsFragment.topicFragm.setValues(topicName,topicId);

                    }

                   if(SymtomsSubTopicFragment.symTopicFragm!=null && HomeActivity.mCurntTabFragm.equals("Symptom")){
                        String topicId = mChapters.get(mChapterParentPosition).getTopics().get(position).getTopicId();

                        SymtomsSubTopicFragment.symTopicFragm.setValues(topicId);
                       // Besides setValues, the tapped topic id is also written straight into
                       // nextTableFragment on the symptom screen.
                       SymtomsSubTopicFragment.symTopicFragm.nextTableFragment=topicId;


                    }

                    if(InjuryFragment.injuryFragm!= null && HomeActivity.mCurntTabFragm.equals("Injury")){
                        String topicId = mChapters.get(mChapterParentPosition).getTopics().get(position).getTopicId();
                        String topicName = mChapters.get(mChapterParentPosition).getTopics().get(position).getTitle();

                       InjuryFragment.injuryFragm.setValues(topicId,topicName);

                   }

                }
            });

        }

    }

}
