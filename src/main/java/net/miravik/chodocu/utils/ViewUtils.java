/*
 * Static helpers for Android views and dialogs. They hit-test a view against its translated bounds
 * and build and show confirm and alert dialogs. They also insert a slash into a two-digit expiry
 * field, make the first match of a substring in a TextView clickable, convert dp to pixels, and
 * find a view's position relative to the content root. Others load asset fonts, set alpha on old
 * and new platforms, and size a ListView to fit all its rows. No state is kept between calls, and
 * each method acts only on the views, context or resources passed in.
 */
package net.miravik.chodocu.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import net.miravik.chodocu.R;
import net.miravik.chodocu.view.customviews.ClickSpan;
import net.miravik.chodocu.view.dialogs.AlertDialog;
import net.miravik.chodocu.view.dialogs.ConfirmDialog;

public class ViewUtils {


    /**
     * Tests a point in the parent's coordinate space against the view's layout box shifted by its
     * translation. Translation is rounded by adding 0.5 and truncating toward zero, so 2.6 becomes
     * 3. Both edges are inclusive, so a point exactly on the right or bottom edge counts as a hit.
     */
    public static boolean hitTest(View v, int x, int y) {
        int tx = (int) (ViewCompat.getTranslationX(v) + 0.5f);
        int ty = (int) (ViewCompat.getTranslationY(v) + 0.5f);
        int left = v.getLeft() + tx;
        int right = v.getRight() + tx;
        int top = v.getTop() + ty;
        int bottom = v.getBottom() + ty;

        return ((x >= left) && (x <= right) && (y >= top) && (y <= bottom));
    }

    /**
     * The dialog is shown before returning; presses reach the caller only through the listener.
     */
    public static void showConfirmDialog(Context context, String title, String content, String okButton,
                                         ConfirmDialog.OnClickBtnDialogListener onClickBtnDialogListener) {
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setTitle(title);
        confirmDialog.setBody(content);
        confirmDialog.setBtnOkText(okButton);
        confirmDialog.setOnClickBtnDialogListener(onClickBtnDialogListener);
        confirmDialog.show();
    }
    /**
     * Unlike the titled variant, this sets a cancel-button label and leaves the title unset.
     */
    public static void showConfirmDialogNoTitle(Context context, String content, String okButton, String cancelBtnStr,
                                         ConfirmDialog.OnClickBtnDialogListener onClickBtnDialogListener) {
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setBody(content);
        confirmDialog.setBtnOkText(okButton);
        confirmDialog.setBtnCancelText(cancelBtnStr);
        confirmDialog.setOnClickBtnDialogListener(onClickBtnDialogListener);
        confirmDialog.show();
    }

    public static void showAlertDialog(Context context, String title, String content, String okButton,
                                       AlertDialog.OnClickBtnDialogListener onClickBtnDialogListener) {
        // Any exception while building or showing the dialog is caught and dropped, so the caller
        // gets no signal that nothing appeared.
        try {
            AlertDialog alertDialog = new AlertDialog(context);
            alertDialog.setTitle(title);
            alertDialog.setBody(content);
            alertDialog.setBtnOkText(okButton);
            alertDialog.setOnClickBtnDialogListener(onClickBtnDialogListener);
            alertDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Unlike showAlertDialog, this returns the already-shown dialog so the caller can dismiss it
     * later; exceptions propagate.
     */
    public static AlertDialog getAlertDialog(Context context, String title, String content, String okButton,
                                             AlertDialog.OnClickBtnDialogListener onClickBtnDialogListener) {
        AlertDialog alertDialog = new AlertDialog(context);
        alertDialog.setTitle(title);
        alertDialog.setBody(content);
        alertDialog.setBtnOkText(okButton);
        alertDialog.setOnClickBtnDialogListener(onClickBtnDialogListener);
        alertDialog.show();
        return alertDialog;
    }

    /**
     * Overloads with fewer arguments leave the unset title, button text or listener at whatever
     * AlertDialog uses by default.
     */
    public static AlertDialog getAlertDialog(Context context, String content, String okButton) {
        AlertDialog alertDialog = new AlertDialog(context);
        alertDialog.setBody(content);
        alertDialog.setBtnOkText(okButton);
        alertDialog.show();
        return alertDialog;
    }

    public static AlertDialog getAlertDialog(Context context, String content) {
        AlertDialog alertDialog = new AlertDialog(context);
        alertDialog.setBody(content);
        alertDialog.show();
        return alertDialog;
    }

    public static AlertDialog getAlertDialog(Context context, String content, String okButton,
                                             AlertDialog.OnClickBtnDialogListener onClickBtnDialogListener) {
        AlertDialog alertDialog = new AlertDialog(context);
        alertDialog.setBody(content);
        alertDialog.setBtnOkText(okButton);
        alertDialog.setOnClickBtnDialogListener(onClickBtnDialogListener);
        alertDialog.show();
        return alertDialog;
    }

    /**
     * Formats an expiry entry by adding a slash after the second character.
     */
    public static void addTextChangeExpiry(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {

            // Set before each edit to 1 when the text was exactly 3 characters long, otherwise 0;
            // afterTextChanged reads it to tell a deletion from "12/" down to "12" apart from
            // typing up to "12".
            int len = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                String slashRemoved;
                // Only the length before the edit matters, not whether its third character really
                // is a slash.
                if (s == null || s.length() != 3) {
                    slashRemoved = "";
                } else {
                    slashRemoved = "/";
                }
                len = slashRemoved.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Append the slash after two digits, unless the user just deleted it
                if (s != null && s.toString().length() == 2 && len == 0) {
                    // Tracing typing: "1" then "2" gives "12" with len 0, so it becomes "12/".
                    // Deleting the slash from "12/" gives "12" with len 1, so no slash is
                    // re-added.
                    int cp = editText.getSelectionEnd();
                    // The watcher is detached while setText runs, because setText would fire this
                    // watcher again and re-enter this code.
                    editText.removeTextChangedListener(this);
                    editText.setText(s.append("/"));
                    // After the append s has 3 characters, so a cursor at position 2 or later
                    // moves past the slash; an earlier cursor keeps its place.
                    if (cp >= s.toString().length() - 1) {
                        editText.setSelection(s.length());
                    } else {
                        editText.setSelection(cp);
                    }
                    editText.addTextChangedListener(this);
                }
            }
        });
    }

    public static void textViewClick(TextView textView, String value,
                                     ClickSpan.OnClickListener onClickListener) {
        textViewClick(textView, value, Color.WHITE, Color.TRANSPARENT, onClickListener);

    }

    /**
     * Attaches a click span to the first occurrence of value only, found with indexOf. If value is
     * absent, nothing changes, including colours and movement method. Example: text "Read terms
     * here" with value "terms" gives start 5 and end 10.
     */
    public static void textViewClick(TextView textView, String value,
                                     int textColor, int textBackground,
                                     ClickSpan.OnClickListener onClickListener) {
        CharSequence cs = textView.getText();
        String str = cs.toString();

        ClickSpan myCSpan = new ClickSpan(onClickListener);

        int start = str.indexOf(value);
        int end = start + value.length();
        if (start != -1) {
            // A Spannable text is changed in place; any other CharSequence is copied into a
            // SpannableString that replaces the TextView's text.
            if (cs instanceof Spannable) {
                Spannable s = (Spannable) cs;
                // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either boundary outside the
                // clickable range.
                s.setSpan(myCSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                SpannableString sp = SpannableString.valueOf(cs);
                sp.setSpan(myCSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(sp);
            }
            // Link colour and background apply to the whole TextView. The default overload passes
            // white and transparent.
            textView.setLinkTextColor(textColor);
            textView.setBackgroundColor(textBackground);
            // LinkMovementMethod dispatches touches to clickable spans; it is only set when a
            // different or no movement method is present.
            MovementMethod mm = textView.getMovementMethod();
            if (mm == null || !(mm instanceof LinkMovementMethod)) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * The result is truncated, not rounded: 10dp at density 1.5 gives 15, and 1.5dp at density 1.5
     * gives 2.25, returned as 2.
     */
    public static int dpToPx(float dp, Resources resources) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * Sums getTop up the parent chain until the view whose id is android.R.id.content, whose own
     * top is included. A view at top 10 in a parent at top 40 inside content at top 24 gives 74.
     * The walk stops only at that id, so the view must be attached beneath the content view.
     * Scroll and translation are not counted.
     */
    public static int getRelativeTop(View myView) {
        if (myView.getId() == android.R.id.content)
            return myView.getTop();
        else
            return myView.getTop() + getRelativeTop((View) myView.getParent());
    }

    /**
     * Same walk as getRelativeTop, summing left offsets.
     */
    public static int getRelativeLeft(View myView) {
        if (myView.getId() == android.R.id.content)
            return myView.getLeft();
        else
            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
    }

    public static void setCenturyGothicFont(Context context, TextView textView){
        setFontStyle(context, textView, "fonts/century-gothic.ttf");
    }

    /**
     * The typeface is loaded from the asset path on every call. If loading fails, for example
     * because the asset is missing, the error is swallowed and the current typeface stays.
     */
    public static void setFontStyle(Context context,TextView textView, String codeFont) {
        try {
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), codeFont));
        } catch (Exception e) {
        }
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void setAlpha(View view, float alpha) {
        // Before Honeycomb, View.setAlpha does not exist. A zero-change AlphaAnimation with
        // fillAfter instead holds the view at that alpha after 100 ms.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            AlphaAnimation alphaAnim = new AlphaAnimation(alpha, alpha);
            alphaAnim.setDuration(100);
            alphaAnim.setFillAfter(true);
            view.startAnimation(alphaAnim);
        } else {
            view.setAlpha(alpha);
        }
    }

    /**
     * Sets the ListView's height so every row fits without scrolling. The adapter must be a
     * BaseAdapter because of the cast. A null or empty adapter leaves the height unchanged.
     */
    public static void setHeightListViewBaseOnChildren(ListView listview){
        BaseAdapter adapter = ((BaseAdapter) listview.getAdapter());
        if (adapter == null) return;
        if (adapter.getCount() == 0) return;

        int totalHeight = listview.getPaddingTop() + listview.getPaddingBottom();
        // Rows are measured against the list's current width, so this should run after the list
        // has been laid out; before that the width is 0.
        int childWidthSpec = View.MeasureSpec.makeMeasureSpec(listview.getWidth(),
                View.MeasureSpec.AT_MOST);
        int size = adapter.getCount();
        for (int i = 0; i < size; i++) {
            // Each row is freshly built, with no recycled view, and measured with unbounded
            // height.
            View listViewItem = adapter.getView(i, null, listview);
            if(listViewItem instanceof ViewGroup) listViewItem
                    .setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
            listViewItem.measure(childWidthSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listViewItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listview.getLayoutParams();
        // Adds 5 extra pixels and one divider between each pair of rows. With no padding, 3 rows
        // of 100px and 2px dividers, the height is 300 + 5 + 4 = 309.
        params.height = totalHeight + 5 + (size - 1) * listview.getDividerHeight();
        listview.setLayoutParams(params);
    }

    /**
     * Works like textViewClick, except that the link colour comes from the white colour resource,
     * which is what the context is needed for, and the background is always transparent.
     */
    public static void clickLink(final Context context, TextView textView, String value,
                                ClickSpan.OnClickListener onClickListener) {
        CharSequence cs = textView.getText();
        String str = cs.toString();

        ClickSpan myCSpan = new ClickSpan(onClickListener);

        int start = str.indexOf(value);
        int end = start + value.length();
        if (start != -1) {
            if (cs instanceof Spannable) {
                Spannable s = (Spannable) cs;
                s.setSpan(myCSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                SpannableString sp = SpannableString.valueOf(cs);
                sp.setSpan(myCSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(sp);
            }
            textView.setLinkTextColor(ContextCompat.getColor(context, R.color.white));
            textView.setBackgroundColor(Color.TRANSPARENT);
            MovementMethod mm = textView.getMovementMethod();
            if (mm == null || !(mm instanceof LinkMovementMethod)) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }
}
