/*
 * Runs a screen where the user chooses where each of four stamps (date, signature, logo and
 * location, tabs 0 to 3) sits on a photo, previewing them over the device wallpaper when storage
 * permission is granted. onCreate reads each stamp's style, position and offsets from PrefsStore,
 * copies the positions and offsets into default* snapshot fields, lays each stamp out through
 * AppUtils and picks the starting tab from the "selection" extra. The arrow buttons cycle
 * activePosition through 0 to 9 and call setPosition, which stores the value for the stamp of
 * selectedTab and then re-lays out that stamp through restoreTabState. Positions 8 and 9 use the
 * custom* offsets and all other positions use the edge offsets; the two seek bars show whichever
 * pair applies. saveSettings writes everything back and refreshes the snapshots, and onBackPressed
 * compares the live fields with the snapshots to decide whether to ask about unsaved changes.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.display.util.AppUtils;
import app.display.util.PrefsStore;

import app.listeners.HorizontalOffsetListener;
import app.listeners.VerticalOffsetListener;
import app.listeners.PositionTabListener;

import com.google.android.material.tabs.TabLayout;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.component.VerticalTextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@SuppressLint({"WrongConstant"})
public class Activity_Position extends AppCompatActivity implements View.OnClickListener {

    // Offsets used only while a stamp sits at position 8 or 9. They are read from the C_*
    // preference keys with a default of 100, and the seek bars show them for those two positions.
    public int customDateHorizontal, customDateVertical, customLogoHorizontal, customLocationHorizontal, customLocationVertical, customLogoVertical, customSignHorizontal, customSignVertical;
    // Edge offsets used for positions 0 to 7. They are read from DVP, DHP, SVP, SHP, LVP, LHP,
    // LOVP and LOHP; every one defaults to 0 except the two logo offsets, which default to 8.
    // logoTransparency is a percentage, where 100 gives full opacity.
    public int dateHorizontalOffset, dateVerticalOffset, logoHorizontalOffset, locationHorizontalOffset, locationVerticalOffset, logoTransparency, logoVerticalOffset;
    // Last tab whose stamp was enabled when chosen; applyTabSelection jumps back to it when the
    // newly chosen stamp is turned off.
    public int selectedIndex = 0;
    // Snapshot of the custom offsets as they were loaded or last saved; onBackPressed treats any
    // difference from these as an unsaved change.
    public int defaultCustomDateHorizontal, defaultCustomDateVertical, defaultCustomLogoHorizontal, defaultCustomLocationHorizontal, defaultCustomLocationVertical, defaultCustomLogoVertical, defaultCustomSignHorizontal, defaultCustomSignVertical;
    // Snapshot of the edge offsets as they were loaded or last saved, compared by onBackPressed
    // and copied back into the live fields by its discard button.
    public int defaultDateHorizontal, defaultDateVertical, defaultLogoHorizontal, defaultLocationHorizontal, defaultLocationVertical, defaultLogoVertical, defaultSignHorizontal, defaultSignVertical;
    // Position snapshots; onCreate and saveSettings overwrite these starting values with the
    // stored or saved positions.
    public int defaultDatePosition = 5, defaultLocationPosition = 1, defaultLogoPosition = 1, defaultSignPosition = 0;
    public int signHorizontalOffset, signVerticalOffset;
    public ImageView previewButton;
    // Position that the arrow buttons step from, kept within 0 to 9; it is reset to the current
    // stamp's position when a tab is applied.
    public int activePosition = 0;
    // Position index of the date stamp, 0 to 9; the *PosShort strings hold the matching display
    // name that saveSettings writes next to each index.
    public int datePosition = 5;
    public String datePosShort = "";
    public Bitmap logoBitmap;
    public ImageView logoImage, positionImage;
    // purchased decides whether saveSettings writes anything; the four *Enabled flags decide
    // whether a stamp's tab can be edited and whether its views stay visible.
    public boolean purchased, dateEnabled, locationEnabled, signEnabled, logoEnabled;
    public ImageView backgroundImage;
    public RelativeLayout leftDirectionLayout, rightDirectionLayout;
    public LinearLayout stampPreviewPanel;
    public int locationPosition = 4;
    public String locationPosShort = "";
    public int logoPosition = 1;
    public String logoPosShort = "";
    public AppUtils stampHelper;
    public RelativeLayout proBanner;
    public RelativeLayout dateLayout, dateVerticalLayout, locationLayout, locationVerticalLayout, signLayout, signVerticalLayout, watermarkLayout;
    public PrefsStore preferences;
    public ImageButton backButton, doneButton;
    // Pixel sizes from the _4dp and _8dp dimensions, used as padding on the three vertical text
    // views.
    public int smallPadding, largePadding;
    public SeekBar horizontalSeekBar, verticalSeekBar;
    // Number appended to "logo" to name the logo file in the app's files directory, so slot 1
    // reads the file "logo1".
    public int logoSlot = 1;
    // Tab being worked on: 0 date, 1 signature, 2 logo, 3 location. setPositionValue and
    // restoreTabState use it to pick which stamp's fields change.
    public int selectedTab = 0;
    public int signPosition = 0;
    public String signPosShort = "";
    public TabLayout tabLayout;
    public TextView positionLabel;
    public Typeface locationTypeface, signTypeface;
    public TextView locationText;
    public VerticalTextView locationVerticalText;
    public TextView signText;
    public VerticalTextView signVerticalText;
    public TextView dateText;
    public VerticalTextView dateVerticalText;

    // Asks whether to turn on a stamp: 0 date, 1 signature, 2 logo, 3 location, matching the tab
    // order. Skipped while the activity is finishing, as showing a dialog for a finishing activity
    // can fail. Any other value shows an empty message, and "yes" only closes the dialog.
    public final void showEnableDialog(final int stamp) {
        try {
            if (!isFinishing()) {
                final View v = View.inflate(Activity_Position.this, R.layout.dialog_simple, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Position.this);
                builder.setView(v);
                builder.setCancelable(true);
                final AlertDialog dialog = builder.create();

                // The shared simple-dialog layout has a title; it is hidden so only the message
                // line shows.
                TextView messageView = (TextView) v.findViewById(R.id.txt_title);
                messageView.setVisibility(View.GONE);

                messageView = (TextView) v.findViewById(R.id.txt_message);

                String enableMessage = "";
                if (stamp == 0) {
                    enableMessage = getResources().getString(R.string.enable_toggle_date);
                    messageView.setText(enableMessage);
                } else if (stamp == 1) {
                    enableMessage = getResources().getString(R.string.enable_toggle_sign);
                    messageView.setText(enableMessage);
                } else if (stamp == 2) {
                    enableMessage = getResources().getString(R.string.enable_toggle_logo);
                    messageView.setText(enableMessage);
                } else if (stamp == 3) {
                    enableMessage = getResources().getString(R.string.enable_toggle_location);
                    messageView.setText(enableMessage);
                }
                // btn_save and btn_discard are relabelled yes and no, since the same layout also
                // serves the save-changes prompt.
                TextView yesButton = (TextView) v.findViewById(R.id.btn_save);
                yesButton.setText(getString(R.string.action_yes));
                TextView noButton = (TextView) v.findViewById(R.id.btn_discard);
                noButton.setText(getString(R.string.action_no));

                yesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The enabled flag is set before setPosition runs, because
                        // setPositionValue and restoreTabState skip disabled stamps; in the other
                        // order the position would not be stored and the stamp would not be
                        // re-laid out.
                        if (stamp == 0) {
                            preferences.putBooleanPref(Activity_Position.this, "isdatestamp", Boolean.TRUE);
                            dateEnabled = true;
                            selectedTab = 0;
                            // Re-applies the stamp's stored position, so the label, icon, layout
                            // and seek bars match the tab selected next.
                            setPosition(datePosition);

                            // Moves the tab strip to the stamp that was just enabled, since
                            // applyTabSelection had reselected the previous tab.
                            tabLayout.getTabAt(selectedTab).select();
                            tabLayout.setScrollPosition(selectedTab, 0.0f, true, true);
                        } else if (stamp == 1) {
                            preferences.putBooleanPref(Activity_Position.this, "issignaturestamp", Boolean.TRUE);
                            signEnabled = true;
                            selectedTab = 1;
                            setPosition(signPosition);
                            tabLayout.getTabAt(selectedTab).select();
                            tabLayout.setScrollPosition(selectedTab, 0.0f, true, true);
                        } else if (stamp == 2) {
                            preferences.putBooleanPref(Activity_Position.this, "islogostamp", Boolean.TRUE);
                            logoEnabled = true;
                            selectedTab = 2;
                            setPosition(logoPosition);
                            tabLayout.getTabAt(selectedTab).select();
                            tabLayout.setScrollPosition(selectedTab, 0.0f, true, true);
                        } else if (stamp == 3) {
                            preferences.putBooleanPref(Activity_Position.this, "is_location_stamp", Boolean.TRUE);
                            locationEnabled = true;
                            selectedTab = 3;
                            setPosition(locationPosition);
                            tabLayout.getTabAt(selectedTab).select();
                            tabLayout.setScrollPosition(selectedTab, 0.0f, true, true);
                        }

                        dialog.dismiss();
                    }
                });

                // Declining leaves the preference and flag unchanged; the tab strip keeps the
                // earlier tab that applyTabSelection restored.
                noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Builds the preview text of the date stamp for the current moment, using the format at index
    // style in the datetime_format_arry resource. An index outside that array throws from
    // List.get, since nothing checks it here.
    public String formatDate(int style) {
        String[] formatsArray = getResources().getStringArray(R.array.datetime_format_arry);
        List<String> formats = Arrays.asList(formatsArray);
        Calendar cal = Calendar.getInstance();

        // Patterns containing "ddth" get an ordinal day suffix added in code; every other pattern
        // goes straight to SimpleDateFormat at the end of the method.
        if (formats.get(style).contains("ddth")) {
            SimpleDateFormat sdf = null;

            String rawDate = formats.get(style);

            Calendar calendar = Calendar.getInstance();
            // A pattern containing "ddth" is cut at "th" into a day part and the rest. The two are
            // formatted separately so an English ordinal can sit between them. For "ddth MMM yyyy"
            // the parts are "dd" and " MMM yyyy". Some text must follow "th", because split drops
            // a trailing empty piece and parts[1] would not exist. Any other "th" in the pattern
            // would also cut there.
            String[] parts = rawDate.split("th");
            sdf = new SimpleDateFormat(parts[0], Locale.getDefault());

            String day = sdf.format(calendar.getTime());
            String formattedDay = "";
            // The last two characters of the formatted day pick the suffix; with a "dd" day part
            // the day is always two digits, such as "07".
            char lastDigit = day.charAt(day.length() - 1);
            char secondLastDigit = day.charAt(day.length() - 2);
            // Ordinal suffix for the day of month
            if (lastDigit == '1' && (secondLastDigit == '0' || secondLastDigit == '2' || secondLastDigit == '3')) {
                // Worked cases: "01", "21" and "31" end in "st"; "02" and "22" in "nd"; "03" and
                // "23" in "rd"; "11", "12" and "13" fall through to "th", as do all other days.
                formattedDay = day + "st";
            } else if (lastDigit == '2' && (secondLastDigit == '0' || secondLastDigit == '2')) {
                formattedDay = day + "nd";
            } else if (lastDigit == '3' && (secondLastDigit == '0' || secondLastDigit == '2')) {
                formattedDay = day + "rd";
            } else {
                formattedDay = day + "th";
            }
            // The text after "th" is formatted from the same Calendar instance, so both halves
            // describe the same moment; for day 22 and " MMM yyyy" the result reads "22nd"
            // followed by the month and year.
            sdf = new SimpleDateFormat(parts[1], Locale.getDefault());
            formattedDay = formattedDay + sdf.format(calendar.getTime());

            return formattedDay;
        }

        // A plain pattern is formatted in the device's default locale, so month and day names
        // follow the system language.
        SimpleDateFormat dateFormat = new SimpleDateFormat(formats.get(style), Locale.getDefault());
        return dateFormat.format(cal.getTime());

    }

    // Applies the tab held in selectedTab, which must already be set to the newly chosen tab. An
    // enabled stamp becomes the accepted tab: its stored position goes into activePosition and
    // setPosition refreshes the label, layout and seek bars. A disabled stamp shows the enable
    // prompt and the strip snaps back to selectedIndex, the last accepted tab. Values outside 0 to
    // 3 do nothing.
    public void applyTabSelection() {
        if (selectedTab == 0) {
            if (dateEnabled) {
                // Only accepted tabs update selectedIndex, so a declined prompt has a valid tab to
                // return to.
                selectedIndex = selectedTab;
                activePosition = datePosition;
                setPosition(activePosition);
            } else {
                showEnableDialog(0);
                // Reselects the previous tab while the prompt is open; the prompt's yes button
                // selects the new tab itself once the stamp is enabled.
                tabLayout.getTabAt(selectedIndex).select();
                tabLayout.setScrollPosition(selectedIndex, 0.0f, true, true);
            }
        } else if (selectedTab == 1) {
            if (signEnabled) {
                selectedIndex = selectedTab;
                activePosition = signPosition;
                setPosition(activePosition);
            } else {
                showEnableDialog(1);
                tabLayout.getTabAt(selectedIndex).select();
                tabLayout.setScrollPosition(selectedIndex, 0.0f, true, true);
            }
        } else if (selectedTab == 2) {
            if (logoEnabled) {
                selectedIndex = selectedTab;
                activePosition = logoPosition;
                setPosition(activePosition);
            } else {
                showEnableDialog(2);
                tabLayout.getTabAt(selectedIndex).select();
                tabLayout.setScrollPosition(selectedIndex, 0.0f, true, true);
            }
        } else if (selectedTab == 3) {
            if (locationEnabled) {
                selectedIndex = selectedTab;
                activePosition = locationPosition;
                setPosition(activePosition);
            } else {
                showEnableDialog(3);
                tabLayout.getTabAt(selectedIndex).select();
                tabLayout.setScrollPosition(selectedIndex, 0.0f, true, true);
            }
        }
    }

    // Closes the screen directly when nothing differs from the snapshots; otherwise it asks
    // whether to save. Only the positions and both kinds of offsets count as changes.
    @Override
    public void onBackPressed() {

        // With each value unchanged, such as datePosition 5 against defaultDatePosition 5, this
        // test is false and the activity goes back normally.
        if (dateHorizontalOffset != defaultDateHorizontal || dateVerticalOffset != defaultDateVertical
                || signHorizontalOffset != defaultSignHorizontal
                || signVerticalOffset != defaultSignVertical
                || logoHorizontalOffset != defaultLogoHorizontal
                || logoVerticalOffset != defaultLogoVertical
                || locationHorizontalOffset != defaultLocationHorizontal
                || locationVerticalOffset != defaultLocationVertical
                || signPosition != defaultSignPosition
                || datePosition != defaultDatePosition
                || logoPosition != defaultLogoPosition
                || locationPosition != defaultLocationPosition
                || customDateHorizontal != defaultCustomDateHorizontal
                || customDateVertical != defaultCustomDateVertical
                || customSignHorizontal != defaultCustomSignHorizontal
                || customSignVertical != defaultCustomSignVertical
                || customLogoHorizontal != defaultCustomLogoHorizontal
                || customLogoVertical != defaultCustomLogoVertical
                || customLocationVertical != defaultCustomLocationVertical
                || customLocationHorizontal != defaultCustomLocationHorizontal) {
            try {
                // No dialog is shown for an activity that is already finishing; in that case the
                // back press is dropped.
                if (!isFinishing()) {
                    final View v = View.inflate(Activity_Position.this, R.layout.dialog_simple, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            Activity_Position.this);
                    builder.setView(v);
                    builder.setCancelable(true);
                    final AlertDialog dialog = builder.create();

                    TextView messageView = (TextView) v
                            .findViewById(R.id.txt_title);
                    messageView.setVisibility(View.GONE);

                    messageView = (TextView) v.findViewById(R.id.txt_message);
                    messageView.setText(getResources().getString(R.string.alert_save_change));

                    TextView okButton = (TextView) v
                            .findViewById(R.id.btn_save);

                    // Save runs saveSettings, which refreshes the snapshots and calls
                    // onBackPressed again, so the screen closes through the no-change branch. When
                    // purchased is false, saveSettings writes nothing and the screen stays open.
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            saveSettings();
                        }
                    });

                    TextView cancelButton = (TextView) v
                            .findViewById(R.id.btn_discard);
                    cancelButton
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    // Discard puts the eight edge offsets, the eight custom
                                    // offsets and the four positions back to their snapshot
                                    // values, then re-enters onBackPressed, which now finds every
                                    // compared field matching and closes the screen.
                                    dateHorizontalOffset = defaultDateHorizontal;
                                    dateVerticalOffset = defaultDateVertical;
                                    signHorizontalOffset = defaultSignHorizontal;
                                    signVerticalOffset = defaultSignVertical;
                                    logoHorizontalOffset = defaultLogoHorizontal;
                                    logoVerticalOffset = defaultLogoVertical;
                                    locationHorizontalOffset = defaultLocationHorizontal;
                                    locationVerticalOffset = defaultLocationVertical;
                                    signPosition = defaultSignPosition;
                                    datePosition = defaultDatePosition;
                                    logoPosition = defaultLogoPosition;
                                    locationPosition = defaultLocationPosition;
                                    customDateHorizontal = defaultCustomDateHorizontal;
                                    customDateVertical = defaultCustomDateVertical;
                                    customSignHorizontal = defaultCustomSignHorizontal;
                                    customSignVertical = defaultCustomSignVertical;
                                    customLogoHorizontal = defaultCustomLogoHorizontal;
                                    customLogoVertical = defaultCustomLogoVertical;
                                    customLocationHorizontal = defaultCustomLocationHorizontal;
                                    customLocationVertical = defaultCustomLocationVertical;
                                    onBackPressed();
                                    dialog.cancel();
                                }
                            });

                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Reached only when every compared field matches its snapshot, including after a save
            // or a discard.
            super.onBackPressed();
        }
    }

    // Builds the screen from stored preferences. Each stamp's views are styled and placed before
    // the tab listener and seek-bar listeners are attached, and the starting tab is selected last,
    // after those listeners exist.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Light status-bar icons are requested only on API 23 and above, where the flag exists.
        if (Build.VERSION.SDK_INT >= 23) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        stampHelper = new AppUtils();
        // Applies the stored app language before the layout is inflated, so strings read from
        // resources afterwards use it.
        stampHelper.applyLanguage(this);
        setContentView(R.layout.activity_position);

        // onCreate runs on the UI thread, and runOnUiThread runs its action at once when called
        // from that thread, so preferences is already set when the reads below use it.
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                preferences = new PrefsStore(Activity_Position.this);

            }
        });

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        backButton = (ImageButton) findViewById(R.id.toolbar_back);
        doneButton = (ImageButton) findViewById(R.id.toolbar_done);
        doneButton.setVisibility(View.VISIBLE);
        TextView title = (TextView) findViewById(R.id.tv_toolbar_title);
        title.setText(getResources().getString(R.string.stamp_position));

        proBanner = (RelativeLayout) findViewById(R.id.rel_pro);

        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        proBanner.setOnClickListener(this);

        // The caller names the tab to open with the "selection" extra; when it is missing, the
        // date tab (0) is used.
        selectedTab = getIntent().getIntExtra("selection", 0);
        selectedIndex = selectedTab;
        // purchased controls both the pro banner and whether saveSettings stores anything.
        purchased = preferences.getBooleanPrefDefaultTrue(this, "isPurcheshOrNot");

        if (!purchased) {
            proBanner.setVisibility(View.VISIBLE);
        } else {
            proBanner.setVisibility(View.GONE);
        }

        stampPreviewPanel = (LinearLayout) findViewById(R.id.lin_stamp_position_main);

        positionLabel = (TextView) findViewById(R.id.textview_stamp_position);
        positionImage = (ImageView) findViewById(R.id.imageview_stamp_position);
        rightDirectionLayout = (RelativeLayout) findViewById(R.id.iv_right_direction);
        leftDirectionLayout = (RelativeLayout) findViewById(R.id.iv_left_direction);
        backgroundImage = (ImageView) findViewById(R.id.iv_background);
        verticalSeekBar = (SeekBar) findViewById(R.id.seekbar_vetical_position);
        horizontalSeekBar = (SeekBar) findViewById(R.id.seekbar_horizontal_position);
        previewButton = (ImageView) findViewById(R.id.btn_preview);
        watermarkLayout = (RelativeLayout) findViewById(R.id.rel_stamp_watermark);

        dateLayout = (RelativeLayout) findViewById(R.id.rel_stamp_date);
        signLayout = (RelativeLayout) findViewById(R.id.rel_stamp_sign);
        locationLayout = (RelativeLayout) findViewById(R.id.rel_stamp_loc);
        dateVerticalLayout = (RelativeLayout) findViewById(R.id.rel_stamp_date_vert);
        signVerticalLayout = (RelativeLayout) findViewById(R.id.rel_stamp_sign_vert);
        locationVerticalLayout = (RelativeLayout) findViewById(R.id.rel_stamp_loc_vert);

        rightDirectionLayout.setOnClickListener(this);
        leftDirectionLayout.setOnClickListener(this);
        previewButton.setOnClickListener(this);

        // The wallpaper is used as the preview background only when AppUtils reports storage
        // permission; any failure while reading it is printed, and the background is left as the
        // layout set it.
        try {
            if (stampHelper.hasStoragePermission(this)) {
                backgroundImage.setImageDrawable(WallpaperManager.getInstance(this).getDrawable());
                backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        smallPadding = getResources().getDimensionPixelOffset(R.dimen._4dp);
        largePadding = getResources().getDimensionPixelOffset(R.dimen._8dp);

        dateText = (TextView) findViewById(R.id.textview_stamp_date);
        dateVerticalText = (VerticalTextView) findViewById(R.id.textview_stamp_date_vert);
        // Vertical text views get the larger padding at the bottom edge only.
        dateVerticalText.setPadding(smallPadding, smallPadding, smallPadding, largePadding);

        boolean dateStampShadow = preferences.getBooleanPrefDefaultTrue(Activity_Position.this, "dt_shadow_toggle");
        dateEnabled = preferences.getBooleanPrefDefaultTrue(Activity_Position.this, "isdatestamp");
        Typeface tf = (stampHelper.loadFont(this, preferences.getStringPref(Activity_Position.this, "font_face_date",
                "rfsemibold.ttf")));

        // The chained assignment loads the stored date position into both the live field and its
        // snapshot; the default is 5.
        defaultDatePosition = datePosition = preferences.getIntPref(Activity_Position.this, "date_pos",
                5);

        int dateStampTextSize = preferences.getIntPref(Activity_Position.this, "date_size", 10);

        // Colours are ARGB ints: 0xfff44336 is fully opaque, and the background default 0x00000000
        // is fully transparent.
        int dateStampColor = preferences.getIntPref(Activity_Position.this, "time_color_value", 0xfff44336);

        int dateStampBackgroundColor = preferences.getIntPref(Activity_Position.this, "date_back_color", 0x00000000);

        int dateStampFormat = preferences.getIntPref(Activity_Position.this, "date_format", 6);

        datePosShort = preferences.getStringPref(Activity_Position.this, "date_pos_short",
                getString(R.string.bottom_left_horizontal));

        // Edge offsets are read and then copied into the snapshots, so onBackPressed starts with
        // no changes.
        dateVerticalOffset = preferences.getIntPref(Activity_Position.this, "DVP", 0);
        dateHorizontalOffset = preferences.getIntPref(Activity_Position.this, "DHP", 0);
        defaultDateVertical = dateVerticalOffset;
        defaultDateHorizontal = dateHorizontalOffset;

        // Custom offsets for positions 8 and 9 default to 100 and are snapshotted in the same way.
        customDateHorizontal = preferences.getIntPref(Activity_Position.this, "C_DHP", 100);
        customDateVertical = preferences.getIntPref(Activity_Position.this, "C_DVP", 100);

        defaultCustomDateHorizontal = customDateHorizontal;
        defaultCustomDateVertical = customDateVertical;

        // The stored size is scaled by 1.5 for the preview; a stored 10 becomes 15 in TextView's
        // default sp unit.
        dateText.setTextSize(1.5f * dateStampTextSize);
        dateText.setTextColor(dateStampColor);
        dateText.setBackgroundColor(dateStampBackgroundColor);
        dateVerticalText.setBackgroundColor(dateStampBackgroundColor);
        dateText.setTypeface(tf);
        // Horizontal and vertical views get the same text; which of the two is shown for a
        // position is left to applyLayoutPosition.
        dateText.setText(formatDate(dateStampFormat));
        dateVerticalText.setTextSize(1.5f * dateStampTextSize);
        dateVerticalText.setTextColor(dateStampColor);
        dateVerticalText.setTypeface(tf);
        dateVerticalText.setText(formatDate(dateStampFormat));

        // The shadow is turned on or off explicitly in both branches, so the stored toggle fully
        // decides the views' shadow state.
        if (dateStampShadow) {
            dateVerticalText.setShadowLayer(1.0f, 0.5f, 0.0f, getResources().getColor(R.color.shadow_color));
            dateText.setShadowLayer(1.0f, 0.5f, 0.0f, getResources().getColor(R.color.shadow_color));
        } else {
            dateVerticalText.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
            dateText.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
        }

        // Center positions (8, 9) use the custom offsets
        if (datePosition == 8 || datePosition == 9) {
            stampHelper.applyLayoutPosition(datePosition, customDateHorizontal, customDateVertical, dateText, dateVerticalText,
                    dateLayout, dateVerticalLayout);

        } else {
            stampHelper.applyLayoutPosition(datePosition, dateHorizontalOffset, dateVerticalOffset, dateText, dateVerticalText,
                    dateLayout, dateVerticalLayout);

        }

        // A disabled stamp is hidden after layout; its tab then asks to enable it instead of
        // editing it.
        if (!dateEnabled) {
            dateText.setVisibility(View.GONE);
            dateVerticalText.setVisibility(View.GONE);
        }

        signText = (TextView) findViewById(R.id.textview_stamp_sign);
        signVerticalText = (VerticalTextView) findViewById(R.id.textview_stamp_sign_vert);
        signVerticalText.setPadding(smallPadding, smallPadding, smallPadding, largePadding);

        String signFontFace = preferences.getStringPref(Activity_Position.this, "font_face_sign", "rfsemibold.ttf");
        // Signature text comes from the "singature" key, spelled as it stands, and falls back to
        // the app name.
        String signatureText = preferences.getStringPref(Activity_Position.this, "singature", getString(R.string.app_name));
        int signFontTextSize = preferences.getIntPref(Activity_Position.this, "sign_size", 10);
        int signFontTextColor = preferences.getIntPref(Activity_Position.this, "sign_color", 0xfff44336);
        int signBackgroundColor = preferences.getIntPref(Activity_Position.this, "signature_background_color", 0x00000000);
        boolean signatureShadow = preferences.getBooleanPrefDefaultTrue(Activity_Position.this, "sign_shadow_toggle");
        signTypeface = (stampHelper.loadFont(this, signFontFace));

        signText.setText(signatureText);
        signText.setTextSize(1.5f * signFontTextSize);
        signText.setTextColor(signFontTextColor);
        signText.setBackgroundColor(signBackgroundColor);
        signVerticalText.setBackgroundColor(signBackgroundColor);
        signText.setTypeface(signTypeface);
        signVerticalText.setText(signatureText);
        signVerticalText.setTextSize(1.5f * signFontTextSize);
        signVerticalText.setTextColor(signFontTextColor);
        signVerticalText.setTypeface(signTypeface);

        // Signature position defaults to 0; it and its offsets are snapshotted just like the date
        // stamp's.
        signPosition = preferences.getIntPref(Activity_Position.this, "sign_pos", 0);
        defaultSignPosition = signPosition;

        signEnabled = preferences.getBooleanPrefDefaultTrue(Activity_Position.this, "issignaturestamp");

        // The vertical offset goes through a local so the live field and its snapshot receive the
        // same value.
        int signVertical = preferences.getIntPref(Activity_Position.this, "SVP", 0);
        signVerticalOffset = signVertical;

        signHorizontalOffset = preferences.getIntPref(Activity_Position.this, "SHP", 0);
        defaultSignVertical = signVertical;
        defaultSignHorizontal = signHorizontalOffset;

        customSignHorizontal = preferences.getIntPref(Activity_Position.this, "C_SHP", 100);
        customSignVertical = preferences.getIntPref(Activity_Position.this, "C_SVP", 100);

        defaultCustomSignHorizontal = customSignHorizontal;
        defaultCustomSignVertical = customSignVertical;

        signPosShort = preferences.getStringPref(Activity_Position.this, "sign_pos_short",
                getString(R.string.top_left_horizontal));

        // The signature follows the same center rule as the date stamp: positions 8 and 9 take the
        // custom offsets.
        if (signPosition == 8 || signPosition == 9) {
            stampHelper.applyLayoutPosition(signPosition, customSignHorizontal, customSignVertical, signText, signVerticalText,
                    signLayout, signVerticalLayout);
        } else {
            stampHelper.applyLayoutPosition(signPosition, signHorizontalOffset, signVerticalOffset, signText, signVerticalText,
                    signLayout, signVerticalLayout);

        }

        if (signatureShadow) {
            signText.setShadowLayer(1.0f, 0.5f, 0.0f, getResources().getColor(R.color.shadow_color));
            signVerticalText.setShadowLayer(1.0f, 0.5f, 0.0f, getResources().getColor(R.color.shadow_color));
        } else {
            signText.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
            signVerticalText.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
        }

        if (!signEnabled) {
            signText.setVisibility(View.GONE);
            signVerticalText.setVisibility(View.GONE);
        }

        int locationTextSize = preferences.getIntPref(Activity_Position.this, "location_size", 10);
        int locationTextColor = preferences.getIntPref(Activity_Position.this, "location_color_value", 0xfff44336);
        int locationTextBackgroundColor = preferences.getIntPref(Activity_Position.this, "location_background_color", 0x00000000);
        boolean locationShadow = preferences.getBooleanPrefDefaultTrue(Activity_Position.this, "loc_shadow_toggle");

        locationText = (TextView) findViewById(R.id.textview_stamp_location);
        locationVerticalText = (VerticalTextView) findViewById(R.id.textview_stamp_location_vert);
        locationVerticalText.setPadding(smallPadding, smallPadding, smallPadding, largePadding);
        locationPosShort = preferences.getStringPref(Activity_Position.this, "location_pos_short",
                getString(R.string.bottom_right_horizontal));
        locationTypeface = (stampHelper.loadFont(this, preferences.getStringPref(Activity_Position.this, "location_font",
                "rfsemibold.ttf")));

        // Location position defaults to 4 and is copied into its snapshot.
        locationPosition = preferences.getIntPref(Activity_Position.this, "location_pos", 4);
        defaultLocationPosition = locationPosition;

        locationEnabled = preferences.getBooleanPrefDefaultTrue(Activity_Position.this, "is_location_stamp");

        locationVerticalOffset = preferences.getIntPref(Activity_Position.this, "LOVP", 0);

        locationHorizontalOffset = preferences.getIntPref(Activity_Position.this, "LOHP", 0);
        defaultLocationVertical = locationVerticalOffset;
        defaultLocationHorizontal = locationHorizontalOffset;

        customLocationHorizontal = preferences.getIntPref(Activity_Position.this, "C_LOHP", 100);
        customLocationVertical = preferences.getIntPref(Activity_Position.this, "C_LOVP", 100);

        defaultCustomLocationVertical = customLocationVertical;
        defaultCustomLocationHorizontal = customLocationHorizontal;
        // The preview shows the stored "location_format" text, or the not_set string when that key
        // is missing.
        locationText.setText(preferences.getStringPref(Activity_Position.this, "location_format", getString(R.string.not_set)));
        locationText.setTextSize(1.5f * locationTextSize);
        locationText.setTextColor(locationTextColor);
        locationText.setBackgroundColor(locationTextBackgroundColor);
        locationVerticalText.setBackgroundColor(locationTextBackgroundColor);
        locationText.setTypeface(locationTypeface);
        locationVerticalText.setText(preferences.getStringPref(Activity_Position.this, "location_format", getString(R.string.not_set)));
        locationVerticalText.setTextSize(1.5f * locationTextSize);
        locationVerticalText.setTextColor(locationTextColor);
        locationVerticalText.setTypeface(locationTypeface);
        if (locationShadow) {
            locationText.setShadowLayer(1.0f, 0.5f, 0.0f, getResources().getColor(R.color.shadow_color));
            locationVerticalText.setShadowLayer(1.0f, 0.5f, 0.0f, getResources().getColor(R.color.shadow_color));
        } else {
            locationText.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
            locationVerticalText.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
        }

        // Same center rule for the location stamp: positions 8 and 9 use the custom offsets.
        if (locationPosition == 8 || locationPosition == 9) {

            stampHelper.applyLayoutPosition(locationPosition, customLocationHorizontal, customLocationVertical, locationText,
                    locationVerticalText, locationLayout, locationVerticalLayout);

        } else {
            stampHelper.applyLayoutPosition(locationPosition, locationHorizontalOffset, locationVerticalOffset, locationText,
                    locationVerticalText, locationLayout, locationVerticalLayout);
        }

        if (!locationEnabled) {
            locationText.setVisibility(View.GONE);
            locationVerticalText.setVisibility(View.GONE);
        }

        logoImage = (ImageView) findViewById(R.id.imageview_stamp);
        logoEnabled = preferences.getBooleanPrefDefaultTrue(Activity_Position.this, "islogostamp");
        // logo_pos is the logo's position on the photo, 0 to 9; the separate "logopos" key read
        // next selects which stored logo file is loaded.
        logoPosition = preferences.getIntPref(Activity_Position.this, "logo_pos", 1);
        defaultLogoPosition = logoPosition;
        logoSlot = preferences.getIntPref(Activity_Position.this, "logopos", 1);

        // Logo edge offsets default to 8, unlike the other stamps' 0, and are snapshotted for the
        // change check.
        logoVerticalOffset = preferences.getIntPref(Activity_Position.this, "LVP", 8);

        logoHorizontalOffset = preferences.getIntPref(Activity_Position.this, "LHP", 8);
        defaultLogoVertical = logoVerticalOffset;
        defaultLogoHorizontal = logoHorizontalOffset;
        customLogoVertical = preferences.getIntPref(Activity_Position.this, "C_LVP", 100);

        customLogoHorizontal = preferences.getIntPref(Activity_Position.this, "C_LHP", 100);
        defaultCustomLogoVertical = customLogoVertical;
        defaultCustomLogoHorizontal = customLogoHorizontal;

        preferences.getIntPref(Activity_Position.this, "logosize", 15);
        // Transparency is a percentage from 0 to 100 and is turned into an alpha value further
        // down.
        logoTransparency = preferences.getIntPref(Activity_Position.this, "logotransp", 100);
        logoPosShort = preferences.getStringPref(Activity_Position.this, "logo_pos_short",
                getString(R.string.top_right_horizontal));

        // Disk reads are allowed on this thread while the logo file is read, and the previous
        // policy comes back in finally, even when loading throws.
        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();

        try {
            File filesDir = this.getApplicationContext().getFilesDir();
            // The logo file sits in the app's private files directory under "logo" plus the slot
            // number, for example "logo1".
            File logoFile = new File(filesDir, "logo" + logoSlot);
            float iconSize = AppUtils.getLogoSize(this);
            logoBitmap = AppUtils.loadStampBitmap(Activity_Position.this, logoFile, 255, iconSize);
            logoImage.setImageBitmap(logoBitmap);
            // Converts the percentage to 0 to 255 with integer division: 100 gives 25500 / 100 =
            // 255, and 50 gives 12750 / 100 = 127.
            logoImage.setAlpha(Math.round(255 * logoTransparency) / 100);
        } finally {
            StrictMode.setThreadPolicy(policy);
        }

        // The logo is placed through applyStampLayout with the bitmap rather than through text
        // views; positions 8 and 9 again use the custom offsets.
        if (logoPosition == 8 || logoPosition == 9) {
            stampHelper.applyStampLayout(Activity_Position.this, logoPosition, customLogoHorizontal, customLogoVertical,
                    logoImage, watermarkLayout, logoBitmap);

        } else {
            stampHelper.applyStampLayout(Activity_Position.this, logoPosition, logoHorizontalOffset, logoVerticalOffset, logoImage,
                    watermarkLayout, logoBitmap);
        }

        logoImage.setVisibility(logoEnabled ? View.VISIBLE : View.GONE);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        // The tab listener is attached before the final select calls, so those selections reach
        // it.
        PositionTabListener tabListener = new PositionTabListener(this);
        tabLayout.addOnTabSelectedListener(tabListener);

        // Sets the label, icon and activePosition for the starting tab without storing anything,
        // then shows that stamp's offsets on the seek bars. setPositionIcon is used here because
        // nothing has been changed yet.
        if (selectedTab == 0) {
            setPositionIcon(datePosition);
            activePosition = datePosition;
            syncDateSeekBars();

        } else if (selectedTab == 1) {
            setPositionIcon(signPosition);
            activePosition = signPosition;
            syncSignSeekBars();
        } else if (selectedTab == 2) {
            setPositionIcon(logoPosition);
            activePosition = logoPosition;
            syncLogoSeekBars();

        } else if (selectedTab == 3) {
            setPositionIcon(locationPosition);
            activePosition = locationPosition;
            syncLocationSeekBars();

        }


        // The seek-bar listeners are attached after the first setProgress calls, so loading the
        // stored offsets does not reach them.
        verticalSeekBar.setOnSeekBarChangeListener(new VerticalOffsetListener(this));
        horizontalSeekBar.setOnSeekBarChangeListener(new HorizontalOffsetListener(this));
        // Opens the requested tab when its stamp is enabled. If it is disabled, the date tab falls
        // back to tab 1 and the other tabs fall back to tab 0, whether or not that fallback stamp
        // is enabled.
        if (selectedTab == 0) {
            if (!dateEnabled) {
                tabLayout.getTabAt(1).select();
                tabLayout.setScrollPosition(1, 0.0f, true, true);
                return;
            } else {
                tabLayout.getTabAt(0).select();
                tabLayout.setScrollPosition(0, 0.0f, true, true);
                return;
            }
        } else if (selectedTab == 1) {
            if (signEnabled) {
                tabLayout.getTabAt(1).select();
                tabLayout.setScrollPosition(1, 0.0f, true, true);
                return;
            } else {
                tabLayout.getTabAt(0).select();
                tabLayout.setScrollPosition(0, 0.0f, true, true);
                return;
            }
        } else if (selectedTab == 2) {
            if (logoEnabled) {
                tabLayout.getTabAt(2).select();
                tabLayout.setScrollPosition(2, 0.0f, true, true);
                return;
            } else {
                tabLayout.getTabAt(0).select();
                tabLayout.setScrollPosition(0, 0.0f, true, true);
                return;
            }
        } else if (selectedTab == 3) {
            if (locationEnabled) {
                tabLayout.getTabAt(selectedTab).select();
                tabLayout.setScrollPosition(selectedTab, 0.0f, true, true);

                return;
            } else {
                tabLayout.getTabAt(0).select();
                tabLayout.setScrollPosition(0, 0.0f, true, true);
                return;
            }
        }

    }

    // Lays out the stamp of the given tab again from its current position and offsets, then points
    // the seek bars at that stamp's offsets. A disabled stamp, or a tab outside 0 to 3, leaves
    // everything as it is.
    public void restoreTabState(int tab) {
        if (tab == 0) {
            if (dateEnabled) {
                // Positions 8 and 9 take the custom offsets; all other positions take the edge
                // offsets, as in onCreate.
                if (datePosition == 8 || datePosition == 9) {
                    stampHelper.applyLayoutPosition(datePosition, customDateHorizontal, customDateVertical, dateText,
                            dateVerticalText, dateLayout, dateVerticalLayout);
                } else {
                    stampHelper.applyLayoutPosition(datePosition, dateHorizontalOffset, dateVerticalOffset, dateText,
                            dateVerticalText, dateLayout, dateVerticalLayout);
                }
                syncDateSeekBars();
            }
        } else if (tab == 1) {
            if (signEnabled) {
                if (signPosition == 8 || signPosition == 9) {
                    stampHelper.applyLayoutPosition(signPosition, customSignHorizontal, customSignVertical, signText,
                            signVerticalText, signLayout, signVerticalLayout);
                } else {
                    stampHelper.applyLayoutPosition(signPosition, signHorizontalOffset, signVerticalOffset, signText,
                            signVerticalText, signLayout, signVerticalLayout);
                }
                syncSignSeekBars();
            }
        } else if (tab == 2) {
            if (logoEnabled) {
                // The logo is re-laid out with its loaded bitmap through applyStampLayout,
                // matching how onCreate placed it.
                if (logoPosition == 8 || logoPosition == 9) {
                    stampHelper.applyStampLayout(this, logoPosition, customLogoHorizontal, customLogoVertical,
                            logoImage, watermarkLayout, logoBitmap);

                } else {
                    stampHelper.applyStampLayout(this, logoPosition, logoHorizontalOffset, logoVerticalOffset,
                            logoImage, watermarkLayout, logoBitmap);
                }
                syncLogoSeekBars();
            }
        } else if (tab == 3) {
            if (locationEnabled) {
                if (locationPosition == 8 || locationPosition == 9) {
                    stampHelper.applyLayoutPosition(locationPosition, customLocationHorizontal, customLocationVertical,
                            locationText, locationVerticalText, locationLayout, locationVerticalLayout);
                } else {
                    stampHelper.applyLayoutPosition(locationPosition, locationHorizontalOffset, locationVerticalOffset,
                            locationText, locationVerticalText, locationLayout, locationVerticalLayout);
                }
                syncLocationSeekBars();
            }
        }
    }

    // Stores a new position and its display name for the given tab's stamp. Disabled stamps are
    // not changed, so picking a position while the stamp is off has no lasting effect. Tabs
    // outside 0 to 3 are ignored.
    public final void setPositionValue(int tab, int position) {
        if (tab == 0) {
            if (dateEnabled) {
                datePosition = position;
                // The display name comes from AppUtils for the same index and is what saveSettings
                // writes under date_pos_short.
                datePosShort = stampHelper.getPositionName(this, position);
            }
        } else if (tab == 1) {
            if (signEnabled) {
                signPosition = position;
                signPosShort = stampHelper.getPositionName(this, position);
            }
        } else if (tab == 2) {
            if (logoEnabled) {
                logoPosition = position;
                logoPosShort = stampHelper.getPositionName(this, position);
            }
        } else if (tab == 3) {
            if (locationEnabled) {
                locationPosition = position;
                locationPosShort = stampHelper.getPositionName(this, position);
            }
        }
    }

    // Shows the label and icon for a position from 0 to 9, stores it for the stamp of selectedTab,
    // then re-lays out that stamp. For example, position 8 shows the center_horizontal label and
    // switches the stamp to its custom offsets. A value outside 0 to 9 skips the label and the
    // store, but restoreTabState still runs.
    public final void setPosition(int position) {
        switch (position) {
            case 0:
                positionLabel.setText(getResources().getString(R.string.top_left_horizontal));
                positionImage.setBackgroundResource(R.drawable.top_left_h);
                setPositionValue(selectedTab, 0);
                break;
            case 1:
                positionLabel.setText(getResources().getString(R.string.top_right_horizontal));
                positionImage.setBackgroundResource(R.drawable.top_right_h);
                setPositionValue(selectedTab, 1);
                break;
            case 2:
                positionLabel.setText(getResources().getString(R.string.top_right_vertical));
                positionImage.setBackgroundResource(R.drawable.top_right_v);
                setPositionValue(selectedTab, 2);
                break;
            case 3:
                positionLabel.setText(getResources().getString(R.string.bottom_right_vertical));
                positionImage.setBackgroundResource(R.drawable.bottom_right_v);
                setPositionValue(selectedTab, 3);
                break;
            case 4:
                positionLabel.setText(getResources().getString(R.string.bottom_right_horizontal));
                positionImage.setBackgroundResource(R.drawable.bottom_right_h);
                setPositionValue(selectedTab, 4);
                break;
            case 5:
                positionLabel.setText(getResources().getString(R.string.bottom_left_horizontal));
                positionImage.setBackgroundResource(R.drawable.bottom_left_h);
                setPositionValue(selectedTab, 5);
                break;
            case 6:
                positionLabel.setText(getResources().getString(R.string.bottom_left_vertical));
                positionImage.setBackgroundResource(R.drawable.bottom_left_v);
                setPositionValue(selectedTab, 6);
                break;
            case 7:
                positionLabel.setText(getResources().getString(R.string.top_left_vertical));
                positionImage.setBackgroundResource(R.drawable.top_left_v);
                setPositionValue(selectedTab, 7);
                break;
            case 8:
                positionLabel.setText(getResources().getString(R.string.center_horizontal));
                positionImage.setBackgroundResource(R.drawable.center_horizontal);
                setPositionValue(selectedTab, 8);
                break;
            case 9:
                positionLabel.setText(getResources().getString(R.string.center_vertical));
                positionImage.setBackgroundResource(R.drawable.center_vertical);
                setPositionValue(selectedTab, 9);
                break;
            default:
                break;
        }

        // Runs after the store, so the layout and seek bars use the position chosen just now.
        restoreTabState(selectedTab);
    }

    // Writes the four positions, their names, the eight edge offsets and the eight custom offsets,
    // then copies the live values into the snapshots. The onBackPressed call at the end therefore
    // finds no changes and closes the screen. When purchased is false, nothing is written, no
    // snapshot moves, and the screen stays open.
    public void saveSettings() {
        if (purchased) {
            preferences.putIntPref(Activity_Position.this, "date_pos", datePosition);
            preferences.putIntPref(Activity_Position.this, "sign_pos", signPosition);
            preferences.putIntPref(Activity_Position.this, "logo_pos", logoPosition);
            preferences.putIntPref(Activity_Position.this, "location_pos", locationPosition);

            preferences.putStringPref(Activity_Position.this, "date_pos_short", datePosShort);
            preferences.putStringPref(Activity_Position.this, "sign_pos_short", signPosShort);
            preferences.putStringPref(Activity_Position.this, "logo_pos_short", logoPosShort);
            preferences.putStringPref(Activity_Position.this, "location_pos_short", locationPosShort);

            preferences.putIntPref(Activity_Position.this, "DVP", dateVerticalOffset);
            preferences.putIntPref(Activity_Position.this, "DHP", dateHorizontalOffset);
            preferences.putIntPref(Activity_Position.this, "SVP", signVerticalOffset);
            preferences.putIntPref(Activity_Position.this, "SHP", signHorizontalOffset);
            preferences.putIntPref(Activity_Position.this, "LVP", logoVerticalOffset);
            preferences.putIntPref(Activity_Position.this, "LHP", logoHorizontalOffset);
            preferences.putIntPref(Activity_Position.this, "LOVP", locationVerticalOffset);
            preferences.putIntPref(Activity_Position.this, "LOHP", locationHorizontalOffset);

            preferences.putIntPref(Activity_Position.this, "C_DVP", customDateVertical);
            preferences.putIntPref(Activity_Position.this, "C_DHP", customDateHorizontal);

            preferences.putIntPref(Activity_Position.this, "C_SVP", customSignVertical);
            preferences.putIntPref(Activity_Position.this, "C_SHP", customSignHorizontal);

            preferences.putIntPref(Activity_Position.this, "C_LVP", customLogoVertical);
            preferences.putIntPref(Activity_Position.this, "C_LHP", customLogoHorizontal);

            preferences.putIntPref(Activity_Position.this, "C_LOVP", customLocationVertical);
            preferences.putIntPref(Activity_Position.this, "C_LOHP", customLocationHorizontal);

            // Snapshots are refreshed only after every value is written, so the following
            // onBackPressed sees the saved state as unchanged.
            defaultDateHorizontal = dateHorizontalOffset;
            defaultDateVertical = dateVerticalOffset;
            defaultSignHorizontal = signHorizontalOffset;
            defaultSignVertical = signVerticalOffset;
            defaultLogoHorizontal = logoHorizontalOffset;
            defaultLogoVertical = logoVerticalOffset;
            defaultLocationHorizontal = locationHorizontalOffset;
            defaultLocationVertical = locationVerticalOffset;
            defaultCustomDateHorizontal = customDateHorizontal;
            defaultCustomDateVertical = customDateVertical;
            defaultCustomSignHorizontal = customSignHorizontal;
            defaultCustomSignVertical = customSignVertical;
            defaultCustomLogoHorizontal = customLogoHorizontal;
            defaultCustomLogoVertical = customLogoVertical;
            defaultCustomLocationHorizontal = customLocationHorizontal;
            defaultCustomLocationVertical = customLocationVertical;

            defaultSignPosition = signPosition;
            defaultDatePosition = datePosition;
            defaultLogoPosition = logoPosition;
            defaultLocationPosition = locationPosition;
            onBackPressed();
        }
    }

    // Points both seek bars at the date stamp's active offsets: the custom pair for positions 8
    // and 9, the edge pair otherwise. After onCreate the seek-bar listeners are attached, so these
    // setProgress calls reach them.
    public final void syncDateSeekBars() {
        if (datePosition == 8 || datePosition == 9) {
            horizontalSeekBar.setProgress(customDateHorizontal);
            verticalSeekBar.setProgress(customDateVertical);
        } else {
            verticalSeekBar.setProgress(dateVerticalOffset);
            horizontalSeekBar.setProgress(dateHorizontalOffset);
        }
    }

    // Same choice as the date version, for the location stamp's offsets.
    public final void syncLocationSeekBars() {
        if (locationPosition == 8 || locationPosition == 9) {
            verticalSeekBar.setProgress(customLocationVertical);
            horizontalSeekBar.setProgress(customLocationHorizontal);
        } else {
            verticalSeekBar.setProgress(locationVerticalOffset);
            horizontalSeekBar.setProgress(locationHorizontalOffset);
        }
    }

    // Same choice for the logo, which uses the logo's custom or edge offsets; those edge offsets
    // default to 8.
    public final void syncLogoSeekBars() {
        if (logoPosition == 8 || logoPosition == 9) {
            verticalSeekBar.setProgress(customLogoVertical);
            horizontalSeekBar.setProgress(customLogoHorizontal);
        } else {
            verticalSeekBar.setProgress(logoVerticalOffset);
            horizontalSeekBar.setProgress(logoHorizontalOffset);
        }
    }

    // Updates only the position label and icon, using the same mapping as setPosition; it stores
    // nothing and lays nothing out. Values outside 0 to 9 leave both unchanged.
    public final void setPositionIcon(int position) {
        switch (position) {
            case 0:
                positionLabel.setText(getResources().getString(R.string.top_left_horizontal));
                positionImage.setBackgroundResource(R.drawable.top_left_h);
                break;
            case 1:
                positionLabel.setText(getResources().getString(R.string.top_right_horizontal));
                positionImage.setBackgroundResource(R.drawable.top_right_h);
                break;
            case 2:
                positionLabel.setText(getResources().getString(R.string.top_right_vertical));
                positionImage.setBackgroundResource(R.drawable.top_right_v);
                break;
            case 3:
                positionLabel.setText(getResources().getString(R.string.bottom_right_vertical));
                positionImage.setBackgroundResource(R.drawable.bottom_right_v);
                break;
            case 4:
                positionLabel.setText(getResources().getString(R.string.bottom_right_horizontal));
                positionImage.setBackgroundResource(R.drawable.bottom_right_h);
                break;
            case 5:
                positionLabel.setText(getResources().getString(R.string.bottom_left_horizontal));
                positionImage.setBackgroundResource(R.drawable.bottom_left_h);
                break;
            case 6:
                positionLabel.setText(getResources().getString(R.string.bottom_left_vertical));
                positionImage.setBackgroundResource(R.drawable.bottom_left_v);
                break;
            case 7:
                positionLabel.setText(getResources().getString(R.string.top_left_vertical));
                positionImage.setBackgroundResource(R.drawable.top_left_v);
                break;
            case 8:
                positionLabel.setText(getResources().getString(R.string.center_horizontal));
                positionImage.setBackgroundResource(R.drawable.center_horizontal);
                break;
            case 9:
                positionLabel.setText(getResources().getString(R.string.center_vertical));
                positionImage.setBackgroundResource(R.drawable.center_vertical);
                break;

        }
    }

    // Same choice for the signature stamp: custom offsets for positions 8 and 9, edge offsets
    // otherwise.
    public final void syncSignSeekBars() {
        if (signPosition == 8 || signPosition == 9) {
            verticalSeekBar.setProgress(customSignVertical);
            horizontalSeekBar.setProgress(customSignHorizontal);
        } else {
            verticalSeekBar.setProgress(signVerticalOffset);
            horizontalSeekBar.setProgress(signHorizontalOffset);
        }
    }

    // Handles the toolbar buttons, the two arrow buttons and the preview toggle, all registered in
    // onCreate.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_done:
                // Done saves directly; when purchased is false, this leaves the screen unchanged.
                saveSettings();
                break;
            case R.id.iv_left_direction:
                // Stepping left wraps from 0 to 9; for example, 0 becomes -1 and is reset to 9
                // before setPosition applies it.
                activePosition--;
                if (activePosition < 0)
                    activePosition = 9;
                setPosition(activePosition);
                break;
            case R.id.iv_right_direction:
                // Stepping right wraps from 9 to 0, so the arrows cycle through all ten positions.
                activePosition++;
                if (activePosition > 9)
                    activePosition = 0;
                setPosition(activePosition);
                break;
            case R.id.btn_preview:
                // Preview toggles the stamp-position panel between visible and gone; the stamps
                // themselves are not changed.
                if (stampPreviewPanel.getVisibility() == View.VISIBLE) {

                    stampPreviewPanel.setVisibility(View.GONE);
                } else {
                    stampPreviewPanel.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
