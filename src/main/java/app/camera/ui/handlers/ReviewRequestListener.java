package app.camera.ui.handlers;

import c.e.b.c.a.i.r;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Camera.MainActivity;

/**
 * Once this listener runs, "newession" is set to 10 before ReviewSuccessListener is attached, so
 * that write happens whatever the later outcome.
 */
public final class ReviewRequestListener implements c.e.b.c.a.i.a_2 {

    public final MainActivity activity;

    @Override
    public final void a(r task) {
        MainActivity mainActivity = activity;
        mainActivity.ratePreferences.saveInt("newession", 10);
        task.c(c.e.b.c.a.i.e_2.a, new ReviewSuccessListener(mainActivity));
    }

    public ReviewRequestListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
