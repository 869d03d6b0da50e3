/*
 * Shows a dialog with no title that holds a spinner and the given message. The cancelable flag
 * decides whether the back key can dismiss it.
 */
package net.miravik.chodocu.view.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import net.miravik.chodocu.R;

/**
 * A spinner with a message.
 */
public class ProgressingDialog extends Dialog {

    public ProgressingDialog(Context context, String message, boolean cancelable) {
        super(context);
        // Requested before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        setCancelable(cancelable);
    }
}
