/*
 * Shows a Quick Facts topic page and keeps the toolbar title, the favourite and shortcut labels
 * and some shared static state in step with it. onCreateView wires the views and takes the topic
 * from the arguments, or else from the last stored Quick Facts topic, then hands off to loadTopic.
 * loadTopic fills in any missing name, id and chapter from the database, stores the result,
 * registers this page in topicFragm and loads the page into the WebView. setValues reuses
 * loadTopic when the contents drawer switches topic, and onDetach restores the title captured in
 * onAttach.
 */
package com.mivonia.consumer.ui.quickfacts;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivonia.consumer.R;
import com.mivonia.consumer.db.DbData;
import com.mivonia.consumer.db.DbHelper;
import com.mivonia.consumer.ui.about.AboutHomeFragment;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.medicaltopics.TopicsFragment;
import com.mivonia.consumer.ui.model.Chapters;
import com.mivonia.consumer.utils.StorageUtil;

import java.util.List;

/**
 * Shows one Quick Facts topic, the local VERSION2/<topicId>.html, in a WebView. Same page as
 * TopicsFragment, under the Quick Facts store keys ("topicNameQ", "topicIdQ", "ChapterNameQ") and
 * favourites ("quickfacts…_fav").
 */
public class QuickFactsTopicsFragment extends Fragment implements View.OnClickListener {

    /**
     * Written by QuickFactsChaptersFragment: the chapters of the section and the topic's
     * positions in it.
     */
    public static List<Chapters> mChapters;
    public static int mChapterParentPosition;
    public static int mChapterChildPosition;

    /**
     * The Quick Facts page on screen, used by the contents drawer (ui/tab).
     */
    public static QuickFactsTopicsFragment topicFragm;
    public WebView topicWebView;

    private StorageUtil topicStore;
    private TextView topicTextView;
    private TextView topicFavorite;
    private TextView topicShortcut;
    private ImageView topicNext;
    /**
     * Starts empty, so if onAttach cannot read the toolbar, onDetach writes an empty title back.
     */
    private String topicParentTitle = "";
    private String topicName;
    private String topicId;
    private String chapterName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View topicRootView = inflater.inflate(R.layout.fragment_topic_page, container, false);
        topicStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        topicTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
        topicWebView = (WebView) topicRootView.findViewById(R.id.wvTopicWebView);
        topicFavorite = (TextView) topicRootView.findViewById(R.id.mTvTopicFavorite);
        topicShortcut = (TextView) topicRootView.findViewById(R.id.mTvTopicShortcut);
        topicNext = (ImageView) topicRootView.findViewById(R.id.mIvBmbNext);
        topicRootView.findViewById(R.id.mIvBmbPrevious).setOnClickListener(this);
        topicRootView.findViewById(R.id.mIvLcAbout).setOnClickListener(this);
        topicRootView.findViewById(R.id.mTvTopicContents).setOnClickListener(this);
        topicNext.setOnClickListener(this);
        topicFavorite.setOnClickListener(this);
        topicShortcut.setOnClickListener(this);
        // Hands this page's WebView to the shared TopicsFragment helpers before any topic is
        // loaded.
        TopicsFragment.setWebView(topicWebView);

        // A missing argument bundle is replaced by an empty one, so each lookup below returns null
        // instead of throwing.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String name = args.getString("topicName");
        String id = args.getString("topicId");
        // Only when neither a name nor an id was passed does the page fall back to the topic saved
        // by the previous loadTopic, for example when the page is created again with no arguments.
        if (name == null && id == null) {
            name = topicStore.getString("topicNameQ");
            id = topicStore.getString("topicIdQ");
        }
        // A pinned anchor takes priority. The search anchor is used only when the pinned one is
        // null or empty, and both may be null, which means no anchor.
        String anchor = args.getString("PrePinnedAnchor");
        if (anchor == null || anchor.isEmpty()) {
            anchor = args.getString("searchSubTopicAnchor");
        }
        loadTopic(name, id, anchor);
        return topicRootView;
    }

    private void loadTopic(String name, String id, String anchor) {
        DbHelper dbHelper = new DbHelper(getActivity());
        // A non-null, non-empty id is the lookup key; otherwise the name is. For example, id ""
        // with name "Burns" queries by name.
        DbData dbData = (id != null && !id.isEmpty()) ? dbHelper.getSingleDataWithTopicID(id) : dbHelper.getSingleData(name);
        // The stored chapter name is only a fallback, and a database hit overrides it.
        chapterName = topicStore.getString("ChapterNameQ");
        if (dbData != null) {
            // Fills in only what the caller left out, so a passed name is kept even if the
            // database row spells the topic differently.
            if (id == null || id.isEmpty()) id = dbData.getTopicId();
            if (name == null || name.isEmpty()) name = dbData.getTopicName();
            chapterName = dbData.getChapterName();
        }
        topicName = name;
        topicId = id;
        // Saved so that the no-argument path in onCreateView reopens this topic. Either value may
        // be null when neither the arguments nor the database supplied it.
        topicStore.setString("topicNameQ", name);
        topicStore.setString("topicIdQ", id);
        // Registers this page for the contents drawer and marks Quick Facts as the current tab
        // before the page loads.
        topicFragm = this;
        HomeActivity.mCurntTabFragm = "QuickFacts";
        topicWebView.loadUrl(TopicsFragment.topicUrl(id, anchor));
        // setTitle and showActions read topicName, so they must run after the field assignments
        // above.
        setTitle();
        showActions();
        TopicsFragment.showContents(getActivity(), name, id);
    }

    /**
     * Called from the CHAPTER page of the contents drawer: shows another topic of the chapter.
     */
    public void setValues(String topicName, String topicId) {
        // Passes no anchor, so the new topic opens at its top before the drawer is closed.
        loadTopic(topicName, topicId, null);
        TopicsFragment.contentsDrawer(getActivity(), false);
    }

    private void showActions() {
        // Each label depends on whether the topic name, not the id, appears in the stored list.
        // The shortcut check reads the "medicalTopicName_shortcuts" list, the same key used for
        // medical shortcuts.
        topicFavorite.setText(topicStore.getListString("quickfactsTopicName_fav").contains(topicName)
                ? R.string.topic_remove_favorite : R.string.topic_add_favorite);
        topicShortcut.setText(topicStore.getListString("medicalTopicName_shortcuts").contains(topicName)
                ? R.string.topic_remove_shortcut : R.string.topic_add_shortcut);
    }

    private void setTitle() {
        try {
            // Looks the toolbar up again on every call instead of reusing the earlier reference.
            // With no activity attached the lookup throws, and the error is only printed.
            topicTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            topicTextView.setText(topicName);
            topicTextView.setContentDescription(topicName + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIvBmbPrevious:
                getActivity().onBackPressed();
                break;
            case R.id.mTvTopicContents:
                TopicsFragment.contentsDrawer(getActivity(), true);
                break;
            case R.id.mIvLcAbout:
            // Both About and Next add AboutHomeFragment over this page with an empty
            // "nextFragment" argument, keeping the topic underneath, and then show the Next
            // button.
            case R.id.mIvBmbNext: {
                Bundle bundle = new Bundle();
                bundle.putString("nextFragment", "");
                AboutHomeFragment instance = new AboutHomeFragment();
                instance.setArguments(bundle);
                getFragmentManager().beginTransaction().add(R.id.container_fragment, instance, "AboutHomeFragment")
                        .addToBackStack("homeFragment1").commit();
                topicNext.setVisibility(View.VISIBLE);
            }
            break;
            // The section of a Quick Facts entry carries the quickfacts title, which is how the
            // shortcut list tells it from a medical topic.
            case R.id.mTvTopicFavorite:
                // After each toggle, showActions relabels the button from the stored lists.
                TopicsFragment.toggleStored(topicStore, "quickfacts", "_fav", topicName, topicId,
                        getString(R.string.quickfacts), chapterName);
                showActions();
                break;
            case R.id.mTvTopicShortcut:
                TopicsFragment.toggleStored(topicStore, "medical", "_shortcuts", topicName, topicId,
                        getString(R.string.quickfacts), chapterName);
                showActions();
                break;
            default:
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the topic title on every resume, for instance when a fragment added above
        // this page is popped.
        setTitle();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            topicParentTitle = ((TextView) activity.findViewById(R.id.toolbartext)).getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the static only while it still points at this page, so detaching an older
            // page does not unregister a newer one.
            if (topicFragm == this) topicFragm = null;
            // Makes the Quick Facts chapter list and its Next button available to accessibility
            // services again, each only if that static view exists.
            if (QuickFactsChaptersFragment.getChapExpListView() != null)
                QuickFactsChaptersFragment.getChapExpListView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if (QuickFactsChaptersFragment.getChapNext() != null)
                QuickFactsChaptersFragment.getChapNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            // Puts back the title read in onAttach. If the toolbar was never found, the resulting
            // exception is caught and printed.
            topicTextView.setText(topicParentTitle);
            topicTextView.setContentDescription(topicParentTitle + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
