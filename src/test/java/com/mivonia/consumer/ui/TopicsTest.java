/*
 * Drives the home activity under Robolectric through the medical topic, quick facts, symptom,
 * emergency and contents-drawer screens. It checks which fragment ends up in the container, which
 * page its web view loads, and which values land in StorageUtil and the recent-topics database.
 * Each test starts from a HomeActivity built in setUp after TestSupport prepares the server and
 * content. Helpers do the navigation: click and tap act on views of the top fragment or else the
 * activity, then idle runs the main looper so fragment transactions and posted work finish before
 * the next assertion. text reads a row's first non-empty TextView, and tap, drawerRows, recentRows
 * and tapRecent all match rows by it.
 */
package com.mivonia.consumer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.mivonia.consumer.R;
import com.mivonia.consumer.TestSupport;
import com.mivonia.consumer.db.DbHelper;
import com.mivonia.consumer.ui.emergency.InjuryFragment;
import com.mivonia.consumer.ui.favorites.FavEmergencyFragment;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.medicaltopics.SectionFragment;
import com.mivonia.consumer.ui.medicaltopics.TopicsFragment;
import com.mivonia.consumer.ui.quickfacts.QuickFactsTopicsFragment;
import com.mivonia.consumer.ui.search.SearchActivity;
import com.mivonia.consumer.ui.symptoms.SymtomsSubTopicFragment;
import com.mivonia.consumer.utils.StorageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TopicsTest {

    /**
     * Rebuilt in setUp before each test, so the back stack and views start fresh.
     */
    private HomeActivity home;
    /**
     * Read back to check favourite lists and last-opened ids written by the screens under test.
     */
    private StorageUtil store;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        TestSupport.installContent();
        // setup() takes the activity through create, start and resume, so the home screen's views
        // exist for findViewById.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        store = StorageUtil.getInstance(home);
    }

    /** Home > Medical Topics > section > chapter > topic page; breadcrumb; favourite keys; recent topics and Clear; Back to Home. */
    @Test
    public void medicalTopicOpensFromHomeTileAndIsRecorded() {
        // click looks in the top fragment's view first, then in the activity layout, where this
        // home tile is found.
        click(R.id.mTvCmTopics);
        assertTrue(top() instanceof SectionFragment);
        // The recent-topics overlay starts hidden here; it is checked again after Clear at the
        // end.
        assertFalse(home.findViewById(R.id.overlayLayout).isShown());
        // Section, chapter and topic taps in turn; each tap idles, so the next list belongs to the
        // fragment just shown.
        tap(R.id.medical_list, "Heart and Blood Vessel Disorders");
        tap(R.id.expand_list, "Blood Pressure Disorders");
        tap(R.id.expand_list, "High Blood Pressure");
        assertTrue(top() instanceof TopicsFragment);
        // The page is the topic id plus .html under consumer_folder.
        assertTrue(url().endsWith("/consumer_folder/high-blood-pressure.html"));
        assertEquals("High Blood Pressure", ((TextView) home.findViewById(R.id.toolbartext)).getText().toString());
        // Tapping the toolbar title opens a breadcrumb dialog; item 2 being the chapter means it
        // holds at least three entries.
        home.findViewById(R.id.toolbartext).performClick();
        idle();
        AlertDialog crumbs = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Blood Pressure Disorders", crumbs.getListView().getAdapter().getItem(2).toString());
        // Dismissed so it does not remain the latest dialog once the clear dialog later opens.
        crumbs.dismiss();

        // Favouriting writes four parallel lists: name, page id without .html, section and
        // chapter, each with one entry here.
        click(R.id.mTvTopicFavorite);
        assertEquals(Arrays.asList("High Blood Pressure"), store.getListString("medicalTopicName_fav"));
        assertEquals(Arrays.asList("high-blood-pressure"), store.getListString("medicalTopicUrl_fav"));
        assertEquals(Arrays.asList("Heart and Blood Vessel Disorders"), store.getListString("medicalSectionName_fav"));
        assertEquals(Arrays.asList("Blood Pressure Disorders"), store.getListString("medicalChapterName_fav"));

        // Two pops go back to the SectionFragment asserted below, where the recent overlay lists
        // the page just opened.
        home.getFragmentManager().popBackStack();
        home.getFragmentManager().popBackStack();
        idle();
        assertTrue(top() instanceof SectionFragment);
        assertEquals(Arrays.asList("High Blood Pressure"), recentRows());
        tapRecent("High Blood Pressure");
        assertTrue(url().endsWith("/high-blood-pressure.html"));

        home.getFragmentManager().popBackStack();
        idle();
        // The negative button is the one that clears, as the empty recent table below shows.
        click(R.id.overlayTextView);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Checked in the database, since the overlay that listed the rows is hidden after Clear.
        assertTrue(new DbHelper(home).getRecentTopicData().isEmpty());
        assertFalse(home.findViewById(R.id.overlayLayout).isShown());
        // Back from the section list returns to home, whose toolbar title is empty.
        home.onBackPressed();
        idle();
        assertEquals("", ((TextView) home.findViewById(R.id.toolbartext)).getText().toString());
    }

    /** A reopened topic moves to the top of the recent list and shows once. */
    @Test
    public void recentTopicsAreDeduplicatedNewestFirst() {
        // Opens asthma, pneumonia, asthma, fever; deduplicated newest first that gives Fever,
        // Asthma, Pneumonia, three rows rather than four.
        for (String id : new String[]{"asthma", "pneumonia", "asthma", "fever"}) open(id);
        NavigationView nav = home.findViewById(R.id.nav_view3);
        // Medical Topics from the drawer shows the section list with its recent overlay.
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_med_topics));
        idle();
        assertEquals(Arrays.asList("Fever", "Asthma", "Pneumonia"), recentRows());
        // Reopening Pneumonia moves it from last to first: Pneumonia, Fever, Asthma.
        tapRecent("Pneumonia");
        home.getFragmentManager().popBackStack();
        idle();
        assertEquals(Arrays.asList("Pneumonia", "Fever", "Asthma"), recentRows());
    }

    /** The search screen lists recent topics too; once it has closed, Medical Topics' list still opens them. */
    @Test
    public void recentTopicOpensAfterTheSearchScreenClosed() {
        open("asthma");
        NavigationView nav = home.findViewById(R.id.nav_view3);
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_med_topics));
        idle();
        // Takes a SearchActivity through create to destroy before the tap, so the home screen's
        // recent list must still work after that screen's teardown.
        Robolectric.buildActivity(SearchActivity.class).setup().pause().stop().destroy();
        tapRecent("Asthma");
        assertTrue(url().endsWith("/asthma.html"));
    }

    /** A chapter without topics opens as a topic, with its ChapterId as page, and is recorded. */
    @Test
    public void chapterWithoutTopicsOpensAsATopic() {
        click(R.id.mTvCmTopics);
        tap(R.id.medical_list, "Heart and Blood Vessel Disorders");
        tap(R.id.expand_list, "Biology of the Heart and Blood Vessels");
        assertTrue(top() instanceof TopicsFragment);
        assertTrue(url().endsWith("/consumer_folder/ch-heart-biology.html"));
        // Index 0 is the newest recent entry, so the chapter id itself was recorded as the topic
        // id.
        assertEquals("ch-heart-biology", new DbHelper(home).getRecentTopicData().get(0).getTopicID());
    }

    /** Drawer > Quick Facts > section > chapter > page, with the Quick Facts favourite keys. */
    @Test
    public void quickFactsTopicOpensFromDrawer() {
        NavigationView nav = home.findViewById(R.id.nav_view3);
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_quickfacts));
        idle();
        tap(R.id.medical_list, "Lungs and Airways");
        tap(R.id.expand_list, "Airways");
        tap(R.id.expand_list, "Asthma (Quick Facts)");
        assertTrue(top() instanceof QuickFactsTopicsFragment);
        assertTrue(url().endsWith("/consumer_folder/qf-asthma.html"));
        // topicIdQ holds the Quick Facts page id last opened, as a single string.
        assertEquals("qf-asthma", store.getString("topicIdQ"));

        click(R.id.mTvTopicFavorite);
        assertEquals(Arrays.asList("Asthma (Quick Facts)"), store.getListString("quickfactsTopicName_fav"));
        assertEquals(Arrays.asList("qf-asthma"), store.getListString("quickfactsTopicUrl_fav"));
        // Three Quick Facts lists are checked here: name, page id and chapter.
        assertEquals(Arrays.asList("Airways"), store.getListString("quickfactsChapterName_fav"));
    }

    /** Home > Symptoms > group > symptom page. */
    @Test
    public void symptomOpensFromHomeTile() {
        // Symptoms have two levels, group then symptom, both in the same expandable list.
        click(R.id.mTvCmSymptoms);
        tap(R.id.expand_list, "Heart and Lung Symptoms");
        tap(R.id.expand_list, "Shortness of Breath");
        assertTrue(top() instanceof SymtomsSubTopicFragment);
        assertTrue(url().endsWith("/consumer_folder/shortness-of-breath.html"));
        // The tapped group is saved as a single string, not as a list.
        assertEquals("Heart and Lung Symptoms", store.getString("symtomGroupName"));
    }

    /** Home > Emergencies > injury page; as a favourite it opens again, with no injuryUri. */
    @Test
    public void injuryOpensFromHomeTileAndFromFavourites() {
        click(R.id.mTvCmEmergencies);
        tap(R.id.emergency_list, "Choking");
        assertTrue(url().endsWith("/consumer_folder/choking.html"));
        // Back from the Choking page returns to the emergencies screen, whose injury list holds
        // Burns.
        home.onBackPressed();
        idle();
        tap(R.id.injury_list, "Burns");
        assertTrue(top() instanceof InjuryFragment);
        assertTrue(url().endsWith("/consumer_folder/burns.html"));
        click(R.id.mTvTopicFavorite);
        // Emergencies are checked by page id only, stored without .html.
        assertEquals(Arrays.asList("burns"), store.getListString("medicalEmergencyTopicUrl_fav"));

        // Shows the favourites list directly in the container rather than through a menu.
        home.getFragmentManager().beginTransaction().replace(R.id.container_fragment, new FavEmergencyFragment()).commit();
        idle();
        RecyclerView rows = home.findViewById(R.id.listview);
        // The recycler's rows are bound after layout, so the test waits for a child before
        // clicking.
        TestSupport.waitFor(() -> rows.getChildCount() > 0);
        // The click goes to the first row's shortcut view, not to the row itself.
        rows.getChildAt(0).findViewById(R.id.mLlShortCuts).performClick();
        idle();
        assertTrue(top() instanceof InjuryFragment);
        assertTrue(url().endsWith("/consumer_folder/burns.html"));
    }

    /** The contents drawer lists the chapter's topics and the topic's subtopics; a tap loads them in the page. */
    @Test
    public void contentsDrawerLoadsTopicsAndAnchors() {
        click(R.id.mTvCmTopics);
        tap(R.id.medical_list, "Heart and Blood Vessel Disorders");
        tap(R.id.expand_list, "Blood Pressure Disorders");
        tap(R.id.expand_list, "High Blood Pressure");
        // The chapter list holds the chapter's topics and the topic list the open topic's
        // subtopics, in that order.
        assertEquals(Arrays.asList("High Blood Pressure", "Low Blood Pressure"), drawerRows(R.id.lvBnChapters));
        assertEquals(Arrays.asList("Causes", "Diagnosis", "Treatment", "Lifestyle Changes", "Medicines"), drawerRows(R.id.lvBnTopics));
        tap(R.id.lvBnTopics, "Medicines");
        // A subtopic tap reloads the same page with an anchor appended.
        assertTrue(url().endsWith("/high-blood-pressure.html#hbp-medicines"));
        // A chapter row tap loads another topic and updates the toolbar title.
        tap(R.id.lvBnChapters, "Low Blood Pressure");
        assertTrue(url().endsWith("/low-blood-pressure.html"));
        assertEquals("Low Blood Pressure", ((TextView) home.findViewById(R.id.toolbartext)).getText().toString());

        // The injury page routes drawer taps to itself.
        NavigationView nav = home.findViewById(R.id.nav_view3);
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_emergencies));
        idle();
        tap(R.id.injury_list, "Burns");
        assertEquals(Arrays.asList("Burns", "Sprains and Strains"), drawerRows(R.id.lvBnChapters));
        tap(R.id.lvBnChapters, "Sprains and Strains");
        assertTrue(top() instanceof InjuryFragment);
        // InjuryFragment stays on top and its own web view loads the tapped page.
        assertTrue(url().endsWith("/consumer_folder/sprains.html"));
    }

    /** The drawer finds the chapter by id when the title is unknown, and by title when no id is given. */
    @Test
    public void drawerLooksUpByIdThenByTitle() {
        Bundle byId = new Bundle();
        byId.putString("topicId", "pneumonia");
        show(new TopicsFragment(), byId);
        // Only topicId is given; the drawer finds pneumonia's chapter and lists its two topics.
        assertEquals(Arrays.asList("Pneumonia", "Acute Bronchitis"), drawerRows(R.id.lvBnChapters));

        Bundle byTitle = new Bundle();
        byTitle.putString("topicName", "Atrial Fibrillation");
        show(new TopicsFragment(), byTitle);
        // Only topicName is given; both the page and the drawer rows come from the title lookup.
        assertTrue(url().endsWith("/atrial-fibrillation.html"));
        assertEquals(Arrays.asList("Atrial Fibrillation", "Slow Heart Rate"), drawerRows(R.id.lvBnChapters));
    }

    // --- helpers

    private void open(String topicId) {
        // An id alone, with no title, as the recent-list tests open topics.
        Bundle args = new Bundle();
        args.putString("topicId", topicId);
        show(new TopicsFragment(), args);
    }

    /**
     * Replaces the container's fragment without adding to the back stack, then idles so the
     * fragment's view exists before the caller inspects it.
     */
    private void show(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        home.getFragmentManager().beginTransaction().replace(R.id.container_fragment, fragment).commit();
        idle();
    }

    private Fragment top() {
        // Null before any fragment is attached to the container.
        return home.getFragmentManager().findFragmentById(R.id.container_fragment);
    }

    private String url() {
        // The cast fails if the top fragment lacks a web view with this id.
        View page = top().getView().findViewById(R.id.wvTopicWebView);
        return ((WebView) page).getUrl();
    }

    private void click(int id) {
        // Prefers the top fragment's view, so an id also present in the activity layout hits the
        // fragment's copy; falls back to the activity when there is no fragment, no view or no
        // match.
        View view = top() != null && top().getView() != null && top().getView().findViewById(id) != null
                ? top().getView().findViewById(id) : home.findViewById(id);
        view.performClick();
        idle();
    }

    /** Taps the row showing the text in the list (expandable lists included), as a finger would. */
    private void tap(int listId, String text) {
        AdapterView<?> list = list(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter, not taken from laid-out children, so rows
            // off screen still match.
            View row = list.getAdapter().getView(i, null, (ViewGroup) list);
            if (text.equals(text(row))) {
                // Fires the list's item listener with the matched position and adapter id, as a
                // real tap would.
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        // Names the missing row instead of letting a later assertion fail on the wrong screen.
        throw new AssertionError("no row " + text);
    }

    private AdapterView<?> list(int listId) {
        // Same fragment-first lookup as click; a fragment without a view also falls back to the
        // activity.
        View view = top().getView() != null ? top().getView().findViewById(listId) : null;
        return (AdapterView<?>) (view != null ? view : home.findViewById(listId));
    }

    /** Rows of a list of the contents drawer, once its pages are built. */
    private List<String> drawerRows(int listId) {
        // The drawer lists may be absent or empty right after the page opens, so rows are read
        // only once both exist.
        TestSupport.waitFor(() -> {
            AdapterView<?> list = home.findViewById(listId);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        AdapterView<?> list = home.findViewById(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(text(list.getAdapter().getView(i, null, (ViewGroup) list)));
        }
        return rows;
    }

    /** Rows of the recent-topics overlay, as laid out. */
    private List<View> recentViews() {
        RecyclerView recent = home.findViewById(R.id.overlayRecyclerView);
        // Waits until every adapter item is laid out as a child, so rows past the first are not
        // missed.
        TestSupport.waitFor(() -> recent.getChildCount() == recent.getAdapter().getItemCount());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recent.getChildCount(); i++) rows.add(recent.getChildAt(i));
        return rows;
    }

    private List<String> recentRows() {
        List<String> rows = new ArrayList<>();
        for (View row : recentViews()) rows.add(text(row));
        return rows;
    }

    private void tapRecent(String text) {
        for (View row : recentViews()) {
            if (text.equals(text(row))) {
                // Clicks the laid-out row, since the recent rows handle clicks on the row view.
                row.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no recent row " + text);
    }

    /**
     * Depth first: a TextView gives its text, a group gives the first non-empty text among its
     * children in order, anything else gives empty; a row with an empty label before one reading
     * Asthma yields Asthma.
     */
    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = text(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) return text;
            }
        }
        return "";
    }

    private static void idle() {
        // Runs every task queued on the main looper, including committed fragment transactions and
        // posted click work.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
