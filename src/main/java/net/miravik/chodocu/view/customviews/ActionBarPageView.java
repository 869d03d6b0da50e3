/*
 * Provides a composite action bar inflated from layout_header, with a back button, a title, a
 * right button, a menu button, a red notice marker and a search field. Each constructor first
 * inflates the children in initViews and then styles them from XML in loadResources, which relies
 * on the fields set by initViews. Clicks on the back, right and menu views, and search submissions
 * from the keyboard, are forwarded to one ItemClickActionBar listener. When search mode is on, the
 * right button also opens and closes the search field.
 */
package net.miravik.chodocu.view.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.miravik.chodocu.R;
import net.miravik.chodocu.utils.DeviceUtils;
import net.miravik.chodocu.utils.StringUtils;
import net.miravik.chodocu.utils.ViewUtils;

/**
 * Custom action bar with back, title, right, menu and search views.
 */
public class ActionBarPageView extends RelativeLayout implements View.OnClickListener {

    //xml references
    private View mLayoutRoot;
    /**
     * Back button; when hidden it becomes INVISIBLE rather than GONE, so it keeps its space in the
     * layout.
     */
    private CTextView mTvBack;
    private CTextView mTvHeader;
    private CTextView mTvRight;
    private CTextView mTvMenu, mTvNotice;
    private View mVNotice;
    /**
     * Search field; its visibility is toggled only by the right button, and only while mTypeSearch
     * is true.
     */
    private CEditText mEtSearch;

    //variables

    private ItemClickActionBar mItemClickActionBar;
    /**
     * Search mode, set from the abTypeSearch attribute or by setSearch; when true, each
     * right-button click also toggles the search field.
     */
    private boolean mTypeSearch;

    /**
     * Delegates to the two-argument constructor, which inflates the layout and reads attributes.
     */
    public ActionBarPageView(Context context) {
        this(context, null);
    }

    public ItemClickActionBar getItemClickActionBar() {
        return mItemClickActionBar;
    }

    /**
     * onClick returns early while no listener is set, so button clicks do nothing until this is
     * called.
     */
    public void setItemClickActionBar(ItemClickActionBar mItemClickActionBar) {
        this.mItemClickActionBar = mItemClickActionBar;
    }

    /**
     * Reached by the one-argument constructor with null attrs; loadResources then falls back to
     * its own defaults for every attribute not supplied.
     */
    public ActionBarPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        loadResources(attrs, 0);
    }

    public ActionBarPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        loadResources(attrs, defStyleAttr);
    }

    /**
     * Inflates with attachToRoot true, so the returned view is this layout and the lookups search
     * the inflated children; loadResources dereferences these fields, so this must run first.
     */
    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_header, this, true);
        mLayoutRoot = view.findViewById(R.id.v_bg);
        mTvBack = (CTextView) view.findViewById(R.id.tvBack);

        mTvHeader = (CTextView) view.findViewById(R.id.tvHeader);

        mTvRight = (CTextView) view.findViewById(R.id.tvRight);
        mTvMenu = (CTextView) view.findViewById(R.id.tvMenu);
        mTvNotice = (CTextView) view.findViewById(R.id.tvNotice);
        mVNotice = view.findViewById(R.id.v_notice);
        mEtSearch = (CEditText) view.findViewById(R.id.et_search);

        //event
        mTvRight.setOnClickListener(this);
        mTvMenu.setOnClickListener(this);
        // Handles a submit from the soft keyboard in the search field.
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                // Accepts the search or done IME actions, or a hardware Enter key-down; any other
                // event, including the Enter key-up, returns false and is left to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    DeviceUtils.hideSoftKeyboard((Activity) getContext());
                    // Hides the keyboard before reporting the current query; an empty field is
                    // reported as "".
                    mItemClickActionBar.onClickSearch(StringUtils.isEmpty(view.getText().toString()) ? "" : view.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Applies the alpha only to the background root through ViewUtils; super.setAlpha is not
     * called, so this view's own alpha property stays unchanged.
     */
    @Override
    public void setAlpha(float alpha) {
        ViewUtils.setAlpha(mLayoutRoot, alpha);
    }

    /**
     * Load data from file xml.
     *
     * @param attrs      value from layout xml.
     * @param defStyleId defined style for this layout.
     */

    private void loadResources(AttributeSet attrs, int defStyleId) {
        // defStyleId is passed as defStyleAttr with no default style resource; the array is
        // recycled in the finally block even if a read throws.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ActionBarPageView, defStyleId, 0);

        String header = null, titleRight = null, titleMenu = null;
        Drawable drawableRight = null, drawableLeftIcon = null, drawableMenu = null;
        // Defaults: back button shown, right and menu buttons hidden, font applied; these stay in
        // force for any attribute read that did not complete.
        boolean showLeft = true, showMenu = false, showRight = false, inittypefont = true;
        boolean showNoticeRed = false;
        ColorStateList colorTextHeader = null;
        Drawable bgToolbar = null;
        // Reset so that each load starts outside search mode unless the attribute turns it on.
        mTypeSearch = false;
        try {
            header = typedArray.getString(R.styleable.ActionBarPageView_abHeader);
            titleMenu = typedArray.getString(R.styleable.ActionBarPageView_abMenuTitle);
            titleRight = typedArray.getString(R.styleable.ActionBarPageView_abRightTitle);
            drawableRight = typedArray.getDrawable(R.styleable.ActionBarPageView_abRightIcon);
            drawableLeftIcon = typedArray.getDrawable(R.styleable.ActionBarPageView_abLeftIcon);
            showLeft = typedArray.getBoolean(R.styleable.ActionBarPageView_abShowLeft, true);
            drawableMenu = typedArray.getDrawable(R.styleable.ActionBarPageView_abMenuIcon);
            showMenu = typedArray.getBoolean(R.styleable.ActionBarPageView_abShowMenu, false);
            showRight = typedArray.getBoolean(R.styleable.ActionBarPageView_abShowRight, false);
            colorTextHeader = typedArray.getColorStateList(R.styleable.ActionBarPageView_abHeaderColor);
            bgToolbar = typedArray.getDrawable(R.styleable.ActionBarPageView_abBackground);
            inittypefont = typedArray.getBoolean(R.styleable.ActionBarPageView_abInitTypeFont, true);
            showNoticeRed = typedArray.getBoolean(R.styleable.ActionBarPageView_abShowNotice, false);
            mTypeSearch = typedArray.getBoolean(R.styleable.ActionBarPageView_abTypeSearch, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            typedArray.recycle();
        }
        // setBackground exists from API 16; older versions use the deprecated
        // setBackgroundDrawable.
        if (bgToolbar != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mLayoutRoot.setBackground(bgToolbar);
            } else mLayoutRoot.setBackgroundDrawable(bgToolbar);
        }
        // One colour list drives the header, right and menu texts; the back view keeps its layout
        // colour.
        if (colorTextHeader != null) {
            mTvHeader.setTextColor(colorTextHeader);
            mTvRight.setTextColor(colorTextHeader);
            mTvMenu.setTextColor(colorTextHeader);
        }
        // The XML title is uppercased, e.g. "Settings" shows as "SETTINGS"; setTitleActionBar does
        // not uppercase.
        if (mTvHeader != null && header != null) mTvHeader.setText(header.toUpperCase());
        try {
            if (inittypefont) {
                ViewUtils.setCenturyGothicFont(getContext(), mTvRight);
                ViewUtils.setCenturyGothicFont(getContext(), mTvMenu);
            }
            if (mTvBack != null) {
                setTextView(mTvBack, null, drawableLeftIcon);
                // A hidden back button also loses its click listener, so its space cannot be
                // tapped.
                mTvBack.setVisibility(showLeft ? View.VISIBLE : View.INVISIBLE);
                mTvBack.setOnClickListener(showLeft ? this : null);
            }
            // setTextView skips null text and icons, so any value not given in XML keeps the one
            // from the layout.
            setTextView(mTvRight, titleRight, drawableRight);
            setTextView(mTvMenu, titleMenu, drawableMenu);


            mTvRight.setVisibility(showRight ? View.VISIBLE : View.GONE);
            mTvMenu.setVisibility(showMenu ? View.VISIBLE : View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Kept outside the try so that the notice marker is set even if the font or text setup
        // throws.
        mVNotice.setVisibility(showNoticeRed ? View.VISIBLE : View.GONE);
    }

    /**
     * Set icon in action bar right.
     *
     * @param drawable icon for action bar right.
     */
    public void setRightIcon(Drawable drawable) {
        // A null drawable is ignored, so this cannot clear an existing icon.
        if (drawable != null) mTvRight.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

    }

    /**
     * Same visibility and listener pairing as loadResources: INVISIBLE and unclickable when
     * hidden.
     */
    public void setShowLeft(boolean show) {
        if (mTvBack != null) {
            mTvBack.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            mTvBack.setOnClickListener(show ? this : null);
        }
    }

    /**
     * Set icon in action bar left and show it.
     *
     * @param drawable icon for action bar left.
     */

    public void setLeftIcon(Drawable drawable) {
        // Always makes the back button visible and clickable; a failure while setting the icon is
        // swallowed, so those two steps still run.
        if (mTvBack != null) {

            try {
                setTextView(mTvBack, null, drawable);
            } catch (Exception ignored) {
            }
            mTvBack.setVisibility(View.VISIBLE);
            mTvBack.setOnClickListener(this);
        }
    }

    /**
     * setSearch(false) hides the right button but leaves the search field as it is, including when
     * it is open.
     */
    public void setSearch(boolean aTypeSearch) {
        mTypeSearch = aTypeSearch;
        setShowRight(aTypeSearch);
    }

    public void setShowRight(boolean show) {
        if (mTvRight != null) {
            mTvRight.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Get view title of activity to make some customize properties.
     *
     * @return view title action bar.
     */

    public TextView getViewHeader() {
        return mTvHeader;
    }

    //private functions
    private void setTextView(TextView textView, String text, Drawable icon) {
        if (text != null) textView.setText(text);
        if (icon != null) textView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
    }


    /**
     * Sets the text exactly as given, unlike the uppercased XML title.
     */
    public void setTitleActionBar(String title) {
        mTvHeader.setText(title);
    }

    @Override
    public void onClick(View view) {
        // With no listener, every click is dropped, including the search toggle.
        if (mItemClickActionBar == null) return;
        switch (view.getId()) {
            case R.id.rippleLeft:
            case R.id.tvBack: {
                mItemClickActionBar.onClickLeftButton();
                break;
            }
            case R.id.tvRight: {
                // The right-button callback fires before the search field is toggled.
                mItemClickActionBar.onClickRightButton();
                if (mTypeSearch) {
                    // Closing path: the field was just cleared, so onClickSearch always receives
                    // "" here, which lets the listener reset its results.
                    if (mEtSearch.getVisibility() == View.VISIBLE) {
                        DeviceUtils.hideSoftKeyboard((Activity) getContext());
                        mEtSearch.setText("");
                        mItemClickActionBar.onClickSearch(StringUtils.isEmpty(mEtSearch.getText().toString()) ? "" : mEtSearch.getText().toString());
                    }
                    // Flips the field: the first tap opens it, the next closes it.
                    mEtSearch.setVisibility(mEtSearch.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
                break;
            }
            case R.id.tvMenu: {
                mItemClickActionBar.onClickMoreButton();
                break;
            }
        }
    }

    /**
     * Receives the bar's events: back, right and menu clicks, and a search string that is "" when
     * empty or reset.
     */
    public interface ItemClickActionBar {
        void onClickLeftButton();

        void onClickRightButton();

        void onClickSearch(String str);

        void onClickMoreButton();
    }
}
