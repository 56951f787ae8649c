/*
 * Runs the app end to end under Robolectric. main starts a PostsService on port 80 over the data
 * file named by the first argument, runs App as a JUnit test, stops the service and exits with 0
 * only when that test passed. App opens MainActivity and prints its title and visible texts. It
 * then builds whichever activity that one started and repeats until an activity starts nothing
 * with an explicit component.
 */
package com.elrolia.easypadhai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import postsservice.PostsService;

/**
 * Starts the app as Android would, under Robolectric: the posts service stand-in on port 80,
 * then MainActivity, following each activity the app starts and printing what each screen shows.
 * Argument: the posts data file.
 */
public class Launcher {

    public static void main(String[] args) throws Exception {
        PostsService service = new PostsService(new File(args[0]), 80);
        // runClasses reports test failures in the Result rather than throwing, so the service is
        // stopped before the traces are printed.
        Result result = JUnitCore.runClasses(App.class);
        service.stop();
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class App {

        @Test
        public void start() throws ClassNotFoundException {
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            while (activity != null) {
                System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle()
                        + (activity.isFinishing() ? " (finished)" : ""));
                print(activity.getWindow().getDecorView());
                // Robolectric hands back each started intent once. An implicit intent, such as a
                // share chooser, has no component and ends the walk.
                Intent next = shadowOf(activity).getNextStartedActivity();
                activity = next == null || next.getComponent() == null ? null : Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
            }
        }

        private static void print(View view) {
            // An invisible or gone view hides its whole subtree, so its children are not visited
            // either.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("   " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
