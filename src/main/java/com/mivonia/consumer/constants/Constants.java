package com.mivonia.consumer.constants;

/**
 * App-wide flags kept for the life of the process.
 */
public class Constants {
    // True once HomeActivity has been set up, so a recreate does not add HomeFragment again.
    public static boolean isAppLoaded;
    // Set when the theme changes; HomeActivity.onResume clears it.
    public static boolean CHANGE_THEME;
}
