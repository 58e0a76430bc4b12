package com.baidu.swan.game.ad.jsbridge;

public class CommandType {
    public static CommandType BANNER_VIEW;

    public CommandType() {
    }
}
