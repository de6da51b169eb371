/*
 * Reuses the topic page layout to show one emergency page. The injury id and name come from the
 * arguments or, failing that, from the last values kept in StorageUtil. setValues is the single
 * entry point for changing the page. It stores the id and name, registers this fragment in the
 * static injuryFragm and in HomeActivity.mCurntTabFragm, and loads the URL built by
 * TopicsFragment. It then refreshes the title, the favourite and shortcut labels, and the contents
 * drawer. The toolbar title is saved on attach and restored on detach, and detach also clears the
 * static reference.
 */
package com.mivonia.consumer.ui.emergency;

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
import com.mivonia.consumer.ui.about.AboutHomeFragment;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.medicaltopics.TopicsFragment;
import com.mivonia.consumer.utils.StorageUtil;

/**
 * Shows the page of one emergency or injury, the local VERSION2/<injuryId>.html, in a WebView.
 * Favourites open it with injuryId and no injuryUri, so the page is found by the id alone.
 * Favourites go to the "medicalEmergency…_fav" lists with section "Emergencies".
 */
public class InjuryFragment extends Fragment implements View.OnClickListener {

    /**
     * The injury page on screen, used by the contents drawer (ui/tab).
     */
    public static InjuryFragment injuryFragm;
    /**
     * Also handed to TopicsFragment.setWebView in onCreateView.
     */
    public WebView injuryWebView;

    private StorageUtil injuryStore;
    private TextView injuryTextView;
    private TextView injuryFavorite;
    private TextView injuryShortcut;
    private ImageView injuryNext;
    private String injuryParentTitle = "";
    private String injuryName;
    private String injuryId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View injuryRootView = inflater.inflate(R.layout.fragment_topic_page, container, false);
        injuryStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        injuryTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
        injuryWebView = (WebView) injuryRootView.findViewById(R.id.wvTopicWebView);
        injuryFavorite = (TextView) injuryRootView.findViewById(R.id.mTvTopicFavorite);
        injuryShortcut = (TextView) injuryRootView.findViewById(R.id.mTvTopicShortcut);
        injuryNext = (ImageView) injuryRootView.findViewById(R.id.mIvBmbNext);
        injuryRootView.findViewById(R.id.mIvBmbPrevious).setOnClickListener(this);
        injuryRootView.findViewById(R.id.mIvLcAbout).setOnClickListener(this);
        injuryRootView.findViewById(R.id.mTvTopicContents).setOnClickListener(this);
        injuryNext.setOnClickListener(this);
        injuryFavorite.setOnClickListener(this);
        injuryShortcut.setOnClickListener(this);
        TopicsFragment.setWebView(injuryWebView);

        // Without arguments, the stored injuryId and injuryName are used, so the last injury shown
        // opens again.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // The id comes first and the name second, matching setValues.
        setValues(args.getString("injuryId", injuryStore.getString("injuryId")),
                args.getString("injuryName", injuryStore.getString("injuryName")));
        return injuryRootView;
    }

    /**
     * Shows the given injury; also called from the CHAPTER page of the contents drawer (note the
     * id comes first).
     */
    public void setValues(String topicId, String topicName) {
        injuryId = topicId;
        injuryName = topicName;
        injuryFragm = this;
        HomeActivity.mCurntTabFragm = "Injury";
        injuryStore.setString("injuryName", topicName);
        injuryStore.setString("injuryId", topicId);
        injuryStore.setString("topicNameI", topicName);
        // The WebView must already exist, so setValues can only run after onCreateView.
        injuryWebView.loadUrl(TopicsFragment.topicUrl(topicId, null));
        setTitle();
        showActions();
        TopicsFragment.showContents(getActivity(), topicName, topicId);
        TopicsFragment.contentsDrawer(getActivity(), false);
    }

    private void showActions() {
        // Labels are chosen by name, not id. The favourite label checks
        // medicalEmergencyTopicName_fav and the shortcut label checks medicalTopicName_shortcuts.
        injuryFavorite.setText(injuryStore.getListString("medicalEmergencyTopicName_fav").contains(injuryName)
                ? R.string.topic_remove_favorite : R.string.topic_add_favorite);
        injuryShortcut.setText(injuryStore.getListString("medicalTopicName_shortcuts").contains(injuryName)
                ? R.string.topic_remove_shortcut : R.string.topic_add_shortcut);
    }

    private void setTitle() {
        try {
            // Looked up again on each call. If the activity or toolbar is missing, the catch only
            // logs and the page is unaffected.
            injuryTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            injuryTextView.setText(injuryName);
            injuryTextView.setContentDescription(injuryName + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back from HomeActivity: first through the page's own history, then out of the page.
     */
    public void internalBackpress() {
        // Unlike CommonWebView, this finishes the activity itself when the back stack is empty.
        if (injuryWebView.canGoBack()) {
            injuryWebView.goBack();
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
                // Goes through the activity's Back handling, the same path as the system Back key.
                getActivity().onBackPressed();
                break;
            case R.id.mTvTopicContents:
                TopicsFragment.contentsDrawer(getActivity(), true);
                break;
            case R.id.mIvLcAbout:
            // Both About and Next open About on top of this page. add keeps this page underneath,
            // and the back-stack entry lets Back return to it.
            case R.id.mIvBmbNext: {
                Bundle bundle = new Bundle();
                bundle.putString("nextFragment", "");
                AboutHomeFragment instance = new AboutHomeFragment();
                instance.setArguments(bundle);
                getFragmentManager().beginTransaction().add(R.id.container_fragment, instance, "AboutHomeFragment")
                        .addToBackStack("homeFragment1").commit();
                injuryNext.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.mTvTopicFavorite:
                // Favourites use the "medicalEmergency" prefix and shortcuts the plain "medical"
                // prefix, both with section "Emergencies". showActions then rereads the lists so
                // the labels flip.
                TopicsFragment.toggleStored(injuryStore, "medicalEmergency", "_fav", injuryName, injuryId, "Emergencies", injuryName);
                showActions();
                break;
            case R.id.mTvTopicShortcut:
                TopicsFragment.toggleStored(injuryStore, "medical", "_shortcuts", injuryName, injuryId, "Emergencies", injuryName);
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
            injuryParentTitle = ((TextView) activity.findViewById(R.id.toolbartext)).getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Cleared only if it still points here, so a newer injury page that registered since
            // then is not lost.
            if (injuryFragm == this) injuryFragm = null;
            // The emergency lists under this page are readable again.
            if (EmergencyFragment.getEmergenciesListView() != null)
                EmergencyFragment.getEmergenciesListView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if (EmergencyFragment.getmLvInjury() != null)
                EmergencyFragment.getmLvInjury().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if (EmergencyFragment.getEmergNext() != null)
                EmergencyFragment.getEmergNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            // Restores the title saved in onAttach.
            injuryTextView.setText(injuryParentTitle);
            injuryTextView.setContentDescription(injuryParentTitle + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
