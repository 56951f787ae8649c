/*
 * Exercises the post and bookmark tables directly, opening the helper before each test and closing
 * it after. Posts built by the helper below carry only an ID and a title.
 */
package com.elrolia.easypadhai.db;

import static org.junit.Assert.*;

import com.elrolia.easypadhai.dto.PostDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PostOperationDatabaseTest {

    private final PostOperationDatabase db = new PostOperationDatabase(RuntimeEnvironment.getApplication());

    @Before
    public void open() {
        db.open();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void postStoredTwiceStaysOnce() {
        db.insertPostInfo(posts(4));
        // Inserting the same ID again neither throws nor adds a row.
        db.insertPostInfo(posts(4));
        assertEquals(1, db.fetchListOfPostDetails("").size());
    }

    @Test
    public void fullListIsNewestFirstAndTitlePicksExactMatches() {
        db.insertPostInfo(posts(2, 5, 3));
        // An empty title lists everything by descending ID: inserted as 2, 5, 3, the posts are
        // read back as 5, 3, 2.
        assertEquals(Arrays.asList(5, 3, 2), ids(db.fetchListOfPostDetails("")));
        assertEquals(Arrays.asList(3), ids(db.fetchListOfPostDetails("Post 3")));
        // Titles must match exactly; the prefix Post finds nothing.
        assertTrue(db.fetchListOfPostDetails("Post").isEmpty());
    }

    @Test
    public void bookmarkStatusOfUnknownPostIsOne() {
        db.insertPostInfo(posts(1));
        assertEquals(0, db.fetchPostBookmarkStatus(1));
        // A stored, unbookmarked post gives 0, but an ID with no row gives 1, so a 1 alone does
        // not prove that a bookmark exists.
        assertEquals(1, db.fetchPostBookmarkStatus(9));
    }

    @Test
    public void bookmarksJoinBookmarkToPost() {
        db.insertPostInfo(posts(1, 2));
        db.insertBookmarkInfo(posts(2).get(0));
        // A bookmark for ID 7, which has no post row, is left out of the joined list.
        db.insertBookmarkInfo(posts(7).get(0));
        List<PostDTO> bookmarked = db.fetchListOfBookmarkedPostDetails();
        assertEquals(Arrays.asList(2), ids(bookmarked));
        assertEquals("Post 2", bookmarked.get(0).getPost_title());
    }

    @Test
    public void maxRowIdIsHighestPostId() {
        db.insertPostInfo(posts(5, 12, 9));
        // The answer is the largest ID, 12, not the ID inserted last, 9.
        assertEquals(12, db.fetchMaxROWID());
    }

    @Test
    public void deleteLeavesOtherPosts() {
        db.insertPostInfo(posts(1, 2));
        db.deletePostInfo(posts(1).get(0));
        assertEquals(Arrays.asList(2), ids(db.fetchListOfPostDetails("")));
    }

    private static ArrayList<PostDTO> posts(int... ids) {
        ArrayList<PostDTO> posts = new ArrayList<>();
        for (int id : ids) {
            PostDTO post = new PostDTO();
            post.setID(id);
            post.setPost_title("Post " + id);
            posts.add(post);
        }
        return posts;
    }

    private static List<Integer> ids(List<PostDTO> posts) {
        List<Integer> ids = new ArrayList<>();
        for (PostDTO post : posts) {
            ids.add(post.getID());
        }
        return ids;
    }
}
