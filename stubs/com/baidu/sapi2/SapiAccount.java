// Stand-in for the account SDK's SapiAccount: a signed-in account (uid, user name, display name, bduss, ptoken, stoken) that travels in parcels.
package com.baidu.sapi2;

import android.os.Parcel;
import android.os.Parcelable;

public class SapiAccount implements Parcelable {
    public String uid;
    public String username;
    public String displayname;
    public String bduss;
    public String ptoken;
    public String stoken;

    public SapiAccount() {
    }

    protected SapiAccount(Parcel in) {
        uid = in.readString();
        username = in.readString();
        displayname = in.readString();
        bduss = in.readString();
        ptoken = in.readString();
        stoken = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(username);
        dest.writeString(displayname);
        dest.writeString(bduss);
        dest.writeString(ptoken);
        dest.writeString(stoken);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SapiAccount> CREATOR = new Creator<SapiAccount>() {
        @Override
        public SapiAccount createFromParcel(Parcel in) {
            return new SapiAccount(in);
        }

        @Override
        public SapiAccount[] newArray(int size) {
            return new SapiAccount[size];
        }
    };
}
