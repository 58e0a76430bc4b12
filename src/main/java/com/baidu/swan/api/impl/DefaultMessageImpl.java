/*
 * Empty implementation of ISwanAppMessage, which declares no methods itself.
 */
package com.baidu.swan.api.impl;

import com.baidu.swan.api.interfaces.ISwanAppMessage;

public class DefaultMessageImpl implements ISwanAppMessage {
}
