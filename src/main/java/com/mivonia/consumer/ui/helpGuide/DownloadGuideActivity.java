/*
 * Decides, when the screen opens, whether to show a terms-of-use dialog or go straight on to
 * DownloadActivity, using flags kept in StorageUtil. onCreate fetches the store and application,
 * then setTermsofUse builds the terms view, wires its links and error panel, and picks the route
 * from PreVersion, DownloadCompleted and isFirstLaunchGuide. Agreeing to the terms and every
 * direct route run launchHomeScreen, which records the version and the guide flag so a later
 * launch can skip the dialog. Link taps go through a network check and a confirmation dialog
 * before a browser opens.
 */
package com.mivonia.consumer.ui.helpGuide;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.ui.DownloadActivity;
import com.mivonia.consumer.utils.StorageUtil;
import com.mivonia.consumer.utils.TextViewLinkHandler;

public class DownloadGuideActivity extends AppCompatActivity {

    /**
     * Key-value store read to choose the route and written by launchHomeScreen and the agree
     * button; it must be set by initialization before setTermsofUse reads it.
     */
    private StorageUtil downloadGuideStore;

    private ConsumerApplication downloadGuideApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_download);
        // initialization must run first, because setTermsofUse and its link handlers read both
        // fields.
        initialization();
        setTermsofUse();
    }

    @SuppressLint("InflateParams")
    private void setTermsofUse() {
        try {
            // Inflated with no parent because the view becomes the dialog's content; it is built
            // even on routes that never show it.
            View termsView = getLayoutInflater().inflate(R.layout.fragment_abt_terms, null);
            TextView tvTermsHeader = termsView.findViewById(R.id.tvFaAboutHeader);
            tvTermsHeader.setText(Html.fromHtml(getString(R.string.about_terms)));
            TextView tvTermsContent = termsView.findViewById(R.id.tvFaAboutContent);
            TextView tvTermsContent2 = termsView.findViewById(R.id.tvFaAboutContent2);
            TextView tvTermsContent3 = termsView.findViewById(R.id.tvFaAboutContent3);
            final RelativeLayout mCommonBottomBar = (RelativeLayout) termsView.findViewById(R.id.mCommonBottomBar);
            // Hides the layout's bottom bar so it does not appear inside the dialog.
            mCommonBottomBar.setVisibility(View.GONE);
            tvTermsContent.setText(Html.fromHtml(getString(R.string.about_terms_of_use)));
            tvTermsContent2.setText(Html.fromHtml(getString(R.string.about_terms_of_use2)));
            tvTermsContent3.setText(Html.fromHtml(getString(R.string.about_terms_of_use3)));
            final LinearLayout mErrorPage = (LinearLayout) termsView.findViewById(R.id.mErrorPage);
            final Button openWifiButton = (Button) termsView.findViewById(R.id.button1);
            final Button closeErrorButton = (Button) termsView.findViewById(R.id.button2);
            final TextView errorTextView = (TextView) termsView.findViewById(R.id.errtextview2);

            // All three terms texts get the same link behaviour: with a network, a confirmation
            // dialog comes before leaving the app; without one, the error panel is raised above
            // the text with a not-connected message.
            tvTermsContent.setMovementMethod(new TextViewLinkHandler() {
                @Override
                public void onLinkClick(String url) {
                    if (downloadGuideApplication.isNetworkAvailable()) {
                        createAlertDialog(url);
                    } else {
                        mErrorPage.bringToFront();
                        mErrorPage.setVisibility(View.VISIBLE);
                        errorTextView.setText(R.string.not_connected);
                    }
                }
            });

            tvTermsContent2.setMovementMethod(new TextViewLinkHandler() {
                @Override
                public void onLinkClick(String url) {
                    if (downloadGuideApplication.isNetworkAvailable()) {
                        createAlertDialog(url);
                    } else {
                        mErrorPage.bringToFront();
                        mErrorPage.setVisibility(View.VISIBLE);
                        errorTextView.setText(R.string.not_connected);
                    }
                }
            });

            tvTermsContent3.setMovementMethod(new TextViewLinkHandler() {
                @Override
                public void onLinkClick(String url) {
                    if (downloadGuideApplication.isNetworkAvailable()) {
                        createAlertDialog(url);
                    } else {
                        mErrorPage.bringToFront();
                        mErrorPage.setVisibility(View.VISIBLE);
                        errorTextView.setText(R.string.not_connected);
                    }
                }
            });

            openWifiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConsumerApplication.openWifiSettings();
                }
            });

            // Closing only hides the panel; it stays in the view and is shown again on the next
            // offline link tap.
            closeErrorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mErrorPage.setVisibility(View.GONE);
                }
            });
            // Routes are checked in order: an empty PreVersion (launchHomeScreen has not stored a
            // version yet) shows the terms; otherwise, while the download is not completed, the
            // terms show only if isFirstLaunchGuide is not yet set; every other case goes to
            // launchHomeScreen. Example: after a first agree, PreVersion holds the app version and
            // isFirstLaunchGuide is true, so a relaunch before the download completes goes
            // straight to launchHomeScreen.
            if (downloadGuideStore != null && downloadGuideStore.getString("PreVersion").equalsIgnoreCase("")) {
                if (!isFinishing()) {
                    callTermsOfUseAlert(termsView);
                }
            } else if (downloadGuideStore != null && !downloadGuideStore.getBoolean("DownloadCompleted")) {
                if (!isFinishing() && downloadGuideStore.getBoolean("isFirstLaunchGuide")) {
                    launchHomeScreen();
                } else if (!isFinishing()) {
                    callTermsOfUseAlert(termsView);
                }
            } else if (downloadGuideStore != null && downloadGuideStore.isKeyAvailable("NotificationDownloadCompleted")) {
                launchHomeScreen();
            } else {
                launchHomeScreen();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initialization() {
        downloadGuideStore = StorageUtil.getInstance(getApplicationContext());
        downloadGuideApplication= (ConsumerApplication)getApplication();
    }

    /**
     * Stores the installed version name under PreVersion only when PreVersion is empty and
     * otherwise keeps the stored value; both paths write the same fixed AppContentVersion. It then
     * sets isFirstLaunchGuide, opens DownloadActivity, sets InitialAlert once, and finishes so
     * this screen leaves the back stack.
     */
    private void launchHomeScreen() {
        try{
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (downloadGuideStore.getString("PreVersion") != null && !downloadGuideStore.getString("PreVersion").equalsIgnoreCase("")) {
                if (downloadGuideStore.getString("PreVersion").equalsIgnoreCase(pinfo.versionName)) {
                    downloadGuideStore.setString("AppContentVersion", "11.0");
                } else {
                    // Writes back the value just read, so a PreVersion that differs from the
                    // installed version stays as it was.
                    downloadGuideStore.setString("PreVersion", downloadGuideStore.getString("PreVersion"));
                    downloadGuideStore.setString("AppContentVersion", "11.0");
                }
            } else {
                downloadGuideStore.setString("PreVersion", pinfo.versionName);
                downloadGuideStore.setString("AppContentVersion", "11.0");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        downloadGuideStore.setBoolean("isFirstLaunchGuide",true);
        startActivity(new Intent(this, DownloadActivity.class));
        if(TextUtils.isEmpty(downloadGuideStore.getString("InitialAlert"))){
            downloadGuideStore.setString("InitialAlert","InitialAlert");
        }
        finish();
    }
    /**
     * The dialog cannot be dismissed by back or an outside tap, so the user must pick agree or
     * disagree.
     */
    private void callTermsOfUseAlert(View termsView) {
        AlertDialog.Builder termsBuilder = new AlertDialog.Builder(this);
        termsBuilder.setTitle(R.string.terms_of_use);
        termsBuilder.setView(termsView);
        termsBuilder.setCancelable(false)
                .setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Agreeing stores this flag and then runs launchHomeScreen, which fills
                        // PreVersion so the first route no longer shows the terms.
                        downloadGuideStore.setBoolean("store_images_offline_diloag", true);
                        launchHomeScreen();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.disagree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Disagreeing writes nothing, so the next launch reaches the same route
                        // and shows the terms again.
                        dialog.dismiss();
                        finish();
                    }
                });
        termsBuilder.show();
    }

    /**
     * Asks before leaving the app; only the proceed button hands the url to an ACTION_VIEW intent,
     * and back cannot cancel the question.
     */
    private void createAlertDialog(final String url) {
        AlertDialog.Builder BuilderAD = new AlertDialog.Builder(DownloadGuideActivity.this);
        BuilderAD.setCancelable(false)
                .setMessage(R.string.proceed_outside_app)
                .setNegativeButton(R.string.noThanks, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                        dialog.dismiss();
                    }
                }).show();
    }
}
