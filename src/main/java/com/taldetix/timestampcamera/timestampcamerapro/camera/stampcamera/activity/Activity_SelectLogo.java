/*
 * Lets the user choose one of eight logo slots, stored as files "logo1" to "logo8" in the app's
 * files directory, or bring in a new image through a system picker and a crop screen. The static
 * selectedLogoPosition holds the slot shown on screen, and savedLogoPosition holds the one stored
 * under the "logopos" preference. onResume reloads both from that preference and fills the
 * thumbnails, while selectLogo and loadLogo highlight a slot and show its bitmap in the large
 * preview. A new image goes through request 103, then a UCrop request, and the cropped bitmap is
 * decoded in the background for LogoSaveCallback. Leaving while the two positions differ opens a
 * save-or-discard dialog.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.listeners.LogoPositionRestoreListener;
import app.listeners.LogoPositionSaveListener;
import app.listeners.LogoSaveCallback;
import app.display.util.AppUtils;
import app.display.util.PrefsStore;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.util.BitmapLoadUtils;

import java.io.File;

@SuppressLint("WrongConstant")
public class Activity_SelectLogo extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so the value is shared by every instance and outlives a single activity while the
     * process runs.
     */
    public static int selectedLogoPosition;
    /**
     * Last position written to "logopos"; onBackPressed treats any difference from
     * selectedLogoPosition as an unsaved change.
     */
    public static int savedLogoPosition;
    public ImageView uploadImageView;
    /**
     * Thumbnails for slots 1 to 8; the digit in each name is the position passed to selectLogo and
     * loadLogo.
     */
    public ImageView recentImage1, recentImage2, recentImage3, recentImage4, recentImage5, recentImage6, recentImage7, recentImage8;
    /**
     * Clickable containers around the thumbnails; onClick maps each one to its slot number.
     */
    public FrameLayout logoFrame1, logoFrame2, logoFrame3, logoFrame4, logoFrame5, logoFrame6, logoFrame7, logoFrame8;
    public FloatingActionButton changeWatermarkFab;
    public ImageButton doneButton;
    public ImageButton backButton;
    public PrefsStore prefsHelper;
    /**
     * Screen width in pixels, read once in onCreate and passed to AppUtils.loadStampBitmap with
     * every logo file.
     */
    public int screenWidth;


    /**
     * Time in milliseconds of the last tap on the change-watermark button, used to drop repeat
     * taps within 500 ms.
     */
    public long lastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        new AppUtils().applyLanguage(Activity_SelectLogo.this);
        setContentView(R.layout.activity_select_logo);
        // onCreate runs on the main thread, where runOnUiThread executes the Runnable at once, so
        // prefsHelper is set before onResume and the done button use it.
        runOnUiThread(new Runnable() {
            public void run() {
                prefsHelper = new PrefsStore(Activity_SelectLogo.this);
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        backButton = findViewById(R.id.toolbar_back);
        doneButton = findViewById(R.id.toolbar_done);
        doneButton.setVisibility(View.VISIBLE);
        TextView toolBarTitle = findViewById(R.id.tv_toolbar_title);
        toolBarTitle.setText(getResources().getString(R.string.upload_logo));
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        uploadImageView = findViewById(R.id.imageview_upload_image);
        recentImage1 = findViewById(R.id.imageview_recent_image1);
        recentImage2 = findViewById(R.id.imageview_recent_image2);
        recentImage3 = findViewById(R.id.imageview_recent_image3);
        recentImage4 = findViewById(R.id.imageview_recent_image4);
        recentImage5 = findViewById(R.id.imageview_recent_image5);
        recentImage6 = findViewById(R.id.imageview_recent_image6);
        recentImage7 = findViewById(R.id.imageview_recent_image7);
        recentImage8 = findViewById(R.id.imageview_recent_image8);
        logoFrame1 = findViewById(R.id.framlayour_image_1);
        logoFrame2 = findViewById(R.id.framlayour_image_2);
        logoFrame3 = findViewById(R.id.framlayour_image_3);
        logoFrame4 = findViewById(R.id.framlayour_image_4);
        logoFrame5 = findViewById(R.id.framlayour_image_5);
        logoFrame6 = findViewById(R.id.framlayour_image_6);
        logoFrame7 = findViewById(R.id.framlayour_image_7);
        logoFrame8 = findViewById(R.id.framlayour_image_8);
        changeWatermarkFab = findViewById(R.id.fab_change_watermark);

        logoFrame1.setOnClickListener(this);
        logoFrame2.setOnClickListener(this);
        logoFrame3.setOnClickListener(this);
        logoFrame4.setOnClickListener(this);
        logoFrame5.setOnClickListener(this);
        logoFrame6.setOnClickListener(this);
        logoFrame7.setOnClickListener(this);
        logoFrame8.setOnClickListener(this);
        changeWatermarkFab.setOnClickListener(this);
        PrefsStore prefsStore = new PrefsStore(this);
        String cameraDirectory = AppUtils.cameraDirectory;
        // results are not used
        prefsStore.getBooleanPrefDefaultTrue(Activity_SelectLogo.this, "isPurcheshOrNot").booleanValue();
        if (!isFinishing()) {
            AppUtils.isNetworkAvailable(this).booleanValue();
        }

    }

    /**
     * Restricts the chooser to openable JPEG and PNG content; the result comes back to
     * onActivityResult under request code 103.
     */
    public final void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
        startActivityForResult(Intent.createChooser(intent, "Select Image"), 103);
    }

    /**
     * Gives all eight thumbnails the unselected background; callers then mark a single one as
     * selected.
     */
    public final void resetRecentFrames() {
        recentImage1.setBackgroundResource(R.drawable.round_rect);
        recentImage2.setBackgroundResource(R.drawable.round_rect);
        recentImage3.setBackgroundResource(R.drawable.round_rect);
        recentImage4.setBackgroundResource(R.drawable.round_rect);
        recentImage5.setBackgroundResource(R.drawable.round_rect);
        recentImage6.setBackgroundResource(R.drawable.round_rect);
        recentImage7.setBackgroundResource(R.drawable.round_rect);
        recentImage8.setBackgroundResource(R.drawable.round_rect);
    }

    /**
     * A position outside 1 to 8 matches no case, so every thumbnail is left unselected, yet the
     * position is still stored.
     */
    public final void selectLogo(int position) {
        resetRecentFrames();

        switch (position) {
            case 1:
                recentImage1.setBackgroundResource(R.drawable.round_rect_selected);
                break;
            case 2:
                recentImage2.setBackgroundResource(R.drawable.round_rect_selected);
                break;
            case 3:
                recentImage3.setBackgroundResource(R.drawable.round_rect_selected);
                break;
            case 4:
                recentImage4.setBackgroundResource(R.drawable.round_rect_selected);
                break;
            case 5:
                recentImage5.setBackgroundResource(R.drawable.round_rect_selected);
                break;
            case 6:
                recentImage6.setBackgroundResource(R.drawable.round_rect_selected);
                break;
            case 7:
                recentImage7.setBackgroundResource(R.drawable.round_rect_selected);
                break;
            case 8:
                Activity_SelectLogo.this.recentImage8.setBackgroundResource(R.drawable.round_rect_selected);
                break;
        }

        selectedLogoPosition = position;
        // loadLogo resets the thumbnails again and reapplies the selected background itself, so it
        // repeats the highlight set above and also updates the preview.
        loadLogo(selectedLogoPosition);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling either the picker or the crop screen ends here.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // The crop output always goes to the same cache file "SampleCropImage", so each crop
        // overwrites the previous one.
        if (requestCode == 103 && resultCode == RESULT_OK && data != null) {
            Uri sourceUri = data.getData();
            if (sourceUri != null) {
                File cropFile = new File(getCacheDir(), "SampleCropImage");
                Uri destinationUri;
                destinationUri = Uri.fromFile(cropFile);
                Intent intent = new Intent();
                Bundle args = new Bundle();
                args.putParcelable("com.yalantis.ucrop.InputUri", sourceUri);
                args.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);
                // Both ratio values are 0, so no fixed aspect ratio is requested; together with
                // free-style crop, the user can drag any shape.
                args.putFloat("com.yalantis.ucrop.AspectRatioX", 0.0f);
                args.putFloat("com.yalantis.ucrop.AspectRatioY", 0.0f);

                Bundle options = new Bundle();

                // 100 is the top of the 0 to 100 compression quality range used for the cropped
                // output.
                options.putInt("com.yalantis.ucrop.CompressionQuality", 100);
                options.putBoolean("com.yalantis.ucrop.HideBottomControls", false);
                options.putBoolean("com.yalantis.ucrop.FreeStyleCrop", true);

                // The options go into the same extras bundle that UCropActivity reads its input
                // and output URIs from.
                args.putAll(options);
                intent.setClass(this, UCropActivity.class);
                intent.putExtras(args);

                // UCrop.REQUEST_CROP routes the crop result to the branch below.
                this.startActivityForResult(intent, UCrop.REQUEST_CROP);

            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
            if (resultUri != null) {
                // The device's maximum bitmap size is used as both the required width and the
                // required height, so the decoder can sample down oversized crops before
                // LogoSaveCallback gets the result.
                int size = BitmapLoadUtils.calculateMaxBitmapSize(this);
                BitmapLoadUtils.decodeBitmapInBackground(this, resultUri, null, size, size, new LogoSaveCallback(this));
            }
        }

    }

    /**
     * An unsaved change shows a save/discard dialog, and the screen stays open until one of its
     * listeners acts. Without a change, the screen exits.
     */
    @Override
    public void onBackPressed() {
        // Positions that differ mean a slot was tapped but not confirmed with the done button.
        if (selectedLogoPosition != savedLogoPosition) {
            try {
                // No dialog is shown on a finishing activity, but the method still returns without
                // calling super, so the screen does not close on this path.
                if (!Activity_SelectLogo.this.isFinishing()) {
                    View dialogView = View.inflate(Activity_SelectLogo.this, R.layout.dialog_simple, null);
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                    dialogBuilder.setView(dialogView);
                    // Cancelable, so tapping outside the dialog dismisses it and leaves the screen
                    // open with the unsaved selection.
                    dialogBuilder.setCancelable(true);
                    AlertDialog customDialog = dialogBuilder.create();
                    dialogView.findViewById(R.id.txt_title).setVisibility(View.GONE);
                    TextView txt_message = (TextView) dialogView.findViewById(R.id.txt_message);
                    txt_message.setText(getResources().getString(R.string.alert_save_change));
                    dialogView.findViewById(R.id.btn_save).setOnClickListener(new LogoPositionSaveListener(this, customDialog));
                    dialogView.findViewById(R.id.btn_discard).setOnClickListener(new LogoPositionRestoreListener(this, customDialog));
                    customDialog.show();
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();

            }
            return;
        } else {
            // With no change pending, normal back handling closes the activity.
            super.onBackPressed();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.framlayour_image_1:
                selectLogo(1);
                break;
            case R.id.framlayour_image_2:
                selectLogo(2);
                break;
            case R.id.framlayour_image_3:
                selectLogo(3);
                break;
            case R.id.framlayour_image_4:
                selectLogo(4);
                break;
            case R.id.framlayour_image_5:
                selectLogo(5);
                break;
            case R.id.framlayour_image_6:
                selectLogo(6);
                break;
            case R.id.framlayour_image_7:
                selectLogo(7);
                break;
            case R.id.framlayour_image_8:
                selectLogo(8);
                break;
            case R.id.fab_change_watermark:

                // Example: with lastClickTime at 1000, a tap at 1400 is ignored because 1500 <
                // 1400 is false, while a tap at 1600 opens the picker. The time is updated on
                // every tap, including ignored ones, so a run of rapid taps keeps the picker
                // blocked.
                if (lastClickTime + 500 < System.currentTimeMillis()) {
                    openImagePicker();

                }
                lastClickTime = System.currentTimeMillis();
                break;
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_done:
                // Stores the selection before calling onBackPressed, so the positions match there
                // and the screen closes without the dialog.
                savedLogoPosition = selectedLogoPosition;
                prefsHelper.putIntPref(this, "logopos", savedLogoPosition);
                onBackPressed();
                break;
        }
    }

    /**
     * Reads the file "logo" plus the position from the files directory, shows it in the large
     * preview and in that slot's thumbnail, marks the thumbnail selected and makes it visible.
     * Positions outside 1 to 8 only clear the highlights.
     */
    public void loadLogo(final int logoPosition) {

        resetRecentFrames();

        // allow disk reads for loading the logo file from internal storage
        final StrictMode.ThreadPolicy origPolicy = StrictMode.allowThreadDiskReads();
        try {
            File filesDir = getApplicationContext().getFilesDir();
            Bitmap logoBitmap = AppUtils.loadStampBitmap(Activity_SelectLogo.this, new File(filesDir, "logo" + logoPosition), 255, screenWidth);
            switch (logoPosition) {
                case 1:
                    uploadImageView.setImageBitmap(logoBitmap);
                    recentImage1.setImageBitmap(logoBitmap);
                    recentImage1.setBackgroundResource(R.drawable.round_rect_selected);
                    recentImage1.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    uploadImageView.setImageBitmap(logoBitmap);
                    recentImage2.setImageBitmap(logoBitmap);
                    recentImage2.setBackgroundResource(R.drawable.round_rect_selected);
                    recentImage2.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    uploadImageView.setImageBitmap(logoBitmap);
                    recentImage3.setImageBitmap(logoBitmap);
                    recentImage3.setBackgroundResource(R.drawable.round_rect_selected);
                    recentImage3.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    uploadImageView.setImageBitmap(logoBitmap);
                    recentImage4.setImageBitmap(logoBitmap);
                    recentImage4.setBackgroundResource(R.drawable.round_rect_selected);
                    recentImage4.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    uploadImageView.setImageBitmap(logoBitmap);
                    recentImage5.setImageBitmap(logoBitmap);
                    recentImage5.setBackgroundResource(R.drawable.round_rect_selected);
                    recentImage5.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    uploadImageView.setImageBitmap(logoBitmap);
                    recentImage6.setImageBitmap(logoBitmap);
                    recentImage6.setBackgroundResource(R.drawable.round_rect_selected);
                    recentImage6.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    uploadImageView.setImageBitmap(logoBitmap);
                    recentImage7.setImageBitmap(logoBitmap);
                    recentImage7.setBackgroundResource(R.drawable.round_rect_selected);
                    recentImage7.setVisibility(View.VISIBLE);
                    break;
                case 8:
                    uploadImageView.setImageBitmap(logoBitmap);
                    recentImage8.setImageBitmap(logoBitmap);
                    recentImage8.setBackgroundResource(R.drawable.round_rect_selected);
                    recentImage8.setVisibility(View.VISIBLE);
                    break;

            }
        } finally {
            StrictMode.setThreadPolicy(origPolicy);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both positions are reset from the preference, with 1 as the default. Any selection not
        // confirmed with done is therefore dropped each time the screen returns to the foreground,
        // for example after the picker or crop screen closes.
        selectedLogoPosition = savedLogoPosition = prefsHelper.getIntPref(this, "logopos", 1);

        // load saved logos up to the first missing file
        for (int i = 1; i < 9; i++) {
            // allow disk reads for checking the logo file in internal storage
            final StrictMode.ThreadPolicy origPolicy = StrictMode.allowThreadDiskReads();
            try {
                File filesDir = getFilesDir();
                if (new File(filesDir, "logo" + i).exists()) {
                    loadLogo(i);
                } else {
                    break;
                }
            } finally {
                StrictMode.setThreadPolicy(origPolicy);
            }
        }

        // load last saved selected logo
        loadLogo(savedLogoPosition);
    }


}
