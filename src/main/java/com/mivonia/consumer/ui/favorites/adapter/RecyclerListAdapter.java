/*
 * Shows the user's saved shortcuts as a list that can be reordered. It keeps four parallel string
 * lists (topic, URL, section, chapter), loads them from StorageUtil and writes all four back after
 * every change. Rows whose index is below the stored "pinnedCount" form the pinned block at the
 * top, show the active pin and are the only rows that can be dragged. Tapping a row picks a detail
 * fragment from the row's chapter or section, adds it over the container and records its arguments
 * in FavoritesFragment.favNextBundle. The pin icon moves a row into or out of the pinned block,
 * and onItemDismiss deletes a row after the user confirms.
 */
package com.mivonia.consumer.ui.favorites.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.Lists;
import com.mivonia.consumer.R;
import com.mivonia.consumer.common.CommonWebView;
import com.mivonia.consumer.ui.emergency.InjuryFragment;
import com.mivonia.consumer.ui.favorites.FavSymptomsFragment;
import com.mivonia.consumer.ui.favorites.FavoritesFragment;
import com.mivonia.consumer.ui.helper.ItemTouchHelperAdapter;
import com.mivonia.consumer.ui.helper.ItemTouchHelperViewHolder;
import com.mivonia.consumer.ui.helper.OnStartDragListener;
import com.mivonia.consumer.ui.medicaltopics.TopicsFragment;
import com.mivonia.consumer.ui.model.Favorite1Items;
import com.mivonia.consumer.ui.news.NewsDetail;
import com.mivonia.consumer.ui.quickfacts.QuickFactsTopicsFragment;
import com.mivonia.consumer.ui.resources.QuizzesQuestionFragment;
import com.mivonia.consumer.ui.resources.Resource3DModelDetail;
import com.mivonia.consumer.ui.resources.ResourceAudioDetailFragment;
import com.mivonia.consumer.ui.resources.ResourceImageDetail;
import com.mivonia.consumer.ui.resources.ResourceLabTestDetailFragment;
import com.mivonia.consumer.ui.resources.ResourcePronounceDetailFragment;
import com.mivonia.consumer.ui.resources.ResourceTableDetail;
import com.mivonia.consumer.ui.symptoms.SymtomsSubTopicFragment;
import com.mivonia.consumer.ui.video.VideoPlayFragment;
import com.mivonia.consumer.utils.StorageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Entry i of each of the four shortcut lists describes the same row. Every swap, rotation or
 * removal here therefore applies the same change to all four lists at the same index, and then
 * saves all four under their storage keys. getItemCount reads only the topic list, so if the
 * lengths differed, binding or clicks would hit index errors past the shorter list.
 */
public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    /**
     * The activity is used for fragment transactions, resources, the delete dialog and
     * runOnUiThread.
     */
    private Activity recyclerAdapterContext;
    /**
     * Holds the adapter position of the row most recently clicked, touched or pin-tapped. All
     * listeners share it, and the runnables that call notifyItemMoved read it when they run, not
     * when they are created.
     */
    private int recyclerAdapterPos;
    /**
     * The shared store holds the four shortcut lists, the "pinnedCount" integer, the navigation
     * flags written on click and the three favorite objects checked on delete.
     */
    private StorageUtil recyclerAdapterStore;
    /**
     * A title may contain "-PrePinned-". The text before the marker is used as the parent topic on
     * click, and the text after it is what the row displays.
     */
    private List<String> recyclerAdapterShortcut_TopicList;
    /**
     * This is the link or identifier handed to the opened fragment. For pre-pinned rows in the
     * QuickFacts and default branches, it must contain "#", because the anchor is taken from the
     * text after it.
     */
    private List<String> recyclerAdapterShortcut_UrlList;
    /**
     * The section list, together with the chapter list below, decides which fragment a click
     * opens. Some branches test the section, others the chapter.
     */
    private List<String> recyclerAdapterShortcut_SectionList;
    private List<String> recyclerAdapterShortcut_ChapterList;
    /**
     * Receives the holder on ACTION_DOWN over a pinned row, so that dragging can begin from that
     * row.
     */
    private final OnStartDragListener mDragStartListener;
    /**
     * Kept so that onItemDismiss can hide the Next view when the deleted row is the one the Next
     * bundle came from.
     */
    private FavoritesFragment favFragm = null;

    /**
     * Looks up the row's views once per inflated row, so that onBindViewHolder only sets values
     * and listeners on the cached references.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        final LinearLayout mLlShortCuts;
        final LinearLayout mLlTopic;
        final TextView mTvTopicName;
        final TextView mTvSectionName;
        final TextView mTvChapterName;
        final TextView mTvHiphan;
        final ImageView pinIcon;
        final ImageView favorite_icon;

        ItemViewHolder(View view) {
            super(view);
            mLlShortCuts = (LinearLayout) view.findViewById(R.id.mLlShortCuts);
            mLlTopic = (LinearLayout) view.findViewById(R.id.mLlTopic);
            mTvTopicName = (TextView) view.findViewById(R.id.mFavoriteTopicName);
            mTvSectionName = (TextView) view.findViewById(R.id.mFavouriteSectionName);
            mTvChapterName = (TextView) view.findViewById(R.id.mFavouriteChapterName);
            mTvHiphan = (TextView) view.findViewById(R.id.mFavoriteHiphan);
            pinIcon = view.findViewById(R.id.mpin);
            favorite_icon = view.findViewById(R.id.mFavorite_icon);
        }

        @Override
        public void onItemSelected() {
            // While the row is picked up for dragging, its background is set to white.
            itemView.setBackgroundColor(Color.WHITE);
        }

        /**
         * Nothing is reverted here when the drag ends, so the row keeps the white background that
         * onItemSelected set.
         */
        @Override
        public void onItemClear() {
        }
    }

    /**
     * The four lists are read from the store once, here. Later, the click listener rereads only
     * the URL and topic lists. The section and chapter lists stay as loaded, except where this
     * adapter reorders or replaces them itself.
     */
    public RecyclerListAdapter(Activity context, OnStartDragListener dragListener, FavoritesFragment favFragm) {
        recyclerAdapterContext = context;
        mDragStartListener = dragListener;
        recyclerAdapterStore = StorageUtil.getInstance(context.getApplicationContext());
        recyclerAdapterShortcut_TopicList = recyclerAdapterStore.getListString("medicalTopicName_shortcuts");
        recyclerAdapterShortcut_UrlList = recyclerAdapterStore.getListString("medicalTopicUrl_shortcuts");
        recyclerAdapterShortcut_SectionList = recyclerAdapterStore.getListString("medicalSectionName_shortcuts");
        recyclerAdapterShortcut_ChapterList = recyclerAdapterStore.getListString("medicalChapterName_shortcuts");
        this.favFragm = favFragm;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent
        // still lets the row's layout params be resolved.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shorcut_item_row, parent, false);
        ItemViewHolder vh = new ItemViewHolder(v);
        return vh;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // Any exception while filling the texts is printed and swallowed, for example an index
        // past a shorter list. The row then keeps whatever was set before the failing step, and
        // the listeners below are still attached.
        try {
            // A pre-pinned title shows only element 1 of the split. For example,
            // "Heart-PrePinned-Overview" displays "Overview", while a plain title is shown as
            // stored.
            if (recyclerAdapterShortcut_TopicList.get(position) != null && recyclerAdapterShortcut_TopicList.get(position).contains("-PrePinned-"))
                holder.mTvTopicName.setText(recyclerAdapterShortcut_TopicList.get(position).split("-PrePinned-")[1]);
            else
                holder.mTvTopicName.setText(recyclerAdapterShortcut_TopicList.get(position));

            holder.mTvSectionName.setText(recyclerAdapterShortcut_SectionList.get(position));
            // Pronunciation and audio chapters may carry extra text after a slash. For example,
            // "Audio/Heart sounds" is shown as "Audio", cut before the first "/". The click
            // handler later uses the part after the slash as the description.
            String c_name = recyclerAdapterShortcut_ChapterList.get(position);
            if (c_name.contains("Pronunciations")) {
                if (c_name.contains("/")) {
                    c_name = c_name.substring(0, c_name.indexOf("/"));
                }
            }
            if (c_name.contains("Audio")) {
                if (c_name.contains("/")) {
                    c_name = c_name.substring(0, c_name.indexOf("/"));
                }
            }

            // When section and chapter are equal, the chapter line would only repeat the section,
            // so the raw topic title is shown there instead. That title is not stripped of any
            // "-PrePinned-" marker.
            if (!recyclerAdapterShortcut_SectionList.get(position).equals(recyclerAdapterShortcut_ChapterList.get(position)))
                holder.mTvChapterName.setText(c_name);
            else
                holder.mTvChapterName.setText(recyclerAdapterShortcut_TopicList.get(position));

            holder.mTvHiphan.setText("-");

            // The count is read on every bind. With pinnedCount 2, rows 0 and 1 get the active pin
            // and the highlight color, and every other row gets the inactive pin and the theme
            // text color. Both branches set both values because holders are recycled, so a holder
            // reused from a pinned row would otherwise keep the pinned look.
            if (position < recyclerAdapterStore.getInt("pinnedCount")) {
                holder.pinIcon.setImageResource(R.drawable.pin_active);
                holder.mTvTopicName.setTextColor(Color.parseColor("#bd272e"));
            } else {
                holder.pinIcon.setImageResource(R.drawable.pin_inactive);
                holder.mTvTopicName.setTextColor(recyclerAdapterContext.getResources().getColor(R.color.colorShortcutListItemText));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first matching test wins. Chapter tests for Images, Figures and Audio come before
        // the section tests, so an "Images" chapter opens the image detail whatever its section.
        // Every branch writes the same three navigation flags and then adds its fragment on top of
        // container_fragment under back-stack name "favorites". It adds rather than replaces, so
        // the favorites list stays underneath.
        holder.mLlTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list and the Next view are hidden from accessibility services, together with
                // their children, while the detail fragment covers them.
                FavoritesFragment.getFavRecyclerView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                FavoritesFragment.getFavNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                // The holder's current adapter position is used rather than the bound position.
                // Pins, moves and deletes shift rows after binding without necessarily rebinding
                // this holder.
                recyclerAdapterPos = holder.getAdapterPosition();
                // Only the URL and topic lists are refreshed from storage. The chapter and section
                // lists used by the tests below are the in-memory ones.
                recyclerAdapterShortcut_UrlList = recyclerAdapterStore.getListString("medicalTopicUrl_shortcuts");
                recyclerAdapterShortcut_TopicList = recyclerAdapterStore.getListString("medicalTopicName_shortcuts");
                // fragmentName defaults to the chapter. The animation, Symptoms, Emergencies and
                // Resources branches replace it with the section. It is stored into the recorded
                // bundle at the end, and onItemDismiss compares it with a deleted row's chapter
                // and section.
                String fragmentName = recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos);
                String uri = recyclerAdapterShortcut_UrlList.get(recyclerAdapterPos);
                Bundle bundle = new Bundle();
                // Images and Figures share one branch and reuse the first bundle. A "Clicked"
                // value tells the image detail which of the two kinds was opened.
                if (recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos).equals("Figures") || recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos).equals("Images")) {
                    if (recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos).equals("Images")) {
                        bundle.putString("Clicked", "ImagesClicked");
                    } else if (recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos).equals("Figures")) {
                        bundle.putString("Clicked", "FiguresClicked");
                    }
                    recyclerAdapterStore.setString("HomeRecycleFav", "Favorites");
                    recyclerAdapterStore.setString("HomeFav", "HomeFav");
                    recyclerAdapterStore.setString("Home", "HomePage");
                    bundle.putSerializable("mediaResponse", uri);
                    bundle.putString("figure_name", recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos));
                    bundle.putString("type", recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos));
                    FragmentManager fragmentManager = recyclerAdapterContext.getFragmentManager();
                    ResourceImageDetail fragImageDetail = new ResourceImageDetail();
                    fragImageDetail.setArguments(bundle);
                    fragmentManager.beginTransaction().add(R.id.container_fragment, fragImageDetail).addToBackStack("favorites").commit();
                } else if (recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos).contains("Audio") && recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos).contains("/")) {
                    try {
                        recyclerAdapterStore.setString("HomeRecycleFav", "Favorites");
                        recyclerAdapterStore.setString("HomeFav", "HomeFav");
                        recyclerAdapterStore.setString("Home", "HomePage");
                        bundle = new Bundle();
                        bundle.putString("audioName", recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos));
                        bundle.putString("audioPath", recyclerAdapterShortcut_UrlList.get(recyclerAdapterPos));
                        String description = recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos);

                        // The text after the first slash becomes the description, so "Audio/Heart
                        // sounds" gives "Heart sounds". Without a slash, the full chapter would be
                        // used.
                        if (description.contains("/")) {
                            description = description.substring(description.indexOf("/") + 1, description.length());
                        }
                        bundle.putString("description", description);
                        ResourceAudioDetailFragment fragResourceAudioDetails = new ResourceAudioDetailFragment();
                        fragResourceAudioDetails.setArguments(bundle);
                        recyclerAdapterContext.getFragmentManager().beginTransaction().addToBackStack("favorites").
                                add(R.id.container_fragment, fragResourceAudioDetails).commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (recyclerAdapterShortcut_SectionList.get(recyclerAdapterPos).equals(recyclerAdapterContext.getString(R.string.animation))) {
                    recyclerAdapterStore.setString("HomeRecycleFav", "Favorites");
                    recyclerAdapterStore.setString("HomeFav", "HomeFav");
                    recyclerAdapterStore.setString("Home", "HomePage");
                    fragmentName = recyclerAdapterShortcut_SectionList.get(recyclerAdapterPos);
                    bundle = new Bundle();
                    bundle.putString("mVideoURL", uri);
                    bundle.putString("path", uri);
                    bundle.putString("videoResponse", recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos));
                    VideoPlayFragment fragVideo = new VideoPlayFragment();
                    fragVideo.setArguments(bundle);
                    recyclerAdapterContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, fragVideo).addToBackStack("favorites").commit();
                } else if (recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos).equals("News & Commentary")) {
                    recyclerAdapterStore.setString("HomeRecycleFav", "Favorites");
                    recyclerAdapterStore.setString("HomeFav", "HomeFav");
                    recyclerAdapterStore.setString("Home", "HomePage");
                    NewsDetail fragNewDetail = new NewsDetail();
                    bundle = new Bundle();
                    bundle.putSerializable("mediaResponse", uri);
                    bundle.putSerializable("mediaName", recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos));
                    fragNewDetail.setArguments(bundle);
                    recyclerAdapterContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, fragNewDetail).addToBackStack("favorites").commit();
                } else if (recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos).equals("Tables")) {
                    recyclerAdapterStore.setString("HomeRecycleFav", "Favorites");
                    recyclerAdapterStore.setString("HomeFav", "HomeFav");
                    recyclerAdapterStore.setString("Home", "HomePage");
                    String uri1 = recyclerAdapterShortcut_UrlList.get(recyclerAdapterPos);
                    ResourceTableDetail fragTableDetail = new ResourceTableDetail();
                    bundle.putString("mediaResponse", recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos));
                    bundle.putString("topicId", uri1);
                    bundle.putString("url", uri1);
                    fragTableDetail.setArguments(bundle);
                    recyclerAdapterContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, fragTableDetail).addToBackStack("favorites").commit();
                } else if (recyclerAdapterShortcut_SectionList.get(recyclerAdapterPos).equals("Symptoms")) {
                    recyclerAdapterStore.setString("HomeRecycleFav", "Favorites");
                    recyclerAdapterStore.setString("HomeFav", "HomeFav");
                    recyclerAdapterStore.setString("Home", "HomePage");
                    fragmentName = recyclerAdapterShortcut_SectionList.get(recyclerAdapterPos);
                    try {
                        SymtomsSubTopicFragment fragSymptoms = new SymtomsSubTopicFragment();
                        bundle = new Bundle();
                        bundle.putString("symptoms_name", recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos));
                        bundle.putString("symptomsGroup_name", recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos));
                        bundle.putString("symptoms_id", uri);
                        bundle.putString("topicName", recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos));
                        // FavSymptomsFragment.bundle refers to the same Bundle object. The
                        // "fragmentName" entry added after the chain therefore also appears in it.
                        FavSymptomsFragment.bundle = bundle;
                        fragSymptoms.setArguments(bundle);
                        StorageUtil.getInstance(recyclerAdapterContext.getApplicationContext()).setString("topicNameInS", recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos));
                        StorageUtil.getInstance(recyclerAdapterContext.getApplicationContext()).setString("symtomGroupName", recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos));
                        StorageUtil.getInstance(recyclerAdapterContext.getApplicationContext()).setString("symtopicid", uri);
                        recyclerAdapterContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, fragSymptoms, "SymptomsSubTopicFragment").addToBackStack("favorites").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos).equals("3D Models")) {
                    recyclerAdapterStore.setString("HomeRecycleFav", "Favorites");
                    recyclerAdapterStore.setString("HomeFav", "HomeFav");
                    recyclerAdapterStore.setString("Home", "HomePage");
                    Resource3DModelDetail fragText3DModelDetail = new Resource3DModelDetail();
                    bundle.putString("3DModelResponse", uri);
                    bundle.putString("3DModel_name", recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos));
                    fragText3DModelDetail.setArguments(bundle);
                    try {
                        recyclerAdapterContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, fragText3DModelDetail).addToBackStack("favorites").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos).equals("LabTests")) {
                    recyclerAdapterStore.setString("HomeRecycleFav", "Favorites");
                    recyclerAdapterStore.setString("HomeFav", "HomeFav");
                    recyclerAdapterStore.setString("Home", "HomePage");
                    ResourceLabTestDetailFragment fragLabTestDetails = new ResourceLabTestDetailFragment();
                    bundle.putString("calculatorUrl", uri);
                    bundle.putString("TopicName", recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos));
                    fragLabTestDetails.setArguments(bundle);
                    try {
                        recyclerAdapterContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, fragLabTestDetails).addToBackStack("favorites").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (recyclerAdapterShortcut_SectionList.get(recyclerAdapterPos).equals("Emergencies")) {
                    recyclerAdapterStore.setString("HomeRecycleFav", "Favorites");
                    recyclerAdapterStore.setString("HomeFav", "HomeFav");
                    recyclerAdapterStore.setString("Home", "HomePage");
                    fragmentName = recyclerAdapterShortcut_SectionList.get(recyclerAdapterPos);
                    try {
                        bundle = new Bundle();
                        bundle.putString("injuryName", recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos));
                        bundle.putString("injuryId", uri);
                        bundle.putString("topicName", recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos));
                        InjuryFragment fragment = new InjuryFragment();
                        fragment.setArguments(bundle);
                        StorageUtil.getInstance(recyclerAdapterContext.getApplicationContext()).setString("injuryName", recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos));
                        StorageUtil.getInstance(recyclerAdapterContext.getApplicationContext()).setString("injuryId", uri);
                        StorageUtil.getInstance(recyclerAdapterContext.getApplicationContext()).setString("topicNameI", recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos));
                        recyclerAdapterContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, fragment, "InjuryFragment").addToBackStack("favorites").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos).contains("Pronunciations")) {
                    recyclerAdapterStore.setString("HomeRecycleFav", "Favorites");
                    recyclerAdapterStore.setString("HomeFav", "HomeFav");
                    recyclerAdapterStore.setString("Home", "HomePage");
                    try {
                        // bundle is the one recorded after the chain, so Next reopens this
                        // pronunciation with its arguments.
                        bundle.putString("audioName", recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos));
                        bundle.putString("audioPath", recyclerAdapterShortcut_UrlList.get(recyclerAdapterPos));
                        String description = recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos);

                        // The description is taken the same way as in the audio branch: the text
                        // after the first slash, or the whole chapter when there is none.
                        if (description.contains("/")) {
                            description = description.substring(description.indexOf("/") + 1, description.length());
                        }
                        bundle.putString("description", description);
                        ResourcePronounceDetailFragment fragResourcePronounciation = new ResourcePronounceDetailFragment();
                        fragResourcePronounciation.setArguments(bundle);
                        recyclerAdapterContext.getFragmentManager().beginTransaction().addToBackStack("favorites").
                                add(R.id.container_fragment, fragResourcePronounciation).commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos).equals("Quizzes")) {
                    recyclerAdapterStore.setString("HomeRecycleFav", "Favorites");
                    recyclerAdapterStore.setString("HomeFav", "HomeFav");
                    recyclerAdapterStore.setString("Home", "HomePage");
                    QuizzesQuestionFragment QuizzesQuestionFragment = new QuizzesQuestionFragment();
                    bundle = new Bundle();
                    bundle.putString("next", "QuizzesQuestionFragment");
                    bundle.putSerializable("quiz_res", uri);
                    bundle.putSerializable("quiz_name", recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos));
                    QuizzesQuestionFragment.setArguments(bundle);

                    recyclerAdapterContext.getFragmentManager().beginTransaction().addToBackStack("favorites").add(R.id.container_fragment, QuizzesQuestionFragment, "QuizzesQuestionFragment").commit();
                } else if (recyclerAdapterShortcut_SectionList.get(recyclerAdapterPos).equals("Resources")) {
                    recyclerAdapterStore.setString("HomeRecycleFav", "Favorites");
                    recyclerAdapterStore.setString("HomeFav", "HomeFav");
                    recyclerAdapterStore.setString("Home", "HomePage");
                    fragmentName = recyclerAdapterShortcut_SectionList.get(recyclerAdapterPos);
                    String _parent;

                    if (recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos) != null && recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos).contains("-PrePinned-"))
                        _parent = recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos).split("-PrePinned-")[0];
                    else
                        _parent = recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos);


                    bundle = new Bundle();
                    bundle.putString("commonUrl", recyclerAdapterShortcut_UrlList.get(recyclerAdapterPos));
                    bundle.putString("parent", _parent);
                    // Only a parent equal to the healthyliving_click string resource, ignoring
                    // case, turns the share icon on.
                    if (_parent.equalsIgnoreCase(recyclerAdapterContext.getString(R.string.healthyliving_click))) {
                        bundle.putBoolean("isshareIconEnable", true);
                    } else {
                        bundle.putBoolean("isshareIconEnable", false);
                    }
                    CommonWebView commonWebView = new CommonWebView();
                    commonWebView.setArguments(bundle);
                    recyclerAdapterContext.getFragmentManager().beginTransaction().addToBackStack("favorites").add(R.id.container_fragment, commonWebView).commit();
                } else if (recyclerAdapterShortcut_SectionList.get(recyclerAdapterPos).contains(recyclerAdapterContext.getString(R.string.quickfacts))) {
                    recyclerAdapterStore.setString("HomeRecycleFav", "Favorites");
                    recyclerAdapterStore.setString("HomeFav", "HomeFav");
                    recyclerAdapterStore.setString("Home", "HomePage");
                    QuickFactsTopicsFragment quickFactsTopicsFragment = new QuickFactsTopicsFragment();
                    bundle = new Bundle();
                    String _parent = "";
                    String prePinnedAnchor = "";
                    // A pre-pinned row supplies both parent and anchor. A URL
                    // "topic/heart#overview" yields the anchor "overview". A plain row keeps the
                    // anchor "", and PrePinnedTitle then carries its plain title.
                    if (recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos) != null && recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos).contains("-PrePinned-")) {
                        _parent = recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos).split("-PrePinned-")[0];
                        prePinnedAnchor = recyclerAdapterShortcut_UrlList.get(recyclerAdapterPos).split("#")[1];
                    } else
                        _parent = recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos);

                    bundle.putString("PrePinnedTitle", recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos));
                    bundle.putString("PrePinnedAnchor", prePinnedAnchor);
                    bundle.putString("topicName", _parent);
                    quickFactsTopicsFragment.setArguments(bundle);
                    // The topic, section and chapter are also saved under the store keys
                    // "topicNameQ", "SectionNameQ" and "ChapterNameQ".
                    StorageUtil.getInstance(recyclerAdapterContext.getApplicationContext()).setString("topicNameQ", _parent);
                    StorageUtil.getInstance(recyclerAdapterContext.getApplicationContext()).setString("SectionNameQ", recyclerAdapterShortcut_SectionList.get(recyclerAdapterPos));
                    StorageUtil.getInstance(recyclerAdapterContext.getApplicationContext()).setString("ChapterNameQ", recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos));
                    try {
                        recyclerAdapterContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, quickFactsTopicsFragment, "QuickFactsTopicsFragment").addToBackStack("favorites").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    recyclerAdapterStore.setString("HomeRecycleFav", "Favorites");
                    recyclerAdapterStore.setString("HomeFav", "HomeFav");
                    recyclerAdapterStore.setString("Home", "HomePage");
                    TopicsFragment topicsFragment = new TopicsFragment();
                    bundle = new Bundle();
                    String _parent = "";
                    String prePinnedAnchor = "";
                    if (recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos) != null && recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos).contains("-PrePinned-")) {
                        _parent = recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos).split("-PrePinned-")[0];
                        prePinnedAnchor = recyclerAdapterShortcut_UrlList.get(recyclerAdapterPos).split("#")[1];
                    } else
                        _parent = recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos);

                    bundle.putString("PrePinnedTitle", recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos));
                    bundle.putString("PrePinnedAnchor", prePinnedAnchor);
                    bundle.putString("topicName", _parent);
                    topicsFragment.setArguments(bundle);
                    StorageUtil.getInstance(recyclerAdapterContext.getApplicationContext()).setString("topicName", _parent);
                    try {
                        recyclerAdapterContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, topicsFragment, "TopicFragment").addToBackStack("favorites").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // This runs after whichever branch ran, so the recorded bundle is the last opened
                // fragment's arguments plus the name that onItemDismiss matches against.
                bundle.putSerializable("fragmentName", fragmentName);
                FavoritesFragment.favNextBundle = bundle;
            }
        });
        // Starts a drag only from a pinned row, and only on ACTION_DOWN. Returning false leaves
        // the event unconsumed, so the view's normal touch handling still runs.
        holder.mLlShortCuts.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                recyclerAdapterPos = holder.getAdapterPosition();
                int pinnedCount = recyclerAdapterStore.getInt("pinnedCount");
                // With pinnedCount 3, touching rows 0 to 2 starts a drag, while row 3 and below
                // never do.
                if (recyclerAdapterPos < pinnedCount) {
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        mDragStartListener.onStartDrag(holder);
                    }
                }
                return false;
            }
        });
        // Toggles a row's pinned state. pinnedCount and all four lists are rewritten in storage
        // before the list is redrawn.
        holder.pinIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    recyclerAdapterPos = holder.getAdapterPosition();
                    int pinnedCount = recyclerAdapterStore.getInt("pinnedCount");
                    // The condition pos + 1 > pinnedCount means the tapped row is outside the
                    // pinned block. With pinnedCount 2, tapping row 2 pins it, and tapping row 1
                    // unpins it.
                    if (recyclerAdapterPos + 1 > pinnedCount) {
                        // Pinning: rotate the first (pos + 1) entries so the tapped item moves to the top
                        if (recyclerAdapterPos >= 0) {
                            recyclerAdapterStore.setInt("pinnedCount", (pinnedCount + 1));

                            // Guava partition chunks are views of the source list, so rotating
                            // chunk 0 also reorders the field list in place. Example: [A,B,C,D]
                            // with pinnedCount 1, tapping C (pos 2) turns chunk [A,B,C] into
                            // [C,A,B], adds the tail [D], saves [C,A,B,D] and sets pinnedCount to
                            // 2. The new pin lands at index 0, ahead of older pins.
                            List<List<String>> tempListUrl = Lists.partition(recyclerAdapterShortcut_UrlList, (recyclerAdapterPos + 1));
                            List<String> tempAllListUrl = new ArrayList<>();
                            Collections.rotate(tempListUrl.get(0), 1);
                            tempAllListUrl.addAll(tempListUrl.get(0));
                            // The tail is appended only when the tapped row is not last. When it
                            // is last, chunk 0 already holds the whole list.
                            if ((recyclerAdapterPos + 1) != recyclerAdapterShortcut_UrlList.size())
                                tempAllListUrl.addAll(recyclerAdapterShortcut_UrlList.subList(recyclerAdapterPos + 1, recyclerAdapterShortcut_UrlList.size()));
                            recyclerAdapterStore.putListString("medicalTopicUrl_shortcuts", tempAllListUrl);
                            tempAllListUrl.clear();


                            // The topic list gets the same rotation at the same cut, so its
                            // entries stay aligned with the URL list.
                            List<List<String>> tempListTopic = Lists.partition(recyclerAdapterShortcut_TopicList, (recyclerAdapterPos + 1));
                            List<String> tempAllListTopic = new ArrayList<>();
                            Collections.rotate(tempListTopic.get(0), 1);
                            tempAllListTopic.addAll(tempListTopic.get(0));
                            if (tempListTopic.size() > 1 && (recyclerAdapterPos + 1) != recyclerAdapterShortcut_UrlList.size())
                                tempAllListTopic.addAll(recyclerAdapterShortcut_TopicList.subList(recyclerAdapterPos + 1, recyclerAdapterShortcut_TopicList.size()));
                            recyclerAdapterStore.putListString("medicalTopicName_shortcuts", tempAllListTopic);
                            tempAllListTopic.clear();


                            // The section list gets the same rotation at the same cut, keeping the
                            // row data together.
                            List<List<String>> tempListSection = Lists.partition(recyclerAdapterShortcut_SectionList, (recyclerAdapterPos + 1));
                            List<String> tempAllListSection = new ArrayList<>();
                            Collections.rotate(tempListSection.get(0), 1);
                            tempAllListSection.addAll(tempListSection.get(0));
                            if ((recyclerAdapterPos + 1) != recyclerAdapterShortcut_UrlList.size())
                                tempAllListSection.addAll(recyclerAdapterShortcut_SectionList.subList(recyclerAdapterPos + 1, recyclerAdapterShortcut_SectionList.size()));
                            recyclerAdapterStore.putListString("medicalSectionName_shortcuts", tempAllListSection);
                            tempAllListSection.clear();


                            // The chapter list gets the same rotation, completing the move across
                            // all four lists.
                            List<List<String>> tempListchapter = Lists.partition(recyclerAdapterShortcut_ChapterList, (recyclerAdapterPos + 1));
                            List<String> tempAllListchapter = new ArrayList<>();
                            Collections.rotate(tempListchapter.get(0), 1);
                            tempAllListchapter.addAll(tempListchapter.get(0));
                            if ((recyclerAdapterPos + 1) != recyclerAdapterShortcut_UrlList.size())
                                tempAllListchapter.addAll(recyclerAdapterShortcut_ChapterList.subList(recyclerAdapterPos + 1, recyclerAdapterShortcut_ChapterList.size()));
                            recyclerAdapterStore.putListString("medicalChapterName_shortcuts", tempAllListchapter);
                            tempAllListchapter.clear();

                            // The icon is changed on the tapped holder at once.
                            // notifyDataSetChanged then rebinds every row, so colors follow the
                            // new pinnedCount.
                            holder.pinIcon.setImageResource(R.drawable.pin_active);
                            notifyDataSetChanged();
                            // The click already runs on the main thread, and
                            // Activity.runOnUiThread runs the action at once there. The runnable
                            // reads recyclerAdapterPos when it runs.
                            recyclerAdapterContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    notifyItemMoved(recyclerAdapterPos, 0);
                                }
                            });
                        }
                    } else {
                        // Unpinning shrinks the pinned block by one and moves the tapped row to
                        // the end of the list.
                        recyclerAdapterStore.setInt("pinnedCount", (pinnedCount - 1));
                        if (recyclerAdapterPos > 0) {
                            // Rows before the tapped one are kept. The tail from the tapped row to
                            // the end is rotated left, so the tapped row becomes last. Example:
                            // [A,B,C,D] with pinnedCount 2, tapping B (pos 1) gives head [A] and
                            // tail [C,D,B], saves [A,C,D,B] and sets pinnedCount to 1. The chapter
                            // list size serves as the shared length.
                            List<String> tempListUrl = recyclerAdapterShortcut_UrlList.subList(0, recyclerAdapterPos);
                            List<String> tempListUrl1 = recyclerAdapterShortcut_UrlList.subList(recyclerAdapterPos,
                                    recyclerAdapterShortcut_ChapterList.size());
                            List<String> tempAllListUrl = new ArrayList<>();
                            Collections.rotate(tempListUrl1, -1);
                            tempAllListUrl.addAll(tempListUrl);
                            tempAllListUrl.addAll(tempListUrl1);
                            // The rotation already reordered the old list through the subList
                            // view. The field is then replaced by the concatenated copy, which is
                            // what gets saved.
                            recyclerAdapterShortcut_UrlList = tempAllListUrl;
                            recyclerAdapterStore.putListString("medicalTopicUrl_shortcuts", tempAllListUrl);


                            List<String> tempListTopic = recyclerAdapterShortcut_TopicList.subList(0, recyclerAdapterPos);
                            List<String> tempListTopic1 = recyclerAdapterShortcut_TopicList.subList(recyclerAdapterPos,
                                    recyclerAdapterShortcut_ChapterList.size());
                            List<String> tempAllListTopic = new ArrayList<>();
                            Collections.rotate(tempListTopic1, -1);
                            tempAllListTopic.addAll(tempListTopic);
                            tempAllListTopic.addAll(tempListTopic1);
                            recyclerAdapterShortcut_TopicList = tempAllListTopic;
                            recyclerAdapterStore.putListString("medicalTopicName_shortcuts", tempAllListTopic);

                            List<String> tempListSection = recyclerAdapterShortcut_SectionList.subList(0, recyclerAdapterPos);
                            List<String> tempListSection1 = recyclerAdapterShortcut_SectionList.subList(recyclerAdapterPos,
                                    recyclerAdapterShortcut_ChapterList.size());
                            List<String> tempAllListSection = new ArrayList<>();
                            Collections.rotate(tempListSection1, -1);
                            tempAllListSection.addAll(tempListSection);
                            tempAllListSection.addAll(tempListSection1);
                            recyclerAdapterShortcut_SectionList = tempAllListSection;
                            recyclerAdapterStore.putListString("medicalSectionName_shortcuts", tempAllListSection);

                            List<String> tempListchapter = recyclerAdapterShortcut_ChapterList.subList(0, recyclerAdapterPos);
                            List<String> tempListchapter1 = recyclerAdapterShortcut_ChapterList.subList(recyclerAdapterPos,
                                    recyclerAdapterShortcut_ChapterList.size());
                            List<String> tempAllListchapter = new ArrayList<>();
                            Collections.rotate(tempListchapter1, -1);
                            tempAllListchapter.addAll(tempListchapter);
                            tempAllListchapter.addAll(tempListchapter1);
                            recyclerAdapterShortcut_ChapterList = tempAllListchapter;
                            recyclerAdapterStore.putListString("medicalChapterName_shortcuts", tempAllListchapter);
                        } else {
                            // For the first row, each whole list is rotated left in place. [A,B,C]
                            // becomes [B,C,A], moving the unpinned row to the end.
                            Collections.rotate(recyclerAdapterShortcut_UrlList, -1);
                            recyclerAdapterStore.putListString("medicalTopicUrl_shortcuts", recyclerAdapterShortcut_UrlList);
                            Collections.rotate(recyclerAdapterShortcut_TopicList, -1);
                            recyclerAdapterStore.putListString("medicalTopicName_shortcuts", recyclerAdapterShortcut_TopicList);
                            Collections.rotate(recyclerAdapterShortcut_SectionList, -1);
                            recyclerAdapterStore.putListString("medicalSectionName_shortcuts", recyclerAdapterShortcut_SectionList);
                            Collections.rotate(recyclerAdapterShortcut_ChapterList, -1);
                            recyclerAdapterStore.putListString("medicalChapterName_shortcuts", recyclerAdapterShortcut_ChapterList);
                        }

                        // The tapped holder is restyled immediately with the fixed unpinned color.
                        // The full rebind that follows applies the theme color from
                        // onBindViewHolder.
                        holder.pinIcon.setImageResource(R.drawable.pin_inactive);
                        holder.mTvTopicName.setTextColor(Color.parseColor("#727577"));
                        notifyDataSetChanged();
                        recyclerAdapterContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The row's destination is the last index, matching the rotation
                                // above.
                                notifyItemMoved(recyclerAdapterPos, recyclerAdapterShortcut_TopicList.size() - 1);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * The dialog cannot be cancelled, so the user must pick an answer. "No" only rebinds the rows,
     * which puts the swiped row back in place and leaves the data untouched.
     */
    @Override
    public void onItemDismiss(final int position) {

        new AlertDialog.Builder(recyclerAdapterContext).setCancelable(false)
                .setMessage(R.string.wouldYouLikeToDeleteShortcut)
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                try {
                    // If the recorded Next bundle names this row's chapter or section, it is
                    // discarded and the Next view is hidden. The match is by name, so any row
                    // sharing that chapter or section clears it too.
                    if (FavoritesFragment.favNextBundle != null && FavoritesFragment.favNextBundle.containsKey("fragmentName")) {
                        String fragName = FavoritesFragment.favNextBundle.getString("fragmentName");
                        if (fragName != null) {
                            if (fragName.equals(recyclerAdapterShortcut_ChapterList.get(position)) || fragName.equals(recyclerAdapterShortcut_SectionList.get(position))) {
                                FavoritesFragment.favNextBundle = null;
                                favFragm.getFavNext().setVisibility(View.GONE);
                            }
                        }
                    }
                    // A deleted row inside the pinned block lowers the count by one, so the
                    // remaining pinned rows still occupy indices 0 to pinnedCount minus 1.
                    int pinnedCount = recyclerAdapterStore.getInt("pinnedCount");
                    if (pinnedCount > position) {
                        recyclerAdapterStore.setInt("pinnedCount", (pinnedCount - 1));
                    }

                    // Each of the three stored favorites whose name equals this row's raw title is
                    // cleared by storing null under its key.
                    Favorite1Items currentItem1 = (Favorite1Items) recyclerAdapterStore.getObject("Favorite1", Favorite1Items.class);
                    Favorite1Items currentItem2 = (Favorite1Items) recyclerAdapterStore.getObject("Favorite2", Favorite1Items.class);
                    Favorite1Items currentItem3 = (Favorite1Items) recyclerAdapterStore.getObject("Favorite3", Favorite1Items.class);

                    if (null != currentItem1.getName() && currentItem1.getName().equals(recyclerAdapterShortcut_TopicList.get(position))) {
                        recyclerAdapterStore.putObject("Favorite1", null);
                    }
                    if (null != currentItem2.getName() && currentItem2.getName().equals(recyclerAdapterShortcut_TopicList.get(position))) {
                        recyclerAdapterStore.putObject("Favorite2", null);
                    }
                    if (null != currentItem3.getName() && currentItem3.getName().equals(recyclerAdapterShortcut_TopicList.get(position))) {
                        recyclerAdapterStore.putObject("Favorite3", null);
                    }

                    // The same index is removed from all four lists before they are saved, so the
                    // lists stay aligned. notifyItemRemoved animates the removal, and the later
                    // full rebind restyles rows whose pinned state changed with the shifted
                    // indices.
                    recyclerAdapterShortcut_TopicList.remove(position);
                    recyclerAdapterShortcut_UrlList.remove(position);
                    recyclerAdapterShortcut_SectionList.remove(position);
                    recyclerAdapterShortcut_ChapterList.remove(position);
                    recyclerAdapterStore.putListString("medicalTopicUrl_shortcuts", recyclerAdapterShortcut_UrlList);
                    recyclerAdapterStore.putListString("medicalTopicName_shortcuts", recyclerAdapterShortcut_TopicList);
                    recyclerAdapterStore.putListString("medicalSectionName_shortcuts", recyclerAdapterShortcut_SectionList);
                    recyclerAdapterStore.putListString("medicalChapterName_shortcuts", recyclerAdapterShortcut_ChapterList);
                    notifyItemRemoved(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // These two steps run even when the removal above threw, so the list redraws from
                // whatever state the lists are in and the dialog still closes.
                notifyDataSetChanged();
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Swaps only inside the pinned block. With pinnedCount 3, a move from 1 to 2 swaps and
     * persists both rows, while a move from 2 to 3 does nothing. A pinned row therefore cannot
     * cross into the unpinned rows, and unpinned rows never move.
     */
    @Override
    public void onItemMove(final int fromPosition, final int toPosition) {

        try {
            int pinnedCount = recyclerAdapterStore.getInt("pinnedCount");
            if (fromPosition < pinnedCount && toPosition < pinnedCount) {
                Collections.swap(recyclerAdapterShortcut_TopicList, fromPosition, toPosition);
                Collections.swap(recyclerAdapterShortcut_UrlList, fromPosition, toPosition);
                Collections.swap(recyclerAdapterShortcut_SectionList, fromPosition, toPosition);
                Collections.swap(recyclerAdapterShortcut_ChapterList, fromPosition, toPosition);
                recyclerAdapterStore.putListString("medicalTopicUrl_shortcuts", recyclerAdapterShortcut_UrlList);
                recyclerAdapterStore.putListString("medicalTopicName_shortcuts", recyclerAdapterShortcut_TopicList);
                recyclerAdapterStore.putListString("medicalSectionName_shortcuts", recyclerAdapterShortcut_SectionList);
                recyclerAdapterStore.putListString("medicalChapterName_shortcuts", recyclerAdapterShortcut_ChapterList);
                recyclerAdapterContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemMoved(fromPosition, toPosition);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // The row count comes from the topic list alone. The other three lists are expected to
        // have the same length.
        return recyclerAdapterShortcut_TopicList.size();
    }
}
