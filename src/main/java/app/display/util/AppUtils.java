/*
 * Loads, scales and places a logo or overlay image, reads display size, locale and logo settings,
 * checks network and permissions, and opens a share chooser. Settings such as the logo size and
 * the language come from PrefsStore, which wraps the default shared preferences. Position codes 0
 * to 9 mean the same thing in getPositionName, applyLayoutPosition and applyStampLayout. Each code
 * names a corner or the centre, plus a horizontal or a vertical orientation. applyStampLayout
 * takes its image width from getLogoSize and uses setRotatedImage to turn the bitmap for the
 * vertical codes. The static fields are shared by every caller in the process.
 */
package app.display.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Matrix.ScaleToFit;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Environment;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.InterstitialAdManager;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.component.VerticalTextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class AppUtils {
    /**
     * Resolved once when the class loads, so a later change in external storage is not picked up.
     * The name is relative to the external storage (a host that resolves it as a path would take
     * a leading "/" for its own root).
     */
    public static String cameraDirectory = Environment.getExternalStoragePublicDirectory("DCIM/Camera/").getPath();
    /**
     * One static slot shared by every caller, so a second assignment replaces the reference held
     * by the first.
     */
    public static ProgressDialog progressDialog;
    /**
     * These are plain mutable statics, not constants, so a reassignment anywhere changes the key
     * for everyone.
     */
    public static String rateKey = "rate";
    public static String shareKey = "share";
    /**
     * One list is shared process-wide and nothing here clears it. ArrayList is not synchronized,
     * so it should be used from a single thread.
     */
    public static ArrayList<String> pathList = new ArrayList<>();
    /**
     * Unlike the statics above, this belongs to each AppUtils instance and starts null.
     */
    public AlertDialog permissionDialog = null;

    // An ad is shown before a screen opens only while an interstitial is loaded.
    public static boolean canShowAd(Activity activity) {
        return InterstitialAdManager.getInstance().isAdLoaded();
    }

    /**
     * A null context gives false instead of throwing, and the result is never a null Boolean.
     * "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
     */
    public static Boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo;
        if (context != null) {
            activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        } else {
            activeNetworkInfo = null;
        }
        // A network that is still connecting counts as available.
        return Boolean.valueOf(activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting());
    }

    /**
     * Fits the bitmap inside a width by height box and keeps its aspect ratio, so one side may end up
     * shorter than the box. For example, 400x200 into 100x100 gives 100x50.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        Matrix matrix = new Matrix();
        // ScaleToFit.CENTER takes the smaller of width/bitmapWidth and height/bitmapHeight and
        // applies it to both axes. For 400x200 into 100x100, 0.25 wins over 0.5. A box larger than
        // the bitmap enlarges it.
        matrix.setRectToRect(new RectF(0.0f, 0.0f, (float) bitmap.getWidth(), (float) bitmap.getHeight()), new RectF(0.0f, 0.0f, (float) width, (float) height), ScaleToFit.CENTER);
        // createBitmap sizes the result from the mapped bounds, so the centring offset in the
        // matrix adds no padding. true turns on bilinear filtering.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    // The "logosize" preference is a percentage of the shorter screen side.
    public static float getLogoSize(Activity activity) {
        // The metrics describe the current orientation, so taking the shorter side keeps the logo
        // the same size in portrait and landscape.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // A new PrefsStore is built on each call, and 15 is used when the key has never been set.
        int logoPercent = new PrefsStore(activity).getIntPref(activity, "logosize", 15).intValue();
        // Integer division truncates before the pixel conversion, and the unit is pixels, so the
        // value passes through unchanged. For example, 1080x1920 with the default 15 gives
        // 1080*15/100 = 162.
        return (float) ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, (float) ((width > height ? height * logoPercent : width * logoPercent) / 100), activity.getResources().getDisplayMetrics()));
    }

    /**
     * alpha is given to Paint.setAlpha (0 to 255) and size is the side of the square box. When
     * the file is absent or can't be decoded, the bundled logo is used instead. Only IOException is
     * caught, and it returns null.
     */
    public static Bitmap loadStampBitmap(Context context, File file, int alpha, float size) {
        // Opening and decoding the file happen on the calling thread, so disk reads are allowed
        // under StrictMode here. The finally block puts the previous policy back on every exit,
        // including the return inside the catch.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
        try {
            Bitmap bitmap = null;
            // A missing file leaves bitmap null. So does a stream BitmapFactory can't decode, and
            // both cases fall through to the bundled drawable.
            if (file.exists()) {
                FileInputStream fileInputStream = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(fileInputStream);
                fileInputStream.close();
            }
            if (bitmap != null) {
                // size is truncated to whole pixels, so 162.7 becomes a 162 box.
                bitmap = scaleBitmap(bitmap, (int) size, (int) size);
            } else {
                bitmap = scaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.sigma_logo_diff), (int) size, (int) size);
            }
            // The scaled image is copied onto a fresh ARGB_8888 bitmap through a Paint carrying
            // the alpha, so the transparency is baked into the pixels. For example, alpha 128
            // leaves each pixel at about half of its own opacity.
            Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setAlpha(alpha);
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
            return result;
        } catch (IOException unused) {
            return null;
        } finally {
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }

    public static void shareApp(Context context) {
        // Sends plain text through a chooser: the app name, a blank line, the share description,
        // then a store link that ends with this package's name. The subject extra carries the app
        // name alone.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", context.getResources().getString(R.string.app_name));
        StringBuilder sb = new StringBuilder();
        sb.append(context.getResources().getString(R.string.app_name));
        sb.append("\n\n");
        sb.append(context.getString(R.string.share_app_desc));
        sb.append("\nhttps://play.google.com/store/apps/details?id=");
        sb.append(context.getPackageName());
        intent.putExtra("android.intent.extra.TEXT", sb.toString());
        context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share_intentName)));
    }

    public void applyLanguage(Activity activity) {
        // The stored language code defaults to "en" when the preference is unset.
        Locale locale = new Locale(new PrefsStore(activity).getStringPref(activity, "selected_language", "en"));
        // This changes the process-wide default, so later locale-sensitive calls without an
        // explicit locale, such as String.format, use it too.
        Locale.setDefault(locale);
        // A fresh Configuration is passed rather than a copy of the current one, and only its
        // locale is set here.
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        // Strings that are already loaded keep the old language, so this has to run before the
        // activity reads its text.
        activity.getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());
    }

    public boolean hasStoragePermission(Context context) {
        // Both the read and the write permission must be granted.
        return ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    // Falls back to the bundled font when the downloaded one is missing or unreadable.
    public Typeface loadFont(Context context, String fontName) {
        // The font is looked up as font/<fontName> under the app's private files directory.
        File file = new File(context.getFilesDir(), "font/" + fontName);
        Typeface typeface = null;
        if (file.exists()) {
            try {
                // Any exception from an unreadable file is swallowed, which leaves typeface null.
                typeface = Typeface.createFromFile(file);
            } catch (Exception unused) {
            }
        }
        return typeface == null ? Typeface.createFromAsset(context.getResources().getAssets(), "rfsemibold.ttf") : typeface;
    }

    /**
     * Horizontal codes are 0 top-left, 1 top-right, 4 bottom-right, 5 bottom-left and 8 centre.
     * Vertical codes are 7 top-left, 2 top-right, 3 bottom-right, 6 bottom-left and 9 centre. Any
     * other code gets the same name as 5.
     */
    public String getPositionName(Context context, int position) {
        Resources resources;
        int nameId;
        switch (position) {
            case 0:
                resources = context.getResources();
                nameId = R.string.top_left_horizontal;
                break;
            case 1:
                resources = context.getResources();
                nameId = R.string.top_right_horizontal;
                break;
            case 2:
                resources = context.getResources();
                nameId = R.string.top_right_vertical;
                break;
            case 3:
                resources = context.getResources();
                nameId = R.string.bottom_right_vertical;
                break;
            case 4:
                resources = context.getResources();
                nameId = R.string.bottom_right_horizontal;
                break;
            case 5:
                resources = context.getResources();
                nameId = R.string.bottom_left_horizontal;
                break;
            case 6:
                resources = context.getResources();
                nameId = R.string.bottom_left_vertical;
                break;
            case 7:
                resources = context.getResources();
                nameId = R.string.top_left_vertical;
                break;
            case 8:
                resources = context.getResources();
                nameId = R.string.center_horizontal;
                break;
            case 9:
                resources = context.getResources();
                nameId = R.string.center_vertical;
                break;
            default:
                resources = context.getResources();
                nameId = R.string.bottom_left_horizontal;
                break;
        }
        return resources.getString(nameId);
    }

    /**
     * Returns true when nothing is missing or the SDK is below 23, where no runtime request is
     * made. False means the missing permissions were requested with requestCode, or something threw.
     */
    public boolean requestLocationPermissions(Activity activity, int requestCode) {
        try {
            int sdkInt = VERSION.SDK_INT;
            ArrayList missing = new ArrayList();
            // missing collects only the permissions not yet granted, fine before coarse, so a
            // request never repeats a granted one.
            if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                missing.add("android.permission.ACCESS_FINE_LOCATION");
            }
            if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                missing.add("android.permission.ACCESS_COARSE_LOCATION");
            }
            // Location permissions are requested at run time only from API 23, so older systems
            // are treated as granted even when the list is not empty.
            if (missing.isEmpty() || sdkInt < VERSION_CODES.M) {
                return true;
            }
            String[] permissions = new String[missing.size()];
            missing.toArray(permissions);
            // The user's answer arrives later in the activity's onRequestPermissionsResult with
            // this requestCode. A false return therefore means a request is pending, not that it
            // was denied.
            activity.requestPermissions(permissions, requestCode);
            return false;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Rotation copies the bitmap through a Matrix. A turn of 90 or 270 swaps the sides, so a
     * 400x100 stamp becomes 100x400.
     */
    public final void setRotatedImage(ImageView imageView, Bitmap bitmap, int degrees) {
        try {
            // A collection is requested before allocating the rotated copy, which needs about as
            // much memory again as the source.
            System.gc();
            Matrix matrix = new Matrix();
            matrix.postRotate((float) degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // Clearing first makes the view drop its current bitmap before the new one is set.
            imageView.setImageBitmap(null);
            imageView.setImageBitmap(rotated);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    // Positions 8 and 9 are centred; offsets above or below 100 shift the view from the centre.
    public void applyLayoutPosition(int position, int horizontalOffset, int verticalOffset, View view, VerticalTextView verticalTextView, RelativeLayout relativeLayout, RelativeLayout relativeLayout2) {
        // The alignment rules go to the container and the margins go to the shown child.
        int leftMargin;
        int rightMargin;
        int bottomMargin;
        // Each call builds new params, so rules from an earlier position don't carry over.
        // Horizontal codes show view and hide verticalTextView, and vertical codes do the reverse.
        LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutParams childParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // topMargin starts at 0 because the centre cases set it only when verticalOffset is at
        // least 100. The other margins are set on every path that reads them.
        int topMargin = 0;
        switch (position) {
            case 0:
                view.setVisibility(View.VISIBLE);
                verticalTextView.setVisibility(View.GONE);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // In the corner cases the offsets become margins from the two anchored edges. At
                // position 0, offsets 20 and 30 put the view 20 from the left and 30 from the top.
                childParams.setMargins(horizontalOffset, verticalOffset, 0, 0);
                break;
            case 1:
                view.setVisibility(View.VISIBLE);
                verticalTextView.setVisibility(View.GONE);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                childParams.setMargins(0, verticalOffset, horizontalOffset, 0);
                break;
            case 2:
                view.setVisibility(View.GONE);
                verticalTextView.setVisibility(View.VISIBLE);
                // A rotation of 360 degrees draws the same as 0, so right-side and centre vertical
                // text keeps its own direction. The left-side codes 6 and 7 use 180, which turns
                // it upside down.
                verticalTextView.setRotation(360.0f);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                childParams.setMargins(0, verticalOffset, horizontalOffset, 0);
                break;
            case 3:
                view.setVisibility(View.GONE);
                verticalTextView.setVisibility(View.VISIBLE);
                verticalTextView.setRotation(360.0f);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                childParams.setMargins(0, 0, horizontalOffset, verticalOffset);
                break;
            case 4:
                view.setVisibility(View.VISIBLE);
                verticalTextView.setVisibility(View.GONE);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                childParams.setMargins(0, 0, horizontalOffset, verticalOffset);
                break;
            case 5:
                view.setVisibility(View.VISIBLE);
                verticalTextView.setVisibility(View.GONE);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                childParams.setMargins(horizontalOffset, 0, 0, verticalOffset);
                break;
            case 6:
                view.setVisibility(View.GONE);
                verticalTextView.setVisibility(View.VISIBLE);
                verticalTextView.setRotation(180.0f);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                childParams.setMargins(horizontalOffset, 0, 0, verticalOffset);
                break;
            case 7:
                view.setVisibility(View.GONE);
                verticalTextView.setVisibility(View.VISIBLE);
                verticalTextView.setRotation(180.0f);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                childParams.setMargins(horizontalOffset, verticalOffset, 0, 0);
                break;
            case 8:
                view.setVisibility(View.VISIBLE);
                verticalTextView.setVisibility(View.GONE);
                // 100 means no shift from the centre. For example, offsets 130 and 80 give left 30,
                // top 0, right 0 and bottom 20, so the view moves 30 right and 20 up.
                containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                if (horizontalOffset >= 100) {
                    leftMargin = horizontalOffset - 100;
                    rightMargin = 0;
                } else {
                    rightMargin = 100 - horizontalOffset;
                    leftMargin = 0;
                }
                if (verticalOffset >= 100) {
                    topMargin = verticalOffset - 100;
                    bottomMargin = 0;
                } else {
                    bottomMargin = 100 - verticalOffset;
                }
                // Only one of left and right, and only one of top and bottom, can be non-zero, so
                // the pair gives a single shift on each axis.
                childParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                break;
            case 9:
                view.setVisibility(View.GONE);
                verticalTextView.setVisibility(View.VISIBLE);
                verticalTextView.setRotation(360.0f);
                // Uses the same margin rule as position 8, but applied to the vertical text.
                containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                if (horizontalOffset >= 100) {
                    leftMargin = horizontalOffset - 100;
                    rightMargin = 0;
                } else {
                    rightMargin = 100 - horizontalOffset;
                    leftMargin = 0;
                }
                if (verticalOffset >= 100) {
                    topMargin = verticalOffset - 100;
                    bottomMargin = 0;
                } else {
                    bottomMargin = 100 - verticalOffset;
                }
                childParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                break;
        }
        // Visibility decides which child gets the margins. A code outside 0 to 9 sets no rule and
        // zero margins and leaves visibility as it was, so the branch follows whichever child was
        // already shown.
        if (view.getVisibility() == View.VISIBLE) {
            view.setLayoutParams(childParams);
            // With the horizontal child, relativeLayout is the container that gets the alignment
            // rules, and with the vertical one, relativeLayout2 does. Reassigning the parameter
            // lets the single call below handle both cases.
            relativeLayout2 = relativeLayout;
        } else {
            verticalTextView.setLayoutParams(childParams);
        }
        relativeLayout2.setLayoutParams(containerParams);
    }

    /**
     * Places an image with the same position codes and offset rules as applyLayoutPosition.
     * Instead of swapping views, it fixes the width to getLogoSize and rotates the bitmap for the
     * vertical codes.
     */
    public void applyStampLayout(Activity activity, int position, int horizontalOffset, int verticalOffset, ImageView imageView, RelativeLayout relativeLayout, Bitmap bitmap) {
        int leftMargin;
        int rightMargin;
        int topMargin;
        int bottomMargin;
        float logoSize = getLogoSize(activity);
        LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The width is the logo size in pixels, truncated, and the height wraps the image.
        LayoutParams childParams = new LayoutParams((int) logoSize, LayoutParams.WRAP_CONTENT);
        switch (position) {
            case 0:
                childParams.setMargins(horizontalOffset, verticalOffset, 0, 0);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                setRotatedImage(imageView, bitmap, 0);
                break;
            case 1:
                childParams.setMargins(0, verticalOffset, horizontalOffset, 0);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                setRotatedImage(imageView, bitmap, 0);
                break;
            case 2:
                childParams.setMargins(0, verticalOffset, horizontalOffset, 0);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // Right-side vertical codes 2 and 3 turn the bitmap 90 degrees clockwise. The
                // left-side codes 6 and 7 and the centre code 9 turn it 270.
                setRotatedImage(imageView, bitmap, 90);
                break;
            case 3:
                childParams.setMargins(0, 0, horizontalOffset, verticalOffset);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                setRotatedImage(imageView, bitmap, 90);
                break;
            case 4:
                childParams.setMargins(0, 0, horizontalOffset, verticalOffset);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                setRotatedImage(imageView, bitmap, 0);
                break;
            case 5:
                childParams.setMargins(horizontalOffset, 0, 0, verticalOffset);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                setRotatedImage(imageView, bitmap, 0);
                break;
            case 6:
                childParams.setMargins(horizontalOffset, 0, 0, verticalOffset);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                setRotatedImage(imageView, bitmap, 270);
                break;
            case 7:
                childParams.setMargins(horizontalOffset, verticalOffset, 0, 0);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                setRotatedImage(imageView, bitmap, 270);
                break;
            case 8:
                // For example, offsets 70 and 150 give a right margin of 30 and a top margin of
                // 50, with left and bottom both 0.
                if (horizontalOffset >= 100) {
                    leftMargin = horizontalOffset - 100;
                    rightMargin = 0;
                } else {
                    rightMargin = 100 - horizontalOffset;
                    leftMargin = 0;
                }
                if (verticalOffset >= 100) {
                    topMargin = verticalOffset - 100;
                    bottomMargin = 0;
                } else {
                    bottomMargin = 100 - verticalOffset;
                    topMargin = 0;
                }
                childParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                setRotatedImage(imageView, bitmap, 0);
                break;
            case 9:
                if (horizontalOffset >= 100) {
                    leftMargin = horizontalOffset - 100;
                    rightMargin = 0;
                } else {
                    rightMargin = 100 - horizontalOffset;
                    leftMargin = 0;
                }
                if (verticalOffset >= 100) {
                    topMargin = verticalOffset - 100;
                    bottomMargin = 0;
                } else {
                    bottomMargin = 100 - verticalOffset;
                    topMargin = 0;
                }
                childParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                setRotatedImage(imageView, bitmap, 270);
                break;
        }
        // A code outside 0 to 9 adds no rule, sets zero margins and skips setRotatedImage, so the
        // image the view already holds stays as it is. On every call the image is made visible and
        // laid out again.
        relativeLayout.setLayoutParams(containerParams);
        imageView.setVisibility(View.VISIBLE);
        imageView.setLayoutParams(childParams);
        imageView.requestLayout();
    }
}
