/*
 * Produces a random UUID as 32 hex characters without dashes.
 */
package com.baidu.newbridge.utils.security;

import java.util.UUID;

public class Util {

    public static String generateUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
