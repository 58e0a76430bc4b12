/*
 * Callback contract that receives a built menu view so an implementer can adjust it.
 */
package com.baidu.swan.menu;

public interface ISwanAppMenuDecorate {

    void decorate(BaseMenuView menuView);

}
