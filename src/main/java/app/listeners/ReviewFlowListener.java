/*
 * Runs when the in-app review flow finishes: it stores an int in preferences, then on success
 * marks the prompt as never to show again.
 */
package app.listeners;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Start;

public final class ReviewFlowListener implements OnCompleteListener<Void> {
    public final Activity_Start activity;

    public ReviewFlowListener(Activity_Start activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<Void> task) {

        Activity_Start act = this.activity;
        // This write happens whether the flow succeeded or failed.
        act.preferences.saveInt("newession",10) ;
        // A success listener added to a completed task still runs, here on the main thread; on
        // failure show_never stays unset.
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new StartNeverShowListener(act));
    }
}
