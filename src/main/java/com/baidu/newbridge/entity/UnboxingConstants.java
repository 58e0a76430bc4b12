package com.baidu.newbridge.entity;

/**
 * @ClassName: UnboxingConstants
 * @Description: 开户网type类型
 */
public class UnboxingConstants {
    public static final int FUNC_COMMUNICATION = 1; // 通许类型
    /**
     * Type codes must stay distinct from FUNC_COMMUNICATION.
     */
    public static final int FUNC_CALLMIDDLE = 2;
}
