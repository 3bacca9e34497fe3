/*
 * Stand-in for the Facebook SDK's Graph API request and the Graph API itself (a sign-in
 * service): "/me" answers the token's user id, later on the main thread. A test may have the
 * next request fail (failNext).
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.Collections;

public class GraphRequest {
    private static String sFailure;

    private final AccessToken mToken;
    private final GraphJSONObjectCallback mCallback;

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        mToken = token;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    /** The next request fails with this message. */
    public static synchronized void failNext(String message) {
        sFailure = message;
    }

    public void executeAsync() {
        final String failure;
        synchronized (GraphRequest.class) {
            failure = sFailure;
            sFailure = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    mCallback.onCompleted(null, new GraphResponse(new FacebookRequestError(failure)));
                } else {
                    // Only the id is answered here, while the Graph API's /me also returns the
                    // name by default.
                    mCallback.onCompleted(new JSONObject(Collections.singletonMap("id", mToken.getUserId())),
                            new GraphResponse(null));
                }
            }
        });
    }
}
