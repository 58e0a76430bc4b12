// Plain stand-in for the mini-app engine's PMSConstants (the engine is not rebuilt here): its members do nothing or answer empty.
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
