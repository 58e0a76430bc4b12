/*
 * Tells whether a page is held by an embed view or a fragment.
 */
package com.baidu.swan.apps.embed.page;

public enum PageContainerType {
    EMBED, FRAGMENT;
}
