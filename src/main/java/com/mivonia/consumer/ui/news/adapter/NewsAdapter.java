/*
 * Binds a list of NewsMediaResponse items to the rows of an AdapterView, showing each item's HTML
 * title as text and its image loaded by Picasso. getView reuses rows through a ViewHolder kept in
 * the row's tag, and loadImage encodes spaces in the URL before loading.
 */
package com.mivonia.consumer.ui.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivonia.consumer.R;
import com.mivonia.consumer.ui.model.NewsMediaResponse;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsAdapter extends ArrayAdapter<NewsMediaResponse> {

    private Activity newsAdapterContext;

    private LayoutInflater newsAdapterInflater;

    /**
     * The same list passed to ArrayAdapter's constructor, so getView and getCount read the
     * adapter's own backing data.
     */
    private List<NewsMediaResponse> newsAdapterItemList;

    public NewsAdapter(Activity context, List<NewsMediaResponse> msdAdapterItemList) {
        super(context, R.layout.news_item_row, msdAdapterItemList);
        this.newsAdapterItemList = msdAdapterItemList;
        this.newsAdapterContext = context;
        newsAdapterInflater = (LayoutInflater) this.newsAdapterContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows rather than an exception.
        return newsAdapterItemList != null ? newsAdapterItemList.size() : 0;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its views are looked up once. A recycled row gets them back
        // from its tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = newsAdapterInflater.inflate(R.layout.news_item_row, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mName = (TextView) convertView.findViewById(R.id.mTvNirTitle);
            viewHolder.ivImage = (ImageView) convertView.findViewById(R.id.ivNirImage);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final NewsMediaResponse newsMediaResponse = newsAdapterItemList.get(position);
        // Html.fromHtml turns markup in the title into styled text, so tags and entities are not
        // shown literally.
        viewHolder.mName.setText(Html.fromHtml(newsMediaResponse.getTitle()));

        // A row with no image URL starts no load, and any earlier load and image on the row are cleared.
        if (newsMediaResponse.getImageUrl() != null) {
            loadImage(newsMediaResponse.getImageUrl(), viewHolder);
        } else {
            Picasso.with(newsAdapterContext).cancelRequest(viewHolder.ivImage);
            viewHolder.ivImage.setImageDrawable(null);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView mName;
        private ImageView ivImage;
    }

    private void loadImage(String imagePath, ViewHolder viewHolder) {
        try {
            // Only spaces are encoded, so "a b.jpg" becomes "a%20b.jpg" and other characters pass
            // through unchanged.
            String imagePath1 = imagePath.replaceAll(" ", "%20");
            // into() on an ImageView replaces any earlier request for that view, so a recycled row
            // does not show a stale image. The background drawable shows while loading and again
            // on failure.
            Picasso.with(newsAdapterContext).load(imagePath1)
                    .placeholder(R.drawable.background)
                    .error(R.drawable.background)
                    .into(viewHolder.ivImage, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                        }
                    });
        } catch (Exception e) {
            // Any exception from building the request is logged as a warning, and the row keeps
            // its current image.
            Log.w("Exception", e);
        }
    }
}
