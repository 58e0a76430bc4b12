/*
 * Makes the shared config constants visible in this package, adding none.
 */
package com.baidu.hybrid.servicebridge.service.compconfig;

class Constants extends com.baidu.hybrid.servicebridge.service.config.Constants {
}
