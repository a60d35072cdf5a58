package com.garsatix.hypnosis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the app's ad SDK, which is not rebuilt here: it shows no ads. The keys it is given stay as they are.
 */
public class Ul {
    private static final String TAG = "Ul";
    private static Ul instance;

    public static Ul getInstance(Context context) {
        if (instance == null) {
            instance = new Ul();
        }
        return instance;
    }

    // 1: the ad screen opens (nothing to show), 2: Back on it, which closes it
    public void b(Activity activity, int action, String key) {
        if (action == 2) {
            activity.finish();
        }
    }

    public void c(Intent intent, String key) {
        Log.d(TAG, "c: " + intent);
    }
}
