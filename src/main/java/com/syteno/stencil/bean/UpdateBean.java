/*
 * Mutable update record that can pass between Android components as a Parcelable; writeToParcel
 * and the Parcel constructor move the same five fields, and CREATOR rebuilds instances from a
 * parcel.
 */
package com.syteno.stencil.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The cloud's latest app version: its number, release note, upgrade level (2 is forced), package
 * address and the package's Base64 MD5.
 */
public class UpdateBean implements Parcelable {
    private String version;
    private String message;
    private int upgradeLevel;
    private String url;
    private String md5;

    public UpdateBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reading a string where an
     * int was written, or changing the order on only one side, scrambles every later field.
     */
    protected UpdateBean(Parcel in) {
        version = in.readString();
        message = in.readString();
        upgradeLevel = in.readInt();
        url = in.readString();
        md5 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
        dest.writeString(message);
        dest.writeInt(upgradeLevel);
        dest.writeString(url);
        dest.writeString(md5);
    }

    /**
     * Returns 0 because none of the five fields is a special object such as a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable: the framework finds this static field by name to rebuild UpdateBean
     * instances and arrays.
     */
    public static final Creator<UpdateBean> CREATOR = new Creator<UpdateBean>() {
        @Override
        public UpdateBean createFromParcel(Parcel in) {
            return new UpdateBean(in);
        }

        @Override
        public UpdateBean[] newArray(int size) {
            return new UpdateBean[size];
        }
    };

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getUpgradeLevel() {
        return upgradeLevel;
    }

    public void setUpgradeLevel(int upgradeLevel) {
        this.upgradeLevel = upgradeLevel;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
