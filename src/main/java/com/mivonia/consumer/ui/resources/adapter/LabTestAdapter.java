/*
 * Supplies an ExpandableListView with group rows built from a list of header strings and child
 * rows built from LabtestModel lists keyed by the group's integer position. Group index i in the
 * header list pairs with key i in the child map, so the two collections must stay aligned; a
 * missing key counts as a group with no children. In section mode each header shows an expand or
 * collapse icon and a selected state that follow whether the group is open. In non-section mode
 * the header view expands its own group every time it is drawn and shows no icon. Child rows show
 * the item name rendered as HTML, and AccessibilityUtils.performAccessibility is applied to the
 * first child row of each group.
 */
package com.mivonia.consumer.ui.resources.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mivonia.consumer.R;
import com.mivonia.consumer.ui.model.LabtestModel;
import com.mivonia.consumer.utils.AccessibilityUtils;

import java.util.HashMap;
import java.util.List;

/**
 * <h>LabTestAdapter</h>
 * Adapter for Lab Tests
 */
public class LabTestAdapter extends BaseExpandableListAdapter {

    private Context labTestAdapterContext;
    private List<String> labTestAdapterListDataHeader;
    /**
     * Children are keyed by group position, not by header text, so key i must describe the header
     * at index i.
     */
    private HashMap<Integer, List<LabtestModel>> labTestAdapterListDataChild;
    /**
     * True gives collapsible headers with icons; false gives plain headers whose groups are always
     * expanded.
     */
    private boolean labTestAdapterIsSection;

    public LabTestAdapter(Context context, List<String> listDataHeader, HashMap<Integer, List<LabtestModel>> listDataChild, boolean isSection) {
        this.labTestAdapterContext = context;
        this.labTestAdapterListDataHeader = listDataHeader;
        this.labTestAdapterListDataChild = listDataChild;
        this.labTestAdapterIsSection = isSection;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Expects the group to have an entry in the child map; getChildrenCount reports zero for
        // groups without one, so the list view never asks for their children.
        return this.labTestAdapterListDataChild.get(groupPosition).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
        return childPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The item is fetched first so it can become the tag of a newly inflated row; the tag is
        // set only on inflation, not when a row is reused.
        LabtestModel childItem = (LabtestModel) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.labTestAdapterContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (infalInflater != null) {
                // Inflating with a null parent (hence the lint suppression) lets the list view
                // supply the layout params.
                convertView = infalInflater.inflate(R.layout.list_item, null);
                convertView.setTag(childItem);
            }
        }

        if (convertView != null) {
            TextView txtListChild = convertView.findViewById(R.id.lblListItem);
            // The test is on the file name, but the text shown is the display name with ".html"
            // removed, e.g. a name "CBC.html" shows as "CBC"; other items show the name unchanged.
            // Both branches apply the same accessibility call to child 0.
            if(childItem.getFileName().contains(".html")) {
                txtListChild.setText(Html.fromHtml(childItem.getName().replace(".html", "")));
                if (childPosition == 0) {
                    AccessibilityUtils.performAccessibility(convertView);
                }
            }else{
                txtListChild.setText(Html.fromHtml(childItem.getName()));
                if (childPosition == 0) {
                    AccessibilityUtils.performAccessibility(convertView);
                }
            }
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<LabtestModel> channelFeedObj = this.labTestAdapterListDataChild.get(groupPosition);
        if (channelFeedObj != null)     // groups without children count as empty
            return channelFeedObj.size();
        else
            return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.labTestAdapterListDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // The group count comes from the header list alone; the child map may hold fewer keys.
        return this.labTestAdapterListDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.labTestAdapterContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (infalInflater != null) {
                convertView = infalInflater.inflate(R.layout.list_group, null);
                convertView.setTag(headerTitle);
            }
        }

        if (convertView != null) {
            TextView lblListHeader = convertView.findViewById(R.id.lblListHeader);
            lblListHeader.setText(Html.fromHtml(headerTitle));
            // Used so that an expanded group with no children still shows the collapse icon and is
            // not selected.
            int childrenCount = getChildrenCount(groupPosition);
            if (labTestAdapterIsSection) {
                if (isExpanded && childrenCount > 0) {
                    lblListHeader.setSelected(true);
                    lblListHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand, 0, 0, 0);
                } else {
                    lblListHeader.setSelected(false);
                    lblListHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.collapse, 0, 0, 0);
                }

            } else {
                // Each draw of a header expands its group, so in this mode groups cannot stay
                // collapsed; the cast requires the adapter to be attached to an
                // ExpandableListView.
                ExpandableListView eLV = (ExpandableListView) parent;
                eLV.expandGroup(groupPosition);
                lblListHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions and change whenever the data is reordered.
        return false;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // Every child is selectable so child click listeners on the list receive taps.
        return true;
    }
}
