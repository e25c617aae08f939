/*
 * Runs when the launched review flow completes, whether it succeeded or failed. It always stores
 * 10 under "newession". It then adds a ReviewSuccessListener, which runs on the main thread only
 * if the flow succeeded.
 */
package app.camera.ui.handlers;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Camera.MainActivity;

public final class ReviewRequestListener implements OnCompleteListener {

    public final MainActivity activity;

    @Override
    public final void onComplete(Task task) {
        MainActivity mainActivity = activity;
        mainActivity.preferenceStore.saveInt("newession", 10);
        // The task has already completed, so this listener is called right away on success.
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new ReviewSuccessListener(mainActivity));
    }

    public ReviewRequestListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
