/*
 * Tests the app against a local PostsService on port 80 that serves a temp JSON file of posts. The
 * file and server are static and shared, so startService must run first and stopService last.
 * PostsService rereads the file on every request, so writePosts changes the posts between fetches
 * without a restart. start builds MainActivity, and titles reads back the titles a ListView shows.
 */
package com.elrolia.easypadhai.fragment;

import android.widget.ListView;
import android.widget.TextView;

import com.elrolia.easypadhai.MainActivity;
import com.elrolia.easypadhai.R;
import com.elrolia.easypadhai.constant.GlobalConstants;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import postsservice.PostsService;

/**
 * The posts service stand-in over a data file of posts "Post 1" to "Post N", and a start of the
 * app as a new process of a user who has seen the intro.
 */
public final class TestApp {

    /**
     * Null until startService runs, so calling writePosts or stopService before it throws
     * NullPointerException.
     */
    private static File data;
    private static PostsService service;

    public static void startService(int posts) throws IOException {
        // The file is deleted when the JVM exits, not at stopService.
        data = File.createTempFile("posts", ".json");
        data.deleteOnExit();
        writePosts(posts);
        service = new PostsService(data, 80);
    }

    public static void stopService() {
        service.stop();
    }

    /** The service's data now holds posts 1 to count. */
    public static void writePosts(int count) throws IOException {
        JsonArray posts = new JsonArray();
        // IDs run from 1 to count, so count 0 writes "[]". With count 7 and PAGE 5, a FLAG 0
        // request returns IDs 7 down to 3.
        for (int id = 1; id <= count; id++) {
            JsonObject post = new JsonObject();
            post.addProperty("ID", id);
            post.addProperty("post_title", "Post " + id);
            post.addProperty("post_author", "author");
            // Every post has the same date, and select orders posts by ID alone.
            post.addProperty("post_date_gmt", "2026-11-01 10:00:00");
            post.addProperty("post_content", "<p>Content " + id + "</p>");
            post.addProperty("ping_status", "open");
            post.addProperty("comment_count", 0);
            posts.add(post);
        }
        Files.write(data.toPath(), posts.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Background work of AsyncTasks runs on the calling thread, so a fetch is done once started. */
    public static ActivityController<MainActivity> start() {
        HomeFragment.refresh = true;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // commit writes synchronously, so the flag is stored before setup creates the activity.
        RuntimeEnvironment.getApplication().getSharedPreferences(GlobalConstants.SHARED_PREFERENCES, 0)
                .edit().putBoolean(GlobalConstants.SHOW_FIRST_SCREEN, true).commit();
        // setup takes the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The titles that a list of posts shows, top to bottom, its footer left out. */
    public static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        // getCount includes the footer rows, which come after the posts, so subtracting the footer
        // count stops before them.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            // Passing a null convertView inflates a fresh row each time. A row without post_title
            // gives null here and throws.
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.post_title))
                    .getText().toString());
        }
        return titles;
    }
}
