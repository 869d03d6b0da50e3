/*
 * Defines an EditText that sets its typeface from the customFont and customTextStyle XML
 * attributes, resolving the font name through FontUtils' font map. It uses FontUtils' default font
 * when the code-only constructor is used or when the name is not in the map. In the layout editor
 * preview, the XML constructors leave the font untouched.
 */
package net.miravik.chodocu.view.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import net.miravik.chodocu.R;
import net.miravik.chodocu.utils.FontUtils;

/**
 * The customized EditText extends {@link EditText} for setting the
 * font from an xml attribute.
 */
public class CEditText extends EditText {

    public CEditText(Context context) {
        super(context);
        setDefaultFont();
    }

    public CEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skipped in edit mode, so previews keep the platform font and skip the FontUtils lookup.
        if (!isInEditMode()) {
            readAttrs(context, attrs);
        }
    }

    public CEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            readAttrs(context, attrs);
        }
    }

    private void readAttrs(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CEditText);
        String fontName = arr.getString(R.styleable.CEditText_customFont);
        // The style defaults to Typeface.NORMAL; the array is recycled before the typeface is
        // applied because only the two copied values are needed.
        int textStyle = arr.getInt(R.styleable.CEditText_customTextStyle, Typeface.NORMAL);
        arr.recycle();
        // A name missing from the map, such as an absent attribute, falls back to the default
        // font.
        if (FontUtils.getFontsMap().containsKey(fontName)) {
            Typeface font = FontUtils.getFontsMap().get(fontName);
            setTypeface(font, textStyle);
        } else {
            setDefaultFont();
        }
    }

    private void setDefaultFont() {
        // With no default font, the typeface set by the superclass stays in place.
        if (FontUtils.getDefaultFont() != null) {
            setTypeface(FontUtils.getDefaultFont());
        }
    }
}
