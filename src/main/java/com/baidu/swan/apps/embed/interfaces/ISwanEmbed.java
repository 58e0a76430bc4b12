package com.baidu.swan.apps.embed.interfaces;

public interface ISwanEmbed {
}
