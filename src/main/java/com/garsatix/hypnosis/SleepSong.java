package com.garsatix.hypnosis;

/**
 * A bundled sleep track: its name, its asset path, its length in ms, its small (grid) and large (header) cover.
 */
public class SleepSong {
    private String name;
    private String path;
    private int duration;
    private int smallCover;
    private int cover;

    public SleepSong(String name, String path, int duration, int smallCover, int cover) {
        this.name = name;
        this.path = path;
        this.duration = duration;
        this.smallCover = smallCover;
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

    public int getSmallCover() {
        return smallCover;
    }

    public int getCover() {
        return cover;
    }
}
