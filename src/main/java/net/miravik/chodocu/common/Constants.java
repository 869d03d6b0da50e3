/*
 * Shared string keys: tags for action-bar fragments, a right-menu fragment tag, and bundle keys
 * for video info, search text and streaming service.
 */
package net.miravik.chodocu.common;

public class Constants {
    //ACTION BAR FRAGMENT
    public static final String FRAGMENT_ACTIONBAR_BACK = "FRAGMENT_ACTIONBAR_BACK";
    public static final String FRAGMENT_ACTIONBAR_SHOW = "FRAGMENT_ACTIONBAR_SHOW";
    public static final String FRAGMENT_ACTIONBAR_TITLE = "FRAGMENT_ACTIONBAR_TITLE";
    public static final String FRAGMENT_ACTIONBAR_HOME = "FRAGMENT_ACTIONBAR_HOME";
    public static final String FRAGMENT_ACTIONBAR_SEARCH = "FRAGMENT_ACTIONBAR_SEARCH";
    //RIGHT MENU FRAGMENT
    public static final String FRAGMENT_RIGHT_MENU = "FRAGMENT_RIGHT_MENU";
    //BUNDLE
    public static final String BUNDLE_VIDEO_INFO = "BUNDLE_VIDEO_INFO";
    /**
     * Unlike the keys above, these two values differ from their constant names, so match stored
     * data against the value.
     */
    public static final String KEY_SEARCH = "keySearch";
    public static final String STREAMING_SERVICE = "streaming_service";
}
