/*
 * Drives the user list, the search list and the result page one at a time from hand-made intents,
 * checking the title and rows each draws and the intent that a row tap or a back press produces.
 * getChildCount counts only rows that are laid out, and the h1200dp qualifier makes the screen
 * tall enough for all of them, thirteen on the search list, to be children at once.
 */
package com.pelvedex.stalker2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvedex.stalker2.model.User;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The user list, the searches for one user and the result page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void userListShowsUsersAndOpensTheirSearches() {
        // The intent goes through a Parcel round trip, so the users are read back through User's
        // writeToParcel and CREATOR, as between screens.
        Intent sent = new Intent(context, UserActivity.class).putParcelableArrayListExtra("userlist",
                new ArrayList<>(Arrays.asList(new User("1", "Jane Doe", "", ""), new User("2", "John Doe", "", ""))));
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        // Without this loader, reading the extras cannot find the User class to unparcel the list.
        received.setExtrasClassLoader(User.class.getClassLoader());

        UserActivity activity = Robolectric.buildActivity(UserActivity.class, received).setup().get();
        // The title counts the users in the list: two give "2 Users Found".
        assertEquals("2 Users Found", activity.getSupportActionBar().getTitle());
        RecyclerView list = activity.findViewById(R.id.search_result);
        assertEquals(2, list.getChildCount());
        assertEquals("Jane Doe", text(list.getChildAt(0), R.id.user_name));
        // Tapping the second row must pass that row's user on, id "2" and name "John Doe".
        list.getChildAt(1).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("userId"));
        assertEquals("John Doe", next.getStringExtra("userName"));
    }

    @Test
    public void actionListShowsThirteenSearchesAndOpensResult() {
        ActionActivity activity = Robolectric.buildActivity(ActionActivity.class, new Intent()
                .putExtra("userId", "2").putExtra("userName", "John Doe")).setup().get();
        assertEquals("Stalk For John Doe", activity.getSupportActionBar().getTitle());
        // Expected row texts in row order; index i here and in icons below matches row i.
        int[] texts = {R.string.liked_photos, R.string.liked_videos, R.string.liked_posts,
                R.string.commented_photos, R.string.tagged_photos, R.string.tagged_videos, R.string.tagged_posts,
                R.string.liked_pages, R.string.liked_musics, R.string.liked_movies, R.string.liked_books,
                R.string.visited_places, R.string.liked_places};
        int like = R.drawable.ic_like, tag = R.drawable.ic_tag, map = R.drawable.ic_map;
        // Three like rows, one comment row, three tag rows, four like rows, then two map rows:
        // thirteen in all.
        int[] icons = {like, like, like, R.drawable.ic_comment, tag, tag, tag, like, like, like, like, map, map};
        RecyclerView list = activity.findViewById(R.id.action_list);
        assertEquals(13, list.getChildCount());
        for (int i = 0; i < 13; i++) {
            View row = list.getChildAt(i);
            assertEquals(activity.getString(texts[i]), text(row, R.id.action_text));
            ImageView icon = row.findViewById(R.id.action_icon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // Row 9 is Liked Movies; its intent carries the like icon, that text and the search path
        // "pages-liked/movie/pages".
        list.getChildAt(9).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("userId"));
        assertEquals("John Doe", next.getStringExtra("userName"));
        assertEquals(like, next.getIntExtra("actionIcon", 0));
        assertEquals(activity.getString(R.string.liked_movies), next.getStringExtra("actionText"));
        assertEquals("pages-liked/movie/pages", next.getStringExtra("action"));
    }

    @Test
    public void resultLoadsSearchPageAndBackStepsThroughHistory() {
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, new Intent()
                .putExtra("userId", "2").putExtra("userName", "John Doe").putExtra("actionText", "Liked Movies")
                .putExtra("action", "pages-liked/movie/pages")).setup().get();
        assertEquals("Liked Movies", activity.getSupportActionBar().getTitle());
        WebView page = activity.findViewById(R.id.webview);
        // The address is the search base, then the user id, then the action, then "intersect/":
        // "2" and "pages-liked/movie/pages" give this URL.
        assertEquals("https://www.facebook.com/search/2/pages-liked/movie/pages/intersect/",
                shadowOf(page).getLastLoadedUrl());

        // Robolectric's WebView hands focus requests to a page engine it does not have; give it
        // focus as a device's engine does when the page is touched.
        ReflectionHelpers.callInstanceMethod(View.class, page, "handleFocusGainInternal",
                ClassParameter.from(int.class, View.FOCUS_DOWN), ClassParameter.from(Rect.class, null));
        assertTrue(page.isFocused());
        // With the focused page able to go back, back goes back once in the page and the activity
        // stays open; once the page has no history, back finishes the activity.
        shadowOf(page).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(page).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
