/*
 * Robolectric tests that seed favourites, shortcuts and Home slots in StorageUtil, launch
 * HomeActivity, tap through its favourites screens and then check two things: the fragment left in
 * container_fragment and what the screens wrote back to storage. Favourites and shortcuts are
 * stored as parallel string lists named prefix + field + suffix, with "_fav" for a kind's
 * favourites and "medical…_shortcuts" for every shortcut of any kind. Home slots are
 * Favorite1Items objects under "Favorite1" and "Favorite2". The tap, back and row helpers click
 * and then call TestSupport.waitFor, so each assertion runs after the click's follow-up work.
 * Swipes are driven by calling the adapter's ItemTouchHelperAdapter methods directly and answering
 * the confirmation dialog.
 */
package com.mivonia.consumer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.TestSupport;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.ui.emergency.InjuryFragment;
import com.mivonia.consumer.ui.favorites.FavResourcesFragment;
import com.mivonia.consumer.ui.favorites.FavoriteMedicalWebViewFragment;
import com.mivonia.consumer.ui.favorites.FavoritesFragment;
import com.mivonia.consumer.ui.helper.ItemTouchHelperAdapter;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.home.HomeFavoriteFragment;
import com.mivonia.consumer.ui.home.HomeFavoriteFragment2;
import com.mivonia.consumer.ui.home.HomeFragment;
import com.mivonia.consumer.ui.model.Favorite1Items;
import com.mivonia.consumer.ui.medicaltopics.TopicsFragment;
import com.mivonia.consumer.ui.news.NewsDetail;
import com.mivonia.consumer.ui.quickfacts.QuickFactsTopicsFragment;
import com.mivonia.consumer.ui.resources.ResourceAudioDetailFragment;
import com.mivonia.consumer.ui.resources.ResourceLabTestDetailFragment;
import com.mivonia.consumer.ui.resources.ResourcePronounceDetailFragment;
import com.mivonia.consumer.ui.symptoms.SymtomsSubTopicFragment;
import com.mivonia.consumer.ui.video.VideoPlayFragment;
import com.mivonia.consumer.utils.StorageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // tall enough to lay out every row of the lists
public class FavoritesTest {
    /**
     * Four fields, so add() files them as TopicName, TopicUrl, SectionName and ChapterName.
     */
    private static final String[] HBP = {"High Blood Pressure", "high-blood-pressure", "Heart and Blood Vessel Disorders", "Blood Pressure Disorders"};
    private static final String[] ASTHMA = {"Asthma", "qf-asthma", "Quick Facts", "Lung and Airway Disorders"};
    private static final String[] FEVER = {"Fever", "fever", "Symptoms", "General Symptoms"};
    /**
     * Three fields, so add() files them as TopicName, TopicUrl and CategoryName; shortcut()
     * repeats the category as both section and chapter.
     */
    private static final String[] LAB = {"Complete Blood Count", "complete-blood-count.html", "LabTests"};
    private static final String[] VIDEO = {"How the Heart Pumps Blood", "1000000000001", "Animations and Videos"};
    private static final String[] NEWS = {"New Guidance on Fever", "http://127.0.0.1:1/news/1", "News & Commentary"};
    /**
     * Taken from StorageUtil.getInstance for the test application in setUp, and shared by the
     * seeding helpers and the assertions.
     */
    private StorageUtil store;

    @Before
    public void setUp() throws Exception {
        // Server and content are prepared before the store is taken and before any test builds
        // HomeActivity.
        TestSupport.server();
        TestSupport.installContent();
        store = StorageUtil.getInstance(RuntimeEnvironment.getApplication());
        // As in VideoTest: Robolectric's MediaPlayer needs media info before the player's start().
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Each new player receives a data source as soon as it is created, and the provider above
        // then supplies its media info.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(DataSource.toDataSource("none")));
    }

    /** Appends one entry to the parallel lists prefix+{TopicName,TopicUrl,SectionName,ChapterName}+suffix. */
    private void add(String prefix, String suffix, String... values) {
        // The key layout is chosen by the number of values: exactly four gives section and
        // chapter, and any other count gives the three keys. For example, add("resource", "_fav",
        // LAB) appends to resourceTopicName_fav, resourceTopicUrl_fav and
        // resourceCategoryName_fav. Extra values past the key count are ignored, and fewer values
        // than keys throw an index error.
        String[] keys = values.length == 4 ? new String[]{"TopicName", "TopicUrl", "SectionName", "ChapterName"}
                : new String[]{"TopicName", "TopicUrl", "CategoryName"};
        for (int i = 0; i < keys.length; i++) {
            // Each list is read, appended to and written back, so index n of every list describes
            // the same entry. This alignment holds only if the lists had equal lengths beforehand.
            List<String> list = store.getListString(prefix + keys[i] + suffix);
            list.add(values[i]);
            store.putListString(prefix + keys[i] + suffix, list);
        }
    }

    /** A shortcut to a favourite, as its list's shortcut icon stores it (category as section and chapter). */
    private void shortcut(String... fav) {
        // Every shortcut goes under the "medical" prefix, whatever its kind. For example, VIDEO
        // becomes {title, id, "Animations and Videos", "Animations and Videos"}.
        add("medical", "_shortcuts", fav.length == 4 ? fav : new String[]{fav[0], fav[1], fav[2], fav[2]});
    }

    /**
     * Builds and sets up a fresh HomeActivity, then waits until the favourites entry view exists
     * before a test taps it.
     */
    private static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.waitFor(() -> home.findViewById(R.id.mTvCmFavorite) != null);
        return home;
    }

    /**
     * Uses the framework FragmentManager, because these screens are android.app.Fragment.
     */
    private static Fragment top(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.container_fragment);
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestSupport.waitFor(() -> true);
    }

    private static void back(Activity activity) {
        activity.onBackPressed();
        TestSupport.waitFor(() -> true);
    }

    /** The row list of the top fragment (the kind lists' "listview", the hub's "content"). */
    private static RecyclerView list(Activity activity, int id) {
        // Searches only the top fragment's view, then waits until every adapter item has a child
        // view. That wait depends on the tall screen set by @Config.
        RecyclerView list = top(activity).getView().findViewById(id);
        TestSupport.waitFor(() -> list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    /**
     * Reads only children that are laid out, in child order, so callers first get the list through
     * list() to have every row present.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.mFavoriteTopicName)).getText().toString());
        }
        return names;
    }

    /** Taps a row where its adapter listens: the topic part, else the whole row. */
    private static void tapRow(RecyclerView list, int position) {
        // Returns null, and so throws here, if the position has no laid-out holder.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The topic part is clicked only if it exists and has a listener; otherwise the row's
        // mLlShortCuts view gets the click.
        View topic = row.findViewById(R.id.mLlTopic);
        (topic != null && topic.hasOnClickListeners() ? topic : row.findViewById(R.id.mLlShortCuts)).performClick();
        TestSupport.waitFor(() -> true);
    }

    /**
     * Seeds one favourite of each kind, plus a second quick fact, and no shortcuts. It then checks
     * each hub counter and walks every kind's card to its detail screen and back.
     */
    @Test
    public void hubCountsEachKindAndEveryListOpensItsItem() {
        add("medical", "_fav", HBP);
        add("quickfacts", "_fav", ASTHMA);
        add("quickfacts", "_fav", "COPD", "qf-copd", "Quick Facts", "Lung and Airway Disorders");
        add("medicalSymptom", "_fav", FEVER);
        add("medicalEmergency", "_fav", "Burns", "burns", "Emergencies", "Burns");
        add("resource", "_fav", LAB);
        add("videos", "_fav", VIDEO);
        add("news", "_fav", NEWS);
        HomeActivity home = home();
        tap(home, R.id.mTvCmFavorite);
        assertEquals(FavoritesFragment.class, top(home).getClass());
        // The counters run in the same order as the cards below, so the single "2" is the
        // quick-facts counter, matching the two quick facts seeded.
        int[] counters = {R.id.medicaltopic_count, R.id.mQuickFactsCounter, R.id.mSymptomsCounter, R.id.mEmergenciesCounter,
                R.id.mResourceCounter, R.id.mVideosCounter, R.id.mNewsCounter};
        List<String> counts = new ArrayList<>();
        for (int id : counters) counts.add(((TextView) home.findViewById(id)).getText().toString());
        assertEquals(Arrays.asList("1", "2", "1", "1", "1", "1", "1"), counts);
        // With no shortcuts stored, this view is expected visible; the shortcut test expects it
        // GONE.
        assertEquals(View.VISIBLE, home.findViewById(R.id.mLShortcutlist).getVisibility());

        int[] cards = {R.id.relativelayout1, R.id.mRlquickfacts, R.id.mRlsymptoms, R.id.mRlemergencies,
                R.id.mRlresources, R.id.mRlVideos, R.id.mRlnews};
        Class<?>[] opens = {TopicsFragment.class, QuickFactsTopicsFragment.class, SymtomsSubTopicFragment.class,
                InjuryFragment.class, ResourceLabTestDetailFragment.class, VideoPlayFragment.class, NewsDetail.class};
        String[] names = {HBP[0], ASTHMA[0], FEVER[0], "Burns", LAB[0], VIDEO[0], NEWS[0]};
        // For each kind, the test opens its list, checks that the first row is the seeded
        // favourite, opens it, and returns through the list to the hub.
        for (int i = 0; i < cards.length; i++) {
            tap(home, cards[i]);
            RecyclerView list = list(home, R.id.listview);
            assertEquals(names[i], names(list).get(0));
            tapRow(list, 0);
            assertEquals(opens[i], top(home).getClass());
            // Back returns to the list, whose Next now reopens the item.
            back(home);
            // The kind's name is the assertion message, so a failure names the list whose Next
            // stayed hidden.
            assertEquals(names[i], View.VISIBLE, top(home).getView().findViewById(R.id.mIvBmbNext).getVisibility());
            back(home);
            assertEquals(FavoritesFragment.class, top(home).getClass());
        }
    }

    private static void answer(int button) {
        // Uses the most recently created dialog, which must still be showing before its button is
        // clicked.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        TestSupport.waitFor(() -> true);
    }

    /**
     * Stores a Home slot as a Favorite1Items with only a name and a type, under key "Favorite1" or
     * "Favorite2".
     */
    private void slot(String key, String name, String type) {
        Favorite1Items item = new Favorite1Items();
        item.setName(name);
        item.setType(type);
        store.putObject(key, item);
    }

    private String slotName(String key) {
        // Dereferences the stored object, so assertNull(slotName(...)) passes only when a cleared
        // slot still holds an item whose name is null.
        return ((Favorite1Items) store.getObject(key, Favorite1Items.class)).getName();
    }

    @Test
    public void shortcutsPinDragUnpinAndSwipeKeepThePinnedCount() {
        // Stores three unpinned shortcuts in the order Asthma, Fever, Burns, and puts Fever in
        // Home slot 1.
        shortcut("Asthma", "asthma", "Lung and Airway Disorders", "Asthma Chapter");
        shortcut(FEVER);
        shortcut("Burns", "burns", "Emergencies", "Burns");
        slot("Favorite1", FEVER[0], "Symptoms");
        HomeActivity home = home();
        tap(home, R.id.mTvCmFavorite);
        RecyclerView list = list(home, R.id.content);
        assertEquals(View.GONE, home.findViewById(R.id.mLShortcutlist).getVisibility());

        // Position 2 is Burns, the third shortcut stored.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.mpin).performClick();
        TestSupport.waitFor(() -> true);
        assertEquals(1, store.getInt("pinnedCount"));
        // Position 2 is pinned again; with Fever in that place, the order asserted below follows.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.mpin).performClick();
        TestSupport.waitFor(() -> true);
        assertEquals(2, store.getInt("pinnedCount"));
        // In the expected order, the second pinned row (Fever) comes ahead of the first (Burns),
        // and the unpinned Asthma is last. The URL list must move in step with the names.
        assertEquals(Arrays.asList("Fever", "Burns", "Asthma"), store.getListString("medicalTopicName_shortcuts"));
        assertEquals(Arrays.asList("fever", "burns", "asthma"), store.getListString("medicalTopicUrl_shortcuts"));

        // Drag moves rows inside the pinned block only.
        ItemTouchHelperAdapter adapter = (ItemTouchHelperAdapter) list.getAdapter();
        // Starting from Fever, Burns, Asthma, the first move swaps the two pinned rows. The second
        // move asks to carry Fever into Asthma's unpinned place, yet the order stays Burns, Fever,
        // Asthma.
        adapter.onItemMove(0, 1);
        adapter.onItemMove(1, 2);
        TestSupport.waitFor(() -> true);
        assertEquals(Arrays.asList("Burns", "Fever", "Asthma"), store.getListString("medicalTopicName_shortcuts"));

        // Unpinning the first row moves it to the end.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mpin).performClick();
        // Row 0 here is Burns.
        TestSupport.waitFor(() -> true);
        assertEquals(1, store.getInt("pinnedCount"));
        assertEquals(Arrays.asList("Fever", "Asthma", "Burns"), store.getListString("medicalTopicName_shortcuts"));
        // The chapter list moves in step, so Asthma keeps its own chapter "Asthma Chapter" while
        // Burns goes last.
        assertEquals(Arrays.asList("General Symptoms", "Asthma Chapter", "Burns"), store.getListString("medicalChapterName_shortcuts"));

        // Row 0 is Fever, which is still pinned. The negative answer must leave all three
        // shortcuts in place.
        adapter.onItemDismiss(0);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, store.getListString("medicalTopicName_shortcuts").size());
        adapter.onItemDismiss(0);
        // Confirming removes Fever from every shortcut list, drops the pinned count from 1 to 0
        // and clears Home slot 1, which held Fever.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, store.getInt("pinnedCount"));
        assertEquals(Arrays.asList("Asthma", "Burns"), store.getListString("medicalTopicName_shortcuts"));
        assertEquals(Arrays.asList("asthma", "burns"), store.getListString("medicalTopicUrl_shortcuts"));
        assertNull(slotName("Favorite1"));
        assertEquals(Arrays.asList("Asthma", "Burns"), names(list(home, R.id.content)));
    }

    @Test
    public void aPronunciationShortcutOpensAndNextReopensItWithItsAudio() {
        // For a pronunciation, the chapter holds "Pronunciations/" followed by the spoken form.
        shortcut("Arrhythmia", "audio/arrhythmia.wav", "Resources", "Pronunciations/uh-RITH-mee-uh");
        HomeActivity home = home();
        tap(home, R.id.mTvCmFavorite);
        tapRow(list(home, R.id.content), 0);
        assertEquals(ResourcePronounceDetailFragment.class, top(home).getClass());
        back(home);
        assertEquals(FavoritesFragment.class, top(home).getClass());
        // Next is tapped on the hub itself, after the shortcut was opened and closed once.
        tap(home, R.id.mIvBmbNext);
        Fragment next = top(home);
        assertEquals(ResourcePronounceDetailFragment.class, next.getClass());
        // The detail's arguments come from the stored shortcut: the topic name as audioName, the
        // URL as audioPath, and the chapter's text after "Pronunciations/" as description.
        assertEquals("Arrhythmia", next.getArguments().getString("audioName"));
        assertEquals("audio/arrhythmia.wav", next.getArguments().getString("audioPath"));
        assertEquals("uh-RITH-mee-uh", next.getArguments().getString("description"));
    }

    /**
     * A swipe in a kind's list asks first, then removes the favourite with its shortcut (fixing the
     * pinned count) and clears a Home slot holding it; the shortcut icon appends an unpinned one.
     */
    @Test
    public void swipeDeletesAFavouriteWithItsShortcutAndSlot() {
        // Sets up two symptom favourites, one video, one news item, one quick fact and one medical
        // topic. The medical topic is there to show it survives the quick-fact delete.
        add("medicalSymptom", "_fav", FEVER);
        add("medicalSymptom", "_fav", "Headache", "headache", "Symptoms", "General Symptoms");
        add("videos", "_fav", VIDEO);
        add("news", "_fav", NEWS);
        add("quickfacts", "_fav", ASTHMA);
        add("medical", "_fav", HBP);
        // Stores four shortcuts at indices 0 to 3; pinnedCount 2 marks the first two, Fever and
        // the video, as pinned.
        for (String[] fav : new String[][]{FEVER, VIDEO, NEWS, ASTHMA}) shortcut(fav);
        store.setInt("pinnedCount", 2);
        slot("Favorite1", FEVER[0], "Symptoms");
        // Home slot 2 holds the news item, filed by its category as its type.
        slot("Favorite2", NEWS[0], NEWS[2]);
        HomeActivity home = home();
        tap(home, R.id.mTvCmFavorite);

        tap(home, R.id.mRlsymptoms);
        RecyclerView list = list(home, R.id.listview);
        // Row 1 is Headache. Its icon appends a fifth shortcut at index 4, and pinnedCount stays
        // at 2.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mFavorite_icon).performClick();
        assertEquals("Headache", store.getListString("medicalTopicName_shortcuts").get(4));
        assertEquals(2, store.getInt("pinnedCount"));
        ItemTouchHelperAdapter adapter = (ItemTouchHelperAdapter) list.getAdapter();
        // Row 0 is Fever; cancelling first must keep both symptom favourites.
        adapter.onItemDismiss(0);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, store.getListString("medicalSymptomTopicName_fav").size());
        adapter.onItemDismiss(0);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Headache"), store.getListString("medicalSymptomTopicName_fav"));
        assertEquals(Arrays.asList("headache"), store.getListString("medicalSymptomTopicUrl_fav"));
        // Fever was one of the two pinned shortcuts, so the count drops from 2 to 1.
        assertEquals(1, store.getInt("pinnedCount"));
        assertNull(slotName("Favorite1"));
        assertEquals(Arrays.asList("Headache"), names(list(home, R.id.listview)));
        back(home);

        // The same for a video, a news article and a quick fact.
        int[] cards = {R.id.mRlVideos, R.id.mRlnews, R.id.mRlquickfacts};
        // Each kind's favourites list, indexed in the same order as cards.
        String[] keys = {"videosTopicName_fav", "newsTopicName_fav", "quickfactsTopicName_fav"};
        for (int i = 0; i < cards.length; i++) {
            tap(home, cards[i]);
            ((ItemTouchHelperAdapter) list(home, R.id.listview).getAdapter()).onItemDismiss(0);
            answer(DialogInterface.BUTTON_POSITIVE);
            assertEquals(0, store.getListString(keys[i]).size());
            back(home);
        }
        // The video was the other pinned shortcut, so the count reaches 0. Of the five shortcuts,
        // only the unpinned Headache remains.
        assertEquals(0, store.getInt("pinnedCount"));
        assertEquals(Arrays.asList("Headache"), store.getListString("medicalTopicName_shortcuts"));
        // Home slot 2 held the news item deleted in the loop.
        assertNull(slotName("Favorite2"));
        // Deleting the quick fact leaves the medical topics' sections alone.
        assertEquals(0, store.getListString("quickfactsSectionName_fav").size());
        // HBP, the only medical favourite, keeps its section even though quick facts and medical
        // topics share the "Heart…"/"Lung…" style section lists.
        assertEquals(Arrays.asList("Heart and Blood Vessel Disorders"), store.getListString("medicalSectionName_fav"));
    }

    private static List<String> rows(Activity activity) {
        // Looked up in the whole activity, because the slot pickers show their favourites in this
        // ListView.
        ListView list = activity.findViewById(R.id.lvFavList);
        TestSupport.waitFor(() -> list.getChildCount() == list.getCount());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.mFavoriteTopicName)).getText().toString());
        }
        return rows;
    }

    /**
     * The child index equals the row position only while the list is unscrolled, which holds after
     * rows() has laid out every row.
     */
    private static void choose(Activity activity, int row) {
        ((ListView) activity.findViewById(R.id.lvFavList)).getChildAt(row).performClick();
        // Picking a favourite must return to HomeFragment before the slot text is checked.
        TestSupport.waitFor(() -> top(activity) instanceof HomeFragment);
    }

    @Test
    public void homeSlotsChooseAFavouriteShowAndOpenItAndALongPressClearsIt() {
        add("medical", "_fav", HBP);
        add("resource", "_fav", LAB);
        add("news", "_fav", NEWS);
        HomeActivity home = home();
        TextView slot1 = home.findViewById(R.id.mFavoriteItem1);
        // An empty slot shows the text "Add Favorites".
        assertEquals("Add Favorites", slot1.getText().toString());
        tap(home, R.id.mFavoriteItem1);
        assertEquals(HomeFavoriteFragment.class, top(home).getClass());
        // The first slot's picker lists all three favourites: the medical topic, the resource and
        // the news item.
        assertEquals(Arrays.asList(HBP[0], LAB[0], NEWS[0]), rows(home));
        choose(home, 2);
        // A news favourite is stored with its category, "News & Commentary", as its type.
        assertEquals("News & Commentary", ((Favorite1Items) store.getObject("Favorite1", Favorite1Items.class)).getType());
        assertEquals(NEWS[0], ((TextView) home.findViewById(R.id.mFavoriteItem1)).getText().toString());

        // The second slot leaves out the first slot's favourite; a resource is stored by its category.
        tap(home, R.id.mFavoriteItem2);
        // The second slot uses its own picker fragment.
        assertEquals(HomeFavoriteFragment2.class, top(home).getClass());
        assertEquals(Arrays.asList(HBP[0], LAB[0]), rows(home));
        choose(home, 1);
        // The type is the resource's CategoryName, "LabTests", and not a fixed kind label.
        assertEquals("LabTests", ((Favorite1Items) store.getObject("Favorite2", Favorite1Items.class)).getType());
        assertEquals(LAB[0], ((TextView) home.findViewById(R.id.mFavoriteItem2)).getText().toString());

        // A filled slot opens its favourite's detail screen instead of the picker.
        tap(home, R.id.mFavoriteItem1);
        assertEquals(NewsDetail.class, top(home).getClass());
        back(home);
        tap(home, R.id.mFavoriteItem2);
        assertEquals(ResourceLabTestDetailFragment.class, top(home).getClass());
        back(home);

        home.findViewById(R.id.mFavoriteItem1).performLongClick();
        // A long press shows the slot's clear icon.
        assertEquals(View.VISIBLE, home.findViewById(R.id.mIvFavoriteItem1).getVisibility());
        tap(home, R.id.mIvFavoriteItem1);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Add Favorites", ((TextView) home.findViewById(R.id.mFavoriteItem1)).getText().toString());
        assertNull(slotName("Favorite1"));
        // Clearing slot 1 must leave slot 2 untouched.
        assertEquals(LAB[0], slotName("Favorite2"));
    }

    @Test
    public void pinningTheFirstShortcutKeepsTheOthers() {
        shortcut("Asthma", "asthma", "Lung and Airway Disorders", "Asthma Chapter");
        shortcut(FEVER);
        shortcut("Burns", "burns", "Emergencies", "Burns");
        HomeActivity home = home();
        tap(home, R.id.mTvCmFavorite);
        // Row 0 is Asthma, so pinning it needs no move, and the order and URLs stay as stored.
        list(home, R.id.content).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mpin).performClick();
        TestSupport.waitFor(() -> true);
        assertEquals(1, store.getInt("pinnedCount"));
        assertEquals(Arrays.asList("Asthma", "Fever", "Burns"), store.getListString("medicalTopicName_shortcuts"));
        assertEquals(Arrays.asList("asthma", "fever", "burns"), store.getListString("medicalTopicUrl_shortcuts"));
    }

    /** Next follows the item opened last: deleting a row above it keeps Next, deleting the item hides it. */
    @Test
    public void nextFollowsTheOpenedFavouriteThroughDeletes() {
        // Stores Headache and then Fever as symptom favourites, and a lab test and then an audio
        // as resources. The audio is filed under the category "Audio/…".
        add("medicalSymptom", "_fav", "Headache", "headache", "Symptoms", "General Symptoms");
        add("medicalSymptom", "_fav", FEVER);
        add("resource", "_fav", LAB);
        add("resource", "_fav", "Normal Breath Sounds", "audio/breath-sounds-normal.wav", "Audio/Lung and Airway Disorders");
        HomeActivity home = home();
        tap(home, R.id.mTvCmFavorite);
        tap(home, R.id.mRlsymptoms);
        // Opens Fever, at row 1, so Next follows Fever.
        tapRow(list(home, R.id.listview), 1);
        back(home);
        // The same view is checked after both deletes, so the test expects the list screen to keep
        // its view while rows are removed.
        View next = top(home).getView().findViewById(R.id.mIvBmbNext);
        ItemTouchHelperAdapter adapter = (ItemTouchHelperAdapter) list(home, R.id.listview).getAdapter();
        // Deletes Headache, the row above the opened item; Next stays visible.
        adapter.onItemDismiss(0);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, next.getVisibility());
        // Deletes Fever, now at row 0, which is the opened item; Next must hide.
        adapter.onItemDismiss(0);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, next.getVisibility());
        back(home);

        // Next reopens the resource opened last, here an audio.
        tap(home, R.id.mRlresources);
        // Opens the lab test and then the audio, so the audio is the resource opened last.
        tapRow(list(home, R.id.listview), 0);
        back(home);
        tapRow(list(home, R.id.listview), 1);
        back(home);
        top(home).getView().findViewById(R.id.mIvBmbNext).performClick();
        TestSupport.waitFor(() -> true);
        assertEquals(ResourceAudioDetailFragment.class, top(home).getClass());
        // The audio detail receives the favourite's topic name as audioName.
        assertEquals("Normal Breath Sounds", top(home).getArguments().getString("audioName"));
    }

    /** FavoriteMedicalWebViewFragment, as its one caller (the resources list's Next) opens it. */
    @Test
    public void resourcesNextOpensAFavouritePage() {
        // One resource favourite, so the resources list has a Next to tap.
        add("resource", "_fav", "Weights and Measures", "weightsandmeasures.html", "Resources");
        HomeActivity home = home();
        tap(home, R.id.mTvCmFavorite);
        tap(home, R.id.mRlresources);
        // The page path sits in the installed content folder, which is the files directory plus
        // Configuration.VERSION2.
        String page = new File(ConsumerApplication.getFilesDirectory(), Configuration.VERSION2 + "/weightsandmeasures.html").getAbsolutePath();
        Bundle favourite = new Bundle();
        favourite.putString("next", "FavoriteMedicalWebViewFragment");
        favourite.putString("commonUrl", page);
        favourite.putString("parent", "Weights and Measures");
        // Fills the resources list's static Next bundle directly, after the list is open and
        // before Next is tapped. The "next" value names the screen to open, and "commonUrl" names
        // the file it loads.
        FavResourcesFragment.favResBundle = favourite;
        top(home).getView().findViewById(R.id.mIvBmbNext).performClick();
        TestSupport.waitFor(() -> true);
        assertEquals(FavoriteMedicalWebViewFragment.class, top(home).getClass());
        WebView web = top(home).getView().findViewById(R.id.wvFcwWebVw);
        assertEquals("file://" + page, shadowOf(web).getLastLoadedUrl());
    }
}
