/*
 * Shows the resources menu and opens each resource section on top of it. onCreateView inflates the
 * layout, and intialization looks up the tiles, sends their clicks to onClick and picks the image
 * tiles' background from the stored image preference. onClick dispatches on the clicked view's id:
 * it adds a child fragment to container_fragment with a back-stack entry and remembers the section
 * name in resNextFragment, so the Next arrow can open that section again. Web sections pass
 * CommonWebView the path of an HTML file in the content folder, while Lab Tests and 3D Models
 * first look for a JSON file and offer Sync Now when it is absent. onAttach records the toolbar
 * title that was showing before this screen, onResume sets the Resources title, and onDetach picks
 * a title from the stored "Home" value or falls back to the recorded one.
 */
package com.mivonia.consumer.ui.resources;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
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
import com.mivonia.consumer.common.CommonWebView;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.ui.SyncNowFragment;
import com.mivonia.consumer.ui.about.AboutHomeFragment;
import com.mivonia.consumer.ui.quickfacts.QuickfactsSectionFragment;
import com.mivonia.consumer.ui.video.VideoFragment;
import com.mivonia.consumer.utils.StorageUtil;

import java.io.File;

/**
 * The fragment is its own View.OnClickListener, so the single onClick method below receives clicks
 * from the tiles, both arrows, the About icon and the error-overlay buttons that intialization
 * registers.
 */
public class ResourceFragment extends Fragment implements View.OnClickListener {
    /**
     * Healthy Living tile. Unlike most tiles it is an instance field with no static accessor, so
     * only this instance reaches it.
     */
    TextView mTvCmHealthyLiving;
    /**
     * Static tile views are reassigned in intialization on every onCreateView call. They therefore
     * hold the views from the latest inflation, and every instance and the static accessors below
     * share them.
     */
    static TextView mTvCmVideos, mTvFrAudio;
    static TextView mTvFrOnePageManual, mTvFrWeightMeasure, mTvFrCommonMedical, mTvFrBloodTest, mTvFrPronounce, mTvFrMedicalTerm;
    static TextView mTvFrAbbreviation, mTvFrQuizes, mTvFrImages, mTvFrSelfAssess, mTvFrLabTest, mTvCmQuickFacts;
    /**
     * Root of the inflated layout. intialization searches it for the tiles, and openWifiSettings
     * uses its context to start the Wi-Fi panel.
     */
    private View mResRootView;
    static TextView resFigures, resTables, mTvFr3DModel, mTvFrTables;
    /**
     * Error overlay shown when a network-only section is opened offline. The button2 branch of
     * onClick, or the anonymous listener set in the quiz branch, hides it again.
     */
    private LinearLayout resErrorPage;
    /**
     * Next arrow. Each section opening makes it visible and removes it from accessibility
     * services; clicking it reopens the section named in resNextFragment.
     */
    static ImageView resNext;
    /**
     * resTextView is the toolbar title from the host activity's layout, not this fragment's. It is
     * looked up again in onAttach, intialization and onResume so that it refers to the toolbar
     * currently on screen.
     */
    private TextView resErrtextview, resTextView;
    /**
     * Buttons on the error overlay: button1 opens Wi-Fi settings and button2 dismisses the
     * overlay.
     */
    private Button resButton1, resButton2;
    /**
     * Key-value store for the image preference, the "Home" key read in onDetach, the
     * "ResourceClicked" marker written when a section opens, and the Sync Now flags. It is
     * obtained in intialization, so it stays null until onCreateView has run.
     */
    private StorageUtil mStore;
    /**
     * Host application object, used for the network check before the Quiz and 3D Model sections.
     */
    private ConsumerApplication resApplication;
    /**
     * resNextFragment names the section last opened from this screen. It starts empty, so Next
     * does nothing until a section has been opened. resParentTitle holds the toolbar text captured
     * in onAttach.
     */
    private String resNextFragment = "", resParentTitle = "";

    /**
     * Returns the shared Next arrow. It is null until the first intialization and afterwards holds
     * the arrow from the latest inflation.
     */
    public static ImageView getResNext() {
        return resNext;
    }

    /**
     * Replaces the shared Next arrow. The next intialization call overwrites whatever is set here.
     */
    public static void setResNext(ImageView resNext) {
        ResourceFragment.resNext = resNext;
    }


    /**
     * Accessors like this one read and write the static tile fields directly. A view set from
     * outside stays in place only until the next onCreateView reassigns the field.
     */
    public static TextView getmTvFrBloodTest() {
        return mTvFrBloodTest;
    }

    public static void setmTvFrBloodTest(TextView mTvFrBloodTest) {
        ResourceFragment.mTvFrBloodTest = mTvFrBloodTest;
    }

    public static TextView getmTvFrCommonMedical() {
        return mTvFrCommonMedical;
    }

    public static void setmTvFrCommonMedical(TextView mTvFrCommonMedical) {
        ResourceFragment.mTvFrCommonMedical = mTvFrCommonMedical;
    }

    /**
     * The self-assessment field has an accessor pair, but intialization never assigns it, so the
     * getter returns only what a caller stored through the setter.
     */
    public static TextView getmTvFrSelfAssess() {
        return mTvFrSelfAssess;
    }

    public static void setmTvFrSelfAssess(TextView mTvFrSelfAssess) {
        ResourceFragment.mTvFrSelfAssess = mTvFrSelfAssess;
    }

    public static TextView getmTvFrImages() {
        return mTvFrImages;
    }

    public static void setmTvFrImages(TextView mTvFrImages) {
        ResourceFragment.mTvFrImages = mTvFrImages;
    }

    /**
     * One Page Manual tile. Its click opens onepagemanual.html in a CommonWebView with sharing
     * enabled.
     */
    public static TextView getmTvFrOnePageManual() {
        return mTvFrOnePageManual;
    }

    public static void setmTvFrOnePageManual(TextView mTvFrOnePageManual) {
        ResourceFragment.mTvFrOnePageManual = mTvFrOnePageManual;
    }


    public static TextView getmTvFrPronounce() {
        return mTvFrPronounce;
    }

    public static void setmTvFrPronounce(TextView mTvFrPronounce) {
        ResourceFragment.mTvFrPronounce = mTvFrPronounce;
    }

    public static TextView getmTvFrMedicalTerm() {
        return mTvFrMedicalTerm;
    }

    public static void setmTvFrMedicalTerm(TextView mTvFrMedicalTerm) {
        ResourceFragment.mTvFrMedicalTerm = mTvFrMedicalTerm;
    }


    public static TextView getmTvFrWeightMeasure() {
        return mTvFrWeightMeasure;
    }

    public static void setmTvFrWeightMeasure(TextView mTvFrWeightMeasure) {
        ResourceFragment.mTvFrWeightMeasure = mTvFrWeightMeasure;
    }

    /**
     * Quizzes tile. Its click opens ResourceQuizFragment only when the application reports a
     * network connection.
     */
    public static TextView getmTvFrQuizes() {
        return mTvFrQuizes;
    }

    public static void setmTvFrQuizes(TextView mTvFrQuizes) {
        ResourceFragment.mTvFrQuizes = mTvFrQuizes;
    }

    /**
     * 3D Model tile. Its click runs get3DModel, which needs a connection and threedmodels.json.
     */
    public static TextView getmTvFr3DModel() {
        return mTvFr3DModel;
    }

    public static void setmTvFr3DModel(TextView mTvFr3DModel) {
        ResourceFragment.mTvFr3DModel = mTvFr3DModel;
    }

    /**
     * Figures tile. It gets the same background selector as the images tile, chosen from the
     * "ImageDefault" preference.
     */
    public static TextView getResFigures() {
        return resFigures;
    }

    public static void setResFigures(TextView resFigures) {
        ResourceFragment.resFigures = resFigures;
    }

    public static TextView getmTvFrAbbreviation() {
        return mTvFrAbbreviation;
    }

    public static void setmTvFrAbbreviation(TextView mTvFrAbbreviation) {
        ResourceFragment.mTvFrAbbreviation = mTvFrAbbreviation;
    }

    public static TextView getResTables() {
        return resTables;
    }

    public static void setResTables(TextView resTables) {
        ResourceFragment.resTables = resTables;
    }

    /**
     * Lab Test tile. Its click runs getLabTest, which needs labtest.json in the content folder's
     * Json directory.
     */
    public static TextView getmTvFrLabTest() {
        return mTvFrLabTest;
    }

    public static void setmTvFrLabTest(TextView mTvFrLabTest) {
        ResourceFragment.mTvFrLabTest = mTvFrLabTest;
    }


    /**
     * Audio tile. Its click opens ResourceAudioFragment and stores "ResAudioFragment" as the
     * clicked resource.
     */
    public static TextView getmTvFrAudio() {
        return mTvFrAudio;
    }

    public static void setmTvFrAudio(TextView mTvFrAudio) {
        ResourceFragment.mTvFrAudio = mTvFrAudio;
    }

    /**
     * Videos tile. Its click opens VideoFragment with tag "VideosFragment" and stores "ResVideo"
     * as the clicked resource.
     */
    public static TextView getmTvCmVideos() {
        return mTvCmVideos;
    }

    public static void setmTvCmVideos(TextView mTvCmVideos) {
        ResourceFragment.mTvCmVideos = mTvCmVideos;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false because the framework adds the returned
        // view to the container itself. intialization has to run after this, because it searches
        // mResRootView.
        mResRootView = inflater.inflate(R.layout.fragment_resources, container, false);

        intialization();
        return mResRootView;
    }

    /**
     * The whole body shares one try block. If any lookup or call throws, the remaining listener
     * wiring and the background choice are skipped and the exception is only printed, while
     * onCreateView still returns the root view.
     */
    private void intialization() {

        try {
            // The store and application come from the activity, which exists here because
            // onCreateView runs only after the fragment is attached.
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            resApplication = (ConsumerApplication) getActivity().getApplication();

            ImageView mIvAbout = mResRootView.findViewById(R.id.mIvLcAbout);
            resNext = mResRootView.findViewById(R.id.mIvBmbNext);
            // The toolbar title belongs to the activity layout, so it is found through
            // getActivity() rather than through mResRootView.
            resTextView = getActivity().findViewById(R.id.toolbartext);

            ImageView mIvPrevious = mResRootView.findViewById(R.id.mIvBmbPrevious);

            resErrorPage = mResRootView.findViewById(R.id.mErrorPage);
            resErrtextview = mResRootView.findViewById(R.id.errtextview2);
            resButton1 = mResRootView.findViewById(R.id.button1);
            resButton2 = mResRootView.findViewById(R.id.button2);

            // Several layout IDs differ in prefix from the field names; for example, the
            // blood-test field binds mTvCmBloodTests. onClick compares against these layout IDs,
            // not the field names.
            mTvFrBloodTest = mResRootView.findViewById(R.id.mTvCmBloodTests);
            mTvFrCommonMedical = mResRootView.findViewById(R.id.mTvCmMedicalTests);
            mTvFrImages = mResRootView.findViewById(R.id.mTvCmImages);
            mTvFrOnePageManual = mResRootView.findViewById(R.id.mTvCmManual);
            mTvFrPronounce = mResRootView.findViewById(R.id.mTvCmPronunciations);
            mTvFrMedicalTerm = mResRootView.findViewById(R.id.mTvCmMedicalTerms);
            mTvFrWeightMeasure = mResRootView.findViewById(R.id.mTvCmWeights);
            mTvFrQuizes = mResRootView.findViewById(R.id.mTvCmQuizzes);
            mTvFrAbbreviation = mResRootView.findViewById(R.id.mTvCmAbbreviations);
            mTvFr3DModel = mResRootView.findViewById(R.id.mTvFr3DModel);
            resFigures = mResRootView.findViewById(R.id.mTvFrFigures);
            mTvCmHealthyLiving = mResRootView.findViewById(R.id.mTvCmHealthyLiving);
            mTvFrLabTest = mResRootView.findViewById(R.id.mTvFrLabTest);
            mTvCmQuickFacts = mResRootView.findViewById(R.id.mTvCmQuickFacts);
            mTvFrAudio = mResRootView.findViewById(R.id.mTvFrAudio);
            mTvCmVideos = mResRootView.findViewById(R.id.mTvCmVideos);
            mTvFrTables = mResRootView.findViewById(R.id.mTvFrTables);


            // Registration order does not matter, because onClick tells the views apart only by
            // id.
            mTvFrBloodTest.setOnClickListener(this);
            mTvFrCommonMedical.setOnClickListener(this);
            mTvFrOnePageManual.setOnClickListener(this);
            mTvFrWeightMeasure.setOnClickListener(this);
            mTvFrMedicalTerm.setOnClickListener(this);
            mTvFrAbbreviation.setOnClickListener(this);
            mTvFrQuizes.setOnClickListener(this);
            resFigures.setOnClickListener(this);
            mTvFrImages.setOnClickListener(this);
            mTvFrPronounce.setOnClickListener(this);
            mIvAbout.setOnClickListener(this);
            mIvPrevious.setOnClickListener(this);
            mTvCmVideos.setOnClickListener(this);
            mTvFrAudio.setOnClickListener(this);
            resNext.setOnClickListener(this);
            resButton1.setOnClickListener(this);
            resButton2.setOnClickListener(this);
            mTvFr3DModel.setOnClickListener(this);
            mTvFrLabTest.setOnClickListener(this);
            mTvCmQuickFacts.setOnClickListener(this);
            mTvFrTables.setOnClickListener(this);
            mTvCmHealthyLiving.setOnClickListener(this);

            // With "ImagesOnline" both image tiles use the online selector. "ImagesOnDevice", any
            // other value, or a null store give the on-device selector. The comparison ignores
            // case, so "imagesonline" also matches.
            if (mStore != null && mStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnline")) {
                mTvFrImages.setBackgroundResource(R.drawable.tvmenu_bg_resource_online_selector);
                resFigures.setBackgroundResource(R.drawable.tvmenu_bg_resource_online_selector);
            } else if (mStore != null && mStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnDevice")) {
                mTvFrImages.setBackgroundResource(R.drawable.tvmenu_bg_resource_selector);
                resFigures.setBackgroundResource(R.drawable.tvmenu_bg_resource_selector);
            } else {
                mTvFrImages.setBackgroundResource(R.drawable.tvmenu_bg_resource_selector);
                resFigures.setBackgroundResource(R.drawable.tvmenu_bg_resource_selector);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On Android 10 (Q) and later the system Wi-Fi panel opens through Settings.Panel.ACTION_WIFI.
     * Older versions launch the Settings app's Wi-Fi screen by explicit component name. Both
     * intents carry FLAG_ACTIVITY_NEW_TASK.
     */
    public void openWifiSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent mIntent = (new Intent(Settings.Panel.ACTION_WIFI));
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The panel intent starts from the root view's context, while the older path uses the
            // fragment's own startActivity.
            mResRootView.getContext().startActivity(mIntent);
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // The target is the settings package's Wi-Fi activity, named by class, so this path
            // depends on that activity being present on the device.
            final ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.wifi.WifiSettings");
            intent.setComponent(cn);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Captures the toolbar title that was showing before this screen so onDetach can fall back to
     * it. onAttach runs before onResume replaces the title with Resources, which is why the
     * capture happens here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // If the toolbar view is missing, the resulting exception is printed and resParentTitle
        // keeps its initial empty string.
        if (null != activity) {
            try {

                resTextView = activity.findViewById(R.id.toolbartext);
                resParentTitle = resTextView.getText().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Restores the toolbar title for the section the user returns to.
    @Override
    public void onDetach() {
        // Parent detach runs first; the rest only changes the activity's toolbar text.
        super.onDetach();

        // The try also covers a null mStore or resTextView, for example after a failed
        // intialization. Any exception leaves the toolbar title as it was.
        try {
            // Both branches map the same fourteen "Home" values to the same titles and differ only
            // in the fallback. A non-empty captured title other than the About title is restored
            // as is; otherwise Resources is shown. Example: "Favorites" gives the Favourites title
            // in either branch. "Search" with a captured "Symptoms" restores "Symptoms", and with
            // an empty capture gives Resources.
            if (!resParentTitle.equalsIgnoreCase("") && !resParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {

                // Each test rereads "Home" and ignores case, so "videos" and "VIDEOS" both select
                // the Videos title.
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    resTextView.setText(R.string.videos);
                    // Every title set in this class has its content description built as the title
                    // followed by the header string.
                    resTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    resTextView.setText(R.string.resources);
                    resTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    resTextView.setText(R.string.news_commentary);
                    resTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    resTextView.setText(R.string.favourites);
                    resTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    resTextView.setText(R.string.calculators);
                    resTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    resTextView.setText(R.string.other_languages);
                    resTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    resTextView.setText(R.string.medical_topics);
                    resTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    resTextView.setText(R.string.about_the_merck_manuals);
                    resTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    resTextView.setText(R.string.faq);
                    resTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    resTextView.setText(R.string.settings);
                    resTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
                    resTextView.setText(R.string.quickfacts);
                    resTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    resTextView.setText(R.string.sync_now);
                    resTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                    resTextView.setText(R.string.symptoms);
                    resTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Emergency")) {
                    resTextView.setText(R.string.emergencies);
                    resTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                } else {
                    // Fallback for an unlisted Home value: the title captured in onAttach is put
                    // back.
                    resTextView.setText(resParentTitle);
                    resTextView.setContentDescription(resParentTitle + getString(R.string.header));
                }
            } else {

                // Reached when nothing was captured or the captured text was the About title. The
                // keys are the same, but the fallback below is Resources instead of the captured
                // text.
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    resTextView.setText(R.string.videos);
                    resTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    resTextView.setText(R.string.resources);
                    resTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    resTextView.setText(R.string.news_commentary);
                    resTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    resTextView.setText(R.string.other_languages);
                    resTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    resTextView.setText(R.string.favourites);
                    resTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    resTextView.setText(R.string.calculators);
                    resTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    resTextView.setText(R.string.medical_topics);
                    resTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    resTextView.setText(R.string.about_the_merck_manuals);
                    resTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    resTextView.setText(R.string.faq);
                    resTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    resTextView.setText(R.string.sync_now);
                    resTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                    resTextView.setText(R.string.symptoms);
                    resTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Emergency")) {
                    resTextView.setText(R.string.emergencies);
                    resTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    resTextView.setText(R.string.settings);
                    resTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
                    resTextView.setText(R.string.quickfacts);
                    resTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
                } else {
                    // Fallback to Resources, since the captured title is empty or the About title.
                    resTextView.setText(getString(R.string.resources));
                    resTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // The title view is fetched again on every resume and set to Resources. This runs
            // after onAttach, so resParentTitle still holds the previous screen's title.
            resTextView = getActivity().findViewById(R.id.toolbartext);
            resTextView.setText(R.string.resources);
            resTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Sections use one pattern: remove the tile and Next arrow from accessibility services,
        // store the section name in resNextFragment, show Next, and add the section's fragment
        // over this one in container_fragment with back-stack entry "resourceFragment". Because
        // add is used instead of replace, this screen's views stay beneath the new fragment, and
        // Back removes only the added one.
        int id = view.getId();
        // This is the content folder for the current data version. Web sections read HTML files
        // from it, and the Lab Test and 3D Model helpers look for JSON files in its Json
        // subfolder. Example: a blood-test tap loads filesDirectory/VERSION2/bloodtest.html by
        // absolute path.
        File filePath = new File(ConsumerApplication.filesDirectory, Configuration.VERSION2);

        // Bundle for the CommonWebView branches; each branch that uses it creates a fresh one.
        Bundle bundle;
        // Error-overlay buttons: button1 opens Wi-Fi settings and button2 hides the overlay. The
        // quiz branch can later replace both listeners.
        if (id == R.id.button1) {
            openWifiSettings();
        } else if (id == R.id.button2) {
            resErrorPage.setVisibility(View.GONE);
        } else if (id == R.id.mTvCmBloodTests) {
            // IMPORTANT_FOR_ACCESSIBILITY_NO keeps the tile and arrow out of what screen readers
            // expose while the section covers them. This class only ever sets these views to NO.
            mTvFrBloodTest.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

            bundle = new Bundle();
            // The name recorded here is the key the Next branch matches to reopen this section.
            resNextFragment = "BloodTestFragment";
            resNext.setVisibility(View.VISIBLE);
            try {
                // CommonWebView receives an absolute file path under "commonUrl", a "parent" label
                // and an "isshareIconEnable" flag. Blood Test Results passes false for the flag.
                String data = new File(filePath.getAbsolutePath(), "bloodtest.html").getAbsolutePath();
                bundle.putString("commonUrl", data);
                CommonWebView mWebView = new CommonWebView();
                bundle.putBoolean("isshareIconEnable", false);
                bundle.putString("parent", "Blood Test Results");
                mWebView.setArguments(bundle);
                // The web view is added without a tag, so unlike the quiz, image and other tagged
                // sections it cannot be looked up with findFragmentByTag.
                getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, mWebView).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.mTvCmMedicalTests) {
            bundle = new Bundle();
            mTvFrCommonMedical.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

            resNextFragment = "CommonMedicalFragment";
            resNext.setVisibility(View.VISIBLE);
            try {
                // Common Medical Tests, the One Page Manual, Weights and Measures and Healthy
                // Living pass true for the share flag. Medical Terms, Abbreviations and Blood Test
                // Results pass false.
                String data = new File(filePath.getAbsolutePath(), "commonmedicaltests.html").getAbsolutePath();
                bundle.putBoolean("isshareIconEnable", true);
                bundle.putString("commonUrl", data);
                CommonWebView mWebView = new CommonWebView();
                bundle.putBoolean("isshareIconEnable", true);
                bundle.putString("parent", "Common Medical Tests");
                mWebView.setArguments(bundle);
                getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, mWebView).commit();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.mTvCmManual) {
            mTvFrOnePageManual.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

            bundle = new Bundle();
            resNextFragment = "ManualFragment";
            resNext.setVisibility(View.VISIBLE);

            try {
                String data = new File(filePath.getAbsolutePath(), "onepagemanual.html").getAbsolutePath();
                bundle.putString("commonUrl", data);
                CommonWebView mWebView = new CommonWebView();
                bundle.putBoolean("isshareIconEnable", true);
                bundle.putString("parent", "The One Page Manual of Health");
                mWebView.setArguments(bundle);
                getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, mWebView).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.mTvCmWeights) {
            bundle = new Bundle();

            mTvFrWeightMeasure.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

            resNextFragment = "WeightMeasureFragment";
            resNext.setVisibility(View.VISIBLE);

            try {
                String data = new File(filePath.getAbsolutePath(), "weightsandmeasures.html").getAbsolutePath();
                bundle.putString("commonUrl", data);
                CommonWebView mWebView = new CommonWebView();
                bundle.putBoolean("isshareIconEnable", true);
                bundle.putString("parent", "Weights and Measures");
                mWebView.setArguments(bundle);
                getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, mWebView).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.mTvCmMedicalTerms) {
            bundle = new Bundle();

            mTvFrMedicalTerm.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            resNext.setVisibility(View.VISIBLE);
            resNextFragment = "MedicalTermFragment";
            try {
                String data = new File(filePath.getAbsolutePath(), "medicalterms.html").getAbsolutePath();
                bundle.putString("commonUrl", data);
                CommonWebView mWebView = new CommonWebView();
                bundle.putBoolean("isshareIconEnable", false);
                bundle.putString("parent", "Medical Terms");
                mWebView.setArguments(bundle);
                getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, mWebView).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.mTvCmAbbreviations) {
            mTvFrAbbreviation.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

            bundle = new Bundle();
            resNextFragment = "AbbreviationFragment";
            resNext.setVisibility(View.VISIBLE);
            try {
                String data = new File(filePath.getAbsolutePath(), "abbreviations.html").getAbsolutePath();
                bundle.putString("commonUrl", data);
                CommonWebView mWebView = new CommonWebView();
                bundle.putString("parent", "Abbreviations");
                bundle.putBoolean("isshareIconEnable", false);
                mWebView.setArguments(bundle);
                getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, mWebView).commit();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.mTvFrLabTest) {
            // Lab Tests go through getLabTest, which sets resNextFragment itself and may show a
            // Sync Now dialog instead of opening the section.
            getLabTest(filePath);
        } else if (id == R.id.mTvCmQuizzes) {
            mTvFrQuizes.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

            // ResourceClicked and resNextFragment are written before the network check, so they
            // change even when the quiz does not open, and Next will retry the quiz.
            mStore.setString("ResourceClicked", "ResQuiz");
            resNextFragment = "QuizFragment";
            resNext.setVisibility(View.VISIBLE);
            // The quiz needs a connection. When offline, the error overlay is shown and brought in
            // front of the tiles instead.
            if (resApplication.isNetworkAvailable()) {
                ResourceQuizFragment mResourceQuizFragment = new ResourceQuizFragment();
                try {
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, mResourceQuizFragment, "QuizFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                resErrorPage.setVisibility(View.VISIBLE);
                resErrorPage.bringToFront();
                resErrtextview.setText(R.string.not_connected);
                // These anonymous listeners replace this fragment as the listener on both error
                // buttons and do the same two actions. After this, clicks on those buttons no
                // longer reach onClick.
                resButton1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openWifiSettings();
                    }
                });
                resButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resErrorPage.setVisibility(View.GONE);
                    }
                });
            }
        } else if (id == R.id.mTvCmImages) {
            // Images store "ResImage" and add ResourceImageFragment with tag "ImagesFragment", the
            // same string kept in resNextFragment.
            mStore.setString("ResourceClicked", "ResImage");

            mTvFrImages.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

            ResourceImageFragment mResourceImageFragment = new ResourceImageFragment();
            resNextFragment = "ImagesFragment";
            resNext.setVisibility(View.VISIBLE);
            try {
                getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, mResourceImageFragment, "ImagesFragment").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.mTvCmQuickFacts) {
            // Quick Facts opens QuickfactsSectionFragment tagged "QuickFactsFragment" and stores
            // "ResQuickFacts" as the clicked resource.
            mStore.setString("ResourceClicked", "ResQuickFacts");

            mTvCmQuickFacts.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

            QuickfactsSectionFragment mResourceQuickfactsFragment = new QuickfactsSectionFragment();
            resNextFragment = "QuickFactsFragment";
            resNext.setVisibility(View.VISIBLE);
            try {
                getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, mResourceQuickfactsFragment, "QuickFactsFragment").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.mTvFrFigures) {
            // Figures store "ResFigures" and add ResourceFigureFragment tagged "FiguresFragment".
            mStore.setString("ResourceClicked", "ResFigures");

            resFigures.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

            ResourceFigureFragment mResourceFigureFragment = new ResourceFigureFragment();
            resNextFragment = "FiguresFragment";
            resNext.setVisibility(View.VISIBLE);
            try {
                getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, mResourceFigureFragment, "FiguresFragment").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.mTvCmHealthyLiving) {
            mTvCmHealthyLiving.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

            bundle = new Bundle();
            resNextFragment = "HealthyLivingFragment";
            resNext.setVisibility(View.VISIBLE);
            try {
                // The file name starts with a capital H, unlike the other HTML names. On a
                // case-sensitive file system it has to match the stored file exactly.
                String data = new File(filePath.getAbsolutePath(), "Healthyliving.html").getAbsolutePath();
                bundle.putString("commonUrl", data);
                CommonWebView commonWebView = new CommonWebView();
                bundle.putString("parent", "Healthy Living");
                bundle.putBoolean("isshareIconEnable", true);
                commonWebView.setArguments(bundle);
                getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, commonWebView).commit();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.mTvCmVideos) {
            mStore.setString("ResourceClicked", "ResVideo");

            resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

            mTvCmVideos.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            VideoFragment mVideoFragment = new VideoFragment();
            resNextFragment = "VideosFragment";
            resNext.setVisibility(View.VISIBLE);
            try {
                getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, mVideoFragment, "VideosFragment").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.mTvFrTables) {
            // Tables store "ResTables" and add ResourceTablesFragment tagged "TablesFragment".
            mStore.setString("ResourceClicked", "ResTables");

            resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            mTvFrTables.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            ResourceTablesFragment mResourceTablesFragment = new ResourceTablesFragment();
            resNextFragment = "TablesFragment";
            resNext.setVisibility(View.VISIBLE);
            try {
                getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, mResourceTablesFragment, "TablesFragment").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.mTvFrAudio) {
            mTvFrAudio.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

            // Audio stores "ResAudioFragment", while Pronunciations below stores "ResAudio".
            // Readers of ResourceClicked see these as two distinct values.
            mStore.setString("ResourceClicked", "ResAudioFragment");
            ResourceAudioFragment mResourceAudioFragment = new ResourceAudioFragment();
            resNextFragment = "AudioFragment";
            resNext.setVisibility(View.VISIBLE);
            try {
                getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, mResourceAudioFragment, "AudioFragment").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.mTvCmPronunciations) {
            mStore.setString("ResourceClicked", "ResAudio");

            mTvFrPronounce.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);


            ResourcePronounceFragment mResourcePronounceFragment = new ResourcePronounceFragment();
            // resNextFragment gets "pronounceFragment" with a lowercase p, which is the spelling
            // the Next branch matches, while the transaction tag is "PronounceFragment".
            resNextFragment = "pronounceFragment";
            try {
                // This transaction is built step by step, and the arrow is shown only after
                // commit. The effect matches the chained form used by the other branches.
                FragmentTransaction mFragmentTransaction = getActivity().getFragmentManager().beginTransaction();
                mFragmentTransaction.addToBackStack("resourceFragment");
                mFragmentTransaction.add(R.id.container_fragment, mResourcePronounceFragment, "PronounceFragment");
                mFragmentTransaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            resNext.setVisibility(View.VISIBLE);
        } else if (id == R.id.mIvLcAbout) {
            // The About bundle gets the previous section name as "nextFragment" before
            // resNextFragment is overwritten. AboutHomeFragment therefore receives, for example,
            // "VideosFragment" if videos were opened last, or an empty string if nothing was.
            Bundle mBundle = new Bundle();
            mBundle.putString("nextFragment", resNextFragment);
            resNextFragment = "AboutHomeFragment";
            AboutHomeFragment mAboutHomeFragment = new AboutHomeFragment();
            mAboutHomeFragment.setArguments(mBundle);
            // This add goes through this fragment's own getFragmentManager() with back-stack name
            // "homeFragment1", unlike the section branches, which use the activity's manager and
            // "resourceFragment".
            getFragmentManager().beginTransaction().add(R.id.container_fragment, mAboutHomeFragment, "AboutHomeFragment").addToBackStack("homeFragment1").commit();
            resNext.setVisibility(View.VISIBLE);
        } else if (id == R.id.mIvBmbPrevious) {
            // Previous hands the click to the activity's onBackPressed.
            getActivity().onBackPressed();
        } else if (id == R.id.mTvFr3DModel) {
            get3DModel(filePath);
        } else if (id == R.id.mIvBmbNext) {
            // Next reopens the section named by resNextFragment. The checks are separate ifs
            // rather than else-ifs, but each matching branch writes back the same name, so one
            // click opens one section. An empty name matches nothing, and the click then does
            // nothing.
            if (resNextFragment.equals("ImagesFragment")) {

                mTvFrImages.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

                resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                ResourceImageFragment mResourceImageFragment = new ResourceImageFragment();
                resNextFragment = "ImagesFragment";
                resNext.setVisibility(View.VISIBLE);
                try {
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, mResourceImageFragment, "ImagesFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The helpers rerun their own checks, so Next on Lab Tests can show the Sync Now
            // dialog again if labtest.json is still absent.
            if (resNextFragment.equals("LabTestFragment")) {
                getLabTest(filePath);
            }

            if (resNextFragment.equals("3DModelFragment")) {
                get3DModel(filePath);
            }

            if (resNextFragment.equals("FiguresFragment")) {
                mStore.setString("ResourceClicked", "ResFigures");

                resFigures.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

                resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);


                ResourceFigureFragment mResourceFigureFragment = new ResourceFigureFragment();
                resNextFragment = "FiguresFragment";
                resNext.setVisibility(View.VISIBLE);
                try {
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, mResourceFigureFragment, "FiguresFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (resNextFragment.equals("QuickFactsFragment")) {
                mStore.setString("ResourceClicked", "ResQuickFacts");

                mTvCmQuickFacts.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

                resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

                QuickfactsSectionFragment mResourceQuickfactsFragment = new QuickfactsSectionFragment();
                resNextFragment = "QuickFactsFragment";
                resNext.setVisibility(View.VISIBLE);
                try {
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, mResourceQuickfactsFragment, "QuickFactsFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // When offline, this branch shows the overlay but leaves the error buttons' listeners
            // unchanged, whether that is onClick or the anonymous pair set by an earlier offline
            // quiz tap.
            if (resNextFragment.equals("QuizFragment")) {
                resNextFragment = "QuizFragment";
                resNext.setVisibility(View.VISIBLE);
                if (resApplication.isNetworkAvailable()) {
                    mTvFrQuizes.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

                    resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

                    ResourceQuizFragment mResourceQuizFragment = new ResourceQuizFragment();
                    try {
                        getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, mResourceQuizFragment, "QuizFragment").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    resErrorPage.setVisibility(View.VISIBLE);
                    resErrorPage.bringToFront();
                    resErrtextview.setText(R.string.not_connected);
                }
            }

            if (resNextFragment.equals("MedicalTermFragment")) {
                bundle = new Bundle();
                mTvFrMedicalTerm.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

                resNextFragment = "MedicalTermFragment";
                resNext.setVisibility(View.VISIBLE);

                resNextFragment = "MedicalTermFragment";
                try {
                    // Same file, flag and label as the Medical Terms tile branch.
                    String data = new File(filePath.getAbsolutePath(), "medicalterms.html").getAbsolutePath();
                    bundle.putString("commonUrl", data);
                    CommonWebView mWebView = new CommonWebView();
                    bundle.putBoolean("isshareIconEnable", false);
                    bundle.putString("parent", "Medical Terms");
                    mWebView.setArguments(bundle);
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, mWebView).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            if (resNextFragment.equals("WeightMeasureFragment")) {
                bundle = new Bundle();
                mTvFrWeightMeasure.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

                resNextFragment = "WeightMeasureFragment";
                resNext.setVisibility(View.VISIBLE);
                try {
                    String data = new File(filePath.getAbsolutePath(), "weightsandmeasures.html").getAbsolutePath();
                    bundle.putString("commonUrl", data);
                    CommonWebView mWebView = new CommonWebView();
                    bundle.putBoolean("isshareIconEnable", true);
                    bundle.putString("parent", "Weights and Measures");
                    mWebView.setArguments(bundle);
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, mWebView).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (resNextFragment.equals("ManualFragment")) {
                bundle = new Bundle();
                mTvFrOnePageManual.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

                resNextFragment = "ManualFragment";
                resNext.setVisibility(View.VISIBLE);

                try {
                    String data = new File(filePath.getAbsolutePath(), "onepagemanual.html").getAbsolutePath();
                    bundle.putString("commonUrl", data);
                    CommonWebView mWebView = new CommonWebView();
                    bundle.putBoolean("isshareIconEnable", true);
                    bundle.putString("parent", "One Page Manual of Health");
                    mWebView.setArguments(bundle);
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, mWebView).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (resNextFragment.equals("CommonMedicalFragment")) {
                bundle = new Bundle();
                mTvFrCommonMedical.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

                resNextFragment = "CommonMedicalFragment";
                resNext.setVisibility(View.VISIBLE);

                try {
                    String data = new File(filePath.getAbsolutePath(), "commonmedicaltests.html").getAbsolutePath();
                    bundle.putBoolean("isshareIconEnable", true);
                    bundle.putString("commonUrl", data);
                    CommonWebView mWebView = new CommonWebView();
                    bundle.putBoolean("isshareIconEnable", true);
                    bundle.putString("parent", "Common Medical Tests");
                    mWebView.setArguments(bundle);
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, mWebView).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (resNextFragment.equals("BloodTestFragment")) {
                bundle = new Bundle();
                mTvFrBloodTest.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

                resNextFragment = "BloodTestFragment";
                resNext.setVisibility(View.VISIBLE);
                try {
                    String data = new File(filePath.getAbsolutePath(), "bloodtest.html").getAbsolutePath();
                    bundle.putString("commonUrl", data);
                    CommonWebView mWebView = new CommonWebView();
                    bundle.putBoolean("isshareIconEnable", false);
                    bundle.putString("parent", "Blood Test Results");
                    mWebView.setArguments(bundle);
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, mWebView).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The Videos, Tables, Audio, Pronunciations, Abbreviations and Healthy Living replays
            // do not call setVisibility on the arrow. It was just clicked, so it is already
            // showing.
            if (resNextFragment.equals("VideosFragment")) {

                mTvCmVideos.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

                VideoFragment mVideoFragment = new VideoFragment();
                resNextFragment = "VideosFragment";
                try {
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, mVideoFragment, "VideosFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (resNextFragment.equals("TablesFragment")) {
                mTvFrTables.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

                ResourceTablesFragment mResourceTablesFragment = new ResourceTablesFragment();
                resNextFragment = "TablesFragment";
                try {
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, mResourceTablesFragment, "TablesFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (resNextFragment.equals("AudioFragment")) {
                mTvFrAudio.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);


                ResourceAudioFragment mResourceAudioFragment = new ResourceAudioFragment();
                resNextFragment = "AudioFragment";
                try {
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, mResourceAudioFragment, "AudioFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (resNextFragment.equals("pronounceFragment")) {
                mTvFrPronounce.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);


                ResourcePronounceFragment mResourcePronounceFragment = new ResourcePronounceFragment();
                resNextFragment = "pronounceFragment";
                try {
                    FragmentTransaction mFragmentTransaction = getActivity().getFragmentManager().beginTransaction();
                    mFragmentTransaction.addToBackStack("resourceFragment");
                    mFragmentTransaction.add(R.id.container_fragment, mResourcePronounceFragment, "PronounceFragment");
                    mFragmentTransaction.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (resNextFragment.equals("AbbreviationFragment")) {
                mTvFrAbbreviation.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

                bundle = new Bundle();
                resNextFragment = "AbbreviationFragment";
                try {
                    String data = new File(filePath.getAbsolutePath(), "abbreviations.html").getAbsolutePath();
                    bundle.putString("commonUrl", data);
                    CommonWebView mWebView = new CommonWebView();
                    bundle.putString("parent", "Abbreviations");
                    bundle.putBoolean("isshareIconEnable", false);
                    mWebView.setArguments(bundle);
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, mWebView).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (resNextFragment.equals("HealthyLivingFragment")) {
                mTvCmHealthyLiving.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

                bundle = new Bundle();
                resNextFragment = "HealthyLivingFragment";
                try {
                    String data = new File(filePath.getAbsolutePath(), "Healthyliving.html").getAbsolutePath();
                    bundle.putString("commonUrl", data);
                    CommonWebView commonWebView = new CommonWebView();
                    bundle.putString("parent", "Healthy Living");
                    bundle.putBoolean("isshareIconEnable", true);
                    commonWebView.setArguments(bundle);
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, commonWebView).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // This check tests the same string as the Medical Terms check above. It is not reached
            // for "MedicalTermFragment", because the earlier branch returns after it runs.
            if (resNextFragment.equals("MedicalTermFragment")) {

                bundle = new Bundle();
                mTvFrMedicalTerm.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

                resNextFragment = "MedicalTermFragment";
                try {
                    String data = new File(filePath.getAbsolutePath(), "medicalterms.html").getAbsolutePath();
                    bundle.putString("commonUrl", data);
                    CommonWebView mWebView = new CommonWebView();
                    bundle.putBoolean("isshareIconEnable", false);
                    bundle.putString("parent", "Medical Terms");
                    mWebView.setArguments(bundle);
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, mWebView).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                resNext.setVisibility(View.VISIBLE);
            }

            // The About replay passes "AboutHomeFragment" itself as nextFragment, because
            // resNextFragment already holds that name, and it uses back-stack name
            // "resourceFragment".
            if (resNextFragment.equals("AboutHomeFragment")) {
                bundle = new Bundle();
                bundle.putString("nextFragment", resNextFragment);
                AboutHomeFragment mHomeFragment = new AboutHomeFragment();
                mHomeFragment.setArguments(bundle);
                getFragmentManager().beginTransaction().add(R.id.container_fragment, mHomeFragment, "AboutHomeFragment").addToBackStack("resourceFragment").commit();
            }
        }
    }

    /**
     * Opens the 3D Model section only when the device is online and threedmodels.json exists in
     * the content folder's Json directory. A missing file shows a Sync Now prompt, and being
     * offline shows the error overlay. ResourceClicked, resNextFragment and the Next arrow are
     * updated before those checks, so Next retries this same path.
     */
    private void get3DModel(File filePath) {
        mStore.setString("ResourceClicked", "Res3DModel");
        resNextFragment = "3DModelFragment";
        resNext.setVisibility(View.VISIBLE);
        if (resApplication.isNetworkAvailable()) {
            // If the versioned content folder is missing, the top back-stack entry is popped.
            // popBackStack only queues the pop, so execution continues in this call; with the
            // folder absent the JSON file is absent too, so the dialog follows.
            if (!new File(ConsumerApplication.filesDirectory, Configuration.VERSION2).exists()) {
                getFragmentManager().popBackStack();
            }
            File file = new File(filePath.getAbsolutePath(), "Json");
            if (!new File(file, "threedmodels.json").exists()) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                // The dialog cannot be cancelled, so it closes only through Sync Now or Cancel.
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setMessage("To download the new 3D Model content,\n go to Sync Now and update.");
                alertDialogBuilder.setPositiveButton("Sync Now!", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The flag is stored as true before SyncNowFragment is added with tag
                        // "SyncNow"; this class never sets it back to false.
                        mStore.setBoolean("From3Dmodelresource", true);
                        SyncNowFragment mSyncNowFragment = new SyncNowFragment();
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, mSyncNowFragment, "SyncNow").addToBackStack("resourceFragment").commit();
                    }
                });
                alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                // The message view exists only after show() builds the dialog, so centring has to
                // come after show(). The null check covers a dialog layout without
                // android.R.id.message.
                TextView textView = alertDialog.findViewById(android.R.id.message);
                if (textView != null) {
                    textView.setGravity(Gravity.CENTER);
                }
            } else {

                mTvFr3DModel.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);


                // onClick runs on the UI thread, so runOnUiThread executes this runnable at once
                // instead of posting it.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Resource3DModelFragment mResource3DModelFragment = new Resource3DModelFragment();
                        try {
                            getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, mResource3DModelFragment, "3DModelFragment").commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            // When offline, only the overlay and its text change; the button listeners stay as
            // they are.
            resErrorPage.setVisibility(View.VISIBLE);
            resErrorPage.bringToFront();
            resErrtextview.setText(R.string.not_connected);
        }
    }

    /**
     * Same flow as get3DModel but without a network check. The presence of labtest.json in the
     * Json folder decides between opening ResourceLabTestFragment and the Sync Now prompt, whose
     * positive button sets "FromLabTestresource".
     */
    private void getLabTest(File filePath) {
        mStore.setString("ResourceClicked", "ResLabTest");
        resNextFragment = "LabTestFragment";
        resNext.setVisibility(View.VISIBLE);
        // A missing version folder queues a back-stack pop, then the JSON check below runs anyway.
        // Because the file lives inside that folder, the prompt is shown.
        if (!new File(ConsumerApplication.filesDirectory, Configuration.VERSION2).exists()) {
            getFragmentManager().popBackStack();
        }

        File file = new File(filePath.getAbsolutePath(), "Json");
        // The path is filesDirectory/VERSION2/Json/labtest.json, built from the filePath that
        // onClick passes in.
        if (!new File(file, "labtest.json").exists()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setMessage("To download the new Labtest content,\n go to Sync Now and update.");
            alertDialogBuilder.setPositiveButton("Sync Now!", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The flag is written before the sync screen is added, and only ever as true
                    // in this class.
                    mStore.setBoolean("FromLabTestresource", true);
                    SyncNowFragment mSyncNowFragment = new SyncNowFragment();
                    getFragmentManager().beginTransaction().add(R.id.container_fragment, mSyncNowFragment, "SyncNow").addToBackStack("resourceFragment").commit();
                }
            });
            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            TextView textView = alertDialog.findViewById(android.R.id.message);
            if (textView != null) {
                textView.setGravity(Gravity.CENTER);
            }
        } else {

            // The tile and arrow are removed from accessibility services only on this successful
            // path, not when the prompt appears.
            mTvFrLabTest.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

            // Called from onClick on the UI thread, so the transaction is built immediately rather
            // than posted.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ResourceLabTestFragment mResourceLabTestFragment = new ResourceLabTestFragment();
                    try {
                        getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, mResourceLabTestFragment, "LabTestFragment").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
