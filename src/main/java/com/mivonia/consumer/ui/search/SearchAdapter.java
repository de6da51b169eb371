/*
 * Backs a RecyclerView of search results with its own copy of a DbData list, turning each row into
 * a SearchViewHolder built from the item_example layout. The activity and query given at
 * construction are handed to every holder when it is created. animateTo brings the copy in line
 * with a new list in three passes: removals, then additions, then moves. Each change is followed
 * by the matching notify call so the RecyclerView animates it. Every pass matches items with
 * contains or indexOf, so DbData equality decides what counts as the same row.
 */
package com.mivonia.consumer.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.consumer.R;
import com.mivonia.consumer.db.DbData;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchViewHolder> {

    String query;
    private final LayoutInflater inflater;
    private final List<DbData> models;
    private SearchActivity activity;

    SearchAdapter(Context context, List<DbData> models, SearchActivity activity, String query) {
        inflater = LayoutInflater.from(context);
        // Copied so that the removals, insertions and moves made by animateTo work on this list
        // and not on the caller's.
        this.models = new ArrayList<>(models);
        this.activity = activity;
        this.query = query;
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_example, parent, false);
        return new SearchViewHolder(itemView, activity, query);
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, final int position) {
        DbData model = models.get(position);
        holder.bind(model);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Updates the displayed list to match the given models, animating removals, additions and moves.
     */
    void animateTo(List<DbData> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private void applyAndAnimateRemovals(List<DbData> newModels) {
        // Walks backwards so that removing index i leaves the indices still to visit unchanged.
        for (int i = models.size() - 1; i >= 0; i--) {
            final DbData model = models.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<DbData> newModels) {
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final DbData model = newModels.get(i);
            if (!models.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<DbData> newModels) {
        // Example: old A,B,C and new C,A,D. Removals give A,C and additions give A,C,D. Then,
        // walking from the end, this pass moves A from 0 to 1, giving C,A,D.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final DbData model = newModels.get(toPosition);
            final int fromPosition = models.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    private DbData removeItem(int position) {
        final DbData model = models.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    private void addItem(int position, DbData model) {
        models.add(position, model);
        notifyItemInserted(position);
    }

    private void moveItem(int fromPosition, int toPosition) {
        final DbData model = models.remove(fromPosition);
        models.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

}
