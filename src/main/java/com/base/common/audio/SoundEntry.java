package com.base.common.audio;

/** One sound effect: the name the code plays it by and the file it is loaded from. */
public class SoundEntry {
    private final String name;
    private final String fileName;

    public SoundEntry(String name, String fileName) {
        this.name = name;
        this.fileName = fileName;
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return fileName;
    }
}
