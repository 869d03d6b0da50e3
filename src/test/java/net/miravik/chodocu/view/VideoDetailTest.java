/*
 * Exercises the video detail screen: the player view's text, the title, view count, uploader,
 * date, linked description and round uploader thumbnail, the related list that loads more at the
 * bottom of the scroll view, the expand arrow and the header back button. Most tests start from
 * openSecondMusicVideo, and every check reads views only after waitFor has seen
 * VideoDetailFragment become current. The fixed texts and ids they expect come from the video data
 * the app is served.
 */
package net.miravik.chodocu.view;

import static net.miravik.chodocu.AppDriver.current;
import static net.miravik.chodocu.AppDriver.list;
import static net.miravik.chodocu.AppDriver.tapCategory;
import static net.miravik.chodocu.AppDriver.tapRow;
import static net.miravik.chodocu.AppDriver.texts;
import static net.miravik.chodocu.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.recyclerview.widget.RecyclerView;

import net.miravik.chodocu.R;
import net.miravik.chodocu.view.activities.MainActivity;
import net.miravik.chodocu.view.fragments.videos.VideoDetailFragment;
import net.miravik.chodocu.view.fragments.videos.VideoListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {

    /**
     * From the start: the Music category, then its second video.
     */
    private static MainActivity openSecondMusicVideo() throws Exception {
        // Row index 1 is the second row; returning only once VideoDetailFragment is current lets
        // every caller use current(main).getView() at once.
        MainActivity main = tapCategory(0);
        tapRow(list(main, R.id.list, 10), 1);
        waitFor("the detail screen", () -> current(main) instanceof VideoDetailFragment);
        return main;
    }

    private static String text(MainActivity main, int id) {
        // Searching the current fragment's own view rather than main.findViewById keeps the lookup
        // inside that fragment's tree.
        return ((TextView) current(main).getView().findViewById(id)).getText().toString();
    }

    private static void waitForPlayer(MainActivity main, String videoId) throws InterruptedException {
        // The player view's texts must be exactly this one line with "playing", so a video that is
        // loaded but not started does not match.
        waitFor(videoId + " in the player", () -> texts(main.findViewById(R.id.youtubeFragment)).equals("Video " + videoId + " playing|"));
    }

    @Test
    public void videoShowsInThePlayerWithItsDetailsAndRelatedVideos() throws Exception {
        MainActivity main = openSecondMusicVideo();
        waitForPlayer(main, "mus00000002");
        assertEquals("Evening Jazz Music", text(main, R.id.detail_video_title_view));
        assertEquals("9.8K views", text(main, R.id.detail_view_count_view));
        assertEquals("Night Owl Sounds", text(main, R.id.detail_uploader_view));
        assertEquals("2024-02-04", text(main, R.id.detail_upload_date_view));
        TextView description = current(main).getView().findViewById(R.id.detail_description_view);
        waitFor("the full description", () -> description.getText().toString().startsWith("A music video: evening jazz music."));
        // The description must carry a URLSpan for its link, and it needs LinkMovementMethod as
        // well, without which the span is drawn but a tap does not follow it.
        assertEquals("https://example.org/music", ((Spanned) description.getText()).getSpans(0, description.length(), URLSpan.class)[0].getURL());
        assertTrue(description.getMovementMethod() instanceof LinkMovementMethod);
        ImageView thumbnail = current(main).getView().findViewById(R.id.detail_uploader_thumbnail_view);
        // The thumbnail is set later than the texts; requiring both a RoundedBitmapDrawable and
        // isCircular means a merely rounded square fails.
        waitFor("the round thumbnail", () -> thumbnail.getDrawable() instanceof RoundedBitmapDrawable
                && ((RoundedBitmapDrawable) thumbnail.getDrawable()).isCircular());
        RecyclerView related = list(main, R.id.detail_next_stream_content, 10);
        // texts(related) is the failure message, so a mismatch shows the rows actually listed.
        assertTrue(texts(related), texts(related).startsWith("Morning Piano Music|"));
    }

    @Test
    public void relatedVideosPageAtTheBottomAndATappedOneReplacesTheVideo() throws Exception {
        MainActivity main = openSecondMusicVideo();
        RecyclerView related = list(main, R.id.detail_next_stream_content, 10);
        ScrollView scrollView = main.findViewById(R.id.scrollView);
        // Scrolling only means something once the content is taller than the ScrollView; before
        // that, scrollTo would stay at 0.
        waitFor("the related rows laid out", () -> scrollView.getChildAt(0).getMeasuredHeight() > scrollView.getHeight());
        // The content's full height is past the last scroll position, and ScrollView clamps it to
        // the bottom.
        scrollView.scrollTo(0, scrollView.getChildAt(0).getMeasuredHeight());
        // What the window does when it draws a scrolled view; Robolectric draws none here.
        ReflectionHelpers.callInstanceMethod(scrollView.getViewTreeObserver(), "dispatchOnScrollChanged");
        // A second event at the bottom while the next page loads asks for nothing more.
        ReflectionHelpers.callInstanceMethod(scrollView.getViewTreeObserver(), "dispatchOnScrollChanged");
        // The count given to list rises from 10 to 12 here, showing the bottom of the scroll
        // loaded more rows.
        list(main, R.id.detail_next_stream_content, 12);

        // Row index 11 is beyond the first 10 rows, so the tap proves a row of the newly loaded
        // page replaces the video.
        tapRow(related, 11);
        waitForPlayer(main, "mus00000012");
        assertEquals("Opera Music Evening", text(main, R.id.detail_video_title_view));
    }

    @Test
    public void aRelatedVideoShowsItsDescriptionAfterOneWithoutEvenWithNoPlayer() throws Exception {
        // Category 3 has four rows here, and row index 3 is the last of them.
        MainActivity main = tapCategory(3);
        tapRow(list(main, R.id.list, 4), 3);
        waitFor("the detail screen", () -> current(main) instanceof VideoDetailFragment);
        RecyclerView related = list(main, R.id.detail_next_stream_content, 4);
        View description = main.findViewById(R.id.detail_description_view);
        // The opened video must have no description, so its view is hidden; the related video
        // tapped next has to make it visible again.
        waitFor("no description", () -> description.getVisibility() == View.GONE);
        // As after the player failed to initialize.
        ReflectionHelpers.setField(current(main), "player", null);
        tapRow(related, 0);
        waitFor("the description", () -> description.getVisibility() == View.VISIBLE
                && text(main, R.id.detail_description_view).startsWith("Football Sports Highlights from"));
        assertEquals("Football Sports Highlights", text(main, R.id.detail_video_title_view));
    }

    @Test
    public void arrowTogglesTheDetails() throws Exception {
        MainActivity main = openSecondMusicVideo();
        ImageView arrow = main.findViewById(R.id.toggle_description_view);
        View details = main.findViewById(R.id.detailExtraView);
        // The extra details start collapsed.
        assertEquals(View.GONE, details.getVisibility());
        arrow.performClick();
        assertEquals(View.VISIBLE, details.getVisibility());
        // getCreatedFromResId tells which mipmap the arrow now shows: up while open, down once
        // closed.
        assertEquals(R.mipmap.ic_arrow_up_gray, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        // An always-true waitFor used as a pause, as its label says for the click debounce, here
        // before the second click and again at the end.
        waitFor("the click debounce", () -> true);
        arrow.performClick();
        assertEquals(View.GONE, details.getVisibility());
        assertEquals(R.mipmap.ic_arrow_down, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        waitFor("the click debounce", () -> true);
    }

    @Test
    public void headerBackReturnsToTheListInPortrait() throws Exception {
        MainActivity main = openSecondMusicVideo();
        main.findViewById(R.id.tvBack).performClick();
        waitFor("the list", () -> current(main) instanceof VideoListFragment);
        // Leaving the detail screen must leave the activity requesting portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
    }
}
