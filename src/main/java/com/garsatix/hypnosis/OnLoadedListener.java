/*
 * Receives a list of SleepSong once a load has finished.
 */
package com.garsatix.hypnosis;

import java.util.List;

public interface OnLoadedListener {
    void sleepSongLoaded(List<SleepSong> sleepSongs);
}
