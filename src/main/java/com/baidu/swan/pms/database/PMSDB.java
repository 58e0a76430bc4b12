package com.baidu.swan.pms.database;

public class PMSDB {
    public PMSDB() {
    }

    // TODO-I14 unknown: ["deref:queryAllAppInfo", "deref:queryAllPkgMain", "deref:queryAllAppInfo"] com/baidu/swan/pms/network/reuqest/PMSGetPkgListRequest.java:46 com/baidu/swan/pms/network/reuqest/PMSGetPkgListRequest.java:47
    public static Object getInstance() {
        return null;
    }
}
