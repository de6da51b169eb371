/*
 * Runs a search screen over topic data held in DbHelper: it builds a word-and-phrase vocabulary
 * from topic names, offers up to five edit-distance suggestions as the user types, and runs a
 * database search on a background task, filtered by content type. onCreateView must run before
 * onViewCreated: the first builds the views, vocabulary, filter popup and recent-topics overlay,
 * and the second attaches the result adapter and registers with the host activity's SearchView.
 * Query text, the filter choice and the tapped result position are shared through StorageUtil keys
 * ("queryText", "searchPos", "searchPosStr"), so a restored query can run its search again and
 * return to the same row.
 */
package com.mivonia.consumer.ui.search;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.db.DbData;
import com.mivonia.consumer.db.DbHelper;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.medicaltopics.adapter.RecentTopicAdapter;
import com.mivonia.consumer.ui.model.RecentTopic;
import com.mivonia.consumer.utils.RecyclerTouchListener;
import com.mivonia.consumer.utils.StorageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listens to the host activity's SearchView. Each change of three or more characters recomputes
 * suggestions and starts a FilterAsyncTask, while shorter text returns the screen to its initial
 * state.
 */
public class SearchFragment extends Fragment implements SearchView.OnQueryTextListener {
    private RecyclerView searchRecyclerView;
    private RelativeLayout searchFullScreen;
    private TextView searchNoofResults;
    private LinearLayout searchFilter;
    private TextView searchReturnToTop;
    private PopupWindow searchPopWindow;
    private View searchPopupView = null;
    /**
     * Rows of the filter popup. A row shows a tick drawable on the right when it is the active
     * filter, and its click handler sets searchFilterStr to the matching value.
     */
    private TextView searchAll, searchMedical, searchVideos, searchImages, searchTables, searchFigures, search3DModels;
    /**
     * Active content filter. Its value must be one of the exact strings set in setPopUp, because
     * onPostExecute switches on it and it is passed to getSearchedDataWithFilter as is.
     */
    private String searchFilterStr = "All";
    private DbHelper searchDbhelper;
    private StorageUtil searchStore;
    private RelativeLayout searchResults;
    private SearchAdapter searchAdapter;
    /**
     * Handed to each SearchAdapter built here. Results from FilterAsyncTask reach the adapter
     * through animateTo, not by filling this field.
     */
    private List<DbData> searchedList;
    SearchView searchView;
    private TextView mTvFaqLink;
    private TextView tvFaqLink1;
    private LinearLayout searchInitial;
    /**
     * Topic names read from the database in onCreateView. They are only the source for
     * listOfWords.
     */
    private List<String> dblistOfWords = new ArrayList<>();
    /**
     * Suggestion vocabulary: every run of consecutive words from each topic name plus each single
     * word, filtered and stripped of trailing punctuation, with duplicates removed in first-seen
     * order.
     */
    List<String> listOfWords = new ArrayList<>();
    private LinearLayout searchResultNotFound;
    private RelativeLayout overlayLayout;
    private RecyclerView recyclerViewRecentTopics;
    private List<RecentTopic> recentTopics;
    private TextView overlayCloseText;
    RecentTopicAdapter recentTopicAdapter;
    /**
     * Matches a single punctuation character at the end of a string. It is used to strip one
     * trailing mark such as a comma or period from vocabulary entries.
     */
    Pattern pattern = Pattern.compile("\\p{Punct}$");
    private RelativeLayout result_layout;
    private LinearLayout suggestionLayout;
    /**
     * Five fixed suggestion slots. onQueryTextChange pads the suggestion list to five entries, so
     * each slot always receives text.
     */
    private TextView tvSuggestion1, tvSuggestion2, tvSuggestion3, tvSuggestion4, tvSuggestion5;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The view is inflated without attaching, as Fragment.onCreateView requires, and all
        // lookups below run against it.
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        try {
            // DbHelper and StorageUtil are built from the application context. If this fails the
            // exception is only printed, and the getTopicNames call below then fails on the null
            // helper.
            searchDbhelper = new DbHelper(getActivity().getApplicationContext());
            searchStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        searchRecyclerView = view.findViewById(R.id.recyclerView);
        searchFullScreen = (RelativeLayout) view.findViewById(R.id.mLLFullScreen);
        searchNoofResults = (TextView) view.findViewById(R.id.mTvNoofResults);
        searchFilter = (LinearLayout) view.findViewById(R.id.mLLFilter);
        searchReturnToTop = (TextView) view.findViewById(R.id.mTvReturnToTop);
        mTvFaqLink = view.findViewById(R.id.tvFaqLink);
        tvFaqLink1 = view.findViewById(R.id.tvFaqLink1);
        searchInitial = (LinearLayout) view.findViewById(R.id.mLLInitial);
        searchResultNotFound = (LinearLayout) view.findViewById(R.id.mLLResultNotFound);
        searchResults = (RelativeLayout) view.findViewById(R.id.mllResults);
        // The list is created here and again below. The second assignment is the one the adapter
        // in onViewCreated receives.
        searchedList = new ArrayList<>();
        overlayLayout = (RelativeLayout) view.findViewById(R.id.overlayLayout);
        recyclerViewRecentTopics = (RecyclerView) view.findViewById(R.id.overlayRecyclerView);
        overlayCloseText = (TextView) view.findViewById(R.id.overlayTextView);
        overlayCloseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog cannot be cancelled by touching outside it. The positive button is
                // labelled "no" and only dismisses, while the negative button, labelled "yes",
                // deletes the stored recent topics and hides the overlay.
                new AlertDialog.Builder(getActivity())
                        .setCancelable(false)
                        .setMessage(R.string.clear_recentTopics)

                        .setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })

                        .setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                new DbHelper(getActivity()).deleteRecentLIst();
                                overlayLayout.setVisibility(View.INVISIBLE);
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
        result_layout = (RelativeLayout) view.findViewById(R.id.result_layout);
        suggestionLayout = (LinearLayout) view.findViewById(R.id.suggestionLayout);
        tvSuggestion1 = (TextView) view.findViewById(R.id.suggestion1);
        tvSuggestion2 = (TextView) view.findViewById(R.id.suggestion2);
        tvSuggestion3 = (TextView) view.findViewById(R.id.suggestion3);
        tvSuggestion4 = (TextView) view.findViewById(R.id.suggestion4);
        tvSuggestion5 = (TextView) view.findViewById(R.id.suggestion5);
        searchedList = new ArrayList<>();
        searchRecyclerView.setImportantForAccessibility(130);
        // Builds the suggestion vocabulary. Null names are dropped first, and this step and the
        // filter below use removeIf, which needs API 24 (N), so older devices skip both.
        dblistOfWords = searchDbhelper.getTopicNames();
        listOfWords = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            dblistOfWords.removeIf(Objects::isNull);
        }
        // For a name of n words, getSubsequences yields n(n+1)/2 phrases. The single words are
        // added again here, so duplicates are expected and removed further down.
        for (String sentence : dblistOfWords) {
            List<String> subsequences = getSubsequences(sentence);
            listOfWords.addAll(subsequences);
            String[] words = sentence.split("\\s+");
            listOfWords.addAll(Arrays.asList(words));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Keeps an entry only if its trimmed form is longer than two characters and starts
            // with a letter. For example "of" and "3D" are dropped but "Heart failure" stays. The
            // kept entry itself is not trimmed.
            listOfWords.removeIf(w -> {
                if (w == null) {
                    return true;
                }
                w = w.trim();
                return !(w.length() > 2 && Character.isLetter(w.charAt(0)));
            });

        }
        List<String> updatedList = new ArrayList<>();
        // Strips at most one trailing punctuation character per entry. For example "failure,"
        // becomes "failure", while "failure.," becomes "failure.".
        for (String item : listOfWords) {
            Matcher matcher = pattern.matcher(item);
            if (matcher.find()) {
                item = item.substring(0, item.length() - 1);
            }
            updatedList.add(item);
        }

        listOfWords = updatedList;
        // A LinkedHashSet removes duplicates and keeps first-seen order, which fixes the order in
        // which candidates reach findClosestMatches.
        listOfWords = new ArrayList(new LinkedHashSet(listOfWords));
        // One listener serves all five suggestion slots. It writes the tapped text back into the
        // SearchView, which fires onQueryTextChange and so runs the search again. A blank padded
        // slot writes a single space, which is below the three-character threshold.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = (TextView) v;
                String text = textView.getText().toString();
                updateQuery(text);
            }
        };

        tvSuggestion1.setOnClickListener(clickListener);
        tvSuggestion2.setOnClickListener(clickListener);
        tvSuggestion3.setOnClickListener(clickListener);
        tvSuggestion4.setOnClickListener(clickListener);
        tvSuggestion5.setOnClickListener(clickListener);
        recentTopics = new ArrayList<>();
        // The same load, deduplicate and reverse sequence is repeated in onResume. Duplicates are
        // judged by RecentTopic equality, and the first occurrence is kept before the order is
        // reversed.
        recentTopics = new DbHelper(getActivity()).getRecentTopicData();
        recentTopics = new ArrayList(new LinkedHashSet(recentTopics));
        Collections.reverse(recentTopics);
        recyclerViewRecentTopics.setLayoutManager(new LinearLayoutManager(getActivity()));
        recentTopicAdapter = new RecentTopicAdapter(recentTopics);
        // The overlay is shown only when there is at least one recent topic.
        if (recentTopicAdapter.getItemCount() == 0) {
            overlayLayout.setVisibility(View.GONE);
        } else {
            overlayLayout.setVisibility(View.VISIBLE);
        }
        // Opens the chosen topic in HomeActivity. Each identifying field goes both into the intent
        // extras and into StorageUtil, and the "insie" flag is set. searchView is assigned in
        // onViewCreated, so this click relies on that having run.
        recentTopicAdapter.setOnItemClickListener(new RecentTopicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecentTopic recentTopic) {

                Intent intent = new Intent(getActivity(), HomeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("SearchActivity", "topics");
                bundle.putString("chapterName", recentTopic.getChapterName());
                bundle.putString("sectionName", recentTopic.getSectionName());
                bundle.putString("topicName", recentTopic.getTopicName());
                bundle.putString("topicId", recentTopic.getTopicID());
                intent.putExtras(bundle);
                searchView.clearFocus();
                StorageUtil.getInstance(getActivity()).setString("topicName", recentTopic.getTopicName());
                StorageUtil.getInstance(getActivity()).setString("sectionName", recentTopic.getSectionName());
                StorageUtil.getInstance(getActivity()).setString("chapterName", recentTopic.getChapterName());
                StorageUtil.getInstance(getActivity()).setString("topicId", recentTopic.getTopicID());
                StorageUtil.getInstance(getActivity()).setBoolean("insie", true);
                startActivity(intent);
            }
        });

        recyclerViewRecentTopics.setAdapter(recentTopicAdapter);
        // These three calls set up the filter popup and the two FAQ links.
        setPopUp();
        setonlicklistener();
        setonlicklistener1();
        searchReturnToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchRecyclerView.smoothScrollToPosition(0);
            }
        });
        searchFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard before the filter popup drops down below the filter bar.
                ConsumerApplication.hideInputWindow(searchFilter.getWindowToken());
                searchPopWindow.showAsDropDown(searchFilter);
            }
        });
        // A tap on a result only records its position. searchPosStr acts as a marker, and
        // onPostExecute uses both keys to scroll back to that row when results reload.
        searchRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), searchRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                searchStore.setString("searchPosStr", "searchPosStr");
                searchStore.setInt("searchPos", position);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Registered on the activity's fragment manager. The options menu is rebuilt when the top
        // back-stack entry is named "SearchFragment" or the stack is empty. Any exception,
        // including one from a fragment that is no longer attached, is printed and swallowed.
        getActivity().getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                try {
                    if (getFragmentManager() != null) {
                        if (getFragmentManager().getBackStackEntryCount() > 0) {
                            if (getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1).getName().equals("SearchFragment")) {
                                getActivity().invalidateOptionsMenu();
                            }
                        } else {
                            getActivity().invalidateOptionsMenu();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    /**
     * Same FAQ link as setonlicklistener, applied to tvFaqLink1. Both copies must be changed
     * together to keep the two links alike.
     */
    private void setonlicklistener1() {
        SpannableString span = new SpannableString("FAQ.");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(false); // remove the underline
            }

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("SearchActivity", "faq");
                intent.putExtras(bundle);
                StorageUtil.getInstance(getActivity()).setBoolean("insie", true);
                getActivity().startActivity(intent);
            }
        };
        // Spans cover indices 0 to 4, the whole of "FAQ." including the period. The UnderlineSpan
        // draws its own underline, separate from the clickable span's draw state.
        span.setSpan(clickableSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new UnderlineSpan(), 0, 4, 0);
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvFaqLink1.setText(span);
        // LinkMovementMethod is what delivers taps to the ClickableSpan. Without it the text would
        // not respond.
        tvFaqLink1.setMovementMethod(LinkMovementMethod.getInstance());
// Remove default gray/blue highlight color after click
        tvFaqLink1.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Turns "FAQ." in mTvFaqLink into a bold link that opens HomeActivity with the "faq" extra and
     * sets the "insie" flag.
     */
    private void setonlicklistener() {
        SpannableString span = new SpannableString("FAQ.");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(false); // remove the underline
            }

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("SearchActivity", "faq");
                intent.putExtras(bundle);
                StorageUtil.getInstance(getActivity()).setBoolean("insie", true);
                getActivity().startActivity(intent);
            }
        };
        span.setSpan(clickableSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new UnderlineSpan(), 0, 4, 0);
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The span is built fresh for this view and not shared with tvFaqLink1.
        mTvFaqLink.setText(span);
        mTvFaqLink.setMovementMethod(LinkMovementMethod.getInstance());
// Remove default gray/blue highlight color after click
        mTvFaqLink.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Builds the filter dropdown once. Each row sets searchFilterStr, reruns the search for the
     * stored query with that filter, moves the tick to itself and closes the popup. Any failure,
     * such as a null inflater leaving searchPopupView null, is printed and leaves the popup unset.
     */
    @SuppressLint("InflateParams")
    private void setPopUp() {
        try {
            LayoutInflater filteLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (filteLayoutInflater != null) {
                searchPopupView = filteLayoutInflater.inflate(R.layout.search_filter_row, null, false);
            }
            // The final argument makes the window focusable. A background drawable is set along
            // with outside-touchable, so a touch outside the popup dismisses it.
            searchPopWindow = new PopupWindow(searchPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            searchPopWindow.setOutsideTouchable(true);
            searchPopWindow.setFocusable(true);
            searchPopWindow.setBackgroundDrawable(new BitmapDrawable());
            searchAll = (TextView) searchPopupView.findViewById(R.id.tvSfrAll);
            searchMedical = (TextView) searchPopupView.findViewById(R.id.tvSfrMedicalTopics);
            searchVideos = (TextView) searchPopupView.findViewById(R.id.tvSfrVideos);
            searchImages = (TextView) searchPopupView.findViewById(R.id.tvImages);
            searchTables = (TextView) searchPopupView.findViewById(R.id.tvTable);
            searchFigures = (TextView) searchPopupView.findViewById(R.id.tvFigures);
            search3DModels = (TextView) searchPopupView.findViewById(R.id.tv3dmodel);
            // "All" starts ticked to match the initial value of searchFilterStr.
            searchAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
            searchAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchFilterStr = "All";
                    // The query comes from storage and not from the SearchView, so the filter
                    // applies to the last query saved by onQueryTextChange.
                    new FilterAsyncTask(searchStore.getString("queryText"), searchFilterStr).execute();
                    searchAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                    searchMedical.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    searchVideos.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    searchImages.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    searchTables.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    searchFigures.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    search3DModels.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    searchPopWindow.dismiss();
                }
            });
            searchMedical.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This string must match a case in onPostExecute's switch exactly, and the
                    // same is true of every filter value below.
                    searchFilterStr = "Medical Topics";
                    new FilterAsyncTask(searchStore.getString("queryText"), searchFilterStr).execute();
                    searchAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    searchMedical.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                    searchVideos.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    searchImages.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    searchTables.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    searchFigures.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    search3DModels.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    searchPopWindow.dismiss();
                }
            });
            searchVideos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchFilterStr = "Videos";
                    new FilterAsyncTask(searchStore.getString("queryText"), searchFilterStr).execute();
                    searchAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    searchVideos.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                    searchMedical.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    searchImages.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    searchTables.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    searchFigures.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    search3DModels.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    searchPopWindow.dismiss();
                }
            });
            searchImages.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchFilterStr = "Images";
                    new FilterAsyncTask(searchStore.getString("queryText"), searchFilterStr).execute();
                    searchAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    searchVideos.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    searchMedical.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    searchImages.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                    searchTables.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    searchFigures.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    search3DModels.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    searchPopWindow.dismiss();
                }
            });
            searchTables.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchFilterStr = "Tables";
                    new FilterAsyncTask(searchStore.getString("queryText"), searchFilterStr).execute();
                    searchAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    searchVideos.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    searchMedical.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    searchImages.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    searchTables.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                    searchFigures.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    search3DModels.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    searchPopWindow.dismiss();
                }
            });
            searchFigures.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchFilterStr = "Figures";
                    new FilterAsyncTask(searchStore.getString("queryText"), searchFilterStr).execute();
                    searchAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    searchVideos.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    searchMedical.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    searchImages.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    searchTables.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    search3DModels.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    searchFigures.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                    searchPopWindow.dismiss();
                }
            });
            search3DModels.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchFilterStr = "3D Models";
                    new FilterAsyncTask(searchStore.getString("queryText"), searchFilterStr).execute();
                    searchAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    searchVideos.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    searchMedical.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    searchImages.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    searchTables.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    searchFigures.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    search3DModels.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                    searchPopWindow.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the result adapter and the scroll listener, then takes the activity's SearchView.
     * The activity is cast to SearchActivity, so hosting this fragment anywhere else fails the
     * adapter setup, and that exception is only printed.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            searchRecyclerView.setLayoutManager(mLayoutManager);
            // The first adapter gets a null query. onQueryTextChange replaces it with one that
            // carries the current query.
            searchAdapter = new SearchAdapter(getActivity(), searchedList, (SearchActivity) getActivity(), null);
            searchRecyclerView.setAdapter(searchAdapter);
            searchRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int getChildCount = searchRecyclerView.getChildCount();
                    int getItemCount = mLayoutManager.getItemCount();
                    int firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
                    // The return-to-top control is toggled only when there are more than ten
                    // results. With ten or fewer, it keeps whatever visibility it last had.
                    if (getItemCount > 10) {
                        // It is shown once the first visible row is past position 0, provided at
                        // least three rows are laid out.
                        if (getChildCount >= 3 && firstVisiblePosition > 0) {
                            searchReturnToTop.setVisibility(View.VISIBLE);
                        } else {
                            searchReturnToTop.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        searchView = (SearchView) getActivity().findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(this);
        // Expands the search field, then restores the last stored query without submitting it.
        // Setting the text fires onQueryTextChange, so the previous search runs again.
        searchView.onActionViewExpanded();
        searchView.setQuery(searchStore.getString("queryText"), false);
    }

    @Override
    public boolean onQueryTextChange(String s) {
        try {
            if (getActivity() != null) {
                boolean isNotEmpty = !TextUtils.isEmpty(s);
                View alphabetButton = getActivity().findViewById(R.id.alphabet_button);
                // The alphabet button is visible only while the query is empty.
                alphabetButton.setVisibility(isNotEmpty ? View.GONE : View.VISIBLE);
            }
            // Queries of three or more characters run a search. Shorter ones take the else branch,
            // which restores the initial layout.
            if (!s.equals("") && s.length() > 2) {
                String query = s;
                searchInitial.setVisibility(View.GONE);
                query = query.toLowerCase(Locale.ENGLISH);
                // The first two characters of the lower-cased query narrow the candidates. For
                // example "Heat" gives "he", so only vocabulary entries starting with "he" are
                // compared by edit distance. This prefix is taken before trimming, so a leading
                // space counts as one of the two characters.
                String initials = query.substring(0, 2);
                List<String> initialMatches = new ArrayList<>();
                for (String word : listOfWords) {
                    word = word.toLowerCase();
                    if (word.startsWith(initials))
                        initialMatches.add(word);
                }
                s = query.trim();
                // Lower-casing can make entries that differed only in case equal, so duplicates
                // are removed again here.
                List<String> listWithoutDuplicates = new ArrayList<String>(new LinkedHashSet(initialMatches));
                List<String> suggestions = findClosestMatches(s, listWithoutDuplicates);
                // When no candidate shares the prefix, the not-found view is shown and five blanks
                // fill the slots. result_layout is hidden here but made visible again after the
                // slots are set.
                if (suggestions.isEmpty()) {
                    suggestionLayout.setVisibility(View.GONE);
                    result_layout.setVisibility(View.GONE);
                    searchResultNotFound.setVisibility(View.VISIBLE);
                    suggestions.addAll(Collections.nCopies(5, " "));
                } else {
                    // The suggestion row is hidden when the exact query is already among the
                    // suggestions, since there is nothing to correct.
                    if (!suggestions.contains(s)) {
                        suggestionLayout.setVisibility(View.VISIBLE);
                    } else {
                        suggestionLayout.setVisibility(View.GONE);
                    }
                    // Pads to exactly five entries so the get(0) to get(4) calls below never go
                    // out of range. findClosestMatches never returns more than five.
                    if (suggestions.size() < 5) {
                        for (int i = suggestions.size(); i < 5; i++) {
                            suggestions.add(" ");
                        }
                    }
                }
                tvSuggestion1.setText(suggestions.get(0));
                tvSuggestion2.setText(suggestions.get(1));
                tvSuggestion3.setText(suggestions.get(2));
                tvSuggestion4.setText(suggestions.get(3));
                tvSuggestion5.setText(suggestions.get(4));
                result_layout.setVisibility(View.VISIBLE);

                String queryText = s.toLowerCase();
                // A new query resets the saved result position, so the list starts at the top.
                // Retyping the same query keeps the position for onPostExecute to restore.
                if (!queryText.equals(searchStore.getString("queryText"))) {
                    searchStore.setInt("searchPos", 0);
                }
                searchStore.setString("queryText", queryText);
                searchResults.setVisibility(View.VISIBLE);
                // A new adapter is built for each query so it receives the query text. The results
                // arrive later, when the task calls animateTo.
                searchAdapter = new SearchAdapter(getActivity(), searchedList, (SearchActivity) getActivity(), queryText);
                searchRecyclerView.setAdapter(searchAdapter);
                new FilterAsyncTask(queryText, searchFilterStr).execute();
            } else {
                result_layout.setVisibility(View.GONE);
                suggestionLayout.setVisibility(View.GONE);
                searchNoofResults.setVisibility(View.GONE);
                searchFullScreen.setVisibility(View.VISIBLE);
                searchInitial.setVisibility(View.VISIBLE);
                searchResultNotFound.setVisibility(View.GONE);
                searchResults.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returns false, so submit is left to the SearchView's default handling. Searching is
        // driven entirely by onQueryTextChange.
        return false;
    }

    @SuppressLint("StaticFieldLeak")
    public class FilterAsyncTask extends AsyncTask<String, Void, List<DbData>> {
        String query, type;

        FilterAsyncTask(String query, String type) {
            this.query = query;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected List<DbData> doInBackground(String... strings) {
            query = query.toLowerCase(Locale.ENGLISH);
            if (query.contains("'")) {

            }
            // Doubles each apostrophe, the SQL convention for a quote inside a quoted string. For
            // example "crohn's" becomes "crohn''s".
            query = query.replace("'", "''");
            List<DbData> searchList = new ArrayList<>();
            // "All" uses the unfiltered query and requires non-blank text. Any other type uses the
            // filtered query, and each skipped case returns an empty list.
            if (type.equals("All")) {
                if (!query.equals("") && !query.trim().isEmpty()) {
                    searchList = searchDbhelper.getSearchedData(query);
                }
            } else {
                if (!query.equals("") && !type.equals("")) {
                    searchList = searchDbhelper.getSearchedDataWithFilter(query, type);
                }
            }
            return searchList;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(List<DbData> searchList) {
            // With no results, "All" shows only the not-found view. A specific filter also shows a
            // count line, which reads 0 because the list is empty, built from localized strings
            // for that type.
            if (searchList == null || searchList.size() == 0) {
                if (type.equals("All")) {
                    searchNoofResults.setVisibility(View.GONE);
                    searchFullScreen.setVisibility(View.VISIBLE);
                    searchInitial.setVisibility(View.GONE);
                    searchResults.setVisibility(View.GONE);
                    searchResultNotFound.setVisibility(View.VISIBLE);
                } else {
                    searchNoofResults.setVisibility(View.VISIBLE);
                    searchInitial.setVisibility(View.GONE);
                    searchResultNotFound.setVisibility(View.VISIBLE);
                    searchFullScreen.setVisibility(View.VISIBLE);
                    searchRecyclerView.setVisibility(View.GONE);
                    switch (type) {
                        case "Medical Topics":
                            // The same text is set as the content description. The view then
                            // requests accessibility focus and sends a focus event, so a screen
                            // reader announces the count.
                            searchNoofResults.setText(searchList.size() + " " + getString(R.string.results_in) + " " + getString(R.string.medical_topics));
                            searchNoofResults.setContentDescription(searchList.size() + " " + getString(R.string.results_in) + " " + getString(R.string.medical_topics));
                            searchNoofResults.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null);
                            searchNoofResults.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                            break;
                        case "Images":
                            searchNoofResults.setText(searchList.size() + " " + getString(R.string.results_in) + " " + getString(R.string.images));
                            searchNoofResults.setContentDescription(searchList.size() + " " + getString(R.string.results_in) + " " + getString(R.string.images));
                            searchNoofResults.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null);
                            searchNoofResults.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                            break;
                        case "Videos":
                            searchNoofResults.setText(searchList.size() + " " + getString(R.string.results_in) + " " + getString(R.string.videos));
                            searchNoofResults.setContentDescription(searchList.size() + " " + getString(R.string.results_in) + " " + getString(R.string.videos));
                            searchNoofResults.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null);
                            searchNoofResults.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                            break;
                        case "Figures":
                            searchNoofResults.setText(searchList.size() + " " + getString(R.string.results_in) + " " + getString(R.string.figures));
                            searchNoofResults.setContentDescription(searchList.size() + " " + getString(R.string.results_in) + " " + getString(R.string.figures));
                            searchNoofResults.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null);
                            searchNoofResults.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                            break;
                        case "Tables":
                            searchNoofResults.setText(searchList.size() + " " + getString(R.string.results_in) + " " + getString(R.string.tables));
                            searchNoofResults.setContentDescription(searchList.size() + " " + getString(R.string.results_in) + " " + getString(R.string.tables));
                            searchNoofResults.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null);
                            searchNoofResults.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                            break;
                        case "3D Models":
                            searchNoofResults.setText(searchList.size() + " " + getString(R.string.results_in) + " " + getString(R.string.Res3DModel));
                            searchNoofResults.setContentDescription(searchList.size() + " " + getString(R.string.results_in) + " " + getString(R.string.Res3DModel));
                            searchNoofResults.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null);
                            searchNoofResults.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                            break;
                    }
                }
            } else {
                // With results, the count line uses fixed English text with the filter name. For
                // example, 12 hits under "Videos" read "12 Results in Videos".
                searchNoofResults.setVisibility(View.VISIBLE);
                searchResultNotFound.setVisibility(View.GONE);
                if (type.equals("All")) {
                    searchNoofResults.setText(searchList.size() + " Results in all sections");
                    searchNoofResults.setContentDescription(searchList.size() + " Results in all sections");
                    searchNoofResults.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null);
                    searchNoofResults.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                } else {
                    searchNoofResults.setText(searchList.size() + " Results in " + type);
                    searchNoofResults.setContentDescription(searchList.size() + " Results in " + type);
                    searchNoofResults.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null);
                    searchNoofResults.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
                searchRecyclerView.setVisibility(View.VISIBLE);
                searchFullScreen.setVisibility(View.GONE);
                // The adapter is notified first, and then animateTo hands it the new result list.
                searchAdapter.notifyDataSetChanged();
                searchAdapter.animateTo(searchList);
                // searchPosStr and searchPos are written when a result is tapped, so returning
                // restores that scroll position once, after which it is reset to 0. Otherwise the
                // list starts at the top.
                if (searchStore.getString("searchPosStr") != null && searchStore.getInt("searchPos") != 0) {
                    searchRecyclerView.scrollToPosition(searchStore.getInt("searchPos"));
                    searchStore.setInt("searchPos", 0);
                } else {
                    searchRecyclerView.scrollToPosition(0);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        recentTopics = new ArrayList<>();
        recentTopics = new DbHelper(getActivity()).getRecentTopicData();
        recentTopics = new ArrayList(new LinkedHashSet(recentTopics));
        Collections.reverse(recentTopics);
        recentTopicAdapter.updateData(recentTopics);
        overlayLayout.setVisibility(recentTopics.isEmpty() ? View.GONE : View.VISIBLE);
    }


    /**
     * Ranks candidates by Levenshtein distance to the input and returns at most five. Candidates
     * with equal distance are ordered alphabetically. For example, "heat" against "health" (2),
     * "heart" (1) and "head" (1) gives head, heart, health.
     */
    private List<String> findClosestMatches(String input, List<String> wordList) {
        // Calculate the edit distance for each word in the list
        List<String> closestMatches = new ArrayList<>();
        // A TreeMap iterates its keys in ascending order, so the loop below visits the smallest
        // distances first.
        TreeMap<Integer, List<String>> distanceToWords = new TreeMap<>();
        for (String word : wordList) {
            // Ensure the word is not null before calculating Levenshtein distance
            if (word != null) {
                int distance = levenshteinDistance(input, word);
                List<String> words = distanceToWords.get(distance);
                if (words == null) {
                    words = new ArrayList<>();
                }
                words.add(word);
                distanceToWords.put(distance, words);

                if (distance == 1 && word.equals(input)) {
                    closestMatches.add(word);
                }
            }
        }

        // Words are taken bucket by bucket, each bucket sorted first. Filling stops at five,
        // partway through a bucket if needed.
        for (Map.Entry<Integer, List<String>> entry : distanceToWords.entrySet()) {
            List<String> words = entry.getValue();
            Collections.sort(words);

            for (String word : words) {
                if (closestMatches.size() < 5) {
                    closestMatches.add(word);
                } else {
                    break;
                }
            }
            // If we reached 5 words, stop
            if (closestMatches.size() >= 5) {
                break;
            }
        }

        return closestMatches;
    }

    /**
     * Computes edit distance, the fewest single-character inserts, deletes or replacements, after
     * lower-casing both strings in the default locale. It keeps one row of the dynamic-programming
     * table, so it uses space proportional to b's length and time to the product of both lengths.
     * If a is empty the result is b's length.
     */
    private int levenshteinDistance(String a, String b) {
        a = a.toLowerCase();
        b = b.toLowerCase();
        // After processing i characters of a, costs[j] holds the distance between a's first i
        // characters and b's first j characters. Row 0 is 0, 1, 2 and so on, the cost of building
        // b's prefixes from nothing.
        int[] costs = new int[b.length() + 1];

        // Initialize the costs array with increasing numbers
        for (int i = 0; i < costs.length; i++) {
            costs[i] = i;
        }

        // Compute the Levenshtein distance
        for (int i = 1; i <= a.length(); i++) {
            costs[0] = i;
            // previousDiagonal holds the previous row's value at j-1, which is needed for the
            // replace case after costs[j-1] has been overwritten.
            int previousDiagonal = i - 1;
            for (int j = 1; j <= b.length(); j++) {
                // costs[j] still holds the previous row, which is the delete case. costs[j-1]
                // already holds the current row, which is the insert case.
                int costDeleteOrInsert = Math.min(costs[j], costs[j - 1]) + 1;
                int costReplace = previousDiagonal + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1);
                int costMinimum = Math.min(costDeleteOrInsert, costReplace);
                // The old costs[j] is saved before it is overwritten, because it becomes the
                // diagonal for the next column. For example, "cat" and "cut" end at 1, a single
                // replacement.
                previousDiagonal = costs[j];
                costs[j] = costMinimum;
            }
        }

        return costs[b.length()];
    }

    /**
     * Sets the text without submitting it. The SearchView still fires onQueryTextChange, so this
     * reruns suggestions and the search.
     */
    public void updateQuery(String newQuery) {
        searchView.setQuery(newQuery, false);
    }


    /**
     * Returns every run of consecutive words, shortest first for each start word. For example,
     * "acute heart failure" gives acute, acute heart, acute heart failure, heart, heart failure
     * and failure. Leading whitespace produces an empty first word, whose entries the length
     * filter in onCreateView removes on API 24 and above.
     */
    public static List<String> getSubsequences(String sentence) {
        String[] words = sentence.split("\\s+");
        List<String> subsequences = new ArrayList<>();
        for (int i = 0; i < words.length; i++) {
            for (int j = i + 1; j <= words.length; j++) {
                subsequences.add(String.join(" ", Arrays.copyOfRange(words, i, j)));
            }
        }
        return subsequences;
    }
}
