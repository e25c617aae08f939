package permissions;

/**
 * Stand-in for the runtime-permissions helper library (not served by any registry) that the start
 * screen's camera button uses: what to do once every asked permission is granted.
 */
public abstract class PermissionHandler {
    public abstract void onGranted();
}
