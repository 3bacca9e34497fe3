/*
 * Mutable holder for three strings: device name, auth key and security, with plain getters and
 * setters. The fields are package-private, so code in the same package can also set them directly.
 */
package com.syteno.stencil.bean;

public class BLEConfigBean {

    String devName;
    String authKey;
    String security;


    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }
}
