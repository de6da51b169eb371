/*
 * Robolectric checks of the first launch. The splash screen, once 2000 ms pass on the main looper,
 * starts DownloadGuideActivity and finishes itself. The guide then shows an AlertDialog with text
 * and agree and disagree buttons. A second test checks that Back on the splash stops that delayed
 * start. Each test builds its own activities and shares no state.
 */
package com.mivonia.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mivonia.consumer.ui.Splashscreenactivity;
import com.mivonia.consumer.ui.helpGuide.DownloadGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void splashHandsOnToTheTermsDialog() {
        Splashscreenactivity splash = Robolectric.buildActivity(Splashscreenactivity.class).setup().get();
        // Advances the paused main looper's clock so the splash's delayed hand-off runs; without
        // it no started activity would be recorded yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DownloadGuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Starts the guide with the exact intent the splash sent, so it sees the same extras.
        Robolectric.buildActivity(DownloadGuideActivity.class, next).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        TextView content = dialog.findViewById(R.id.tvFaAboutContent);
        assertTrue(content.getText().length() > 0);
        Button agree = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
        Button disagree = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
        // Only the positive label is compared with the app's string; the negative button only has
        // to exist.
        assertEquals(splash.getString(R.string.agree), agree.getText().toString());
        assertNotNull(disagree);
    }

    @Test
    public void backOnTheSplashOpensNothingLater() {
        ActivityController<Splashscreenactivity> splash = Robolectric.buildActivity(Splashscreenactivity.class).setup();
        splash.get().onBackPressed();
        // The splash is fully destroyed before the 2000 ms pass, so anything it scheduled would
        // fire only after it is gone.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Null means the splash started no activity at any point, not just that it started
        // something else.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
