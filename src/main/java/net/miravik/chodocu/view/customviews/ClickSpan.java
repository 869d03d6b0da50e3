/*
 * Adapts ClickableSpan to a callback with no arguments, so code that marks text as clickable never
 * handles the tapped widget.
 */
package net.miravik.chodocu.view.customviews;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable span whose tap calls its listener.
 */
public class ClickSpan extends ClickableSpan {
    /**
     * onClick calls this without a null check, so a span built with null throws when tapped.
     */
    private final OnClickListener mOnClickListener;

    public ClickSpan(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public void onClick(View widget) {
        mOnClickListener.onClick();
    }

    public interface OnClickListener {
        void onClick();
    }
}
