package app.listeners;

import com.google.android.play.core.review.ReviewInfo;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Start;

/**
 * Launches the review flow only if the request succeeded. A failure is silently ignored.
 */
public final class ReviewListener implements c.e.b.c.a.i.a_2 {
    public final Activity_Start activity;

    public ReviewListener(Activity_Start activity) {
        this.activity = activity;
    }

    @Override
    public final void a(c.e.b.c.a.i.r task) {
        Activity_Start act = this.activity;
        if(task.g()) {
            // The cast is reached only after g() reports success.
            ReviewInfo reviewInfo = (ReviewInfo) task.f();
            act.reviewManager.a(act, reviewInfo).b(new ReviewFlowListener(act));
        }
    }
}
