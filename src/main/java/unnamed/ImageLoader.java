/*
 * Keeps one shared instance that hands out Picasso request builders bound to the application
 * context, so callers never pass a context.
 */
package unnamed;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.syteno.stencil.app.StencilApp;

/**
 * Loads pictures by URL with Picasso: load(url).into(view), or load(url).get() for the Bitmap
 * (blocking, off the main thread).
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public RequestCreator load(String url) {
        // Each call starts a new request on the application context's Picasso, so no activity is
        // held.
        return Picasso.with(StencilApp.context).load(url);
    }
}
