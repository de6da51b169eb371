/*
 * Builds the A-Z list from the chapter file. It flattens each topic, or each chapter without
 * topics, into a title and id map. It sorts those maps by title, ignoring case, and starts a new
 * group wherever the uppercased first letter changes. The letters and topics lists feed a
 * SimpleExpandableListAdapter and are also read by the row click handler. That handler opens
 * TopicsFragment with the tapped title and id and stores both in StorageUtil. onAttach saves the
 * toolbar title, onResume shows the A-Z title, and onDetach restores the saved one.
 */
package com.mivonia.consumer.ui.search;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.medicaltopics.TopicsFragment;
import com.mivonia.consumer.ui.model.ChapterResponse;
import com.mivonia.consumer.ui.model.ChapterTopics;
import com.mivonia.consumer.ui.model.Chapters;
import com.mivonia.consumer.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The A-Z list: every topic of VERSION2/Json/allchapterstopics.json (chapters with their topics,
 * the format of a section file), sorted by title and grouped by first letter. A topic opens in
 * TopicsFragment; a chapter without topics opens as a topic, as in ChaptersFragment.
 */
public class AlphabetFragment extends Fragment {

    /**
     * Found in onResume; if that lookup failed, onDetach's use of it throws and the exception is
     * caught.
     */
    private TextView alphaTextView;
    private String alphaParentTitle = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View alphaRootView = inflater.inflate(R.layout.expandable_listview, container, false);
        // One map per group header, holding the letter as "title" and a null "id".
        final List<Map<String, String>> letters = new ArrayList<>();
        // topics.get(i) holds the rows under letters.get(i); both lists grow together so their
        // indexes stay aligned.
        final List<List<Map<String, String>>> topics = new ArrayList<>();
        // Any exception stops the build part way, and whatever groups were already added are still
        // shown. A null or empty title can also cause this, since it breaks the sort or substring.
        try {
            File json = new File(new File(new File(ConsumerApplication.filesDirectory, Configuration.VERSION2), "Json"),
                    "allchapterstopics.json");
            ChapterResponse response = new Gson().fromJson(HomeActivity.readFile(json.getAbsolutePath()), ChapterResponse.class);
            List<Map<String, String>> all = new ArrayList<>();
            for (Chapters chapter : response.getChapters()) {
                // A chapter with a null or empty topic list becomes its own row, using its
                // chapterId as the id.
                if (chapter.getTopics() == null || chapter.getTopics().isEmpty()) {
                    all.add(entry(chapter.getTitle(), chapter.getChapterId()));
                } else {
                    for (ChapterTopics topic : chapter.getTopics()) {
                        all.add(entry(topic.getTitle(), topic.getTopicId()));
                    }
                }
            }
            // Ignores case, so "aspirin" sorts before "Asthma", because "asp" comes before "ast".
            Collections.sort(all, new Comparator<Map<String, String>>() {
                @Override
                public int compare(Map<String, String> a, Map<String, String> b) {
                    return a.get("title").compareToIgnoreCase(b.get("title"));
                }
            });
            for (Map<String, String> topic : all) {
                // "asthma" and "Aspirin" both yield "A".
                String letter = topic.get("title").substring(0, 1).toUpperCase();
                // The list is sorted, so rows with the same letter arrive together, and comparing
                // with the last header is enough. Example: "Acne", "asthma", "Burns" give the
                // letters [A, B] and the topics [[Acne, asthma], [Burns]].
                if (letters.isEmpty() || !letters.get(letters.size() - 1).get("title").equals(letter)) {
                    letters.add(entry(letter, null));
                    topics.add(new ArrayList<Map<String, String>>());
                }
                topics.get(topics.size() - 1).add(topic);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ExpandableListView alphaListView = (ExpandableListView) alphaRootView.findViewById(R.id.expand_list);
        // Both levels display only the "title" key; the child's "id" is read only when its row is
        // tapped.
        alphaListView.setAdapter(new SimpleExpandableListAdapter(getActivity(),
                letters, R.layout.list_group, new String[]{"title"}, new int[]{R.id.lblListHeader},
                topics, R.layout.list_item, new String[]{"title"}, new int[]{R.id.lblListItem}));
        alphaListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Adapter positions index topics directly, because the adapter was built on this
                // same list.
                Map<String, String> topic = topics.get(groupPosition).get(childPosition);
                Bundle bundle = new Bundle();
                bundle.putString("topicName", topic.get("title"));
                bundle.putString("topicId", topic.get("id"));
                // The same title and id are also saved to StorageUtil under the keys used for the
                // arguments.
                StorageUtil.getInstance(getActivity()).setString("topicName", topic.get("title"));
                StorageUtil.getInstance(getActivity()).setString("topicId", topic.get("id"));
                TopicsFragment fragment = new TopicsFragment();
                fragment.setArguments(bundle);
                // Added over this list and put on the back stack, so Back returns to the letters.
                getFragmentManager().beginTransaction().add(R.id.container_fragment, fragment, "TopicFragment")
                        .addToBackStack("chapterFragment").commit();
                return false;
            }
        });
        alphaRootView.findViewById(R.id.mIvBmbPrevious).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // About is hidden but still takes up its space, since INVISIBLE is used rather than GONE.
        alphaRootView.findViewById(R.id.mIvLcAbout).setVisibility(View.INVISIBLE);
        return alphaRootView;
    }

    /**
     * Header rows pass a null id.
     */
    private static Map<String, String> entry(String title, String id) {
        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("id", id);
        return map;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            alphaTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            alphaTextView.setText(R.string.search_atoz);
            alphaTextView.setContentDescription(getString(R.string.search_atoz) + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The toolbar text from before this screen, put back by onDetach.
            alphaParentTitle = ((TextView) activity.findViewById(R.id.toolbartext)).getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Restores the content description too, pairing the saved title with the header
            // suffix.
            alphaTextView.setText(alphaParentTitle);
            alphaTextView.setContentDescription(alphaParentTitle + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
