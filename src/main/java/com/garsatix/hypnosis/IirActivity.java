/*
 * Title-less activity that passes itself to the Ul singleton with code 1 and tag "f" when created,
 * and with code 2 when back is pressed.
 */
package com.garsatix.hypnosis;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;

public class IirActivity extends Activity {

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default back handling does not finish this
        // activity.
        Ul.getInstance(getApplicationContext()).b(this, 2, "f");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Ul.getInstance(getApplicationContext()).b(this, 1, "f");
    }
}
