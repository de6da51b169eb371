/*
 * Supplies an expandable list widget with chapters as group rows and each chapter's topics as
 * child rows. Group rows come from the header list by index. Child rows come from the map, looked
 * up by the same group index, so the map keys must match positions in the header list. Both view
 * methods inflate a row only when no recycled view is passed in, tag the row with its model
 * object, then fill the label. getGroupView calls getChildrenCount to choose the header icon, and
 * getChildView calls it to build the spoken description.
 */
package com.mivonia.consumer.ui.medicaltopics.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mivonia.consumer.R;
import com.mivonia.consumer.ui.model.ChapterTopics;
import com.mivonia.consumer.ui.model.Chapters;

import java.util.HashMap;
import java.util.List;

public class ExpandableChapterListAdapter extends BaseExpandableListAdapter {

    /**
     * Used only to get the layout inflater service when a row has to be inflated.
     */
    private Context _context;
    private List<Chapters> _listDataHeader; // header chapters
    // child topics keyed by group position
    private HashMap<Integer, List<ChapterTopics>> _listDataChild;

    public ExpandableChapterListAdapter(Context context, List<Chapters> listDataHeader, HashMap<Integer, List<ChapterTopics>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(groupPosition).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is just the index inside the group, so the same ids repeat in every group.
        return childPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The cast holds because every list in the child map holds ChapterTopics.
        final ChapterTopics current = (ChapterTopics) getChild(groupPosition, childPosition);
        // A recycled row is reused as is. Otherwise list_item is inflated with a null parent, so
        // the root layout params from the XML are not applied; that is why the InflateParams lint
        // is suppressed.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // If the inflater service is unavailable, convertView stays null and the method
            // returns null.
            if (infalInflater != null) {
                convertView = infalInflater.inflate(R.layout.list_item, null);
            }
        }
        if (convertView != null) {
            // Tagging the row with its topic lets code that holds only the row read back the topic
            // it shows.
            convertView.setTag(current);
            final TextView txtListChild = convertView.findViewById(R.id.lblListItem);
            txtListChild.setText(current.getTitle());
            // For a topic titled "Fever" in a group of 3 topics, a screen reader announces "Fever
            // in Nested list with 3 items".
            txtListChild.setContentDescription(current.getTitle() + " in Nested list with " + getChildrenCount(groupPosition) + " items");
            // Below code handles accessibility
            if (childPosition == 0) {//set accessibility focus on child
                // Focus is requested in a later pass of the view's message queue, after the
                // current bind. The runnable then removes any still-queued copy of itself.
                txtListChild.post(new Runnable() {
                    @Override
                    public void run() {
                        txtListChild.removeCallbacks(this);
                        txtListChild.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                    }
                });
            } else {//clear accessibility focus from child
                // Every other child drops accessibility focus each time it is bound, so when a
                // group opens, focus settles on its first topic.
                txtListChild.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
            }
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ChapterTopics> chapterTopics = this._listDataChild.get(groupPosition);
        // A group with no list in the map counts as empty instead of failing: if key 4 is absent,
        // getChildrenCount(4) returns 0.
        return chapterTopics != null ? chapterTopics.size(): 0;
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
        // As with the child ids, the group id is the position itself.
        return groupPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final Chapters currGroup = (Chapters) getGroup(groupPosition);
        String headerTitle = currGroup.getTitle();
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (infalInflater != null) {
                convertView = infalInflater.inflate(R.layout.list_group, null);
            }
        }
        if (convertView != null) {
            convertView.setTag(currGroup);
            TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
            lblListHeader.setText(headerTitle);
            int children = getChildrenCount(groupPosition);

            // The header is marked selected and shows the expand icon only when the group is open
            // and has at least one child. An open group with 0 children is drawn like a closed
            // one.
            if (isExpanded && children > 0) {
                lblListHeader.setSelected(true);
                lblListHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand, 0, 0, 0);
            } else {
                lblListHeader.setSelected(false);
                lblListHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.collapse, 0, 0, 0);
            }
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False tells the widget that the position-based ids above may not follow an item when the
        // data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every topic row accepts clicks.
        return true;
    }

}
