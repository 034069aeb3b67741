// Stand-in for Crashlytics Answers, which no registry here serves: custom events go to the log only.
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Fabric;

public class Answers {
    public static Answers getInstance() {
        return Fabric.getKit(Answers.class);
    }

    public void logCustom(CustomEvent event) {
        Log.d("Answers", event.toString());
    }
}
