/*
 * Stand-in for the Weibo SDK's error (a sign-in service's SDK).
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
