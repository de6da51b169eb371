package com.mivonia.consumer.utils;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

/**
 * Static helpers for setting content descriptions, focus and accessibility importance on views. It
 * cannot be instantiated.
 */
public final class AccessibilityUtils {

    private AccessibilityUtils() {
        // This prevents objects from creating
    }


    /**
     * Method to set accessibility to TextView
     *
     * @param textView TextView
     */
    public static void setAccessibilityForTextView(final TextView textView) {

        if (textView == null) {
            return;
        }

        CharSequence text = textView.getText();

        if (text == null) {
            textView.setContentDescription(null);
        } else {
            // The " header" suffix is read aloud after the text. Null text clears the description,
            // so no stale or "null header" label remains.
            textView.setContentDescription(text + " header");
        }

    }

    /**
     * Requests accessibility focus on the view. The request is posted so that it runs
     * once the view has been attached to the hierarchy.
     **/
    public static void performAccessibility(final View accessibilityView) {

        if (accessibilityView == null) {
            return;
        }

        accessibilityView.post(new Runnable() {
            @Override
            public void run() {
                // Drops any other queued copy of this runnable from the view's queue before focus
                // is requested.
                accessibilityView.removeCallbacks(this);
                accessibilityView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
            }
        });
    }

    /**
     * @param accessibilityView view on which to perform accessibility action
     * @param isTopBarVisible  true to make the view important for accessibility and request focus on it
     */
    public static void enableAccessibility(final View accessibilityView, boolean isTopBarVisible) {

        if (accessibilityView == null) {
            return;
        }

        // When hidden, the view and all its descendants are removed from the accessibility tree.
        // Focus is requested only when the view is made visible.
        accessibilityView.setImportantForAccessibility(AccessibilityUtils.getAccessibilityMode(isTopBarVisible));
        if (isTopBarVisible) {
            performAccessibility(accessibilityView);
        }
    }

    /**
     * This method sets text for accesibility on a textview on the basis of parameter isExpand
     *
     * @param textView
     * @param description
     * @param isExpand true if expand is to be called and false for collapse
     */
    public static void setAccessibilityExpandOrCollapse(TextView textView, CharSequence description, boolean isExpand) {

        if (textView == null) {
            return;
        }

        if (description == null) {
            textView.setContentDescription(null);
        } else {
            // A null description clears the label instead of producing "null Expand".
            textView.setContentDescription(description + (isExpand ? " Expand" : " Collapse"));
        }
    }

    /**
     * Return mode according to accessibility is enabled or not
     *
     * @param isEnabled boolean is enabled
     * @return mode of accessibility
     */
    public static int getAccessibilityMode(boolean isEnabled) {
        // NO_HIDE_DESCENDANTS is used instead of NO so that child views are hidden as well.
        return isEnabled ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS;
    }

}
