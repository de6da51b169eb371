/*
 * Supplies an ExpandableListView with symptom groups as headers and their symptoms as children.
 * Group rows come from a list indexed by group position, and children come from a map keyed by
 * that same position, so the two must agree on indexing. Row views are inflated from a layout only
 * when no recycled view is passed in. Each row is then filled with the model's text and tagged
 * with its model object. The accessibility call runs for the first child of a group every time
 * that row is bound, but for group 0 only once per adapter.
 */
package com.mivonia.consumer.ui.symptoms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mivonia.consumer.R;
import com.mivonia.consumer.ui.model.Symptoms;
import com.mivonia.consumer.ui.model.SymptomsGroup;
import com.mivonia.consumer.utils.AccessibilityUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter class for symptoms expandable list view
 */
public class ExpandableSymptomsListAdapter extends BaseExpandableListAdapter {
    private Context contextSymptom;
    private List<SymptomsGroup> _listDataHeader;

    /**
     * Keyed by group position. A group with no entry reports zero children instead of failing.
     */
    private HashMap<Integer, List<Symptoms>> _listDataChild;
    /**
     * Cleared the first time group 0 is bound. This makes the group accessibility call run once
     * per adapter instance, even though the list rebinds rows while scrolling or expanding.
     */
    private boolean isFirstTimeAccessibility = true;

    public ExpandableSymptomsListAdapter(Context context, List<SymptomsGroup> listDataHeader,
                                         HashMap<Integer, List<Symptoms>> listChildData) {
        this.contextSymptom = context;
        this._listDataHeader = listDataHeader;

        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return ((List<Symptoms>) this._listDataChild.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions. Because hasStableIds returns false, the list does not treat
        // them as persistent across data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final Symptoms childText = (Symptoms) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.contextSymptom
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item, null);
        }
        // Tagging the row with its Symptoms object lets click handling read the model back through
        // getTag.
        convertView.setTag(childText);
        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.lblListItem);
        txtListChild.setText(childText.getText());
        if(childPosition==0){
            AccessibilityUtils.performAccessibility(convertView);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<Symptoms> childList = this._listDataChild.get(groupPosition);
        return childList != null ? childList.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        SymptomsGroup symptomsGroup = (SymptomsGroup) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.contextSymptom
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_group, null);
        }
        convertView.setTag(symptomsGroup);
        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setText(symptomsGroup.getTitle());
        int childCount = getChildrenCount(groupPosition);

        // An expanded group with no children still gets the collapse icon. For example, childCount
        // 0 selects collapse whatever isExpanded is.
        if (isExpanded && childCount > 0) {
            lblListHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand, 0, 0, 0);
        }else{
            lblListHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.collapse, 0, 0, 0);
        }

        if(isFirstTimeAccessibility) {
            if (groupPosition == 0) {
                isFirstTimeAccessibility = false;
                AccessibilityUtils.performAccessibility(convertView);
            }
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
