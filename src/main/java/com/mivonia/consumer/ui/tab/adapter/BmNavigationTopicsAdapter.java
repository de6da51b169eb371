/*
 * Feeds an ExpandableListView with topic headers and their sub-topics: headers come from a list
 * indexed by group position, and children come from a map keyed by that same position, so the two
 * collections must agree on numbering. Each header expands its group as it is drawn, so children
 * show without a tap. Each child row carries its ChapterSubTopics item as the view tag, so a click
 * handler can read the item back from the clicked view.
 */
package com.mivonia.consumer.ui.tab.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mivonia.consumer.R;
import com.mivonia.consumer.ui.model.ChapterSubTopics;

import java.util.HashMap;
import java.util.List;

public class BmNavigationTopicsAdapter extends BaseExpandableListAdapter {

    private Context topicAdapContext;
    private List<ChapterSubTopics> topicAdapListDataHeader;
    /**
     * Key is the group position; for example, key 0 holds the sub-topics under the first entry of
     * topicAdapListDataHeader.
     */
    private HashMap<Integer, List<ChapterSubTopics>> topicAdapListDataChild;

    public BmNavigationTopicsAdapter(Context context, List<ChapterSubTopics> listDataHeader,
                              HashMap<Integer,List<ChapterSubTopics>> listChildData) {
        this.topicAdapContext = context;
        this.topicAdapListDataHeader = listDataHeader;
        this.topicAdapListDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Expects a child list for the group; getChildrenCount reports 0 for a missing key, so the
        // list normally requests no child from such a group.
        return this.topicAdapListDataChild.get(groupPosition).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChapterSubTopics childItem = (ChapterSubTopics) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.topicAdapContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (infalInflater != null) {
                // A null root means the root layout params from the row layout are not applied by
                // the inflater; the lint warning for this is suppressed above.
                convertView = infalInflater.inflate(R.layout.content_topic_item, null);
            }
        }
        if (convertView != null) {
            // The tag is reset on every bind, recycled views included, so it always names the item
            // currently shown.
            convertView.setTag(childItem);


            TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);
            txtListChild.setText(childItem.getTitle());
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ChapterSubTopics> chapterTopicItems = this.topicAdapListDataChild.get(groupPosition);
        return ((chapterTopicItems != null ? chapterTopicItems.size() : 0));
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group object is just the header title string; getGroupView casts it back to String.
        return this.topicAdapListDataHeader.get(groupPosition).getTitle();
    }

    @Override
    public int getGroupCount() {
        return this.topicAdapListDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Besides binding the title, this method expands the group on every draw, which keeps all
        // drawn groups open; the parent is cast to ExpandableListView, so this adapter must only
        // be attached to one.
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.topicAdapContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (infalInflater != null) {
                convertView = infalInflater.inflate(R.layout.content_topic_group, null);
            }
        }

        ((ExpandableListView) parent).expandGroup(groupPosition);
        if (convertView != null) {
            TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
            lblListHeader.setText(headerTitle);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }


}
