package app.camera.ui.handlers;

import c.e.b.c.a.i.r;

import com.google.android.play.core.review.ReviewInfo;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Camera.MainActivity;

public final class ReviewInfoListener implements c.e.b.c.a.i.a_2 {

    public final MainActivity activity;

    @Override
    public final void a(r task) {
        MainActivity mainActivity = activity;

        // The result is cast to ReviewInfo only when g() is true. Otherwise nothing happens and
        // nothing is retried.
        if (task.g()) {
            ReviewInfo reviewInfo = (ReviewInfo) task.f();

            // The activity and the obtained ReviewInfo go to reviewManager, and
            // ReviewRequestListener handles the next step.
            ReviewRequestListener requestListener = new ReviewRequestListener(mainActivity);

            mainActivity.reviewManager.a(mainActivity, reviewInfo)
                    .b(requestListener);
        }
    }

    public ReviewInfoListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
