package com.baidu.sofire.xclient.privacycontrol;

public final class R {

    private R() {
    }

    public static final class id {
        public static final int firstId = 0x7f09023f;
        public static final int secondId = 0x7f090565;
        public static final int thirdId = 0x7f09061f;
        public static final int fourthId = 0x7f09090a;

        private id() {
        }
    }

    public static final class layout {
        public static final int firstLayout = 0x7f0c02a9;
        public static final int secondLayout = 0x7f0c02aa;

        private layout() {
        }
    }

    public static final class color {
        private color() {
        }
    }

    public static final class drawable {
        private drawable() {
        }
    }

    public static final class mipmap {
        private mipmap() {
        }
    }

    public static final class string {
        private string() {
        }
    }
}
