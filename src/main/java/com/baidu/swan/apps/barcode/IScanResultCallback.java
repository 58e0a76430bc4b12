/*
 * Has no methods; implementers take on no obligations through it.
 */
package com.baidu.swan.apps.barcode;

public interface IScanResultCallback {
}
