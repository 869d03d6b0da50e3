/*
 * Tests ViewUtils and StringUtils helpers on a live MainActivity: confirm and alert dialogs,
 * clickable spans, the expiry text watcher, list height sums, hit testing and short view counts.
 * clicks is the counter every listener and span in these tests increments. JUnit makes a new
 * instance for each test, so it starts at 0 each time and each step checks its exact value.
 */
package net.miravik.chodocu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.text.Spanned;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.miravik.chodocu.R;
import net.miravik.chodocu.view.activities.MainActivity;
import net.miravik.chodocu.view.customviews.ClickSpan;
import net.miravik.chodocu.view.dialogs.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private MainActivity activity;
    private int clicks;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void confirmDialogOkCallsTheListenerAndCancelOnlyCloses() {
        ConfirmDialog.OnClickBtnDialogListener listener = () -> clicks++;
        ViewUtils.showConfirmDialogNoTitle(activity, "Delete?", "Yes", "No", listener);
        // getLatestDialog returns the most recently shown dialog, so each show must come right
        // before its lookup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_title).getVisibility());
        assertEquals("No", ((TextView) dialog.findViewById(R.id.btn_cancel)).getText().toString());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel closed the dialog without calling the listener, so the count is still 0.
        assertEquals(0, clicks);

        ViewUtils.showConfirmDialog(activity, "Title", "Delete?", "Yes", listener);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_title).getVisibility());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        // OK closed the dialog and called the listener once.
        assertEquals(1, clicks);

        // The plain alert keeps Cancel GONE, and OK still closes it.
        dialog = ViewUtils.getAlertDialog(activity, "Done");
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void clickSpansCoverTheFirstOccurrenceOnly() {
        TextView text = new TextView(activity);
        text.setText("see terms and terms");
        ViewUtils.textViewClick(text, "terms", () -> clicks++);
        ClickSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickSpan.class);
        // Only one span exists even though "terms" appears twice.
        assertEquals(1, spans.length);
        // It starts at index 4, the first "terms" in "see terms and terms".
        assertEquals(4, ((Spanned) text.getText()).getSpanStart(spans[0]));
        spans[0].onClick(text);
        assertEquals(1, clicks);

        TextView link = new TextView(activity);
        link.setText("no match");
        ViewUtils.clickLink(activity, link, "terms", () -> clicks++);
        // With no match, the text is left as it was and is not turned into a Spanned.
        assertFalse(link.getText() instanceof Spanned);
        link.setText("read terms");
        ViewUtils.clickLink(activity, link, "terms", () -> clicks++);
        // A match also sets the link text colour to white.
        assertEquals(Color.WHITE, link.getLinkTextColors().getDefaultColor());
        assertEquals(1, ((Spanned) link.getText()).getSpans(0, link.length(), ClickSpan.class).length);
    }

    @Test
    public void expiryGetsASlashAfterTwoDigitsUnlessItWasDeleted() {
        EditText expiry = new EditText(activity);
        ViewUtils.addTextChangeExpiry(expiry);
        expiry.append("1");
        expiry.append("2");
        // After two digits the watcher appends "/" and moves the cursor to 3, just past it.
        assertEquals("12/", expiry.getText().toString());
        assertEquals(3, expiry.getSelectionEnd());
        // Deleting the slash must not bring it back, even though the text is again two digits
        // long.
        expiry.getText().delete(2, 3);
        assertEquals("12", expiry.getText().toString());
        expiry.append("/25");
        // A slash typed by the user after that deletion is kept, with no second slash added.
        assertEquals("12/25", expiry.getText().toString());
    }

    @Test
    public void listHeightSumsRowsPaddingDividersAndFive() {
        ListView list = new ListView(activity);
        list.setPadding(0, 10, 0, 0);
        list.setDividerHeight(2);
        // Width 300 gives the rows something to measure against. The height of 1 is replaced by
        // the helper.
        list.setLayoutParams(new android.view.ViewGroup.LayoutParams(300, 1));
        ArrayAdapter<String> rows = new ArrayAdapter<String>(activity, 0, new String[]{"a", "b", "c"}) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                View row = new View(activity);
                row.setMinimumHeight(40);
                return row;
            }
        };
        list.setAdapter(rows);
        ViewUtils.setHeightListViewBaseOnChildren(list);
        // The expected height is 139: top padding 10, plus three rows of 40, plus two dividers of
        // 2 between the three rows, plus a fixed 5.
        assertEquals(10 + 3 * 40 + 5 + 2 * 2, list.getLayoutParams().height);
    }

    @Test
    public void hitTestRoundsTheTranslationAndCountsTheEdges() {
        View view = new View(activity);
        view.layout(10, 20, 30, 40);
        // 2.6 rounds to 3, which moves the box from x 10–30 to 13–33. The y range stays 20–40.
        view.setTranslationX(2.6f);
        assertTrue(ViewUtils.hitTest(view, 13, 20));
        // Both edges count as hits: x 13 and 33 are inside, while 12 and 34 below are outside.
        assertTrue(ViewUtils.hitTest(view, 33, 40));
        assertFalse(ViewUtils.hitTest(view, 12, 20));
        assertFalse(ViewUtils.hitTest(view, 34, 40));
    }

    @Test
    public void viewCountsAreCutToOneDecimal() {
        // Counts under 1000 show as they are. Larger counts are divided and cut, not rounded, to
        // one decimal, and a trailing .0 is dropped. So 1299 becomes 1.2K, and 999999 becomes
        // 999.9K rather than 1M.
        assertEquals("999 views", StringUtils.shortViewCount(999));
        assertEquals("1.2K views", StringUtils.shortViewCount(1299));
        assertEquals("1K views", StringUtils.shortViewCount(1000));
        assertEquals("999.9K views", StringUtils.shortViewCount(999999));
        assertEquals("5.6M views", StringUtils.shortViewCount(5600000));
        assertEquals("2B views", StringUtils.shortViewCount(2000000000L));
    }
}
