package com.baidu.swan.game.ad.jsbridge;

public class CommandType {
    public CommandType() {
    }
}
