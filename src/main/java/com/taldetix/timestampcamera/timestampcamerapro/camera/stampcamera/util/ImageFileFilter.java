package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.util;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * Keeps the photos (".jpg", ".jpeg" and ".png" names) of a folder and leaves out the videos.
 */
public class ImageFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
    }
}
