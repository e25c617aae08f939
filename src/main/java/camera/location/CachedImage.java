/*
 * Pairs a Bitmap with a byte array, with no methods or checks.
 */
package camera.location;

import android.graphics.Bitmap;

public class CachedImage {
    public Bitmap bitmap;
    public byte[] data;
}
