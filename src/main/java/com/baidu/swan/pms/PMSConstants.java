package com.baidu.swan.pms;

public class PMSConstants {
    public PMSConstants() {
    }

    public static class PMSCsProtocol {
        public PMSCsProtocol() {
        }

        public static int getVersion() {
            return 0;
        }
    }
}
