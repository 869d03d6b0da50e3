/*
 * Tests BaseActivity behaviour through MainActivity and SplashActivity. It covers the single
 * progress dialog and the static isActivityRunning flag that decides whether it may be closed, the
 * network error popup, and how reportError picks a snackbar or a toast. The flag is set by hand
 * and set back to true at the end of its test.
 */
package net.miravik.chodocu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import net.miravik.chodocu.AppDriver;
import net.miravik.chodocu.R;
import net.miravik.chodocu.view.activities.BaseActivity;
import net.miravik.chodocu.view.activities.MainActivity;
import net.miravik.chodocu.view.activities.SplashActivity;
import net.miravik.chodocu.view.dialogs.ProgressingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Reads the text of the TextView with the given id inside a dialog.
     */
    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void progressDialogShowsOnceAndClosesByTheRunningRule() throws Exception {
        MainActivity main = AppDriver.startApp();
        main.showProgressDialog("Working", false);
        ProgressingDialog first = (ProgressingDialog) ShadowDialog.getLatestDialog();
        assertEquals("Working", dialogText(first, R.id.tv_message));
        main.showProgressDialog(true);
        // A second show while a dialog is up reuses it, so the latest dialog is still the first
        // one.
        assertSame(first, ShadowDialog.getLatestDialog());
        assertTrue(main.closeProgressDialog());
        assertFalse(first.isShowing());
        // A second close returns false because no dialog is held any more.
        assertFalse(main.closeProgressDialog());

        main.showProgressDialog(false);
        Dialog second = ShadowDialog.getLatestDialog();
        // The overload without a message shows the loading string.
        assertEquals(main.getString(R.string.loading), dialogText(second, R.id.tv_message));
        // The first dialog's cancel callback runs now and must leave the second one held.
        shadowOf(Looper.getMainLooper()).idle();
        BaseActivity.isActivityRunning = false;
        // While isActivityRunning is false, closeProgressDialog refuses, returns false and leaves
        // the dialog up.
        assertFalse(main.closeProgressDialog());
        assertTrue(second.isShowing());
        // Paused, it is kept, so it can still be closed.
        assertTrue(main.closeProgressDialogNotCheckRunning());
        assertFalse(second.isShowing());
        BaseActivity.isActivityRunning = true;
    }

    @Test
    public void networkErrorPopupClosesTheSplashOnlyWhenNoNetwork() throws Exception {
        MainActivity main = AppDriver.startApp();
        main.showPopupError();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // When a network is present, OK on the error popup leaves the activity open.
        assertFalse(main.isFinishing());

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next splash shows the warning popup as soon as it starts.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.error_message_network), dialogText(popup, R.id.tv_body));
        assertEquals(main.getString(R.string.warning), dialogText(popup, R.id.tv_title));
        popup.findViewById(R.id.btn_ok).performClick();
        // With no network, OK finishes the splash and closes the popup.
        assertTrue(splash.isFinishing());
        assertFalse(popup.isShowing());
    }

    @Test
    public void reportErrorUsesASnackbarOnAViewAndAToastWithout() throws Exception {
        MainActivity main = AppDriver.startApp();
        // When a view is given, the message is shown in a snackbar as "title - message".
        BaseActivity.reportError(main, main.findViewById(R.id.container), "timeout", "Search");
        // Idles the looper so the snackbar is in the window before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppDriver.texts(main.getWindow().getDecorView()).contains("Search - timeout|"));

        BaseActivity.reportError(main, null, "ignored", null);
        // Without a view, a toast shows the generic error string, and the given message is not
        // used.
        assertEquals(main.getString(R.string.error_snackbar_message), ShadowToast.getTextOfLatestToast());
    }
}
