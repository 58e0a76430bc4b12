/*
 * Holds the metadata of one app record and moves it across Parcels, with the constructor reading
 * fields in exactly the order writeToParcel writes them. Version fields can be refreshed from a
 * main or sub package, and updateFrom merges another record with the same appId. During that
 * merge, the launch time, launch count, orientation and install source only move forward: they
 * never go back to an earlier or unset value. Expiry pairs createTime, in milliseconds, with
 * maxAge, in seconds, and refreshCreateTime restarts that window. isValid accepts a record only
 * when it has an appKey and a positive appSign.
 */
package com.baidu.swan.pms.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.baidu.swan.pms.utils.PMSJsonParser;

/**
 * App info
 *
 */
public class PMSAppInfo implements Parcelable, ValidChecker {

    public String appId;
    public String appKey;
    public long appSign;
    public long versionCode;
    public String versionName;
    public String description;
    public int appStatus;
    public String statusDetail;
    public String statusDesc;
    public String resumeDate;
    public String iconUrl;
    public String appName;
    public String serviceCategory;
    public String subjectInfo;
    public int type;
    public long pkgSize;
    public int pendingErrCode;
    public int appCategory;
    /**
     * A value of -1 means unset; setOrientation ignores negative values, so once a real
     * orientation is stored it cannot return to -1.
     */
    private int orientation = -1;
    /**
     * Measured in seconds, because isExpired divides elapsed milliseconds by 1000; 432000 s /
     * 86400 s per day gives 5 days.
     */
    public long maxAge = 432000L;
    /**
     * Milliseconds since the epoch, stamped by refreshCreateTime or copied in by updateFrom.
     */
    public long createTime;
    public String webViewDomains;
    public String webAction;
    public String domains;
    public String bearInfo;
    public String serverExt;
    /** 支付保护状态 */
    public int payProtected;
    public int customerService;
    public int globalNotice;
    public int globalPrivate;
    public String paNumber;
    public String pluginInfo;
    public String brandsInfo;

    /** 最后一次启动的时间（毫秒），默认为零 */
    private long lastLaunchTime = 0;
    /** 启动次数，默认为零 */
    private int launchCount = 0;
    /** 小程序安装来源，默认为零 */
    private int installSrc = 0;
    public String extInfo;

    public String quickAppKey;
    public String webUrl;
    public int webPermit = 0;
    public int csProtocolVersion;
    public int csFlag;
    public String userActionApis;
    /**
     * Filled from the sk_md5 key of serverExt by setServerExt.
     */
    public String skMd5;

    /**
     * Every read here must sit at the same position as its write in writeToParcel; adding a field
     * on only one side shifts every later field.
     */
    PMSAppInfo(Parcel rdp) {
        appId = rdp.readString();
        appKey = rdp.readString();
        appSign = rdp.readLong();
        versionCode = rdp.readLong();
        versionName = rdp.readString();
        description = rdp.readString();
        appStatus = rdp.readInt();
        statusDetail = rdp.readString();
        statusDesc = rdp.readString();
        resumeDate = rdp.readString();
        iconUrl = rdp.readString();
        appName = rdp.readString();
        serviceCategory = rdp.readString();
        subjectInfo = rdp.readString();
        type = rdp.readInt();
        pkgSize = rdp.readLong();
        pendingErrCode = rdp.readInt();
        appCategory = rdp.readInt();
        // Goes through the setter, so a parcelled -1 simply leaves the default -1 in place.
        setOrientation(rdp.readInt());
        maxAge = rdp.readLong();
        createTime = rdp.readLong();
        webViewDomains = rdp.readString();
        webAction = rdp.readString();
        domains = rdp.readString();
        bearInfo = rdp.readString();
        serverExt = rdp.readString();
        payProtected = rdp.readInt();
        customerService = rdp.readInt();
        globalNotice = rdp.readInt();
        globalPrivate = rdp.readInt();
        paNumber = rdp.readString();
        pluginInfo = rdp.readString();
        brandsInfo = rdp.readString();
        // Assigned directly rather than through the max-keeping setters, so the parcel's values
        // are restored exactly.
        lastLaunchTime = rdp.readLong();
        launchCount = rdp.readInt();
        installSrc = rdp.readInt();
        quickAppKey = rdp.readString();
        webUrl = rdp.readString();
        webPermit = rdp.readInt();
        csProtocolVersion = rdp.readInt();
        csFlag = rdp.readInt();
        userActionApis = rdp.readString();
        skMd5 = rdp.readString();
    }

    /**
     * A new record starts with orientation -1, maxAge 432000 and zero launch counters.
     */
    public PMSAppInfo() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(appId);
        parcel.writeString(appKey);
        parcel.writeLong(appSign);
        parcel.writeLong(versionCode);
        parcel.writeString(versionName);
        parcel.writeString(description);
        parcel.writeInt(appStatus);
        parcel.writeString(statusDetail);
        parcel.writeString(statusDesc);
        parcel.writeString(resumeDate);
        parcel.writeString(iconUrl);
        parcel.writeString(appName);
        parcel.writeString(serviceCategory);
        parcel.writeString(subjectInfo);
        parcel.writeInt(type);
        parcel.writeLong(pkgSize);
        parcel.writeInt(pendingErrCode);
        parcel.writeInt(appCategory);
        parcel.writeInt(getOrientation());
        parcel.writeLong(maxAge);
        parcel.writeLong(createTime);
        parcel.writeString(webViewDomains);
        parcel.writeString(webAction);
        parcel.writeString(domains);
        parcel.writeString(bearInfo);
        parcel.writeString(serverExt);
        parcel.writeInt(payProtected);
        parcel.writeInt(customerService);
        parcel.writeInt(globalNotice);
        parcel.writeInt(globalPrivate);
        parcel.writeString(paNumber);
        parcel.writeString(pluginInfo);
        parcel.writeString(brandsInfo);

        parcel.writeLong(lastLaunchTime);
        parcel.writeInt(launchCount);
        parcel.writeInt(installSrc);

        parcel.writeString(quickAppKey);
        parcel.writeString(webUrl);
        parcel.writeInt(webPermit);
        parcel.writeInt(csProtocolVersion);
        parcel.writeInt(csFlag);
        parcel.writeString(userActionApis);
        parcel.writeString(skMd5);
    }

    /**
     * 用于PMS记录app最后一次使用时间
     *
     * @param launchTime 启动时间，不大于零时取当前系统时间戳
     */
    public void recordLaunch(long launchTime) {
        // Example: recordLaunch(0) at time T sets lastLaunchTime to max(T, old), and launchCount
        // goes from 3 to 4.
        if (launchTime <= 0L) {
            launchTime = System.currentTimeMillis();
        }
        setLastLaunchTime(launchTime);
        launchCount++;
    }

    public void setLastLaunchTime(long time) {
        // Keeps the later of the two times: with a stored 2000 and an incoming 1500, it stays at
        // 2000.
        lastLaunchTime = Math.max(time, lastLaunchTime);
    }

    /**
     * A null serverExt changes nothing. Otherwise serverExt is replaced, but skMd5 is overwritten
     * only when the new JSON has a non-empty sk_md5, so an earlier value survives an ext that
     * lacks the key.
     */
    public void setServerExt(String serverExt) {
        String skMd5 = "";
        if (serverExt != null) {
            this.serverExt = serverExt;
            skMd5 = PMSJsonParser.parseString(serverExt).optString("sk_md5");
        }
        if (!TextUtils.isEmpty(skMd5)) {
            this.skMd5 = skMd5;
        }
    }

    public void setLaunchCount(int count) {
        // Same max rule as the launch time, so the count never decreases through this setter.
        launchCount = Math.max(count, launchCount);
    }

    public long getLastLaunchTime() {
        return lastLaunchTime;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    public void setInstallSrc(int src) {
        // 只更新一次作为来源依据
        if (installSrc == 0 && src > 0) {
            installSrc = src;
        }
    }

    public int getInstallSrc() {
        return installSrc;
    }

    public void setOrientation(int orientation) {
        // Values of -1 or lower leave the current orientation untouched.
        if (orientation > -1) {
            this.orientation = orientation;
        }
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean hasPendingErr() {
        return pendingErrCode != 0;
    }

    public boolean isExpired() {
        // Whole seconds since createTime, truncated by integer division, must strictly exceed
        // maxAge; exactly maxAge seconds is not expired. A createTime of 0 counts the whole epoch,
        // so such a record is expired.
        return ((System.currentTimeMillis() - createTime) / 1000L) > maxAge;
    }

    public boolean hasAppStatus() {
        return appStatus != 0;
    }

    /**
     * A null main is ignored; the main package's bundleId becomes this record's appId along with
     * its version, type and size.
     */
    public void updateFromMain(PMSPkgMain main) {
        if (main == null) {
            return;
        }
        appId = main.bundleId;
        versionCode = main.versionCode;
        versionName = main.versionName;
        type = main.pkgType;
        pkgSize = main.size;
    }

    /**
     * Like updateFromMain, but it takes the id from the sub package's appId field.
     */
    public void updateFromSub(PMSPkgSub sub) {
        if (sub == null) {
            return;
        }
        appId = sub.appId;
        versionCode = sub.versionCode;
        versionName = sub.versionName;
        type = sub.pkgType;
        pkgSize = sub.size;
    }

    /**
     * Merges only when appIds match (TextUtils.equals, so two nulls match). Version, type, size
     * and createTime are copied outright, while the launch counters, orientation and install
     * source pass through their guarded setters. maxAge is not copied.
     */
    public void updateFrom(PMSAppInfo info) {
        if (info == null) {
            return;
        }
        if (!TextUtils.equals(appId, info.appId)) {
            return;
        }
        versionCode = info.versionCode;
        versionName = info.versionName;
        type = info.type;
        pkgSize = info.pkgSize;
        createTime = info.createTime;

        setLastLaunchTime(info.getLastLaunchTime());
        setLaunchCount(info.getLaunchCount());
        setOrientation(info.getOrientation());
        setInstallSrc(info.getInstallSrc());
    }

    public void refreshCreateTime() {
        // 如果maxAge不大于零(没明确值)，则赋予默认值
        if (maxAge <= 0L) {
            maxAge = 432000L;
        }
        // Restarts the isExpired window from now.
        createTime = System.currentTimeMillis();
    }

    public boolean isValid() {
        // Only appKey and appSign are checked; an empty appId still passes.
        return !(TextUtils.isEmpty(appKey) || appSign <= 0);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{appId=").append(appId).append(", appKey=").append(appKey).append(", appSign=")
                .append(appSign).append(", versionCode=").append(versionCode).append(", versionName=")
                .append(versionName).append(", description=").append(description).append(", appStatus=")
                .append(appStatus).append(", statusDetail=").append(statusDetail).append(", statusDesc=")
                .append(statusDesc).append(", resumeDate=").append(resumeDate).append(", iconUrl=").append(iconUrl)
                .append(", appName=").append(appName).append(", serviceCategory=").append(serviceCategory)
                .append(", subjectInfo=").append(subjectInfo).append(", type=").append(type)
                .append(", pkgSize=").append(pkgSize).append(", pendingErrCode=").append(pendingErrCode)
                .append(", appCategory=").append(appCategory).append(", orientation=").append(orientation)
                .append(", maxAge=").append(maxAge).append(", createTime=").append(createTime)
                .append(", webViewDomains=").append(webViewDomains).append(", webAction=").append(webAction)
                .append(", domains=").append(domains).append(", bearInfo=").append(bearInfo)
                .append(", serverExt=").append(serverExt).append(", payProtected=").append(payProtected)
                .append(", customerService=").append(customerService).append(", globalNotice=").append(globalNotice)
                .append(", globalPrivate=").append(globalPrivate).append(", paNumber=").append(paNumber)
                .append(", pluginInfo=").append(pluginInfo).append(", brandsInfo=").append(brandsInfo)
                .append(", lastLaunchTime=").append(lastLaunchTime).append(", launchCount=").append(launchCount)
                .append(", installSrc=").append(installSrc)
                .append(", quickAppKey=").append(quickAppKey)
                .append(", webUrl=").append(webUrl)
                .append(", webPermit=").append(webPermit)
                .append(", csProtocolVersion=").append(csProtocolVersion)
                .append(", userActionApis=").append(userActionApis)
                .append(", sk_md5=").append(skMd5)
                .append('}');
        return builder.toString();
    }

    /**
     * Rebuilds instances through the Parcel constructor, so reading depends on the field order in
     * writeToParcel.
     */
    public static final Parcelable.Creator<PMSAppInfo> CREATOR =
            new Parcelable.Creator<PMSAppInfo>() {
                @Override
                public PMSAppInfo createFromParcel(Parcel source) {
                    return new PMSAppInfo(source);
                }

                @Override
                public PMSAppInfo[] newArray(int size) {
                    return new PMSAppInfo[size];
                }
            };

}
