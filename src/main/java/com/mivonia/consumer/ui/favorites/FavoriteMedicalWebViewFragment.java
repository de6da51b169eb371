package com.mivonia.consumer.ui.favorites;

import com.mivonia.consumer.common.CommonWebView;

/**
 * The web page of a favourite. Its callers (FavResourcesFragment's Next for "next" =
 * "FavoriteMedicalWebViewFragment", FavoritesFragment's Next for a "Resources" shortcut) pass the
 * favourite's bundle as arguments, which holds CommonWebView's "commonUrl", "parent" and
 * "isshareIconEnable"; the page is shown, and handles Back, exactly as in CommonWebView.
 */
public class FavoriteMedicalWebViewFragment extends CommonWebView {
}
