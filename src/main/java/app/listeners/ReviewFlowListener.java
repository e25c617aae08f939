package app.listeners;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Start;

/**
 * After the review flow, stores 10 under "newession" and registers StartNeverShowListener on the
 * task.
 */
public final class ReviewFlowListener implements c.e.b.c.a.i.a_2 {
    public final Activity_Start activity;

    public ReviewFlowListener(Activity_Start activity) {
        this.activity = activity;
    }

    @Override
    public final void a(c.e.b.c.a.i.r r) {

        Activity_Start act = this.activity;
        act.preferenceStore.saveInt("newession",10) ;
        r.c(c.e.b.c.a.i.e_2.a, new StartNeverShowListener(act));
    }
}
