/*
 * onCreate only sets the window to full screen and wires the three buttons. The pager is built in
 * onResume, so it is rebuilt each time the screen comes back to the front. Delete and share both
 * find their file from the adapter item at the current page. Delete removes the file and its
 * MediaStore row, then leaves the screen. Share resolves a content URI and hands it to a chooser.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import app.adapter.GalleryAdapter;
import app.adapter.ImagePagerAdapter;
import app.display.util.AppUtils;

import com.bumptech.glide.Glide;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Full-screen pager over AppUtils.pathList that opens at Activity_StampCollection.selectedPosition.
 * The user can delete or share the image on the current page.
 */
public class Activity_GpsMapMyCollectionSingle extends AppCompatActivity implements View.OnClickListener {

    public ImageView backButton;
    public ImageView deleteButton;
    public ImageView shareButton;

    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();

    private PointF lastEventPosition = new PointF();
    private PointF currentEventPosition = new PointF();

    public ViewPager viewPager;
    public GalleryAdapter adapter;
    public List<ImageView> imageViews;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //removing title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //removing notification bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        new AppUtils().applyLanguage(this);
        setContentView(R.layout.gps_map_my_collection_single);

        backButton = (ImageView) findViewById(R.id.toolbar_back);
        deleteButton = (ImageView) findViewById(R.id.buttonDelete);
        shareButton = (ImageView) findViewById(R.id.buttonShare);

        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonDelete:
                try {
                    if (!isFinishing()) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                        String string = getResources().getString(R.string.alert_delete);
                        dialogBuilder.setMessage(string).setCancelable(true);
                        dialogBuilder.setPositiveButton(getResources().getString(R.string.action_yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // The adapter item at the current page index is used, which
                                    // depends on pages and adapter items being in the same order.
                                    File file = new File(adapter.getItem(viewPager.getCurrentItem()).getPath());
                                    // The boolean result is not checked, so the MediaStore row is
                                    // removed even if the file could not be deleted.
                                    deleteRecursively(file);

                                    Context context = Activity_GpsMapMyCollectionSingle.this;
                                    Objects.requireNonNull(context);
                                    // MediaStore rows are matched on the "_data" column, which
                                    // holds the absolute file path.
                                    String selection = "_data=?";
                                    String[] selectionArgs = new String[]{file.getAbsolutePath()};
                                    ContentResolver contentResolver = context.getContentResolver();
                                    Uri uri = MediaStore.Files.getContentUri("external");
                                    contentResolver.delete(uri, selection, selectionArgs);
                                    if (file.exists()) {
                                        contentResolver.delete(uri, selection, selectionArgs);
                                    }
                                    adapter.notifyDataSetChanged();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Leaves the screen after "yes" whether or not the delete threw,
                                // because the exception is caught above.
                                onBackPressed();
                                dialog.cancel();
                            }
                        });
                        dialogBuilder.setNegativeButton(getResources().getString(R.string.action_no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                        AlertDialog dialog = dialogBuilder.create();
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                break;
            case R.id.buttonShare:
                File shareImageFilePath = new File(adapter.getItem(viewPager.getCurrentItem()).getPath());
                String filePath = shareImageFilePath.getAbsolutePath();
                // Looks up the MediaStore image id for this exact path. If the row has id 42, for
                // example, the share URI becomes EXTERNAL_CONTENT_URI with "/42" appended.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{filePath}, null);
                Uri uri = null;
                if (cursor != null && cursor.moveToFirst()) {
                    int imageId = cursor.getInt(cursor.getColumnIndex("_id"));
                    uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + imageId);
                } else if (shareImageFilePath.exists()) {
                    // The MediaStore takes no new row by "_data" path, so a photo it does not
                    // know goes out through the app's FileProvider.
                    uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", shareImageFilePath);
                }
                // The cursor is closed on both paths, whether or not a row was found.
                if (cursor != null) {
                    cursor.close();
                }

                final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The read grant lets the receiving app open a content URI that it holds no
                // permission for.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Share Via: " + getResources().getString(R.string.share_link));

                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, "Share image via..."));
                break;
            case R.id.toolbar_back:
                onBackPressed();
                break;
        }
    }

    public void onResume() {
        super.onResume();
        System.gc();


        // A new adapter and a new set of pages are made on each resume, so the pager reflects
        // AppUtils.pathList as it stands when the screen comes back.
        adapter = new GalleryAdapter(Activity_GpsMapMyCollectionSingle.this);
        imageViews = new ArrayList<ImageView>();

        // Pages are built from AppUtils.pathList by index. A path that fails to load keeps an
        // empty page, so page i always shows adapter item i.
        for (int i = 0; i < adapter.getCount(); i++) {
            ImageView iv = new ImageView(this);
            imageViews.add(iv);
            try {
                File file = new File(AppUtils.pathList.get(i));
                Glide.with(Activity_GpsMapMyCollectionSingle.this).load(file).into(iv);
            } catch (Exception e) {
            }
        }

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new ImagePagerAdapter(imageViews));
        // Opens on the position stored in the static field of Activity_StampCollection.
        viewPager.setCurrentItem(Activity_StampCollection.selectedPosition);
        // If the path at the current page is not a regular file, because it is missing or is a
        // directory, the screen closes right away.
        File currentFile = new File(AppUtils.pathList.get(viewPager.getCurrentItem()));
        if (!currentFile.isFile()) {
            onBackPressed();
        }
    }

    /**
     * Deletes depth-first: children go before their folder. It stops and returns false at the
     * first child that fails, leaving the rest in place, and also returns false for a path that
     * does not exist. For example, a folder holding a.jpg and b.jpg deletes both files and then
     * the folder, returning true.
     */
    public static boolean deleteRecursively(File path) {
        if (path.isDirectory()) {
            for (String child : path.list()) {
                if (!deleteRecursively(new File(path, child))) {
                    return false;
                }
            }
            return path.delete();
        } else if (path.isFile()) {
            return path.delete();
        } else {
            return false;
        }
    }
}
