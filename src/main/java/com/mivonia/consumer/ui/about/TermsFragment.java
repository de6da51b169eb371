/*
 * Shows a terms-of-use screen built from four HTML string resources, and retitles the host
 * activity's shared toolbar text view while it is visible. onAttach saves the toolbar's current
 * title. onCreateView inflates the layout and wires up views and link handlers. onResume sets the
 * terms title, and onDetach picks a replacement title from the "Home" value in StorageUtil,
 * falling back to the saved title. Links in the second and third content blocks either open a
 * confirmation dialog that launches an external viewer or, when offline, raise an in-layout error
 * panel whose buttons open Wi-Fi settings or hide the panel again.
 */
package com.mivonia.consumer.ui.about;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.utils.StorageUtil;
import com.mivonia.consumer.utils.TextViewLinkHandler;

/**
 * One onClick serves the retry, dismiss and back views; it tells them apart by view id.
 */
public class TermsFragment extends Fragment implements View.OnClickListener {
    /**
     * Assigned in onCreateView before initialization runs, because every child view lookup goes
     * through it.
     */
    private View termsRootView;
    /**
     * termsTextView is the activity's toolbar title, not part of this layout, and is looked up
     * again in onAttach, initialization and onResume.
     */
    private TextView termsContent2, termsContent3, termsTextView, termsErrtext;
    private LinearLayout mtermsErrorPage;
    private ConsumerApplication termsApplication;
    /**
     * Starts empty, so when onAttach cannot read the toolbar, onDetach takes the same branch it
     * would for the about-screen title.
     */
    private String termsParentTitle = "";

    private StorageUtil mStore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        termsRootView = inflater.inflate(R.layout.fragment_abt_terms, container,
                false);
        // Must run before setOnClickListener, which dereferences termsContent2, termsContent3 and
        // termsApplication that initialization assigns.
        initialization();
        setOnClickListener();
        return termsRootView;
    }


    /**
     * Links Click
     */
    private void setOnClickListener() {
        // The handler is installed as the movement method, so link taps reach onLinkClick with the
        // link target. Only targets containing "http" are acted on; any other target is ignored
        // without feedback.
        termsContent2.setMovementMethod(new TextViewLinkHandler() {
            @Override
            public void onLinkClick(String URLString) {
                if (URLString.contains("http")) {
                    // Online, the user confirms through a dialog before leaving the app; offline,
                    // the error panel is shown instead and no intent is fired.
                    if (termsApplication.isNetworkAvailable()) {
                        createAlertDialog(URLString);
                    } else {
                        // bringToFront reorders the panel to draw above its siblings in the same
                        // parent before it becomes visible.
                        mtermsErrorPage.bringToFront();
                        mtermsErrorPage.setVisibility(View.VISIBLE);
                        termsErrtext.setText(R.string.not_connected);
                    }
                }
            }
        });
        // Same rules as the second block; the first content block gets no handler here.
        termsContent3.setMovementMethod(new TextViewLinkHandler() {
            @Override
            public void onLinkClick(String URLString) {
                if (URLString.contains("http")) {
                    if (termsApplication.isNetworkAvailable()) {
                        createAlertDialog(URLString);
                    } else {
                        mtermsErrorPage.bringToFront();
                        mtermsErrorPage.setVisibility(View.VISIBLE);
                        termsErrtext.setText(R.string.not_connected);
                    }
                }
            }
        });

    }

    /**
     * Initializes views and listeners
     */
    private void initialization() {

        // The cast requires the application class to be ConsumerApplication, otherwise it throws
        // ClassCastException.
        termsApplication = (ConsumerApplication) getActivity().getApplication();

        TextView atbContent = termsRootView
                .findViewById(R.id.tvFaAboutContent);
        termsContent2 = termsRootView
                .findViewById(R.id.tvFaAboutContent2);
          termsContent3 = termsRootView
                .findViewById(R.id.tvFaAboutContent3);
        TextView atbHeader = termsRootView
                .findViewById(R.id.tvFaAboutHeader);
        // Searched in the activity's hierarchy because the toolbar lives outside this fragment's
        // layout.
        termsTextView = getActivity().findViewById(R.id.toolbartext);
        // Html.fromHtml turns the markup in each string resource into styled spans, which is where
        // the clickable link spans come from.
        atbHeader.setText(Html.fromHtml(getString(R.string.about_terms)));
        atbContent.setText(Html.fromHtml(getString(R.string.about_terms_of_use)));
        termsContent2.setText(Html.fromHtml(getString(R.string.about_terms_of_use2)));
        termsContent3.setText(Html.fromHtml(getString(R.string.about_terms_of_use3)));

        ImageView mIvBmbPrevious = termsRootView
                .findViewById(R.id.mIvBmbPrevious);
        mtermsErrorPage = termsRootView
                .findViewById(R.id.mErrorPage);
        Button button1 = termsRootView
                .findViewById(R.id.button1);
        Button button2 = termsRootView
                .findViewById(R.id.button2);
        termsErrtext = termsRootView
                .findViewById(R.id.errtextview2);
        // The instance is read later in onDetach to choose which title to restore.
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        // All three views share this fragment as their listener, so onClick must dispatch by id.
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        mIvBmbPrevious.setOnClickListener(this);

    }

    /**
     * This method creates a dialog to show leaving app notification.
     */
    private void createAlertDialog(final String url) {
        // setCancelable(false) means back presses and outside taps do not close the dialog; only
        // its two buttons do.
        new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setMessage(R.string.proceed_outside_app)
                .setNegativeButton(R.string.noThanks, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // ACTION_VIEW with the parsed URI lets the system pick the handling app;
                        // startActivity throws ActivityNotFoundException if none exists.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(i);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * This method attached the activity and set the parent and title
     */
    @Override
    public void onAttach(Activity activity) {
        // Runs before onCreateView, so the title read here is the one shown before this screen;
        // onResume then replaces it.
        super.onAttach(activity);
        // Any failure is printed and swallowed, leaving termsParentTitle as "", which onDetach
        // then treats like the about title.
        try {
            termsTextView = getActivity().findViewById(R.id.toolbartext);
            termsParentTitle = termsTextView.getText().toString();
            // The toolbar title is made non-clickable while this screen is attached.
            termsTextView.setClickable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This method detached the activity
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Restores accessibility importance on two views exposed through static accessors; the
            // null checks skip views that were never set.
            if (AboutHomeFragment.getAboutHomeNext() != null) {
                AboutHomeFragment.getAboutHomeNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (AboutHomeFragment.getAboutHomeTermsofuse() != null) {
                AboutHomeFragment.getAboutHomeTermsofuse().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            // True when a title was saved and it differs, ignoring case, from the about-title
            // resource. Both branches map the same "Home" keys to the same titles, and since the
            // keys are distinct their order does not change the outcome. They differ only in the
            // fallback: this branch restores the saved title, the other uses the about-title
            // resource. Example: "Home" = "news" matches "News" case-insensitively and yields
            // news_commentary.
            if (!termsParentTitle.equalsIgnoreCase("") && !termsParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                // getString("Home") is read again for each comparison; if it returned null,
                // equalsIgnoreCase would throw and the catch below would leave the terms title in
                // place.
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    termsTextView.setText(R.string.videos);
                    // The header string is appended to the description so screen readers announce
                    // the title as a heading; every branch follows this pattern.
                    termsTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    termsTextView.setText(R.string.resources);
                    termsTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    termsTextView.setText(R.string.news_commentary);
                    termsTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    termsTextView.setText(R.string.favourites);
                    termsTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    termsTextView.setText(R.string.calculators);
                    termsTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    termsTextView.setText(R.string.medical_topics);
                    termsTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    termsTextView.setText(R.string.other_languages);
                    termsTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    termsTextView.setText(R.string.settings);
                    termsTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
                    termsTextView.setText(R.string.quickfacts);
                    termsTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    termsTextView.setText(R.string.about_the_merck_manuals);
                    termsTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    termsTextView.setText(R.string.faq);
                    termsTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    termsTextView.setText(R.string.sync_now);
                    termsTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                    termsTextView.setText(R.string.symptoms);
                    termsTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Emergency")) {
                    termsTextView.setText(R.string.emergencies);
                    termsTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                } else {
                    // No key matched, so the title saved in onAttach comes back unchanged.
                    termsTextView.setText(termsParentTitle);
                    termsTextView.setContentDescription(termsParentTitle +  getString(R.string.header));
                }
            } else {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    termsTextView.setText(R.string.videos);
                    termsTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    termsTextView.setText(R.string.resources);
                    termsTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    termsTextView.setText(R.string.news_commentary);
                    termsTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    termsTextView.setText(R.string.favourites);
                    termsTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    termsTextView.setText(R.string.other_languages);
                    termsTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    termsTextView.setText(R.string.calculators);
                    termsTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    termsTextView.setText(R.string.medical_topics);
                    termsTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    termsTextView.setText(R.string.about_the_merck_manuals);
                    termsTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    termsTextView.setText(R.string.faq);
                    termsTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    termsTextView.setText(R.string.settings);
                    termsTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
                    termsTextView.setText(R.string.quickfacts);
                    termsTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    termsTextView.setText(R.string.sync_now);
                    termsTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                    termsTextView.setText(R.string.symptoms);
                    termsTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Emergency")) {
                    termsTextView.setText(R.string.emergencies);
                    termsTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                } else {
                    // No key matched and no usable title was saved, so the about-title resource is
                    // shown.
                    termsTextView.setText(getString(R.string.about_merck_manuals));
                    termsTextView.setContentDescription(getString(R.string.about_merck_manuals) + getString(R.string.header));
                }
            }
        } catch (Exception e) {
            // On any failure the toolbar keeps whatever onResume last set.
            e.printStackTrace();
        }
    }

    /**
     * This method resume the terms of use fragment
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Looked up again on every resume rather than relying on the reference stored earlier.
            termsTextView = getActivity().findViewById(R.id.toolbartext);
            termsTextView.setText(R.string.terms_of_use);
            // Kept in step with setText so the spoken title matches the visible one.
            termsTextView.setContentDescription(getString(R.string.terms_of_use) + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.button1) {
            // A static helper; the error panel stays visible until button2 is pressed.
            ConsumerApplication.openWifiSettings();
        } else if (id == R.id.button2) {
            // Hiding the panel exposes the terms content again without retrying the link.
            mtermsErrorPage.setVisibility(View.GONE);
        } else if (id == R.id.mIvBmbPrevious) {
            // Goes back only when the fragment back stack has entries; with zero entries the tap
            // does nothing.
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                try {
                    // The activity's back handling pops this fragment, which triggers onDetach and
                    // its title restoration.
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
