/*
 * Checks the video list screen: a category's first page and the page appended by scrolling, the
 * category panel that searches a category and closes, and the header search that takes the place
 * of the home grid or of the list. It also checks that lists keep paging their own query after the
 * detail screen was opened and left. The assertions read texts as row fields joined by "|".
 */
package net.miravik.chodocu.view;

import static net.miravik.chodocu.AppDriver.current;
import static net.miravik.chodocu.AppDriver.headerSearch;
import static net.miravik.chodocu.AppDriver.list;
import static net.miravik.chodocu.AppDriver.tapCategory;
import static net.miravik.chodocu.AppDriver.tapRow;
import static net.miravik.chodocu.AppDriver.texts;
import static net.miravik.chodocu.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import net.miravik.chodocu.AppDriver;
import net.miravik.chodocu.R;
import net.miravik.chodocu.view.activities.MainActivity;
import net.miravik.chodocu.view.fragments.home.HomeFragment;
import net.miravik.chodocu.view.fragments.videos.VideoDetailFragment;
import net.miravik.chodocu.view.fragments.videos.VideoListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    private static void scrollToEnd(RecyclerView list) {
        // A distance far beyond any list height reaches the end whatever the row count, since
        // RecyclerView stops at its last item.
        list.scrollBy(0, 100000);
    }

    @Test
    public void categoryShowsItsVideosAndScrollingAppendsTheNextPage() throws Exception {
        MainActivity main = tapCategory(0);
        RecyclerView list = list(main, R.id.list, 10);
        // Each row gives several fields to texts: here title, channel and view count of the first
        // video.
        waitFor("rows", () -> texts(list).startsWith("Morning Piano Music|Keys and Strings|1.2K views|"));
        scrollToEnd(list);
        // After the scroll, the count given to list goes from 10 to 12.
        list(main, R.id.list, 12);
    }

    @Test
    public void categoryPanelSearchesACategoryAndCloses() throws Exception {
        MainActivity main = tapCategory(0);
        list(main, R.id.list, 10);
        View panel = main.findViewById(R.id.v_category);
        main.findViewById(R.id.tvMenu).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        ListView categories = main.findViewById(R.id.lv_category);
        // Position and id 4 pick the fifth category; its search must close the panel and list
        // three rows, news first.
        categories.performItemClick(null, 4, 4);
        assertEquals(View.GONE, panel.getVisibility());
        RecyclerView list = list(main, R.id.list, 3);
        assertTrue(texts(list), texts(list).startsWith("World News Today|"));

        main.findViewById(R.id.tvMenu).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // iv_close shuts the panel without choosing a category.
        main.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        waitFor("the click debounce", () -> true);
    }

    @Test
    public void headerSearchOnHomeReplacesTheGridUntilClosed() throws Exception {
        MainActivity main = AppDriver.startApp();
        headerSearch(main, "travel");
        RecyclerView results = list(main, R.id.list, 3);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.gridview).getVisibility());
        // tvRight closes the search: the field and the results hide and the grid comes back.
        main.findViewById(R.id.tvRight).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.et_search).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.gridview).getVisibility());
        assertEquals(View.GONE, results.getVisibility());
    }

    @Test
    public void headerSearchOnTheListReplacesTheList() throws Exception {
        MainActivity main = tapCategory(0);
        list(main, R.id.list, 10);
        headerSearch(main, "gaming");
        RecyclerView list = list(main, R.id.list, 3);
        // Searching from the list screen must replace its 10 category rows with 3 gaming results.
        assertTrue(texts(list), texts(list).startsWith("Speedrun Gaming Marathon|"));
    }

    /**
     * Home's result list pages its own query and opens the detail screen; a list still pages
     * after the detail screen has searched.
     */
    @Test
    public void listsPageTheirOwnQueryAndOpenTheDetailScreen() throws Exception {
        MainActivity main = AppDriver.startApp();
        headerSearch(main, "music");
        RecyclerView results = list(main, R.id.list, 10);
        // Home's search results page too: after the scroll the count given to list goes from 10 to
        // 12.
        scrollToEnd(results);
        list(main, R.id.list, 12);
        tapRow(results, 0);
        waitFor("the detail screen", () -> current(main) instanceof VideoDetailFragment);
        // onBackPressed must land on HomeFragment, where tvRight below then finds the search still
        // open.
        main.onBackPressed();
        waitFor("home", () -> current(main) instanceof HomeFragment);

        // tvRight closes the search so the grid is shown again, and its first item opens a
        // category list.
        main.findViewById(R.id.tvRight).performClick();
        ((android.widget.GridView) main.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        waitFor("the list", () -> current(main) instanceof VideoListFragment);
        RecyclerView list = list(main, R.id.list, 10);
        tapRow(list, 1);
        waitFor("the detail screen", () -> current(main) instanceof VideoDetailFragment);
        // Waiting for the related rows lets the detail screen's own search complete before going
        // back, so the paging below shows the list's query survived it.
        list(main, R.id.detail_next_stream_content, 10);
        main.onBackPressed();
        waitFor("the list", () -> current(main) instanceof VideoListFragment);
        scrollToEnd(list);
        list(main, R.id.list, 12);
    }
}
