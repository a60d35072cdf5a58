package com.garsatix.hypnosis;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the app's ad SDK, which is not rebuilt here: it shows no ads.
 */
public class Mz {
    private static final String TAG = "Mz";

    public static void apf(Context context) {
        Log.d(TAG, "apf: " + context.getPackageName());
    }

    // Back on the player: the SDK would show an ad on leaving; this one just closes the screen
    public static void b(Activity activity, int action) {
        activity.finish();
    }
}
