/*
 * Runs the next-screen step of the splash activity held by the given response listener, reaching
 * it through that listener's activity field.
 */
package app.listeners;

public class DelayedStartRunnable implements Runnable {

    public final SplashResponseListener responseListener;

    public DelayedStartRunnable(SplashResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public void run() {
        responseListener.activity.openNextScreen();
    }
}
