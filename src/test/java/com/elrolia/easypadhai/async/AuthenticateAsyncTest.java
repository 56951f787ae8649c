/*
 * Checks that AuthenticateAsync posts its parameters in the background and calls its listener only
 * once the main looper runs.
 */
package com.elrolia.easypadhai.async;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elrolia.easypadhai.fragment.TestApp;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthenticateAsyncTest {

    @BeforeClass
    public static void startService() throws Exception {
        TestApp.startService(8);
    }

    @AfterClass
    public static void stopService() {
        TestApp.stopService();
    }

    @Test
    public void postsParamsThenListenerReadsBody() throws Exception {
        AtomicReference<String> body = new AtomicReference<>();
        // The one-element array lets the listener lambda reach the task it is passed to while that
        // task is still being constructed.
        AuthenticateAsync[] task = new AuthenticateAsync[1];
        task[0] = new AuthenticateAsync(RuntimeEnvironment.getApplication(),
                () -> body.set(task[0].getResponseString()),
                Arrays.<NameValuePair>asList(new BasicNameValuePair("ID", "3"), new BasicNameValuePair("FLAG", "1")));
        task[0].execute("http://posts-service.example/androidTesting/index.php/services/postInformation.json");
        // get waits up to ten seconds for the background call. The listener has not run yet
        // because the result is delivered through the main looper.
        task[0].get(10, TimeUnit.SECONDS);
        assertNull(body.get());

        shadowOf(Looper.getMainLooper()).idle();
        // With ID 3 and FLAG 1, the reply starts at post 2 and includes post 1 but not post 3. It
        // therefore holds the posts below the given ID, highest first.
        assertTrue(body.get().startsWith("{\"postInfo\":{\"postDetails\":[{\"ID\":2,"));
        assertTrue(body.get().contains("\"ID\":1,"));
        assertFalse(body.get().contains("\"ID\":3,"));
    }
}
