/*
 * Lists related apps as rows, each binding a name and a drawable resource id from two parallel
 * lists that share an index. A row tap switches on that row's name over ten fixed display names
 * and hands the matching store listing URL to appNavigationlink. That method asks the
 * ConsumerApplication whether a network is available. If one is, setAppsAlertDialog asks the user
 * to confirm before an ACTION_VIEW intent leaves the app; if not, a not-connected toast is shown
 * instead. Rows whose names match no case stay inert on tap.
 */
package com.mivonia.consumer.ui.otherlanuguages.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;

import java.util.ArrayList;

public class RelatedAppsSettingsAdapter extends RecyclerView.Adapter<RelatedAppsSettingsAdapter.ItemViewHolder> {
    /**
     * Drawable ids aligned index for index with myAppsNameList; the size of this list is what
     * getItemCount reports.
     */
    private ArrayList<Integer> myAppsImagesList;
    /**
     * Each entry is both the row label and the switch key, so a label that differs even slightly
     * from a case gets no link.
     */
    private ArrayList<String> myAppsNameList;
    public Activity mContext;
    private ConsumerApplication appsApplication;

    public RelatedAppsSettingsAdapter(Activity context, ArrayList<String> myAppsNameList, ArrayList<Integer> myAppsImagesList) {
        this.mContext = context;
        this.myAppsImagesList = myAppsImagesList;
        this.myAppsNameList = myAppsNameList;
        // The cast requires the hosting activity's application to be a ConsumerApplication,
        // otherwise construction throws ClassCastException.
        appsApplication = (ConsumerApplication) mContext.getApplication();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView myAppsName;
        public final ImageView myAppsImages;
        public final LinearLayout header_linear;
        ItemViewHolder(View view) {
            super(view);
            myAppsName = view.findViewById(R.id.myAppsName);
            myAppsImages = view.findViewById(R.id.myAppsImages);
            header_linear=view.findViewById(R.id.header_linear);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row correct layout params while leaving
        // attachment to RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.appsname_layout, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        try {
            // The tag stores the bound index on the clickable container.
            holder.header_linear.setTag(position);
            holder.myAppsName.setText(myAppsNameList.get(position));
            holder.myAppsImages.setImageResource(myAppsImagesList.get(position));
            // The position is captured when the row is bound and is looked up again in
            // myAppsNameList on each click.
            holder.header_linear.setOnClickListener(v -> {
                switch (myAppsNameList.get(position)) {
                    case "MSD Manual Professional":
                        // This entry's URL carries different query parameters from the other nine,
                        // but it is still routed through appNavigationlink.
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.professional&hl=en-IN");
                        break;
                    case "Manual MSD para Profissionais":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.professionalPortugese&hl=en&gl=US");
                        break;
                    case "Manual MSD versión pro":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.professionalSpanish&hl=en&gl=US");
                        break;
                    case "Manuale MSD Professionisti":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.professionalItalian&hl=en&gl=US");
                        break;
                    case "MSDマニュアルプロフェッショナル版":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.professionalJapanese&hl=en&gl=US");
                        break;
                    case "Le Manuel MSD Professionnel":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.professionalFrench&hl=en&gl=US");
                        break;
                    case "Справочник MSD профи":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.professionalRussian&hl=en&gl=US");
                        break;
                    case "默沙东诊疗手册（医学专业人士版）":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.professionalChinese&hl=en&gl=US");
                        break;
                    case "MSD Vet Manual":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.veterinary&hl=en&gl=US");
                        break;
                    case "MSD Manual Guide to Obstetrics":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.obstetrics&hl=en&gl=US");
                        break;
                }
            });
        } catch (Exception e) {
            // Exceptions raised while binding, such as a name list shorter than the image list,
            // are printed and not rethrown. Exceptions thrown later inside the click listener are
            // not covered by this catch.
            e.printStackTrace();
        }
    }

    private void appNavigationlink(String url) {
        // isNetworkAvailable is checked at click time, not at bind time, so the result follows the
        // current connectivity.
        if (appsApplication.isNetworkAvailable()) {
            setAppsAlertDialog(url);
        } else Toast.makeText(mContext, R.string.not_connected, Toast.LENGTH_SHORT).show();

    }

    @Override
    public int getItemCount() {
        // Sized by the image list, so a name list that is shorter fails when the extra rows are
        // bound.
        return myAppsImagesList.size();
    }

    public void setAppsAlertDialog(String url) {
        // The dialog cannot be cancelled by back press or an outside tap, so only the negative or
        // positive button ends it.
        new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setMessage(R.string.proceed_outside_app)
                .setNegativeButton(R.string.noThanks, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(R.string.proceed, (d, which) -> {
                    // The system resolves the handler for this URI, and the new activity starts
                    // from mContext.
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mContext.startActivity(intent2);
                }).show();
    }


}
