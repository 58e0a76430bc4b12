/*
 * Parcelable image entry that holds a file path and a checked flag. writeToParcel writes the flag
 * as 1 or 0 and then the path, and the Parcel constructor reads them back in the same order, so
 * the two must change together. CREATOR lets Android rebuild single items and arrays.
 */
package com.baidu.hybrid.provider.page.selectimage;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumItem implements Parcelable {

    private String imgPath;

    private boolean isChecked;

    public AlbumItem() {
    }

    public AlbumItem(Parcel parcel) {
        // Any value other than 1 reads back as unchecked.
        isChecked = parcel.readInt() == 1;
        imgPath = parcel.readString();
    }

    public boolean isChecked() {
        return isChecked;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlbumItem> CREATOR = new Creator<AlbumItem>() {

        @Override
        public AlbumItem[] newArray(int size) {
            return new AlbumItem[size];
        }

        @Override
        public AlbumItem createFromParcel(Parcel parcel) {
            return new AlbumItem(parcel);
        }

    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isChecked ? 1 : 0);
        dest.writeString(imgPath);
    }
}
