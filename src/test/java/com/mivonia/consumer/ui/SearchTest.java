/*
 * Robolectric tests drive the search screen, the A-Z topic list and the FAQ page through their
 * views, then check what they show, store in StorageUtil and start. When one activity starts
 * another, Robolectric only records the Intent, so each test takes it from the starting activity's
 * shadow and builds the next activity from it by hand. Helpers type a query, pick a filter from
 * its popup, bind list rows through the adapter and find the fragment HomeActivity puts in its
 * container. setUp prepares the server and content before every test.
 */
package com.mivonia.consumer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.mivonia.consumer.R;
import com.mivonia.consumer.TestSupport;
import com.mivonia.consumer.db.DbHelper;
import com.mivonia.consumer.ui.about.FAQFragment;
import com.mivonia.consumer.ui.about.TermsFragment;
import com.mivonia.consumer.ui.helpGuide.FeatureGuideActivity;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.medicaltopics.TopicsFragment;
import com.mivonia.consumer.ui.quickfacts.QuickFactsTopicsFragment;
import com.mivonia.consumer.ui.resources.Resource3DModelDetail;
import com.mivonia.consumer.ui.resources.ResourceImageDetail;
import com.mivonia.consumer.ui.resources.ResourceTableDetail;
import com.mivonia.consumer.ui.search.AlphabetFragment;
import com.mivonia.consumer.ui.search.SearchActivity;
import com.mivonia.consumer.ui.video.VideoPlayFragment;
import com.mivonia.consumer.utils.StorageUtil;
import com.mivonia.consumer.utils.TextViewLinkHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        TestSupport.installContent();
        // Makes each AsyncTask run its work at once on the thread that executes it, so once the
        // main looper is idled the search results are already bound; without it the assertions
        // would race the search task.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Home's search box: suggestions, the count and rows, the filter, a result's page, then it among recent topics. */
    @Test
    public void searchFromHomeSuggestsListsFiltersAndOpensAResult() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The click only records an Intent; the next line builds SearchActivity from it.
        home.findViewById(R.id.mSearch).performClick();
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        SearchActivity search = screen.get();
        // The recent-topics overlay is not shown when the screen first opens; after a topic is
        // opened it is (see the end of this test).
        assertFalse(search.findViewById(R.id.overlayLayout).isShown());

        type(search, "asth");
        assertEquals("asthma", text(search, R.id.suggestion1));
        // Twelve results across all sections for "asth", with Asthma bound first.
        assertEquals("12 Results in all sections", text(search, R.id.mTvNoofResults));
        assertEquals("Asthma", rowTexts(search.findViewById(R.id.recyclerView), R.id.mTvTitle).get(0));

        filter(search, R.id.tvSfrVideos);
        assertEquals("1 Results in Videos", text(search, R.id.mTvNoofResults));
        assertEquals(Arrays.asList("How Asthma Narrows the Airways"), rowTexts(search.findViewById(R.id.recyclerView), R.id.mTvTitle));
        // Switching back to All shows the full twelve again, so the Videos filter narrowed the
        // shown rows without losing the rest.
        filter(search, R.id.tvSfrAll);
        assertEquals("12 Results in all sections", text(search, R.id.mTvNoofResults));

        RecyclerView results = search.findViewById(R.id.recyclerView);
        // The result list was laid out by setup(), so position 0 (Asthma) has a view holder to
        // click.
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mLLSearchItem).performClick();
        // Paused as it would be when another activity comes in front; resume() later runs its
        // resume step again before the overlay is checked.
        screen.pause();
        HomeActivity page = Robolectric.buildActivity(HomeActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> current(page) instanceof TopicsFragment);
        // The opened topic's id is kept in StorageUtil, where TopicsFragment's page is looked up.
        assertEquals("asthma", StorageUtil.getInstance(search).getString("topicId"));

        screen.resume();
        type(search, "");
        // With an empty query the overlay lists recent topics, now holding the topic just opened.
        assertTrue(search.findViewById(R.id.overlayLayout).isShown());
        assertEquals(Arrays.asList("Asthma"), rowTexts(search.findViewById(R.id.overlayRecyclerView), R.id.tvRecyclerText));
    }

    /** Ranking by edit distance, then A-Z; an exact hit hides "Did you mean"; no suggestion, no match, a filter with none. */
    @Test
    public void suggestionsAndSearchRules() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();

        // "heat" has no exact hit. The asserted order fits edit distance then A-Z: "heart" is one
        // insertion away, "headache" and "heart and" tie at five and fall to A-Z order, "heart
        // rate" needs six and "heart model" seven.
        type(search, "heat");
        assertEquals(Arrays.asList("heart", "headache", "heart and", "heart rate", "heart model"),
                Arrays.asList(text(search, R.id.suggestion1), text(search, R.id.suggestion2), text(search, R.id.suggestion3),
                        text(search, R.id.suggestion4), text(search, R.id.suggestion5)));
        assertTrue(search.findViewById(R.id.suggestionLayout).isShown());
        // Without an exact hit the not-found block shows beside the suggestions and the count is
        // hidden.
        assertTrue(search.findViewById(R.id.mLLResultNotFound).isShown());
        assertFalse(search.findViewById(R.id.mTvNoofResults).isShown());

        type(search, "chest");
        // An exact word hides the "Did you mean" suggestions.
        assertFalse(search.findViewById(R.id.suggestionLayout).isShown());

        // No word starts with "ev", yet the search still runs and finds Fever and its subtopics.
        type(search, "ever");
        assertEquals("4 Results in all sections", text(search, R.id.mTvNoofResults));
        assertEquals("ever", StorageUtil.getInstance(search).getString("queryText"));

        type(search, "fever");
        filter(search, R.id.tvTable);
        // The zero count uses lower-case "results", unlike the non-zero text, so the string is
        // asserted exactly.
        assertEquals("0 results in Tables", text(search, R.id.mTvNoofResults));
        assertTrue(search.findViewById(R.id.mLLResultNotFound).isShown());
    }

    /** Each kind of result, the recent topics and the FAQ links open their page in HomeActivity. */
    @Test
    public void eachSearchRouteOpensItsPage() {
        // Written straight to the database so the overlay has one recent row when SearchActivity
        // opens.
        new DbHelper(RuntimeEnvironment.getApplication()).insertRecentTopic("Burns", "burns", "Emergencies", "Burns");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView recent = search.findViewById(R.id.overlayRecyclerView);
        recent.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(home(search) instanceof TopicsFragment);

        // The span over the first four characters is clicked directly, since Robolectric does not
        // turn touches into span clicks.
        TextView faqLink = search.findViewById(R.id.tvFaqLink);
        ((Spannable) faqLink.getText()).getSpans(0, 4, ClickableSpan.class)[0].onClick(faqLink);
        assertTrue(home(search) instanceof FAQFragment);

        // Each row is the query, the result title to tap and the page class HomeActivity should
        // show for it.
        Object[][] pages = {
                {"blood", "Blood Pressure Categories in Adults", ResourceTableDetail.class},
                {"blood", "Blood Pressure Cuff on the Upper Arm", ResourceImageDetail.class},
                {"blood", "High Blood Pressure (Quick Facts)", QuickFactsTopicsFragment.class},
                {"heart", "Electrical System of the Heart", ResourceImageDetail.class},
                {"heart", "Heart Model", Resource3DModelDetail.class},
                {"heart", "How the Heart Pumps Blood", VideoPlayFragment.class}};
        for (Object[] page : pages) {
            type(search, (String) page[0]);
            // The title is the assertion message so a failing row names itself; each open() call
            // takes the next recorded Intent, so each tap must start exactly one activity.
            assertEquals((String) page[1], page[2], open(search, (String) page[1]).getClass());
        }
    }

    /** Home's A-Z button lists the topics by letter and opens one; search's A-Z button opens the list too. */
    @Test
    public void alphabetListOpensTopics() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.alphabet_button).performClick();
        TestSupport.waitFor(() -> current(home) instanceof AlphabetFragment);
        ExpandableListView list = home.findViewById(R.id.expand_list);
        ExpandableListAdapter letters = list.getExpandableListAdapter();
        assertEquals("A", ((Map<?, ?>) letters.getGroup(0)).get("title"));
        assertEquals("Acute Bronchitis", ((Map<?, ?>) letters.getChild(0, 0)).get("title"));
        assertEquals("Asthma", ((Map<?, ?>) letters.getChild(0, 1)).get("title"));
        // A collapsed group's children have no flat position; after expanding group 0 it sits at
        // 0, Acute Bronchitis at 1 and Asthma at 2.
        list.expandGroup(0);
        // A null view is enough here because only the flat position is read to pick the child.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
        TestSupport.waitFor(() -> current(home) instanceof TopicsFragment);
        assertEquals("asthma", StorageUtil.getInstance(home).getString("topicId"));

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.alphabet_button).performClick();
        HomeActivity fromSearch = Robolectric.buildActivity(HomeActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> current(fromSearch) instanceof AlphabetFragment);
        Toolbar toolbar = fromSearch.findViewById(R.id.toolbar);
        // The toolbar menu is filled after the fragment appears, so the test waits for the search
        // item before firing it.
        TestSupport.waitFor(() -> toolbar.getMenu().findItem(R.id.search1) != null);
        toolbar.getMenu().performIdentifierAction(R.id.search1, 0);
        // Firing search from the A-Z page finishes this HomeActivity rather than starting another
        // screen.
        assertTrue(fromSearch.isFinishing());
    }

    /** Drawer > FAQ: the questions, the terms link, the contact link's mail and the app tour. */
    @Test
    public void faqShowsAnswersAndFollowsItsLinks() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.nav_view3);
        // Calls the drawer's listener directly instead of opening the drawer and tapping.
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_aboutFAQ));
        TestSupport.waitFor(() -> current(home) instanceof FAQFragment);
        ExpandableListView list = home.findViewById(R.id.faq_list);
        ExpandableListAdapter faq = list.getExpandableListAdapter();
        assertEquals(home.getResources().getStringArray(R.array.faq_questions).length, faq.getGroupCount());
        assertEquals("Where are the terms of use?", faq.getGroup(4));

        // getChildView with a null convertView builds the answer view afresh, its link text and
        // movement method included.
        tapLink((TextView) faq.getChildView(4, 0, true, null, list).findViewById(R.id.expandedListItem));
        TestSupport.waitFor(() -> current(home) instanceof TermsFragment);
        // Returns to the FAQ page so the next answer's link is followed from there.
        home.getFragmentManager().popBackStackImmediate();

        tapLink((TextView) faq.getChildView(5, 0, true, null, list).findViewById(R.id.expandedListItem));
        // The contact link first asks in a dialog; only its positive button, after the looper
        // runs, starts the mail Intent.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("contact@publisher.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        home.findViewById(R.id.tvFaqAppTour).performClick();
        Intent tour = shadowOf(home).getNextStartedActivity();
        assertEquals(FeatureGuideActivity.class.getName(), tour.getComponent().getClassName());
        // The tour is told it was opened from the FAQ page.
        assertEquals("FAQ", tour.getStringExtra("FromPage"));
    }

    /** Types the query; the search's AsyncTask runs on the spot (see setUp). */
    private static void type(SearchActivity search, String query) {
        ((SearchView) search.findViewById(R.id.search_view)).setQuery(query, false);
        // Passing false does not submit; the search runs on the text change, which the idle lets
        // happen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void filter(SearchActivity search, int row) {
        search.findViewById(R.id.mLLFilter).performClick();
        // The filter rows live in a PopupWindow, reached as the latest one shown by the
        // application.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of a list's rows as its adapter binds them. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static List<String> rowTexts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder of view type 0 is bound for every position, so rows outside the
            // laid-out area are read too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Taps the first result with this title and returns the page HomeActivity opens for it. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Fragment open(SearchActivity search, String title) {
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // indexOf takes the first row with this title, and gives -1 when there is none.
        int position = rowTexts(list, R.id.mTvTitle).indexOf(title);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        // The row is bound afresh rather than looked up among laid-out children, so a result below
        // the visible rows can be tapped too.
        holder.itemView.findViewById(R.id.mLLSearchItem).performClick();
        return home(search);
    }

    /** The page HomeActivity, started as search starts it, routes to in onCreate. */
    private static Fragment home(Activity from) {
        // getNextStartedActivity removes the Intent it returns, so each call reads the next one
        // started.
        Intent next = shadowOf(from).getNextStartedActivity();
        // The page is only asserted when search set the "insie" flag before starting HomeActivity.
        assertTrue(StorageUtil.getInstance(from).getBoolean("insie"));
        // Only create() runs, since the routing happens in onCreate; the idle then lets the
        // fragment transaction complete.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        return current(home);
    }

    private static Fragment current(Activity activity) {
        // HomeActivity uses the framework android.app FragmentManager, so its fragments are looked
        // up there.
        return activity.getFragmentManager().findFragmentById(R.id.container_fragment);
    }

    /** The answer's link as its movement method reports a tap on it. */
    private static void tapLink(TextView answer) {
        // Calls the handler's own link callback with the first URLSpan's URL, as a tap on the link
        // would.
        Spannable text = (Spannable) answer.getText();
        ((TextViewLinkHandler) answer.getMovementMethod()).onLinkClick(text.getSpans(0, text.length(), URLSpan.class)[0].getURL());
    }
}
