package com.mivonia.consumer.ui.quickfacts.adapter;

import android.app.Activity;

import com.mivonia.consumer.ui.medicaltopics.adapter.SectionsAdapter;
import com.mivonia.consumer.ui.model.Sections;

import java.util.List;

/**
 * Lists the Quick Facts sections by title, exactly as SectionsAdapter lists the medical sections.
 */
public class QuickFactsSectionsAdapter extends SectionsAdapter {

    public QuickFactsSectionsAdapter(Activity activity, List<Sections> sections) {
        super(activity, sections);
    }
}
