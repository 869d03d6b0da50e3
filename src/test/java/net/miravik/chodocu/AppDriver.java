/*
 * Test helpers that drive the app through Robolectric the way a user would. startApp starts
 * YouTubeServer, runs SplashActivity and follows the intent it starts into MainActivity. The other
 * helpers tap, type and read the screen. Network replies arrive from other threads, so waitFor
 * alternates idling the main looper with real sleeps until a condition holds.
 */
package net.miravik.chodocu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import net.miravik.chodocu.view.activities.MainActivity;
import net.miravik.chodocu.view.activities.SplashActivity;
import net.miravik.chodocu.view.fragments.videos.VideoListFragment;

import org.robolectric.Robolectric;

import standin.YouTubeServer;

/**
 * Starts the app as a user does, against the YouTube stand-in, and waits for what the network
 * brings.
 */
public class AppDriver {

    public static MainActivity startApp() throws Exception {
        YouTubeServer.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the paused main looper's clock by three seconds so the splash's delayed posts
        // run. The splash must start its next activity within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Fails unless the splash went to MainActivity. If nothing was started, next is null and
        // this line throws NullPointerException.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the splash's own intent, so whatever the splash put in it
        // arrives too.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds of 20 ms looper time and 10 ms real sleep each, which is at
        // least 5 s of real time before the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            // The real sleep lets background threads progress; idling the looper alone does not
            // wait for them.
            Thread.sleep(10);
        }
        fail("Timed out waiting for " + what);
    }

    public static Fragment current(MainActivity activity) {
        return activity.getCurrentFragment(R.id.container);
    }

    /**
     * The current screen's list of videos once it holds that many.
     */
    public static RecyclerView list(MainActivity activity, int id, int count) throws InterruptedException {
        waitFor(count + " videos", () -> {
            View screen = current(activity).getView();
            RecyclerView list = screen == null ? null : screen.findViewById(id);
            // Needs an exact count, so a list that holds more items than asked never matches and
            // the wait times out.
            return list != null && list.getAdapter().getItemCount() == count;
        });
        // The list is looked up again here because the one inside the lambda is local to it.
        return current(activity).getView().findViewById(id);
    }

    public static MainActivity tapCategory(int position) throws Exception {
        MainActivity main = startApp();
        GridView grid = main.findViewById(R.id.gridview);
        // Passes no row view and uses the position as the id too.
        grid.performItemClick(null, position, position);
        waitFor("the list", () -> current(main) instanceof VideoListFragment);
        return main;
    }

    public static void tapRow(RecyclerView list, int position) throws InterruptedException {
        // RecyclerView only has a holder for a row that has been laid out, so it scrolls first and
        // then waits for layout to create one.
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    public static void headerSearch(MainActivity main, String query) {
        EditText search = main.findViewById(R.id.et_search);
        // The search box is opened by tapping tvRight. Tapping it while the box is open closes it,
        // so the tap happens only when the box is hidden.
        if (search.getVisibility() != View.VISIBLE) {
            main.findViewById(R.id.tvRight).performClick();
        }
        search.setText(query);
        // Fires the search action as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * The texts of the visible TextViews under the view, in order.
     */
    public static String texts(View view) {
        // Only VISIBLE counts, so an INVISIBLE or GONE view adds nothing for itself or for
        // anything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // Each text is followed by "|". For example, adjacent cells Music and Comedy read
            // "Music|Comedy|". EditText is a TextView, so typed text is included.
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
