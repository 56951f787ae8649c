/*
 * Checks the home list against the posts service: the first load, the offline case, refreshing by
 * menu and by pull, and loading older posts from the footer button. Before each test the service
 * holds eight posts. The home list shows the newest five and keeps the highest and lowest IDs it
 * has loaded in preferences as max_id and minid.
 */
package com.elrolia.easypadhai.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;

import com.elrolia.easypadhai.MainActivity;
import com.elrolia.easypadhai.R;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @BeforeClass
    public static void startService() throws Exception {
        TestApp.startService(8);
    }

    @AfterClass
    public static void stopService() {
        TestApp.stopService();
    }

    @Before
    public void eightPosts() throws Exception {
        TestApp.writePosts(8);
    }

    @Test
    public void firstLoadListsNewestPageAndRecordsIds() {
        MainActivity main = TestApp.start().get();
        assertEquals("5 new post added.", ShadowToast.getTextOfLatestToast());
        // Of eight posts, five are shown: Post 8 to Post 4, so max_id is 8 and minid is 4.
        assertEquals(Arrays.asList("Post 8", "Post 7", "Post 6", "Post 5", "Post 4"), TestApp.titles(list(main)));
        assertEquals(8, preferences().getInt("max_id", 0));
        assertEquals(4, preferences().getInt("minid", 0));
    }

    @Test
    public void withoutConnectionNothingIsFetched() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Utility.isConnectedToInternet answers false, so nothing is
        // fetched and max_id is never written.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = TestApp.start().get();
        assertEquals("Not connected to internet. Please try again later...", ShadowToast.getTextOfLatestToast());
        assertTrue(TestApp.titles(list(main)).isEmpty());
        assertFalse(preferences().contains("max_id"));
    }

    @Test
    public void refreshByMenuAndByPullBringsNewerPosts() throws Exception {
        MainActivity main = TestApp.start().get();
        assertTrue(shadowOf(main).getOptionsMenu().findItem(R.id.action_refresh).isVisible());

        // Posts 9 and 10 appear on the service only after the first load, so the refresh finds
        // exactly two.
        TestApp.writePosts(10);
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 new post added.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Post 10", "Post 9", "Post 8"), TestApp.titles(list(main)).subList(0, 3));
        assertEquals(10, preferences().getInt("max_id", 0));

        TestApp.writePosts(11);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // onRefresh is the pull-to-refresh entry point, called directly here.
        home.onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 new post added.", ShadowToast.getTextOfLatestToast());
        assertEquals("Post 11", TestApp.titles(list(main)).get(0));

        home.onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No new post available.", ShadowToast.getTextOfLatestToast());
        // There is nothing newer than 11, and the list holds the first five plus two plus one,
        // which makes eight rows.
        assertEquals(8, TestApp.titles(list(main)).size());
    }

    @Test
    public void footerLoadsPreviousPageAndScrollsToIt() {
        MainActivity main = TestApp.start().get();
        // button1 is the footer. It asks for posts below minid 4, which are 3, 2 and 1.
        main.findViewById(R.id.button1).performClick();
        // Idling for 100 ms lets the list finish scrolling before positions are read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("3 new post added.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Post 8", "Post 7", "Post 6", "Post 5", "Post 4", "Post 3", "Post 2", "Post 1"),
                TestApp.titles(list(main)));
        assertEquals(1, preferences().getInt("minid", 0));
        // The list has scrolled so that the last row, Post 1, is visible.
        assertTrue(list(main).getFirstVisiblePosition() > 0);
        assertEquals(list(main).getCount() - 1, list(main).getLastVisiblePosition());
    }

    private static ListView list(MainActivity main) {
        return (ListView) main.findViewById(R.id.listView1);
    }

    private static SharedPreferences preferences() {
        // The file name is written out here rather than taken from GlobalConstants, so it must
        // match the name the app stores under.
        return RuntimeEnvironment.getApplication().getSharedPreferences("easy_padhai", Context.MODE_PRIVATE);
    }
}
