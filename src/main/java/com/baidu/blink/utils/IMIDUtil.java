package com.baidu.blink.utils;

public class IMIDUtil {
    public static final long INVALID_IMID64 = 0;
    /**
     * 2的63次方
     */
    private static final long EXP63 = 1L << 63;
    /**
     * 2的32次方
     */
    private static final long EXP32 = 1L << 32;

    /**
     * 根据uid和clientId生产imid
     *
     * @param uid
     * @param clientId
     * @return
     */
    public static String makeIMID64(String uid, String clientId) {
        return uid + "\\|" + clientId;
    }

    /**
     * 返回imid中的主id（uid）
     *
     * @param imid
     * @return
     */
    public static String getMainId(String imid) {
        // Splits on a literal '|'. Without one, the whole string is returned.
        return imid.split("\\|")[0];
    }

    /**
     * 返回imid中的从号id（clientid）
     *
     * @param imid
     * @return
     */
    public static String getSubId(String imid) {
        // Throws ArrayIndexOutOfBoundsException when imid has no '|'.
        return imid.split("\\|")[1];
    }

    /**
     * 判断imid是否为游客id
     *
     * @param imid
     * @return true: 游客id / false: 非游客id
     */
    public static boolean isVisitorIMID64(long imid) {
        // Visitor means strictly greater than 2^32, e.g. 4294967297 is a visitor ID and 4294967296
        // is not.
        return imid > EXP32;
    }
    
}
