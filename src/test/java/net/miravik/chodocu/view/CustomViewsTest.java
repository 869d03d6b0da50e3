/*
 * Builds custom views from Robolectric attribute sets and checks what each attribute does. It
 * covers ActionBarPageView's fourteen attributes and its search toggle, EdittextDeleteView's
 * delete icon and gravity, and how CTextView and CEditText choose a typeface from FontUtils. Views
 * built with only a context are compared by child count with views built from an empty attribute
 * set, so both constructors must inflate the same layout.
 */
package net.miravik.chodocu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.miravik.chodocu.R;
import net.miravik.chodocu.utils.FontUtils;
import net.miravik.chodocu.view.activities.MainActivity;
import net.miravik.chodocu.view.customviews.ActionBarPageView;
import net.miravik.chodocu.view.customviews.CEditText;
import net.miravik.chodocu.view.customviews.CTextView;
import net.miravik.chodocu.view.customviews.EdittextDeleteView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void actionBarReadsItsFourteenAttributes() {
        ActionBarPageView plain = new ActionBarPageView(activity, Robolectric.buildAttributeSet().build());
        // With no attributes only back shows; right, menu and the notice start GONE.
        assertEquals(View.VISIBLE, plain.findViewById(R.id.tvBack).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.tvRight).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.tvMenu).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.v_notice).getVisibility());

        ActionBarPageView bar = new ActionBarPageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.abHeader, "Videos")
                .addAttribute(R.attr.abLeftIcon, "@mipmap/ic_arrow_down")
                .addAttribute(R.attr.abRightIcon, "@mipmap/ic_arrow_up_gray")
                .addAttribute(R.attr.abMenuIcon, "@mipmap/ic_arrow_down")
                .addAttribute(R.attr.abRightTitle, "Find")
                .addAttribute(R.attr.abMenuTitle, "More")
                .addAttribute(R.attr.abShowMenu, "true")
                .addAttribute(R.attr.abShowLeft, "false")
                .addAttribute(R.attr.abShowRight, "true")
                .addAttribute(R.attr.abHeaderColor, "#FF0000")
                .addAttribute(R.attr.abBackground, "#00FF00")
                .addAttribute(R.attr.abInitTypeFont, "false")
                .addAttribute(R.attr.abShowNotice, "true")
                .addAttribute(R.attr.abTypeSearch, "true")
                .build());
        TextView header = bar.findViewById(R.id.tvHeader);
        TextView right = bar.findViewById(R.id.tvRight);
        TextView menu = bar.findViewById(R.id.tvMenu);
        TextView back = bar.findViewById(R.id.tvBack);
        // The header is upper-cased, so "Videos" becomes "VIDEOS".
        assertEquals("VIDEOS", header.getText().toString());
        assertEquals("Find", right.getText().toString());
        assertEquals("More", menu.getText().toString());
        // abShowLeft false hides back as INVISIBLE, which keeps its space. In the plain bar, the
        // hidden right and menu views are GONE instead.
        assertEquals(View.INVISIBLE, back.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.v_notice).getVisibility());
        // abHeaderColor #FF0000 colours the menu text RED.
        assertEquals(ColorStateList.valueOf(Color.RED), menu.getTextColors());
        // abBackground goes to v_bg as a ColorDrawable, and #00FF00 is GREEN.
        assertEquals(Color.GREEN, ((ColorDrawable) bar.findViewById(R.id.v_bg).getBackground()).getColor());
        // Each of the three icon attributes puts one end drawable on its own view, so the total is
        // 3.
        assertEquals(3, countIcons(back) + countIcons(right) + countIcons(menu));
        // Even with abInitTypeFont false, right has FontUtils' default typeface.
        assertSame(FontUtils.getDefaultFont(), right.getTypeface());
        assertEquals(plain.getChildCount(), new ActionBarPageView(activity).getChildCount());

        View search = bar.findViewById(R.id.et_search);
        String[] searched = new String[1];
        bar.setItemClickActionBar(new ActionBarPageView.ItemClickActionBar() {
            public void onClickLeftButton() { }
            public void onClickRightButton() { }
            public void onClickSearch(String str) { searched[0] = str; }
            public void onClickMoreButton() { }
        });
        right.performClick();
        // The first tap on right opens the search box.
        assertEquals(View.VISIBLE, search.getVisibility());
        ((EditText) search).setText("cats");
        right.performClick();
        assertEquals(View.GONE, search.getVisibility());
        // The second tap closes it and calls onClickSearch with an empty string, although "cats"
        // had been typed.
        assertEquals("", searched[0]);
    }

    private static int countIcons(TextView view) {
        // Only the end drawable, index 2, is checked; the start, top and bottom slots are ignored.
        return view.getCompoundDrawables()[2] == null ? 0 : 1;
    }

    @Test
    public void deleteIconShowsWithTextAndClearsIt() {
        EdittextDeleteView view = new EdittextDeleteView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.edvGravityType, "1").build());
        EditText data = view.findViewById(R.id.et_data);
        View delete = view.findViewById(R.id.iv_delete);
        // The delete icon stays GONE while the field is empty.
        assertEquals(View.GONE, delete.getVisibility());
        view.setText("hello");
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(Gravity.CENTER, data.getGravity());
        delete.performClick();
        assertEquals("", view.getText());
        assertEquals(View.GONE, delete.getVisibility());
        // After clearing, gravity goes back to LEFT. Only the horizontal bits are compared, so
        // vertical gravity may be anything.
        assertEquals(Gravity.LEFT, data.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        EdittextDeleteView plain = new EdittextDeleteView(activity, Robolectric.buildAttributeSet().build());
        int gravity = plain.getEditText().getGravity();
        plain.setText("hello");
        // Without edvGravityType, typing text leaves the gravity unchanged.
        assertEquals(gravity, plain.getEditText().getGravity());
        assertEquals(plain.getChildCount(), new EdittextDeleteView(activity).getChildCount());

        // A hint without a text colour keeps the default colours.
        EdittextDeleteView hinted = new EdittextDeleteView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.edvHint, "Name").build());
        assertEquals("Name", hinted.getEditText().getHint().toString());
        // A hint without a text colour leaves both the text colour and the hint colour as in the
        // plain view.
        assertEquals(plain.getEditText().getCurrentTextColor(), hinted.getEditText().getCurrentTextColor());
        assertEquals(plain.getEditText().getCurrentHintTextColor(), hinted.getEditText().getCurrentHintTextColor());
    }

    @Test
    public void fontAttributeNamesAFontOfTheMapOrGetsTheDefault() {
        CTextView known = new CTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.customFont, "century-gothic").build());
        CEditText unknown = new CEditText(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.customFont, "no-such-font").build());
        // A known font name gets that exact entry from the fonts map.
        assertSame(FontUtils.getFontsMap().get("century-gothic"), known.getTypeface());
        assertSame(FontUtils.getDefaultFont(), unknown.getTypeface());
        // An unknown name falls back to the default font, which is the map's Lato-Light entry.
        assertSame(FontUtils.getFontsMap().get("Lato-Light"), FontUtils.getDefaultFont());
    }
}
