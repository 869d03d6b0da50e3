package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Stand-in for the YouTube Android Player API's initialization result (stubs/). The stand-in
 * player always initializes, so no failure is ever reported with it.
 */
public enum YouTubeInitializationResult {
    /**
     * Only one constant here; the real enum has many more, such as SERVICE_MISSING.
     */
    INTERNAL_ERROR;

    public boolean isUserRecoverableError() {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(name()).create();
    }
}
