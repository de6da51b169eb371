/*
 * Shows a list of sections in a list widget, one row per section with its title. getView inflates
 * chapters_item_row only when no recycled row is passed in. It stores a ViewHolder in the row's
 * tag so that later binds skip the findViewById lookup.
 */
package com.mivonia.consumer.ui.medicaltopics.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivonia.consumer.R;
import com.mivonia.consumer.ui.model.Sections;

import java.util.List;

public class SectionsAdapter extends ArrayAdapter<Sections> {

    private List<Sections> sectionAdapterItemList;
    private LayoutInflater sectionAdapterInflater;

    public SectionsAdapter(Activity activity, List<Sections> sectionAdapterItemList) {
        super(activity, R.layout.chapters_item_row, sectionAdapterItemList);
        this.sectionAdapterItemList = sectionAdapterItemList;
        // The inflater is fetched once here and reused for every row getView inflates.
        this.sectionAdapterInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing.
        if (sectionAdapterItemList != null)
            return sectionAdapterItemList.size();
        else
            return 0;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            convertView = sectionAdapterInflater.inflate(R.layout.chapters_item_row, parent, false);
            holder = new ViewHolder();
            holder.mSectionName = (TextView) convertView.findViewById(R.id.mTvOrderNumber);
            convertView.setTag(holder);
        } else {
            // The cast relies on the tag set when this adapter inflated the row, so recycled rows
            // must come from this adapter.
            holder = (ViewHolder) convertView.getTag();
        }

        Sections sections = sectionAdapterItemList.get(position);
        holder.mSectionName.setText(sections.getTitle());
        return convertView;
    }

    class ViewHolder {
        private TextView mSectionName;
    }

}
