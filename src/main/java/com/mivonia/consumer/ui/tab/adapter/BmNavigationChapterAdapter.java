/*
 * Shows chapter titles in a list, one row per ChapterTopics item, and highlights the row whose
 * position equals the chapter position given to the constructor. Rows are recycled through a
 * ViewHolder that also keeps each row's own background, so a recycled row that once carried the
 * highlight gets its layout background back.
 */
package com.mivonia.consumer.ui.tab.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivonia.consumer.R;
import com.mivonia.consumer.ui.model.ChapterTopics;

import java.util.List;

public class BmNavigationChapterAdapter extends ArrayAdapter<ChapterTopics> {
    private List<ChapterTopics> chapAdapItemList;
    private Activity chapAdapContext;
    private LayoutInflater chapAdapInflater;
    /**
     * Position of the highlighted row; a value outside 0..count-1 leaves every row unhighlighted.
     */
    private int mChapterChildPosition;

    public BmNavigationChapterAdapter(Activity context, List<ChapterTopics> bmItemList,int chapterPosition) {
        super(context, R.layout.content_chapters_row, bmItemList);
        this.chapAdapItemList = bmItemList;
        this.chapAdapContext = context;
        mChapterChildPosition=chapterPosition;
        // The inflater is fetched once here and reused by every getView call.
        chapAdapInflater=(LayoutInflater) chapAdapContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows and getView is not asked for any.
        return (chapAdapItemList != null ? chapAdapItemList.size() : 0);
    }


    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
             convertView = chapAdapInflater.inflate(R.layout.content_chapters_row, parent,false);
            // configure view holder
             holder = new ViewHolder();
            holder.mChapterName = (TextView) convertView.findViewById(R.id.mTvOrderNumber);
            // Saved before any highlight is applied, because the row background is overwritten
            // below and a recycled row would otherwise keep the highlight color.
            holder.mDefaultBackground = convertView.getBackground();
            convertView.setTag(holder);
        }else {
            // view already defined, retrieve view holder
             holder = (ViewHolder) convertView.getTag();
        }
        ChapterTopics item = chapAdapItemList.get(position);
        holder.mChapterName.setText(item.getTitle());

        if(position==mChapterChildPosition){
            convertView.setBackgroundColor(chapAdapContext.getResources().getColor(R.color.navigationTopicColor));
        }else {
            convertView.setBackground(holder.mDefaultBackground);
        }

        return convertView;
    }

    class ViewHolder {
        private TextView mChapterName;
        private Drawable mDefaultBackground;

    }
}
