/*
 * Lists the lifecycle states of a page, from START through DESTROY.
 */
package com.baidu.swan.apps.embed.page;

public enum PageState {
    START, RESUME, PAUSE, STOP, DESTROY;
}
