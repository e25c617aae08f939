/*
 * Shows one of four settings screens as a fragment in a single container, picking it from the
 * integer extra "mFragnum" and setting a matching toolbar title. Permission results that reach the
 * activity are passed on to each attached fragment. The toolbar arrow and the system back action
 * both finish the activity.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;
import app.signature.ui.DateSettingFragment;
import app.signature.ui.LocationSettingFragment;
import app.signature.ui.LogoFragment;
import app.signature.ui.SignatureSettingFragment;

public class Activity_Multiframe extends AppCompatActivity {
    /**
     * Index of the screen to show; it stays 0 when the intent has no extras, so a plain launch
     * opens the date and time screen.
     */
    public int fragnum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 23 is the first level with the light status bar flag, which turns the status bar
        // icons dark for a light background.
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_multiframe);
        ImageView toolbar_back = (ImageView) findViewById(R.id.toolbar_back);

        TextView tv_tool_title = findViewById(R.id.tv_toolbar_title);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt returns 0 when the key is missing, which also selects the first screen.
            fragnum = extras.getInt("mFragnum");
        }


        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Only 0, 1 and 2 have their own branches; any other value, including a negative one,
        // falls through to the last branch.
        if (fragnum == 0) {
            tv_tool_title.setText(getString(R.string.date_and_time));
            Fragment fragment = new DateSettingFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace removes any fragment already in the container, so a recreated activity ends
            // up holding the new fragment instead of stacking a second one.
            transaction.replace(R.id.framecontainer, fragment);
            transaction.commit();
        } else if (fragnum == 1) {
            tv_tool_title.setText(getString(R.string.signature));
            Fragment fragment = new SignatureSettingFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.framecontainer, fragment);
            transaction.commit();
        } else if (fragnum == 2) {
            tv_tool_title.setText(getString(R.string.location));
            Fragment fragment = new LocationSettingFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.framecontainer, fragment);
            transaction.commit();
        } else {
            tv_tool_title.setText(getString(R.string.watermark));
            Fragment fragment = new LogoFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.framecontainer, fragment);
            transaction.commit();
        }
    }

    // The fragments ask for permissions through this activity, so their results are handed on.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super, so no fragment back-stack entry is popped
        // first.
        finish();
    }
}
