/*
 * Subclasses DrawerLayout without changing its behaviour. The three constructors pass straight
 * through, so the view can be built in code, inflated from XML, or inflated with a style
 * attribute.
 */
package com.mivonia.consumer.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The Home screen's drawer layout (activity_main's drawer_layout).
 */
public class CustomDrawerLayout extends DrawerLayout {

    public CustomDrawerLayout(Context context) {
        super(context);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
