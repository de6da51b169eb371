/*
 * Robolectric tests of the About area and the drawer pages opened from HomeActivity. setUp starts
 * the test server, installs content, and opens home. Each test then taps views or back, calls
 * WebView clients and link handlers, and confirms the leave-the-app dialog. It checks which
 * fragment is on top of the container and what it shows or starts. All helpers work on the one
 * home activity that setUp creates anew for each test.
 */
package com.mivonia.consumer.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.TestSupport;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.ui.about.AboutDetailFragment;
import com.mivonia.consumer.ui.about.AboutHomeFragment;
import com.mivonia.consumer.ui.about.ContributorsWebView;
import com.mivonia.consumer.ui.about.DisclaimerFragment;
import com.mivonia.consumer.ui.about.EditPublishingFragment;
import com.mivonia.consumer.ui.about.EditorialBoardFragment;
import com.mivonia.consumer.ui.about.PrivacyFragment;
import com.mivonia.consumer.ui.about.ReportProblemFragment;
import com.mivonia.consumer.ui.about.TermsFragment;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.otherlanuguages.AppListFragement;
import com.mivonia.consumer.utils.TextViewLinkHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        TestSupport.installContent();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The About tile existing shows home's layout is in place before any tap.
        TestSupport.waitFor(() -> home.findViewById(R.id.mTvCmAbout) != null);
    }

    /**
     * Fragment currently in the container; after a push or pop this is the one the user sees.
     */
    private Fragment top() {
        return home.getFragmentManager().findFragmentById(R.id.container_fragment);
    }

    /**
     * waitFor(() -> true) never loops: it only idles the main looper once, so the tap's
     * transactions and posted work complete.
     */
    private void tap(int id) {
        home.findViewById(id).performClick();
        TestSupport.waitFor(() -> true);
    }

    private void back() {
        home.onBackPressed();
        TestSupport.waitFor(() -> true);
    }

    /**
     * Last URL loaded into the WebView with that id in the fragment's view; null if nothing was
     * loaded.
     */
    private static String shownUrl(Fragment fragment, int webViewId) {
        return shadowOf((WebView) fragment.getView().findViewById(webViewId)).getLastLoadedUrl();
    }

    private static String content(String file) {
        return "file://" + new File(ConsumerApplication.getFilesDirectory(), Configuration.VERSION2 + "/" + file).getAbsolutePath();
    }

    /** Confirms the "leave the app" dialog and returns what it started. */
    private Intent proceed() {
        // The latest dialog must be the one the tap just opened, and still showing.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> true);
        return shadowOf(home).getNextStartedActivity();
    }

    /** A tap on a text's link: the link handler the screen set gets the link's URL. */
    private static void tapLink(TextView text) {
        // Only the first URL span is used. The test fails with an exception if the text has no
        // link or its movement method is not a TextViewLinkHandler.
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        ((TextViewLinkHandler) text.getMovementMethod()).onLinkClick(links[0].getURL());
    }

    @Test
    public void newsTileOpensTheNewsPage() {
        tap(R.id.mTvCmNews);
        assertEquals(ContributorsWebView.class, top().getClass());
        String url = shownUrl(top(), R.id.wvFcwWebVw);
        // The URL is the assertion message, so a failure shows what was loaded.
        assertTrue(url, url.startsWith("https://") && url.contains("news-list"));
        assertEquals(View.VISIBLE, top().getView().findViewById(R.id.mIvLcAbout).getVisibility());
    }

    @Test
    public void aboutShowsItsVersionAndPageAndOpensItsLinks() {
        tap(R.id.mTvCmAbout);
        assertEquals(AboutHomeFragment.class, top().getClass());
        assertEquals("Version: 1.0", ((TextView) home.findViewById(R.id.tvAboutVersion)).getText().toString());
        assertEquals(content("about.html"), shownUrl(top(), R.id.tvFaAboutContent));

        tap(R.id.tvFaDisclaimer);
        assertEquals(ContributorsWebView.class, top().getClass());
        assertEquals(content("disclaimer.html"), shownUrl(top(), R.id.wvFcwWebVw));
        // Each back() pops a subpage, so the next tap finds the About home's views again.
        back();
        tap(R.id.tvFaTermsofuse);
        assertEquals(TermsFragment.class, top().getClass());
        assertTrue(((TextView) top().getView().findViewById(R.id.tvFaAboutContent)).length() > 0);
        back();
        tap(R.id.tvFaHistory);
        assertEquals(ContributorsWebView.class, top().getClass());
        // The history page is remote and is recognised only by its path and query.
        assertTrue(shownUrl(top(), R.id.wvFcwWebVw).endsWith("/history?media=hybrid&client=vin"));
        back();

        assertEquals(AboutHomeFragment.class, top().getClass());
        tap(R.id.mLLFaVisit);
        Intent visit = proceed();
        assertEquals(Intent.ACTION_VIEW, visit.getAction());
        assertEquals("http", visit.getData().getScheme());
    }

    /** Local page links open a topic from the content folder; other local pages open nothing. */
    @Test
    public void localLinksOpenTopicsOnlyFromTheContentFolder() {
        tap(R.id.mTvCmAbout);
        WebView about = top().getView().findViewById(R.id.tvFaAboutContent);
        // A file URL outside the content folder must leave the About page in place. A content page
        // opens a topic whose topicId is the file name without ".html".
        shadowOf(about).getWebViewClient().shouldOverrideUrlLoading(about, "file:///android_asset/index.html");
        assertEquals(AboutHomeFragment.class, top().getClass());
        shadowOf(about).getWebViewClient().shouldOverrideUrlLoading(about, content("asthma.html"));
        TestSupport.waitFor(() -> true);
        assertEquals("asthma", top().getArguments().getString("topicId"));
        back();
        tap(R.id.tvFaDisclaimer);
        WebView page = top().getView().findViewById(R.id.wvFcwWebVw);
        // The same out-of-folder link on the general web page fragment must also open nothing.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/index.html");
        assertEquals(ContributorsWebView.class, top().getClass());
    }

    @Test
    public void reportAProblemWritesAMailAndOpensTheAdverseEventPage() {
        tap(R.id.mTvCmAbout);
        tap(R.id.tvFaReport);
        assertEquals(ReportProblemFragment.class, top().getClass());
        tapLink(home.findViewById(R.id.tvFaReportLink));
        Intent mail = proceed();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
        // The mail must address exactly one recipient.
        assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);

        tapLink(home.findViewById(R.id.tvFaAdverse));
        Intent adverse = proceed();
        assertEquals(Intent.ACTION_VIEW, adverse.getAction());
        assertTrue(adverse.getDataString().startsWith("http://"));
    }

    /** Fragments the app never creates still show their content when created. */
    @Test
    public void uncreatedAboutFragmentsOpenWhenCreated() {
        Fragment[] fragments = {new AboutDetailFragment(), new DisclaimerFragment(), new PrivacyFragment(),
                new EditPublishingFragment(), new EditorialBoardFragment()};
        // Matches fragments by index; 0 means no text view is checked for that fragment.
        int[] texts = {0, R.id.tvFaAboutContent, R.id.tvFap1, R.id.tvFaAboutContent1, 0};
        for (int i = 0; i < fragments.length; i++) {
            // Each fragment is added on top with a back stack entry, so top() returns the newest
            // one.
            home.getFragmentManager().beginTransaction().add(R.id.container_fragment, fragments[i]).addToBackStack("AboutHome1").commit();
            TestSupport.waitFor(() -> true);
            assertEquals(fragments[i], top());
            assertTrue(top().getView().isShown());
            if (texts[i] != 0) assertTrue(((TextView) top().getView().findViewById(texts[i])).length() > 0);
        }
        // After the loop the top is EditorialBoardFragment; its main layout has one child per
        // entry of editorial_header.
        ViewGroup board = top().getView().findViewById(R.id.llFaeMain);
        assertEquals(home.getResources().getStringArray(R.array.editorial_header).length, board.getChildCount());
    }

    /** The drawer's other-language apps (their rows open nothing: see the report); Back leaves without an exception. */
    @Test
    public void otherLanguagesListsTheApps() {
        NavigationView drawer = home.findViewById(R.id.nav_view3);
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_otherlanguages));
        TestSupport.waitFor(() -> true);
        assertEquals(AppListFragement.class, top().getClass());
        assertEquals(home.getString(R.string.other_languages), ((TextView) home.findViewById(R.id.toolbartext)).getText().toString());
        RecyclerView related = home.findViewById(R.id.relatedapps_recyclerview);
        RecyclerView languages = home.findViewById(R.id.otherlanguages_recyclerview);
        // Both counts are compared at once so a failure shows both: 10 related apps and 5
        // languages.
        assertArrayEquals(new int[]{10, 5}, new int[]{related.getAdapter().getItemCount(), languages.getAdapter().getItemCount()});
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // System.err is captured during Back and restored in finally even if Back throws. An
        // exception printed to the error stream then fails the check below.
        System.setErr(new PrintStream(log, true));
        try {
            back();
        } finally {
            System.setErr(err);
        }
        assertFalse(log.toString(), log.toString().contains("Exception"));
        // Leaving the list must clear the toolbar title.
        assertEquals("", ((TextView) home.findViewById(R.id.toolbartext)).getText().toString());
    }
}
