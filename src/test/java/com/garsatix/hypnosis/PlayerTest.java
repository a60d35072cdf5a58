/*
 * Robolectric tests that launch MainActivity as Start sets it up and drive the player through its
 * UI: tapping grid items and the play, repeat and alarm buttons, advancing the paused main looper
 * with Start.idle, and checking the header, grid marks, the service's PlayCenter and toasts.
 * Start.host runs before each test, so every test gets a freshly created service whose media
 * lengths come from the asset sizes. assertPlaying gathers the checks that a given track shows as
 * playing in both header and grid.
 */
package com.garsatix.hypnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

// The player, through MainActivity as Android starts it
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private MyService service;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Application app = RuntimeEnvironment.getApplication();
    private String[] names;

    @Before
    public void setUp() throws Exception {
        // host must run before launch: it makes bindService hand back this service and registers
        // the lengths the player reports.
        service = Start.host();
        controller = Start.launch();
        activity = controller.get();
        names = activity.getResources().getStringArray(R.array.rns);
    }

    /**
     * Gives the resource id the background was inflated from, so drawables are compared by id.
     */
    static int drawable(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Works only for laid-out positions, since findViewHolderForAdapterPosition returns null
     * otherwise, and relies on each item's background being a ColorDrawable.
     */
    static boolean marked(MainActivity activity, int pos) {
        View item = activity.recyclerView.findViewHolderForAdapterPosition(pos).itemView;
        return ((ColorDrawable) item.getBackground()).getColor() != Color.TRANSPARENT;
    }

    // the header and the grid show track pos playing: name, large cover, pause icon, moving wave, marked item
    private void assertPlaying(MainActivity activity, int pos) {
        // One frame lets posted updates and layout run before anything is checked.
        Start.frame();
        assertTrue(service.playCenter.mediaPlayer.isPlaying());
        assertEquals(pos, service.playCenter.now);
        assertEquals(names[pos], activity.name.getText().toString());
        assertEquals(service.songs.get(pos).getCover(), drawable(activity.cover));
        assertEquals(R.drawable.ic_puase, drawable(activity.play));
        assertTrue(activity.mHeaderWaveHelper.animator.isRunning());
        assertTrue(marked(activity, pos));
    }

    @Test
    public void openingThePlayerLoadsAndShowsTheTracks() {
        assertEquals(MyService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(16, service.songs.size());
        for (int i = 0; i < 16; i++) {
            SleepSong song = service.songs.get(i);
            assertEquals(names[i], song.getName());
            // Start's decoder makes lengths step by 250 ms from 2000, so track 2 lasts 2000 + 2 ×
            // 250 = 2500 ms.
            assertEquals(2000 + 250 * i, song.getDuration());
        }
        // All 16 items are laid out at once, so marked works for any position in these tests.
        assertEquals(16, activity.recyclerView.getChildCount());
        assertEquals(4, ((GridLayoutManager) activity.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(R.drawable.s1, drawable(activity.recyclerView.getChildAt(0).findViewById(R.id.item_cover)));
        assertEquals(names[0], activity.name.getText().toString());
        assertEquals(R.drawable.l1, drawable(activity.cover));
        // Before anything plays, the header shows the first track's full 2000 ms as 00:02.
        assertEquals("00:02", activity.time.getText().toString());
    }

    @Test
    public void tappingATrackPlaysItsAssetAndCountsDown() {
        activity.recyclerView.getChildAt(2).performClick();
        assertPlaying(activity, 2);
        assertEquals(2500, service.playCenter.mediaPlayer.getDuration());
        assertFalse(marked(activity, 0));
        // 2500 ms left shows as 00:02, so seconds are rounded down; after one idle second, 1500 ms
        // left shows 00:01.
        assertEquals("00:02", activity.time.getText().toString());
        Start.idle(1000);
        assertEquals("00:01", activity.time.getText().toString());
    }

    @Test
    public void playButtonTogglesTheCurrentTrack() {
        activity.play.performClick();
        assertPlaying(activity, 0);
        Start.idle(500);
        activity.play.performClick();
        // Read right after pausing; the resume below must continue from this position, not
        // restart.
        int position = service.playCenter.mediaPlayer.getCurrentPosition();
        Start.frame();
        assertFalse(service.playCenter.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play, drawable(activity.play));
        assertFalse(activity.mHeaderWaveHelper.animator.isRunning());
        assertFalse(marked(activity, 0));
        activity.play.performClick();
        assertEquals(position, service.playCenter.mediaPlayer.getCurrentPosition());
        assertPlaying(activity, 0);
    }

    @Test
    public void repeatButtonCyclesTheModes() {
        int[] icons = {R.drawable.repeat_one, R.drawable.repeat_all, R.drawable.shuffle, R.drawable.no_repeat};
        int[] toasts = {R.string.repeatOne, R.string.allRepeat, R.string.shuffle, R.string.noRepeat};
        for (int i = 0; i < 4; i++) {
            activity.repeat.performClick();
            // Each click moves mode up by one modulo 4, 0 → 1 → 2 → 3 → 0, and the icon and toast
            // follow the new mode.
            assertEquals((i + 1) % 4, service.playCenter.mode);
            assertEquals(icons[i], drawable(activity.repeat));
            assertEquals(activity.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void theModeDecidesWhatPlaysAtATracksEnd() {
        PlayCenter center = service.playCenter;
        activity.recyclerView.getChildAt(15).performClick();
        // Track 15 lasts 2000 + 15 × 250 = 5750 ms, so idling that long reaches its end, and
        // repeat-all wraps to track 0.
        center.mode = 2;
        Start.idle(5750);
        assertPlaying(activity, 0);
        center.mode = 1;
        // Track 0 lasts 2000 ms; repeat-one restarts it, so its position is back near zero.
        Start.idle(2000);
        assertPlaying(activity, 0);
        assertTrue(center.mediaPlayer.getCurrentPosition() < 100);
        center.mode = 3;
        Start.idle(2000);
        // Shuffle picks a random index, so only that it plays and that now and cSleepSong agree is
        // checked.
        assertTrue(center.mediaPlayer.isPlaying());
        assertEquals(service.songs.get(center.now), center.cSleepSong);
        center.mode = 0;
        // Idling the current track's full length ends it, and with mode 0 nothing follows and the
        // play icon returns.
        Start.idle(center.cSleepSong.getDuration());
        assertFalse(center.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play, drawable(activity.play));
    }

    @Test
    public void reopeningRestoresTheRunningPlayer() throws Exception {
        activity.recyclerView.getChildAt(4).performClick();
        Start.idle(1000);
        // Track 4 lasts 3000 ms and runs on in the service after the activity is destroyed.
        controller.pause().stop().destroy();
        MainActivity again = Start.launch().get();
        // The new activity must take the playing position from the service, and 3000 − 1000 = 2000
        // ms left shows 00:02.
        assertEquals(4, again.sleepSongsAdapter.now);
        assertPlaying(again, 4);
        assertEquals("00:02", again.time.getText().toString());
    }

    /**
     * In these tests the alarm opens the OptionsPickerView stub's AlertDialog, whose view is the
     * NumberPicker; the option index is set and confirmed.
     */
    private void pick(int option) {
        activity.alarm.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker wheel = (NumberPicker) shadowOf(picker).getView();
        wheel.setValue(option);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.frame();
    }

    @Test
    public void sleepTimerCountsDownThenClosesThePlayer() {
        activity.play.performClick();
        // Repeat-one keeps playback going through the long idles below.
        service.playCenter.mode = 1;
        // Option 2 is expected to set a 30-minute timer, announced as 00:30:00.
        pick(2);
        assertEquals(activity.getString(R.string.alramOpen) + " 00:30:00", ShadowToast.getTextOfLatestToast());
        Start.idle(1000);
        assertEquals("00:29:59", activity.alarmTV.getText().toString());
        // A second click on the alarm cancels the timer, so the label clears and 30 idle minutes
        // leave the player open.
        activity.alarm.performClick();
        assertEquals("", activity.alarmTV.getText().toString());
        assertEquals(activity.getString(R.string.alramClose), ShadowToast.getTextOfLatestToast());
        Start.idle(30 * 60 * 1000);
        assertFalse(activity.isFinishing());
        // Option 0 is expected to mean 10 minutes; at expiry the player is released with
        // mediaPlayer set to null, the activity finishes and the service is stopped and unbound.
        pick(0);
        Start.idle(10 * 60 * 1000);
        assertNull(service.playCenter.mediaPlayer);
        assertTrue(activity.isFinishing());
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(shadowOf(app).getUnboundServiceConnections().size() > 0);
        // Idles on past the shutdown so that any exception from work it posted fails this test.
        Start.idle(2000);
    }

    @Test
    public void sleepTimerStopsTheServiceAfterThePlayerIsClosed() {
        activity.play.performClick();
        pick(0);
        // The timer must keep running after the activity is destroyed and still release the player
        // and stop the service, with exactly one connection unbound.
        controller.pause().stop().destroy();
        Start.idle(10 * 60 * 1000);
        assertNull(service.playCenter.mediaPlayer);
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void rateDialogShowsOnTheSecondLaunch() throws Exception {
        // host cleared the rating library's singleton, so its launch count starts with this test
        // and the first launch shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        controller.pause().stop().destroy();
        Start.launch();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        // The rate dialog must show no neutral button.
        assertFalse(rate.getButton(DialogInterface.BUTTON_NEUTRAL).isShown());
        rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Start.frame();
        // Clicking negative must make MainActivity log the button's value, -2, which is
        // DialogInterface.BUTTON_NEGATIVE.
        assertEquals("-2", ShadowLog.getLogsForTag(MainActivity.class.getName()).get(0).msg);
    }

    @Test
    public void backClosesThePlayer() {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adSdkStartsWithThePlayer() {
        // Launching must call Mz.apf with a context of this package, which the Mz stub logs under
        // tag Mz.
        assertEquals("apf: " + activity.getPackageName(), ShadowLog.getLogsForTag("Mz").get(0).msg);
    }
}
