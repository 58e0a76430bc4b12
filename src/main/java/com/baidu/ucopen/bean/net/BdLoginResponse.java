/*
 * Holds the two fields of a signed-in account and makes them Parcelable, so the result can travel
 * in an Intent extra from the login activity back to the caller.
 */
package com.baidu.ucopen.bean.net;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The account that signed in on the login page, handed back to the caller of loadLoginUrl under
 * UCLoginActivity.KEY_LOGIN_RESULT.
 */
public class BdLoginResponse implements Parcelable {
    public long ucid;
    public String username;

    public BdLoginResponse() {
    }

    /**
     * Reads in the same order writeToParcel writes, ucid and then username. Changing one order
     * without the other mixes up the fields.
     */
    protected BdLoginResponse(Parcel in) {
        ucid = in.readLong();
        username = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ucid);
        dest.writeString(username);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * The platform needs this CREATOR field to rebuild the object from the result Intent.
     */
    public static final Creator<BdLoginResponse> CREATOR = new Creator<BdLoginResponse>() {
        @Override
        public BdLoginResponse createFromParcel(Parcel in) {
            return new BdLoginResponse(in);
        }

        @Override
        public BdLoginResponse[] newArray(int size) {
            return new BdLoginResponse[size];
        }
    };
}
