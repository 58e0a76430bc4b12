// Plain stand-in for the mini-app engine's CommandType (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.game.ad.jsbridge;

public class CommandType {
    public static CommandType BANNER_VIEW;

    public CommandType() {
    }
}
