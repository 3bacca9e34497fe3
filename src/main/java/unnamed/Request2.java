package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * An image request of the RequestHandler family: the image (a resource id or a URI) and how it
 * is to be decoded.
 */
public class Request2 {
    public final Uri uri;
    public final int resourceId;
    public final int targetWidth;
    public final int targetHeight;
    public final boolean centerInside;
    public final Bitmap.Config config;

    public Request2(Uri uri, int resourceId, int targetWidth, int targetHeight, boolean centerInside,
                    Bitmap.Config config) {
        this.uri = uri;
        this.resourceId = resourceId;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.centerInside = centerInside;
        this.config = config;
    }

    /** Whether the image's size must be read first, to decode it at the target size. */
    public boolean needsBounds() {
        return targetWidth != 0 || targetHeight != 0;
    }
}
