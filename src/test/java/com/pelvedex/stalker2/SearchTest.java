/*
 * Runs the home-screen search against a local MockWebServer and checks each outcome: found users
 * open the user list, an empty list and an error status give the same top snackbar, an empty name
 * sends nothing, and a dead server only closes the dialog. The app takes its search base URL from
 * the search.url system property, which @Before points at the server and @After clears. The last
 * test calls the profile look-up interface directly through Retrofit with Gson.
 */
package com.pelvedex.stalker2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvedex.stalker2.model.FacebookUserService;
import com.pelvedex.stalker2.model.User;

import java.util.ArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The search from the home screen, and the profile look-up call. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void pointAppAtServer() throws Exception {
        server.start();
        // The base ends in "/", so the name is appended as the last path segment: "doe" requests
        // "/api/facebook/search/doe".
        System.setProperty("search.url", server.url("/api/facebook/search/").toString());
    }

    @After
    public void stop() throws Exception {
        System.clearProperty("search.url");
        server.shutdown();
    }

    /**
     * Opens the home screen, types the name, taps Stalk and waits for the progress dialog to
     * close.
     */
    private MainActivity stalk(String name) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.username)).setText(name);
        main.findViewById(R.id.stalkButton).performClick();
        // The search runs off the main thread: the tap returns with the dialog still up.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A non-empty name must leave the progress dialog showing right after the tap; an empty
        // one must show no dialog.
        assertEquals(!name.isEmpty(), dialog != null && dialog.isShowing());
        // Waits at most 500 rounds of 10 ms, about 5 s, idling the main looper each round so the
        // reply posted there can dismiss the dialog; it returns even if the dialog is still up.
        for (int i = 0; dialog != null && dialog.isShowing() && i < 500; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return main;
    }

    private void assertNotFoundSnackbar(MainActivity main) {
        assertNull(shadowOf(main).getNextStartedActivity());
        TextView text = main.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Facebook not answer for now! Please try again later.", text.getText().toString());
        // The bar holding the text is two parents up; it must have colour #FF4081 and sit at the
        // top.
        View bar = (View) text.getParent().getParent();
        assertEquals(Color.parseColor("#FF4081"), ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) bar.getLayoutParams()).gravity);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void usersFoundOpenUserList() throws Exception {
        // Each user has only id and name; Gson leaves profile and picture null.
        server.enqueue(new MockResponse().setBody(
                "[{\"id\":\"1\",\"name\":\"Jane Doe\"},{\"id\":\"2\",\"name\":\"John Doe\"}]"));
        MainActivity main = stalk("doe");
        assertEquals("/api/facebook/search/doe", server.takeRequest().getPath());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<User> users = next.getParcelableArrayListExtra("userlist");
        assertEquals(2, users.size());
        assertEquals("John Doe", users.get(1).getName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noMatchShowsNotFound() throws Exception {
        server.enqueue(new MockResponse().setBody("[]"));
        assertNotFoundSnackbar(stalk("nobody"));
    }

    @Test
    public void errorReplyShowsNotFound() throws Exception {
        // A 500 status counts as not found even though its body holds a readable user list.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("[{\"id\":\"1\",\"name\":\"Jane\"}]"));
        assertNotFoundSnackbar(stalk("jane"));
    }

    @Test
    public void emptyNameDoesNothing() throws Exception {
        MainActivity main = stalk("");
        // An empty name sends no request, shows no dialog and opens no screen.
        assertEquals(0, server.getRequestCount());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void failedConnectionClosesDialog() throws Exception {
        // With the server shut, the connection fails; the dialog must still close and no screen
        // opens.
        server.shutdown();
        MainActivity main = stalk("doe");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void profileLookUpPostsProfileAndReadsOneUser() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"id\":\"7\",\"name\":\"Jane Doe\"}"));
        // Builds its own Retrofit client against the same base to call the service interface
        // directly.
        FacebookUserService service = new Retrofit.Builder().baseUrl(server.url("/api/facebook/search/"))
                .addConverterFactory(GsonConverterFactory.create()).build().create(FacebookUserService.class);
        User user = service.getUser("jane.doe").execute().body();
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        // The service's relative path "services/get-facebook-id.php" is resolved against the base,
        // and the profile travels form-encoded in the POST body.
        assertEquals("/api/facebook/search/services/get-facebook-id.php", request.getPath());
        assertEquals("profile=jane.doe", request.getBody().readUtf8());
        assertEquals("7", user.getId());
        assertEquals("Jane Doe", user.getName());
    }
}
