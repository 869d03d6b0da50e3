package net.miravik.chodocu.view.dialogs;

import android.content.Context;
import android.view.View;

/**
 * An AlertDialog with a Cancel button too; Cancel only closes it.
 */
public class ConfirmDialog extends AlertDialog {

    public ConfirmDialog(Context context) {
        super(context);
        // AlertDialog already wires Cancel to dismiss only, so showing it is all that is needed.
        mBtnCancel.setVisibility(View.VISIBLE);
    }

    public void setBtnCancelText(String text) {
        mBtnCancel.setText(text);
    }

    /**
     * This adds nothing, so a ConfirmDialog listener can be passed wherever an AlertDialog one is
     * expected.
     */
    public interface OnClickBtnDialogListener extends AlertDialog.OnClickBtnDialogListener {
    }
}
