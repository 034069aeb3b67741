/*
 * Boots the app as a launcher would and can drive one search by name, printing where it ends up.
 * The launch intent gives the first screen; with a name set it fills the username field, taps
 * Stalk, pumps the main looper until the progress dialog closes, then prints the snackbar text or
 * starts the screen the app asked for. Last it prints the action bar title and the first TextView
 * of each laid-out list row.
 */
package com.pelvedex.stalker2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a test: starts the app in its host, Robolectric, as a phone does (MyApplication, then the
 * launcher activity of AndroidManifest.xml). With -Dname=... it types the name, taps Stalk and
 * prints what the screen it reaches shows. See the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Set with -Dname; when null only the launch screen is described.
        String name = System.getProperty("name");
        if (name != null) {
            ((EditText) screen.findViewById(R.id.username)).setText(name);
            screen.findViewById(R.id.stalkButton).performClick();
            // The search runs on its own thread; its reply is handled on the main looper.
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Polls every 10 ms with no upper bound, idling the main looper each round so the
            // reply posted there can close the dialog.
            while (dialog != null && dialog.isShowing()) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Robolectric only records a started activity; start() has to build it. No intent
            // means the search stayed on this screen, so its snackbar is read instead.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                TextView snackbar = screen.findViewById(android.support.design.R.id.snackbar_text);
                System.out.println("Snackbar: " + (snackbar == null ? "(none)" : snackbar.getText()));
                return;
            }
            screen = start(next);
        }
        System.out.println("Screen: " + ((AppCompatActivity) screen).getSupportActionBar().getTitle());
        // Depth-first search from the content view for the first RecyclerView; when there is none,
        // rows stays null and the loop prints nothing.
        RecyclerView rows = (RecyclerView) find(screen.findViewById(android.R.id.content), RecyclerView.class);
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            // Only rows laid out as children are printed, each by the first TextView found inside
            // it.
            System.out.println("  " + ((TextView) find(rows.getChildAt(i), TextView.class)).getText());
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent carries only the class name, so the class is loaded by name; the unchecked
        // cast expects it to name an Activity.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Pre-order depth-first search that returns the view itself when it matches, otherwise the
     * first match among its descendants, or null; a view that is not a ViewGroup has no children
     * to visit.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
