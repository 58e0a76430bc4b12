/*
 * Empty implementation of ISwanAppUBC, which declares no methods itself.
 */
package com.baidu.swan.api.impl;

import com.baidu.swan.api.interfaces.ISwanAppUBC;

public class DefaultUBCImpl implements ISwanAppUBC {
}
