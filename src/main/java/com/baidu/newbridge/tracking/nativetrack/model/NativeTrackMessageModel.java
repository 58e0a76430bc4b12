/*
 * Enums and a nested model that classify native tracking messages by level, return type, node,
 * page and subtype; each enum constant carries a fixed int code.
 */
package com.baidu.newbridge.tracking.nativetrack.model;

import java.io.Serializable;

/**
 * 移动端打点框架数据模型
 */
public class NativeTrackMessageModel implements Serializable {

    /**
     * Codes rise with severity, from DEBUG at 0 to ERROR at 3, and each label matches its
     * constant's name.
     */
    public enum LevelType {

        DEBUG("DEBUG", 0),
        INFO("INFO", 1),
        WARN("WARN", 2),
        ERROR("ERROR", 3);

        String name;
        int value;

        LevelType(String name, int value) {
            this.name = name;
            this.value = value;
        }
    }

    public enum ReturnType {

        NORMAL("NORMAL", 0),
        EXCEPTION("EXCEPTION", 1),
        TIMEOUT("TIMEOUT", 2),
        UNKNOWN("UNKNOWN", 3);

        String name;
        int value;

        ReturnType(String name, int value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * The labels here are lowercase, unlike the level and return labels.
     */
    public enum NodeType {

        START("start", 0),
        END("end", 1);

        String name;
        int value;

        NodeType(String name, int value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * PageType and SubType carry only an int code, with no label.
     */
    public enum PageType {

        LIST(0),
        DETAIL(1),
        FOLLOW_UP(2);

        int value;

        PageType(int value) {
            this.value = value;
        }
    }

    public enum SubType {

        POTENTIAL(0),
        OFFICIAL(1);

        int value;

        SubType(int value) {
            this.value = value;
        }
    }

    public static class ExtensionModel implements Serializable {
    }

}
