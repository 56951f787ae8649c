/*
 * Drives the post screens from the home list. Opening a post marks it read, and the bookmark and
 * delete menu items change the database. Every share control opens a chooser with the title, and
 * back or up closes both post screens. The home list shows Post 8 down to Post 4, so row 0 is ID
 * 8, row 1 is Post 7, row 2 is Post 6 and row 3 is Post 5. Each test starts a fresh MainActivity
 * and reads the database through its own helper, opened and closed around every use.
 */
package com.elrolia.easypadhai;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrolia.easypadhai.db.PostOperationDatabase;
import com.elrolia.easypadhai.dto.PostDTO;
import com.elrolia.easypadhai.fragment.TestApp;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PostScreensTest {

    private ActivityController<MainActivity> main;
    private ListView list;
    private PostOperationDatabase db;

    @BeforeClass
    public static void startService() throws Exception {
        // The service is started once for the class and stopped after the last test, whatever the
        // outcome.
        TestApp.startService(8);
    }

    @AfterClass
    public static void stopService() {
        TestApp.stopService();
    }

    @Before
    public void startApp() {
        main = TestApp.start();
        list = (ListView) main.get().findViewById(R.id.listView1);
        db = new PostOperationDatabase(main.get());
    }

    @Test
    public void tappingRowMarksItReadAndOpensPostWithLinks() {
        Intent intent = tap(list, 1);
        // Pausing, resuming and then idling briefly brings the list up to date before the row
        // colour is read.
        main.pause().resume();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        db.open();
        // An empty title returns every stored post. It is captured before the link clicks below so
        // that their titles can be checked against it.
        List<PostDTO> stored = db.fetchListOfPostDetails("");
        assertEquals(1, db.fetchListOfPostDetails("Post 7").get(0).getRead_status());
        db.close();
        // Row 1, Post 7, now draws its title in tile_text_color once it has been read.
        assertEquals(main.get().getResources().getColor(R.color.tile_text_color),
                ((TextView) list.getChildAt(1).findViewById(R.id.post_title)).getCurrentTextColor());

        DescriptionActivity post = Robolectric.buildActivity(DescriptionActivity.class, intent).setup().get();
        assertEquals("Post 7", text(post, R.id.post_title));
        assertEquals("EasyPadhai", text(post, R.id.author_name));
        assertEquals("MPSC", text(post, R.id.cattegory_name));
        assertEquals("2026-11-01 10:00:00", text(post, R.id.post_date));
        // The post body reaches the WebView through loadDataWithBaseURL, so the shadow's last call
        // holds it.
        assertEquals("<p>Content 7</p>",
                shadowOf((WebView) post.findViewById(R.id.web_view_description)).getLastLoadDataWithBaseURL().data);
        // Previous and next each show a stored post's title. When clicked, each starts a post
        // screen carrying that post as a Serializable under key object inside extra bundle.
        for (int link : new int[] {R.id.previous, R.id.next}) {
            String title = text(post, link);
            assertTrue(stored.stream().anyMatch(p -> p.getPost_title().equals(title)));
            post.findViewById(link).performClick();
            PostDTO linked = (PostDTO) shadowOf(post).getNextStartedActivity().getBundleExtra("bundle")
                    .getSerializable("object");
            assertEquals(title, linked.getPost_title());
        }
        // Following a link finishes the current screen.
        assertTrue(post.isFinishing());
    }

    @Test
    public void bookmarkItemTogglesBookmark() {
        // Row 0 is Post 8, whose ID 8 is what bookmarkStatus checks.
        DescriptionActivity post = Robolectric.buildActivity(DescriptionActivity.class, tap(list, 0)).setup().get();
        MenuItem bookmark = shadowOf(post).getOptionsMenu().findItem(R.id.action_bookmark);
        assertTrue(bookmark.isVisible());

        // The first click adds the bookmark and switches to the selected icon; the second click
        // reverses both.
        shadowOf(post).clickMenuItem(R.id.action_bookmark);
        assertEquals("Bookmark Added", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_action_bookmark_selected, shadowOf(bookmark.getIcon()).getCreatedFromResId());
        assertEquals(1, bookmarkStatus(8));

        shadowOf(post).clickMenuItem(R.id.action_bookmark);
        assertEquals("Bookmark Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_action_bookmark, shadowOf(bookmark.getIcon()).getCreatedFromResId());
        assertEquals(0, bookmarkStatus(8));
    }

    @Test
    public void bookmarkItemFollowsStoredStatusNotTheArrivedOne() {
        // The screen is opened while Post 8 is unbookmarked, and then only the database is changed
        // to bookmarked.
        DescriptionActivity post = Robolectric.buildActivity(DescriptionActivity.class, tap(list, 0)).setup().get();
        db.open();
        PostDTO stored = db.fetchListOfPostDetails("Post 8").get(0);
        db.insertBookmarkInfo(stored);
        db.updateBookmarkInfo(stored, 1);
        db.close();

        // The item reads the stored status when clicked, so it deletes the bookmark even though
        // the post it arrived with was unbookmarked.
        shadowOf(post).clickMenuItem(R.id.action_bookmark);
        assertEquals("Bookmark Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, bookmarkStatus(8));
    }

    @Test
    public void deleteItemRemovesPostAndItsBookmark() {
        Intent intent = tap(list, 0);
        DescriptionActivity post = Robolectric.buildActivity(DescriptionActivity.class, intent).setup().get();
        // Bookmarking first lets the test check that the delete removes the bookmark as well.
        shadowOf(post).clickMenuItem(R.id.action_bookmark);
        shadowOf(post).clickMenuItem(R.id.delete_post);
        assertEquals("Post Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(post.isFinishing());

        // The finished screen's result code and data are handed to MainActivity, as the platform
        // would on return.
        shadowOf(main.get()).receiveResult(intent, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        main.pause().resume();
        // Of the five rows only Post 8 is gone, leaving Post 7 to Post 4.
        assertEquals(Arrays.asList("Post 7", "Post 6", "Post 5", "Post 4"), TestApp.titles(list));
        db.open();
        assertTrue(db.fetchListOfPostDetails("Post 8").isEmpty());
        assertTrue(db.fetchListOfBookmarkedPostDetails().isEmpty());
        db.close();
    }

    @Test
    public void everyShareOpensChooserWithPostTitle() {
        // getView builds a detached row for position 2, Post 6, and its share button is clicked
        // directly.
        list.getAdapter().getView(2, null, list).findViewById(R.id.share).performClick();
        assertSharesTitle(main.get(), "Post 6");

        Intent intent = tap(list, 2);
        DescriptionActivity post = Robolectric.buildActivity(DescriptionActivity.class, intent).setup().get();
        post.findViewById(R.id.share_button).performClick();
        assertSharesTitle(post, "Post 6");
        shadowOf(post).clickMenuItem(R.id.action_share);
        assertSharesTitle(post, "Post 6");

        // BookmarkDescriptionActivity is built from the same intent as DescriptionActivity, so
        // both read the post from the same extras.
        BookmarkDescriptionActivity bookmarked = Robolectric.buildActivity(BookmarkDescriptionActivity.class, intent)
                .setup().get();
        bookmarked.findViewById(R.id.share_button).performClick();
        assertSharesTitle(bookmarked, "Post 6");
        shadowOf(bookmarked).clickMenuItem(R.id.action_share);
        assertSharesTitle(bookmarked, "Post 6");
    }

    @Test
    public void bookmarksListOpensPostAndDeleteRemovesIt() {
        DescriptionActivity post = Robolectric.buildActivity(DescriptionActivity.class, tap(list, 3)).setup().get();
        // Row 3 is Post 5; bookmarking it and going back leaves exactly one bookmark.
        shadowOf(post).clickMenuItem(R.id.action_bookmark);
        post.onBackPressed();

        ListView drawer = (ListView) main.get().findViewById(R.id.list_slidermenu);
        // Drawer position 1 swaps in the bookmarks section. Idling commits the transaction, and
        // the bookmarks list reuses the id listView1.
        drawer.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ListView bookmarks = (ListView) main.get().findViewById(R.id.listView1);
        assertEquals(Arrays.asList("Post 5"), TestApp.titles(bookmarks));

        Intent intent = tap(bookmarks, 0);
        // Rows of the bookmarks list open BookmarkDescriptionActivity, not DescriptionActivity.
        assertEquals(BookmarkDescriptionActivity.class.getName(), intent.getComponent().getClassName());
        BookmarkDescriptionActivity bookmarked = Robolectric.buildActivity(BookmarkDescriptionActivity.class, intent)
                .setup().get();
        assertEquals("Post 5", text(bookmarked, R.id.post_title));
        assertEquals("2026-11-01 10:00:00", text(bookmarked, R.id.post_date));
        assertTrue(shadowOf(bookmarked).getOptionsMenu().findItem(R.id.delete).isVisible());
        shadowOf(bookmarked).clickMenuItem(R.id.delete);
        assertEquals("Bookmark Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(bookmarked.isFinishing());

        // After pause and resume, the bookmarks list is empty and post 5's stored status is back
        // to 0.
        main.pause().resume();
        assertTrue(TestApp.titles(bookmarks).isEmpty());
        assertEquals(0, bookmarkStatus(5));
    }

    @Test
    public void backAndUpLeaveBothPostScreens() {
        Intent intent = tap(list, 0);
        for (Class<? extends Activity> screen : Arrays.asList(DescriptionActivity.class,
                BookmarkDescriptionActivity.class)) {
            Activity back = Robolectric.buildActivity(screen, intent).setup().get();
            back.onBackPressed();
            assertTrue(back.isFinishing());
            Activity up = Robolectric.buildActivity(screen, intent).setup().get();
            shadowOf(up).clickMenuItem(android.R.id.home);
            assertTrue(up.isFinishing());
        }
    }

    private Intent tap(ListView posts, int position) {
        // A null view is passed. The returned intent is taken off main's started list, so each
        // tap's intent can be read only once.
        posts.performItemClick(null, position, position);
        return shadowOf(main.get()).getNextStartedActivity();
    }

    private int bookmarkStatus(int id) {
        db.open();
        int status = db.fetchPostBookmarkStatus(id);
        db.close();
        return status;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertSharesTitle(Activity activity, String title) {
        // Takes the next started intent. If the share control started nothing, this fails with a
        // NullPointerException rather than an assertion message.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(title));
    }
}
