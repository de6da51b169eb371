/*
 * Shows one symptom page. onCreateView takes the name, group and topic id from the arguments, or
 * else from the values last saved in StorageUtil. loadSymptom saves them back, loads the URL from
 * TopicsFragment.topicUrl into the WebView, and refreshes the title, the action labels and the
 * contents drawer. The static symTopicFragm points at the last page loaded until that instance
 * detaches, so the drawer and HomeActivity can call setValues, createBreadCrumb and
 * internalBackpress on it. Favorite and shortcut taps toggle stored lists through
 * TopicsFragment.toggleStored and then relabel the buttons.
 */
package com.mivonia.consumer.ui.symptoms;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mivonia.consumer.R;
import com.mivonia.consumer.db.DbData;
import com.mivonia.consumer.db.DbHelper;
import com.mivonia.consumer.ui.about.AboutHomeFragment;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.medicaltopics.TopicsFragment;
import com.mivonia.consumer.utils.StorageUtil;

/**
 * Shows the page of one symptom, the local VERSION2/<symptoms_id>.html, in a WebView. Favourites
 * go to the "medicalSymptom…_fav" lists with section "Symptoms" and the symptom group as chapter.
 */
public class SymtomsSubTopicFragment extends Fragment implements View.OnClickListener {

    /**
     * The symptom page on screen, used by the contents drawer (ui/tab).
     */
    public static SymtomsSubTopicFragment symTopicFragm;
    /**
     * Public so it can be reached through symTopicFragm; also handed to TopicsFragment.setWebView.
     */
    public WebView symSubWebView;
    /**
     * The topic id last chosen in the contents drawer.
     */
    public String nextTableFragment;

    private StorageUtil symStore;
    private TextView symTextView;
    private TextView symFavorite;
    private TextView symShortcut;
    private ImageView symNext;
    /**
     * Holds the toolbar text seen in onAttach, which onDetach writes back.
     */
    private String symParentTitle = "";
    private String symName;
    private String symGroupName;
    /**
     * Topic id of the page now shown. loadSymptom updates it, and favorites and shortcuts store it
     * with the name.
     */
    private String symId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View symRootView = inflater.inflate(R.layout.fragment_topic_page, container, false);
        symStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        symTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
        symSubWebView = (WebView) symRootView.findViewById(R.id.wvTopicWebView);
        symFavorite = (TextView) symRootView.findViewById(R.id.mTvTopicFavorite);
        symShortcut = (TextView) symRootView.findViewById(R.id.mTvTopicShortcut);
        symNext = (ImageView) symRootView.findViewById(R.id.mIvBmbNext);
        symRootView.findViewById(R.id.mIvBmbPrevious).setOnClickListener(this);
        symRootView.findViewById(R.id.mIvLcAbout).setOnClickListener(this);
        symRootView.findViewById(R.id.mTvTopicContents).setOnClickListener(this);
        symNext.setOnClickListener(this);
        symFavorite.setOnClickListener(this);
        symShortcut.setOnClickListener(this);
        TopicsFragment.setWebView(symSubWebView);

        // Without arguments, an empty Bundle makes each lookup below fall back to its StorageUtil
        // value, that is, the last symptom saved.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // Bundle.getString with a default also falls back when the key exists but holds null.
        symName = args.getString("symptoms_name", symStore.getString("topicNameInS"));
        symGroupName = args.getString("symptomsGroup_name", symStore.getString("symtomGroupName"));
        loadSymptom(args.getString("symptoms_id", symStore.getString("symtopicid")));
        return symRootView;
    }

    private void loadSymptom(String id) {
        // symTopicFragm is reassigned on every load, so the drawer always reaches the page loaded
        // last.
        symId = id;
        symTopicFragm = this;
        HomeActivity.mCurntTabFragm = "Symptom";
        // Saved again so a page created later without arguments reopens this symptom.
        symStore.setString("topicNameInS", symName);
        symStore.setString("symtomGroupName", symGroupName);
        symStore.setString("symtopicid", id);
        symSubWebView.loadUrl(TopicsFragment.topicUrl(id, null));
        setTitle();
        showActions();
        // Points the contents drawer at this symptom's name and id.
        TopicsFragment.showContents(getActivity(), symName, id);
    }

    /**
     * Called from the CHAPTER page of the contents drawer with another topic's id.
     */
    public void setValues(String topicId) {
        // Looks up the new id's name in the database. If no row is found, the old name stays while
        // the id and page still change.
        DbData dbData = new DbHelper(getActivity()).getSingleDataWithTopicID(topicId);
        if (dbData != null) symName = dbData.getTopicName();
        loadSymptom(topicId);
        // Closes the drawer once the chosen topic has been loaded.
        TopicsFragment.contentsDrawer(getActivity(), false);
    }

    private void showActions() {
        // Both labels test membership by symptom name, not by id, in the stored name lists.
        symFavorite.setText(symStore.getListString("medicalSymptomTopicName_fav").contains(symName)
                ? R.string.topic_remove_favorite : R.string.topic_add_favorite);
        symShortcut.setText(symStore.getListString("medicalTopicName_shortcuts").contains(symName)
                ? R.string.topic_remove_shortcut : R.string.topic_add_shortcut);
    }

    private void setTitle() {
        try {
            // Looked up again on each call, since the toolbar view belongs to the activity.
            symTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            symTextView.setText(symName);
            symTextView.setContentDescription(symName + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The toolbar title becomes the breadcrumb: a tap offers Symptoms and the symptom group, both
     * leading back to the symptoms list.
     */
    public void createBreadCrumb() {
        setTitle();
        // Replaces any earlier listener; onDetach removes it, so the crumbs stop once the page is
        // gone.
        symTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: for group "Head" the dialog lists Symptoms and Head; a null or empty
                // group lists only Symptoms.
                String[] crumbs = (symGroupName == null || symGroupName.isEmpty()) ? new String[]{getString(R.string.symptoms)}
                        : new String[]{getString(R.string.symptoms), symGroupName};
                new AlertDialog.Builder(getActivity()).setItems(crumbs, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is ignored, so every item replaces the container with a new
                        // SymptomsFragment on the back stack.
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, new SymptomsFragment(),
                                "SymptomsFragment").addToBackStack("symptomsFragment").commit();
                    }
                }).show();
            }
        });
    }

    /**
     * Back from HomeActivity: first through the page's own history, then out of the page.
     */
    public void internalBackpress() {
        // Walks back through links followed inside the page before leaving it.
        if (symSubWebView.canGoBack()) {
            symSubWebView.goBack();
        } else if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            // With nothing left to pop, the activity is closed.
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIvBmbPrevious:
                // Unlike SymptomsFragment, back is forwarded without checking the back stack.
                getActivity().onBackPressed();
                break;
            case R.id.mTvTopicContents:
                TopicsFragment.contentsDrawer(getActivity(), true);
                break;
            case R.id.mIvLcAbout:
            // Next and About do the same thing here: they add AboutHomeFragment on top with an
            // empty nextFragment.
            case R.id.mIvBmbNext: {
                Bundle bundle = new Bundle();
                bundle.putString("nextFragment", "");
                AboutHomeFragment instance = new AboutHomeFragment();
                instance.setArguments(bundle);
                getFragmentManager().beginTransaction().add(R.id.container_fragment, instance, "AboutHomeFragment")
                        .addToBackStack("homeFragment1").commit();
                symNext.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.mTvTopicFavorite:
                // Stored with section "Symptoms" and the symptom group as chapter; showActions
                // then relabels from the updated lists.
                TopicsFragment.toggleStored(symStore, "medicalSymptom", "_fav", symName, symId, "Symptoms", symGroupName);
                showActions();
                break;
            case R.id.mTvTopicShortcut:
                // Shortcuts use the shared "medical" list prefix rather than a symptom-specific
                // one.
                TopicsFragment.toggleStored(symStore, "medical", "_shortcuts", symName, symId, "Symptoms", symGroupName);
                showActions();
                break;
            default:
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            symParentTitle = ((TextView) activity.findViewById(R.id.toolbartext)).getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Cleared only if it still refers to this instance, so a newer page that was loaded in
            // the meantime stays reachable.
            if (symTopicFragm == this) symTopicFragm = null;
            symTextView.setOnClickListener(null);
            // Removing the listener is not enough to stop the toolbar from reacting to taps, so it
            // is also made non-clickable.
            symTextView.setClickable(false);
            symTextView.setText(symParentTitle);
            symTextView.setContentDescription(symParentTitle + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
