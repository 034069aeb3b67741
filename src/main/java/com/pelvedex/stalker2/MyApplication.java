/*
 * At each process start, starts Fabric with Answers and resets StalkerPrefs. "reward" goes back to
 * 0, so ads return, and "first" becomes true, so MainActivity shows the remove-ads popup once.
 */
package com.pelvedex.stalker2;

import android.app.Application;
import android.content.SharedPreferences;

import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Fabric;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Answers());

        SharedPreferences prefs = getSharedPreferences("StalkerPrefs",MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("reward",0);
        editor.putBoolean("first",true);
        editor.apply();
    }
}
