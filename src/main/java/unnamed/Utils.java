/*
 * Static helpers for image request handlers that work with Picasso Request objects: a null check
 * that throws with the given message, and the mapping of a resource request to the Resources
 * holding it and the id inside them. Both resource lookups report failure as
 * FileNotFoundException, so a caller can treat it like a missing file.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.squareup.picasso.Request;

import java.io.FileNotFoundException;
import java.util.List;

/**
 * Helpers of the RequestHandler family.
 */
public class Utils {

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    /** The resources that hold the request's image: the app's, or those of the URI's package. */
    public static Resources getResources(Context context, Request data) throws FileNotFoundException {
        // A request with its own resource id, or with no URI, uses the app's resources; only a URI
        // request looks up the package named by the URI's authority.
        if (data.resourceId != 0 || data.uri == null) {
            return context.getResources();
        }
        try {
            return context.getPackageManager().getResourcesForApplication(data.uri.getAuthority());
        } catch (PackageManager.NameNotFoundException e) {
            throw new FileNotFoundException("no package in " + data.uri);
        }
    }

    /** The request's resource id, or the id its URI names (by number, or by type and name). */
    public static int getResourceId(Resources resources, Request data) throws FileNotFoundException {
        // A set resource id wins over the URI, matching the choice made in getResources.
        if (data.resourceId != 0) {
            return data.resourceId;
        }
        List<String> segments = data.uri.getPathSegments();
        try {
            // One path segment is a numeric id, e.g. /123 gives 123; a non-number throws
            // NumberFormatException, which is caught below.
            if (segments.size() == 1) {
                return Integer.parseInt(segments.get(0));
            }
            if (segments.size() == 2) {
                // Two segments are type then name, e.g. /drawable/icon, looked up in the
                // authority's package; getIdentifier returns 0 when nothing matches.
                int id = resources.getIdentifier(segments.get(1), segments.get(0), data.uri.getAuthority());
                if (id != 0) {
                    return id;
                }
            }
        } catch (NumberFormatException ignored) {
        }
        // Reached for any other segment count, an unparsable number, or a name that is not found.
        throw new FileNotFoundException("no resource in " + data.uri);
    }
}
