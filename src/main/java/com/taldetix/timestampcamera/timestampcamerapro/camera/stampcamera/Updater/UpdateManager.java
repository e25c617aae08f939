package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Updater;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

import java.lang.ref.WeakReference;

import app.update.UpdateAvailableListener;
import app.update.UpdateClickListener;
import app.update.UpdateDownloadedListener;
import app.update.UpdateDownloadingListener;

/**
 * In-app update through Play's AppUpdateManager. checkForUpdate starts the update flow of the
 * chosen type (request code 781) when Play offers one. On every resume of the activity it was
 * created with, an immediate update in progress is resumed, or a flexible update that has been
 * downloaded is offered with a restart snackbar.
 */
public class UpdateManager implements LifecycleEventObserver {
    public static UpdateManager instance;
    public final WeakReference<Activity> activityReference;
    public AppUpdateManager appUpdateManager;
    // The getAppUpdateInfo task.
    public Task<AppUpdateInfo> appUpdateInfoTask;
    public int updateType = AppUpdateType.FLEXIBLE;

    /**
     * Receives two numbers of an available update (see UpdateStateListener).
     */
    public interface UpdateInfoListener {
        void onStaleDays(int staleDays);

        void onPriority(int priority);
    }

    /**
     * The activities' UpdateInfoListener; MainActivity and Activity_Start override onUpdateStatus
     * and onUpdateError.
     */
    public interface UpdateCallback extends UpdateInfoListener {
        default void onStaleDays(int staleDays) {
        }

        default void onPriority(int priority) {
        }

        default void onUpdateStatus(int updateStatus) {
        }

        default void onUpdateError(int errorCode) {
        }
    }

    public UpdateManager(Activity activity) {
        this.activityReference = new WeakReference<>(activity);
        this.appUpdateManager = AppUpdateManagerFactory.create(activity);
        this.appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(this);
        }
    }

    public Activity getActivity() {
        return activityReference.get();
    }

    // AppUpdateType.FLEXIBLE (0) or IMMEDIATE (1)
    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public void checkForUpdate() {
        appUpdateInfoTask.addOnSuccessListener(new UpdateAvailableListener(this));
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            Task<AppUpdateInfo> task = appUpdateManager.getAppUpdateInfo();
            if (updateType == AppUpdateType.FLEXIBLE) {
                task.addOnSuccessListener(new UpdateDownloadedListener(this));
            } else {
                task.addOnSuccessListener(new UpdateDownloadingListener(this));
            }
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
        }
    }

    // A flexible update has been downloaded: offer to restart into it.
    public static void onUpdateDownloaded(UpdateManager updateManager) {
        Activity activity = updateManager.getActivity();
        if (activity == null) {
            return;
        }
        Log.d("InAppUpdateManager", "Update downloaded, asking to restart");
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content),
                R.string.update_downloaded, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.update_restart, new UpdateClickListener(updateManager));
        snackbar.show();
    }
}
