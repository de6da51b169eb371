/*
 * Holds one search-result row: bind fills the title and type from a DbData, highlights the query
 * inside the title and attaches a click handler. On click the handler hides the soft keyboard.
 * Then, by the row's type string, it packs type-specific extras into a Bundle, sets the stored
 * boolean "insie" to true and starts HomeActivity. A type matching none of the six cases only
 * hides the keyboard. The query and SearchActivity are fixed when the holder is created, so every
 * row it later binds is highlighted against that same query.
 */
package com.mivonia.consumer.ui.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.db.DbData;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.utils.StorageUtil;

class SearchViewHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    private TextView typeView;
    private LinearLayout searchItemView;
    /**
     * Query captured at construction; highlightMask calls trim on it, so it must not be null.
     */
    String queryText;

    private SearchActivity activity;

    SearchViewHolder(View itemView, SearchActivity activity, String query) {
        super(itemView);
        this.activity = activity;
        // The three views are looked up once here and reused on every bind as the holder is
        // recycled.
        titleView = itemView.findViewById(R.id.mTvTitle);
        typeView = itemView.findViewById(R.id.mTvType);
        searchItemView = itemView.findViewById(R.id.mLLSearchItem);
        this.queryText = query;
    }

    void bind(final DbData model) {

        // This plain text is replaced by highlightMask, which always sets the title again, with
        // spans or without.
        titleView.setText(model.getTopicName());
        highlightMask(titleView, model.getTopicName(), queryText);

        typeView.setText(model.getType());

        searchItemView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetJavaScriptEnabled")
            @Override
            public void onClick(View v) {
                // Runs before the type check, so it happens on every click, including types no
                // case handles.
                ConsumerApplication.hideInputWindow(searchItemView.getWindowToken());
                String type = model.getType();
                String mTopicName = model.getTopicName();
                String mTopicId = model.getTopicId();
                String mSubtopicName = model.getSubtopicName();
                String mSubtopicAnchor = model.getSubtopicAnchor();
                String figuresCopyright = model.getFiguresCopyright();
                String figuresDescription = model.getFiguresDescription();
                String figuresUrl = model.getTopicUrl();

                // Switching on a String throws NullPointerException when the type is null, and a
                // case runs only when the type text matches its label exactly, including letter
                // case.
                switch (type) {

                    case "Medical Topics":
                        Intent topicsIntent = new Intent(activity, HomeActivity.class);
                        Bundle topicsBundle = new Bundle();

                        topicsBundle.putString("topicName", mTopicName);
                        topicsBundle.putString("SearchSubtopic", mSubtopicName);
                        topicsBundle.putString("searchSubTopicAnchor", mSubtopicAnchor);
                        // Topics whose name contains the quickfacts string resource are stored
                        // under keys ending in Q and sent with the QuickFactsTopics marker; all
                        // others go under the plain keys with the topics marker.
                        if (model.getTopicName().contains(activity.getString(R.string.quickfacts))) {
                            topicsBundle.putString("SearchActivity", "QuickFactsTopics");
                            StorageUtil.getInstance(activity.getApplicationContext()).setString("topicNameQ", model.getTopicName());
                            StorageUtil.getInstance(activity.getApplicationContext()).setString("topicIdQ", model.getTopicId());
                            StorageUtil.getInstance(activity.getApplicationContext()).setString("SectionNameQ", model.getSectionName());
                            StorageUtil.getInstance(activity.getApplicationContext()).setString("ChapterNameQ", model.getChapterName());
                            // Relabels this row's type on screen; the change lasts until the
                            // holder is bound again.
                            typeView.setText("Quick Facts");
                        } else {
                            topicsBundle.putString("SearchActivity", "topics");
                            StorageUtil.getInstance(activity.getApplicationContext()).setString("topicName", mTopicName);
                            StorageUtil.getInstance(activity.getApplicationContext()).setString("topicId", model.getTopicId());
                        }
                        // Written after both branches, so the Quick Facts path also updates
                        // topicName, not just topicNameQ.
                        StorageUtil.getInstance(activity.getApplicationContext()).setString("topicName", mTopicName);
                        topicsIntent.putExtras(topicsBundle);
                        // Each case sets this flag just before starting HomeActivity.
                        StorageUtil.getInstance(activity.getApplicationContext()).setBoolean("insie", true);
                        activity.startActivity(topicsIntent);
                        break;

                    case "3D Models":
                        Intent modelsIntent = new Intent(activity, HomeActivity.class);
                        Bundle modelsBundle = new Bundle();
                        modelsBundle.putString("SearchActivity", "3D Models");
                        modelsBundle.putString("3DModel_name", mTopicName);
                        modelsBundle.putString("type", type);
                        // The topic URL goes in with putSerializable rather than putString, next
                        // to the name and type.
                        modelsBundle.putSerializable("3DModelResponse", model.getTopicUrl());
                        modelsIntent.putExtras(modelsBundle);
                        StorageUtil.getInstance(activity.getApplicationContext()).setBoolean("insie", true);
                        activity.startActivity(modelsIntent);
                        break;

                    case "Tables":
                        Intent tablesIntent = new Intent(activity, HomeActivity.class);
                        Bundle tablesBundle = new Bundle();
                        tablesBundle.putString("SearchActivity", "tables");
                        tablesBundle.putString("mediaResponse", mTopicName);
                        tablesBundle.putString("topicId", mTopicId);
                        // The topic id is sent twice, under topicId and under url, while the topic
                        // name travels as mediaResponse.
                        tablesBundle.putString("url", mTopicId);
                        tablesIntent.putExtras(tablesBundle);
                        StorageUtil.getInstance(activity.getApplicationContext()).setBoolean("insie", true);
                        activity.startActivity(tablesIntent);
                        break;


                    case "Videos":
                        Intent videosIntent = new Intent(activity, HomeActivity.class);
                        Bundle videosBundle = new Bundle();
                        videosBundle.putString("SearchActivity", "videos");
                        videosBundle.putString("topicName", mTopicName);
                        // The topic name goes in twice, as topicName and as the Serializable
                        // videoResponse; the topic id goes in as path, and mVideoURL holds the
                        // fixed text searchType.
                        videosBundle.putSerializable("videoResponse", mTopicName);
                        videosBundle.putString("path", mTopicId);
                        videosBundle.putString("mVideoURL", "searchType");
                        videosIntent.putExtras(videosBundle);
                        StorageUtil.getInstance(activity.getApplicationContext()).setBoolean("insie", true);
                        activity.startActivity(videosIntent);
                        break;


                    case "Images":
                        Intent imagesIntent = new Intent(activity, HomeActivity.class);
                        Bundle imagesBundle = new Bundle();
                        // Images and Figures send the same keys and share the figures/images
                        // marker; only the Search and Clicked values tell them apart, and url
                        // comes from getTopicUrl.
                        imagesBundle.putString("SearchActivity", "figures/images");
                        imagesBundle.putString("Search", "images");
                        imagesBundle.putString("Clicked", "ImagesClicked");
                        imagesBundle.putString("title", mTopicName);
                        imagesBundle.putString("type", type);
                        imagesBundle.putString("copyright", figuresCopyright);
                        imagesBundle.putString("url", figuresUrl);
                        imagesBundle.putString("description", figuresDescription);
                        imagesIntent.putExtras(imagesBundle);
                        StorageUtil.getInstance(activity.getApplicationContext()).setBoolean("insie", true);
                        activity.startActivity(imagesIntent);
                        break;

                    case "Figures":
                        Intent figuresIntent = new Intent(activity, HomeActivity.class);
                        Bundle figuresBundle = new Bundle();
                        figuresBundle.putString("Clicked", "FiguresClicked");
                        figuresBundle.putString("SearchActivity", "figures/images");
                        figuresBundle.putString("Search", "figures");
                        figuresBundle.putString("title", mTopicName);
                        figuresBundle.putString("type", type);
                        figuresBundle.putString("copyright", figuresCopyright);
                        figuresBundle.putString("url", figuresUrl);
                        figuresBundle.putString("description", figuresDescription);
                        figuresIntent.putExtras(figuresBundle);
                        StorageUtil.getInstance(activity.getApplicationContext()).setBoolean("insie", true);
                        activity.startActivity(figuresIntent);
                        break;


                }
            }
        });
    }

    // Highlights every case-insensitive occurrence of subtext within fulltext.
    private void highlightMask(TextView tView, String fulltext, String subtext) {

        boolean issubtextAvailable = false;
        // Trimmed before the emptiness check, so a query of only spaces counts as empty.
        subtext = subtext.trim();
        if (!TextUtils.isEmpty(fulltext) && !TextUtils.isEmpty(subtext)) {

            // Lowercased copies are searched while the spans go on the original text, so matching
            // ignores case but the shown letters keep theirs.
            String lowerFulltext = fulltext.toLowerCase();
            String lowerSubtext = subtext.toLowerCase();

            if (lowerFulltext.contains(lowerSubtext)) {
                issubtextAvailable = true;

                int index = lowerFulltext.indexOf(lowerSubtext, 0);
                Spannable spanText = new SpannableString(fulltext);
                // Setting i to the found index and letting the loop add one starts the next search
                // one character after the last match start, so overlapping matches are all marked.
                // With title aaa and query aa, spans cover 0 to 2 and 1 to 3; the search from 2
                // then finds nothing and the loop ends.
                for (int i = 0; i < lowerFulltext.length() && index != -1; i++) {
                    index = lowerFulltext.indexOf(lowerSubtext, i);
                    if (index == -1)
                        break;
                    spanText.setSpan(
                            new BackgroundColorSpan(Color.parseColor("#A48000")),
                            index,
                            index + lowerSubtext.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                    // The title is reset after each new span, so the last call shows all of them.
                    tView.setText(spanText, TextView.BufferType.SPANNABLE);

                    i = index;
                }
            }
        }
        // With an empty title or query, or no match, the plain title is set, so no spans from an
        // earlier bind remain.
        if (!issubtextAvailable) {
            tView.setText(fulltext);
        }
    }
}
