/*
 * Displays a locally stored topic page in a WebView and keeps the app's navigation state pointing
 * at it. onCreateView picks the topic from arguments, or else from the last topic saved in the
 * store, and hands it to loadTopic. loadTopic fills any missing id, title, section or chapter from
 * the database row, saves the topic back to the store, records it as recent, loads the file URL,
 * then refreshes the title, favorite and shortcut labels and the contents drawer. Public static
 * helpers let code outside the fragment reuse the WebView setup, page URL, drawer and list
 * toggling. onDetach restores the toolbar title captured in onAttach.
 */
package com.mivonia.consumer.ui.medicaltopics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.db.DbData;
import com.mivonia.consumer.db.DbHelper;
import com.mivonia.consumer.ui.about.AboutHomeFragment;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.model.Chapters;
import com.mivonia.consumer.ui.tab.TabMainFragment;
import com.mivonia.consumer.ui.video.VideoTopicActivity;
import com.mivonia.consumer.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one medical topic, the local VERSION2/<topicId>.html, in a WebView. A topic may be given
 * by id, by title or both; the missing one is looked up in the search table. Opening a topic
 * records it as a recent topic and fills the contents drawer.
 */
public class TopicsFragment extends Fragment implements View.OnClickListener {

    /**
     * Written by ChaptersFragment: the chapters of the section the topic was opened from and the
     * positions of the topic in it (child -1 means a chapter opened as a topic).
     */
    public static List<Chapters> mChapters;
    public static int mChapterParentPosition;
    public static int mChapterChildPosition;

    /**
     * The topic page on screen, used by the contents drawer (ui/tab).
     */
    public static TopicsFragment topicFragm;
    public WebView topicWebView;

    private StorageUtil topicStore;
    private TextView topicTextView;
    private TextView topicFavorite;
    private TextView topicShortcut;
    private ImageView topicNext;
    private String topicParentTitle = "";
    private String topicName;
    /**
     * sectionId is set only from a database row; while it is null, createBreadCrumb offers no
     * section or chapter crumbs.
     */
    private String topicId;
    private String sectionId;
    private String sectionName;
    private String chapterName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View topicRootView = inflater.inflate(R.layout.fragment_topic_page, container, false);
        topicStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        // The toolbar title is a view of the activity, not of this fragment's layout.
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
        // Configured before loadTopic, so the first page already uses the link rules.
        setWebView(topicWebView);

        // An empty bundle makes every getString below return null, not throw.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        sectionName = args.getString("sectionName");
        chapterName = args.getString("chapterName");
        String name = args.getString("topicName");
        String id = args.getString("topicId");
        // Without arguments the topic last written to the store is shown.
        if (name == null && id == null) {
            name = topicStore.getString("topicName");
            id = topicStore.getString("topicId");
        }
        // A pinned subtopic or a search hit on a subtopic opens at its anchor.
        String anchor = args.getString("PrePinnedAnchor");
        // A non-empty pinned anchor wins; otherwise the search anchor is used, which may itself be
        // null, giving no "#" part.
        if (anchor == null || anchor.isEmpty()) {
            anchor = args.getString("searchSubTopicAnchor");
        }
        loadTopic(name, id, anchor);
        return topicRootView;
    }

    /**
     * Settings and link handling shared by the four topic pages: local pages open in place, web
     * links only after confirmation, video:<URL-encoded name in videos.json> in VideoTopicActivity.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void setWebView(final WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Example: "video:Knee%20Pain" starts VideoTopicActivity with videoName "Knee
                // Pain".
                if (url.startsWith("video:")) {
                    view.getContext().startActivity(new Intent(view.getContext(), VideoTopicActivity.class)
                            .putExtra("videoName", Uri.decode(url.substring("video:".length()))));
                    return true;
                }
                // Non-http links such as file: pages return false, so the WebView loads them
                // itself; both http and https reach the confirmation dialog.
                if (!url.startsWith("http")) {
                    return false;
                }
                new AlertDialog.Builder(view.getContext()).setCancelable(false)
                        .setMessage(R.string.proceed_outside_app)
                        .setNegativeButton(R.string.noThanks, null)
                        .setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only Proceed hands the link to an outside viewer; No thanks has
                                // no listener and just closes the dialog.
                                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }
                        }).show();
                return true;
            }
        });
    }

    /**
     * file://<filesDirectory>/<VERSION2>/<id>.html, with "#anchor" when one is given.
     */
    public static String topicUrl(String id, String anchor) {
        File page = new File(new File(ConsumerApplication.filesDirectory, Configuration.VERSION2), id + ".html");
        // An empty anchor is treated like null, so no trailing "#" is added.
        return "file://" + page.getAbsolutePath() + (anchor != null && !anchor.isEmpty() ? "#" + anchor : "");
    }

    private void loadTopic(String name, String id, String anchor) {
        DbHelper dbHelper = new DbHelper(getActivity());
        // A non-empty id is preferred for the lookup; only without one is the title used. With no
        // row, the values passed in are kept.
        DbData dbData = (id != null && !id.isEmpty()) ? dbHelper.getSingleDataWithTopicID(id) : dbHelper.getSingleData(name);
        if (dbData != null) {
            if (id == null || id.isEmpty()) id = dbData.getTopicId();
            if (name == null || name.isEmpty()) name = dbData.getTopicName();
            sectionId = dbData.getSectionId();
            // Values from the arguments take precedence; only nulls are filled from the row.
            if (sectionName == null) sectionName = dbData.getSectionName();
            if (chapterName == null) chapterName = dbData.getChapterName();
        }
        // A chapter opened as a topic has no row of its own; its section is the one the
        // chapters list stored.
        if (sectionName == null) sectionName = topicStore.getString("HeaderName");
        topicName = name;
        topicId = id;
        // Saved so that a later open without arguments shows this topic again.
        topicStore.setString("topicName", name);
        topicStore.setString("topicId", id);
        // Reset on every load, so the drawer always reaches the page shown last.
        topicFragm = this;
        HomeActivity.mCurntTabFragm = "Topic";
        topicWebView.loadUrl(topicUrl(id, anchor));
        dbHelper.insertRecentTopic(name, id, sectionName, chapterName);
        setTitle();
        showActions();
        showContents(getActivity(), name, id);
    }

    /**
     * Puts the contents drawer (TabMainFragment) for this topic into the END drawer.
     */
    public static void showContents(Activity activity, String name, String id) {
        // A failed cast or transaction is printed and ignored; commitAllowingStateLoss lets this
        // run even after the activity saved its state.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("topicName", name);
            bundle.putString("topicId", id);
            TabMainFragment tabMainFragment = new TabMainFragment();
            tabMainFragment.setArguments(bundle);
            ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.contents_drawer, tabMainFragment).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the CHAPTER page of the contents drawer: shows another topic of the chapter.
     */
    public void setValues(String topicName, String topicId) {
        // Cleared so loadTopic fills them from the new topic's row rather than keeping the
        // previous topic's values.
        sectionName = null;
        chapterName = null;
        loadTopic(topicName, topicId, null);
        contentsDrawer(getActivity(), false);
    }

    /**
     * Opens (the page's Contents button) or closes the contents drawer.
     */
    public static void contentsDrawer(Activity activity, boolean open) {
        // Does nothing when the activity has no drawer_layout.
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        if (drawer != null && open) drawer.openDrawer(Gravity.END);
        else if (drawer != null) drawer.closeDrawer(Gravity.END);
    }

    /**
     * Adds or removes one entry in the four parallel lists <prefix>{TopicName,TopicUrl,
     * SectionName,ChapterName}<suffix> that the favourites screens read. Removing a pinned
     * shortcut shrinks "pinnedCount" as the favourites adapters do. Returns true when added.
     */
    public static boolean toggleStored(StorageUtil store, String prefix, String suffix,
                                       String name, String url, String section, String chapter) {
        // keys[i] and values[i] belong together, so each list gets its own value.
        String[] keys = {"TopicName", "TopicUrl", "SectionName", "ChapterName"};
        String[] values = {name, url, section, chapter};
        // The name's position in the TopicName list decides add (-1) or remove, and that index is
        // used for every list.
        int index = store.getListString(prefix + "TopicName" + suffix).indexOf(name);
        // Only shortcuts track a pinned block. Example: pinnedCount 2, removing the entry at index
        // 0, stores 1.
        if (index != -1 && suffix.equals("_shortcuts") && index < store.getInt("pinnedCount")) {
            store.setInt("pinnedCount", store.getInt("pinnedCount") - 1);
        }
        for (int i = 0; i < keys.length; i++) {
            List<String> list = store.getListString(prefix + keys[i] + suffix);
            if (index == -1) {
                // A null value is stored as "", so all four lists grow together.
                list.add(values[i] != null ? values[i] : "");
            } else if (index < list.size()) {
                list.remove(index);
            }
            store.putListString(prefix + keys[i] + suffix, list);
        }
        return index == -1;
    }

    private void showActions() {
        // Labels follow name membership in the stored lists, read fresh on each call.
        topicFavorite.setText(topicStore.getListString("medicalTopicName_fav").contains(topicName)
                ? R.string.topic_remove_favorite : R.string.topic_add_favorite);
        topicShortcut.setText(topicStore.getListString("medicalTopicName_shortcuts").contains(topicName)
                ? R.string.topic_remove_shortcut : R.string.topic_add_shortcut);
    }

    private void setTitle() {
        try {
            // Looked up again because the toolbar view belongs to the activity, which may differ
            // from the one seen in onCreateView.
            topicTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            topicTextView.setText(topicName);
            topicTextView.setContentDescription(topicName + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The toolbar title becomes the breadcrumb: a tap lists Medical Topics, the section and the
     * chapter, and opens the chosen level.
     */
    public void createBreadCrumb() {
        setTitle();
        final List<String> crumbs = new ArrayList<>();
        crumbs.add(getString(R.string.medical_topics));
        // The chapter crumb is added only after the section crumb, so index 2, when present, is
        // always the chapter.
        if (sectionId != null && sectionName != null && !sectionName.isEmpty()) {
            crumbs.add(sectionName);
            if (chapterName != null && !chapterName.isEmpty()) crumbs.add(chapterName);
        }
        topicTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity()).setItems(crumbs.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Fragment fragment = new SectionFragment();
                        // 0 opens SectionFragment with no arguments, 1 opens the section's
                        // chapters, and 2 also passes chapterName.
                        if (which > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("chapterListResponse", sectionId);
                            bundle.putString("sectionName", sectionName);
                            if (which == 2) bundle.putString("chapterName", chapterName);
                            fragment = new ChaptersFragment();
                            fragment.setArguments(bundle);
                        }
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, fragment, "ChapterFragment")
                                .addToBackStack("sectionFragment").commit();
                    }
                }).show();
            }
        });
    }

    /**
     * Back from HomeActivity: first through the page's own history, then out of the page.
     */
    public void internalBackpress() {
        if (topicWebView.canGoBack()) {
            topicWebView.goBack();
        } else if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIvBmbPrevious:
                getActivity().onBackPressed();
                break;
            case R.id.mTvTopicContents:
                contentsDrawer(getActivity(), true);
                break;
            case R.id.mIvLcAbout:
            case R.id.mIvBmbNext: {
                // About is added over the page; afterwards Next opens it again.
                Bundle bundle = new Bundle();
                bundle.putString("nextFragment", "");
                AboutHomeFragment instance = new AboutHomeFragment();
                instance.setArguments(bundle);
                getFragmentManager().beginTransaction().add(R.id.container_fragment, instance, "AboutHomeFragment")
                        .addToBackStack("homeFragment1").commit();
                // Next becomes visible once About has been opened, and from then on it opens About
                // again.
                topicNext.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.mTvTopicFavorite:
                // For favorites the topic id fills the TopicUrl list.
                toggleStored(topicStore, "medical", "_fav", topicName, topicId, sectionName, chapterName);
                showActions();
                break;
            case R.id.mTvTopicShortcut:
                toggleStored(topicStore, "medical", "_shortcuts", topicName, topicId, sectionName, chapterName);
                showActions();
                break;
            default:
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar belongs to the activity, so the title is set again on each resume.
        setTitle();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Captured so onDetach can put the previous title back; if this read fails, the title
            // stays "".
            topicParentTitle = ((TextView) activity.findViewById(R.id.toolbartext)).getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Cleared only if no newer topic page has replaced this one.
            if (topicFragm == this) topicFragm = null;
            // The chapters list under this page is readable again.
            if (ChaptersFragment.getChapExpListView() != null)
                ChaptersFragment.getChapExpListView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if (ChaptersFragment.getChapNext() != null)
                ChaptersFragment.getChapNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            // Removes the breadcrumb listener, so the restored title no longer opens the crumb
            // list.
            topicTextView.setOnClickListener(null);
            topicTextView.setClickable(false);
            topicTextView.setText(topicParentTitle);
            topicTextView.setContentDescription(topicParentTitle + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
