/*
 * Shows four privacy-policy paragraphs as HTML text and sends taps on their links through a
 * network check. With a connection, the user confirms in a non-cancelable dialog before the link
 * opens in another app. Without one, an in-page error panel appears that offers Wi-Fi settings or
 * dismissal. The fragment also borrows the host activity's toolbar title view: onAttach records
 * the title shown before it, onResume replaces it with the privacy title, and onDetach picks a
 * replacement from a stored "Home" value, falling back to the recorded title or the about title.
 */
package com.mivonia.consumer.ui.about;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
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
 * Privacy Policy Fragment
 */

public class PrivacyFragment extends Fragment implements View.OnClickListener {
    /**
     * Root of the inflated layout. Every view lookup in initialization and the Wi-Fi panel
     * launch's context come from it, so it must be set before either runs.
     */
    private View mprivacyRootView;
    /**
     * The four policy paragraphs, each filled from its own HTML string resource and given its own
     * link handler.
     */
    private TextView privacyFp1, privacyFp2, privacyFp3, privacyFp4;
    /**
     * Application object, used only for its isNetworkAvailable check when a link is tapped.
     */
    private ConsumerApplication privacyApplication;
    /**
     * Error panel that stays hidden until a link is tapped offline; button2 hides it again.
     */
    private LinearLayout privacyErrorPage;
    /**
     * privacyTextView is the host activity's toolbar title view, looked up again in onAttach,
     * initialization and onResume; privacyErrtext holds the message inside the error panel.
     */
    private TextView privacyTextView, privacyErrtext;
    /**
     * Toolbar title seen at attach time. It starts empty, so if onAttach's lookup fails, onDetach
     * treats it as having no parent title and uses the about-title fallback.
     */
    private String parentTitle = "";
    /**
     * Store read in onDetach for the "Home" key that picks the restored title.
     */
    private StorageUtil mStore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching (false) because the fragment manager adds the returned view
        // to the container itself.
        mprivacyRootView = inflater.inflate(R.layout.fragment_about_privacy,
                container, false);
        // Must run first, because setOnClickLIstner dereferences the TextViews and fields that
        // initialization assigns.
        initialization();
        setOnClickLIstner();
        return mprivacyRootView;
    }

    /**
     * Initialization
     */
    private void initialization() {
        privacyFp1 = (TextView) mprivacyRootView.findViewById(R.id.tvFap1);
        privacyFp2 = (TextView) mprivacyRootView.findViewById(R.id.tvFap2);
        privacyFp3 = (TextView) mprivacyRootView.findViewById(R.id.tvFap3);
        privacyFp4 = (TextView) mprivacyRootView.findViewById(R.id.tvFap4);
        // Looked up on the activity, not the root view, since the toolbar title belongs to the
        // host layout.
        privacyTextView = (TextView) getActivity().findViewById(
                R.id.toolbartext);
        mStore = StorageUtil.getInstance(getActivity()
                .getApplicationContext());
        privacyApplication = (ConsumerApplication) getActivity().getApplication();

        privacyErrorPage = (LinearLayout) mprivacyRootView
                .findViewById(R.id.mErrorPage);
        Button errButton1 = (Button) mprivacyRootView.findViewById(R.id.button1);
        Button errButton2 = (Button) mprivacyRootView.findViewById(R.id.button2);
        privacyErrtext = (TextView) mprivacyRootView
                .findViewById(R.id.errtextview2);
        ImageView mIvBmbPrevious = (ImageView) mprivacyRootView.findViewById(R.id.mIvBmbPrevious);
        // All three buttons share this fragment's onClick, which tells them apart by id.
        mIvBmbPrevious.setOnClickListener(this);
        errButton1.setOnClickListener(this);
        errButton2.setOnClickListener(this);
        // Html.fromHtml turns the resource markup into styled text and keeps anchors as link
        // spans, which the movement methods set in setOnClickLIstner then act on.
        privacyFp1.setText(Html.fromHtml(getString(R.string.privacy_1)));
        privacyFp2.setText(Html.fromHtml(getString(R.string.privacy_2)));
        privacyFp3.setText(Html.fromHtml(getString(R.string.privacy_3)));
        privacyFp4.setText(Html.fromHtml(getString(R.string.privacy_4)));
    }

    /**
     * Setting onclick listener to open privacy url links
     */
    private void setOnClickLIstner() {
        // Each paragraph gets its own TextViewLinkHandler, whose onLinkClick receives the tapped
        // link's url; the four handlers behave identically.
        privacyFp1.setMovementMethod(new TextViewLinkHandler() {
            @Override
            public void onLinkClick(String url) {
                // The connection is checked at tap time, not when the screen opens, so each tap
                // sees the current state.
                if (privacyApplication.isNetworkAvailable()) {
                    createAlertDialog(url);
                } else {
                    // bringToFront raises the panel above its siblings so it covers the paragraphs
                    // instead of sitting behind them; the message is reset to the not-connected
                    // string on every offline tap.
                    privacyErrorPage.bringToFront();
                    privacyErrorPage.setVisibility(View.VISIBLE);
                    privacyErrtext.setText(R.string.not_connected);
                }
            }
        });
        privacyFp2.setMovementMethod(new TextViewLinkHandler() {
            @Override
            public void onLinkClick(String url) {
                if (privacyApplication.isNetworkAvailable()) {
                    createAlertDialog(url);
                } else {
                    privacyErrorPage.bringToFront();
                    privacyErrorPage.setVisibility(View.VISIBLE);
                    privacyErrtext.setText(R.string.not_connected);
                }
            }
        });
        privacyFp3.setMovementMethod(new TextViewLinkHandler() {
            @Override
            public void onLinkClick(String url) {
                if (privacyApplication.isNetworkAvailable()) {
                    createAlertDialog(url);
                } else {
                    privacyErrorPage.bringToFront();
                    privacyErrorPage.setVisibility(View.VISIBLE);
                    privacyErrtext.setText(R.string.not_connected);
                }
            }
        });
        privacyFp4.setMovementMethod(new TextViewLinkHandler() {
            @Override
            public void onLinkClick(String url) {
                if (privacyApplication.isNetworkAvailable()) {
                    createAlertDialog(url);
                } else {
                    privacyErrorPage.bringToFront();
                    privacyErrorPage.setVisibility(View.VISIBLE);
                    privacyErrtext.setText(R.string.not_connected);
                }
            }
        });
    }

    /**
     * Open Alert Dialog box
     *
     * @param url - Url link
     */
    private void createAlertDialog(final String url) {
        // Not cancelable, so back presses and outside taps can't dismiss it; the user must choose
        // one of the two buttons.
        new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setMessage(R.string.proceed_outside_app)
                .setNegativeButton(R.string.noThanks, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The url goes into the intent exactly as the link span gave it; ACTION_VIEW lets
                // the system choose which app opens it.
                Intent ifi = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(ifi);
                dialog.dismiss();
            }
        }).show();
    }



    /**
     * this will open the Wifi action, depend upon the SDK version
     */
    public void openWifiSettings() {

        // On Android 10 (API 29, Q) and later, the Wi-Fi settings panel is shown; earlier versions
        // start the system Wi-Fi settings screen directly by its component name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent panelIntent = new Intent(Settings.Panel.ACTION_WIFI);
            // NEW_TASK is set on both paths so the settings screen starts in its own task.
            panelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mprivacyRootView.getContext().startActivity(panelIntent);

        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.wifi.WifiSettings");
            intent.setComponent(cn);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Remembering the toolbar title shown before this screen
     */
    @Override
    public void onAttach(Activity activity) {
        // super.onAttach runs first so that getActivity returns the activity in the lookup below.
        super.onAttach(activity);
        try {
            privacyTextView = (TextView) getActivity().findViewById(
                    R.id.toolbartext);
            // Captured before onResume overwrites the toolbar with the privacy title, so onDetach
            // can use it as a fallback; the toolbar is also made non-clickable while this screen
            // is attached.
            parentTitle = privacyTextView.getText().toString();
            privacyTextView.setClickable(false);
        } catch (Exception e) {
            // A missing toolbar view or any other failure is only logged, which leaves parentTitle
            // empty.
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Both about-home views are set back to IMPORTANT_FOR_ACCESSIBILITY_YES so
            // accessibility services reach them again once this screen detaches.
            AboutHomeFragment.getAboutHomePrivacyPolicy().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            AboutHomeFragment.getAboutHomeNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            // Both branches map the stored "Home" value to the same titles, compared
            // case-insensitively, and differ only in the fallback when nothing matches. A recorded
            // parent title that is neither empty nor the about title is restored as it is;
            // otherwise the about title is used. Example: Home "news" gives the news-commentary
            // title in either branch, while Home "Other" with parentTitle "Guides" gives "Guides".
            if (!parentTitle.equalsIgnoreCase("") && !parentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                // mStore.getString("Home") is read again for every comparison, and the chain stops
                // at the first match.
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    privacyTextView.setText(R.string.videos);
                    privacyTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    privacyTextView.setText(R.string.resources);
                    privacyTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    privacyTextView.setText(R.string.news_commentary);
                    privacyTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    privacyTextView.setText(R.string.favourites);
                    privacyTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    privacyTextView.setText(R.string.calculators);
                    privacyTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    privacyTextView.setText(R.string.medical_topics);
                    privacyTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    privacyTextView.setText(R.string.settings);
                    privacyTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    privacyTextView.setText(R.string.about_the_merck_manuals);
                    privacyTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    privacyTextView.setText(R.string.faq);
                    privacyTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    privacyTextView.setText(R.string.sync_now);
                    privacyTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                    privacyTextView.setText(R.string.symptoms);
                    privacyTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Emergency")) {
                    privacyTextView.setText(R.string.emergencies);
                    privacyTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                } else {
                    // The fallback keeps the exact recorded text; the header string is appended
                    // only to the content description.
                    privacyTextView.setText(parentTitle);
                    privacyTextView.setContentDescription(parentTitle + getString(R.string.header));
                }

            } else {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    privacyTextView.setText(R.string.videos);
                    privacyTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    privacyTextView.setText(R.string.resources);
                    privacyTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    privacyTextView.setText(R.string.news_commentary);
                    privacyTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    privacyTextView.setText(R.string.favourites);
                    privacyTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    privacyTextView.setText(R.string.settings);
                    privacyTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    privacyTextView.setText(R.string.calculators);
                    privacyTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    privacyTextView.setText(R.string.medical_topics);
                    privacyTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    privacyTextView.setText(R.string.about_the_merck_manuals);
                    privacyTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    privacyTextView.setText(R.string.faq);
                    privacyTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    privacyTextView.setText(R.string.sync_now);
                    privacyTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                    privacyTextView.setText(R.string.symptoms);
                    privacyTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Emergency")) {
                    privacyTextView.setText(R.string.emergencies);
                    privacyTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                } else {
                    // Reached when parentTitle was empty or was already the about title, so the
                    // about title is shown.
                    privacyTextView.setText(R.string.about_merck_manuals);
                    privacyTextView.setContentDescription(getString(R.string.about_merck_manuals) + getString(R.string.header));
                }
            }

        } catch (Exception e) {
            // Any exception here is only logged; if it occurs before a title is set, the toolbar
            // keeps showing the privacy title.
            e.printStackTrace();
        }
    }

    /**
     * Setting Title to TextView
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Looked up again on each resume so the field points at the current activity's
            // toolbar, which onDetach later updates.
            privacyTextView = (TextView) getActivity().findViewById(
                    R.id.toolbartext);
            privacyTextView.setText(R.string.privacy_policy);
            // The header string is appended only to the content description, so screen readers
            // announce it while the visible title stays plain.
            privacyTextView.setContentDescription(getString(R.string.privacy_policy) + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the three views registered in initialization; any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.button1:
                // button1 and button2 sit on the error panel: the first offers Wi-Fi settings, the
                // second only hides the panel.
                openWifiSettings();
                break;
            case R.id.button2:
                privacyErrorPage.setVisibility(View.GONE);
                break;
            case R.id.mIvBmbPrevious:
                // With an empty back stack the tap does nothing; otherwise it is handled as a
                // system back press, and any exception from that is only logged.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    try {
                        getActivity().onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
