/*
 * Stand-in for the Facebook SDK's Graph API response (a sign-in service's SDK).
 */
package com.facebook;

public class GraphResponse {
    private final FacebookRequestError mError;

    public GraphResponse(FacebookRequestError error) {
        mError = error;
    }

    /** The error, or null for an answer. */
    public FacebookRequestError getError() {
        return mError;
    }
}
