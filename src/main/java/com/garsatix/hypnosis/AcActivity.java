/*
 * Activity that passes itself to the Ul singleton with code 1 and tag "f" when created, and with
 * code 2 and the same tag when back is pressed.
 */
package com.garsatix.hypnosis;

import android.app.Activity;
import android.os.Bundle;

public class AcActivity extends Activity {

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this activity is not finished here by the default
        // back handling.
        Ul.getInstance(getApplicationContext()).b(this, 2, "f");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ul.getInstance(getApplicationContext()).b(this, 1, "f");
    }
}
