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
        // Icons flip first, then the true flag is persisted before updateSoundSetting, which runs
        // after the write.
        holder.soundOnIcon.setVisibility(View.VISIBLE);
        holder.soundOffIcon.setVisibility(View.GONE);
        MainActivity activity = holder.outer;
        activity.prefsStore.putBooleanPref(activity, "is_play_sound", true);
        holder.outer.updateSoundSetting();

        if (holder.outer.settingsPopupWindow != null) {
            holder.outer.settingsPopupWindow.dismiss();
        }
    }
}
