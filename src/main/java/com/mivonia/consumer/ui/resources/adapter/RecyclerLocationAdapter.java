/*
 * Shows a RecyclerView of underlined, HTML-rendered topic names, and tapping one opens a
 * TopicsFragment for that topic. The location and topicId lists are parallel, so index i of each
 * describes the same topic. A tap passes the name and id both as fragment arguments and through
 * StorageUtil, then adds the fragment to container_fragment on the activity's FragmentManager with
 * a back-stack entry. The six-argument constructor enables video mode, which also passes the
 * VideoResponse along and signals the hosting VideoPlayFragment through DataTransfer; the
 * three-argument constructor leaves video mode off.
 */
package com.mivonia.consumer.ui.resources.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.consumer.R;
import com.mivonia.consumer.ui.medicaltopics.TopicsFragment;
import com.mivonia.consumer.ui.model.VideoResponse;
import com.mivonia.consumer.ui.video.DataTransfer;
import com.mivonia.consumer.ui.video.VideoPlayFragment;
import com.mivonia.consumer.utils.StorageUtil;

import java.util.ArrayList;

public class RecyclerLocationAdapter extends RecyclerView.Adapter<RecyclerLocationAdapter.ItemViewHolder> {

    public Activity mContext;
    /**
     * Display names; index-aligned with topicId.
     */
    private ArrayList location;
    private ArrayList topicId;
    /**
     * Set only by the video constructor and read only when isVideo is true.
     */
    DataTransfer dataTransfer;
    boolean isVideo = false;
    VideoResponse videoresponse;


    /**
     * Video-mode constructor; the fragment is kept as the DataTransfer callback that is notified
     * on tap.
     */
    public RecyclerLocationAdapter(Activity context,VideoPlayFragment fragmentContext, ArrayList<String> location, ArrayList<String> topicId, boolean isVideo, VideoResponse videoresponse) {
        this.mContext = context;
        this.location = location;
        this.topicId = topicId;
        this.isVideo = isVideo;
        dataTransfer = fragmentContext;
        this.videoresponse = videoresponse;
    }


    /**
     * Related-topic constructor: isVideo stays false, so dataTransfer and videoresponse are never
     * read.
     */
    public RecyclerLocationAdapter(Activity context, ArrayList location, ArrayList topicId) {
        this.mContext = context;
        this.location = location;
        this.topicId = topicId;
    }

    @NonNull
    @Override
    public RecyclerLocationAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches the row itself.
        @SuppressLint("InflateParams")
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_list_item, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerLocationAdapter.ItemViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Binding errors are caught and printed so one bad entry does not stop the rest of the
        // list from binding.
        try {
            holder.lblListItem.setTag(position);
            // The underline flag is ORed into the existing paint flags so other flags survive each
            // rebind.
            holder.lblListItem.setPaintFlags(holder.lblListItem.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            holder.lblListItem.setText(Html.fromHtml(String.valueOf(location.get(position))));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new listener is set on every bind, replacing the old one, so a recycled row opens the
        // topic of the position it was last bound to.
        holder.lblListItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                TopicsFragment fragment = new TopicsFragment();
                Bundle arguments = new Bundle();

                arguments.putString("topicName", location.get(position).toString());
                arguments.putString("topicId", topicId.get(position).toString());

                // The same keys and values are also written to StorageUtil, so they outlive the
                // fragment arguments.
                StorageUtil.getInstance(mContext.getApplicationContext()).setString("topicName", location.get(position).toString());
                StorageUtil.getInstance(mContext.getApplicationContext()).setString("topicId", topicId.get(position).toString());

                // In video mode the video fragment is told through setvalues(true) before the
                // topic fragment is added; the back-stack entry is named VideoPlayFragment here
                // and RelatedTopic otherwise.
                if (isVideo) {
                    arguments.putSerializable("videoResponse", videoresponse);
                    dataTransfer.setvalues(true);
                    mContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, fragment, "resourceImageDetail").addToBackStack("VideoPlayFragment").commit();
                } else {
                    mContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, fragment, "resourceImageDetail").addToBackStack("RelatedTopic").commit();
                }
                fragment.setArguments(arguments);

            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from location only, so topicId must have at least as many entries.
        return location.size();
    }

    // holds a reference to the text view of each item of RecyclerView
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public final TextView lblListItem;

        ItemViewHolder(View itemView) {
            super(itemView);
            lblListItem = itemView.findViewById(R.id.lblListItem);
        }
    }
}
