/*
 * Backs an expandable FAQ list in which each group row shows a title and each child row shows one
 * entry of the list that the detail map holds under that title. Every position lookup goes from
 * the title list, to the map by title string, to an index in that entry list, so every title needs
 * a map entry. Child rows render their text as HTML and get a link movement method. That method
 * either calls back into the owning FAQFragment or adds a TermsFragment on the activity's back
 * stack. Rows reuse the given convertView and inflate a new layout only when it is null.
 */
package com.mivonia.consumer.ui.about.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mivonia.consumer.R;
import com.mivonia.consumer.ui.about.FAQFragment;
import com.mivonia.consumer.ui.about.TermsFragment;
import com.mivonia.consumer.utils.MyTagHandler;
import com.mivonia.consumer.utils.TextViewLinkHandler;

import java.util.HashMap;
import java.util.List;

/*
 * A custom Expandable List Adapter for FAQ List View
 */
public class FaqExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Activity used both to get the layout inflater and, in link clicks, for the fragment manager
     * that adds the terms screen into container_fragment.
     */
    private Activity faqExpandContext;
    private List<String> faqExpandExpandableListTitle;
    /**
     * Keyed by title string, so two equal titles in the title list resolve to the same child list.
     */
    private HashMap<String, List<String>> faqExpandExpandableListDetail;
    private FAQFragment faqExpandFragment;

    public FaqExpandableListAdapter(Activity context, FAQFragment faqFragment, List<String> expandableListTitle,
                                 HashMap<String, List<String>> expandableListDetail) {
        this.faqExpandContext = context;
        this.faqExpandFragment = faqFragment;
        this.faqExpandExpandableListTitle = expandableListTitle;
        this.faqExpandExpandableListDetail = expandableListDetail;
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        // Resolves the group's title and uses it as the map key. If a title has no map entry, get
        // returns null and the second get throws NullPointerException.
        return this.faqExpandExpandableListDetail.get(this.faqExpandExpandableListTitle.get(listPosition))
                .get(expandedListPosition);
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // Child ids are unique only within a group: child 0 of group 0 and child 0 of group 3 both
        // return 0, which fits hasStableIds returning false.
        return expandedListPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final String expandedListText = (String) getChild(listPosition, expandedListPosition);
        TextView expandedListTextView = null;
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.faqExpandContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (null != layoutInflater) {
                // Inflated with a null parent. If the system service returns no inflater,
                // convertView stays null and null is returned.
                convertView = layoutInflater.inflate(R.layout.faq_list_item, null);
            }
        }
        if (null != convertView) {
            expandedListTextView = (TextView) convertView.findViewById(R.id.expandedListItem);
            // MyTagHandler receives the tags that Html.fromHtml does not handle itself.
            expandedListTextView.setText(Html.fromHtml(expandedListText, null, new MyTagHandler()));
        }
        if (expandedListTextView != null) {
            // A new handler is set on every bind, so a recycled row gets a fresh handler each time
            // it is bound. onLinkClick receives the clicked URL string.
            expandedListTextView.setMovementMethod(new TextViewLinkHandler() {
                @Override
                public void onLinkClick(String url) {
                    // Mail links open an alert dialog, Terms links open the terms screen
                    if (url.contains("contact@publisher.example")) {
                        faqExpandFragment.callAlertDialog(url);
                    } else if (url.contains("Terms")) {
                        // Uses add, not replace, so the FAQ screen stays in the container under
                        // the terms screen. The entry named AboutHome1 lets Back remove it.
                        faqExpandContext.getFragmentManager().beginTransaction().add(R.id.container_fragment,
                                new TermsFragment(), "Terms").addToBackStack("AboutHome1").commit();
                    }
                }
            });
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // Same title-then-map lookup as getChild. Its size is the upper bound for
        // expandedListPosition.
        return this.faqExpandExpandableListDetail.get(this.faqExpandExpandableListTitle.get(listPosition))
                .size();
    }

    @Override
    public Object getGroup(int listPosition) {
        return this.faqExpandExpandableListTitle.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        return this.faqExpandExpandableListTitle.size();
    }

    @Override
    public long getGroupId(int listPosition) {
        return listPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(int listPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String listTitle = (String) getGroup(listPosition);
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.faqExpandContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (null != layoutInflater) {
                convertView = layoutInflater.inflate(R.layout.faq_list_group, null);
            }
        }
        if (null != convertView) {
            TextView listTitleTextView = (TextView) convertView.findViewById(R.id.listTitle);
            // A null base typeface with Typeface.BOLD gives the default typeface in bold. It is
            // set on every bind, including reused views.
            listTitleTextView.setTypeface(null, Typeface.BOLD);
            listTitleTextView.setText(listTitle);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        // Returning true lets child rows take clicks and selection.
        return true;
    }
}
