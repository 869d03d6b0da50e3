/*
 * Drives the search header of MainActivity: typing a prefix must show exactly one suggestion,
 * tvRight must hide the suggestion list, and picking a suggestion must put its text in the field,
 * hide the list and show a result list in place of the grid.
 */
package net.miravik.chodocu.view;

import static net.miravik.chodocu.AppDriver.list;
import static net.miravik.chodocu.AppDriver.texts;
import static net.miravik.chodocu.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import net.miravik.chodocu.AppDriver;
import net.miravik.chodocu.R;
import net.miravik.chodocu.view.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuggestionTest {

    @Test
    public void typingListsSuggestionsAndPickingOneSearchesIt() throws Exception {
        MainActivity main = AppDriver.startApp();
        main.findViewById(R.id.tvRight).performClick();
        EditText search = main.findViewById(R.id.et_search);
        search.setText("Morn");
        ListView suggestions = main.findViewById(R.id.lv_suggestion);
        // Suggestions arrive after setText returns, so the test polls instead of asserting at
        // once, and exactly one entry must match "Morn".
        waitFor("suggestions", () -> suggestions.getVisibility() == View.VISIBLE && suggestions.getCount() == 1);
        assertEquals("Morning Piano Music", suggestions.getItemAtPosition(0));
        main.findViewById(R.id.tvRight).performClick();
        assertEquals(View.GONE, suggestions.getVisibility());

        // Reopening the header and typing the same prefix again checks that the list can come back
        // after it was closed.
        main.findViewById(R.id.tvRight).performClick();
        search.setText("Morn");
        waitFor("suggestions again", () -> suggestions.getVisibility() == View.VISIBLE);

        suggestions.performItemClick(null, 0, 0);
        assertEquals("Morning Piano Music", search.getText().toString());
        assertEquals(View.GONE, suggestions.getVisibility());
        RecyclerView results = list(main, R.id.list, 1);
        assertEquals(View.GONE, main.findViewById(R.id.gridview).getVisibility());
        waitFor("the result row", () -> texts(results).startsWith("Morning Piano Music|"));
        // The always-true condition makes this waitFor only a pause, so the list must still be
        // hidden after it and not just straight after the pick.
        waitFor("no more suggestions", () -> true);
        assertEquals(View.GONE, suggestions.getVisibility());
    }
}
