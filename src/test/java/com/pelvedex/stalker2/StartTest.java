/*
 * Launches MainActivity through the package's launcher intent and checks the popups it opens.
 * MyApplication stores reward 0 and first true; the first launch shows the remove-ads popup and
 * sets first to false, so a second launch opens no new popup. The last test taps the remove-ads
 * button before and after the interstitial has loaded and checks that leaving through the ad sets
 * reward to 1.
 */
package com.pelvedex.stalker2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start, the language popup and the remove-ads popup on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent must name MainActivity.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /**
     * Returns the content of the latest popup after checking it is showing.
     */
    private View popupView() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void startSetsFlagsAndShowsRemoveAdsPopupOnce() {
        assertTrue(app instanceof MyApplication);
        SharedPreferences prefs = app.getSharedPreferences("StalkerPrefs", Context.MODE_PRIVATE);
        // The defaults, -1 and false, make these checks fail when a key was never stored.
        assertEquals(0, prefs.getInt("reward", -1));
        assertTrue(prefs.getBoolean("first", false));

        launch();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull(popupView().findViewById(R.id.remove_ads_button));
        assertFalse(prefs.getBoolean("first", true));
        popupView().findViewById(R.id.top_exit).performClick();
        assertFalse(popup.isShowing());

        launch();
        // The same PopupWindow object means the second launch created none.
        assertSame(popup, shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void settingsOpensLanguagePageUntilExit() {
        launch().findViewById(R.id.settings_container).performClick();
        View view = popupView();
        WebView page = view.findViewById(R.id.change_language_webview);
        // The settings popup's WebView loads the language page; its exit icon closes the popup.
        assertEquals("https://m.facebook.com/language.php", shadowOf(page).getLastLoadedUrl());
        view.findViewById(R.id.exit_icon).performClick();
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    @Test
    public void leavingThroughTheAdRemovesAds() {
        MainActivity main = launch();
        shadowOf(main).clickMenuItem(R.id.action_remove_ads);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        View button = popupView().findViewById(R.id.remove_ads_button);
        // The load's onAdLoaded is still queued on the main looper, so this first tap shows no ad.
        button.performClick();
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        // Idling delivers onAdLoaded; the second tap then shows the ad dialog.
        shadowOf(Looper.getMainLooper()).idle();
        button.performClick();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(popup.isShowing());
        assertEquals(1, main.getReward());
        TextView snackbar = main.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(main.getString(R.string.remove_ad_ok), snackbar.getText().toString());
    }
}
