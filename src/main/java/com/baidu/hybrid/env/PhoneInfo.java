/*
 * Carries device and environment values that PhoneInfoUtil fills, turns into JSON with Gson and
 * encrypts. Every field is public and also has a getter and setter. Gson reads the fields
 * themselves, so each field name is its JSON key and renaming a field changes the output.
 * PhoneInfoUtil sets only cuid, timeStamp, startupTime, batteryVoltage and systemVolume; the rest
 * keep their defaults unless other code sets them.
 */
package com.baidu.hybrid.env;

import com.baidu.tuan.core.dataservice.mapi.bean.KeepAttr;

import java.util.List;

public class PhoneInfo implements KeepAttr {

    public String versionName;

    /**
     * Setters store the array reference they are given, so later changes to the caller's array
     * show up in this object and in its JSON.
     */
    public float[] accelerometerData1;

    public float[] accelerometerData2;

    public String screen;

    /**
     * Set to the environment cuid, or to "-1" when that is empty.
     */
    public String cuid;

    public String loclat;

    public String loclng;

    public String simIccid;

    /**
     * Holds System.currentTimeMillis() as decimal text.
     */
    public String timeStamp; // 时间戳

    public String wifiName;

    public String wifiMac; // 路由器mac地址

    public int basetationLAC; // 基站与LAC

    public int basetationCELL;

    /**
     * Stored as the list given and written to JSON as an array of objects, each with the key n for
     * its name.
     */
    public List<ApkInfo> apkInfos; // apk信息

    /**
     * Volume of the system sound stream, or -1 when no context is given or reading it fails.
     */
    public int systemVolume; // 系统音量大小

    public String macAddr; // mac地址

    public String bluetoothAddr; // 蓝牙地址

    /**
     * Filled from getSystemBootTime, which is milliseconds elapsed since boot rather than a clock
     * time, or -1 without a context.
     */
    public long startupTime; //开机时间

    public int userApp; //用户安装Apps的数量

    public String gycroscopeInfo; //陀螺仪信息

    public String operatorName; //运营商名字（mcc+mnc）

    public String cpuHardware; //cpu的硬件信息

    /**
     * Taken from the last stored BatteryInfo, or -1 when none can be read.
     */
    public int batteryVoltage; //电池的电压

    public int networkStatus; //当前网络类型

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * The accessor names differ in case from the field; Gson ignores them, so the JSON key stays
     * loclat.
     */
    public String getLocLat() {
        return loclat;
    }

    public void setLoclat(String loclat) {
        this.loclat = loclat;
    }

    public String getLoclng() {
        return loclng;
    }

    public void setLoclng(String loclng) {
        this.loclng = loclng;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }


    public float[] getAccelerometerData1() {
        return accelerometerData1;
    }

    public void setAccelerometerData1(float[] accelerometerData1) {
        this.accelerometerData1 = accelerometerData1;
    }

    public float[] getAccelerometerData2() {
        return accelerometerData2;
    }

    public void setAccelerometerData2(float[] accelerometerData2) {
        this.accelerometerData2 = accelerometerData2;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getCuid() {
        return cuid;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid;
    }

    public String getSimIccid() {
        return simIccid;
    }

    public void setSimIccid(String simIccid) {
        this.simIccid = simIccid;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public int getBasetationLAC() {
        return basetationLAC;
    }

    public void setBasetationLAC(int basetationLAC) {
        this.basetationLAC = basetationLAC;
    }

    public int getBasetationCELL() {
        return basetationCELL;
    }

    public void setBasetationCELL(int basetationCELL) {
        this.basetationCELL = basetationCELL;
    }

    public int getSystemVolume() {
        return systemVolume;
    }

    public void setSystemVolume(int systemVolume) {
        this.systemVolume = systemVolume;
    }

    public List<ApkInfo> getApkInfos() {
        return apkInfos;
    }

    public void setApkInfos(List<ApkInfo> apkInfos) {
        this.apkInfos = apkInfos;
    }

    public int getUserApp() {
        return userApp;
    }

    public void setUserApp(int userApp) {
        this.userApp = userApp;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public String getBluetoothAddr() {
        return bluetoothAddr;
    }

    public void setBluetoothAddr(String bluetoothAddr) {
        this.bluetoothAddr = bluetoothAddr;
    }

    public long getStartupTime() {
        return startupTime;
    }

    public void setStartupTime(long startupTime) {
        this.startupTime = startupTime;
    }

    public String getGycroscopeInfo() {
        return gycroscopeInfo;
    }

    public void setGycroscopeInfo(String gycroscopeInfo) {
        this.gycroscopeInfo = gycroscopeInfo;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getCpuHardware() {
        return cpuHardware;
    }

    public void setCpuHardware(String cpuHardware) {
        this.cpuHardware = cpuHardware;
    }

    public int getBatteryVoltage() {
        return batteryVoltage;
    }

    public void setBatteryVoltage(int batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }

    public int getNetworkStatus() {
        return networkStatus;
    }

    public void setNetworkStatus(int networkStatus) {
        this.networkStatus = networkStatus;
    }
}
