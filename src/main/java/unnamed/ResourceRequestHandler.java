/*
 * Loads images packaged as app resources, picked by a nonzero resource id or an android.resource
 * uri, and decodes them with the downsampling helpers of RequestHandler, reporting the result as
 * loaded from disk.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import java.io.IOException;

public class ResourceRequestHandler extends RequestHandler {
    private final Context context;

    public ResourceRequestHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean canHandle(Request data) {
        // A nonzero id wins without looking at the uri.
        if (data.resourceId != 0) {
            return true;
        }

        String scheme = data.uri.getScheme();
        return scheme != null && android.content.ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme);
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        Resources res = Utils.getResources(context, request);
        int id = Utils.getResourceId(res, request);
        return new Result(decodeResource(res, id, request), Picasso.LoadedFrom.DISK);
    }

    private static Bitmap decodeResource(Resources resources, int id, Request data) {
        final BitmapFactory.Options options = createBitmapOptions(data);

        // With a target size, a first bounds-only decode measures the image so the second decode
        // below can use a sample size.
        if (isJustDecodeBounds(options)) {
            BitmapFactory.decodeResource(resources, id, options);
            calculateSampleSize(data.targetWidth, data.targetHeight, options, data);
        }

        return BitmapFactory.decodeResource(resources, id, options);
    }
}
