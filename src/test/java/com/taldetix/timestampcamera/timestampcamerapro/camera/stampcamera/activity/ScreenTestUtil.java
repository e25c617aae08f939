/*
 * Filesystem and view-tree helpers for the screen tests: removing a folder tree, writing a small
 * file with a chosen modification time, and finding a TextView by its exact text.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Small helpers shared by the screen tests of this package. */
final class ScreenTestUtil {
    /**
     * Children are deleted first because File.delete fails on a non-empty directory. listFiles
     * gives null for a plain file, which ends the recursion. Failed deletes are ignored.
     */
    static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    static void writeFile(File file, long lastModified) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // This must follow the write, because writing sets the modification time to the current
        // time.
        file.setLastModified(lastModified);
    }

    /** The TextView under root that shows exactly this text, or null. */
    static TextView findText(View root, String text) {
        // Depth first: the root is checked before its children, and the first match in child order
        // is returned.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
