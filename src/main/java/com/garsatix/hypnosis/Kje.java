/*
 * Broadcast receiver that forwards every intent it receives, tagged "g", to the Ul singleton
 * obtained from the receiving context.
 */
package com.garsatix.hypnosis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Kje extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Ul.getInstance(context).c(intent, "g");
    }
}
