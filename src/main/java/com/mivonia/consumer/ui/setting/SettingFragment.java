/*
 * Builds a settings screen from flags kept in StorageUtil, with three options: image download
 * mode, dark mode and "did you know" tips. onCreateView inflates the layout and then runs
 * intialize, intitalcheck and clickListener in that order. intialize fills the view fields,
 * intitalcheck uses them to set icons, colours and switch states from the stored flags, and
 * clickListener wires the handlers last. Tapping the image row opens a confirmation dialog whose
 * Proceed action depends on the stored "ImageDefault" value: it either starts DownloadActivity or
 * calls getUserOperationMethod to report a minimal choice and delete the local images. onAttach
 * saves the toolbar title and onDetach rewrites it from the stored "Home" key.
 */
package com.mivonia.consumer.ui.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.analytics.AnalyticsUtils;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.constants.Constants;
import com.mivonia.consumer.services.ConnectionDetector;
import com.mivonia.consumer.services.RetrofitRestClient;
import com.mivonia.consumer.ui.DownloadActivity;
import com.mivonia.consumer.ui.about.AboutHomeFragment;
import com.mivonia.consumer.utils.FileUtils;
import com.mivonia.consumer.utils.StorageUtil;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Settings screen hosted in the activity's container_fragment. It handles the back and about
 * buttons through its own onClick, and uses anonymous listeners for the rows and switches.
 */
public class SettingFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated layout for this fragment; every findViewById for the fragment's own views goes
     * through it.
     */
    View mRootView;
    private RelativeLayout downloadimage;
    private TextView downloadimage_text;
    /**
     * Cached "images_downloaded" flag. It is read in intitalcheck and again in the Cancel handler
     * of the content dialog.
     */
    boolean isDownloaded;
    private ImageView donwloadimage_image;
    private ImageView dark_mode_image;
    private TextView dark_mode_text;
    private SwitchMaterial darkmode_switch;
    private ImageView didyouknow_image;
    private TextView didyouknow_text;
    private SwitchMaterial didyouknow_switch;
    private StorageUtil mStore;
    /**
     * Cached "dark_mode_enabled" flag. The did-you-know listener uses whichever value was read
     * last, whether from intitalcheck, openContentSettingsDialog or the server callback.
     */
    boolean isDark;
    private LinearLayout mErrorPage;
    private TextView textView;
    /**
     * Toolbar text captured in onAttach before it is replaced with the settings title. It stays
     * empty if that capture failed.
     */
    private String parentTitle = "";
    private ConsumerApplication application;
    private ActionMode mActionMode;
    /**
     * Starts empty and becomes "AboutHomeFragment" after the about button is first tapped. The
     * default branch of onClick checks it.
     */
    private String nextFragment = "";
    private Bundle bundle = null;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.fragment_setting, container, false);

        // The order matters because intitalcheck calls setChecked before clickListener installs
        // the switch listeners. Setting the dark switch to true with its listener already attached
        // would call recreate on every creation.
        intialize();
        intitalcheck();
        clickListener();

        return mRootView;
    }

    public void intialize() {
        downloadimage = mRootView.findViewById(R.id.setting_image_download);
        downloadimage_text = mRootView.findViewById(R.id.setting_downlaoad_text);
        donwloadimage_image = mRootView.findViewById(R.id.setting_downlaoad_image);
        dark_mode_image = mRootView.findViewById(R.id.setting_darkbutton_image);
        dark_mode_text = mRootView.findViewById(R.id.setting_darkmode_text);
        darkmode_switch = mRootView.findViewById(R.id.switch_darkmode_setting);
        didyouknow_image = mRootView.findViewById(R.id.setting_Did_you_Know_image);
        didyouknow_text = mRootView.findViewById(R.id.setting_Did_you_Know_text);
        didyouknow_switch = mRootView.findViewById(R.id.switch_diduknow_setting);
        // The StorageUtil instance is kept in mStore for the click and dialog handlers. Other
        // methods call getInstance again each time.
        mStore = StorageUtil.getInstance(getActivity());
        mErrorPage = mRootView.findViewById(R.id.mErrorPage);



        // The toolbar title belongs to the activity's layout, not this fragment's, so it is looked
        // up through getActivity(). The content description appends the header string, so screen
        // readers hear the title followed by that text.
        textView= getActivity().findViewById(R.id.toolbartext);
        textView.setText(R.string.settings);
        textView.setContentDescription(getString(R.string.settings)+getString(R.string.header));
        // The cast throws ClassCastException unless the running Application is a
        // ConsumerApplication. getUserOperationMethod needs it for isNetworkAvailable and for
        // regenerating the app detail file.
        application = (ConsumerApplication)getActivity().getApplication();

        // Both buttons route to this fragment's onClick switch instead of separate listeners.
        mRootView.findViewById(R.id.mIvBmbPrevious).setOnClickListener(this);
        mRootView.findViewById(R.id.mIvLcAbout).setOnClickListener(this);




        // Row text colours follow the stored dark flag, since the layout has no theme-aware colour
        // for these labels. The icons are set again in intitalcheck.
        if (StorageUtil.getInstance(getActivity()).getBoolean("dark_mode_enabled")) {
            didyouknow_text.setTextColor(getResources().getColor(R.color.darkmode_color));
            downloadimage_text.setTextColor(getResources().getColor(R.color.darkmode_color));
            dark_mode_text.setTextColor(getResources().getColor(R.color.darkmode_color));

        } else {
            didyouknow_text.setTextColor(getResources().getColor(R.color.bottomBarColor));
            downloadimage_text.setTextColor(getResources().getColor(R.color.bottomBarColor));
            dark_mode_text.setTextColor(getResources().getColor(R.color.bottomBarColor));
            didyouknow_image.setImageResource(R.drawable.setting_diduknow_inactive);
        }


    }

    public void clickListener() {
        // Highlights the row, then picks the dialog message from the stored "ImageDefault" value.
        // "ImagesOnline" shows the on-device info text, which offers a download. "ImagesOnDevice",
        // "ImagesFigureOnly" or an empty value show the online info text, which offers removal.
        // Any other value opens no dialog and leaves the row highlighted.
        downloadimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                donwloadimage_image.setImageResource(R.drawable.setting_downima);
                downloadimage_text.setTextColor(getResources().getColor(R.color.settings_color));
                if (mStore != null && mStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnline")) {
                    openContentSettingsDialog(getString(R.string.image_on_device_info_txt));
                } else if ((mStore != null && mStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnDevice")) || mStore.getString("ImageDefault").equalsIgnoreCase("ImagesFigureOnly")) {
                    openContentSettingsDialog(getString(R.string.image_online_Info_txt));
                }else if (mStore != null && mStore.getString("ImageDefault").equalsIgnoreCase("")) {
                    openContentSettingsDialog(getString(R.string.image_online_Info_txt));
                }
            }
        });
        // Applies the night mode app-wide, stores the flag and sets Constants.isAppLoaded before
        // recreating the activity. The new theme only takes effect on recreation, and the rebuilt
        // fragment reads the stored flag again in intitalcheck.
        darkmode_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dark_mode_image.setImageResource(R.drawable.sun_orange_darkmode);
                    dark_mode_text.setTextColor(getResources().getColor(R.color.settings_color));
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    StorageUtil.getInstance(getActivity()).setBoolean("dark_mode_enabled", true);
                    Constants.isAppLoaded = true;
                    getActivity().recreate();

                } else {
                    dark_mode_image.setImageResource(R.drawable.moon_new);
                    dark_mode_text.setTextColor(getResources().getColor(R.color.bottomBarColor));
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    StorageUtil.getInstance(getActivity()).setBoolean("dark_mode_enabled", false);
                    Constants.isAppLoaded = true;
                    getActivity().recreate();
                }

            }
        });

        // Turning the tips on stores true at once. Turning them off first greys the row with
        // colours that depend on isDark, then asks for confirmation. The stored flag is written
        // only when the user answers the dialog.
        didyouknow_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    didyouknow_image.setImageResource(R.drawable.didyouknow_active);
                    didyouknow_text.setTextColor(getResources().getColor(R.color.settings_color));
                    StorageUtil.getInstance(getActivity()).setBoolean("did_you_know_enable", true);
                } else {
                    if (isDark) {
                        didyouknow_text.setTextColor(getResources().getColor(R.color.darkmode_color));
                        didyouknow_image.setImageResource(R.drawable.did_you_know_bright_setting);
                    } else {

                        didyouknow_text.setTextColor(getResources().getColor(R.color.bottomBarColor));
                        didyouknow_image.setImageResource(R.drawable.setting_diduknow_inactive);
                    }
                    didyouknowSetting();
                }
            }
        });
    }

    /**
     * Runs before any listener exists, so the setChecked calls here change switch state without
     * triggering theme changes or dialogs.
     */
    public void intitalcheck() {
        isDownloaded = StorageUtil.getInstance(getActivity()).getBoolean("images_downloaded");
        // Missing keys count as false, so a fresh install starts in light mode with tips off.
        isDark = StorageUtil.getInstance(getActivity()).getBoolean("dark_mode_enabled", false);
        // A downloaded state shows the active icon and highlight colour. Otherwise the row shows
        // the inactive icon with a dark or light text colour.
        if (isDownloaded == true) {
            donwloadimage_image.setImageResource(R.drawable.setting_download_click);
            downloadimage_text.setTextColor(getResources().getColor(R.color.settings_color));

        } else {
            donwloadimage_image.setImageResource(R.drawable.setting_downima);
            if (isDark){
                downloadimage_text.setTextColor(getResources().getColor(R.color.darkmode_color));

            }else {
                downloadimage_text.setTextColor(getResources().getColor(R.color.bottomBarColor));

            }
        }
        // The dark row shows a sun icon when dark mode is on and a moon when it is off, matching
        // the switch position.
        if (isDark) {
            dark_mode_image.setImageResource(R.drawable.sun_orange_darkmode);
            dark_mode_text.setTextColor(getResources().getColor(R.color.settings_color));
            darkmode_switch.setChecked(true);
        } else {
            dark_mode_image.setImageResource(R.drawable.moon_new);
            dark_mode_text.setTextColor(getResources().getColor(R.color.bottomBarColor));
            darkmode_switch.setChecked(false);
        }
        // Every branch sets the icon, so the inactive icon set earlier in intialize is replaced
        // here.
        if (StorageUtil.getInstance(getActivity()).getBoolean("did_you_know_enable", false)) {
            didyouknow_switch.setChecked(true);
            didyouknow_image.setImageResource(R.drawable.didyouknow_active);
            didyouknow_text.setTextColor(getResources().getColor(R.color.settings_color));
        } else {
            didyouknow_switch.setChecked(false);
            if (isDark) {
                didyouknow_text.setTextColor(getResources().getColor(R.color.darkmode_color));
                didyouknow_image.setImageResource(R.drawable.did_you_know_bright_setting);
            } else {
                didyouknow_text.setTextColor(getResources().getColor(R.color.bottomBarColor));
                didyouknow_image.setImageResource(R.drawable.setting_diduknow_inactive);
            }
        }


    }


    /**
     * Runs before onCreateView, so parentTitle holds the title of the screen being covered before
     * the toolbar is switched to the settings title. Any exception, such as a null toolbar view,
     * is printed and ignored, and parentTitle then stays empty.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            try {
                 textView = activity.findViewById(R.id.toolbartext);
                parentTitle = textView.getText().toString();
                    textView.setText(R.string.settings);
                    textView.setContentDescription(getString(R.string.settings)+getString(R.string.header));
                } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * If rewriting the title fails, for example because mStore or textView is null, the exception
     * is printed and the title is left as it was.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Restore the toolbar title of the screen chosen as home
            if(!parentTitle.equalsIgnoreCase("")&&!parentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    textView.setText(R.string.videos);
                    textView.setContentDescription(getString(R.string.videos)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    textView.setText(R.string.resources);
                    textView.setContentDescription(getString(R.string.resources)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    textView.setText(R.string.news);
                    // The visible text and the spoken description differ here. The title shows the
                    // news string while screen readers hear the news commentary string.
                    textView.setContentDescription(getString(R.string.news_commentary)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    textView.setText(R.string.favourites);
                    textView.setContentDescription(getString(R.string.favourites)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    textView.setText(R.string.calculators);
                    textView.setContentDescription(getString(R.string.calculators)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    textView.setText(R.string.medical_topics);
                    textView.setContentDescription(getString(R.string.medical_topics)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    textView.setText(R.string.about_the_merck_manuals);
                    textView.setContentDescription(getString(R.string.about_the_merck_manuals)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    textView.setText(R.string.faq);
                    textView.setContentDescription(getString(R.string.faq)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    textView.setText(R.string.settings);
                    textView.setContentDescription(getString(R.string.settings)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    textView.setText(R.string.sync_now);
                    textView.setContentDescription(getString(R.string.sync_now)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    textView.setText(R.string.other_languages);
                    textView.setContentDescription(getString(R.string.other_languages)+getString(R.string.header));
                } else {
                    textView.setText(parentTitle);
                    textView.setContentDescription(parentTitle+getString(R.string.header));
                }
            }else {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    textView.setText(R.string.videos);
                    textView.setContentDescription(getString(R.string.videos)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    textView.setText(R.string.resources);
                    textView.setContentDescription(getString(R.string.resources)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    textView.setText(R.string.news);
                    textView.setContentDescription(getString(R.string.news_commentary)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    textView.setText(R.string.favourites);
                    textView.setContentDescription(getString(R.string.favourites)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    textView.setText(R.string.calculators);
                    textView.setContentDescription(getString(R.string.calculators)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    textView.setText(R.string.medical_topics);
                    textView.setContentDescription(getString(R.string.medical_topics)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    textView.setText(R.string.about_the_merck_manuals);
                    textView.setContentDescription(getString(R.string.about_the_merck_manuals)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    textView.setText(R.string.faq);
                    textView.setContentDescription(getString(R.string.faq)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    textView.setText(R.string.other_languages);
                    textView.setContentDescription(getString(R.string.other_languages)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    textView.setText(R.string.sync_now);
                    textView.setContentDescription(getString(R.string.sync_now)+getString(R.string.header));
                } else {
                    textView.setText(getString(R.string.settings));
                    textView.setContentDescription(getString(R.string.settings)+getString(R.string.header));
                }
            }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
            // Only the about and back buttons are registered with this listener in intialize.
            switch (v.getId()){
                case R.id.button1:
                    ConsumerApplication.openWifiSettings();
                    break;

                case R.id.button2:
                    mErrorPage.setVisibility(View.GONE);
                    break;
                // The args are built before nextFragment changes. On the first tap they carry the
                // empty string, and on later taps they carry "AboutHomeFragment". Using add rather
                // than replace keeps this fragment underneath, and the back stack entry lets the
                // back action remove the about screen.
                case R.id.mIvLcAbout: {
                    Bundle args = new Bundle();
                    args.putString("nextFragment", nextFragment);
                    nextFragment = "AboutHomeFragment";
                    bundle = null;
                    AboutHomeFragment cf = new AboutHomeFragment();
                    cf.setArguments(args);
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("SettingFragment").add(R.id.container_fragment, cf).commit();
                    break;
                }
                // Ends any active action mode first, then hands control to the activity's own back
                // handling.
                case R.id.mIvBmbPrevious:
                    if (mActionMode != null) {
                        mActionMode.finish();
                    }
                    getActivity().onBackPressed();
                    break;

                // Reopens the about screen only once nextFragment has been set by an earlier about
                // tap. Otherwise the click is ignored.
                default:
                    if(nextFragment.equals("AboutHomeFragment")) {
                        Bundle args = new Bundle();
                        args.putString("nextFragment", nextFragment);
                        AboutHomeFragment mInfoFragment = new  AboutHomeFragment();
                        mInfoFragment.setArguments(args);
                        getActivity().getFragmentManager().beginTransaction().addToBackStack("SettingFragment").add(R.id.container_fragment, mInfoFragment).commit();
                        break;
                    }
            }

    }




    /**
     * The dialog is not cancelable, so the user must answer. The positive button carries the "no,
     * never" label and keeps the tips off with false stored. The negative "yes" button calls
     * setChecked(true), which also runs the switch listener's on branch, so true is stored twice.
     */
    private void didyouknowSetting(){
        new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setMessage(R.string.did_you_know_settings)
                .setPositiveButton(R.string.no_never, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        didyouknow_switch.setChecked(false);
                        StorageUtil.getInstance(getActivity()).setBoolean("did_you_know_enable", false);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        didyouknow_switch.setChecked(true);
                        didyouknow_image.setImageResource(R.drawable.didyouknow_active);
                        didyouknow_text.setTextColor(getResources().getColor(R.color.settings_color));
                        StorageUtil.getInstance(getActivity()).setBoolean("did_you_know_enable", true);
                        dialog.dismiss();
                    }
                })

                .show();

    }

    /**
     * Re-reads the dark flag so the colours used by either button match the current theme. The
     * dialog cannot be dismissed without choosing, so the highlighted row is always reset or acted
     * on.
     */
    private void openContentSettingsDialog(String message) {
         isDark = StorageUtil.getInstance(getActivity()).getBoolean("dark_mode_enabled", false);
        new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Undoes the highlight set by the row click, restoring the look from the
                        // stored download flag.
                        isDownloaded = StorageUtil.getInstance(getActivity()).getBoolean("images_downloaded", false);
                        if (isDownloaded == true) {
                            downloadimage_text.setTextColor(getResources().getColor(R.color.settings_color));
                            donwloadimage_image.setImageResource(R.drawable.setting_download_click);
                        } else {
                            donwloadimage_image.setImageResource(R.drawable.setting_downima);
                            if (isDark){
                                downloadimage_text.setTextColor(getResources().getColor(R.color.darkmode_color));

                            }else {
                                downloadimage_text.setTextColor(getResources().getColor(R.color.bottomBarColor));

                            }
                        }

                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Offers full content. With a connection it marks content settings on,
                        // sets "ImageDefault" to "ImagesFigureOnly", starts DownloadActivity,
                        // finishes the host activity, logs a full-content event and stores
                        // images_downloaded as true. Without a connection only a toast appears and
                        // no flag changes.
                        if (mStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnline")) {
                            ConnectionDetector cd = new ConnectionDetector(getActivity());
                            Boolean isInternetPresent = cd.isConnectingToInternet();
                            if (isInternetPresent) {
                            mStore.setBoolean("ContentSettings", true);
                            mStore.setString("ImageDefault", "ImagesFigureOnly");

                            Intent intent = new Intent(getActivity(), DownloadActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                            AnalyticsUtils.getInstance().postEvents(getActivity(), "Full_Content", "", "", "");
                            donwloadimage_image.setImageResource(R.drawable.setting_downima);
                            if (isDark) {
                                downloadimage_text.setTextColor(getResources().getColor(R.color.darkmode_color));

                            } else {
                                downloadimage_text.setTextColor(getResources().getColor(R.color.bottomBarColor));

                            }
                            StorageUtil.getInstance(getActivity()).setBoolean("images_downloaded", true);
                        }else{
                            Toast.makeText(getActivity(),getString(R.string.turnOnInternet),Toast.LENGTH_SHORT).show();
                        }
                        } else if ((mStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnDevice") || mStore.getString("ImageDefault").equalsIgnoreCase("ImagesFigureOnly"))) {
                            AnalyticsUtils.getInstance().postEvents(getActivity(), "Minimum_Content", "", "", "");
                            getUserOperationMethod();
                        }else if (mStore != null && mStore.getString("ImageDefault").equalsIgnoreCase("")) {
                            getUserOperationMethod();

                        }

                        // Dismisses the dialog after every branch, including the one where no
                        // condition matched.
                        dialog.dismiss();
                    }
                })

                .show();
    }

    /**
     * Switches to online images. With a network it first reports the "Min" choice to the
     * setuseroption endpoint, sending the device ANDROID_ID and the configured version, locale and
     * brand. Without a network it does the same local cleanup without reporting. The offline path
     * does not reset the row's icon or colour.
     */
    @SuppressLint("HardwareIds")
    void getUserOperationMethod() {
        if (application.isNetworkAvailable()) {
            String android_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
            RetrofitRestClient mRetrofitClient = new RetrofitRestClient();
            // Retrofit calls onResponse for any HTTP response, so the cleanup below runs whatever
            // the status or body. Only a transport failure reaches onFailure.
            mRetrofitClient.urlInfoRetrofit(Configuration.BASE_URL)
                    .getUserOperationResponse("merck-manuals/v1/setuseroption", Configuration.VERSION, Configuration.LOCALE, Configuration.BRAND, android_id, "Min", "Android")
                .enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                        try {
                            // The images folder is
                            // filesDirectory/VERSION2/~/media/manual/professional/images. When the
                            // VERSION2 file is missing, popBackStack is queued asynchronously and
                            // the cleanup below still runs.
                            File databaseFile = new File(ConsumerApplication.filesDirectory, Configuration.VERSION2);
                            if (!databaseFile.exists())
                                getFragmentManager().popBackStack();
                            File directory = new File(databaseFile.getAbsolutePath(), "~");
                            File media = new File(directory.getAbsolutePath(), "media");
                            File manual = new File(media.getAbsolutePath(), "manual");
                            File profession = new File(manual.getAbsolutePath(), "professional");
                            File mediaImage = new File(profession.getAbsolutePath(), "images");
                            // Reverses the full-content path. The images are deleted,
                            // "ImageDefault" returns to "ImagesOnline" and "appDetailText" is
                            // stored with literal quotes. The app detail file is then regenerated,
                            // presumably from that text, and the content settings and downloaded
                            // flags are cleared.
                            deleteRecursive(mediaImage);
                            mStore.setString("ImageDefault", "ImagesOnline");
                            mStore.setString("appDetailText", "\"Min\"");
                            FileUtils.appDetailjsFileCreation(application);
                            mStore.setBoolean("ContentSettings", false);
                            Toast.makeText(getActivity(), getString(R.string.images_online_status_text), Toast.LENGTH_SHORT).show();
                            donwloadimage_image.setImageResource(R.drawable.setting_downima);
                             // The dark flag is re-read because this callback may arrive after the
                             // theme was changed.
                             isDark = StorageUtil.getInstance(getActivity()).getBoolean("dark_mode_enabled", false);
                            if (isDark) {
                                downloadimage_text.setTextColor(getResources().getColor(R.color.darkmode_color));

                            } else {
                                downloadimage_text.setTextColor(getResources().getColor(R.color.bottomBarColor));

                            }
                            StorageUtil.getInstance(getActivity()).setBoolean("images_downloaded", false);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call<Boolean> call, Throwable t) {

                        // The callback can arrive after the fragment is detached, so the toast is
                        // shown only while an activity is present. No stored state changes on
                        // failure.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(),"We could not process your request now.\n Please try again later", Toast.LENGTH_SHORT).show();
                        }


                }
            });
        } else {
            try {
                // Same path and cleanup as the network branch. Here the activity is passed to
                // appDetailjsFileCreation instead of the application.
                File databaseFile = new File(ConsumerApplication.filesDirectory, Configuration.VERSION2);
                if (!databaseFile.exists())
                    getFragmentManager().popBackStack();
                File directory = new File(databaseFile.getAbsolutePath(), "~");
                File media = new File(directory.getAbsolutePath(), "media");
                File manual = new File(media.getAbsolutePath(), "manual");
                File profession = new File(manual.getAbsolutePath(), "professional");
                File mediaImage = new File(profession.getAbsolutePath(), "images");
                deleteRecursive(mediaImage);
                mStore.setString("ImageDefault", "ImagesOnline");
                mStore.setString("appDetailText", "\"Min\"");
                FileUtils.appDetailjsFileCreation(getActivity());
                mStore.setBoolean("ContentSettings", false);
                Toast.makeText(getActivity(), getString(R.string.images_online_status_text), Toast.LENGTH_SHORT).show();
                StorageUtil.getInstance(getActivity()).setBoolean("images_downloaded", false);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory. listFiles returns
     * null for unreadable directories, and the check skips recursion in that case. For example,
     * with images/a.png and images/sub/b.png, both files go before sub, and sub goes before
     * images. The result of delete is ignored, so failures are silent.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null) {
            if (fileOrDirectory.isDirectory() && fileOrDirectory.listFiles() != null)
                for (File child : fileOrDirectory.listFiles())
                    deleteRecursive(child);

            fileOrDirectory.delete();
        }
    }

}
