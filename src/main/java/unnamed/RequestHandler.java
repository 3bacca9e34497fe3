/*
 * Supplies the shared parts of loading an image for a request: a Result holding either a decoded
 * bitmap or a raw stream plus where it came from, retry defaults that subclasses may override, and
 * a two-pass decode helper. createBitmapOptions turns on bounds-only decoding when the request has
 * a target size. After a first decode fills outWidth and outHeight, calculateSampleSize picks a
 * downsampling factor and switches bounds-only off, so the next decode produces pixels.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.NetworkInfo;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base for loaders that turn a Request into a Result; subclasses decide which requests they
 * accept in canHandle.
 */
public abstract class RequestHandler {

    /**
     * The two-argument constructors reject a null source and fix the EXIF orientation at 0.
     */
    public static final class Result {
        private final Picasso.LoadedFrom loadedFrom;
        private final InputStream stream;
        private final Bitmap bitmap;
        private final int exifOrientation;

        public Result(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            this(Utils.checkNotNull(bitmap, "bitmap == null"), null, loadedFrom, 0);
        }

        public Result(InputStream stream, Picasso.LoadedFrom loadedFrom) {
            this(null, Utils.checkNotNull(stream, "stream == null"), loadedFrom, 0);
        }

        public Result(Bitmap bitmap, InputStream stream, Picasso.LoadedFrom loadedFrom, int exifOrientation) {
            // Exactly one of bitmap and stream must be set.
            if ((stream != null) == (bitmap != null)) {
                throw new AssertionError();
            }
            this.bitmap = bitmap;
            this.stream = stream;
            this.loadedFrom = Utils.checkNotNull(loadedFrom, "loadedFrom == null");
            this.exifOrientation = exifOrientation;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public InputStream getStream() {
            return stream;
        }

        public Picasso.LoadedFrom getLoadedFrom() {
            return loadedFrom;
        }

        int getExifOrientation() {
            return exifOrientation;
        }
    }

    public abstract boolean canHandle(Request data);
    public abstract Result load(Request data, int networkPolicy) throws IOException;


    /**
     * The defaults mean no retries and no retry support.
     */
    public int getRetryCount() {
        return 0;
    }

    public boolean shouldRetry(boolean airplaneMode, NetworkInfo info) {
        return false;
    }


    public boolean supportsRetry() {
        return false;
    }

    public static BitmapFactory.Options createBitmapOptions(Request data) {
        // Returns null when the request has neither a target size nor a config, letting
        // BitmapFactory use its defaults.
        final boolean justBounds = data.hasSize();
        final boolean hasConfig = data.config != null;
        BitmapFactory.Options options = null;
        if (justBounds || hasConfig) {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = justBounds;
            if (hasConfig) {
                options.inPreferredConfig = data.config;
            }
        }
        return options;
    }


    static boolean isJustDecodeBounds(BitmapFactory.Options options) {
        return options != null && options.inJustDecodeBounds;
    }

    static void calculateSampleSize(int reqWidth, int reqHeight, BitmapFactory.Options options,
                                    Request request) {
        setSampleSize(reqWidth, reqHeight, options.outWidth, options.outHeight, options,
                request);
    }

    public static void setSampleSize(int reqWidth, int reqHeight, int width, int height, BitmapFactory.Options options, Request request) {
        int sampleSize = 1;
        // Stays at 1 when the image already fits; a zero requested side means that side is
        // ignored.
        if (height > reqHeight || width > reqWidth) {
            if(reqHeight == 0){
                sampleSize = (int) Math.floor((float)width / (float)reqWidth);
            }
            else if(reqWidth == 0){
                sampleSize = (int) Math.floor((float)height / (float)reqHeight);
            }
            else {
                // Example: a 1000x800 image for 300x200 gives heightRatio 4 and widthRatio 3;
                // centerInside takes 4 so the result fits inside the target, otherwise 3 keeps
                // both sides at or above it.
                final int heightRatio = (int) Math.floor((float) height / (float) reqHeight);
                final int widthRatio = (int) Math.floor((float) width / (float) reqWidth);
                sampleSize = request.centerInside
                        ? Math.max(heightRatio, widthRatio) : Math.min(heightRatio, widthRatio);
            }
        }
        options.inSampleSize = sampleSize;
        // Cleared so the caller's next decode with these options returns a bitmap instead of only
        // bounds.
        options.inJustDecodeBounds = false;
    }
}
