package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.model;

import java.util.Date;

/**
 * A saved photo: its path and its date. The natural order is by date, oldest first, so a reversed
 * sort puts the newest first.
 */
public class FileItem implements Comparable<FileItem> {
    public Date date;
    public String path;

    @Override
    public int compareTo(FileItem other) {
        return date.compareTo(other.date);
    }
}
