/*
 * Shows, in the add-folder dialog, the path of the folder that the typed name would create, and
 * refreshes it on every text change.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import app.display.util.FolderPaths;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Folder;

import java.io.File;

/**
 * Shows, in the add-folder dialog, the path of the folder that the name being typed would make.
 */
public class FolderTextWatcher implements TextWatcher {
    public final Activity_Folder activity;
    public final View dialogView;

    public FolderTextWatcher(Activity_Folder activity, View dialogView) {
        this.activity = activity;
        this.dialogView = dialogView;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        TextView pathText = (TextView) dialogView.findViewById(R.id.tv_folderPath);
        // The trimmed name is resolved under FolderPaths.baseDirectory, so "  Trips " shows the
        // base path followed by /Trips. The path label is looked up again on each call.
        pathText.setText(activity.getString(R.string.folder_path) + " :- " + new File(FolderPaths.baseDirectory, charSequence.toString().trim()).getPath());
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
