package com.mivonia.consumer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app from its launcher activity, as a phone would, and prints each screen; then takes
 * the steps given in -Dsteps, separated by ';': "tap:TEXT" (or "tap:@id/NAME"), "type:FIELD=VALUE"
 * (FIELD is the field's hint, text or @id/NAME), "back" and "wait:SECONDS". Run it with
 * mvn -q test -Dtest=AppRunner -Dsteps='tap:Agree;wait:5'. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    private final List<Activity> activities = new ArrayList<>();

    @Test
    public void run() {
        TestSupport.server();
        TestSupport.freeSpace();
        TestSupport.mediaPlayer();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        start(launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
        print("start");
        settle(2.5);
        print("start, 2.5 s later");
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            try {
                take(step);
            } catch (RuntimeException e) {
                System.out.println("step failed: " + step + ": " + e);
            }
            settle(1);
            print(step);
        }
    }

    private void take(String step) {
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        if (step.startsWith("tap:")) {
            View view = find(arg);
            if (view == null) throw new IllegalArgumentException("nothing shows " + arg);
            tap(view);
        } else if (step.startsWith("type:")) {
            View view = find(arg.substring(0, arg.indexOf('=')));
            if (!(view instanceof EditText)) throw new IllegalArgumentException("no field " + arg);
            view.requestFocus();
            ((EditText) view).setText(arg.substring(arg.indexOf('=') + 1));
        } else if (step.equals("back")) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) dialog.onBackPressed();
            else top().onBackPressed();
        } else if (step.startsWith("wait:")) {
            settle(Double.parseDouble(arg));
        } else {
            throw new IllegalArgumentException("unknown step");
        }
    }

    /** Lets the clock, the main looper and background work run for a while, then opens what was started. */
    private void settle(double seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (started.getComponent() != null) start(started);
                else System.out.println("(intent for another app: " + started + ")");
            }
            activities.removeIf(a -> a.isFinishing() || a.isDestroyed());
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            activities.add(Robolectric.buildActivity(cls, intent).setup().get());
        } catch (ClassNotFoundException e) {
            System.out.println("(no activity " + intent.getComponent() + ")");
        }
    }

    private Activity top() {
        return activities.get(activities.size() - 1);
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) roots.add(dialogs.get(i).getWindow().getDecorView());
        }
        if (!activities.isEmpty()) roots.add(top().getWindow().getDecorView());
        return roots;
    }

    private View find(String what) {
        for (View root : roots()) {
            View found = find(root, what);
            if (found != null) return found;
        }
        return null;
    }

    private View find(View view, String what) {
        if (!view.isShown()) return null;
        if (what.startsWith("@id/")) {
            if (view.getId() != View.NO_ID && view.getResources().getResourceEntryName(view.getId()).equals(what.substring(4))) return view;
        } else if (what.equalsIgnoreCase(label(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // the last child is drawn on top, as a page added over another is
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), what);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String label(View view) {
        try {
            if (view instanceof EditText && ((EditText) view).getText().length() == 0 && ((EditText) view).getHint() != null)
                return ((EditText) view).getHint().toString();
            if (view instanceof TextView) return ((TextView) view).getText().toString().trim();
        } catch (RuntimeException ignored) {
        }
        return view.getContentDescription() == null ? "" : view.getContentDescription().toString().trim();
    }

    /** A tap as a finger gives it: down and up at the view's centre, or the row click of a list. */
    private void tap(View view) {
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // scrolled into sight first, as a finger would
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.performClick();
            return;
        }
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void print(String after) {
        System.out.println();
        System.out.println("==== after " + after);
        if (activities.isEmpty()) {
            System.out.println("(the app has closed)");
            return;
        }
        Activity activity = top();
        System.out.println("activity: " + activity.getClass().getSimpleName() + "   title: " + activity.getTitle());
        Fragment fragment = null;
        for (Fragment f : activity.getFragmentManager().getFragments()) if (f.isVisible()) fragment = f;
        System.out.println("top fragment: " + (fragment == null ? "-" : fragment.getClass().getSimpleName()));
        for (View root : roots()) {
            System.out.println(root == activity.getWindow().getDecorView() ? "-- screen" : "-- dialog");
            describe(root, false);
        }
    }

    private void describe(View view, boolean clickableParent) {
        if (!view.isShown()) return;
        boolean clickable = clickableParent || view.isClickable() || view.getParent() instanceof AdapterView;
        if (view instanceof WebView) {
            System.out.println("  [web page] " + ((WebView) view).getUrl());
        } else if (view instanceof EditText) {
            System.out.println("  [field] \"" + label(view) + "\"" + (((EditText) view).getText().length() > 0 ? "" : " (empty)"));
        } else if (!(view instanceof ViewGroup) && !label(view).isEmpty()) {
            System.out.println("  " + (clickable ? "[tap] " : "      ") + label(view).replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) describe(((ViewGroup) view).getChildAt(i), clickable);
        }
    }
}
