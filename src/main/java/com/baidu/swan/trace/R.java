package com.baidu.swan.trace;

public final class R {
    private R() {
    }


    public static final class id {
        public static final int traceButton = 2131299127;
        public static final int traceContent = 2131299384;

        private id() {
        }

    }

    public static final class layout {
        public static final int activityTraceInfo = 2131493005;

        private layout() {
        }


    }

    public static final class string {
        private string() {
        }


    }
}
