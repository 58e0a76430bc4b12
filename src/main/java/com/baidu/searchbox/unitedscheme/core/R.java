package com.baidu.searchbox.unitedscheme.core;

public final class R {
    private R() {}

    public static final class string{
        public static final int status_message_402 = 2131821786;
        public static final int status_message_403 = 2131821787;
        public static final int status_message_302 = 2131821788;
        public static final int status_message_401 = 2131821789;
        public static final int status_message_301 = 2131821790;
        public static final int status_message_101 = 2131821791;
        public static final int status_message_ok = 2131821792;
        public static final int status_message_202 = 2131821793;
        public static final int status_message_default = 2131821794;
        public static final int scheme_result_ok_message = 2131822604;

        private string() {}
    }
}
