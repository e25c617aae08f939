/*
 * Runs a timestamp camera screen. It shows a CameraView preview with date, signature, location and
 * logo stamps laid over it, takes photos and videos, and saves them either to an app folder or to
 * a document tree on an SD card. onCreate finds the views, makes this activity the click handler
 * and restores the filter, white balance and sound settings. onResume checks permissions and
 * location settings, and CameraEventListener.onCameraOpened loads every stamp preference from
 * PrefsStore into the public fields and lays out the preview overlays. A shutter tap leads to
 * onPictureTaken, which hands the decoded capture and its original bytes to SaveImageTask; that
 * task redraws the stamps at photo scale through drawOverlay, writes a JPEG and copies its Exif,
 * while onVideoTaken copies recordings off the main thread. The flash, white balance and ratio
 * controls and the stamp drawing all read fields that onCameraOpened fills, so they need the
 * camera to have opened once.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.renderscript.RenderScript;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CameraKeys;

import com.bumptech.glide.Glide;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.otaliastudios.cameraview.BitmapCallback;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraUtils;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Grid;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.controls.Preview;
import com.otaliastudios.cameraview.controls.WhiteBalance;
import com.otaliastudios.cameraview.filter.Filters;
import com.otaliastudios.cameraview.size.AspectRatio;
import com.otaliastudios.cameraview.size.Size;
import com.otaliastudios.cameraview.size.SizeSelectors;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.AdConfig;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.AdGate;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.InterstitialAdManager;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Updater.UpdateManager;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Folder;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Setting;
import app.camera.ui.handlers.CameraTabListener;
import app.camera.ui.handlers.DeviceOrientationListener;
import app.camera.ui.handlers.DismissClickListener;
import app.camera.ui.handlers.GridItemClickListener;
import app.camera.ui.handlers.LocationSettingsFailureListener;
import app.camera.ui.handlers.LocationSettingsSuccessListener;
import app.camera.ui.handlers.MediaScanLogListener;
import app.camera.ui.handlers.RatioItemClickListener;
import app.camera.ui.handlers.PreviewFrameProcessor;
import app.camera.ui.handlers.ReviewInfoListener;
import app.camera.ui.handlers.SilentMediaScanListener;
import app.camera.ui.handlers.SoundOffClickListener;
import app.camera.ui.handlers.SoundOnClickListener;
import app.camera.ui.handlers.UiUpdateTask;
import camera.dialog.adapter.WhiteBalanceGridAdapter;
import camera.dialog.adapter.GridModeAdapter;
import camera.dialog.adapter.ResolutionGridAdapter;
import camera.dialog.callback.LocationStampCallback;
import camera.dialog.callback.ItemClickCallback;
import camera.location.CachedImage;
import camera.location.CompassAccuracyMonitor;
import camera.location.LocationSupplier;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.component.VerticalTextView;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.model.FileItem;
import app.storage.PreferenceStore;
import app.update.UpdateStateListener;
import app.display.util.AppUtils;
import app.display.util.FolderPaths;
import app.display.util.PrefsStore;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.util.SdCardUtils;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.util.ShareNegativeListener;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.util.ShareNeutralListener;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.util.SharePositiveListener;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

/**
 * One activity serves as the click handler for the shutter and the whole control bar, and onClick
 * dispatches on the view id. The lint suppression covers constant and resource type checks across
 * the whole class.
 */
@SuppressLint({"WrongConstant", "ResourceType"})
public class MainActivity extends AppCompatActivity
        implements View.OnClickListener {
    // Static, so it is shared by every instance. showPermissionDialog acts only while it is 0 and
    // then raises it to 1; the dialog's dismiss listener puts it back to 0, so at most one such
    // dialog is in flight.
    public static int permissionDialogShown;
    public int locationHorizontal;
    // Created at the end of onCreate. setupLocationListener registers its two update listeners,
    // onPause frees them, and the take_photo click copies its cached location into the camera
    // before each capture.
    public LocationSupplier locationSupplier;
    public int signatureHorizontal;
    public int locationTextColor;
    public int logoHorizontal;
    public int logoPosition;
    public int logoVertical;
    // Supported flash modes, sorted into enum order in onCameraOpened. The preferences store an
    // index into this list per camera facing, so a stored index stands for whatever mode sits at
    // that place; updateFlashIcon ignores indexes outside the list.
    public ArrayList<Flash> flashModes;
    // Created and emptied on the UI thread in onCreate when a network is available; the same
    // happens to pendingBackups.
    public ArrayList<Object> pendingRecords;
    public int dateVertical;
    public LinearLayout folderLayout;
    public TextView dateView;
    public int locationVertical;
    public ResolutionGridAdapter resolutionAdapter;
    public VerticalTextView dateVerticalView;
    public int signatureVertical;
    // All Grid constants, handed to GridModeAdapter by the grid tab of the settings popup.
    public Grid[] gridModes;
    public TextView locationView;
    public AppUtils appUtils;
    public VerticalTextView locationVerticalView;
    public ImageView filterButton;
    public TextView signatureView;
    public ImageView videoButton;
    public VerticalTextView signatureVerticalView;
    // All Filters constants. A filter tab's position and the stored filter_pos are used directly
    // as indexes into this array.
    public Filters[] filters;
    public ImageView whiteBalanceButton;
    public TextView videoTimerView;
    public int logoAlpha;
    public LinearLayout flashLayout;
    public Typeface locationTypeface;
    public LinearLayout filterLayout;
    public Typeface signatureTypeface;
    public LinearLayout switchCameraLayout;
    // Read by layoutPreview: 0 and 180 keep the overlay frame at the camera view's size, 90 and
    // 270 swap its width and height, and any other value leaves the layout untouched.
    public int rotationDegrees;
    public int deviceOrientation;
    public CameraView cameraView;
    public LinearLayout videoLayout;
    public ArrayList<Object> pendingBackups;
    public LocationRequest locationRequest;
    public GridModeAdapter gridModeAdapter;
    // The camera's supported picture sizes, set in onCameraOpened. The ratio tab lists them, and
    // updatePreviewRatio picks the entry at the stored per-facing position.
    public List<Size> previewSizes;
    // When true, rotateView animates toward its target angle instead of setting the rotation at
    // once.
    public boolean rotationFrozen;
    public int screenRotationFlag;
    public RelativeLayout topPanel;
    public Bitmap logoBitmap;
    public RelativeLayout previewLayout;
    public File logoFile;
    public int dateFormat;
    public RelativeLayout dateLayout;
    public PopupWindow whiteBalancePopupWindow;
    public int dateBackgroundColor;
    public RelativeLayout dateVerticalLayout;
    public ReviewManager reviewManager;
    public int dateTextColor;
    public RelativeLayout locationLayout;
    public int datePosition;
    public RelativeLayout locationVerticalLayout;
    public PreferenceStore preferenceStore;
    public int dateTextSize;
    public RelativeLayout signatureLayout;
    public Typeface dateTypeface;
    public RelativeLayout signatureVerticalLayout;
    public int screenHeight;
    public RelativeLayout watermarkLayout;
    public int screenWidth;
    public PrefsStore prefsStore;
    // 0 means no filter. Only then are stamps drawn into the saved photo, a full picture is taken
    // rather than a preview snapshot, and very large pictures are decoded smaller.
    public int filterIndex;
    public Sensor accelerometer;
    public ImageView galleryButton;
    public SensorManager sensorManager;
    public View ratioSettingsButton;
    public SettingsClient locationClient;
    public ImageView stampImageView;
    public TabLayout filterTabs;
    public boolean gridEnabled;
    public boolean focusEnabled;
    public Timer dateTimer;
    public boolean ratioEnabled;
    public WhiteBalanceGridAdapter whiteBalanceAdapter;
    public boolean timerEnabled;
    public LinearLayout whiteBalanceLayout;
    public ArrayList<WhiteBalance> whiteBalanceModes;
    public boolean levelEnabled;
    public CompassAccuracyMonitor compassMonitor;
    // True between the two shutter taps of a video. While it is set, the gallery button shows a
    // toast, the camera switch is refused, and a shutter tap takes the stop branch.
    public boolean isRecording;
    public ImageView switchCameraButton;
    public boolean dateShadow;
    public WeakReference<CachedImage> cachedImageRef;
    public boolean locationShadow;
    public OrientationEventListener orientationListener;
    public boolean signatureShadow;
    public LinearLayout ratioLayout;
    public boolean flashEnabled;
    public String selectedWhiteBalance;
    // Offsets used only when the date stamp sits at position 8 or 9. onCameraOpened defaults both
    // to 100, the point drawOverlay treats as no offset from the centre; the logo, signature and
    // location have matching centred pairs.
    public int dateCentredHorizontal;
    public boolean customLocation;
    public boolean isArea;
    public boolean isCity;
    public boolean isState;
    public boolean isCountry;
    public boolean isLatLong1;
    public boolean isLatLong2;
    public boolean isLatLong3;
    public String addressText;
    public String countryName;
    public String stateName;
    public String cityName;
    public String areaName;
    public PopupWindow settingsPopupWindow;
    public int dateCentredVertical;
    public boolean dateStampEnabled;
    public int signatureBackgroundColor;
    public int logoCentredHorizontal;
    public boolean locationStampEnabled;
    public int signatureTextColor;
    public int logoCentredVertical;
    public boolean signatureStampEnabled;
    public int signaturePosition;
    public int locationCentredHorizontal;
    public boolean logoStampEnabled;
    public int signatureTextSize;
    public int locationCentredVertical;
    public boolean rotationEnabled;
    public String signatureText;
    public int signatureCentredHorizontal;
    public int locationBackgroundColor;
    public int signatureCentredVertical;
    public int locationPosition;
    public int dateHorizontal;
    public int locationTextSize;
    public ImageView shutterButton;
    public int appLaunchCount = 0;
    // Registered with the accelerometer in onResume and removed in onPause. Both callbacks are
    // empty, so sensor events change nothing in this class.
    public final SensorEventListener accelerometerListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
        }
    };
    public String lastSavedPath = "";
    public AlertDialog permissionDialog = null;
    public boolean isPaused = false;
    public String cameraStateName = "";
    public boolean cameraReady = false;
    // Set by the location-settings check's success in this camera session; onCameraOpened then
    // starts location updates if that success came first.
    public boolean locationSettingsOk = false;
    public String statusLabel = "";
    public String zoomLabel = "";
    // A Handler built with no looper binds to the thread that constructs the activity, which is
    // the main thread, so videoTimerTask updates its view on the UI thread.
    public Handler mainHandler = new Handler();
    public int activityResultCount = 0;
    public Handler backgroundHandler = new Handler();
    // segmentStartTime is the uptime at which the current recording began, currentSegmentMs its
    // running length, and previousRecordedMs the sum of finished recordings; the timer text shows
    // the last two added together in totalVideoTime.
    public long segmentStartTime = 0L;
    public String cacheJpgPath = "";
    public long currentSegmentMs = 0L;
    public long previousRecordedMs = 0L;
    // formatLocation compares both coordinates with this through Double.compare, so only an exact
    // 0.0 matches; -0.0 compares as smaller and is formatted normally.
    public Double zeroCoordinate = 0.0;
    public Runnable videoTimerTask;
    public long totalVideoTime;
    // Review cadence: onCreate compares it with the stored session_num counter, and it is 6 from
    // the constructor on.
    public int sessionThreshold;

    // Builds the video timer task and sets the starting counter values. Views don't exist yet
    // here, so the task may only be posted after onCreate has found videoTimerView.
    public MainActivity() {
        new ArrayList<>();
        videoTimerTask = new Runnable() {
            @Override
            public void run() {
                // Elapsed time is the finished recordings plus the current one, split into hours,
                // minutes and seconds. Example: previousRecordedMs 3,600,000 and currentSegmentMs
                // 125,000 give 3,725 seconds and 62 minutes, shown as 01:02:05.
                currentSegmentMs = SystemClock.uptimeMillis() - segmentStartTime;
                int seconds = (int) ((totalVideoTime = previousRecordedMs + currentSegmentMs) / 1000L);
                int minutes = seconds / 60;
                videoTimerView.setText(String.format("%02d", minutes / 60) + ":"
                        + String.format("%02d", minutes % 60) + ":"
                        + String.format("%02d", seconds % 60));
                // Reposts itself every second until the stop branch removes it.
                mainHandler.postDelayed(this, 1000L);
            }
        };
        totalVideoTime = 0L;
        sessionThreshold = 6;
    }

    // Also turns a torch flash setting back to the first mode first. The dialog lives in a static
    // AppUtils field, so it is cleared to null after dismissal; any exception while dismissing is
    // swallowed.
    public void dismissProgressDialog() {
        resetTorchFlash();
        try {
            ProgressDialog progressDialog = AppUtils.progressDialog;
            if (progressDialog != null && progressDialog.isShowing()) {
                AppUtils.progressDialog.dismiss();
                AppUtils.progressDialog = null;
            }
        } catch (Exception e) {
        }
    }

    // Looks only at the top level of the save folder and skips subfolders. Returns null when the
    // folder is missing, cannot be listed or holds no files; the gallery click then shows a toast
    // and the thumbnail gets no image.
    public final String findLatestPhotoPath() {
        File dir = new File(getSaveFolderPath());
        List<FileItem> items = new ArrayList<>();
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    Date date = new Date(file.lastModified());
                    FileItem photo = new FileItem();
                    if (file.isFile()) {
                        photo.date = date;
                        photo.path = file.getAbsolutePath();
                        items.add(photo);
                    }
                }
                // Reversing FileItem's natural order puts the entry to return first.
                Collections.sort(items, Collections.reverseOrder());
                if (items.size() > 0) {
                    return items.get(0).path;
                }
            }
        }
        return null;
    }

    // Acts only while resumed and after the camera has opened. A non-null listeners array marks
    // updates as already registered, so repeated calls don't register a second set.
    public void setupLocationListener() {
        if (!this.isPaused && this.cameraReady) {
            LocationSupplier supplier = this.locationSupplier;
            Log.d("LocationSupplier", "setupLocationListener");
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(supplier.context);
            boolean hasPermission = true;
            // The preference defaults to on. When it is off, the else branch below frees any
            // registered listeners; when it is on but listeners exist, nothing changes.
            boolean locationEnabled = sharedPreferences.getBoolean("preference_location", true);
            if (locationEnabled && supplier.listeners == null) {
                // From API 23 both coarse and fine permission are required; if either is missing
                // nothing is registered, and permission is requested at the end of the method.
                if (Build.VERSION.SDK_INT >= 23) {
                    boolean coarseGranted = ContextCompat.checkSelfPermission(supplier.context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                    boolean fineGranted = ContextCompat.checkSelfPermission(supplier.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                    if (!coarseGranted || !fineGranted) {
                        hasPermission = false;
                    }
                }
                if (hasPermission) {
                    // Index 0 receives GPS fixes and index 1 network fixes. Each provider is asked
                    // only if the device lists it, for updates at most every 1000 ms with no
                    // minimum distance.
                    LocationSupplier.LocationUpdateListener[] listeners = new LocationSupplier.LocationUpdateListener[2];
                    supplier.listeners = listeners;
                    listeners[0] = supplier.new LocationUpdateListener();
                    listeners[1] = supplier.new LocationUpdateListener();
                    if (supplier.locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
                        supplier.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000L, 0.0F, supplier.listeners[1]);
                    }
                    if (supplier.locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                        supplier.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0.0F, supplier.listeners[0]);
                    }
                }
            } else if (!locationEnabled) {
                supplier.freeLocationListeners();
            }
            if (!hasPermission) {
                // Request code 200 is answered in onRequestPermissionsResult, which calls this
                // method again whether or not the permission was granted.
                appUtils.requestLocationPermissions(this, 200);
            }
        }
    }

    // Stores the position under filter_pos so onCreate can select the same tab next time. The
    // position is used as an array index without a range check, so it must lie within filters.
    public void applyFilter(int position) {
        filterIndex = position;
        prefsStore.putIntPref(this, "filter_pos", position);
        CameraView view = cameraView;
        // If the filter class cannot be instantiated, newInstance gives a NoFilter instead.
        view.setFilter(filters[position].newInstance());
    }

    // formatIndex picks a pattern from datetime_format_arry, and an index outside it throws. A
    // pattern holding ddth is split around its first th: the part before formats the day, which
    // gets an English ordinal suffix, and the part after formats the rest with the same time.
    public String formatDateStamp(int formatIndex) {
        List<String> formats = Arrays.asList(getResources().getStringArray(R.array.datetime_format_arry));
        Calendar calendar = Calendar.getInstance();
        String pattern = formats.get(formatIndex);
        if (pattern.contains("ddth")) {
            String ordinalPattern = formats.get(formatIndex);
            Calendar ordinalCalendar = Calendar.getInstance();
            SimpleDateFormat dayFormat = new SimpleDateFormat(ordinalPattern.split("th")[0], Locale.getDefault());
            String dayText = dayFormat.format(ordinalCalendar.getTime());
            String dayWithSuffix = "";
            // Reads the last two characters, so the part before th must produce at least two, as
            // dd does. Example: day 22 has tens 2 and last 2, giving 22nd; day 12 has tens 1, so
            // it falls through to 12th; day 31 gives 31st and day 3 written as 03 gives 03rd.
            char lastDigit = dayText.charAt(dayText.length() - 1);
            char tensDigit = dayText.charAt(dayText.length() - 2);
            if (lastDigit == '1' && (tensDigit == '0' || tensDigit == '2' || tensDigit == '3')) {
                dayWithSuffix = dayText + "st";
            } else if (lastDigit == '2' && (tensDigit == '0' || tensDigit == '2')) {
                dayWithSuffix = dayText + "nd";
            } else if (lastDigit == '3' && (tensDigit == '0' || tensDigit == '2')) {
                dayWithSuffix = dayText + "rd";
            } else {
                dayWithSuffix = dayText + "th";
            }
            SimpleDateFormat restFormat = new SimpleDateFormat(ordinalPattern.split("th")[1], Locale.getDefault());
            return dayWithSuffix + restFormat.format(ordinalCalendar.getTime());
        }
        return new SimpleDateFormat(formats.get(formatIndex), Locale.getDefault()).format(calendar.getTime());
    }

    // Reads tags from the capture's Exif and writes each one that is present into the saved file's
    // Exif; tags the source lacks are left as they are in the target. The two newer groups are
    // read and written only from API 23 and from API 24, the same levels in both places.
    public final void copyExifAttributes(ExifInterface oldExif, ExifInterface newExif) throws IOException {
        String FNumber = oldExif.getAttribute("FNumber");
        String DateTime = oldExif.getAttribute("DateTime");
        String ExposureTime = oldExif.getAttribute("ExposureTime");
        String Flash = oldExif.getAttribute("Flash");
        String FocalLength = oldExif.getAttribute("FocalLength");
        String GPSAltitude = oldExif.getAttribute("GPSAltitude");
        String GPSAltitudeRef = oldExif.getAttribute("GPSAltitudeRef");
        String GPSDateStamp = oldExif.getAttribute("GPSDateStamp");
        String GPSLatitude = oldExif.getAttribute("GPSLatitude");
        String GPSLatitudeRef = oldExif.getAttribute("GPSLatitudeRef");
        String GPSLongitude = oldExif.getAttribute("GPSLongitude");
        String GPSLongitudeRef = oldExif.getAttribute("GPSLongitudeRef");
        String GPSProcessingMethod = oldExif.getAttribute("GPSProcessingMethod");
        String GPSTimeStamp = oldExif.getAttribute("GPSTimeStamp");
        String ISOSpeedRatings = oldExif.getAttribute("ISOSpeedRatings");
        String Make = oldExif.getAttribute("Make");
        String Model = oldExif.getAttribute("Model");
        String WhiteBalance = oldExif.getAttribute("WhiteBalance");
        String DateTimeDigitized = null;
        String SubSecTime = null;
        String SubSecTimeDigitized = null;
        String SubSecTimeOriginal = null;
        if (Build.VERSION.SDK_INT >= 23) {
            DateTimeDigitized = oldExif.getAttribute("DateTimeDigitized");
            SubSecTime = oldExif.getAttribute("SubSecTime");
            SubSecTimeDigitized = oldExif.getAttribute("SubSecTimeDigitized");
            SubSecTimeOriginal = oldExif.getAttribute("SubSecTimeOriginal");
        }

        String ApertureValue = null;
        String BrightnessValue = null;
        String CFAPattern = null;
        String ColorSpace = null;
        String ComponentsConfiguration = null;
        String CompressedBitsPerPixel = null;
        String Compression = null;
        String Contrast = null;
        String DateTimeOriginal = null;
        String DeviceSettingDescription = null;
        String DigitalZoomRatio = null;
        String ExposureBiasValue = null;
        String ExposureIndex = null;
        String ExposureMode = null;
        String ExposureProgram = null;
        String FlashEnergy = null;
        String FocalLengthIn35mmFilm = null;
        String FocalPlaneResolutionUnit = null;
        String FocalPlaneXResolution = null;
        String FocalPlaneYResolution = null;
        String GainControl = null;
        String GPSAreaInformation = null;
        String GPSDifferential = null;
        String GPSDOP = null;
        String GPSMeasureMode = null;
        String ImageDescription = null;
        String LightSource = null;
        String MakerNote = null;
        String MaxApertureValue = null;
        String MeteringMode = null;
        String OECF = null;
        String PhotometricInterpretation = null;
        String Saturation = null;
        String SceneCaptureType = null;
        String SceneType = null;
        String SensingMethod = null;
        String Sharpness = null;
        String ShutterSpeedValue = null;
        String Software = null;
        String UserComment = null;
        if (Build.VERSION.SDK_INT >= 24) {
            ApertureValue = oldExif.getAttribute("ApertureValue");
            BrightnessValue = oldExif.getAttribute("BrightnessValue");
            CFAPattern = oldExif.getAttribute("CFAPattern");
            ColorSpace = oldExif.getAttribute("ColorSpace");
            ComponentsConfiguration = oldExif.getAttribute("ComponentsConfiguration");
            CompressedBitsPerPixel = oldExif.getAttribute("CompressedBitsPerPixel");
            Compression = oldExif.getAttribute("Compression");
            Contrast = oldExif.getAttribute("Contrast");
            DateTimeOriginal = oldExif.getAttribute("DateTimeOriginal");
            DeviceSettingDescription = oldExif.getAttribute("DeviceSettingDescription");
            DigitalZoomRatio = oldExif.getAttribute("DigitalZoomRatio");
            ExposureBiasValue = oldExif.getAttribute("ExposureBiasValue");
            ExposureIndex = oldExif.getAttribute("ExposureIndex");
            ExposureMode = oldExif.getAttribute("ExposureMode");
            ExposureProgram = oldExif.getAttribute("ExposureProgram");
            FlashEnergy = oldExif.getAttribute("FlashEnergy");
            FocalLengthIn35mmFilm = oldExif.getAttribute("FocalLengthIn35mmFilm");
            FocalPlaneResolutionUnit = oldExif.getAttribute("FocalPlaneResolutionUnit");
            FocalPlaneXResolution = oldExif.getAttribute("FocalPlaneXResolution");
            FocalPlaneYResolution = oldExif.getAttribute("FocalPlaneYResolution");
            GainControl = oldExif.getAttribute("GainControl");
            GPSAreaInformation = oldExif.getAttribute("GPSAreaInformation");
            GPSDifferential = oldExif.getAttribute("GPSDifferential");
            GPSDOP = oldExif.getAttribute("GPSDOP");
            GPSMeasureMode = oldExif.getAttribute("GPSMeasureMode");
            ImageDescription = oldExif.getAttribute("ImageDescription");
            LightSource = oldExif.getAttribute("LightSource");
            MakerNote = oldExif.getAttribute("MakerNote");
            MaxApertureValue = oldExif.getAttribute("MaxApertureValue");
            MeteringMode = oldExif.getAttribute("MeteringMode");
            OECF = oldExif.getAttribute("OECF");
            PhotometricInterpretation = oldExif.getAttribute("PhotometricInterpretation");
            Saturation = oldExif.getAttribute("Saturation");
            SceneCaptureType = oldExif.getAttribute("SceneCaptureType");
            SceneType = oldExif.getAttribute("SceneType");
            SensingMethod = oldExif.getAttribute("SensingMethod");
            Sharpness = oldExif.getAttribute("Sharpness");
            ShutterSpeedValue = oldExif.getAttribute("ShutterSpeedValue");
            Software = oldExif.getAttribute("Software");
            UserComment = oldExif.getAttribute("UserComment");
        }

        if (FNumber != null) {
            newExif.setAttribute("FNumber", FNumber);
        }

        if (DateTime != null) {
            newExif.setAttribute("DateTime", DateTime);
        }

        if (ExposureTime != null) {
            newExif.setAttribute("ExposureTime", ExposureTime);
        }

        if (Flash != null) {
            newExif.setAttribute("Flash", Flash);
        }

        if (FocalLength != null) {
            newExif.setAttribute("FocalLength", FocalLength);
        }

        if (GPSAltitude != null) {
            newExif.setAttribute("GPSAltitude", GPSAltitude);
        }

        if (GPSAltitudeRef != null) {
            newExif.setAttribute("GPSAltitudeRef", GPSAltitudeRef);
        }

        if (GPSDateStamp != null) {
            newExif.setAttribute("GPSDateStamp", GPSDateStamp);
        }

        if (GPSLatitude != null) {
            newExif.setAttribute("GPSLatitude", GPSLatitude);
        }

        if (GPSLatitudeRef != null) {
            newExif.setAttribute("GPSLatitudeRef", GPSLatitudeRef);
        } else {
            oldExif.setAttribute("GPSLatitudeRef", "S");
        }

        if (GPSLongitude != null) {
            newExif.setAttribute("GPSLongitude", GPSLongitude);
        }

        if (GPSLongitudeRef != null) {
            newExif.setAttribute("GPSLongitudeRef", GPSLongitudeRef);
        } else {
            oldExif.setAttribute("GPSLongitudeRef", "W");
        }

        if (GPSProcessingMethod != null) {
            newExif.setAttribute("GPSProcessingMethod", GPSProcessingMethod);
        }

        if (GPSTimeStamp != null) {
            newExif.setAttribute("GPSTimeStamp", GPSTimeStamp);
        }

        if (ISOSpeedRatings != null) {
            newExif.setAttribute("ISOSpeedRatings", ISOSpeedRatings);
        }

        if (Make != null) {
            newExif.setAttribute("Make", Make);
        }

        if (Model != null) {
            newExif.setAttribute("Model", Model);
        }

        if (WhiteBalance != null) {
            newExif.setAttribute("WhiteBalance", WhiteBalance);
        }

        if (Build.VERSION.SDK_INT >= 23) {
            if (DateTimeDigitized != null) {
                newExif.setAttribute("DateTimeDigitized", DateTimeDigitized);
            }

            if (SubSecTime != null) {
                newExif.setAttribute("SubSecTime", SubSecTime);
            }

            if (SubSecTimeDigitized != null) {
                newExif.setAttribute("SubSecTimeDigitized", SubSecTimeDigitized);
            }

            if (SubSecTimeOriginal != null) {
                newExif.setAttribute("SubSecTimeOriginal", SubSecTimeOriginal);
            }
        }

        if (Build.VERSION.SDK_INT >= 24) {
            if (ApertureValue != null) {
                newExif.setAttribute("ApertureValue", ApertureValue);
            }

            if (BrightnessValue != null) {
                newExif.setAttribute("BrightnessValue", BrightnessValue);
            }

            if (CFAPattern != null) {
                newExif.setAttribute("CFAPattern", CFAPattern);
            }

            if (ColorSpace != null) {
                newExif.setAttribute("ColorSpace", ColorSpace);
            }

            if (ComponentsConfiguration != null) {
                newExif.setAttribute("ComponentsConfiguration", ComponentsConfiguration);
            }

            if (CompressedBitsPerPixel != null) {
                newExif.setAttribute("CompressedBitsPerPixel", CompressedBitsPerPixel);
            }

            if (Compression != null) {
                newExif.setAttribute("Compression", Compression);
            }

            if (Contrast != null) {
                newExif.setAttribute("Contrast", Contrast);
            }

            if (DateTimeOriginal != null) {
                newExif.setAttribute("DateTimeOriginal", DateTimeOriginal);
            }

            if (DeviceSettingDescription != null) {
                newExif.setAttribute("DeviceSettingDescription", DeviceSettingDescription);
            }

            if (DigitalZoomRatio != null) {
                newExif.setAttribute("DigitalZoomRatio", DigitalZoomRatio);
            }

            if (ExposureBiasValue != null) {
                newExif.setAttribute("ExposureBiasValue", ExposureBiasValue);
            }

            if (ExposureIndex != null) {
                newExif.setAttribute("ExposureIndex", ExposureIndex);
            }

            if (ExposureMode != null) {
                newExif.setAttribute("ExposureMode", ExposureMode);
            }

            if (ExposureProgram != null) {
                newExif.setAttribute("ExposureProgram", ExposureProgram);
            }

            if (FlashEnergy != null) {
                newExif.setAttribute("FlashEnergy", FlashEnergy);
            }

            if (FocalLengthIn35mmFilm != null) {
                newExif.setAttribute("FocalLengthIn35mmFilm", FocalLengthIn35mmFilm);
            }

            if (FocalPlaneResolutionUnit != null) {
                newExif.setAttribute("FocalPlaneResolutionUnit", FocalPlaneResolutionUnit);
            }

            if (FocalPlaneXResolution != null) {
                newExif.setAttribute("FocalPlaneXResolution", FocalPlaneXResolution);
            }

            if (FocalPlaneYResolution != null) {
                newExif.setAttribute("FocalPlaneYResolution", FocalPlaneYResolution);
            }

            if (GainControl != null) {
                newExif.setAttribute("GainControl", GainControl);
            }

            if (GPSAreaInformation != null) {
                newExif.setAttribute("GPSAreaInformation", GPSAreaInformation);
            }

            if (GPSDifferential != null) {
                newExif.setAttribute("GPSDifferential", GPSDifferential);
            }

            if (GPSDOP != null) {
                newExif.setAttribute("GPSDOP", GPSDOP);
            }

            if (GPSMeasureMode != null) {
                newExif.setAttribute("GPSMeasureMode", GPSMeasureMode);
            }

            if (ImageDescription != null) {
                newExif.setAttribute("ImageDescription", ImageDescription);
            }

            if (LightSource != null) {
                newExif.setAttribute("LightSource", LightSource);
            }

            if (MakerNote != null) {
                newExif.setAttribute("MakerNote", MakerNote);
            }

            if (MaxApertureValue != null) {
                newExif.setAttribute("MaxApertureValue", MaxApertureValue);
            }

            if (MeteringMode != null) {
                newExif.setAttribute("MeteringMode", MeteringMode);
            }

            if (OECF != null) {
                newExif.setAttribute("OECF", OECF);
            }

            if (PhotometricInterpretation != null) {
                newExif.setAttribute("PhotometricInterpretation", PhotometricInterpretation);
            }

            if (Saturation != null) {
                newExif.setAttribute("Saturation", Saturation);
            }

            if (SceneCaptureType != null) {
                newExif.setAttribute("SceneCaptureType", SceneCaptureType);
            }

            if (SceneType != null) {
                newExif.setAttribute("SceneType", SceneType);
            }

            if (SensingMethod != null) {
                newExif.setAttribute("SensingMethod", SensingMethod);
            }

            if (Sharpness != null) {
                newExif.setAttribute("Sharpness", Sharpness);
            }

            if (ShutterSpeedValue != null) {
                newExif.setAttribute("ShutterSpeedValue", ShutterSpeedValue);
            }

            if (Software != null) {
                newExif.setAttribute("Software", Software);
            }

            if (UserComment != null) {
                newExif.setAttribute("UserComment", UserComment);
            }
        }

        // After the copy, DateTimeOriginal and DateTimeDigitized are overwritten with the target's
        // DateTime whenever one exists, replacing any values copied above.
        DateTime = newExif.getAttribute("DateTime");
        if (DateTime != null) {
            newExif.setAttribute("DateTimeOriginal", DateTime);
            newExif.setAttribute("DateTimeDigitized", DateTime);
        }

        // Nothing reaches the file until this call, which rewrites newExif's file and can throw
        // IOException to the caller.
        newExif.saveAttributes();
    }

    // Does nothing until onCameraOpened has filled previewSizes. The stored per-facing position
    // must be a valid index into that list, since it is used without a range check.
    public void updatePreviewRatio() {
        if (previewSizes != null && previewSizes.size() > 0) {
            int pos = prefsStore.getIntPref(this, CameraKeys.positionKey(cameraView.getFacing()), 0);
            // flip swaps the two terms of the size's ratio before they are used for the layout
            // below.
            AspectRatio ratio = AspectRatio.of(previewSizes.get(pos)).flip();
            Size size = previewSizes.get(pos);
            // The picture size is taken when the camera next binds its sizes.
            cameraView.setPictureSize(SizeSelectors.and(SizeSelectors.minWidth(size.getWidth()), SizeSelectors.maxWidth(size.getWidth()),
                    SizeSelectors.minHeight(size.getHeight()), SizeSelectors.maxHeight(size.getHeight())));
            // The ratio's x and y set both preview dimensions with integer division. With x = 4
            // and y = 3, a 1080-pixel-wide screen gives height 1440, and a 2340-pixel-high screen
            // gives width 1755.
            cameraView.getLayoutParams().height = ratio.getX() * screenWidth / ratio.getY();
            cameraView.getLayoutParams().width = ratio.getY() * screenHeight / ratio.getX();
            cameraView.requestLayout();
            cameraView.invalidate();
            // layoutPreview runs 100 ms later rather than now, because it reads cameraView's
            // current width and height and the new layout params have only just been requested.
            Handler handler = new Handler();
            Runnable setPrev = new Runnable() {
                @Override
                public void run() {
                    layoutPreview();
                }
            };
            handler.postDelayed(setPrev, 100L);
        }

    }

    // Loads through the application context, so the request isn't tied to this activity's
    // lifecycle; the gallery icon serves as placeholder while the image loads.
    public void loadLastPhotoThumbnail() {
        String path = findLatestPhotoPath();
        Glide.with(getApplicationContext()).load(path)
                .placeholder(R.drawable.ic_gallery)
                .centerCrop().into(galleryButton);
    }

    @Override
    public void onBackPressed() {
        // While the back stack holds entries, back is ignored. Otherwise the activity finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            return;
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        // Video recording and filtered snapshots below are started only when the preview uses this
        // GL surface type.
        Preview renderMode = Preview.GL_SURFACE;
        switch (view.getId()) {
            case R.id.folder_linear:
                // Folder, gallery and camera switch taps all first turn a torch setting back to
                // the first flash mode, so the torch doesn't stay lit after leaving the screen or
                // switching.
                resetTorchFlash();
                Intent intent = new Intent(this, Activity_Folder.class);
                startActivity(intent);
                break;
            case R.id.img_gallery:
                resetTorchFlash();
                // While recording, or when the folder holds no file, control falls through to the
                // toast.
                if (!isRecording) {
                    String lastPhoto = findLatestPhotoPath();
                    if (lastPhoto != null) {
                        // The connector starts the scan in its constructor; its callbacks then
                        // open the scanned file in a viewer.
                        new MediaScanConnector(lastPhoto);
                        break;
                    }
                }
                Toast.makeText(this, "Plase first click photos", Toast.LENGTH_SHORT).show();
                break;
            case R.id.linear_filter:
                // Toggles the filter tab strip; most other actions in this method hide it.
                if (filterTabs.getVisibility() == View.VISIBLE) {
                    filterTabs.setVisibility(View.GONE);
                    break;
                } else {
                    filterTabs.setVisibility(View.VISIBLE);
                    break;
                }
            case R.id.linear_flash:
                // Cycles to the next supported mode and wraps around. Example: three modes with
                // stored index 2 give 3, which wraps to 0. With one mode or none the tap does
                // nothing.
                if (flashModes != null && flashModes.size() > 1) {
                    int pos = this.prefsStore.getIntPref(this, CameraKeys.flashKey(cameraView.getFacing()), 0).intValue() + 1;
                    if (pos == flashModes.size()) {
                        pos = 0;
                    }
                    this.prefsStore.putIntPref(this, CameraKeys.flashKey(cameraView.getFacing()), pos);
                    this.updateFlashIcon();
                }
                break;
            case R.id.linear_switch_camera:
                resetTorchFlash();
                try {
                    // Switching is refused while recording, taking a picture or taking a video.
                    // Exceptions are only logged.
                    if (!isRecording && !cameraView.isTakingPicture() && !cameraView.isTakingVideo()) {
                        cameraView.toggleFacing();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.linear_video:
                filterTabs.setVisibility(View.GONE);
                // The imgVideo tag is the photo/video mode flag also read by take_photo and
                // onCreate. The layout must give it a tag, or getTag() returns null and equals
                // throws.
                // The camera records videos only in VIDEO mode and takes full pictures only in
                // PICTURE mode.
                if (videoButton.getTag().equals("camera")) {
                    videoButton.setTag("video");
                    videoButton.setImageResource(R.drawable.ic_camera);
                    shutterButton.setImageResource(R.drawable.video);
                    cameraView.setMode(Mode.VIDEO);
                } else {
                    videoButton.setTag("camera");
                    shutterButton.setImageResource(R.drawable.click_button);
                    videoButton.setImageResource(R.drawable.ic_video);
                    cameraView.setMode(Mode.PICTURE);
                }
                break;
            case R.id.ratio_linear:
                // The field is the only toggle state: a tap while it is set just clears it without
                // touching the window, so the following tap builds a new popup. The white balance
                // button below works the same way.
                if (settingsPopupWindow != null) {
                    settingsPopupWindow = null;
                } else {
                    clickedRatio(view);
                }
                break;
            case R.id.take_photo:
                // The cached location is handed to the camera before any capture, so it goes with
                // the picture or video.
                cameraView.setLocation(locationSupplier.getCachedLocation());
                filterTabs.setVisibility(View.GONE);
                if (videoButton.getTag().equals("camera")) {
                    if (!cameraView.isTakingPicture()) {
                        // Unfiltered captures take a picture. Filtered captures take a snapshot of
                        // the preview, only when the preview is GL_SURFACE.
                        if (filterIndex == 0) {
                            cameraView.takePicture();
                        } else if (!cameraView.isTakingPicture() && cameraView.getPreview() == renderMode) {
                            cameraView.takePictureSnapshot();
                        }
                    }
                } else if (!isRecording) {
                    // Start branch: the timer starts at the current uptime and ticks at once, and
                    // the controls that could change the camera or leave the screen are hidden
                    // until the stop branch.
                    isRecording = true;
                    videoTimerView.setVisibility(View.VISIBLE);
                    segmentStartTime = SystemClock.uptimeMillis();
                    mainHandler.postDelayed(videoTimerTask, 0L);
                    shutterButton.setImageResource(R.drawable.video_stop);
                    topPanel.setVisibility(View.GONE);
                    galleryButton.setVisibility(View.GONE);
                    switchCameraLayout.setVisibility(View.GONE);
                    filterLayout.setVisibility(View.GONE);
                    videoLayout.setVisibility(View.GONE);
                    folderLayout.setVisibility(View.GONE);
                    if (!cameraView.isTakingVideo() && cameraView.getPreview() == renderMode) {
                        // Each recording goes to an internal file of its own, which onVideoTaken
                        // copies to the save folder in the background and then deletes.
                        File videoFile = new File(getFilesDir(), "video" + System.currentTimeMillis() + ".mp4");
                        cameraView.takeVideo(videoFile);
                    }
                } else {
                    // Stop branch: the finished segment is added to previousRecordedMs, which no
                    // code here resets, so the next recording's timer continues from this total.
                    // Example: after a 10-second recording the next one starts showing 00:00:10.
                    isRecording = false;
                    cameraView.stopVideo();
                    previousRecordedMs += currentSegmentMs;
                    mainHandler.removeCallbacks(videoTimerTask);
                    videoTimerView.setVisibility(View.GONE);
                    shutterButton.setImageResource(R.drawable.video);
                    topPanel.setVisibility(View.VISIBLE);
                    switchCameraLayout.setVisibility(View.VISIBLE);
                    galleryButton.setVisibility(View.VISIBLE);
                    filterLayout.setVisibility(View.VISIBLE);
                    videoLayout.setVisibility(View.VISIBLE);
                    folderLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.white_balance_linear:
                // Same toggle as the ratio popup: a tap with the field set only clears it.
                if (whiteBalancePopupWindow != null) {
                    whiteBalancePopupWindow = null;
                } else {
                    whiteBalancePopup(view);
                }
                break;
            default:
                break;
        }
    }

    // Scans one path and then opens the result in a viewer. The connection is opened in the
    // constructor, onMediaScannerConnected starts the scan of that path, and onScanCompleted
    // disconnects and launches the viewer.
    public class MediaScanConnector implements MediaScannerConnection.MediaScannerConnectionClient {
        public String path;
        public MediaScannerConnection scanConnection;

        public MediaScanConnector(String path) {
            this.path = path;
            scanConnection = new MediaScannerConnection(MainActivity.this, this);
            scanConnection.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            scanConnection.scanFile(path, null);
        }

        @Override
        public void onScanCompleted(String scanPath, Uri scanUri) {
            // Each connector scans one file, so its connection is released once the scan is done.
            scanConnection.disconnect();
            Activity activity = MainActivity.this;
            Uri uri = scanUri;
            // A scanned URI that cannot be opened for reading is dropped, and the whole external
            // images collection is opened instead.
            if (uri != null) {
                try {
                    ParcelFileDescriptor pfd = activity.getContentResolver().openFileDescriptor(uri, "r");
                    if (pfd == null) {
                        uri = null;
                    } else {
                        pfd.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (uri == null) {
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }

            boolean done = false;

            // Tries the camera review action first; if no activity handles it, a plain view intent
            // is sent, but only when some activity resolves it.
            try {
                Intent reviewIntent = new Intent("com.android.camera.action.REVIEW", uri);

                activity.startActivity(reviewIntent);
                done = true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

            if (!done) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    try {
                        activity.startActivity(intent);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // Wires the screen in order: language and layout, views and click listeners, the camera
    // listener and frame processor, then the update, review and share checks, folders, filter
    // tabs, white balance and sound. The location supplier is created last.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.appUtils = new AppUtils();
        this.appUtils.applyLanguage(this);
        setContentView(R.layout.activity_camera);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screen size in pixels, used to size the preview and to scale stamp text and padding from
        // screen to photo width.
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        this.preferenceStore = new PreferenceStore(this);

        getResources().getDimensionPixelOffset(R.dimen._4dp);
        getResources().getDimensionPixelOffset(R.dimen._12dp);
        getResources().getDimensionPixelOffset(R.dimen._6dp);
        cameraView = findViewById(R.id.camera);
        previewLayout = findViewById(R.id.rel_preview);
        topPanel = findViewById(R.id.topscreenpannel);
        stampImageView = findViewById(R.id.imageview_stamp);
        // With this activity as lifecycle owner, CameraView opens and closes along with it;
        // onPause and onDestroy also close and destroy it directly.
        cameraView.setLifecycleOwner(this);
        cameraView.addCameraListener(new CameraEventListener());
        PreviewFrameProcessor frameProcessor = new PreviewFrameProcessor(this);
        cameraView.addFrameProcessor(frameProcessor);
        this.prefsStore = new PrefsStore(this);
        this.compassMonitor = new CompassAccuracyMonitor(this);

        switchCameraButton = findViewById(R.id.switch_camera);
        whiteBalanceButton = findViewById(R.id.img_white_balance);
        galleryButton = findViewById(R.id.img_gallery);
        RelativeLayout relativeLayout = findViewById(R.id.li_camera_main_lay);
        flashLayout = findViewById(R.id.linear_flash);
        folderLayout = findViewById(R.id.folder_linear);
        whiteBalanceLayout = findViewById(R.id.white_balance_linear);
        videoLayout = findViewById(R.id.linear_video);
        filterLayout = findViewById(R.id.linear_filter);
        switchCameraLayout = findViewById(R.id.linear_switch_camera);
        filterTabs = findViewById(R.id.tabFilter);
        ratioLayout = findViewById(R.id.ratio_linear);
        shutterButton = findViewById(R.id.take_photo);
        videoButton = findViewById(R.id.imgVideo);
        filterButton = findViewById(R.id.imgFilter);
        videoTimerView = findViewById(R.id.tv_video_timer);
        ratioSettingsButton = findViewById(R.id.img_ratio_settings);
        dateView = findViewById(R.id.textview_stamp_date);
        dateVerticalView = findViewById(R.id.textview_stamp_date_vert);
        signatureView = findViewById(R.id.textview_stamp_sign);
        signatureVerticalView = findViewById(R.id.textview_stamp_sign_vert);
        locationView = findViewById(R.id.textview_stamp_location);
        locationVerticalView = findViewById(R.id.textview_stamp_location_vert);
        watermarkLayout = findViewById(R.id.rel_stamp_watermark);
        dateLayout = findViewById(R.id.rel_stamp_date);
        signatureLayout = findViewById(R.id.rel_stamp_sign);
        locationLayout = findViewById(R.id.rel_stamp_loc);
        dateVerticalLayout = findViewById(R.id.rel_stamp_date_vert);
        signatureVerticalLayout = findViewById(R.id.rel_stamp_sign_vert);
        locationVerticalLayout = findViewById(R.id.rel_stamp_loc_vert);
        shutterButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        flashLayout.setOnClickListener(this);
        switchCameraLayout.setOnClickListener(this);
        folderLayout.setOnClickListener(this);
        whiteBalanceLayout.setOnClickListener(this);
        ratioLayout.setOnClickListener(this);
        // The tag set in the layout decides the starting icons; in camera mode the top panel is
        // also made visible.
        if (videoButton.getTag().equals("camera")) {

            shutterButton.setImageResource(R.drawable.click_button);
            videoButton.setImageResource(R.drawable.ic_video);

            topPanel.setVisibility(View.VISIBLE);
        } else {
            videoButton.setImageResource(R.drawable.ic_camera);
            shutterButton.setImageResource(R.drawable.video);
        }
        // From API 21 a flexible in-app update check runs through UpdateManager's shared instance.
        // Its status and error callbacks are empty, and any exception only logs.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                if (UpdateManager.instance == null) {
                    UpdateManager.instance = new UpdateManager(this);
                }
                Log.d("InAppUpdateManager", "Instance created");
                UpdateManager updateManager = UpdateManager.instance;
                UpdateManager.UpdateCallback updateCallback = new UpdateManager.UpdateCallback() {
                    @Override
                    public void onUpdateStatus(int updateStatus) {

                    }

                    @Override
                    public void onUpdateError(int errorCode) {

                    }
                };
                Task<AppUpdateInfo> appUpdateInfoTask = updateManager.appUpdateInfoTask;
                UpdateStateListener updateStateListener = new UpdateStateListener(updateManager, updateCallback);
                appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, updateStateListener);
                updateManager.setUpdateType(AppUpdateType.FLEXIBLE);
                updateManager.checkForUpdate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        boolean requestReview = false;

        // Runs once per process, as the static flag stays set for later instances. Example with
        // sessionThreshold 6: a stored session_num of 5 is raised to 6 with no review; at the next
        // process start 6 equals the threshold, so the counter goes to 0 and a review flow is
        // requested. A stored value above 6 is set to 2, and show_never skips all counting.
        if (!AdConfig.isSessionStarted) {
            AdConfig.isSessionStarted = true;

            if (this.sessionThreshold == 1) {
                requestReview = true;
            } else if (this.preferenceStore.preferences.getBoolean("show_never", false)) {
                requestReview = false;
            } else {
                int currentSession = this.preferenceStore.preferences.getInt("session_num", 0);
                if (this.sessionThreshold != currentSession) {
                    if (this.sessionThreshold > currentSession) {
                        this.preferenceStore.saveInt("session_num", currentSession + 1);
                    } else {
                        this.preferenceStore.saveInt("session_num", 2);
                    }
                } else {
                    this.preferenceStore.saveInt("session_num", 0);
                    requestReview = true;
                }
            }

        }
        // The review flow's result goes to ReviewInfoListener; a failure to start it only logs.
        if (requestReview) {
            try {
                this.reviewManager = ReviewManagerFactory.create(this);
                this.reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewInfoListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        resetTorchFlash();
        this.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // A missing accelerometer leaves the field null, and a missing magnetic sensor leaves the
        // compass monitor's sensor unset.
        if (this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
            this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) {
            this.compassMonitor.sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }

        orientationListener = new DeviceOrientationListener(this, this);

        if (!isFinishing()) {
            // Counts launches: each onCreate that isn't finishing raises the stored appCount by
            // one. Example: stored 9 becomes 10, a multiple of 5, so the share dialog appears
            // unless the shareKey preference is set.
            int count = prefsStore.getIntPref(this, "appCount", 0);
            appLaunchCount = count;
            appLaunchCount = count + 1;
            prefsStore.putIntPref(this, "appCount", appLaunchCount);

            if (appLaunchCount % 5 == 0 && !prefsStore.getBooleanPref(this, AppUtils.shareKey) && !isFinishing()) {
                androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
                String title = getResources().getString(R.string.alert_share_title);
                alertDialogBuilder.setTitle(title);
                String message = getResources().getString(R.string.alert_share_dialog_mesg);
                alertDialogBuilder.setMessage(message);
                alertDialogBuilder.setCancelable(false);
                String neutralText = getResources().getString(R.string.alert_share_btn_neutral);
                ShareNeutralListener neutralListener = new ShareNeutralListener();
                alertDialogBuilder.setNeutralButton(neutralText, neutralListener);
                alertDialogBuilder.setNegativeButton(getResources().getString(R.string.alert_share_btn_negative),
                        new ShareNegativeListener(this));
                String positiveText = getResources().getString(R.string.alert_share_btn_positive);
                SharePositiveListener positiveListener = new SharePositiveListener(this);
                alertDialogBuilder.setPositiveButton(positiveText, positiveListener);
                alertDialogBuilder.create().show();
            }

            if (appLaunchCount % 9 == 0 && !prefsStore.getBooleanPref(this, AppUtils.rateKey)) {
                isFinishing();
            }
        }

        // Creates the base folder and its two site subfolders before anything is saved.
        createFolders();
        // The thread only posts to the UI thread, so the network check and both list updates run
        // there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (AppUtils.isNetworkAvailable(MainActivity.this)) {
                            // Each list is created on first use and emptied if it holds anything.
                            if (MainActivity.this.pendingRecords == null) {
                                MainActivity.this.pendingRecords = new ArrayList<>();
                            }
                            if (MainActivity.this.pendingRecords != null && MainActivity.this.pendingRecords.size() > 0) {
                                MainActivity.this.pendingRecords.clear();
                            }
                            if (MainActivity.this.pendingBackups == null) {
                                MainActivity.this.pendingBackups = new ArrayList<>();
                            }
                            if (MainActivity.this.pendingBackups != null && MainActivity.this.pendingBackups.size() > 0) {
                                MainActivity.this.pendingBackups.clear();
                            }
                        }
                    }
                });
            }
        }).start();
        // Tabs are added in the order of filter_array_entries, and a tab's position indexes this
        // array, so both must list the filters in the same order.
        this.filters = Filters.values();
        String[] filterNames = getResources().getStringArray(R.array.filter_array_entries);
        for (String name : filterNames) {
            TabLayout.Tab tab = filterTabs.newTab();
            tab.setText(name);
            filterTabs.addTab(tab);
        }
        // filterIndex is set before the tab is selected; getTabAt returns null for a stored
        // position past the last tab.
        int savedFilter = prefsStore.getIntPref(this, "filter_pos", 0);
        filterIndex = savedFilter;
        // The listener comes first, so selecting the saved tab also applies its filter.
        CameraTabListener tabListener = new CameraTabListener(this);
        filterTabs.addOnTabSelectedListener(tabListener);
        filterTabs.selectTab(
                filterTabs.getTabAt(savedFilter),
                true
        );
        // Applies the stored white balance and sound for the current facing before the camera
        // opens.
        applyWhiteBalance();
        updateSoundSetting();
        this.gridModes = Grid.values();
        // setupLocationListener uses this supplier, so it must not run before these two lines.
        this.locationSupplier = new LocationSupplier(this);
        this.locationSupplier.callback = new LocationUpdateCallback();
    }

    // Releases camera, sensors and orientation updates, then marks the activity paused. Clearing
    // locationSettingsOk and freeing the location listeners means a settings success and a camera
    // open must both happen again before location updates restart.
    @Override
    public void onPause() {
        if (this.cameraView != null) {
            this.cameraView.close();
        }
        this.sensorManager.unregisterListener(this.accelerometerListener);
        CompassAccuracyMonitor compassMonitor = this.compassMonitor;
        // The compass listener is removed only if registered, and the started flag is kept in step
        // so onResume can tell its state.
        if (compassMonitor.started) {
            this.sensorManager.unregisterListener(compassMonitor.sensorListener);
            compassMonitor.started = false;
        }
        orientationListener.disable();
        dismissProgressDialog();
        super.onPause();
        isPaused = true;
        locationSettingsOk = false;
        locationSupplier.freeLocationListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        // The accelerometer listener is registered again on every resume.
        SensorManager sensorManager = this.sensorManager;
        if (sensorManager != null) {
            sensorManager.registerListener(this.accelerometerListener, this.accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
        CompassAccuracyMonitor compassMonitor = this.compassMonitor;
        if (compassMonitor != null) {
            // Keeps the compass listener in step with the geo-direction preference: registered if
            // enabled and not started, removed if started but now disabled.
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(compassMonitor.activity);
            boolean registered = compassMonitor.started;
            boolean shouldRegister = compassMonitor.isGeoDirectionEnabled(sharedPreferences);
            if (!registered) {
                if (shouldRegister) {
                    this.sensorManager.registerListener(compassMonitor.sensorListener, compassMonitor.sensor, SensorManager.SENSOR_DELAY_NORMAL);
                    compassMonitor.started = true;
                }
            } else if (!shouldRegister) {
                this.sensorManager.unregisterListener(compassMonitor.sensorListener);
                compassMonitor.started = false;
            }
        }
        if (this.orientationListener != null) {
            this.orientationListener.enable();
        }
        // Read and write storage and camera permission are all required; without any one of them
        // the rest is skipped, including the thumbnail and the location settings check.
        boolean hasRequiredPermissions = true;
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            hasRequiredPermissions = false;
        }
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            hasRequiredPermissions = false;
        }
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            hasRequiredPermissions = false;
        }
        if (!hasRequiredPermissions) {
            return;
        }
        // All permissions are granted at this point, so any permission dialog is dismissed.
        if (this.permissionDialog != null) {
            this.permissionDialog.dismiss();
        }
        loadLastPhotoThumbnail();
        if (this.activityResultCount == 0) {
            this.locationStampEnabled = this.prefsStore.getBooleanPrefDefaultTrue(this, "is_location_stamp");
            this.customLocation = this.prefsStore.getBooleanPrefDefaultTrue(this, "is_custom");
            if (this.locationStampEnabled && !this.customLocation && this.activityResultCount == 0) {
                // Only a location stamp fed by live location, not a custom one, triggers a
                // settings check for high-accuracy updates every 10 s and at most every 5 s. Its
                // success and failure listeners decide what follows.
                this.locationRequest = new LocationRequest();
                this.locationRequest.setInterval(10000L);
                this.locationRequest.setFastestInterval(5000L);
                this.locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                this.locationClient = LocationServices.getSettingsClient(this);
                ArrayList<LocationRequest> locationRequests = new ArrayList<>();
                if (this.locationRequest != null) {
                    locationRequests.add(this.locationRequest);
                }
                LocationSettingsRequest locationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequests).build();
                Task<LocationSettingsResponse> locationSettingsResponseTask = this.locationClient.checkLocationSettings(locationSettingsRequest);
                locationSettingsResponseTask.addOnSuccessListener(this, new LocationSettingsSuccessListener(this));
                locationSettingsResponseTask.addOnFailureListener(this, new LocationSettingsFailureListener(this));
            }
            this.activityResultCount = 0;
            // Without a network, a dialog with a single OK button is shown; exceptions while
            // showing it only log.
            if (!AppUtils.isNetworkAvailable(this) && !isFinishing()) {
                try {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setMessage(getString(R.string.no_internet_location));
                    alertDialogBuilder.setPositiveButton(getString(R.string.ok), new DismissClickListener(this));
                    alertDialogBuilder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Builds the bubble popup with ratio, grid and sound tabs; the sound tab's icon follows
    // is_play_sound, which defaults to on. Each call makes a new window and keeps it in
    // settingsPopupWindow, which onClick uses as its toggle.
    public void settingsPopup(View anchor) {
        BubbleLayout popupView = (BubbleLayout) LayoutInflater.from(this).inflate(R.layout.popup_settings, null);
        this.settingsPopupWindow = BubblePopupHelper.create(this, popupView);
        this.settingsPopupWindow.setOutsideTouchable(true);
        // The arrow sits a third of the anchor's width in. Example: a 90-pixel anchor puts it at
        // 30.
        popupView.setArrowPosition(anchor.getWidth() / 3);
        TabLayout settingsTabLayout = popupView.findViewById(R.id.tabSettings);
        RecyclerView gridRecyclerView = popupView.findViewById(R.id.grid_recyclerView);
        LinearLayout soundControlLayout = popupView.findViewById(R.id.liSound);
        RelativeLayout soundOnLayout = popupView.findViewById(R.id.relSound_On);
        RelativeLayout soundOffLayout = popupView.findViewById(R.id.rel_sound_off);
        ImageView soundOffCheck = popupView.findViewById(R.id.img_check_off);
        ImageView soundOnCheck = popupView.findViewById(R.id.img_check_on);
        TabLayout.Tab ratioTab = settingsTabLayout.newTab();
        ratioTab.setIcon(R.drawable.ic_ratio);
        settingsTabLayout.addTab(ratioTab);
        TabLayout.Tab gridTab = settingsTabLayout.newTab();
        gridTab.setIcon(R.drawable.ic_grid);
        settingsTabLayout.addTab(gridTab);
        TabLayout.Tab soundTab;
        int soundIcon;
        if (this.prefsStore.getBooleanPrefDefaultTrue(this, "is_play_sound")) {
            soundTab = settingsTabLayout.newTab();
            soundIcon = R.drawable.ic_sound_on;
        } else {
            soundTab = settingsTabLayout.newTab();
            soundIcon = R.drawable.ic_sound_off;
        }
        soundTab.setIcon(soundIcon);
        settingsTabLayout.addTab(soundTab);
        SettingsPopupListener settingsTabListener = new SettingsPopupListener(this, soundControlLayout, gridRecyclerView, soundOnCheck, soundOffCheck, soundOnLayout, soundOffLayout);
        settingsTabLayout.addOnTabSelectedListener(settingsTabListener);
        settingsTabLayout.selectTab(settingsTabLayout.getTabAt(0), true);
        if (this.settingsPopupWindow != null) {
            this.settingsPopupWindow.showAsDropDown(anchor, this.getResources().getDimensionPixelOffset(R.dimen._8dp), 0);
        }
    }

    // Uses mkdir, so each folder is made only if its parent exists. Failures are silent, and the
    // two site folders are skipped when the base folder could not be made.
    public void createFolders() {
        if (!isFinishing()) {
            File dir = new File(FolderPaths.baseDirectory);
            if (!dir.exists()) {
                dir.mkdir();
            }
            if (dir.exists()) {
                File firstSite = new File(dir.getAbsolutePath() + "/Site 1");
                if (!firstSite.exists()) {
                    firstSite.mkdir();
                }
                File secondSite = new File(dir.getAbsolutePath() + "/Site 2");
                if (!secondSite.exists()) {
                    secondSite.mkdir();
                }
            }
        }
    }

    // Positions 8 and 9 are centred; their offsets are stored relative to 100.
    public final void drawOverlay(int uiX, int uiY, int position, Bitmap photo, Bitmap stamp, Canvas canvas, Paint paint) {
        System.gc();
        int offsetX;
        int offsetY;
        // Example for a centred stamp: uiX 140 gives (140 - 100) / 2 = 20 and uiX 60 gives (100 -
        // 60) / 2 = 20; which side of 100 the value lay on decides the direction in cases 8 and 9.
        if (position != 8 && position != 9) {
            offsetX = uiX;
            offsetY = uiY;
        } else {
            offsetX = (uiX >= 100 ? uiX - 100 : 100 - uiX) / 2;
            offsetY = (uiY >= 100 ? uiY - 100 : 100 - uiY) / 2;
        }
        // Offsets are scaled to the photo width in integer arithmetic, 750 units across, and the
        // vertical offset is scaled by the width too. Example: a 3000-pixel-wide photo and offset
        // 20 give 60000 / 750 = 80 pixels.
        float stampX = photo.getWidth() * offsetX / 750;
        float stampY = photo.getWidth() * offsetY / 750;

        float x;
        float y;

        // Positions 0, 1, 4 and 5 draw from the top-left, top-right, bottom-right and bottom-left
        // corners. Positions 2 and 3 rotate 90 degrees at the right edge, 6 and 7 rotate 270 at
        // the left edge, 8 centres the stamp and 9 centres it turned by 90. Each case saves the
        // canvas so the restore after the switch undoes its rotation.
        switch (position) {
            case 0:
                canvas.save();
                canvas.drawBitmap(stamp, stampX, stampY, paint);
                break;
            case 1:
                canvas.save();
                x = canvas.getWidth() - (stampX + stamp.getWidth());
                canvas.drawBitmap(stamp, x, stampY, paint);
                break;
            case 2:
                x = canvas.getWidth() - stampX;
                canvas.save();
                canvas.rotate(90.0F, x, stampY);
                canvas.drawBitmap(stamp, x, stampY, paint);
                break;
            case 3:
                x = canvas.getWidth() - stampX;
                y = canvas.getHeight() - (stampY + stamp.getWidth());
                canvas.save();
                canvas.rotate(90.0F, x, y);
                canvas.drawBitmap(stamp, x, y, paint);
                break;
            case 4:
                canvas.save();
                x = canvas.getWidth() - (stampX + stamp.getWidth());
                y = canvas.getHeight() - (stampY + stamp.getHeight());
                canvas.drawBitmap(stamp, x, y, paint);
                break;
            case 5:
                canvas.save();
                y = canvas.getHeight() - (stampY + stamp.getHeight());
                canvas.drawBitmap(stamp, stampX, y, paint);
                break;
            case 6:
                y = canvas.getHeight() - stampY;
                canvas.save();
                canvas.rotate(270.0F, stampX, y);
                canvas.drawBitmap(stamp, stampX, y, paint);
                break;
            case 7:
                stampY += (float) stamp.getWidth();
                canvas.save();
                canvas.rotate(270.0F, stampX, stampY);
                canvas.drawBitmap(stamp, stampX, stampY, paint);
                break;
            case 8:
                if (uiX >= 100) {
                    // uiX of 100 or more moves the centred stamp right by the offset and below 100
                    // moves it left; uiY does the same downward and upward.
                    stampX += (float) ((canvas.getWidth() - stamp.getWidth()) / 2);
                } else {
                    stampX = (canvas.getWidth() - stamp.getWidth()) / 2 - stampX;
                }

                int height = canvas.getHeight();
                if (uiY >= 100) {
                    stampY += (float) ((height - stamp.getHeight()) / 2);
                } else {
                    stampY = (height - stamp.getHeight()) / 2 - stampY;
                }

                canvas.save();
                canvas.drawBitmap(stamp, stampX, stampY, paint);
                break;
            case 9:
                // For the turned centred stamp the stamp's height spans the horizontal and its
                // width the vertical; the x chosen here is then mirrored across the width before
                // the 90-degree rotation.
                if (uiX >= 100) {
                    x = (canvas.getWidth() - stamp.getHeight()) / 2 - stampX;
                } else {
                    x = (canvas.getWidth() - stamp.getHeight()) / 2 + stampX;
                }

                if (uiY >= 100) {
                    y = (canvas.getHeight() - stamp.getWidth()) / 2 + stampY;
                } else {
                    y = (canvas.getHeight() - stamp.getWidth()) / 2 - stampY;
                }

                x = canvas.getWidth() - x;
                canvas.save();
                canvas.rotate(90.0F, x, y);
                canvas.drawBitmap(stamp, x, y, paint);
                break;
            default:
                // An unknown position draws nothing and returns before the restore, since no save
                // was made for it.
                return;
        }
        canvas.restore();
    }

    // typeValue 1 gives degrees and minutes, 2 gives degrees, minutes and seconds, and any other
    // value gives decimal degrees with at most five decimals. Magnitudes are formatted and the
    // sign becomes a hemisphere letter. Example: latitude -33.5 with typeValue 0 gives 33.5° S.
    public String formatLocation(int typeValue, double latitude, double longitude, boolean hasZeroCoordinate) {
        StringBuilder latitudeText = new StringBuilder();
        StringBuilder longitudeText = new StringBuilder();
        // Returns 0 only when the flag is set and both coordinates are exactly zero.
        if (hasZeroCoordinate && Double.compare(latitude, this.zeroCoordinate.doubleValue()) == 0 && Double.compare(longitude, zeroCoordinate.doubleValue()) == 0) {
            return "0";
        }
        if (typeValue == 1) {
            // Location.convert joins its fields with colons, so splitting yields degrees and
            // minutes. Example: 33.5 becomes 33:30, shown as 33° 30'.
            String[] latitudeParts = Location.convert(Math.abs(latitude), Location.FORMAT_MINUTES).split(":");
            String[] longitudeParts = Location.convert(Math.abs(longitude), Location.FORMAT_MINUTES).split(":");

            new DecimalFormat("###.###");
            latitudeText.append(latitudeParts[0]).append("\u00b0 ").append(latitudeParts[1]).append("'");
            longitudeText.append(longitudeParts[0]).append("\u00b0 ").append(longitudeParts[1]).append("'");
        } else if (typeValue == 2) {
            String[] latitudeParts = Location.convert(Math.abs(latitude), Location.FORMAT_SECONDS).split(":");
            String[] longitudeParts = Location.convert(Math.abs(longitude), Location.FORMAT_SECONDS).split(":");

            new DecimalFormat("###.#");
            latitudeText.append(latitudeParts[0]).append("\u00b0 ").append(latitudeParts[1]).append("' ").append(latitudeParts[2]).append("\"");
            longitudeText.append(longitudeParts[0]).append("\u00b0 ").append(longitudeParts[1]).append("' ").append(longitudeParts[2]).append("\"");
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("###.#####");
            latitudeText.append(decimalFormat.format(Math.abs(latitude))).append("\u00b0");
            longitudeText.append(decimalFormat.format(Math.abs(longitude))).append("\u00b0");
        }

        // Negative values get S or W; zero and positive values get N or E.
        latitudeText.append(latitude < 0.0D ? " S" : " N");
        longitudeText.append(longitude < 0.0D ? " W" : " E");
        return latitudeText + " " + longitudeText;
    }

    public String getSaveFolderPath() {
        // Without SD storage, the folder name preference is used as a path, falling back to
        // FolderPaths.defaultFolderPath.
        if (!isSdCardStorage()) {
            return prefsStore.getStringPref(this, "folder_name", FolderPaths.defaultFolderPath);
        }
        // SD storage: the stored tree URI's path is rewritten into a file path, tree becoming
        // storage and each colon a slash. Example: the path /tree/ABCD-1234:Photos splits into an
        // empty part, tree and ABCD-1234:Photos, giving /storage/ABCD-1234/Photos/ with a trailing
        // slash.
        String path = "";
        for (String part : new File(Uri.parse(prefsStore.getStringPref(this, "sd_card_path", "")).getPath()).getAbsolutePath().split("/")) {
            if (part.equals("tree")) {
                path = path + "storage/";
            } else {
                path = path + part.replace(":", "/") + "/";
            }
        }
        return path;
    }

    // Needs both the preference, which defaults to on, and an available SD card.
    public boolean isSdCardStorage() {
        return prefsStore.getBooleanPrefDefaultTrue(this, "is_sd_card_storage") && SdCardUtils.isSdCardAvailable(this);
    }

    // measure(0, 0) passes unspecified specs, so the view takes the size its content asks for; it
    // is laid out at that size and drawn into a new ARGB bitmap. Returns null when memory runs
    // out, and the callers then skip that stamp.
    public Bitmap viewToBitmap(View view) {
        try {
            System.gc();
            view.measure(0, 0);
            Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(canvas);
            System.gc();
            return bitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    // The vertical view always gets the new text; the horizontal one is updated only while
    // visible, and otherwise the vertical one is set again and redrawn.
    public void updateDateStamp() {
        this.dateVerticalView.setText(this.formatDateStamp(this.dateFormat));
        if (this.dateView.getVisibility() == View.VISIBLE) {
            this.dateView.setText(this.formatDateStamp(this.dateFormat));
            return;
        }
        this.dateVerticalView.setText(this.formatDateStamp(this.dateFormat));
        this.dateVerticalView.invalidate();
    }

    // Positions 8 and 9 use the centred offsets and every other position the plain horizontal and
    // vertical ones; nothing is laid out while the date stamp is off.
    public final void layoutDateStamp() {
        if (dateStampEnabled) {
            if (datePosition == 8 || datePosition == 9) {
                appUtils.applyLayoutPosition(datePosition, dateCentredHorizontal, dateCentredVertical, dateView, dateVerticalView, dateLayout, dateVerticalLayout);
            } else {
                appUtils.applyLayoutPosition(datePosition, dateHorizontal, dateVertical, dateView, dateVerticalView, dateLayout, dateVerticalLayout);
            }

        }
    }

    // Same choice of offsets as layoutDateStamp, for the location stamp.
    public final void layoutLocationStamp() {
        if (locationStampEnabled) {
            if (locationPosition == 8 || locationPosition == 9) {
                appUtils.applyLayoutPosition(
                        locationPosition, locationCentredHorizontal, locationCentredVertical,
                        locationView, locationVerticalView, locationLayout, locationVerticalLayout
                );
            } else {
                appUtils.applyLayoutPosition(
                        locationPosition, locationHorizontal, locationVertical, locationView,
                        locationVerticalView, locationLayout, locationVerticalLayout
                );
            }

        }
    }

    // Sizes the overlay frame to the camera view, swapping width and height at 90 and 270 degrees,
    // rotates it, then lays out all four stamps. Example: a 1080 by 1440 camera view at 90 degrees
    // gives a 1440-wide, 1080-high frame. Any other angle returns before rotating.
    public void layoutPreview() {
        ViewGroup.LayoutParams layoutParams = previewLayout.getLayoutParams();
        if (rotationDegrees == 0 || rotationDegrees == 180) {
            layoutParams.height = cameraView.getHeight();
            layoutParams.width = cameraView.getWidth();
        } else {
            if (rotationDegrees != 90) {
                if (rotationDegrees != 270) {
                    return;
                }
            }

            layoutParams.height = cameraView.getWidth();
            layoutParams.width = cameraView.getHeight();
        }

        previewLayout.setRotation((float) rotationDegrees);
        layoutLogoStamp();
        layoutLocationStamp();
        layoutDateStamp();
        layoutSignatureStamp();
    }

    // Same choice of offsets as layoutDateStamp, for the signature stamp.
    public final void layoutSignatureStamp() {
        if (signatureStampEnabled) {
            if (signaturePosition == 8 || signaturePosition == 9) {
                appUtils.applyLayoutPosition(
                        signaturePosition, signatureCentredHorizontal, signatureCentredVertical,
                        signatureView, signatureVerticalView, signatureLayout,
                        signatureVerticalLayout
                );
            } else {
                appUtils.applyLayoutPosition(
                        signaturePosition, signatureHorizontal, signatureVertical,
                        signatureView, signatureVerticalView, signatureLayout,
                        signatureVerticalLayout
                );
            }

        }
    }

    // is_play_sound defaults to on, so sounds play until the user turns them off.
    public void updateSoundSetting() {
        if (prefsStore.getBooleanPrefDefaultTrue(this, "is_play_sound")) {
            this.cameraView.setPlaySounds(true);
        } else {
            this.cameraView.setPlaySounds(false);
        }

    }

    // Only TORCH is reset: the stored index for the current facing goes to 0, the first sorted
    // supported mode, and updateFlashIcon makes the camera follow. Also hides the filter tabs;
    // does nothing once the activity is finishing.
    public void resetTorchFlash() {
        if (!isFinishing()) {
            this.filterTabs.setVisibility(View.GONE);
            if (this.flashModes != null) {
                if (this.flashModes.size() > 1) {
                    int currentFlashModeIndex = this.prefsStore.getIntPref(this, CameraKeys.flashKey(this.cameraView.getFacing()), 0).intValue();
                    if (currentFlashModeIndex >= 0 && currentFlashModeIndex < this.flashModes.size()) {
                        String currentFlashMode = flashModes.get(currentFlashModeIndex).name();
                        if (currentFlashMode != null && currentFlashMode.equals("TORCH")) {
                            prefsStore.putIntPref(this, CameraKeys.flashKey(cameraView.getFacing()), 0);
                            updateFlashIcon();
                        }
                    }
                }
            }

        }
    }

    // With rotationFrozen false the rotation is set at once, so the difference computed next is
    // zero and the animation moves nothing. With it true the view turns the short way in 100 ms.
    // Example: current 270 and target 0 give -270, which becomes +90.
    public final void rotateView(View view, float degrees) {
        if (!this.rotationFrozen) {
            view.setRotation(degrees);
        }
        float delta = degrees - view.getRotation();
        if (delta > 181.0F) {
            delta -= 360.0F;
        } else if (delta < -181.0F) {
            delta = 360.0F + delta;
        }
        view.animate().rotationBy(delta).setDuration(100L).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    // Shows the stamp image and lets applyStampLayout place logoBitmap with the plain or centred
    // offsets.
    public final void layoutLogoStamp() {
        if (logoStampEnabled) {
            stampImageView.setVisibility(View.VISIBLE);
            if (logoPosition == 8 || logoPosition == 9) {
                appUtils.applyStampLayout(this, logoPosition, logoCentredHorizontal, logoCentredVertical, stampImageView, watermarkLayout, logoBitmap);
            } else {
                appUtils.applyStampLayout(this, logoPosition, logoHorizontal, logoVertical, stampImageView, watermarkLayout, logoBitmap);
            }
        }
    }

    public void applyWhiteBalance() {
        // The stored per-camera name must be a constant of WhiteBalance, or valueOf throws
        // IllegalArgumentException. The default is AUTO.
        this.cameraView.setWhiteBalance(WhiteBalance.valueOf(this.prefsStore.getStringPref(this, CameraKeys.whiteBalanceKey(this.cameraView.getFacing()), WhiteBalance.AUTO.name())));
    }

    // Builds the dialog once and reuses it afterwards. It cannot be cancelled, and its only button
    // opens this app's details page in system settings. Exceptions only log.
    public void showPermissionDialog() {
        try {
            if (MainActivity.permissionDialogShown == 0) {
                ++MainActivity.permissionDialogShown;
                if (this.permissionDialog == null) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(this.getResources().getString(R.string.permission_denied_title));
                    builder.setMessage(this.getResources().getString(R.string.allow_for_smooth));
                    builder.setCancelable(false);
                    builder.setPositiveButton(this.getResources().getString(R.string.action_settings), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The package name here is fixed text and must match the installed
                            // package for the right settings page to open.
                            intent.setData(Uri.fromParts("package", "com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera", null));
                            MainActivity.this.startActivity(intent);
                            dialogInterface.dismiss();
                        }
                    });
                    permissionDialog = builder.create();
                    permissionDialog.show();
                    permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            MainActivity.permissionDialogShown = 0;
                        }
                    });
                } else if (!permissionDialog.isShowing()) {
                    permissionDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Maps the stored index to a mode name and sets both the icon and the camera's flash. Any name
    // other than ON, AUTO or TORCH gives the off icon and Flash.OFF. An index outside flashModes
    // changes nothing, and flashModes must already be non-null.
    public void updateFlashIcon() {
        PrefsStore prefsStore = this.prefsStore;
        CameraView cameraView = this.cameraView;
        int pos = prefsStore.getIntPref(this, CameraKeys.flashKey(cameraView.getFacing()), 0);
        if (pos >= 0 && pos < this.flashModes.size()) {
            String flashMode = flashModes.get(pos).name();
            ImageView flashButton = findViewById(R.id.img_flash);
            switch (flashMode) {
                case "ON":
                    flashButton.setImageResource(R.drawable.ic_flash);
                    cameraView.setFlash(Flash.ON);
                    break;
                case "AUTO":
                    flashButton.setImageResource(R.drawable.ic_auto);
                    cameraView.setFlash(Flash.AUTO);
                    break;
                case "TORCH":
                    flashButton.setImageResource(R.drawable.baseline_highlight_white_48);
                    cameraView.setFlash(Flash.TORCH);
                    break;
                default:
                    flashButton.setImageResource(R.drawable.ic_flash_off);
                    cameraView.setFlash(Flash.OFF);
                    break;
            }

        }

    }

    // Clears a torch setting before opening the settings popup.
    public void clickedRatio(View view) {
        this.resetTorchFlash();
        this.settingsPopup(view);
    }

    // The click counter is static, so it carries across activity instances. Even counts before the
    // increment try an ad first and open settings once it closes; odd counts open settings at
    // once. Example: counts 0, 1, 2 take the ad path, the direct path, the ad path. With no ad
    // loaded settings open straight away.
    public void clickedSettings(View view) {
        int clickCount = AdConfig.settingsClickCount;
        int remainder = clickCount % 2;
        AdConfig.settingsClickCount = clickCount + 1;

        if (remainder == 0) {
            if (InterstitialAdManager.getInstance().isAdLoaded()) {
                InterstitialAdManager.getInstance().showAd(new InterstitialAdManager.InterstitialCallback() {
                    @Override
                    public void onAdClosed() {
                        MainActivity.this.startActivity(new Intent(MainActivity.this, Activity_Setting.class));
                    }
                }, this);
            } else if (AdGate.getInstance().isAdLoaded()) {
                AdGate.getInstance().showAd(new AdGate.AdGateCallback() {
                    @Override
                    public void onAdClosed() {
                        MainActivity.this.startActivity(new Intent(MainActivity.this, Activity_Setting.class));
                    }

                });
            } else {
                Intent intent = new Intent(this, Activity_Setting.class);
                this.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, Activity_Setting.class);
            this.startActivity(intent);
        }

    }

    // The isEmpty and length checks agree; the literal text null also counts as empty.
    public boolean isNonEmpty(String text) {
        return text != null && !text.isEmpty() && text.length() > 0 && !text.equals("null");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Raises the counter that onResume checks when request 1 returns cancelled. While it is
        // non-zero, onResume skips the location-settings block.
        if (requestCode == 1 && resultCode == Activity.RESULT_CANCELED) {
            ++this.activityResultCount;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onDestroy() {
        // releaseAllContexts exists from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= 23) {
            RenderScript.releaseAllContexts();
        }

        this.dismissProgressDialog();
        if (this.cameraView != null) {
            this.cameraView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 200 comes from setupLocationListener and goes straight back to it, whatever was
        // granted.
        if (requestCode == 200) {
            this.setupLocationListener();
        } else {
            // An empty grantResults leaves allGranted true.
            boolean allGranted = true;
            for (int result : grantResults) {
                allGranted = allGranted && result == PackageManager.PERMISSION_GRANTED;
            }

            // Opens the camera only when it is not already open.
            if (allGranted && this.cameraView != null && !this.cameraView.isOpened()) {
                this.cameraView.open();
            }

            if (allGranted) {
                this.loadLastPhotoThumbnail();
                this.createFolders();
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO) || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                this.showPermissionDialog();
            }
        }

    }

    // Lists whiteBalanceModes from onCameraOpened, so the camera must have opened first. The
    // stored per-facing name, default AUTO, marks the current choice.
    public void whiteBalancePopup(View anchor) {
        BubbleLayout whiteBalancePopupView = (BubbleLayout) LayoutInflater.from(this).inflate(R.layout.popup_white_balance, null);
        this.whiteBalancePopupWindow = BubblePopupHelper.create(this, whiteBalancePopupView);
        this.whiteBalancePopupWindow.setOutsideTouchable(true);
        RecyclerView whiteBalanceRecyclerView = whiteBalancePopupView.findViewById(R.id.white_balance_recyclerView);
        whiteBalanceRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        this.selectedWhiteBalance = this.prefsStore.getStringPref(this, CameraKeys.whiteBalanceKey(this.cameraView.getFacing()), WhiteBalance.AUTO.name());
        this.whiteBalanceAdapter = new WhiteBalanceGridAdapter(this, this.whiteBalanceModes, this.selectedWhiteBalance, new ItemClickCallback() {
            @Override
            public void onItemClick(int index, View itemView) {
                if (index >= 0 && index < MainActivity.this.whiteBalanceModes.size()) {
                    MainActivity.this.selectedWhiteBalance = MainActivity.this.whiteBalanceModes.get(index).name();
                    MainActivity.this.prefsStore.putStringPref(MainActivity.this, CameraKeys.whiteBalanceKey(MainActivity.this.cameraView.getFacing()), MainActivity.this.selectedWhiteBalance);
                    MainActivity.this.applyWhiteBalance();
                    (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.whiteBalanceAdapter.selectedName = MainActivity.this.selectedWhiteBalance;
                            MainActivity.this.whiteBalanceAdapter.notifyDataSetChanged();
                        }
                    }, 50L);
                }

            }
        });
        whiteBalanceRecyclerView.setAdapter(this.whiteBalanceAdapter);
        // The arrow position counts from the popup's left edge. Example: screen width 1080 and
        // anchor width 120 give 1080 - (80 + 180) = 820.
        float screenWidthF = this.screenWidth;
        float arrowOffset = anchor.getWidth() * 1.5F;
        whiteBalancePopupView.setArrowPosition(screenWidthF - (anchor.getWidth() / 1.5F + arrowOffset));
        if (this.whiteBalancePopupWindow != null) {
            this.whiteBalancePopupWindow.showAsDropDown(anchor);
        }
    }

    // Registered with LocationSupplier, which rebuilds this activity's location stamp on each fix.
    public class LocationUpdateCallback implements LocationStampCallback {
        public final MainActivity activity = MainActivity.this;
    }

    // The tabs of the settings popup. Ratio and grid fill the popup's list with the picture sizes
    // and the grid modes; sound shows the on and off rows with a tick on the stored choice.
    public static class SettingsPopupListener implements TabLayout.OnTabSelectedListener {
        /**
         * The popup's list and sound views; the two icons show a tick on the stored sound choice.
         */
        public final MainActivity activity;
        public final LinearLayout soundLayout;
        public final RecyclerView gridRecyclerView;
        public final ImageView soundOnIcon;
        public final ImageView soundOffIcon;

        public SettingsPopupListener(MainActivity activity, LinearLayout soundLayout, RecyclerView gridRecyclerView, ImageView soundOnIcon,
                                     ImageView soundOffIcon, RelativeLayout soundOnLayout, RelativeLayout soundOffLayout) {
            this.activity = activity;
            this.soundLayout = soundLayout;
            this.gridRecyclerView = gridRecyclerView;
            this.soundOnIcon = soundOnIcon;
            this.soundOffIcon = soundOffIcon;
            // The list's layout manager and the sound row listeners are set once here, and tab
            // changes only swap adapters and visibility.
            gridRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            soundOnLayout.setOnClickListener(new SoundOnClickListener(this));
            soundOffLayout.setOnClickListener(new SoundOffClickListener(this));
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tab.getPosition() == 0) {
                soundLayout.setVisibility(View.GONE);
                gridRecyclerView.setVisibility(View.VISIBLE);
                // A new adapter is built on each selection from previewSizes as it stands at that
                // moment.
                activity.resolutionAdapter = new ResolutionGridAdapter(activity, activity.cameraView, activity.previewSizes, new RatioItemClickListener(this));
                gridRecyclerView.setAdapter(activity.resolutionAdapter);
            } else if (tab.getPosition() == 1) {
                soundLayout.setVisibility(View.GONE);
                gridRecyclerView.setVisibility(View.VISIBLE);
                activity.gridModeAdapter = new GridModeAdapter(activity, activity.gridModes, new GridItemClickListener(this));
                gridRecyclerView.setAdapter(activity.gridModeAdapter);
            } else {
                gridRecyclerView.setVisibility(View.GONE);
                soundLayout.setVisibility(View.VISIBLE);
                boolean soundOn = activity.prefsStore.getBooleanPrefDefaultTrue(activity, "is_play_sound");
                soundOnIcon.setVisibility(soundOn ? View.VISIBLE : View.GONE);
                soundOffIcon.setVisibility(soundOn ? View.GONE : View.VISIBLE);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        // The first tab is selected as it is added, so the popup's selecting it again fills the list.
        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            onTabSelected(tab);
        }
    }

    // Handles CameraView events. onCameraOpened reads every stamp preference into the activity's
    // fields and styles the preview overlays, onPictureTaken and onVideoTaken pass results on for
    // saving, and the remaining callbacks are empty.
    public class CameraEventListener extends CameraListener {
        public CameraEventListener() {
        }

        @Override
        public void onCameraOpened(CameraOptions cameraOptions) {
            // cameraReady lets setupLocationListener run; if the settings check succeeded earlier,
            // updates start now.
            cameraReady = true;
            if (locationSettingsOk) {
                setupLocationListener();
            }
            dateStampEnabled = prefsStore.getBooleanPrefDefaultTrue(MainActivity.this, "isdatestamp");
            signatureStampEnabled = prefsStore.getBooleanPrefDefaultTrue(MainActivity.this, "issignaturestamp");
            logoStampEnabled = prefsStore.getBooleanPrefDefaultTrue(MainActivity.this, "islogostamp");
            locationStampEnabled = prefsStore.getBooleanPrefDefaultTrue(MainActivity.this, "is_location_stamp");
            if (logoStampEnabled) {
                // Logo defaults: position 1, file id 1, full opacity, and 100 for both centred
                // offsets.
                logoPosition = prefsStore.getIntPref(MainActivity.this, "logo_pos", 1);
                int logoFileId = prefsStore.getIntPref(MainActivity.this, "logopos", 1);
                int logoTransparencyRaw = prefsStore.getIntPref(MainActivity.this, "logotransp", 100);
                logoVertical = prefsStore.getIntPref(MainActivity.this, "LVP", 0);
                logoHorizontal = prefsStore.getIntPref(MainActivity.this, "LHP", 0);
                logoCentredHorizontal = prefsStore.getIntPref(MainActivity.this, "C_LHP", 100);
                logoCentredVertical = prefsStore.getIntPref(MainActivity.this, "C_LVP", 100);
                File configDir = getFilesDir();
                logoFile = new File(configDir, "logo" + logoFileId);
                // Transparency 0 to 100 becomes an alpha of 0 to 255 by integer division. Example:
                // 100 gives 25500 / 100 = 255 and 50 gives 12750 / 100 = 127.
                logoAlpha = Math.round(logoTransparencyRaw * 255) / 100;
                logoBitmap = AppUtils.loadStampBitmap(MainActivity.this,
                        logoFile,
                        logoAlpha, AppUtils.getLogoSize(MainActivity.this));

                // A failed load keeps the previous image in the view, but the stamp is still laid
                // out.
                if (logoBitmap != null) {
                    stampImageView.setImageBitmap(logoBitmap);
                }

                layoutLogoStamp();
            } else {
                stampImageView.setVisibility(View.GONE);
            }

            TextView textView;
            if (dateStampEnabled) {
                datePosition = prefsStore.getIntPref(MainActivity.this, "date_pos", 5);
                // The stored size gets 4 added here and is shown at 1.5 times that. Example:
                // stored 6 becomes 10 and is shown at 15; the signature and location sizes work
                // the same way.
                dateTextSize = new PrefsStore(MainActivity.this).getIntPref(MainActivity.this, "date_size", 6).intValue() + 4;
                dateTextColor = prefsStore.getIntPref(MainActivity.this, "time_color_value", -769226);
                dateBackgroundColor = prefsStore.getIntPref(MainActivity.this, "date_back_color", 0);
                dateVertical = prefsStore.getIntPref(MainActivity.this, "DVP", 0);
                dateHorizontal = prefsStore.getIntPref(MainActivity.this, "DHP", 0);
                dateShadow = prefsStore.getBooleanPrefDefaultTrue(MainActivity.this, "dt_shadow_toggle");
                dateCentredHorizontal = prefsStore.getIntPref(MainActivity.this, "C_DHP", 100);
                dateCentredVertical = prefsStore.getIntPref(MainActivity.this, "C_DVP", 100);
                dateFormat = prefsStore.getIntPref(MainActivity.this, "date_format", 6);
                dateTypeface = appUtils.loadFont(MainActivity.this, prefsStore.getStringPref(MainActivity.this, "font_face_date", "rfsemibold.ttf"));
                // The text is set before layout, and the visibility check after layoutDateStamp
                // picks which of the two views receives the style.
                updateDateStamp();
                if (dateShadow) {
                    dateView.setShadowLayer(1.0F, 0.5F, 0.0F, getResources().getColor(R.color.shadow_color));
                    dateVerticalView.setShadowLayer(1.0F, 0.5F, 0.0F, getResources().getColor(R.color.shadow_color));
                } else {
                    dateView.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
                    dateVerticalView.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
                }

                layoutDateStamp();
                if (dateView.getVisibility() == View.VISIBLE) {
                    dateView.setTypeface(dateTypeface);
                    dateView.setTextColor(dateTextColor);
                    dateView.setBackgroundColor(dateBackgroundColor);
                    textView = dateView;
                } else {
                    dateVerticalView.setTypeface(dateTypeface);
                    dateVerticalView.setTextColor(dateTextColor);
                    dateVerticalView.setBackgroundColor(dateBackgroundColor);
                    textView = dateVerticalView;
                }

                textView.setTextSize((float) dateTextSize * 1.5F);
                dateTimer = new Timer();
                UiUpdateTask timerTask = new UiUpdateTask(MainActivity.this);
                // Refreshes the stamp after 1 ms and then every second. A new Timer is created on
                // every open, and onCameraError and onCameraClosed cancel it only while the date
                // stamp is enabled.
                dateTimer.schedule(timerTask, 1L, 1000L);
            } else {
                dateView.setVisibility(View.GONE);
                dateVerticalView.setVisibility(View.GONE);
            }

            if (signatureStampEnabled) {
                signatureText = prefsStore.getStringPref(MainActivity.this, "singature", "Timestamp Camera");
                signaturePosition = prefsStore.getIntPref(MainActivity.this, "sign_pos", 0);
                signatureTextSize = new PrefsStore(MainActivity.this).getIntPref(MainActivity.this, "sign_size", 6).intValue() + 4;
                signatureVertical = prefsStore.getIntPref(MainActivity.this, "SVP", 0);
                signatureHorizontal = prefsStore.getIntPref(MainActivity.this, "SHP", 0);
                signatureCentredHorizontal = prefsStore.getIntPref(MainActivity.this, "C_SHP", 100);
                signatureCentredVertical = prefsStore.getIntPref(MainActivity.this, "C_SVP", 100);
                signatureTextColor = prefsStore.getIntPref(MainActivity.this, "sign_color", -769226);
                signatureBackgroundColor = prefsStore.getIntPref(MainActivity.this, "signature_background_color", 0);
                signatureShadow = prefsStore.getBooleanPrefDefaultTrue(MainActivity.this, "sign_shadow_toggle");
                signatureTypeface = appUtils.loadFont(MainActivity.this, prefsStore.getStringPref(MainActivity.this, "font_face_sign", "rfsemibold.ttf"));
                if (signatureShadow) {
                    signatureView.setShadowLayer(1.0F, 0.5F, 0.0F, getResources().getColor(R.color.shadow_color));
                    signatureVerticalView.setShadowLayer(1.0F, 0.5F, 0.0F, getResources().getColor(R.color.shadow_color));
                } else {
                    signatureView.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
                    signatureVerticalView.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
                }

                layoutSignatureStamp();
                if (signatureView.getVisibility() == View.VISIBLE) {
                    signatureView.setText(signatureText);
                    signatureView.setTypeface(signatureTypeface);
                    signatureView.setTextColor(signatureTextColor);
                    signatureView.setBackgroundColor(signatureBackgroundColor);
                    textView = signatureView;
                } else {
                    signatureVerticalView.setText(signatureText);
                    signatureVerticalView.setTypeface(signatureTypeface);
                    signatureVerticalView.setTextColor(signatureTextColor);
                    signatureVerticalView.setBackgroundColor(signatureBackgroundColor);
                    textView = signatureVerticalView;
                }

                textView.setTextSize((float) signatureTextSize * 1.5F);
            } else {
                signatureView.setVisibility(View.GONE);
                signatureVerticalView.setVisibility(View.GONE);
            }

            if (locationStampEnabled) {
                String savedLocationText = prefsStore.getStringPref(MainActivity.this, "location_format", getString(R.string.not_set));
                locationPosition = prefsStore.getIntPref(MainActivity.this, "location_pos", 4);
                locationTextSize = new PrefsStore(MainActivity.this).getIntPref(MainActivity.this, "location_size", 6).intValue() + 4;
                locationTextColor = prefsStore.getIntPref(MainActivity.this, "location_color_value", -769226);
                locationBackgroundColor = prefsStore.getIntPref(MainActivity.this, "location_background_color", 0);
                locationVertical = prefsStore.getIntPref(MainActivity.this, "LOVP", 0);
                locationHorizontal = prefsStore.getIntPref(MainActivity.this, "LOHP", 0);
                locationCentredHorizontal = prefsStore.getIntPref(MainActivity.this, "C_LOHP", 100);
                locationCentredVertical = prefsStore.getIntPref(MainActivity.this, "C_LOVP", 100);
                String locationFont = prefsStore.getStringPref(MainActivity.this, "location_font", "rfsemibold.ttf");
                locationShadow = prefsStore.getBooleanPrefDefaultTrue(MainActivity.this, "loc_shadow_toggle");
                locationTypeface = appUtils.loadFont(MainActivity.this, locationFont);
                if (locationShadow) {
                    locationView.setShadowLayer(1.0F, 0.5F, 0.0F, getResources().getColor(R.color.shadow_color));
                } else {
                    locationView.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
                }

                layoutLocationStamp();
                if (locationView.getVisibility() == View.VISIBLE) {
                    locationView.setText(savedLocationText);
                    locationView.setTypeface(locationTypeface);
                    locationView.setTextColor(locationTextColor);
                    locationView.setBackgroundColor(locationBackgroundColor);
                    textView = locationView;
                } else {
                    locationVerticalView.setText(savedLocationText);
                    locationVerticalView.setTypeface(locationTypeface);
                    locationVerticalView.setTextColor(locationTextColor);
                    locationVerticalView.setBackgroundColor(locationBackgroundColor);
                    textView = locationVerticalView;
                }

                textView.setTextSize((float) locationTextSize * 1.5F);
            } else {
                locationView.setVisibility(View.GONE);
                locationVerticalView.setVisibility(View.GONE);
            }


            // Supported picture sizes feed both the ratio list and the picture size that
            // updatePreviewRatio selects.
            previewSizes = new ArrayList<>(cameraOptions.getSupportedPictureSizes());
            MainActivity.this.updatePreviewRatio();
            // Sorted into enum order, the order the stored flash index refers to; the flash button
            // is shown only with more than one mode.
            flashModes = new ArrayList<>(cameraOptions.getSupportedFlash());
            Collections.sort(flashModes);
            if (flashModes != null && flashModes.size() > 1) {
                flashLayout.setVisibility(View.VISIBLE);
                updateFlashIcon();
            } else {
                flashLayout.setVisibility(View.GONE);
            }

            // With one white balance mode or none the button is hidden; otherwise the stored
            // choice for this facing is applied again.
            whiteBalanceModes = new ArrayList<>(cameraOptions.getSupportedWhiteBalance());
            Collections.sort(whiteBalanceModes);
            if (whiteBalanceModes.size() > 1) {
                applyWhiteBalance();
            } else {
                whiteBalanceLayout.setVisibility(View.GONE);
            }

        }

        @Override
        public void onCameraError(CameraException exception) {
            // The timer is cancelled only while the date stamp is enabled, the same condition
            // under which onCameraOpened created it.
            if (dateTimer != null && dateStampEnabled) {
                dateTimer.cancel();
                dateTimer.purge();
            }

        }

        @Override
        public void onCameraClosed() {
            // Closing the camera, as onPause does, stops the per-second date refresh the same way.
            if (dateTimer != null && dateStampEnabled) {
                dateTimer.cancel();
                dateTimer.purge();
            }

        }

        @Override
        public void onPictureTaken(final PictureResult pictureResult) {
            // Captures are ignored while a video is being taken.
            if (!cameraView.isTakingVideo()) {
                // Only a picture with both sides above 3500 and no filter is decoded 1000 pixels
                // smaller on each side; the later checks assign the same values again. Example:
                // 5000 by 4000 is decoded within 4000 by 3000, while 4624 by 3468 is decoded at
                // full size.
                Size pictureSize = pictureResult.getSize();
                int width = pictureSize.getWidth();
                if (width > 3500) {
                    int height = pictureSize.getHeight();
                    if (height > 3500 && filterIndex == 0) {
                        int targetWidth;
                        int targetHeight;
                        if (width > 3500) {
                            targetWidth = width - 1000;
                            targetHeight = height - 1000;
                        } else {
                            targetHeight = height;
                            targetWidth = width;
                        }
                        if (targetWidth > 4500) {
                            targetWidth = width - 1000;
                            targetHeight = height - 1000;
                        }
                        if (targetWidth > 5500) {
                            targetWidth = width - 1000;
                            targetHeight = height - 1000;
                        }
                        CameraUtils.decodeBitmap(pictureResult.getData(), targetWidth, targetHeight, new BitmapCallback() {
                            @Override
                            public void onBitmapReady(Bitmap decodedBitmap) {
                                // The decoded bitmap travels with the original JPEG bytes, the
                                // source of the Exif copy; the thread pool lets several saves run
                                // side by side.
                                AsyncTask saveImageTask = new SaveImageTask();
                                CachedImage cachedImage = new CachedImage();
                                cachedImage.bitmap = decodedBitmap;
                                cachedImage.data = pictureResult.getData();
                                saveImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new CachedImage[]{cachedImage});
                            }
                        });
                        return;
                    }
                }
                CameraUtils.decodeBitmap(pictureResult.getData(), Integer.MAX_VALUE, Integer.MAX_VALUE, new BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap decodedBitmap) {
                        AsyncTask saveImageTask = new SaveImageTask();
                        CachedImage cachedImage = new CachedImage();
                        cachedImage.bitmap = decodedBitmap;
                        cachedImage.data = pictureResult.getData();
                        saveImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new CachedImage[]{cachedImage});
                    }
                });
            }
        }

        /**
         * Copies a finished recording from the internal file to the save folder or the SD tree
         * under a timestamped name, scans it, refreshes the thumbnail and deletes the internal
         * file.
         */
        @Override
        public void onVideoTaken(final VideoResult videoResult) {
            // The camera hands the video over on the main thread; the copy runs on a background
            // thread, so a long video doesn't freeze the screen.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> onVideoTaken(videoResult));
                return;
            }
            MainActivity activity = MainActivity.this;
            String authority = MainActivity.this.getPackageName() + ".provider";
            // Throws outside the try below when the video was not taken into a file.
            File videoFile = videoResult.getFile();
            // The authority must match a FileProvider declared for this package and the file must
            // lie in its configured paths, or getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(activity, authority, videoFile);

            try {
                // Names carry the day, month, year and time to the second; in app storage an
                // existing file of the same name is deleted and replaced.
                String timeStamp = (new SimpleDateFormat("ddMMyyyy_HHmmss",
                        Locale.US)).format(new Date());
                String fileName = "VID_" + timeStamp + ".mp4";
                if (!activity.isSdCardStorage()) {
                    FileInputStream inputStream = activity.getContentResolver().openAssetFileDescriptor(uri, "r")
                            .createInputStream();
                    File folder = new File(activity.getSaveFolderPath());
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }

                    File file = new File(folder, fileName);
                    if (file.exists()) {
                        file.delete();
                    }

                    FileOutputStream outputStream = new FileOutputStream(file);
                    // Copies in 1 KB chunks until read returns 0 or less, then closes both streams
                    // and scans the new file.
                    byte[] buffer = new byte[1024];

                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read <= 0) {
                            inputStream.close();
                            outputStream.close();
                            MediaScannerConnection.scanFile(activity, new String[]{file.toString()}, null, new SilentMediaScanListener(activity));
                            break;
                        }
                        outputStream.write(buffer, 0, read);
                    }
                } else {
                    // SD storage: a document is created at the root of the stored tree.
                    // takePersistableUriPermission throws SecurityException without a grant for
                    // that tree, and the catch below only logs it.
                    String sdCardPath = activity.prefsStore.getStringPref(activity, "sd_card_path", "");
                    if (sdCardPath != null) {
                        ContentResolver contentResolver = activity.getContentResolver();
                        Uri rootTreeUri = Uri.parse(sdCardPath);
                        int currentApi = Build.VERSION.SDK_INT;
                        contentResolver.takePersistableUriPermission(rootTreeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Uri treeUri = currentApi >= 21
                                ? DocumentsContract.buildDocumentUriUsingTree(rootTreeUri,
                                DocumentsContract.getTreeDocumentId(rootTreeUri)) : null;
                        Uri fileUri;
                        if (currentApi >= 21) {
                            fileUri = DocumentsContract.createDocument(contentResolver,
                                    treeUri, "video/mp4", "" + fileName);
                        } else {
                            fileUri = null;
                        }
                        FileInputStream inputStream = activity.getContentResolver().openAssetFileDescriptor(uri, "r")
                                .createInputStream();
                        OutputStream fileOutputStream = activity.getContentResolver().openOutputStream(fileUri);
                        byte[] bytes = new byte[1024];

                        while (true) {
                            int sizeBytes = inputStream.read(bytes);
                            if (sizeBytes <= 0) {
                                inputStream.close();
                                fileOutputStream.close();
                                System.gc();
                                MediaScannerConnection.scanFile(activity, new String[]{fileUri.toString()},
                                        null, new MediaScanLogListener(activity));
                                break;
                            }
                            fileOutputStream.write(bytes, 0, sizeBytes);
                        }
                    }
                }

                // The deletion sits inside the try, so after a failed copy the recording stays in
                // the files directory.
                activity.runOnUiThread(activity::loadLastPhotoThumbnail);
                videoFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onAutoFocusEnd(boolean successful, PointF point) {
        }

        @Override
        public void onAutoFocusStart(PointF point) {
        }

        @Override
        public void onOrientationChanged(int orientation) {
        }

        @Override
        public void onVideoRecordingEnd() {
        }

        @Override
        public void onVideoRecordingStart() {
        }

        @Override
        public void onZoomChanged(float zoom, float[] bounds, PointF[] points) {
        }
    }

    // Takes one CachedImage, draws the enabled stamps onto the decoded photo when no filter is
    // set, writes a JPEG to app storage or to an SD staging file, copies Exif from the original
    // bytes and scans the result. onPostExecute refreshes the thumbnail on the UI thread. The
    // stamp fields it reads belong to the activity and are read from the background thread.
    public class SaveImageTask extends AsyncTask {
        /**
         * The written file: the final photo in app storage, or the staging file for SD storage.
         */
        public File savedFile = null;
        // The SD card document that the staging file is copied into.
        public Uri fileUri = null;

        @Override
        public Object doInBackground(Object[] params) {
            CachedImage[] cachedImages = (CachedImage[]) params;
            // Each task keeps its own reference, so saves running side by side don't share one.
            WeakReference<CachedImage> cachedImageRef = new WeakReference<>(cachedImages[0]);
            Bitmap source = cachedImageRef.get().bitmap;
            Bitmap finalBitmap;
            if (filterIndex == 0) {
                if (source == null) {
                    finalBitmap = null;
                } else {
                    // Stamp padding scales 4 screen pixels to the photo. Example: a
                    // 4000-pixel-wide photo on a 1080-pixel screen gives 16000 / 1080 = 14.
                    int padding = source.getWidth() * 4 / screenWidth;
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    // The photo is copied into a new bitmap of the same size and config to draw
                    // on, and the source is recycled, so only finalBitmap is used from here on.
                    finalBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
                    Canvas canvas = new Canvas(finalBitmap);
                    canvas.drawBitmap(source, 0.0F, 0.0F, null);
                    System.gc();
                    source.recycle();

                    if (logoStampEnabled) {
                        int bitmapWidth = finalBitmap.getWidth();
                        float logoSize = prefsStore.getIntPref(MainActivity.this, "logosize", 15).intValue();
                        int position = logoPosition;
                        float scaledSize;
                        float divisor;
                        // The size passed to loadStampBitmap is logosize percent of the photo
                        // width, doubled for positions 2, 3, 6, 7 and 9. Example: size 15 on a
                        // 4000-wide photo gives 600, or 1200 for those positions.
                        if (position != 0 && position != 1 && position != 4 && position != 5 && position != 8) {
                            scaledSize = logoSize * bitmapWidth;
                            divisor = 50.0F;
                        } else {
                            scaledSize = logoSize * bitmapWidth;
                            divisor = 100.0F;
                        }

                        // This also replaces the logoBitmap field, which layoutLogoStamp shows on
                        // screen, with the photo-sized logo.
                        Bitmap logo = logoBitmap = AppUtils.loadStampBitmap(MainActivity.this, logoFile, logoAlpha, scaledSize / divisor);
                        int logoPos = logoPosition;
                        int x;
                        int y;
                        if (logoPos != 8 && logoPos != 9) {
                            x = logoHorizontal;
                            y = logoVertical;
                        } else {
                            x = logoCentredHorizontal;
                            y = logoCentredVertical;
                        }

                        drawOverlay(x, y, logoPos, finalBitmap, logo, canvas, paint);
                    }

                    if (dateStampEnabled) {
                        // Each text stamp is inflated from stamp_lay, styled like its on-screen
                        // view and drawn to a bitmap. The date is formatted again here, so it
                        // shows the time of saving.
                        View dateStampView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.stamp_lay, null);
                        TextView dateText = dateStampView.findViewById(R.id.textview_stamp);
                        dateText.setTypeface(dateTypeface);
                        dateText.setTextColor(dateTextColor);
                        dateText.setBackgroundColor(dateBackgroundColor);
                        dateText.setPadding(padding, padding, padding, padding);
                        dateText.setText(formatDateStamp(dateFormat));
                        if (dateShadow) {
                            dateText.setShadowLayer(1.0F, 0.5F, 0.0F, getResources().getColor(R.color.shadow_color));
                        } else {
                            dateText.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
                        }

                        float bitmapWidth = finalBitmap.getWidth();
                        // Text size is scaled from screen to photo width. Example: size 10 is
                        // shown at 15; on a 4000-pixel photo with a 1080-pixel screen it becomes
                        // 15 × 4000 / 1080, about 55.6.
                        dateText.setTextSize(dateTextSize * 1.5F * bitmapWidth / screenWidth);
                        Bitmap dateBitmap = viewToBitmap(dateStampView);
                        if (dateBitmap != null) {
                            int datePos = datePosition;
                            int dateX;
                            int dateY;
                            if (datePos != 8 && datePos != 9) {
                                dateX = dateHorizontal;
                                dateY = dateVertical;
                            } else {
                                dateX = dateCentredHorizontal;
                                dateY = dateCentredVertical;
                            }

                            drawOverlay(dateX, dateY, datePos, finalBitmap, dateBitmap, canvas, paint);
                            // Each stamp bitmap is recycled right after it is drawn.
                            dateBitmap.recycle();
                        }
                    }

                    if (signatureStampEnabled) {
                        View signatureStampView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.stamp_lay, null);
                        TextView signatureTextView = signatureStampView.findViewById(R.id.textview_stamp);
                        signatureTextView.setText(signatureText);
                        signatureTextView.setTypeface(signatureTypeface);
                        signatureTextView.setTextColor(signatureTextColor);
                        signatureTextView.setBackgroundColor(signatureBackgroundColor);
                        signatureTextView.setPadding(padding, padding, padding, padding);
                        if (signatureShadow) {
                            signatureTextView.setShadowLayer(1.0F, 0.5F, 0.0F, getResources().getColor(R.color.shadow_color));
                        } else {
                            signatureTextView.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
                        }

                        float signatureWidth = finalBitmap.getWidth();
                        signatureTextView.setTextSize(signatureTextSize * 1.5F * signatureWidth / screenWidth);
                        Bitmap signatureBitmap = viewToBitmap(signatureStampView);
                        if (signatureBitmap != null) {
                            int signaturePos = signaturePosition;
                            int signatureX;
                            int signatureY;
                            if (signaturePos != 8 && signaturePos != 9) {
                                signatureX = signatureHorizontal;
                                signatureY = signatureVertical;
                            } else {
                                signatureX = signatureCentredHorizontal;
                                signatureY = signatureCentredVertical;
                            }

                            drawOverlay(signatureX, signatureY, signaturePos, finalBitmap, signatureBitmap, canvas, paint);
                            signatureBitmap.recycle();
                        }
                    }

                    if (locationStampEnabled) {
                        // The location text is the stored location_format string, the same one the
                        // preview shows.
                        String locationText = prefsStore.getStringPref(MainActivity.this, "location_format", getString(R.string.not_set));
                        View locationStampView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.stamp_lay, null);
                        TextView locationTextView = locationStampView.findViewById(R.id.textview_stamp);
                        locationTextView.setTypeface(locationTypeface);
                        locationTextView.setTextColor(locationTextColor);
                        locationTextView.setBackgroundColor(locationBackgroundColor);
                        locationTextView.setPadding(padding, padding, padding, padding);
                        if (locationShadow) {
                            locationTextView.setShadowLayer(1.0F, 0.5F, 0.0F, getResources().getColor(R.color.shadow_color));
                        } else {
                            locationTextView.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
                        }

                        locationTextView.setText(locationText);
                        float locationWidth = finalBitmap.getWidth();
                        locationTextView.setTextSize(locationTextSize * 1.5F * locationWidth / screenWidth);
                        Bitmap locationBitmap = viewToBitmap(locationStampView);
                        if (locationBitmap != null) {
                            int locationPos = locationPosition;
                            int locationX;
                            int locationY;
                            if (locationPos != 8 && locationPos != 9) {
                                locationX = locationHorizontal;
                                locationY = locationVertical;
                            } else {
                                locationX = locationCentredHorizontal;
                                locationY = locationCentredVertical;
                            }

                            drawOverlay(locationX, locationY, locationPos, finalBitmap, locationBitmap, canvas, paint);
                            locationBitmap.recycle();
                        }
                    }
                }
            } else {
                // A filtered snapshot is saved as it is, without stamps.
                finalBitmap = source;
            }

            System.gc();
            if (finalBitmap != null) {
                SimpleDateFormat fileDateFormat = new SimpleDateFormat("ddMMyyyy_HHmmss",
                        Locale.US);
                Date date = new Date();
                // The name is Img_ followed by ddMMyyyy_HHmmss and .jpg, formatted in the US
                // locale so the digits don't depend on the device language.
                String fileName = "Img_" + fileDateFormat.format(date) + ".jpg";
                if (isSdCardStorage()) {
                    try {
                        // Each SD save has a staging file of its own in the public DCIM folder, so
                        // saves side by side don't share one. It is deleted in onPostExecute after
                        // its bytes, Exif included, are copied into the document tree below.
                        savedFile = new File(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DCIM), "filename" + System.nanoTime() + ".png");
                        FileOutputStream outputStream = new FileOutputStream(savedFile, false);
                        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        outputStream.flush();
                        outputStream.close();
                        String sdCardPath = prefsStore.getStringPref(MainActivity.this, "sd_card_path", "");
                        if (sdCardPath != null) {
                            ContentResolver contentResolver = getContentResolver();
                            Uri rootTreeUri = Uri.parse(sdCardPath);
                            int currentApi = Build.VERSION.SDK_INT;
                            contentResolver.takePersistableUriPermission(rootTreeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Uri treeUri = currentApi >= 21
                                    ? DocumentsContract.buildDocumentUriUsingTree(rootTreeUri,
                                    DocumentsContract.getTreeDocumentId(rootTreeUri)) : null;
                            fileUri = currentApi >= 21
                                    ? DocumentsContract.createDocument(contentResolver,
                                    treeUri, "image/*", "" + fileName) : null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    File folder = new File(getSaveFolderPath());
                    // mkdir creates only the last folder level.
                    folder.mkdir();
                    savedFile = new File(folder, fileName);

                    try {
                        // A photo of the same second gets a numbered name instead of replacing it.
                        for (int n = 1; !savedFile.createNewFile(); n++) {
                            savedFile = new File(folder, "Img_" + fileDateFormat.format(date) + "_" + n + ".jpg");
                        }
                        FileOutputStream outputStream = new FileOutputStream(savedFile, false);
                        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        outputStream.flush();
                        outputStream.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // The Exif source is the original capture bytes, since the JPEG just written was
                // encoded from a bitmap.
                byte[] jpegData = cachedImageRef.get().data;
                int sdkInt = Build.VERSION.SDK_INT;
                // From API 24 ExifInterface reads straight from a stream over the bytes; below
                // that, the bytes go to a temporary file first and the file constructor is used.
                if (sdkInt >= 24) {
                    File target = savedFile;
                    if (target != null) {
                        try {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(jpegData);
                            try {
                                copyExifAttributes(new ExifInterface(inputStream), new ExifInterface(target.getAbsolutePath()));
                                inputStream.close();
                            } catch (Throwable e) {
                                inputStream.close();
                                throw e;
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                } else if (savedFile != null) {
                    File tempFile = null;
                    if (sdkInt < 24) {
                        FileOutputStream tempOutput = null;
                        try {
                            tempFile = File.createTempFile("opencamera_exif", "");
                            tempOutput = new FileOutputStream(tempFile);
                            tempOutput.write(jpegData);
                            tempOutput.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Throwable e) {
                            try {
                                tempOutput.close();
                            } catch (IOException closeError) {
                                closeError.printStackTrace();
                            }
                            throw e;
                        }
                    }

                    if (tempFile != null) {
                        try {
                            try {
                                copyExifAttributes(new ExifInterface(tempFile.getAbsolutePath()),
                                        new ExifInterface(savedFile.getAbsolutePath()));
                            } catch (NoClassDefFoundError e) {
                                e.printStackTrace();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // With the Exif in place, the staging file is copied into the SD card document.
                if (fileUri != null) {
                    try {
                        FileInputStream inputStream = new FileInputStream(savedFile);
                        byte[] fileBytes = new byte[(int) savedFile.length()];
                        inputStream.read(fileBytes);
                        inputStream.close();
                        OutputStream fileOutputStream = getContentResolver().openOutputStream(fileUri);
                        if (fileOutputStream != null) {
                            fileOutputStream.write(fileBytes);
                            fileOutputStream.close();
                        }

                        System.gc();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // For SD storage this scans the staging path, which onPostExecute then deletes.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{savedFile.toString()}, null, new MediaScanLogListener(MainActivity.this));
                finalBitmap.recycle();
            }

            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute((Void) result);
            loadLastPhotoThumbnail();
            // savedFile stays null when the capture could not be decoded.
            if (isSdCardStorage() && savedFile != null) {
                savedFile.delete();
            }

        }
    }

}
