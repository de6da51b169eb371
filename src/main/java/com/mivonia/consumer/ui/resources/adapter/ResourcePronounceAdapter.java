/*
 * Lists pronunciation audio items by title, each with a favourite toggle whose state lives in
 * StorageUtil. The constructor loads three favourite lists (category, topic name, URL), four
 * shortcut lists and two Favorite1Items slots once. getView reads these in-memory lists, and the
 * click handler edits them and writes them back. Each group of lists is parallel, with index i of
 * every list describing one entry, so every add or remove touches all lists in a group at the same
 * index. Adding a favourite records the title, a local file path derived from the media URL and
 * the category "Pronunciations". Removing one also clears a matching Favorite1 or Favorite2 slot
 * and any shortcut for the same title, adjusting the stored pinnedCount.
 */
package com.mivonia.consumer.ui.resources.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.ui.model.Favorite1Items;
import com.mivonia.consumer.ui.model.MediaResponse;
import com.mivonia.consumer.ui.resources.ResourcePronounceFragment;
import com.mivonia.consumer.utils.StorageUtil;

import java.io.File;
import java.util.List;

/**
 * <h>ResourcePronounceAdapter</h>
 * Adapter for Pronunciations of resources
 */
public class ResourcePronounceAdapter extends ArrayAdapter<MediaResponse> {
    private StorageUtil pronounAdapterStore;
    private LayoutInflater pronounAdapterInflater;
    /**
     * Favourite category, topic and URL lists are index-aligned; the topic list alone decides
     * whether an item is a favourite.
     */
    private List<String> pronounAdapterFavResource_CategoryList;
    private List<String> pronounAdapterFavResource_TopicList;
    private List<String> pronounAdapterFavResource_UrlList;
    /**
     * Shortcut lists share indices, and the stored pinnedCount is treated as the number of leading
     * entries that are pinned.
     */
    private List<String> pronounAdapterShortcut_TopicList, pronounAdapterShortcut_UrlList, pronounAdapterShortcut_SectionList, pronounAdapterShortcut_ChapterList;
    private List<MediaResponse> pronounAdapterItemList;
    /**
     * The two stored favourite slots, read once in the constructor and compared by name when a
     * favourite is removed.
     */
    private Favorite1Items pronounAdapterFavorite1, pronounAdapterFavorite2;

    public ResourcePronounceAdapter(Activity context, ResourcePronounceFragment resourcePronounceFragment, List<MediaResponse> itemList) {
        // The list is also handed to ArrayAdapter, but getCount and getView read the field
        // directly.
        super(context, R.layout.audio_item_row, itemList);
        pronounAdapterItemList = itemList;
        pronounAdapterInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pronounAdapterStore = StorageUtil.getInstance(context.getApplicationContext());
        pronounAdapterFavResource_CategoryList = pronounAdapterStore.getListString("resourceCategoryName_fav");
        pronounAdapterFavResource_TopicList = pronounAdapterStore.getListString("resourceTopicName_fav");
        pronounAdapterFavResource_UrlList = pronounAdapterStore.getListString("resourceTopicUrl_fav");
        pronounAdapterShortcut_TopicList = pronounAdapterStore.getListString("medicalTopicName_shortcuts");
        pronounAdapterShortcut_UrlList = pronounAdapterStore.getListString("medicalTopicUrl_shortcuts");
        pronounAdapterShortcut_SectionList = pronounAdapterStore.getListString("medicalSectionName_shortcuts");
        pronounAdapterShortcut_ChapterList = pronounAdapterStore.getListString("medicalChapterName_shortcuts");
        pronounAdapterFavorite1 = (Favorite1Items) pronounAdapterStore.getObject("Favorite1", Favorite1Items.class);
        pronounAdapterFavorite2 = (Favorite1Items) pronounAdapterStore.getObject("Favorite2", Favorite1Items.class);
    }

    @Override
    public int getCount() {
        // A null item list gives an empty view instead of failing.
        if (pronounAdapterItemList != null) {
            return pronounAdapterItemList.size();
        }
        return 0;
    }

    @Override
    public @NonNull
    View getView(int position, View view, @NonNull ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only when a row is inflated; recycled rows reuse the holder stored
        // in the tag.
        if (view == null) {
            view = pronounAdapterInflater.inflate(R.layout.audio_item_row, parent, false);
            holder = new ViewHolder();
            holder.mAudioName = view.findViewById(R.id.mTvAudioName);
            holder.mIvFavorite = view.findViewById(R.id.mIvFavorite);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final MediaResponse media = pronounAdapterItemList.get(position);
        // A final copy of the holder so the click listener can update this row's icon.
        final ViewHolder viewHolder = holder;
        holder.mAudioName.setText(media.getTitle());
        // Favourite state is matched by title, so two items with the same title share one
        // favourite state.
        if (pronounAdapterFavResource_TopicList.contains(media.getTitle())) {
            holder.mIvFavorite.setImageResource(R.drawable.favorite_audio_active);
        } else {
            holder.mIvFavorite.setImageResource(R.drawable.favorite_audio);
        }
        // The media is kept on the icon's tag; the add branch reads it back from the clicked view.
        holder.mIvFavorite.setTag(media);

        holder.mIvFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle direction is decided at click time from the current topic list, so
                // repeated taps alternate between add and remove.
                if (!pronounAdapterFavResource_TopicList.contains(media.getTitle())) {
                    viewHolder.mIvFavorite.setImageResource(R.drawable.favorite_audio_active);
                    // The local directory is created before building the path so the saved path
                    // points to an existing folder.
                    File fileDirectory = new File(ConsumerApplication.filesDirectory, Configuration.VERSION2);
                    if (!fileDirectory.exists()) {
                        fileDirectory.mkdirs();
                    }
                    MediaResponse media = (MediaResponse) view.getTag();
                    String newURL = media.getUrl();
                    newURL = newURL.substring(newURL.indexOf("~"), newURL.length());
                    newURL = fileDirectory.getAbsolutePath() + "/" + newURL;
                    // All three lists are appended together so their indices stay aligned.
                    pronounAdapterFavResource_TopicList.add(media.getTitle());
                    pronounAdapterFavResource_UrlList.add(newURL);
                    pronounAdapterFavResource_CategoryList.add("Pronunciations");
                } else {
                    viewHolder.mIvFavorite.setImageResource(R.drawable.favorite_audio);
                    // The index is looked up by title; -1 means the title is not in the
                    // favourites, and no favourite list is changed.
                    int indexOfFavorite = pronounAdapterFavResource_TopicList.indexOf(media.getTitle());
                    if (indexOfFavorite != -1) {
                        // A slot is cleared by storing null when its name equals the title being
                        // removed.
                        if (pronounAdapterFavorite1.getName() != null) {
                            if (pronounAdapterFavorite1.getName().equals(pronounAdapterFavResource_TopicList.get(indexOfFavorite))) {
                                pronounAdapterStore.putObject("Favorite1", null);
                            }
                        }
                        if (pronounAdapterFavorite2.getName() != null) {
                            if (pronounAdapterFavorite2.getName().equals(pronounAdapterFavResource_TopicList.get(indexOfFavorite))) {
                                pronounAdapterStore.putObject("Favorite2", null);
                            }
                        }

                        // Removing at the same index from all three lists keeps them aligned.
                        pronounAdapterFavResource_CategoryList.remove(indexOfFavorite);
                        pronounAdapterFavResource_TopicList.remove(indexOfFavorite);
                        pronounAdapterFavResource_UrlList.remove(indexOfFavorite);
                    }
                    // Shortcuts for the same title are removed too; null or empty shortcut lists
                    // are skipped.
                    if (pronounAdapterShortcut_TopicList != null && pronounAdapterShortcut_TopicList.size() != 0) {
                        int indexOfShortcut = pronounAdapterShortcut_TopicList.indexOf(media.getTitle());
                        if (indexOfShortcut != -1) {
                            int pinnedCount = pronounAdapterStore.getInt("pinnedCount");

                            // Only a shortcut inside the pinned prefix shrinks the count, e.g.
                            // pinnedCount 3 with index 1 gives 2, while index 3 or higher leaves
                            // 3.
                            if (indexOfShortcut < pinnedCount) {
                                pinnedCount = pinnedCount - 1;
                                pronounAdapterStore.setInt("pinnedCount", pinnedCount);
                            }
                            pronounAdapterShortcut_TopicList.remove(indexOfShortcut);
                            pronounAdapterShortcut_UrlList.remove(indexOfShortcut);
                            pronounAdapterShortcut_SectionList.remove(indexOfShortcut);
                            pronounAdapterShortcut_ChapterList.remove(indexOfShortcut);

                            // Shortcut lists are saved only when a shortcut was actually removed.
                            pronounAdapterStore.putListString("medicalTopicUrl_shortcuts", pronounAdapterShortcut_UrlList);
                            pronounAdapterStore.putListString("medicalTopicName_shortcuts", pronounAdapterShortcut_TopicList);
                            pronounAdapterStore.putListString("medicalSectionName_shortcuts", pronounAdapterShortcut_SectionList);
                            pronounAdapterStore.putListString("medicalChapterName_shortcuts", pronounAdapterShortcut_ChapterList);
                        }
                    }
                }
                // Favourite lists are saved after both add and remove, so storage matches the
                // in-memory lists.
                pronounAdapterStore.putListString("resourceCategoryName_fav", pronounAdapterFavResource_CategoryList);
                pronounAdapterStore.putListString("resourceTopicName_fav", pronounAdapterFavResource_TopicList);
                pronounAdapterStore.putListString("resourceTopicUrl_fav", pronounAdapterFavResource_UrlList);
            }
        });
        return view;
    }

    /**
     * Caches the row's title and favourite icon so getView does not repeat findViewById on reused
     * rows.
     */
    class ViewHolder {
        private TextView mAudioName;
        private ImageView mIvFavorite;
    }
}
