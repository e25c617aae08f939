package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import app.display.util.AppUtils;
import app.display.util.PrefsStore;
import app.listeners.HintDialogClickListener;
import app.listeners.SettingDismissListener;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.util.SdCardUtils;

/**
 * Settings hub, opened by the camera's settings button. Each row opens one settings screen; the
 * switch saves photos and videos into a document tree on the SD card, chosen through the sd card
 * dialog, the hint dialog and the system folder picker (request 1002).
 */
public class Activity_Setting extends AppCompatActivity implements View.OnClickListener {

    public Context context;
    public PrefsStore prefs;
    public SwitchCompat sdcardSwitch;
    public AlertDialog sdcardDialog;
    public AlertDialog hintDialog;
    public AlertDialog permissionDialog;
    public AlertDialog alertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppUtils().applyLanguage(Activity_Setting.this);
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_setting);
        context = this;
        prefs = new PrefsStore(this);

        ImageView backButton = findViewById(R.id.toolbar_back);
        TextView toolBarTitle = findViewById(R.id.tv_toolbar_title);
        toolBarTitle.setText(getString(R.string.action_settings));
        backButton.setOnClickListener(this);

        findViewById(R.id.rel_date_time).setOnClickListener(this);
        findViewById(R.id.rel_signature).setOnClickListener(this);
        findViewById(R.id.rel_location).setOnClickListener(this);
        findViewById(R.id.rel_watermark).setOnClickListener(this);
        findViewById(R.id.rel_language).setOnClickListener(this);
        findViewById(R.id.rel_my_collection).setOnClickListener(this);
        findViewById(R.id.rel_send_error).setOnClickListener(this);

        // The switch shows what the camera does (MainActivity.isSdCardStorage()); a click (not
        // setChecked) starts or stops the flow.
        sdcardSwitch = findViewById(R.id.switch_sdcard);
        sdcardSwitch.setChecked(prefs.getBooleanPrefDefaultTrue(this, "is_sd_card_storage") && SdCardUtils.isSdCardAvailable(this));
        sdcardSwitch.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.rel_date_time:
                openMultiframe(0);
                break;
            case R.id.rel_signature:
                openMultiframe(1);
                break;
            case R.id.rel_location:
                openMultiframe(2);
                break;
            case R.id.rel_watermark:
                openMultiframe(3);
                break;
            case R.id.rel_language:
                startActivity(new Intent(this, Activity_Languages.class));
                break;
            case R.id.rel_my_collection:
                startActivity(new Intent(this, Activity_StampCollection.class));
                break;
            case R.id.rel_send_error:
                startActivity(new Intent(this, Activity_SendError.class));
                break;
            case R.id.switch_sdcard:
                if (sdcardSwitch.isChecked()) {
                    showSdcardDialog();
                } else {
                    setSdcardEnabled(false);
                }
                break;
        }
    }

    public void openMultiframe(int fragnum) {
        Intent intent = new Intent(this, Activity_Multiframe.class);
        intent.putExtra("mFragnum", fragnum);
        startActivity(intent);
    }

    /**
     * Asks before the folder picker: continue shows the hint dialog (HintDialogClickListener),
     * cancel turns the switch back off (SettingDismissListener).
     */
    public void showSdcardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.sd_card_storage));
        builder.setMessage(getString(R.string.sd_card_storage_msg));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.ok), new HintDialogClickListener(this));
        builder.setNegativeButton(getString(R.string.cancel), new SettingDismissListener(this));
        sdcardDialog = builder.create();
        sdcardDialog.show();
    }

    /**
     * Stores whether saves go to the SD card, the value MainActivity.isSdCardStorage() reads, and
     * shows it on the switch.
     */
    public void setSdcardEnabled(boolean enabled) {
        sdcardSwitch.setChecked(enabled);
        prefs.putBooleanPref(this, "is_sd_card_storage", enabled);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            // The chosen tree is kept with a persistable grant, so MainActivity can write into it
            // after a restart.
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                Uri treeUri = data.getData();
                getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                prefs.putStringPref(this, "sd_card_path", treeUri.toString());
                setSdcardEnabled(true);
            } else {
                setSdcardEnabled(false);
            }
        }
    }
}
