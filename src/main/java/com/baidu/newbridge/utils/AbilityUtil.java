/*
 * Holds single-bit int constants, each a distinct power of two from 1 up to 65536, plus a shared
 * abilityMask int. All are public static and non-final, so any code can read them, OR them
 * together or reassign them.
 */
package com.baidu.newbridge.utils;

/**
 * 能力值工具类
 */
public class AbilityUtil {

    public static int ABILITY_FLAG_1 = 0x00000001;
    public static int ABILITY_FLAG_2 = 0x00000002;
    public static int ABILITY_FLAG_4 = 0x00000004;
    public static int ABILITY_FLAG_8 = 0x00000008;
    public static int ABILITY_FLAG_16 = 0x00000010;
    public static int ABILITY_FLAG_32 = 0x00000020;
    public static int ABILITY_FLAG_64 = 0x00000040;
    public static int ABILITY_FLAG_128 = 0x00000080;
    public static int ABILITY_FLAG_256 = 0x00000100;
    public static int ABILITY_FLAG_1024 = 0x00000400;
    public static int ABILITY_FLAG_32768 = 0x00008000;
    public static int ABILITY_FLAG_65536 = 0x00010000;
    public static int abilityMask;
}
