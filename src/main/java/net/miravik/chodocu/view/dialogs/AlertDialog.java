/*
 * Builds a custom-layout dialog with a title, a body, an OK button and a Cancel button. Both
 * buttons are routed to one click handler that closes the dialog, and only OK goes on to the
 * listener. Cancel is protected and is never made visible here; ConfirmDialog shows it.
 */
package net.miravik.chodocu.view.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import net.miravik.chodocu.R;
import net.miravik.chodocu.utils.StringUtils;

/**
 * A message with an optional title and an OK button; OK closes it and calls the listener.
 */
public class AlertDialog extends Dialog implements View.OnClickListener {
    private final TextView mTvTitle;
    private final TextView mTvBody;
    private final Button mBtnOk;
    protected final Button mBtnCancel;
    private OnClickBtnDialogListener mOnClickBtnDialogListener;

    public AlertDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alert);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvBody = (TextView) findViewById(R.id.tv_body);
        mBtnOk = (Button) findViewById(R.id.btn_ok);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mBtnOk.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    /**
     * The title shows only when there is one.
     */
    public void setTitle(String title) {
        mTvTitle.setText(title);
        // An empty title sets GONE rather than INVISIBLE, so the title view gives up its space
        // instead of leaving a blank gap.
        mTvTitle.setVisibility(StringUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setBody(String body) {
        mTvBody.setText(body);
    }

    public void setBtnOkText(String text) {
        mBtnOk.setText(text);
    }

    public void setOnClickBtnDialogListener(OnClickBtnDialogListener onClickBtnDialogListener) {
        mOnClickBtnDialogListener = onClickBtnDialogListener;
    }

    @Override
    public void onClick(View view) {
        // Dismisses before calling back, so the listener can open another dialog while this one is
        // already gone. A Cancel tap ends here.
        dismiss();
        // The listener runs only for OK and only if one was set; a tap on OK alone still closes
        // the dialog.
        if (view == mBtnOk && mOnClickBtnDialogListener != null) {
            mOnClickBtnDialogListener.setOnClickPositiveListener();
        }
    }

    public interface OnClickBtnDialogListener {
        void setOnClickPositiveListener();
    }
}
