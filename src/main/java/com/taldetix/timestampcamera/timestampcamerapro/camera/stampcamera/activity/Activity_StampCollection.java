/*
 * Shows the image files found in the camera directory as a grid, sorted by FileItem's natural
 * ordering reversed, and opens a single-image screen when one is tapped. Each time the activity
 * resumes, onResume rebuilds the shared static AppUtils.pathList and gives the grid a new
 * GalleryAdapter. A tap stores its index in the static selectedPosition before starting
 * Activity_GpsMapMyCollectionSingle. If the adapter reports no items, the screen backs out
 * instead.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;
import app.adapter.GalleryAdapter;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.model.FileItem;
import app.display.util.AppUtils;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.util.ImageFileFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class Activity_StampCollection extends AppCompatActivity implements View.OnClickListener{
    /**
     * Static, so the index of the last tapped grid cell outlives this instance.
     */
    public static int selectedPosition = 0;
    public GridView gridView;
    public ImageView backButton;
    public TextView toolbarTitle;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        new AppUtils().applyLanguage(this);
        setContentView(R.layout.gps_map_collection);

        toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        backButton = (ImageView) findViewById(R.id.toolbar_back);
        gridView = (GridView) findViewById(R.id.gridView);

        toolbarTitle.setText(getString(R.string.my_collection));
        backButton.setOnClickListener(this);
        
    }

    @Override
    public void onResume() {
        super.onResume();
        System.gc();
        ArrayList fileItems = new ArrayList();
        // listFiles returns null when the directory is missing or unreadable; that case skips the
        // loop and leaves pathList empty.
        File[] listFiles = new File(AppUtils.cameraDirectory).listFiles(new ImageFileFilter());
        // Cleared on every resume so files added or deleted since the last visit show up and
        // earlier entries are not duplicated.
        AppUtils.pathList.clear();
        if (fileItems.size() > 0) {
            fileItems.clear();
        }
        if (listFiles != null) {
            for (File file : listFiles) {
                Date date = new Date(file.lastModified());
                FileItem fileItem = new FileItem();
                // Entries that pass the filter but are not regular files, such as directories, are
                // dropped.
                if (file.isFile()) {
                    fileItem.date = date;
                    fileItem.path = file.getAbsolutePath();
                    fileItems.add(fileItem);

                }
            }
            // Sorts using FileItem's own natural ordering, reversed.
            Collections.sort(fileItems, Collections.reverseOrder());
        }
        // pathList receives the paths in the sorted order.
        for (int i = 0; i < fileItems.size(); i++) {
            AppUtils.pathList.add(((FileItem) fileItems.get(i)).path);
        }
        GalleryAdapter imageAdapter = new GalleryAdapter(Activity_StampCollection.this);
        // An empty collection leaves nothing to show, so the activity backs out instead of
        // displaying an empty grid.
        if (imageAdapter.getCount() == 0) {
            onBackPressed();
            return;
        }
        if (imageAdapter.getCount() > 0) {

            gridView.setAdapter(imageAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Stored in the static field before the single-image screen starts.
                    selectedPosition = position;
                    startActivity(new Intent(Activity_StampCollection.this, Activity_GpsMapMyCollectionSingle.class));
                }
            });
            return;
        }
        onBackPressed();
    }

    public Activity_StampCollection() {
        new ArrayList<>();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.toolbar_back) {
            onBackPressed();
        }
    }
}
