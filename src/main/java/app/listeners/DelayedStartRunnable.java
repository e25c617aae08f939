package app.listeners;

/**
 * When run, tells the splash screen to open the next screen.
 */
public class DelayedStartRunnable implements Runnable {

    public final SplashResponseListener splashTask;

    public DelayedStartRunnable(SplashResponseListener splashTask) {
        this.splashTask = splashTask;
    }

    @Override
    public void run() {
        splashTask.activity.openNextScreen();
    }
}
