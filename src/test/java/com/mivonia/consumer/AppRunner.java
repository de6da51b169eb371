/*
 * Drives the app under Robolectric the way a user would and prints each screen as text. run()
 * prepares the server, free space and media player through TestSupport, opens the launcher
 * activity, then takes each -Dsteps entry, lets time pass and prints the result. The activities
 * list serves as the back stack: start() adds to it, settle() opens the activities and services
 * that were started and drops the finished ones, and top() is its last entry. roots() lists the
 * top activity's visible windows, topmost first, and find, scroll, tap, the back step and print
 * all search those. The three shadows replace Play services detection, the web engine and popup
 * windows for the whole run.
 */
package com.mivonia.consumer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.microsoft.windowsazure.notifications.NotificationsManager;
import com.mivonia.consumer.utils.TextViewLinkHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app from its launcher activity, as a phone would, and prints each screen; then takes
 * the steps given in -Dsteps, separated by ';': "tap:TEXT" (or "tap:@id/NAME", "tap:notification"),
 * "type:FIELD=VALUE" (FIELD is the field's hint, text or @id/NAME), "link:HREF", "push:KEY=VALUE,...",
 * "back" and "wait:SECONDS". -Dplayservices=present gives the device Google Play services. Run it
 * with mvn -q test -Dtest=AppRunner -Dsteps='tap:Agree;wait:5'. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppRunner.PlayServices.class, AppRunner.PageLoads.class, AppRunner.PopupWindows.class})
public class AppRunner {

    /** Google Play services: present with -Dplayservices=present, else as Robolectric's device has them (none). */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServices {
        /**
         * The GoogleApiAvailability being shadowed, kept so the real method can still be called.
         */
        @RealObject
        private GoogleApiAvailability real;

        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            // Shadow.directlyOn calls the real implementation and bypasses this shadow, so without
            // the property the answer is whatever the real method returns on Robolectric's device.
            if ("present".equals(System.getProperty("playservices"))) return ConnectionResult.SUCCESS;
            return Shadow.directlyOn(real, GoogleApiAvailability.class, "isGooglePlayServicesAvailable",
                    ClassParameter.from(Context.class, context));
        }
    }

    /** The web engine's part: a page that loads tells its WebViewClient it started and finished; no script runs. */
    @Implements(WebView.class)
    public static class PageLoads extends ShadowWebView {
        /**
         * Makes ShadowWebView call the client's page started and finished callbacks whenever a URL
         * loads.
         */
        public PageLoads() {
            performSuccessfulPageLoadClientCallbacks();
        }

        @Override
        @Implementation
        protected void loadUrl(String url) {
            // javascript: URLs are dropped because no script runs here; every other URL is
            // recorded by ShadowWebView and triggers the callbacks.
            if (!url.startsWith("javascript:")) super.loadUrl(url);
        }
    }

    /** A popup window shows in a window of its own, as on a phone (Robolectric's shadow adds none). */
    @Implements(PopupWindow.class)
    public static class PopupWindows {
    }

    private final Application app = RuntimeEnvironment.getApplication();
    // Lets the run read, tap and cancel the notifications the app posted.
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // each controller holds its activity's current instance, also after recreate()
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    @Test
    public void run() {
        // The setup runs before the launch so the first activity already finds the server, the
        // space and the player in place.
        TestSupport.server();
        TestSupport.freeSpace();
        TestSupport.mediaPlayer();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Throws if the package declares no launcher activity.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        start(launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
        print("start");
        // Gives work that was delayed at launch time to run before the first steps.
        settle(2.5);
        print("start, 2.5 s later");
        String steps = System.getProperty("steps", "");
        // Steps are separated by ';', and empty entries such as a trailing ';' are skipped.
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            // A failed step is printed and the run goes on, so the next screen print shows where
            // it stopped.
            try {
                take(step);
            } catch (Exception e) {
                System.out.println("step failed: " + step + ": " + e);
            }
            settle(1);
            print(step);
        }
    }

    private void take(String step) throws Exception {
        // Everything after the first colon, so "type:@id/x=a:b" keeps "@id/x=a:b". A step with no
        // colon, such as "back", gets "".
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        if (step.equals("tap:notification")) {
            StatusBarNotification[] posted = notifications.getActiveNotifications();
            // The last active notification is treated as the newest. With none posted this throws,
            // and run() reports it as a failed step.
            StatusBarNotification latest = posted[posted.length - 1];
            latest.getNotification().contentIntent.send();
            // Auto-cancel is applied here, as the system would apply it after the content intent
            // is sent.
            if ((latest.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) notifications.cancel(latest.getTag(), latest.getId());
        } else if (step.startsWith("tap:")) {
            View view = find(arg);
            // scrolled as a user would, down and then up, until the text shows
            for (int direction = 1; view == null && direction >= -1; direction -= 2) {
                for (int i = 0; view == null && i < 40 && scroll(direction); i++) view = find(arg);
            }
            if (view == null) throw new IllegalArgumentException("nothing shows " + arg);
            // Non-null only when arg is the text of a link inside this view rather than the view's
            // whole label.
            ClickableSpan link = link(view, arg);
            // a link in a text: what its movement method does with a tap on it (Robolectric measures text too roughly to aim at it)
            if (link == null) tap(view);
            else if (((TextView) view).getMovementMethod() instanceof TextViewLinkHandler) ((TextViewLinkHandler) ((TextView) view).getMovementMethod()).onLinkClick(((URLSpan) link).getURL());
            else link.onClick(view);
        } else if (step.startsWith("type:")) {
            // The field name runs up to the first '=' and the value is the rest; a step without
            // '=' makes substring throw.
            View view = find(arg.substring(0, arg.indexOf('=')));
            if (!(view instanceof EditText)) throw new IllegalArgumentException("no field " + arg);
            view.requestFocus();
            ((EditText) view).setText(arg.substring(arg.indexOf('=') + 1));
        } else if (step.startsWith("link:")) {
            WebView page = null;
            // The first visible WebView wins, searched from the topmost window down.
            for (View root : roots()) for (View view : views(root)) if (page == null && view instanceof WebView && view.isShown()) page = (WebView) view;
            if (page == null) throw new IllegalArgumentException("no web page shows");
            String url = URI.create(page.getUrl()).resolve(arg).toString();
            if (url.startsWith("file:/") && !url.startsWith("file://")) url = "file://" + url.substring(5); // as a web engine writes it
            WebViewClient client = shadowOf(page).getWebViewClient();
            // The page's WebViewClient may handle the URL itself; only when it declines or there
            // is none does the page load it.
            if (client == null || !client.shouldOverrideUrlLoading(page, url)) page.loadUrl(url);
        } else if (step.startsWith("push:")) {
            Bundle extras = new Bundle();
            // Pairs are split at ',' and each one at its first '=', so a value cannot contain a
            // comma but may contain '='.
            for (String pair : arg.split(",")) extras.putString(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            // Hands the extras to the app's registered notifications handler, as a received push
            // would be.
            NotificationsManager.getHandler(app).onReceive(app, extras);
        } else if (step.equals("back")) {
            // roots() is topmost first. If that is the activity's own screen, back goes to the
            // activity; otherwise a key down and up go to the dialog or popup on top.
            View window = roots().get(0);
            if (window == top().getWindow().getDecorView()) {
                top().onBackPressed();
            } else {
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        } else if (step.startsWith("wait:")) {
            settle(Double.parseDouble(arg));
        } else {
            throw new IllegalArgumentException("unknown step");
        }
    }

    /**
     * Lets the clock, the main looper, background work and what a draw pass moves (a drawer
     * sliding) run for a while, then runs the services and opens the activities that were started.
     */
    private void settle(double seconds) {
        // The end time is measured in real time, and the do-while always runs at least one round,
        // even for 0 seconds.
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            // Each round advances the Robolectric clock by 50 ms, and the 50 ms sleep below gives
            // background threads real time. Simulated time therefore keeps roughly in step with
            // real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // computeScroll moves Scroller-driven views, such as a sliding drawer, which would
            // otherwise wait for a draw pass.
            for (View root : roots()) for (View view : views(root)) view.computeScroll();
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                System.out.println("(service started: " + started.getComponent().getShortClassName() + ")");
                // Each started service is created and given one start command with flags 0 and
                // start id 1, then left running.
                Robolectric.buildService(type(started), started).create().startCommand(0, 1);
            }
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                // An intent without a component is implicit and meant for another app, so it is
                // only reported.
                if (started.getComponent() != null) start(started);
                else System.out.println("(intent for another app: " + started + ")");
            }
            // Finishing activities are taken through pause, stop and destroy, then dropped, so
            // top() always refers to a live activity.
            activities.removeIf(a -> {
                if (a.get().isFinishing() && !a.get().isDestroyed()) a.pause().stop().destroy();
                return a.get().isFinishing() || a.get().isDestroyed();
            });
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early.
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> type(Intent intent) {
        try {
            // Resolves the component's class name; the cast to Class<T> is unchecked and relies on
            // the caller.
            return (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("no class " + intent.getComponent());
        }
    }

    private void start(Intent intent) {
        // With CLEAR_TASK every open activity is told to finish; the next settle() round destroys
        // them and removes them from the list.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) activities.forEach(a -> a.get().finish());
        try {
            // setup() takes the activity through create, start and resume and makes it visible. An
            // unknown class makes type() throw, which is reported here.
            activities.add(Robolectric.buildActivity(AppRunner.<Activity>type(intent), intent).setup());
        } catch (IllegalArgumentException e) {
            System.out.println("(no activity " + intent.getComponent() + ")");
        }
    }

    private Activity top() {
        // Throws when the list is empty, which is why callers check activities.isEmpty() first.
        return activities.get(activities.size() - 1).get();
    }

    /** The windows that show, topmost first: the top activity's dialogs and popups, then its screen. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (activities.isEmpty()) return roots;
        View screen = top().getWindow().getDecorView();
        // Every view added to the window manager, oldest first, so walking backwards yields the
        // topmost first.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(top().getWindowManager())).getViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            // Unwraps ContextWrappers until it reaches an Activity, which tells which activity
            // opened this window. Windows of other activities and hidden windows are left out.
            Context context = windows.get(i).getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
            // a dialog goes with its activity, as on a phone
            if (windows.get(i) != screen && context == top() && windows.get(i).isShown()) roots.add(windows.get(i));
        }
        // The activity's own screen always comes last, beneath its dialogs and popups.
        roots.add(screen);
        return roots;
    }

    /** The view and all the views inside it. */
    private static List<View> views(View view) {
        List<View> views = new ArrayList<>();
        views.add(view);
        // Breadth first: the list grows while it is walked, so every descendant gets visited.
        for (int i = 0; i < views.size(); i++) {
            if (!(views.get(i) instanceof ViewGroup)) continue;
            for (int j = 0; j < ((ViewGroup) views.get(i)).getChildCount(); j++) views.add(((ViewGroup) views.get(i)).getChildAt(j));
        }
        return views;
    }

    /** Scrolls each list and scroll view that shows by part of its height, down (1) or up (-1); false when none can. */
    private boolean scroll(int direction) {
        boolean scrolled = false;
        for (View root : roots()) {
            for (View view : views(root)) {
                if (!view.isShown() || !view.canScrollVertically(direction)) continue;
                // Two thirds of the height per step, and at least 1 px so a view with zero height
                // still moves.
                int by = direction * Math.max(1, view.getHeight() * 2 / 3);
                if (view instanceof AbsListView) ((AbsListView) view).scrollListBy(by);
                else view.scrollBy(0, by);
                scrolled = true;
            }
        }
        // Runs the main looper so the scroll's layout and list rebinding are done before the next
        // find().
        shadowOf(Looper.getMainLooper()).idle();
        return scrolled;
    }

    private View find(String what) {
        // The topmost window that has a match wins, as a finger would hit the dialog before the
        // screen beneath it.
        for (View root : roots()) {
            View found = find(root, what);
            if (found != null) return found;
        }
        return null;
    }

    private View find(View view, String what) {
        // A hidden view and everything inside it are skipped.
        if (!view.isShown()) return null;
        if (what.startsWith("@id/")) {
            // "@id/NAME" matches the resource entry name of the view's id.
            if (view.getId() != View.NO_ID && view.getResources().getResourceEntryName(view.getId()).equals(what.substring(4))) return view;
        } else if (what.equalsIgnoreCase(label(view)) || link(view, what) != null) {
            // Text matches ignore case and surrounding spaces, and a view also matches when a link
            // inside its text reads the same.
            return view;
        }
        if (view instanceof ViewGroup) {
            // the last child is drawn on top, as a page added over another is
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                // With a child that is a ViewGroup, the search goes into it before trying the next
                // sibling, so nested views of a later child are found first.
                View found = find(((ViewGroup) view).getChildAt(i), what);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String label(View view) {
        try {
            // An empty field is known by its hint. If reading the text throws, the content
            // description is used instead.
            if (view instanceof EditText && ((EditText) view).getText().length() == 0 && ((EditText) view).getHint() != null)
                return ((EditText) view).getHint().toString();
            if (view instanceof TextView) return ((TextView) view).getText().toString().trim();
        } catch (RuntimeException ignored) {
        }
        return view.getContentDescription() == null ? "" : view.getContentDescription().toString().trim();
    }

    /** The link in the view's text that reads WHAT, or null. */
    private static ClickableSpan link(View view, String what) {
        // Only Spanned text can carry ClickableSpans, so plain text has no links.
        if (!(view instanceof TextView) || !(((TextView) view).getText() instanceof Spanned)) return null;
        Spanned text = (Spanned) ((TextView) view).getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            int start = text.getSpanStart(span);
            // The span's text is compared trimmed and ignoring case, the same way labels are.
            if (text.subSequence(start, text.getSpanEnd(span)).toString().trim().equalsIgnoreCase(what)) return span;
        }
        return null;
    }

    /** A tap as a finger gives it: down and up at the view's centre; in a list, the row's click unless the row or the view takes it itself. */
    private void tap(View view) {
        // Walks up from the view until some view has a click listener. If one of the walked views
        // is a row of an AdapterView, the row's item click is performed instead of a touch.
        for (View v = view; v.getParent() instanceof View && !v.hasOnClickListeners(); v = (View) v.getParent()) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // scrolled into sight first, as a finger would
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        // Lets the scroll requested above finish its layout before the view's position is read.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A view with no size has no point to aim at, so its click is performed directly.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.performClick();
            return;
        }
        // The centre in window coordinates. The touch is dispatched to the root view, whose origin
        // is the window's own.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, which reads as a short tap rather than a long press.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void print(String after) {
        System.out.println();
        System.out.println("==== after " + after);
        for (StatusBarNotification posted : notifications.getActiveNotifications()) {
            CharSequence title = posted.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE);
            // A notification without a title prints only its text.
            System.out.println("-- notification: " + (title == null ? "" : title + ": ") + posted.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        if (activities.isEmpty()) {
            System.out.println("(the app has closed)");
            return;
        }
        Activity activity = top();
        System.out.println("activity: " + activity.getClass().getSimpleName() + "   title: " + activity.getTitle());
        Fragment fragment = null;
        // The last visible fragment the manager lists is taken as the one on top.
        for (Fragment f : activity.getFragmentManager().getFragments()) if (f.isVisible()) fragment = f;
        System.out.println("top fragment: " + (fragment == null ? "-" : fragment.getClass().getSimpleName()));
        for (View root : roots()) {
            // A window of type TYPE_APPLICATION_PANEL is labelled a popup, and any other window
            // besides the screen a dialog.
            if (root == activity.getWindow().getDecorView()) System.out.println("-- screen");
            else System.out.println(((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL ? "-- popup" : "-- dialog");
            describe(root, false);
        }
    }

    private void describe(View view, boolean clickableParent) {
        if (!view.isShown()) return;
        // Clickability is passed down, so a text inside a clickable row or list item is printed
        // with [tap].
        boolean clickable = clickableParent || view.isClickable() || view.getParent() instanceof AdapterView;
        if (view instanceof WebView) {
            System.out.println("  [web page] " + ((WebView) view).getUrl());
        } else if (view instanceof EditText) {
            System.out.println("  [field] \"" + label(view) + "\"" + (((EditText) view).getText().length() > 0 ? "" : " (empty)"));
        } else if (view instanceof CompoundButton && label(view).isEmpty() && view.getId() != View.NO_ID) {
            // A switch or checkbox with no label is named by its id and shown with its on/off
            // state.
            System.out.println("  [tap] @id/" + view.getResources().getResourceEntryName(view.getId()) + (((CompoundButton) view).isChecked() ? " (on)" : " (off)"));
        } else if (!(view instanceof ViewGroup) && !label(view).isEmpty()) {
            // Only leaf views with a label are printed, each on one line, with line breaks turned
            // into spaces.
            System.out.println("  " + (clickable ? "[tap] " : "      ") + label(view).replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) describe(((ViewGroup) view).getChildAt(i), clickable);
        }
    }
}
