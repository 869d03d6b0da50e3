/*
 * Defines a TextView that takes its typeface from the customFont and customTextStyle attributes,
 * looked up in FontUtils' font map, using the same rules as CEditText. The code-only constructor
 * and unknown font names use FontUtils' default font. In edit mode, the XML constructors leave the
 * platform font as it is.
 */
package net.miravik.chodocu.view.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import net.miravik.chodocu.R;
import net.miravik.chodocu.utils.FontUtils;

/**
 * Customized TextView for setting the font from an xml attribute.
 */
public class CTextView extends TextView {

    public CTextView(Context context) {
        super(context);
        setDefaultFont();
    }

    public CTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor preview, no attributes are read and no custom font is applied.
        if (!isInEditMode()) {
            readAttrs(context, attrs);
        }
    }

    public CTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            readAttrs(context, attrs);
        }
    }

    private void readAttrs(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CTextView);
        String fontName = arr.getString(R.styleable.CTextView_customFont);
        int textStyle = arr.getInt(R.styleable.CTextView_customTextStyle, Typeface.NORMAL);
        arr.recycle();
        // The style value, NORMAL by default, is only used when the named font is found; the
        // default-font fallback ignores it.
        if (FontUtils.getFontsMap().containsKey(fontName)) {
            Typeface font = FontUtils.getFontsMap().get(fontName);
            setTypeface(font, textStyle);
        } else {
            setDefaultFont();
        }
    }

    private void setDefaultFont() {
        if (FontUtils.getDefaultFont() != null) {
            setTypeface(FontUtils.getDefaultFont());
        }
    }
}
