package com.mivonia.consumer.ui.quickfacts.adapter;

import android.content.Context;

import com.mivonia.consumer.ui.medicaltopics.adapter.ExpandableChapterListAdapter;
import com.mivonia.consumer.ui.model.ChapterTopics;
import com.mivonia.consumer.ui.model.Chapters;

import java.util.HashMap;
import java.util.List;

/**
 * Quick Facts chapters as groups and their topics as children, exactly as
 * ExpandableChapterListAdapter shows the medical chapters (the row tags carry the Chapters and
 * ChapterTopics objects).
 */
public class QuickFactsExpandableChapterListAdapter extends ExpandableChapterListAdapter {

    public QuickFactsExpandableChapterListAdapter(Context context, List<Chapters> listDataHeader,
                                                  HashMap<Integer, List<ChapterTopics>> listChildData) {
        super(context, listDataHeader, listChildData);
    }
}
