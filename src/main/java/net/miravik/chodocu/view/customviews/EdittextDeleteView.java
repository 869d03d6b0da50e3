/*
 * Wraps an EditText and a delete icon inflated from layout_edittext_delete_view into one view. A
 * text watcher shows the icon only while there is text, can switch the text between centred and
 * left-aligned, and notifies an optional OnTextChangedListener on every change. Tapping the icon
 * clears the field, which runs the same watcher again. XML attributes set the hint, colours, IME
 * action, left icon, left padding and delete icon.
 */
package net.miravik.chodocu.view.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.miravik.chodocu.R;
import net.miravik.chodocu.utils.StringUtils;

public class EdittextDeleteView extends RelativeLayout implements View.OnClickListener {

    private ImageView mIvDelete;
    private EditText mEtData;
    private OnTextChangedListener mOnTextChangedListener;
    /**
     * From edvGravityType; 0 keeps the layout's gravity, and any other value turns on centring
     * text while it is non-empty.
     */
    private int mGravityType;

    /**
     * Delegates to the two-argument constructor, which inflates the layout.
     */
    public EdittextDeleteView(Context context) {
        this(context, null);
    }

    public EdittextDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        loadResources(attrs, 0);
    }

    public EdittextDeleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        loadResources(attrs, defStyleAttr);
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_edittext_delete_view, this, true);
        mIvDelete = (ImageView) view.findViewById(R.id.iv_delete);
        mEtData = (EditText) view.findViewById(R.id.et_data);

        //event
        mIvDelete.setOnClickListener(this);
        mEtData.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Gravity is only updated for edits that start at index 0, such as the first typed
                // character, a full clear, or setText.
                if (mGravityType != 0) {
                    if (start == 0) {
                        if (s != null && s.toString().length() > 0) mEtData.setGravity(Gravity.CENTER);
                        else mEtData.setGravity(Gravity.LEFT);
                    }
                }
                // The delete icon is visible exactly while the field holds at least one character.
                if (s != null) {
                    if (s.toString().length() <= 0) { // no text
                        mIvDelete.setVisibility(View.GONE);
                    } else {
                        mIvDelete.setVisibility(View.VISIBLE);

                    }
                }
                // Called on every change, including programmatic ones from setText and the delete
                // icon.
                if (mOnTextChangedListener != null) mOnTextChangedListener.onChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    private void loadResources(AttributeSet attrs, int defStyle) {
        // Load attributes
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.EdittextDeleteView,
                defStyle, 0);
        String title = null;
        Drawable drawableDelete = null;
        Drawable drawableLeftIcon = null;
        // -1 marks a colour that was not set, and later blocks are skipped while it remains -1.
        int textColor = -1;
        int textColorHint = -1;
        // Used when edvImeOptions is absent, so the keyboard offers Next by default.
        int imeOptions = EditorInfo.IME_ACTION_NEXT;
        int paddingleft = 0;

        try {
            title = typedArray.getString(R.styleable.EdittextDeleteView_edvHint);
            drawableDelete = typedArray.getDrawable(R.styleable.EdittextDeleteView_edvDeleteIcon);
            textColor = typedArray.getColor(R.styleable.EdittextDeleteView_edvTextColor, -1);
            imeOptions = typedArray.getInteger(R.styleable.EdittextDeleteView_edvImeOptions, EditorInfo.IME_ACTION_NEXT);
            mGravityType = typedArray.getInteger(R.styleable.EdittextDeleteView_edvGravityType, 0);
            drawableLeftIcon = typedArray.getDrawable(R.styleable.EdittextDeleteView_edvLeftIcon);
            paddingleft = typedArray.getDimensionPixelSize(R.styleable.EdittextDeleteView_edvPaddingLeft, 0);
            textColorHint = typedArray.getColor(R.styleable.EdittextDeleteView_edvTextColorHint, -1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            typedArray.recycle();
        }

        //apply data retrieved to view.
        if (mEtData != null && title != null) {
            mEtData.setHint(StringUtils.getSpanned(title));
            // The hint colour defaults to the text colour, when one is set; textColorHint
            // overrides it below.
            if (textColor != -1) {
                mEtData.setHintTextColor(textColor);
                mEtData.setTextColor(textColor);
            }
            if (textColorHint != -1) mEtData.setHintTextColor(textColorHint);
            // IME options, like the colours above, are applied only when a hint attribute is
            // present.
            mEtData.setImeOptions(imeOptions);
        }
        if (mEtData != null && drawableLeftIcon != null)
            mEtData.setCompoundDrawablesWithIntrinsicBounds(drawableLeftIcon, null, null, null);
        if (mEtData != null && paddingleft > 0) {
            // Only the left padding comes from the attribute; the top, right and bottom are fixed
            // raw pixels of 10, 5 and 10.
            mEtData.setPadding(paddingleft, 10, 5, 10);
        }
        // The custom delete icon is applied only when a text colour is set as well.
        if (textColor != -1) {
            if (drawableDelete != null) mIvDelete.setImageDrawable(drawableDelete);
        }
    }

    public void setText(String text) {
        mEtData.setText(text);
    }

    public String getText() {
        // Never returns null; "" when the field or its text is missing.
        return mEtData != null && mEtData.getText() != null ? mEtData.getText().toString() : "";
    }

    public EditText getEditText() {
        return mEtData;
    }

    public void setError(String message) {
        mEtData.setError(message);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener actionListener) {
        if (mEtData != null) {
            mEtData.setOnEditorActionListener(actionListener);
        }
    }

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        mOnTextChangedListener = onTextChangedListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete: {
                // Clearing fires the text watcher, which hides the delete icon and notifies the
                // change listener.
                mEtData.setText("");
                break;
            }
        }
    }

    /**
     * Fired after each text change, with no arguments; callers read the value through getText.
     */
    public interface OnTextChangedListener {
        void onChanged();
    }

}
