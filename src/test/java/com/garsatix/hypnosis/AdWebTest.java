/*
 * Robolectric tests for the app's other screens: two activities that must close on Back, a
 * broadcast receiver whose handling is seen through the log, and a web screen whose URL loading,
 * link handling, Back navigation and download handoff are read back through ShadowWebView.
 */
package com.garsatix.hypnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

// The web screen, the ad screens and the receiver, started as Android would
@RunWith(RobolectricTestRunner.class)
public class AdWebTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void adScreensOpenAndCloseOnBack() {
        // setup takes each screen through create, start and resume with an explicit intent, so
        // Back is pressed on a fully shown activity.
        for (Class<? extends Activity> screen : new Class[]{AcActivity.class, IirActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
            assertFalse(activity.isFinishing());
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void broadcastToTheReceiverReachesTheAdSdk() {
        // setComponent makes the broadcast explicit so it goes to Kje; Start.frame then runs the
        // main looper so delivery happens before the log is read.
        app.sendBroadcast(new Intent("com.garsatix.hypnosis.TEST").setComponent(new ComponentName(app, Kje.class)));
        Start.frame();
        // The first entry under tag Ul must include the action, which the Ul stub logs when its c
        // method gets the intent.
        assertTrue(ShadowLog.getLogsForTag("Ul").get(0).msg.contains("com.garsatix.hypnosis.TEST"));
    }

    @Test
    public void webScreenLoadsTheUrlKeepsLinksAndHandsDownloadsOn() {
        Activity activity = Robolectric.buildActivity(HkActivity.class,
                new Intent(app, HkActivity.class).putExtra("message", "https://example.org/")).setup().get();
        // Assumes the WebView was set as the whole content view, so it is the content frame's
        // first child.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView web = shadowOf(webView);
        assertEquals("https://example.org/", web.getLastLoadedUrl());
        // true means the client took the link itself; the next line requires that it loaded it in
        // the same WebView.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/a"));
        assertEquals("https://example.org/a", web.getLastLoadedUrl());
        // With history present, Back must step back once inside the WebView and leave the activity
        // open.
        web.setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // A download must become an ACTION_VIEW intent for the same URL rather than be fetched
        // inside the screen.
        web.getDownloadListener().onDownloadStart("https://example.org/f.zip", "", "", "application/zip", 1);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.org/f.zip"), view.getData());
        web.setCanGoBack(false);
        // Other keys must not close the screen; with no history left, Back finishes it.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
