/*
 * Runs the content setup screen: on launch it decides whether to download, unpack or update the
 * offline content, or to skip straight on, and then hands over to the home, notification or
 * feature-guide screen. onCreate measures free space and runs either callSpaceCheck or
 * callVersionCheck, which reads persisted flags from StorageUtil to choose a path.
 * MainDownloadTask fetches the archive named by onlineMediaZip into the zip folder and, on
 * success, starts MainUnZipTask. MainUnZipTask extracts that archive, or one bundled in the
 * assets, into the content folder, loads the search index into the database and writes completion
 * flags. Those persisted flags (DownloadCompleted, UnZipstarted, unzipcompleted, SpaceCheck,
 * ImageDefault and the update flags) carry state between steps and between launches. Retrofit
 * calls fetch the sync date and content sizes and report the chosen option.
 */
package com.mivonia.consumer.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.microsoft.windowsazure.notifications.NotificationsManager;
import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.db.DbHelper;
import com.mivonia.consumer.gcm.MyHandler;
import com.mivonia.consumer.gcm.NotificationActivity;
import com.mivonia.consumer.gcm.RegistrationIntentService;
import com.mivonia.consumer.services.ConnectionDetector;
import com.mivonia.consumer.services.RetrofitRestClient;
import com.mivonia.consumer.ui.helpGuide.FeatureGuideActivity;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.model.ContentVersionModel;
import com.mivonia.consumer.ui.model.SearchContentResponse;
import com.mivonia.consumer.ui.model.TopicSync;
import com.mivonia.consumer.utils.FileUtils;
import com.mivonia.consumer.utils.StorageUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens for clicks on the try-again button and on the two content-option buttons, which
 * initialization registers with this activity.
 */
public class DownloadActivity extends Activity implements View.OnClickListener {
    /**
     * Last update date read back from storage in checkUpdateStatus, where it is parsed as an
     * eight-digit yyyyMMdd integer for comparison.
     */
    private String  downloadLastUpdatedDate;
    private Button downloadBtnTry;
    private TextView mTvDownloadingMessage,mDownloading_info;
    private ProgressBar downloadProgressBar;
    private ConsumerApplication downloadApplication;
    private DbHelper downloadDbhelper;
    private MainDownloadTask downloadDownloadTask;
    /**
     * 15 * 1024 = 15360 bytes, the chunk size used both for network reads and for zip extraction.
     */
    private static final int downloadBUFFER_SIZE = 15 * 1024;
    private StorageUtil downloadStore;
    private Button btn_image_online, btn_image_on_device;
    /**
     * Request code passed to the Play Services error dialog so that its result can be told apart
     * in onActivityResult.
     */
    private static final int DOWNLOAD_PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private LinearLayout linear_content_option,linear_progressbar;
    /**
     * The file that downloadFile1 last targeted; unzip and retry paths delete it so a stale
     * archive is not left behind.
     */
    private File downloadZipFile;
    /**
     * Free internal storage in megabytes, measured once in onCreate and compared against the
     * content sizes, which are also in megabytes.
     */
    private float availableSpace;
    /**
     * Chosen content option ("ImagesOnDevice", "ImagesOnline" or "ImagesFigureOnly") that selects
     * which archive is downloaded and unpacked; while it is null, MainUnZipTask uses the bundled
     * asset archive instead.
     */
    private String onlineMediaZip;
    /**
     * Sizes in megabytes as returned by the content-size service; syncContentSize copies them into
     * storage as well.
     */
    private int fullcontentsize,imageonlineContentSize,imgfigOnlyContentSize;
    private ProgressBar space_progress;
    private RelativeLayout bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_activity);
        downloadZipFile = null;
        // Measured before any content is written, so the value does not shrink as this screen
        // downloads.
        availableSpace = DownloadActivity.megabytesAvailable();
        initialization();
        // SpaceCheck is false on first run and after a space dialog or failed size request, so
        // those cases go through callSpaceCheck before any version logic.
        if (!downloadStore.getBoolean("SpaceCheck")) {
            callSpaceCheck();
        } else {
            callVersionCheck();
        }
    }

    @SuppressLint("SetTextI18n")
    private void callVersionCheck() {
        try {
            // Button labels show the sizes stored by the last successful syncContentSize call, for
            // example "… 350 mb".
            btn_image_on_device.setText(getString(R.string.image_on_device_txt) + " " + downloadStore.getInt("fullcontentsize") + " mb");
            btn_image_online.setText(getString(R.string.image_online_txt) + " " + downloadStore.getInt("imageonlineContentSize") + " mb");
            // Set before branching so that re-entering onCreate skips callSpaceCheck and comes
            // back here.
            downloadStore.setBoolean("SpaceCheck", true);
            // The installed app version is compared with PreVersion to detect that the app was
            // updated since content was last unpacked.
            String versionName = DownloadActivity.this
                    .getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_META_DATA).versionName;
            // The else-if chain is ordered and only the first matching condition runs, so a
            // pending full-content sync takes priority over every other state.
            if (downloadStore.getBoolean("syncfullupdate")) {
                downloadStore.setBoolean("Nofeatureguide", true);
                callSpaceCheck();
            } else if (downloadStore != null && !downloadStore.getString("PreVersion").equals(versionName)) {
                downloadStore.setString("PreVersion", versionName);
                downloadProgressBar.setVisibility(View.INVISIBLE);
                if (downloadStore.getString("AppContentVersion") != null && downloadStore.getString("InitializedContentVersion") != null) {
                    // Both strings are known to be non-null here; if they differ,
                    // NeedContentUpdate is recorded and the update dialog is shown, otherwise the
                    // user goes home.
                    if (!downloadStore.getString("AppContentVersion").equals(downloadStore.getString("InitializedContentVersion"))) {
                        downloadStore.setBoolean("NeedContentUpdate", true);
                        CheckContentUpdate();
                    } else {
                        moveNextPage(HomeActivity.class);
                    }
                }
            } else if (downloadStore != null && !downloadStore.getBoolean("unzipcompleted")) {
                // UNZIPINCOMPLETE is written by MainUnZipTask just before it unpacks the bundled
                // asset, and is only replaced once that unpack finishes, so a run stopped part way
                // is resumed here.
                if (downloadStore.getString("UNZIPSTATUS").equalsIgnoreCase("UNZIPINCOMPLETE")) {
                    callTryAgain();
                } else if (downloadStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnDevice")) {
                    callTryAgain("ImagesOnDevice");
                } else if (downloadStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnline")) {
                    callTryAgain("ImagesOnline");
                } else if (downloadStore.getString("ImageDefault").equalsIgnoreCase("ImagesFigureOnly")) {
                    callTryAgain("ImagesFigureOnly");
                } else {
                    withOrwithoutMedia();
                }
            } else if (downloadStore != null && downloadStore.isKeyAvailable("NotificationDownloadCompleted")) {
                if (!downloadStore.getBoolean("NotificationDownloadCompleted")) {
                    moveNextPage(NotificationActivity.class);
                } else {
                    moveNextPage(HomeActivity.class);
                }
            } else if (downloadStore != null && downloadStore.getBoolean("ContentSettings")) {
                callTryAgain(downloadStore.getString("ImageDefault"));
                downloadStore.setBoolean("Nofeatureguide", true);
            }
            else if (downloadStore.getBoolean("DownloadNow")) {
                downloadStore.setBoolean("Nofeatureguide", true);
                downloadStore.setBoolean("DownloadNow", false);
            }  else if (downloadStore.getBoolean("UnzipUpdatedContent")) {
                new MainUnZipTask().execute();
            }  else if (downloadStore.getBoolean("UpdateNow") || downloadStore.getBoolean("UpdateLater")) {
                new MainUnZipTask().execute();
            } else {
                moveNextPage(HomeActivity.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (isPermissionsGranted()) {
                ConnectionDetector connectionDetector = new ConnectionDetector(getApplicationContext());
                if (connectionDetector.isConnectingToInternet()) {
                    downloadBtnTry.setVisibility(View.GONE);
                    // onlineMediaZip may still be null on this path; MainDownloadTask then fails
                    // in doInBackground and shows the try-again button.
                    downloadDownloadTask =  new MainDownloadTask();
                    downloadDownloadTask.execute();
                } else {
                    downloadProgressBar.setVisibility(View.GONE);
                    linear_content_option.setVisibility(View.GONE);
                    downloadBtnTry.setVisibility(View.VISIBLE);
                    Toast.makeText(DownloadActivity.this, R.string.click_try_again, Toast.LENGTH_LONG).show();
                }
            } else {
                 takePermission();
            }
        }
    }

    /**
     * Shows the "updated content available" dialog; its buttons decide between an immediate
     * download and postponing.
     */
    private void CheckContentUpdate() {
                createAlertDialog();
            }


    /**
     * Must run before anything else in onCreate, because every later step uses downloadStore and
     * the views bound here.
     */
    private void initialization() {
        downloadStore = StorageUtil.getInstance(getApplicationContext());
        downloadApplication = (ConsumerApplication) getApplication();
        downloadBtnTry = (Button) findViewById(R.id.btnSsTryAgain);
        mTvDownloadingMessage = (TextView) findViewById(R.id.mTvDownloading);
        downloadProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        downloadDbhelper = new DbHelper(getApplicationContext());
        mDownloading_info=findViewById(R.id.downloading_info);
        linear_content_option=findViewById(R.id.linear_content_option);
        btn_image_online=findViewById(R.id.btn_image_online);
        btn_image_on_device=findViewById(R.id.btn_image_on_device);
        space_progress=findViewById(R.id.space_progress);
        linear_progressbar=findViewById(R.id.linear_progressbar);
        bg=findViewById(R.id.download_activity);

        downloadBtnTry.setOnClickListener(this);
        btn_image_online.setOnClickListener(this);
        btn_image_on_device.setOnClickListener(this);
        // The stored dark-mode flag sets the app-wide night mode and the matching background for
        // this screen.
        if (StorageUtil.getInstance(getApplicationContext()).getBoolean("dark_mode_enabled", false)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
             bg.setBackgroundResource(R.drawable.bg_night);

        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
             bg.setBackgroundResource(R.drawable.consumer_bgday);
        }

    }

    /**
     * Asks the server for the latest topic sync date and shows the update dialog only if that date
     * is newer than the stored one and the server flags a full update; every other outcome,
     * including failures, goes to the home screen.
     */
    private void checkUpdateStatus(){
            if(downloadApplication.isNetworkAvailable()){
                RetrofitRestClient restClient = new RetrofitRestClient();
                Call<TopicSync> callInfo = restClient.urlInfoRetrofit(Configuration.BASE_URL)
                        .getTopicSyncResponse("merck-manuals/v1/topicsyncdate", Configuration.VERSION, Configuration.LOCALE);
                callInfo.enqueue(new Callback<TopicSync>() {
                    @Override
                    public void onResponse(Call<TopicSync> call, Response<TopicSync> response) {
                        TopicSync syncDate = response.body();
                        try {
                            String date = syncDate.getTopicSyncDate();
                            // The server date is cut at the 'T' and reformatted from yyyy-MM-dd to
                            // yyyyMMdd, so two dates compare correctly as integers because later
                            // days give larger eight-digit numbers.
                            String formattedString = date.substring(0, date.indexOf("T"));
                            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            Date Date = inputFormat.parse(formattedString);
                            SimpleDateFormat inputFormat1 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                            String formateDate = inputFormat1.format(Date);
                            String updateFull = syncDate.getUpdateFull();
                            downloadLastUpdatedDate = downloadStore.getString("LastUpdatedDate");
                            // A non-numeric or missing stored date makes Integer.valueOf throw,
                            // which the catch below turns into going home.
                            Integer version1 = Integer.valueOf(formateDate);
                            Integer version2 = Integer.valueOf(downloadLastUpdatedDate);
                            if (version1 > version2) {
                                if ("true".equalsIgnoreCase(updateFull)) {
                                    createAlertDialog();

                                }else {
                                    moveNextPage(HomeActivity.class);
                                }
                            }else {
                                moveNextPage(HomeActivity.class);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            moveNextPage(HomeActivity.class);
                        }

                    }

                    @Override
                    public void onFailure(Call<TopicSync> call, Throwable t) {
                        moveNextPage(HomeActivity.class);

                    }
                });
                }else{
                Toast.makeText(this, "2131820976", Toast.LENGTH_LONG).show();
                moveNextPage(HomeActivity.class);
            }

    }

    /**
     * Neither button can be skipped because the dialog is not cancelable. "Download Now" runs the
     * space check and marks an immediate update; the feature guide is suppressed in both cases.
     */
    private void createAlertDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("       Updated content is available")
                .setPositiveButton("Download Now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        callSpaceCheck();
                        downloadStore.setBoolean("UpdateNow",true);
                        downloadStore.setBoolean("UpdateLater",false);
                        downloadStore.setBoolean("Nofeatureguide",true);
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton("Download Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        downloadStore.setBoolean("UpdateLater",true);
                        // unzipcompleted is set to true so that the next callVersionCheck does not
                        // take the unfinished-unpack branch for the postponed update.
                        downloadStore.setBoolean("unzipcompleted",true);
                        downloadStore.setBoolean("Nofeatureguide",true);
                        dialogpostpond();
                        dialogInterface.dismiss();
                    }
                })

                .show();

    }

    /**
     * Tells the user the update was postponed and goes to the home screen once they confirm.
     */
    private void dialogpostpond() {
        AlertDialog.Builder builder =  new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("         Download Postponed");
        builder.setMessage("To get the latest content,\n select Sync Now from the menu");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int id) {
                moveNextPage(HomeActivity.class);
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // The message view exists only after show(), which is why it is looked up here; it may be
        // absent, hence the null check.
        TextView textView = dialog.findViewById(android.R.id.message);
        if (textView != null) {
            textView.setGravity(Gravity.CENTER);
        }

    }

    /**
     * Asks for confirmation before opening the given address in another app with ACTION_VIEW;
     * declining only closes the dialog.
     */
    private void createAlertDialog(String url) {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(R.string.proceed_outside_app)
                .setNegativeButton(R.string.noThanks, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    /**
     * Restarts a download for the given option: it shows the progress row, removes old content and
     * any partly downloaded archive, and clears the DownloadCompleted and UnZipstarted flags so
     * the new task starts from scratch.
     */
    private void callTryAgain(String imageDefault) {
        linear_progressbar.setVisibility(View.VISIBLE);
        linear_content_option.setVisibility(View.GONE);
        onlineMediaZip=imageDefault;
        downloadBtnTry.setVisibility(View.GONE);
        File outputDirectory = new File(ConsumerApplication.filesDirectory, Configuration.VERSION2);
        File FolderEPUB = new File(ConsumerApplication.filesDirectory, Configuration.zip);
        if (outputDirectory.exists()) {
            deleteRecursive(FolderEPUB);
        }
        if (FolderEPUB.exists()) {
            deleteRecursive(outputDirectory);
        }
        if (downloadZipFile != null) {
            if (downloadZipFile.exists()) {
                deleteRecursive(downloadZipFile);
            }
        }
        // Clearing UnZipstarted makes onResume restart a download rather than assume an unpack is
        // running.
        if (downloadStore != null) {
            downloadStore.setBoolean("DownloadCompleted", false);
            downloadStore.setBoolean("UnZipstarted", false);
        }
        if (isPermissionsGranted()) {
            ConnectionDetector connectionDetector = new ConnectionDetector(getApplicationContext());
            if (connectionDetector.isConnectingToInternet()) {
                downloadBtnTry.setVisibility(View.GONE);
                 downloadDownloadTask =  new MainDownloadTask();
                downloadDownloadTask.execute();
            } else {
                downloadProgressBar.setVisibility(View.GONE);
                downloadBtnTry.setVisibility(View.VISIBLE);
                Toast.makeText(DownloadActivity.this, R.string.click_try_again, Toast.LENGTH_LONG).show();
            }
        } else {
             takePermission();
        }
    }

    /**
     * Deletes children before their directory because File.delete only removes empty directories;
     * listFiles returns null on an I/O error, in which case only the delete of the entry itself is
     * attempted.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null) {
            if (fileOrDirectory.isDirectory()) {
                if (fileOrDirectory.listFiles() != null) {
                    for (File child : fileOrDirectory.listFiles()) {
                        deleteRecursive(child);
                    }
                }
            }
            fileOrDirectory.delete();
        }
    }

    /**
     * Acts only when a download task has already finished, for example after returning from the
     * background, and restarts the download unless an unpack is already under way.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (downloadDownloadTask != null && downloadDownloadTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
            if (isPermissionsGranted()) {
                if (!downloadStore.getBoolean("UnZipstarted")) {
                    ConnectionDetector connectionDetector = new ConnectionDetector(getApplicationContext());
                    if (connectionDetector.isConnectingToInternet()) {
                        downloadBtnTry.setVisibility(View.GONE);
                        downloadDownloadTask = new MainDownloadTask();
                        downloadDownloadTask.execute();
                    } else {
                        downloadProgressBar.setVisibility(View.GONE);
                        downloadBtnTry.setVisibility(View.VISIBLE);
                        mTvDownloadingMessage.setText("");
                        mDownloading_info.setText("");
                        linear_content_option.setVisibility(View.GONE);
                        Toast.makeText(DownloadActivity.this, R.string.click_try_again, Toast.LENGTH_LONG).show();
                    }
                } else {
                    mTvDownloadingMessage.setText(getString(R.string.initializing));
                }
            } else {
                takePermission();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each button first checks whether the stored size of the chosen option fits in
        // availableSpace; if not, it shows the shortfall instead of downloading.
        switch (v.getId()) {
            case R.id.btnSsTryAgain:
                // Stored sizes and availableSpace are both in MB. The shortfall shown in the
                // dialog uses the stored sizes.
                if (downloadStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnline")) {
                    if (downloadStore.getInt("imageonlineContentSize") < availableSpace) {
                        callTryAgain("ImagesOnline");
                    } else {
                        contentSize = downloadStore.getInt("imageonlineContentSize") - availableSpace;
                        SpaceAlertDialog(contentSize);
                    }

                } else if (downloadStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnDevice")) {
                    if (downloadStore.getInt("fullcontentsize") < availableSpace) {
                        callTryAgain("ImagesOnDevice");
                    } else {
                        contentSize = downloadStore.getInt("fullcontentsize") - availableSpace;
                        SpaceAlertDialog(contentSize);
                    }

                }
                else if (downloadStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnDevice")) {
                    if (downloadStore.getInt("fullcontentsize") < availableSpace) {
                        callTryAgain("ImagesOnDevice");
                    } else {
                        contentSize = downloadStore.getInt("fullcontentsize") - availableSpace;
                        SpaceAlertDialog(contentSize);
                    }

                }else if (downloadStore.getBoolean("syncfullupdate")) {
                    callSpaceCheck();

                } else {
                    // Default path: on first run the space check runs first; afterwards the
                    // full-content option is used if it fits.
                    if (!downloadStore.getBoolean("SpaceCheck")) {
                        callSpaceCheck();
                    }else if (downloadStore.getInt("fullcontentsize") < availableSpace) {
                        callTryAgain("ImagesOnDevice");
                    } else {
                        contentSize = downloadStore.getInt("fullcontentsize") - availableSpace;
                        SpaceAlertDialog(contentSize);
                    }
                }
                break;
            case R.id.btn_image_on_device:
                // The choice is stored before the size check so that a later Try Again reuses it
                // even after a space warning.
                downloadStore.setString("ImageDefault","ImagesOnDevice");
                if (downloadStore.getInt("fullcontentsize") < availableSpace) {
                    callTryAgain("ImagesOnDevice");
                    // syncfullupdate is cleared only once a download has actually been started, so
                    // a space warning keeps the pending full sync.
                    downloadStore.setBoolean("syncfullupdate",false);
                } else {
                    contentSize = fullcontentsize - availableSpace;
                    SpaceAlertDialog(contentSize);
                }
                break;
            case R.id.btn_image_online:
                // Same flow as the on-device option, but for the smaller online-images archive.
                downloadStore.setString("ImageDefault","ImagesOnline");
                if (downloadStore.getInt("imageonlineContentSize") < availableSpace) {
                    callTryAgain("ImagesOnline");
                    downloadStore.setBoolean("syncfullupdate",false);
                } else {
                    contentSize = imageonlineContentSize - availableSpace;
                    SpaceAlertDialog(contentSize);
                }
                break;
        }
    }

    /**
     * Starts the registration service for push notifications only when Google Play Services is
     * usable on the device.
     */
    public void registerWithNotificationHubs() {
        if (checkPlayServices()) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }

    /**
     * Returns true only when Play Services reports SUCCESS; otherwise it shows either the
     * resolution dialog or a "not supported" toast and returns false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability
                        .getErrorDialog(this, resultCode, DOWNLOAD_PLAY_SERVICES_RESOLUTION_REQUEST)
                        .show();
            } else {
                Log.i("checkPlayServices", "This device is not supported by Google Play Services.");
                Toast.makeText(DownloadActivity.this, "This device is not supported by Google Play Services.", Toast.LENGTH_LONG).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Loads the unpacked search JSON into the database and moves the progress bar from 60 to 100;
     * the return value is true when the index was not built.
     */
    private boolean searchContent() {
        boolean isStopped = true;
        try {
            setprogress(60);
            File CompletePath = new File(ConsumerApplication.filesDirectory, Configuration.VERSION2);
            String BasePath = CompletePath.getAbsolutePath();
            File json = new File(BasePath, "Json");
            File mJsonfile = new File(json.getAbsolutePath(), Configuration.SEARCHCONTENT + ".json");
            // Reads Json/<SEARCHCONTENT>.json under the unpacked content folder, which exists only
            // after a successful unpack.
            String mJsondata = HomeActivity.readFile(mJsonfile.getAbsolutePath());
            setprogress(70);
            Gson gson = new Gson();
            // A TypeToken is needed because the list's element type is erased at runtime and Gson
            // could not otherwise build SearchContentResponse objects.
            Type type = new TypeToken<List<SearchContentResponse>>() {
            }.getType();
            setprogress(80);
            List<SearchContentResponse> mVideos = gson.fromJson(mJsondata, type);
            setprogress(90);
            // A null parse result, which Gson returns for empty input, counts as success without
            // inserting anything.
            if (mVideos != null) {
                isStopped = downloadDbhelper.insertSearchContent(mVideos);
            } else {
                isStopped = false;
            }
            if (!isStopped) {
                setprogress(100);
            }
        } catch (Exception e) {
            // Any read, parse or insert failure clears DownloadCompleted so that the next attempt
            // downloads again.
            if (downloadStore != null) {
                downloadStore.setBoolean("DownloadCompleted", false);
            }
            e.printStackTrace();
            isStopped = true;
        }
        return isStopped;
    }

    /**
    * @param targetDir           target directory where files should be extracted
    */
    private void unzip1(String zipFile, String targetDir){
        // Extracts a zip file on disk into targetDir, which callers pass with a trailing "/".
        // Errors are caught here and never reach the caller; they delete the whole target
        // directory and clear DownloadCompleted.
        try {
            File targetDirFile = new File(targetDir);

            if (!targetDirFile.isDirectory()) {

                targetDirFile.mkdirs();
            }
            ZipInputStream io = new ZipInputStream(new FileInputStream(zipFile));
            // Blocks for about fifteen seconds while stepping the progress bar, before any entry
            // is read.
            callDummyArray();
            try {
                ZipEntry entry1;
                File targetDirectory = new File(targetDir);
                String name1;
                String entryPath;
                byte[] buffer = new byte[downloadBUFFER_SIZE];
                while ((entry1 = io.getNextEntry()) != null) {
                    name1 = entry1.getName();
                    // Backslash separators in entry names are converted to "/" so entries written
                    // on other systems land in subfolders rather than in files with backslashes in
                    // their names.
                    if (name1.contains("\\")) {
                        name1 = name1.replace("\\", "/");
                    }
                    // Entry names are appended directly because targetDir already ends with "/".
                    entryPath = targetDir + name1;
                    // Throws IllegalStateException for an entry whose resolved path falls outside
                    // targetDir; the catch below then deletes the whole extraction.
                    String outputPath = validateFilename(entryPath, targetDir);
                    File file1 = new File(outputPath);
                    // Directory entries only create the folder; no file is written for them.
                    if (entry1.isDirectory()) {
                        if (!file1.isDirectory()) {
                            file1.mkdirs();
                        }
                        continue;
                    }
                    // Parent folders are created here because archives need not list directory
                    // entries before their files.
                    File dir = file1.getParentFile();
                    if (dir != null && !dir.isDirectory()) {
                        dir.mkdirs();
                    }
                    // Existing files are overwritten, not appended to, so re-extracting over old
                    // content replaces it.
                    FileOutputStream fos = new FileOutputStream(file1, false);
                    int buffersize = 1;
                    try {
                        while ((buffersize = io.read(buffer)) > 0) {
                            fos.write(buffer, 0, buffersize);
                        }
                        io.closeEntry();
                    } catch (Exception e) {
                        if (targetDirectory.exists()) {
                            deleteRecursive(targetDirectory);
                        }
                        if (downloadStore != null) {
                            downloadStore.setBoolean("DownloadCompleted", false);
                        }
                        e.printStackTrace();
                        throw e;
                    } finally {
                        fos.close();
                    }
                }
            } catch (Exception e) {
                // Reached for a rethrown entry error or a failure reading the next entry; the
                // partly filled target is removed so later steps do not see incomplete content.
                File targetDirectory = new File(targetDir);
                if (targetDirectory.exists()) {
                    deleteRecursive(targetDirectory);
                }
                if (downloadStore != null) {
                    downloadStore.setBoolean("DownloadCompleted", false);
                }
                e.printStackTrace();
            } finally {
                // Closing the zip stream also closes the underlying FileInputStream.
                io.close();
            }
        } catch (Exception e) {
            File targetDirectory = new File(targetDir);
            if (targetDirectory.exists()) {
                deleteRecursive(targetDirectory);
            }
            if (downloadStore != null) {
                downloadStore.setBoolean("DownloadCompleted", false);
            }
            e.printStackTrace();
        }
    }

    /**
     * @param targetDir           target directory where files should be extracted
     */
    private void unzip(InputStream inputStream, String targetDir){
       // Same extraction as unzip1 but from an already opened stream, used for the archive bundled
       // in the app's assets; unlike unzip1 it sets unzipcompleted once every entry has been
       // written.
       try {
           File targetDirFile = new File(targetDir);

           if (!targetDirFile.isDirectory()) {

               targetDirFile.mkdirs();
           }
           ZipInputStream io = new ZipInputStream(inputStream);
           callDummyArray();
           try {
               ZipEntry entry1;
               File targetDirectory = new File(targetDir);
               String name1;
               String entryPath;
               byte[] buffer = new byte[downloadBUFFER_SIZE];
               while ((entry1 = io.getNextEntry()) != null) {
                   name1 = entry1.getName();
                   if (name1.contains("\\")) {
                       name1 = name1.replace("\\", "/");
                   }
                   entryPath = targetDir + name1;
                   String outputPath = validateFilename(entryPath, targetDir);
                   File file1 = new File(outputPath);
                   if (entry1.isDirectory()) {
                       if (!file1.isDirectory()) {
                           file1.mkdirs();
                       }
                       continue;
                   }
                   File dir = file1.getParentFile();
                   if (dir != null && !dir.isDirectory()) {
                       dir.mkdirs();
                   }
                   FileOutputStream fos = new FileOutputStream(file1, false);
                   int buffersize = 1;
                   try {
                       while ((buffersize = io.read(buffer)) > 0) {
                           fos.write(buffer, 0, buffersize);
                       }
                       io.closeEntry();
                   } catch (Exception e) {
                       if (targetDirectory.exists()) {
                           deleteRecursive(targetDirectory);
                       }
                       if (downloadStore != null) {
                           downloadStore.setBoolean("DownloadCompleted", false);
                       }
                       e.printStackTrace();
                       throw e;
                   } finally {
                       fos.close();
                   }
               }
               // Reached only when the loop ends without an exception, so unzipcompleted means
               // that every entry was extracted.
               downloadStore.setBoolean("unzipcompleted", true);
           } catch (Exception e) {
               File targetDirectory = new File(targetDir);
               if (targetDirectory.exists()) {
                   deleteRecursive(targetDirectory);
               }
               if (downloadStore != null) {
                   downloadStore.setBoolean("DownloadCompleted", false);
               }
               e.printStackTrace();
           } finally {
               // Closing the ZipInputStream also closes the asset stream passed in by the caller.
               io.close();
           }
       } catch (Exception e) {
           File targetDirectory = new File(targetDir);
           if (targetDirectory.exists()) {
               deleteRecursive(targetDirectory);
           }
           if (downloadStore != null) {
               downloadStore.setBoolean("DownloadCompleted", false);
           }
           e.printStackTrace();
       }
    }

    /**
     * Releases the database helper created in initialization or replaced by MainDownloadTask.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloadDbhelper != null) {
            downloadDbhelper.close();
        }
    }

    /**
     * Finishing after starting the next screen removes this activity from the back stack, so Back
     * does not return to the setup screen.
     */
    private void moveNextPage(Class<? extends Activity> cls) {
        startActivity(new Intent(this, cls));
        finish();
    }

    /**
     * On Android 11 and later, request code 100 returns from the all-files-access settings screen;
     * if access was granted, the bundled content is unpacked with a fixed last-update date.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    downloadStore.setString("LastUpdatedDate", "20231102");
                    downloadBtnTry.setVisibility(View.GONE);
                    new MainUnZipTask().execute();
                    downloadStore.setBoolean("SpaceCheck", true);
                }
            }
        }
    }

    /**
     * Request code 101 is the storage permission request; a grant starts the bundled unpack, while
     * a denial asks again through takePermission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            if (requestCode == 101) {
                boolean writeStoragePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (writeStoragePermission) {
                    downloadStore.setString("LastUpdatedDate", "20231102");
                    downloadBtnTry.setVisibility(View.GONE);
                    new MainUnZipTask().execute();
                    downloadStore.setBoolean("SpaceCheck", true);
                } else {
                    takePermission();
                }
            }
        }
    }

    /**
     * Background unpack step: it extracts the chosen or bundled archive into the content folder,
     * builds the search index, reports the option to the server and updates the completion flags,
     * then picks the next screen on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class MainUnZipTask extends AsyncTask<String, Integer, Void> {
        /**
         * True when unpacking or indexing failed; onPostExecute reads it to choose between leaving
         * this screen and showing the try-again button.
         */
        boolean isError = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            downloadProgressBar.setVisibility(View.VISIBLE);
            downloadProgressBar.setProgress(0);
            downloadProgressBar.setIndeterminate(false);
            // Set before any work. From here until a new download starts, onResume no longer restarts a download, and
            // callTryAgain() resumes this unzip instead.
            downloadStore.setBoolean("UnZipstarted", true);
            mTvDownloadingMessage.setText(R.string.initializing);
            mDownloading_info.setText(R.string.downloading_infotext);
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                // Both folders are created if absent so later file paths resolve even on the first
                // run.
                File outputDirectory = new File(ConsumerApplication.filesDirectory, Configuration.zip);
                if (!outputDirectory.exists()) {
                    outputDirectory.mkdirs();
                }
                File outputDirectory1 = new File(ConsumerApplication.filesDirectory, Configuration.VERSION2);
                if (!outputDirectory1.exists()) {
                outputDirectory1.mkdirs();
                }
                // A non-null onlineMediaZip means a download for that option has just finished, so
                // the archive in the zip folder is extracted with MainDownloadTask's unzip.
                if(onlineMediaZip!=null) {
                    if (onlineMediaZip.equalsIgnoreCase("ImagesOnDevice")) {
                        // The full archive is recorded as "Full" in appDetailText and written to
                        // the app detail script file before the option is reported to the server.
                        downloadDownloadTask.unzip(outputDirectory.getAbsolutePath() + "/" + "MSDConsumerMedicalTopics.zip", outputDirectory1.getAbsolutePath() + "/");
                        isError = searchContent();
                        downloadStore.setString("appDetailText", "\"Full\"");
                        FileUtils.appDetailjsFileCreation(getApplicationContext());
                        getUserOperationMethod();
                    } else if (onlineMediaZip.equalsIgnoreCase("ImagesOnline")) {
                        downloadDownloadTask.unzip(outputDirectory.getAbsolutePath() + "/" + "MSDConsumerMinTopics.zip", outputDirectory1.getAbsolutePath() + "/");
                        isError = searchContent();
                        downloadStore.setString("appDetailText", "\"Min\"");
                        FileUtils.appDetailjsFileCreation(getApplicationContext());
                        getUserOperationMethod();
                    } else if (onlineMediaZip.equalsIgnoreCase("ImagesFigureOnly")) {
                        // ContentSettings is cleared before extraction, so the completion block
                        // below takes its else branch and also resets the update flags.
                        downloadStore.setBoolean("ContentSettings", false);
                        downloadDownloadTask.unzip(outputDirectory.getAbsolutePath() + "/" + "MSDConsumerImages.zip", outputDirectory1.getAbsolutePath() + "/");
                        // The images-only archive adds no search JSON, so success is taken from
                        // the extraction's own error flag instead of from searchContent.
                        isError = downloadDownloadTask.isError;
                        downloadStore.setString("appDetailText", "\"Full\"");
                        FileUtils.appDetailjsFileCreation(getApplicationContext());
                        downloadStore.setString("ImgFig", "ShowToast");
                        getUserOperationMethod();
                    }
                }else {
                    // No option chosen and neither a full sync nor a content-settings request:
                    // this is the first-run path that unpacks the archive bundled in the assets.
                    if (!downloadStore.getBoolean("syncfullupdate") && !downloadStore.getBoolean("ContentSettings")) {
                        // First launch: unpack the bundled content from the assets
                        downloadStore.setString("UNZIPSTATUS","UNZIPINCOMPLETE");
                        // The stream is closed by unzip when it finishes.
                        InputStream inputStream =getApplicationContext().getAssets().open("MSDConsumerMinTopics.zip");
                        unzip(inputStream,outputDirectory1.getAbsolutePath() + "/");
                        downloadStore.setString("LastUpdatedDate","20231102");
                        // Keeps "Full" only if it was already stored and otherwise writes "Min";
                        // if nothing is stored yet, appDetailText stays unset.
                        if(downloadStore.getString("appDetailText")!=null){
                            if(downloadStore.getString("appDetailText").equals("\"Full\"")){
                                downloadStore.setString("appDetailText", "\"Full\"");
                            }else {
                                downloadStore.setString("appDetailText", "\"Min\"");
                            }
                        }
                        FileUtils.appDetailjsFileCreation(getApplicationContext());
                        isError=searchContent();
                        downloadStore.setString("UNZIPSTATUS","UNZIPCOMPLETE");
                    } else if(downloadStore.getBoolean("UpdateLater")){
                        InputStream inputStream =getApplicationContext().getAssets().open("MSDConsumerMinTopics.zip");
                        unzip(inputStream,outputDirectory1.getAbsolutePath() + "/");
                        downloadStore.setString("LastUpdatedDate","20231102");
                        if(downloadStore.getString("appDetailText")!=null){
                            if(downloadStore.getString("appDetailText").equals("\"Full\"")){
                                downloadStore.setString("appDetailText", "\"Full\"");
                            }else {
                                downloadStore.setString("appDetailText", "\"Min\"");
                            }
                        }
                        FileUtils.appDetailjsFileCreation(getApplicationContext());
                        isError=searchContent();
                    } else {
                        // Opening and closing the archive first makes a missing file throw
                        // FileNotFoundException here, which the catch turns into isError, whereas
                        // unzip1 would swallow the error.
                        new ZipInputStream(new FileInputStream(outputDirectory.getAbsolutePath() + "/" + "MSDConsumerMinTopics.zip")).close();
                        unzip1(outputDirectory.getAbsolutePath() + "/" + "MSDConsumerMinTopics.zip", outputDirectory1.getAbsolutePath() + "/");
                        isError = searchContent();
                    }
                }

                // The downloaded archive is deleted whether or not indexing succeeded, so it does
                // not take up storage.
                if (downloadZipFile != null) {
                    if (downloadZipFile.exists()) {
                        deleteRecursive(downloadZipFile);
                    }
                }
                // searchContent returns true on failure, so isError is false only when the search
                // index was built. The ImagesFigureOnly branch never calls it and takes isError
                // from its extraction instead.
                if (!isError) {
                    // Success path: the unpack is marked done and pending sync flags are cleared
                    // so callVersionCheck goes home on the next launch.
                    downloadStore.setBoolean("unzipcompleted", true);
                    downloadStore.setBoolean("UnzipUpdatedContent", false);
                    downloadStore.setBoolean("syncfullupdate", false);
                    // A content-settings redownload clears only its own flag; any other unpack
                    // also clears the update flags and records the shipped content version as the
                    // one now unpacked.
                    if(downloadStore.getBoolean("ContentSettings")) {
                        downloadStore.setBoolean("ContentSettings", false);
                    }else{
                        downloadStore.setBoolean("UpdateLater",false);
                        downloadStore.setBoolean("UpdateNow",false);
                        downloadStore.setBoolean("NeedContentUpdate",false);
                        downloadStore.setString("InitializedContentVersion",downloadStore.getString("AppContentVersion"));
                    }

                }
            } catch (Exception e) {
                if (downloadStore != null) {
                    downloadStore.setBoolean("DownloadCompleted", false);
                }
                isError = true;
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
            // Called through publishProgress; values[0] is a percentage from 0 to 100.
            downloadProgressBar.setProgress(values[0]);
        }
        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after the background work, whether it succeeded or not; the
            // content-update marker is reset first in both cases.
            StorageUtil.getInstance(getApplicationContext()).setString("contentUpdateStr","false");
            if (downloadDbhelper != null) {
                downloadDbhelper.close();
            }
            if (!isError) {
                // unzipcompleted can be false even without an error, for example when the bundled
                // extraction failed inside unzip, in which case the try-again button is shown.
                if (downloadStore.getBoolean("unzipcompleted")) {
                    try {
                        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
                        // Recording the installed version stops the next launch from treating this
                        // version as a new install and offering an update.
                        downloadStore.setString("PreVersion", pInfo.versionName);
                        downloadStore.setString("LastUpdatedDate", downloadStore.getString("LastUpdatedDate"));
                        // Push-notification handling is registered with the stored sender id
                        // before the registration service is started.
                        NotificationsManager.handleNotifications(DownloadActivity.this, "YOUR_SENDER_ID", MyHandler.class);
                        registerWithNotificationHubs();

                        // Users coming from an update, sync or settings request go straight home;
                        // first-time users see the feature guide instead.
                        if (downloadStore.getBoolean("Nofeatureguide") || downloadStore.getBoolean("ContentSettings")) {
                            downloadStore.setBoolean("Nofeatureguide", false);
                            moveNextPage(HomeActivity.class);

                            // ImgFig is set by the images-only unpack; the toast is shown once and
                            // then switched off by writing "HideToast".
                            if (downloadStore.getString("ImgFig").equalsIgnoreCase("ShowToast")) {
                                Toast.makeText(getApplicationContext(), getString(R.string.images_device_status), Toast.LENGTH_SHORT).show();
                                downloadStore.setString("ImgFig", "HideToast");
                            }


                        } else {
                            moveNextPage(FeatureGuideActivity.class);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    downloadProgressBar.setVisibility(View.GONE);
                    linear_content_option.setVisibility(View.GONE);
                    downloadBtnTry.setVisibility(View.VISIBLE);
                    mTvDownloadingMessage.setText("");
                }
            } else {
                downloadProgressBar.setVisibility(View.GONE);
                linear_content_option.setVisibility(View.GONE);
                downloadBtnTry.setVisibility(View.VISIBLE);
                mTvDownloadingMessage.setText("");
            }
        }
    }

    /**
     * Background download step: it fetches the archive for onlineMediaZip into the zip folder,
     * then starts MainUnZipTask on success or shows the try-again button on failure.
     */
    @SuppressLint("StaticFieldLeak")
    private class MainDownloadTask extends AsyncTask<String, Integer, Void> {
        /**
         * Set by downloadFile1, by the space check and by this class's unzip; a true value stops
         * the unpack task from being started.
         */
        boolean isError = false;

         MainDownloadTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress UI is reset only when a download is really about to start, matching the
            // guard in doInBackground.
            if (!downloadStore.getBoolean("DownloadCompleted")) {
                downloadProgressBar.setVisibility(View.VISIBLE);
                downloadProgressBar.setProgress(0);
                downloadProgressBar.setIndeterminate(false);
                mTvDownloadingMessage.setText(R.string.downloadingFiles);
                mDownloading_info.setText(R.string.downloading_infotext);

            }
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                if (!downloadStore.getBoolean("DownloadCompleted")) {
                    // The activity's helper field is replaced with a new instance; onPostExecute
                    // closes it.
                    downloadDbhelper = new DbHelper(getApplicationContext());
                    File outputDirectory = new File(ConsumerApplication.filesDirectory, Configuration.zip);
                    if (!outputDirectory.exists()) {
                        outputDirectory.mkdirs();
                    }
                    File outputDirectory1 = new File(ConsumerApplication.filesDirectory, Configuration.VERSION2);
                    if (!outputDirectory1.exists()) {
                        outputDirectory1.mkdirs();
                    }
                    // A null onlineMediaZip throws a NullPointerException here, which the catch
                    // reports as an error.
                    if (onlineMediaZip.equalsIgnoreCase("ImagesOnDevice")) {
                        downloadFile1(Configuration.DOWNLOAD_URL + "MSDConsumerMedicalTopics.zip", outputDirectory.getAbsolutePath(),
                                "MSDConsumerMedicalTopics.zip", "");
                    } else if (onlineMediaZip.equalsIgnoreCase("ImagesOnline")) {
                        downloadFile1(Configuration.DOWNLOAD_URL + "MSDConsumerMinTopics.zip", outputDirectory.getAbsolutePath(),
                                "MSDConsumerMinTopics.zip", "");
                    } else if (onlineMediaZip.equalsIgnoreCase("ImagesFigureOnly")) {
                        // The images-only size is checked here rather than in onClick; because
                        // this runs off the UI thread, the warning dialog is posted to the UI
                        // thread.
                        if (downloadStore.getInt("imgfigOnlyContentSize") < availableSpace) {
                            downloadFile1(Configuration.DOWNLOAD_URL + "MSDConsumerImages.zip", outputDirectory.getAbsolutePath(),
                                    "MSDConsumerImages.zip", "");
                        } else {
                            contentSize = imgfigOnlyContentSize - availableSpace;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SpaceAlertDialog(contentSize);
                                }
                            });
                            // Marks the run as failed so that onPostExecute shows the try-again
                            // button instead of starting an unpack.
                            isError = true;
                        }
                    }
                }
            } catch (Exception e) {
                if (downloadStore != null) {
                    downloadStore.setBoolean("DownloadCompleted", false);
                }
                isError = true;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            downloadProgressBar.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            if (downloadDbhelper != null) {
                downloadDbhelper.close();
            }
            if (!isError) {
                // Extraction runs as a separate task, so the download and unpack progress each go
                // from zero.
                new MainUnZipTask().execute();
            } else {
                downloadProgressBar.setVisibility(View.GONE);
                linear_content_option.setVisibility(View.GONE);
                downloadBtnTry.setVisibility(View.VISIBLE);
                mTvDownloadingMessage.setText("");
                mDownloading_info.setText("");
            }
        }

        /**
         * Extracts a downloaded archive like the activity's unzip1 but also sets this task's
         * isError on any failure, which MainUnZipTask reads for the images-only option.
         */
        void unzip(String zipFile, String targetDir) {
            try {
                File targetDirFile = new File(targetDir);

                if (!targetDirFile.isDirectory()) {

                    targetDirFile.mkdirs();
                }
                ZipInputStream io = new ZipInputStream(new FileInputStream(zipFile));
                callDummyArray();
                try {
                    ZipEntry entry1;
                    File targetDirectory = new File(targetDir);
                    String name1;
                    String entryPath;
                    byte[] buffer = new byte[downloadBUFFER_SIZE];
                    while ((entry1 = io.getNextEntry()) != null) {
                        name1 = entry1.getName();
                        if (name1.contains("\\")) {
                            name1 = name1.replace("\\", "/");
                        }
                        entryPath = targetDir + name1;
                        String outputPath = validateFilename(entryPath, targetDir);
                        File file1 = new File(outputPath);
                        if (entry1.isDirectory()) {
                            if (!file1.isDirectory()) {
                                file1.mkdirs();
                            }
                            continue;
                        }
                        File dir = file1.getParentFile();
                        if (dir != null && !dir.isDirectory()) {
                            dir.mkdirs();
                        }
                        FileOutputStream fos = new FileOutputStream(file1, false);
                        int buffersize = 1;
                        try {
                            while ((buffersize = io.read(buffer)) > 0) {
                                fos.write(buffer, 0, buffersize);
                            }
                            io.closeEntry();
                        } catch (Exception e) {
                            if (targetDirectory.exists()) {
                                deleteRecursive(targetDirectory);
                            }
                            if (downloadStore != null) {
                                downloadStore.setBoolean("DownloadCompleted", false);
                            }
                            // Setting isError before rethrowing means the outer catch sees the
                            // same state even if its own cleanup fails.
                            isError = true;
                            e.printStackTrace();
                            throw e;
                        } finally {
                            fos.close();
                        }
                    }
                } catch (Exception e) {
                    File targetDirectory = new File(targetDir);
                    if (targetDirectory.exists()) {
                        deleteRecursive(targetDirectory);
                    }
                    if (downloadStore != null) {
                        downloadStore.setBoolean("DownloadCompleted", false);
                    }
                    isError = true;
                    e.printStackTrace();
                } finally {
                    io.close();
                }
            } catch (Exception e) {
                File targetDirectory = new File(targetDir);
                if (targetDirectory.exists()) {
                    deleteRecursive(targetDirectory);
                }
                if (downloadStore != null) {
                    downloadStore.setBoolean("DownloadCompleted", false);
                }
                isError = true;
                e.printStackTrace();
            }
        }

        /**
         * Streams fileURL into OutdirectoryPath/fileName, reporting percent progress and stopping
         * with isError as soon as connectivity is lost. Synchronized on the task so two calls on
         * the same task cannot write the file at the same time.
         */
        private synchronized void downloadFile1(String fileURL, String OutdirectoryPath, String fileName, String downloadOrder) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            URLConnection connection;
            try {
                // With "asset", the first two "/"-separated tokens are dropped and every remaining
                // token except the last becomes a nested folder; tokens scheme, host, a, b and
                // name.zip create a/b under OutdirectoryPath. Other orders write straight into
                // OutdirectoryPath.
                if (downloadOrder.equals("asset")) {
                    // Skip the first two URL segments and mirror the remaining folders locally
                    StringTokenizer tokenizer = new StringTokenizer(fileURL, "/");
                    if (tokenizer.hasMoreTokens()) {
                        tokenizer.nextToken();
                    }
                    if (tokenizer.hasMoreTokens()) {
                        tokenizer.nextToken();
                    }
                    while (tokenizer.hasMoreTokens()) {
                        String fileNameDirectoryPath = tokenizer.nextToken();
                        File subdirectory = new File(OutdirectoryPath, fileNameDirectoryPath);
                        if (tokenizer.hasMoreTokens()) {
                            if (!subdirectory.exists()) {
                                subdirectory.mkdirs();
                            }
                            OutdirectoryPath = subdirectory.getAbsolutePath();
                        }
                    }
                }
                File file = new File(OutdirectoryPath, fileName);
                // Recorded before the request is made, so a failed or partial download can still
                // be found and deleted by the retry paths.
                downloadZipFile = file;
                if (file.exists()) {
                    file.delete();
                }
                try {
                    URL url = new URL(fileURL);
                    connection = url.openConnection();
                    // Every download request sends the API key header along with it.
                    connection.addRequestProperty("X-Merck-APIKey", "YOUR_API_KEY");
                    connection.connect();
                    file = new File(OutdirectoryPath, fileName);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    input = new BufferedInputStream(connection.getInputStream());
                    // The server-declared length drives the percentage; it is -1 when the server
                    // does not send one.
                    int lenghtOfFile = connection.getContentLength();
                    output = new FileOutputStream(file);
                    byte data[] = new byte[downloadBUFFER_SIZE];
                    long total = 0;
                    while ((count = input.read(data)) != -1) {
                        // Connectivity is checked for each 15 KB chunk so that a dropped
                        // connection ends the loop with isError instead of waiting on the read.
                        ConnectionDetector connectionDetector = new ConnectionDetector(getApplicationContext());
                        if (connectionDetector.isConnectingToInternet()) {
                            total += count;
                            output.write(data, 0, count);
                            // Example: after 6 MB of a 12 MB file, total * 100 / length = 50 is
                            // published; the multiplication is done in long so large files do not
                            // overflow int.
                            publishProgress(Integer.parseInt("" + (int) ((total * 100) / lenghtOfFile)));
                        } else {
                            isError = true;
                            break;
                        }
                    }
                    // After a break for lost connectivity the partial file is kept and closed
                    // here; only the catch below deletes it.
                    output.flush();
                    output.close();
                    input.close();
                } catch (Exception e) {
                    // Any connection or write failure deletes the partial file and clears
                    // DownloadCompleted so the next attempt starts over.
                    isError = true;
                    if (downloadStore != null) {
                        downloadStore.setBoolean("DownloadCompleted", false);
                    }
                    if (file.exists()) {
                        file.delete();
                    }
                    e.printStackTrace();
                }
            } finally {
                // Streams are closed again as a fallback for the error path; closing an already
                // closed stream has no effect.
                if (input != null) {
                    try {
                        input.close();
                        if (output != null) {
                            output.flush();
                            output.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Always reports true, so every caller takes its permission-granted branch.
     */
    private boolean isPermissionsGranted() {
        return true;
    }


    private void takePermission() {
    }

    /**
     * Shows the two content-option buttons labelled with their stored sizes and hides the progress
     * row and try-again button; ContentSettings is cleared so the completion flags reset normally
     * afterwards.
     */
    @SuppressLint("SetTextI18n")
    public void withOrwithoutMedia(){
        downloadStore.setBoolean("ContentSettings",false);
        linear_content_option.setVisibility(View.VISIBLE);
        downloadBtnTry.setVisibility(View.GONE);
        linear_progressbar.setVisibility(View.GONE);
        btn_image_on_device.setText(getString(R.string.image_on_device_txt)+" "+downloadStore.getInt("fullcontentsize")+" mb");
        btn_image_online.setText(getString(R.string.image_online_txt)+" "+downloadStore.getInt("imageonlineContentSize")+" mb");

    }

    /**
     * Proceeds only when more than 200 MB is free; for example, with 150 MB free nothing happens
     * and the screen stays as it is.
     */
    public void callSpaceCheck() {
        if (200 < availableSpace) {
            callTryAgain();
            downloadStore.setBoolean("SpaceCheck", true);
        }
    }

    /**
     * Resets the content folders and the unzipcompleted flag, then dispatches on the stored state:
     * the first-run alert, a size fetch for a full sync, resuming an unfinished unpack, applying
     * an update, or going home.
     */
    private void callTryAgain() {
        downloadBtnTry.setVisibility(View.GONE);
        File outputDirectory = new File(ConsumerApplication.filesDirectory, Configuration.VERSION2);
        File FolderEPUB = new File(ConsumerApplication.filesDirectory, Configuration.zip);
        if (outputDirectory.exists()) {
            deleteRecursive(FolderEPUB);
        }
        if (FolderEPUB.exists()) {
            deleteRecursive(outputDirectory);
        }
        if (downloadZipFile != null) {
            if (downloadZipFile.exists()) {
                deleteRecursive(downloadZipFile);
            }
        }
        if (downloadStore != null) {
            downloadStore.setBoolean("unzipcompleted", false);
        }
        // The literal is placed first so that a null stored value compares as false instead of
        // throwing.
        if("InitialAlert".equalsIgnoreCase(downloadStore.getString("InitialAlert"))){
            createInitialAlertDialog();

        }else if(downloadStore.getString("InitialAlert").equalsIgnoreCase("InitialNoAlert") && downloadStore.getBoolean("syncfullupdate")){
            if(isPermissionsGranted()) {
                ConnectionDetector connectionDetector = new ConnectionDetector(getApplicationContext());
                if (connectionDetector.isConnectingToInternet()) {
                    syncContentSize();
                } else {
                    downloadProgressBar.setVisibility(View.GONE);
                    linear_content_option.setVisibility(View.GONE);
                    downloadBtnTry.setVisibility(View.VISIBLE);
                    Toast.makeText(DownloadActivity.this, R.string.click_try_again, Toast.LENGTH_LONG).show();
                }
            }else {
                takePermission();
            }
        }
        else if (!(downloadStore.getBoolean("unzipcompleted")) && downloadStore.getBoolean("UnZipstarted")) {
            // An unpack had started but not finished, so it is started again without downloading.
            new MainUnZipTask().execute();
        } else {
            // A pending update, immediate or postponed, is applied by the unpack task; with no
            // pending work the user goes home.
            if (downloadStore.getBoolean("UpdateNow") || downloadStore.getBoolean("UpdateLater")) {
                new MainUnZipTask().execute();
            } else {
                moveNextPage(HomeActivity.class);
            }
        }
    }

    /**
     * Fetches the size of each content option; on success it stores the sizes and continues to the
     * option buttons or callVersionCheck, and on failure or when offline it shows the try-again
     * button.
     */
    private void syncContentSize() {
        if(downloadApplication.isNetworkAvailable()) {
            space_progress.setVisibility(View.VISIBLE);
            downloadBtnTry.setVisibility(View.GONE);
            // SpaceCheck stays false until the sizes arrive, so a restart during the request goes
            // through the space check again.
            downloadStore.setBoolean("SpaceCheck",false);
            RetrofitRestClient restClient = new RetrofitRestClient();
            Call<ContentVersionModel> callInfo = restClient.urlInfoRetrofit(Configuration.BASE_URL)
                    .getContentVersionResponse("merck-manuals/v1/contentsize",Configuration.VERSION, Configuration.LOCALE,Configuration.BRAND);
            callInfo.enqueue(new Callback<ContentVersionModel>() {
                @Override
                public void onResponse(Call<ContentVersionModel> call, Response<ContentVersionModel> response) {
                    try{
                        ContentVersionModel contentSize = response.body();
                        if(contentSize!=null){
                            space_progress.setVisibility(View.GONE);
                            // The server sizes are kept in fields for the click handlers and in
                            // storage for later launches and button labels.
                            fullcontentsize=contentSize.getFullContentSize();
                            imageonlineContentSize=contentSize.getMinContentSize();
                            imgfigOnlyContentSize=contentSize.getImageContentSize();
                            downloadStore.setInt("fullcontentsize",fullcontentsize);
                            downloadStore.setInt("imageonlineContentSize",imageonlineContentSize);
                            downloadStore.setInt("imgfigOnlyContentSize",imgfigOnlyContentSize);
                            downloadStore.setBoolean("SpaceCheck", true);
                            // A full sync goes straight to the option choice; otherwise the
                            // version check runs again now that sizes are known.
                            if (downloadStore.getBoolean("syncfullupdate")) {
                                withOrwithoutMedia();

                            } else {
                                callVersionCheck();
                            }
                                }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(Call<ContentVersionModel> call, Throwable t) {
                    // SpaceCheck is left false so that the next Try Again or launch repeats the
                    // size request.
                    downloadProgressBar.setVisibility(View.GONE);
                    space_progress.setVisibility(View.GONE);
                    downloadBtnTry.setVisibility(View.VISIBLE);
                    downloadStore.setBoolean("SpaceCheck",false);
                }
            });
        }else{
            downloadProgressBar.setVisibility(View.GONE);
            space_progress.setVisibility(View.GONE);
            downloadBtnTry.setVisibility(View.VISIBLE);
            downloadStore.setBoolean("SpaceCheck",false);
        }
    }

    /**
     * First-run setup: it stores a fixed initial update date, switches InitialAlert to
     * "InitialNoAlert" so this runs only once, defaults the option to online images and starts the
     * unpack, which uses the bundled asset while onlineMediaZip is null.
     */
    private boolean createInitialAlertDialog() {
        downloadStore.setString("LastUpdatedDate","20231102");
        downloadStore.setString("InitialAlert","InitialNoAlert");
        downloadStore.setString("ImageDefault","ImagesOnline");
        if(isPermissionsGranted()) {
            new MainUnZipTask().execute();
        }
        return true;
    }

    /**
     * Shortfall in megabytes last shown by SpaceAlertDialog, also used as scratch by the click
     * handlers and the download task.
     */
    float contentSize =0;
    /**
     * Example: with 500 MB needed and 320 MB free, 180.0 is shown between the two low-space
     * message parts.
     */
    private void SpaceAlertDialog(float contentSize) {
        this.contentSize = contentSize;
        String info = getString(R.string.low_disk_space_info) + " " + this.contentSize + " " + getString(R.string.low_disk_space_info1);
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(info)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Resetting SpaceCheck and ImageDefault sends the next Try Again through
                        // callSpaceCheck and the option buttons instead of retrying the option
                        // that did not fit.
                        downloadStore.setBoolean("SpaceCheck", false);
                        downloadStore.setString("ImageDefault", "withorwithoutmedia");

                    }
                })
                .show();
    }

    /**
     * Free space on the data partition in MB, computed as block size times available blocks
     * divided by 1048576; for example, 4096-byte blocks with 256000 free give 1000.0.
     */
    public static float megabytesAvailable() {
        StatFs localStatFs = new StatFs(Environment.getDataDirectory().getPath());
        // The long-returning StatFs methods exist from API 18; older devices use the int versions,
        // with a cast to long before multiplying so the product does not overflow.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return localStatFs.getBlockSizeLong() * localStatFs.getAvailableBlocksLong() / 1048576.0F;
        }
        return (long) localStatFs.getBlockSize() * localStatFs.getAvailableBlocks() / 1048576.0F;
    }

    // Steps the progress bar while the content is being extracted
    public void callDummyArray(){
        // Moves the progress bar through 10, 20, 30, 40 and 50 with a three-second sleep before
        // each text refresh, so each call blocks its thread for about fifteen seconds; it must
        // therefore run off the UI thread, as in the unzip methods.
        try {
            ArrayList<Integer> ar=new ArrayList<>();
            ar.add(0);
            ar.add(10);
            ar.add(20);
            ar.add(30);
            ar.add(40);

            for(int i=0; i<ar.size(); i++){
                setprogress(ar.get(i)+10);
                try {
                    // An interrupt only skips the rest of the current pause; the loop carries on
                    // with the next step.
                    Thread.sleep(3000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTvDownloadingMessage.setText(R.string.initializing);
                        }
                    });
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Can be called from background threads because the view updates are posted to the UI thread;
     * it also resets the status text to "initializing".
     */
    public void setprogress(final int value){

            runOnUiThread(new Runnable() {
                @SuppressLint("SetTextI18n")
                @Override
                public void run() {
                    mTvDownloadingMessage.setText(R.string.initializing);
                    downloadProgressBar.setProgress(value);
                }
            });
    }

    @Override
    public void onBackPressed() {
        // While a download is running, Back moves the app to the background so the task keeps
        // going; once it has stopped, Back behaves normally, and before any download task exists
        // Back does nothing.
        if (downloadDownloadTask != null) {
            if (downloadDownloadTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                moveTaskToBack(true);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Resolves the entry path with getCanonicalPath, which removes ".." segments and symbolic
     * links, and accepts it only if it begins with the canonical target directory; the canonical
     * path is what callers write to.
     */
    private String validateFilename(String entryPath, String targetDir) throws IOException {
        File file = new File(entryPath);
        String canonicalPath = file.getCanonicalPath();
        File targetDirFile = new File(targetDir);
        String canonicalTargetDir = targetDirFile.getCanonicalPath();
        if (canonicalPath.startsWith(canonicalTargetDir)) {
            return canonicalPath;
        } else {
            throw new IllegalStateException("File is outside extraction target directory.");
        }
    }

    // Reports the selected download option (full or min) to the server
    @SuppressLint("HardwareIds")
    public void getUserOperationMethod() {
        // Reports the chosen option with the device's ANDROID_ID; nothing is sent when offline,
        // and the result is not read because both callbacks are empty.
        if(downloadApplication.isNetworkAvailable()) {
            String deviceId = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            String result="";
            // appDetailText is stored with quotes, so "\"Full\"" maps to Full and "\"Min\"" to
            // Min; any other value is reported as Full.
            if(downloadStore.getString("appDetailText").equalsIgnoreCase("\"Full\"")){
                result="Full";
            }else if(downloadStore.getString("appDetailText").equalsIgnoreCase("\"Min\"")){
                result="Min";
            }else{
                result="Full";
            }
            RetrofitRestClient restClient = new RetrofitRestClient();
            Call<Boolean> callInfo = restClient.urlInfoRetrofit(Configuration.BASE_URL).getUserOperationResponse("merck-manuals/v1/setuseroption",
                    Configuration.VERSION, Configuration.LOCALE,Configuration.BRAND,deviceId,result,"Android");
            callInfo.enqueue(new Callback<Boolean>() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                }

                @Override
                public void onFailure(Call<Boolean> call, Throwable t) {
                }
            });
        }
    }

}
