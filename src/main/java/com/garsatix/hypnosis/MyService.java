/*
 * Started and bound service that owns the track list and a PlayCenter. It relays PlayCenter's
 * playback events and the load result to the listeners the bound activity registered.
 * loadSleepSongs reads each file in the assets "sleep" folder on a background thread, measures its
 * duration with a MediaPlayer and pairs it with a name and two covers by position. The result goes
 * to the load listener and is then handed to playCenter starting at index 0. Clients reach the
 * instance through LocalBinder.
 */
package com.garsatix.hypnosis;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MyService extends Service implements OnPlayListener, OnLoadedListener {
    private static final String TAG = "MyService";
    /**
     * The relay methods below call these listeners directly, so they must be set before loading or
     * playback begins.
     */
    OnLoadedListener onLoadedListener;
    OnPlayListener onPlayListener;
    public PlayCenter playCenter;
    public List<SleepSong> songs = new ArrayList<>();
    // Binder given to clients
    private final IBinder mBinder = new LocalBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: ");
        // Created once per service instance, before any client can bind; this service is passed in
        // both argument positions.
        playCenter = new PlayCenter(this, this);
    }

    @Override
    public void onStartPlay(int pos, SleepSong sleepSong) {
        onPlayListener.onStartPlay(pos, sleepSong);
    }

    @Override
    public void onStopPlay(int pos) {
        onPlayListener.onStopPlay(pos);
    }

    @Override
    public void onProgress(int progress) {
        onPlayListener.onProgress(progress);
    }

    @Override
    public void sleepSongLoaded(List<SleepSong> sleepSongs) {
        onLoadedListener.sleepSongLoaded(sleepSongs);
    }

    //Loads the bundled sleep tracks from the assets in the background
    void loadSleepSongs() {
        // Adds to the shared songs field, so the list passed on is the same object the activity
        // reads as mService.songs.
        new AsyncTask<String, Integer, List<SleepSong>>() {
            @Override
            protected List<SleepSong> doInBackground(String[] strings) {
                MediaPlayer mediaPlayer = new MediaPlayer();
                AssetManager am = getAssets();
                // Names and both cover arrays are matched to files by position, so file i gets
                // names[i], smallCover[i] and cover[i]. Each cover array holds 16 entries.
                String[] names = getResources().getStringArray(R.array.rns);
                int[] cover = {R.drawable.l1, R.drawable.l2, R.drawable.l3, R.drawable.l4,
                        R.drawable.l5, R.drawable.l6, R.drawable.l7, R.drawable.l8,
                        R.drawable.l9, R.drawable.l10, R.drawable.l11, R.drawable.l12,
                        R.drawable.l13, R.drawable.l14, R.drawable.l15, R.drawable.l16};

                int[] smallCover = {R.drawable.s1, R.drawable.s2, R.drawable.s3, R.drawable.s4,
                        R.drawable.s5, R.drawable.s6, R.drawable.s7, R.drawable.s8,
                        R.drawable.s9, R.drawable.s10, R.drawable.s11, R.drawable.s12,
                        R.drawable.s13, R.drawable.s14, R.drawable.s15, R.drawable.s16,};
                try {
                    // The order AssetManager lists the files in sets each track's index.
                    String[] files = am.list("sleep");
                    mediaPlayer.release();
                    mediaPlayer = new MediaPlayer();
                    for (int i = 0; i < files.length; i++) {
                        AssetFileDescriptor afd = am.openFd("sleep/" + files[i]);
                        // One player is reset and reused for every file. The synchronous prepare()
                        // runs on the worker thread, and getDuration returns milliseconds.
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
                        afd.close();
                        mediaPlayer.prepare();
                        SleepSong song = new SleepSong(names[i], "sleep/" + files[i], mediaPlayer.getDuration(), smallCover[i], cover[i]);
                        songs.add(song);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached on both the normal and the failure path, because the catch does not
                // return.
                mediaPlayer.release();
                return songs;
            }

            @Override
            protected void onPostExecute(List<SleepSong> sleepSongs) {
                super.onPostExecute(sleepSongs);
                onLoadedListener.sleepSongLoaded(sleepSongs);
                playCenter.setSleepSongs(sleepSongs, 0);
                Log.d(TAG, "onPostExecute: " + songs.size());
            }
        }.execute();

    }

    /**
     * Class used for the client Binder.
     */
    public class LocalBinder extends Binder {
        /**
         * Returns the running service instance itself, which only works for clients in the same
         * process.
         */
        public MyService getService() {
            // Return this instance of MyService so clients can call public methods
            return MyService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }


    @Override
    public boolean onUnbind(Intent intent) {

        return super.onUnbind(intent);
    }

    /**
     * Only one load listener is kept; a new call replaces the previous one.
     */
    public void setOnLoadedListener(OnLoadedListener onLoadedListener) {
        this.onLoadedListener = onLoadedListener;
    }

    public void setOnPlayListener(OnPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
    }
}
