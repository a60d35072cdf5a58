package com.garsatix.hypnosis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Looper;
import android.widget.TextView;

import hotchemi.android.rate.AppRate;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: runs the app in its host, Robolectric, as Android would, and prints what the player shows.
 * It does Android's part that Robolectric lacks: it creates MyService for bindService, and its media
 * decoder tells each asset's length (8 kHz, 8 bit, mono WAV: 8 bytes a millisecond after the header).
 * Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    static MyService host() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false); // as on a device
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        AssetManager assets = app.getAssets();
        for (String file : assets.list("sleep")) {
            AssetFileDescriptor afd = assets.openFd("sleep/" + file);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()),
                    new ShadowMediaPlayer.MediaInfo((int) (afd.getLength() - 44) / 8, 0));
            afd.close();
        }
        MyService service = Robolectric.buildService(MyService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MyService.class), service.onBind(null));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ReflectionHelpers.setStaticField(AppRate.class, "singleton", null); // a new process, a new rating library
        ShadowChoreographer.setPaused(true); // frames follow the clock, as on a device, and do not push it on
        return service;
    }

    // MainActivity from the manifest's launcher entry, once the player's screen is filled
    @SuppressWarnings("unchecked")
    static ActivityController<MainActivity> launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<MainActivity> main = (Class<MainActivity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(main, intent).setup();
        frame(); // the service connects and loads the tracks
        frame(); // the grid lays them out
        return controller;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // what is due now and the next frame's layout
    static void frame() {
        idle(20);
    }

    @Test
    public void run() throws Exception {
        host();
        MainActivity activity = launch().get();
        System.out.println("Grid, " + activity.recyclerView.getChildCount() + " tracks:");
        for (int i = 0; i < activity.recyclerView.getChildCount(); i++) {
            System.out.println("  " + ((TextView) activity.recyclerView.getChildAt(i).findViewById(R.id.item_name)).getText());
        }
        System.out.println("Header: " + activity.name.getText() + " " + activity.time.getText());
    }
}
