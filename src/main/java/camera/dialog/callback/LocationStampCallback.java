package camera.dialog.callback;

/** Callback registered with LocationSupplier; MainActivity supplies the implementation. */
public interface LocationStampCallback {
}
