/*
 * First step of the in-app review chain. When the ReviewInfo request succeeds, it launches the
 * review flow and attaches a ReviewRequestListener to it, which in turn attaches a
 * ReviewSuccessListener.
 */
package app.camera.ui.handlers;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.android.play.core.review.ReviewInfo;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Camera.MainActivity;

public final class ReviewInfoListener implements OnCompleteListener {

    public final MainActivity activity;

    @Override
    public final void onComplete(Task task) {
        MainActivity mainActivity = activity;

        // The result is cast to ReviewInfo only when the task is successful. Otherwise nothing happens and
        // nothing is retried.
        if (task.isSuccessful()) {
            // Task is a raw type, so the result has to be cast.
            ReviewInfo reviewInfo = (ReviewInfo) task.getResult();

            ReviewRequestListener requestListener = new ReviewRequestListener(mainActivity);

            // Launching needs both the activity and the ReviewInfo obtained just above.
            mainActivity.reviewManager.launchReviewFlow(mainActivity, reviewInfo)
                    .addOnCompleteListener(requestListener);
        }
    }

    public ReviewInfoListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
