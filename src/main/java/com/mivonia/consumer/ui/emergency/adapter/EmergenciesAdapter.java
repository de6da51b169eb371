/*
 * Binds a list of EmergencyList items to rows built from the chapters_item_row layout for a
 * list-type view. Each row shows the item's text in one text view and hides the second. The
 * constructor keeps the caller's list and an inflater. getCount sizes the list from that kept
 * list. getView inflates a row only when it is given no recycled row, and stores the two text
 * views in a ViewHolder tag so that reused rows skip the lookups.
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
import com.mivonia.consumer.ui.model.EmergencyList;

import java.util.List;

public class EmergenciesAdapter extends ArrayAdapter<EmergencyList> {

    /**
     * getCount and getView read this reference directly rather than going through the superclass.
     */
    private List<EmergencyList> emergItemList;
    private LayoutInflater emergInflater;

    public EmergenciesAdapter(Activity activity, List<EmergencyList> results) {
        super(activity, R.layout.chapters_item_row, results);

        emergItemList = results;
        emergInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the adapter never asks getView for a position.
        if (emergItemList != null) {
            return emergItemList.size();
        } else {
            return 0;
        }

    }

    @NonNull
    @Override
    public View getView(int position, View rowView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row needs inflating and findViewById calls; a recycled row already carries
        // its ViewHolder in its tag.
        if (rowView == null) {
            rowView = emergInflater.inflate(R.layout.chapters_item_row, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.mEmergencyName = (TextView) rowView.findViewById(R.id.mTvOrderNumber);
            viewHolder.mArrow = (TextView) rowView.findViewById(R.id.mTvOrderDate);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }
        EmergencyList emergencyList = emergItemList.get(position);
        viewHolder.mEmergencyName.setText(emergencyList.getText());
        // The second text view is hidden on every bind, so reused rows stay hidden too.
        viewHolder.mArrow.setVisibility(View.GONE);
        return rowView;
    }

    class ViewHolder {
        private TextView mEmergencyName,mArrow;
    }
}
