/*
 * Wraps one MediaPlayer that plays SleepSong assets, keeps the current index now and song
 * cSleepSong, and reports start, stop and remaining time to an OnPlayListener. action chooses
 * between loading a track and toggling pause; play loads and starts; start also restarts a
 * once-a-second progress loop on a Handler; onCompletion picks what follows by mode. setSleepSongs
 * must have run before a track ends in any mode other than 0 or 1, since those read sleepSongs.
 */
package com.garsatix.hypnosis;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;

import java.io.IOException;
import java.util.List;
import java.util.Random;

/**
 * Plays the sleep tracks from the assets: pause and resume, another track, the repeat mode and the progress.
 */
public class PlayCenter implements MediaPlayer.OnCompletionListener {
    public MediaPlayer mediaPlayer = new MediaPlayer();
    public int now;
    public SleepSong cSleepSong;
    // 0 no repeat, 1 repeat one, 2 repeat all, 3 shuffle
    public int mode;
    private Context context;
    private OnPlayListener onPlayListener;
    private List<SleepSong> sleepSongs;
    private boolean prepared;
    /**
     * Bound to the looper of the thread that constructs PlayCenter, where progress then runs.
     */
    private Handler handler = new Handler();
    private Random random = new Random();

    public PlayCenter(Context context, OnPlayListener onPlayListener) {
        this.context = context;
        this.onPlayListener = onPlayListener;
        mediaPlayer.setOnCompletionListener(this);
    }

    public void setSleepSongs(List<SleepSong> sleepSongs, int now) {
        this.sleepSongs = sleepSongs;
        this.now = now;
        // An index outside the list throws from get before anything plays.
        cSleepSong = sleepSongs.get(now);
    }

    public void action(int pos, SleepSong sleepSong) {
        // A different position, or a track that never loaded or failed to, loads anew; otherwise
        // the same track pauses or resumes. Since prepared starts false, the first tap on position
        // 0 still loads it.
        if (pos != now || !prepared) {
            play(pos, sleepSong);
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            onPlayListener.onStopPlay(pos);
        } else {
            start();
        }
    }

    private void play(int pos, SleepSong sleepSong) {
        // The old index is reported stopped before now changes, so the listener can unmark it.
        onPlayListener.onStopPlay(now);
        now = pos;
        cSleepSong = sleepSong;
        try {
            AssetFileDescriptor afd = context.getAssets().openFd(sleepSong.getPath());
            // reset returns the player to its idle state so a new source can be set even during
            // playback.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
            afd.close();
            mediaPlayer.prepare();
            prepared = true;
            start();
        } catch (IOException e) {
            // now and cSleepSong already point to the failed track, and with prepared false the
            // next action on any position loads again.
            prepared = false;
            e.printStackTrace();
        }
    }

    private void start() {
        mediaPlayer.start();
        onPlayListener.onStartPlay(now, cSleepSong);
        // Removing first keeps a single progress loop when start is called several times.
        handler.removeCallbacks(progress);
        handler.post(progress);
    }

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // The loop ends by itself once playback pauses or stops. It subtracts the player's
            // position from the SleepSong's length, not the player's, e.g. 2500 − 1000 = 1500 ms.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                onPlayListener.onProgress(cSleepSong.getDuration() - mediaPlayer.getCurrentPosition());
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mode == 0) {
            onPlayListener.onStopPlay(now);
        } else if (mode == 1) {
            // Calling start on a completed MediaPlayer plays it again from the beginning.
            start();
        } else {
            // Every mode other than 0 and 1 lands here. Mode 2 wraps: with 16 songs and now 15,
            // next is 0. Shuffle may pick the current track again.
            int next = mode == 2 ? (now + 1) % sleepSongs.size() : random.nextInt(sleepSongs.size());
            play(next, sleepSongs.get(next));
        }
    }
}
