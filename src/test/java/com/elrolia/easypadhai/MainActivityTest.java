/*
 * Checks MainActivity under Robolectric: the first-run redirect to the intro and back, the
 * drawer's three sections, the share chooser, and that broadcast messages are toasted only between
 * resume and pause.
 */
package com.elrolia.easypadhai;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.elrolia.easypadhai.constant.GlobalConstants;
import com.elrolia.easypadhai.fragment.BookmarkFragment;
import com.elrolia.easypadhai.fragment.HomeFragment;
import com.elrolia.easypadhai.fragment.ShareApp;
import com.elrolia.easypadhai.fragment.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void introShowsUntilGetStartedThenMainOpensDirectly() {
        // Runs AsyncTask background work inline on the calling thread, so any task the screens
        // start completes during setup instead of waiting on a worker.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no stored flag, the first MainActivity finishes at once and its only started intent
        // is the intro.
        assertTrue(first.isFinishing());
        Intent intro = shadowOf(first).getNextStartedActivity();
        assertEquals(FirstTimeActivity.class.getName(), intro.getComponent().getClassName());

        FirstTimeActivity firstTime = Robolectric.buildActivity(FirstTimeActivity.class, intro).setup().get();
        // Get started stores the flag as true and starts MainActivity in the intro's place.
        firstTime.findViewById(R.id.get_started).performClick();
        assertTrue(firstTime.getSharedPreferences(GlobalConstants.SHARED_PREFERENCES, 0)
                .getBoolean(GlobalConstants.SHOW_FIRST_SCREEN, false));
        assertEquals(MainActivity.class.getName(),
                shadowOf(firstTime).getNextStartedActivity().getComponent().getClassName());
        assertTrue(firstTime.isFinishing());

        // The preferences written above persist within the test, so this launch stays open and
        // starts nothing.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(later.isFinishing());
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void drawerSwitchesSections() {
        MainActivity main = TestApp.start().get();
        assertTrue(section(main) instanceof HomeFragment);
        ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
        // Drawer position 1 reads Bookmarks, matching the case that displayView maps to
        // BookmarkFragment.
        assertEquals("Bookmarks", drawer.getAdapter().getItem(1));

        choose(drawer, 1);
        assertTrue(section(main) instanceof BookmarkFragment);
        choose(drawer, 0);
        assertTrue(section(main) instanceof HomeFragment);
        choose(drawer, 2);
        assertTrue(section(main) instanceof ShareApp);
    }

    @Test
    public void shareAppOpensChooserWithAppMessage() {
        MainActivity main = TestApp.start().get();
        choose((ListView) main.findViewById(R.id.list_slidermenu), 2);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the actual SEND intent under EXTRA_INTENT, and the shared text is
        // checked there.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Knowledge Capsule (EasyPadhai)"));
    }

    @Test
    public void displayMessageIsToastedOnlyWhileMainRuns() {
        ActivityController<MainActivity> main = TestApp.start();
        CommonUtilities.displayMessage(main.get(), "New posts are waiting");
        // The broadcast is delivered through the main looper, so the toast exists only after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("New posts are waiting", ShadowToast.getTextOfLatestToast());

        main.pause();
        // After pause the receiver is unregistered, so the toast count must not grow.
        int shown = ShadowToast.shownToastCount();
        CommonUtilities.displayMessage(main.get(), "Not shown");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    private static Fragment section(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static void choose(ListView drawer, int position) {
        // A null view is enough, since MainActivity's listener uses only the position.
        drawer.performItemClick(null, position, position);
        // Idling runs the fragment transaction that displayView committed.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
