package com.garsatix.hypnosis;

public interface OnPlayListener {
    void onStartPlay(int pos, SleepSong sleepSong);

    void onStopPlay(int pos);

    // the time left of the current track, in ms
    void onProgress(int progress);
}
