/*
 * Holds a signed-in account's identity and session tokens together with its SapiAccount, and can
 * be passed between components as a Parcelable or serialised with Java serialization. The parcel
 * constructor reads eight strings and then the SapiAccount in exactly the order `writeToParcel`
 * writes them. `CREATOR` rebuilds instances through that constructor.
 */
package com.baidu.tuan.core.accountservice;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.sapi2.SapiAccount;

import java.io.Serializable;

/**
 * 用户账户信息
 */
public class BDAccount implements Parcelable,
        Serializable {

    private static final long serialVersionUID = -1368956237513375830L;

    public class Editor {
    }

    /**
     * `createFromParcel` and `newArray` delegate to the helper methods, which build the object and
     * size the array.
     */
    public static final Parcelable.Creator<BDAccount> CREATOR = new Parcelable.Creator<BDAccount>() {

        public BDAccount fromParcel(Parcel in) {
            return new BDAccount(in);
        }

        public BDAccount[] newAccountArray(int size) {
            return new BDAccount[size];
        }

        @Override
        public BDAccount createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public BDAccount[] newArray(int i) {
            return newAccountArray(i);
        }
    };

    private SapiAccount sapiAccount;

    /**
     * 用户百度账号
     */
    private String displayName;

    private String userName;
    /**
     * 百度bduss
     */
    private String bduss;
    /**
     * 百度uid
     */
    private String uid;

    private String passToken;
    /**
     * 验证手机号
     */
    private String tel;

    /**
     * 验证邮箱
     */
    private String email;

    /**
     * 跨域安全认证token
     */
    private String stoken = "";

    /**
     * Must read fields in the same sequence as `writeToParcel`; changing the order on either side
     * shifts every later field.
     */
    protected BDAccount(Parcel in) {
        this.bduss = in.readString();
        this.uid = in.readString();
        this.tel = in.readString();
        this.email = in.readString();
        this.displayName = in.readString();
        this.userName = in.readString();
        this.passToken = in.readString();
        this.stoken = in.readString();
        this.sapiAccount = in.readParcelable(SapiAccount.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bduss);
        dest.writeString(this.uid);
        dest.writeString(this.tel);
        dest.writeString(this.email);
        dest.writeString(this.displayName);
        dest.writeString(this.userName);
        dest.writeString(this.passToken);
        dest.writeString(this.stoken);
        dest.writeParcelable(this.sapiAccount, 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
