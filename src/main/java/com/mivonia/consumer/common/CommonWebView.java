/*
 * Loads one page into a WebView and wires the shared bottom bar around it. onCreateView reads the
 * arguments and shows the progress layout from page start to page finish. Links that are not web
 * links stay inside the WebView. The toolbar title changes in three steps: onAttach remembers the
 * activity's current title, onResume shows this page's title, and onDetach puts the remembered
 * title back and makes ResourceFragment's rows readable to accessibility again.
 */
package com.mivonia.consumer.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.mivonia.consumer.R;
import com.mivonia.consumer.ui.about.AboutHomeFragment;
import com.mivonia.consumer.ui.resources.ResourceFragment;

import java.io.File;

/**
 * Shows one page in a WebView (layout fragment_common_webview): "commonUrl" is the absolute path
 * of a local HTML file (or a web address), "parent" the toolbar title, and "isshareIconEnable"
 * shows the share button, which sends the page file. Web links leave the app after a prompt;
 * Back steps through the page history first (internalBackpress, called by HomeActivity).
 */
public class CommonWebView extends Fragment implements View.OnClickListener {
    private WebView commonWebView;
    private View commonBarLayout;
    private TextView commonTextView;
    private String commonUrl;
    /**
     * The toolbar title while this page is shown. It stays "" when no "parent" argument is given.
     */
    private String commonTitle = "";
    /**
     * The title the toolbar had before this fragment attached; onDetach restores it.
     */
    private String commonParentTitle = "";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_common_webview, container, false);
        // The caller must set arguments, because getArguments() is used here without a null check.
        commonUrl = getArguments().getString("commonUrl");
        if (getArguments().getString("parent") != null) {
            commonTitle = getArguments().getString("parent");
        }
        commonWebView = rootView.findViewById(R.id.wvFcwWebVw);
        commonBarLayout = rootView.findViewById(R.id.pBarLayout);
        ImageView share = rootView.findViewById(R.id.mIvBmbShare);
        share.setVisibility(getArguments().getBoolean("isshareIconEnable") ? View.VISIBLE : View.GONE);
        share.setOnClickListener(this);
        rootView.findViewById(R.id.mIvBmbFavorite).setVisibility(View.GONE);
        rootView.findViewById(R.id.mIvBmbNext).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.mIvBmbPrevious).setOnClickListener(this);
        rootView.findViewById(R.id.mIvLcAbout).setOnClickListener(this);

        // JavaScript, file access and DOM storage let scripted local HTML run from the app's files
        // folder. Pinch zoom stays available while the on-screen zoom buttons are hidden.
        commonWebView.getSettings().setJavaScriptEnabled(true);
        commonWebView.getSettings().setAllowFileAccess(true);
        commonWebView.getSettings().setDomStorageEnabled(true);
        commonWebView.getSettings().setBuiltInZoomControls(true);
        commonWebView.getSettings().setDisplayZoomControls(false);
        commonWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                commonBarLayout.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                commonBarLayout.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any address starting with "http" (https included) is stopped and confirmed
                // first. Returning false lets file and other links load in this same WebView.
                if (url.startsWith("http")) {
                    createDialog(url);
                    return true;
                }
                return false;
            }
        });
        if (commonUrl != null) {
            commonWebView.loadUrl(commonUrl.startsWith("http") ? commonUrl : "file://" + new File(commonUrl).getAbsolutePath());
        }
        return rootView;
    }

    private void createDialog(final String url) {
        // The dialog cannot be cancelled, so the user must pick an answer. Proceed hands the
        // address to whichever app handles ACTION_VIEW.
        new AlertDialog.Builder(getActivity()).setCancelable(false).setMessage(R.string.proceed_outside_app)
                .setNegativeButton(R.string.noThanks, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Back: the previous page of this WebView, else the screen underneath.
     */
    public void internalBackpress() {
        // The null check covers a Back that arrives before onCreateView has created the WebView.
        if (commonWebView != null && commonWebView.canGoBack()) {
            commonWebView.goBack();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mIvBmbPrevious) {
            internalBackpress();
        } else if (id == R.id.mIvBmbShare) {
            try {
                // The page file is shared through the app's FileProvider authority. The receiving
                // app gets a content URI it may read because of FLAG_GRANT_READ_URI_PERMISSION.
                // getUriForFile throws for a path outside the provider's configured folders; the
                // catch then only logs and the screen stays as it is.
                Uri uri = FileProvider.getUriForFile(getActivity(), "com.mivonia.consumer.provider", new File(commonUrl));
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/html");
                intent.putExtra(Intent.EXTRA_SUBJECT, commonTitle);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, commonTitle));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.mIvLcAbout) {
            Bundle bundle = new Bundle();
            bundle.putString("nextFragment", "");
            AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
            aboutHomeFragment.setArguments(bundle);
            // add, not replace, keeps this page alive under the About screen. The back-stack entry
            // lets Back remove About again.
            getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment")
                    .addToBackStack("homeFragment1").commit();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Read in onAttach, before onResume changes the title, so that onDetach can restore
            // the caller's title.
            commonTextView = activity.findViewById(R.id.toolbartext);
            commonParentTitle = commonTextView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(commonTitle);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The resource rows ResourceFragment hid from accessibility while this page covered them.
        for (View row : new View[]{ResourceFragment.getResNext(), ResourceFragment.getmTvFrBloodTest(),
                ResourceFragment.getmTvFrCommonMedical(), ResourceFragment.getmTvFrOnePageManual(),
                ResourceFragment.getmTvFrWeightMeasure(), ResourceFragment.getmTvFrMedicalTerm(),
                ResourceFragment.getmTvFrAbbreviation()}) {
            if (row != null) {
                row.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        }
        setTitle(commonParentTitle);
    }

    private void setTitle(String title) {
        if (commonTextView != null) {
            commonTextView.setText(title);
            // The content description is the title followed by the header string, so the spoken
            // label is longer than the shown text.
            commonTextView.setContentDescription(title + commonTextView.getContext().getString(R.string.header));
        }
    }
}
