/*
 * Turns a finger lift on a TextView into a callback with the URL of the link under it, leaving
 * other touch actions to LinkMovementMethod; subclasses decide what opening a link means.
 */
package com.mivonia.consumer.utils;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public abstract class TextViewLinkHandler extends LinkMovementMethod {
    @Override
    public boolean onTouchEvent(
            TextView widget, Spannable buffer, MotionEvent event) {

        if (event.getAction() != MotionEvent.ACTION_UP) {

            // Let super handle other types of events
            return super.onTouchEvent(widget, buffer, event);
        }

        // Map the touch position to a text offset, taking padding and scrolling into account
        int x = (int) event.getX() - widget.getTotalPaddingLeft() +
                widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() +
                widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        // A zero-length range returns spans covering that offset; only the first is reported.
        URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
        if (link.length != 0) {
            onLinkClick(link[0].getURL());
        }

        // Every ACTION_UP is consumed, even one that hit no link.
        return true;
    }

    public abstract void onLinkClick(String url);
}
