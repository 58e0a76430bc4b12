/*
 * Has no methods; it is a type used only for identity.
 */
package com.baidu.swan.apps.adaptation.interfaces;

public interface ISmartLaunchTracer {
}
