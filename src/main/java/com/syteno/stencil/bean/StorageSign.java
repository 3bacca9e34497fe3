/*
 * Plain holder: uri and headers start null and are stored as given.
 */
package com.syteno.stencil.bean;

import java.util.Map;

/**
 * The cloud's permission for one upload to its storage: the address and the headers to send.
 */
public class StorageSign {
    private String uri;
    /**
     * Header values are Objects, so each one must be turned into text before it goes on a request.
     */
    private Map<String, Object> headers;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, Object> headers) {
        this.headers = headers;
    }
}
