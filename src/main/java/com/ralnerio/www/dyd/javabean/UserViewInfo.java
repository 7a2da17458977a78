/*
 * Implements the preview library's thumbnail interface so a picture's address and thumbnail bounds
 * can travel between screens as a Parcelable. writeToParcel and the Parcel constructor handle url,
 * bounds and videoUrl in the same order, and CREATOR rebuilds instances from that stream.
 */
package com.ralnerio.www.dyd.javabean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture for the full-screen preview (GPreviewBuilder.setData): its address, and the bounds
 * of the thumbnail it opens from.
 */
public class UserViewInfo implements com.previewlibrary.enitity.IThumbViewInfo {
    private String url;
    private Rect mBounds;
    private String videoUrl;

    public UserViewInfo(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Rect getBounds() {
        return mBounds;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        // Order matters: the Parcel constructor reads back in this exact sequence, so inserting or
        // reordering a write shifts every later read.
        dest.writeParcelable(mBounds, flags);
        dest.writeString(videoUrl);
    }

    protected UserViewInfo(Parcel in) {
        url = in.readString();
        // Rect's class loader rebuilds the nested Parcelable; a null bounds written above reads
        // back as null.
        mBounds = in.readParcelable(Rect.class.getClassLoader());
        videoUrl = in.readString();
    }

    public static final Parcelable.Creator<UserViewInfo> CREATOR = new Parcelable.Creator<UserViewInfo>() {
        @Override
        public UserViewInfo createFromParcel(Parcel source) {
            return new UserViewInfo(source);
        }

        @Override
        public UserViewInfo[] newArray(int size) {
            return new UserViewInfo[size];
        }
    };
}
