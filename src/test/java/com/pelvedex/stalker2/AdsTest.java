/*
 * Opens each of the three list and result screens with the extras they read and a one-user list,
 * then checks the interstitial dialog count, the banner's visibility and the remove-ads menu item
 * against the "reward" preference. With reward 0, which the first test leaves in place, ads show
 * and Up closes each screen; the second test stores reward 1 first and expects no ads at all.
 */
package com.pelvedex.stalker2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pelvedex.stalker2.model.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Ads on the user list, the searches and the result page follow the reward flag. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The order matters to the first test, whose expected dialog count grows by one for each
     * screen opened in this order.
     */
    private final List<Class<? extends BaseActivity>> screens =
            Arrays.asList(UserActivity.class, ActionActivity.class, ResultActivity.class);

    /**
     * Every screen gets the same intent, carrying the extras any of the three reads; setup() runs
     * the activity up to resumed, and idling the main looper then delivers posted work, such as an
     * ad load's callback, before the checks run.
     */
    private BaseActivity open(Class<? extends BaseActivity> screen) {
        Intent intent = new Intent(context, screen).putExtra("userId", "1").putExtra("userName", "Jane Doe")
                .putExtra("actionText", "Liked Pages").putExtra("action", "pages-liked")
                .putParcelableArrayListExtra("userlist", new ArrayList<>(Arrays.asList(new User("1", "Jane Doe", "", ""))));
        BaseActivity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static int banner(BaseActivity activity) {
        // UserActivity's layout names its banner adView2 and the others adView; a screen with no
        // such view counts as GONE.
        View banner = activity.findViewById(activity instanceof UserActivity ? R.id.adView2 : R.id.adView);
        return banner == null ? View.GONE : banner.getVisibility();
    }

    private static boolean menuOffersRemoveAds(BaseActivity activity) {
        Toolbar bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        return bar.getMenu().findItem(R.id.action_remove_ads).isVisible();
    }

    @Test
    public void rewardZeroShowsAdsAndUpClosesEachScreen() {
        for (int i = 0; i < screens.size(); i++) {
            BaseActivity activity = open(screens.get(i));
            // Shown dialogs add up over the loop within this test, one interstitial per screen:
            // after screen i there are i + 1, so 3 after ResultActivity.
            assertEquals(i + 1, ShadowDialog.getShownDialogs().size());
            // ResultActivity's banner stays GONE even with reward 0.
            assertEquals(activity instanceof ResultActivity ? View.GONE : View.VISIBLE, banner(activity));
            assertTrue(menuOffersRemoveAds(activity));
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void otherRewardHidesAds() {
        // Written with commit(), so the value is stored before the first screen opens and reads
        // it.
        context.getSharedPreferences("StalkerPrefs", Context.MODE_PRIVATE).edit().putInt("reward", 1).commit();
        for (Class<? extends BaseActivity> screen : screens) {
            BaseActivity activity = open(screen);
            assertEquals(View.GONE, banner(activity));
            assertFalse(menuOffersRemoveAds(activity));
        }
        // No screen showed an interstitial.
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }
}
