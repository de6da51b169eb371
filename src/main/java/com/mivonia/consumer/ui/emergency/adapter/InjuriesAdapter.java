/*
 * Fills rows of the chapters_item_row layout with Injury items, showing each item's text and
 * hiding the row's second text view. The constructor keeps the list and an inflater, and getCount
 * counts that kept list. getView inflates only when it gets no recycled view, and keeps the
 * looked-up text views in a ViewHolder stored as the row's tag.
 */
package com.mivonia.consumer.ui.emergency.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivonia.consumer.R;
import com.mivonia.consumer.ui.model.Injury;

import java.util.List;

public class InjuriesAdapter extends ArrayAdapter<Injury> {

    /**
     * Kept alongside the superclass copy; both count and binding go through this field.
     */
    private List<Injury> injuryItemList;
    private LayoutInflater injuryInflater;

    public InjuriesAdapter(Activity activity, List<Injury> results) {
        super(activity, R.layout.chapters_item_row, results);

        injuryItemList = results;
        injuryInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // With a null list, getCount returns 0 instead of throwing.
        if (injuryItemList != null) {
            return injuryItemList.size();
        } else {
            return 0;
        }

    }

    @NonNull
    @Override
    public View getView(int position, View rowView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row skips inflation and reuses the holder saved in its tag by the first pass.
        if (rowView == null) {
            rowView = injuryInflater.inflate(R.layout.chapters_item_row, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.mEmergencyName = (TextView) rowView.findViewById(R.id.mTvOrderNumber);
            viewHolder.mArrow = (TextView) rowView.findViewById(R.id.mTvOrderDate);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }
        Injury injury = injuryItemList.get(position);
        viewHolder.mEmergencyName.setText(injury.getText());
        // Hidden on each bind, because reused rows could otherwise show a stale state.
        viewHolder.mArrow.setVisibility(View.GONE);
        return rowView;
    }

    class ViewHolder {
        private TextView mEmergencyName,mArrow;
    }
}
