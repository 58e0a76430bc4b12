/*
 * Singleton forwarding IWebCompat calls to the implementation fetched once from Ioc.
 */
package com.baidu.swan.webcompat.ioc

object WebCompat : IWebCompat.IocDelegating(IWebCompat.Ioc())
