/*
 * Turns sound off from the settings popup. It shows the "off" icon, saves false under
 * "is_play_sound", calls updateSoundSetting and closes the popup if one exists.
 */
package app.camera.ui.handlers;

import android.view.View;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Camera.MainActivity;

public class SoundOffClickListener implements View.OnClickListener {
    public final MainActivity.SettingsPopupListener holder;

    public SoundOffClickListener(MainActivity.SettingsPopupListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.soundOnIcon.setVisibility(View.GONE);
        holder.soundOffIcon.setVisibility(View.VISIBLE);

        // The preference is written before updateSoundSetting is called.
        holder.activity.prefsStore.putBooleanPref(holder.activity, "is_play_sound", false);
        holder.activity.updateSoundSetting();

        if (holder.activity.settingsPopupWindow != null) {
            holder.activity.settingsPopupWindow.dismiss();
        }
    }
}
