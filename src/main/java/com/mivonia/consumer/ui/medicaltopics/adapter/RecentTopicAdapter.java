/*
 * Shows recent topics in a RecyclerView, one text row per topic, and passes a tapped topic to an
 * optional click listener. Binding and clicks both read the shared static list by adapter
 * position. updateData empties that list in place, copies the new items in and redraws every row.
 * The view holder is an inner, non-static class, so its click handler can reach this adapter's
 * listener field.
 */
package com.mivonia.consumer.ui.medicaltopics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.consumer.R;
import com.mivonia.consumer.ui.model.RecentTopic;

import java.util.List;

public class RecentTopicAdapter extends RecyclerView.Adapter<RecentTopicAdapter.RecentTopicViewHolder> {

    /**
     * The list is static and shared by every adapter instance; the last one constructed wins.
     * The listener belongs to each adapter instance and is reached by its RecentTopicViewHolder.
     */
    private static List<RecentTopic> recentTopics;
    /**
     * May stay null; taps are then ignored.
     */
    private OnItemClickListener listener;

    public RecentTopicAdapter(List<RecentTopic> recentTopics) {
        // Keeps a reference to the caller's list, so the clear and addAll in updateData also
        // change the caller's list.
        RecentTopicAdapter.recentTopics = recentTopics;
    }

    @Override
    public RecentTopicAdapter.RecentTopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot false lets RecyclerView attach the row itself while the parent's
        // layout params still apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_topic_recycler, parent, false);
        return new RecentTopicViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecentTopicAdapter.RecentTopicViewHolder holder, int position) {
        holder.bind(recentTopics.get(position));
    }

    @Override
    public int getItemCount() {
        return recentTopics.size();
    }

    public void updateData(List<RecentTopic> data) {
        recentTopics.clear();
        recentTopics.addAll(data);
        // No finer change is reported, so every visible row is rebound.
        notifyDataSetChanged();
    }

    // Setter method for listener
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class RecentTopicViewHolder extends RecyclerView.ViewHolder {
        private TextView RecyclerTopic;

        public RecentTopicViewHolder(View itemView) {
            super(itemView);
            RecyclerTopic = itemView.findViewById(R.id.tvRecyclerText);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while a row is being removed or after
                    // the data changed and layout has not caught up; a tap at that moment is
                    // dropped.
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(recentTopics.get(position));
                    }
                }
            });
        }

        //Setting Recycler List Values
        public void bind(RecentTopic recentTopic) {
            RecyclerTopic.setText(recentTopic.getTopicName());
        }
    }

    //Item Click Interface
    public interface OnItemClickListener {
        void onItemClick(RecentTopic recentTopic);
    }

}
