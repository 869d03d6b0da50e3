/*
 * Checks the first launch end to end. After the splash, the home fragment shows a visible grid of
 * six categories, and the window's text includes the app name and Music directly followed by
 * Comedy.
 */
package net.miravik.chodocu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import net.miravik.chodocu.view.activities.MainActivity;
import net.miravik.chodocu.view.fragments.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsThroughSplashToTheHomeGrid() throws Exception {
        MainActivity main = AppDriver.startApp();
        AppDriver.waitFor("home", () -> AppDriver.current(main) instanceof HomeFragment);
        GridView grid = main.findViewById(R.id.gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(6, grid.getAdapter().getCount());
        String screen = AppDriver.texts(main.getWindow().getDecorView());
        assertTrue(screen, screen.contains("CHODOCU|"));
        // "Music|Comedy|" matches only if no visible text lies between the two cells in view-tree
        // order.
        assertTrue(screen, screen.contains("Music|Comedy|"));
    }
}
