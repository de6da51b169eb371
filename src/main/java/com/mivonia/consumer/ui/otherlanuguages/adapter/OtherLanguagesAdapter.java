/*
 * Shows a list of app entries, each row pairing a name with a drawable resource id taken from two
 * parallel lists at the same index. Tapping a row matches its name against five fixed display
 * names and passes the matching store listing URL to appNavigationlink. That method checks
 * connectivity through the application object. It then either shows a confirmation dialog that
 * opens the URL externally, or shows a short not-connected toast.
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

public class OtherLanguagesAdapter extends RecyclerView.Adapter<OtherLanguagesAdapter.ItemViewHolder> {
    private ArrayList<Integer> myAppsImagesList;
    /**
     * Names must match a switch case exactly, including case and punctuation, and this list must
     * be at least as long as myAppsImagesList.
     */
    private ArrayList<String> myAppsNameList;
    public Activity mContext;
    private ConsumerApplication appsApplication;

    public OtherLanguagesAdapter(Activity context, ArrayList<String> myAppsNameList, ArrayList<Integer> myAppsImagesList) {
        this.mContext = context;
        this.myAppsImagesList = myAppsImagesList;
        this.myAppsNameList = myAppsNameList;
        // Looked up once so that clicks can query network state; this throws ClassCastException if
        // the activity's application is not a ConsumerApplication.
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
        // Not attached here, because RecyclerView adds the row itself; parent only supplies layout
        // params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.appsname_layout, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        try {
            holder.header_linear.setTag(position);
            holder.myAppsName.setText(myAppsNameList.get(position));
            holder.myAppsImages.setImageResource(myAppsImagesList.get(position));
            // The lambda captures the bind-time position, so a click reads the name at that index;
            // a name outside the five cases falls through and does nothing.
            holder.header_linear.setOnClickListener(v -> {
                switch (myAppsNameList.get(position)) {
                    case "Le Manuel MSD grand public":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.consumerFrench&hl=en&gl=US");
                        break;
                    case "Manual MSD público general":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.consumerSpanish&hl=en&gl=US");
                        break;
                    case "MSDマニュアル家庭版":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.consumerJapanese&hl=en&gl=US");
                        break;
                    case "默沙东诊疗手册（大众版）":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.consumerChinese&hl=en&gl=US");
                        break;
                    case "أدلة MSD للمستخدم":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.consumerArabic&hl=en&gl=US");
                        break;
                }
            });
        } catch (Exception e) {
            // An index past either list's end lands here and is only printed, so the row's views
            // keep whatever they showed before this call.
            e.printStackTrace();
        }
    }

    private void appNavigationlink(String url) {
        // Offline, no dialog appears, only the toast.
        if (appsApplication.isNetworkAvailable()) {
            setAppsAlertDialog(url);
        } else Toast.makeText(mContext, R.string.not_connected, Toast.LENGTH_SHORT).show();

    }

    @Override
    public int getItemCount() {
        // The item count comes from the image list, so the name list must cover every index up to
        // it.
        return myAppsImagesList.size();
    }

    public void setAppsAlertDialog(String url) {
        // Not cancelable, so back presses and outside taps are ignored and only the two buttons
        // close it.
        new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setMessage(R.string.proceed_outside_app)
                .setNegativeButton(R.string.noThanks, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(R.string.proceed, (d, which) -> {
                    // ACTION_VIEW on an https URI lets the system choose the handler, such as the
                    // store app or a browser.
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mContext.startActivity(intent2);
                }).show();
    }


}
