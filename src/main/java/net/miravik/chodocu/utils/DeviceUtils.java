package net.miravik.chodocu.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class DeviceUtils {

    /**
     * Hides the soft keyboard from the focused view; does nothing when no view has focus.
     */
    public static void hideSoftKeyboard(Activity activity) {
        // The focused view's window token tells the input method which window to hide the keyboard
        // from.
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }
}
