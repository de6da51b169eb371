/*
 * Builds an ExpandableListView of media resources, with group headers from a list of strings and
 * child rows showing MediaResponse titles looked up by group position in a map. In section mode
 * the header text colour, expand or collapse icon and accessibility expanded state follow whether
 * the group is open and has children. Otherwise every group is expanded as soon as its header is
 * drawn and no icon is shown. When the device is in night mode and section mode is off, the header
 * background takes the bottom bar colour. The first time the header for group 0 is drawn,
 * AccessibilityUtils.performAccessibility is applied to it once per adapter instance.
 */
package com.mivonia.consumer.ui.resources.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonia.consumer.R;
import com.mivonia.consumer.ui.model.MediaResponse;
import com.mivonia.consumer.utils.AccessibilityUtils;

import java.util.HashMap;
import java.util.List;

/**
 * <h>ResourceImageAdapter</h>
 * Expandable list adapter for media resources
 */
public class ResourceImageAdapter extends BaseExpandableListAdapter {

    private Context imageAdapterContext;
    private List<String> imageAdapterListDataHeader;
    /**
     * Children are keyed by group position; key i must match index i of the header list, and a
     * missing key means no children.
     */
    private HashMap<Integer, List<MediaResponse>> imageAdapterListDataChild;
    /**
     * Set from the full uiMode in the constructor, then overwritten with only the night-mode bits
     * on each header bind.
     */
    private int lastUiMode;
    /**
     * isFirstTimeAccessibility starts true and is cleared after the first group-0 header, so later
     * redraws skip that accessibility call.
     */
    private boolean imageAdapterIsSection, isFirstTimeAccessibility = true;

    public ResourceImageAdapter(Context mContext, List<String> imageHeader, HashMap<Integer, List<MediaResponse>> imageChild, boolean isSection) {
        this.imageAdapterContext = mContext;
        this.imageAdapterListDataHeader = imageHeader;
        this.imageAdapterListDataChild = imageChild;
        this.imageAdapterIsSection = isSection;
        lastUiMode = this.imageAdapterContext.getResources().getConfiguration().uiMode;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Only reached for groups whose map entry exists, since getChildrenCount reports zero
        // otherwise.
        return this.imageAdapterListDataChild.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, matching hasStableIds returning false.
        return childPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        MediaResponse childItem = (MediaResponse) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.imageAdapterContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (infalInflater != null) {
                // A null parent (hence the lint suppression) leaves layout params to the list
                // view; the tag is set only on inflation.
                convertView = infalInflater.inflate(R.layout.list_item, null);
                convertView.setTag(childItem);
            }
        }

        if (convertView != null) {
            TextView txtListChild = convertView.findViewById(R.id.lblListItem);
            // Titles are parsed as HTML so markup in them is rendered rather than shown as text.
            txtListChild.setText(Html.fromHtml(childItem.getTitle()));
            if (childPosition == 0) {
                AccessibilityUtils.performAccessibility(convertView);
            }
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<MediaResponse> channelFeedObj = this.imageAdapterListDataChild.get(groupPosition);
        if (channelFeedObj != null)     // groups without children count as empty
            return channelFeedObj.size();
        else
            return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.imageAdapterListDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.imageAdapterListDataHeader.size();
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
            LayoutInflater infalInflater = (LayoutInflater) this.imageAdapterContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (infalInflater != null) {
                convertView = infalInflater.inflate(R.layout.list_group, null);
                convertView.setTag(headerTitle);
            }
        }

        if (convertView != null) {
            TextView lblListHeader = convertView.findViewById(R.id.lblListHeader);
            LinearLayout listHeaderLinear = convertView.findViewById(R.id.listHeaderLinear);
            lblListHeader.setText(Html.fromHtml(headerTitle));
            int childrenCount = getChildrenCount(groupPosition);
            // Masking keeps only UI_MODE_NIGHT_NO, UI_MODE_NIGHT_YES or UI_MODE_NIGHT_UNDEFINED;
            // of these, only YES with section mode off changes the background.
            lastUiMode = imageAdapterContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (lastUiMode != Configuration.UI_MODE_NIGHT_NO) {
                if (lastUiMode == Configuration.UI_MODE_NIGHT_YES) {
                    if (!imageAdapterIsSection) {
                        listHeaderLinear.setBackgroundColor(imageAdapterContext.getResources().getColor(R.color.bottomBarColor));
                    }
                }
            }
            // Text colour, icon and accessibility state are updated together; an expanded group
            // with zero children is treated as collapsed, e.g. isExpanded true and childrenCount 0
            // takes the else branch.
            if (imageAdapterIsSection) {
                if (isExpanded && childrenCount > 0) {
                    lblListHeader.setTextColor(imageAdapterContext.getResources().getColor(R.color.colorHighlightSelectText));
                    lblListHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand, 0, 0, 0);
                    AccessibilityUtils.setAccessibilityExpandOrCollapse(lblListHeader, headerTitle, true);
                } else {
                    lblListHeader.setTextColor(imageAdapterContext.getResources().getColor(R.color.colorHighlightUnSelect2Text));
                    lblListHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.collapse, 0, 0, 0);
                    AccessibilityUtils.setAccessibilityExpandOrCollapse(lblListHeader, headerTitle, false);
                }

            } else {
                // Each draw expands its own group, so groups stay open in this mode; the cast
                // requires an ExpandableListView parent.
                ExpandableListView eLV = (ExpandableListView) parent;
                eLV.expandGroup(groupPosition);
                lblListHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            }
        }
        // Runs once per adapter instance, on the first draw of group 0; a new adapter triggers it
        // again.
        if (isFirstTimeAccessibility && groupPosition == 0) {
            isFirstTimeAccessibility = false;
            AccessibilityUtils.performAccessibility(convertView);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // Every child accepts clicks, so child click listeners on the list receive taps.
        return true;
    }
}
