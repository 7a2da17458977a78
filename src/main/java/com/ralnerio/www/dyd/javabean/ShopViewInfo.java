/*
 * Wraps one image URL as a thumbnail entry for the preview library's IThumbViewInfo interface and
 * makes it Parcelable so it can travel in a Bundle or Intent. The parcel holds only the URL, and
 * bounds and video URL are always null.
 */
package com.ralnerio.www.dyd.javabean;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.previewlibrary.enitity.IThumbViewInfo;

@SuppressLint("ParcelCreator")
public class ShopViewInfo implements IThumbViewInfo {

    private String url;

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    @Nullable
    public Rect getBounds() {
        return null;
    }

    @Override
    @Nullable
    public int describeContents() {
        return 0;
    }

    @Override
    @Nullable
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(url);
    }

    public static final Parcelable.Creator<ShopViewInfo> CREATOR = new Parcelable.Creator<ShopViewInfo>() {
        @Override
        public ShopViewInfo createFromParcel(Parcel parcel) {
            ShopViewInfo imageInfo = new ShopViewInfo(null);
            imageInfo.setUrl(parcel.readString());
            return imageInfo;
        }

        @Override
        public ShopViewInfo[] newArray(int size) {
            return new ShopViewInfo[size];
        }
    };

    @Nullable
    @Override
    public String getVideoUrl() {
        return null;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ShopViewInfo(String url) {
        this.url = url;
    }
}
