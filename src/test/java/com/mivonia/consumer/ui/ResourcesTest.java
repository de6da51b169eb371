/*
 * Robolectric tests of the Resources screen. Each test starts with HomeActivity showing
 * ResourceFragment, opened in setUp. The helpers tap a row and wait until the expected fragment is
 * on top of container_fragment. Other helpers read an expandable list's groups, or a detail's
 * locations, straight from the adapters without laying rows out. The checks cover the toolbar
 * title, the detail fragment's arguments, the last URL a WebView loaded according to Robolectric's
 * shadow, and favourites written to StorageUtil. Several tests first rewrite or delete installed
 * content under root, or change the active network, to reach their case.
 */
package com.mivonia.consumer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.TestSupport;
import com.mivonia.consumer.common.CommonWebView;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.medicaltopics.TopicsFragment;
import com.mivonia.consumer.ui.resources.QuizzesQuestionFragment;
import com.mivonia.consumer.ui.resources.Resource3DModelDetail;
import com.mivonia.consumer.ui.resources.Resource3DModelFragment;
import com.mivonia.consumer.ui.resources.ResourceAudioDetailFragment;
import com.mivonia.consumer.ui.resources.ResourceAudioFragment;
import com.mivonia.consumer.ui.resources.ResourceFigureFragment;
import com.mivonia.consumer.ui.resources.ResourceFragment;
import com.mivonia.consumer.ui.resources.ResourceImageDetail;
import com.mivonia.consumer.ui.resources.ResourceImageFragment;
import com.mivonia.consumer.ui.resources.ResourceLabTestDetailFragment;
import com.mivonia.consumer.ui.resources.ResourceLabTestFragment;
import com.mivonia.consumer.ui.resources.ResourcePronounceDetailFragment;
import com.mivonia.consumer.ui.resources.ResourcePronounceFragment;
import com.mivonia.consumer.ui.resources.ResourceQuizFragment;
import com.mivonia.consumer.ui.resources.ResourceTableDetail;
import com.mivonia.consumer.ui.resources.ResourceTablesFragment;
import com.mivonia.consumer.utils.StorageUtil;
import com.mivonia.consumer.utils.TouchImageView;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Home > Resources: each section's list, the detail its items open, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /**
     * Section names used as group headers in several lists.
     */
    private static final String HEART = "Heart and Blood Vessel Disorders";
    private static final String LUNGS = "Lung and Airway Disorders";
    /**
     * The installed content folder: the application's files directory plus VERSION2. It is used
     * both to build expected file URLs and to alter content before a screen reads it.
     */
    private final File root = new File(ConsumerApplication.filesDirectory, Configuration.VERSION2);
    private HomeActivity home;
    private StorageUtil store;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        TestSupport.installContent();
        store = StorageUtil.getInstance(RuntimeEnvironment.getApplication());
        // Each test gets a new activity, already showing the Resources list.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.mTvCmResource).performClick();
        TestSupport.waitFor(() -> top() instanceof ResourceFragment);
    }

    private Fragment top() {
        return home.getFragmentManager().findFragmentById(R.id.container_fragment);
    }

    /** Taps a row of the Resources screen (or any view) and waits for the screen it opens. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T open(View view, Class<T> screen) {
        // Waits until a fragment of the requested class is on top. The unchecked cast matches that
        // class because the wait ends only once top() is an instance of it.
        view.performClick();
        TestSupport.waitFor(() -> screen.isInstance(top()));
        return (T) top();
    }

    private <T extends Fragment> T open(int row, Class<T> screen) {
        // Looks up the row by id in the whole activity.
        return open(home.findViewById(row), screen);
    }

    private String toolbar() {
        return ((TextView) home.findViewById(R.id.toolbartext)).getText().toString();
    }

    /** The groups of an expandable list as shown: header -> the texts of its rows. */
    private static Map<String, List<String>> groups(ExpandableListView list) {
        // Child views are built by the adapter with no recycled view, so rows of collapsed groups
        // can be read without expanding them.
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // A LinkedHashMap keeps the adapter's group order, but assertEquals on maps ignores order.
        // Tests that care about header order compare new ArrayList<>(keySet()) instead. A header
        // repeated in the adapter would keep only its last rows.
        Map<String, List<String>> groups = new LinkedHashMap<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            List<String> rows = new ArrayList<>();
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                View row = adapter.getChildView(g, c, false, null, list);
                rows.add(((TextView) row.findViewById(R.id.lblListItem)).getText().toString());
            }
            groups.put(adapter.getGroup(g).toString(), rows);
        }
        return groups;
    }

    /** Taps the first row showing {@code text}, as a finger on the expanded group does. */
    private static void tapChild(ExpandableListView list, String text) {
        // Searches groups in adapter order and taps the first matching row. The rows are rebuilt
        // through groups() on every step.
        List<String> headers = new ArrayList<>(groups(list).keySet());
        for (int g = 0; g < headers.size(); g++) {
            int c = groups(list).get(headers.get(g)).indexOf(text);
            if (c >= 0) {
                // The group is expanded first, because a flat list position counts only the
                // children of expanded groups. For child c of group g, the packed position becomes
                // the flat index that performItemClick needs.
                list.expandGroup(g);
                list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                return;
            }
        }
        // Fails the test when no group shows the text.
        throw new AssertionError("no row " + text);
    }

    private static List<String> locations(View screen) {
        RecyclerView list = screen.findViewById(R.id.location_listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Builds and binds one holder per adapter item, using each item's own view type.
            // Locations are read even when the RecyclerView has not laid out its rows.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.lblListItem)).getText().toString());
        }
        return names;
    }

    /**
     * Reads the URL from Robolectric's WebView shadow; the id must name a WebView.
     */
    private static String loaded(View screen, int webView) {
        return shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl();
    }

    @Test
    public void figuresOpenTheImageDetailWithTheFigureText() {
        open(R.id.mTvFrFigures, ResourceFigureFragment.class);
        assertEquals("Figures", toolbar());
        // The list comes from a static getter on the fragment class, and is kept to check after
        // Back.
        ExpandableListView list = ResourceFigureFragment.getResFigListView();
        tapChild(list, "Electrical System of the Heart");
        // The wait needs the detail's view as well, because the description and locations are read
        // from it.
        TestSupport.waitFor(() -> top() instanceof ResourceImageDetail && top().getView() != null);
        Fragment detail = top();
        // The figures list passes "FiguresClicked" in the detail's "Clicked" argument.
        assertEquals("FiguresClicked", detail.getArguments().getString("Clicked"));
        assertEquals("Electrical System of the Heart", toolbar());
        assertTrue(((TextView) detail.getView().findViewById(R.id.ivDescription)).getText().toString()
                .startsWith("Electrical signals start"));
        assertEquals(Arrays.asList("Atrial Fibrillation", "Slow Heart Rate"), locations(detail.getView()));
        // Back must restore both the Figures title and the same list, still shown.
        home.onBackPressed();
        TestSupport.waitFor(() -> top() instanceof ResourceFigureFragment);
        assertEquals("Figures", toolbar());
        assertTrue(list.isShown());
    }

    @Test
    public void figureGroupsBySectionAndByName() {
        // Both groupings come from the same list view and change when the spinner changes.
        open(R.id.mTvFrFigures, ResourceFigureFragment.class);
        ExpandableListView list = ResourceFigureFragment.getResFigListView();
        // By section an item tagged "A|B" is under A and under B; headers are sorted.
        Map<String, List<String>> bySection = new LinkedHashMap<>();
        bySection.put(HEART, Collections.singletonList("Electrical System of the Heart"));
        bySection.put(LUNGS, Collections.singletonList("Normal and Narrowed Airways"));
        // The one item tagged with both LUNGS and "Symptoms" appears under each header.
        bySection.put("Symptoms", Collections.singletonList("Normal and Narrowed Airways"));
        assertEquals(bySection, groups(list));
        Spinner mode = ((View) list.getParent()).findViewById(R.id.tvTitle);
        // Selection 1 switches to grouping by the whole tag; the wait ends when two groups remain.
        mode.setSelection(1);
        TestSupport.waitFor(() -> groups(list).size() == 2);
        // By name the whole tag is the header.
        Map<String, List<String>> byName = new LinkedHashMap<>();
        byName.put(HEART, Collections.singletonList("Electrical System of the Heart"));
        byName.put(LUNGS + "|Symptoms", Collections.singletonList("Normal and Narrowed Airways"));
        assertEquals(byName, groups(list));
    }

    @Test
    public void imageDetailShowsItsLocationsAndKeepsTheStar() {
        open(R.id.mTvCmImages, ResourceImageFragment.class);
        ExpandableListView list = ResourceImageFragment.getResImgListView();
        // Compares headers as a list, because the order matters here.
        assertEquals(Arrays.asList(HEART, LUNGS), new ArrayList<>(groups(list).keySet()));
        tapChild(list, "Blood Pressure Cuff on the Upper Arm");
        TestSupport.waitFor(() -> top() instanceof ResourceImageDetail && top().getView() != null);
        View detail = top().getView();
        assertEquals(Arrays.asList("High Blood Pressure", "Low Blood Pressure"), locations(detail));
        // The star files the image as a resource favourite under the category "Images".
        detail.findViewById(R.id.mIvBmbFavorite).performClick();
        assertEquals(Collections.singletonList("Images"), store.getListString("resourceCategoryName_fav"));
        assertEquals(Collections.singletonList("Blood Pressure Cuff on the Upper Arm"), store.getListString("resourceTopicName_fav"));
        // A location opens its topic.
        RecyclerView places = detail.findViewById(R.id.location_listview);
        // A fresh holder of view type 0 is bound to location 1, Low Blood Pressure, and its click
        // opens that topic.
        RecyclerView.ViewHolder holder = places.getAdapter().createViewHolder(places, 0);
        places.getAdapter().bindViewHolder(holder, 1);
        TopicsFragment topic = open(holder.itemView, TopicsFragment.class);
        // The topic screen receives the location's topic id.
        assertEquals("low-blood-pressure", topic.getArguments().getString("topicId"));
    }

    @Test
    public void anImageWithNoLocationsTakesItsTopicFromTheSearchRows() {
        open(R.id.mTvCmImages, ResourceImageFragment.class);
        tapChild(ResourceImageFragment.getResImgListView(), "The Lungs and Airways");
        TestSupport.waitFor(() -> top() instanceof ResourceImageDetail && top().getView() != null);
        // This image has no locations of its own, yet the detail lists Asthma.
        assertEquals(Collections.singletonList("Asthma"), locations(top().getView()));
        assertTrue(((TextView) top().getView().findViewById(R.id.ivDescription)).getText().toString()
                .startsWith("Air travels through the windpipe"));
    }

    @Test
    public void imageDetailZoomsThePictureThatPicassoLoads() throws Exception {
        // Chooses on-device images, then copies the image files from the source tree into the
        // installed content, so the detail can load a real picture.
        store.setString("ImageDefault", "ImagesOnDevice");
        FileUtils.copyDirectory(new File("src/main/content/~/media/manual/professional/images"),
                new File(root, "~/media/manual/professional/images"));
        open(R.id.mTvCmImages, ResourceImageFragment.class);
        tapChild(ResourceImageFragment.getResImgListView(), "Chambers of the Heart");
        TestSupport.waitFor(() -> top() instanceof ResourceImageDetail && top().getView() != null);
        ImageView image = top().getView().findViewById(R.id.ivRidImage);
        // The detail uses the app's TouchImageView, whose double-tap switches the scale type.
        assertTrue(image instanceof TouchImageView);
        // The picture (48 x 32), not the square placeholder.
        TestSupport.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight() == 32);
        // The first double-tap zooms by switching to a MATRIX scale; the second returns to
        // FIT_CENTER.
        doubleTap(image);
        assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());
        doubleTap(image);
        assertEquals(ImageView.ScaleType.FIT_CENTER, image.getScaleType());
    }

    private static void doubleTap(View view) {
        // Sends two down/up pairs at the view's centre, 100 ms apart, each up 50 ms after its
        // down. The second down falls inside the platform's double-tap timeout, so the pair reads
        // as one double-tap.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        for (long down : new long[]{t, t + 100}) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    @Test
    public void audioOpensItsDetailWithALocalCopy() {
        // Opens the Audio list; its title becomes "Audio".
        open(R.id.mTvFrAudio, ResourceAudioFragment.class);
        assertEquals("Audio", toolbar());
        tapChild((ExpandableListView) ResourceAudioFragment.getmListView(), "Wheezing");
        TestSupport.waitFor(() -> top() instanceof ResourceAudioDetailFragment && top().getView() != null);
        Fragment detail = top();
        // The detail plays a copy of the audio, written under the external files directory's Temp
        // folder with the same relative path. The file must exist.
        File copy = new File(detail.getArguments().getString("audioPath"));
        assertEquals(new File(home.getExternalFilesDir(null), "Temp/~/media/manual/professional/audio/wheezing.wav"), copy);
        assertTrue(copy.isFile());
        assertEquals(Arrays.asList("Asthma", "Chronic Obstructive Pulmonary Disease"), locations(detail.getView()));
        // The star files it under the list's title, as the favourites screens expect.
        detail.getView().findViewById(R.id.mIvBmbFavorite).performClick();
        assertTrue(store.getListString("resourceCategoryName_fav").get(0).startsWith("Audio/"));
    }

    @Test
    public void pronunciationsOpenTheirDetailAndTheRowStar() {
        open(R.id.mTvCmPronunciations, ResourcePronounceFragment.class);
        // Rows are built through the adapter and not read from laid-out children.
        ListView list = home.findViewById(R.id.mIalListView);
        // Row 1 is Hypertension.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Hypertension", ((TextView) row.findViewById(R.id.mTvAudioName)).getText().toString());
        // The row's own star files the item under the category "Pronunciations".
        row.findViewById(R.id.mIvFavorite).performClick();
        assertEquals(Collections.singletonList("Pronunciations"), store.getListString("resourceCategoryName_fav"));
        // Clicking the row opens its detail; the audio path in its arguments must name an existing
        // file.
        list.performItemClick(row, 1, 1);
        TestSupport.waitFor(() -> top() instanceof ResourcePronounceDetailFragment);
        assertTrue(new File(top().getArguments().getString("audioPath")).isFile());
        assertEquals("Hypertension", toolbar());
    }

    @Test
    public void labTestsOpenTheirPageAndLocations() {
        open(R.id.mTvFrLabTest, ResourceLabTestFragment.class);
        ExpandableListView list = ResourceLabTestFragment.getMlabtestListView();
        // Lab tests are grouped by test type; "Complete Blood Count" and "Hemoglobin" fall under
        // "Blood Tests".
        Map<String, List<String>> expected = new LinkedHashMap<>();
        expected.put("Blood Tests", Arrays.asList("Complete Blood Count", "Hemoglobin"));
        expected.put("Chemistry Tests", Collections.singletonList("Basic Metabolic Panel"));
        assertEquals(expected, groups(list));
        tapChild(list, "Complete Blood Count");
        TestSupport.waitFor(() -> top() instanceof ResourceLabTestDetailFragment && top().getView() != null);
        View detail = top().getView();
        assertEquals("file:///" + new File(root, "Content/LabTests").getAbsolutePath() + "/complete-blood-count.html",
                loaded(detail, R.id.lab_detail_page));
        // Complete Blood Count lists one location, Pneumonia.
        assertEquals(Collections.singletonList("Pneumonia"), locations(detail));
        // A test with no locations hides the locations part.
        home.onBackPressed();
        TestSupport.waitFor(() -> top() instanceof ResourceLabTestFragment);
        // The list captured before Back is reused, so the lab test screen is expected to keep the
        // same list view.
        tapChild(list, "Hemoglobin");
        TestSupport.waitFor(() -> top() instanceof ResourceLabTestDetailFragment && top().getView() != null);
        // Hemoglobin opens the same page at its own anchor, "#hemoglobin".
        assertTrue(loaded(top().getView(), R.id.lab_detail_page).endsWith("/complete-blood-count.html#hemoglobin"));
        assertEquals(View.GONE, top().getView().findViewById(R.id.mLLLocation).getVisibility());
    }

    @Test
    public void threeDModelsOpenTheirPage() {
        open(R.id.mTvFr3DModel, Resource3DModelFragment.class);
        ListView list = Resource3DModelFragment.getRes3DModelListView();
        // The list holds two models; item 1 is "Lung Model".
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Lung Model", list.getAdapter().getItem(1));
        // The click passes no row view, and uses position 1 and id 1.
        list.performItemClick(null, 1, 1);
        TestSupport.waitFor(() -> top() instanceof Resource3DModelDetail && top().getView() != null);
        // The model page loads into the WebView with id lab_detail_page, and the toolbar shows the
        // model name.
        assertTrue(loaded(top().getView(), R.id.lab_detail_page).endsWith("/3dmodels/lung-model.html"));
        assertEquals("Lung Model", toolbar());
    }

    @Test
    public void tablesOpenTheTableInItsTopicPage() {
        open(R.id.mTvFrTables, ResourceTablesFragment.class);
        ExpandableListView list = ResourceTablesFragment.getResTableListView();
        // Headers are compared in order: "Emergencies and Injuries", then heart, then lungs.
        assertEquals(Arrays.asList("Emergencies and Injuries", HEART, LUNGS), new ArrayList<>(groups(list).keySet()));
        tapChild(list, "Common Asthma Triggers");
        TestSupport.waitFor(() -> top() instanceof ResourceTableDetail && top().getView() != null);
        String url = loaded(top().getView(), R.id.wvFcwWebVw);
        // The URL is the asthma page with "?src=tables", ending at the table's anchor. It is also
        // the assertion message, so a failure shows the URL that was loaded.
        assertTrue(url, url.startsWith("file://" + new File(root, "asthma.html").getAbsolutePath() + "?src=tables"));
        assertTrue(url, url.endsWith("#tbl-asthma-triggers"));
    }

    @Test
    public void htmlRowsOpenTheirLocalPage() {
        // Blood Test Results opens as a local file in CommonWebView, with its share button hidden.
        CommonWebView page = open(R.id.mTvCmBloodTests, CommonWebView.class);
        assertEquals("file://" + new File(root, "bloodtest.html").getAbsolutePath(), loaded(page.getView(), R.id.wvFcwWebVw));
        assertEquals("Blood Test Results", toolbar());
        assertEquals(View.GONE, page.getView().findViewById(R.id.mIvBmbShare).getVisibility());
        home.onBackPressed();
        TestSupport.waitFor(() -> top() instanceof ResourceFragment);
        assertEquals("Resources", toolbar());

        page = open(R.id.mTvCmHealthyLiving, CommonWebView.class);
        assertEquals("Healthy Living", toolbar());
        // Share starts a chooser whose wrapped intent is ACTION_SEND. Its stream extra must end
        // with the page's file name.
        page.getView().findViewById(R.id.mIvBmbShare).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/Healthyliving.html"));
        home.onBackPressed();
        TestSupport.waitFor(() -> top() instanceof ResourceFragment);
        // After Back, Next reopens the page opened last, Healthy Living.
        open(top().getView().findViewById(R.id.mIvBmbNext), CommonWebView.class);
        assertEquals("Healthy Living", toolbar());

        // Next after Medical Terms opens its page once.
        home.onBackPressed();
        TestSupport.waitFor(() -> top() instanceof ResourceFragment);
        open(R.id.mTvCmMedicalTerms, CommonWebView.class);
        home.onBackPressed();
        TestSupport.waitFor(() -> top() instanceof ResourceFragment);
        // Next must add exactly one back-stack entry, so the page opens once and not twice.
        int entries = home.getFragmentManager().getBackStackEntryCount();
        open(top().getView().findViewById(R.id.mIvBmbNext), CommonWebView.class);
        assertEquals(entries + 1, home.getFragmentManager().getBackStackEntryCount());
    }

    /** Without installed content the pronunciations list closes itself, and only itself. */
    @Test
    public void pronunciationsWithoutContentGoBackToResources() throws Exception {
        // Deletes all installed content before opening Pronunciations.
        FileUtils.deleteDirectory(root);
        home.findViewById(R.id.mTvCmPronunciations).performClick();
        TestSupport.waitFor(() -> true);
        // Resources stays on top, so only the pronunciations screen was closed.
        assertTrue(top() instanceof ResourceFragment);
    }

    /** An image without a tag is left out of both groupings. */
    @Test
    public void imagesWithoutATagAreLeftOut() throws Exception {
        File json = new File(root, "Json/images.json");
        String images = FileUtils.readFileToString(json, "UTF-8");
        // Inserts an untagged image at the start of the JSON array by prefixing it to the text
        // after the first '['. For example, "[{…}]" becomes "[{\"Title\": \"Untagged\", …},{…}]".
        // This needs the array to be non-empty, or a trailing comma is left.
        FileUtils.writeStringToFile(json, "[{\"Title\": \"Untagged\", \"Url\": \"x.png\"}," + images.substring(images.indexOf('[') + 1), "UTF-8");
        open(R.id.mTvCmImages, ResourceImageFragment.class);
        ExpandableListView list = ResourceImageFragment.getResImgListView();
        // The same two headers appear by section.
        assertEquals(Arrays.asList(HEART, LUNGS), new ArrayList<>(groups(list).keySet()));
        ((Spinner) top().getView().findViewById(R.id.tvTitle)).setSelection(1);
        TestSupport.waitFor(() -> true);
        // By name, after switching the spinner, the headers are unchanged too.
        assertEquals(Arrays.asList(HEART, LUNGS), new ArrayList<>(groups(list).keySet()));
    }

    @Test
    public void quizzesComeFromTheServerAndLinkToTheirTopic() {
        // The quiz list is filled after the screen opens, so the test waits for an adapter before
        // reading it.
        ResourceQuizFragment quizzes = open(R.id.mTvCmQuizzes, ResourceQuizFragment.class);
        ExpandableListView list = quizzes.getView().findViewById(R.id.mIRqlListView);
        TestSupport.waitFor(() -> list.getExpandableListAdapter() != null);
        Map<String, List<String>> expected = new LinkedHashMap<>();
        expected.put("Emergencies", Collections.singletonList("Heart Attack"));
        // Heart Attack appears under two headers, both "Emergencies" and heart.
        expected.put(HEART, Arrays.asList("Heart Attack", "High Blood Pressure"));
        expected.put(LUNGS, Collections.singletonList("Asthma"));
        assertEquals(expected, groups(list));
        tapChild(list, "High Blood Pressure");
        TestSupport.waitFor(() -> top() instanceof QuizzesQuestionFragment && top().getView() != null);
        WebView page = top().getView().findViewById(R.id.mWvRqlWView);
        // A quiz loads from Configuration.BASE_URL, not from a local file.
        assertEquals(Configuration.BASE_URL + "quizzes/high-blood-pressure-quiz", shadowOf(page).getLastLoadedUrl());
        // The quiz page's link to its topic asks the server for the topic id.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, Configuration.BASE_URL + "topics?name=High+Blood+Pressure");
        // The client call is made directly with a topics?name= URL; the app must resolve it to
        // TopicsFragment with topic id "high-blood-pressure".
        TestSupport.waitFor(() -> top() instanceof TopicsFragment);
        assertEquals("high-blood-pressure", top().getArguments().getString("topicId"));
    }

    @Test
    public void offlineQuizzesAnd3DModelsShowTheErrorPageAndLabTestsStillOpen() {
        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // Clears the active network so the app reads as offline. The online info is kept to
        // restore later.
        shadowOf(network).setActiveNetworkInfo(null);
        View errorPage = top().getView().findViewById(R.id.mErrorPage);
        for (int row : new int[]{R.id.mTvCmQuizzes, R.id.mTvFr3DModel}) {
            // The error page is hidden before each tap, so seeing it visible afterwards shows that
            // this tap showed it.
            errorPage.setVisibility(View.GONE);
            home.findViewById(row).performClick();
            TestSupport.waitFor(() -> true);
            assertTrue(top() instanceof ResourceFragment);
            // Each offline tap stays on Resources and shows the not_connected message.
            assertEquals(View.VISIBLE, errorPage.getVisibility());
            assertEquals(home.getString(R.string.not_connected),
                    ((TextView) errorPage.findViewById(R.id.errtextview2)).getText().toString());
        }
        // Lab tests read installed content, so they open even while offline.
        open(R.id.mTvFrLabTest, ResourceLabTestFragment.class);
        home.onBackPressed();
        TestSupport.waitFor(() -> top() instanceof ResourceFragment);
        // Online but without threedmodels.json, the app offers Sync Now instead of the list.
        shadowOf(network).setActiveNetworkInfo(online);
        // The assertion fails if the file was not there to delete.
        assertTrue(new File(root, "Json/threedmodels.json").delete());
        home.findViewById(R.id.mTvFr3DModel).performClick();
        TestSupport.waitFor(() -> true);
        assertTrue(top() instanceof ResourceFragment);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's positive button reads "Sync Now!".
        assertEquals("Sync Now!", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }
}
