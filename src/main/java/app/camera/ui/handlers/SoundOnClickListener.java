/*
 * Turns sound on from the settings popup. It shows the "on" icon, saves true under
 * "is_play_sound", calls updateSoundSetting and closes the popup if one exists.
 */
package app.camera.ui.handlers;

import android.view.View;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Camera.MainActivity;

public class SoundOnClickListener implements View.OnClickListener {
    public final MainActivity.SettingsPopupListener holder;

    public SoundOnClickListener(MainActivity.SettingsPopupListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.soundOnIcon.setVisibility(View.VISIBLE);
        holder.soundOffIcon.setVisibility(View.GONE);
        MainActivity activity = holder.activity;
        activity.prefsStore.putBooleanPref(activity, "is_play_sound", true);
        // The preference is written before updateSoundSetting is called.
        holder.activity.updateSoundSetting();

        if (holder.activity.settingsPopupWindow != null) {
            holder.activity.settingsPopupWindow.dismiss();
        }
    }
}
