package com.garsatix.hypnosis;

/**
 * A bundled sleep track: its name, its asset path, its length in ms, its small (grid) and large (header) cover.
 */
public class SleepSong {
    private String name;
    private String path;
    private int duration;
    private int cover1;
    private int cover;

    public SleepSong(String name, String path, int duration, int cover1, int cover) {
        this.name = name;
        this.path = path;
        this.duration = duration;
        this.cover1 = cover1;
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }

    public int getCover1() {
        return cover1;
    }

    public int getCover() {
        return cover;
    }
}
