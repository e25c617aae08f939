/*
 * Handles the request for review info: on success it launches the review flow on the start
 * activity and hands its completion to ReviewFlowListener; a failed request does nothing.
 */
package app.listeners;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Start;

public final class ReviewListener implements OnCompleteListener<ReviewInfo> {
    public final Activity_Start activity;

    public ReviewListener(Activity_Start activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        Activity_Start act = this.activity;
        if(task.isSuccessful()) {
            // The result is read only after isSuccessful() reports success.
            ReviewInfo reviewInfo = task.getResult();
            // Because the flow is chained here, the preference writes in ReviewFlowListener happen
            // only after review info was obtained.
            act.reviewManager.launchReviewFlow(act, reviewInfo).addOnCompleteListener(new ReviewFlowListener(act));
        }
    }
}
